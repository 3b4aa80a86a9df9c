package com.ld.projectcore.view.wave;

import java.util.ArrayList;
import java.util.List;

/**
 * One wave of a WaveView: its phase offset (fraction of a cycle), amplitude (dp), number of cycles
 * across the view, the colors of its vertical gradient and its stroke width (dp).
 */
public class WaveLine {
    public final float phase;
    public final int amplitude;
    public final int cycles;
    public final List<Integer> colors;
    public final int strokeWidth;

    public WaveLine(float phase, int amplitude, int cycles, List<Integer> colors, int strokeWidth) {
        this.phase = phase;
        this.amplitude = amplitude;
        this.cycles = cycles;
        this.colors = colors == null ? new ArrayList<>() : new ArrayList<>(colors);
        this.strokeWidth = strokeWidth;
    }
}
