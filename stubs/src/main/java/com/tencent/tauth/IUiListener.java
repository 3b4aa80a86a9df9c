// Stand-in for com.tencent.tauth.IUiListener (QQ SDK).
package com.tencent.tauth;

/** Told how a QQ call ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
