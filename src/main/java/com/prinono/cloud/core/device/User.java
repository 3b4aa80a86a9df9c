package com.prinono.cloud.core.device;

/**
 * The account a device belongs to: its uid (also the account the P2P link connects as) and the
 * name shown for it.
 */
public class User {
    public String uid = "";
    public String name = "";
    /**
     * Portrait URL of the account.
     */
    public String avatar;

    public User() {
    }

    public User(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public String toString() {
        return "User{" + uid + "," + name + "}";
    }
}
