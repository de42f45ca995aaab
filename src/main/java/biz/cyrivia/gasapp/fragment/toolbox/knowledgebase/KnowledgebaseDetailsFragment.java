/*
 * Shows one knowledge-base post with its two-level comment thread in a RecyclerView, and lets the
 * user reply with up to four photos, edit their own text, mark an accepted answer, thank
 * commenters, subscribe and open the appliance PDF. The post either arrives as a parcelable
 * argument or is fetched by id. generateItems flattens it into the shared items list that
 * PostItemAdapter binds, and most actions then rebuild or patch that list and notify the adapter.
 * Server calls run on new threads and post their results back through handler, usually checking
 * isAdded first. The reply target, picked images and progress-dialog state are kept in fields, so
 * they survive view rebuilds through the retained instance and the saved bundle.
 */
package biz.cyrivia.gasapp.fragment.toolbox.knowledgebase;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.preference.PreferenceManager;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseComment;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseCountsResponse;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseImage;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.dialog.BreaktimeEditDiaolg;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.dialog.PhotoRotateDialog;
import biz.cyrivia.gasapp.dialog.UserProfileBottomSheetDialog;
import biz.cyrivia.gasapp.fragment.breaktime.PostSpacingDecoration;
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderResultsFragment;
import biz.cyrivia.gasapp.fragment.viewers.ImageViewerFragment;
import biz.cyrivia.gasapp.helper.PDFHelper;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseCommentUploadImageResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebasePostResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseThankCommentResponse;
import biz.cyrivia.gasapp.json.knowledge.UserProfileDataResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

/**
 * The fragment owns both the data (post, items) and the reply composer. The inner adapter reads
 * and writes these fields directly instead of receiving copies, so any change to items must be
 * followed by an adapter notification.
 */
public class KnowledgebaseDetailsFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Argument keys. ARG_POST carries a parcelable post that is shown without a network call.
     * ARG_POST_ID together with ARG_COMMENT_ID loads by id and scrolls to that comment.
     * ARG_POST_ID_NO_SCROLL loads by id without scrolling. ARG_SHOW_MORE requests the advanced
     * post and video counts.
     */
    public static final String ARG_POST = "_post";
    public static final String BACKSTACK_TAG = "_knowledgebaseDetailsFragment";
    public static final String ARG_POST_ID = "_postId";
    public static final String ARG_POST_ID_NO_SCROLL = "_postId_noScroll";
    public static final String ARG_SHOW_MORE = "_postId_show_advanced_infos";
    public static final String ARG_COMMENT_ID = "_commentId";

    private RecyclerView rvItems;
    /**
     * Flattened rows in display order: the post first, then each top-level comment followed by its
     * replies. Positions in this list are adapter positions.
     */
    private ArrayList<ListItem> items;
    private KnowledgebasePost post;
    private PostItemAdapter adapter;
    private Handler handler;
    private LinearLayout llContent;
    private ProgressBar pbLoading;
    private FrameLayout flApplianceSponsor;

    /**
     * -1 means no id argument was given, so nothing is fetched by id. The network load only runs
     * when this is greater than zero.
     */
    private int postId = -1;
    /**
     * Counts from getAdvancedCounts. A value greater than zero makes the post row show the "view
     * more" strip with both numbers.
     */
    private int advancedPosts = 0;
    private int advancedVideos = 0;
    private boolean shouldShowMore = false;
    /**
     * Comment to scroll to after a load. It is only used when autoScrollToBottom is set, and only
     * if it is greater than zero.
     */
    private int commentId = -1;
    private AppCompatButton btnPhoto;
    private Button btnSend;
    /**
     * File path chosen by PhotoHelper before the camera is launched. onActivityResult reads it
     * back for request code 122, because that path is where the camera result is expected.
     */
    private String takePhotoUri;
    private EditText etComment;
    private LinearLayout llImageContainer;
    private SquareImageView sivImage1, sivImage2, sivImage3, sivImage4;
    private SquareImageView[] sivArrays;
    private LinearLayout llInput;
    private LinearLayout llInputButtons;
    private ImageButton ivClose1, ivClose2, ivClose3, ivClose4;
    private ImageButton[] ivCloseArrays;
    private SwipeRefreshLayout srfRefresh;
    private GridLayoutManager layoutManager;
    /**
     * Whether a progress dialog should be visible. It survives onPause, where the dialog itself is
     * dismissed, so onResume can recreate it. It is also written to the saved bundle.
     */
    private boolean isShowingDialog = false;
    private ProgressDialog progressDialog;
    /**
     * Text of the current progress dialog. It is kept so that a recreated dialog shows the same
     * message.
     */
    private String dialogMessage = null;
    private boolean autoScrollToBottom = false;
    private int dialogProgress;
    /**
     * Timestamp of the last applied download progress update. It is used to limit progress redraws
     * to about one every 500 ms.
     */
    private long lastProgressUpdate;
    /**
     * OkHttp call of the running PDF download, handed over through DownloadCallback.setCall, so
     * that cancelling the progress dialog can cancel the request.
     */
    private Call networkCall;
    /**
     * Path of the most recently requested PDF. Progress and success callbacks for any other path
     * are ignored, so an older download cannot move or close the current dialog.
     */
    private String lastPDFRequested;
    private String comment = null;
    /**
     * Upper bound on attached reply images. It also sizes the four preview views and close
     * buttons, and the arrays that index them.
     */
    private final int MAX_NUM_IMAGE = 4;
    /**
     * Paths of images attached to the pending reply, in the same order as the preview slots. Close
     * button i removes element i.
     */
    private ArrayList<String> uploadImagePaths = new ArrayList<>(MAX_NUM_IMAGE);
    /**
     * Target of the next reply. -1 means not chosen yet, and Send then falls back to the post id.
     * The post id means a top-level comment, and any other value is the id of the top-level
     * comment being replied to.
     */
    private int lastReplyID = -1;
    /**
     * Guards the swipe-to-refresh listener so that a second pull during a load does not start
     * another fetch. It is cleared when a load succeeds.
     */
    private boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires the composer, reads the arguments and saved state, decides
        // whether to build rows from the passed post or fetch them, and then installs the adapter.
        // The order matters: the arguments set post and postId before the load decision is made.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_knowledgebase_details, container, false);
        rvItems = view.findViewById(R.id.rvItems);
        llContent = view.findViewById(R.id.llContent);
        pbLoading = view.findViewById(R.id.pbLoading);
        srfRefresh = view.findViewById(R.id.srfRefresh);
        llInput = view.findViewById(R.id.llInput);
        llInputButtons = view.findViewById(R.id.llInputButtons);
        btnPhoto = view.findViewById(R.id.btnPhoto);
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit check happens before any permission or picker flow. For example, with
                // four paths already attached the user only gets the toast and must remove one
                // first.
                if (uploadImagePaths.size() >= MAX_NUM_IMAGE) {
                    Toast.makeText(getActivity(), "Max number of images reached.  Please tap on an image to delete it.", Toast.LENGTH_LONG).show();
                } else {
                    showPicturePrompt();
                }
            }
        });
        btnSend = view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUser user = AuthenticationManager.getUser(getActivity());
                // Replies need a profile picture thumbnail. A null user, a null thumbnail or an
                // empty thumbnail shows a warning dialog and stops before any text check.
                if (user == null || user.getProfilePictureThumbUri() == null || user.getProfilePictureThumbUri().length() <= 0) {
                    ExplodingAlertDialog warningDialog = new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.warning_no_prof_title))
                            .setMessage(getString(R.string.warning_no_prof_msg))
                            .setNegative("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            }).build();
                    warningDialog.show(getChildFragmentManager(), "_NOWAYDIALOG");
                    return;
                }

                if (etComment.getText().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter a message", Toast.LENGTH_LONG).show();
                    return;
                }
                // If no Reply or Comments button was tapped, the reply goes to the post itself.
                // sendReply treats parentId equal to the post id as a top-level comment.
                if (lastReplyID == -1) {
                    lastReplyID = post.getId();
                }

                // The list is copied into an array, so the background upload works on a snapshot.
                // Later edits to uploadImagePaths then cannot change what is being sent.
                String[] temp = new String[uploadImagePaths.size()];
                String[] _uploadImagePaths = uploadImagePaths.toArray(temp);
                sendReply(lastReplyID, etComment.getText().toString(), _uploadImagePaths);
            }
        });
        etComment = view.findViewById(R.id.etComment);
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Animates the button row in on focus and out on blur. The photo and send buttons
                // are only visible while the text field has focus.
                TransitionManager.beginDelayedTransition(llInput);
                int state = hasFocus ? View.VISIBLE : View.GONE;
                llInputButtons.setVisibility(state);
            }
        });

        sivImage1 = view.findViewById(R.id.sivImage1);
        sivImage2 = view.findViewById(R.id.sivImage2);
        sivImage3 = view.findViewById(R.id.sivImage3);
        sivImage4 = view.findViewById(R.id.sivImage4);
        sivArrays = new SquareImageView[]{sivImage1, sivImage2, sivImage3, sivImage4};

        ivClose1 = view.findViewById(R.id.ivClose1);
        ivClose2 = view.findViewById(R.id.ivClose2);
        ivClose3 = view.findViewById(R.id.ivClose3);
        ivClose4 = view.findViewById(R.id.ivClose4);
        ivCloseArrays = new ImageButton[]{ivClose1, ivClose2, ivClose3, ivClose4};

        // Each close button carries its slot index as a tag. refreshUploadImageViews fills the
        // slots from index 0 without gaps, so slot i always shows uploadImagePaths element i. For
        // example, with [a, b, c] tapping close 1 leaves [a, c] shown in slots 0 and 1.
        for (int i = 0; i < MAX_NUM_IMAGE; i++) {
            ivCloseArrays[i].setTag(i);
            ivCloseArrays[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = (int) v.getTag();
                    uploadImagePaths.remove(idx);
                    refreshUploadImageViews();
                }
            });
        }

        llImageContainer = view.findViewById(R.id.llImageContainer);

        flApplianceSponsor = view.findViewById(R.id.flApplianceSponsor);

        // A no-argument Handler binds to the looper of the thread that creates it. Since this runs
        // on the main thread, every handler.post below runs UI work on the main thread.
        handler = new Handler();

        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_POST)) {
                post = getArguments().getParcelable(ARG_POST);
            }
            // Both keys must be present to turn on scrolling to a comment. If
            // ARG_POST_ID_NO_SCROLL is also present, the block below runs later and wins,
            // replacing postId and turning scrolling off.
            if (getArguments().containsKey(ARG_POST_ID) && getArguments().containsKey(ARG_COMMENT_ID)) {
                postId = getArguments().getInt(ARG_POST_ID, -1);
                commentId = getArguments().getInt(ARG_COMMENT_ID, -1);
                autoScrollToBottom = true;
            }
            if (getArguments().containsKey(ARG_POST_ID_NO_SCROLL)) {
                postId = getArguments().getInt(ARG_POST_ID_NO_SCROLL, -1);
                autoScrollToBottom = false;
            }

            shouldShowMore = false;
            if (getArguments().containsKey(ARG_SHOW_MORE)) {
                shouldShowMore = getArguments().getBoolean(ARG_SHOW_MORE, false);
            }
        }

        // Restores composer state after recreation. This only matters when the fields were lost,
        // because the retained instance otherwise keeps them.
        if (savedInstanceState != null) {
            isShowingDialog = savedInstanceState.getBoolean("isShowingDialog", isShowingDialog);
            dialogMessage = savedInstanceState.getString("dialogMessage", dialogMessage);

            // The saved array may be missing (oversized bundle) or padded with nulls
            String[] savedPaths = savedInstanceState.getStringArray("uploadImagePaths");
            // The list is rebuilt from the saved array, skipping null and empty entries. For
            // example, a saved array [a, b, null, null] becomes [a, b].
            uploadImagePaths = new ArrayList<>(MAX_NUM_IMAGE);
            if (savedPaths != null) {
                for (String path : savedPaths) {
                    if (path != null && path.length() > 0) {
                        uploadImagePaths.add(path);
                    }
                }
            }
            // getInt returns 0 if the key is absent. onSaveInstanceState always writes it, so
            // normally the saved reply target comes back.
            lastReplyID = savedInstanceState.getInt("lastReplyID");
            comment = savedInstanceState.getString("comment", comment);
        }

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // With a retained instance, items can still hold rows from the previous view. Only an
        // empty list is filled from the passed post; otherwise a positive postId triggers a fresh
        // network load.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.size() == 0 && post != null) {
            // No need to download fresh data, grab it from the passed post model
            generateItems();
        } else if (postId > 0) {
            getPostFromNetwork(postId, false);
        }

        // The counts request needs post.getPdfID(), so here it only does something when a post was
        // passed in. For id-based loads, getPostFromNetwork requests the counts again once the
        // post arrives.
        if (shouldShowMore) {
            getAdvancedCounts();
        }

        // Reflects the restored upload list on the container only. The individual slots are filled
        // later by refreshUploadImageViews.
        if (hasUploadImage())
            llImageContainer.setVisibility(View.VISIBLE);
        else
            llImageContainer.setVisibility(View.GONE);

        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads by post.getId(), so it depends on a post having been
                // loaded already. fromRefresh=true keeps the current content visible instead of
                // showing the full-screen spinner.
                if (isRefresh == false) {
                    isRefresh = true;
                    srfRefresh.setRefreshing(true);
                    getPostFromNetwork(post.getId(), true);
                }
            }
        });

        adapter = new PostItemAdapter();
        // Two decorations are stacked: PostSpacingDecoration with 24 and a GenericSpaceDecoration
        // sized from R.dimen.item_divider. Their spacing adds up.
        adapter.addItemSpacing(rvItems, 24);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        float spacingPx = getResources().getDimension(R.dimen.item_divider);
        rvItems.addItemDecoration(new GenericSpaceDecoration(spacingPx));

        // Keeps this instance, and so post, items, uploadImagePaths and lastReplyID, across
        // configuration changes. Only the view hierarchy is rebuilt through onCreateView.
        setRetainInstance(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause dismissed the dialog but left isShowingDialog set, so it is recreated here with
        // the saved dialogMessage.
        if (isShowingDialog) {
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is tied to the current window, so it is dismissed and dropped here.
        // Background callbacks check progressDialog for null before touching it.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    } // END func onPause

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage", dialogMessage);

        // toArray into an array of length MAX_NUM_IMAGE fills it from the front and leaves the
        // rest null. For example, two paths give [a, b, null, null]. That padding is why the
        // restore path skips null entries.
        String[] temp = new String[MAX_NUM_IMAGE];
        outState.putStringArray("uploadImagePaths", uploadImagePaths.toArray(temp));
        outState.putInt("lastReplyID", lastReplyID);
        outState.putString("comment", comment);
        int size = getBundleSize(outState);
        Log.d("BundleSize", "Size of onSaveInstanceState bundle: " + size + " bytes");

        // The threshold is 500 * 1024 = 512000 bytes. Above it, the image paths and comment are
        // removed from the bundle, so after recreation the reply composer starts without them.
        if (size > 500 * 1024) { // 500KB safe limit
            Log.w("BundleSize", "Bundle size too large! Skipping some data to prevent crash.");
            outState.remove("uploadImagePaths");
            outState.remove("comment");
            Log.d("BundleSize", "Reduced Bundle size: " + getBundleSize(outState) + " bytes");
        }
    }

    private int getBundleSize(Bundle bundle) {
        // Measures the serialized size by writing the bundle into a pooled Parcel and reading
        // dataSize. The parcel is recycled in finally, so it goes back to the pool even if writing
        // throws.
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }

    private void refreshUploadImageViews() {
        // Packs the non-empty paths into slots 0, 1, 2 and so on, and hides the rest. For example,
        // with two paths slots 0 and 1 show images and close buttons while slots 2 and 3 are GONE.
        if (hasUploadImage()) {
            llImageContainer.setVisibility(View.VISIBLE);
            int idx = 0;
            for (String path : uploadImagePaths) {
                if (path != null && path.length() > 0) {
                    ivCloseArrays[idx].setVisibility(View.VISIBLE);
                    sivArrays[idx].setVisibility(View.VISIBLE);
                    // idx only advances when a slot is filled, so null or empty entries do not
                    // leave gaps between visible images.
                    Glide.with(getActivity()).load(path).into(sivArrays[idx++]);
                }
            }
            for (int i = idx; i < MAX_NUM_IMAGE; i++) {
                sivArrays[i].setVisibility(View.GONE);
                ivCloseArrays[i].setVisibility(View.GONE);
            }
        } else {
            llImageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True as soon as any non-null, non-empty path exists. An empty list or a list of only empty
     * strings returns false.
     */
    private boolean hasUploadImage() {
        for (String path : uploadImagePaths) {
            if (path != null && path.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds items from post in display order, two levels deep. Top-level comments get parentId
     * -1 (type TYPE_COMMENT). Replies get their top-level comment's id (type TYPE_COMMENT_LV1).
     * Replies of replies are not read.
     */
    private void generateItems() {
        if (post != null) {
            // Remove all previous items first
            items.removeAll(items);

            // Add the post
            items.add(new ListItem(post));

            // Now add all of the comments and subcomments
            if (post.getComments() != null) {
                for (int i = 0; i < post.getComments().size(); i++) {
                    KnowledgebaseComment comment = post.getComments().get(i);
                    // The post id and post-ownership flag are copied onto each comment row. The
                    // binder uses them to decide whether the accept and thank controls appear, and
                    // markCommentAsAnswer sends parentPostId to the server.
                    items.add(new ListItem(comment, -1, post.getId(), post.isOwn_post())); // 1st level

                    if (comment.getComments() != null) {
                        for (int j = 0; j < comment.getComments().size(); j++) {
                            KnowledgebaseComment reply = comment.getComments().get(j);
                            items.add(new ListItem(reply, comment.getId(), post.getId(), post.isOwn_post())); // 2nd level
                        }
                    }
                }
            }
        }
    } // END func generateItems

    /**
     * One display row, either the post or a comment, with only the fields the binder needs. type
     * selects the view holder, and parentId ties a reply to its top-level comment.
     */
    private class ListItem {
        public static final int TYPE_POST = 1;
        public static final int TYPE_COMMENT = 2;
        /**
         * TYPE_COMMENT is a top-level comment and TYPE_COMMENT_LV1 is a reply. These values double
         * as RecyclerView view types.
         */
        public static final int TYPE_COMMENT_LV1 = 3;

        private int type;
        private int id;
        private String userName;
        private String date;
        private String body;
        private String image;
        private String imageFull;
        private ArrayList<KnowledgebaseImage> images;
        private String title; // if this is a post
        /**
         * For the post row this is the post id. For a top-level comment it is -1. For a reply it
         * is the top-level comment's id, which Reply uses as the target.
         */
        private int parentId;
        private boolean isInstaller;
        private boolean isBreakdown;
        private boolean isMisc;
        private boolean isApprentice;
        private boolean isTrainingCentreUser;
        private boolean isVIP;
        private boolean hasValidGasCard;
        private boolean isAcceptedAnswer;

        private Boolean is_own;

        private int parentPostId;
        private boolean isPostOwn;
        private int userId;
        /**
         * Per-row slots for image paths, bounded to MAX_NUM_IMAGE by setUploadImagePaths. This
         * array is separate from the fragment's composer list of the same name.
         */
        private String[] uploadImagePaths = new String[MAX_NUM_IMAGE];
        private String comment = null;
        private boolean isExpend = false;
        private boolean isThanked;
        private boolean isPremium;

        /**
         * Builds the post row. The date uses the knowledge-base formatter, while comment rows use
         * the break-time title formatter, so the two kinds of row can show dates differently.
         */
        public ListItem(KnowledgebasePost post) {
            this.type = TYPE_POST;
            this.id = post.getId();
            this.userName = getString(R.string.name_format, post.getGivenName(), post.getFamilyName());
            this.date = GasAppConfig.getKnowledgebaseFormatter().format(new Date(post.getCreatedDate()));
            this.userId = post.getUserId();
            this.body = post.getBody();
            this.image = post.getProfileImageThumb();
            this.imageFull = post.getProfileImage();
            this.is_own = post.isOwn_post();
            this.title = post.getTitle();
            this.parentId = post.getId();
            this.isInstaller = post.getIsInstaller();
            this.isBreakdown = post.getIsBreakdown();
            this.isMisc = post.getIsMisc();
            this.isApprentice = post.getIsApprentice();
            this.isTrainingCentreUser = post.getIsTrainingCentreUser();
            this.isVIP = post.getIsVIP();
            this.hasValidGasCard = post.getHasValidGasCard();
            this.isPremium = post.isPremium();
        }

        /**
         * Builds a row from raw values. sendReply uses it to show a just-posted comment locally
         * without reloading the post. The badge and accepted-answer flags keep their false
         * defaults.
         */
        public ListItem(int type, int id, String userName, String date, String body, String image, String imageFull, ArrayList<KnowledgebaseImage> images, boolean is_own, int parentId, int parentPostId, boolean isPostOwn) {
            this.type = type;
            this.id = id;
            this.userName = userName;
            this.date = date;
            this.body = body;
            this.image = image;
            this.imageFull = imageFull;
            this.is_own = is_own;
            this.images = images;
            this.parentId = parentId;
            this.parentPostId = parentPostId;
            this.isPostOwn = isPostOwn;
        }

        /**
         * The type comes from parentId: any positive value makes the row a reply (LV1), and -1 or
         * 0 makes it a top-level comment. A thanked value of exactly 1 counts as thanked.
         */
        public ListItem(KnowledgebaseComment comment, int parentId) {
            if (parentId > 0)
                this.type = TYPE_COMMENT_LV1;
            else
                this.type = TYPE_COMMENT;
            this.id = comment.getId();
            this.userId = comment.getUserId();
            this.userName = getString(R.string.name_format, comment.getGivenName(), comment.getFamilyName());
            this.date = GasAppConfig.getBreakTimeTitleFormatter().format(new Date(comment.getCreatedDate()));
            this.body = comment.getBody();
            this.image = comment.getProfileImageThumb();
            this.imageFull = comment.getProfileImage();
            this.is_own = comment.isOwn_comment();
            this.images = comment.getImages();
            this.parentId = parentId;
            this.isInstaller = comment.getIsInstaller();
            this.isBreakdown = comment.getIsBreakdown();
            this.isMisc = comment.getIsMisc();
            this.isApprentice = comment.getIsApprentice();
            this.isTrainingCentreUser = comment.getIsTrainingCentreUser();
            this.isVIP = comment.getIsVIP();
            this.hasValidGasCard = comment.getHasValidGasCard();
            this.isAcceptedAnswer = comment.getIsResolution();
            this.isThanked = (comment.getThanked() == 1);
            this.isPremium = comment.isPremium();
        }

        /**
         * Same mapping as the two-argument form, plus the post id and post-ownership flag that
         * drive the accept and thank controls.
         */
        public ListItem(KnowledgebaseComment comment, int parentId, int parentPostId, boolean isPostOwn) {
            if (parentId > 0)
                this.type = TYPE_COMMENT_LV1;
            else
                this.type = TYPE_COMMENT;
            this.userId = comment.getUserId();
            this.id = comment.getId();
            this.userName = getString(R.string.name_format, comment.getGivenName(), comment.getFamilyName());
            this.date = GasAppConfig.getBreakTimeTitleFormatter().format(new Date(comment.getCreatedDate()));
            this.body = comment.getBody();
            this.image = comment.getProfileImageThumb();
            this.imageFull = comment.getProfileImage();
            this.is_own = comment.isOwn_comment();
            this.images = comment.getImages();
            this.parentId = parentId;
            this.isInstaller = comment.getIsInstaller();
            this.isBreakdown = comment.getIsBreakdown();
            this.isMisc = comment.getIsMisc();
            this.isApprentice = comment.getIsApprentice();
            this.isTrainingCentreUser = comment.getIsTrainingCentreUser();
            this.isVIP = comment.getIsVIP();
            this.hasValidGasCard = comment.getHasValidGasCard();
            this.isAcceptedAnswer = comment.getIsResolution();
            this.parentPostId = parentPostId;
            this.isPostOwn = isPostOwn;
            this.isThanked = (comment.getThanked() == 1);
        }

        public boolean isThanked() {
            return isThanked;
        }

        public boolean isPremium() {
            return isPremium;
        }

        public int getParentId() {
            return parentId;
        }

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

        public void setBody(String edited) {
            this.body = edited;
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

        public ArrayList<KnowledgebaseImage> getImages() {
            return images;
        }

        /**
         * Indexes outside 0..MAX_NUM_IMAGE-1 are ignored rather than throwing. For example, index
         * 4 with a limit of 4 does nothing.
         */
        public void setUploadImagePaths(String path, int index) {
            if (index < 0 || index >= MAX_NUM_IMAGE) return;
            this.uploadImagePaths[index] = path;
        }

        public String[] getUploadImages() {
            return uploadImagePaths;
        }

        public void setComment(String c) {
            comment = c;
        }

        public String getComment() {
            return comment;
        }

        public boolean isExpend() {
            return isExpend;
        }

        public void setExpend(boolean isExpend) {
            this.isExpend = isExpend;
        }

        public boolean getIsInstaller() {
            return this.isInstaller;
        }

        public boolean getIsBreakdown() {
            return this.isBreakdown;
        }

        public boolean getIsMisc() {
            return this.isMisc;
        }

        public boolean getIsApprentice() {
            return this.isApprentice;
        }

        public boolean getIsTrainingCentreUser() {
            return this.isTrainingCentreUser;
        }

        public boolean getIsVIP() {
            return this.isVIP;
        }

        public boolean getHasValidGasCard() {
            return this.hasValidGasCard;
        }

        public boolean getIsAcceptedAnswer() {
            return this.isAcceptedAnswer;
        }
    }

    /**
     * Binds items to two holder types. The post uses its own layout, and comments reuse the
     * break-time comment layout, indented for replies. Row actions call back into fragment methods
     * and background threads that update items and notify this adapter.
     */
    private class PostItemAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is the ListItem type. Everything except TYPE_POST becomes a
            // CommentHolder, and the second argument tells it whether the row is a top-level
            // comment.
            if (viewType == ListItem.TYPE_POST) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_knowledgebase_post, parent, false);
                return new PostHolder(view);
            } else {
                View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_breaktime_comment, parent, false);
                return new CommentHolder(view, viewType == ListItem.TYPE_COMMENT);
            }
        }

        /**
         * Adapter-scoped photo prompt that requests storage and camera permissions explicitly.
         * Only the first grant result decides between the source chooser and the settings warning.
         */
        private void showPicturePrompt() {
            MainActivity activity = (MainActivity) getActivity();
            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
                @Override
                public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ImagePromptDialog promptDialog = ImagePromptDialog.newInstance();
                        promptDialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
                            @Override
                            public void onSelection(Dialog dialog, int whichButton) {
                                dialog.dismiss();
                                if (whichButton == ImagePromptDialog.SELECTION_CAMERA) {
                                    takePhoto();
                                } else if (whichButton == ImagePromptDialog.SELECTION_GALLERY) {
                                    getPhoto();
                                }
                            }
                        });
                        promptDialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
                    } else {
                        ExplodingAlertDialog warningDialog = new ExplodingAlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.permission_denied))
                                .setMessage(getString(R.string.permission_storage_failure))
                                .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        ((MainActivity) getActivity()).launchAppSettingsIntent();
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                    }
                                }).build();

                        warningDialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                    }
                }
            });
        }

        /**
         * The target path is stored before launching, because onActivityResult for code 122 reads
         * takePhotoUri instead of the returned intent. A SecurityException while launching shows
         * the camera-permission dialog.
         */
        private void takePhoto() {
            PhotoHelper.PhotoHelperBundle helperBundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
            takePhotoUri = helperBundle.getFilePath();
            try {
                startActivityForResult(helperBundle.getIntent(), 122);
            } catch (SecurityException exc) {
                exc.printStackTrace();
                ExplodingAlertDialog permissionDialog = new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.permission_denied))
                        .setMessage(getString(R.string.permissions_camera_failure))
                        .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ((MainActivity) getActivity()).launchAppSettingsIntent();
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        }).build();

                permissionDialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
            }
        }

        private void getPhoto() {
            PhotoHelper.PhotoHelperBundle helperBundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity());
            startActivityForResult(helperBundle.getIntent(), 124);
        }

        public void addItemSpacing(RecyclerView rvItems, int spacing) {
            rvItems.addItemDecoration(new PostSpacingDecoration(getActivity(), spacing));
        }

        /**
         * Picks a grid layout from the image count: 1, 2 or 3 use their own layouts, and anything
         * else uses the four-image layout. For example, six images still show only the first four.
         * Thumbnails are loaded into the views, and the full images are collected for the viewer.
         */
        private void loadImageGrid(ArrayList<KnowledgebaseImage> images, FrameLayout imagePlaceholder) {
            final ArrayList<String> imageUris = new ArrayList<>();
            int layoutId = 0;
            if (images.size() == 1) {
                layoutId = R.layout.include_breaktime_images_one;
            } else if (images.size() == 2) {
                layoutId = R.layout.include_breaktime_images_two;
            } else if (images.size() == 3) {
                layoutId = R.layout.include_breaktime_images_three;
            } else {
                layoutId = R.layout.include_breaktime_images_four;
            }

            View gridLayout = getActivity().getLayoutInflater().inflate(layoutId, imagePlaceholder, false);

            // A single image makes the whole grid clickable. With more images, each view is
            // clickable on its own and opens the viewer at its own index.
            if (images.size() == 1) {
                imageUris.add(images.get(0).getImage());
                ImageView image1 = gridLayout.findViewById(R.id.ivImage1);
                Glide.with(getActivity()).load(images.get(0).getThumb()).into(image1);
                gridLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showImage(imageUris, 0);
                    }
                });
            } else {
                imageUris.add(images.get(0).getImage());
                ImageView image1 = gridLayout.findViewById(R.id.ivImage1);
                Glide.with(getActivity()).load(images.get(0).getThumb()).into(image1);
                image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showImage(imageUris, 0);
                    }
                });

                imageUris.add(images.get(1).getImage());
                ImageView image2 = gridLayout.findViewById(R.id.ivImage2);
                Glide.with(getActivity()).load(images.get(1).getThumb()).into(image2);
                image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showImage(imageUris, 1);
                    }
                });

                if (images.size() >= 3) {
                    imageUris.add(images.get(2).getImage());
                    ImageView image3 = gridLayout.findViewById(R.id.ivImage3);
                    Glide.with(getActivity()).load(images.get(2).getThumb()).into(image3);
                    image3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            showImage(imageUris, 2);
                        }
                    });
                }

                if (images.size() >= 4) {
                    imageUris.add(images.get(3).getImage());
                    ImageView image4 = gridLayout.findViewById(R.id.ivImage4);
                    Glide.with(getActivity()).load(images.get(3).getThumb()).into(image4);
                    image4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            showImage(imageUris, 3);
                        }
                    });
                }
            }

            // The grid is added to the placeholder rather than replacing it. Callers must clear
            // the placeholder first or check that it is empty, or images would stack on recycled
            // holders.
            if (gridLayout != null) {
                imagePlaceholder.addView(gridLayout);
            }
        } // END func loadImageGrid

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ListItem item = items.get(position);

            if (item.getType() == ListItem.TYPE_POST) {
                final PostHolder ph = (PostHolder) holder;

                // The icon and the click both read post directly rather than the row. Subscription
                // state is therefore shared with the post model and changes right away, before the
                // network call returns.
                ph.overflow.setImageResource(post.isSubscribed() ? R.drawable.sub : R.drawable.unsub);

                ph.overflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (post.isSubscribed()) {
                            unsubscribeFromPost(post.getId());
                            post.setSubscribed(false);
                            ((ImageButton) v).setImageResource(R.drawable.unsub);
                            adapter.notifyDataSetChanged();
                        } else {
                            subscribeToPost(post.getId());
                            post.setSubscribed(true);
                            ((ImageButton) v).setImageResource(R.drawable.sub);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

                ph.name.setText(item.getUserName());
                ph.date.setText(item.getDate());
                ph.body.setText(item.getBody());
                ph.tvPostTitle.setText(item.title);

                // The strip only appears once getAdvancedCounts has set a positive post count. The
                // button parses the post's pdf id as an integer and opens fault-finder results for
                // premium users, or the upgrade flow for everyone else.
                if (advancedPosts > 0) {
                    ph.moreLayout.setVisibility(View.VISIBLE);
                    ph.more.setText(getString(R.string.advanced_ff_more, advancedPosts, advancedVideos));
                    ph.morBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity activity = (MainActivity) requireActivity();
                            AppUser user = AuthenticationManager.getUser(activity);
                            if (user.isPremium()) {
                                activity.navigate(FaultFinderResultsFragment.newInstance(null, null, -1, -1, post.getApplianceBrand(), post.getApplianceName(), -1, post.getApplianceType(), Integer.parseInt(post.getPdfID())), KnowledgebaseDetailsFragment.BACKSTACK_TAG);
                            } else {
                                PremiumUpgradeUtil.ffUpgradeWithDialog((MainActivity) requireActivity(), KnowledgebaseDetailsFragment.this, "_knowledgePostFragment");
                            }
                        }
                    });
                } else {
                    ph.moreLayout.setVisibility(View.GONE);
                }

                ph.ivOpenPDF.setVisibility(View.VISIBLE);
                // Appliance path shown as type>brand>name. Tapping it builds the PDF URL from the
                // integer pdf id and caches the file as appliance_<id>.pdf.
                ph.tvAppliance.setText(post.getApplianceType() + ">" + post.getApplianceBrand() + ">" + post.getApplianceName());
                ph.tvAppliance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pdfPath = ((MainActivity) getActivity()).getConnectionHelper().getAppliancePDFPath(Integer.parseInt(post.getPdfID()));
                        showPdf(pdfPath, "appliance_" + post.getPdfID() + ".pdf", false);
                    }
                });

                if (item.isOwn()) {
                    ph.edit.setVisibility(View.VISIBLE);
                    ph.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // show the edit diaolg
                            Bundle args = new Bundle();
                            args.putString("_posttext", ph.body.getText().toString());
                            BreaktimeEditDiaolg editDiaolg = BreaktimeEditDiaolg.newInstance();
                            editDiaolg.setArguments(args);
                            editDiaolg.setOnEditCompleteListener(new BreaktimeEditDiaolg.OnEditCompleteListener() {
                                @Override
                                public void onEditComplete(Dialog dialog, String text) {
                                    // The row text is updated and redrawn before the server call.
                                    // sendEdit is fire-and-forget, so a failed edit still leaves
                                    // the new text on screen until the next reload.
                                    item.setBody(text); //pre update
                                    adapter.notifyDataSetChanged();
                                    sendEdit(item.getId(), -1, text);
                                    dialog.dismiss();
                                }
                            });
                            editDiaolg.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                        }
                    });

                } else { // cannot edit
                    ph.edit.setVisibility(View.GONE);
                }

                // The post row's images are only loaded while its placeholder is empty. This keeps
                // the grid from being added again every time the post row is rebound.
                if (post.getImages() != null) {
                    if (ph.imagePlaceholder.getChildCount() == 0) {
                        if (post.getImages().size() > 0) {
                            loadImageGrid(post.getImages(), ph.imagePlaceholder);
                        }
                    }
                }

                if (post.isPremium()) {
                    ph.ivPrem.setVisibility(View.VISIBLE);
                } else {
                    ph.ivPrem.setVisibility(View.GONE);
                }

                // Set gas card category images
                if (post.getIsInstaller()) {
                    ph.ivInstaller.setVisibility(View.VISIBLE);
                } else {
                    ph.ivInstaller.setVisibility(View.GONE);
                }
                if (post.getIsBreakdown()) {
                    ph.ivServicing.setVisibility(View.VISIBLE);
                } else {
                    ph.ivServicing.setVisibility(View.GONE);
                }
                if (post.getIsMisc()) {
                    ph.ivMisc.setVisibility(View.VISIBLE);
                } else {
                    ph.ivMisc.setVisibility(View.GONE);
                }
                if (post.getIsApprentice()) {
                    ph.ivApprentice.setVisibility(View.VISIBLE);
                } else {
                    ph.ivApprentice.setVisibility(View.GONE);
                }
                if (post.getIsTrainingCentreUser()) {
                    ph.ivTrainingCentreUser.setVisibility(View.VISIBLE);
                } else {
                    ph.ivTrainingCentreUser.setVisibility(View.GONE);
                }
                if (post.getHasValidGasCard()) {
                    ph.ivIDCard.setVisibility(View.VISIBLE);
                } else {
                    ph.ivIDCard.setVisibility(View.GONE);
                }

                //Set user vip styling
                if (post.getIsVIP()) {
                    ph.vipImg.setVisibility(View.VISIBLE);
                    ph.llHeader.setBackgroundColor(getResources().getColor(R.color.lightblue));
                    ph.llVip.setBackgroundResource(R.drawable.bg_vip);
                    ph.name.setTextColor(getResources().getColor(R.color.white));
                } else {
                    ph.vipImg.setVisibility(View.GONE);
                    ph.llHeader.setBackgroundColor(getResources().getColor(R.color.white));
                    ph.llVip.setBackgroundResource(0);
                    ph.name.setTextColor(getResources().getColor(R.color.black));
                }

                RequestBuilder loadImage = Glide.with(getActivity())
                        .load(item.getImage())
                        .placeholder(R.drawable.ic_profile_pic);

                loadImage.into(ph.image);
                ph.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //do not open profile for app user
                        if (post.getGivenName().equals("App") && post.getFamilyName().equals("User")) {
                            return;
                        }

                        fetchUserProfileDetails(post.getUserId());
                    }
                });

                ph.tvComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the keyboard here also resets the reply target to the post id,
                        // so the next Send creates a top-level comment.
                        etComment.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
                        lastReplyID = post.getId();
                    }
                });

            } else {
                final CommentHolder ch = (CommentHolder) holder;
                ch.name.setText(item.getUserName());
                ch.date.setText(item.getDate());
                ch.body.setText(item.getBody());
                if (item.isPremium()) {
                    ch.ivPrem.setVisibility(View.VISIBLE);
                } else {
                    ch.ivPrem.setVisibility(View.GONE);
                }

                if (item.isOwn()) {
                    ch.edit.setVisibility(View.VISIBLE);
                } else {
                    ch.edit.setVisibility(View.GONE);
                }

                ch.ivPrem.setVisibility(View.GONE);

                if (item.getIsInstaller()) {
                    ch.ivInstaller.setVisibility(View.VISIBLE);
                } else {
                    ch.ivInstaller.setVisibility(View.GONE);
                }
                if (item.getIsBreakdown()) {
                    ch.ivServicing.setVisibility(View.VISIBLE);
                } else {
                    ch.ivServicing.setVisibility(View.GONE);
                }
                if (item.getIsMisc()) {
                    ch.ivMisc.setVisibility(View.VISIBLE);
                } else {
                    ch.ivMisc.setVisibility(View.GONE);
                }
                if (item.getIsApprentice()) {
                    ch.ivApprentice.setVisibility(View.VISIBLE);
                } else {
                    ch.ivApprentice.setVisibility(View.GONE);
                }
                if (item.getIsTrainingCentreUser()) {
                    ch.ivTrainingCentreUser.setVisibility(View.VISIBLE);
                } else {
                    ch.ivTrainingCentreUser.setVisibility(View.GONE);
                }
                if (item.getHasValidGasCard()) {
                    ch.ivIDCard.setVisibility(View.VISIBLE);
                } else {
                    ch.ivIDCard.setVisibility(View.GONE);
                }

                //Set user vip styling
                if (item.getIsVIP()) {
                    ch.vipImg.setVisibility(View.VISIBLE);
                    ch.llHeader.setBackgroundColor(getResources().getColor(R.color.lightblue));
                    ch.llVip.setBackgroundResource(R.drawable.bg_vip);
                    ch.name.setTextColor(getResources().getColor(R.color.white));
                } else {
                    ch.vipImg.setVisibility(View.GONE);
                    ch.llHeader.setBackgroundColor(getResources().getColor(R.color.white));
                    ch.llVip.setBackgroundResource(0);
                    ch.name.setTextColor(getResources().getColor(R.color.black));
                }

                if (item.getIsAcceptedAnswer()) {
                    ch.llAcceptedAnswer.setVisibility(View.VISIBLE);
                } else {
                    ch.llAcceptedAnswer.setVisibility(View.GONE);
                }

                ch.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("_posttext", ch.body.getText().toString());
                        BreaktimeEditDiaolg editDiaolg = BreaktimeEditDiaolg.newInstance();
                        editDiaolg.setArguments(args);
                        editDiaolg.setOnEditCompleteListener(new BreaktimeEditDiaolg.OnEditCompleteListener() {
                            @Override
                            public void onEditComplete(Dialog dialog, String text) {
                                item.setBody(text); //pre update
                                adapter.notifyDataSetChanged();
                                sendEdit(-1, item.getId(), text);
                                dialog.dismiss();
                            }
                        });
                        editDiaolg.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
                    }
                });

                // Comment holders are recycled across rows, so the previous row's image grid is
                // cleared before the current one is loaded.
                ch.imagePlaceholder.removeAllViews();
                if (item.getImages() != null) {
                    if (item.getImages().size() > 0) {
                        loadImageGrid(item.getImages(), ch.imagePlaceholder);
                    }
                }

                ch.replyBtn.setText("Reply");
                ch.replyBtn.setClickable(true);
                ch.replyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etComment.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
                        // Replies are always attached to a top-level comment. Replying to a reply
                        // targets its parentId, so the thread never goes deeper than two levels.
                        if (item.getType() == ListItem.TYPE_COMMENT) { //reply to a top-level comment
                            lastReplyID = item.getId();
                        } else { //reply to a reply
                            lastReplyID = item.getParentId(); //send reply to its top-level comment
                        }
                    }
                });

                RequestBuilder loadImage = Glide.with(getActivity())
                        .load(item.getImage())
                        .placeholder(R.drawable.ic_profile_pic);

                loadImage.into(ch.image);
                ch.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //do not open profile for app user
                        if (item.getUserName().equals("App User")) {
                            return;
                        }

                        fetchUserProfileDetails(item.userId);
                    }
                });

                ch.ibOverflow.setVisibility(View.GONE);

                // Post owner: the accept button shows on comments not yet accepted, and thank
                // shows on other users' comments, disabled with filled text once thanked. Everyone
                // else: no accept button, and thank only appears, disabled, on their own comments
                // that were thanked.
                if (item.isPostOwn) {

                    if (item.getIsAcceptedAnswer()) {
                        ch.llAccept.setVisibility(View.GONE);
                    } else {
                        ch.llAccept.setVisibility(View.VISIBLE);
                    }

                    ch.acceptBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            markCommentAsAnswer(item);
                        }
                    });

                    if (!item.is_own) { //not self comments
                        ch.thank.setVisibility(View.VISIBLE);
                        if (item.isThanked) {
                            ch.thank.setText(getString(R.string.fault_finder_you_thanked, item.getUserName()));
                            ch.thank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_filled, 0, 0, 0);
                            ch.thank.setEnabled(false);
                        } else {
                            ch.thank.setText(getString(R.string.fault_finder_comment_thank));
                            ch.thank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_empty, 0, 0, 0);
                            ch.thank.setEnabled(true);

                            ch.thank.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleThanks(item.id);
                                }
                            });
                        }
                    } else {//items own comments
                        ch.thank.setVisibility(View.GONE);
                    }
                } else {
                    ch.llAccept.setVisibility(View.GONE);

                    if (item.is_own && item.isThanked) {
                        ch.thank.setVisibility(View.VISIBLE);
                        ch.thank.setEnabled(false);
                        ch.thank.setText(getString(R.string.fault_finder_thanked_you, item.getUserName()));
                        ch.thank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_filled, 0, 0, 0);
                    } else {
                        ch.thank.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Fetches the profile on a background thread and opens the bottom sheet on the main
         * thread. Nothing is shown if the response is null, unsuccessful or has no data.
         */
        private void fetchUserProfileDetails(int userId) {

            // background thread to retrieve the user profile
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final UserProfileDataResponse response = ((MainActivity) requireActivity()).getConnectionHelper().fetchUserProfileData(userId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null && response.isSuccess()) {
                                if (response.getData() != null) {

                                    Bundle args = new Bundle();
                                    args.putString("_USER_DATA", response.getData().getUser().getGivenName() + " " + response.getData().getUser().getFamilyName());
                                    args.putString("_PROFILE_URI", response.getData().getUser().getProfilePictureUri());
                                    args.putString("_JOIN_DATE", response.getData().getUser().getDateJoined());
                                    args.putString("_PREMIUM_DATE", response.getData().getUser().getDatePremium());

                                    args.putInt("_BREAKTIME_POSTS", response.getData().getBreakTime().getPosts());
                                    args.putInt("_BREAKTIME_COMMENTS", response.getData().getBreakTime().getComments());

                                    args.putInt("_FAULT_FINDER_POSTS", response.getData().getFaultFinder().getPosts());
                                    args.putInt("_FAULT_FINDER_COMMENTS", response.getData().getFaultFinder().getComments());
                                    args.putInt("_FAULT_FINDER_ACCEPTED_ANSWERS", response.getData().getFaultFinder().getAcceptedAnswers());

                                    args.putInt("_TALENT_SUBS", response.getData().getTalent().getSubmissions());
                                    args.putInt("_HORROR_SUBS", response.getData().getHorror().getSubmissions());

                                    UserProfileBottomSheetDialog bottomSheet = new UserProfileBottomSheetDialog();
                                    bottomSheet.setArguments(args);
                                    bottomSheet.show(getChildFragmentManager(), "_USER_PROFILE_BOTTOM_SHEET");
                                }
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * Replaces the list with the spinner while the server marks the answer. The post model in
         * the response then replaces post and the rows are rebuilt, so the accepted flags come
         * from the server rather than from a local patch.
         */
        private void markCommentAsAnswer(ListItem item) {

            pbLoading.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);

            // background thread to mark the answer
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final KnowledgebasePostResponse response = ((MainActivity) getActivity()).getConnectionHelper().markKnowledgebaseCommentAsAnswer(item.parentPostId, item.getId());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran. Touching
                            // views or getActivity after that point would fail, so the result is
                            // dropped.
                            if (!isAdded()) return;

                            if (response != null && response.isSuccess()) {

                                // Show the contents
                                llContent.setVisibility(View.VISIBLE);
                                pbLoading.setVisibility(View.GONE);

                                post = response.getData();

                                items.clear();

                                // mark list as needing update and rebuild the items
                                PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity()).edit().putBoolean("_isKnowledgeNeedUpdate", true).apply();
                                generateItems();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    rvItems.scrollToPosition(0);
                                }

                                srfRefresh.setRefreshing(false);
                                isRefresh = false;

                            } else {
                                Toast.makeText(getActivity(), R.string.breaktime_could_not_load, Toast.LENGTH_LONG).show();
                                // On failure the screen shows a toast and leaves through back
                                // navigation rather than staying with a hidden list.
                                getActivity().onBackPressed();
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * Sends the edit on a background thread. A post edit passes commentId -1, and a comment
         * edit passes postId -1. The result is only logged.
         */
        private void sendEdit(int postId, int commentId, String newBodyText) {

            // background thread to send the edit
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) getActivity()).getConnectionHelper().knowledgeBaseEditPostOrComment(postId, commentId, newBodyText);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("GA", "Edit completed");
                        }
                    });
                }
            }).start();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the row's ListItem type, which onCreateViewHolder uses to choose the holder
            // class.
            return items.get(position).getType();
        }

        public class PostHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView ivOpenPDF;
            public TextView name;
            public TextView date;
            public TextView body;
            public AppCompatButton edit;
            public TextView tvAppliance;
            public FrameLayout imagePlaceholder;
            public AppCompatButton tvComments;
            public TextView tvPostTitle;
            public ImageView ivInstaller;
            public ImageView ivServicing;
            public ImageView ivMisc;
            public ImageView ivApprentice;
            public ImageView ivTrainingCentreUser;
            public ImageView vipImg, ivIDCard;
            public ImageView ivPrem;
            public LinearLayout llHeader;
            public LinearLayout llVip;
            public ImageButton overflow;
            public LinearLayout moreLayout;
            public TextView more;
            public Button morBtn;

            public PostHolder(View v) {
                super(v);
                moreLayout = v.findViewById(R.id.llMore);
                more = v.findViewById(R.id.tvMoreText);
                morBtn = v.findViewById(R.id.btnViewMore);
                image = v.findViewById(R.id.ivImage);
                ivOpenPDF = v.findViewById(R.id.ivOpenPDf);
                name = v.findViewById(R.id.tvName);
                date = v.findViewById(R.id.tvDate);
                body = v.findViewById(R.id.tvBody);
                edit = v.findViewById(R.id.btnEdit);
                tvAppliance = v.findViewById(R.id.tvAppliance);
                imagePlaceholder = v.findViewById(R.id.fvImagePlaceholder);
                tvComments = v.findViewById(R.id.btnComments);
                tvPostTitle = v.findViewById(R.id.tvPostTitle);
                ivInstaller = v.findViewById(R.id.ivInstaller);
                ivServicing = v.findViewById(R.id.ivServicing);
                ivMisc = v.findViewById(R.id.ivMisc);
                ivApprentice = v.findViewById(R.id.ivApprentice);
                ivTrainingCentreUser = v.findViewById(R.id.ivTrainingCentreUser);
                vipImg = v.findViewById(R.id.ivVIP);
                ivIDCard = v.findViewById(R.id.ivIDCard);
                llHeader = v.findViewById(R.id.llPostHeader);
                llVip = v.findViewById(R.id.llVIP);
                ivPrem = v.findViewById(R.id.ivPrem);
                overflow = v.findViewById(R.id.ibOverflow);
            }
        }

        public class CommentHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public AppCompatButton replyBtn;
            public TextView name;
            public TextView date;
            public TextView body;
            public AppCompatButton acceptBtn;
            public AppCompatButton edit;
            public FrameLayout imagePlaceholder;
            public ImageView ivInstaller;
            public ImageView ivServicing;
            public ImageView ivMisc;
            public ImageView ivApprentice;
            public ImageView ivTrainingCentreUser;
            public LinearLayout llAcceptedAnswer;
            public ImageButton ibOverflow;
            public ImageView vipImg, ivIDCard;
            public ImageView ivPrem;
            public LinearLayout llHeader;
            public LinearLayout llAccept;
            public LinearLayout llVip;
            public AppCompatButton thank;

            /**
             * Replies (isTopLevel false) get left padding of padding_xxlarge on the whole item.
             * Top-level comments keep the layout's own padding.
             */
            public CommentHolder(View v, boolean isTopLevel) {
                super(v);
                image = v.findViewById(R.id.ivImage);
                ivPrem = v.findViewById(R.id.ivPrem);
                name = v.findViewById(R.id.tvName);
                date = v.findViewById(R.id.tvDate);
                body = v.findViewById(R.id.tvBody);
                replyBtn = v.findViewById(R.id.btnReply);
                acceptBtn = v.findViewById(R.id.btnAcceptAnswer);
                edit = v.findViewById(R.id.btnEdit);
                imagePlaceholder = v.findViewById(R.id.fvImagePlaceholder);
                if (!isTopLevel) {
                    // Indent the entire view
                    int padding = (int) getResources().getDimension(R.dimen.padding_xxlarge);
                    v.setPadding(padding, 0, 0, 0);
                }
                ivInstaller = v.findViewById(R.id.ivInstaller);
                ivServicing = v.findViewById(R.id.ivServicing);
                ivMisc = v.findViewById(R.id.ivMisc);
                ivApprentice = v.findViewById(R.id.ivApprentice);
                ivTrainingCentreUser = v.findViewById(R.id.ivTrainingCentreUser);
                llAcceptedAnswer = v.findViewById(R.id.llAcceptedAnswer);
                ibOverflow = v.findViewById(R.id.ibOverflow);
                vipImg = v.findViewById(R.id.ivVIP);
                ivIDCard = v.findViewById(R.id.ivIDCard);
                llHeader = v.findViewById(R.id.llPostHeader);
                llAccept = v.findViewById(R.id.llAcceptAnswer);
                llVip = v.findViewById(R.id.llVIP);
                thank = v.findViewById(R.id.btnThank);
            }
        }
    }

    /**
     * Wraps each full-size image URL as ImageData with a null first argument and opens the viewer
     * at startPos. For example, tapping the third image of four passes index 2.
     */
    private void showImage(ArrayList<String> imagesCollection, int startPos) {
        final ArrayList<ImageViewerFragment.ImageData> images = new ArrayList<>();
        for (int i = 0; i < imagesCollection.size(); i++) {
            images.add(new ImageViewerFragment.ImageData(null, imagesCollection.get(i)));
        }

        Bundle args = new Bundle();
        args.putSerializable("_images", images);
        args.putInt("_startPos", startPos);

        ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
        imageViewerFragment.setArguments(args);
        ((MainActivity) getActivity()).navigate(imageViewerFragment, BACKSTACK_TAG);
    } // END func showImage

    /**
     * The pdf id is read on the calling thread before the worker starts. The worker then does not
     * read post, which may be replaced while the request runs.
     */
    private void getAdvancedCounts() {
        if (post != null) {
            // background thread to retrieve counts
            final String pdfId = post.getPdfID();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final KnowledgebaseCountsResponse response = ((MainActivity) getActivity()).getConnectionHelper().getFaultFinderAdvancedCounts(pdfId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;

                            // Update UI
                            if (response != null) {
                                if (response.getPosts() != null) {
                                    advancedPosts = response.getPosts();
                                }
                                if (response.getVideos() != null) {
                                    advancedVideos = response.getVideos();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Loads the post by id. A first load hides the content behind the spinner, while a
     * pull-to-refresh keeps the content visible. Both paths then rebuild items and update the
     * adapter.
     */
    private void getPostFromNetwork(final int loadPostId, final boolean fromRefresh) {
        if (!fromRefresh) {
            pbLoading.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        }

        // background thread to retrieve post
        new Thread(new Runnable() {
            @Override
            public void run() {
                final KnowledgebasePostResponse response = ((MainActivity) getActivity()).getConnectionHelper().getKnowledgebasePost(loadPostId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;

                        if (response != null && response.isSuccess()) {
                            // Show the contents
                            llContent.setVisibility(View.VISIBLE);
                            pbLoading.setVisibility(View.GONE);

                            post = response.getData();

                            // Counts are requested again for each loaded post, because they depend
                            // on the post's pdf id, which was not known before the fetch.
                            if (shouldShowMore) {
                                getAdvancedCounts();
                            }

                            // Only a refresh clears items here; generateItems also clears them.
                            // The refresh path also sets the update flag, synchronously through
                            // commit.
                            if (fromRefresh) {
                                items.clear();
                                // Mark as needing list update
                                PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity()).edit().putBoolean("_isKnowledgeNeedUpdate", true).commit();
                            }
                            generateItems();

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                if (autoScrollToBottom) {
                                    // Scrolls to the requested comment. The post row is skipped,
                                    // and if the id matches more than once the last match wins. A
                                    // position of 0 or no match leaves the scroll unchanged. With
                                    // no comment id, the list scrolls to the last row.
                                    if (commentId > 0) {
                                        int commentPosition = -1;
                                        for (int i = 0; i < items.size(); i++) {
                                            ListItem item = items.get(i);
                                            if (item.getType() == ListItem.TYPE_POST) {
                                                continue;
                                            }
                                            if (item.getId() == commentId) {
                                                commentPosition = i;
                                            }
                                        }
                                        if (commentPosition > 0) {
                                            rvItems.scrollToPosition(commentPosition);
                                        }
                                    } else {
                                        rvItems.scrollToPosition(items.size() - 1);
                                    }
                                }
                            }

                            srfRefresh.setRefreshing(false);
                            isRefresh = false;

                        } else {
                            Toast.makeText(getActivity(), R.string.breaktime_could_not_load, Toast.LENGTH_LONG).show();
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
        }).start();
    } // END func getPostFromNetwork

    /**
     * Posts the comment first, then uploads each image against the returned comment id, and
     * finally shows the new row locally on the main thread. The progress dialog blocks the screen
     * throughout.
     */
    private void sendReply(final int parentId, final String messageBody, final String[] uploadImages) {
        dialogMessage = "Uploading reply...";
        showProgressDialog();
        ((MainActivity) getActivity()).hideKeyboard();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final KnowledgebaseCommentSubmissionResponse response;
                // The server call gets -1 as parent for a top-level comment and the comment id for
                // a reply. For example, with post 50 and target 50 the parent sent is -1, while
                // target 73 is sent as 73.
                if (post.getId() == parentId) {
                    response = ((MainActivity) getActivity()).getConnectionHelper().sendKnowledgeComment(-1, post.getId(), -1, messageBody);
                } else {
                    response = ((MainActivity) getActivity()).getConnectionHelper().sendKnowledgeComment(-1, post.getId(), parentId, messageBody);
                }

                final ArrayList<KnowledgebaseImage> uploadImageUrl = new ArrayList<>();

                if (response != null && response.isSuccess()) {
                    int newCommentId = response.getData();
                    for (int i = 0; i < uploadImages.length; i++) {
                        // Image numbers shown to the user start at 1. For example, with three
                        // images the messages read "Uploading image 1 of 3" through "Uploading
                        // image 3 of 3".
                        final int imagePosition = i + 1;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    dialogMessage = "Uploading image " + imagePosition + " of " + uploadImages.length;
                                    progressDialog.setMessage(dialogMessage);
                                }
                            }
                        });

                        String uploadImagePath = uploadImages[i];
                        KnowledgebaseCommentUploadImageResponse imageResponse = ((MainActivity) getActivity()).getConnectionHelper().uploadKnowledgeCommentImage(newCommentId, uploadImagePath);
                        if (i == uploadImages.length - 1 && imageResponse != null) { // keep the images from the final upload response
                            uploadImageUrl.addAll(imageResponse.getImages());
                        }
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            afterReply();
                        }
                    });
                }

                // Runs on success and on failure. It clears isShowingDialog and closes the dialog
                // before deciding how to update the list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;

                        // Done sending
                        isShowingDialog = false;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (response != null) {
                            if (response.isSuccess()) {

                                AppUser user = AuthenticationManager.getUser(getActivity());
                                if (user == null) {
                                    // user should not be null here.
                                    Log.e("Knowledgebase", "User returned NULL. This shouldn't really happen.");
                                    return;
                                }

                                // Update the list
                                adapter.notifyDataSetChanged();
                                // The new row's type follows the same rule as sendReply's server
                                // call: a parent equal to the post id gives a top-level comment,
                                // and anything else gives a reply.
                                int type = (post.getId() == parentId) ? ListItem.TYPE_COMMENT : ListItem.TYPE_COMMENT_LV1;
                                String userName = getString(R.string.name_format, user.getGivenName(), user.getFamilyName());
                                String date = GasAppConfig.getBreakTimeTitleFormatter().format(new Date(System.currentTimeMillis()));
                                ListItem newItem = new ListItem(type, response.getData(), userName, date, messageBody, user.getProfilePictureThumbUri(), user.getProfilePictureUri(), uploadImageUrl, true, parentId, post.getId(), post.isOwn_post());

                                // A reply is inserted after its parent's existing replies, just
                                // before the next top-level comment. For example, with [post, C1,
                                // r1, C2] and a reply to C1, the scan from index 2 stops at C2 and
                                // the row goes in at 3. If no later top-level comment exists, the
                                // reply is appended.
                                if (post.getId() != parentId) {
                                    // It is a reply to a comment, insert it after the parent comment's replies
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i).getType() == ListItem.TYPE_COMMENT) {
                                            if (items.get(i).getId() == parentId) {
                                                if (i + 1 >= items.size()) {
                                                    // It is the last item, just add to last
                                                    items.add(newItem);
                                                    adapter.notifyItemInserted(items.size() - 1);
                                                    rvItems.smoothScrollToPosition(items.size() - 1);
                                                } else {
                                                    // It is not the last item, insert before the next top-level comment
                                                    int stopIndex = i + 1;
                                                    boolean inserted = false;
                                                    for (int index = stopIndex; index < items.size(); index++) {
                                                        if (items.get(index).getType() == ListItem.TYPE_COMMENT &&
                                                                items.get(index).getId() != parentId) {
                                                            // Should be inserted here
                                                            items.add(index, newItem);
                                                            adapter.notifyItemInserted(index);
                                                            rvItems.smoothScrollToPosition(index);
                                                            inserted = true;

                                                            break;
                                                        }
                                                    }
                                                    if (!inserted) {
                                                        items.add(newItem);
                                                        adapter.notifyItemInserted(items.size() - 1);
                                                        rvItems.smoothScrollToPosition(items.size() - 1);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else { // insert to the end because it is a top-level comment
                                    items.add(newItem);
                                    adapter.notifyItemInserted(items.size() - 1);
                                    rvItems.smoothScrollToPosition(items.size() - 1);
                                }

                                // update flag
                                SharedPreferences.Editor editEnd = PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity()).edit();
                                editEnd.putBoolean("_isKnowledgeNeedUpdate", true);
                                editEnd.commit();

                                afterReply();

                            } else {
                                // The Snackbar stays until dismissed, and its action retries with
                                // the same parent, text and image paths.
                                Snackbar.make(rvItems, response.getError(), Snackbar.LENGTH_INDEFINITE)
                                        .setAction(getString(R.string.generic_try_again), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                sendReply(parentId, messageBody, uploadImages);
                                            }
                                        }).show();
                            }
                        }
                    }
                });
            }
        }).start();
    } // END func sendReply

    /**
     * Resets the composer after a successful reply: it hides the keyboard, empties the image list
     * and text, refreshes the previews, and points the next reply back at the post. It does
     * nothing once the fragment is detached.
     */
    private void afterReply() {
        if (isAdded() && etComment != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
            uploadImagePaths = new ArrayList<>();
            etComment.setText("");
            refreshUploadImageViews();
            lastReplyID = post.getId();
        }
    } // END func afterReply

    /**
     * Any existing dialog is dismissed first, so only one is ever shown. The dialog is not
     * cancellable, so the user cannot dismiss it while a reply is uploading.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        isShowingDialog = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    } // END func showProgressDialog

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String selectedFile = null;

        // Only RESULT_OK is handled. Code 122 uses the path recorded before the camera launched,
        // and code 124 resolves a file path from the gallery result. Any other case leaves
        // selectedFile null and nothing happens.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 122) {
                selectedFile = takePhotoUri;
            }
            if (requestCode == 124) {
                selectedFile = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), data);
            }
        }

        if (selectedFile != null) {
            showPhotoRotateDialog(selectedFile);
        }
    } // END func onActivityResult

    /**
     * The path is added only when the rotate dialog is dismissed. An image picked while four are
     * already attached would therefore still be added, since the limit is only checked on the
     * photo button.
     */
    private void showPhotoRotateDialog(final String filename) {
        PhotoRotateDialog dialog = PhotoRotateDialog.newInstance(filename, new PhotoRotateDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                uploadImagePaths.add(filename);
                refreshUploadImageViews();
            }
        });
        dialog.show(getChildFragmentManager(), "_PHOTOROTATE");
    }


    /**
     * When no user is found, isPremium defaults to true. The download then starts straight away
     * unless a stored sponsor image exists and the user is known to be non-premium. In that case
     * the sponsor overlay is shown first, and tapping it or its close button continues the
     * download.
     */
    private void showPdf(final String pdfPath, final String filename, final boolean force) {
        MainActivity activity = ((MainActivity) getActivity());
        SharedPreferences prefs = activity.getSharedPreferences("GASP", Context.MODE_PRIVATE);
        String appliance_image = prefs.getString("appliance_image", null);

        AppUser user = AuthenticationManager.getUser(activity);
        boolean isPremium = user != null ? user.isPremium() : true;

        if (appliance_image == null || isPremium) {
            handleDownload(pdfPath, filename, force);
            return;
        }

        flApplianceSponsor.setVisibility(View.VISIBLE);
        flApplianceSponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flApplianceSponsor.setVisibility(View.GONE);
                handleDownload(pdfPath, filename, force);
            }
        });
        ((ImageButton) flApplianceSponsor.findViewById(R.id.ibClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flApplianceSponsor.setVisibility(View.GONE);
                handleDownload(pdfPath, filename, force);
            }
        });

        ImageView ivSponsor = flApplianceSponsor.findViewById(R.id.ivSponsor);
        Glide.with(getActivity())
                .load(appliance_image)
                .into(ivSponsor);

    } // END func showPdf

    /**
     * Starts the PDF download with a horizontal progress dialog. It records the requested path so
     * that callbacks from other downloads can be recognised and ignored. progressDialog is shared
     * with the reply spinner.
     */
    private void handleDownload(final String pdfPath, final String filename, final boolean force) {
        dialogMessage = "Downloading...";
        showDownloadProgressDialog();
        isShowingDialog = true;

        lastPDFRequested = pdfPath;

        ConnectionHelper.DownloadCallback callback = new ConnectionHelper.DownloadCallback() {
            @Override
            public void onProgress(final long bytesDownloaded, final long contentLength, final String requestedPDF) {
                // Progress is dropped once the fragment is detached or the dialog has gone. For
                // example, after onPause has nulled the dialog, later progress is simply ignored.
                if (!isAdded() || progressDialog == null || !progressDialog.isShowing())
                    return;
                if (!lastPDFRequested.equals(requestedPDF)) {
                    return;
                }

                // Limits redraws to one per 500 ms. lastProgressUpdate only changes when the
                // posted update runs, so several callbacks inside the same window can each queue
                // an update.
                if (lastProgressUpdate + 500 < System.currentTimeMillis()) {
                    // Modify UI on Main Thread
                    handler.post(new Runnable() {

                        @Override

                        public void run() {

                            try {

                                // Percentage of the bytes received. For example, 250000 of 1000000
                                // bytes gives 25. The first update switches the dialog from
                                // indeterminate to a 0–100 bar.
                                dialogProgress = (int) (((float) bytesDownloaded / (float) contentLength) * 100);

                                if (progressDialog.isIndeterminate()) {

                                    progressDialog.setIndeterminate(false);

                                    progressDialog.setMax(100);

                                }

                                progressDialog.setProgress(dialogProgress);

                                lastProgressUpdate = System.currentTimeMillis();

                            } catch (Exception exc) {

                                // The dialog may no longer be usable

                            }

                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The cache path is the PDF cache directory plus the file name. A partial file is
                // deleted so that a later request does not find an incomplete PDF. The error is
                // only logged when no file existed.
                File file = new File(PDFHelper.getPDFCacheDir((MainActivity) getActivity()) + filename);
                if (file.exists()) {
                    file.delete();
                } else {
                    if (!isAdded()) return;
                    Log.e("DOWNLOAD", "Error: " + errorMsg + " (" + errorCode + ")");
                }
            } // END func onError

            @Override
            public void setCall(Call call) {
                networkCall = call;
            }
        };

        PDFHelper.OnDownloadListener listener = new PDFHelper.OnDownloadListener() {

            @Override
            public void onSuccess(String fullPathToFile, String requestedFile) {
                if (!isAdded()) return;

                // The PDF is only opened if this is still the most recent request and its dialog
                // is still up. A finished download that has been superseded is left cached but not
                // shown.
                if (progressDialog != null && progressDialog.isShowing() && lastPDFRequested.equals(requestedFile)) {
                    try {
                        progressDialog.dismiss();
                        isShowingDialog = false;
                        PDFHelper.showPDF((MainActivity) getActivity(), fullPathToFile, "_knowledgebaseDetailsFragment");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("ERROR", "Error: " + errorMessage);
                try {
                    progressDialog.dismiss();
                    isShowingDialog = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        PDFHelper.handleDownload((MainActivity) getActivity(), pdfPath, filename, callback, listener, force);

    } // END func handleDownload

    /**
     * Starts indeterminate until the first progress update arrives. The dialog stays cancellable,
     * and cancelling it cancels the stored network call if one has been set.
     */
    private void showDownloadProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (networkCall != null) {
                    ((MainActivity) getActivity()).getConnectionHelper().cancelCall(networkCall);
                }
            }
        });
        progressDialog.show();
    }

    /**
     * Fragment-level photo prompt used by the photo button. The permission list comes from
     * FileUtil, and only the first grant result decides between the source chooser and the
     * settings warning.
     */
    private void showPicturePrompt() {
        MainActivity activity = (MainActivity) getActivity();
        activity.requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImagePromptDialog promptDialog = ImagePromptDialog.newInstance();
                    promptDialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
                        @Override
                        public void onSelection(Dialog dialog, int whichButton) {
                            dialog.dismiss();
                            if (whichButton == ImagePromptDialog.SELECTION_CAMERA) {
                                takePhoto();
                            } else if (whichButton == ImagePromptDialog.SELECTION_GALLERY) {
                                getPhoto();
                            }
                        }
                    });
                    promptDialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
                } else {
                    ExplodingAlertDialog warningDialog = new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    ((MainActivity) getActivity()).launchAppSettingsIntent();
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            }).build();

                    warningDialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    } // END func showPicturePrompt

    /**
     * Records the target path before starting the camera, because the result handler for code 122
     * reads takePhotoUri. A SecurityException while launching shows the camera-permission dialog
     * instead.
     */
    private void takePhoto() {
        PhotoHelper.PhotoHelperBundle helperBundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
        takePhotoUri = helperBundle.getFilePath();
        try {
            startActivityForResult(helperBundle.getIntent(), 122);
        } catch (SecurityException exc) {
            exc.printStackTrace();
            ExplodingAlertDialog permissionDialog = new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.permissions_camera_failure))
                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            ((MainActivity) getActivity()).launchAppSettingsIntent();
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    }).build();

            permissionDialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
        }
    } // END func takePhoto

    private void getPhoto() {
        PhotoHelper.PhotoHelperBundle helperBundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity());
        startActivityForResult(helperBundle.getIntent(), 124);
    } // END func getPhoto

    /**
     * Fire-and-forget call. The adapter is notified afterwards whatever the outcome, and the
     * subscribed flag was already changed by the caller.
     */
    private void subscribeToPost(final int postId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).getConnectionHelper().subscribeToKnowledgePost(postId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    } // END func subscribeToPost

    private void unsubscribeFromPost(final int postId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).getConnectionHelper().unsubscribeFromKnowledgePost(postId);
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
     * Sends a thank toggle for one comment and applies the server's resulting status. Only
     * top-level comment rows whose id matches are updated, then the list is redrawn.
     */
    private void toggleThanks(final int commentId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final KnowledgebaseThankCommentResponse response = ((MainActivity) requireActivity()).getConnectionHelper().toggleThanks(commentId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (response != null && response.isSuccess() && response.getData() != null) {
                            for (ListItem item : items) {
                                if (item.type == ListItem.TYPE_COMMENT && item.id == response.getData().getCommentId()) {
                                    item.isThanked = response.getData().isThankStatus();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getInstabugName() {
        // Fixed name that identifies this screen to the Instabug APM fragment tracking.
        return "biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment";
    }
} // END class KnowledgebaseDetailsFragment
