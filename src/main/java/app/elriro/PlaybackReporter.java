/*
 * Logs a playback result with its device id and reports success or error events to analytics.
 */
package app.elriro;

import com.ld.projectcore.analysis.Analysis;

import app.pelbelix.PelbeLixSession;
import app.log.LogTimer;

public final class PlaybackReporter {

    public static void reportResult(ElriRo request, int code) {
        PelbeLixSession pelbeLixSession;
        // The device id falls back to 0 when the request or its device is null, so the log line is
        // written even for a null request.
        LogTimer.logInfo("AVPlaybackReporter::reportResult code:%s device:%s", new Object[]{Integer.valueOf(code), Long.valueOf((request == null || (pelbeLixSession = request.device) == null) ? 0L : pelbeLixSession.getDeviceId())});
        if (request == null) {
            return;
        }
        if (code == 0) {
            Analysis.newBuilder("av_success").report();
            return;
        }
        // A nonzero code sends two events; for example, code 3 reports av_error_3 and then
        // av_error.
        Analysis.newBuilder("av_error_" + code).report();
        Analysis.newBuilder("av_error").report();
    }
}
