/*
 * Carries a result code, a token and a timestamp through Android Parcels, which are written and
 * read in the order int, string, long.
 */
package com.prinono.cloud.core.server.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * sdk token 返回信息
 */
public class SdkTokenResp implements Parcelable {

    public int code;
    public String token;
    public long timestamp;

    /**
     * As the only constructor, it means plain Java code needs a Parcel to create an instance; its
     * reads must mirror writeToParcel exactly.
     */
    public SdkTokenResp(Parcel in) {
        code = in.readInt();
        token = in.readString();
        timestamp = in.readLong();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so its name and its static
     * final modifiers must stay as they are.
     */
    public static final Creator<SdkTokenResp> CREATOR = new Creator<SdkTokenResp>() {
        @Override
        public SdkTokenResp createFromParcel(Parcel in) {
            return new SdkTokenResp(in);
        }

        @Override
        public SdkTokenResp[] newArray(int size) {
            return new SdkTokenResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(token);
        dest.writeLong(timestamp);
    }
}
