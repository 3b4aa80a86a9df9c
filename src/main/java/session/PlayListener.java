package session;

import com.ld.cloud.core.LdMessage;

import app.input2.QualityReporter;
import render.FullRenderView;

/**
 * What a play request reports for one of its items: the link quality, the device's stream and
 * resource notices, and the media result (code 0 when the item plays).
 */
public interface PlayListener {
    void onQualityReport(QualityReporter qualityReporter);

    void onHwStreamInfo(int playerIndex, LdMessage.Msg hwStreamInfo);

    void onContainResource(int playerIndex, LdMessage.Msg containResourceMsg);

    void onMediaResult(int code, String device, String streamId, int streamIndex, int totalStream, int heartbeatCount, FullRenderView renderView);
}
