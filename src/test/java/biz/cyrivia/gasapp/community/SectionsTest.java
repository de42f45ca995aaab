/*
 * Each test inserts rows into server tables, signs in as a premium member, reaches the screen
 * through the menu, then checks what the app stored on the server or the intent it started.
 * question() seeds the learning data, making one new category per call. One learning test switches
 * the member to free partway through to check that only the upsell then shows.
 */
package biz.cyrivia.gasapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.CalendarContract;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.competition.CompetitionFragment;
import biz.cyrivia.gasapp.fragment.livelounge.LiveLoungeFragment;
import biz.cyrivia.gasapp.fragment.livelounge.VideoDetailsFragment;
import biz.cyrivia.gasapp.fragment.newsroom.NewsRoomFragment;
import biz.cyrivia.gasapp.fragment.sterling.CategoryQuestionsFragment;
import biz.cyrivia.gasapp.fragment.sterling.LearningCategoriesFragment;
import biz.cyrivia.gasapp.fragment.sterling.LearningQuestionsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

/** Live Lounge, News and Learning from the Toolbox; the Competition from the main menu. */
public class SectionsTest extends CommunityTestBase {

    /**
     * Both taps go by the resources' visible strings, so the item must be on the Toolbox screen as
     * it opens.
     */
    private void openToolboxItem(int title) {
        tap(activity.getString(R.string.main_menu_toolbox_title));
        await(ToolboxFragment.class);
        tap(activity.getString(title));
    }

    @Test
    public void liveLoungeWatchAndAskAQuestion() {
        // isLive true marks the video live; the stream and thumbnails point at the test server.
        Map<String, Object> video = onServer(st -> st.insert("live_videos", 0, "video_title", "Flue gas analysis", "video_description",
                "Live from the workshop", "broadcaster", "Sam", "duration", 30, "youtube_url", server.url() + "/live",
                "start_date", "01/01/2020 10:00", "isLive", true, "thumbBig", server.url() + "/files/big.png",
                "thumbSmall", server.url() + "/files/small.png"));
        login(true);
        openToolboxItem(R.string.toolbox_live_lounge_title);
        await(LiveLoungeFragment.class);
        tap("Flue gas analysis");
        await(VideoDetailsFragment.class);
        // Opening the details records a watching row for me; any count above 0 passes.
        waitFor("watching ping", () -> onServer(st -> st.rows("video_watching", me.id).size() > 0));

        tap(view(R.id.btnAsk));
        type(R.id.etQuestion, "Which probe do you use?");
        tap(view(R.id.btnSubmit));
        waitFor("question stored", () -> onServer(st -> st.rows("video_questions", me.id).size() == 1));
        // The question is stored against the video opened, by the id insert gave it.
        assertEquals(video.get("id"), onServer(st -> st.rows("video_questions", me.id).get(0).get("videoId")));
    }

    @Test
    public void newsOpensItsLink() {
        onServer(st -> st.insert("news", 0, "title", "Gas Safe register changes", "description", "What changes in April",
                "publishDate", "2024-03-01 09:00:00", "linkUrl", "https://news.example/gas-safe"));
        login(true);
        openToolboxItem(R.string.main_menu_news_room);
        await(NewsRoomFragment.class);
        tap("Gas Safe register changes");
        // The news item opens no screen of its own; the started ACTION_VIEW intent carries the
        // item's link.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/gas-safe", browser.getDataString());
    }

    /** A question with answers Yellow (right), Blue and Green, in a new category. */
    private void question(String category, String text) {
        // Each call inserts a new category first and uses its id; the answer ids are fixed, so
        // calls repeat them.
        onServer(st -> st.insert("learning_questions", 0, "question", text, "categoryId", st.insert("learning_categories", 0, "name", category).get("id"),
                "answers", List.of(Map.of("id", 901, "answer", "Yellow", "isCorrect", 1), Map.of("id", 902, "answer", "Blue", "isCorrect", 0),
                        Map.of("id", 903, "answer", "Green", "isCorrect", 0))));
    }

    @Test
    public void liveLoungeAddsAComingVideoToTheCalendar() throws Exception {
        // isLive false with a start time still to come makes this a coming video with an
        // add-to-calendar button.
        onServer(st -> st.insert("live_videos", 0, "video_title", "Heat pumps Q&A", "video_description", "Bring your questions",
                "broadcaster", "Sam", "duration", 30, "youtube_url", server.url() + "/live", "start_date", "01/06/2030 19:00", "isLive", false,
                "thumbBig", server.url() + "/files/big.png", "thumbSmall", server.url() + "/files/small.png"));
        login(true);
        openToolboxItem(R.string.toolbox_live_lounge_title);
        await(LiveLoungeFragment.class);
        tap(row("Heat pumps Q&A").findViewById(R.id.btnAddToCalendar));
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Heat pumps Q&A", event.getStringExtra(CalendarContract.Events.TITLE));
        // The expected begin time is parsed here from the same start_date text, in the "dd/MM/yyyy
        // HH:mm" form with the default locale and zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse("01/06/2030 19:00").getTime(),
                event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void learningCategoryShowsItsQuestions() {
        question("Pipework", "What colour is a gas pipe?");
        question("Flues", "How high must a flue terminal be?");
        // A third category whose one question has only two answers.
        onServer(st -> st.insert("learning_questions", 0, "question", "Is a meter box vented?", "categoryId", st.insert("learning_categories", 0, "name", "Meters").get("id"),
                "answers", List.of(Map.of("id", 911, "answer", "Yes", "isCorrect", 1), Map.of("id", 912, "answer", "No", "isCorrect", 0))));
        login(true);
        openToolboxItem(R.string.learning_title);
        await(LearningQuestionsFragment.class);
        // A premium member sees the questions and no upsell button.
        assertFalse(activity.findViewById(R.id.btnPremium).isShown()); // a premium user sees the questions, no upsell
        tap(view(R.id.bt_browse));
        await(LearningCategoriesFragment.class);
        tap("Flues");
        await(CategoryQuestionsFragment.class);
        find("Flues: How high must a flue terminal be?");
        // A category's list shows only its own questions, labelled "category: question".
        assertNull(findNow("Pipework: What colour is a gas pipe?"));

        // A question with two answers: its third button, still showing "C", is tapped.
        activity.onBackPressed();
        await(LearningCategoriesFragment.class);
        tap("Meters");
        await(CategoryQuestionsFragment.class);
        // rb_c has no answer behind it here; the tap must leave this screen in place.
        tap(row("Meters: Is a meter box vented?").findViewById(R.id.rb_c));
        assertTrue(shown() instanceof CategoryQuestionsFragment);

        // Made free meanwhile: back on Learning, the upsell alone shows.
        server.setPremium(me.email, false);
        // Both the server and the app's stored status become free; two backs then return to
        // Learning, which must now show the upsell.
        PremiumUpgradeUtil.setUserPremiumStatus(activity, false);
        activity.onBackPressed();
        activity.onBackPressed();
        await(LearningQuestionsFragment.class);
        assertTrue(view(R.id.btnPremium).isShown());
        // None of the question list's parts show; only the upsell does.
        for (int id : new int[] {R.id.tv_instr, R.id.rv_items, R.id.bt_browse, R.id.bt_submit}) {
            assertFalse(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void learningMarksTheAnswers() {
        question("Pipework", "What colour is a gas pipe?");
        login(true);
        openToolboxItem(R.string.learning_title);
        await(LearningQuestionsFragment.class);
        // Rows on the main list are labelled "category - question"; rb_a is the first answer,
        // Yellow, the right one.
        RadioButton yellow = row("Pipework - What colour is a gas pipe?").findViewById(R.id.rb_a);
        // The answer is checked directly instead of tapped.
        yellow.setChecked(true);
        tap(view(R.id.bt_submit));
        waitFor("answers stored", () -> onServer(st -> st.rows("learning_answers", me.id).size() == 1));
        // Yellow was stored with isCorrect 1, so the saved answer is marked correct.
        assertEquals(true, onServer(st -> st.rows("learning_answers", me.id).get(0).get("correct")));
    }

    @Test
    public void learningSubmittedOfflineShowsAnError() {
        question("Pipework", "What colour is a gas pipe?");
        login(true);
        openToolboxItem(R.string.learning_title);
        await(LearningQuestionsFragment.class);
        ((RadioButton) row("Pipework - What colour is a gas pipe?").findViewById(R.id.rb_a)).setChecked(true);
        // A null active network makes the device look offline before submit is tapped.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(view(R.id.bt_submit));
        find("No network connection available");
        // After the error the loading overlay must be hidden, not left over the screen.
        assertFalse(activity.findViewById(R.id.flLoading).isShown());
    }

    @Test
    public void competitionDetailsAndTerms() {
        // Two answers with ids 1 and 2; an answer row for me with id 1 is stored next.
        Map<String, Object> van = onServer(st -> st.insert("competitions", 0, "title", "Win a van", "description", "Answer one question",
                "prizeDescription", "A new van", "question", "How many bars?", "image", server.url() + "/files/van.png",
                "dateStart", "2024-01-01 00:00:00", "dateEnd", "2030-01-01 00:00:00", "drawDate", "2030-01-02 00:00:00",
                "answers", List.of(Map.of("id", 1, "title", "Two"), Map.of("id", 2, "title", "Three"))));
        onServer(st -> st.insert("competition_answers", me.id, "competitionId", van.get("id"), "answerId", 1));
        login(true);
        tap(activity.getString(R.string.main_menu_comp_title));
        await(CompetitionFragment.class);
        find("How many bars?");
        // CheckBox is a TextView, so find returns the box itself and its checked state can be
        // read.
        assertTrue(((CheckBox) find("Two")).isChecked()); // the answer the server holds
        tap("Three");
        // Picking the other answer changes the stored answerId to 2, read from the first row for
        // me.
        waitFor("the new answer", () -> onServer(st -> Integer.valueOf(2).equals(st.rows("competition_answers", me.id).get(0).get("answerId"))));
        tap(view(R.id.btnTerms));
        // The terms open in the in-app web viewer.
        await(WebViewerFragment.class);
    }
}
