/*
 * Carries an app id and a signature across Android Parcels. writeToParcel and the Parcel
 * constructor must keep the same order, a long and then a string, or the values read back into the
 * wrong fields.
 */
package com.prinono.cloud.core.server.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备鉴权
 */
public class AuthResp implements Parcelable {

    public long appid;

    public String appsign;

    public AuthResp(Parcel in) {
        appid = in.readLong();
        appsign = in.readString();
    }

    /**
     * Android looks this static field up by the name CREATOR when it rebuilds the object from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<AuthResp> CREATOR = new Creator<AuthResp>() {
        @Override
        public AuthResp createFromParcel(Parcel in) {
            return new AuthResp(in);
        }

        @Override
        public AuthResp[] newArray(int size) {
            return new AuthResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(appid);
        dest.writeString(appsign);
    }
}
