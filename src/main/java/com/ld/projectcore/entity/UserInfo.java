package com.ld.projectcore.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * The logged-in account as the app keeps it: filled from the login and profile responses and
 * stored whole (as JSON) under "login_info".
 */
public class UserInfo {
    public String userId;
    public String userName;
    public String nikeName;
    public String token;
    public String portrait;
    public String phone;
    public String realName;
    public String cardID;
    public String sourceId;
    public int isBindPhone;
    public int isrealname;
    public int viptype;
    public int astrict;
    public long cutofftime;
    public long residuetime;
    public long regtime;
    public long nowtime;
    public long localLoginTime;
    public int pushswitch;
    public int ronpushwitch;
    public int saveflowswitch;
    public int saveflowlevel;
    public int saveflowdesk;
    public int saveflowdgame;
    public int saveMobileSwitch;
    public int othercontroltime;
    public int controlapp2apptime;
    public int vipexpl;
    public List<MemberInfo> viplist;
    public List<UserMedalInfo> medallist;

    /**
     * The nickname, else the user name, else the phone number.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(nikeName)) {
            return nikeName;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return phone;
    }

    @Override
    public String toString() {
        return "UserInfo{userId='" + userId + "', userName='" + userName + "', phone='" + phone
                + "', viptype=" + viptype + ", cutofftime=" + cutofftime + ", nowtime=" + nowtime + "}";
    }

    /**
     * One membership of the account: its type and, in seconds, until when it runs.
     */
    public static class MemberInfo {
        public int viptype;
        public long minctime;
    }
}
