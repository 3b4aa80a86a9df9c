/*
 * Periodically reports each connected android or ios client through ApiClient.reportConnection.
 * startReport runs an RxJava interval whose ticks go to ReportTimerCallback, which either reports
 * players or first fetches server time through ServerTimeCallback. The static fields are state
 * shared with those callbacks: ReportCallback fills lastReportTimes, which reportPlayer reads to
 * throttle each device, and ServerTimeCallback writes serverTime, which is sent with every report.
 */
package audio.mirror;

import android.annotation.SuppressLint;

import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.ClientPlayerInfo;

import app.container.AppContainer;
import app.log.Logger2;
import app.network.ApiClient;
import app.rx.RxSchedulers;
import app.util.GlobalState;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

public final class PhoneRecordUtils {

    public static final PhoneRecordUtils INSTANCE = new PhoneRecordUtils();

    /**
     * Seconds between ticks and the minimum gap between two reports for the same device; it is 300
     * unless AppConfig.clogGap overrides it.
     */
    public static long intervalSeconds = 5L * 60L;

    /**
     * Keyed by device id, holding the time of the last successful report.
     */
    public static final Map<String, Long> lastReportTimes = new LinkedHashMap<>();

    public static Disposable reportDisposable;

    public static long serverTime;

    public static final void access$reportPlayer(PhoneRecordUtils utils, Map.Entry entry) {
        utils.reportPlayer(entry);
    }

    public static final Map access$getOnlinePlayers(PhoneRecordUtils utils) {
        return utils.getOnlinePlayers();
    }

    public static final Map access$getLastReportTimes() {
        return lastReportTimes;
    }

    public static final long access$getServerTime() {
        return serverTime;
    }

    public static final void access$setServerTime(long time) {
        serverTime = time;
    }

    public final Map<String, ClientPlayerInfo> getOnlinePlayers() {
        Map<String, ClientPlayerInfo> map = AppContainer.getInstance().getMobileAgentManager().getClientPlayers();
        return map;
    }

    @SuppressLint("CheckResult")
    public final void startReport() {
        if (getOnlinePlayers().isEmpty()) {
            return;
        }

        Disposable disposable = reportDisposable;
        // A second call while the timer is still running returns here, so only one interval stream
        // is active at a time.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        Long interval = StringsKt.toLongOrNull(AppConfig.clogGap);
        // A clogGap that is not a number, or is 0, keeps the previous interval; "60", for example,
        // gives 60 seconds.
        if (interval != null && interval != 0L) {
            intervalSeconds = interval;
        }

        // An initial delay of 0 makes the first report attempt happen immediately.
        reportDisposable = Observable.interval(0L, intervalSeconds, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe(ReportTimerCallback.INSTANCE);
    }

    public final void stopReport() {
        Disposable disposable = reportDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        Logger2.log("AIR_CONTROL   ", "stopReportPhone2PhoneRecord()");
    }

    @SuppressLint("CheckResult")
    public final void reportPlayer(Map.Entry<String, ClientPlayerInfo> entry) {
        ClientPlayerInfo player = entry.getValue();

        String clientType = player.getClientType();
        if (!Objects.equals(clientType, "android") && !Objects.equals(clientType, "ios")) {
            return;
        }
        Long lastTime = lastReportTimes.get(player.getDevicesId());
        // With the default 300 seconds, a device last reported 200000 ms ago is skipped, and one
        // last reported 300000 ms ago is reported again.
        if (lastTime != null && System.currentTimeMillis() - lastTime < intervalSeconds * 1000) {
            return;
        }

        ApiClient.getInstance().reportConnection(
                GlobalState.appId,
                player.getClientType(),
                player.getIpPort(),
                player.getUid(),
                player.getUserName(),
                player.getDevicesId(),
                player.getDevicesName(),
                serverTime
        ).compose(RxSchedulers.ioToMain())
                .subscribe(new ReportCallback<>(player));
    }

}
