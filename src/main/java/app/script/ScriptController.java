package app.script;

import java.util.List;

/**
 * Per-file settings are keyed by file name; getFileList returns a raw List.
 */
public interface ScriptController {
    void stopAll();
    void setFileDelay(String fileName, int newDelayValue);
    void reset();
    int getFileIndex(String fileName);
    int getFileCount(String fileName);
    void setFileLoop(String fileName, int newValue);
    List getFileList();
    ScriptQueryBridge getCallback();
    int getFileSize(String fileName);
    int getFileOrder(String fileName);
}
