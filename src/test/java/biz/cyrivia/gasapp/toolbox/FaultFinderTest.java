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
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.VideoViewerFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import stubs.server.FaultFinderEndpoints;
import stubs.server.ToolboxEndpoints;

/** The fault finder: premium gate, the unanswered-question prompt, paged posts, filter, bell, profile. */
@RunWith(RobolectricTestRunner.class)
public class FaultFinderTest extends ToolboxTestBase {

    @Test
    public void freeUserIsOfferedTheUpgrade() throws Exception {
        signInAs(false);
        clickText("Fault Finder");
        waitForDialogWith("Upgrade to premium");
        assertTrue(current() instanceof MainGridMenuFragment);
    }

    @Test
    public void promptOpensAnotherFittersUnansweredQuestion() throws Exception {
        FaultFinderEndpoints.addQuestion(server, otherFitter(), "No hot water", "Combi fires but no hot water at taps", null);
        MainGridMenuFragment menu = signInAs(true);
        waitFor("the prompt", () -> menu.getChildFragmentManager().findFragmentByTag("_FAULT_FINDER_PROMPT_DIALOG_SHOW") != null);
        DialogFragment prompt = (DialogFragment) menu.getChildFragmentManager().findFragmentByTag("_FAULT_FINDER_PROMPT_DIALOG_SHOW");
        waitFor("the title", () -> prompt.getView() != null && "No hot water".contentEquals(((TextView) prompt.requireView().findViewById(R.id.tv_post_title)).getText()));
        prompt.requireView().findViewById(R.id.btnMore).performClick();
        waitForScreen(KnowledgebaseDetailsFragment.class);
        waitForText("Combi fires but no hot water at taps");
    }

    @Test
    public void postsPageFilterSubscribeAndProfile() throws Exception {
        String other = otherFitter();
        for (int i = 1; i <= 12; i++) FaultFinderEndpoints.addQuestion(server, other, "Question " + i, "Pressure drops overnight " + i, null);
        FaultFinderEndpoints.addQuestion(server, other, "Ignition lockout", "Lockout after three tries", null);
        signInAs(true);
        clickText("Fault Finder");
        FaultFinderFragment ff = waitForScreen(FaultFinderFragment.class);

        // Ten a page, newest first; scrolling fetches the rest after the last id seen.
        waitForText("Ignition lockout");
        RecyclerView posts = (RecyclerView) view(R.id.rvItems);
        waitFor("the second page", () -> {
            posts.scrollBy(0, 2000);
            return shows("Question 1");
        });

        // Filter by search text (sent for premium users).
        click(R.id.bt_filter);
        DialogFragment filter = (DialogFragment) ff.getChildFragmentManager().findFragmentByTag("FILTER_DIALOG");
        ((TextView) filter.requireView().findViewById(R.id.etSearch)).setText("lockout");
        filter.requireView().findViewById(R.id.btnSearch).performClick();
        waitFor("the filtered list", () -> shows("Ignition lockout") && !shows("Question 12"));

        // The bell subscribes on the server.
        int caller = server.account(EMAIL).id;
        view(R.id.ibOverflow).performClick();
        waitFor("the subscription", () -> server.state().rows("knowledge_subscriptions", caller).size() == 1);

        // The poster's profile sheet, from the stand-in's counts.
        view(R.id.ivImage).performClick();
        waitForDialogWith("13");
    }

    @Test
    public void videosTabOpensThePlayer() throws Exception {
        Map<String, Object> combi = ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112);
        FaultFinderEndpoints.addVideo(server, (int) combi.get("brandId"), "Resetting the Combi 30");
        signInAs(true);
        clickText("Fault Finder");
        waitForScreen(FaultFinderFragment.class);
        click(R.id.tb_videos);
        clickInDialogWith("Read full terms", "OK");
        waitForText("Resetting the Combi 30");
        clickText("Resetting the Combi 30");
        waitForScreen(VideoViewerFragment.class);
    }
}
