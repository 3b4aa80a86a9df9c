/*
 * Writes decoded video frames to a raw .yuv file on one background HandlerThread, keeping file I/O
 * off the calling thread. All state is static and shared. startThread must run before writeFrame
 * or closeFile, since both post to the handler it creates, and openFile sets the channel that
 * queued writes use. Writes and the close run on that thread in the order they were posted.
 */
package app.input2;

import android.os.Handler;
import android.os.HandlerThread;

import com.ld.projectcore.base.application.BaseApplication;
import com.bralavan.wujienetlib.WJVideoFrame;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class YuvRecorder {
    public static FileChannel fileChannel;
    /**
     * A Thread can be started only once, so calling startThread again, even after stopThread,
     * throws.
     */
    public static HandlerThread thread=new HandlerThread("MyHandlerThread");
    public static Handler handler;
    public static int byteCount=100000000;

    static public void closeFile(){
        // The close is queued behind any pending writes, so those writes reach the file first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static public void startThread(){
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    static public void writeFrame(WJVideoFrame frame){
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writes buffers 0 to 2 in order, each from its current position, which the
                    // write advances, so the frame's buffers are consumed.
                    for(int i=0;i<3;i++) {
                        ByteBuffer byteBuffer = frame.byteBuffers[i];
                        fileChannel.write(byteBuffer);
                    }
                } catch (Throwable e) {
                    return;
                }
            }
        });
    }

    public static String filePath;
    public static void openFile(String filePath2){
        // The file goes in the app-specific external files directory, named by the argument plus
        // ".yuv". Opening with append set to false truncates any existing file.
        filePath= BaseApplication.getInstance().getExternalFilesDir(null)+"/"+filePath2+".yuv";
        try {
            FileOutputStream fileOutputStream=new FileOutputStream(filePath,false);
            fileChannel=fileOutputStream.getChannel();
        } catch (FileNotFoundException e) {
            // After a failed open the channel stays null, so queued writes fail and are skipped.
            fileChannel = null;
            e.printStackTrace();
        }
        byteCount=0;
    }

    /**
     * Queued writes and a queued closeFile still run, in order, before the thread ends.
     */
    public static void stopThread(){
        thread.quitSafely();
    }
}
