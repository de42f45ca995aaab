/*
 * Shows the second section of the notice as a RecyclerView of numbered aspects, each with a
 * comment and a potential or immediate risk category. The items list backs the adapter: a heading
 * at position 0, then the aspects, then an Add button and a Next button. restoreForm parses the
 * stored JSON array into restoredAppliances before setupList builds the rows, and the adapter's
 * listeners write edits straight into the ApplianceItem objects. Next calls saveForm, which
 * validates before writing all aspects as one JSON row under owan_appliance_aspects. onPause calls
 * storeForm, which writes the same row without checks.
 */
package biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.util.ListItem;

import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class OFTECWarningAdviceSectionTwo extends Fragment implements InstabugSpannableFragment {

    private RecyclerView rvItems;
    private OWANApplianceAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Every adapter position indexes this list directly, and addAppliance inserts new aspects
     * before the Add button. Because the heading sits at 0, aspects are numbered from 1.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private int paddingMedium;
    private int paddingLarge;
    /**
     * These are the row types of items and also the adapter's view types.
     */
    private final int TYPE_APPLIANCE = 1;
    private final int TYPE_BUTTON = 2;
    private final int TYPE_HEADING = 3;

    private int formId;
    /**
     * Filled by restoreForm and read once by setupList. It stays null when no row exists or the
     * JSON cannot be parsed, and the list then starts with no aspects.
     */
    private ApplianceItem[] restoredAppliances = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_oil_warning_form_section_two, container, false);
        rvItems = layout.findViewById(R.id.rvItems);

        if (getArguments() != null) {
            // Keeps the current formId as the default when the key is absent.
            formId = requireArguments().getInt("_formId", formId);
        }

        // Converted to whole pixels once here and reused by OWANItemDecoration for every row.
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);
        adapter = new OWANApplianceAdapter();
        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new OWANItemDecoration());

        // restoreForm has to run first, because setupList reads restoredAppliances.
        restoreForm();
        setupList();

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        storeForm();
    }

    /**
     * Stores every aspect as it stands, without validation, so unfinished edits survive a pause.
     */
    private void storeForm() {
        ArrayList<ApplianceItem> appliances = new ArrayList<>();
        for (ListItem listItem : items) {
            // Only aspect rows are kept; the heading and the buttons exist only on screen and are
            // never stored.
            if (listItem.getItemType() == TYPE_APPLIANCE) {
                appliances.add((ApplianceItem) listItem);
            }
        }
        // If Gson throws, an empty string is written in place of the array.
        String dbValue = "";
        try {
            dbValue = new Gson().toJson(appliances);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) requireActivity())
                .getDatabase()
                .addFormData(new FormData(formId, "owan_appliance_aspects", dbValue));
    }

    private void setupList() {
        // Clearing first lets the list be rebuilt from scratch, and each add is followed by its
        // own insert notice at the matching position.
        items.clear();

        // Add static list items
        items.add(new ApplianceHeadingItem());
        adapter.notifyItemInserted(0);

        // Add sections from database
        int i = 1;
        // With two restored aspects, they land at positions 1 and 2 and i ends at 3, so the Add
        // button goes to 3 and Next to 4.
        if (restoredAppliances != null) {
            for (ApplianceItem item : restoredAppliances) {
                items.add(item);
                adapter.notifyItemInserted(i);
                i++;
            }
        }

        // Add button item
        items.add(new ButtonItem(ButtonItem.TYPE_GREEN, getString(R.string.owan_form_add_aspect), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAppliance();
            }
        }));

        adapter.notifyItemInserted(i);

        // Add button item
        items.add(new ButtonItem(ButtonItem.TYPE_GREEN, getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parent advances only after validation passes and the row has been stored.
                if (saveForm() && getParentFragment() != null && getParentFragment() instanceof OFTECWarningAdviceNoticeFormFragment) {
                    ((OFTECWarningAdviceNoticeFormFragment) getParentFragment()).moveToNext();
                }
            }
        }));
        adapter.notifyItemInserted(i + 1);
    }

    /**
     * Scans from the end for the last aspect and inserts right after it. With items [heading,
     * aspect, aspect, Add, Next], the last aspect is at 2, so the new one goes to 3, just before
     * Add.
     */
    private void addAppliance() {
        // Insert after the last appliance item, or after the heading if there is none
        int index = 1;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getItemType() == TYPE_APPLIANCE) {
                index = i + 1;
                break;
            }
        }
        items.add(index, new ApplianceItem());
        adapter.notifyItemInserted(index);
    }

    /**
     * Validates every aspect, then stores them all. It shows an error and returns false at the
     * first aspect missing comments or a risk category, leaving the stored value as it was.
     * onPause uses storeForm instead, which skips validation.
     */
    private boolean saveForm() {
        ArrayList<ApplianceItem> appliances = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() == TYPE_APPLIANCE) {
                ApplianceItem item = (ApplianceItem) items.get(i);
                if (item.getComments() == null || item.getComments().trim().isEmpty()) {
                    // The position i doubles as the aspect's number because the heading sits at 0,
                    // so the first aspect is reported as 1, matching the number shown on its row.
                    showError(getString(R.string.owan_validation_aspect_comments, String.valueOf(i)));
                    return false;
                }
                if (item.getRiskCategory() == null) {
                    showError(getString(R.string.owan_validation_aspect_risk_category, String.valueOf(i)));
                    return false;
                }
                appliances.add(item);
            }
        }

        String dbValue = "";
        try {
            dbValue = new Gson().toJson(appliances);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((MainActivity) requireActivity())
                .getDatabase()
                .addFormData(
                        new FormData(
                                formId,
                                "owan_appliance_aspects",
                                dbValue
                        )
                );
        return true;
    }

    private void restoreForm() {
        // Get the appliances
        FormData formData = ((MainActivity) requireActivity())
                .getDatabase()
                .getFormData(formId, "owan_appliance_aspects");

        if (formData != null) {
            try {
                restoredAppliances = new Gson().fromJson(formData.getValue(), ApplianceItem[].class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showError(String message) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECWarningAdviceSectionTwo";
    }

    /**
     * Chooses a layout from each item's getItemType value and binds rows by their position in
     * items; heading rows need no binding.
     */
    private class OWANApplianceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_APPLIANCE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_owan_appliance_item, parent, false);
                return new ApplianceViewHolder(view);
            } else if (viewType == TYPE_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_generic_button, parent, false);
                return new ButtonViewHolder(view);
            } else if (viewType == TYPE_HEADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_owan_appliance_heading, parent, false);
                return new ApplianceHeadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_APPLIANCE) {
                final ApplianceViewHolder applianceHolder = (ApplianceViewHolder) holder;
                final ApplianceItem item = (ApplianceItem) items.get(position);

                // Get the correct numbering for the appliances
                applianceHolder.number.setText(getString(R.string.owan_appliance_item_number, String.valueOf(position)));

                // Save data when it changes
                if (applianceHolder.textWatcher != null) {
                    // A recycled holder still carries the watcher for its previous item. Removing
                    // it before setText stops this item's text from being copied into the old
                    // item.
                    applianceHolder.details.removeTextChangedListener(applianceHolder.textWatcher);
                }

                applianceHolder.details.setText(item.getComments());

                // The new watcher captures this item, so each keystroke updates its comments at
                // once and no separate save step is needed.
                applianceHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        item.setComments(charSequence.toString());
                    }
                    @Override
                    public void afterTextChanged(Editable editable) { }
                };
                applianceHolder.details.addTextChangedListener(applianceHolder.textWatcher);

                // Set which category is checked
                // First clear any present listener
                applianceHolder.category.setOnCheckedChangeListener(null);
                // The old listener was cleared just above, so check or clearCheck here cannot
                // write back into any item. A value of -1 means no category and leaves the group
                // empty.
                int radioButtonId = item.getRiskCategoryRadioButtonId();
                if (radioButtonId != -1) {
                    applianceHolder.category.check(radioButtonId);
                } else {
                    applianceHolder.category.clearCheck();
                }
                applianceHolder.category.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        item.setRiskCategoryByRadioButtonId(i);
                    }
                });

                applianceHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.owan_aspect_delete_prompt_title)
                                .setMessage(R.string.owan_aspect_delete_prompt_message)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Removal happens only after the user confirms. It uses
                                        // the holder's current position, because the position
                                        // passed at bind time can be stale after earlier inserts
                                        // or removals.
                                        items.remove(holder.getAbsoluteAdapterPosition());
                                        adapter.notifyItemRemoved(holder.getAbsoluteAdapterPosition());
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    }
                });

            } else if (holder.getItemViewType() == TYPE_BUTTON) {
                ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
                ButtonItem buttonItem = (ButtonItem) items.get(position);

                buttonHolder.button.setText(buttonItem.getLabel());
                // The button row takes its label, click action and background from its ButtonItem;
                // only TYPE_GREEN gets the green background, and any other type gets blue.
                buttonHolder.button.setOnClickListener(buttonItem.getOnClickListener());
                if (buttonItem.getType() == ButtonItem.TYPE_GREEN) {
                    buttonHolder.button.setBackgroundResource(R.drawable.bg_button_green);
                } else {
                    buttonHolder.button.setBackgroundResource(R.drawable.bg_button_blue);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Adds side and top spacing around aspect and button rows, with wider sides for buttons, and
     * bottom spacing under the last row, which is the Next button. The heading gets none of the
     * side or top offsets.
     */
    private class OWANItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            int itemType = holder.getItemViewType();
            int position = holder.getAbsoluteAdapterPosition();
            if (itemType == TYPE_APPLIANCE) {
                outRect.left = paddingMedium;
                outRect.right = paddingMedium;
                outRect.top = paddingMedium;
            } else if (itemType == TYPE_BUTTON) {
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
                outRect.top = paddingMedium;
            }

            if (position == items.size() - 1) {
                outRect.bottom = paddingLarge;
            }
        }
    }

    private static class ApplianceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept on the holder so the next bind can detach it before the EditText is reused.
         */
        public TextWatcher textWatcher;
        public AppCompatTextView number;
        public AppCompatEditText details;
        public RadioGroup category;
        public ImageButton delete;

        public ApplianceViewHolder(View view) {
            super(view);

            number = view.findViewById(R.id.tvAspectNumber);
            details = view.findViewById(R.id.etDetails);
            category = view.findViewById(R.id.rgRiskCategory);
            delete = view.findViewById(R.id.ibDelete);
        }
    }

    private static class ApplianceHeadingViewHolder extends RecyclerView.ViewHolder {

        public ApplianceHeadingViewHolder(View view) {
            super(view);
        }
    }

    private static class ButtonViewHolder extends RecyclerView.ViewHolder {

        public Button button;

        public ButtonViewHolder(View view) {
            super(view);
            button = view.findViewById(R.id.btnButton);
            // Keeps labels as written instead of upper-casing them.
            button.setAllCaps(false);
        }
    }

    /**
     * The TYPE values here pick a background colour, not a view type; getItemType always returns
     * TYPE_BUTTON.
     */
    private class ButtonItem extends ListItem {

        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_GREEN = 2;

        private String label;
        private View.OnClickListener onClickListener;
        private int type = TYPE_NORMAL;

        /**
         * The two-argument form keeps TYPE_NORMAL, which binds with the blue background.
         */
        public ButtonItem(String label, View.OnClickListener onClickListener) {
            this.label = label;
            this.onClickListener = onClickListener;
        }

        public ButtonItem(int type, String label, View.OnClickListener onClickListener) {
            this.type = type;
            this.label = label;
            this.onClickListener = onClickListener;
        }

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_BUTTON;
        }
    }

    private class ApplianceHeadingItem extends ListItem {

        @Override
        public int getItemType() {
            return TYPE_HEADING;
        }
    }

    /**
     * One aspect row. Gson stores and restores its comments and riskCategory, where riskCategory
     * is the code "PR" or "IR", or null while unset.
     */
    private class ApplianceItem extends ListItem {

        public static final String RISK_CATEGORY_POTENTIAL = "PR";
        public static final String RISK_CATEGORY_IMMEDIATE = "IR";

        private String comments;
        private String riskCategory;

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getRiskCategory() {
            return riskCategory;
        }

        public void setRiskCategory(String riskCategory) {
            this.riskCategory = riskCategory;
        }

        /**
         * Returns -1 for null or any other code, and onBindViewHolder treats -1 as no selection.
         */
        public int getRiskCategoryRadioButtonId() {
            if (RISK_CATEGORY_POTENTIAL.equals(riskCategory)) {
                return R.id.rbRislCategoryPR;
            } else if (RISK_CATEGORY_IMMEDIATE.equals(riskCategory)) {
                return R.id.rbRislCategoryIR;
            }
            return -1;
        }

        /**
         * Unknown ids, such as -1 from a cleared group, leave riskCategory unchanged, so clearing
         * a selection never resets it to null.
         */
        public void setRiskCategoryByRadioButtonId(int id) {
            if (id == R.id.rbRislCategoryPR) {
                riskCategory = RISK_CATEGORY_POTENTIAL;
            } else if (id == R.id.rbRislCategoryIR) {
                riskCategory = RISK_CATEGORY_IMMEDIATE;
            }
        }

        @Override
        public int getItemType() {
            return TYPE_APPLIANCE;
        }
    }
}
