/*
 * Keeps the last frame of each player's video as a bitmap and shows it as the placeholder
 * background of a video item. Frames are keyed by player id in a memory-bounded LruCache.
 * cacheView and cacheViewWithWindowFlag capture the frame from a MyVideoView. applyPreview reads
 * it back and rotates it when the stored and current orientations differ, falling back to built-in
 * images when nothing is cached. The cache is created lazily by init, which put, get and remove
 * call first.
 */
package app.feature;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.LruCache;
import android.util.Size;
import android.widget.FrameLayout;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.MyVideoView;
import com.prinono.cloud.view.preview.VideoContainer;

import app.util.ScreenUtil;

public class PlayerPreviewCache {

    public static final String LOG_TAG = "Cache---" + "BGUtils" + ":";

    /**
     * One cached frame. landscape records the orientation it was captured in, and windows records
     * whether Player.isWindows held for the player index.
     */
    public static class BitmapEntry {
        public boolean windows;
        public boolean landscape;
        public Bitmap bitmap;
        public BitmapEntry(boolean landscape, Bitmap bitmap) {
            this.landscape = landscape;
            this.bitmap = bitmap;
        }
    }

    public static LruCache<String, BitmapEntry> bitmapCache;
    public static boolean initialized;


    public static void init() {
        if (initialized) {
            return;
        }
        // Both the budget and sizeOf are in kilobytes. Example: a 512 MB heap limit gives 524288
        // KB and a budget of 87381 KB, enough for about ten 1920 x 1080 ARGB frames at 8100 KB
        // each.
        int memoryClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSizeInKB = memoryClass / 6; // 1/6 of available memory
        bitmapCache = new LruCache<String, BitmapEntry>(cacheSizeInKB) {
            @Override
            public int sizeOf(String key, BitmapEntry value) {
                // Empty or recycled entries weigh nothing. A non-empty entry counts as at least 1,
                // so tiny bitmaps still use up budget.
                if (value == null || value.bitmap == null || value.bitmap.isRecycled()) {
                    return 0;
                }
                int size = value.bitmap.getByteCount() / 1024;  // 这里我们直接使用Bitmap的字节数来计算大小
                return Math.max(1, size);  // 至少占用 1KB
            }
        };
        initialized = true;
    }

    public static void put(String playerId, BitmapEntry bitmap) {
        init();
        // A null id, or a missing or recycled bitmap, is dropped without error.
        if (playerId == null || bitmap == null || bitmap.bitmap == null || bitmap.bitmap.isRecycled()) {
            return;
        }
        bitmapCache.put(playerId, bitmap);
    }

    public static BitmapEntry get(String playerId) {
        init();
        return bitmapCache.get(playerId);
    }

    public static void remove(Player player) {
        init();
        if (player != null) {
            String playerId = player.getPlayerId();
            bitmapCache.remove(playerId);
        }
    }

    public static void cacheView(Player player, MyVideoView videoView, boolean landscape) {
        if (player != null && videoView != null) {
            String playerId = player.getPlayerId();
            Bitmap bitmap = videoView.getBitmap();
            if (bitmap != null) {
                put(playerId, new BitmapEntry(landscape, bitmap));
            }
        }
    }

    public static void cacheViewWithWindowFlag(Player player, MyVideoView videoView, boolean landscape) {
        if (player != null && videoView != null) {
            String playerId = player.getPlayerId();
            Bitmap bitmap = videoView.getBitmap();
            if (bitmap != null) {
                BitmapEntry entry = new BitmapEntry(landscape, bitmap);
                put(playerId, entry);
                // The flag is set after put, on the same object the cache holds, so the stored
                // entry carries it.
                if (Player.isWindows(player.playerIndex)) {
                    entry.windows = true;
                }
            }
        }
    }

    public static boolean isCachedWindow(Player player) {
        String playerId = Player.getPlayerId(player.deviceId, player.playerIndex);
        BitmapEntry bitmapEntry = get(playerId);
        if (bitmapEntry != null) {
            return bitmapEntry.windows;
        }
        return false;
    }

    public static void applyPreview(Boolean vertical, Boolean dragging, VideoContainer.VideoItem item, boolean landscape) {
        if (item == null || item.binding == null) {
            return;
        }
        String playerId = Player.getPlayerId(item.player.deviceId, item.player.playerIndex);
        BitmapEntry bitmapEntry = get(playerId);
        Bitmap bitmap;
        if (bitmapEntry != null) {
            bitmap = bitmapEntry.bitmap;
            // A frame captured in the other orientation is turned a quarter turn: -90 degrees to
            // show a portrait frame in landscape, and 90 for the reverse. The rotated copy is not
            // cached, so this repeats on every call.
            if (landscape) {
                if (!bitmapEntry.landscape) {
                    bitmap = rotate(bitmap, -90f);
                }
            } else {
                if (bitmapEntry.landscape) {
                    bitmap = rotate(bitmap, 90f);
                }
            }
            item.binding.videoBg.setImageBitmap(bitmap);
        } else {
            // With no frame cached, a fixed image is chosen by player kind and orientation.
            if (Player.isWindows(item.player.playerIndex)) {
                item.binding.videoBg.setImageResource(landscape ? R.mipmap.video_switch_win_bg : R.mipmap.video_switch_win_port_bg);
            } else {
                item.binding.videoBg.setImageResource(landscape? R.mipmap.video_switch_bg_land : R.mipmap.video_switch_bg_port);
            }
        }
        // vertical and dragging are unboxed here, so a null value throws. dragging is only read
        // when vertical is true.
        if (vertical && dragging && Player.isWindows(item.player.playerIndex)) {
            Size size = ScreenUtil.getScreenSize(item.binding.getRoot().getContext());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item.binding.videoBg.getLayoutParams();
            // The background is sized to 16:9 along the screen's long side. Landscape on a
            // 2400-wide screen gives 2400 x 1350, and portrait on a 2400-high screen gives 1350 x
            // 2400.
            if (landscape) {
                layoutParams.width = size.getWidth();
                layoutParams.height = size.getWidth() * 9 / 16;
            } else {
                layoutParams.height = size.getHeight();
                layoutParams.width = size.getHeight() * 9 / 16;
            }
        }
    }

    /**
     * Does nothing before init has run.
     */
    public static void clearAll() {
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    /**
     * Returns a new filtered bitmap and leaves the source as it is.
     */
    public static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

}
