/*
 * Wraps a BroadcastReceiver that forwards screen-on, screen-off and user-present broadcasts to a
 * single ScreenStateListener. The constructor builds the IntentFilter for those three actions, and
 * register and unregister attach the receiver to the given context. A null listener makes every
 * broadcast a no-op.
 */
package app.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateReceiver {

    //上下文对象
    public Context context;
    //作为一个广播监听对象
    public ScreenStateReceiver.ScreenStateListener listener = null;
    //关于广播的一个意图,就是什么动作触发广播过来
    public IntentFilter filter = null;

    //创建广播对象,用于接受广播
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {

                if (listener != null)
                    listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (listener != null)
                    listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (listener != null)
                    listener.onUserPresent();
            }
        }
    };

    public ScreenStateReceiver(Context context) {

        //创建过滤器
        this.context = context;
        filter= new IntentFilter();
        this.filter.addAction(Intent.ACTION_SCREEN_ON);
        this.filter.addAction(Intent.ACTION_SCREEN_OFF);
        this.filter.addAction(Intent.ACTION_USER_PRESENT);
    }

    //得到接受广播对象
    public static ScreenStateReceiver.ScreenStateListener getListener(ScreenStateReceiver receiver){
        return receiver.listener;
    }

    //设置接受广播对象
    public void setListener(ScreenStateReceiver.ScreenStateListener listener) {
        // The listener can be swapped while registered, since onReceive reads the field on each
        // broadcast.
        this.listener = listener;
    }

    //注册广播对象
    public void register() {
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    //取消注册广播对象
    public void unregister() {
        if (context != null) {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not currently
            // registered, so call this only after register.
            context.unregisterReceiver(receiver);
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();
        void onUserPresent();
        void onScreenOff();
    }

}
