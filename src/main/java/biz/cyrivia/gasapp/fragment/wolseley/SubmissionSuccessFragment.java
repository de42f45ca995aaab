/*
 * Confirmation screen after an order is placed, showing the order number, an optional reference
 * and the collection details of the default branch. Arguments from newInstance are read in
 * onCreateView, where the default branch is also looked up once for the maps button. setupUi runs
 * on every onResume and looks the branch up again, so the shown details follow the current
 * preference. The OK button pops back to the home screen's back-stack entry.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.util.LocationUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class SubmissionSuccessFragment extends Fragment implements InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "_submissionSuccessFragment";

    /**
     * Argument keys; the order-number key holds a single string.
     */
    private static final String ARG_ORDER_NUMBERS = "_orderNumbers";
    private static final String ARG_ORDER_REF = "_orderRef";

    private Handler handler;
    private Branch currentBranch;
    private String orderNumber;
    private String orderRef;

    private TextView tvOrderNumber;
    private TextView tvOrderRef;
    private TextView tvBranchName;
    private TextView tvBranchAddress;
    private TextView tvBranchPostcode;
    private TextView tvBranchPhone;

    private Toolbar tbToolbar;

    public static SubmissionSuccessFragment newInstance(String orderNumber, String ref) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_NUMBERS, orderNumber);
        args.putString(ARG_ORDER_REF, ref);
        SubmissionSuccessFragment fragment = new SubmissionSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_submission_success, container, false);

        tvOrderNumber = rootView.findViewById(R.id.tv_order_number);
        tvBranchName = rootView.findViewById(R.id.tv_collect_from_name);
        tvBranchAddress = rootView.findViewById(R.id.tv_collect_from_address);
        tvBranchPostcode = rootView.findViewById(R.id.tv_collect_from_postcode);
        tvBranchPhone = rootView.findViewById(R.id.tv_collect_from_phone);
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        tvOrderRef=rootView.findViewById(R.id.tvOrderRef);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        handler = new Handler();

        // Reads the arguments without a null check, so the fragment must be created through
        // newInstance.
        orderNumber = getArguments().getString(ARG_ORDER_NUMBERS);
        orderRef = getArguments().getString(ARG_ORDER_REF);

        // Captured once for the maps button; null when no default branch is set, in which case the
        // button does nothing.
        currentBranch = ((MainActivity) getActivity()).getDatabase().getWolseleyBranch(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("_defaultBranchCode", ""));


        rootView.findViewById(R.id.bt_view_in_maps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBranch != null) {
                    // Coordinates are narrowed to float, and the label joins address line one and
                    // postcode with a space; a false return is shown as an error dialog.
                    boolean launchMapsSuccess = LocationUtil.launchMapsIntent(getContext(), (float) currentBranch.getLatitude(), (float) currentBranch.getLongitude(), currentBranch.getAddress1() + " " + currentBranch.getPostcode());
                    if (!launchMapsSuccess) {
                        showError("No maps application available");
                    }
                }
            }
        });

        // Pops the back stack to the entry tagged "_wolseleyHomeFragment".
        rootView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).popBackStack("_wolseleyHomeFragment");
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the text each time the screen returns to the foreground.
        setupUi();
    }

    private void setupUi() {
        if (orderNumber != null) {
            tvOrderNumber.setText(orderNumber);
        }
        // Reference line is shown, formatted through the order_ref string, only when a non-empty
        // reference was passed; otherwise it is removed from the layout.
        if(orderRef!=null && !orderRef.isEmpty()){
            tvOrderRef.setText(getString(R.string.order_ref,orderRef));
            tvOrderRef.setVisibility(View.VISIBLE);
        }
        else{
            tvOrderRef.setVisibility(View.GONE);
        }
        // Looks the branch up again rather than reusing currentBranch, so a changed preference is
        // reflected.
        Branch branch = ((MainActivity) getActivity()).getDatabase().getWolseleyBranch(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("_defaultBranchCode", ""));
        // With no branch the collection fields keep their layout defaults.
        if (branch != null) {
            tvBranchName.setText(branch.getBranchName());
            tvBranchAddress.setText(branch.getAddress1());
            tvBranchPostcode.setText(branch.getPostcode());
            tvBranchPhone.setText(branch.getPhone());
        }
    }

    /**
     * Error dialog shown through the child fragment manager with the fixed tag "_ERROR_DIALOG".
     */
    private void showError(String message) {
        ExplodingAlertDialog.Builder builder = new ExplodingAlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.generic_error)).setMessage(message);

        ExplodingAlertDialog dialog = builder.build();
        dialog.show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.wolseley.SubmissionSuccessFragment";
    }
}
