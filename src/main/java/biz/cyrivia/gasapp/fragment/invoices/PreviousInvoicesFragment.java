/*
 * Shows a summary of the signed-in user's invoices for a chosen period: how many are paid and
 * unpaid, their totals, and the grand total. From the summary the user can open invoice lists, the
 * customer view, or a CSV export. A spinner picks the timeframe, and changeTimeFrame moves
 * selectedDate to the start of that period. getTimeRange then turns selectedDate into lowEndRange
 * and highEndRange in epoch seconds plus a label, getInvoicesFromDatabase queries the local
 * database for that range, and setUpView adds up the results. When a network is available at
 * creation, invoices are first fetched on a background thread and written to the database, and the
 * main-thread handler then refreshes the screen. The range fields are shared by the arrows, date
 * pickers, list buttons and export.
 */
package biz.cyrivia.gasapp.fragment.invoices;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.dialog.FileOptionBottomSheetDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.json.invoices.InvoicesResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

public class PreviousInvoicesFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Timeframe ids; SpinnerAdapter.getItemId returns these, so selectedTimeframe holds one of
     * them and never a spinner position (position 0 is monthly, id 2).
     */
    public static final int TIMEFRAME_DAILY = 0;
    public static final int TIMEFRAME_WEEKLY = 1;
    public static final int TIMEFRAME_MONTHLY = 2;
    public static final int TIMEFRAME_YEARLY = 3;
    public static final int TIMEFRAME_CUSTOM = 4;
    public static final String BACKSTACK_TAG = "_previousInvoicesFragment";
    /**
     * Spinner entries, rebuilt on every onCreateView; the list survives while the view is
     * destroyed, which is why it is cleared before being refilled.
     */
    private ArrayList<Timeframe> timeframes = new ArrayList<>();
    /**
     * Replaced on every database query and read by setUpView to compute counts and totals.
     */
    private ArrayList<Invoice> invoices = new ArrayList<>();
    /**
     * Created on the main thread in onCreateView; the download and fetch threads post all their UI
     * work through it.
     */
    private Handler handler;

    // UI Elements
    private Spinner spTimeframe;
    private TextView tvTimeframe;
    private ImageButton ibLeft;
    private ImageButton ibRight;
    private TextView tvQuantityUnpaid;
    private TextView tvTotalUnpaid;
    private TextView tvQuantityPaid;
    private TextView tvTotalPaid;
    private TextView tvTotal;
    private Button btnViewUnpaid;
    private Button btnViewPaid;
    private Button btnViewCustomers;
    private Button btnExport;
    /**
     * Overlay made visible while invoices are loading or being fetched, and hidden once the view
     * is updated.
     */
    private FrameLayout flBlocker;
    private LinearLayout llUnpaidBanner;
    private LinearLayout llCustomTimeframe;
    private Button btnStartDate;
    private Button btnEndDate;
    private Toolbar tbToolbar;
    private ExplodingProgressDialog progressDialog;

    private Database database;
    private MainActivity mainActivity;
    private int userId;

    /**
     * Start of the displayed period at midnight; the arrow buttons move it by one period and
     * getTimeRange derives the range from it.
     */
    private Calendar selectedDate;
    private int selectedTimeframe;
    /**
     * Both bounds are seconds (millis / 1000), and the high bound is the start of the following
     * period. For example, a daily range starting at midnight gives high = low + 86400, or one
     * hour more or less across a daylight-saving change.
     */
    private long lowEndRange;
    private long highEndRange;
    /**
     * Milliseconds, unlike lowEndRange, and set only by the start-date picker; changeTimeFrame
     * uses it to put selectedDate back at the custom start.
     */
    private long customTimeframeStartDate;
    private long customTimeframeEndDate;

    public PreviousInvoicesFragment() {
        // Required empty public constructor
    }


    /**
     * Binds views, builds the timeframe spinner and wires every button, then starts loading.
     * Loading must come last because getTimeRange and setUpView write to the views bound above.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_previous_invoices, container, false);
        // The host must be MainActivity, because the cast and the later calls to getDatabase,
        // navigate and getConnectionHelper depend on it.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();
        userId = AuthenticationManager.getUser(getContext()).getId();
        handler = new Handler();

        tbToolbar = view.findViewById(R.id.tbToolbar);
        spTimeframe = view.findViewById(R.id.spTimeframe);
        tvTimeframe = view.findViewById(R.id.tvTimeframe);
        ibLeft = view.findViewById(R.id.ibLeft);
        ibRight = view.findViewById(R.id.ibRight);
        tvQuantityUnpaid = view.findViewById(R.id.tvQuantityUnpaid);
        tvTotalUnpaid = view.findViewById(R.id.tvTotalUnpaid);
        tvQuantityPaid = view.findViewById(R.id.tvQuantityPaid);
        tvTotalPaid = view.findViewById(R.id.tvTotalPaid);
        tvTotal = view.findViewById(R.id.tvTotal);
        btnViewUnpaid = view.findViewById(R.id.btnViewUnpaid);
        btnViewPaid = view.findViewById(R.id.btnViewPaid);
        btnViewCustomers = view.findViewById(R.id.btnViewInvoicesByCustomer);
        btnExport = view.findViewById(R.id.btnExport);
        flBlocker = view.findViewById(R.id.flBlocker);
        llUnpaidBanner = view.findViewById(R.id.llUnpaidBanner);
        llCustomTimeframe = view.findViewById(R.id.ll_custom_timeframe);
        btnStartDate = view.findViewById(R.id.bt_start_date);
        btnEndDate = view.findViewById(R.id.bt_end_date);


        // Defaults to today at midnight; after recreation, the millis saved in onSaveInstanceState
        // replace it.
        selectedDate = Calendar.getInstance();
        stripTimeFromCalendar(selectedDate);
        if (savedInstanceState != null) {
            long date = savedInstanceState.getLong("date");
            selectedDate.setTimeInMillis(date);
        }

        handler = new Handler();

        // The toolbar's navigation icon acts like the system back button.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.onBackPressed();
            }
        });


        if (timeframes.size() > 0) {
            timeframes.clear();
        }

        // Insertion order sets the spinner order, so the first entry, monthly, is the initial
        // selection.
        timeframes.add(new Timeframe(TIMEFRAME_MONTHLY, getString(R.string.timeframe_monthly)));
        timeframes.add(new Timeframe(TIMEFRAME_YEARLY, getString(R.string.timeframe_yearly)));
        timeframes.add(new Timeframe(TIMEFRAME_WEEKLY, getString(R.string.timeframe_weeekly)));
        timeframes.add(new Timeframe(TIMEFRAME_DAILY, getString(R.string.timeframe_daily)));
        timeframes.add(new Timeframe(TIMEFRAME_CUSTOM, getString(R.string.timeframe_custom)));


        SpinnerAdapter spinnerAdapter = new SpinnerAdapter();
        spTimeframe.setAdapter(spinnerAdapter);
        // Reads the id of the initially selected entry, which is a timeframe constant, not its
        // index.
        selectedTimeframe = (int) spTimeframe.getSelectedItemId();
        spTimeframe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The selection callback can arrive when the fragment is not attached, and the
                // work that follows needs the database and resources.
                if (!isAdded()) {
                    return;
                }
                // Uses the item id from SpinnerAdapter.getItemId so the value matches the
                // TIMEFRAME_ constants.
                selectedTimeframe = (int) id;
                changeTimeFrame();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // lowEndRange is non-zero only when it is kept from an earlier view of this same fragment
        // instance; the button then shows that start date again.
        if (lowEndRange > 0) {
            SimpleDateFormat formatter = GasAppConfig.getUIDateFormatter();
            btnStartDate.setText(formatter.format(new Date(lowEndRange * 1000L)));
        }

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext());
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // The time of day is cleared, so the range starts at midnight of the
                        // picked day.
                        calendar.set(year, month, dayOfMonth);
                        stripTimeFromCalendar(calendar);
                        SimpleDateFormat formatter = GasAppConfig.getUIDateFormatter();
                        btnStartDate.setText(formatter.format(calendar.getTime()));

                        // In custom mode getTimeRange does not recompute the range, so the picker
                        // writes the start bound itself in seconds. selectedDate also jumps to the
                        // start so the label shows the first day.
                        lowEndRange = calendar.getTimeInMillis() / 1000;
                        customTimeframeStartDate = calendar.getTimeInMillis();
                        selectedDate = calendar;
                        getTimeRange();
                    }
                });
                datePickerDialog.show();
            }
        });

        // highEndRange is midnight after the chosen end day, so one second is subtracted to
        // display that day. An end picked on the 10th stores midnight of the 11th, and minus one
        // second shows the 10th.
        if (highEndRange > 0) {
            SimpleDateFormat formatter = GasAppConfig.getUIDateFormatter();
            btnEndDate.setText(formatter.format(new Date((highEndRange - 1) * 1000L)));
        }

        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext());
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        stripTimeFromCalendar(calendar);
                        SimpleDateFormat formatter = GasAppConfig.getUIDateFormatter();
                        btnEndDate.setText(formatter.format(calendar.getTime()));
                        // Moves the bound to the next midnight so that invoices from any time on
                        // the picked end day fall inside the range.
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        highEndRange = calendar.getTimeInMillis() / 1000;
                        getTimeRange();
                    }
                });
                datePickerDialog.show();
            }
        });


        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed timeframes shift selectedDate by one whole period, and getTimeRange
                // recomputes both bounds from it. In custom mode the arrows only step the labelled
                // day and leave the picked range unchanged.
                if (selectedTimeframe == TIMEFRAME_DAILY) {
                    selectedDate.add(Calendar.DAY_OF_YEAR, -1);
                } else if (selectedTimeframe == TIMEFRAME_WEEKLY) {
                    selectedDate.add(Calendar.WEEK_OF_YEAR, -1);
                } else if (selectedTimeframe == TIMEFRAME_MONTHLY) {
                    selectedDate.add(Calendar.MONTH, -1);
                } else if (selectedTimeframe == TIMEFRAME_YEARLY) {
                    selectedDate.add(Calendar.YEAR, -1);
                } else if (selectedTimeframe == TIMEFRAME_CUSTOM) {
                    // Stepping back stops at the custom start. If selectedDate equals lowEndRange
                    // * 1000 the comparison is false, so the label never goes before the first
                    // picked day.
                    if (selectedDate.getTimeInMillis() > lowEndRange * 1000L) {
                        selectedDate.add(Calendar.DAY_OF_YEAR, -1);
                    }
                }

                getTimeRange();
            }
        });

        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTimeframe == TIMEFRAME_DAILY) {
                    selectedDate.add(Calendar.DAY_OF_YEAR, 1);
                } else if (selectedTimeframe == TIMEFRAME_WEEKLY) {
                    selectedDate.add(Calendar.WEEK_OF_YEAR, 1);
                } else if (selectedTimeframe == TIMEFRAME_MONTHLY) {
                    selectedDate.add(Calendar.MONTH, 1);
                } else if (selectedTimeframe == TIMEFRAME_YEARLY) {
                    selectedDate.add(Calendar.YEAR, 1);
                } else if (selectedTimeframe == TIMEFRAME_CUSTOM) {
                    // Stepping forward stops once selectedDate reaches highEndRange, which is
                    // midnight after the picked end day.
                    if (selectedDate.getTimeInMillis() < highEndRange * 1000L) {
                        selectedDate.add(Calendar.DAY_OF_YEAR, 1);
                    }
                }

                getTimeRange();
            }
        });


        btnViewPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list fragment receives the current bounds in seconds, together with flags
                // that select paid or unpaid invoices.
                bundle.putLong("_highRangeTimeframe", highEndRange);
                bundle.putLong("_lowRangeTimeframe", lowEndRange);
                bundle.putBoolean("_showPaid", true);
                bundle.putBoolean("_invoiceToView", true);

                InvoicesListFragment invoicesListFragment = new InvoicesListFragment();
                invoicesListFragment.setArguments(bundle);
                mainActivity.navigate(invoicesListFragment, BACKSTACK_TAG);
            }
        });


        btnViewUnpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("_highRangeTimeframe", highEndRange);
                bundle.putLong("_lowRangeTimeframe", lowEndRange);
                bundle.putBoolean("_SshowUnpaid", true);
                bundle.putBoolean("_invoiceToView", true);

                InvoicesListFragment invoicesListFragment = new InvoicesListFragment();
                invoicesListFragment.setArguments(bundle);
                mainActivity.navigate(invoicesListFragment, BACKSTACK_TAG);
            }
        });


        btnViewCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The flag opens the customer screen for viewing invoices rather than its default
                // use.
                bundle.putBoolean("_argViewInvoices", true);

                CustomerFragment customerFragment = new CustomerFragment();
                customerFragment.setArguments(bundle);
                mainActivity.navigate(customerFragment, BACKSTACK_TAG);
            }
        });

        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExportProcess();
            }
        });


        // Online, the fetch refreshes the screen itself after a successful save. Offline, the
        // screen is filled straight from the invoices already in the database.
        boolean isConnected = mainActivity.getConnectionHelper().isNetworkAvailable(getContext());
        if (isConnected) {
            getInvoiceFromNetwork();
        } else {
            getTimeRange();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only selectedDate is saved; onCreateView reads it back under the same "date" key.
        if (outState != null && selectedDate != null) {
            outState.putLong("date", selectedDate.getTimeInMillis());
        }
    }

    private void startExportProcess() {
        // From API 33 (TIRAMISU) the export runs without a request. Older versions first ask
        // MainActivity for WRITE_EXTERNAL_STORAGE, showing the rationale string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            executeExport();
        } else {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, getString(R.string.invoice_export_permission_rationale), new MainActivity.OnPermissionRequestListener() {
                @Override
                public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                    // Export runs only when the first requested permission is granted; the SDK
                    // check is also true on API 33 and above.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        executeExport();
                    }
                }
            });
        }
    }

    private void executeExport() {
        // The file name uses both bounds, and the high bound is the start of the next period. A
        // monthly range therefore ends with the first day of the following month.
        SimpleDateFormat sdf = new SimpleDateFormat("dd_MMM_yyyy", Locale.getDefault());
        // The target is a "GasAppUk" folder inside the app's private files directory.
        final String downloadDirectory = getActivity().getFilesDir() + File.separator + "GasAppUk" + File.separator;
        getActivity().getFilesDir();

        final String downloadFilename = "GasAppUk_Invoice_" + sdf.format(new Date(lowEndRange * 1000L)) + "_to_" + sdf.format(new Date(highEndRange * 1000L)) + ".csv";
        // A dialog left from an earlier export is dismissed first; any exception from that is only
        // printed, so a new export can still start.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = ExplodingProgressDialog.newInstance();
        progressDialog.setCancelable(false);
        // Not cancelable, so the user cannot dismiss it while the download is running; only the
        // completion runnable closes it.
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity) getActivity();
                // One-element array so the anonymous error callback can set a flag the completion
                // runnable later reads.
                final boolean[] errorShown = new boolean[1];

                // Runs on the worker thread, and its return value, a path or null, decides the
                // outcome. Error posts made during this call reach the handler before the
                // completion post below, so the flag is already set when the completion runs.
                final String filepath = mainActivity.getConnectionHelper().downloadInvoiceCSV(lowEndRange, highEndRange, downloadDirectory, downloadFilename, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength, String status) {
                        // Update progress UI
                        if (progressDialog != null) {
                            // Lengths are cast to int to fit the dialog's max and progress.
                            progressDialog.setMax((int) contentLength);
                            progressDialog.setProgress((int) bytesRead);
                        }
                    }

                    @Override
                    public void onError(int responseCode, String errorMessage) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                errorShown[0] = true;
                                showError(errorMessage);
                            }
                        });
                    }

                    @Override
                    public void setCall(Call call) {

                    }
                });


                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The download may finish after the fragment is detached, and the dialog,
                        // child fragment manager and context would then be unusable.
                        if (!isAdded()) {
                            return;
                        }

                        progressDialog.dismiss();

                        // On success a notice names the download location and a bottom sheet
                        // offers actions on the file. On failure a generic message is shown only
                        // if onError has not already shown one.
                        if (filepath != null) {
                            Toast.makeText(getContext(), R.string.invoice_csv_export_download_location_notice, Toast.LENGTH_LONG).show();

                            Bundle bundle = new Bundle();
                            bundle.putString("_filepath", filepath);
                            FileOptionBottomSheetDialog fileOptionBottomSheetDialog = new FileOptionBottomSheetDialog();
                            fileOptionBottomSheetDialog.setArguments(bundle);
                            fileOptionBottomSheetDialog.show(getChildFragmentManager(), "_FILE_OPTION_BOTTOM_SHEET");
                        } else if (!errorShown[0]) {
                            showError(getString(R.string.invoices_download_failure_message));
                        }
                    }
                });
            }
        }).start();
    }

    private void showError(String errorMessage) {
        // Uses the current context, so callers must check isAdded first, as the posted runnables
        // do.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.generic_error))
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    /**
     * Resets selectedDate to the start of the newly selected timeframe
     * and recalculates the time range.
     */
    private void changeTimeFrame() {
        // Starts from today at midnight, so changing the timeframe always returns to the period
        // containing today, except in custom mode.
        Calendar calendar = Calendar.getInstance();
        stripTimeFromCalendar(calendar);

        if (selectedTimeframe == TIMEFRAME_DAILY) {
            llCustomTimeframe.setVisibility(View.GONE);
            selectedDate = calendar;
        } else if (selectedTimeframe == TIMEFRAME_WEEKLY) {
            llCustomTimeframe.setVisibility(View.GONE);
            // Moves to the Monday of the current week as the default locale defines the week, so
            // which Monday is chosen depends on that locale's first day of week.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            selectedDate = calendar;
        } else if (selectedTimeframe == TIMEFRAME_MONTHLY) {
            llCustomTimeframe.setVisibility(View.GONE);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            selectedDate = calendar;
        } else if (selectedTimeframe == TIMEFRAME_YEARLY) {
            llCustomTimeframe.setVisibility(View.GONE);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            selectedDate = calendar;
        } else if (selectedTimeframe == TIMEFRAME_CUSTOM) {
            llCustomTimeframe.setVisibility(View.VISIBLE);
            // When no start date has been picked, selectedDate and both bounds keep their previous
            // values, so custom mode first shows the last range with a single-day label.
            if (customTimeframeStartDate > 0) {
                calendar.setTimeInMillis(customTimeframeStartDate);
                selectedDate = calendar;
            }
        }

        getTimeRange();
    }


    /**
     * For the four fixed timeframes, both bounds are recomputed from selectedDate. For custom, the
     * bounds set by the date pickers are kept and only the label is refreshed, then the database
     * is queried again.
     */
    private void getTimeRange() {
        String timeFrameText = "";
        if (selectedTimeframe == TIMEFRAME_DAILY) {
            SimpleDateFormat formatter = new SimpleDateFormat("EEE dd/MM/yyyy", Locale.getDefault());
            timeFrameText = formatter.format(selectedDate.getTime());

            lowEndRange = selectedDate.getTimeInMillis() / 1000;

            // A separate Calendar is used so that adding the period does not move selectedDate.
            Calendar highRange = Calendar.getInstance();
            highRange.setTimeInMillis(selectedDate.getTimeInMillis());
            // For example, a day starting at midnight on the 3rd gets a high bound of midnight on
            // the 4th.
            highRange.add(Calendar.DAY_OF_YEAR, 1);
            highEndRange = highRange.getTimeInMillis() / 1000;
        } else if (selectedTimeframe == TIMEFRAME_WEEKLY) {
            lowEndRange = selectedDate.getTimeInMillis() / 1000;

            Calendar highRange = Calendar.getInstance();
            highRange.setTimeInMillis(selectedDate.getTimeInMillis());
            highRange.add(Calendar.WEEK_OF_YEAR, 1);
            highEndRange = highRange.getTimeInMillis() / 1000;

            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            timeFrameText = formatter.format(selectedDate.getTime());
            // reduces time range end by one day.
            highRange.add(Calendar.DAY_OF_YEAR, -1);
            // For a week starting Monday the 3rd, the bound is Monday the 10th and the label shows
            // the 3rd to Sunday the 9th.
            timeFrameText += " - " + formatter.format(highRange.getTime());
        } else if (selectedTimeframe == TIMEFRAME_MONTHLY) {
            lowEndRange = selectedDate.getTimeInMillis() / 1000;

            Calendar highRange = Calendar.getInstance();
            highRange.setTimeInMillis(selectedDate.getTimeInMillis());
            // The month runs from its 1st to the 1st of the next month; changeTimeFrame and the
            // arrows keep selectedDate on day 1.
            highRange.add(Calendar.MONTH, 1);
            highEndRange = highRange.getTimeInMillis() / 1000;

            SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            timeFrameText = formatter.format(selectedDate.getTime());
        } else if (selectedTimeframe == TIMEFRAME_YEARLY) {
            lowEndRange = selectedDate.getTimeInMillis() / 1000;

            Calendar highRange = Calendar.getInstance();
            highRange.setTimeInMillis(selectedDate.getTimeInMillis());
            highRange.add(Calendar.YEAR, 1);
            highEndRange = highRange.getTimeInMillis() / 1000;

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy", Locale.getDefault());
            timeFrameText = formatter.format(selectedDate.getTime());
        } else if (selectedTimeframe == TIMEFRAME_CUSTOM) {
            // Custom mode labels only the day that selectedDate points to, because the range comes
            // from the date pickers.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE dd/MM/yyyy", Locale.getDefault());
            timeFrameText = formatter.format(selectedDate.getTime());
        }

        tvTimeframe.setText(timeFrameText);
        getInvoicesFromDatabase();
    }


    /**
     * Retrieves the user's invoices from the network and stores them in the database
     */
    private void getInvoiceFromNetwork() {
        flBlocker.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking call, so it runs on this worker thread; the result is handled on the
                // main thread through the handler.
                final InvoicesResponse response = mainActivity.getConnectionHelper().getInvoices(userId);


                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            // A null or failed response, or an empty data array, leaves the local
                            // table as it was, so the screen keeps showing cached invoices.
                            if (response.getData() != null && response.getData().length > 0) {
                                // The table is emptied before the new set is written, and the
                                // screen refreshes only when the write reports success.
                                database.clearInvoiceTable();
                                boolean success = database.replaceInvoices(response.getData());
                                Log.d("PREVIOUS", "length: " + response.getData().length + " :: success: " + success);
                                if (success) {
                                    getTimeRange();
                                }
                            }
                        }

                        // The overlay is hidden whatever the outcome, because it was shown
                        // unconditionally before the thread started.
                        flBlocker.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }


    /**
     * Retrieves invoice from database based on time range
     */
    private void getInvoicesFromDatabase() {
        flBlocker.setVisibility(View.VISIBLE);

        invoices.clear();

        // The query uses the current bounds in epoch seconds and returns a new list that replaces
        // the field.
        invoices = database.getInvoicesByDate(lowEndRange, highEndRange);

        if (invoices.size() > 0) {
            Log.d("PREVIOUS", "Invoices: " + invoices.size() + " :: lowEndRange: " + lowEndRange + " :: highEndRange: " + highEndRange);
            Log.d("PREVIOUS", "invoice dateTime: " + invoices.get(0).getDateTime());
        }

        setUpView();
        flBlocker.setVisibility(View.GONE);
    }


    /**
     * Set up Views based on calculated data.
     */
    private void setUpView() {
        // The method is reached from picker, spinner and handler callbacks, which can run after
        // detach, when getString and getResources cannot be used.
        if (!isAdded()) {
            return;
        }

        int totalUnpaid = 0;
        double totalAmountUnpaid = 0;
        int totalPaid = 0;
        double totalAmountPaid = 0;
        double total = 0;


        // Each invoice adds to the grand total and to either the paid or the unpaid count and sum.
        // For example, a paid invoice of 10.00 and an unpaid one of 5.50 give a total of £15.50,
        // paid 1 / £10.00 and unpaid 1 / £5.50.
        for (Invoice invoice : invoices) {
            total += invoice.getTotal();

            if (invoice.isPaid()) {
                totalPaid++;
                totalAmountPaid += invoice.getTotal();
            } else {
                totalUnpaid++;
                totalAmountUnpaid += invoice.getTotal();
            }
        }

        // Amounts are always formatted as UK currency, whatever the device locale.
        tvTotal.setText(DecimalFormat.getCurrencyInstance(Locale.UK).format(total));

        tvTotalPaid.setText(getString(R.string.prev_invoice_total, DecimalFormat.getCurrencyInstance(Locale.UK).format(totalAmountPaid)));
        tvTotalUnpaid.setText(getString(R.string.prev_invoice_total, DecimalFormat.getCurrencyInstance(Locale.UK).format(totalAmountUnpaid)));
        tvQuantityPaid.setText(getString(R.string.paid_invoices, String.valueOf(totalPaid)));
        tvQuantityUnpaid.setText(getString(R.string.unpaid_invoices, String.valueOf(totalUnpaid)));

        // A list button is disabled when its group is empty, because there would be nothing to
        // open.
        if (totalPaid == 0) {
            btnViewPaid.setEnabled(false);
        } else {
            btnViewPaid.setEnabled(true);
        }

        if (!isAdded()) {
            return;
        }

        // Any unpaid invoice turns the unpaid banner red with white text; with none, it returns to
        // white with black text.
        if (totalUnpaid == 0) {
            btnViewUnpaid.setEnabled(false);
            llUnpaidBanner.setBackgroundColor(getResources().getColor(R.color.white));
            tvQuantityUnpaid.setTextColor(getResources().getColor(R.color.black));
            tvTotalUnpaid.setTextColor(getResources().getColor(R.color.black));
        } else {
            btnViewUnpaid.setEnabled(true);
            llUnpaidBanner.setBackgroundColor(getResources().getColor(R.color.red));
            tvQuantityUnpaid.setTextColor(getResources().getColor(R.color.white));
            tvTotalUnpaid.setTextColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * Sets the time of day of the given calendar to midnight, in place.
     */
    public static void stripTimeFromCalendar(Calendar calendar) {
        // HOUR_OF_DAY is used rather than HOUR so that afternoon times also go to midnight and not
        // to noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }


    /**
     * Pairs a TIMEFRAME_ constant with its display label for the spinner.
     */
    private class Timeframe {
        private int id;
        private String desc;

        public Timeframe(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }
    }


    /**
     * getItemId returns the Timeframe id, which is what the spinner listener stores in
     * selectedTimeframe. BaseAdapter's default drop-down view also uses getView.
     */
    private class SpinnerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return timeframes.size();
        }

        @Override
        public Object getItem(int position) {
            return timeframes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return timeframes.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when possible; the row layout's root must be a TextView, because of
            // the cast below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listitem_simple_text, parent, false);
            }

            TextView textView = (TextView) convertView;
            textView.setText(timeframes.get(position).getDesc());
            return convertView;
        }
    }


    /**
     * Returns a fixed string, so renaming or moving the class does not change the name reported to
     * the Instabug interface.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.invoices.PreviousInvoicesFragment";
    }
}
