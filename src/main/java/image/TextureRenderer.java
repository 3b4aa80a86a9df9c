package image;

/**
 * Draws one cell of a composite stream into a view: the decoded picture (I420 planes or a
 * decoder's external texture) through the cell's transform.
 */
public class TextureRenderer {
    public final ShaderProgram shader = new ShaderProgram();
    public boolean initialized;

    public void init() {
        initialized = true;
    }

    /**
     * A frame is drawn for a player only inside a known layout (count = cells of the layout).
     */
    public boolean prepareLayout(int id, int count) {
        if (!initialized || count <= 0) {
            return false;
        }
        shader.prepare();
        return true;
    }

    public void beginDraw() {
        shader.prepare();
    }

    public void setYuvLimitedRange(boolean limited) {
        shader.setYuvLimitedRange(limited);
    }

    public void setOesLimitedRange(boolean limited) {
        shader.setTextureLimitedRange(limited);
    }

    public void drawYuv(int[] textureIds, float[] texMatrix, float[] cellMatrix) {
        shader.drawYuv(textureIds, texMatrix, cellMatrix);
    }

    public void drawOes(int textureId, float[] texMatrix, float[] cellMatrix) {
        shader.drawTexture(textureId, texMatrix, cellMatrix);
    }

    public void release() {
        shader.release();
        initialized = false;
    }
}
