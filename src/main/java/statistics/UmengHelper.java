package statistics;

import com.ld.projectcore.base.application.BaseApplication;
import com.umeng.commonsdk.UMConfigure;

/**
 * Starts the analytics SDK; called only after the user has agreed to the terms.
 */
public final class UmengHelper {
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String CHANNEL = "official";

    private UmengHelper() {
    }

    public static void init() {
        UMConfigure.preInit(BaseApplication.getInstance(), APP_KEY, CHANNEL);
        UMConfigure.init(BaseApplication.getInstance(), APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
