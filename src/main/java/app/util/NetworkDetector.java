/*
 * Polls whether the open internet is reachable for each caller tag on a shared cached thread pool,
 * and reports changes through a callback. Each probe first asks ConnectivityManager whether the
 * active network has internet capability, then sends a HEAD request to the probe URLs in turn.
 * startPolling replaces any task for the tag and stopPolling cancels it, while the task clears its
 * own map entry when it exits. An online result is reported when it differs from the last report;
 * offline is reported only after three failures in a row, and then the task ends.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * 网络检测：轮询探测外网是否可达。
 * 连续 N 次失败才上报断网，避免网络抖动导致反复回调。
 */
public class NetworkDetector {

    public static final String TAG = "NetworkDetector";

    /**
     * Applied to both the connect and read timeouts of each HEAD request.
     */
    public static final int TIMEOUT_MS = 500;
    public static final int MAX_FAILURES = 3;
    /**
     * After a reachable probe the next one waits a second; after an unreachable one it retries
     * sooner, so three failures settle quickly.
     */
    public static final long SUCCESS_INTERVAL_MS = 1000L;
    public static final long FAILURE_INTERVAL_MS = 300L;
    public static final String[] PROBE_URLS = {
            "https://www.baidu.com",
            "https://www.qq.com"
    };

    public interface ProbeCallback {
        void onResult(boolean isOnline, String message);
    }

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static final ConcurrentHashMap<String, Future<?>> TASKS = new ConcurrentHashMap<>();

    public static void stopPolling(String callerTag) {
        if (TextUtils.isEmpty(callerTag)) return;
        Future<?> task = TASKS.remove(callerTag);
        // cancel(true) interrupts the pool thread, which ends the loop at its next interrupt check
        // or sleep.
        if (task != null && !task.isDone()) {
            task.cancel(true);
            // 仅构建日志文本，未输出
            new StringBuilder().append("已发出停止轮询指令，Tag: [").append(callerTag).append("]");
        }
    }

    public static void startPolling(Context context, String callerTag, ProbeCallback callback) {
        if (context == null || callback == null || TextUtils.isEmpty(callerTag)) return;
        // Any earlier task for this tag is cancelled and removed before the new one is stored.
        stopPolling(callerTag);

        Context appContext = context.getApplicationContext();
        FutureTask<Void> newTask = new PollingTask(appContext != null ? appContext : context, callerTag, callback).getFuture();
        // The Future is stored before execution starts, so the task's own cleanup in its finally
        // block can find and match it.
        TASKS.put(callerTag, newTask);
        EXECUTOR.execute(newTask);

        new StringBuilder().append("已成功开启 Tag 为 [").append(callerTag).append("] 的网络轮询...");
    }

    public static class PollingTask implements Runnable {

        public final Context context;
        public final String tag;
        public final ProbeCallback callback;
        public final FutureTask<Void> future;
        public int urlIndex = 0;

        public PollingTask(Context context, String tag, ProbeCallback callback) {
            this.context = context;
            this.tag = tag;
            this.callback = callback;
            this.future = new FutureTask<>(this, null);
        }

        public FutureTask<Void> getFuture() {
            return future;
        }

        /**
         * Returns the current URL and advances cyclically: with two URLs the index goes 0, 1, 0,
         * 1.
         */
        public final String nextUrl() {
            String target = NetworkDetector.getProbeUrls()[urlIndex];
            urlIndex = (urlIndex + 1) % NetworkDetector.getProbeUrls().length;
            return target;
        }

        @Override
        public void run() {
            // Last result passed to the callback; null means nothing has been reported yet, so the
            // first online result is always reported.
            ProbeResult lastReportedResult = null;
            int consecutiveFailures = 0;

            try {
                while (!Thread.currentThread().isInterrupted()) {
                    String targetUrl = nextUrl();

                    ProbeResult currentResult = NetworkDetector.checkNetworkAccess(context, targetUrl);

                    // A probe can block for the length of its timeouts, so the interrupt is
                    // checked again to avoid reporting after a stop.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }

                    boolean needNotify = false;

                    // Any success resets the failure run. For example, fail, fail, succeed reports
                    // no offline state, while fail, fail, fail reports offline on the third probe.
                    if (currentResult.reachable) {
                        consecutiveFailures = 0; 
                        // Message and detail are compared too, so a change in the network
                        // description while still online is reported again.
                        if (!NetworkDetector.isSameResult(lastReportedResult, currentResult)) {
                            needNotify = true;
                        }
                    } else {
                        consecutiveFailures++;
                        if (consecutiveFailures >= MAX_FAILURES) {
                            if (!NetworkDetector.isSameResult(lastReportedResult, currentResult)) {
                                needNotify = true;
                            }
                        }
                    }

                    if (needNotify) {
                        // The callback runs on the pool thread, not the main thread.
                        callback.onResult(currentResult.reachable, currentResult.message);
                        lastReportedResult = currentResult;

                        // After reporting offline the task stops polling; to learn when the
                        // network returns, the caller must call startPolling again.
                        if (!currentResult.reachable) {
                            break; 
                        }
                    }

                    long sleepTime = currentResult.reachable ? SUCCESS_INTERVAL_MS : FAILURE_INTERVAL_MS;
                    Thread.sleep(sleepTime);
                }
            } catch (InterruptedException e) {
                new StringBuilder().append("轮询任务 [").append(tag).append("] 收到中断信号，正在安全退出...");
            } finally {
                // The two-argument remove clears the entry only if it still maps to this task's
                // Future, so a newer task stored under the same tag is left in place.
                NetworkDetector.getTasks().remove(tag, future);
                new StringBuilder().append("轮询任务 [").append(tag).append("] 已彻底停止。");
            }
        }
    }

    public static ConcurrentHashMap getTasks() {
        return TASKS;
    }

    /**
     * Equal when both are the same object, or both are non-null with the same reachability,
     * message and detail; null against non-null counts as different.
     */
    public static boolean isSameResult(ProbeResult first, ProbeResult second) {
        if (first == second) {
            return true;
        }
        if (first != null && second != null) {
            return first.reachable == second.reachable
                    && TextUtils.equals(first.message, second.message)
                    && TextUtils.equals(first.detail, second.detail);
        } else {
            return false;
        }
    }

    public static ProbeResult checkNetworkAccess(Context context, String probeUrl) {
        return detectNetwork(context, probeUrl);
    }

    public static ProbeResult detectNetwork(Context context, String probeUrl) {
        NetworkInfo2 info = getNetworkInfo(context);

        // A system-level disconnect skips the HTTP probe entirely.
        if (!info.connected) {
            return new ProbeResult(false, "系统网络断开", info.description);
        }

        boolean externalReachable = pingUrl(probeUrl);
        if (externalReachable) {
            return new ProbeResult(true, "网络完全可用", info.description);
        } else {
            return new ProbeResult(false, "无法访问外网（可能需要登录认证）", info.description);
        }
    }

    public static boolean pingUrl(String probeUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(probeUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            // Any 2xx or 3xx status counts as reachable; exceptions such as timeouts, unknown
            // hosts or a malformed URL count as unreachable.
            return code >= 200 && code < 400;
        } catch (Exception ignored) {
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Builds a label like <handle>:wifi=true:cellular=false:ethernet=false, or only the handle
     * when capabilities are null.
     */
    public static String describeNetwork(Network network, NetworkCapabilities caps) {
        StringBuilder sb = new StringBuilder();
        sb.append(network.getNetworkHandle());
        if (caps != null) {
            sb.append(":wifi=").append(caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
            sb.append(":cellular=").append(caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
            sb.append(":ethernet=").append(caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        }
        return sb.toString();
    }

    public static NetworkInfo2 getNetworkInfo(Context context) {
        Context appContext = context.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return new NetworkInfo2(false, "manager:null");
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) return new NetworkInfo2(false, "network:null");

        NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
        // Connected only when capabilities exist and include INTERNET; the external HEAD probe is
        // what checks actual reachability.
        boolean connected = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return new NetworkInfo2(connected, describeNetwork(activeNetwork, caps));
    }

    public static String[] getProbeUrls() {
        return PROBE_URLS;
    }

    public static class ProbeResult {
        public final boolean reachable;
        public final String message;
        public final String detail;

        public ProbeResult(boolean reachable, String message, String detail) {
            this.reachable = reachable;
            this.message = message;
            this.detail = detail;
        }
    }

    public static class NetworkInfo2 {
        public final boolean connected;
        public final String description;

        public NetworkInfo2(boolean connected, String description) {
            this.connected = connected;
            this.description = description;
        }
    }
}
