package air;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.aircontrol.mobileagent.MobileAgentManager;
import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.LdAccessibilityService;
import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.ScreenCaptureService;
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity;

import app.container.AppContainer;
import app.core.BuildConfigValues;
import app.user.UserVipHelper;
import host.Host;
import host.Session;
import loopback.DeviceService;
import loopback.UserService;
import shadows.ShadowWjEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3 of air control, the controlled phone: a connect request shows the confirm dialog and
 * starts the stream. Another phone of the account asks to control this one; the confirm dialog
 * names it; agreeing opens the permission setup, where the user grants the screen capture, the
 * microphone and the accessibility service and confirms; ScreenCaptureService runs in the
 * foreground with the projection, the screen is published as a push stream, the controller is told
 * the stream, and the screen encoder (WjEncoder) encodes the capture at the asked size.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectRequestTest {

    /** The server goes first: the app takes its address when the Application is made. */
    @BeforeClass
    public static void server() {
        Host.startServer();
        // the server's daily air-control allowance of a non-VIP user (AppConfig's novipapp2appuse)
        Host.server().business.appConfig.addProperty("novipapp2appuse", UserService.FREE_APP2APP_SECONDS);
    }

    @Test
    public void aConnectRequestShowsTheConfirmDialogAndStartsTheStream() throws Exception {
        // the flavor with the phone list (air control)
        BuildConfigValues.enabledFlag = Boolean.TRUE;
        Session.login("13800000043");
        Application app = Host.app();
        DeviceService.Computer controller = Host.server().devices.addPhone(UserVipHelper.getUserId(), "Mate 60");
        AirHost.phoneList();

        // the controller's request, as the device link delivers it
        LdMessage.Msg request = LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.AirControlConnectReq)
                .setUid(UserVipHelper.getUserId())
                .setDeviceID(controller.pcid)
                .setUniIndexEmu(-1)
                .setAirControlConnectReq(LdMessage.AirControlConnectReq.newBuilder()
                        .setDeviceID(controller.pcid)
                        .setDeviceName("Mate 60")
                        .setDevicesType(LdMessage.DevicesType.TYPE_ANDROID)
                        .setWjUid(UserVipHelper.getUserId())
                        .setClientType("android")
                        .setBitrate(4000000)
                        .setFps(600000)
                        .setMaxSize(1280)
                        .setMode(0))
                .build();
        AppContainer.getInstance().getAirControlDispatcher().handleControlMsg(request);

        // the confirm dialog names the asking phone
        assertTrue("confirm dialog", Host.runUntil(() -> AirHost.view(R.id.btn_agree) != null
                && AirHost.textView("Mate 60") != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.btn_agree));
        assertTrue("permission setup", Host.runUntil(() -> Host.top() instanceof ApplyNetWorkPermissionActivity,
                Duration.ofSeconds(5)));
        Activity setup = Host.top();

        // the user grants the microphone and the accessibility service in the system settings...
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + LdAccessibilityService.class.getName());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // ...and the screen capture in the system's prompt
        AirHost.grantScreenCapture(setup);
        // the setup screen reads the switches again (it checks them every second)
        Host.run(Duration.ofMillis(1500));

        // confirm, then the keep-alive notice's confirm: the capture service starts in the
        // foreground (the system creates it at once, before the stream starts 200 ms later) and
        // the stream is published
        AirHost.tap(AirHost.view(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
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

        MobileAgentManager agent = AppContainer.getInstance().getMobileAgentManager();
        assertTrue("stream published", Host.runUntil(() -> agent.streamId != null, Duration.ofSeconds(5)));
        assertTrue("controller told", Host.runUntil(() -> agent.getClientPlayers().containsKey(String.valueOf(controller.pcid)),
                Duration.ofSeconds(5)));
        assertTrue("encoder running", Host.runUntil(() -> ShadowWjEncoder.running, Duration.ofSeconds(5)));
        assertTrue("asked size", Math.max(ShadowWjEncoder.width, ShadowWjEncoder.height) <= 1280);
        assertTrue("encoding", service.isEncodering());
        service.onDestroy();
    }
}
