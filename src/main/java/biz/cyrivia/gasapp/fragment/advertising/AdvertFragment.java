package biz.cyrivia.gasapp.fragment.advertising;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.advertising.Advert;
import biz.cyrivia.gasapp.json.BaseResponse;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Full-screen advert dialog. It cannot be cancelled until the block-time countdown finishes or,
 * for video ads, playback ends.
 */
public class AdvertFragment extends DialogFragment implements InstabugSpannableFragment {

    public static final String ARG_ADVERT_DETAILS = "_advertDetails";
    public static final String ARG_FORCE_AD = "_forceAd";

    private boolean forceAd;
    private Advert adDetails;

    private AppCompatTextView tvAdDuration, tvAdTitle, tvAdText;
    private Button btCallAction;
    private AppCompatImageView ivImage;
    private ConstraintLayout clTextContainer;
    private PlayerView videoView;
    private View bgForceAd;
    private ExoPlayer videoPlayer;
    private long playbackPosition;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // inflate the layout file for this fragment
        View view = inflater.inflate(R.layout.fragment_advert, container, false);

        // find views
        tvAdDuration = view.findViewById(R.id.tv_ad_duration);
        tvAdTitle = view.findViewById(R.id.tv_title);
        tvAdText = view.findViewById(R.id.tv_text);
        btCallAction = view.findViewById(R.id.bt_action_call);
        ivImage = view.findViewById(R.id.iv_ad_image);
        clTextContainer = view.findViewById(R.id.cl_text_container);
        videoView = view.findViewById(R.id.video_view);
        bgForceAd = view.findViewById(R.id.bg_force_ad);

        // the ad details are passed in through the fragment arguments
        if(getArguments() != null){
            // A missing flag means no blocking background. With no arguments at all, adDetails
            // stays null and the views keep their layout defaults.
            forceAd = getArguments().getBoolean(ARG_FORCE_AD, false);
            adDetails = getArguments().getParcelable(ARG_ADVERT_DETAILS);

            // if the ad details were successfully obtained
            if(adDetails != null){
                // setup the ui based on the advert information returned
                setupUi();
            }
        }

        // do we need to display a background to block the rest of the ui?
        bgForceAd.setVisibility(forceAd ? View.VISIBLE : View.GONE);

        // return the view
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show the dialog without a frame and set the theme of the dialog
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // the dialog can't be cancelled until the ad has finished
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // this sets the animation that should be used when the dialog appears
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // The player is built here rather than in setupUi because onStop releases it. Each start
        // gets a fresh player that resumes from the saved position.
        if(adDetails != null && adDetails.getAdTypeID() == Advert.AD_TYPE_VIDEO){
            setupVideoPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        releasePlayer();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the "super" to create the Dialog
        // This can then be adjusted
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // set the animation of the dialog window
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // check tha the fragment is still added to the activity and set the ad is showing
        // property of the parent activity to false
        if(isAdded()) ((MainActivity) getActivity()).adIsShowing = false;
    }

    private void setupUi(){
        // setup a count down to display the remaining ad time
        new CountDownTimer(adDetails.getBlockTime() * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) { //called every 1 second
                // ensure the fragment is still added to the activity before setting the text
                if(isAdded()) tvAdDuration.setText(getString(R.string.advert_duration_text, millisUntilFinished / 1000L));
            }
            @Override
            public void onFinish() { //called after completion of the duration
                // From here the close control and back/outside cancel are enabled, reversing
                // setCancelable(false) from onCreate.
                tvAdDuration.setText("X");
                tvAdDuration.setEnabled(true);
                setCancelable(true);

                // allow the user to dismiss the fragment
                tvAdDuration.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }.start();

        // this button redirects the user to the advert url
        if(adDetails.getActionUrl() == null){
            btCallAction.setVisibility(View.GONE);
        }
        else{
            btCallAction.setVisibility(View.VISIBLE);
            btCallAction.setText(adDetails.getActionText());
            // set the action to log the ad click to our api and redirect the user to
            // the advert url
            btCallAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logAdTapped();
                }
            });
        }

        // display the ad type (text with image, image only, or video)
        if(adDetails.getAdTypeID() == Advert.AD_TYPE_IMAGE_TEXT){ // text with image
            videoView.setVisibility(View.GONE);
            clTextContainer.setVisibility(View.VISIBLE);

            // null check title
            if(adDetails.getTitle() == null){
                tvAdTitle.setVisibility(View.GONE);
            }
            else{
                tvAdTitle.setVisibility(View.VISIBLE);
                tvAdTitle.setText(adDetails.getTitle());
            }

            // null check ad text
            if(adDetails.getAdText() == null){
                tvAdText.setVisibility(View.GONE);
            }
            else{
                tvAdText.setVisibility(View.VISIBLE);
                tvAdText.setText(adDetails.getAdText());
            }

            // load the ad image
            Glide.with(getActivity()).load(adDetails.getImagePath()).into(ivImage);
        }
        else if(adDetails.getAdTypeID() == Advert.AD_TYPE_IMAGE){ // image only
            videoView.setVisibility(View.GONE);
            clTextContainer.setVisibility(View.GONE);

            // load the ad image
            Glide.with(getActivity()).load(adDetails.getImagePath()).into(ivImage);
        }
        else if(adDetails.getAdTypeID() == Advert.AD_TYPE_VIDEO){ // video
            videoView.setVisibility(View.VISIBLE);
            clTextContainer.setVisibility(View.GONE);
        }
    }

    private void setupVideoPlayer(){
        // create a new video player
        videoPlayer = new ExoPlayer.Builder(getContext()).build();
        videoView.setPlayer(videoPlayer);
        // create a media item from the video url, add this to the player and set the
        // player to load the last playback position and play when ready
        videoPlayer.setMediaItem(MediaItem.fromUri(adDetails.getVideoPath()));
        // This is 0 on first start and the position saved by releasePlayer after a stop.
        videoPlayer.seekTo(playbackPosition);
        videoPlayer.prepare();
        videoPlayer.setPlayWhenReady(true);

        videoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The end of playback unlocks closing the same way the countdown's onFinish does.
                if(playbackState == Player.STATE_ENDED){
                    tvAdDuration.setText("X");
                    tvAdDuration.setVisibility(View.VISIBLE);
                    tvAdDuration.setEnabled(true);
                    setCancelable(true);

                    // allow the user to dismiss the fragment
                    tvAdDuration.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    private void releasePlayer(){
        if(videoPlayer != null){
            // The position must be read before release, because the player cannot be used
            // afterwards.
            playbackPosition = videoPlayer.getCurrentPosition();
            videoPlayer.release();
        }
        // Cleared so a repeat call does nothing and the next onStart builds a new player.
        videoPlayer = null;
    }

    private void logAdTapped(){
        // The network call runs off the main thread. This also means getActivity() here needs the
        // fragment to still be attached to a MainActivity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // log the ad tapped event to the api and get the response
                BaseResponse response =
                        ((MainActivity)getActivity()).getConnectionHelper().logAdvertTapped(adDetails.getId());

                // The result is only logged; the advert URL opens whether logging succeeded or
                // not.
                if(response != null && response.isSuccess()){
                    Log.d(AdvertFragment.class.toString(), "Ad successfully logged");
                }

                // set the block time to zero
                adDetails.setBlockTime(0);

                // open the advert url
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adDetails.getActionUrl()));

                // Skipped if the fragment was detached while the request was in flight.
                if(isAdded()) startActivity(i);
            }
        }).start();
    }

    @Override
    public int getTheme() {
        // DialogFragment builds its dialog with getTheme(), so this theme is used in place of the
        // one passed to setStyle in onCreate.
        return R.style.AdvertDialogTheme;
    }

    @NonNull
    @Override
    public String getInstabugName() {
        // A fixed literal, so renaming or moving the class does not change the reported name.
        return "biz.cyrivia.gasapp.fragment.advertising.AdvertFragment";
    }
}
