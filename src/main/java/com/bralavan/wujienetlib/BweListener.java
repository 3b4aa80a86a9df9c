/*
 * Callback with one method that receives a bitrate as an int; WJAVFrameSource.SetBWEListener takes
 * one.
 */
package com.bralavan.wujienetlib;

public interface BweListener {
    void change(int bitrate);
}
