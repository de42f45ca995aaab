/*
 * Shows one level of a product catalogue as a scrolling list: a branch card, a heading, then each
 * catalogue entry with dividers between. Each time the screen resumes, or the user pulls to
 * refresh, a background thread fetches the entries for the category id given to newInstance. The
 * result is posted back to the main thread, saved to the activity's database and used to rebuild
 * the flat items list, which the inner adapter reads by position. Tapping an entry of type
 * CATEGORY opens another instance of this screen for that child id. Any other entry opens product
 * details, but only when a default branch is set.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.data.wolseley.CatalogueItem;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.wolseley.CatalogueResponse;
import biz.cyrivia.gasapp.util.ListItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;

public class CataloguePageFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Used both as the log tag and as the back stack name passed to every navigate call from this
     * screen.
     */
    public static final String BACKSTACK_TAG = "_wolseleyCataloguePageFragment";
    private static final String ARG_TITLE = "_title";
    private static final String ARG_CATEGORY_ID = "_categoryId";
    /**
     * Row type codes returned by the item classes below; setupList only ever adds heading, branch,
     * catalogue and divider rows, so the other four codes fall through to the loading row in the
     * adapter.
     */
    private static final int TYPE_LOGO_ITEM = 1;
    private static final int TYPE_HEADING_ITEM = 2;
    private static final int TYPE_TEXT_ITEM = 3;
    private static final int TYPE_BUTTON_ITEM = 4;
    private static final int TYPE_LINK_TEXT_ITEM = 5;
    private static final int TYPE_BRANCH_ITEM = 6;
    private static final int TYPE_CATALOGUE_ITEM = 7;
    private static final int TYPE_DIVIDER_ITEM = 8;

    /**
     * Full-screen loading overlay, made visible when a fetch starts and hidden when its result
     * arrives.
     */
    private FrameLayout blocker;
    private RecyclerView rvItems;
    private SwipeRefreshLayout srfRefresh;
    /**
     * Backing list for the adapter. It is created only when null, so the same instance is reused
     * if the view is recreated, and setupList clears and refills it in place.
     */
    private ArrayList<ListItem> items;
    private WolseleyCatalogueAdapter adapter;
    private LinearLayoutManager layoutManager;

    private int categoryId;
    private String title;

    private Handler handler;

    private Toolbar tbToolbar;

    /**
     * Set by setupList from the stored default branch code; the catalogue row click handler reads
     * it to decide whether product details may open.
     */
    private Branch currentBranch;

    /**
     * Stores the values in the arguments bundle so they survive fragment recreation; onCreateView
     * reads them back from there.
     */
    public static CataloguePageFragment newInstance(String title, int categoryId) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_CATEGORY_ID, categoryId);
        CataloguePageFragment fragment = new CataloguePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_catalogue_page, container, false);
        srfRefresh = rootView.findViewById(R.id.srfRefresh);
        rvItems = rootView.findViewById(R.id.rvItems);
        blocker = rootView.findViewById(R.id.flLoading);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        // Created on the main thread, which is where onCreateView runs, so runnables posted from
        // the fetch thread execute on the UI thread.
        handler = new Handler();

        if (items == null) {
            items = new ArrayList<>();
        }

        // Requires the fragment to have been built through newInstance, since the arguments bundle
        // is read with no null check.
        title = getArguments().getString(ARG_TITLE);
        categoryId = getArguments().getInt(ARG_CATEGORY_ID);

        adapter = new WolseleyCatalogueAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // Pull to refresh reruns the same fetch; the spinner is stopped in the posted result
        // handler.
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchCatalogueItems();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means that coming back from a child screen also refreshes the
        // basket count on the branch card.
        fetchCatalogueItems();
    }

    /**
     * Shows the blocker, performs the blocking network call on a new thread, then hands the
     * response to the main thread for every view and database change.
     */
    private void fetchCatalogueItems() {
        blocker.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CatalogueResponse response = ((MainActivity)getActivity()).getConnectionHelper().fetchWolseleyCatalogue(categoryId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the request ran; returning
                        // here avoids touching its views or activity.
                        if (!isAdded()) return;
                        // Both loading indicators are cleared before the response is examined, so
                        // they go away on success, error and null alike.
                        blocker.setVisibility(View.GONE);
                        srfRefresh.setRefreshing(false);
                        if (response != null) {
                            if (response.isSuccess()) {
                                CatalogueItem[] catalogueItems = response.getData();
                                // The stored catalogue is replaced only when data is present, but
                                // the list is rebuilt either way, so null data still shows the
                                // branch card, the heading and one divider.
                                if (catalogueItems != null) {
                                    ((MainActivity)getActivity()).getDatabase().replaceWolseleyCatalogue(catalogueItems);
                                } else {
                                    Log.e(BACKSTACK_TAG, "Catalogue list is null");
                                }
                                setupList(catalogueItems);
                            } else {
                                // On an error response, or on a null response below, the error is
                                // only logged and the list keeps whatever it showed before.
                                Log.e(BACKSTACK_TAG, "Fetch catalogue response error: " + response.getError());
                            }
                        } else {
                            Log.e(BACKSTACK_TAG, "Fetch catalogue response was null");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the rows in a fixed order: branch card, heading, then a divider before each entry,
     * and a closing divider. For example, 3 entries give 1 + 1 + 3 × 2 + 1 = 9 rows.
     */
    private void setupList(CatalogueItem[] catalogueItems) {
        this.items.clear();
        //Get default branch
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // When this lookup returns null, the branch card prompts the user to choose a branch, and
        // product taps show an error instead of navigating.
        currentBranch = ((MainActivity)getActivity()).getDatabase().getWolseleyBranch(prefs.getString("_defaultBranchCode", ""));

        int basketCount = 0;
        if (currentBranch != null) {
            // Counts the basket entries stored for this branch; with no branch the count stays 0
            // and the badge is hidden.
            basketCount = new ArrayList<>(Arrays.asList(((MainActivity)getActivity()).getDatabase().getBasketItemsForBranch(currentBranch.getBranchCode()))).size();
        }

        this.items.add(new BranchItem(currentBranch, basketCount));
        // A null title falls back to the generic categories heading from resources.
        if (title != null) {
            this.items.add(new HeadingItem(title));
        } else {
            this.items.add(new HeadingItem(getString(R.string.wolseley_categories_title)));
        }
        if (catalogueItems != null) {
            for (CatalogueItem item : catalogueItems) {
                this.items.add(new DividerItem());
                this.items.add(new CatalogueListItem(item));
            }
        }
        this.items.add(new DividerItem());
        // The whole list was rebuilt, so the adapter is told that all of its data changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the message in a dialog hosted by this fragment's child fragment manager under a fixed
     * tag.
     */
    private void showError(String message) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(message)
                .build()
                .show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    @NotNull
    @Override
    public String getInstabugName() {
        // Fixed screen name reported to Instabug performance monitoring.
        return "biz.cyrivia.gasapp.fragment.wolseley.CataloguePageFragment";
    }

    /**
     * Renders the items list. The view type of each position comes from its item's getItemType,
     * and onBindViewHolder casts the item and holder to the matching classes.
     */
    private class WolseleyCatalogueAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The logo, text, button and link types have no layout of their own here, so they,
            // like any unknown code, get the generic loading row.
            switch (viewType) {
                case TYPE_HEADING_ITEM:
                    return new HeadingViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_heading_item, parent, false));
                case TYPE_BRANCH_ITEM:
                    return new BranchViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_wolseley_home_branch_item, parent, false));
                case TYPE_CATALOGUE_ITEM:
                    return new CatalogueItemViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_product_item, parent, false));
                case TYPE_DIVIDER_ITEM:
                    return new DividerViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_form_divider, parent, false));
                case TYPE_LOGO_ITEM:
                case TYPE_TEXT_ITEM:
                case TYPE_BUTTON_ITEM:
                case TYPE_LINK_TEXT_ITEM:
                default:
                    return new LoadingHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ListItem listItem = items.get(position);
            switch (listItem.getItemType()) {
                case TYPE_BRANCH_ITEM:
                    final BranchItem branchItem = (BranchItem)listItem;
                    BranchViewHolder vh = (BranchViewHolder)holder;

                    vh.tvTitle.setText("Branch");
                    // With a branch, the card shows its name and the basket icon opens the basket;
                    // without one it shows a prompt and hides the badge.
                    if (branchItem.branch != null) {
                        vh.tvSubtitle.setText(branchItem.branch.getBranchName());
                        vh.ivBasket.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity)getActivity()).navigate(new WolseleyBasketFragment(), BACKSTACK_TAG);
                            }
                        });

                        // The badge appears only for a positive count; for example, 3 shows "3"
                        // and 0 hides it.
                        if (branchItem.basketTotal > 0) {
                            vh.tvBasketTotal.setVisibility(View.VISIBLE);
                            vh.tvBasketTotal.setText(Integer.toString(branchItem.basketTotal));
                        } else {
                            vh.tvBasketTotal.setVisibility(View.GONE);
                        }
                    } else {
                        vh.tvSubtitle.setText("Choose your default branch to begin");
                        vh.tvBasketTotal.setVisibility(View.GONE);
                    }

                    // Tapping anywhere on the card opens the branch chooser, whether or not a
                    // branch is already set.
                    vh.clRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity)getActivity()).navigate(BranchChooserFragment.newInstance(false, null), BACKSTACK_TAG);
                        }
                    });
                    break;
                case TYPE_HEADING_ITEM:
                    HeadingItem headingItem = (HeadingItem)listItem;
                    ((HeadingViewHolder)holder).tvTitle.setText(headingItem.title);
                    break;
                case TYPE_CATALOGUE_ITEM:
                    final CatalogueListItem catalogueListItem = (CatalogueListItem)listItem;
                    final CatalogueItemViewHolder cHolder = (CatalogueItemViewHolder)holder;

                    cHolder.tvTitle.setText(catalogueListItem.catalogueItem.getTitle());
                    // The subtitle row is hidden when the product code is null or empty, and shown
                    // again otherwise, because holders are reused across rows.
                    if (catalogueListItem.catalogueItem.getProductCode() == null || catalogueListItem.catalogueItem.getProductCode().isEmpty()) {
                        cHolder.tvSubtitle.setVisibility(View.GONE);
                    } else {
                        cHolder.tvSubtitle.setVisibility(View.VISIBLE);
                        cHolder.tvSubtitle.setText(catalogueListItem.catalogueItem.getProductCode());
                    }
                    // A recycled holder may still be running the fade from its previous row;
                    // cancelling it stops that animation from changing the alpha of the new image.
                    if (cHolder.animator != null) {
                        cHolder.animator.cancel();
                    }
                    // The placeholder is used both while loading and on failure; dontAnimate turns
                    // off Glide's own transition so that only the fade below applies.
                    Glide.with(getActivity())
                            .load(catalogueListItem.catalogueItem.getImagePath())
                            .error(R.drawable.image_placeholder)
                            .placeholder(R.drawable.image_placeholder)
                            .dontAnimate()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide go on to show the error drawable.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The flag lives on the list item rather than on the holder,
                                    // so scrolling back to a row does not fade it again. A new
                                    // fetch creates fresh items, though, so rows fade once more
                                    // after a refresh.
                                    if (!catalogueListItem.hasAnimated()) {
                                        cHolder.ivImage.setAlpha(0.0f);
                                        cHolder.animator = cHolder.ivImage.animate();
                                        // Waits 50 ms, then fades the image from fully transparent
                                        // to opaque over 100 ms.
                                        cHolder.animator.setStartDelay(50).setDuration(100).alpha(1f).start();
                                        catalogueListItem.setHasAnimated(true);
                                    }
                                    // Returning false lets Glide still place the drawable into the
                                    // image view itself.
                                    return false;
                                }
                            }).into(cHolder.ivImage);
                    cHolder.clRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Category entries drill down into a new page for the child id and
                            // title; every other type is treated as a product and opened by its
                            // product code.
                            if (catalogueListItem.catalogueItem.getType().equals("CATEGORY")) {
                                ((MainActivity)getActivity()).navigate(CataloguePageFragment.newInstance(catalogueListItem.catalogueItem.getTitle(), catalogueListItem.catalogueItem.getId()), BACKSTACK_TAG);
                            } else {
                                //Check if default branch has been set
                                if (currentBranch != null) {
                                    ((MainActivity)getActivity()).navigate(CatalogueProductDetailsFragment.newInstance(catalogueListItem.catalogueItem.getProductCode()), BACKSTACK_TAG);
                                } else {
                                    // Shown when no default branch was found in setupList.
                                    showError("Please select a default branch before selecting a product");
                                }
                            }
                        }
                    });
                    break;
                case TYPE_DIVIDER_ITEM:
                    //Do nothing
                    break;
                case TYPE_LOGO_ITEM:
                case TYPE_LINK_TEXT_ITEM:
                case TYPE_BUTTON_ITEM:
                case TYPE_TEXT_ITEM:
                default:
                    //Do nothing
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count always reflects the shared items list, so it changes only when setupList
            // rebuilds that list.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Delegates to the item so that onCreateViewHolder and onBindViewHolder switch on the
            // same codes.
            return items.get(position).getItemType();
        }

        /**
         * Holder for the heading row; binds only its title text.
         */
        public class HeadingViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView tvTitle;

            public HeadingViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tv_title);
            }
        }

        /**
         * Placeholder row for item types that have no dedicated layout; nothing is bound to it.
         */
        public class LoadingHolder extends RecyclerView.ViewHolder {
            public LoadingHolder(View view) {
                super(view);
            }
        }

        /**
         * Holder for the branch card, with the title, branch name, basket badge, basket icon and
         * the clickable root.
         */
        public class BranchViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView tvTitle;
            AppCompatTextView tvSubtitle;
            AppCompatTextView tvBasketTotal;
            ImageView ivBasket;
            ConstraintLayout clRoot;

            public BranchViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tv_branch_title);
                tvSubtitle = view.findViewById(R.id.tv_branch_name);
                tvBasketTotal = view.findViewById(R.id.tv_total_badge);
                ivBasket = view.findViewById(R.id.iv_basket);
                clRoot = view.findViewById(R.id.cl_root);
            }
        }

        /**
         * Holder for a catalogue entry row, with its title, product code subtitle, image and the
         * clickable root.
         */
        public class CatalogueItemViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView tvTitle;
            AppCompatTextView tvSubtitle;
            ImageView ivImage;
            ConstraintLayout clRoot;
            /**
             * The last fade started on this holder, kept so that it can be cancelled when the
             * holder is bound to another row.
             */
            ViewPropertyAnimator animator;

            public CatalogueItemViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tv_title);
                tvSubtitle = view.findViewById(R.id.tv_subtitle);
                ivImage = view.findViewById(R.id.iv_image);
                clRoot = view.findViewById(R.id.cl_root);
            }
        }

        /**
         * Holder for divider rows; the layout alone draws the divider.
         */
        public class DividerViewHolder extends RecyclerView.ViewHolder {

            public DividerViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Wraps one fetched entry together with a flag that records whether its image has already
     * faded in.
     */
    private static class CatalogueListItem extends ListItem {
        CatalogueItem catalogueItem;
        private boolean hasAnimated = false;

        CatalogueListItem(CatalogueItem catalogueItem) {
            this.catalogueItem = catalogueItem;
        }

        public CatalogueItem getCatalogueItem() {
            return catalogueItem;
        }

        public void setCatalogueItem(CatalogueItem catalogueItem) {
            this.catalogueItem = catalogueItem;
        }

        public boolean hasAnimated() {
            return hasAnimated;
        }

        public void setHasAnimated(boolean hasAnimated) {
            this.hasAnimated = hasAnimated;
        }

        @Override
        public int getItemType() {
            return TYPE_CATALOGUE_ITEM;
        }
    }

    /**
     * Snapshot of the branch and its basket count taken when the list was built; the branch is
     * null when no default branch was found.
     */
    private static class BranchItem extends ListItem {
        Branch branch;
        int basketTotal;

        BranchItem(Branch branch, int basketTotal) {
            this.branch = branch;
            this.basketTotal = basketTotal;
        }

        @Override
        public int getItemType() {
            return TYPE_BRANCH_ITEM;
        }
    }

    /**
     * Row with no data of its own, placed between catalogue entries.
     */
    public static class DividerItem extends ListItem {

        @Override
        public int getItemType() {
            return TYPE_DIVIDER_ITEM;
        }
    }

    /**
     * Row showing the page title, or the fallback categories title.
     */
    private static class HeadingItem extends ListItem {
        String title;

        HeadingItem(String title) {
            this.title = title;
        }

        @Override
        public int getItemType() {
            return TYPE_HEADING_ITEM;
        }
    }
}
