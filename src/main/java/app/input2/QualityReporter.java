/*
 * Holds the latest WJQuality sample and session state, and turns them into a grade and two
 * multi-line text reports. assessQuality compares delay and loss against the threshold constants
 * and writes the grade and a diagnosis back into the sample, which buildQualityReport later
 * appends. Both report builders return a placeholder when no sample is held or lastUpdateTime is
 * more than 5000 ms in the past. They read labels through AppContextHolder.appContext, so that
 * context must be set before they run.
 */
package app.input2;

import com.ld.playstream.R;
import com.bralavan.wujienetlib.WJQuality;

import java.text.DecimalFormat;

import app.util.AppContextHolder;
import app.util.LossRateFormatter;

/**
 * 质量报告构建器
 */
public class QualityReporter {
    /**
     * 上行质量
     */
    public static class UpStreamQuality {
        // 上行带宽测试结果
        public int testResult;
        // 视频码率 (kb/s)
        public double videoKbps;
        // 上行丢包率
        public double packetLossRate;
        // 上行 rtt
        public int rtt;
        // 上行流量码率
        public double trafficBitrate;
        @Override
        public String toString() {
            return "UpStreamQuality{" +
                    "testResult=" + testResult +
                    ", videoKBPS=" + videoKbps +
                    ", packetLostRate=" + packetLossRate +
                    ", rtt=" + rtt +
                    ", trafficBitrate=" + trafficBitrate +
                    '}';
        }
    }
    /**
     * Delay thresholds are in microseconds, the unit the reports divide by 1000 to show
     * milliseconds: 30 * 1000 is 30 ms.
     */
    public static final int EXCELLENT_DELAY_US = 30 * 1000;
    public static final int GOOD_DELAY_US = 50 * 1000;
    public static final int MEDIUM_DELAY_US = 100 * 1000;
    /**
     * Loss thresholds use the raw netLossRate scale, which the reports divide by 10000 before
     * formatting, so 200 corresponds to 0.02 there.
     */
    public static final int EXCELLENT_LOSS = 200;
    public static final int GOOD_LOSS = 500;
    public static final int MEDIUM_LOSS = 1000;
    public UpStreamQuality upStreamQuality;
    public WJQuality quality;
    public long startTime;
    public String errorMessage;
    public int errorCode;
    public boolean isRecording;
    public int retryCount;
    public String title;
    public String tag;
    /**
     * Epoch milliseconds of the last sample; volatile, so a report built on another thread sees
     * the newest value when it applies the 5000 ms staleness check.
     */
    public volatile long lastUpdateTime;
    public String downloadRate;
    public String uploadRate;

    /**
     * Each grade needs both delay and loss below its pair of limits, and failing either drops to
     * the next tier. For example, delay 40000 with loss 300 misses EXCELLENT on delay but passes
     * GOOD. Returns "DIE" without touching any sample when quality is null.
     */
    public String assessQuality() {
        if (quality == null) return "DIE";
        int delay = quality.delay;
        if (delay < EXCELLENT_DELAY_US && quality.netLossRate < EXCELLENT_LOSS) {
            quality.level = "EXCELLENT";
        } else if (delay < GOOD_DELAY_US && quality.netLossRate < GOOD_LOSS) {
            quality.level = "GOOD";
        } else if (delay < MEDIUM_DELAY_US && quality.netLossRate < MEDIUM_LOSS) {
            quality.level = "MEDIUM";
        } else {
            quality.level = "BAD";
        }
        // The diagnosis uses only the MEDIUM limits, so info ends up non-empty exactly when the
        // grade is BAD. For example, delay 120000 with loss 100 gives BAD and the high-delay
        // message.
        boolean highDelay = delay >= MEDIUM_DELAY_US;
        boolean highLoss = quality.netLossRate >= MEDIUM_LOSS;
        if (highDelay && highLoss) {
            quality.info = "网络连接不稳定";
        } else if (highLoss) {
            quality.info = "网络丢包高";
        } else if (highDelay) {
            quality.info = "网络延时高";
        } else {
            quality.info = "";
        }
        return quality.level;
    }

    public String buildDelayReport() {
        // Data older than 5000 ms counts as absent, so a stalled stream shows the placeholder
        // instead of frozen figures.
        if (quality == null || System.currentTimeMillis() > lastUpdateTime + 5000L) {
            return "暂无质量报告！";
        }
        DecimalFormat no = new DecimalFormat("#");
        DecimalFormat nf = new DecimalFormat("0.00");
        StringBuffer sb = new StringBuffer();
        long decodeStreamId = Long.parseLong(Long.toHexString(quality.streamID), 16);
        sb.append(AppContextHolder.appContext.getString(R.string.video_stream) + decodeStreamId + "\n");
        // Frame rates are stored in hundredths: a decodeFPS of 2997 prints as 29.97.
        sb.append("解码帧率: " + nf.format(quality.decodeFPS / 100.0) + " f/s / I帧 " + no.format(quality.IFrames) + "\n");
        // recvBitrate is multiplied by 8 and divided by 1000, so 125000 prints as 1000.00 k.
        // bandwidth and maxband are divided by one million.
        sb.append(AppContextHolder.appContext.getString(R.string.network_speed) + nf.format(quality.recvBitrate*8 / 1000.0) + " k " + "/" + nf.format(quality.bandwidth / 1000_000.0) + " m /" + nf.format(quality.maxband / 1000_000.0) + " m\n");
        // Each delay field is in microseconds and printed as milliseconds to two places, so 12340
        // becomes 12.34 ms.
        sb.append("总延时: "  + nf.format(quality.videoDelay / 1000.0) + " ms\n");
        sb.append("采集延时: " + nf.format(quality.captureDelay / 1000.0) + " ms\n");
        sb.append("等待编码: " + nf.format(quality.waitDelay / 1000.0) + " ms\n");
        sb.append(AppContextHolder.appContext.getString(R.string.encode_delay) + nf.format(quality.encodeDelay / 1000.0) + " ms\n");
        sb.append("帧处理: " + nf.format(quality.dealDelay / 1000.0) + " ms\n");
        sb.append("发送缓存: " + nf.format(quality.sendDelay / 1000.0) + " ms\n");
        sb.append(AppContextHolder.appContext.getString(R.string.trans_delay) + nf.format(quality.transDelay / 1000.0) + " ms\n");
        sb.append("收集数据: " + nf.format(quality.collectDelay / 1000.0) + " ms\n");
        sb.append("jitterbuffer: " + nf.format(quality.jitterDelay / 1000.0) + " ms\n");
        sb.append(AppContextHolder.appContext.getString(R.string.decode_delay) + nf.format(quality.decodeDelay / 1000.0) + " ms\n");
        sb.append(AppContextHolder.appContext.getString(R.string.play_delay) + nf.format(quality.renderDelay / 1000.0) + " ms\n");

        // netLossRate and congestion share a scale of 10000 per unit, so 250 is passed on as
        // 0.025.
        sb.append("丢包率: " + LossRateFormatter.formatRate(quality.netLossRate / 10000.0) + " / 拥塞 " + nf.format(quality.congestion / 10000.0) + "\n");
        sb.append(AppContextHolder.appContext.getString(R.string.cumulative_number_of_video_delays) + quality.blockCount + "\n");
        sb.append(AppContextHolder.appContext.getString(R.string.cumulative_video_card_is_suddenly_long) + quality.blockTime + " ms\n");
        // qp is in hundredths, while maxqp is printed as a whole number.
        sb.append(AppContextHolder.appContext.getString(R.string.video_QP) + nf.format(quality.qp / 100.0) + "/max " + no.format(quality.maxqp) + "\n");
        return sb.toString();
    }

    /**
     * Summarises the stream setup and headline rates. The diagnosis line reflects the last
     * assessQuality call, so calling that first keeps it current.
     */
    public String buildQualityReport() {
        if (quality == null || System.currentTimeMillis() > lastUpdateTime + 5000L) {
            return "暂无质量报告！";
        }
        DecimalFormat no = new DecimalFormat("#");
        DecimalFormat nf = new DecimalFormat("0.00");
        StringBuffer sb = new StringBuffer();
        // The connection type is taken from the first true flag: local network, then direct
        // external, then P2P, otherwise server relay.
        String str = quality.useInner ? "局域网" : quality.useOuter ? "外网直连" : quality.useP2P ? "P2P" : "服务器中转";
        // A videoType of 2 prints as H264 and 3 as H265; any other value prints as Unknown with
        // its number.
        String encodeFormat = "Unknown(" + no.format(quality.videoType) + ")";
        if (quality.videoType == 2) {
            encodeFormat = "H264";
        }
        else if (quality.videoType == 3) {
            encodeFormat = "H265";
        }
        sb.append(AppContextHolder.appContext.getString(R.string.video_source) + quality.width + "x" + quality.height + "/" + encodeFormat);
        sb.append((isRecording ? "(R)" : "") + "\n");
        sb.append(AppContextHolder.appContext.getString(R.string.network_connected)+ ": " + str + "\n");
        // A decoderNum of 0 prints "无" whatever hardwareDecode holds.
        sb.append(AppContextHolder.appContext.getString(R.string.video_hardware_decode) + (quality.decoderNum == 0 ? "无" : (quality.hardwareDecode ? "硬解" : "软解")));
        sb.append((quality.directRender ? "(直接上屏)" : "") + "\n");
        sb.append(AppContextHolder.appContext.getString(R.string.network_speed) + nf.format(quality.recvBitrate*8 / 1000.0) + " kbps\n");
        sb.append(AppContextHolder.appContext.getString(R.string.total_delay)+"："+ nf.format(quality.videoDelay / 1000.0) + " ms\n");
        sb.append(AppContextHolder.appContext.getString(R.string.network_delay)+": " + nf.format(quality.delay / 1000.0) + " ms\n");
        sb.append("端到端RTT: " + nf.format(quality.rtt / 1000.0) + " ms\n");
        sb.append("接口机RTT: " + nf.format(quality.interfaceRTT / 1000.0) + " ms\n");
        sb.append(AppContextHolder.appContext.getString(R.string.video_capture_frame_rate) + nf.format(quality.captureFPS / 100.0) + " f/s\n");
        sb.append(AppContextHolder.appContext.getString(R.string.video_recv_frame_rate) + nf.format(quality.recvFPS / 100.0) + " f/s\n");
        sb.append(AppContextHolder.appContext.getString(R.string.video_rendering_frame_rate) + nf.format(quality.renderFPS / 100.0) + " f/s\n");
        sb.append("丢包率: " + LossRateFormatter.formatRate(quality.netLossRate / 10000.0));
        // Appended only when non-empty, which after assessQuality means a BAD grade.
        if (quality.info != null && !quality.info.isEmpty()) {
            sb.append("\n诊断信息: " + quality.info);
        }
        return sb.toString();
    }
}
