/*
 * Stand-in for the app's backend (the servers behind backend.example, api.example and the other
 * hosts ConnectionHelper names), which cannot be had here. A small in-memory HTTP server on
 * localhost that reads the app's requests and answers from what it has stored.
 *
 * Routing: a request's path has repeated slashes and the leading/trailing slash removed, so
 * "https://backend.example//auth/login/" and "/auth/login" both reach the route "auth/login".
 * Each area registers its routes with on(path, handler) or auth(path, handler) from a class of
 * its own (AuthEndpoints, UserEndpoints, StartEndpoints, ...), listed in the constructor. A route
 * ending in "/*" takes every longer path under it (ids in the path; the handler reads req.path).
 */
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Answers one request; the result is sent as JSON, or as is when it is a Raw. */
    public interface Handler { Object handle(Req req) throws Exception; }

    /** Answers one request of a signed-in caller (userId and token headers checked). */
    public interface AuthHandler { Object handle(Req req, State.Account account) throws Exception; }

    /** Thrown by a handler to answer {"success":false,"error":message}. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public Fail(String message) { super(message); }
    }

    /** A non-JSON answer: a file or a page. */
    public static class Raw {
        final byte[] body; final String type;
        public Raw(byte[] body, String type) { this.body = body; this.type = type; }
        public static Raw html(String html) { return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"); }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private final State state = new State();
    private HttpServer http;
    private ExecutorService pool;

    private StandInServer() {
        AuthEndpoints.register(this);
        UserEndpoints.register(this);
        StartEndpoints.register(this);
        FormsEndpoints.register(this);
        OfficeEndpoints.register(this);
        CommunityEndpoints.register(this);
        ShopEndpoints.register(this);
        ToolboxEndpoints.register(this);
        FaultFinderEndpoints.register(this);
        AccountEndpoints.register(this);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.state.baseUrl = s.url();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public State state() { return state; }

    /** The only way an account becomes premium: a test's own call. */
    public void setPremium(String email, boolean premium) {
        synchronized (state) { account(email).premium = premium; }
    }

    /** The code the stand-in "emailed" to verify this account's address (null once verified). */
    public String verificationCode(String email) {
        synchronized (state) { return account(email).verificationCode; }
    }

    /** The code the stand-in "emailed" after a password reset request. */
    public String resetCode(String email) {
        synchronized (state) { return account(email).resetCode; }
    }

    public State.Account account(String email) {
        synchronized (state) {
            State.Account a = state.byEmail(email);
            if (a == null) throw new IllegalArgumentException("No account " + email);
            return a;
        }
    }

    /** Adds a route anyone may call. */
    public void on(String path, Handler handler) {
        if (routes.put(normalise(path), handler) != null) throw new IllegalStateException("Route twice: " + path);
    }

    /** Adds a route that needs a signed-in caller; others get success=false. */
    public void auth(String path, AuthHandler handler) {
        on(path, req -> handler.handle(req, req.needAccount()));
    }

    // ---- reply helpers used by the endpoint classes ----

    /** A JSON object from key, value pairs, in order. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static Map<String, Object> ok(Object data) { return obj("success", true, "data", data); }

    public static Map<String, Object> ok() { return obj("success", true); }

    public static Map<String, Object> fail(String error) { return obj("success", false, "error", error); }

    /** A request line "POST //auth/login/" parses as authority "auth", path "/login/": join them back. */
    static String path(URI uri) {
        return uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() + "/" + uri.getRawPath() : uri.getRawPath();
    }

    static String normalise(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            String path = normalise(path(ex.getRequestURI()));
            Req req = new Req(ex, path, state);
            Handler h = routes.get(path);
            // a route "a/b/*" takes any longer path under a/b (ids in the path: req.path)
            for (int i = path.lastIndexOf('/'); h == null && i > 0; i = path.lastIndexOf('/', i - 1))
                h = routes.get(path.substring(0, i) + "/*");
            synchronized (state) {
                if (h != null) answer = h.handle(req);
                else if (path.startsWith("files/") && state.files.containsKey(path.substring(6))) {
                    State.Upload u = state.files.get(path.substring(6));
                    answer = new Raw(u.data, u.contentType);
                } else {
                    System.err.println("StandInServer: no route for " + ex.getRequestMethod() + " /" + path);
                    status = 404;
                    answer = fail("Unknown endpoint /" + path);
                }
            }
        } catch (Fail f) {
            answer = fail(f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail("Server error: " + e);
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw(gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(raw.body); }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println(s.url());
    }
}
