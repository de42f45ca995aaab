/*
 * Plays a swipeable list of knowledge-base videos through one ExoPlayer playlist and shows the
 * current video's title and description under the player. newInstance packs a start index and the
 * video list into the arguments. onCreateView builds the player once, queues every video URL in
 * list order and hands off to setupVideoPlayer, which seeks, starts playback and attaches a
 * listener. Swipes, player position changes and state restore all move through the same index in
 * VideoViewerViewModel, so the playlist index and the list index must stay in step. The first
 * READY state reports playback to the server on a background thread, and onDestroy releases the
 * player.
 */
package biz.cyrivia.gasapp.fragment.faultfinder;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseVideo;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.listener.OnSwipeTouchListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class VideoViewerFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Argument keys; each is written in newInstance and read back in onCreateView.
     */
    private static final String ARG_VIDEO_URL_POSITION = "_videoUrlPosition";
    private static final String ARG_ALL_VIDEOS = "_allVideos";

    private VideoViewerViewModel videoViewerViewModel;

    private PlayerView videoView;
    /**
     * Lives as long as the fragment, not the view, which is why onCreateView checks it for null;
     * only releasePlayer clears it.
     */
    private ExoPlayer videoPlayer;
    private ProgressBar pbLoading;

    private TextView tvTitle;
    private TextView tvDesc;

    private ArrayList<KnowledgebaseVideo> allVideos = new ArrayList<>();
    /**
     * Set from the background thread once the server accepts the playback report; after that,
     * later READY states skip the report.
     */
    private boolean videoPlaybackRecorded = false;

    /**
     * The position is both an index into allVideos and the playlist index, so 2 starts on the
     * third video; the list elements must be Parcelable to go into the Bundle.
     */
    public static VideoViewerFragment newInstance(int position, ArrayList<KnowledgebaseVideo> allVideos) {
        Bundle args = new Bundle();
        args.putInt(ARG_VIDEO_URL_POSITION, position);
        args.putParcelableArrayList(ARG_ALL_VIDEOS, allVideos);
        VideoViewerFragment fragment = new VideoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_video_viewer, container, false);

        Toolbar toolbar = root.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());

        tvTitle = root.findViewById(R.id.tv_title);
        tvDesc = root.findViewById(R.id.tv_desc);

        videoView = root.findViewById(R.id.videoView);
        pbLoading = root.findViewById(R.id.pb_video);

        videoViewerViewModel = new ViewModelProvider(this).get(VideoViewerViewModel.class);

        // A null player means a fresh fragment, so the start index comes from the arguments; an
        // existing player means only the view was rebuilt, so the index already held in the view
        // model wins.
        int urlPosition = videoPlayer == null ? requireArguments().getInt(ARG_VIDEO_URL_POSITION)
                : videoViewerViewModel.currentlyPlayingVideo.getValue();
        videoViewerViewModel.currentlyPlayingVideo.setValue(urlPosition);

        allVideos = requireArguments().getParcelableArrayList(ARG_ALL_VIDEOS);
        // Swipe up moves to the next video and swipe down to the previous one, each stopped at the
        // list ends; with 3 videos at index 2, an upward swipe does nothing.
        videoView.setOnTouchListener(new OnSwipeTouchListener(requireContext()) {
            @Override
            public void onSwipeTop() {
                if (videoViewerViewModel.currentlyPlayingVideo.getValue() < allVideos.size() - 1) {
                    videoViewerViewModel.currentlyPlayingVideo.setValue(videoViewerViewModel.currentlyPlayingVideo.getValue() + 1);
                    Log.d("VIDEO_SWIPE", "Video position: " + videoViewerViewModel.currentlyPlayingVideo.getValue());
                    // TIME_UNSET makes the player start the chosen item at its default position
                    // instead of carrying over the old time; the title change then follows through
                    // onPositionDiscontinuity.
                    videoPlayer.seekTo(videoViewerViewModel.currentlyPlayingVideo.getValue(), C.TIME_UNSET);
                }
            }

            @Override
            public void onSwipeBottom() {
                if (videoViewerViewModel.currentlyPlayingVideo.getValue() > 0) {
                    videoViewerViewModel.currentlyPlayingVideo.setValue(videoViewerViewModel.currentlyPlayingVideo.getValue() - 1);
                    Log.d("VIDEO_SWIPE", "Video position: " + videoViewerViewModel.currentlyPlayingVideo.getValue());
                    videoPlayer.seekTo(videoViewerViewModel.currentlyPlayingVideo.getValue(), C.TIME_UNSET);
                }
            }

            @Override
            public void onDownTouch() {
            }
        });

        // Buffer limits in milliseconds, in the order minimum, maximum, needed before playback
        // starts, and needed after a rebuffer: 65536, 131072, 8192 and 4096 ms, so playback waits
        // for about 8 s of media before it starts.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(64 * 1024,
                        128 * 1024,
                        8 * 1024,
                        4 * 1024)
                .build();

        if (videoPlayer == null) {
            videoPlayer = new ExoPlayer.Builder(getContext())
                    .setLoadControl(loadControl)
                    .build();
        }
        // Items are added only while the playlist is empty, so a player kept across a view rebuild
        // is not filled twice; the playlist order matches allVideos, which lets one index address
        // both.
        if (videoPlayer.getMediaItemCount() == 0 && allVideos != null && !allVideos.isEmpty()) {
            for (KnowledgebaseVideo kbVideo : allVideos) {
                videoPlayer.addMediaItem(MediaItem.fromUri(kbVideo.getVideoUrl()));
            }
        }

        // An index outside allVideos throws IndexOutOfBoundsException here.
        KnowledgebaseVideo kbVideo = allVideos.get(urlPosition);

        setupVideoPlayer(kbVideo);
        return root;
    }

    /**
     * Copies the current playback time into the view model, then writes it and the video index to
     * the bundle so both outlive process death as well as configuration changes.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        videoViewerViewModel.playbackPos.setValue(this.videoPlayer.getCurrentPosition());
        Log.d("SAVE_STATE", "Current video: " + videoViewerViewModel.currentlyPlayingVideo.getValue());
        Log.d("SAVE_STATE", "Playback pos: " + videoViewerViewModel.playbackPos.getValue());
        outState.putInt("current_video", videoViewerViewModel.currentlyPlayingVideo.getValue());
        outState.putLong("playback_pos", videoViewerViewModel.playbackPos.getValue());
    }

    /**
     * The item seek must come first, because seekTo with only a time moves within whichever item
     * is current; a saved index of 1 and a time of 30000 ms lands 30 s into the second video.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            videoViewerViewModel.currentlyPlayingVideo.setValue(savedInstanceState.getInt("current_video"));
            videoViewerViewModel.playbackPos.setValue(savedInstanceState.getLong("playback_pos"));
            Log.d("RESTORE_STATE", "Current video: " + videoViewerViewModel.currentlyPlayingVideo.getValue());
            Log.d("SAVE_STATE", "Playback pos: " + videoViewerViewModel.playbackPos.getValue());

            if (videoPlayer != null) {
                videoPlayer.seekTo(videoViewerViewModel.currentlyPlayingVideo.getValue(), C.TIME_UNSET);
                videoPlayer.seekTo(videoViewerViewModel.playbackPos.getValue());
            }
        }
    }

    /**
     * Releasing the player here rather than when the view goes lets it outlive a rebuilt view
     * while the fragment remains.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Fills the text for kbVideo, attaches the player to the view and starts the item at the
     * view-model index; each call adds another listener to the same player.
     */
    private void setupVideoPlayer(KnowledgebaseVideo kbVideo) {
        tvTitle.setText(kbVideo.getTitle());
        tvDesc.setText(kbVideo.getDescription());

        videoView.setPlayer(videoPlayer);

        videoPlayer.seekTo(videoViewerViewModel.currentlyPlayingVideo.getValue(), C.TIME_UNSET);
        videoPlayer.prepare();
        videoPlayer.setPlayWhenReady(true);

        // The listener keeps a reference to kbVideo, so the id it reports is the one passed to
        // setupVideoPlayer, not the one currently on screen.
        videoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playbackReady, int playbackState) {
                // The spinner shows only while buffering.
                if (playbackState == Player.STATE_READY) {
                    // Fires on every move into READY, including after each buffering spell;
                    // recordPlaybackStarted returns early once a report has succeeded.
                    recordPlaybackStarted(kbVideo.getId());
                }

                if (playbackState == Player.STATE_BUFFERING) {
                    pbLoading.setVisibility(View.VISIBLE);
                } else {
                    pbLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                // Runs after swipes, restores and automatic moves to the next item alike, keeping
                // the view-model index and the text in step with the player's current item.
                if (allVideos != null) {
                    KnowledgebaseVideo mediaVideo = allVideos.get(newPosition.mediaItemIndex);
                    videoViewerViewModel.currentlyPlayingVideo.setValue(newPosition.mediaItemIndex);
                    tvTitle.setText(mediaVideo.getTitle());
                    tvDesc.setText(mediaVideo.getDescription());
                }
            }
        });
    }

    /**
     * Setting the field to null makes startMedia, stopMedia and onViewStateRestored skip a
     * released player.
     */
    private void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = null;
    }

    /**
     * Package-private hook that resumes playback; it does nothing once the player is released and
     * logs instead of throwing on IllegalStateException.
     */
    void startMedia() {
        if (videoPlayer != null) {
            try {
                if (!videoPlayer.isPlaying()) {
                    videoPlayer.play();
                }
            } catch (IllegalStateException ex) {
                Log.e("VIDEO_VIEW", "Failed to start media: " + ex.getMessage());
            }
        }
    }

    /**
     * Pauses only while playing, with the same null guard and logging as startMedia.
     */
    void stopMedia() {
        if (videoPlayer != null) {
            try {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
            } catch (IllegalStateException ex) {
                Log.e("VIDEO_VIEW", "Failed to stop media: " + ex.getMessage());
            }
        }
    }

    /**
     * The server call runs off the main thread; until one call succeeds, each READY state starts
     * another thread.
     */
    private void recordPlaybackStarted(int videoId) {
        if (videoPlaybackRecorded) {
            return;
        }
        Thread thread = new Thread(() -> {
            // Skips the call once the fragment has left its activity, where requireActivity would
            // throw.
            if (!isAdded()) {
                return;
            }
            // Requires the host to be MainActivity; any other host fails this cast.
            MainActivity activity = (MainActivity) requireActivity();
            BaseResponse resp = activity.getConnectionHelper().recordPlaybackStarted(videoId);
            if (resp != null && resp.isSuccess()) {
                videoPlaybackRecorded = true;
                Log.d("VIDEO_VIEWER", "Recorded playback started");
            }
        });
        thread.start();
    }

    /**
     * Returns the fully qualified class name as the name Instabug uses for this screen.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.faultfinder.VideoViewerFragment";
    }

    /**
     * Scoped to the fragment through ViewModelProvider(this), so both values survive configuration
     * changes; they start at index 0 and time 0.
     */
    public static class VideoViewerViewModel extends ViewModel {
        public final MutableLiveData<Integer> currentlyPlayingVideo = new MutableLiveData<>(0);
        public final MutableLiveData<Long> playbackPos = new MutableLiveData<>(0L);
    }
}
