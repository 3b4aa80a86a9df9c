// Stand-in for master.flame.danmaku.controller.DrawHandler (DanmakuFlameMaster), under the shrunk name un.c_2 the code uses.
package un;

import xn.d_2;
import xn.f_2;

/** Runs a danmaku view's clock; its Callback hears of it. */
public class c_2 {
    /** Callback: w prepared, d updateTimer, o danmakuShown, l drawingFinished. */
    public interface d_2 {
        void w();

        void d(f_2 timer);

        void o(xn.d_2 danmaku);

        void l();
    }
}
