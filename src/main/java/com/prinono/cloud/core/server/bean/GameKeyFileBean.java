/*
 * Holds one configuration entry with its id, key and value, and prints all three in toString.
 */
package com.prinono.cloud.core.server.bean;

public class GameKeyFileBean {
    /**
     * configValue : {}
     * configKey : test1
     * id : 1
     */
    public String configValue;
    public String configKey;
    /**
     * Package-private, unlike the other two fields, so only code in this package or a
     * field-reflecting mapper can read or set it.
     */
    int id;

    @Override
    public String toString() {
        return "GameKeyFileBean{" +
                "configValue='" + configValue + '\'' +
                ", configKey='" + configKey + '\'' +
                ", id=" + id +
                '}';
    }
}
