package record;

import com.prinono.cloud.core.control.record.RecordInfo;

/**
 * Callback that returns metadata about a record.
 */
public interface RecordInfoCallback {
    /**
     * Called when the record metadata is available.
     *
     * @param info metadata details
     */
    void onRecordInfo(RecordInfo info);
}
