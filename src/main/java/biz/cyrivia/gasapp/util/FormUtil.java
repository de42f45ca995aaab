/*
 * Moves form data between the local database, the server, share sheets and an on-screen form
 * editor. The static helpers create FormData rows for a new form from shared preferences or a key
 * mapping. They also submit one form, or every pending form, on a worker thread, and hand results
 * back through a Handler on the main looper. Others download a form PDF into the cache directory
 * with progress reports, and open the PDF viewer or an email chooser. DynamicFormAdapter renders a
 * list of FormItem subclasses in a RecyclerView, picking a layout from each item's type constant
 * and writing user edits straight into the items. Those items are the one store of field values:
 * provideValue and removeValue change them and rebind, while getCurrentValues and the default
 * button read them back keyed by keyName.
 */
package biz.cyrivia.gasapp.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.SignatureDialog;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.helper.FileHelper;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Holds no state of its own; every helper takes the MainActivity whose database, connection
 * helper, looper and resources it uses, and the nested types make up the dynamic form list.
 */
public class FormUtil {

    /**
     * View-type ids returned by each FormItem's getItemType. onCreateViewHolder uses them to
     * choose a layout, onBindViewHolder to choose a binding branch, and DynamicFormDecoration uses
     * TYPE_HEADING to space headings apart. A new item type needs a value here plus handling in
     * both adapter methods.
     */
    public static final int TYPE_HEADING = 1;
    public static final int TYPE_LABEL = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_CHECKBOX = 4;
    public static final int TYPE_BUTTON = 5;
    public static final int TYPE_SIGNATURE = 6;
    public static final int TYPE_DATE = 7;
    public static final int TYPE_RADIO_GROUP = 8;
    public static final int TYPE_COPY_CONTROLS = 9;

    /**
     * Processes and inserts auto-complete data into FormData table when a new form has been
     * generated.
     * @param mainActivity
     * @param formId
     * @param formData
     * @param customer
     */
    public static void populateAutoCompleteFields(MainActivity mainActivity, int formId, ArrayMap<String,String> formData,
                                                  Customer customer) {
        // Delegates with alwaysPopulate false, so a key found neither in preferences nor backed by
        // a customer gets no row.
        populateAutoCompleteFields(mainActivity, formId, formData, customer, false);
    }

    /**
     * Processes and inserts auto-complete data into FormData table when a new form has been
     * generated.
     * @param mainActivity
     * @param formId
     * @param formData
     * @param customer
     */
    public static void populateAutoCompleteFields(MainActivity mainActivity, int formId, ArrayMap<String,String> formData,
                                                  Customer customer, boolean alwaysPopulate) {
        // Each formData key takes one source, tested in this order: a shared preference with that
        // key wins; otherwise a non-null customer still yields a row; otherwise alwaysPopulate
        // adds one. The customer object is only a gate here, since none of its fields are read.
        // Every row carries the key's mapped value from formData as its second FormData argument,
        // and keys matching no branch are skipped.
        final String TAG = "AUTO-FILL-FORM";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        ArrayList<FormData> insertData = new ArrayList<>();
        for (String key : formData.keySet()) {
            // contains decides the branch, not the stored value, so an existing preference is used
            // even when a customer is given.
            if (preferences.contains(key)) {
                Log.d(TAG, "Key: " + key + " :: " + preferences.getString(key, null));
                insertData.add(new FormData(formId, formData.get(key), preferences.getString(key, null)));
            }
            else if (customer != null) {
                // GET DATA FROM CUSTOMER
                String name = key;
                // Keys holding an underscore get a null third argument, while other keys pass
                // themselves; e.g. "email" stores "email" but "site_details_city" stores null.
                if (key.contains("_")) name = null;
                Log.d(TAG, "Key: " + key + " :: Value: " + formData.get(key));
                insertData.add(new FormData(formId, formData.get(key), name));
            }
            else if (alwaysPopulate) {
                Log.d(TAG, "Key: " + key + " :: Value: " + formData.get(key));
                // Same shape as the customer branch but without the underscore rule, so every
                // remaining key is stored as its own third argument.
                insertData.add(new FormData(formId, formData.get(key), key));
            }
        }
        // ADD FORM DATA TO DATABASE
        mainActivity.getDatabase().addFormData(insertData);
    }

    /**
     * Unlike populateAutoCompleteFields, no source is consulted and nothing is filtered: every
     * entry becomes a row with the mapped value second and the key third, written in one
     * addFormData call.
     */
    public static void populateCopyFields(MainActivity mainActivity, int formId, ArrayMap<String,String> formData) {
        final String TAG = "COPY_FORM";
        ArrayList<FormData> insertData = new ArrayList<>();
        for (String key : formData.keySet()) {
            Log.d(TAG, "Key: " + key + " :: Value: " + formData.get(key));
            insertData.add(new FormData(formId, formData.get(key), key));
        }
        // ADD FORM DATA TO DATABASE
        mainActivity.getDatabase().addFormData(insertData);
    }

    public static void submitFormOverNetwork(MainActivity mainActivity, int formId,
                                             FormSubmissionCallback callback) {
        // Bound to the main looper so results computed on the worker thread below are delivered on
        // the UI thread.
        final Handler handler = new Handler(mainActivity.getMainLooper());
        // The form is read synchronously before any thread starts; an id that resolves to nothing
        // reports an error with a null Form, so onSubmissionError implementations must accept
        // null.
        final Form form = mainActivity.getDatabase().getForm(formId, true);
        if (form == null) {
            // Early failures call the callback directly on the calling thread rather than through
            // the handler; anything the callback throws is printed and not passed to the caller.
            try {
                if (callback != null) {
                    callback.onSubmissionError(null, "Form ID did not resolve to an existing Form.");
                }
            } catch (Exception e) { e.printStackTrace(); }
            return;
        }

        // FIRST, ENSURE NETWORK IS AVAILABLE
        if (!ConnectionHelper.isNetworkAvailable(mainActivity)) {
            try {
                if (callback != null) {
                    callback.onSubmissionError(form, "You require an internet connection to submit this form. Please check your connection and try again.");
                }
            } catch (Exception e) { e.printStackTrace(); }
            return;
        }

        // Runs on the worker thread; submitForm does the network call there and may return null,
        // which is later reported as an unknown network error.
        Runnable uploadRunnable = new Runnable() {
            @Override
            public void run() {
                // CAN ATTEMPT TO UPLOAD FORM TO NETWORK
                BasicResponse response = mainActivity.getConnectionHelper().submitForm(form);

                // Everything in this block runs on the main looper. A success with numeric data
                // stores the server id and calls onFormSubmitted, and a failed or null response
                // calls onSubmissionError with its message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String error = null;
                        if (response != null) {
                            if (response.isSuccess()) {
                                // A success whose data is null leaves error null, so neither
                                // callback fires.
                                if (response.getData() != null) {
                                    try {
                                        // The server id arrives as decimal text in data, e.g.
                                        // "1042" becomes 1042. If parsing, the update or
                                        // onFormSubmitted throws, the exception is printed and no
                                        // error callback follows.
                                        int serverId = Integer.parseInt(response.getData());

                                        // UPDATE FORM IN LOCAL DATABASE
                                        form.setServerId(serverId);
                                        // The id is persisted before the callback runs, so a
                                        // callback that reloads the form from the database sees
                                        // it.
                                        mainActivity.getDatabase().updateForm(form);

                                        if (callback != null) {
                                            callback.onFormSubmitted(form, serverId);
                                        }
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            }
                            else {
                                error = response.getError();
                            }
                        } else {
                            // Text for the case where submitForm returned no response at all.
                            error = mainActivity.getString(R.string.generic_error_network_unknown);
                        }

                        try {
                            // Only the failure paths set error, so the success path never reaches
                            // onSubmissionError.
                            if (error != null && callback != null) {
                                callback.onSubmissionError(form, error);
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
            }
        };

        // SUBMIT THE FORM
        Thread thread = new Thread(uploadRunnable, "_FORM_SUBMISSION_THREAD");
        thread.start();
    }

    public static void submitSavedForms(MainActivity mainActivity) {
        // The pending list is read on the calling thread. Each form is then reloaded by id with
        // getForm(id, true) on the worker thread and submitted one after another, so one slow
        // request delays the rest.
        ArrayList<Form> formsToUpload = mainActivity.getDatabase().getFormsToUpload();
        Runnable formSubmitRunnable = new Runnable() {
            @Override
            public void run() {
                for (Form saved : formsToUpload) {
                    BasicResponse response = mainActivity.getConnectionHelper().submitForm(mainActivity.getDatabase().getForm(saved.getId(), true));

                    String error = null;
                    if (response != null) {
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                try {
                                    int serverID = Integer.parseInt(response.getData());
                                    // On success the instance from the pending list, not the
                                    // reloaded one, gets the server id and a cleared saved flag
                                    // before updateForm writes it.
                                    saved.setServerId(serverID);
                                    saved.setIsSaved(false);

                                    mainActivity.getDatabase().updateForm(saved);
                                } catch (Exception e) { e.printStackTrace(); }
                            }
                        }
                        else {
                            error = response.getError();
                        }
                    } else {
                        error = mainActivity.getString(R.string.generic_error_network_unknown);
                    }

                    // This method has no callback; a failure is only logged and the loop goes on
                    // to the next form.
                    if (error != null) {
                        Log.e("FORM_SUBMISSION", "Form upload error: " + error);
                    }
                }
            }
        };
        // SUBMIT THE FORM
        Thread thread = new Thread(formSubmitRunnable, "_FORM_SUBMISSION_THREAD");
        thread.start();
    }

    public static void downloadFormPDF(MainActivity mainActivity, int serverId, FormPDFDownloadCallback callback) {
        // The file goes in the app cache directory, and the timestamp makes each name distinct,
        // e.g. serverId 57 gives form_57_<millis>.pdf, so repeated downloads do not overwrite each
        // other.
        final String downloadDir = mainActivity.getCacheDir().getAbsolutePath();
        final String fileName = "form_" + serverId + "_" + System.currentTimeMillis() + ".pdf";
        final Handler handler = new Handler(mainActivity.getMainLooper());

        try {
            // onStart runs synchronously on the caller's thread before the worker starts; every
            // later callback is posted to the main looper.
            if (callback != null) {
                callback.onStart();
            }
        } catch (Exception e) { e.printStackTrace(); }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionHelper connectionHelper = mainActivity.getConnectionHelper();
                // downloadFile blocks this worker thread and returns the written path. Its
                // DownloadCallback methods are re-posted through the handler so the caller's
                // callback always runs on the main looper.
                final String outPath = connectionHelper.downloadFile(connectionHelper.getFormPDFPath(serverId), downloadDir, fileName, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(final long downloadedBytes, final long contentLength, String filePath) {
                        // PROXIES CALLBACK TO MAIN HANDLER THREAD
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // Percent is downloadedBytes over contentLength scaled to
                                    // 0-100 and truncated toward zero; e.g. 512 of 2048 bytes
                                    // gives 0.25 * 100 = 25.
                                    int progress = (int) (((double)downloadedBytes / (double)contentLength) * 100d);
                                    try {
                                        callback.onProgressUpdate(progress);
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            }
                        });
                    }

                    // The OkHttp Call handed over by the helper is not stored anywhere.
                    @Override
                    public void setCall(Call call) {

                    }

                    @Override
                    public void onError(int responseCode, final String errorMessage) {
                        // Only the message is forwarded; the response code is dropped.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (callback != null) {
                                        callback.onError(errorMessage);
                                    }
                                } catch (Exception e) { e.printStackTrace(); }
                            }
                        });
                    }
                });
                // Posted once downloadFile returns, whatever happened during it, with outPath
                // exactly as downloadFile returned it; onError, if it fired, was posted earlier on
                // the same handler and so runs first.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) {
                                callback.onDownloadComplete(outPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Only onFormSubmitted must be implemented; onSubmissionError defaults to a no-op and may get
     * a null Form. Network outcomes arrive on the main looper, while the two early checks call
     * back on the thread that called submitFormOverNetwork.
     */
    public static abstract class FormSubmissionCallback {
        public abstract void onFormSubmitted(Form form, int serverId);
        public void onSubmissionError(Form form, String error) {}
    }

    /**
     * Loads the form so its type id and customer id travel to PDFViewerFragment with the path; the
     * bundle keys must match what that fragment reads, and "_custid" carries the form id here.
     */
    public static void navigateToPDF(MainActivity mainActivity, int formId, String pdfPath) {
        Bundle args = new Bundle();
        Form form = mainActivity.getDatabase().getForm(formId);
        args.putInt("_custid", formId);
        args.putInt("_ftype", form.getFormTypeId());
        args.putString("_custard", form.getCustomerId());
        args.putString("_pdfPath", pdfPath);

        // OPEN PDF IN NEW FRAGMENT
        PDFViewerFragment fragment = new PDFViewerFragment();
        fragment.setArguments(args);
        mainActivity.navigate(fragment, null);
    }

    /**
     * onStart fires on the thread calling downloadFormPDF; progress, error and completion arrive
     * on the main looper. Anything these methods throw is caught and printed.
     */
    public static abstract class FormPDFDownloadCallback {
        public abstract void onStart();
        public abstract void onProgressUpdate(int percent);
        public abstract void onDownloadComplete(String outPath);
        public abstract void onError(String error);
    }

    public static void shareForms(MainActivity mainActivity, String customerId, ArrayList<String> outPaths) {
        // Sends several files in one ACTION_SEND_MULTIPLE intent. Each path becomes a content URI
        // under the given FileProvider authority, which must match a provider that covers the
        // file's directory, or getUriForFile throws and the error dialog below is shown.
        Database db = mainActivity.getDatabase();
        try {
            Customer customer = db.getCustomer(customerId);

            ArrayList<Uri> uris = new ArrayList<>();
            for (String outPath : outPaths) {
                uris.add(FileProvider.getUriForFile(mainActivity, "biz.cyrivia.gasappuk", new File(outPath)));
            }

            // open share sheet
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            String subject = "Gas App Uk - Forms";
            // The separator " -" is written once, before the first non-empty part, and null or
            // empty parts are skipped; parts ["A", "", "B"] append " - A B" to the subject.
            if (customer != null && customer.getAddress() != null) {
                ArrayList<String> addressParts = customer.getAddress();
                boolean separatorWritten = false;
                for (int i = 0; i < addressParts.size(); i++) {
                    if (addressParts.get(i) != null && !addressParts.get(i).isEmpty()) {
                        if (!separatorWritten) {
                            subject += " -";
                            separatorWritten = true;
                        }
                        subject += " " + addressParts.get(i);
                    }
                }
            }
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\nSent from the Gas App Uk app");
            if (customer != null) {
                String email = customer.getEmail();
                if (email != null) {
                    // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped.
                    shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                }
            }
            shareIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
            shareIntent.setType("text/plain");
            // These flags let the chosen app open the content URIs without holding permission on
            // the provider itself.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mainActivity.startActivity(Intent.createChooser(shareIntent, "Send email..."));
        }
        catch (Exception e) {
            // Any exception from the customer lookup, URI creation or starting the chooser ends
            // here with an error dialog; nothing is rethrown.
            new AlertDialog.Builder(mainActivity)
                    .setTitle(R.string.pdf_share_error_cannot_send_pdf)
                    .setMessage(R.string.pdf_share_error_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            e.printStackTrace();
        }
    }

    public static void sharePDF(final MainActivity mainActivity, String customerId, String outPath, int formId, int quoteId, int formTypeId) {
        // formId takes priority: a positive formId shares a form even when quoteId is also set,
        // and a positive quoteId is used only otherwise. With neither positive the method does
        // nothing.
        Database db = mainActivity.getDatabase();
        if (formId > 0) {
            try {
                Customer customer = db.getCustomer(customerId);

                Uri uri = FileProvider.getUriForFile(mainActivity, "biz.cyrivia.gasappuk", new File(outPath));
                Intent shareIntent;
                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The switch replaces this starting value for every id it knows. Ids 9, 10 and 11
                // set the same text explicitly, and the string resources supply the titles for the
                // newer types.
                String subject = "Hot Water Cylinder Checklist";
                switch (formTypeId) {
                    case 1:
                        subject = "Jobsheet";
                        break;
                    case 2:
                        subject = "Domestic Landlord Gas Safety Record";
                        break;
                    case 3:
                        subject = "Gas Warning/Advice Notice";
                        break;
                    case 4:
                        subject = "Gas Inspection Record";
                        break;
                    case 5:
                        subject = "Leisure Industry LGSR";
                        break;
                    case 6:
                        subject = "Legionella Risk Assessment";
                        break;
                    case 7:
                        subject = "Not to Current Standards";
                        break;
                    case 8:
                        subject = "Service / Maintenance Record";
                        break;
                    case 12:
                        subject = mainActivity.getString(R.string.commercial_catering_a);
                        break;
                    case 22:
                        subject = mainActivity.getString(R.string.commercial_catering_b);
                        break;
                    case 13:
                        subject = mainActivity.getString(R.string.commercial_plant_commissioning_record);
                        break;
                    case 14:
                        subject = mainActivity.getString(R.string.commercial_non_domestic_inspection);
                        break;
                    case 15:
                        subject = mainActivity.getString(R.string.commercial_gas_testing_purging);
                        break;
                    case 16:
                        subject = mainActivity.getString(R.string.oil_fired_single_combustion_inspection);
                        break;
                    case 17:
                        subject = mainActivity.getString(R.string.oil_storage_supply_inspection);
                        break;
                    case 18:
                        subject = mainActivity.getString(R.string.oil_fired_pressure_jet);
                        break;
                    case 19:
                        subject = mainActivity.getString(R.string.oil_firing_servicing_commissioning);
                        break;
                    case 20:
                        subject = mainActivity.getString(R.string.oil_firing_warning_advice);
                        break;
                    case 21:
                        subject = mainActivity.getString(R.string.oil_storage_risk_assessment);
                        break;
                    case 23:
                        subject = mainActivity.getString(R.string.domestic_oil_storage_tank_spillage_fire_risk_assessment);
                        break;
                    case 24:
                        subject = mainActivity.getString(R.string.oil_firing_installation_completion_report);
                        break;
                    case 25:
                        subject = mainActivity.getString(R.string.mobile_catering_vehicle_service_record);
                        break;
                    case 26:
                        subject = "Letterhead";
                        break;
                    case 9:
                    case 10:
                    case 11:
                        subject = "Hot Water Cylinder Checklist";
                        break;
                    // An unknown formTypeId returns before any intent starts, so nothing is shared
                    // and no dialog is shown.
                    default:
                        return;
                }
                // The body embeds the type title alone, because the address is appended to subject
                // only after this point.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\nPlease find your " + subject + " attached to this email.");
                HashMap<String, String> address = new HashMap<>();
                // Site address fields come from the form's own data with an empty default. Only
                // non-empty values are kept, so an empty map means the form has no site address.
                String key = "site_details_address1";
                String s = db.getFormData(formId, key, "");
                if (s != null && s.length() > 0) address.put(key, s);
                key = "site_details_address2";
                s = db.getFormData(formId, key, "");
                if (s != null && s.length() > 0) address.put(key, s);
                key = "site_details_city";
                s = db.getFormData(formId, key, "");
                if (s != null && s.length() > 0) address.put(key, s);
                key = "site_details_county";
                s = db.getFormData(formId, key, "");
                if (s != null && s.length() > 0) address.put(key, s);
                key = "site_details_postcode";
                s = db.getFormData(formId, key, "");
                if (s != null && s.length() > 0) address.put(key, s);

                // validate for missing addresses

                if (!address.isEmpty()) {
                    // The form's address wins over the customer's, and its parts join in a fixed
                    // order. E.g. address1 "A", city "B" and postcode "C" turn "Jobsheet" into
                    // "Jobsheet - A B C". The " - " comes only with address1, so without it the
                    // first part follows the title after a plain space.
                    if (address.containsKey("site_details_address1")) subject += " - " + address.get("site_details_address1");
                    if (address.containsKey("site_details_address2")) subject += " " + address.get("site_details_address2");
                    if (address.containsKey("site_details_city")) subject += " " + address.get("site_details_city");
                    if (address.containsKey("site_details_county")) subject += " " + address.get("site_details_county");
                    if (address.containsKey("site_details_postcode")) subject += " " + address.get("site_details_postcode");
                }
                else if (customer != null && customer.getAddress() != null) {
                    ArrayList<String> addressParts = customer.getAddress();
                    Boolean separatorWritten = false;
                    for (int i = 0; i < addressParts.size(); i++) {
                        if (addressParts.get(i) != null && addressParts.get(i).length() > 0) {
                            if (!separatorWritten) {
                                subject += " -";
                                separatorWritten = true;
                            }
                            subject += " " + addressParts.get(i);
                        }
                    }
                }
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                if (customer != null) {
                    String email = customer.getEmail();
                    if (email != null) {
                        shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                    }
                }
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                shareIntent.setType("text/plain");
                mainActivity.startActivity(Intent.createChooser(shareIntent, "Send email..."));
            } catch (Exception e) {
                new AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.pdf_share_error_cannot_send_pdf)
                        .setMessage(R.string.pdf_share_error_message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                e.printStackTrace();
            }
        }
        else if (quoteId > 0) {
            try {
                // Quotes have no form data to read. The subject is either the fixed quote title
                // or, when the customer has an address1, that value alone with no title before it.
                Uri uri = FileProvider.getUriForFile(mainActivity, "biz.cyrivia.gasappuk", new File(outPath));
                Intent shareIntent;
                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                String subject = "Gas App Uk - Quote";
                shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\nSent from the Gas App Uk app");
                Customer customer = db.getCustomer(customerId);
                if (customer != null) {
                    String email = customer.getEmail();
                    if (email != null) {
                        shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                    }

                    // validate for missing addresses
                    String address1 = customer.getAddress1();
                    if (address1 != null) {
                        subject = address1;
                    }
                }
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                shareIntent.setType("text/plain");
                mainActivity.startActivity(Intent.createChooser(shareIntent, "Send email..."));
            } catch (Exception e) {
                new AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.pdf_share_error_cannot_send_pdf)
                        .setMessage(R.string.pdf_share_error_message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Spaces the rows of a dynamic form. Non-heading rows get medium top padding, large side
     * padding and, for the last row only, large bottom padding. Heading rows get medium top
     * padding, except in the first position, and no side padding. Both dimensions are read once
     * and truncated to whole pixels.
     */
    public static class DynamicFormDecoration extends RecyclerView.ItemDecoration {

        private final int paddingMedium, paddingLarge;

        public DynamicFormDecoration(Context context) {
            Resources resources = context.getResources();
            paddingMedium = (int) resources.getDimension(R.dimen.padding_medium);
            paddingLarge = (int) resources.getDimension(R.dimen.gasapp_listitem_outer_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The base call leaves outRect at zero, so any side not set below stays zero.
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            if (holder.getItemViewType() != TYPE_HEADING) {
                outRect.top = paddingMedium;
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
                if (parent.getAdapter() != null) {
                    // Compares the absolute position with the last index, e.g. with 10 items only
                    // position 9 gets bottom padding.
                    if (holder.getAbsoluteAdapterPosition() == parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = paddingLarge;
                    }
                }
                if (holder.getItemViewType() == TYPE_HEADING) {
                    outRect.top = paddingLarge;
                }
            } else {
                // Every heading but the first gets top spacing, so a leading heading sits flush
                // with the top of the list.
                if (holder.getAbsoluteAdapterPosition() > 0) {
                    outRect.top = paddingMedium;
                }
            }
        }
    }

    /**
     * onFormSubmit must be implemented and receives keyName-to-value pairs from the default
     * button; onFieldUpdate and onCopyCustomerRequested default to no-ops. The adapter catches and
     * prints anything these throw.
     */
    public static abstract class DynamicFormCallback {
        public abstract void onFormSubmit(ArrayMap<String,String> formValues);
        public void onFieldUpdate(String keyName, String newValue) {}
        public void onCopyCustomerRequested(boolean copy) {}
    }

    /**
     * Holds the FormItem list by reference and changes the items themselves: each edit calls
     * setValue on the bound item, so the list always carries the current values and a rebind
     * simply reads them back.
     */
    public static class DynamicFormAdapter extends RecyclerView.Adapter<FormViewHolder> {

        private DynamicFormCallback dynamicFormCallback;
        private ArrayList<FormItem> items;
        private final Context context;
        private final LayoutInflater inflater;
        private final FragmentManager fragmentManager;

        public DynamicFormAdapter(Context context, FragmentManager fragmentManager, ArrayList<FormItem> items) {
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.items = items;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Swaps the list reference without any notify call, so the caller must refresh the
         * RecyclerView. Listeners attached by earlier binds keep writing into the old items until
         * their rows are rebound.
         */
        public void setItems(ArrayList<FormItem> items) {
            this.items = items;
        }

        public void setDynamicFormCallback(DynamicFormCallback dynamicFormCallback) {
            this.dynamicFormCallback = dynamicFormCallback;
        }

        /**
         * Null lists and null entries are skipped; each remaining FormData is matched by getKey
         * against the items' key names.
         */
        public void provideValues(List<FormData> values) {
            if (values != null) {
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i) != null) provideValue(values.get(i).getKey(), values.get(i).getValue());
                }
            }
        }

        /**
         * Array form of provideValues, with the same per-entry null skipping and matching.
         */
        public void provideValues(FormData[] values) {
            for (FormData value : values) {
                if (value != null) provideValue(value.getKey(), value.getValue());
            }
        }

        /**
         * Scans the whole list and updates every item whose keyName equals keyName, so duplicates
         * all get the value, while keyless items and unknown keys are ignored. Each match rebinds
         * through notifyItemChanged. onBindViewHolder detaches listeners before filling views, so
         * a restored value does not reach onFieldUpdate.
         */
        public void provideValue(String keyName, String value) {
            Log.d("DYNAMIC-FORM", "Restore: " + keyName + " => " + value);
            for (int i = 0; i < items.size(); i++) {
                FormItem item = items.get(i);
                if (item.getKeyName() != null) {
                    if (item.getKeyName().equals(keyName)) {
                        item.setValue(value);
                        notifyItemChanged(i);
                        Log.d("DYNAMIC-FORM", "Found item. Updated: " + item.getValue());
                    }
                }
            }
        }

        public void removeValues(List<String> keyNames) {
            if (keyNames != null) {
                for (int i = 0; i < keyNames.size(); i++) {
                    if (keyNames.get(i) != null) removeValue(keyNames.get(i));
                }
            }
        }

        /**
         * Sets matching items to null, which the binder shows as empty text, an unchecked box, no
         * signature image, the date prompt or no radio selection.
         */
        public void removeValue(String keyName) {
            Log.d("DYNAMIC-FORM", "Remove keyName: " + keyName);
            for (int i = 0; i < items.size(); i++) {
                FormItem item = items.get(i);
                if (item.getKeyName() != null) {
                    if (item.getKeyName().equals(keyName)) {
                        item.setValue(null);
                        notifyItemChanged(i);
                        Log.d("DYNAMIC-FORM", "Found item. Updated: " + item.getValue());
                    }
                }
            }
        }

        /**
         * Returns null only when items is null; otherwise key names in list order with duplicates
         * kept. Keyless items such as headings, labels and keyless buttons are left out.
         */
        public String[] getKeys() {
            String[] keys = null;
            if (items != null) {
                ArrayList<String> data = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getKeyName() != null) {
                        data.add(items.get(i).getKeyName());
                    }
                }
                keys = new String[data.size()];
                data.toArray(keys);
            }
            return keys;
        }

        /**
         * Snapshot of keyed items' values, which stay null for untouched fields; with duplicate
         * key names the later item overwrites the earlier one.
         */
        public ArrayMap<String,String> getCurrentValues() {
            ArrayMap<String,String> values = new ArrayMap<>();
            for (int i = 0; i < items.size(); i++) {
                FormItem item = items.get(i);
                if (item.getKeyName() != null) {
                    values.put(item.getKeyName(), item.getValue());
                }
            }
            return values;
        }

        @Override
        public FormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every type without its own layout, TYPE_LABEL included, falls back to the label
            // layout; holder fields whose ids that layout lacks stay null.
            int res = viewType == TYPE_HEADING ? R.layout.listitem_dynamic_form_heading
                    : viewType == TYPE_TEXT ? R.layout.listitem_dynamic_form_text
                    : viewType == TYPE_CHECKBOX ? R.layout.listitem_dynamic_form_check
                    : viewType == TYPE_BUTTON ? R.layout.listitem_dynamic_form_button
                    : viewType == TYPE_SIGNATURE ? R.layout.listitem_dynamic_form_signature
                    : viewType == TYPE_DATE ? R.layout.listitem_dynamic_form_date
                    : viewType == TYPE_RADIO_GROUP ? R.layout.listitem_dynamic_form_radiogroup
                    : viewType == TYPE_COPY_CONTROLS ? R.layout.listitem_form_copy_controls
                    : R.layout.listitem_dynamic_form_label;
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = inflater.inflate(res,parent,false);
            return new FormViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FormViewHolder holder, int position) {
            FormItem formItem = items.get(position);
            // Shared fields are bound for any layout that has them. A null or blank label, prefix
            // or suffix is set to GONE so it takes no space.
            if (holder.label != null) {
                holder.label.setText(formItem.getLabel());
                int visibility = formItem.getLabel() != null && !formItem.getLabel().trim().isEmpty() ? View.VISIBLE : View.GONE;
                holder.label.setVisibility(visibility);
            }
            if (holder.prefix != null) {
                int visibility = View.GONE;
                if (formItem.getPrefix() != null && !formItem.getPrefix().trim().isEmpty()) {
                    holder.prefix.setText(formItem.getPrefix());
                    visibility = View.VISIBLE;
                }
                holder.prefix.setVisibility(visibility);
            }
            if (holder.suffix != null) {
                int visibility = View.GONE;
                if (formItem.getSuffix() != null && !formItem.getSuffix().trim().isEmpty()) {
                    holder.suffix.setText(formItem.getSuffix());
                    visibility = View.VISIBLE;
                }
                holder.suffix.setVisibility(visibility);
            }

            if (holder.getItemViewType() == TYPE_HEADING || holder.getItemViewType() == TYPE_LABEL) {
                holder.label.setText(formItem.getLabel());
            }
            else if (holder.getItemViewType() == TYPE_TEXT) {
                // The cast relies on getItemType: an item reporting TYPE_TEXT must be a
                // FormTextItem or this throws ClassCastException, and the same holds for each
                // typed branch below.
                final FormTextItem item = (FormTextItem) items.get(position);
                holder.label.setText(item.getLabel());
                // The watcher from an earlier bind, possibly for another item in this recycled
                // holder, must go before setText. Otherwise filling the field would write this
                // value into that item and report it.
                if (holder.textWatcher != null) {
                    holder.textInput.removeTextChangedListener(holder.textWatcher);
                }
                holder.textInput.setText(item.getValue());
                holder.textInput.setHint(item.getHint());

                // Lines and gravity are reset on every bind because a recycled holder may still
                // carry a multiline item's settings; only the multiline type overrides them.
                holder.textInput.setMinLines(1);
                holder.textInput.setMaxLines(1);

                holder.textInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                if (item.getInputType() == FormTextItem.INPUT_TYPE_TEXT) {
                    holder.textInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else if (item.getInputType() == FormTextItem.INPUT_TYPE_NUMBER) {
                    // Allows a decimal point, but without the signed flag the keyboard offers no
                    // minus sign.
                    holder.textInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                else if (item.getInputType() == FormTextItem.INPUT_TYPE_MULTILINE) {
                    holder.textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    holder.textInput.setMinLines(3);
                    holder.textInput.setMaxLines(5);
                    holder.textInput.setGravity(Gravity.START | Gravity.TOP);
                }
                else if (item.getInputType() == FormTextItem.INPUT_TYPE_PHONE) {
                    holder.textInput.setInputType(InputType.TYPE_CLASS_PHONE);
                }

                // Only the two known IME types set an action; any other value leaves whatever
                // action the view already had.
                if (item.getImeType() == FormTextItem.IME_TYPE_NEXT) {
                    holder.textInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                else if (item.getImeType() == FormTextItem.IME_TYPE_DONE) {
                    holder.textInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }

                // IMPLEMENT TextWatcher
                holder.textWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        item.setValue(s.toString());

                        // DISPATCH MODIFICATION TO CALLBACK
                        dispatchItemUpdate(item);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.textInput.addTextChangedListener(holder.textWatcher);
            }
            else if (holder.getItemViewType() == TYPE_CHECKBOX) {
                final FormCheckboxItem item = (FormCheckboxItem) items.get(position);
                // Clearing the listener first keeps setChecked from firing a change for the
                // previous item or reporting the restored state.
                holder.checkInput.setOnCheckedChangeListener(null);
                holder.checkInput.setText(item.getLabel());
                // Values are "1" and "0"; null or any other string shows unchecked, and the stored
                // value stays unchanged until the user toggles.
                boolean checked = "1".equals(item.getValue());
                holder.checkInput.setChecked(checked);
                holder.checkInput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        item.setValue(isChecked ? "1" : "0");

                        // DISPATCH MODIFICATION TO CALLBACK
                        dispatchItemUpdate(item);
                    }
                });
            }
            else if (holder.getItemViewType() == TYPE_SIGNATURE) {
                final FormSignatureItem item = (FormSignatureItem) items.get(position);
                // LOAD SIGNATURE IMAGE FROM STORAGE
                if (item.getValue() != null) {
                    // The value is the URI string saved after signing, and Glide loads it. A null
                    // value clears the image, which a recycled holder needs so an old signature
                    // does not linger.
                    Glide.with(context)
                            .load(item.getValue())
                            .into(holder.image);
                }
                else {
                    holder.image.setImageBitmap(null);
                }

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a FragmentManager the dialog cannot be shown, so the tap is only
                        // logged.
                        if (fragmentManager == null) {
                            Log.e("DYNAMIC-FORM","ERROR! FragmentManager is NULL. Cannot launch Signature Dialog. Please provide a valid Fragment Manager.");
                            return;
                        }
                        SignatureDialog dialog = new SignatureDialog();
                        dialog.setOnSignatureSubmittedListener(new SignatureDialog.OnSignatureSubmittedListener() {
                            @Override
                            public void onSignatureSubmitted(Dialog sd, Bitmap signature) {
                                try {
                                    // The signature is written as PNG into the cache directory,
                                    // named keyName plus a timestamp, then exposed as a
                                    // FileProvider content URI. That URI string becomes the item
                                    // value and drives the Glide load on rebind. This path does
                                    // not call onFieldUpdate, so the value reaches callers through
                                    // getCurrentValues or submit.
                                    String dir = context.getCacheDir().getAbsolutePath() + "/";
                                    String filename = item.getKeyName() + "_" + System.currentTimeMillis() + ".png";
                                    if (FileHelper.writeImageToDisk(context, dir, filename, signature, Bitmap.CompressFormat.PNG, false)) {
                                        Uri uri = FileProvider.getUriForFile(context, "biz.cyrivia.gasappuk", new File(dir + filename));
                                        sd.dismiss();
                                        item.setValue(uri.toString());
                                        // Rebinds by the holder's current position, which may
                                        // differ from the position the listener was set up for.
                                        notifyItemChanged(holder.getAbsoluteAdapterPosition());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Dismissed again after the try, so the dialog also closes when
                                // writing the image fails or throws.
                                sd.dismiss();
                            }
                        });
                        dialog.show(fragmentManager, "_DF_SIGNATURE_DIALOG");
                    }
                });
            }
            else if (holder.getItemViewType() == TYPE_DATE) {
                final FormDateItem item = (FormDateItem) items.get(position);
                // The date-time formatter is the default; date-only and time-only items switch to
                // their own DateUtil formatters.
                SimpleDateFormat dateFormat = DateUtil.displayDateTime;
                if (item.getInputType() == FormDateItem.INPUT_TYPE_DATE) {
                    dateFormat = DateUtil.displayFormat;
                }
                else if (item.getInputType() == FormDateItem.INPUT_TYPE_TIME) {
                    dateFormat = DateUtil.displayTime;
                }

                String dateTimeText = "";
                if (item.getValue() != null) {
                    try {
                        // Values are epoch milliseconds stored as decimal text; an unparsable
                        // value leaves the field blank rather than showing the prompt.
                        long timestampMillis = Long.parseLong(item.getValue());
                        dateTimeText = dateFormat.format(new Date(timestampMillis));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    dateTimeText = context.getString(R.string.form_tap_to_set_date);
                }
                holder.input.setText(dateTimeText);
                holder.input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Date-time asks for both parts, while date-only and time-only items ask
                        // for one; an input type matching none of these opens no picker.
                        boolean useDate = item.getInputType() == FormDateItem.INPUT_TYPE_DATE_TIME
                                || item.getInputType() == FormDateItem.INPUT_TYPE_DATE;
                        boolean useTime = item.getInputType() == FormDateItem.INPUT_TYPE_DATE_TIME
                                || item.getInputType() == FormDateItem.INPUT_TYPE_TIME;
                        handleDateTimePicker(useDate, useTime, item.getMaxDate(), new DateTimeCallback() {
                            @Override
                            public void onDateTimePicked(long timestamp) {

                                // Stored as text, the row rebinds to show it formatted, and then
                                // the change is reported.
                                item.setValue(String.valueOf(timestamp));
                                notifyItemChanged(holder.getAbsoluteAdapterPosition());

                                // NOTIFY CALLBACK OF NEW SELECTION
                                dispatchItemUpdate(item);
                            }
                        });
                    }
                });
            }
            else if (holder.getItemViewType() == TYPE_BUTTON) {
                final FormButtonItem item = (FormButtonItem) items.get(position);
                holder.button.setText(item.getLabel());
                // A button with its own listener skips form submission; otherwise a tap collects
                // all keyed values and calls onFormSubmit.
                View.OnClickListener clickListener = item.getClickListener() != null ?
                        item.getClickListener()
                        : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchSubmit();
                    }
                };
                holder.button.setOnClickListener(clickListener);
            }
            else if (holder.getItemViewType() == TYPE_RADIO_GROUP) {
                final FormRadioGroupItem item = (FormRadioGroupItem) items.get(position);
                // reuse views
                holder.group.setOnCheckedChangeListener(null);
                holder.group.removeAllViews();
                int preCheckId = -1;
                FormRadioGroupOption[] options = item.getOptions();
                if (options != null) {
                    for (FormRadioGroupOption option : item.getOptions()) {
                        // Each option gets a new radio button on every bind, plus a freshly
                        // generated view id stored on the option. The checked-change callback
                        // reports only that id, and the stored id is how the choice maps back to
                        // an option value.
                        AppCompatRadioButton radioButton = (AppCompatRadioButton) inflater.inflate(R.layout.listitem_dynamic_form_radio, holder.group, false);
                        radioButton.setText(option.getLabel());
                        // get view id
                        option.setViewId(View.generateViewId());
                        // assign view id to button
                        radioButton.setId(option.getViewId());
                        // check default if value has been selected previously
                        if (option.getValue().equals(item.getValue())) {
                            // The match calls equals on the option value, so option values must be
                            // non-null; a null item value matches nothing.
                            preCheckId = option.getViewId();
                        }
                        holder.group.addView(radioButton);
                    }
                }
                // check(-1) clears the selection, which is what happens when no option matched the
                // stored value.
                holder.group.check(preCheckId);
                holder.group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        // IDENTIFY OPTION FROM VIEW ID
                        if (item.getOptions() != null) {
                            // Finds the option by the checked view id, stores its value and then
                            // reports it.
                            for (FormRadioGroupOption option : item.getOptions()) {
                                if (option.getViewId() == checkedId) {
                                    item.setValue(option.getValue());

                                    // NOTIFY CALLBACK OF NEW SELECTION
                                    dispatchItemUpdate(item);
                                }
                            }
                        }
                    }
                });
            }
            else if (holder.getItemViewType() == TYPE_COPY_CONTROLS) {
                final FormCopyControlsItem item = (FormCopyControlsItem) items.get(position);
                // The switch's checked state is not set from the item, and each toggle goes
                // straight to onCopyCustomerRequested without storing a value on the item.
                holder.copySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            if (dynamicFormCallback != null) {
                                dynamicFormCallback.onCopyCustomerRequested(isChecked);
                                Log.d("FORM-UTIL","onCopy dispatched!");
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the item itself, so each item's class decides which layout and
            // binding branch its row uses.
            return items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Builds the same keyName-to-value map as getCurrentValues and hands it to onFormSubmit;
         * with no callback set the tap has no effect.
         */
        private void dispatchSubmit() {
            ArrayMap<String,String> values = new ArrayMap<>();
            for (int i = 0; i < items.size(); i++) {
                FormItem item = items.get(i);
                if (item.getKeyName() != null) {
                    values.put(item.getKeyName(), item.getValue());
                }
            }
            try {
                if (dynamicFormCallback != null) {
                    dynamicFormCallback.onFormSubmit(values);
                    Log.d("FORM-UTIL","Callback dispatched!");
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

        /**
         * Called by the text, checkbox, date and radio listeners to report the item's key and
         * current value to onFieldUpdate.
         */
        private void dispatchItemUpdate(FormItem item) {
            try {
                if (dynamicFormCallback != null) {
                    dynamicFormCallback.onFieldUpdate(item.getKeyName(), item.getValue());
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

        /**
         * Single-method callback for the picker chain; each step passes one epoch-millisecond
         * value on.
         */
        private static abstract class DateTimeCallback {
            public abstract void onDateTimePicked(long timestamp);
        }

        /**
         * Chains the dialogs. The date picker opens first, and for date-time items its result
         * opens the time picker, with the two results merged into one timestamp. Time-only items
         * go straight to the time picker, whose value passes through unchanged.
         */
        private void handleDateTimePicker(final boolean askForDate, final boolean askForTime, final long maxDate, final DateTimeCallback callback) {
            if (askForDate) {
                handleDatePicker(maxDate, new DateTimeCallback() {
                    @Override
                    public void onDateTimePicked(final long date) {
                        if (askForTime) {
                            // ASK FOR TIME TOO
                            handleTimePicker(new DateTimeCallback() {
                                @Override
                                public void onDateTimePicked(long time) {
                                    // The merge keeps the date's year, month and day and takes
                                    // only hour and minute from the time result, zeroing seconds
                                    // and milliseconds; e.g. a picked day plus 14:30 yields that
                                    // day at 14:30:00.000 local time.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(date);
                                    // ADD TIME TO DATE && FORMAT
                                    Calendar timeCalendar = Calendar.getInstance();
                                    timeCalendar.setTimeInMillis(time);
                                    // SET HOUR & MINUTE
                                    calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                                    calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
                                    // STRIP SECOND & MILLISECOND
                                    calendar.set(Calendar.SECOND, 0);
                                    calendar.set(Calendar.MILLISECOND, 0);
                                    if (callback != null) {
                                        callback.onDateTimePicked(calendar.getTimeInMillis());
                                    }
                                }
                            });
                        } else if (callback != null) {
                            // Date-only items pass the date picker's value on directly.
                            callback.onDateTimePicked(date);
                        }
                    }
                });
            } else if (askForTime) {
                handleTimePicker(callback);
            }
        }

        private void handleDatePicker(final long maxDate, final DateTimeCallback callback) {
            // This constructor opens the dialog on the current date, not on the item's stored
            // value.
            DatePickerDialog dp = new DatePickerDialog(context);
            dp.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // Starts from now, passes the calendar through DateUtil.stripTimeFromCalendar,
                    // then sets the picked year, month and day. The picker's month is zero-based
                    // like Calendar.MONTH, so it needs no adjustment.
                    Calendar calendar = Calendar.getInstance();
                    DateUtil.stripTimeFromCalendar(calendar);

                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    callback.onDateTimePicked(calendar.getTimeInMillis());
                }
            });
            // Zero, the FormDateItem default, leaves the picker without an upper limit.
            if (maxDate > 0L) {
                dp.getDatePicker().setMaxDate(maxDate);
            }
            dp.show();
        }

        private void handleTimePicker(final DateTimeCallback callback) {
            // Used only to preset the dialog to the current hour and minute; the final true
            // selects 24-hour mode.
            Calendar calendar = Calendar.getInstance();
            TimePickerDialog tp = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    Calendar calendar = Calendar.getInstance();
                    // Anchored at epoch zero, then hour and minute are set in the default time
                    // zone, so only those two fields carry meaning. E.g. 14:30 gives 14:30 on the
                    // epoch day, which the date-time merge reads back field by field and a
                    // time-only item stores as is.
                    calendar.setTimeInMillis(0L);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    if (callback != null) {
                        callback.onDateTimePicked(calendar.getTimeInMillis());
                    }
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            tp.show();
        }
    }

    /**
     * State shared by every row: keyName ties the row to stored data and is null for display-only
     * rows, label is the caption, value is the one string the adapter reads and writes, and prefix
     * and suffix are optional side texts. value stays null until provided or edited.
     */
    public abstract static class FormItem extends ListItem {

        private String keyName;
        private String label;
        private String value;
        private String prefix;
        private String suffix;

        public FormItem(String keyName, String label) {
            this.keyName = keyName;
            this.label = label;
        }

        public FormItem(String keyName, String label, @Nullable String prefix, @Nullable String suffix) {
            this.keyName = keyName;
            this.label = label;
            this.prefix = prefix;
            this.suffix = suffix;
        }

        public String getKeyName() {
            return keyName;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
    }

    /**
     * With a null key a heading never appears in getKeys, getCurrentValues or provideValue
     * matching.
     */
    public static class FormHeadingItem extends FormItem {
        public FormHeadingItem(String heading) {
            super(null, heading);
        }

        @Override
        public int getItemType() {
            return TYPE_HEADING;
        }
    }

    /**
     * Display-only like a heading, but bound through the label layout with the standard row
     * spacing.
     */
    public static class FormLabelItem extends FormItem {
        public FormLabelItem(String label) {
            super(null, label);
        }

        @Override
        public int getItemType() {
            return TYPE_LABEL;
        }
    }

    public static class FormTextItem extends FormItem {

        /**
         * Turned into Android input types at bind time: plain text, decimal number, multiline text
         * of 3 to 5 lines, or phone.
         */
        public static final int INPUT_TYPE_TEXT = 0,
                INPUT_TYPE_NUMBER = 1,
                INPUT_TYPE_MULTILINE = 2,
                INPUT_TYPE_PHONE = 3;

        /**
         * Chooses the keyboard action shown: next or done.
         */
        public static final int IME_TYPE_NEXT = 1,
                IME_TYPE_DONE = 2;

        /**
         * New items default to single-line text with the next action.
         */
        private int inputType = INPUT_TYPE_TEXT;
        private int imeType = IME_TYPE_NEXT;
        private String hint;

        public FormTextItem(String keyName, String label) {
            super(keyName, label);
        }

        public FormTextItem(String keyName, String label, String hint) {
            super(keyName, label);
            this.hint = hint;
        }

        public FormTextItem(String keyName, String label, String prefix, String suffix, String hint) {
            super(keyName, label, prefix, suffix);
            this.hint = hint;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getInputType() {
            return inputType;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        public int getImeType() {
            return imeType;
        }

        public void setImeType(int imeType) {
            this.imeType = imeType;
        }

        @Override
        public int getItemType() {
            return TYPE_TEXT;
        }

        /**
         * Changes one FormTextItem created up front, and build returns that same instance, so
         * setters called after build still change the returned item.
         */
        public static class Builder {
            private final FormTextItem item;

            public Builder(String keyName, String label) {
                item = new FormTextItem(keyName, label);
            }

            public Builder setHint(String hint) {
                item.setHint(hint);
                return this;
            }

            public Builder setInputType(int inputType) {
                item.setInputType(inputType);
                return this;
            }

            public Builder setPrefix(String prefix) {
                item.setPrefix(prefix);
                return this;
            }

            public Builder setSuffix(String suffix) {
                item.setSuffix(suffix);
                return this;
            }

            public Builder setImeType(int imeType) {
                item.setImeType(imeType);
                return this;
            }

            public FormTextItem build() { return item; }
        }
    }

    /**
     * Holds "1" when checked and "0" once cleared by the user.
     */
    public static class FormCheckboxItem extends FormItem {
        public FormCheckboxItem(String keyName, String label) {
            super(keyName, label);
        }

        @Override
        public int getItemType() {
            return TYPE_CHECKBOX;
        }
    }

    /**
     * Without a click listener the adapter treats the button as the form's submit button.
     */
    public static class FormButtonItem extends FormItem {

        private View.OnClickListener clickListener;

        public FormButtonItem(String label) {
            super(null, label);
        }

        public FormButtonItem(String label, View.OnClickListener clickListener) {
            super(null, label);
            this.clickListener = clickListener;
        }

        public FormButtonItem(String keyName, String label, View.OnClickListener clickListener) {
            super(keyName, label);
            this.clickListener = clickListener;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_BUTTON;
        }
    }

    /**
     * Holds the content URI string of the saved signature PNG once signed.
     */
    public static class FormSignatureItem extends FormItem {
        public FormSignatureItem(String keyName, String label) {
            super(keyName, label);
        }

        @Override
        public int getItemType() {
            return TYPE_SIGNATURE;
        }
    }

    /**
     * Holds epoch milliseconds as text. inputType decides which pickers open and which DateUtil
     * format shows the value, and a positive maxDate caps the date picker.
     */
    public static class FormDateItem extends FormItem {

        public static final int INPUT_TYPE_DATE_TIME = 1;
        public static final int INPUT_TYPE_DATE = 2;
        public static final int INPUT_TYPE_TIME = 3;

        private int inputType = INPUT_TYPE_DATE_TIME;
        private long maxDate;

        public FormDateItem(String keyName, String label) {
            super(keyName, label);
        }

        public int getInputType() {
            return inputType;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        public long getMaxDate() {
            return maxDate;
        }

        public void setMaxDate(long maxDate) {
            this.maxDate = maxDate;
        }

        @Override
        public int getItemType() {
            return TYPE_DATE;
        }

        /**
         * Like the text builder, it changes a single instance that build returns as is.
         */
        public static class Builder {
            private final FormDateItem item;

            public Builder(String keyName, String label) {
                item = new FormDateItem(keyName,label);
            }

            public Builder setInputType(int inputType) {
                item.setInputType(inputType);
                return this;
            }

            public Builder setMaxDate(long maxDate) {
                item.setMaxDate(maxDate);
                return this;
            }

            public FormDateItem build() {
                return item;
            }
        }
    }

    public static class FormRadioGroupItem extends FormItem {

        private final FormRadioGroupOption[] options;

        public FormRadioGroupItem(String keyName, String label, FormRadioGroupOption[] options) {
            super(keyName, label);
            this.options = options;
        }

        public FormRadioGroupOption[] getOptions() {
            return options;
        }

        @Override
        public int getItemType() {
            return TYPE_RADIO_GROUP;
        }

        /**
         * Collects options in the order added. Each build creates a new array, but the option
         * objects themselves, whose view ids the adapter overwrites, are shared between builds.
         */
        public static class Builder {
            String keyName;
            String label;
            private final ArrayList<FormRadioGroupOption> optionsList = new ArrayList<>();

            public Builder(String keyName, String label) {
                this.keyName = keyName;
                this.label = label;
            }

            public Builder addOption(String optionLabel, String value) {
                optionsList.add(new FormRadioGroupOption(optionLabel,value));
                return this;
            }

            public FormRadioGroupItem build() {
                FormRadioGroupOption[] options = new FormRadioGroupOption[optionsList.size()];
                optionsList.toArray(options);
                return new FormRadioGroupItem(keyName, label, options);
            }
        }
    }

    /**
     * label is shown on the radio button and value is stored on the item when picked. viewId is
     * refreshed by the adapter on every bind and is 0 until the first.
     */
    public static class FormRadioGroupOption {
        private final String label, value;
        private int viewId;

        public FormRadioGroupOption(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }
    }

    /**
     * Shown as a switch that reports toggles through onCopyCustomerRequested; its keyName still
     * places it in getKeys and getCurrentValues with whatever value it holds.
     */
    public static class FormCopyControlsItem extends FormItem {
        public FormCopyControlsItem(String keyName, String label) {
            super(keyName,label);
        }

        @Override
        public int getItemType() {
            return TYPE_COPY_CONTROLS;
        }
    }

    /**
     * One holder class serves every layout. Every known view id is looked up, and any the inflated
     * layout lacks stays null, which is why the binder checks label, prefix and suffix first.
     */
    public static class FormViewHolder extends RecyclerView.ViewHolder
    {
        public AppCompatTextView label;
        public AppCompatTextView prefix;
        public AppCompatTextView suffix;
        public AppCompatTextView input;
        public AppCompatEditText textInput;
        public AppCompatRadioButton radioInput;
        public AppCompatCheckBox checkInput;
        public AppCompatImageView image;
        public AppCompatButton button;
        public RadioGroup group;
        public SwitchCompat copySwitch;
        /**
         * Set by the text branch of onBindViewHolder so the next bind of this holder can remove it
         * before reusing the field.
         */
        public TextWatcher textWatcher;

        public FormViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tvLabel);
            prefix = view.findViewById(R.id.tvPrefix);
            suffix = view.findViewById(R.id.tvSuffix);
            input = view.findViewById(R.id.tvInput);
            textInput = view.findViewById(R.id.etInput);
            radioInput = view.findViewById(R.id.rbInput);
            checkInput = view.findViewById(R.id.cbInput);
            image = view.findViewById(R.id.ivImage);
            button = view.findViewById(R.id.btnButton);
            group = view.findViewById(R.id.rgInput);
            copySwitch = view.findViewById(R.id.swCopySwitch);
        }
    }
}
