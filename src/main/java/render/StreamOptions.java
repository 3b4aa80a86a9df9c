package render;

/**
 * How a renderer takes one stream's frames: name is the stream (and the key of its shared decoder
 * texture), ready means hardware decoding into a texture, active that the texture is the shared one
 * of the stream, closed that a frame clock drives drawing, hardwareDecode that draws run on the
 * render executor.
 */
public class StreamOptions {
    public String name;
    public boolean ready;
    public boolean active;
    public boolean closed;
    public boolean hardwareDecode;

    @Override
    public String toString() {
        return "StreamOptions{" + name + ",hw:" + ready + ",shared:" + active + ",clock:" + closed + ",exec:" + hardwareDecode + "}";
    }
}
