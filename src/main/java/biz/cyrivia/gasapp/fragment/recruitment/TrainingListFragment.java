/*
 * Shows a paged, pull-to-refresh list of training entries in a staggered grid, with a county
 * header row inserted wherever the county changes. onCreateView reads the arguments, wires up the
 * toolbar, adapter, scroll listener and refresh listener, then starts the first load. getItems
 * appends a loading row and fetches one page on a background thread through the host activity's
 * connection helper. It then posts back to the main thread, where the loading row is replaced by
 * header and entry rows. The shared items list backs the adapter, and networkInFlight, nextPage
 * and isRefreshing coordinate scrolling, refreshing and loading.
 */
package biz.cyrivia.gasapp.fragment.recruitment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.recruitment.Recruitment;
import biz.cyrivia.gasapp.decoration.GridSpaceDecoration;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.recruitment.RecruitmentListResponse;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class TrainingListFragment extends BaseNavFragment {

    /**
     * Argument keys. A positive parent id marks a nested level, which shows a toolbar with back
     * navigation and the title.
     */
    public static final String ARG_TITLE = "_title";
    public static final String ARG_PARENT_ID = "_parentId";
    public static final String ARG_TYPE_ID = "_typeId";

    /**
     * Back stack tag used when a tapped entry pushes a nested instance of this fragment.
     */
    public static final String BACKSTACK_TAG = "_trainingFragment";

    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvItems;

    private Handler handler;
    private StaggeredGridLayoutManager layoutManager;
    private RecruitAdapter adapter;

    /**
     * Rows backing the adapter: entries, county headers and at most one loading row. It is only
     * created when null, so rows already loaded are kept if the view is recreated on the same
     * instance.
     */
    private ArrayList<ListItem> items;

    /**
     * A value of -1 means the argument was not supplied.
     */
    private int typeId = -1;
    private int parentId = -1;
    private String title = null;

    private int columnCount = 1;
    /**
     * Page number sent with the next request. A refresh resets it to 1, and each successful
     * response replaces it with the server's next page.
     */
    private int nextPage = 1;
    /**
     * Set while a request is running, so scrolling or refreshing cannot start a second load at the
     * same time.
     */
    private boolean networkInFlight = false;
    /**
     * Tells the posted callback to clear the whole list rather than remove only the loading row.
     */
    private boolean isRefreshing = false;
    private boolean isFreeUser = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_recruitment_list, container, false);
        srlRefresh = rootView.findViewById(R.id.srfRefresh);
        Toolbar tbToolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);

        handler = new Handler();

        if(getArguments() != null) {
            typeId = getArguments().getInt(ARG_TYPE_ID, -1);
            parentId = getArguments().getInt(ARG_PARENT_ID, -1);
            title = getArguments().getString(ARG_TITLE, null);
        }

        if(items == null) {
            items = new ArrayList<>();
        }

        // Only nested levels get a toolbar; at the top level it is hidden entirely.
        if(parentId > 0) {
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            if(title != null)
                tbToolbar.setTitle(title);
        }
        else
            tbToolbar.setVisibility(View.GONE);

        // Read from resources so the column count can vary by configuration. The same value drives
        // the layout manager, the spacing decoration and the scroll check.
        columnCount = getResources().getInteger(R.integer.training_column_count);

        adapter = new RecruitAdapter();
        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        rvItems.addItemDecoration(new GridSpaceDecoration(getResources().getDimension(R.dimen.padding_medium), columnCount));

        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = rvItems.getChildCount();
                int itemCount = layoutManager.getItemCount();

                // Each span reports its own first visible position; the last span's value is the
                // one used.
                int[] pastVisible = new int[columnCount];
                layoutManager.findFirstVisibleItemPositions(pastVisible);

                int firstVisiblePosition = pastVisible[columnCount - 1];

                if(!networkInFlight) {
                    // Loads more when the unseen remainder is within three rows of the first
                    // visible position. For example, 40 items, 10 attached children and first
                    // visible 28 give 30 <= 31, so a load starts.
                    if (itemCount - childCount <= (firstVisiblePosition + 3)) {
                        Log.i("POST-SCROLL", "Getting items...");
                        getItems();
                    }
                }
            }
        });

        // Loads only when there is nothing yet, so a recreated view does not fetch page 1 again.
        if(items.size() == 0) {
            getItems();
        }

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running load is ignored, and its spinner is cleared straight
                // away.
                if(networkInFlight) {
                    srlRefresh.setRefreshing(false);
                    return;
                }
                // Restarts paging at page 1. The callback sees isRefreshing and replaces the whole
                // list instead of appending.
                nextPage = 1;
                isRefreshing = true;
                getItems();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFreeUser = AuthenticationManager.isFreeUser(getActivity());
    }

    private void getItems() {
        // Repeat calls return here while a request is running, which also stops any refresh
        // spinner.
        if(networkInFlight) {
            srlRefresh.setRefreshing(false);
            return;
        }

        networkInFlight = true;
        // Index of the loading row about to be added. It is captured so the callback removes
        // exactly that row, and new rows are inserted from there.
        final int initialPos = items.size();
        items.add(new ListItem(ListItem.TYPE_LOADING, null, null));
        adapter.notifyItemInserted(initialPos);

        // The activity is captured on the main thread for use by the worker thread. The cast
        // requires the host to be a MainActivity.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, which is why it runs off the main thread.
                final RecruitmentListResponse response = activity.getConnectionHelper().getRecruitmentItems(typeId, nextPage, parentId);

                // The handler was created on the main thread in onCreateView, so this block runs
                // on the UI thread, where items and the adapter may be touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment was detached during the request, the list and views are
                        // left as they are.
                        if(!isAdded())
                            return;

                        // A normal load removes only its own loading row. A refresh discards every
                        // row, the old loading row included.
                        if(!isRefreshing) {
                            items.remove(initialPos);
                            adapter.notifyItemRemoved(initialPos);
                        }
                        else {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // Seeded from the last entry row already shown, so a page continuing the
                        // same county gets no new header. If page 1 ends in Kent and page 2 starts
                        // in Kent, no header is added; if page 2 starts in Essex, one is.
                        String lastCounty = null;
                        if(items.size() > 0) {
                            ListItem item = items.get(items.size() - 1);
                            if(item.getType() == ListItem.TYPE_ITEM)
                                lastCounty = item.getItem().getCounty();
                        }

                        if(response != null) {
                            if (response.isSuccess() && response.getData() != null) {
                                nextPage = response.getNextPage();

                                // Insert a county header whenever the county changes
                                for(int i = 0; i < response.getData().size(); i++) {
                                    String thisCounty = response.getData().get(i).getCounty();
                                    // A null lastCounty means the list had no entry row yet, so
                                    // the first entry always gets a header.
                                    if(lastCounty == null || !thisCounty.equals(lastCounty))
                                        items.add(new ListItem(ListItem.TYPE_HEADER, null, thisCounty));
                                    items.add(new ListItem(ListItem.TYPE_ITEM, response.getData().get(i), null));
                                    lastCounty = thisCounty;
                                }

                                // After the loading row is removed, the list size equals
                                // initialPos again. For example, with 20 rows and 5 new entries
                                // across two counties, 7 rows are added and the range is 20 to 27.
                                if(!isRefreshing)
                                    adapter.notifyItemRangeInserted(initialPos, items.size() - initialPos);
                                else
                                    adapter.notifyDataSetChanged();
                            } else {
                                // On failure the rows stay as they were and nextPage is unchanged,
                                // so the next trigger asks for the same page.
                                Log.e("RECRUITMENT", response.getError());
                            }
                        }
                        // Reached on success, on failure and on a null response, so a further load
                        // is allowed afterwards.
                        networkInFlight = false;
                        srlRefresh.setRefreshing(false);
                        isRefreshing = false;
                    }
                });
            }
        }).start();
    }

    @Override
    public String getPageTitle() {
        return "Training Centres";
    }

    /**
     * Builds a top-level list with only a type id, so parentId stays -1 and the toolbar is hidden.
     */
    public static TrainingListFragment newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_ID, typeId);
        TrainingListFragment fragment = new TrainingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.recruitment.TrainingListFragment";
    }

    private class RecruitAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than entry or header falls back to the loading layout.
            if(viewType == ListItem.TYPE_ITEM) {
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.listitem_recruitment_item, parent, false);
                return new ItemHolder(itemView);
            }
            else if(viewType == ListItem.TYPE_HEADER) {
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.listitem_trainging_section_header, parent, false);
                return new HeaderHolder(itemView);
            }
            else {
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new LoadingHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ListItem item = items.get(position);

            if(item.getType() == ListItem.TYPE_ITEM) {
                final Recruitment recruitment = item.getItem();

                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.title.setText(recruitment.getTitle());

                itemHolder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entries with a URL open it in an external viewer; the catch covers
                        // failures such as no app handling the link. Entries without one open a
                        // nested list with the same type id, using this entry's id as the parent.
                        if(recruitment.getUrl() != null) {
                            try {
                                Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recruitment.getUrl()));
                                startActivity(openLinkIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            Bundle args = new Bundle();
                            args.putInt(ARG_TYPE_ID, typeId);
                            args.putInt(ARG_PARENT_ID, recruitment.getId());
                            args.putString(ARG_TITLE, recruitment.getTitle());
                            TrainingListFragment fragment = new TrainingListFragment();
                            fragment.setArguments(args);
                            ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
                        }
                    }
                });


                // When there is no thumbnail, the placeholder is loaded explicitly so a recycled
                // holder does not keep showing a previous entry's image.
                if(recruitment.getThumb() != null) {
                    Glide.with(getActivity())
                            .load(recruitment.getThumb())
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(itemHolder.image);
                }
                else {
                    Glide.with(getActivity())
                            .load(R.drawable.image_placeholder)
                            .into(itemHolder.image);
                }
            }
            else if(item.getType() == ListItem.TYPE_HEADER) {
                HeaderHolder headerHolder = (HeaderHolder)holder;
                // Full span makes the header stretch across every column rather than sitting in a
                // single cell.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)headerHolder.view.getLayoutParams();
                layoutParams.setFullSpan(true);

                headerHolder.title.setText(item.getHeaderText());
            }
            else if(item.getType() == ListItem.TYPE_LOADING) {
                LoadingHolder loadingHolder = (LoadingHolder)holder;
                // The loading row also spans every column, so it sits below the whole grid.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)loadingHolder.view.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the ListItem type constant, which onCreateViewHolder uses to choose
            // a layout.
            return items.get(position).getType();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

            public View clickTarget;
            public SquareImageView image;
            public TextView title;

            public ItemHolder(View itemView) {
                super(itemView);
                // The whole row view receives taps, not just the image or the title.
                clickTarget = itemView;
                image = itemView.findViewById(R.id.sivImage);
                title = itemView.findViewById(R.id.tvTitle);
            }
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {
            public View view;
            public TextView title;

            public HeaderHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tvTitle);
                view = itemView;
            }
        }

        public class LoadingHolder extends RecyclerView.ViewHolder {

            public View view;

            public LoadingHolder(View itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }

    /**
     * One row of the list: an entry row carries a Recruitment, a header row carries text, and a
     * loading row carries neither.
     */
    private class ListItem {

        public static final int TYPE_ITEM = 1;
        public static final int TYPE_LOADING = 2;
        public static final int TYPE_HEADER = 3;

        private int type;
        private Recruitment item;
        private String headerText;

        public ListItem(int type, Recruitment item, String header) {
            this.type = type;
            this.item = item;
            this.headerText = header;
        }

        public int getType() {
            return type;
        }

        public Recruitment getItem() {
            return item;
        }

        public String getHeaderText() {
            return headerText;
        }
    }
}
