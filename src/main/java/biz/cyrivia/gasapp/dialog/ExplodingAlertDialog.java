/*
 * Takes all its behaviour from DestructiveDialog. The constructor only switches off the inherited
 * boldRedMessage flag and applies the dialog style, and the Builder only narrows return types.
 */
package biz.cyrivia.gasapp.dialog;

import android.content.Context;
import android.content.DialogInterface;

import biz.cyrivia.gasapp.R;

/**
 * The app's alert dialog. It is DestructiveDialog (same layout, buttons, dismiss listener and
 * Builder) with the message left in the layout's own style instead of bold red.
 * ExplodingAlertDialog.OnDismissListener is DestructiveDialog's interface.
 */
public class ExplodingAlertDialog extends DestructiveDialog {

    /**
     * No title bar and DialogTheme, as DestructiveDialog.newInstance gives; set here so a
     * re-created dialog keeps them too.
     */
    public ExplodingAlertDialog() {
        boldRedMessage = false;
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    /**
     * DestructiveDialog's Builder on an ExplodingAlertDialog; each setter returns this Builder so
     * chains end in build() returning an ExplodingAlertDialog.
     */
    public static class Builder extends DestructiveDialog.Builder {

        public Builder(Context context) {
            // build casts super.build() back to ExplodingAlertDialog, which works only if the
            // parent Builder returns a dialog of this class; any other type throws
            // ClassCastException.
            super(context, new ExplodingAlertDialog());
        }

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositive(String positiveLabel, DialogInterface.OnClickListener positiveClick) {
            super.setPositive(positiveLabel, positiveClick);
            return this;
        }

        @Override
        public Builder setNegative(String negativeLabel, DialogInterface.OnClickListener negativeClick) {
            super.setNegative(negativeLabel, negativeClick);
            return this;
        }

        @Override
        public Builder addAction(String actionLabel, DialogInterface.OnClickListener actionClick) {
            super.addAction(actionLabel, actionClick);
            return this;
        }

        @Override
        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            super.setOnDismissListener(onDismissListener);
            return this;
        }

        @Override
        public ExplodingAlertDialog build() {
            return (ExplodingAlertDialog) super.build();
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.ExplodingAlertDialog";
    }
}
