/*
 * Drives BoilerBot from the main menu's left button. openBoilerBot accepts the agreement dialog
 * and waits for the greeting, and every test needs it first. The server stub builds the bot's
 * streamed replies from the text the app sends, so the assertions look for replies that echo the
 * input. One test covers a free question, a failed send and its retry, a long UTF-8 message and
 * opening the matched post; the other picks a boiler and opens its manual.
 */
package biz.cyrivia.gasapp.toolbox;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotApplianceSelectFragment;
import biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import stubs.server.FaultFinderEndpoints;
import stubs.server.ToolboxEndpoints;

/** BoilerBot from the main menu: the stand-in streams events built from what the app sends. */
@RunWith(RobolectricTestRunner.class)
public class BoilerBotTest extends ToolboxTestBase {

    private BoilerBotFragment openBoilerBot() throws Exception {
        signInAs(true);
        clickId(R.id.left_button);
        BoilerBotFragment bot = waitForScreen(BoilerBotFragment.class);
        // The agreement is found by its fragment tag and may attach after the screen shows, so it
        // is polled before use.
        waitFor("the agreement", () -> bot.getChildFragmentManager().findFragmentByTag("_AGREMENT_DIALOG") != null);
        DialogFragment agreement = (DialogFragment) bot.getChildFragmentManager().findFragmentByTag("_AGREMENT_DIALOG");
        // The box is ticked before submit is pressed.
        usable(agreement.requireView().findViewById(R.id.chkAgree)).performClick();
        usable(agreement.requireView().findViewById(R.id.btnSubmit)).performClick();
        waitForText("Hello Sam, I am BoilerBot. Which boiler are you working on?");
        return bot;
    }

    @Test
    public void askFindsFaultPostsAndRetriesAfterAnError() throws Exception {
        String kim = otherFitter();
        server.account(kim).givenName = "Kim";
        java.util.Map<String, Object> q = FaultFinderEndpoints.addQuestion(server, kim, "Boiler pressure keeps dropping", "Check the expansion vessel charge", null);
        openBoilerBot();
        java.util.Map<String, Object> answer = FaultFinderEndpoints.addComment(server, EMAIL, (int) q.get("id"), 0, "Recharge the vessel to 1 bar");
        // Edits the server maps under the state lock so they do not race requests the server is
        // handling. Marking the answer accepted and making it the question's resolution leaves the
        // post resolved with that answer.
        synchronized (server.state()) { answer.put("accepted", true); q.put("resolution", answer.get("id")); }
        clickText("Just ask a question");
        waitForText("OK. Describe the fault and I will look for answers.");

        // Only the next bot message fails, so the retry through btnAction resends the same text
        // and succeeds.
        FaultFinderEndpoints.failNextBotMessage(server);
        type(R.id.etInput, "pressure dropping");
        click(R.id.ibSend);
        waitForText("BoilerBot is busy right now, please try again.");
        clickId(R.id.btnAction);
        waitForText("You said: \"pressure dropping\".");
        waitForText("Sam Fitter gave this answer - Recharge the vessel to 1 bar");
        org.junit.Assert.assertTrue(text(current().requireView()).contains(" Kim Fitter asked - Check the expansion vessel charge"));
        // A long answer (many reads) keeps every event and its UTF-8 text.
        String longer = "flow temp 60°C – no heat" + " and again".repeat(200);
        // The text is 24 + 200 x 10 = 2024 chars; in UTF-8 the ° takes two bytes and the – takes
        // three.
        type(R.id.etInput, longer);
        click(R.id.ibSend);
        waitForText("You said: \"" + longer + "\".");

        // Tapping the found fault opens the matched question in the knowledgebase details.
        clickId(R.id.clFaultTapArea);
        waitForScreen(KnowledgebaseDetailsFragment.class);
        waitForText("Check the expansion vessel charge");
    }

    @Test
    public void chosenBoilerGetsItsManual() throws Exception {
        // Adds a manual with its category, brand, model and number; the later greeting shows that
        // number split into dashed groups.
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
        // clTapArea opens the chosen boiler's manual in the PDF viewer.
        clickId(R.id.clTapArea);
        waitForScreen(PDFViewerFragment.class);
    }
}
