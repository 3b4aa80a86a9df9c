// Stand-in for the account SDK's pay activity entity (com.ld.sdk.account.entry.vip).
package com.ld.sdk.account.entry.vip;

/**
 * A pay activity of the account: the id its lottery and receive requests name.
 */
public class ActivityItemInfo {
    public int activityid;
    /** 1 when the pay lottery is on. */
    public int pay_lottery_off;
    /** Where the activity shows, e.g. "paypage". */
    public String activitymark;

    @Override
    public String toString() {
        return "ActivityItemInfo{activityid=" + activityid + '}';
    }
}
