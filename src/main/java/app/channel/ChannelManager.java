package app.channel;

import app.container.AppContainer;
import app.input2.StreamSdk;
import app.push.PushManager;
import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager2;

/**
 * StreamSDK 通道管理入口。
 *
 * <p>当前语义：
 * <ul>
 *   <li>管理 StreamSDK 的初始化与反初始化。</li>
 *   <li>对外暴露 {@link UdpChannel}。</li>
 * </ul>
 *
 * <p>线程模型：
 * <ul>
 *   <li>{@link #getInstance()}：同步方法，懒加载单例。</li>
 *   <li>{@link #initialize()}/{@link #stop()}：内部使用 {@code synchronized} 保证幂等，避免重复初始化/释放。</li>
 * </ul>
 */
public class ChannelManager {
    /**
     * Set before the SDK init calls, so a nested initialize() on the same thread returns instead of
     * initialising twice.
     */
    public boolean started = false;
    public final UdpChannel channel = new UdpChannel();

    public static ChannelManager instance;
    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * 返回底层推流配置对象。
     */
    public PushManager getConfig() {
        return StreamSdk.getInstance().getPushStreams();
    }

    /**
     * 返回 UDP 通道封装对象。
     */
    public UdpChannel getChannel() {
        return channel;
    }

    /**
     * 启动 StreamSDK 相关能力（幂等）。
     */
    public synchronized void initialize() {
        if (started) {
            return;
        }
        started = true;

        WJSdkManager2.getInstance().init2();
        StreamSdk.getInstance().init();
        channel.setListener(new ChannelListener() {
            @Override
            public void onDisconnected(int code) {
            }

            @Override
            public void onReconnecting() {
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onMessage(Response2 response) {
                // Messages no request waits for are the server's business pushes; they arrive on
                // the SDK's worker and the account acts on them (dialogs, login page) on the main thread.
                new android.os.Handler(android.os.Looper.getMainLooper())
                        .post(() -> AppContainer.getInstance().getPushController().onBusinessPush(response));
            }

            @Override
            public void onError3(int code) {
            }
        });
    }

    /**
     * 停止 StreamSDK 相关能力并释放资源（幂等）。
     */
    public synchronized void stop() {
        if (!started) {
            return;
        }

        // Teardown runs in reverse of initialize(): StreamSdk is released before the WJSdkManager2
        // instance it was initialised after.
        StreamSdk.getInstance().uninit();
        WJSdkManager2.destroyInstance();

        // Cleared only after both releases, so initialize() cannot run while stop() is mid-way.
        started = false;
    }
}
