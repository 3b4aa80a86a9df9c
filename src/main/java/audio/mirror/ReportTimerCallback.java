/*
 * Handles each tick of the timer started by PhoneRecordUtils.startReport and ignores the tick
 * count. When serverTime, which is held in seconds and scaled here to milliseconds, falls on
 * today, it reports every online player. Otherwise it requests the server time and leaves
 * reporting to ServerTimeCallback.
 */
package audio.mirror;

import io.reactivex.rxjava3.functions.Consumer;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.ClientPlayerInfo;

import app.network.ApiClient;
import app.rx.RxSchedulers;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Map;

public final class ReportTimerCallback<T> implements Consumer {

    public static final ReportTimerCallback INSTANCE = new ReportTimerCallback<>();

    public final void onTick(Long it) {
        // 时间校准之后才上报
        if (TimeUtils.isToday(PhoneRecordUtils.access$getServerTime() * 1000)) {
            Map<String, ClientPlayerInfo> onlinePlayers = PhoneRecordUtils.access$getOnlinePlayers(PhoneRecordUtils.INSTANCE);
            for (Map.Entry<String, ClientPlayerInfo> entry : onlinePlayers.entrySet()) {
                PhoneRecordUtils.access$reportPlayer(PhoneRecordUtils.INSTANCE, entry);
            }
        } else {
            ApiClient.getInstance().getServerTime()
                .compose(RxSchedulers.ioToMain())
                .subscribe(ServerTimeCallback.INSTANCE);
        }
    }

    @Override
    public void accept(Object o) {
        onTick((Long) o);
    }
}
