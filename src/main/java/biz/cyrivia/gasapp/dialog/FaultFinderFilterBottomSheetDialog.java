/*
 * Bottom sheet for editing the fault-finder filter: a free-text search plus a cascading appliance
 * type, make and model choice, all held in one PostFilter. The view setup loads the saved filter
 * (or starts an expanded empty one) and draws it through updateUi. The delete, clear and
 * search-field controls then change filterData, write it back when persist is on, and redraw.
 * Type, make and model are picked on separate fragments opened through MainActivity.navigate, with
 * the filter in their arguments; make needs a type, and model needs both. Search, by button or
 * keyboard action, hands the filter to the registered listener and closes the sheet.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceBrandFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceFragment;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Implements InstabugSpannableFragment so the performance library can label this fragment with the
 * name from getInstabugName.
 */
public class FaultFinderFilterBottomSheetDialog extends BottomSheetDialogFragment implements InstabugSpannableFragment {
    /**
     * Argument flag; when true the model row is hidden, but the model fields of the filter are
     * still cleared by the type and make delete buttons.
     */
    public static final String ARG_HIDE_MODEL = "faultFinderFilterBS.hideModel";
    public static final String ARG_INPUT_HINT = "faultFinderFilterBS.inputHint";
    /**
     * Argument flag, default true; when false, edits change only the in-memory filter and
     * PostFilter.save is never called.
     */
    public static final String ARG_PERSIST = "faultFinderFilterBS.persist";
    private AppCompatEditText etSearch;
    private AppCompatTextView tvType, tvMake, tvModel;
    private AppCompatButton btClearFilters;
    /**
     * Filter being edited; changed in place by the pickers' deletes and the search field, replaced
     * by a new object on Clear, and passed to the listener on search.
     */
    private FaultFinderFragment.PostFilter filterData;
    private boolean persist = true;


    /**
     * If this is null, both search actions do nothing and the sheet stays open.
     */
    private OnActionRequiredListener listener;

    public FaultFinderFilterBottomSheetDialog() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_fault_finder_filter, container, false);
        etSearch = view.findViewById(R.id.etSearch);
        tvType = view.findViewById(R.id.tvType);
        tvMake = view.findViewById(R.id.tvMake);
        tvModel = view.findViewById(R.id.tvModel);
        btClearFilters = view.findViewById(R.id.btnClear);
        // Without arguments, the model row stays visible, persist stays true and the layout's own
        // hint is kept.
        if (getArguments() != null) {
            if (getArguments().getBoolean(ARG_HIDE_MODEL, false)) {
                view.findViewById(R.id.cl_model).setVisibility(View.GONE);
            }
            persist = getArguments().getBoolean(ARG_PERSIST, true);
            if (getArguments().containsKey(ARG_INPUT_HINT))
                etSearch.setHint(getArguments().getString(ARG_INPUT_HINT));
        }
        // A null result means nothing was saved, so a fresh filter is created with isExpend set to
        // true.
        filterData = FaultFinderFragment.PostFilter.load(getActivity());
        if (filterData == null) {
            filterData = new FaultFinderFragment.PostFilter();
            filterData.isExpend = true;
        }
        // This first draw runs before the text watcher is attached, so filling the search field
        // here triggers no save.
        updateUi();
        tvType.setOnClickListener(v -> {
            if (filterData == null) filterData = new FaultFinderFragment.PostFilter();
            Bundle bundle = new Bundle();
            bundle.putSerializable("_filter", filterData);
            bundle.putBoolean("_fromFilter", true);
            ApplianceTypesFragment fragment = new ApplianceTypesFragment();
            fragment.setArguments(bundle);
            ((MainActivity) requireActivity()).navigate(fragment, "_knowledgePostFragment");
        });
        // Clearing the type cascades, because make and model depend on it: all three IDs and
        // labels are nulled before saving and redrawing.
        view.findViewById(R.id.ib_delete_type).setOnClickListener(v -> {
            filterData.typeID = null;
            filterData.applianceType = null;
            filterData.makeID = null;
            filterData.applianceMake = null;
            filterData.modelID = null;
            filterData.applianceModel = null;
            tvType.setText("");
            tvMake.setText("");
            tvModel.setText("");
            if (persist)
                FaultFinderFragment.PostFilter.save(filterData, getActivity());
            // updateUi rewrites etSearch, which now fires the watcher below, so searchText is read
            // back from the field and saved again when persist is on.
            updateUi();
        });
        tvMake.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Make can be picked only once a type ID exists; otherwise an error dialog is shown
            // and no navigation happens.
            if (filterData.typeID == null) {
                showError("Please select Appliance Type first.");
            } else {
                bundle.putSerializable("_filer", filterData);
                ApplianceBrandFragment fragment = new ApplianceBrandFragment();
                fragment.setArguments(bundle);
                ((MainActivity) requireActivity()).navigate(fragment, "_knowledgePostFragment");
            }
        });
        // Clearing the make also clears the model but keeps the type.
        view.findViewById(R.id.ib_delete_make).setOnClickListener(v -> {
            filterData.makeID = null;
            filterData.applianceMake = null;
            filterData.modelID = null;
            filterData.applianceModel = null;
            tvMake.setText("");
            tvModel.setText("");
            if (persist)
                FaultFinderFragment.PostFilter.save(filterData, getActivity());
            updateUi();
        });
        tvModel.setOnClickListener(v -> {
            // Model needs both a type ID and a make ID; if either is missing, the error is shown
            // instead.
            if (filterData.typeID == null || filterData.makeID == null) {
                showError("Please select Appliance Type and Make first.");
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("_filter", filterData);
                ApplianceFragment fragment = new ApplianceFragment();
                fragment.setArguments(bundle);
                ((MainActivity) requireActivity()).navigate(fragment, "_knowledgePostFragment");
            }
        });
        // Clearing the model leaves type, make and search text untouched.
        view.findViewById(R.id.ib_delete_model).setOnClickListener(v -> {
            filterData.modelID = null;
            filterData.applianceModel = null;
            tvModel.setText("");
            if (persist)
                FaultFinderFragment.PostFilter.save(filterData, getActivity());
            updateUi();
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every change to the field, including each typed character, copies it into searchText
            // and saves at once when persist is on.
            @Override
            public void afterTextChanged(Editable s) {
                filterData.searchText = s.toString();
                if (persist)
                    FaultFinderFragment.PostFilter.save(filterData, getActivity());
            }
        });
        // Mirrors the Search button. IME_ACTION_SEARCH is always consumed by returning true, even
        // when the upgrade check fails or no listener is set; any other action returns false.
        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Continues only when the upgrade check returns true. onSearchPressed then runs
                // before onSubmit receives the filter, and the sheet is dismissed last.
                if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), FaultFinderFilterBottomSheetDialog.this, "_knowledgePostFragment")) {
                    if (listener != null) {
                        listener.onSearchPressed();
                        listener.onSubmit(filterData);
                        dismiss();
                    }
                }
                return true;
            }
            return false;
        });
        view.findViewById(R.id.btnSearch).setOnClickListener(v -> {
            if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), FaultFinderFilterBottomSheetDialog.this, "_knowledgePostFragment")) {
                if (listener != null) {
                    listener.onSearchPressed();
                    listener.onSubmit(filterData);
                    dismiss();
                }
            }
        });
        // Clear swaps in a newly constructed filter instead of nulling fields; unlike the fallback
        // after load, isExpend is not set here.
        view.findViewById(R.id.btnClear).setOnClickListener(v -> {
            filterData = new FaultFinderFragment.PostFilter();
            if (persist)
                FaultFinderFragment.PostFilter.save(filterData, getActivity());
            updateUi();
        });
        view.findViewById(R.id.btnCancel).setOnClickListener((View v) -> {
            dismiss();
        });
        return view;
    }

    public void setOnActionRequiredListener(OnActionRequiredListener listener) {
        this.listener = listener;
    }

    /**
     * Pushes filterData into the views, showing empty text for any null label or search text.
     */
    private void updateUi() {
        if (filterData.applianceType != null)
            tvType.setText(filterData.applianceType);
        else
            tvType.setText("");

        if (filterData.applianceMake != null)
            tvMake.setText(filterData.applianceMake);
        else
            tvMake.setText("");

        if (filterData.applianceModel != null)
            tvModel.setText(filterData.applianceModel);
        else
            tvModel.setText("");

        if (filterData.searchText != null)
            etSearch.setText(filterData.searchText);
        else
            etSearch.setText("");

        // The Clear button turns green when any of the three labels or the search text is
        // non-empty, and grey otherwise. For example, only searchText "boiler" gives green, while
        // all null or empty strings give grey.
        if ((filterData.applianceType != null && !filterData.applianceType.isEmpty()) || (filterData.applianceMake != null && !filterData.applianceMake.isEmpty()) || (filterData.applianceModel != null && !filterData.applianceModel.isEmpty()) || (filterData.searchText != null && !filterData.searchText.isEmpty()))
            btClearFilters.setBackgroundResource(R.drawable.bg_button_green);
        else
            btClearFilters.setBackgroundResource(R.drawable.bg_button_grey);
    }

    /**
     * Callback contract for the search actions: both abstract methods must be implemented, while
     * onSubmit is optional and does nothing by default.
     */
    public abstract static class OnActionRequiredListener {
        public abstract void onSearchPressed();

        public abstract void onClearPressed();

        public void onSubmit(FaultFinderFragment.PostFilter filterData) {
        }
    }

    /**
     * Shows the message under the generic error title on the child fragment manager, so the error
     * dialog belongs to this sheet.
     */
    private void showError(String error) {
        new ExplodingAlertDialog.Builder(getActivity()).setTitle(getString(R.string.generic_error)).setMessage(error).build().show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    @Override
    public String getInstabugName() {
        return FaultFinderFilterBottomSheetDialog.class.getName();
    }
}
