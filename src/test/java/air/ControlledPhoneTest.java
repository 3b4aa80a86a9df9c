package air;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.aircontrol.mobileagent.MobileAgentManager;

import app.container.AppContainer;
import app.core.BuildConfigValues;
import app.pelbelix.PelbeLixSession;
import app.user.UserVipHelper;
import device.control.HomeDeviceController;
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

/**
 * Job 3 of air control, the controlled phone: what another phone of the account sends over its
 * device link reaches the dispatcher (registered at login), which hands the air-control requests
 * to MobileAgentManager and leaves the state messages to the hub; a non-VIP user whose free time is
 * used up gets the pay dialog and the control ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlledPhoneTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Test
    public void requestsReachTheAgentAndTheTrialEndsInThePayDialog() {
        // the flavor with the phone list (air control)
        BuildConfigValues.enabledFlag = Boolean.TRUE;
        Session.login("13800000045");
        String uid = UserVipHelper.getUserId();
        DeviceService.Computer controller = Host.server().devices.addPhone(uid, "Mate 60");
        PelbeLixSession link = AppContainer.getInstance().getDeviceManager()
                .ensureSession(controller.pcid, controller.devicename, controller.rcmac, true);
        HomeDeviceController devices = AppContainer.getInstance().getDeviceController();
        MobileAgentManager agent = AppContainer.getInstance().getMobileAgentManager();

        // a state message is the hub's, not the agent's
        devices.onMsgReceived(link, msg(controller).setType(LdMessage.Msg.Type.AirControlConnectRes)
                .setAirControlConnectRes(LdMessage.AirControlConnectRes.newBuilder().setSuccess(true)).build());
        assertNull("state message kept from the agent", agent.connectPhoneInfo);

        // the controller's video settings reach the agent
        devices.onMsgReceived(link, msg(controller).setType(LdMessage.Msg.Type.AirControlVideoConfigChange)
                .setAirControlVideoConfigChange(LdMessage.AirControlVideoConfigChange.newBuilder()
                        .setMaxSize(720).setFps(30).setBitrate(2000000).setCodectype(1)).build());
        assertEquals(720, agent.videoConfig.maxSize);
        assertEquals(30, agent.videoConfig.fps);
        assertEquals(2000000, agent.videoConfig.bitrate);
        assertEquals(1, agent.videoConfig.codecType);

        // the PC's USB-debugging flag
        devices.onMsgReceived(link, msg(controller).setType(LdMessage.Msg.Type.AirControlOpenAdbRate)
                .setAirControlOpenAdbRate(LdMessage.AirControlOpenAdbRate.newBuilder().setAllowUsbDebug(true)).build());
        assertTrue("usb debug flag", agent.allowUsbDebug);

        // a connect request: the agent keeps it and asks the user, naming the phone
        devices.onMsgReceived(link, msg(controller).setType(LdMessage.Msg.Type.AirControlConnectReq)
                .setAirControlConnectReq(LdMessage.AirControlConnectReq.newBuilder()
                        .setDeviceID(controller.pcid)
                        .setDeviceName("Mate 60")
                        .setDevicesType(LdMessage.DevicesType.TYPE_ANDROID)
                        .setWjUid(uid)
                        .setClientType("android")
                        .setBitrate(4000000)
                        .setMaxSize(1280)).build());
        assertNotNull("request kept", agent.connectPhoneInfo);
        assertEquals(controller.pcid, agent.connectPhoneInfo.deviceID);
        assertEquals(1, agent.connectPhoneInfo.codecType);
        assertTrue("confirm dialog", Host.runUntil(() -> AirHost.textView("Mate 60") != null, Duration.ofSeconds(5)));

        // a non-VIP user with no free time left: the control is refused with the pay dialog
        assertFalse("not a VIP", UserVipHelper.isCurrentUserNonStrictVip());
        AppConfig.appConfigInfo.novipapp2appuse = 0;
        assertNull("no pay dialog yet", AirHost.view(R.id.tv_pay));
        agent.notifyStreamStarted(agent.connectPhoneInfo);
        assertTrue("trial over", agent.trialTimer.isExpired());
        assertTrue("pay dialog", Host.runUntil(() -> AirHost.view(R.id.tv_pay) != null, Duration.ofSeconds(5)));
        assertTrue("control ended", agent.getClientPlayers().isEmpty());
        assertNull("stream stopped", agent.pushContext);
    }

    private static LdMessage.Msg.Builder msg(DeviceService.Computer from) {
        return LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setDeviceID(from.pcid).setUniIndexEmu(-1);
    }
}
