/*
 * Shows a dialog with three spinners for a boiler brand, a warranty length and a filter, and
 * preselects any entry whose key equals a string passed in the arguments bundle. The warranty and
 * filter lists are fixed and filled in onCreateView. The brand list is built from the activity's
 * database, which is first refreshed from the network on a background thread when a connection is
 * available; the result comes back to the UI thread through the Handler. Confirm passes the
 * selected keys to the registered listener, or just dismisses when none is set, and cancel
 * dismisses. The host must be a MainActivity, because brand loading casts getActivity() to it.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.json.appliances.ApplianceBrandResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class AddQuoteBoilerDetailDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    private Spinner spBoilerBrand;
    private Spinner spWarranty;
    private Spinner spFilter;
    private Button btnConfirm;
    private Button btnCancel;

    private SpinnerAdapter brandAdapter;
    private SpinnerAdapter warrantyAdapter;
    private SpinnerAdapter filterAdapter;

    /**
     * Each list holds (key, label) pairs: the key is matched against the arguments and returned to
     * the listener, and the label is what the spinner shows.
     */
    private ArrayList<Pair<String, String>> warranties = new ArrayList<>();
    private ArrayList<Pair<String, String>> boilers = new ArrayList<>();
    private ArrayList<Pair<String, String>> filters = new ArrayList<>();

    /**
     * Created in onCreateView without a Looper argument, so it binds to the thread running
     * onCreateView, and runnables posted from the brand thread run there.
     */
    private Handler handler;

    public static final String ARG_BRAND = "_argBrand";
    public static final String ARG_WARRANTY = "_argWarranty";
    public static final String ARG_FILTER = "_argFilter";

    /**
     * Keys read from the arguments, used only to preselect spinner entries; null means that
     * spinner keeps its default position.
     */
    private String boilerBrand;
    private String warranty;
    private String filter;

    /**
     * When this is null, confirm only dismisses the dialog and no values are reported.
     */
    private OnBoilerDetailsAddedListener onBoilerDetailsAddedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_quote_boiler_details,
                container, false);

        handler = new Handler();

        spBoilerBrand = view.findViewById(R.id.spBoilerBrand);
        spWarranty = view.findViewById(R.id.spWarranty);
        spFilter = view.findViewById(R.id.spFilter);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        btnCancel = view.findViewById(R.id.btnCancel);

        // Each getString call defaults to null, so a missing key leaves its field null and skips
        // preselection.
        if (getArguments() != null) {
            boilerBrand = getArguments().getString(ARG_BRAND, null);
            warranty = getArguments().getString(ARG_WARRANTY, null);
            filter = getArguments().getString(ARG_FILTER, null);
        }

        warranties.add(new Pair<>("1 Year", "1 Year"));
        warranties.add(new Pair<>("2 Years", "2 Years"));
        warranties.add(new Pair<>("3 Years", "3 Years"));
        warranties.add(new Pair<>("4 Years", "4 Years"));
        warranties.add(new Pair<>("5 Years", "5 Years"));
        warranties.add(new Pair<>("6 Years", "6 Years"));
        warranties.add(new Pair<>("7 Years", "7 Years"));
        warranties.add(new Pair<>("8 Years", "8 Years"));
        warranties.add(new Pair<>("9 Years", "9 Years"));
        warranties.add(new Pair<>("10 Years", "10 Years"));
        warranties.add(new Pair<>("11 Years", "11 Years"));
        warranties.add(new Pair<>("12 Years", "12 Years"));
        warranties.add(new Pair<>("13 Years", "13 Years"));
        warranties.add(new Pair<>("14 Years", "14 Years"));
        warranties.add(new Pair<>("15 Years", "15 Years"));
        warranties.add(new Pair<>("16 Years", "16 Years"));
        warranties.add(new Pair<>("17 Years", "17 Years"));
        warranties.add(new Pair<>("18 Years", "18 Years"));
        warranties.add(new Pair<>("19 Years", "19 Years"));
        warranties.add(new Pair<>("20 Years", "20 Years"));

        warrantyAdapter = new SpinnerAdapter(warranties);
        spWarranty.setAdapter(warrantyAdapter);
        // Linear scan comparing exact keys; for example "5 Years" selects index 4. With no match
        // the spinner stays at position 0, "1 Year".
        if (warranty != null) {
            for (int index = 0; index < warranties.size(); index++) {
                String key = warranties.get(index).first;
                if (warranty.equals(key))
                    spWarranty.setSelection(index);
            }
        }

        filters.add(new Pair<>("ADEY", "ADEY"));
        filters.add(new Pair<>("Alternic", "Alternic"));
        filters.add(new Pair<>("BoilerMag", "BoilerMag"));
        filters.add(new Pair<>("Fernox", "Fernox"));
        filters.add(new Pair<>("Grant", "Grant"));
        filters.add(new Pair<>("Sentinel", "Sentinel"));
        filters.add(new Pair<>("Spirotech", "Spirotech"));
        filters.add(new Pair<>("Manufacturers Own", "Manufacturers Own"));
        filters.add(new Pair<>("Other", "Other"));

        filterAdapter = new SpinnerAdapter(filters);
        spFilter.setAdapter(filterAdapter);
        if (filter != null) {
            for (int index = 0; index < filters.size(); index++) {
                String key = filters.get(index).first;
                if (key.equals(filter))
                    spFilter.setSelection(index);
            }
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBoilerDetailsAddedListener != null) {
                    // getSelectedItemPosition is -1 when a spinner has no selection, for example
                    // before getBoilerNames has set the brand adapter. Brand position 0 is the
                    // blank entry and passes this check, so an empty brand string is reported.
                    if (boilers != null &&
                            spBoilerBrand.getSelectedItemPosition() != -1 &&
                            spWarranty.getSelectedItemPosition() != -1 &&
                            spFilter.getSelectedItemPosition() != -1) {
                        // The dialog is handed over instead of dismissed here, so the listener
                        // decides whether to close it.
                        onBoilerDetailsAddedListener.onBoilerDetailsAdded(getDialog(),
                                boilers.get(spBoilerBrand.getSelectedItemPosition()).first,
                                warranties.get(spWarranty.getSelectedItemPosition()).first,
                                filters.get(spFilter.getSelectedItemPosition()).first
                        );
                    } else {
                        // Shown whenever any of the three spinners lacks a selection, although the
                        // text mentions only the brand.
                        Snackbar.make(getView(), "Could not get Boiler brand", Snackbar.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs after the views are bound, because getBoilerNames fills spBoilerBrand, either now
        // when offline or later through the Handler.
        getApplianceBrands();

        return view;
    }

    private void getApplianceBrands() {
        // Category id sent to the network call and the database update; getBoilerNames reads with
        // a literal 1, so the two values must stay equal.
        final int APPLIANCE_CATEGORY_BOILER = 1;

        // When offline, brands cached in the database are shown directly without a request.
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking request made off the UI thread; the null and the two zeros are
                    // passed through unchanged.
                    final ApplianceBrandResponse response =
                            ((MainActivity) getActivity()).getConnectionHelper().getApplianceBrands(APPLIANCE_CATEGORY_BOILER,
                                    null,
                                    0,
                                    0);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog may be dismissed while the request runs; once detached,
                            // the activity and views are no longer usable, so the update stops
                            // here.
                            if (!isAdded())
                                return;

                            // On a null response the database is not updated and getBoilerNames is
                            // not called, so the brand spinner keeps no adapter and confirm shows
                            // the snackbar.
                            if (response != null) {
                                ((MainActivity) getActivity()).getDatabase()
                                        .updateApplianceBrands(APPLIANCE_CATEGORY_BOILER, response.getData());

                                getBoilerNames();
                            }
                        }
                    });
                }
            }, "_APPLIANCEBRAND_THREAD").start();
        } else {
            getBoilerNames();
        }
    }

    private void getBoilerNames() {
        // Reads the category 1 brands, either freshly stored by the network path or cached from
        // earlier.
        ArrayList<ApplianceBrandResponse.ApplianceBrand> allBrands = ((MainActivity) getActivity()).getDatabase()
                .getApplianceBrands(1, null);

        // Clearing first keeps repeated loads from duplicating entries.
        boilers.clear();
        // blank item at the start of the list - so position 0 is empty and thus the default not selected brand.
        boilers.add(new Pair<>("", ""));

        // add the stored boiler brands.
        for (ApplianceBrandResponse.ApplianceBrand item : allBrands) {
            // The brand name serves as both key and label.
            boilers.add(new Pair<>(item.getName(), item.getName()));
        }
        // add the other option to the list.
        boilers.add(new Pair<>("Other", "Other"));

        brandAdapter = new SpinnerAdapter(boilers);
        spBoilerBrand.setAdapter(brandAdapter);

        // For example, with three stored brands the positions are 0 blank, 1 to 3 the brands, and
        // 4 "Other", so a boilerBrand of "Other" selects 4.
        if (boilerBrand != null) {
            for (int index = 0; index < boilers.size(); index++) {
                String key = boilers.get(index).first;
                if (boilerBrand.equals(key))
                    spBoilerBrand.setSelection(index);
            }
        }
    }

    /**
     * Shows each pair's label (second) in listitem_simple_text and uses the position as the item
     * id; it reads the list it was given, so later changes to that list appear after the spinner
     * redraws.
     */
    private class SpinnerAdapter extends BaseAdapter {

        ArrayList<Pair<String, String>> items;

        public SpinnerAdapter(ArrayList<Pair<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<Pair<String, String>> getItems() { return items; }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Inflates only when no recycled view is supplied; the cast below requires the
                // layout's root to be a TextView.
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, parent, false);
            }
            ((TextView) view).setText(items.get(position).second);
            return view;
        }
    }

    public void setOnBoilerDetailsAddedListener(OnBoilerDetailsAddedListener listener) {
        this.onBoilerDetailsAddedListener = listener;
    }

    /**
     * Callers subclass this and register it through setOnBoilerDetailsAddedListener; it is read at
     * click time, so it can be set any time before confirm is pressed.
     */
    public abstract static class OnBoilerDetailsAddedListener {
        public abstract void onBoilerDetailsAdded(Dialog dialog, String brand, String warranty, String filter);
    }

    /**
     * Reports the class's canonical name as the screen name for Instabug APM.
     */
    @Override
    public String getInstabugName() { return AddQuoteBoilerDetailDialog.class.getCanonicalName(); }
}
