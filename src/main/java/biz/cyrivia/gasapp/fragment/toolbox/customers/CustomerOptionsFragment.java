/*
 * Shows one customer's details and links to that customer's forms, quotes, invoices, notes, edit
 * screen, a new form and the phone dialer. onCreateView reads the customer id from the
 * "_customerId" argument and wires the click handlers. Each onResume reloads the Customer from the
 * Database held by MainActivity and fills the toolbar title, name, phone, joined address and map
 * pin. Most handlers put the id in a Bundle and pass a new fragment to MainActivity.navigate under
 * BACKSTACK_TAG. Saved state parcels the customer, and the next resume replaces it with the
 * database copy when an id is set.
 */
package biz.cyrivia.gasapp.fragment.toolbox.customers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.fragment.finance.ArchivedQuotesFragment;
import biz.cyrivia.gasapp.fragment.forms.FormFragment;
import biz.cyrivia.gasapp.fragment.invoices.InvoicesListFragment;
import biz.cyrivia.gasapp.fragment.toolbox.reminders.RemindersFragment;
import biz.cyrivia.gasapp.util.LocationUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class CustomerOptionsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack tag passed with every navigation except the quotes screen, which uses its own
     * tag.
     */
    public static final String BACKSTACK_TAG = "_customerOptionsFragment";
    private MainActivity mainActivity;
    private Database database;
    /**
     * Argument keys read by ArchivedQuotesFragment; viewQuotes fills them with an empty string
     * when the customer's name part is null.
     */
    public static final String ARG_CUSTOMER_FIRST_NAME = "_customerFirstName";
    public static final String ARG_CUSTOMER_SURNAME = "_customerSurname";

    private TextView tvCustomerName;
    private TextView tvCustomerAddress;
    private TextView tvCustomerPhone;
    private ImageView ivPin;
    private Toolbar tbToolbar;

    /**
     * Id from the "_customerId" argument; it stays null when no arguments were given, and onResume
     * then skips loading details.
     */
    private String customer_id;
    /**
     * Set by showCustomerDetails on each resume, so it is null until then or when the id matches
     * no record; handlers that read it must allow for that.
     */
    private Customer customer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_customer_options, container, false);

        // The host activity must be MainActivity or this cast throws; the database comes from it
        // rather than being opened here.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        tvCustomerName = view.findViewById(R.id.tv_customer_name);
        tvCustomerAddress = view.findViewById(R.id.tv_customer_address);
        tvCustomerPhone = view.findViewById(R.id.tv_customer_phone);
        ivPin = view.findViewById(R.id.ivPin);
        tbToolbar = view.findViewById(R.id.tbToolbar);

        if(getArguments() != null){
            customer_id = getArguments().getString("_customerId");
        }

        if (savedInstanceState != null) {
            // The restored customer is held until showCustomerDetails reads the database copy.
            customer = savedInstanceState.getParcelable("customer");
        }

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        //noinspection ConstantConditions,ConstantConditions
        view.findViewById(R.id.llForms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewForms();
            }
        });

        //noinspection ConstantConditions,ConstantConditions
        view.findViewById(R.id.llQuotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              viewQuotes();
            }
        });


        //noinspection ConstantConditions,ConstantConditions
        view.findViewById(R.id.llInvoices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "_invoiceToView" set to true and "_oldCustomer" set to this customer's id tell
                // InvoicesListFragment which customer's invoices to list.
                Bundle bundle = new Bundle();
                bundle.putBoolean("_invoiceToView", true);
                bundle.putString("_oldCustomer", customer_id);
                Fragment fragment = new InvoicesListFragment();
                fragment.setArguments(bundle);
                mainActivity.navigate(fragment, BACKSTACK_TAG);
            }
        });

        //noinspection ConstantConditions,ConstantConditions
        view.findViewById(R.id.llEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               editCustomer();
            }
        });

        //noinspection ConstantConditions,ConstantConditions
        view.findViewById(R.id.llCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomer();
            }
        });

        //noinspection ConstantConditions,ConstantConditions
        view.findViewById(R.id.llNewForm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("_customerId", customer_id);

                Fragment fragment = new FormFragment();
                fragment.setArguments(bundle);
                mainActivity.navigate(fragment, BACKSTACK_TAG);
            }
        });

        //noinspection ConstantConditions,ConstantConditions
        view.findViewById(R.id.llNotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to an empty name when the customer has not loaded, so notes still
                // open using the id alone.
                final String name = customer != null ? customer.getName() : "";

                mainActivity.navigate(CustomerNotesFragment.Companion.newInstance(customer_id, name), BACKSTACK_TAG);
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs before the id check, so it also runs when customer_id is null, passing null to
        // getForms.
        showReminderAmount();

        if(customer_id != null){
            showCustomerDetails();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The customer may be null here if the id matched no record; the null is stored and
        // restored as is.
        outState.putParcelable("customer", customer);
    }

    private void showReminderAmount(){
        if(!isAdded()){
            return;
        }

        // Collects forms that are not dealt with and whose created date falls within the reminder
        // window.
        ArrayList<Form> list = new ArrayList<>();

        // Any failure while reading forms or preferences is printed and ignored, leaving the list
        // as filled so far.
        try {
            ArrayList<Form> forms = database.getForms(customer_id);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
            // Window size comes from the user preference "_appUser_remind_time", defaulting to 2
            // when never set; RemindersFragment.iswithinReminderTime decides what the value
            // measures.
            int remindTime = sp.getInt("_appUser_remind_time", 2);


            for (Form f: forms) {
                if(f.isDealtWith() == false && RemindersFragment.iswithinReminderTime(f.getCreatedDate(), remindTime)){
                    list.add(f);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showCustomerDetails(){
        // The database is read on every resume, so an edit saved in AddCustomerFragment shows on
        // return.
        customer = database.getCustomer(customer_id);

        if(customer != null) {

            tbToolbar.setTitle(customer.getName());
            tvCustomerName.setText(customer.getName());

            tvCustomerPhone.setText(customer.getTelephone());

            // Joins every address line with ", ", e.g. ["1 High St", "Leeds"] builds "1 High St,
            // Leeds, " and the trim below gives "1 High St, Leeds".
            StringBuilder address = new StringBuilder();
            for (String a : customer.getAddress()) {
                address.append(a);
                address.append(", ");
            }

            // drop the trailing separator
            if (address.length() > 1) {
                // An empty address list leaves length 0 and skips the trim; a single empty line
                // gives ", " (length 2), which trims to "".
                address.setLength(address.length() - 2);
            }

            tvCustomerAddress.setText(address.toString());

            // The pin is hidden unless a postcode is present, so a customer without one cannot
            // open the map.
            if (customer.getPostcode() == null || customer.getPostcode().isEmpty()) {
                ivPin.setVisibility(View.GONE);
            } else {
                ivPin.setVisibility(View.VISIBLE);
                ivPin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the customer field when tapped, so it uses the copy loaded by the
                        // latest resume; the query is the first address line and postcode joined
                        // by a space.
                        LocationUtil.launchMapsIntent(requireContext(), 0, 0, customer.getAddress1() + " " + customer.getPostcode());
                    }
                });

            }
        }

    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a fixed string, so renaming or moving the
        // class does not change the reported name.
        return "biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerOptionsFragment";
    }

    /**
     * Builds the same bundle and target as the new form handler in onCreateView.
     */
    private void createForm(){
        Bundle bundle = new Bundle();
        bundle.putString("_customerId", customer_id);

        FormFragment fragment = new FormFragment();
        fragment.setArguments(bundle);
        mainActivity.navigate(fragment, BACKSTACK_TAG);
    }

    private void viewForms(){
        Bundle bundle = new Bundle();
        bundle.putString("_customerId", customer_id);
        // CustomerFragment.LIST_TYPE_CUSTOMER tells ViewCustomerFormsFragment which kind of list
        // to show for this id.
        bundle.putInt("_listType", CustomerFragment.LIST_TYPE_CUSTOMER);

        ViewCustomerFormsFragment fragment = new ViewCustomerFormsFragment();
        fragment.setArguments(bundle);
        mainActivity.navigate(fragment, BACKSTACK_TAG);
    }

    private void viewQuotes(){
        // Does nothing when the customer has not loaded, so tapping quotes before onResume finds
        // the record has no effect.
        if(customer != null){
            String first = customer.getFirstname();
            if(first == null){
                first = "";
            }
            String surname = customer.getSurname();
            if(surname == null){
                surname = "";
            }

            Bundle bundle = new Bundle();
            bundle.putString(ARG_CUSTOMER_FIRST_NAME, first);
            bundle.putString(ARG_CUSTOMER_SURNAME, surname);
            // Uses the loaded customer's guid rather than customer_id for the quotes lookup.
            bundle.putString("_customerId", customer.getGuid());

            Fragment fragment = new ArchivedQuotesFragment();
            fragment.setArguments(bundle);
            mainActivity.navigate(fragment, "_archivedQuotesFragment");
        }

    }

    private void viewReminders(){
        Bundle bundle = new Bundle();
        bundle.putString("_customerId", customer_id);

        Fragment fragment = new ViewCustomerRemindersFragment();
        fragment.setArguments(bundle);
        mainActivity.navigate(fragment, BACKSTACK_TAG);
    }

    private void editCustomer(){
        Bundle bundle = new Bundle();
        bundle.putString("_customerId", customer_id);
        // "_newCustomer" false makes AddCustomerFragment edit the existing record for this id
        // instead of creating one.
        bundle.putBoolean("_newCustomer", false);

        Fragment fragment = new AddCustomerFragment();
        fragment.setArguments(bundle);
        mainActivity.navigate(fragment, BACKSTACK_TAG);
    }

    private void callCustomer(){
        // Reads the record again from the database rather than using the customer field, so the
        // number dialed is the current one.
        Customer c =  customer_id != null ? database.getCustomer(customer_id) : null;

        if(c != null && c.getTelephone() != null && !c.getTelephone().isEmpty()) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; a failure such as no app able to handle it is printed and ignored.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + c.getTelephone()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
