package air;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinono.cloud.view.computer.ALLDeviceFragment;
import com.prinono.cloud.view.computer.PhoneListFragment;

import com.bralavan.connect.main.MainActivity;

import host.Host;
import host.Screen;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        ALLDeviceFragment devices = fragment(ALLDeviceFragment.class);
        assertNotNull("devices tab", devices);
        devices.getBinding().viewPager.setCurrentItem(1, false);
        Host.run(Duration.ofSeconds(1));
        PhoneListFragment phones = fragment(PhoneListFragment.class);
        assertNotNull("phone page", phones);
        phones.loadPhones();
        RecyclerView list = phones.getBinding().recyclerView;
        assertTrue("phone listed", Host.runUntil(() -> list.getChildCount() > 0, Duration.ofSeconds(10)));
        Host.run(Duration.ofSeconds(1));
        return phones;
    }

    /** The fragment of the type in the top activity, at any depth. */
    public static <T extends Fragment> T fragment(Class<T> type) {
        return find(((FragmentActivity) Host.top()).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T found = find(f.getChildFragmentManager().getFragments(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    public static Activity top() {
        return Host.top();
    }
}
