/*
 * Keeps five display values in fields and redraws all of them whenever any one changes. Setters
 * called before the view exists only store values, which onViewCreated then draws. After that,
 * each setter posts a full redraw. Once onDestroyView clears the binding, setters again only
 * store.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.databinding.DialogExplodingProgressDialogBinding;

/**
 * Progress dialog: a spinner (type ProgressDialog.STYLE_SPINNER, the default) or a bar with a
 * percentage (ProgressDialog.STYLE_HORIZONTAL). Callers set its values before show() and while it
 * is up, sometimes from a download thread, so the values are kept here and drawn on the UI thread
 * once the view exists.
 */
public class ExplodingProgressDialog extends DialogFragment {

    private DialogExplodingProgressDialogBinding binding;

    private String message;
    private int type = ProgressDialog.STYLE_SPINNER;
    private boolean indeterminate;
    private int max = 100;
    private int progress;

    public ExplodingProgressDialog() {}

    /**
     * No title bar and DialogTheme, like the app's other dialogs.
     */
    public static ExplodingProgressDialog newInstance() {
        ExplodingProgressDialog dialog = new ExplodingProgressDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogExplodingProgressDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showValues();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void setMessage(String message) {
        this.message = message;
        update();
    }

    public void setType(int type) {
        this.type = type;
        update();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        update();
    }

    public void setMax(int max) {
        this.max = max;
        update();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        update();
    }

    private void update() {
        // Reads binding into a local once, so an onDestroyView running between the check and the
        // post cannot make this line throw.
        DialogExplodingProgressDialogBinding b = binding;
        if (b != null) {
            // post queues showValues on the UI thread, so setters can be called from a download
            // thread. Several quick setter calls each queue a redraw, and every redraw reads the
            // latest field values.
            b.getRoot().post(this::showValues);
        }
    }

    private void showValues() {
        // Checked again because the view may have been destroyed after the redraw was posted.
        if (binding == null) return;
        boolean horizontal = type == ProgressDialog.STYLE_HORIZONTAL;

        binding.tvMessage.setText(message);
        binding.pbSpinnerProgress.setVisibility(horizontal ? View.GONE : View.VISIBLE);
        binding.llProgressHorizontal.setVisibility(horizontal ? View.VISIBLE : View.GONE);
        binding.pbBarProgress.setVisibility(horizontal ? View.VISIBLE : View.GONE);

        binding.pbBarProgress.setIndeterminate(indeterminate);
        binding.pbBarProgress.setMax(max);
        binding.pbBarProgress.setProgress(progress);

        // The percentage means nothing while the bar is indeterminate.
        binding.tvPercentage.setVisibility(horizontal && !indeterminate ? View.VISIBLE : View.GONE);
        // The long multiply keeps a large progress value from overflowing before the division. For
        // example, 37 of 50 gives 3700 / 50 = 74%, and 1 of 3 truncates to 33%. A max of 0 or
        // below shows empty text instead of dividing by zero.
        binding.tvPercentage.setText(max > 0 ? (progress * 100L / max) + "%" : "");
    }
}
