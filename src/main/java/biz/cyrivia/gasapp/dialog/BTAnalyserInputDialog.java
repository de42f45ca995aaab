/*
 * Runs a dialog that finds nearby Bluetooth LE gas analysers, connects to one picked from a list,
 * and turns its reads and notifications into CO2, CO and CO/CO2 ratio values, or into make, model
 * and serial strings in device-info output mode. Control moves through three modes held in
 * BTAnalyserViewModel: scanning fills the list, a tap opens a GATT connection, and the MTU
 * exchange, service discovery and a per-manufacturer branch then set up reads, notifications or
 * polling writes. Every incoming value goes through handleCharacteristicRead into LiveData, whose
 * observers redraw the text, recompute the ratio and forward fields to the listener.
 */
package biz.cyrivia.gasapp.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.text.DecimalFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.util.BTAnalyserUtil;
import biz.cyrivia.gasapp.util.BluetoothQueue;
import biz.cyrivia.gasapp.util.BluetoothUtil;
import biz.cyrivia.gasapp.util.ListItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class BTAnalyserInputDialog extends DialogFragment implements InstabugSpannableFragment {

    /**
     * Log tag shared by every Log call in this dialog.
     */
    private final String TAG = "BTAnalyser";

    /**
     * Field codes passed to onBTAnalyserDeviceInfoUpdated: make, model and serial come from
     * device-info reads in handleCharacteristicRead, while CO2, CO and ratio come from the
     * LiveData observers in setupObservers.
     */
    public final static int DEVICE_INFO_FIELD_MAKE = 1;
    public final static int DEVICE_INFO_FIELD_MODEL = 2;
    public final static int DEVICE_INFO_FIELD_SERIAL = 3;
    public final static int DEVICE_INFO_FIELD_CO2 = 4;
    public final static int DEVICE_INFO_FIELD_CO = 5;
    public final static int DEVICE_INFO_FIELD_RATIO = 6;

    /**
     * May stay null: the Capture button checks it, and dispatchCallback relies on its try block
     * when no listener is set.
     */
    private OnBTAnalyserInputSubmittedListener onBTAnalyserInputSubmittedListener;

    /**
     * Values of BTAnalyserViewModel.mode; the mode observer maps each one to a title, a progress
     * value and which view group is visible.
     */
    public final static int MODE_SCAN = 1;
    public final static int MODE_CONNECT = 2;
    public final static int MODE_READ = 3;

    /**
     * Argument key read in onCreateView; missing arguments or a missing key keep
     * OUTPUT_MODE_SINGLE_READING.
     */
    public final static String ARG_OUTPUT_MODE = "_outputMode";
    public final static int OUTPUT_MODE_SINGLE_READING = 1;
    public final static int OUTPUT_MODE_CO_CO2_RATIO_READING = 2;
    public final static int OUTPUT_MODE_DEVICE_INFO = 3;

    /**
     * Only OUTPUT_MODE_DEVICE_INFO changes behaviour in this class: it replaces the manufacturer
     * branches with the three device-information reads and adds the make/model/serial dispatch.
     * The other two values follow the same path.
     */
    private int outputMode = OUTPUT_MODE_SINGLE_READING;

    /**
     * View type returned by DeviceItem, and the only type BTDeviceAdapter can build a holder for.
     */
    private final int TYPE_DEVICE = 1;

    private RecyclerView rvItems;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Bound to the main looper so work posted from GATT callbacks, the spaced characteristic reads
     * and the kaneRunnable poll all run on the UI thread.
     */
    private Handler handler;

    private AppCompatTextView tvTitle;
    private AppCompatTextView tvReadingValue;
    private Group gDevices, gReading;
    private ProgressBar pbProgress;
    private AppCompatButton btnCapture;

    private Group gOverMessage;
    private LinearLayout llOverMessage;
    private View vOverScrim;
    private AppCompatTextView tvOverTitle;
    private AppCompatTextView tvOverMessage;
    private AppCompatButton btnOverAction;
    private AppCompatButton btnOverAction2;

    private BTAnalyserViewModel btAnalyserViewModel;

    private BTDeviceAdapter adapter;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    private ScanCallback bluetoothScanCallback;
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Together these make the system enable-Bluetooth prompt one-shot: the first flag stops a
     * second prompt, the second keeps the error alert from appearing while the prompt is still
     * open.
     */
    private boolean hasRequestedBluetoothActivation = false;
    private boolean waitingForBluetooth = false;

    /**
     * Compared with the number taken from the first UUID group of each MANUFACTURER_TESTO
     * characteristic: equal marks the length characteristic, greater marks a data characteristic,
     * smaller ones are ignored.
     */
    private final int TESTO_JSON_START_UUID = 0x3000;

    /**
     * Holds writes that must wait for the previous write to finish; processBluetoothQueue takes
     * one entry per call.
     */
    private BluetoothQueue bluetoothQueue = new BluetoothQueue();

    // Requests the next Kane reading
    private final Runnable kaneRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper once debounceKaneReading's delay expires; because that
            // method removes any pending copy before posting, at most one is ever waiting.
            requestKaneReading();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_bt_analyser_input, container, false);

        rvItems = view.findViewById(R.id.rvDevices);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvReadingValue = view.findViewById(R.id.tvReadingValue);
        gDevices = view.findViewById(R.id.gDevices);
        gReading = view.findViewById(R.id.gReading);
        pbProgress = view.findViewById(R.id.pbProgress);
        btnCapture = view.findViewById(R.id.btnCapture);
        gOverMessage = view.findViewById(R.id.gOverMessage);
        vOverScrim = view.findViewById(R.id.vOverScrim);
        llOverMessage = view.findViewById(R.id.llOverNotice);
        tvOverTitle = view.findViewById(R.id.tvOverNoticeTitle);
        tvOverMessage = view.findViewById(R.id.tvOverMessage);
        btnOverAction = view.findViewById(R.id.btnOverAction);
        btnOverAction2 = view.findViewById(R.id.btnOverAction2);

        // Scoped to this fragment, so the device list, open connection and readings survive view
        // recreation such as rotation, while every view reference below is looked up again.
        btAnalyserViewModel = new ViewModelProvider(this).get(BTAnalyserViewModel.class);

        // GATT callbacks arrive on a Binder thread, so anything they need on the UI thread is
        // posted through this handler.
        handler = new Handler(Looper.getMainLooper());

        if (getArguments() != null) {
            // The current field value is the default, so without the argument the mode stays
            // OUTPUT_MODE_SINGLE_READING.
            this.outputMode = getArguments().getInt(
                    BTAnalyserInputDialog.ARG_OUTPUT_MODE,
                    this.outputMode
            );
        }

        adapter = new BTDeviceAdapter();
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // A null adapter means the device has no Bluetooth; the dialog dismisses and returns
        // early, leaving the scanner, scan callback and result launcher unset.
        if (bluetoothAdapter == null) {
            dismiss();
            return view;
        }

        // Can be null while Bluetooth is off, which is why startBluetoothScanning fetches it again
        // before scanning.
        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

        // Only single results are acted on; batch results and scan failures are passed to the base
        // class and otherwise ignored.
        bluetoothScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                onBluetoothDeviceDiscovered(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
            }
        };

        // Registered in onCreateView, before the fragment reaches STARTED, as
        // registerForActivityResult requires; startBluetoothScanning uses it to show the system
        // enable prompt.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Either answer runs setup again: Bluetooth now on starts the scan, still
                        // off shows the error.
                        waitingForBluetooth = false;
                        setupBluetooth();
                    }
                }
        );

        // Submits only the current ratio, not CO2 or CO, and closes the dialog whether or not a
        // listener or a ratio exists.
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBTAnalyserInputSubmittedListener != null) {

                    if (btAnalyserViewModel.ratioReading.getValue() != null) {
                        onBTAnalyserInputSubmittedListener.onBTAnalyserInputSubmitted(
                                btAnalyserViewModel.ratioReading.getValue()
                        );
                    } else {
                        Log.e(TAG, "Tried to submit value but the input reading was NULL");
                    }
                }

                dismiss();
            }
        });

        setupObservers();

        // Debug settings
        view.findViewById(R.id.btnDebug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feeds a fixed date string through the same calibration check that a device-info
                // read triggers, so the warning overlays can be shown without hardware; the long
                // press below uses a second date.
                handleTPICalibrationDate("2023/06/25");
            }
        });

        view.findViewById(R.id.btnDebug).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleTPICalibrationDate("2023/06/01");
                return true;
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cleared on every start because onDismiss sets it; while it is true, queued writes, pump
        // starts and data-length reads are skipped.
        btAnalyserViewModel.isStopping = false;
        // Asks for permissions each time the dialog becomes visible; a grant calls
        // startBluetoothScanning, which does nothing if a scan is already running.
        setupBluetooth();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops only the scan; an open GATT connection stays up until onDismiss.
        stopBluetoothScanning();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Set before the pump command and the disconnect so pending handler work and queue
        // processing stop acting on the closing connection.
        btAnalyserViewModel.isStopping = true;

        // The flag starts true and is cleared once a computed CO2 of 10 or more arrives, so the
        // pump is switched off on exit only when no such reading came in.
        if (btAnalyserViewModel.tpiShouldStopPumpOnExit) {
            stopTPIPump();
        }

        // Closes the GATT handle and drops every saved characteristic so a later connection starts
        // from nothing.
        disconnectDevice();
    }

    /**
     * Field updates reach the caller only if this is set before readings arrive; dispatchCallback
     * then calls it on the main thread.
     */
    public void setOnBTAnalyserInputSubmittedListener(OnBTAnalyserInputSubmittedListener listener) {
        this.onBTAnalyserInputSubmittedListener = listener;
    }

    /**
     * Observers are bound to the view lifecycle owner, so each is detached when the view is
     * destroyed and added again on the next onCreateView.
     */
    private void setupObservers() {

        btAnalyserViewModel.mode.removeObservers(this);
        btAnalyserViewModel.mode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer modeValue) {
                // Entering MODE_SCAN starts a scan here as well as from setupBluetooth; the
                // isScanning check inside startBluetoothScanning keeps this to a single startScan
                // call.
                if (modeValue == MODE_SCAN) {
                    startBluetoothScanning();
                    tvTitle.setText(R.string.analyser_title_searching);
                    pbProgress.setProgress(0);
                    gDevices.setVisibility(View.VISIBLE);
                    gReading.setVisibility(View.GONE);
                } else if(modeValue == MODE_CONNECT) {
                    stopBluetoothScanning();
                    // Uses the requesting wording once requestTestoDataLengthRead has set
                    // isReading, and the connecting wording otherwise.
                    if (Boolean.TRUE.equals(btAnalyserViewModel.isReading.getValue())) {
                        tvTitle.setText(getString(R.string.analyser_title_connected, getConnectedDeviceName(), getString(R.string.analyser_title_connected_requesting)));
                    } else {
                        tvTitle.setText(getString(R.string.analyser_title_connecting, getConnectedDeviceName()));
                    }
                    // The determinate progress bar reads 0 while searching and 100 once a device
                    // is chosen; the isScanning observer switches it to indeterminate during a
                    // scan.
                    pbProgress.setProgress(100);
                    gDevices.setVisibility(View.VISIBLE);
                    gReading.setVisibility(View.GONE);
                } else if (modeValue == MODE_READ) {
                    stopBluetoothScanning();
                    tvTitle.setText(getString(R.string.analyser_title_connected, getConnectedDeviceName(), getString(R.string.analyser_title_connected_reading)));
                    pbProgress.setProgress(100);
                    gDevices.setVisibility(View.GONE);
                    gReading.setVisibility(View.VISIBLE);
                }
            }
        });

        btAnalyserViewModel.isScanning.removeObservers(this);
        btAnalyserViewModel.isScanning.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isScanning) {
                pbProgress.setIndeterminate(isScanning);
            }
        });

        btAnalyserViewModel.co2Reading.removeObservers(this);
        btAnalyserViewModel.co2Reading.observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double reading) {
                // Each reading change redraws the whole text, then reports the raw double as a
                // string. CO2 and CO changes also recompute the ratio, which posts ratioReading
                // and so fires the ratio observer below.
                updateReadingDisplay();

                if (reading != null) {
                    dispatchCallback(DEVICE_INFO_FIELD_CO2, String.valueOf(reading));
                    calculateCOCO2Ratio();
                }
            }
        });

        btAnalyserViewModel.coReading.removeObservers(this);
        btAnalyserViewModel.coReading.observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double reading) {
                updateReadingDisplay();

                if (reading != null) {
                    dispatchCallback(DEVICE_INFO_FIELD_CO, String.valueOf(reading));
                    calculateCOCO2Ratio();
                }
            }
        });

        btAnalyserViewModel.ratioReading.removeObservers(this);
        btAnalyserViewModel.ratioReading.observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double reading) {
                updateReadingDisplay();

                if (reading != null) {
                    // ratioReading and antonRatioReading both report under
                    // DEVICE_INFO_FIELD_RATIO; decodeAntonXMLData posts the same value to both, so
                    // the listener can receive it twice.
                    dispatchCallback(DEVICE_INFO_FIELD_RATIO, String.valueOf(reading));
                }
            }
        });

        btAnalyserViewModel.antonRatioReading.removeObservers(this);
        btAnalyserViewModel.antonRatioReading.observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double reading) {
                updateReadingDisplay();

                if (reading != null) {
                    dispatchCallback(DEVICE_INFO_FIELD_RATIO, String.valueOf(reading));
                }
            }
        });
    }

    /**
     * Display formats: one decimal for CO2 (9.1024 shows as 9.1), grouped whole numbers for CO
     * (1234.6 shows as 1,235) and four decimals for the ratio (0.001111 shows as 0.0011).
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
    private final DecimalFormat decimalCOFormat = new DecimalFormat("#,##0");
    private final DecimalFormat decimalFormat4 = new DecimalFormat("#,##0.0000");

    private void updateReadingDisplay()
    {
        // CO2 falls back to -- and the ratio to the incalculable text; the CO default is always
        // replaced below, by the reading or by 0.0.
        String co2 = "--", co = "--", ratio = getString(R.string.bt_analyser_incalculable);

        if (btAnalyserViewModel.co2Reading.getValue() != null) {
            co2 = decimalFormat.format(
                    btAnalyserViewModel.co2Reading.getValue()
            );
        }

        if (btAnalyserViewModel.coReading.getValue() != null) {
            co = decimalCOFormat.format(
                    btAnalyserViewModel.coReading.getValue()
            );
        } else {
            // A missing CO is formatted with the one-decimal CO2 pattern, so it reads 0.0 rather
            // than 0.
            co = decimalFormat.format(0);
        }

        // A ratio sent by the device itself takes priority over the one calculated locally.
        if (btAnalyserViewModel.antonRatioReading.getValue() != null) {
            ratio = decimalFormat4.format(
                    btAnalyserViewModel.antonRatioReading.getValue()
            );
        } else if (btAnalyserViewModel.ratioReading.getValue() != null) {
            ratio = decimalFormat4.format(
                    btAnalyserViewModel.ratioReading.getValue()
            );
        }

        tvReadingValue.setText(
                getString(
                        R.string.bt_analyser_output_multi,
                        co2,
                        co,
                        ratio
                )
        );
    }

    /**
     * Divides CO by 10000 before dividing by CO2: CO 100 with CO2 9.0 gives (100 / 10000) / 9.0 =
     * 0.001111. A missing CO counts as 0 and gives a ratio of 0; a missing, zero or negative CO2
     * posts nothing and the previous ratio stays.
     */
    private void calculateCOCO2Ratio()
    {
        if (btAnalyserViewModel.co2Reading.getValue() != null) {
            if (btAnalyserViewModel.co2Reading.getValue() > 0) {
                double co = 0;

                if (btAnalyserViewModel.coReading.getValue() != null) {
                    co = btAnalyserViewModel.coReading.getValue();
                }

                double ratio = (co / 10000) / btAnalyserViewModel.co2Reading.getValue();
                // Posted rather than set, so the ratio observer runs on a later main-thread pass,
                // after the CO2 or CO observer that called this has returned.
                btAnalyserViewModel.ratioReading.postValue(ratio);
            }
        }
    }

    /**
     * Label and click handler pair for one overlay button, passed to showOverMessage.
     */
    private static class OverButton
    {
        public OverButton(String label, View.OnClickListener onClickListener) {
            this.label = label;
            this.onClickListener = onClickListener;
        }

        private final String label;
        private final View.OnClickListener onClickListener;

        public String getLabel() {
            return label;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }
    }

    /**
     * Fills the in-dialog overlay and makes it visible. A null left button becomes OK, which only
     * hides the overlay; a null right button leaves btnOverAction2 exactly as it was.
     */
    private void showOverMessage(final String title, final String message, final OverButton buttonLeft, final OverButton buttonRight) {
        tvOverTitle.setText(title);
        tvOverMessage.setText(message);

        String buttonLeftLabel = getString(android.R.string.ok);
        View.OnClickListener buttonLeftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOverMessage();
            }
        };
        if (buttonLeft != null) {
            buttonLeftLabel = buttonLeft.getLabel();
            buttonLeftListener = buttonLeft.getOnClickListener();
        }

        btnOverAction.setText(buttonLeftLabel);
        btnOverAction.setOnClickListener(buttonLeftListener);

        if (buttonRight != null) {
            btnOverAction2.setVisibility(View.VISIBLE);
            btnOverAction2.setText(buttonRight.getLabel());
            btnOverAction2.setOnClickListener(buttonRight.getOnClickListener());
        }

        gOverMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the overlay; the connection and readings carry on.
     */
    private void dismissOverMessage()
    {
        gOverMessage.setVisibility(View.GONE);
    }

    /**
     * Does nothing while the dialog is stopping, so queued writes are dropped rather than sent to
     * a closing connection. Otherwise runs the one entry BluetoothQueue hands back, or nothing on
     * null; it is called after enqueuing and after each write-complete callback, which chains
     * writes one after another.
     */
    @SuppressLint("MissingPermission")
    private void processBluetoothQueue()
    {
        if (!btAnalyserViewModel.isStopping) {
            Runnable runnable = bluetoothQueue.getNextInQueue();

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Title text for the connected device: its advertised name, else its address, else ? when
     * there is no connection or the connect permission is missing.
     */
    private String getConnectedDeviceName()
    {
        if (btAnalyserViewModel.bluetoothGatt != null) {
            // BLUETOOTH_CONNECT exists from Android S onward; on earlier releases this code checks
            // BLUETOOTH_ADMIN instead.
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH_ADMIN;

            if (ActivityCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                @SuppressLint("MissingPermission") String name = btAnalyserViewModel.bluetoothGatt.getDevice().getName();

                if (name != null && !name.isEmpty()) {
                    return name;
                }

                return btAnalyserViewModel.bluetoothGatt.getDevice().getAddress();
            }
        }

        return "?";
    }

    /**
     * Permission set checked before every scan, connection and discovery callback: Android S and
     * later need scan and connect plus fine location, earlier releases BLUETOOTH_ADMIN plus fine
     * location.
     */
    private String[] getBluetoothPermissions()
    {
        String[] permissionsAll = new String[] {
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsAll = new String[] {
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }

        return permissionsAll;
    }

    /**
     * Requests permissions through MainActivity, which shows the rationale text; the cast requires
     * the host to be MainActivity. All granted starts scanning; any denial shows an error alert
     * and closes the dialog, but only while the fragment is attached, since requireContext throws
     * otherwise.
     */
    private void setupBluetooth() {
        ((MainActivity)getActivity()).requestPermissions(
                getBluetoothPermissions(),
                getString(R.string.analyser_bluetooth_permission_rationale),
                new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // An empty grantResults array leaves this true and counts as all granted.
                        boolean gotPermissions = true;

                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                gotPermissions = false;
                            }
                        }

                        if (gotPermissions) {
                            startBluetoothScanning();
                        } else {
                            if (isAdded()) {
                                new AlertDialog.Builder(requireContext())
                                        .setTitle(R.string.generic_error)
                                        .setMessage(R.string.analyser_error_permission)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();

                                dismiss();
                            }
                        }
                    }
                }
        );
    }

    @SuppressLint("MissingPermission")
    private void startBluetoothScanning() {
        // Returns without any message when detached or when a permission is missing; the
        // permission result in setupBluetooth calls this again once everything is granted.
        Context context = getContext();
        if (context != null) {
            // Validate permissions
            for (String permission : getBluetoothPermissions()) {
                if (ContextCompat.checkSelfPermission(Objects.requireNonNull(context), permission) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        } else {
            return;
        }

        // Check if Bluetooth is enabled
        if (!bluetoothAdapter.isEnabled()) {
            // The system enable prompt is shown only once per dialog instance. If Bluetooth is
            // still off on a later attempt once the prompt has answered, the dialog shows an
            // error and closes.
            if (!hasRequestedBluetoothActivation) {
                Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activityResultLauncher.launch(enableBTIntent);
                hasRequestedBluetoothActivation = true;
                waitingForBluetooth = true;
            } else if (!waitingForBluetooth) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.generic_error)
                        .setMessage(R.string.analyser_error_bluetooth_disabled)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                dismiss();
            }

            return;
        }

        // All is good. Scan! The scanner is taken again here: it is null while Bluetooth was off
        // when the dialog opened.
        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

        // This check makes repeated calls harmless: onStart, the permission result and the
        // MODE_SCAN observer can all arrive here, and only the first one starts a scan.
        if (Boolean.FALSE.equals(btAnalyserViewModel.isScanning.getValue())) {

            bluetoothLeScanner.startScan(bluetoothScanCallback);
            btAnalyserViewModel.isScanning.setValue(true);
        }
    }

    /**
     * Stops a running scan only when all permissions are held; otherwise it returns and isScanning
     * keeps its value.
     */
    @SuppressLint("MissingPermission")
    private void stopBluetoothScanning() {
        // Validate permissions
        for (String permission : getBluetoothPermissions()) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

            if (Boolean.TRUE.equals(btAnalyserViewModel.isScanning.getValue())) {
                if (bluetoothScanCallback != null) {
                    bluetoothLeScanner.stopScan(bluetoothScanCallback);
                    btAnalyserViewModel.isScanning.setValue(false);
                }
            }
    }

    /**
     * Adds each named device to the shared list once, keyed by address. Unnamed devices are
     * skipped, and a repeat advertisement from an address already listed changes nothing.
     */
    private void onBluetoothDeviceDiscovered(ScanResult result) {

        // Validate permissions
        for (String permission : getBluetoothPermissions()) {
            // The permission check only applies while attached with a context; a detached fragment
            // falls through to the list update.
            if (isAdded() && getContext() != null && ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if (result != null && result.getDevice() != null) {
            BluetoothDevice device = result.getDevice();

            if (device.getName() != null && device.getName().length() > 0) {
                boolean exists = false;

                // Check whether this device already exists in the list
                for (int i = 0; i < btAnalyserViewModel.items.size(); i++) {

                    if (btAnalyserViewModel.items.get(i).getItemType() == TYPE_DEVICE) {
                        DeviceItem item = (DeviceItem) btAnalyserViewModel.items.get(i);
                        if (item.id != null && item.id.equals(device.getAddress())) {
                            exists = true;
                        }
                    }
                }

                if (!exists) {
                    // New rows are appended, so the insert position equals the old size; notifying
                    // just that row leaves existing rows as they are.
                    int newPos = btAnalyserViewModel.items.size();
                    btAnalyserViewModel.items.add(new DeviceItem(device.getAddress(), device.getName(), device));
                    adapter.notifyItemInserted(newPos);
                }
            }
        }
    }

    /**
     * One scanned device: id holds the address shown as the subtitle, name the advertised name,
     * and device the handle used to connect.
     */
    private class DeviceItem extends ListItem {

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        private String id;
        private String name;
        private BluetoothDevice device;

        /**
         * Leaves device null; a row built this way is shown but does nothing when tapped.
         */
        public DeviceItem(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public DeviceItem(String id, String name, BluetoothDevice device) {
            this.id = id;
            this.name = name;
            this.device = device;
        }

        @Override
        public int getItemType() {
            return TYPE_DEVICE;
        }
    }

    /**
     * Holds the title, subtitle and divider views of one listitem_analyser_device_item row.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView title;
        public AppCompatTextView subtitle;
        public View divider;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvSubtitle);
            divider = itemView.findViewById(R.id.vDivider);
        }
    }


    /**
     * Reads rows straight from the ViewModel list, so onBluetoothDeviceDiscovered must notify
     * after each add for the list to stay in step.
     */
    private class BTDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only TYPE_DEVICE rows are ever added to the list, so only that view type is built
            // here.
            if (viewType == TYPE_DEVICE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_analyser_device_item, parent, false);
                return new DeviceViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder.getItemViewType() == TYPE_DEVICE) {
                final DeviceItem item = (DeviceItem) btAnalyserViewModel.items.get(position);
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

                deviceViewHolder.title.setText(item.getName());
                deviceViewHolder.subtitle.setText(item.getId());

                // Taps connect only while in MODE_SCAN, with a null mode counting as scanning, so
                // further taps are ignored once a connection has started.
                deviceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int mode = MODE_SCAN;
                        if (btAnalyserViewModel.mode.getValue() != null) {
                            mode = btAnalyserViewModel.mode.getValue();
                        }

                        if (mode == MODE_SCAN) {
                            if (item.getDevice() != null) {
                                startDeviceConnection(item.getDevice());
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return btAnalyserViewModel.items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return btAnalyserViewModel.items.size();
        }
    }

    /**
     * Opens a GATT connection over LE with autoConnect off and keeps the handle in the ViewModel.
     * The callback drives everything after that: connected requests a larger MTU and switches to
     * MODE_READ, the MTU result starts service discovery, and discovery picks a manufacturer
     * branch. Returns without connecting if a permission is missing.
     */
    @SuppressLint("MissingPermission")
    private void startDeviceConnection(BluetoothDevice device) {

        // Validate permissions
        for (String permission : getBluetoothPermissions()) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if (device != null) {

            btAnalyserViewModel.bluetoothGatt = device.connectGatt(requireContext(), false, new BluetoothGattCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);

                    // Device-info mode skips the manufacturer services and reads the three
                    // standard device-information strings; their values come back through
                    // onCharacteristicRead and are dispatched as make, model and serial.
                    if (outputMode == OUTPUT_MODE_DEVICE_INFO) {
                        // We have device info and we only care about device info...

                        for (int i = 0; i < gatt.getServices().size(); i++) {

                            BluetoothGattService serviceItem = gatt.getServices().get(i);
                            // Only the standard Device Information service is searched for the
                            // three strings below.
                            if (BTAnalyserUtil.uuidMatch(serviceItem.getUuid().toString(), "0000180a-0000-1000-8000-00805f9b34fb")) {
                                Log.d(TAG, "Found Device Info service!");

                                // Manufacturer name, model number and serial number

                                String[] manufacturerCharacteristicUUIDs = new String[] {
                                        "00002a29-0000-1000-8000-00805f9b34fb",   // Manufacturer Name;
                                        "00002a24-0000-1000-8000-00805f9b34fb",   // Model Number (String);
                                        "00002a25-0000-1000-8000-00805f9b34fb",   // Serial Number (String);
                                };

                                // Reads are spaced 100 ms apart (0, 100 and 200 ms when all three
                                // exist) because an Android GATT client refuses a new read while
                                // one is still pending; the delay grows only for characteristics
                                // actually found.
                                int readDelay = 0;

                                for (int x = 0; x < 3; x++) {
                                    String cUUID = manufacturerCharacteristicUUIDs[x];

                                    try {
                                        final BluetoothGattCharacteristic charr = serviceItem.getCharacteristic(UUID.fromString(cUUID));
                                        if (charr != null) {
                                            Log.d(TAG, "Info char found! " + charr.getUuid().toString());

                                            handler.postDelayed(new Runnable() {
                                                @SuppressLint("MissingPermission")
                                                @Override
                                                public void run() {
                                                    Log.d(TAG, "Read characteristic: " + charr.getUuid());
                                                    gatt.readCharacteristic(charr);
                                                }
                                            }, readDelay);

                                            readDelay += 100;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    } else {

                        // Services are searched in order and the first one
                        // getManufacturerForService recognises wins; if none match, manufacturerID
                        // stays MANUFACTURER_UNKNOWN and the end of this method disconnects and
                        // returns to scanning.
                        if (gatt.getServices() == null) {
                            return;
                        }

                        // Check whether the device has services we know about...

                        BluetoothGattService deviceService = null;

                        int manufacturerID = BTAnalyserUtil.MANUFACTURER_UNKNOWN;

                        for (int i = 0; i < gatt.getServices().size(); i++) {
                            Log.d(TAG, "Service UUID: " + gatt.getServices().get(i).getUuid().toString());

                            manufacturerID = BTAnalyserUtil.getManufacturerForService(gatt.getServices().get(i).getUuid().toString());
                            if (manufacturerID != BTAnalyserUtil.MANUFACTURER_UNKNOWN) {
                                Log.d(TAG, "Device make found! " + manufacturerID);
                                deviceService = gatt.getServices().get(i);
                                break;
                            }
                        }

                        // Saved so handleCharacteristicRead can route later values; only the
                        // MANUFACTURER_TESTO value is checked there, the other devices are
                        // recognised by characteristic UUID.
                        btAnalyserViewModel.currentDeviceManufacturer = manufacturerID;

                        if (manufacturerID != BTAnalyserUtil.MANUFACTURER_UNKNOWN) {

                            // Testo device
                            if (manufacturerID == BTAnalyserUtil.MANUFACTURER_TESTO) {
                                // Cleared so a reconnect does not add to characteristics found on
                                // an earlier connection.
                                btAnalyserViewModel.testoCharacteristics.clear();

                                Log.d(TAG, "Testo service: " + deviceService.getUuid().toString() + " :: Has " + deviceService.getCharacteristics().size() + " characteristics...");

                                for (int i = 0; i < deviceService.getCharacteristics().size(); i++) {
                                    BluetoothGattCharacteristic charItem = deviceService.getCharacteristics().get(i);

                                    // The number from the first UUID group decides the role of
                                    // each characteristic against TESTO_JSON_START_UUID.
                                    long cuuidLong = BluetoothUtil.getValueFromUUIDPart(charItem.getUuid().toString(), 0);
                                    Log.d(TAG, "Tesco Characteristic: " + charItem.getUuid().toString() + " (" + cuuidLong + ") :: Has " + charItem.getDescriptors().size() + " descriptors...");

                                    if (cuuidLong == TESTO_JSON_START_UUID) {
                                        Log.d(TAG, "Found TESTO length characteristic...");
                                        btAnalyserViewModel.testoLengthCharacteristic = charItem;
                                        continue;
                                    }

                                    if (cuuidLong > TESTO_JSON_START_UUID) {
                                        Log.d(TAG, "Added data characteristic...");
                                        btAnalyserViewModel.testoCharacteristics.add(charItem);
                                    }
                                }

                                Log.d(TAG, "Done adding characteristics. Requesting length read...");

                                // Posted to the main thread; the length read itself runs 200 ms
                                // later, and its result starts the line-by-line data reads.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestTestoDataLengthRead();
                                    }
                                });

                                return;
                            }

                            // TPI device
                            if (manufacturerID == BTAnalyserUtil.MANUFACTURER_TPI) {
                                String[] tpiCharacteristics = new String[] {
                                        "53427144-ba66-4307-ba31-616ba296d26f",     // Pump state
                                        "63e3783f-1bdb-42a7-834d-319f0a33ac90",     // Flow Error
                                        "cb8fed4c-1c37-4245-81b4-ddf6953034ff",     // Calculated CO2
                                        "4a61b9c4-cf0d-4910-90f4-58727949c64a",     // Actual CO
                                        "89b5f6f6-35b8-43d9-8c75-a45f3a28cab2",     // Pump control
                                        "5558181f-c281-4c0a-8dec-9f18e3a597fd",     // Device Info
                                };

                                // Every matching characteristic gets notifications enabled after i
                                // * 100 ms, i being its index in the service, so the setup
                                // requests are spread out; values then arrive through
                                // onCharacteristicChanged. The pump-control characteristic is also
                                // kept for sendTPIPumpControlCommand.
                                for (int i = 0; i < deviceService.getCharacteristics().size(); i++) {
                                    BluetoothGattCharacteristic charItem = deviceService.getCharacteristics().get(i);

                                    for (int x = 0; x < tpiCharacteristics.length; x++) {
                                        String uuidCompare = tpiCharacteristics[x];

                                        if (BTAnalyserUtil.uuidMatch(charItem.getUuid().toString(), uuidCompare)) {

                                            if (BTAnalyserUtil.uuidMatch(charItem.getUuid().toString(), "89b5f6f6-35b8-43d9-8c75-a45f3a28cab2")) {
                                                btAnalyserViewModel.tpiPumpCharacteristic = charItem;
                                            }

                                            final BluetoothGattCharacteristic cChar = charItem;
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    BluetoothUtil.setCharacteristicNotification(
                                                            gatt,
                                                            cChar
                                                    );
                                                }
                                            }, i * 100);
                                        }
                                    }
                                }

                                return;
                            }

                            // KANE device
                            if (manufacturerID == BTAnalyserUtil.MANUFACTURER_KANE) {
                                Log.d(TAG, "Have KANE device!");

                                // Notifications are enabled on both characteristics. Finding the
                                // write characteristic stores it and schedules the first poll 250
                                // ms later; each reply on the other characteristic then schedules
                                // the next poll.
                                String[] kaneCharacteristicUUIDs = new String[] {
                                        "569a2000-b87f-490c-92cb-11ba5ea5167c",   // RX // READ = SETUP NOTIFY
                                        "569a2001-b87f-490c-92cb-11ba5ea5167c"    // TX // WRITE = TX
                                };

                                Log.d(TAG, "Service " + deviceService.getUuid().toString() + " has " + deviceService.getCharacteristics().size() + " characteristics.");

                                for (int i = 0; i < deviceService.getCharacteristics().size(); i++) {

                                    BluetoothGattCharacteristic charItem = deviceService.getCharacteristics().get(i);

                                    Log.d(TAG, "Characteristic: " + deviceService.getCharacteristics().get(i).getUuid().toString());

                                    for (int x = 0; x < kaneCharacteristicUUIDs.length; x++) {
                                        String uuidCompare = kaneCharacteristicUUIDs[x];

                                        Log.d(TAG, charItem.getUuid().toString() + " :: " + uuidCompare);

                                        if (BTAnalyserUtil.uuidMatch(charItem.getUuid().toString(), uuidCompare)) {
                                            Log.d(TAG, "Is a characteristic we are looking for!");
                                            BluetoothUtil.setCharacteristicNotification(gatt, charItem);

                                            if (BTAnalyserUtil.uuidMatch(uuidCompare, "569a2001-b87f-490c-92cb-11ba5ea5167c")) {
                                                Log.d(TAG, "Found KANE RX characteristic. Requesting read...");
                                                btAnalyserViewModel.kaneCommandCharacteristic = charItem;
                                                debounceKaneReading();
                                            }
                                        }
                                    }
                                }

                                return;
                            }

                            // Anton
                            if (manufacturerID == BTAnalyserUtil.MANUFACTURER_ANTON) {
                                String[] antonCharacteristicUUIDs = new String[] {
                                        "49535343-1e4d-4bd9-ba61-23c647249616",   // RX / TX ?
                                };

                                // The one characteristic carries both directions: notifications
                                // are enabled, a read follows 100 ms later, and it is stored for
                                // the reply that decodeAntonXMLData writes back.
                                for (int i = 0; i < deviceService.getCharacteristics().size(); i++) {
                                    final BluetoothGattCharacteristic charItem = deviceService.getCharacteristics().get(i);

                                    for (int x = 0; x < antonCharacteristicUUIDs.length; x++) {
                                        String uuidCompare = antonCharacteristicUUIDs[x];

                                        if (BTAnalyserUtil.uuidMatch(charItem.getUuid().toString(), uuidCompare)) {
                                            BluetoothUtil.setCharacteristicNotification(
                                                    gatt,
                                                    charItem
                                            );

                                            handler.postDelayed(new Runnable() {
                                                @SuppressLint("MissingPermission")
                                                @Override
                                                public void run() {
                                                    gatt.readCharacteristic(charItem);
                                                }
                                            }, 100);

                                            btAnalyserViewModel.antonCharacteristic = charItem;
                                            continue;
                                        }
                                    }
                                }

                                return;
                            }

                            // A recognised manufacturer with no branch above keeps its connection
                            // open with nothing set up.
                            return;
                        }

                        // Unknown device: close it and go back to scanning; postValue is used
                        // because this runs on the GATT callback thread.
                        disconnectDevice();
                        btAnalyserViewModel.mode.postValue(MODE_SCAN);
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);

                    // Direct reads and notifications share one parser, so each device's values are
                    // handled the same way however they arrive.
                    handleCharacteristicRead(characteristic);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    Log.d(TAG, "onCharacteristic Changed: " + characteristic.getUuid().toString());
                    handleCharacteristicRead(characteristic);
                }

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);

                    Log.d(TAG, "onConnectionStateChanged - " + status + " - " + newState);

                    if (newState == BluetoothGatt.STATE_CONNECTING) {
                        Log.d(TAG, "Connecting to " + gatt.getDevice().getAddress());
                    } else if (newState == BluetoothGatt.STATE_CONNECTED) {
                        Log.d(TAG, "Connected to " + gatt.getDevice().getAddress());
                        // Asks for a 500-byte MTU so longer values fit in one packet; the device
                        // may agree a smaller size, and service discovery waits for onMtuChanged.
                        gatt.requestMtu(500);
                        // MODE_READ is posted before any service is known, so the reading view
                        // shows as soon as the link is up.
                        btAnalyserViewModel.mode.postValue(MODE_READ);
                    } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                        Log.d(TAG, "Disconnected from " + gatt.getDevice().getAddress());

                        // A disconnect before any CO2 arrives returns to the device list; after a
                        // reading the dialog stays on it.
                        if (btAnalyserViewModel.co2Reading.getValue() == null) {
                            btAnalyserViewModel.mode.postValue(MODE_SCAN);
                        }
                    }
                }

                @Override
                public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                    super.onReliableWriteCompleted(gatt, status);
                    Log.e(TAG, "Reliable write complete...");
                    // Each completed write releases the next queued write, if any.
                    processBluetoothQueue();
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    Log.e(TAG, "Write complete");
                    processBluetoothQueue();
                }

                @SuppressLint("MissingPermission")
                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                    Log.e(TAG, "MTU: " + mtu);
                    // Discovery starts only after the MTU exchange, so the two requests never run
                    // at the same time.
                    gatt.discoverServices();
                }


            }, BluetoothDevice.TRANSPORT_LE);

            btAnalyserViewModel.mode.setValue(MODE_CONNECT);
        }
    }

    /**
     * Delivers a field update to the listener on the main thread; any exception, including the one
     * raised when no listener is set, is caught and printed so the reading flow continues.
     */
    private void dispatchCallback(final int field, final String value)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onBTAnalyserInputSubmittedListener.onBTAnalyserDeviceInfoUpdated(
                            field,
                            value
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Single parser for all reads and notifications. In device-info mode the three strings are
     * dispatched first; then MANUFACTURER_TESTO values are handled by connection state, while the
     * other devices' characteristics are matched by UUID string alone. Values reach LiveData
     * through postValue because this runs on the GATT callback thread.
     */
    private void handleCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        String cUUIDStr = characteristic.getUuid().toString();

        Log.d(TAG, "Read characteristic: " + cUUIDStr);

        if (outputMode == OUTPUT_MODE_DEVICE_INFO) {

            Log.d(TAG, "Output mode: Device Info");

            // Stays -1 for any UUID that is not one of the three device-information strings, so
            // nothing is dispatched for it.
            int field = -1;
            switch (cUUIDStr) {
                case "00002a29-0000-1000-8000-00805f9b34fb":
                    field = DEVICE_INFO_FIELD_MAKE;
                    break;

                case "00002a24-0000-1000-8000-00805f9b34fb":
                    field = DEVICE_INFO_FIELD_MODEL;
                    break;

                case "00002a25-0000-1000-8000-00805f9b34fb":
                    field = DEVICE_INFO_FIELD_SERIAL;
                    break;
            }

            if (field != -1) {
                Log.d(TAG, "Has field: " + field);

                if (onBTAnalyserInputSubmittedListener != null) {
                    Log.d(TAG, "Callback. Field: " + field + ", Value: " + characteristic.getStringValue(0));
                    dispatchCallback(field, characteristic.getStringValue(0));
                }
            }
        }

        // TESTO
        if (btAnalyserViewModel.currentDeviceManufacturer == BTAnalyserUtil.MANUFACTURER_TESTO) {

            long cuuidLong = BluetoothUtil.getValueFromUUIDPart(cUUIDStr, 0);
            Log.d(TAG, "Testo characteristic read: " + cuuidLong);

            if (cuuidLong == TESTO_JSON_START_UUID) {
                String length = characteristic.getStringValue(0);

                if (length != null && length.length() > 0) {
                    Log.d(TAG, "TESTO LENGTH READ: " + length);

                    try {
                        btAnalyserViewModel.testoTotalLineCount = Integer.parseInt(length);
                        btAnalyserViewModel.testoCurrentLine = 0;

                        Log.d(TAG, "TESTO LENGTH: " + btAnalyserViewModel.testoTotalLineCount);
                        requestTestoDataRead(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestTestoDataLengthRead();
                    }

                    // Cleared after the first data read is requested; that read completes later on
                    // another callback, so its fragment still lands in the emptied buffer.
                    btAnalyserViewModel.testoDataBuffer.clear();
                } else {
                    Log.d(TAG, "TESTO LENGTH READ FAILURE.");

                    requestTestoDataLengthRead();
                }

            } else {
                Log.d(TAG, "TESTO DATA CHARACTERISTIC READ: " + characteristic.getUuid().toString());

                // Stays -1 until a length read succeeds, so data values that arrive before that
                // are ignored.
                if (btAnalyserViewModel.testoTotalLineCount >= 0) {
                    Log.d(TAG, "Has Testo line count. Building buffer...");

                    String data = characteristic.getStringValue(0);
                    if (data != null && data.length() > 0) {
                        Log.d(TAG, "Testo fragment: " + cuuidLong + " = " + data);
                        // Fragments are keyed by the number from their UUID, not by arrival order,
                        // and reading the same characteristic again overwrites its entry.
                        btAnalyserViewModel.testoDataBuffer.put((int)cuuidLong, data);
                    }

                    // The counter advances even when a fragment is empty, so an empty line is
                    // skipped rather than retried. For example, a length of 3 reads indices 0, 1
                    // and 2; after the third value the counter reaches 3 and the buffer is
                    // assembled.
                    btAnalyserViewModel.testoCurrentLine++;

                    if (btAnalyserViewModel.testoCurrentLine >= btAnalyserViewModel.testoTotalLineCount) {
                        Log.d(TAG, "Testo data exceeded line count. Attempting to parse...");

                        BTAnalyserUtil.TestoReadingData readingData = BTAnalyserUtil.assembleTestoJsonAndParse(
                                btAnalyserViewModel.testoDataBuffer
                        );

                        if (readingData != null) {
                            Log.d(TAG, "Reading data was not null");

                            if (readingData.getChannels() != null) {

                                Log.d(TAG, "Has channels: " + readingData.getChannels().length);

                                for (BTAnalyserUtil.TestoReadingData.Channel channel : readingData.getChannels()) {

                                        try {
                                            Log.d(TAG, "TESTO READING: " + channel.getType().getXmlId() + " :: " + channel.getValues()[0].getValue());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (channel.getType() != null) {
                                            Log.d(TAG, "Channel has type: " + channel.getType().getXmlId());

                                            if ("CO2".equals(channel.getType().getXmlId())) {
                                                Log.d(TAG, "Channel type was CO2!");

                                                if (channel.getValues() != null) {

                                                    for (BTAnalyserUtil.TestoReadingData.Channel.ChannelValue value : channel.getValues()) {
                                                        Log.d(TAG, "RAW CO2: " + value.getValue());

                                                        // CO2 goes through getValueAsLong, so it is posted
                                                        // as a whole number, while CO below keeps its
                                                        // fraction; any value isTestoValueZero accepts is
                                                        // forced to 0.
                                                        long co2 = value.getValueAsLong();

                                                        if (BTAnalyserUtil.isTestoValueZero(value.getValue())) {
                                                            co2 = 0;
                                                        }

                                                        Log.d(TAG, "LONG CO2: " + co2);
                                                        Log.d(TAG, "DOUBLE CO2: " + value.getValueAsDouble());

                                                        // When a channel holds several values each is posted
                                                        // in turn, and observers end up with the last, since
                                                        // postValue keeps only the latest pending value.
                                                        btAnalyserViewModel.co2Reading.postValue(
                                                                (double) co2
                                                        );
                                                    }
                                                }

                                            } else if ("CO_Dil".equals(channel.getType().getXmlId())) {

                                                if (channel.getValues() != null) {
                                                    for (BTAnalyserUtil.TestoReadingData.Channel.ChannelValue value : channel.getValues()) {
                                                        double co = value.getValueAsDouble();

                                                        if (BTAnalyserUtil.isTestoValueZero(value.getValue())) {
                                                            co = 0;
                                                        }

                                                        btAnalyserViewModel.coReading.postValue(
                                                                co
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                }
                            }
                        }

                        Log.d(TAG, "Testo data read end");
                        // After every complete message the length is read again, so the device
                        // keeps being polled until the dialog stops.
                        requestTestoDataLengthRead();

                    } else {
                        // We need more data :)
                        requestTestoDataRead(btAnalyserViewModel.testoCurrentLine);
                    }
                }
            }
        }

        // TPI Characteristics

        if (cUUIDStr.equals("cb8fed4c-1c37-4245-81b4-ddf6953034ff")) {
            // Calculated CO2 (derived from the oxygen percentage)

            if (btAnalyserViewModel.hasCheckedTPICalibrationDate) {
                // Readings are accepted only after the calibration check; the flag starts true in
                // the ViewModel, so this holds from the first value.
                String percent = characteristic.getStringValue(0);

                try {
                    double oxygen = Double.parseDouble(percent);
                    // Example: oxygen 4.9 gives (20.9 - 4.9) * 11.89 / 20.9 = 9.10. Oxygen of
                    // exactly 20.9 gives 0, and anything above it gives a negative value; a
                    // non-numeric string throws and is caught below, posting nothing.
                    double co2 = (20.9 - oxygen) * 11.89 / 20.9;

                    btAnalyserViewModel.co2Reading.postValue(
                            co2
                    );

                    // Once a CO2 of 10 or more has been seen, the pump is left running when the
                    // dialog closes.
                    if (co2 >= 10) {
                        btAnalyserViewModel.tpiShouldStopPumpOnExit = false;
                    }

                    if (!btAnalyserViewModel.tpiHasWarnedHighCO) {
                        // The alert is shown for every computed CO2 of 2000 or more while
                        // tpiHasWarnedHighCO is false.
                        if (co2 >= 2000) {
                            showOverMessage(
                                    getString(R.string.bt_analyser_sensor_tpi_alert),
                                    getString(R.string.bt_analyser_sensor_tpi_alert_message),
                                    null,
                                    null
                            );
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (cUUIDStr.equals("4a61b9c4-cf0d-4910-90f4-58727949c64a")) {
            // Actual CO

            if (btAnalyserViewModel.hasCheckedTPICalibrationDate) {
                String co = characteristic.getStringValue(0);

                try {
                    // A non-numeric CO string throws, is caught below, and leaves the previous CO
                    // value in place.
                    double coValue = Double.parseDouble(co);
                    btAnalyserViewModel.coReading.postValue(
                            coValue
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (cUUIDStr.equals("53427144-ba66-4307-ba31-616ba296d26f")) {
            // Pump

            byte[] data = characteristic.getValue();
            Log.d(TAG, "TPI Pump: " + BluetoothUtil.bytesToHex(data));

            // Only a first byte of exactly 1 means running; an empty value counts as stopped.
            boolean pumpIsRunning = false;

            if (data.length > 0) {
                if (data[0] == 1) {
                    pumpIsRunning = true;
                }
            }

            Log.d(TAG, "Pump state: " + (pumpIsRunning ? "running" : "not running"));

            // A stopped pump is started at once if the calibration check has run; otherwise the
            // start is deferred until the device-info value sets that flag.
            if (!pumpIsRunning) {
                if (btAnalyserViewModel.hasCheckedTPICalibrationDate) {
                    startTPIPump();
                } else {
                    btAnalyserViewModel.shouldStartTPIPump = true;
                }
            }

        } else if (cUUIDStr.equals("63e3783f-1bdb-42a7-834d-319f0a33ac90")) {
            // Flow error

            byte[] data = characteristic.getValue();

            int val = -1;
            if (data.length > 0) {
                // Masked to 0 to 255; -1 marks an empty value, which never shows the flow error.
                val = data[0] & 0xFF;
            }

            if (val == 1) {
                showOverMessage(
                        getString(R.string.bt_analyser_sensor_tpi_flow_error),
                        getString(R.string.bt_analyser_sensor_tpi_flow_error_message),
                        null,
                        null
                );
            }
        } else if (cUUIDStr.equals("5558181f-c281-4c0a-8dec-9f18e3a597fd")) {
            // Device info. Let's check this for calibration date.

            String str = characteristic.getStringValue(0);
            // The calibration check runs for every device-info value received; afterwards any pump
            // start deferred by the pump-state handler is carried out.
            handleTPICalibrationDate(str);

            btAnalyserViewModel.hasCheckedTPICalibrationDate = true;
            if (btAnalyserViewModel.shouldStartTPIPump) {
                startTPIPump();
            }
        }

        // KANE

        if (cUUIDStr.equals("569a2000-b87f-490c-92cb-11ba5ea5167c")) {
            String value = characteristic.getStringValue(0);
            Log.d(TAG, "KANE Characteristic: " + cUUIDStr + " :: Value: " + value);
            // Replies look like name=value with a unit and CRLF: "M2 CO2=9.1%\r\n" splits into "M2
            // CO2" and "9.1%\r\n", and removing "%\r\n" leaves 9.1.
            String[] exploded = value.split("=");

            if (exploded.length > 1) {
                if (exploded[0].equals("M2 CO2")) {

                    try {
                        double co2 = Double.parseDouble(exploded[1].replaceAll("%\r\n", ""));
                        btAnalyserViewModel.co2Reading.postValue(
                                co2
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (exploded[0].equals("M1 CO")) {

                    try {
                        // CO replies end in ppm and CRLF, so "M1 CO=12ppm\r\n" gives 12; any other
                        // suffix fails to parse and the value is dropped.
                        double co = Double.parseDouble(exploded[1].replaceAll("ppm\r\n", ""));

                        btAnalyserViewModel.coReading.postValue(
                                co
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Every reply, parsed or not, schedules the next poll 250 ms later, which keeps the
            // alternating MM1 and MM2 requests going.
            debounceKaneReading();
            return;
        }

        // Anton

        if (cUUIDStr.equals("49535343-1e4d-4bd9-ba61-23c647249616")) {
            String value = characteristic.getStringValue(0);
            Log.d(TAG, "Anton characteristic read: " + value);

            if (value != null) {

                // A chunk that starts with an XML declaration begins a new message and discards
                // any partial one.
                if (value.startsWith("<?xml")) {
                    Log.d(TAG, "Anton: Data did start...");
                    clearAntonXmlData();
                }

                btAnalyserViewModel.antonXMLData.append(value);

                // The closing tag marks a complete message
                if (btAnalyserViewModel.antonXMLData.toString().contains("</FGA_Message>")) {
                    Log.d(TAG, "Atnon: Read full XML data, decode...");
                    decodeAntonXMLData();
                    clearAntonXmlData();
                }
            }

            return;
        }
    }

    /**
     * Parses the string to epoch milliseconds, -1 when it cannot, and picks an overlay: past the
     * date, an urgent message whose OK closes the whole dialog; within 30 days of it, a warning
     * whose OK only hides the overlay; otherwise nothing. Both overlays carry a button that opens
     * an information page.
     */
    private void handleTPICalibrationDate(String str)
    {
        long time = BTAnalyserUtil.parseTPICalibrationDate(str);

        OverButton buttonRight = new OverButton(getString(R.string.bt_analyser_sensor_more_information), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                    "https://www.tpieurope.com/annual-service-warranty-procedure/"
                            )
                    );

                    // startActivity throws when no app can handle the page; the catch keeps the
                    // dialog open.
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A calibration date was found
        if (time != -1) {
            // 30 days is 2,592,000,000 ms, so a date 10 days ahead is past time - warnAt and
            // produces the warning.
            long warnAt = TimeUnit.MILLISECONDS.convert(30, TimeUnit.DAYS);

            // If it has expired
            if (System.currentTimeMillis() > time) {

                OverButton buttonLeft = new OverButton(getString(android.R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                showOverMessage(
                        getString(R.string.bt_analyser_sensor_tpi_urgent),
                        getString(R.string.bt_analyser_sensor_tpi_calibration_error),
                        buttonLeft,
                        buttonRight
                );

            } else {

                // Check if it is about to expire
                if (System.currentTimeMillis() > time - warnAt) {
                    showOverMessage(
                            getString(R.string.bt_analyser_sensor_tpi_warning),
                            getString(R.string.bt_analyser_sensor_tpi_calibration_warning),
                            null,
                            buttonRight
                    );
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void disconnectDevice()
    {
        // Disconnect then close releases the client; the handle and characteristics below are
        // cleared even when the permission check skips that step.
        if (btAnalyserViewModel.bluetoothGatt != null) {
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH_ADMIN;

            if (ActivityCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                try {
                    btAnalyserViewModel.bluetoothGatt.disconnect();
                    btAnalyserViewModel.bluetoothGatt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        btAnalyserViewModel.bluetoothGatt = null;
        btAnalyserViewModel.tpiPumpCharacteristic = null;
        btAnalyserViewModel.antonCharacteristic = null;
        btAnalyserViewModel.kaneCommandCharacteristic = null;
        btAnalyserViewModel.testoLengthCharacteristic = null;
        btAnalyserViewModel.testoCharacteristics.clear();
    }

    private void clearAntonXmlData()
    {
        // Empties the buffer in place, keeping the same StringBuilder held by the ViewModel.
        btAnalyserViewModel.antonXMLData.delete(0, btAnalyserViewModel.antonXMLData.length());
    }
    
    private void startTPIPump()
    {
        // Not sent while the dialog is stopping, so a late pump-state notification cannot restart
        // the pump after onDismiss.
        if (!btAnalyserViewModel.isStopping) {
            sendTPIPumpControlCommand(true);
        }
    }

    private void stopTPIPump()
    {
        // Not gated by isStopping, since onDismiss calls it after setting that flag.
        sendTPIPumpControlCommand(false);
    }

    @SuppressLint("MissingPermission")
    private void sendTPIPumpControlCommand(boolean enable)
    {
        // Writes the text command to the pump-control characteristic; nothing is sent until
        // discovery has found it. Unlike the reply in decodeAntonXMLData, this write goes straight
        // to the GATT handle and does not pass through bluetoothQueue.
        if (btAnalyserViewModel.tpiPumpCharacteristic != null) {
            String pumpState = (!enable ? "OFF" : "ON");
            btAnalyserViewModel.tpiPumpCharacteristic.setValue("CMD*PUMP=" + pumpState);
            btAnalyserViewModel.bluetoothGatt.writeCharacteristic(btAnalyserViewModel.tpiPumpCharacteristic);
        }
    }

    @SuppressLint("MissingPermission")
    private void requestKaneReading() {
        if (btAnalyserViewModel.kaneCommandCharacteristic != null) {
            try {
                String cmd = "MM1";

                // Alternate between the two measurement commands
                btAnalyserViewModel.kaneDataRequestPhase++;
                // The phase starts at 0, so the first request is MM2 (phase 1), the next MM1 (the
                // phase wraps to 0), and the two then alternate.
                if (btAnalyserViewModel.kaneDataRequestPhase > 1) {
                    btAnalyserViewModel.kaneDataRequestPhase = 0;
                }

                if (btAnalyserViewModel.kaneDataRequestPhase == 1) {
                    cmd = "MM2";
                }

                // Commands end in CRLF, the same line ending the replies carry.
                btAnalyserViewModel.kaneCommandCharacteristic.setValue((cmd + "\r\n").getBytes(StandardCharsets.UTF_8));
                btAnalyserViewModel.bluetoothGatt.writeCharacteristic(btAnalyserViewModel.kaneCommandCharacteristic);

                Log.d(TAG, "Sent KANE command characteristic... AC");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void debounceKaneReading()
    {
        // Removing before posting keeps a single pending poll; several triggers within 250 ms
        // collapse into one request sent 250 ms after the last of them.
        handler.removeCallbacks(kaneRunnable);
        handler.postDelayed(kaneRunnable, 250);
    }

    /**
     * Posts CO2, CO and ratio only when each is present; a missing one is logged and its previous
     * value stays. With a serial number and a stored characteristic, a reply built from that
     * serial is queued and the queue is drained at once.
     */
    private void decodeAntonXMLData()
    {
        String xmlStr = btAnalyserViewModel.antonXMLData.toString();
        Log.d(TAG, "XML: " + xmlStr);

        BTAnalyserUtil.AntonReadingData readingData = BTAnalyserUtil.parseAntonXMLData(xmlStr);

        if(readingData.getCo2() != null) {
            btAnalyserViewModel.co2Reading.postValue(
                    readingData.getCo2()
            );
        } else {
            Log.e(TAG, "Anton data was invalid!");
        }

        if(readingData.getCo() != null) {
            btAnalyserViewModel.coReading.postValue(
                    readingData.getCo()
            );
        } else {
            Log.e(TAG, "Anton data was invalid!");
        }

        if(readingData.getRatio() != null) {
            btAnalyserViewModel.ratioReading.postValue(
                    readingData.getRatio()
            );

            // Also posted as antonRatioReading so the display prefers the device's own ratio over
            // the one recalculated whenever CO2 or CO change.
            btAnalyserViewModel.antonRatioReading.postValue(
                    readingData.getRatio()
            );
        } else {
            Log.e(TAG, "Anton data was invalid!");
        }

        Log.d(TAG, "Serial number: " + readingData.getSerialNumber());

        if (readingData.getSerialNumber() != null && btAnalyserViewModel.antonCharacteristic != null) {

            Log.d(TAG, "Respond to Anton...");

            // Construct data to write back to the device
            try {
                String responseXML = BTAnalyserUtil.buildAntonResponse(readingData.getSerialNumber());
                Log.d(TAG, "Response XML: " + responseXML);

                bluetoothQueue.enqueueCharacteristicWrite(
                        btAnalyserViewModel.bluetoothGatt,
                        btAnalyserViewModel.antonCharacteristic,
                        responseXML
                );

                processBluetoothQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a read of the Testo data length characteristic
     */
    @SuppressLint("MissingPermission")
    private void requestTestoDataLengthRead()
    {
        // A stopping dialog ends the polling loop here.
        if (btAnalyserViewModel.isStopping) {
            Log.e(TAG, "Attempted to read Testo data length but dialog is dismissing...");
            return;
        }

        if (btAnalyserViewModel.testoLengthCharacteristic != null) {
            // isReading switches the connect-mode title to its requesting wording.
            btAnalyserViewModel.isReading.postValue(true);

            // Run it after a short delay
            Log.d(TAG, "Enqueued Testo Read in 50ms...");

            // The read runs 200 ms later on the main thread; isStopping is checked again inside
            // because the dialog may close in between.
            handler.postDelayed(new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    if (btAnalyserViewModel.isStopping) return; // dismissed while the read was pending
                    Log.d(TAG, "Testo - Executing Read on characteristic: " + btAnalyserViewModel.testoLengthCharacteristic.getUuid().toString());

                    Log.d(TAG,
                            "Testo - Length char read result: " +
                                    btAnalyserViewModel.bluetoothGatt.readCharacteristic(
                                            btAnalyserViewModel.testoLengthCharacteristic
                                    )
                    );
                }
            }, 200);


        } else {
            Log.e(TAG, "Testo Length Characteristic was NULL");
        }
    }

    /**
     * Requests a single line of JSON data
     */
    @SuppressLint("MissingPermission")
    private boolean requestTestoDataRead(int line)
    {
        Log.d(TAG, "Request data characteristic at index: " + line);

        // An index past the collected characteristics reads nothing and returns false, so no
        // further callback arrives for this sequence.
        if (line < btAnalyserViewModel.testoCharacteristics.size()) {
            final BluetoothGattCharacteristic charr = btAnalyserViewModel.testoCharacteristics.get(line);
            Log.d(TAG, "TESTO: Read Characteristic: " + charr.getUuid().toString());
            return btAnalyserViewModel.bluetoothGatt.readCharacteristic(charr);
        }

        Log.e(TAG, "TESTO: Out of bounds!");

        return false;
    }

    @NonNull
    @Override
    public String getInstabugName() {
        // Fixed screen name reported to Instabug's performance monitoring through
        // InstabugSpannableFragment.
        return "biz.cyrivia.gasapp.dialog.BTAnalyserInputDialog";
    }

    /**
     * Host callbacks: onBTAnalyserInputSubmitted must be implemented and receives the ratio when
     * Capture is tapped; onBTAnalyserDeviceInfoUpdated is optional and receives field codes with
     * string values as they arrive.
     */
    public abstract static class OnBTAnalyserInputSubmittedListener {
        public abstract void onBTAnalyserInputSubmitted(double reading);

        public void onBTAnalyserDeviceInfoUpdated(int field, String value) {

        }
    }

    /**
     * Keeps everything that must outlive the view: mode and readings as LiveData, the device list,
     * the open GATT handle, the characteristics each manufacturer branch found, and per-device
     * buffers and counters. Fields are public and written directly by the dialog from both the
     * main thread and GATT callbacks.
     */
    public static class BTAnalyserViewModel extends ViewModel {
        /**
         * A plain field, not LiveData: set true in onDismiss, false in onStart, and read before
         * queued writes, pump starts and length reads.
         */
        public boolean isStopping = false;
        public MutableLiveData<Integer> mode;
        public MutableLiveData<Boolean> isScanning;
        public MutableLiveData<Double> co2Reading;
        public MutableLiveData<Double> coReading;
        public MutableLiveData<Double> ratioReading;
        public MutableLiveData<Double> antonRatioReading;
        public MutableLiveData<Boolean> isReading;
        public ArrayList<ListItem> items;
        /**
         * MANUFACTURER_UNKNOWN until service discovery finds a known service; only the
         * MANUFACTURER_TESTO value changes how reads are parsed.
         */
        public int currentDeviceManufacturer;
        public BluetoothGatt bluetoothGatt;
        public ArrayList<BluetoothGattCharacteristic> testoCharacteristics;
        public BluetoothGattCharacteristic tpiPumpCharacteristic;
        public BluetoothGattCharacteristic antonCharacteristic;
        public BluetoothGattCharacteristic kaneCommandCharacteristic;
        public BluetoothGattCharacteristic testoLengthCharacteristic;

        // TPI Warning
        public boolean hasCheckedTPICalibrationDate = true;
        /**
         * hasCheckedTPICalibrationDate starts true, so readings and pump starts are allowed before
         * any device-info value arrives; shouldStartTPIPump records a start deferred while that
         * flag is false.
         */
        public boolean shouldStartTPIPump = false;
        public boolean tpiHasWarnedHighCO = false;
        public boolean tpiShouldStopPumpOnExit = true;


        public BTAnalyserViewModel()
        {
            // Starts in scanning mode with no scan running, every reading null, isReading false
            // and both lists empty.
            this.mode = new MutableLiveData<>(MODE_SCAN);
            this.isScanning = new MutableLiveData<>(false);
            this.co2Reading = new MutableLiveData<Double>(null);
            this.coReading = new MutableLiveData<Double>(null);
            this.ratioReading = new MutableLiveData<Double>(null);
            this.antonRatioReading = new MutableLiveData<Double>(null);
            this.isReading = new MutableLiveData<>(false);
            this.items = new ArrayList<>();
            this.currentDeviceManufacturer = BTAnalyserUtil.MANUFACTURER_UNKNOWN;
            this.bluetoothGatt = null;
            this.testoCharacteristics = new ArrayList<>();
        }

        // Anton (temp data buffer)
        public StringBuilder antonXMLData = new StringBuilder();


        // Testo
        public int testoTotalLineCount = -1;
        /**
         * testoTotalLineCount is -1 until a length read succeeds; testoCurrentLine counts values
         * received and doubles as the next index to read; the buffer maps each UUID number to its
         * fragment.
         */
        public int testoCurrentLine = 0;
        public ArrayMap<Integer, String> testoDataBuffer = new ArrayMap<>();

        // Kane phase
        public int kaneDataRequestPhase = 0;

    }
}
