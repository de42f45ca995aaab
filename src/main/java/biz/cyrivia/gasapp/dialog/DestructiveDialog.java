/*
 * Builds a confirmation dialog with a title, a message and a row of buttons created from stored
 * labels and listeners. Callers configure it through the setters or the Builder before it is
 * shown. onCreateView then adds the buttons to llButtons, falling back to a single OK button that
 * dismisses when none were set. Each button calls its listener with the hosting dialog and a which
 * value of 0, and an optional OnDismissListener is told when the dialog closes.
 */
package biz.cyrivia.gasapp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;

import java.util.ArrayList;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Alert dialog whose message is shown bold and red (ExplodingAlertDialog, a subclass, keeps the
 * layout's style). Its buttons are the extra actions, then
 * an optional negative, then an optional positive, in that order.
 */
public class DestructiveDialog extends DialogFragment implements InstabugSpannableFragment {
    /**
     * Public no-argument constructor, as the framework needs to recreate a fragment.
     */
    public DestructiveDialog() {}

    private LinearLayout llButtons;

    private String title, message, positiveLabel, negativeLabel;
    private DialogInterface.OnClickListener positiveListener, negativeListener;
    /**
     * Action buttons are built by addButton before this dialog has a view, and are attached to
     * llButtons only when onCreateView runs.
     */
    private ArrayList<Button> actions = new ArrayList<>();

    private OnDismissListener onDismissListener;

    /** ExplodingAlertDialog, which shares this code, clears it to keep the layout's message style. */
    boolean boldRedMessage = true;

    /**
     * No-argument callback, run after the base class has handled the dismissal.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The message style is applied below only when boldRedMessage is set.
        View v = inflater.inflate(R.layout.dialog_exploding_alert_dialog, container, false);

        llButtons = v.findViewById(R.id.llButtons);

        ((TextView)v.findViewById(R.id.tvTitle)).setText(title);
        ((TextView)v.findViewById(R.id.tvMessage)).setText(message);

        if(boldRedMessage) {
            ((TextView)v.findViewById(R.id.tvMessage)).setTypeface(null, Typeface.BOLD);
            ((TextView)v.findViewById(R.id.tvMessage)).setTextColor(Color.RED);
        }

        //Add additional buttons
        if(actions != null) {
            // Walks from the last action to the first, so actions appear in reverse of the order
            // they were added: adding A then B shows B, A.
            for(int a = actions.size(); a > 0; a--) {
                llButtons.addView(actions.get(a - 1));
            }
        }

        if(negativeListener != null) {
            // Buttons need an activity to inflate with; without one the negative button is left
            // out.
            if(getActivity() != null) {
                Button negative = generateButton(getActivity(), negativeLabel, negativeListener, false);

                llButtons.addView(negative);
            }
        }

        //If there are no buttons set the default
        if(llButtons.getChildCount() == 0 && positiveListener == null) {
            // When no button at all was set, an OK button that only dismisses is installed as
            // the positive button.
            positiveLabel = getString(android.R.string.ok);
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        // The positive button is added last, after any actions and the negative button, and it is
        // the only one drawn in red.
        if(positiveListener != null) {
            if(getActivity() != null) {
                Button positive = generateButton(getActivity(), positiveLabel, positiveListener, true);

                llButtons.addView(positive);
            }
        }

        return v;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The button is inflated right away with the given context, so that context must be usable
     * when the dialog is built, not just when it is shown.
     */
    public void addButton(Context context, String label, DialogInterface.OnClickListener listener) {
        Button newButton = generateButton(context, label, listener, false);

        if(actions == null)
            actions = new ArrayList<>();

        actions.add(newButton);
    }

    public void setPositiveButton(String positiveLabel, DialogInterface.OnClickListener positiveListener) {
        this.positiveLabel = positiveLabel;
        this.positiveListener = positiveListener;
    }

    public void setNegativeButton(String negativeLabel, DialogInterface.OnClickListener negativeListener) {
        this.negativeLabel = negativeLabel;
        this.negativeListener = negativeListener;
    }

    /**
     * Inflates the shared button layout and sets bold text, turning it red only when red is true.
     * Every listener receives which 0, so listeners cannot tell buttons apart by that argument.
     */
    private Button generateButton(Context context, String label, final DialogInterface.OnClickListener action, boolean red) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Button button = (Button)inflater.inflate(R.layout.include_dialog_button, llButtons, false);

        button.setText(label);
        button.setTypeface(null, Typeface.BOLD);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDialog() is the dialog hosting this fragment, which lets a listener dismiss
                // it the way the default OK button does.
                action.onClick(getDialog(), 0);
            }
        });

        if(red) {
            button.setTextColor(getResources().getColor(R.color.red));
        }

        return button;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Base dismissal handling runs first, then the optional listener.
        super.onDismiss(dialog);
        if(onDismissListener != null)
            onDismissListener.onDismiss();
    }

    /**
     * Applies the no-title style and the dialog theme; Builder(Context) creates its dialog here,
     * so builder-made dialogs share that style.
     */
    public static DestructiveDialog newInstance() {
        DestructiveDialog dialog = new DestructiveDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        return dialog;
    }

    /**
     * Applies every setting to one dialog instance and returns that same instance from build, so
     * calling build twice yields the same dialog.
     */
    public static class Builder {
        private DestructiveDialog dialog;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            dialog = DestructiveDialog.newInstance();
        }

        /** Lets ExplodingAlertDialog.Builder build its own dialog with these setters. */
        protected Builder(Context context, DestructiveDialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);

            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);

            return this;
        }

        public Builder setPositive(String positiveLabel, DialogInterface.OnClickListener positiveClick) {
            dialog.setPositiveButton(positiveLabel, positiveClick);

            return this;
        }

        public Builder setNegative(String negativeLabel, DialogInterface.OnClickListener negativeClick) {
            dialog.setNegativeButton(negativeLabel, negativeClick);

            return this;
        }

        public Builder addAction(String actionLabel, DialogInterface.OnClickListener actionClick) {
            // The builder's context is used to create the action button at this moment.
            dialog.addButton(context, actionLabel, actionClick);

            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            dialog.setOnDismissListener(onDismissListener);

            return this;
        }

        public DestructiveDialog build() {
            return dialog;
        }
    }

    /**
     * Name this fragment reports to Instabug: the fully qualified class name.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.DestructiveDialog";
    }
}
