/*
 * Part of the stand-in for the app's backend, which cannot be had here: the account area's
 * endpoints beyond auth/user/info: help and support (categories, questions, search, issue
 * reports with photos and replies), the settings reminders, team settings, and advert taps.
 * Help content starts empty and is added for a try through standin/addHelpCategory and
 * standin/addHelpQuestion; everything else is computed from what the app sent and stored.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

final class AccountEndpoints {

    /** How many people a team may hold, the owner's invitations included. */
    static final int TEAM_MAX_MEMBERS = 5;

    /**
     * Takes the server's State once, so every handler registered below closes over the same
     * tables.
     */
    static void register(StandInServer s) {
        State st = s.state();
        help(s, st);
        reminders(s, st);
        team(s, st);

        s.on("adverts/logAdvertTapped", r -> {
            Map<String, Object> advert = st.find("adverts", r.num("advertID", 0));
            if (advert == null) return fail("That advert could not be found");
            // An advert row with no taps key counts from 0, so its first tap stores 1; casting to
            // Number accepts whichever numeric type the row holds.
            advert.put("taps", ((Number) advert.getOrDefault("taps", 0)).intValue() + 1);
            return ok();
        });
    }

    // ---- help and support ----

    private static void help(StandInServer s, State st) {
        // Rows "help_categories" {id, name, title}; "help_questions" {id, categoryId, title, html}.
        s.on("standin/addHelpCategory", r -> {
            // Only the name must be filled in; the title may be left empty.
            if (r.text("name").isBlank()) return fail("Give the category's name");
            Map<String, Object> row = obj("id", st.nextId(), "name", r.str("name"), "title", r.text("title"));
            st.table("help_categories").add(row);
            return ok(row);
        });
        s.on("standin/addHelpQuestion", r -> {
            // A question must point at an existing category; a missing categoryId reads as 0 and
            // is looked up like any other id.
            if (st.find("help_categories", r.num("categoryId", 0)) == null) return fail("That category could not be found");
            Map<String, Object> row = obj("id", st.nextId(), "categoryId", r.num("categoryId", 0),
                    "title", r.text("title"), "html", r.text("html"));
            st.table("help_questions").add(row);
            return ok(row);
        });

        s.on("help/getCategories", r -> ok(st.table("help_categories")));

        // Gives only id and title per question; the answer's HTML is fetched one question at a
        // time through help/getQuestionWithHTML.
        s.on("help/getQuestionsForCategory", r -> ok(st.table("help_questions").stream()
                .filter(q -> Objects.equals(q.get("categoryId"), r.num("categoryId", 0)))
                .map(q -> obj("id", q.get("id"), "title", q.get("title"))).collect(Collectors.toList())));

        // isLatestVersion compares the app's version with the newest in "app_versions" ({version}).
        s.on("help/getQuestionWithHTML", r -> {
            Map<String, Object> q = st.find("help_questions", r.num("questionId", 0));
            if (q == null) return fail("That question could not be found");
            // True when no stored version is newer than the app's, so an empty app_versions table
            // makes every app the latest. Example: stored "2.10" against app "2.9" compares 10
            // with 9, gives a positive result, and latest becomes false.
            boolean latest = st.table("app_versions").stream()
                    .noneMatch(v -> compareVersions(String.valueOf(v.get("version")), r.text("appVersion")) > 0);
            return ok(obj("html", q.get("html"), "isLatestVersion", latest));
        });

        // Questions whose title or answer contains the term, as the category list reads them.
        s.on("help/search", r -> {
            // Lowercasing with Locale.ROOT keeps matching independent of the device's locale.
            String term = r.text("searchTerm").trim().toLowerCase(Locale.ROOT);
            // An empty term would be contained in every text, so it returns no results instead of
            // every question.
            if (term.isEmpty()) return ok(new ArrayList<>());
            // The term is searched in the title and the HTML joined by a space, so words inside
            // the markup can match too.
            return ok(st.table("help_questions").stream()
                    .filter(q -> (q.get("title") + " " + q.get("html")).toLowerCase(Locale.ROOT).contains(term))
                    .map(q -> obj("id", q.get("id"), "name", q.get("title"), "title", q.get("title")))
                    .collect(Collectors.toList()));
        });

        s.on("help/submitFeedback", r -> {
            State.Account a = r.account();
            if (r.text("description").isBlank()) return fail("Please describe the issue");
            // The second argument is the owner, stored as the row's userId and read back by
            // standin/answerFeedback; an anonymous caller is stored as 0, with a null name. The
            // images and videos lists start empty and attach appends to them.
            Map<String, Object> ticket = st.insert("help_feedback", a == null ? 0 : a.id,
                    "email", r.text("email"), "description", r.str("description"), "platform", r.str("platform"),
                    "device", r.str("device"), "OSVersion", r.str("OSVersion"), "appVersion", r.str("appVersion"),
                    "type", r.str("type"), "questionId", r.num("questionId", 0), "originalId", r.str("originalId"),
                    "name", a == null ? null : a.givenName + " " + a.familyName, "notes", null,
                    "submitted", State.now(), "resolved", 0, "images", new ArrayList<String>(), "videos", new ArrayList<String>());
            // Built directly instead of through ok(...), so success and ticketId stand at the top
            // level of the reply.
            return obj("success", true, "ticketId", ticket.get("id"));
        });

        s.on("help/getFeedback", r -> {
            Map<String, Object> ticket = st.find("help_feedback", r.num("id", 0));
            if (ticket == null) return fail("That report could not be found");
            // Returns the whole stored row, including notes and the image and video lists.
            return ok(ticket);
        });

        // The first argument is the request's file part, the second the ticket list that the
        // stored file's reference is added to.
        s.on("help/uploadImage", r -> attach(st, r, "image", "images"));
        s.on("help/uploadVideo", r -> attach(st, r, "video", "videos"));

        // Support answers a report (the stand-in takes the place of its staff): the reporter gets
        // an "issue" notification that opens the reply screen for that report.
        s.on("standin/answerFeedback", r -> {
            Map<String, Object> ticket = st.find("help_feedback", r.num("ticketId", 0));
            if (ticket == null) return fail("That report could not be found");
            // Overwrites notes, so a ticket keeps only the latest answer.
            ticket.put("notes", r.text("message"));
            // Sends the notification to the ticket's stored userId, which is 0 when the report was
            // sent without an account, together with the ticket id.
            return ok(CommunityEndpoints.notify(st, (Integer) ticket.get("userId"), 0, r.text("message"), "issue", (Integer) ticket.get("id"), 0, null));
        });

        s.auth("help/submitFeedbackReply", (r, a) -> {
            Map<String, Object> ticket = st.find("help_feedback", r.num("issueId", 0));
            if (ticket == null) return fail("That report could not be found");
            if (r.text("description").isBlank()) return fail("Please enter a reply");
            // Replies go to their own table keyed by issueId; the ticket row itself is left
            // unchanged.
            st.insert("help_feedback_replies", a.id, "issueId", ticket.get("id"), "description", r.str("description"));
            return obj("success", true, "ticketId", ticket.get("id"));
        });
    }

    /**
     * Rows are Map<String, Object>, so the list has to be cast; submitFeedback creates it as an
     * ArrayList<String>.
     */
    @SuppressWarnings("unchecked")
    private static Object attach(State st, Req r, String part, String list) {
        Map<String, Object> ticket = st.find("help_feedback", r.num("ticketId", 0));
        if (ticket == null) return fail("That report could not be found");
        // A missing file part fails before anything is stored.
        if (r.file(part) == null) return fail("No file was received");
        ((List<String>) ticket.get(list)).add(st.store(r.file(part)));
        return ok();
    }

    /** Compares dotted version numbers: negative, zero or positive as a is older, equal or newer. */
    static int compareVersions(String a, String b) {
        // Compares the parts as numbers, not as text. Example: "1.2" against "1.10" is 1 = 1, then
        // 2 < 10, so the result is negative. Missing trailing parts count as 0, so "1.2" equals
        // "1.2.0".
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        // A part that isn't a whole number, such as "3-beta", counts as 0 instead of throwing;
        // surrounding spaces are trimmed first.
        try { return i < p.length ? Integer.parseInt(p[i].trim()) : 0; } catch (NumberFormatException e) { return 0; }
    }

    // ---- settings reminders ----

    private static void reminders(StandInServer s, State st) {
        // Only the caller's own reminders, selected by their userId.
        s.auth("reminders/getReminders", (r, a) -> ok(obj("reminders", st.rows("reminders", a.id))));

        // A reminderID updates that reminder of the caller; without one a new reminder is stored.
        // expires arrives in seconds since the epoch and is kept as yyyy-MM-dd, as the app reads it.
        s.auth("reminders/submitReminder", (r, a) -> {
            if (r.text("title").isBlank()) return fail("Please enter a label for the reminder");
            if (r.str("expires") == null) return fail("Please choose an expiry date");
            // Seconds times 1000 gives the milliseconds Date expects; a value that isn't a whole
            // number makes parseLong throw NumberFormatException. Example: 86400 becomes
            // 86,400,000 ms, which is 1970-01-02 in UTC, but the formatter uses the JVM's default
            // time zone, so the day can shift.
            String expires = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(r.text("expires").trim()) * 1000));
            // The same field list feeds both insert and update, so new and edited reminders carry
            // the same keys.
            Object[] fields = {"title", r.str("title"), "type", r.text("type"), "expires", expires,
                    "alertDays", r.num("alertDays", 0), "analyserMake", r.text("analyserMake"),
                    "analyserModel", r.text("analyserModel"), "analyserSerial", r.text("analyserSerial")};
            if (r.str("reminderID") == null) return ok(st.insert("reminders", a.id, fields));
            Map<String, Object> row = CommunityEndpoints.mine(st, "reminders", a, r.num("reminderID", 0));
            // putAll replaces only the listed fields, so the row keeps its id and userId.
            row.putAll(obj(fields));
            return ok(row);
        });

        s.auth("reminders/deleteReminder", (r, a) -> {
            Map<String, Object> row = CommunityEndpoints.mine(st, "reminders", a, r.num("reminderID", 0));
            // Removes the exact row that mine returned.
            st.table("reminders").remove(row);
            return ok();
        });
    }

    // ---- team settings ----
    // Rows "teams" {id, userId (the owner), team_name, showInvoices} and "team_members"
    // {userId, teamId, email, status: "invited", "member" or "declined"}.

    private static void team(StandInServer s, State st) {
        s.auth("team/getTeamData", (r, a) -> {
            Map<String, Object> team = teamOf(st, a);
            // A caller with no owned, joined or pending team gets team set to null.
            return ok(obj("team", team == null ? null : teamJson(st, team, a)));
        });

        s.auth("team/createTeam", (r, a) -> {
            if (!a.premium) return fail("A premium subscription is needed to create a team");
            // teamOf also counts pending invitations, so someone invited elsewhere can't create a
            // team until they answer.
            if (teamOf(st, a) != null) return fail("You are already in a team");
            st.insert("teams", a.id, "team_name", a.givenName + " " + a.familyName + "'s team", "showInvoices", 0);
            // The owner has no team_members row, so only this flag marks them as being in a team.
            a.multiTeam = 1;
            return ok();
        });

        s.auth("team/inviteMember", (r, a) -> {
            Map<String, Object> team = st.find("teams", r.num("teamID", 0));
            // teamID must name a team whose owner is the caller.
            if (team == null || !Objects.equals(team.get("userId"), a.id)) return fail("Only the team's owner can invite members");
            if (!a.premium) return fail("A premium subscription is needed to invite members");
            String email = r.text("email").trim();
            if (!AuthEndpoints.validEmail(email)) return fail("Please enter a valid email address");
            if (email.equalsIgnoreCase(a.email)) return fail("You are already in this team");
            List<Map<String, Object>> people = people(st, team);
            // Declined rows are ignored here, so a person who declined can be invited again.
            if (people.stream().anyMatch(m -> email.equalsIgnoreCase((String) m.get("email")) && !"declined".equals(m.get("status"))))
                return fail(email + " has already been invited");
            // Counts invited and member rows, not declined ones. Example: 3 members plus 2 pending
            // invitations make 5, so a sixth invitation is refused.
            if (people.stream().filter(m -> !"declined".equals(m.get("status"))).count() >= TEAM_MAX_MEMBERS)
                return fail("Your team is full");
            State.Account invited = st.byEmail(email);
            // Clears any earlier row for this email in this team (by now only a declined one) so
            // each email has one row per team.
            st.table("team_members").removeIf(m -> Objects.equals(m.get("teamId"), team.get("id")) && email.equalsIgnoreCase((String) m.get("email")));
            // userId is 0 when no account has that email; answering an invitation looks rows up by
            // the caller's id.
            st.insert("team_members", invited == null ? 0 : invited.id, "teamId", team.get("id"), "email", email, "status", "invited");
            return ok(obj("userAdded", invited == null ? obj("id", 0, "email", email)
                    : obj("id", invited.id, "email", invited.email, "givenName", invited.givenName, "familyName", invited.familyName,
                    "dateJoined", invited.dateJoined, "profilePictureUri", invited.profilePictureUrl)));
        });

        // Both answers act on the caller's first invited row, whichever team it belongs to.
        s.auth("team/acceptInvitation", (r, a) -> answer(st, a, "member"));
        s.auth("team/declineInvitation", (r, a) -> answer(st, a, "declined"));

        s.auth("team/removeUser", (r, a) -> {
            Map<String, Object> team = ownTeam(st, a);
            if (team == null) return fail("Only the team's owner can remove members");
            int userId = r.num("userID", 0);
            // Removes the person's row whatever its status, so this also withdraws invitations and
            // clears declined rows; a missing userID reads as 0.
            boolean removed = st.table("team_members").removeIf(m -> Objects.equals(m.get("teamId"), team.get("id")) && Objects.equals(m.get("userId"), userId));
            if (!removed) return fail("That person is not in your team");
            State.Account gone = st.accounts.get(userId);
            if (gone != null) gone.multiTeam = 0;
            return ok();
        });

        s.auth("team/leaveTeam", (r, a) -> {
            // Removes every member row of the caller; pending invitations are kept.
            boolean left = st.table("team_members").removeIf(m -> Objects.equals(m.get("userId"), a.id) && "member".equals(m.get("status")));
            if (!left) return fail("You are not a member of a team");
            a.multiTeam = 0;
            return ok();
        });

        s.auth("team/disbandTeam", (r, a) -> {
            Map<String, Object> team = ownTeam(st, a);
            if (team == null) return fail("Only the team's owner can disband it");
            // Clears the flag for everyone with a row in the team, whatever their status, before
            // those rows and the team are removed.
            for (Map<String, Object> m : people(st, team)) {
                State.Account member = st.accounts.get((Integer) m.get("userId"));
                if (member != null) member.multiTeam = 0;
            }
            st.table("team_members").removeIf(m -> Objects.equals(m.get("teamId"), team.get("id")));
            st.table("teams").remove(team);
            // The owner has no team_members row, so their flag is cleared separately.
            a.multiTeam = 0;
            return ok();
        });

        s.auth("team/updateInvoiceFlag", (r, a) -> {
            Map<String, Object> team = ownTeam(st, a);
            if (team == null) return fail("Only the team's owner can change this");
            // Any value other than 1, including a missing one, is stored as 0.
            team.put("showInvoices", r.num("showInvoices", 0) == 1 ? 1 : 0);
            return ok();
        });
    }

    private static Object answer(State st, State.Account a, String status) {
        Map<String, Object> invite = st.table("team_members").stream()
                .filter(m -> Objects.equals(m.get("userId"), a.id) && "invited".equals(m.get("status"))).findFirst().orElse(null);
        if (invite == null) return fail("You have no team invitation");
        invite.put("status", status);
        // Only accepting sets the flag; declining leaves it as it was.
        if ("member".equals(status)) a.multiTeam = 1;
        return ok();
    }

    private static Map<String, Object> ownTeam(State st, State.Account a) {
        // A team's owner is the account in its userId; the first such team is taken.
        return st.table("teams").stream().filter(t -> Objects.equals(t.get("userId"), a.id)).findFirst().orElse(null);
    }

    /** The team the caller owns, belongs to, or is invited to (in that order). */
    static Map<String, Object> teamOf(State st, State.Account a) {
        // Owned teams come first; then all member rows are checked before any invited row.
        // Example: a member of team 7 who is also invited to team 9 gets team 7. Declined rows are
        // never used.
        Map<String, Object> own = ownTeam(st, a);
        if (own != null) return own;
        for (String status : new String[]{"member", "invited"})
            for (Map<String, Object> m : st.table("team_members"))
                if (Objects.equals(m.get("userId"), a.id) && status.equals(m.get("status"))) return st.find("teams", (Integer) m.get("teamId"));
        return null;
    }

    static List<Map<String, Object>> people(State st, Map<String, Object> team) {
        // Rows of every status, declined included; callers filter them as needed.
        return st.table("team_members").stream().filter(m -> Objects.equals(m.get("teamId"), team.get("id"))).collect(Collectors.toList());
    }

    /** data.team.Team as the app reads it, seen by the caller. */
    private static Map<String, Object> teamJson(State st, Map<String, Object> team, State.Account caller) {
        State.Account owner = st.accounts.get((Integer) team.get("userId"));
        // isOwner is 1 or 0 depending on the caller, so owner and members see the same team
        // differently; team_leaderID is the owner's userId.
        Map<String, Object> json = obj("id", team.get("id"), "team_name", team.get("team_name"), "team_leaderID", team.get("userId"),
                "ownerName", owner == null ? null : owner.givenName + " " + owner.familyName,
                "profilePictureUri", owner == null ? null : owner.profilePictureUrl,
                "isOwner", Objects.equals(team.get("userId"), caller.id) ? 1 : 0, "maxMembers", TEAM_MAX_MEMBERS,
                "isLeaderPremium", owner != null && owner.premium, "showInvoices", team.get("showInvoices"));
        // Splits the team's rows into three lists by status, calling people once per list.
        for (String[] k : new String[][]{{"members", "member"}, {"membersInvited", "invited"}, {"membersDeclined", "declined"}})
            json.put(k[0], people(st, team).stream().filter(m -> k[1].equals(m.get("status"))).map(m -> {
                State.Account u = st.accounts.get((Integer) m.get("userId"));
                // A row whose userId matches no account, such as an invitation to an unregistered
                // email, gets null for name and picture but keeps its email.
                return obj("userId", m.get("userId"), "email", m.get("email"),
                        "name", u == null ? null : u.givenName + " " + u.familyName, "profilePictureUri", u == null ? null : u.profilePictureUrl);
            }).collect(Collectors.toList()));
        return json;
    }
}
