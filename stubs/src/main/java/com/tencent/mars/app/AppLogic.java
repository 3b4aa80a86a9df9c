// Stand-in for com.tencent.mars.app.AppLogic (Tencent Mars).
package com.tencent.mars.app;

/** The app layer of Mars: asks its callback for the account, device and file paths. */
public final class AppLogic {
    private static ICallBack callBack;

    private AppLogic() {
    }

    public static class AccountInfo {
        public long uin;
        public String userName;

        public AccountInfo() {
        }

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }

    public static class DeviceInfo {
        public String devicename;
        public String devicetype;

        public DeviceInfo(String devicename, String devicetype) {
            this.devicename = devicename;
            this.devicetype = devicetype;
        }
    }

    public interface ICallBack {
        String getAppFilePath();

        AccountInfo getAccountInfo();

        int getClientVersion();

        DeviceInfo getDeviceType();
    }

    public static void setCallBack(ICallBack cb) {
        callBack = cb;
    }

    public static ICallBack getCallBack() {
        return callBack;
    }
}
