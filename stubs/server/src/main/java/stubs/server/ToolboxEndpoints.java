/*
 * Part of the stand-in for the app's backend, which cannot be had here: the toolbox and the
 * appliance manuals. Reference PDFs, videos, technical contacts and essentials are rows a test
 * adds with the add* methods; appliance types, brands and appliances likewise (addManual). The
 * PDFs are made with iText from their titles. Favourites and recents are kept per caller; the
 * manuals lock code is made per caller on request (a test may set one with setManualsCode). The
 * pipe-sizing print turns the posted rows into a PDF table.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

public final class ToolboxEndpoints {

    static final int PAGE_SIZE = 20;

    static void register(StandInServer s) {
        State st = s.state();

        // A manual's PDF (appliances/getPDF/<pdfId>), kept among the caller's recent manuals.
        s.on("appliances/getPDF/*", r -> {
            int pdfId = OfficeEndpoints.idAt(r, 2);
            Map<String, Object> a = applianceByPdf(st, pdfId);
            if (a == null) return fail("No such manual");
            State.Account caller = r.account();
            if (caller != null) st.insert("appliance_recents", caller.id, "pdfId", pdfId);
            return pdf(List.of(a.get("name") + " installation and servicing manual", "GC number " + gc((long) a.get("gcId"))));
        });
        s.on("referencePDF/getPDF/*", r -> {
            Map<String, Object> p = st.find("reference_pdfs", OfficeEndpoints.idAt(r, 2));
            if (p == null) return fail("No such PDF");
            return pdf(List.of((String) p.get("title"), NEW_PAGE, p.get("title") + " continued"));
        });

        s.on("referencePDF/getReferencePDF", r -> ok(st.table("reference_pdfs").stream()
                .map(p -> obj("id", p.get("id"), "title", p.get("title"))).collect(Collectors.toList())));

        // page is one-based; five videos a page, grouped by category in the order they were added.
        s.on("videos", r -> {
            List<Map<String, Object>> all = st.table("videos");
            int page = Math.max(1, r.num("page", 1));
            List<Map<String, Object>> slice = all.subList(Math.min(all.size(), (page - 1) * 5), Math.min(all.size(), page * 5));
            Map<String, List<Object>> byCategory = new LinkedHashMap<>();
            for (Map<String, Object> v : slice) {
                byCategory.computeIfAbsent((String) v.get("category"), k -> new ArrayList<>())
                        .add(obj("title", v.get("title"), "videoId", v.get("videoId"), "thumbnailUrl", v.get("thumbnailUrl")));
            }
            List<Object> data = new ArrayList<>();
            byCategory.forEach((title, videos) -> data.add(obj("title", title, "videos", videos)));
            return ok(data);
        });

        s.on("contacts/getItems", r -> obj("success", true, "nextPage", 0, "data", st.table("contacts")));

        s.on("essentials/getItems", r -> {
            int parentId = r.num("parentId", 0);
            return obj("success", true, "nextPage", 0, "data", st.table("essentials").stream()
                    .filter(e -> Objects.equals(e.get("parentId"), parentId)).collect(Collectors.toList()));
        });

        // json: {"rows":[{points, flow, pipeSize, pipeLength, fittings, equivalentLength, loss,
        // progressiveLoss}]}, as PipeSizingIntersectionFragment prints it. Answers the PDF.
        s.on("pipesize/calc", r -> {
            JsonObject json = JsonParser.parseString(r.text("json")).getAsJsonObject();
            List<String> lines = new ArrayList<>();
            lines.add("Pipe sizing calculation");
            for (JsonElement e : json.getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject();
                lines.add(str(row, "points") + ": " + str(row, "pipeSize") + "mm, " + str(row, "pipeLength") + "m, flow "
                        + str(row, "flow") + ", fittings " + str(row, "fittings") + ", equivalent length "
                        + str(row, "equivalentLength") + "m, loss " + str(row, "loss") + " mbar, progressive loss "
                        + str(row, "progressiveLoss") + " mbar");
            }
            return pdf(lines);
        });

        // ---- appliance manuals ----

        s.on("appliances/getApplianceTypes", r -> ok(st.table("appliance_types").stream()
                .filter(t -> !"1".equals(r.str("restricted")) || Boolean.TRUE.equals(t.get("restricted")))
                .map(t -> obj("id", t.get("id"), "name", t.get("name"), "image", t.get("image")))
                .collect(Collectors.toList())));

        s.on("appliances/getApplianceBrands", r -> {
            int typeId = r.num("typeId", -1);
            String keyword = r.text("keyword").toLowerCase();
            boolean videos = r.num("hasVideos", 0) == 1;
            List<Object> brands = st.table("appliance_brands").stream()
                    .filter(b -> Objects.equals(b.get("typeId"), typeId) && ((String) b.get("name")).toLowerCase().contains(keyword))
                    .filter(b -> !videos || st.table("ff_videos").stream().anyMatch(v -> Objects.equals(v.get("brandId"), b.get("id"))))
                    .map(b -> obj("id", b.get("id"), "name", b.get("name"))).collect(Collectors.toList());
            return page(brands, r.num("page", 0));
        });

        s.on("appliances/getAppliances", r -> {
            int typeId = r.num("typeId", -1), brandId = r.num("brandId", -1);
            String keyword = r.text("keyword").toLowerCase().trim();
            String digits = keyword.replaceAll("[^0-9]", "");
            boolean gc = "1".equals(r.str("searchGC"));
            List<Object> found = st.table("appliances").stream()
                    .filter(a -> typeId <= 0 || Objects.equals(a.get("typeId"), typeId))
                    .filter(a -> brandId <= 0 || Objects.equals(a.get("brandId"), brandId))
                    .filter(a -> keyword.isEmpty() || ((String) a.get("name")).toLowerCase().contains(keyword)
                            || (gc && !digits.isEmpty() && String.valueOf(a.get("gcId")).contains(digits)))
                    .map(ToolboxEndpoints::appliance).collect(Collectors.toList());
            return page(found, r.num("page", 0));
        });

        s.auth("appliances/addFavourite", (r, a) -> {
            int pdfId = r.num("pdfID", -1);
            if (applianceByPdf(st, pdfId) == null) return fail("No such manual");
            if (st.rows("appliance_favourites", a.id).stream().noneMatch(f -> Objects.equals(f.get("pdfId"), pdfId)))
                st.insert("appliance_favourites", a.id, "pdfId", pdfId);
            return ok();
        });

        s.auth("appliances/deleteFavourite", (r, a) -> {
            int pdfId = r.num("pdfID", -1);
            st.table("appliance_favourites").removeIf(f -> Objects.equals(f.get("userId"), a.id) && Objects.equals(f.get("pdfId"), pdfId));
            return ok();
        });

        s.auth("appliances/getFavourites", (r, a) -> ok(manuals(st, st.rows("appliance_favourites", a.id))));

        // Latest first, each manual once.
        s.auth("appliances/getRecents", (r, a) -> {
            List<Map<String, Object>> recents = new ArrayList<>(st.rows("appliance_recents", a.id));
            java.util.Collections.reverse(recents);
            return ok(manuals(st, recents).stream().distinct().collect(Collectors.toList()));
        });

        // The code the stand-in "emails" to the caller; the app compares what is typed with it.
        s.auth("appliances/getCode", (r, a) -> ok(manualsCode(st, a)));
    }

    // ---- seeding and reading, for a test's own calls ----

    /** A manual: its type and brand are made when new (by name). Returns the appliance row. */
    public static Map<String, Object> addManual(StandInServer s, String type, String brand, String model, long gcId) {
        State st = s.state();
        synchronized (st) {
            Map<String, Object> t = byName(st, "appliance_types", type, null);
            if (t == null) {
                t = st.insert("appliance_types", 0, "name", type, "image", null, "restricted", type.equals("Boilers"));
                // Types are numbered among themselves; boilers are 1, as the app names them (APPLIANCE_CATEGORY_BOILER).
                t.put("id", type.equals("Boilers") ? 1 : st.table("appliance_types").size() + 1);
            }
            Map<String, Object> b = byName(st, "appliance_brands", brand, t.get("id"));
            if (b == null) b = st.insert("appliance_brands", 0, "name", brand, "typeId", t.get("id"));
            int pdfId = st.nextId();
            String name = brand + " " + model;
            return st.insert("appliances", 0, "name", name, "typeId", t.get("id"), "brandId", b.get("id"),
                    "type", type, "make", brand, "model", model, "gcId", gcId, "pdfId", pdfId);
        }
    }

    public static Map<String, Object> addReferencePdf(StandInServer s, String title) {
        synchronized (s.state()) {
            return s.state().insert("reference_pdfs", 0, "title", title);
        }
    }

    public static void addVideo(StandInServer s, String category, String title, String videoId) {
        synchronized (s.state()) {
            s.state().insert("videos", 0, "category", category, "title", title, "videoId", videoId,
                    "thumbnailUrl", s.url() + "/files/none.jpg");
        }
    }

    /** A technical contact; parentId 0 puts it at the top of the list. */
    public static Map<String, Object> addContact(StandInServer s, int parentId, String title, String telephone) {
        synchronized (s.state()) {
            return s.state().insert("contacts", 0, "parentId", parentId, "title", title, "telephone", telephone);
        }
    }

    public static void addEssential(StandInServer s, int id, String title, String url) {
        synchronized (s.state()) {
            s.state().table("essentials").add(obj("id", id, "typeId", 1, "parentId", 0, "title", title, "url", url));
        }
    }

    /** Sets the code the next getCode of this account answers. */
    public static void setManualsCode(StandInServer s, String email, String code) {
        synchronized (s.state()) {
            State.Account a = s.account(email);
            s.state().table("manual_codes").removeIf(c -> Objects.equals(c.get("userId"), a.id));
            s.state().insert("manual_codes", a.id, "code", code);
        }
    }

    /** The pdf ids of this account's favourite manuals. */
    public static List<Object> favourites(StandInServer s, String email) {
        synchronized (s.state()) {
            return s.state().rows("appliance_favourites", s.account(email).id).stream().map(f -> f.get("pdfId")).collect(Collectors.toList());
        }
    }

    // ---- helpers ----

    static String manualsCode(State st, State.Account a) {
        List<Map<String, Object>> codes = st.rows("manual_codes", a.id);
        if (!codes.isEmpty()) return (String) codes.get(0).get("code");
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        st.insert("manual_codes", a.id, "code", code);
        return code;
    }

    static Map<String, Object> appliance(Map<String, Object> a) {
        return obj("id", a.get("id"), "name", a.get("name"), "pdfId", a.get("pdfId"), "brandId", a.get("brandId"),
                "type", a.get("type"), "make", a.get("make"), "model", a.get("model"), "gcId", a.get("gcId"),
                "value", gc((long) a.get("gcId")), "boilerBotEnrolled", 1);
    }

    static Map<String, Object> applianceByPdf(State st, Object pdfId) {
        for (Map<String, Object> a : st.table("appliances")) if (Objects.equals(a.get("pdfId"), pdfId)) return a;
        return null;
    }

    /** The appliances of rows holding a pdfId. */
    static List<Object> manuals(State st, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> a = applianceByPdf(st, row.get("pdfId"));
            if (a != null) out.add(appliance(a));
        }
        return out;
    }

    /** A page (page 0 and 1 are the first) with its count and the next page, 0 after the last. */
    static Map<String, Object> page(List<Object> all, int page) {
        int p = Math.max(1, page);
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE), to = Math.min(all.size(), p * PAGE_SIZE);
        List<Object> data = all.subList(from, to);
        return obj("success", true, "count", data.size(), "nextPage", to < all.size() ? p + 1 : 0, "data", data);
    }

    static Map<String, Object> byName(State st, String table, String name, Object typeId) {
        for (Map<String, Object> r : st.table(table))
            if (name.equals(r.get("name")) && (typeId == null || Objects.equals(r.get("typeId"), typeId))) return r;
        return null;
    }

    /** 4731112 gives "47-311-12". */
    static String gc(long gcId) {
        String d = String.format("%07d", gcId);
        return d.substring(0, 2) + "-" + d.substring(2, 5) + "-" + d.substring(5);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A line of pdf(lines) that starts a new page. */
    static final String NEW_PAGE = "\f";

    static StandInServer.Raw pdf(List<String> lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        for (String line : lines) {
            if (line.equals(NEW_PAGE)) doc.newPage();
            else doc.add(new Paragraph(line));
        }
        doc.close();
        return new StandInServer.Raw(out.toByteArray(), "application/pdf");
    }
}
