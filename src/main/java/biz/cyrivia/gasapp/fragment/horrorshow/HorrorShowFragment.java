/*
 * Shows a paged, pull-to-refresh grid of horror show posts. Each page loads on a background
 * thread, and the result is applied on the main thread through a Handler. getHorrorShowPosts
 * appends a loading placeholder row and asks the connection helper for posts after afterId. It
 * then swaps the placeholder for post rows and moves afterId to the last post received. A refresh
 * first resets afterId, then clears the list and the database's temp data. networkInFlight is
 * shared by the refresh, scroll and load paths so only one page request runs at a time; rows also
 * support liking, fullscreen viewing and sharing.
 */
package biz.cyrivia.gasapp.fragment.horrorshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Tooltip;
import biz.cyrivia.gasapp.data.horrorshow.HorrorShowPost;
import biz.cyrivia.gasapp.data.horrorshow.HorrorShowTempData;
import biz.cyrivia.gasapp.decoration.GridSpaceDecoration;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.viewers.FullscreenImageFragment;
import biz.cyrivia.gasapp.helper.TooltipHelper;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowListResponse;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Navigation fragment that owns the post list, the paging cursor and the like and share actions.
 * The list state lives in fields so the adapter, the scroll listener and the background callbacks
 * all read and write the same objects.
 */
public class HorrorShowFragment extends BaseNavFragment {
    /**
     * Passed as the back stack tag whenever this fragment navigates to the compose screen or the
     * fullscreen image viewer.
     */
    public static final String BACKSTACK_TAG = "_horrorShowFragment";
    /**
     * Argument key read in onCreateView into topItemId; a missing argument leaves it at -1.
     */
    public static final String ARG_TOP_ITEM_ID = "_topItemId";

    private Toolbar tbToolbar;
    private SwipeRefreshLayout srfRefresh;
    private RecyclerView rvItems;
    private FloatingActionButton fabAdd;
    private GridLayoutManager layoutManager;

    /**
     * Created in onCreateView with no Looper argument, so it posts to the thread that built the
     * view; the network threads use it to get back to that thread.
     */
    private Handler handler;
    /**
     * Backing list for the adapter, holding post rows plus at most one loading row, since a
     * placeholder is only added when no request is in flight. The null check in onCreateView keeps
     * this list when the view is rebuilt.
     */
    private ArrayList<ListItem> items;
    private HorrorShowAdapter adapter;

    /**
     * The default of 2 is replaced from a resource in onCreateView and is only handed to the
     * spacing decoration.
     */
    private int columnCount = 2;
    /**
     * Set true before a page request starts and cleared in the main-thread callback, on success
     * and failure alike.
     */
    private boolean networkInFlight = false;
    /**
     * When true, the next successful response clears the list and the temp data and redraws
     * everything instead of appending.
     */
    private boolean isRefresh = false;
    private boolean isFreeUser = false;
    /**
     * Paging cursor: -1 asks for the first page; after each page it holds the id of the last post
     * in that page.
     */
    private int afterId = -1;
    /**
     * Page size sent with every request.
     */
    private int itemCount = 10;
    /**
     * Sent unchanged with every page request.
     */
    private int topItemId = -1;

    /**
     * Holds the most recent bitmap loaded for sharing; each share overwrites it.
     */
    private Bitmap bmp;
    /**
     * Like and share buttons of the first row holder created, used only as tooltip anchors; both
     * stay null until a post row holder exists.
     */
    private AppCompatButton likeView = null;
    private AppCompatImageButton shareView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_horror_show,container,false);

        // Arguments are optional; without them topItemId keeps -1.
        if (getArguments() != null){
            topItemId = getArguments().getInt(ARG_TOP_ITEM_ID, -1);
        }

        srfRefresh = view.findViewById(R.id.srfRefresh);
        rvItems = view.findViewById(R.id.rvItems);
        fabAdd = view.findViewById(R.id.fabAdd);
        tbToolbar = view.findViewById(R.id.tbToolbar);

        // The navigation icon behaves like the system back action.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tbToolbar.setTitle(getString(R.string.main_menu_hs_title));
        tbToolbar.inflateMenu(R.menu.menu_reminders);
        // Only the info item is handled; any other id returns false so the click is not consumed.
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_info) {
                    showToolTips();
                    return true;
                } else {
                    return false;
                }
            }
        });

        handler = new Handler();

        // A retained fragment instance keeps its list, and the size check further down then skips
        // the initial load.
        if(items == null){
            items = new ArrayList<>();
        }

        // A pull during a running request just stops the spinner. Otherwise the cursor goes back
        // to -1 and the refresh flag makes the response replace the list.
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (networkInFlight) {
                    srfRefresh.setRefreshing(false);
                    return;
                }
                afterId = -1;
                isRefresh = true;
                getHorrorShowPosts();
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HorrorShowComposeFragment postFragment = new HorrorShowComposeFragment();
                ((MainActivity)getActivity()).navigate(postFragment, HorrorShowFragment.BACKSTACK_TAG);
            }
        });

        // The grid manager is built with one span, while the decoration receives columnCount from
        // resources.
        columnCount = getResources().getInteger(R.integer.horrorshow_column_count);
        layoutManager = new GridLayoutManager(getActivity(),1);
        adapter = new HorrorShowAdapter();
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new GridSpaceDecoration(getResources().getDimension(R.dimen.item_divider), columnCount));
        // Loads the next page near the end of the list. Example: with 20 rows, 6 attached children
        // and first visible position 11, 20 - 6 = 14 is not above 11 + 3 = 14, so a request
        // starts. With 2 rows both visible, 0 <= 3 also triggers it.
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = rvItems.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (!networkInFlight){
                    if ( (totalItemCount - visibleItemCount) <= (pastVisiblesItems + 3)){
                        Log.i("POST-SCROLL", "Getting posts...");
                        getHorrorShowPosts();
                    }
                }
            }
        });

        // On first creation the load is marked as a refresh, so its response replaces the list and
        // purges the temp data.
        if (items.size() == 0){
            isRefresh = true;
            getHorrorShowPosts();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown again on every resume.
        fabAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Builds and shows the help tooltips for this screen, anchored to the like and share buttons
     * of the first row and to the add button.
     */
    private void showToolTips() {
        // Making sure the fab and view tracking views are in sight
        rvItems.scrollToPosition(0);

        // getLocationInWindow fills the array with the view's x and y in the window.
        int[] fabLocation = new int[2];
        fabAdd.getLocationInWindow(fabLocation);

        ArrayList<Tooltip> tooltips = new ArrayList<>();
        // The like and share tips need a post row; the add tip shows without one.
        if (shareView != null && likeView != null) {
            int[] shareLocation = new int[2];
            shareView.getLocationInWindow(shareLocation);

            int[] likeLocation = new int[2];
            likeView.getLocationInWindow(likeLocation);

            // Each tooltip is positioned from the anchor's window x coordinate plus the fixed
            // offsets given here.
            tooltips.add(new Tooltip(likeView, likeLocation[0] + 48, 12, "Like & rate this post.", "left", "top"));
            tooltips.add(new Tooltip(shareView, shareLocation[0] + 48, 12, "Share this post.", "left", "top"));
        }
        tooltips.add(new Tooltip(fabAdd, fabLocation[0], -120, "Add a new horror show entry", "right", "bottom"));

        // Every tooltip collected above is handed to the helper and shown together.
        new TooltipHelper(requireContext(), tooltips).show();
    }

    @Override
    public String getPageTitle() {
        return "Horror Show";
    }

    /**
     * Fetches one page of posts after afterId on a new thread and applies it on the main thread.
     * The placeholder row marks the request in the list until the response arrives.
     */
    private void getHorrorShowPosts(){

        // This second guard covers callers that skip the listeners' own check; the call is dropped
        // and the spinner stopped.
        if (networkInFlight){
            srfRefresh.setRefreshing(false);
            return;
        }

        networkInFlight = true;
        // Index where the placeholder goes and where the new posts will start. Example: with 10
        // posts loaded, the placeholder sits at 10 and an appended page is inserted from 10.
        final int initialPos = items.size();
        items.add(new ListItem());
        adapter.notifyItemInserted(initialPos);
        Log.i("HORRORSHOW", "AfterId: " + afterId);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs off the main thread and reads afterId, itemCount and topItemId as they are
                // at this moment.
                final HorrorShowListResponse response = ((MainActivity) getActivity()).getConnectionHelper().getHorrorShowPosts(afterId, itemCount, topItemId);

                // Switches back to the handler's thread so the list and adapter only change there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // When the fragment is no longer added, the placeholder leaves the list
                        // without an adapter notification, and the flags are reset so a later load
                        // can start.
                        if (!isAdded()) {
                            items.remove(initialPos);
                            isRefresh = false;
                            networkInFlight = false;
                            return;
                        }

                        // Removing the placeholder first means appended posts start exactly at
                        // initialPos.
                        items.remove(initialPos);
                        adapter.notifyItemRemoved(initialPos);
                        // A null or failed response adds no rows and leaves afterId as it was, so
                        // the next trigger asks for the same page again.
                        if(response != null) {
                            if (response.isSuccess()){
                                if (response.getData() != null){

                                    // Clearing here, after the response arrived, keeps the old
                                    // rows visible while the refresh is running.
                                    if(isRefresh){
                                        // If it's a user initiated refresh, clear the DB and UI
                                        ((MainActivity) getActivity()).getDatabase().purgeHorrorShowTempData();
                                        items.clear();
                                    }
                                    for (int i = 0; i < response.getData().size(); i++) {
                                        HorrorShowPost post = response.getData().get(i);
                                        items.add(new ListItem(post));
                                        // After the loop afterId is the id of the last post in the
                                        // page; an empty page leaves it unchanged.
                                        afterId = post.getId(); // Setting  to last loaded POST
                                    }
                                    // Appends notify only the new range. A refresh removed every
                                    // old row, so it redraws the whole list instead.
                                    if(!isRefresh){
                                        adapter.notifyItemRangeInserted(initialPos, response.getData().size());
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }else {
                                Log.e("HORRORSHOW", response.getError());
                            }
                        }
                        // These resets run for every response that reaches this point, whatever
                        // its outcome.
                        isRefresh = false;
                        srfRefresh.setRefreshing(false);
                        networkInFlight = false;
                    }
                });
            }
        }).start();
    }

    /**
     * Sends a like on a background thread and updates the UI only after the server reports
     * success. It adds one to the matching post's count, marks it liked and redraws the holder's
     * button; on failure nothing changes.
     */
    private void submitLike(int postId, HorrorShowAdapter.HorrorHolder hHolder) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final BaseResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitHorrorShowLike(postId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(response != null && getContext() != null) {
                            if (response.isSuccess()){

                                // Every row is scanned; the type check skips the loading row,
                                // whose post is null.
                                for (int i = 0; i < items.size(); i++){
                                    if (items.get(i).type == ListItem.TYPE_ITEM){
                                        HorrorShowPost post = items.get(i).getPost();
                                        if(post.getId() == postId){
                                            post.setLikes(post.getLikes() + 1);
                                            post.setUserLiked(true);
                                            // The plural resource gets the count both as quantity
                                            // and as format argument, e.g. 1 like versus 2 likes.
                                            hHolder.btnLike.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
                                            hHolder.btnLike.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_heart_filled, null), null, null, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Mirror of submitLike. After a successful removal the matching post's count drops by one, the
     * liked flag clears and the button shows the empty heart.
     */
    private void removeLike(int postId, HorrorShowAdapter.HorrorHolder hHolder) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final BaseResponse response = ((MainActivity) getActivity()).getConnectionHelper().removeHorrorShowLike(postId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(response != null && getContext() != null) {
                            if (response.isSuccess()){

                                for (int i = 0; i < items.size(); i++){
                                    if (items.get(i).type == ListItem.TYPE_ITEM){
                                        HorrorShowPost post = items.get(i).getPost();
                                        if(post.getId() == postId){
                                            post.setLikes(post.getLikes() - 1);
                                            post.setUserLiked(false);
                                            hHolder.btnLike.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
                                            hHolder.btnLike.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_heart_empty, null), null, null, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Adapter over items; the view type of each row is the ListItem type, so post rows and the
     * loading row use separate holders.
     */
    private class HorrorShowAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View holderView;

            // Any type other than TYPE_ITEM gets the loading layout.
            if(viewType == ListItem.TYPE_ITEM){
                holderView = getActivity().getLayoutInflater().inflate(R.layout.listitem_horrorshow_item, parent, false);
                return new HorrorHolder(holderView);

            }else{
                holderView = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new LoadingHolder(holderView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only post rows need binding; the loading row has nothing to fill.
            ListItem listItem = items.get(position);
            if(listItem.getType() == ListItem.TYPE_ITEM){
                HorrorHolder hHolder = (HorrorHolder) holder;
                HorrorShowPost post = listItem.getPost();
                // Temp data is looked up by post id on every bind; when present, its average
                // rating is shown instead of the post's own rating.
                HorrorShowTempData horrorShowTempData = ((MainActivity) getActivity()).getDatabase().getHorrorShowTempData(post.getId());

                hHolder.title.setText(getString(R.string.name_format, post.getGivenName(), post.getFamilyName()));

                if (post.getDescription() != null) {
                    hHolder.subtitle.setText(post.getDescription());
                } else {
                    // Setting text even without a description stops a recycled holder from showing
                    // the previous post's text.
                    hHolder.subtitle.setText(" ");
                }

                if(post.getLocation() != null){
                    hHolder.tvLocation.setVisibility(View.VISIBLE);
                    hHolder.tvLocation.setText(post.getLocation());
                }else {
                    // Hidden rather than left alone so a recycled row does not keep the previous
                    // location.
                    hHolder.tvLocation.setVisibility(View.GONE);
                }

                float rating;
                if (horrorShowTempData != null){
                    rating = horrorShowTempData.getAverageRating();
                }else {
                    rating = (float)post.getRating();
                }

                int likeResId;
                if (post.isUserLiked()){
                    likeResId = R.drawable.ic_heart_filled;
                }else {
                    likeResId = R.drawable.ic_heart_empty;
                }

                hHolder.btnLike.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
                hHolder.btnLike.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), likeResId, null), null, null, null);
                hHolder.ratingBar.setRating(rating);

                // The list shows the thumbnail; the full image URL is used only for fullscreen
                // viewing and sharing.
                if (post.getImage() != null) {
                    Glide.with(getActivity())
                            .load(post.getImage().getThumb())
                            .placeholder(R.drawable.image_placeholder)
                            // Apply a nice cross fade transition when the image loads in
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(hHolder.image);
                } else {
                    // A recycled row would otherwise keep the previous post's picture.
                    Glide.with(getActivity()).clear(hHolder.image);
                    hHolder.image.setImageResource(R.drawable.image_placeholder);
                }

                // Single tap opens the image fullscreen, double tap toggles the like
                final GestureDetector doubleTapDetector = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener());
                doubleTapDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // With no image the tap is consumed but nothing opens.
                        if (post.getImage() == null) {
                            return true;
                        }
                        Bundle bundle = new Bundle();
                        // The fullscreen fragment receives the full image URL under the "_url"
                        // key.
                        bundle.putString("_url", post.getImage().getImage());

                        FullscreenImageFragment fullscreenImageFragment = new FullscreenImageFragment();
                        fullscreenImageFragment.setArguments(bundle);

                        ((MainActivity)getActivity()).navigate(fullscreenImageFragment, HorrorShowFragment.BACKSTACK_TAG);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // The liked flag only flips after the server confirms, so this choice
                        // follows the last confirmed state.
                        if (post.isUserLiked()) {
                            removeLike(post.getId(), hHolder);
                        } else {
                            submitLike(post.getId(), hHolder);
                        }

                        return true;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return true;
                    }
                });

                // Returning true makes the image consume every touch, so the detector sees each
                // full gesture.
                hHolder.image.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        doubleTapDetector.onTouchEvent(event);
                        return true;
                    }
                });

                // The button uses the same toggle as a double tap on the image.
                hHolder.btnLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(post.isUserLiked()){
                            removeLike(post.getId(), hHolder);
                        }else {
                            submitLike(post.getId(), hHolder);
                        }
                    }
                });

                // Downloads the full image as a bitmap, saves it to the media store and opens a
                // share chooser with it.
                hHolder.ivShare.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (post.getImage() == null) {
                            return;
                        }
                        String imageUrl = post.getImage().getImage();

                        // submit starts the load without a view target; the listener below
                        // receives the result.
                        Glide.with(getContext())
                        .asBitmap()
                        .load(imageUrl)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // A failed load shows nothing and starts no share.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                bmp = resource;

                                // insertImage stores the bitmap in the shared image collection
                                // titled "Horror Show" and returns its content URI as a string, or
                                // null if it could not be saved.
                                String path = MediaStore.Images.Media.insertImage(
                                        getActivity().getContentResolver(),
                                        bmp,
                                        "Horror Show",
                                        null);

                                // Without a stored image there is nothing to attach, so no chooser
                                // opens.
                                if (path == null) {
                                    return false;
                                }
                                Log.d("Path", path);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_SUBJECT, post.getDescription());
                                // The shared text is the description followed by the app's horror
                                // show link on a new line.
                                share.putExtra(Intent.EXTRA_TEXT, post.getDescription() + "\ngasapp://horrorshow");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                                share.setType("image/*");

                                startActivity(Intent.createChooser(share, "Share via..."));
                                // Returning false lets Glide finish the request normally.
                                return false;
                            }
                        })
                        .submit();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the loading row while a request is running.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        /**
         * Holds the views of one post row; binding sets their content and listeners for the
         * current post.
         */
        public class HorrorHolder extends RecyclerView.ViewHolder {

            private View clickTarget;
            private SquareImageView image;
            private RatingBar ratingBar;
            private TextView title;
            private TextView subtitle;
            private TextView tvLocation;
            private AppCompatButton btnLike;
            private AppCompatImageButton ivShare;

            public HorrorHolder(@NonNull View view) {
                super(view);
                clickTarget = view;
                image = view.findViewById(R.id.sivImage);
                ratingBar = view.findViewById(R.id.rbRating);
                title = view.findViewById(R.id.tvTitle);
                subtitle = view.findViewById(R.id.tvSubtitle);
                tvLocation = view.findViewById(R.id.tvLocation);
                btnLike = view.findViewById(R.id.btnLike);
                ivShare = view.findViewById(R.id.ibShare);

                // Remember the first like and share buttons as tooltip anchors
                if (likeView == null) {
                    likeView = btnLike;
                }

                if (shareView == null) {
                    shareView = ivShare;
                }
            }
        }

        /**
         * Holder for the loading row, which needs no view references.
         */
        public class LoadingHolder extends RecyclerView.ViewHolder {
            public LoadingHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * One list row: either a post or the loading placeholder, whose post stays null.
     */
    private class ListItem {

        /**
         * These values double as the adapter's view types.
         */
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_LOADING = 2;

        private HorrorShowPost post;
        private int type;

        public ListItem(){
            this.type = TYPE_LOADING;
        }

        public ListItem(HorrorShowPost post){
            this.type = TYPE_ITEM;
            this.post = post;
        }

        public int getType() {
            return type;
        }

        public HorrorShowPost getPost() {
            return post;
        }
    }

    @Override
    public String getInstabugName() {
        // Returns this fragment's fully qualified class name as its identifier string.
        return "biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowFragment";
    }
}
