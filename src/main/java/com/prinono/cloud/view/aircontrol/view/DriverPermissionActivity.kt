/*
 * Walks the user through enabling notification access, developer options and USB debugging, then
 * starts an ADB connection to the device itself. onResume re-reads the three system states into
 * switches each time the user returns from a settings screen, and checkAllCheck recolors the
 * confirm button from them. The confirm button opens AdbDialogFragment on API 30 and above, or
 * connects to the local ADB TCP port on older releases. The pairing service launched from the ADB
 * settings link is kept in mPairingIntent and stopped on the next resume or on destroy. A
 * ConnectPhoneInfo request from the launching intent is held for getConnectPhoneInfo.
 */
package com.prinono.cloud.view.aircontrol.view

import android.app.AppOpsManager
import android.app.ForegroundServiceStartNotAllowedException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import util.NotificationPermissionUtils
import app.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.RomUtils
import com.ld.playstream.R
import com.ld.playstream.databinding.ActDrivePermissionBinding
import com.ld.projectcore.base.LDActivity
import com.ld.projectcore.base.LDWebViewFragment
import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo
import com.prinono.cloud.view.aircontrol.dialog.AdbDialogFragment
import com.prinono.cloud.view.aircontrol.utils.StartAdbUtils
import com.prinono.cloud.view.dialog.DialogHelper
import device.DisplayUtils
import device.ResourceUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.net.ConnectException
import javax.net.ssl.SSLProtocolException
import preload.ContextPreloader
import bralavan.adb.AdbKeyException
import bralavan.adb.AdbPairingService
import bralavan.adb.utils.EnvironmentUtils

class DriverPermissionActivity : LDActivity<ActDrivePermissionBinding>() {
    /**
     * Cached result of checkAllCheck, so the tvOk handler reads it instead of querying the
     * switches again.
     */
    private var isAllCheck = false
    /**
     * Set only when the pairing service is started from tvAdbGoSetting; while it is null, the
     * stopService calls in onResume and onDestroy are skipped.
     */
    private var mPairingIntent: Intent? = null
    private var connectReqData: ConnectPhoneInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloading runs on the IO dispatcher inside lifecycleScope, so it does not hold up
        // layout setup on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            ContextPreloader.preload(this@DriverPermissionActivity.applicationContext)
        }
        initTitle()
        initListener()

        // The field is assigned only when the extra is present; an extra of another type would
        // fail the cast with ClassCastException.
        intent.getSerializableExtra("CONNECT_PHONE_REQ")?.also {
            connectReqData = it as ConnectPhoneInfo
        }

        if (RomUtils.isXiaomi()) {
            binding.tvNoticePermissionDes.visibility = View.VISIBLE
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPairingIntent?.apply {
            stopService(this)
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Unlike onCreate, this assigns even when the extra is absent, so a new intent without
            // CONNECT_PHONE_REQ clears the earlier request to null.
            connectReqData = intent.getSerializableExtra("CONNECT_PHONE_REQ") as ConnectPhoneInfo?
        }
    }

    override fun onResume() {
        super.onResume()
        // Switch states come from live system settings, not from user taps, so returning from any
        // settings screen refreshes them before checkAllCheck runs.
        binding.swDev.isChecked = DeviceUtils.isDevelopmentSettingsEnabled()
        binding.swNoticePermission.isChecked = NotificationUtils.areNotificationsEnabled()
        binding.swUsb.isChecked = DeviceUtils.isAdbEnabled()
        // Returning to this screen ends the pairing service started from tvAdbGoSetting; the
        // intent is kept, so later resumes call stopService on it again.
        mPairingIntent?.apply {
            stopService(this)
        }
        checkAllCheck()
    }

    private fun initTitle() {
        binding.toolbar.setTitle(ResourceUtils.getString(R.string.ac_permission_all))
        binding.toolbar.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0)
        binding.toolbar.backButton.setOnClickListener {
            finish()
        }
        if (RomUtils.isXiaomi()) {
            binding.tvUsb2.visibility = View.VISIBLE
        } else {
            binding.tvUsb2.visibility = View.GONE
        }
    }

    private fun initListener() {
        binding.clickNoticePermission.setOnClickListener {
            // Under RomUtils.isXiaomi(), a confirm dialog comes before notification settings, and the settings
            // open only on confirm.
            if (RomUtils.isXiaomi()) {
                DialogHelper.showConfirmDialogFourTexts(
                    this,
                    "通知样式需设置为原生样式",
                    "<font color='#000000'> 路径: 设置 -> 通知样式设置 -> 选择\"原生样式\"</font><br><font color='#F53F3F'>如果未进行此设置，使用ADB配对时可能无法输入配对码。</font>",
                    "",
                    "确定",
                    PermissionDialogCallback(this)
                )
            } else {
                NotificationPermissionUtils.openNotificationSetting(this)
            }
        }

        binding.clickDev.setOnClickListener {
            // When RomUtils.isVivo() is true, developer settings open directly. Otherwise device info
            // settings open while DeviceUtils.isDevelopmentSettingsEnabled() is false.
            if (RomUtils.isVivo()) {
                goToDevelopmentSettingAct()
            } else {
                if (!DeviceUtils.isDevelopmentSettingsEnabled()) {
                    val intent = Intent()
                    intent.setAction(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } else {
                    goToDevelopmentSettingAct()
                }
            }
        }

        binding.clickUsb.setOnClickListener {
            // USB debugging is reached through the development settings screen, so that screen
            // opens only once developer options are on.
            if (!DeviceUtils.isDevelopmentSettingsEnabled()) {
                ToastUtils.showLongText("请先开启开发者模式")
                return@setOnClickListener
            }
            goToDevelopmentSettingAct()
        }

        binding.tvAdbGoSetting.setOnClickListener {
            // Checks run in this order: DeviceUtils.isDevelopmentSettingsEnabled(), then DeviceUtils.isAdbEnabled(). Each failure shows a toast and
            // returns before any pairing service is started.
            if (!DeviceUtils.isDevelopmentSettingsEnabled()) {
                ToastUtils.showLongText("请开启开发者模式")
                return@setOnClickListener
            }
            if (!DeviceUtils.isAdbEnabled()) {
                if (RomUtils.isXiaomi()) {
                    ToastUtils.showLongText("请开启USB调试和USB调试(安全设置)")
                } else {
                    ToastUtils.showLongText("请开启USB调试")
                }
                return@setOnClickListener
            }
            // The intent is stored before the start attempt so that onResume and onDestroy can
            // stop this same service.
            mPairingIntent =
                AdbPairingService.startIntent(this@DriverPermissionActivity)
            try {
                startForegroundService(mPairingIntent)
            } catch (t: Throwable) {
                Log.e("SystemApiManager", "startForegroundService", t)
                // Fall back to a plain service start when a foreground start is refused
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Any other throwable, or any throwable on releases below S, is only logged,
                    // and the development settings screen still opens afterwards.
                    if (t is ForegroundServiceStartNotAllowedException) {
                        // noteOpNoThrow reports the op's mode without throwing; MODE_ERRORED only
                        // adds a toast, and the plain startService below runs in either case.
                        getSystemService(AppOpsManager::class.java)
                            .noteOpNoThrow(
                                "android:start_foreground",
                                android.os.Process.myUid(),
                                packageName, null, null
                            ).also { result ->
                                if (result == AppOpsManager.MODE_ERRORED) {
                                    ToastUtils.showLongText("OP_START_FOREGROUND is denied. What are you doing?")
                                }
                            }
                        startService(mPairingIntent)
                    }
                }
            }
            // Runs whether or not the service started, so the user always ends up on the
            // development settings screen after passing both checks.
            goToDevelopmentSettingAct()
        }

        binding.tvOk.setOnClickListener {
            if (isAllCheck) {
                onAdbClicked()
            } else {
                ToastUtils.showLongText("请开启通知栏权限和开发者权限")
            }
        }

        binding.tvAdbPermissionDes.setOnClickListener {
            val pars = Bundle().apply {
                putString("title", "ADB配对教程")
                putString("url", "https://help.example/commonProblem/problem/4/1059.html")
            }
            // The result callback is empty, so nothing is read back from the web page.
            startFragment(LDWebViewFragment::class.java, pars) { resultCode, data ->
            }
        }

        binding.tvDevDes.setOnClickListener {
            ActivityUtils.startActivity(DevVideoActivity::class.java)
        }
    }

    private fun checkAllCheck() {
        // This is true only when all three switches are on. It changes only tvOk's background
        // (its label stays white); tvOk stays clickable and shows a toast instead.
        isAllCheck =
            binding.swDev.isChecked && binding.swNoticePermission.isChecked && binding.swUsb.isChecked
        if (isAllCheck) {
            binding.tvOk.helper.apply {
                binding.tvOk.helper.setBackgroundColor(resources.getColor(R.color.color_4D70FF))
                binding.tvOk.helper.setTextColor(resources.getColor(R.color.white))
            }
        } else {
            binding.tvOk.helper.apply {
                binding.tvOk.helper.setBackgroundColor(resources.getColor(R.color.color_CCCCCC))
                binding.tvOk.helper.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    /**
     * Holds a strong reference to the activity and opens notification settings only from
     * onConfirm; other dialog events keep the DialogHelper.DialogCallback defaults.
     */
    private class PermissionDialogCallback(private val activity: DriverPermissionActivity) :
        DialogHelper.DialogCallback() {

        override fun onConfirm() {
            super.onConfirm()
            NotificationPermissionUtils.openNotificationSetting(activity)
        }
    }

    /**
     * Inflates the layout binding that every binding access in this class reads from.
     */
    override fun onCreateViewBinding(layoutInflater: LayoutInflater): ActDrivePermissionBinding {
        return ActDrivePermissionBinding.inflate(layoutInflater)
    }

    private fun goToDevelopmentSettingAct() {
        val intent = Intent()
        // FLAG_ACTIVITY_NEW_TASK starts the system settings screen in its own task instead of on
        // top of this activity's task.
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun onAdbClicked() {
        // On API 30 (R) and above, the dialog takes over the connection, and this method returns
        // before any port is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AdbDialogFragment().showDialog(supportFragmentManager)
            return
        }
        // Below R, only a port already set for ADB over TCP is used; for example, port 5555 leads
        // to startAdb(5555), while 0 or a negative value shows the not-enabled toast.
        val port = EnvironmentUtils.getAdbTcpPort()
        if (port > 0) {
            startAdb(port)
        } else {
            ToastUtils.showLongText("无线调试未启用")
        }
    }

    private fun startAdb(port: Int) {
        // Connecting to the loopback address targets the ADB daemon on this same device.
        StartAdbUtils.startAdb(
            "127.0.0.1", port,
            object : StartAdbUtils.StartAdbListener {
                // The checks run from the most specific cause: a key error asks for re-pairing, a
                // refused connection reports the port, an SSL protocol failure asks for pairing,
                // and anything else, including a null throwable, gets the generic failure toast.
                override fun onError(sb: StringBuilder, t: Throwable?) {
                    if (t is AdbKeyException) {
                        ToastUtils.showLongText("开启权限失败,ADB配对损坏,请重新配对")
                    } else if (t is ConnectException) {
                        ToastUtils.showLongText(getString(R.string.cannot_connect_port))
                    } else if (t is SSLProtocolException) {
                        ToastUtils.showLongText(getString(R.string.adb_pair_required))
                    } else {
                        ToastUtils.showLongText("开启权限失败")
                    }
                }

                // Success shows a toast and closes this screen; the StringBuilder output is not
                // displayed.
                override fun onSuccess(sb: StringBuilder) {
                    ToastUtils.showLongText("开启权限成功")
                    finish()
                }

            }
        )
    }

    /**
     * Returns the request from the latest launching intent, or null when none carried one.
     */
    fun getConnectPhoneInfo(): ConnectPhoneInfo? {
        return connectReqData
    }
}
