/*
 * Handles a broadcast that carries device ids and acts only when its phoneDevicesId equals this
 * user's source id. With a serial number and PC device id present, it stores the serial in the
 * static serialNo and reports it through Companion.reportSerialNo. With stopCapture set to "true"
 * instead, it kills the screen capture service. The report calls bindSerialNumber on the io
 * scheduler and hands the response to ReportSerialConsumer on the main thread. On success, the
 * consumer sends a choose-mode response to the PC and sets the video host value to "true".
 */
package com.prinono.cloud.core.aircontrol;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobileagent.MobileAgentManager;

import capture.ScreenCaptureManager;
import app.container.AppContainer;
import org.jetbrains.annotations.NotNull;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import kotlin.jvm.internal.Intrinsics;
import liveevents.VideoEvents;
import io.reactivex.rxjava3.functions.Consumer;
import app.log.Logger2;
import app.network.ApiClient;
import app.rx.RetryWithDelay;
import app.user.UserVipHelper;

public final class AdbReceiver extends BroadcastReceiver {
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public static String serialNo = "";

    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        String phoneDevicesId = intent.getStringExtra("phoneDevicesId");
        String serialNoExtra = intent.getStringExtra("serialno");
        String pcDevicesId = intent.getStringExtra("pcDevicesId");
        String stopCapture = intent.getStringExtra("stopCapture");
        Logger2.logWithTag("AIR_CONTROL   ", "AdbOnReceive(),serialNo = " + serialNoExtra + " , pcDevicesId = " + pcDevicesId + " , phoneDevicesId = " + phoneDevicesId + " , stopCapture = " + stopCapture);
        // Only broadcasts addressed to this phone are handled: either a serial number report or a capture stop request
        if (phoneDevicesId != null && serialNoExtra != null && pcDevicesId != null) {
            // The source id is converted with String.valueOf before the comparison, so a source id
            // of 123 matches only the extra "123". The serial is stored before the report runs, so
            // it is kept even if the report later fails.
            if (Intrinsics.areEqual(phoneDevicesId, String.valueOf(UserVipHelper.getSourceId()))) {
                serialNo = serialNoExtra;
                Companion companion = Companion;
                companion.reportSerialNo(serialNoExtra, pcDevicesId);
            }
        } else if (phoneDevicesId != null && stopCapture != null && Intrinsics.areEqual(phoneDevicesId, String.valueOf(UserVipHelper.getSourceId())) && Intrinsics.areEqual(stopCapture, "true")) {
            Logger2.log("killScreenCaptureService");
            ScreenCaptureManager.killService(Utils.getApp());
        }
    }

    public static final class Companion {

        public static final class ReportSerialConsumer<T> implements Consumer<ApiResponse> {
            private final String pcDevicesId;
            private final String serialNo;

            public ReportSerialConsumer(String serialNo, String pcDevicesId) {
                this.serialNo = serialNo;
                this.pcDevicesId = pcDevicesId;
            }

            /**
             * Runs on the main thread because reportSerialNo observes on
             * AndroidSchedulers.mainThread(). A response that is not a success does nothing beyond
             * the log line.
             */
            public final void onReportResponse(ApiResponse response) {
                Logger2.logWithTag("AIR_CONTROL   ", "reportDeviceSerialNo(),serialNo = " + this.serialNo + " , pcDevicesId = " + this.pcDevicesId);
                if (response.isSuccess()) {
                    MobileAgentManager manager = AppContainer.getInstance().getMobileAgentManager();
                    // With no MobileAgentManager in the container, no choose-mode response is
                    // sent, but the host value is still set.
                    if (manager != null) {
                        manager.sendChooseModeResponse(this.pcDevicesId, this.serialNo);
                    }
                    VideoEvents.getHost().setValue("true");
                }
            }

            @Override
            public void accept(ApiResponse o) {
                onReportResponse(o);
            }
        }

        public Companion() {
        }

        @NotNull
        public final String getSerialNo() {
            return AdbReceiver.serialNo;
        }

        public final void setSerialNo(@NotNull String value) {
            AdbReceiver.serialNo = value;
        }

        @SuppressLint({"CheckResult"})
        public final void reportSerialNo(@NotNull String serialNo, @NotNull String pcDevicesId) {
            // Failed bind calls are retried through RetryWithDelay with these arguments before the
            // error is passed on. The request runs on the io scheduler, and the consumer runs on
            // the main thread.
            ApiClient.getInstance().bindSerialNumber(serialNo).retryWhen(new RetryWithDelay(10, 200, 50, 2000, null)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReportSerialConsumer<>(serialNo, pcDevicesId));
        }
    }
}
