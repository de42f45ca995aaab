/*
 * Bottom sheet with a single button: the inflated layout's button is wired so that a tap first
 * dismisses the sheet and then calls the registered callback, if one was set through
 * setPremiumBlockNoticeCallback. The callback lives only in a field, not in any Bundle, so an
 * instance the system recreates starts without it, and a tap then only dismisses.
 */
package biz.cyrivia.gasapp.fragment.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import biz.cyrivia.gasapp.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PremiumBlockNoticeBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Subclass this and register it before the sheet is shown to react to the button.
     */
    public static abstract class PremiumBlockNoticeCallback {
        public abstract void onSubscribeClicked();
    }

    private PremiumBlockNoticeCallback premiumBlockNoticeCallback;

    /**
     * The fragment framework needs a public no-argument constructor to recreate the dialog.
     */
    public PremiumBlockNoticeBottomSheetDialog(){}


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_pro_notice_block_bottom_sheet, container, false);

        view.findViewById(R.id.btnButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the callback runs, and a null callback is skipped,
                // so the sheet closes either way.
                PremiumBlockNoticeBottomSheetDialog.this.dismiss();

                if (premiumBlockNoticeCallback != null) {
                    premiumBlockNoticeCallback.onSubscribeClicked();
                }
            }
        });

        return view;
    }

    public void setPremiumBlockNoticeCallback(PremiumBlockNoticeCallback premiumBlockNoticeCallback) {
        this.premiumBlockNoticeCallback = premiumBlockNoticeCallback;
    }

    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.subscription.PremiumBlockNoticeBottomSheetDialog";
    }
}
