package capture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import kotlin.Pair;

/**
 * The notification the screen capture service runs in the foreground with.
 */
public final class ForegroundNotifier {
    public static final int NOTIFICATION_ID = 10;
    public static final String CHANNEL_ID = "screen_capture";

    private ForegroundNotifier() {
    }

    public static Pair<Integer, Notification> createNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "\u6295\u5c4f", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("\u6b63\u5728\u6295\u5c4f")
                .setOngoing(true)
                .build();
        return new Pair<>(NOTIFICATION_ID, notification);
    }
}
