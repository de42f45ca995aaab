/*
 * Part of the stand-in for the app's backend, which cannot be had here: everything it stores,
 * in memory, starting empty. Accounts with their sessions, uploaded files (served back under
 * /files/<name>), and named tables of records that each area's endpoints fill and read.
 * Record convention: a row is a Map with "id" (nextId()), "userId" (its owner) and "created"
 * (now()); count(table, userId) and rows(table, userId) rely on these keys.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.obj;

public class State {

    public static class Upload {
        public final String filename, contentType;
        public final byte[] data;
        public Upload(String filename, String contentType, byte[] data) {
            this.filename = filename; this.contentType = contentType; this.data = data;
        }
    }

    public static class Account {
        public int id;
        public String email, password, givenName, familyName, howHear, dateJoined;
        public int marketing, exempt, emailVerified, termsVersion;
        public int isInstaller, isBreakdown, isMisc, isApprentice, multiTeam, hasQuickBooks;
        public boolean premium, hasValidGasCard;
        public String cardNumber, cardFileUrl, profilePictureUrl, formPictureUrl, pushToken;
        public String verificationCode, resetCode;
        public int countyId;
        /** Invoices made so far: the next invoice's number follows it, whatever was deleted. */
        public int invoiceCount;
        public double latitude, longitude;
        public String invoiceTerms, quoteTerms;
        public final Map<String, String> autofillEngineer = new LinkedHashMap<>(), autofillAddress = new LinkedHashMap<>();
        /** BusinessDetails fields as the app names them (vatDefault, bankName, ...). */
        public final Map<String, Object> business = new LinkedHashMap<>();
        public final Set<String> tokens = new HashSet<>();
    }

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Upload> files = new HashMap<>();
    public final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** AppConfig fields (bb_appliance_cid, bb_support_cid, bb_open_day_status). */
    public final Map<String, Object> appConfig = new LinkedHashMap<>();
    /** Pages served under info/* (policy_index, cancel, competitionTerms), as HTML. */
    public final Map<String, String> pages = new HashMap<>();
    /** Accounts that accepted an older version are asked to accept the new terms. */
    public int termsVersion = 1;
    /** When set, the outage check shows this notice. */
    public String outageMessage;
    public String baseUrl;
    private int lastId;

    public int nextId() { return ++lastId; }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    public Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    public String newToken(Account a) {
        String t = UUID.randomUUID().toString();
        a.tokens.add(t);
        return t;
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String store(Upload u) {
        String name = nextId() + "-" + u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, u);
        return baseUrl + "/files/" + name;
    }

    public List<Map<String, Object>> table(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    /** A new row in a table, owned by userId, with the given fields. */
    public Map<String, Object> insert(String table, int userId, Object... kv) {
        Map<String, Object> row = obj("id", nextId(), "userId", userId, "created", now());
        row.putAll(obj(kv));
        table(table).add(row);
        return row;
    }

    /** This owner's rows of a table: a copy taken under the lock the routes hold, so a test may read while the app writes. */
    public synchronized List<Map<String, Object>> rows(String table, int userId) {
        return table(table).stream().filter(r -> Objects.equals(r.get("userId"), userId)).collect(Collectors.toList());
    }

    public int count(String table, int userId) { return rows(table, userId).size(); }

    /** 1 subscribed (premium), else 3: a free account with no trial to start. */
    public int subState(Account a) { return a.premium ? 1 : 3; }

    /** The user as data.AppUser reads it. */
    public Map<String, Object> user(Account a) {
        return obj("id", a.id, "email", a.email, "givenName", a.givenName, "familyName", a.familyName,
                "dateJoined", a.dateJoined, "profilePictureUri", a.profilePictureUrl, "profilePictureThumbUri", a.profilePictureUrl,
                "formPictureUri", a.formPictureUrl, "formPictureThumbUri", a.formPictureUrl,
                "isInstaller", a.isInstaller, "isBreakdown", a.isBreakdown, "isMisc", a.isMisc, "isApprentice", a.isApprentice,
                "emailVerified", a.emailVerified, "hasQuickBooks", a.hasQuickBooks, "isPremium", a.premium ? 1 : 0,
                "isMultiTeam", a.multiTeam, "hasValidGasCard", a.hasValidGasCard,
                "breaktime", breaktime(a), "faultFinder", faultFinder(a), "horror", horror(a), "talent", talent(a));
    }

    public Map<String, Object> breaktime(Account a) {
        return obj("posts", count("breaktime_posts", a.id), "comments", count("breaktime_comments", a.id));
    }

    public Map<String, Object> faultFinder(Account a) {
        return obj("posts", count("knowledge_posts", a.id), "comments", count("knowledge_comments", a.id),
                "acceptedAnswers", (int) rows("knowledge_comments", a.id).stream().filter(r -> Boolean.TRUE.equals(r.get("accepted"))).count());
    }

    public Map<String, Object> horror(Account a) { return obj("submissions", count("horror_submissions", a.id)); }

    public Map<String, Object> talent(Account a) { return obj("submissions", count("talent_submissions", a.id)); }

    /** The caller's location as LocationUtil.UserLocationData reads it, or null when none is set. */
    public Map<String, Object> location(Account a) {
        if (a.countyId <= 0 && a.latitude == 0 && a.longitude == 0) return null;
        Map<String, Object> county = find("counties", a.countyId);
        Map<String, Object> m = obj("countyId", a.countyId, "latitude", a.latitude, "longitude", a.longitude);
        if (county != null) {
            m.put("countyName", county.get("county"));
            m.put("countyLatitude", county.get("latitude"));
            m.put("countyLongitude", county.get("longitude"));
        }
        return m;
    }

    public Map<String, Object> find(String table, int id) {
        for (Map<String, Object> r : table(table)) if (Objects.equals(r.get("id"), id)) return r;
        return null;
    }

    public void remove(Account a) {
        accounts.remove(a.id);
        tables.values().forEach(t -> t.removeIf(r -> Objects.equals(r.get("userId"), a.id)));
    }
}
