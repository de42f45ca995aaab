/*
 * Part of the stand-in for the app's backend, which cannot be had here: the Wolseley shop
 * (wolseley/*), answered as json.wolseley and data.wolseley read them. Kept in the State tables:
 *   wolseley_trade_accounts {accountName, accountNo}: the trade accounts the merchant knows
 *   wolseley_links {accountName, accountNo, linked, rejected, branchCode}: one row per member
 *   wolseley_catalogue {id, title, parent, productCode, type CATEGORY|PRODUCT, imagePath, price}
 *   wolseley_branches (Branch's fields: branch_code, branch_name, latitude, longitude, address1, postcode, ...)
 *   wolseley_stock {branchCode, productCode, stock}
 *   wolseley_orders {orderNumber, branchCode, orderRef, notes, lines[OrderItem fields], total}
 * A link request whose name and number match a trade account links at once; any other waits
 * for a decision (a test may set "rejected" on the row). Orders are collected in branch on the
 * trade account: no payment is taken here. An order takes its prices from the catalogue and its
 * stock from the default branch, and fails line by line when the branch has too few.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

public final class ShopEndpoints {

    static void register(StandInServer s) {
        State st = s.state();

        s.auth("wolseley/submitLinkApplication", (r, a) -> {
            for (String k : new String[]{"accountName", "accountNo", "fname", "sname", "address1", "postcode"}) {
                if (r.text(k).isBlank()) return fail("Please fill in every required field");
            }
            if (Boolean.TRUE.equals(wolseleyLink(st, a).get("linked"))) return fail("Your account is already linked");
            boolean known = st.table("wolseley_trade_accounts").stream().anyMatch(t ->
                    r.text("accountName").trim().equalsIgnoreCase(String.valueOf(t.get("accountName")))
                            && r.text("accountNo").trim().equals(String.valueOf(t.get("accountNo"))));
            st.table("wolseley_links").removeIf(l -> Objects.equals(l.get("userId"), a.id));
            st.insert("wolseley_links", a.id, "accountName", r.str("accountName"), "accountNo", r.str("accountNo"),
                    "linked", known, "rejected", null, "branchCode", null);
            return ok();
        });

        s.auth("wolseley/unlinkAccount", (r, a) -> {
            if (!st.table("wolseley_links").removeIf(l -> Objects.equals(l.get("userId"), a.id))) return fail("No account is linked");
            return ok();
        });

        // Items under parentID (the top level when none is sent).
        s.auth("wolseley/getCatalogue", (r, a) -> {
            int parent = r.num("parentID", 0);
            return ok(st.table("wolseley_catalogue").stream().filter(c -> num(c.get("parent")) == parent).collect(Collectors.toList()));
        });

        s.auth("wolseley/search", (r, a) -> {
            String term = r.text("term").trim().toLowerCase();
            if (term.isEmpty()) return fail("Please enter a search term");
            return ok(st.table("wolseley_catalogue").stream().filter(c -> "PRODUCT".equals(c.get("type"))
                    && (String.valueOf(c.get("title")).toLowerCase().contains(term) || String.valueOf(c.get("productCode")).toLowerCase().contains(term)))
                    .collect(Collectors.toList()));
        });

        s.auth("wolseley/getBranches", (r, a) -> ok(st.table("wolseley_branches")));

        s.auth("wolseley/getBranchStock", (r, a) -> {
            List<String> codes = new Gson().fromJson(r.text("branchCodes"), new TypeToken<List<String>>() { }.getType());
            List<Map<String, Object>> out = new ArrayList<>();
            if (codes != null) for (String code : codes) out.add(obj("branchCode", code, "stock", stock(st, code, r.str("productCode"))));
            return ok(out);
        });

        s.auth("wolseley/setDefaultBranch", (r, a) -> {
            Map<String, Object> link = linked(st, a);
            if (branch(st, r.str("branchCode")) == null) return fail("That branch could not be found");
            link.put("branchCode", r.str("branchCode"));
            return ok();
        });

        s.auth("wolseley/getProductDetails", (r, a) -> {
            Map<String, Object> p = product(st, r.str("productCode"));
            if (p == null) return fail("That product could not be found");
            return ok(withAvailability(st, p, (String) linked(st, a).get("branchCode")));
        });

        // basket: [{quantity, productCode}]
        s.auth("wolseley/getBasketPricesAndStock", (r, a) -> {
            String branchCode = (String) linked(st, a).get("branchCode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> line : lines(r)) {
                Map<String, Object> p = product(st, (String) line.get("productCode"));
                if (p != null) out.add(withAvailability(st, p, branchCode));
            }
            return ok(out);
        });

        s.auth("wolseley/submitOrder", (r, a) -> {
            Map<String, Object> link = linked(st, a);
            String branchCode = (String) link.get("branchCode");
            if (branch(st, branchCode) == null) return fail("Please choose a branch to collect from");
            List<Map<String, Object>> basket = lines(r);
            if (basket.isEmpty()) return fail("Your basket is empty");
            List<Map<String, Object>> faults = new ArrayList<>(), orderLines = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> line : basket) {
                String code = (String) line.get("productCode");
                int qty = (int) num(line.get("quantity"));
                Map<String, Object> p = product(st, code);
                int stock = stock(st, branchCode, code);
                if (p == null || qty < 1 || qty > stock) {
                    faults.add(obj("fault", obj("faultString", (p == null ? code : p.get("title")) + ": only " + stock + " available")));
                    continue;
                }
                total += num(p.get("price")) * qty;
                orderLines.add(obj("productCode", code, "description", p.get("title"), "imageUrl", p.get("imagePath"),
                        "price", num(p.get("price")), "quantity", qty));
            }
            if (!faults.isEmpty()) return obj("success", false, "error", "Some items could not be ordered", "data", faults);
            for (Map<String, Object> line : orderLines) {
                Map<String, Object> row = stockRow(st, branchCode, (String) line.get("productCode"));
                row.put("stock", (int) num(row.get("stock")) - (int) num(line.get("quantity")));
            }
            Map<String, Object> order = st.insert("wolseley_orders", a.id, "branchCode", branchCode,
                    "orderRef", r.str("orderReference"), "notes", r.str("notes"), "lines", orderLines, "total", total);
            order.put("orderNumber", "WOL" + order.get("id"));
            return ok(List.of(obj("thirdPartyOrderNumber", order.get("orderNumber"))));
        });

        s.auth("wolseley/getPreviousOrders", (r, a) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : st.rows("wolseley_orders", a.id)) {
                Map<String, Object> b = branch(st, (String) o.get("branchCode"));
                int items = ((List<?>) o.get("lines")).size();
                String date = String.valueOf(o.get("created")).substring(0, 10);
                out.add(obj("id", o.get("id"), "orderDate", date, "orderNumber", o.get("orderNumber"),
                        "itemCountAndDateText", items + (items == 1 ? " item, " : " items, ") + date,
                        "branchName", b == null ? null : b.get("branch_name"), "address1", b == null ? null : b.get("address1"),
                        "postcode", b == null ? null : b.get("postcode"), "email", b == null ? null : b.get("email"),
                        "phone", b == null ? null : b.get("phone"), "orderRef", o.get("orderRef"), "total", o.get("total")));
            }
            return ok(out);
        });

        s.auth("wolseley/getOrderLines", (r, a) -> ok(CommunityEndpoints.mine(st, "wolseley_orders", a, r.num("orderID", -1)).get("lines")));
    }

    /** The fields user/getUserSubscriptionData reports: wolseleyAccount ("false" when none), wolseleyApplied, wolseleyRejected. */
    public static Map<String, Object> subscriptionFields(State st, State.Account a) {
        Map<String, Object> link = wolseleyLink(st, a);
        boolean linked = Boolean.TRUE.equals(link.get("linked"));
        return obj("wolseleyAccount", linked ? String.valueOf(link.get("accountNo")) : "false",
                "wolseleyApplied", !link.isEmpty(), "wolseleyRejected", linked ? null : link.get("rejected"));
    }

    /** Adds subscriptionFields to a user/getUserSubscriptionData answer and returns it. */
    public static Map<String, Object> withShopFields(Map<String, Object> data, State st, State.Account a) {
        data.putAll(subscriptionFields(st, a));
        return data;
    }

    /** The member's link row, or an empty map. */
    public static Map<String, Object> wolseleyLink(State st, State.Account a) {
        List<Map<String, Object>> rows = st.rows("wolseley_links", a.id);
        return rows.isEmpty() ? obj() : rows.get(0);
    }

    private static Map<String, Object> linked(State st, State.Account a) {
        Map<String, Object> link = wolseleyLink(st, a);
        if (!Boolean.TRUE.equals(link.get("linked"))) throw new StandInServer.Fail("Please link your trade account first");
        return link;
    }

    private static Map<String, Object> withAvailability(State st, Map<String, Object> p, String branchCode) {
        Map<String, Object> b = branch(st, branchCode);
        int stock = stock(st, branchCode, (String) p.get("productCode"));
        String where = b == null ? "your branch" : String.valueOf(b.get("branch_name"));
        Map<String, Object> m = obj();
        m.putAll(p);
        m.put("availability", obj("stockText", stock > 0 ? stock + " in stock at " + where : "Out of stock at " + where,
                "additionalText", stock > 0 ? "Ready to collect today" : "Try another branch", "maxQuantity", stock,
                "showChangeBranch", true, "showAddToOrder", stock > 0, "showOptions", false,
                "readyOptions", List.of(obj("date", System.currentTimeMillis() / 1000, "quantity", stock,
                        "quantityRemaining", 0, "dateRemaining", 0, "message", "Ready to collect"))));
        return m;
    }

    private static List<Map<String, Object>> lines(Req r) {
        List<Map<String, Object>> basket = new Gson().fromJson(r.text("basket"), new TypeToken<List<Map<String, Object>>>() { }.getType());
        return basket == null ? new ArrayList<>() : basket;
    }

    private static Map<String, Object> product(State st, String code) {
        return st.table("wolseley_catalogue").stream().filter(c -> "PRODUCT".equals(c.get("type")) && Objects.equals(c.get("productCode"), code))
                .findFirst().orElse(null);
    }

    private static Map<String, Object> branch(State st, String code) {
        return st.table("wolseley_branches").stream().filter(b -> code != null && code.equals(b.get("branch_code"))).findFirst().orElse(null);
    }

    private static Map<String, Object> stockRow(State st, String branchCode, String productCode) {
        return st.table("wolseley_stock").stream().filter(x -> Objects.equals(x.get("branchCode"), branchCode)
                && Objects.equals(x.get("productCode"), productCode)).findFirst().orElse(null);
    }

    private static int stock(State st, String branchCode, String productCode) {
        Map<String, Object> row = stockRow(st, branchCode, productCode);
        return row == null ? 0 : (int) num(row.get("stock"));
    }

    private static double num(Object o) { return CommunityEndpoints.num(o); }
}
