/*
 * Shows an HTML email body, passed in the fragment arguments, in a WebView, and the toolbar's
 * navigation button goes back. The HTML is loaded once when the view is created.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class SuperReminderEmailFragment extends Fragment implements InstabugSpannableFragment {

    public static final String ARG_EMAIL_HTML = "_emailHtml";

    private WebView wvEmail;
    private String emailHtml;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_super_reminder_email, container, false);

        Toolbar tbToolbar = v.findViewById(R.id.tbToolbar);

        wvEmail = v.findViewById(R.id.wv_email);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // requireArguments() throws IllegalStateException if no arguments were set. If arguments
        // exist but lack this key, the WebView is left blank.
        emailHtml = requireArguments().getString(ARG_EMAIL_HTML);
        if (emailHtml != null) {
            // The null base URL leaves relative links and images in the HTML with no base to
            // resolve against. The HTML is loaded as UTF-8 text/html.
            wvEmail.loadDataWithBaseURL(null, emailHtml, "text/html", "utf-8", null);
        }

        return v;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.office.SuperReminderEmailFragment";
    }
}
