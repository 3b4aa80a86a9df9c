// Stand-in for the account SDK's push switch entity (com.ld.sdk.account.entry.account).
package com.ld.sdk.account.entry.account;

/**
 * The account's push switch as the server stored it (1 on, 0 off).
 */
public class PushSwitchItem {
    public int pushswitch;

    @Override
    public String toString() {
        return "PushSwitchItem{pushswitch=" + pushswitch + '}';
    }
}
