/*
 * Dialog showing an update or news notice: a title from ARG_TITLE above HTML content from
 * ARG_HTML, rendered in a WebView with JavaScript enabled. Both the close icon and the close
 * button only dismiss it. onStart then stretches the window to the full screen width and 90% of
 * the screen height.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import biz.cyrivia.gasapp.R;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class UpdateNewDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {
    public static final String ARG_TITLE = "_argTitle";
    public static final String ARG_HTML = "_argHTML";

    /**
     * Both stay null when there are no arguments; a null title leaves the layout's own heading.
     */
    private String html, title;
    private ImageButton ibClose;
    private WebView webView;
    private TextView tvTitle;
    private Button btnClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_update_news, container, false);

        ibClose = rootView.findViewById(R.id.ibClose);
        webView = rootView.findViewById(R.id.webView);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        btnClose = rootView.findViewById(R.id.btnClose);

        if (getArguments() != null) {
            html = getArguments().getString(ARG_HTML);
            title = getArguments().getString(ARG_TITLE);
        }

        // Set data text
        if (title != null) {
            tvTitle.setText(title);
        }

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The HTML comes straight from ARG_HTML. "UTF-8" here is the character encoding of the
        // data, which is loaded as is rather than URL-decoded.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or window yet, the resize is skipped and the default size stays.
        if (dialog != null && dialog.getWindow() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Done in onStart because the dialog window exists by then; the cast truncates, e.g. a
            // 2,340 px tall screen gives 2,106 px.
            int height = (int)(requireContext().getResources().getDisplayMetrics().heightPixels*0.9);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.UpdateNewDialog";
    }
}
