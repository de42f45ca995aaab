/*
 * Dialog asking where a picture should come from: camera, gallery or, when enabled, video. Each
 * choice button reports the dialog and one of the SELECTION_ constants to the registered listener
 * without dismissing, so the listener has to close it. Cancel only dismisses. The video button is
 * made visible only when the arguments set ARG_SHOW_VIDEO_OPTION, which the boolean factory does.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ImagePromptDialog extends DialogFragment implements InstabugSpannableFragment {

    /**
     * Values passed to onSelection to say which button was tapped.
     */
    public static final int SELECTION_CAMERA = 1;
    public static final int SELECTION_GALLERY = 2;
    public static final int SELECTION_VIDEO = 3;
    public static final String ARG_SHOW_VIDEO_OPTION = "_argShouldShowVideo";
    private OnSelectionListener onSelectionListener;
    private Button btnVideo;
    private boolean shouldShowVideo = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after either factory has called setStyle, so this MaterialDialog theme is
        // the one in effect when the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_photo_type_selector, container, false);

        btnVideo = v.findViewById(R.id.btnVideo);

        if (getArguments() != null) {
            shouldShowVideo = getArguments().getBoolean(ARG_SHOW_VIDEO_OPTION, false);
        }

        // When the flag is false the button keeps the visibility set in the layout, since nothing
        // here hides it.
        if (shouldShowVideo) {
            btnVideo.setVisibility(View.VISIBLE);
        }

        v.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the choice buttons do nothing and the dialog stays open.
                if (onSelectionListener != null) {
                    onSelectionListener.onSelection(getDialog(), SELECTION_CAMERA);
                }
            }
        });

        v.findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectionListener != null) {
                    onSelectionListener.onSelection(getDialog(), SELECTION_GALLERY);
                }
            }
        });

        v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectionListener != null) {
                    onSelectionListener.onSelection(getDialog(), SELECTION_VIDEO);
                }
            }
        });

        return v;
    }

    public void setOnSelectionListener(OnSelectionListener onSelectionListener) {
        this.onSelectionListener = onSelectionListener;
    }

    /**
     * Without arguments, shouldShowVideo stays false.
     */
    public static ImagePromptDialog newInstance() {
        ImagePromptDialog ipd = new ImagePromptDialog();
        ipd.setStyle(STYLE_NO_TITLE, R.style.DialogTheme);

        return ipd;
    }

    /**
     * Stores the flag in the arguments bundle so onCreateView can read it back.
     */
    public static ImagePromptDialog newInstance(boolean showVideoOption) {

        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SHOW_VIDEO_OPTION, showVideoOption);

        ImagePromptDialog ipd = new ImagePromptDialog();
        ipd.setArguments(bundle);
        ipd.setStyle(STYLE_NO_TITLE, R.style.DialogTheme);

        return ipd;
    }

    /**
     * The listener receives the dialog so it can dismiss it after handling the selection.
     */
    public static abstract class OnSelectionListener {
        public abstract void onSelection(final Dialog dialog, final int selection);
    }

    @Override
    public String getInstabugName() {
        return ImagePromptDialog.class.getName();
    }
}
