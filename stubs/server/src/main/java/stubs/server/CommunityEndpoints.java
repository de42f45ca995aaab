/*
 * Part of the stand-in for the app's backend, which cannot be had here: the community endpoints
 * (breaktime/*, the notifications, horrorshow/*, talentshow/*, liveVideo/* beyond the list,
 * feeds/*, jobs/*, competition/submitAnswer, massiveDeals/*, learning/*), answered as
 * json.breaktime, json.horrorshow, json.livelounge, json.newsroom, json.massiveDeals and
 * json.sterling read them. Everything is kept in the State tables, rows owned by their author:
 *   breaktime_posts {body, images[{id,image,thumb}], likes[userId], subscribers[userId]}
 *   breaktime_videos {type VIDEO: title, description, videoId, thumbnailUrl | type INLINE_VIDEO: publicFullPath, autoplay}
 *   breaktime_comments {postId, parentId, body, images}, breaktime_reports {postId, commentId, reason}
 *   notifications {recipient = userId, fromUserId, postId, commentId, message, notificationType, link, read}
 *   horror_submissions / talent_submissions {location, description, image{id,image,thumb}, likes[userId], ratings{userId:n}}
 *   live_videos (LiveLoungeItem's fields) + video_questions {videoId, question} + video_watching {videoId}
 *   news / jobs {title, description, publishDate, linkUrl}
 *   massive_deals (MassiveDeal's fields, merchantId) + merchants (Merchant's fields), deal_votes {dealId, rating +1|-1}
 *   learning_categories {name}, learning_questions {question, categoryId, answers[{id,answer,isCorrect}]},
 *   learning_answers {questionId, answerId, correct}; competition_answers {competitionId, answerId}
 * A comment notifies the post's author and its subscribers (not the commenter).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;

public final class CommunityEndpoints {

    static final int PAGE = 10;

    static void register(StandInServer s) {
        State st = s.state();
        breaktime(s, st);
        notifications(s, st);
        show(s, st, "horrorshow", "horror_submissions");
        show(s, st, "talentshow", "talent_submissions");
        other(s, st);
    }

    // ---- Break Time ----

    private static void breaktime(StandInServer s, State st) {
        // Newest first; afterId > 0 continues below that id. lastPostId 0 means no more pages.
        s.auth("breaktime/getPostsAndKnowledgebaseAndHorrorShowAndTalentShow", (r, a) -> {
            int after = r.num("afterId", -1);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : st.table("breaktime_posts")) all.add(post(st, p, a, false));
            for (Map<String, Object> p : st.table("horror_submissions")) all.add(showAsPost(st, p, a, "HORROR"));
            for (Map<String, Object> p : st.table("talent_submissions")) all.add(showAsPost(st, p, a, "TALENT"));
            for (Map<String, Object> p : st.table("breaktime_videos")) all.add(new LinkedHashMap<>(p));
            all.removeIf(p -> after > 0 && (int) p.get("id") >= after);
            all.sort(Comparator.comparing((Map<String, Object> p) -> (int) p.get("id")).reversed());
            List<Map<String, Object>> page = all.subList(0, Math.min(PAGE, all.size()));
            int last = all.size() > PAGE ? (int) page.get(page.size() - 1).get("id") : 0;
            return obj("success", true, "data", page, "highlights", new ArrayList<>(), "lastPostId", last,
                    "showDeals", 1, "notBehindPaywall", true);
        });

        s.auth("breaktime/getPost", (r, a) -> {
            Map<String, Object> p = st.find("breaktime_posts", r.num("postId", -1));
            if (p == null) return fail("This post is no longer available");
            return ok(post(st, p, a, true));
        });

        s.auth("breaktime/subscribedPostIds", (r, a) -> ok(st.table("breaktime_posts").stream()
                .filter(p -> ids(p, "subscribers").contains(a.id)).map(p -> p.get("id")).collect(Collectors.toList())));

        s.auth("breaktime/subscribeToPost", (r, a) -> {
            List<Integer> subs = ids(needPost(st, r), "subscribers");
            if (!subs.contains(a.id)) subs.add(a.id);
            return ok("You will be notified of new replies");
        });

        s.auth("breaktime/unsubscribeFromPost", (r, a) -> {
            ids(needPost(st, r), "subscribers").remove(Integer.valueOf(a.id));
            return ok("You will no longer be notified of replies");
        });

        s.auth("breaktime/submitPost", (r, a) -> {
            if (r.text("body").isBlank()) return fail("Please write something to post");
            Map<String, Object> p = st.insert("breaktime_posts", a.id, "body", r.str("body"), "type", "BREAKTIME",
                    "images", new ArrayList<>(), "likes", new ArrayList<Integer>(), "subscribers", new ArrayList<>(List.of(a.id)));
            return ok(p.get("id"));
        });

        s.auth("breaktime/uploadImage", (r, a) -> {
            Map<String, Object> p = needPost(st, r);
            if (!Objects.equals(p.get("userId"), a.id)) return fail("You can only add pictures to your own posts");
            if (r.file("image") == null) return fail("No picture was received");
            images(p).add(image(st, r.file("image")));
            return ok("Image uploaded");
        });

        s.auth("breaktime/submitComment", (r, a) -> {
            Map<String, Object> p = needPost(st, r);
            if (r.text("body").isBlank()) return fail("Please write a comment");
            int parent = r.num("parentId", 0);
            if (parent > 0 && st.find("breaktime_comments", parent) == null) return fail("That comment is no longer available");
            Map<String, Object> c = st.insert("breaktime_comments", a.id, "postId", p.get("id"), "parentId", parent,
                    "body", r.str("body"), "images", new ArrayList<>());
            Set<Integer> told = new HashSet<>(ids(p, "subscribers"));
            told.add((Integer) p.get("userId"));
            told.remove(a.id);
            for (int to : told) {
                notify(st, to, a.id, a.givenName + " " + a.familyName + " replied: " + r.str("body"), "breaktime",
                        (int) p.get("id"), (int) c.get("id"), null);
            }
            return ok(c.get("id"));
        });

        // postId holds the comment's id here.
        s.auth("breaktime/uploadCommentImage", (r, a) -> {
            Map<String, Object> c = st.find("breaktime_comments", r.num("postId", -1));
            if (c == null || !Objects.equals(c.get("userId"), a.id)) return fail("That comment is not yours");
            if (r.file("image") == null) return fail("No picture was received");
            images(c).add(image(st, r.file("image")));
            return obj("success", true, "images", images(c));
        });

        s.auth("breaktime/updatePostBody", (r, a) -> {
            Map<String, Object> p = needPost(st, r);
            if (!Objects.equals(p.get("userId"), a.id)) return fail("You can only edit your own posts");
            if (r.text("body").isBlank()) return fail("Please write something to post");
            p.put("body", r.str("body"));
            return ok(p.get("id"));
        });

        s.auth("breaktime/updateCommentBody", (r, a) -> {
            Map<String, Object> c = st.find("breaktime_comments", r.num("commentId", -1));
            if (c == null || !Objects.equals(c.get("userId"), a.id)) return fail("You can only edit your own comments");
            if (r.text("body").isBlank()) return fail("Please write a comment");
            c.put("body", r.str("body"));
            return ok(c.get("id"));
        });

        s.auth("breaktime/deletePostImage", (r, a) -> ok(deleteImage(st, "breaktime_posts", r.num("imageId", -1), a)));
        s.auth("breaktime/deleteCommentImage", (r, a) -> ok(deleteImage(st, "breaktime_comments", r.num("imageId", -1), a)));

        s.auth("breaktime/reportPost", (r, a) -> {
            if (r.text("reason").isBlank()) return fail("Please give a reason");
            st.insert("breaktime_reports", a.id, "postId", r.num("post", 0), "commentId", r.num("comment", 0), "reason", r.str("reason"));
            return ok("Thank you, the post has been reported");
        });

        // The post id is the last part of the path.
        s.auth("breaktime/toggleLike/*", (r, a) -> {
            Map<String, Object> p = st.find("breaktime_posts", Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1)));
            if (p == null) return fail("This post is no longer available");
            List<Integer> likes = ids(p, "likes");
            boolean liked = !likes.remove(Integer.valueOf(a.id));
            if (liked) likes.add(a.id);
            return ok(obj("postId", p.get("id"), "likeStatus", liked, "likeCount", likes.size()));
        });

        // The @tags are the members' names.
        s.auth("breaktime/getTags", (r, a) -> obj("success", true, "tags", st.accounts.values().stream()
                .map(u -> obj("id", u.id, "tag", u.givenName + u.familyName)).collect(Collectors.toList())));
    }

    /** A Break Time post as data.breaktime.BreaktimePost reads it (with its comments when full). */
    static Map<String, Object> post(State st, Map<String, Object> p, State.Account viewer, boolean full) {
        int id = (int) p.get("id");
        List<Map<String, Object>> comments = st.table("breaktime_comments").stream()
                .filter(c -> Objects.equals(c.get("postId"), id)).collect(Collectors.toList());
        Map<String, Object> m = author(st, p, viewer);
        m.putAll(obj("id", id, "type", "BREAKTIME", "body", p.get("body"), "dateCreated", p.get("created"),
                "images", images(p), "likeCount", ids(p, "likes").size(), "liked", ids(p, "likes").contains(viewer.id),
                "subscribed", ids(p, "subscribers").contains(viewer.id), "commentCount", comments.size(),
                "own_post", Objects.equals(p.get("userId"), viewer.id) ? 1 : 0));
        if (full) {
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> c : comments) {
                if ((int) c.get("parentId") > 0) continue;
                Map<String, Object> cm = comment(st, c, viewer);
                cm.put("comments", comments.stream().filter(x -> Objects.equals(x.get("parentId"), c.get("id")))
                        .map(x -> comment(st, x, viewer)).collect(Collectors.toList()));
                top.add(cm);
            }
            m.put("comments", top);
        }
        return m;
    }

    private static Map<String, Object> comment(State st, Map<String, Object> c, State.Account viewer) {
        Map<String, Object> m = author(st, c, viewer);
        m.putAll(obj("id", c.get("id"), "body", c.get("body"), "dateCreated", c.get("created"), "images", images(c),
                "own_comment", Objects.equals(c.get("userId"), viewer.id) ? 1 : 0, "comments", new ArrayList<>()));
        return m;
    }

    /** The author's fields every post and comment carries. */
    private static Map<String, Object> author(State st, Map<String, Object> row, State.Account viewer) {
        State.Account u = st.accounts.get((Integer) row.get("userId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", row.get("userId"));
        if (u != null) {
            m.putAll(obj("givenName", u.givenName, "familyName", u.familyName, "profileImage", u.profilePictureUrl,
                    "profileImageThumb", u.profilePictureUrl, "userType", st.subState(u), "isPremium", u.premium,
                    "isInstaller", u.isInstaller, "isBreakdown", u.isBreakdown, "isMisc", u.isMisc,
                    "isApprentice", u.isApprentice, "hasValidGasCard", u.hasValidGasCard ? 1 : 0));
        }
        return m;
    }

    private static Map<String, Object> showAsPost(State st, Map<String, Object> p, State.Account viewer, String type) {
        Map<String, Object> m = author(st, p, viewer);
        m.putAll(obj("id", p.get("id"), "type", type, "dateCreated", p.get("created"), "description", p.get("description"),
                "location", p.get("location"), "image", p.get("image"), "rating", String.valueOf(average(p)),
                "userRating", String.valueOf(ratings(p).getOrDefault(String.valueOf(viewer.id), 0))));
        return m;
    }

    private static Map<String, Object> needPost(State st, Req r) {
        Map<String, Object> p = st.find("breaktime_posts", r.num("postId", -1));
        if (p == null) throw new StandInServer.Fail("This post is no longer available");
        return p;
    }

    private static boolean deleteImage(State st, String table, int imageId, State.Account a) {
        for (Map<String, Object> row : st.table(table)) {
            if (images(row).removeIf(i -> Objects.equals(i.get("id"), imageId))) {
                if (!Objects.equals(row.get("userId"), a.id)) throw new StandInServer.Fail("You can only remove your own pictures");
                return true;
            }
        }
        throw new StandInServer.Fail("That picture is no longer available");
    }

    // ---- Notifications ----

    private static void notifications(StandInServer s, State st) {
        s.auth("breaktime/getBreakAndFaultNotificationsForUser", (r, a) -> {
            int after = r.num("afterId", -1);
            List<Map<String, Object>> mine = st.rows("notifications", a.id).stream()
                    .filter(n -> after <= 0 || (int) n.get("id") < after)
                    .sorted(Comparator.comparing((Map<String, Object> n) -> (int) n.get("id")).reversed())
                    .collect(Collectors.toList());
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> n : mine.subList(0, Math.min(PAGE, mine.size()))) {
                State.Account from = st.accounts.get((Integer) n.get("fromUserId"));
                page.add(obj("id", n.get("id"), "postId", n.get("postId"), "commentId", n.get("commentId"),
                        "fromUserId", n.get("fromUserId"), "fromName", from == null ? null : from.givenName + " " + from.familyName,
                        "profileImage", from == null ? null : from.profilePictureUrl, "profileImageThumb", from == null ? null : from.profilePictureUrl,
                        "read", Boolean.TRUE.equals(n.get("read")) ? 1 : 0, "createdAt", n.get("created"), "message", n.get("message"),
                        "notificationType", n.get("notificationType"), "link", n.get("link")));
            }
            int last = mine.size() > PAGE ? (int) page.get(page.size() - 1).get("id") : 0;
            return obj("success", true, "data", page, "lastPostId", last);
        });

        s.auth("breaktime/markBreaktimeNotificationRead", (r, a) -> {
            mine(st, "notifications", a, r.num("notificationID", -1)).put("read", true);
            return ok("Marked as read");
        });

        s.auth("breaktime/deleteBreaktimeNotification", (r, a) -> {
            st.table("notifications").remove(mine(st, "notifications", a, r.num("notificationID", -1)));
            return ok("Notification deleted");
        });

        s.auth("breaktime/deleteAllBreaktimeNotifications", (r, a) -> {
            st.table("notifications").removeIf(n -> Objects.equals(n.get("userId"), a.id));
            return ok("All notifications deleted");
        });
    }

    /** A notification for the account userId (its owner); link may be null. */
    public static Map<String, Object> notify(State st, int userId, int fromUserId, String message, String type,
                                             int postId, int commentId, String link) {
        return st.insert("notifications", userId, "fromUserId", fromUserId, "message", message, "notificationType", type,
                "postId", postId, "commentId", commentId, "link", link, "read", false);
    }

    // ---- Horror Show / Talent Show ----

    private static void show(StandInServer s, State st, String path, String table) {
        // topItemId first, then newest first; afterId > 0 continues below that id.
        s.auth(path + "/getPosts", (r, a) -> {
            int after = r.num("afterId", -1), count = r.num("count", PAGE), top = r.num("topItemId", -1);
            List<Map<String, Object>> rows = st.table(table).stream().filter(p -> p.get("image") != null)
                    .filter(p -> after <= 0 || (int) p.get("id") < after)
                    .sorted(Comparator.comparing((Map<String, Object> p) -> (int) p.get("id")).reversed())
                    .collect(Collectors.toList());
            if (after <= 0) rows.stream().filter(p -> Objects.equals(p.get("id"), top)).findFirst().ifPresent(p -> {
                rows.remove(p);
                rows.add(0, p);
            });
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : rows.subList(0, Math.min(count, rows.size()))) {
                Map<String, Object> m = author(st, p, a);
                m.putAll(obj("id", p.get("id"), "dateSubmitted", p.get("created"), "location", p.get("location"),
                        "description", p.get("description"), "image", p.get("image"), "likes", ids(p, "likes").size(),
                        "userLiked", ids(p, "likes").contains(a.id), "rating", average(p),
                        "userRating", ratings(p).getOrDefault(String.valueOf(a.id), 0)));
                out.add(m);
            }
            return ok(out);
        });

        s.auth(path + "/submitLike", (r, a) -> {
            List<Integer> likes = ids(needEntry(st, table, r), "likes");
            if (likes.contains(a.id)) return fail("You already like this");
            likes.add(a.id);
            return ok();
        });

        s.auth(path + "/removeLike", (r, a) -> {
            if (!ids(needEntry(st, table, r), "likes").remove(Integer.valueOf(a.id))) return fail("You do not like this yet");
            return ok();
        });

        s.auth(path + "/submitPost", (r, a) -> {
            if (r.text("location").isBlank() || r.text("description").isBlank()) return fail("Please give a location and a description");
            return ok(st.insert(table, a.id, "location", r.str("location"), "description", r.str("description"),
                    "likes", new ArrayList<Integer>(), "ratings", new LinkedHashMap<String, Integer>()).get("id"));
        });

        // The entry shows once its picture has arrived.
        s.auth(path + "/uploadImage", (r, a) -> {
            Map<String, Object> p = needEntry(st, table, r);
            if (!Objects.equals(p.get("userId"), a.id)) return fail("You can only add pictures to your own entries");
            if (r.file("image") == null) return fail("No picture was received");
            p.put("image", image(st, r.file("image")));
            return ok("Image uploaded");
        });

        s.auth(path + "/submitRating", (r, a) -> {
            Map<String, Object> p = needEntry(st, table, r);
            int rating = r.num("rating", 0);
            if (rating < 1 || rating > 5) return fail("Please rate from 1 to 5");
            ratings(p).put(String.valueOf(a.id), rating);
            return ok(average(p));
        });
    }

    private static Map<String, Object> needEntry(State st, String table, Req r) {
        Map<String, Object> p = st.find(table, r.num("postId", -1));
        if (p == null) throw new StandInServer.Fail("This entry is no longer available");
        return p;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> ratings(Map<String, Object> p) {
        return (Map<String, Integer>) p.computeIfAbsent("ratings", k -> new LinkedHashMap<String, Integer>());
    }

    private static float average(Map<String, Object> p) {
        return (float) ratings(p).values().stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    // ---- Live Lounge, News, Jobs, Competition, Massive Deals, Learning ----

    private static void other(StandInServer s, State st) {
        s.auth("liveVideo/watching", (r, a) -> {
            if (st.find("live_videos", r.num("videoID", -1)) == null) return fail("That video is not available");
            st.insert("video_watching", a.id, "videoId", r.num("videoID", -1));
            return ok();
        });

        s.auth("liveVideo/submitQuestion", (r, a) -> {
            if (st.find("live_videos", r.num("videoID", -1)) == null) return fail("That video is not available");
            if (r.text("question").isBlank()) return fail("Please write your question");
            st.insert("video_questions", a.id, "videoId", r.num("videoID", -1), "question", r.str("question"));
            return ok();
        });

        pages(s, st, "feeds/getData", "news");
        pages(s, st, "jobs/getData", "jobs");

        s.auth("competition/submitAnswer", (r, a) -> {
            Map<String, Object> c = st.find("competitions", r.num("competitionId", -1));
            if (c == null) return fail("That competition has closed");
            st.table("competition_answers").removeIf(x -> Objects.equals(x.get("userId"), a.id) && Objects.equals(x.get("competitionId"), c.get("id")));
            st.insert("competition_answers", a.id, "competitionId", c.get("id"), "answerId", r.num("answerId", 0));
            return ok("Your answer has been entered");
        });

        // Deals within their radius of the given place (all when no place is given), nearest first, 20 a page.
        s.auth("massiveDeals/getMassiveDeals", (r, a) -> {
            boolean here = r.str("latitude") != null && r.str("longitude") != null;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : st.table("massive_deals")) {
                Map<String, Object> m = new LinkedHashMap<>(d);
                if (here) {
                    double km = km(r.dbl("latitude"), r.dbl("longitude"), num(d.get("latitude")), num(d.get("longitude")));
                    if (km * 1000 > num(d.get("radiusMetres"))) continue;
                    m.put("distance", km);
                }
                m.put("karmaCache", karma(st, (int) d.get("id")));
                // The caller's vote as the app sends it: 2 up, 1 down, 0 none.
                m.put("userScore", st.rows("deal_votes", a.id).stream().filter(v -> Objects.equals(v.get("dealId"), d.get("id")))
                        .mapToInt(v -> (int) v.get("rating") > 0 ? 2 : 1).findFirst().orElse(0));
                m.put("merchant", st.find("merchants", ((Number) d.get("merchantId")).intValue()));
                out.add(m);
            }
            out.sort(Comparator.comparing(m -> num(m.getOrDefault("distance", 0))));
            int from = Math.min((Math.max(1, r.num("page", 1)) - 1) * 20, out.size());
            return ok(out.subList(from, Math.min(from + 20, out.size())));
        });

        s.auth("massiveDeals/rateMassiveDeal", (r, a) -> {
            int id = r.num("massiveDealId", -1), rating = r.num("rating", 0);
            if (st.find("massive_deals", id) == null) return fail("That deal has ended");
            // The app sends 2 for up and 1 for down; a member's later vote replaces the earlier one.
            if (rating != 1 && rating != 2) return fail("Vote up or down");
            st.table("deal_votes").removeIf(v -> Objects.equals(v.get("userId"), a.id) && Objects.equals(v.get("dealId"), id));
            st.insert("deal_votes", a.id, "dealId", id, "rating", rating == 2 ? 1 : -1);
            return ok(obj("massiveDealId", id, "karmaCache", karma(st, id)));
        });

        s.auth("learning/getQuestionCategories", (r, a) -> ok(st.table("learning_categories")));

        s.auth("learning/getRandomQuestions", (r, a) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> q : st.table("learning_questions")) all.add(question(st, q));
            Collections.shuffle(all);
            return ok(all.subList(0, Math.min(PAGE, all.size())));
        });

        // Answers come marked isCorrect: the app keeps them and marks the user's picks itself.
        s.auth("learning/getQuestionsForCategory", (r, a) -> ok(st.table("learning_questions").stream()
                .filter(q -> Objects.equals(q.get("categoryId"), r.num("categoryId", -1)))
                .map(q -> question(st, q)).collect(Collectors.toList())));

        // Premium members only; answers [{questionId, answerId}].
        s.auth("learning/storeUserAnswers", (r, a) -> {
            if (!a.premium) return fail("Marking answers is for premium members");
            List<Map<String, Double>> answers = new Gson().fromJson(r.text("answers"), new TypeToken<List<Map<String, Double>>>() { }.getType());
            if (answers == null || answers.isEmpty()) return fail("Please answer at least one question");
            for (Map<String, Double> ans : answers) {
                int qid = ans.get("questionId").intValue(), aid = ans.get("answerId").intValue();
                Map<String, Object> q = st.find("learning_questions", qid);
                boolean correct = q != null && answersOf(q).stream().anyMatch(x -> Objects.equals(x.get("id"), aid) && num(x.get("isCorrect")) == 1);
                st.insert("learning_answers", a.id, "questionId", qid, "answerId", aid, "correct", correct);
            }
            return ok();
        });
    }

    /** A paged list (news, jobs) as NewsRoomItemResponse reads it: page 1 is the newest ten. */
    private static void pages(StandInServer s, State st, String path, String table) {
        s.auth(path, (r, a) -> {
            int page = Math.max(1, r.num("page", 1));
            List<Map<String, Object>> rows = new ArrayList<>(st.table(table));
            Collections.reverse(rows);
            int from = Math.min((page - 1) * PAGE, rows.size()), to = Math.min(from + PAGE, rows.size());
            return obj("success", true, "data", rows.subList(from, to), "nextPage", to < rows.size() ? page + 1 : page);
        });
    }

    private static Map<String, Object> question(State st, Map<String, Object> q) {
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Map<String, Object> x : answersOf(q)) {
            answers.add(obj("id", x.get("id"), "questionId", q.get("id"), "answer", x.get("answer"), "isCorrect", x.get("isCorrect")));
        }
        Map<String, Object> cat = st.find("learning_categories", ((Number) q.getOrDefault("categoryId", -1)).intValue());
        return obj("id", q.get("id"), "question", q.get("question"), "category", cat == null ? null : cat.get("name"), "answers", answers);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> answersOf(Map<String, Object> q) {
        return (List<Map<String, Object>>) q.getOrDefault("answers", new ArrayList<>());
    }

    private static int karma(State st, int dealId) {
        return st.table("deal_votes").stream().filter(v -> Objects.equals(v.get("dealId"), dealId)).mapToInt(v -> (int) v.get("rating")).sum();
    }

    // ---- shared helpers ----

    static Map<String, Object> image(State st, State.Upload u) {
        String url = st.store(u);
        return obj("id", st.nextId(), "image", url, "thumb", url);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> images(Map<String, Object> row) {
        return (List<Map<String, Object>>) row.computeIfAbsent("images", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static List<Integer> ids(Map<String, Object> row, String key) {
        return (List<Integer>) row.computeIfAbsent(key, k -> new ArrayList<Integer>());
    }

    static Map<String, Object> mine(State st, String table, State.Account a, int id) {
        Map<String, Object> row = st.find(table, id);
        if (row == null || !Objects.equals(row.get("userId"), a.id)) throw new StandInServer.Fail("That item is no longer available");
        return row;
    }

    static double num(Object o) { return o instanceof Number ? ((Number) o).doubleValue() : 0; }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
