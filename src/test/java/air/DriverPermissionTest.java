package air;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bralavan.connect.main.MainActivity;
import com.ld.playstream.R;
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity;
import com.prinono.cloud.view.aircontrol.view.DriverPermissionActivity;

import bralavan.adb.AdbPairingService;
import host.Host;
import host.Session;
import shadows.StandInAdbd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Air control, the driver permission (Settings, the game mode): with developer options,
 * notifications and USB debugging on, the screen starts the wireless-debugging pairing service,
 * which pairs this app's adb key with the phone's adb daemon by the code the user types into its
 * notification; OK then asks for the debugging port and StartAdbUtils runs the helper's starter
 * script through adb.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverPermissionTest {

    @Test
    public void theDriverPermissionPairsAndStartsTheHelperThroughAdb() throws Exception {
        MainActivity main = (MainActivity) Session.login("13800000051");
        // the system: developer options and USB debugging on, wireless debugging's daemon running
        ContentResolver settings = Host.app().getContentResolver();
        Settings.Global.putInt(settings, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Settings.Global.putInt(settings, Settings.Global.ADB_ENABLED, 1);
        // (Android answers reads of it under Secure from Global; Robolectric keeps the two apart)
        Settings.Secure.putInt(settings, Settings.Global.ADB_ENABLED, 1);
        StandInAdbd adbd = StandInAdbd.start();

        // mine → settings → the air-control permission row → the game mode → the driver permission
        main.selectTab(3);
        assertTrue("mine tab", Host.runUntil(() -> AirHost.view(R.id.setting) != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.setting));
        assertTrue("settings", Host.runUntil(() -> AirHost.view(R.id.cl_aircontrol_one_key) != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.cl_aircontrol_one_key));
        assertTrue("mode chooser", Host.runUntil(() -> Host.top() instanceof ApplyNetWorkPermissionActivity
                && AirHost.view(R.id.rl_game_mode) != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.rl_game_mode));
        AirHost.tap(AirHost.view(R.id.rl_drive_permission));
        assertTrue("driver permission", Host.runUntil(() -> Host.top() instanceof DriverPermissionActivity, Duration.ofSeconds(5)));
        assertTrue(((CompoundButton) AirHost.view(R.id.sw_dev)).isChecked());
        assertTrue(((CompoundButton) AirHost.view(R.id.sw_notice_permission)).isChecked());
        assertTrue(((CompoundButton) AirHost.view(R.id.sw_usb)).isChecked());

        // "go to settings": the pairing service starts in the foreground, asking for the code
        AirHost.tap(AirHost.view(R.id.tv_adb_go_setting));
        Intent started = shadowOf(Host.app()).getNextStartedService();
        assertNotNull("pairing service", started);
        assertEquals(AdbPairingService.class.getName(), started.getComponent().getClassName());
        ServiceController<AdbPairingService> pairing = Robolectric.buildService(AdbPairingService.class, started)
                .create().startCommand(0, 1);
        Notification.Action enterCode = shadowOf(pairing.get()).getLastForegroundNotification().actions[0];

        // the user types the code that the system's pairing dialog shows into the notification
        Intent reply = new Intent(shadowOf(enterCode.actionIntent).getSavedIntent());
        Bundle code = new Bundle();
        code.putCharSequence(enterCode.getRemoteInputs()[0].getResultKey(), adbd.pairingCode);
        RemoteInput.addResultsToIntent(enterCode.getRemoteInputs(), reply, code);
        pairing.withIntent(reply).startCommand(0, 2);
        assertTrue("paired", Host.runUntil(() -> !adbd.trustedKeys.isEmpty(), Duration.ofSeconds(10)));

        // OK → the debugging port → the starter script runs through adb
        AirHost.tap(AirHost.view(R.id.tv_ok));
        FragmentManager fragments = ((FragmentActivity) Host.top()).getSupportFragmentManager();
        assertTrue("port dialog", Host.runUntil(() -> fragments.findFragmentByTag("AdbDialogFragment") != null, Duration.ofSeconds(5)));
        DialogFragment portDialog = (DialogFragment) fragments.findFragmentByTag("AdbDialogFragment");
        editText(portDialog.getDialog().getWindow().getDecorView()).setText(String.valueOf(adbd.port()));
        AirHost.tap(AirHost.textView("\u786e\u5b9a"));
        assertTrue("script run", Host.runUntil(() -> !adbd.commands.isEmpty(), Duration.ofSeconds(10)));
        assertTrue(adbd.commands.get(0).endsWith("/start.sh"));
        assertTrue(Host.runUntil(() -> "\u5f00\u542f\u6743\u9650\u6210\u529f".equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(5)));
        adbd.close();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
