/*
 * Success handler for one player's connection report: it stores the current time under the device
 * id in PhoneRecordUtils.lastReportTimes, which reportPlayer checks to skip repeat reports within
 * the interval, and then logs the player.
 */
package audio.mirror;

import io.reactivex.rxjava3.functions.Consumer;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.ClientPlayerInfo;

import app.log.Logger2;

public final class ReportCallback<T> implements Consumer {
    public final ClientPlayerInfo playerInfo;

    public ReportCallback(ClientPlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public final void onReported(ApiResponse it) {
        // 记录上报时间（毫秒单位）
        PhoneRecordUtils.access$getLastReportTimes().put(
            playerInfo.getDevicesId(),
            System.currentTimeMillis()
        );
        Logger2.log("AIR_CONTROL   ", "doReportPhone2PhoneRecord()   =   " + String.valueOf(playerInfo));
    }

    @Override
    public void accept(Object o) {
        onReported((ApiResponse) o);
    }

}
