/*
 * Counts calls to countFrame and, once more than 1000 ms have passed since the last report, logs
 * the tagged count and starts a new counting window.
 */
package app.render;

import app.log.Logger2;

public class FpsCounter {

    public int frameCount;
    public long lastLogTime;
    public String tag;

    public FpsCounter(String tag) {
        this.tag = tag;
        this.frameCount = 0;
        this.lastLogTime = System.currentTimeMillis();
    }

    public void countFrame() {
        frameCount++;
        long now = System.currentTimeMillis();
        if (now - lastLogTime > 1000) {
            Logger2.log("VideoTest:" + tag + " fps=" + frameCount);
            lastLogTime = now;
            frameCount = 0;
        }
    }
}
