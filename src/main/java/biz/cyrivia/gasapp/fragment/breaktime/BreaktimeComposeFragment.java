/*
 * Lets the user write a Breaktime post, mention tags from a suggestion list, attach photos and
 * upload the result. Typing a standalone "@" in the body opens the tag list, and picking a tag
 * replaces that "@" with the tag text. Photos come from the camera or gallery after a permission
 * request and pass through a rotate dialog. Each photo is then kept both as a thumbnail in
 * llImages and as an ImageInstance in a list that is saved across recreation. Submitting uploads
 * the text on a worker thread, then uploads each local image against the returned post id, with
 * results posted back through a Handler before the fragment sets an update flag and navigates
 * back. Tags come from the network at most once an hour and otherwise from the local database.
 */
package biz.cyrivia.gasapp.fragment.breaktime;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.breaktime.BreaktimePost;
import biz.cyrivia.gasapp.data.breaktime.Tag;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.dialog.PhotoRotateDialog;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostUploadResponse;
import biz.cyrivia.gasapp.json.breaktime.TagsResponse;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class BreaktimeComposeFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument key under which a BreaktimePost may be passed in; it is read in onCreateView.
     */
    public static final String ARG_POST = "_breaktimePost";

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * result from a gallery result.
     */
    private final int
        INTENT_TYPE_TAKE = 111,
        INTENT_TYPE_CHOOSE = 222;

    /**
     * View type returned by TagItem and by the adapter; it is the only type onCreateViewHolder can
     * build.
     */
    private static final int TYPE_TAG = 1;

    private BreaktimePost post;

    private RecyclerView rvTags;
    private TaggingAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for TaggingAdapter, cleared and refilled each time tags load from the database
     * or the network.
     */
    private ArrayList<ListItem> tags = new ArrayList<>();
    /**
     * Created on the main thread in onCreateView, so runnables posted from worker threads run on
     * the UI thread, where views and the dialog can be touched.
     */
    private Handler handler;
    private EditText etBody;
    private LinearLayout llImages, llTagContainer;
    /**
     * File path recorded for the camera shot; it must outlive the camera activity, so it is also
     * saved in the instance state.
     */
    private String takePhotoUri = null;
    /**
     * Holds the attached images; the thumbnails in llImages mirror it, and each thumbnail's view
     * tag holds its ImageInstance.
     */
    private ArrayList<ImageInstance> images = new ArrayList<>();
    private SharedPreferences sp;

    private FrameLayout flCancel;

    private ProgressDialog progressDialog;

    /**
     * Passed to uploadBreaktimePost along with the message text.
     */
    private int postId = -1;
    /**
     * Set by validateForm to the message shown when validation fails; null after a successful
     * check.
     */
    private String error = null;

    /**
     * True while an upload progress dialog should be visible; kept apart from progressDialog so
     * the dialog can be rebuilt after onPause drops it.
     */
    private boolean isShowingDialog = false;
    /**
     * Text of the progress dialog, updated per image during upload and restored together with the
     * dialog.
     */
    private String dialogMessage = null;
    /**
     * Index in the body text of the "@" that opened the tag list, or -1 when no tag is being
     * chosen.
     */
    private int currentTagPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_breaktime_compose, container, false);
        etBody = v.findViewById(R.id.etBody);
        llImages = v.findViewById(R.id.llImages);
        llTagContainer = v.findViewById(R.id.llTagContainer);
        rvTags = v.findViewById(R.id.rvTags);
        flCancel = v.findViewById(R.id.flCancel);
        handler = new Handler();

        adapter = new TaggingAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        rvTags.setAdapter(adapter);
        rvTags.setLayoutManager(layoutManager);

        // Decides when to show the tag list. An "@" counts only if it is at the start or follows a
        // space, and is at the end or is followed by a space. The whole text is rescanned on every
        // edit, so the last qualifying "@" becomes currentTagPosition.
        TextWatcher tagWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the body hides the list; otherwise the watcher only ever shows it, and
                // hiding is left to resetTagging.
                if(s.length() < 1) {
                    llTagContainer.setVisibility(View.GONE);
                }

                String message = String.valueOf(s);

                // Example: for "hi @" the loop reaches index 3, where the "@" is last and the
                // previous character is a space, so currentTagPosition becomes 3 and the list
                // appears. For "a@b" or "mail@" nothing changes, because the "@" is followed or
                // preceded by a letter.
                for(int i=0; i<message.length(); i++) {
                    String currentCharacter = String.valueOf(message.charAt(i));
                    String nextCharacter = i == message.length() - 1 ? "" : String.valueOf(message.charAt(i+1));

                    if(currentCharacter.equals("@") && (i == message.length() - 1 || nextCharacter.equals(" "))) {
                        // At index 0 there is no previous character to check, so a leading "@"
                        // qualifies on its own.
                        if(i == 0) {
                            currentTagPosition = i;
                            llTagContainer.setVisibility(View.VISIBLE);
                        } else {
                            String previousCharacter = String.valueOf(message.charAt(i-1));
                            if(previousCharacter.equals(" ")) {
                                currentTagPosition = i;
                                llTagContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        };

        etBody.addTextChangedListener(tagWatcher);

        // click listener for closing tag list
        flCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the list and forgets the "@" position, so a tag pick has no effect until a
                // new qualifying "@" is typed.
                resetTagging();
            }
        });

        // click listener for adding images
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

        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body text is read at tap time and handed to uploadMessage, which validates
                // it before anything is sent.
                uploadMessage(etBody.getText().toString());
            }
        });


        // keep state
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("images")) {
                // Images restored from saved state replace the empty list; their thumbnails are
                // rebuilt below.
                images = (ArrayList<ImageInstance>) savedInstanceState.getSerializable("images");
            }

            takePhotoUri = savedInstanceState.getString("takePhotoUri");
            isShowingDialog = savedInstanceState.getBoolean("isShowingDialog");
            dialogMessage = savedInstanceState.getString("dialogMessage");
        }

        if (getArguments() != null) {
            post = (BreaktimePost)getArguments().getSerializable(ARG_POST);
        }


        // load saved images
        if(images != null) {
            // Each restored image is re-added through handler.post, so its thumbnail is inflated
            // once the current main-thread work is done. isExisting=true keeps addImageItem from
            // appending a second copy to images.
            if(images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    final int iClone = i;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageInstance image = images.get(iClone);
                            addImageItem(image.getImageType(), image.getImagePath(), true);
                        }
                    });
                }
            }
        } else {
            // The saved bundle can hand back null for the key; an empty list is used instead so
            // later add and size calls work.
            images = new ArrayList<>();
        }

        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // 3600000 ms is one hour. If the last successful network fetch stored in
        // "_previousGetTags" is older than that, or never happened (default 0), tags come from the
        // network; otherwise the local database is used. For example, a fetch 30 minutes ago takes
        // the database path.
        if(Calendar.getInstance().getTimeInMillis() - 3600000 > sp.getLong("_previousGetTags", 0)) {
            getTags();
            Log.d("TAGGING", "getting tags from network");
        } else {
            getTagsFromDatabase();
            Log.d("TAGGING", "getting tags from database");
        }

        // Keeps this fragment instance across configuration changes, so fields such as tags
        // survive alongside the saved bundle.
        setRetainInstance(true);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // show existing progress dialog if present
        if(isShowingDialog) {
            // Rebuilds the upload dialog after onPause dismissed it, using the saved
            // dialogMessage.
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // dismiss existing dialog
        if(progressDialog != null) {
            if(progressDialog.isShowing()) {
                // The dialog is dismissed and dropped while paused; isShowingDialog is left
                // unchanged so onResume can show it again.
                progressDialog.dismiss();
            }
        }

        progressDialog = null;
    }

    /**
     * Hides the tag list and clears the "@" position; called on cancel and after every tag pick.
     */
    private void resetTagging() {
        llTagContainer.setVisibility(View.GONE);
        currentTagPosition = -1;
    }

    public void getTagsFromDatabase() {
        // Reads the tags cached in the database held by MainActivity; the hosting activity must be
        // a MainActivity or the cast fails.
        ArrayList<Tag> tagList = ((MainActivity) getActivity()).getDatabase().getTags();

        // if local database empty we need to fetch from network
        if(tagList.size() > 0) {
            tags.clear();
            for(Tag t : tagList) {
                tags.add(new TagItem(t.getTag()));
            }

            adapter.notifyDataSetChanged();
        } else {
            getTags();
        }
    }

    /**
     * Fetches tags on a new thread and applies them on the UI thread through handler. The list,
     * the database and the "_previousGetTags" timestamp change only for a successful response with
     * at least one tag. An empty or failed fetch therefore keeps the current list, and the next
     * open of this screen tries the network again.
     */
    public void getTags() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // getActivity is called from the worker thread here, before the result is posted
                // back.
                final TagsResponse response = ((MainActivity) getActivity()).getConnectionHelper().getTags();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response or a fragment no longer attached drops the result, so
                        // views and the activity are not touched after detachment.
                        if(response == null || !isAdded()) {
                            return;
                        }

                        if(response.isSuccess()) {
                            if(response.getTags().length > 0) {
                                tags.clear();
                                for(Tag t : response.getTags()) {
                                    tags.add(new TagItem(t.getTag()));
                                }

                                adapter.notifyDataSetChanged();

                                FragmentActivity activity = getActivity();

                                if(activity != null) {
                                    ((MainActivity) activity).getDatabase().updateTags(response.getTags());

                                    Calendar cal = Calendar.getInstance();

                                    // The timestamp is written after the database update, so the
                                    // next onCreateView within the hour reads the freshly stored
                                    // tags.
                                    sp.edit().putLong("_previousGetTags", cal.getTimeInMillis()).commit();
                                }
                            }
                        }
                    }
                });
            }
        });

        t.start();
    }

    // TAGGING
    public static class TagItem extends ListItem {
        private String tag;

        public TagItem(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public int getItemType() {
            return TYPE_TAG;
        }
    }

    // TAGGING
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tvTag);
        }
    }


    // TAGGING
    public class TaggingAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only TYPE_TAG is handled; any other view type yields null.
            switch(viewType) {
                case TYPE_TAG:
                    View v = getLayoutInflater().inflate(R.layout.listitem_tag, parent, false);
                    return new TagViewHolder(v);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch(tags.get(position).getItemType()) {
                case TYPE_TAG:
                    final TagItem item = (TagItem) tags.get(position);
                    TagViewHolder tagHolder = (TagViewHolder)holder;

                    tagHolder.tvTag.setText(item.getTag());
                    // The listener is set again on every bind and captures the item for this
                    // position.
                    tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String message = String.valueOf(etBody.getText());
                            // Guards against a stale position: if edits left the index out of
                            // range or no longer on an "@", the pick is dropped and the list
                            // closed.
                            if(currentTagPosition < 0 || currentTagPosition >= message.length() || message.charAt(currentTagPosition) != '@') {
                                resetTagging();
                                return;
                            }
                            // Example: body "hi @" with currentTagPosition 3 and tag "bob" gives
                            // before "hi ", after "", new text "hi bob" and the cursor at 3 + 3 =
                            // 6. The "@" itself is replaced by the tag.
                            String before = message.substring(0, currentTagPosition);
                            Log.d("TAGGING", "Before: " + before);
                            String after = "";
                            if(currentTagPosition < message.length() - 1) {
                                after = message.substring(currentTagPosition + 1);
                                Log.d("TAGGING", "After: " + after);
                            }

                            // setText fires the watcher again, which may set currentTagPosition
                            // for another "@" in the text; the resetTagging call after it clears
                            // that and hides the list.
                            etBody.setText(before + item.getTag() + after);
                            etBody.setSelection(currentTagPosition + item.getTag().length());

                            resetTagging();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);

            // The type is taken from the item, so it matches the case in onCreateViewHolder.
            return tags.get(position).getItemType();
        }
    }

    /**
     * Checks the thumbnail count, asks MainActivity for the photo-picker permissions, then opens
     * the camera/gallery prompt.
     */
    private void startImageAcquisition() {
        // The limit is checked against the thumbnails currently in llImages rather than against
        // the images list.
        if(llImages.getChildCount() >= 5) {
            showError("A maximum of 4 images are allowed in a Breaktime post, please remove an image before trying to add another image");
            return;
        }

        ((MainActivity)getActivity()).requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] results) {
                // Only the first result is checked. Below API 33 a denial shows a dialog offering
                // the app settings; on API 33 and above the picture prompt opens anyway.
                if(results[0] != PackageManager.PERMISSION_GRANTED) { // check first permission
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        new ExplodingAlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.permission_denied))
                                .setMessage(getString(R.string.permission_storage_failure))
                                .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((MainActivity)getActivity()).launchAppSettingsIntent();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");

                    } else {
                        showPicturePrompt();
                    }
                } else {
                    // permission granted
                    showPicturePrompt();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored. Both sources go through the rotate dialog,
        // which adds the image when dismissed.
        if(resultCode == Activity.RESULT_OK) {
            // add new Image
            if(requestCode == INTENT_TYPE_TAKE) {
                // The camera result is read from takePhotoUri, the path recorded in takePhoto
                // before launching.
                showPhotoRotateDialog(ImageInstance.TYPE_LOCAL, takePhotoUri);
            }

            // choose new Image
            if(requestCode == INTENT_TYPE_CHOOSE) {
                // The gallery file path is resolved from the returned intent by PhotoHelper.
                showPhotoRotateDialog(ImageInstance.TYPE_LOCAL, PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), data));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read back in onCreateView; images is stored as a Serializable list,
        // which is why ImageInstance implements Serializable.
        outState.putSerializable("images", images);
        outState.putString("takePhotoUri", takePhotoUri);
        outState.putBoolean("isShowingDialog", isShowingDialog);
        outState.putString("dialogMessage", dialogMessage);
    }

    /**
     * Shows the camera/gallery chooser as a child dialog and starts the matching intent.
     */
    private void showPicturePrompt() {
        ImagePromptDialog dialog = ImagePromptDialog.newInstance();
        dialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection(Dialog dialog, int which) {
                dialog.dismiss();

                // 1: take a photo, 2: choose from gallery
                if(which == ImagePromptDialog.SELECTION_CAMERA) {
                    takePhoto();
                } else if (which == ImagePromptDialog.SELECTION_GALLERY) {
                    getPhoto();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }


    /**
     * Adds a newly acquired image, which is also appended to images.
     */
    private void addImageItem(int imageType, String path) {
       addImageItem(imageType, path, false);
    }

    /**
     * Inflates a thumbnail, loads it with Glide and tags the view with its ImageInstance.
     * isExisting is true only for restored images that are already in the list.
     */
    private void addImageItem(int imageType, String path, boolean isExisting) {
        final ImageView iv = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.include_breaktime_compose_image, llImages, false);

        Log.i("IMAGE", "LOAD IMAGE: " + path);
        Glide.with(getActivity()).load(path).transition(DrawableTransitionOptions.withCrossFade()).into(iv);

        final ImageInstance image = new ImageInstance(imageType, path);

        if(!isExisting) {
            images.add(image);
        }

        iv.setTag(image);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if the image is clicked, prompt for image removal
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle("Remove image")
                        .setMessage("Are you sure you want to remove this image?")
                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // remove image from images list
                                ImageInstance tag = (ImageInstance) v.getTag();
                                for(int i=0; i<images.size(); i++) {
                                    if(images.get(i).getImagePath().equals(tag.getImagePath())) {
                                        images.remove(i);
                                        break;
                                    }
                                }

                                // remove image from image container
                                llImages.removeView(v);

                                dialog.dismiss();
                            }
                        })
                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .build().show(getChildFragmentManager(), "_REMOVE_IMAGE_DIALOG");
            }
        });

        llImages.addView(iv);
    }

    /**
     * Builds the camera intent and records its file path in takePhotoUri before launching. A
     * SecurityException from the launch is turned into a dialog pointing to the app settings.
     */
    private void takePhoto() {
        PhotoHelper.PhotoHelperBundle bundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
        takePhotoUri = bundle.getFilePath();

        try {
            startActivityForResult(bundle.getIntent(), INTENT_TYPE_TAKE);
        } catch(SecurityException e) {
            // display system permission error dialog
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
                    .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
        }
    }

    /**
     * Launches the gallery chooser; the chosen file comes back in onActivityResult.
     */
    private void getPhoto(){
        PhotoHelper.PhotoHelperBundle bundle =  PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity());
        startActivityForResult(bundle.getIntent(), INTENT_TYPE_CHOOSE);
    }

    /**
     * The only rule is a non-empty body; images are optional. A body of a single space passes,
     * since it is not equal to "".
     */
    private boolean validateForm() {
        error = null;

        if(etBody.getText().toString().equals("")) {
            error = "Please provide a message";
            return false;
        }

        return true;
    }

    private void showError(String errorMessage) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(errorMessage)
                .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    /**
     * Validates, shows the progress dialog, then sends the text on a worker thread. On success the
     * returned id is used to upload the images, or the screen finishes at once when there are
     * none.
     */
    private void uploadMessage(final String message) {
        if(!validateForm()) {
            showError(error);
            return;
        }

        dialogMessage = "Uploading, please wait";
        this.showProgressDialog();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The text goes out first, because the image uploads need the id carried in this
                // response's data.
                final BreaktimePostUploadResponse response = ((MainActivity)getActivity()).getConnectionHelper().uploadBreaktimePost(postId, message);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or unsuccessful response clears the dialog state and shows an
                        // error, leaving the text and images in place for another try.
                        if(response == null || !response.isSuccess()) {
                            if(progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            isShowingDialog = false;
                            showError("Could not upload your post, please try again");
                            return;
                        }
                        if(response != null) {
                            int id = response.getData();

                            if(images.size() > 0) {
                                Log.i("BREAKTIME", "Uploading images...");
                                uploadImages(id);
                            } else {
                                Log.i("BREAKTIME", "No images, finishing...");
                                finish();
                            }
                        }
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Replaces any existing dialog with a new non-cancelable spinner showing dialogMessage, and
     * sets isShowingDialog, which onResume relies on.
     */
    private void showProgressDialog() {
        if(progressDialog != null) {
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
     * Uploads the images one at a time on a single worker thread, in list order, posting a
     * progress message before each. With three images the dialog reads "Uploading image 1 of 3",
     * then 2 of 3, then 3 of 3.
     */
    private void uploadImages(final int id) {
        // The activity is captured on the calling thread before the worker starts.
        final MainActivity activity = (MainActivity) getActivity();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i=0; i<images.size(); i++) {
                    // quickly define some final int/string values for the UI thread
                    final int imagePosition = i + 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(progressDialog != null) {
                                dialogMessage = "Uploading image " + imagePosition + " of " + images.size();
                                progressDialog.setMessage(dialogMessage);
                            }
                        }
                    });


                    // TYPE_SERVER entries are skipped; each remaining file is sent with the post
                    // id.
                    if(images.get(i).getImageType() != ImageInstance.TYPE_SERVER) {
                        final String path = images.get(i).getImagePath();
                        final BasicResponse response = activity.getConnectionHelper().uploadBreaktimeImage(id, path);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Failures are only logged; the loop goes on, and finish runs
                                // after the last image either way.
                                if(response != null) {
                                    if(response.isSuccess()) {
                                        Log.i("BREAKTIME", "Uploaded image " + imagePosition);
                                    } else {
                                        Log.e("BREAKTIME", "Failed to upload image: " + response.getError());
                                    }
                                } else {
                                    Log.e("BREAKTIME", "Could not upload image. Response NULL");
                                }
                            }
                        });
                    }
                }

                // Posted after all the per-image runnables, so finish runs on the UI thread once
                // they have been handled.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("BREAKTIME", "Finished uploading images, finishing...");
                        finish();
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Closes the dialog, sets "_isNeedUpdate" in the default preferences, then navigates back
     * through the activity.
     */
    private void finish() {
        if(progressDialog != null) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        isShowingDialog = false;

        // set breaktime shared preference
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((MainActivity)getActivity());
        SharedPreferences.Editor editor = sp.edit();
        // commit writes synchronously, so the flag is stored before onBackPressed leaves this
        // screen.
        editor.putBoolean("_isNeedUpdate", true);
        editor.commit();

        // go back to breaktime
        getActivity().onBackPressed();
    }

    /**
     * Shows the rotate dialog for the given path; the image is added only when that dialog is
     * dismissed.
     */
    private void showPhotoRotateDialog(final int imageType, final String path) {
        PhotoRotateDialog dialog = PhotoRotateDialog.newInstance(path, new PhotoRotateDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                addImageItem(imageType, path);
            }
        });

        dialog.show(getChildFragmentManager(), "_PHOTOROTATE");
    }

    /**
     * Serializable record of one attached image: its type (local file or server) and its path.
     */
    private static class ImageInstance implements Serializable {
        public static final transient int TYPE_LOCAL = 1;
        public static final transient int TYPE_SERVER = 2;

        private int imageType;
        private String imagePath;

        public ImageInstance(int imageType, String imagePath) {
            this.imageType = imageType;
            this.imagePath = imagePath;
        }

        public int getImageType() {
            return imageType;
        }

        public String getImagePath() {
            return imagePath;
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.breaktime.BreaktimeComposeFragment";
    }
}
