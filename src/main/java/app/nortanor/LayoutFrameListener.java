package app.nortanor;

import com.bralavan.wujienetlib.WJVideoFrame;
import com.ld.cloud.core.LdMessage;

/**
 * A frame listener that also takes each frame together with its parsed layout notice (null when
 * the frame carried none or it did not parse).
 */
public interface LayoutFrameListener extends FrameListener {

    void onLayoutFrame(WJVideoFrame frame, LdMessage.Msg msg);

    /**
     * Per-frame delivery logging for this listener.
     */
    boolean isDebugEnabled();
}
