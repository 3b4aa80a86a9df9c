package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

/**
 * Body of a pop-up push (MSG_TYPE_PUSH, 10003): a notice with title, content, image and link.
 */
public class PushResponseBody implements Serializable {
    private static final long serialVersionUID = 1L;

    public int msgType;
    public String imgurl;
    public String linkurl;
    public String title;
    public String content;
    public String contentjson;
    public int type;
    public String msgid;
    public String channelid;

    @Override
    public String toString() {
        return "PushResponseBody{msgType=" + msgType + ", type=" + type + ", msgid='" + msgid + "', title='" + title + "'}";
    }
}
