/*
 * Lets the user pick a county from a server-supplied list, narrow it by typed text, and upload the
 * choice as their location. onCreateView wires the filter box so each text change rebuilds the
 * shown list from the full county list, and starts a background fetch only when that full list is
 * still empty. Network calls run on plain threads and post their results back through a Handler
 * made on the main thread, where the loading overlay is hidden and isAdded is checked before views
 * are touched. Tapping a row uploads that county's id with zero coordinates. On success the
 * server's reply is saved in default shared preferences and the screen either backs out or resets
 * to the starting screen, as the argument chose.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.json.settings.CountiesResponse;
import biz.cyrivia.gasapp.json.settings.LocationUploadResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class CountySelectionFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument key read in onCreateView; its int value decides where the user goes after a
     * successful upload.
     */
    public static final String ARG_NAVIGATION_STRATEGY = "_navigationStrategy";

    /**
     * Default strategy: after success, leave this screen through the activity's onBackPressed.
     */
    public static final int NAVIGATION_STRATEGY_BACKOUT = 1;
    /**
     * After success, clear the whole back stack and navigate to whatever screen
     * AuthenticationManager.getStartingScreen returns.
     */
    public static final int NAVIGATION_STRATEGY_STARTING_SCREEN = 2;

    /**
     * Full list from the last successful fetch. As a field it outlives the view, so a recreated
     * view can refilter without another request.
     */
    private ArrayList<CountiesResponse.County> counties = new ArrayList<>();
    /**
     * Filtered subset the adapter reads. filterItems clears and refills this same list object, so
     * the adapter never needs a new reference.
     */
    private ArrayList<CountiesResponse.County> items = new ArrayList<>();
    private CountyAdapter adapter;
    private AppCompatEditText etFilter;
    private RecyclerView rvItems;

    private int navigationStrategy = NAVIGATION_STRATEGY_BACKOUT;

    private Handler handler;
    private FrameLayout flLoading;

    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_common_recycler_with_filter, container, false);
        Toolbar toolbar = v.findViewById(R.id.tbToolbar);
        etFilter = v.findViewById(R.id.etFilter);
        rvItems = v.findViewById(R.id.rvItems);
        flLoading = v.findViewById(R.id.flLoading);

        if (getArguments() != null) {
            // A missing key falls back to the current value, so a fragment without arguments keeps
            // the backout strategy.
            navigationStrategy = getArguments().getInt(ARG_NAVIGATION_STRATEGY, navigationStrategy);
        }

        toolbar.setTitle(R.string.location_settings_county);
        adapter = new CountyAdapter();

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        rvItems.setAdapter(adapter);

        rvItems.setLayoutManager(layoutManager);

        // The no-argument Handler binds to the calling thread's Looper; onCreateView runs on the
        // main thread, so background threads post UI work here.
        handler = new Handler();

        etFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Refilters on every character change, with no delay, so typing "ab" rebuilds the
                // list twice.
                filterItems();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // An empty list means nothing has loaded yet, or the last fetch failed, so a fetch is
        // started; otherwise the kept list is only refiltered against the restored filter text.
        if (counties.size() == 0) {
            getCountiesFromNetwork();
        } else {
            filterItems();
        }

        return v;
    }

    private void showBlocker(boolean show) {
        if (show) {
            flLoading.setVisibility(View.VISIBLE);
        } else {
            flLoading.setVisibility(View.GONE);
        }
    }

    private void getCountiesFromNetwork() {
        showBlocker(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread and blocks there until the server answers.
                final CountiesResponse response = ((MainActivity) getActivity()).getConnectionHelper().getCounties();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showBlocker(false);
                        if (!isAdded()) {
                            return;
                        }
                        // Cleared before the response is checked. On any failure counties stays
                        // empty and filterItems is not called, so the next onCreateView fetches
                        // again.
                        counties.clear();
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.getData() != null) {
                                    counties.addAll(response.getData());

                                    filterItems();
                                }
                            }
                        }
                    }
                });
            }
        }, "COUNTY_GET_THREAD").start();
    }

    private void filterItems() {
        // Lowercases both sides for a case-insensitive substring match. For example, filter "ANA"
        // becomes "ana" and matches a title "Montana".
        String filter = etFilter.getText().toString().toLowerCase();

        items.clear();

        // An empty filter copies every county in its server order.
        if (filter.isEmpty()) {
            items.addAll(counties);
        } else {
            for (int i = 0; i < counties.size(); i++) {
                CountiesResponse.County c = counties.get(i);
                if (c.getTitle().toLowerCase().contains(filter)) {
                    items.add(c);
                }
            }
        }

        // Full refresh, because the contents of items can change anywhere in the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * The only caller in this file passes 0f for both coordinates, so only the county id carries a
     * choice.
     */
    private void updateLocationCounty(int countyId, float latitude, float longitude) {
        showBlocker(true);
        // Fetched on the main thread while the fragment is still attached, so the later write does
        // not depend on getActivity.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocationUploadResponse response = ((MainActivity) getActivity()).getConnectionHelper().uploadLocation(countyId, latitude, longitude);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showBlocker(false);
                        // Stores the server's echoed county id, name and coordinates, not the
                        // tapped row's values, and sets the status flag to true.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            prefs.edit()
                                    .putBoolean("_location_settings_status", true)
                                    .putInt("_locationCountyId", response.getData().getCountyId())
                                    .putString("_locationCountyName", response.getData().getCountyName())
                                    .putFloat("_locationCountyLatitude", response.getData().getLatitude())
                                    .putFloat("_locationCountryLongitude", response.getData().getLongitude())
                                    .apply();
                        }
                        // The response can arrive after the fragment has been removed. The county
                        // the server took is kept above; nothing else is touched.
                        if (!isAdded()) {
                            return;
                        }
                        // Three failure paths end in a dialog: a null response or success without
                        // data shows the generic network text, and a failed response shows the
                        // server's own error string.
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.getData() != null) {
                                    if (navigationStrategy == NAVIGATION_STRATEGY_STARTING_SCREEN) {
                                        //clear backstack, then load 'home' screen
                                        ((MainActivity) getActivity()).popBackStack(null);
                                        Fragment nextScreen = AuthenticationManager.getStartingScreen(getActivity());
                                        ((MainActivity) getActivity()).navigate(nextScreen, null);
                                    } else {
                                        getActivity().onBackPressed();
                                    }

                                } else {
                                    showError(getString(R.string.generic_error_network_unknown));
                                }
                            } else {
                                showError(response.getError());
                            }
                        } else {
                            showError(getString(R.string.generic_error_network_unknown));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Modal error dialog whose only button dismisses it. It needs a live context, which is why
     * callers run it only after the isAdded check.
     */
    private void showError(String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.generic_error)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Fixed name returned through the Instabug fragment interface.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.CountySelectionFragment";
    }

    private class CountyAdapter extends RecyclerView.Adapter<CountyViewHolder> {

        @Override
        public CountyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = getLayoutInflater().inflate(R.layout.listitem_location_county, viewGroup, false);
            return new CountyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CountyViewHolder countyViewHolder, int i) {
            // Position indexes the filtered list. This stays valid because every change to items
            // is followed by notifyDataSetChanged.
            final CountiesResponse.County c = items.get(i);

            countyViewHolder.title.setText(c.getTitle());

            countyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap starts a separate upload thread. The overlay stays visible until
                    // that upload's response is handled.
                    updateLocationCounty(c.getId(), 0f, 0f);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class CountyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View divider;

        public CountyViewHolder(@NonNull View v) {
            super(v);
            title = v.findViewById(R.id.tvTitle);
            divider = v.findViewById(R.id.vDivider);
        }
    }

}
