package app.container;

import app.channel.ChannelManager;
import app.log.Logger2;

import com.prinono.cloud.core.file.UploadController;

/**
 * The app's one container of long-lived managers. The code reaches it under several names
 * (getCore, getServices, getManagers, getComponent...); each of them is this same container, and
 * the managers hang off it as accessors.
 */
public class AppContainer {
    public static final String TAG = "AppContainer";

    private static volatile AppContainer instance;

    private UploadController uploadController;

    public static AppContainer getInstance() {
        if (instance == null) {
            synchronized (AppContainer.class) {
                if (instance == null) {
                    instance = new AppContainer();
                }
            }
        }
        return instance;
    }

    public static AppContainer getCore() {
        return getInstance();
    }

    public static AppContainer getComponent() {
        return getInstance();
    }

    public AppContainer getServices() {
        return this;
    }

    public AppContainer getManagers() {
        return this;
    }

    public AppContainer getManager() {
        return this;
    }

    public AppContainer getComponents() {
        return this;
    }

    public AppContainer getDevice() {
        return this;
    }

    public AppContainer getDeviceModule() {
        return this;
    }

    public AppContainer getCloudCore() {
        return this;
    }

    public AppContainer getClient() {
        return this;
    }

    public AppContainer getSession() {
        return this;
    }

    /**
     * The stream SDK's channels, started once the user has agreed.
     */
    public ChannelManager getCoreServices() {
        return ChannelManager.getInstance();
    }

    private DeviceManager deviceManager;

    /**
     * The account's device sessions (stream SDK links to PCs and cloud phones).
     */
    public synchronized DeviceManager getDeviceManager() {
        if (deviceManager == null) {
            deviceManager = new DeviceManager();
        }
        return deviceManager;
    }

    public synchronized UploadController getUploadController() {
        if (uploadController == null) {
            uploadController = new UploadController();
        }
        return uploadController;
    }

    private device.control.PushController pushController;

    /**
     * Decodes the account pushes (user changed, device frozen) and hands them to the account's
     * listener.
     */
    public synchronized device.control.PushController getPushController() {
        if (pushController == null) {
            pushController = new device.control.PushController();
        }
        return pushController;
    }

    private device.control.HomeDeviceController homeDeviceController;
    private device.control.PcDeviceController pcDeviceController;
    private device.control.PcGameDeviceController pcGameDeviceController;

    /**
     * The home tab's data source: computers and groups from rcmnq/alllist, the selected page.
     */
    public synchronized device.control.HomeDeviceController getDeviceController() {
        if (homeDeviceController == null) {
            homeDeviceController = new device.control.HomeDeviceController();
        }
        return homeDeviceController;
    }

    public synchronized device.control.PcDeviceController getPcDeviceController() {
        if (pcDeviceController == null) {
            pcDeviceController = new device.control.PcDeviceController();
        }
        return pcDeviceController;
    }

    public synchronized device.control.PcGameDeviceController getPcGameDeviceController() {
        if (pcGameDeviceController == null) {
            pcGameDeviceController = new device.control.PcGameDeviceController();
        }
        return pcGameDeviceController;
    }

    private app.input.SyncController syncController;
    private device.control.FullDeviceController recordManager;

    /**
     * The one sync controller: the preview's sync tool makes other players follow the current one.
     */
    public synchronized app.input.SyncController getSyncController() {
        if (syncController == null) {
            syncController = new app.input.SyncController();
        }
        return syncController;
    }

    /**
     * One operation-record controller per device session; sessions are added as they appear.
     */
    public synchronized device.control.FullDeviceController getRecordManager() {
        if (recordManager == null) {
            recordManager = new device.control.FullDeviceController();
        }
        recordManager.updateDeviceOnline(getDeviceManager().getDeviceMap());
        return recordManager;
    }

    private com.prinono.cloud.core.channel.GatewayChannelManager channelManager;
    private device.control.RoomDeviceController roomDeviceController;

    /**
     * The business gateway's TCP channel (voice and chat of rooms, account pushes).
     */
    public synchronized com.prinono.cloud.core.channel.GatewayChannelManager getChannelManager() {
        if (channelManager == null) {
            channelManager = new com.prinono.cloud.core.channel.GatewayChannelManager();
        }
        return channelManager;
    }

    /**
     * The user's rooms and the room the user is in.
     */
    public synchronized device.control.RoomDeviceController getRoomDeviceController() {
        if (roomDeviceController == null) {
            roomDeviceController = new device.control.RoomDeviceController();
        }
        return roomDeviceController;
    }

    public device.control.RoomDeviceController getRoomController() {
        return getRoomDeviceController();
    }

    public device.control.RoomDeviceController getRoomManager() {
        return getRoomDeviceController();
    }

    public device.control.RoomDeviceController getRoomService() {
        return getRoomDeviceController();
    }

    private app.mobilehub.PhonePlayerDevice phonePlayerManager;

    /**
     * The phones this phone controls (air control), by device id.
     */
    public synchronized app.mobilehub.PhonePlayerDevice getPhonePlayerManager() {
        if (phonePlayerManager == null) {
            phonePlayerManager = new app.mobilehub.PhonePlayerDevice();
        }
        return phonePlayerManager;
    }

    private com.prinono.cloud.core.aircontrol.AirControlDispatcher airControlDispatcher;

    /**
     * Air control: routes the requests other devices send to this phone to its agent, and the
     * state messages of phones this phone controls to the hub.
     */
    public synchronized com.prinono.cloud.core.aircontrol.AirControlDispatcher getAirControlDispatcher() {
        if (airControlDispatcher == null) {
            airControlDispatcher = new com.prinono.cloud.core.aircontrol.AirControlDispatcher();
        }
        return airControlDispatcher;
    }

    /**
     * The controlled phone's side of air control.
     */
    public com.prinono.cloud.core.aircontrol.mobileagent.MobileAgentManager getMobileAgentManager() {
        return getAirControlDispatcher().getAgentManager();
    }

    public void onLogin() {
        Logger2.log(TAG, "onLogin");
        // The home tab loads the account's own computers and groups.
        getDeviceController().clear();
        getChannelManager().connect();
        getRoomDeviceController().fetchRoomList();
        // Air control: the devices' requests to this phone reach the dispatcher.
        getAirControlDispatcher().registerListener();
        // The stream SDK logs in with the account's token (rcmnq/getProof) once its channel
        // connects; device sessions connect through it.
        ChannelManager.getInstance().initialize();
        ChannelManager.getInstance().getChannel().connect();
        // The player core: its idle (sleep) check and the app's background and foreground.
        com.prinono.cloud.core.sdk.avplay.MediaPlayer.getInstance().init(new android.os.Handler(android.os.Looper.getMainLooper()));
        // The account's upload tasks and cloud files load shortly after login.
        getUploadController().scheduleStart(app.util.AppContextHolder.appContext, app.user.UserVipHelper.getUserId());
    }

    public void onLogout() {
        Logger2.log(TAG, "onLogout");
        getDeviceController().clear();
        getRoomDeviceController().clear();
        getAirControlDispatcher().release();
        getChannelManager().disConnect();
        com.prinono.cloud.core.sdk.avplay.MediaPlayer.getInstance().unInit();
        getDeviceManager().releaseAll();
        ChannelManager.getInstance().getChannel().disconnectNow();
        ChannelManager.getInstance().stop();
        getUploadController().release();
    }
}
