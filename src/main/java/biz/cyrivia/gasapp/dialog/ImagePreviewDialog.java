/*
 * Dialog that previews one image and lets the user accept or cancel it. The image URI and a
 * fallback drawable come from the arguments. Glide loads the URI into a square image view. OK
 * passes the dialog and that same URI to the registered listener, which is then responsible for
 * dismissing.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ImagePreviewDialog extends DialogFragment implements InstabugSpannableFragment {

    public static final String ARG_IMAGE_URI = "_imageUri";
    public static final String ARG_DEFAULT_RESOURCE = "_defaultResource";
    private SquareImageView sivImage;
    private OnImageAcceptedListener onImageAcceptedListener;
    private String imageUri = null;
    /**
     * Drawable shown when loading fails. It is ic_profile_pic unless ARG_DEFAULT_RESOURCE
     * overrides it.
     */
    private int defaultResourceId = R.drawable.ic_profile_pic;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_photo_prompt, container, false);
        sivImage = v.findViewById(R.id.sivImage);

        if (getArguments() != null) {
            imageUri = getArguments().getString(ARG_IMAGE_URI);
            defaultResourceId = getArguments().getInt(ARG_DEFAULT_RESOURCE, defaultResourceId);
        }

        // With no URI nothing is loaded, so the view shows whatever the layout gives it. A failed
        // load shows defaultResourceId, and a successful one cross-fades in.
        if (imageUri != null) {
            Glide.with(getActivity())
                    .load(imageUri)
                    .error(defaultResourceId)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(sivImage);
        }

        v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        v.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the dialog and has to dismiss it itself. OK closes the
                // dialog here only when no listener is set.
                if (onImageAcceptedListener != null) {
                    onImageAcceptedListener.onImageAccepted(getDialog(), imageUri);
                } else {
                    dismiss();
                }
            }
        });

        return v;
    }

    public void setOnImageAcceptedListener(OnImageAcceptedListener onImageAcceptedListener) {
        this.onImageAcceptedListener = onImageAcceptedListener;
    }

    /**
     * Sets the untitled DialogTheme style but no arguments. Callers must add the URI, and
     * optionally the fallback, with setArguments before showing, or the preview stays empty.
     */
    public static ImagePreviewDialog newInstance() {
        ImagePreviewDialog ipd = new ImagePreviewDialog();
        ipd.setStyle(STYLE_NO_TITLE, R.style.DialogTheme);

        return ipd;
    }

    public static abstract class OnImageAcceptedListener {
        public abstract void onImageAccepted(final Dialog dialog, final String imageUri);
    }

    @Override
    public String getInstabugName() {
        return ImagePreviewDialog.class.getName();
    }
}
