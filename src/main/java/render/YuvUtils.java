/*
 * Moves YUV planes into GL luminance textures: bindYuvTextures uploads three planes to texture
 * units 0 to 2, first packing rows through copyPlane into a per-thread scratch buffer when a
 * plane's stride differs from its width. Plane sizes come from WJVideoFormatType by format and
 * plane index. copyPlaneSlices is a row copier that honours the buffers' current positions, and
 * createYuvPlanes builds a solid-colour YUV420P frame for testing.
 */
package render;

import android.opengl.GLES20;

import com.prinono.cloud.core.sdk.wjsdk.WJVideoFormatType;

import java.nio.ByteBuffer;

public class YuvUtils {

    /**
     * One buffer per thread, grown only when a plane needs more bytes; reusing it across planes
     * works because glTexImage2D has read the data by the time it returns.
     */
    private static  final ThreadLocal<ByteBuffer> scratchBuffer = new ThreadLocal<>();

    /**
     * 拷贝 YUV 单个plane，ffmpeg去除buffer步幅
     * @param src       源数据（带 stride）
     * @param srcStride 源数据的每行字节偏移
     * @param dst       目标数据
     * @param dstStride 目标数据的每行字节偏移
     * @param width     有效宽度
     * @param height    有效高度
     */
    public static void copyPlane(
            ByteBuffer src, int srcStride,
            ByteBuffer dst, int dstStride,
            int width, int height
    ) {
        ByteBuffer srcDup = src.duplicate();
        ByteBuffer dstDup = dst.duplicate();
        // Works on duplicates, so src keeps its position and limit; rows are addressed from
        // absolute offset 0 of both buffers regardless of their positions, and only dst's own
        // position is reset at the end.
        dstDup.position(0);
        for (int h = 0; h < height; h++) {
            int srcPos = h * srcStride;
            int dstPos = h * dstStride;
            // The previous row lowered the limit, so it is raised to capacity before moving the
            // position. Example: stride 1920, width 1080 takes bytes 1920 to 2999 for row 1 into
            // dst at 1080.
            try {
                // 快速切片。 从 srcPos 开始，长度 = width
            srcDup.limit(srcDup.capacity());
            srcDup.position(srcPos);
            srcDup.limit(srcPos + width);   // 只取有效字节
            dstDup.position(dstPos);     // 写入目标 buffer
            dstDup.put(srcDup.slice());

            } catch (Exception e) {
                // A row that overruns either buffer is logged and skipped, and later rows are
                // still tried.
                e.printStackTrace();
            }

        }
        //重置 dst 的 position
        dst.position(0);
    }

    public static void copyPlaneSlices(
            ByteBuffer src, int srcStride,
            ByteBuffer dst, int dstStride,
            int width, int height
    ) {
        // Offsets are relative to the current positions of src and dst, and both positions are
        // restored afterwards.
        int srcBase = src.position();
        int dstBase = dst.position();
        // 逐行拷贝
        for (int h = 0; h < height; h++) {
            int srcOffset = srcBase + h * srcStride;
            int dstOffset = dstBase + h * dstStride;
            try {
                // 切片只包含当前行前 width 字节（避免 stride padding）
                src.position(srcOffset);
                ByteBuffer rowSlice = src.slice();
                // limit(width) throws when fewer than width bytes remain, which the catch turns
                // into a skipped row.
                rowSlice.limit(width);

                dst.position(dstOffset);
                dst.put(rowSlice);
            } catch (Exception e) {
                // 捕获异常以防某行越界（保险措施）
                e.printStackTrace();
            }
        }
        src.position(srcBase);
        dst.position(dstBase);
    }

    /**
     * 创建一张 YUV420P 测试图片，并返回 ByteBuffer[3]
     */
    public static ByteBuffer[] createYuvPlanes(int width, int height) {
        // Chroma planes are half size in both directions, so 640x480 gives a 307200-byte Y plane
        // and 76800 bytes each for U and V.
        if (width % 2 != 0 || height % 2 != 0) {
            throw new IllegalArgumentException("Width and height must be even");
        }

        int ySize = width * height;
        int uvSize = (width / 2) * (height / 2);

        ByteBuffer yBuffer = ByteBuffer.allocateDirect(ySize);
        ByteBuffer uBuffer = ByteBuffer.allocateDirect(uvSize);
        ByteBuffer vBuffer = ByteBuffer.allocateDirect(uvSize);

        // 用固定的 Y/U/V 值填充整幅画面
        for (int i = 0; i < ySize; i++) {
            yBuffer.put((byte) 0x96);   // Y = 150
        }
        for (int i = 0; i < uvSize; i++) {
            uBuffer.put((byte) 0x2C);   // U = 44
        }
        for (int i = 0; i < uvSize; i++) {
            vBuffer.put((byte) 0x15);   // V = 21
        }

        // flip sets position 0 and limit to the filled size, ready for upload.
        yBuffer.flip();
        uBuffer.flip();
        vBuffer.flip();

        return new ByteBuffer[]{yBuffer, uBuffer, vBuffer};
    }


    public static int[] bindYuvTextures(
            int[] textures,
            int format,
            int width, int height,
            int[] stride,
            ByteBuffer[] buffers
    ) {
        try {
            // Returns null only for missing or short arrays; otherwise the same textures array
            // comes back, even when a plane was skipped or an exception was logged.
            if (textures == null || textures.length < 3 || stride == null || stride.length < 3 || buffers == null || buffers.length < 3) {
                return null;
            }
            // 绑定 Y / U / V
            for (int i = 0; i < 3; i++) {
                int w = WJVideoFormatType.planeWidth (format, width, i);
                int h = WJVideoFormatType.planeHeight(format, height, i);
                // A missing buffer or non-positive plane size returns early, leaving that plane
                // and later ones un-uploaded.
                if (buffers[i] == null || w <= 0 || h <= 0) return textures;

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);

                ByteBuffer buf = buffers[i];
                int srcStride = stride[i];
                // A non-positive stride is treated as tightly packed.
                if (srcStride <= 0) {
                    srcStride = w;
                }

                if (srcStride != w) {
                    // 若 buffer 有 padding（stride != width），我们需要拷贝到紧凑缓冲（或使用 UNPACK_ROW_LENGTH）
                    // 优化：如果支持 OpenGL ES3，可以用 GL_UNPACK_ROW_LENGTH（这里以兼容性为主，演示拷贝）
                    int finalSize = w * h;
                    ByteBuffer tmp = scratchBuffer.get();
                    // Example: a Y plane 1280 wide and 720 high with stride 1408 packs into 921600
                    // bytes, and the buffer is replaced only if its capacity is smaller.
                    if (tmp == null || tmp.capacity() < finalSize) {
                        tmp = ByteBuffer.allocateDirect(finalSize);
                        scratchBuffer.set(tmp);
                    }
                    tmp.clear();
                    // 逐行拷贝 src -> tmp（去除 padding）
                    copyPlane(
                            buffers[i], srcStride,
                            tmp,  w,
                            w,       // 拷贝宽度（无 padding）
                            h
                    );
                    buf = tmp;
                }
                // Matters for the tightly packed case too, since the caller's buffer is uploaded
                // as is.
                buf.position(0);
                // Alignment 1 lets rows of any width be read without the default four-byte row
                // padding.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                GLES20.glTexImage2D(
                        GLES20.GL_TEXTURE_2D,
                        0,
                        GLES20.GL_LUMINANCE,
                        w,
                        h,
                        0,
                        GLES20.GL_LUMINANCE,
                        GLES20.GL_UNSIGNED_BYTE,
                        buf
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textures;
    }


    public static int[] bindYuv420pTextures(
            int[] textures,
            int width, int height,
            int[] stride,
            ByteBuffer[] buffers
    ) {
       // Fixes the format to YUV420P.
       return bindYuvTextures(textures,WJVideoFormatType.WJ_PIX_FMT_YUV420P.value,width,height,stride,buffers);
    }



}
