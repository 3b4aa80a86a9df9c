package com.bralavan.wujienetlib;

/**
 * 视频编码参数
 */
public class WJVideoCodecParam {
    /**
     * Plain data holder. Every field stays zero or false until it is set.
     */
    public int width;					/**< 宽度*/
    public int height;					/**< 高度*/
    public int format;					/**< 视频格式*/
    public int frameRate;				/**< 帧率*/
    public int bitrate;					/**< 码率*/
    public int QP;                      /**< QP值*/
    public boolean captureByEncoder;    /**< 是否由编码器采集*/
}
