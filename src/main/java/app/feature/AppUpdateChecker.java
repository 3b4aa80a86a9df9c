/*
 * Queries the server for a newer app version and shows an update dialog when one exists; otherwise
 * it reports through UpdateCallback. All three entry points return early, with no request and no
 * callback, in the dev or pre-release environment or for a whitelisted user. The two checkUpdate
 * overloads compare the server's version_code with the installed one from GlobalState. They then
 * route to onDismiss after the dialog closes, to onNoUpdate, or to onError4. checkUpdateData skips
 * the comparison and hands the raw bean to its callback, but only on success.
 */
package app.feature;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.entity.AppUpdateBean;
import com.ld.sdk.account.api.result.ApiResponse;
import com.bralavan.connect.update.AppTipsDialog;

import app.core.EnvironmentHelper;
import app.log.Logger2;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.rx.RxSchedulers;
import app.util.GlobalState;
import app.util.Invokers;
import app.util.ToastUtils;

public class AppUpdateChecker {
    /**
     * 检查应用更新
     *
     * @param activity 用于显示弹窗的 Activity
     */
    public static void checkUpdate(Activity activity,int status, UpdateCallback callback) {
        // Callers should expect no callback at all when one of these three guards returns, since
        // none of UpdateCallback's methods runs on this path.
        if(EnvironmentHelper.isDevEnvironment()){
            return;
        }
        if(EnvironmentHelper.isPreReleaseEnvironment()){
            return;
        }

        if(EnvironmentHelper.isWhitelistedUser()){
            return;
        }
        // The status value is passed straight to the request, and this overload always passes true
        // as showUpdate's second argument, where the other overload passes must.
        ApiClient.getInstance().checkAppUpdate(status)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<AppUpdateBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<AppUpdateBean> data) {
                        Logger2.log("AppUpdate--", "checkTips: data=%s", data.data);
                        int versionCode = GlobalState.getVersionCode();
                        // An update is offered only when the response succeeded and its
                        // version_code is strictly greater: with an installed code of 120, a
                        // server code of 120 goes to onNoUpdate while 121 opens the dialog.
                        if (data.isSuccess() && data.data.version_code > versionCode) {
                            AppTipsDialog appTipsDialog = new AppTipsDialog(activity);
                            appTipsDialog.showUpdate(data.data, true);
                            // onDismiss is tied to the dialog's dismissal rather than to its
                            // display, so the callback fires only once the user closes the dialog.
                            appTipsDialog.setOnDismissListener(dialog -> {
                                if(callback!= null){
                                    callback.onDismiss();
                                }
                            });
                        } else {
                            // A failed response lands here too, not in onError4, which runs only
                            // for errors delivered to onError.
                            if(callback != null){
                                callback.onNoUpdate();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if(callback != null){
                            callback.onError4();
                        }
                    }
                });
    }
    /**
     * 检查应用更新
     *
     * @param activity 用于显示弹窗的 Activity
     */
    public static void checkUpdate(Activity activity, boolean isShowToast, boolean must,
                                   UpdateCallback callback) {
        if(EnvironmentHelper.isDevEnvironment()){
            return;
        }
        if(EnvironmentHelper.isPreReleaseEnvironment()){
            return;
        }
        if(EnvironmentHelper.isWhitelistedUser()){
            return;
        }
        // Unlike the first overload, this one sends no status and lets the caller choose both the
        // toast and the must flag.
        ApiClient.getInstance().checkAppUpdate()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<AppUpdateBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<AppUpdateBean> data) {
                        Logger2.log("AppUpdate--", "checkTips: data=%s", data.data);
                        int versionCode = GlobalState.getVersionCode();
                        if (data.isSuccess() && data.data.version_code > versionCode) {
                            AppTipsDialog appTipsDialog = new AppTipsDialog(activity);
                            appTipsDialog.showUpdate(data.data, must);
                            appTipsDialog.setOnDismissListener(dialog -> {
                                if(callback!= null){
                                    callback.onDismiss();
                                }
                            });
                        } else {
                            // The latest-version toast appears only when isShowToast is set, and
                            // it also shows when the response failed, since that case shares this
                            // branch.
                            if (isShowToast) {
                                ToastUtils.showDefaultText(activity.getString(R.string.the_current_version_is_the_latest));
                            }
                            if(callback != null){
                                callback.onNoUpdate();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if(callback != null){
                            callback.onError4();
                        }
                    }
                });
    }

    /**
     * 检查更新数据
     *
     * @param callback1 回调函数
     */
    public static void checkUpdateData(Invokers.Invoker1<AppUpdateBean> callback1) {
        if(EnvironmentHelper.isDevEnvironment()){
            return;
        }
        if(EnvironmentHelper.isPreReleaseEnvironment()){
            return;
        }
        if(EnvironmentHelper.isWhitelistedUser()){
            return;
        }
        ApiClient.getInstance().checkAppUpdate()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<AppUpdateBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<AppUpdateBean> data) {
                        Logger2.log("AppUpdate--", "checkTips: data=%s", data.data);
                        // An unsuccessful response or an error produces no callback at all, so
                        // callers cannot rely on callback1 being invoked.
                        if (data.isSuccess()) {
                            callback1.invoke(data.data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    // 回调接口，用于在检查更新后执行操作
    public interface UpdateCallback {
        void onDismiss();         // 更新弹窗关闭后
        void onNoUpdate();        // 没有更新时
        void onError4();          // 当发生错误时
    }
}
