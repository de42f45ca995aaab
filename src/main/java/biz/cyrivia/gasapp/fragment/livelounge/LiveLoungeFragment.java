/*
 * Shows a refreshable single-column list of live and upcoming videos. The videos are fetched
 * through the host activity's connection helper on a background thread, and the result is applied
 * on the main thread through a Handler. The fragment owns one shared list, items, which the
 * adapter reads directly. loadItems appends a loading row, then on success replaces the whole list
 * with section headers, video rows or an empty-state row. Loads run on resume and on swipe, and
 * networkInFlight keeps it to one request at a time. A video id stored in shared preferences is
 * consumed in onCreateView and, once a response arrives, opens that video's details screen.
 */
package biz.cyrivia.gasapp.fragment.livelounge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.decoration.GridSpaceDecoration;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.livelounge.LiveLoungeItemResponse;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.ListUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LiveLoungeFragment extends BaseNavFragment {

    /**
     * Back stack tag passed to navigate whenever this screen pushes a video details fragment.
     */
    public static final String BACKSTACK_TAG = "_live_lounge_Fragment";
    /**
     * Rows shown by the adapter, mixing InnerListItem rows with ListUtil.EmptyItem. Adapter
     * positions are indices into this list, and it survives view recreation because it is only
     * created while null.
     */
    private ArrayList<ListItem> items;
    /**
     * Column count shared by the layout manager and the spacing decoration; with 1 the staggered
     * grid behaves as a plain vertical list.
     */
    private int columnSize = 1;

    private SwipeRefreshLayout srfRefresh;
    private RecyclerView rvItems;
    private StaggeredGridLayoutManager layoutManager;
    private LiveLoungeAdapter adapter;

    /**
     * Set when a request starts and cleared on every completion path, the detached case included.
     * While it is set, further loadItems calls only stop the refresh spinner.
     */
    private boolean networkInFlight = false;
    private boolean isRefresh = false;
    /**
     * Must be true for loadItems to start a request; a swipe sets it true before loading.
     */
    private boolean shouldBotherToRefresh = true;
    private boolean isFreeUser = false;

    /**
     * Created in onCreateView on the main thread, so runnables posted from the loader thread run
     * where views and the adapter may be touched.
     */
    private Handler handler;

    /**
     * Video id from a deep link, or -1 when there is none; any value above zero triggers
     * deeplinksMoveToItem after a response.
     */
    private int deeplinkItemId = -1;

    /**
     * Parses start dates for the calendar button: two-digit day and month, four-digit year, then
     * 24-hour hours and minutes. Strings in any other shape make parse throw.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflates the newsroom layout, so that layout must provide the refresh, list and toolbar
        // ids looked up below.
        View rootView = inflater.inflate(R.layout.fragment_newsroom, container, false);
        srfRefresh = rootView.findViewById(R.id.srfRefresh);
        rvItems = rootView.findViewById(R.id.rvItems);

        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        toolbar.setTitle(getString(R.string.live_lounge_title));
        // The back arrow defers to the activity so it behaves like the system back key; the cast
        // assumes a MainActivity host.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        handler = new Handler();

        // Keeps rows from before the view was destroyed, so returning from the back stack shows
        // the old list until the next load replaces it.
        if(items == null)
        items = new ArrayList<>();

        //Deeplinks
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The id is read and then removed at once, so the deep link acts on this view creation
        // only and a later recreation does not reopen the same video.
        deeplinkItemId = prefs.getInt("_argLaunchItemId", -1);
        prefs.edit().remove("_argLaunchItemId").apply();


        adapter = new LiveLoungeAdapter();
        layoutManager = new StaggeredGridLayoutManager(columnSize, StaggeredGridLayoutManager.VERTICAL);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new GridSpaceDecoration(getResources().getDimension(R.dimen.item_divider), columnSize));

        // A swipe forces a request. If one is already running, loadItems just hides the spinner
        // and the running request's result updates the list.
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shouldBotherToRefresh = true;
                isRefresh = true;
                loadItems();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, so coming back from a details screen refreshes the schedule.
        loadItems();
    }

    @Override
    public String getPageTitle() {
        return "Live Lounge";
    }

    private void loadItems() {
        if(!networkInFlight && shouldBotherToRefresh) {
            // add the loading item
            networkInFlight = true;
            // The loading row goes at the end of the current list. With three rows showing, index
            // 3 is used both for the insert and for the later removal. The index stays valid
            // because only loadItems changes the list, and it does so only while no request is in
            // flight.
            int startPosition = items.size();
            items.add(new InnerListItem(InnerListItem.TYPE_LOADING));
            adapter.notifyItemInserted(startPosition);

            // Load the items from the API on another thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking network call made off the main thread; a null response is handled
                    // below as a failed request.
                    final LiveLoungeItemResponse response = ((MainActivity) getActivity()).getConnectionHelper().getLiveLoungeItems();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the fragment is no longer attached, the loading row is dropped
                            // from the data without notifying the adapter. The flags are still
                            // cleared so a later load can start.
                            if(!isAdded()) {
                                items.remove(startPosition);
                                isRefresh = false;
                                networkInFlight = false;
                                return;
                            }

                            if(response != null) {
                                srfRefresh.setRefreshing(false);

                                // remove the loading indicator
                                items.remove(startPosition);
                                adapter.notifyItemRemoved(startPosition);

                                if(response.isSuccess()) {
                                    // A successful response replaces every row, so stale videos
                                    // from an earlier load are not kept.
                                    items.clear();
                                    // Only the first live entry is shown. It is flagged live so
                                    // its row shows the live label instead of the date and
                                    // calendar button.
                                    if (response.getLiveNow() != null && response.getLiveNow().size() > 0) {
                                        items.add(new InnerListItem(InnerListItem.TYPE_HEADER, "Currently Broadcasting"));
                                        LiveLoungeItemResponse.LiveLoungeItem item = response.getLiveNow().get(0);
                                        item.setLive(true);
                                        items.add(new InnerListItem(InnerListItem.TYPE_ITEM, item));
                                    }
                                    if (response.getUpcoming() != null && response.getUpcoming().size() > 0) {
                                        items.add(new InnerListItem(InnerListItem.TYPE_HEADER, "Upcoming Live Videos"));
                                        for (int i = 0; i < response.getUpcoming().size(); i++) {
                                            items.add(new InnerListItem(InnerListItem.TYPE_ITEM, response.getUpcoming().get(i)));
                                        }
                                    }

                                    // When both sections are absent or empty, a single empty-state
                                    // row is shown instead of a blank list.
                                    if (items.isEmpty()) {
                                        items.add(new ListUtil.EmptyItem(getString(R.string.live_lounge_empty_message)));
                                    }

                                    // The whole list was rebuilt, so the adapter is told
                                    // everything changed rather than given per-row notices.
                                    adapter.notifyDataSetChanged();
                                }
                                else {
                                    // The server answered but reported failure. The previous rows
                                    // stay, and the snackbar's retry calls loadItems again, which
                                    // can start a new request because the flags are cleared below.
                                    Snackbar.make(rvItems, "Could not retrieve videos", Snackbar.LENGTH_LONG)
                                            .setAction(getString(R.string.generic_try_again), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    loadItems();
                                                }
                                            })
                                            .show();
                                }
                                isRefresh = false;
                                networkInFlight = false;

                                // The deep link is checked against whatever rows the list now
                                // holds, after both successful and unsuccessful responses.
                                if(deeplinkItemId > 0) deeplinksMoveToItem();
                            }
                            else {
                                // A null response only removes the loading row; previous rows stay
                                // and no message is shown.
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
        }
        else {
            // A request is already running or loading is switched off, so only the spinner is
            // stopped.
            isRefresh = false;
            srfRefresh.setRefreshing(false);
        }
    }

    /**
     * Walks the list for video rows whose id equals the deep link id and pushes a details screen
     * for each match. The id is then reset so later loads do not navigate again.
     */
    private void deeplinksMoveToItem(){
        Log.d("DEEPLINK", "Checking for matching id");
        for(ListItem listItem : items){
            if(listItem.getItemType() == InnerListItem.TYPE_ITEM){
                InnerListItem innerItem = (InnerListItem)listItem;
                LiveLoungeItemResponse.LiveLoungeItem item = innerItem.getData();
                if(deeplinkItemId == item.getId()){
                    Log.d("DEEPLINK", "navigating to essential item. ID: " + item.getId() + " :: title: " + item.getTitle());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("_the_Video_details", innerItem.getData());
                    VideoDetailsFragment fragment = new VideoDetailsFragment();
                    fragment.setArguments(bundle);
                    ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
                }
            }
        }
        deeplinkItemId = -1;
    }
    @Override
    public String getInstabugName() {
        // Returns a fixed name string for this screen, its fully qualified class name.
        return "biz.cyrivia.gasapp.fragment.livelounge.LiveLoungeFragment";
    }

    // recyclerview adapter for items
    private class LiveLoungeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Dispatches on the type that getItemViewType read from the row itself.
            if(viewType == InnerListItem.TYPE_ITEM) {
                View rootView = getLayoutInflater().inflate(R.layout.listitem_livelounge_item, parent, false);
                return new VideoHolder(rootView);
            }
            else if(viewType == InnerListItem.TYPE_HEADER) {
                View rootView = getLayoutInflater().inflate(R.layout.listitem_livelounge_header, parent, false);
                return new HeaderHolder(rootView);
            }
            // 9995 is the view type of ListUtil.EmptyItem
            else if(viewType == ListUtil.TYPE_EMPTY)
                return ListUtil.Companion.createEmptyViewHolder(getLayoutInflater(), parent);
            else {
                // Any other view type, TYPE_LOADING included, gets the loading spinner row.
                View rootView = getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new LoadingHolder(rootView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder's view type decides which kind of row is cast from items at this
            // position.
            if(holder.getItemViewType() == InnerListItem.TYPE_ITEM) {
                final InnerListItem item = (InnerListItem)items.get(position);
                final LiveLoungeItemResponse.LiveLoungeItem videoItem = item.getData();
                VideoHolder videoHolder = (VideoHolder)holder;
                videoHolder.date.setText(videoItem.getStartDate());
                videoHolder.date.setFocusable(true);
                videoHolder.title.setText(videoItem.getTitle());
                videoHolder.title.setFocusable(true);

                // A live video replaces the date and calendar button with the live label; a
                // scheduled one shows date and button and hides the label.
                if(videoItem.isLive()) {
                    videoHolder.tvLive.setVisibility(View.VISIBLE);
                    videoHolder.btnAddToCalendar.setVisibility(View.GONE);
                    videoHolder.date.setVisibility(View.GONE);
                }
                else {
                    videoHolder.tvLive.setVisibility(View.GONE);
                    videoHolder.date.setVisibility(View.VISIBLE);
                    videoHolder.btnAddToCalendar.setVisibility(View.VISIBLE);
                }

                videoHolder.itemView.setFocusable(true);
                // Tapping the row and tapping the ask button both open the same details screen,
                // passing the video as a serializable argument.
                videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("_the_Video_details", item.getData());
                        VideoDetailsFragment fragment = new VideoDetailsFragment();
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);

                    }
                });

                videoHolder.askBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("_the_Video_details", item.getData());
                        VideoDetailsFragment fragment = new VideoDetailsFragment();
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
                    }
                });

                // Builds the thumbnail URL with the connection helper from the item's small
                // thumbnail path. The placeholder is shown while loading and on failure, and the
                // image cross-fades in.
                Glide.with(getActivity())
                        .load(((MainActivity) getActivity()).getConnectionHelper().getGasAppUrl(item.getData().getSmallTumbURL()))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(videoHolder.thumb);

                Date date = null;
                // An unparseable start date is logged and leaves date null, so no calendar
                // listener is attached below.
                try {
                    date = format.parse(videoItem.getStartDate());
                } catch (ParseException e) { e.printStackTrace(); }

                if(date != null) {
                    final Date finalDate = date;
                    videoHolder.btnAddToCalendar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_EDIT on the events URI opens a calendar app's new-event
                            // editor, prefilled with the title and the start time in epoch
                            // milliseconds.
                            Intent calIntent = new Intent(Intent.ACTION_EDIT)
                                    .setData(CalendarContract.Events.CONTENT_URI)
                                    .putExtra(CalendarContract.Events.TITLE, videoItem.getTitle())
                                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, finalDate.getTime());
                            // startActivity throws when no installed app handles the intent;
                            // catching it keeps the tap from crashing the screen.
                            try {
                                startActivity(calIntent);
                            }
                            catch(Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
            else if(holder.getItemViewType() == InnerListItem.TYPE_HEADER) {
                final InnerListItem item = (InnerListItem)items.get(position);
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.title.setText(item.getTitle());
            }
            else if(holder.getItemViewType() == ListUtil.TYPE_EMPTY) {
                ListUtil.EmptyViewHolder emptyHolder = (ListUtil.EmptyViewHolder)holder;
                ListUtil.EmptyItem emptyItem = (ListUtil.EmptyItem)items.get(position);
                // Shows the message the empty row was created with.
                emptyHolder.getBinding().tvText.setText(emptyItem.getText());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each row reports its own type, and that type drives both holder creation and
            // binding.
            return items.get(position).getItemType();
        }

        /**
         * Holds the views of a video row, looked up once when the holder is created.
         */
        public class VideoHolder extends RecyclerView.ViewHolder {

            public AppCompatTextView date, title, tvLive;
            public AppCompatImageView thumb;
            public AppCompatImageButton btnAddToCalendar;
            private AppCompatButton askBtn;

            public VideoHolder(@NonNull View itemView) {
                super(itemView);

                date = itemView.findViewById(R.id.tvDate);
                title = itemView.findViewById(R.id.tvTitle);
                thumb = itemView.findViewById(R.id.ivThumb);
                tvLive = itemView.findViewById(R.id.tvLive);
                askBtn = itemView.findViewById(R.id.btnAsk);
                btnAddToCalendar = itemView.findViewById(R.id.btnAddToCalendar);
            }
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {

            public TextView title;

            public HeaderHolder(@NonNull View itemView) {
                super(itemView);

                // The header layout's root view is itself the text view, so the cast fails if that
                // layout changes.
                title = (TextView)itemView;
            }
        }

        /**
         * The loading row needs no view references; its layout is shown as inflated.
         */
        public class LoadingHolder extends RecyclerView.ViewHolder {

            public LoadingHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    // internal item class for items
    private class InnerListItem extends ListItem {

        /**
         * These values double as RecyclerView view types, so they must stay distinct from
         * ListUtil.TYPE_EMPTY.
         */
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_LOADING = 2;
        public static final int TYPE_HEADER = 3;

        private int type;
        private LiveLoungeItemResponse.LiveLoungeItem data;
        private String title;

        public InnerListItem(int type) {
            this.type = type;
        }

        public InnerListItem(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public InnerListItem(int type, LiveLoungeItemResponse.LiveLoungeItem data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        @Override
        public int getItemType() {
            return type;
        }

        public LiveLoungeItemResponse.LiveLoungeItem getData() {
            return data;
        }

        public String getTitle(){return title;}
    }
}
