/*
 * Covers help and support from the account screen. It seeds help categories and questions on the
 * stub server and shows the answer page in a WebView. It then exercises the page's yes and no
 * links, the report form, the reply to support's answer, and search from the toolbar. Each test
 * that browses help first calls seedHelp, which creates the single category Forms and its one
 * question. Several tests back out inside a block that holds server.state(). They then check that
 * the app lands on the previous screen without crashing once the late answer or error is handled.
 */
package biz.cyrivia.gasapp.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.dialog.ThanksDialog;
import biz.cyrivia.gasapp.fragment.breaktime.NotificationsFragment;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.*;

/** Help and support: categories → questions → answer, the yes/no answers, search, report and reply. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTestBase {

    private void seedHelp() throws Exception {
        // The id returned by the first post ties the question to the new category.
        int category = serverPost("standin/addHelpCategory", "name", "Forms", "title", "Forms help").getAsJsonObject().get("id").getAsInt();
        serverPost("standin/addHelpQuestion", "categoryId", String.valueOf(category), "title", "How do I sign a form?",
                "html", "<p>Tap the signature box.</p><a href='https://yes/'>Yes</a><a href='https://no/'>No</a>");
    }

    /** The page's "yes"/"no" links, as the WebView reports a tap on them. */
    private void tapLink(String url) {
        WebView web = (WebView) view(R.id.webView);
        // The WebView does not follow links here, so a tap is simulated by calling its
        // WebViewClient's shouldOverrideUrlLoading. Waiting for loadDataWithBaseURL first means
        // the answer page has been loaded before the tap.
        waitFor("the answer page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The request describes a main-frame GET of url, tapped by the user, with no headers and
        // no redirect.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        settle();
    }

    private void openQuestionFromAccount() {
        openAccount();
        click(R.id.llReport);
        waitForScreen(HelpCategoryFragment.class);
        clickText("Forms");
        waitForScreen(HelpCategoryQuestionsFragment.class);
        clickText("How do I sign a form?");
        waitForScreen(HelpQuestionFragment.class);
    }

    @Test
    public void helpfulAnswerThanksAndReturnsToAccount() throws Exception {
        seedHelp();
        signIn("help@fitter.example");
        openQuestionFromAccount();
        // The answer HTML is loaded as data, so its text is checked in the last data handed to the
        // WebView.
        assertTrue(shadowOf((WebView) view(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Tap the signature box."));
        tapLink("https://yes/");
        // Yes shows a ThanksDialog under the tag _Thanks_dialog in the question fragment's child
        // manager, and the flow then returns to SettingsFragment.
        assertTrue(((HelpQuestionFragment) current()).getChildFragmentManager().findFragmentByTag("_Thanks_dialog") instanceof ThanksDialog);
        waitForScreen(SettingsFragment.class);
    }

    @Test
    public void unhelpfulAnswerReportsIssueThenSupportReplyIsAnswered() throws Exception {
        seedHelp();
        // The account is made premium on the stub before sign-in.
        server.setPremium(registered("report@fitter.example"), true);
        signInRegistered("report@fitter.example");
        openQuestionFromAccount();
        tapLink("https://no/");
        waitForScreen(ReportFormFragment.class);
        type(R.id.etDetails, "The signature box stays blank");
        click(R.id.btnSubmit);
        waitForDialog("Thanks, we have received your feedback");
        // The first help_feedback row is the ticket just filed, and its id is what
        // standin/answerFeedback answers below.
        List<Map<String, Object>> tickets = table("help_feedback");
        assertEquals("The signature box stays blank", tickets.get(0).get("description"));
        assertEquals("report@fitter.example", tickets.get(0).get("email"));

        // Support answers; the notification opens the reply screen.
        serverPost("standin/answerFeedback", "ticketId", String.valueOf(tickets.get(0).get("id")), "message", "Does it work after an update?");
        // Popping the whole back stack returns to the main menu. From there the notifications tile
        // opens the list that carries support's message.
        activity.popBackStack(null);
        waitForScreen(biz.cyrivia.gasapp.fragment.MainGridMenuFragment.class);
        clickTile(activity.getString(R.string.main_menu_notifs_title));
        waitForScreen(NotificationsFragment.class);
        clickText("Does it work after an update?");
        waitForScreen(IssueReplyFragment.class);
        type(R.id.etDetails, "Yes, fixed now");
        click(R.id.btnSubmit);
        // Replies land in help_feedback_replies, a separate table from the tickets.
        waitFor("the reply on the server", () -> !table("help_feedback_replies").isEmpty());
        assertEquals("Yes, fixed now", table("help_feedback_replies").get(0).get("description"));

        // A second reply, leaving before its answer arrives.
        waitForScreen(NotificationsFragment.class);
        clickText("Does it work after an update?");
        waitForScreen(IssueReplyFragment.class);
        type(R.id.etDetails, "Still fine a week on");
        // The submit and the back press run while server.state() is held, so the second reply is
        // answered after the reply screen has been left. A count of 2 confirms that it still
        // arrived.
        synchronized (server.state()) {
            click(R.id.btnSubmit);
            activity.onBackPressed();
            settle();
        }
        waitFor("the second reply on the server", () -> table("help_feedback_replies").size() == 2);
        settle();
        waitForScreen(NotificationsFragment.class);
    }

    @Test
    public void leavingCategoryWhileQuestionsLoadDoesNotCrash() throws Exception {
        seedHelp();
        signIn("leavecat@fitter.example");
        openAccount();
        click(R.id.llReport);
        waitForScreen(HelpCategoryFragment.class);
        waitFor("the categories", () -> text(current().requireView()).contains("Forms"));
        // The category is opened and left while the test holds server.state(), so its question
        // list is handled after the category screen is already back.
        synchronized (server.state()) {
            clickText("Forms");
            activity.onBackPressed();
            settle();
        }
        settle();
        waitForScreen(HelpCategoryFragment.class);
    }

    @Test
    public void leavingQuestionBeforeItsErrorArrivesDoesNotCrash() throws Exception {
        seedHelp();
        signIn("leaveq@fitter.example");
        openAccount();
        click(R.id.llReport);
        waitForScreen(HelpCategoryFragment.class);
        clickText("Forms");
        waitForScreen(HelpCategoryQuestionsFragment.class);
        waitFor("the questions", () -> text(current().requireView()).contains("How do I sign a form?"));
        synchronized (server.state()) {
            clickText("How do I sign a form?");
            activity.onBackPressed();
            settle();
            // Clearing help_questions while the lock is held makes the question's request fail.
            // That error then arrives after the question screen has been left.
            server.state().table("help_questions").clear(); // support withdraws it meanwhile
        }
        settle();
        waitForScreen(HelpCategoryQuestionsFragment.class);
    }

    @Test
    public void searchFindsQuestionsByTheirText() throws Exception {
        signIn("search@fitter.example");
        // Leaving before the (empty) category list arrives.
        synchronized (server.state()) {
            clickTile(activity.getString(R.string.main_menu_support_title));
            activity.onBackPressed();
            settle();
        }
        settle();
        seedHelp();
        clickTile(activity.getString(R.string.main_menu_support_title));
        waitForScreen(HelpCategoryFragment.class);
        // The SearchView sits in the toolbar menu under action_search. The query "signature"
        // matches the question's body text, not its title, and submitting it lists the question to
        // tap.
        SearchView search = (SearchView) ((androidx.appcompat.widget.Toolbar) view(R.id.tbToolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        search.setQuery("signature", true);
        clickText("How do I sign a form?");
        waitForScreen(HelpQuestionFragment.class);
    }
}
