/*
 * Lets the user compose a knowledge base post with a title, body, anonymous flag, an appliance and
 * attached photos, then upload it. Photos go through a chain of steps: permission request, source
 * prompt, camera or gallery activity, onActivityResult, a rotate dialog, and finally addImageItem,
 * which keeps the images list and the llImages thumbnails in step. Sending runs validateForm,
 * shows a progress dialog and uploads the post on a background thread. The post id returned is
 * then used to upload each local image on a second thread before finish() flags the list for
 * refresh and goes back. isShowingDialog, dialogMessage, images and takePhotoUri are saved so the
 * dialog and thumbnails can be rebuilt after pause or recreation.
 */
package biz.cyrivia.gasapp.fragment.toolbox.knowledgebase;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.dialog.PhotoRotateDialog;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseUploadPostResponse;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgebaseComposeFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack name passed to MainActivity.navigate when opening the appliance type picker.
     */
    public static final String BACKSTACK_TAG = "_knowledgeComposePostFragment";
    /**
     * Preference key holding a JSON-encoded SelectAppliance; onCreateView decodes it and then
     * removes it.
     */
    public static final String APPLIANCE_KEY = "_SelectApplicance";
    /**
     * Argument keys read in onCreateView; the id values are sent with the post when no
     * SelectAppliance was decoded.
     */
    public static final String ARG_APPLIANCE_TYPE = "_applianceType";
    public static final String ARG_APPLIANCE_MAKE = "_applianceMake";
    public static final String ARG_APPLIANCE_MODEL = "_applianceModel";
    public static final String ARG_APPLIANCE_CATEGORY_ID = "_applianceCategoryId";
    public static final String ARG_APPLIANCE_ID = "_applianceId";
    public static final String ARG_APPLIANCE_BRAND_ID = "_applianceBrandId";
    public static final String ARG_POST = "_knowledgebaseComposePost";
    /**
     * Request codes that onActivityResult compares to tell a camera result from a gallery result.
     */
    private final int INTENT_TYPE_TAKE = 111;
    private final int INTENT_TYPE_CHOOSE = 222;
    /**
     * File path handed to the camera intent, kept here and in saved state because the camera
     * result intent is not read for it.
     */
    private String takePhotoUri = null;
    private LinearLayout llImages;
    private ImageButton ivAddImage;
    private Handler handler;
    /**
     * One entry per attached image, in the same order the thumbnails were added; it is serialized
     * in onSaveInstanceState and iterated by uploadImages.
     */
    private ArrayList<ImageInstance> images = new ArrayList<>();
    private Toolbar tbToolbar;
    private ProgressDialog progressDialog;
    private EditText etBody;
    private AppCompatCheckBox cbAnon;
    private int postId = -1;
    /**
     * Message set by validateForm for the first failed check; uploadMessage shows it.
     */
    private String error = null;
    /**
     * Together with dialogMessage, lets onResume and a recreated view reshow the progress dialog
     * with its last text.
     */
    private boolean isShowingDialog = false;
    private String dialogMessage = null;
    private TextView tvModel;
    private TextView tvMake;
    private TextView tvType;
    private EditText etTitle;
    private Button btSelectAppliance;
    /**
     * Appliance decoded from preferences; when non-null its ids replace the argument ids just
     * before upload.
     */
    private SelectAppliance appliance;
    private String applianceType;
    private String applianceMake;
    private String applianceModel;
    private String applianceId;
    private String applianceCategoryId;
    private String applianceBrandId;


    /**
     * Binds views, reads appliance arguments, wires the listeners, restores saved images and
     * dialog state, consumes any stored appliance selection and fills the type, make and model
     * labels.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View v = inflater.inflate(R.layout.fragment_knowledgebase_compose, container, false);

        tvModel = v.findViewById(R.id.tvModel);
        tvMake = v.findViewById(R.id.tvMake);
        tvType = v.findViewById(R.id.tvType);
        etTitle = v.findViewById(R.id.etTitle);
        btSelectAppliance = v.findViewById(R.id.btSelectAppliance);
        ivAddImage = v.findViewById(R.id.ivAddImage);
        tbToolbar = v.findViewById(R.id.tbToolbar);
        etBody = v.findViewById(R.id.etBody);
        llImages = v.findViewById(R.id.llImages);
        cbAnon = v.findViewById(R.id.cb_post_anon);
        handler = new Handler();

        if (getArguments() != null) {
            // Each field is its own default, so a missing key keeps whatever value the retained
            // instance already holds rather than resetting it to null.
            applianceType = getArguments().getString(ARG_APPLIANCE_TYPE, applianceType);
            applianceMake = getArguments().getString(ARG_APPLIANCE_MAKE, applianceMake);
            applianceModel = getArguments().getString(ARG_APPLIANCE_MODEL, applianceModel);
            applianceId = getArguments().getString(ARG_APPLIANCE_ID, applianceId);
            applianceCategoryId = getArguments().getString(ARG_APPLIANCE_CATEGORY_ID, applianceCategoryId);
            applianceBrandId = getArguments().getString(ARG_APPLIANCE_BRAND_ID, applianceBrandId);
        }


        v.findViewById(R.id.ivAddImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImageAcquisition();
            }
        });

        Toolbar toolbar = v.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Only action_send triggers an upload, but every menu item click is reported as handled by
        // returning true.
        toolbar.inflateMenu(R.menu.menu_breaktime_compose);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_send) {
                    uploadMessage(etBody.getText().toString());
                }
                return true;
            }
        });

        btSelectAppliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Marks the appliance picker flow as started from the knowledge base.
                args.putBoolean("_knowledgebase", true);

                ApplianceTypesFragment fr = new ApplianceTypesFragment();
                fr.setArguments(args);

                ((MainActivity) getActivity()).navigate(fr, BACKSTACK_TAG);
            }
        });

        //Restore saved state
        if (savedInstanceState != null) {
            // The images list is replaced only when the key exists; otherwise the list already in
            // the retained instance is kept.
            if (savedInstanceState.containsKey("images")) {
                images = (ArrayList<ImageInstance>) savedInstanceState.getSerializable("images");
            }
            takePhotoUri = savedInstanceState.getString("takePhotoUri");
            isShowingDialog = savedInstanceState.getBoolean("isShowingDialog");
            dialogMessage = savedInstanceState.getString("dialogMessage");
        }


        // Thumbnails are rebuilt through handler.post, so they are inflated after onCreateView
        // returns. Passing true for alreadyInList stops the entries from being appended to images
        // a second time.
        if (images != null) {
            if (images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    final int position = i;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageInstance image = images.get(position);
                            addImageItem(image.getImageType(), image.getImagePath(), true);
                        }
                    });
                }

            }
        } else {
            // A restored null list is replaced so later add and size calls have a list to work on.
            images = new ArrayList<>();
        }


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity());

        // The stored selection is consumed with commit() so it is applied only once. Later view
        // rebuilds rely on the appliance field of the retained instance instead.
        if (preferences.getString(APPLIANCE_KEY, null) != null) {
            Gson gson = new Gson();
            appliance = gson.fromJson(preferences.getString(APPLIANCE_KEY, null), SelectAppliance.class);
            Editor editor = preferences.edit();
            editor.remove(APPLIANCE_KEY);
            editor.commit();
        }

        //Appliance selected in the appliance picker takes precedence
        if (appliance != null) {
            // Each label is the localized prefix string followed by a space and the value, for
            // example the type string, a space, then the appliance type.
            tvType.setText(getString(R.string.type) + " " + appliance.getType());
            tvMake.setText(getString(R.string.make) + " " + appliance.getMake());
            tvModel.setText(getString(R.string.model) + " " + appliance.getModel());
        } else {
            // if appliance null, we use the appliance args from the fragment
            if (applianceType != null)
                tvType.setText(getString(R.string.type) + " " + applianceType);
            if (applianceMake != null)
                tvMake.setText(getString(R.string.make) + " " + applianceMake);
            if (applianceModel != null)
                tvModel.setText(getString(R.string.model) + " " + applianceModel);
        }

        // Keeps this instance, and so its fields and handler, across configuration changes; only
        // the view is rebuilt.
        setRetainInstance(true);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog was dismissed in onPause, so it is recreated here whenever an upload is still
        // marked as in progress.
        if (isShowingDialog) {
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog belongs to the current activity window, so it is dropped here. onResume
        // rebuilds it from isShowingDialog and dialogMessage, which stay set until finish() or a
        // failed upload.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Checks the thumbnail count, then asks MainActivity for the photo picker permissions; a grant
     * opens the source prompt and a denial offers a shortcut to app settings.
     */
    private void startImageAcquisition() {
        // Counts the views in llImages rather than the images list; with five or more children the
        // error dialog is shown and no permission is requested.
        if (llImages.getChildCount() >= 5) {
            showError("A maximum of 4 images are allowed in a Breaktime post, please remove an image before trying to add another image");
            return;
        }

        ((MainActivity) getActivity()).requestPermissions(FileUtil.getPhotoPickerPermissions(),
                getString(R.string.permission_storage_explain),
                new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // Only the first grant result is checked, so if several permissions are
                        // requested the first alone decides.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            showPicturePrompt();
                        } else {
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
                                    }).build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Both sources are recorded as TYPE_LOCAL, and
        // the image is added only after the rotate dialog closes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_TYPE_TAKE) {
                showPhotoRotateDialog(ImageInstance.TYPE_LOCAL, takePhotoUri);
            }
            if (requestCode == INTENT_TYPE_CHOOSE) {
                // Resolves the chosen gallery item to a file path so that Glide and the upload
                // both receive a path.
                String photoPath = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), data);
                showPhotoRotateDialog(ImageInstance.TYPE_LOCAL, photoPath);
            }
        }
    }

    /**
     * Stores the four values that onCreateView reads back under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle b) {
        b.putSerializable("images", images);
        b.putString("takePhotoUri", takePhotoUri);
        b.putBoolean("isShowingDialog", isShowingDialog);
        b.putString("dialogMessage", dialogMessage);
    }


    /**
     * Shows the camera or gallery choice and dismisses it before starting the matching intent.
     */
    private void showPicturePrompt() {
        ImagePromptDialog dialog = ImagePromptDialog.newInstance();
        dialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection(Dialog alertDialog, int type) {
                alertDialog.dismiss();
                if (type == ImagePromptDialog.SELECTION_CAMERA) {
                    takePhoto();
                } else if (type == ImagePromptDialog.SELECTION_GALLERY) {
                    getPhoto();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }

    /**
     * Default entry point for a newly acquired image, which also appends it to images.
     */
    private void addImageItem(int type, String imagePath) {
        addImageItem(type, imagePath, false);
    }

    /**
     * Inflates a thumbnail into llImages, loads the path with a cross-fade and tags the view with
     * its ImageInstance. Tapping the thumbnail asks for confirmation and then removes both the
     * list entry and the view.
     */
    private void addImageItem(int type, String imagePath, boolean alreadyInList) {
        ImageView imageView = (ImageView) getActivity()
                .getLayoutInflater().inflate(R.layout.include_breaktime_compose_image, llImages, false);

        Log.i("IMAGE", "LOAD IMAGE: " + imagePath);

        Glide.with(getActivity())
                .load(imagePath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);

        final ImageInstance image = new ImageInstance(type, imagePath);
        if (!alreadyInList) {
            images.add(image);
        }
        imageView.setTag(image);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle("Remove image")
                        .setMessage("Are you sure you want to remove this image?")
                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Reads the tag from the clicked view rather than the captured
                                // image so that the removal matches what that view shows.
                                ImageInstance image = (ImageInstance) v.getTag();
                                for (int i = 0; i < images.size(); i++) {
                                    // Removes the first entry whose path matches. If the same file
                                    // was added twice, either thumbnail removes the earliest
                                    // entry, which has the same path, so the list still matches
                                    // the remaining views.
                                    if (images.get(i).getImagePath().equals(image.getImagePath())) {
                                        images.remove(i);
                                        break;
                                    }
                                }

                                llImages.removeView(v);
                                dialog.dismiss();
                            }
                        })
                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).build().show(getChildFragmentManager(), "_REMOVE_IMAGE_DIALOG");
            }
        });
        llImages.addView(imageView);
    }


    /**
     * Saves the target file path before launching the camera so onActivityResult can use it. A
     * SecurityException at launch shows a dialog that offers the app settings.
     */
    private void takePhoto() {
        PhotoHelper.PhotoHelperBundle helperBundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
        takePhotoUri = helperBundle.getFilePath();
        try {
            startActivityForResult(helperBundle.getIntent(), INTENT_TYPE_TAKE);
        } catch (SecurityException e) {
            e.printStackTrace();
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.permissions_camera_failure))
                    .setPositive(getString(R.string.permissions_settings),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MainActivity) getActivity()).launchAppSettingsIntent();
                                    dialog.dismiss();
                                }
                            }).setNegative(
                    getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
        }
    }

    /**
     * Starts the gallery picker; its result is resolved to a path in onActivityResult.
     */
    private void getPhoto() {
        PhotoHelper.PhotoHelperBundle helperBundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity());
        startActivityForResult(helperBundle.getIntent(), INTENT_TYPE_CHOOSE);
    }

    /**
     * Checks run in order and the first failure wins. Whitespace-only text passes both checks
     * because it is not empty. The appliance check passes if any one of the object or the three
     * ids is set.
     */
    private boolean validateForm() {
        error = null;
        if (etBody.getText().toString().equals("")) {
            error = "Please provide a message";
            return false;
        }
        if (appliance == null && applianceId == null && applianceCategoryId == null && applianceBrandId == null) {
            error = "Please select an appliance";
            return false;
        }
        if (etTitle.getText().toString().length() <= 0) {
            error = "Please provide a title";
            return false;

        }
        return true;
    }

    private void showError(String error) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    /**
     * Validates the form, shows the progress dialog and performs the post request on a new thread,
     * because the request runs synchronously there. The result returns to the main thread through
     * handler.
     */
    private void uploadMessage(String body) {
        if (!validateForm()) {
            showError(error);
            return;
        }

        dialogMessage = "Uploading, please wait";
        showProgressDialog();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                // When an appliance object is set, its ids overwrite the argument ids before they
                // are sent.
                if (appliance != null) {
                    applianceId = appliance.getApplianceID();
                    applianceBrandId = appliance.getBrandID();
                    applianceCategoryId = appliance.getCategoryID();

                }
                // The title, body and checkbox are read on the worker thread at send time.
                final KnowledgebaseUploadPostResponse response = ((MainActivity) getActivity()).getConnectionHelper()
                        .uploadKnowledgebasePost(etTitle.getText().toString(),
                                etBody.getText().toString(),
                                applianceId,
                                applianceBrandId,
                                applianceCategoryId,
                                cbAnon.isChecked());
                // Posts back to the handler created in onCreateView, so the response handling and
                // the dialog changes happen on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            // The response data is the new post id, which every image upload
                            // needs.
                            int newPostId = response.getData();
                            if (images.size() > 0) {
                                Log.i("Knowledge", "Uploading images...");
                                uploadImages(newPostId);
                            } else {
                                Log.i("Knowledge", "No images, finishing...");
                                finish();
                            }
                        } else {
                            // On failure the dialog flag is cleared so onResume will not reshow
                            // the dialog, and the user can send again.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            isShowingDialog = false;
                            showError("Could not upload your post, please try again");
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Replaces any existing dialog instead of stacking a second one, shows a non-cancelable
     * spinner with dialogMessage and marks the upload as showing.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        isShowingDialog = true;
    }


    /**
     * Uploads images one after another on a background thread, posting a progress message before
     * each one. A failed image is only logged, so the post still finishes when some images fail.
     */
    private void uploadImages(final int postId) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < images.size(); i++) {
                    // The position is one-based for display; with three images, i = 1 gives
                    // "Uploading image 2 of 3".
                    final int imagePosition = i + 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message is updated only while a dialog exists; after onPause it
                            // is null, and onResume rebuilds it from the last dialogMessage.
                            if (progressDialog != null) {
                                dialogMessage = "Uploading image " + imagePosition + " of " + images.size();
                                progressDialog.setMessage(dialogMessage);
                            }
                        }
                    });
                    // Entries marked TYPE_SERVER are not sent again, but they still count in the
                    // progress total.
                    if (images.get(i).getImageType() == ImageInstance.TYPE_SERVER) {
                        continue;
                    } else {
                        String imagePath = images.get(i).getImagePath();
                        final BaseResponse response =
                                ((MainActivity) getActivity()).getConnectionHelper().uploadKnowledgebaseImage(postId, imagePath);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        Log.i("KNOWLEDGE", "Uploaded image " + imagePosition);
                                    } else {
                                        Log.e("KNOWLEDGE", "Failed to upload image: " + response.getError());
                                    }
                                } else {
                                    Log.e("KNOWLEDGE", "Could not upload image. Response NULL");
                                }
                            }
                        });
                    }
                }

                // Posted after every per-image runnable, so the handler's queue order makes
                // finish() run after the last log message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("KNOWLEDGE", "Finished uploading images, finishing...");
                        finish();
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Ends the compose flow: it dismisses the dialog, clears the flag, sets _isKnowledgeNeedUpdate
     * so the knowledge list knows to refresh, then goes back.
     */
    private void finish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        isShowingDialog = false;


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((MainActivity) getActivity());

        Editor editor = preferences.edit();

        //update knowledge fragment
        editor.putBoolean("_isKnowledgeNeedUpdate", true);
        editor.commit();

        getActivity().onBackPressed();

    }

    /**
     * Adds the image when the rotate dialog is dismissed, whatever closed it, using the same path
     * that was passed to the dialog.
     */
    private void showPhotoRotateDialog(final int type, final String imagePath) {
        PhotoRotateDialog.OnDismissListener listener = new PhotoRotateDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                addImageItem(type, imagePath);
            }
        };

        PhotoRotateDialog dialog = PhotoRotateDialog.newInstance(imagePath, listener);

        dialog.show(getChildFragmentManager(), "_PHOTOROTATE");
    }


    /**
     * Serializable so that the images list can be stored in the saved state Bundle; the type
     * constants are static and so are not part of the stored form.
     */
    private static class ImageInstance implements Serializable {
        public static final transient int TYPE_LOCAL = 1;
        public static final transient int TYPE_SERVER = 2;

        private int imageType;
        private String imagePath;

        public ImageInstance(int type, String path) {
            imageType = type;
            imagePath = path;
        }

        public int getImageType() {
            return imageType;
        }

        public String getImagePath() {
            return imagePath;
        }
    }

    /**
     * Returns the fully qualified class name as a fixed string to serve as this screen's name for
     * the implemented interface.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseComposeFragment";
    }

}
