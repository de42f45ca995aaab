/*
 * Shows a paged, staggered-grid feed that mixes plain posts with images, horror and talent
 * entries, knowledge items, external videos, live lounge items, inline videos, a highlights strip
 * and nearby deals. Posts are fetched from the connection helper on worker threads and applied on
 * the main thread through a Handler, always into the one items list that BreakTimePostAdapter
 * renders. networkInFlight, isRefresh, lastPostId and lastPostDate form the shared paging cursor
 * and request guard: swipe, refresh button, update flag and deal arrival reset them to ask for the
 * first page, while scrolling near the end leaves them to ask for the next. Media players made for
 * highlights and inline videos are tracked in playerList, so onPause can stop them and onDestroy
 * can release them. Loaded posts survive a rebuild of the view through a Bundle parked on the
 * activity instead of the saved state.
 */
package biz.cyrivia.gasapp.fragment.breaktime;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Tooltip;
import biz.cyrivia.gasapp.data.breaktime.BreaktimePost;
import biz.cyrivia.gasapp.data.breaktime.Highlight;
import biz.cyrivia.gasapp.data.horrorshow.HorrorShowTempData;
import biz.cyrivia.gasapp.data.massivedeals.MassiveDeal;
import biz.cyrivia.gasapp.data.massivedeals.Merchant;
import biz.cyrivia.gasapp.decoration.LazySpaceDecoration;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.UserProfileBottomSheetDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.competition.CompetitionFragment;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowFragment;
import biz.cyrivia.gasapp.fragment.livelounge.VideoDetailsFragment;
import biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealsListFragment;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.talentshow.TalentShowFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.fragment.viewers.ImageViewerFragment;
import biz.cyrivia.gasapp.helper.TooltipHelper;
import biz.cyrivia.gasapp.helper.YouTubeHelper;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeLikeResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeListResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostIdsResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostResponse;
import biz.cyrivia.gasapp.json.breaktime.NotificationCountResponse;
import biz.cyrivia.gasapp.json.knowledge.UserProfileDataResponse;
import biz.cyrivia.gasapp.json.livelounge.LiveLoungeItemResponse;
import biz.cyrivia.gasapp.json.massiveDeals.MassiveDealsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.DrawableUtils;
import biz.cyrivia.gasapp.util.LocationUtil;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Hosts the feed screen; the nested ListItem subclasses decide the row view types, and the inner
 * adapter turns them into holders and binds them from the items field.
 */
public class BreaktimeFragment extends BaseNavFragment
{
  /**
   * Preference flag read in onCreateView; when true, the feed reloads from the first page after a
   * short delay, and the flag is removed at once so it triggers only one reload.
   */
  public static final String BREAK_TIME_POS_UPDATE_KEY = "_isNeedUpdate";
  /**
   * Preference read by the scroll listener before asking for the next page; it defaults to true,
   * and false stops endless paging while refresh keeps working.
   */
  public static final String BREAKTIME_ALL_POSTS_SHOWING_KEY = "_allPostsShowing";
  /**
   * Written from every page response's paywall flag with a synchronous commit, then read back by
   * setBlocker.
   */
  public static final String BREAK_TIME_PAYWALL_DISABLED_KEY = "_paywalldisabled";

  /**
   * Last known device position, set only when both location switches are on, deals are allowed and
   * fine location is granted; while it is null, getBreaktimePosts collects no deals.
   */
  private LocationUtil.LatitudeLongitude latitudeLongitude;
  private LocationManager locationManager;

    /**
     * Keys of the Bundle parked on MainActivity.breaktimestore by onSaveInstanceState and read
     * back in onCreateView; ARG_FIRSTRUN is written only to the system outState.
     */
    public static final String ARG_DATA = "data";
    public static final String ARG_SELECTEDIDX = "selectedidx";
    public static final String ARG_LASTPOSTID = "lastPostId";
    public static final String ARG_LASTPOSTDATE = "lastPostDate";
    public static final String ARG_FIRSTRUN = "firstRun";
    /**
     * Back stack tag passed with most navigation calls from this screen; some calls pass the same
     * literal text instead of the constant.
     */
    public static final String BACKSTACK_TAG = "_breaktimeFragment";
    /**
     * Values compared with BreaktimePost.getType() to choose a row type; BREAKTIME posts also move
     * lastPostDate and postPosition.
     */
    public static final String BREAKTIME = "BREAKTIME";
    public static final String HORROR = "HORROR";
    public static final String TALENT = "TALENT";
    public static final String KNOWLEDGE = "KNOWLEDGE";
    public static final String VIDEO = "VIDEO";
    public static final String LIVELOUNGE = "LIVELOUNGE";
    public static final String MASSIVE_DEAL = "MASSIVEDEAL";

    private StaggeredGridLayoutManager layoutManager;

    private SwipeRefreshLayout srfRefresh;

    private RecyclerView rvItems;

    private BreakTimePostAdapter adapter;

    /**
     * Span count read from resources; it also sizes the arrays handed to
     * findFirstVisibleItemPositions, whose last entry is used as the first visible position.
     */
    private int columnCount = 1;
    /**
     * Paging cursor: -1 asks for the first page, later it holds the server's last post id; 0 with
     * no refresh pending makes getBreaktimePosts return at once.
     */
    private int lastPostId = -1;
    /**
     * Creation date of the last BREAKTIME post appended, sent with lastPostId as the second half
     * of the cursor; null on the first page.
     */
    private String lastPostDate = null;
    /**
     * Adapter position of the last post opened; parked with the feed, then scrolled to and reset
     * when the view is rebuilt and the value is above 0.
     */
    private int selectedIdx = -1;
    /**
     * Position captured before a delayed refresh so the refreshed list scrolls back there; reset
     * to -1 once used, and values of 0 or below are ignored.
     */
    private int currentVisibleIdx = -1;

    /**
     * Single backing list for the adapter; worker threads never touch it directly, all changes
     * happen on the main thread or through handler posts.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private SimpleDateFormat itemDateFormat = GasAppConfig.getBreakTimeTitleFormatter();

    /**
     * True from the start of a page request until its result has been applied; blocks overlapping
     * requests from scrolling and refresh triggers.
     */
    private boolean networkInFlight = false;
    /**
     * Set by refresh triggers to mean the next applied result replaces the whole list; cleared
     * after each result is applied.
     */
    private boolean isRefresh = false;
    /**
     * When true, page results are swapped for the user's subscribed posts fetched one by one, and
     * scroll paging is turned off.
     */
    private boolean subscribedOnly = false;
    /**
     * Copy of preference "_id_card_status", reread in onCreateView and onResume; opening a
     * knowledge post needs it to be true.
     */
    private boolean hasValidIDCard = false;
    /**
     * Set to true once the location checks in getLocationManagerInstance pass.
     */
    private boolean enableMassiveDeals = false;

    private ImageButton btnCompose;
    private ImageButton btnRefresh;
    private ImageButton btnNotifs;
    private ImageButton btnToTop;

    private ImageView ivNotifCount;
    private TextView etNotifCount;

    /**
     * Handler bound to the looper of the thread that runs onCreateView, the main thread; every
     * worker result is posted here before views or items are touched.
     */
    private Handler handler;

    /**
     * Pixel size of padding_large, used by MassiveDealItemDecoration above the deal heading and
     * below the last deal of the run.
     */
    private int paddingLarge;

    /**
     * Server's shouldShowDeals flag from the last page; when false, no location is read and no
     * deals are inserted. It starts true so the first load may already include deals.
     */
    private boolean showDeals = true;

    /**
     * Post id handed over through preference "_argLaunchItemId"; when positive, onResume or the
     * end of a page load opens that post's details and resets it to -1 so it fires once.
     */
    private int deeplinkItemId = -1;
    /**
     * Position the tooltip tour scrolls to; 100 marks it unset. A loaded page sets it to the first
     * BREAKTIME post's index in that page's data plus one, and binding a BREAKTIME row at a lower
     * position lowers it further.
     */
    private int postPosition = 100;

    /**
     * Buffer settings shared by every player built here; it is assigned at the end of
     * onCreateView, and players are only built while holders are created or bound.
     */
    private DefaultLoadControl loadControl;

    /**
     * Host activity cast in onCreateView; its breaktimestore field carries the parked feed across
     * view rebuilds.
     */
    MainActivity mainActivity;

    ConnectionHelper conHelper;

    /**
     * Every player created for highlights or inline videos; onPause stops them, onDestroy releases
     * them, and players released on recycling or strip rebuild are taken out first.
     */
    private ArrayList<Player> playerList = new ArrayList<>();

    @Override
    public String getPageTitle(){
        return "Break Time";
    }

    /**
     * Builds the view, restores a parked feed into an empty list, wires list, refresh, scroll and
     * button handlers, then starts a load when needed. The adapter and layout manager must be set
     * before the load check, because it reads getItemCount from the layout manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_breaktime, container, false);

        mainActivity = (MainActivity)getActivity();

        conHelper = mainActivity.getConnectionHelper();

        rvItems = v.findViewById(R.id.rvItems);
        srfRefresh = v.findViewById(R.id.srfRefresh);

        etNotifCount = v.findViewById(R.id.etNotifCount);
        ivNotifCount = v.findViewById(R.id.ivNotifCount);

        Toolbar toolbar = v.findViewById(R.id.tbToolbar);

        // The toolbar's navigation icon simply forwards to the activity's back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();

            }
        });

        // Only the info item is handled; returning false for any other item leaves it to other
        // menu handlers.
        toolbar.inflateMenu(R.menu.menu_reminders);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if(item.getItemId() == R.id.menu_item_info){

                    showToolTips();

                    return true;
                }

                return false;
            }
        });

        handler = new Handler();

        paddingLarge = (int)getResources().getDimension(R.dimen.padding_large);

        // The launch item id is read once and removed at once, so a later rebuild of this view
        // does not open the same post again.
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getContext());

        deeplinkItemId = sp.getInt("_argLaunchItemId", -1);

        sp.edit().remove("_argLaunchItemId").apply();

        // Called before the first load so latitudeLongitude is already filled when
        // getBreaktimePosts looks for nearby deals.
        getLocationManagerInstance();

        // Restores only into an empty list: items is a field and outlives a view rebuild, and the
        // parked Bundle is cleared after one use so it cannot overwrite newer data later.
        if((items == null || items.size() == 0) && mainActivity.breaktimestore != null){
            lastPostId = mainActivity.breaktimestore.getInt(ARG_LASTPOSTID, -1);
            lastPostDate = mainActivity.breaktimestore.getString(ARG_LASTPOSTDATE, null);
            selectedIdx = mainActivity.breaktimestore.getInt(ARG_SELECTEDIDX, -1);

            // Only posts were parked, so loading rows, highlights, deals and inline videos are
            // absent and every entry comes back wrapped as a PostItem.
            ArrayList<BreaktimePost> postList = mainActivity.breaktimestore.getParcelableArrayList(ARG_DATA);

            items.clear();

            if(postList != null){
                for(int i=0; i<postList.size(); i++){

                    BreaktimePost post = postList.get(i);

                    items.add(new PostItem(post));

                }
            }

            mainActivity.breaktimestore = null;
        }

        columnCount = getResources().getInteger(R.integer.breaktime_column_count);

        adapter = new BreakTimePostAdapter();

        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // Two decorations stack: the generic divider spacing, then extra padding around the deals
        // block.
        rvItems.addItemDecoration(new LazySpaceDecoration(getResources().getDimension(R.dimen.item_divider)));
        rvItems.addItemDecoration(new MassiveDealItemDecoration());

        // Scrolls back to the last opened post; 0 is skipped since a new list already starts at
        // the top.
        if(selectedIdx > 0){
            rvItems.scrollToPosition(selectedIdx);
            selectedIdx = -1;
        }

        // Swipe to refresh resets the cursor to the first page and marks the result as a full
        // replacement.
        srfRefresh.setOnRefreshListener
                (
                        new SwipeRefreshLayout.OnRefreshListener()
                        {

                            @Override
                            public void onRefresh()
                            {
                                isRefresh = true;
                                lastPostId = -1;
                                lastPostDate = null;

                                srfRefresh.setRefreshing(true);

                                getBreaktimePosts();
                            }
                        });

        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                // Requests the next page when the unseen rest is within three of the first visible
                // position: with 20 items, 6 attached children and first visible 11, 20 - 6 = 14
                // is not above 11 + 3 = 14, so a load starts.
                int visibleItemCount = rvItems.getChildCount();

                int totalItemCount = layoutManager.getItemCount();

                int[] firstVisibleItems = new int[columnCount];

                layoutManager.findFirstVisibleItemPositions(firstVisibleItems);

                // With several columns each span reports its own first position; the last span's
                // entry is the one used.
                int firstVisibleItem = firstVisibleItems[columnCount - 1];

                // The network guard stops one scroll gesture from firing many requests, and
                // subscribed mode never pages.
                if(!networkInFlight && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 3) && !subscribedOnly)
                {

                    // The preference defaults to true; setting it false stops paging by scroll but
                    // leaves refresh working.
                    boolean showAllPosts = PreferenceManager.getDefaultSharedPreferences(mainActivity).getBoolean(BREAKTIME_ALL_POSTS_SHOWING_KEY, true);

                    if(showAllPosts) {

                        Log.i("POST-SCROLL", "Getting posts...");

                        getBreaktimePosts();

                    }

                }
            }
        });

        btnCompose = v.findViewById(R.id.btnCompose);
        btnRefresh = v.findViewById(R.id.btnRefresh);
        btnNotifs = v.findViewById(R.id.btnNotifs);

        btnToTop = v.findViewById(R.id.btnToTop);

        FrameLayout frNotifs = v.findViewById(R.id.frNotifs);

        // The frame around the badge and the bell button below both open the notifications screen
        // with empty arguments.
        frNotifs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                NotificationsFragment notificationsFragment = new NotificationsFragment();
                notificationsFragment.setArguments(args);

                ((MainActivity) getActivity()).navigate(notificationsFragment, BACKSTACK_TAG);

            }
        });

        btnCompose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Composing needs a signed-in user with a non-empty profile thumbnail URI;
                // otherwise a one-button warning dialog is shown instead of the compose screen.
                AppUser appUser = AuthenticationManager.getUser(getActivity());

                if( (appUser != null) && (appUser.getProfilePictureThumbUri() != null) && (appUser.getProfilePictureThumbUri().length() > 0) )
                {

                    BreaktimeComposeFragment breaktimeComposeFragment = new BreaktimeComposeFragment();
                    mainActivity.navigate(breaktimeComposeFragment, BACKSTACK_TAG);

                }
                else
                {

                    ExplodingAlertDialog alert = new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.warning_no_prof_title))
                            .setMessage(getString(R.string.warning_no_prof_msg))
                            .setNegative("OK", new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            })
                            .build();

                    alert.show(getChildFragmentManager(), "_NOWAYDIALOG");

                }

            }
        });

        // Same reset as swipe to refresh, with the spinner shown by hand since no swipe started
        // it.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isRefresh = true;
                lastPostId = -1;
                lastPostDate = null;

                srfRefresh.setRefreshing(true);

                getBreaktimePosts();

            }
        });

        btnNotifs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                NotificationsFragment notificationsFragment = new NotificationsFragment();
                notificationsFragment.setArguments(args);

                ((MainActivity) getActivity()).navigate(notificationsFragment, BACKSTACK_TAG);

            }
        });

        // Jumps to the first row with zero offset rather than a smooth scroll.
        btnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rvItems.getLayoutManager();

                layoutManager.scrollToPositionWithOffset(0, 0);

            }
        });

        // A pending update flag or an empty list both start a first-page load; with neither, a
        // restored list is shown as it is.
        boolean needsUpdate = sp.getBoolean(BREAK_TIME_POS_UPDATE_KEY, false);

        boolean noPostData = layoutManager.getItemCount() == 0;

        hasValidIDCard = sp.getBoolean("_id_card_status", false);

        if(needsUpdate || noPostData){

            // With the update flag, the first visible position is read 100 ms later from a posted
            // task and kept in currentVisibleIdx, so the refreshed list scrolls back to it.
            if(needsUpdate){

                sp.edit().remove(BREAK_TIME_POS_UPDATE_KEY).apply();

                isRefresh = true;
                lastPostId = -1;
                lastPostDate = null;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int[] firstVisibleItems = new int[columnCount];

                        layoutManager.findFirstVisibleItemPositions(firstVisibleItems);

                        currentVisibleIdx = firstVisibleItems[columnCount - 1];

                        Log.v("GASAPP", "idx " + currentVisibleIdx);

                        getBreaktimePosts();
                    }
                }, 100);

            } else{

                // Empty list: the cursor is reset and the first page requested at once, without a
                // delay or a saved position.
                isRefresh = true;
                lastPostId = -1;
                lastPostDate = null;

                getBreaktimePosts();

            }

        }

        setBlocker();

        // Buffer durations are in milliseconds: 64 * 1024 = 65536 min, 128 * 1024 = 131072 max, 8
        // * 1024 = 8192 to start playback and 4 * 1024 = 4096 after a rebuffer.
        loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        64 * 1024,
                        128 * 1024,
                        8 * 1024,
                        4 * 1024)
                .build();

        return v;
    }

    /**
     * Stops every tracked player without releasing it; release is left to onDestroy and to holder
     * recycling.
     */
    @Override
    public void onPause() {
        super.onPause();

        for (Player player : playerList) {
            player.stop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release all players
        releasePlayers();

    }

    /**
     * Releases every tracked player and empties the list, so a second call finds nothing to
     * release.
     */
    private void releasePlayers() {
        for (Player player : playerList) {
            player.release();
        }
        playerList.clear();
    }

    /**
     * Shows Breaktime tooltips
     */
    private void showToolTips(){

        // Scrolls to postPosition first, then builds one tooltip per target: the list itself, then
        // compose, notifications, refresh and top. Positions come from each button's window
        // location plus fixed offsets.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)rvItems.getLayoutManager();

        if (layoutManager != null) {
            // Scroll to the required position with an offset (here offset = 0 means the item will be at the top)
            layoutManager.scrollToPositionWithOffset(postPosition, 0);
        }

        ArrayList<Tooltip> tooltips = new ArrayList<>();

        int[] location = new int[2];

        rvItems.getLocationInWindow(location);

        // The list's tooltip is placed from the list's own width and height instead of a window
        // location.
        tooltips.add(new Tooltip(rvItems, rvItems.getWidth() - 200, -rvItems.getHeight() + 100, "Tap to turn on / off notifications when replies are added.", "right", "top"));

        int[] composeLocation = new int[2];

        btnCompose.getLocationInWindow(composeLocation);

        int[] refreshLocation = new int[2];

        btnRefresh.getLocationInWindow(refreshLocation);

        int[] notifsLocation = new int[2];

        btnNotifs.getLocationInWindow(notifsLocation);

        int[] toTopLocation = new int[2];

        btnToTop.getLocationInWindow(toTopLocation);

        // Each button tooltip takes the button's window x plus a fixed shift, with a fixed
        // negative y.
        tooltips.add(new Tooltip(btnCompose, composeLocation[0] + 72, -132, "This allows you to write a new Break Time post.", "left", "bottom"));

        tooltips.add(new Tooltip(btnNotifs, notifsLocation[0] + 32, -82, "Here you will find app notifications and replies to your posts.", "left", "bottom"));

        tooltips.add(new Tooltip(btnRefresh, refreshLocation[0], -82, "This will refresh Break Time posts.", "right", "bottom"));

        tooltips.add(new Tooltip(btnToTop, toTopLocation[0], -82, "This takes you back to the top.", "right", "bottom"));

        // requireContext throws if the fragment is no longer attached to a context.
        new TooltipHelper(requireContext(), tooltips).show();

    }

    /**
     * Needs both location preference switches on, showDeals true and fine location granted; only
     * then is the last known fix stored. A failed check never clears latitudeLongitude, so a fix
     * from an earlier call still enables deals.
     */
    private void getLocationManagerInstance() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        if (sharedPreferences.getBoolean("_locationMasterSwitch", false) && sharedPreferences.getBoolean("_locationMassiveDealsSwitch", false) && showDeals) {

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Set enableMassiveDeals to true
                enableMassiveDeals = true;

                // enableMassiveDeals is raised before the location service is even looked up, so
                // it stays true when no fix is found.
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                if (locationManager != null) {
                    // Get the last known location
                    Location location = LocationUtil.getLastKnownLocation(locationManager);
                    // With no last known fix the previous latitudeLongitude is kept; coordinates
                    // are narrowed to float.
                    if (location != null) {
                        // User has a last known location, use it
                        latitudeLongitude = new LocationUtil.LatitudeLongitude((float) location.getLatitude(), (float) location.getLongitude());
                    }
                }
            }
        }
    }


    private void setBlocker() {

        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(mainActivity);

        boolean noBlocker = sp.getBoolean(BREAK_TIME_PAYWALL_DISABLED_KEY, false);

    }

    // Asks the user to upload a valid ID card
    public void showIDCardMsg() {
        // The positive button opens SettingsFragment; the negative button chains into
        // showEmailOption. Both dialogs in this chain share the tag _PERMISSIONDIALOG.
        ExplodingAlertDialog alert = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.id_card_needed))
                .setMessage(getString(R.string.id_card_needed_msg))
                .setPositive(getString(R.string.uploadID), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mainActivity.navigate(new SettingsFragment(), "_breaktimeFragment");
                        dialog.dismiss();
                    }
                })
                .setNegative(getString(R.string.no_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showEmailOption();
                    }
                })
                .build();
        alert.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
    }

    /**
     * Offers a mail chooser for an ACTION_SENDTO mailto intent addressed to the support string
     * resource, or a cancel button that only dismisses.
     */
    public void showEmailOption() {
        ExplodingAlertDialog alert = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.id_card_needed))
                .setMessage(getString(R.string.id_card_email))
                .setPositive(getString(R.string.email_gs), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.support), null));
                        startActivity(Intent.createChooser(intent, getString(R.string.email_gs)));
                        dialog.dismiss();
                    }
                })

                .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build();
        alert.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
    }

    /**
     * Rereads the ID card flag and shows the cached unread count at once, then asks the server for
     * the current count on a worker thread and applies it through the handler.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        setBlocker();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);

        hasValidIDCard = sharedPreferences.getBoolean("_id_card_status", false);

        displayNotifCount();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final NotificationCountResponse countResponse = mainActivity.getConnectionHelper().updateNotificationCount();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Drops the result when the fragment was detached while the request ran,
                        // since mainActivity and the badge views may no longer be usable.
                        if(!isAdded()) return;

                        if(countResponse != null){

                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);

                            // commit writes synchronously, so displayNotifCount below already
                            // reads the new count from the same key.
                            sp.edit().putInt("_appUser_nofit_count", countResponse.getUnreadCount()).commit();

                            // Mirrors the unread count onto the launcher icon badge through
                            // ShortcutBadger.
                            ShortcutBadger.applyCount(mainActivity, countResponse.getUnreadCount());

                            displayNotifCount();

                        }

                    }
                });

            }
        }).start();

        // Opens a pending deep-link post on resume; the load path handles it too, for when the id
        // is set before the first page arrives.
        if(deeplinkItemId > 0){
            deeplinksMoveToItem();
        }


        // Rebinds every row on each resume, not only rows that changed.
        if(rvItems != null){
            rvItems.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Shows the cached unread count capped at 99: 150 displays "99", 7 displays "7", and 0 hides
     * both badge views.
     */
    private void displayNotifCount(){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);

        int unreadCount = sp.getInt("_appUser_nofit_count", 0);

        if(unreadCount>99)
            unreadCount = 99;

        if(unreadCount == 0){

            etNotifCount.setVisibility(View.INVISIBLE);
            ivNotifCount.setVisibility(View.INVISIBLE);

        }
        else{

            etNotifCount.setText(unreadCount+"");

            etNotifCount.setVisibility(View.VISIBLE);
            ivNotifCount.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Parks the loaded posts on the activity instead of in outState. The type test leaves exactly
     * the PostItem row types, so the cast holds; with no posts loaded nothing is parked and any
     * earlier store stays as it was.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean(ARG_FIRSTRUN, false); // next time it's not going to be the very first run

        ArrayList<BreaktimePost> postList = new ArrayList<>();

        for(int i=0; i<items.size(); i++){

            ListItem item = items.get(i);

            if(item.getItemType() != ListItem.TYPE_LOADING && item.getItemType() != ListItem.TYPE_HIGHLIGHTS && item.getItemType() != ListItem.TYPE_MASSIVE_DEAL_HEADING && item.getItemType() != ListItem.TYPE_MASSIVE_DEAL && item.getItemType() != ListItem.TYPE_INLINE_VIDEO){

                PostItem postItem = (PostItem) item;

                BreaktimePost post = postItem.getPost();

                postList.add(post);

            }

        }

        if(postList.size() > 0) {

            // Kept in memory only: the list would make the saved state too large for the system.
            Bundle store = new Bundle();
            store.putParcelableArrayList(ARG_DATA, postList);
            store.putInt(ARG_LASTPOSTID, lastPostId);
            store.putString(ARG_LASTPOSTDATE, lastPostDate);
            store.putInt(ARG_SELECTEDIDX, selectedIdx);

            mainActivity.breaktimestore = store;

        }

    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.breaktime.BreaktimeFragment";
    }

    /**
     * Opens BreaktimeDetailsFragment for the deep-link post id with comment id -2, clearing both
     * the field and the preference first so the link is handled once.
     */
    private void deeplinksMoveToItem() {
        Log.d("DEEPLINK", "Checking for matching breaktime id");

        Bundle args = new Bundle();
        args.putInt("_postId", deeplinkItemId);

        deeplinkItemId = -1;

        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("_argLaunchItemId").apply();

        args.putInt("_commentId", -2);

        BreaktimeDetailsFragment breaktimeDetailsFragment = new BreaktimeDetailsFragment();

        breaktimeDetailsFragment.setArguments(args);

        mainActivity.navigate(breaktimeDetailsFragment, BACKSTACK_TAG);

    }

    /**
     * Adds a loading row, collects nearby deals from the local database, fetches a page plus the
     * subscribed ids on a worker thread and applies everything on the main thread. preItemCount is
     * taken before the loading row is added, so it marks both that row and where new posts will
     * start.
     */
    private void getBreaktimePosts()
    {
        // Get locations to check for Massive Deals
        getLocationManagerInstance();

        // Returns when a request is running or paging has reached the end (lastPostId 0) without a
        // refresh; the spinner is cleared in both cases so a swipe cannot leave it spinning.
        if(networkInFlight || (lastPostId == 0 && !isRefresh)) {

            srfRefresh.setRefreshing(false);

            return;

        }

        networkInFlight = true;
        // Kept so that a refresh asked for while this page loads can be detected when the result
        // arrives.
        final boolean requestIsRefresh = isRefresh;
        final int preItemCount = items.size();

        // Appending the loading row and announcing it at preItemCount shows progress at the bottom
        // of the list.
        items.add(new LoadingItem());

        adapter.notifyItemInserted(preItemCount);

        Log.i("BREAKTIME", "lastPostId: " + lastPostId);
        Log.i("BREAKTIME", "lastPostDate: " + lastPostDate);

        final ArrayList<ListItem> massiveDeals = new ArrayList<>();

        // Deals are only looked at with a known position and deals allowed; up to 10 are read from
        // the local database ordered by distance.
        if (latitudeLongitude != null && showDeals) {

            MainActivity mainActivity = (MainActivity) getActivity();

            MassiveDeal[] massiveDealsData = mainActivity.getDatabase().getMassiveDeals(0, 10, MassiveDeal.ORDERING_DISTANCE);

            // With nothing cached, page 1 of deals is fetched in the background; data replaces the
            // local cache and schedules a full refresh one second later so the new deals get
            // inserted. An empty or failed response schedules nothing.
            if(massiveDealsData.length == 0) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final MassiveDealsResponse response = ((MainActivity)getActivity()).getConnectionHelper().getMassiveDeals(latitudeLongitude, 1, MassiveDeal.ORDERING_DISTANCE);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if(!isAdded()) return;

                                if( (response != null) && (response.getData() != null) && (response.getData().length > 0) ) {

                                    ((MainActivity)getActivity()).getDatabase().replaceMassiveDeals(response.getData());

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            isRefresh = true;
                                            lastPostId = -1;
                                            lastPostDate = null;

                                            getBreaktimePosts();

                                        }
                                    }, 1000);

                                }

                            }
                        });

                    }
                }, "MASSIVE_DEAL_NETWORK_THREAD").start();

            }

            // Merchant ids are reduced to unique ones in first-seen order for a single lookup;
            // deals for merchants 7, 3, 7 give [7, 3].
            ArrayList<Integer> merchantIds = new ArrayList<>();

            for (MassiveDeal massiveDeal : massiveDealsData) {

                if (!merchantIds.contains(massiveDeal.getMerchantId())) {

                    merchantIds.add(massiveDeal.getMerchantId());

                }

            }

            int[] merchantIdsArr = new int[merchantIds.size()];

            for (int i = 0; i < merchantIds.size(); i++) {

                merchantIdsArr[i] = merchantIds.get(i);

            }

            Merchant[] merchants = ((MainActivity) getActivity()).getDatabase().getMerchants(merchantIdsArr);
            
            // Each deal gets its merchant attached and is kept only if the device is inside the
            // deal's own radius.
            for (MassiveDeal massiveDeal : massiveDealsData) {

                float massDealDistance = LocationUtil.getDistanceFromLatitudeLongitude(latitudeLongitude.getLatitude(), latitudeLongitude.getLongitude(), massiveDeal.getLatitude(), massiveDeal.getLongitude());

                for (Merchant merchant : merchants) {

                    if (massiveDeal.getMerchantId() == merchant.getId()) {

                        massiveDeal.setMerchant(merchant);

                        break;

                    }

                }

                // The distance is multiplied by 1000 before comparing with the radius in metres: a
                // distance of 0.25 becomes 250 and passes a radius of 300.
                if (massDealDistance * 1000.0F <= massiveDeal.getRadiusMetres()) {

                    massiveDeals.add(new MassiveDealItem(massiveDeal));

                }

            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run() {

                // Both calls run one after the other on the worker thread and read the cursor
                // fields at that moment.
                final BreaktimeListResponse response = conHelper.getBreaktimePosts(lastPostId, lastPostDate);
                final BreaktimePostIdsResponse idsResponse = conHelper.getSubscribedBreaktimePostIds();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if(!isAdded()) return;

                        // Removes the loading row added at preItemCount, when the list still
                        // reaches that index, and announces the removal.
                        int idx = preItemCount;

                        if(idx < items.size()){
                            items.remove(idx);
                            adapter.notifyItemRemoved(idx);
                        }

                        // A refresh asked for while this page was loading replaces it: this
                        // response is dropped and the first page is requested.
                        if(isRefresh && !requestIsRefresh){
                            networkInFlight = false;
                            srfRefresh.setRefreshing(true);
                            getBreaktimePosts();
                            return;
                        }

                        // A refresh empties the list and the temporary horror show data before
                        // anything new is added, so highlights land at position 0.
                        if(isRefresh && !subscribedOnly){

                            items.clear();
                            mainActivity.getDatabase().purgeHorrorShowTempData();

                            adapter.notifyDataSetChanged();

                        }

                        if(response != null){

                            // Advances the cursor; a value of 0 makes later non-refresh calls
                            // return at the guard at the top.
                            lastPostId = response.getLastPostId();

                            // Updated before deals are inserted below, so the new flag already
                            // decides for this page.
                            showDeals = response.shouldShowDeals();

                            // The paywall flag is stored with a synchronous commit before
                            // setBlocker reads it back.
                            boolean noBlocker = response.getNotBehindPaywall();
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                            sp.edit().putBoolean(BREAK_TIME_PAYWALL_DISABLED_KEY, noBlocker).commit();

                            setBlocker();

                            // Highlights are added only into an empty list, which means the first
                            // page or a page right after a refresh clear.
                            if(response.getHighlights() != null && response.getHighlights().size() > 0 && items.size() == 0) {

                                items.add(new HighlightItem(response.getHighlights()));

                            }

                            // Posts are added only when both the page data and the subscribed id
                            // list arrived.
                            if((response.getData() != null) && (idsResponse != null) && (idsResponse.getData() != null)) {

                                ArrayList<Integer> subscribedPostIds = idsResponse.getData();

                                // In subscribed mode the rest of the work moves to
                                // getSubscribedPosts, which clears the spinner, isRefresh and
                                // networkInFlight itself; returning here leaves them set until
                                // then.
                                if(subscribedOnly){
                                    getSubscribedPosts(subscribedPostIds, preItemCount);
                                    return;
                                } else {

                                    for (int i = 0; i < response.getData().size(); i++) {

                                        BreaktimePost post = response.getData().get(i);

                                        // The subscription flag comes from the separate id list,
                                        // since the page data is marked from it here.
                                        if (subscribedPostIds.contains(post.getId())) {

                                            post.setSubscribed(true);

                                        }

                                        // INLINE_VIDEO posts get their own row type; every other
                                        // post is wrapped in a PostItem, which picks its view type
                                        // from the post type.
                                        if(post.getType().equals("INLINE_VIDEO")) {
                                            items.add(new InlineVideoItem(post));
                                        } else {

                                            items.add(new PostItem(post));

                                        } if (post.getType().equals(BREAKTIME)) {
                                        // Only BREAKTIME posts move the date cursor, so it ends on
                                        // the last such post of the page.
                                        lastPostDate = post.getDateCreated();

                                        // postPosition is filled once, from the first BREAKTIME
                                        // post: one at index 2 of this page's data gives 3.
                                        if (postPosition == 100) {
                                            postPosition = i + 1;
                                        }

                                    }

                                    }
                                }

                            }

                            // Appends are announced as a range from preItemCount: with 20 rows
                            // before and 10 new posts, rows 20 to 29 are inserted. A refresh
                            // rebinds everything because the list was rebuilt.
                            if(!isRefresh)
                            {

                                adapter.notifyItemRangeInserted(preItemCount, items.size() - preItemCount);

                            }
                            else
                            {

                                adapter.notifyDataSetChanged();

                            }

                            // Returns to the position captured before a delayed refresh, then
                            // forgets it.
                            if (currentVisibleIdx > 0)
                            {
                                rvItems.scrollToPosition(currentVisibleIdx);

                                currentVisibleIdx = -1;
                            }

                        }

                        // Deals are inserted only on the first page or a refresh, only when deals
                        // are shown and at least one was in range.
                        if( showDeals && (massiveDeals.size() > 0) && ((preItemCount == 0) || isRefresh) ) {

                            // Only insert the deals when there are more than two items
                            if(items.size() > 2) {

                                // The heading goes at index 1, after the first row, which is the
                                // highlights strip when there is one.
                                int massiveDealHeadPos = 1;

                                items.add(massiveDealHeadPos, new MassiveDealHeadingItem());

                                // At most three deals follow the heading at indexes 2, 3 and 4;
                                // with five deals in range only the first three are used and four
                                // rows are announced from position 1.
                                int massiveDealItems = 3;

                                int size = massiveDeals.size();
                                if (size < massiveDealItems) {

                                    massiveDealItems = size;

                                }

                                int massDealItemPos = 2;

                                for (int i = 0; i < massiveDealItems; i++) {

                                    items.add(massDealItemPos, massiveDeals.get(i));

                                    massDealItemPos++;

                                }

                                adapter.notifyItemRangeInserted(massiveDealHeadPos, massiveDealItems + 1);

                            }

                        }

                        // Clearing the flags last lets the next scroll or refresh start a new
                        // request.
                        srfRefresh.setRefreshing(false);

                        isRefresh = false;
                        networkInFlight = false;

                        // Handles a deep link that arrived before or during this load, now that
                        // the page is shown.
                        if (deeplinkItemId > 0) {
                            deeplinksMoveToItem();
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Fetches each subscribed post one call at a time on a worker thread, then on the main thread
     * appends the successful ones, sorts the list and notifies. It finishes the request started by
     * getBreaktimePosts by clearing the spinner, isRefresh and networkInFlight.
     */
    private void getSubscribedPosts(final List<Integer> subscribedPostIds, final int preItemCount)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run() {

                List<BreaktimePostResponse> responses = new ArrayList<>();

                for(int postId: subscribedPostIds){

                    BreaktimePostResponse postResponse = conHelper.getBreaktimePost(postId);

                    responses.add(postResponse);

                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // A refresh clears the list and the temporary horror show data before the
                        // fetched posts are added.
                        if(isRefresh){

                            items.clear();
                            mainActivity.getDatabase().purgeHorrorShowTempData();
                            adapter.notifyDataSetChanged();

                        }

                        for(BreaktimePostResponse response: responses){

                            // Null responses and responses not marked successful are skipped;
                            // every added post is flagged as subscribed.
                            if(response != null && response.isSuccess()){

                                BreaktimePost post = response.getData();

                                post.setSubscribed(true);

                                items.add(new PostItem(post));

                                if(post.getType().equals(BREAKTIME)){
                                    lastPostDate = post.getDateCreated();
                                }

                            }

                        }

                        // Sorts newest first by descending getCreatedDate; every row is cast to
                        // PostItem, so the list must hold only PostItem rows here.
                        Collections.sort(items, new Comparator<ListItem>() {
                            @Override
                            public int compare(ListItem o1, ListItem o2) {

                                PostItem post1 = ((PostItem)o1);
                                PostItem post2 = ((PostItem)o2);

                                Date firstDate = new Date(post1.getPost().getCreatedDate());

                                Date secondDate = new Date(post2.getPost().getCreatedDate());

                                return secondDate.compareTo(firstDate);
                            }
                        });

                        // Without a refresh the update is announced as a changed range starting at
                        // preItemCount; a refresh rebinds everything.
                        if(!isRefresh)
                        {
                            adapter.notifyItemRangeChanged(preItemCount, items.size());
                        }
                        else
                        {
                            adapter.notifyDataSetChanged();
                        }

                        if (currentVisibleIdx > 0)
                        {
                            rvItems.scrollToPosition(currentVisibleIdx);
                            currentVisibleIdx = -1;
                        }

                        srfRefresh.setRefreshing(false);

                        isRefresh = false;
                        networkInFlight = false;

                    }
                });

            }
        }).start();

    }

    /**
     * Sends the like toggle on a worker thread; on success the tapped button is updated only if
     * its tag still holds the same post id, because a recycled holder may now show another post.
     * The matching PostItem's count and liked flag are updated as well, so later binds show the
     * new state.
     */
    private void togglePostLike(final View view, final int postId) {

        new Thread(new Runnable()
        {
            @Override
            public void run() {

                final BreaktimeLikeResponse response = ((MainActivity)getActivity()).getConnectionHelper().sendBreaktimeLike(postId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if( (response != null) && response.isSuccess() ) {

                            if(response.getData() != null) {

                                // The tag is the boxed post id set during bind and is unboxed for
                                // the comparison.
                                if((Integer)view.getTag() == response.getData().getPostId()) {

                                    Drawable icon = getResources().getDrawable(response.getData().getLikeStatus() ? R.drawable.ic_like_filled : R.drawable.ic_like_empty);
                                    ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                                    ((TextView)view).setText(getString(R.string.breaktime_likes, String.valueOf(response.getData().getLikeCount())));

                                }

                                // Only the first row holding that post id is updated.
                                for(int i = 0; i < items.size(); i++) {

                                    if(items.get(i) instanceof PostItem) {

                                        PostItem postItem = (PostItem)items.get(i);

                                        if(postItem.getPost().getId() == response.getData().getPostId()) {

                                            postItem.getPost().setLikeCount(response.getData().getLikeCount());
                                            postItem.getPost().setLiked(response.getData().getLikeStatus());
                                            break;

                                        }

                                    }

                                }

                            }

                        }

                    }
                });

            }
        }).start();

    }

    /**
     * Sends the subscribe call on a worker thread, then rebinds every row; the row's flag and icon
     * were already switched by the click handler, not from the response.
     */
    private void subscribeToPost(final int postId) {

        new Thread(new Runnable()
        {
            @Override
            public void run() {

                ((MainActivity)getActivity()).getConnectionHelper().subscribeToBreaktimePost(postId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        adapter.notifyDataSetChanged();

                    }
                });

            }
        }).start();

    }

    /**
     * Mirror of subscribeToPost for the unsubscribe call, with the same rebind of every row
     * afterwards.
     */
    private void unsubscribeFromPost(final int postId) {

        new Thread(new Runnable()
        {
            @Override
            public void run() {

                ((MainActivity)getActivity()).getConnectionHelper().unsubscribeFromBreaktimePost(postId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        adapter.notifyDataSetChanged();

                    }
                });

            }
        }).start();

    }

    /**
     * Loads the user's profile counts on a worker thread and shows them in a bottom sheet; the
     * role badges come from the tapped post, not the response. Nothing is shown if the call fails
     * or the fragment was detached meanwhile.
     */
    private void fetchUserProfileDetails(final int userId, final BreaktimePost post) {

        new Thread(new Runnable()
        {
            @Override
            public void run() {

                final UserProfileDataResponse response = conHelper.fetchUserProfileData(userId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if(!isAdded()) return;

                        if((response != null) && response.isSuccess() && response.getData() != null) {

                            Bundle args = new Bundle();

                            // The display name joins given and family name with one space.
                            args.putString("_USER_DATA", response.getData().getUser().getGivenName() + " " + response.getData().getUser().getFamilyName());
                            args.putString("_PROFILE_URI", response.getData().getUser().getProfilePictureUri());
                            args.putString("_JOIN_DATE", response.getData().getUser().getDateJoined());
                            args.putString("_PREMIUM_DATE", response.getData().getUser().getDatePremium());
                            args.putInt("_BREAKTIME_POSTS", response.getData().getBreakTime().getPosts());
                            args.putInt("_BREAKTIME_COMMENTS", response.getData().getBreakTime().getComments());
                            args.putInt("_FAULT_FINDER_POSTS", response.getData().getFaultFinder().getPosts());
                            args.putInt("_FAULT_FINDER_COMMENTS", response.getData().getFaultFinder().getComments());
                            args.putInt("_FAULT_FINDER_ACCEPTED_ANSWERS", response.getData().getFaultFinder().getAcceptedAnswers());
                            args.putInt("_TALENT_SUBS", response.getData().getTalent().getSubmissions());
                            args.putInt("_HORROR_SUBS", response.getData().getHorror().getSubmissions());
                            args.putBoolean("_isInstaller", post.getIsInstaller());
                            args.putBoolean("_isServicing", post.getIsBreakdown());
                            args.putBoolean("_isMisc", post.getIsMisc());
                            args.putBoolean("_isApprentice", post.getIsApprentice());
                            args.putBoolean("_isTrainingCentreUser", post.getIsTrainingCentreUser());
                            args.putBoolean("_hasIdCard", post.getHasValidGasCard());

                            UserProfileBottomSheetDialog userProfileBottomSheetDialog = new UserProfileBottomSheetDialog();
                            userProfileBottomSheetDialog.setArguments(args);
                            userProfileBottomSheetDialog.show(getChildFragmentManager(), "_USER_PROFILE_BOTTOM_SHEET");

                        }

                    }
                });

            }
        }).start();

    }

    /**
     * Holds which video is playing as LiveData that starts at 0.
     */
    public static class BreaktimeViewModel extends ViewModel {
        public final MutableLiveData<Integer> currentlyPlayingVideo = new MutableLiveData<>(0);
    }

    /**
     * Maps ListItem types to layouts and holders, binds them from items, and releases inline video
     * players when their holders are recycled.
     */
    private class BreakTimePostAdapter extends RecyclerView.Adapter
    {

        /**
         * Horror and talent rows share PostHolderHorror with different layouts; any unmatched
         * type, TYPE_LOADING included, falls through to the loading layout and holder.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if(viewType == ListItem.TYPE_POST_BREAKTIME)
            {

                View view = getLayoutInflater().inflate(R.layout.listitem_breaktime_post, parent, false);

                return new PostHolder(view);

            }
            else if(viewType == ListItem.TYPE_POST_HORROR)
            {

                View view = getLayoutInflater().inflate(R.layout.listitem_breaktime_horror, parent, false);

                return new PostHolderHorror(view);

            } else if(viewType == ListItem.TYPE_POST_TALENT)
            {

                View view = getLayoutInflater().inflate(R.layout.listitem_breaktime_talent, parent, false);

                return new PostHolderHorror(view);

            } else if(viewType == ListItem.TYPE_POST_KNOWLEDGE)
            {

                View view = getLayoutInflater().inflate(R.layout.listitem_breaktime_knowledge, parent, false);

                return new PostHolderKnowledge(view);

            }
            else if(viewType == ListItem.TYPE_POST_VIDEO)
            {

                View view = getLayoutInflater().inflate(R.layout.listitem_breaktime_video, parent, false);

                return new PostVideoHolder(view);

            }
            else if(viewType == ListItem.TYPE_POST_LIVE_LOUNGE)
            {

                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_breaktime_live_lounge, parent, false);

                return new PostLiveLoungeHolder(view);

            }
            else if(viewType == ListItem.TYPE_INLINE_VIDEO)
            {

                View view = getLayoutInflater().inflate(R.layout.listitem_breaktime_inline_video_item, parent, false);

                return new InlineVideoHolder(view);

            } else if(viewType == ListItem.TYPE_HIGHLIGHTS){

                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_breaktime_highligts, parent, false);

                return new HighlightsHolder(view);

            } else if(viewType == ListItem.TYPE_MASSIVE_DEAL){

                View view = getLayoutInflater().inflate(R.layout.listitem_massivedeal_item, parent, false);

                // Deal rows reuse the deals screen's own holder so its populate helper can bind
                // them in onBindViewHolder.
                return new MassiveDealsListFragment.DealViewHolder(view);

            } else if(viewType == ListItem.TYPE_MASSIVE_DEAL_HEADING){

                View view = getLayoutInflater().inflate(R.layout.listitem_breaktime_massive_deal_header, parent, false);

                return new MassiveDealHeadingViewHolder(view);

            }
            else
            {

                View view = getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);

                return new LoadingHolder(view);

            }

        }

        /**
         * Branches on the row's item type, and each branch casts the holder created for that type
         * in onCreateViewHolder, so both methods must stay in step. Click listeners are set anew
         * on every bind and capture the post of that bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            if(items.get(position).getItemType() == ListItem.TYPE_POST_BREAKTIME)
            {
                PostHolder postHolder = (PostHolder)holder;

                final BreaktimePost post = ((PostItem)items.get(position)).getPost();

                // Binding a BREAKTIME row at a lower position than postPosition lowers it, so the
                // tooltip tour scrolls to the earliest such row seen.
                if (position < postPosition) {

                    postPosition = position;

                }

                postHolder.overflow.setImageDrawable(post.isSubscribed() ? getResources().getDrawable(R.drawable.sub) : getResources().getDrawable(R.drawable.unsub));

                postHolder.overflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The local flag and icon switch at once; the server call runs afterwards
                        // in the background.
                        if(post.isSubscribed()) {

                            unsubscribeFromPost(post.getId());
                            post.setSubscribed(false);
                            ((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.unsub));

                            adapter.notifyDataSetChanged();

                        } else {

                            subscribeToPost(post.getId());
                            post.setSubscribed(true);
                            ((ImageButton) v).setImageDrawable(getResources().getDrawable(R.drawable.sub));

                            adapter.notifyDataSetChanged();

                        }

                    }
                });

                // The profile thumbnail shows the default picture while loading and on failure.
                Glide
                        .with(getActivity())
                        .load(post.getProfileImageThumb())
                        .error(R.drawable.ic_profile_pic)
                        .placeholder(R.drawable.ic_profile_pic)
                        .into(postHolder.image);

                postHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        fetchUserProfileDetails(post.getUserId(), post);

                    }
                });

                // The whole row and the body area both open the post details; selectedIdx records
                // the holder's position at click time so it can be parked and restored.
                postHolder.clickTarget.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        selectedIdx = holder.getAdapterPosition();

                        Bundle args = new Bundle();

                        args.putParcelable("_post", post);
                        BreaktimeDetailsFragment breaktimeDetailsFragment = new BreaktimeDetailsFragment();
                        breaktimeDetailsFragment.setArguments(args);

                        ((MainActivity)getActivity()).navigate(breaktimeDetailsFragment, BACKSTACK_TAG);
                    }
                });

                postHolder.vBodyClick.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        selectedIdx = holder.getAdapterPosition();

                        Bundle args = new Bundle();

                        args.putParcelable("_post", post);
                        BreaktimeDetailsFragment breaktimeDetailsFragment = new BreaktimeDetailsFragment();
                        breaktimeDetailsFragment.setArguments(args);

                        ((MainActivity)getActivity()).navigate(breaktimeDetailsFragment, BACKSTACK_TAG);

                    }
                });

                // Each badge is set both ways because holders are recycled; dropping a GONE branch
                // would let another post's badge show through.
                postHolder.name.setText(getString(R.string.name_format, post.getGivenName(), post.getFamilyName()));

                if (post.isPremium()) {
                    postHolder.ivPrem.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivPrem.setVisibility(View.GONE);
                }

                if (post.getIsInstaller()) {
                    postHolder.ivInstaller.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivInstaller.setVisibility(View.GONE);
                }

                if (post.getIsBreakdown()) {
                    postHolder.ivServicing.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivServicing.setVisibility(View.GONE);
                }

                if (post.getIsMisc()) {
                    postHolder.ivMisc.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivMisc.setVisibility(View.GONE);
                }

                if (post.getIsApprentice()) {
                    postHolder.ivApprentice.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivApprentice.setVisibility(View.GONE);
                }

                if (post.getIsTrainingCentreUser()) {
                    postHolder.ivTrainingCentreUser.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivTrainingCentreUser.setVisibility(View.GONE);
                }

                if (post.getHasValidGasCard()) {
                    postHolder.ivIDCard.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivIDCard.setVisibility(View.GONE);
                }

                // VIP rows get a blue header, VIP background and white name; the else branch
                // restores white, no background and black because of recycling.
                if(post.getIsVIP()){

                    postHolder.vipImg.setVisibility(View.VISIBLE);

                    postHolder.llHeader.setBackgroundColor(getResources().getColor(R.color.lightblue));

                    postHolder.llVip.setBackgroundResource(R.drawable.bg_vip);

                    postHolder.name.setTextColor(getResources().getColor(R.color.white));


                } else {

                    postHolder.vipImg.setVisibility(View.GONE);

                    postHolder.llHeader.setBackgroundColor(getResources().getColor(R.color.white));

                    postHolder.llVip.setBackgroundResource(0);

                    postHolder.name.setTextColor(getResources().getColor(R.color.black));

                }

                // getCreatedDate is turned into a Date and formatted with the configured title
                // formatter.
                postHolder.date.setText(itemDateFormat.format(new Date(post.getCreatedDate())));
                postHolder.body.setText(post.getBody());

                postHolder.likes.setText(getString(R.string.breaktime_likes, String.valueOf(post.getLikeCount())));
                Drawable icon = post.isLiked() ? getResources().getDrawable(R.drawable.ic_like_filled) : getResources().getDrawable(R.drawable.ic_like_empty);
                postHolder.likes.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                // The tag carries the post id that togglePostLike compares with the response
                // before touching the button.
                postHolder.likes.setTag(post.getId());

                postHolder.likes.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        togglePostLike(v, post.getId());

                    }
                });

                postHolder.comments.setText(getString(R.string.breaktime_comments, String.valueOf(post.getCommentCount())));
                postHolder.comments.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        selectedIdx = holder.getAdapterPosition();

                        Bundle args = new Bundle();

                        args.putParcelable("_post", post);
                        BreaktimeDetailsFragment breaktimeDetailsFragment = new BreaktimeDetailsFragment();
                        breaktimeDetailsFragment.setArguments(args);

                        ((MainActivity)getActivity()).navigate(breaktimeDetailsFragment, BACKSTACK_TAG);
                    }
                });

                // The filled comment icon appears as soon as there is at least one comment.
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), post.getCommentCount() > 0 ? R.drawable.ic_comment_filled : R.drawable.ic_comment_empty, null);
                postHolder.comments.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                postHolder.edit.setVisibility(View.GONE);
                postHolder.report.setVisibility(View.GONE);

                // Cleared on every bind, since the placeholder may still hold image views from
                // another post.
                postHolder.imagePlaceholder.removeAllViews();

                // One image uses its own layout with a click on the whole view; two and three
                // images get matching layouts, four or more the four-image layout with only the
                // first four bound. images gathers full-size URLs for the viewer while thumbnails
                // fill the cells.
                if(post.getImages() != null){

                    final ArrayList<String> images = new ArrayList<>();

                    if(post.getImages().size() == 1) {

                        images.add(post.getImages().get(0).getImage());

                        View singleImageView = getActivity().getLayoutInflater().inflate(R.layout.include_breaktime_images_one, postHolder.imagePlaceholder, false);
                        ImageView ivImage1 = singleImageView.findViewById(R.id.ivImage1);

                        Glide.with(getActivity()).load(post.getImages().get(0).getThumb()).into(ivImage1);

                        singleImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                showImage(images, 0);

                            }
                        });

                        postHolder.imagePlaceholder.addView(singleImageView);

                    } else if(post.getImages().size() >= 2) {

                        int imageLayoutId = R.layout.include_breaktime_images_four;
                        switch (post.getImages().size()){
                            case 2:
                                imageLayoutId = R.layout.include_breaktime_images_two;
                                break;
                            case 3:
                                imageLayoutId = R.layout.include_breaktime_images_three;
                                break;
                        }

                        View imagesView = getActivity().getLayoutInflater().inflate(imageLayoutId, postHolder.imagePlaceholder, false);

                        if(post.getImages().size() == 1) {

                            images.add(post.getImages().get(0).getImage());

                            ImageView ivImage1 = imagesView.findViewById(R.id.ivImage1);
                            Glide.with(getActivity()).load(post.getImages().get(0).getThumb()).into(ivImage1);

                            imagesView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    showImage(images, 0);

                                }
                            });

                        } else {

                            // Each cell opens the viewer at its own index; tapping the third cell
                            // calls showImage with 2.
                            images.add(post.getImages().get(0).getImage());

                            ImageView ivImage1 = imagesView.findViewById(R.id.ivImage1);
                            Glide.with(getActivity()).load(post.getImages().get(0).getThumb()).into(ivImage1);

                            ivImage1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    showImage(images, 0);

                                }
                            });

                            images.add(post.getImages().get(1).getImage());

                            ImageView ivImage2 = imagesView.findViewById(R.id.ivImage2);

                            Glide.with(getActivity()).load(post.getImages().get(1).getThumb()).into(ivImage2);

                            ivImage2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    showImage(images, 1);

                                }
                            });

                            if(post.getImages().size() >= 3){

                                images.add(post.getImages().get(2).getImage());

                                ImageView ivImage3 = imagesView.findViewById(R.id.ivImage3);
                                Glide.with(getActivity()).load(post.getImages().get(2).getThumb()).into(ivImage3);

                                ivImage3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        showImage(images, 2);

                                    }
                                });

                            }

                            if(post.getImages().size() >= 4){

                                images.add(post.getImages().get(3).getImage());

                                ImageView ivImage4 = imagesView.findViewById(R.id.ivImage4);

                                Glide.with(getActivity()).load(post.getImages().get(3).getThumb()).into(ivImage4);

                                ivImage4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        showImage(images, 3);

                                    }
                                });

                            }

                        }

                        postHolder.imagePlaceholder.addView(imagesView);

                    }

                }

            }
            else if(items.get(position).getItemType() == ListItem.TYPE_POST_HORROR)
            {

                // Horror rows load post.getImage().getThumb(); tapping records the position and
                // opens the horror show screen.
                final PostHolderHorror postHolderHorror = (PostHolderHorror)holder;

                final BreaktimePost post = ((PostItem)items.get(position)).getPost();

                Glide.with(getActivity()).load(post.getImage().getThumb()).into(postHolderHorror.image);

                postHolderHorror.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedIdx = holder.getAdapterPosition();

                        String avgRatingStr =  post.getRating();

                        String userRatingStr =  post.getUserRating();

                        double avgRating = 0.0;

                        double userRating = 0.0;

                        if (avgRatingStr != null) {

                            avgRating = Double.parseDouble(avgRatingStr);

                        }

                        if (userRatingStr != null)
                        {
                            userRating = Double.parseDouble(userRatingStr);

                        }

                        ((MainActivity) getActivity()).navigate(new HorrorShowFragment(), "_breaktimeFragment");

                    }
                });

                postHolderHorror.name.setText(getString(R.string.name_format, post.getGivenName(), post.getFamilyName()));
                postHolderHorror.location.setText(post.getLocation());

                // The rating prefers the local temporary record for this post, then the post's
                // rating string parsed as float, then 0.
                HorrorShowTempData hrTempData = ((MainActivity)getActivity()).getDatabase().getHorrorShowTempData(post.getId());

                float hrPostRating = hrTempData != null ? hrTempData.getAverageRating() : (post.getRating() != null ? Float.parseFloat(post.getRating()) : 0f);

                // The llNewCircle marker is shown for rows at positions below 40 and hidden
                // otherwise, both ways because of recycling.
                if (position < 40) {
                    postHolderHorror.llNewCircle.setVisibility(View.VISIBLE);
                }
                else {
                    postHolderHorror.llNewCircle.setVisibility(View.GONE);
                }


                postHolderHorror.ratingBar.setRating(hrPostRating);

            } else if(items.get(position).getItemType() == ListItem.TYPE_POST_TALENT)
            {

                // Talent rows bind like horror rows but open the talent show screen and use talent
                // temporary data.
                final PostHolderHorror postHolderHorror = (PostHolderHorror)holder;

                final BreaktimePost post = ((PostItem)items.get(position)).getPost();

                Glide.with(getActivity()).load(post.getImage().getThumb()).into(postHolderHorror.image);

                postHolderHorror.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedIdx = holder.getAdapterPosition();

                        String avgRatingStr =  post.getRating();

                        String userRatingStr =  post.getUserRating();

                        double avgRating = 0.0;

                        double userRating = 0.0;

                        if (avgRatingStr != null) {

                            avgRating = Double.parseDouble(avgRatingStr);

                        }

                        if (userRatingStr != null)
                        {
                            userRating = Double.parseDouble(userRatingStr);

                        }

                        ((MainActivity) getActivity()).navigate(new TalentShowFragment(), "_breaktimeFragment");
                    }
                });

                postHolderHorror.name.setText(getString(R.string.name_format, post.getGivenName(), post.getFamilyName()));
                postHolderHorror.location.setText(post.getLocation());

                // The rating prefers the talent temporary record, then the post's rating string,
                // then 0.
                HorrorShowTempData hrTempData = ((MainActivity)getActivity()).getDatabase().getTalentShowTempData(post.getId());

                float hrPostRating = hrTempData != null ? hrTempData.getAverageRating() : (post.getRating() != null ? Float.parseFloat(post.getRating()) : 0f);

                if (position < 40) {
                    postHolderHorror.llNewCircle.setVisibility(View.VISIBLE);
                }
                else {
                    postHolderHorror.llNewCircle.setVisibility(View.GONE);
                }

                postHolderHorror.ratingBar.setRating(hrPostRating);

            } else if(items.get(position).getItemType() == ListItem.TYPE_POST_KNOWLEDGE)
            {

                // Opening a knowledge item needs hasValidIDCard; otherwise the ID card dialog
                // chain starts.
                final PostHolderKnowledge postHolderKnowledge = (PostHolderKnowledge)holder;

                final BreaktimePost post = ((PostItem)items.get(position)).getPost();

                postHolderKnowledge.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(hasValidIDCard) {

                            selectedIdx = holder.getAdapterPosition();

                            Bundle args = new Bundle();
                            // The details screen gets the post id under "_postId_noScroll" and
                            // asks for advanced infos.
                            args.putInt("_postId_noScroll", post.getId());
                            args.putBoolean("_postId_show_advanced_infos", true);

                            KnowledgebaseDetailsFragment knowledgebaseDetailsFragment = new KnowledgebaseDetailsFragment();
                            knowledgebaseDetailsFragment.setArguments(args);

                            ((MainActivity) getActivity()).navigate(knowledgebaseDetailsFragment, BACKSTACK_TAG);

                        }
                        else

                        {
                            showIDCardMsg();
                        }

                    }
                });

                postHolderKnowledge.name.setText(getString(R.string.breaktime_knowledge_format, post.getGivenName(), post.getFamilyName()));
                postHolderKnowledge.appliance.setText(getString(R.string.breaktime_appliance_format, post.getapplianceBrand(), post.getapplianceName()));
                postHolderKnowledge.fault.setText(post.getTitle());

            }
            else if(items.get(position).getItemType() == ListItem.TYPE_POST_VIDEO)
            {

                // External video rows show a centre-cropped thumbnail and open the video through
                // YouTubeHelper with the post's video id.
                final PostVideoHolder postHolder = (PostVideoHolder)holder;

                final BreaktimePost post = ((PostItem)items.get(position)).getPost();

                Glide
                        .with(getActivity())
                        .load(post.getThumbnailUrl())
                        .centerCrop()
                        .into(postHolder.image);

                postHolder.title.setText(post.getTitle());
                postHolder.subtitle.setText(post.getDescription());

                postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        YouTubeHelper.launchYouTubeVideo(getContext(), post.getVideoId());

                    }
                });

            }
            else if(items.get(position).getItemType() == ListItem.TYPE_POST_LIVE_LOUNGE)
            {

                // The button and the whole row build the same LiveLoungeItem from the post's video
                // fields and open its details screen.
                final PostLiveLoungeHolder postHolder = (PostLiveLoungeHolder)holder;

                final BreaktimePost post = ((PostItem)items.get(position)).getPost();

                Glide.with(getActivity()).load(post.getVideoThumb()).into(postHolder.image);

                postHolder.title.setText(post.getVideoTitle());
                postHolder.subtitle.setText(post.getVideoDescription());

                postHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle args = new Bundle();

                        LiveLoungeItemResponse.LiveLoungeItem videoItem = new LiveLoungeItemResponse.LiveLoungeItem(post.getId(), post.getVideoTitle(), post.getVideoBroadcaster(), post.getVideoDescription(), post.getVideoDuration(), post.getVideoYoutubeURL(), post.getVideoStartDate(), post.getVideothumbBig(), post.getVideoThumbSmall());

                        args.putSerializable("_the_Video_details", videoItem);

                        VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();

                        videoDetailsFragment.setArguments(args);

                        ((MainActivity)getActivity()).navigate(videoDetailsFragment, "_breaktimeFragment");

                    }
                });

                postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle args = new Bundle();

                        LiveLoungeItemResponse.LiveLoungeItem videoItem = new LiveLoungeItemResponse.LiveLoungeItem(post.getId(), post.getVideoTitle(), post.getVideoBroadcaster(), post.getVideoDescription(), post.getVideoDuration(), post.getVideoYoutubeURL(), post.getVideoStartDate(), post.getVideothumbBig(), post.getVideoThumbSmall());

                        args.putSerializable("_the_Video_details", videoItem);

                        VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();

                        videoDetailsFragment.setArguments(args);

                        ((MainActivity)getActivity()).navigate(videoDetailsFragment, "_breaktimeFragment");

                    }
                });

            }
            else if(items.get(position).getItemType() == ListItem.TYPE_HIGHLIGHTS) {
               // Rebuilds the horizontal highlights strip from scratch on every bind.
               final HighlightsHolder highlightsHolder = (HighlightsHolder)holder;

               final ArrayList<Highlight> highlights = ((HighlightItem)items.get(position)).getHighlights();

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                // Cell width and height follow from the screen width: at 1080 px and one column,
                // 1080 / 2.456 ≈ 439.7 gives 439 px wide and 439.7 * 1.333 ≈ 586.2 gives 586 px
                // tall.
                double itemWidth = (double)displayMetrics.widthPixels / 2.456 / columnCount;
                double desiredHeight = itemWidth * 1.333;

                // 6 dp in pixels, rounded; at density 3 that is 18 px, used as the inset of the
                // rounded clip.
                final int videoPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));

                // Holders are recycled, so old highlight views are removed before the current list
                // is added. Players of removed highlight videos are released first.
                for (int c = 0; c < highlightsHolder.llHighlights.getChildCount(); c++) {
                    // Each old cell's PlayerView is looked up; image cells have none and are
                    // skipped.
                    PlayerView oldPlayerView = highlightsHolder.llHighlights.getChildAt(c).findViewById(R.id.videoView);
                    if (oldPlayerView != null && oldPlayerView.getPlayer() != null) {
                        Player oldPlayer = oldPlayerView.getPlayer();
                        oldPlayerView.setPlayer(null);
                        oldPlayer.release();
                        playerList.remove(oldPlayer);
                    }
                }
                highlightsHolder.llHighlights.removeAllViews();

                for(int i = 0; i < highlights.size(); i++) {

                    final View highlightsView;

                    final Highlight highlight = highlights.get(i);

                    // Video highlights get a looping player in a clipped card; other types get a
                    // thumbnail loaded through Glide.
                    if(highlight.getHighlightType().equals("INLINE_VIDEO")){

                        highlightsView = getActivity().getLayoutInflater().inflate(R.layout.view_highlight_video, highlightsHolder.llHighlights, false);
                        final PlayerView playerView = highlightsView.findViewById(R.id.videoView);
                        final TextView text = highlightsView.findViewById(R.id.tvTitle);
                        final ProgressBar pbLoading = highlightsView.findViewById(R.id.pb_video);
                        pbLoading.setVisibility(View.VISIBLE);

                        CardView overlayLayout = highlightsView.findViewById(R.id.clVideoFrame);

                        // The params object is changed in place before the view is added, so the
                        // new size is used when the strip lays it out.
                        LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams)overlayLayout.getLayoutParams();

                        frameLayoutParams.height = (int)desiredHeight;
                        frameLayoutParams.width = (int)itemWidth;

                        text.setText(highlight.getTitle());
                        // The outline is inset by videoPadding on every side with a 20 px corner
                        // radius, and clipping makes the card follow it.
                        overlayLayout.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setRoundRect(videoPadding, videoPadding, view.getWidth() - videoPadding, view.getHeight() - videoPadding, 20.0f);
                            }
                        });
                        overlayLayout.setClipToOutline(true);

                        // Set the resize mode to scale and crop the video to fit the frame
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

                        // A freshly inflated PlayerView has no player, so a new looping one is
                        // built with the shared load control.
                        Player player = playerView.getPlayer();
                        if (player == null) {
                            // Create an ExoPlayer instance
                            player = new ExoPlayer.Builder(requireContext())
                                    .setLoadControl(loadControl)
                                    .build();
                            player.setRepeatMode(Player.REPEAT_MODE_ONE);
                            playerView.setPlayer(player);
                            // Listen for player state changes
                            player.addListener(new Player.Listener() {
                                // The spinner is hidden at the first state change that is not
                                // buffering and is never shown again by this listener.
                                @Override
                                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                    if (playbackState != Player.STATE_BUFFERING) {
                                        pbLoading.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        // Queue the video and start playback
                        player.addMediaItem(MediaItem.fromUri(((MainActivity)getActivity()).getConnectionHelper().getGasAppUrl(highlight.getThumb())));
                        // The highlight's thumb path is turned into a full URL by the connection
                        // helper, then the player is prepared and set to play when ready.
                        player.seekTo(0);
                        player.prepare();
                        player.setPlayWhenReady(true);
                        // Tracked so onPause and onDestroy reach it, and so the next rebuild of
                        // the strip can take it out after releasing it.
                        playerList.add(player);

                        // Video highlights open full screen with the same URL.
                        highlightsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ((MainActivity) getActivity()).navigate(FullScreenVideoFragment.newInstance(((MainActivity)getActivity()).getConnectionHelper().getGasAppUrl(highlight.getThumb())), BACKSTACK_TAG);

                            }
                        });

                    } else {

                        // Image highlights set the frame size through setLayoutParams and load the
                        // thumbnail from the full URL.
                        highlightsView = getActivity().getLayoutInflater().inflate(R.layout.view_highlight, highlightsHolder.llHighlights, false);
                        final ImageView ivThumb = highlightsView.findViewById(R.id.ivThumb);
                        final TextView text = highlightsView.findViewById(R.id.tvTitle);

                        FrameLayout layout = highlightsView.findViewById(R.id.flImgFrame);

                        LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams)layout.getLayoutParams();

                        frameLayoutParams.height = (int)desiredHeight;
                        frameLayoutParams.width = (int)itemWidth;

                        layout.setLayoutParams(frameLayoutParams);

                        text.setText(highlight.getTitle());
                        Glide.with(getActivity()).load(((MainActivity)getActivity()).getConnectionHelper().getGasAppUrl(highlight.getThumb())).into(ivThumb);

                    }

                    highlightsHolder.llHighlights.addView(highlightsView);

                    // The click target depends on the type, compared without case; HORROR and
                    // TALENT open their screen at the highlight's info id under "_topItemId".
                    if(highlight.getHighlightType().equalsIgnoreCase("HORROR")){

                        highlightsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle args = new Bundle();
                                args.putInt("_topItemId", highlight.getInfoID());
                                HorrorShowFragment horrorShowFragment = new HorrorShowFragment();
                                horrorShowFragment.setArguments(args);

                                ((MainActivity) getActivity()).navigate(horrorShowFragment, BACKSTACK_TAG);
                            }
                        });

                    }

                    if(highlight.getHighlightType().equalsIgnoreCase("TALENT")){

                        highlightsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle args = new Bundle();
                                args.putInt("_topItemId", highlight.getInfoID());
                                TalentShowFragment talentShowFragment = new TalentShowFragment();
                                talentShowFragment.setArguments(args);

                                ((MainActivity) getActivity()).navigate(talentShowFragment, BACKSTACK_TAG);
                            }
                        });

                    }

                    // Competition highlights open the competition screen without arguments.
                    if(highlight.getHighlightType().equalsIgnoreCase("COMPETITION")){

                        highlightsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ((MainActivity) getActivity()).navigate(new CompetitionFragment(), "_breaktimeFragment");

                            }
                        });

                    }

                    // Breaktime highlights open the post details for the info id, passing comment
                    // id 1.
                    if(highlight.getHighlightType().equalsIgnoreCase("BREAKTIME")){

                        highlightsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle args = new Bundle();
                                args.putInt("_postId", highlight.getInfoID());
                                args.putInt("_commentId", 1);
                                BreaktimeDetailsFragment breaktimeDetailsFragment = new BreaktimeDetailsFragment();
                                breaktimeDetailsFragment.setArguments(args);
                                mainActivity.navigate(breaktimeDetailsFragment, "_breaktimeFragment");

                            }
                        });

                    }

                }

            } else if(items.get(position).getItemType() == ListItem.TYPE_MASSIVE_DEAL) {

                // Deal rows get the white selector background and are filled by the deals screen's
                // helper, which also receives latitudeLongitude.
                final MassiveDealItem massiveDealItem = (MassiveDealItem) items.get(position);

                MassiveDealsListFragment.DealViewHolder dealHolder = (MassiveDealsListFragment.DealViewHolder) holder;

                dealHolder.itemView.setBackgroundResource(R.drawable.bg_generic_selector_white);

                MassiveDealsListFragment.populateMassiveDealListItemView(getContext(), massiveDealItem.getMassiveDeal(), dealHolder, latitudeLongitude);

            } else if(items.get(position).getItemType() == ListItem.TYPE_MASSIVE_DEAL_HEADING) {

                MassiveDealHeadingItem massiveDealHeadingItem = (MassiveDealHeadingItem) items.get(position);

                MassiveDealHeadingViewHolder massiveDealHeadingViewHolder = (MassiveDealHeadingViewHolder) holder;

                if(massiveDealHeadingItem.getTitle() != null){

                    massiveDealHeadingViewHolder.tvTitle.setText(massiveDealHeadingItem.getTitle());

                }

                // The "more" button is hidden when this fragment sits inside the grid menu
                // fragment.
                if( (getParentFragment() != null) && (getParentFragment() instanceof MainGridMenuFragment) ) {

                    massiveDealHeadingViewHolder.btnMore.setVisibility(View.GONE);

                }

            } else if (items.get(position).getItemType() == ListItem.TYPE_LOADING) {

                LoadingHolder loadingHolder = (LoadingHolder)holder;

                // The loading row spans all columns so it sits alone at the bottom of the
                // staggered grid.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) loadingHolder.view.getLayoutParams();

                layoutParams.setFullSpan(true);

            } else if (items.get(position).getItemType() == ListItem.TYPE_INLINE_VIDEO) {

                // Copies the autoplay value to the holder first, so its state listener knows
                // whether to freeze on the first frame; then reuses the holder's player or builds
                // and tracks a new one after recycling cleared it.
                InlineVideoItem inlineVideoItem = (InlineVideoItem)items.get(position);

                InlineVideoHolder videoHolder = (InlineVideoHolder) holder;

                videoHolder.autoplay = inlineVideoItem.videoPost.getAutoplay();

                Player player;

                if (videoHolder.videoView.getPlayer() == null) {
                    // Create an ExoPlayer instance
                    player = new ExoPlayer.Builder(requireContext())
                            .setLoadControl(loadControl)
                            .build();
                    player.setRepeatMode(Player.REPEAT_MODE_ONE);
                    videoHolder.videoView.setPlayer(player);
                    player.addListener(videoHolder.stateListener);
                    playerList.add(player);

                } else {

                    player = videoHolder.videoView.getPlayer();

                }

                // A null or empty full path queues no media item, though the player is still
                // sought and prepared.
                if(inlineVideoItem.videoPost.getPublicFullPath() != null && !inlineVideoItem.videoPost.getPublicFullPath().isEmpty())
                    player.addMediaItem(MediaItem.fromUri(inlineVideoItem.videoPost.getPublicFullPath()));
                player.seekTo(0);
                player.prepare();

                    // Autoplay 1 hides the controller and plays; any other value shows the
                    // controller and waits for a tap.
                    if (inlineVideoItem.videoPost.getAutoplay() == 1) {

                        videoHolder.videoView.hideController();
                        player.setPlayWhenReady(true);

                    } else {

                        videoHolder.videoView.showController();
                        player.setPlayWhenReady(false);

                    }

            }

        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each row's item type is also its view type, so adapter positions map straight into
            // items.
            return items.get(position).getItemType();
        }

        /**
         * Only inline video holders are handled: the player is stopped, released and detached from
         * the view so the next bind builds a new one, then removed from playerList by equals so
         * onPause and onDestroy never reach it again.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);

            if (holder instanceof InlineVideoHolder) {
                InlineVideoHolder videoHolder = (InlineVideoHolder) holder;
                Player player = videoHolder.videoView.getPlayer();
                if (player != null) {
                    player.stop();
                    player.release();
                    videoHolder.videoView.setPlayer(null);

                    int indexToRemove = -1;
                    for (int i = 0; i < playerList.size(); i++) {
                        if (player.equals(playerList.get(i))) {
                            indexToRemove = i;
                            break;
                        }
                    }
                    if (indexToRemove >= 0) {
                        playerList.remove(indexToRemove);
                    }
                }
            }

        }

        /**
         * Holds the views of a standard post row; clickTarget is the row's root view.
         */
        public class PostHolder extends RecyclerView.ViewHolder
        {

            public View clickTarget;

            public ImageView image;
            public TextView name;

            public TextView date;
            public TextView body;

            public AppCompatButton edit;
            public AppCompatButton report;
            public AppCompatButton likes;
            public AppCompatButton comments;
            public FrameLayout imagePlaceholder;

            public ImageView ivPrem;
            public ImageView ivInstaller;
            public ImageView ivServicing;
            public ImageView ivMisc;
            public ImageView ivApprentice;
            public ImageView ivTrainingCentreUser;
            public ImageView ivIDCard;

            public ImageButton overflow;

            public View vBodyClick;

            public ImageView vipImg;

            public LinearLayout llHeader;
            public LinearLayout llVip;

            public PostHolder(View v)
            {

                super(v);

                clickTarget = v;

                image = v.findViewById(R.id.ivImage);
                name = v.findViewById(R.id.tvName);

                date = v.findViewById(R.id.tvDate);
                body = v.findViewById(R.id.tvBody);

                edit = v.findViewById(R.id.btnEdit);
                report = v.findViewById(R.id.btnReport);
                likes = v.findViewById(R.id.btnLikes);
                comments = v.findViewById(R.id.btnComments);
                imagePlaceholder = v.findViewById(R.id.fvImagePlaceholder);

                ivPrem = v.findViewById(R.id.ivPrem);
                ivInstaller = v.findViewById(R.id.ivInstaller);
                ivServicing = v.findViewById(R.id.ivServicing);
                ivMisc = v.findViewById(R.id.ivMisc);
                ivApprentice = v.findViewById(R.id.ivApprentice);
                ivTrainingCentreUser = v.findViewById(R.id.ivTrainingCentreUser);
                ivIDCard = v.findViewById(R.id.ivIDCard);

                overflow = v.findViewById(R.id.ibOverflow);

                vBodyClick = v.findViewById(R.id.vBodyClick);

                vipImg = v.findViewById(R.id.ivVIP);

                llHeader = v.findViewById(R.id.llPostHeader);

                llVip = v.findViewById(R.id.llVIP);

            }

        }

        /**
         * Shared by horror and talent rows, so both layouts must provide these ids.
         */
        public class PostHolderHorror extends RecyclerView.ViewHolder
        {

            public View clickTarget;
            public ImageView image;
            public TextView name;
            public LinearLayout llNewCircle;
            public TextView location;
            public RatingBar ratingBar;

            public PostHolderHorror(View v)
            {

                super(v);

                clickTarget = v;

                image = v.findViewById(R.id.ivHorror);
                name = v.findViewById(R.id.tvName);
                location = v.findViewById(R.id.tvLocation);
                ratingBar = v.findViewById(R.id.rbRating);
                llNewCircle = v.findViewById(R.id.llNewCircle);

            }

        }

        /**
         * Holds the views of a knowledge row; clickTarget is the row's root view.
         */
        public class PostHolderKnowledge extends RecyclerView.ViewHolder
        {

            public View clickTarget;
            public TextView name;
            public TextView appliance;
            public TextView fault;

            public PostHolderKnowledge(View v)
            {

                super(v);

                clickTarget = v;

                name = v.findViewById(R.id.tvName);
                appliance = v.findViewById(R.id.tvAppliance);
                fault = v.findViewById(R.id.tvFault);

            }

        }

        /**
         * Tints the play icon white once at creation, if the layout gives it a drawable.
         */
        private class PostVideoHolder extends RecyclerView.ViewHolder
        {

            public ImageView image;
            public TextView title;
            public TextView subtitle;
            public ImageView icon;

            public PostVideoHolder(View v)
            {

                super(v);

                image = v.findViewById(R.id.ivImage);

                title = v.findViewById(R.id.tvTitle);
                subtitle = v.findViewById(R.id.tvSubtitle);

                icon = v.findViewById(R.id.ivIcon);

                @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = icon.getDrawable();

                if (drawable != null) {

                    Drawable coloredDrawable = DrawableUtils.tintDrawable(drawable, getResources().getColor(R.color.white));
                    icon.setImageDrawable(coloredDrawable);

                }

            }

        }

        /**
         * Holds a live lounge row's views; addBtn is the view with id btnAsk.
         */
        private class PostLiveLoungeHolder extends RecyclerView.ViewHolder
        {

            public ImageView image;
            public TextView title;
            public TextView subtitle;
            public Button addBtn;

            public PostLiveLoungeHolder(View v)
            {

                super(v);

                image = v.findViewById(R.id.ivImage);

                title = v.findViewById(R.id.tvTitle);
                subtitle = v.findViewById(R.id.tvSubtitle);
                addBtn = v.findViewById(R.id.btnAsk);

            }

        }

        /**
         * Builds its own looping player at construction and tracks it, so a new holder already has
         * a player when first bound.
         */
        private class InlineVideoHolder extends RecyclerView.ViewHolder
        {

            /**
             * Refreshed from the post on each bind; read by the state listener to decide whether
             * to freeze on the first frame.
             */
            public Integer autoplay = 0;

            private final PlayerView videoView;
            private final ProgressBar pbLoading;
            private final View playView;

            private final AppCompatImageView playButton;

            private final ExoPlayer videoPlayer;

            private final Player.Listener stateListener;

            private String videoUrl;

            public InlineVideoHolder(View v)
            {

                super(v);

                videoView = v.findViewById(R.id.videoView);

                pbLoading = v.findViewById(R.id.pb_video);

                playView = v.findViewById(R.id.overlayView);

                playButton = v.findViewById(R.id.playButton);

                pbLoading.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);

                videoPlayer = new ExoPlayer.Builder(requireContext())
                        .setLoadControl(loadControl)
                        .build();
                videoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);

                videoView.setPlayer(videoPlayer);

                playerList.add(videoPlayer);

                stateListener = new Player.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // The spinner follows the buffering state on every change.
                        pbLoading.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);

                        // For non-autoplay posts the first ready state seeks to 1 ms, pauses and
                        // shows the play overlay; the overlay visibility check makes this happen
                        // only once per holder.
                        if (playbackState == Player.STATE_READY && autoplay == 0 && playView.getVisibility() != View.VISIBLE) {
                            // Pause the video playback
                            Player current = videoView.getPlayer();
                            current.seekTo(1);
                            current.setPlayWhenReady(false);
                            videoView.setUseController(false);
                            playView.setVisibility(View.VISIBLE);
                            playButton.setVisibility(View.VISIBLE);

                        }

                    }
                };

                videoPlayer.addListener(stateListener);

                // Tapping the video opens the full-screen player instead of the inline controls.
                videoView.setOnClickListener(view -> {

                    openFullScreen();

                });

            }

            /**
             * Reads the holder's current absolute position and returns on NO_POSITION, as while
             * the row is being removed; only inline video rows use this holder, so the cast holds.
             */
            private void openFullScreen(){

                int idx = getAbsoluteAdapterPosition();

                if(idx == RecyclerView.NO_POSITION) return;

                InlineVideoItem inlineVideoItem = (InlineVideoItem)items.get(idx);

                videoUrl = inlineVideoItem.videoPost.getPublicFullPath();

                ((MainActivity)getActivity()).navigate(FullScreenVideoFragment.newInstance(videoUrl), BACKSTACK_TAG);

            }

        }


        /**
         * Holds the horizontal container that onBindViewHolder fills with highlight cells.
         */
        private class HighlightsHolder extends RecyclerView.ViewHolder
        {

            public LinearLayout llHighlights;

            public HighlightsHolder(View v)
            {

                super(v);

                llHighlights = v.findViewById(R.id.llHighlights);

            }

        }

        /**
         * Holds the deals heading title and its "more" button.
         */
        private class MassiveDealHeadingViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;
            private Button btnMore;

            public MassiveDealHeadingViewHolder(View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tvTitle);
                btnMore = itemView.findViewById(R.id.btnMore);

            }

        }

        /**
         * Wraps each full-size URL as ImageData with a null first argument and opens the viewer at
         * position; the list goes into the Bundle as a Serializable.
         */
        private void showImage(ArrayList<String> imageUrls, int position) {

            ArrayList<ImageViewerFragment.ImageData> imageDatas = new ArrayList<>();

            for(int i = 0; i < imageUrls.size(); i++) {
                imageDatas.add(new ImageViewerFragment.ImageData(null, imageUrls.get(i)));
            }

            Bundle args = new Bundle();
            args.putSerializable("_images", imageDatas);
            args.putInt("_startPos", position);

            ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
            imageViewerFragment.setArguments(args);

            ((MainActivity)getActivity()).navigate(imageViewerFragment, BACKSTACK_TAG);

        }

        /**
         * Keeps the root view so onBindViewHolder can make its layout params span all columns.
         */
        public class LoadingHolder extends RecyclerView.ViewHolder
        {

            public View view;

            public LoadingHolder(View v)
            {

                super(v);

                view = v;

            }

        }
    }

    /**
     * Base row type; getItemType values double as RecyclerView view types, so each must be unique
     * and handled in both onCreateViewHolder and onBindViewHolder.
     */
    public abstract class ListItem {

        public static final int TYPE_POST_BREAKTIME = 1;
        public static final int TYPE_POST_HORROR = 2;
        public static final int TYPE_POST_KNOWLEDGE = 3;
        public static final int TYPE_LOADING = 4;
        public static final int TYPE_POST_VIDEO = 5;
        public static final int TYPE_POST_TALENT = 6;
        public static final int TYPE_POST_LIVE_LOUNGE = 7;
        public static final int TYPE_HIGHLIGHTS = 8;
        public static final int TYPE_MASSIVE_DEAL = 9;
        public static final int TYPE_MASSIVE_DEAL_HEADING = 10;
        public static final int TYPE_INLINE_VIDEO = 11;

        public abstract int getItemType();

    }

    /**
     * Wraps one post; its view type is worked out from the post type every time it is asked.
     */
    private class PostItem extends ListItem
    {

        private BreaktimePost post;

        public PostItem(BreaktimePost post)
        {

            this.post = post;

        }

        public BreaktimePost getPost()
        {
            return post;
        }

        /**
         * HORROR, KNOWLEDGE, TALENT, VIDEO and LIVELOUNGE map to their own types; anything else,
         * BREAKTIME included, renders as a standard post row.
         */
        @Override
        public int getItemType()
        {

            if(post.getType().equals(HORROR))
            {
                return ListItem.TYPE_POST_HORROR;
            }

            if(post.getType().equals(KNOWLEDGE))
            {
                return ListItem.TYPE_POST_KNOWLEDGE;
            }


            if(post.getType().equals(TALENT))
            {
                return ListItem.TYPE_POST_TALENT;
            }

            if(post.getType().equals(VIDEO))
            {
                return ListItem.TYPE_POST_VIDEO;
            }

            if(post.getType().equals(LIVELOUNGE))
            {
                return ListItem.TYPE_POST_LIVE_LOUNGE;
            }

            return ListItem.TYPE_POST_BREAKTIME;

        }

    }

    /**
     * Wraps a post of type INLINE_VIDEO; the bind and openFullScreen read videoPost directly.
     */
    private class InlineVideoItem extends ListItem
    {

        private BreaktimePost videoPost;

        public InlineVideoItem(BreaktimePost videoPost)
        {

            this.videoPost = videoPost;

        }

        @Override
        public int getItemType()
        {

            return ListItem.TYPE_INLINE_VIDEO;

        }

    }

    /**
     * Placeholder row shown while a page request is in flight and removed when its result is
     * applied.
     */
    private class LoadingItem extends ListItem
    {

        private LoadingItem()
        {
        }

        @Override
        public int getItemType()
        {

            return ListItem.TYPE_LOADING;

        }

    }

    /**
     * Carries the highlights list of the first page as one full-strip row.
     */
    private class HighlightItem extends ListItem {

        private ArrayList<Highlight> highlights;

        public HighlightItem(ArrayList<Highlight> highlights) {

            this.highlights = highlights;

        }

        public ArrayList<Highlight> getHighlights()
        {
            return highlights;
        }

        @Override
        public int getItemType() {
            return TYPE_HIGHLIGHTS;
        }

    }

    /**
     * Wraps one deal that passed the radius check in getBreaktimePosts.
     */
    private class MassiveDealItem extends ListItem
    {

        private MassiveDeal massiveDeal;

        public MassiveDealItem(MassiveDeal massiveDeal)
        {

            this.massiveDeal = massiveDeal;

        }

        public MassiveDeal getMassiveDeal()
        {
            return massiveDeal;
        }


        @Override
        public int getItemType()
        {

            return ListItem.TYPE_MASSIVE_DEAL;

        }

    }

    /**
     * The title is optional; getBreaktimePosts uses the no-argument form, and with a null title
     * the bind leaves tvTitle as inflated.
     */
    private class MassiveDealHeadingItem extends ListItem {

        private String title;

        public MassiveDealHeadingItem() { }
        public MassiveDealHeadingItem(String title) {

            this.title = title;

        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            return ListItem.TYPE_MASSIVE_DEAL_HEADING;
        }

    }

    /**
     * Adds padding_large above the deal heading and below a deal whose next row is not a deal,
     * setting the deals block apart from the posts.
     */
    private class MassiveDealItemDecoration extends RecyclerView.ItemDecoration{

        public MassiveDealItemDecoration(){

            super();

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
            super.getItemOffsets(outRect, view, parent, state);

            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

            int itemType = viewHolder.getItemViewType();
            int position = viewHolder.getAdapterPosition();

            if(itemType == ListItem.TYPE_MASSIVE_DEAL_HEADING){

                outRect.top = paddingLarge;

            } else if(itemType == ListItem.TYPE_MASSIVE_DEAL){

                // With 30 rows and deals at 2 to 4, position 4 passes 4 < 28 and row 5 is a post,
                // so it gets the bottom gap; rows 2 and 3 are followed by deals and get none. The
                // first test keeps position + 1 inside the list.
                if( (position < items.size() - 2) && (items.get(position + 1).getItemType() != ListItem.TYPE_MASSIVE_DEAL) ){

                    outRect.bottom = paddingLarge;

                }

            }

        }

    }

}
