/*
 * Contact screen for the finance service. One row opens an email composer addressed to the
 * email_add string resource, another opens the dialer with the phone_no resource, and the toolbar
 * arrow goes back.
 */
package biz.cyrivia.gasapp.fragment.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FinanceContactPageFragment extends Fragment implements InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "_financeContactPage";

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        super.onCreateView( inflater, container, savedInstanceState );

        View rootView = inflater.inflate( R.layout.fragment_loan_contact_page, container, false );
        
        // View click listeners
        rootView.findViewById( R.id.ll_email_contact ).setOnClickListener( new View.OnClickListener() {

            // E-Mail contact was clicked       
            public void onClick( View v ) {
                // Construct the email
                Intent emailIntent = new Intent( Intent.ACTION_SENDTO, Uri.fromParts( "mailto", getString(R.string.email_add), null ) );
                // ACTION_SENDTO with a mailto URI targets apps that handle mailto links, and the
                // chooser shown over them is titled Send invoice.
                startActivity( Intent.createChooser( emailIntent, "Send invoice" ) );   
            }
        });
       
        // Phone dial contact was clicked   
        rootView.findViewById( R.id.ll_phone_contact ).setOnClickListener(new View.OnClickListener() {

            public void onClick( View v ) {
                // Any exception from building or starting the dial intent, such as when no app can
                // handle it, is printed, and the tap does nothing more.
                try {
                    // ACTION_DIAL only puts the number into the dialer. No call is placed, and no
                    // call permission is needed.
                    Intent dialIntent = new Intent( Intent.ACTION_DIAL, Uri.parse( "tel://" + getString(R.string.phone_no)) );
                    startActivity( dialIntent );
                } catch ( Exception ex ) {
                    ex.printStackTrace();
                }
            }
        });

        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        toolbar.setTitle(R.string.finance_contact_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        
        return rootView;
    }

	@Override
	public String getInstabugName() {
		return "biz.cyrivia.gasapp.fragment.finance.FinanceContactPageFragment";
	}
}
