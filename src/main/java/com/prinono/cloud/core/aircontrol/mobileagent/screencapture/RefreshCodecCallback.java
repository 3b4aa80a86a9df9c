/*
 * Callback contract taking a replacement Surface, a frame rate, or a string command.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.screencapture;

import android.view.Surface;

public interface RefreshCodecCallback {

  void change(Surface surface) throws InterruptedException;

  void repeat(double frameRate);

  void encCommand(String command);

}
