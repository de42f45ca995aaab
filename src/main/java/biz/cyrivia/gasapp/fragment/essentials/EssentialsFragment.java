/*
 * Shows a paged, pull-to-refresh grid of Essential entries fetched through the hosting
 * MainActivity's connection helper. Tapping an entry either opens its URL in a browser or pushes a
 * new instance of this fragment scoped to that entry's id. getItems appends a loading row, fetches
 * one page on a background thread and posts the result back through the Handler, which swaps the
 * loading row for the new rows. The scroll listener and the refresh gesture both call getItems,
 * and networkInFlight keeps fetches from overlapping. A deep-link item id, read once from default
 * SharedPreferences, is matched against loaded rows after each non-empty page or on resume.
 */
package biz.cyrivia.gasapp.fragment.essentials;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.recruitment.Essential;
import biz.cyrivia.gasapp.decoration.GridSpaceDecoration;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.recruitment.EssentialListResponse;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.security.MessageDigest;
import java.util.ArrayList;

public class EssentialsFragment extends BaseNavFragment {

    /**
     * Bundle keys read in onCreateView and written whenever a child list is opened, so a child
     * gets its entry's id as parentId and its title for the toolbar.
     */
    public static final String ARG_PARENT_ID = "_parentId";
    public static final String ARG_TITLE = "_title";
    /**
     * Back-stack tag passed to MainActivity.navigate for every child list pushed from here.
     */
    public static final String BACKSTACK_TAG = "_essentialsFragment";

    private EssentialAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView rvItems;
    private SwipeRefreshLayout srlRefresh;
    /**
     * Stays -1 when no arguments are given, which marks the top-level list; it is sent with every
     * page request.
     */
    private int parentId = -1;
    private String title = null;
    private ArrayList<EssentialsListItem> items; // Items to show in the list view.
    private int columnCount = 1;
    /**
     * Page number for the next request: reset to 1 by refresh and replaced by the server's
     * getNextPage() after each successful response.
     */
    private int nextPage = 1;
    private Handler handler;
    /**
     * Set when a fetch starts and cleared only in the posted result handler; while set, scrolling
     * and refresh do not start another fetch.
     */
    private boolean networkInFlight = false;
    /**
     * Tells the result handler to clear the whole list, loading row included, instead of removing
     * only the loading row.
     */
    private boolean isRefreshing = false;
    private boolean isFreeUser = false;
    /**
     * Turned off when a page comes back empty, which stops paging until the next refresh turns it
     * on again.
     */
    private boolean shouldFetchMoreData = true;
    /**
     * -1 means no pending deep link; a positive id is matched against loaded entries and then
     * reset.
     */
    private int deeplinItemId = -1;

    /**
     * Fixed page title for every level; child lists show their own title on the toolbar instead.
     */
    @Override
    public String getPageTitle() {
        return "The Vault";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_essentials_list, container, false);
        srlRefresh = view.findViewById(R.id.srfRefresh);
        rvItems = view.findViewById(R.id.rvItems);
        Toolbar mainToolbar = view.findViewById(R.id.tbToolbar);

        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The no-argument Handler binds to the calling thread's Looper, and onCreateView runs on
        // the main thread, so fetch results posted to it update views on the UI thread.
        handler = new Handler();

        // Without arguments the list stays at parentId -1 with no title.
        if (getArguments() != null) {
            parentId = getArguments().getInt(ARG_PARENT_ID, -1);
            title = getArguments().getString(ARG_TITLE, null);
        }

        // The list is only created when absent, so rows survive a recreated view on the same
        // instance and the first-page fetch below is skipped.
        if (items == null) {
            items = new ArrayList<EssentialsListItem>();
        }

        // Only child lists (positive parentId) take a toolbar title from the arguments.
        if (parentId > 0) {
            mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            if (title != null) {
                mainToolbar.setTitle(title);
            }
        }

        // The column count from resources sizes the grid, the spacing decoration and the array the
        // scroll listener fills with first visible positions.
        columnCount = getResources().getInteger(R.integer.essentials_column_count);
        adapter = new EssentialAdapter();
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);


        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        rvItems.addItemDecoration(new GridSpaceDecoration(getResources().getDimension(R.dimen.item_divider), columnCount));

        rvItems.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more check: with 20 rows, 6 attached children and a first visible position
                // of 11, 20 - 6 = 14 <= 11 + 3, so the next page is requested before the user
                // reaches the end.
                int visibleItemCount = rvItems.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int[] firstPositions = new int[columnCount];
                firstPositions = layoutManager.findFirstVisibleItemPositions(firstPositions);
                // Uses the first visible position of the last column.
                int firstVisibleItem = firstPositions[columnCount - 1];
                if (!networkInFlight) {
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + 3) {
                        Log.i("POST-SCROLL", "Getting items...");
                        getItems();
                    }
                }
            }
        });

        // Item id handed over by a deep link; consumed once.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The id is removed from preferences straight away, after it has been copied to the field,
        // so a later creation of this fragment does not act on it again.
        deeplinItemId = preferences.getInt("_argLaunchItemId", -1);
        preferences.edit().remove("_argLaunchItemId").apply();

        // Only an empty list triggers the first-page fetch.
        if (items.size() == 0) {
            getItems();
        }

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a fetch is dropped and only the spinner stops.
                if (networkInFlight) {
                    srlRefresh.setRefreshing(false);
                    return;
                }
                // Restarting at page 1 with paging re-enabled lets the result replace the whole
                // list.
                nextPage = 1;
                isRefreshing = true;
                shouldFetchMoreData = true;
                getItems();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, but deeplinkMoveToItem clears the id after one pass. While the
        // first rows are still loading, their arrival checks it instead.
        if (deeplinItemId > 0 && !networkInFlight) {
            deeplinkMoveToItem();
        }
    }

    /**
     * Fetches nextPage for parentId. If a fetch is already running or paging has stopped, it only
     * stops the refresh spinner.
     */
    private void getItems() {
        if (!networkInFlight && shouldFetchMoreData) {
            networkInFlight = true;
            // The loading row takes index initialPos. In the non-refresh case it is removed again
            // before the new rows are added, so they start at that same index.
            final int initialPos = items.size();
            items.add(new EssentialsListItem(EssentialsListItem.TYPE_LOADING, null));
            adapter.notifyItemInserted(initialPos);
            // The activity is captured on the UI thread before the worker thread starts, and the
            // worker uses only this reference.
            final MainActivity activity = (MainActivity) getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking network call on the worker thread; the response may be null.
                    final EssentialListResponse response = activity.getConnectionHelper().getEssentialsItems(nextPage, parentId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the fragment was detached meanwhile, the result is dropped
                            // without touching views or flags.
                            if (!isAdded()) {
                                return;
                            }

                            // Example: with 10 rows, the loading row sits at 10 and is removed
                            // here; 8 new rows then fill 10..17 and are announced as a range
                            // insert at 10 of 8.
                            if (!isRefreshing) {
                                items.remove(initialPos);
                                adapter.notifyItemRemoved(initialPos);
                            } else {
                                items.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // A null response only removes the loading row; nextPage is unchanged,
                            // so the next scroll asks for the same page again.
                            if (response != null) {
                                if (response.isSuccess() && response.getData() != null) {
                                    nextPage = response.getNextPage();
                                    // An empty page ends paging but keeps the rows already shown.
                                    if (response.getData().size() > 0) {
                                        for (int i = 0; i < response.getData().size(); i++) {
                                            items.add(new EssentialsListItem(EssentialsListItem.TYPE_ITEM, response.getData().get(i)));
                                        }
                                        if (!isRefreshing) {
                                            adapter.notifyItemRangeInserted(initialPos, response.getData().size());
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The deep link is checked after each non-empty page, so
                                        // it can match an entry as soon as that entry's page
                                        // arrives.
                                        if (deeplinItemId > 0) deeplinkMoveToItem();
                                    } else {
                                        shouldFetchMoreData = false;
                                    }
                                } else {
                                    // A failed response is only logged; nextPage is unchanged.
                                    Log.e("RECRUITMENT", response.getError());
                                }

                            }
                            // The flags are reset on every outcome that reaches this point, which
                            // lets the next scroll or refresh fetch again.
                            networkInFlight = false;
                            srlRefresh.setRefreshing(false);
                            isRefreshing = false;
                        }
                    });
                }
            }).start();
        } else {
            srlRefresh.setRefreshing(false);
        }
    }

    /**
     * Scans the loaded entries for deeplinItemId and pushes a child list for each match. The id is
     * then cleared whether or not a match was found, so later pages are not searched for it.
     */
    private void deeplinkMoveToItem() {
        Log.d("DEEPLINK", "Checking for matching id");
        for (EssentialsListItem item : items) {
            if (item.getType() == EssentialsListItem.TYPE_ITEM) {
                Essential essential = item.getItem();
                if (essential.getId() == deeplinItemId) {
                    Log.d("DEEPLINK", "navigating to essential item. ID: " + essential.getId() + " :: title: " + essential.getTitle());
                    Bundle args = new Bundle();
                    args.putInt(ARG_PARENT_ID, essential.getId());
                    args.putString(ARG_TITLE, essential.getTitle());
                    EssentialsFragment fragment = new EssentialsFragment();
                    fragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
                }
            }
        }
        deeplinItemId = -1;
    }

    /**
     * Row wrapper whose type is also the RecyclerView view type; loading rows carry a null item.
     */
    private static class EssentialsListItem {
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_LOADING = 2;
        private int type;
        private Essential item; // Essential item if the type is TYPE_ITEM

        public EssentialsListItem(int type, Essential item) {
            this.type = type;
            this.item = item;
        }

        public int getType() {
            return type;
        }

        public Essential getItem() {
            return item;
        }
    }

    // Adapter for the RecyclerView.
    private class EssentialAdapter extends RecyclerView.Adapter {
        /**
         * Every view type other than TYPE_ITEM gets the loading layout.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == EssentialsListItem.TYPE_ITEM) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_essential_item, parent, false);
                return new ItemHolder(view);
            } else {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new LoadingHolder(view);
            }
        }

        /**
         * Entry rows show either a square thumbnail with a title or a full-width image. Loading
         * rows are marked full-span so the spinner stretches across all columns.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EssentialsListItem item = items.get(position);

            if (item.getType() == EssentialsListItem.TYPE_ITEM) {
                final Essential essential = item.getItem();
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.title.setText(essential.getTitle());
                // Entries with a URL open it through ACTION_VIEW, and any exception from
                // startActivity is only printed. Entries without a URL open a child list with the
                // entry's id as parentId.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (essential.getUrl() != null) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(essential.getUrl()));
                                startActivity(browserIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Bundle args = new Bundle();
                            args.putInt(ARG_PARENT_ID, essential.getId());
                            args.putString(ARG_TITLE, essential.getTitle());
                            EssentialsFragment fragment = new EssentialsFragment();
                            fragment.setArguments(args);
                            ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
                        }
                    }
                });
                // typeId 1 uses the thumbnail layout and any other typeId uses the full image.
                // Each branch clears and hides the other branch's views because holders are
                // recycled between both kinds.
                if (item.getItem().getTypeId() == 1) {
                    itemHolder.fullImage.setImageBitmap(null);
                    itemHolder.image.setVisibility(View.VISIBLE);
                    itemHolder.title.setVisibility(View.VISIBLE);
                    itemHolder.fullImage.setVisibility(View.GONE);

                    if (essential.getThumb() != null) {
                        // A missing thumbnail and a failed load both end on the placeholder
                        // drawable.
                        Glide.with(getActivity()).load(essential.getThumb()).error(R.drawable.image_placeholder).into(itemHolder.image);
                    } else {
                        Glide.with(getActivity()).load(R.drawable.image_placeholder).into(itemHolder.image);
                    }
                } else {
                    itemHolder.image.setImageBitmap(null);
                    itemHolder.image.setVisibility(View.GONE);
                    itemHolder.title.setVisibility(View.GONE);
                    itemHolder.fullImage.setVisibility(View.VISIBLE);

                    if (essential.getImage() != null) {
                        Log.i("FULL-IMAGE", "Image: " + essential.getImage());
                        // Scale the image to the target width, keeping its aspect ratio.
                        Glide.with(getActivity()).load(essential.getImage()).error(R.drawable.image_placeholder).transform(new BitmapTransformation() {
                            @Override
                            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                                // Example: outWidth 1080 and a 540x300 bitmap give scale 2.0 and a
                                // 1080x600 result.
                                float scale = (float) outWidth / toTransform.getWidth();
                                int resizedHeight = (int) (toTransform.getHeight() * scale);
                                Log.i("FULL-IMAGE", "Destination Width: " + outWidth + ", Image Width: " + toTransform.getWidth() + ", Scale: " + scale);
                                return Bitmap.createScaledBitmap(toTransform, outWidth, resizedHeight, true);
                            }

                            @Override
                            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

                            }
                        }).transition(DrawableTransitionOptions.withCrossFade()).into(itemHolder.fullImage);

                    } else {
                        Glide.with(getActivity()).load(R.drawable.image_placeholder).into(itemHolder.fullImage);
                    }
                }
            } else {
                ((StaggeredGridLayoutManager.LayoutParams) ((LoadingHolder) holder).view.getLayoutParams()).setFullSpan(true);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The stored row type is the view type that onCreateViewHolder switches on.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        /**
         * One holder serves both entry layouts; binding decides which image view and the title are
         * visible.
         */
        public class ItemHolder extends RecyclerView.ViewHolder {

            public LinearLayout clickTarget;
            public SquareImageView image;
            public TextView title;
            public ImageView fullImage;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);

                clickTarget = itemView.findViewById(R.id.llClickTarget);
                image = itemView.findViewById(R.id.sivImage);
                title = itemView.findViewById(R.id.tvTitle);
                fullImage = itemView.findViewById(R.id.ivImage);
            }
        }

        /**
         * Keeps the root view so binding can mark its layout params as full-span.
         */
        public class LoadingHolder extends RecyclerView.ViewHolder {
            public View view;

            public LoadingHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }

    /**
     * Does nothing when the fragment is not attached; exceptions from the scroll are printed.
     */
    public void scrollToTop() {
        if (isAdded()) {
            try {
                rvItems.smoothScrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fixed string literal, so it stays the same if the class is renamed or moved.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.essentials.EssentialsFragment";
    }
}
