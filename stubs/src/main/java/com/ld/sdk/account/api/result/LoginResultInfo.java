// Stand-in for the account SDK's login result (com.ld.sdk.account.api.result).
package com.ld.sdk.account.api.result;

/**
 * The account service's answer to a login: the envelope (code 200 for success, else the reason
 * in message) and the account (DataBean). DataBean is also the user info and VIP info answer.
 */
public class LoginResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public boolean isOK() {
        return code == ApiResponse.CODE_ACCOUNT_OK && data != null;
    }

    @Override
    public String toString() {
        return "LoginResultInfo{code=" + code + ", message='" + message + "', data=" + data + '}';
    }

    /**
     * The account. Boxed numbers are null when the answer leaves them out; viplist and medallist
     * are JSON arrays in a string. Times are server seconds.
     */
    public static class DataBean {
        public String uid;
        public String token;
        public String username;
        public String nickname;
        public String portraiturl;
        public String phone;
        public String realname;
        public String cardID;
        public int firstlogin;
        public Integer isbindphone;
        public Integer isrealname;
        public Integer viptype;
        public Integer astrict;
        public Long cutofftime;
        public Long residuetime;
        public Long regtime;
        public Long nowtime;
        public Integer pushswitch;
        public Integer ronpushwitch;
        public Integer saveflowswitch;
        public Integer saveflowlevel;
        public Integer saveflowdesk;
        public Integer saveflowdgame;
        public Integer othercontroltime;
        public Integer controlapp2apptime;
        public Integer vipexpl;
        public String viplist;
        public String medallist;

        @Override
        public String toString() {
            return "DataBean{uid='" + uid + "', username='" + username + "', phone='" + phone + "', viptype=" + viptype
                    + ", cutofftime=" + cutofftime + ", nowtime=" + nowtime + ", firstlogin=" + firstlogin + '}';
        }
    }
}
