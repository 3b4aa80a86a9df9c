package listener;

/**
 * Single callback that signals a cancel and carries no data.
 */
public interface CancelListener {
    void onCancel();
}
