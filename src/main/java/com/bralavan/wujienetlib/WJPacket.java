package com.bralavan.wujienetlib;

/**
 * 自定义包结构
 */
public class WJPacket {
    public int src; // 帧源
    public int frameType; // 帧类型
    public int qp; // QP 值
    public int ref; // 用于 VP* 编码器的参考帧类型
    public long tts; // 发送时间戳
    /**
     * An ets of 0 means no deadline, so check for 0 before comparing against it.
     */
    public long ets; // 流截止时间戳, 0 为不限制
    public long cts; // 采集时间戳
    public int index; // 关键帧索引(0 表示从 1 到 u32MaxIndex 循环)
    public byte[] data;
    public byte[] userData; // 用户数据
    public int audioFlags; // 音频帧标志(bit:0 是否需要播放 bit:1 是否计入轨迹)
    public int payloadType; //子流类型，音频和编码格式，0为纯音频流、2为H264子流、3为H265子流
}
