/*
 * Static OpenGL ES 2.0 helpers: pack a float array into a direct, native-order buffer for GL
 * calls, create a linear-filtered, edge-clamped texture, wrap a texture in a framebuffer object,
 * and turn a pending GL error into an exception. Each call needs a current GL context on the
 * calling thread, and the create methods leave the new object bound.
 */
package render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtils {

   public static void checkGlError(String op) {
        // glGetError returns one pending error, which may come from any earlier GL call and not
        // only the one named by op.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public static FloatBuffer toFloatBuffer(float[] data) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buffer.asFloatBuffer();

        floatBuffer.put(data);
        // Rewind, or the GL call would start reading at the end that put left behind.
        floatBuffer.position(0);

        return floatBuffer;
    }

    /**
     * 创建 FBO 并绑定纹理到颜色附件
     */
    public static int createFrameBuffer(int textureId) {
        int[] arr = new int[1];
        GLES20.glGenFramebuffers(1, arr, 0);
        int mFBO = arr[0];

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFBO);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);

        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // On an incomplete framebuffer it unbinds, deletes the object and returns -1, so callers
        // must check for -1 before using the result.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, arr, 0);
            return -1;
        }
        checkGlError("generateFrameBuffer");

        return mFBO;
    }

    /**
     * 通用纹理创建方法
     */
    public static int createTexture(int textureType) {
        int[] arr = new int[1];
        GLES20.glGenTextures(1, arr, 0);
        int textureId = arr[0];
        GLES20.glBindTexture(textureType, textureId);
        // Linear filtering without mipmaps plus clamp-to-edge wrapping is what ES 2.0 needs for
        // non-power-of-two texture sizes.
        GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(textureType, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textureId;
    }
}
