package com.bralavan.wujienetlib;

/**
 * 媒体质量统计
 */
public class WJQuality {
    /**
     * streamID is a long here, whereas the handler callbacks identify streams by String.
     */
    public long streamID;              /**< 统计的流id*/
    public String level;                /**< 网络类型*/
    public int videoType;               /**< 视频方向*/
    public String info;                 /**< 详细信息*/
    public boolean useInner;            /**< 是否启用推送所有私网地址*/
    public boolean useOuter;            /**< 是否启用推送所有公网地址*/
    public boolean useP2P;              /**< 是否启用P2P连接*/

    public boolean hasInner;            /**< 是否有可用的私网地址*/
    public boolean hasOuter;            /**< 是否有可用的公网地址*/
    public boolean hasP2P;              /**< 是否有可用的P2P地址*/
    public int videoBitrate;			/**< 视频发送或接收码率, bps*/
    public int audioBitrate;			/**< 音频发送或接收码率, bps*/
    public int recvFPS;				    /**< 视频接收帧率*/
    public int recvBitrate;				/**< 视频接收码率, bps*/
    public int decodeFPS;				/**< 视频解码帧率*/
    public int captureFPS;				/**< 视频采集帧率*/
    /**
     * bandwidth and maxband are in bits per second, so 2000000 means 2 Mbps.
     */
    public long bandwidth;				/**< 带宽, bps*/
    public long maxband;				/**< 最大带宽, bps*/
    public int rtt;					    /**< 往返时延, ms*/
    public int interfaceRTT;            /**< 无线网到达网关的时间延*/
    /**
     * Per mille, so 25 means 2.5% of packets were lost.
     */
    public int lossRate;				/**< 传输丢包率千分比, [0, 1000]*/
    public int qp;					    /**< 视频量化参数, [0, 51]*/
    /**
     * Documented as never below qp. Both values lie in [0, 51].
     */
    public int maxqp;					/**< 最大qp, 不小于qp字段*/
    /**
     * Also per mille, but measured at the network level, separately from lossRate.
     */
    public int netLossRate;	         	/**< 网络丢包率千分比, [0, 1000]*/
    public int delay;					/**< 端到端时延, ms*/
    public int bufferLen;				/**< 缓冲区已使用的字节数, B*/
    public int videoDelay;				/**< 视频端到端延迟*/
    public int block200;			    /**< 视频 200ms 块的数量*/
    public int block500;			    /**< 视频 500ms 块的数量*/
    public int congestion;				/**< 接收到拥塞通知的数量*/
    /**
     * Counts only the I-frame retransmit requests from the last two seconds, not the whole
     * session.
     */
    public int IFrames;					/**< 过去两秒请求重传I帧的数量*/
    public int height;					/**< 视频帧的高度*/
    public int width;					/**< 视频帧的宽度*/
    public int encodeDelay;				/**< 视频编码耗时*/
    public int collectDelay;			/**< 流传输时延(视频采集帧到达接收端时间)*/
    public int captureDelay;			/**< 视频采集耗时*/
    public int dealDelay;				/**< 视频处理耗时（从采集开始到进入编码队列）*/
    public int sendDelay;				/**< 视频发送耗时（从进入缓存队列到完成发送）*/
    public int transDelay;				/**< 视频传输耗时（从发送完成到收到远端回信）*/
    public int waitDelay;				/**< 渲染等待时延，处于等待状态的时间延（视频帧延迟播放）*/
    public int jitterDelay;				/**< 视频抖动包处理时延，接收视频包到处理视频包延时*/
    public int renderDelay;				/***< 视频解码片段耗时*/
    public int decodeDelay;				/***< 视频解码耗时*/
    public int jitter;					/**< 网络抖动毫秒数*/
    public boolean hardwareDecode;		/**< 是否硬件解码*/
    public boolean directRender;	    /**< 是否启用直接渲染*/
    public int decoderNum;				/**< 视频解码器个数 >*/
    public int renderFPS;	            /**< 视频渲染FPS*/
    public int longLossRate;     	    /**< 一定时间内没有顺序到达的包数占总包数 >*/
    public int blockTime;				/**< 统计近期视频卡顿时长 单位ms*/
    public int blockCount;				/**< 统计近期视频卡顿次数*/
    public long mobileTotalFlow;		/**< 手机流量（字节数）*/
    public long mobileBytes;			/**< 总字节数*/
    public int gapDev;				    /**< 音视频延时差异*/
}
