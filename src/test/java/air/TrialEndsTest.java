package air;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.aircontrol.mobileagent.MobileAgentManager;
import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.LdAccessibilityService;
import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.ScreenCaptureService;
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity;

import app.container.AppContainer;
import app.user.UserVipHelper;
import host.Host;
import host.Session;
import loopback.DeviceService;
import shadows.StandInPc;
import shadows.WjStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Air control's free time: another phone of a non-VIP account controls this one until the day's
 * allowance (the server's novipapp2appuse) is used; the time is reported when the control ends,
 * and the next control ends at once in the pay dialog, shown on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialEndsTest {
    private static final Duration WAIT = Duration.ofSeconds(5);

    @Test
    public void theFreeTimeEndsInThePayDialogOnceTheAllowanceIsUsed() {
        Session.login("13910000003");
        Application app = Host.app();
        String uid = UserVipHelper.getUserId();
        DeviceService.Computer asking = Host.server().devices.addPhone(uid, "Pixel 8");
        AirHost.phoneList();
        StandInPc phone = WjStandIn.pc(String.valueOf(asking.pcid));
        assertTrue("linked", Host.runUntil(() -> WjStandIn.LINKS.containsValue(phone), WAIT));
        // the microphone and the accessibility service, granted in the system settings
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + LdAccessibilityService.class.getName());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        MobileAgentManager agent = AppContainer.getInstance().getMobileAgentManager();

        // controlled for the whole allowance, then the cast ends: the time used is reported
        ScreenCaptureService cast = control(phone, uid);
        assertTrue("controlled", Host.runUntil(() -> !agent.getClientPlayers().isEmpty(), WAIT));
        int allowance = AppConfig.getNoVipApp2appUse();
        assertTrue("an allowance", allowance > 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(allowance));
        cast.onDestroy();
        assertTrue("time used", Host.runUntil(() -> Host.server().accounts.app2appUsedToday(uid) >= allowance, WAIT));

        // the next request: no free time left, the pay dialog instead of the control
        control(phone, uid);
        assertTrue("pay dialog", Host.runUntil(() -> AirHost.view(R.id.tv_pay) != null, WAIT));
        assertTrue("trial over", agent.trialTimer.isExpired());
        assertTrue("control ended", agent.getClientPlayers().isEmpty());
    }

    /**
     * The phone asks to control this one; the user agrees and, on the setup screen, grants the
     * capture (when not held) and confirms; answers the capture service that the system starts.
     */
    private static ScreenCaptureService control(StandInPc phone, String uid) {
        phone.askToControl(uid, "Pixel 8", LdMessage.DevicesType.TYPE_ANDROID, 0);
        assertTrue("confirm dialog", Host.runUntil(() -> AirHost.view(R.id.btn_agree) != null, WAIT));
        AirHost.tap(AirHost.view(R.id.btn_agree));
        assertTrue("permission setup", Host.runUntil(() -> Host.top() instanceof ApplyNetWorkPermissionActivity, WAIT));
        Host.run(Duration.ofMillis(1200));
        if (!((CompoundButton) AirHost.view(R.id.sw_media)).isChecked()) {
            AirHost.grantScreenCapture(Host.top());
            Host.run(Duration.ofMillis(1200));
        }
        AirHost.tap(AirHost.view(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("keep-alive notice", Host.runUntil(() -> AirHost.textView("\u786e\u5b9a") != null, WAIT));
        AirHost.tap(AirHost.textView("\u786e\u5b9a"));
        Intent started = shadowOf(Host.app()).getNextStartedService();
        assertNotNull("capture service started", started);
        // created and started back to back, as the system does
        ScreenCaptureService service = Robolectric.buildService(ScreenCaptureService.class, started).get();
        service.onCreate();
        service.onStartCommand(started, 0, 1);
        return service;
    }
}
