/*
 * Shows a screen that offers to open an account. The toolbar back arrow and the cancel button both
 * return through the hosting MainActivity, and the create button hands a fixed web address to
 * whichever app handles ACTION_VIEW. The fragment keeps no state beyond its toolbar reference, and
 * it reports a fixed name to Instabug's screen tracking.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ApplyForWolseleyAccountFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Public constant for other classes to use; nothing in this class reads it.
     */
    public static final String BACKSTACK_TAG = "_createWolseleyAccount";

    private Toolbar tbToolbar;

    public ApplyForWolseleyAccountFragment() {
        // Require an empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_apply_for_wolseley_account, container, false);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        // The navigation arrow calls onBackPressed with no argument, while cancel passes true;
        // what that flag changes is decided in MainActivity.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        rootView.findViewById(R.id.bt_create_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address carries utm_* campaign query parameters, and Android chooses the
                // app, usually a browser, that handles ACTION_VIEW for an https address.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.wolseley.co.uk/open-account/?utm_source=GasApp&utm_medium=referral&utm_campaign=ecom+%7C+GasApp&utm_content=Sign+up+page")));
            }
        });
        rootView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed(true);
            }
        });

        return rootView;
    }

    @Override
    public String getInstabugName() {
        // The name is the fully qualified class name written as a literal, so it stays the same if
        // the class is renamed.
        return "biz.cyrivia.gasapp.fragment.wolseley.ApplyForWolseleyAccountFragment";
    }
}
