/*
 * Builds a settings screen as a vertical list of dividers and tappable rows, and runs the
 * unlink-account request behind a confirmation dialog. onCreateView wires the views and the
 * adapter, then setupList fills the shared items list and tells the adapter to refresh. The
 * adapter reads that same list for its count, its view types and its binding, so the list must be
 * filled before the adapter's data is used. Unlinking shows the blocker overlay, calls the server
 * on a new background thread and posts the outcome back to the main thread through the handler.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.util.ListItem;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class LinkSettingsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * View-type codes returned by each ListItem and passed back into onCreateViewHolder; adding a
     * row kind needs a new distinct code plus a branch in both adapter switches.
     */
    private static final int TYPE_SETTINGS_ITEM = 1;
    private static final int TYPE_DIVIDER_ITEM = 2;
    /**
     * Used as the back-stack tag when opening the branch chooser and as the log tag for unlink
     * errors.
     */
    public static final String BACKSTACK_TAG = "_wolseleyLinkSettingsFragment";

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private FrameLayout blocker;

    private WolseleySettingsAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Backing list shared by setupList and every adapter method; the adapter keeps no copy, so
     * changes here show only after a notify call.
     */
    private ArrayList<ListItem> items;
    /**
     * Created in onCreateView, which runs on the main thread, so runnables posted from the worker
     * thread run on the main thread and may touch views.
     */
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        rvItems = v.findViewById(R.id.rvItems);
        blocker = v.findViewById(R.id.flLoading);

        tbToolbar = v.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        tbToolbar.setTitle("Wolseley Link Settings");

        handler = new Handler();
        // Keeps an existing list when the view is rebuilt while this fragment instance lives on;
        // setupList clears it anyway, so rows are never duplicated.
        if (items == null) items = new ArrayList<>();
        adapter = new WolseleySettingsAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        setupList();

        return v;
    }

    /**
     * Fills items in display order: divider, branch row, divider, FAQs row, divider, unlink row,
     * divider, giving seven entries with the tappable rows at positions 1, 3 and 5.
     */
    private void setupList() {
        items.clear();
        items.add(new DividerItem());
        items.add(new SettingsItem(getString(R.string.change_default_branch), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(BranchChooserFragment.newInstance(false, null), BACKSTACK_TAG);
            }
        }));
        items.add(new DividerItem());
        items.add(new SettingsItem(getString(R.string.faqs), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
        items.add(new DividerItem());
        items.add(new SettingsItem(getString(R.string.unlink_account), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlinking is only reached through this dialog; the positive button starts the
                // request and the negative one just closes the dialog.
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle("Are you sure?")
                        .setMessage("You will need to apply to link your account again in order to use this section of the app")
                        .setNegative(getString(R.string.generic_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositive("Unlink now", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the background request before dismissing; unlinkAccount
                                // only shows the overlay and spawns a thread, so it returns at
                                // once.
                                unlinkAccount();
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show(getChildFragmentManager(), "_ERROR_DIALOG");

            }
        }));
        items.add(new DividerItem());

        adapter.notifyDataSetChanged();
    }


    /**
     * Shows the overlay first so the list cannot be tapped while the request runs; the overlay is
     * hidden again only in the posted result handler.
     */
    private void unlinkAccount() {

        blocker.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so the blocking server call keeps the UI responsive;
                // the result is made final so the posted runnable can read it.
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().unlinkWolseleyAccount();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed while the request ran; returning here
                        // avoids touching views or the activity of a detached fragment.
                        if (!isAdded()) return;
                        blocker.setVisibility(View.GONE);
                        // Three outcomes: success shows a message and leaves the screen, a failed
                        // response shows and logs its error text, and a null response shows a
                        // generic retry message.
                        if (response != null) {
                            if (response.isSuccess()) {
                                Snackbar.make(blocker, "Account successfully unlinked", Snackbar.LENGTH_LONG).show();
                                ((MainActivity)getActivity()).onBackPressed(true);
                            } else {
                                Snackbar.make(blocker, "There was a problem: " + response.getError(), Snackbar.LENGTH_LONG).show();
                                Log.e(BACKSTACK_TAG, "Unlink account response error: " + response.getError());
                            }
                        } else {
                            Snackbar.make(blocker, "There was a problem, please try again later", Snackbar.LENGTH_LONG).show();
                            Log.e(BACKSTACK_TAG, "Unlink account response was null");
                        }
                    }
                });
            }
        });
        thread.start();
    }

    @NonNull
    @Override
    public String getInstabugName() {
        // Fixed string equal to this class's fully qualified name, so moving or renaming the class
        // leaves the reported name unchanged.
        return "biz.cyrivia.gasapp.fragment.wolseley.LinkSettingsFragment";
    }

    /**
     * A tappable row holding its label and the click action; the adapter attaches the action to
     * the row's root view when binding.
     */
    private static class SettingsItem extends ListItem {

        String title;
        View.OnClickListener clickListener;

        SettingsItem(String title, View.OnClickListener clickListener) {
            this.title = title;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_SETTINGS_ITEM;
        }
    }

    /**
     * A row with no data; it only selects the divider layout in the adapter.
     */
    public static class DividerItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_DIVIDER_ITEM;
        }
    }

    private class WolseleySettingsAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v;
            LayoutInflater inflater;

            // viewType is whatever getItemViewType returned, so 1 inflates a settings row and 2 a
            // divider; any other code falls to the loading layout, which setupList never produces.
            switch (viewType) {
                case TYPE_SETTINGS_ITEM:
                    inflater = getActivity().getLayoutInflater();
                    v = inflater.inflate(R.layout.listitem_settings_item, parent, false);
                    return new SettingsItemViewHolder(v);
                case TYPE_DIVIDER_ITEM:
                    inflater = getActivity().getLayoutInflater();
                    v = inflater.inflate(R.layout.listitem_form_divider, parent, false);
                    return new DividerViewHolder(v);
                default:
                    // Loading item
                    inflater = getActivity().getLayoutInflater();
                    v = inflater.inflate(R.layout.listitem_loading, parent, false);
                    return new LoadingHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The casts below are valid because getItemViewType reads the same position, so the
            // holder was created for this item's type.
            ListItem listItem = items.get(position);

            switch (listItem.getItemType()) {
                case TYPE_SETTINGS_ITEM:
                    SettingsItem item = (SettingsItem) listItem;
                    SettingsItemViewHolder settingsHold = (SettingsItemViewHolder) holder;
                    settingsHold.tvTitle.setText(item.title);
                    // Set on every bind because a recycled holder may still carry the listener of
                    // the row it showed before.
                    settingsHold.clRoot.setOnClickListener(item.clickListener);
                    break;
                case TYPE_DIVIDER_ITEM:
                    break;
                default:
                    // Loading item
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        public class LoadingHolder extends RecyclerView.ViewHolder {

            public LoadingHolder(@NonNull View v) {
                super(v);
            }
        }

        public class DividerViewHolder extends RecyclerView.ViewHolder {

            public DividerViewHolder(@NonNull View v) {
                super(v);
            }
        }

        public class SettingsItemViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvTitle;
            ConstraintLayout clRoot;

            public SettingsItemViewHolder(@NonNull View v) {
                super(v);

                tvTitle = v.findViewById(R.id.tv_title);
                clRoot = v.findViewById(R.id.cl_root);
            }
        }
    }
}
