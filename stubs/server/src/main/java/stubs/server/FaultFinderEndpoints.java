/*
 * Part of the stand-in for the app's backend, which cannot be had here: the fault finder
 * (knowledge/*: questions, comments and replies with images, subscriptions, thanks, accepted
 * answers, advanced results for an appliance, fault-finder videos) and BoilerBot (bot/*).
 * Questions live in "knowledge_posts" and comments in "knowledge_comments", owned by their
 * authors (UserEndpoints and StartEndpoints read the same tables). A question stays "unanswered"
 * until it has a comment; a comment notifies the question's other subscribers ("fault"
 * notifications). Videos are rows a test adds with addVideo. BoilerBot answers in the
 * streamed event format (event/data lines, a blank line after each event), built from what the
 * app sent: a greeting, the chosen appliance, and for a message the solved fault-finder questions
 * that share its words, each with its accepted answer.
 */
package stubs.server;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

public final class FaultFinderEndpoints {

    static final int POSTS_PAGE = 10;

    static void register(StandInServer s) {
        State st = s.state();

        s.auth("knowledge/toggleThanks/*", (r, a) -> {
            Map<String, Object> c = st.find("knowledge_comments", OfficeEndpoints.idAt(r, 2));
            if (c == null) return fail("No such comment");
            List<Integer> by = CommunityEndpoints.ids(c, "thankedBy");
            boolean thanked = !by.remove(Integer.valueOf(a.id));
            if (thanked) by.add(a.id);
            return ok(obj("commentId", c.get("id"), "thankStatus", thanked));
        });

        // afterId: the last id of the page before (newest first). lastPostId 0 ends the paging.
        s.auth("knowledge/getPosts", (r, a) -> {
            int afterId = r.num("afterId", -1);
            String make = r.str("applianceMakeID"), model = r.str("applianceModelID"), type = r.str("applianceTypeID");
            String search = r.text("searchText").toLowerCase(Locale.ROOT);
            List<Map<String, Object>> found = st.table("knowledge_posts").stream()
                    .filter(p -> afterId <= 0 || (int) p.get("id") < afterId)
                    .filter(p -> make == null || make.equals(String.valueOf(p.get("brandId"))))
                    .filter(p -> model == null || model.equals(String.valueOf(p.get("applianceId"))))
                    .filter(p -> type == null || type.equals(String.valueOf(p.get("typeId"))))
                    .filter(p -> (p.get("title") + " " + p.get("body")).toLowerCase(Locale.ROOT).contains(search))
                    .sorted(Comparator.comparing(p -> -(int) p.get("id"))).collect(Collectors.toList());
            List<Map<String, Object>> page = found.subList(0, Math.min(POSTS_PAGE, found.size()));
            int last = found.size() > POSTS_PAGE ? (int) page.get(page.size() - 1).get("id") : 0;
            return obj("success", true, "lastPostId", last,
                    "data", page.stream().map(p -> post(st, p, a, true)).collect(Collectors.toList()));
        });

        s.auth("knowledge/getPost", (r, a) -> ok(post(st, postRow(st, r.num("postId", -1)), a, true)));

        s.auth("knowledge/subscribedPostIds", (r, a) -> ok(st.rows("knowledge_subscriptions", a.id).stream()
                .map(x -> x.get("postId")).collect(Collectors.toList())));

        s.auth("knowledge/getSubscribedPosts", (r, a) -> ok(st.count("knowledge_subscriptions", a.id)));

        s.auth("knowledge/subscribeToPost", (r, a) -> {
            subscribe(st, a, (int) postRow(st, r.num("postId", -1)).get("id"));
            return ok();
        });

        s.auth("knowledge/unsubscribeFromPost", (r, a) -> {
            int postId = r.num("postId", -1);
            st.table("knowledge_subscriptions").removeIf(x -> Objects.equals(x.get("userId"), a.id) && Objects.equals(x.get("postId"), postId));
            return ok();
        });

        s.auth("knowledge/submitPost", (r, a) -> {
            if (r.text("title").isBlank() || r.text("body").isBlank()) return fail("Please give your question a title and a message");
            Map<String, Object> p = question(st, a, r.text("title"), r.text("body"), st.find("appliances", r.num("applianceID", -1)),
                    "1".equals(r.str("anon")));
            p.put("typeId", r.num("categoryID", 0));
            p.put("brandId", r.num("brandID", 0));
            return ok(p.get("id"));
        });

        s.auth("knowledge/uploadImage", (r, a) -> {
            Map<String, Object> p = postRow(st, r.num("postId", -1));
            if (!Objects.equals(p.get("userId"), a.id)) return fail("This is not your question");
            st.insert("knowledge_images", a.id, "postId", p.get("id"), "commentId", 0, "url", st.store(r.file("image")));
            return ok();
        });

        // parentId makes a reply to a comment.
        s.auth("knowledge/submitComment", (r, a) -> {
            Map<String, Object> p = postRow(st, r.num("postId", -1));
            if (r.text("body").isBlank()) return fail("Please write a comment");
            return ok(comment(s, a, p, r.num("parentId", 0), r.text("body")).get("id"));
        });

        // postId here is the comment the images belong to.
        s.auth("knowledge/uploadCommentImage", (r, a) -> {
            Map<String, Object> c = st.find("knowledge_comments", r.num("postId", -1));
            if (c == null || !Objects.equals(c.get("userId"), a.id)) return fail("This is not your comment");
            st.insert("knowledge_images", a.id, "postId", 0, "commentId", c.get("id"), "url", st.store(r.file("image")));
            return obj("success", true, "images", images(st, "commentId", c.get("id")));
        });

        s.auth("knowledge/updatePostBody", (r, a) -> edit(st, postRow(st, r.num("postId", -1)), a, r.text("body")));

        s.auth("knowledge/updateCommentBody", (r, a) -> edit(st, st.find("knowledge_comments", r.num("commentId", -1)), a, r.text("body")));

        // Only the question's author marks an answer; it answers with the question.
        s.auth("knowledge/markAsAnswer", (r, a) -> {
            Map<String, Object> p = postRow(st, r.num("postId", -1));
            Map<String, Object> c = st.find("knowledge_comments", r.num("commentId", -1));
            if (!Objects.equals(p.get("userId"), a.id)) return fail("Only the author of the question can mark an answer");
            if (c == null || !Objects.equals(c.get("postId"), p.get("id"))) return fail("No such comment");
            st.table("knowledge_comments").stream().filter(x -> Objects.equals(x.get("postId"), p.get("id"))).forEach(x -> x.put("accepted", false));
            c.put("accepted", true);
            p.put("resolution", c.get("id"));
            return ok(post(st, p, a, true));
        });

        // Counts for one manual: its questions and the videos of its brand.
        s.auth("knowledge/getAdvancedResultsCounts", (r, a) -> {
            List<Map<String, Object>> posts = postsFor(st, -1, -1, r.text("pdfID"));
            return obj("success", true, "posts", posts.size(), "videos", videosFor(st, brandOfPdf(st, r.text("pdfID"))).size());
        });

        // Top three questions (most comments first), solved against open, and the brand's videos.
        s.auth("knowledge/getAdvancedResults", (r, a) -> {
            int make = r.num("applianceMakeID", -1), model = r.num("applianceModelID", -1);
            List<Map<String, Object>> posts = postsFor(st, make, model, r.text("pdfID"));
            long solved = posts.stream().filter(p -> (int) p.get("resolution") > 0).count();
            List<Object> pie = new ArrayList<>();
            if (solved > 0) pie.add(obj("label", "Solved", "value", (int) solved, "colour", "4CAF50"));
            if (posts.size() > solved) pie.add(obj("label", "Open", "value", (int) (posts.size() - solved), "colour", "F44336"));
            List<Object> top = posts.stream().sorted(Comparator.comparing(p -> -comments(st, p.get("id")).size())).limit(3)
                    .map(p -> post(st, p, a, false)).collect(Collectors.toList());
            Object brand = make > 0 ? (Object) make : brandOfPdf(st, r.text("pdfID"));
            return obj("success", true, "posts", top, "pie", pie, "videos", videosFor(st, brand));
        });

        s.auth("knowledge/getVideos", (r, a) -> {
            String make = r.str("applianceMakeID");
            return ok(st.table("ff_videos").stream().filter(v -> make == null || make.equals(String.valueOf(v.get("brandId"))))
                    .map(FaultFinderEndpoints::video).collect(Collectors.toList()));
        });

        s.auth("knowledge/playbackStarted", (r, a) -> {
            if (st.find("ff_videos", r.num("videoId", -1)) == null) return fail("No such video");
            st.insert("ff_plays", a.id, "videoId", r.num("videoId", -1));
            return ok();
        });

        // ---- BoilerBot ----

        // Brands are the categories; a category, a type or a keyword narrows to appliances.
        s.auth("bot/getBoilerBotAppliances", (r, a) -> {
            String brand = r.str("applianceBrandId"), type = r.str("applianceTypeId"), keyword = r.text("keyword").toLowerCase(Locale.ROOT);
            List<Object> rows;
            if (brand == null && type == null && keyword.isEmpty()) {
                rows = st.table("appliance_brands").stream().map(b -> obj("id", b.get("id"), "pdfId", null, "name", b.get("name"),
                        "brandName", b.get("name"), "isCategory", true)).collect(Collectors.toList());
            } else {
                rows = st.table("appliances").stream()
                        .filter(x -> brand == null || brand.equals(String.valueOf(x.get("brandId"))))
                        .filter(x -> type == null || type.equals(String.valueOf(x.get("typeId"))))
                        .filter(x -> ((String) x.get("name")).toLowerCase(Locale.ROOT).contains(keyword) || String.valueOf(x.get("gcId")).equals(keyword.replaceAll("[^0-9]", "")))
                        .map(x -> obj("id", x.get("id"), "pdfId", x.get("pdfId"), "name", x.get("name"), "brandName", x.get("make"), "isCategory", false))
                        .collect(Collectors.toList());
            }
            // page is one-based.
            int size = Math.max(1, r.num("pageSize", 20)), page = Math.max(1, r.num("page", 1));
            List<Object> data = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
            return ok(obj("data", data));
        });

        s.auth("bot/sendMessage", (r, a) -> {
            Bot bot = new Bot();
            if (!st.table("bot_outages").isEmpty()) {
                st.table("bot_outages").remove(0);
                bot.event("boterror", obj("text", "BoilerBot is busy right now, please try again."));
                return bot.end();
            }
            String message = r.str("message");
            String applianceId = r.str("boiler_id");
            bot.event("botthinking", obj());
            if (applianceId != null) {
                Map<String, Object> appliance = st.find("appliances", Integer.parseInt(applianceId.trim()));
                if (appliance == null) return bot.error("I could not find that boiler.");
                bot.event("botstate", obj("text", "appliance:" + appliance.get("id")));
                bot.message("Thanks, the " + appliance.get("name") + " (GC " + ToolboxEndpoints.gc((long) appliance.get("gcId")) + "). What is it doing?");
                bot.event("botinput", obj("type", "text"));
            } else if (message != null) {
                // Solved questions only: each card shows the question and its accepted answer.
                List<Map<String, Object>> posts = matching(st, message).stream().filter(p -> (int) p.get("resolution") > 0).collect(Collectors.toList());
                bot.event("botstate", obj("text", r.text("state")));
                bot.message("You said: \"" + message + "\".");
                if (posts.isEmpty()) {
                    bot.message("I found no fault finder questions about that. You could ask the community.");
                    bot.event("botaction", obj("text", "Contact support", "url", "gasapp://boiler_bot/go_to_support"));
                } else {
                    bot.event("botfault", obj("id", bot.nextId(), "text", "These fault finder questions look similar:",
                            "posts", posts.stream().limit(3).map(p -> {
                                Map<String, Object> answer = st.find("knowledge_comments", (int) p.get("resolution"));
                                return obj("id", p.get("id"), "givenName", answer.get("givenName"), "familyName", answer.get("familyName"),
                                        "questionBody", p.get("body"), "body", answer.get("body"), "dateCreated", p.get("dateCreated"),
                                        "postGivenName", p.get("givenName"), "postFamilyName", p.get("familyName"));
                            }).collect(Collectors.toList())));
                }
                bot.event("botinput", obj("type", "text"));
            } else if (r.str("state") != null) {
                // Any other option picked after the greeting: its label came as the value.
                bot.event("botstate", obj("text", r.text("state")));
                bot.message("OK. Describe the fault and I will look for answers.");
                bot.event("botinput", obj("type", "text"));
            } else {
                bot.event("botstate", obj("text", "greeted"));
                bot.event("botimage", obj("url", "gasapp://boiler_bot/default"));
                bot.message("Hello " + a.givenName + ", I am BoilerBot. Which boiler are you working on?");
                bot.event("botinput", obj("type", "options", "id", bot.nextId(), "options", Arrays.asList(
                        obj("id", "boiler_id", "label", "Choose my boiler"), obj("id", "no_boiler", "label", "Just ask a question"))));
            }
            return bot.end();
        });
    }

    // ---- seeding, for a test's own calls ----

    /** A question asked by this account about this appliance row (ToolboxEndpoints.addManual), or none. */
    public static Map<String, Object> addQuestion(StandInServer s, String email, String title, String body, Map<String, Object> appliance) {
        synchronized (s.state()) {
            return question(s.state(), s.account(email), title, body, appliance, false);
        }
    }

    /** A comment by this account on a question (parentId 0), or a reply to one of its comments. */
    public static Map<String, Object> addComment(StandInServer s, String email, int postId, int parentId, String body) {
        synchronized (s.state()) {
            return comment(s, s.account(email), postRow(s.state(), postId), parentId, body);
        }
    }

    static Map<String, Object> comment(StandInServer s, State.Account a, Map<String, Object> p, int parentId, String body) {
        State st = s.state();
        Map<String, Object> c = st.insert("knowledge_comments", a.id, "postId", p.get("id"), "parentId", parentId,
                "body", body, "accepted", false, "thankedBy", new ArrayList<Integer>());
        c.put("dateCreated", c.get("created"));
        c.putAll(author(a, false));
        p.put("unanswered", false);
        int commentId = (int) c.get("id");
        // Everyone subscribed to the question, but the commenter, gets a "fault" notification.
        for (Map<String, Object> sub : new ArrayList<>(st.table("knowledge_subscriptions")))
            if (Objects.equals(sub.get("postId"), p.get("id")) && !Objects.equals(sub.get("userId"), a.id))
                CommunityEndpoints.notify(st, (int) sub.get("userId"), a.id, a.givenName + " " + a.familyName + " replied: " + body,
                        "fault", (int) p.get("id"), commentId, null);
        subscribe(st, a, (int) p.get("id"));
        return c;
    }

    static Map<String, Object> question(State st, State.Account a, String title, String body, Map<String, Object> appliance, boolean anon) {
        Map<String, Object> p = st.insert("knowledge_posts", a.id, "title", title, "body", body, "typeId", 0, "brandId", 0,
                "applianceId", 0, "anon", anon, "unanswered", true, "resolution", 0);
        if (appliance != null) {
            p.put("typeId", appliance.get("typeId"));
            p.put("brandId", appliance.get("brandId"));
            p.put("applianceId", appliance.get("id"));
            p.put("applianceType", appliance.get("type"));
            p.put("applianceBrand", appliance.get("make"));
            p.put("applianceName", appliance.get("model"));
            p.put("pdfID", String.valueOf(appliance.get("pdfId")));
        }
        p.put("dateCreated", p.get("created"));
        p.putAll(author(a, anon));
        subscribe(st, a, (int) p.get("id"));
        return p;
    }

    /** A fault-finder video for a brand's appliances. */
    public static Map<String, Object> addVideo(StandInServer s, int brandId, String title) {
        synchronized (s.state()) {
            return s.state().insert("ff_videos", 0, "brandId", brandId, "title", title, "category", "Fault finding",
                    "description", title, "videoURL", s.url() + "/files/video.mp4", "thumbURL", s.url() + "/files/thumb.jpg");
        }
    }

    /** Makes the next BoilerBot message answer with an error event (a busy service). */
    public static void failNextBotMessage(StandInServer s) {
        synchronized (s.state()) { s.state().insert("bot_outages", 0); }
    }

    // ---- helpers ----

    /** Builds the streamed answer: each event is an event line and a data line, then a blank line. */
    static final class Bot {
        private final StringBuilder out = new StringBuilder();
        private final Gson gson = new Gson();
        private int ids;

        String nextId() { return "bb-" + System.nanoTime() + "-" + (++ids); }

        void event(String name, Map<String, Object> data) {
            out.append("event: ").append(name).append('\n').append("data: ").append(gson.toJson(data)).append("\n\n");
        }

        /** One chat message, streamed in chunks of a few words under one id. */
        void message(String text) {
            String id = nextId();
            String[] words = text.split(" ");
            for (int i = 0; i < words.length; i += 3) {
                String chunk = String.join(" ", Arrays.copyOfRange(words, i, Math.min(words.length, i + 3)));
                event("botmessage", obj("id", id, "text", (i == 0 ? "" : " ") + chunk));
            }
        }

        StandInServer.Raw error(String text) {
            event("boterror", obj("text", text));
            return end();
        }

        StandInServer.Raw end() {
            event("botend", obj());
            return new StandInServer.Raw(out.toString().getBytes(StandardCharsets.UTF_8), "text/event-stream; charset=utf-8");
        }
    }

    /** Questions whose title or body holds a word (4+ letters) of the message. */
    static List<Map<String, Object>> matching(State st, String message) {
        List<String> words = Arrays.stream(message.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")).filter(w -> w.length() >= 4).collect(Collectors.toList());
        return st.table("knowledge_posts").stream().filter(p -> {
            String text = (p.get("title") + " " + p.get("body")).toLowerCase(Locale.ROOT);
            return words.stream().anyMatch(text::contains);
        }).collect(Collectors.toList());
    }

    static Map<String, Object> postRow(State st, int id) {
        Map<String, Object> p = st.find("knowledge_posts", id);
        if (p == null) throw new StandInServer.Fail("This question no longer exists");
        return p;
    }

    static boolean subscribed(State st, State.Account a, Object postId) {
        return st.rows("knowledge_subscriptions", a.id).stream().anyMatch(x -> Objects.equals(x.get("postId"), postId));
    }

    static void subscribe(State st, State.Account a, int postId) {
        if (!subscribed(st, a, postId)) st.insert("knowledge_subscriptions", a.id, "postId", postId);
    }

    static Map<String, Object> author(State.Account a, boolean anon) {
        return obj("givenName", anon ? "Anonymous" : a.givenName, "familyName", anon ? "" : a.familyName,
                "profileImage", anon ? null : a.profilePictureUrl, "profileImageThumb", anon ? null : a.profilePictureUrl,
                "isInstaller", a.isInstaller, "isBreakdown", a.isBreakdown, "isMisc", a.isMisc, "isApprentice", a.isApprentice,
                "hasValidGasCard", a.hasValidGasCard ? 1 : 0, "isPremium", a.premium);
    }

    static Object edit(State st, Map<String, Object> row, State.Account a, String body) {
        if (row == null || !Objects.equals(row.get("userId"), a.id)) return fail("You can only edit your own posts");
        if (body.isBlank()) return fail("Please write something");
        row.put("body", body);
        return ok(row.get("id"));
    }

    static List<Map<String, Object>> comments(State st, Object postId) {
        return st.table("knowledge_comments").stream().filter(c -> Objects.equals(c.get("postId"), postId)).collect(Collectors.toList());
    }

    static List<Object> images(State st, String key, Object id) {
        return st.table("knowledge_images").stream().filter(i -> Objects.equals(i.get(key), id))
                .map(i -> obj("id", i.get("id"), "thumb", i.get("url"), "image", i.get("url"))).collect(Collectors.toList());
    }

    /** KnowledgebasePost as the app reads it; with its comments (replies nested) when asked. */
    static Map<String, Object> post(State st, Map<String, Object> p, State.Account a, boolean withComments) {
        Map<String, Object> out = new LinkedHashMap<>(p);
        out.remove("created");
        out.remove("unanswered");
        List<Map<String, Object>> all = comments(st, p.get("id"));
        out.put("own_post", Objects.equals(p.get("userId"), a.id) ? 1 : 0);
        out.put("subscribed", subscribed(st, a, p.get("id")));
        out.put("commentCount", all.size());
        out.put("likeCount", 0);
        out.put("images", images(st, "postId", p.get("id")));
        if (withComments) out.put("comments", commentTree(st, all, 0, a));
        return out;
    }

    static List<Object> commentTree(State st, List<Map<String, Object>> all, int parentId, State.Account a) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : all) {
            if (!Objects.equals(c.get("parentId"), parentId)) continue;
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.remove("created");
            m.remove("thankedBy");
            m.remove("accepted");
            m.put("own_comment", Objects.equals(c.get("userId"), a.id) ? 1 : 0);
            m.put("isResolution", Boolean.TRUE.equals(c.get("accepted")) ? 1 : 0);
            m.put("thanked", ((List<?>) c.get("thankedBy")).contains(a.id) ? 1 : 0);
            m.put("images", images(st, "commentId", c.get("id")));
            m.put("comments", commentTree(st, all, (int) c.get("id"), a));
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> postsFor(State st, int make, int model, String pdfId) {
        return st.table("knowledge_posts").stream().filter(p -> make > 0 && model > 0
                ? Objects.equals(p.get("brandId"), make) && Objects.equals(p.get("applianceId"), model)
                : pdfId.equals(p.get("pdfID"))).collect(Collectors.toList());
    }

    static Object brandOfPdf(State st, String pdfId) {
        Map<String, Object> a = ToolboxEndpoints.applianceByPdf(st, pdfId.isEmpty() ? null : Integer.valueOf(pdfId.trim()));
        return a == null ? null : a.get("brandId");
    }

    static List<Object> videosFor(State st, Object brandId) {
        return st.table("ff_videos").stream().filter(v -> brandId != null && Objects.equals(v.get("brandId"), brandId))
                .map(FaultFinderEndpoints::video).collect(Collectors.toList());
    }

    static Map<String, Object> video(Map<String, Object> v) {
        return obj("id", v.get("id"), "title", v.get("title"), "category", v.get("category"), "description", v.get("description"),
                "videoURL", v.get("videoURL"), "thumbURL", v.get("thumbURL"));
    }
}
