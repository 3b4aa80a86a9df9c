package air;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavan.connect.main.MainActivity;
import com.ld.playstream.R;
import com.prinono.cloud.core.aircontrol.mobilehub.view.WjNetSnapshotActivity;

import app.user.UserVipHelper;
import host.Host;
import host.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/**
 * Air control: the hidden code typed into the feedback form opens the network snapshot
 * (WjNetSnapshotActivity), which shows the network library's state and the battery temperature.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSnapshotTest {

    @Test
    public void theFeedbackCodeOpensTheNetworkSnapshot() {
        MainActivity main = (MainActivity) Session.login("13800000053");
        Host.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 373));
        main.selectTab(3);
        assertTrue("mine tab", Host.runUntil(() -> AirHost.view(R.id.help_and_feedback) != null, Duration.ofSeconds(5)));
        AirHost.tap(AirHost.view(R.id.help_and_feedback));
        assertTrue("feedback", Host.runUntil(() -> AirHost.view(R.id.issue) != null, Duration.ofSeconds(5)));

        ((EditText) AirHost.view(R.id.issue)).setText("*#wj2#*");
        assertTrue("snapshot", Host.runUntil(() -> Host.top() instanceof WjNetSnapshotActivity
                && ((TextView) Host.top().findViewById(R.id.tv_content)).getText().toString().contains("server: ready"),
                Duration.ofSeconds(5)));
        assertTrue(((TextView) Host.top().findViewById(R.id.tv_content)).getText().toString().contains(UserVipHelper.getUserId()));
        assertTrue(((TextView) Host.top().findViewById(R.id.tv_temperature)).getText().toString().endsWith("37"));
    }
}
