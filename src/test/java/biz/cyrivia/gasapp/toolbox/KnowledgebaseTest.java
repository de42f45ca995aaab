/*
 * End-to-end Robolectric tests of the Fault Finder knowledgebase. They drive the app's own screens
 * against the stub server, then read the server's state tables (knowledge_posts,
 * knowledge_comments, knowledge_images) to check what arrived. Uploads finish on background work,
 * so checks poll with waitFor instead of asserting at once. askAboutTheCombi30 brings a signed-in
 * premium user to a filled-in compose screen with the Acme Combi 30 chosen. pickPhoto then drives
 * the picture prompt, gallery result and rotate dialog of whichever fragment shows them. Both
 * helpers are shared by the tests that post.
 */
package biz.cyrivia.gasapp.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceBrandFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderResultsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseComposeFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import stubs.server.FaultFinderEndpoints;
import stubs.server.ToolboxEndpoints;

/** Asking a question about an appliance with a photo, and the question's page: comments, replies with a photo, edits, thanks, answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class KnowledgebaseTest extends ToolboxTestBase {

    /**
     * Asks a question with a photo, has another account answer it, then thanks and accepts that
     * answer as the asker. The camera permission is granted up front, so the app finds it already
     * held when the picture prompt opens.
     */
    @Test
    public void askAboutAnApplianceThenThankAndAcceptAnAnswer() throws Exception {
        // The returned map is the manual's server row; its "id" is later compared with the
        // applianceId stored on the new post.
        Map<String, Object> combi = ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112);
        // A second account, distinct from EMAIL, so the answer, the thanks and the acceptance come
        // from different users.
        String other = otherFitter();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        askAboutTheCombi30();
        // endsWith rather than equals, so the check still holds if the label carries a prefix
        // before the model name.
        assertTrue(((TextView) view(R.id.tvModel)).getText().toString().endsWith("Combi 30"));
        // Captured before the image click because pickPhoto finds the picture prompt among this
        // fragment's child fragments.
        KnowledgebaseComposeFragment compose = (KnowledgebaseComposeFragment) current();
        // Opens the picture prompt on the compose screen, which pickPhoto then works through.
        click(R.id.ivAddImage);
        pickPhoto(compose);
        ((Toolbar) view(R.id.tbToolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        // A successful send leaves the compose screen and returns to the Fault Finder list.
        waitForScreen(FaultFinderFragment.class);

        // rows(table, accountId) gives that account's rows; the account has asked only once, so
        // index 0 is the new post.
        Map<String, Object> asked = server.state().rows("knowledge_posts", server.account(EMAIL).id).get(0);
        assertEquals("F28 on Combi 30", asked.get("title"));
        assertEquals(combi.get("id"), asked.get("applianceId"));
        // The photo is stored as its own row, linked by postId, and may land after the post, hence
        // the poll.
        waitFor("its photo", () -> server.state().rows("knowledge_images", server.account(EMAIL).id).stream().anyMatch(i -> asked.get("id").equals(i.get("postId"))));
        // Parent id 0 makes this a top-level answer on the question, the same value asserted for a
        // direct comment in the next test.
        FaultFinderEndpoints.addComment(server, other, (int) asked.get("id"), 0, "Purge the new meter line");

        // The question opens with the list's copy of it: refresh until the list has the answer (a refresh is dropped while a load runs).
        waitFor("the answer in the list", () -> shows("1 comments") || !usable(view(R.id.btnRefresh)).performClick());
        // The list row now carries the answer count, so the details screen opens with the comment
        // already present.
        clickText("F28 on Combi 30");
        waitForScreen(KnowledgebaseDetailsFragment.class);
        clickInRow("Purge the new meter line", R.id.btnThank);
        // The answer's live server row; the two waits below read this same map again, so they rely
        // on the server updating the row in place.
        Map<String, Object> answer = server.state().rows("knowledge_comments", server.account(other).id).get(0);
        // Thanking adds the thanker's account id to the answer's thankedBy list.
        waitFor("the thanks", () -> ((List<?>) answer.get("thankedBy")).contains(server.account(EMAIL).id));
        clickInRow("Purge the new meter line", R.id.btnAcceptAnswer);
        // Acceptance is recorded as a Boolean flag on the answer row itself.
        waitFor("the accepted answer", () -> Boolean.TRUE.equals(answer.get("accepted")));
    }

    /**
     * A send that cannot reach the server must show the upload error and leave no progress dialog
     * behind.
     */
    @Test
    public void askingWhenTheServerCannotBeReachedShowsAnError() throws Exception {
        ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112);
        askAboutTheCombi30();
        // Set only after composing, so sign-in and the appliance lists still reach the stub server
        // and only the send itself fails.
        System.setProperty(ConnectionHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        ((Toolbar) view(R.id.tbToolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        // The message comes from the upload's failure path, not from the compose form.
        waitForDialogWith("Could not upload your post, please try again");
        // Every dialog shown so far is checked, so a progress dialog left open after the failure
        // fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
    }

    /**
     * On an existing question from another account: a top-level comment, a reply with a gallery
     * photo, an edit of the comment, then the premium "view more" link to the appliance's results.
     */
    @Test
    public void commentReplyWithPhotoEditAndViewMore() throws Exception {
        Map<String, Object> combi = ToolboxEndpoints.addManual(server, "Boilers", "Acme", "Combi 30", 4731112);
        String other = otherFitter();
        // The question belongs to the other account and is linked to the Combi 30 row, which the
        // view-more step later relies on.
        Map<String, Object> question = FaultFinderEndpoints.addQuestion(server, other, "Combi 30 losing pressure", "Drops half a bar a day", combi);
        int questionId = (int) question.get("id");
        // Their top-level comment; its id must become the parentId of the reply sent below.
        Map<String, Object> theirs = FaultFinderEndpoints.addComment(server, other, questionId, 0, "Have you checked the PRV?");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signInAs(true);
        clickText("Fault Finder");
        waitForScreen(FaultFinderFragment.class);
        clickText("Combi 30 losing pressure");
        // Kept because the photo prompt, rotate dialog and edit dialog are all child fragments of
        // this screen.
        KnowledgebaseDetailsFragment details = waitForScreen(KnowledgebaseDetailsFragment.class);

        // A comment on the question.
        view(R.id.etComment).requestFocus();
        // Lets the main looper run what the focus change posted before text is typed into the
        // field.
        settle();
        type(R.id.etComment, "The PRV is dry");
        click(R.id.btnSend);
        int me = server.account(EMAIL).id;
        // Exactly one row means the comment was stored once, with no duplicate send.
        waitFor("the comment", () -> server.state().rows("knowledge_comments", me).size() == 1);
        Map<String, Object> mine = server.state().rows("knowledge_comments", me).get(0);
        // Parent id 0 marks a comment on the question itself rather than a reply.
        assertEquals(0, mine.get("parentId"));

        // A reply to their comment, with a photo from the gallery.
        clickInRow("Have you checked the PRV?", R.id.btnReply);
        // After btnReply the same etComment field is used; the parent comes from the row whose
        // reply button was clicked.
        type(R.id.etComment, "Expansion vessel was flat");
        // Opens the picture prompt inside the details screen, which pickPhoto then works through.
        click(R.id.btnPhoto);
        pickPhoto(details);
        click(R.id.btnSend);
        waitFor("the reply", () -> server.state().rows("knowledge_comments", me).size() == 2);
        // Index 1 relies on rows() returning this account's comments in insertion order: the
        // comment first, then the reply.
        Map<String, Object> reply = server.state().rows("knowledge_comments", me).get(1);
        assertEquals(theirs.get("id"), reply.get("parentId"));
        // The reply's photo is the only image this account has uploaded in this test.
        waitFor("its photo", () -> server.state().rows("knowledge_images", me).size() == 1);

        // Editing my comment.
        clickInRow("The PRV is dry", R.id.btnEdit);
        // The edit dialog is found by this exact tag in the details screen's child fragments.
        DialogFragment edit = (DialogFragment) details.getChildFragmentManager().findFragmentByTag("_BREAKTIMEEDITDIALOG");
        ((TextView) usable(edit.requireView().findViewById(R.id.etPost))).setText("The PRV is dry and the vessel was flat");
        usable(edit.requireView().findViewById(R.id.btnDone)).performClick();
        // Polls the row captured earlier, so the edit must update that same comment rather than
        // add a new one.
        waitFor("the edit", () -> "The PRV is dry and the vessel was flat".equals(mine.get("body")));

        // More about the appliance (premium): its results.
        clickId(R.id.btnViewMore);
        // View more leads to the appliance's results screen, reachable here because the user
        // signed in as premium.
        waitForScreen(FaultFinderResultsFragment.class);
        // The question is linked to the Combi 30, so it appears among that appliance's results.
        waitForText("Combi 30 losing pressure");
    }

    /** From the screen's picture prompt: the gallery, a picked photo, a turn to the left, then the rotate dialog's OK. */
    private void pickPhoto(androidx.fragment.app.Fragment screen) throws Exception {
        // The prompt is looked up on the passed screen's child fragment manager, so the caller
        // must pass the fragment that showed it.
        DialogFragment prompt = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("_IMAGEPROMPT");
        usable(prompt.requireView().findViewById(R.id.btnGallery)).performClick();
        settle();
        // The gallery button started an activity for result; Robolectric records it so the test
        // can answer it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the pick with RESULT_OK and a file Uri to a freshly written PNG, as the gallery
        // would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        settle();
        // The picked photo opens the rotate dialog under this tag, again in the same screen's
        // child fragments.
        DialogFragment rotate = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("_PHOTOROTATE");
        View dialog = rotate.requireView();
        // All three controls go hidden together while a turn is being written.
        int[] buttons = {R.id.btnLeftRotate, R.id.btnRightRotate, R.id.btnOK};
        usable(dialog.findViewById(R.id.btnLeftRotate)).performClick();
        // The turn is written on a worker thread and posted back to the main looper, which has not run yet.
        for (int id : buttons) assertFalse(dialog.findViewById(id).isShown());
        // The OK button reappearing means the turned image has been posted back and shown.
        waitFor("the turned photo", () -> dialog.findViewById(R.id.btnOK).isShown());
        // Each button is passed through usable once the turn has landed, the counterpart of the
        // hidden check above.
        for (int id : buttons) usable(dialog.findViewById(id));
        usable(dialog.findViewById(R.id.btnOK)).performClick();
        // Lets the dialog's dismissal and the attach step finish before the caller sends.
        settle();
    }

    /**
     * Writes a blank 64x64 ARGB PNG to a temp file; only a decodable image is needed, and PNG
     * ignores the quality argument of 100.
     */
    private static File photo() throws Exception {
        File f = File.createTempFile("fault", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Signs in (premium), opens a new question from the Fault Finder on the Acme Combi 30 and types it. */
    private void askAboutTheCombi30() throws Exception {
        // Premium sign-in, so the Fault Finder's compose button is available.
        signInAs(true);
        clickText("Fault Finder");
        waitForScreen(FaultFinderFragment.class);
        click(R.id.btnCompose);
        waitForScreen(KnowledgebaseComposeFragment.class);
        // The appliance picker runs through types, brands and models, then returns to the compose
        // screen with the choice.
        click(R.id.btSelectAppliance);
        waitForScreen(ApplianceTypesFragment.class);
        clickText("Boilers");
        waitForScreen(ApplianceBrandFragment.class);
        clickText("Acme");
        waitForScreen(ApplianceFragment.class);
        // The model list labels rows with brand and model together, hence "Acme Combi 30".
        clickText("Acme Combi 30");
        waitForScreen(KnowledgebaseComposeFragment.class);
        // This title is the one the first test finds on the server and clicks in the list.
        type(R.id.etTitle, "F28 on Combi 30");
        type(R.id.etBody, "Ignition lockout after the meter was changed");
    }
}
