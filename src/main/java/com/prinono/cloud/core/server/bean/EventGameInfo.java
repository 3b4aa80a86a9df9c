package com.prinono.cloud.core.server.bean;

import java.io.Serializable;

/**
 * The game of a VIP event: the player installs and opens it, uploads a screenshot and is ranked.
 * jumptype 1 opens jumppath in a browser, 3 the app market; countinfo is the JSON layout of the
 * event popup (VipEventPositionInfo); wordtext holds "%s" for the rank.
 */
public class EventGameInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int gameactivid;
    public String gamename;
    public String gameicon;
    public String gamepagename;
    public String imgurl;
    public int jumptype;
    public String jumppath;
    public int rank;
    public String wordtext;
    public String countinfo;

    @Override
    public String toString() {
        return "EventGameInfo{gameactivid=" + gameactivid + ", gamename='" + gamename + "', gamepagename='" + gamepagename
                + "', jumptype=" + jumptype + ", rank=" + rank + '}';
    }
}
