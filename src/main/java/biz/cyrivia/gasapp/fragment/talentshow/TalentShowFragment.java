/*
 * Shows a paged grid of talent show posts fetched from the server, with pull-to-refresh, load-more
 * on scroll, likes, fullscreen images and image sharing. onCreateView wires the views and starts
 * the first load when the list is empty. getTalentShowPosts appends a loading row, fetches a page
 * on a worker thread and posts the result back through handler, which edits items and notifies the
 * adapter on the main thread. The items list is shared by the fetch, the like calls and the
 * adapter, and networkInFlight lets only one fetch run at a time. afterId carries the last
 * received post id as the paging cursor and is reset to -1 on refresh.
 */
package biz.cyrivia.gasapp.fragment.talentshow;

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
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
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

public class TalentShowFragment extends BaseNavFragment {

    /**
     * Passed to MainActivity.navigate when the compose and fullscreen image fragments are opened
     * from this screen.
     */
    public static final String BACKSTACK_TAG = "_talentShowFragment";

    /**
     * Argument key read in onCreateView into topItemId; when it is absent topItemId stays -1.
     */
    public static final String ARG_TOP_ITEM_ID = "_topItemId";

    private Toolbar tbToolbar;

    private SwipeRefreshLayout srfRefresh;
    private FloatingActionButton fabAdd;
    private RecyclerView rvItems;
    private TalentShowAdapter adapter;

    private GridLayoutManager layoutManager;

    /**
     * Replaced from resources in onCreateView and used only for the spacing decoration; the grid
     * layout manager itself is built with one span.
     */
    private int columnCount = 2;
    /**
     * Rows shown by the adapter: posts plus at most one loading row, since the placeholder is only
     * added by a fetch and networkInFlight blocks a second fetch until it is removed. The list is
     * created only when null, so it outlives a recreated view.
     */
    private ArrayList<ListItem> items;

    /**
     * Created on the main thread in onCreateView, so the Runnables that worker threads post to it
     * run on the main thread and may touch views and items.
     */
    private Handler handler;

    /**
     * True from the start of a fetch until its result has been handled on the main thread.
     */
    private boolean networkInFlight = false;
    /**
     * When true, the next successful result replaces the list instead of appending to it.
     */
    private boolean isRefresh = false;
    private boolean isFreeUser = false;

    /**
     * Paging cursor sent with each fetch: the id of the last post received so far, or -1 to start
     * from the beginning.
     */
    private int afterId = -1;
    /**
     * Page size requested on every fetch.
     */
    private int itemCount = 10;

    /**
     * Sent with every fetch; stays -1 unless the argument was supplied.
     */
    private int topItemId = -1;

    /**
     * Tooltip anchors, set from the buttons of the first TalentHolder created; showToolTips only
     * adds the like and share tips when both are set.
     */
    private AppCompatButton likeView = null;
    private android.widget.ImageButton shareView = null;

    /**
     * Holds the last bitmap loaded for sharing.
     */
    private Bitmap bmp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_horror_show, container, false);

        // Arguments are optional; without them topItemId keeps its default.
        if (getArguments() != null) {
            topItemId = getArguments().getInt(ARG_TOP_ITEM_ID, -1);
        }

        srfRefresh = view.findViewById(R.id.srfRefresh);
        rvItems = view.findViewById(R.id.rvItems);
        fabAdd = view.findViewById(R.id.fabAdd);

        tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        tbToolbar.setTitle(getString(R.string.main_menu_ts_title));

        tbToolbar.inflateMenu(R.menu.menu_reminders);
        // Only the info item is handled here; returning false for any other item leaves it to
        // default handling.
        tbToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.menu_item_info) {
                    showToolTips();
                    return true;
                }
                return false;
            }
        });

        handler = new Handler();

        // Kept when non-null so posts already loaded are reused when the view is recreated, and
        // the load at the end of this method is skipped.
        if(items == null) {
            items = new ArrayList<>();
        }

        // A refresh during a running fetch is dropped and the spinner stopped; otherwise the
        // cursor is reset and isRefresh makes the result replace the list.
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (networkInFlight) {
                    srfRefresh.setRefreshing(false);
                    return;
                }
                afterId = -1;
                isRefresh = true;
                getTalentShowPosts();
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalentShowComposeFragment composeFragment = new TalentShowComposeFragment();
                ((MainActivity)getActivity()).navigate(composeFragment, BACKSTACK_TAG);
            }
        });

        columnCount = getResources().getInteger(R.integer.horrorshow_column_count);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        adapter = new TalentShowAdapter();

        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new GridSpaceDecoration(getResources().getDimension(R.dimen.item_divider), columnCount));
        // Loads the next page when the rows left beyond the visible ones are within three of the
        // first visible position. For example, with 20 rows, 5 on screen and the first visible at
        // 12, 20 - 5 = 15 <= 12 + 3 triggers a fetch; with the first visible at 11 it does not.
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = rvItems.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if(!networkInFlight) {
                    if((totalItemCount - visibleItemCount) <= (pastVisibleItems + 3)) {
                        Log.i("POST-SCROLL", "Getting posts...");
                        getTalentShowPosts();
                    }
                }
            }
        });

        // Only an empty list triggers the first load, marked as a refresh so any cached temp data
        // is purged.
        if(items.size() == 0) {
            isRefresh = true;
            getTalentShowPosts();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the add button again each time the fragment resumes.
        fabAdd.setVisibility(View.VISIBLE);
    }

    /**
     * The like and share tips need a post row, because likeView and shareView are only set in
     * TalentHolder; without one only the add tip shows. It scrolls to the top so those anchors are
     * on screen.
     */
    private void showToolTips() {
        rvItems.scrollToPosition(0);

        int[] fabLoc = new int[2];
        fabAdd.getLocationInWindow(fabLoc);

        ArrayList<Tooltip> toolTips = new ArrayList<>();
        if(likeView != null && shareView != null) {
            int[] shareLoc = new int[2];
            shareView.getLocationInWindow(shareLoc);

            int[] likeLoc = new int[2];
            likeView.getLocationInWindow(likeLoc);

            toolTips.add(new Tooltip(likeView, likeLoc[0] + 48, 12, "Like & rate this post.", "left", "top"));
            toolTips.add(new Tooltip(shareView, shareLoc[0] + 48, 12, "Share this post.", "left", "top"));
        }
        // The add tip is always added, so the helper always gets at least one tooltip even before
        // any post row exists.
        toolTips.add(new Tooltip(fabAdd, fabLoc[0], -120, "Add a new talent show entry", "right", "bottom"));

        TooltipHelper tooltipHelper = new TooltipHelper(requireContext(), toolTips);
        tooltipHelper.show();
    }

    @Override
    public String getPageTitle() {
        return "Talent Show";
    }

    /**
     * Fetches one page after afterId. It shows a loading row at the end of the list, calls the
     * server on a new thread and handles the result on the main thread through handler. A second
     * call while one is running only stops the refresh spinner.
     */
    private void getTalentShowPosts() {
        if(networkInFlight) {
            srfRefresh.setRefreshing(false);
            return;
        }

        // Set before the placeholder is added so the scroll listener and refresh cannot start
        // another fetch in between.
        networkInFlight = true;

        // The placeholder's index; new posts are later inserted starting at this same position.
        final int initialPos = items.size();

        items.add(new ListItem());
        adapter.notifyItemInserted(initialPos);

        Log.i("TALENTSHOW", "AfterId: " + afterId);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, run off the main thread; it reads afterId, itemCount and
                // topItemId at the moment it runs.
                final HorrorShowListResponse response = ((MainActivity)getActivity()).getConnectionHelper().getTalentShowPosts(afterId, itemCount, topItemId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response can arrive after the fragment has been detached. In that
                        // case only the placeholder is dropped and the flags reset; the views are
                        // left untouched.
                        if(!isAdded()) {
                            items.remove(initialPos);
                            isRefresh = false;
                            networkInFlight = false;
                            return;
                        }

                        // The placeholder is removed first so the new posts land where it was,
                        // keeping the range passed to notifyItemRangeInserted correct.
                        items.remove(initialPos);
                        adapter.notifyItemRemoved(initialPos);

                        // A null response or a failed one adds no posts; either way the flags and
                        // spinner are reset below so later fetches are allowed.
                        if(response != null) {
                            if(response.isSuccess()) {
                                if(response.getData() != null) {
                                    // A refresh clears the cached temp data and all rows; because
                                    // the whole list changed, notifyDataSetChanged is used instead
                                    // of a range insert.
                                    if(isRefresh) {
                                        ((MainActivity)getActivity()).getDatabase().purgeTalentShowTempData();
                                        items.clear();
                                    }
                                    // afterId ends as the id of the last post in the page; if a
                                    // page holds posts 50, 49 and 48, the next fetch asks for
                                    // posts after 48. An empty page leaves afterId unchanged.
                                    for(int i = 0; i < response.getData().size(); i++) {
                                        HorrorShowPost post = response.getData().get(i);
                                        items.add(new ListItem(post));
                                        afterId = post.getId();
                                    }
                                    if(!isRefresh) {
                                        adapter.notifyItemRangeInserted(initialPos, response.getData().size());
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                Log.e("TALENT", response.getError());
                            }
                        }

                        // Reset last, after the list is updated, so a scroll event cannot start a
                        // fetch that reads a half-updated list.
                        isRefresh = false;
                        srfRefresh.setRefreshing(false);
                        networkInFlight = false;
                    }
                });
            }
        }).start();
    }

    /**
     * Sends a like on a worker thread; on success it adds one to the like count of each loaded
     * post with this id, marks it liked, and sets the filled heart and new count on the holder
     * passed in. Nothing changes on failure, on a null response, or once the fragment has no
     * context.
     */
    private void submitLike(final int postId, final TalentShowAdapter.TalentHolder tHolder) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().submitTalentShowLike(postId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getContext is null once the fragment is detached, so the views and
                        // resources are left alone then.
                        if(response != null && getContext() != null) {
                            if (response.isSuccess()) {

                                for(int i = 0; i < items.size(); i++) {
                                    if(items.get(i).type == ListItem.TYPE_ITEM) {
                                        HorrorShowPost post = items.get(i).getPost();

                                        if (post.getId() == postId) {
                                            post.setLikes(post.getLikes() + 1);
                                            post.setUserLiked(true);
                                            tHolder.btnLike.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_heart_filled, null), null, null, null);
                                            tHolder.btnLike.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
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
     * Mirror of submitLike: removes the like on the server and, on success, lowers the count by
     * one, clears the liked flag and shows the empty heart on the holder passed in.
     */
    private void removeLike(final int postId, final TalentShowAdapter.TalentHolder tHolder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().removeTalentShowLike(postId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(response != null && getContext() != null) {
                            if (response.isSuccess()) {

                                for(int i = 0; i < items.size(); i++) {
                                    if(items.get(i).type == ListItem.TYPE_ITEM) {
                                        HorrorShowPost post = items.get(i).getPost();

                                        if (post.getId() == postId) {
                                            post.setLikes(post.getLikes() - 1);
                                            post.setUserLiked(false);

                                            tHolder.btnLike.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_heart_empty, null), null, null, null);
                                            tHolder.btnLike.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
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
     * Returns the fully qualified class name as a fixed string.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.talentshow.TalentShowFragment";
    }

    /**
     * One row of the list: either a post or the loading placeholder. The type constants double as
     * the adapter's view types.
     */
    private class ListItem {
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_LOADING = 2;

        private int type;
        private HorrorShowPost post;

        public ListItem() {
            type = TYPE_LOADING;
        }

        public ListItem(HorrorShowPost post) {
            type = TYPE_ITEM;
            this.post = post;
        }

        public int getType() {
            return type;
        }

        public HorrorShowPost getPost() {
            return post;
        }
    }

    /**
     * Binds items to rows. Post rows get their text, rating, image, like state and handlers;
     * loading rows only show the loading layout.
     */
    private class TalentShowAdapter extends RecyclerView.Adapter {

        public TalentShowAdapter() {
            super();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than TYPE_ITEM, which here is only TYPE_LOADING, gets the
            // loading row.
            if(viewType == ListItem.TYPE_ITEM) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_talentshow_item, parent, false);
                return new TalentHolder(v);
            } else {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new LoadingHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Loading rows have nothing to bind, so only TYPE_ITEM rows go through the code below.
            final ListItem item = items.get(position);
            if(item.getType() == ListItem.TYPE_ITEM) {
                final HorrorShowPost post = item.getPost();

                final TalentHolder hHolder = (TalentHolder)holder;
                // Locally stored temp data for this post, when present, supplies the rating
                // instead of the server value.
                HorrorShowTempData tempData = ((MainActivity)getActivity()).getDatabase().getTalentShowTempData(post.getId());
                hHolder.title.setText(getString(R.string.name_format, post.getGivenName(), post.getFamilyName()));

                if(post.getDescription() != null) {
                    hHolder.subtitle.setText(post.getDescription());
                } else {
                    // A single space is set so a recycled row never keeps the previous post's
                    // description.
                    hHolder.subtitle.setText(" ");
                }

                if (post.getLocation() != null) {
                    hHolder.tvLocation.setVisibility(View.VISIBLE);
                    hHolder.tvLocation.setText(post.getLocation());
                } else {
                    // Location is hidden instead of left blank when the post has none, and shown
                    // again when a recycled row gets a post with one.
                    hHolder.tvLocation.setVisibility(View.GONE);
                }

                float rating;
                if(tempData != null) {
                    rating = tempData.getAverageRating();
                } else {
                    rating = (float)post.getRating();
                }

                hHolder.ratingBar.setRating(rating);
                // The rating is still set even though the bar is hidden.
                hHolder.ratingBar.setVisibility(View.GONE);

                // The thumbnail loads only when the post has an image. The fullscreen and share
                // handlers below do nothing for a post without one.
                if(post.getImage() != null) {
                    Glide.with(getActivity())
                            .load(post.getImage().getThumb())
                            .placeholder(R.drawable.image_placeholder)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(hHolder.image);
                } else {
                    // A recycled row would otherwise keep the previous post's picture.
                    Glide.with(getActivity()).clear(hHolder.image);
                    hHolder.image.setImageResource(R.drawable.image_placeholder);
                }

                // The plural resource picks its form from the count, which is also passed as the
                // format argument.
                hHolder.btnLike.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));

                int iconDrawable = R.drawable.ic_heart_empty;
                if(post.isUserLiked()) {
                    iconDrawable = R.drawable.ic_heart_filled;
                }

                // The heart reflects the post's stored liked flag, which only changes after the
                // server confirms a like or unlike.
                hHolder.btnLike.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), iconDrawable, null), null, null, null);

                // Single tap opens the image fullscreen, double tap toggles the like
                final GestureDetector doubleTapDetector = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener());
                // The detector and listeners are created on every bind and capture the current
                // post, so a recycled row acts on the post it now shows.
                doubleTapDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (post.getImage() == null) {
                            return true;
                        }
                        Bundle args = new Bundle();
                        args.putString("_url", post.getImage().getImage());

                        FullscreenImageFragment frag = new FullscreenImageFragment();
                        frag.setArguments(args);

                        ((MainActivity)getActivity()).navigate(frag, BACKSTACK_TAG);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Double tap toggles the like, sending the same requests as the like
                        // button.
                        if(post.isUserLiked()) {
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

                // Returning true consumes every touch on the image so the detector sees the whole
                // gesture sequence.
                hHolder.image.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        doubleTapDetector.onTouchEvent(event);
                        return true;
                    }
                });

                // Same toggle as a double tap on the image: the current liked flag decides whether
                // a like is added or removed.
                hHolder.btnLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(post.isUserLiked()) {
                            removeLike(post.getId(), hHolder);
                        } else {
                            submitLike(post.getId(), hHolder);
                        }
                    }
                });

                hHolder.ibShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (post.getImage() == null) {
                            return;
                        }
                        // The full-size image is loaded as a bitmap, saved into the media store to
                        // get a content path, then shared with the description through the system
                        // chooser. A failed load or a null path from insertImage ends here without
                        // sharing; returning false lets Glide carry on with its own handling.
                        String imageUrl = post.getImage().getImage();
                        Glide.with(getContext()).asBitmap().load(imageUrl).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                bmp = resource;
                                String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bmp, "Talent Show", null);
                                if (path == null) {
                                    return false;
                                }
                                Log.d("Path", path);
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.putExtra(Intent.EXTRA_SUBJECT, post.getDescription());
                                i.putExtra(Intent.EXTRA_TEXT, post.getDescription() + "\n" + "gasapp://talentshow");
                                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                                i.setType("image/*");
                                startActivity(Intent.createChooser(i, "Share via..."));
                                return false;
                            }
                        }).submit();

                    }
                });
            }
        }



        @Override
        public int getItemCount() {
            // Counts every row, the loading placeholder included.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row's type is returned as the view type, so onCreateViewHolder can choose the
            // layout.
            return items.get(position).getType();
        }

        /**
         * Holds the views of one post row. Its constructor also fills likeView and shareView for
         * the tooltips the first time a holder is created.
         */
        public class TalentHolder extends RecyclerView.ViewHolder {

            private View clickTarget;
            private SquareImageView image;
            private RatingBar ratingBar;
            private TextView title;
            private TextView subtitle;
            private TextView tvLocation;
            private AppCompatButton btnLike;
            private android.widget.ImageButton ibShare;

            public TalentHolder(View view) {
                super(view);
                clickTarget = view;
                image = view.findViewById(R.id.sivImage);
                ratingBar = view.findViewById(R.id.rbRating);
                title = view.findViewById(R.id.tvTitle);
                subtitle = view.findViewById(R.id.tvSubtitle);
                tvLocation = view.findViewById(R.id.tvLocation);
                btnLike = view.findViewById(R.id.btnLike);
                ibShare = view.findViewById(R.id.ibShare);

                // The first bound item's buttons serve as tooltip anchors
                if(likeView == null) {
                    likeView = btnLike;
                }
                if(shareView == null) {
                    shareView = ibShare;
                }
            }
        }

        /**
         * Holder for the loading row; it has no views to bind.
         */
        public class LoadingHolder extends RecyclerView.ViewHolder {
            public LoadingHolder(View view) {
                super(view);
            }
        }
    }
}
