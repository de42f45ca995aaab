/*
 * Shows an introduction to the premium tier with a title built from the app name and two buttons.
 * Each button first tells the optional listener which choice was made, More or Continue, and then
 * dismisses the dialog. With no listener set, both buttons only close the dialog.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class PremiumIntroductionDialog extends DialogFragment implements InstabugSpannableFragment {

    /**
     * Exactly one of these two methods runs for each button press, before the dialog is dismissed.
     */
    public abstract static class OnPremiumOptionSelectedListener {
        public abstract void onMoreSelected();
        public abstract void onContinueSelected();
    }

    private OnPremiumOptionSelectedListener onPremiumOptionSelectedListener;

    @Override
    public String getInstabugName() {
        // Fixed label for this screen in Instabug tracing; as a literal, it does not change if the
        // class is renamed.
        return "biz.cyrivia.gasapp.dialog.PremiumIntroductionDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_premium_introduction, container, false);

        AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
        // The app name is the format argument of premium_intro_title, so the title shows it
        // wherever that string has its placeholder.
        tvTitle.setText(getString(R.string.premium_intro_title, getString(R.string.app_name)));

        rootView.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPremiumOptionSelectedListener != null) {
                    onPremiumOptionSelectedListener.onMoreSelected();
                }
                dismiss();

            }
        });

        // The cancel button reports onContinueSelected; there is no separate cancel event.
        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPremiumOptionSelectedListener != null) {
                    onPremiumOptionSelectedListener.onContinueSelected();
                }
                dismiss();
            }
        });



        return rootView;
    }

    /**
     * Kept only in a field, so it has to be set again on a recreated fragment.
     */
    public void setOnPremiumOptionSelectedListener(OnPremiumOptionSelectedListener onPremiumOptionSelectedListener) {
        this.onPremiumOptionSelectedListener = onPremiumOptionSelectedListener;
    }
}
