// Stand-in for com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener (AndroidPicker wheelpicker).
package com.github.gzuliyujiang.wheelpicker.contract;

/** Told the time the wheels show after each change. */
public interface OnTimeSelectedListener {
    void onTimeSelected(int hour, int minute, int second);
}
