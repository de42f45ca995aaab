/*
 * Shows one Breaktime post with its comments as a single scrolling list, and lets the user reply
 * with up to four photos, like, subscribe, edit, report, delete their own images and insert tags
 * by typing "@". The post comes either as a parcelable argument or is fetched by id. generateItems
 * flattens it into the items list: the post first, then each top-level comment followed by its
 * replies. PostItemAdapter draws that list. Each network call runs on a new Thread through
 * MainActivity's connection helper, and its result is posted back through handler, usually behind
 * an isAdded check. lastReplyID decides whether the next send becomes a top-level comment or a
 * reply. uploadImagePaths, dialog state and the tag list are shared across the lifecycle callbacks
 * and survive rotation through the saved state and setRetainInstance.
 */
package biz.cyrivia.gasapp.fragment.breaktime;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.breaktime.BreaktimeComment;
import biz.cyrivia.gasapp.data.breaktime.BreaktimeImage;
import biz.cyrivia.gasapp.data.breaktime.BreaktimePost;
import biz.cyrivia.gasapp.data.breaktime.Tag;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.dialog.BreaktimeEditDiaolg;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.dialog.PhotoRotateDialog;
import biz.cyrivia.gasapp.dialog.ReportPostDialog;
import biz.cyrivia.gasapp.dialog.UserProfileBottomSheetDialog;
import biz.cyrivia.gasapp.fragment.viewers.ImageViewerFragment;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeCommentUploadImageResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeDeletePostOrCommentImageResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeLikeResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostResponse;
import biz.cyrivia.gasapp.json.breaktime.TagsResponse;
import biz.cyrivia.gasapp.json.knowledge.UserProfileDataResponse;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementing InstabugSpannableFragment only adds getInstabugName at the bottom of the class.
 * Every other behaviour comes from the androidx Fragment lifecycle.
 */
public class BreaktimeDetailsFragment extends Fragment implements InstabugSpannableFragment{

    /**
     * Kept parallel to sivArrays, so slot i of the reply preview is the pair sivArrays[i] and
     * ivCloseArrays[i], and it shows uploadImagePaths entry i when no path is blank.
     */
    private ImageButton[] ivCloseArrays;
    private SquareImageView[] sivArrays;
    private AppCompatButton btnPhoto;
    private Button btnSend;

    private RecyclerView rvItems;
    private LinearLayout llContent;
    private ProgressBar pbLoading;
    private GridLayoutManager layoutManager;
    private PostItemAdapter adapter;
    /**
     * Flat list that PostItemAdapter renders. When built by generateItems, position 0 is the post,
     * and each top-level comment comes just before its replies. sendReply relies on this order
     * when it inserts new replies.
     */
    private ArrayList<ListItem> items;
    /**
     * Set from the ARG_POST argument or from a network response. Most actions return early or do
     * nothing while it is null.
     */
    private BreaktimePost post;
    private EditText etComment;
    private SquareImageView sivImage1, sivImage2, sivImage3, sivImage4;
    private ImageButton ivClose1, ivClose2, ivClose3, ivClose4;
    private ProgressDialog progressDialog;
    /**
     * Target file path of the camera capture. It is stored before the camera starts because the
     * result intent for request 122 does not carry it back.
     */
    private String takePhotoUri;
    private LinearLayout llImageContainer, llInput, llInputButtons;
    /**
     * Created in onCreateView on the main thread, so runnables posted from worker threads run on
     * the UI thread, where views may be touched.
     */
    private Handler handler;

    private SwipeRefreshLayout srfRefresh;

    private LinearLayout llTagContainer;
    private FrameLayout flCancel;
    private RecyclerView rvTags;
    private LinearLayoutManager tagLayoutManager;
    private TaggingAdapter taggingAdapter;
    private ArrayList<TagItem> tags = new ArrayList<>();
    /**
     * Index in the comment text of the "@" that opened the tag list, or -1 when tagging is
     * inactive. A tag picked from the list replaces the character at this index.
     */
    private int currentTagPosition = -1;
    private SharedPreferences sp;

    public static final String ARG_POST = "_post";
    public static final String ARG_POST_ID = "_postId";
    public static final String ARG_COMMENT_ID = "_commentId";

    public static final String BACKSTACK_TAG = "_breaktimeDetailsFragment";
    /**
     * -1 means no post id was passed. getPostFromNetwork is only started from onCreateView when
     * this is above 0.
     */
    private int postId = -1;
    /**
     * Comment to scroll to after loading. A value above 0 scrolls to that comment, -2 disables
     * auto-scroll, and any other value scrolls to the last item.
     */
    private int commentId = -1;

    /**
     * True from showProgressDialog until a background result clears it. onPause dismisses the
     * dialog but leaves this flag set, so onResume can show the dialog again with dialogMessage.
     */
    private boolean isShowingDialog = false;
    private String dialogMessage = null;
    private boolean autoScrollToBottom = false;
    private Snackbar snackbar;
    /**
     * Written to and read from the saved state only. Nothing else in this class reads it.
     */
    private String comment = null;


    private static final int TYPE_TAG = 1;

    private final int MAX_NUM_IMAGE = 4;
    /**
     * Local file paths chosen for the next reply, in preview-slot order. Paths are added after the
     * rotate dialog closes and removed by index through the close buttons.
     */
    private ArrayList<String> uploadImagePaths = new ArrayList<>(MAX_NUM_IMAGE);
    /**
     * Target of the next send: -1 means unset, the post id makes a top-level comment, and a
     * comment id makes a reply to that comment. btnSend replaces -1 with the post id, and
     * afterReply resets it to the post id.
     */
    private int lastReplyID = -1;
    /**
     * Guards against overlapping pull-to-refresh requests. It is set when a refresh starts and
     * cleared only when getPostFromNetwork succeeds.
     */
    private boolean isRefresh = false;

    public BreaktimeDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        View view = inflater.inflate(R.layout.fragment_breaktime_post_details,container, false);

        rvItems = view.findViewById(R.id.rvItems);
        llContent = view.findViewById(R.id.llContent);
        pbLoading = view.findViewById(R.id.pbLoading);
        btnPhoto = view.findViewById(R.id.btnPhoto);

        srfRefresh = view.findViewById(R.id.srfRefresh);

        flCancel = view.findViewById(R.id.flCancel);
        rvTags = view.findViewById(R.id.rvTags);
        llTagContainer = view.findViewById(R.id.llTagContainer);

        llInput = view.findViewById(R.id.llInput);
        llInputButtons = view.findViewById(R.id.llInputButtons);

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MAX_NUM_IMAGE must stay equal to the four preview slots.
                if(uploadImagePaths.size() >= MAX_NUM_IMAGE){
                    Toast.makeText(getActivity(), "Max number of images reached.  Please tap on an image to delete it.", Toast.LENGTH_LONG).show();
                } else {
                    showPicturePrompt();
                }
            }
        });

        btnSend = view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUser user = AuthenticationManager.getUser(getActivity());
                // Sending needs a signed-in user with a non-empty profile thumbnail. Otherwise an
                // explanation dialog opens and nothing is sent.
                if (user == null || user.getProfilePictureThumbUri() == null || user.getProfilePictureThumbUri().isEmpty()) {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.warning_no_prof_title))
                            .setMessage(getString(R.string.warning_no_prof_msg))
                            .setNegative("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .build()
                            .show(getChildFragmentManager(), "_NOWAYDIALOG");
                } else {
                    // Only a completely empty field is rejected. Text made only of spaces still
                    // passes and is sent.
                    if (etComment.getText().length() == 0) {
                        Toast.makeText(getActivity(), "Please enter a message", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A reply target of -1 becomes the post id, so the send is a top-level
                    // comment. If post is null the value stays -1, and sendReply then returns
                    // without sending.
                    if (lastReplyID == -1) {
                        // use original post id
                        if (post != null) {
                            lastReplyID = post.getId();
                        }
                    }
                    // The paths are copied into an array before the call. Clearing the list right
                    // after leaves the array used by the upload thread unchanged.
                    sendReply(lastReplyID, etComment.getText().toString(), uploadImagePaths.toArray(new String[uploadImagePaths.size()]));
                    uploadImagePaths.clear();
                }
            }
        });

        etComment = view.findViewById(R.id.etComment);
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Animates the button row appearing or hiding as the comment field gains or loses
                // focus.
                TransitionManager.beginDelayedTransition(llInput);
                int visibility = hasFocus ? View.VISIBLE : View.GONE;
                llInputButtons.setVisibility(visibility);
            }
        });

        sivImage1 = view.findViewById(R.id.sivImage1);
        sivImage2 = view.findViewById(R.id.sivImage2);
        sivImage3 = view.findViewById(R.id.sivImage3);
        sivImage4 = view.findViewById(R.id.sivImage4);
        sivArrays = new SquareImageView[]{sivImage1,sivImage2,sivImage3,sivImage4};

        ivClose1 = view.findViewById(R.id.ivClose1);
        ivClose2 = view.findViewById(R.id.ivClose2);
        ivClose3 = view.findViewById(R.id.ivClose3);
        ivClose4 = view.findViewById(R.id.ivClose4);
        ivCloseArrays = new ImageButton[]{ivClose1,ivClose2,ivClose3,ivClose4};

        for(int i = 0; i < ivCloseArrays.length; i++){
            // Each close button stores its slot index as a tag, so one listener shape can tell
            // which path to drop. Tapping slot 2 removes the third path, and
            // refreshUploadImageViews then shifts any later paths down one slot.
            ivCloseArrays[i].setTag(i);
            ivCloseArrays[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    uploadImagePaths.remove(index);
                    refreshUploadImageViews();
                }
            });
        }


        llImageContainer = view.findViewById(R.id.llImageContainer);
        handler = new Handler();
        // ARG_POST supplies a ready post. The id pair is used to fetch one when no post was
        // passed, or when items already holds rows.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_POST)) {
                post = getArguments().getParcelable(ARG_POST);
            }
            // Both keys must be present before the ids are read. Each defaults to -1 if its value
            // is missing.
            if (getArguments().containsKey(ARG_POST_ID) && getArguments().containsKey(ARG_COMMENT_ID)) {
                postId = getArguments().getInt(ARG_POST_ID, -1);
                commentId = getArguments().getInt(ARG_COMMENT_ID, -1);
                autoScrollToBottom = true;
                // A comment id of -2 asks for no auto-scroll. For example, -1 still scrolls to the
                // bottom, and 57 scrolls to comment 57.
                if (commentId == -2) {
                    autoScrollToBottom = false;
                }
            }
        }
        // Restores the fields written in onSaveInstanceState. The reply target, photo paths and
        // dialog state come back after the fragment is recreated.
        if (savedState != null) {
            isShowingDialog = savedState.getBoolean("isShowingDialog",isShowingDialog);
            dialogMessage = savedState.getString("dialogMessage",dialogMessage);
            String[] pathArray = savedState.getStringArray("uploadImagePaths");
            uploadImagePaths = new ArrayList<>(Arrays.asList(pathArray));
            lastReplyID = savedState.getInt("lastReplyID");
            comment = savedState.getString("comment",comment);
        }

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // With setRetainInstance(true) the fragment object, and so this list, can outlive its
        // view. The list is only created when it does not exist yet.
        if (items == null) {
            items = new ArrayList<>();
        }

        // Rows are built locally only when the list is empty and a post is known. Otherwise the
        // post is fetched again, but only when a positive postId was passed.
        if (items.size() == 0 && post != null) {
            generateItems();
        } else {
            if (postId > 0) {
                getPostFromNetwork(postId, false);
            }
        }

        if (hasUploadImage()) {
            llImageContainer.setVisibility(View.VISIBLE);
        } else {
            llImageContainer.setVisibility(View.GONE);
        }

        // Pull-to-refresh reloads the current post without hiding the content, and it is ignored
        // while a refresh is running or no post is loaded.
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    if (post != null) {
                        isRefresh = true;
                        srfRefresh.setRefreshing(true);
                        getPostFromNetwork(post.getId(), true);
                    }
                }
            }
        });

        adapter = new PostItemAdapter();
        // The adapter adds its PostSpacingDecoration with a spacing of 24 before the layout
        // manager is set. The divider decoration is added after it, so both apply.
        adapter.addItemSpacing(rvItems, 24);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.item_divider)));

        // Keeps this instance, including items and post, across configuration changes, which is
        // why onCreateView checks items before rebuilding it.
        setRetainInstance(true);

        taggingAdapter = new TaggingAdapter();
        tagLayoutManager = new LinearLayoutManager(getContext());
        rvTags.setAdapter(taggingAdapter);
        rvTags.setLayoutManager(tagLayoutManager);

        TextWatcher twCommentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field hides the tag list. currentTagPosition keeps its old value
                // until a new "@" qualifies or resetTagging runs.
                if (editable.length() < 1) {
                    llTagContainer.setVisibility(View.GONE);
                }
                String comment = String.valueOf(editable);

                // Scans the whole text after each edit. An "@" qualifies when it is at the start
                // or after a space, and is last or followed by a space. For "hi @" the "@" at
                // index 3 qualifies, so currentTagPosition becomes 3 and the list shows. If
                // several qualify, the last one wins.
                for(int i = 0; i < comment.length(); i++){
                    String currentChar = String.valueOf(comment.charAt(i));
                    String nextChar = "";
                    if(i != comment.length()-1){
                        nextChar = String.valueOf(comment.charAt(i+1));
                    }

                    if(currentChar.equals("@")){
                        if(i == comment.length()-1 || nextChar.equals(" ")){
                            // @ is the last character or is followed by a space
                            if(i == 0){ // first character is @
                                currentTagPosition = i;
                                llTagContainer.setVisibility(View.VISIBLE);

                            } else if(String.valueOf(comment.charAt(i-1)).equals(" ")){
                                currentTagPosition = i;
                                llTagContainer.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }
            }
        };

        etComment.addTextChangedListener(twCommentWatcher);

        // Tags come from the API at most once an hour, otherwise from the database.
        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        Calendar calendar = Calendar.getInstance();
        // 3600000 ms is one hour. With a last fetch at time T, the network is used only once now
        // minus one hour is later than T. A missing value reads as 0, so the first run always
        // fetches from the network.
        long calendarTimeWithOffset = calendar.getTimeInMillis() - 3600000;
        if (calendarTimeWithOffset > sp.getLong("_previousGetTags", 0)) {
            getTags();
            Log.d("TAGGING", "getting tags from network");
        } else {
            getTagsFromDatabase();
            Log.d("TAGGING", "getting tags from database");
        }

        flCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTagging();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // An exception thrown by super.onResume is printed and swallowed, so the steps below still
        // run.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows the progress dialog again if a background call started it before a pause or
        // rotation and has not finished.
        if (isShowingDialog) {
            showProgressDialog();
        }
        // Rebuilds the preview slots from uploadImagePaths, which may have been restored from
        // saved state or changed while the fragment was paused.
        refreshUploadImageViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the dialog and drops it to avoid holding a window past the pause.
        // isShowingDialog is left untouched so onResume recreates the dialog.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreateView. The path list is stored as a
        // String array because the Bundle is given an array here.
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage",dialogMessage);
        String[] uploadImagePathsArray = new String[uploadImagePaths.size()];
        outState.putStringArray("uploadImagePaths",uploadImagePaths.toArray(uploadImagePathsArray));
        outState.putInt("lastReplyID",lastReplyID);
        outState.putString("comment", comment);
    }

    /**
     * Loads each non-blank path into the next free slot with Glide, then hides the remaining slots
     * up to MAX_NUM_IMAGE. For example, two paths fill slots 0 and 1 and hide slots 2 and 3. With
     * no usable path the whole container is hidden.
     */
    private void refreshUploadImageViews() {
        //See if there is an image to show
        boolean hasImage = hasUploadImage();

        if (hasImage) {
            llImageContainer.setVisibility(View.VISIBLE);
            int count = 0;
            for (String path : uploadImagePaths) {
                if (path != null && path.length() > 0) {
                    ivCloseArrays[count].setVisibility(View.VISIBLE);
                    sivArrays[count].setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(path).into(sivArrays[count]);
                    count++;
                }
            }
            while (count < MAX_NUM_IMAGE) {
                sivArrays[count].setVisibility(View.GONE);
                ivCloseArrays[count].setVisibility(View.GONE);
                count++;
            }
        } else {
            llImageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True when at least one entry is non-null and non-empty. Null or empty entries do not count
     * as images.
     */
    private boolean hasUploadImage(){
        boolean result = false;
        for (String path : uploadImagePaths) {
            if (path != null && path.length() > 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Rebuilds items from post in display order: the post, then for each top-level comment its row
     * and then its replies. Replies nested deeper than one level are not read. For a post with
     * comment A (replies a1, a2) and comment B, the order is post, A, a1, a2, B.
     */
    private void generateItems(){
        if (post != null) {
            // Empties the list in place, because the adapter reads this same list object.
            items.removeAll(items);
            ListItem topPost = new ListItem(post);
            items.add(topPost);
            if (post.getComments() != null) {
                for (int i = 0; i < post.getComments().size(); i++) {
                    BreaktimeComment comment = post.getComments().get(i);
                    // A parentId of -1 makes a TYPE_COMMENT row, and the reply rows below pass the
                    // parent comment's positive id to get TYPE_COMMENT_LV1.
                    items.add(new ListItem(comment, -1, post.getId())); // top level comments
                    if (comment.getComments() != null) {
                        for (int j = 0; j < comment.getComments().size(); j++) {
                            BreaktimeComment thisComment = comment.getComments().get(j);
                            items.add(new ListItem(thisComment, comment.getId(), post.getId())); // first level comment replies
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the like toggle off the main thread, then updates the passed button with the server's
     * count and like state.
     */
    private void likePost(final TextView btnLike) {
        if (post == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BreaktimeLikeResponse like = ((MainActivity) getActivity()).getConnectionHelper().sendBreaktimeLike(post.getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (like != null) {
                            if (like.isSuccess()) {
                                // The button is updated only while the post row at position 0 is
                                // the first visible item, so the passed view still belongs to the
                                // post row.
                                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                    btnLike.setText(getString(R.string.breaktime_likes, String.valueOf(like.getData().getLikeCount())));
                                    int drawable = R.drawable.ic_like_empty;
                                    if (like.getData().getLikeStatus()) {
                                        drawable = R.drawable.ic_like_filled;
                                    }
                                    btnLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawable), null, null, null);
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts a comment or reply, uploads its images one by one to the id the server returns, and
     * then inserts a matching row locally instead of reloading the post. commentID equal to the
     * post id means a top-level comment, and any other value is a parent comment id.
     */
    private void sendReply(final int commentID, final String message, final String[] uploadImages) {
        if (post == null) {
            return;
        }

        // Stored before the dialog is shown so that a recreated dialog after rotation shows the
        // same message.
        dialogMessage = "Uploading reply...";
        showProgressDialog();
        ((MainActivity) getActivity()).hideKeyboard();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BreaktimeCommentSubmissionResponse newComment = null;
                //send original post as the comment ID
                if (post.getId() == commentID) { // this is meant for posts
                    newComment = ((MainActivity) getActivity()).getConnectionHelper().sendComment(-1, post.getId(), -1, message);
                } else { // this is meant for comments
                    newComment = ((MainActivity) getActivity()).getConnectionHelper().sendComment(-1, post.getId(), commentID, message);
                }

                ArrayList<BreaktimeImage> commentImages = new ArrayList<>();
                if (newComment != null) {
                    if (newComment.isSuccess()) {
                        // On success the response data is the new comment's id, and each image is
                        // uploaded against it.
                        int newCommentId = newComment.getData();
                        //Upload the image if there is one
                        for (int i = 0; i < uploadImages.length; i++) {
                            // imagePosition is 1-based for the progress text. Three images give
                            // "Uploading image 1 of 3", then "2 of 3", then "3 of 3".
                            final int imagePosition = i + 1;
                            final String uploadImage = uploadImages[i]; // for converting local declaration to effectively-final declaration for inner thread class

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        dialogMessage = "Uploading image " + imagePosition + " of " + uploadImages.length;
                                        progressDialog.setMessage(dialogMessage);
                                    }
                                }
                            });
                            // Uploads run one after another on this worker thread. Only the
                            // response to the last upload fills commentImages, which becomes the
                            // new row's image list.
                            BreaktimeCommentUploadImageResponse imgUpload = ((MainActivity) getActivity()).getConnectionHelper().uploadBreaktimeCommentImage(newCommentId, uploadImage);
                            if (i == uploadImages.length-1) {
                                if(imgUpload != null) commentImages.addAll(imgUpload.getImages());
                            }
                            // afterReply is queued once per uploaded image, as well as in the
                            // success branch below. It only resets the input, so repeated runs
                            // give the same result.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    afterReply();
                                }
                            });
                        }
                    }
                }

                // Copied into a final local so the main-thread runnable below can read it.
                final BreaktimeCommentSubmissionResponse finalNewComment = newComment;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the upload ran. In that case
                        // nothing is touched, and isShowingDialog stays as it was.
                        if (!isAdded()) return;
                        isShowingDialog = false;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (finalNewComment != null) {
                            if (finalNewComment.isSuccess()) {
                                AppUser user = AuthenticationManager.getUser(getActivity());
                                if (user == null) {
                                    Log.e("BREAKTIME", "User returned NULL. This shouldn't really happen.");
                                    return;
                                }
                                // The new row is built on the main thread from the signed-in user
                                // and the current time, because it is added locally, not
                                // re-fetched.
                                adapter.notifyDataSetChanged();
                                int commentType = ListItem.TYPE_COMMENT; // top level comments
                                // A target other than the post id produces an indented reply row
                                // of type TYPE_COMMENT_LV1.
                                if (post.getId() != commentID) { // this is a reply
                                    commentType = ListItem.TYPE_COMMENT_LV1; // reply to a top level comment
                                }
                                String name = getString(R.string.name_format, user.getGivenName(), user.getFamilyName());
                                String date = GasAppConfig.getBreakTimeTitleFormatter().format(new Date(System.currentTimeMillis()));
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                // The finance status counts as approved only for the text
                                // "approved" in any case. An empty default gives false.
                                String status = sp.getString("_finance_status", "");
                                boolean idCardValid = sp.getBoolean("_id_card_status", false);

                                boolean isFinanceApproved = false;

                                if(status != null){
                                    if(status.equalsIgnoreCase("approved")){
                                        isFinanceApproved = true;
                                    }
                                }

                                // The id is the server-assigned comment id and commentID becomes
                                // parentId. commentPostId is not set by this constructor.
                                final ListItem item = new ListItem(commentType,finalNewComment.getData(), name, date, message,user.getProfilePictureThumbUri(),
                                        user.getProfilePictureUri(), commentImages, true, AuthenticationManager.getSubState(getActivity()), commentID, isFinanceApproved, idCardValid, user.isPremium());

                                // ok, added and now it needs to go into the position
                                if (post.getId() == commentID) { // this is meant for posts, can be added to the bottom of the list
                                    // A top-level comment goes to the end of the list, and the
                                    // list scrolls to it.
                                    items.add(item);
                                    adapter.notifyItemInserted(items.size() - 1);
                                    rvItems.smoothScrollToPosition(items.size() - 1);
                                } else { // new reply
                                    // Finds the parent row, then inserts before the next top-level
                                    // comment, so the reply lands after the existing replies. With
                                    // [post, C10, r, C11] and a reply to 10, C10 is at 1, position
                                    // 3 holds C11, and the reply goes to 3. If no later top-level
                                    // comment exists, it is appended. If the parent is not found,
                                    // no row is added.
                                    findParent:
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i).getType() == ListItem.TYPE_COMMENT && items.get(i).getId() == commentID) {
                                            // item found the original commentID that the new reply is for
                                            if ((i + 1) >= items.size()) {
                                                // just add it to bottom of list
                                                items.add(item);
                                                adapter.notifyItemInserted(items.size() - 1);
                                                rvItems.smoothScrollToPosition(items.size() - 1);
                                                break;
                                            }
                                            // Reply rows (TYPE_COMMENT_LV1) are skipped, and the
                                            // first top-level comment after the parent marks the
                                            // insert point.
                                            for (int j = i + 1; j < items.size(); j++) {
                                                if (items.get(j).getType() == ListItem.TYPE_COMMENT && items.get(j).getId() != commentID) {
                                                    // item is the first item that comes after all the replies to the commentID comment post
                                                    items.add(j, item); // put the new item just above
                                                    adapter.notifyItemInserted(j);
                                                    rvItems.smoothScrollToPosition(j);
                                                    break findParent;
                                                }
                                            }
                                            // Reached when only replies follow the parent, so the
                                            // new reply is appended at the end of the list.
                                            items.add(item); // adds to the bottom of the list
                                            adapter.notifyItemInserted(items.size() - 1);
                                            rvItems.smoothScrollToPosition(items.size() - 1);
                                            break;
                                        }
                                    }
                                }
                                // Sets the "_isNeedUpdate" flag in the default preferences after a
                                // successful reply. getPostFromNetwork sets the same flag on
                                // refresh.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity()).edit();
                                editor.putBoolean("_isNeedUpdate", true);
                                editor.commit();

                                afterReply();
                            } else {
                                // was an error
                                Snackbar
                                        .make(rvItems, finalNewComment.getError(), Snackbar.LENGTH_INDEFINITE)
                                        .setAction(getString(R.string.generic_try_again), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The retry reuses the original target, text and
                                                // image paths. The input field and paths may already
                                                // be cleared by then.
                                                sendReply(commentID, message, uploadImages); // try again
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Resets the input after a send: hides the keyboard, replaces uploadImagePaths with a new
     * empty list, clears the text and previews, and points lastReplyID back at the post. It
     * returns early if the fragment is detached or the view was never created.
     */
    private void afterReply() {
        if (!isAdded() || etComment == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        // A new list is used instead of clearing the old one, so any earlier reference to the old
        // list keeps its contents.
        uploadImagePaths = new ArrayList<>();
        etComment.setText("");
        refreshUploadImageViews();
        if (post != null) {
            lastReplyID = post.getId(); // reset it back to the default post id
        }
    }

    /**
     * Any existing dialog is dismissed first, so at most one is open. The message comes from
     * dialogMessage, which callers set before calling this. The dialog is not cancelable, so it
     * stays until a result handler dismisses it.
     */
    private void showProgressDialog() {
        if(progressDialog != null) progressDialog.dismiss();
        isShowingDialog = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Wraps each full-size URL for ImageViewerFragment and opens it at selectedPosition, adding it
     * to the back stack under BACKSTACK_TAG.
     */
    private void showImage(ArrayList<String> images, int selectedPosition) {
        ArrayList<ImageViewerFragment.ImageData> array = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            array.add(new ImageViewerFragment.ImageData(null, images.get(i)));
        }
        Bundle arguments = new Bundle();
        // The viewer reads these two keys: the list of images and the starting index.
        arguments.putSerializable("_images", array);
        arguments.putInt("_startPos", selectedPosition);
        Fragment toLaunch = new ImageViewerFragment();
        toLaunch.setArguments(arguments);

        ((MainActivity) getActivity()).navigate(toLaunch, BACKSTACK_TAG);
    }

    /**
     * Loads a post by id and rebuilds the list from it. With forRefreshStatement false, the
     * content is hidden behind a spinner first. With true, the content stays visible and the swipe
     * indicator is stopped when done.
     */
    private void getPostFromNetwork(final int thisPostId, final boolean forRefreshStatement) {

        if (!forRefreshStatement) {
            pbLoading.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking network call runs here on the worker thread. All view work happens
                // in the posted runnable.
                final BreaktimePostResponse postResponse = ((MainActivity) getActivity()).getConnectionHelper().getBreaktimePost(thisPostId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;

                        if (postResponse != null && postResponse.isSuccess()) {
                            llContent.setVisibility(View.VISIBLE);
                            pbLoading.setVisibility(View.GONE);

                            // The fetched post replaces the current one before the rows are
                            // rebuilt, so all later binds read the new data.
                            post = postResponse.getData();
                            // On refresh the list is emptied and the "_isNeedUpdate" preference
                            // flag is set to true.
                            if (forRefreshStatement) {
                                items.clear();

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity()).edit();
                                editor.putBoolean("_isNeedUpdate", true);
                                editor.commit();
                            }
                            generateItems();
                            if(adapter != null){
                                adapter.notifyDataSetChanged();
                                // Auto-scroll is set only when the id pair came in the arguments
                                // and the comment id was not -2. The rule applies after every
                                // successful load, refreshes included.
                                if (autoScrollToBottom) {
                                    if (commentId > 0) {
                                        // Keeps the last non-post row whose id matches. The result
                                        // must be above 0, because position 0 is always the post.
                                        int positionToScrollTo = -1;
                                        for (int i = 0; i < items.size(); i++) {
                                            ListItem li = items.get(i);
                                            if (li.getType() != ListItem.TYPE_POST) {
                                                if (li.getId() == commentId) {
                                                    positionToScrollTo = i;
                                                }
                                            }
                                        }
                                        if (positionToScrollTo > 0) {
                                            rvItems.scrollToPosition(positionToScrollTo);
                                        }
                                    } else {
                                        // A comment id of 0 or below (other than -2, which turned
                                        // auto-scroll off) scrolls to the last row.
                                        rvItems.scrollToPosition(items.size() - 1);
                                    }
                                }
                            }
                            // Also runs after a non-refresh load. It stops any swipe indicator and
                            // clears the isRefresh guard so another refresh can start.
                            srfRefresh.setRefreshing(false);
                            isRefresh = false;
                        } else {
                            //error
                            Toast.makeText(getActivity(), R.string.breaktime_could_not_load, Toast.LENGTH_LONG).show();
                            // A failed or missing response closes this screen after the toast,
                            // because there is no post to show.
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
        }).start();
    }

    // Photos ------------------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Request 122 comes from takePhoto and uses the stored takePhotoUri. Request 124 comes
        // from getPhoto and asks PhotoHelper for the picked file's path. Any other code or result
        // leaves selectedImage null.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        String selectedImage = null;

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 122) {
                selectedImage = takePhotoUri;
            }
            if (requestCode == 124) {
                selectedImage = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), imageReturnedIntent);
            }
        }

        // Every chosen photo goes through the rotate dialog first. It is added to the upload list
        // only when that dialog is dismissed.
        if (selectedImage != null) {
            showPhotoRotateDialog(selectedImage);
        }
    }

    /**
     * Asks MainActivity for the photo-picker permissions, then offers camera or gallery. If the
     * first result is not granted, or there are no results, it offers a shortcut to the app
     * settings.
     */
    private void showPicturePrompt() {
        ((MainActivity) getActivity()).requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] results) {
                // An empty results array falls to the else branch below and shows the same denied
                // dialog.
                if (results.length > 0) {
                    // On Android 13 (TIRAMISU) or later the picker opens whatever the first result
                    // is. On older versions the first permission must be granted.
                    if (results[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // permission granted
                        ImagePromptDialog imagePromptDialog = ImagePromptDialog.newInstance();
                        imagePromptDialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
                            @Override
                            public void onSelection(Dialog dialog, int selection) {
                                dialog.dismiss();
                                if (selection == ImagePromptDialog.SELECTION_CAMERA) {
                                    takePhoto();
                                } else if (selection == ImagePromptDialog.SELECTION_GALLERY) {
                                    getPhoto();
                                }
                            }
                        });
                        imagePromptDialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
                    } else {
                        // permission ignored
                        new ExplodingAlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.permission_denied))
                                .setMessage(getString(R.string.permission_storage_failure))
                                .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        ((MainActivity) getActivity()).launchAppSettingsIntent();
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .build()
                                .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                    }
                } else {
                    // permission denied
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ((MainActivity) getActivity()).launchAppSettingsIntent();
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .build()
                            .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    /**
     * Camera capture: PhotoHelper supplies both the intent and the file path the photo will be
     * written to.
     */
    private void takePhoto() {
        PhotoHelper.PhotoHelperBundle phb = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
        takePhotoUri = phb.getFilePath(); // We need to get this out to pass back in onActivityResult()
        try {
            // A SecurityException from launching the camera shows the camera-permission dialog
            // instead of crashing.
            startActivityForResult(phb.getIntent(), 122);
        } catch (SecurityException e) {
            e.printStackTrace();

            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.permissions_camera_failure))
                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((MainActivity) getActivity()).launchAppSettingsIntent();
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .build()
                    .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
        }
    }

    /**
     * Gallery pick. The returned intent is turned into a file path in onActivityResult under
     * request 124.
     */
    private void getPhoto() {
        PhotoHelper.PhotoHelperBundle phb = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity());
        startActivityForResult(phb.getIntent(), 124);
    }

    /**
     * Adds the path and refreshes the previews whenever the rotate dialog is dismissed. This
     * listener does not check for a cancel.
     */
    private void showPhotoRotateDialog(String photoPath) {
        PhotoRotateDialog dialog = PhotoRotateDialog.newInstance(photoPath, new PhotoRotateDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                uploadImagePaths.add(photoPath);
                refreshUploadImageViews();
            }
        });
        dialog.show(getChildFragmentManager(), "_PHOTOROTATE");
    }

    /**
     * One display row. Its type decides both the view holder and how sendReply finds insert
     * positions, and its id is the post id or the comment id.
     */
    private class ListItem {
        public static final int TYPE_POST = 1;
        public static final int TYPE_COMMENT = 2;
        public static final int TYPE_COMMENT_LV1 = 3;
        /**
         * One of TYPE_POST, TYPE_COMMENT or TYPE_COMMENT_LV1. It is returned directly as the
         * RecyclerView view type.
         */
        private int type;

        private int id;
        private String userName;
        private String date;
        private String body;
        private String image;
        private String imageFull;
        private Boolean is_own;
        private ArrayList<BreaktimeImage> images;
        private int userType;
        /**
         * For a reply row, the id of the top-level comment it belongs to. For the post row it is
         * the post id, and for a top-level comment built from server data it is -1.
         */
        private int parentId;
        private boolean isInstaller;
        private boolean isBreakdown;
        private boolean isMisc;
        private boolean isApprentice;
        private boolean isTrainingCentreUser;
        private boolean hasValidGasCard;
        private boolean isVIP;
        private boolean isPremium;
        private int userId;

        /**
         * Post id passed to deletePostImage so the right post is reloaded after a comment image is
         * removed. Only the comment constructor sets it.
         */
        private int commentPostId;

        /**
         * Post row. Its parentId is its own id, which is used as the post id to reload after
         * deleting one of its images.
         */
        public ListItem(BreaktimePost post) {
            this.type = TYPE_POST;
            this.id = post.getId();
            this.userId = post.getUserId();
            this.userName = getString(R.string.name_format, post.getGivenName(), post.getFamilyName());
            this.date = GasAppConfig.getBreakTimeTitleFormatter().format(new Date(post.getCreatedDate()));
            this.body = post.getBody();
            this.image = post.getProfileImageThumb();
            this.imageFull = post.getProfileImage();
            this.is_own = post.isOwn_post();
            this.userType = post.getUserType();
            this.parentId = post.getId();
            this.isInstaller = post.getIsInstaller();
            this.isBreakdown = post.getIsBreakdown();
            this.isMisc = post.getIsMisc();
            this.isApprentice = post.getIsApprentice();
            this.isTrainingCentreUser = post.getIsTrainingCentreUser();
            this.hasValidGasCard = post.getHasValidGasCard();
            this.isVIP = post.getIsVIP();
            this.isPremium = post.isPremium();
        }

        public ListItem(BreaktimeComment comment, int parentId, int commentPostId) {
            // A positive parentId marks a reply. generateItems passes -1 for top-level comments.
            if (parentId > 0) {
                this.type = TYPE_COMMENT_LV1;
            } else {
                this.type = TYPE_COMMENT;
            }
            this.id = comment.getId();
            this.userId = comment.getUserId();
            this.userName = getString(R.string.name_format, comment.getGivenName(), comment.getFamilyName());
            this.date = GasAppConfig.getBreakTimeTitleFormatter().format(new Date(comment.getCreatedDate()));
            this.body = comment.getBody();
            this.image = comment.getProfileImageThumb();
            this.imageFull = comment.getProfileImage();
            this.is_own = comment.isOwn_comment();
            this.images = comment.getImages();
            this.userType = comment.getUserType();
            this.parentId = parentId;
            this.isInstaller = comment.getIsInstaller();
            this.isBreakdown = comment.getIsBreakdown();
            this.isMisc = comment.getIsMisc();
            this.isApprentice = comment.getIsApprentice();
            this.isTrainingCentreUser = comment.getIsTrainingCentreUser();
            this.hasValidGasCard = comment.getHasValidGasCard();
            this.isVIP = comment.getIsVIP();
            this.isPremium = comment.isPremium();

            this.commentPostId = commentPostId;
        }

        /**
         * Builds a row for a comment just sent, from local user data instead of a server object.
         * userId, commentPostId and the installer, breakdown, misc and apprentice flags are left
         * at their defaults.
         */
        public ListItem(int type, int id, String username, String date, String body, String image, String imageFull,
                        ArrayList<BreaktimeImage> images, boolean is_own, int userType, int parentId, boolean isVIP, boolean hasValidGasCard, boolean isPremium) {
            this.type = type;
            this.id = id;
            this.userName = username;
            this.date = date;
            this.body = body;
            this.image = image;
            this.imageFull = imageFull;
            this.is_own = is_own;
            this.images = images;
            this.userType = userType;
            this.parentId = parentId;
            this.isTrainingCentreUser = false;
            this.isVIP = isVIP;
            this.hasValidGasCard = hasValidGasCard;
            this.isPremium = isPremium;
        }

        public int getParentId() { return parentId; }

        public int getCommentPostId() { return commentPostId; }

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getDate() {
            return date;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String newBody){
            this.body = newBody;
        }

        public String getImage() {
            return image;
        }

        public String getImageFull() {
            return imageFull;
        }

        public boolean isOwn() {
            return is_own;
        }

        public ArrayList<BreaktimeImage> getImages() {
            return images;
        }

        public boolean getIsInstaller() {
            return isInstaller;
        }

        public boolean getIsBreakdown() {
            return isBreakdown;
        }

        public boolean getIsMisc() {
            return isMisc;
        }

        public boolean getIsApprentice() {
            return isApprentice;
        }

        public boolean getIsTrainingCentreUser() {
            return isTrainingCentreUser;
        }

        public boolean getHasValidGasCard() {
            return hasValidGasCard;
        }

        public boolean getIsVIP() {
            return isVIP;
        }

        public boolean isPremium() { return isPremium; }
    }

    /**
     * Renders items using their type as view type: the post uses the post layout, and both comment
     * types share the comment layout, with replies indented.
     */
    private class PostItemAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // viewType is ListItem's type, as returned by getItemViewType, so TYPE_POST here means
            // the post row.
            if(viewType == ListItem.TYPE_POST){
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_breaktime_post, parent, false);
                return new PostHolder(view);
            } else {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_breaktime_comment, parent, false);
                // The flag is true only for top-level comments. CommentHolder pads the rest on the
                // left.
                return new CommentHolder(view, viewType == ListItem.TYPE_COMMENT);
            }
        }

        /**
         * Called once in onCreateView before the adapter is attached, so the spacing decoration is
         * added only once.
         */
        public void addItemSpacing(RecyclerView recyclerView, int spacing) {
            recyclerView.addItemDecoration(new PostSpacingDecoration(getActivity(), spacing));
        }

        /**
         * Inflates a one-, two-, three- or four-image layout into placeHolder, fills each slot
         * with a thumbnail, and opens the viewer on the full-size images when a slot is tapped.
         * When showClose is true, each slot also gets a confirmed delete that goes through
         * deletePostImage.
         */
        private void loadImageGrid(final ArrayList<BreaktimeImage> images, FrameLayout placeHolder, boolean showClose, final boolean forComment, final int origTopLevelPostId) {
            // Counts of 1 to 3 get their own layout, and any other count, 4 or more, uses the
            // four-slot layout. Callers skip empty lists.
            int layoutResource;
            if (images.size() == 1) {
                layoutResource = R.layout.include_breaktime_images_one;
            } else if (images.size() == 2) {
                layoutResource = R.layout.include_breaktime_images_two;
            } else if (images.size() == 3) {
                layoutResource = R.layout.include_breaktime_images_three;
            } else {
                layoutResource = R.layout.include_breaktime_images_four;
            }

            // Full-size URLs in slot order. The tap handlers pass their slot index into this list,
            // so the viewer opens on the tapped image.
            final ArrayList<String> ourImages = new ArrayList<>();

            View includedLayout = null;
            includedLayout = getActivity().getLayoutInflater().inflate(layoutResource, placeHolder, false);

            // With one image the whole included layout is the tap target. With several, each
            // ImageView gets its own listener.
            if (images.size() == 1) {
                ourImages.add(images.get(0).getImage());
                ImageView iv = includedLayout.findViewById(R.id.ivImage1);
                ImageButton ibClose = includedLayout.findViewById(R.id.ibClose1);
                if (showClose) {
                    // delete or not
                    ibClose.setVisibility(View.VISIBLE);
                    ibClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ExplodingAlertDialog.Builder(requireContext())
                                    .setTitle("Are you sure?")
                                    .setMessage("The image will be deleted, this cannot be undone!")
                                    .setNegative("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .setPositive("Yes, Delete", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Exactly one of the two ids is passed and the other
                                            // is 0: the comment-image id for comment rows, and the
                                            // post-image id for the post row.
                                            if (forComment) {
                                                deletePostImage(0, images.get(0).getId(), origTopLevelPostId);
                                            } else {
                                                deletePostImage(images.get(0).getId(), 0, origTopLevelPostId);
                                            }
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .build()
                                    .show(getChildFragmentManager(), "IMAGE_DELETE_DIALOG");
                        }
                    });
                } else {
                    ibClose.setVisibility(View.GONE);
                }
                Glide.with(getActivity()).load(images.get(0).getThumb()).into(iv);
                includedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImage(ourImages, 0);
                    }
                });
            } else {
                // Slots 1 and 2 are always filled in this branch, and slots 3 and 4 only when the
                // list is long enough. Images past the fourth are not shown.
                ourImages.add(images.get(0).getImage());
                ImageView iv = includedLayout.findViewById(R.id.ivImage1);
                ImageButton ibClose = includedLayout.findViewById(R.id.ibClose1);
                if (showClose) {
                    // delete or not
                    ibClose.setVisibility(View.VISIBLE);
                    ibClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ExplodingAlertDialog.Builder(requireContext())
                                    .setTitle("Are you sure?")
                                    .setMessage("The image will be deleted, this cannot be undone!")
                                    .setNegative("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .setPositive("Yes, Delete", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (forComment) {
                                                deletePostImage(0, images.get(0).getId(), origTopLevelPostId);
                                            } else {
                                                deletePostImage(images.get(0).getId(), 0, origTopLevelPostId);
                                            }
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .build()
                                    .show(getChildFragmentManager(), "IMAGE_DELETE_DIALOG");
                        }
                    });
                } else {
                    ibClose.setVisibility(View.GONE);
                }
                Glide.with(getActivity()).load(images.get(0).getThumb()).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImage(ourImages, 0);
                    }
                });

                ourImages.add(images.get(1).getImage());
                iv = includedLayout.findViewById(R.id.ivImage2);
                ibClose = includedLayout.findViewById(R.id.ibClose2);
                if (showClose) {
                    // delete or not
                    ibClose.setVisibility(View.VISIBLE);
                    ibClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ExplodingAlertDialog.Builder(requireContext())
                                    .setTitle("Are you sure?")
                                    .setMessage("The image will be deleted, this cannot be undone!")
                                    .setNegative("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .setPositive("Yes, Delete", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (forComment) {
                                                deletePostImage(0, images.get(1).getId(), origTopLevelPostId);
                                            } else {
                                                deletePostImage(images.get(1).getId(), 0, origTopLevelPostId);
                                            }
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .build()
                                    .show(getChildFragmentManager(), "IMAGE_DELETE_DIALOG");
                        }
                    });
                } else {
                    ibClose.setVisibility(View.GONE);
                }
                Glide.with(getActivity()).load(images.get(1).getThumb()).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImage(ourImages, 1);
                    }
                });

                // The third and fourth slots are filled only when those images exist. With three
                // images the three-slot layout has no fourth view to fill.
                if (images.size() >= 3) {
                    ourImages.add(images.get(2).getImage());
                    iv = includedLayout.findViewById(R.id.ivImage3);
                    ibClose = includedLayout.findViewById(R.id.ibClose3);
                    if (showClose) {
                        // delete or not
                        ibClose.setVisibility(View.VISIBLE);
                        ibClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new ExplodingAlertDialog.Builder(requireContext())
                                        .setTitle("Are you sure?")
                                        .setMessage("The image will be deleted, this cannot be undone!")
                                        .setNegative("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .setPositive("Yes, Delete", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                if (forComment) {
                                                    deletePostImage(0, images.get(2).getId(), origTopLevelPostId);
                                                } else {
                                                    deletePostImage(images.get(2).getId(), 0, origTopLevelPostId);
                                                }
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "IMAGE_DELETE_DIALOG");
                            }
                        });
                    } else {
                        ibClose.setVisibility(View.GONE);
                    }
                    Glide.with(getActivity()).load(images.get(2).getThumb()).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showImage(ourImages, 2);
                        }
                    });
                }

                if (images.size() >= 4) {
                    ourImages.add(images.get(3).getImage());
                    iv = includedLayout.findViewById(R.id.ivImage4);
                    ibClose = includedLayout.findViewById(R.id.ibClose4);
                    if (showClose) {
                        // delete or not
                        ibClose.setVisibility(View.VISIBLE);
                        ibClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new ExplodingAlertDialog.Builder(requireContext())
                                        .setTitle("Are you sure?")
                                        .setMessage("The image will be deleted, this cannot be undone!")
                                        .setNegative("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .setPositive("Yes, Delete", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                if (forComment) {
                                                    deletePostImage(0, images.get(3).getId(), origTopLevelPostId);
                                                } else {
                                                    deletePostImage(images.get(3).getId(), 0, origTopLevelPostId);
                                                }
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "IMAGE_DELETE_DIALOG");
                            }
                        });
                    } else {
                        ibClose.setVisibility(View.GONE);
                    }
                    Glide.with(getActivity()).load(images.get(3).getThumb()).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showImage(ourImages, 3);
                        }
                    });
                }
            }

            // The inflated layout is always added here, and the callers empty placeHolder before
            // calling this.
            if (includedLayout != null) {
                placeHolder.addView(includedLayout);
            }
        }

        /**
         * Shows the spinner, asks the server to delete one image, and on success reloads the whole
         * post, which hides the spinner again. On failure the spinner is hidden and the error is
         * only logged.
         */
        private void deletePostImage(final int deletePostImageId, final int deleteCommentImageId, final int postIdToReloadAfter) {
            pbLoading.setVisibility(View.VISIBLE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // requireActivity throws if the fragment is detached by the time this worker
                    // thread runs.
                    final BreaktimeDeletePostOrCommentImageResponse response = ((MainActivity) requireActivity()).getConnectionHelper().deletePostOrCommentImage(deletePostImageId, deleteCommentImageId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null) {
                                if (response.isSuccess()) {
                                    // The reload is a full, non-refresh load, so the list is
                                    // hidden behind the spinner until the post returns.
                                    getPostFromNetwork(postIdToReloadAfter, false);
                                } else {
                                    // error
                                    pbLoading.setVisibility(View.GONE);
                                    Log.e("_breaktimeDetailsFragment","Delete post image response error: " + response.getError());
                                }
                            } else {
                                pbLoading.setVisibility(View.GONE);
                                Log.e("_breaktimeDetailsFragment","Delete post image response was null");
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * Binds a row by its type. The post row reads counts, badges and subscription state from
         * post, while comment rows read everything from their ListItem.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            final ListItem item = items.get(i);

            if (item.getType() == ListItem.TYPE_POST) {
                final PostHolder postHolder = (PostHolder) holder;

                // The button icon shows the current subscription state. A tap flips the local
                // state at once and sends the change in the background.
                postHolder.overflow.setImageResource(post.isSubscribed() ? R.drawable.sub : R.drawable.unsub);
                postHolder.overflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // post.setSubscribed updates the local model immediately, so rebinding
                        // shows the new icon before the network call returns.
                        if (post.isSubscribed()) {
                            unsubscribeFromPost(post.getId());
                            post.setSubscribed(false);
                            ((ImageButton) view).setImageResource(R.drawable.unsub);
                            adapter.notifyDataSetChanged();
                        } else {
                            subscribeToPost(post.getId());
                            post.setSubscribed(true);
                            ((ImageButton) view).setImageResource(R.drawable.sub);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

                postHolder.name.setText(item.getUserName());
                if(item.isPremium){
                    postHolder.ivPrem.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivPrem.setVisibility(View.GONE);
                }

                postHolder.date.setText(item.getDate());
                postHolder.body.setText(item.getBody());

                // The like count and like icon come from post, so they reflect the last load or
                // refresh. likePost changes only the button text and icon, not post.
                postHolder.likes.setText(getString(R.string.breaktime_likes, String.valueOf(post.getLikeCount())));

                postHolder.likes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        likePost((TextView) view);

                    }
                });

                // Each badge's visibility is set on every bind, because recycled holders keep the
                // state of their previous row.
                if(post.getIsInstaller()){
                    postHolder.ivInstaller.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivInstaller.setVisibility(View.GONE);
                }

                if(post.getIsBreakdown()){
                    postHolder.ivServicing.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivServicing.setVisibility(View.GONE);
                }

                if(post.getIsMisc()){
                    postHolder.ivMisc.setVisibility(View.VISIBLE);
                } else{
                    postHolder.ivMisc.setVisibility(View.GONE);
                }

                if(post.getIsApprentice()){
                    postHolder.ivApprentice.setVisibility(View.VISIBLE);
                } else{
                    postHolder.ivApprentice.setVisibility(View.GONE);
                }

                if(post.getIsTrainingCentreUser()){
                    postHolder.ivTrainingCentreUser.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivTrainingCentreUser.setVisibility(View.GONE);
                }

                if(post.getHasValidGasCard()){
                    postHolder.ivIDCard.setVisibility(View.VISIBLE);
                } else {
                    postHolder.ivIDCard.setVisibility(View.GONE);
                }

                // VIP rows get a light blue header, the VIP background and white name text. Other
                // rows are reset to a white header and black text, because holders are reused.
                if(post.getIsVIP()){
                    postHolder.vipImg.setVisibility(View.VISIBLE);
                    postHolder.llHeader.setBackgroundColor(getResources().getColor(R.color.lightblue));
                    postHolder.llVip.setBackgroundResource(R.drawable.bg_vip);
                    postHolder.name.setTextColor(getResources().getColor(R.color.white));
                } else{
                    postHolder.vipImg.setVisibility(View.GONE);
                    postHolder.llHeader.setBackgroundColor(getResources().getColor(R.color.white));
                    postHolder.llVip.setBackgroundResource(0);
                    postHolder.name.setTextColor(getResources().getColor(R.color.black));
                }

                // Own rows show Edit, and other users' rows show Report instead.
                if (item.isOwn()) {
                    postHolder.edit.setVisibility(View.VISIBLE);
                    postHolder.report.setVisibility(View.GONE);

                    postHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle args = new Bundle();
                            args.putString("_posttext", postHolder.body.getText().toString());
                            BreaktimeEditDiaolg dialog = BreaktimeEditDiaolg.newInstance();
                            dialog.setArguments(args);
                            dialog.setOnEditCompleteListener(new BreaktimeEditDiaolg.OnEditCompleteListener() {
                                @Override
                                public void onEditComplete(Dialog dialog, String newBody){
                                    // The new text is shown locally before the server edit is
                                    // sent. sendEdit only logs when it finishes and does not roll
                                    // back on failure.
                                    item.setBody(newBody);
                                    adapter.notifyDataSetChanged();
                                    // A post edit passes its id first and -1 for the comment. The
                                    // comment edit below does the opposite.
                                    sendEdit(item.getId(), -1, newBody);

                                    dialog.dismiss();
                                }
                            });
                            dialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                        }
                    });
                } else {
                    postHolder.edit.setVisibility(View.GONE);
                    postHolder.report.setVisibility(View.VISIBLE);
                    postHolder.report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passing 0 as the comment id reports the post itself.
                            reportPost(post.getId(), 0);
                        }
                    });
                }

                // Removes images from the previous bind before loading the current ones, so
                // recycled holders do not show stale grids. Because of this, the child count check
                // below always passes.
                postHolder.imagePlaceholder.removeAllViews();
                if (post.getImages() != null) {
                    if (postHolder.imagePlaceholder.getChildCount() == 0) {
                        if (!post.getImages().isEmpty()) {
                            // Delete buttons appear only on the owner's post. The post id comes
                            // from the row's parentId, so the post is reloaded after a delete.
                            loadImageGrid(post.getImages(), postHolder.imagePlaceholder, item.isOwn(), false,item.getParentId()); // load original post images
                        }
                    }
                }

                // ResourcesCompat is used here for the post row, while likePost uses
                // getResources().getDrawable for the same icons.
                final int likeDrawable = post.isLiked() ? R.drawable.ic_like_filled : R.drawable.ic_like_empty;
                postHolder.likes.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), likeDrawable, null), null, null, null);

                Glide.with(getActivity()).load(item.getImage())
                        .placeholder(R.drawable.ic_profile_pic)
                        .into(postHolder.image);

                postHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No profile is fetched for a post whose given name is "App" and family
                        // name is "User".
                        if (!(post.getGivenName().equals("App") && post.getFamilyName().equals("User"))) {
                            fetchUserProfileDetails(item.userId);
                        }
                    }
                });

                postHolder.comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Focuses the input and forces the keyboard open, then points the next
                        // send at the post, so it becomes a top-level comment.
                        etComment.requestFocus();
                        // open keyboard
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);

                        lastReplyID = post.getId();
                    }
                });
            } else {
                //TYPE_COMMENT
                final CommentHolder commentHolder = (CommentHolder) holder;

                // Comment rows carry their own badges and flags in their ListItem, so each row can
                // show a different user's state.
                commentHolder.name.setText(item.getUserName());
                commentHolder.date.setText(item.getDate());
                commentHolder.body.setText(item.getBody());

                Log.i("POST","Name: " + item.getUserName() + " :: isPremium: " + item.isPremium);

                if(item.isPremium){
                    commentHolder.ivPrem.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.ivPrem.setVisibility(View.GONE);
                }

                if (item.isOwn()) {
                    commentHolder.edit.setVisibility(View.VISIBLE);
                    commentHolder.report.setVisibility(View.GONE);

                    commentHolder.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle args = new Bundle();
                            args.putString("_posttext", commentHolder.body.getText().toString());
                            BreaktimeEditDiaolg dialog = BreaktimeEditDiaolg.newInstance();
                            dialog.setArguments(args);
                            dialog.setOnEditCompleteListener(new BreaktimeEditDiaolg.OnEditCompleteListener() {
                                @Override
                                public void onEditComplete(Dialog dialog, String newBody) {
                                    item.setBody(newBody);
                                    adapter.notifyDataSetChanged();
                                    // A comment edit passes -1 as the post id and the comment's id
                                    // second.
                                    sendEdit(-1, item.getId(), newBody);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");

                        }
                    });
                } else {
                    commentHolder.edit.setVisibility(View.GONE);
                    commentHolder.report.setVisibility(View.VISIBLE);
                    commentHolder.report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports are keyed by both ids, so the server knows which comment
                            // under this post is meant.
                            reportPost(post.getId(), item.getId());
                        }
                    });
                }

                // Like the post row, every badge is set either way so recycled holders start
                // clean.
                if(item.getIsInstaller()){
                    commentHolder.ivInstaller.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.ivInstaller.setVisibility(View.GONE);
                }

                if(item.getIsBreakdown()){
                    commentHolder.ivServicing.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.ivServicing.setVisibility(View.GONE);
                }

                if(item.getIsMisc()){
                    commentHolder.ivMisc.setVisibility(View.VISIBLE);
                } else{
                    commentHolder.ivMisc.setVisibility(View.GONE);
                }

                if(item.getIsApprentice()){
                    commentHolder.ivApprentice.setVisibility(View.VISIBLE);
                } else{
                    commentHolder.ivApprentice.setVisibility(View.GONE);
                }

                if(item.getIsTrainingCentreUser()){
                    commentHolder.ivTrainingCentreUser.setVisibility(View.VISIBLE);
                } else{
                    commentHolder.ivTrainingCentreUser.setVisibility(View.GONE);
                }

                if(item.getHasValidGasCard()){
                    commentHolder.ivIDCard.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.ivIDCard.setVisibility(View.GONE);
                }

                // The same VIP styling and reset as the post row.
                if(item.getIsVIP()){
                    commentHolder.vipImg.setVisibility(View.VISIBLE);
                    commentHolder.llHeader.setBackgroundColor(getResources().getColor(R.color.lightblue));
                    commentHolder.llVip.setBackgroundResource(R.drawable.bg_vip);
                    commentHolder.name.setTextColor(getResources().getColor(R.color.white));
                } else {
                    commentHolder.vipImg.setVisibility(View.GONE);
                    commentHolder.llHeader.setBackgroundColor(getResources().getColor(R.color.white));
                    commentHolder.llVip.setBackgroundResource(0);
                    commentHolder.name.setTextColor(getResources().getColor(R.color.black));
                }

                commentHolder.replyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        etComment.requestFocus();
                        // open keyboard
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);

                        // Replies always attach to the top-level comment
                        if (item.getType() == ListItem.TYPE_COMMENT) {
                            // Tapping Reply on top-level comment 10 or on any reply under it sets
                            // lastReplyID to 10, so the new row is placed under comment 10.
                            lastReplyID = item.getId();
                        } else {
                            lastReplyID = item.getParentId();
                        }
                    }
                });

                // Clears images from the previous bind, because comment holders are recycled
                // across rows with and without images.
                commentHolder.imagePlaceholder.removeAllViews();
                if (item.getImages() != null) {
                    if (!item.getImages().isEmpty()) {
                        // Comment images delete by comment-image id, then reload the post stored
                        // in commentPostId.
                        loadImageGrid(item.getImages(), commentHolder.imagePlaceholder, item.isOwn(), true, item.getCommentPostId()); // is a comment with images, do grid stuff
                    }
                }

                Glide.with(getActivity()).load(item.getImage())
                        .placeholder(R.drawable.ic_profile_pic)
                        .into(commentHolder.image);

                commentHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Compares the formatted display name with "App User". No profile is
                        // fetched for that name.
                        if(!item.getUserName().equals("App User")){
                            fetchUserProfileDetails(item.userId);
                        }

                    }
                });

                // The overflow button is hidden on every comment row. Subscription is offered only
                // on the post row.
                commentHolder.ibOverflow.setVisibility(View.GONE);
            }
        }

        /**
         * Asks for a reason, then sends the report in the background with the dialog showing. The
         * thanks snackbar appears only when the progress dialog still exists, which it does not
         * after a pause.
         */
        private void reportPost(final int thisPostID, final int thisCommentID) {
            ReportPostDialog dialog = new ReportPostDialog();
            dialog.setListener(new ReportPostDialog.OnReasonGivenListener() {
                @Override
                public void onReasonGiven(String reason) {
                    dialogMessage = "Reporting post...";
                    showProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity) getActivity()).getConnectionHelper().reportBreaktimePost(thisPostID, thisCommentID, reason);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared before dismissing, so onResume will not bring the
                                    // dialog back after the report finishes.
                                    isShowingDialog = false;
                                    if(progressDialog != null){
                                        progressDialog.dismiss();
                                        snackbar = Snackbar
                                                .make(rvItems, "Thanks, report received", Snackbar.LENGTH_SHORT);
                                        snackbar.show();
                                    }

                                }
                            });
                        }
                    }).start();
                }
            });
            dialog.show(getChildFragmentManager(), "_REPORT_REASON_DIALOG");
        }

        /**
         * Sends an edit in the background. Exactly one of the two ids is real and the other is -1,
         * and the result is only logged.
         */
        private void sendEdit(final int postId, final int commentId, final String newBodyText){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) getActivity()).getConnectionHelper().editPostOrComment(postId, commentId, newBodyText);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("GA", "Edit completed");
                        }
                    });
                }
            }).start();
        }

        /**
         * Views of the post row, found once per holder so binding does not search the view tree
         * again.
         */
        public class PostHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView ivPrem;
            public TextView name;
            public TextView date;
            public TextView body;
            public AppCompatButton likes;
            public AppCompatButton edit;
            public AppCompatButton report;
            public FrameLayout imagePlaceholder;
            public AppCompatButton comments;
            public ImageView ivInstaller,ivServicing,ivMisc,ivApprentice,ivTrainingCentreUser,ivIDCard;
            public ImageButton overflow;
            public ImageView vipImg;
            public LinearLayout llHeader, llVip;

            public PostHolder(View view) {
                super(view);
                image = view.findViewById(R.id.ivImage);
                ivPrem = view.findViewById(R.id.ivPrem);
                name = view.findViewById(R.id.tvName);
                date = view.findViewById(R.id.tvDate);
                body = view.findViewById(R.id.tvBody);
                likes = view.findViewById(R.id.btnLikes);
                edit = view.findViewById(R.id.btnEdit);
                report = view.findViewById(R.id.btnReport);
                imagePlaceholder = view.findViewById(R.id.fvImagePlaceholder);
                comments = view.findViewById(R.id.btnComments);
                ivInstaller = view.findViewById(R.id.ivInstaller);
                ivServicing = view.findViewById(R.id.ivServicing);
                ivMisc = view.findViewById(R.id.ivMisc);
                ivApprentice = view.findViewById(R.id.ivApprentice);
                ivTrainingCentreUser = view.findViewById(R.id.ivTrainingCentreUser);
                ivIDCard = view.findViewById(R.id.ivIDCard);
                overflow = view.findViewById(R.id.ibOverflow);
                vipImg = view.findViewById(R.id.ivVIP);
                llHeader = view.findViewById(R.id.llPostHeader);
                llVip = view.findViewById(R.id.llVIP);
            }
        }

        /**
         * Views of a comment row. Top-level comments and replies share this holder, and replies
         * differ only in their left padding.
         */
        public class CommentHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView ivPrem;
            public TextView name;
            public TextView date;
            public TextView body;
            public AppCompatButton replyBtn;
            public AppCompatButton edit;
            public AppCompatButton report;
            public FrameLayout imagePlaceholder;
            public ImageButton ibOverflow;
            public ImageView vipImg;
            public LinearLayout llHeader, llVip;
            public ImageView ivInstaller,ivServicing,ivMisc,ivApprentice,ivTrainingCentreUser,ivIDCard;

            /**
             * Padding is fixed when the holder is created. Because view types differ, reply
             * holders are never reused for top-level comments.
             */
            public CommentHolder(View view, boolean isTopLevel) {
                super(view);
                image = view.findViewById(R.id.ivImage);
                ivPrem = view.findViewById(R.id.ivPrem);
                name = view.findViewById(R.id.tvName);
                date = view.findViewById(R.id.tvDate);
                body = view.findViewById(R.id.tvBody);
                replyBtn = view.findViewById(R.id.btnReply);
                edit = view.findViewById(R.id.btnEdit);
                report = view.findViewById(R.id.btnReport);
                imagePlaceholder = view.findViewById(R.id.fvImagePlaceholder);
                ibOverflow = view.findViewById(R.id.ibOverflow);
                vipImg = view.findViewById(R.id.ivVIP);
                llHeader = view.findViewById(R.id.llPostHeader);
                llVip = view.findViewById(R.id.llVIP);

                // Indents replies by padding_xxlarge on the left so they read as children of the
                // comment above.
                if (!isTopLevel) {
                    view.setPadding((int) getResources().getDimension(R.dimen.padding_xxlarge), 0, 0, 0);
                }

                ivInstaller = view.findViewById(R.id.ivInstaller);
                ivServicing = view.findViewById(R.id.ivServicing);
                ivMisc = view.findViewById(R.id.ivMisc);
                ivApprentice = view.findViewById(R.id.ivApprentice);
                ivTrainingCentreUser = view.findViewById(R.id.ivTrainingCentreUser);
                ivIDCard = view.findViewById(R.id.ivIDCard);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returning the row type splits the RecyclerView pools, so post, top-level and reply rows
         * keep separate holders.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }
        /**
         * Fetches a user's profile in the background and opens a bottom sheet with the name,
         * picture, dates and activity counts. Nothing opens if the call fails or returns no data.
         */
        private void fetchUserProfileDetails(final int userId){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserProfileDataResponse response = ((MainActivity) requireActivity()).getConnectionHelper().fetchUserProfileData(userId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(response != null && response.isSuccess()) {
                                if (response.getData() != null){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("_USER_DATA", response.getData().getUser().getGivenName() + " " + response.getData().getUser().getFamilyName());
                                    bundle.putString("_PROFILE_URI", response.getData().getUser().getProfilePictureUri());
                                    bundle.putString("_JOIN_DATE", response.getData().getUser().getDateJoined());
                                    bundle.putString("_PREMIUM_DATE", response.getData().getUser().getDatePremium());
                                    bundle.putInt("_BREAKTIME_POSTS", response.getData().getBreakTime().getPosts());
                                    bundle.putInt("_BREAKTIME_COMMENTS", response.getData().getBreakTime().getComments());
                                    bundle.putInt("_FAULT_FINDER_POSTS", response.getData().getFaultFinder().getPosts());
                                    bundle.putInt("_FAULT_FINDER_COMMENTS", response.getData().getFaultFinder().getComments());
                                    bundle.putInt("_FAULT_FINDER_ACCEPTED_ANSWERS", response.getData().getFaultFinder().getAcceptedAnswers());
                                    bundle.putInt("_TALENT_SUBS", response.getData().getTalent().getSubmissions());
                                    bundle.putInt("_HORROR_SUBS", response.getData().getHorror().getSubmissions());
                                    // These badge flags are read from post, not from the tapped
                                    // row's user.
                                    bundle.putBoolean("_isInstaller",post.getIsInstaller());
                                    bundle.putBoolean("_isServicing",post.getIsBreakdown());
                                    bundle.putBoolean("_isMisc",post.getIsMisc());
                                    bundle.putBoolean("_isApprentice",post.getIsApprentice());
                                    bundle.putBoolean("_isTrainingCentreUser",post.getIsTrainingCentreUser());
                                    bundle.putBoolean("_hasIdCard",post.getHasValidGasCard());

                                    UserProfileBottomSheetDialog upSheetDialog = new UserProfileBottomSheetDialog();
                                    upSheetDialog.setArguments(bundle);
                                    upSheetDialog.show(getChildFragmentManager(), "_USER_PROFILE_BOTTOM_SHEET");
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The local subscription flag was already changed by the caller. This only tells the server
     * and then rebinds the list.
     */
    private void subscribeToPost(final int postID){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).getConnectionHelper().subscribeToBreaktimePost(postID);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Counterpart of subscribeToPost. The server result is not checked before the list is rebound.
     */
    private void unsubscribeFromPost(final int postID){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).getConnectionHelper().unsubscribeFromBreaktimePost(postID);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the tag list and sets currentTagPosition to -1, marking no tagging in progress.
     */
    private void resetTagging(){
        llTagContainer.setVisibility(View.GONE);
        currentTagPosition = -1;
    }

    /**
     * Gets tags from database, falling back to the network when there are none
     */
    public void getTagsFromDatabase(){
        // Reads the cached tags. With at least one, they replace the in-memory list, and with none
        // the network fetch runs instead.
        ArrayList<Tag> tags = ((MainActivity) getActivity()).getDatabase().getTags();
        if(tags.size() > 0){
            this.tags.clear();
            for(Tag tag : tags){
                this.tags.add(new TagItem(tag.getTag()));
            }
            adapter.notifyDataSetChanged();
        } else {
            getTags();
        }
    }

    /**
     * Fetches tags in the background. On success with at least one tag it replaces the list,
     * caches the tags in the database and records the fetch time, which starts the one-hour wait
     * for the next network fetch.
     */
    public void getTags(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                final TagsResponse response = ((MainActivity) getActivity()).getConnectionHelper().getTags();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if(!isAdded()){
                            return;
                        }
                        // A failed or empty response leaves the current tags and the timestamp
                        // unchanged, so the next open tries the network again.
                        if(response != null && response.isSuccess() && response.getTags().length > 0){
                            tags.clear();
                            for(Tag tag : response.getTags()){
                                tags.add(new TagItem(tag.getTag()));
                            }
                            taggingAdapter.notifyDataSetChanged();

                            ((MainActivity) getActivity()).getDatabase().updateTags(response.getTags());
                            // The stored time is read in onCreateView to choose between the
                            // network and the database.
                            Calendar calendar = Calendar.getInstance();
                            sp.edit().putLong("_previousGetTags", calendar.getTimeInMillis()).commit();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Adapter designed for the Tagging function
     */
    public class TaggingAdapter extends RecyclerView.Adapter{

        /**
         * Only TYPE_TAG is handled, and TagItem always reports that type, so every row gets a
         * TagViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == TYPE_TAG){
                View tagView = getLayoutInflater().inflate(R.layout.listitem_tag, parent, false);
                return new TagViewHolder(tagView);
            }
            // Reached only for a view type other than TYPE_TAG, which no item in tags produces.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Tapping a tag replaces the "@" at currentTagPosition with the tag text and keeps
            // whatever followed it.
            if(tags.get(position).getItemType() == TYPE_TAG){
                final TagItem item = tags.get(position);

                TagViewHolder tagHolder = (TagViewHolder) holder;
                tagHolder.tvTag.setText(item.getTag());

                tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // We need to check where in the plain text we are so that the @ can be added properly
                        String text = String.valueOf(etComment.getText());
                        // For "hi @ there" with currentTagPosition 3, before is "hi " and after is
                        // " there", so the result is "hi " + tag + " there". For "hi @", after
                        // stays empty because the "@" is the last character.
                        String before = text.substring(0,currentTagPosition);
                        Log.d("TAGGING","Before: " + before);

                        String after = "";

                        // The condition checks whether anything follows the "@". Both branches
                        // drop the "@" itself, because after starts one character past it.
                        if(currentTagPosition < text.length()-1){
                            after = text.substring(currentTagPosition + 1);
                            Log.d("TAGGING","After: " + after);
                        }

                        etComment.setText(before + item.getTag() + after);
                        // Places the cursor right after the inserted tag: position 3 plus the
                        // tag's length in the example above.
                        etComment.setSelection(currentTagPosition + item.getTag().length());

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
            // The value from the superclass is discarded. Every row uses its TagItem's type.
            super.getItemViewType(position);
            return tags.get(position).getItemType();
        }
    }

    /**
     * ViewHolder class for a {@link TaggingAdapter}
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder{
        /**
         * Typed as the app's own TextView widget, which the listitem_tag layout must use for
         * tvTag.
         */
        public biz.cyrivia.gasapp.widget.TextView tvTag;
        public TagViewHolder(View itemView){
            super(itemView);

            tvTag = itemView.findViewById(R.id.tvTag);
        }
    }

    /**
     * ListItem class for a {@link TaggingAdapter}
     */
    public static class TagItem extends biz.cyrivia.gasapp.util.ListItem{
        /**
         * The tag text that is shown in the list and inserted into the comment.
         */
        private String tag;

        public TagItem(String tag){
            this.tag = tag;
        }

        public String getTag() { return tag; }

        @Override
        public int getItemType() {
            // Fixed, so every tag row shares one view type with TaggingAdapter.
            return TYPE_TAG;
        }
    }

    /**
     * The fully qualified class name gives this screen a stable name for
     * InstabugSpannableFragment.
     */
    @Override
    public String getInstabugName() {
        return BreaktimeDetailsFragment.class.getName();
    }
}
