/*
 * Callback interface for a PlayerManager's messages, notifications, errors with type and text,
 * state codes and quality reports. Each call passes the manager that raised it.
 */
package app.nortanor;

import com.ld.cloud.core.LdMessage;

import app.input2.QualityReporter;

/**
 * 事件监听器
 */
public interface SessionEventListener {
    void onMessage(PlayerManager manager,LdMessage.Msg msg);
    void onError(PlayerManager manager, int errType, String errMsg);
    void onState(PlayerManager manager, int state);
    void onNotify(PlayerManager manager,LdMessage.Msg msg);
    void onInfo(PlayerManager manager, QualityReporter qualityReporter);
}
