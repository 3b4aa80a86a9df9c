package com.prinono.cloud.view.group;

/**
 * A player added to a group: its device and index.
 */
public class GroupingUpdateInfo {
    public String rcmac;
    public int mnqsid;
    public String mnqname;
}
