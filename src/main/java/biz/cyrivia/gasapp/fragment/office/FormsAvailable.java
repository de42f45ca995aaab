/*
 * Shows a static notice screen whose only action, the Got it button, pops back to the previous
 * screen, and reports a fixed name to Instabug's span tracking.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FormsAvailable extends Fragment implements InstabugSpannableFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_forms_available, container, false);
        view.findViewById(R.id.btnGotIt).setOnClickListener(v -> {
            // The back press is skipped once the fragment is detached, since getActivity would
            // then be null and the call would throw.
            if(isAdded()) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.office.FormsAvailable";
    }
}
