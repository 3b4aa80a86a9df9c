package clipboard;

/**
 * What the air-control loop (AirControlThreadMrg) reports: the foreground app changed, and the
 * input focus was gained or lost.
 */
public interface ClipboardCallback {
    void onTextChanged(String packageName);

    void onEnabledChanged(boolean enable);
}
