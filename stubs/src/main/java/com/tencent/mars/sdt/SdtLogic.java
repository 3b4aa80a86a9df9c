// Stand-in for com.tencent.mars.sdt.SdtLogic (Tencent Mars).
package com.tencent.mars.sdt;

/** The signal detection layer of Mars: reports its results to its callback. */
public final class SdtLogic {
    private static ICallBack callBack;

    private SdtLogic() {
    }

    public interface ICallBack {
        void reportSignalDetectResults(String resultsJson);
    }

    public static void setCallBack(ICallBack cb) {
        callBack = cb;
    }

    public static ICallBack getCallBack() {
        return callBack;
    }
}
