/*
 * Builds the Office hub screen, where each tile opens another screen through
 * MainActivity.navigate, and the premium tiles first pass
 * PremiumUpgradeUtil.checkUpgradeWithDialog. onCreateView caches mainActivity and creates handler,
 * so every click handler and callback depends on it having run first. It also starts a worker
 * thread that fetches the reminder time and posts the result back through handler into default
 * SharedPreferences, where showReminderAmount later reads it. The allowance checks query the
 * server and then either show a limit dialog or open the form, quote or invoice flow. The invoice
 * flow may show a one-time payment-terms dialog, and onResume refreshes the reminder and
 * QuickBooks state.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Tooltip;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.forms.FormFragment;
import biz.cyrivia.gasapp.fragment.invoices.PreviousInvoicesFragment;
import biz.cyrivia.gasapp.fragment.settings.BusinessDetailsFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.fragment.toolbox.reminders.RemindersFragment;
import biz.cyrivia.gasapp.helper.TooltipHelper;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.CheckAllowanceResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import java.util.ArrayList;

public class OfficeFragment extends BaseNavFragment {
    /**
     * Preference key whose presence alone, not its stored value, marks that the payment-terms
     * dialog was already shown, because onNewInvoice tests it with contains.
     */
    private static final String INVOICE_WARNING = "_invoiceWarningGiven";
    public static final String SHOWN_FORMS_AVAILABLE = "_shown_frms_avail";
    public static final String BACKSTACK_TAG = "officeFragment";
    /**
     * Set in onCreateView and read by the click lambdas and allowance callbacks, so none of them
     * can run before the view is created.
     */
    MainActivity mainActivity;
    /**
     * Created in onCreateView on the main thread, so the worker threads use it to post their
     * results back to the main thread, where isAdded, dialogs and views are touched.
     */
    private Handler handler;

    private Button btnQuickBooks;
    private TextView tvConnectedQuickBooks;
    private Button btnXeroExport;
    private LinearLayout llBusinessInvoice;
    private NestedScrollView scrolly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_office, container, false);

        androidx.appcompat.widget.Toolbar toolbar = view.findViewById(R.id.tbToolbar);

        scrolly = view.findViewById(R.id.scrolly);
        llBusinessInvoice = view.findViewById(R.id.llBusinessInvoice);
        btnQuickBooks = view.findViewById(R.id.btnQuickBooks);
        btnXeroExport = view.findViewById(R.id.btnXeroExport);
        tvConnectedQuickBooks = view.findViewById(R.id.tvQuickBooksConnected);

        // The cast requires the host to be MainActivity, and any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();

        handler = new Handler();

        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        // The toolbar reuses the reminders menu and handles only its info item, while other items
        // return false so default menu handling still runs.
        toolbar.inflateMenu(R.menu.menu_reminders);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_info) {
                    showToolTips();
                    return true;
                }

                return false;
            }
        });

        btnQuickBooks.setOnClickListener(v -> connectQuickBooks());

        // The Xero export button shows only an instruction dialog, whose single button just
        // dismisses it.
        btnXeroExport.setOnClickListener(v -> {
            ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.office_xero_export_title))
                    .setMessage(getString(R.string.office_xero_export_instr))
                    .setPositive(getString(R.string.office_xero_export_ok), (dialogInterface, which) -> dialogInterface.dismiss())
                    .build();
            dialog.show(getChildFragmentManager(), "XERO_DIALOG");
        });

        AuthenticationManager.isFreeUser(getActivity());

        // Premium-gated tiles share one pattern: checkUpgradeWithDialog returns a boolean, and
        // navigation happens only when it is true.
        view.findViewById(R.id.llCreateForm).setOnClickListener(v -> {
            if(PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, "officeFragment")) {
                mainActivity.navigate(new FormFragment(), "officeFragment");
            }
        });

        // Opens CustomerFragment with no arguments, whereas the view-forms tile below opens the
        // same class with _ARG_SHOW_FORMS set, so only the arguments distinguish the two entries.
        view.findViewById(R.id.llCustomers).setOnClickListener(v -> mainActivity.navigate(new CustomerFragment(), "officeFragment"));

        view.findViewById(R.id.llViewForms).setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putBoolean("_ARG_SHOW_FORMS", true);
            args.putString("_originTag", "_MainFragment");

            CustomerFragment customersFragment = new CustomerFragment();
            customersFragment.setArguments(args);

            mainActivity.navigate(customersFragment, "officeFragment");
        });

        // Passes -1, and onNewInvoice stores it under _invoiceAllowance unchanged.
        view.findViewById(R.id.llNewInvoice).setOnClickListener(v -> {
            Log.d("FORM_TYPE", "Click new invoice");

            if(PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, "officeFragment")) {
                onNewInvoice(-1);
            }
        });

        view.findViewById(R.id.llPreviousInvoices).setOnClickListener(v -> mainActivity.navigate(new PreviousInvoicesFragment(), "officeFragment"));

        view.findViewById(R.id.llViewQuotes).setOnClickListener(v -> onArchivedQuotes());

        // Passes 0, so onNewQuote omits _quoteAllowance entirely, because it adds that key only
        // for positive values.
        view.findViewById(R.id.llCreateQuote).setOnClickListener(v -> {
            if(PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, "officeFragment")) {
                onNewQuote(0);
            }
        });

        // This check passes _remindersListFragment as its tag, unlike the other tiles, while the
        // navigation itself still records officeFragment.
        view.findViewById(R.id.llReminders).setOnClickListener(v -> {
            if (PremiumUpgradeUtil.checkUpgradeWithDialog(mainActivity, this, "_remindersListFragment")) {
                mainActivity.navigate(new SuperRemindersListFragment(), "officeFragment");
            }
        });

        // Opens business details with _iseditingshouldbeallowed set to false.
        view.findViewById(R.id.llBusinessInvoice).setOnClickListener(v -> {
            BusinessDetailsFragment businessFragment = new BusinessDetailsFragment();

            Bundle args = new Bundle();
            args.putBoolean("_iseditingshouldbeallowed", false);
            businessFragment.setArguments(args);

            mainActivity.navigate(businessFragment, "officeFragment");
        });

        // Fetch the user's reminder time from the server and store it locally
        new Thread(new Runnable() {

            // The network call runs off the main thread, and its result is handed to handler so
            // that the fragment state and preferences are handled on the main thread.
            @Override
            public void run() {
                final BaseResponse reminderTimeResponse = mainActivity.getConnectionHelper().getReminderTime();

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The fragment may have been removed while the request was in flight, and
                        // returning early avoids reading from a detached fragment.
                        if (!isAdded()) {
                            return;
                        }

                        // A null response stores nothing, so whatever value was saved earlier, or
                        // the default of 2 on read, stays in effect.
                        if (reminderTimeResponse != null) {
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                            // The cast requires a non-null response to be a BasicResponse, and any
                            // other subtype throws ClassCastException.
                            String data = ((BasicResponse) reminderTimeResponse).getData();

                            // A null payload falls back to "2", the same default that
                            // showReminderAmount uses when the key is absent.
                            if (data == null) {
                                data = "2";
                            }

                            // Non-numeric data makes parseInt throw NumberFormatException out of
                            // this runnable, and commit writes to disk synchronously on the main
                            // thread.
                            pref.edit().putInt("_appUser_remind_time",Integer.parseInt(data)).commit();
                        }
                    }
                });
            }
        }).start();

        // Sets the QuickBooks controls once the views are bound, and onResume repeats this so that
        // state changed on other screens shows up on return.
        updateQuickBooksButton();

        return view;
    }

    /**
     * Shows a single tooltip anchored on the business-details row. The scroll to the top is posted
     * and runs later, but the row's window location is read immediately, so pos reflects the
     * position before that scroll. The tooltip receives pos[0] + 48 as its first offset, so a row
     * at window x 16 gives 64.
     */
    private void showToolTips() {
        scrolly.post(() -> scrolly.fullScroll(View.FOCUS_UP));

        int[] pos = new int[2];
        llBusinessInvoice.getLocationInWindow(pos);
        ArrayList<Tooltip> tooltips = new ArrayList<>();
        tooltips.add(new Tooltip(llBusinessInvoice, pos[0] + 48, 12, "This is where you can amend all your business details for invoices, quotes, forms etc.", "left", "top"));

        TooltipHelper tooltipHelper = new TooltipHelper(requireContext(), tooltips);
        tooltipHelper.show();
    }

    /**
     * Asks PremiumUpgradeUtil for the form allowance and acts in the callback. When allowed is 0,
     * it shows the limit dialog, whose dismissal triggers the upgrade check. Any other value opens
     * FormFragment with the allowance stored under _formAllowance.
     */
    private void checkFormAllowance() {
        PremiumUpgradeUtil.checkAllowance((MainActivity) requireActivity(), "form", new PremiumUpgradeUtil.AllowanceCallback() {
            @Override
            public void onAllowanceCallback(String type, int allowance, int allowed) {
                // The callback can arrive after the fragment is detached, and requireContext or
                // getString would then throw IllegalStateException.
                if(!isAdded()) {
                    return;
                }

                if(allowed == 0) {
                    ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.generic_error))
                            .setMessage(getString(R.string.office_free_form_limit_reached))
                            .setNegative(getString(android.R.string.ok), (dialogInterface, which) -> dialogInterface.dismiss())
                            .setOnDismissListener(() -> {
                                // Attached as the dismiss listener rather than a button action, so
                                // the upgrade check follows whichever way the limit dialog closes.
                                PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), OfficeFragment.this, "PREMIUM_UPSELL");
                            })
                            .build();
                    dialog.show(getChildFragmentManager(), "ALLOWANCE_DIALOG");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("_formAllowance", allowance);

                    FormFragment fragment = new FormFragment();
                    fragment.setArguments(bundle);

                    // This navigation is recorded with _MainFragment rather than officeFragment.
                    mainActivity.navigate(fragment, "_MainFragment");
                }
            }
        });
    }

    /**
     * Follows the same flow as checkFormAllowance, but the limit dialog has no upgrade follow-up.
     * On success it opens CustomerFragment with _newQuote true and _quoteAllowance set directly,
     * even when the allowance is 0 or negative, which differs from onNewQuote.
     */
    private void checkQuoteAllowance() {
        PremiumUpgradeUtil.checkAllowance((MainActivity) requireActivity(), "quote", new PremiumUpgradeUtil.AllowanceCallback() {
            @Override
            public void onAllowanceCallback(String type, int allowance, int allowed) {
                if(!isAdded()) {
                    return;
                }

                if(allowed == 0) {
                    ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.generic_error))
                            .setMessage(getString(R.string.office_free_quote_limit_reached))
                            .setNegative(getString(android.R.string.ok), (dialogInterface, which) -> dialogInterface.dismiss())
                            .build();
                    dialog.show(getChildFragmentManager(), "ALLOWANCE_DIALOG");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("_newQuote", true);
                    bundle.putInt("_quoteAllowance", allowance);

                    CustomerFragment fragment = new CustomerFragment();
                    fragment.setArguments(bundle);

                    mainActivity.navigate(fragment, "_MainFragment");
                }
            }
        });
    }

    /**
     * Performs the check itself instead of going through PremiumUpgradeUtil. Only when a network
     * is available does a worker thread call checkAllowance("quote") and post the result back. No
     * network, a null response or null data does nothing at all, and no dialog is shown.
     */
    private void checkQuoteAllowanceOld() {
        if(ConnectionHelper.isNetworkAvailable(getActivity()))
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final CheckAllowanceResponse response = ((MainActivity)getActivity()).getConnectionHelper().checkAllowance("quote");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isAdded()) {
                                return;
                            }

                            if(response != null && response.getData() != null) {
                                if(response.getData().getAllowed() == 0) {
                                    ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(requireContext())
                                            .setTitle("Error")
                                            .setMessage("You have already created 5 free quotes this month!")
                                            .setNegative("Ok", (dialogInterface, which) -> dialogInterface.dismiss())
                                            .build();
                                    dialog.show(getChildFragmentManager(), "ALLOWANCE_DIALOG");
                                } else {
                                    // Passes getCount as the allowance, and onNewQuote drops it
                                    // when it is 0 or less.
                                    onNewQuote(response.getData().getCount());
                                }
                            }
                        }
                    });
                }
            }).start();
    }

    /**
     * On success it forwards the allowance to onNewInvoice, which may show the one-time
     * payment-terms dialog before navigating.
     */
    private void checkInvoiceAllowance() {
        PremiumUpgradeUtil.checkAllowance((MainActivity) requireActivity(), "quote", new PremiumUpgradeUtil.AllowanceCallback() {
            @Override
            public void onAllowanceCallback(String type, int allowance, int allowed) {
                if(!isAdded()) {
                    return;
                }

                if(allowed == 0) {
                    ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.generic_error))
                            .setMessage(getString(R.string.office_free_invoice_limit_reached))
                            .setNegative(getString(android.R.string.ok), (dialogInterface, which) -> dialogInterface.dismiss())
                            .build();
                    dialog.show(getChildFragmentManager(), "ALLOWANCE_DIALOG");
                } else {
                    onNewInvoice(allowance);
                }
            }
        });
    }

    /**
     * Mirrors checkQuoteAllowanceOld for invoices, querying "invoice" and passing getCount on to
     * onNewInvoice.
     */
    private void checkInvoiceAllowanceOld() {
        if(ConnectionHelper.isNetworkAvailable(getActivity()))
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final CheckAllowanceResponse response = ((MainActivity)getActivity()).getConnectionHelper().checkAllowance("invoice");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isAdded()) {
                                return;
                            }

                            if(response != null && response.getData() != null) {
                                if(response.getData().getAllowed() == 0) {
                                    ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(requireContext())
                                            .setTitle("Error")
                                            .setMessage("You have already created 5 free invoices this month!")
                                            .setNegative("Ok", (dialogInterface, which) -> dialogInterface.dismiss())
                                            .build();
                                    dialog.show(getChildFragmentManager(), "ALLOWANCE_DIALOG");
                                } else {
                                    onNewInvoice(response.getData().getCount());
                                }
                            }
                        }
                    });
                }
            }).start();
    }

    /**
     * After the premium check passes, it opens QuickBooksFragment with an empty argument bundle,
     * recorded under _MainFragment.
     */
    public void connectQuickBooks() {
            if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), this, "_PREMIUM_UPSELL")) {
                Bundle args = new Bundle();
                QuickBooksFragment fragment = new QuickBooksFragment();
                fragment.setArguments(args);
                mainActivity.navigate(fragment, "_MainFragment");
            }
    }

    /**
     * Shows the connect button unless a premium user already has QuickBooks, in which case the
     * connected label replaces it. The button becomes INVISIBLE rather than GONE, so it keeps its
     * layout space, while the label uses GONE when hidden. With no stored user nothing changes,
     * and the layout's initial visibility stays.
     */
    public void updateQuickBooksButton() {
        AppUser appUser = AuthenticationManager.getUser(getActivity());

        if(appUser != null) {
            if (appUser.isPremium()) {
                if (appUser.hasQuickBooks()) {
                    btnQuickBooks.setVisibility(View.INVISIBLE);
                    tvConnectedQuickBooks.setVisibility(View.VISIBLE);
                } else {
                    btnQuickBooks.setVisibility(View.VISIBLE);
                    tvConnectedQuickBooks.setVisibility(View.GONE);
                }
            } else {
                btnQuickBooks.setVisibility(View.VISIBLE);
                tvConnectedQuickBooks.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on every return to this screen, refreshing reminder data and QuickBooks state that
     * other screens may have changed.
     */
    @Override
    public void onResume() {
        super.onResume();

        showReminderAmount();
        updateQuickBooksButton();
    }

    /**
     * Opens CustomerFragment in invoice mode, carrying the given allowance. The very first time,
     * as decided by the INVOICE_WARNING key, it shows the payment-terms dialog instead and
     * navigates only when Got it is pressed, while Cancel keeps the user here.
     */
    private void onNewInvoice(final int invoiceAllowance) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (!pref.contains(INVOICE_WARNING)) {
            // The flag is saved before the dialog appears, so cancelling or leaving still counts
            // as having seen it, and the dialog is never shown again.
            pref.edit().putBoolean(INVOICE_WARNING, true).apply();

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
            alertDialogBuilder.setTitle("Payment Terms");
            alertDialogBuilder.setMessage("To set your payment preferences go to the Office tab and then Personal / Business Details tab.");
            alertDialogBuilder.setNeutralButton("Got it!", (dialog, which) -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("_ARG_SHOW_INVOICE", true);
                bundle.putString("_originTag", "_MainFragment");
                bundle.putInt("_invoiceAllowance", invoiceAllowance);

                CustomerFragment fragment = new CustomerFragment();
                fragment.setArguments(bundle);

                mainActivity.navigate(fragment, "_MainFragment");
            });
            alertDialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

            final AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        } else {
            // Builds the same bundle as the Got it branch, so a key change has to be made in both
            // places.
            Bundle bundle = new Bundle();
            bundle.putBoolean("_ARG_SHOW_INVOICE", true);
            bundle.putString("_originTag", "_MainFragment");
            bundle.putInt("_invoiceAllowance", invoiceAllowance);

            CustomerFragment fragment = new CustomerFragment();
            fragment.setArguments(bundle);

            mainActivity.navigate(fragment, "_MainFragment");
        }
    }

    /**
     * For example, 3 adds _quoteAllowance 3, while 0 or -1 leaves the key out and the receiver
     * gets no allowance entry.
     */
    private void onNewQuote(int qAllowance) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("_newQuote", true);
        if(qAllowance > 0)
            bundle.putInt("_quoteAllowance", qAllowance);

        CustomerFragment fragment = new CustomerFragment();
        fragment.setArguments(bundle);

        mainActivity.navigate(fragment, "_MainFragment");
    }

    /**
     * Casts getActivity directly rather than using the cached mainActivity, and opens the quote
     * selection screen.
     */
    private void onArchivedQuotes() {
        ((MainActivity) getActivity()).navigate(new ViewQuotesSelectionFragment(), "_MainFragment");
    }

    /**
     * Gathers every stored form and keeps those not yet dealt with whose created date falls within
     * the saved reminder time, using RemindersFragment.iswithinReminderTime.
     */
    private void showReminderAmount() {
        if(!isAdded()) {
            return;
        }

        ArrayList<Form> reminders = new ArrayList<>();

        try {
            ArrayList<Form> allForms = new ArrayList<>();
            // Calls getForms with 1 through 8, and the strict bound excludes 9.
            for (int i = 1; i < 9; i++) {
                allForms.addAll(((MainActivity) getActivity()).getDatabase().getForms(i));
            }

            // Reads the value stored by the fetch in onCreateView, falling back to 2 when the key
            // has never been written.
            int remAmount = PreferenceManager.getDefaultSharedPreferences(mainActivity).getInt("_appUser_remind_time",2);

            for (Form form : allForms) {
                if (!form.isDealtWith() && RemindersFragment.iswithinReminderTime(form.getCreatedDate(), remAmount)) {
                    reminders.add(form);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a database failure or a null activity, is only printed,
            // leaving reminders partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public String getPageTitle() {
        return "Office";
    }

    /**
     * Returns a string literal, so the name reported to Instabug stays the same even if the class
     * is renamed.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.office.OfficeFragment";
    }

}
