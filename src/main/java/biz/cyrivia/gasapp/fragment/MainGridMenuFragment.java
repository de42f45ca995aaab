/*
 * Builds the home screen as a three-column RecyclerView grid of feature tiles, with full-width
 * rows for a middle banner, a premium upsell and a sponsor carousel, and starts background
 * requests whose results mostly land in default SharedPreferences. Each request runs on its own
 * Thread and posts its result back through a main-thread Handler, and most of those callbacks
 * check isAdded() before touching the fragment. Deep-link arguments are read once in onCreateView,
 * removed from the arguments bundle, and acted on in onResume, most of them behind
 * PremiumUpgradeUtil.checkUpgradeWithDialog. The menuItems list is shared by the adapter, the span
 * lookup and the spacing decoration, so its order drives both layout and spacing.
 */
package biz.cyrivia.gasapp.fragment;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.config.AppConfig;
import biz.cyrivia.gasapp.data.finance.FinanceStatus;
import biz.cyrivia.gasapp.data.gascard.IDCardStatusResponse;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.FaultFinderPromptDialog;
import biz.cyrivia.gasapp.dialog.PremiumIntroductionDialog;
import biz.cyrivia.gasapp.dialog.UpdateNewDialog;
import biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeDetailsFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeFragment;
import biz.cyrivia.gasapp.fragment.breaktime.NotificationsFragment;
import biz.cyrivia.gasapp.fragment.competition.CompetitionFragment;
import biz.cyrivia.gasapp.fragment.essentials.EssentialsFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowFragment;
import biz.cyrivia.gasapp.fragment.livelounge.LiveLoungeFragment;
import biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealsListFragment;
import biz.cyrivia.gasapp.fragment.newsroom.NewsRoomFragment;
import biz.cyrivia.gasapp.fragment.office.CalendarFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.office.SuperRemindersListFragment;
import biz.cyrivia.gasapp.fragment.rhino.RhinoFragment;
import biz.cyrivia.gasapp.fragment.settings.AutoFillFragment;
import biz.cyrivia.gasapp.fragment.settings.NewTermsFragment;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.HelpCategoryFragment;
import biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment;
import biz.cyrivia.gasapp.fragment.talentshow.TalentShowFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.fragment.wolseley.WolseleyHomeFragment;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.announcements.AnnouncementResponse;
import biz.cyrivia.gasapp.json.breaktime.NotificationCountResponse;
import biz.cyrivia.gasapp.json.competition.CompetitionResponse;
import biz.cyrivia.gasapp.json.finance.FinanceStatusResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseUnansweredPostResponse;
import biz.cyrivia.gasapp.json.livelounge.LiveLoungeItemResponse;
import biz.cyrivia.gasapp.json.livelounge.WeLiveResponse;
import biz.cyrivia.gasapp.json.settings.OutageResponse;
import biz.cyrivia.gasapp.json.settings.ProfileTypeUpdateResponse;
import biz.cyrivia.gasapp.json.settings.SubscriptionDataResponse;
import biz.cyrivia.gasapp.json.settings.UserTypeResponse;
import biz.cyrivia.gasapp.json.sponsors.SponsorResponse;
import biz.cyrivia.gasapp.json.terms.TermsResponse;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.ListUtil;
import biz.cyrivia.gasapp.util.DeeplinkUtil;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Home-screen fragment; implementing InstabugSpannableFragment lets it give the Instabug APM
 * library a fixed screen name through getInstabugName.
 */
public class MainGridMenuFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Default-preferences key that reads as true until getUserState clears it for a non-premium
     * user; while it is still true, onResume skips resubmitting any stored subscription token.
     */
    public static final String PREF_FIRST_RUN = "_firstRun";

    /**
     * This flag is set once, before the unanswered-post request is even sent, so the fault finder
     * prompt is requested at most once for as long as preferences are kept, whatever the request
     * returns.
     */
    public static final String PREF_HAVE_SHOWN_FAULT_FINDER_PROMPT = "_haveShownFaultFinderPrompt";
    /**
     * Epoch milliseconds of the last non-null unread-count response; updateNotificationCount
     * compares against it so the local reminder is posted at most about once an hour.
     */
    public static final String PREF_COUNT_NOTIFICATION_LAST_FETCH = "_gridLastFetchUnreadCount";

    /**
     * Boolean launch flags; unlike the id arguments below, they are read but never removed from
     * the arguments bundle.
     */
    public static final String ARG_FROM_REGISTRATION = "_fromRegistration";
    public static final String ARG_LAUNCH_SUBOPTS_ON_LOAD = "_launchSubOpts";

    /**
     * Integer launch arguments that name a post, comment or reminder to open. Each defaults to -1.
     * Post and reminder ids trigger navigation in onResume only when they are above zero, and
     * comment ids are passed along as they are.
     */
    public static final String ARG_LAUNCH_BREAKTIME_POST = "_breaktimePostId";
    public static final String ARG_LAUNCH_FAULT_FINDER_POST = "_faultFinderPostId";
    public static final String ARG_LAUNCH_BREAKTIME_COMMENT = "_breaktimeCommentId";
    public static final String ARG_LAUNCH_FAULT_FINDER_COMMENT = "_faultFinderCommentId";
    public static final String ARG_LAUNCH_REMINDER_DETAIL = "_reminderId";

    /**
     * View-type codes returned by each ListItem subclass's getItemType. Both adapters and the span
     * lookup use them to choose the layout, the holder and the width.
     */
    private static final int LIST_TYPE_MAIN_MENU_ITEM = 1;
    private static final int LIST_TYPE_PREMIUM_MENU_ITEM = 2;
    private static final int LIST_TYPE_SPONSOR_MENU_ITEM = 3;
    private static final int LIST_TYPE_SPONSOR_ITEM = 4;
    private static final int LIST_TYPE_MIDDLE_GRID_ITEM = 5;
    /**
     * Adapter index of the full-width MiddleGridItem. The spacing decoration subtracts one from
     * any position beyond it, so the tiles after the banner keep their left, middle and right
     * column spacing.
     */
    private static final int COMPETITION_MENU_POSITION = 6;
    /**
     * The grid has three spans. Ordinary tiles take one span and full-width rows take all three,
     * so COLUMN_WEIGHT_FULL_WIDTH must stay equal to COLUMN_COUNT_MAIN_MENU for those rows to fill
     * a line.
     */
    private static final int COLUMN_COUNT_MAIN_MENU = 3;
    private static final int COLUMN_WEIGHT_MAIN_MENU = 1;
    private static final int COLUMN_WEIGHT_FULL_WIDTH = 3;
    /**
     * Back-stack tag passed with every navigate call from this screen. It is also the log tag for
     * announcement and unanswered-post messages.
     */
    public static final String BACKSTACK_TAG = "_MainFragment";
    MainActivity mainActivity;
    /**
     * Created in onCreateView on the main thread, so every result posted through it from a worker
     * thread runs on the UI thread. onDestroy removes the queued live-check runnable from it.
     */
    private Handler handler;
    private Runnable autoScroll;
    private AppCompatImageView ivLogo;
    private SharedPreferences sp;
    private RecyclerView rvItems;
    private MenuAdapter menuAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Ordered model for the main grid. Index 6 holds the middle banner and index 7 holds the
     * competition tile placed by controlCompetition. The premium row, when present, follows the
     * tiles, and the sponsor row is appended at the end once sponsors arrive.
     */
    private ArrayList<ListItem> menuItems = new ArrayList<>();
    /**
     * Carousel model that SponsorAdapter reads on every call; setupSponsors replaces the whole
     * list rather than editing it.
     */
    private ArrayList<ListItem> sponsorItems = new ArrayList<>();
    /**
     * Every carousel Timer started by a sponsor row is registered here so onDestroyView can cancel
     * them all; the list is only cleared, never reassigned.
     */
    private final List<Timer> sponsorTimers = new ArrayList<>();

    private boolean shouldLaunchSubOptsOnLaunch = false;
    private boolean fromRegistration = false;

    /**
     * Epoch milliseconds of this instance's last terms request. It starts at 0, so the first
     * checkAcceptedNewTerms after creation always queries while terms are not yet recorded as
     * accepted.
     */
    private long lastTermsCheck = 0;

    /**
     * Pending deep-link targets copied from the arguments. A value of -1 means nothing is pending,
     * and each target is reset to -1 once it has been handled, so a later resume does not repeat
     * the jump.
     */
    private int breaktimePostId = -1;
    private int faultFinderPostId = -1;
    private int breaktimeCommentId = -1;
    private int faultFinderCommentId = -1;
    private int reminderId = -1;
    private int deeplinkSection = -1;
    private int deeplinkItemId = -1;

    /**
     * Snapshot of the signed-in user, possibly null. It is reloaded after subscription changes and
     * read while binding the premium and middle rows.
     */
    private AppUser user;

    public MainGridMenuFragment() {
    }

    /**
     * Returns the fully qualified class name as the label that InstabugSpannableFragment reports
     * for this screen.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.MainGridMenuFragment";
    }

    /**
     * Inflates the layout, captures the launch arguments, builds the menu model and wires up the
     * grid before any network work. It then schedules deferNonCriticalInit 300 ms later on the
     * main looper.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_main_new, container, false);
        // The cast assumes the host is MainActivity; this field is used throughout for navigation
        // and for getConnectionHelper.
        mainActivity = (MainActivity) getActivity();

        ivLogo = view.findViewById(R.id.iv_logo);
        rvItems = view.findViewById(R.id.rv_items);

        // new Handler() binds to the looper of the calling thread, which here is the main thread,
        // so posts from worker threads land on the UI thread.
        handler = new Handler();
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user = AuthenticationManager.getUser(requireContext());
        // Arguments are optional, and each id keeps its -1 default when its key is missing. The
        // two deep-link keys are read under literal names rather than the constants above.
        if (getArguments() != null) {
            fromRegistration = getArguments().getBoolean(ARG_FROM_REGISTRATION, false);
            shouldLaunchSubOptsOnLaunch = getArguments().getBoolean(ARG_LAUNCH_SUBOPTS_ON_LOAD, false);
            breaktimePostId = getArguments().getInt(ARG_LAUNCH_BREAKTIME_POST, breaktimePostId);
            faultFinderPostId = getArguments().getInt(ARG_LAUNCH_FAULT_FINDER_POST, faultFinderPostId);
            breaktimeCommentId = getArguments().getInt(ARG_LAUNCH_BREAKTIME_COMMENT, breaktimeCommentId);
            faultFinderCommentId = getArguments().getInt(ARG_LAUNCH_FAULT_FINDER_COMMENT, faultFinderCommentId);
            reminderId = getArguments().getInt(ARG_LAUNCH_REMINDER_DETAIL, reminderId);
            deeplinkSection = getArguments().getInt("_launchDeeplink", deeplinkSection);
            deeplinkItemId = getArguments().getInt("_argLaunchItemId", deeplinkItemId);
            // The one-shot ids are removed so that building the view again from the same arguments
            // bundle, for instance after coming back from the back stack, does not reopen the same
            // post, reminder or section.
            getArguments().remove(ARG_LAUNCH_BREAKTIME_POST);
            getArguments().remove(ARG_LAUNCH_FAULT_FINDER_POST);
            getArguments().remove(ARG_LAUNCH_BREAKTIME_COMMENT);
            getArguments().remove(ARG_LAUNCH_FAULT_FINDER_COMMENT);
            getArguments().remove(ARG_LAUNCH_REMINDER_DETAIL);
            getArguments().remove("_launchDeeplink");
            getArguments().remove("_argLaunchItemId");
        }

        // Called before menuAdapter exists, so setupMainMenu skips its notify; the adapter created
        // next reads the already-filled menuItems.
        setupMainMenu();

        menuAdapter = new MenuAdapter();
        layoutManager = new GridLayoutManager(requireContext(), COLUMN_COUNT_MAIN_MENU);
        // The span lookup asks the adapter for each position's view type. Premium, sponsor and
        // middle rows take all three spans and every other type takes one. Example: the banner at
        // index 6 fills its own row, so the tiles at 7, 8 and 9 start a new row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = menuAdapter.getItemViewType(position);
                if (itemType == LIST_TYPE_PREMIUM_MENU_ITEM || itemType == LIST_TYPE_SPONSOR_MENU_ITEM ||
                        itemType == LIST_TYPE_MIDDLE_GRID_ITEM) {
                    // Full width
                    return COLUMN_WEIGHT_FULL_WIDTH;
                }
                return COLUMN_WEIGHT_MAIN_MENU;
            }
        });
        rvItems.setAdapter(menuAdapter);
        rvItems.setLayoutManager(layoutManager);
        // MainMenuGridSpaceDecoration reads the span lookup at layout time through
        // parent.getLayoutManager(), so it works against the GridLayoutManager set above.
        rvItems.addItemDecoration(new MainMenuGridSpaceDecoration());

        // Retention stays off, so a configuration change creates a new instance and every field
        // here starts again from its default.
        setRetainInstance(false);

        // The logo reflects the cached user's premium flag, and handlePremiumDecoration later
        // repaints it from the stored _premiumUser_ value. With no cached user, the layout's
        // default image stays.
        if (user != null) {
            if (user.isPremium()) {
                ivLogo.setImageResource(R.drawable.ic_gas_app_premium);
            } else {
                ivLogo.setImageResource(R.drawable.new_gas_app_logo_small);
            }

        }

        // Defer the network requests until after the view has been created.
        new Handler(Looper.getMainLooper()).postDelayed(this::deferNonCriticalInit, 300);
        return view;
    }

    /**
     * Runs 300 ms after onCreateView. It assigns mRunner, checks for an announcement and, once per
     * install, asks for an unanswered fault finder post.
     */
    private void deferNonCriticalInit() {
        // mRunner is the target that liveCheck schedules for its timed re-checks. The isAdded
        // guard stops a queued run from starting a request after the fragment is detached. The
        // field is null until this method runs.
        mRunner = () -> {
            if (isAdded()) liveCheck();
        };

        checkAnnouncements();
        // The flag is written before the request goes out, so a failed or empty response is not
        // retried on later launches.
        if (!sp.getBoolean(PREF_HAVE_SHOWN_FAULT_FINDER_PROMPT, false)) {
            sp.edit().putBoolean(PREF_HAVE_SHOWN_FAULT_FINDER_PROMPT, true).apply();
            checkUnansweredPosts();
        }
    }

    /**
     * Resolves pending deep links, then starts the refresh requests. Each request is independent
     * and posts its own result, so the order of the calls here does not fix the order in which
     * their results are applied.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the deep-link checks until after the rest of onResume. The branches are
        // exclusive: breaktime wins over fault finder, which wins over reminders, and any other
        // pending id stays set for a later resume.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Navigation happens only when checkUpgradeWithDialog returns true. Otherwise
                    // the id stays set and the check repeats on the next resume.
                    if (breaktimePostId > 0) {
                        // Launch breaktime details
                        if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), MainGridMenuFragment.this, BACKSTACK_TAG)) {
                            // The isAdded check covers the fragment being detached during the 100
                            // ms delay. The ids are cleared only after navigate is called.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    Bundle b = new Bundle();
                                    b.putInt("_postId", breaktimePostId);
                                    b.putInt("_commentId", breaktimeCommentId);
                                    BreaktimeDetailsFragment f = new BreaktimeDetailsFragment();
                                    f.setArguments(b);
                                    mainActivity.navigate(f, BACKSTACK_TAG);
                                    breaktimePostId = -1;
                                    breaktimeCommentId = -1;
                                }
                            }, 100);
                        }
                    } else if (faultFinderPostId > 0) {
                        // Launch fault finder details
                        if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), MainGridMenuFragment.this, BACKSTACK_TAG)) {
                            // Same pattern as the breaktime branch, but it opens
                            // KnowledgebaseDetailsFragment with the post and comment ids under the
                            // same argument keys.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    Bundle b = new Bundle();
                                    b.putInt("_postId", faultFinderPostId);
                                    b.putInt("_commentId", faultFinderCommentId);
                                    KnowledgebaseDetailsFragment f = new KnowledgebaseDetailsFragment();
                                    f.setArguments(b);
                                    mainActivity.navigate(f, BACKSTACK_TAG);
                                    faultFinderPostId = -1;
                                    faultFinderCommentId = -1;
                                }
                            }, 100);
                        }
                    } else if (reminderId > 0) {
                        // Opens SuperRemindersListFragment with the reminder id; this target has
                        // no comment id.
                        if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), MainGridMenuFragment.this, BACKSTACK_TAG)) {
                            // Launch Reminder detail
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    Bundle b = new Bundle();
                                    b.putInt("_reminderId", reminderId);
                                    SuperRemindersListFragment f = new SuperRemindersListFragment();
                                    f.setArguments(b);
                                    mainActivity.navigate(f, BACKSTACK_TAG);
                                    reminderId = -1;
                                }
                            }, 100);
                        }
                    }
                } catch (Exception e) {
                    // Any failure here, such as requireActivity throwing when no activity is
                    // attached, is logged and leaves the pending ids as they were.
                    e.printStackTrace();

                }
            }
        });
        // The item id is not used on this screen. It is handed on by writing it to default
        // preferences under _argLaunchItemId, then cleared so it is written only once.
        if (deeplinkItemId > 0) {
            PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putInt("_argLaunchItemId", deeplinkItemId).apply();
            deeplinkItemId = -1;
        }

        Log.d("MAIN-FRAG", "Deep link section: " + deeplinkSection);
        // A section code above zero picks the destination in deeplinkMove, which also resets the
        // code.
        if (deeplinkSection > 0) {
            deeplinkMove();
        }
        // freshCheck is true, so the two-hour throttle is bypassed on every resume. Resubmitting
        // the stored token only happens once PREF_FIRST_RUN has been cleared.
        checkUserTypeStatus(true, !sp.getBoolean(PREF_FIRST_RUN, true));
        checkFinanceStatus();
        checkCompetitionStatus();
        checkLiveLounge();
        getUserState();
        mainActivity.updateUnreadCount();
        getUserProfileType();
        checkAcceptedNewTerms();
        checkIDCardStatus();
        // Each resume restarts the live-check cycle; liveCheck cancels any queued mRunner first.
        liveCheck();
        updateNotificationCount();
        outageCheck();
    }

    /**
     * Timers run on their own threads and post scroll work to handler, so they are cancelled along
     * with the views they scroll. The list is emptied so the next view's sponsor rows start fresh.
     */
    @Override
    public void onDestroyView() {
        for (Timer t : sponsorTimers) {
            t.cancel();
        }
        sponsorTimers.clear();
        super.onDestroyView();
    }

    /**
     * Removes the queued live-check and auto-scroll runnables from the handler; other delayed
     * posts stay queued.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            if (mRunner != null) {
                handler.removeCallbacks(mRunner);
            }
            if (autoScroll != null) {
                handler.removeCallbacks(autoScroll);
            }
        }

        super.onDestroy();
    }

    /**
     * Writes a firstRun value of false into the saved state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("firstRun", false);
    }

    /**
     * Rebuilds menuItems from scratch. It adds 12 fixed entries (six tiles, the banner at index 6,
     * then five more tiles) and a premium row for non-premium users. controlCompetition then
     * inserts the competition tile at index 7, and a sponsor fetch appends its row later. The
     * result places horror show at 8 and account at 12.
     */
    private void setupMainMenu() {
        // Returns before any change while detached, because getString needs an attached host.
        if (!isAdded()) return;
        menuItems.clear();
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_office, getString(R.string.main_menu_office_title), new OfficeFragment()));
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_toolbox, getString(R.string.main_menu_toolbox_title), new ToolboxFragment()));
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_fault_finding, getString(R.string.main_menu_fault_finder_title), new FaultFinderFragment()));
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_break_time, getString(R.string.main_menu_break_time_title), new BreaktimeFragment()));
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_calendar, getString(R.string.calendar), new CalendarFragment()));
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_insurance_deal, getString(R.string.main_menu_ins_title), new RhinoFragment()));
        // Full-width banner. Its index of 6 is the value of COMPETITION_MENU_POSITION that the
        // spacing decoration depends on.
        menuItems.add(new MiddleGridItem());
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_horror_show, getString(R.string.main_menu_hs_title), new HorrorShowFragment()));
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_talent_show, getString(R.string.main_menu_ts_title), new TalentShowFragment()));

        menuItems.add(new MainMenuItem(R.drawable.ic_grid_notifications, getString(R.string.main_menu_notifs_title), new NotificationsFragment()));
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_support, getString(R.string.main_menu_support_title), new HelpCategoryFragment()));
        menuItems.add(new MainMenuItem(R.drawable.ic_grid_account, getString(R.string.main_menu_account_title), new SettingsFragment()));
        // The premium row is added only when the host is MainActivity and checkPremium reports a
        // non-premium user.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            if (!PremiumUpgradeUtil.checkPremium((MainActivity) activity)) {
                menuItems.add(new PremiumMenuItem());
            }
        }
        // Must run after the fixed tiles exist, because controlCompetition reads and inserts at
        // index 7.
        controlCompetition();
        // Asynchronous: the sponsor row is appended when the response arrives, which can be after
        // the notify below.
        fetchSponsors();
        // menuAdapter is still null on the first call from onCreateView, so only later rebuilds
        // notify here.
        if (this.isAdded() && menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps deeplinkSection to a destination screen. Toolbox, premium tab and support navigate
     * directly, and every other listed section goes through checkUpgradeWithDialog. An unknown
     * code matches no case and is simply cleared.
     */
    private void deeplinkMove() {

        switch (deeplinkSection) {
            case DeeplinkUtil.TOOLBOX:
                Log.d("MAIN-FRAG", "Toolbox!");
                ((MainActivity) getActivity()).navigate(new ToolboxFragment(), BACKSTACK_TAG);
                break;
            case DeeplinkUtil.OFFICE:
                Log.d("MAIN-FRAG", "Office!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new OfficeFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.COMPETITION:
                Log.d("MAIN-FRAG", "Competition!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new CompetitionFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.FAULT_FINDING:
                Log.d("MAIN-FRAG", "Fault finder!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new FaultFinderFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.NEWSROOM:
                Log.d("MAIN-FRAG", "Newsroom!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new NewsRoomFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.TALENT_SHOW:
                Log.d("MAIN-FRAG", "Talent show!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new TalentShowFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.MERCHANT_DEALS:
                Log.d("MAIN-FRAG", "Massive deals!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new MassiveDealsListFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.THE_VAULT:
                Log.d("MAIN-FRAG", "Essentials!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new EssentialsFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.LIVE_LOUNGE:
                Log.d("MAIN-FRAG", "Live lounge!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new LiveLoungeFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.BREAKTIME:
                Log.d("MAIN-FRAG", "Breaktime!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new BreaktimeFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.BENEFITS:
                Log.d("MAIN-FRAG", "Benefits launch!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new PremiumSubscriptionFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.WOLSELEY_SHOP:
                Log.d("MAIN-FRAG", "Wolseley!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new WolseleyHomeFragment(), BACKSTACK_TAG);
                }
                break;
            // The premium tab opens the subscription screen without the upgrade check, while
            // BENEFITS reaches the same screen only through that check.
            case DeeplinkUtil.PREMIUM_TAB:
                Log.d("MAIN-FRAG", "Premium tab!");
                ((MainActivity) getActivity()).navigate(new PremiumSubscriptionFragment(), BACKSTACK_TAG);
                break;
            case DeeplinkUtil.SUPPORT:
                Log.d("MAIN-FRAG", "Support!");
                ((MainActivity) getActivity()).navigate(new HelpCategoryFragment(), BACKSTACK_TAG);
                break;
            case DeeplinkUtil.HORROR_SHOW:
                Log.d("MAIN-FRAG", "Horror show!");
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new HorrorShowFragment(), BACKSTACK_TAG);
                }
                break;
            case DeeplinkUtil.CALENDAR:
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
                    ((MainActivity) getActivity()).navigate(new CalendarFragment(), BACKSTACK_TAG);
                }
                break;
        }
        // Cleared even when the upgrade check blocks navigation, so a blocked deep link is dropped
        // instead of being retried on the next resume.
        deeplinkSection = -1;
    }

    /**
     * Refreshes the stored subscription state. When doTokenOnDeviceCheck is set and a purchase
     * token is stored, the token submission takes over. It later calls back into this method with
     * the token step off, which prevents a loop. Otherwise, the query runs when the last check
     * date is over two hours old or freshCheck is set.
     */
    private void checkUserTypeStatus(boolean freshCheck, boolean doTokenOnDeviceCheck) {
        if (doTokenOnDeviceCheck) {
            if (checkOnDeviceToken()) return;
        }
        // Only check no more than every 2 hours
        if ((sp.getLong("_appUser_lastSubCheckDate", 0) + 7200000L) < System.currentTimeMillis() || freshCheck) {
            // Two hours is 7,200,000 ms. With a stored date of 1,000,000, the guard above lets the
            // query run only once the clock passes 8,200,000, unless freshCheck forces it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final UserTypeResponse response = mainActivity.getConnectionHelper().getUserType();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            if (response == null) return;
                            // Acts only on a successful response whose value differs from the
                            // locally stored sub state. It saves the new state, reloads the user
                            // so premium-dependent rows rebind correctly, and redraws the grid. A
                            // null or failed response changes nothing.
                            if (response.isSuccess() && response.getData() != AuthenticationManager.getSubState(getActivity())) {
                                int newPremiumData = response.getData();
                                int oldPremiumData = AuthenticationManager.getSubState(getActivity());
                                AuthenticationManager.setUser(getActivity(), null, null, newPremiumData);
                                MainGridMenuFragment.this.user = AuthenticationManager.getUser(requireContext());
                                if (newPremiumData != oldPremiumData) {
                                    menuAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Shows the premium introduction to a non-premium, non-multi-team user at most once. The shown
     * flag is written on every call, so a call that skips the dialog for any reason still uses up
     * the single chance.
     */
    private void checkDisplayPremiumIntroDialog() {
        if (!isAdded()) return;
        final SharedPreferences defaultSP = PreferenceManager.getDefaultSharedPreferences(getContext());
        Log.d("MAIN_FRAGMENT", "");
        if (!PremiumUpgradeUtil.checkPremium(((MainActivity) getActivity())) && !defaultSP.getBoolean("_hasShownPremiumUpsell", false) && !PremiumUpgradeUtil.checkIsMultiTeam(((MainActivity) getActivity()))) {
            PremiumIntroductionDialog premiumIntroductionDialog = new PremiumIntroductionDialog();
            premiumIntroductionDialog.setOnPremiumOptionSelectedListener(new PremiumIntroductionDialog.OnPremiumOptionSelectedListener() {
                @Override
                public void onMoreSelected() {
                    ((MainActivity) getActivity()).navigate(new PremiumSubscriptionFragment(), BACKSTACK_TAG);
                }

                @Override
                public void onContinueSelected() {
                }
            });
            // Showing a dialog after state is saved throws, so the dialog is skipped when the
            // child manager is destroyed or has already saved its state.
            FragmentManager manager = getChildFragmentManager();
            if (!manager.isDestroyed() && !manager.isStateSaved()) {
                premiumIntroductionDialog.show(manager, "_PREMIUM_INTRO_DIALOG");
            }
        } else {
            Log.e("MAIN-FRAG", "Didn't show premium dialog. User is already premium or has already seen dialog.");
        }
        defaultSP.edit().putBoolean("_hasShownPremiumUpsell", true).apply();
    }

    /**
     * When a purchase token and an order id are both stored, it starts submitting them in the
     * background and returns true. The caller then skips its own query, because this path ends by
     * running one. With either key missing, it returns false and does nothing.
     */
    private boolean checkOnDeviceToken() {
        if (sp.contains("_subscriptionToken") && sp.contains("_subscriptionOrderId")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final BasicResponse subResponse = mainActivity.getConnectionHelper().submitSubscriptionToken(sp.getString("_subscriptionToken", null), sp.getString("_subscriptionOrderId", null));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (subResponse == null) return;
                            if (subResponse.isSuccess()) {
                                // Both keys are removed only on success, so a failed submission is
                                // tried again on a later resume.
                                sp.edit().remove("_subscriptionToken").remove("_subscriptionOrderId").apply();
                            }
                            // Runs a forced status check with the token step off, so it cannot
                            // re-enter checkOnDeviceToken. A null response returns early above and
                            // skips it.
                            checkUserTypeStatus(true, false);
                        }
                    });
                }
            }).start();
            return true;
        }
        return false;
    }


    /**
     * Fetches the current competition and mirrors it into default preferences: _competitionId gets
     * the id or -1, and _competitionEnabled follows whether the request succeeded. The tile is
     * then rebuilt by controlCompetition. A null response changes nothing.
     */
    private void checkCompetitionStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CompetitionResponse response = mainActivity.getConnectionHelper().getCompetition(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()) return;
                        if (response != null) {
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            boolean oldVal = sp.getBoolean("_competitionEnabled", false);
                            if (response.isSuccess()) {
                                int newCompId = response.getData().getCompetition().getId();
                                sp.edit().putInt("_competitionId", newCompId).commit();
                            } else {
                                sp.edit().putInt("_competitionId", -1).commit();
                                // Only this exact error text, compared case-insensitively, raises
                                // the blocking upgrade prompt; any other failure just records -1.
                                if (response.getError() != null && response.getError().equalsIgnoreCase("You must upgrade your app to the latest version")) {
                                    promptUpgrade();
                                }
                            }

                            // The enabled flag is written only when it changes. A failed request
                            // therefore turns the competition tile into its not-running form.
                            if (oldVal != response.isSuccess()) {
                                // a change has occurred
                                sp.edit().putBoolean("_competitionEnabled", response.isSuccess()).commit();
                            }
                            controlCompetition();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Asks for outage information and raises the outage dialog on the main thread when the
     * response says a message should be shown.
     */
    public void outageCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OutageResponse response = mainActivity.getConnectionHelper().getOutageData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        if (response != null && response.shouldShowMessage()) {
                            showOutagePrompt(response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a non-cancelable notice whose positive button opens the response's status link with
     * ACTION_VIEW in a new task. Tapping any button also closes the dialog.
     */
    private void showOutagePrompt(final OutageResponse response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("Important Notice")
                .setMessage(response.getMessage())
                .setCancelable(false)
                .setPositiveButton("Status Page", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = response.getStatusLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.startActivity(i);
                    }
                });
        // The value is compared as a string: exactly "1" adds a Cancel button, and any other
        // value, including null, leaves the status-page button as the only way out.
        if ("1".equals(response.getAllowContinue())) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Shows a non-cancelable dialog whose only button opens the app's store listing with
     * ACTION_VIEW. Tapping it also closes the dialog, which comes back only when a later
     * competition check fails with the upgrade error again.
     */
    public void promptUpgrade() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("Please Upgrade")
                .setMessage("You must upgrade your app to the latest version")
                .setCancelable(false)
                .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = "https://play.google.com/store/apps/details?id=biz.cyrivia.gasappuk&hl=en_GB";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.startActivity(i);
                    }
                })
                .create().show();
    }

    /**
     * Fetches subscription data, stores three integer flags (premium, multi-team and one more),
     * and schedules two follow-ups. At 177 ms it reloads the user and redraws the grid. At 1000 ms
     * it repaints the logo, rebuilds the menu, considers the premium introduction and clears
     * PREF_FIRST_RUN for non-premium users. On a null or failed response, only the introduction
     * check runs.
     */
    public void getUserState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SubscriptionDataResponse response = mainActivity.getConnectionHelper().getSubscriptionData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()) return;
                        if (response != null && response.isSuccess()) {
                            final SubscriptionDataResponse.SubscriptionData subData = response.getData();
                            // commit writes these values synchronously on the main thread, before
                            // the delayed follow-ups read _premiumUser_ and the other flags.
                            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                    .putInt("_premiumUser_", subData.getPremium())
                                    .putInt("_multiTeam", subData.getMultiTeam())
                                    .putInt("_quickbooksActivated", subData.getQuickBooks())
                                    .commit();
                            Log.d("MAIN_FRAGMENT", "controlPremium getUserState");

                            // Premium state has been stored; refresh the menu after a delay
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // setupMainMenu adds or drops the premium row to match the new
                                    // state. Because the rebuild clears the sponsor row, it also
                                    // starts a fresh sponsor fetch.
                                    handlePremiumDecoration();
                                    setupMainMenu();
                                    checkDisplayPremiumIntroDialog();

                                    // PREF_FIRST_RUN is cleared only for non-premium users here. A
                                    // premium user keeps the flag, so onResume keeps skipping the
                                    // stored-token resubmission for them.
                                    if (subData.getPremium() == 0 && sp.getBoolean(PREF_FIRST_RUN, true)) {
                                        sp.edit().putBoolean(PREF_FIRST_RUN, false).commit();
                                    }
                                }
                            }, 1000);
                            // This lighter refresh runs first, at 177 ms, so premium-dependent
                            // rows rebind from the updated user before the full rebuild at 1000
                            // ms.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        Log.d("MAIN_FRAGMENT", "controlPremium getUserState delay2");
                                        user = AuthenticationManager.getUser(requireContext());
                                        menuAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, 177);

                        } else {
                            // Request failed; still run the premium dialog check.
                            checkDisplayPremiumIntroDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Chooses the logo from the stored _premiumUser_ flag: 1 gives the premium logo, and any other
     * value or a missing key gives the standard one.
     */
    private void handlePremiumDecoration() {
        if (sp.getInt("_premiumUser_", 0) == 1) {
            ivLogo.setImageResource(R.drawable.ic_gas_app_premium);
        } else {
            ivLogo.setImageResource(R.drawable.new_gas_app_logo_small);
        }
    }

    /**
     * Rebuilds the competition tile at index 7. A tile already there with the competition title is
     * removed first, so repeated calls replace the tile rather than stacking copies. The new tile
     * either opens CompetitionFragment or carries the not-running message. This method only edits
     * menuItems, and it needs at least seven items in the list.
     */
    private void controlCompetition() {
        if (!isAdded()) return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // Check current comp status and remove menu item if already present
        ListItem currentMenuItem = menuItems.get(7);
        // The title comparison is what tells the competition tile apart from the horror show tile,
        // which sits at index 7 right after setupMainMenu adds the fixed entries.
        if (currentMenuItem instanceof MainMenuItem && ((MainMenuItem) currentMenuItem).title.equals(getString(R.string.main_menu_comp_title))) {
            // Remove so we can refresh
            menuItems.remove(7);
        }
        // Read from the preference written by checkCompetitionStatus; it is false if that method
        // has never stored a value.
        boolean compOn = sp.getBoolean("_competitionEnabled", false);
        if (compOn) {
            // Competition running
            menuItems.add(7, new MainMenuItem(R.drawable.ic_grid_competition, getString(R.string.main_menu_comp_title), new CompetitionFragment()));
        } else {
            menuItems.add(7, new MainMenuItem(R.drawable.ic_grid_competition, getString(R.string.main_menu_comp_title), getString(R.string.main_menu_competition_not_running)));
        }
    }

    /**
     * Stores the finance status and end date when the request succeeds with data. A null or failed
     * response runs the premium introduction check instead, and a success with null data stores
     * nothing.
     */
    private void checkFinanceStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                FinanceStatusResponse response = mainActivity.getConnectionHelper().getFinanceState();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        if (response != null && response.wasSuccess()) {
                            FinanceStatus fs = response.getData();
                            if (fs != null) {
                                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                                        .putString("_finance_status", fs.getStatus())
                                        .putInt("_finance_end_date", fs.getEndDate())
                                        .apply();
                            }
                        } else {
                            checkDisplayPremiumIntroDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sets _haveLiveLounge to true only for a successful response with at least one live-now or
     * upcoming item; a null or failed response stores false. It then posts one more
     * controlCompetition call.
     */
    private void checkLiveLounge() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LiveLoungeItemResponse response = ((MainActivity) getActivity()).getConnectionHelper().getLiveLoungeItems();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        boolean hasLiveContent = response != null && response.isSuccess() &&
                                ((response.getLiveNow() != null && response.getLiveNow().size() > 0) ||
                                        (response.getUpcoming() != null && response.getUpcoming().size() > 0));
                        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean("_haveLiveLounge", hasLiveContent).commit();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                controlCompetition();
                            }
                        });
                    }
                });
            }
        }).start();

    }

    /**
     * Stores in _id_card_status whether the user holds a valid card; a null response keeps the
     * previous value.
     */
    private void checkIDCardStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IDCardStatusResponse response = mainActivity.getConnectionHelper().getIDCardState();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        if (response != null) {
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            boolean newVal = response.getHasValidGasCard();
                            sp.edit().putBoolean("_id_card_status", newVal).commit();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Saves the four profile-type flags through AppUser.saveProfileTypes when the response carries
     * data; otherwise nothing is stored.
     */
    private void getUserProfileType() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ProfileTypeUpdateResponse response = ((MainActivity) getActivity()).getConnectionHelper().getUserProfileType();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        if (response != null && response.getData() != null) {
                            AppUser.saveProfileTypes(getContext(),
                                    response.getData().getIsInstaller(),
                                    response.getData().getIsBreakdown(),
                                    response.getData().getIsMisc(),
                                    response.getData().getIsApprentice());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Queries terms acceptance only while _appUser_accepted_terms is 0 and at least two hours
     * (7,200,000 ms) have passed since this instance last asked. Acceptance stores 1, which stops
     * all later checks, and a refusal opens the new-terms screen.
     */
    private void checkAcceptedNewTerms() {
        if (sp.getInt("_appUser_accepted_terms", 0) == 0 && (lastTermsCheck + 7200000L) < System.currentTimeMillis()) {
            // Stamped before the request, so even a failed request waits two hours before the next
            // try. lastTermsCheck belongs to the instance and starts at 0 again when the fragment
            // is recreated.
            lastTermsCheck = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final TermsResponse response = ((MainActivity) getActivity()).getConnectionHelper().getHasAcceptedTerms();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            if (response != null && response.getData() != null) {
                                // A null response or null data stores nothing and shows nothing,
                                // so the next eligible resume asks again.
                                if (response.getData().hasAccepted()) {
                                    sp.edit().putInt("_appUser_accepted_terms", 1).commit();
                                } else {
                                    // Make them accept the new terms
                                    showTerms();
                                }
                            }

                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Opens NewTermsFragment through the host's navigateAllowingStateLoss rather than navigate.
     */
    public void showTerms() {
        NewTermsFragment termsFrag = new NewTermsFragment();
        Bundle b = new Bundle();
        ((MainActivity) getActivity()).navigateAllowingStateLoss(termsFrag, BACKSTACK_TAG);
    }


    /**
     * Assigned in deferNonCriticalInit. liveCheck posts and removes this same instance, so a
     * single removeCallbacks cancels every queued live check.
     */
    private Runnable mRunner;

    /**
     * Runs the live check and keeps it recurring. It cancels any queued run, queues a one-hour
     * fallback of 3,600,000 ms, then asks the server. A positive getSecondsToNextCheck queues
     * another run at that delay (for example, 90 seconds becomes 90,000 ms). Whichever fires first
     * calls liveCheck again, which clears the other.
     */
    private void liveCheck() {
        handler.removeCallbacks(mRunner);
        handler.postDelayed(mRunner, 1000 * 60 * 60); // 1 hr failsafe
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WeLiveResponse response = ((MainActivity) getActivity()).getConnectionHelper().doLiveCheck();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        if (response != null) {
                            // Zero or a negative value means the server gave no time, which leaves
                            // only the one-hour fallback.
                            if (response.getSecondsToNextCheck() > 0L) {
                                // Set the handler to run when the number of seconds is up
                                handler.postDelayed(mRunner, response.getSecondsToNextCheck() * 1000L);
                            }
                            weLiveDetails = response;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Latest live-check response, replaced by each non-null result.
     */
    private WeLiveResponse weLiveDetails;

    /**
     * Fetches announcements and, if one is present, passes it to showUpdateNewsDialog 1250 ms
     * later. These callbacks do not check isAdded; showUpdateNewsDialog does that before showing.
     */
    private void checkAnnouncements() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AnnouncementResponse response = ((MainActivity) getActivity()).getConnectionHelper().getAnnouncements(0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess() && response.getAnnouncement() != null) {
                            // Wait 1.25 seconds before showing
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateNewsDialog(response.getAnnouncement().getHtml(), response.getAnnouncement().getTitle(), response.getAnnouncement().getId());
                                }
                            }, 1250);

                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reports the announcement as seen on a worker thread and only logs the outcome. The isAdded
     * check runs on that worker thread, before the request.
     */
    public void logAnnouncementSeen(final int announcementId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                final BaseResponse response = ((MainActivity) getActivity()).getConnectionHelper().logSeenAnnouncement(announcementId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            if (response.isSuccess()) {
                                Log.d(BACKSTACK_TAG, "Log announcement seen returned successfully");
                            } else {
                                Log.e(BACKSTACK_TAG, "Log announcement seen error: " + response.getError());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Puts the HTML and, when present, the title into the dialog's arguments and shows it on the
     * activity's fragment manager. An IllegalStateException from showing is caught and logged. The
     * seen report is sent whether or not the dialog appeared.
     */
    public void showUpdateNewsDialog(String html, String title, int announcementId) {
        Bundle bundle = new Bundle();
        bundle.putString("_argHTML", html);
        if (title != null) {
            bundle.putString("_argTitle", title);
        }

        UpdateNewDialog updateNewDialog = new UpdateNewDialog();
        updateNewDialog.setArguments(bundle);
        try {
            if (isAdded() && getActivity() != null) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                if (manager != null && !manager.isDestroyed()) {
                    updateNewDialog.show(manager, "_UPDATE_DIALOG_SHOW");
                }
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
        logAnnouncementSeen(announcementId);
    }

    /**
     * Asks once for an unanswered fault finder post. Only a successful response with hasUnanswered
     * equal to 1 and a non-null post leads to the prompt, which is shown 500 ms later; every other
     * outcome is only logged.
     */
    private void checkUnansweredPosts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final KnowledgebaseUnansweredPostResponse response = ((MainActivity) getActivity()).getConnectionHelper().getUnansweredPost();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {

                            if (response.isSuccess()) {
                                if (response.getHasUnanswered() == 1) {
                                    if (response.getPost() != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showUnansweredPostDialog(response.getPost());
                                            }
                                        }, 500);
                                    } else {
                                        Log.e(BACKSTACK_TAG, "Unanswered post details null");
                                    }
                                } else {
                                    Log.d(BACKSTACK_TAG, "No unanswered posts");
                                }
                            } else {
                                Log.e(BACKSTACK_TAG, "Response error: " + response.getError());
                            }

                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Shows the fault finder prompt in the child fragment manager. Choosing the post opens
     * KnowledgebaseDetailsFragment with the selected post as a parcelable, but only when
     * checkUpgradeWithDialog returns true; cancel does nothing.
     */
    public void showUnansweredPostDialog(KnowledgebasePost post) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("_post", post);

        FaultFinderPromptDialog faultFinderPromptDialog = new FaultFinderPromptDialog();
        faultFinderPromptDialog.setArguments(bundle);
        faultFinderPromptDialog.setOnPostOptionSelectedListener(new FaultFinderPromptDialog.OnPostOptionSelectedListener() {
            @Override
            public void onGoToPostSelected(KnowledgebasePost post) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("_post", post);

                KnowledgebaseDetailsFragment knowledgbaseDetailsFragment = new KnowledgebaseDetailsFragment();
                knowledgbaseDetailsFragment.setArguments(bundle);
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), MainGridMenuFragment.this, BACKSTACK_TAG)) {
                    mainActivity.navigate(knowledgbaseDetailsFragment, BACKSTACK_TAG);
                }
            }

            @Override
            public void onCancelSelected() {

            }
        });
        // Skipped when the child manager is destroyed or the fragment is detached.
        FragmentManager manager = getChildFragmentManager();
        if (!manager.isDestroyed() && isAdded()) {
            faultFinderPromptDialog.show(manager, "_FAULT_FINDER_PROMPT_DIALOG_SHOW");
        }
    }

    /**
     * Fetches the unread notification count and stores it with the fetch time. It then updates the
     * launcher badge and the grid's notification tile, and manages a local reminder notification.
     */
    private void updateNotificationCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NotificationCountResponse countResponse = mainActivity.getConnectionHelper().updateNotificationCount();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        if (countResponse != null) {
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                            // The previous fetch time is read before the edit below overwrites it,
                            // because the reminder decision further down depends on the old value.
                            final long last_fetch = sp.getLong(PREF_COUNT_NOTIFICATION_LAST_FETCH, 0);
                            sp.edit().putInt("_appUser_nofit_count", countResponse.getUnreadCount())
                                    .putLong(PREF_COUNT_NOTIFICATION_LAST_FETCH, System.currentTimeMillis()).apply();
                            // ShortcutBadger sets the count on the launcher icon where the
                            // launcher supports it.
                            ShortcutBadger.applyCount(mainActivity, countResponse.getUnreadCount());
                            // Rebinds the grid so the notification tile picks up the new
                            // _appUser_nofit_count.
                            menuAdapter.notifyDataSetChanged();
                            NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                            // At zero, the badge is reset and removed, and cancelAll clears every
                            // notification this app is showing, not only the reminder posted
                            // below.
                            if (countResponse.getUnreadCount() == 0) {
                                ShortcutBadger.applyCount(mainActivity, 0);
                                ShortcutBadger.removeCount(mainActivity);
                                notificationManager.cancelAll();
                            } else {
                                // A reminder is posted only if more than an hour has passed since
                                // the previous fetch. Example: with a previous fetch at 1,000,000
                                // ms, the current time must exceed 4,600,000 ms. On the very first
                                // fetch the stored value is 0, so a reminder is always posted.
                                if (System.currentTimeMillis() > (last_fetch + (1000 * 60 * 60))) {
                                    Intent intent = new Intent(mainActivity, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Request code 453 with FLAG_CANCEL_CURRENT replaces any
                                    // earlier pending intent for the same request, and
                                    // FLAG_IMMUTABLE supplies the mutability flag that newer
                                    // Android versions require. Tapping the notification opens
                                    // MainActivity and clears any activities above it.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity, 453, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    // The fixed id 5543 makes each new reminder replace the
                                    // previous one instead of stacking. It is posted on channel
                                    // "101", cancels itself when tapped, and shows the count both
                                    // in its text and as the notification number.
                                    notificationManager.notify(5543, new NotificationCompat.Builder(mainActivity, "101")
                                            .setContentTitle(getString(R.string.gcm_notification_title))
                                            .setContentText(getString(R.string.notification_unread_notifications, String.valueOf(countResponse.getUnreadCount())))
                                            .setSmallIcon(R.drawable.ic_notification)
                                            .setNumber(countResponse.getUnreadCount())
                                            .setAutoCancel(true)

                                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                            .setContentIntent(pendingIntent)
                                            .build());
                                }

                            }
                        }
                    }
                });
            }
        }).start();

    }


    /**
     * Chooses between the autofill setup and the office screen. After the upgrade check passes,
     * the first call records shownAutoPhitl. If none of the three autofill fields has text, it
     * then asks the user: OK opens AutoFillFragment and Cancel opens OfficeFragment. Once the flag
     * exists, calls go straight to OfficeFragment.
     */
    private void autofillCheck() {
        if (!isAdded()) return;
        if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, BACKSTACK_TAG)) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            if (!prefs.contains("shownAutoPhitl")) {
                // Store that we have shown the prompt
                prefs.edit()
                        .putBoolean("shownAutoPhitl", true)
                        .apply();
                boolean haveAutoFillCredentials = false;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // A field counts as filled when its stored string is non-empty; a single filled
                // field is enough to skip the dialog.
                String keys[] = new String[]{"autofill_your_name", "autofill_business_name", "autofill_phone_gas_safe_no"};
                for (String key : keys) {
                    if (key != null && sp.getString(key, "").length() > 0) {
                        haveAutoFillCredentials = true;
                    }
                }
                if (!haveAutoFillCredentials) {
                    new ExplodingAlertDialog.Builder(getActivity()).setTitle(getString(R.string.auto_deets)).setMessage(getString(R.string.auto_message)).setPositive("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            ((MainActivity) getActivity()).navigate(new AutoFillFragment(), BACKSTACK_TAG);
                        }
                    }).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            ((MainActivity) getActivity()).navigate(new OfficeFragment(), BACKSTACK_TAG);
                        }
                    }).build().show(getChildFragmentManager(), "_REMOVEPROMPT");
                }
            } else {
                // They've seen the prompt
                ((MainActivity) getActivity()).navigate(new OfficeFragment(), BACKSTACK_TAG);
            }
        }
    }


    /**
     * Fetches sponsors on a named worker thread. Only a successful, non-empty list reaches
     * setupSponsors. An empty success leaves the grid untouched, and a failure or null response is
     * logged with its error.
     */
    private void fetchSponsors() {
        Thread thread = new Thread(() -> {
            SponsorResponse sponsors = ((MainActivity) getActivity()).getConnectionHelper().getSponsors();
            handler.post(() -> {
                if (!isAdded()) return;
                String error;
                if (sponsors != null) {
                    if (sponsors.isSuccess()) {
                        error = null;
                        if (sponsors.getData() != null && sponsors.getData().isEmpty() == false) {
                            setupSponsors(sponsors.getData());
                        }
                    } else {
                        error = sponsors.getError();
                    }
                } else {
                    error = "No response";
                }
                if (error != null) {
                    Log.e("ERROR", "Sponsors Error: " + error);
                }
            });
        }, "_SPONSOR_THREAD");
        thread.start();
    }


    /**
     * Wraps each sponsor in a SponsorItem and swaps in the new carousel list. If the grid has no
     * sponsor row yet (the lookup returns -1), one is appended and the whole grid is redrawn;
     * otherwise only that row is rebound.
     */
    private void setupSponsors(List<SponsorResponse.Sponsor> sponsorResponse) {
        List<ListItem> sponsorItemsTemp = new ArrayList<>();
        for (SponsorResponse.Sponsor d : sponsorResponse) {
            sponsorItemsTemp.add(new SponsorItem(d));
        }
        int sponsorMenuItemPos = ListUtil.Companion.findFirstOccurrence(menuItems, LIST_TYPE_SPONSOR_MENU_ITEM);
        // The temporary list is an ArrayList, so this cast succeeds. SponsorAdapter reads the
        // field on each call, so it sees the new list from then on.
        sponsorItems = (ArrayList<ListItem>) sponsorItemsTemp;
        if (sponsorMenuItemPos == -1) {
            // Add the new one
            menuItems.add(new SponsorMenuItem());
            menuAdapter.notifyDataSetChanged();
        } else {
            if (((SponsorMenuItem) menuItems.get(sponsorMenuItemPos)) != null) {
                // Update the items that are there
                menuAdapter.notifyItemChanged(sponsorMenuItemPos);
            }
        }
    }

    /**
     * Adapter for the main grid, backed directly by menuItems, with each item supplying its own
     * view type.
     */
    class MenuAdapter extends RecyclerView.Adapter {

        /**
         * Shared with every sponsor row's inner RecyclerView, so sponsor item views can be reused
         * across those rows.
         */
        private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        public MenuAdapter() {

        }

        /**
         * Inflates one layout per known view type; any other type gets the loading layout and a
         * LoadingHolder.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == LIST_TYPE_MAIN_MENU_ITEM) {
                // Show menu item
                View view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_main_menu_item, parent, false);
                holder = new MainMenuItemViewHolder(view);
            } else if (viewType == LIST_TYPE_PREMIUM_MENU_ITEM) {
                // Show premium item
                View view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_premium_item, parent, false);
                holder = new PremiumMenuItemViewHolder(view);
            } else if (viewType == LIST_TYPE_SPONSOR_MENU_ITEM) {
                // Sponsors item
                View view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_sponsor_list_item, parent, false);
                holder = new SponsorMenuItemViewHolder(view);
            } else if (viewType == LIST_TYPE_MIDDLE_GRID_ITEM) {
                // Middle item
                View view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_middle_grid_item, parent, false);
                holder = new MiddleGridItemViewHolder(view);
            } else {
                // Unknown or loading item
                View view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                holder = new LoadingHolder(view);
            }
            return holder;
        }

        /**
         * Fills holders from menuItems according to each item's own type. Only the tile, premium
         * and middle cases set content; the sponsor row gets its inner adapter when its holder is
         * created.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItem item = menuItems.get(position);
            int itemType = item.getItemType();

            switch (itemType) {
                case LIST_TYPE_MAIN_MENU_ITEM:
                    MainMenuItemViewHolder mmiHolder = (MainMenuItemViewHolder) holder;
                    MainMenuItem mItem = (MainMenuItem) item;
                    mmiHolder.ivIcon.setImageResource(mItem.iconResId);
                    mmiHolder.tvTitle.setText(mItem.title);
                    // The count badge appears only on a tile whose title equals the notifications
                    // string. Counts above 9 read "9+" and 0 hides the badge. Example: a stored
                    // count of 12 shows "9+", and 4 shows "4".
                    if (mItem.title.equals(getString(R.string.notifications))) {
                        final int notifCount = sp.getInt("_appUser_nofit_count", 0);
                        String notifCountText = String.valueOf(notifCount);
                        if (notifCount > 9) {
                            notifCountText = "9+";
                        }
                        if (notifCount == 0) {
                            mmiHolder.tvNotifCount.setVisibility(View.GONE);
                        } else {
                            mmiHolder.tvNotifCount.setVisibility(View.VISIBLE);
                            mmiHolder.tvNotifCount.setText(notifCountText);
                        }
                    } else {
                        // Recycled holders may still carry a badge from another tile, so every
                        // other tile hides it explicitly.
                        mmiHolder.tvNotifCount.setVisibility(View.GONE);
                    }

                    break;
                case LIST_TYPE_PREMIUM_MENU_ITEM:
                    PremiumMenuItemViewHolder pmmiHolder = (PremiumMenuItemViewHolder) holder;

                    // Styling follows the cached user, not the check used when the row was added.
                    // A premium user gets the premium background, text and crown, and everyone
                    // else gets the green try-premium style. Both branches re-enable the click
                    // target.
                    if (user != null && user.isPremium()) {
                            pmmiHolder.clickTarget.setBackgroundResource(R.drawable.bg_premium_rounded);
                            pmmiHolder.tvTitle.setText(R.string.premium_main_menu_text);
                            pmmiHolder.ivCrown.setVisibility(View.VISIBLE);
                            pmmiHolder.clickTarget.setEnabled(true);
                    } else {
                        pmmiHolder.clickTarget.setBackgroundResource(R.drawable.bg_button_green);
                        pmmiHolder.tvTitle.setText(R.string.try_premium_main_menu_text);
                            pmmiHolder.ivCrown.setVisibility(View.GONE);
                            pmmiHolder.clickTarget.setEnabled(true);
                    }
                    break;
                case LIST_TYPE_SPONSOR_MENU_ITEM:
                    SponsorMenuItemViewHolder smiHolder = (SponsorMenuItemViewHolder) holder;
                    SponsorMenuItem smItem = (SponsorMenuItem) item;
                    break;
                case LIST_TYPE_MIDDLE_GRID_ITEM:
                    MiddleGridItemViewHolder miHolder = (MiddleGridItemViewHolder) holder;
                    // The title changes only for a non-premium user, and only when the app config
                    // reports bb_open_day_status equal to 1; otherwise the layout's title stays as
                    // it is.
                    if (user != null && !user.isPremium() && getActivity() instanceof MainActivity) {
                        AppConfig config = AppConfig.Companion.getConfig();
                        if (config != null && config.getBb_open_day_status() != null) {
                            if (config.getBb_open_day_status().intValue() == 1) {
                                // Now open
                                miHolder.tvTitle.setText("Ask Boiler Bot?\nTry Now For Free");
                            }
                        }

                    }
                    break;
                default:
                    // Nothing to do
                    break;
            }
        }


        /**
         * Out-of-range positions are logged and reported as the plain tile type, so the span
         * lookup gets a one-span answer instead of an exception.
         */
        @Override
        public int getItemViewType(int position) {
            if (menuItems == null) {
                // Fallback to main menu item while data is being loaded
                Log.w("Adapter", "menuItems is null. Returning default item type.");
                return LIST_TYPE_MAIN_MENU_ITEM;
            }
            if (position < 0 || position >= menuItems.size()) {
                Log.w("Adapter", "Invalid position: " + position + ". Returning default item type.");
                return LIST_TYPE_MAIN_MENU_ITEM;
            }
            return menuItems.get(position).getItemType();
        }

        /**
         * The count reads menuItems directly, so every edit to that list has to be followed by a
         * notify before the next layout pass.
         */
        public int getItemCount() {
            return menuItems.size();
        }
    }

    /**
     * Fallback holder for view types an adapter does not recognise; it keeps only the inflated
     * view.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder {
        public View view;

        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Grid tile model. A tile holds either a fragment to open or a message to show; when message
     * is set, a tap shows the message and ignores the fragment.
     */
    class MainMenuItem extends ListItem {

        private Fragment frag;
        private String title;
        private int iconResId;
        private String message;

        /**
         * The fragment instance is created once per menu build, and that same instance is passed
         * to navigate on every tap of the tile.
         */
        MainMenuItem(int iconResId, String title, Fragment fragment) {
            this.iconResId = iconResId;
            this.title = title;
            this.frag = fragment;
        }

        /**
         * Message form, used for the not-running competition tile; frag stays null.
         */
        public MainMenuItem(int iconResId, String title, String message) {
            this.iconResId = iconResId;
            this.title = title;
            this.message = message;
        }

        @Override
        public int getItemType() {
            return LIST_TYPE_MAIN_MENU_ITEM;
        }
    }

    /**
     * Marker for the full-width premium row; it carries no data.
     */
    class PremiumMenuItem extends ListItem {

        public PremiumMenuItem() {

        }

        @Override
        public int getItemType() {
            return LIST_TYPE_PREMIUM_MENU_ITEM;
        }
    }

    /**
     * Marker for the full-width sponsor row; the carousel contents live in sponsorItems.
     */
    class SponsorMenuItem extends ListItem {
        @Override
        public int getItemType() {
            return LIST_TYPE_SPONSOR_MENU_ITEM;
        }
    }

    /**
     * One carousel entry, wrapping a sponsor's image and link.
     */
    class SponsorItem extends ListItem {
        private SponsorResponse.Sponsor sponsor;

        SponsorItem(SponsorResponse.Sponsor sponsor) {
            this.sponsor = sponsor;
        }

        @Override
        public int getItemType() {
            return LIST_TYPE_SPONSOR_ITEM;
        }
    }

    /**
     * Marker for the full-width banner at index 6.
     */
    class MiddleGridItem extends ListItem {
        @Override
        public int getItemType() {
            return LIST_TYPE_MIDDLE_GRID_ITEM;
        }
    }

    /**
     * Holder for ordinary tiles. Its click handler looks up the item by its current adapter
     * position at click time, so it stays correct after menuItems is rebuilt.
     */
    class MainMenuItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvTitle, tvNotifCount;
        private AppCompatImageView ivIcon;

        public MainMenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_menu_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvNotifCount = itemView.findViewById(R.id.tv_notif_count);
            itemView.findViewById(R.id.click_target).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the holder is being removed or an adapter update is
                    // pending; the click is ignored in that case.
                    int pos = getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    MainMenuItem menuItem = (MainMenuItem) menuItems.get(pos);
                    // Message tiles show a notice with a single OK button. Fragment tiles open
                    // Toolbox, Settings and Help directly, while any other fragment needs
                    // checkUpgradeWithDialog to return true.
                    if (menuItem.message != null) {
                        new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.main_menu_notice)
                                .setMessage(menuItem.message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else if (menuItem.frag != null) {
                        // Premium check needed for all but these sections.
                        if (menuItem.frag instanceof ToolboxFragment ||
                                menuItem.frag instanceof SettingsFragment ||
                                menuItem.frag instanceof HelpCategoryFragment) {
                            ((MainActivity) requireActivity()).navigate(menuItem.frag, BACKSTACK_TAG);
                        } else if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), MainGridMenuFragment.this, BACKSTACK_TAG)) {
                            ((MainActivity) requireActivity()).navigate(menuItem.frag, BACKSTACK_TAG);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holder for the premium row; any tap opens PremiumSubscriptionFragment, whichever styling the
     * bind step chose.
     */
    class PremiumMenuItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvTitle;
        private AppCompatImageView ivCrown;
        private ConstraintLayout clickTarget;

        public PremiumMenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivCrown = itemView.findViewById(R.id.iv_crown);
            clickTarget = itemView.findViewById(R.id.click_target);
            clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).navigate(new PremiumSubscriptionFragment(), BACKSTACK_TAG);
                }
            });
        }
    }

    /**
     * Holder for the sponsor row. It builds a horizontal carousel over sponsorItems that snaps one
     * item at a time, and starts a Timer that advances it every 5 seconds until the user drags it.
     */
    class SponsorMenuItemViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView rvItems;

        public SponsorMenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rvItems = itemView.findViewById(R.id.rv_sponsor_items);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(rvItems.getContext(), LinearLayoutManager.HORIZONTAL, false);
            // The prefetch count uses the size of the sponsor list at the moment the holder is
            // created.
            layoutManager.setInitialPrefetchItemCount(sponsorItems.size());
            SponsorAdapter adapter = new SponsorAdapter();
            rvItems.setLayoutManager(layoutManager);
            rvItems.setAdapter(adapter);
            // menuAdapter already exists here, because only that adapter creates this holder.
            rvItems.setRecycledViewPool(menuAdapter.viewPool);
            // PagerSnapHelper makes each fling or scroll settle on a single item.
            new PagerSnapHelper().attachToRecyclerView(rvItems);
            // Registered in sponsorTimers so onDestroyView can stop it; Timer tasks run on the
            // Timer's own background thread.
            final Timer timer = new Timer();
            sponsorTimers.add(timer);
            // Auto-advance the sponsors every 5 seconds, wrapping back to the start
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // View calls must run on the main thread, so each tick posts to handler.
                    // Example with three sponsors: if item 0 is the last fully visible one, it
                    // scrolls smoothly to 1, then from 1 to 2. At index 2, the last one, it jumps
                    // back to 0 without animation.
                    handler.post(() -> {
                        // When no item is fully visible, findLastCompletelyVisibleItemPosition
                        // returns -1, which is below the last index, so the carousel scrolls to
                        // position 0.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() < layoutManager.getItemCount() - 1) {
                            layoutManager.smoothScrollToPosition(rvItems, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition() + 1);
                            return;
                        }
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            layoutManager.scrollToPosition(0);
                        }
                    });
                }
            }, 0, 5000L);
            rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // A drag cancels the timer for good, leaving the carousel manual for the life
                    // of this holder; calling cancel is harmless if onDestroyView has already done
                    // so.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        timer.cancel();
                    }
                }
            });
        }
    }

    /**
     * Inner adapter for the carousel; it reads sponsorItems by position on every call.
     */
    class SponsorAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == LIST_TYPE_SPONSOR_ITEM) {
                View view = requireActivity().getLayoutInflater().inflate((R.layout.listitem_main_menu_sponsor_item), parent, false);
                holder = new SponsorItemViewHolder(view);
            } else {
                View view = requireActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                holder = new LoadingHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItem item = sponsorItems.get(position);
            int itemType = item.getItemType();
            switch (itemType) {
                case LIST_TYPE_SPONSOR_ITEM:
                    final SponsorItemViewHolder holderSponsor = (SponsorItemViewHolder) holder;
                    final SponsorItem mItem = (SponsorItem) item;
                    // Glide loads the sponsor's image into the view, and a tap opens the sponsor's
                    // URL with ACTION_VIEW only when one is set.
                    Glide.with(requireContext()).load(mItem.sponsor.getImage()).into(holderSponsor.ivSponsorImage);
                    holderSponsor.ivSponsorImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mItem.sponsor.getUrl() != null) {
                                Intent s = new Intent(Intent.ACTION_VIEW, Uri.parse(mItem.sponsor.getUrl()));
                                startActivity(s);
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return sponsorItems.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return sponsorItems.size();
        }
    }

    /**
     * Holds the sponsor image view, which serves as both the picture and the tap target.
     */
    class SponsorItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView ivSponsorImage;

        public SponsorItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivSponsorImage = itemView.findViewById(R.id.iv_sponsor_image);
        }

    }

    /**
     * Holder for the full-width banner with two buttons. The left one opens BoilerBotFragment for
     * a premium user or when the config's open-day status is 1, and otherwise runs
     * checkUpgradeWithDialog. The right one shows a "Coming Soon!" dialog.
     */
    class MiddleGridItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tvTitle;

        public MiddleGridItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvLeft);

            itemView.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Defaults to closed, and stays closed when the host is not MainActivity or
                    // the config or its status is missing.
                    boolean boilerBotOpen = false;
                    if (getActivity() instanceof MainActivity) {
                        AppConfig config = AppConfig.Companion.getConfig();


                        if (config != null && config.getBb_open_day_status() != null) {
                            boilerBotOpen = config.getBb_open_day_status().intValue() == 1;
                        }


                    }
                    if ((user != null && user.isPremium()) || boilerBotOpen) {
                        ((MainActivity) getActivity()).navigate(new BoilerBotFragment(), MainGridMenuFragment.BACKSTACK_TAG);
                    } else {

                        if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), MainGridMenuFragment.this, MainGridMenuFragment.BACKSTACK_TAG)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                }
                            }, 100);


                        }

                    }

                }
            });
            itemView.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ExplodingAlertDialog.Builder(requireContext())
                            .setTitle("Coming Soon!")
                            .setPositive("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).build().show(getChildFragmentManager(), "REAL_SOON_DIALOG");
                }
            });
        }

    }

    /**
     * Sets the spacing for each grid item. Full-width rows get the large margin on all sides,
     * while one-span tiles get the large margin on the outer edges and half of it between columns,
     * so two neighbouring tiles add up to one full gap.
     */
    class MainMenuGridSpaceDecoration extends RecyclerView.ItemDecoration {
        private final int spacingLarge, spacingSmall, columnCount;

        /**
         * Reads pixel sizes from dimension resources, so the decoration must be built while the
         * fragment is attached.
         */
        MainMenuGridSpaceDecoration() {
            spacingLarge = getResources().getDimensionPixelSize(R.dimen.padding_margin);
            spacingSmall = getResources().getDimensionPixelSize(R.dimen.padding_column_spacing);
            columnCount = COLUMN_COUNT_MAIN_MENU;
        }

        /**
         * Computes offsets from the child's layout position and span size. Positions past the
         * banner are shifted first, so the column maths treats the tiles after it as continuing
         * the grid.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            int layoutPos = parent.getChildLayoutPosition(view);
            int itemSpan = 1;
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
                itemSpan = lookup.getSpanSize(layoutPos);
            }

            // Example: the tile at 7 becomes 6, 8 becomes 7 and 9 becomes 8, so with three columns
            // they land in the left, middle and right slots of row 3.
            if (layoutPos > COMPETITION_MENU_POSITION) {
                // Skip the full-width middle item when working out the grid position
                layoutPos = layoutPos - 1;
            }
            Log.d("MAIN-ACTIVITY", "Item decoration: OG POS: " + holder.getAbsoluteAdapterPosition() + " :: CORRECTED POS: " + layoutPos + " :: CLASS: " + holder.getClass().toString() + " :: SPAN SIZE: " + itemSpan);

            if (menuItems.get(layoutPos) instanceof SponsorMenuItem) {
                // Sponsors
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = spacingLarge;
                if (layoutPos < columnCount) {
                    // first row
                    outRect.top = spacingLarge;
                }
            } else if (holder.getItemViewType() == LIST_TYPE_MIDDLE_GRID_ITEM) {
                // The banner gets the large margin on both sides and a larger bottom margin, with
                // no top margin.
                outRect.left = spacingLarge;
                outRect.right = spacingLarge;
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.padding_large);

            } else {
                // Standard menu item or premium item
                if (columnCount <= 1 || itemSpan == columnCount) {
                    // Single column or full width
                    outRect.left = spacingLarge;
                    outRect.right = spacingLarge;
                    outRect.bottom = spacingLarge;
                    outRect.top = spacingLarge;
                } else {
                    // Multi column
                    int itemRow = (int) Math.ceil((layoutPos + 1) / (float) columnCount);

                    // Row numbers start at 1, so positions 0 to 2 form row 1. For corrected
                    // position 4, the row is ceil(5/3) = 2, the row's last slot is 5 and its first
                    // is 3, so 4 is the middle column and gets half the margin on each side.
                    int lastItemPosForRow = itemRow * columnCount;
                    int lastPos = lastItemPosForRow - 1;
                    if (layoutPos == (lastItemPosForRow - columnCount)) {
                        // Left item
                        outRect.left = spacingLarge;
                        outRect.right = spacingLarge / 2;

                    } else if (layoutPos == lastPos) {
                        outRect.left = spacingLarge / 2;
                        outRect.right = spacingLarge;
                    } else {
                        outRect.left = spacingLarge / 2;
                        outRect.right = spacingLarge / 2;
                    }

                    outRect.bottom = spacingLarge;
                    // Row 4 holds corrected positions 9 to 11, which are adapter positions 10 to
                    // 12, the last row of tiles before the full-width rows; its bottom margin is
                    // dropped.
                    if (itemRow == 4) {
                        outRect.bottom = 0;
                    }
                    // Only corrected positions 0 to 2, the first tile row, get a top margin; other
                    // rows rely on the bottom margin of the row above.
                    if (layoutPos < columnCount) {
                        // first row
                        outRect.top = spacingLarge;
                    }
                }
            }
        }
    }
}
