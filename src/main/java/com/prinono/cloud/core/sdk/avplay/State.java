/*
 * Pull-stream playback states, each carrying a fixed integer code returned by value(), 0 for stop
 * through 4 for error.
 */
package com.prinono.cloud.core.sdk.avplay;

/**
 * 拉流状态
 */
 public enum State {

     //初始状态
    STATE_STOP(0),
    //请求流中,没有任何播放窗口
    STATE_REQUEST(1),
    //播放状态
    STATE_PLAY(2),
    //暂停状态
    STATE_PAUSE(3),
    //出错状态
    STATE_ERROR(4);


    private int value;
    State(int v) {
        this.value = v;
    }

    public int value() {
        return value;
    }

}
