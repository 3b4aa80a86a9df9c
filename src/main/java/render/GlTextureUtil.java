package render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * Creates GL textures with linear filtering and edge clamping.
 */
public final class GlTextureUtil {

    private GlTextureUtil() {
    }

    /**
     * target is GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES.
     */
    public static int createTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
        return ids[0];
    }

    public static int createOesTexture() {
        return createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public static void deleteTexture(int id) {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
    }
}
