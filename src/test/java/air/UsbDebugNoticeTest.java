package air;

import android.content.Intent;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.aircontrol.AdbReceiver;
import com.prinono.cloud.view.aircontrol.view.UsbDebugNoticeActivity;

import app.container.AppContainer;
import app.core.BuildConfigValues;
import app.user.UserVipHelper;
import host.Host;
import host.Session;
import loopback.DeviceService;
import shadows.StandInPc;
import shadows.WjStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/**
 * Job 2 of air control, USB debugging: the PC asks for the full mode's shell permission over USB;
 * the phone shows the USB debugging steps (UsbDebugNoticeActivity); once the PC, through USB
 * debugging, hands this phone's adb serial to AdbReceiver, the serial is bound on the server, the
 * PC hears it and the steps close.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbDebugNoticeTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Test
    public void theUsbStepsCloseOnceThePcReportsTheSerial() {
        BuildConfigValues.enabledFlag = Boolean.TRUE;
        Session.login("13800000049");
        String source = String.valueOf(UserVipHelper.getSourceId());
        DeviceService.Computer computer = Host.server().devices.account(UserVipHelper.getUserId()).devices.values().iterator().next();
        assertTrue("device link", Host.runUntil(() -> AppContainer.getInstance().getDeviceManager().getSession(computer.pcid) != null,
                Duration.ofSeconds(10)));
        StandInPc pc = WjStandIn.pc(String.valueOf(computer.pcid));

        // the PC asks for the shell permission over USB (open type 2)
        AppContainer.getInstance().getAirControlDispatcher().handleControlMsg(LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.AirControlOpenShellPermission)
                .setUid(UserVipHelper.getUserId()).setDeviceID(computer.pcid).setUniIndexEmu(-1)
                .setAirControlOpenShellPermission(LdMessage.AirControlOpenShellPermission.newBuilder().setOpenType(2))
                .build());
        assertTrue("usb steps", Host.runUntil(() -> Host.top() instanceof UsbDebugNoticeActivity
                && AirHost.view(R.id.cl_root_1) != null, Duration.ofSeconds(5)));

        // the PC, through USB debugging, reports this phone's serial (am broadcast to AdbReceiver)
        Host.app().sendBroadcast(new Intent().setClassName(Host.app(), AdbReceiver.class.getName())
                .putExtra("phoneDevicesId", source).putExtra("serialno", "R5CT30ABCDE")
                .putExtra("pcDevicesId", String.valueOf(computer.pcid)));
        assertTrue("serial bound", Host.runUntil(() -> "R5CT30ABCDE".equals(Host.server().airControl.serials.get(source)),
                Duration.ofSeconds(10)));
        assertTrue("PC told", Host.runUntil(() -> pc.received.stream().anyMatch(m -> m.getType() == LdMessage.Msg.Type.AirControlChooseModeReq
                && "R5CT30ABCDE".equals(m.getCommandRsp().getOutput())), Duration.ofSeconds(10)));
        assertTrue("steps closed", Host.runUntil(() -> !(Host.top() instanceof UsbDebugNoticeActivity), Duration.ofSeconds(5)));
    }
}
