package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

/**
 * Body of a business-change push (MSG_TYPE_CHANGE, 10005).
 */
public class ChangeResponseBody implements Serializable {
    private static final long serialVersionUID = 1L;

    public long serverTime;
    public int changeType;
    public int operate;
    public String listId;
    public String detailid;
    public String replenish;

    @Override
    public String toString() {
        return "ChangeResponseBody{changeType=" + changeType + ", operate=" + operate + ", listId='" + listId
                + "', detailid='" + detailid + "'}";
    }
}
