/*
 * Holds tvQuestion, the RadioGroup rgAnswers and the RadioButtons rbNA, rbNo and rbYes of an
 * inflated listitem_form_napoint_check row. inflate loads the layout and hands the root to bind,
 * which resolves all five children by ID before the private constructor stores them, so a holder
 * exists only when the whole set is present.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class ListitemFormNapointCheckBinding implements ViewBinding {
    @NonNull
    public final RadioButton rbNA;
    @NonNull
    public final RadioButton rbNo;
    @NonNull
    public final RadioButton rbYes;
    @NonNull
    public final RadioGroup rgAnswers;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvQuestion;

    private ListitemFormNapointCheckBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton rbNA, @NonNull RadioButton rbNo, @NonNull RadioButton rbYes, @NonNull RadioGroup rgAnswers, @NonNull TextView tvQuestion) {
        this.rootView = rootView;
        this.rbNA = rbNA;
        this.rbNo = rbNo;
        this.rbYes = rbYes;
        this.rgAnswers = rgAnswers;
        this.tvQuestion = tvQuestion;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormNapointCheckBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormNapointCheckBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching so the row root, not the parent, is returned; adding it to
        // viewGroup is then optional and requires viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.listitem_form_napoint_check, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormNapointCheckBinding bind(@NonNull View view) {
        // Five lookups run in a fixed order, each nested under the previous success, with
        // missingId updated first; if rbNA and rbNo are found but rbYes is not, the chain stops
        // there and the message names rbYes, leaving rgAnswers and tvQuestion unsearched.
        int missingId = R.id.rbNA;
        RadioButton rbNA = (RadioButton) ViewBindings.findChildViewById(view, R.id.rbNA);
        if (rbNA != null) {
            missingId = R.id.rbNo;
            RadioButton rbNo = (RadioButton) ViewBindings.findChildViewById(view, R.id.rbNo);
            if (rbNo != null) {
                missingId = R.id.rbYes;
                RadioButton rbYes = (RadioButton) ViewBindings.findChildViewById(view, R.id.rbYes);
                if (rbYes != null) {
                    missingId = R.id.rgAnswers;
                    RadioGroup rgAnswers = (RadioGroup) ViewBindings.findChildViewById(view, R.id.rgAnswers);
                    if (rgAnswers != null) {
                        missingId = R.id.tvQuestion;
                        TextView tvQuestion = (TextView) ViewBindings.findChildViewById(view, R.id.tvQuestion);
                        if (tvQuestion != null) {
                            // The buttons are found from the row root, not from rgAnswers, so this
                            // holder does not itself require them to be children of the group.
                            return new ListitemFormNapointCheckBinding((ConstraintLayout) view, rbNA, rbNo, rbYes, rgAnswers, tvQuestion);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
