/*
 * Receives a named block of data as a byte array.
 */
package callbacks;

public interface FileChunkListener {
    void onFileChunk(String name, byte[] data);
}
