// Stand-in for com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener (PictureSelector).
package com.luck.picture.lib.interfaces;

/** Told the result path for a source (null: no result for it). */
public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}
