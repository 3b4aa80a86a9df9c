// Stand-in for the account SDK's login request entity (com.ld.sdk.account.entry.info).
package com.ld.sdk.account.entry.info;

/**
 * One login request. loginmode says which fields count: "phone" (phone + SMS code in auth),
 * "auto" (uid + the stored token in auth), "account" (username + password).
 */
public class LoginInfo {
    public String loginmode;
    public String uid;
    public String phone;
    public String auth;
    public String username;
    public String password;

    @Override
    public String toString() {
        // auth and password are secrets and stay out of logs.
        return "LoginInfo{loginmode='" + loginmode + "', uid='" + uid + "', phone='" + phone + "', username='" + username + "'}";
    }
}
