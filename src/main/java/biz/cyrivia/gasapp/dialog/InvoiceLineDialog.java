/*
 * Dialog for entering or editing one invoice line: description, unit cost, quantity and a VAT
 * flag. Starting values come from the arguments, and the cost is shown as UK currency. Focus
 * listeners clear a field when it is entered and reformat or default it when it is left. Confirm
 * normalises the cost text, validates every field with allFieldsFilled, then builds an InvoiceLine
 * with totals and passes it to the confirm listener. When ARG_CAN_DELETE is set, the Cancel button
 * becomes a delete button that reports to the delete listener.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.invoice.InvoiceLine;

import java.text.NumberFormat;
import java.util.Locale;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class InvoiceLineDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    /**
     * Argument keys. A missing key falls back to 0, false or null through the Bundle getters.
     */
    public static final String ARG_COST = "_cost", ARG_QUANTITY = "_quantity", ARG_DESC = "_description", ARG_ADD_VAT = "_addVat", ARG_CAN_DELETE = "_canDelete";
    private EditText etCost, etQuantity, etDesc;
    private CheckBox cbVat;
    private Button btnConfirm, btnCancel;
    private double cost, quantity;
    /**
     * error holds the message from the last failing check in allFieldsFilled, and Confirm shows it
     * in a toast.
     */
    private String desc, error;
    private Boolean addVat;
    private OnInvoiceLineConfirmedListener onInvoiceLineConfirmedListener;
    private OnInvoiceDeletedListener onInvoiceDeletedListener;
    private boolean canDelete;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_invoice_line, container, false);

        etQuantity = v.findViewById(R.id.etQuantity);
        etDesc = v.findViewById(R.id.etDesc);
        etCost = v.findViewById(R.id.etCost);
        cbVat = v.findViewById(R.id.cbVat);
        btnConfirm = v.findViewById(R.id.btnConfirm);
        btnCancel = v.findViewById(R.id.btnCancel);

        // Defaults are reset on every view creation and then replaced by the arguments when a
        // bundle exists.
        cost = 0.00;
        quantity = 0;
        desc = "";
        addVat = false;
        canDelete = false;

        if (getArguments() != null) {
            cost = getArguments().getDouble(ARG_COST);
            quantity = getArguments().getDouble(ARG_QUANTITY);
            desc = getArguments().getString(ARG_DESC);
            addVat = getArguments().getBoolean(ARG_ADD_VAT);
            canDelete = getArguments().getBoolean(ARG_CAN_DELETE);
        }

        if (canDelete) {
            btnCancel.setText(getString(R.string.form_delete));
        }

        // A double shows a decimal part here, so a quantity of 2 appears as 2.0, while a cost of
        // 1250 appears as £1,250.00.
        etQuantity.setText(String.valueOf(quantity));
        etCost.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(cost));
        etDesc.setText(desc);

        if (addVat) {
            cbVat.setChecked(true);
        }

        etCost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Entering the field clears it so a plain number can be typed. On leaving, a plain
                // number is formatted as UK currency (12.5 becomes £12.50). Text that already has
                // a pound sign is left alone, and an empty field gets £0.00 back.
                if (hasFocus) {
                    etCost.getText().clear();
                } else {
                    if (etCost.getText() != null && !String.valueOf(etCost.getText()).equals("")) {
                        if (!String.valueOf(etCost.getText()).contains("£")) {
                            try {
                                double cost = Double.valueOf(String.valueOf(etCost.getText()));
                                etCost.setText(String.valueOf(NumberFormat.getCurrencyInstance(Locale.UK).format(cost)));
                            } catch (NumberFormatException e) {
                                // Left as typed; Confirm reports it.
                            }
                        }
                    } else {
                        etCost.setText("£0.00");
                    }
                }
            }
        });

        etQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same pattern for quantity: the field is cleared on focus and set to 0 if left
                // empty, a value that allFieldsFilled then rejects.
                if (hasFocus) {
                    etQuantity.getText().clear();
                } else {
                    if (etQuantity.getText() == null || String.valueOf(etQuantity.getText()).equals("")) {
                        etQuantity.setText("0");
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delete mode the listener receives the dialog and dismissal is left to it.
                // Without a listener, or in normal mode, the button just closes the dialog.
                if (canDelete) {
                    if (onInvoiceDeletedListener != null) {
                        onInvoiceDeletedListener.onInvoiceDeleted(getDialog());
                    } else {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double cost;

                // The cost field may still hold a raw number if it has focus, or be empty (£0). It
                // is formatted here because the parse below drops the first character, expecting "£".
                if (etCost.getText() != null) {
                    // An empty field becomes £0.00, which is a zero cost that validation accepts.
                    if (String.valueOf(etCost.getText()).equals("")) {
                        etCost.setText("£0.00");
                    } else if (!String.valueOf(etCost.getText()).contains("£")) {
                        // A plain number that cannot be parsed stops Confirm with a toast before
                        // validation runs.
                        try {
                            cost = Double.valueOf(String.valueOf(etCost.getText()));
                        } catch (NumberFormatException e) {
                            Toast.makeText(getContext(), "Invalid value for cost each", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        etCost.setText(String.valueOf(NumberFormat.getCurrencyInstance(Locale.UK).format(cost)));
                    }
                }

                // Worked example: cost £1,250.00, quantity 2, VAT ticked. substring(1) gives
                // 1,250.00, and removing the comma gives 1250.00, so costEach is 1250.0. totalCost
                // is then 2500.0, and the 1.2 factor makes totalCostAfterVat 3000.0. A negative or
                // unparseable cost and a non-positive quantity have already been rejected before
                // this parse.
                if (allFieldsFilled()) {
                    String desc = String.valueOf(etDesc.getText());
                    double costEach = Double.valueOf(
                            String.valueOf(etCost.getText())
                                    .substring(1)
                                    .replaceAll(",", ""));
                    double quantity = Double.valueOf(String.valueOf(etQuantity.getText()));
                    boolean addVat = cbVat.isChecked();
                    double totalCost = costEach * quantity;
                    double totalCostAfterVat = (addVat) ? totalCost * 1.2 : totalCost;

                    // Both the pre-VAT and post-VAT totals are stored on the line. The listener
                    // receives the dialog to dismiss, and Confirm closes it here only when no
                    // listener is set.
                    InvoiceLine il = new InvoiceLine(desc, costEach, quantity, addVat, totalCost, totalCostAfterVat);
                    if (onInvoiceLineConfirmedListener != null) {
                        onInvoiceLineConfirmedListener.onInvoiceLineConfirmed(getDialog(), il);
                    } else {
                        dismiss();
                    }
                } else {
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

    /**
     * Runs every check instead of stopping at the first failure. allGood ends false if any field
     * fails, but error keeps only the last failing message: an empty description together with
     * quantity 0 reports the quantity message. The description must be non-empty. The cost, with
     * commas and pound signs removed and empty read as 0, must parse and be at least 0. The
     * quantity must parse and be above 0.
     */
    private boolean allFieldsFilled() {
        boolean allGood = true;
        error = null;

        if (etDesc.getText() != null) {
            if (String.valueOf(etDesc.getText()).equals("")) {
                allGood = false;
                error = "Description cannot be empty";
            }
        } else {
            allGood = false;
            error = "Description cannot be empty";
        }

        if (etCost.getText() != null) {
            String costStr = String.valueOf(etCost.getText())
                    .replaceAll(",", "")
                    .replaceAll("£", "");

            if (costStr.equals("")) {
                costStr = "0";
            }

            try {
                double costEach = Double.valueOf(costStr);
                if (costEach < 0) {
                    allGood = false;
                    error = "Cost must be more than or equal to £0";
                }
            } catch (NumberFormatException e) {
                allGood = false;
                error = "Invalid value for cost each";
            }
        } else {
            allGood = false;
            error = "Cost must be more than £0";
        }

        if (etQuantity.getText() != null) {
            String quantityStr = String.valueOf(etQuantity.getText());
            try {
                double quantity = Double.valueOf(quantityStr);

                if (quantity <= 0) {
                    allGood = false;
                    error = "Quantity must be more than 0";
                }
            } catch (NumberFormatException e) {
                allGood = false;
                error = "Invalid quantity value";
            }

        } else {
            allGood = false;
            error = "Quantity must be more than 0";
        }

        return allGood;
    }

    public void setOnInvoiceLineConfirmedListener(OnInvoiceLineConfirmedListener onInvoiceLineConfirmedListener) {
        this.onInvoiceLineConfirmedListener = onInvoiceLineConfirmedListener;
    }

    public void setOnInvoiceDeletedListener(OnInvoiceDeletedListener onInvoiceDeletedListener) {
        this.onInvoiceDeletedListener = onInvoiceDeletedListener;
    }

    public static abstract class OnInvoiceLineConfirmedListener {
        public abstract void onInvoiceLineConfirmed(final Dialog dialog, final InvoiceLine il);
    }

    public static abstract class OnInvoiceDeletedListener {
        public abstract void onInvoiceDeleted(final Dialog dialog);
    }

    @Override
    public String getInstabugName() {
        return InvoiceLineDialog.class.getName();
    }
}
