package app.channel;

/**
 * 通道事件类型（当前不含字段/行为）。
 */
public class ChannelEvent {
}
