package com.prinono.cloud.core.server.bean;

import com.prinono.cloud.view.group.GroupingUpdateInfo;

import java.util.List;

/**
 * Body of the group calls (rcmnq/createGroup, modifyGroup, removeGroup, addGroupMnq,
 * removeGroupMnq): the caller, the group and the players to add or remove.
 */
public class GroupingReq {
    public String uid;
    public String token;
    public String deviceid;
    public int groupid;
    public String groupname;
    public String rcmac;
    public int mnqsid;
    public List<GroupingUpdateInfo> rcmnqlist;
}
