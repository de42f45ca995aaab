/*
 * Provides a dialog for editing a post's text, with a picker that inserts a tag in place of a
 * standalone "@". A text watcher rescans the whole text after each edit. When it finds an "@" at
 * the start or after a space, and followed by a space or the end, it stores that index and shows
 * the tag list. Tapping a tag replaces that "@" with the tag. Tags come from the network when the
 * last fetch is over an hour old, or else from the activity's database, and Done hands the text to
 * the listener.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.breaktime.Tag;
import biz.cyrivia.gasapp.json.breaktime.TagsResponse;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class BreaktimeEditDiaolg extends DialogFragment {

    public static final String ARG_POST_TEXT = "_posttext";
    /**
     * The only view type the adapter builds; onCreateViewHolder returns null for any other value,
     * so every item put in tags must report this type.
     */
    private static final int TYPE_TAG = 1;

    /**
     * When a listener is set, Done does not dismiss the dialog itself; the listener gets the
     * Dialog and decides what to do with it.
     */
    public abstract static class OnEditCompleteListener {

        public abstract void onEditComplete(Dialog dialog, String text);
    }

    public static class TagItem extends ListItem {

        private String tag;

        public TagItem(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public int getItemType() {
            return TYPE_TAG;
        }
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tvTag);
        }
    }

    /**
     * Inner rather than static because it reads the fragment's tags list, etPost and
     * currentTagPosition directly.
     */
    public class TaggingAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if(viewType == TYPE_TAG) {
                View tagView = getLayoutInflater().inflate(R.layout.listitem_tag, parent, false);
                return new TagViewHolder(tagView);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            if(tags.get(position).getItemType() == TYPE_TAG) {

                final TagItem item = (TagItem) tags.get(position);
                TagViewHolder tagViewHolder = (TagViewHolder) holder;

                tagViewHolder.tvTag.setText(item.getTag());
                tagViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Relies on currentTagPosition being 0 or more. Only the text scan shows
                        // the picker, and it always sets the position first; a value of -1 would
                        // make substring throw.
                        String oldText = String.valueOf(etPost.getText());
                        String before = oldText.substring(0, currentTagPosition);
                        Log.d("TAGGING", "Before: " + before);
                        String after = "";
                        // Example: for "hi @" the position is 3 and the length is 4, so after
                        // stays empty and the result is "hi " plus the tag. For "@ x" the position
                        // is 0, so after is " x" and the tag lands before it.
                        if (currentTagPosition < oldText.length() - 1) {
                            // Skip the "@" being replaced by the tag
                            after = oldText.substring(currentTagPosition + 1);
                            Log.d("TAGGING", "After: " + after);
                        }

                        String newText = before + item.getTag() + after;
                        // setText fires the watcher synchronously, which rescans and may reopen
                        // the picker for another "@". The resetTagging call below then closes it
                        // regardless, once the caret sits just after the inserted tag.
                        etPost.setText(newText);
                        etPost.setSelection(before.length() + item.getTag().length());
                        resetTagging();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);

            return tags.get(position).getItemType();
        }
    }

    private FrameLayout flCancel;
    private RecyclerView rvTags;
    private LinearLayout llTagContainer;
    private EditText etPost;

    private OnEditCompleteListener onEditCompleteListener;
    private TaggingAdapter taggingAdapter;
    private LinearLayoutManager tagLayoutManager;

    /**
     * Backing list for the adapter. It is replaced wholesale by database or network loads, always
     * followed by notifyDataSetChanged.
     */
    private ArrayList<ListItem> tags = new ArrayList<>();
    /**
     * Index of the "@" the picker will replace; -1 means no tag is being picked.
     */
    private int currentTagPosition = -1;
    private Handler handler;
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_breaktime_edit, container, false);
        // Created here on the main thread, so runnables posted by getTags run on the UI thread.
        handler = new Handler();
        etPost = v.findViewById(R.id.etPost);
        flCancel = v.findViewById(R.id.flCancel);
        rvTags = v.findViewById(R.id.rvTags);
        llTagContainer = v.findViewById(R.id.llTagContainer);

        // Prefills the text and puts the caret at its end. Setting the text here comes before the
        // watcher is attached, so it does not trigger a scan.
        if(getArguments() != null) {
            etPost.setText(getArguments().getString(ARG_POST_TEXT));
            etPost.setSelection(etPost.getText().length());
        }

        v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        v.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditCompleteListener != null) {
                    onEditCompleteListener.onEditComplete(getDialog(), etPost.getText().toString());
                } else {
                    dismiss();
                }
            }
        });

        taggingAdapter = new TaggingAdapter();
        tagLayoutManager = new LinearLayoutManager(getContext());
        rvTags.setAdapter(taggingAdapter);
        rvTags.setLayoutManager(tagLayoutManager);

        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The picker is hidden and the position cleared before every scan. A match found
                // below opens it again.
                resetTagging();

                String text = String.valueOf(s);


                // The loop keeps going after a match, so the last qualifying "@" wins. Example: in
                // "@ hi @" both index 0 and index 5 qualify, and the position ends at 5. In "a@ "
                // or "a @b" nothing qualifies.
                for (int i = 0; i < text.length(); i++) {

                    String currentChar = String.valueOf(text.charAt(i));
                    String nextChar = "";
                    if(i != text.length() - 1) {
                        nextChar = String.valueOf(text.charAt(i + 1));
                    }

                    if(!currentChar.equals("@")) {
                        continue;
                    }

                    if (i == text.length() - 1 || nextChar.equals(" ")) {

                        if (i == 0) {
                            currentTagPosition = i;
                            llTagContainer.setVisibility(View.VISIBLE);
                        } else {

                            String previousChar = String.valueOf(text.charAt(i - 1));
                            if (previousChar.equals(" ")) {
                                currentTagPosition = i;
                                llTagContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        };
        etPost.addTextChangedListener(tw);

        sp = PreferenceManager.getDefaultSharedPreferences(getContext());

        // If an hour since last retrieval then retrieve from network
        if(Calendar.getInstance().getTimeInMillis() - (1000 * 60 * 60) > sp.getLong("_previousGetTags", 0)) {
            getTags();
            Log.d("TAGGING", "getting tags from network");
        } else {
            getTagsFromDatabase();
            Log.d("TAGGING", "getting tags from database");
        }

        // Tapping this area only hides the picker and clears the position; the text is left
        // unchanged.
        flCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTagging();
            }
        });

        return v;
    }

    private void resetTagging() {
        llTagContainer.setVisibility(View.GONE);
        currentTagPosition = -1;
    }

    /**
     * Assumes the host activity is a MainActivity. An empty database result falls through to a
     * network fetch instead of clearing the list.
     */
    public void getTagsFromDatabase() {

        ArrayList<Tag> tagList = ((MainActivity) getActivity()).getDatabase().getTags();

        if(tagList.size() > 0) {

            tags.clear();
            for(Tag tag : tagList) {
                tags.add(new TagItem(tag.getTag()));
            }

            taggingAdapter.notifyDataSetChanged();

        } else {
            getTags();
        }
    }

    /**
     * Does the network call on a new thread and applies the result through the handler, so the
     * list, the adapter and the database update happen on the UI thread.
     */
    public void getTags() {
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TagsResponse response = activity.getConnectionHelper().getTags();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // A null, failed or empty response changes nothing, not even the
                        // timestamp, so the next open tries the network again.
                        if(response != null && response.isSuccess() && response.getTags().length > 0) {

                            tags.clear();
                            for(Tag tag : response.getTags()) {
                                tags.add(new TagItem(tag.getTag()));
                            }

                            taggingAdapter.notifyDataSetChanged();

                            activity.getDatabase().updateTags(response.getTags());

                            // Writes the fetch time only after the tags are stored, so the
                            // one-hour cache check in onCreateView reflects a successful load;
                            // commit writes synchronously.
                            sp.edit().putLong("_previousGetTags", Calendar.getInstance().getTimeInMillis()).commit();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The factory applies the no-title style and DialogTheme, which a plain constructor call would
     * not.
     */
    public static BreaktimeEditDiaolg newInstance() {

        BreaktimeEditDiaolg dialog = new BreaktimeEditDiaolg();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        return dialog;
    }

    public void setOnEditCompleteListener(OnEditCompleteListener onEditCompleteListener) {
        this.onEditCompleteListener = onEditCompleteListener;
    }

    /**
     * Returns the class's fully qualified name as a fixed string, so it does not change even if
     * the class is renamed.
     */
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.BreaktimeEditDiaolg";
    }
}
