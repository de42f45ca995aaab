/*
 * Builds a parts-finder menu screen from a layout, finding a loading overlay, a feedback title and
 * two lists, and attaching click listeners to the scan and view-awards buttons. Two inner adapters
 * read rows from the jobItems and awardItems fields. Each adapter asks a row for its getItemType,
 * and onCreateViewHolder turns that type into either a full row or a loading row. JobItem and
 * AwardItem are the row models that report the two types; a ListItem with any other type shows as
 * a loading placeholder.
 */
package biz.cyrivia.gasapp.fragment.faultfinder.partsfinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.wolseley.Branch;
import biz.cyrivia.gasapp.util.ListItem;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class PartsFinderMenuFragment  extends Fragment implements InstabugSpannableFragment {

    /**
     * Row types returned by getItemType and switched on in onCreateViewHolder; they must stay
     * distinct, and any other value yields a loading row.
     */
    private final static int TYPE_JOB_ITEM = 1;
    private final static int TYPE_AWARD_ITEM = 2;

    private FrameLayout blocker;
    private AppCompatTextView tvFeedbackTitle;

    private RecyclerView rvJobItems;
    private RecyclerView rvAwardItems;

    private JobItemsAdapter jobsAdapter;
    private AwardItemsAdapter awardsAdapter;

    private LinearLayoutManager jobsLayoutManager;
    private LinearLayoutManager awardsLayoutManager;

    /**
     * Row sources for the two adapters, which index into them directly, so they must be set before
     * either list asks for its item count.
     */
    private ArrayList<ListItem> jobItems;
    private ArrayList<ListItem> awardItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_parts_finder_menu, container, false);

        blocker = root.findViewById(R.id.flLoading);
        tvFeedbackTitle = root.findViewById(R.id.tv_prev_jobs_feedback);
        rvJobItems = root.findViewById(R.id.rv_job_items);
        rvAwardItems = root.findViewById(R.id.rv_award_items);

        root.findViewById(R.id.bt_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        root.findViewById(R.id.bt_view_awards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return root;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.faultfinder.partsfinder.PartsFinderMenuFragment";
    }

    /**
     * Shows jobItems; getItemViewType passes each row's type to onCreateViewHolder, so a JobItem
     * gets a job row and every other type gets a loading row, e.g. an AwardItem placed here would
     * render as loading.
     */
    private class JobItemsAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_JOB_ITEM:
                    // Uses the activity's inflater, so the fragment must be attached when rows are
                    // created.
                    return new JobViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_wolseley_job_item, parent, false));
                default:
                    return new LoadingHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItem listItem = jobItems.get(position);

           // The type check guards both casts, so a loading row is never cast to JobViewHolder.
           if (listItem.getItemType() == TYPE_JOB_ITEM) {
               JobItem jobItem = (JobItem) listItem;
               JobViewHolder jobViewHolder = (JobViewHolder) holder;
           }
        }

        @Override
        public int getItemCount() {
            return jobItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the same position as onBindViewHolder, so the created holder and the bound
            // item always agree on type.
            return jobItems.get(position).getItemType();
        }

        /**
         * Caches the title, subtitle, date and root views of a job row, so binding doesn't have to
         * search the layout again.
         */
        public class JobViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvTitle;
            AppCompatTextView tvSubtitle;
            AppCompatTextView tvDate;

            ConstraintLayout clRoot;

            public JobViewHolder(@NonNull View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_title);
                tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
                tvDate = itemView.findViewById(R.id.tv_date);

                clRoot = itemView.findViewById(R.id.cl_root);
            }
        }

        /**
         * Holder for a placeholder row, which has no views to bind.
         */
        public class LoadingHolder extends RecyclerView.ViewHolder {

            public LoadingHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Row model wrapping a Branch; stockQuantity stays 0 unless it is set after construction.
     */
    private static class JobItem extends ListItem {

        Branch branch;
        int stockQuantity;

        JobItem(Branch branch) {
            this.branch = branch;
        }

        @Override
        public int getItemType() {
            return TYPE_JOB_ITEM;
        }
    }

    /**
     * Mirrors JobItemsAdapter over awardItems; award rows inflate the same job-item layout and
     * look up the same view ids.
     */
    private class AwardItemsAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_AWARD_ITEM:
                    return new AwardViewHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_wolseley_job_item, parent, false));
                default:
                    return new LoadingHolder(getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItem listItem = awardItems.get(position);

           // The type check pairs the casts to AwardItem and AwardViewHolder with rows created for
           // TYPE_AWARD_ITEM.
           if (listItem.getItemType() == TYPE_AWARD_ITEM) {
               AwardItem awardItem = (AwardItem) listItem;
               AwardViewHolder awardViewHolder = (AwardViewHolder) holder;
           }
        }

        @Override
        public int getItemCount() {
            return awardItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return awardItems.get(position).getItemType();
        }

        public class AwardViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView tvTitle;
            AppCompatTextView tvSubtitle;
            AppCompatTextView tvDate;

            ConstraintLayout clRoot;

            public AwardViewHolder(@NonNull View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_title);
                tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
                tvDate = itemView.findViewById(R.id.tv_date);

                clRoot = itemView.findViewById(R.id.cl_root);
            }
        }

        public class LoadingHolder extends RecyclerView.ViewHolder {

            public LoadingHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Row model for the award list; it carries no data, only its type.
     */
    private static class AwardItem extends ListItem {

        AwardItem() {
        }

        @Override
        public int getItemType() {
            return TYPE_AWARD_ITEM;
        }
    }
}
