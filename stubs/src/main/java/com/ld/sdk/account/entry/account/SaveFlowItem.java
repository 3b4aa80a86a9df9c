// Stand-in for the account SDK's stream quality level entity (com.ld.sdk.account.entry.account).
package com.ld.sdk.account.entry.account;

/**
 * The stream quality levels as the server stored them: cloud phone (saveflowlevel), remote desktop
 * (saveflowdesk) and remote PC games (saveflowgame). A save answers with the level it changed.
 */
public class SaveFlowItem {
    public int saveflowlevel;
    public int saveflowdesk;
    public int saveflowgame;

    @Override
    public String toString() {
        return "SaveFlowItem{saveflowlevel=" + saveflowlevel + ", saveflowdesk=" + saveflowdesk + ", saveflowgame=" + saveflowgame + '}';
    }
}
