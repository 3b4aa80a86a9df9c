/*
 * Serializable holder for a keyword and its click count, both set once by the constructor and
 * readable only through getters, since the class has no setters.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.accessibility.bean;

import java.io.Serializable;

public class KeyWordInfo implements Serializable {
    private String keyword;//关键词
    private int clickCount;//点击次数
    private int position;

    public KeyWordInfo(String keyword, int clickCount) {
        this.keyword = keyword;
        this.clickCount = clickCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public String getKeyword() {
        return keyword;
    }
}
