/*
 * Mutable holder for one stream's identity, control options and video parameters, together with
 * shared resolution, frame-rate and timing constants. All fields are public, and this class never
 * checks their values.
 */
package app.input2;

/**
 * 流配置类
 */
public class StreamConfig {
    // 通用配置
    public String deviceId;
    public String roomId;
    public String streamId;
    public boolean isShare;
    public boolean isPreview;

    // 控制相关
    public boolean isControl;
    public String controlStreamId;
    public String extraInfo;
    public int layoutCount;

    // 视频参数
    public int width;
    public int height;
    public int bitrate;
    public int fps;
    public int captureMode;

    // 分辨率常量
    public static final int HD_WIDTH = 1280;
    public static final int HD_HEIGHT = 720;
    public static final int FULL_HD_WIDTH = 1920;
    public static final int FULL_HD_HEIGHT = 1080;
    public static final int VGA_WIDTH = 640;
    public static final int LOW_HEIGHT = 360;

    public static final int SMALL_WIDTH = 416;
    public static final int SMALL_HEIGHT = 240;
    public static final int STREAM_WIDTH = 1280;
    public static final int STREAM_HEIGHT = 720;

    // 默认值
    public static final int DEFAULT_FPS = 30;
    public static final int MAX_FPS = 60;
    public static final int RETRY_INTERVAL_MS = 500;
    public static final int POLL_INTERVAL_MS = 1000;
    public static final int CONNECT_TIMEOUT_MS = 5000;

    @Override
    public String toString() {
        // extraInfo is left out of the printed form.
        return "StreamConfig{" +
                "deviceId='" + deviceId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", isShare=" + isShare +
                ", isPreview=" + isPreview +
                ", isControl=" + isControl +
                ", controlStreamId='" + controlStreamId + '\'' +
                ", layoutCount=" + layoutCount +
                ", width=" + width +
                ", height=" + height +
                ", bitrate=" + bitrate +
                ", fps=" + fps +
                ", captureMode=" + captureMode +
                '}';
    }
}
