/*
 * Shows a bottom sheet, styled by PremiumDialogTheme, whose upgrade button forwards the tap to a
 * listener. onCreate applies the style before the sheet is built, and onCreateView wires the
 * single button.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class PremiumUpgradeDialog extends BottomSheetDialogFragment implements InstabugSpannableFragment {

    public abstract static class OnUpgradeListener {
        public abstract void onUpgradeListener();
    }

    private Button btnUpgrade;
    private TextView tvMessage;

    private OnUpgradeListener listener;
    @Override
    public String getInstabugName() {
        // Fixed label for this screen in Instabug tracing.
        return "biz.cyrivia.gasapp.dialog.PremiumUpgradeDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_premium_upgrade, container, false);

        btnUpgrade = rootView.findViewById(R.id.btnUpgrade);
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that arrive once the fragment is no longer attached, where dismiss
                // could not run normally.
                if(!isAdded()) return;

                // The sheet closes only when a listener is set; without one the upgrade button
                // does nothing and the sheet must be closed another way.
                if(listener != null) {
                    listener.onUpgradeListener();
                    dismiss();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here in onCreate, before the dialog is created, or the theme would
        // not apply to this sheet.
        setStyle(STYLE_NORMAL, R.style.PremiumDialogTheme);
    }

    public void setListener(OnUpgradeListener listener) {
        this.listener = listener;
    }
}
