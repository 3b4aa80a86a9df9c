package start;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bralavan.connect.main.SplashActivity;
import com.ld.mine.activity.PhoneLoginActivity;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import app.core.AppConstants;
import app.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Host;
import host.Screen;
import host.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: the Application, the consent dialog, the guide pages and the base screens. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private static String text(int id) {
        return Host.app().getString(id);
    }

    @Test
    public void firstStartAsksConsentAndShowsTheGuideOnceThenLogin() {
        assertFalse(PreferenceUtils.getBoolean(Host.app(), "oneStart", false));
        assertTrue(Session.start() instanceof PhoneLoginActivity);
        assertTrue(PreferenceUtils.getBoolean(Host.app(), "isAgreement", false));
        assertTrue(PreferenceUtils.getBoolean(Host.app(), "oneStart", false));

        // A later start: neither the consent nor the guide.
        while (Host.top() != null) {
            Host.top().finish();
            Host.run(Duration.ofMillis(100));
        }
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.top() instanceof PhoneLoginActivity, Duration.ofSeconds(5)));
        assertFalse(Screen.shows(text(com.ld.playstream.R.string.agree)));
    }

    @Test
    public void aLoginFromTheStartRegistersThisDeviceOnTheServer() {
        Session.login("13910000001");
        assertFalse(Host.server().accounts.userByPhone("13910000001").devices.isEmpty());
    }

    @Test
    public void useLaterOnTheConsentLeavesTheApp() {
        Activity splash = Session.launch();
        String later = text(com.ld.playstream.R.string.use_later);
        assertTrue(Host.runUntil(() -> Screen.shows(later), Duration.ofSeconds(5)));
        Session.click(later);
        assertTrue(Host.runUntil(splash::isFinishing, Duration.ofSeconds(5)));
        assertFalse(PreferenceUtils.getBoolean(Host.app(), "isAgreement", false));
    }

    @Test
    public void theConsentsLegalLinkOpensThePageInTheApp() {
        Activity splash = Session.launch();
        assertTrue(Host.runUntil(() -> Screen.shows(text(com.ld.playstream.R.string.agree)), Duration.ofSeconds(5)));
        TextView desc = (TextView) Session.view(com.ld.playstream.R.id.tv_desc);
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(desc);
        assertTrue(Host.runUntil(() -> Host.top() instanceof LDFragmentActivity, Duration.ofSeconds(5)));
        FragmentActivity page = (FragmentActivity) Host.top();
        assertTrue(Host.runUntil(() -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LDWebViewFragment), Duration.ofSeconds(5)));
        assertEquals(AppConstants.termsOfServiceUrl(),
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(com.ld.projectcore.R.id.web_view)).getLastLoadedUrl());
        assertTrue(splash != page);
    }
}
