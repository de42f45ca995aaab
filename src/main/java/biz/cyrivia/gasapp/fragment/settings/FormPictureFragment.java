/*
 * Shows the user's form picture and lets them replace it with a camera shot or a gallery pick, or
 * reset it to a default. Tapping the image asks MainActivity for picker permissions, then an
 * ImagePromptDialog chooses the source and a picker activity is started. Its result arrives either
 * through this fragment's onActivityResult or through a listener registered with MainActivity, and
 * both routes lead to actUponActivityResult, which uploads the file. A camera shot relies on
 * takePhotoUri, set before launch and saved in instance state. Network calls run on plain threads
 * and post back through a Handler. On creation the stored thumbnail is drawn at once, then fresh
 * user and subscription data are fetched, stored and drawn again.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.settings.FormPictureChangeResponse;
import biz.cyrivia.gasapp.json.settings.LoginResponse;
import biz.cyrivia.gasapp.json.settings.SubscriptionDataResponse;
import biz.cyrivia.gasapp.util.FileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FormPictureFragment extends Fragment implements InstabugSpannableFragment {
    private Button btnReset;
    private FrameLayout flLoading;
    private ImageView ivFormImage;
    /**
     * Request codes that tell camera results from gallery results in actUponActivityResult;
     * results with any other code are ignored.
     */
    private final int INTENT_TYPE_TAKE = 323;
    private final int INTENT_TYPE_CHOOSE = 232;
    /**
     * Bundle key under which takePhotoUri survives fragment recreation.
     */
    private final String PHOTO_URI_SS = "photo_uri";
    /**
     * File path the camera is told to write to. It is set in takePhoto before launch and read back
     * when the result arrives.
     */
    private String takePhotoUri = null;
    /**
     * Made when the fragment is constructed and bound to that thread's Looper; worker threads post
     * their UI updates here.
     */
    private Handler handler = new Handler();

    /**
     * Kept so onStart can unregister the earlier listener before adding a new one, and onDestroy
     * can unregister the last one.
     */
    private MainActivity.OnActivityResultListener onActivityResultListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_settings_form_pic, container, false);
        flLoading = v.findViewById(R.id.flLoading);
        ivFormImage = v.findViewById(R.id.ivFormImage);
        btnReset = v.findViewById(R.id.btnReset);

        Toolbar toolbar = v.findViewById(R.id.tbToolbar);
        // A top-level screen gets back navigation. When nested in another fragment, the navigation
        // icon is removed.
        if (getParentFragment() == null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }

        // Restores the camera target path, so a result that arrives after recreation still finds
        // its file.
        if(savedInstanceState != null) {
            takePhotoUri = savedInstanceState.getString(PHOTO_URI_SS);
        }

        // Draws whatever user data is already stored, before updateUserDetails refreshes it from
        // the server.
        updateUI();

        ivFormImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).requestPermissions(
                        FileUtil.getPhotoPickerPermissions(),
                        getString(R.string.permission_storage_explain),
                        new MainActivity.OnPermissionRequestListener() {
                            @Override
                            public void onRequestPermissionsResult(String[] permissions, int[] results) {
                                // Only the first result is checked, so the prompt opens whenever
                                // the first requested permission was granted.
                                if (results[0] == PackageManager.PERMISSION_GRANTED) {
                                    showPicturePrompt();
                                } else {
                                    // On denial the user is offered the app's system settings
                                    // page, where the permission can be granted by hand.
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
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle("Are you sure?")
                        .setMessage("Your logo will be removed and replaced with the default logo")
                        .setPositive("Yes, reset", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The reset call's return value is not read; the local keys are
                                // cleared and the default image is drawn once the call returns.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((MainActivity) getActivity()).getConnectionHelper().resetFormImage();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isAdded()) {
                                                    return;
                                                }
                                                // Clears both stored picture URLs. commit writes
                                                // synchronously on the main thread before the
                                                // default image is loaded.
                                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(((MainActivity) getActivity())).edit();
                                                editor.putString("_appUser_formPicFull", null);
                                                editor.putString("_appUser_formPicThumb", null);
                                                editor.commit();
                                                Glide.with(getActivity())
                                                        .load(R.drawable.ic_profile_pic_add)
                                                        .error(R.drawable.ic_profile_pic)
                                                        .into(ivFormImage);
                                            }
                                        });
                                    }
                                })
                                        .start();
                                // The dialog closes at once while the reset request runs in the
                                // background; no loading overlay is shown for it.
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
                        .show(getChildFragmentManager(), "_REMOVE_IMAGE_DIALOG");
            }
        });

        updateUserDetails();

        return v;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Removing the earlier listener first keeps a single listener registered per fragment
        // across repeated starts.
        if (onActivityResultListener != null) {
            ((MainActivity) getActivity()).removeOnActivityResultListener(onActivityResultListener);
        }
        // This route catches results from pickers started through the activity, which happens when
        // this fragment is nested.
        onActivityResultListener = new MainActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                actUponActivityResult(requestCode, resultCode, data);
            }
        };
        ((MainActivity) getActivity()).addOnActivityResultListener(onActivityResultListener);
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener made in the last onStart, so the activity no longer forwards
        // results here.
        super.onDestroy();
        ((MainActivity) getActivity()).removeOnActivityResultListener(onActivityResultListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, so a restored fragment matches the pre-recreation state.
        outState.putString(PHOTO_URI_SS, takePhotoUri);
    }

    /**
     * Redraws from stored user data: the thumbnail URL when a user exists, otherwise the default
     * add-picture image.
     */
    private void updateUI() {
        AppUser user = AuthenticationManager.getUser(getActivity());
        if (user != null) {
            loadFormImage(user.getFormPictureThumbUri());
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.ic_profile_pic_add)
                    .error(R.drawable.ic_profile_pic)
                    .into(ivFormImage);
        }
    }

    private void showPicturePrompt() {
        ImagePromptDialog dialog = ImagePromptDialog.newInstance();
        dialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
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
        dialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Direct route, used when this fragment itself called startActivityForResult.
        actUponActivityResult(requestCode, resultCode, data);
    }

    private void actUponActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored. The two request-code checks are independent, but
        // a code can match only one of them.
        if (resultCode == Activity.RESULT_OK) {
            String fileName;
            if (requestCode == INTENT_TYPE_TAKE) {
                // Uses the path stored before launch, possibly restored from the saved state
                // bundle.
                fileName = takePhotoUri;
                showImagePreview(fileName);
            }
            if (requestCode == INTENT_TYPE_CHOOSE) {
                // Turns the returned picker intent into a file path through PhotoHelper.
                fileName = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), data);
                showImagePreview(fileName);
            }
        }
    }

    private void showImagePreview(final String fileName) {
        // The upload is posted to the handler rather than run inline, so it starts after the
        // current result callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                uploadImage(fileName);
            }
        });
    }

    private void takePhoto() {
        // mode 0: capture with the camera
        PhotoHelper.PhotoHelperBundle photoBundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
        // Stored before launch so the result handler can find the file the camera wrote.
        takePhotoUri = photoBundle.getFilePath();
        try {
            // When nested, the activity starts the picker, so the result reaches MainActivity and
            // comes back through the registered listener; otherwise this fragment receives it in
            // onActivityResult.
            if (getParentFragment() != null) {
                getActivity().startActivityForResult(photoBundle.getIntent(), INTENT_TYPE_TAKE);
            } else {
                startActivityForResult(photoBundle.getIntent(), INTENT_TYPE_TAKE);
            }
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

    private void getPhoto() {
        // mode 1: choose from the gallery
        PhotoHelper.PhotoHelperBundle photoBundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity());
        // Same routing as takePhoto, with the gallery request code.
        if (getParentFragment() != null) {
            getActivity().startActivityForResult(photoBundle.getIntent(), INTENT_TYPE_CHOOSE);
        } else {
            startActivityForResult(photoBundle.getIntent(), INTENT_TYPE_CHOOSE);
        }
    }

    public void uploadImage(final String fileUri) {
        // The overlay is hidden only in the posted callback, and only while the fragment is still
        // added.
        flLoading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final FormPictureChangeResponse response = ((MainActivity) getActivity()).getConnectionHelper().uploadFormPicture(fileUri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        flLoading.setVisibility(View.GONE);
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Saves the new full-size and thumbnail URIs through
                                // AuthenticationManager, then draws the thumbnail.
                                AuthenticationManager.updateUserFormImages(
                                        getActivity(),
                                        response.getData().getFormPictureUri(),
                                        response.getData().getFormPictureThumbUri());
                                Log.e("PROFILE-IMAGE", response.getData().getFormPictureThumbUri());
                                loadFormImage(response.getData().getFormPictureThumbUri());
                            } else {
                                // A failed upload is only logged; a null response changes nothing
                                // beyond hiding the overlay.
                                Log.e("ERROR", response.getError());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The same placeholder shows while loading and on failure. The cross-fade blends it into the
     * loaded image.
     */
    private void loadFormImage(String url) {
        Glide.with(getActivity())
                .load(url)
                .placeholder(R.drawable.ic_logo_placeholder)
                .error(R.drawable.ic_logo_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivFormImage);
    }

    private void updateUserDetails() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked on the worker thread before any request starts. The two requests then
                // run one after the other on that thread.
                if (!isAdded()) {
                    return;
                }
                MainActivity main = (MainActivity) getActivity();
                if (main != null) {
                    //get user data
                    final LoginResponse userDetailResponse = main.getConnectionHelper().getUser();

                    //get subscription data
                    final SubscriptionDataResponse subResponse = main.getConnectionHelper().getSubscriptionData();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (userDetailResponse != null) {
                                // Stores data only when both responses and their data are present
                                // and the fragment is still added; otherwise the stored user is
                                // left as it was.
                                if (isAdded() && userDetailResponse.getData() != null && subResponse != null && subResponse.getData() != null) {
                                    AppUser user = userDetailResponse.getData().getUser();
                                    if (user != null) {
                                        //update AppUser model, then store updated data
                                        user.setIsPremium(subResponse.getData().getPremium());
                                        user.setHasQuickBooks(subResponse.getData().getQuickBooks());
                                        AuthenticationManager.setUser(getActivity(), user, null, -1);

                                        //this method will update any visible elements
                                        updateUI();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.FormPictureFragment";
    }
}
