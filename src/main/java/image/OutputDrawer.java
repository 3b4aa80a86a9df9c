package image;

import android.opengl.GLES20;

/**
 * Draws an RGBA texture (a Framebuffer's picture) to the current surface, scaled by the draw
 * matrix into the viewport of the given size.
 */
public class OutputDrawer {
    public static final String FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTex;\n"
                    + "void main() { gl_FragColor = texture2D(uTex, vTexCoord); }\n";

    public final GlProgram program = new GlProgram(FRAGMENT);

    public void draw(int textureId, float[] texMatrix, float[] drawMatrix, int width, int height) {
        if (width > 0 && height > 0) {
            GLES20.glViewport(0, 0, width, height);
        }
        program.begin(texMatrix, drawMatrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(program.uniform("uTex"), 0);
        program.draw();
    }

    public void release() {
        program.release();
    }
}
