package liveevents;

import com.prinono.cloud.core.aircontrol.mobileagent.bean.VideoConfigBean;

/**
 * Static holders. The last url, host, username, token and region stay held and are replayed to
 * each new observeOnMain subscriber.
 */
public final class VideoEvents {


    /**
     * Void payload: observers receive null, so only the arrival itself carries meaning.
     */
    public static final VersionedLiveData<Void> refreshEvent = new VersionedLiveData<>();
    public static final VersionedLiveData<String> url = new VersionedLiveData<>();
    public static final VersionedLiveData<String> host = new VersionedLiveData<>();
    public static final VersionedLiveData<String> username = new VersionedLiveData<>();
    public static final VersionedLiveData<String> token = new VersionedLiveData<>();
    public static final VersionedLiveData<String> region = new VersionedLiveData<>();
    public static final VersionedLiveData<com.prinono.cloud.core.aircontrol.mobileagent.bean.VideoConfigBean> videoConfig = new VersionedLiveData<>();


    public static VersionedLiveData<String> getHost() {
        return host;
    }

    public static VersionedLiveData<String> getRegion() {
        return region;
    }
    public static VersionedLiveData<String> getUrl() {
        return url;
    }

    public static VersionedLiveData<String> getUsername() {
        return username;
    }
    public static VersionedLiveData<Void> getRefreshEvent() { return refreshEvent; }

    public static VersionedLiveData<String> getToken() {
        return token;
    }

    public static VersionedLiveData<VideoConfigBean> getVideoConfig() {
        return videoConfig;
    }

    /**
     * The screen's orientation for air control ("0"/"2" portrait, "1"/"3" landscape): the rotation
     * watcher or the configuration-change receiver posts it, the screen capture service follows.
     */
    public static final VersionedLiveData<String> configuration = new VersionedLiveData<>();

    public static VersionedLiveData<String> configurationChanged() {
        return configuration;
    }

    /**
     * The USB accessory (AOA) channel's state, "true" while a PC is linked over USB: AoaChannel
     * sets it, the screen capture encoder follows it. Reached through getInstance().
     */
    public static final VersionedLiveData<String> channelState = new VersionedLiveData<>();
    public static final VideoEvents INSTANCE = new VideoEvents();

    public static VideoEvents getInstance() {
        return INSTANCE;
    }

    public void setChannelState(String state) {
        channelState.setValue(state);
    }

    public void addObserver(androidx.lifecycle.Observer<? super String> observer) {
        channelState.observeForeverFromVersion(observer);
    }

    public void removeObserver(androidx.lifecycle.Observer<? super String> observer) {
        channelState.removeObserver2(observer);
    }

}
