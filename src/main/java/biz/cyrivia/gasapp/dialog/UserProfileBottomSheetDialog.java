/*
 * Shows a bottom sheet with one user's profile: name, join and premium dates, activity counts,
 * badge icons and profile picture. onCreateView reads every value from the fragment arguments into
 * fields, and setupUI then draws them. When the sheet is opened with the settings flag, the user
 * can change the picture in this order: permission request, camera-or-gallery prompt, an activity
 * launched for a result, a preview dialog, then an upload on a worker thread whose result is
 * stored through AuthenticationManager and loaded into the image view. Results can arrive either
 * through this fragment's own onActivityResult or through a listener registered with MainActivity;
 * both routes end in actUponActivityResult. The takePhotoUri field carries the camera file path
 * from launch to result.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.fragment.viewers.FullscreenImageFragment;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.settings.ProfilePictureChangeResponse;
import biz.cyrivia.gasapp.util.DateUtil;
import biz.cyrivia.gasapp.util.FileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Implements InstabugSpannableFragment, whose only member here is getInstabugName, so Instabug can
 * label this fragment's spans.
 */
public class UserProfileBottomSheetDialog extends BottomSheetDialogFragment implements InstabugSpannableFragment {

    /**
     * Back stack tag passed to MainActivity.navigate when the fullscreen image viewer is opened
     * from the profile picture.
     */
    public static final String BACKSTACK_TAG = "_userProfile";

    private AppCompatTextView tvName;
    private AppCompatTextView tvJoined;
    private AppCompatTextView tvPremium;
    private AppCompatTextView tvBreaktimePostsNo;
    private AppCompatTextView tvBreaktimeCommentsNo;
    private AppCompatTextView tvFaultFinderPostsNo;
    private AppCompatTextView tvFaultFinderCommentsNo;
    private AppCompatTextView tvFaultFinderAcceptedAnswersNo;
    private AppCompatTextView tvTalentSubmissionsNo;
    private AppCompatTextView tvHorrorSubmissionsNo;
    private AppCompatImageView ivProfilePic;
    private AppCompatImageView ivPrem;
    private AppCompatImageView ivInstaller;
    private AppCompatImageView ivServicing;
    private AppCompatImageView ivMisc;
    private AppCompatImageView ivApprentice;
    private AppCompatImageView ivTrainingCentreUser;
    private AppCompatImageView ivIDCard;
    /**
     * These values come from the arguments in onCreateView; without arguments the strings stay
     * null, the counts 0 and the flags false.
     */
    private String userName;
    private String profilePath;
    private String joinDate;
    private String premiumDate;
    private int breaktimePosts;
    private int breaktimeComments;
    private int faultFinderPosts;
    private int faultFinderComments;
    private int faultFinderAcceptedAnswers;
    private int talentSubs;
    private int horrorSubs;
    private boolean isInstaller;
    private boolean isServicing;
    private boolean isMisc;
    private boolean isApprentice;
    private boolean isTrainingCentreUser;
    private boolean hasIdCard;
    /**
     * Decides in setupUI whether the change-picture button is shown and wired.
     */
    private boolean isFromSettings;
    /**
     * Kept so onStart registers the listener with MainActivity only once and onDestroy can remove
     * that same instance.
     */
    private MainActivity.OnActivityResultListener onActivityResultListener;

    /**
     * Keys callers use to fill the arguments Bundle; a missing int key reads as 0 and a missing
     * boolean key as false, per Bundle defaults.
     */
    public static final String ARG_NAME = "_USER_DATA";
    public static final String ARG_PROFILE_URI = "_PROFILE_URI";
    public static final String ARG_JOIN_DATE = "_JOIN_DATE";
    public static final String ARG_PREMIUM_DATE = "_PREMIUM_DATE";
    public static final String ARG_BREAKTIME_POSTS = "_BREAKTIME_POSTS";
    public static final String ARG_BREAKTIME_COMMENTS = "_BREAKTIME_COMMENTS";
    public static final String ARG_FAULT_FINDER_POSTS = "_FAULT_FINDER_POSTS";
    public static final String ARG_FAULT_FINDER_COMMENTS = "_FAULT_FINDER_COMMENTS";
    public static final String ARG_FAULT_FINDER_ACCEPTED_ANSWERS = "_FAULT_FINDER_ACCEPTED_ANSWERS";
    public static final String ARG_TALENT_SUBS = "_TALENT_SUBS";
    public static final String ARG_HORROR_SUBS = "_HORROR_SUBS";
    public static final String ARG_IS_INSTALLER = "_isInstaller";
    public static final String ARG_IS_SERVICING = "_isServicing";
    public static final String ARG_IS_MISC = "_isMisc";
    public static final String ARG_IS_APPRENTICE = "_isApprentice";
    public static final String ARG_IS_TRAINING_CENTRE_USER = "_isTrainingCentreUser";
    public static final String ARG_HAS_ID_CARD = "_hasIdCard";
    public static final String ARG_IS_FROM_SETTINGS = "_isFromSettings";

    private AppCompatButton btChangeProfilePic;
    private FrameLayout flLoading;
    /**
     * Request codes that let actUponActivityResult tell a camera result from a gallery result.
     */
    private final int INTENT_TYPE_TAKE = 323;
    private final int INTENT_TYPE_CHOOSE = 232;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment; the upload thread and the result path use it to run work there.
     */
    private Handler handler = new Handler();
    /**
     * Set in takePhoto before the camera is launched and read when an INTENT_TYPE_TAKE result
     * arrives; null until a photo has been requested.
     */
    private String takePhotoUri = null;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        final View rootView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_user_profile, container, false);

        tvName = rootView.findViewById(R.id.tv_name);
        tvJoined = rootView.findViewById(R.id.tv_joined);
        tvPremium = rootView.findViewById(R.id.tv_premium_since);

        tvBreaktimePostsNo = rootView.findViewById(R.id.tv_breaktime_posts_no);
        tvBreaktimeCommentsNo = rootView.findViewById(R.id.tv_breaktime_comments_no);
        tvFaultFinderPostsNo = rootView.findViewById(R.id.tv_fault_finder_posts_no);
        tvFaultFinderCommentsNo = rootView.findViewById(R.id.tv_fault_finder_comments_no);
        tvFaultFinderAcceptedAnswersNo = rootView.findViewById(R.id.tv_fault_finder_accepted_answers_no);
        tvTalentSubmissionsNo = rootView.findViewById(R.id.tv_talent_show_subs_no);
        tvHorrorSubmissionsNo = rootView.findViewById(R.id.tv_horror_show_subs_no);

        ivProfilePic = rootView.findViewById(R.id.iv_profile_pic);
        ivPrem = rootView.findViewById(R.id.ivPrem);

        ivInstaller = rootView.findViewById(R.id.ivInstaller);
        ivServicing = rootView.findViewById(R.id.ivServicing);
        ivMisc = rootView.findViewById(R.id.ivMisc);
        ivApprentice = rootView.findViewById(R.id.ivApprentice);
        ivTrainingCentreUser = rootView.findViewById(R.id.ivTrainingCentreUser);
        ivIDCard = rootView.findViewById(R.id.ivIDCard);
        flLoading = rootView.findViewById(R.id.flLoading);

        btChangeProfilePic = rootView.findViewById(R.id.bt_change_profile_pic);

        // When there are no arguments every field keeps its default, and setupUI shows a null name
        // and zero counts.
        if (getArguments() != null){
            userName = getArguments().getString(ARG_NAME);
            profilePath = getArguments().getString(ARG_PROFILE_URI);
            joinDate = getArguments().getString(ARG_JOIN_DATE);
            premiumDate = getArguments().getString(ARG_PREMIUM_DATE);
            breaktimePosts = getArguments().getInt(ARG_BREAKTIME_POSTS);
            breaktimeComments = getArguments().getInt(ARG_BREAKTIME_COMMENTS);
            faultFinderPosts = getArguments().getInt(ARG_FAULT_FINDER_POSTS);
            faultFinderComments = getArguments().getInt(ARG_FAULT_FINDER_COMMENTS);
            faultFinderAcceptedAnswers = getArguments().getInt(ARG_FAULT_FINDER_ACCEPTED_ANSWERS);
            talentSubs = getArguments().getInt(ARG_TALENT_SUBS);
            horrorSubs = getArguments().getInt(ARG_HORROR_SUBS);

            isInstaller = getArguments().getBoolean(ARG_IS_INSTALLER);
            isServicing = getArguments().getBoolean(ARG_IS_SERVICING);
            isMisc = getArguments().getBoolean(ARG_IS_MISC);
            isApprentice = getArguments().getBoolean(ARG_IS_APPRENTICE);
            isTrainingCentreUser = getArguments().getBoolean(ARG_IS_TRAINING_CENTRE_USER);
            hasIdCard = getArguments().getBoolean(ARG_HAS_ID_CARD);
            isFromSettings = getArguments().getBoolean(ARG_IS_FROM_SETTINGS);
        }

        // The fullscreen viewer gets profilePath from the arguments under the "_url" key.
        ivProfilePic.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                Bundle args = new Bundle();
                args.putString("_url", profilePath);
                FullscreenImageFragment fullscreenImageFragment = new FullscreenImageFragment();
                fullscreenImageFragment.setArguments( args );

                ((MainActivity)getActivity()).navigate( fullscreenImageFragment, BACKSTACK_TAG );
            }
        } );

        // Must run after the arguments are read, because setupUI only renders the fields.
        setupUI();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the sheet becomes visible; the null check stops a second listener
        // from being added to MainActivity.
        if (onActivityResultListener == null){
            onActivityResultListener = new MainActivity.OnActivityResultListener() {
                @Override
                public void onActivityResult( int requestCode, int resultCode, Intent data) {
                    actUponActivityResult( requestCode, resultCode, data );
                }
            };

            ((MainActivity)getActivity()).addOnActivityResultListener( onActivityResultListener );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onStart, so MainActivity no longer forwards results to
        // this fragment.
        if (onActivityResultListener != null){
            ((MainActivity)getActivity()).removeOnActivityResultListener( onActivityResultListener );
        }
    }

    /**
     * Reached when the fragment itself started the activity with startActivityForResult; it shares
     * handling with the MainActivity listener route.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent intent ) {
        super.onActivityResult( requestCode, resultCode, intent );
        actUponActivityResult( requestCode, resultCode, intent );
    }

    private void actUponActivityResult( int requestCode, int resultCode, Intent intent ){
        // Only RESULT_OK is handled; for example, a cancelled camera returns RESULT_CANCELED and
        // nothing is previewed.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == INTENT_TYPE_TAKE)
                showImagePreview(takePhotoUri);
            // PhotoHelper works out a file path from the gallery result intent, so the preview
            // gets a path just as the camera branch does.
            if (requestCode == INTENT_TYPE_CHOOSE)
                showImagePreview( PhotoHelper.getGalleryPhotoFilePathFromChooseIntent( getActivity(), intent ) );
        }
    }

    private void showImagePreview( final String filePath ){
        // Posted so that the preview dialog is shown in a later message on the handler's looper,
        // outside the result callback itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle args = new Bundle();
                // ImagePreviewDialog reads the image path and a fallback drawable from these keys.
                args.putString("_imageUri", filePath);
                args.putInt("_defaultResource", R.drawable.ic_profile_pic);

                ImagePreviewDialog imagePreviewDialog = ImagePreviewDialog.newInstance();
                imagePreviewDialog.setArguments( args );
                // Accepting closes the preview first, then starts the upload with the path the
                // dialog reports.
                imagePreviewDialog.setOnImageAcceptedListener( new ImagePreviewDialog.OnImageAcceptedListener() {
                    @Override
                    public void onImageAccepted( Dialog dialog, String filePath ) {
                        dialog.dismiss();
                        uploadImage( filePath );
                    }
                } );
                imagePreviewDialog.show(getChildFragmentManager(),"_IMAGEPREVIEWDIALOG");
            }
        });
    }

    /**
     * Shows the loading overlay, runs the blocking upload on a new thread, and posts the outcome
     * back through the handler so all view changes happen on the handler's thread.
     */
    public void uploadImage( final String filePath ){

        flLoading.setVisibility( View.VISIBLE );
        // The activity is captured before the thread starts, so the worker uses this reference
        // rather than calling getActivity later.
        final MainActivity activity = (MainActivity) getActivity();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Blocking network call on the worker thread; a null result means no response
                // object came back.
                final ProfilePictureChangeResponse response = activity.getConnectionHelper().uploadProfilePicture( filePath );

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Hidden before the response is checked, so the overlay goes away on
                        // success, on failure and on a null response.
                        flLoading.setVisibility( View.GONE );

                        if (response != null) {
                            if (response.isSuccess()) {
                                // Stores both the full-size and the thumbnail URI for the
                                // signed-in user before the view is updated.
                                AuthenticationManager.updateUserProfileImages(activity,
                                        response.getData().getProfilePictureUri(), response.getData().getProfilePictureThumbUri());
                                Log.e( "PROFILE-IMAGE", response.getData().getProfilePictureThumbUri() );

                                // The sheet may have been detached while the upload ran, and
                                // loadProfileImage needs an attached activity for Glide.with.
                                if (getActivity() != null)
                                    loadProfileImage(response.getData().getProfilePictureThumbUri());
                            } else {
                                Log.e("ERROR", response.getError());
                            }
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Shows a placeholder while loading and the add-picture drawable if loading fails, then
     * center-crops the image and cross-fades it in.
     */
    private void loadProfileImage( String uri ){
        Glide
                .with(getActivity())
                .load(uri)
                .placeholder(R.drawable.ic_profile_pic)
                .error(R.drawable.ic_profile_pic_add)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivProfilePic);
    }

    /**
     * Called once from onCreateView and only copies field values into views; it does no loading
     * beyond the initial Glide request.
     */
    private void setupUI(){

        // The change button appears only when the sheet was opened from settings; otherwise it
        // takes no space.
        if (isFromSettings){
            btChangeProfilePic.setVisibility( View.VISIBLE );
            btChangeProfilePic.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    changeProfileImage();
                }
            } );
        } else {
            btChangeProfilePic.setVisibility( View.GONE );
        }

        tvName.setText( userName );
        // The server date string is converted with DateUtil's join-date display format and placed
        // into the joined string resource.
        tvJoined.setText( getString( R.string.user_profile_joined, DateUtil.convertServerStringToDisplay( joinDate, DateUtil.displayDateJoined ) )  );

        // A null or empty premium date hides the text with GONE but makes the icon INVISIBLE, so
        // the icon still keeps its space in the layout.
        if (premiumDate != null && !premiumDate.isEmpty()){
            tvPremium.setVisibility( View.VISIBLE );
            tvPremium.setText( getString( R.string.user_profile_member_since, DateUtil.convertServerStringToDisplay( premiumDate, DateUtil.displayDateJoined ) ) );

            ivPrem.setVisibility( View.VISIBLE );
        } else {
            tvPremium.setVisibility( View.GONE );

            ivPrem.setVisibility( View.INVISIBLE );
        }

        // The initial picture is loaded with no placeholder or error drawable, unlike
        // loadProfileImage.
        Glide.with(requireContext())
                .load(profilePath)
                .into(ivProfilePic);


        // Counts are shown as plain decimal text, for example "0" when the argument was missing.
        tvBreaktimePostsNo.setText( String.valueOf( breaktimePosts ) );
        tvBreaktimeCommentsNo.setText( String.valueOf( breaktimeComments ) );
        tvFaultFinderPostsNo.setText( String.valueOf( faultFinderPosts ) );
        tvFaultFinderCommentsNo.setText( String.valueOf( faultFinderComments ) );
        tvFaultFinderAcceptedAnswersNo.setText( String.valueOf( faultFinderAcceptedAnswers ) );
        tvTalentSubmissionsNo.setText( String.valueOf( talentSubs ) );
        tvHorrorSubmissionsNo.setText( String.valueOf( horrorSubs ) );

        // Each badge is decided on its own from its flag; a false flag uses GONE, so the remaining
        // badges close up.
        if (isInstaller) {
            ivInstaller.setVisibility( View.VISIBLE );
        } else {
            ivInstaller.setVisibility( View.GONE );
        }

        if (isServicing) {
            ivServicing.setVisibility( View.VISIBLE );
        } else {
            ivServicing.setVisibility( View.GONE );
        }

        if (isMisc) {
            ivMisc.setVisibility( View.VISIBLE );
        } else {
            ivMisc.setVisibility( View.GONE );
        }

        if (isApprentice) {
            ivApprentice.setVisibility( View.VISIBLE );
        } else {
            ivApprentice.setVisibility( View.GONE );
        }

        if (isTrainingCentreUser) {
            ivTrainingCentreUser.setVisibility( View.VISIBLE );
        } else {
            ivTrainingCentreUser.setVisibility( View.GONE );
        }

        if (hasIdCard) {
            ivIDCard.setVisibility( View.VISIBLE );
        } else {
            ivIDCard.setVisibility( View.GONE );
        }

    }

    //region Add Photo
    private void changeProfileImage(){

        ((MainActivity)getActivity()).requestPermissions( FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain ), new MainActivity.OnPermissionRequestListener() {
            // MainActivity calls back with the outcome of the permission request it made for the
            // photo picker permissions.
            @Override
            public void onRequestPermissionsResult( String[] permissions, int[] grantResults ) {
                //Ask whether to take a photo or pick one from the gallery
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    showPicturePrompt();
                } else { //Storage permissions denied
                    // On denial, explains why and offers to open the app settings, where the
                    // permission can be granted.
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage( getString( R.string.permission_storage_failure ) )
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( DialogInterface dialog, int which) {
                                    ((MainActivity)getActivity()).launchAppSettingsIntent();
                                    dialog.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show( getChildFragmentManager(),"_PERMISSIONDIALOG" );
                }
            }
        });
    }

    /**
     * Lets the user pick camera or gallery; the chosen type selects the launch method.
     */
    private void showPicturePrompt(){
        ImagePromptDialog imagePromptDialog = ImagePromptDialog.newInstance();
        imagePromptDialog.setOnSelectionListener( new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection( Dialog dialog, int type) {
                // Any type other than camera or gallery just closes the prompt.
                dialog.dismiss();
                // The prompt is dismissed before the branch, so it closes even when the type
                // matches neither option.
                if (type == ImagePromptDialog.SELECTION_CAMERA){
                    takePhoto();
                } else if (type == ImagePromptDialog.SELECTION_GALLERY){
                    getPhoto();
                }
            }
        } );
        imagePromptDialog.show(getChildFragmentManager(),"_IMAGEPROMPT");
    }

    private void takePhoto(){
        // PhotoHelper builds both the camera intent and the target file path, and the path is
        // saved before launch so the result handler can find the photo.
        PhotoHelper.PhotoHelperBundle helperBundle = PhotoHelper.getPhotoIntent( PhotoHelper.PHOTO_TYPE_TAKE, getActivity() );
        takePhotoUri = helperBundle.getFilePath();
        try {
            // When nested in a parent fragment, the launch goes through the activity, so the
            // result comes back through the MainActivity listener; otherwise it comes to this
            // fragment's onActivityResult.
            if (getParentFragment() != null){
                getActivity().startActivityForResult(helperBundle.getIntent(), INTENT_TYPE_TAKE);
            } else {
                startActivityForResult(helperBundle.getIntent(), INTENT_TYPE_TAKE);
            }
        } catch (SecurityException e){
            e.printStackTrace();

            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage( getString( R.string.permissions_camera_failure) )
                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which) {
                            ((MainActivity)getActivity()).launchAppSettingsIntent();
                            dialog.dismiss();
                        }
                    })
                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show( getChildFragmentManager(),"_PERMISSIONDIALOG" );
        }
    }

    /**
     * No file path is stored here, because the gallery path is taken from the result intent.
     */
    private void getPhoto(){
        PhotoHelper.PhotoHelperBundle helperBundle = PhotoHelper.getPhotoIntent( PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity() );
        // When attached, the launch goes through the activity, so the result reaches the listener
        // registered in onStart.
        if (getActivity() != null)
            getActivity().startActivityForResult(helperBundle.getIntent(), INTENT_TYPE_CHOOSE);
        else
            startActivityForResult(helperBundle.getIntent(), INTENT_TYPE_CHOOSE);
    }

    //endregion

    @Override
    public String getInstabugName() {
        // Fixed name reported to Instabug for this fragment.
        return "biz.cyrivia.gasapp.dialog.UserProfileBottomSheetDialog";
    }
}
