/*
 * Shows the appliances for one type and brand as a grid and lets the user search them or pick one.
 * When online, a worker thread fetches a page from the server, saves it to the local database for
 * offline browsing, and posts it to the main thread through the handler. When offline, the
 * database is read directly. Tapping a row does one of three things: it writes the model into a
 * fault-finder filter, saves a SelectAppliance as JSON and pops back, or downloads and opens the
 * appliance PDF. Download dialog state is kept in fields and the saved bundle so onResume can
 * rebuild the dialog.
 */
package biz.cyrivia.gasapp.fragment.appliances;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import biz.cyrivia.gasapp.dialog.ManualsLockDialog;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.helper.PDFHelper;
import biz.cyrivia.gasapp.json.appliances.ApplianceResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class ApplianceFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * The adapter reads this field directly. Network results clear and refill this same list,
     * while the offline branch replaces the field with the list the database returns.
     */
    private ArrayList<ApplianceResponse.Appliance> items = new ArrayList<>();
    private RecyclerView rvItems;
    private ApplianceAdapter adapter;
    private FrameLayout flLoading,flNonMemberMessage;
    private Toolbar tbToolbar;
    private FrameLayout flApplianceSponsor;
    private GridLayoutManager layoutManager;
    private String title;
    private TextView tvSearchWarningMessage;
    /**
     * When this is non-null and there is no filter, tapping a row fills it in and stores it
     * instead of opening a PDF.
     */
    private SelectAppliance selectAppliance;
    //True: determine if non premium users
    private boolean isFreeUser = false;

    /**
     * These argument keys are read in onCreateView. When a filter is passed under ARG_FILTER, it
     * overrides the type, brand and title.
     */
    public static final String ARG_TYPE_ID = "_typeId";
    public static final String ARG_BRAND_ID = "_brandId";
    public static final String ARG_TITLE = "_title";
    public static final String ARG_FILTER = "_filter";
    public static final String ARG_FROM_SCANNER = "_fromScanner";
    public static final String ARG_APPLIANCE="_appliance";
    /**
     * Passed to PDFHelper.showPDF when a downloaded manual is opened.
     */
    public static final String BACKSTACK_TAG = "_appliances";

    private int typeId;
    private int brandId;
    private boolean fromScanner;

    //Used to restore the Fragment after rotations etc (to prevent duplication)
    private ProgressDialog progressDialog;
    private Handler handler;
    private boolean isDialogShowing = false;
    private String dialogMessage = null;
    /**
     * Download percent from 0 to 100. A value of -1 means no progress has arrived yet, so a
     * rebuilt dialog stays indeterminate.
     */
    private int dialogProgress = -1;
    /**
     * Path of the most recent download. The progress and success callbacks compare their requested
     * path with it, so callbacks from an earlier, overlapping download do not drive the dialog.
     */
    private String lastPDFRequested = "";
    /**
     * Filled in by the download callback's setCall and cleared in onPause.
     */
    private Call networkCall;
    /**
     * Non-null when the screen is opened to pick a model for a fault-finder post. It changes the
     * search hint, the search method and what a tap does.
     */
    private FaultFinderFragment.PostFilter filter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // -- Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_appliance,container,false);
        tbToolbar = v.findViewById(R.id.tbToolbar);
        rvItems = v.findViewById(R.id.rvItems);
        flLoading = v.findViewById(R.id.flLoading);
        // An ARGB value with zero alpha, so the loading overlay has a fully transparent
        // background.
        flLoading.setBackgroundColor(0x00000000);
        flApplianceSponsor=v.findViewById(R.id.flApplianceSponsor);
        flNonMemberMessage = v.findViewById(R.id.flNonMembersMessage);
        tvSearchWarningMessage = v.findViewById(R.id.tvSearchWarningMessage);

        //Setup helper classes
        handler = new Handler();

        //Restore from instance
        if (savedInstanceState != null) {
            // Restores the dialog state written by onSaveInstanceState; onResume uses it to
            // re-show the dialog.
            isDialogShowing = savedInstanceState.getBoolean("isDialogShown", isDialogShowing);
            dialogMessage = savedInstanceState.getString("dialogMessage", null);
            dialogProgress = savedInstanceState.getInt("dialogProgress", dialogProgress);
        }

        if(getArguments()!=null) {
            typeId = getArguments().getInt(ARG_TYPE_ID);
            brandId = getArguments().getInt(ARG_BRAND_ID);
            title = getArguments().getString(ARG_TITLE);
            selectAppliance=(SelectAppliance)getArguments().getSerializable(ARG_APPLIANCE);
            filter = (FaultFinderFragment.PostFilter) getArguments().getSerializable(ARG_FILTER);
            // typeID and makeID are strings parsed as ints, so "12" becomes 12, and a non-numeric
            // value throws NumberFormatException here.
            if(filter!=null){
                typeId = Integer.parseInt(filter.typeID);;
                brandId = Integer.parseInt(filter.makeID);;
                title = filter.applianceMake;
            }
            fromScanner = getArguments().getBoolean(ARG_FROM_SCANNER);
        }
        // If there are no arguments, the title stays null.
        tbToolbar.setTitle(title);

        //Back arrow clicked
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // This must run after the arguments are read, because the query hint and the search method
        // depend on whether filter is set.
        setupMenu();

        //Set up edit text for filtering manuals
        setupSearchText();

        // The column count comes from resources, so it can differ per configuration.
        int spans = getResources().getInteger(R.integer.appliance_column_count);
        adapter = new ApplianceAdapter();
        layoutManager = new GridLayoutManager(getActivity(), spans);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        //Ensure the fragment gets setup and doesn't require setting up again on return from a link
        setRetainInstance(true);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        //If the dialog was already being populated then redo the dialog.
        if(isDialogShowing && progressDialog == null){
            showProgressDialog();
            if(dialogProgress >= 0){
                progressDialog.setIndeterminate(false);
                progressDialog.setProgress(dialogProgress);
                progressDialog.setMax(100);
            }
        }

        // Only the first page is fetched, and only when nothing is loaded yet.
        if(items.size() == 0) {
            getAppliances(typeId, brandId, null, 0);
        }
        //Set up the search text
        setupSearchText();

    }

    @Override
    public void onPause(){
        super.onPause();
        // The dialog is dismissed and dropped while paused; isDialogShowing is kept so onResume
        // can show it again.
        if(progressDialog != null){
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            networkCall = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreateView.
        outState.putString("dialogMessage", dialogMessage);
        outState.putInt("dialogProgress",dialogProgress);
        outState.putBoolean("isDialogShown", isDialogShowing);
    }

    /**
     * There are three cases. A free user sees the non-member message and isFreeUser is set. When
     * offline, only the warning text changes, leaving visibility and isFreeUser as they were.
     * Otherwise the message is hidden and isFreeUser is cleared.
     */
    private void setupSearchText(){
        if(AuthenticationManager.isFreeUser(getActivity())) {
            flNonMemberMessage.setVisibility(View.VISIBLE);
            isFreeUser = true;
            tvSearchWarningMessage.setText(getString(R.string.manuals_non_members_message));
        } else if(!ConnectionHelper.isNetworkAvailable(getActivity())) {
            tvSearchWarningMessage.setText(getString(R.string.manuals_no_internet));
        } else
            {
            flNonMemberMessage.setVisibility(View.GONE);
            isFreeUser = false;
        }
    }

    private void setupMenu(){
        //Set up the search icon
        tbToolbar.inflateMenu(R.menu.menu_basic_search);
        MenuItem searchMenuItem = tbToolbar.getMenu().findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        if(searchView != null) {
            // With a fault-finder filter, only a model can be searched; otherwise the hint offers
            // a GC number too.
            if(filter!=null){
                searchView.setQueryHint("Enter Model");
            }else{
                searchView.setQueryHint("Type GC number or model");
            }
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Members without a filter go through getAppliances, which passes true as the
                    // last server argument. Free users and filter mode use getAppliancesNoGC,
                    // which passes false. Returning false leaves the SearchView's default handling
                    // in place.
                    if(!isFreeUser && filter==null) {
                        getAppliances(typeId, brandId, query, 0);
                    }else {
                        getAppliancesNoGC(typeId, brandId, query, 0);
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
            //Set up listener for when searchview cancel is triggered (X)
            searchView.setOnCloseListener(new SearchView.OnCloseListener(){

                @Override
                public boolean onClose() {
                    // Closing the search reloads page 0 with no keyword.
                    getAppliances(typeId, brandId, null, 0);
                    return false;
                }
            });
        }

    }

    /**
     * A null keyword becomes "". The server request runs on a new thread and its result is applied
     * on the main thread. Page 0 replaces the list; a later page appends. For example, with 20
     * items loaded and 10 returned for page 1, the range starting at 20 with length 10 is
     * notified.
     */
    private void getAppliances(final int typeId, final int brandId, @Nullable final String keyword, final int page){
        flLoading.setVisibility(View.VISIBLE);
        final String finalKeyword = keyword == null ? "" : keyword;
        Log.d("ApplianceFrag","getAppliancesNoGc typeId = "+String.valueOf(typeId));
        Log.d("ApplianceFrag","getAppliancesNoGc brandId = "+String.valueOf(brandId));
        Log.d("ApplianceFrag","getAppliancesNoGc keyword = "+finalKeyword);
        //If connected then get updates from server
        if(ConnectionHelper.isNetworkAvailable(getActivity())) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    //Request the new list of manuals
                    final ApplianceResponse response = ((MainActivity) getActivity()).getConnectionHelper().getAppliances(typeId, brandId, finalKeyword, page,true);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The request may outlive the fragment. Once it is detached, its views
                            // and activity are no longer touched.
                            if (!isAdded()) {
                                return;
                            }
                            //Hide the loading progress icon
                            flLoading.setVisibility(View.GONE);

                            // A null response leaves the list as it is, while a response with null
                            // data clears it.
                            if (response != null) {
                                if (response.getData() != null) {

                                    //Keep the offset for the old number of items
                                    int offset = items.size();

                                    //Update the database so it can be used for offline browsing
                                    ((MainActivity) getActivity()).getDatabase().updateAppliances(typeId,brandId,response.getData());

                                    //This is a load more request
                                    if (page > 0) {

                                        //Add the new data to the list
                                        items.addAll(response.getData());

                                        if (items.size() > 0) {
                                            //Ensure the row is visible to remove the loading icon from the screen
                                            adapter.notifyItemRangeChanged(offset, response.getData().size());
                                        }

                                    } else {
                                        //Clear all the old items
                                        items.clear();
                                        //Add the new data
                                        items.addAll(response.getData());
                                        //Notify adapter of change
                                        adapter.notifyDataSetChanged();
                                        // The no-matches toast shows only for a fresh page-0 query
                                        // that returns nothing.
                                        if(items.size()==0){
                                            showNoMatchesMsg();
                                        }
                                    }

                                } else {
                                    //Clear the recycler view
                                    items.clear();
                                    //Notify adapter of change
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
            thread.start();

        }else{
            //Get a list of manuals from the database
            items =  ((MainActivity)getActivity()).getDatabase().getAppliances(typeId,brandId,finalKeyword);
            adapter.notifyDataSetChanged();
            flLoading.setVisibility(View.GONE);
        }

    }

    /**
     * Works the same way as getAppliances except that false is passed as the last server argument,
     * so list handling changes must be made in both.
     */
    private void getAppliancesNoGC(final int typeId, final int brandId, @Nullable final String keyword, final int page){
        flLoading.setVisibility(View.VISIBLE);
        final String finalKeyword = keyword == null ? "" : keyword;
        Log.d("ApplianceBrandFrag","getAppliancesNoGc typeId = "+String.valueOf(typeId));
        Log.d("ApplianceBrandFrag","getAppliancesNoGc brandId = "+String.valueOf(brandId));
        Log.d("ApplianceBrandFrag","getAppliancesNoGc keyword = "+finalKeyword);
        //If connected then get updates from server
        if(ConnectionHelper.isNetworkAvailable(getActivity())) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    //Request the new list of manuals
                    final ApplianceResponse response = ((MainActivity) getActivity()).getConnectionHelper().getAppliances(typeId, brandId, finalKeyword, page,false);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            //Hide the loading progress icon
                            flLoading.setVisibility(View.GONE);

                            if (response != null) {
                                if (response.getData() != null) {

                                    //Keep the offset for the old number of items
                                    int offset = items.size();

                                    //Update the database so it can be used for offline browsing
                                    ((MainActivity) getActivity()).getDatabase().updateAppliances(typeId,brandId,response.getData());

                                    //This is a load more request
                                    if (page > 0) {

                                        //Add the new data to the list
                                        items.addAll(response.getData());

                                        if (items.size() > 0) {
                                            //Ensure the row is visible to remove the loading icon from the screen
                                            adapter.notifyItemRangeChanged(offset, response.getData().size());
                                        }

                                    } else {
                                        //Clear all the old items
                                        items.clear();
                                        //Add the new data
                                        items.addAll(response.getData());
                                        //Notify adapter of change
                                        adapter.notifyDataSetChanged();
                                        if(items.size()==0){
                                            showNoMatchesMsg();
                                        }
                                    }

                                } else {
                                    //Clear the recycler view
                                    items.clear();
                                    //Notify adapter of change
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
            thread.start();

        }else{
            //Get a list of manuals from the database
            items =  ((MainActivity)getActivity()).getDatabase().getAppliances(typeId,brandId,finalKeyword);
            adapter.notifyDataSetChanged();
            flLoading.setVisibility(View.GONE);
        }

    }

    /**
     * The dialog flag, message and lastPDFRequested are set before the download starts, so the
     * callbacks below can match it. force is passed through to PDFHelper; it is false for a tap
     * and true for a long press.
     */
    private void handleDownload(String pdfPath, String filename, final boolean force, final int pdfID){
        dialogMessage = "Downloading...";
        showProgressDialog();
        isDialogShowing = true;
        lastPDFRequested = pdfPath;
        ConnectionHelper.DownloadCallback updateListener = new ConnectionHelper.DownloadCallback(){
            @Override
            public void onProgress(final long downloaded, final long total, String requested) {
                if(!isAdded()){
                    return;
                }
                // Progress is ignored when the dialog is gone (for example after onPause) or when
                // it belongs to an older request.
                if(progressDialog != null && progressDialog.isShowing() && lastPDFRequested.equals(requested)) {
                    // Updates are throttled: a post happens only when at least 50 ms have passed
                    // since the last applied update. lastProgressUpdate changes only when a post
                    // runs, so several posts can queue before it moves.
                    if (lastProgressUpdate + 50 < System.currentTimeMillis()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //Refresh the download progress dialog
                                    dialogProgress = (int) ((float) downloaded / (float) total * 100f);
                                    // The first real progress value switches the bar from
                                    // indeterminate to a 0 to 100 range.
                                    if (progressDialog.isIndeterminate()) {
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setMax(100);
                                    }
                                    progressDialog.setProgress(dialogProgress);
                                    lastProgressUpdate = System.currentTimeMillis();
                                }catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }
            @Override
            public void onError(int code, String message){
                // A null message is replaced with fixed text so the snackbar still has something
                // to show.
                if(message == null){
                    message = "Unknow error 10943";
                }
                // Nothing is shown or deleted once the fragment is detached.
                if(!isAdded()) {
                    return;
                }
                // The code is appended to the message, so a message "Not found" with code 404
                // reads "Not found (404)".
                Snackbar snackbar = Snackbar.make(rvItems, message + " ("+code+")", Snackbar.LENGTH_LONG);
                snackbar.setTextColor(Color.WHITE);
                snackbar.show();

                //Delete the file if it was a bad download
                File destinationFile = new File(PDFHelper.getPDFCacheDir((MainActivity) getActivity()) + filename);
                if(destinationFile.exists()){
                    destinationFile.delete();
                    return;
                }
                Log.e("DOWNLOAD", "Error: " + message + " ("+code+")");
            }
            @Override
            public void setCall(Call call){
                networkCall = call;
            }
        };

        PDFHelper.OnDownloadListener downloadListener = new PDFHelper.OnDownloadListener() {
            @Override
            public void onSuccess(String path, String requested) {
                // The flag is cleared before the isAdded check so a detached fragment does not
                // re-show the dialog in onResume for a finished download.
                if(lastPDFRequested.equals(requested)){
                    isDialogShowing = false;
                }
                if(!isAdded()){
                    return;
                }
                // The PDF opens only if the dialog is still showing and this is the latest
                // request. After onPause, progressDialog is null, so a download that finishes then
                // is not opened.
                if(progressDialog != null && progressDialog.isShowing() && lastPDFRequested.equals(requested)) {
                    try {
                        //Display the file
                        progressDialog.dismiss();
                        isDialogShowing = false;
                        PDFHelper.showPDF((MainActivity) getActivity(), path,BACKSTACK_TAG,pdfID);
                    }catch (Exception e) {
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(rvItems, "E102:"+e.getLocalizedMessage(), Snackbar.LENGTH_LONG);
                        snackbar.setTextColor(Color.WHITE);
                        snackbar.show();
                    }
                }
            }
            @Override
            public void onError(String message) {
                Log.e("ERROR", "Error: " + message);
                try {
                    // The flag is cleared first so it resets even if dismiss throws. Any such
                    // exception, for example when onPause has already nulled progressDialog, is
                    // reported in a snackbar prefixed E103.
                    isDialogShowing = false;
                    progressDialog.dismiss();
                }catch (Exception e) {
                    e.printStackTrace();
                    Snackbar snackbar = Snackbar.make(rvItems, "E103:"+e.getLocalizedMessage(), Snackbar.LENGTH_LONG);
                    snackbar.setTextColor(Color.WHITE);
                    snackbar.show();
                    e.printStackTrace();
                }
            }
        };

        PDFHelper.handleDownload((MainActivity) getActivity(),pdfPath,filename,updateListener,downloadListener,force);

    }

    /**
     * Time in milliseconds of the last applied progress update, used for the 50 ms throttle.
     */
    private long lastProgressUpdate = 0;

    /**
     * This replaces the field with a new dialog on each call. The dialog starts indeterminate with
     * its title taken from dialogMessage, and it cannot be cancelled, so the user cannot dismiss
     * it while the download runs.
     */
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Shown only after a page-0 load returns an empty list.
     */
    private void showNoMatchesMsg(){
        Toast.makeText(getActivity(),"No matching manuals found in our database yet, sorry!",Toast.LENGTH_SHORT).show();
    }


    /**
     * Reads the outer items field on every call, so replacing that field in the offline branch is
     * still seen after a notify.
     */
    private class ApplianceAdapter extends RecyclerView.Adapter<ApplianceAdapter.ViewHolder>{

        @Override
        public biz.cyrivia.gasapp.fragment.appliances.ApplianceFragment.ApplianceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_appliance_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(biz.cyrivia.gasapp.fragment.appliances.ApplianceFragment.ApplianceAdapter.ViewHolder holder, int position) {
            final ApplianceResponse.Appliance appliance = items.get(position);
            holder.title.setText(appliance.getName());
            holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked in priority order: the filter first, then selectAppliance, then
                    // opening the PDF. In filter mode, the chosen model id and name are saved into
                    // the filter before going back.
                    if(filter != null){
                        filter.modelID = String.valueOf(appliance.getId());
                        filter.applianceModel =appliance.getModel();
                        FaultFinderFragment.PostFilter.save(filter,getActivity());
                        getActivity().onBackPressed();
                    }else if (selectAppliance !=null){
                        selectAppliance.setModel(appliance.getModel());
                        selectAppliance.setApplianceID(String.valueOf(appliance.getId()));
                        selectAppliance.setPdfId(appliance.getPdfId());
                        selectAppliance.setGcId(appliance.getGcId());

                        MainActivity context=(MainActivity)getActivity();
                        String jsonString=new Gson().toJson(selectAppliance);
                        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor=sp.edit();
                        editor.putString("_SelectApplicance",jsonString);
                        editor.commit();

                        //Go back to the Scanner or Select Appliance Fragment
                        if(fromScanner) {
                            context.popBackStack("CameraX-MLKit");
                        }else{
                            context.popBackStack("_knowledgeComposePostFragment");
                        }
                    }else{
                        String pdfPath = ((MainActivity)getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                        // The cache file name is built from the PDF id, so pdfId 42 gives
                        // "appliance_42.pdf".
                        showPdf(pdfPath, "appliance_"+appliance.getPdfId()+".pdf",false,appliance.getPdfId());
                    }
                }
            });
            // A long press always goes to the PDF, whatever the filter or selectAppliance, and
            // passes force as true.
            holder.clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String pdfPath = ((MainActivity)getActivity()).getConnectionHelper().getAppliancePDFPath(appliance.getPdfId());
                    showPdf(pdfPath, "appliance_"+appliance.getPdfId()+".pdf",true,appliance.getPdfId());
                    return true;
                }
            });
        }

        /**
         * A user counts as free only when one is logged in and is not premium; a null user is
         * treated as not free. For a free user, the non-cancellable code dialog starts the
         * download only after a code is accepted.
         */
        private void showPdf(final String pdfPath, final String filename, final boolean force, final int pdfID){
            boolean freeUser = false;
            AppUser user = AuthenticationManager.getUser((MainActivity) getActivity());
            if(user != null){
                freeUser = user.isPremium() ? false : true;
            }
            if(freeUser){

                //Show the get dialog to access the PDF's
                ManualsLockDialog manualsLocksDialog = new ManualsLockDialog();
                manualsLocksDialog.setCancelable(false);
                manualsLocksDialog.setCodeListener(new ManualsLockDialog.OnSuccessfulCodeListener() {
                    @Override
                    public void onSuccessfulCode() {
                        //If the code was accepted start downloading the PDF
                        handleDownload(pdfPath,filename,force,pdfID);
                    }
                });
                manualsLocksDialog.show(getChildFragmentManager(),"GET_CODE_DIALOG");

            }else {
                handleDownload(pdfPath, filename, force,pdfID);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;

            /**
             * The shared row layout is adapted here: the image is hidden, the delete button is
             * made invisible and disabled, and the indicator is shown.
             */
            public ViewHolder(View v) {
                super(v);
                title = v.findViewById(R.id.tvTitle);
                clickTarget = v.findViewById(R.id.llClickTarget);
                //Remove the image from the layout for now
                v.findViewById(R.id.sivImage).setVisibility(View.GONE);
                //Remove the delete option
                v.findViewById(R.id.ibDelete).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.ibDelete).setEnabled(false);
                //Show the indicator
                v.findViewById(R.id.ivIndicator).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getInstabugName() {
        // The fully qualified class name, written as a literal string.
        return "biz.cyrivia.gasapp.fragment.appliances.ApplianceFragment";
    }
}
