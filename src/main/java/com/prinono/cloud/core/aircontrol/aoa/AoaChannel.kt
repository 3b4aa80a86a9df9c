package com.prinono.cloud.core.aircontrol.aoa

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.ParcelFileDescriptor
import app.container.AppContainer
import com.blankj.utilcode.util.Utils
import java.io.FileDescriptor
import java.io.IOException
import app.log.Logger2
import org.json.JSONObject
import app.user.UserVipHelper
import liveevents.VideoEvents

/**
 * Holds one accessory connection at a time; fdInt of -1 means no connection is open.
 */
object AoaChannel {

    private var mUsbManager: UsbManager? = null
    private var mParcelFileDescriptor: ParcelFileDescriptor? = null
    private var mFileDescriptor: FileDescriptor? = null
    @Volatile
    private var fdInt:Int=-1;
    private var AOA_PC_DEVICE_ID :String ?=null;

    private external fun nativeOnUSBConnect(uid: String, deviceID: String, fd: Int)
    private external fun nativeOnUSBDisconnect(uid: String, deviceID: String, fd: Int)

    private external fun nativeOnUSBSendTest(fd: Int, buffer: ByteArray, size: Int): Int

    private var count = 0 // 发送计数器

    fun initChannels(json: String?, usbAccessory: UsbAccessory) {
        if (mUsbManager == null) {
            mUsbManager = Utils.getApp()
                .getSystemService(Context.USB_SERVICE) as UsbManager
        }
        val usbManager = mUsbManager
        if (usbManager != null && usbManager.hasPermission(usbAccessory)) {
           mParcelFileDescriptor = usbManager.openAccessory(usbAccessory)
            val fileDescriptor = mParcelFileDescriptor?.fileDescriptor
            mFileDescriptor = fileDescriptor
            if (fileDescriptor != null){
                // dup makes a second descriptor, and detachFd hands its int to the native side, so
                // it is independent of mParcelFileDescriptor.
                fdInt = ParcelFileDescriptor.dup(fileDescriptor).detachFd()
                // Without config JSON the descriptor is still opened, but native connect is
                // skipped and AOA_PC_DEVICE_ID stays null.
                if (!json.isNullOrEmpty()){
                    val jsonObject = JSONObject(json)
                    // getString throws JSONException if a key is missing, and toLong below throws
                    // if PcDeviceId is not numeric.
                    val pcDeviceId = jsonObject.getString("PcDeviceId")
                    val serialNumber = jsonObject.getString("SerialNumber")
                    AOA_PC_DEVICE_ID = pcDeviceId
                    nativeOnUSBConnect(UserVipHelper.getUserId().toString(), pcDeviceId!!, fdInt)
                    AppContainer.getInstance().getMobileAgentManager()?.notifyDeviceState(pcDeviceId.toLong(), 1)
                    Logger2.info("AIR_CONTROL   ", "AoaChannel nativeOnUSBConnect" )
                    VideoEvents.getInstance().setChannelState("true")
                }
            }
        }
    }

    fun initSendThread(){
        val sendThread = Thread(null, {
            while (true) {
                try {
                    // toByte keeps the low 8 bits, so count 255 sends -1 and count 256 sends 0.
                    // Stop the test loop once the channel is released
                    if (fdInt == -1) return@Thread
                    val message = byteArrayOf(count.toByte()) // 构造消息内容
                    sendMsg(message) // 发送消息
                    count++ // 计数器递增
                } catch (e: IOException) {
                    // Stop the test loop once sending fails
                    return@Thread
                }
                Thread.sleep(1000) // 挂起一秒
            }
        }, "AccessoryThread1")
        sendThread.start()
    }

    fun release(){
        // Nothing was opened, so there is nothing to close or report.
        if (fdInt ==-1){
            return
        }
        mParcelFileDescriptor?.close()
        mParcelFileDescriptor = null
        mFileDescriptor = null
        // Null when connect was never reported to native code, so no disconnect is sent and the
        // duplicate descriptor is closed here.
        if (AOA_PC_DEVICE_ID !=null){
            nativeOnUSBDisconnect(UserVipHelper.getUserId().toString(), AOA_PC_DEVICE_ID!!, fdInt)
        } else {
            ParcelFileDescriptor.adoptFd(fdInt).close()
        }
        fdInt =-1
        AOA_PC_DEVICE_ID =null
        VideoEvents.getInstance().setChannelState("false")
        Logger2.info("AIR_CONTROL   ", "AoaChannel nativeOnUSBDisconnect" )
    }

    fun sendMsg(byteArray: ByteArray){
        // Sends are dropped silently while no connection is open.
        if (fdInt ==-1){
            return
        }
        nativeOnUSBSendTest(fdInt, byteArray, byteArray.size)
    }
}
