/*
 * Shows the learning questions of one category as a list of radio-button quizzes, with the
 * category id taken from the fragment arguments. onResume triggers a fetch whenever the list is
 * empty. The fetch runs on a worker thread and posts back through a Handler to rebuild the items
 * or show an error dialog. Each QuestionItem keeps its chosen and correct answers, so a recycled
 * row restores its checked option and highlight from the item rather than from the views. Once an
 * answer is picked, the correct option is highlighted whatever was chosen.
 */
package biz.cyrivia.gasapp.fragment.sterling;

import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.sterling.LearningAnswer;
import biz.cyrivia.gasapp.data.sterling.LearningQuestion;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.sterling.LearningQuestionsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.ListItem;

import java.util.ArrayList;

public class CategoryQuestionsFragment extends BaseNavFragment {
    public static final int TYPE_QUESTION = 1;
    public static final String BACKSTACK_TAG = "_categoryQuestionsFragment";
    /**
     * Argument key for the category. requireArguments makes the arguments mandatory, but a missing
     * key still reads as 0 from getInt.
     */
    public static final String ARG_CATEGORY_ID = "_categoryId";

    private ArrayList<ListItem> items = new ArrayList<>();
    private ArrayMap<Integer, Integer> categorySelections = new ArrayMap<>();
    /**
     * Created in onCreateView, which runs on the main thread, so results posted from the worker
     * land there.
     */
    private Handler handler;

    private RecyclerView rvItems;
    private FrameLayout flLoading;
    private QuestionsAdapter adapter;

    private int categoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_category_questions, container, false);
        handler = new Handler();

        categoryId = requireArguments().getInt(ARG_CATEGORY_ID);

        flLoading = view.findViewById(R.id.flLoading);
        rvItems = view.findViewById(R.id.rv_items);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        adapter = new QuestionsAdapter();
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.gasapp_listitem_outer_padding)));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only when nothing is loaded yet, so returning to the fragment keeps the list and
        // any answers already chosen. After a failed load the list is empty, so the next resume
        // retries.
        if (items == null || items.isEmpty()) {
            getQuestionsForCategory();
        }
    }

    private Integer getCategoryAnswer(int categoryId) {
        if (categorySelections.containsKey(categoryId)) {
            return categorySelections.get(categoryId);
        }

        return null;
    }

    private void setCategoryAnswer(int questionId, int selectionId) {
        categorySelections.put(questionId, selectionId);
    }

    private void getQuestionsForCategory() {
        flLoading.setVisibility(View.VISIBLE);
        // Without a network the request is skipped and the error dialog is shown straight away.
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final LearningQuestionsResponse response = ((MainActivity) getActivity()).getConnectionHelper().getLearningQuestionsForCategory(categoryId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Starts as the generic message, so a null response or a success with
                            // null data still counts as a failure. Only a success with data clears
                            // it.
                            String error = "An unknown error has occurred";

                            if(response != null) {
                                if (response.isSuccess()) {
                                    if (response.getData() != null) {
                                        error = null;
                                        updateUI(response.getData());
                                    }
                                } else {
                                    error = response.getError();
                                }
                            }

                            if(error != null){
                                // A failure empties the list so stale questions are not left on
                                // screen.
                                updateUI(null);
                                showError(error);
                            }

                            flLoading.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
        } else {
            flLoading.setVisibility(View.GONE);
            showError("No network connection");
        }
    }

    /**
     * Ignored once detached, because the adapter and views belong to a fragment that is no longer
     * shown. Every call rebuilds the items from scratch, so earlier selections are lost.
     */
    private void updateUI(LearningQuestion[] questions) {
        if (!isAdded()) return;

        items.clear();
        if (questions != null) {
            for (int i=0; i<questions.length; i++) {
                items.add(new QuestionItem(questions[i]));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Skipped when detached, because getString and getChildFragmentManager need an attached
     * fragment.
     */
    private void showError(String error) {
        if (!isAdded()) return;

        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .build()
                .show(getChildFragmentManager(), "_ALERT_DIALOG");
    }

    @Nullable
    @Override
    public String getPageTitle() {
        return "Learning with Sterling";
    }

    @Nullable
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.sterling.CategoryQuestionsFragment";
    }

    /**
     * Only QuestionItem rows are ever added, so TYPE_QUESTION is the one view type handled.
     */
    private class QuestionsAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_QUESTION) {
                View view = getLayoutInflater().inflate(R.layout.listitem_learning_question_item, parent, false);
                return new QuestionViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows are recycled, so every binding rewrites the title, answer texts, listeners and
            // checked state from the QuestionItem instead of trusting what the views still show.
            if (items.get(position).getItemType() == TYPE_QUESTION) {
                QuestionItem qItem = (QuestionItem) items.get(position);
                QuestionViewHolder qHolder = (QuestionViewHolder) holder;
                final QuestionViewHolder qvh = qHolder;
                qHolder.tvQuestionTitle.setText(getString(R.string.question_concat, qItem.question.getCategory(), qItem.question.getQuestion()));

                if (qItem.question.getAnswers() != null) {
                    for(int i=0; i<qItem.question.getAnswers().size(); i++) {
                        LearningAnswer answer = qItem.question.getAnswers().get(i);

                        // Only the first three answers get a button. Later answers still take part
                        // in the correct-answer search below.
                        switch (i) {
                            case 0:
                                qHolder.rbAnswerA.setText(getString(R.string.question_a, answer.getAnswer()));
                                break;
                            case 1:
                                qHolder.rbAnswerB.setText(getString(R.string.question_b, answer.getAnswer()));
                                break;
                            case 2:
                                qHolder.rbAnswerC.setText(getString(R.string.question_c, answer.getAnswer()));
                                break;
                        }

                        // An answer whose isCorrect is 1 becomes the correct one, and if several
                        // match the last wins. markCorrectOption depends on this being set here
                        // during binding.
                        if (answer.getIsCorrect() == 1) {
                            qItem.correctAnswer = answer;
                        }
                    }

                    // Listeners are replaced before the checked state is restored below. That way
                    // the check fires this item's listener and not the one left on the row by its
                    // previous item. Each listener records the chosen answer by button position.
                    qHolder.rbAnswerA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                qItem.selectedAnswer = qItem.question.getAnswers().get(0);
                                markCorrectOption(qvh, qItem);
                            }
                        }
                    });

                    qHolder.rbAnswerB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                qItem.selectedAnswer = qItem.question.getAnswers().get(1);
                                markCorrectOption(qvh, qItem);
                            }
                        }
                    });

                    qHolder.rbAnswerC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Button C records a choice only when a third answer exists.
                            if (isChecked && qItem.question.getAnswers().size() > 2) {
                                qItem.selectedAnswer = qItem.question.getAnswers().get(2);
                                markCorrectOption(qvh, qItem);
                            }
                        }
                    });
                }

                // Restores the checked button of the item bound now.
                RadioButton[] options = {qHolder.rbAnswerA, qHolder.rbAnswerB, qHolder.rbAnswerC};
                // indexOf finds the stored selection in the answer list; for example, a selection
                // at index 1 checks rbAnswerB. A selection that is missing or lies past C clears
                // the group.
                int selectedIndex = (qItem.selectedAnswer == null || qItem.question.getAnswers() == null)
                        ? -1 : qItem.question.getAnswers().indexOf(qItem.selectedAnswer);
                if (selectedIndex >= 0 && selectedIndex < options.length) {
                    qHolder.rgAnswers.check(options[selectedIndex].getId());
                } else {
                    qHolder.rgAnswers.clearCheck();
                }

                // Runs on every bind, so a recycled row drops the previous item's highlight even
                // when no answer is chosen yet.
                markCorrectOption(qvh, qItem);
            }
        }

        /**
         * Resets every child of the group to the plain option background. It then stops unless an
         * answer is chosen and a correct one is known. Children are cast to RadioButton and
         * matched to answers by position, so the group must hold only the option buttons, in A, B,
         * C order.
         */
        private void markCorrectOption(QuestionViewHolder qvh, QuestionItem qi) {
            int correctOptPos = -1;

            for (int i=0; i<qvh.rgAnswers.getChildCount(); i++) {
                ((RadioButton) qvh.rgAnswers.getChildAt(i)).setBackgroundResource(R.drawable.bg_learning_question_answer_option);
                ((RadioButton) qvh.rgAnswers.getChildAt(i)).setCompoundDrawables(null, null, null, null);
            }

            if (qi.selectedAnswer == null || qi.correctAnswer == null) {
                return;
            }

            //Find correct option position
            for (int i=0; i<qi.question.getAnswers().size(); i++) {
                if (qi.question.getAnswers().get(i).getId() == qi.correctAnswer.getId()) {
                    correctOptPos = i;
                    break;
                }
            }

            // The correct position must also exist among the group's children. For answers with
            // ids 5, 7 and 9 where 7 is correct, the position is 1, so the B button is highlighted
            // whether A, B or C was chosen.
            if (correctOptPos >= 0 && qvh.rgAnswers.getChildCount() > correctOptPos) {
                ((RadioButton) qvh.rgAnswers.getChildAt(correctOptPos)).setBackgroundResource(R.drawable.bg_learning_question_correct_answer);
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
    }

    /**
     * Holds the title, the group and its three option buttons, looked up once from the question
     * row layout.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView tvQuestionTitle;
        public RadioGroup rgAnswers;
        public RadioButton rbAnswerA;
        public RadioButton rbAnswerB;
        public RadioButton rbAnswerC;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);

            tvQuestionTitle = itemView.findViewById(R.id.tv_question_title);
            rgAnswers = itemView.findViewById(R.id.rg_answers);
            rbAnswerA = itemView.findViewById(R.id.rb_a);
            rbAnswerB = itemView.findViewById(R.id.rb_b);
            rbAnswerC = itemView.findViewById(R.id.rb_c);
        }
    }

    /**
     * Keeps per-question state that must outlive row recycling. correctAnswer is filled during
     * binding and selectedAnswer by the option listeners. Both start null, which leaves the row
     * unchecked and unhighlighted.
     */
    public static class QuestionItem extends ListItem {
        private LearningQuestion question;
        private LearningAnswer correctAnswer;
        private LearningAnswer selectedAnswer;

        public QuestionItem(LearningQuestion question) {
            this.question = question;
        }

        @Override
        public int getItemType() {
            return CategoryQuestionsFragment.TYPE_QUESTION;
        }
    }
}
