package image;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * Draws a decoded picture: three planes of an I420 frame (Y, U, V luminance textures) or the
 * external texture a hardware decoder wrote, converting to RGB with BT.601, in limited (16..235) or
 * full range.
 */
public class ShaderProgram {
    public static final String YUV_FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexY;\n"
                    + "uniform sampler2D uTexU;\n"
                    + "uniform sampler2D uTexV;\n"
                    + "uniform float uLimited;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(uTexY, vTexCoord).r;\n"
                    + "  float u = texture2D(uTexU, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(uTexV, vTexCoord).r - 0.5;\n"
                    + "  if (uLimited > 0.5) { y = (y - 0.0625) * 1.164; u = u * 1.138; v = v * 1.138; }\n"
                    + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";
    public static final String OES_FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES uTex;\n"
                    + "uniform float uLimited;\n"
                    + "void main() {\n"
                    + "  vec4 c = texture2D(uTex, vTexCoord);\n"
                    + "  if (uLimited > 0.5) { c.rgb = (c.rgb - 0.0625) * 1.164; }\n"
                    + "  gl_FragColor = vec4(c.rgb, 1.0);\n"
                    + "}\n";

    public final GlProgram yuv = new GlProgram(YUV_FRAGMENT);
    public final GlProgram oes = new GlProgram(OES_FRAGMENT);
    public boolean yuvLimited;
    public boolean textureLimited;

    public void prepare() {
        yuv.ensure();
        oes.ensure();
    }

    public void clear() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void setYuvLimitedRange(boolean limited) {
        yuvLimited = limited;
    }

    public void setTextureLimitedRange(boolean limited) {
        textureLimited = limited;
    }

    public void drawYuv(int[] textureIds, float[] texMatrix, float[] mvpMatrix) {
        if (textureIds == null || textureIds.length < 3) {
            return;
        }
        yuv.begin(texMatrix, mvpMatrix);
        String[] names = {"uTexY", "uTexU", "uTexV"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(yuv.uniform(names[i]), i);
        }
        GLES20.glUniform1f(yuv.uniform("uLimited"), yuvLimited ? 1f : 0f);
        yuv.draw();
    }

    public void drawTexture(int textureId, float[] texMatrix, float[] mvpMatrix) {
        oes.begin(texMatrix, mvpMatrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(oes.uniform("uTex"), 0);
        GLES20.glUniform1f(oes.uniform("uLimited"), textureLimited ? 1f : 0f);
        oes.draw();
    }

    public void release() {
        yuv.release();
        oes.release();
    }
}
