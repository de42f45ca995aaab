/*
 * Inflates the user-profile bottom-sheet layout as an ordinary fragment view and keeps a reference
 * to its loading overlay; getInstabugName gives Instabug the class's fully qualified name.
 */
package biz.cyrivia.gasapp.fragment.faultfinder.partsfinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class UserProfileFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Loading overlay, found by id in the inflated layout.
     */
    private FrameLayout blocker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.dialog_bottom_sheet_user_profile, container, false);

        blocker = root.findViewById(R.id.flLoading);

        return root;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.faultfinder.partsfinder.UserProfileFragment";
    }
}
