package air;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.aircontrol.mobilehub.view.Phone2PhoneActivity;

import app.user.UserVipHelper;
import host.Host;
import host.Session;
import loopback.DeviceService;
import shadows.WjStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Air control: the controller screen sends a touch. The user opens another phone of the
 * account from the phone list; Phone2PhoneActivity links to it and asks it to share its screen,
 * the phone (the stand-in) answers with its stream, the screen pulls it, and a tap on the screen
 * goes to the phone as an AirControlTouchMsg on the stream's data channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerTouchTest {

    @Test
    public void theControllerScreenSendsATouch() throws Exception {
        Session.login("13800000042");
        DeviceService.Computer phone = Host.server().devices.addPhone(UserVipHelper.getUserId(), "Pixel 8");

        // the devices tab, its phone page, the phone
        RecyclerView list = AirHost.phoneList().getBinding().recyclerView;
        list.getChildAt(0).performClick();

        assertTrue("controller screen", Host.runUntil(() -> Host.top() instanceof Phone2PhoneActivity, Duration.ofSeconds(10)));
        Phone2PhoneActivity screen = (Phone2PhoneActivity) Host.top();
        assertEquals(String.valueOf(phone.pcid), screen.deviceId);
        // the phone answers the connect request with its stream, which the screen pulls
        assertTrue("stream pulled", Host.runUntil(() -> screen.reqInfo != null && !WjStandIn.SUBSCRIPTIONS.isEmpty(),
                Duration.ofSeconds(15)));

        View touch = screen.getBinding().touchView;
        touch.layout(0, 0, 1000, 2000);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500f, 500f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 500f, 500f, 0);
        touch.dispatchTouchEvent(down);
        touch.dispatchTouchEvent(up);
        Host.run(Duration.ofMillis(500));

        List<LdMessage.Msg> touches = new ArrayList<>();
        for (WjStandIn.Subscription sub : WjStandIn.SUBSCRIPTIONS.values()) {
            for (byte[] data : sub.extraData) {
                LdMessage.Msg msg = LdMessage.Msg.parseFrom(data);
                if (msg.getType() == LdMessage.Msg.Type.AirControlTouchMsg) {
                    touches.add(msg);
                }
            }
        }
        assertEquals("a press and a release", 2, touches.size());
        LdMessage.ControlPhoneTouchInfo press = touches.get(0).getAirControlTouchMsg().getControlPhoneTouchInfo(0);
        assertEquals(0.5, press.getDX(), 0.001);
        assertEquals(0.25, press.getDY(), 0.001);
        assertEquals(LdMessage.ControlPhoneTouchInfo.TouchState.Touch_Pressing, press.getState());
        assertEquals(LdMessage.ControlPhoneTouchInfo.TouchState.Touch_Released,
                touches.get(1).getAirControlTouchMsg().getControlPhoneTouchInfo(0).getState());
    }

    @Test
    public void theSettingsShowTheStreamsSpeedAndLatency() {
        Session.login("13800000043");
        Host.server().devices.addPhone(UserVipHelper.getUserId(), "Pixel 8");
        AirHost.phoneList().getBinding().recyclerView.getChildAt(0).performClick();
        assertTrue("controller screen", Host.runUntil(() -> Host.top() instanceof Phone2PhoneActivity, Duration.ofSeconds(10)));
        Phone2PhoneActivity screen = (Phone2PhoneActivity) Host.top();

        screen.getBinding().floatSetting.performClick();

        // the stand-in's quality report: 64000 bytes a second received, 10 ms end to end
        assertTrue("quality shown", Host.runUntil(() -> screen.settingPop.binding != null
                && screen.settingPop.binding.tvLatency.getText().toString().equals("Latency: 10.00 ms"), Duration.ofSeconds(15)));
        assertEquals("Network speed: 512.00 kb/s", screen.settingPop.binding.tvNetworkSpeed.getText().toString());
    }
}
