// Stand-in for the account SDK's SMS code purposes (com.ld.sdk.account.entry).
package com.ld.sdk.account.entry;

/**
 * What an SMS code is asked for; value is what the account service calls the purpose (the code is
 * valid only for the purpose it was sent for).
 */
public enum VerifyCodeType {
    TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS("phonelogin"),
    TYPE_BANG_PHONE_CODE("bindphone"),
    TYPE_UNBIND_PHONE_CODE("modifyphone");

    public final String value;

    VerifyCodeType(String value) {
        this.value = value;
    }
}
