package com.ld.projectcore.view.wave;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * How a WaveView draws: its waves, whether the level is mirrored about the middle (otherwise it
 * rises from the bottom), whether it runs top-down, and the outline the drawing is clipped to.
 */
public class WaveConfig {

    public interface ClipProvider {
        /**
         * Adds the clip outline for a view of width x height to path; the value returned is not
         * used by the view.
         */
        int clip(Canvas canvas, Path path, int width, int height);
    }

    public List<WaveLine> lines = new ArrayList<>();
    public boolean mirror;
    public boolean reverse;
    public ClipProvider clipProvider;

    public static WaveConfig create() {
        return new WaveConfig();
    }

    public WaveConfig setLines(List<WaveLine> lines) {
        this.lines = lines == null ? new ArrayList<>() : new ArrayList<>(lines);
        return this;
    }

    public WaveConfig setMirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public WaveConfig setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    public WaveConfig setClipProvider(ClipProvider clipProvider) {
        this.clipProvider = clipProvider;
        return this;
    }
}
