/*
 * Shows one section of an oil-firing servicing and commissioning form: fifteen schedule checks,
 * each with a checked box, a passed box and an observations field, plus a call-type spinner and a
 * comments field. onCreateView builds the list and the spinner, reads the form ids from the
 * arguments, then has restoreState fill every row and widget from the activity's form database by
 * key. Row holders write each edit straight into the shared items list. The Next button's
 * saveState writes that list and the widgets back under the same keys, marks the section complete
 * and asks the parent report fragment to move on.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

@Deprecated
public class OFSCRSectionThree extends Fragment implements InstabugSpannableFragment {

    private RecyclerView rvItems;
    private ScheduleAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared by the adapter, the row listeners, saveState and restoreState. Row
     * positions index directly into it.
     */
    private ArrayList<ListItem> items;
    private AppCompatEditText etComments;
    private Spinner spnCallType;
    private SpinnerAdapter callTypeAdapter;

    private String customerId;
    /**
     * Stays -1 unless the arguments carry "_formId". Every database read and write in this class
     * is keyed by it.
     */
    private int formId = -1;
    /**
     * Any value above zero marks the form as a copy.
     */
    private int oldFormId = -1;
    private boolean shouldSaveState = true;
    private boolean isCopy = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_ofscr_section_three, container, false);
        etComments = rootView.findViewById(R.id.etComments);
        spnCallType = rootView.findViewById(R.id.spnCallType);
        rvItems = rootView.findViewById(R.id.rv_schedule_items);
        // The list lives on the fragment instance, so when the view is recreated the rows keep
        // their in-memory values instead of being rebuilt.
        if (items == null) {
            items = new ArrayList<>();
        }
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new ScheduleAdapter();
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        if (items.size() == 0) {
            setupList();
        }
        ArrayList<Pair<String, String>> callTypes = new ArrayList<>();
        callTypes.add(new Pair<>("1", getString(R.string.ofsc_report_call_type_service)));
        callTypes.add(new Pair<>("2", getString(R.string.ofsc_report_call_type_commission)));
        callTypes.add(new Pair<>("3", getString(R.string.ofsc_report_call_type_breakdown)));
        callTypes.add(new Pair<>("4", getString(R.string.ofsc_report_call_type_warranty)));
        callTypes.add(new Pair<>("5", getString(R.string.ofsc_report_call_type_return_visit)));
        callTypeAdapter = new SpinnerAdapter(callTypes);
        spnCallType.setAdapter(callTypeAdapter);
        // The tags double as the database keys that saveState and restoreState use for these two
        // widgets.
        spnCallType.setTag("ofscr_call_type");
        etComments.setTag("ofscr_schedule_important_comments");
        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is saved before the completion flag, so the rows and widgets are written
                // to the database before the section counts as done.
                saveState();
                ((MainActivity) requireActivity()).getDatabase().addFormData(new FormData(formId,
                        "_SCHEDULE_SECTION_COMPLETE", "1"));
                // Moving on happens only when this fragment sits inside the report fragment.
                // Otherwise the data is still saved but nothing navigates.
                if (getParentFragment() != null && getParentFragment() instanceof OilFiringServicingCommissioningReportFragment) {
                    ((OilFiringServicingCommissioningReportFragment) getParentFragment()).moveToNext();
                }
            }
        });
        // Arguments are read before restoreState, which needs the real formId to find saved
        // values.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
            customerId = getArguments().getString("_customerId", customerId);
        }
        if (oldFormId > 0) {
            isCopy = true;
        }
        restoreState();
        return rootView;
    }

    /**
     * Each key is the stem for three stored fields. For example "ofscr_schedule_air_supply"
     * becomes "ofscr_schedule_air_supply_observations", "_is_checked" and "_is_passed". Changing a
     * key hides data saved under the old one.
     */
    private void setupList() {
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_oil_storage), "ofscr_schedule_oil_storage")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_oil_supply_system), "ofscr_schedule_oil_supply_system")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_air_supply), "ofscr_schedule_air_supply")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_chimney_flue), "ofscr_schedule_chimney_flue")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_electrical_safety), "ofscr_schedule_electrical_safety")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_heat_exchanger), "ofscr_schedule_heat_exchanger")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_combustion_chamber), "ofscr_schedule_combustion_chamber")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_pressure_jet_burner), "ofscr_schedule_jet_burner")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_pressure_vaporising_wallflame_burner), "ofscr_schedule_vaporising_wallflame_burner")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_wallflame_additional), "ofscr_schedule_wallflame_additional")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_appliance_safety_controls), "ofscr_schedule_safety_controls")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_heating_system_service), "ofscr_schedule_system_service")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_controls_check), "ofscr_schedule_controls_check")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_system_check_hot_water), "ofscr_schedule_system_check_hot_water")));
        items.add(new ListItem(new ScheduleItem(getString(R.string.ofsc_report_system_check_warm_air), "ofscr_schedule_system_check_warm_air")));
    }

    /**
     * Lists the free-text widgets that saveState and restoreState handle by tag. A new text field
     * only needs its tag set and an entry here.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{etComments};
    }

    private void saveState() {
        ArrayList<FormData> data = new ArrayList<>();
        for (EditText et : getEditTexts()) {
            data.add(new FormData(formId, (String) et.getTag(),
                    et.getText().toString()));
        }
        // The stored call-type value is the display label (the Pair's second), not the numeric
        // first element. restoreState matches on that same label.
        Pair<String, String> selected = (Pair<String, String>) spnCallType.getSelectedItem();
        data.add(new FormData(formId, (String) spnCallType.getTag(),
                selected.second));
        // Values come from the items list, not from the row views, so rows scrolled off screen
        // still save the values their listeners last recorded.
        for (ListItem item: items) {
            data.add(new FormData(formId, item.scheduleItem.keyName + "_observations", item.scheduleItem.observations));
            data.add(new FormData(formId, item.scheduleItem.keyName + "_is_checked", (item.scheduleItem.isChecked ? "1" : "0")));
            data.add(new FormData(formId, item.scheduleItem.keyName + "_is_passed", (item.scheduleItem.isPassed ? "1" : "0")));
        }
        ((MainActivity) requireActivity()).getDatabase().addFormData(data);
        // Raises a shared-preferences flag after every save. Nothing here clears it.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    private void restoreState() {
        // Rebuilds the fixed list if it is still empty, so the loop below always has rows to fill.
        if (items.size() < 1) {
            setupList();
        }
        for (ListItem item : items) {
            // Missing keys fall back to "0" and "" here, so a new form starts unchecked, not
            // passed and without observations. Only a stored "1" (any case) counts as true.
            Boolean isChecked = ((MainActivity) requireActivity()).getDatabase().getFormData(formId,
                    item.getItem().keyName + "_is_checked", "0").equalsIgnoreCase("1");
            Boolean isPassed = ((MainActivity) requireActivity()).getDatabase().getFormData(formId,
                    item.getItem().keyName + "_is_passed", "0").equalsIgnoreCase("1");
            String observations = ((MainActivity) requireActivity()).getDatabase().getFormData(formId,
                    item.getItem().keyName + "_observations", "");
            item.getItem().setChecked(isChecked);
            item.getItem().setPassed(isPassed);
            item.getItem().setObservations(observations);
        }
        for (EditText et : getEditTexts()) {
            et.setText(((MainActivity) requireActivity()).getDatabase().getFormData(formId, (String) et.getTag(), ""));
        }
        String callType = ((MainActivity) requireActivity()).getDatabase().getFormData(formId,
                (String) spnCallType.getTag(), "");
        // Finds the saved label among the spinner entries. If none matches, as with a new form
        // that has "", the selection is left as it is. If several matched, the last one would win.
        int i = 0;
        for (Pair<String, String> item : callTypeAdapter.getItems()) {
            if (item.second.equals(callType)) {
                spnCallType.setSelection(i);
            }
            i++;
        }
        // The rows only show the restored values after this refresh, because binding reads from
        // the items list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Holder for the non-item view type. It keeps no references, since the loading layout has
     * nothing to bind.
     */
    static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ScheduleItemHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvTitle;
        private AppCompatCheckBox cbChecked, cbPassed;
        private AppCompatEditText etObservations;

        public ScheduleItemHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            cbChecked = itemView.findViewById(R.id.cbChecked);
            cbPassed = itemView.findViewById(R.id.cbPassed);
            etObservations = itemView.findViewById(R.id.etObservations);
            // The watcher, like the two checkbox listeners below, finds its row by adapter
            // position and writes into the items list. These three listeners are how user edits
            // reach saveState.
            etObservations.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text is written back as well, so clearing the observations field
                    // clears the item's observation, and that value is what saveState stores.
                    if (editable != null) {
                        int position = getAbsoluteAdapterPosition();
                        ScheduleItem item = null;
                        // Skips writing while the holder is not attached to an adapter position,
                        // such as during removal.
                        if (position != RecyclerView.NO_POSITION) {
                            item = items.get(position).scheduleItem;
                            item.setObservations(editable.toString());
                            items.get(position).setScheduleItem(item);
                        }
                    }
                }
            });
            cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int position = getAbsoluteAdapterPosition();
                    ScheduleItem item;
                    if (position != RecyclerView.NO_POSITION) {
                        item = items.get(position).scheduleItem;
                        item.setChecked(b);
                        items.get(position).setScheduleItem(item);
                    }
                }
            });
            cbPassed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int position = getAbsoluteAdapterPosition();
                    ScheduleItem item;
                    if (position != RecyclerView.NO_POSITION) {
                        item = items.get(position).scheduleItem;
                        item.setPassed(b);
                        items.get(position).setScheduleItem(item);
                    }
                }
            });
        }
    }

    /**
     * Wraps a schedule row with a view type. The no-argument constructor leaves the type as
     * TYPE_LOADING with no ScheduleItem. setupList only uses the other constructor, so every row
     * it builds is TYPE_ITEM.
     */
    private class ListItem {

        public static final int TYPE_ITEM = 1;
        public static final int TYPE_LOADING = 2;

        private int type = TYPE_LOADING;
        private ScheduleItem scheduleItem;

        public ListItem() { }

        public ListItem(ScheduleItem scheduleItem) {
            this.type = TYPE_ITEM;
            this.scheduleItem = scheduleItem;
        }

        public int getType() {
            return type;
        }

        public void setScheduleItem(ScheduleItem scheduleItem) {
            this.scheduleItem = scheduleItem;
        }

        public ScheduleItem getItem() {
            return scheduleItem;
        }
    }

    /**
     * In-memory state of one schedule check. keyName is the stem of its three database keys, and
     * title is only displayed.
     */
    static class ScheduleItem {
        private String title;
        private String observations;
        private boolean isChecked, isPassed;
        private String keyName;

        ScheduleItem(String title, String key) {
            this.title = title;
            this.keyName = key;
        }

        public void setObservations(String observations) {
            this.observations = observations;
        }

        public void setChecked(boolean checked) {
            this.isChecked = checked;
        }

        public void setPassed(boolean passed) {
            this.isPassed = passed;
        }
    }

    private class ScheduleAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type comes from getItemViewType, so each TYPE_ITEM row gets a schedule row
            // layout and any other value gets the loading layout.
            if (viewType == ListItem.TYPE_ITEM) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_ofsc_schedule_item,
                        parent, false);
                return new ScheduleItemHolder(view);
            } else {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new LoadingHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItem item = items.get(position);
            // Loading rows are left unbound. Schedule rows are filled entirely from the items
            // list, which overrides whatever a recycled view last showed.
            if (item.getType() == ListItem.TYPE_ITEM) {
                ScheduleItem scheduleItem = item.getItem();
                ((ScheduleItemHolder) holder).tvTitle.setText(scheduleItem.title);
                ((ScheduleItemHolder) holder).cbChecked.setChecked(item.scheduleItem.isChecked);
                ((ScheduleItemHolder) holder).cbPassed.setChecked(item.scheduleItem.isPassed);
                // A null observation shows as an empty field instead of reusing the recycled
                // view's text.
                if (item.scheduleItem.observations != null) {
                    ((ScheduleItemHolder) holder).etObservations.setText(item.scheduleItem.observations);
                } else {
                    ((ScheduleItemHolder) holder).etObservations.setText("");
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }
    }

    /**
     * Spinner adapter over (id, label) pairs. getItem returns the whole Pair, which is what
     * saveState casts the selection to.
     */
    private class SpinnerAdapter extends BaseAdapter {

        ArrayList<Pair<String, String>> items;

        public SpinnerAdapter(ArrayList<Pair<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given and shows the Pair's label. The inflated layout's
         * root must be a TextView for the cast to work.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = (convertView != null) ? convertView : getActivity().getLayoutInflater()
                    .inflate(R.layout.listitem_simple_text, parent, false);
            ((TextView) view).setText(items.get(position).second);
            return view;
        }
    }

    @Override
    public String getInstabugName() {
        // Reports the fully qualified class name as this fragment's name to the Instabug interface
        // it implements.
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OFSCRSectionThree";
    }
}
