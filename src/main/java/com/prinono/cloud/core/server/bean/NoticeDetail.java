package com.prinono.cloud.core.server.bean;

/**
 * Every field name equals its JSON key, so renaming a field changes the key it is read from.
 */
public class NoticeDetail {
    /**
     * id : 1
     * noticeTitle : test_title1
     * noticeContent : test_content1
     * jumptype : 0
     * jumppath :
     */
    public long id;
    public String noticeTitle;
    public String noticeContent;
    public int jumptype;
    public String jumppath;
}
