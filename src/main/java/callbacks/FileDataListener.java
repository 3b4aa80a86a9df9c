/*
 * Receives byte data delivered under a name.
 */
package callbacks;

public interface FileDataListener {
    void onFileData(String name, byte[] data);
}
