package biz.cyrivia.gasapp.toolbox;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotApplianceSelectFragment;
import biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import stubs.server.FaultFinderEndpoints;
import stubs.server.ToolboxEndpoints;

/** BoilerBot from the main menu: the stand-in streams events built from what the app sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfRendererShadow.class, PdfRendererShadow.PageShadow.class})
public class BoilerBotTest extends ToolboxTestBase {

    private BoilerBotFragment openBoilerBot() throws Exception {
        signInAs(true);
        clickId(R.id.left_button);
        BoilerBotFragment bot = waitForScreen(BoilerBotFragment.class);
        waitFor("the agreement", () -> bot.getChildFragmentManager().findFragmentByTag("_AGREMENT_DIALOG") != null);
        DialogFragment agreement = (DialogFragment) bot.getChildFragmentManager().findFragmentByTag("_AGREMENT_DIALOG");
        ((CheckBox) agreement.requireView().findViewById(R.id.chkAgree)).setChecked(true);
        agreement.requireView().findViewById(R.id.btnSubmit).performClick();
        waitForText("Hello Sam, I am BoilerBot. Which boiler are you working on?");
        return bot;
    }

    @Test
    public void askFindsFaultPostsAndRetriesAfterAnError() throws Exception {
        FaultFinderEndpoints.addQuestion(server, otherFitter(), "Boiler pressure keeps dropping", "Check the expansion vessel charge", null);
        openBoilerBot();
        clickText("Just ask a question");
        waitForText("OK. Describe the fault and I will look for answers.");

        FaultFinderEndpoints.failNextBotMessage(server);
        ((TextView) view(R.id.etInput)).setText("pressure dropping");
        click(R.id.ibSend);
        waitForText("BoilerBot is busy right now, please try again.");
        clickId(R.id.btnAction);
        waitForText("You said: \"pressure dropping\".");

        clickId(R.id.clFaultTapArea);
        waitForScreen(KnowledgebaseDetailsFragment.class);
        waitForText("Check the expansion vessel charge");
    }

    @Test
    public void chosenBoilerGetsItsManual() throws Exception {
        ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112);
        openBoilerBot();
        clickText("Choose my boiler");
        waitForScreen(BoilerBotApplianceSelectFragment.class);
        waitForText("Acme");
        clickText("Acme");
        waitForText("Acme Combi 30");
        clickText("Acme Combi 30");
        waitForScreen(BoilerBotFragment.class);
        waitForText("Thanks, the Acme Combi 30 (GC 47-311-12). What is it doing?");
        clickId(R.id.clTapArea);
        waitForScreen(PDFViewerFragment.class);
    }
}
