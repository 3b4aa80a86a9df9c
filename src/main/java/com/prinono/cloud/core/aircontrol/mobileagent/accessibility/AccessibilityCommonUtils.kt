/*
 * Helper for an accessibility service that records the foreground package from the active window,
 * brings the app's own main screen to the front and shows a blocking real-name verification dialog
 * on it. showRealNameDialog runs in the supplied coroutine scope and first waits, through
 * ensureTopActivity, for a live foreground activity. realNameDialog and dialogJob are shared
 * state: dismissRealNameDialog and each new show clear the old dialog, and an active dialogJob
 * blocks a second launch.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.accessibility

import app.aircontrol.CallRestrictionManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import app.container.AppContainer
import capture.ScreenCaptureManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.ld.projectcore.base.LDActivity
import com.prinono.cloud.view.dialog.DialogConfirmView
import app.util.DensityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import app.util.ScreenUtil

/**
 * 辅助功能通用工具类
 */
class AccessibilityCommonUtils(
    private val ldAccessibility: LdAccessibilityService,
    private val scope: CoroutineScope
) {
    companion object {
        const val MAX_RETRY_COUNT = 3
        const val BASE_DELAY_MS = 600L
        const val DELAY_STEP_MS = 400L

        /**
         * 用于启动应用主界面
         */
        fun startMainActivity(context: Context) {
            val intent = Intent().apply {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the service rather
                // than an activity.
                component = ComponentName(context.packageName, "com.bralavan.connect.main.MainActivity")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Holds the last package seen by checkPackageChange; isPackageSupported reads it.
     */
    private var currentPackage = ""
    private var realNameDialog: DialogConfirmView? = null
    private var dialogJob: Job? = null

    fun isPackageSupported(): Boolean = CallRestrictionManager.isCastRestricted(currentPackage)

    fun checkPackageChange(listener: PackageChangeListener) {
        // Without a root node for the active window, nothing is recorded and the listener is not
        // called.
        val rootNode = ldAccessibility.rootInActiveWindow ?: return
        val packageName = rootNode.packageName.toString()

        // The listener fires only when the package differs from the recorded one, not on repeated
        // events for the same app.
        if (currentPackage != packageName) {
            currentPackage = packageName
            listener.onPackageChanged(packageName)
        }
    }

    fun dismissRealNameDialog() {
        realNameDialog?.dismiss()
        realNameDialog = null
    }


    fun release() {
        // Stops screen capture and the mobile agent before showing the cast dialog.
        ScreenCaptureManager.stopService(ldAccessibility)
        AppContainer.getInstance().getMobileAgentManager()?.stopIfInitialized()
        CallRestrictionManager.showScreenCastDialog()
    }

    suspend fun ensureTopActivity(): Activity? {
        // Each failed attempt relaunches the main activity and waits longer: 600, 1000, then 1400
        // ms, so up to 3000 ms in total before the final check.
        for (i in 0 until MAX_RETRY_COUNT) {
            if (AppUtils.isAppForeground()) {
                val activity = ActivityUtils.getTopActivity()
                if (isActivityAlive(activity)) {
                    return activity
                }
            }
            bringAppToFront()
            delay(BASE_DELAY_MS + i * DELAY_STEP_MS)
        }
        // One last check after the final wait, since the loop itself never checks after its last
        // delay.
        val activity = ActivityUtils.getTopActivity()
        return if (activity != null && AppUtils.isAppForeground() && isActivityAlive(activity)) {
            activity
        } else null
    }

    private fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    fun showRealNameDialog() {
        // Stops a second show attempt while one is still waiting for an activity.
        if (dialogJob?.isActive == true) return

        dialogJob = scope.launch {
            realNameDialog?.dismiss()
            realNameDialog = null

            // If no live activity appears, the dialog is simply not shown.
            val activity = ensureTopActivity() ?: return@launch

            // Touch-outside and back dismissal are off, so only the dialog's buttons close it.
            val builder = XPopup.Builder(activity)
                .maxWidth(DensityUtil.dpToPx(280f).toInt())
                .borderRadius(ScreenUtil.dpToPx(activity, 8f))
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)

            val dialog = DialogConfirmView(activity, com.ld.playstream.R.layout.dialog_base_new).apply {
                setContent("", "根据国家法律法规相关要求，手机投屏需要实名认证。", "")
                setCancelText("")
                setConfirmText("确定")
                // Confirm opens the verification fragment only when the host is an LDActivity; the
                // second lambda is an empty cancel handler.
                setOnClickListeners({
                    if (activity is LDActivity<*>) {
                        activity.startFragment("com.ld.mine.fragment.VerifiedFragment", Bundle()) { _, _ -> }
                    }
                }) {}
            }

            realNameDialog = builder.asCustom(dialog) as DialogConfirmView
            realNameDialog?.show()
        }
    }

    fun bringAppToFront() {
        startMainActivity(ldAccessibility)
    }

    @SuppressLint("InvalidWakeLockTag")
    fun acquireWakeLock() {
        val powerManager = ldAccessibility.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "WjWakeLock"
        )
        // The lock ends on its own after 60,000 ms, because no reference is kept to release it
        // sooner.
        wakeLock.acquire(60 * 1000L)
    }
    /**
     * 包变化监听器
     */
    interface PackageChangeListener {
        fun onPackageChanged(packageName: String)
    }
}
