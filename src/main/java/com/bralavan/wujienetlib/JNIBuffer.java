package com.bralavan.wujienetlib;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Helpers that copy ByteBuffers received from JNI into heap buffers.
 */
public class JNIBuffer
{
    /**
     * Copies bytes 0 to capacity from src into dst. src gets its position and limit back.
     */
    private static void copyDirectToHeap(ByteBuffer src, ByteBuffer dst, int capacity){

        int oldPosition = src.position();
        int oldLimit = src.limit();
        src.position(0);
        src.limit(capacity);
        dst.put(src);
        src.limit(oldLimit);
        src.position(oldPosition);
    }

    /**
     * array() throws for a buffer without an accessible array, such as a read-only heap buffer.
     */
    private static void copyHeapToHeap(ByteBuffer src, ByteBuffer dst, int capacity){

        System.arraycopy(src.array(), 0, dst.array(), 0, capacity);
    }

    /**
     * Copies only the remaining bytes. For example, position 4 and limit 10 give a 6-byte heap
     * buffer with position 0 and limit 6. src's position, limit and order are restored afterwards.
     */
    public static ByteBuffer deepCopyFromJni(ByteBuffer src){

        int position = src.position();
        int limit = src.limit();
        ByteOrder endian = src.order();

        ByteBuffer dst = ByteBuffer.allocate(src.remaining());
        if(src.isDirect()){
            // A direct buffer has no backing array, so its bytes go through a temporary array.
            byte[] bytes = new byte[src.remaining()];
            src.get(bytes);
            dst.put(bytes);
        }
        else {
            dst.put(src);
        }

        dst.flip();
        dst.order(endian);

        src.position(position);
        src.limit(limit);
        src.order(endian);

        return dst;
    }

    // Copies the whole capacity and gives the copy the source's position and limit.
    public static ByteBuffer deepCopyFromJniOptimized(ByteBuffer src){

        // For example, capacity 16, position 4 and limit 10 give a 16-byte copy with position 4
        // and limit 10, so every index matches src.
        int capacity = src.capacity();
        int position = src.position();
        int limit = src.limit();
        ByteOrder endian = src.order();

        ByteBuffer dst = ByteBuffer.allocate(capacity);
        // ByteBuffer.allocate starts out big-endian, so the source's order has to be copied over.
        dst.order(endian);

        if(src.isDirect()){
            copyDirectToHeap(src, dst, capacity);
        }
        else {
            copyHeapToHeap(src, dst, capacity);
        }

        dst.position(position);
        dst.limit(limit);

        return dst;
    }
}
