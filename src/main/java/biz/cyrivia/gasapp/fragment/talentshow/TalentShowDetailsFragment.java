/*
 * Shows one talent-show post passed in the fragment arguments: name, location, description, like
 * count, average and user ratings, and an image loaded with Glide. For both ratings, a row stored
 * in the activity's database for the post's id takes priority over the post's own values. Rating
 * submits, likes and unlikes each run a network call on a new thread and post the result back
 * through the Handler created in onCreateView; views are updated only if the fragment is still
 * added. The progress dialog's flag and message are saved in the instance state and rebuilt in
 * onResume, and onPause dismisses it. A single tap on the image opens a fullscreen viewer and a
 * double tap toggles the like.
 */
package biz.cyrivia.gasapp.fragment.talentshow;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.horrorshow.HorrorShowPost;
import biz.cyrivia.gasapp.data.horrorshow.HorrorShowTempData;
import biz.cyrivia.gasapp.fragment.viewers.FullscreenImageFragment;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowRatingResponse;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class TalentShowDetailsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument key. The value is read with getSerializable and cast to HorrorShowPost, so the
     * caller must store a Serializable HorrorShowPost under this key.
     */
    public static final String ARG_TALENT_SHOW_POST = "_talentShowPost";

    /**
     * Created with the no-argument constructor in onCreateView, so it is bound to the looper of
     * the thread running onCreateView. The worker threads below post their results back through
     * it.
     */
    private Handler handler;

    private RatingBar rbAverageRating;
    private RatingBar rbUserRating;
    private ProgressBar pbLoading;
    private ImageView ivLike;
    private TextView tvLikes;
    private ImageView ivShare;

    private SquareImageView sivImage;

    /**
     * Stays null when the fragment has no arguments, and then the whole post-specific view setup
     * in onCreateView is skipped.
     */
    private HorrorShowPost post = null;
    /**
     * Locally stored average and user rating for this post. It is looked up by post id in
     * onCreateView and replaced after each successful rating submit.
     */
    private HorrorShowTempData tempData = null;

    /**
     * Holds the bitmap most recently loaded for sharing.
     */
    private Bitmap bmp;

    //fields to retain progress dialog state on rotate
    private ProgressDialog progressDialog;
    /**
     * Set true by showProgressDialog and false when a rating response arrives. It is saved with
     * dialogMessage so the dialog can be shown again after the fragment is recreated.
     */
    private boolean isDialogShowing = false;
    private String dialogMessage = null;

    /**
     * Passed to MainActivity.navigate when the fullscreen image viewer is opened.
     */
    public static final String BACKSTACK_TAG = "_talentShowDetailsFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_talent_show_details, container, false);

        sivImage = v.findViewById(R.id.sivImage);
        rbAverageRating = v.findViewById(R.id.rbRating);
        rbUserRating = v.findViewById(R.id.rbUserRating);
        pbLoading = v.findViewById(R.id.pbLoading);
        ivLike = v.findViewById(R.id.ivLike);
        ivShare = v.findViewById(R.id.ivShare);
        tvLikes = v.findViewById(R.id.tvLikes);

        handler = new Handler();

        if (getArguments() != null) {
            post = (HorrorShowPost) getArguments().getSerializable(ARG_TALENT_SHOW_POST);
        }

        // Only the flag and the message are restored here; the dialog itself is recreated in
        // onResume.
        if (savedInstanceState != null) {
            isDialogShowing = savedInstanceState.getBoolean("isDialogShowing");
            dialogMessage = savedInstanceState.getString("dialogMessage");
        }

        Toolbar tbToolbar = v.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if (post != null) {
            // The host must be MainActivity because of this cast. The lookup may return null when
            // nothing is stored for the post id, and the code below then falls back to the post's
            // values.
            tempData = ((MainActivity) getActivity()).getDatabase().getTalentShowTempData(post.getId());
            TextView tvName = v.findViewById(R.id.tvName);
            tvName.setText(getString(R.string.name_format, post.getGivenName(), post.getFamilyName()));
            TextView tvLocation = v.findViewById(R.id.tvLocation);
            tvLocation.setText(post.getLocation());
            TextView tvDescription = v.findViewById(R.id.tvDescription);
            tvDescription.setText(post.getDescription());

            // The count is used both to pick the plural form and as the format argument, for
            // example 1 picks the singular form and 5 the plural form filled with 5.
            tvLikes.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));

            if (post.isUserLiked()) {
                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_filled));
            }
            else {
                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_empty));
            }

            // The same variable is reused further down for the user rating.
            float rating;
            if (tempData != null) {
                rating = tempData.getAverageRating();
            }
            else {
                rating = (float)post.getRating();
            }
            rbAverageRating.setRating(rating);

            // With no image nothing is loaded and pbLoading stays visible. It is hidden only when
            // a load succeeds.
            if (post.getImage() != null) {
                Glide.with(getActivity())
                        .load(post.getImage().getImage())
                        .placeholder(R.drawable.image_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves Glide's default failure handling in
                                // place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false below still lets Glide put the drawable into
                                // sivImage with the cross-fade.
                                pbLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(sivImage);
            }

            // The user rating uses the same priority as the average: the stored row first, then
            // the post.
            if (tempData != null) {
                rating = tempData.getUserRating();
            }
            else{
                rating = (float)post.getUserRating();
            }
            rbUserRating.setRating(rating);
            v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitRating();
                }
            });

            ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (post.isUserLiked()) {
                        removeLike();
                    }
                    else {
                        submitLike();
                    }
                }
            });

            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing needs an image, so a post without one does nothing here.
                    if (post.getImage() == null)
                        return;

                    String img_url = post.getImage().getImage();

                    // submit() loads the bitmap without a target view; the listener does the
                    // sharing once the bitmap is ready.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(img_url)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                    bmp = resource;

                                    // Writes the bitmap into the device's MediaStore with the
                                    // title "Talent Show" and returns its content URI as a string,
                                    // or null if the insert fails. A null result ends the share
                                    // without any message.
                                    String path = MediaStore.Images.Media.insertImage(
                                            getActivity().getContentResolver(), bmp, "Talent Show", null);
                                    if (path == null)
                                        return false;
                                    Log.d("Path",path);
                                    Intent share = new Intent(Intent.ACTION_SEND);

                                    share.putExtra(Intent.EXTRA_SUBJECT, post.getDescription());
                                    // The shared text is the description followed by the app's
                                    // talentshow link on a new line.
                                    share.putExtra(Intent.EXTRA_TEXT, post.getDescription() + "\ngasapp://talentshow");

                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

                                    share.setType("image/*");

                                    startActivity(Intent.createChooser(share, "Share via..."));

                                    return false;
                                }


                            }).submit();

                }

            });

        }

        // The gesture listener passed here is empty; the tap handling is done by the double-tap
        // listener set just below.
        final GestureDetector doubleTapDetector = new GestureDetector(requireContext(),
                new GestureDetector.SimpleOnGestureListener());

        doubleTapDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            // This fires only after the double-tap timeout passes with no second tap, so a double
            // tap never also opens the fullscreen viewer.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (post.getImage() == null)
                    return false;
                Bundle bundle = new Bundle();
                bundle.putString("_url", post.getImage().getImage());

                FullscreenImageFragment fr = new FullscreenImageFragment();
                fr.setArguments(bundle);
                ((MainActivity)getActivity()).navigate(fr, BACKSTACK_TAG);
                return true;
            }

            // A double tap toggles the like the same way as tapping ivLike: it removes the like if
            // the post is liked and adds one otherwise.
            @Override
            public boolean onDoubleTap(MotionEvent e) {


                if (post.isUserLiked()) {
                    removeLike();
                }
                else {
                    submitLike();
                }


                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });

        sivImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is fed to the detector. Returning false lets the view go on with its
                // normal touch handling.
                doubleTapDetector.onTouchEvent(event);
                return false;
            }

        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreates the dialog when a submit was still pending at the last pause or save, for
        // example after a rotation.
        if (isDialogShowing) {
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        // The dialog is dismissed and dropped, but isDialogShowing is left unchanged so onResume
        // can show it again.
        super.onPause();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones read back in onCreateView.
        outState.putBoolean("isDialogShowing", isDialogShowing);
        outState.putString("dialogMessage", dialogMessage);
    }

    /**
     * Shows the wait dialog, then sends the user's rating on a worker thread and reports the
     * outcome in a Snackbar.
     */
    private void submitRating() {
        dialogMessage = "Please wait...";
        showProgressDialog();

        // The cast drops any fraction, so a rating of 3.5 is sent as 3.
        final int rating = (int) rbUserRating.getRating();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. A null response is reported below as an unknown
                // error.
                final HorrorShowRatingResponse response = ((MainActivity)getActivity()).getConnectionHelper().submitTalentShowRating(post.getId(), rating);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Views are touched only while the fragment is still added. When it is
                        // not, the dialog flag is left as it is.
                        if (isAdded()) {
                            isDialogShowing = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            String message;
                            if (response != null) {
                                if (response.isSuccess()) {
                                    rbAverageRating.setRating(response.getData());
                                    // The server's returned average and the submitted rating are
                                    // saved, so the next onCreateView shows them in place of the
                                    // post's values.
                                    tempData = new HorrorShowTempData(post.getId(), response.getData(), rating);
                                    ((MainActivity) getActivity()).getDatabase().insertTalentShowTempData(tempData);
                                    message = "Rating updated";
                                }
                                else {
                                    // On failure the server's error text is shown as is.
                                    message = response.getError();
                                }
                            }
                            else {
                                message = "An unknown error occurred";
                            }

                            Snackbar.make(sivImage, message, Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The like count and heart icon change only when the server reports success. A failed or null
     * response changes nothing and shows no message.
     */
    private void submitLike() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().submitTalentShowLike(post.getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && response != null && response.isSuccess()) {
                            post.setUserLiked(true);
                            // The post object is updated in place, so later clicks read the new
                            // isUserLiked value.
                            post.setLikes(post.getLikes() + 1);
                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_filled));
                            tvLikes.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * This mirrors submitLike: on success it lowers the count by one, clears the liked flag and
     * shows the empty heart.
     */
    private void removeLike() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().removeTalentShowLike(post.getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && response != null && response.isSuccess()) {
                            post.setLikes(post.getLikes() - 1);
                            post.setUserLiked(false);
                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_empty));
                            tvLikes.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Any existing dialog is dismissed first, so only one is ever shown, and the flag is set so
     * the dialog survives a pause or recreation.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isDialogShowing = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Uses the message that the caller or the restored state put in dialogMessage.
        progressDialog.setMessage(dialogMessage);
        progressDialog.show();
    }

    @Override
    public String getInstabugName() {
        // Returns a fixed name string for Instabug's fragment tracking.
        return "biz.cyrivia.gasapp.fragment.talentshow.TalentShowDetailsFragment";
    }

}
