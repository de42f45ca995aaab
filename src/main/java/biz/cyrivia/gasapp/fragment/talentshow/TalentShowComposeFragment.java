/*
 * Drives one post submission through two chained network calls. Validation runs on the main thread
 * and the post upload runs on a worker thread; only a positive id from that upload starts a second
 * worker for the image. Each result comes back to the main thread through the Handler made in
 * onCreateView. The fields isShowingDialog, dialogMessage and progressDialog are shared by those
 * callbacks and the lifecycle methods: onPause drops the overlay object but keeps the flag, and
 * onResume rebuilds the overlay with the latest message. Picking an image goes through the
 * permission request, the chooser, a camera or gallery activity, onActivityResult and the rotate
 * dialog, which set the path later read by validation and the image upload.
 */
package biz.cyrivia.gasapp.fragment.talentshow;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.dialog.PhotoRotateDialog;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowPostUploadResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Compose screen for a talent show post. The user picks an image by camera or gallery, then enters
 * a location and a description. Submitting uploads the post first and then its image, each on its
 * own background thread. The photo path is restored after the fragment is recreated, and the
 * instance is kept across configuration changes, so a running upload's overlay comes back.
 */
public class TalentShowComposeFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Request code for the camera activity, compared in onActivityResult to tell a camera result
     * from a gallery one.
     */
    public static final int INTENT_TYPE_TAKE = 122;
    /**
     * Request code for the gallery activity; it only needs to differ from INTENT_TYPE_TAKE.
     */
    public static final int INTENT_TYPE_CHOOSE = 124;

    private SquareImageView sivImage;
    private EditText etLocation;
    private EditText etDescription;

    /**
     * Path of the picked or taken image. validatePost requires it, the image upload sends it, and
     * onSaveInstanceState keeps it so onCreateView can load it into sivImage again.
     */
    private String takePhotoUri = null;
    /** Where the camera writes; it becomes takePhotoUri only once the camera returns a picture. */
    private String cameraPhotoUri = null;

    /**
     * Created in onCreateView, which runs on the main thread, so work posted to it from the upload
     * threads runs on the main thread, where dialogs and views may be touched.
     */
    private Handler handler;
    /**
     * Null whenever no overlay object exists, for example between onPause and onResume, so the
     * upload callbacks check it before using it.
     */
    private ProgressDialog progressDialog;
    /**
     * Sent as the first argument of the post upload. The code never assigns it after this
     * declaration, so each post upload sends -1.
     */
    private int postId = -1;
    /**
     * Holds the message of the first failed check or failed upload; null means there is nothing to
     * report, and showError then shows nothing.
     */
    private String submissionError = null;
    /**
     * Kept by the retained instance so onResume can rebuild the overlay. It is cleared once the
     * image upload returns, or when the post itself fails.
     */
    private boolean isShowingDialog = false;
    /**
     * Text of the overlay. It is stored in a field so that an overlay rebuilt by onResume shows
     * the current stage, not the first one.
     */
    private String dialogMessage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_horror_show_compose, container, false);

        sivImage = view.findViewById(R.id.sivImage);
        etLocation = view.findViewById(R.id.etLocation);
        etDescription = view.findViewById(R.id.etDescription);

        handler = new Handler();

        // The bundle is only present on recreation; the keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            takePhotoUri = savedInstanceState.getString("takePhotoUri", null);
            cameraPhotoUri = savedInstanceState.getString("cameraPhotoUri", null);
            // Only the retained instance, whose upload thread still runs, takes the overlay back. A
            // new instance (the process was ended) has no upload left to dismiss it.
            isShowingDialog = isShowingDialog && savedInstanceState.getBoolean("isShowingDialog", isShowingDialog);
            // Read without a default, so a bundle without this key leaves the message null.
            dialogMessage = savedInstanceState.getString("dialogMessage");
        }

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setTitle("Talent Show");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPost();
            }
        });

        view.findViewById(R.id.fabAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImageAcquisition();
            }
        });

        // Check for previously taken photo
        if (takePhotoUri != null) {
            Glide
                    .with(getActivity())
                    .load(takePhotoUri)
                    .into(sivImage);
        }

        // Keeps this instance across configuration changes, so a running upload's callbacks still
        // reach the fragment that shows its overlay.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isShowingDialog) {
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("takePhotoUri", takePhotoUri);
        outState.putString("cameraPhotoUri", cameraPhotoUri);
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage", dialogMessage);
    }

    /**
     * Launches image acquisition (via camera or photo gallery)
     */
    private void startImageAcquisition() {
        ((MainActivity) getActivity()).requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
            // The outcome depends only on the first entry of grantResults. If it is granted the
            // chooser opens; otherwise an alert offers the app settings or cancel.
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPicturePrompt();
                } else {
                    ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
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
                            .build();

                    // Shown with the child fragment manager, so the dialog belongs to this
                    // fragment rather than to the activity.
                    dialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A gallery result has its path read from the intent; a camera result takes the path
        // takePhoto stored. Any RESULT_OK result then opens the rotate dialog for the current
        // path. A cancelled camera keeps the photo chosen before.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_TYPE_CHOOSE) // Chosen from photo gallery
            {
                takePhotoUri = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), intent);
            } else if (requestCode == INTENT_TYPE_TAKE) {
                takePhotoUri = cameraPhotoUri;
            }

            showPhotoRotateDialog(takePhotoUri);
        }
    }

    /**
     * Shows the image chooser
     */
    private void showPicturePrompt() {
        final ImagePromptDialog dialog = ImagePromptDialog.newInstance();

        dialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection(Dialog d, int which) {
                d.dismiss();

                if (which == ImagePromptDialog.SELECTION_CAMERA) // Take photo
                {
                    takePhoto();
                } else if (which == ImagePromptDialog.SELECTION_GALLERY) // Choose from photo gallery
                {
                    getPhoto();
                }
            }
        });

        dialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }

    /**
     * Takes a photo using the camera
     */
    private void takePhoto() {
        // The path is recorded before launching because nothing is read back from the camera
        // result. Once the camera returns a picture, this path is what gets rotated and uploaded.
        PhotoHelper.PhotoHelperBundle bundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
        cameraPhotoUri = bundle.getFilePath();

        try {
            // Launching the camera can throw SecurityException; the catch then shows the same
            // settings-or-cancel alert as a denied storage permission, but with the camera
            // message.
            startActivityForResult(bundle.getIntent(), INTENT_TYPE_TAKE);
        } catch (SecurityException ex) {
            ex.printStackTrace();

            ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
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
                    .build();

            dialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
        }
    }

    /**
     * Gets a photo from the photo gallery
     */
    private void getPhoto() {
        // Unlike takePhoto, no path is stored here, because onActivityResult reads the gallery
        // path from the returned intent.
        Intent intent = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity()).getIntent();

        startActivityForResult(intent, INTENT_TYPE_CHOOSE);
    }

    /**
     * Checks run in a fixed order and stop at the first failure. For example, with an empty
     * location and no image, only "Please provide a Location" is reported. The comparison is
     * against the empty string, so a field holding only spaces passes.
     */
    private boolean validatePost() {
        submissionError = null;

        if (etLocation.getText().toString().equals("")) {
            submissionError = "Please provide a Location";
            return false;
        } else if (etDescription.getText().toString().equals("")) {
            submissionError = "Please provide a Description";
            return false;
        } else if (takePhotoUri == null) {
            submissionError = "Please select an image";
            return false;
        }

        return true;
    }

    /**
     * Uploads the user's talent show post, then its image
     */
    private void uploadPost() {
        // A failed check shows its message and starts no thread, so the overlay never appears.
        if (!validatePost()) {
            showError();
            return;
        }

        // The message is set before showProgressDialog, so the new overlay opens with this text.
        dialogMessage = "Please wait, submitting post...";
        showProgressDialog();

        // Both texts are read here on the main thread, before the worker starts, because EditText
        // must not be read from the worker.
        final String location = etLocation.getText().toString();
        final String description = etDescription.getText().toString();
        // Taken on the main thread, as a worker may run while the instance is between activities.
        final ConnectionHelper connectionHelper = ((MainActivity) getActivity()).getConnectionHelper();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final HorrorShowPostUploadResponse response = connectionHelper.uploadTalentShowPost(postId, location, description);

                // The worker only does the network call. Updating the overlay and deciding the
                // next step run on the main thread through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The text moves to the image stage before the response is checked. On a
                        // failed post the overlay is dismissed straight after, so this text is
                        // only seen when the image upload goes ahead.
                        dialogMessage = "Please wait, uploading image...";

                        if (progressDialog != null) {
                            progressDialog.setMessage(dialogMessage);
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                // This local postId hides the field of the same name; the image
                                // upload uses the id returned by the server.
                                final int postId = response.getData();

                                // Only a positive id starts the image upload. For example, a
                                // successful response with data 0 sets "Could not submit message",
                                // and the block further down dismisses the overlay.
                                if (postId > 0) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // takePhotoUri is read on the image thread when it
                                            // starts, so it is the path held at that moment.
                                            final BaseResponse imageResponse = connectionHelper.uploadTalentShowImage(postId, takePhotoUri);

                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }

                                                    // Cleared whether the image upload succeeded or
                                                    // failed, so a later onResume does not bring the
                                                    // overlay back.
                                                    isShowingDialog = false;

                                                    if (imageResponse != null) {
                                                        if (imageResponse.isSuccess()) {
                                                            // Done, show the user the result of their posting
                                                            ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
                                                                    .setTitle(getString(R.string.horrorshow_post_submission_notice_title))
                                                                    .setMessage(getString(R.string.horrorshow_post_submission_notice_description))
                                                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    })
                                                                    .setOnDismissListener(new ExplodingAlertDialog.OnDismissListener() {
                                                                        @Override
                                                                        public void onDismiss() {
                                                                            goBack();
                                                                        }
                                                                    })
                                                                    .build();

                                                            // Not cancelable, so closing goes through OK. The
                                                            // dismiss listener then leaves the screen. After
                                                            // onSaveInstanceState, show() throws
                                                            // IllegalStateException, so the dialog is then added
                                                            // with commitAllowingStateLoss instead.
                                                            dialog.setCancelable(false);
                                                            if (!getChildFragmentManager().isStateSaved()) {
                                                                dialog.show(getChildFragmentManager(), "_ALERT_DIALOG");
                                                            } else {
                                                                getChildFragmentManager().beginTransaction().add(dialog, "_ALERT_DIALOG").commitAllowingStateLoss();
                                                            }
                                                        } else {
                                                            // The server's error text is used as it is; the
                                                            // success alert is not shown.
                                                            submissionError = imageResponse.getError();
                                                        }
                                                    } else {
                                                        submissionError = "Unknown submissionError uploading image";
                                                    }

                                                    // After a successful image upload, submissionError
                                                    // is still null from validatePost, so this shows
                                                    // nothing and the alert is the only feedback.
                                                    showError();
                                                }
                                            });
                                        }
                                    }).start();
                                } else {
                                    submissionError = "Could not submit message";
                                }
                            } else {
                                submissionError = response.getError();
                            }
                        } else {
                            submissionError = "Unknown submissionError has occurred";
                        }

                        // A successful post leaves submissionError null, so the overlay stays up
                        // through the image upload. Any failure at the post stage closes it here
                        // and clears the flag.
                        if (submissionError != null) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            isShowingDialog = false;
                        }

                        // Shows the post-stage error, if any. On success it does nothing, since
                        // the image callback reports for itself.
                        showError();
                    }
                });
            }
        }).start();
    }

    /**
     * Called only from the success alert's dismiss listener, so the screen is left only after the
     * user has acknowledged the result.
     */
    private void goBack() {
        Log.e("TALENT-SHOW-COMPOSE", "Going back...");
        ((MainActivity) getActivity()).popBackStack(null);
    }

    /**
     * Show the progress bar overlay
     */
    private void showProgressDialog() {
        // The flag is set before the dialog is built, so a pause during an upload is remembered
        // even if showing fails to complete.
        this.isShowingDialog = true;

        // Any earlier overlay is closed first, so a repeated call, such as onResume after a
        // submit, never stacks two dialogs.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage(this.dialogMessage);
        // Not cancelable, so the back key cannot remove the overlay while an upload is running;
        // only the upload callbacks or onPause dismiss it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Shows the string error
     */
    private void showError() {
        if (submissionError != null) {
            // The Snackbar is anchored to the description field's view, which only gives it a
            // place in the layout.
            Snackbar.make(etDescription, submissionError, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the photo rotate dialog for the user to rotate the image
     *
     * @param filename string - The filename to rotate
     */
    private void showPhotoRotateDialog(final String filename)
    {
        // The path is captured as final, so the dismiss listener reloads the same file the dialog
        // worked on.
        PhotoRotateDialog dialog = PhotoRotateDialog.newInstance(filename, new PhotoRotateDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                // The image is loaded into sivImage only after the rotate dialog closes, so the
                // preview shows the file as it was left by that dialog.
                Glide
                        .with(getActivity())
                        .load(filename)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(sivImage);
            }
        });

        dialog.show(getChildFragmentManager(), "_PHOTOROTATE");
    }

    @Override
    public String getInstabugName() {
        // Returns a fixed string instead of deriving the name from the class at run time.
        return "biz.cyrivia.gasapp.fragment.talentshow.TalentShowComposeFragment";
    }
}
