// Stand-in for com.opensource.svgaplayer.SVGAVideoEntity (SVGAPlayer).
package com.opensource.svgaplayer;

/** A decoded animation; here only the asset's name: nothing is parsed, so it has no frames. */
public class SVGAVideoEntity {
    public final String source;
    /** The parser's callbacks while it works (released by the code through reflection). */
    private Object mCallback;
    private Object mPlayCallback;

    public SVGAVideoEntity(String source) {
        this.source = source;
    }

    void setCallbacks(Object callback, Object playCallback) {
        mCallback = callback;
        mPlayCallback = playCallback;
    }

    public int getFrames() {
        return 1;
    }

    @Override
    public String toString() {
        return "SVGAVideoEntity(" + source + ")";
    }
}
