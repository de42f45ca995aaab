/*
 * Shows a dialog listing appliances that match a search keyword taken from the arguments, and
 * reports the tapped appliance to a registered listener. When the dialog is created, the list
 * holds one loading row. A background thread then runs the search through MainActivity's
 * ConnectionHelper and posts back to the UI thread through the Handler, which rebuilds the shared
 * items list and notifies the adapter. Each row is a ListItem subclass whose getItemType picks the
 * view type, and the adapter maps each type to a layout and a view holder. The host activity must
 * be a MainActivity.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.json.appliances.ApplianceSearchResponse;
import biz.cyrivia.gasapp.util.ListItem;

import java.util.ArrayList;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ApplianceListDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    private TextView tvTitle;
    private RecyclerView rvItems;
    private ImageButton btnClose;

    private ApplianceAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The single list the adapter reads. It is changed only on the main thread, at the start of
     * getAppliances and inside the posted runnable, so the adapter never sees a half-built list.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Null when the argument is missing; it is passed as-is to the search call.
     */
    private String keyword;

    public static final String BACKSTACK_TAG = "_applianceDialogFragment";
    public static final String ARG_SEARCH_KEYWORD = "_argKeyword";

    /**
     * View type codes returned by the ListItem subclasses; they must stay distinct, because
     * onCreateViewHolder and onBindViewHolder branch on them.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_EMPTY_MESSAGE = 1;
    private static final int TYPE_APPLIANCE = 2;
    private static final int TYPE_DIVIDER = 3;
    private static final int TYPE_SPACER = 4;

    /**
     * When null, tapping an appliance row does nothing and the dialog stays open.
     */
    private onSelectedListener listener;

    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_appliance_list,
                container, false);

        handler = new Handler();

        tvTitle = view.findViewById(R.id.tvTitle);
        rvItems = view.findViewById(R.id.rvItems);
        btnClose = view.findViewById(R.id.btnClose);

        if (getArguments() != null) {
            // getString without a default returns null when the key is absent.
            keyword = getArguments().getString(ARG_SEARCH_KEYWORD);
        }

        adapter = new ApplianceAdapter();
        layoutManager = new LinearLayoutManager(getContext());

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Called after the adapter is attached, because getAppliances notifies it right away.
        getAppliances();

        return view;
    }

    private void getAppliances() {
        // The list becomes just [Loading] until the response arrives.
        items.clear();
        items.add(new LoadingItem());
        adapter.notifyDataSetChanged();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking request made on the worker thread, so the UI thread is not held up.
                final ApplianceSearchResponse response =
                        ((MainActivity) getActivity()).getConnectionHelper().getAppliancesSearch(keyword);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may be dismissed while the request runs; once detached, the
                        // fragment must not touch its views, so the update stops here.
                        if (!isAdded())
                            return;

                        // Removes the loading row before the results or the empty message are
                        // added.
                        items.clear();

                        if (response != null) {
                            if (response.getData() != null) {
                                // For example, two appliances give Appliance, Divider, Appliance,
                                // Divider, then the two trailing spacers, for six rows.
                                if (response.getData().length > 0) {
                                    for (ApplianceSearchResponse.Appliance appliance : response.getData()) {
                                        items.add(new ApplianceItem(appliance));
                                        items.add(new DividerItem());
                                    }
                                } else {
                                    // An empty array, null data and a null response all build the
                                    // same block: two spacers, the message, and two spacers. With
                                    // the trailing pair that makes seven rows.
                                    items.add(new SpacerItem());
                                    items.add(new SpacerItem());
                                    items.add(new EmptyMessageItem());
                                    items.add(new SpacerItem());
                                    items.add(new SpacerItem());
                                }
                            } else {
                                items.add(new SpacerItem());
                                items.add(new SpacerItem());
                                items.add(new EmptyMessageItem());
                                items.add(new SpacerItem());
                                items.add(new SpacerItem());
                            }
                        } else {
                            items.add(new SpacerItem());
                            items.add(new SpacerItem());
                            items.add(new EmptyMessageItem());
                            items.add(new SpacerItem());
                            items.add(new SpacerItem());
                        }

                        // Two spacers are appended in every case, after results and after the
                        // empty message alike.
                        items.add(new SpacerItem());
                        items.add(new SpacerItem());

                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private class ApplianceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty-message and appliance types share listitem_form_text and both read its
            // tvText view. An unknown type falls through and returns null.
            if (viewType == TYPE_LOADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_loading,
                        parent, false);
                return new LoadingViewHolder(view);
            } else if (viewType == TYPE_EMPTY_MESSAGE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_form_text,
                        parent, false);
                return new ApplianceListDialog.EmptyMessageViewHolder(view);
            } else if (viewType == TYPE_APPLIANCE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_form_text,
                        parent, false);
                return new ApplianceListDialog.ApplianceViewHolder(view);
            } else if (viewType == TYPE_DIVIDER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_divider,
                        parent, false);
                return new ApplianceListDialog.DividerViewHolder(view);
            } else if (viewType == TYPE_SPACER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_spacer,
                        parent, false);
                return new ApplianceListDialog.SpacerViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Loading, divider and spacer rows have nothing to bind, so only two types are
            // handled.
            int viewType = holder.getItemViewType();

            if (viewType == TYPE_EMPTY_MESSAGE) {
                EmptyMessageViewHolder vh = (EmptyMessageViewHolder) holder;
                vh.tvText.setText("No Appliances Found");
            } else if (viewType == TYPE_APPLIANCE) {
                // This cast holds because the view type came from the item at the same position
                // through getItemViewType.
                final ApplianceItem item = (ApplianceItem) items.get(position);

                final ApplianceViewHolder vh = (ApplianceViewHolder) holder;

                vh.tvTitle.setText(item.getAppliance().getName());

                // The click listener is set again on each bind, so a recycled row always refers to
                // the item it now shows.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is reported before dismissal; without a listener neither
                        // happens.
                        if (listener != null) {
                            listener.onSelectedListener(item.getAppliance());

                            dismiss();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The superclass result is ignored; the type always comes from the item at that
            // position.
            super.getItemViewType(position);
            return items.get(position).getItemType();
        }
    }

    private class LoadingItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_LOADING;
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    private class EmptyMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView tvText;

        public EmptyMessageViewHolder(View view) {
            super(view);
            this.tvText = view.findViewById(R.id.tvText);
        }
    }

    private class EmptyMessageItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_EMPTY_MESSAGE;
        }
    }

    private class ApplianceViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public ApplianceViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvText);
        }
    }

    private class ApplianceItem extends ListItem {
        private ApplianceSearchResponse.Appliance appliance;

        public ApplianceItem(ApplianceSearchResponse.Appliance appliance) {
            this.appliance = appliance;
        }

        public ApplianceSearchResponse.Appliance getAppliance() { return appliance; }

        @Override
        public int getItemType() {
            return TYPE_APPLIANCE;
        }
    }

    private class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View view) {
            super(view);
        }
    }

    private class DividerItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_DIVIDER;
        }
    }

    private class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(View view) {
            super(view);
        }
    }

    private class SpacerItem extends ListItem {
        @Override
        public int getItemType() {
            return TYPE_SPACER;
        }
    }

    public void setListener(onSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Callers subclass this and register it through setListener; it is read when a row is tapped,
     * so it can be set any time before then.
     */
    public abstract static class onSelectedListener {
        public abstract void onSelectedListener(ApplianceSearchResponse.Appliance appliance);
    }

    /**
     * Reports the class's canonical name as the screen name for Instabug APM.
     */
    @Override
    public String getInstabugName() { return ApplianceListDialog.class.getCanonicalName(); }
}
