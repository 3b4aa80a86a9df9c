package com.prinono.cloud.core.server.bean;

/**
 * One entry of rcmnq/pcZipConfList: the key-config archive for a language. configKey is the
 * archive's URL and configValue its MD5; language is empty for the default entry.
 */
public class GameKeyFileGlobalBean {
    public String language = "";
    public String configValue;
    public String configKey;

    @Override
    public String toString() {
        return "GameKeyFileGlobalBean{" +
                "language='" + language + '\'' +
                ", configValue='" + configValue + '\'' +
                ", configKey='" + configKey + '\'' +
                '}';
    }
}
