/*
 * Keeps one process-wide WeChat API object. initWxApi creates and registers it, then listens for
 * WeChat's refresh broadcast so it can register again. getApi and getSharedApi return the same
 * field, which is null until initWxApi has run.
 */
package app.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ld.projectcore.base.application.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信
 */
public class WXApiHolder {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI api = null;

    public static IWXAPI getApi() {
        return api;
    }


    /**
     * 初始化微信
     */
    public static void initWxApi() {
        // Each call replaces the shared instance and registers one more receiver on the
        // application context.
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
        // The receiver reads the field only when a broadcast arrives, so it registers whichever
        // instance is current at that time.
        BaseApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                getSharedApi().registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static IWXAPI getSharedApi() {
        return api;
    }


}
