// Stand-in for the adb library's AdbPairingService: the foreground service that takes the wireless-debugging pairing code in its notification and pairs this app's adb key with the phone's adb daemon.
package bralavan.adb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;

import bralavan.adb.utils.SystemSpSettings;

/**
 * Shows a notification whose reply field takes the six-digit code of the system's "pair device
 * with pairing code" dialog; the reply comes back to this service, which sends the code and the
 * app's adb key (the key StartAdbUtils connects with) to the daemon's pairing port and reports the
 * outcome in the notification. The real service finds the pairing port by mDNS
 * (_adb-tls-pairing._tcp); here it is read from the system property PAIRING_PORT.
 */
public class AdbPairingService extends Service {
    public static final String PAIRING_PORT = "service.adb.tls.pairing.port";
    public static final String ACTION_REPLY = "bralavan.adb.action.PAIRING_REPLY";
    public static final String KEY_CODE = "pairing_code";
    private static final String CHANNEL = "adb_pairing";
    private static final int ID = 1;

    public static Intent startIntent(Context context) {
        return new Intent(context, AdbPairingService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "ADB", NotificationManager.IMPORTANCE_HIGH));
        Bundle reply = intent == null ? null : RemoteInput.getResultsFromIntent(intent);
        if (reply == null || reply.getCharSequence(KEY_CODE) == null) {
            startForeground(ID, askForCode("Enter the pairing code"));
            return START_NOT_STICKY;
        }
        String code = reply.getCharSequence(KEY_CODE).toString().trim();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean paired = pair(code);
            main.post(() -> {
                if (paired) {
                    stopForeground(STOP_FOREGROUND_DETACH);
                    manager.notify(ID, new Notification.Builder(this, CHANNEL)
                            .setSmallIcon(android.R.drawable.stat_sys_warning)
                            .setContentTitle("Pairing succeeded").build());
                    stopSelf();
                } else {
                    manager.notify(ID, askForCode("Pairing failed, enter the code again"));
                }
            });
        }, "adb-pairing").start();
        return START_NOT_STICKY;
    }

    private Notification askForCode(String title) {
        PendingIntent replyIntent = PendingIntent.getForegroundService(this, 0,
                new Intent(this, AdbPairingService.class).setAction(ACTION_REPLY),
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Action action = new Notification.Action.Builder(null, "Enter code", replyIntent)
                .addRemoteInput(new RemoteInput.Builder(KEY_CODE).setLabel("Pairing code").build())
                .build();
        return new Notification.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(title)
                .addAction(action)
                .build();
    }

    /** Sends "PAIR code key" to the pairing port; the daemon answers "OK" when the code matched. */
    private boolean pair(String code) {
        try (Socket socket = new Socket()) {
            if (SystemSpSettings.getPreferences() == null) {
                SystemSpSettings.initialize(this);
            }
            AdbKey key = new AdbKey(new PreferenceAdbKeyStore(SystemSpSettings.getPreferences()), "ExampleSystemApi");
            socket.connect(new InetSocketAddress("127.0.0.1", pairingPort()), 5000);
            AdbClient.write(socket, "PAIR " + code + " " + key.publicKey + "\n");
            return "OK".equals(AdbClient.readLine(socket.getInputStream()));
        } catch (Exception e) {
            return false;
        }
    }

    private static int pairingPort() throws Exception {
        Class<?> properties = Class.forName("android.os.SystemProperties");
        return (Integer) properties.getMethod("getInt", String.class, int.class).invoke(null, PAIRING_PORT, -1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
