package com.ld.projectcore.entity;

/**
 * rcmnq/checkVersion's answer: the newest version, its notes and download url, and how strongly
 * the update is offered (update_type: 1 forced, 2 warned at start, 3 offered when the user checks).
 */
public class AppUpdateBean {
    public static final int TYPE_FORCED = 1;
    public static final int TYPE_WARN = 2;
    public static final int TYPE_CHECK = 3;

    public int version_code;
    public String update_content;
    public String download_url;
    public int update_type;

    public boolean isForcedUpdate() {
        return update_type == TYPE_FORCED;
    }

    public boolean isWarnUpdate() {
        return update_type == TYPE_WARN;
    }

    public boolean isCheckUpdate() {
        return update_type == TYPE_CHECK;
    }

    @Override
    public String toString() {
        return "AppUpdateBean{version_code=" + version_code + ", update_type=" + update_type + ", download_url='" + download_url + "'}";
    }
}
