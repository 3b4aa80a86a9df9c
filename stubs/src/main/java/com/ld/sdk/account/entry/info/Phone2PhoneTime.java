// Stand-in for the account SDK's phone-to-phone control time entity (com.ld.sdk.account.entry.info).
package com.ld.sdk.account.entry.info;

/**
 * The phone-to-phone control time the account has used (seconds), as the server counts it.
 */
public class Phone2PhoneTime {
    public int controlapp2apptime;

    public int getControlapp2apptime() {
        return controlapp2apptime;
    }

    @Override
    public String toString() {
        return "Phone2PhoneTime{controlapp2apptime=" + controlapp2apptime + '}';
    }
}
