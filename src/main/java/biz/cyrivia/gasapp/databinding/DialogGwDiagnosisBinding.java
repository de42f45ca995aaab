/*
 * Binds the dialog_gw_diagnosis layout, a LinearLayout root holding one AppCompatEditText and one
 * AppCompatTextView. inflate creates the tree and passes it to bind, which finds both children by
 * id before building the instance. A missing child ends in an exception that names it, so the two
 * public fields are always set.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * View binding for: {@link R.layout#dialog_gw_diagnosis}
 */
public final class DialogGwDiagnosisBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatEditText etApplianceReason;

    @NonNull
    public final AppCompatTextView tvDiagnosisMessage;

    /**
     * Private; bind calls it only after both lookups return non-null views.
     */
    private DialogGwDiagnosisBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatEditText etApplianceReason,
            @NonNull AppCompatTextView tvDiagnosisMessage) {
        this.rootView = rootView;
        this.etApplianceReason = etApplianceReason;
        this.tvDiagnosisMessage = tvDiagnosisMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGwDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so the view passed to bind is the LinearLayout itself, not
     * the parent. It attaches through addView only when asked, which needs a non-null parent.
     */
    @NonNull
    public static DialogGwDiagnosisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_gw_diagnosis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGwDiagnosisBinding bind(@NonNull View rootView) {
        // Tracks which id is being resolved, so the error after the block can name it.
        int id;
        missingId: {
            // Checked first. If both views are absent, the error names etApplianceReason.
            id = R.id.etApplianceReason;
            AppCompatEditText etApplianceReason = ViewBindings.findChildViewById(rootView, id);
            if (etApplianceReason == null) {
                break missingId;
            }

            id = R.id.tvDiagnosisMessage;
            AppCompatTextView tvDiagnosisMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvDiagnosisMessage == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new DialogGwDiagnosisBinding((LinearLayout) rootView, etApplianceReason,
                    tvDiagnosisMessage);
        }
        // The resource name replaces the raw int in the message, so the missing view can be found
        // in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
