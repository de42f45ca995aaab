/*
 * Builds a scrollable form out of a RecyclerView. Callers fill a list of item objects and hand it
 * to FormAdapter with a form id. The items are titles, text, dividers, spacers, buttons and five
 * kinds of answerable question. The adapter inflates one layout per item type and binds each
 * item's data to its view holder. Each item reports its type through getItemType, and those
 * integers are the RecyclerView view types that choose both the layout and the holder class.
 * Listeners and text watchers write user input straight back into the item objects, so the list
 * itself holds the current answers, and getAddFormData then turns each answerable item into a
 * FormData record keyed by form id and TAG.
 */
package biz.cyrivia.gasapp.util;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.widget.TextView;

import java.util.ArrayList;

/**
 * Holds only constants and nested classes; it keeps no state of its own.
 */
public class FormsUtil {
    /**
     * View type codes returned by the items' getItemType, passed on by getItemViewType and matched
     * by the branches of onCreateViewHolder and onBindViewHolder. Each code must be distinct: a
     * duplicate would send two item kinds to the same layout and holder, and the cast in
     * onBindViewHolder would then fail.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_BINARY_CHECK = 2;
    public static final int TYPE_NA_POINT_CHECKBOX = 3;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_SMALL_TEXT_INPUT = 5;
    public static final int TYPE_MEDIUM_TEXT_INPUT = 6;
    public static final int TYPE_UNIT_INPUT = 7;
    public static final int TYPE_DIVIDER = 8;
    public static final int TYPE_SPACER = 9;
    public static final int TYPE_BUTTON = 10;
    public static final int TYPE_DATE_PICKER = 11;

    //DATA HOLDERS
    public static class TitleViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once when the holder is created, so each later bind reuses the reference
         * instead of searching the view tree again.
         */
        public TextView tvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Its fields are private, yet FormAdapter reads them directly; this compiles because both
     * classes are nested in the same top-level class.
     */
    public static class BinaryCheckViewHolder extends RecyclerView.ViewHolder{
        private TextView tvQuestion;
        private SwitchCompat swCheck;

        public BinaryCheckViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            swCheck = itemView.findViewById(R.id.swCheck);
        }
    }

    /**
     * The three radio buttons map to the three answer slots of NAPointCheckItem: rbYes to YES or
     * custom1, rbNo to NO or custom2, and rbNa to NA or custom3.
     */
    public static class NAPointCheckViewHolder extends RecyclerView.ViewHolder{
        public TextView tvQuestion;
        public RadioButton rbYes;
        public RadioButton rbNo;
        public RadioButton rbNa;

        public NAPointCheckViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            rbYes = itemView.findViewById(R.id.rbYes);
            rbNo = itemView.findViewById(R.id.rbNo);
            rbNa = itemView.findViewById(R.id.rbNA);
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder{
        public TextView tvText;

        public TextViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tvText);
        }
    }

    public static class SmallInputViewHolder extends RecyclerView.ViewHolder{
        public TextView tvQuestion;
        public AppCompatEditText etInput;
        /**
         * Remembers the watcher attached during the last bind, so the next bind of this recycled
         * holder can detach it before attaching a new one.
         */
        private TextWatcher textWatcher;

        public SmallInputViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            etInput = itemView.findViewById(R.id.etInput);
        }
    }

    public static class MediumViewHolder extends RecyclerView.ViewHolder{
        public TextView tvQuestion;
        public AppCompatEditText etInput;
        /**
         * Same role as in SmallInputViewHolder: the watcher from the last bind, kept so it can be
         * removed on rebind.
         */
        private TextWatcher textWatcher;

        public MediumViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            etInput = itemView.findViewById(R.id.etInput);
        }
    }

    public static class UnitViewHolder extends RecyclerView.ViewHolder{
        /**
         * Shows the item's unit label beside the input field.
         */
        public TextView tvUnit;
        public TextView tvQuestion;
        public AppCompatEditText etInput;
        /**
         * Watcher from the last bind, removed before the next one is attached.
         */
        private TextWatcher textWatcher;

        public UnitViewHolder(View itemView) {
            super(itemView);
            tvUnit = itemView.findViewById(R.id.tvUnit);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            etInput = itemView.findViewById(R.id.etInput);
        }
    }

    /**
     * Divider and spacer rows carry no data, so their holders only wrap the inflated view, and
     * onBindViewHolder has no branch for them.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder{

        public DividerViewHolder(View itemView) {
            super(itemView);

        }
    }

    public static class SpacerViewHolder extends RecyclerView.ViewHolder{

        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ButtonViewHolder extends RecyclerView.ViewHolder{
        public Button btn;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.btn);
        }
    }
    //DATA HOLDERS




    //DATA ITEMS
    public static class TitleItem extends ListItem{
        private String title;

        public TitleItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            return TYPE_TITLE;
        }
    }

    /**
     * Carries no data; only its type code matters, and it produces no FormData.
     */
    public static class DividerItem extends ListItem{

        public DividerItem() {
        }

        @Override
        public int getItemType() {
            return TYPE_DIVIDER;
        }
    }

    /**
     * Plain text row whose text is set on each bind; it is not answerable, so getAddFormData skips
     * it.
     */
    public static class TextItem extends ListItem{
        private String text;

        public TextItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public int getItemType() {
            return TYPE_TEXT;
        }
    }

    public static class SpacerItem extends ListItem{
        public SpacerItem() {
        }

        @Override
        public int getItemType() {
            return TYPE_SPACER;
        }
    }

    public static class ButtonItem extends ListItem{
        private String text;
        /**
         * Attached to the button on every bind. A null listener leaves the button with no click
         * handler, because setOnClickListener(null) clears it.
         */
        private View.OnClickListener onClickListener;

        public ButtonItem(String text, View.OnClickListener onClickListener) {
            this.text = text;
            this.onClickListener = onClickListener;
        }

        public String getText() {
            return text;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_BUTTON;
        }
    }

    /**
     * The answer is kept as a string. The bound switch writes "1" when on and "0" when off, and
     * binding treats an answer of "1" (case ignored) as on and anything else as off.
     */
    public static class BinaryCheckItem extends ListItem{
        /**
         * Key under which getAddFormData stores this item's answer.
         */
        private String TAG;
        private String question;
        private String answer;
        /**
         * Defaults to false, so the three-argument constructor shows the question in normal
         * weight.
         */
        private Boolean isBold = false;

        public BinaryCheckItem(String TAG, String question, String answer) {
            this.TAG = TAG;
            this.question = question;
            this.answer = answer;
        }

        /**
         * isBold is a boxed Boolean that binding unboxes through getBold, so it needs a non-null
         * value.
         */
        public BinaryCheckItem(String TAG, String question, String answer, Boolean isBold) {
            this.TAG = TAG;
            this.question = question;
            this.answer = answer;
            this.isBold = isBold;
        }

        public String getTAG() {
            return TAG;
        }

        public void setTAG(String TAG) {
            this.TAG = TAG;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public Boolean getBold() {
            return isBold;
        }

        @Override
        public int getItemType() {
            return TYPE_BINARY_CHECK;
        }
    }

    /**
     * The answer holds either the literal YES, NO or NA, or the matching custom string when one is
     * given. Each custom slot replaces only its own button's value.
     */
    public static class NAPointCheckItem extends ListItem{
        private String TAG;
        private String question;
        private String answer;
        private Boolean isBold = false;
        /**
         * custom1, custom2 and custom3 are the values written for the yes, no and NA buttons, and
         * a null slot falls back to YES, NO or NA. When custom1 and custom2 are set and custom3 is
         * null, binding hides the NA button.
         */
        private String custom1;
        private String custom2;
        private String custom3;

        public NAPointCheckItem(String TAG, String question, String answer) {
            this.TAG = TAG;
            this.question = question;
            this.answer = answer;
        }

        public NAPointCheckItem(String TAG, String question, String answer, Boolean isBold) {
            this.TAG = TAG;
            this.question = question;
            this.answer = answer;
            this.isBold = isBold;
        }

        /**
         * Full form with the three custom answer values. The shorter constructors leave all three
         * null, so those items answer with the literal YES, NO and NA.
         */
        public NAPointCheckItem(String TAG, String question, String answer, Boolean isBold, String custom1, String custom2, String custom3) {
            this.TAG = TAG;
            this.question = question;
            this.answer = answer;
            this.isBold = isBold;
            this.custom1 = custom1;
            this.custom2 = custom2;
            this.custom3 = custom3;
        }

        public String getTAG() {
            return TAG;
        }

        public void setTAG(String TAG) {
            this.TAG = TAG;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public Boolean getBold() {
            return isBold;
        }

        public String getCustom1() {
            return custom1;
        }

        public String getCustom2() {
            return custom2;
        }

        public String getCustom3() {
            return custom3;
        }

        @Override
        public int getItemType() {
            return TYPE_NA_POINT_CHECKBOX;
        }
    }

    /**
     * answer is kept in step with the text field by the watcher attached in onBindViewHolder, and
     * stays null until the user edits if the item was created with null.
     */
    public static class SmallInputItem extends ListItem{
        private String TAG;
        private String question;
        private String answer;

        public SmallInputItem(String TAG, String question, String answer) {
            this.TAG = TAG;
            this.question = question;
            this.answer = answer;
        }

        public String getTAG() {
            return TAG;
        }

        public void setTAG(String TAG) {
            this.TAG = TAG;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        @Override
        public int getItemType() {
            return TYPE_SMALL_TEXT_INPUT;
        }
    }

    /**
     * Same shape as SmallInputItem; only the layout it binds to differs.
     */
    public static class MediumInputItem extends ListItem{
        private String TAG;
        private String question;
        private String answer;

        public MediumInputItem(String TAG, String question, String answer) {
            this.TAG = TAG;
            this.question = question;
            this.answer = answer;
        }

        public String getTAG() {
            return TAG;
        }

        public void setTAG(String TAG) {
            this.TAG = TAG;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        @Override
        public int getItemType() {
            return TYPE_MEDIUM_TEXT_INPUT;
        }
    }

    /**
     * unit is only displayed next to the field and is not included in the FormData built from this
     * item.
     */
    public static class UnitInputItem extends ListItem{
        private String TAG;
        private String question;
        private String answer;
        private String unit;

        public UnitInputItem(String TAG, String question, String answer, String unit) {
            this.TAG = TAG;
            this.question = question;
            this.answer = answer;
            this.unit = unit;
        }

        public String getTAG() {
            return TAG;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getUnit() {
            return unit;
        }

        @Override
        public int getItemType() {
            return TYPE_UNIT_INPUT;
        }
    }
    //DATA ITEMS


    //FORM ADAPTER
    public static class FormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * Used only for its layout inflater when creating holders.
         */
        private MainActivity mainActivity;
        /**
         * The same list the caller passed in, not a copy. The bind listeners mutate its elements
         * in place, and getItems hands this same list back.
         */
        private ArrayList<ListItem> items;
        /**
         * Stamped on every FormData record built by getAddFormData.
         */
        private int formId;

        public FormAdapter(MainActivity mainActivity, ArrayList<ListItem> items, int formId) {
            this.mainActivity = mainActivity;
            this.items = items;
            this.formId = formId;
        }

        public ArrayList<ListItem> getItems() {
            return items;
        }

        /**
         * Replaces the reference without calling any notify method, so the rows on screen change
         * only after the caller notifies the adapter.
         */
        public void setItems(ArrayList<ListItem> items) {
            this.items = items;
        }

        /**
         * Walks items in list order and emits one FormData per answerable item (binary check, NA
         * point, small, medium and unit input), carrying formId, the item's TAG and its current
         * answer. Titles, text, dividers, spacers and buttons are skipped. For example, a title,
         * then a binary check tagged A with answer "1", then a small input tagged B with answer
         * "x" give two records: (formId, A, "1") and then (formId, B, "x"). An empty list gives an
         * empty result, and null answers pass through unchanged.
         */
        public ArrayList<FormData> getAddFormData(){
            ArrayList<FormData> formData = new ArrayList<>();
            for(ListItem item : items){
                // Each cast below relies on the item's type code matching its class; an item of
                // another class that returned this code would throw ClassCastException here.
                if(item.getItemType() == TYPE_BINARY_CHECK){
                    BinaryCheckItem binaryCheckItem = (BinaryCheckItem)item;
                    formData.add(new FormData(formId, binaryCheckItem.getTAG(), binaryCheckItem.getAnswer()));
                }
                else if(item.getItemType() == TYPE_NA_POINT_CHECKBOX){
                    NAPointCheckItem naPointCheckItem = (NAPointCheckItem)item;
                    formData.add(new FormData(formId, naPointCheckItem.getTAG(), naPointCheckItem.getAnswer()));
                }
                else if(item.getItemType() == TYPE_SMALL_TEXT_INPUT){
                    SmallInputItem smallInputItem = (SmallInputItem)item;
                    formData.add(new FormData(formId, smallInputItem.getTAG(), smallInputItem.getAnswer()));
                }
                else if(item.getItemType() == TYPE_MEDIUM_TEXT_INPUT){
                    MediumInputItem mediumInputItem = (MediumInputItem)item;
                    formData.add(new FormData(formId, mediumInputItem.getTAG(), mediumInputItem.getAnswer()));
                }
                else if(item.getItemType() == TYPE_UNIT_INPUT){
                    UnitInputItem unitInputItem = (UnitInputItem)item;
                    formData.add(new FormData(formId, unitInputItem.getTAG(), unitInputItem.getAnswer()));
                }
            }
            return formData;
        }

        /**
         * Inflates the layout for the view type with attachToRoot false, because RecyclerView adds
         * the view to the parent itself, and wraps it in the matching holder. A view type without
         * a branch reaches the final return of null.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            if(viewType == TYPE_TITLE){
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_form_title, viewGroup, false);
                return new TitleViewHolder(view);
            }
            else if(viewType == TYPE_BINARY_CHECK){
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_form_binary_check, viewGroup, false);
                return new BinaryCheckViewHolder(view);
            }
            else if(viewType == TYPE_NA_POINT_CHECKBOX){
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_form_napoint_check, viewGroup, false);
                return new NAPointCheckViewHolder(view);
            }
            else if(viewType == TYPE_TEXT){
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_form_text, viewGroup, false);
                return new TextViewHolder(view);
            }
            else if(viewType == TYPE_SMALL_TEXT_INPUT){
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_form_small_input, viewGroup, false);
                return new SmallInputViewHolder(view);
            }
            else if(viewType == TYPE_MEDIUM_TEXT_INPUT){
                // Medium inputs use the large input layout.
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_form_large_input, viewGroup, false);
                return new MediumViewHolder(view);
            }
            else if(viewType == TYPE_UNIT_INPUT){
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_form_unit_input, viewGroup, false);
                return new UnitViewHolder(view);
            }
            else if(viewType == TYPE_DIVIDER){
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_form_divider, viewGroup, false);
                return new DividerViewHolder(view);
            }
            else if(viewType == TYPE_SPACER){
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_spacer, viewGroup, false);
                return new SpacerViewHolder(view);
            }
            else if(viewType == TYPE_BUTTON){
                View view = mainActivity.getLayoutInflater().inflate(R.layout.listitem_form_button, viewGroup, false);
                return new ButtonViewHolder(view);
            }

            return null;
        }

        /**
         * Dispatches on the holder's view type, casts both the item at position and the holder to
         * the matching pair, and copies the item's data into the widgets. For answerable rows it
         * first detaches the listener or watcher from the previous bind, then sets the widget
         * state from the item, and only then attaches a new listener bound to this item. Because
         * of that order, setting the state in code never writes into any item. Divider and spacer
         * rows need no binding.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Uses the view type the holder was created with to decide how to cast both the holder
            // and items.get(position).
            int viewType = viewHolder.getItemViewType();
            if(viewType == TYPE_TITLE){
                TitleItem titleItem = (TitleItem)items.get(position);
                TitleViewHolder titleViewHolder = (TitleViewHolder)viewHolder;
                titleViewHolder.tvTitle.setText(titleItem.getTitle());
            }
            else if(viewType == TYPE_BINARY_CHECK){
                final BinaryCheckItem binaryCheckItem = (BinaryCheckItem)items.get(position);
                BinaryCheckViewHolder binaryCheckViewHolder = (BinaryCheckViewHolder)viewHolder;
                // Both branches set the typeface, because a recycled holder may still show bold
                // from an earlier item.
                if(binaryCheckItem.getBold()){
                    binaryCheckViewHolder.tvQuestion.setTypeface(null, Typeface.BOLD);
                }else{
                    binaryCheckViewHolder.tvQuestion.setTypeface(null, Typeface.NORMAL);
                }
                binaryCheckViewHolder.tvQuestion.setText(binaryCheckItem.getQuestion());
                // a recycled holder still carries the previous item's listener
                binaryCheckViewHolder.swCheck.setOnCheckedChangeListener(null);
                // Needs a non-null answer, since equalsIgnoreCase is called on it directly; any
                // value other than "1" shows the switch off.
                if(binaryCheckItem.getAnswer().equalsIgnoreCase("1")){
                    binaryCheckViewHolder.swCheck.setChecked(true);
                }else{
                    binaryCheckViewHolder.swCheck.setChecked(false);
                }
                // The item is captured as final, so this listener writes to this row's item:
                // turning the switch on stores "1" and turning it off stores "0".
                binaryCheckViewHolder.swCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            binaryCheckItem.setAnswer("1");
                        }else{
                            binaryCheckItem.setAnswer("0");
                        }
                    }
                });

            }
            else if(viewType == TYPE_NA_POINT_CHECKBOX){
                final NAPointCheckItem naPointCheckItem = (NAPointCheckItem)items.get(position);
                final NAPointCheckViewHolder naPointCheckViewHolder = (NAPointCheckViewHolder)viewHolder;
                if(naPointCheckItem.getBold()){
                    naPointCheckViewHolder.tvQuestion.setTypeface(null, Typeface.BOLD);
                }else{
                    naPointCheckViewHolder.tvQuestion.setTypeface(null, Typeface.NORMAL);
                }
                // Hides the NA button, still keeping its space, only when the first two custom
                // values exist and the third is null. For example, custom1 = "Pass", custom2 =
                // "Fail" and custom3 = null show just two buttons. Any other combination,
                // including all three null, shows it.
                if(naPointCheckItem.getCustom1() != null && naPointCheckItem.getCustom2() != null && naPointCheckItem.getCustom3() == null){
                    naPointCheckViewHolder.rbNa.setVisibility(View.INVISIBLE);
                }else{
                    naPointCheckViewHolder.rbNa.setVisibility(View.VISIBLE);
                }
                naPointCheckViewHolder.tvQuestion.setText(naPointCheckItem.getQuestion());
                // a recycled holder still carries the previous item's listeners
                naPointCheckViewHolder.rbYes.setOnCheckedChangeListener(null);
                naPointCheckViewHolder.rbNo.setOnCheckedChangeListener(null);
                naPointCheckViewHolder.rbNa.setOnCheckedChangeListener(null);
                // All three buttons are cleared first, so a recycled row never keeps a check from
                // the previous item; a null answer leaves them all unchecked.
                naPointCheckViewHolder.rbYes.setChecked(false);
                naPointCheckViewHolder.rbNo.setChecked(false);
                naPointCheckViewHolder.rbNa.setChecked(false);
                if(naPointCheckItem.getAnswer() != null){
                    // Literal answers are matched case-sensitively here, so "yes" does not check
                    // rbYes unless a custom value below matches it.
                    switch (naPointCheckItem.getAnswer()){
                        case "YES":
                            naPointCheckViewHolder.rbYes.setChecked(true);
                            break;
                        case "NO":
                            naPointCheckViewHolder.rbNo.setChecked(true);
                            break;
                        case "NA":
                            naPointCheckViewHolder.rbNa.setChecked(true);
                            break;
                        default:
                            naPointCheckViewHolder.rbYes.setChecked(false);
                            naPointCheckViewHolder.rbNo.setChecked(false);
                            naPointCheckViewHolder.rbNa.setChecked(false);
                    }
                    // Custom matches are tested after the switch and ignore case, so with custom1
                    // = "Pass" an answer of "pass" checks rbYes. A matching custom value adds its
                    // check on top of whatever the switch already set.
                    if(naPointCheckItem.getCustom1() != null){
                        if(naPointCheckItem.getAnswer().equalsIgnoreCase(naPointCheckItem.getCustom1())){
                            naPointCheckViewHolder.rbYes.setChecked(true);
                        }
                    }
                    if(naPointCheckItem.getCustom2() != null){
                        if(naPointCheckItem.getAnswer().equalsIgnoreCase(naPointCheckItem.getCustom2())){
                            naPointCheckViewHolder.rbNo.setChecked(true);
                        }
                    }
                    if(naPointCheckItem.getCustom3() != null){
                        if(naPointCheckItem.getAnswer().equalsIgnoreCase(naPointCheckItem.getCustom3())){
                            naPointCheckViewHolder.rbNa.setChecked(true);
                        }
                    }
                }

                // Each of the three listeners acts only when its button becomes checked and writes
                // its custom value if present, otherwise the literal YES, NO or NA. Unchecking a
                // button leaves the answer as it was, so the answer changes only when another
                // button is chosen.
                naPointCheckViewHolder.rbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            if(naPointCheckItem.getCustom1() != null){
                                naPointCheckItem.setAnswer(naPointCheckItem.getCustom1());
                            }else{
                                naPointCheckItem.setAnswer("YES");
                            }
                        }
                    }
                });
                naPointCheckViewHolder.rbNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            if(naPointCheckItem.getCustom2() != null){
                                naPointCheckItem.setAnswer(naPointCheckItem.getCustom2());
                            }else{
                                naPointCheckItem.setAnswer("NO");
                            }
                        }
                    }
                });
                naPointCheckViewHolder.rbNa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            if(naPointCheckItem.getCustom3() != null){
                                naPointCheckItem.setAnswer(naPointCheckItem.getCustom3());
                            }else{
                                naPointCheckItem.setAnswer("NA");
                            }
                        }
                    }
                });
            }
            else if(viewType == TYPE_TEXT){
                TextItem textItem = (TextItem)items.get(position);
                TextViewHolder textViewHolder = (TextViewHolder)viewHolder;
                textViewHolder.tvText.setText(textItem.getText());
            }
            else if(viewType == TYPE_SMALL_TEXT_INPUT){
                final SmallInputItem smallInputItem = (SmallInputItem)items.get(position);
                SmallInputViewHolder smallInputViewHolder = (SmallInputViewHolder)viewHolder;
                smallInputViewHolder.tvQuestion.setText(smallInputItem.getQuestion());
                // a recycled holder still carries the previous item's watcher
                if(smallInputViewHolder.textWatcher != null){
                    smallInputViewHolder.etInput.removeTextChangedListener(smallInputViewHolder.textWatcher);
                }
                // A null answer clears the field rather than leaving the text of the item this
                // holder showed before.
                if(smallInputItem.getAnswer() != null){
                    smallInputViewHolder.etInput.setText(smallInputItem.getAnswer());
                }else{
                    smallInputViewHolder.etInput.setText("");
                }
                // Stored on the holder so the next bind can remove it. Only afterTextChanged does
                // any work: it copies the whole field text into the item after every edit.
                smallInputViewHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(s != null){
                            smallInputItem.setAnswer(String.valueOf(s));
                        }else{
                            smallInputItem.setAnswer(null);
                        }
                    }
                };
                // Attached after setText, so filling the field from the item does not fire the
                // watcher and rewrite the answer.
                smallInputViewHolder.etInput.addTextChangedListener(smallInputViewHolder.textWatcher);
            }
            else if(viewType == TYPE_MEDIUM_TEXT_INPUT){
                final MediumInputItem mediumInputItem = (MediumInputItem)items.get(position);
                MediumViewHolder mediumViewHolder = (MediumViewHolder)viewHolder;
                mediumViewHolder.tvQuestion.setText(mediumInputItem.getQuestion());
                // a recycled holder still carries the previous item's watcher
                if(mediumViewHolder.textWatcher != null){
                    mediumViewHolder.etInput.removeTextChangedListener(mediumViewHolder.textWatcher);
                }
                // Same detach, fill and attach order as the small input branch, for the same
                // reason.
                if(mediumInputItem.getAnswer() != null){
                    mediumViewHolder.etInput.setText(mediumInputItem.getAnswer());
                }else{
                    mediumViewHolder.etInput.setText("");
                }
                mediumViewHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(s != null){
                            mediumInputItem.setAnswer(String.valueOf(s));
                        }else{
                            mediumInputItem.setAnswer(null);
                        }
                    }
                };
                // Attached last, after the field already shows the item's answer.
                mediumViewHolder.etInput.addTextChangedListener(mediumViewHolder.textWatcher);
            }
            else if(viewType == TYPE_UNIT_INPUT){
                final UnitInputItem unitInputItem = (UnitInputItem)items.get(position);
                UnitViewHolder unitViewHolder = (UnitViewHolder)viewHolder;
                // Set on every bind, replacing the unit a recycled holder showed before.
                unitViewHolder.tvUnit.setText(unitInputItem.getUnit());
                unitViewHolder.tvQuestion.setText(unitInputItem.getQuestion());
                // a recycled holder still carries the previous item's watcher
                if(unitViewHolder.textWatcher != null){
                    unitViewHolder.etInput.removeTextChangedListener(unitViewHolder.textWatcher);
                }
                if(unitInputItem.getAnswer() != null){
                    unitViewHolder.etInput.setText(unitInputItem.getAnswer());
                }else{
                    unitViewHolder.etInput.setText("");
                }
                // Writes every edit back into this item's answer; the unit label is never part of
                // the answer.
                unitViewHolder.textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(s != null){
                            unitInputItem.setAnswer(String.valueOf(s));
                        }else{
                            unitInputItem.setAnswer(null);
                        }
                    }
                };
                unitViewHolder.etInput.addTextChangedListener(unitViewHolder.textWatcher);
            }
            else if(viewType == TYPE_BUTTON){
                ButtonItem buttonItem = (ButtonItem)items.get(position);
                ButtonViewHolder buttonViewHolder = (ButtonViewHolder)viewHolder;
                buttonViewHolder.btn.setText(buttonItem.getText());
                // Passes the item's listener straight through, so the click handling is whatever
                // the item's creator supplied.
                buttonViewHolder.btn.setOnClickListener(buttonItem.getOnClickListener());
            }
        }

        @Override
        public int getItemCount() {
            // Reads the current list, so after setItems the count follows the new list.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            // Returns the item's own type code. RecyclerView passes it to onCreateViewHolder and
            // stores it on the holder, where onBindViewHolder reads it back through
            // getItemViewType.
            return items.get(position).getItemType();
        }


    }
}
