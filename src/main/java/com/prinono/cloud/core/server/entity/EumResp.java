/*
 * Describes one phone emulator and the users it is shared with, and serves as a Gson-mapped
 * object, a Parcelable and a Serializable value. writeToParcel and the Parcel constructor pass
 * fields in one fixed order, and the nested userShareBean does the same for each entry in the
 * share list, so a Parcel round trip runs through both classes. Only channel, deviceUID, mnqid,
 * msid, rcmac, roomId, both stream ids and the share list cross a Parcel. nickname and
 * headportraiturl come back as "", and srcid and ownername come back as null.
 */
package com.prinono.cloud.core.server.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机模拟器基础信息
 */
public class EumResp implements Parcelable, Serializable {
    /**
     * Gson fills this from "sourceid" or the alternate "channel" key, and the value read last wins
     * when both are present.
     */
    @SerializedName(value = "sourceid", alternate = {"channel"})
    public String channel;
    public int mnqid;//手机模拟器对应资源id
    public int msid;//手机主机资源id
    public String rcmac;//手机mac
    /**
     * Starts as "" on either constructor, but the Parcel constructor then overwrites it with
     * whatever was written, so a null sent through a Parcel arrives as null.
     */
    public String roomId = "";//用戶所在roomid,
    public String bigStreamId = "";
    public String smallStreamId = "";
    public List<userShareBean> userShareList;//用以标记是否显示'已分享'
    public String deviceUID;//rcmac转换成设备实例, 用戶认证使用
    public String nickname = "";
    public String headportraiturl = "";
    public String srcid;//mnqid转换成资源id,用户拉流使用
    public String ownername;//分享设备专用

    /**
     * Gson uses this constructor, so the field initializers give roomId, both stream ids, nickname
     * and headportraiturl the value "" before the JSON values are applied.
     */
    public EumResp() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads would put values into
     * the wrong fields, or make an int slot be read as a string.
     */
    public EumResp(Parcel in) {
        channel = in.readString();
        deviceUID = in.readString();
        mnqid = in.readInt();
        msid = in.readInt();
        rcmac = in.readString();
        roomId = in.readString();
        bigStreamId = in.readString();
        smallStreamId = in.readString();
        // readList appends into an existing list, so a fresh list is created first, which also
        // means userShareList is never null after unparcelling.
        userShareList = new ArrayList<>();
        in.readList(userShareList, userShareBean.class.getClassLoader());
    }

    public static final Creator<EumResp> CREATOR = new Creator<EumResp>() {
        @Override
        public EumResp createFromParcel(Parcel in) {
            return new EumResp(in);
        }

        @Override
        public EumResp[] newArray(int size) {
            return new EumResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves out srcid and ownername; the share entries print in Object's default class-and-hash
     * form because userShareBean defines no toString.
     */
    @Override
    public String toString() {
        return "EumResp{" +
                "channel='" + channel + '\'' +
                ", mnqid=" + mnqid +
                ", msid=" + msid +
                ", rcmac='" + rcmac + '\'' +
                ", roomId='" + roomId + '\'' +
                ", bigStreamId='" + bigStreamId + '\'' +
                ", smallStreamId='" + smallStreamId + '\'' +
                ", userShareList=" + userShareList +
                ", deviceUID='" + deviceUID + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headportraiturl='" + headportraiturl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(deviceUID);
        dest.writeInt(mnqid);
        dest.writeInt(msid);
        dest.writeString(rcmac);
        dest.writeString(roomId);
        dest.writeString(bigStreamId);
        dest.writeString(smallStreamId);
        // writeList records each entry's type, so readList on the other side can rebuild
        // userShareBean items through their CREATOR.
        dest.writeList(userShareList);
    }

    /**
     * Describes one share of an emulator. Its Parcel order starts with headportraiturl and does
     * not follow the field order, so its reader and writer must always change together.
     */
    public static class userShareBean implements Parcelable, Serializable {

        public int mnqid;//手机模拟器对应资源id


        public int msid;//手机主机资源id
        public int optionauth; // 原权限，让服务器处理
        public String rcmac;//手机mac
        public String sharedUID;
        public String sharedname;
        public String headportraiturl;
        public String sharerUID;//分享者UID
        public String sharername;//分享者名字
        public String controlStreamId;
        public String mnqname;

        public userShareBean() {
        }

        public userShareBean(Parcel in) {
            headportraiturl = in.readString();
            mnqid = in.readInt();
            mnqname = in.readString();
            msid = in.readInt();
            optionauth = in.readInt();
            rcmac = in.readString();
            sharedUID = in.readString();
            sharedname = in.readString();
            sharerUID = in.readString();
            sharername = in.readString();
            controlStreamId=in.readString();
        }

        public static final Creator<userShareBean> CREATOR = new Creator<userShareBean>() {
            @Override
            public userShareBean createFromParcel(Parcel in) {
                return new userShareBean(in);
            }

            @Override
            public userShareBean[] newArray(int size) {
                return new userShareBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(headportraiturl);
            dest.writeInt(mnqid);
            dest.writeString(mnqname);
            dest.writeInt(msid);
            dest.writeInt(optionauth);
            dest.writeString(rcmac);
            dest.writeString(sharedUID);
            dest.writeString(sharedname);
            dest.writeString(sharerUID);
            dest.writeString(sharername);
            dest.writeString(controlStreamId);
        }
    }
}
