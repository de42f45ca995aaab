/*
 * Shows one horror show post passed in through the fragment arguments: name, location,
 * description, like count, the average and the user's own rating, and an image loaded with Glide.
 * onCreateView reads the post, lets locally stored rating data take precedence over the post's
 * rating fields, and wires the controls: the submit button sends a rating, the heart icon and a
 * double tap on the image toggle the like, a single tap opens the image fullscreen, and the share
 * icon fetches the bitmap and hands it to a share chooser. Network calls run on plain background
 * threads and hand their results back through a Handler created in onCreateView. The progress
 * dialog's state is saved across recreation, dismissed in onPause and rebuilt in onResume.
 */
package biz.cyrivia.gasapp.fragment.horrorshow;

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

public class HorrorShowDetailsFragment extends Fragment implements InstabugSpannableFragment {

    public static final String ARG_HORROR_SHOW_POST = "_horrorShowPost";
    public static final String BACKSTACK_TAG = "_horrorShowDetailsFragment";

    /**
     * Set true by showProgressDialog and cleared only when a rating result arrives; it is saved in
     * onSaveInstanceState so that a rating request still in progress when the fragment is
     * recreated brings the dialog back in onResume.
     */
    private boolean isDialogShowing = false;
    private ProgressDialog progressDialog;
    /**
     * Stays null until submitRating sets it; it is restored from saved state and passed to
     * setMessage whenever the dialog is rebuilt.
     */
    private String dialogMessage = null;
    private Handler handler;
    /**
     * Holds the last bitmap fetched for sharing; it is written only in the share callback.
     */
    private Bitmap bmp;

    private HorrorShowPost post;
    /**
     * Ratings stored in the local database after a successful submit; when present, they are shown
     * instead of the post's own rating values.
     */
    private HorrorShowTempData tempData = null;

    private ProgressBar pbLoading;
    private RatingBar rbUserRating;
    private RatingBar rbAverageRating;
    private ImageView ivLike, ivShare;
    private SquareImageView sivImage;
    private TextView tvLikes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_horror_show_details, container, false);

        sivImage = view.findViewById(R.id.sivImage);
        rbAverageRating = view.findViewById(R.id.rbRating);
        rbUserRating = view.findViewById(R.id.rbUserRating);
        pbLoading = view.findViewById(R.id.pbLoading);
        ivLike = view.findViewById(R.id.ivLike);
        ivShare = view.findViewById(R.id.ivShare);
        tvLikes = view.findViewById(R.id.tvLikes);
        // A Handler built without a Looper binds to the current thread's looper, and onCreateView
        // runs on the main thread, so the runnables posted from the worker threads run where views
        // may be touched.
        handler = new Handler();

        // With no arguments, post stays null, none of the views below are filled or wired, and the
        // bare layout is returned.
        if (getArguments() != null)
            post = (HorrorShowPost) getArguments().getSerializable(ARG_HORROR_SHOW_POST);
        // Only the dialog flags are restored here; the dialog itself is rebuilt in onResume.
        if (savedInstanceState != null) {
            isDialogShowing = savedInstanceState.getBoolean("isDialogShowing");
            dialogMessage = savedInstanceState.getString("dialogMessage");
        }

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if (post != null) {
            // The cast requires the host activity to be MainActivity.
            tempData = ((MainActivity)getActivity()).getDatabase().getHorrorShowTempData(post.getId());

            TextView tvName = view.findViewById(R.id.tvName);
            TextView tvLocation = view.findViewById(R.id.tvLocation);
            TextView tvDescription = view.findViewById(R.id.tvDescription);

            tvName.setText(getString(R.string.name_format, post.getGivenName(), post.getFamilyName()));
            tvLocation.setText(post.getLocation());
            tvDescription.setText(post.getDescription());
            // getQuantityString picks the plural form from the count and also formats the count
            // into it, so 1 selects the singular form and 5 the plural.
            tvLikes.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
            if (post.isUserLiked()) {
                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_filled));
            } else {
                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_empty));
            }

            // If tempData holds an average of 4.2, the bar shows 4.2 whatever post.getRating()
            // returns.
            float averageRatingValue = tempData != null ? tempData.getAverageRating() : (float) post.getRating();
            rbAverageRating.setRating(averageRatingValue);

            if (post.getImage() != null) {
                Glide.with(getActivity())
                        .load(post.getImage().getImage())
                        .placeholder(R.drawable.image_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves the failure to Glide's default handling;
                                // the spinner stays visible because only onResourceReady hides it.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                //hide loading
                                pbLoading.setVisibility(View.GONE);
                                // Returning false lets Glide still set the drawable into sivImage
                                // with the crossfade.
                                return false;
                            }
                        })
                        .into(sivImage);
            }

            //setup user rating bar
            float userRatingValue = tempData != null ? tempData.getUserRating() : (float) post.getUserRating();
            // As with the average, a stored user rating takes precedence over the post's value.
            rbUserRating.setRating(userRatingValue);
            view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitRating();
                }
            });

            //Like listener
            ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Which call is made depends on the post's local liked flag, and that flag
                    // changes only after the server reports success in submitLike or removeLike.
                    if (post.isUserLiked()) {
                        removeLike();
                    } else {
                        submitLike();
                    }
                }
            });

            //setup double tapping
            final GestureDetector gestureDetector = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener());
            // The detector is built with an empty SimpleOnGestureListener, and this separate
            // double-tap listener receives the tap callbacks. onSingleTapConfirmed fires only once
            // the double-tap timeout passes without a second tap, so opening the image fullscreen
            // and liking by double tap don't both happen.
            gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    //show the image fullscreen
                    if (post.getImage() == null)
                        return false;
                    // The image URL is passed to the fullscreen viewer under the key "_url".
                    Bundle fragmentArgs = new Bundle();
                    fragmentArgs.putString("_url", post.getImage().getImage());

                    FullscreenImageFragment fullscreenImageFragment = new FullscreenImageFragment();
                    fullscreenImageFragment.setArguments(fragmentArgs);

                    ((MainActivity)getActivity()).navigate(fullscreenImageFragment, BACKSTACK_TAG);
                    // Returning true reports the single tap as handled.
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // A double tap behaves exactly like tapping the heart icon.
                    if (post.isUserLiked())
                        removeLike();
                    else
                        submitLike();

                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    // Returning true consumes the down, move and up events of the second tap.
                    return true;
                }
            });

            // Every touch on the image is forwarded to the detector, and true is returned, so the
            // image keeps the whole down/up sequence the detector needs to tell single taps from
            // double taps.
            sivImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.getImage() == null)
                        return;
                    String url = post.getImage().getImage();
                    // With asBitmap and submit(), Glide loads the image without a view target, and
                    // the result arrives only through the listener below.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(url)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    bmp = resource;
                                    // insertImage writes the bitmap into the shared MediaStore
                                    // images with the title "Horror Show" and returns a content
                                    // URI string, which becomes the share stream.
                                    String path =
                                            MediaStore.Images.Media
                                                    .insertImage(getActivity().getContentResolver(),
                                                            bmp, "Horror Show", null);

                                    Log.d("Path", path);


                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, post.getDescription());
                                    // The shared text is the description followed by the app's
                                    // horrorshow link on a new line.
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, post.getDescription() + "\ngasapp://horrorshow");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                                    shareIntent.setType("image/*");
                                    startActivity(Intent.createChooser(shareIntent, "Share via..."));
                                    // Returning false lets the submitted request complete
                                    // normally.
                                    return false;
                                }
                            })
                            .submit();
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If a rating request was still marked in progress, including after recreation from saved
        // state, the dialog is rebuilt here.
        if (isDialogShowing) {
            showProgressDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is dismissed and dropped so its window isn't left on a paused activity;
        // isDialogShowing is kept, so onResume shows it again.
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the two dialog fields are saved; post comes back from the arguments.
        outState.putBoolean("isDialogShowing", isDialogShowing);
        outState.putString("dialogMessage", dialogMessage);
    }

    private void submitRating() {
        //submit the rating to the actual API
        final int rating = (int) rbUserRating.getRating();

        // The message must be set before showProgressDialog, which reads it.
        dialogMessage = "Please wait...";
        showProgressDialog();

        Thread submitRatingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker thread; only the posted runnable below touches views.
                final HorrorShowRatingResponse response = ((MainActivity)getActivity()).getConnectionHelper().submitHorrorShowRating(post.getId(), rating);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result that arrives after the fragment is detached is ignored, so no
                        // views or resources are touched.
                        if (isAdded()) {
                            // The flag is cleared before the dialog is dismissed, so a later
                            // onResume won't show it again.
                            isDialogShowing = false;

                            if (progressDialog != null)
                                progressDialog.dismiss();

                            String message;
                            if (response != null) {
                                if (response.isSuccess()) {
                                    // response.getData() is the new average, which is shown right
                                    // away.
                                    rbAverageRating.setRating(response.getData());

                                    //create the temp data
                                    tempData = new HorrorShowTempData(post.getId(), response.getData(), rating);

                                    ((MainActivity)getActivity()).getDatabase().insertHorrorShowTempData(tempData);

                                    message = "Rating updated";
                                } else {
                                    message = response.getError();
                                }
                            } else {
                                message = "An unknown error occurred";
                            }

                            // The Snackbar is anchored on sivImage to find its parent layout.
                            Snackbar.make(sivImage, message, Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        // The rating request runs off the main thread.
        submitRatingThread.start();
    }

    private void submitLike() {
        Thread likeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call on the worker thread.
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().submitHorrorShowLike(post.getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The update runs only if the fragment still has a context and the server
                        // reported success; otherwise the like state and count stay unchanged.
                        if (getContext() != null && response != null && response.isSuccess()) {
                            //post was liked
                            post.setUserLiked(true);
                            // The count is adjusted locally rather than reloaded, so 4 likes
                            // becomes 5.
                            post.setLikes(post.getLikes() + 1);

                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_filled));
                            tvLikes.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
                        }
                    }
                });
            }
        });
        likeThread.start();
    }

    /**
     * removeLike mirrors submitLike but calls the remove endpoint and reverses the local changes.
     */
    private void removeLike() {
        Thread likeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().removeHorrorShowLike(post.getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null && response != null && response.isSuccess()) {
                            //post was unliked
                            post.setUserLiked(false);
                            // Decrementing locally turns 5 likes into 4.
                            post.setLikes(post.getLikes() - 1);

                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_empty));
                            tvLikes.setText(getResources().getQuantityString(R.plurals.likes, post.getLikes(), post.getLikes()));
                        }
                    }
                });
            }
        });
        likeThread.start();
    }

    private void showProgressDialog() {
        // Any existing dialog is dismissed first, so at most one dialog from this fragment is on
        // screen.
        if (progressDialog != null)
            progressDialog.dismiss();

        isDialogShowing = true;

        // A fresh dialog is built each time because onPause drops the old one.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(dialogMessage);
        progressDialog.show();

    }

    @Override
    public String getInstabugName() {
        // getInstabugName returns the fully qualified class name as a fixed string for Instabug's
        // fragment spans.
        return "biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowDetailsFragment";
    }
}
