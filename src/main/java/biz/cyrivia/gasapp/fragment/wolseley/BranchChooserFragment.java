/*
 * Lets the user choose a default branch in one of two modes set by the arguments. In list mode,
 * onResume fetches every branch on a worker thread, stores them in the database, and setupList
 * sorts them by distance and filters them by the search term into items for the adapter. In stock
 * mode, branches are read once from the database into allBranches and filtered, and their stock is
 * requested ten at a time; each page is appended to branchesWithStock and totalStockResponse, and
 * scrolling to the end asks for the next page. Both fetches share the networkInFlight flag and the
 * Handler, which brings each result back to the main thread before any view or field is touched.
 * Tapping a row sends the branch code to the server and, on success, moves basket items to the new
 * branch, saves the choice and closes the screen.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.wolseley.BranchStockResponse;
import biz.cyrivia.gasapp.json.wolseley.BranchesResponse;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.LocationUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

public class BranchChooserFragment extends Fragment implements InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "_branchChooserFragment";
    /**
     * Keys in the default SharedPreferences, written together by setBranch when the server accepts
     * a new branch.
     */
    public static final String PREF_DEFAULT_BRANCH_CODE = "_defaultBranchCode";
    public static final String PREF_DEFAULT_BRANCH_NAME = "_defaultBranchName";

    private static final String ARG_SHOW_STOCK = "_showStock";
    private static final String ARG_PRODUCT_CODE = "_productCode";

    /**
     * The only view type that BranchItem reports; the adapter gives any other type a loading row.
     */
    private static final int TYPE_BRANCH_ITEM = 1;

    private FrameLayout blocker;
    private NestedScrollView svContent;
    private RecyclerView rvItems;
    private Toolbar tbToolbar;
    private EditText etSearch;
    private Button btCancel;
    private WolseleyBranchesAdapter adapter;
    private ArrayList<ListItem> items;

    private boolean showStock;
    private String productCode;
    private String searchTerm;

    private int columnCount = 1;

    private Handler handler;

    private BranchesResponse branchesResponse;
    /**
     * branches is what setupList displays: the server list in list mode, or every stock page
     * loaded so far in stock mode. allBranches caches the database list after the first stock
     * fetch.
     */
    private Branch[] branches, allBranches;
    /**
     * Grows by one page per successful stock response; its size becomes the start index of the
     * next page.
     */
    private ArrayList<Branch> branchesWithStock = new ArrayList<>();
    /**
     * Set on the main thread when a fetch starts and cleared in the posted result, so at most one
     * branch or stock request runs at a time.
     */
    private boolean networkInFlight = false;
    private int branchStartPos = 0;
    /**
     * Stock entries from every page accumulate here; setupList matches them to branches by branch
     * code.
     */
    private ArrayList<BranchStockResponse.BranchStockData> totalStockResponse = new ArrayList<BranchStockResponse.BranchStockData>();

    private LocationManager locationManager;
    private Location currentLocation;
    private LinearLayoutManager layoutManager;

    /**
     * The values go into the arguments Bundle so they survive recreation of the fragment;
     * onCreateView reads them back.
     */
    public static BranchChooserFragment newInstance(boolean showStock, String productCode) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_STOCK, showStock);
        args.putString(ARG_PRODUCT_CODE, productCode);
        BranchChooserFragment fragment = new BranchChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BranchChooserFragment() {
        // Mandatory empty constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_choose_branch, container, false);

        rvItems = rootView.findViewById(R.id.rv_items);
        blocker = rootView.findViewById(R.id.flLoading);
        svContent = rootView.findViewById(R.id.sv_content);
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        etSearch = rootView.findViewById(R.id.et_search);
        btCancel = rootView.findViewById(R.id.bt_cancel);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        handler = new Handler();

        // The list is kept when only the view is rebuilt, for example on return from the back
        // stack, because the fragment instance and its fields survive.
        if (items == null) {
            items = new ArrayList<>();
        }

        // Without arguments, showStock stays false and productCode stays null, which gives list
        // mode.
        if (getArguments() != null) {
            showStock = getArguments().getBoolean(ARG_SHOW_STOCK);
            productCode = getArguments().getString(ARG_PRODUCT_CODE);
        }

        // The watcher only records the text; filtering runs when Enter or Back is pressed or when
        // the field loses focus.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    searchTerm = String.valueOf(s);
                } else {
                    searchTerm = null;
                }

            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // && binds tighter than ||, so this matches Enter on key down, or any Back key
                // event whether down or up.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)
                        || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    blocker.setVisibility(View.VISIBLE);
                    // clearFocus can also fire the focus listener below, which runs the same
                    // refresh; a second fetchBranchStock call returns at once while
                    // networkInFlight is set.
                    etSearch.clearFocus();
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(etSearch.getWindowToken(),0);
                    // In stock mode paging restarts at the first branch that matches the new term;
                    // in list mode the branches already loaded are filtered again in memory.
                    if (showStock) {
                        branchStartPos = 0;
                        branchesWithStock.clear();
                        fetchBranchStock();
                    } else {
                        setupList();
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    blocker.setVisibility(View.VISIBLE);
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(etSearch.getWindowToken(),0);
                    if (showStock) {
                        branchStartPos = 0;
                        branchesWithStock.clear();
                        fetchBranchStock();
                    } else {
                        setupList();
                    }
                }
            }
        });

        // Cancel calls setupList in both modes, so in stock mode it shows only the pages already
        // loaded rather than requesting a fresh first page.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTerm = null;
                etSearch.setText("");
                blocker.setVisibility(View.VISIBLE);
                setupList();
            }
        });

        adapter = new BranchChooserFragment.WolseleyBranchesAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // Paging reacts to scrolls of the outer scroll view, and positions are read from the
        // RecyclerView's layout manager.
        if (showStock) {
            svContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (!networkInFlight) {
                        // Example: with 10 items, the first visible at index 3 and 7 on screen, 3
                        // + 7 ≥ 10, so the next page is requested. Loading goes on until
                        // branchesWithStock holds as many branches as allBranches.
                        if (!networkInFlight && (visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0) {
                            if (branchesWithStock.size() < allBranches.length) {
                                Log.i("POST-SCROLL", "Getting branches...");
                                // End of the list reached, load the next page
                                fetchBranchStock();
                            }
                        }
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The location is refreshed before every fetch, so setupList computes distances from the
        // latest known fix.
        updateLocation();

        if (showStock) {
            fetchBranchStock();
        } else {
            fetchBranches();
        }
    }

    private void fetchBranchStock() {
        // Each call returns at once while a request is still running.
        if (networkInFlight) return;
        blocker.setVisibility(View.VISIBLE);
        networkInFlight = true;
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread and reads searchTerm and allBranches there.
                final ArrayList<Branch> branchesThatMatchSearch = getBranchesThatMatchSearch(activity);

                // Fetch the next 10 branches' stock
                final ArrayList<String> branchCodes = new ArrayList<String>();
                final ArrayList<Branch> pageBranches = new ArrayList<Branch>();
                int startPos = branchStartPos;
                // Example: with branchStartPos 20 and 25 matching branches, indices 20 to 24 are
                // taken, a page of five; a start beyond the end gives an empty page.
                for (int i=startPos; i<startPos+10; i++) {
                    if (i < branchesThatMatchSearch.size()) {
                        pageBranches.add(branchesThatMatchSearch.get(i));
                        branchCodes.add(branchesThatMatchSearch.get(i).getBranchCode());
                    }
                }

                final BranchStockResponse stockResponse = activity.getConnectionHelper().fetchBranchStock(branchCodes, productCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips every update if the fragment was detached while the request ran.
                        if (!isAdded()) return;
                        if (stockResponse != null) {
                            if (stockResponse.isSuccess()) {
                                branchesWithStock.addAll(pageBranches);
                                // The next page starts right after every branch loaded so far;
                                // after a search reset the count starts again from 0.
                                branchStartPos = branchesWithStock.size();
                                // Rebuilt from all loaded pages, so setupList sorts and shows
                                // everything fetched so far, not only the newest page.
                                branches = branchesWithStock.toArray(new Branch[]{});
                                for (BranchStockResponse.BranchStockData sr : stockResponse.getData()) {
                                    totalStockResponse.add(sr);
                                }
                                // setupList hides the blocker itself; the two failure paths below
                                // hide it directly.
                                setupList();
                            } else {
                                blocker.setVisibility(View.GONE);
                                Log.e(BACKSTACK_TAG, "Fetch branch stock response error: " + stockResponse.getError());
                            }
                        } else {
                            blocker.setVisibility(View.GONE);
                            Log.e(BACKSTACK_TAG, "Fetch branch stock response was null");
                        }
                        networkInFlight = false;
                    }
                });
            }
        }).start();
    }

    private void fetchBranches() {
        if (networkInFlight) return;
        blocker.setVisibility(View.VISIBLE);
        networkInFlight = true;
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request blocks the worker thread; only the posted Runnable touches views.
                branchesResponse = activity.getConnectionHelper().fetchWolseleyBranches();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        // The blocker is hidden before the result is checked, so it also clears
                        // when the request fails.
                        blocker.setVisibility(View.GONE);
                        if (branchesResponse != null) {
                            if (branchesResponse.isSuccess()) {
                                branches = branchesResponse.getData();
                                // A successful response with no data still reaches setupList,
                                // which then shows an empty list.
                                if (branches != null) {
                                    ((MainActivity) getActivity()).getDatabase().replaceWolseleyBranches(branches);
                                } else {
                                    Log.e(BACKSTACK_TAG, "Branch list is null");
                                }
                                setupList();
                            } else {
                                Log.e(BACKSTACK_TAG, "Fetch branches response error: " + branchesResponse.getError());
                            }
                        } else {
                            Log.e(BACKSTACK_TAG, "Fetch branches response was null");
                        }
                        networkInFlight = false;
                    }
                });
            }
        }).start();
    }

    /**
     * Rebuilds items from branches and notifies the adapter; with no branches the list is emptied.
     * When a location is known, each branch gets a distance and the array is sorted in place,
     * nearest first, so that order persists for later calls.
     */
    private void setupList() {
        blocker.setVisibility(View.GONE);
        items.clear();
        if (branches == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (currentLocation != null) {
            for (Branch branch : branches) {
                branch.setDistanceFromCurrentLocation(LocationUtil.getDistanceFromLatitudeLongitude(
                        (float) currentLocation.getLatitude(),
                        (float) currentLocation.getLongitude(),
                        (float) branch.getLatitude(),
                        (float) branch.getLongitude()
                ));
            }
            Arrays.sort(branches, new Comparator<Branch>() {
                @Override
                public int compare(Branch o1, Branch o2) {
                    return Float.compare(o1.getDistanceFromCurrentLocation(), o2.getDistanceFromCurrentLocation());
                }
            });
        }
        for (Branch branch : branches) {
            // A null or empty term means no filtering.
            if (searchTerm == null || searchTerm.isEmpty()) {
                if (showStock) {
                    if (totalStockResponse != null) {
                        // The first stock entry with the same branch code is used; in stock mode a
                        // branch with no matching entry gets no row.
                        for (BranchStockResponse.BranchStockData sr : totalStockResponse) {
                            if (branch.getBranchCode().equals(sr.getBranchCode())) {
                                items.add(new BranchItem(branch, sr.getStock()));
                                break;
                            }
                        }
                    } else {
                        items.add(new BranchItem(branch));
                    }
                } else {
                    items.add(new BranchItem(branch));
                }
            } else {
                if (containsSearchTerm(branch)) {
                    if (showStock) {
                        if (totalStockResponse != null) {
                            for (BranchStockResponse.BranchStockData sr : totalStockResponse) {
                                if (branch.getBranchCode().equals(sr.getBranchCode())) {
                                    items.add(new BranchItem(branch, sr.getStock()));
                                    break;
                                }
                            }
                        } else {
                            items.add(new BranchItem(branch));
                        }
                    } else {
                        items.add(new BranchItem(branch));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads every stored branch once (passing -1 as it stands) and caches them in allBranches. It
     * then returns those whose names contain the search term, or all of them in stored order when
     * the term is null or empty.
     */
    private ArrayList<Branch> getBranchesThatMatchSearch(MainActivity activity) {
        ArrayList<Branch> matchingBranches = new ArrayList<>();
        if (allBranches == null) {
            allBranches = activity.getDatabase().getWolseleyBranches(-1);
        }
        for (Branch branch : allBranches) {
            if (searchTerm != null && !searchTerm.isEmpty()) {
                if (containsSearchTerm(branch)) {
                    matchingBranches.add(branch);
                }
            } else {
                matchingBranches.add(branch);
            }
        }
        return matchingBranches;
    }

    private boolean containsSearchTerm(Branch branch) {
        // Case-insensitive substring match using the default locale; the term "park" matches a
        // branch named "Parkside".
        boolean out = branch.getBranchName().toLowerCase().contains(searchTerm.toLowerCase());
        // Logs each comparison at debug level.
        Log.d("BRANCH_CHOOSER", "branch name: " + branch.getBranchName() + " :: Search term: " + searchTerm.toLowerCase() + " :: out: " + out);
        return out;
    }

    /**
     * Reads a location only when the "_locationMasterSwitch" preference is true (it defaults to
     * false) and fine location permission is granted. Otherwise currentLocation keeps its earlier
     * value, which starts as null and leaves the list unsorted.
     */
    private void updateLocation() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean shouldUpdateLocation = sharedPreferences.getBoolean("_locationMasterSwitch", false);
        if (shouldUpdateLocation) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The LocationManager is looked up once and reused on later calls.
                if (locationManager == null) {
                    locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null) {
                        Log.e(BACKSTACK_TAG, "Location Manager was NULL.");
                        return;
                    }
                }
                // Uses the last known fix through LocationUtil.
                currentLocation = LocationUtil.getLastKnownLocation(locationManager);
            }
        }
    }

    /**
     * Sends the new default branch to the server on a worker thread. On success it moves basket
     * items from the old branch to the new one, saves the code and name, and shows a dialog that
     * closes the screen when dismissed. The blocker stays up until the response arrives.
     */
    private void setBranch(final String branchCode, final String branchName) {
        blocker.setVisibility(View.VISIBLE);
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = activity.getConnectionHelper().setDefaultBranch(branchCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        blocker.setVisibility(View.GONE);
                        if (response != null) {
                            if (response.isSuccess()) {
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                                ((MainActivity) getActivity()).getDatabase().updateBasketItemsBranch(sharedPreferences.getString(PREF_DEFAULT_BRANCH_CODE, ""), branchCode);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background.
                                sharedPreferences.edit()
                                        .putString(PREF_DEFAULT_BRANCH_CODE, branchCode)
                                        .putString(PREF_DEFAULT_BRANCH_NAME, branchName)
                                        .apply();

                                ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(getActivity());
                                ExplodingAlertDialog dialog = builder.setTitle(getString(R.string.generic_success))
                                        .setMessage("Default branch successfully set")
                                        .setPositive(getString(R.string.trial_dialog_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setOnDismissListener(new ExplodingAlertDialog.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                ((MainActivity) getActivity()).onBackPressed(false);
                                            }
                                        }).build();
                                dialog.show(getChildFragmentManager(), "DEFAULT_BRANCH_SUCCESS");
                            } else {
                                Log.e(BACKSTACK_TAG, "Set default branch response error: " + response.getError());
                            }
                        } else {
                            Log.e(BACKSTACK_TAG, "Set default branch response was null");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A row in the list. Built without a quantity, stockQuantity stays 0, which stock mode shows
     * as "Out of stock".
     */
    private static class BranchItem extends ListItem {
        Branch branch;
        int stockQuantity;

        BranchItem(Branch branch) {
            this.branch = branch;
        }

        BranchItem(Branch branch, int stockQuantity) {
            this.branch = branch;
            this.stockQuantity = stockQuantity;
        }

        @Override
        public int getItemType() {
            return TYPE_BRANCH_ITEM;
        }
    }

    /**
     * Reads the fragment's items list directly, so it has to be notified after every change to
     * that list; setupList does this at the end.
     */
    private class WolseleyBranchesAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_BRANCH_ITEM:
                    return new BranchViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_branch_item, parent, false));
            }
            // Any view type other than TYPE_BRANCH_ITEM gets a loading row; setupList adds only
            // branch items.
            return new LoadingHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListItem item = items.get(position);

            if (item.getItemType() == TYPE_BRANCH_ITEM) {
                final BranchItem branchItem = (BranchItem) item;
                BranchChooserFragment.WolseleyBranchesAdapter.BranchViewHolder branchHolder = (BranchChooserFragment.WolseleyBranchesAdapter.BranchViewHolder) holder;
                branchHolder.tvTitle.setText(branchItem.branch.getBranchName());
                String subtitle = " ";
                // "%.1f" gives one decimal place, so 2.345 shows as "2.3 miles"; the decimal mark
                // follows the default locale. In list mode, distance appears only when a location
                // is known.
                if (!showStock && currentLocation != null) {
                    subtitle = String.format("%.1f", branchItem.branch.getDistanceFromCurrentLocation()) + " miles";
                } else if (showStock) {
                    // Stock mode always shows the stored distance, even when no location was
                    // found. Example: a quantity of 4 gives "4 in stock" followed by the distance
                    // on a new line, and 0 or less gives "Out of stock".
                    subtitle = "Out of stock\n" + String.format("%.1f", branchItem.branch.getDistanceFromCurrentLocation()) + " miles";
                    if (branchItem.stockQuantity > 0) {
                        subtitle = branchItem.stockQuantity + " in stock\n" + String.format("%.1f", branchItem.branch.getDistanceFromCurrentLocation()) + " miles";
                    }
                }
                branchHolder.tvSubtitle.setText(subtitle);
                // A new listener is set on every bind, so a recycled row picks the branch it now
                // shows.
                branchHolder.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setBranch(branchItem.branch.getBranchCode(), branchItem.branch.getBranchName());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        public class BranchViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvTitle, tvSubtitle;
            ConstraintLayout clRoot;

            public BranchViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
                clRoot = itemView.findViewById(R.id.cl_root);
            }
        }

        public class LoadingHolder extends RecyclerView.ViewHolder {

            public LoadingHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public String getInstabugName() {
        // A literal copy of the fully qualified class name, used as the tracked screen name.
        return "biz.cyrivia.gasapp.fragment.wolseley.BranchChooserFragment";
    }
}
