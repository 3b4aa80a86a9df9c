// Stand-in for the ad platform's analysis SDK: init succeeds at once, nothing is collected or sent.
package analysis;

import android.os.Handler;
import android.os.Looper;

public final class AnalysisSdk {
    public interface InitCallback {
        void onResult(Boolean success, Throwable error);
    }

    private AnalysisSdk() {
    }

    /** Answers success on the main thread. */
    public static void init(InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(true, null));
    }
}
