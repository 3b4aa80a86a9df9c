// Stand-in for the account SDK's account form entity (com.ld.sdk.account.entry.info).
package com.ld.sdk.account.entry.info;

/**
 * What a phone binding form carries: the current phone, the new one and the SMS code.
 */
public class AccountInfo {
    public String phone;
    public String newPhone;
    public String verifyCode;
}
