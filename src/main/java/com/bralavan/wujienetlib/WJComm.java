/*
 * Exposes the native USTime and USTimeUnique values through public static wrappers that return the
 * long unchanged. The static block loads wujienetlib before either native method can run.
 */
package com.bralavan.wujienetlib;

public class WJComm {

    private static final String TAG = "WJComm";
    private static WJNetworkLib lib;

    static {
        System.loadLibrary("wujienetlib");
    }

    private static native long USTime();

    private static native long USTimeUnique();


    public static long getUSTime(){
        return USTime();
    }

    public static long getUSTimeUnique(){
        return USTimeUnique();
    }
}
