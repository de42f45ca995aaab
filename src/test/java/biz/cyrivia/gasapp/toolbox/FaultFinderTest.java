/*
 * Covers the premium-only fault finder. A free user gets the upgrade offer, and a premium sign-in
 * shows a prompt for another fitter's unanswered question. The list pages, filters by text and by
 * appliance type, subscribes and shows a poster's profile. Questions, comments, manuals and videos
 * are seeded on the server stub before the screens open, so each screen's contents come from them.
 * The last tests check that the unread-reply badge leads to notifications and that the videos tab
 * opens the player.
 */
package biz.cyrivia.gasapp.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.breaktime.NotificationsFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.VideoViewerFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import stubs.server.FaultFinderEndpoints;
import stubs.server.ToolboxEndpoints;

/** The fault finder: premium gate, the unanswered-question prompt, paged posts, filter, bell, profile, unread badge. */
@RunWith(RobolectricTestRunner.class)
public class FaultFinderTest extends ToolboxTestBase {

    @Test
    public void freeUserIsOfferedTheUpgrade() throws Exception {
        // Signs in without premium.
        signInAs(false);
        clickText("Fault Finder");
        waitForDialogWith("Upgrade to premium");
        // The upgrade dialog shows over the main menu, which stays the current screen.
        assertTrue(current() instanceof MainGridMenuFragment);
    }

    @Test
    public void promptOpensAnotherFittersUnansweredQuestion() throws Exception {
        FaultFinderEndpoints.addQuestion(server, otherFitter(), "No hot water", "Combi fires but no hot water at taps", null);
        // signInAs returns the main menu, whose child fragment manager holds the prompt.
        MainGridMenuFragment menu = signInAs(true);
        waitFor("the prompt", () -> menu.getChildFragmentManager().findFragmentByTag("_FAULT_FINDER_PROMPT_DIALOG_SHOW") != null);
        DialogFragment prompt = (DialogFragment) menu.getChildFragmentManager().findFragmentByTag("_FAULT_FINDER_PROMPT_DIALOG_SHOW");
        // The prompt can attach before its post is loaded, so the wait is for the title showing
        // this question.
        waitFor("the title", () -> prompt.getView() != null && "No hot water".contentEquals(((TextView) prompt.requireView().findViewById(R.id.tv_post_title)).getText()));
        usable(prompt.requireView().findViewById(R.id.btnMore)).performClick();
        waitForScreen(KnowledgebaseDetailsFragment.class);
        waitForText("Combi fires but no hot water at taps");
    }

    @Test
    public void postsPageFilterSubscribeAndProfile() throws Exception {
        String other = otherFitter();
        // Twelve numbered questions, then one more, thirteen in all, with the lockout question the
        // newest.
        for (int i = 1; i <= 12; i++) FaultFinderEndpoints.addQuestion(server, other, "Question " + i, "Pressure drops overnight " + i, null);
        FaultFinderEndpoints.addQuestion(server, other, "Ignition lockout", "Lockout after three tries", null);
        signInAs(true);
        clickText("Fault Finder");
        FaultFinderFragment ff = waitForScreen(FaultFinderFragment.class);

        // Ten a page, newest first; scrolling fetches the rest after the last id seen.
        waitForText("Ignition lockout");
        // The newest question is on page one; at ten a page, the three oldest, including Question
        // 1, come only after scrolling.
        RecyclerView posts = (RecyclerView) view(R.id.rvItems);
        waitFor("the second page", () -> {
            // Each poll scrolls further, so the list reaches its end and asks for the next page.
            posts.scrollBy(0, 2000);
            return shows("Question 1");
        });

        // Filter by search text (sent for premium users).
        click(R.id.bt_filter);
        // The sheet is found by its tag in the fault finder's child fragment manager.
        DialogFragment filter = (DialogFragment) ff.getChildFragmentManager().findFragmentByTag("FILTER_DIALOG");
        ((TextView) usable(filter.requireView().findViewById(R.id.etSearch))).setText("lockout");
        usable(filter.requireView().findViewById(R.id.btnSearch)).performClick();
        // Question 12 was on the first page, so its absence shows that the filtered result
        // replaced the list.
        waitFor("the filtered list", () -> shows("Ignition lockout") && !shows("Question 12"));

        // The bell subscribes on the server.
        int caller = server.account(EMAIL).id;
        click(R.id.ibOverflow);
        waitFor("the subscription", () -> server.state().rows("knowledge_subscriptions", caller).size() == 1);

        // The poster's profile sheet, from the stand-in's counts.
        click(R.id.ivImage);
        // The profile sheet shows 13, the number of questions seeded for that poster.
        waitForDialogWith("13");
    }

    @Test
    public void filterByApplianceTypeFromThePicker() throws Exception {
        String other = otherFitter();
        // Each question is tied to a manual in a different category, with the map from addManual
        // passed as its appliance.
        FaultFinderEndpoints.addQuestion(server, other, "Combi lockout", "F28 after a reset", ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112));
        FaultFinderEndpoints.addQuestion(server, other, "Hob will not light", "No spark", ToolboxEndpoints.addManual(server, "Cookers", "Acme", "Hob 4", 4731300));
        signInAs(true);
        clickText("Fault Finder");
        FaultFinderFragment ff = waitForScreen(FaultFinderFragment.class);
        waitForText("Combi lockout");
        click(R.id.bt_filter);
        View type = ((DialogFragment) ff.getChildFragmentManager().findFragmentByTag("FILTER_DIALOG")).requireView().findViewById(R.id.tvType);
        usable(type).performClick();
        waitForScreen(ApplianceTypesFragment.class);
        waitForText("Cookers");
        clickText("Cookers");
        waitForScreen(FaultFinderFragment.class);
        // The sheet is looked up again after the picker returns, instead of reusing the one found
        // earlier.
        DialogFragment filter = (DialogFragment) ff.getChildFragmentManager().findFragmentByTag("FILTER_DIALOG");
        // Waits until the sheet exists and shows the picked type before searching.
        waitFor("the sheet with the type", () -> filter.getView() != null && "Cookers".contentEquals(((TextView) filter.requireView().findViewById(R.id.tvType)).getText()));
        usable(filter.requireView().findViewById(R.id.btnSearch)).performClick();
        waitFor("the filtered list", () -> shows("Hob will not light") && !shows("Combi lockout"));
    }

    @Test
    public void replyToMyQuestionShowsOnTheBadgeAndOpensIt() throws Exception {
        String other = otherFitter();
        signInAs(true);
        // The question is the signed-in user's own, added after sign-in, and one reply from
        // another fitter gives an unread count of 1.
        int postId = (int) FaultFinderEndpoints.addQuestion(server, EMAIL, "Cooker flame fails", "Hob goes out after a minute", null).get("id");
        FaultFinderEndpoints.addComment(server, other, postId, 0, "Check the thermocouple");
        clickText("Fault Finder");
        waitForScreen(FaultFinderFragment.class);
        waitFor("the unread badge", () -> view(R.id.ivNotifCount).getVisibility() == View.VISIBLE
                && "1".contentEquals(((TextView) view(R.id.etNotifCount)).getText()));
        click(R.id.btnNotifs);
        waitForScreen(NotificationsFragment.class);
        waitForText("Sam Fitter replied: Check the thermocouple");
        clickText("Sam Fitter replied: Check the thermocouple");
        waitForScreen(KnowledgebaseDetailsFragment.class);
        waitForText("Hob goes out after a minute");
    }

    @Test
    public void videosTabOpensThePlayer() throws Exception {
        Map<String, Object> combi = ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112);
        // The video is filed under the manual's brand id.
        FaultFinderEndpoints.addVideo(server, (int) combi.get("brandId"), "Resetting the Combi 30");
        signInAs(true);
        clickText("Fault Finder");
        waitForScreen(FaultFinderFragment.class);
        click(R.id.tb_videos);
        // The videos tab first asks for its terms to be accepted.
        clickInDialogWith("Read full terms", "OK");
        waitForText("Resetting the Combi 30");
        clickText("Resetting the Combi 30");
        waitForScreen(VideoViewerFragment.class);
    }
}
