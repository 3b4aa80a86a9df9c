package com.ld.projectcore.entity;

/**
 * A medal of the account (the login's medallist and the medal reports): its type, whether it is
 * earned (status 1) and whether its reward is taken (award 1). One account has one medal per
 * type, so two entries are equal when their types are.
 */
public class UserMedalInfo {
    public int medaltype;
    public int status;
    public int award;

    @Override
    public boolean equals(Object o) {
        return o instanceof UserMedalInfo && ((UserMedalInfo) o).medaltype == medaltype;
    }

    @Override
    public int hashCode() {
        return medaltype;
    }

    @Override
    public String toString() {
        return "UserMedalInfo{medaltype=" + medaltype + ", status=" + status + ", award=" + award + '}';
    }
}
