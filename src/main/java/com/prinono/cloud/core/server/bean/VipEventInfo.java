package com.prinono.cloud.core.server.bean;

import java.io.Serializable;

/**
 * The VIP events on offer: a VIP activity (activityid, 0 for none) and a game activity
 * (gameinfo, game_off 1 when it is switched off).
 */
public class VipEventInfo implements Serializable {
    public int activityid;
    public EventGameInfo gameinfo;
    public int game_off;
    /** 1 shows the activity in the VIP page header; 2 and 3 mark its product's card. */
    public int activitytype;
    /** The product the activity discounts. */
    public int productid;
    /** 1 or 2 when the activity counts down. */
    public int counttype;
    public String counttext;
    /** Seconds left of the VIP activity's count-down when the answer was sent. */
    public long counttime;

    public boolean hasVipAct() {
        return activityid > 0;
    }

    public boolean hasGameAct() {
        return gameinfo != null && gameinfo.gameactivid > 0;
    }

    @Override
    public String toString() {
        return "VipEventInfo{activityid=" + activityid + ", gameinfo=" + gameinfo + ", game_off=" + game_off + '}';
    }
}
