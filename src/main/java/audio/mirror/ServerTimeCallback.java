/*
 * Stores the time from a getServerTime response in PhoneRecordUtils.serverTime. When that time is
 * non-zero, it reports every online player at once instead of waiting for the next tick. Later
 * ticks then find the stored time and report directly while it still falls on today's date.
 */
package audio.mirror;

import io.reactivex.rxjava3.functions.Consumer;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.ClientPlayerInfo;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.ServerTimeInfo;

import java.util.Map;

public final class ServerTimeCallback<T> implements Consumer {

    public static final ServerTimeCallback INSTANCE = new ServerTimeCallback<>();

    public final void onServerTime(ApiResponse<ServerTimeInfo> it) {
        PhoneRecordUtils.access$setServerTime(it.data.getNow());
        if (PhoneRecordUtils.access$getServerTime() != 0L) {
            Map<String, ClientPlayerInfo> onlinePlayers = PhoneRecordUtils.access$getOnlinePlayers(PhoneRecordUtils.INSTANCE);
            for (Map.Entry<String, ClientPlayerInfo> entry : onlinePlayers.entrySet()) {
                PhoneRecordUtils.access$reportPlayer(PhoneRecordUtils.INSTANCE, entry);
            }
        }
    }

    @Override
    public void accept(Object o) {
        onServerTime((ApiResponse) o);
    }
}
