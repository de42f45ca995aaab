/*
 * Shows reviews in a staggered grid that loads one page after another as the user scrolls. Each
 * request adds a loading row at the end and fetches reviews on a background thread, starting at
 * the current item count. The reply is posted back through a Handler to the main thread, where the
 * loading row is replaced by review rows. The items list is the only data the adapter reads, and
 * networkInFlight keeps a second request from starting while one is pending. isRefresh makes the
 * next reply replace the list instead of extending it, and tapping a review image opens it full
 * screen.
 */
package biz.cyrivia.gasapp.fragment.toolbox;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.reviews.Review;
import biz.cyrivia.gasapp.decoration.LazySpaceDecoration;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.viewers.FullscreenImageFragment;
import biz.cyrivia.gasapp.json.reviews.ReviewsListResponse;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReviewsFragment extends BaseNavFragment {

    public static final String BACKSTACK_TAG = "_reviewsFragment";

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private ReviewsAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;

    /**
     * Number of grid spans, read from resources in onCreateView; it also sizes the array that
     * receives the first visible position of each span.
     */
    private int columnCount = 1;

    /**
     * Rows the adapter shows, in display order: review rows, then one loading row at the end while
     * a request runs. Read and changed on the main thread.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private SimpleDateFormat itemDateFormat = GasAppConfig.getReviewDateFormatter();
    private Handler handler;
    /**
     * Set while a page request is pending, so repeated scroll callbacks start no second request.
     * Cleared once a page response has been handled, whether or not it returned data.
     */
    private boolean networkInFlight = false;
    /**
     * Set when the list was empty at view creation, so the next reply clears every row before
     * adding its reviews. It is reset only when a reply is non-null, so after a null reply the
     * following request still replaces the list.
     */
    private boolean isRefresh = false;

    /**
     * Starts true on a new instance; a restored instance reads false, because onSaveInstanceState
     * always stores false.
     */
    private boolean firstRun = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_reviews, container, false);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        rvItems = view.findViewById(R.id.rvItems);

        // Created on the main thread during view creation, so runnables posted from the request
        // thread run where views and items may be changed.
        handler = new Handler();

        if (savedInstanceState != null)
            firstRun = savedInstanceState.getBoolean("firstRun", false);

        tbToolbar.setTitle(R.string.toolbox_reviews_title);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        columnCount = getResources().getInteger(R.integer.breaktime_column_count);

        adapter = new ReviewsAdapter();
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        rvItems.addItemDecoration(new LazySpaceDecoration(getResources().getDimension(R.dimen.padding_medium)));
        rvItems.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Loads the next page once the user nears the end, that is, when the rows
                        // beyond the visible ones number at most the first visible position plus
                        // 3. For example, with 20 rows and 6 on screen, 14 <= first + 3 holds once
                        // the first visible position reaches 11.
                        int visibleCount = rvItems.getChildCount();
                        int totalCount = layoutManager.getItemCount();
                        int[] firstVisibleItems = new int[columnCount];
                        layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                        // findFirstVisibleItemPositions fills one entry per span, and the entry of
                        // the last span is used.
                        int firstVisibleItem = firstVisibleItems[columnCount - 1];

                        if (!networkInFlight) {
                            if ((totalCount - visibleCount) <= firstVisibleItem + 3) {
                                // Refresh for new items to load
                                Log.i("POST-SCROLL", "Getting posts...");
                                getReviews();
                            }
                        }
                    }
                }
        );

        // The layout manager counts through the adapter, so this is true only when items is empty.
        boolean isEmpty = (layoutManager.getItemCount() == 0);

        // Fetches on the first creation of this instance unless a request is pending, and always
        // when the list is empty; an empty list also marks the fetch as a refresh.
        if ((firstRun && !networkInFlight) || isEmpty) {
            if (isEmpty)
                isRefresh = true;

            getReviews();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Storing false means a restored fragment fetches only if its list is empty.
        outState.putBoolean("firstRun", false);
    }

    @Override
    public String getPageTitle() {
        return "Reviews";
    }

    /**
     * Starts loading the page after the rows already shown. The scroll listener checks
     * networkInFlight before calling; this method sets it at once and the reply clears it.
     */
    private void getReviews() {
        networkInFlight = true;

        // Used both as the server offset of the requested page and as the index of the loading
        // row, so the reply can remove that row and report the inserted range. With 10 rows, the
        // loading row sits at 10 and new reviews are inserted from 10.
        final int preItemCount = items.size();

        items.add(new LoadingItem());
        adapter.notifyItemInserted(preItemCount);

        // Request posts
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the reply is handled on the main thread through
                // handler.
                final ReviewsListResponse response = ((MainActivity)getActivity()).getConnectionHelper().getReviews(preItemCount);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the request ran, leaving no
                        // activity or views to update. Only the loading row and the flags are
                        // reset, so paging works again when the user comes back.
                        if (!isAdded()) {
                            items.remove(preItemCount);
                            isRefresh = false;
                            networkInFlight = false;
                            return;
                        }

                        // The loading row is removed before new rows are added, so the new reviews
                        // follow the earlier ones directly.
                        items.remove(preItemCount);
                        adapter.notifyItemRemoved(preItemCount);

                        // A refresh drops every earlier row, so the whole grid is redrawn instead
                        // of a range.
                        if (isRefresh) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // A null response adds nothing and leaves isRefresh set; only
                        // networkInFlight is cleared.
                        if (response != null) {
                            if (response.getData() != null) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    Review review = response.getData().get(i);

                                    items.add(new PostItem(review));
                                }
                            }

                            // Reports only the appended rows: with 10 earlier rows and 8 new
                            // reviews, the range starts at 10 with a count of 8.
                            if (!isRefresh)
                                adapter.notifyItemRangeInserted(preItemCount, items.size() - preItemCount);
                            else
                                adapter.notifyDataSetChanged();

                            isRefresh = false;
                        }
                        networkInFlight = false;
                    }
                });
            }
        }).start();
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox" + ".ReviewsFragment";
    }

    private class ReviewsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            // Any type other than TYPE_POST gets the loading layout.
            if (viewType == ListItem.TYPE_POST) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_review, parent, false);

                holder = new PostHolder(view);
            } else {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);

                holder = new LoadingHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (items.get(position).getItemType() == ListItem.TYPE_POST) {
                PostHolder postHolder = (PostHolder)holder;
                final Review post = ((PostItem)items.get(position)).getPost();

                // Loads the review image without transforming it and with no placeholder.
                Glide.with(getActivity())
                    .load(post.getImage())
                    .placeholder(null)
                    .dontTransform()
                    .into(postHolder.image);

                // Opens the tapped image full screen, passing its address under "_url".
                postHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("_url", post.getImage());

                        FullscreenImageFragment fragment = new FullscreenImageFragment();

                        fragment.setArguments(args);
                        ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
                    }
                });

                postHolder.title.setText(post.getTitle());
                // The submitted date is read as milliseconds since the epoch and formatted with
                // the app's review date formatter.
                postHolder.date.setText(itemDateFormat.format(new Date(post.getSubmittedDate())));
                postHolder.body.setText(post.getBody());
                float rating = post.getRating();
                postHolder.ratingBar.setRating(rating);
            } else if (items.get(position).getItemType() == ListItem.TYPE_LOADING) {
                LoadingHolder loadingHolder = (LoadingHolder)holder;

                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)loadingHolder.view.getLayoutParams();

                // The loading row spans every column, so it sits alone across the full grid width.
                lp.setFullSpan(true);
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

        public class PostHolder extends RecyclerView.ViewHolder {

            public FrameLayout imagePlaceholder;
            public ImageView image;
            public TextView title;
            public TextView date;
            public TextView body;
            public RatingBar ratingBar;

            public PostHolder(View view) {
                super(view);

                image = view.findViewById(R.id.ivImage);
                title = view.findViewById(R.id.tvTitle);
                date = view.findViewById(R.id.tvDate);
                body = view.findViewById(R.id.tvBody);
                ratingBar = view.findViewById(R.id.rbRating);
            }
        }

        public class LoadingHolder extends RecyclerView.ViewHolder {

            public View view;

            public LoadingHolder(View view) {
                super(view);

                this.view = view;
            }
        }
    }

    /**
     * Base class for grid rows; the type constants also serve as the RecyclerView view types.
     */
    private abstract class ListItem {

        public static final int TYPE_POST = 1;
        public static final int TYPE_LOADING = 2;

        public abstract int getItemType();
    }

    private class PostItem extends ListItem {

        private Review post;

        public PostItem(Review post) {
            super();

            this.post = post;
        }

        public Review getPost() {
            return post;
        }

        @Override
        public int getItemType() {
            return TYPE_POST;
        }
    }

    private class LoadingItem extends ListItem {

        private LoadingItem() {
            super();
        }

        @Override
        public int getItemType() {
            return TYPE_LOADING;
        }
    }
}
