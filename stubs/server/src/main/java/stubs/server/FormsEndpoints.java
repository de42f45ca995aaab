/*
 * Part of the stand-in for the app's backend, which cannot be had here: the certificate forms
 * (forms/*), their PDFs, the customers (customers/*) and the postcode lookup. Forms and customers
 * are kept as the JSON the app sent (data.forms.Form / Customer), in the tables "forms" and
 * "customers" owned by the caller; a form's PDF is made on request from its stored values.
 * Postcode lookups answer from the table "addresses" ({postcode, address}), filled through
 * standin/addAddress, which keeps each address in the lookup's form.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

final class FormsEndpoints {

    static void register(StandInServer s) {
        State st = s.state();

        // data: the whole Form as JSON; items of typeId 2 also come as file parts under their key.
        // A form with a known formId of the caller is replaced, any other is stored as new.
        // Answers the server id as text.
        s.auth("forms/submitForm", (r, a) -> {
            JsonObject form = JsonParser.parseString(r.text("data")).getAsJsonObject();
            int id = form.has("formId") ? form.get("formId").getAsInt() : -1;
            Map<String, Object> row = id > 0 ? mine(st, "forms", a.id, id) : null;
            if (form.has("items")) {
                for (JsonElement e : form.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    State.Upload file = r.file(str(item, "key"));
                    if (file != null && item.has("typeId") && item.get("typeId").getAsInt() == 2) {
                        item.addProperty("value", st.store(file));
                    }
                }
            }
            if (row == null) {
                row = st.insert("forms", a.id);
                id = (int) row.get("id");
            }
            form.addProperty("formId", id);
            if (!form.has("dateCreated")) form.addProperty("dateCreated", (String) row.get("created"));
            row.put("form", form);
            return ok(String.valueOf(id));
        });

        // forms/getFormPDF/{id}: the form's PDF, made from its stored values.
        s.auth("forms/getFormPDF/*", (r, a) -> pdf(mineForm(st, a.id, Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1)))));

        s.auth("forms/getForm", (r, a) -> ok(mineForm(st, a.id, r.num("formId", -1))));

        s.auth("forms/getForms", (r, a) -> ok(forms(st, a.id, f -> f.has("formTypeId") && f.get("formTypeId").getAsInt() == r.num("typeId", -1))));

        s.auth("forms/getAllForms", (r, a) -> ok(forms(st, a.id, f -> true)));

        s.auth("forms/getCustomerForms", (r, a) -> ok(forms(st, a.id, f -> r.text("customerID").equals(str(f, "customerID")))));

        s.auth("forms/deleteForm", (r, a) -> {
            Map<String, Object> row = mine(st, "forms", a.id, r.num("formId", -1));
            if (row == null) return fail("No such form");
            st.table("forms").remove(row);
            return ok();
        });

        s.auth("forms/submitFormCustomerID", (r, a) -> {
            mineForm(st, a.id, r.num("formId", -1)).addProperty("customerID", r.text("customerID"));
            return ok();
        });

        // Customers, keyed by the app's own customerID (a GUID).
        s.auth("customers/getCustomers", (r, a) -> ok(st.rows("customers", a.id).stream().map(c -> c.get("customer")).collect(Collectors.toList())));

        s.auth("customers/submitCustomer", (r, a) -> {
            JsonObject customer = JsonParser.parseString(r.text("data")).getAsJsonObject();
            String guid = str(customer, "customerID");
            if (guid.isEmpty()) return fail("The customer has no customerID");
            Map<String, Object> row = customerRow(st, a.id, guid);
            if (row == null) row = st.insert("customers", a.id, "guid", guid);
            row.put("customer", customer);
            return ok(guid);
        });

        s.auth("customers/deleteCustomer", (r, a) -> {
            st.table("customers").remove(needCustomer(st, a.id, r.text("customerID")));
            return ok();
        });

        s.auth("customers/getNotes", (r, a) -> ok(str(customer(st, a.id, r.text("customerID")), "notes")));

        s.auth("customers/updateNotes", (r, a) -> {
            customer(st, a.id, r.text("customerID")).addProperty("notes", r.text("notes"));
            return ok();
        });

        // The field is named customrID by the app.
        s.auth("customers/submitReminderFlag", (r, a) -> {
            customer(st, a.id, r.text("customrID")).addProperty("sendReminders", r.num("sendReminders", 0));
            return ok();
        });

        // AddressLookup.addresses: one line a match, "line1,line2,line3,line4,locality,town,county" as the
        // app's parsers read it (the county last, the town before it, a locality folded into the town).
        s.on("AddressLookup/forPostcode", r -> {
            String postcode = postcode(r.text("postcode"));
            List<Object> found = st.table("addresses").stream().filter(x -> postcode.equals(postcode((String) x.get("postcode"))))
                    .map(x -> x.get("address")).collect(Collectors.toList());
            return found.isEmpty() ? fail("No addresses found for " + r.text("postcode")) : ok(obj("addresses", found));
        });
        s.on("standin/addAddress", r -> {
            if (r.text("postcode").isBlank() || r.text("address").isBlank()) return fail("Give postcode and address");
            st.table("addresses").add(obj("postcode", r.str("postcode"), "address", lookupLine(r.str("address"), postcode(r.str("postcode")))));
            return ok();
        });
    }

    /**
     * A seeded address ("street lines, town, county", a trailing postcode left out; two parts are a
     * street and a town) in the lookup's seven parts. A blank part is one space: split keeps it, and
     * the parsers fold only a locality longer than one character into the town.
     */
    private static String lookupLine(String address, String postcode) {
        List<String> parts = new ArrayList<>();
        for (String p : address.split(",")) if (!p.isBlank()) parts.add(p.trim());
        if (parts.size() > 1 && postcode(parts.get(parts.size() - 1)).equals(postcode)) parts.remove(parts.size() - 1);
        int streets = parts.size() > 2 ? parts.size() - 2 : 1;
        String[] line = {" ", " ", " ", " ", " ", " ", " "};
        for (int i = 0; i < Math.min(streets, 5); i++) line[i] = parts.get(i);
        for (int i = streets; i < parts.size(); i++) line[5 + i - streets] = parts.get(i);
        return String.join(",", line);
    }

    private static String postcode(String p) { return p == null ? "" : p.replace(" ", "").toUpperCase(); }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> mine(State st, String table, int userId, int id) {
        Map<String, Object> row = st.find(table, id);
        return row != null && Objects.equals(row.get("userId"), userId) ? row : null;
    }

    private static JsonObject mineForm(State st, int userId, int id) {
        Map<String, Object> row = mine(st, "forms", userId, id);
        if (row == null || row.get("form") == null) throw new StandInServer.Fail("No such form");
        return (JsonObject) row.get("form");
    }

    private static List<JsonObject> forms(State st, int userId, java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<>();
        for (Map<String, Object> row : st.rows("forms", userId)) {
            JsonObject f = (JsonObject) row.get("form");
            if (f != null && which.test(f)) list.add(f);
        }
        return list;
    }

    private static Map<String, Object> customerRow(State st, int userId, String guid) {
        return st.rows("customers", userId).stream().filter(c -> guid.equals(c.get("guid"))).findFirst().orElse(null);
    }

    private static Map<String, Object> needCustomer(State st, int userId, String guid) {
        Map<String, Object> row = customerRow(st, userId, guid);
        if (row == null) throw new StandInServer.Fail("No such customer");
        return row;
    }

    private static JsonObject customer(State st, int userId, String guid) {
        return (JsonObject) needCustomer(st, userId, guid).get("customer");
    }

    /** A plain PDF listing the form's submitted values, then each appliance's. */
    private static StandInServer.Raw pdf(JsonObject form) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        doc.add(new Paragraph("Form " + str(form, "formId") + " (type " + str(form, "formTypeId") + ")"));
        doc.add(new Paragraph("Customer: " + str(form, "customerID")));
        values(doc, form.getAsJsonArray("items"));
        if (form.has("appliances")) {
            for (JsonElement e : form.getAsJsonArray("appliances")) {
                JsonObject appliance = e.getAsJsonObject();
                doc.add(new Paragraph("Appliance: " + str(appliance, "name")));
                values(doc, appliance.getAsJsonArray("items"));
                values(doc, appliance.getAsJsonArray("defects"));
            }
        }
        doc.close();
        return new StandInServer.Raw(out.toByteArray(), "application/pdf");
    }

    private static void values(Document doc, JsonArray items) throws Exception {
        if (items == null) return;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            doc.add(new Paragraph(str(item, "key") + ": " + str(item, "value")));
        }
    }
}
