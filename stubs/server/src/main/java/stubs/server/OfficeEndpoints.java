/*
 * Part of the stand-in for the app's backend, which cannot be had here: the office endpoints
 * (invoices/*, quote/*, calendar/*, superReminders/*, the reminder settings, quickbooks/*),
 * answered as json.invoices, json.finance, json.calendar and json.superreminders read them.
 * Invoices, quotes and events are kept as rows of the caller in the tables "invoices", "quotes"
 * and "events", under the field names the app reads back; their PDFs are made on request from
 * the stored values. A super reminder is made for each stored form that names a customer: its
 * anniversary is a year after the form's date, and it falls due the set number of weeks before.
 * The QuickBooks sign-in is a page of this server whose link goes back to the app's callback.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

final class OfficeEndpoints {

    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss", DAY = "dd/MM/yyyy";

    static void register(StandInServer s) {
        State st = s.state();

        // ---- invoices ----
        s.auth("invoices/submitNewInvoice", (r, a) -> {
            Map<String, Object> row = st.insert("invoices", a.id);
            int id = (int) row.get("id");
            row.put("invoiceNumber", String.format("%05d", ++a.invoiceCount));
            row.put("isPaid", 0);
            row.put("datePaid", 0L);
            invoice(row, r);
            return ok(obj("id", id));
        });

        s.auth("invoices/getInvoicePDF/*", (r, a) -> invoicePdf(mine(st, "invoices", a.id, idAt(r, 2))));

        s.auth("invoices/updateInvoice", (r, a) -> {
            Map<String, Object> row = mine(st, "invoices", a.id, r.num("id", -1));
            if (((Number) row.get("isPaid")).intValue() == 1) return fail("A paid invoice cannot be changed");
            invoice(row, r);
            return ok();
        });

        s.auth("invoices/getInvoice", (r, a) -> ok(mine(st, "invoices", a.id, r.num("id", -1))));

        s.auth("invoices/getInvoices", (r, a) -> ok(st.rows("invoices", a.id)));

        s.auth("invoices/markInvoiceAsPaid", (r, a) -> {
            Map<String, Object> row = mine(st, "invoices", a.id, r.num("invoiceId", -1));
            row.put("isPaid", 1);
            row.put("datePaid", Long.parseLong(r.text("datePaid").isEmpty() ? "0" : r.text("datePaid")));
            return ok();
        });

        s.auth("invoices/deleteInvoice", (r, a) -> {
            st.table("invoices").remove(mine(st, "invoices", a.id, r.num("invoiceId", -1)));
            return ok();
        });

        // invoiceIds: a JSON array of the caller's invoice ids. Answers a CSV of their lines.
        s.auth("invoices/getXeroImport", (r, a) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.text("invoiceIds")).getAsJsonArray()) rows.add(mine(st, "invoices", a.id, e.getAsInt()));
            return csv(rows);
        });

        // invoices/getCSVForPeriod/{low}/{high}: the caller's invoices dated low <= dateTime < high (seconds), as a CSV.
        s.auth("invoices/getCSVForPeriod/*", (r, a) -> {
            long low = Long.parseLong(r.path.split("/")[2]), high = Long.parseLong(r.path.split("/")[3]);
            return csv(st.rows("invoices", a.id).stream().filter(i -> ((Number) i.get("dateTime")).longValue() >= low
                    && ((Number) i.get("dateTime")).longValue() < high).collect(Collectors.toList()));
        });

        // ---- quotes ----
        StandInServer.AuthHandler saveQuote = (r, a) -> {
            boolean update = r.num("quoteID", 0) > 0;
            Map<String, Object> row = update ? mine(st, "quotes", a.id, r.num("quoteID", 0)) : st.insert("quotes", a.id);
            int id = (int) row.get("id");
            for (String k : new String[]{"title", "otherText", "boiler", "warranty", "filter", "customer_title", "customer_name", "addr1",
                    "jobRef", "addr2", "town", "county", "postcode", "telephone", "jobType", "email", "jobDescription", "price", "customerId"}) {
                row.put(k, r.text(k));
            }
            row.put("valid_for", r.text("validFor"));
            row.put("addVAT", r.num("addVAT", 0));
            row.put("isCustomerAddress", r.num("isCustomerAddress", 1));
            row.put("showBankDetails", r.num("showBankDetails", 1));
            row.put("quoteDate", Long.parseLong(r.text("quoteDate").isEmpty() ? "0" : r.text("quoteDate")));
            row.put("createdDate", row.get("created"));
            for (int i = 1; i <= 4; i++) {
                String photo = r.text("photo" + i).trim();
                // A new photo comes as Base64 JPEG data and is kept as a file; a kept one comes back as its address.
                if (!photo.isEmpty() && !photo.startsWith("http")) {
                    photo = st.store(new State.Upload("quote" + id + "-" + i + ".jpg", "image/jpeg", Base64.getMimeDecoder().decode(photo)));
                }
                row.put("photo" + i, photo);
            }
            return ok(String.valueOf(id));
        };
        s.auth("quote/submitQuote", saveQuote);
        s.auth("quote/updateQuote", saveQuote);

        s.auth("quote/getQuotePDF/*", (r, a) -> quotePdf(mine(st, "quotes", a.id, idAt(r, 2))));

        s.auth("quote/getQuote", (r, a) -> ok(mine(st, "quotes", a.id, r.num("quoteID", -1))));

        // searchTerm matches the customer's name, the job or the address; customerId picks one customer's quotes; both apply.
        s.auth("quote/getQuotes", (r, a) -> {
            String term = r.text("searchTerm").toLowerCase(Locale.ROOT), customer = r.text("customerId");
            return ok(st.rows("quotes", a.id).stream().filter(q -> {
                if (!customer.isEmpty() && !customer.equals(q.get("customerId"))) return false;
                if (term.isEmpty()) return true;
                return (q.get("customer_name") + " " + q.get("jobType") + " " + q.get("jobDescription") + " " + q.get("addr1") + " " + q.get("postcode"))
                        .toLowerCase(Locale.ROOT).contains(term);
            }).collect(Collectors.toList()));
        });

        s.auth("quote/deleteQuote", (r, a) -> {
            st.table("quotes").remove(mine(st, "quotes", a.id, r.num("quoteID", -1)));
            return ok();
        });

        // ---- calendar ----
        s.auth("calendar/getEvents", (r, a) -> ok(st.rows("events", a.id).stream().map(e -> event(st, a, e)).collect(Collectors.toList())));

        StandInServer.AuthHandler saveEvent = (r, a) -> {
            if (r.text("eventTitle").isBlank()) return fail("Please enter an event title");
            Map<String, Object> row = r.str("eventId") != null ? mine(st, "events", a.id, r.num("eventId", -1)) : st.insert("events", a.id);
            long secs = Long.parseLong(r.text("eventDateTime"));
            row.put("eventDate", new SimpleDateFormat(DATE_TIME).format(new Date(secs * 1000)));
            row.put("title", r.text("eventTitle"));
            row.put("description", r.text("eventDescription"));
            row.put("customerId", r.str("customerId"));
            row.put("engineerId", r.num("engineerId", -1));
            if ("1".equals(r.str("sendEmail"))) sendEventEmail(st, a, row);
            return ok();
        };
        s.auth("calendar/addEvent", saveEvent);
        s.auth("calendar/updateEvent", saveEvent);

        s.auth("calendar/deleteEvent", (r, a) -> {
            st.table("events").remove(mine(st, "events", a.id, r.num("eventId", -1)));
            return ok();
        });

        s.auth("calendar/sendEventReminder", (r, a) -> {
            Map<String, Object> e = mine(st, "events", a.id, r.num("eventId", -1));
            if (customer(st, a.id, (String) e.get("customerId")) == null) return fail("This event has no customer to email");
            sendEventEmail(st, a, e);
            return ok();
        });

        s.auth("calendar/getTeamEngineers", (r, a) -> {
            List<Object> engineers = new ArrayList<>();
            for (State.Account u : engineers(st, a))
                if (u != null) engineers.add(obj("userId", u.id, "name", u.givenName + " " + u.familyName, "email", u.email, "profilePictureUri", u.profilePictureUrl));
            return ok(engineers);
        });

        // ---- reminder settings ----
        s.auth("forms/getReminderSettings", (r, a) -> {
            Map<String, Object> set = settings(st, a);
            return ok(obj("autoReminders", ((Number) set.get("autoReminders")).intValue() == 1, "reminderWeeks", set.get("reminderWeeks"),
                    "reminderMessage", set.get("reminderMessage")));
        });

        s.auth("forms/updateReminderSettings", (r, a) -> {
            int weeks = r.num("reminderWeeks", -1);
            if (weeks < 0) return fail("Please choose how many weeks before to send reminders");
            Map<String, Object> set = settings(st, a);
            set.put("autoReminders", r.num("autoReminders", 0));
            set.put("reminderWeeks", weeks);
            if (r.str("reminderMessage") != null) set.put("reminderMessage", r.str("reminderMessage"));
            return ok();
        });

        // The reminder time the office stores: the weeks before an anniversary that reminders start.
        s.auth("forms/getReminderTime", (r, a) -> ok(String.valueOf(settings(st, a).get("reminderWeeks"))));

        // ---- super reminders ----
        s.auth("superReminders/getSuperReminders", (r, a) -> {
            List<Map<String, Object>> today = new ArrayList<>(), upcoming = new ArrayList<>(), sent = new ArrayList<>();
            String now = day(new Date());
            // Upcoming: due within the next 90 days, the window the list's heading names.
            Calendar horizon = Calendar.getInstance();
            horizon.add(Calendar.DAY_OF_YEAR, 90);
            for (Map<String, Object> rem : reminders(st, a)) {
                Map<String, Object> view = reminderView(st, a, rem);
                if ("upcoming".equals(rem.get("status"))) {
                    if (!((Date) rem.get("due")).after(horizon.getTime())) upcoming.add(view);
                } else if (now.equals(view.get("sentDate"))) today.add(view);
                else sent.add(view);
            }
            return ok(obj("today", today, "upcoming", upcoming, "reminders", sent));
        });

        s.auth("superReminders/sendNow", (r, a) -> {
            Map<String, Object> rem = reminder(st, a, r.num("superReminderId", -1));
            Map<String, Object> c = customerOf(st, a, rem);
            if (c == null || str(c, "email").isEmpty()) return fail("This customer has no email address");
            rem.put("status", "sent");
            rem.put("sentDate", new Date());
            history(st, rem, "sent");
            st.insert("emails", a.id, "to", str(c, "email"), "subject", "Your " + formType(form(st, a, rem)) + " is due", "body", email(st, a, rem));
            return ok();
        });

        s.auth("superReminders/getSuperReminderHistory", (r, a) -> ok(history(reminder(st, a, r.num("superReminderId", -1)))));

        // The email as the customer's mail shows it: HTML.
        s.auth("superReminders/getSuperReminderEmail", (r, a) -> ok("<html><body><p>" + email(st, a, reminder(st, a, r.num("superReminderId", -1)))
                .replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</p></body></html>"));

        // The customer's answer, once the customer has answered (standin/answerSuperReminder).
        s.auth("superReminders/getSuperReminderResponse", (r, a) -> {
            Object answer = reminder(st, a, r.num("superReminderId", -1)).get("response");
            return answer == null ? fail("The customer has not responded yet") : ok(answer);
        });

        s.auth("superReminders/getWhatsAppInfo", (r, a) -> {
            Map<String, Object> rem = reminder(st, a, r.num("superReminderId", -1));
            Map<String, Object> c = customerOf(st, a, rem);
            String phone = c == null ? "" : !str(c, "mobile").isEmpty() ? str(c, "mobile") : str(c, "telephone");
            if (phone.isEmpty()) return fail("This customer has no phone number");
            return ok(obj("phone", phone, "message", email(st, a, rem)));
        });

        // What a customer does through the reminder email's link: answers it.
        s.on("standin/answerSuperReminder", r -> {
            int id = r.num("superReminderId", -1);
            Map<String, Object> rem = st.table("superReminders").stream().filter(x -> Objects.equals(x.get("id"), id)).findFirst().orElse(null);
            if (rem == null) return fail("No such reminder");
            rem.put("status", "responded");
            rem.put("response", obj("response", r.text("response"), "responseTimescale", r.text("responseTimescale"),
                    "responseCallTime", r.text("responseCallTime"), "responseEmail", r.text("responseEmail"), "responsePhone", r.text("responsePhone")));
            history(st, rem, "responded");
            return ok();
        });

        // ---- QuickBooks ----
        s.auth("quickbooks/getAuthURL", (r, a) -> {
            String state = UUID.randomUUID().toString();
            Map<String, Object> grant = st.insert("quickbooksGrants", a.id, "state", state, "code", UUID.randomUUID().toString());
            return ok(st.baseUrl + "/quickbooks/authorize?state=" + state + "&grant=" + grant.get("id"));
        });

        // The sign-in page: its link carries the code back to the app's callback host.
        s.on("quickbooks/authorize", r -> {
            Map<String, Object> g = st.table("quickbooksGrants").stream().filter(x -> String.valueOf(x.get("id")).equals(r.text("grant"))
                    && Objects.equals(x.get("state"), r.str("state"))).findFirst().orElse(null);
            if (g == null) return StandInServer.Raw.html("<html><body><a id=\"cancel\" href=\"https://callback.example/quickbooks?error=invalid_request\">Back</a></body></html>");
            return StandInServer.Raw.html("<html><body><h1>Connect QuickBooks</h1><a id=\"connect\" href=\"https://callback.example/quickbooks?code="
                    + g.get("code") + "&realmId=" + (9000 + (int) g.get("userId")) + "&state=" + g.get("state") + "\">Connect</a></body></html>");
        });

        s.auth("quickbooks/exchangeCodeForToken", (r, a) -> {
            Map<String, Object> g = st.rows("quickbooksGrants", a.id).stream().filter(x -> Objects.equals(x.get("code"), r.str("code"))).findFirst().orElse(null);
            if (g == null || !r.text("realm").equals(String.valueOf(9000 + a.id))) return fail("That QuickBooks sign-in is not valid");
            st.table("quickbooksGrants").remove(g);
            a.hasQuickBooks = 1;
            return ok();
        });

        s.auth("quickbooks/diconnect", (r, a) -> {
            a.hasQuickBooks = 0;
            return ok();
        });
    }

    // ---- helpers ----

    private static Map<String, Object> mine(State st, String table, int userId, int id) {
        Map<String, Object> row = st.find(table, id);
        if (row == null || !Objects.equals(row.get("userId"), userId)) throw new StandInServer.Fail("That could not be found");
        return row;
    }

    /** The number at this place of the request's path (ids in the path: "quote/getQuotePDF/12" at 2 is 12). */
    static int idAt(Req r, int index) {
        try { return Integer.parseInt(r.path.split("/")[index]); } catch (RuntimeException e) { throw new StandInServer.Fail("That could not be found"); }
    }

    private static String str(Map<String, Object> m, String key) { return m.get(key) == null ? "" : String.valueOf(m.get(key)); }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String day(Date d) { return new SimpleDateFormat(DAY).format(d); }

    /** Copies an invoice's fields and lines as the app sent them into its row. */
    private static void invoice(Map<String, Object> row, Req r) {
        row.put("customerID", r.text("customerId"));
        row.put("customerName", r.text("customerName"));
        for (String k : new String[]{"subtotal", "vatTotal", "total", "discount"}) row.put(k, r.dbl(k));
        row.put("dateTime", Long.parseLong(r.text("dateTime").isEmpty() ? "0" : r.text("dateTime")));
        row.put("quoteId", r.num("quoteId", 0));
        row.put("userInvoiceNumber", "null".equals(r.str("userInvoiceNumber")) ? "" : r.text("userInvoiceNumber"));
        row.put("isMonetaryDiscount", r.num("isMonetaryDiscount", 0));
        int same = r.num("isCustomerAddress", 1);
        row.put("isCustomerAddress", same);
        for (String k : new String[]{"instAddr1", "instAddr2", "instTown", "instCounty", "instPostcode"}) row.put(k, same == 1 ? "" : r.text(k));
        List<Map<String, Object>> lines = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.text("invoiceLines").isEmpty() ? "[]" : r.text("invoiceLines")).getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            lines.add(obj("invoiceId", row.get("id"), "description", str(l, "description"), "costEach", l.get("costEach").getAsDouble(),
                    "quantity", l.get("quantity").getAsDouble(), "addVat", l.get("addVat").getAsInt(),
                    "total", l.get("total").getAsDouble(), "totalAfterVat", l.get("totalAfterVat").getAsDouble()));
        }
        row.put("invoiceLines", lines);
    }

    private static String money(Object v) { return String.format(Locale.UK, "%.2f", ((Number) v).doubleValue()); }

    private static StandInServer.Raw invoicePdf(Map<String, Object> inv) throws Exception {
        List<String> text = new ArrayList<>();
        String number = str(inv, "userInvoiceNumber").isEmpty() ? str(inv, "invoiceNumber") : str(inv, "userInvoiceNumber");
        text.add("Invoice " + number);
        text.add("Date: " + day(new Date(((Number) inv.get("dateTime")).longValue() * 1000)));
        text.add("Customer: " + str(inv, "customerName"));
        if (((Number) inv.get("isCustomerAddress")).intValue() == 0)
            text.add("Job address: " + String.join(", ", str(inv, "instAddr1"), str(inv, "instAddr2"), str(inv, "instTown"), str(inv, "instCounty"), str(inv, "instPostcode")));
        for (Object o : (List<?>) inv.get("invoiceLines")) {
            @SuppressWarnings("unchecked") Map<String, Object> l = (Map<String, Object>) o;
            text.add(str(l, "description") + "  x" + str(l, "quantity") + "  £" + money(l.get("costEach")) + "  £" + money(l.get("totalAfterVat")));
        }
        text.add("Subtotal: £" + money(inv.get("subtotal")) + "  VAT: £" + money(inv.get("vatTotal")) + "  Total: £" + money(inv.get("total")));
        text.add(((Number) inv.get("isPaid")).intValue() == 1 ? "PAID" : "UNPAID");
        return ToolboxEndpoints.pdf(text);
    }

    private static StandInServer.Raw quotePdf(Map<String, Object> q) throws Exception {
        List<String> text = new ArrayList<>();
        text.add(str(q, "title") + " for " + str(q, "customer_name"));
        text.add("Address: " + String.join(", ", str(q, "addr1"), str(q, "addr2"), str(q, "town"), str(q, "county"), str(q, "postcode")));
        text.add("Job: " + str(q, "jobType"));
        text.add(str(q, "jobDescription"));
        if (!str(q, "boiler").isEmpty()) text.add("Boiler: " + str(q, "boiler") + ", warranty " + str(q, "warranty") + ", filter " + str(q, "filter"));
        text.add("Price: £" + str(q, "price") + (((Number) q.get("addVAT")).intValue() == 1 ? " + VAT" : ""));
        text.add("Valid for " + str(q, "valid_for"));
        return ToolboxEndpoints.pdf(text);
    }

    /** One CSV row per invoice line, as an accounts import reads it. */
    private static StandInServer.Raw csv(List<Map<String, Object>> invoices) {
        StringBuilder b = new StringBuilder("ContactName,InvoiceNumber,InvoiceDate,Description,Quantity,UnitAmount,TaxType,Total\n");
        for (Map<String, Object> inv : invoices) {
            String date = day(new Date(((Number) inv.get("dateTime")).longValue() * 1000));
            for (Object o : (List<?>) inv.get("invoiceLines")) {
                @SuppressWarnings("unchecked") Map<String, Object> l = (Map<String, Object>) o;
                b.append('"').append(str(inv, "customerName").replace("\"", "\"\"")).append("\",").append(str(inv, "invoiceNumber")).append(',').append(date)
                        .append(",\"").append(str(l, "description").replace("\"", "\"\"")).append("\",").append(str(l, "quantity")).append(',')
                        .append(money(l.get("costEach"))).append(',').append(((Number) l.get("addVat")).intValue() == 1 ? "20% (VAT on Income)" : "No VAT")
                        .append(',').append(money(l.get("totalAfterVat"))).append('\n');
            }
        }
        return new StandInServer.Raw(b.toString().getBytes(StandardCharsets.UTF_8), "text/csv");
    }

    /** The caller's stored customer with this guid, as the app sent it, or null. */
    private static JsonObject customer(State st, int userId, String guid) {
        if (guid == null || guid.isEmpty()) return null;
        return st.rows("customers", userId).stream().filter(c -> guid.equals(c.get("guid"))).map(c -> (JsonObject) c.get("customer")).findFirst().orElse(null);
    }

    /** The team's owner and members; a caller in no team is the only engineer. */
    private static List<State.Account> engineers(State st, State.Account a) {
        Map<String, Object> team = AccountEndpoints.teamOf(st, a);
        List<State.Account> people = new ArrayList<>();
        if (team == null) people.add(a);
        else {
            people.add(st.accounts.get((Integer) team.get("userId")));
            for (Map<String, Object> m : AccountEndpoints.people(st, team))
                if ("member".equals(m.get("status"))) people.add(st.accounts.get((Integer) m.get("userId")));
        }
        return people;
    }

    /** An engineer's calendar colour (hex digits, no '#', as CalendarFragment reads it): by the engineer's place in the team. */
    private static final String[] COLOURS = {"1E88E5", "43A047", "E53935", "FB8C00", "8E24AA", "00897B"};

    /** The event as CalendarEvent reads it: userId, name and colour are those of the event's engineer (the caller when none was chosen). */
    private static Map<String, Object> event(State st, State.Account a, Map<String, Object> e) {
        State.Account engineer = st.accounts.getOrDefault((Integer) e.get("engineerId"), a);
        int place = Math.max(0, engineers(st, a).indexOf(engineer));
        return obj("id", e.get("id"), "userId", engineer.id, "eventDate", e.get("eventDate"), "title", e.get("title"), "description", e.get("description"),
                "customerId", e.get("customerId"), "givenname", engineer.givenName, "familyname", engineer.familyName, "colour", COLOURS[place % COLOURS.length]);
    }

    private static void sendEventEmail(State st, State.Account a, Map<String, Object> e) {
        JsonObject c = customer(st, a.id, (String) e.get("customerId"));
        if (c == null || str(c, "email").isEmpty()) return;
        st.insert("emails", a.id, "to", str(c, "email"), "subject", "Appointment: " + e.get("title"),
                "body", "Dear " + str(c, "firstname") + ", this is a reminder of your appointment on " + e.get("eventDate") + ". " + e.get("description"));
    }

    private static Map<String, Object> settings(State st, State.Account a) {
        List<Map<String, Object>> rows = st.rows("reminderSettings", a.id);
        if (!rows.isEmpty()) return rows.get(0);
        return st.insert("reminderSettings", a.id, "autoReminders", 0, "reminderWeeks", 2,
                "reminderMessage", "Your annual gas safety check is due soon. Please get in touch to book it.");
    }

    private static JsonObject form(State st, State.Account a, Map<String, Object> rem) {
        Map<String, Object> row = st.find("forms", ((Number) rem.get("formId")).intValue());
        return row == null ? null : (JsonObject) row.get("form");
    }

    private static String formType(JsonObject form) {
        String t = str(form, "formType").isEmpty() ? str(form, "title") : str(form, "formType");
        return t.isEmpty() ? "certificate" : t;
    }

    /** The caller's reminders: one for each stored form that names a customer, made when first seen. */
    private static List<Map<String, Object>> reminders(State st, State.Account a) {
        List<Map<String, Object>> mine = st.rows("superReminders", a.id);
        int weeks = ((Number) settings(st, a).get("reminderWeeks")).intValue();
        for (Map<String, Object> f : st.rows("forms", a.id)) {
            JsonObject form = (JsonObject) f.get("form");
            if (form == null || str(form, "customerID").isEmpty()) continue;
            if (mine.stream().anyMatch(x -> Objects.equals(x.get("formId"), f.get("id")))) continue;
            Date made;
            try { made = new SimpleDateFormat(DATE_TIME).parse(str(form, "dateCreated")); } catch (Exception e) { made = new Date(); }
            Calendar c = Calendar.getInstance();
            c.setTime(made);
            c.add(Calendar.YEAR, 1);
            Date anniversary = c.getTime();
            c.add(Calendar.WEEK_OF_YEAR, -weeks);
            mine.add(st.insert("superReminders", a.id, "formId", f.get("id"), "customerID", str(form, "customerID"), "formDue", anniversary,
                    "due", c.getTime(), "status", "upcoming", "history", new ArrayList<Map<String, Object>>()));
        }
        return mine;
    }

    private static Map<String, Object> reminder(State st, State.Account a, int id) {
        return reminders(st, a).stream().filter(x -> Objects.equals(x.get("id"), id)).findFirst()
                .orElseThrow(() -> new StandInServer.Fail("That reminder could not be found"));
    }

    private static Map<String, Object> customerOf(State st, State.Account a, Map<String, Object> rem) {
        JsonObject c = customer(st, a.id, (String) rem.get("customerID"));
        if (c == null) return null;
        return obj("firstname", str(c, "firstname"), "surname", str(c, "surname"), "email", str(c, "email"), "mobile", str(c, "mobile"),
                "telephone", str(c, "telephone"), "address", String.join(", ", List.of(str(c, "address1"), str(c, "town"), str(c, "postcode")).stream()
                        .filter(x -> !x.isEmpty()).collect(Collectors.toList())));
    }

    private static Map<String, Object> reminderView(State st, State.Account a, Map<String, Object> rem) {
        Map<String, Object> c = customerOf(st, a, rem);
        return obj("id", rem.get("id"), "dueDate", day((Date) rem.get("due")), "sentDate", rem.get("sentDate") == null ? null : day((Date) rem.get("sentDate")),
                "formDue", day((Date) rem.get("formDue")), "address", c == null ? "" : c.get("address"),
                "name", c == null ? "" : (c.get("firstname") + " " + c.get("surname")).trim(), "formType", formType(form(st, a, rem)),
                "status", rem.get("status"), "formId", rem.get("formId"), "history", history(rem));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> history(Map<String, Object> rem) { return (List<Map<String, Object>>) rem.get("history"); }

    private static void history(State st, Map<String, Object> rem, String status) {
        history(rem).add(obj("id", st.nextId(), "status", status, "statusDate", new SimpleDateFormat(DATE_TIME).format(new Date())));
    }

    /** The reminder email as the customer gets it: the user's set message and the anniversary. */
    private static String email(State st, State.Account a, Map<String, Object> rem) {
        Map<String, Object> c = customerOf(st, a, rem);
        return "Dear " + (c == null ? "customer" : c.get("firstname")) + ",\n" + settings(st, a).get("reminderMessage")
                + "\nYour " + formType(form(st, a, rem)) + " is due on " + day((Date) rem.get("formDue")) + ".\n" + a.givenName + " " + a.familyName;
    }
}
