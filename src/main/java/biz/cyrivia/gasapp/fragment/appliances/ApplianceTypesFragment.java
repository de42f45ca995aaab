/*
 * Shows a one-column list that holds one of four things: appliance types, recently viewed
 * appliances, favourite appliances, or appliance search results. The radio-group segment held in
 * selectedSeg, and whether searchItems is empty, decide which list the adapter counts, binds and
 * inflates. Every network fetch runs on a plain Thread and posts its result back through the
 * shared handler. Each post checks isAdded() before touching views. Results go into the local
 * database, which is read directly when no connection is available. Tapping a type either opens
 * ApplianceBrandFragment or, in filter mode, writes the choice back into a saved PostFilter.
 * Tapping an appliance downloads its PDF behind a progress dialog whose state survives recreation
 * through the saved-instance bundle.
 */
package biz.cyrivia.gasapp.fragment.appliances;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderScannerFragment;
import biz.cyrivia.gasapp.helper.PDFHelper;
import biz.cyrivia.gasapp.json.appliances.ApplianceResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceTypeResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class ApplianceTypesFragment extends BaseNavFragment {
    public static final String BACKSTACK_TAG = "_appliances_home_";

    /**
     * Segment codes 0 to 2 also serve as child indexes into rgMenu when the saved segment is
     * restored, so their order must match the radio buttons in the layout.
     */
    private static final Integer kAllAppliances = 0;
    private static final Integer kFavourites = 1;
    private static final Integer kRecents = 2;
    /**
     * Negative ids are passed as both type id and brand id to the database, so cached favourites
     * and recents are stored apart from real type and brand lists.
     */
    private static final Integer kFavouritesDBType = -1;
    private static final Integer kRecentsDBType = -2;

    /**
     * Used only as an adapter view type and never assigned to selectedSeg; it marks the "all"
     * segment while searchItems is non-empty.
     */
    private static final Integer kSearchResults = 3;

    public static final String ARG_FROM_CUSTOMER = "_fromCustomer";
    public static final String ARG_FROM_KNOWLEDGE = "_knowledgebase";
    public static final String ARGS_FILTER = "_filter";
    public static final String ARG_FROM_FILTER="_fromFilter";

    public static final String ARG_FROM_MANUALS = "_fromManuals";

    public static final String ARG_FROM_SCANNER = "_fromScanner";

    public static final String ARG_FROM_VIDEO_FILTER ="_fromVideoFilter" ;
    /**
     * Replaced as a whole list by loadApplianceTypes rather than filled in place; onResume treats
     * an empty list as "not loaded yet".
     */
    private ArrayList<ApplianceTypeResponse.ApplianceType> items = new ArrayList<>();
    private ApplianceTypeAdapter adapter;

    private ArrayList<ApplianceResponse.Appliance> recents = new ArrayList<>();
    private ArrayList<ApplianceResponse.Appliance> faves = new ArrayList<>();

    /**
     * When non-empty, takes over the "all" segment from the type list; clearing it brings the
     * types back.
     */
    private ArrayList<ApplianceResponse.Appliance> searchItems = new ArrayList<>();

    private FrameLayout flLoading;
    private RecyclerView rvItems;
    private GridLayoutManager layoutManager;

    private RadioGroup rgMenu;

    private ProgressDialog progressDialog;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; every background fetch uses it to get back to that thread before
     * touching views or lists.
     */
    private Handler handler = new Handler();

    private Snackbar snackbar;

    private Toolbar tbToolbar;

    /**
     * True only for layouts that contain flSubcontent; launchFragment then swaps child fragments
     * into that container instead of navigating the activity.
     */
    private boolean showingSubContent = false;
    private boolean isFromKnowledge = false;
    private boolean isFromFilter = false;
    /**
     * Set while a keyword search is in flight, so onQueryTextChange does not start another one; it
     * is cleared when the result is handled.
     */
    private boolean isSearching = false;
    private boolean isFromManuals = false;

    private boolean isFromScanner=false;
    private boolean isFromVideoFilter =false;
    private boolean isFromCustomer = false;

    /**
     * Filled by the download callback's setCall and dropped in onPause.
     */
    private Call networkCall;

    private EditText etSearch;
    private FaultFinderFragment.PostFilter filter;

    private int selectedSeg = 0;

    /**
     * These three fields mirror the progress dialog so it can be rebuilt after a configuration
     * change; dialogProgress of -1 means no percentage has been shown yet and the dialog stays
     * indeterminate.
     */
    private boolean isDialogShowing = false;
    private String dialogMessage = null;
    private int dialogProgress = -1;

    private AppCompatButton btScan;

    /**
     * Holds the URL of the newest download; progress and success callbacks for any other URL are
     * ignored, so an older download cannot drive or close the dialog of a newer one.
     */
    private String lastPDFRequested = "";

    /**
     * Wall-clock milliseconds of the last progress bar update, used to throttle progress
     * callbacks.
     */
    private long lastProgressUpdate = 0;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view, restores the segment and dialog state, reads the launch mode from the
        // arguments, and configures the toolbar and scan button for that mode.
        super.onCreateView(inflater, container, savedInstanceState);

        View layoutView = inflater.inflate(R.layout.fragment_appliance_types, container, false);

        rvItems = layoutView.findViewById(R.id.rvItems);
        flLoading = layoutView.findViewById(R.id.flLoading);
        // Colour 0 is fully transparent, so the loading overlay does not hide the list behind it.
        flLoading.setBackgroundColor(0);

        showingSubContent = layoutView.findViewById(R.id.flSubcontent) != null;

        btScan = layoutView.findViewById(R.id.btnScanBoilerNo);

        // Span count 1 gives a single column, so the grid manager behaves like a vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        adapter = new ApplianceTypeAdapter();

        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);


        rvItems.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        rgMenu = layoutView.findViewById(R.id.rgMenu);

        // Restored before the radio listener is attached and before the group is checked, so the
        // check below selects the saved segment.
        if (savedInstanceState != null) {
            isDialogShowing = savedInstanceState.getBoolean("isDialogShown", isDialogShowing);
            dialogMessage = savedInstanceState.getString("dialogMessage", null);
            dialogProgress = savedInstanceState.getInt("dialogProgress", dialogProgress);
            selectedSeg = savedInstanceState.getInt("selectedSeg", selectedSeg);
        }

        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The isChecked test makes only the newly selected button change the segment and
                // refresh the toolbar menu and list.
                AppCompatRadioButton radioButton = radioGroup.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    if (R.id.rbAll == checkedId) {
                        selectedSeg = kAllAppliances;
                    } else if (R.id.rbFavourites == checkedId) {
                        selectedSeg = kFavourites;
                    } else if (R.id.rbRecents == checkedId) {
                        selectedSeg = kRecents;
                    }

                    // On the first call, from rgMenu.check below, tbToolbar is still null, so
                    // setupMenu returns at once; it runs for real near the end of onCreateView.
                    setupMenu();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Guards against a restored index with no matching child; for example, selectedSeg 2 needs
        // at least three radio buttons.
        if (rgMenu.getChildCount() > selectedSeg) {
            rgMenu.check(rgMenu.getChildAt(selectedSeg).getId());
        }

        // Missing keys read as false and a missing filter as null, so a fragment with no mode
        // flags runs in manuals mode.
        if (getArguments() != null) {
            isFromKnowledge = getArguments().getBoolean(ARG_FROM_KNOWLEDGE);
            isFromFilter = getArguments().getBoolean(ARG_FROM_FILTER);
            isFromManuals = getArguments().getBoolean(ARG_FROM_MANUALS);
            isFromScanner=getArguments().getBoolean(ARG_FROM_SCANNER);
            isFromVideoFilter=getArguments().getBoolean(ARG_FROM_VIDEO_FILTER);
            isFromCustomer=getArguments().getBoolean(ARG_FROM_CUSTOMER);
            filter = (FaultFinderFragment.PostFilter) getArguments().getSerializable(ARGS_FILTER);
        }

        tbToolbar = layoutView.findViewById(R.id.tbToolbar);
        tbToolbar.setVisibility(View.VISIBLE);

        // When nested inside another fragment the back arrow is removed; otherwise it forwards to
        // the activity's back handling.
        if (getParentFragment() != null) {
            tbToolbar.setNavigationIcon(null);
        } else {
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        // The picker modes share the knowledge-base title and hide the scan button, and customer
        // mode uses its own title. Only the plain manuals mode shows the scan button and wires it
        // up.
        if (isFromKnowledge || isFromFilter || isFromScanner || isFromVideoFilter) {
            tbToolbar.setTitle(getString(R.string.knowledge_base_title));
            btScan.setVisibility(View.GONE);
        }else if(isFromCustomer){
            tbToolbar.setTitle(R.string.toolbox_add_appliances);
            btScan.setVisibility(View.GONE);

        } else {
            tbToolbar.setTitle(getString(R.string.toolbox_manuals));
            btScan.setVisibility(View.VISIBLE);

            btScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The scanner opens only when the upgrade check returns true; any stored
                    // post-filter data is cleared first, so the scanner starts without a previous
                    // selection.
                    if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), ApplianceTypesFragment.this, BACKSTACK_TAG)) {
                        FaultFinderFragment.PostFilter.clearPostFilterData( requireActivity() );
                        ((MainActivity) getActivity()).navigate(new FaultFinderScannerFragment(),BACKSTACK_TAG);
                    }

                }
            });
        }

        setupMenu();

        return layoutView;
    }

    /**
     * Rebuilds the toolbar menu for the current segment; a search item is added only for the "all"
     * segment, and any other segment leaves the toolbar with no menu.
     */
    private void setupMenu() {

        // Returns early when called before onCreateView has assigned the toolbar, as happens
        // during the first radio check.
        if (tbToolbar == null) {
            return;
        }

        // Clearing first stops repeated calls from stacking duplicate menu items.
        tbToolbar.getMenu().clear();

        if (selectedSeg == kAllAppliances) {

            tbToolbar.inflateMenu(R.menu.menu_basic_search);

            final MenuItem item = tbToolbar.getMenu().findItem(R.id.action_search);
            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            if (searchView != null) {

                // In every picker mode the search action and the segment bar are hidden, so only
                // the type list can be used.
                if (isFromFilter || isFromKnowledge || isFromScanner || isFromVideoFilter|| isFromCustomer) {
                    searchView.setQueryHint("");
                    item.setVisible(false);
                    rgMenu.setVisibility(View.GONE);
                } else {
                    searchView.setQueryHint(getString(R.string.manuals_search_hint));
                }
                // An empty submitted query clears results and returns to the type list. Otherwise
                // the search runs with type id and brand id -1 and page 0, across all types and
                // brands. Returning false leaves the SearchView's default handling in place.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        if (query.equals("")) {
                            searchItems.removeAll(searchItems);
                            adapter.notifyDataSetChanged();
                        } else {
                            getAppliances(-1, -1, query,0);
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (newText.isEmpty()) {
                            searchItems.removeAll(searchItems);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A search starts from the third character onwards; "bo" does nothing,
                            // while "boi" searches. Text typed while isSearching is true is
                            // skipped, although submit still searches.
                            if (newText.length() > 2) {
                                if (!isSearching) {
                                    getAppliances(-1, -1, newText,0);
                                }
                            }
                        }
                        return false;
                    }
                });
                // Closing the search view empties the results, which makes getItemCount fall back
                // to the type list.
                searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        searchItems.removeAll(searchItems);
                        adapter.notifyDataSetChanged();
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Types are fetched only while the list is empty, but recents and favourites are refreshed
        // on every resume.
        if (items == null || items.isEmpty()) {
            loadApplianceTypes();
        }
        getRecents();
        getFavourites();

        // Rebuilds a dialog that was open before recreation; the null check stops a second dialog
        // when the fragment resumes without having been paused. A saved percentage switches it
        // straight to determinate mode.
        if (isDialogShowing && progressDialog == null) {
            showProgressDialog();
            if (dialogProgress >= 0) {
                progressDialog.setIndeterminate(false);
                progressDialog.setProgress(dialogProgress);
                progressDialog.setMax(100);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed so its window is not left attached to a paused activity.
        // isDialogShowing is kept, so onResume can show the dialog again.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            networkCall = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreateView; selectedSeg lets the same segment come back
        // after recreation.
        outState.putString("dialogMessage", dialogMessage);
        outState.putInt("dialogProgress", dialogProgress);
        outState.putInt("selectedSeg", selectedSeg);
        outState.putBoolean("isDialogShown", isDialogShowing);
    }

    @Override
    public String getPageTitle() {
        // Returns the manuals title in every mode, unlike the toolbar title set in onCreateView.
        return getString(R.string.manuals_tab_title);
    }

    /**
     * Online, the server list replaces the recents on the handler thread and is cached under
     * kRecentsDBType; a null response or null data leaves the current list as it is. Offline, the
     * cached list is copied in on the calling thread with no adapter notification, so it shows on
     * the adapter's next refresh.
     */
    private void getRecents() {

        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the background thread; the response is final so the posted runnable
                    // can read it.
                    final ApplianceResponse response = ((MainActivity) getActivity()).getConnectionHelper().getRecents();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran, and
                            // getActivity() and the adapter must not be used then.
                            if (!isAdded()) {
                                return;
                            }

                            if (response != null && response.getData() != null) {
                                recents.removeAll(recents);
                                recents.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                                ((MainActivity) getActivity()).getDatabase().updateAppliances(kRecentsDBType, kRecentsDBType, response.getData());
                            }
                        }
                    });
                }
            });
            t.start();

        } else {
            Log.d("getAppliancesBrand","No internet connection");
            ArrayList<ApplianceResponse.Appliance> cachedRecents = ((MainActivity) getActivity()).getDatabase().getAppliances(kRecentsDBType, kRecentsDBType, "");
            recents.removeAll(recents);
            recents.addAll(cachedRecents);

        }

    }
    /**
     * Follows the same pattern as getRecents for favourites: server data replaces the list and is
     * cached under kFavouritesDBType, and offline the cache is read without notifying the adapter.
     */
    private void getFavourites() {

        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    final ApplianceResponse response = ((MainActivity) getActivity()).getConnectionHelper().getFavourites();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }

                            if (response != null && response.getData() != null) {
                                faves.removeAll(faves);
                                faves.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                                ((MainActivity) getActivity()).getDatabase().updateAppliances(kFavouritesDBType, kFavouritesDBType, response.getData());
                            }
                        }
                    });
                }
            });
            t.start();

        } else {
            Log.d("faves","No internet connection");
            ArrayList<ApplianceResponse.Appliance> cachedFaves = ((MainActivity) getActivity()).getDatabase().getAppliances(kFavouritesDBType, kFavouritesDBType, "");

            faves.removeAll(faves);
            faves.addAll(cachedFaves);

        }

    }

    /**
     * Shows the loading overlay and fetches the type list, with a retry snackbar on failure.
     * Offline it reads the cached types synchronously instead.
     */
    private void loadApplianceTypes() {
        flLoading.setVisibility(View.VISIBLE);
        // A retry calls this method again, so the previous error snackbar is dismissed first.
        if (snackbar != null) {
            snackbar.dismiss();
        }

        if (!isAdded()) {
            return;
        }

        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The boolean passed is true in scanner or video-filter mode and false
                    // otherwise.
                    final ApplianceTypeResponse response = ((MainActivity) getActivity()).getConnectionHelper().getApplianceTypes(isFromScanner || isFromVideoFilter);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if( ! isAdded() )
                                return;

                            try {

                                flLoading.setVisibility(View.GONE);
                                // Starts with a generic message, so a null response still shows an
                                // error. Success sets it to null; an unsuccessful response uses
                                // the server's error text.
                                String errorMessage = "An unknown error has occurred";

                                if (response != null) {
                                    if (response.isSuccess()) {
                                        ((MainActivity) getActivity()).getDatabase().updateApplianceTypes(response.getData());
                                        // The response list replaces items after it has been
                                        // written to the database cache.
                                        items = response.getData();
                                        adapter.notifyDataSetChanged();
                                        errorMessage = null;
                                    } else {
                                        errorMessage = response.getError();
                                    }
                                }

                                if (errorMessage != null) {
                                    // The snackbar stays until it is dismissed; its action re-runs
                                    // loadApplianceTypes, which dismisses it before fetching
                                    // again.
                                    snackbar = Snackbar.make(flLoading, errorMessage, Snackbar.LENGTH_INDEFINITE)
                                            .setAction(R.string.generic_try_again, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    loadApplianceTypes();
                                                }
                                            });
                                    snackbar.show();
                                }
                            }
                            catch( Exception e )
                            {
                                // Any exception while applying the result is only printed, so the
                                // fragment stays up.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            t.start();
        } else {
            // Offline path: cached types are read on the calling thread and the overlay is hidden
            // straight away.
            items = ((MainActivity) getActivity()).getDatabase().getApplianceTypes();
            adapter.notifyDataSetChanged();
            flLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the progress dialog and asks PDFHelper to fetch or reuse the file, then shows the PDF
     * once it is ready. The callback reports byte progress, and the listener reports the final
     * outcome.
     */
    private void handleDownload(String url, final String filename, boolean forceDownload, int pdfId) {
        // Set before showProgressDialog because that method uses it as the dialog title.
        dialogMessage = "Downloading...";
        showProgressDialog();
        isDialogShowing = true;

        lastPDFRequested = url;

        ConnectionHelper.DownloadCallback callback = new ConnectionHelper.DownloadCallback() {
            @Override
            public void onProgress(final long downloaded, final long total, final String requestedPage) {

                // Throttle dialog updates to at most one every 500 ms
                if (isAdded() && progressDialog != null && progressDialog.isShowing() && lastPDFRequested.equals(requestedPage) && lastProgressUpdate + 500 < System.currentTimeMillis()) {
                    // With lastProgressUpdate at 1000 ms, a callback at 1400 ms is skipped and one
                    // at 1600 ms posts an update; the timestamp is written only when the posted
                    // runnable runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // Float division keeps the fraction: 750 of 1000 bytes gives 0.75
                                // × 100 = 75. A total of 0 gives infinity, which casts to
                                // Integer.MAX_VALUE, or NaN for 0/0, which casts to 0.
                                dialogProgress = (int) (downloaded / (float) total * 100);
                                // The dialog starts indeterminate; the first real progress value
                                // switches it to a 0–100 bar.
                                if (progressDialog.isIndeterminate()) {
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setMax(100);
                                }

                                progressDialog.setProgress(dialogProgress); //update the dialog

                                // Remember when the dialog was last updated
                                lastProgressUpdate = System.currentTimeMillis();
                            }
                            catch( Exception e )
                            {

                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {

                // The file path is the cache directory string joined directly with the filename.
                // If such a file exists it is deleted and the method returns without logging;
                // otherwise the error is logged only while the fragment is attached.
                File file = new File(PDFHelper.getPDFCacheDir((MainActivity) getActivity()) + filename);
                if (file.exists()) {
                    file.delete();
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                Log.e("DOWNLOAD", "Error: " + message + " (" + code + ")");
            }

            @Override
            public void setCall(Call call) {
                // Keeps the running request so the fragment holds a reference to it; onPause drops
                // it.
                networkCall = call;
            }
        };

        PDFHelper.OnDownloadListener downloadListener = new PDFHelper.OnDownloadListener() {
            @Override
            public void onSuccess(String filename, String requestedPdf) {
                // If the fragment is detached, the dialog is gone (for example after onPause), or
                // a newer PDF was requested, the file is not shown. The saved dialog flag is
                // cleared only when this result belongs to the latest request, so onResume does
                // not reopen a dialog for a finished download.
                if (!isAdded() || progressDialog == null || !progressDialog.isShowing() || !lastPDFRequested.equals(requestedPdf)) {
                    if (lastPDFRequested.equals(requestedPdf)) {
                        isDialogShowing = false;
                    }
                    return;
                }
                try {
                    progressDialog.dismiss();
                    isDialogShowing = false;
                    // The PDF is opened with this fragment's back-stack tag and the PDF id.
                    PDFHelper.showPDF((MainActivity) ApplianceTypesFragment.this.getActivity(), filename, BACKSTACK_TAG, pdfId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                Log.e("ERROR", "Error: " + e);
                // The catch also covers progressDialog being null after onPause, in which case
                // only the flag is cleared.
                try {
                    isDialogShowing = false;
                    progressDialog.dismiss();
                }
                catch (Exception error)
                {
                    error.printStackTrace();
                }
            }
        };
        // forceDownload is true for a long press and false for a normal tap.
        PDFHelper.handleDownload((MainActivity) getActivity(), url, filename, callback, downloadListener, forceDownload);
    }
    /**
     * Always builds a new dialog that starts as an indeterminate horizontal bar. It cannot be
     * cancelled by the user, so only the download listeners or onPause close it. Callers set
     * isDialogShowing themselves.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Draws whichever list the current segment selects. getItemCount, getItemViewType and
     * onBindViewHolder must agree on that choice, or positions would index the wrong list.
     */
    private class ApplianceTypeAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;
            // Appliance rows (recents, favourites, search results) use the list-item layout with a
            // delete button; type rows use the tile layout with an image.
            if (viewType == kRecents || viewType == kFavourites || viewType == kSearchResults) {
                View layoutView = getActivity().getLayoutInflater().inflate(R.layout.listitem_appliance_item, parent, false);
                viewHolder = new PDFViewHolder(layoutView);
                Log.d("SBE","PDFViewHolder ");

            } else {
                View layoutView = getActivity().getLayoutInflater().inflate(R.layout.listitem_appliance_type, parent, false);
                viewHolder = new ViewHolder(layoutView);
                Log.d("SBE","ViewHolder ");

            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            // The list to bind is picked again from selectedSeg rather than from the view type, so
            // in the "all" segment a PDF row always reads searchItems.
            if (holder instanceof PDFViewHolder) {


                if (selectedSeg == kRecents) {
                    Log.d("SBE","kRecents ");

                    // Recents have no delete action, so the button is hidden.
                    final ApplianceResponse.Appliance appliance = recents.get(position);
                    ((PDFViewHolder) holder).ibDelete.setVisibility(View.GONE);
                    ((PDFViewHolder) holder).title.setText(appliance.getName());
                    ((PDFViewHolder) holder).clickTarget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The PDF path comes from the appliance's pdfId, and the cache name is
                            // built from it; pdfId 42 becomes "appliance_42.pdf". A tap passes
                            // false for forceDownload, a long press true.
                            final String pdf = ((MainActivity) getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                            showPdf(pdf, "appliance_" + appliance.getPdfId() + ".pdf", false, appliance.getPdfId());
                        }
                    });
                    ((PDFViewHolder) holder).clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            final String pdf = ((MainActivity) getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                            showPdf(pdf, "appliance_" + appliance.getPdfId() + ".pdf", true, appliance.getPdfId());
                            return true;
                        }
                    });
                } else if(selectedSeg == kAllAppliances) {
                    Log.d("SBE","searchres ");

                    // Reached only when searchItems is non-empty, since otherwise the "all"
                    // segment uses type tiles.
                    final ApplianceResponse.Appliance appliance = searchItems.get(position);
                    ((PDFViewHolder) holder).ibDelete.setVisibility(View.GONE);
                    ((PDFViewHolder) holder).title.setText(appliance.getName());
                    ((PDFViewHolder) holder).clickTarget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String pdf = ((MainActivity) getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                            showPdf(pdf, "appliance_" + appliance.getPdfId() + ".pdf", false, appliance.getPdfId());
                        }
                    });
                    ((PDFViewHolder) holder).clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            final String pdf = ((MainActivity) getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                            showPdf(pdf, "appliance_" + appliance.getPdfId() + ".pdf", true, appliance.getPdfId());
                            return true;
                        }
                    });                }else {
                    Log.d("SBE","kFaves ");

                    // The favourites branch is the only one with a visible delete button.
                    final ApplianceResponse.Appliance appliance = faves.get(position);
                    ((PDFViewHolder) holder).ibDelete.setVisibility(View.VISIBLE);
                    ((PDFViewHolder) holder).ibDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The server removal runs off the main thread; the local row is
                            // removed afterwards on the handler thread.
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainActivity) getActivity()).getConnectionHelper().removeFromFaves(appliance.getPdfId());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isAdded()) {
                                                return;
                                            }
                                            // The row is found again by lookup instead of the
                                            // bound position, because the list may have shifted or
                                            // been refreshed since binding; -1 means it is already
                                            // gone, and nothing is removed.
                                            int currentPos = faves.indexOf(appliance);
                                            if (currentPos >= 0) {
                                                faves.remove(currentPos);
                                                notifyItemRemoved(currentPos);
                                            }
                                        }
                                    });
                                }
                            });
                            t.start();
                        }
                    });
                    ((PDFViewHolder) holder).title.setText(appliance.getName());
                    ((PDFViewHolder) holder).clickTarget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String pdf = ((MainActivity) getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                            showPdf(pdf, "appliance_" + appliance.getPdfId() + ".pdf", false, appliance.getPdfId());
                        }
                    });
                    ((PDFViewHolder) holder).clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            final String pdf = ((MainActivity) getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                            showPdf(pdf, "appliance_" + appliance.getPdfId() + ".pdf", true, appliance.getPdfId());
                            return true;
                        }
                    });
                }
            } else {
                Log.d("SBE","else ");

                // Type tiles read from items by position; this branch runs only when searchItems
                // is empty.
                final ApplianceTypeResponse.ApplianceType item = items.get(position);
                ((ViewHolder) holder).title.setText(item.getName());
                ((ViewHolder) holder).title.setFocusable (true);
                ((ViewHolder) holder).clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every path that opens the brand screen passes the type id and name.
                        Bundle bundle = new Bundle();
                        bundle.putInt("_typeId", item.getId());
                        bundle.putString("_title", item.getName());



                        // Picker modes attach a SelectAppliance holding the type name and id under
                        // two keys; scanner and video-filter modes also pass their own flag on.
                        if (isFromKnowledge  || isFromCustomer) {

                            SelectAppliance selectAppliance = new SelectAppliance();
                            selectAppliance.setType(item.getName());
                            selectAppliance.setCategoryID(String.valueOf(item.getId()));
                            bundle.putSerializable("_appliance",selectAppliance);
                            bundle.putSerializable("_selectappliance",selectAppliance);
                        }else if (isFromScanner) {
                            SelectAppliance selectAppliance = new SelectAppliance();
                            selectAppliance.setType(item.getName());
                            selectAppliance.setCategoryID(String.valueOf(item.getId()));
                            bundle.putSerializable("_appliance",selectAppliance);
                            bundle.putSerializable("_selectappliance",selectAppliance);
                            bundle.putBoolean("_fromScanner", isFromScanner);


                        }
                        else if(isFromVideoFilter)
                        {
                            SelectAppliance selectAppliance = new SelectAppliance();
                            selectAppliance.setType(item.getName());
                            selectAppliance.setCategoryID(String.valueOf(item.getId()));
                            bundle.putSerializable("_appliance",selectAppliance);
                            bundle.putSerializable("_selectappliance",selectAppliance);
                            bundle.putBoolean("_fromVideoFilter", isFromVideoFilter);

                        }else if (isFromFilter && filter != null) {
                            // Filter mode writes the choice back instead of opening brands. When
                            // the type changes, the make and model are cleared; with filter.typeID
                            // "5", tapping type 7 resets them, while tapping type 5 keeps them.
                            // With a null filter this branch is skipped and the brand screen
                            // opens.
                            boolean isSameType = String.valueOf(item.getId()).equals(filter.typeID);
                            filter.typeID  = String.valueOf(item.getId());
                            filter.applianceType  = item.getName();

                            if (!isSameType) {
                                filter.makeID  =null;
                                filter.applianceMake  = null;
                                filter.modelID = null;
                                filter.applianceModel = null;
                            }

                            FaultFinderFragment.PostFilter.save(filter, getActivity());
                            getActivity().onBackPressed();

                            return;
                        }

                        ApplianceBrandFragment brandFragment = new ApplianceBrandFragment();
                        brandFragment.setArguments(bundle);
                        launchFragment(brandFragment);
                    }
                });
                ((ViewHolder)holder).clickTarget.setFocusable (true);

                // The placeholder is used both while the image loads and when loading fails, and
                // the image cross-fades in once it is loaded.
                RequestBuilder<Drawable> glide = Glide.with(getActivity())
                        .load(item.getImage())
                        .placeholder(R.drawable.image_placeholder);
                glide = glide.error(R.drawable.image_placeholder);
                glide.transition(DrawableTransitionOptions.withCrossFade())
                        .into(((ViewHolder) holder).image);
            }

        }

        @Override
        public int getItemCount() {
            // In the "all" segment any search result hides the type list; with 4 results and 20
            // types the count is 4.
            if (selectedSeg == kRecents) {
                return recents.size();
            } else if (selectedSeg == kFavourites) {
                return faves.size();
            } else {
                if (searchItems.size() > 0) {
                    return searchItems.size();
                }
                return items.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Follows the same choice as getItemCount, so the "all" segment reports kSearchResults
            // while searchItems has entries and kAllAppliances otherwise.
            if (selectedSeg == kRecents) {
                return kRecents;
            } else if (selectedSeg == kFavourites) {
                return kFavourites;
            } else {
                if (searchItems.size() > 0) {
                    return kSearchResults;
                }
                return kAllAppliances;
            }
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;

            public SquareImageView image;
            public TextView title;

            public ViewHolder(View view) {
                super(view);

                // The whole tile is the click target.
                clickTarget = view;
                image = view.findViewById(R.id.sivImage);
                title = view.findViewById(R.id.tvTitle);
            }
        }


        public class PDFViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public ImageButton ibDelete;

            public PDFViewHolder(View view) {
                super(view);

                title = view.findViewById(R.id.tvTitle);
                // Only the inner click area is clickable, which keeps taps on the delete button
                // separate from opening the PDF.
                clickTarget = view.findViewById(R.id.llClickTarget);
                ibDelete = view.findViewById(R.id.ibDelete);
            }
        }

        private void showPdf(final String pdf, final String fileName, boolean forceDownload, final int pdfId) {

            // Forwards to the fragment's handleDownload; the adapter keeps no download state of
            // its own.
            handleDownload(pdf, fileName, forceDownload, pdfId);
        }
    }
    private void launchFragment(Fragment fragment) {
        // In a layout with a sub-content pane, the next screen replaces the child container and
        // can be popped from the child back stack. commitAllowingStateLoss lets the commit go
        // through even after state has been saved. Otherwise the activity navigates.
        if (showingSubContent) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.flSubcontent, fragment);
            transaction.addToBackStack("_MainFragment");
            transaction.commitAllowingStateLoss();
        } else {
            ((MainActivity) getActivity()).navigate(fragment, "_MainFragment");
        }
    }

    private void getAppliances(final int typeId, final int brandId,final String keyword, final int page) {
        flLoading.setVisibility(View.VISIBLE);
        // Marks a search as in flight so onQueryTextChange does not start another. It is cleared
        // once the result is handled, but stays set if the fragment was detached by then.
        isSearching = true;
        String finalKeyword = keyword;
        // A null keyword becomes "", so the request and the database query always receive a
        // string.
        if (finalKeyword == null) {
            finalKeyword = "";
        }

        Log.d("ApplianceBrandFrag","getAppliances keyword = "+finalKeyword);

        final String finalKeyword1 = finalKeyword;
        Log.d("AppliancesBrandFrag","getAppliances brandId = "+String.valueOf(brandId));
        Log.d("AppliancesBrandFrag","getApplinaces typeId = "+String.valueOf(typeId));

        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the background thread with the given page and the flag true.
                    final ApplianceResponse response = ((MainActivity) getActivity()).getConnectionHelper().getAppliances(typeId, brandId, finalKeyword1, page,true);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Returns before resetting the overlay or isSearching if the fragment
                            // is no longer attached.
                            if (!isAdded()) return;
                            flLoading.setVisibility(View.GONE);
                            isSearching = false;

                            // A null response changes nothing in the list; only the overlay and
                            // search flag are reset.
                            if (response != null) {

                                // Non-null data replaces the results; an empty result also shows
                                // the no-match toast, and the list then falls back to the type
                                // tiles.
                                if (response.getData() != null) {
                                    searchItems.removeAll(searchItems);
                                    searchItems.addAll( response.getData());
                                    if( searchItems.size() == 0 ) showNoMatchesMsg();
                                    adapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    // Null data empties the results, which also brings back the
                                    // type list.
                                    searchItems.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                isSearching = false;
                            }
                        }
                    });
                }
            });
            t.start();
        } else {

            // Offline path: the keyword is searched in the local database on the calling thread,
            // with the same type and brand ids.
            ArrayList<ApplianceResponse.Appliance> localResults =  ((MainActivity) getActivity()).getDatabase().getAppliances(typeId, brandId, finalKeyword1);
            searchItems.removeAll(searchItems);
            searchItems.addAll(localResults);
            if( searchItems.size() == 0 ) showNoMatchesMsg();
            adapter.notifyDataSetChanged();
            flLoading.setVisibility(View.GONE);
            isSearching = false;
        }
    }

    private void showNoMatchesMsg()
    {
        // Shown briefly; the caller has already emptied searchItems, so the type list reappears.
        Toast.makeText(getActivity(), "No matching manuals found in our database yet, sorry!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getInstabugName() {
        // Returns this class's fully qualified name as a fixed string rather than one computed
        // from getClass().
        return "biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment";
    }
}
