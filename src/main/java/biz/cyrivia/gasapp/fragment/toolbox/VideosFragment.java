/*
 * Shows video categories as a single-column list, each row holding a horizontal carousel of
 * videos, loaded one page at a time. getItems adds a loading row and fetches page `page` on a
 * worker thread through the activity's ConnectionHelper. It then posts back to the main-thread
 * handler, which swaps the loading row for category rows and, after a non-empty page, writes every
 * category row to shared preferences as JSON. The scroll listener calls getItems near the end of
 * the list, while networkInFlight and shouldGetItems block overlapping requests and any request
 * after an empty page. When there is no network at view creation, the cached rows are shown
 * instead.
 */
package biz.cyrivia.gasapp.fragment.toolbox;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.videos.Video;
import biz.cyrivia.gasapp.data.videos.VideoCategory;
import biz.cyrivia.gasapp.decoration.VideoCarouselDecoration;
import biz.cyrivia.gasapp.helper.YouTubeHelper;
import biz.cyrivia.gasapp.json.videos.VideoResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class VideosFragment extends Fragment implements InstabugSpannableFragment
{
    /**
     * Preference key for the cached category rows. getItems writes it after each non-empty page,
     * and onCreateView reads it back when there is no network.
     */
    private final String CACHED_KEY = "_videoCachedKey";

    /**
     * Backing list for VideoAdapter, changed only on the main thread. It holds the category rows
     * in order, plus one LoadingItem at the end while a request runs. The list belongs to the
     * fragment instance, so a rebuilt view keeps the rows already loaded.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private VideoAdapter adapter;
    private GridLayoutManager layoutManager;
    private MainActivity mainActivity;
    private RecyclerView rvItems;
    private ConnectionHelper networkHelper;
    private Handler handler;

    /**
     * True from the moment getItems adds the loading row until the posted result has been handled,
     * whatever the response held.
     */
    private boolean networkInFlight = false;
    /**
     * Cleared once a response carries an empty data list; nothing sets it back.
     */
    private boolean shouldGetItems = true;
    /**
     * One-based number of the next page to request. It only advances after a non-empty page, so a
     * null response leads to the same page being asked for again.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        // Assumes the host is MainActivity; the cast fails otherwise.
        mainActivity = (MainActivity)getActivity();
        // Created here on the main thread, so runnables the worker posts to it run there and may
        // change items and the adapter.
        handler = new Handler();

        Toolbar toolbar = root.findViewById(R.id.tbToolbar);
        toolbar.setTitle(R.string.toolbox_videos);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        rvItems = root.findViewById(R.id.rvItems);
        adapter = new VideoAdapter();
        rvItems.setAdapter(adapter);

        // One span, so the grid behaves as a plain vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setLayoutManager(layoutManager);

        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Counts attached child views and all rows, including a loading row if one is
                // present.
                int visibleItemCount = rvItems.getChildCount();
                int totalItems = layoutManager.getItemCount();
                int scrollPosition = layoutManager.findFirstVisibleItemPosition();

                if (networkInFlight || !shouldGetItems)
                    return; // ignore because we are already in process or we know we are on last page

                // Fetches once the rows not on screen number no more than three past the first
                // visible position. Example: 10 rows, 4 on screen and first visible at 3 gives 6
                // <= 6, so the next page is requested. With the first visible row at 2 it gives 6
                // <= 5, and nothing happens.
                if ((totalItems - visibleItemCount) <=
                        (scrollPosition + 3))
                    getItems();
            }
        });

        // Must be set before the getItems call below, because its worker thread calls
        // networkHelper.getVideos.
        networkHelper = mainActivity.getConnectionHelper();

        // If we have network, perform request else show cached until we get connectivity
        if (ConnectionHelper.isNetworkAvailable(getActivity()))
        {
            // Skips the fetch when this fragment instance already holds rows from an earlier view.
            if (items.size() == 0)
                getItems();
        }
        else
        {
            Application theApp = mainActivity.getApplication();
            SharedPreferences preferences = theApp.getSharedPreferences(theApp.getApplicationInfo().name, Context.MODE_PRIVATE);
            String jsonArrayList = preferences.getString(CACHED_KEY, null); // Should be list of JSON objects of items
            if ((jsonArrayList != null) && (items.size() == 0))
            {
                // Process the ArrayList
                Gson gson = new Gson();
                // The cache is a JSON array of strings, each one itself a serialized VideoItem.
                // The outer parse therefore yields strings, and each string is parsed again below.
                ArrayList<String> jsonList = gson.fromJson(jsonArrayList, ArrayList.class);
                for (String json : jsonList)
                {
                    // Gson fills the row's fields from the stored JSON, including the saved
                    // carousel position.
                    VideoItem listItem = gson.fromJson(json, VideoItem.class);
                    items.add(listItem);
                }
            }
            // Without a cached value the list stays as it was, and no request is made from here.
            adapter.notifyDataSetChanged();
        }

        return root;
    }

    @Override
    public String getInstabugName()
    {
        // Fixed screen name returned for the InstabugSpannableFragment interface.
        return "biz.cyrivia.gasapp.fragment.toolbox.VideosFragment";
    }

    /**
     * Requests and appends the next set of items.
     */
    private void getItems()
    {
        if (networkInFlight || !shouldGetItems)
            return; // ignore because we are already in process or we know we are on last page

        // Set before the thread starts, so scroll events during the request return early.
        networkInFlight = true;

        // Index of the loading row. It equals the number of category rows before it and marks
        // where the new rows will begin.
        final int loadingPosition = items.size();
        items.add(new LoadingItem());
        adapter.notifyItemInserted(loadingPosition);

        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Blocking call on the worker thread. If the result or its data is null, the only
                // change to the list is that the loading row is removed.
                final VideoResponse response = networkHelper.getVideos(page);
                // Posted to the main thread because items and the adapter are only changed there.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Remove loading item
                        items.remove(loadingPosition);
                        adapter.notifyItemRemoved(loadingPosition);

                        // For a null response or null data, page and shouldGetItems keep their
                        // values, so the next scroll near the end repeats the same request.
                        if ((response != null) && (response.getData() != null))
                        {
                            if (response.getData().size() > 0)
                            {
                                // Rows restored from the cache are replaced by the first page.
                                final int start = (page == 1) ? 0 : loadingPosition;
                                // Example: 5 rows were restored offline and page 1 arrives, so
                                // loadingPosition is 5 and start is 0; rows 0 to 4 are cleared and
                                // a removal of 5 is reported. For page 3 with 12 rows, start
                                // equals loadingPosition, so the cleared range and the reported
                                // count are both empty.
                                items.subList(start, loadingPosition).clear();
                                adapter.notifyItemRangeRemoved(start, loadingPosition - start);
                                for (int i=0; i<response.getData().size(); i++)
                                {
                                    // Categories with a null video list are dropped, since
                                    // VideoCarouselAdapter throws on them. A page made only of
                                    // such categories still advances page.
                                    if (response.getData().get(i).getVideos() != null)
                                        items.add(new VideoItem(response.getData().get(i)));
                                }
                                // Reports every row from start onward as inserted, which after a
                                // page-one reset also covers the rows that replaced the cached
                                // ones.
                                adapter.notifyItemRangeInserted(start, items.size() - start);
                                page += 1;

                                // Cache 'items' as JSON list
                                Gson gson = new Gson();
                                ArrayList<String> jsonList = new ArrayList<>();
                                // Each category row is serialized on its own, then the list of
                                // those strings is serialized again, matching the two-level shape
                                // the offline path in onCreateView parses.
                                for (ListItem item : items)
                                {
                                    // Ignore the loading item
                                    if (item.getViewType() != ListItem.TYPE_ITEM)
                                        continue;

                                    jsonList.add(gson.toJson(item));
                                }
                                String jsonArrayList = gson.toJson(jsonList);

                                // Save to preferences
                                Application theApp = mainActivity.getApplication();
                                // Same preferences file and key as the offline read path.
                                SharedPreferences preferences = theApp.getSharedPreferences(theApp.getApplicationInfo().name, Context.MODE_PRIVATE);

                                // Write
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(CACHED_KEY, jsonArrayList);
                                // commit writes synchronously, here on the main thread.
                                editor.commit();
                            }
                            else
                            {
                                // No more results to obtain
                                shouldGetItems = false;
                            }
                        }
                        // Cleared once the result has been handled, so the next scroll can start a
                        // new request.
                        networkInFlight = false;
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Row model for the outer list; getViewType also serves as the RecyclerView view type through
     * getItemViewType.
     */
    private abstract class ListItem
    {
        public final static int TYPE_ITEM = 1;
        public final static int TYPE_LOADING = 2;

        abstract public int getViewType();
    }

    /**
     * One category row. lastPosition stores the carousel's first visible position, so a rebound
     * row scrolls back to it. allowChange is false while the carousel is being rebuilt, so
     * position changes from the rebuild are not recorded.
     */
    private class VideoItem extends ListItem
    {
        private VideoCategory videoCategory;
        private int lastPosition = 0;
        public boolean allowChange = true;

        public VideoItem(VideoCategory videoCategory)
        {
            this.videoCategory = videoCategory;
        }

        public VideoCategory getVideoCategory()
        {
            return this.videoCategory;
        }

        public int getLastPosition()
        {
            return this.lastPosition;
        }

        public void setLastPosition(int position)
        {
            this.lastPosition = position;
        }

        @Override
        public int getViewType()
        {
            return TYPE_ITEM;
        }
    }

    /**
     * Placeholder row shown at the end of the list while a page is loading.
     */
    private class LoadingItem extends ListItem
    {
        @Override
        public int getViewType()
        {
            return TYPE_LOADING;
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Any type other than TYPE_ITEM gets the loading layout.
            if (viewType == ListItem.TYPE_ITEM)
            {
                View view = getLayoutInflater().inflate(R.layout.listitem_video_list_item, parent, false);
                return new VideoViewHolder(view);
            }
            else
            {
                View view = getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position)
        {
            // Loading rows need no binding.
            if (items.get(position).getViewType() == ListItem.TYPE_ITEM)
            {
                final VideoViewHolder vHolder = (VideoViewHolder)holder;
                final VideoItem item = (VideoItem)items.get(position);

                // Stops position recording until the posted restore below has run.
                item.allowChange = false;
                vHolder.title.setText(item.getVideoCategory().getTitle());

                // A new horizontal manager for each bind; the listener below captures it to read
                // this carousel's position.
                final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                // Throws if the category has no video list; getItems only adds categories that
                // have one.
                vHolder.carousel.setAdapter(new VideoCarouselAdapter(item.getVideoCategory()));
                vHolder.carousel.setLayoutManager(layoutManager);

                // Holders are reused for other rows, so the listener from the previous bind is
                // removed. Left in place, it would keep writing the earlier row's position.
                if (vHolder.onScrollListener != null)
                    vHolder.carousel.removeOnScrollListener(vHolder.onScrollListener);

                vHolder.onScrollListener = new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                    {
                        super.onScrolled(recyclerView, dx, dy);
                        if (item.allowChange)
                            item.setLastPosition(layoutManager.findFirstVisibleItemPosition());
                    }
                };
                vHolder.carousel.addOnScrollListener(vHolder.onScrollListener);

                // Deferred until after the current bind; it scrolls to the saved position and then
                // turns recording back on.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        vHolder.carousel.getLayoutManager().scrollToPosition(item.getLastPosition());
                        item.allowChange = true;
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            return items.get(position).getViewType();
        }

        /**
         * Keeps the carousel and the listener last attached to it, so the next bind can detach
         * that listener.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder
        {
            public AppCompatTextView title;
            public RecyclerView carousel;
            public RecyclerView.OnScrollListener onScrollListener;

            public VideoViewHolder(@NonNull View itemView)
            {
                super(itemView);

                this.title = itemView.findViewById(R.id.tvTitle);
                this.carousel = itemView.findViewById(R.id.rvCarousel);
                // Added once per holder here rather than on each bind, so decorations do not pile
                // up when holders are reused.
                this.carousel.addItemDecoration(new VideoCarouselDecoration(getActivity()));
            }
        }

        public class LoadingViewHolder extends RecyclerView.ViewHolder
        {
            public LoadingViewHolder(@NonNull View itemView)
            {
                super(itemView);
            }
        }
    }

    /**
     * Carousel adapter for one category, with one card per video. It requires a non-null video
     * list, which getItemCount and onBindViewHolder read directly.
     */
    private class VideoCarouselAdapter extends RecyclerView.Adapter<VideoCarouselAdapter.CarouselViewHolder>
    {
        private VideoCategory videoCategory;

        public VideoCarouselAdapter(VideoCategory videoCategory)
        {
            if (videoCategory.getVideos() == null)
                throw new IllegalStateException("Passed a VideoCategory with NULL Videos collection. This is not allowed. Please verify there are videos before creating the Adapter");

            this.videoCategory = videoCategory;
        }

        @NonNull
        @Override
        public CarouselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_video_carousel_item, parent, false);
            return new CarouselViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CarouselViewHolder holder, int position)
        {
            final Video video = videoCategory.getVideos().get(position);
            holder.title.setText(video.getTitle());

            // Setup interaction
            holder.clickTarget.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the tapped video by its id through YouTubeHelper.
                    YouTubeHelper.launchYouTubeVideo(getContext(), video.getVideoId());
                }
            });

            // Load image
            Glide.with(getActivity())
                    .load(video.getThumbnailUrl())
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.image);
        }

        @Override
        public int getItemCount()
        {
            // One card per video in the category.
            return videoCategory.getVideos().size();
        }

        public class CarouselViewHolder extends RecyclerView.ViewHolder
        {
            public View clickTarget;
            public AppCompatImageView image;
            public AppCompatTextView title;

            public CarouselViewHolder(@NonNull View itemView)
            {
                super(itemView);

                // The whole card view is the click target.
                this.clickTarget = itemView;
                this.image = itemView.findViewById(R.id.ivImage);
                this.title = itemView.findViewById(R.id.tvTitle);
            }
        }
    }
}
