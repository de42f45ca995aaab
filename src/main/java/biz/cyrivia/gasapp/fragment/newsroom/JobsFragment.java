/*
 * Shows job listings in a staggered grid that fills page by page from the server. onCreateView
 * wires a scroll listener and a swipe-refresh listener, and both, like the initial load and the
 * error snackbar's retry, call loadItems. loadItems appends a loading placeholder and fetches the
 * current page on a new thread. It then posts back through a main-thread Handler that swaps the
 * placeholder for the results. The item list, the page counter and the flags networkInFlight,
 * isRefresh and shouldBotherToRefresh are changed only from main-thread callbacks, and the worker
 * thread reads page. ListItem marks each row as a job entry or the placeholder, and NewsAdapter
 * picks the row layout by that type.
 */
package biz.cyrivia.gasapp.fragment.newsroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.decoration.GridSpaceDecoration;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.newsroom.NewsRoomItemResponse;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * Fragment displaying the jobs board
 *
 * Loads job items page by page as the list is scrolled.
 */
public class JobsFragment extends BaseNavFragment {
    private SwipeRefreshLayout srfRefresh;
    private RecyclerView rvItems;
    private StaggeredGridLayoutManager layoutManager;

    /**
     * Backing list shared by the adapter and loadItems. It is created only when null, so entries
     * survive a view re-creation while this fragment instance lives, and a non-empty list skips
     * the initial load.
     */
    private ArrayList<ListItem> items;
    private NewsAdapter adapter;
    private Handler handler;
    /**
     * Grid column count read from a resource; the scroll listener also sizes its position array
     * with it.
     */
    private int columnSize = 1;
    /**
     * Page number sent with the next request. Each successful response replaces it with
     * getNextPage(), and a swipe refresh sets it back to 0.
     */
    private int page = 0;
    /**
     * Set from the start of a request until its response is handled on the main thread. It
     * blocks overlapping loads from scrolling, refresh or retry.
     */
    private boolean networkInFlight = false;
    /**
     * isRefresh makes the next successful response replace the whole list instead of appending to
     * it. shouldBotherToRefresh turns false after an empty page and stays false until a swipe
     * refresh, so scrolling stops requesting.
     */
    private boolean isRefresh = false, shouldBotherToRefresh = true;
    private boolean isFreeUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_newsroom, container, false);
        srfRefresh = rootView.findViewById(R.id.srfRefresh);
        rvItems = rootView.findViewById(R.id.rvItems);
        // Built on the main thread during view creation, so runnables the worker thread posts here
        // run on the main thread, where views and the list are touched.
        handler = new Handler();

        if (items == null) items = new ArrayList<>();

        columnSize = getResources().getInteger(R.integer.newsroom_column_count);
        adapter = new NewsAdapter();
        layoutManager = new StaggeredGridLayoutManager(columnSize, StaggeredGridLayoutManager.VERTICAL);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new GridSpaceDecoration(
                getResources().getDimension(R.dimen.padding_medium),
                columnSize));
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = rvItems.getChildCount();
                int itemCount = layoutManager.getItemCount();

                // findFirstVisibleItemPositions fills one first-visible position per span; the
                // value from the last span is the one compared below.
                int[] positions = new int[columnSize];
                layoutManager.findFirstVisibleItemPositions(positions);
                int firstPos = positions[columnSize-1];

                // Loads once the items beyond the visible children are no more than three past the
                // first visible position. For example, 20 items, 6 visible children and firstPos
                // 11 give 14 <= 14, so the next page is requested. The placeholder counts as an
                // item, so this condition can stay true while waiting; networkInFlight keeps that
                // from starting a second request.
                if (!networkInFlight && itemCount - childCount <= firstPos+3) {
                    Log.i("POST-SCROLL", "Getting news...");
                    loadItems();
                }
            }
        });

        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 and re-enables loading even after an empty page had
                // turned it off.
                page = 0;
                shouldBotherToRefresh = true;
                isRefresh = true;
                loadItems();
            }
        });

        // Only an empty list triggers the first load, so a re-created view over a retained list
        // shows the cached entries without a request.
        if (items.size() == 0) {
            loadItems();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Retrieve free user status
        isFreeUser = AuthenticationManager.isFreeUser(getActivity());
    }

    @Override
    public String getPageTitle() {
        return "Jobs Board";
    }

    /**
     * Retrieve the next set of items from the server
     */
    private void loadItems() {
        // When a load is running or an empty page has ended paging, nothing is fetched, and the
        // else branch only stops the refresh spinner.
        if (!networkInFlight && shouldBotherToRefresh) {
            networkInFlight = true;

            // Index where the placeholder goes and where appended results begin after it is
            // removed; the response runnable captures it for both.
            int startPosition = items.size();
            items.add(new ListItem(ListItem.TYPE_LOADING));
            adapter.notifyItemInserted(startPosition);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request runs on this new thread; its result, possibly null, reaches the
                    // main thread only through handler.
                    final NewsRoomItemResponse response = ((MainActivity) getActivity()).getConnectionHelper().getJobItems(page);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Abort changes if the fragment is no longer attached
                            if (!isAdded()) return;
                            // Process the response
                            if (response != null) {
                                srfRefresh.setRefreshing(false);

                                // The placeholder is removed before any results are added, so new
                                // entries start at startPosition. With 10 entries the placeholder
                                // sits at index 10, and 5 results then fill indexes 10 to 14.
                                items.remove(startPosition);
                                adapter.notifyItemRemoved(startPosition);

                                if (response.isSuccess()) {
                                    // Update current page
                                    page = response.getNextPage();

                                    //Purge list if total reset
                                    if (isRefresh) {
                                        // Runs after the placeholder removal, so a refresh ends
                                        // with only the freshly fetched page.
                                        items.clear();
                                        adapter.notifyDataSetChanged();
                                    }

                                    if (response.getData() != null) {
                                        // Suppress future fetch requests if no more items to get
                                        if (response.getNextPage() == page && response.getData().size() == 0) {
                                            // page already holds getNextPage() here, so an empty
                                            // data list is what sets this; after that only a swipe
                                            // refresh resumes paging.
                                            shouldBotherToRefresh = false;
                                        }

                                        // Add fetched items to list and notify observers
                                        for (int i = 0; i < response.getData().size(); i++) {
                                            items.add(new ListItem(ListItem.TYPE_ITEM, response.getData().get(i)));
                                        }

                                        // An append reports just the inserted range, while a
                                        // refresh redraws everything because the whole list was
                                        // replaced.
                                        if (!isRefresh) {
                                            adapter.notifyItemRangeInserted(startPosition, response.getData().size());
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // A failed response leaves page unchanged, so Try again
                                    // requests the same page. The tap comes after networkInFlight
                                    // is cleared below, so loadItems is not blocked.
                                    Snackbar.make(rvItems,
                                            "Could not retrieve jobs",
                                            Snackbar.LENGTH_LONG)
                                            .setAction(getString(R.string.generic_try_again), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    loadItems();
                                                }
                                            })
                                            .show();
                                }

                                // Reached only for a non-null response. A null one is handled
                                // below.
                                isRefresh = false;
                                networkInFlight = false;
                            } else {
                                // A null response removes the placeholder and resets the flags
                                // without showing a message, so the same page is requested on the
                                // next scroll or refresh.
                                srfRefresh.setRefreshing(false);
                                items.remove(startPosition);
                                adapter.notifyItemRemoved(startPosition);
                                isRefresh = false;
                                networkInFlight = false;
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Clearing isRefresh here keeps a refresh that could not start from turning a later
            // append into a full replace.
            isRefresh = false;
            srfRefresh.setRefreshing(false);
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.newsroom.JobsFragment";
    }

    /**
     * Row type decides the layout: job entries use the news row with date, title and description,
     * and the placeholder uses the loading layout.
     */
    private class NewsAdapter extends RecyclerView.Adapter {
        public class NewsHolder extends RecyclerView.ViewHolder {
            private View clickTarget;
            public TextView date, title, description;

            public NewsHolder(View itemView) {
                super(itemView);
                this.clickTarget = itemView;

                date = itemView.findViewById(R.id.tvDate);
                title = itemView.findViewById(R.id.tvTitle);
                description = itemView.findViewById(R.id.tvDescription);
            }
        }

        public class LoadingHolder extends RecyclerView.ViewHolder{

            public LoadingHolder(View view){
                super(view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The only other type this fragment creates is TYPE_LOADING, which gets the loading
            // row.
            if (viewType == ListItem.TYPE_ITEM) {
                View view;
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_newsroom_item, parent, false);

                return new NewsHolder(view);
            } else {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);

                return new LoadingHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ListItem wrapper = items.get(position);

            // Only job rows are bound; the loading row has no data to show.
            if (holder instanceof NewsHolder) {
                final NewsRoomItemResponse.NewsRoomItem item = wrapper.getData();
                NewsHolder newsHolder = (NewsHolder) holder;

                // Publish date is rendered with the shared news-room date format from
                // GasAppConfig.
                newsHolder.date.setText(GasAppConfig.getNewsRoomDateFormat().format(item.getPublishDate()));
                newsHolder.date.setFocusable(true);

                newsHolder.title.setText(item.getTitle());
                newsHolder.title.setFocusable(true);

                newsHolder.description.setText(item.getDescription());
                newsHolder.description.setFocusable(true);

                newsHolder.clickTarget.setFocusable(true);
                // Tapping a row parses the item's URL and hands it to the system with an
                // ACTION_VIEW intent.
                newsHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                        startActivity(webIntent);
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
            return items.get(position).getType();
        }
    }

    /**
     * type is returned as the view type by getItemViewType. data is set only by the two-argument
     * constructor, so a loading entry has null data.
     */
    private class ListItem {
        /**
         * These values go straight to RecyclerView as view types, so they must stay distinct.
         */
        public static final int TYPE_ITEM = 1, TYPE_LOADING = 2;
        private int type;
        private NewsRoomItemResponse.NewsRoomItem data;

        public ListItem(int type) {
            this.type = type;
        }

        public ListItem(int type, NewsRoomItemResponse.NewsRoomItem data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public NewsRoomItemResponse.NewsRoomItem getData() {
            return data;
        }
    }
}
