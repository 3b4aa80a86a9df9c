package air;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo;
import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.LdAccessibilityService;
import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.ScreenCaptureService;
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity;

import app.container.AppContainer;
import app.core.BuildConfigValues;
import app.user.UserVipHelper;
import host.Host;
import host.Session;
import loopback.DeviceService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2 of air control, permission setup: the setup screen a connect request opens warns when the
 * server's risk check (assessDevice) rates the asking phone, and shows the screen-capture,
 * microphone and accessibility switches as granted; confirm waits for all of them;
 * once they are on, confirm (after the keep-alive notice) starts ScreenCaptureService with the
 * granted projection and the request it serves.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionSetupTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Test
    public void permissionSetupStartsTheCaptureService() {
        BuildConfigValues.enabledFlag = Boolean.TRUE;
        Session.login("13800000047");
        Application app = Host.app();
        DeviceService.Computer controller = Host.server().devices.addPhone(UserVipHelper.getUserId(), "Pixel 8");
        AirHost.phoneList();
        // the server's risk check rates the asking phone (risk 100..199: the risk tips)
        Host.server().airControl.risks.put(String.valueOf(controller.pcid), new int[]{150, 0, 0});

        // another phone asks to control this one; the user agrees in the confirm dialog
        AppContainer.getInstance().getAirControlDispatcher().handleControlMsg(LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.AirControlConnectReq)
                .setUid(UserVipHelper.getUserId()).setDeviceID(controller.pcid).setUniIndexEmu(-1)
                .setAirControlConnectReq(LdMessage.AirControlConnectReq.newBuilder()
                        .setDeviceID(controller.pcid).setDeviceName("Pixel 8")
                        .setDevicesType(LdMessage.DevicesType.TYPE_ANDROID)
                        .setWjUid(UserVipHelper.getUserId()).setClientType("android")
                        .setBitrate(4000000).setMaxSize(1280).setMode(0))
                .build());
        assertTrue("confirm dialog", Host.runUntil(() -> AirHost.view(R.id.btn_agree) != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.btn_agree));
        assertTrue("permission setup", Host.runUntil(() -> Host.top() instanceof ApplyNetWorkPermissionActivity,
                Duration.ofSeconds(5)));
        Activity setup = Host.top();
        String user = Host.server().accounts.nameOf(UserVipHelper.getUserId());
        assertTrue("risk tips", Host.runUntil(() -> AirHost.view(R.id.risk_tips_container) != null
                && AirHost.textView(user) != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.close));

        // nothing granted yet: confirm starts nothing
        Host.run(Duration.ofMillis(1200));
        assertFalse(((CompoundButton) AirHost.view(R.id.sw_media)).isChecked());
        AirHost.tap(AirHost.view(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no capture without the permissions", shadowOf(app).peekNextStartedService());

        // microphone and accessibility granted in the system settings, the capture in its prompt
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + LdAccessibilityService.class.getName());
        AirHost.grantScreenCapture(setup);
        Host.run(Duration.ofMillis(1200));
        assertTrue("capture switch", ((CompoundButton) AirHost.view(R.id.sw_media)).isChecked());
        assertTrue("microphone switch", ((CompoundButton) AirHost.view(R.id.sw_audio)).isChecked());
        assertTrue("accessibility switch", ((CompoundButton) AirHost.view(R.id.sw_allow_accessibility)).isChecked());

        // confirm, then the keep-alive notice's confirm: the capture service starts for the request
        AirHost.tap(AirHost.view(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("keep-alive notice", Host.runUntil(() -> AirHost.textView("\u7535\u6c60\u4f18\u5316") != null, Duration.ofSeconds(3)));
        AirHost.tap(AirHost.textView("\u786e\u5b9a"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("capture service started", started);
        assertEquals(ScreenCaptureService.class.getName(), started.getComponent().getClassName());
        ConnectPhoneInfo served = (ConnectPhoneInfo) started.getSerializableExtra("CONNECT_PHONE_REQ");
        assertNotNull("for the request", served);
        assertEquals(controller.pcid, served.deviceID);
    }
}
