/*
 * Presents two ways to browse quotes, by customer or by date, and opens the chosen list through
 * MainActivity.navigate. Both destinations are pushed under the same BACKSTACK_TAG.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.finance.ArchivedQuotesFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ViewQuotesSelectionFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Passed to navigate for both destinations, so both entries carry this one back-stack name.
     */
    public static final String BACKSTACK_TAG = "_viewQuotesSelectionFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_view_quote_selection, container, false);

        ((Toolbar) v.findViewById(R.id.tbToolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        v.findViewById(R.id.llCustomer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the customer path passes an argument: the boolean true under
                // "_viewQuotesList". The key string has to match the one CustomerFragment looks
                // up.
                Bundle bd = new Bundle();
                bd.putBoolean("_viewQuotesList", true);

                CustomerFragment f = new CustomerFragment();
                f.setArguments(bd);
                ((MainActivity) getActivity()).navigate(f, BACKSTACK_TAG);
            }
        });

        // The date path opens ArchivedQuotesFragment without any arguments.
        v.findViewById(R.id.llDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new ArchivedQuotesFragment(), BACKSTACK_TAG);
            }
        });

        return v;
    }

    /**
     * Returns this class's fully qualified name as a fixed string for the Instabug screen span.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.office.ViewQuotesSelectionFragment";
    }
}
