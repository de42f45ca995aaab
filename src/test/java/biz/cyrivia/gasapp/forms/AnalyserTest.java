/*
 * Takes a gas safety record to an appliance's combustion screen and reads a value over Bluetooth
 * LE from a simulated analyser built on Robolectric's Bluetooth shadows. TestoStandIn is created
 * first. advertise is called after the app starts scanning, and acceptConnection after the app has
 * connected, because acceptConnection uses the first GATT the app opened. The reading's JSON is
 * split over two readable characteristics behind a count characteristic. The test waits until the
 * dialog shows the ratio, then captures it into the form. A second test calls the parsing helpers
 * directly.
 */
package biz.cyrivia.gasapp.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.fragment.forms.FormFragment;
import biz.cyrivia.gasapp.util.BTAnalyserUtil;
import biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;

/**
 * The flue-gas analyser over Bluetooth, from a gas safety record's appliance: the analyser is a
 * device, so a stand-in (below) advertises the Testo service and answers the app's reads with its
 * reading as JSON lines; the app's own parsing turns them into the CO/CO2 ratio it fills in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyserTest extends FormsTestBase {

    /** Stand-in for a Testo analyser: one service, a line-count characteristic and its JSON lines. */
    static class TestoStandIn {
        /**
         * device and service are filled in the constructor, and later used by advertise and
         * acceptConnection.
         */
        final BluetoothDevice device;
        /**
         * The service UUID, like every characteristic's, is built from a short id through uuid.
         */
        final BluetoothGattService service = new BluetoothGattService(uuid(0x2000), BluetoothGattService.SERVICE_TYPE_PRIMARY);

        TestoStandIn(BluetoothAdapter adapter, String co2, String co) {
            device = adapter.getRemoteDevice("00:11:22:33:44:55");
            shadowOf(device).setName("testo 300");
            // The JSON holds a CO2 channel and a CO_Dil channel, each with one string value taken
            // from the constructor arguments.
            String json = "{\"channels\":[{\"type\":{\"xmlid\":\"CO2\"},\"values\":[{\"value\":\"" + co2 + "\"}]},"
                    + "{\"type\":{\"xmlid\":\"CO_Dil\"},\"values\":[{\"value\":\"" + co + "\"}]}]}";
            // Cuts the JSON at its midpoint, so the app gets the whole reading only by joining the
            // lines in order. For an odd length the second half is one character longer.
            String[] lines = {json.substring(0, json.length() / 2), json.substring(json.length() / 2)};
            // Characteristic 0x3000 holds the line count "2", and the lines go into 0x3001 and
            // 0x3002.
            characteristic(0x3000, String.valueOf(lines.length));
            for (int i = 0; i < lines.length; i++) characteristic(0x3001 + i, lines[i]);
        }

        private static UUID uuid(int shortId) {
            // Places the short id in the first eight hex digits of a fixed base, so 0x2000 gives
            // 00002000-0000-1000-8000-00805f9b34fb.
            return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
        }

        private void characteristic(int id, String value) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            // Each characteristic is read-only and holds its text as US-ASCII bytes.
            c.setValue(value.getBytes(StandardCharsets.US_ASCII));
            service.addCharacteristic(c);
        }

        /** Shows up in a scan, and offers its service once the app connects. */
        void advertise(BluetoothAdapter adapter) {
            // Delivers a scan result at RSSI -50 to every registered callback; if the app has not
            // started scanning, nothing receives it.
            for (android.bluetooth.le.ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())
                scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }

        void acceptConnection() {
            // get(0) throws if the app has not yet opened a GATT on this device, so this must
            // follow the app's connect.
            BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
            shadowOf(gatt).addDiscoverableService(service);
            // The service is made discoverable before the connection is reported, so discovery
            // after connecting finds it.
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }
    }

    @Test
    public void analyserReadingFillsTheCombustionRatio() throws Exception {
        signIn(true);
        customerOnServer("Ann", "Other");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // CO2 "10" and CO "50" are the inputs for which the test later expects the ratio 0.0005.
        TestoStandIn analyser = new TestoStandIn(adapter, "10", "50");

        clickTile(activity.getString(R.string.main_menu_office_title));
        click(R.id.llCreateForm);
        waitForScreen(FormFragment.class);
        clickRow(R.id.rvItems, activity.getString(R.string.forms_domestic_landlord));
        waitForScreen(CustomerFragment.class);
        clickRow(R.id.rvItems, "Ann Other");
        waitForScreen(DLGSRFragment.class);
        // Four next() calls page the record forward to the page that holds the appliance add
        // button.
        for (int i = 0; i < 4; i++) next();
        usable(onPage(R.id.btnAdd)).performClick();
        LGSRApplianceDetailsFragment details = waitForScreen(LGSRApplianceDetailsFragment.class);

        click(R.id.btnCombustionBluetooth);
        // Found by its tag in the details fragment's child manager; its view is read from here on.
        Fragment dialog = details.getChildFragmentManager().findFragmentByTag("_analyserReadingDialog");
        // Bluetooth is off: the user turns it on at the system's prompt, and the scan starts.
        org.robolectric.shadows.ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.intent.getAction());
        // The adapter is enabled before the OK result is delivered, so Bluetooth is on when the
        // app handles that result.
        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(prompt.intent, android.app.Activity.RESULT_OK, null);
        settle();
        analyser.advertise(adapter);
        waitFor("the analyser in the list", () -> text(dialog.requireView()).contains("testo 300"));
        androidx.recyclerview.widget.RecyclerView devices = dialog.requireView().findViewById(R.id.rvDevices);
        // Taps the last device row, where the advertised analyser is expected.
        usable(devices.findViewHolderForAdapterPosition(devices.getAdapter().getItemCount() - 1).itemView).performClick();
        settle();
        // settle first lets the app's connect after the tap take place, so a GATT exists for
        // acceptConnection.
        analyser.acceptConnection();
        waitFor("the reading", () -> ((TextView) dialog.requireView().findViewById(R.id.tvReadingValue)).getText().toString().contains("0.0005"));
        usable(dialog.requireView().findViewById(R.id.btnCapture)).performClick();
        settle();
        // Capture copies the dialog's value into the form's combustion field as shown.
        assertEquals("0.0005", ((TextView) view(R.id.etCombustionReading)).getText().toString());
    }

    /** The other makes' own parsing: Anton's XML (unreadable values left out), the make by service, Testo's zero codes. */
    @Test
    public void otherMakesReadingsAreParsed() {
        // The CO value of hash marks comes back as null, while CO2 and the ratio parse as numbers.
        BTAnalyserUtil.AntonReadingData anton = BTAnalyserUtil.parseAntonXMLData("<FGA_Message><Device_descriptor serial_number=\"A123\"/>"
                + "<V3_Readings CO2=\"9.5\" CO=\"####.#\" CO_CO2_ratio=\"0.0011\"/></FGA_Message>");
        assertEquals("A123", anton.getSerialNumber());
        assertEquals(9.5, anton.getCo2(), 0);
        assertNull(anton.getCo());
        assertEquals(0.0011, anton.getRatio(), 0);
        // A message of another root type yields null.
        assertNull(BTAnalyserUtil.parseAntonXMLData("<FT_Message/>"));
        assertEquals(BTAnalyserUtil.MANUFACTURER_KANE, BTAnalyserUtil.getManufacturerForService(BTAnalyserUtil.SERVICE_KANE));
        // Matching is on the exact string, so the upper-cased service id gives the unknown make.
        assertEquals(BTAnalyserUtil.MANUFACTURER_UNKNOWN, BTAnalyserUtil.getManufacturerForService(BTAnalyserUtil.SERVICE_KANE.toUpperCase()));
        assertTrue(BTAnalyserUtil.isTestoValueZero("4294967295"));
        // A date written in this form yields -1.
        assertEquals(-1, BTAnalyserUtil.parseTPICalibrationDate("25-06-2023"));
    }
}
