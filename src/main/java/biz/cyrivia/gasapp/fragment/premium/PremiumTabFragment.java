/*
 * Shows premium images as a horizontal, snapping carousel with a button that opens the
 * subscription screen. onCreateView reads optional parent id and title arguments, sets up the
 * toolbar and list, takes a one-shot launch item id from shared preferences and starts a load.
 * getItems fetches the images from MainActivity's connection helper on a worker thread, then posts
 * back through a Handler made on the main thread, where it rebuilds items by each image's 1-based
 * position and refreshes the adapter. A blocking overlay stays up while the request runs, and
 * networkInFlight keeps at most one request running.
 */
package biz.cyrivia.gasapp.fragment.premium;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.premium.PremiumImage;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment;
import biz.cyrivia.gasapp.json.premium.PremiumTabImagesResponse;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

public class PremiumTabFragment extends BaseNavFragment {
    public static final String BACKSTACK_TAG = "_premiumTabFragment";

    public static final String ARG_PARENT_ID = "_parentId";
    public static final String ARG_TITLE = "_title";

    /**
     * Stays -1 unless passed in the arguments; only a value above 0 shows the toolbar with a back
     * action.
     */
    private int parentId = -1;
    private String title = null;

    private RecyclerView rvItems;
    private LinearLayoutManager layoutManager;
    private ImagesAdapter adapter;
    private FrameLayout blocker;
    private Handler handler;

    // State
    private ArrayList<ListItem> items;
    private int nextPage = 1;
    /**
     * Set before the worker thread starts and cleared only in the posted result callback, so a
     * getItems call while a request runs returns at once.
     */
    private boolean networkInFlight = false;
    /**
     * Read from shared preferences on each view creation, and the stored key is removed straight
     * after, so a launch item id is seen by one creation only.
     */
    private int deeplinkItemId = -1;

    public PremiumTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_premium_tab, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        rvItems = rootView.findViewById(R.id.rvItems);
        blocker = rootView.findViewById(R.id.flLoading);
        handler = new Handler();

        if (getArguments() != null) {
            parentId = getArguments().getInt(ARG_PARENT_ID, -1);
            title = getArguments().getString(ARG_TITLE, null);
        }

        // Initialise list fields
        if (items == null)
            items = new ArrayList<>();

        // A positive parent id marks a nested screen: its toolbar goes back through the activity
        // and shows the passed title if there is one.
        if (parentId > 0) {
            // Instantiate button in toolbar
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

            if (title != null) {
                toolbar.setTitle(title);
            }

        } else {
            toolbar.setVisibility(View.GONE);
        }

        adapter = new ImagesAdapter();
        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        // After a scroll or fling the LinearSnapHelper moves the item nearest the centre of the
        // list to the centre.
        new LinearSnapHelper().attachToRecyclerView(rvItems);

        // The free trial button pushes the subscription screen through MainActivity.navigate under
        // this fragment's back stack tag.
        rootView.findViewById(R.id.bt_free_trial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireActivity()).navigate(
                        new PremiumSubscriptionFragment(),
                        PremiumTabFragment.BACKSTACK_TAG);
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        deeplinkItemId = preferences.getInt("_argLaunchItemId", -1);
        preferences.edit().remove("_argLaunchItemId").apply();

        // Load first page of items
        getItems();

        if (items.size() == 0) {
            getItems();
        }

        return rootView;
    }

    @Override
    public String getPageTitle() {
        return "Premium";
    }

    private void getItems() {
        // A call while a request is running is dropped; nothing queues it for later.
        if (networkInFlight)
            return;
        networkInFlight = true;
        // The overlay covers the list until the posted callback hides it.
        blocker.setVisibility(View.VISIBLE);

        Thread asyncThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // This request happens in parallel
                final PremiumTabImagesResponse response = ((MainActivity) getActivity())
                        .getConnectionHelper()
                        .getPremiumTabImages();

                // handler was created on the main thread in onCreateView, so this block runs on
                // the UI thread, where items and the adapter may be touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment was detached while the request ran, the result is
                        // discarded.
                        if (!isAdded())
                            return;

                        // The list is emptied first, so a null or failed response leaves the
                        // carousel empty.
                        items.clear();
                        if (response != null) {
                            if (response.isSuccess() && response.getImages() != null) {
                                // A list of the response's size is pre-filled with one shared
                                // placeholder so items.set can place images by position in any
                                // order; each slot with a matching image is then replaced by its
                                // own ListItem. Positions are 1-based: of three images at
                                // positions 1, 2 and 3, the one at position 3 lands at index 2.
                                items = new ArrayList<>(
                                        Collections.nCopies(response.getImages().size(), new ListItem(ListItem.TYPE_ITEM, "")));
                                // The image URL is the image's public full path appended to a
                                // fixed host prefix.
                                for (PremiumImage image : response.getImages())
                                    items.set(image.getPosition() - 1, new ListItem(ListItem.TYPE_ITEM, "https://cms.example/" + image.getPublicFullPath()));
                            } else
                                Log.e(BACKSTACK_TAG, response.getError());
                        }

                        // The adapter reads the items field on every call, so the list replaced
                        // above is picked up by this full refresh.
                        adapter.notifyDataSetChanged();

                        networkInFlight = false;
                        blocker.setVisibility(View.GONE);
                    }
                });
            }
        });

        asyncThread.start();
    }

    /**
     * Only TYPE_ITEM rows get a holder; each is an image view filled from the row's URL.
     */
    private class ImagesAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            if (viewType == ListItem.TYPE_ITEM) {
                View view = getActivity().getLayoutInflater()
                        .inflate(R.layout.listitem_premium_image_item, parent, false);
                holder = new ItemHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItem item = items.get(position);
            if (item.getType() == ListItem.TYPE_ITEM) {
                ItemHolder itemHolder = (ItemHolder) holder;
                // Glide.with(requireContext()) ties the load to this fragment's context;
                // requireContext throws if the fragment is no longer attached.
                if (item.imageUrl != null)
                    Glide.with(requireContext())
                            .load(item.imageUrl)
                            .into(itemHolder.ivImage);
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

        public class ItemHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView ivImage;

            public ItemHolder(View itemView) {
                super(itemView);
                this.ivImage = itemView.findViewById(R.id.iv_image);
            }
        }
    }

    /**
     * One carousel row: a type constant and the image URL to load.
     */
    private class ListItem {
        public static final int TYPE_ITEM = 1;

        public static final int TYPE_LOADING = 2;

        private int type;
        private String imageUrl;

        public ListItem(int type, String imageUrl) {
            this.type = type;
            this.imageUrl = imageUrl;
        }

        public int getType() {
            return type;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.premium.PremiumTabFragment";
    }

}
