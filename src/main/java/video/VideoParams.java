package video;

/**
 * Video settings of one stream: size, frame rate (the code's fps unit, e.g. 300000 for 30),
 * bitrate in kbps, codec number (LdMessage.VideoCodec) and hardware flag.
 */
public class VideoParams {
    public int width;
    public int height;
    public int fps;
    public int bitrate;
    public int codec;
    public boolean hardware;

    @Override
    public String toString() {
        return "VideoParams{" + width + "x" + height + ",fps:" + fps + ",bitrate:" + bitrate
                + ",codec:" + codec + ",hw:" + hardware + "}";
    }
}
