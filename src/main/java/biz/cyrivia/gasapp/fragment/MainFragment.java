/*
 * Hosts the main tabbed screen: a ViewPager whose pages come from an ordered list of tab
 * fragments, and a TabLayout whose custom tab views are styled by the user's premium state.
 * onCreateView builds the list, adapter, tab views and toolbar menu. onResume opens any pending
 * deep-link target and starts a batch of checks; each check runs a network call on a new Thread
 * and posts the result back through the shared Handler, and most callbacks stop early once
 * isAdded() is false. Several checks write flags to default SharedPreferences, and
 * controlCompetitionAndPHAMFragment reads two of them to insert or remove tabs and then rebuild
 * the adapter. lastPage tracks the selected tab across those rebuilds and across saved state.
 */
package biz.cyrivia.gasapp.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.finance.FinanceStatus;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.gascard.IDCardStatusResponse;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.FaultFinderPromptDialog;
import biz.cyrivia.gasapp.dialog.PremiumIntroductionDialog;
import biz.cyrivia.gasapp.dialog.UpdateNewDialog;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeDetailsFragment;
import biz.cyrivia.gasapp.fragment.breaktime.BreaktimeFragment;
import biz.cyrivia.gasapp.fragment.competition.CompetitionFragment;
import biz.cyrivia.gasapp.fragment.essentials.EssentialsFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowFragment;
import biz.cyrivia.gasapp.fragment.livelounge.LiveLoungeFragment;
import biz.cyrivia.gasapp.fragment.massiveDeals.MassiveDealsListFragment;
import biz.cyrivia.gasapp.fragment.newsroom.NewsRoomFragment;
import biz.cyrivia.gasapp.fragment.office.OfficeFragment;
import biz.cyrivia.gasapp.fragment.office.SuperRemindersListFragment;
import biz.cyrivia.gasapp.fragment.rhino.RhinoFragment;
import biz.cyrivia.gasapp.fragment.settings.AutoFillFragment;
import biz.cyrivia.gasapp.fragment.settings.NewTermsFragment;
import biz.cyrivia.gasapp.fragment.settings.SettingsFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.HelpCategoryFragment;
import biz.cyrivia.gasapp.fragment.sponsor.SponsorsFragment;
import biz.cyrivia.gasapp.fragment.sterling.LearningQuestionsFragment;
import biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment;
import biz.cyrivia.gasapp.fragment.talentshow.TalentShowFragment;
import biz.cyrivia.gasapp.fragment.toolbox.ToolboxFragment;
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment;
import biz.cyrivia.gasapp.fragment.wolseley.WolseleyHomeFragment;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.announcements.AnnouncementResponse;
import biz.cyrivia.gasapp.json.competition.CompetitionResponse;
import biz.cyrivia.gasapp.json.finance.FinanceStatusResponse;
import biz.cyrivia.gasapp.json.forms.FormResponse;
import biz.cyrivia.gasapp.json.forms.FormsResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseUnansweredPostResponse;
import biz.cyrivia.gasapp.json.livelounge.LiveLoungeItemResponse;
import biz.cyrivia.gasapp.json.livelounge.WeLiveResponse;
import biz.cyrivia.gasapp.json.settings.ProfileTypeUpdateResponse;
import biz.cyrivia.gasapp.json.settings.SubscriptionDataResponse;
import biz.cyrivia.gasapp.json.settings.UserTypeResponse;
import biz.cyrivia.gasapp.json.terms.TermsResponse;
import biz.cyrivia.gasapp.json.toolbox.CustomerResponse;
import biz.cyrivia.gasapp.util.DeeplinkUtil;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.google.android.material.tabs.TabLayout;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The fragments list is the single source for the adapter, the tab views and every position
 * lookup. Any edit to it must be followed by a new adapter and refreshTabContent, as
 * controlCompetitionAndPHAMFragment does, or the tabs and pages fall out of step.
 */
@Deprecated
public class MainFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Passed to mainActivity.navigate for every screen this fragment opens on top of itself.
     */
    public static final String BACKSTACK_TAG = "_MainFragment";
    /**
     * Argument keys read in onCreateView. The post, comment, reminder and deep-link ids are
     * removed from the arguments once read, so a later onCreateView on the same instance does not
     * replay them.
     */
    public static final String ARG_FROM_REGISTRATION = "_fromRegistration";
    public static final String ARG_LAUNCH_SUBOPTS_ON_LOAD = "_launchSubOpts";
    /**
     * Written as true before the first unanswered-post request is sent. A failed request therefore
     * still counts as shown, and the check never repeats while this preference is kept.
     */
    public static final String PREF_HAVE_SHOWN_FAULT_FINDER_PROMPT = "_haveShownFaultFinderPrompt";
    public static final String ARG_LAUNCH_BREAKTIME_POST = "_breaktimePostId";
    public static final String ARG_LAUNCH_FAULT_FINDER_POST = "_faultFinderPostId";
    public static final String ARG_LAUNCH_BREAKTIME_COMMENT = "_breaktimeCommentId";
    public static final String ARG_LAUNCH_FAULT_FINDER_COMMENT = "_faultFinderCommentId";
    public static final String ARG_LAUNCH_REMINDER_DETAIL = "_reminderId";
    /**
     * List order is tab order. Tabs are found by the exact class of each entry, so a list should
     * hold at most one instance of each class.
     */
    private ArrayList<BaseNavFragment> fragments = new ArrayList<>();
    private Toolbar tbToolbar;
    private TabLayout tlTab;
    private ViewPager vpContent;
    private NavigationAdapter adapter;
    /**
     * Index of the selected tab. It is updated on every page change, saved in instance state, and
     * shifted when the competition tab is inserted or removed, so the same tab stays selected
     * after a rebuild.
     */
    private int lastPage = 0;
    /**
     * Set to true only for the duration of a notifyDataSetChanged call in checkUserTypeStatus.
     * While it is set, getItemPosition returns POSITION_NONE for every page, so all pages are
     * recreated.
     */
    private boolean isFragmentRefresh = false;
    private boolean shouldLaunchSubOptsOnLaunch = false;
    private boolean fromRegistration = false;

    /**
     * Created in onCreateView on the main thread. Every worker thread posts its result back
     * through it, so all UI and field updates run on the main thread.
     */
    private Handler handler;
    /**
     * Periodic live check. liveCheck clears and requeues it, and onDestroy removes it.
     */
    private Runnable mRunner;

    /**
     * In-memory time of the last terms request. It starts at 0, so the first check on each
     * instance always passes the two-hour gate.
     */
    private long lastTermsCheck = 0;
    /**
     * A value of -1 means nothing is pending. A positive id from the arguments makes onResume open
     * the matching detail screen, and the id is reset to -1 once that screen is opened.
     */
    private int breaktimePostId = -1;
    private int faultFinderPostId = -1;
    private int breaktimeCommentId = -1;
    private int faultFinderCommentId = -1;
    private int reminderId = -1;

    /**
     * Last non-null live-check response. imageForTab uses it to choose between the two live-lounge
     * icons.
     */
    private WeLiveResponse weLiveDetails;
    /**
     * Deep-link section constant from DeeplinkUtil. A positive value makes onResume call
     * deeplinkMove, which resets it to -1.
     */
    private int deeplinkSection = -1;
    private long deeplinkItemId = -1;
    /**
     * Tint lists built in onCreateView. The premium list is black when selected and white
     * otherwise; the normal list is white in both of its states.
     */
    private ColorStateList premiumTabTintColours;
    private ColorStateList normalTabTintColours;

    /**
     * Restored from saved state. Because onSaveInstanceState always stores false, only a freshly
     * created instance treats its first resume as the first run.
     */
    private boolean firstRun = true;

    /**
     * Set in onCreateView and used by many worker threads to reach the connection helper and the
     * database. Those methods therefore depend on onCreateView having run first.
     */
    MainActivity mainActivity;

    /**
     * Private keys, so only code inside this class can name them when building arguments.
     */
    private static final String ARG_LAUNCH_DEEPLINK = "_launchDeeplink";
    private static final String ARG_LAUNCH_ITEM_ID = "_argLaunchItemId";
    private static final String ARG_FIRST_RUN = "firstRun";
    private static final String ARG_LAST_PAGE = "lastPage";

    /**
     * The setup order matters. Arguments and saved state are read before the tab list is built,
     * the adapter must be set before refreshTabContent creates tabs from it, and sp must be
     * assigned before the fault-finder prompt flag is read.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_main, container, false);

        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = ((MainActivity) getActivity());
        tbToolbar = v.findViewById(R.id.tbToolbar);
        tlTab = v.findViewById(R.id.tlTabs);
        vpContent = v.findViewById(R.id.vpContent);
        handler = new Handler();

        // Fills the sp field declared further down. checkUserTypeStatus, checkOnDeviceToken and
        // checkAcceptedNewTerms all read it, so none of them may run before onCreateView.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A ColorStateList uses the first state set that matches. A selected tab gets black, and
        // any other tab falls through to the negated entry and gets white.
        premiumTabTintColours = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_selected}
                },
                new int[]{
                        ContextCompat.getColor(requireContext(), R.color.black),
                        ContextCompat.getColor(requireContext(), R.color.white)
                }
        );

        // Both entries are white, so a normal tab's icon keeps a white tint whether or not it is
        // active.
        normalTabTintColours = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_active},
                        new int[]{-android.R.attr.state_active}
                },
                new int[]{
                        ContextCompat.getColor(requireContext(), R.color.white),
                        ContextCompat.getColor(requireContext(), R.color.white)
                }
        );

        // Arguments are optional; without them every launch field keeps its default of -1 or
        // false.
        if (getArguments() != null) {
            fromRegistration = getArguments().getBoolean(ARG_FROM_REGISTRATION, false);
            shouldLaunchSubOptsOnLaunch = getArguments().getBoolean(ARG_LAUNCH_SUBOPTS_ON_LOAD, false);

            // Each default is the field's current value, so a missing key leaves a value already
            // held by this instance untouched.
            breaktimePostId = getArguments().getInt(ARG_LAUNCH_BREAKTIME_POST, breaktimePostId);
            faultFinderPostId = getArguments().getInt(ARG_LAUNCH_FAULT_FINDER_POST, faultFinderPostId);
            breaktimeCommentId = getArguments().getInt(ARG_LAUNCH_BREAKTIME_COMMENT, breaktimeCommentId);
            faultFinderCommentId = getArguments().getInt(ARG_LAUNCH_FAULT_FINDER_COMMENT, faultFinderCommentId);
            reminderId = getArguments().getInt(ARG_LAUNCH_REMINDER_DETAIL, reminderId);

            deeplinkSection = getArguments().getInt(ARG_LAUNCH_DEEPLINK, deeplinkSection);
            deeplinkItemId = getArguments().getLong(ARG_LAUNCH_ITEM_ID, deeplinkItemId);

            // Removing the ids means a view recreated from the back stack does not navigate to the
            // same post, comment, reminder or section again.
            getArguments().remove(ARG_LAUNCH_BREAKTIME_POST);
            getArguments().remove(ARG_LAUNCH_FAULT_FINDER_POST);
            getArguments().remove(ARG_LAUNCH_BREAKTIME_COMMENT);
            getArguments().remove(ARG_LAUNCH_FAULT_FINDER_COMMENT);
            getArguments().remove(ARG_LAUNCH_REMINDER_DETAIL);

            getArguments().remove(ARG_LAUNCH_DEEPLINK);
            getArguments().remove(ARG_LAUNCH_ITEM_ID);
        }

        // Restores the selected tab, and the first-run flag, which a restored instance reads as
        // false.
        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean(ARG_FIRST_RUN, true);
            lastPage = savedInstanceState.getInt(ARG_LAST_PAGE, 0);
        }

        // The list is built only when it is empty or while a refresh is under way. Otherwise the
        // same fragment objects are reused, and getItemPosition relies on that because it finds
        // pages with indexOf.
        if (fragments.size() == 0 || isFragmentRefresh) {
            fragments.clear();
            setupNavigation();
        }

        // A new adapter is built for each new view and bound to the child fragment manager,
        // because the pager comes from the freshly inflated layout.
        adapter = new NavigationAdapter(getChildFragmentManager());
        vpContent.setAdapter(adapter);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // lastPage is recorded for every page, before any tab-specific work below.
                lastPage = position;
                // getPositionOfFragment returns -1 for a class that is not in the list, and -1
                // never equals a real position, so absent tabs are skipped.
                if (position == getPositionOfFragment(OfficeFragment.class)) {

                    // The autofill prompt is offered only on the office tab, and only when
                    // checkPremium reports a premium user.
                    if (PremiumUpgradeUtil.checkPremium((MainActivity) requireActivity()))
                        autofillCheck();
                } else if (position == getPositionOfFragment(MassiveDealsListFragment.class)) {
                    // The cast holds because the position was found by this exact class.
                    MassiveDealsListFragment dealsFrag = (MassiveDealsListFragment) fragments.get(position);
                    dealsFrag.scrollToTop();

                } else if (position == getPositionOfFragment(EssentialsFragment.class)) {
                    EssentialsFragment essFrag = (EssentialsFragment) fragments.get(position);
                    essFrag.scrollToTop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Scrollable mode lets the row of tabs, thirteen or more, scroll sideways instead of
        // squeezing them to fit the width.
        tlTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        tlTab.setTabGravity(TabLayout.GRAVITY_FILL);
        tlTab.setSelectedTabIndicatorHeight((int) getResources().getDimension(R.dimen.tab_indicator_height));
        tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each menu item pushes its screen onto mainActivity with this fragment's back-stack tag.
        tbToolbar.inflateMenu(R.menu.menu_main);
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Handle menu item actions
                if (menuItem.getItemId() == R.id.action_settings) {
                    mainActivity.navigate(new SettingsFragment(), MainFragment.BACKSTACK_TAG);
                }
                if (menuItem.getItemId() == R.id.action_help) {
                    mainActivity.navigate(new HelpCategoryFragment(), MainFragment.BACKSTACK_TAG);
                }
                // Returning true marks every click as handled, including clicks on items that
                // match neither id.
                return true;
            }
        });

        // setupWithViewPager inside this call creates the tabs from the adapter, so it must run
        // after the adapter is set and the list is filled.
        refreshTabContent();

        // This runnable is queued for up to an hour, so it checks isAdded before starting a new
        // live check.
        mRunner = new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    liveCheck();
                }
            }
        };
        // Not retained: when the activity is recreated, a new instance starts with an empty list
        // and rebuilds it here.
        setRetainInstance(false);

        // Runs on every view creation, not only the first.
        checkAnnouncements();

        // Only check for the fault finder prompt once
        if (!sp.getBoolean(PREF_HAVE_SHOWN_FAULT_FINDER_PROMPT, false)) {
            // The flag is saved before the request starts, so only one unanswered-post request is
            // ever made while this preference exists.
            sp.edit().putBoolean(PREF_HAVE_SHOWN_FAULT_FINDER_PROMPT, true).apply();
            checkUnansweredPosts();
        }

        return v;
    }

    /**
     * Runs at most once, because the "shownAutoPhitl" key is written before the fields are
     * inspected. The dialog appears only when all three autofill preferences are empty or missing.
     */
    private void autofillCheck() {

        if (!isAdded()) return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (!sp.contains("shownAutoPhitl")) {
            sp.edit().putBoolean("shownAutoPhitl", true).apply();
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity());
            boolean foundAutofillFields = false;
            for (String pref : new String[]{
                    "autofill_your_name",
                    "autofill_business_name",
                    "autofill_phone_gas_safe_no"
            }) {
                // A missing key reads as an empty string, so a field that has never been saved
                // counts as empty.
                if (pref != null && shared.getString(pref, "").length() > 0) {
                    foundAutofillFields = true;
                }
            }

            if (!foundAutofillFields) {
                // Shown through the child fragment manager. OK opens AutoFillFragment, and cancel
                // only dismisses the dialog.
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.auto_deets))
                        .setMessage(getString(R.string.auto_message))
                        .setPositive("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((MainActivity) getActivity())
                                        .navigate(new AutoFillFragment(), MainFragment.BACKSTACK_TAG);

                            }
                        }).setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build().show(getChildFragmentManager(), "_REMOVEPROMPT");
            }
        }
    }

    /**
     * Each resume handles at most one pending post, comment or reminder target, handles any deep
     * link, and then refreshes every server-backed status.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Posted so that the tab work runs after onResume returns rather than in the middle of the
        // resume pass.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any exception in the tab switch or in scheduling is only printed, so it cannot
                // stop the rest of onResume.
                try {

                    // The targets are checked in a fixed order: break time, then fault finder,
                    // then reminder. Only the first one that is pending is handled; the others
                    // stay set for a later resume.
                    if (breaktimePostId > 0) {
                        lastPage = getPositionOfFragment(BreaktimeFragment.class);
                        // Guards against -1 when the target tab is missing from the list.
                        if (lastPage >= 0 && lastPage < fragments.size()) {
                            vpContent.setCurrentItem(lastPage, false);
                        }
                        // The detail screen is pushed 100 ms after the tab switch. The fields are
                        // read when the runnable runs, not when it is posted.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!isAdded())
                                    return;

                                Bundle args = new Bundle();
                                args.putInt("_postId", breaktimePostId);
                                args.putInt("_commentId", breaktimeCommentId);

                                BreaktimeDetailsFragment subFrag = new BreaktimeDetailsFragment();
                                subFrag.setArguments(args);
                                mainActivity.navigate(subFrag, MainFragment.BACKSTACK_TAG);

                                // Resetting the ids means that returning from the detail screen
                                // does not open it again.
                                breaktimePostId = -1;
                                breaktimeCommentId = -1;
                            }
                        }, 100);
                    } else if (faultFinderPostId > 0) {
                        lastPage = getPositionOfFragment(FaultFinderFragment.class);
                        if (lastPage >= 0 && lastPage < fragments.size()) {
                            vpContent.setCurrentItem(lastPage, false);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!isAdded()) // this fragment has been moved elsewhere
                                    return;

                                Bundle args = new Bundle();
                                args.putInt("_postId", faultFinderPostId);
                                args.putInt("_commentId", faultFinderCommentId);

                                KnowledgebaseDetailsFragment subFrag = new KnowledgebaseDetailsFragment();
                                subFrag.setArguments(args);
                                mainActivity.navigate(subFrag, MainFragment.BACKSTACK_TAG);

                                faultFinderPostId = -1;
                                faultFinderCommentId = -1;
                            }
                        }, 100);
                    } else if (reminderId > 0) {
                        lastPage = getPositionOfFragment(OfficeFragment.class);
                        if (lastPage >= 0 && lastPage < fragments.size()) {
                            vpContent.setCurrentItem(lastPage, false);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!isAdded()) // this fragment has been moved elsewhere
                                    return;

                                Bundle args = new Bundle();
                                args.putInt("_reminderId", reminderId);

                                SuperRemindersListFragment subFrag = new SuperRemindersListFragment();
                                subFrag.setArguments(args);
                                mainActivity.navigate(subFrag, MainFragment.BACKSTACK_TAG);

                                reminderId = -1;
                            }
                        }, 100);
                    } else {
                        // Clamps a page index that came from saved state or a removed tab. For
                        // example, with 13 tabs and lastPage 14, it becomes 12. An empty list
                        // would give -1, and no tab would then be selected.
                        if (lastPage >= fragments.size()) {
                            Log.e("TABS", "Tried to assign value larger than it should have, corrected to fragments.size() - 1");
                            lastPage = fragments.size() - 1;
                        }

                        // Selection waits 50 ms and then one more layout pass, so the TabLayout
                        // has measured its tabs before one is selected.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollToTabAfterLayout(lastPage);
                            }
                        }, 50);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The item id is stored in default preferences under the same key string as the argument,
        // so other code can read it after the argument has been removed.
        if (deeplinkItemId > 0) {
            PreferenceManager.getDefaultSharedPreferences(mainActivity)
                    .edit()
                    .putLong(ARG_LAUNCH_ITEM_ID, deeplinkItemId)
                    .apply();
        }
        Log.d("MAIN-FRAG", "Deep link section: " + deeplinkSection);
        // deeplinkMove runs on every resume that has a pending section and then clears the
        // section.
        if (deeplinkSection > 0) {
            deeplinkMove();
        }
        // ignoreCheckTime is true, so the two-hour gate is skipped here. Passing !firstRun means a
        // pending subscription token is considered only on resumes after the first run.
        checkUserTypeStatus(true, !firstRun);
        checkFinanceStatus();
        checkCompetitionStatus();
        checkLiveLounge();
        getUserState();
        mainActivity.updateUnreadCount();
        getUserProfileType();
        checkAcceptedNewTerms();
        checkIDCardStatus();
        liveCheck();
        handlePremiumDecoration();

        // On the first run of a non-premium user, the tab at index 1 is selected once. Index 1 is
        // never moved by the tabs inserted at index 3, so it is always the second base tab.
        AppUser user = AuthenticationManager.getUser(requireContext());
        if (user != null && !user.isPremium() && firstRun) {
            firstRun = false;
            if (tlTab.getTabAt(1) != null) {
                tlTab.getTabAt(1).select();
            }
        }
    }

    /**
     * firstRun is saved as false whatever its current value, so a restored instance never repeats
     * the first-run tab selection.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(ARG_LAST_PAGE, lastPage);
        outState.putBoolean(ARG_FIRST_RUN, false);
    }

    /**
     * Without a stored user, both the logo and the tab styling are left as they are.
     */
    private void handlePremiumDecoration() {
        AppUser user = AuthenticationManager.getUser(getActivity());
        if (user != null) {
            if (user.isPremium()) {
                tbToolbar.setLogo(ContextCompat.getDrawable(requireContext(), R.drawable.ic_gas_app_premium));
            } else {
                tbToolbar.setLogo(ContextCompat.getDrawable(requireContext(), R.drawable.bg_logo_small));
            }
            setTabBarDecoration(user.isPremium());
        }
    }

    /**
     * setTabTextColors takes the normal colour first and the selected colour second. Both branches
     * use white_pressed for unselected tabs; selected text is white for normal users and black for
     * premium users.
     */
    private void setTabBarDecoration(boolean isPremium) {
        if (!isPremium) {
            tlTab.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.tabIndicatorAlt));
            tlTab.setTabTextColors(
                    ContextCompat.getColor(requireContext(), R.color.white_pressed),
                    ContextCompat.getColor(requireContext(), R.color.white)
            );
        } else {
            tlTab.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.tabIndicatorAlt));
            tlTab.setTabTextColors(
                    ContextCompat.getColor(requireContext(), R.color.white_pressed),
                    ContextCompat.getColor(requireContext(), R.color.black)
            );
        }

        // Apply styles dynamically for each tab
        for (int i = 0; i < tlTab.getTabCount(); i++) {
            TabLayout.Tab tab = tlTab.getTabAt(i);
            if (tab != null) {
                // A tab titled "Premium" gets premium styling even for non-premium users. Tab text
                // is the adapter page title copied in by setupWithViewPager.
                if (isPremium || tab.getText().equals("Premium")) {
                    styleTabForPremium(tab);
                } else {
                    styleTabForNormal(tab);
                }
            }
        }
    }

    /**
     * setupWithViewPager recreates every tab from the adapter, so all custom views and styles are
     * rebuilt on each call. Callers use it after the list changes and after each live check.
     */
    private void refreshTabContent() {
        tlTab.setupWithViewPager(vpContent);
        AppUser user = AuthenticationManager.getUser(getActivity());

        for (int i = 0; i < tlTab.getTabCount(); i++) {

            // Inflated with a null parent because the view is handed to the tab as its custom
            // view.
            LinearLayout tab = (LinearLayout) LayoutInflater.from(mainActivity).inflate(R.layout.nav_tab, null);
            AppCompatTextView tlLabel = tab.findViewById(R.id.nav_label);
            AppCompatImageView tlIcon = tab.findViewById(R.id.nav_icon);

            // A result of 0 means no title matched, so the icon keeps whatever the nav_tab layout
            // gives it.
            int imageId = imageForTab(fragments.get(i).getPageTitle());
            if (imageId != 0) {
                tlIcon.setImageResource(imageId);
            }

            tlLabel.setText(fragments.get(i).getPageTitle());

            tlTab.getTabAt(i).setCustomView(tab);

            // Normal styling applies only when there is no user or the user is not premium, and
            // the tab is not titled "Premium". Every other case is styled as premium.
            if ((user == null || !user.isPremium()) && !tlTab.getTabAt(i).getText().equals("Premium")) {

                styleTabForNormal(tlTab.getTabAt(i));
            } else {
                styleTabForPremium(tlTab.getTabAt(i));
            }
        }
    }

    /**
     * dispatchOnGlobalLayout fires before the listener is added, so the listener waits for the
     * next real layout pass. On that pass it removes itself and selects the tab at index if one
     * exists.
     */
    private void scrollToTabAfterLayout(int index) {
        ViewTreeObserver observer = tlTab.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.dispatchOnGlobalLayout();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the selection happens once, not on every later layout pass.
                    observer.removeOnGlobalLayoutListener(this);
                    if (tlTab.getTabAt(index) != null) {
                        tlTab.getTabAt(index).select();
                    }
                }
            });
        }
    }

    /**
     * Requires the tab's custom view from nav_tab, which refreshTabContent sets; tabs without one
     * cannot be styled here.
     */
    private void styleTabForNormal(TabLayout.Tab tab) {
        tab.view.setBackground(null);

        AppCompatTextView label = tab.getCustomView().findViewById(R.id.nav_label);
        AppCompatImageView icon = tab.getCustomView().findViewById(R.id.nav_icon);

        label.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        ImageViewCompat.setImageTintList(icon, normalTabTintColours);
    }

    /**
     * The "Premium" tab gets a solid background colour; every other premium-styled tab gets the
     * drawable background.
     */
    private void styleTabForPremium(TabLayout.Tab tab) {
        if (tab.getText().equals("Premium")) {
            tab.view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.tabIndicator));
        } else {
            tab.view.setBackgroundResource(R.drawable.bg_main_tab_premium);
        }

        AppCompatTextView label = tab.getCustomView().findViewById(R.id.nav_label);
        AppCompatImageView icon = tab.getCustomView().findViewById(R.id.nav_icon);

        // The label and the icon share one state list, so both turn black when selected and white
        // otherwise.
        label.setTextColor(premiumTabTintColours);
        ImageViewCompat.setImageTintList(icon, premiumTabTintColours);
    }

    /**
     * Move directly to a fragment in page adapter. The page to move to will use
     * the fragment class input.
     *
     * @param cls fragment class of tab to move to
     */
    public void moveToTab(Class cls) {

        // Classes are compared with ==, so a subclass of cls does not match. If no entry matches,
        // the pager stays where it is.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass() == cls) {
                vpContent.setCurrentItem(i, true);
                break;
            }
        }
    }

    /**
     * Each section maps to a tab class, but moveToTab does nothing for a class that is not in the
     * list. PremiumSubscriptionFragment is never added here, and the competition and live-lounge
     * tabs exist only while their flags are set. Benefits and support push a screen instead of
     * changing tabs.
     */
    private void deeplinkMove() {
        switch (deeplinkSection) {
            case DeeplinkUtil.TOOLBOX:
                moveToTab(ToolboxFragment.class);
                break;
            case DeeplinkUtil.OFFICE:
                moveToTab(OfficeFragment.class);
                break;
            case DeeplinkUtil.COMPETITION:
                moveToTab(CompetitionFragment.class);
                break;
            case DeeplinkUtil.FAULT_FINDING:
                moveToTab(FaultFinderFragment.class);
                break;
            case DeeplinkUtil.NEWSROOM:
                moveToTab(NewsRoomFragment.class);
                break;
            case DeeplinkUtil.TALENT_SHOW:
                moveToTab(TalentShowFragment.class);
                break;
            case DeeplinkUtil.MERCHANT_DEALS:
                moveToTab(MassiveDealsListFragment.class);
                break;
            case DeeplinkUtil.THE_VAULT:
                moveToTab(EssentialsFragment.class);
                break;
            case DeeplinkUtil.LIVE_LOUNGE:
                moveToTab(LiveLoungeFragment.class);
                break;
            case DeeplinkUtil.BREAKTIME:
                moveToTab(BreaktimeFragment.class);
                break;
            case DeeplinkUtil.BENEFITS:
                // Posted so the screen is pushed after the current resume work has finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MAIN-FRAG", "Benefits launch!");
                        ((MainActivity) getActivity())
                                .navigate(new PremiumSubscriptionFragment(), MainFragment.BACKSTACK_TAG);

                    }
                });
                break;
            case DeeplinkUtil.WOLSELEY_SHOP:
                moveToTab(WolseleyHomeFragment.class);
                break;
            case DeeplinkUtil.PREMIUM_TAB:
                moveToTab(PremiumSubscriptionFragment.class);
                break;
            case DeeplinkUtil.SUPPORT:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity())
                                .navigate(new HelpCategoryFragment(), MainFragment.BACKSTACK_TAG);

                    }
                });
                break;
            default:
                break;
        }
        // Cleared whether or not a tab matched, so a deep link is acted on only once.
        deeplinkSection = -1;
    }

    /**
     * Any queued mRunner is removed, and a one-hour fallback is queued before the request starts.
     * If the response gives a positive interval, a second mRunner is queued as well; the next
     * liveCheck removes both, because removeCallbacks drops every queued copy.
     */
    private void liveCheck() {
        handler.removeCallbacks(mRunner);
        // 3600 × 1000 = 3,600,000 ms, which is one hour.
        handler.postDelayed(mRunner, 3600 * 1000);
        new Thread(new Runnable() {
            @Override
            public void run() {

                final WeLiveResponse response = ((MainActivity) getActivity()).getConnectionHelper().doLiveCheck();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()) return;

                        if (response != null) {

                            if (response.getSecondsToNextCheck() > 0) {
                                // The interval is in seconds; for example, 300 becomes a 300,000
                                // ms delay.
                                handler.postDelayed(mRunner, response.getSecondsToNextCheck() * 1000);
                            }

                            weLiveDetails = response;
                            // The tabs are rebuilt so that the live-lounge icon reflects the new
                            // isWeLive value.
                            refreshTabContent();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Titles are matched ignoring case against a fixed list. Any other title returns 0, and the
     * caller then leaves the icon unchanged.
     */
    private int imageForTab(String title) {

        int imageId = 0;

        if (title.equalsIgnoreCase("partners")) {
            imageId = R.drawable.menu_icon_partners;
        } else if (title.equalsIgnoreCase("manuals")) {
            imageId = R.drawable.menu_icon_manuals;
        } else if (title.equalsIgnoreCase("tool box")) {
            imageId = R.drawable.menu_icon_toolbox;
        } else if (title.equalsIgnoreCase("competition")) {
            imageId = R.drawable.menu_item_competition;
        } else if (title.equalsIgnoreCase("shop")) {
            imageId = R.drawable.ic_basket_white;
        } else if (title.equalsIgnoreCase("office")) {
            imageId = R.drawable.menu_item_quotes;
        } else if (title.equalsIgnoreCase("break time")) {
            imageId = R.drawable.menu_item_breaktime;
        } else if (title.equalsIgnoreCase("fault finding")) {
            imageId = R.drawable.menu_item_fault_finding;
        } else if (title.equalsIgnoreCase("points store")) {
            imageId = R.drawable.menu_item_referrals;
        } else if (title.equalsIgnoreCase("news room")) {
            imageId = R.drawable.menu_item_newsroom;
        } else if (title.equalsIgnoreCase("horror show")) {
            imageId = R.drawable.menu_item_horror_show;
        } else if (title.equalsIgnoreCase("merchant")) {
            imageId = R.drawable.menu_item_essentials;
        } else if (title.equalsIgnoreCase("talent show")) {
            imageId = R.drawable.menu_item_talent;
        } else if (title.equalsIgnoreCase("The Vault")) {
            imageId = R.drawable.menu_icon_vault;
        } else if (title.equalsIgnoreCase("live lounge")) {
            // The dot icon is used only when the last live check reported that the lounge is live;
            // before any response arrives, the plain icon is used.
            if (weLiveDetails != null && weLiveDetails.isWeLive()) {
                imageId = R.drawable.menu_item_live_dot;
            } else {
                imageId = R.drawable.menu_item_live;
            }
        } else if (title.equalsIgnoreCase("rhino")) {
            imageId = R.drawable.rhino_icon;
        } else if (title.equalsIgnoreCase("Learning with Sterling")) {
            imageId = R.drawable.sterling_icon;
        } else if (title.equalsIgnoreCase("Premium")) {
            imageId = R.drawable.crown_black;
        }

        return imageId;
    }

    /**
     * Stops future periodic live checks. Other runnables that are already posted may still run,
     * and most of them return early once isAdded is false.
     */
    @Override
    public void onDestroy() {

        if (handler != null && mRunner != null) {
            handler.removeCallbacks(mRunner);
        }

        super.onDestroy();
    }

    /**
     * Builds thirteen base tabs at indices 0 to 12, with the break-time tab at index 3.
     * controlCompetitionAndPHAMFragment may then insert the competition and live-lounge tabs at
     * index 3, ahead of it.
     */
    private void setupNavigation() {

        fragments.clear();
        fragments.add(new SponsorsFragment());
        fragments.add(new ToolboxFragment());
        fragments.add(new OfficeFragment());
        fragments.add(new BreaktimeFragment());
        fragments.add(new FaultFinderFragment());
        fragments.add(new NewsRoomFragment());
        fragments.add(new LearningQuestionsFragment());
        fragments.add(new TalentShowFragment());
        fragments.add(new HorrorShowFragment());
        fragments.add(new EssentialsFragment());
        fragments.add(new WolseleyHomeFragment());
        fragments.add(new MassiveDealsListFragment());
        fragments.add(new RhinoFragment());
        controlCompetitionAndPHAMFragment();
    }

    /**
     * Syncs the list with the "_competitionEnabled" and "_haveLiveLounge" preferences, which the
     * competition and live-lounge checks write. The pager is rebuilt only when the list actually
     * changed.
     */
    private void controlCompetitionAndPHAMFragment() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        boolean refreshTabs = false;
        int competitionFragIndex = -1;
        int liveLoungeFragIndex = -1;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof CompetitionFragment) {
                competitionFragIndex = i;
            } else if (fragments.get(i) instanceof LiveLoungeFragment) {
                liveLoungeFragIndex = i;
            }
        }

        boolean competitionEnabled = sp.getBoolean("_competitionEnabled", false);
        if (competitionEnabled) {
            // Index 0 always holds the sponsors tab, so this test is true only when the
            // competition tab is absent (-1). Inserting it at index 3 shifts later tabs by one, so
            // lastPage moves with them; for example, 5 becomes 6.
            if (competitionFragIndex <= 0) {
                if (lastPage >= 3) {
                    lastPage++;
                }
                fragments.add(3, new CompetitionFragment());
                refreshTabs = true;
            }
        } else {
            // Removing the tab shifts every later tab down by one. For example, with competition
            // at index 3 and lastPage 6, lastPage becomes 5; if lastPage was 3, it moves to the
            // tab before, 2.
            if (competitionFragIndex > 0) {
                if (lastPage >= competitionFragIndex) {
                    lastPage--;
                }

                fragments.remove(competitionFragIndex);
                refreshTabs = true;
            }
        }

        boolean liveLoungeOn = sp.getBoolean("_haveLiveLounge", false);
        if (liveLoungeOn) {
            if (liveLoungeFragIndex < 0) {
                // Also inserted at index 3, so when both tabs are added in one pass, the live
                // lounge ends up at 3 and the competition tab at 4.
                fragments.add(3, new LiveLoungeFragment());
                refreshTabs = true;
            }
        } else {
            if (liveLoungeFragIndex >= 0) {
                fragments.remove(liveLoungeFragIndex);
                refreshTabs = true;
            }
        }

        // adapter is null on the first call from onCreateView, and there the caller sets up the
        // adapter itself. Later calls replace the adapter so every page is rebuilt, then recreate
        // the tabs, and then restore the selection once the new adapter is in place.
        if (refreshTabs && adapter != null) {
            try {
                adapter = new NavigationAdapter(getChildFragmentManager());
                vpContent.setAdapter(adapter);
                refreshTabContent();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Clamps lastPage after a removal; for example, 13 tabs with lastPage 13
                        // gives 12.
                        if (lastPage >= fragments.size()) {
                            lastPage = fragments.size() - 1;
                        }
                        vpContent.setCurrentItem(lastPage, false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the outer fragments list directly, so its count, items and titles always follow the
     * current list.
     */
    private class NavigationAdapter extends FragmentStatePagerAdapter {

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles also drive the tab icons and the "Premium" styling checks.
            return fragments.get(position).getPageTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and re-request the page. That happens for
            // objects no longer in the list and, while isFragmentRefresh is set, for every page.
            int index = fragments.indexOf(object);
            return index >= 0 && !isFragmentRefresh ? index : POSITION_NONE;
        }
    }

    /**
     * Class equality is identity, so only the exact class matches. The first match is returned,
     * and -1 means the class is absent.
     */
    private int getPositionOfFragment(Class cls) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass().equals(cls)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * When hasTerms is true and a stored subscription token exists, the token is submitted
     * instead, and its callback calls back here with hasTerms false. Otherwise the user type is
     * fetched when two hours have passed since "_appUser_lastSubCheckDate" or when ignoreCheckTime
     * is set, which both callers in this class do.
     */
    private void checkUserTypeStatus(boolean ignoreCheckTime, boolean hasTerms) {

        // Skip the check while an on-device subscription token is being submitted
        if (!hasTerms || !checkOnDeviceToken()) {
            // 2 × 60 × 60 × 1000 = 7,200,000 ms. For example, a last check at 10:00 allows the
            // next one after 12:00, and a missing key (0) always passes.
            if (sp.getLong("_appUser_lastSubCheckDate", 0) + 2 * 60 * 60 * 1000 < System
                    .currentTimeMillis() || ignoreCheckTime) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final UserTypeResponse res = mainActivity.getConnectionHelper().getUserType();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (!isAdded()) return;

                                if (res != null) {

                                    if (res.isSuccess()) {

                                        // The stored subscription state changes only when the
                                        // server's value differs from it.
                                        if (res.getData() != AuthenticationManager.getSubState(getActivity())) {
                                            int newState = res.getData();
                                            int oldState = AuthenticationManager.getSubState(getActivity());
                                            AuthenticationManager.setUser(getActivity(), null, null, newState);
                                            if (newState != oldState) {
                                                // Wrapping notifyDataSetChanged in the flag makes
                                                // every page return POSITION_NONE, so all tabs are
                                                // recreated under the new subscription state before
                                                // the flag is cleared.
                                                isFragmentRefresh = true;
                                                adapter.notifyDataSetChanged();
                                                isFragmentRefresh = false;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Default preferences assigned in onCreateView and shared by the methods that do not fetch
     * their own instance.
     */
    private SharedPreferences sp;

    /**
     * The dialog shows only for a user who is not premium, has not seen it, and is not multi-team.
     * The flag is written at the end of every call, so after the first call the dialog never
     * shows, whichever branch was taken.
     */
    private void checkDisplayPremiumIntroDialog() {

        if (!isAdded()) return;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        Log.d("MAIN_FRAGMENT", "");
        if (!PremiumUpgradeUtil.checkPremium((MainActivity) getActivity()) &&
                !sp.getBoolean("_hasShownPremiumUpsell", false) &&
                !PremiumUpgradeUtil.checkIsMultiTeam((MainActivity) getActivity())) {

            PremiumIntroductionDialog dialog = new PremiumIntroductionDialog();
            dialog.setOnPremiumOptionSelectedListener(new PremiumIntroductionDialog.OnPremiumOptionSelectedListener() {
                @Override
                public void onContinueSelected() {

                }

                @Override
                public void onMoreSelected() {
                    ((MainActivity) getActivity())
                            .navigate(new PremiumSubscriptionFragment(), MainFragment.BACKSTACK_TAG);
                }
            });

            // The child fragment manager is checked for destruction, because this can run after a
            // one-second delay.
            FragmentManager fragmentManager = getChildFragmentManager();
            if (!fragmentManager.isDestroyed()) {
                dialog.show(fragmentManager, "_PREMIUM_INTRO_DIALOG");
            }
        } else {
            Log.e("MAIN-FRAG", "Didn't show premium dialog. User is already premium or has already seen dialog.");
        }

        sp.edit().putBoolean("_hasShownPremiumUpsell", true).apply();
    }

    /**
     * A submission starts only when both the token and the order id are stored. The return value
     * reports that a submission was started, not whether it succeeded.
     */
    private boolean checkOnDeviceToken() {
        if (sp.contains("_subscriptionToken") && sp.contains("_subscriptionOrderId")) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Both keys were just checked with contains, so the null defaults are not
                    // expected to be used.
                    final BasicResponse subResponse = mainActivity.getConnectionHelper().submitSubscriptionToken(
                            sp.getString("_subscriptionToken", null),
                            sp.getString("_subscriptionOrderId", null));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (subResponse != null) {
                                // The stored token is cleared only on success, so a failed
                                // submission is retried on a later resume.
                                if (subResponse.isSuccess()) {
                                    sp.edit()
                                            .remove("_subscriptionToken")
                                            .remove("_subscriptionOrderId")
                                            .apply();
                                }

                                // hasTerms is false so this follow-up check fetches the user type
                                // directly instead of submitting the token again. A null response
                                // skips the follow-up entirely.
                                checkUserTypeStatus(true, false);
                            }
                        }
                    });
                }
            }).start();

            return true;
        }
        return false;
    }

    /**
     * A successful response stores its competition id and enables the tab; any other non-null
     * response stores -1 and disables it. commit writes synchronously, so
     * controlCompetitionAndPHAMFragment reads the new flag straight afterwards.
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
                            boolean oldState = sp.getBoolean("_competitionEnabled", false);

                            if (response.isSuccess()) {
                                int competitionId = response.getData().getCompetition().getId();
                                sp.edit().putInt("_competitionId", competitionId).commit();
                            } else {
                                sp.edit().putInt("_competitionId", -1).commit();
                            }
                            boolean newState = response.isSuccess();

                            // Written only on change, but the stored flag ends up equal to
                            // response.isSuccess() either way.
                            if (oldState != newState) {
                                sp.edit().putBoolean("_competitionEnabled", response.isSuccess()).commit();
                            }

                            controlCompetitionAndPHAMFragment();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Stores the premium, multi-team and a third integer flag from the subscription data. After a
     * successful fetch, the decoration and the intro-dialog check wait one second; after a
     * failure, the dialog check runs at once.
     */
    public void getUserState() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                final SubscriptionDataResponse subscriptionDataResponse = mainActivity.getConnectionHelper().getSubscriptionData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()) return;

                        if (subscriptionDataResponse != null && subscriptionDataResponse.isSuccess()) {
                            SubscriptionDataResponse.SubscriptionData subscriptionData = subscriptionDataResponse.getData();
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            sp
                                    .edit()
                                    .putInt("_premiumUser_", subscriptionData.getPremium())
                                    .putInt("_multiTeam", subscriptionData.getMultiTeam())
                                    .putInt("_quickbooksActivated", subscriptionData.getQuickBooks())
                                    .commit();

                            // Update the premium decoration after a short delay
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handlePremiumDecoration();
                                    checkDisplayPremiumIntroDialog();
                                }
                            }, 1000);
                        } else {
                            checkDisplayPremiumIntroDialog();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * On success, stores the finance status and end date. Any other outcome, a null response
     * included, runs the premium intro-dialog check instead.
     */
    private void checkFinanceStatus() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                final FinanceStatusResponse fsr = mainActivity.getConnectionHelper().getFinanceState();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()) return;

                        if (fsr != null && fsr.wasSuccess()) {

                            FinanceStatus financeStatus = fsr.getData();
                            if (financeStatus != null) {
                                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                                        .putString("_finance_status", financeStatus.getStatus())
                                        .putInt("_finance_end_date", financeStatus.getEndDate())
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
     * The lounge counts as available only when the call succeeds and either the live-now or the
     * upcoming list is non-empty; for example, 0 live and 2 upcoming gives true. A null response
     * stores false, which removes the tab.
     */
    private void checkLiveLounge() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final LiveLoungeItemResponse res = ((MainActivity) getActivity()).getConnectionHelper().getLiveLoungeItems();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()) return;

                        boolean showLiveLounge = res != null &&
                                res.isSuccess() &&
                                ((res.getLiveNow() != null && res.getLiveNow().size() > 0)
                                        || (res.getUpcoming() != null && res.getUpcoming().size() > 0));

                        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                                .putBoolean("_haveLiveLounge", showLiveLounge)
                                .commit();

                        // Make sure that the PHAM/Competition fragments are correctly handled
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                controlCompetitionAndPHAMFragment();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Stores whether the server reports a valid card; a null response leaves the previous value in
     * place.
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
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            boolean shouldShowCard = response.getHasValidGasCard();
                            pref.edit().putBoolean("_id_card_status", shouldShowCard).commit();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Guarded by "_custCreateDone", which is written only after the background work finishes, even
     * if the form fetch failed. Until then, each call starts another pass.
     */
    private void oneOffCustomerCreation() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (!sp.getBoolean("_custCreateDone", false)) {

            // Take the local copy of the forms before fetching the server copy
            ArrayList<Form> localCopy = new ArrayList<>();
            // Local forms are read on the calling thread, for each of the indices 0 to 8 passed to
            // getForms, before the server copy is fetched.
            for (int i = 0; i < 9; i++) {
                localCopy.addAll(((MainActivity) getActivity()).getDatabase().getForms(i));
            }

            new Thread(new Runnable() {
                @Override
                public void run() {

                    ArrayList<Form> serverCopy = new ArrayList<>();
                    final FormsResponse formsResponse = mainActivity.getConnectionHelper().getAllForms();
                    if (formsResponse != null) {
                        if (formsResponse.isSuccess()) {
                            serverCopy.addAll(formsResponse.getData());
                        }
                    }

                    downloadMissingForms(localCopy, serverCopy);
                    performFormCustomerCheck();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceManager.getDefaultSharedPreferences(mainActivity)
                                    .edit()
                                    .putBoolean("_custCreateDone", true)
                                    .apply();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Runs on a worker thread. Server entries whose server id matches a local form's positive
     * server id are dropped; the rest are fetched one by one and inserted into the local database.
     */
    private void downloadMissingForms(ArrayList<Form> localCopy, ArrayList<Form> serverCopy) {
        // We only need to download forms that aren't in local database

        ArrayList<Integer> indexesToRemove = new ArrayList<>();

        // Find indexes in serverCopy of forms that we already have locally
        if (localCopy != null) {
            for (int i = 0; i < localCopy.size(); i++) {
                Form localForm = localCopy.get(i);

                if (localForm.getServerId() > 0) {

                    for (int j = 0; j < serverCopy.size(); j++) {

                        if (serverCopy.get(j).getServerId() == localForm.getServerId()) {
                            indexesToRemove.add(j);
                            break;
                        }
                    }
                }
            }
        }

        // Sort indexes from highest to lowest so that removing one doesn't shift the others
        Collections.sort(indexesToRemove, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                int dir = o1.compareTo(o2);
                if (dir == -1) // Swap one to highest
                    dir = 1;
                else if (dir == 1) // Swap one to lowest
                    dir = -1;

                return dir;
            }
        });

        for (int i = 0; i < indexesToRemove.size(); i++) {
            int indexToRemove = indexesToRemove.get(i);
            // Skips any index that no longer fits after earlier removals.
            if (indexToRemove >= serverCopy.size()) {
                Log.e("VIEW CUSTOMER FORMS", "index is too high");
            } else {
                serverCopy.remove(indexToRemove);
            }
        }

        // Download the final forms we don't have
        for (int i = 0; i < serverCopy.size() && isAdded(); i++) {
            final FormResponse formResponse = mainActivity
                    .getConnectionHelper()
                    .getForm(serverCopy.get(i).getServerId());
            if (formResponse != null) {
                if (formResponse.isSuccess()) {

                    // Adds form to local database
                    mainActivity.getDatabase().handleFormServerInsert(formResponse.getData());
                }
            }
        }
    }

    /**
     * Runs on a worker thread. A form whose customer id is missing from the server's customer
     * GUIDs is passed with that id; forms from the string overload of getForms are passed with an
     * empty id. If the customer fetch fails, the GUID list is empty, so every form with a customer
     * id is passed on.
     */
    private void performFormCustomerCheck() {
        ArrayList<Form> pendingForms = mainActivity.getDatabase().getForms("");
        ArrayList<Form> existingForms = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            existingForms.addAll(mainActivity.getDatabase().getForms(i));
        }
        ArrayList<Customer> customers = new ArrayList<>();
        CustomerResponse customersResponse = mainActivity.getConnectionHelper().getCustomers();
        if (customersResponse != null) {
            if (customersResponse.isSuccess()) {
                customers.addAll(customersResponse.getData());
            }
        }

        ArrayList<String> guids = new ArrayList<>();
        for (Customer customer : customers) {
            guids.add(customer.getGuid());
        }

        for (Form form : existingForms) {
            if (form.getCustomerId() != null && !form.getCustomerId().isEmpty()) {
                if (!guids.contains(form.getCustomerId())) {
                    createNewCustomer(form, form.getCustomerId());
                }
            }
        }

        for (Form form : pendingForms) {
            createNewCustomer(form, "");
        }
    }

    /**
     * The three field-key sets depend on the form type: GWAN forms use client_*, GIR forms use
     * site_details_*, and every other type uses cald_*. The name, first address line and telephone
     * decide whether a customer is matched, created or skipped.
     */
    private void createNewCustomer(Form form, String custId) {
        Database db = mainActivity.getDatabase();

        int type = form.getFormTypeId();
        String nameToken = "cald_name";
        String addr1Token = "cald_address1";
        String addr2Token = "cald_address2";
        String cityToken = "cald_city";
        String countyToken = "cald_county";
        String codeToken = "cald_postcode";
        String phoneToken = "cald_telephone";
        switch (type) {
            case Form.FORM_TYPE_GWAN:
                nameToken = "client_name";
                addr1Token = "client_address1";
                addr2Token = "client_address2";
                cityToken = "client_city";
                countyToken = "client_county";
                codeToken = "client_postcode";
                phoneToken = "client_telephone";
                break;
            case Form.FORM_TYPE_GIR:
                nameToken = "site_details_name";
                addr1Token = "site_details_address1";
                addr2Token = "site_details_address2";
                cityToken = "site_details_town";
                countyToken = "site_details_county";
                codeToken = "site_details_postcode";
                phoneToken = "site_details_telephone";
                break;
        }

        String clientName = db.getFormData(form.getId(), nameToken, "");
        String clientAddress1 = db.getFormData(form.getId(), addr1Token, "");
        String clientPhoneNumber = db.getFormData(form.getId(), phoneToken, "");
        ArrayList<Customer> customers = db.getCustomers();
        // Without a customer id, a new customer needs a name, first address line and telephone
        boolean isNewCustomer = custId.isEmpty() &&
                (clientName.isEmpty() || clientAddress1.isEmpty() || clientPhoneNumber.isEmpty()) ? false : true;

        for (Customer cust : customers) {

            // Without a customer id, match an existing customer by name, first address line and telephone
            if (custId.isEmpty()) {

                // The name and first address line are compared ignoring case, and the telephone
                // must match exactly. On a match, the form is linked to that customer both locally
                // and on the server.
                if (clientName.toLowerCase().equals(cust.getName().toLowerCase())) {
                    if (clientAddress1.toLowerCase().equals(cust.getAddress().get(0).toLowerCase())
                            && clientPhoneNumber.equals(cust.getTelephone())) {
                        form.setCustomerId(cust.getGuid());
                        db.updateForm(form);
                        mainActivity.getConnectionHelper().updateFormCustomerId(form.getServerId(),
                                form.getCustomerId());
                        isNewCustomer = false;
                        break;
                    }
                }
            } else {

                // With an id, only a local customer with the same GUID counts as existing.
                if (custId.equals(cust.getGuid())) {
                    isNewCustomer = false;
                    break;
                }
            }
        }

        if (isNewCustomer) {
            String clientAddress2 = db.getFormData(form.getId(), addr2Token, "");
            String clientCounty = db.getFormData(form.getId(), countyToken, "");
            String clientTown = db.getFormData(form.getId(), cityToken, "");
            String clientPostcode = db.getFormData(form.getId(), codeToken, "");

            Customer customer;
            String newId;
            // Without an id, the Customer constructor supplies the GUID. With an id, the given id
            // is reused, so the form keeps the customer id it already had.
            if (custId.isEmpty()) {
                customer = new Customer(clientName, clientAddress1, clientAddress2, clientTown,
                        clientCounty, clientPostcode,
                        clientPhoneNumber, "", "", "");
                newId = customer.getGuid();
            } else {
                customer = new Customer(custId, clientName, clientAddress1, clientAddress2, clientTown,
                        clientCounty, clientPostcode,
                        clientPhoneNumber, "", "");
                newId = custId;
            }

            // The customer is stored locally, the form is linked locally and on the server, and
            // then the customer itself is sent to the server.
            db.insertCustomer(customer);
            form.setCustomerId(newId);
            db.updateForm(form);
            mainActivity.getConnectionHelper().updateFormCustomerId(form.getServerId(),
                    form.getCustomerId());
            mainActivity.getConnectionHelper().submitCustomer(customer);
        }
    }

    /**
     * Saves the installer, breakdown, misc and apprentice flags only when both the response and
     * its data are present.
     */
    private void getUserProfileType() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final ProfileTypeUpdateResponse profileTypeUpdateResponse = ((MainActivity) getActivity())
                        .getConnectionHelper().getUserProfileType();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()) return;

                        if (profileTypeUpdateResponse != null && profileTypeUpdateResponse.getData() != null) {
                            AppUser.saveProfileTypes(getContext(), profileTypeUpdateResponse.getData().getIsInstaller(),
                                    profileTypeUpdateResponse.getData().getIsBreakdown(),
                                    profileTypeUpdateResponse.getData().getIsMisc(),
                                    profileTypeUpdateResponse.getData().getIsApprentice());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs only while "_appUser_accepted_terms" is 0, and at most every two hours per instance.
     * The time is recorded before the request, so a failed request also waits two hours. Once the
     * terms are accepted, the stored 1 stops all later checks.
     */
    private void checkAcceptedNewTerms() {
        if (sp.getInt("_appUser_accepted_terms", 0) == 0) {

            if (lastTermsCheck + (2 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                lastTermsCheck = System.currentTimeMillis();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final TermsResponse termsResponse = ((MainActivity) getActivity())
                                .getConnectionHelper().getHasAcceptedTerms();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (!isAdded()) return;

                                if (termsResponse != null && termsResponse.getData() != null) {
                                    if (termsResponse.getData().hasAccepted()) {
                                        sp.edit().putInt("_appUser_accepted_terms", 1).commit();
                                    } else {
                                        showTerms();
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Uses the activity's state-loss-allowing navigation, because it is reached from an
     * asynchronous callback that may run after state has been saved.
     */
    public void showTerms() {

        NewTermsFragment termsFrag = new NewTermsFragment();
        Bundle args = new Bundle();

        ((MainActivity) getActivity()).navigateAllowingStateLoss(termsFrag, MainFragment.BACKSTACK_TAG);
    }

    /**
     * Smooth-scrolls to the tab; the range check skips the move when the class is absent (-1).
     */
    public void gotoHorrorShow() {
        int position = this.getPositionOfFragment(HorrorShowFragment.class);
        if (position >= 0 && position < fragments.size()) {
            vpContent.setCurrentItem(position, true);
        }
    }

    public void gotoTalentShow() {
        int position = this.getPositionOfFragment(TalentShowFragment.class);
        if (position >= 0 && position < fragments.size()) {
            vpContent.setCurrentItem(position, true);
        }
    }

    /**
     * The competition tab exists only while "_competitionEnabled" is set, so this can be a no-op.
     */
    public void gotoCompetition() {
        int position = this.getPositionOfFragment(CompetitionFragment.class);
        if (position >= 0 && position < fragments.size()) {
            vpContent.setCurrentItem(position, true);
        }
    }

    /**
     * The live-lounge tab exists only while "_haveLiveLounge" is set, so this can be a no-op.
     */
    public void gotoLiveLounge() {
        int position = this.getPositionOfFragment(LiveLoungeFragment.class);
        if (position >= 0 && position < fragments.size()) {
            vpContent.setCurrentItem(position, true);
        }
    }

    // Get the news updates for announcement
    private void checkAnnouncements() {

        // This callback does not check isAdded, but showUpdateNewsDialog checks the activity and
        // its fragment manager itself. The dialog is shown 1250 ms after the response arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {

                final AnnouncementResponse announcementResponse = ((MainActivity) getActivity())
                        .getConnectionHelper()
                        .getAnnouncements(0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (announcementResponse != null &&
                                announcementResponse.isSuccess() &&
                                announcementResponse.getAnnouncement() != null) { // Check data to make sure we got something

                            // Launch update dialog with a slight delay
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateNewsDialog(announcementResponse.getAnnouncement().getHtml(),
                                            announcementResponse.getAnnouncement().getTitle(),
                                            announcementResponse.getAnnouncement().getId());
                                }
                            }, 1250);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * isAdded is checked on the worker thread before the request. The response has no effect on
     * the screen.
     */
    public void logAnnouncementSeen(final int announcementId) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (isAdded()) {
                    final BaseResponse baseResponse = ((MainActivity) getActivity())
                            .getConnectionHelper()
                            .logSeenAnnouncement(announcementId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (baseResponse != null) {
                                if (baseResponse.isSuccess()) {
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The title is optional, while the HTML is always put into the arguments. The dialog uses the
     * activity's fragment manager, and the announcement is logged as seen even if the dialog could
     * not be shown.
     */
    public void showUpdateNewsDialog(String html, String title, int announcementId) {

        Bundle args = new Bundle();
        args.putString("_argHTML", html);
        if (title != null)
            args.putString("_argTitle", title);

        UpdateNewDialog dialog = new UpdateNewDialog();
        dialog.setArguments(args);

        try {
            if (getActivity() != null) {
                FragmentManager frgMan = getActivity().getSupportFragmentManager();
                if (frgMan != null) {
                    if (!frgMan.isDestroyed()) {
                        dialog.show(frgMan, "_UPDATE_DIALOG_SHOW");
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        logAnnouncementSeen(announcementId);
    }

    private void checkUnansweredPosts() {

        // The dialog appears 500 ms after the response, only when the call succeeds, reports
        // exactly 1 for unanswered posts, and includes a post. Every other outcome is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {

                final KnowledgebaseUnansweredPostResponse unansweredPostResponse = ((MainActivity) getActivity())
                        .getConnectionHelper()
                        .getUnansweredPost();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (unansweredPostResponse != null) {
                            if (unansweredPostResponse.isSuccess()) {
                                if (unansweredPostResponse.getHasUnanswered() == 1) {

                                    if (unansweredPostResponse.getPost() != null) {
                                        // Launch unanswered post dialog with a slight delay
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showUnansweredPostDialog(unansweredPostResponse.getPost());
                                            }
                                        }, 500);
                                    } else {
                                        Log.e("_MainFragment", "Unanswered post details null");
                                    }
                                } else {
                                    Log.d("_MainFragment", "No unanswered posts");
                                }
                            } else {
                                Log.e("_MainFragment", "Response error: " + unansweredPostResponse.getError());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The post is passed as a parcelable under "_post". Choosing the post opens the details screen
     * with that parcelable, unlike the onResume path, which passes "_postId" and "_commentId".
     */
    public void showUnansweredPostDialog(KnowledgebasePost knowledgebasePost) {

        Bundle args = new Bundle();
        args.putParcelable("_post", knowledgebasePost);

        FaultFinderPromptDialog dialog = new FaultFinderPromptDialog();
        dialog.setArguments(args);
        dialog.setOnPostOptionSelectedListener(new FaultFinderPromptDialog.OnPostOptionSelectedListener() {
            @Override
            public void onCancelSelected() {

            }

            @Override
            public void onGoToPostSelected(KnowledgebasePost knowledgebasePost) {
                // Launch details fragment on given post
                Bundle args = new Bundle();
                args.putParcelable("_post", knowledgebasePost);
                KnowledgebaseDetailsFragment subFrag = new KnowledgebaseDetailsFragment();
                subFrag.setArguments(args);
                mainActivity.navigate(subFrag, MainFragment.BACKSTACK_TAG);
            }
        });

        FragmentManager fragmentManager = getChildFragmentManager();
        if (!fragmentManager.isDestroyed()) {
            dialog.show(fragmentManager, "_FAULT_FINDER_PROMPT_DIALOG_SHOW");
        }
    }

    @Override
    public String getInstabugName() {
        // The name is a fixed string, not taken from getClass, so renaming or moving the class
        // leaves it unchanged.
        return "biz.cyrivia.gasapp.fragment.MainFragment";
    }
}
