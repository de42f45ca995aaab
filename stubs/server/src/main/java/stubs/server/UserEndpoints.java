/*
 * Part of the stand-in for the app's backend, which cannot be had here: the user/* endpoints
 * (the stored user, profile data and types, pictures, ID card, location, autofill, business and
 * payment details, late payment terms, subscription data, free allowances). An ID card that
 * comes with a photo or a number is approved at once: the stand-in takes the place of the
 * person who checks it. Premium comes only from StandInServer.setPremium.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

final class UserEndpoints {

    /** The free allowance per month of forms, quotes and invoices (the app says "5 free quotes this month"). */
    static final int FREE_ALLOWANCE = 5;

    static void register(StandInServer s) {
        State st = s.state();

        s.auth("user/getUser", (r, a) -> ok(AuthEndpoints.loginData(st, a, r.token())));

        s.auth("user/profileData", (r, a) -> {
            State.Account u = st.accounts.get(r.num("userId", a.id));
            if (u == null) return fail("That user could not be found");
            return ok(obj("user", obj("id", u.id, "givenName", u.givenName, "familyName", u.familyName,
                            "dateJoined", u.dateJoined, "profilePictureUri", u.profilePictureUrl, "isPremium", u.premium),
                    "breakTime", st.breaktime(u), "faultFinder", st.faultFinder(u), "horror", st.horror(u), "talent", st.talent(u)));
        });

        s.auth("user/getUserProfileType", (r, a) -> ok(obj("isInstaller", a.isInstaller, "isBreakdown", a.isBreakdown,
                "isMisc", a.isMisc, "isApprentice", a.isApprentice)));

        s.auth("user/setUserProfileType", (r, a) -> {
            a.isInstaller = r.num("isInstaller", a.isInstaller);
            a.isBreakdown = r.num("isBreakdown", a.isBreakdown);
            a.isMisc = r.num("isMisc", a.isMisc);
            a.isApprentice = r.num("isApprentice", a.isApprentice);
            return ok();
        });

        s.auth("user/uploadProfileImage", (r, a) -> {
            if (r.file("image") == null) return fail("No picture was received");
            a.profilePictureUrl = st.store(r.file("image"));
            return ok(obj("profilePictureUri", a.profilePictureUrl, "profilePictureThumbUri", a.profilePictureUrl));
        });

        // The app calls this only from the form logo's Reset (ConnectionHelper.resetFormImage).
        s.auth("user/resetProfileImage", (r, a) -> {
            a.formPictureUrl = null;
            return ok();
        });

        s.auth("user/uploadFormImage", (r, a) -> {
            if (r.file("image") == null) return fail("No picture was received");
            a.formPictureUrl = st.store(r.file("image"));
            return ok(obj("formPictureUri", a.formPictureUrl, "formPictureThumbUri", a.formPictureUrl));
        });

        s.auth("user/setGasCard", (r, a) -> {
            if (r.file("image") == null && r.text("cardNumber").isBlank())
                return fail("Please send a photo of your ID card or its number");
            if (r.file("image") != null) a.cardFileUrl = st.store(r.file("image"));
            if (!r.text("cardNumber").isBlank()) a.cardNumber = r.str("cardNumber").trim();
            a.hasValidGasCard = true;
            return ok();
        });

        s.auth("user/getGasCardStatus", (r, a) -> obj("success", true, "hasValidGasCard", a.hasValidGasCard));

        s.auth("user/hasLocation", (r, a) -> ok(obj("hasLocation", st.location(a) != null)));

        s.auth("user/uploadLocation", (r, a) -> {
            int county = r.num("countyID", 0);
            if (county > 0 && st.find("counties", county) == null) return fail("That county could not be found");
            if (county > 0) a.countyId = county;
            if (r.str("lat") != null && r.str("long") != null) {
                a.latitude = r.dbl("lat");
                a.longitude = r.dbl("long");
            } else if (county > 0) {
                Map<String, Object> c = st.find("counties", county);
                a.latitude = ((Number) c.getOrDefault("latitude", 0)).doubleValue();
                a.longitude = ((Number) c.getOrDefault("longitude", 0)).doubleValue();
            }
            return ok(st.location(a));
        });

        s.auth("user/get_autofill_details", (r, a) -> obj("success", true,
                "engineer_data", pairs(a.autofillEngineer), "address_data", pairs(a.autofillAddress)));

        s.auth("user/set_autofill_details_2", (r, a) -> {
            a.autofillEngineer.clear();
            a.autofillAddress.clear();
            r.form.forEach((k, v) -> {
                if (k.startsWith("AUTOFILL_ADDRESS")) a.autofillAddress.put(k.substring(16), v);
                else if (k.startsWith("AUTOFILL_ENGINEER")) a.autofillEngineer.put(k.substring(17), v);
            });
            return ok();
        });

        s.auth("user/getPaymentDetails", (r, a) -> {
            Map<String, Object> d = obj("id", a.id);
            d.putAll(a.business);
            return ok(d);
        });

        s.auth("user/updateBusinessDetails", (r, a) -> {
            a.business.put("vatDefault", r.num("vatDefault", 0));
            for (String k : new String[]{"companyNumber", "vatNumber", "websiteURL", "businessEmail", "cisNumber"})
                a.business.put(k, r.str(k));
            return ok();
        });

        s.auth("user/updatePaymentDetails", (r, a) -> {
            for (String k : new String[]{"bankName", "accountNumber", "accountName", "sortCode"})
                if (r.str(k) != null) a.business.put(k, r.str(k));
            if (r.str("paymentTerms") != null) a.business.put("paymentTerms", r.num("paymentTerms", 0));
            return ok();
        });

        s.auth("user/getLateTerms", (r, a) -> ok(obj("id", a.id, "quoteTerms", a.quoteTerms, "invoiceTerms", a.invoiceTerms)));

        s.auth("user/setLateTerms", (r, a) -> {
            a.invoiceTerms = r.str("invoiceTerms");
            a.quoteTerms = r.str("quoteTerms");
            return ok();
        });

        s.auth("user/getUserSubscriptionData", (r, a) -> ok(ShopEndpoints.withShopFields(obj("userType", st.subState(a), "premium", a.premium ? 1 : 0,
                "subscribed_pham", false, "isTrainingCentreUser", 0, "multiTeam", a.multiTeam, "willRenew", 0,
                "hasQuickBooks", a.hasQuickBooks, "hasValidGasCard", a.hasValidGasCard), st, a)));

        // checkType "form", "quote" or "invoice": counts the caller's rows this month in the table
        // of that name plus "s" ("forms", "quotes", "invoices"). count is what is left (-1: no limit).
        s.auth("user/checkAllowance", (r, a) -> {
            if (a.premium) return ok(obj("count", -1, "allowed", 1));
            String month = State.now().substring(0, 7);
            long used = st.rows(r.text("checkType") + "s", a.id).stream()
                    .filter(row -> String.valueOf(row.get("created")).startsWith(month)).count();
            int left = (int) Math.max(0, FREE_ALLOWANCE - used);
            return ok(obj("count", left, "allowed", left > 0 ? 1 : 0));
        });
    }

    /** The autofill lists as the app reads them: [{"key":k,"value":v}, ...]. */
    private static List<Map<String, Object>> pairs(Map<String, String> values) {
        List<Map<String, Object>> list = new ArrayList<>();
        values.forEach((k, v) -> list.add(obj("key", k, "value", Objects.toString(v, ""))));
        return list;
    }
}
