/*
 * Shows sponsors in a vertical grid whose column count comes from a resource, loading the list on
 * a worker thread and posting the result back through a Handler. Sponsor type ids set both the
 * span size of each cell and the layout the adapter inflates, so the span lookup and the adapter
 * must read the same items list. The leading run of large and medium sponsors is counted. On grids
 * wider than two columns, an even run is padded with an empty cell. The list and a grid decoration
 * built from that count are then installed.
 */
package biz.cyrivia.gasapp.fragment.sponsor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.decoration.SponsorGridDecoration;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.json.sponsors.SponsorResponse;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class SponsorsFragment extends BaseNavFragment {
    Snackbar snackbar;
    private RecyclerView rvItems;
    private FrameLayout flLoading;
    private GridLayoutManager layoutManager;

    /**
     * The span lookup and the adapter both read this list. setupItems replaces it with the
     * response list instead of copying into it, so nothing should keep an older reference.
     */
    private ArrayList<SponsorResponse.Sponsor> items = new ArrayList<>();
    private SponsorAdapter adapter;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. The background load applies its result through it.
     */
    private Handler handler = new Handler();
    /**
     * Only a default: onCreateView overwrites it from the sponsors_column_count resource before
     * any layout or load happens.
     */
    private int numColumns = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sponsors, container, false);

        rvItems = view.findViewById(R.id.rvItems);
        flLoading = view.findViewById(R.id.flLoading);

        numColumns = getResources().getInteger(R.integer.sponsors_column_count);
        layoutManager = new GridLayoutManager(getActivity(), numColumns, RecyclerView.VERTICAL, false);
        // Large cells span the whole row. Medium and empty cells span the whole row below four
        // columns and half of it from four up, so with 4 columns a medium and an empty cell share
        // one row (2 + 2). Every other type takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                SponsorResponse.Sponsor sponsor = items.get(position);
                if(sponsor.getSponsorTypeId() == SponsorResponse.Sponsor.TYPE_LARGE){
                    return numColumns;
                }
                if(sponsor.getSponsorTypeId() == SponsorResponse.Sponsor.TYPE_MEDIUM || sponsor.getSponsorTypeId() == SponsorResponse.Sponsor.TYPE_EMPTY){
                    if (numColumns < 4) {
                        return numColumns;
                    } else {
                        return (numColumns/2);
                    }
                }
                return 1;
            }
        });
        rvItems.setLayoutManager(layoutManager);
        adapter = new SponsorAdapter();
        rvItems.setAdapter(adapter);

        // Runs only after the layout manager and adapter are attached, because the posted result
        // calls notifyDataSetChanged and adds a decoration to rvItems.
        setupItems();

        return view;
    }

    @Override
    public String getPageTitle() {
        return "Partners";
    }

    /**
     * Clears the list and shows the loading overlay, then fetches sponsors on a named worker
     * thread through the activity's connection helper. The cast expects the fragment to be
     * attached to a MainActivity.
     */
    private void setupItems() {
        items.clear();
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final SponsorResponse response = ((MainActivity) getActivity()).getConnectionHelper().getSponsors();

                // Views may only be touched from the thread that created them, so all UI work is
                // posted back through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the request ran. Returning
                        // here avoids touching views and resources of a fragment that is no longer
                        // added.
                        if(!isAdded()){
                            return;
                        }
                        flLoading.setVisibility(View.GONE);
                        String error = null;
                        if(response != null){
                            if(response.isSuccess()) {
                                // Counts the unbroken run of large and medium sponsors at the
                                // start of the list and stops at the first other type; for example
                                // L, M, S, M gives 2.
                                int largeCount = 0;
                                for (int i=0; i<response.getData().size(); i++) {
                                    int typeId = response.getData().get(i).getSponsorTypeId();
                                    if (typeId == SponsorResponse.Sponsor.TYPE_LARGE || typeId == SponsorResponse.Sponsor.TYPE_MEDIUM) {
                                        largeCount++;
                                    } else {
                                        break;
                                    }
                                }
                                // On grids wider than two columns, an even run gets an empty cell
                                // at its end. With 4 columns, L, M, S becomes L, M, E, S and
                                // largeCount becomes 3, so the medium (span 2) and the empty cell
                                // (span 2) fill one row.
                                if(numColumns > 2 && largeCount % 2 == 0) {
                                    response.getData().add(largeCount, new SponsorResponse.Sponsor(SponsorResponse.Sponsor.TYPE_EMPTY));
                                    largeCount++;
                                }
                                // Assigned before notifyDataSetChanged so the adapter and span
                                // lookup read the new list. The decoration receives the count
                                // including any inserted empty cell.
                                items = response.getData();
                                adapter.notifyDataSetChanged();
                                rvItems.addItemDecoration(new SponsorGridDecoration(getResources().getDimension(R.dimen.item_divider), numColumns, largeCount));
                            } else {
                                error = response.getError();
                            }
                        } else {
                            error = "No response";
                        }

                        // Failures are only logged: the grid stays empty and the loading overlay
                        // is already hidden.
                        if(error != null){
                            Log.e("ERROR", "Sponsors Error: "+ error);
                        }

                    }
                });
            }
        }, "_SPONSOR_THREAD").start();

    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a fixed string.
        return "biz.cyrivia.gasapp.fragment.sponsor.SponsorsFragment";
    }

    /**
     * Uses each sponsor type id as the view type. Empty cells get a bare View with no content,
     * medium and small get their own layouts, and any other id falls back to the large layout.
     */
    protected class SponsorAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == SponsorResponse.Sponsor.TYPE_EMPTY) {
                return new EmptyViewHolder(new View(SponsorsFragment.this.getActivity()));
            } else {
                int id = 0;

                if(viewType == SponsorResponse.Sponsor.TYPE_MEDIUM){
                    id = R.layout.listitem_sponsor_medium;
                } else if(viewType == SponsorResponse.Sponsor.TYPE_SMALL) {
                    id = R.layout.listitem_sponsor_small;
                } else {
                    // this is the item for viewType == 1 (Large item)
                    // or the default if for some reason viewType is something else
                    id = R.layout.listitem_sponsor_large;
                }

                View view = SponsorsFragment.this.getActivity().getLayoutInflater().inflate(id, parent, false);

                return new ViewHolder(view);
            }
        }

        /**
         * Empty cells are left unbound, which is why their holder is never cast to ViewHolder. The
         * position is stored as a tag and read back at click time to look the sponsor up again. A
         * sponsor without a url ignores the click.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SponsorResponse.Sponsor sponsor = items.get(position);

            if (sponsor.getSponsorTypeId() != SponsorResponse.Sponsor.TYPE_EMPTY) {
                final SponsorAdapter.ViewHolder holder = (SponsorAdapter.ViewHolder) viewHolder;

                holder.clickTarget.setTag(position);
                holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        SponsorResponse.Sponsor sponsor = items.get(position);
                        if (sponsor.getUrl() != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sponsor.getUrl()));
                            startActivity(intent);
                        }
                    }
                });

                holder.title.setText(sponsor.getTitle());
                holder.subtitle.setText(sponsor.getDescription());
                // Glide shows the placeholder while loading and on failure, then cross-fades the
                // loaded image in.
                Glide.with(SponsorsFragment.this.getActivity()).load(sponsor.getImage())
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.image);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the raw type id ties view types to the sponsor type constants checked in
            // onCreateViewHolder.
            return items.get(position).getSponsorTypeId();
        }

        /**
         * Holds the four views bound for a non-empty sponsor. findViewById returns null for any id
         * a layout lacks, and binding would then fail, so the large, medium and small layouts all
         * need these ids.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout clickTarget;
            public TextView title;
            public TextView subtitle;
            public ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);

                clickTarget = itemView.findViewById(R.id.llClickTarget);
                title = itemView.findViewById(R.id.tvTitle);
                subtitle = itemView.findViewById(R.id.tvSubtitle);
                image = itemView.findViewById(R.id.ivImage);
            }
        }

        public class EmptyViewHolder extends RecyclerView.ViewHolder {
            public EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
