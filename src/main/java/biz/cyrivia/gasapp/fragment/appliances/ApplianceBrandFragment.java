/*
 * Lists appliance brands for one appliance type and lets the user open a brand, search models, or
 * open a model's PDF manual. When online, each load runs on a plain background thread and posts
 * its result back through a Handler. The result is written to the activity's database and then
 * copied into the shared items list. When offline, or when a brand keyword is given, the database
 * is read directly on the calling thread. BrandAdapter draws each entry as a brand row or an
 * appliance row according to its item type, and a tap either updates a fault-finder filter, saves
 * a selected appliance, opens ApplianceFragment, or starts a PDF download through handleDownload.
 * Progress-dialog state is kept in fields so that onResume can rebuild the dialog that onPause
 * removed.
 */
package biz.cyrivia.gasapp.fragment.appliances;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.helper.PDFHelper;
import biz.cyrivia.gasapp.json.appliances.ApplianceBrandResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;

/**
 * Implementing InstabugSpannableFragment obliges the class to provide getInstabugName, which is at
 * the bottom of the class.
 */
public class ApplianceBrandFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Used as the back-stack tag both when opening ApplianceFragment and when PDFHelper.showPDF
     * opens a manual, so both kinds of entry share this tag.
     */
    public static final String BACKSTACK_TAG = "_applianceBrands";

    public static final String ARG_TYPE_ID    = "_typeId";
    public static final String ARG_TITLE      = "_title";
    public static final String ARG_APPLIANCE  = "_appliance";
    public static final String ARG_SELECT_APPLIANCE  = "_selectappliance";
    /**
     * The key string is "_filer" exactly as written; both the caller and this class must use this
     * constant rather than retyping the literal.
     */
    public static final String ARG_FILTER        = "_filer";
    public static final String ARG_FROM_SCANNER  = "_fromScanner";

    /**
     * Stays true between handleDownload and a matching onSuccess or onError, even after onPause
     * has dropped the ProgressDialog object; onResume uses it to decide whether to recreate the
     * dialog.
     */
    private boolean isDialogShowing = false;
    private String  dialogMessage   = null;
    /**
     * A value of -1 means no progress has been reported yet, so a dialog recreated in onResume
     * stays indeterminate.
     */
    private int     dialogProgress  = -1;
    /**
     * Path of the most recent download request; progress and success callbacks for any other path
     * are ignored, so an older download cannot drive the current dialog.
     */
    private String  lastPDFRequested = "";
    /**
     * Time in milliseconds of the last progress redraw, used to throttle updates to at most one
     * every 50 ms.
     */
    private long    lastProgressUpdate = 0;

    /**
     * Stays -1 unless the arguments supply a type id or a filter's typeID.
     */
    private int     typeId    = -1;
    private String  title     = null;
    /**
     * Carries the chosen make and brand id forward into ApplianceFragment; its type is also read
     * when building a VideoFilter.
     */
    private SelectAppliance appliance;
    /**
     * When set, tapping an appliance row fills this object and stores it in preferences instead of
     * opening a manual.
     */
    private SelectAppliance selectAppliance;
    /**
     * Both paging fields are set from each online brand response; the page number passed to the
     * loaders comes from the callers, not from these fields.
     */
    private int nextPage = 0;
    private boolean shouldGetNextPage = true;
    /**
     * Set by setupSearchText; a free user's searches go through getAppliancesNoGC instead of
     * getAppliances.
     */
    private boolean isFreeUser = false;
    private FaultFinderFragment.PostFilter filter = null;
    private FaultFinderFragment.VideoFilter videoFilter = null;

    /**
     * Backing list for BrandAdapter, holding brand rows or appliance rows. Every load replaces its
     * contents and must then notify the adapter on the main thread.
     */
    private ArrayList<Listitem> items = new ArrayList<>();
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private FrameLayout flLoading;
    private FrameLayout flNonMemberMessage;
    private FrameLayout flApplianceSponsor;
    private ProgressDialog progressDialog;

    private BrandAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Set by the download callback's setCall and cleared in onPause; nothing shown here cancels
     * it.
     */
    private Call networkCall;
    /**
     * The Handler is bound to the looper of the thread that creates the fragment, and the worker
     * threads post all view and list changes through it.
     */
    private Handler handler = new Handler();
    private boolean fromScanner = false;
    private boolean isFromVideoFilter = false;

    private TextView tvSearchWarningMessage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_appliance_brands, container, false);

        toolbar = v.findViewById(R.id.tbToolbar);
        recyclerView = v.findViewById(R.id.rvItems);

        flLoading = v.findViewById(R.id.flLoading);
        // The loading overlay is made transparent, so the list underneath stays visible while a
        // request runs.
        flLoading.setBackgroundColor(Color.TRANSPARENT);

        flApplianceSponsor = v.findViewById(R.id.flApplianceSponsor);
        flNonMemberMessage = v.findViewById(R.id.flNonMembersMessage);
        tvSearchWarningMessage = v.findViewById(R.id.tvSearchWarningMessage);

        if (getArguments() != null) {
            typeId  = getArguments().getInt(ARG_TYPE_ID, typeId);
            title   = getArguments().getString(ARG_TITLE, title);
            appliance = (SelectAppliance) getArguments().getSerializable(ARG_APPLIANCE);
            selectAppliance = (SelectAppliance) getArguments().getSerializable(ARG_SELECT_APPLIANCE);
            filter = (FaultFinderFragment.PostFilter) getArguments().getSerializable(ARG_FILTER);
            // A filter overrides the type id and title taken from the plain arguments.
            // Integer.parseInt throws NumberFormatException if typeID is not numeric, and fails
            // the same way if it is null.
            if(filter != null){
                typeId = Integer.parseInt(filter.typeID);
                title = filter.applianceType;
            }
            fromScanner = getArguments().getBoolean(ARG_FROM_SCANNER);
            // This flag is read with the literal key "_fromVideoFilter"; there is no constant for
            // it.
            isFromVideoFilter = getArguments().getBoolean("_fromVideoFilter");
        }

        toolbar.setTitle(title);

        // When the fragment sits inside a parent fragment the back arrow is removed; otherwise the
        // arrow delegates to the activity's back handling.
        if(getParentFragment() != null) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);

        adapter = new BrandAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        // Order matters: setupMenu reads filter and isFromVideoFilter, which the arguments block
        // above has just set.
        setupMenu();
        setupSearchText();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog was dismissed and set to null in onPause but a download may still be running,
        // so a fresh dialog is shown. If progress was already known, it switches straight to
        // determinate mode at that percentage.
        if (isDialogShowing && progressDialog == null) {
            showProgressDialog();
            if (dialogProgress >= 0) {
                progressDialog.setIndeterminate(false);
                progressDialog.setProgress(dialogProgress);
                progressDialog.setMax(100);
            }
        }

        // Brands are loaded only when the list is empty. On return from the back stack the
        // previous list, including any search results, stays as it was.
        if (items.size() == 0) {
            getApplianceBrands(typeId, null, 0);
        }
        // Runs again on every resume, because membership or connectivity may have changed while
        // the fragment was paused.
        setupSearchText();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is dismissed while paused, but isDialogShowing keeps its value, so onResume
        // can tell a download was in flight. networkCall is cleared only in this branch.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = null;
            networkCall = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the dialog title, the progress percentage and the visibility flag under these
        // three keys.
        outState.putString ("dialogMessage",  dialogMessage);
        outState.putInt    ("dialogProgress", dialogProgress);
        outState.putBoolean("isDialogShown",  isDialogShowing);
    }

    private void setupSearchText(){

        // The checks run in a fixed order: a free user sees the members message even when offline,
        // and the no-internet message shows only for signed-in members. When neither applies, the
        // banner is hidden.
        if(AuthenticationManager.isFreeUser(getActivity())){
            flNonMemberMessage.setVisibility(View.VISIBLE);
            isFreeUser = true;
            tvSearchWarningMessage.setText(getString(R.string.manuals_non_members_message));

        } else if(!ConnectionHelper.isNetworkAvailable(getActivity())){

            flNonMemberMessage.setVisibility(View.VISIBLE);
            isFreeUser = false;
            tvSearchWarningMessage.setText(getString(R.string.manuals_no_internet));

        } else {

            flNonMemberMessage.setVisibility(View.GONE);
            isFreeUser = false;

        }

    }

    private void setupMenu() {

        toolbar.inflateMenu(R.menu.menu_basic_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        if (searchView != null) {
            // In video-filter mode the search box is hidden, so only brand taps are possible.
            if (isFromVideoFilter) searchView.setVisibility(View.GONE);

            // With a fault-finder filter, the search looks up models only; otherwise the hint also
            // invites a GC number.
            if(filter != null){
                searchView.setQueryHint("Enter Model");
            } else {
                searchView.setQueryHint("Type GC number or model");
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting an empty query restores the full brand list for the type.
                    if (query.equals("")) {
                        getApplianceBrands(typeId, null,0);
                    } else {
                        // Free users and filter mode call getAppliancesNoGC, which passes false as
                        // the last argument to ConnectionHelper.getAppliances. Everyone else calls
                        // getAppliances, which passes true. Both searches use brandId -1 and start
                        // at page 0.
                        if(isFreeUser || filter != null){
                            getAppliancesNoGC(typeId, -1, query,0);
                        } else {
                            getAppliances(typeId, -1, query,0);
                        }
                    }
                    // Returning false leaves SearchView to run its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }

            });

            // Closing the search box reloads the brand list, so search results do not remain on
            // screen.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    getApplianceBrands(typeId, null,0);
                    return false;
                }
            });
        }
    }

    /**
     * Loads brands for typeId into items. A non-null keyword or a missing network reads the local
     * database synchronously. Otherwise a named worker thread calls the server, passing 1 as the
     * last argument in video-filter mode and 0 otherwise.
     */
    private void getApplianceBrands(final int typeId, final String keyword, final int page) {
        flLoading.setVisibility(View.VISIBLE);
        if (keyword != null || !ConnectionHelper.isNetworkAvailable(getActivity())) {
            ArrayList<ApplianceBrandResponse.ApplianceBrand> brands = ((MainActivity) getActivity()).getDatabase().getApplianceBrands(typeId, keyword);
            items.clear();
            for (ApplianceBrandResponse.ApplianceBrand brand : brands) items.add(new BrandItem(brand));
            // An empty local result raises a toast but still refreshes the adapter, so the list is
            // cleared on screen.
            if (items.size() == 0) showNoMatchesMsg();
            adapter.notifyDataSetChanged();
            flLoading.setVisibility(View.GONE);

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    final ApplianceBrandResponse response = ((MainActivity)getActivity()).getConnectionHelper().getApplianceBrands(typeId, keyword, page,isFromVideoFilter ? 1 : 0);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran; touching
                            // views or getActivity() after that point would fail, so the posted
                            // work stops here.
                            if(!isAdded()) return;

                            flLoading.setVisibility(View.GONE);

                            // A null response only hides the loading overlay, and the list keeps
                            // its previous contents.
                            if (response != null) {
                                items.clear();
                                nextPage = response.getNextPage();
                                // Paging continues only while the last response reported a
                                // positive count.
                                shouldGetNextPage = response.getCount() > 0;

                                ((MainActivity) getActivity()).getDatabase().updateApplianceBrands(typeId, response.getData());
                                if (page != 0) {
                                    int start = items.size();
                                    for (ApplianceBrandResponse.ApplianceBrand brand : response.getData()) items.add(new BrandItem(brand));
                                    if (items != null && items.size() > 0) {
                                        adapter.notifyItemRangeInserted(start, response.getCount());
                                    }
                                } else {
                                    // Page 0 replaces the list. Null data is treated as an empty
                                    // page, which clears the list and shows the no-matches toast.
                                    items.clear();
                                    if (response.getData() != null) {
                                        for (ApplianceBrandResponse.ApplianceBrand brand : response.getData())
                                            items.add(new BrandItem(brand));
                                    }
                                    if (items.size() == 0) showNoMatchesMsg();
                                    adapter.notifyDataSetChanged();

                                }

                            }
                        }
                    });

                }
            }, "_APPLIANCEBRAND_THREAD").start();
        }
    }

    /**
     * Searches appliances by keyword within typeId and brandId, where -1 is passed from search.
     * When online it calls the server with a last argument of false; when offline it reads the
     * same type, brand and keyword from the database. A null keyword becomes "", so both paths
     * receive a non-null string.
     */
    private void getAppliancesNoGC(final int typeId, final int brandId, String keyword, final int page) {
        flLoading.setVisibility(View.VISIBLE);

        final String finalKeyword = keyword == null ? "" : keyword;
        Log.d("ApplianceBrandFrag", "getAppliancesNoGc typeId = " + String.valueOf(typeId));
        Log.d("ApplianceBrandFrag", "getAppliancesNoGc brandId = " + String.valueOf(brandId));
        Log.d("ApplianceBrandFrag", "getAppliancesNoGc keyword = " + finalKeyword);

        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    final ApplianceResponse response = ((MainActivity)getActivity()).getConnectionHelper().getAppliances(typeId, brandId, finalKeyword, page,false);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isAdded()) return;

                            flLoading.setVisibility(View.GONE);

                            if (response != null) {
                                // A response with null data clears the list without the no-matches
                                // toast. A null response leaves the list unchanged.
                                if(response.getData()!=null){
                                    int start = items.size();
                                    ((MainActivity) getActivity()).getDatabase().updateAppliances(typeId, brandId, response.getData());
                                    if (page > 0) {
                                        for (ApplianceResponse.Appliance appliance : response.getData()) items.add(new ApplianceItem(appliance));
                                        if (items.size() > 0) {
                                            adapter.notifyItemRangeChanged(start, response.getData().size());
                                        }
                                    } else {
                                        // Page 0 replaces the current list, which may hold brand
                                        // rows, with appliance rows only.
                                        items.clear();
                                        for (ApplianceResponse.Appliance appliance : response.getData()) items.add(new ApplianceItem(appliance));
                                        if (items.size() == 0) showNoMatchesMsg();
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    items.clear();
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }
                    });

                }
            }).start();

        } else {
            Log.d("getAppliancesBrand", "No internet connection");
            // Offline search runs on the calling thread, and an empty result shows the same
            // no-matches toast as the online path.
            ArrayList<ApplianceResponse.Appliance> appliances = ((MainActivity) getActivity()).getDatabase().getAppliances(typeId, brandId, finalKeyword);
            items.clear();
            for (ApplianceResponse.Appliance appliance : appliances) items.add(new ApplianceItem(appliance));
            if (items.size() == 0) showNoMatchesMsg();
            adapter.notifyDataSetChanged();
            flLoading.setVisibility(View.GONE);

        }
    }

    /**
     * Same flow as getAppliancesNoGC, including the database cache and offline fallback; the only
     * difference in the request is that true is passed as the last argument to
     * ConnectionHelper.getAppliances.
     */
    private void getAppliances(final int typeId, final int brandId, String keyword, final int page) {
        flLoading.setVisibility(View.VISIBLE);
        final String finalKeyword = keyword == null ? "" : keyword;

        Log.d("ApplianceBrandFrag", "getAppliances keyword = "+finalKeyword);
        Log.d("AppliancesBrandFrag", "getAppliances brandId = " + String.valueOf(brandId));
        Log.d("AppliancesBrandFrag", "getApplinaces typeId = " + String.valueOf(typeId));

        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    final ApplianceResponse response = ((MainActivity)getActivity()).getConnectionHelper().getAppliances(typeId, brandId, finalKeyword, page,true);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isAdded()) return;

                            flLoading.setVisibility(View.GONE);

                            if (response != null) {
                                if(response.getData()!=null){
                                    int start = items.size();
                                    ((MainActivity) getActivity()).getDatabase().updateAppliances(typeId, brandId, response.getData());
                                    if (page > 0) {
                                        for (ApplianceResponse.Appliance appliance : response.getData()) items.add(new ApplianceItem(appliance));
                                        if (items.size() > 0) {
                                            adapter.notifyItemRangeChanged(start, response.getData().size());
                                        }
                                    } else {
                                        items.clear();
                                        for (ApplianceResponse.Appliance appliance : response.getData()) items.add(new ApplianceItem(appliance));
                                        if (items.size() == 0) showNoMatchesMsg();
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    items.clear();
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }
                    });

                }
            }).start();

        } else {
            ArrayList<ApplianceResponse.Appliance> appliances = ((MainActivity) getActivity()).getDatabase().getAppliances(typeId, brandId, finalKeyword);
            items.clear();
            for (ApplianceResponse.Appliance appliance : appliances) items.add(new ApplianceItem(appliance));
            if (items.size() == 0) showNoMatchesMsg();
            adapter.notifyDataSetChanged();
            flLoading.setVisibility(View.GONE);

        }
    }

    private void showNoMatchesMsg() {
        // Shared by the brand and appliance loaders whenever a page-0 or offline result is empty.
        Toast.makeText(getActivity(), "No matching manuals found in our database yet, sorry!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts a PDF download and shows its progress. The dialog is shown and the state fields are
     * set before the callbacks are built, so lastPDFRequested already holds this path when the
     * first callback arrives. PDFHelper.handleDownload then receives both callbacks, and force is
     * passed through unchanged.
     */
    private void handleDownload(final String pdfPath, final String filename, final boolean force, final int pdfID) {
        dialogMessage = "Downloading...";
        showProgressDialog();
        isDialogShowing = true;

        lastPDFRequested = pdfPath;

        ConnectionHelper.DownloadCallback downloadCallback = new ConnectionHelper.DownloadCallback() {
            @Override
            public void onProgress(final long downloadedBytes, final long contentLength, final String pdfPath) {
                if (!isAdded()) return;

                // Redraws happen only while the dialog is visible, the path matches the latest
                // request, and more than 50 ms have passed. For example, after an update at 1000
                // ms the next one is allowed only after 1050 ms.
                if (progressDialog != null && progressDialog.isShowing() && lastPDFRequested.equals(pdfPath) && lastProgressUpdate + 50 < System.currentTimeMillis()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Computed in float. For example, 512000 of 1024000 bytes gives
                                // 0.5 × 100 = 50. A contentLength of 0 with some bytes downloaded
                                // gives Infinity, which the int cast turns into Integer.MAX_VALUE.
                                dialogProgress = (int) (((float) downloadedBytes / contentLength) * 100);
                                // The first real progress value switches the dialog from its
                                // indeterminate start to a 0–100 bar.
                                if (progressDialog.isIndeterminate()) {
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setMax(100);
                                }
                                progressDialog.setProgress(dialogProgress);
                                lastProgressUpdate = System.currentTimeMillis();
                            } catch (Exception e) {}
                        }
                    });
                }

            }

            @Override
            public void onError(int statusCode, String message) {
                // A null message is replaced with fixed text before the isAdded check, and the
                // status code is appended when shown.
                if (message == null) message = "Unknow error " + String.valueOf(10943);
                if (!isAdded()) return;

                Snackbar snackbar = Snackbar.make(recyclerView, message + " (" + statusCode + ")", Snackbar.LENGTH_LONG);
                snackbar.setTextColor(Color.WHITE);
                snackbar.show();

                // The cached file is the PDF cache directory string followed directly by the
                // filename. If the file exists it is deleted; otherwise the error is only logged.
                File file = new File(PDFHelper.getPDFCacheDir((MainActivity) getActivity()) + filename);

                if (file.exists()) {
                    file.delete();
                } else {
                    Log.e("DOWNLOAD", "Error: " + message + " (" + statusCode + ")");
                }
            }

            @Override
            public void setCall(Call networkCall) {
                ApplianceBrandFragment.this.networkCall = networkCall;
            }

        };


        PDFHelper.OnDownloadListener onDownloadListener = new PDFHelper.OnDownloadListener() {

            @Override
            public void onSuccess(final String path, final String file) {
                // If the fragment is detached or the dialog was dropped in onPause, the PDF is not
                // opened. Clearing isDialogShowing for the latest request keeps onResume from
                // showing a dialog for a finished download.
                if (!isAdded() || progressDialog == null) {
                    if (lastPDFRequested.equals(file)) isDialogShowing = false;
                    return;
                }
                if (!progressDialog.isShowing()) return;
                // The file argument is compared with the requested path, so a late result from an
                // earlier request is ignored.
                if (!lastPDFRequested.equals(file)) return;

                try {
                    progressDialog.dismiss();
                    isDialogShowing = false;

                    // The manual opens under this fragment's back-stack tag, together with the PDF
                    // id.
                    PDFHelper.showPDF((MainActivity) getActivity(), path, BACKSTACK_TAG, pdfID);

                } catch (Exception e) {
                    e.printStackTrace();


                    e.printStackTrace();
                    // Any failure while dismissing the dialog or opening the PDF is shown in a
                    // snackbar with the prefix E106.
                    Snackbar snackbar = Snackbar.make(recyclerView, "E106:"+e.getLocalizedMessage() , Snackbar.LENGTH_LONG);
                    snackbar.setTextColor(Color.WHITE);
                    snackbar.show();

                }
            }

            @Override
            public void onError(String error) {
                Log.e("ERROR", "Error: " + error);

                try {
                    // The flag is cleared first, so it is reset even if dismiss throws. If onPause
                    // already nulled progressDialog, the dismiss raises an exception that is
                    // caught and shown as E109.
                    isDialogShowing = false;
                    progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                    e.printStackTrace();
                    Snackbar snackbar = Snackbar.make(recyclerView, "E109:"+e.getLocalizedMessage() , Snackbar.LENGTH_LONG);
                    snackbar.setTextColor(Color.WHITE);
                    snackbar.show();

                }
            }

        };

        PDFHelper.handleDownload((MainActivity) getActivity(), pdfPath, filename, downloadCallback, onDownloadListener, force);

    }

    /**
     * Each call builds a new dialog and overwrites the previous reference. The bar starts
     * indeterminate until real progress arrives, and the dialog cannot be cancelled, so it stays
     * until onSuccess, onError or onPause dismisses it.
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
     * Row model for BrandAdapter. The value from getItemType is also used as the RecyclerView view
     * type.
     */
    public abstract class Listitem {

        /**
         * These two values are the only view types onCreateViewHolder can inflate.
         */
        public static final int TYPE_BRAND      = 1;
        public static final int TYPE_APPLIANCE  = 2;

        public abstract int getItemType();

    }

    private class BrandItem extends Listitem {

        private ApplianceBrandResponse.ApplianceBrand brand;

        public BrandItem(ApplianceBrandResponse.ApplianceBrand brand) {
            this.brand = brand;
        }

        public ApplianceBrandResponse.ApplianceBrand getBrand() {
            return brand;
        }

        @Override
        public int getItemType() {
            return TYPE_BRAND;
        }


    }

    /**
     * Holds the title and the tappable area of a brand row; click listeners are attached in
     * onBindViewHolder.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public View clickTarget;

        public BrandViewHolder(View itemView) {
            super(itemView);

            clickTarget = itemView.findViewById(R.id.llClickTarget);
            title = itemView.findViewById(R.id.tvTitle);

        }

    }


    private class ApplianceItem extends Listitem {

        private ApplianceResponse.Appliance appliance;

        public ApplianceItem(ApplianceResponse.Appliance appliance) {
            this.appliance = appliance;
        }

        public ApplianceResponse.Appliance getAppliance() {
            return appliance;
        }

        @Override
        public int getItemType() {
            return TYPE_APPLIANCE;
        }

    }

    /**
     * The constructor sets the image and delete button to hidden and shows the indicator, and
     * onBindViewHolder repeats this on every bind because holders are recycled.
     */
    public class ApplianceViewHolder extends RecyclerView.ViewHolder {

        public TextView           title;
        public View               clickTarget;
        public SquareImageView    sivImage;
        public AppCompatImageButton       ibDelete;
        public AppCompatImageView         ivIndicator;

        public ApplianceViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            clickTarget   =                itemView.findViewById(R.id.llClickTarget);
            sivImage      = itemView.findViewById(R.id.sivImage);
            ibDelete      = itemView.findViewById(R.id.ibDelete);
            ivIndicator   = itemView.findViewById(R.id.ivIndicator);

            sivImage.setVisibility(View.GONE);
            ibDelete.setVisibility(View.INVISIBLE);
            // The delete button is disabled as well as made invisible, so it cannot receive taps.
            ibDelete.setEnabled(false);

            ivIndicator.setVisibility(View.VISIBLE);

        }

    }

    private class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every entry added to items in this class is a BrandItem or an ApplianceItem, so only
            // these two view types reach this method and the null return is not hit by them.
            if (viewType == Listitem.TYPE_BRAND) {
                View view = getLayoutInflater().inflate(R.layout.listitem_appliance_brand, parent, false);
                return new BrandViewHolder(view);

            } else if (viewType == Listitem.TYPE_APPLIANCE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_appliance_item, parent, false);
                return new ApplianceViewHolder(view);

            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The same position is read again below and cast according to its type, so the item
            // type and the holder class must match.
            int itemType = items.get(position).getItemType();
            if (itemType == Listitem.TYPE_BRAND) {
                final BrandViewHolder viewHolder = (BrandViewHolder) holder;

                final ApplianceBrandResponse.ApplianceBrand brand = ((BrandItem) items.get(position)).getBrand();

                viewHolder.title.setText(brand.getName());
                viewHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In filter mode, choosing a make stores it in the filter and goes back.
                        // The model is kept only if the make did not change: with makeID "12",
                        // tapping brand 12 keeps the model, while tapping brand 15 clears it.
                        if(filter != null){
                            boolean isSameMake = String.valueOf(brand.getId()).equals(filter.makeID);
                            filter.makeID = String.valueOf(brand.getId());
                            filter.applianceMake = brand.getName();
                            if(!isSameMake){
                                filter.modelID = null;
                                filter.applianceModel = null;
                            }

                            FaultFinderFragment.PostFilter.save(filter, getActivity());
                            getActivity().onBackPressed();

                        } else if (isFromVideoFilter){
                            videoFilter = new FaultFinderFragment.VideoFilter();
                            videoFilter.typeID = String.valueOf(typeId);
                            videoFilter.applianceType = appliance.getType();
                            videoFilter.makeID = String.valueOf(brand.getId());
                            videoFilter.applianceMake = brand.getName();

                            FaultFinderFragment.VideoFilter.save(videoFilter, getActivity());
                            ((MainActivity) getActivity()).popBackStack("_knowledgePostFragment");

                        } else {
                            // By default it opens ApplianceFragment for this type and brand. The
                            // shared appliance object is updated in place with the brand's name
                            // and id before being passed on, and fromScanner is forwarded.
                            Bundle args = new Bundle();
                            args.putInt(ARG_TYPE_ID, typeId);
                            args.putInt("_brandId", brand.getId());
                            args.putString(ARG_TITLE, brand.getName());
                            if (appliance != null) {
                                appliance.setMake(brand.getName());
                                appliance.setBrandID(String.valueOf(brand.getId()));
                                args.putSerializable(ARG_APPLIANCE, appliance);
                            }
                            args.putBoolean(ARG_FROM_SCANNER, fromScanner);

                            ApplianceFragment applianceFragment = new ApplianceFragment();
                            applianceFragment.setArguments(args);

                            ((MainActivity) getActivity()).navigate(applianceFragment, BACKSTACK_TAG);
                        }


                    }
                });

            } else if (itemType == Listitem.TYPE_APPLIANCE) {
                final ApplianceViewHolder viewHolder = (ApplianceViewHolder) holder;
                ApplianceItem item = (ApplianceItem) items.get(position);

                // Recycled holders are reset on every bind, so a row never shows state left over
                // from an earlier item.
                viewHolder.sivImage.setVisibility(View.GONE);
                viewHolder.ibDelete.setVisibility(View.INVISIBLE);
                viewHolder.ibDelete.setEnabled(false);
                viewHolder.ivIndicator.setVisibility(View.VISIBLE);

                final ApplianceResponse.Appliance appliance = item.getAppliance();

                viewHolder.title.setText(appliance.getName());
                viewHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Filter mode stores the chosen model's id and name, saves the filter, and
                        // goes back.
                        if(filter != null){
                            filter.modelID = String.valueOf(appliance.getId());
                            filter.applianceModel = appliance.getName();

                            FaultFinderFragment.PostFilter.save(filter, getActivity());
                            getActivity().onBackPressed();
                        } else if(selectAppliance != null){
                            selectAppliance.setModel(appliance.getName());
                            selectAppliance.setMake(appliance.getMake());
                            selectAppliance.setBrandID(String.valueOf(appliance.getBrandId()));
                            selectAppliance.setApplianceID(String.valueOf(appliance.getId()));

                            MainActivity activty = ((MainActivity) getActivity());
                            Gson gson = new Gson();
                            String json = gson.toJson(selectAppliance);

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activty);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putString("_SelectApplicance", json);
                            prefsEditor.commit();

                            activty.popBackStack("_knowledgeComposePostFragment");


                        } else {
                            // The cached filename comes from the PDF id; for example, pdfId 42
                            // gives "appliance_42.pdf". A plain tap passes force as false.
                            String pdfPath = ((MainActivity) getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                            showPdf(pdfPath, "appliance_" + appliance.getPdfId() + ".pdf", false, appliance.getPdfId());
                        }
                    }
                });
                // A long press downloads the same PDF with force true, and returning true consumes
                // the event.
                viewHolder.clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String pdfPath = ((MainActivity) getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                        showPdf(pdfPath, "appliance_" + appliance.getPdfId() + ".pdf", true, appliance.getPdfId());
                        return true;
                    }
                });
            }
        }
         /**
          * Opens a manual, possibly after a sponsor overlay. The image URL comes from the "GASP"
          * preferences under "appliance_image", and the overlay appears only when that value
          * exists and the user is not premium.
          */
         private void showPdf(final String pdfPath, final String filename, final boolean force, final int pdfID) {
             final MainActivity act = (MainActivity) getActivity();
             Objects.requireNonNull(act);
             String sponsorImage = act.getSharedPreferences("GASP", Context.MODE_PRIVATE).getString("appliance_image", null);
             AppUser user = AuthenticationManager.getUser(act);
             // A missing user counts as premium, so with no signed-in user the download starts at
             // once.
             boolean isPremium = user != null ? user.isPremium() : true;

             if (sponsorImage == null || isPremium) {
                 handleDownload(pdfPath, filename, force, pdfID);
             } else {
                 // Non-premium users see the sponsor image first; dismissing it starts the download
                 flApplianceSponsor.setVisibility(View.VISIBLE);
                 flApplianceSponsor.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         flApplianceSponsor.setVisibility(View.GONE);
                         handleDownload(pdfPath, filename, force, pdfID);
                     }
                 });

                 // The close button starts the same download as a tap on the overlay, so closing
                 // the sponsor does not cancel the request.
                 ImageButton ibClose = flApplianceSponsor.findViewById(R.id.ibClose);
                 ibClose.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         flApplianceSponsor.setVisibility(View.GONE);
                         handleDownload(pdfPath, filename, force, pdfID);
                     }
                 });

                 // Glide loads the sponsor image from the stored preference value into the overlay
                 // while it is visible.
                 ImageView ivSponsor = flApplianceSponsor.findViewById(R.id.ivSponsor);
                 Glide.with(getActivity())
                         .load(sponsorImage)
                         .into(ivSponsor);
             }

         }

        @Override
        public int getItemViewType(int position) {
            // The base class result is ignored; the item's own type decides which holder
            // onCreateViewHolder builds.
            super.getItemViewType(position);
            return items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Returns a fixed, fully qualified class name, so moving or renaming the class leaves this
     * string unchanged.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.appliances.ApplianceBrandFragment";
    }

}
