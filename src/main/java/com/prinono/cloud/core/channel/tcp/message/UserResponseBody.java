package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

/**
 * Body of a user-change push (MSG_TYPE_USER, 10007): portrait or name changed, password changed,
 * account closed.
 */
public class UserResponseBody implements Serializable {
    private static final long serialVersionUID = 1L;

    public long serverTime;
    public int changeType;
    public String uid;
    public String username;
    public String portrait;

    @Override
    public String toString() {
        return "UserResponseBody{changeType=" + changeType + ", uid='" + uid + "', username='" + username + "'}";
    }
}
