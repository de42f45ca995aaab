/*
 * Bottom sheet that offers to open or share a single file. The file path, an optional recipient
 * and an optional subject come from the arguments bundle, which is read each time the view is
 * built. Open goes straight to launchOption with ACTION_VIEW. Share first shows a nested yes/no
 * prompt. No sends the file through launchOption with ACTION_SEND. Yes hands the path and
 * recipient to the registered listener and closes both the prompt and the sheet, so the caller
 * takes over from there.
 */
package biz.cyrivia.gasapp.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.util.FileUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FileOptionBottomSheetDialog extends BottomSheetDialogFragment implements InstabugSpannableFragment {

    /**
     * Argument keys read in onCreateView. A missing path leaves filepath at its previous value,
     * while a missing recipient or subject becomes null.
     */
    public static final String ARG_FILEPATH = "_filepath";
    public static final String ARG_RECIPIENT = "_recipient";
    public static final String ARG_SUBJECT = "_subject";
    private TextView tvOpen, tvShare;
    private String filepath;
    private String recipient;
    private String subject;
    private OnAttachFormRequestedListener listener;

    /**
     * Passes the call to the base fragment without changing it.
     */
    @Override
    public void unregisterForContextMenu(View view) {
        super.unregisterForContextMenu(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_file_options, container, false);
        if (getArguments() != null) {
            filepath = getArguments().getString(ARG_FILEPATH, filepath);
            recipient = getArguments().getString(ARG_RECIPIENT, null);
            subject = getArguments().getString(ARG_SUBJECT, null);
        }

        tvOpen = v.findViewById(R.id.tvOpen);
        tvShare = v.findViewById(R.id.tvShare);

        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchOption(Intent.ACTION_VIEW);
            }
        });

        // The prompt is shown through the child fragment manager, so it belongs to this sheet. The
        // sheet stays open until an answer closes it: No closes it through launchOption, and Yes
        // closes it directly.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExplodingAlertDialog.Builder(requireContext())
                        .setTitle("Attach a form?")
                        .setMessage("Do you want to attach a form to send with this invoice too?")
                        .setNegative("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchOption(Intent.ACTION_SEND);
                                dialog.dismiss();
                            }
                        })
                        .setPositive("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The subject is not passed on. Without a listener, Yes just
                                // closes both dialogs.
                                if (listener != null) {
                                    listener.onAttachFormRequested(filepath, recipient);
                                }
                                dialog.dismiss();
                                dismiss();
                            }
                        })
                        .build().show(getChildFragmentManager(), "ATTACH_FORM_DIALOG");
            }
        });

        return v;
    }

    /**
     * Builds the file intent through FileUtil for the given action and wraps it in a chooser
     * titled with download_open_with. Any exception thrown while building or starting it is caught
     * and reported with the no-apps toast. The sheet is dismissed in both cases.
     */
    private void launchOption(String opt) {
        try {
            Log.d("EMAIL", "recipient: " + recipient + ", subject: " + subject);
            // FileUtil takes a list, so the single path is wrapped in a one-element list.
            ArrayList<String> filepaths = new ArrayList<>();
            filepaths.add(filepath);
            Intent intent = FileUtil.getExternalFileIntent(getContext(), filepaths, opt, recipient, subject);
            startActivity(Intent.createChooser(intent, getString(R.string.download_open_with)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.invoice_error_no_apps_message, Toast.LENGTH_LONG).show();
        }
        dismiss();
    }

    /**
     * The listener is held only in a field, not in the arguments, so it has to be set on this
     * instance before Yes is tapped.
     */
    public void setListener(OnAttachFormRequestedListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the Yes answer. It receives the path and recipient read from the arguments, and
     * either may be null.
     */
    public static abstract class OnAttachFormRequestedListener {
        public abstract void onAttachFormRequested(final String filepath, final String recipient);
    }

    /**
     * Returns the fully qualified class name as this screen's name for the
     * InstabugSpannableFragment interface.
     */
    @Override
    public String getInstabugName() {
        return FileOptionBottomSheetDialog.class.getName();
    }

}
