/*
 * Drives each hand-built paged form under Robolectric, from the chooser to a submitted PDF, and
 * checks what reaches the test server. The shared helper complete moves through the pager one page
 * at a time. On each page it fills the reference, name and notes fields where they are shown, adds
 * one appliance on appliance pages and answers the gas warning's diagnosis. It then signs, submits
 * and checks the PDF and the server record. Per-form tests add asserts on the returned JSON
 * through value, and the other tests exercise single screens: the serial scan, the date pick, the
 * customer and contact pickers, closing part way, and the landlord record's appliance, gas rate
 * and defect screens.
 */
package biz.cyrivia.gasapp.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment;
import biz.cyrivia.gasapp.fragment.forms.gaswarning.GasWarningFragment;
import biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotWaterCylinderFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LegionellaRiskAssessmentFragment;
import biz.cyrivia.gasapp.fragment.forms.letterhead.LetterheadFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDefectDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MaintenanceServiceRecord;
import biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NotToCurrentStandardsFragment;
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedApplianceFragment;
import biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushingFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.GasRatingCalculatorFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.GasRatingMetricFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;

/**
 * Forms whose pages are hand-made fragments (types 1-11, 26): created from the chooser for a
 * customer, every page filled where it has a name or reference field, appliances added, signed,
 * submitted to the stand-in and its PDF shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedFormsTest extends FormsTestBase {

    /**
     * The form's editor fragment class. complete sets it, and addAppliance reads it to tell the
     * appliance screen apart from the form and to wait for the form to return.
     */
    private Class<? extends Fragment> editor;

    /** Office → Create form → the type → the customer, then every page to the submitted form. */
    private JsonObject complete(int typeName, Class<? extends Fragment> editor, int type) throws Exception {
        // Stored before the loop, because addAppliance is called from inside the loop and relies
        // on it.
        this.editor = editor;
        createFormForAnn(typeName, editor);
        // Counts Next taps, so each page's name and notes get a distinct suffix. The diagnosis
        // step does not count, so after a gas warning's choice the suffix carries over to the next
        // page.
        int pages = 0;
        while (true) {
            fillIfThere(R.id.etRef, "REF-" + type);
            fillIfThere(R.id.etName, "Name " + pages);
            fillIfThere(R.id.etNotes, "Notes " + pages);
            View choice = page().requireView().findViewById(R.id.btnChoiceC);
            // A page with btnChoiceC is treated as the diagnosis page. Its positive dialog button
            // confirms the choice and the pager moves on by itself. The loop therefore waits until
            // the current item is one past the old one and the new page is resumed, then restarts
            // so that page is filled rather than Next being tapped.
            if (choice != null) { // the gas warning's diagnosis: at risk, turned on
                usable(choice).performClick();
                settle();
                usable(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)).performClick();
                int at = ((androidx.viewpager.widget.ViewPager) view(R.id.pager)).getCurrentItem();
                waitFor("the sign-off", () -> ((androidx.viewpager.widget.ViewPager) view(R.id.pager)).getCurrentItem() == at + 1 && page().isResumed());
                continue;
            }
            View next = page().requireView().findViewById(R.id.btnNext);
            // The loop ends on the first page with no visible Next button, which is then treated
            // as the sign-off page; a hidden Next counts the same as none.
            if (next == null || next.getVisibility() != View.VISIBLE) break;
            // An appliance page gets one appliance before Next is tapped; see addAppliance.
            if (page() instanceof SharedApplianceFragment) addAppliance();
            next();
            pages++;
        }
        // The declaration and the signature are only set where they are shown. Tapping the
        // signature image opens a dialog, which sign completes under the given tag.
        View declaration = page().requireView().findViewById(R.id.swDeclaration);
        if (declaration != null && declaration.isShown()) ((CompoundButton) usable(declaration)).setChecked(true);
        View sign = page().requireView().findViewById(R.id.ivOperativeSignature);
        if (sign != null && sign.isShown()) {
            usable(sign).performClick();
            sign(page(), "_SIGNATURE_DIALOG");
        }
        // Submit must lead to the PDF viewer. The file named by its _pdfPath argument is read as
        // ISO-8859-1, so each byte maps to one char and the "%PDF" header check works on the raw
        // bytes.
        usable(onPage(R.id.btnSubmit)).performClick();
        PDFViewerFragment viewer = waitForScreen(PDFViewerFragment.class);
        File pdf = new File(viewer.requireArguments().getString("_pdfPath"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // Exactly one form must reach the server, and its formTypeId must equal type. The first
        // local form's server id must match the server's formId, showing the upload result was
        // written back.
        assertEquals(1, serverForms().size());
        JsonObject form = serverForms().get(0);
        assertEquals(type, form.get("formTypeId").getAsInt());
        assertEquals(form.get("formId").getAsInt(), activity.getDatabase().getForm(1).getServerId());
        return form;
    }

    /**
     * Sets text only on a shown TextView with this id on the current page. A missing, hidden or
     * non-text view is skipped, so one call fits every form.
     */
    private void fillIfThere(int id, String text) {
        View v = page().requireView().findViewById(id);
        if (v instanceof TextView && v.isShown()) ((TextView) usable(v)).setText(text);
    }

    /** Adds one appliance through the form's appliance details screen. */
    private void addAppliance() {
        usable(onPage(R.id.btnAdd)).performClick();
        // Any resumed screen that is not the editor counts as the appliance screen, since the
        // forms use different details fragments.
        waitFor("the appliance details", () -> !editor.isInstance(current()) && current().isResumed());
        // Each single-element array holds a field id. The type and brand get words, while the
        // pressure and combustion readings both get "20"; fields a form lacks are skipped.
        for (int[] f : new int[][]{{R.id.etApplianceType}, {R.id.etApplianceBrand}, {R.id.etPressureValue}, {R.id.etCombustionReading}}) {
            View v = current().requireView().findViewById(f[0]);
            if (v != null) ((TextView) usable(v)).setText(f[0] == R.id.etApplianceType ? "Boiler" : f[0] == R.id.etApplianceBrand ? "Vaillant" : "20");
        }
        // After saving, waits for the editor to return and for llAppliances to hold exactly one
        // row, so the page must start with no appliances.
        click(R.id.btnSave);
        waitForScreen(editor);
        waitFor("the appliance row", () -> ((android.view.ViewGroup) page().requireView().findViewById(R.id.llAppliances)).getChildCount() == 1);
    }

    /**
     * Searches the form's items array of key/value objects in order and returns the first matching
     * value, or null when no item has the key.
     */
    private static String value(JsonObject form, String key) {
        for (com.google.gson.JsonElement e : form.getAsJsonArray("items"))
            if (key.equals(e.getAsJsonObject().get("key").getAsString())) return e.getAsJsonObject().get("value").getAsString();
        return null;
    }

    @Test
    public void jobsheet() throws Exception {
        JsonObject form = complete(R.string.form_jobsheet, JobsheetFragment.class, 1);
        // complete writes "Notes " plus the Next count, so "Notes 6" means the extras notes field
        // sits on the page reached after six Next taps.
        assertEquals("REF-1", value(form, "formId_ref"));
        assertEquals("Notes 6", value(form, "jobsheet_extras_notes"));
    }

    @Test
    public void jobsheetApplianceSerialScan() throws Exception {
        createFormForAnn(R.string.form_jobsheet, JobsheetFragment.class);
        // Five Next taps from page 0 reach pager index 5, the serial scan page; setCurrentItem(5)
        // below returns to that same page.
        for (int i = 0; i < 5; i++) next();
        // Camera permission is granted before scan is tapped. The started activity's result is
        // then delivered by hand, with the serial in the _serial_no extra.
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        usable(onPage(R.id.scan_serial_no)).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(activity).receiveResult(scan.intent, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("_serial_no", "SN-42"));
        settle();
        assertEquals("SN-42", ((TextView) onPage(R.id.etUniqueSerialNo)).getText().toString());
        // A photo picked on the next page leaves the scanned serial alone.
        next();
        // An 8 by 8 PNG written to a temp file is the picked image; its file Uri is returned as
        // the picker's result data.
        File photo = File.createTempFile("photo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        usable(onPage(R.id.flImage1)).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        ((androidx.viewpager.widget.ViewPager) view(R.id.pager)).setCurrentItem(5);
        // After moving back to index 5 and settling, the scanned serial must still be in its
        // field.
        settle();
        assertEquals("SN-42", ((TextView) onPage(R.id.etUniqueSerialNo)).getText().toString());
    }

    @Test
    public void jobsheetSignOffKeepsThePickedDate() throws Exception {
        createFormForAnn(R.string.form_jobsheet, JobsheetFragment.class);
        while (page().requireView().findViewById(R.id.btnSubmit) == null) next();
        usable(onPage(R.id.tvDate)).performClick();
        settle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePicker months count from zero. Only the text shown after picking matters, because it
        // must survive the trip away and back.
        picker.updateDate(2024, 0, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        String picked = ((TextView) onPage(R.id.tvDate)).getText().toString();
        // Two pages back and forward again, so the sign-off page is built anew.
        int last = ((androidx.viewpager.widget.ViewPager) view(R.id.pager)).getCurrentItem();
        // Here, two back presses move the pager back two pages instead of leaving the form; the
        // wait checks the current item is last minus two.
        activity.onBackPressed();
        activity.onBackPressed();
        waitFor("two pages back", () -> ((androidx.viewpager.widget.ViewPager) view(R.id.pager)).getCurrentItem() == last - 2 && page().isResumed());
        next();
        next();
        assertEquals(picked, ((TextView) onPage(R.id.tvDate)).getText().toString());
    }

    @Test
    public void domesticLandlordGasSafetyRecord() throws Exception {
        JsonObject form = complete(R.string.forms_domestic_landlord, DLGSRFragment.class, 2);
        // The declaration switch set in complete arrives as "1", and the one appliance added by
        // addAppliance arrives in the appliances array.
        assertEquals("1", value(form, "signoff_declaration"));
        assertEquals(1, form.getAsJsonArray("appliances").size());
    }

    @Test
    public void gasWarningNotice() throws Exception {
        complete(R.string.forms_gas_warning, GasWarningFragment.class, 3);
    }

    @Test
    public void gasWarningCustomerPickFillsTheTown() throws Exception {
        createFormForAnn(R.string.forms_gas_warning, GasWarningFragment.class);
        ((TextView) usable(onPage(R.id.etCity))).setText("York");
        usable(onPage(R.id.bt_select_customer)).performClick();
        settle();
        clickRow(R.id.rvItems, "Ann Other");
        waitForScreen(GasWarningFragment.class);
        // The wait is on the postcode; once it matches, the town from the same pick must have
        // replaced the typed one.
        waitFor("the customer's details", () -> "LS1 1AA".contentEquals(((TextView) onPage(R.id.etPostCode)).getText()));
        assertEquals("Leeds", ((TextView) onPage(R.id.etCity)).getText().toString());
    }

    @Test
    public void customerPickerDropsACustomerDeletedElsewhere() throws Exception {
        createFormForAnn(R.string.forms_gas_warning, GasWarningFragment.class);
        // Elsewhere Ann is deleted and Bob added, so the server has as many customers as the device.
        synchronized (server.state()) {
            server.state().table("customers").clear();
        }
        // Afterwards the server again holds one customer, the same count as the device, so the
        // picker cannot spot the change by count.
        customerOnServer("Bob", "Smith");
        usable(onPage(R.id.bt_select_customer)).performClick();
        settle();
        // Waits for the new customer's row, then checks the deleted customer's row is gone.
        waitFor("Bob's row", () -> holder(R.id.rvItems, "Bob Smith") != null);
        assertTrue(holder(R.id.rvItems, "Ann Other") == null);
    }

    @Test
    public void gasInspectionRecord() throws Exception {
        JsonObject form = complete(R.string.forms_gas_inspection_record, GIRFragment.class, 4);
        assertEquals(1, form.getAsJsonArray("appliances").size());
    }

    @Test
    public void leisureIndustryGasSafetyRecord() throws Exception {
        complete(R.string.forms_leisure_industry_lgsr, LeisureIndustryLGSRFragment.class, 5);
    }

    @Test
    public void legionellaRiskAssessment() throws Exception {
        complete(R.string.form_default_title_lra, LegionellaRiskAssessmentFragment.class, 6);
        // The cold-water section's Next records its own completion, apart from the hot one's.
        assertEquals("1", activity.getDatabase().getFormData(1, "_COLD_SYSTEM_COMPLETE", null));
    }

    @Test
    public void notToCurrentStandards() throws Exception {
        complete(R.string.form_default_title_ntcs, NotToCurrentStandardsFragment.class, 7);
    }

    @Test
    public void maintenanceServiceRecord() throws Exception {
        complete(R.string.form_default_title_msr, MaintenanceServiceRecord.class, 8);
    }

    @Test
    public void hotWaterCylinder() throws Exception {
        complete(R.string.forms_hot_water, HotWaterCylinderFragment.class, 9);
    }

    @Test
    public void powerflushing() throws Exception {
        complete(R.string.powerflushing_checklist, PowerFlushingFragment.class, 10);
        // After submission, local form 1 holds "1" under _TEST_DETAILS_COMPLETE.
        assertEquals("1", activity.getDatabase().getFormData(1, "_TEST_DETAILS_COMPLETE", null));
    }

    @Test
    public void systemFlushing() throws Exception {
        complete(R.string.system_flushing_certificate, SystemFlushingFragment.class, 11);
    }

    @Test
    public void letterhead() throws Exception {
        complete(R.string.letterhead, LetterheadFragment.class, 26);
    }

    @Test
    public void closedPartWayIsKeptAndUploadedAtNextStart() throws Exception {
        // Uses newFormForAnn rather than createFormForAnn, and only the reference is filled before
        // the form is closed.
        newFormForAnn(R.string.form_jobsheet, JobsheetFragment.class);
        ((TextView) usable(onPage(R.id.etRef))).setText("SAVED-1");
        click(R.id.bt_close);
        waitFor("the form to close", () -> !(current() instanceof JobsheetFragment));
        // Closing marks the local form saved and sends nothing to the server.
        assertTrue(activity.getDatabase().getForm(1).isSaved());
        assertTrue(serverForms().isEmpty());

        // The activity is destroyed and launched again. The saved form is then uploaded at start
        // with its reference, and it must gain a positive server id and stop being marked saved.
        controller.pause().stop().destroy();
        launch();
        waitFor("the upload at start", () -> serverForms().size() == 1);
        assertEquals("SAVED-1", value(serverForms().get(0), "formId_ref"));
        waitFor("the server id kept", () -> activity.getDatabase().getForm(1).getServerId() > 0 && !activity.getDatabase().getForm(1).isSaved());
    }

    @Test
    public void landlordRecordApplianceWithGasRateAndDefects() throws Exception {
        createFormForAnn(R.string.forms_domestic_landlord, DLGSRFragment.class);
        // Four Next taps reach the appliances page.
        for (int i = 0; i < 4; i++) next();
        usable(onPage(R.id.btnAdd)).performClick();
        waitForScreen(LGSRApplianceDetailsFragment.class);
        type(R.id.etApplianceType, "Boiler");
        click(R.id.btCalcPressure);
        GasRatingCalculatorFragment calc = waitForScreen(GasRatingCalculatorFragment.class);
        // The calculator hosts its metric input as a child fragment, found by type among its child
        // fragment manager's fragments.
        View metric = calc.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof GasRatingMetricFragment).findFirst().get().requireView();
        ((TextView) usable(metric.findViewById(R.id.etInitialReading))).setText("100.00");
        ((TextView) usable(metric.findViewById(R.id.etFinalReading))).setText("100.05");
        // Submitting the readings returns to the appliance details with the pressure field filled;
        // only its leading "29.08" is checked.
        usable(metric.findViewById(R.id.btn_submit)).performClick();
        waitForScreen(LGSRApplianceDetailsFragment.class);
        assertTrue(((TextView) view(R.id.etPressureValue)).getText().toString().startsWith("29.08"));
        type(R.id.etCombustionReading, "0.0005");
        click(R.id.btnSave);
        waitForScreen(DLGSRFragment.class);

        // The next two pages are defect pages, and each is filled through defects on the same
        // appliance.
        next();
        defects(R.id.etDefectsIdentified, "Flue joint loose");
        next();
        defects(R.id.et1stReadingCO, "20");
        while (page().requireView().findViewById(R.id.btnSubmit) == null) next();
        ((CompoundButton) usable(onPage(R.id.swDeclaration))).setChecked(true);
        usable(onPage(R.id.btnSubmit)).performClick();
        waitForScreen(PDFViewerFragment.class);
        // The submitted appliance carries the gas rate, and a defects array holding both the
        // free-text defect and a key/value item for the first CO reading.
        JsonObject appliance = serverForms().get(0).getAsJsonArray("appliances").get(0).getAsJsonObject();
        assertTrue(appliance.toString().contains("29.08"));
        assertTrue(appliance.getAsJsonArray("defects").toString().contains("Flue joint loose"));
        assertTrue(appliance.getAsJsonArray("defects").toString().contains("\"1st_reading_co\",\"value\":\"20\""));
    }

    @Test
    public void landlordRecordDefectsPageShownBeforeItIsAttached() throws Exception {
        createFormForAnn(R.string.forms_domestic_landlord, DLGSRFragment.class);
        // The pager makes the new defects page current before its transaction has attached it.
        ((androidx.viewpager.widget.ViewPager) view(R.id.pager)).setCurrentItem(5);
        settle();
        // After settling, page() must resolve to the defects fragment.
        assertTrue(page() instanceof biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDefectsFragment);
    }

    /** Opens the appliance on a defects page, fills one field and saves. */
    private void defects(int field, String value) {
        // Taps the first row of the current page's appliance list, waits for the defect details
        // screen, types into the given field and saves back to the form.
        usable(((android.view.ViewGroup) onPage(R.id.llAppliances)).getChildAt(0)).performClick();
        waitForScreen(LGSRApplianceDefectDetailsFragment.class);
        type(field, value);
        click(R.id.btnSave);
        waitForScreen(DLGSRFragment.class);
    }

    @Test
    public void addressPagesImportAContactAndLookUpAPostcode() throws Exception {
        // Registers a contacts provider so the contact picker has data, and adds an address for a
        // postcode on the server for the later lookup.
        org.robolectric.Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        serverPost("standin/addAddress", "postcode", "LS2 7EW", "address", "4 Park Row,Flat 2,Headingley,Leeds,West Yorkshire");
        createFormForAnn(R.string.form_jobsheet, JobsheetFragment.class);
        next();
        Fragment address = page();
        usable(onPage(R.id.btnFromContact)).performClick();
        settle();
        // The contact list is a dialog fragment in the address page's child fragment manager,
        // found by its tag.
        Fragment contacts = address.getChildFragmentManager().findFragmentByTag("_BREAKTIMEEDITDIALOG");
        waitFor("the contact", () -> text(contacts.requireView()).contains("Jan Phone"));
        androidx.recyclerview.widget.RecyclerView list = contacts.requireView().findViewById(R.id.rvItems);
        // Tapping the first contact fills the phone, the first address line and the postcode.
        usable(list.findViewHolderForAdapterPosition(0).itemView).performClick();
        waitFor("the contact's details", () -> "07700 900456".contentEquals(((TextView) onPage(R.id.etPhone)).getText()));
        assertEquals("9 Oak Road", ((TextView) onPage(R.id.etAddress1)).getText().toString());
        assertEquals("YO1 7HH", ((TextView) onPage(R.id.etPostcode)).getText().toString());
        // Picking a customer fills the town too, in place of the contact's.
        usable(onPage(R.id.bt_select_customer)).performClick();
        settle();
        clickRow(R.id.rvItems, "Ann Other");
        waitForScreen(JobsheetFragment.class);
        waitFor("the customer's details", () -> "LS1 1AA".contentEquals(((TextView) onPage(R.id.etPostcode)).getText()));
        assertEquals("Leeds", ((TextView) onPage(R.id.etAddressCity)).getText().toString());

        // The next page holds the postcode lookup; typing the registered postcode and tapping
        // lookup shows a dialog titled Addresses.
        next();
        ((TextView) usable(onPage(R.id.etPostcode))).setText("LS2 7EW");
        usable(onPage(R.id.btAddressLookup)).performClick();
        waitFor("the addresses", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && "Addresses".contentEquals(org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // Choosing its first item puts the first comma-separated part of the registered address
        // into the first address line.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("4 Park Row", ((TextView) onPage(R.id.etAddress1)).getText().toString());
    }
}
