package air;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.aircontrol.AdbReceiver;
import com.prinono.cloud.view.aircontrol.view.ApplyUsbPermissionActivity;
import com.prinono.cloud.view.aircontrol.view.UsbDebugNoticeActivity;

import app.container.AppContainer;
import app.user.UserVipHelper;
import host.Host;
import host.Session;
import loopback.DeviceService;
import shadows.StandInPc;
import shadows.WjStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Air control, USB debugging, asked for by the account's PC over its device link: the
 * USB (professional) mode's setup shows whether developer options and USB debugging are on and
 * tells the PC whether it may use USB debugging; the full mode's shell permission shows the USB
 * debugging steps (UsbDebugNoticeActivity), which close once the PC, through USB debugging, has
 * handed this phone's adb serial to AdbReceiver and the serial is bound on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbDebugNoticeTest {

    /** The account's PC, once the app has linked to it. */
    private static StandInPc linkedPc() {
        DeviceService.Computer computer = Host.server().devices.account(UserVipHelper.getUserId()).devices.values().iterator().next();
        assertTrue("device link", Host.runUntil(() -> AppContainer.getInstance().getDeviceManager().getSession(computer.pcid) != null
                && WjStandIn.LINKS.containsValue(WjStandIn.pc(String.valueOf(computer.pcid))), Duration.ofSeconds(10)));
        return WjStandIn.pc(String.valueOf(computer.pcid));
    }

    @Test
    public void theUsbModeSetupTellsThePcWhetherItMayUseUsbDebugging() {
        Session.login("13920000003");
        ContentResolver settings = Host.app().getContentResolver();
        Settings.Global.putInt(settings, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        StandInPc pc = linkedPc();

        pc.askToControl(UserVipHelper.getUserId(), "Office PC", LdMessage.DevicesType.TYPE_WINDOWS, 1);
        assertTrue("confirm dialog", Host.runUntil(() -> AirHost.view(R.id.btn_agree) != null
                && AirHost.textView("Office PC") != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.btn_agree));
        assertTrue("usb setup", Host.runUntil(() -> Host.top() instanceof ApplyUsbPermissionActivity
                && AirHost.view(R.id.tv_ok) != null, Duration.ofSeconds(5)));
        assertTrue("developer options on", ((CompoundButton) AirHost.view(R.id.sw_dev)).isChecked());
        assertFalse("usb debugging off", ((CompoundButton) AirHost.view(R.id.sw_usb)).isChecked());

        AirHost.tap(AirHost.view(R.id.click_allow_usb));
        AirHost.tap(AirHost.view(R.id.tv_ok));
        assertTrue("PC told", Host.runUntil(() -> pc.received.stream().anyMatch(m -> m.getType() == LdMessage.Msg.Type.AirControlOpenAdbRate
                && m.getAirControlOpenAdbRate().getAllowUsbDebug()), Duration.ofSeconds(5)));
    }

    @Test
    public void theUsbStepsCloseOnceThePcReportsTheSerial() {
        Session.login("13800000049");
        String source = String.valueOf(UserVipHelper.getSourceId());
        StandInPc pc = linkedPc();

        // the PC asks for the shell permission over USB (open type 2)
        pc.send(LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.AirControlOpenShellPermission)
                .setUid(UserVipHelper.getUserId()).setDeviceID(pc.deviceId).setUniIndexEmu(-1)
                .setAirControlOpenShellPermission(LdMessage.AirControlOpenShellPermission.newBuilder().setOpenType(2))
                .build());
        assertTrue("usb steps", Host.runUntil(() -> Host.top() instanceof UsbDebugNoticeActivity
                && AirHost.view(R.id.cl_root_1) != null, Duration.ofSeconds(5)));

        // the PC, through USB debugging, reports this phone's serial (am broadcast to AdbReceiver)
        Host.app().sendBroadcast(new Intent().setClassName(Host.app(), AdbReceiver.class.getName())
                .putExtra("phoneDevicesId", source).putExtra("serialno", "R5CT30ABCDE")
                .putExtra("pcDevicesId", pc.did));
        assertTrue("serial bound", Host.runUntil(() -> "R5CT30ABCDE".equals(Host.server().airControl.serials.get(source)),
                Duration.ofSeconds(10)));
        assertTrue("PC told", Host.runUntil(() -> pc.received.stream().anyMatch(m -> m.getType() == LdMessage.Msg.Type.AirControlChooseModeReq
                && "R5CT30ABCDE".equals(m.getCommandRsp().getOutput())), Duration.ofSeconds(10)));
        assertTrue("steps closed", Host.runUntil(() -> !(Host.top() instanceof UsbDebugNoticeActivity), Duration.ofSeconds(5)));
    }
}
