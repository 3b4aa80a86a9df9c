package app.channel;

/**
 * UDP 通道的请求对象。
 *
 * <p>该结构用于描述一次业务消息发送请求，并携带回调与运行期元数据：
 * <ul>
 *   <li>{@link #seq}：业务包序号，用于请求-响应配对。</li>
 *   <li>{@link #sentAt}：发送时间戳（用于计算耗时与超时判断）。</li>
 *   <li>{@link #callback}：响应回调（非 sendOnly 时用于登记 pending）。</li>
 * </ul>
 */
public class Request2 {
    public static final int TYPE_REQUEST = 1;
    /** 响应类型。 */
    public static final int TYPE_RESPONSE = 2;
    public static final int TYPE_PUSH = 3;

    /** 请求分类。 */
    public int category;
    /** 请求对应的具体消息类型。 */
    public int msgType;
    /** 业务序号。 */
    public int seq;
    /** 请求正文内容。 */
    public byte[] content;

    /**
     * Set by UdpChannel.sendMessage just before sending; timeout scans and cost are measured from
     * it.
     */
    public long sentAt;
    public long expireAt;
    public long retryAt;
    public int retries;
    public boolean flag;

    public long groupId;
    public ResponseCallback callback;

    /**
     * Zero or negative means RequestTable falls back to the caller's default timeout.
     */
    public int timeoutMs;
    /**
     * Never registered as pending, yet a set callback still receives send failures.
     */
    public boolean sendOnly;

    /** 自定义标识。 */
    public String tag;
}
