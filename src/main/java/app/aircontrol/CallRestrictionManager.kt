/*
 * Decides whether the foreground app should be blocked while screen capture runs, and shows the
 * notices for blocked casting and disallowed proxy use. observeSmsConfig starts the flow: its
 * download callback feeds applyConfig, which sets the configured package list, and it then
 * rebuilds the SMS app list. isCastRestricted checks the capture service first and then the three
 * package lists through isAllowedPackage. Each dialog kind keeps one reference, and the old dialog
 * is dismissed before a new one replaces it.
 */
package app.aircontrol

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Telephony
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.ld.playstream.R
import com.prinono.cloud.core.aircontrol.mobileagent.bean.CallSmsBean
import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.ScreenCaptureService
import com.prinono.cloud.view.dialog.DialogConfirmView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ServiceUtils
import app.network.ApiClient
import com.lxj.xpopup.XPopup
import app.util.DensityUtil

object CallRestrictionManager {

    /**
     * Vendor phone, contacts and messaging packages that isAllowedPackage always matches, whatever
     * the downloaded config says.
     */
    private var phonePackages =
        arrayOf(
            "com.android.contacts",
            "com.android.mms",
            "com.android.dialer",
            "com.android.incallui",
            "com.android.messaging",
            "com.android.mms.service",
            "com.huawei.incallui",
            "com.huawei.contacts",
            "com.huawei.mms",
            "com.huawei.dialer",
            "com.hihonor.incallui",
            "com.hihonor.contacts",
            "com.hihonor.mms",
            "com.hihonor.dialer",
            "com.jinghong.messagejhs",
        )
    /**
     * Stays null until applyConfig parses a config, and while null it matches nothing. Each parse
     * replaces the whole list.
     */
    private var astrictPackages: List<String>? = null
    /**
     * Cleared and refilled by each refreshSmsPackages call, so repeated calls do not pile up
     * entries for uninstalled apps.
     */
    private val smsPackages = mutableListOf<String>()
    var screenCastDialog: DialogConfirmView? = null
    var proxyDialog: DialogConfirmView? = null

    fun applyConfig(data: String) {
        // A null parse result returns early and keeps the previous list.
        val bean = GsonUtils.fromJson(data, CallSmsBean::class.java) ?: return
        astrictPackages = bean.astrict_package
    }

    fun observeSmsConfig() {
        // refreshSmsPackages does not use the downloaded config, so it runs right after the
        // request is made.
        ApiClient.getInstance().downloadFkParam { applyConfig(it) }
        refreshSmsPackages()
    }

    fun refreshSmsPackages() {
        smsPackages.clear()
        val pm: PackageManager = Utils.getApp().packageManager
        // 查询所有默认发短信的Activity
        val intent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with an empty smsto: target matches apps that can write an SMS.
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT.
        intent.setData(Uri.parse("smsto:"))
        val activities: List<ResolveInfo> = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (info in activities) {
            val packageName = info.activityInfo.packageName
            // 屏蔽百度网盘
            if (packageName == "com.baidu.netdisk") {
                continue
            }
            smsPackages.add(packageName)
        }
        // 默认应用
        val defaultPackage = Telephony.Sms.getDefaultSmsPackage(Utils.getApp())
        // The default SMS app may not answer the query. The contains check stops a duplicate
        // entry, and the call returns null when no default is set.
        if (defaultPackage != null && !smsPackages.contains(defaultPackage)) {
            smsPackages.add(defaultPackage)
        }
    }

    // True for configured, built-in phone and SMS packages
    fun isAllowedPackage(currPackageName: String): Boolean {
        // A null astrictPackages gives null == true, which is false, so only the built-in and SMS
        // lists decide.
        return astrictPackages?.contains(currPackageName) == true || phonePackages.contains(currPackageName) || smsPackages.contains(currPackageName)
    }

    // Only restricts while the screen capture service is running
    fun isCastRestricted(currPackageName: String): Boolean {
        if (!ServiceUtils.isServiceRunning(ScreenCaptureService::class.java)) {
            return false
        }
        // Listed packages are the restricted ones. For example, com.android.dialer while capture
        // runs returns true.
        if (isAllowedPackage(currPackageName)) {
            return true
        }
        return false
    }

    fun showScreenCastDialog() {
        // With no top activity, no dialog is shown and any existing one stays open.
        val activity: Activity = ActivityUtils.getTopActivity() ?: return
        // The previous dialog goes through dismiss() before its reference is replaced.
        screenCastDialog?.dismiss()
        // The dialog is 280dp wide. Back cannot close it, but a touch outside can.
        val builder = XPopup.Builder(activity)
            .popupWidth(DensityUtil.dpToPx(activity, 280f).toInt())
            .setOffset(DensityUtil.dpToPx(activity, 16f))
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .setPopupCallback(ScreenCastDismissListener())
        // The cast is needed because asCustom returns a general popup type.
        screenCastDialog = builder.asCustom(DialogConfirmView(activity, R.layout.dialog_base_new)) as DialogConfirmView
        screenCastDialog?.setTexts(
            "",
            "手机投屏时不能使用电话与短信功能，连接已断开。",
            "",
        )
        screenCastDialog?.setSubtitle("")
        screenCastDialog?.setConfirmText("我知道了")
        // Confirm closes the dialog, and the second action does nothing.
        screenCastDialog?.setActions(this::dismissScreenCastDialog, this::ignoreScreenCastCallback)
        screenCastDialog?.show()
    }

    fun showProxyDialog() {
        val activity: Activity = ActivityUtils.getTopActivity() ?: return
        // The previous dialog goes through dismiss() before its reference is replaced.
        proxyDialog?.dismiss()
        val builder = XPopup.Builder(activity)
            .popupWidth(DensityUtil.dpToPx(activity, 280f).toInt())
            .setOffset(DensityUtil.dpToPx(activity, 8f))
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .setPopupCallback(ProxyDismissListener())
        proxyDialog = builder.asCustom(DialogConfirmView(activity, R.layout.dialog_base_new)) as DialogConfirmView
        proxyDialog?.setTexts(
            "",
            "连接已断开，请不要使用外网或加速器。",
            "",
        )
        proxyDialog?.setSubtitle("")
        proxyDialog?.setConfirmText("确定")
        // Confirm closes the dialog, and the second action does nothing.
        proxyDialog?.setActions(this::dismissProxyDialog, this::ignoreProxyCallback)
        proxyDialog?.show()
    }

    fun dismissScreenCastDialog() {
        // Does nothing if no dialog has been shown yet.
        screenCastDialog?.dismiss()
    }

    fun ignoreScreenCastCallback() {
    }

    fun dismissProxyDialog() {
        proxyDialog?.dismiss()
    }

    fun ignoreProxyCallback() {
    }
}
