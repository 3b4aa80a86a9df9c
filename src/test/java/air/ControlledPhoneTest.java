package air;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity;
import com.prinono.cloud.view.aircontrol.view.AudioPairActivity;

import app.user.UserVipHelper;
import host.Host;
import host.Session;
import loopback.AirControlService;
import loopback.DeviceService;
import shadows.StandInPc;
import shadows.WjStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/**
 * Air control, the controlled phone: another phone of the account asks over its device
 * link to control this one. The confirm dialog names it, and the asking phone hears the pair's
 * risk (AirControlAudioPairState); a pair at risk pairs by sound first: agreeing opens the
 * pairing, which plays the server's sign until the asking phone has reported it heard, then the
 * permission setup goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlledPhoneTest {

    @Test
    public void aPhoneAtRiskAsksAndThePairPairsBySoundFirst() {
        Session.login("13920000001");
        String uid = UserVipHelper.getUserId();
        DeviceService.Computer asking = Host.server().devices.addPhone(uid, "Mate 60");
        Host.server().airControl.pairRisks.put(String.valueOf(asking.pcid), 150);
        // the devices tab's phone page links to the account's phones
        AirHost.phoneList();
        StandInPc phone = WjStandIn.pc(String.valueOf(asking.pcid));
        assertTrue("linked", Host.runUntil(() -> WjStandIn.LINKS.containsValue(phone), Duration.ofSeconds(5)));

        phone.askToControl(uid, "Mate 60", LdMessage.DevicesType.TYPE_ANDROID, 0);
        assertTrue("confirm dialog", Host.runUntil(() -> AirHost.view(R.id.btn_agree) != null
                && AirHost.textView("Mate 60") != null, Duration.ofSeconds(5)));
        assertTrue("pairing state told", Host.runUntil(() -> phone.received.stream().anyMatch(m ->
                m.getType() == LdMessage.Msg.Type.AirControlAudioPairState
                        && m.getAirControlAudioPairState().getState() == 150), Duration.ofSeconds(5)));

        AirHost.tap(AirHost.view(R.id.btn_agree));
        assertTrue("sound pairing", Host.runUntil(() -> Host.top() instanceof AudioPairActivity
                && ((AudioPairActivity) Host.top()).playing, Duration.ofSeconds(5)));
        // the asking phone hears the sign and reports it (rcmnq/mirrorAudioScan)
        AirControlService server = Host.server().airControl;
        String self = String.valueOf(UserVipHelper.getSourceId());
        server.mirrorAudioScan(uid, self, server.pairings.get(self).sign);
        assertTrue("paired: permission setup", Host.runUntil(() -> Host.top() instanceof ApplyNetWorkPermissionActivity,
                Duration.ofSeconds(10)));
    }
}
