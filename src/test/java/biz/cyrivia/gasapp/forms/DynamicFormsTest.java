/*
 * Fills and submits paged forms end to end, or stops them on a chosen page. complete walks the
 * editor's ViewPager page by page. On each page it passes every RecyclerView item to fill, then
 * taps the button in the last item, until a PDFViewerFragment replaces the editor. It then checks
 * the PDF file and the single form sent to the server. openAt reuses the same paging without
 * filling anything, so focused tests can check a single page's stored values. item scrolls and
 * idles the main looper so that the requested row's view holder exists before it is read.
 */
package biz.cyrivia.gasapp.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAFormFragment;
import biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionBFormFragment;
import biz.cyrivia.gasapp.fragment.forms.domesticoilstoragetankspillagefireriskassessment.DOSTSFRAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gasnondominspectionrecord.GasNonDomInspectionRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gastestingpurging.GasTestingPurgingFormFragment;
import biz.cyrivia.gasapp.fragment.forms.mobilecateringvehiclesafetyrecord.MCVTSRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.nondomliquidfuelsinglecombustionapplianceserviceinspectionrecord.NonDomLFSCApplianceServiceInspectionRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfiringinstallationcompletionreport.OFICRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OilFiringServicingCommissioningReportFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfuelstorageinspection.NDLFSSIRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilreg011.DLFFPJASCIRFragment;
import biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OilStorageRiskAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECWarningAdviceNoticeFormFragment;
import biz.cyrivia.gasapp.fragment.forms.plantcommissioningservicerecord.PlantCommissioningServicingRecordFormFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;

/**
 * Forms built from FormUtil items (types 12-25, premium): opened from a customer's New form,
 * every page's text, radio, checkbox and signature items filled, then submitted and the PDF shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicFormsTest extends FormsTestBase {

    /**
     * typeName is the menu string for the form, editor is the fragment expected while editing, and
     * type is the formTypeId the server must record. It returns the sent form.
     */
    private JsonObject complete(int typeName, Class<? extends Fragment> editor, int type) throws Exception {
        newFormForAnn(typeName, editor);
        // The loop runs while the editor is current. It ends when the last page's button opens the
        // PDF viewer.
        while (editor.isInstance(current())) {
            ViewPager pager = (ViewPager) view(R.id.pager);
            int at = pager.getCurrentItem();
            RecyclerView rv = page().requireView().findViewById(R.id.rvItems);
            // A page without an rvItems list has only a Next button to tap.
            if (rv == null) {
                usable(onPage(R.id.btnNext)).performClick();
            } else {
                int n = rv.getAdapter().getItemCount();
                // Every item is filled before moving on, so the page's button finds its fields
                // set.
                for (int i = 0; i < n; i++) fill(rv, i);
                // Each list page's button sits in its last item.
                usable(item(rv, n - 1).findViewById(R.id.btnButton)).performClick();
            }
            // Waits for either the PDF viewer or the next page, resumed. The label counts from 1:
            // at 0 it reads "page 2".
            waitFor("page " + (at + 2), () -> current() instanceof PDFViewerFragment
                    || (editor.isInstance(current()) && pager.getCurrentItem() == at + 1 && page().isResumed()));
        }
        // The viewer receives the PDF's path under "_pdfPath". A zero-length file fails the test.
        File pdf = new File(current().requireArguments().getString("_pdfPath"));
        assertTrue(pdf.length() > 0);
        // Exactly one form is expected on the server for the single submit.
        assertEquals(1, serverForms().size());
        JsonObject form = serverForms().get(0);
        assertEquals(type, form.get("formTypeId").getAsInt());
        int signatures = 0; // file items (sent as file parts too, where the host lets the copy of a content:// file run)
        // Counts items of typeId 2 whose value is not empty. At least one such item is required.
        for (JsonElement e : form.getAsJsonArray("items"))
            if (e.getAsJsonObject().get("typeId").getAsInt() == 2 && !e.getAsJsonObject().get("value").getAsString().isEmpty()) signatures++;
        assertTrue("no signature sent", signatures > 0);
        return form;
    }

    /**
     * Scrolls first so that the row is bound. The short idle lets layout run; otherwise
     * findViewHolderForAdapterPosition can return null.
     */
    private View item(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Fills one item the way the user would: text, first radio option, checkbox, signature. */
    private void fill(RecyclerView rv, int i) {
        View v = item(rv, i);
        EditText text = v.findViewById(R.id.etInput);
        if (text != null && text.isShown() && text.getText().length() == 0) ((EditText) usable(text)).setText("12");
        RadioGroup group = v.findViewById(R.id.rgInput);
        // -1 means that no radio button in the group is checked.
        if (group != null && group.getChildCount() > 0 && group.getCheckedRadioButtonId() == -1) usable(group.getChildAt(0)).performClick();
        CheckBox box = v.findViewById(R.id.cbInput);
        if (box != null && box.isShown() && !box.isChecked()) usable(box).performClick();
        View image = v.findViewById(R.id.ivImage);
        // Only images with a click listener are treated as signature items. sign then completes
        // the dialog found under that tag on the current page.
        if (image != null && image.hasOnClickListeners()) {
            usable(image).performClick();
            sign(page(), "_DF_SIGNATURE_DIALOG");
        }
    }

    @Test
    public void cateringA() throws Exception {
        complete(R.string.commercial_catering_a, CateringInspectionAFormFragment.class, 12);
    }

    @Test
    public void cateringB() throws Exception {
        complete(R.string.commercial_catering_b, CateringInspectionBFormFragment.class, 22);
    }

    @Test
    public void plantCommissioning() throws Exception {
        complete(R.string.commercial_plant_commissioning_record, PlantCommissioningServicingRecordFormFragment.class, 13);
    }

    @Test
    public void nonDomesticInspection() throws Exception {
        complete(R.string.commercial_non_domestic_inspection, GasNonDomInspectionRecordFormFragment.class, 14);
    }

    @Test
    public void nonDomesticInspectionClosedThenRotated() throws Exception {
        newFormForAnn(R.string.commercial_non_domestic_inspection, GasNonDomInspectionRecordFormFragment.class);
        // Closes the form first, then rotates the screen.
        usable(view(R.id.bt_close)).performClick();
        android.content.res.Configuration turned = new android.content.res.Configuration(activity.getResources().getConfiguration());
        // Flips whichever orientation is current, so the change happens from either starting
        // state.
        turned.orientation = turned.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? android.content.res.Configuration.ORIENTATION_PORTRAIT : android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // configurationChange recreates the activity, so the field is pointed at the new instance
        // before it is used.
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // After the rotation, the form editor must still be the current screen.
        assertTrue(current() instanceof GasNonDomInspectionRecordFormFragment);
    }

    @Test
    public void cateringBCommentsTakeText() throws Exception {
        // Opens catering B at page index 3, whose first item is the comments field.
        openAt(R.string.commercial_catering_b, CateringInspectionBFormFragment.class, 3);
        RecyclerView rv = page().requireView().findViewById(R.id.rvItems);
        EditText comments = (EditText) usable(item(rv, 0).findViewById(R.id.etInput));
        // Masking with TYPE_MASK_CLASS isolates the input class. It must be text, not number, and
        // the multi-line flag must be set.
        assertEquals(InputType.TYPE_CLASS_TEXT, comments.getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue((comments.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
    }

    @Test
    public void gasTestingPurging() throws Exception {
        complete(R.string.commercial_gas_testing_purging, GasTestingPurgingFormFragment.class, 15);
    }

    @Test
    public void gasTestingPurgingOpensAtStepOne() throws Exception {
        newFormForAnn(R.string.commercial_gas_testing_purging, GasTestingPurgingFormFragment.class);
        // A new form opens on the first of nine pages.
        assertEquals("Page 1 of 9: Form ID", ((android.widget.TextView) view(R.id.page_count)).getText().toString());
    }

    @Test
    public void oilSingleCombustion() throws Exception {
        complete(R.string.oil_fired_single_combustion_inspection, NonDomLFSCApplianceServiceInspectionRecordFormFragment.class, 16);
    }

    @Test
    public void oilStorageSupply() throws Exception {
        complete(R.string.oil_storage_supply_inspection, NDLFSSIRFormFragment.class, 17);
    }

    @Test
    public void oilPressureJet() throws Exception {
        complete(R.string.oil_fired_pressure_jet, DLFFPJASCIRFragment.class, 18);
    }

    @Test
    public void oilPressureJetApplianceTypeOtherKeptApartFromLocationOther() throws Exception {
        openAt(R.string.oil_fired_pressure_jet, DLFFPJASCIRFragment.class, 7);
        int formId = current().requireArguments().getInt("_formId");
        RecyclerView rv = page().requireView().findViewById(R.id.rvItems);
        int others = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            CheckBox box = item(rv, i).findViewById(R.id.cbInput);
            // The pre-increment makes only the second "Other" checkbox on the page get clicked.
            // The first is left unchecked.
            if (box != null && "Other".contentEquals(box.getText()) && ++others == 2) usable(box).performClick();
        }
        usable(item(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.btnButton)).performClick();
        settle();
        // The two "Other" keys are stored apart: the click sets only the appliance-type one.
        assertTrue(!"1".equals(activity.getDatabase().getFormData(formId, "scir_combust_location_other", "")));
        assertEquals("1", activity.getDatabase().getFormData(formId, "scir_combust_type_other", ""));
    }

    @Test
    public void oilServicingCommissioning() throws Exception {
        complete(R.string.oil_firing_servicing_commissioning, OilFiringServicingCommissioningReportFormFragment.class, 19);
    }

    @Test
    public void oilWarningAdvice() throws Exception {
        complete(R.string.oil_firing_warning_advice, OFTECWarningAdviceNoticeFormFragment.class, 20);
    }

    @Test
    public void oilWarningAdviceKeepsAnUnfinishedAspectOnClose() throws Exception {
        openAt(R.string.oil_firing_warning_advice, OFTECWarningAdviceNoticeFormFragment.class, 4);
        int formId = current().requireArguments().getInt("_formId");
        RecyclerView rv = page().requireView().findViewById(R.id.rvItems);
        // Taps the button of the second-to-last item, then types details into item 1 without
        // finishing.
        usable(item(rv, rv.getAdapter().getItemCount() - 2).findViewById(R.id.btnButton)).performClick();
        ((EditText) usable(item(rv, 1).findViewById(R.id.etDetails))).setText("Flue joint leaking");
        click(R.id.bt_close);
        waitFor("the form to close", () -> !(current() instanceof OFTECWarningAdviceNoticeFormFragment));
        // Text that was typed but not finished must survive the close inside the stored aspects
        // value.
        assertTrue(activity.getDatabase().getFormData(formId, "owan_appliance_aspects", "").contains("Flue joint leaking"));
    }

    @Test
    public void oilStorageRisk() throws Exception {
        complete(R.string.oil_storage_risk_assessment, OilStorageRiskAssessmentFormFragment.class, 21);
    }

    @Test
    public void oilTankSpillageFireRisk() throws Exception {
        complete(R.string.domestic_oil_storage_tank_spillage_fire_risk_assessment, DOSTSFRAssessmentFormFragment.class, 23);
    }

    @Test
    public void oilInstallationCompletion() throws Exception {
        complete(R.string.oil_firing_installation_completion_report, OFICRFormFragment.class, 24);
    }

    @Test
    public void oilInstallationCompletionSiteAddressFollowsItsLabels() throws Exception {
        openAt(R.string.oil_firing_installation_completion_report, OFICRFormFragment.class, 2);
        int formId = current().requireArguments().getInt("_formId");
        RecyclerView rv = page().requireView().findViewById(R.id.rvItems);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = item(rv, i);
            TextView label = v.findViewById(R.id.tvLabel);
            // Finds the town field by its label text rather than by its position.
            if (label != null && label.getText().toString().equals("Town/City")) ((EditText) usable(v.findViewById(R.id.etInput))).setText("Springfield");
        }
        usable(item(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.btnButton)).performClick();
        settle();
        // The town is stored under the site-address key, not under another address's key.
        assertEquals("Springfield", activity.getDatabase().getFormData(formId, "oficr_site_address_town", ""));
    }

    /** Opens a new form of this type for Ann Other and taps each page's Next until the page at this index shows. */
    private void openAt(int typeName, Class<? extends Fragment> editor, int index) throws Exception {
        newFormForAnn(typeName, editor);
        ViewPager pager = (ViewPager) view(R.id.pager);
        while (pager.getCurrentItem() < index) {
            int at = pager.getCurrentItem();
            RecyclerView rv = page().requireView().findViewById(R.id.rvItems);
            usable(item(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.btnButton)).performClick();
            // Each step waits for the pager to reach the next index and for that page to resume
            // before reading its list again.
            waitFor("page " + (at + 2), () -> pager.getCurrentItem() == at + 1 && page().isResumed());
        }
    }

    @Test
    public void mobileCateringVehicle() throws Exception {
        complete(R.string.mobile_catering_vehicle_service_record, MCVTSRFormFragment.class, 25);
    }
}
