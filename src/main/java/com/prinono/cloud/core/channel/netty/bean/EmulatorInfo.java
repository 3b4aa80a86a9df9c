/*
 * Holds an instance list with the index of the full-screen instance, and lets Emulator and Layout
 * travel between Android components as Parcelables. Emulator writes its fields to a Parcel in a
 * fixed order and its Parcel constructor reads them back in that same order, with the nested
 * Layout going through its own CREATOR. Fields that writeToParcel does not write (bootStatus,
 * isPullFlowSuccess, isAddNewPlayer, copyTime, nickname) come back at their Java defaults after a
 * round trip.
 */
package com.prinono.cloud.core.channel.netty.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EmulatorInfo {

    // 全屏实例的索引
    public int indexEmuFullScreen;


    // 实例列表
    public ArrayList<Emulator> emulator;

    public static class Emulator implements Parcelable {
        // 模拟器序号，默认为-1
        public int Indexemu = -1;


        // 模拟器名字
        public String name = "";


        // 流id
        public String streamId;

        public int isShare;

        public int optionauth;


        // 安卓状态
        public int androidStatus;
        public int bootStatus;


        //手机布局
        public Layout layout;

        public String rcmac;

        // 手机横竖屏
        public int rotation;

        // 手机的宽度
        public int width;

        // 手机的高度
        public int height;
        public String username;
        public boolean isPullFlowSuccess;
        public boolean isAddNewPlayer;
        public int copyTime;


        public String nickname;

        public Emulator() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding or reordering a
         * field means changing both methods together, or every later value is read into the wrong
         * field.
         */
        public Emulator(Parcel in) {
            Indexemu = in.readInt();
            name = in.readString();
            streamId = in.readString();
            rcmac = in.readString();
            username = in.readString();
            androidStatus = in.readInt();
            // The Layout class loader lets the Parcel rebuild the nested object through
            // Layout.CREATOR; a null layout written by writeParcelable comes back as null.
            layout = in.readParcelable(Layout.class.getClassLoader());
            rotation = in.readInt();
            width = in.readInt();
            height = in.readInt();
            isShare = in.readInt();
            optionauth = in.readInt();
        }


        @Override
        public int describeContents() {
            // Returns 0 because nothing written here is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(Indexemu);
            dest.writeString(name);
            dest.writeString(streamId);
            dest.writeString(rcmac);
            dest.writeString(username);
            dest.writeInt(androidStatus);
            dest.writeParcelable(layout, flags);
            dest.writeInt(rotation);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(isShare);
            dest.writeInt(optionauth);
        }

        /**
         * The Parcelable machinery looks up this static field by name to rebuild an Emulator;
         * newArray only allocates, so its slots start out null.
         */
        public static final Creator<EmulatorInfo.Emulator> CREATOR = new Creator<EmulatorInfo.Emulator>() {
            @Override
            public EmulatorInfo.Emulator createFromParcel(Parcel in) {
                return new EmulatorInfo.Emulator(in);
            }

            @Override
            public EmulatorInfo.Emulator[] newArray(int size) {
                return new EmulatorInfo.Emulator[size];
            }
        };
    }

    /**
     * Position and size of an instance; the four ints are written and read as x, y, width, height.
     */
    public static class Layout implements Parcelable {
        public int x;
        public int y;
        public int width;
        public int height;

        public Layout() {
        }

        public Layout(Parcel in) {
            x = in.readInt();
            y = in.readInt();
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(x);
            dest.writeInt(y);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        public static final Creator<EmulatorInfo.Layout> CREATOR = new Creator<EmulatorInfo.Layout>() {
            @Override
            public EmulatorInfo.Layout createFromParcel(Parcel in) {
                return new EmulatorInfo.Layout(in);
            }

            @Override
            public EmulatorInfo.Layout[] newArray(int size) {
                return new EmulatorInfo.Layout[size];
            }
        };
    }
}
