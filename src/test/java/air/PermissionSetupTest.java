package air;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.activity.ComponentActivity;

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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2 of air control, permission setup: the setup screen a connect request opens shows the
 * screen-capture, microphone and accessibility switches as granted; confirm waits for all of them;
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
        AirHost.tap(AirHost.view(R.id.click_media));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult prompt = shadowOf(setup).getNextStartedActivityForResult();
        if (prompt == null) {
            // API 34+: first the hint to pick the whole screen
            AirHost.tap(AirHost.textView("\u786e\u5b9a"));
            shadowOf(Looper.getMainLooper()).idle();
            prompt = shadowOf(setup).getNextStartedActivityForResult();
        }
        assertNotNull("screen capture prompt", prompt);
        shadowOf(app).getNextStartedActivity();
        ((ComponentActivity) setup).getActivityResultRegistry().dispatchResult(prompt.requestCode, Activity.RESULT_OK, new Intent());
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
