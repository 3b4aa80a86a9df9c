package record;

/**
 * Callback invoked when operation record data changes.
 */
public interface RecordListener {
    /**
     * Called when the operation record of an emulator changes.
     *
     * @param uniIndex unique emulator index
     * @param operate operation record details
     */
    void onRecordChanged(int uniIndex, RecordOperate operate);
}
