/*
 * Sets up a Mars long-link connection and supplies the callbacks the Mars app, STN and SDT modules
 * query. `connect` registers this object as all three callbacks before initialising Mars, then
 * sets the server addresses and forces the long link open. Most callbacks return empty defaults:
 * no packing or unpacking of requests, not logged in, no extra DNS or hosts. Only connection
 * status is logged.
 */
package com.prinono.cloud.core.channel;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mars.BaseEvent;
import com.tencent.mars.Mars;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sdt.SdtLogic;
import com.tencent.mars.stn.StnLogic;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import app.log.Logger2;
import app.util.AppContextHolder;

public class MarsTcpChannel implements AppLogic.ICallBack, StnLogic.ICallBack, SdtLogic.ICallBack {

    private static final String TAG = "Mars--MarsTcpChannel:";

    public void connect(String host, int port) {
        // The callbacks are registered before `Mars.init` and `onCreate`, so they are in place
        // once those calls run.
        AppLogic.setCallBack(this);
        StnLogic.setCallBack(this);
        SdtLogic.setCallBack(this);

        Mars.init(AppContextHolder.appContext, new Handler(Looper.getMainLooper()));

        // The long link uses the given host with a single port. The short link is given port 8080
        // and the client version is 1, matching `getClientVersion()`.
        StnLogic.setLonglinkSvrAddr(host, new int[]{port});
        StnLogic.setShortlinkSvrAddr(8080);
        StnLogic.setClientVersion(1);

        Mars.onCreate(true);

        // Marks the app as foreground before asking STN to make sure the long link is connected.
        BaseEvent.onForeground(true);

        StnLogic.makesureLongLinkConnected();

    }


    @Override
    public void onPush(int i, byte[] bytes) {

    }

    @Override
    public boolean onLongLinkIdentifyResp(byte[] bytes, byte[] bytes1) {
        return false;
    }

    @Override
    public void trafficData(int i, int i1) {

    }

    @Override
    public boolean makesureAuthed(String host, Object extra) {
        return false;
    }

    @Override
    public int buf2Resp(int taskId, Object userContext, byte[] respBuffer, int[] errCode, int taskSequence) {
        return 0;
    }

    @Override
    public void reportTaskProfile(String taskProfile) {

    }

    @Override
    public void reportConnectInfo(int status, int longlinkstatus) {
        Logger2.log(TAG, "reportConnectInfo: status=%s", status);
    }

    @Override
    public String[] onNewDns(String host) {
        return new String[0];
    }

    @Override
    public void reportSignalDetectResults(String callbackResult) {

    }

    @Override
    public String[] requestNetCheckShortLinkHosts() {
        return new String[0];
    }

    @Override
    public void requestDoSync() {

    }

    @Override
    public String getAppFilePath() {
        // Mars files go under the app's external files directory in a `mars` subfolder.
        return AppContextHolder.appContext.getExternalFilesDir(null) + "/mars/";
    }

    @Override
    public AppLogic.AccountInfo getAccountInfo() {
        // The account id is random, seeded with the current time in whole seconds, so two calls
        // within the same second return the same id. The user name is fixed as "anonymous".
        return new AppLogic.AccountInfo(new Random(System.currentTimeMillis() / 1000).nextInt(), "anonymous");
    }

    @Override
    public int getClientVersion() {
        return 1;
    }

    @Override
    public AppLogic.DeviceInfo getDeviceType() {
        return new AppLogic.DeviceInfo("test", "android");
    }

    @Override
    public boolean req2Buf(int taskId, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect, String host) {
        // Returns false and writes nothing to `reqBuffer`, so this class packs no request bodies
        // for Mars tasks.
        return false;
    }


    @Override
    public int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuffer, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID) {
        return 0;
    }

    @Override
    public int onTaskEnd(int taskId, Object userContext, int errType, int errCode) {
        return 0;
    }

    @Override
    public boolean isLogoned() {
        return false;
    }
}
