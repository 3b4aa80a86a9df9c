// Stand-in for top.zibin.luban.OnNewCompressListener (Luban, as bundled with PictureSelector), under the name compress.CompressListener the code uses.
package compress;

import java.io.File;

/** Progress of one compression run; source is the item as it was given (a Uri or path string). */
public interface CompressListener {
    void onStart();

    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}
