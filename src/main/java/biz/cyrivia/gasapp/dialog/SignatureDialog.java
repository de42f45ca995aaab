/*
 * Lets the user draw a signature in a SignatureView and passes the drawn image to a listener. Done
 * hands the dialog and the view's drawing-cache bitmap to the listener, Clear wipes the drawing,
 * and Cancel closes the dialog. In landscape, onStart stretches the dialog window to fill the
 * screen.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SignatureView;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class SignatureDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    /**
     * Receives the Dialog so the receiver decides when to close it; this class does not dismiss
     * after a signature is submitted.
     */
    public abstract static class OnSignatureSubmittedListener { public abstract void onSignatureSubmitted(Dialog dialog, Bitmap signature); }

    private SignatureView svSignature;

    private OnSignatureSubmittedListener onSignatureSubmittedListener;

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.SignatureDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_signature, container, false);

        svSignature = rootView.findViewById(R.id.svSignature);
        // Turned on here so that getDrawingCache in the Done handler returns a bitmap of what was
        // drawn.
        svSignature.setDrawingCacheEnabled(true);

        rootView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSignatureSubmittedListener != null) {
                    // With a listener set, the dialog stays open and closing it is up to the
                    // listener; without one, Done just closes it and the drawing is dropped.
                    onSignatureSubmittedListener.onSignatureSubmitted(getDialog(), svSignature.getDrawingCache());
                }
                else {
                    dismiss();
                }
            }
        });

        rootView.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes only the drawing; the dialog and listener stay as they are.
                svSignature.clear();
            }
        });

        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        if(getDialog() != null) {
            // Only landscape gets the full-screen window, and in portrait the layout's own size
            // applies. This is done in onStart because the window exists by then, and both the
            // dialog and its window are null-checked.
            if (getDialog().getWindow() != null && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Stored only in a field, so it has to be set again after the fragment is recreated.
     */
    public void setOnSignatureSubmittedListener(OnSignatureSubmittedListener onSignatureSubmittedListener) {
        this.onSignatureSubmittedListener = onSignatureSubmittedListener;
    }
}
