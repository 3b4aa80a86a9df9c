package analytics;

import java.util.Map;

/**
 * Receives the events Analysis sends, one method per reporting channel; the *Once forms report
 * an event at most once per user.
 */
public interface AnalysisTracker {
    /** Own event service. */
    void onReportEvent(String eventName, Map<String, Object> params);

    void onReportEventOnce(String eventName, Map<String, Object> params);

    /** Analytics SDK. */
    void onEvent(String eventName, Map<String, Object> params);

    void onEventOnce(String eventName, Map<String, Object> params);

    /** Order and registration reports keyed on the device's advertising id. */
    void onLDEvent(String eventName, Map<String, Object> params);

    void onLDEventOnce(String eventName, Map<String, Object> params);

    /** Ad attribution SDK. */
    void onADSparkEvent(String eventName, Map<String, Object> params);

    void onADSparkEventOnce(String eventName, Map<String, Object> params);

    /** Event-token attribution, which this build does not use. */
    void onSecondaryEvent(String eventName, Map<String, Object> params);

    void onExtraEvent(String eventName, Map<String, Object> params);
}
