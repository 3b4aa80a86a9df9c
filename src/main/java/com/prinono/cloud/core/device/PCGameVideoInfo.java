/*
 * Carries a PC game window's placement and cursor state between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle fields in the same order,
 * deviceId, gameId, hwnd, the four floats, the full-screen flag, then the cursor number, because a
 * Parcel stores values without names.
 */
package com.prinono.cloud.core.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.ld.cloud.core.LdMessage;

public class PCGameVideoInfo implements Parcelable {
    public int gameId;
    public String deviceId;
    public long hwnd;
    public float gameWidth;
    public float gameHeight;
    public float gamePosX;
    public float gamePosY;
    public boolean isTopWindowFullScreen;
    public LdMessage.WindowInfoNotify.CursorShown cursorShown;

    public PCGameVideoInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; a moved or added field has to change both sides.
     */
    public PCGameVideoInfo(Parcel in) {
        deviceId = in.readString();
        gameId = in.readInt();
        hwnd = in.readLong();
        gameWidth = in.readFloat();
        gameHeight = in.readFloat();
        gamePosX = in.readFloat();
        gamePosY = in.readFloat();
        // The flag travels as an int, written as 1 or 0 and read as true for any nonzero value.
        isTopWindowFullScreen = in.readInt() != 0;
        // The cursor state travels as its protobuf number and becomes the enum again through
        // forNumber.
        cursorShown = LdMessage.WindowInfoNotify.CursorShown.forNumber(in.readInt());
    }

    @Override
    public String toString() {
        return "PCGameVideoInfo{" +
                "deviceID='" + deviceId + '\'' +
                ", gameID=" + gameId +
                ", hwnd=" + hwnd +
                ", gameWidth=" + gameWidth +
                ", gameHeight=" + gameHeight +
                ", gamePosX=" + gamePosX +
                ", gamePosY=" + gamePosY +
                ", isTopWindowFullScreen=" + isTopWindowFullScreen +
                ", cursorShown=" + cursorShown.getNumber() +
                '}';
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PCGameVideoInfo> CREATOR = new Creator<PCGameVideoInfo>() {
        @Override
        public PCGameVideoInfo createFromParcel(Parcel in) {
            return new PCGameVideoInfo(in);
        }

        @Override
        public PCGameVideoInfo[] newArray(int size) {
            return new PCGameVideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(gameId);
        dest.writeLong(hwnd);
        dest.writeFloat(gameWidth);
        dest.writeFloat(gameHeight);
        dest.writeFloat(gamePosX);
        dest.writeFloat(gamePosY);
        dest.writeInt(isTopWindowFullScreen ? 1 : 0);
        dest.writeInt(cursorShown.getNumber());
    }
}
