/*
 * Loads the help questions for one category on a background thread and shows them in a
 * RecyclerView as a subtitle row followed by a question row and a divider row for each question. A
 * toolbar search replaces that list with matching results, and closing the search loads the
 * category questions again. Every network call runs on a new worker thread and posts its result to
 * a main-looper Handler, so the shared items list and the views change only on the UI thread, each
 * change followed by notifyDataSetChanged. Tapping a question row opens a HelpQuestionFragment,
 * and tapping a non-search category row opens another instance of this fragment for that category.
 */
package biz.cyrivia.gasapp.fragment.settings.helpSection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Tooltip;
import biz.cyrivia.gasapp.data.help.HelpCategory;
import biz.cyrivia.gasapp.data.help.HelpCategoryQuestion;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.helper.TooltipHelper;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.help.HelpCategoryQuestionResponse;
import biz.cyrivia.gasapp.json.help.HelpCategoryResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.ListItem;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class HelpCategoryQuestionsFragment extends Fragment implements InstabugSpannableFragment
{
    /**
     * View type codes: each ListItem subclass below returns one of these from getItemType, and
     * onCreateViewHolder and onBindViewHolder branch on the same values, so the five must stay
     * distinct.
     */
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_DIVIDER = 2;
    public static final int TYPE_SUBTITLE = 3;
    public static final int TYPE_SPACER = 4;
    public static final int TYPE_CATEGORY = 5;

    private RecyclerView rvItems;
    private FrameLayout flLoading;
    /**
     * Backing list for the adapter, read by position in every adapter callback; it is rebuilt only
     * in setupView and setupSearchView, both run from handler posts, and each rebuild ends with
     * notifyDataSetChanged so the item count and the rows agree.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private QuestionsAdapter adapter;
    /**
     * Last submitted search query, or null once the search view is closed; the delayed runnable in
     * getSearchTerm reads this field when it fires, not when it is scheduled.
     */
    private String searchTerm;
    private EditText etSearch;
    /**
     * Bound to the main looper: worker threads post their results through it so that views and
     * items are touched only on the UI thread.
     */
    private Handler handler;
    private LinearLayoutManager layoutManager;
    /**
     * Argument key for the category to load; the non-search category rows use the same key when
     * they open a nested instance of this fragment.
     */
    public static String ARG_CATEGORY_ID = "_argCategoryId";
    public static String BACKSTACK_TAG = "HelpCategoryQuestionFragment";
    /**
     * Stays 0 when no arguments were supplied, and getQuestions then sends that 0 as the category
     * id.
     */
    private int categoryId;
    private TextView tvCancel;
    private Toolbar tbToolbar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View parentView = inflater.inflate(R.layout.fragment_help_list, container, false);

        rvItems = parentView.findViewById(R.id.rvItems);
        flLoading = parentView.findViewById(R.id.flLoading);
        etSearch = parentView.findViewById(R.id.etSearch);
        tvCancel = parentView.findViewById(R.id.tv_cancel_search);

        tbToolbar = parentView.findViewById(R.id.tbToolbar);
        // The navigation icon hands off to the host activity's back handling; the cast needs the
        // host to be MainActivity.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        setupToolbar(tbToolbar);

        // Created before getQuestions runs below, because the worker thread that call starts posts
        // its result through this handler.
        handler = new Handler(Looper.getMainLooper());

        if (getArguments() != null) {
            categoryId = getArguments().getInt(ARG_CATEGORY_ID);
        }

        adapter = new QuestionsAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // The fetch starts every time the view is created, so the list is loaded again when the
        // fragment comes back from the back stack.
        getQuestions();

        return parentView;
    }

    /**
     * Follows the same pattern as getQuestions: show the spinner, make the blocking call on a
     * worker thread, then handle the result on the handler; with no network nothing happens. The
     * call always passes type 1 and a fixed subject line along with the given email and message.
     */
    private void sendFeedback(final String email, final String message)
    {
        if (ConnectionHelper.isNetworkAvailable(requireContext())) {
            flLoading.setVisibility(View.VISIBLE);
            final ConnectionHelper connectionHelper = ((MainActivity) getActivity()).getConnectionHelper();

            Thread thread = new Thread(new Runnable()
            {
                @Override public void run()
                {
                    final BasicResponse response = connectionHelper.sendFeedback(1, "[FEEDBACK] Bug Report", email, message);
                    handler.post(new Runnable() {
                        @Override public void run()
                        {
                            // The fragment may have been detached while the request ran; without
                            // this check requireContext and getChildFragmentManager would throw.
                            if (!isAdded()) return;
                            String errorMessage = null;

                            if (response != null) {
                                if (response.isSuccess()) {
                                    new ExplodingAlertDialog.Builder(requireContext())
                                            .setTitle("Success")
                                            .setMessage("Thanks, we have received your feedback")
                                            .build()
                                            .show(getChildFragmentManager(), "SUCCESS_DIALOG");
                                } else {
                                    errorMessage = response.getError();
                                }
                            } else {
                                errorMessage = "An Unknown error has occurred";
                            }

                            // Both failure branches only set errorMessage, so at most one error
                            // dialog is shown, and the success branch leaves it null.
                            if (errorMessage != null) {
                                showError(errorMessage);
                            }

                            // Reached on success and on failure alike, so the spinner is always
                            // hidden once a response has been handled.
                            flLoading.setVisibility(View.GONE);
                        }
                    });
                }
            });
            thread.start();
        }
    }

    private void setupToolbar(Toolbar tbToolbar)
    {
        // The listener returns true for every menu item, so it consumes all clicks, but only the
        // info item does anything.
        tbToolbar.inflateMenu(R.menu.menu_i_basic_search);
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override public boolean onMenuItemClick(MenuItem item)
            {
                if (item.getItemId() == R.id.menu_item_info)
                {
                    showToolTips();
                }

                return true;
            }
        });

        // The search field is the action view of the search menu item; if the menu gives no
        // SearchView, the search and close listeners are simply not set.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(tbToolbar.getMenu().findItem(R.id.action_search));
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.support_search_questions));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
            {
                // The search starts only on submit: the query is stored and a delayed search is
                // scheduled. Returning false leaves the SearchView's default submit handling in
                // place.
                @Override public boolean onQueryTextSubmit(String query)
                {
                    searchTerm = query;
                    getSearchTerm();
                    return false;
                }

                // Typing alone starts no search.
                @Override public boolean onQueryTextChange(String newText)
                {
                    return false;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener()
            {
                @Override
                public boolean onClose()
                {
                    // Clearing the term makes any delayed search that is still pending find null
                    // and skip its request; the category questions are then loaded again.
                    searchTerm = null;
                    getQuestions();
                    return false;
                }
            });
        }
    }

    private void showToolTips()
    {
        // The tooltip is anchored to the search item: its x is the item's window x minus 15, and
        // its y is fixed at 12.
        int[] locations = new int[2];
        tbToolbar.findViewById(R.id.action_search).getLocationInWindow(locations);

        ArrayList<Tooltip> tooltips = new ArrayList<>();
        tooltips.add(new Tooltip(
                tbToolbar.findViewById(R.id.action_search),
                locations[0] - 15,
                12,
                "Tap here and type your question here to get answers to the most frequent FAQs.",
                "right",
                "top"));

        TooltipHelper tooltipHelper = new TooltipHelper(requireContext(), tooltips);
        tooltipHelper.show();
    }

    /**
     * Rebuilds the list as one subtitle, then a question row and a divider row for each question,
     * so n questions give 2n+1 rows; for example, 3 questions give 7 rows. getQuestions calls this
     * only with a non-empty array.
     */
    private void setupView(HelpCategoryQuestion[] questions)
    {
        items.clear();
        items.add(new SubtitleItem(getString(R.string.help_questions_subtitle)));
        for (HelpCategoryQuestion question: questions) {
            items.add(new QuestionItem(question));
            items.add(new DividerItem());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same row layout, but each result becomes a category row flagged as a search result,
     * so a tap opens the question view. An empty array gives a single "no matches" subtitle row;
     * for example, 2 results give 5 rows and 0 results give 1.
     */
    private void setupSearchView(HelpCategory[] helpCategories)
    {
        items.clear();

        if (helpCategories.length > 0) {
            items.add(new SubtitleItem(getString(R.string.help_options_subtitle)));

            for (HelpCategory category : helpCategories) {
                items.add(new CategoryItem(category, true));
                items.add(new DividerItem());
            }
        } else {
            items.add(new SubtitleItem(getString(R.string.help_no_matches_found)));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Uses getActivity as the dialog context; every caller runs it after the isAdded check.
     */
    private void showError(String error)
    {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .build()
                .show(getChildFragmentManager(), "_ALERT_DIALOG");
    }

    /**
     * Waits 700 ms, then reads the current searchTerm field. If the search was closed in the
     * meantime, nothing is sent; if another query was submitted, each pending runnable searches
     * the latest term. No earlier runnable is cancelled.
     */
    private void getSearchTerm() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchTerm != null && searchTerm.length() > 0) {
                    searchQuestions(searchTerm);
                }
            }
        }, 700);
    }

    /**
     * With no network this silently does nothing and leaves the current list in place. A
     * successful response with an empty array is treated as an error, so setupView never gets an
     * empty array.
     */
    private void getQuestions()
    {
        if (ConnectionHelper.isNetworkAvailable(getContext())) {
            flLoading.setVisibility(View.VISIBLE);
            final ConnectionHelper connectionHelper = ((MainActivity) getActivity()).getConnectionHelper();

            Thread thread = new Thread(new Runnable()
            {
                @Override public void run()
                {
                    // Blocking network call on the worker thread; it uses the categoryId read from
                    // the arguments in onCreateView.
                    final HelpCategoryQuestionResponse response = connectionHelper.getHelpCategoryQuestions(categoryId);

                    handler.post(new Runnable()
                    {
                        @Override public void run()
                        {
                            if (!isAdded()) return;
                            if (response != null) {
                                if (response.isSuccess()) {
                                    if (response.getData().length > 0) {
                                        // everything is good!
                                        setupView(response.getData());
                                    } else {
                                        showError("Could not retrieve category questions from network");
                                    }
                                } else {
                                    showError(response.getError());
                                }
                            } else {
                                showError("No response");
                            }

                            flLoading.setVisibility(View.GONE);
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * The parameter shadows the field, so the worker searches the value passed in. Unlike
     * getQuestions, this shows a dialog when offline, and a successful empty result is left to
     * setupSearchView's "no matches" row.
     */
    private void searchQuestions(final String searchTerm)
    {
        if (ConnectionHelper.isNetworkAvailable(getContext())) {
            flLoading.setVisibility(View.VISIBLE);
            final ConnectionHelper connectionHelper = ((MainActivity) getActivity()).getConnectionHelper();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final HelpCategoryResponse response = connectionHelper.searchHelp(searchTerm);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            String errorMessage = null;

                            if (response != null) {
                                if (response.isSuccess()) {
                                    setupSearchView(response.getData());
                                } else {
                                    errorMessage = response.getError();
                                }
                            } else {
                                errorMessage = "An Unknown error has occurred";
                            }

                            if (errorMessage != null) {
                                showError(errorMessage);
                            }

                            flLoading.setVisibility(View.GONE);
                        }
                    });
                }
            });
            thread.start();
        }
        else {
            // A plain AlertDialog built from getContext is used here, not the ExplodingAlertDialog
            // used for the other errors; its OK button only dismisses it.
            new AlertDialog.Builder(getContext())
                    .setTitle("No Network Connection!")
                    .setMessage("Please check your network settings and try again.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Adapter Stuff
     */

    private class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Maps each view type to a layout and a holder. Question and category rows share the same
         * row layout and its tv_title text view, and any unknown type returns null.
         */
        @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            if (viewType == TYPE_QUESTION) {
                View questionView = getLayoutInflater().inflate(R.layout.listitem_learning_category_item, parent, false);
                return new QuestionViewHolder(questionView);
            } else if (viewType == TYPE_DIVIDER) {
                View dividerView = getLayoutInflater().inflate(R.layout.listitem_divider, parent, false);
                return new DividerViewHolder(dividerView);
            } else if (viewType == TYPE_SUBTITLE) {
                View subtitleView = getLayoutInflater().inflate(R.layout.listitem_team_subheading, parent, false);
                return new SubtitleViewHolder(subtitleView);
            } else if (viewType == TYPE_SPACER) {
                View spacerView = getLayoutInflater().inflate(R.layout.listitem_spacer, parent, false);
                return new SpacerViewHolder(spacerView);
            } else if (viewType == TYPE_CATEGORY) {
                View categoryView = getLayoutInflater().inflate(R.layout.listitem_learning_category_item, parent, false);
                return new CategoryViewHolder(categoryView);
            } else {
                return null;
            }
        }

        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
        {
            // The holder's type comes from getItemViewType, which reads the same items list, so
            // the casts below match the item stored at this position.
            int type = holder.getItemViewType();
            if (type == TYPE_QUESTION) {
                QuestionItem questionItem = (QuestionItem) items.get(position);
                QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;
                questionViewHolder.tvTitle.setText(questionItem.question.getTitle());

                final HelpCategoryQuestion question = questionItem.getQuestion();
                // The listener is set again on every bind because holders are recycled; it
                // captures the question bound at this position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        Bundle args = new Bundle();
                        // The question id and title go in under literal keys, the same two keys
                        // the search-result branch below uses.
                        args.putInt("_argQuestionID", question.getId());
                        args.putString("_arg_questionTitle", question.getTitle());

                        HelpQuestionFragment helpQuestionFragment = new HelpQuestionFragment();
                        helpQuestionFragment.setArguments(args);

                        ((MainActivity) getActivity()).navigate(helpQuestionFragment, BACKSTACK_TAG);
                    }
                });
            } else if (type == TYPE_SUBTITLE) {
                SubtitleItem subtitleItem = (SubtitleItem) items.get(position);
                SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) holder;
                subtitleViewHolder.tvTitle.setText(subtitleItem.getTitle());
            } else if (type == TYPE_CATEGORY) {
                final CategoryItem categoryItem = (CategoryItem) items.get(position);
                CategoryViewHolder cvh = (CategoryViewHolder) holder;

                // A search result shows the category's title and opens the question view with the
                // category's id as the question id. A non-search category shows its name and opens
                // another instance of this fragment for that id. The text is set only when the
                // title or name is non-empty.
                if (categoryItem.isSearch()) {
                    if (categoryItem.getCategory().getTitle() != null && categoryItem.getCategory().getTitle().length() > 0) {
                        cvh.tvTitle.setText(categoryItem.getCategory().getTitle());
                    }

                    final int questionId = categoryItem.getCategory().getId();

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle args = new Bundle();
                            args.putInt("_argQuestionID", questionId);
                            args.putString("_arg_questionTitle", categoryItem.getCategory().getTitle());

                            HelpQuestionFragment helpQuestionFragment = new HelpQuestionFragment();
                            helpQuestionFragment.setArguments(args);

                            ((MainActivity) getActivity()).navigate(helpQuestionFragment, BACKSTACK_TAG);
                        }
                    });
                } else {
                    if (categoryItem.getCategory().getName() != null && categoryItem.getCategory().getName().length() > 0) {
                        cvh.tvTitle.setText(categoryItem.getCategory().getName());
                    }

                    // This local shadows the fragment's categoryId field; the value passed on is
                    // the id of the tapped row's category.
                    final int categoryId = categoryItem.getCategory().getId();

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle args = new Bundle();
                            args.putInt(HelpCategoryQuestionsFragment.ARG_CATEGORY_ID, categoryId);

                            HelpCategoryQuestionsFragment categoryFragment = new HelpCategoryQuestionsFragment();
                            categoryFragment.setArguments(args);

                            ((MainActivity) getActivity()).navigate(categoryFragment, BACKSTACK_TAG);
                        }
                    });
                }
            }
        }

        @Override public int getItemCount()
        {
            return items.size();
        }

        @Override public int getItemViewType(int position)
        {
            // The type comes from the list item itself, so the adapter keeps no separate type
            // table; the value from super is discarded.
            super.getItemViewType(position);

            ListItem item = items.get(position);
            return item.getItemType();
        }
    }

    /**
     * Divider
     */

    public static class DividerItem extends ListItem
    {
        /**
         * Carries no data: a divider row only needs its type, and binding does nothing for it.
         */
        @Override public int getItemType()
        {
            return TYPE_DIVIDER;
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder
    {
        public DividerViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }
    }

    /**
     * SUBTITLE
     */

    public static class SubtitleItem extends ListItem
    {
        /**
         * Text for a section heading, set in onBindViewHolder into the subtitle layout's tvTitle.
         */
        private String title;

        public SubtitleItem(String title)
        {
            this.title = title;
        }

        public String getTitle()
        {
            return this.title;
        }

        @Override public int getItemType()
        {
            return TYPE_SUBTITLE;
        }
    }

    public class SubtitleViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvTitle;

        public SubtitleViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // The subtitle layout names its text view tvTitle, while the question and category
            // rows use tv_title.
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * SPACER
     */

    public class SpacerItem extends ListItem
    {
        /**
         * TYPE_SPACER inflates listitem_spacer in onCreateViewHolder, and onBindViewHolder binds
         * nothing for it.
         */
        @Override public int getItemType()
        {
            return TYPE_SPACER;
        }
    }

    public class SpacerViewHolder extends RecyclerView.ViewHolder
    {
        public SpacerViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }
    }

    /**
     * QUESTION
     */

    public static class QuestionItem extends ListItem
    {
        /**
         * The question whose title is shown in the row and whose id and title are passed on when
         * the row is tapped.
         */
        private HelpCategoryQuestion question;

        public QuestionItem(HelpCategoryQuestion question)
        {
            this.question = question;
        }

        public HelpCategoryQuestion getQuestion()
        {
            return question;
        }

        @Override public int getItemType()
        {
            return TYPE_QUESTION;
        }
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvTitle;

        public QuestionViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * CATEGORY
     */

    public static class CategoryItem extends ListItem
    {
        private HelpCategory category;
        /**
         * Decides which branch onBindViewHolder takes: true shows the title and opens a question,
         * and false (the one-argument constructor's default) shows the name and opens a category.
         */
        private boolean isSearch = false;

        public CategoryItem(HelpCategory category)
        {
            this.category = category;
        }

        public CategoryItem(HelpCategory category, boolean isSearch) {
            this.category = category;
            this.isSearch = isSearch;
        }

        public boolean isSearch() {
            return isSearch;
        }

        public HelpCategory getCategory()
        {
            return category;
        }

        @Override public int getItemType()
        {
            return TYPE_CATEGORY;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvTitle;

        public CategoryViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Instabug Method
     */

    @Override public String getInstabugName()
    {
        // Returns the fully qualified class name as the screen name reported through the Instabug
        // interface.
        return "biz.cyrivia.gasapp.fragment.settings.helpSection.HelpCategoryQuestionsFragment";
    }
}
