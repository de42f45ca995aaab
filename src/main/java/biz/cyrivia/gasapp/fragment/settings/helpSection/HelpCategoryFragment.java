/*
 * Shows a list of help categories loaded from the network and lets the user search help questions
 * from the toolbar. The results of a search replace that list until the search view is closed.
 * onCreateView wires the views and starts the first category load. Each network call runs on a new
 * worker thread and posts its result to a main-looper handler. There, setupView rebuilds the
 * shared items list and refreshes CategoriesAdapter, which maps each row's item type to a view
 * holder. Tapping a row opens either a question screen or a category's question list. A bot button
 * is shown only when the app config has a support id.
 */
package biz.cyrivia.gasapp.fragment.settings.helpSection;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Tooltip;
import biz.cyrivia.gasapp.data.config.AppConfig;
import biz.cyrivia.gasapp.data.help.HelpCategory;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotFragment;
import biz.cyrivia.gasapp.helper.TooltipHelper;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.help.HelpCategoryResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.widget.CircularDrawable;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class HelpCategoryFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Tag passed to MainActivity.navigate for every fragment opened from this screen.
     */
    public static String BACKSTACK_TAG = "_reportIssueCategoryFragment";
    /**
     * Rows backing the adapter, read by position in every adapter callback; only setupView
     * replaces them, and it runs on the main thread.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Row type codes, returned by each item's getItemType and used directly as RecyclerView view
     * types, so each value must stay distinct for onCreateViewHolder to pick the right layout.
     */
    private final static int TYPE_CATEGORY = 1;
    private final static int TYPE_DIVIDER = 2;
    private final static int TYPE_SUBTITLE = 3;
    private final static int TYPE_SPACER = 4;
    private final static int TYPE_EMPTY_MESSAGE = 5;

    private RecyclerView rvItems;
    private CategoriesAdapter adapter;
    /**
     * Bound to the main looper; worker threads post results through it, and it also runs the
     * delayed search and the bot message timeout.
     */
    private Handler handler;
    private FrameLayout flLoading;
    private LinearLayout llBoilerBot;
    private AppCompatImageView ivBoilerBot;
    private AppCompatTextView tvBoilerBotMessage;

    private LinearLayoutManager layoutManager;

    private Toolbar tbToolbar;
    /**
     * Query last submitted in the search view; set on submit, cleared on close, and read later by
     * the delayed runnable in getSearchTerm.
     */
    private String searchTerm;

    public HelpCategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_help_list,
                container, false);

        rvItems = rootView.findViewById(R.id.rvItems);
        flLoading = rootView.findViewById(R.id.flLoading);
        llBoilerBot = rootView.findViewById(R.id.llBoilerBot);
        ivBoilerBot = rootView.findViewById(R.id.ivBoilerBot);
        tvBoilerBotMessage = rootView.findViewById(R.id.tvBoilerBotMessage);

        // Must exist before getCategoriesList is called below, because that call's worker thread
        // posts its result through this handler.
        handler = new Handler(Looper.getMainLooper());

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // Adds the search and info menu items and their listeners to the toolbar that was just
        // looked up.
        setupToolbar(tbToolbar);

        adapter = new CategoriesAdapter();
        layoutManager = new LinearLayoutManager(getContext());

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // Wraps the bot image in a CircularDrawable before showing it.
        ivBoilerBot.setImageDrawable(new CircularDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.im_boiler_bot_no_flame), "crop"));

        llBoilerBot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same check as handleBoilerBotVisibility, so a tap only navigates when
                // the button would be visible.
                AppConfig config = AppConfig.Companion.getConfig();
                if (config != null && config.getBb_support_cid() != null) {
                    BoilerBotFragment frag = BoilerBotFragment.Companion.newInstance(config.getBb_support_cid());
                    ((MainActivity) getActivity()).navigate(frag, BACKSTACK_TAG);
                }
            }
        });

        // Starts the first load; with no network it returns at once, leaving the list empty and
        // the spinner hidden.
        getCategoriesList();

        return rootView;
    }

    /**
     * Rebuilds items as one subtitle row, then each category followed by a divider, or the
     * subtitle plus a single message row when categories is null or empty; for example, 3
     * categories give 1 + 3 × 2 = 7 rows. isFilter picks the search subtitle and message and marks
     * rows as search results. It returns early when the fragment is detached, since getString
     * needs an attached context.
     */
    private void setupView(HelpCategory[] categories, boolean isFilter) {
        if (!isAdded()) return;

        items.clear();

        String optionsSubtitle = getString(R.string.help_options_subtitle);
        String categoriesSubtitle = getString(R.string.help_category_subtitle);
        String subTitle = isFilter ? optionsSubtitle : categoriesSubtitle;

        items.add(new SubtitleItem(subTitle));

        if (categories != null && categories.length > 0) {
            for (HelpCategory category : categories) {
                // The isFilter flag makes onBindViewHolder read title and id as a question instead
                // of a category name.
                items.add(new CategoryItem(category, isFilter));
                items.add(new DividerItem());
            }
        } else {
            String emptyListMessage = getString(R.string.generic_list_empty);
            String noMatchesMessage = getString(R.string.help_no_matches_found);

            String message = isFilter ? noMatchesMessage : emptyListMessage;
            items.add(new EmptyMessageItem(message));
        }

        // Runs on every rebuild, so the bot message zoom-in and its timeout start again after each
        // load or search.
        handleBoilerBotVisibility();
        // A full refresh is used because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    private void setupToolbar(Toolbar toolbar) {

        toolbar.inflateMenu(R.menu.menu_i_basic_search);
        // The listener returns true for every menu item, so each click is reported as handled;
        // only the info item triggers an action.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_item_info) {
                    showToolTips();
                }

                return true;
            }
        });

        // The action view can be null, in which case search is never wired and only the info item
        // works.
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));

        if (search != null) {
            search.setQueryHint(getString(R.string.support_search_questions));
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Only a submitted query triggers a search; text changes are ignored because
                    // onQueryTextChange does nothing.
                    searchTerm = query;
                    getSearchTerm();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

            search.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Clearing the term also cancels a search still waiting in getSearchTerm,
                    // because that runnable re-reads the field and skips a null value.
                    searchTerm = null;
                    getCategoriesList();

                    return false;
                }
            });
        }
    }

    /**
     * Errors are shown in a dialog on the child fragment manager and dropped if the fragment is no
     * longer attached.
     */
    private void showError(String error) {
        if (!isAdded()) return;
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .build()
                .show(getChildFragmentManager(), "_ALERT_DIALOG");
    }

    private void showToolTips() {

        // Holds the window coordinates of the search button; its x value minus 15 is passed to the
        // Tooltip as a horizontal position.
        int[] location = new int[2];
        View searchButton = tbToolbar.findViewById(R.id.action_search);
        searchButton.getLocationInWindow(location);

        ArrayList<Tooltip> tips = new ArrayList<>();

        tips.add(new Tooltip(tbToolbar.findViewById(R.id.action_search), (location[0] - 15), 12, "Tap here and type your question here to get answers to the most frequent FAQs.", "right", "top"));

        TooltipHelper helper = new TooltipHelper(requireContext(), tips);
        helper.show();
    }

    /**
     * Shows the bot container only when the config and its support id are both non-null. When
     * shown, the message zooms in, and 6000 ms later it zooms out and is set to GONE once that
     * animation ends.
     */
    private void handleBoilerBotVisibility() {
        AppConfig config = AppConfig.Companion.getConfig();
        boolean isVisible = (config != null && config.getBb_support_cid() != null);

        if (isVisible) {
            Animation animZoomIn = AnimationUtils.loadAnimation(requireContext(), R.anim.boiler_bot_zoom_in);
            tvBoilerBotMessage.startAnimation(animZoomIn);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed runnable can fire after the user has left this screen, so it
                    // stops when the fragment is detached, before requireContext could throw.
                    if (!isAdded()) return;

                    Animation animZoomOut = AnimationUtils.loadAnimation(requireContext(), R.anim.boiler_bot_zoom_out);
                    animZoomOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tvBoilerBotMessage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    tvBoilerBotMessage.startAnimation(animZoomOut);

                }
            }, 6000);
        }

        // Container visibility is applied on every call, whether or not the animation ran.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        llBoilerBot.setVisibility(visibility);
    }

    /**
     * Debounces a submitted search by 700 ms. The runnable reads searchTerm at run time rather
     * than the submitted value, so a close or a newer submit in that window changes or cancels
     * what is searched. Null or empty terms are skipped.
     */
    private void getSearchTerm() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchTerm != null && searchTerm.length() > 0) { // only get questions if search term contains more than zero characters
                    searchQuestions(searchTerm);
                }
            }
        }, 700);  // delay of 700 milliseconds
    }

    /**
     * Loads the full category list. It returns silently when there is no network, while
     * searchQuestions shows a dialog in that case. Otherwise the spinner is shown, the fetch runs
     * on a new thread, and the result is handled on the main thread.
     */
    private void getCategoriesList() {

        Context context = getContext();
        if (!ConnectionHelper.isNetworkAvailable(context)) {
            return;
        }

        // Display the loading spinner
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking request runs on the worker thread; getActivity is read here, off
                // the main thread.
                final HelpCategoryResponse response = ((MainActivity) getActivity()).getConnectionHelper().getHelpCategories();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String error = null;

                        if (response != null) {
                            if (response.isSuccess()) {
                                // A successful but empty result is treated as an error, so the
                                // previous rows stay in place; a search with no results instead
                                // shows the no-matches row.
                                if (response.getData().length > 0) {
                                    setupView(response.getData(), false);
                                } else {
                                    error = "No Categories found";
                                }
                            } else {
                                error = response.getError();
                            }
                        } else {
                            error = "An Unknown error has occurred";
                        }

                        if (error != null) {
                            showError(error);
                        }

                        // The spinner is hidden in every branch, success or error.
                        flLoading.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Searches help questions by keyword. Without network it shows an OK-only dialog and stops.
     * Otherwise it follows the same thread-then-post pattern as getCategoriesList, but any
     * successful result, including an empty or null array, goes to setupView in filter mode.
     */
    private void searchQuestions(final String keyword) {

        Context context = getContext();
        if (!ConnectionHelper.isNetworkAvailable(context)) {
            new AlertDialog.Builder(context)
                    .setTitle("No Network Connection!")
                    .setMessage("Please check your network settings and try again.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }

        // Display the loading spinner
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {

                final HelpCategoryResponse response = ((MainActivity) getActivity()).getConnectionHelper().searchHelp(keyword);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String error = null;

                        if (response != null) {
                            if (response.isSuccess()) {
                                // Filter mode gives each match a search-marked CategoryItem, so a
                                // tap opens the question directly.
                                setupView(response.getData(), true);
                            } else {
                                error = response.getError();
                            }
                        } else {
                            error = "An Unknown error has occurred";
                        }

                        if (error != null) {
                            showError(error);
                        }

                        flLoading.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the given email and message as feedback, using type 1 and a fixed subject. It returns
     * silently without network. It shows a success dialog or routes the error text to showError,
     * and hides the spinner either way.
     */
    private void sendFeedback(final String email, final String message) {

        if (!ConnectionHelper.isNetworkAvailable(requireContext())) return;

        // Display the loading spinner
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {

                final BasicResponse response = ((MainActivity) getActivity())
                        .getConnectionHelper()
                        .sendFeedback(1, "[FEEDBACK] Bug Report", email, message);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String error = null;

                        if (response != null) {
                            if (response.isSuccess()) {

                                new ExplodingAlertDialog.Builder(requireContext())
                                        .setTitle("Success")
                                        .setMessage("Thanks, we have received your feedback")
                                        .build()
                                        .show(getChildFragmentManager(), "SUCCESS_DIALOG");


                            } else {
                                error = response.getError();
                            }
                        } else {
                            error = "An Unknown error has occurred";
                        }

                        if (error != null) {
                            showError(error);
                        }

                        flLoading.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    @Override
    public String getInstabugName() {
        // The fully qualified class name is returned as a string literal for Instabug's fragment
        // tracking.
        return "biz.cyrivia.gasapp.fragment.settings.helpSection.HelpCategoryFragment";
    }

    /**
     * Row wrapping one HelpCategory. isSearch decides whether the adapter reads it as a question
     * (title) or as a category (name). The one-argument constructor leaves isSearch false.
     */
    public static class CategoryItem extends ListItem {

        private HelpCategory category;
        private boolean isSearch = false;

        public CategoryItem(HelpCategory category) {
            this.category = category;
        }

        public CategoryItem(HelpCategory category, boolean isSearch) {
            this.category = category;
            this.isSearch = isSearch;
        }

        public boolean isSearch() {
            return isSearch;
        }
        public HelpCategory getCategory() {
            return category;
        }

        @Override
        public int getItemType() {
            return TYPE_CATEGORY;
        }
    }

    /**
     * Row with no data; it binds to the divider layout placed after each category.
     */
    public static class DividerItem extends ListItem {

        @Override
        public int getItemType() {
            return TYPE_DIVIDER;
        }
    }

    /**
     * Heading row whose text setupView picks from the filter flag.
     */
    public static class SubtitleItem extends ListItem {
        private String title;

        public SubtitleItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            return TYPE_SUBTITLE;
        }
    }

    /**
     * Row type with its own layout and holder in the adapter; it carries no data, so nothing is
     * bound for it.
     */
    public class SpacerItem extends ListItem {

        @Override
        public int getItemType() {
            return TYPE_SPACER;
        }
    }

    /**
     * Single row shown in place of categories when the list or search result is empty.
     */
    public class EmptyMessageItem extends ListItem {

        private final String label;

        public EmptyMessageItem(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public int getItemType() {
            return TYPE_EMPTY_MESSAGE;
        }
    }

    /**
     * Holds the title view of a category or question row; the adapter sets its text and click
     * listener.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public CategoryViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Holds the heading text view for SubtitleItem rows.
     */
    public class SubtitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public SubtitleViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    public class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the text view that shows the empty-list or no-matches message.
     */
    public class EmptyMessageViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView title;

        public EmptyMessageViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tv_text);
        }
    }

    /**
     * Reads rows straight from the fragment's items field, so any change to that list must be
     * followed by a notify call, as setupView does.
     */
    private class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each type code inflates its own layout and holder; only the five codes above are
            // handled.
            if (viewType == TYPE_CATEGORY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_learning_category_item, parent, false);
                return new CategoryViewHolder(view);

            } else if (viewType == TYPE_DIVIDER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_divider, parent, false);
                return new DividerViewHolder(view);

            } else if (viewType == TYPE_SUBTITLE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_team_subheading, parent, false);
                return new SubtitleViewHolder(view);

            } else if (viewType == TYPE_SPACER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_spacer, parent, false);
                return new SpacerViewHolder(view);

            } else if (viewType == TYPE_EMPTY_MESSAGE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_empty_item, parent, false);
                return new EmptyMessageViewHolder(view);

            } else {
                return null;
            }
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The item's type picks the bind branch; divider and spacer rows have nothing to bind.
            int viewType = items.get(position).getItemType();

            if (viewType == TYPE_CATEGORY) {
                final CategoryItem cItem = (CategoryItem) items.get(position);
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;

                // Search rows open HelpQuestionFragment with the question id and title as
                // arguments.
                if (cItem.isSearch()) {
                    // Text is written only when the title is non-empty.
                    if (cItem.getCategory().getTitle() != null && cItem.getCategory().getTitle().length() > 0) {
                        categoryHolder.tvTitle.setText(cItem.getCategory().getTitle());
                    }

                    // Copied into a final local so the click listener can capture it.
                    final int questionId = cItem.getCategory().getId();

                    categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putInt("_argQuestionID", questionId);
                            bundle.putString("_arg_questionTitle", cItem.getCategory().getTitle());

                            HelpQuestionFragment helpQuestionFragment = new HelpQuestionFragment();
                            helpQuestionFragment.setArguments(bundle);

                            ((MainActivity) getActivity()).navigate(helpQuestionFragment, BACKSTACK_TAG);


                        }
                    });

                } else {
                    // Category rows show the name and open HelpCategoryQuestionsFragment with the
                    // category id.
                    if (cItem.getCategory().getName() != null && cItem.getCategory().getName().length() > 0) {
                        categoryHolder.tvTitle.setText(cItem.getCategory().getName());
                    }

                    final int categoryId = cItem.getCategory().getId();

                    categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putInt(HelpCategoryQuestionsFragment.ARG_CATEGORY_ID, categoryId);

                            HelpCategoryQuestionsFragment categoryFragment = new HelpCategoryQuestionsFragment();
                            categoryFragment.setArguments(bundle);
                            ((MainActivity) getActivity()).navigate(categoryFragment, BACKSTACK_TAG);

                        }
                    });
                }
            } else if (viewType == TYPE_SUBTITLE) {
                SubtitleItem item = (SubtitleItem) items.get(position);
                SubtitleViewHolder itemHolder = (SubtitleViewHolder) holder;
                itemHolder.tvTitle.setText(item.getTitle());
            } else if (viewType == TYPE_EMPTY_MESSAGE) {
                EmptyMessageItem item = (EmptyMessageItem) items.get(position);
                EmptyMessageViewHolder itemHolder = (EmptyMessageViewHolder) holder;
                itemHolder.title.setText(item.getLabel());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);

            // The value comes from the row's getItemType, so it always matches one of the type
            // codes that onCreateViewHolder switches on.
            return items.get(position).getItemType();
        }
    }
}
