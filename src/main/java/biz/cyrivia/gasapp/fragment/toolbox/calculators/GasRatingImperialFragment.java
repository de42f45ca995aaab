/*
 * Converts a timed count in seconds into two gas rate figures, with a stopwatch that can fill in
 * the seconds. Typing into etSeconds runs calculateResult, which updates both result views and
 * stores the rating in currentResult. Stopping the timer writes the elapsed whole seconds into
 * etSeconds, which triggers the same path. One Handler drives the timer: timerRunnable refreshes
 * the display every 50 ms while timerState is STATE_START. timerState and timerStart are saved and
 * restored, so a running timer resumes after recreation. In form mode a submit button stores
 * currentResult in preferences and goes back.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class GasRatingImperialFragment extends Fragment implements InstabugSpannableFragment {

    private boolean isFormCalc;
    /**
     * Last successfully computed rating, starting at 0; it keeps its previous value when the text
     * cannot be parsed.
     */
    private double currentResult;

    private EditText etSeconds;
    private TextView tvResult;
    private TextView tvResultCubed;
    private TextView tvTimerDisplay;
    private Button btSubmit;

    private final int STATE_STOP = 0;
    private final int STATE_START = 1;
    /**
     * Milliseconds between display refreshes while the timer runs.
     */
    private final int timerUpdateInterval = 50;

    /**
     * Start time in wall-clock milliseconds from System.currentTimeMillis; -1 until the timer is
     * first started.
     */
    private long timerStart = -1;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private int timerState = STATE_STOP;
    private Handler handler;
    private Animation blinkAnimation;
    /**
     * Keeps the blink animation from being restarted on every tick while the elapsed time is not
     * positive.
     */
    private boolean isAnimatingTimerDisplay = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_calculator_gas_rating_imperial, container, false);
        etSeconds = rootView.findViewById(R.id.etSeconds);
        tvResult = rootView.findViewById(R.id.tvResult);
        tvResultCubed = rootView.findViewById(R.id.tvResultCubed);
        tvTimerDisplay = rootView.findViewById(R.id.tvTimerDisplay);
        btSubmit = rootView.findViewById(R.id.btn_submit);

        if (getArguments() != null) {
            isFormCalc = getArguments().getBoolean(GasRatingCalculatorFragment.ARG_IS_FORM_CALC, false);
        }

        if (isFormCalc) {
            btSubmit.setVisibility(View.VISIBLE);
            btSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // set result for form
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                        getActivity());
                    // The full double goes through String.valueOf, not the two-decimal text shown
                    // on screen.
                    prefs.edit().putString(GasRatingCalculatorFragment.PREF_GAS_RATING_MEASURE,
                                           String.valueOf(currentResult)).apply();
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background before the screen is left.
                    getActivity().onBackPressed();
                }
            });
        } else {
            btSubmit.setVisibility(View.GONE);
        }

        etSeconds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty text, a lone minus sign or other non-numbers throw
                    // NumberFormatException, which is printed; the result views and currentResult
                    // then keep their previous values.
                    currentResult = calculateResult(Double.parseDouble(editable.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rootView.findViewById(R.id.btnTimerStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimer();
            }
        });

        rootView.findViewById(R.id.btnTimerStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
            }
        });

        // Created on the main thread, so posted runnables run there and may touch views.
        handler = new Handler();
        blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);

        // Restores a running timer; because timerStart is wall-clock time, the display continues
        // from the original start rather than from zero.
        if (savedInstanceState != null) {
            timerState = savedInstanceState.getInt("timerState", STATE_STOP);
            timerStart = savedInstanceState.getLong("timerStart", -1);
        }

        resetTimerDisplay();
        // Starts the tick chain here; onResume removes and reposts it, so only one chain runs.
        if (timerState == STATE_START) {
            handler.post(timerRunnable);
        }
        return rootView;
    }

    public GasRatingImperialFragment() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {
        super.onResume();
        if (timerState == STATE_START) {
            // Removing first avoids a second chain when onCreateView has already posted one before
            // this resume.
            handler.removeCallbacks(timerRunnable);
            handler.post(timerRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticking while paused; timerState stays STATE_START, so onResume restarts the
        // chain.
        handler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("timerStart", timerStart);
        outState.putInt("timerState", timerState);
    }

    /**
     * Only positive input gives results; 0 or negative leaves both at 0, shows "-" and returns 0.
     * Example: input 100 gives 100.8 / 100 = 1.008, shown as 1.01 for the cubed figure, and 38.76
     * × 1.008 / 3.6 / 1.11 ≈ 9.777, shown as 9.78. The float literals are widened to double, so
     * float rounding carries into the result.
     */
    private double calculateResult(double input) {
        double gasRating = 0;
        double gasRatingCubed = 0;
        if (input > 0) {
            gasRating = (38.76f * (100.8f / input) / 3.6f / 1.11f);
            gasRatingCubed = (100.8f / input);
        }

        if (gasRating > 0) {
            tvResult.setText(
                    getString(R.string.calculators_gas_rating_result_output, decimalFormat.format(gasRating)));
        } else {
            tvResult.setText("-");
        }

        if (gasRatingCubed > 0) {
            tvResultCubed.setText(getString(R.string.calculators_gas_rating_result_output_cubed,
                                            decimalFormat.format(gasRatingCubed)));
        } else {
            tvResultCubed.setText("-");
        }

        return gasRating;
    }

    /**
     * Reschedules itself only while timerState is STATE_START, so setting STATE_STOP ends the
     * chain after at most one more tick.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            calculateTimerDisplay();
            if (timerState == STATE_START) {
                handler.postDelayed(this, timerUpdateInterval);
            }
        }
    };

    private void resetTimerDisplay() {
        tvTimerDisplay.setText(getString(R.string.time_format, "00", "00"));
    }

    /**
     * A second start while running is ignored, so the start time is not reset.
     */
    private void startTimer() {
        if (timerState != STATE_START) {
            timerState = STATE_START;
            timerStart = System.currentTimeMillis();
            handler.postDelayed(timerRunnable, timerUpdateInterval);
        }
    }

    private void stopTimer() {
        if (timerState == STATE_STOP) {
            return;
        }

        timerState = STATE_STOP;
        handler.removeCallbacks(timerRunnable);
        // Elapsed time truncated to whole seconds, so 4999 ms gives 4.
        final int seconds = (int) TimeUnit.SECONDS
                .convert(System.currentTimeMillis() - timerStart, TimeUnit.MILLISECONDS);
        // Runs 100 ms later: it clears the blink, and setting the text fires the TextWatcher,
        // which recalculates the result from these seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvTimerDisplay.getAnimation() != null) {
                    tvTimerDisplay.clearAnimation();
                }
                isAnimatingTimerDisplay = false;
                etSeconds.setText("" + seconds);
            }
        }, 100);
    }

    private void calculateTimerDisplay() {
        // Ticks can arrive after the fragment is detached, and getString needs it attached.
        if (!isAdded()) {
            return;
        }
        long mills = System.currentTimeMillis() - timerStart;
        int mins = 0;
        int secs = 0;
        // When mills is 0 or negative the display shows 00:00 and blinks instead. Example: 125000
        // ms gives 2 minutes, then 125000 − 120000 = 5000 ms gives 5 seconds, shown as 02 and 05.
        if (mills > 0) {
            mins = (int) TimeUnit.MINUTES.convert(mills, TimeUnit.MILLISECONDS);
            secs = (int) TimeUnit.SECONDS.convert(mills - (mins * 60 * 1000), TimeUnit.MILLISECONDS);
        } else {
            if (!isAnimatingTimerDisplay) {
                tvTimerDisplay.startAnimation(blinkAnimation);
                isAnimatingTimerDisplay = true;
            }
        }
        // Pads single digits to two; minutes of 100 or more are printed in full.
        String stringMin = mins < 10 ? "0" + mins : String.valueOf(mins);
        String stringSec = secs < 10 ? "0" + secs : String.valueOf(secs);
        tvTimerDisplay.setText(getString(R.string.time_format, stringMin, stringSec));
    }

    @Override
    public String getInstabugName() {
        return GasRatingImperialFragment.class.getName();
    }
}
