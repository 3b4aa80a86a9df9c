/*
 * Handles QR scanning: it launches the scanner screen, checks the camera permission and dispatches
 * the scanned text. launchPreview starts LivePreviewActivity only from an LDActivity and passes
 * the returned codeValue extra through onScanResult into handleScanContent. That method sends
 * login payloads to confirmation or error popups and mirror payloads to a server request whose
 * response code becomes a toast. Web addresses go to a browser, and any other text goes to a plain
 * dialog.
 */
package app.feature;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.barcode.LivePreviewActivity;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogPermissionCameraView;
import com.prinono.cloud.view.dialog.DialogScanErrorApp1View;
import com.prinono.cloud.view.dialog.DialogScanErrorWin1View;
import com.prinono.cloud.view.dialog.ScanQrCodeLoginConfirmPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.core.EnvironmentHelper;
import app.log.Logger2;
import app.network.ApiClient;
import app.rx.RxSchedulers;
import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class ScanUtils {
    public static final String TAG =  "Scan--" + "ScanUtils:";

    /**
     * Goes straight to the scanner without checking the camera permission; checkCameraPermission
     * is the entry point that asks first.
     */
    public static void startScan(Activity activity){
        launchPreview(activity);
    }

    /**
     * Returns true as soon as any activity resolved for the intent comes from a package whose name
     * contains com.android.browser; an empty resolution list gives false.
     */
    public static boolean isBrowserAvailable(Context context, Intent intent) {
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : resolveInfo) {
            if (info.activityInfo.packageName.contains("com.android.browser")) {
                return true;
            }
        }

        return false;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));

        // When the com.android.browser package can handle the link, it is targeted explicitly. If
        // that component cannot be started, or the package is absent, the URL falls back to
        // openIntentUri.
        if (isBrowserAvailable(context, intent)) {
            try {
                intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                openIntentUri(context, url);
            }
        } else {
            openIntentUri(context, url);
        }
    }


    /**
     * Maps a server response code to a toast: codes 20, 41, 49, 51 and 1001 have fixed messages,
     * and any other code shows the response's own message text.
     */
    public static void handleScanResponse(ApiResponse<?> data) throws Throwable {
        switch (data.code) {
            case 20:
                // 已经过期了
                ToastUtils.showLongText("二维码已过期，请重新扫码");
                break;
            case 41:
                // 验证失败
                ToastUtils.showLongText("验证失败");
                break;
            case 49:
                // 请使用指定设备扫码
                ToastUtils.showLongText("请使用指定设备扫码");
                break;
            case 51:
                // 请使用新版本
                ToastUtils.showLongText("请使用新版本");
                break;
            case 1001:
                ToastUtils.showLongText("参数错误");
                break;
            default:
                ToastUtils.showLongText(data.message);
                break;
        }
    }

    /**
     * Shows the explanatory dialog first when the camera is not yet granted and asks the system
     * only after the user confirms; if the permission is already held, it opens the scanner
     * directly.
     */
    public static void checkCameraPermission(Activity activity) {
        if (!XXPermissions.isGranted(activity, Manifest.permission.CAMERA)) {
            DialogHelper.showPermissionCameraDialog(activity, (v, dialog) -> {
                onPermissionDialogConfirmed(activity, v, dialog);
            });
        }else {
            launchPreview(activity);
        }
    }

    /**
     * The dialog's Boolean and view arguments are ignored; any confirmation leads to the system
     * request.
     */
    public static void onPermissionDialogConfirmed(Activity activity, Boolean v, DialogPermissionCameraView dialog) {
        requestCameraPermission(activity);
    }

    public static void requestCameraPermission(Activity activity) {
        XXPermissions.with(activity)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    // popup is kept as a field so that the dialog callbacks below can dismiss the
                    // dialog that the same assignment creates.
                    public BasePopupView popup;
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        startScan(activity);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        // Only a permanent denial shows the settings prompt; a plain denial shows
                        // nothing.
                        if (never) {
                            popup = DialogHelper.showConfirmDialogFourTexts(activity,"需要开启相机权限，扫描二维码，登录电脑端",
                                    "请到应用信息页面手动打开相机权限", StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.sure), new DialogHelper.DialogCallback() {
                                        @Override
                                        public void onCancel() {
                                            popup.dismiss();
                                        }

                                        @Override
                                        public void onConfirm() {
                                            popup.dismiss();
                                            // Opens this app's details page in system settings,
                                            // where the permission can be switched on manually.
                                            com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Ignores cancelled scans and null intents. The scanned text is read from the codeValue extra,
     * which may still be null, in which case handleScanContent drops it.
     */
    public static void onScanResult(Activity activity,int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String scannedString = data.getStringExtra("codeValue");
            Logger2.log(TAG, "scan result ==> " + scannedString);
            handleScanContent(activity,scannedString);
        }
    }

    @SuppressLint("CheckResult")
    public static void handleMirrorScan(String scannedString) {
        // Reads the query string of the scanned URI and looks for the first scanMirror parameter;
        // its value is sent to checkSkipAudio and the response goes to handleScanResponse.
        try {
            URI u = new URI(scannedString);
            String query = u.getQuery();
            String token = "";
            for (String param : query.split("&")) {
                // Each parameter is split on '=', so a pair with no '=' throws an index error and
                // ends in the catch below.
                String[] pair = param.split("=");
                String key = pair[0];
                String value = pair[1];
                if (key.equals("scanMirror")) {
                    token = value;
                    ApiClient.getInstance().
                            checkSkipAudio(token).compose(RxSchedulers.applySchedulers()).subscribe(data -> {handleScanResponse(data);});
                    break;
                }
            }
        } catch (Exception e) {
            // Any parse or split failure shows the raw scanned text as a toast instead.
            ToastUtils.showLongText(scannedString);
        }
    }

    public static void handleScanContent(Activity activity,String scanContent) {
        if (scanContent != null && !scanContent.equals("")) {
            // The checks run in order: a login payload wins over a mirror payload, and only text
            // with neither marker is treated as a link or plain text.
            if (scanContent.contains("ldScanLogin=")) {
                //扫码登录的
                try {
                    // Everything from the first ldScanLogin= onward is taken and the marker is
                    // removed. For a scan ending in ldScanLogin={"qrcode":"a","gameId":"b"}, Gson
                    // then parses the JSON object into a string map.
                    String json = scanContent.substring(scanContent.indexOf("ldScanLogin="));
                    json = json.replace("ldScanLogin=", "");
                    //返回扫码登录数据
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
                    }.getType());

                    if (map != null) {
                        String qrcode = map.get("qrcode");
                        String gameId =  map.get("gameId");
                        // In the restricted environment, one gameId value gets the app error popup
                        // and all others get the login confirmation. The method then returns, so
                        // the supported-environment check below is skipped.
                        if(EnvironmentHelper.isRestricted()){
                            if ("22345".equals(gameId)) {
                                new XPopup.Builder(activity)
                                        .isDestroyOnDismiss(true)
                                        .isLightStatusBar(true)
                                        .popupWidth((int) DensityUtil.dp2px(278))
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new DialogScanErrorApp1View(activity))
                                        .show();
                            }else {
                                new XPopup.Builder(activity)
                                        .isDestroyOnDismiss(true)
                                        .isLightStatusBar(true)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new ScanQrCodeLoginConfirmPopup(activity, scanContent))
                                        .show();
                            }
                            return;
                        }
                        // When neither environment check passes, a parsed login payload shows
                        // nothing.
                        if(EnvironmentHelper.isSupported()){
                            if ("12345".equals(gameId)) {
                                new XPopup.Builder(activity)
                                        .isDestroyOnDismiss(true)
                                        .isLightStatusBar(true)
                                        .popupWidth((int) DensityUtil.dp2px(278))
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new DialogScanErrorWin1View(activity))
                                        .show();
                            }else {
                                new XPopup.Builder(activity)
                                        .isDestroyOnDismiss(true)
                                        .isLightStatusBar(true)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new ScanQrCodeLoginConfirmPopup(activity, scanContent))
                                        .show();
                            }
                        }
                    }
                } catch (Throwable ex) {
                    // 解析失败时忽略
                }
            } else if (scanContent.contains("scanMirror=")) {
                handleMirrorScan(scanContent);
            } else {
                if (scanContent.contains("https://") || scanContent.contains("http://")) {
                    openUrl(activity,scanContent);
                } else {
                    showScanResult(activity,scanContent);
                }
            }
        }
    }


    public static void showScanResult(Activity activity,String scannedString) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.scan_result))
                .setMessage("\n" + scannedString)
                .setPositiveButton(activity.getString(R.string.close), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Does nothing for activities that are not an LDActivity, because the result callback relies
     * on LDActivity's startActivity overload.
     */
    public static void launchPreview(Activity activity) {
        if (activity instanceof LDActivity) {
            ((LDActivity) activity).startActivity(LivePreviewActivity.class, new Bundle(), (resultCode, data) -> onScanResult(activity,resultCode, data));
        }
    }

    /**
     * Parses the text as an intent URI, adds CATEGORY_BROWSABLE, and clears any explicit component
     * and selector. The system then resolves the intent from its action, data and categories
     * rather than from a named target. NEW_TASK lets a non-activity context start it.
     */
    public static void openIntentUri(Context context, String url) {
        try {
            Intent intent = Intent.parseUri(url, 0);
            // 扫码内容不可信，只允许交给可浏览的页面处理
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable ex) {
            // Any parse or launch failure, including no matching activity, is only printed.
            ex.printStackTrace();
        }
    }
}
