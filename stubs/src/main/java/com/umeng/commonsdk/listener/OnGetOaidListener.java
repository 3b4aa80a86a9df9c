// Stand-in for com.umeng.commonsdk.listener.OnGetOaidListener (Umeng).
package com.umeng.commonsdk.listener;

/** Told the device's advertising id (OAID). */
public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
