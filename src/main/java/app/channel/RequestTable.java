/*
 * Tracks requests awaiting a reply in a seq-keyed map and supports lookup-and-remove by seq,
 * expiry checks, removal by group and draining. Only requests that have a callback and are not
 * send-only are stored. The HashMap is unsynchronized, so callers sharing a table across threads
 * must serialize access.
 */
package app.channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UDP Pending 请求表。
 *
 * <p>用于记录已发送但尚未收到响应的 request，并提供超时收集与批量移除等能力：
 * <ul>
 *   <li>按 seq 登记 pending</li>
 *   <li>按 seq 移除</li>
 *   <li>收集超时请求</li>
 *   <li>按 groupId 批量移除</li>
 *   <li>统一 drain（取出并清空所有 pending）</li>
 * </ul>
 */
public class RequestTable {
    public final Map<Integer, Request2> pending = new HashMap<>();

    /**
     * Returns false without storing when the request is null, send-only or callback-less; a later
     * request with the same seq replaces the earlier one.
     */
    public boolean add(Request2 request) {
        if (request == null) {
            return false;
        }
        if (request.sendOnly || request.callback == null) {
            return false;
        }
        pending.put(request.seq, request);
        return true;
    }

    public Request2 remove(int seq) {
        return pending.remove(seq);
    }

    /**
     * Reports but does not remove expired entries; expiry is strict, so sentAt 1000 with timeout
     * 500 expires at now 1501, not 1500.
     */
    public List<Request2> findTimedOut(long now, long timeoutMs) {
        List<Request2> out = new ArrayList<>();
        for (Request2 request : pending.values()) {
            if (now - request.sentAt > resolveTimeout(request, timeoutMs)) {
                out.add(request);
            }
        }
        return out;
    }

    /**
     * Values are copied before clearing, so the returned list stays filled.
     */
    public List<Request2> drainAll() {
        List<Request2> out = new ArrayList<>(pending.values());
        pending.clear();
        return out;
    }

    public List<Request2> removeByGroup(long groupId) {
        List<Request2> out = new ArrayList<>();
        Iterator<Map.Entry<Integer, Request2>> it = pending.entrySet().iterator();
        while (it.hasNext()) {
            Request2 request = it.next().getValue();
            if (request != null && request.groupId == groupId) {
                out.add(request);
                it.remove();
            }
        }
        return out;
    }

    public boolean isEmpty() {
        return pending.isEmpty();
    }

    public int size() {
        return pending.size();
    }

    /**
     * A positive per-request timeoutMs wins; zero, negative or a null request yields the default.
     */
    public final long resolveTimeout(Request2 request, long defaultTimeoutMs) {
        int timeout = request != null ? request.timeoutMs : 0;
        return timeout > 0 ? timeout : defaultTimeoutMs;
    }
}
