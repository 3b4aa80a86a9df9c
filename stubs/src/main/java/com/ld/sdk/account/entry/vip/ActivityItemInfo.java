// Stand-in for the account SDK's pay activity entity (com.ld.sdk.account.entry.vip).
package com.ld.sdk.account.entry.vip;

/**
 * A pay activity of the account: the id its lottery and receive requests name.
 */
public class ActivityItemInfo {
    public int activityid;

    @Override
    public String toString() {
        return "ActivityItemInfo{activityid=" + activityid + '}';
    }
}
