package com.prinono.cloud.core.aircontrol;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.j_2;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobileagent.MobileAgentManager;

import capture.ScreenCaptureManager;
import app.container.AppContainer;
import app.contracts.k;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import km.f0;
import liveevents.VideoEvents;
import ll.b0;
import lk.g_2;
import app.log.Logger2;
import app.network.ApiClient;
import app.rx.RetryWithDelay;
import app.user.UserVipHelper;

@b0(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \n2\u00020\u0001:\u0001\nB\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003J\u0018\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\u000b", d2 = {"Lcom/prinono/cloud/core/aircontrol/AdbReceiver;", "Landroid/content/BroadcastReceiver;", "<init>", "()V", "onReceive", "", "context", "Landroid/content/Context;", "intent", "Landroid/content/Intent;", "Companion", "playStream_release"}, k = 1, mv = {2, 1, 0}, xi = 48)
public final class AdbReceiver extends BroadcastReceiver {
    @k
    public static final Companion Companion = new Companion();
    @k
    public static String serialNo = "";

    @Override
    public void onReceive(@k Context context, @k Intent intent) {
        String phoneDevicesId = intent.getStringExtra("phoneDevicesId");
        String serialNoExtra = intent.getStringExtra("serialno");
        String pcDevicesId = intent.getStringExtra("pcDevicesId");
        String stopCapture = intent.getStringExtra("stopCapture");
        Logger2.logWithTag("AIR_CONTROL   ", "AdbOnReceive(),serialNo = " + serialNoExtra + " , pcDevicesId = " + pcDevicesId + " , phoneDevicesId = " + phoneDevicesId + " , stopCapture = " + stopCapture);
        // Only broadcasts addressed to this phone are handled: either a serial number report or a capture stop request
        if (phoneDevicesId != null && serialNoExtra != null && pcDevicesId != null) {
            if (f0.g(phoneDevicesId, String.valueOf(UserVipHelper.getSourceId()))) {
                serialNo = serialNoExtra;
                Companion companion = Companion;
                companion.reportSerialNo(serialNoExtra, pcDevicesId);
            }
        } else if (phoneDevicesId != null && stopCapture != null && f0.g(phoneDevicesId, String.valueOf(UserVipHelper.getSourceId())) && f0.g(stopCapture, "true")) {
            Logger2.log("killScreenCaptureService");
            ScreenCaptureManager.killService(j_2.a());
        }
    }

    public static final class Companion {

        public static final class ReportSerialConsumer<T> implements g_2 {
            private final String pcDevicesId;
            private final String serialNo;

            public ReportSerialConsumer(String serialNo, String pcDevicesId) {
                this.serialNo = serialNo;
                this.pcDevicesId = pcDevicesId;
            }

            public final void onReportResponse(ApiResponse response) {
                Logger2.logWithTag("AIR_CONTROL   ", "reportDeviceSerialNo(),serialNo = " + this.serialNo + " , pcDevicesId = " + this.pcDevicesId);
                if (response.isSuccess()) {
                    MobileAgentManager manager = AppContainer.getInstance().getMobileAgentManager();
                    if (manager != null) {
                        manager.sendChooseModeResponse(this.pcDevicesId, this.serialNo);
                    }
                    VideoEvents.getHost().setValue("true");
                }
            }

            @Override
            public void accept(Object o) {
                onReportResponse((ApiResponse) o);
            }
        }

        public Companion() {
        }

        @k
        public final String getSerialNo() {
            return AdbReceiver.serialNo;
        }

        public final void setSerialNo(@k String value) {
            AdbReceiver.serialNo = value;
        }

        @SuppressLint({"CheckResult"})
        public final void reportSerialNo(@k String serialNo, @k String pcDevicesId) {
            ApiClient.getInstance().bindSerialNumber(serialNo).retryWhen(new RetryWithDelay(10, 200, 50, 2000, null)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReportSerialConsumer<>(serialNo, pcDevicesId));
        }
    }
}
