// Stand-in for top.zibin.luban.OnNewCompressListener (Luban, as bundled with PictureSelector).
package top.zibin.luban;

import java.io.File;

/** Progress of one compression run; source is the item as it was given (a Uri or path string). */
public interface OnNewCompressListener {
    void onStart();

    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}
