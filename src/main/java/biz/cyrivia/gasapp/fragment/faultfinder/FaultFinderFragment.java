/*
 * Shows the fault-finding screen: a paged staggered grid of knowledge-base posts, or a single list
 * of videos filtered by appliance make and type, switched by two mirrored toggle buttons behind a
 * premium check. Each network call runs on a new background thread and posts its result back
 * through handler to the main thread, where items, the one list the adapter renders, is changed. A
 * load first appends a LoadingItem; the callback then removes it or replaces the whole list. Post
 * paging depends on lastPostId, networkInFlight and isRefresh, which refresh, scroll, filter and
 * view setup reset in the same way. Filters persist as Gson JSON in default shared preferences
 * through the nested PostFilter and VideoFilter classes until onDestroy removes them.
 */
package biz.cyrivia.gasapp.fragment.faultfinder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Tooltip;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseVideo;
import biz.cyrivia.gasapp.decoration.LazySpaceDecoration;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.FaultFinderFilterBottomSheetDialog;
import biz.cyrivia.gasapp.dialog.UserProfileBottomSheetDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.breaktime.NotificationsFragment;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseComposeFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.fragment.viewers.ImageViewerFragment;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.helper.TooltipHelper;
import biz.cyrivia.gasapp.json.breaktime.NotificationCountResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseListResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebasePostIdsResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebasePostResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseVideosResponse;
import biz.cyrivia.gasapp.json.knowledge.UserProfileDataResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FaultFinderFragment extends BaseNavFragment {

    /**
     * Preference flag read in onCreateView: when it is set and the list already has items, the
     * view forces a full refresh from the first page and removes the flag so it acts only once.
     */
    public static final String KNOWLEDGE_POS_UPDATE_KEY = "_isKnowledgeNeedUpdate";

    /**
     * Back-stack tag passed with every navigate call made from this screen, and also handed to the
     * premium upgrade check.
     */
    public static final String BACKSTACK_TAG = "_knowledgePostFragment";
    /**
     * Preference keys under which PostFilter and VideoFilter store their Gson JSON; onDestroy
     * removes both keys.
     */
    public static final String POST_FILTER_KEY = "_postFilterKey";
    public static final String VIDEO_FILTER_KEY = "_videoFilterKey";
    private boolean isFreeUser = false;

    private ConstraintLayout clMake;
    private TextView tvMake;
    private TextView tvAllVideos;

    private RecyclerView rvItems;
    private TextView tvNoPosts;
    private SwipeRefreshLayout srfRefresh;
    private StaggeredGridLayoutManager layoutManager;
    private ConnectionHelper conHelper;
    private MainActivity mainActivity;
    private Handler handler;
    /**
     * Paging cursor for posts: -1 asks for the first page, each handled response overwrites it
     * with response.getLastPostId(), and a value of 0 blocks further page loads until a refresh
     * resets it to -1.
     */
    private int lastPostId = -1;
    /**
     * Adapter position of the post last opened from the list; setupPostsView scrolls back to it
     * when it is greater than 0 and then resets it to -1.
     */
    private int selectedIdx = -1;
    /**
     * Post id handed over through the _argLaunchItemId preference; a positive value makes onResume
     * open that post's details screen.
     */
    private int deeplinkItemId = -1;
    /**
     * Single list behind the adapter, holding PostItem or VideoItem entries plus a LoadingItem
     * while a request runs; in this class it is only changed on the main thread, where the adapter
     * reads it.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Video objects in the same order as the VideoItem entries in items, because getVideos fills
     * both in one loop after clearing both; the viewer receives this list and the tapped position.
     */
    private ArrayList<KnowledgebaseVideo> videos = new ArrayList<>();
    private TextView etNotifCount;
    private ImageView ivNotifCount;
    /**
     * Formats post creation times in onBindViewHolder, which runs on the main thread only.
     */
    private SimpleDateFormat itemDateFormat = GasAppConfig.getKnowledgebaseFormatter();
    /**
     * Set while a post request is running so scroll, refresh and filter triggers do not start a
     * second one; cleared by the post callbacks and by the toggles when the view switches.
     */
    private boolean networkInFlight = false;
    /**
     * Separate in-flight guard for getVideos, so a video load does not block post loads and the
     * other way round.
     */
    private boolean videosNetworkInFlight = false;
    /**
     * Marks the next post or video response as a replacement of the whole list rather than an
     * appended page; each handled response clears it.
     */
    private boolean isRefresh = false;
    private boolean firstRun = true;
    private ImageButton btnCompose;
    private ImageButton btnRefresh;
    private ImageButton btnToTop;
    private ImageButton btnNotifs;
    private LinearLayout btnScan;
    private LinearLayout btnSearchFilter;
    /**
     * Post filter loaded from preferences; its ids and search text are only sent with requests for
     * premium users.
     */
    private PostFilter filterData;
    private VideoFilter videoFilterData;
    public static final String ARG_LASTPOSTID = "lastPostId";
    public static final String ARG_SELECTEDIDX = "selectedidx";
    public static final String ARG_DATA = "data";
    public static final String ARG_FIRSTRUN = "firstRun";
    /**
     * Span count of the current grid. It is set from an integer resource each time a layout
     * manager is built, and the scroll listener and FaultFinderItemDecoration read it.
     */
    private int columnCount = 1;
    /**
     * When true, scroll paging stops. A refresh keeps the list until getSubscribedPosts clears it,
     * and a post response hands the subscribed ids to getSubscribedPosts instead of adding its own
     * page.
     */
    private boolean subscribedOnly = false;

    private ToggleButton tbPosts;
    private ToggleButton tbVideos;
    /**
     * Current mode. Refresh, the scroll listener and both network callbacks read it to choose what
     * to load and whether to discard a late result.
     */
    private boolean isVideoView = false;
    /**
     * Rebuilt on each switch in setupPostsView and setupVideosView; the network callbacks notify
     * whichever instance is current when they run.
     */
    private KnowledgebasePostAdapter adapter;

    /**
     * Builds the view and wires every button and toggle. Restores both filters from preferences,
     * starting with new ones when none are stored. If the list is empty, or on a first run with
     * nothing in flight, it starts setup for whichever mode isVideoView holds. The deeplink id is
     * taken from preferences here so that onResume can act on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_knowledgebase_post,
                container, false);
        // MainActivity supplies the ConnectionHelper, navigation and the faultfinderstore bundle
        // from which setupPostsView can restore the list.
        mainActivity = (MainActivity) getActivity();
        conHelper = mainActivity.getConnectionHelper();

        tbPosts = rootView.findViewById(R.id.tb_posts);
        tbVideos = rootView.findViewById(R.id.tb_videos);
        rvItems = rootView.findViewById(R.id.rvItems);
        tvNoPosts = rootView.findViewById(R.id.tv_no_posts);
        srfRefresh = rootView.findViewById(R.id.srfRefresh);
        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Only the info item is handled, by showing the tooltip walkthrough; returning false
        // leaves other items to default handling.
        toolbar.inflateMenu(R.menu.menu_reminders);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_info) {
                    showToolTips();
                    return true;
                }
                return false;
            }
        });

        // Starts with the initial single column; setupPostsView and setupVideosView replace this
        // manager with one built from the resource column count.
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new LazySpaceDecoration(getResources().getDimension(R.dimen.item_divider)));
        // The fault-finder decoration only changes offsets for video rows, so post spacing comes
        // from LazySpaceDecoration alone.
        rvItems.addItemDecoration(new FaultFinderItemDecoration());

        // Created on the main thread inside onCreateView, so runnables posted from the worker
        // threads run where views and items may be touched.
        handler = new Handler();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Read and removed at once, so a given launch id is picked up by one view creation only.
        deeplinkItemId = preferences.getInt("_argLaunchItemId", -1);
        preferences.edit().remove("_argLaunchItemId").apply();
        etNotifCount = rootView.findViewById(R.id.etNotifCount);
        ivNotifCount = rootView.findViewById(R.id.ivNotifCount);
        filterData = FaultFinderFragment.PostFilter.load(getActivity());
        // With no stored filter a new one is built with isExpend set; it is not written back until
        // something calls save.
        if (filterData == null) {
            filterData = new FaultFinderFragment.PostFilter();
            filterData.isExpend = true;
        }
        videoFilterData = FaultFinderFragment.VideoFilter.load(getActivity());
        if (videoFilterData == null) {
            videoFilterData = new FaultFinderFragment.VideoFilter();
            videoFilterData.isExpend = true;
        }

        btnCompose = rootView.findViewById(R.id.btnCompose);
        btnRefresh = rootView.findViewById(R.id.btnRefresh);
        btnToTop = rootView.findViewById(R.id.btnToTop);
        btnNotifs = rootView.findViewById(R.id.btnNotifs);
        btnScan = rootView.findViewById(R.id.bt_adv_fault_finder);
        btnSearchFilter = rootView.findViewById(R.id.bt_filter);
        clMake = rootView.findViewById(R.id.cl_make);
        tvMake = rootView.findViewById(R.id.tvMake);
        tvAllVideos = rootView.findViewById(R.id.tv_showing_all_videos);

        // The two toggles mirror each other: setting one calls setChecked on the other, which runs
        // that toggle's listener as well. When PremiumUpgradeUtil.checkUpgradeWithDialog returns
        // false, the posts toggle is forced on and the video toggle off.
        tbPosts.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), FaultFinderFragment.this, BACKSTACK_TAG)) {
                tbVideos.setChecked(!isChecked);

                if (isChecked) {
                    isVideoView = false;
                    tbPosts.setTextColor(getResources().getColor(R.color.white));

                    // Clearing the in-flight flag and the list first lets getKnowledgePosts run,
                    // and makes setupPostsView load from the first page unless a stored bundle is
                    // waiting in faultfinderstore.
                    networkInFlight = false;
                    items.clear();
                    setupPostsView();
                } else {
                    isVideoView = true;
                    tbPosts.setTextColor(getResources().getColor(R.color.black));
                }
            } else {
                // Forcing the posts toggle on re-enters its listener, which runs the premium check
                // again for that change.
                isVideoView = false;
                tbVideos.setChecked(false);
                tbPosts.setChecked(true);
            }
        });

        tbVideos.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(),
                    FaultFinderFragment.this, BACKSTACK_TAG)) {
                tbPosts.setChecked(!isChecked);

                if (isChecked) {
                    isVideoView = true;
                    tbVideos.setTextColor(getResources().getColor(R.color.white));

                    // Resetting networkInFlight means posts can load again after switching back; a
                    // post response still arriving is discarded by its isVideoView check.
                    networkInFlight = false;
                    setupVideosView();

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    // Uses the same preference flag as the scan button, so the disclaimer appears
                    // once across both entry points.
                    boolean hasShownTerms = sharedPreferences.getBoolean("_hasShownFaultFinderDisclaimer", false);

                    if (!hasShownTerms) {
                        ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(requireContext())
                                .setMessage(getString(R.string.fault_finder_disclaimer))
                                .setTitle(getString(R.string.fault_finder_disclaiomer_title))
                                .setPositive(getString(R.string.generic_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                        // The negative button opens the terms page in WebViewerFragment using the
                        // path from the ConnectionHelper.
                        builder.setNegative("Read full terms", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String termsConditions = ((MainActivity) getActivity()).getConnectionHelper().getTermsConditionsPath();
                                ((MainActivity) getActivity()).navigate(
                                        WebViewerFragment.newInstance(
                                                termsConditions,
                                                getString(R.string.settings_terms_title)
                                        ), BACKSTACK_TAG);
                            }
                        });

                        builder.build().show(getChildFragmentManager(), "DISCLAIMER_DIALOG");

                        // The flag is stored right after the dialog is shown, without waiting for
                        // the user to dismiss it.
                        sharedPreferences.edit().putBoolean("_hasShownFaultFinderDisclaimer", true).apply();
                    }
                } else {
                    isVideoView = false;
                    tbVideos.setTextColor(getResources().getColor(R.color.black));
                }
            } else {
                isVideoView = false;
                tbVideos.setChecked(false);
                tbPosts.setChecked(true);
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the swipe refresh: isRefresh together with lastPostId -1 makes the
                // next response replace the list, starting from the first page.
                isRefresh = true;
                lastPostId = -1;
                srfRefresh.setRefreshing(true);
                // Videos have no cursor, so only the isRefresh flag matters on that path.
                if (isVideoView) {
                    getVideos();
                } else {
                    getKnowledgePosts();
                }
            }
        });

        btnNotifs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                NotificationsFragment fragment = new NotificationsFragment();
                fragment.setArguments(data);
                ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);

            }
        });

        btnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls through the layout manager with a zero offset, so the first item lands
                // flush at the top.
                StaggeredGridLayoutManager manager =
                        (StaggeredGridLayoutManager) rvItems.getLayoutManager();
                manager.scrollToPositionWithOffset(0, 0);
            }
        });

        tvMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ApplianceTypesFragment with _fromVideoFilter set; tvMake is filled from
                // the stored VideoFilter the next time this view is created.
                Bundle data = new Bundle();
                data.putBoolean("_fromVideoFilter", true);
                ApplianceTypesFragment fragment = new ApplianceTypesFragment();
                fragment.setArguments(data);
                mainActivity.navigate(fragment, BACKSTACK_TAG);
            }
        });
        rootView.findViewById(R.id.ib_delete_make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the make and type from the video filter, stores the result and reloads
                // videos without those constraints.
                if (videoFilterData != null) {
                    videoFilterData.makeID = null;
                    videoFilterData.applianceMake = null;
                    videoFilterData.typeID = null;
                    videoFilterData.applianceType = null;
                    tvMake.setText("");
                    VideoFilter.save(videoFilterData, getActivity());
                    getVideos();
                } else if (isVideoView) {
                    setupVideosView();
                } else {
                    items.clear();
                    setupPostsView();
                }
            }
        });
        // Shows the stored make name; a null applianceMake leaves the field empty.
        if (videoFilterData != null) {
            tvMake.setText(videoFilterData.applianceMake);
        } else {
            tvMake.setText("");
        }
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both refresh paths set the same flags, so a swipe behaves like the refresh
                // button.
                Log.d("REFRESH", "Refreshing...");

                isRefresh = true;
                lastPostId = -1;
                srfRefresh.setRefreshing(true);

                if (isVideoView) {
                    getVideos();
                } else {
                    getKnowledgePosts();
                }
            }
        });
        // The listener reads the layoutManager field on each call, so it sees the manager
        // installed by the latest setup rather than the one from onCreateView.
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = rvItems.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // findFirstVisibleItemPositions needs one slot per span; columnCount and
                // layoutManager are reassigned together, so the array length matches the grid.
                int[] firstVisibleItems = new int[columnCount];
                layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                // This is the first visible position in the last column. The threshold below is
                // tuned around it.
                int firstVisibleItem = firstVisibleItems[columnCount - 1];

                // Our little buffer to know when to load more posts
                int NUMBER_OF_ITEMS_TO_GO = 3;

                // Example: 20 items, 6 attached children and a first visible position of 11 give
                // 20 - 6 = 14 <= 11 + 3, so the next page is requested. Only posts page this way;
                // videos arrive in one response. getKnowledgePosts itself stops when the cursor is
                // 0.
                if (!networkInFlight && (totalItemCount - visibleItemCount <= (firstVisibleItem + NUMBER_OF_ITEMS_TO_GO)) && !subscribedOnly) {
                    Log.i("POST-SCROLL", "Getting posts...");
                    if (!isVideoView) {
                        getKnowledgePosts();
                    }
                }
            }
        });
        btnCompose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Composing needs both a non-empty profile picture thumbnail and the stored ID
                // card flag. Without a picture a warning dialog is shown; without the card flag,
                // the ID-card dialog.
                AppUser user = AuthenticationManager.getUser(getActivity());

                if (user != null && user.getProfilePictureThumbUri() != null && user.getProfilePictureThumbUri().length() > 0) {
                    if (hasValidIDCard()) {
                        KnowledgebaseComposeFragment fragment = new KnowledgebaseComposeFragment();
                        mainActivity.navigate(fragment, BACKSTACK_TAG);
                    } else {
                        showIDCardMsg();
                    }
                } else {
                    ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog
                            .Builder(getActivity())
                            .setTitle(getString(R.string.warning_no_prof_title))
                            .setMessage(getString(R.string.warning_no_prof_msg))
                            .setNegative("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                    builder.build().show(getChildFragmentManager(), "_NOWAYDIALOG");
                }

            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scanner is only reachable after the premium check passes; on failure the
                // upgrade utility handles the dialog.
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), FaultFinderFragment.this, BACKSTACK_TAG)) {
                    SharedPreferences sharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(getContext());
                    boolean hasShownTerms = sharedPreferences.getBoolean("_hasShownFaultFinderDisclaimer", false);

                    if (!hasShownTerms) {
                        ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(requireContext())
                                .setMessage(getString(R.string.fault_finder_disclaimer))
                                .setTitle(getString(R.string.fault_finder_disclaiomer_title))
                                .setPositive(getString(R.string.generic_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The post filter is cleared before opening the
                                                // scanner, both here after the disclaimer and on
                                                // later taps in the else branch.
                                                FaultFinderFragment.PostFilter.clearPostFilterData(requireActivity());
                                                ((MainActivity) getActivity()).navigate(new FaultFinderScannerFragment(), BACKSTACK_TAG);
                                            }
                                        });

                        builder.setNegative("Read full terms", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String termsConditions = ((MainActivity) getActivity()).getConnectionHelper().getTermsConditionsPath();
                                ((MainActivity) getActivity()).navigate(
                                        WebViewerFragment.newInstance(
                                                termsConditions,
                                                getString(R.string.settings_terms_title)
                                        ), BACKSTACK_TAG);
                            }
                        });

                        builder.build().show(getChildFragmentManager(), "DISCLAIMER_DIALOG");

                        sharedPreferences.edit().putBoolean("_hasShownFaultFinderDisclaimer", true).apply();
                    } else {
                        FaultFinderFragment.PostFilter.clearPostFilterData(requireActivity());
                        ((MainActivity) getActivity()).navigate(new FaultFinderScannerFragment(), BACKSTACK_TAG);
                    }
                }
            }
        });
        // Both dialog callbacks reload filterData from preferences and restart from the first
        // page, so whatever the dialog stored at that moment is applied.
        btnSearchFilter.setOnClickListener(view -> {
            FaultFinderFilterBottomSheetDialog fragment = new FaultFinderFilterBottomSheetDialog();
            fragment.setOnActionRequiredListener(new FaultFinderFilterBottomSheetDialog.OnActionRequiredListener() {
                @Override
                public void onSearchPressed() {
                    filterData = FaultFinderFragment.PostFilter.load(requireActivity());
                    isRefresh = true;
                    lastPostId = -1;
                    getKnowledgePosts();
                }

                @Override
                public void onClearPressed() {
                    filterData = FaultFinderFragment.PostFilter.load(requireActivity());
                    isRefresh = true;
                    lastPostId = -1;
                    getKnowledgePosts();
                }
            });
            fragment.show(getChildFragmentManager(), "FILTER_DIALOG");
        });

        boolean isEmpty = items.isEmpty();

        // An empty list always triggers setup, which covers a view recreated after the list was
        // cleared or never filled.
        if ((firstRun && !networkInFlight && !videosNetworkInFlight) || isEmpty) {
            if (isEmpty) {
                // An empty list forces a first-page refresh.
                isRefresh = true;
                lastPostId = -1;
            } else if (preferences.getBoolean(KNOWLEDGE_POS_UPDATE_KEY, false)) {
                isRefresh = true;
                lastPostId = -1;
                preferences.edit().remove(KNOWLEDGE_POS_UPDATE_KEY).commit();
            }

            // Sets up whichever mode isVideoView holds.
            if (isVideoView) {
                setupVideosView();
            } else {
                setupPostsView();
            }
        }
        return rootView;
    }

    /**
     * Scrolls to the top, then builds Tooltip entries positioned from the buttons' window
     * coordinates plus fixed pixel offsets and shows them through TooltipHelper in list order. The
     * subscription hint anchored to the list is added only in posts view.
     */
    private void showToolTips() {
        rvItems.scrollToPosition(0);
        ArrayList<Tooltip> tooltips = new ArrayList<>();

        int[] positionRv = new int[2];
        rvItems.getLocationInWindow(positionRv);
        if (!isVideoView) {
            tooltips.add(new Tooltip(
                    rvItems,
                    rvItems.getWidth() - 200,
                    -rvItems.getHeight() + 100,
                    "Tap to turn on / off notifications when replies are added.",
                    "right",
                    "top"));
        }

        int[] loc_bt_compose = new int[2];
        btnCompose.getLocationInWindow(loc_bt_compose);
        int[] loc_bt_refresh = new int[2];
        btnRefresh.getLocationInWindow(loc_bt_refresh);
        int[] loc_bt_notify = new int[2];
        btnNotifs.getLocationInWindow(loc_bt_notify);
        int[] loc_bt_top = new int[2];
        btnToTop.getLocationInWindow(loc_bt_top);

        tooltips.add(new Tooltip(
                btnCompose,
                loc_bt_compose[0] + 88,
                -82,
                "This allows you to write a new Fault Finder post.",
                "left",
                "bottom"));

        tooltips.add(new Tooltip(
                btnCompose,
                loc_bt_notify[0] + 22,
                -82,
                "Here you will find app notifications and replies to your posts.",
                "left",
                "bottom"));

        tooltips.add(new Tooltip(
                btnCompose,
                loc_bt_refresh[0],
                -82,
                "This will refresh Fault Finder posts.",
                "right",
                "bottom"));

        tooltips.add(new Tooltip(
                btnCompose,
                loc_bt_top[0],
                -82,
                "This takes you back to the top.",
                "right",
                "bottom"));


        new TooltipHelper(requireContext(), tooltips).show();
    }

    @Override
    public String getPageTitle() {
        return "Fault Finding";
    }

    @Override
    public void onResume() {
        // Shows the cached unread count at once, then fetches a fresh count on a worker thread.
        super.onResume();

        displayNotifCount();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final NotificationCountResponse countResponse = mainActivity.getConnectionHelper().updateNotificationCount();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped when the fragment is no longer added, since mainActivity and the
                        // views may no longer be usable.
                        if (FaultFinderFragment.this.isAdded() == false)
                            return;

                        if (countResponse != null) {

                            // Stored under the key that displayNotifCount reads, then the launcher
                            // badge and the counter are updated from the same value; a null
                            // response leaves the cached count as it was.
                            PreferenceManager.getDefaultSharedPreferences(mainActivity)
                                    .edit()
                                    .putInt("_appUser_nofit_count", countResponse.getUnreadCount())
                                    .commit();

                            // We also update the launcher icon
                            ShortcutBadger.applyCount(mainActivity, countResponse.getUnreadCount());

                            displayNotifCount();
                        }
                    }
                });
            }
        }).start();

        // Any positive id opens the details screen on resume.
        if (deeplinkItemId > 0) {
            deeplinksMoveToItem();
        }
    }

    /**
     * Switches the chrome to posts mode and installs a fresh adapter and layout manager. If items
     * already holds posts, or no stored state exists, it keeps items and loads page one when the
     * list is empty. Otherwise it rebuilds items from mainActivity.faultfinderstore and then sets
     * the store to null so it is used only once.
     */
    private void setupPostsView() {
        tvNoPosts.setVisibility(View.INVISIBLE);
        tvNoPosts.setText(R.string.fault_finder_no_posts);
        tvAllVideos.setVisibility(View.GONE);
        btnSearchFilter.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.VISIBLE);

        // Example: returning with an empty list and a stored bundle of 12 posts takes the else
        // branch, restores 12 PostItems and the stored lastPostId, and paging continues after them
        // without a new request.
        if ((items != null && items.size() != 0) || mainActivity.faultfinderstore == null) {
            adapter = new KnowledgebasePostAdapter();
            columnCount = getResources().getInteger(R.integer.breaktime_column_count);
            layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
            rvItems.setAdapter(adapter);
            rvItems.setLayoutManager(layoutManager);
            clMake.setVisibility(View.GONE);
            if (items.size() == 0) {
                isRefresh = true;
                lastPostId = -1;
                getKnowledgePosts();
            }
        } else {
            // Missing keys fall back to -1, the same values as a fresh start.
            lastPostId = mainActivity.faultfinderstore.getInt(ARG_LASTPOSTID, -1);
            selectedIdx = mainActivity.faultfinderstore.getInt(ARG_SELECTEDIDX, -1);
            ArrayList<Parcelable> data = mainActivity.faultfinderstore.getParcelableArrayList(ARG_DATA);

            items.clear();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    KnowledgebasePost post = (KnowledgebasePost) data.get(i);
                    items.add(new PostItem(post));
                }
            }
            mainActivity.faultfinderstore = null;
            adapter = new KnowledgebasePostAdapter();
            columnCount = getResources().getInteger(R.integer.breaktime_column_count);
            layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
            rvItems.setAdapter(adapter);
            rvItems.setLayoutManager(layoutManager);
            clMake.setVisibility(View.GONE);
        }
        // Position 0 is already the top, so only positive indexes scroll.
        if (selectedIdx > 0) {
            rvItems.scrollToPosition(selectedIdx);
            selectedIdx = -1;
        }
    }

    /**
     * Shows the make filter row, hides scan and search, empties items and requests the full video
     * list as a refresh on a new adapter with the video column count.
     */
    private void setupVideosView() {
        tvNoPosts.setVisibility(View.INVISIBLE);
        tvNoPosts.setText(R.string.fault_finder_no_videos);
        clMake.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.GONE);
        btnSearchFilter.setVisibility(View.GONE);

        items.clear();

        adapter = new KnowledgebasePostAdapter();
        // Videos use their own column resource; the item decoration reads the same columnCount to
        // place padding.
        columnCount = getResources().getInteger(R.integer.fault_finder_video_column_count);
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        isRefresh = true;
        getVideos();
    }

    /**
     * Opens the details screen with only the post id as _postId, rather than a post object as the
     * list taps do.
     */
    private void deeplinksMoveToItem() {
        Log.d("DEEPLINK", "Checking for matching fault finder id");

        Bundle data = new Bundle();
        data.putInt("_postId", deeplinkItemId);

        KnowledgebaseDetailsFragment fragment = new KnowledgebaseDetailsFragment();
        fragment.setArguments(data);
        mainActivity.navigate(fragment, BACKSTACK_TAG);
    }

    /**
     * Reads the unread count cached in preferences. Example: a stored 150 shows as 99, and 0 hides
     * both the number and its background image.
     */
    private void displayNotifCount() {
        int notifCount = PreferenceManager.getDefaultSharedPreferences(mainActivity)
                .getInt("_appUser_nofit_count", 0);

        // Cap the counter at 99
        if (notifCount > 99) {
            notifCount = 99;
        }

        if (notifCount == 0) {
            etNotifCount.setVisibility(View.INVISIBLE);
            ivNotifCount.setVisibility(View.INVISIBLE);
        } else {
            etNotifCount.setText(String.valueOf(notifCount));
            etNotifCount.setVisibility(View.VISIBLE);
            ivNotifCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the cached _id_card_status preference is checked; it defaults to false when it has
     * never been stored.
     */
    private boolean hasValidIDCard() {
        return PreferenceManager.
                getDefaultSharedPreferences(mainActivity).
                getBoolean("_id_card_status", false);
    }

    /**
     * Calls mainActivity.checkIDCardStatus and then shows a dialog that offers Settings to upload
     * a card or, on the negative button, the email option.
     */
    public void showIDCardMsg() {
        mainActivity.checkIDCardStatus();
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.id_card_needed))
                .setMessage(getString(R.string.id_card_needed_msg))
                .setPositive(getString(R.string.uploadID),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mainActivity.navigate(new SettingsFragment(), BACKSTACK_TAG);
                                dialog.dismiss();
                            }
                        });

        builder.setNegative(getString(R.string.no_card),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showEmailOption();
                    }
                });
        builder.build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
    }

    public void showEmailOption() {
        ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.id_card_needed))
                .setMessage(getString(R.string.id_card_email))
                .setPositive(getString(R.string.email_gs),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds a mailto URI from the support string resource;
                                // ACTION_SENDTO with that URI limits the chooser to apps that
                                // handle mailto.
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", getString(R.string.support), null));
                                startActivity(Intent.createChooser(emailIntent, getString(R.string.email_gs)));
                                dialog.dismiss();
                            }
                        });

        builder.setNegative(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
    }

    /**
     * Removing both stored filters here means a filter survives view recreation and trips to child
     * screens, but not the fragment's destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PostFilter.clearPostFilterData(getActivity());
        VideoFilter.clearVideoFilterData(getActivity());
    }

    /**
     * Shows text in a titled error dialog under the _ERROR_DIALOG tag.
     */
    private void showError(String text) {
        ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(text);

        builder.build().show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    /**
     * Only the firstRun marker is written; list contents are restored through
     * mainActivity.faultfinderstore in setupPostsView instead.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(ARG_FIRSTRUN, false);
    }

    /**
     * Loads one page of posts after lastPostId on a worker thread, together with the ids the user
     * is subscribed to, and merges the result into items on the main thread. A LoadingItem is
     * appended at preItemCount first and removed at that index when the response arrives. A
     * refresh replaces the list; otherwise the page is appended.
     */
    private void getKnowledgePosts() {
        AppUser user = AuthenticationManager.getUser(getActivity());
        Boolean isPremium = false;
        if (user != null) {
            isPremium = user.isPremium();
        }
        // A running request, or a cursor of 0 outside a refresh, ends here; the spinner is stopped
        // so a swipe does not keep spinning.
        if (networkInFlight || (lastPostId == 0 && !isRefresh)) {
            srfRefresh.setRefreshing(false);
            return;
        }

        networkInFlight = true;

        // Index where the placeholder goes, and where the callback expects to find it.
        final int preItemCount = items.size();
        items.add(new LoadingItem());
        adapter.notifyItemInserted(preItemCount);

        Log.i("BREAKTIME", "lastPostId: " + lastPostId);

        Boolean finalIsPremium = isPremium;
        new Thread(new Runnable() {
            @Override
            public void run() {

                String appliancmake = "";
                String appliancmodel = "";
                String appliancetype = "";
                String searchtext = "";
                // Filter values are only sent for premium users; otherwise empty strings go to the
                // server, so a stored filter has no effect.
                if (filterData != null && finalIsPremium) {
                    appliancmake = filterData.makeID;
                    appliancmodel = filterData.modelID;
                    appliancetype = filterData.typeID;
                    searchtext = filterData.searchText;
                }

                // The two requests run one after the other on the same worker thread, and the
                // callback is posted only after both return.
                final KnowledgebaseListResponse response =
                        conHelper.getKnowledgebasePostsList(lastPostId, appliancmake, appliancmodel, appliancetype, searchtext);
                final KnowledgebasePostIdsResponse subscribedPostIdsResponse =
                        conHelper.getSubscribedKnowledgePostIds();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results that arrive after the fragment was removed are ignored.
                        if (FaultFinderFragment.this.isAdded() == false)
                            return;

                        // If the user switched to videos while this request was running, the
                        // result is dropped. The switch already cleared the placeholder, so the
                        // video list is left untouched.
                        if (isVideoView) {
                            return;
                        }

                        // Removes the LoadingItem at preItemCount when the list is still long
                        // enough to contain that index.
                        if (!items.isEmpty() && preItemCount < items.size()) {
                            items.remove(preItemCount);
                            adapter.notifyItemRemoved(preItemCount);
                        }

                        // The old posts stay visible while the request runs and are cleared only
                        // now, when the response is handled.
                        if (isRefresh && !subscribedOnly) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }

                        if (response != null) {
                            // The new cursor is taken before the data check, so paging moves on
                            // even when the page itself is not added.
                            lastPostId = response.getLastPostId();

                            // Posts are added only when both the page and the subscribed-id lookup
                            // returned data; each post whose id is in the subscribed list is
                            // marked subscribed so its icon shows that state.
                            if (response.getData() != null
                                    && subscribedPostIdsResponse != null
                                    && subscribedPostIdsResponse.getData() != null) {
                                ArrayList<Integer> subscribedPostIds = subscribedPostIdsResponse.getData();

                                if (subscribedOnly) {
                                    // This path returns with networkInFlight still set;
                                    // getSubscribedPosts clears it when its own work finishes.
                                    getSubscribedPosts(subscribedPostIds, preItemCount);
                                    return;
                                }

                                for (int i = 0; i < response.getData().size(); i++) {
                                    KnowledgebasePost post = response.getData().get(i);

                                    if (subscribedPostIds.contains(post.getId())) {
                                        post.setSubscribed(true);
                                    }

                                    items.add(new PostItem(post));

                                }
                            }

                            // Show the correct UI
                            if (isRefresh == false) {
                                // We are loading more...
                                if (items.size() == 0) {
                                    srfRefresh.setVisibility(View.INVISIBLE);
                                    tvNoPosts.setVisibility(View.VISIBLE);
                                } else {
                                    tvNoPosts.setVisibility(View.INVISIBLE);
                                    srfRefresh.setVisibility(View.VISIBLE);
                                    adapter.notifyItemRangeChanged(preItemCount, items.size());
                                }
                            } else {
                                // We have refreshed the entire list
                                if (items.size() == 0) {
                                    srfRefresh.setVisibility(View.INVISIBLE);
                                    tvNoPosts.setVisibility(View.VISIBLE);
                                } else {
                                    tvNoPosts.setVisibility(View.INVISIBLE);
                                    srfRefresh.setVisibility(View.VISIBLE);
                                }
                            }

                            // A full notify follows whichever branch ran, so the adapter matches
                            // items after the placeholder removal and any clearing.
                            adapter.notifyDataSetChanged();
                            srfRefresh.setRefreshing(false);
                            isRefresh = false;
                            // A handled response clears these flags.
                            networkInFlight = false;
                        } else {
                            // On a failed request the cursor and isRefresh stay as they were, so
                            // the next refresh or scroll asks for the same page again.
                            srfRefresh.setRefreshing(false);
                            networkInFlight = false;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Requests the whole video list for the stored make and type in one call; there is no cursor,
     * so each handled response replaces items and videos entirely. Unlike posts, the video filter
     * is sent regardless of premium status.
     */
    private void getVideos() {
        if (videosNetworkInFlight) {
            srfRefresh.setRefreshing(false);
            return;
        }

        videosNetworkInFlight = true;

        final int preItemCount = items.size();
        items.add(new LoadingItem());
        adapter.notifyItemInserted(preItemCount);

        new Thread(new Runnable() {
            @Override
            public void run() {

                String appliancmake = "";
                String appliancetype = "";
                // With no filter object, empty strings are sent; a filter with null ids sends
                // those nulls.
                if (videoFilterData != null) {
                    appliancmake = videoFilterData.makeID;
                    appliancetype = videoFilterData.typeID;
                }

                final KnowledgebaseVideosResponse response =
                        conHelper.getFaultFinderVideos(appliancmake, appliancetype);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (FaultFinderFragment.this.isAdded() == false)
                            return;

                        // A late response after switching to posts only releases the guard, since
                        // posts mode owns items by then.
                        if (!isVideoView) {
                            videosNetworkInFlight = false;
                            return;
                        }

                        // Both lists are cleared together, which drops the LoadingItem too and
                        // keeps video positions aligned with item positions.
                        items.clear();
                        videos.clear();

                        if (response != null && response.getVideos() != null && response.getVideos().length > 0) {
                            for (int i = 0; i < response.getVideos().length; i++) {
                                KnowledgebaseVideo video = response.getVideos()[i];

                                items.add(new VideoItem(video));
                                videos.add(video);
                            }
                        }

                        // Show the correct UI
                        if (isRefresh == false) {
                            // We are loading more...
                            if (items.size() == 0) {
                                srfRefresh.setVisibility(View.INVISIBLE);
                                tvNoPosts.setVisibility(View.VISIBLE);
                                tvAllVideos.setVisibility(View.GONE);
                            } else {
                                tvNoPosts.setVisibility(View.INVISIBLE);
                                srfRefresh.setVisibility(View.VISIBLE);

                                // The all-videos label appears only when results exist and no make
                                // is selected. Example: an empty makeID with 8 videos returned
                                // shows it; a chosen make hides it.
                                if (videoFilterData == null || videoFilterData.makeID == null || videoFilterData.makeID.isEmpty()) {
                                    tvAllVideos.setVisibility(View.VISIBLE);
                                } else {
                                    tvAllVideos.setVisibility(View.GONE);
                                }

                                adapter.notifyItemRangeChanged(preItemCount, items.size());
                            }
                        } else {
                            // We have refreshed the entire list
                            if (items.size() == 0) {
                                srfRefresh.setVisibility(View.INVISIBLE);
                                tvNoPosts.setVisibility(View.VISIBLE);
                                tvAllVideos.setVisibility(View.GONE);
                            } else {
                                tvNoPosts.setVisibility(View.INVISIBLE);
                                srfRefresh.setVisibility(View.VISIBLE);

                                if (videoFilterData == null || videoFilterData.makeID == null || videoFilterData.makeID.isEmpty()) {
                                    tvAllVideos.setVisibility(View.VISIBLE);
                                } else {
                                    tvAllVideos.setVisibility(View.GONE);
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();
                        srfRefresh.setRefreshing(false);
                        isRefresh = false;
                        videosNetworkInFlight = false;
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches each subscribed post by id, one after another on a worker thread. On the main thread
     * it adds the successful ones marked as subscribed, sorts items newest first and releases
     * networkInFlight. A null or unsuccessful response skips that id.
     */
    private void getSubscribedPosts(final List<Integer> postIds, final int preItemCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<KnowledgebasePostResponse> responses = new ArrayList<>();

                for (Integer postId : postIds) {
                    KnowledgebasePostResponse response =
                            conHelper.getKnowledgebasePost(postId);
                    responses.add(response);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On a refresh the list is cleared here, since getKnowledgePosts leaves it
                        // in place while subscribedOnly is set.
                        if (isRefresh) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }

                        for (KnowledgebasePostResponse response : responses) {
                            if (response == null || !response.isSuccess()) {
                                continue;
                            }

                            KnowledgebasePost post = response.getData();
                            post.setSubscribed(true);
                            items.add(new PostItem(post));
                        }

                        // Compares o2 to o1 for descending order: created dates of 2000 and 1000
                        // put the 2000 post first. Every entry is cast to PostItem, so items must
                        // hold only posts here.
                        Collections.sort(items, new Comparator<ListItem>() {
                            @Override
                            public int compare(ListItem o1, ListItem o2) {
                                Date o1Date = new Date(((PostItem) o1).getPost().getCreatedDate());
                                Date o2Date = new Date(((PostItem) o2).getPost().getCreatedDate());
                                return o2Date.compareTo(o1Date);
                            }
                        });

                        if (!isRefresh) {
                            adapter.notifyItemRangeChanged(preItemCount, items.size());
                        } else {
                            adapter.notifyDataSetChanged();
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
     * Sends the subscription on a worker thread and ignores the result; the adapter has already
     * flipped the post's flag and icon.
     */
    private void subscribeToPost(final int postId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                conHelper.subscribeToKnowledgePost(postId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).start();
    }

    /**
     * Same pattern as subscribeToPost: the request runs in the background and the outcome does not
     * change the UI.
     */
    private void unsubscribeFromPost(final int postId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                conHelper.unsubscribeFromKnowledgePost(postId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).start();
    }
    /*
     * RecyclerView adapter
     */

    private class KnowledgebasePostAdapter extends RecyclerView.Adapter {

        /**
         * Inflates one layout per ListItem type through MainActivity's inflater; any type other
         * than post, video or empty gets the loading row.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // Post?
            if (viewType == ListItem.TYPE_POST) {
                View postView;

                postView = mainActivity.getLayoutInflater().
                        inflate(R.layout.listitem_knowledgebase_post, parent, false);
                holder = new PostHolder(postView);
            } else if (viewType == ListItem.TYPE_VIDEO) {
                View videoView;

                videoView = mainActivity.getLayoutInflater().
                        inflate(R.layout.listitem_fault_finder_video_item, parent, false);
                holder = new VideoHolder(videoView);
            } else if (viewType == ListItem.TYPE_EMPTY) {
                View emptyView;
                emptyView = mainActivity.getLayoutInflater().
                        inflate(R.layout.listitem_generic_empty, parent, false);
                holder = new EmptyHolder(emptyView);

            } else {
                View loadingView;

                loadingView = mainActivity.getLayoutInflater().
                        inflate(R.layout.listitem_loading, parent, false);
                holder = new LoadingHolder(loadingView);
            }
            return holder;
        }

        /**
         * Uses the holder's layout position instead of the passed index, then binds by item type.
         * Posts get badges, text, click handlers and an image grid; videos get a thumbnail and
         * text; the loading row is stretched across all columns.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            position = holder.getLayoutPosition();
            if (items.get(position).getItemType() == ListItem.TYPE_POST) {
                final PostHolder postHolder = (PostHolder) holder;
                // Captured for the click listeners so they can store the position in selectedIdx.
                final int position2 = position;
                final KnowledgebasePost post = ((PostItem) items.get(position)).getPost();

                // The icon reflects the subscribed flag that getKnowledgePosts or
                // getSubscribedPosts set on the post.
                postHolder.overflow.setImageDrawable(post.isSubscribed() ? getResources().getDrawable(R.drawable.sub) : getResources().getDrawable(R.drawable.unsub));
                // Flips the flag and icon locally before the network call finishes, then notifies
                // the whole adapter so rebinding shows the new state.
                postHolder.overflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (post.isSubscribed()) {
                            unsubscribeFromPost(post.getId());
                            post.setSubscribed(false);
                            ((ImageButton) view).setImageDrawable(getResources().getDrawable(R.drawable.unsub));
                            notifyDataSetChanged();
                        } else {
                            subscribeToPost(post.getId());
                            post.setSubscribed(true);
                            ((ImageButton) view).setImageDrawable(getResources().getDrawable(R.drawable.sub));
                            notifyDataSetChanged();
                        }
                    }
                });

                // Avatar
                Glide.with(getActivity()).
                        load(post.getProfileImageThumb()).
                        error(R.drawable.ic_profile_pic).
                        placeholder(R.drawable.ic_profile_pic).
                        into(postHolder.ivImage);

                // Profile lookup is skipped for posts whose author name is exactly App User; for
                // others the author's profile is fetched and shown in a bottom sheet.
                postHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (post.getGivenName().equals("App") && post.getFamilyName().equals("User")) {
                            return;
                        }
                        fetchUserProfileDetails(post.getUserId());
                    }
                });

                // Opening details passes the whole post with advanced info enabled and records the
                // position so setupPostsView can scroll back; without the ID card flag the ID-card
                // dialog appears instead.
                postHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasValidIDCard()) {
                            selectedIdx = position2;
                            Bundle data = new Bundle();
                            data.putParcelable("_post", post);
                            data.putBoolean("_postId_show_advanced_infos", true);
                            KnowledgebaseDetailsFragment fragment = new KnowledgebaseDetailsFragment();
                            fragment.setArguments(data);
                            mainActivity.navigate(fragment, BACKSTACK_TAG);
                        } else {
                            showIDCardMsg();
                        }
                    }
                });

                // Each badge is set to visible or gone in both branches, because holders are
                // recycled and would otherwise keep another post's state.
                if (post.isPremium()) {
                    postHolder.ivPremium.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivPremium.setVisibility(View.GONE);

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
                // VIP styling sets all four properties in both branches for the same recycling
                // reason, including resetting the background resource to 0.
                if (post.getIsVIP()) {
                    postHolder.vipImg.setVisibility(View.VISIBLE);
                    postHolder.llHeader.setBackgroundColor(getResources().getColor(R.color.lightblue));
                    postHolder.llVip.setBackgroundResource(R.drawable.bg_vip);
                    postHolder.tvName.setTextColor(getResources().getColor(R.color.white));
                } else {
                    postHolder.vipImg.setVisibility(View.GONE);
                    postHolder.llHeader.setBackgroundColor(getResources().getColor(R.color.white));
                    postHolder.llVip.setBackgroundResource(0);
                    postHolder.tvName.setTextColor(getResources().getColor(R.color.black));
                }

                // The name comes from the name_format string with given name then family name.
                postHolder.tvName.setText(getString(R.string.name_format, post.getGivenName(), post.getFamilyName()));
                postHolder.tvDate.setText(itemDateFormat.format(new Date(post.getCreatedDate())));
                postHolder.tvBody.setText(post.getBody());
                postHolder.tvPostTitle.setText(post.getTitle());
                // The appliance line joins type, brand and name with " > ", for example Boiler >
                // Brand > Model.
                postHolder.tvAppliance.setText(post.getApplianceType() + " > " + post.getApplianceBrand()
                        + " > " + post.getApplianceName());
                // Make the comment button icon different when there are comments
                int commentIconID = (post.getCommentCount() > 0) ? R.drawable.ic_comment_filled : R.drawable.ic_comment_empty;

                postHolder.btnComments.setText(
                        getString(R.string.breaktime_comments, String.valueOf(post.getCommentCount())));
                postHolder.btnComments.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(getResources(), commentIconID, null),
                        null, null, null);
                postHolder.btnComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasValidIDCard()) {
                            selectedIdx = position2;
                            Bundle data = new Bundle();
                            data.putParcelable("_post", post);
                            data.putBoolean("_postId_show_advanced_infos", true);
                            KnowledgebaseDetailsFragment fragment = new KnowledgebaseDetailsFragment();
                            fragment.setArguments(data);
                            mainActivity.navigate(fragment, BACKSTACK_TAG);
                        } else {
                            showIDCardMsg();
                        }

                    }
                });

                // The edit button is hidden for every post in this list.
                postHolder.btnEdit.setVisibility(View.GONE);
                // Always start fresh with the images view
                postHolder.fvImagePlaceholder.removeAllViews();

                // Don't show the images if there are none
                if (post.getImages() == null) {
                    // Returning here leaves the image area empty, since it was cleared just above.
                    return;
                }

                // Full-size URLs collected in display order and shared by every image click
                // listener of this post, so the viewer opens at the tapped index with all of them;
                // Glide loads only the thumbnails here.
                ArrayList<String> imageUrls = new ArrayList<>();
                View singleImageView = null;

                // A single image uses its own layout, and the click listener sits on the whole
                // included view.
                if (post.getImages().size() == 1) {
                    imageUrls.add(post.getImages().get(0).getImage());
                    singleImageView = getActivity().getLayoutInflater().
                            inflate(R.layout.include_breaktime_images_one,
                                    postHolder.fvImagePlaceholder, false);
                    ImageView iv = singleImageView.findViewById(R.id.ivImage1);
                    Glide.with(getActivity()).
                            load(post.getImages().get(0).getThumb()).
                            into(iv);

                    singleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showImage(imageUrls, 0);
                        }
                    });
                } else if (post.getImages().size() >= 2) {
                    View newView;

                    // Example: 3 images inflate the three-image layout and bind ivImage1 to
                    // ivImage3; 6 images use the four-image layout and bind only the first four.
                    switch (post.getImages().size()) {
                        case 2:
                            newView = getActivity().getLayoutInflater().
                                    inflate(R.layout.include_breaktime_images_two,
                                            postHolder.fvImagePlaceholder, false);
                            break;

                        case 3:
                            newView = getActivity().getLayoutInflater().
                                    inflate(R.layout.include_breaktime_images_three,
                                            postHolder.fvImagePlaceholder, false);
                            break;

                        default:
                            newView = getActivity().getLayoutInflater().
                                    inflate(R.layout.include_breaktime_images_four,
                                            postHolder.fvImagePlaceholder, false);
                            break;
                    }

                    if (post.getImages().size() == 1) {
                        imageUrls.add(post.getImages().get(0).getImage());
                        ImageView iv = newView.findViewById(R.id.ivImage1);
                        Glide.with(getActivity()).
                                load(post.getImages().get(0).getThumb()).
                                into(iv);
                        newView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showImage(imageUrls, 0);
                            }
                        });
                    } else {
                        imageUrls.add(post.getImages().get(0).getImage());
                        ImageView iv = newView.findViewById(R.id.ivImage1);
                        Glide.with(getActivity()).
                                load(post.getImages().get(0).getThumb()).
                                into(iv);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showImage(imageUrls, 0);
                            }
                        });

                        imageUrls.add(post.getImages().get(1).getImage());
                        iv = newView.findViewById(R.id.ivImage2);
                        Glide.with(getActivity()).
                                load(post.getImages().get(1).getThumb()).
                                into(iv);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showImage(imageUrls, 1);
                            }
                        });

                        if (post.getImages().size() >= 3) {
                            imageUrls.add(post.getImages().get(2).getImage());
                            iv = newView.findViewById(R.id.ivImage3);
                            Glide.with(getActivity()).
                                    load(post.getImages().get(2).getThumb()).
                                    into(iv);
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showImage(imageUrls, 2);
                                }
                            });
                        }

                        if (post.getImages().size() >= 4) {
                            imageUrls.add(post.getImages().get(3).getImage());
                            iv = newView.findViewById(R.id.ivImage4);
                            Glide.with(getActivity()).
                                    load(post.getImages().get(3).getThumb()).
                                    into(iv);
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showImage(imageUrls, 3);
                                }
                            });
                        }
                    }

                    // Added after all thumbnails and listeners are in place.
                    postHolder.fvImagePlaceholder.addView(newView);
                }

                // Add the single image view, if one was created
                if (singleImageView != null) {
                    postHolder.fvImagePlaceholder.addView(singleImageView);
                }
            } else if (items.get(position).getItemType() == ListItem.TYPE_VIDEO) {
                // Video rows show thumbnail, title, category and description; the click is handled
                // in VideoHolder.
                VideoItem videoItem = (VideoItem) items.get(position);
                VideoHolder videoHolder = (VideoHolder) holder;
                Glide.with(requireContext())
                        .load(videoItem.video.getVideoThumb())
                        .into(videoHolder.ivVideoThumb);

                videoHolder.tvTitle.setText(videoItem.getVideo().getTitle());
                videoHolder.tvCategory.setText(videoItem.getVideo().getCategory());
                videoHolder.tvDescription.setText(videoItem.getVideo().getDescription());
            } else if (items.get(position).getItemType() == ListItem.TYPE_LOADING) {
                LoadingHolder loadingHolder = (LoadingHolder) holder;

                // Allow loading items to span all columns
                StaggeredGridLayoutManager.LayoutParams
                        layoutParams = (StaggeredGridLayoutManager.LayoutParams) loadingHolder.view.getLayoutParams();
                // Marked full span so the loading row spans every column of the staggered grid
                // instead of one cell.
                layoutParams.setFullSpan(true);
            }
        }

        /**
         * Fetches profile data on a worker thread. If the call succeeds with data, it passes the
         * name, picture, dates and activity counts to UserProfileBottomSheetDialog as bundle
         * arguments. A failed or empty response shows nothing.
         */
        private void fetchUserProfileDetails(final int targetUserId) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final UserProfileDataResponse response =
                            conHelper.fetchUserProfileData(targetUserId);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (response != null && response.isSuccess() && response.getData() != null) {

                                Bundle args = new Bundle();
                                args.putString("_USER_DATA",
                                        response.getData().getUser().getGivenName() + " "
                                                + response.getData().getUser().getFamilyName());
                                args.putString("_PROFILE_URI",
                                        response.getData().getUser().getProfilePictureUri());
                                args.putString("_JOIN_DATE",
                                        response.getData().getUser().getDateJoined());
                                args.putString("_PREMIUM_DATE",
                                        response.getData().getUser().getDatePremium());
                                args.putInt("_BREAKTIME_POSTS",
                                        response.getData().getBreakTime().getPosts());
                                args.putInt("_BREAKTIME_COMMENTS",
                                        response.getData().getBreakTime().getComments());
                                args.putInt("_FAULT_FINDER_POSTS",
                                        response.getData().getFaultFinder().getPosts());
                                args.putInt("_FAULT_FINDER_COMMENTS",
                                        response.getData().getFaultFinder().getComments());
                                args.putInt("_FAULT_FINDER_ACCEPTED_ANSWERS",
                                        response.getData().getFaultFinder().getAcceptedAnswers());
                                args.putInt("_TALENT_SUBS",
                                        response.getData().getTalent().getSubmissions());
                                args.putInt("_HORROR_SUBS",
                                        response.getData().getHorror().getSubmissions());

                                UserProfileBottomSheetDialog profileBottomSheet = new UserProfileBottomSheetDialog();
                                profileBottomSheet.setArguments(args);
                                profileBottomSheet.show(getChildFragmentManager(), "_USER_PROFILE_BOTTOM_SHEET");
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * Counts every entry in items, including any LoadingItem.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The view type is the ListItem's constant, which onCreateViewHolder and
         * FaultFinderItemDecoration both switch on.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }
    }

    /**
     * Adds spacing only around video items, treating each adapter position as a cell in a grid of
     * columnCount columns.
     */
    private class FaultFinderItemDecoration extends RecyclerView.ItemDecoration {
        private int outerPadding = 0;
        private int innerPadding = 0;

        public FaultFinderItemDecoration() {
            // Dimensions are read once when the decoration is built in onCreateView.
            outerPadding = (int) getResources().getDimension(R.dimen.gasapp_listitem_outer_padding);
            innerPadding = (int) getResources().getDimension(R.dimen.padding_medium);
        }

        @Override
        public void getItemOffsets(
                Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

            if (viewHolder.getItemViewType() == ListItem.TYPE_VIDEO) {
                // Example: with columnCount 2, position 5 gives row 2 and column 1, so its right
                // edge gets outerPadding; position 0 gives row 0 and column 0, so it gets
                // innerPadding on top and outerPadding on the left. With one column, every item is
                // column 0.
                int row = Math.max(0, viewHolder.getAbsoluteAdapterPosition() / columnCount);
                int column = viewHolder.getAbsoluteAdapterPosition() - (row * columnCount);

                Log.d("FFVI", "Item: " + viewHolder.getAbsoluteAdapterPosition() + " :: ROW: " + row + " :: COLUMN: " + column);

                // Inner edges get half the inner padding each, so two neighbours add up to one
                // full innerPadding gap.
                outRect.left = innerPadding / 2;
                outRect.right = innerPadding / 2;
                outRect.bottom = innerPadding;

                if (row == 0) {
                    outRect.top = innerPadding;
                }

                if (column == 0) {
                    outRect.left = outerPadding;
                } else if (column == columnCount - 1) {
                    outRect.right = outerPadding;
                }
            }
        }

    }

    /**
     * Maps to TYPE_EMPTY, which onCreateViewHolder renders with the generic empty layout.
     */
    private class EmptyItem extends ListItem {
        @Override
        public int getItemType() {
            return ListItem.TYPE_EMPTY;
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View rootView) {
            super(rootView);
        }
    }

    /**
     * Placeholder appended while a post or video request runs; it is bound as a full-span row.
     */
    private class LoadingItem extends ListItem {
        @Override
        public int getItemType() {
            return ListItem.TYPE_LOADING;
        }
    }

    /**
     * Wraps one video; its position in items matches its index in the videos list.
     */
    private class VideoItem extends ListItem {
        private KnowledgebaseVideo video;

        public VideoItem(KnowledgebaseVideo video) {
            this.video = video;
        }

        public KnowledgebaseVideo getVideo() {
            return video;
        }

        @Override
        public int getItemType() {
            return ListItem.TYPE_VIDEO;
        }
    }

    /**
     * Wraps one post; the adapter reads the post for binding and the comparator reads its created
     * date.
     */
    private class PostItem extends ListItem {
        private KnowledgebasePost post;

        public PostItem(KnowledgebasePost post) {
            this.post = post;
        }

        public KnowledgebasePost getPost() {
            return post;
        }

        @Override
        public int getItemType() {
            return ListItem.TYPE_POST;
        }
    }

    /**
     * The type constants double as RecyclerView view types, so each must stay distinct for
     * onCreateViewHolder to pick the right layout.
     */
    public abstract class ListItem {
        public static final int TYPE_POST = 1;
        public static final int TYPE_LOADING = 2;
        public static final int TYPE_VIDEO = 3;
        public static final int TYPE_EMPTY = 4;

        abstract public int getItemType();
    }

    /**
     * Caches the row's child views once per holder; clickTarget is the whole row view, so a tap
     * anywhere not taken by a child view opens the post.
     */
    public class PostHolder extends RecyclerView.ViewHolder {
        private View clickTarget;
        private AppCompatButton btnEdit;
        private AppCompatButton btnComments;
        private FrameLayout fvImagePlaceholder;
        private AppCompatTextView tvBody;
        private AppCompatTextView tvPostTitle;
        private AppCompatTextView tvAppliance;
        private AppCompatTextView tvDate;
        private AppCompatTextView tvName;
        private ImageView ivImage;
        public ImageView ivInstaller;
        public ImageView ivServicing;
        public ImageView ivMisc;
        public ImageView ivApprentice;
        public ImageView ivTrainingCentreUser;
        public ImageView ivIDCard;
        public ImageView ivPremium;
        public ImageButton overflow;
        public ImageView vipImg;
        public LinearLayout llHeader;
        public LinearLayout llVip;

        public PostHolder(View rootView) {
            super(rootView);

            this.clickTarget = rootView;
            this.btnEdit = rootView.findViewById(R.id.btnEdit);
            this.btnComments = rootView.findViewById(R.id.btnComments);
            this.fvImagePlaceholder =
                    rootView.findViewById(R.id.fvImagePlaceholder);
            this.tvBody = rootView.findViewById(R.id.tvBody);
            this.tvPostTitle = rootView.findViewById(R.id.tvPostTitle);
            this.tvAppliance = rootView.findViewById(R.id.tvAppliance);
            this.tvDate = rootView.findViewById(R.id.tvDate);
            this.tvName = rootView.findViewById(R.id.tvName);
            this.ivImage = rootView.findViewById(R.id.ivImage);
            this.ivInstaller = rootView.findViewById(R.id.ivInstaller);
            this.ivServicing = rootView.findViewById(R.id.ivServicing);
            this.ivMisc = rootView.findViewById(R.id.ivMisc);
            this.ivApprentice = rootView.findViewById(R.id.ivApprentice);
            this.ivTrainingCentreUser = rootView.findViewById(R.id.ivTrainingCentreUser);
            this.ivIDCard = rootView.findViewById(R.id.ivIDCard);
            this.ivPremium = rootView.findViewById(R.id.ivPrem);
            this.overflow = rootView.findViewById(R.id.ibOverflow);
            this.vipImg = rootView.findViewById(R.id.ivVIP);
            this.llHeader = rootView.findViewById(R.id.llPostHeader);
            this.llVip = rootView.findViewById(R.id.llVIP);
        }
    }

    /**
     * The click listener is set once in the constructor and reads the current adapter position at
     * click time, so a recycled holder opens the right video; taps with no position are ignored.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView ivVideoThumb;
        private AppCompatTextView tvTitle;
        private AppCompatTextView tvCategory;
        private AppCompatTextView tvDescription;

        public VideoHolder(View view) {
            super(view);

            ivVideoThumb = view.findViewById(R.id.iv_video_thumb);
            tvTitle = view.findViewById(R.id.tv_title);
            tvCategory = view.findViewById(R.id.tv_category);
            tvDescription = view.findViewById(R.id.tv_desc);

            view.findViewById(R.id.click_target).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAbsoluteAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        VideoItem item = (VideoItem) items.get(position);

                        // When video is selected...
                        mainActivity.navigate(VideoViewerFragment.newInstance(position, videos), BACKSTACK_TAG);
                    }
                }
            });
        }
    }

    /**
     * Keeps the row view so onBindViewHolder can reach its layout params and mark it full span.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder {
        public View view;

        public LoadingHolder(View rootView) {
            super(rootView);
            this.view = rootView;
        }
    }

    /**
     * Wraps each URL in ImageViewerFragment.ImageData with a null first argument and opens the
     * viewer at selectedIndex through MainActivity.
     */
    private void showImage(ArrayList<String> images, int selectedIndex) {
        ArrayList<ImageViewerFragment.ImageData> imageData = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            imageData.add(new ImageViewerFragment.ImageData(null, images.get(i)));
        }

        Bundle data = new Bundle();
        data.putSerializable("_images", imageData);
        data.putInt("_startPos", selectedIndex);
        ImageViewerFragment fragment = new ImageViewerFragment();
        fragment.setArguments(data);
        mainActivity.navigate(fragment, BACKSTACK_TAG);
    }


    /**
     * Returns the fully qualified class name as a fixed string, so moving or renaming the class
     * does not change the reported value.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment";
    }

    /**
     * Holds the post filter's display names, server ids and search text, and round-trips through
     * Gson JSON in default preferences. Only makeID, modelID, typeID and searchText are sent with
     * post requests.
     */
    public static class PostFilter implements Serializable {
        public String applianceType = null;
        public String applianceMake = null;
        public String applianceModel = null;
        public String searchText = null;
        public String typeID = null;
        public String modelID = null;
        public String makeID = null;
        public boolean isExpend = false;

        /**
         * A null filter writes nothing; otherwise the JSON is committed synchronously, so a load
         * right after sees it.
         */
        public static void save(FaultFinderFragment.PostFilter data, Activity activity) {
            SharedPreferences preferences = PreferenceManager.
                    getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            if (data != null) {
                Gson gson = new Gson();
                String json = gson.toJson(data);
                // storing String using SharedPreferences
                editor.putString(POST_FILTER_KEY, json);
                editor.commit();
            }
        }

        /**
         * Returns null when nothing is stored, and callers then build a default filter.
         */
        public static FaultFinderFragment.PostFilter load(Activity activity) {
            SharedPreferences shareValues = PreferenceManager.getDefaultSharedPreferences(activity);
            if (shareValues.getString(POST_FILTER_KEY, null) != null) {
                Gson gson = new Gson();
                String json = shareValues.getString(POST_FILTER_KEY, null);
                return gson.fromJson(json, FaultFinderFragment.PostFilter.class);
            } else {
                return null;
            }

        }

        /**
         * Removes only the post filter key and commits at once; the video filter is untouched.
         */
        public static void clearPostFilterData(Activity activity) {
            SharedPreferences preferences = PreferenceManager.
                    getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(POST_FILTER_KEY);
            editor.commit();
        }
    }

    /**
     * Same shape as PostFilter, but getVideos sends only makeID and typeID, and tvMake shows
     * applianceMake.
     */
    public static class VideoFilter implements Serializable {
        public String applianceType = null;
        public String applianceMake = null;
        public String applianceModel = null;
        public String searchText = null;
        public String typeID = null;
        public String modelID = null;
        public String makeID = null;
        public boolean isExpend = false;

        /**
         * Like PostFilter.save: null writes nothing, otherwise the JSON is committed synchronously
         * under VIDEO_FILTER_KEY.
         */
        public static void save(VideoFilter data, Activity activity) {
            SharedPreferences preferences = PreferenceManager.
                    getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            if (data != null) {
                Gson gson = new Gson();
                String json = gson.toJson(data);
                // storing String using SharedPreferences
                editor.putString(VIDEO_FILTER_KEY, json);
                editor.commit();
            }
        }

        /**
         * Returns null when no video filter is stored; onCreateView then creates a new one.
         */
        public static VideoFilter load(Activity activity) {
            SharedPreferences shareValues = PreferenceManager.getDefaultSharedPreferences(activity);
            if (shareValues.getString(VIDEO_FILTER_KEY, null) != null) {
                Gson gson = new Gson();
                String json = shareValues.getString(VIDEO_FILTER_KEY, null);
                return gson.fromJson(json, VideoFilter.class);
            } else {
                return null;
            }

        }

        /**
         * Removes only the video filter key; called from onDestroy alongside the post filter
         * clear.
         */
        public static void clearVideoFilterData(Activity activity) {
            SharedPreferences preferences = PreferenceManager.
                    getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(VIDEO_FILTER_KEY);
            editor.commit();
        }
    }
}
