package stream;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.view.preview.PreviewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.Screen;
import host.Session;
import shadows.StandInPc;
import shadows.WjStandIn;

/** Steps the stream and preview tests share: the home grid's tiles, the preview, what the stand-in PC got. */
public final class StreamSteps {
    private StreamSteps() {
    }

    /** Logs in and waits for the home grid to list the player. */
    public static Activity loginToHome(String phone, String player) {
        Activity main = Session.login(phone);
        if (!Host.runUntil(() -> Screen.shows(player), Duration.ofSeconds(15))) {
            throw new AssertionError("no tile " + player + ": " + Screen.texts());
        }
        draw();
        return main;
    }

    /**
     * A frame of the windows on screen: a device draws after a view asks for it, Robolectric only
     * lays out again when asked, so pre-draw listeners (the grid's "layout ready") run here.
     */
    public static void draw() {
        for (View window : Screen.windows()) {
            window.requestLayout();
        }
        Host.run(Duration.ofMillis(200));
    }

    /** A short tap on the view, as a finger gives it (down, then up at the same place). */
    public static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        Host.run(Duration.ofMillis(100));
    }

    /** The grid item (a child of the list) that shows the player's name. */
    public static View tile(String player) {
        View view = Session.find(player);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no tile " + player + ": " + Screen.texts());
        }
        return view;
    }

    /** Taps the player's tile and waits for the full-screen preview. */
    public static PreviewActivity openPreview(String player) {
        draw();
        tile(player).performClick();
        if (!Host.runUntil(() -> Host.top() instanceof PreviewActivity, Duration.ofSeconds(10))) {
            throw new AssertionError("no preview; on top: " + Host.top());
        }
        return (PreviewActivity) Host.top();
    }

    /** The first view under the root whose tag with this key equals the value, or null. */
    public static View tagged(View root, int key, Object value) {
        if (value.equals(root.getTag(key))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = tagged(group.getChildAt(i), key, value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in PC behind a device id. */
    public static StandInPc pc(String deviceId) {
        return WjStandIn.pc(deviceId);
    }

    /** The messages of this type the PC got on its device link. */
    public static List<LdMessage.Msg> sent(StandInPc pc, LdMessage.Msg.Type type) {
        List<LdMessage.Msg> out = new ArrayList<>();
        for (LdMessage.Msg msg : pc.received) {
            if (msg.getType() == type) {
                out.add(msg);
            }
        }
        return out;
    }

    /** The commands (CommandReq parameters) the PC got. */
    public static List<String> commands(StandInPc pc) {
        List<String> out = new ArrayList<>();
        for (LdMessage.Msg msg : sent(pc, LdMessage.Msg.Type.CommandReq)) {
            out.add(msg.getCommandReq().getParameter());
        }
        return out;
    }

    /** The input the app sent on the streams it pulls (key, touch and IME messages). */
    public static List<LdMessage.Msg> input() {
        List<LdMessage.Msg> out = new ArrayList<>();
        for (WjStandIn.Subscription sub : new java.util.HashSet<>(WjStandIn.SUBSCRIPTIONS.values())) {
            for (byte[] data : sub.extraData) {
                try {
                    out.add(LdMessage.Msg.parseFrom(data));
                } catch (Exception notAMessage) {
                    // other extra data
                }
            }
        }
        return out;
    }
}
