package capture;

/**
 * The codec setting of the screen encoder: the connect request's codecType (H.264 0, H.265 1, as
 * LdMessage.VideoCodec) or auto, which takes H.265 where the device encodes it.
 */
public final class EncoderSettingType {
    private EncoderSettingType() {
    }

    public static int h264() {
        return 0;
    }

    public static int h265() {
        return 1;
    }

    public static int auto() {
        return 2;
    }
}
