package image;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A compiled GLES2 program drawing a full-quad triangle strip, with the texture matrix (uTexMatrix)
 * and the vertex matrix (uMvpMatrix) every drawer of this package uses.
 */
public class GlProgram {
    public static final String VERTEX =
            "uniform mat4 uMvpMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMvpMatrix * aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    public static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    public static final float[] IDENTITY = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

    public final String fragment;
    public int program;
    public int positionLoc;
    public int texCoordLoc;
    public int mvpLoc;
    public int texMatrixLoc;
    public final FloatBuffer quad = floats(QUAD);
    public final FloatBuffer tex = floats(TEX);

    public GlProgram(String fragment) {
        this.fragment = fragment;
    }

    public static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public boolean isReady() {
        return program != 0;
    }

    /**
     * Compiles once; needs a current context.
     */
    public void ensure() {
        if (program != 0) {
            return;
        }
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        int id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, vs);
        GLES20.glAttachShader(id, fs);
        GLES20.glLinkProgram(id);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        program = id;
        positionLoc = GLES20.glGetAttribLocation(id, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(id, "aTexCoord");
        mvpLoc = GLES20.glGetUniformLocation(id, "uMvpMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(id, "uTexMatrix");
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public int uniform(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * Uses the program with the matrices set; the caller binds its textures, then calls draw().
     */
    public void begin(float[] texMatrix, float[] mvpMatrix) {
        ensure();
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix == null ? IDENTITY : mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix == null ? IDENTITY : texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, quad);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, tex);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
