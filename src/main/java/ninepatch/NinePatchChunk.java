package ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Parsed form of the serialized chunk Android attaches to a compiled nine-patch bitmap.
 */
public class NinePatchChunk {

    public static final int FLAG_UNSET = 0;

    public static final int FLAG_SET = 1;

    public final Rect padding = new Rect();

    /** Values along the x axis indicating where "stretching" is allowed. */
    public int[] xDivs;

    /** Values along the y axis indicating where "stretching" is allowed. */
    public int[] yDivs;

    /**
     * Divs come as start and end pairs, so a zero or odd count is rejected.
     */
    public static void checkDivs(int div) {
        if (div == 0 || (div & 1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + div);
        }
    }

    /**
     * Parses a serialized nine-patch chunk in native byte order; returns null when the first byte is 0.
     */
    public static NinePatchChunk decode(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        int wasDeserialized = buffer.get();
        if (wasDeserialized == 0) {
            return null;
        }
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = new int[buffer.get()];
        chunk.yDivs = new int[buffer.get()];
        chunk.colors = new int[buffer.get()];
        // Only the div counts are checked; colors has no parity rule.
        checkDivs(chunk.xDivs.length);
        checkDivs(chunk.yDivs.length);
        // skip 8 bytes
        buffer.getInt();
        buffer.getInt();
        // Padding is stored as left, right, top, bottom, and these reads must keep that order.
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        // skip 4 bytes
        buffer.getInt();
        // The arrays follow the header in the order x divs, y divs, colors.
        readInts(chunk.xDivs, buffer);
        readInts(chunk.yDivs, buffer);
        readInts(chunk.colors, buffer);
        return chunk;
    }

    public static void readInts(int[] array, ByteBuffer buffer) {
        for (int i = 0, n = array.length; i < n; i++) {
            array[i] = buffer.getInt();
        }
    }

    public int[] colors;
}
