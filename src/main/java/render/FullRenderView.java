package render;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import render2.VideoRenderView;

/**
 * The full-screen picture of a PC: one monitor of the stream's frame is shown (texture rect), the
 * user can zoom and pan it (matrix), and the top and bottom bars can be hidden (PC games).
 */
public class FullRenderView extends VideoRenderView {
    public final RectF textureRect = new RectF(0f, 0f, 1f, 1f);
    public final RectF monitorRect = new RectF();
    public int monitorWidth;
    public int monitorHeight;
    public int frameWidth;
    public int frameHeight;
    public boolean topVisible = true;
    public boolean bottomVisible = true;
    public final Matrix matrix = new Matrix();
    public RectF zoomRect;
    public int scaleIndex;
    public boolean updating;

    public void setupConfig(StreamOptions config) {
        setupEngine(config);
        applyTextureRect();
    }

    /**
     * The part of the frame to show, as fractions of the frame.
     */
    public void setTextureRect(RectF rect) {
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            textureRect.set(0f, 0f, 1f, 1f);
        } else {
            textureRect.set(rect);
        }
        applyTextureRect();
    }

    public void setMonitorRect(RectF rect) {
        if (rect != null) {
            monitorRect.set(rect);
        }
    }

    /**
     * The size of the view the picture is drawn in; the game view reports it on each resize.
     */
    public int viewWidth;
    public int viewHeight;

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        applyTextureRect();
    }

    public void setFrameSize(int monitorWidth, int monitorHeight, int frameWidth, int frameHeight) {
        this.monitorWidth = monitorWidth;
        this.monitorHeight = monitorHeight;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /**
     * Crops the engine's texture coordinates to the texture rect (with the engine's vertical flip).
     */
    public final void applyTextureRect() {
        if (engine == null) {
            return;
        }
        float width = textureRect.width();
        float height = textureRect.height();
        float[] m = engine.textureMatrix;
        java.util.Arrays.fill(m, 0f);
        m[0] = width;
        m[5] = -height;
        m[10] = 1f;
        m[12] = textureRect.left;
        m[13] = textureRect.top + height;
        m[15] = 1f;
    }

    public void setTopVisible(boolean visible) {
        topVisible = visible;
    }

    public void setBottomVisible(boolean visible) {
        bottomVisible = visible;
    }

    public View getRenderView() {
        return textureView;
    }

    public Matrix getMatrix() {
        return new Matrix(matrix);
    }

    public void setMatrix(Matrix newMatrix) {
        matrix.set(newMatrix);
    }

    public void applyMatrix(Matrix newMatrix) {
        setMatrix(newMatrix);
    }

    public void beginUpdate() {
        updating = true;
    }

    public void endUpdate(RectF rect, int scaleIndex, boolean scaledLarge, boolean normalScale) {
        updating = false;
        notifyMatrixChanged(rect, scaleIndex);
    }

    public void notifyMatrixChanged(RectF rect, int scaleIndex) {
        this.zoomRect = rect == null ? null : new RectF(rect);
        this.scaleIndex = scaleIndex;
    }

    /**
     * Forgets the monitor and zoom of the last stream.
     */
    @Override
    public void clean() {
        textureRect.set(0f, 0f, 1f, 1f);
        monitorRect.setEmpty();
        matrix.reset();
        zoomRect = null;
        applyTextureRect();
        super.clean();
    }
}
