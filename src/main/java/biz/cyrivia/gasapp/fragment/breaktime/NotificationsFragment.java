/*
 * Shows a paged list of notifications with pull-to-refresh and routes a tapped notification to the
 * screen it refers to. onCreateView wires the toolbar, the refresh gesture and a scroll listener,
 * and all three call getNotifications. That method fetches one batch on a background thread and
 * applies it on the main thread through handler. itemList mixes notification, loading and empty
 * rows, and NotificationItemAdapter renders each row by its type. The networkInFlight, isRefresh
 * and lastPostId fields decide whether a fetch may start and whether its result replaces or
 * extends the list, while the delete and read actions call ConnectionHelper on plain threads and
 * keep the stored unread count and the launcher badge in step.
 */
package biz.cyrivia.gasapp.fragment.breaktime;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Tooltip;
import biz.cyrivia.gasapp.data.breaktime.Article;
import biz.cyrivia.gasapp.data.breaktime.Notification;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.competition.CompetitionFragment;
import biz.cyrivia.gasapp.fragment.essentials.EssentialsFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowFragment;
import biz.cyrivia.gasapp.fragment.livelounge.LiveLoungeFragment;
import biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealsListFragment;
import biz.cyrivia.gasapp.fragment.newsroom.NewsRoomFragment;
import biz.cyrivia.gasapp.fragment.office.CalendarFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.HelpCategoryFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.HelpQuestionFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.IssueReplyFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.ReportFormFragment;
import biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment;
import biz.cyrivia.gasapp.fragment.talentshow.TalentShowFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.fragment.viewers.FullscreenImageFragment;
import biz.cyrivia.gasapp.fragment.wolseley.WolseleyHomeFragment;
import biz.cyrivia.gasapp.helper.TooltipHelper;
import biz.cyrivia.gasapp.json.breaktime.NotificationListResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.DeeplinkUtil;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Implements InstabugSpannableFragment so the Instabug performance library can report this screen
 * under the name returned by getInstabugName.
 */
public class NotificationsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Tag handed to MainActivity.navigate for every screen opened from this list, including the
     * deep link targets in deeplinkMove.
     */
    public static final String BACKSTACK_TAG = "_notificationsFragment";


    /**
     * Whether the progress dialog should be on screen. It is saved in onSaveInstanceState and read
     * back in onCreateView so onResume can show the dialog again after the fragment is recreated.
     */
    private boolean isShowingDialog = false;
    private ProgressDialog progressDialog;
    /**
     * Text for the progress dialog, saved and restored together with isShowingDialog.
     */
    private String dialogMessage = null;
    /**
     * Rows backing the adapter, in display order: NotificationItem rows, a LoadingItem at the end
     * while a fetch runs, or an EmptyItem when a fetch finished with the list empty. The instance
     * is retained across configuration changes, which is why onCreateView creates it only when it
     * is null.
     */
    private ArrayList<ListItem> itemList;
    /**
     * Reads itemList directly, so every change to itemList must be followed by a matching notify
     * call on this adapter.
     */
    private NotificationItemAdapter adapter;
    /**
     * Vertical staggered grid with columnCount spans; the scroll listener reads its first visible
     * positions to decide when to load the next batch.
     */
    private StaggeredGridLayoutManager layoutManager;
    private Toolbar tbToolbar;
    /**
     * Obtained from MainActivity in onCreateView; every blocking call on it in this class runs off
     * the main thread.
     */
    ConnectionHelper conHelper;
    MainActivity mainActivity;
    private Handler handler;
    /**
     * True while the next fetch result should replace itemList instead of being appended to it.
     * Pull-to-refresh and the first load set it, and it is cleared when a fetch result is applied.
     */
    private boolean isRefresh = false;
    /**
     * Paging cursor sent with each fetch. -1 is used for the first batch, and later fetches send
     * the value from the previous response. Once a response sets it to 0, getNotifications stops
     * fetching until a refresh resets it to -1.
     */
    private int lastPostId = -1;
    /**
     * Set while a fetch is running so that the scroll listener, the refresh gesture and the first
     * load cannot start a second one; it is cleared on the main thread when the result is applied.
     */
    private boolean networkInFlight = false;
    /**
     * Number of grid spans, and also the length of the array passed to
     * findFirstVisibleItemPositions, so both depend on this one field.
     */
    private int columnCount = 1;
    private RecyclerView rvItems;
    private ProgressBar pbLoading;
    private SwipeRefreshLayout srfRefresh;


    /**
     * Must keep the same values as ListItem.TYPE_NOTIFICATION and ListItem.TYPE_LOADING, because
     * the adapter compares item types against these fragment constants for those two rows and
     * against ListItem.TYPE_EMPTY for the empty row.
     */
    public static final int TYPE_NOTIFICATION = 1, TYPE_LOADING = 4;
    private int selectedIdx = -1;


    /**
     * Inflates the layout and wires the toolbar, refresh gesture, adapter and paging scroll
     * listener. It starts the first fetch only when the retained itemList is empty, so a retained
     * instance redisplays the rows it already has without another request.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);


        // The host is assumed to be MainActivity; the cast and the connection helper lookup must
        // come before any fetch or click handler that uses them.
        mainActivity = (MainActivity) getActivity();
        conHelper = mainActivity.getConnectionHelper();


        rvItems = view.findViewById(R.id.rvItems);
        pbLoading = view.findViewById(R.id.pbLoading);
        srfRefresh = view.findViewById(R.id.srfRefresh);
        // Created on the main thread here, so runnables that fetch threads post to it run on the
        // main thread, where the list and the views may be touched.
        handler = new Handler();


        //the fragment setup
        getArguments();
        // Restores the dialog state saved in onSaveInstanceState; on a first creation the field
        // defaults stand.
        if (savedInstanceState != null) {
            isShowingDialog = savedInstanceState.getBoolean("isShowingDialog", isShowingDialog);
            dialogMessage = savedInstanceState.getString("dialogMessage", dialogMessage);
        }


        //toolbar setup
        tbToolbar = view.findViewById(R.id.tbToolbar);
        // The navigation icon behaves like the system back button.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tbToolbar.setTitle(getString(R.string.notifications));
        tbToolbar.inflateMenu(R.menu.menu_notifications);
        // The info item shows the tooltips, and the delete-all item asks for confirmation before
        // clearing. Any other menu item is reported as handled without doing anything.
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_info) {
                    showToolTips();
                    return true;
                } else if (item.getItemId() == R.id.action_delete_all) {
                    // Confirming clears the list locally first, then sends the server delete on a
                    // background thread and zeroes the stored unread count and the launcher badge.
                    // Cancelling only closes the dialog.
                    ExplodingAlertDialog.Builder dialogBuilder = new ExplodingAlertDialog.Builder(getActivity());

                    dialogBuilder.setTitle("Delete notifications")
                            .setMessage("Are you sure you want to delete all notifications?").setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            itemList.clear();

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    rvItems.scrollBy(0, 1);
                                }
                            });

                            // Runs on its own thread; nothing here waits for it or reads its
                            // outcome, so the local list is already empty either way.
                            deleteAllNotificationsOnServer();
                            // Zeroes the stored unread count under the same key that the per-row
                            // delete and read handlers decrement.
                            PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putInt("_appUser_nofit_count", 0).apply();
                            // Clears the number on the launcher icon to match the zeroed count.
                            ShortcutBadger.applyCount(mainActivity, 0);


                            dialog.dismiss();
                        }
                    }).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().show(getChildFragmentManager(), "_REMOVE_IMAGE_DIALOG");
                }

                return true;
            }
        });

        // Allows one pull down at a time
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while an earlier refresh is still pending. Resetting lastPostId
                // to -1 makes the fetch start from the first batch, and isRefresh makes its result
                // replace the current rows.
                if (!isRefresh) {
                    isRefresh = true;
                    lastPostId = -1;
                    srfRefresh.setRefreshing(true);
                    getNotifications();

                }
            }
        });


        adapter = new NotificationItemAdapter();
        // Uses columnCount spans; the loading row is made full-span during binding so it is not
        // confined to one column.
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);

        // Set recycler view adapter
        rvItems.setAdapter(adapter);
        // Set the layout for the recycler view
        rvItems.setLayoutManager(layoutManager);

        // Set the layout space decoration for the items.
        rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.item_divider)));


        // Keeps this fragment instance across configuration changes, so itemList and the paging
        // fields survive while the views are rebuilt each time onCreateView runs.
        setRetainInstance(true);


        // Loads the next batch near the end of the list. Example with one column: 20 items, 8
        // attached views and a first visible position of 9 gives 20 - 8 = 12 <= 9 + 3, so a fetch
        // starts; at position 8 the test is 12 <= 11 and nothing happens yet.
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Number of item views currently attached to the recycler view
                int childCount = rvItems.getChildCount();

                // Counts every row, including a loading or empty row at the end.
                int itemsInList = layoutManager.getItemCount();

                // Get the position of the first visible item in the last column
                int[] firstVisiblePositions = new int[columnCount];
                // Fills one entry per span; the entry for the last span is used as the first
                // visible position in the test below.
                layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);

                int firstVisiblePosition = 0;
                firstVisiblePosition = firstVisiblePositions[columnCount - 1];

                // Load the next batch once the list is scrolled close to its end
                if (!networkInFlight && itemsInList - childCount <= firstVisiblePosition + 3) {

                    // getNotifications also refuses while a fetch runs or once lastPostId is 0, so
                    // a burst of scroll events cannot stack requests.
                    getNotifications();
                }

            }
        });

        // itemList survives on a retained instance and is created only on the first view creation.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        // The first load goes through the same refresh path as pull-to-refresh, so its result
        // replaces the list instead of being appended to it.
        if (itemList.size() == 0) {
            //get the first batch of posts
            isRefresh = true;
            lastPostId = -1;
            getNotifications();
        }

        return view;
    }

    /**
     * Scrolls the list to its top and reads the window positions of the list and of the delete-all
     * menu item. It then builds two tooltips, one anchored to the delete-all item and one to the
     * toolbar, adds fixed offsets to the measured positions, and shows both through TooltipHelper.
     */
    private void showToolTips() {
        rvItems.scrollToPosition(0);

        int[] coOrdinates = new int[2];
        rvItems.getLocationInWindow(coOrdinates);

        int[] deleteAllCoOrds = new int[2];
        tbToolbar.findViewById(R.id.action_delete_all).getLocationInWindow(deleteAllCoOrds);

        ArrayList<Tooltip> tooltips = new ArrayList<>();
        tooltips.add(new Tooltip(tbToolbar.findViewById(R.id.action_delete_all), deleteAllCoOrds[0] - 22, 12, "This will delete all notifications.", "right", "top"));

        tooltips.add(new Tooltip(tbToolbar, coOrdinates[0] + 48, 120, "Notifications about break time replies, competitions, and much more will appear here.", "left", "top"));


        // requireContext throws if the fragment is not attached, whereas the other paths in this
        // class use getActivity.
        new TooltipHelper(requireContext(), tooltips).show();
    }

    /**
     * Sends the request to delete every notification on a new thread and returns at once; the
     * caller clears the local list itself.
     */
    public void deleteAllNotificationsOnServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainActivity.getConnectionHelper().deleteAllNotifications();
            }
        }).start();
    }

    //data functions
    private void getNotifications() {
        // && binds tighter than ||, so the method stops when a fetch is already running, or when
        // lastPostId is 0 and this is not a refresh. The spinner is turned off here because a pull
        // may have turned it on just before.
        if (networkInFlight || lastPostId == 0 && !isRefresh) {
            srfRefresh.setRefreshing(false);
            return;
        }

        // Set before the thread starts, so a scroll event arriving in the meantime is turned away.
        networkInFlight = true;

        // Index where the loading row goes. The main-thread callback uses it both to remove that
        // row and as the start of the inserted range.
        final int preItemCount = itemList.size();
        //put the loading screen item at the end of the list, and notify the adapter of the addition
        itemList.add(new LoadingItem());
        // Reports the loading row by position so the list animates it in without redrawing the
        // existing rows.
        adapter.notifyItemInserted(preItemCount);

        // The network call runs on a new thread, and its result is handed back through handler so
        // that all list and adapter changes happen on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //Request the new results
                final NotificationListResponse response = conHelper.getNotifications(lastPostId);
                //Create a watcher (to add those new results to the list) on the main thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the fragment is no longer attached; in that case
                        // networkInFlight and isRefresh keep their current values.
                        if (!isAdded()) {
                            return;
                        }
                        //if the loading item is still in the list
                        if (preItemCount < itemList.size()) {
                            //remove the loading item
                            itemList.remove(preItemCount);
                            //notify the adapter we've removed the item (by index)
                            adapter.notifyItemRemoved(preItemCount);
                        }
                        //if we're loading fresh data revert the adapter (the hard way)
                        if (isRefresh) {
                            // A refresh discards all old rows, including batches loaded before the
                            // pull, before the new batch is added.
                            itemList.clear();
                            adapter.notifyDataSetChanged();
                        }

                        //make sure the response isn't null
                        if (response != null) {

                            //put the last post id into the fragment so we can stipulate from where the server should provide
                            //the next batch of posts from
                            lastPostId = response.getLastPostId();

                            //if the json isn't empty
                            if (response.getData() != null) {
                                //add all the posts contained in "data" to the post list
                                for (int i = 0; i < response.getData().size(); i++) {

                                    // Each server notification is wrapped in a NotificationItem,
                                    // in response order, after the existing rows.
                                    itemList.add(new NotificationItem(response.getData().get(i)));

                                }
                            }

                            // When the list is still empty after a non-null response, a single
                            // EmptyItem is added so a message shows instead of a blank list. A
                            // null response skips this whole block, so the list can stay empty
                            // with no message.
                            if (itemList.size() == 0) {
                                itemList.add(new EmptyItem());
                            }

                            //notify the adapter of the addition
                            if (!isRefresh) {
                                // An append reports only the new range. For example, preItemCount
                                // 10 with 5 new rows reports 5 insertions at index 10. A refresh
                                // has already cleared the list, so it redraws everything instead.
                                adapter.notifyItemRangeInserted(preItemCount, itemList.size() - preItemCount);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        }
                        // Reached for both null and non-null responses, so the spinner stops and
                        // another fetch is allowed in either case.
                        srfRefresh.setRefreshing(false);
                        isRefresh = false;
                        networkInFlight = false;
                    }
                });
            }
        }).start();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Recreates the progress dialog after a pause or restore if it was showing; dialogMessage
        // supplies its text.
        if (isShowingDialog) {
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is dismissed and dropped on every pause and rebuilt in onResume, while
        // isShowingDialog keeps recording that it should be visible.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the dialog state is saved here; the list survives through the retained instance
        // instead.
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage", dialogMessage);
    }


    private void showProgressDialog() {
        // Dismisses any earlier dialog so that only one is on screen. The new dialog cannot be
        // cancelled, so it stays up until onPause dismisses it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        isShowingDialog = true;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * Fixed name reported to Instabug for this screen. It matches the class's full name but is a
     * literal, so it does not follow a rename or move.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.breaktime.NotificationsFragment";
    }

    /**
     * Base of every row in itemList; getItemType drives both getItemViewType and the branches in
     * onBindViewHolder.
     */
    public abstract class ListItem {

        public static final int TYPE_NOTIFICATION = 1,
                TYPE_EMPTY = 2,
                TYPE_LOADING = 4;

        /**
         * Each subclass returns one fixed constant, so a row's view type never changes after the
         * row is added.
         */
        public abstract int getItemType();
    }

    /**
     * List item holding a single notification.
     */
    private class NotificationItem extends ListItem {

        private int type;
        private Notification notification;

        /**
         * Wraps one server notification, which the adapter reads back through getNotification when
         * binding, deleting or opening it.
         */
        public NotificationItem(Notification notification) {
            this.type = type;
            this.notification = notification;
        }


        public int getType() {
            return type;
        }

        public Notification getNotification() {
            return notification;
        }

        @Override
        public int getItemType() {
            return TYPE_NOTIFICATION;
        }

    }

    /**
     * Class which allows the recycler view to place an item in regular spaces to hold loading information.
     */
    private class LoadingItem extends ListItem {

        /**
         * Placeholder that getNotifications adds at the end of itemList while a fetch runs and
         * removes by index when the result arrives.
         */
        @Override
        public int getItemType() {
            return TYPE_LOADING;
        }

    }

    /**
     * List item shown when there are no notifications.
     */
    private class EmptyItem extends ListItem {

        /**
         * Selects the generic empty layout; binding sets its label text.
         */
        @Override
        public int getItemType() {
            return TYPE_EMPTY;
        }

    }

    /**
     * Recycler view adapter of the items
     */
    private class NotificationItemAdapter extends RecyclerView.Adapter {


        /**
         * Inflates the layout that matches the row type: a notification, the loading spinner row
         * or the generic empty row. The view type comes from getItemViewType, and so from the
         * row's getItemType.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_NOTIFICATION) {
                // Get the view of the item layout to inflate per item
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_notification, parent, false);
                //Link the view as well as the object to the view holder
                return new NotificationHolder(view);

            } else if (viewType == TYPE_LOADING) {
                // Get the view of the item layout to inflate per item
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                //Link the view as well as the object to the view holder
                return new LoadingHolder(view);
            } else if (viewType == ListItem.TYPE_EMPTY) {
                // Get the view of the item layout to inflate per item
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_generic_empty, parent, false);
                //Link the view as well as the object to the view holder
                return new EmptyHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding rereads itemList at this position, so the adapter's positions and itemList
            // must agree; that is why every change to itemList is followed by a notify call.
            if (itemList.get(position).getItemType() == TYPE_LOADING) {
                //if it's loading, format to be full span and do nothing else
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) ((LoadingHolder) holder).view.getLayoutParams();
                // Makes the loading row span every column of the staggered grid; with one column
                // this changes nothing visible.
                layoutParams.setFullSpan(true);
            } else if (itemList.get(position).getItemType() == ListItem.TYPE_EMPTY) {
                //if it's empty, show the empty message
                ((EmptyHolder) holder).tvTitle.setText("You have no new notifications!");
            } else {

                // Any row that is neither a loading row nor an empty row is treated as a
                // NotificationItem, and its holder as a NotificationHolder.
                final Notification notif = ((NotificationItem) itemList.get(position)).getNotification();

                // The holder is cast once and reused for the avatar, the delete button, the text
                // fields and the AI or regular click handlers below.
                final NotificationHolder itemHolder = (NotificationHolder) holder;

                //Use Glide to get the thumbnail
                Glide.with(getActivity()).load(notif.getProfileImageThumb()).error(R.drawable.ic_profile_pic).placeholder(R.drawable.ic_profile_pic).into(itemHolder.image);

                // Tapping the avatar opens the full-size profile image, not the thumbnail shown in
                // the row.
                itemHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIdx = position;
                        Bundle args = new Bundle();
                        args.putString("_url", notif.getProfileImage());
                        //Move to viewer
                        FullscreenImageFragment fragment = new FullscreenImageFragment();
                        fragment.setArguments(args);
                        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
                    }
                });


                // The delete handler uses the position captured at bind time. The bounds check
                // guards against the list having shrunk since then; when it fails, the handler
                // only redraws the list.
                itemHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position < itemList.size()) {
                            // Go to the ui thread
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationItem notification = (NotificationItem) itemList.get(position);

                                    // The server delete starts on its own thread before the local
                                    // row is removed.
                                    deleteNotificationOnServer(notification.getNotification().getId());

                                    // Only an unread notification lowers the stored unread count.
                                    // Example: a stored 3 becomes 2, which is saved and shown on
                                    // the badge; a stored 1 gives 0, so the badge is removed and
                                    // all of this app's status bar notifications are cancelled.
                                    if (notification.getNotification().getRead() == 0) {
                                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                                        int count = preferences.getInt("_appUser_nofit_count", 0) - 1;

                                        if (count > 0) {
                                            preferences.edit().putInt("_appUser_nofit_count", count).commit();
                                            ShortcutBadger.applyCount(mainActivity, count);
                                        } else {
                                            ShortcutBadger.applyCount(mainActivity, 0);
                                            ShortcutBadger.removeCount(mainActivity);

                                            NotificationManager notificationManager;

                                            notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                                            notificationManager.cancelAll();
                                        }

                                    }


                                    // Removing the row at the captured position and then
                                    // refreshing the whole data set makes every row rebind, so the
                                    // remaining rows get fresh positions for their click handlers.
                                    itemList.remove(position);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                            rvItems.scrollBy(0, 1);
                                        }
                                    });

                                }
                            });
                        } else {
                            // Go to the ui thread
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });

                //set the name, date, and message fields
                itemHolder.fromName.setText(notif.getFromName());
                // The formatted date comes from the notification model itself; nothing is
                // formatted here.
                itemHolder.date.setText(notif.getNotifFormattedDate());
                itemHolder.message.setText(notif.getMessage());

                int drawable = 0;
                // Unread rows get the highlighted background; the click handler switches the row
                // to the plain background once it is read.
                if (notif.getRead() == 0) {
                    drawable = R.drawable.bg_selector_notification_active;
                } else {
                    drawable = R.drawable.bg_selector_generic;
                }

                itemHolder.itemView.setBackgroundResource(drawable);

                // Holders are recycled, so the article rows and the AI sections are hidden first
                // and only the ones this notification needs are shown again below.
                itemHolder.article1.setVisibility(View.GONE);
                itemHolder.article2.setVisibility(View.GONE);
                itemHolder.article3.setVisibility(View.GONE);
                itemHolder.aiText.setVisibility(View.GONE);
                itemHolder.aiButton.setVisibility(View.GONE);
                itemHolder.aiText.setVisibility(View.GONE);


                // AI notifications show help article links and a button to the report form, and
                // tapping the row itself does nothing.
                if (notif.isAINotification()) {

                    // Removes a row click listener that a recycled holder may still carry from a
                    // regular notification.
                    itemHolder.clickTarget.setOnClickListener(null);
                    // Opens the report form with the notification's post id under
                    // "_arg_originalID" and "_argquite" set to false.
                    itemHolder.btnRemains.setOnClickListener(view -> {
                        Bundle args = new Bundle();
                        args.putBoolean("_argquite", false);
                        args.putInt("_arg_originalID", notif.getPostId());
                        ReportFormFragment frag = new ReportFormFragment();
                        frag.setArguments(args);
                        mainActivity.navigate(frag, NotificationsFragment.BACKSTACK_TAG);
                    });


                    itemHolder.aiText.setVisibility(View.VISIBLE);
                    itemHolder.aiButton.setVisibility(View.VISIBLE);

                    // Up to three articles are shown in list order, each opening its help question
                    // by id and title, and any further articles are ignored. A null or empty list
                    // leaves all three article rows hidden.
                    List<Article> articleList = notif.getArticles();

                    if (articleList != null && !articleList.isEmpty()) {
                        // 1-based counter that matches the article slot filled on this pass of the
                        // loop.
                        int articleNumber = 1;
                        for (Article article : articleList) {
                            if (articleNumber == 1) {
                                itemHolder.article1.setVisibility(View.VISIBLE);
                                itemHolder.article1Tv.setText(article.getTitle());
                                itemHolder.article1.setOnClickListener(view -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("_argQuestionID", article.getId());
                                    bundle.putString("_arg_questionTitle", article.getTitle());
                                    HelpQuestionFragment fragment = new HelpQuestionFragment();
                                    fragment.setArguments(bundle);
                                    mainActivity.navigate(fragment, NotificationsFragment.BACKSTACK_TAG);
                                });
                            }
                            if (articleNumber == 2) {
                                itemHolder.article2.setVisibility(View.VISIBLE);
                                itemHolder.article2Tv.setText(article.getTitle());
                                itemHolder.article2.setOnClickListener(view -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("_argQuestionID", article.getId());
                                    bundle.putString("_arg_questionTitle", article.getTitle());
                                    HelpQuestionFragment fragment = new HelpQuestionFragment();
                                    fragment.setArguments(bundle);
                                    mainActivity.navigate(fragment, NotificationsFragment.BACKSTACK_TAG);
                                });
                            }
                            if (articleNumber == 3) {
                                itemHolder.article3.setVisibility(View.VISIBLE);
                                itemHolder.article3Tv.setText(article.getTitle());
                                itemHolder.article3.setOnClickListener(view -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("_argQuestionID", article.getId());
                                    bundle.putString("_arg_questionTitle", article.getTitle());
                                    HelpQuestionFragment fragment = new HelpQuestionFragment();
                                    fragment.setArguments(bundle);
                                    mainActivity.navigate(fragment, NotificationsFragment.BACKSTACK_TAG);
                                });
                            }
                            articleNumber++;
                        }
                    }
                } else {
                    // Regular notifications open their target when the row is tapped, after being
                    // marked read.
                    itemHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedIdx = position;

                            // The server is told about the read on a background thread, while the
                            // local count, badge and background update at once.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mainActivity.getConnectionHelper().markNotificationRead(notif.getId());
                                }
                            }).start();

                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            // The stored count is lowered by one but never below zero, and this
                            // happens even if the notification was already read. Example: 2
                            // becomes 1 and the badge shows 1; 1 or 0 becomes 0, which removes the
                            // badge and cancels all of this app's status bar notifications.
                            int count = preferences.getInt("_appUser_nofit_count", 0);


                            if (count > 0) {
                                count -= 1;
                            }

                            // commit writes synchronously on the main thread, unlike the apply
                            // used by delete-all.
                            preferences.edit().putInt("_appUser_nofit_count", count).commit();
                            ShortcutBadger.applyCount(mainActivity, count);

                            if (count == 0) {
                                ShortcutBadger.applyCount(mainActivity, 0);
                                ShortcutBadger.removeCount(mainActivity);

                                NotificationManager notificationManager;

                                notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancelAll();
                            }

                            itemHolder.itemView.setBackgroundResource(R.drawable.bg_selector_generic);
                            // Updates the in-memory notification so that a later rebind of this
                            // row uses the read background.
                            notif.setRead(1);

                            Bundle args = new Bundle();

                            // A non-empty link takes precedence and goes through handleLink.
                            // Without a link, the notification kind picks the screen: an issue
                            // reply opens by post id, a fault finder entry opens the knowledge
                            // base details, and anything else opens the break time post with its
                            // comment id.
                            if (notif.getLink() != null && !notif.getLink().isEmpty()) {
                                handleLink(notif.getLink());
                            } else {
                                if (notif.isIssueNotification()) {
                                    args.putInt("_argQuestionId", notif.getPostId());

                                    IssueReplyFragment frag = new IssueReplyFragment();
                                    frag.setArguments(args);
                                    mainActivity.navigate(frag, NotificationsFragment.BACKSTACK_TAG);
                                } else if (notif.isFaultFinderNotification()) {

                                    args.putInt("_postId", notif.getPostId());
                                    args.putInt("_commentId", notif.getCommentId());

                                    KnowledgebaseDetailsFragment frag = new KnowledgebaseDetailsFragment();
                                    frag.setArguments(args);
                                    mainActivity.navigate(frag, NotificationsFragment.BACKSTACK_TAG);
                                } else {

                                    args.putInt("_postId", notif.getPostId());
                                    args.putInt("_commentId", notif.getCommentId());

                                    BreaktimeDetailsFragment frag = new BreaktimeDetailsFragment();
                                    frag.setArguments(args);
                                    mainActivity.navigate(frag, NotificationsFragment.BACKSTACK_TAG);
                                }
                            }
                        }
                    });
                }
            }
        }


        /**
         * Sends the delete for one notification id on a new thread and returns at once; the caller
         * removes the row locally.
         */
        public void deleteNotificationOnServer(final int notifID) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.getConnectionHelper().deleteNotification(notifID);
                }
            }).start();

        }


        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Delegates to the row's own getItemType, so onCreateViewHolder receives 1, 2 or 4.
            return itemList.get(position).getItemType();
        }

        ///view holders
        public class NotificationHolder extends RecyclerView.ViewHolder {

            /**
             * The whole row view, which regular notifications use as their tap target.
             */
            public View clickTarget;

            public TextView message, date, fromName;
            public ImageView image;
            public ImageButton btnDelete;

            /**
             * Slots for up to three help articles, plus the AI-only text and button sections, all
             * shown or hidden on each bind.
             */
            public LinearLayout
                    article1, article2, article3,
                    aiText, aiButton;
            public AppCompatButton btnRemains;
            public TextView
                    article1Tv, article2Tv, article3Tv;

            public NotificationHolder(View itemView) {
                super(itemView);
                // The row itself serves as the click target, so tapping anywhere outside the
                // avatar and the buttons counts as tapping the row.
                this.clickTarget = itemView;

                message = itemView.findViewById(R.id.tvMessage);
                date = itemView.findViewById(R.id.tvDate);
                fromName = itemView.findViewById(R.id.tvFromName);
                image = itemView.findViewById(R.id.ivImage);
                btnDelete = itemView.findViewById(R.id.btnDelete);

                article1 = itemView.findViewById(R.id.llArticle1);
                article1Tv = itemView.findViewById(R.id.tvArticle1);
                article2 = itemView.findViewById(R.id.llArticle2);
                article2Tv = itemView.findViewById(R.id.tvArticle2);
                article3 = itemView.findViewById(R.id.llArticle3);
                article3Tv = itemView.findViewById(R.id.tvArticle3);
                aiText = itemView.findViewById(R.id.llAIText);
                aiButton = itemView.findViewById(R.id.llAIButton);
                btnRemains = itemView.findViewById(R.id.btnRemains);
            }
        }


        public class LoadingHolder extends RecyclerView.ViewHolder {

            public View view;

            public LoadingHolder(View itemView) {
                super(itemView);
                this.view = itemView;
            }
        }

        public class EmptyHolder extends RecyclerView.ViewHolder {

            public View view;
            public TextView tvTitle;

            public EmptyHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                tvTitle = itemView.findViewById(R.id.label);
            }
        }


        /**
         * Acts only on links that contain the app's launch scheme string and ignores anything
         * else. After the scheme is stripped, the text is split on "/": the first part names the
         * section and the optional second part is a Base64-encoded id. Break time and calendar
         * links open their target directly and return, while every other section records an
         * optional item id and then goes through deeplinkMove.
         */
        private void handleLink(String url) {
            Log.d("DEEPLINK", "full deeplink data: " + url);
            MainGridMenuFragment fragment;
            String[] split;
            String deeplinkData;
            // Stays 0 if no section name matches, and deeplinkMove is then called with 0.
            int sectionToLaunchInt = 0;

            if (url.contains(getString(R.string.launch_scheme_full))) {
                // replace removes every occurrence of the scheme string, not only a leading one.
                deeplinkData = url.replace(getString(R.string.launch_scheme_full), "");
                split = deeplinkData.split("/");
                Log.d("DEEPLINKS", "section navigation: " + split[0]);


                fragment = new MainGridMenuFragment();
                Bundle args = new Bundle();
                if (split[0].equals(getString(R.string.launch_toolbox))) {
                    Log.d("DEEPLINK", "section match: toolbox");
                    args.putInt("_launchDeeplink", DeeplinkUtil.TOOLBOX);
                    sectionToLaunchInt = DeeplinkUtil.TOOLBOX;
                } else if (split[0].equals(getString(R.string.launch_office))) {
                    Log.d("DEEPLINK", "section match: office");
                    args.putInt("_launchDeeplink", DeeplinkUtil.OFFICE);
                    sectionToLaunchInt = DeeplinkUtil.OFFICE;
                } else if (split[0].equals(getString(R.string.launch_competition))) {
                    Log.d("DEEPLINK", "section match: competition");
                    args.putInt("_launchDeeplink", DeeplinkUtil.COMPETITION);
                    sectionToLaunchInt = DeeplinkUtil.COMPETITION;
                } else if (split[0].equals(getString(R.string.launch_faultfinding))) {
                    Log.d("DEEPLINK", "section match: fault finding");
                    args.putInt("_launchDeeplink", DeeplinkUtil.FAULT_FINDING);
                    sectionToLaunchInt = DeeplinkUtil.FAULT_FINDING;
                } else if (split[0].equals(getString(R.string.launch_newsroom))) {
                    Log.d("DEEPLINK", "section match: newsroom");
                    args.putInt("_launchDeeplink", DeeplinkUtil.NEWSROOM);
                    sectionToLaunchInt = DeeplinkUtil.NEWSROOM;
                } else if (split[0].equals(getString(R.string.launch_talentshow))) {
                    Log.d("DEEPLINK", "section match: talentshow");
                    args.putInt("_launchDeeplink", DeeplinkUtil.TALENT_SHOW);
                    sectionToLaunchInt = DeeplinkUtil.TALENT_SHOW;
                } else if (split[0].equals(getString(R.string.launch_horrorshow))) {
                    Log.d("DEEPLINK", "section match: horrorshow");
                    args.putInt("_launchDeeplink", DeeplinkUtil.HORROR_SHOW);
                    sectionToLaunchInt = DeeplinkUtil.HORROR_SHOW;
                } else if (split[0].equals(getString(R.string.launch_merchantdeals))) {
                    Log.d("DEEPLINK", "section match: merchant deals");
                    args.putInt("_launchDeeplink", DeeplinkUtil.MERCHANT_DEALS);
                    sectionToLaunchInt = DeeplinkUtil.MERCHANT_DEALS;
                } else if (split[0].equals(getString(R.string.launch_thevault))) {
                    Log.d("DEEPLINK", "section match: the vault");
                    args.putInt("_launchDeeplink", DeeplinkUtil.THE_VAULT);
                    sectionToLaunchInt = DeeplinkUtil.THE_VAULT;
                } else if (split[0].equals(getString(R.string.launch_wolseley_shop))) {
                    Log.d("DEEPLINK", "section match: wolseley_shop");
                    args.putInt("_launchDeeplink", DeeplinkUtil.WOLSELEY_SHOP);
                    sectionToLaunchInt = DeeplinkUtil.WOLSELEY_SHOP;
                } else if (split[0].equals(getString(R.string.launch_livelounge))) {
                    Log.d("DEEPLINK", "section match: live lounge");
                    args.putInt("_launchDeeplink", DeeplinkUtil.LIVE_LOUNGE);
                    sectionToLaunchInt = DeeplinkUtil.LIVE_LOUNGE;
                } else if (split[0].equals(getString(R.string.launch_breaktime))) {
                    Log.d("DEEPLINK", "section match: breaktime");
                    // A break time link with no id part opens nothing. The "?all" suffix is
                    // stripped before decoding. If decoding throws, idString keeps "-1", which
                    // parses, so the details screen opens with post id -1; decoded text that is
                    // not a number is logged and opens nothing.
                    if (split.length > 1) {
                        String idString = "-1";
                        try {
                            byte[] data = Base64.decode(split[1].replace("?all", ""), Base64.DEFAULT);
                            idString = new String(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("DEEPLINKS", "idString: " + idString + " :: idString encoded: " + split[1]);
                        int postId;
                        try {
                            postId = Integer.parseInt(idString);
                            Bundle bundle = new Bundle();
                            //int postId, int commentID
                            bundle.putInt("_postId", postId);
                            // Links always pass -2 as the comment id, whereas the notification tap
                            // path passes the notification's own comment id.
                            bundle.putInt("_commentId", -2);
                            BreaktimeDetailsFragment breaktimeDetailsFragment = new BreaktimeDetailsFragment();
                            breaktimeDetailsFragment.setArguments(bundle);
                            mainActivity.navigate(breaktimeDetailsFragment, NotificationsFragment.BACKSTACK_TAG);
                        } catch (Exception ex) {
                            Log.d("DEEPLINK", "couldn't parse id to integer");
                        }
                    }

                    return;
                } else if (split[0].equals(getString(R.string.launch_calendar))) {
                    Log.d("DEEPLINK", "section match: launch_calendar");

                    // Same decode-and-parse steps as break time, except that "?all" is not
                    // stripped and the value is parsed as a long and passed as the calendar's
                    // start date. A failed decode yields -1.
                    if (split.length > 1) {
                        String idString = "-1";
                        try {
                            byte[] data = Base64.decode(split[1], Base64.DEFAULT);
                            idString = new String(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("DEEPLINKS", "idString: " + idString + " :: idString encoded: " + split[1]);
                        long targetDate;
                        try {
                            targetDate = Long.parseLong(idString);
                            Bundle bundle = new Bundle();
                            //long targetDate
                            bundle.putLong("_date_to_start_on", targetDate);
                            CalendarFragment calendarFragment = new CalendarFragment();
                            calendarFragment.setArguments(bundle);
                            mainActivity.navigate(calendarFragment, NotificationsFragment.BACKSTACK_TAG);
                        } catch (Exception ex) {
                            Log.d("DEEPLINK", "couldn't parse id to integer");
                        }
                    }

                    return;
                } else if (split[0].equals(getString(R.string.launch_premium))) {
                    Log.d("DEEPLINK", "Section match: premium");
                    sectionToLaunchInt = DeeplinkUtil.PREMIUM_TAB;
                    args.putInt("_launchDeeplink", DeeplinkUtil.PREMIUM_TAB);
                } else if (split[0].equals(getString(R.string.launch_support))) {
                    Log.d("DEEPLINK", "Section match: support");
                    sectionToLaunchInt = DeeplinkUtil.SUPPORT;
                    args.putInt("_launchDeeplink", DeeplinkUtil.SUPPORT);
                }

                // For the remaining sections, the decoded id is put into args and also saved in
                // default preferences under "_argLaunchItemId". A parse failure skips both, while
                // a decode failure stores -1.
                if (split.length > 1) {
                    String idString = "-1";
                    try {
                        byte[] data = Base64.decode(split[1].replace("?all", ""), Base64.DEFAULT);
                        idString = new String(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("DEEPLINKS", "idString: " + idString + " :: idString encoded: " + split[1]);
                    int itemID;
                    try {
                        itemID = Integer.parseInt(idString);
                        args.putInt("_argLaunchItemId", itemID);
                        PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putInt("_argLaunchItemId", itemID).apply();
                    } catch (Exception ex) {
                        Log.d("DEEPLINK", "couldn't parse id to integer");
                    }
                }

                fragment.setArguments(args);
            } else {
                return;
            }
            // Reached for every section except break time and calendar, including a link whose
            // section matched nothing.
            deeplinkMove(sectionToLaunchInt);
        }


        /**
         * Opens the top-level screen for a DeeplinkUtil section constant. Each target here is
         * created without arguments, and a value with no case does nothing.
         */
        private void deeplinkMove(int section) {
            switch (section) {
                case DeeplinkUtil.TOOLBOX:
                    Log.d("MAIN-FRAG", "Toolbox!");
                    ((MainActivity) getActivity()).navigate(new ToolboxFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.OFFICE:
                    Log.d("MAIN-FRAG", "Office!");
                    ((MainActivity) getActivity()).navigate(new OfficeFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.COMPETITION:
                    Log.d("MAIN-FRAG", "Competition!");
                    ((MainActivity) getActivity()).navigate(new CompetitionFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.FAULT_FINDING:
                    Log.d("MAIN-FRAG", "Fault finder!");
                    ((MainActivity) getActivity()).navigate(new FaultFinderFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.NEWSROOM:
                    Log.d("MAIN-FRAG", "Newsroom!");
                    ((MainActivity) getActivity()).navigate(new NewsRoomFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.TALENT_SHOW:
                    Log.d("MAIN-FRAG", "Talent show!");
                    ((MainActivity) getActivity()).navigate(new TalentShowFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.MERCHANT_DEALS:
                    Log.d("MAIN-FRAG", "Massive deals!");
                    ((MainActivity) getActivity()).navigate(new MassiveDealsListFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.THE_VAULT:
                    Log.d("MAIN-FRAG", "Essentials!");
                    ((MainActivity) getActivity()).navigate(new EssentialsFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.LIVE_LOUNGE:
                    Log.d("MAIN-FRAG", "Live lounge!");
                    ((MainActivity) getActivity()).navigate(new LiveLoungeFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.BREAKTIME:
                    Log.d("MAIN-FRAG", "Breaktime!");
                    ((MainActivity) getActivity()).navigate(new BreaktimeFragment(), BACKSTACK_TAG);
                    break;
                // BENEFITS and PREMIUM_TAB both open the subscription screen.
                case DeeplinkUtil.BENEFITS:
                    Log.d("MAIN-FRAG", "Benefits launch!");
                    ((MainActivity) getActivity()).navigate(new PremiumSubscriptionFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.WOLSELEY_SHOP:
                    Log.d("MAIN-FRAG", "Wolseley!");
                    ((MainActivity) getActivity()).navigate(new WolseleyHomeFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.PREMIUM_TAB:
                    Log.d("MAIN-FRAG", "Premium tab!");
                    ((MainActivity) getActivity()).navigate(new PremiumSubscriptionFragment(), BACKSTACK_TAG);
                    break;
                // Support opens the help category list.
                case DeeplinkUtil.SUPPORT:
                    Log.d("MAIN-FRAG", "Support!");
                    ((MainActivity) getActivity()).navigate(new HelpCategoryFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.HORROR_SHOW:
                    Log.d("MAIN-FRAG", "Horror show!");
                    ((MainActivity) getActivity()).navigate(new HorrorShowFragment(), BACKSTACK_TAG);
                    break;
                case DeeplinkUtil.CALENDAR:
                    Log.d("MAIN-FRAG", "Breaktime!");

                    ((MainActivity) getActivity()).navigate(new CalendarFragment(), BACKSTACK_TAG);
                    break;
            }
        }
    }
}
