/*
 * Shows a paged list of Recruitment entries in a staggered grid and is reused for nested levels.
 * getItems appends a loading row, fetches one page from MainActivity's connection helper on a
 * worker thread using typeId, nextPage and parentId, then posts to a main-thread Handler that
 * swaps the loading row for the new entries or, during a refresh, replaces the whole list.
 * Scrolling near the end and pull-to-refresh both call getItems, and networkInFlight keeps at most
 * one request running. Tapping an entry opens its URL outside the app or, if it has none, pushes
 * another instance with that entry's id as parent.
 */
package biz.cyrivia.gasapp.fragment.recruitment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.recruitment.Recruitment;
import biz.cyrivia.gasapp.decoration.GridSpaceDecoration;
import biz.cyrivia.gasapp.json.recruitment.RecruitmentListResponse;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class RecruitmentListFragment extends Fragment implements InstabugSpannableFragment {
    public static final String BACKSTACK_TAG = "_recruitmentFragment";

    public static final String ARG_TYPE_ID = "_typeId";
    public static final String ARG_PARENT_ID = "_parentId";
    public static final String ARG_TITLE = "_title";

    /**
     * Sent with every request; newInstance sets it, and nested instances take it over from the
     * list whose entry opened them.
     */
    private int typeId = -1;
    /**
     * -1 at the top level; set to a tapped entry's id for nested levels, where it is sent with
     * every request and turns the toolbar on.
     */
    private int parentId = -1;
    private String title = null;

    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvItems;
    private StaggeredGridLayoutManager layoutManager;
    private RecruitAdapter adapter;
    private Handler handler;

    // State
    private ArrayList<ListItem> items;
    /**
     * Read from resources in onCreateView and used for both the grid and the spacing decoration,
     * so the two agree.
     */
    private int columnCount = 1;
    /**
     * Page to request next; reset to 1 on refresh and replaced by the response's next page after
     * each successful load.
     */
    private int nextPage = 1;
    private boolean networkInFlight = false;
    /**
     * Set by pull-to-refresh and cleared in the result callback; while set, the callback clears
     * the whole list instead of removing just the loading row.
     */
    private boolean isRefreshing = false;

    public RecruitmentListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_recruitment_list, container, false);
        srlRefresh = rootView.findViewById(R.id.srfRefresh);
        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);
        handler = new Handler();

        // Get arguments
        if (getArguments() != null) {
            typeId = getArguments().getInt(ARG_TYPE_ID, -1);
            parentId = getArguments().getInt(ARG_PARENT_ID, -1);
            title = getArguments().getString(ARG_TITLE, null);
        }

        // Initialise list fields
        if (items == null)
            items = new ArrayList<>();

        if (parentId > 0) {
            // Instantiate button in toolbar
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

            if (title != null) {
                toolbar.setTitle(title);
            }

        } else {
            // newInstance sets only the type, so top-level lists keep parentId at -1 and hide the
            // toolbar.
            toolbar.setVisibility(View.GONE);
        }

        // Read column count from resources
        columnCount = getResources().getInteger(R.integer.training_column_count);
        adapter = new RecruitAdapter();
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // Set grid spacing
        rvItems.addItemDecoration(new GridSpaceDecoration(getResources().getDimension(R.dimen.padding_medium), columnCount));

        // Set scroll listener
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // visibleItemCount is the number of attached child views and pastVisibleItem the
                // first visible position in the last column.
                int visibleItemCount = rvItems.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItems = new int[columnCount];
                layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                int pastVisibleItem = firstVisibleItems[columnCount - 1];

                // A page is requested once fewer than four items remain below the visible ones:
                // with 20 items, 6 visible and the last column starting at 11, 20 - 6 = 14 is not
                // more than 3 + 11 = 14, so getItems runs.
                if (!networkInFlight && ((totalItemCount - visibleItemCount) <= (3 + pastVisibleItem))) {
                    Log.i("POST-SCROLL", "Getting items...");
                    getItems();
                }
            }
        });

        // Load first page of items
        if (items.size() == 0) {
            getItems();
        }

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh while a request runs ends at once, so it cannot clear the list under a
                // pending page.
                if (networkInFlight) {
                    srlRefresh.setRefreshing(false);
                    return;
                }
                // Restarting at page 1 with isRefreshing set makes the callback replace the list
                // with the first page.
                nextPage = 1;
                isRefreshing = true;
                getItems();
            }
        });

        return rootView;
    }

    private void getItems() {
        if (networkInFlight) {
            // If was called by scroll listener, it will be fired again by it
            srlRefresh.setRefreshing(false);
            return;
        }

        networkInFlight = true;
        // initialPos is where the loading row goes and where the new page starts once that row is
        // gone.
        final int initialPos = items.size();

        // Add loading item on last row
        items.add(new ListItem(ListItem.TYPE_LOADING, null));
        adapter.notifyItemInserted(initialPos);

        // The activity is taken on the main thread before the worker starts; the worker uses only
        // this reference.
        final MainActivity activity = (MainActivity) getActivity();
        Thread asyncThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // this request happens in parallel
                final RecruitmentListResponse response = activity
                        .getConnectionHelper()
                        .getRecruitmentItems(typeId, nextPage, parentId);

                // handler belongs to the main thread, so list and adapter changes happen on the UI
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment detached during the request drops the result.
                        if (!isAdded())
                            return;

                        // Remove loading item or clear data if refreshing
                        if (!isRefreshing) {
                            // Removing by the saved index holds because nothing else changes items
                            // while networkInFlight is set: with 10 items the loading row sits at
                            // 10, is removed, and a 5-entry page fills 10 to 14.
                            items.remove(initialPos);
                            adapter.notifyItemRemoved(initialPos);
                        } else {
                            // Clearing removes the loading row together with the old entries.
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }

                        if (response != null) {
                            if (response.isSuccess() && response.getData() != null) {
                                // Stored before the entries are added so the next scroll-triggered
                                // call asks for the following page.
                                nextPage = response.getNextPage();

                                for (int i = 0; i < response.getData().size(); i++) {

                                    // Add real item
                                    items.add(new ListItem(ListItem.TYPE_ITEM, response.getData().get(i)));

                                }

                                // Notify item(s) added
                                if (!isRefreshing) {
                                    // Appending a page notifies only the new range; a refresh
                                    // replaced everything, so it needs a full refresh.
                                    adapter.notifyItemRangeInserted(initialPos, response.getData().size());
                                } else {
                                    adapter.notifyDataSetChanged();
                                }

                            } else
                                Log.e("RECRUITMENT", response.getError());
                        }

                        // Reached for null, failed and successful responses alike, so the next
                        // scroll or refresh can start a request.
                        networkInFlight = false;
                        srlRefresh.setRefreshing(false);
                        isRefreshing = false;
                    }
                });
            }
        });

        asyncThread.start();
    }

    /**
     * Only the type is set, so the new list is top level: parentId -1, no title, toolbar hidden.
     */
    public static RecruitmentListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_ID, type);

        RecruitmentListFragment fragment = new RecruitmentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private class RecruitAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            // Every type other than TYPE_ITEM gets the loading layout.
            if (viewType == ListItem.TYPE_ITEM) {
                View view = getActivity().getLayoutInflater()
                        .inflate(R.layout.listitem_recruitment_item, parent, false);
                holder = new ItemHolder(view);

            } else {
                View view = getActivity().getLayoutInflater()
                        .inflate(R.layout.listitem_loading, parent, false);
                holder = new LoadingHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItem item = items.get(position);

            if (item.getType() == ListItem.TYPE_ITEM) {
                final Recruitment recruitment = item.getItem();
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.title.setText(recruitment.getTitle());

                // The listener is set on every bind because holders are recycled; each one
                // captures the entry bound at that moment.
                itemHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An entry with a URL opens it with an ACTION_VIEW intent; a failure such
                        // as no app to handle it is caught and printed.
                        if (recruitment.getUrl() != null) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recruitment.getUrl()));
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An entry without a URL is treated as a group: a new instance of this
                            // fragment lists its children, keeping typeId and passing the entry's
                            // id and title, which gives it a toolbar with a back action.
                            Bundle args = new Bundle();
                            args.putInt(ARG_TYPE_ID, typeId);
                            args.putInt(ARG_PARENT_ID, recruitment.getId());
                            args.putString(ARG_TITLE, recruitment.getTitle());

                            RecruitmentListFragment fragment = new RecruitmentListFragment();
                            fragment.setArguments(args);

                            ((MainActivity) getActivity())
                                    .navigate(fragment, BACKSTACK_TAG);
                        }
                    }
                });

                // With a thumbnail, the placeholder shows during loading and on error, then the
                // image cross-fades in.
                if (recruitment.getThumb() != null) {
                    Glide.with(getActivity())
                            .load(recruitment.getThumb())
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(itemHolder.image);

                } else {
                    // Without one the placeholder is loaded explicitly so a recycled holder does
                    // not keep the previous entry's image.
                    Glide.with(getActivity())
                            .load(R.drawable.image_placeholder)
                            .into(itemHolder.image);
                }

            } else if (item.getType() == ListItem.TYPE_LOADING) {
                // Make loading item full span
                LoadingHolder loadingHolder = (LoadingHolder) holder;
                StaggeredGridLayoutManager.LayoutParams lp =
                        (StaggeredGridLayoutManager.LayoutParams) loadingHolder.view.getLayoutParams();
                // Full span stretches the loading row across every column, so it sits on its own
                // row below the grid.
                lp.setFullSpan(true);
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

        public class ItemHolder extends RecyclerView.ViewHolder {

            public View clickTarget;

            public SquareImageView image;
            public TextView title;

            public ItemHolder(View itemView) {
                super(itemView);

                this.clickTarget = itemView;
                this.image = itemView.findViewById(R.id.sivImage);
                this.title = itemView.findViewById(R.id.tvTitle);

            }
        }

        public class LoadingHolder extends RecyclerView.ViewHolder {
            public View view;

            public LoadingHolder(View itemView) {
                super(itemView);
                this.view = itemView;
            }
        }

    }

    /**
     * A grid row: TYPE_ITEM rows carry a Recruitment, TYPE_LOADING rows carry null.
     */
    private class ListItem {
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_LOADING = 2;

        private int type;
        private Recruitment item;

        public ListItem(int type, Recruitment item) {
            this.type = type;
            this.item = item;
        }

        public int getType() {
            return type;
        }

        public Recruitment getItem() {
            return item;
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.recruitment.RecruitmentListFragment";
    }

}
