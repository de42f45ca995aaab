/*
 * Plays one video URL full screen with a Media3 ExoPlayer. newInstance stores the URL in the
 * fragment arguments, and onCreateView reads it back and builds a new player bound to the layout's
 * PlayerView. Playback starts on its own, with the controls enabled but hidden at first.
 * onDestroyView releases the player, so each created view owns its own player.
 */
package biz.cyrivia.gasapp.fragment.breaktime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import biz.cyrivia.gasapp.R;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FullScreenVideoFragment extends Fragment implements InstabugSpannableFragment {
    private ExoPlayer videoPlayer;
    private PlayerView videoView;
    private String videoUrl;

    /**
     * The "video_url" key must match the one onCreateView reads, or videoUrl stays null.
     */
    public static FullScreenVideoFragment newInstance(String videoUrl) {
        FullScreenVideoFragment fragment = new FullScreenVideoFragment();
        Bundle args = new Bundle();
        args.putString("video_url", videoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_view_full_screen_video, container, false);

        videoView = view.findViewById(R.id.videoView);

        if (getArguments() != null) {
            videoUrl = getArguments().getString("video_url");
        }

        // Initialize and set up the video player
        videoPlayer = new ExoPlayer.Builder(requireContext()).build();
        videoView.setPlayer(videoPlayer);
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        videoPlayer.setMediaItem(mediaItem);
        // prepare starts loading the media, and setPlayWhenReady(true) begins playback as soon as
        // enough is buffered, without a tap.
        videoPlayer.prepare();
        videoPlayer.setPlayWhenReady(true);
        videoView.setUseController(true); // Ensure the controller is enabled
        videoView.hideController(); // Hide the controller initially

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release the video player
        videoPlayer.release();
    }

    @Override
    public String getInstabugName() {
        // Instabug APM reports the screen under the fully qualified class name.
        return FullScreenVideoFragment.class.getName();
    }
}
