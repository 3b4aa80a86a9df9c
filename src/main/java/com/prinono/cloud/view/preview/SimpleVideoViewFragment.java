package com.prinono.cloud.view.preview;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.log.Logger2;
import liveevents.DeviceInfoEvents;

/**
 * Plays one lesson video from the arguments: "url" (the video address), "videoId" (posted when it
 * ends) and "showController" (whether the playback controls show). The end of playback is posted
 * on DeviceInfoEvents.getInstance(), which the quick guide listens to and then shrinks the video.
 */
public class SimpleVideoViewFragment extends Fragment {
    public static final String TAG = "Guide--SimpleVideoViewFragment:";

    public VideoView videoView;
    public String url;
    public String videoId;
    public boolean showController = true;
    /**
     * Where playback stood when the fragment paused, so resuming continues from there.
     */
    public int position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            videoId = args.getString("videoId");
            showController = args.getBoolean("showController", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(0xFF000000);
        videoView = new VideoView(inflater.getContext());
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (showController) {
            MediaController controller = new MediaController(requireContext());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
        }
        videoView.setOnPreparedListener(MediaPlayer::start);
        videoView.setOnCompletionListener(mp -> onPlayEnd());
        videoView.setOnErrorListener((mp, what, extra) -> {
            Logger2.info(TAG, "onError what: %s extra: %s url: %s", what, extra, url);
            // A video that cannot play ends like a finished one, so the guide shrinks it again.
            onPlayEnd();
            return true;
        });
        if (url != null) {
            Logger2.info(TAG, "play url: %s", url);
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null && url != null && !videoView.isPlaying()) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        super.onDestroyView();
    }

    public void onPlayEnd() {
        Logger2.info(TAG, "onPlayEnd videoId: %s", videoId);
        DeviceInfoEvents.getInstance().setValue(videoId);
    }
}
