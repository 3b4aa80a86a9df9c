/*
 * Serializable read-only configuration record holding deviceFactory, systemVersion, confType, a
 * status and a list of ListJsonBean entries. The outer class has no setters, so any field not
 * filled elsewhere stays null, or 0 for the ints.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import java.io.Serializable;
import java.util.List;

public class AutoOpenBean implements Serializable {
    private String deviceFactory;
    private int systemVersion;
    private String confType;
    private int status;
    private List<ListJsonBean> listJson;

    public String getConfType() {
        return confType;
    }

    public String getDeviceFactory() {
        return deviceFactory;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean; null if never set.
     */
    public List<ListJsonBean> getListJson() {
        return listJson;
    }

    public int getStatus() {
        return status;
    }

    public int getSystemVersion() {
        return systemVersion;
    }

    /**
     * Each entry holds keywork, clickcount and position as strings; only clickcount can be
     * replaced after creation, and position has no getter.
     */
    public static class ListJsonBean implements Serializable {
        private String keywork;//关键词
        private String clickcount;//点击次数
        private String position;
        public String getClickcount() {
            return clickcount;
        }

        public String getKeywork() {
            return keywork;
        }
        public void setClickcount(String clickcount) {
            this.clickcount = clickcount;
        }
    }
}
