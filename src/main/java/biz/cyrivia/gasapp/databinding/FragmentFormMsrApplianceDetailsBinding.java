/*
 * Binds the layout fragment_form_msr_appliance_details to typed view references under a
 * LinearLayout root. The root holds two buttons, four edit texts, three spinners and six switches.
 * inflate creates the view tree and hands it to bind. bind finds each view by id and either builds
 * a binding with all fifteen references filled or throws, naming the first id it could not find.
 * Each instance is immutable and describes one inflated tree.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Only bind can create an instance, since the constructor is private. The fifteen view references
 * and the root are final, fixed at construction.
 */
public final class FragmentFormMsrApplianceDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both buttons are AppCompatButton and are told apart only by their ids. Like every public
     * field here, they are non-null in any instance, because bind throws before construction if a
     * lookup fails.
     */
    @NonNull
    public final AppCompatButton btSelectAppliance;

    @NonNull
    public final AppCompatButton btnNext;

    @NonNull
    public final AppCompatEditText etAppRemedialAction;

    @NonNull
    public final AppCompatEditText etApplianceBrand;

    @NonNull
    public final AppCompatEditText etApplianceModel;

    @NonNull
    public final AppCompatEditText etApplianceType;

    @NonNull
    public final AppCompatSpinner spnAppLocation;

    @NonNull
    public final AppCompatSpinner spnBonding;

    @NonNull
    public final AppCompatSpinner spnFlueType;

    /**
     * The views under these six ids must be SwitchCompat or a subclass. Any other class with the
     * same id fails the cast when bind assigns the lookup result.
     */
    @NonNull
    public final SwitchCompat swAccRented;

    @NonNull
    public final SwitchCompat swAppSafe;

    @NonNull
    public final SwitchCompat swGasTight;

    @NonNull
    public final SwitchCompat swMaintenance;

    @NonNull
    public final SwitchCompat swService;

    @NonNull
    public final SwitchCompat swTestPass;

    /**
     * The argument order in bind must match this parameter order. The six SwitchCompat parameters,
     * the four edit texts and the three spinners each share a type, so a swap inside one group
     * compiles but misassigns fields.
     */
    private FragmentFormMsrApplianceDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btSelectAppliance, @NonNull AppCompatButton btnNext,
            @NonNull AppCompatEditText etAppRemedialAction,
            @NonNull AppCompatEditText etApplianceBrand,
            @NonNull AppCompatEditText etApplianceModel,
            @NonNull AppCompatEditText etApplianceType,
            @NonNull AppCompatSpinner spnAppLocation, @NonNull AppCompatSpinner spnBonding,
            @NonNull AppCompatSpinner spnFlueType, @NonNull SwitchCompat swAccRented,
            @NonNull SwitchCompat swAppSafe, @NonNull SwitchCompat swGasTight,
            @NonNull SwitchCompat swMaintenance, @NonNull SwitchCompat swService,
            @NonNull SwitchCompat swTestPass) {
        this.rootView = rootView;
        this.btSelectAppliance = btSelectAppliance;
        this.btnNext = btnNext;
        this.etAppRemedialAction = etAppRemedialAction;
        this.etApplianceBrand = etApplianceBrand;
        this.etApplianceModel = etApplianceModel;
        this.etApplianceType = etApplianceType;
        this.spnAppLocation = spnAppLocation;
        this.spnBonding = spnBonding;
        this.spnFlueType = spnFlueType;
        this.swAccRented = swAccRented;
        this.swAppSafe = swAppSafe;
        this.swGasTight = swGasTight;
        this.swMaintenance = swMaintenance;
        this.swService = swService;
        this.swTestPass = swTestPass;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFormMsrApplianceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's parent-dependent layout attributes unapplied and the
        // view unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFormMsrApplianceDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies LayoutParams, while attach false makes inflate return the layout's own
        // root rather than parent. bind needs that root to cast it to LinearLayout. If
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_form_msr_appliance_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFormMsrApplianceDetailsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before every lookup, so on a break it names the view that was not found.
        // Lookups run in the order written. For example, if swGasTight is missing, swMaintenance,
        // swService and swTestPass are never searched, and only swGasTight appears in the message.
        missingId: {
            id = R.id.btSelectAppliance;
            AppCompatButton btSelectAppliance = ViewBindings.findChildViewById(rootView, id);
            if (btSelectAppliance == null) {
                break missingId;
            }

            id = R.id.btnNext;
            AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.etAppRemedialAction;
            AppCompatEditText etAppRemedialAction = ViewBindings.findChildViewById(rootView, id);
            if (etAppRemedialAction == null) {
                break missingId;
            }

            id = R.id.etApplianceBrand;
            AppCompatEditText etApplianceBrand = ViewBindings.findChildViewById(rootView, id);
            if (etApplianceBrand == null) {
                break missingId;
            }

            id = R.id.etApplianceModel;
            AppCompatEditText etApplianceModel = ViewBindings.findChildViewById(rootView, id);
            if (etApplianceModel == null) {
                break missingId;
            }

            id = R.id.etApplianceType;
            AppCompatEditText etApplianceType = ViewBindings.findChildViewById(rootView, id);
            if (etApplianceType == null) {
                break missingId;
            }

            id = R.id.spnAppLocation;
            AppCompatSpinner spnAppLocation = ViewBindings.findChildViewById(rootView, id);
            if (spnAppLocation == null) {
                break missingId;
            }

            id = R.id.spnBonding;
            AppCompatSpinner spnBonding = ViewBindings.findChildViewById(rootView, id);
            if (spnBonding == null) {
                break missingId;
            }

            id = R.id.spnFlueType;
            AppCompatSpinner spnFlueType = ViewBindings.findChildViewById(rootView, id);
            if (spnFlueType == null) {
                break missingId;
            }

            id = R.id.swAccRented;
            SwitchCompat swAccRented = ViewBindings.findChildViewById(rootView, id);
            if (swAccRented == null) {
                break missingId;
            }

            id = R.id.swAppSafe;
            SwitchCompat swAppSafe = ViewBindings.findChildViewById(rootView, id);
            if (swAppSafe == null) {
                break missingId;
            }

            id = R.id.swGasTight;
            SwitchCompat swGasTight = ViewBindings.findChildViewById(rootView, id);
            if (swGasTight == null) {
                break missingId;
            }

            id = R.id.swMaintenance;
            SwitchCompat swMaintenance = ViewBindings.findChildViewById(rootView, id);
            if (swMaintenance == null) {
                break missingId;
            }

            id = R.id.swService;
            SwitchCompat swService = ViewBindings.findChildViewById(rootView, id);
            if (swService == null) {
                break missingId;
            }

            id = R.id.swTestPass;
            SwitchCompat swTestPass = ViewBindings.findChildViewById(rootView, id);
            if (swTestPass == null) {
                break missingId;
            }

            // This is reached only when all fifteen lookups return views. The cast still throws
            // ClassCastException if the layout's top element is not a LinearLayout.
            return new FragmentFormMsrApplianceDetailsBinding((LinearLayout) rootView,
                    btSelectAppliance, btnNext, etAppRemedialAction, etApplianceBrand,
                    etApplianceModel, etApplianceType, spnAppLocation, spnBonding, spnFlueType,
                    swAccRented, swAppSafe, swGasTight, swMaintenance, swService, swTestPass);
        }
        // Produces a name such as "biz.cyrivia.gasapp:id/swTestPass" for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers of inflate and bind receive it without any
        // declared throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
