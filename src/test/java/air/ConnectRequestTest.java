package air;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.LdAccessibilityService;
import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.ScreenCaptureService;
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity;

import app.user.UserVipHelper;
import host.Host;
import host.Session;
import loopback.DeviceService;
import shadows.ShadowWjEncoder;
import shadows.StandInPc;
import shadows.WjStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 and 3 of air control, the controlled phone: another phone of the account asks to control
 * this one; agreeing opens the permission setup, which warns when the server's risk check
 * (assessDevice) rates the asking phone and starts nothing until the screen capture, the
 * microphone and the accessibility service are granted; then confirm (after the keep-alive notice)
 * runs ScreenCaptureService in the foreground, the screen is published as a push stream, the
 * asking phone hears the stream, and the screen encoder (WjEncoder) encodes the capture at the
 * asked size.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectRequestTest {

    @Test
    public void aConnectRequestShowsTheConfirmDialogAndStartsTheStream() throws Exception {
        Session.login("13920000002");
        Application app = Host.app();
        String uid = UserVipHelper.getUserId();
        DeviceService.Computer asking = Host.server().devices.addPhone(uid, "Pixel 8");
        // the server's risk check rates the asking phone (risk 100..199: the risk tips)
        Host.server().airControl.risks.put(String.valueOf(asking.pcid), new int[]{150, 0, 0});
        AirHost.phoneList();
        StandInPc phone = WjStandIn.pc(String.valueOf(asking.pcid));
        assertTrue("linked", Host.runUntil(() -> WjStandIn.LINKS.containsValue(phone), Duration.ofSeconds(5)));

        phone.askToControl(uid, "Pixel 8", LdMessage.DevicesType.TYPE_ANDROID, 0);
        assertTrue("confirm dialog", Host.runUntil(() -> AirHost.view(R.id.btn_agree) != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.btn_agree));
        assertTrue("permission setup", Host.runUntil(() -> Host.top() instanceof ApplyNetWorkPermissionActivity,
                Duration.ofSeconds(5)));
        Activity setup = Host.top();
        String user = Host.server().accounts.nameOf(uid);
        assertTrue("risk tips", Host.runUntil(() -> AirHost.view(R.id.risk_tips_container) != null
                && AirHost.textView(user) != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.close));

        // nothing granted yet: confirm starts nothing
        Host.run(Duration.ofMillis(1200));
        assertFalse(((CompoundButton) AirHost.view(R.id.sw_media)).isChecked());
        AirHost.tap(AirHost.view(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no capture without the permissions", shadowOf(app).peekNextStartedService());

        // the microphone and the accessibility service granted in the system settings, the capture
        // in the system's prompt; the setup screen reads the switches again every second
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + LdAccessibilityService.class.getName());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        AirHost.grantScreenCapture(setup);
        Host.run(Duration.ofMillis(1500));
        assertTrue("capture switch", ((CompoundButton) AirHost.view(R.id.sw_media)).isChecked());
        assertTrue("microphone switch", ((CompoundButton) AirHost.view(R.id.sw_audio)).isChecked());
        assertTrue("accessibility switch", ((CompoundButton) AirHost.view(R.id.sw_allow_accessibility)).isChecked());

        // confirm, then the keep-alive notice's confirm: the capture service starts in the
        // foreground (the system creates it at once, before the stream starts 200 ms later)
        AirHost.tap(AirHost.view(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("keep-alive notice", Host.runUntil(() -> AirHost.textView("\u7535\u6c60\u4f18\u5316") != null, Duration.ofSeconds(3)));
        AirHost.tap(AirHost.textView("\u786e\u5b9a"));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("capture service started", started);
        assertEquals(ScreenCaptureService.class.getName(), started.getComponent().getClassName());
        // (created and started back to back, as the system does: ServiceController would let the
        // main looper run in between)
        ScreenCaptureService service = Robolectric.buildService(ScreenCaptureService.class, started).get();
        service.onCreate();
        service.onStartCommand(started, 0, 1);
        assertNotNull("in the foreground", shadowOf(service).getLastForegroundNotification());

        assertTrue("asking phone told the stream", Host.runUntil(() -> phone.received.stream().anyMatch(m ->
                m.getType() == LdMessage.Msg.Type.AirControlConnectRes && m.getAirControlConnectRes().getSuccess()
                        && !m.getAirControlConnectRes().getStreamID().isEmpty()), Duration.ofSeconds(5)));
        assertTrue("encoder running", Host.runUntil(() -> ShadowWjEncoder.running, Duration.ofSeconds(5)));
        assertTrue("asked size", Math.max(ShadowWjEncoder.width, ShadowWjEncoder.height) <= 1280);
        Host.run(Duration.ofSeconds(2));
        assertTrue("the stream goes on", service.isEncodering() && ShadowWjEncoder.running);
        service.onDestroy();
    }
}
