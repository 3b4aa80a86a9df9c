package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.PreviewVideoItemBinding;
import com.prinono.cloud.core.device.Player;

/**
 * Holds the video item of the full-screen preview: the video view, its background, status and
 * info overlays. The item is sized to the stream's aspect ratio and centred in the container.
 */
public class VideoContainer extends FrameLayout {

    /**
     * One video slot: the inflated preview_video_item and the player it currently shows.
     */
    public static class VideoItem {
        public PreviewVideoItemBinding binding;
        public Player player;

        public VideoItem(PreviewVideoItemBinding binding) {
            this.binding = binding;
        }
    }

    public VideoItem videoItem;
    public int videoWidth;
    public int videoHeight;

    public VideoContainer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        PreviewVideoItemBinding binding = PreviewVideoItemBinding.inflate(LayoutInflater.from(context), this, false);
        addView(binding.getRoot(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoItem = new VideoItem(binding);
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public VideoItem bindPlayer(Player player) {
        videoItem.player = player;
        return videoItem;
    }

    /**
     * Remembers the stream size and fits the item to it. A zero size fills the container.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        refreshLayout();
    }

    public void refreshLayout() {
        post(this::applyVideoSize);
    }

    private void applyVideoSize() {
        int containerWidth = getWidth();
        int containerHeight = getHeight();
        LayoutParams params = (LayoutParams) videoItem.binding.getRoot().getLayoutParams();
        if (videoWidth <= 0 || videoHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else {
            // Fit inside the container, e.g. a 1280x720 stream in a 1000x1000 container becomes
            // 1000x562.
            float scale = Math.min((float) containerWidth / videoWidth, (float) containerHeight / videoHeight);
            params.width = Math.round(videoWidth * scale);
            params.height = Math.round(videoHeight * scale);
        }
        params.gravity = Gravity.CENTER;
        videoItem.binding.getRoot().setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (videoWidth > 0 && videoHeight > 0) {
            refreshLayout();
        }
    }
}
