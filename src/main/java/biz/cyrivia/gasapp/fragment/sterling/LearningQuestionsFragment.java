/*
 * Runs a premium-only multiple-choice quiz that fetches learning questions from the server, stores
 * them, and lets the user answer and submit them. onResume picks between the quiz content and an
 * upsell panel. When the list is empty it loads a question set on a worker thread, saves it to the
 * app database, and rebuilds the items list from the database. The adapter binds each question as
 * radio buttons and records the choice on its QuestionItem. The submit button sends every choice
 * and, on success, flips isFinalised so the adapter rebinds with the correct answer and a verdict,
 * and the same button then fetches a fresh set.
 */
package biz.cyrivia.gasapp.fragment.sterling;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.sterling.LearningAnswer;
import biz.cyrivia.gasapp.data.sterling.LearningQuestion;
import biz.cyrivia.gasapp.data.sterling.SubmitAnswer;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.sterling.LearningQuestionsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * State shared across the fragment, its adapter and the worker callbacks: the items list, the
 * isFinalised flag, and a Handler that brings worker-thread results back to the UI thread.
 */
public class LearningQuestionsFragment extends BaseNavFragment {

    /**
     * View type returned by every QuestionItem and the only type the adapter inflates.
     */
    public static final int TYPE_QUESTION = 1;

    /**
     * Passed both to screen navigation and to the premium upgrade check.
     */
    public static final String BACKSTACK_TAG = "_learningQuestionsFragment";

    /**
     * Read directly by the adapter. Only updateUI refills it, from the database, so every refill
     * drops earlier selections.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private QuestionsAdapter adapter;
    private SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy");

    private FrameLayout flLoading;
    private RecyclerView rvItems;
    private Button btMarkAnswers;
    private Handler handler;
    private Group gContent;
    private Group gUpsell;
    /**
     * False while the user is answering and true after a successful submit. It decides how rows
     * bind and what the submit button does next.
     */
    private boolean isFinalised = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_learning_questions, container, false);

        // A no-argument Handler binds to the looper of the thread running onCreateView, the main
        // thread, so runnables posted from worker threads run on the UI thread.
        handler = new Handler();

        flLoading = layout.findViewById(R.id.flLoading);
        rvItems = layout.findViewById(R.id.rv_items);
        btMarkAnswers = layout.findViewById(R.id.bt_submit);
        gContent = layout.findViewById(R.id.gContent);
        gUpsell = layout.findViewById(R.id.gUpsell);

        Toolbar tbToolbar = layout.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        adapter = new QuestionsAdapter();
        rvItems.setAdapter(adapter);

        rvItems.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The dimension is truncated to whole pixels. The decoration splits it between the sides
        // and the row gaps.
        rvItems.addItemDecoration(new QuestionDecoration((int) getResources().getDimension(R.dimen.gasapp_listitem_outer_padding)));

        // Opens the categories screen only when the premium check returns true.
        layout.findViewById(R.id.bt_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), LearningQuestionsFragment.this, BACKSTACK_TAG)) {
                    ((MainActivity) requireActivity()).navigate(new LearningCategoriesFragment(), BACKSTACK_TAG);
                }
            }
        });

        btMarkAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The premium check gates both button modes: submitting answers and asking for
                // more questions.
                if (!PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), LearningQuestionsFragment.this, BACKSTACK_TAG)) {
                    return;
                }

                // Builds one SubmitAnswer per question in list order. The first unanswered
                // question aborts with an error, so a partial set is never sent.
                if (!isFinalised) {
                    ArrayList<SubmitAnswer> answers = new ArrayList<>();
                    for (ListItem item: items) {
                        if (item instanceof QuestionItem) {
                            QuestionItem questionItem = (QuestionItem) item;
                            if (questionItem.selectedAnswer != null) {
                                answers.add(new SubmitAnswer(questionItem.question.getId(), questionItem.selectedAnswer.getId()));
                            } else {
                                showError("Please answer all questions before submitting");
                                return;
                            }
                        }
                    }
                    submitQuestions(answers);
                } else {
                    // The flag is cleared before the fetch so that rows rebuilt by updateUI bind
                    // in answering mode.
                    btMarkAnswers.setText(R.string.learning_mark_answers);
                    isFinalised = false;
                    getRandomQuestions();
                }
            }
        });

        layout.findViewById(R.id.btnPremium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptForPremium();
            }
        });
        return layout;
    }

    /**
     * Only the call's own handling matters here; its boolean result is not used.
     */
    private void promptForPremium() {
        PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), LearningQuestionsFragment.this, BACKSTACK_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the questions or the upsell for the stored premium status; questions are fetched
        // while the list is empty.
        setupUI();
    }

    /**
     * With premium, the content group is shown, and an empty list is filled from the network or,
     * when offline, from the stored questions. Without premium, only the upsell group is shown. A
     * non-empty list is left alone, so returning to the screen keeps the current answers.
     */
    private void setupUI() {
        if (PremiumUpgradeUtil.checkPremium(((MainActivity) getActivity()))) {
            gContent.setVisibility(View.VISIBLE);
            gUpsell.setVisibility(View.GONE);

            if (items == null || items.isEmpty()) {
                if (ConnectionHelper.isNetworkAvailable(requireContext())) {
                    getRandomQuestions();
                } else {
                    updateUI();
                }
            }
        } else {
            gContent.setVisibility(View.GONE);
            gUpsell.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The overlay is shown before the request and hidden in every outcome. The network call runs
     * on a new thread, and all result handling runs in the posted runnable.
     */
    private void getRandomQuestions() {
        flLoading.setVisibility(View.VISIBLE);
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final LearningQuestionsResponse response = ((MainActivity) getActivity()).getConnectionHelper().getLearningRandomQuestions();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The default message stays when the response is null, or when it
                            // succeeds but has no data or the fragment is no longer added.
                            String error = "An unknown error has occurred";
                            if (response != null) {
                                if (response.isSuccess()) {
                                    // requireActivity throws when the fragment is detached, so the
                                    // save happens only while it is added. Otherwise the
                                    // unknown-error message remains.
                                    if (response.getData() != null && isAdded()) {
                                        ((MainActivity) requireActivity()).getDatabase().saveLearningQuestions(response.getData());
                                        error = null;
                                    }
                                } else {
                                    error = response.getError();
                                }
                            }

                            if (error != null) {
                                showError(error);
                            }

                            // The list is always rebuilt from the database, whether or not the
                            // request succeeded, so a failed fetch shows the last stored set.
                            updateUI();
                            flLoading.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
        } else {
            flLoading.setVisibility(View.GONE);
            showError("No network connection available");
            // As after a failed request, the stored questions are shown again, ready to answer.
            updateUI();
        }
    }

    /**
     * Skipped when detached, since requireActivity would throw. Each stored question gets its
     * answers attached from a per-question database lookup, then is wrapped in a new QuestionItem
     * with no selection.
     */
    private void updateUI() {
        if (!isAdded()) return;

        items.clear();
        for (LearningQuestion question: ((MainActivity) requireActivity()).getDatabase().getLearningQuestions()) {
            question.setAnswers(((MainActivity) requireActivity()).getDatabase().getAnswersForQuestion(question.getId()));
            items.add(new QuestionItem(question));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Dropped when the fragment is not added. The dialog is shown through the child fragment
     * manager under a fixed tag.
     */
    private void showError(String message) {
        if (isAdded())
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage(message)
                    .build().show(getChildFragmentManager(), "_ALERT_DIALOG");
    }

    /**
     * Follows the same thread-and-handler pattern as getRandomQuestions. The items list is not
     * touched, so the selections stay available for the result view.
     */
    private void submitQuestions(final ArrayList<SubmitAnswer> answers) {
        flLoading.setVisibility(View.VISIBLE);
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final BaseResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitLearningQuestionAnswers(answers);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String error = "An unknown error has occurred";
                            if (response != null) {
                                if (response.isSuccess()) {
                                    // The flag is set before notifyDataSetChanged so every row
                                    // rebinds in result mode, and the button now offers more
                                    // questions.
                                    isFinalised = true;
                                    btMarkAnswers.setText(R.string.learning_more_questions);
                                    adapter.notifyDataSetChanged();
                                    error = null;
                                } else {
                                    error = response.getError();
                                }
                            }

                            if (error != null) {
                                showError(error);
                            }

                            // Hidden on success, on failure and on a null response alike.
                            flLoading.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
        } else {
            flLoading.setVisibility(View.GONE);
            showError("No network connection available");
        }
    }

    @Override
    public String getPageTitle() {
        return "Learning with Sterling";
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.sterling.LearningQuestionsFragment";
    }

    /**
     * Binds rows straight from the fragment's items list. Each row's selection is kept on its
     * QuestionItem rather than on the recycled views.
     */
    private class QuestionsAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder ret = null;
            // Every QuestionItem reports TYPE_QUESTION, which is the only type inflated here.
            if (viewType == TYPE_QUESTION) {
                View view = getLayoutInflater().inflate(R.layout.listitem_learning_question_item, parent, false);
                ret = new QuestionViewHolder(view);
            }

            return ret;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = items.get(position).getItemType();
            if (type == TYPE_QUESTION) {
                final QuestionItem qItem = (QuestionItem) items.get(position);
                final QuestionViewHolder viewHolder = ((QuestionViewHolder) holder);
                // The title is shown as the category, a dash, then the question text.
                viewHolder.tvQuestionTitle.setText(qItem.question.getCategory() + " - " + qItem.question.getQuestion());

                if (qItem.question.getAnswers() != null) {
                    // -1 means no answer is flagged correct. Then no highlight case matches, and
                    // the verdict compares the selection's id with -1. If several answers are
                    // flagged correct, the last one wins.
                    int correctId = -1, correctLoc = -1;
                    for (int i = 0; i < qItem.question.getAnswers().size(); i++) {
                        LearningAnswer answer = qItem.question.getAnswers().get(i);
                        // Only the first three answers get a button label. A correct answer at
                        // index 3 or above would set correctLoc but match no highlight case.
                        switch (i) {
                            case 0:
                                viewHolder.rbAnswerA.setText(getString(R.string.question_a, answer.getAnswer()));
                                break;
                            case 1:
                                viewHolder.rbAnswerB.setText(getString(R.string.question_b, answer.getAnswer()));
                                break;
                            case 2:
                                viewHolder.rbAnswerC.setText(getString(R.string.question_c, answer.getAnswer()));
                                break;
                        }

                        // Example: answers with ids 4 and 5, where only 5 has isCorrect 1, give
                        // correctId 5 and correctLoc 1, so button B gets the correct-answer
                        // background.
                        if (answer.getIsCorrect() == 1) {
                            correctId = answer.getId();
                            correctLoc = i;
                        }
                    }
                    // A question with two answers has no option C.
                    viewHolder.rbAnswerC.setVisibility(qItem.question.getAnswers().size() > 2 ? View.VISIBLE : View.GONE);

                    // Result mode: shows the correct answer, the user's choice and a verdict, and
                    // locks the buttons.
                    if (isFinalised) {

                        // Listeners are removed first so the setChecked calls below cannot write
                        // into the QuestionItem this recycled holder was last bound to.
                        viewHolder.rbAnswerA.setOnCheckedChangeListener(null);
                        viewHolder.rbAnswerB.setOnCheckedChangeListener(null);
                        viewHolder.rbAnswerC.setOnCheckedChangeListener(null);

                        switch (correctLoc) {
                            case 0:
                                viewHolder.rbAnswerA.setBackgroundResource(R.drawable.bg_learning_question_correct_answer);
                                viewHolder.rbAnswerB.setBackgroundResource(R.drawable.bg_learning_question_answer_option);
                                viewHolder.rbAnswerC.setBackgroundResource(R.drawable.bg_learning_question_answer_option);
                                break;
                            case 1:
                                viewHolder.rbAnswerA.setBackgroundResource(R.drawable.bg_learning_question_answer_option);
                                viewHolder.rbAnswerB.setBackgroundResource(R.drawable.bg_learning_question_correct_answer);
                                viewHolder.rbAnswerC.setBackgroundResource(R.drawable.bg_learning_question_answer_option);
                                break;
                            case 2:
                                viewHolder.rbAnswerA.setBackgroundResource(R.drawable.bg_learning_question_answer_option);
                                viewHolder.rbAnswerB.setBackgroundResource(R.drawable.bg_learning_question_answer_option);
                                viewHolder.rbAnswerC.setBackgroundResource(R.drawable.bg_learning_question_correct_answer);
                                break;
                        }

                        // Checks the button whose answer id matches the stored selection. The
                        // radio group unchecks the others.
                        for (int i = 0; i < qItem.question.getAnswers().size(); i++) {
                            if (qItem.selectedAnswer != null) {
                                LearningAnswer answer = qItem.question.getAnswers().get(i);
                                if (answer != null) {
                                    if (qItem.selectedAnswer.getId() == answer.getId()) {
                                        switch (i) {
                                            case 0:
                                                viewHolder.rbAnswerA.setChecked(true);
                                                break;
                                            case 1:
                                                viewHolder.rbAnswerB.setChecked(true);
                                                break;
                                            case 2:
                                                viewHolder.rbAnswerC.setChecked(true);
                                                break;
                                        }
                                    }
                                }
                            }
                        }

                        // Disabled so the submitted choices cannot change while results are shown.
                        viewHolder.rbAnswerA.setEnabled(false);
                        viewHolder.rbAnswerB.setEnabled(false);
                        viewHolder.rbAnswerC.setEnabled(false);

                        viewHolder.tvAnswer.setVisibility(View.VISIBLE);
                        // The verdict compares ids. A missing selection also counts as wrong.
                        if (qItem.selectedAnswer != null && qItem.selectedAnswer.getId() == correctId) {
                            viewHolder.tvAnswer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.green));
                            viewHolder.tvAnswer.setText(R.string.learning_correct);
                        } else {
                            viewHolder.tvAnswer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.red));
                            viewHolder.tvAnswer.setText(R.string.learning_wrong);
                        }
                    } else {
                        // Answering mode resets visibility, enabled state, checks and backgrounds,
                        // because the holder may be recycled from a result-mode row or from
                        // another question.
                        viewHolder.tvAnswer.setVisibility(View.GONE);

                        viewHolder.rbAnswerA.setEnabled(true);
                        viewHolder.rbAnswerB.setEnabled(true);
                        // Option C can only be chosen when the question has a third answer.
                        viewHolder.rbAnswerC.setEnabled(qItem.question.getAnswers().size() > 2);

                        // Any listeners still attached from a previous bind act only when
                        // isChecked is true, so clearing checks here changes no selection.
                        viewHolder.rbAnswerA.setChecked(false);
                        viewHolder.rbAnswerB.setChecked(false);
                        viewHolder.rbAnswerC.setChecked(false);

                        viewHolder.rbAnswerA.setBackgroundResource(R.drawable.bg_learning_question_answer_option);
                        viewHolder.rbAnswerB.setBackgroundResource(R.drawable.bg_learning_question_answer_option);
                        viewHolder.rbAnswerC.setBackgroundResource(R.drawable.bg_learning_question_answer_option);

                        // Each listener records the answer at its fixed index when its button
                        // becomes checked. Unchecking leaves the selection as it is, because the
                        // radio group checks another button instead.
                        viewHolder.rbAnswerA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    qItem.selectedAnswer = qItem.question.getAnswers().get(0);
                                }
                            }
                        });

                        viewHolder.rbAnswerB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    qItem.selectedAnswer = qItem.question.getAnswers().get(1);
                                }
                            }
                        });

                        viewHolder.rbAnswerC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Guarded by the answer count so a stray check on a hidden option
                                // C cannot index past a two-answer list.
                                if (isChecked && qItem.question.getAnswers().size() > 2) {
                                    qItem.selectedAnswer = qItem.question.getAnswers().get(2);
                                }
                            }
                        });

                        // Restores the stored selection after the listeners are attached.
                        // Re-checking fires the new listener, which writes back the same answer.
                        viewHolder.rbAnswerA.setChecked(isSelected(qItem, 0));
                        viewHolder.rbAnswerB.setChecked(isSelected(qItem, 1));
                        viewHolder.rbAnswerC.setChecked(isSelected(qItem, 2));
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * True only when a selection exists, the index is within the answer list, and the ids
         * match. Example: answer ids [7, 9] with selection 9 give false for index 0, true for
         * index 1, and false for index 2 because the size is 2.
         */
        private boolean isSelected(QuestionItem item, int index) {
            return item.selectedAnswer != null && item.question.getAnswers().size() > index
                    && item.question.getAnswers().get(index).getId() == item.selectedAnswer.getId();
        }
    }

    /**
     * Pairs a question with the user's chosen answer. The selection starts null and is set only by
     * the radio button listeners.
     */
    public static class QuestionItem extends ListItem {

        private LearningQuestion question;
        private LearningAnswer selectedAnswer;

        public QuestionItem(LearningQuestion question) {
            this.question = question;
        }

        @Override
        public int getItemType() {
            return TYPE_QUESTION;
        }
    }

    /**
     * Caches the row's views once per holder so binding does no lookups.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView tvQuestionTitle, tvAnswer;
        public RadioGroup rgAnswers;
        public RadioButton rbAnswerA, rbAnswerB, rbAnswerC;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestionTitle = itemView.findViewById(R.id.tv_question_title);
            tvAnswer = itemView.findViewById(R.id.tv_answer);
            rgAnswers = itemView.findViewById(R.id.rg_answers);
            rbAnswerA = itemView.findViewById(R.id.rb_a);
            rbAnswerB = itemView.findViewById(R.id.rb_b);
            rbAnswerC = itemView.findViewById(R.id.rb_c);
        }

    }

    /**
     * Example: a padding of 16 gives 16 on the left and right and 8 above and below each row. Two
     * adjacent rows are therefore 16 apart, the same as the side margin.
     */
    public static class QuestionDecoration extends RecyclerView.ItemDecoration {
        private int padding;

        public QuestionDecoration(int padding) {
            this.padding = padding;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.left = padding;
            outRect.right = padding;
            outRect.top = padding / 2;
            outRect.bottom = padding / 2;
        }
    }
}
