/*
 * Routes messages from a set of device sessions to per-feature handlers. updateDeviceOnline takes
 * a snapshot of the session map and passes each session to addDevice. addDevice subscribes this
 * object to that session and creates one operate-record controller per device id. Messages then
 * arrive through onMsgReceived and are sent on by type: operate-record notices go to that device's
 * controller, clipboard notices go to the shared clipboard sync, and audio notices go to the
 * shared audio controller. The clipboard and audio handlers are single instances used for every
 * device.
 */
package device.control;

import pelbelix.DeviceSessionListener;
import app.pelbelix.PelbeLixSession;
import app.input.ClipboardSync;
import app.log.LogTimer;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.control.audio.LDPlayerAudioController;

import record.OperateRecordController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FullDeviceController implements DeviceSessionListener {
    public final LDPlayerAudioController audioController = new LDPlayerAudioController();
    public final ClipboardSync clipboardController = new ClipboardSync();
    public List<PelbeLixSession> devices = new ArrayList<>();
    public Map<Long, OperateRecordController> deviceControllers = new HashMap<>();

    public FullDeviceController() {
    }

    @Override
    public void onMsgReceived(PelbeLixSession device, LdMessage.Msg msg) {
        LogTimer.logInfo("FullDeviceController::onMsgReceive");
        if (msg.getType() == LdMessage.Msg.Type.OperateRecordNotify) {
            // A notice from a device that never went through addDevice has no controller and is
            // dropped.
            if (deviceControllers.containsKey(device.getDeviceId())) {
                deviceControllers.get(device.getDeviceId()).onOperateRecordChanged(msg);
            }
        } else if (msg.getType() == LdMessage.Msg.Type.AndroidClipboardNotify) {
            clipboardController.handleImeClipboard(msg);
        } else if (msg.getType() == LdMessage.Msg.Type.PlayerAudioNotify) {
            audioController.onAudioNotify(msg);
        }
    }

    public void addDevice(PelbeLixSession device) {
        // Keyed by device id, so a repeated call for the same id neither registers a second
        // listener nor replaces the existing controller.
        if (!deviceControllers.containsKey(device.getDeviceId())) {
            device.addListener(this);
            OperateRecordController controller = new OperateRecordController(device);
            deviceControllers.put(device.getDeviceId(), controller);
        }
    }

    @Override
    public void onOnlineChanged(PelbeLixSession device, boolean isOnline) {
    }

    public ClipboardSync getClipboardController() {
        return clipboardController;
    }

    public OperateRecordController getDeviceController(String deviceId) {
        try {
            // Long.valueOf throws NumberFormatException for null or text such as "abc"; it is
            // caught here, so callers get null both for a bad id and for an id without a
            // controller, while "123" looks up key 123L.
            Long deviceID = Long.valueOf(deviceId);
            if (deviceControllers.containsKey(deviceID)) {
                OperateRecordController controller = deviceControllers.get(deviceID);
                return controller;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public LDPlayerAudioController getAudioController() {
        return audioController;
    }

    public void updateDeviceOnline(Map<Long, PelbeLixSession> deviceMap) {
        LogTimer.logInfo("FullDeviceController::updateDeviceOnline");
        this.devices = new ArrayList<>(deviceMap.values());
        for (PelbeLixSession device : this.devices) {
            addDevice(device);
        }
    }
}
