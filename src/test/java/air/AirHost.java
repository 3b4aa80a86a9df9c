package air;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.playstream.R;
import com.prinono.cloud.view.computer.ALLDeviceFragment;
import com.prinono.cloud.view.computer.PhoneListFragment;

import com.bralavan.connect.main.MainActivity;

import host.Host;
import host.Screen;
import host.Session;

import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the air-control tests share (the login is host.Session's): the devices tab's phone page,
 * fragments, and finding and tapping what the app shows.
 */
public final class AirHost {
    private AirHost() {
    }

    /**
     * Opens the devices tab's phone page (the account's phones, each with its device-link
     * session) and answers it once the list shows at least one phone.
     */
    public static PhoneListFragment phoneList() {
        ((MainActivity) Host.top()).selectTab(1);
        Host.run(Duration.ofSeconds(1));
        ALLDeviceFragment devices = Session.fragment(ALLDeviceFragment.class);
        assertNotNull("devices tab", devices);
        devices.getBinding().viewPager.setCurrentItem(1, false);
        Host.run(Duration.ofSeconds(1));
        PhoneListFragment phones = Session.fragment(PhoneListFragment.class);
        assertNotNull("phone page", phones);
        RecyclerView list = phones.getBinding().recyclerView;
        assertTrue("phone listed", Host.runUntil(() -> list.getChildCount() > 0, Duration.ofSeconds(10)));
        Host.run(Duration.ofSeconds(1));
        return phones;
    }

    /** The visible text view whose text contains the given text, in any window, top window first. */
    public static TextView textView(String text) {
        java.util.List<View> windows = Screen.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView found = textView(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView textView(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view with the id in any window, top window first. */
    public static View view(int id) {
        java.util.List<View> windows = Screen.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest clickable view holding it. */
    public static void tap(View view) {
        View target = view;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target != null && target.isClickable() ? target : view).performClick();
    }

    /**
     * Grants the screen capture on the permission setup screen: its row opens the system's prompt
     * (API 34+ first shows a hint to pick the whole screen), answered here as the system would.
     */
    public static void grantScreenCapture(Activity setup) {
        // Robolectric's list of starts for a result holds every start of the app: skip the earlier
        while (shadowOf(setup).getNextStartedActivityForResult() != null) {
        }
        tap(view(R.id.click_media));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult prompt = shadowOf(setup).getNextStartedActivityForResult();
        if (prompt == null) {
            tap(textView("\u786e\u5b9a"));
            shadowOf(Looper.getMainLooper()).idle();
            prompt = shadowOf(setup).getNextStartedActivityForResult();
        }
        assertNotNull("screen capture prompt", prompt);
        MediaProjectionManager manager = (MediaProjectionManager) setup.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        assertEquals(manager.createScreenCaptureIntent().getComponent(), prompt.intent.getComponent());
        shadowOf(Host.app()).getNextStartedActivity();
        ((ComponentActivity) setup).getActivityResultRegistry().dispatchResult(prompt.requestCode, Activity.RESULT_OK, grantedProjection());
    }

    /** What the system's screen capture prompt answers when the user starts the capture. */
    private static Intent grantedProjection() {
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(
                IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return token;
                        case "canProjectAudio":
                        case "canProjectVideo":
                        case "canProjectSecureVideo":
                        case "isValid":
                            return true;
                        case "applyVirtualDisplayFlags":
                            return args[0];
                        case "getTaskId":
                            return -1;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "projection";
                        default:
                            return null;
                    }
                });
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    public static Activity top() {
        return Host.top();
    }
}
