/*
 * Shows product search results as one RecyclerView list built from a flat list of rows: a branch
 * row, a search-box row, then either a loading row, one row per catalogue result, or a no-results
 * row. performSearch first rebuilds the list with a loading row, then fetches results on a worker
 * thread and posts them back through the Handler made in onCreateView, so onCreateView must run
 * before any search. setupView clears and refills the shared items list each time, and the adapter
 * reads it by position, choosing a view holder from each row's getItemType. Tapping a result opens
 * a category page or product details, and the search row starts a new search in place.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.data.wolseley.CatalogueItem;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.wolseley.CatalogueResponse;
import biz.cyrivia.gasapp.util.ListItem;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class SearchResultsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Key under which newInstance stores the term; onCreateView reads it only while searchTerm is
     * still null.
     */
    public static final String ARG_SEARCH_TERM = "_argSearchTerm";
    public static final String BACKSTACK_TAG = "_searchResultsFragment";

    /**
     * View type codes returned by each row class's getItemType and switched on by the adapter, so
     * each value must stay distinct.
     */
    public static final int TYPE_LOADING = 0;
    public static final int TYPE_CATALOGUE_ITEM = 1;
    public static final int TYPE_SEARCH_ITEM = 2;
    public static final int TYPE_BRANCH_ITEM = 3;
    public static final int TYPE_NO_RESULTS_ITEM = 4;

    /**
     * Created in onCreateView on the main thread; the search worker posts its result through it so
     * list and dialog changes happen on that thread.
     */
    private Handler handler;
    private String searchTerm;

    private Toolbar tbToolbar;
    private RecyclerView rvItems;

    private SearchAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Single list shared with the adapter, which indexes it directly; it is rebuilt only in
     * setupView.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Refreshed on every setupView from the default-branch preference; it is null when no branch
     * is set or the code is not found, and product taps check it.
     */
    private Branch currentBranch;

    /**
     * Puts the term in the argument Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static SearchResultsFragment newInstance(String searchTerm) {
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_TERM, searchTerm);
        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        handler = new Handler();

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        tbToolbar.setTitle("Product Search");
        // Keeps a term set by a later search when the view is recreated on the same instance; e.g.
        // after searching "valve" from the box and coming back from a product page, the search
        // reruns "valve", not the original argument.
        if (searchTerm == null && getArguments() != null) {
            searchTerm = getArguments().getString(ARG_SEARCH_TERM);
        }

        adapter = new SearchAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // Every view creation runs a fresh search; results are not kept between views.
        performSearch(searchTerm);
        return rootView;
    }

    /**
     * Stores the term first so setupView and later view recreation use it, then shows the loading
     * row at once before the network call starts.
     */
    private void performSearch(final String searchTerm) {
        this.searchTerm = searchTerm;
        setupView(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking call made off the main thread; a null response is treated as a failed
                // lookup.
                final CatalogueResponse response = ((MainActivity) getActivity()).getConnectionHelper().searchForProduct(searchTerm);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the fragment was detached meanwhile, since setupView
                        // and showError need its activity and context.
                        if (!isAdded()) return;
                        if (response != null) {
                            setupView(response);
                        } else {
                            showError("There was a problem finding this product, please try again later");
                            Log.e(BACKSTACK_TAG, "Fetch product details response was null");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A null response means still loading, giving rows branch, search, loading. A successful
     * response with a default branch adds result rows; any failure leaves only branch and search
     * rows and shows a dialog.
     */
    private void setupView(final CatalogueResponse response) {
        items.clear();

        // Default branch code comes from shared preferences, with an empty string when unset.
        currentBranch = ((MainActivity) getActivity()).getDatabase().getWolseleyBranch(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("_defaultBranchCode", ""));
        items.add(new BranchItem(currentBranch));

        items.add(new SearchItem(searchTerm));
        if (response != null) {
            if (response.isSuccess()) {
                // Even a successful search shows no results without a default branch; e.g. with
                // the preference empty the list is just branch and search rows plus the error
                // dialog.
                String branchCode = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("_defaultBranchCode", "");
                if (branchCode != null && !branchCode.isEmpty()) {
                    setupUi(response.getData());
                } else {
                    showError("Please select a default branch before selecting a product");
                }
            } else {
                showError(response.getError());
                Log.e(BACKSTACK_TAG, "Fetch product details response error: " + response.getError());
            }
        } else {
            items.add(new LoadingItem());
        }
        // Whole list was replaced, so a full refresh is used rather than per-item notifications.
        adapter.notifyDataSetChanged();
    }

    /**
     * Error dialog shown through the child fragment manager with the fixed tag "_ERROR_DIALOG".
     */
    private void showError(String message) {
        ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.generic_error)).setMessage(message);

        ExplodingAlertDialog dialog = builder.build();
        dialog.show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    /**
     * Adds a single no-results row for an empty array, otherwise one row per item in the order the
     * response gives.
     */
    private void setupUi(CatalogueItem[] catalogueItems) {
        if (catalogueItems.length == 0) {
            items.add(new NoResultsItem(searchTerm));
        } else {
            for (CatalogueItem catalogueItem : catalogueItems) {
                items.add(new CatalogueListItem(catalogueItem));
            }
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.wolseley.SearchResultsFragment";
    }

    /**
     * Binds the items list; each view type maps to its own layout and holder.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOADING) {
                return new LoadingViewHolder(getLayoutInflater().inflate(R.layout.listitem_loading, parent, false));
            } else if (viewType == TYPE_CATALOGUE_ITEM) {
                return new CatalogueItemViewHolder(getLayoutInflater().inflate(R.layout.listitem_product_item, parent, false));
            } else if (viewType == TYPE_SEARCH_ITEM) {
                return new SearchItemViewHolder(getLayoutInflater().inflate(R.layout.listitem_search_item, parent, false));
            } else if (viewType == TYPE_BRANCH_ITEM) {
                return new BranchViewHolder(getLayoutInflater().inflate(R.layout.listitem_wolseley_home_branch_item, parent, false));
            } else if (viewType == TYPE_NO_RESULTS_ITEM) {
                return new NoResultsViewHolder(getLayoutInflater().inflate(R.layout.listitem_no_results_item, parent, false));
            }
            // Reached only for a code outside the five constants; every row class here returns one
            // of them.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Row and holder casts both follow this type, so a row's getItemType must match the
            // holder created for it.
            int itemType = holder.getItemViewType();
            if (itemType == TYPE_CATALOGUE_ITEM) {
                final CatalogueListItem item = (CatalogueListItem) items.get(position);
                CatalogueItemViewHolder vh = (CatalogueItemViewHolder) holder;
                vh.tvTitle.setText(item.catalogueItem.getTitle());
                vh.tvSubtitle.setText(item.catalogueItem.getProductCode());

                Glide.with(getContext())
                        .load(item.catalogueItem.getImagePath())
                        .placeholder(R.drawable.ic_placeholder_flame)
                        .into(vh.ivImage);

                // Listener is set again on each bind so it captures this position's item.
                vh.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type "CATEGORY" opens a catalogue page by title and id; any other type
                        // is treated as a product, opened by product code only when a default
                        // branch exists.
                        if (item.catalogueItem.getType().equals("CATEGORY")) {
                            ((MainActivity) getActivity()).navigate(CataloguePageFragment.newInstance(item.catalogueItem.getTitle(), item.catalogueItem.getId()), BACKSTACK_TAG);
                        } else {
                            if (currentBranch != null) {
                                ((MainActivity) getActivity()).navigate(CatalogueProductDetailsFragment.newInstance(item.catalogueItem.getProductCode()), BACKSTACK_TAG);
                            } else {
                                showError("Please select a default branch before selecting a product");
                            }
                        }
                    }
                });
            } else if (itemType == TYPE_SEARCH_ITEM) {
                final SearchItem item = (SearchItem) items.get(position);
                final SearchItemViewHolder vh = (SearchItemViewHolder) holder;
                // Pre-fills the box with the term the row was built with.
                if (item.getSearchTerm() != null) {
                    vh.etSearchTerm.setText(item.getSearchTerm());
                }
                vh.searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty box shows an error and no search is started.
                        if (vh.etSearchTerm.getText() == null || vh.etSearchTerm.getText().toString().isEmpty()) {
                            showError("Please enter a product name or description to search");
                            return;
                        }
                        // Runs the search in this fragment; the rebuilt list carries the new term
                        // back into this row.
                        performSearch(vh.etSearchTerm.getText().toString());
                    }
                });
            } else if (itemType == TYPE_BRANCH_ITEM) {
                final BranchItem item = (BranchItem) items.get(position);
                BranchViewHolder vh = (BranchViewHolder) holder;
                vh.tvTitle.setText("Branch");
                // Basket shortcut is wired only when a branch is known; without one the subtitle
                // prompts for a choice.
                if (item.branch != null) {
                    vh.tvSubtitle.setText(item.branch.getBranchName());
                    vh.ivBasket.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) getActivity()).navigate(new WolseleyBasketFragment(), BACKSTACK_TAG);
                        }
                    });
                } else {
                    vh.tvSubtitle.setText("Choose your default branch to begin");
                }
                // Tapping the row opens the branch chooser whether or not a branch is set.
                vh.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).navigate(BranchChooserFragment.newInstance(false, null), BACKSTACK_TAG);
                    }
                });
            } else if (itemType == TYPE_NO_RESULTS_ITEM) {
                NoResultsItem item = (NoResultsItem) items.get(position);
                NoResultsViewHolder vh = (NoResultsViewHolder) holder;
                // Inserts the searched term into the no-results format string.
                vh.tvText.setText(getString(R.string.search_no_results_text, item.searchTerm));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            // Type comes from the row object at this position.
            return items.get(position).getItemType();
        }
    }

    /**
     * Holder for the loading row; it binds no data.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Placeholder row shown while a search is running.
     */
    public static class LoadingItem extends ListItem {

        @Override
        public int getItemType() {
            return TYPE_LOADING;
        }
    }

    /**
     * Wraps one search result for display.
     */
    private static class CatalogueListItem extends ListItem {
        CatalogueItem catalogueItem;

        CatalogueListItem(CatalogueItem catalogueItem) {
            this.catalogueItem = catalogueItem;
        }

        @Override
        public int getItemType() {
            return TYPE_CATALOGUE_ITEM;
        }
    }

    /**
     * Holds the result row's title, code, image and tappable root.
     */
    public class CatalogueItemViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvTitle;
        AppCompatTextView tvSubtitle;
        AppCompatImageView ivImage;
        ConstraintLayout clRoot;

        public CatalogueItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            ivImage = itemView.findViewById(R.id.iv_image);
            clRoot = itemView.findViewById(R.id.cl_root);
        }
    }


    /**
     * Carries the term shown in the search box row.
     */
    private static class SearchItem extends ListItem {

        private String searchTerm;

        public SearchItem(String searchTerm) {
            this.searchTerm = searchTerm;
        }

        public String getSearchTerm() {
            return searchTerm;
        }

        public void setSearchTerm(String searchTerm) {
            this.searchTerm = searchTerm;
        }

        @Override
        public int getItemType() {
            return TYPE_SEARCH_ITEM;
        }
    }

    /**
     * Holds the search box and its button.
     */
    public class SearchItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatEditText etSearchTerm;
        AppCompatButton searchButton;

        public SearchItemViewHolder(View itemView) {
            super(itemView);
            etSearchTerm = itemView.findViewById(R.id.et_search);
            searchButton = itemView.findViewById(R.id.bt_search);
        }
    }

    /**
     * Carries the default branch, which may be null.
     */
    private static class BranchItem extends ListItem {
        Branch branch;

        BranchItem(Branch branch) {
            this.branch = branch;
        }

        @Override
        public int getItemType() {
            return TYPE_BRANCH_ITEM;
        }
    }

    /**
     * Holds the branch row views, including the basket icon.
     */
    public class BranchViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvTitle;
        AppCompatTextView tvSubtitle;
        ImageView ivBasket;
        ConstraintLayout clRoot;

        public BranchViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_branch_title);
            tvSubtitle = itemView.findViewById(R.id.tv_branch_name);
            ivBasket = itemView.findViewById(R.id.iv_basket);
            clRoot = itemView.findViewById(R.id.cl_root);
        }
    }

    /**
     * Carries the term used in the no-results message.
     */
    private static class NoResultsItem extends ListItem {
        String searchTerm;

        NoResultsItem(String searchTerm) {
            this.searchTerm = searchTerm;
        }

        @Override
        public int getItemType() {
            return TYPE_NO_RESULTS_ITEM;
        }
    }

    /**
     * Holds the no-results row's text views.
     */
    public class NoResultsViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvTitle;
        AppCompatTextView tvText;

        public NoResultsViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }
}
