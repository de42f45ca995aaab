/*
 * Turns two meter readings, taken a set interval apart, into an hourly volume figure and a rating
 * derived from it, and runs a one- or two-minute countdown for timing that interval. Both reading
 * fields recalculate on every edit, and the spinner's choice of timerLength drives both the
 * scaling factor and the countdown length. The timer's state, wall-clock end and time left are
 * saved to the instance bundle and restored, and a timer that was running is restarted. When
 * opened with the form flag, a submit button stores the latest rating in default shared
 * preferences and navigates back.
 */
package biz.cyrivia.gasapp.fragment.toolbox.calculators;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GasRatingMetricFragment extends Fragment implements InstabugSpannableFragment {
    private AppCompatEditText etInitialReading;
    private AppCompatEditText etFinalReading;
    private AppCompatTextView tvResult;
    private AppCompatTextView tvResultCubed;
    private AppCompatTextView tvTimerDisplay;
    private AppCompatTextView tvTimerTitle;
    private AppCompatTextView tvReadingInputTitle;
    private AppCompatSpinner spTimerLength;
    private AppCompatButton btSubmit;

    private CountDownTimer countDownTimer;

    private Animation blinkAnimation;
    private Handler handler;
    private Runnable timerRunnable;

    /**
     * Of these timer states, only STATE_STOP and STATE_START are assigned anywhere in this class.
     */
    private final int STATE_STOP = 0x0000;
    private final int STATE_START = 0x0001;
    private final int STATE_PAUSE = 0x0002;
    private final int timerUpdateInterval = 50;

    private double currentResult;
    private int timerLength = 1;
    private int timerLengthMillis = 60 * 1000;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Wall-clock end time in milliseconds of the running countdown, or -1 when no timer is
     * running.
     */
    private long timerEnd = -1;
    /**
     * Starts at the full timer length and is reset to it whenever the timer stops or finishes, so
     * the next start counts down the whole interval.
     */
    private long timeLeftInMillis = timerLengthMillis;
    private int timerState = STATE_STOP;
    private boolean isAnimatingTimerDisplay = false;
    private boolean mediaPlayerReady = false;
    private boolean inhibitSpinner = true;

    private boolean isFormCalc;

    private MediaPlayer mediaPlayer;
    private ArrayList<Pair<String, Integer>> timerLengths;
    private SpinnerAdapter timerLengthsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_calculator_gas_rating_metric, container, false);

        etInitialReading = rootView.findViewById(R.id.etInitialReading);
        etFinalReading = rootView.findViewById(R.id.etFinalReading);
        tvResult = rootView.findViewById(R.id.tvResult);
        tvResultCubed = rootView.findViewById(R.id.tvResultCubed);
        tvTimerDisplay = rootView.findViewById(R.id.tvTimerDisplay);
        tvTimerTitle = rootView.findViewById(R.id.tv_timer_title);
        tvReadingInputTitle = rootView.findViewById(R.id.tv_gas_reading_input_title);
        spTimerLength = rootView.findViewById(R.id.sp_timer_length);
        btSubmit = rootView.findViewById(R.id.btn_submit);

        // Handler on the main looper, used to delay attaching the spinner listener and clearing
        // the blink animation.
        handler = new Handler(Looper.getMainLooper());

        blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);

        // The form flag arrives as a fragment argument; without arguments isFormCalc keeps its
        // default of false and the submit button is hidden.
        if(getArguments() != null) {
            isFormCalc = getArguments().getBoolean("_is_form_calc", false);
        }

        if(isFormCalc) {
            btSubmit.setVisibility(View.VISIBLE);

            btSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Stores the rating as a string, so a reader must parse it back; with empty or
                    // unparsable input this is "0.0".
                    sp.edit().putString("_gas_rating_measure", String.valueOf(currentResult)).apply();
                    getActivity().onBackPressed();
                }
            });
        } else {
            btSubmit.setVisibility(View.GONE);
        }

        if(savedInstanceState != null) {
            inhibitSpinner = true;
            timerState = savedInstanceState.getInt("timerState", STATE_STOP);
            timerEnd = savedInstanceState.getLong("timerEnd", timerEnd);
            timeLeftInMillis = savedInstanceState.getLong("millisLeft", timeLeftInMillis);
            timerLength = savedInstanceState.getInt("timerLength", timerLength);
            // Any restored length other than 2 falls back to one minute, which keeps
            // timerLengthMillis in step with the factor used by calculateResult.
            timerLengthMillis = (timerLength == 2 ? 2 : 1) * 60 * 1000;

            if(timerState == STATE_START) {
                // The time left is recomputed from the saved wall-clock end, so time that passed
                // while the fragment was being recreated still counts. For example, an end 40000
                // ms after now gives a 40-second restart.
                timeLeftInMillis = timerEnd - System.currentTimeMillis();
                startTimer();
            }
        }

        etInitialReading.addTextChangedListener(textWatcherBefore);
        etFinalReading.addTextChangedListener(textWatcherAfter);

        rootView.findViewById(R.id.btnTimerStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap while the timer runs would start another timer beside it.
                if(timerState != STATE_START) {
                    startTimer();
                }
            }
        });

        rootView.findViewById(R.id.btnTimerStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTimer();
            }
        });

        // The spinner is set up before the first calculation and title text, so the restored
        // timerLength is already reflected in the selected item.
        setupSpinner();
        calculateResult();

        // The three labels take the current timerLength as a format argument and are refreshed
        // again whenever the spinner selection changes.
        tvTimerTitle.setText(getString(R.string.calculator_gas_rating_timer_title, timerLength));
        tvReadingInputTitle.setText(getString(R.string.calculator_gas_rating_metric_final, timerLength));
        etFinalReading.setHint(getString(R.string.calculator_gas_rating_final_hint, timerLength));

        return rootView;
    }

    private void resetTimerDisplay() {
        // Shows the full length as minutes with zero seconds, e.g. timerLength 2 gives the
        // arguments "2" and "00" for the time_format string.
        String timerLengthString = timerLength == 2 ? "2" : "1";
        tvTimerDisplay.setText(getString(R.string.time_format, timerLengthString, "00"));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // These four keys must match the names read back in onCreateView; timerEnd lets a running
        // timer resume from the wall clock.
        savedInstanceState.putLong("timerEnd", timerEnd);
        savedInstanceState.putInt("timerState", timerState);
        savedInstanceState.putLong("millisLeft", timeLeftInMillis);
        savedInstanceState.putInt("timerLength", timerLength);
    }

    private void setupSpinner() {
        timerLengths = new ArrayList<>();

        timerLengths.add(new Pair<>("1 minute", 1));
        timerLengths.add(new Pair<>("2 minutes", 2));

        timerLengthsAdapter = new SpinnerAdapter(timerLengths);

        spTimerLength.setAdapter(timerLengthsAdapter);
        // Position 0 holds the one-minute entry and position 1 the two-minute entry, matching the
        // order of the list built above.
        spTimerLength.setSelection(timerLength == 2 ? 1 : 0);

        // The listener is attached only after a 500 ms delay, so the selection made during setup
        // does not reach it. Otherwise that callback would stop a timer restored from saved state
        // and reset the time left.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                spTimerLength.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // Changing the length while counting stops the timer, because the
                        // countdown was built for the old length.
                        if(timerState == STATE_START) {
                            stopTimer();
                        }

                        if(timerLengths.get(position).second == 1) {
                            timerLength = 1;
                            timerLengthMillis = 60 * 1000;
                        } else if(timerLengths.get(position).second == 2) {
                            timerLength = 2;
                            timerLengthMillis = 2 * 60 * 1000;
                        }

                        // The full new length becomes the time left, so the next start counts the
                        // whole chosen interval.
                        timeLeftInMillis = timerLengthMillis;

                        resetTimerDisplay();
                        // Recalculates because the scaling factor depends on timerLength, even
                        // when the readings are unchanged.
                        calculateResult();

                        tvTimerTitle.setText(getString(R.string.calculator_gas_rating_timer_title, timerLength));
                        tvReadingInputTitle.setText(getString(R.string.calculator_gas_rating_metric_final, timerLength));
                        etFinalReading.setHint(getString(R.string.calculator_gas_rating_final_hint, timerLength));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }, 500);
    }

    /**
     * Adapter that shows each pair's label; getItemId returns the position, and the pair's second
     * value is what the selection listener reads.
     */
    private class SpinnerAdapter extends BaseAdapter {
        ArrayList<Pair<String, Integer>> items;

        public SpinnerAdapter(ArrayList<Pair<String, Integer>> data) {
            items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        public ArrayList<Pair<String, Integer>> getItems() {
            return items;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled view when one is given. The inflated layout's root must be a
            // TextView, because it is cast to one below. BaseAdapter also uses this view for the
            // dropdown rows.
            if(view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text_mh, viewGroup, false);
            }

            ((TextView) view).setText(items.get(i).first);

            return view;
        }
    }

    /**
     * Both watchers recalculate only after an edit has been applied to the field's text.
     */
    final TextWatcher textWatcherBefore = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            calculateResult();
        }
    };

    final TextWatcher textWatcherAfter = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            calculateResult();
        }
    };

    /**
     * Computes the hourly figure from the difference of the two readings and derives the rating
     * from it. Both values are shown only when positive, otherwise "-" is shown. If either field
     * is empty or parsing fails, both values are zero.
     */
    private void calculateResult() {
        float mcubhr;
        float gasRating;

        try {
            String before = etInitialReading.getText().toString();
            String after = etFinalReading.getText().toString();

            if (!before.equals("") && !after.equals("")) {
                double dBefore = Double.parseDouble(before);
                double dAfter = Double.parseDouble(after);
                // Scale the reading difference over the timer length up to one hour
                mcubhr = (float) ((dAfter - dBefore) * (timerLength == 1 ? 60.0f : 30.0f));
                // Continuing the example, 10.76 × 30 / 1.11 ≈ 290.81, and for 15 it is about
                // 145.41. Both are formatted to two decimals with "0.00".
                gasRating = 10.76f * mcubhr / 1.11f;
            } else {
                mcubhr = 0;
                gasRating = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mcubhr = 0;
            gasRating = 0;
        }

        // currentResult keeps the computed rating even when it is negative, as happens when the
        // final reading is below the initial one. Only the display hides non-positive values.
        currentResult = gasRating;

        if (gasRating > 0) {
            tvResult.setText(getString(R.string.calculators_gas_rating_result_output, decimalFormat.format(currentResult)));
        } else {
            tvResult.setText("-");
        }

        if (mcubhr > 0) {
            tvResultCubed.setText(getString(R.string.calculators_gas_rating_result_output_cubed, decimalFormat.format(mcubhr)));
        } else {
            tvResultCubed.setText("-");
        }
    }

    private void startTimer() {
        long now = System.currentTimeMillis();

        // The end time is kept in wall-clock milliseconds, so onSaveInstanceState can persist it
        // and a recreated fragment can resume from it.
        timerEnd = now + timeLeftInMillis;

        // Ticks every 1000 ms from the current time left, which after a restore or a spinner
        // change may be less than the full length.
        countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long l) {
                timeLeftInMillis = l;
                calculateTimerDisplay();
            }

            @Override
            public void onFinish() {
                // On finish, the state is reset to stopped and the full length, and the display
                // blinks until stopTimer clears the animation.
                timerState = STATE_STOP;
                timerEnd = -1;
                timeLeftInMillis = timerLengthMillis;

                tvTimerDisplay.startAnimation(blinkAnimation);
                isAnimatingTimerDisplay = true;
            }
        }.start();

        // The state is set only after the timer has started; the start button checks it to avoid
        // running a second countdown beside this one.
        timerState = STATE_START;
    }

    private void stopTimer() {
        timerState = STATE_STOP;

        // countDownTimer is null until the first start, so stopping before any start only resets
        // the display and state.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        resetTimerDisplay();

        timerEnd = -1;
        timeLeftInMillis = timerLengthMillis;

        // The blink animation is cleared 100 ms later on the main handler, and the flag is reset
        // with it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(tvTimerDisplay.getAnimation() != null) {
                    tvTimerDisplay.clearAnimation();
                }

                isAnimatingTimerDisplay = false;
            }
        }, 100);
    }

    private void calculateTimerDisplay() {
        // Integer division truncates the time left, e.g. 59400 ms gives 59 seconds, which is shown
        // as "00:59".
        int totalSecondsLeft = (int) (timeLeftInMillis / 1000);

        int minutesLeft = (totalSecondsLeft / 60);
        int secondsLeft = totalSecondsLeft % 60;

        String minString;
        String secString;

        if(minutesLeft < 10) {
            minString = "0" + minutesLeft;
        } else {
            minString = String.valueOf(minutesLeft);
        }

        if(secondsLeft < 10) {
            secString = "0" + secondsLeft;
        } else {
            secString = String.valueOf(secondsLeft);
        }

        // The format pads both fields to two digits using the default locale's digits.
        String text = String.format(Locale.getDefault(), "%02d:%02d", minutesLeft, secondsLeft);

        tvTimerDisplay.setText(text);
    }

    private void createMediaPlayer() {
        try {
            // Opens timer.m4a from the app assets. The player loops it at full volume on the alarm
            // stream and is prepared synchronously.
            AssetFileDescriptor afd = getResources().getAssets().openFd("timer.m4a");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.prepare();
            // mediaPlayerReady is set only once prepare succeeds; any exception before this leaves
            // it false.
            mediaPlayerReady = true;
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void teardownMediaPlayer() {
        try {
            // The field is nulled after release, so calling this again does nothing.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getInstabugName() {
        // Returns this class's fully qualified name as a fixed string, so the reported name stays
        // the same if the class is renamed.
        return "biz.cyrivia.gasapp.fragment.toolbox.calculators.GasRatingMetricFragment";
    }
}
