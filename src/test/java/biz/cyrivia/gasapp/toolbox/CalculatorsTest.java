/*
 * Opens each Toolbox calculator through its real views and compares the shown results with figures
 * worked by hand in the comments beside them. Gas rate and ventilation use tabbed pages found with
 * page. Pipe sizing goes from the saved list to the points screen, then the runs screen, then
 * results, save and print. Purge volume adds meter and pipework rows. The private setText and tap
 * helpers call settle after each change so the recalculation has run before the next assertion,
 * and saveCalcs seeds saved pipe sizing calcs in default shared preferences before the screen
 * reads them.
 */
package biz.cyrivia.gasapp.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.calcs.SavedCalc;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.CalculatorsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.GasRatingCalculatorFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.GasRatingImperialFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.GasRatingMetricFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.PipeSizingCalculatorFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.PipeSizingIntersectionFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.PurgeCalculatorFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.SavedCalcsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.VentilationCalculatorFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.VentilationCompartmentFragment;
import biz.cyrivia.gasapp.fragment.toolbox.calculators.VentilationOpenFlueFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;

/** Toolbox → Calculators: each calculator on values worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest extends ToolboxTestBase {

    /**
     * Every test that uses this helper signs in as premium first, then picks the calculator by its
     * label on the list.
     */
    private void openCalculator(String name) throws Exception {
        signInAs(true);
        openToolboxEntry("Calculators");
        waitForScreen(CalculatorsFragment.class);
        clickText(name);
    }

    @Test
    public void gasRateMetricAndImperial() throws Exception {
        openCalculator("Gas rate");
        GasRatingCalculatorFragment calc = waitForScreen(GasRatingCalculatorFragment.class);
        // Both pages are fetched before the imperial tab is shown, so both must already be
        // attached as children of the calculator, or page throws.
        Fragment metric = page(calc, GasRatingMetricFragment.class), imperial = page(calc, GasRatingImperialFragment.class);

        // 1 minute: (100.05 - 100.00) x 60 = 3.00 m³/h; 10.76 x 3 / 1.11 = 29.08 kW.
        setText(viewIn(metric, R.id.etInitialReading), "100.00");
        setText(viewIn(metric, R.id.etFinalReading), "100.05");
        // Results are shown to two decimals with their unit.
        assertEquals("3.00 m³/h", textOf(viewIn(metric, R.id.tvResultCubed)));
        assertEquals("29.08 kW", textOf(viewIn(metric, R.id.tvResult)));

        // 100 s: 100.8 / 100 = 1.008 m³/h; 38.76 x 1.008 / 3.6 / 1.11 = 9.78 kW.
        clickText("Imperial");
        setText(viewIn(imperial, R.id.etSeconds), "100");
        // The 1.008 figure shows rounded to two places as 1.01.
        assertEquals("1.01 m³/h", textOf(viewIn(imperial, R.id.tvResultCubed)));
        assertEquals("9.78 kW", textOf(viewIn(imperial, R.id.tvResult)));
    }

    @Test
    public void pipeSizingUpsizesSavesAndPrints() throws Exception {
        openCalculator("Pipe sizing");
        waitForScreen(SavedCalcsFragment.class);
        // Pipe sizing opens on the saved list, and a new calculation starts from there.
        click(R.id.btStartCalc);
        waitForScreen(PipeSizingCalculatorFragment.class);
        // The guide-only notice must be dismissed before the points screen can be used.
        waitForDialogWith("Results are a guide only");
        clickInDialogWith("I understand");

        // A is the meter; B an appliance of 2 m³/h.
        click(R.id.llAddPoint);
        LinearLayout points = (LinearLayout) view(R.id.llPoints);
        // Child 2 of llPoints is the row just added, so the rate of 2 goes on B.
        setText(points.getChildAt(2).findViewById(R.id.etGasRate), "2");
        click(R.id.btnNext);
        waitForScreen(PipeSizingIntersectionFragment.class);

        // A to B, 5 m: 15 mm loses 0.2296 x 5 = 1.148 mbar (over 1), so 22 mm: 0.0388 x 5 = 0.194.
        click(R.id.llAddIntersection);
        // Child 0 is the run just added; position 1 of its end point spinner is B.
        View run = ((LinearLayout) view(R.id.llIntersections)).getChildAt(0);
        ((Spinner) usable(run.findViewById(R.id.spnEndPoint))).setSelection(1);
        setText(run.findViewById(R.id.etLength), "5");
        click(R.id.btnNext);
        assertTrue(shows("A to B: 0.194 mbar"));
        assertTrue(shows("22mm"));
        assertTrue(shows("The pressure loss is within limits."));

        click(R.id.btnSave);
        waitForDialogWith("Save Calculation");
        // The name field is the first EditText found depth-first in the save dialog's window.
        EditText name = findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        setText(name, "Kitchen run");
        // Confirms with OK in the dialog titled Save Calculation.
        clickInDialogWith("Save Calculation", "OK");

        // Printed by the stand-in from the rows the app posts.
        click(R.id.btnPrint);
        waitForScreen(PDFViewerFragment.class);
        // The print is written to the app's files directory under this fixed name, and iText reads
        // back the text of page 1.
        File pdf = new File(activity.getFilesDir(), "pipesizepipesize.pdf");
        String printed = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getAbsolutePath()), 1);
        assertTrue(printed, printed.contains("A - B: 22mm, 5m, flow 2") && printed.contains("loss 0.194 mbar"));

        // One back press for each screen opened since the saved list: the viewer, the runs screen
        // and the points screen.
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        waitForScreen(SavedCalcsFragment.class);
        // The saved name appearing in the list shows that the save was stored.
        waitForText("Kitchen run");
    }

    @Test
    public void purgeVolume() throws Exception {
        openCalculator("Purge volume");
        waitForScreen(PurgeCalculatorFragment.class);
        waitForDialogWith("IGEM/UP/1B");
        clickInDialogWith("Got it 👍");

        // U16/G10 meter (0.025) + 10 m of 35 mm copper (0.00084/m): 0.0084 + 10% + 0.025 = 0.03424 m³.
        ((Spinner) usable(view(R.id.spnMeterType))).setSelection(2);
        click(R.id.llAddPipework);
        // Child 1 of llPipework is the row just added, and size position 3 on it is the 35 mm
        // copper of the note above.
        View pipe = ((LinearLayout) view(R.id.llPipework)).getChildAt(1);
        ((Spinner) usable(pipe.findViewById(R.id.spnSize))).setSelection(3);
        // The new size is settled before the length is typed, so the row uses the new size's
        // per-metre volume.
        settle();
        setText(pipe.findViewById(R.id.etLength), "10");
        // The 0.03424 figure shows to three places as 0.034.
        assertEquals("Install Volume 0.034 m³", textOf(view(R.id.tvResult)));

        // Purge volume 1.5 x 0.03424 = 0.05136; 0.02 < 0.034 <= 0.035 picks the middle guidance.
        click(R.id.bt_calc);
        // The purge volume is shown to five places, so no rounding is visible here.
        assertEquals("0.05136 m³", textOf(view(R.id.tvPurgeResult)));
        // The middle band shows the IGEM/GT tightness note and the ignition note, and hides the
        // UP/1 note.
        assertEquals(View.VISIBLE, view(R.id.tvTightnessIGEM_GT).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tvPurgeIgnition).getVisibility());
        assertEquals(View.GONE, view(R.id.tvTightnessUP1).getVisibility());
    }

    @Test
    public void ventilationOpenFlueAndCompartment() throws Exception {
        openCalculator("Ventilation");
        VentilationCalculatorFragment calc = waitForScreen(VentilationCalculatorFragment.class);
        Fragment openFlue = page(calc, VentilationOpenFlueFragment.class);

        // (12 + 10 - 7) x 5 = 75 cm².
        tap(viewIn(openFlue, R.id.llAddAppliance));
        // Two taps add two appliance rows, child 0 and child 1.
        tap(viewIn(openFlue, R.id.llAddAppliance));
        LinearLayout appliances = viewIn(openFlue, R.id.llAppliances);
        setText(appliances.getChildAt(0).findViewById(R.id.etApplianceRating), "12");
        setText(appliances.getChildAt(1).findViewById(R.id.etApplianceRating), "10");
        // 12 + 10 = 22 kW, less 7 leaves 15, and 15 x 5 = 75.
        assertEquals("75 cm²", textOf(viewIn(openFlue, R.id.tvResult)));

        // Open-flued appliance of 20 kW in a compartment vented outside: 5 and 10 cm² per kW.
        clickText("Compartment");
        Fragment compartment = page(calc, VentilationCompartmentFragment.class);
        ((Spinner) usable(viewIn(compartment, R.id.spnApplianceType))).setSelection(1);
        ((Spinner) usable(viewIn(compartment, R.id.spnVentilationDestination))).setSelection(1);
        // Position 1 on the two spinners above picks the open-flued appliance and venting to
        // outside.
        tap(viewIn(compartment, R.id.llAddAppliance));
        LinearLayout rows = viewIn(compartment, R.id.llAppliances);
        setText(rows.getChildAt(0).findViewById(R.id.etApplianceRating), "20");
        // 20 x 5 = 100 for the high vent and 20 x 10 = 200 for the low vent.
        assertEquals("100 cm²", textOf(viewIn(compartment, R.id.tvResultHigh)));
        assertEquals("200 cm²", textOf(viewIn(compartment, R.id.tvResultLow)));
    }

    @Test
    public void gasRateTwoMinuteTimerAfterTurning() throws Exception {
        openCalculator("Gas rate");
        settle(); // the length list answers 500 ms after the page opens
        Fragment metric = page(waitForScreen(GasRatingCalculatorFragment.class), GasRatingMetricFragment.class);
        ((Spinner) usable(viewIn(metric, R.id.sp_timer_length))).setSelection(1);
        // Position 1, selected above, is the 2 minute length; settle lets that choice apply before
        // the turn.
        settle();

        // Turned, stopped once and started again: the count still runs from 2 minutes.
        android.content.res.Configuration turned = new android.content.res.Configuration(activity.getResources().getConfiguration());
        // The orientation is flipped from its current value, so the change always differs and the
        // activity is recreated.
        turned.orientation = turned.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? android.content.res.Configuration.ORIENTATION_PORTRAIT : android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // After the change the controller holds a new activity, so the field is reassigned before
        // the later helpers use it.
        activity = controller.get();
        controller.visible(); // Robolectric leaves the recreated window unshown
        settle();
        // The pages are rebuilt, so the metric page is found again instead of being reused.
        metric = page(waitForScreen(GasRatingCalculatorFragment.class), GasRatingMetricFragment.class);
        // The 2 minute choice survives the recreation.
        assertEquals(1, ((Spinner) viewIn(metric, R.id.sp_timer_length)).getSelectedItemPosition());
        tap(viewIn(metric, R.id.btnTimerStart));
        tap(viewIn(metric, R.id.btnTimerStop));
        tap(viewIn(metric, R.id.btnTimerStart));
        // Read straight after the second start, the display shows the full 2 minutes chosen before
        // the turn.
        assertEquals("02:00", textOf(viewIn(metric, R.id.tvTimerDisplay)));
    }

    @Test
    public void pipeSizingFlowAboveTheTablesFails() throws Exception {
        openCalculator("Pipe sizing");
        waitForScreen(SavedCalcsFragment.class);
        click(R.id.btStartCalc);
        waitForScreen(PipeSizingCalculatorFragment.class);
        clickInDialogWith("I understand");

        // A to B, 5 m, at 17 m³/h: the loss tables stop at 16, so no size carries it.
        click(R.id.llAddPoint);
        // Child 2 is again the added appliance; 17 m³/h is above the 16 that the loss tables
        // reach.
        setText(((LinearLayout) view(R.id.llPoints)).getChildAt(2).findViewById(R.id.etGasRate), "17");
        click(R.id.btnNext);
        waitForScreen(PipeSizingIntersectionFragment.class);
        click(R.id.llAddIntersection);
        View run = ((LinearLayout) view(R.id.llIntersections)).getChildAt(0);
        ((Spinner) usable(run.findViewById(R.id.spnEndPoint))).setSelection(1);
        setText(run.findViewById(R.id.etLength), "5");
        click(R.id.btnNext);
        // No size can carry the flow, so the results show the too-high message.
        assertTrue(shows("The pressure loss is too high. Use a larger pipe."));
    }

    @Test
    public void savedPipeSizingEditsKeptAfterPrinting() throws Exception {
        // The saved calc is written after sign-in and before the calculator list opens, so the
        // saved list reads it on its first show.
        signInAs(true);
        // Saved: meter A feeding appliances B (2 m³/h, 5 m) and C (1 m³/h, 3 m).
        ArrayList<PipeSizingCalculatorFragment.PipePoint> points = new ArrayList<>(Arrays.asList(
                new PipeSizingCalculatorFragment.PipePoint("A", PipeSizingCalculatorFragment.PipePoint.TYPE_METER, "Meter", 0, 0),
                new PipeSizingCalculatorFragment.PipePoint("B", PipeSizingCalculatorFragment.PipePoint.TYPE_APPLIANCE, "Appliance", 2, 2),
                new PipeSizingCalculatorFragment.PipePoint("C", PipeSizingCalculatorFragment.PipePoint.TYPE_APPLIANCE, "Appliance", 1, 1)));
        // Each run names its start point, its end point and a length in metres: 5 m to B and 3 m
        // to C.
        ArrayList<PipeSizingIntersectionFragment.PipeIntersection> runs = new ArrayList<>(Arrays.asList(
                new PipeSizingIntersectionFragment.PipeIntersection("A", "B", 5, 0, 0, 0, 0, 0),
                new PipeSizingIntersectionFragment.PipeIntersection("A", "C", 3, 0, 0, 0, 0, 0)));
        saveCalcs(new SavedCalc(runs, points, "k1", "Kitchen run", "01/02/2025", 0));
        openToolboxEntry("Calculators");
        waitForScreen(CalculatorsFragment.class);
        clickText("Pipe sizing");
        waitForScreen(SavedCalcsFragment.class);
        waitForText("Kitchen run");
        clickText("Kitchen run");
        waitForScreen(PipeSizingCalculatorFragment.class);
        clickInDialogWith("I understand");
        // The saved points are passed on unchanged to reach the runs screen.
        click(R.id.btnNext);
        waitForScreen(PipeSizingIntersectionFragment.class);

        // The run to C lengthened to 4 m, printed, then back from the viewer.
        LinearLayout rows = (LinearLayout) view(R.id.llIntersections);
        // Child 1 is the run to C.
        setText(rows.getChildAt(1).findViewById(R.id.etLength), "4");
        click(R.id.btnNext);
        click(R.id.btnPrint);
        waitForScreen(PDFViewerFragment.class);
        activity.onBackPressed();
        // Back from the viewer returns to the runs screen.
        waitForScreen(PipeSizingIntersectionFragment.class);
        // Rows are looked up again after returning, because the screen's views are rebuilt.
        rows = (LinearLayout) view(R.id.llIntersections);
        // Lengths show as doubles, so 5 reads as 5.0; the run to C keeps the edited 4, not the
        // saved 3.
        assertEquals("5.0", textOf(rows.getChildAt(0).findViewById(R.id.etLength)));
        assertEquals("4.0", textOf(rows.getChildAt(1).findViewById(R.id.etLength)));
    }

    @Test
    public void savedPipeSizingDeleteTappedTwiceKeepsTheOther() throws Exception {
        signInAs(true);
        // The two calcs have distinct keys, so both survive the map in saveCalcs.
        saveCalcs(new SavedCalc(new ArrayList<>(), new ArrayList<>(), "k1", "Kitchen run", "01/02/2025", 0),
                new SavedCalc(new ArrayList<>(), new ArrayList<>(), "k2", "Loft run", "01/02/2025", 0));
        openToolboxEntry("Calculators");
        waitForScreen(CalculatorsFragment.class);
        clickText("Pipe sizing");
        waitForScreen(SavedCalcsFragment.class);
        waitForText("Kitchen run");

        // Two quick taps on one row's delete, before the list is laid out again.
        View row = find(current().requireView(), "Kitchen run");
        while (row.findViewById(R.id.ibDelete) == null) row = (View) row.getParent();
        // The loop above walks up from the name to the first ancestor that holds a delete button,
        // which is that row.
        View delete = usable(row.findViewById(R.id.ibDelete));
        delete.performClick();
        // The second click hits the same view before the list rebinds, and it must not remove a
        // second row.
        delete.performClick();
        settle();
        // One row is left, and it is the other calc.
        assertEquals(1, ((RecyclerView) view(R.id.rvItems)).getAdapter().getItemCount());
        assertTrue(shows("Loft run"));
    }

    @Test
    public void purgeVolumeFollowsAClearedLength() throws Exception {
        openCalculator("Purge volume");
        waitForScreen(PurgeCalculatorFragment.class);
        clickInDialogWith("IGEM/UP/1B", "Got it 👍");

        // U16/G10 meter (0.025) with 10 m of 15 mm copper, then the length cleared: the meter alone.
        ((Spinner) usable(view(R.id.spnMeterType))).setSelection(2);
        click(R.id.llAddPipework);
        View pipe = ((LinearLayout) view(R.id.llPipework)).getChildAt(1);
        // Typing 10 and then clearing it checks that an empty length counts as no pipe, leaving
        // 0.025 for the meter alone.
        setText(pipe.findViewById(R.id.etLength), "10");
        setText(pipe.findViewById(R.id.etLength), "");
        assertEquals("Install Volume 0.025 m³", textOf(view(R.id.tvResult)));
    }

    /**
     * Keys each calc by its saved key, so a repeated key keeps only the last calc. commit writes
     * synchronously, so the JSON is stored before any screen reads it.
     */
    private void saveCalcs(SavedCalc... calcs) {
        HashMap<String, SavedCalc> saved = new HashMap<>();
        for (SavedCalc c : calcs) saved.put(c.getSavedKey(), c);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(SavedCalcsFragment.PREF_SAVED_CALCS, new Gson().toJson(saved)).commit();
    }

    /**
     * Returns the first child fragment of the given type, and fails the test with the type's name
     * when there is none.
     */
    private Fragment page(Fragment parent, Class<? extends Fragment> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /**
     * Clicks through usable, then settles so the click's effects have run.
     */
    private void tap(View v) {
        usable(v).performClick();
        settle();
    }

    private void setText(View v, String text) {
        ((TextView) usable(v)).setText(text);
        settle();
    }

    /**
     * Casts the view, so a view that is not a TextView throws ClassCastException.
     */
    private static String textOf(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
