/*
 * Shows the thanks layout as a title-less dialog in DialogTheme; it takes no arguments and no
 * callbacks, so the code that shows it decides when it goes away.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.databinding.DialogThanksBinding;

/**
 * A tick shown to thank the user. It has no buttons; whoever shows it dismisses it.
 */
public class ThanksDialog extends DialogFragment {

    public ThanksDialog() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog is built, or it is not
        // applied.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DialogThanksBinding.inflate(inflater, container, false).getRoot();
    }
}
