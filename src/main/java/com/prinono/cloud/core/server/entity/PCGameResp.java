/*
 * Holds one PC's id and its list of games, and passes them between Android components as a Parcel.
 * The outer class writes the device id and then the list. Each GameInfoItem writes its own fields
 * in a fixed order that its Parcel constructor mirrors.
 */
package com.prinono.cloud.core.server.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * PC游戏列表信息
 */
public class PCGameResp implements Parcelable {

    /**
     * deviceID : 1
     * gameList : [{"gameId":1,"priority":1,"captureMode":1,"path":"1","name":"1","cmd":"1","icon":"1","windowName":"1","runAsAdmin":1,"gameKeySupportMode":1,"status":1}]
     */

    public String deviceID;
    /**
     * Never null after unparcelling, because the Parcel constructor creates the list before
     * readList fills it; with the no-arg constructor it stays null until it is set.
     */
    public ArrayList<GameInfoItem> gameList;

    public PCGameResp() {
    }

    public PCGameResp(Parcel in) {
        deviceID = in.readString();
        gameList = new ArrayList<>();
        // readList rebuilds each GameInfoItem through that class's CREATOR, which it finds with
        // the class loader passed here.
        in.readList(gameList, GameInfoItem.class.getClassLoader());
    }

    public static final Creator<PCGameResp> CREATOR = new Creator<PCGameResp>() {
        @Override
        public PCGameResp createFromParcel(Parcel in) {
            return new PCGameResp(in);
        }

        @Override
        public PCGameResp[] newArray(int size) {
            return new PCGameResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only deviceID; gameList is not part of the output.
        return "PCGameResp{" +
                "deviceID='" + deviceID +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceID);
        dest.writeList(gameList);
    }

    /**
     * gameId : 1
     * priority : 1
     * captureMode : 1
     * path : 1
     * name : 1
     * cmd : 1
     * icon : 1
     * windowName : 1
     * runAsAdmin : 1
     * gameKeySupportMode : 1
     * status : 1
     */

    public static class GameInfoItem implements Parcelable {
        public long gameId;
        public int priority;
        public int captureMode;
        public String path;
        public String name;
        public String cmd;
        public String icon;
        public String windowName;
        public String version;
        public boolean runAsAdmin;
        public int gameKeySupportMode;
        public int status;

        public GameInfoItem() {
        }

        /**
         * Reads name, icon, cmd and windowName right after the ints, and path and version last,
         * which matches writeToParcel and not the order the fields are declared in.
         */
        public GameInfoItem(Parcel in) {
            gameId = in.readLong();
            priority = in.readInt();
            captureMode = in.readInt();
            name = in.readString();
            icon = in.readString();
            cmd = in.readString();
            windowName = in.readString();
            // The boolean travels as an int. writeToParcel sends 1 for true and 0 for false, and
            // any nonzero value reads back as true, so 2 would also give true.
            runAsAdmin = in.readInt() != 0;
            gameKeySupportMode = in.readInt();
            status = in.readInt();
            path = in.readString();
            version = in.readString();
        }

        public static final Creator<GameInfoItem> CREATOR = new Creator<GameInfoItem>() {
            @Override
            public GameInfoItem createFromParcel(Parcel in) {
                return new GameInfoItem(in);
            }

            @Override
            public GameInfoItem[] newArray(int size) {
                return new GameInfoItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any added field must go in at the same position here and in the Parcel constructor, or
         * every later read shifts by one slot.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(gameId);
            dest.writeInt(priority);
            dest.writeInt(captureMode);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(cmd);
            dest.writeString(windowName);
            dest.writeInt(runAsAdmin ? 1 : 0);
            dest.writeInt(gameKeySupportMode);
            dest.writeInt(status);
            dest.writeString(path);
            dest.writeString(version);
        }
    }
}
