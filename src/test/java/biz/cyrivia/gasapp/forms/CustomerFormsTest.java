/*
 * Drives a customer's forms screen through the real UI under Robolectric, against server state
 * that each test seeds first. Most tests begin with openForms, which signs in, puts a customer and
 * one form on the server, walks Office to that customer's forms list, and expands the month group.
 * The menu and expand helpers then find rows by their visible text. The guid field, which
 * openForms sets, links the later local-database and server checks to that customer. After any
 * step that rebuilds the list, such as going back, resuming or searching, a test calls expand
 * again before it touches a row.
 */
package biz.cyrivia.gasapp.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.forms.FormOptionsFragment;
import biz.cyrivia.gasapp.fragment.forms.domesticoilstoragetankspillagefireriskassessment.DOSTSFRAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gaswarning.GasWarningFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OilStorageRiskAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerOptionsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.ViewCustomerFormsFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;

/** A customer's forms (Office → View forms): synced from the server, viewed, deleted, and their options. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFormsTest extends FormsTestBase {

    /**
     * Set only by openForms; viewAFormNotYetUploadedOpensItsPdf never reads it.
     */
    private String guid;

    /** Opens the customer's forms, one jobsheet kept on the server, and expands its month. */
    private void openForms() throws Exception {
        // Type 1 opens as a jobsheet, and "1 Mill Lane" is the row text that the one-argument
        // menu() looks for.
        openForms(1, "formId_ref", "REF-9", "site_details_name", "Ann Other", "site_details_address1", "1 Mill Lane");
    }

    /**
     * Fields are key/value pairs in order, so openForms(3, "client_name", "Ann Other", …) seeds a
     * gas warning with two keys.
     */
    private void openForms(int type, String... fields) throws Exception {
        signIn(true);
        guid = customerOnServer("Ann", "Other");
        formOnServer(guid, type, fields);
        clickTile(activity.getString(R.string.main_menu_office_title));
        click(R.id.llViewForms);
        clickRow(R.id.rvItems, "Ann Other");
        waitForScreen(ViewCustomerFormsFragment.class);
        expand();
        // Exactly one local form here shows that the server sync finished before the test goes on.
        assertEquals(1, activity.getDatabase().getForms(guid).size());
    }

    /** Opens the month group (the list starts collapsed each time it is rebuilt, until its refresh dialog goes). */
    private void expand() {
        // Both conditions are needed: a showing progress dialog means the refresh may still
        // rebuild and collapse the list, and an empty adapter has no group row to tap.
        waitFor("the month", () -> !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing())
                && ((androidx.recyclerview.widget.RecyclerView) view(R.id.rvItems)).getAdapter().getItemCount() >= 1);
        // The group is tapped only when the default form row is not already on screen, so a group
        // that is already open is left as it is.
        if (holder(R.id.rvItems, "1 Mill Lane") == null) usable(holder(R.id.rvItems, "")).performClick();
        settle();
    }

    /** Taps a row's overflow and the menu item with this id in the drop-down it shows. */
    private void menu(int action) {
        // Uses the default row from openForms.
        menu("1 Mill Lane", action);
    }

    private void menu(String row, int action) {
        usable(holder(R.id.rvItems, row).findViewById(R.id.ibOverflow)).performClick();
        settle();
        android.view.View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((android.view.ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == action) list.performItemClick(null, i, i);
        // Lets the chosen action run before the caller checks its effects.
        settle();
    }

    @Test
    public void viewAndDelete() throws Exception {
        openForms();
        menu(R.id.action_view);
        PDFViewerFragment viewer = waitForScreen(PDFViewerFragment.class);
        // The viewer receives the PDF as a file path argument, and a non-empty file shows the PDF
        // was written.
        assertTrue(new File(viewer.requireArguments().getString("_pdfPath")).length() > 0);
        activity.onBackPressed();
        waitForScreen(ViewCustomerFormsFragment.class);
        // The list is rebuilt on return, so it has to be expanded again before the row can be
        // found.
        expand();
        menu(R.id.action_delete);
        clickInDialog(activity.getString(R.string.form_delete));
        // The server deletion is awaited before the local one.
        waitFor("the delete on the server", () -> serverForms().isEmpty());
        waitFor("the local delete", () -> activity.getDatabase().getForms(guid).isEmpty());
    }

    @Test
    public void viewAFormNotYetUploadedOpensItsPdf() throws Exception {
        // The jobsheet is made locally and closed without going through the server, so at first
        // only the local database has it.
        newFormForAnn(R.string.form_jobsheet, JobsheetFragment.class);
        click(R.id.bt_close);
        waitFor("the form to close", () -> !(current() instanceof JobsheetFragment));
        activity.onBackPressed();
        waitForScreen(CustomerOptionsFragment.class);
        click(R.id.llForms);
        waitForScreen(ViewCustomerFormsFragment.class);
        expand();
        // View uploads the saved form first, then opens its PDF, also when it ends while the app is away.
        synchronized (server.state()) {
            menu(activity.getString(R.string.form_default_title_jobsheet), R.id.action_view);
            controller.pause().stop().saveInstanceState(new android.os.Bundle());
        }
        // The viewer opens while the activity is still stopped.
        waitFor("the viewer, while away", () -> current() instanceof PDFViewerFragment);
        controller.restart().resume();
        PDFViewerFragment viewer = waitForScreen(PDFViewerFragment.class);
        assertTrue(new File(viewer.requireArguments().getString("_pdfPath")).length() > 0);
        // One server form means View uploaded the local form exactly once.
        assertEquals(1, serverForms().size());
    }

    @Test
    public void failedRefreshKeepsTheLocalForms() throws Exception {
        openForms();
        // With the server stopped, the refresh that runs on resume fails.
        server.stop();
        // Back to the app: the forms request finds no server, which says nothing of its forms.
        controller.pause().resume();
        expand();
        // The local form is still there, so the failed request did not count as an empty server
        // list.
        assertEquals(1, activity.getDatabase().getForms(guid).size());
    }

    @Test
    public void selectAgainAfterARefreshUnselects() throws Exception {
        openForms();
        menu(R.id.action_select);
        // Pausing and resuming rebuilds the list, which must not lose the selection.
        controller.pause().resume();
        expand();
        menu(R.id.action_select);
        // The send button hides once nothing is selected, so the second Select acted as an
        // unselect.
        assertEquals(android.view.View.GONE, view(R.id.bt_email).getVisibility());
    }

    @Test
    @Config(shadows = PrintManagerShadow.class)
    public void optionsEmailCopyAndEdit() throws Exception {
        openForms();
        clickRow(R.id.rvItems, "1 Mill Lane");
        waitForScreen(FormOptionsFragment.class);
        click(R.id.llEmail);
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));

        click(R.id.llPrint);
        // The shadow records the print job's name and adapter, and write() returns the bytes the
        // adapter produces.
        PrintManagerShadow printer = PrintManagerShadow.of(activity);
        waitFor("the print job", () -> printer.adapter != null);
        assertEquals("Gas App Uk Form Document", printer.jobName);
        // The expected file is named after the row's address, a hyphen and the form's server id,
        // so server id 7 gives "1 Mill Lane-7.pdf" in the files folder.
        assertArrayEquals(Files.readAllBytes(new File(activity.getFilesDir(), "1 Mill Lane-" + activity.getDatabase().getForms(guid).get(0).getServerId() + ".pdf").toPath()), printer.write());

        click(R.id.llCopy);
        JobsheetFragment copy = waitForScreen(JobsheetFragment.class);
        // The copy gets a new local id and keeps the source id in "_oldFormId"; both must be
        // positive and different.
        int newId = copy.requireArguments().getInt("_formId");
        int oldId = copy.requireArguments().getInt("_oldFormId");
        assertTrue(oldId > 0 && oldId != newId);
        assertEquals(2, activity.getDatabase().getForms(guid).size());
        activity.onBackPressed();
        waitForScreen(FormOptionsFragment.class);
        click(R.id.llEdit);
        assertTrue(waitForScreen(JobsheetFragment.class).requireArguments().getBoolean("_isEdit"));
        // "REF-9" comes from the server form, which shows the edit opened the stored form.
        assertEquals("REF-9", ((android.widget.TextView) onPage(R.id.etRef)).getText().toString());
    }

    @Test
    public void gasWarningCopyKeepsItsNewSignature() throws Exception {
        // Type 3 opens as GasWarningFragment.
        openForms(3, "client_name", "Ann Other", "client_address1", "1 Mill Lane");
        clickRow(R.id.rvItems, "1 Mill Lane");
        waitForScreen(FormOptionsFragment.class);
        click(R.id.llCopy);
        int copy = waitForScreen(GasWarningFragment.class).requireArguments().getInt("_formId");
        // The three Next taps reach page index 3, where toSignOff makes the diagnosis.
        for (int i = 0; i < 3; i++) next();
        toSignOff();
        usable(onPage(R.id.ivReceiverSignature)).performClick();
        sign(page(), "_SIGNATURE_DIALOG");
        String signature = activity.getDatabase().getFormData(copy, "signoff_receiver_signature", "");
        assertTrue(new File(signature).length() > 0);
        // Two pages back and forward again, so the sign-off page is built anew.
        activity.onBackPressed();
        activity.onBackPressed();
        // Going back twice returns to index 2, so the later next() and toSignOff rebuild page 4.
        waitFor("two pages back", () -> ((androidx.viewpager.widget.ViewPager) view(R.id.pager)).getCurrentItem() == 2 && page().isResumed());
        next();
        toSignOff();
        // The same path means the rebuilt page kept the signature and did not replace it.
        assertEquals(signature, activity.getDatabase().getFormData(copy, "signoff_receiver_signature", ""));
    }

    /** The gas warning's diagnosis: at risk, turned on, then Next to the sign-off. */
    private void toSignOff() {
        usable(onPage(R.id.btnChoiceC)).performClick();
        settle();
        // The positive button on the latest alert confirms the "turned on" answer. Waiting for
        // index 4 to be resumed makes sure the sign-off page's views exist before onPage reads
        // them.
        usable(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)).performClick();
        waitFor("the sign-off", () -> ((androidx.viewpager.widget.ViewPager) view(R.id.pager)).getCurrentItem() == 4 && page().isResumed());
    }

    @Test
    public void dynamicFormEditKeepsItsSiteName() throws Exception {
        openForms(23, "otfra_site_name", "Bo Other", "otfra_site_address_1", "2 High Street");
        clickRow(R.id.rvItems, "2 High Street");
        click(R.id.llEdit);
        // Opened with Edit, the saved form keeps its own site name, not the customer's (autofill).
        int id = waitForScreen(DOSTSFRAssessmentFormFragment.class).requireArguments().getInt("_formId");
        assertEquals("Bo Other", activity.getDatabase().getFormData(id, "otfra_site_name", ""));
    }

    @Test
    public void oilStorageRiskEditShowsItsFireHazardAnswers() throws Exception {
        // Type 21 opens as OilStorageRiskAssessmentFormFragment, and both fire-hazard answers are
        // stored as "1".
        openForms(21, "osra_site_address_1", "2 High Street", "osra_firehazard_capacity_3500", "1", "osra_firehazard_exceed_firewall", "1");
        clickRow(R.id.rvItems, "2 High Street");
        click(R.id.llEdit);
        int id = waitForScreen(OilStorageRiskAssessmentFormFragment.class).requireArguments().getInt("_formId");
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view(R.id.pager);
        // On each page up to index 3, the Next button is the last item of that page's list.
        while (pager.getCurrentItem() < 4) {
            int at = pager.getCurrentItem();
            androidx.recyclerview.widget.RecyclerView rv = page().requireView().findViewById(R.id.rvItems);
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            settle();
            usable(rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.btnButton)).performClick();
            // The message numbers pages from one, so leaving index 0 waits for "page 2".
            waitFor("page " + (at + 2), () -> pager.getCurrentItem() == at + 1 && page().isResumed());
        }
        // Sections 5 and 6 show the stored Yes answers and keep them when the user goes on.
        assertEquals(R.id.rbCapacityYes, ((android.widget.RadioGroup) onPage(R.id.rgCapacity)).getCheckedRadioButtonId());
        next();
        assertEquals(R.id.rbFireWallYes, ((android.widget.RadioGroup) onPage(R.id.rgFireWall)).getCheckedRadioButtonId());
        // The stored capacity answer is still "1" after Next, so moving on did not reset it.
        assertEquals("1", activity.getDatabase().getFormData(id, "osra_firehazard_capacity_3500", ""));
    }

    /** Ann's two forms, both selected for sending; gives the second one's server id. */
    private int twoFormsSelected() throws Exception {
        openForms();
        // The second form is added after the first sync, so the list must be reopened for the app
        // to fetch it.
        int second = formOnServer(guid, 1, "formId_ref", "REF-10", "site_details_name", "Bo Other", "site_details_address1", "2 High Street");
        activity.onBackPressed();
        clickRow(R.id.rvItems, "Ann Other");
        waitForScreen(ViewCustomerFormsFragment.class);
        // Both forms must reach the local database before expand and the two selections.
        waitFor("both forms", () -> activity.getDatabase().getForms(guid).size() == 2);
        expand();
        menu("1 Mill Lane", R.id.action_select);
        menu("2 High Street", R.id.action_select);
        return second;
    }

    @Test
    public void selectSeveralToShareAndSearch() throws Exception {
        twoFormsSelected();
        // The send button's label carries the count of selected forms, which is 2 here.
        assertEquals(activity.getString(R.string.send_forms, 2), ((android.widget.TextView) view(R.id.bt_email)).getText().toString());
        click(R.id.bt_email);
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Sending several forms uses ACTION_SEND_MULTIPLE with one stream per form.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The sent batch is done with: its ticks go.
        assertEquals(android.view.View.GONE, holder(R.id.rvItems, "1 Mill Lane").findViewById(R.id.iv_selected).getVisibility());

        androidx.appcompat.widget.Toolbar bar = (androidx.appcompat.widget.Toolbar) view(R.id.tbToolbar);
        ((androidx.appcompat.widget.SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("high", true);
        settle();
        expand();
        waitFor("the match only", () -> holder(R.id.rvItems, "2 High Street") != null && holder(R.id.rvItems, "1 Mill Lane") == null);
    }

    @Test
    public void sendAgainAfterAFailedDownloadShares() throws Exception {
        int failing = twoFormsSelected();
        // The server fails to make the second form's PDF (its appliances are not a list).
        synchronized (server.state()) { ((com.google.gson.JsonObject) server.state().find("forms", failing).get("form")).addProperty("appliances", ""); }
        click(R.id.bt_email);
        waitForDialog("Unknown error");
        clickInDialog(activity.getString(android.R.string.ok));
        // After the error, the failing form is unselected so that only the first one stays
        // selected.
        menu("2 High Street", R.id.action_select);
        click(R.id.bt_email);
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // Sending again shares the one remaining form.
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
