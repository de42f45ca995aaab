/*
 * Part of the stand-in for the app's backend, which cannot be had here: the info/* endpoints
 * (counties, terms pages) and the calls MainActivity and MainGridMenuFragment make on start and
 * resume (app config, outage status, sponsors, announcements, notification count, live checks,
 * competition, finance status, adverts, unanswered posts, Google purchase validation). Each
 * answers from the stored tables, which start empty: no outage, no adverts, zero counts.
 * Purchase tokens never validate.
 */
package stubs.server;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

/**
 * Each route answers from tables of State, which are shared with the other endpoint classes. An
 * announcement is the first row whose id the caller has not logged as seen, or the last row when
 * forceAnnouncement is 1. Competitions and finance status both use the last row, and the caller's
 * answer defaults to 0. The info pages serve HTML stored in state.pages under their path, or else
 * a generated page with the given title. subscriptions/validateGoogle always fails.
 */
final class StartEndpoints {

    static void register(StandInServer s) {
        State st = s.state();

        // Rows {id, county, latitude, longitude}; added for a try through standin/addCounty.
        s.on("info/getCounties", r -> ok(st.table("counties")));
        s.on("standin/addCounty", r -> {
            if (r.text("county").isBlank()) return fail("Give the county's name");
            Map<String, Object> row = obj("id", st.nextId(), "county", r.str("county"),
                    "latitude", r.dbl("latitude"), "longitude", r.dbl("longitude"));
            st.table("counties").add(row);
            return ok(row);
        });

        page(s, "info/policy_index", "Terms and conditions");
        page(s, "info/cancel", "Cancelling your subscription");
        page(s, "info/competitionTerms", "Competition terms");

        s.on("appConfig", r -> ok(st.appConfig));

        s.on("api/status", r -> obj("showMessage", st.outageMessage != null ? "1" : "0", "message", st.outageMessage,
                "statusLink", st.baseUrl + "/status", "allowContinue", "1"));

        s.on("sponsors/listSponsors", r -> ok(st.table("sponsors")));

        // A row {sponsorText, image}, or an empty map when none is stored.
        s.on("sponsors/getWaterSponsor", r -> ok(st.table("water_sponsors").isEmpty() ? obj() : st.table("water_sponsors").get(0)));

        // Rows {id, html, title}; the first one the caller has not seen (or the newest when forced).
        s.auth("announcements/getAnnouncement", (r, a) -> {
            List<Map<String, Object>> all = st.table("announcements");
            List<Object> seen = st.rows("announcements_seen", a.id).stream().map(x -> x.get("announcementId")).collect(Collectors.toList());
            Map<String, Object> pick = r.num("forceAnnouncement", 0) == 1 && !all.isEmpty() ? all.get(all.size() - 1)
                    : all.stream().filter(x -> !seen.contains(x.get("id"))).findFirst().orElse(null);
            return obj("success", true, "announcement", pick);
        });
        s.auth("announcements/logSeen", (r, a) -> {
            st.insert("announcements_seen", a.id, "announcementId", r.num("announcementId", 0));
            return ok();
        });

        // Rows of "notifications" owned by the caller with "read" not true.
        s.auth("breaktime/getBreaktimeNotificationCountForUser", (r, a) -> ok(obj("unread",
                (int) st.rows("notifications", a.id).stream().filter(n -> !Boolean.TRUE.equals(n.get("read"))).count())));

        // Rows of "live_videos" in LiveLoungeItem's fields, with isLive.
        s.on("liveVideo/areWeLive", r -> obj("success", true,
                "weLive", st.table("live_videos").stream().anyMatch(v -> Boolean.TRUE.equals(v.get("isLive"))), "secondsToNextCheck", 0));
        s.on("liveVideo/getLiveVideos", r -> obj("success", true,
                "liveNow", st.table("live_videos").stream().filter(v -> Boolean.TRUE.equals(v.get("isLive"))).collect(Collectors.toList()),
                "upcoming", st.table("live_videos").stream().filter(v -> !Boolean.TRUE.equals(v.get("isLive"))).collect(Collectors.toList())));

        // The newest row of "competitions", with the caller's stored answer to it (0: none yet).
        s.auth("competition/getCompetition", (r, a) -> {
            List<Map<String, Object>> all = st.table("competitions");
            if (all.isEmpty()) return fail("There is no competition running at the moment");
            Map<String, Object> c = all.get(all.size() - 1);
            Object answer = st.rows("competition_answers", a.id).stream().filter(x -> Objects.equals(x.get("competitionId"), c.get("id")))
                    .map(x -> x.get("answerId")).findFirst().orElse(0);
            return ok(obj("competition", c, "userAnswer", answer));
        });

        // A row of "finance_status" owned by the caller ({status, subscription}), else no data.
        s.auth("finance/getStatus", (r, a) -> {
            List<Map<String, Object>> mine = st.rows("finance_status", a.id);
            return ok(mine.isEmpty() ? null : mine.get(mine.size() - 1));
        });

        s.on("adverts/getAdvert", r -> obj("success", true, "advert", st.table("adverts").isEmpty() ? null : st.table("adverts").get(0)));

        // Rows of "knowledge_posts" by others that are marked unanswered.
        s.auth("knowledge/getUnanswered", (r, a) -> {
            Map<String, Object> post = st.table("knowledge_posts").stream()
                    .filter(p -> Boolean.TRUE.equals(p.get("unanswered")) && !Integer.valueOf(a.id).equals(p.get("userId")))
                    .findFirst().orElse(null);
            return obj("success", true, "hasUnanswered", post != null ? 1 : 0, "post", post);
        });

        s.auth("subscriptions/validateGoogle", (r, a) -> fail("The purchase could not be validated"));
    }

    private static void page(StandInServer s, String path, String title) {
        s.on(path, r -> StandInServer.Raw.html(s.state().pages.getOrDefault(path,
                "<html><body><h1>" + title + "</h1><p>Served by the stand-in server.</p></body></html>")));
    }
}
