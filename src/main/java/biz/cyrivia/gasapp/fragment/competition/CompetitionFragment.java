/*
 * Shows the current competition and lets the user submit one answer. getCompetition fetches on a
 * background thread, then posts to the main-thread Handler, which stores the competition and the
 * answer id the server holds. updateUI then builds one checkbox per answer from that state.
 * Tapping a checkbox calls submitAnswer, which sends the answer on another thread after a premium
 * check; on success it records the answer as serverAnswerId and redraws. onResume refetches when
 * the "_competitionId" preference no longer matches the loaded competition, and failures surface
 * as a retry snackbar or an error dialog.
 */
package biz.cyrivia.gasapp.fragment.competition;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.competition.Competition;
import biz.cyrivia.gasapp.databinding.IncludeCompetitionCheckboxBinding;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.viewers.FullscreenImageFragment;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.competition.CompetitionResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;

public class CompetitionFragment extends BaseNavFragment {
    /**
     * Passed to navigate and to the premium check as the back stack tag whenever this screen
     * pushes another fragment.
     */
    public static final String BACKSTACK_TAG = "_competitionFragment";

    private NestedScrollView svContent;
    private FrameLayout flLoading;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvPrizeDescription;
    private TextView tvQuestion;
    private TextView tvDates;
    private ImageView ivImage;
    private LinearLayout llItems;


    /**
     * Kept on the fragment instance, so a recreated view redraws from it instead of fetching
     * again; null while a fetch is running or after one fails.
     */
    private Competition competition;
    /**
     * Pattern gives the day number, the full month name and a four-digit year in the default
     * locale.
     */
    private SimpleDateFormat format;

    private Snackbar snackbar;

    private boolean isFreeUser = false;
    /**
     * Created in onCreateView on the main thread, so runnables posted from worker threads touch
     * views on that thread.
     */
    private Handler handler;
    /**
     * -1 means the server holds no answer; updateUI checks the checkbox whose id equals this
     * value.
     */
    private int serverAnswerId = -1;

    public CompetitionFragment() {
        this.format = new SimpleDateFormat("dd MMMM yyyy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_competition, container, false);

        // Must exist before getCompetition below, because its worker thread posts its result
        // through this handler.
        handler = new Handler();

        svContent = root.findViewById(R.id.svContent);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvDescription = root.findViewById(R.id.tvDescription);
        tvPrizeDescription = root.findViewById(R.id.tvPrizeDescription);
        tvQuestion = root.findViewById(R.id.tvQuestion);
        tvDates = root.findViewById(R.id.tvDates);
        ivImage = root.findViewById(R.id.ivImage);
        llItems = root.findViewById(R.id.llAnswers);
        flLoading = root.findViewById(R.id.flLoading);

        Toolbar toolbar = root.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // A fragment returning from the back stack still holds its competition and only redraws.
        if (competition == null) {
            getCompetition();
        } else {
            updateUI();
        }

        View btnTerms = root.findViewById(R.id.btnTerms);
        btnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).navigate(WebViewerFragment.newInstance(
                        ((MainActivity)getActivity()).getConnectionHelper().getCompetitionTermsPath(), getString(R.string.competition_terms_title)), CompetitionFragment.BACKSTACK_TAG);
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // -1 is the default when the preference is unset.
        int competitionId = prefs.getInt("_competitionId", -1);


        // Skipped while competition is null, so a fetch in progress is not started twice. For
        // example, loaded id 7 against a stored 8 triggers a refetch. An unset preference (-1)
        // also differs from any positive loaded id.
        if(competition != null && competition.getId() != competitionId) {
            getCompetition();
        }

        isFreeUser = AuthenticationManager.isFreeUser(getActivity());
    }

    private void getCompetition() {
        // Shows the loading overlay and clears the competition and answer id first, so the posted
        // result alone decides between content and snackbar.
        svContent.setVisibility(View.GONE);
        flLoading.setVisibility(View.VISIBLE);
        serverAnswerId = -1;

        competition = null;

        // Without a network no fetch is started; a snackbar offers to try again.
        if(ConnectionHelper.isNetworkAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network call runs off the main thread; the false argument is passed
                    // through unchanged.
                    final CompetitionResponse response = ((MainActivity)getActivity()).getConnectionHelper().getCompetition(false);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Kept when the response is null, or when it succeeds without data,
                            // since competition then stays null.
                            String errorMessage = "An unknown error has occurred";

                            if (response != null) {
                                if (!response.isSuccess()) {
                                    errorMessage = response.getError();
                                } else if (response.getData() != null) {
                                    competition = response.getData().getCompetition();
                                    serverAnswerId = response.getData().getUserAnswerId();
                                }
                            }

                            // On failure the loading overlay stays and the content stays hidden;
                            // only the snackbar is shown.
                            if (competition != null) {
                                svContent.setVisibility(View.VISIBLE);
                                flLoading.setVisibility(View.GONE);
                                updateUI();
                            } else {

                                // LENGTH_INDEFINITE keeps the snackbar up until the action is
                                // tapped; retry dismisses it and reruns getCompetition, which
                                // resets the state again.
                                snackbar = Snackbar.make(svContent, errorMessage, Snackbar.LENGTH_INDEFINITE).setAction(R.string.generic_try_again, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                        getCompetition();
                                    }
                                });

                                snackbar.show();
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Same retry path as a failed fetch, but no thread is started.
            snackbar = Snackbar.make(svContent, "No network connection", Snackbar.LENGTH_INDEFINITE).setAction(R.string.generic_try_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    getCompetition();
                }
            });
            snackbar.show();
        }
    }

    private void updateUI() {
        // Runs from posted callbacks that can arrive after the fragment has left its activity,
        // when getString and getLayoutInflater would fail.
        if(!isAdded()) {
            return;
        }

        if(competition != null) {
            tvTitle.setText(competition.getTitle());
            tvDescription.setText(competition.getDescription());
            tvPrizeDescription.setText(competition.getPrizeDescription());
            tvQuestion.setText(competition.getQuestion());

            // One checkbox per answer, tagged with its id; the answer the server holds is checked.
            // Tapping one leaves only it checked and sends it.
            llItems.removeAllViews();
            // The list is rebuilt from scratch on every call, so any checked state not matching
            // serverAnswerId is dropped.
            for (Competition.Answer answer : competition.getAnswers()) {
                // Inflating with attachToParent true adds the box to llItems; its root view is the
                // CheckBox itself.
                CheckBox checkBox = IncludeCompetitionCheckboxBinding.inflate(getLayoutInflater(), llItems, true).getRoot();
                checkBox.setText(answer.getTitle());
                // getCurrentAnswer casts this tag back to int to find the chosen id.
                checkBox.setTag(answer.getId());
                checkBox.setChecked(answer.getId() == serverAnswerId);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap first toggles the box itself, then this loop leaves only the
                        // tapped box checked. Tapping an already checked box therefore keeps it
                        // checked and sends the same answer again.
                        for (int i = 0; i < llItems.getChildCount(); i++) {
                            ((CheckBox) llItems.getChildAt(i)).setChecked(llItems.getChildAt(i) == v);
                        }
                        submitAnswer();
                    }
                });
            }

            // A missing date becomes an empty string rather than null in the formatted text.
            String startDate = (competition.getDateStart() != null) ? format.format(competition.getDateStart()) : "";
            String endDate = (competition.getEndDate() != null) ? format.format(competition.getEndDate()) : "";
            String drawDate = (competition.getDrawDate() != null) ? format.format(competition.getDrawDate()) : "";

            String dateText = "";

            // With both start and end dates, the three-date string is used. With a start date but
            // no end date, only start and draw are shown. Without a start date the text is empty.
            // A missing draw date shows as blank inside either string.
            if(competition.getEndDate() != null) {

                if(competition.getDateStart() != null) {//All 3 present
                    dateText = getString(R.string.competition_dates_with_end_date, startDate, endDate, drawDate);
                }
            } else {

                if(competition.getDateStart() != null) {//Date start and draw date

                    dateText = getString(R.string.competition_dates, startDate, drawDate);
                }
            }

            tvDates.setText(dateText);

            // The image is shown only when a URI exists; tapping it opens the full-screen viewer,
            // which receives the URI under "_url".
            if(competition.getImageUri() != null) {
                ivImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(competition.getImageUri()).transition(DrawableTransitionOptions.withCrossFade()).into(ivImage);

                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("_url", competition.getImageUri());

                        FullscreenImageFragment fragment = new FullscreenImageFragment();
                        fragment.setArguments(bundle);

                        ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
                    }
                });
            } else {
                ivImage.setVisibility(View.GONE);
            }

        }

    }

    public void submitAnswer() {
        // Nothing is sent unless the premium check returns true.
        if(PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity)getActivity(), this, BACKSTACK_TAG)) {
            final int currentAnswer = getCurrentAnswer();
            // getCurrentAnswer returns -1 when no box is checked, so any id of zero or less counts
            // as no answer.
            if(currentAnswer > 0) {
                flLoading.setVisibility(View.VISIBLE);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads competition on the worker thread; it is set whenever answer
                        // checkboxes exist.
                        final BasicResponse response = ((MainActivity)getActivity()).getConnectionHelper().submitCompetitionAnswer(competition.getId(), currentAnswer);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The overlay is hidden whatever the outcome.
                                flLoading.setVisibility(View.GONE);

                                String error = null;

                                // A successful response confirms by dialog and adopts the answer.
                                // A failed one shows the server's error, and a null response shows
                                // a generic message.
                                if(response != null) {
                                        if (response.isSuccess()) {
                                            if (isAdded()) {
                                                new ExplodingAlertDialog.Builder(getActivity())
                                                        .setTitle("Your answer is in!")
                                                        .setMessage("Winners will be chosen after the competition has ended. Good luck!")
                                                        .build()
                                                        .show(getChildFragmentManager(), "_CONFIRM_DIALOG");
                                            }

                                            // Recording the sent id before redrawing makes the
                                            // rebuilt checkboxes show it as the held answer.
                                            serverAnswerId = currentAnswer;
                                            updateUI();
                                        } else {
                                            error = response.getError();
                                        }
                                } else {
                                    error = "Unknown error occurred";
                                }

                                // The dialog needs the child fragment manager, which is only
                                // usable while the fragment is added.
                                if(error != null && isAdded()) {
                                    showError(error);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                showError("Please select an answer");
            }
        }
    }

    private void showError(String error) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .build()
                .show(getChildFragmentManager(), "_ALERT_DIALOG");
    }

    /**
     * Scans every child of llItems, each expected to be a CheckBox tagged with an int id. The last
     * checked box wins, and -1 is returned when none is checked.
     */
    private int getCurrentAnswer() {
        int currentAnswer = -1;

        for (int i = 0; i < llItems.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) llItems.getChildAt(i);

            if(checkBox.isChecked()) {
                currentAnswer = (int) checkBox.getTag();
            }
        }

        return currentAnswer;
    }

    @Override
    public String getPageTitle() {
        // Title BaseNavFragment shows for this screen.
        return "Competition";
    }

    @Override
    public String getInstabugName() {
        // Instabug reports this screen under the fully qualified class name.
        return CompetitionFragment.class.getName();
    }
}
