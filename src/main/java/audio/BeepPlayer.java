/*
 * Plays a short bundled beep and optionally vibrates as user feedback. The constructor prepares a
 * MediaPlayer at once; setFeedback stores both switches and gives feedback once immediately, while
 * playFeedback repeats it with the stored switches. Player errors either finish the activity or
 * rebuild the player, and close releases it. Every method that touches player is synchronized on
 * the instance.
 */
package audio;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.kathline.barcode.R;

import java.io.Closeable;
import java.io.IOException;

public final class BeepPlayer implements MediaPlayer.OnErrorListener, Closeable {
    public static final String TAG = "a";
    /**
     * Factor from 0 to 1 applied to both channels, so the beep plays at a tenth of the stream
     * volume.
     */
    public static final float VOLUME = 0.1f;
    public static final long VIBRATE_MILLIS = 200L;
    public final Activity activity;
    public MediaPlayer player;
    public boolean beepEnabled;
    public boolean vibrateEnabled;

    public BeepPlayer(Activity activity) {
        this.activity = activity;
        this.player = null;
        ensurePlayer();
    }

    public final MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // The raw resource is read through a descriptor with offset and length; the descriptor
            // is closed after setDataSource whether or not it succeeds.
            AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(
                        assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength()
                );
            } finally {
                assetFileDescriptor.close();
            }
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(VOLUME, VOLUME);
            // prepare is synchronous, so the returned player can start right away; on IOException
            // the half-built player is released and null returned, after which playFeedback skips
            // the beep.
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException e) {
            Log.w(TAG, e);
            mediaPlayer.release();
            return null;
        }
    }

    public synchronized void playFeedback() {
        if (beepEnabled && player != null) {
            player.start();
        }

        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    public synchronized void setFeedback(boolean beepEnabled, boolean vibrateEnabled) {
        this.beepEnabled = beepEnabled;
        this.vibrateEnabled = vibrateEnabled;
        if (beepEnabled && player != null) {
            player.start();
        }

        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    @Override
    public synchronized void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public synchronized void ensurePlayer() {
        if (player == null) {
            // Makes the volume keys in this activity adjust the music stream the beep uses.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = createPlayer(activity);
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // A dead media server ends the activity; any other error discards the player and builds a
        // new one. Returning true marks the error handled, so no completion callback follows.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            activity.finish();

        } else {
            close();
            ensurePlayer();
        }

        return true;
    }
}
