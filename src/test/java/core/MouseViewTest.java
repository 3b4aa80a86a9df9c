package core;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prinono.cloud.core.control.keyboard.DragFloatMouseView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The on-screen mouse of the PC stream. */
@RunWith(RobolectricTestRunner.class)
public class MouseViewTest {

    @Test
    public void theUpZoneScrollsOnlyWhereScrollIsSupported() {
        assertEquals(List.of("onButtonPressed"), pressUpZone(false));
        assertEquals(List.of("onButtonPressed", "onVerticalScroll"), pressUpZone(true));
    }

    /** The listener calls of a press on the mouse's up zone, its listener set with supportsScroll. */
    private static List<String> pressUpZone(boolean supportsScroll) {
        List<String> calls = new ArrayList<>();
        DragFloatMouseView2 mouse = new DragFloatMouseView2(RuntimeEnvironment.getApplication());
        mouse.setListener((DragFloatMouseView2.MouseEventListener) Proxy.newProxyInstance(
                MouseViewTest.class.getClassLoader(), new Class<?>[]{DragFloatMouseView2.MouseEventListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }), supportsScroll);
        mouse.setParentBorder(new RectF(0, 0, 1000, 1000), 1000, 1000);
        mouse.measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        mouse.layout(0, 0, 90, 90);
        long now = SystemClock.uptimeMillis();
        mouse.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 10f, 0));
        return calls;
    }
}
