package capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo;
import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.ScreenCaptureService;

import app.log.Logger2;
import app.util.AppContextHolder;

/**
 * The screen capture permission and the capture service of air control. The permission (the
 * system's screen capture prompt) is kept as the intent that starts ScreenCaptureService: the
 * service gets its MediaProjection from it. The running service is controlled by broadcasts with
 * action "ScreenCaptureService" and the command in the ACTION_NAME extra.
 */
public final class ScreenCaptureManager {
    public static final ScreenCaptureManager INSTANCE = new ScreenCaptureManager();
    public static final String TAG = "AIR_CONTROL   ";
    public static final String REQUEST_KEY = "screen_capture_permission";

    private static Intent projectionIntent;
    private static ConnectPhoneInfo connectPhoneInfo;

    private ScreenCaptureManager() {
    }

    /**
     * The intent that starts the capture service with the granted projection; null while no
     * permission is held.
     */
    public static Intent getProjectionIntent() {
        return projectionIntent;
    }

    public static void clearProjectionIntent() {
        projectionIntent = null;
    }

    /**
     * Shows the system's screen capture prompt; a granted result is kept as the projection intent.
     */
    public static void requestPermission(Activity activity) {
        if (!(activity instanceof ComponentActivity)) {
            Logger2.info(TAG, "ScreenCaptureManager requestPermission: no result host %s", activity);
            return;
        }
        Context appContext = activity.getApplicationContext();
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<Intent> request = ((ComponentActivity) activity).getActivityResultRegistry().register(REQUEST_KEY,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    Intent data = result.getData();
                    Logger2.info(TAG, "ScreenCaptureManager permission result:%s", result.getResultCode());
                    if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                        data.setClass(appContext, ScreenCaptureService.class);
                        data.putExtra(ScreenCaptureService.EXTRA_RESULT_CODE, result.getResultCode());
                        projectionIntent = data;
                    }
                });
        launcher[0] = request;
        request.launch(manager.createScreenCaptureIntent());
    }

    /**
     * The phone the screen is pushed to (the request the capture was started for).
     */
    public static void setConnectPhoneInfo(ConnectPhoneInfo info) {
        connectPhoneInfo = info;
    }

    public static ConnectPhoneInfo getConnectPhoneInfo() {
        return connectPhoneInfo;
    }

    /**
     * Starts capturing video (and playback audio) in the running service.
     */
    public static void startCapture() {
        sendCommand(AppContextHolder.appContext, ScreenCaptureService.ACTION_START);
    }

    /**
     * Stops the capture and the service, with a notice to the user.
     */
    public static void stopService(Context context) {
        sendCommand(context, ScreenCaptureService.ACTION_STOP);
    }

    /**
     * Stops the service silently.
     */
    public static void killService(Context context) {
        sendCommand(context, ScreenCaptureService.KILL_SERVICE_ACTION);
    }

    /**
     * The service is gone: the capture's connection is forgotten.
     */
    public static void clearState() {
        connectPhoneInfo = null;
    }

    private static void sendCommand(Context context, String actionName) {
        Intent intent = new Intent("ScreenCaptureService");
        intent.setPackage(context.getPackageName());
        intent.putExtra(ScreenCaptureService.EXTRA_ACTION_NAME, actionName);
        context.sendBroadcast(intent);
    }
}
