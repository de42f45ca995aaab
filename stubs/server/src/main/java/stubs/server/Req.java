/*
 * Part of the stand-in for the app's backend, which cannot be had here: one request as
 * ConnectionHelper sends it, parsed. Reads the query string and a body that is
 * multipart/form-data (text parts and file parts), application/x-www-form-urlencoded or JSON,
 * and the userId and token headers that name the caller.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds everything when it is constructed, reading the whole body once. The query string goes
 * into form before the body does, so a body field of the same name replaces a query field. A
 * multipart body is split on its boundary parameter, and its file parts go to files instead of
 * form. A body is parsed as JSON when its type mentions json or it starts with { or [; only the
 * top-level plain values of an object reach form. account() gives null for no userId or "-1", but
 * throws Fail for an unknown or non-numeric id or a token the account does not hold.
 */
public class Req {

    public final String method, path;
    /** Text fields of the query string and the body (a later field of the same name wins). */
    public final Map<String, String> form = new LinkedHashMap<>();
    /** File parts of a multipart body, by field name. */
    public final Map<String, State.Upload> files = new LinkedHashMap<>();
    /** The body when it is JSON (its top-level plain values are in form too), else null. */
    public JsonElement json;
    private final HttpExchange ex;
    private final State state;

    Req(HttpExchange ex, String path, State state) throws IOException {
        this.ex = ex;
        this.path = path;
        this.state = state;
        this.method = ex.getRequestMethod();
        urlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) multipart(body, param(type, "boundary"));
        else if (type.startsWith("application/x-www-form-urlencoded")) urlEncoded(new String(body, StandardCharsets.UTF_8));
        else if (type.contains("json") || (body.length > 0 && (body[0] == '{' || body[0] == '['))) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) form.put(e.getKey(), e.getValue().getAsString());
            });
        }
    }

    public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    /** A text field, or null when not sent. */
    public String str(String key) { return form.get(key); }

    /** A text field, or "" when not sent. */
    public String text(String key) { return form.getOrDefault(key, ""); }

    public int num(String key, int fallback) {
        try { return Integer.parseInt(form.get(key).trim()); } catch (Exception e) { return fallback; }
    }

    public double dbl(String key) {
        try { return Double.parseDouble(form.get(key).trim()); } catch (Exception e) { return 0; }
    }

    public State.Upload file(String key) { return files.get(key); }

    /** The caller named by the userId/token headers; null when none is named. */
    public State.Account account() {
        String id = header("userId");
        if (id == null || id.equals("-1")) return null;
        State.Account a;
        try { a = state.accounts.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { a = null; }
        if (a == null || !a.tokens.contains(String.valueOf(header("token"))))
            throw new StandInServer.Fail("Your session has expired, please log in again");
        return a;
    }

    public State.Account needAccount() {
        State.Account a = account();
        if (a == null) throw new StandInServer.Fail("You must be logged in to do that");
        return a;
    }

    public String token() { return header("token"); }

    private void urlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String param(String header, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** Splits a multipart body on its boundary; each part is headers, a blank line, content. */
    private void multipart(byte[] body, String boundary) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary line
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split >= 0 && split < end) {
                String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, end));
                String disposition = "", contentType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) disposition = line;
                    else if (lower.startsWith("content-type:")) contentType = line.substring(13).trim();
                }
                String name = param(disposition, "name"), filename = param(disposition, "filename");
                if (name != null) {
                    if (filename != null) files.put(name, new State.Upload(filename, contentType, content));
                    else form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
