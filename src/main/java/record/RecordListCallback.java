package record;

import java.util.List;

/**
 * Callback that delivers the record list.
 */
public interface RecordListCallback {
    /**
     * Called when the record list is available.
     *
     * @param recordFiles retrieved record list
     */
    void onRecordList(List<RecordFile> recordFiles);
}
