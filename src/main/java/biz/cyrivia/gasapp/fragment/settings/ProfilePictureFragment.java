/*
 * Settings screen for viewing and changing the signed-in user's profile picture. It shows the
 * stored thumbnail; tapping the button or the image asks MainActivity for photo permissions, then
 * offers camera or gallery, previews the chosen file and, once it is accepted, uploads it on a
 * background thread and shows the returned thumbnail. Camera and gallery results arrive either
 * through the fragment's own onActivityResult or through a listener registered with MainActivity,
 * depending on which one started the intent, and both lead to actUponActivityResult. Each view
 * creation also refreshes user and subscription data from the server and stores the merged user.
 * takePhotoUri survives instance-state saving so a camera result can still find its file.
 */
package biz.cyrivia.gasapp.fragment.settings;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePreviewDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.settings.LoginResponse;
import biz.cyrivia.gasapp.json.settings.ProfilePictureChangeResponse;
import biz.cyrivia.gasapp.json.settings.SubscriptionDataResponse;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Fragment that can be shown on its own or nested in a parent fragment; the two cases differ in
 * toolbar navigation and in how the camera intent is started.
 */
public class ProfilePictureFragment extends Fragment implements InstabugSpannableFragment {

    //region Data Fields
    private final int INTENT_TYPE_TAKE = 323;
    /**
     * These request codes are matched in actUponActivityResult to tell camera results from gallery
     * results.
     */
    private final int INTENT_TYPE_CHOOSE = 232;
    /**
     * Path the camera is told to write to. It is set before launching and read when the result
     * returns, and it is kept in instance state because the activity may be recreated while the
     * camera app runs.
     */
    private String takePhotoUri = null;
    private FrameLayout flLoading;
    private SquareImageView ivProfileImage;
    /**
     * Registered with MainActivity in onStart and removed in onDestroy; it forwards activity
     * results to actUponActivityResult.
     */
    private MainActivity.OnActivityResultListener onActivityResultListener;
    /**
     * Created with the fragment, on the thread that constructs it, and used to post network
     * results and the preview dialog.
     */
    private Handler handler = new Handler();
    //endregion

    public ProfilePictureFragment() {

    }

    //region Lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path saved by onSaveInstanceState under the same key.
        if (savedInstanceState != null) {
            takePhotoUri = savedInstanceState.getString("_takePhotoUri");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("_takePhotoUri", takePhotoUri);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_settings_profile_pic, container, false);
        flLoading = rootView.findViewById(R.id.flLoading);
        ivProfileImage = rootView.findViewById(R.id.ivProfileImage);
        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);

        // Standalone, the back arrow returns through the activity; nested, the navigation icon is
        // removed and the parent handles navigation.
        if (getParentFragment() == null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }

        // Shows the locally stored picture at once, before the server refresh below can update it.
        updateUI();

        View btnTakePic = rootView.findViewById(R.id.btnTakePic);
        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeProfileImage();
            }
        });
        ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeProfileImage();
            }
        });

        updateUserDetails();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment starts, so the null check registers only one
        // listener and a result is not handled twice.
        if (this.onActivityResultListener == null) {
            this.onActivityResultListener = new MainActivity.OnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    actUponActivityResult(requestCode, resultCode, data);
                }
            };
            ((MainActivity) getActivity()).addOnActivityResultListener(this.onActivityResultListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the listener registered in onStart so the activity no longer calls into this
        // destroyed fragment.
        if (this.onActivityResultListener != null) {
            ((MainActivity) getActivity()).removeOnActivityResultListener(this.onActivityResultListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of intents started by the fragment itself arrive here; those started through the
        // activity arrive through the listener.
        actUponActivityResult(requestCode, resultCode, data);
    }

    private void actUponActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results, meaning anything but RESULT_OK, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_TYPE_TAKE) {
                // A camera result carries no path in data, so the path remembered before launching
                // is used.
                showImagePreview(takePhotoUri);
            }
            if (requestCode == INTENT_TYPE_CHOOSE) {
                // For the gallery, PhotoHelper resolves a file path from the returned intent.
                String path = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), data);
                showImagePreview(path);
            }
        }
    }
    //endregion

    private void updateUI() {
        // With no stored user, the add-picture drawable is shown instead of a remote image.
        AppUser user = AuthenticationManager.getUser(getActivity());
        if (user != null) {
            loadProfileImage(user.getProfilePictureThumbUri());
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.ic_profile_pic_add)
                    .error(R.drawable.ic_profile_pic)
                    .into(ivProfileImage);
        }
    }

    //region User Interaction
    private void changeProfileImage() {
        ((MainActivity) getActivity()).requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Only the first grant result is checked, so the decision rests on the first
                // permission returned by getPhotoPickerPermissions.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPicturePrompt();
                } else {
                    // On denial, a dialog offers to open the app settings, where the permission
                    // can be granted, or to cancel.
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MainActivity) getActivity()).launchAppSettingsIntent();
                                    dialog.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    private void showPicturePrompt() {
        ImagePromptDialog imagePromptDialog = ImagePromptDialog.newInstance();
        imagePromptDialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection(Dialog dialog, int selection) {
                // The prompt is dismissed before an intent is launched; any other selection value
                // does nothing.
                dialog.dismiss();
                // 1 = take a new photo, 2 = choose an existing one
                if (selection == ImagePromptDialog.SELECTION_CAMERA)
                    takePhoto();
                else if (selection == ImagePromptDialog.SELECTION_GALLERY)
                    getPhoto();
            }
        });
        imagePromptDialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }

    private void showImagePreview(final String fileName) {
        // Deferred through the handler, so the dialog is shown in a later message on the handler's
        // thread and not inside the activity-result callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle args = new Bundle();
                // The preview gets the image path and a fallback drawable through its arguments
                // bundle.
                args.putString("_imageUri", fileName);
                args.putInt("_defaultResource", R.drawable.ic_profile_pic);
                ImagePreviewDialog imagePreviewDialog = ImagePreviewDialog.newInstance();
                imagePreviewDialog.setArguments(args);
                imagePreviewDialog.setOnImageAcceptedListener(new ImagePreviewDialog.OnImageAcceptedListener() {
                    @Override
                    public void onImageAccepted(Dialog dialog, String imageUri) {
                        dialog.dismiss();
                        uploadImage(imageUri);
                    }
                });

                imagePreviewDialog.show(getChildFragmentManager(), "_IMAGEPREVIEWDIALOG");
            }
        });
    }
    //endregion

    //region Intent Handling
    private void takePhoto() {
        PhotoHelper.PhotoHelperBundle bundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
        // Stored before launching so the result handler, or a recreated fragment, can find the
        // photo file.
        takePhotoUri = bundle.getFilePath();
        try {
            // Nested, the camera is started through the activity and its result comes back through
            // the MainActivity listener; standalone, the result comes to this fragment's
            // onActivityResult.
            if (getParentFragment() != null) {
                getActivity().startActivityForResult(bundle.getIntent(), INTENT_TYPE_TAKE);
            } else {
                startActivityForResult(bundle.getIntent(), INTENT_TYPE_TAKE);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.permissions_camera_failure))
                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((MainActivity) getActivity()).launchAppSettingsIntent();
                            dialog.dismiss();
                        }
                    })
                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
        }
    }

    private void getPhoto() {
        PhotoHelper.PhotoHelperBundle bundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity());
        // Whenever an activity is attached, the gallery is launched through it, so the result
        // returns through the MainActivity listener.
        if ( getActivity() != null) {
            getActivity().startActivityForResult(bundle.getIntent(), INTENT_TYPE_CHOOSE);
        } else {
            startActivityForResult(bundle.getIntent(), INTENT_TYPE_CHOOSE);
        }
    }
    //endregion

    //region Networking
    public void uploadImage(final String imagePath) {
        // The loading overlay covers the screen while the upload runs and is hidden again on the
        // main thread.
        flLoading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload blocks, so it runs on this worker thread; the activity and its
                // connection helper are looked up from here.
                final ProfilePictureChangeResponse response = ((MainActivity) getActivity()).getConnectionHelper().uploadProfilePicture(imagePath);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden before the isAdded check so the overlay is cleared whether or not
                        // the fragment is still attached.
                        flLoading.setVisibility(View.GONE);

                        // The fragment may have detached during the upload, and the code below
                        // needs its activity.
                        if (!isAdded()) {
                            return;
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                // Both the full-size and thumbnail URIs are stored; only the
                                // thumbnail is shown here.
                                AuthenticationManager.updateUserProfileImages(getActivity(), response.getData().getProfilePictureUri(), response.getData().getProfilePictureThumbUri());
                                Log.e("PROFILE-IMAGE", response.getData().getProfilePictureThumbUri());
                                loadProfileImage(response.getData().getProfilePictureThumbUri());
                            } else if (response.getError() != null) {
                                Log.e("ERROR", response.getError());
                            }
                        }
                    }
                });

            }
        }).start();
    }

    private void loadProfileImage(String imageUri) {
        // The default picture shows while loading and the add-picture icon shows if loading fails,
        // centre-cropped into the square view.
        Glide.with(getActivity())
                .load(imageUri)
                .placeholder(R.drawable.ic_profile_pic)
                .error(R.drawable.ic_profile_pic_add)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivProfileImage);
    }

    /**
     * Makes two blocking requests in turn on one worker thread, checking attachment before each so
     * a detached fragment stops early. The stored user changes only when both the user and
     * subscription replies carry data.
     */
    private void updateUserDetails() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    final LoginResponse userDetailResponse = ((MainActivity) getActivity()).getConnectionHelper().getUser();
                    if (isAdded() && getActivity() != null) {
                        final SubscriptionDataResponse subResponse = ((MainActivity) getActivity()).getConnectionHelper().getSubscriptionData();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (userDetailResponse != null) {
                                    if (!isAdded()) {
                                        return;
                                    }

                                    if (userDetailResponse.getData() != null) {
                                        if (subResponse != null && subResponse.getData() != null) {
                                            AppUser user = userDetailResponse.getData().getUser();
                                            if (user != null) {
                                                // The premium and QuickBooks flags from the
                                                // subscription reply are copied onto the fetched
                                                // user before it is stored.
                                                user.setIsPremium(subResponse.getData().getPremium());
                                                user.setHasQuickBooks(subResponse.getData().getQuickBooks());
                                                // The merged user replaces the stored one, and
                                                // updateUI reloads the picture from it.
                                                AuthenticationManager.setUser(getActivity(), user, null, -1);
                                                updateUI();
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }
    //endregion

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.ProfilePictureFragment";
    }
}
