/*
 * Walks the user through granting the permissions that phone-to-PC screen mirroring needs, then
 * starts the stream or just saves. The int field mode picks the set: 0 and 2 use the normal layout
 * (screen capture, audio, plus accessibility for 0 or the drive permission for 2), and 1 uses the
 * professional layout (the dev, USB and allow-USB switches). onCreate reads the intent, builds
 * views and dialogs, subscribes to events and starts a one-second polling loop. The loop and
 * onResume refresh the switches from live system state and recolour the OK button. Tapping OK
 * starts capture and push, or only saves when launched in one-key mode; a pushStreamSuccess event
 * then finishes the screen.
 */
package com.prinono.cloud.view.aircontrol.view

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.d
import com.blankj.utilcode.util.h
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ld.playstream.R
import com.ld.playstream.databinding.ActApplypermissionBinding
import com.ld.projectcore.base.LDActivity
import com.ld.projectcore.base.LDWebViewFragment
import com.ld.projectcore.entity.RiskItem
import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo
import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.LdAccessibilityService
import com.prinono.cloud.core.aircontrol.mobileagent.bean.AutoOpenBean
import com.prinono.cloud.view.aircontrol.dialog.DriveNoticeDialog
import com.prinono.cloud.view.aircontrol.utils.KeepAliveUtils
import com.prinono.cloud.view.dialog.DialogRiskTipsView
import com.prinono.cloud.view.dialog.DialogSecurityView
import com.prinono.cloud.view.dialog.KeepLiveSecurityView
import com.prinono.cloud.view.dialog.DialogHelper
import com.lxj.xpopup.core.BasePopupView
import com.quarevo.modular.eventbus.generated.events.EventDefineOfPublishStream
import com.quarevo.modular.eventbus.generated.events.EventDefineOfRefreshListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import bralavan.tools.UserSession
import bralavan.tools.Toasts
import bralavan.tools.DeviceInfo
import bralavan.tools.CustomerService
import bralavan.tools.AirControlState
import bralavan.tools.Dimens
import bralavan.tools.ScreenCapture
import bralavan.tools.AppRegion
import bralavan.tools.RxTransformers
import bralavan.tools.AppSettingsIntents
import bralavan.tools.AppStrings
import bralavan.tools.Prefs
import app.log.Logger2
import bralavan.tools.SystemBars
import bralavan.tools.KvStore
import bralavan.tools.ApiService
import bralavan.tools.AccessibilityChecker
import bralavan.tools.StreamStartCallback
import bralavan.tools.DriveHelper
import bralavan.tools.StatusBarHelper
import bralavan.tools.AirControl
import bralavan.tools.ScreenInfo
import bralavan.tools.Dates
import bralavan.tools.JsonHelper
import bralavan.tools.StringResultCallback

/**
 * Also acts as the single click listener for every tappable row; onClick dispatches on the view
 * id.
 */
class ApplyPermissionActivity :
    LDActivity<ActApplypermissionBinding>(),
    View.OnClickListener {

    /**
     * Time of the previous OK tap in milliseconds, used by allowOpenScreen as a 2000 ms debounce;
     * starting at 0 lets the first tap through.
     */
    private var preTimeMillis: Long = 0L

    /**
     * Both lateinit dialogs are assigned in initDialog, which onCreate runs before onResume can
     * call showNoticeDialogs.
     */
    private lateinit var talkBackOpenDialog: BasePopupView
    private lateinit var accessibilityDescriptionDialog: BasePopupView

    /**
     * 0 and 2 show layoutNormalMode, 1 shows layoutProfessionalMode; 2 is also what viewModeDrive
     * selects. It is read from the "MODE" extra and can change later in the mode picker or in
     * onNewIntent.
     */
    private var mode = 0

    /**
     * Target device for the stream, from the "CONNECT_PHONE_REQ" extra; when it is null, pushing,
     * risk checks and permission-change notices all do nothing.
     */
    private var connectReqData: ConnectPhoneInfo? = null
    /**
     * Order matters: initData must set mode and connectReqData before initView, checkRisk and the
     * polling loop read them, and initDialog must assign the lateinit dialogs before the first
     * onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        setupStatusBar()
        initTitle()
        initView()
        initDialog()
        initListener()
        checkRisk()
        loopCheckState()
        Logger2.log("ApplyPermissionActivity onCreate()")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.log("ApplyPermissionActivity onDestroy()")
    }

    /**
     * Replaces mode and target device when the activity is relaunched; onResume, which Android
     * runs afterwards, then refreshes the switches under the new mode.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            mode = it.getIntExtra("MODE", 0)
            connectReqData = it.getSerializableExtra("CONNECT_PHONE_REQ") as ConnectPhoneInfo?
        }
    }

    /**
     * Rechecks everything on return from system settings or permission screens, so the switches
     * and OK button reflect what the user just changed.
     */
    override fun onResume() {
        super.onResume()
        refreshSwitchState()
        isAllCheck()
        showNoticeDialogs()
    }

    /**
     * Sets each switch in the current mode's layout from real state rather than from user taps.
     * Capture counts as granted when a capture intent exists, and the virtual screen switch
     * follows whether the accessibility service is showing its overlay, false when the service
     * isn't running.
     */
    private fun refreshSwitchState() {
        when (mode) {
            0 -> {
                binding.apply {
                    switchAudio.isChecked = PermissionUtils.z(Manifest.permission.RECORD_AUDIO)
                    switchAccessibility.isChecked = AccessibilityChecker.isServiceEnabled(this@ApplyPermissionActivity)
                    switchCapture.isChecked = getScreenCaptureIntent() != null
                    switchVirtuallyScreen.isChecked = LdAccessibilityService.getInstance()?.isScreenOffShowing() ?: false
                }
            }

            // Professional mode: dev and USB switches are made unclickable once they are on, so
            // the user can only tap them while off. The h.y() branch changes only which check
            // drives the dev switch.
            1 -> {
                binding.apply {

                    if (h.y()) {
                        switchDev.isChecked = d.u()
                        clickDev.isClickable = !d.u()
                        switchUsb.isChecked = d.u()
                        clickUsb.isClickable = !d.u()
                    } else {
                        switchDev.isChecked = d.w()
                        clickDev.isClickable = !d.w()
                        switchUsb.isChecked = d.u()
                        clickUsb.isClickable = !d.u()
                    }
                }
            }

            // Drive mode reads the drive flag that loopCheckState refreshes every second, not a
            // live check.
            2 -> {
                binding.apply {
                    switchDrive.isChecked = AirControlState.driveEnabled
                    switchDaemon.isChecked = DriveHelper.isDaemonEnabled()
                    switchAudio.isChecked = PermissionUtils.z(Manifest.permission.RECORD_AUDIO)
                    switchCapture.isChecked = getScreenCaptureIntent() != null

                }
            }
        }
    }

    /**
     * Runs on each resume, so both warnings reappear if the accessibility service is still broken
     * or TalkBack is still on. Each dialog is guarded by its own check before being shown, which
     * avoids stacking a second copy.
     */
    private fun showNoticeDialogs() {
        if (AccessibilityChecker.isServiceBroken(this)) {
            if (!accessibilityFailDialog.C()) {
                accessibilityFailDialog.K()
            }
        }

        if (AccessibilityChecker.isTalkBackEnabled(this)) {
            if (!talkBackOpenDialog.C()) {
                talkBackOpenDialog.K()
            }
        }
    }

    /**
     * Used for modes 0 and 2 only. Does nothing until capture permission has produced an intent.
     */
    private fun startCaptureAndPush() {
        getScreenCaptureIntent()?.let {
            it.putExtra("CONNECT_PHONE_REQ", connectReqData)
            // The capture intent is started as a foreground service carrying the target device.
            startForegroundService(it)
            // pushStream runs 200 ms later on the main thread, after the service start has been
            // requested.
            Handler().postDelayed({ pushStream() }, 200)
        }
    }

    /**
     * 是否开启了权限
     */
    private fun isAllCheck(): Boolean {

        // In drive mode the drive permission stands in for the accessibility switch.
        val btnOverLayChecked = if (mode == 2) AirControlState.driveEnabled else binding.switchAccessibility.isChecked
        val isCaptureChecked = binding.switchCapture.isChecked

        // Below Android 10 (Q) audio isn't needed, matching initView hiding the audio row there.
        // Example: on API 28 with capture on and accessibility on, allCheck is true even with the
        // audio switch off.
        val allCheck = if (mode == 0 || mode == 2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                isCaptureChecked && btnOverLayChecked
            } else {
                isCaptureChecked && binding.switchAudio.isChecked && btnOverLayChecked
            }
        } else {
            binding.switchDev.isChecked && binding.switchUsb.isChecked && binding.switchAllowUsb.isChecked
        }

        // Blue button when everything is granted, grey otherwise; the button stays tappable either
        // way and allowOpenScreen rechecks.
        if (allCheck) {
            binding.tvOk.helper.backgroundColorNormal =
                resources.getColor(R.color.color_4D70FF)
            binding.tvOk.helper.borderColorNormal =
                resources.getColor(R.color.color_4D70FF)
        } else {
            binding.tvOk.helper.backgroundColorNormal =
                resources.getColor(R.color.color_CCCCCC)
            binding.tvOk.helper.borderColorNormal =
                resources.getColor(R.color.color_CCCCCC)
        }
        return allCheck
    }

    /**
     * Last non-zero count of checked professional switches, compared by notifyPcPushJar to detect
     * a change; reset to 0 on a connectPhoneRefresh event so the next non-zero count notifies
     * again.
     */
    private var professionalPermissionCount = 0

    /**
     * streamType 1 fills autoJsonDev and 2 fills autoJsonUsb; the region decides which fetch is
     * used.
     */
    private fun getAutoData(streamType: Int) {
        if (!AppRegion.isOverseas()) {
            getChinaAutoData(streamType)
        } else {
            getGlobalAutoData(streamType)
        }
    }

    /**
     * True when launched with "AirControlOneKey": OK then only validates and saves instead of
     * starting a stream.
     */
    private var saveOneKey = false

    /**
     * Config lists handed to OpenPermissionDialog; they stay null until the network reply arrives,
     * so an early tap passes null.
     */
    private var autoJsonDev: List<AutoOpenBean.ListJsonBean>? = null
    private var autoJsonUsb: List<AutoOpenBean.ListJsonBean>? = null

    /**
     * Reads the launch extras; "FORM" equal to 1 shows the mode picker instead of the permission
     * list.
     */
    private fun initData() {
        mode = intent.getIntExtra("MODE", 0)
        val formType = intent.getIntExtra("FORM", -1)
        saveOneKey = intent.getBooleanExtra("AirControlOneKey", false)
        connectReqData = intent.getSerializableExtra("CONNECT_PHONE_REQ") as ConnectPhoneInfo?
        if (mode == 1) {
            getAutoData(1)
            getAutoData(2)
        }
        if (formType == 1) {
            binding.layoutPermission.visibility = View.GONE
            binding.layoutModeSelect.visibility = View.VISIBLE
        }
        // The picker sets the mode first, then reruns initView so visibility follows it.
        binding.viewModeNormal.setOnClickListener {
            mode = 0
            binding.layoutPermission.visibility = View.VISIBLE
            binding.layoutModeSelect.visibility = View.GONE
            initView()
        }

        binding.viewModeDrive.setOnClickListener {
            mode = 2
            binding.layoutPermission.visibility = View.VISIBLE
            binding.layoutModeSelect.visibility = View.GONE
            initView()
        }
    }

    /**
     * Assigned in initDialog; type 0 is the accessibility-failure notice, 1 the TalkBack notice.
     */
    private lateinit var accessibilityFailDialog: BasePopupView
    /**
     * Kept so checkRisk can act on an already-open risk dialog before requesting a new result.
     */
    private var dialogRiskTipsView: DialogRiskTipsView? = null

    /**
     * Current status bar height in pixels, passed to the risk, security and keep-alive dialogs for
     * layout.
     */
    private var mStatusBarHeight = 0
    private fun initDialog() {
        accessibilityFailDialog =
            AirControlNoticeDialog.create(this, 0)
        talkBackOpenDialog =
            AirControlNoticeDialog.create(this, 1)
        accessibilityDescriptionDialog =
            AccessibilityDescriptionDialog.create(this)
    }

    /**
     * Every row below shares onClick through this activity. The event subscriptions are tied to
     * this activity as owner.
     */
    private fun initListener() {
        binding.apply {
            clickMedia.setOnClickListener(this@ApplyPermissionActivity)
            clickAudio.setOnClickListener(this@ApplyPermissionActivity)
            clickAllowAccessibility.setOnClickListener(this@ApplyPermissionActivity)
            clickDev.setOnClickListener(this@ApplyPermissionActivity)
            clickUsb.setOnClickListener(this@ApplyPermissionActivity)
            clickAllowUsb.setOnClickListener(this@ApplyPermissionActivity)
            tvOk.setOnClickListener(this@ApplyPermissionActivity)
            tvAddQq.setOnClickListener(this@ApplyPermissionActivity)
            viewAccessibilityStudy.setOnClickListener(this@ApplyPermissionActivity)
            llVirtuallyScreen.setOnClickListener(this@ApplyPermissionActivity)
            viewAllowUsbHelp.setOnClickListener(this@ApplyPermissionActivity)
            viewGoWhite.setOnClickListener(this@ApplyPermissionActivity)
            viewPowerOnStudy1.setOnClickListener(this@ApplyPermissionActivity)
            rlDrivePermission.setOnClickListener(this@ApplyPermissionActivity)
            llDaemon.setOnClickListener(this@ApplyPermissionActivity)
        }

        // Success handler for the stream: toast, send the task to the background, and close this
        // screen.
        EventDefineOfPublishStream.pushStreamSuccess()
            .j(this) {
                Toasts.show(AppStrings.get(R.string.ac_screen_mirroring_success))
                moveTaskToBack(true)
                finish()
            }

        // The event carries a string; only the exact text "true" counts as connected.
        EventDefineOfPublishStream.adbRateAllowUsbDebug().j(this) {
            allowAdbIsConnect(it == "true")
        }
        // Forces the next non-zero professional count to be reported as a change.
        EventDefineOfRefreshListener.connectPhoneRefresh().j(this) { deviceRefresh ->
            professionalPermissionCount = 0
        }

    }

    /**
     * Rebuilt on each mode change, so every branch sets visibility explicitly rather than relying
     * on the previous state.
     */
    private fun initView() {
        binding.apply {
            layoutNormalMode.visibility =
                if (mode == 0 || mode == 2) View.VISIBLE else View.GONE
            layoutProfessionalMode.visibility = if (mode == 1) View.VISIBLE else View.GONE

            // The daemon row is only offered in drive mode.
            if (mode == 2) {
                llDaemon.visibility = View.VISIBLE
            } else {
                llDaemon.visibility = View.GONE
            }

            // Done in every mode so the daemon switch matches the stored setting before the first
            // poll.
            val b1 = DriveHelper.isDaemonEnabled()
            binding.switchDaemon.isChecked = b1

            if (mode == 0 || mode == 2) {
                layoutAudio.visibility =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) View.GONE else View.VISIBLE
                llVirtuallyScreen.visibility = View.VISIBLE
                layoutAccessibility.visibility = View.VISIBLE
                layoutAccessibilityTips.visibility = View.GONE
                // Domestic builds show a warning banner until the user dismisses it once; the flag
                // is stored per user under userId + "_show_warning3", so another account sees it
                // again.
                if (!AppRegion.isOverseas()) {
                    if (!KvStore.getBoolean(UserSession.getUserId() + "_show_warning3", false)) {
                        layoutWarning.visibility = View.VISIBLE
                        layoutWarning.setOnClickListener {
                            DialogHelper.showWarningTips(this@ApplyPermissionActivity) {
                                layoutWarning.visibility = View.GONE
                                KvStore.putBoolean(UserSession.getUserId() + "_show_warning3", true)
                            }
                        }
                    } else {
                        layoutWarning.visibility = View.GONE
                    }
                }

                if (saveOneKey) {
                    tvOk.text = AppStrings.get(R.string.save)
                } else {
                    tvOk.text = AppStrings.get(R.string.ac_enable_screen_mirroring)
                }

                switchVirtuallyScreen.isChecked = AccessibilityChecker.isScreenOffEnabled()
                // Drive mode reuses the normal layout but swaps the accessibility and
                // virtual-screen rows for the drive permission row.
                if (mode == 2) {
                    rlDrivePermission.visibility = View.VISIBLE
                    layoutAccessibility.visibility = View.GONE
                    layoutAccessibilityTips.visibility = View.GONE
                    llVirtuallyScreen.visibility = View.GONE
                }
            }

            // Overseas builds hide the help, power-saving and contact views and set the bottom
            // layout's horizontal bias to 0, pinning it to the start edge.
            if (AppRegion.isOverseas()) {
                viewAllowUsbHelp.visibility = View.GONE
                viewGoWhite.visibility = View.GONE
                viewPowerOnStudy1.visibility = View.GONE
                viewPowerTips.visibility = View.GONE
                tvContactTips.visibility = View.GONE
                viewContactLine.visibility = View.GONE
                (layoutBottom.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0f
                tvAddQqTips.visibility = View.GONE
                (layoutBottom.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0f
                viewContactLine.visibility = View.GONE
            }
        }
    }

    /**
     * The title bar is padded by the status bar height so it sits below the bar; back is drawn as
     * a close icon and simply finishes.
     */
    private fun initTitle() {
        binding.titleBar.setTitle(AppStrings.get(R.string.ac_permission_all))
        binding.titleBar.setPadding(
            0,
            SystemBars.statusBarHeight(), 0, 0
        )
        binding.titleBar.getBackButton()
            .setImageResource(R.drawable.navbar_ic_close)
        binding.titleBar.getBackButton().setOnClickListener { finish() }

    }

    /**
     * Polls once a second on the main thread until the activity is destroyed: re-derives the drive
     * flag, refreshes switches, recolours OK and reports professional permission changes. This
     * catches changes made in other apps without waiting for onResume.
     */
    private fun loopCheckState() {
        lifecycleScope.launch {
            while (!isDestroyed) {
                AirControlState.driveEnabled = (DriveHelper.checkDrivePermission())
                refreshSwitchState()
                isAllCheck()
                notifyPcPushJar()
                delay(1000)
            }
        }
    }

    /**
     * Counts the dev and USB switches that are on, so the result is 0, 1 or 2.
     */
    private fun getProfessionalPermissionCount(): Int {
        var permission = 0
        if (binding.switchDev.isChecked) {
            permission++
        }
        if (binding.switchUsb.isChecked) {
            permission++
        }
        return permission
    }

    /**
     * The manufacturer is lowercased before sending, so "Xiaomi" and "xiaomi" request the same
     * config.
     */
    private fun getChinaAutoData(streamType: Int) {
        val manufacturer = DeviceInfo.getManufacturer().lowercase()
        val deviceVersion = DeviceInfo.getOsVersion()
        ApiService.getInstance()
            .getAutoOpenConfig(
                streamType,
                manufacturer,
                deviceVersion,
                object : StringResultCallback {
                    override fun onResult(t: String?) {
                        // An empty body or status 0 leaves the previous list untouched.
                        if (t.isNullOrEmpty()) return
                        val autoOpenBean = JsonHelper.fromJson(t, AutoOpenBean::class.java)
                        // A status of 0 means no usable config, so the list isn't replaced.
                        if (autoOpenBean.status == 0) {
                            return
                        }
                        if (streamType == 1) {
                            autoJsonDev = autoOpenBean.listJson
                        } else if (streamType == 2) {
                            autoJsonUsb = autoOpenBean.listJson
                        }
                    }

                }
            )
    }

    private fun getGlobalAutoData(streamType: Int) {

    }

    /**
     * Only professional mode reports changes, and only when the checked count differs from the
     * last stored one. Example: stored 0, count 1 → notify and store 1; count stays 1 → nothing;
     * count 2 → notify.
     */
    private fun notifyPcPushJar() {
        if (this.mode == 1) {
            val count = getProfessionalPermissionCount()
            // A count of 0 returns before storing, so the stored value survives. Example: stored
            // 2, drops to 0, back to 2 → no notice.
            if (count == 0) {
                return
            }
            if (professionalPermissionCount != count) {
                connectReqData?.let { phoneInfo ->
                    AirControl.getInstance().getMobileAgentManager()?.notifyPermissionChanged(phoneInfo.deviceID)
                }
            }
            professionalPermissionCount = count
        }
    }

    /**
     * Professional-mode start: asks the mobile agent to push for the device. pushStreamSuccess is
     * the same event initListener handles by finishing the screen.
     */
    private fun startPush() {
        connectReqData?.let { phoneInfo ->
            AirControl.getInstance().getMobileAgentManager()?.startPush(phoneInfo.deviceID, true)
            EventDefineOfPublishStream.pushStreamSuccess().e(null)
        }
    }

    /**
     * Several branches route to system settings, lessons or dialogs; the switches themselves are
     * only updated by refreshSwitchState, callbacks and events.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.click_media -> {
                openCapturePermission()
            }

            R.id.click_audio -> {
                applyAudioPermission()
            }

            R.id.click_allow_accessibility -> {
                openAccessibility()
            }

            R.id.click_dev -> {
                openDev()
            }

            R.id.click_usb -> {
                openUsbDebug()
            }

            // Domestic only; overseas taps are ignored.
            R.id.click_allow_usb -> {
                if (AppRegion.isOverseas()) {
                    return
                }
                val intent = Intent(this, UsbDebugNoticeActivity::class.java)
                intent.putExtra("isHuaWei", h.n())
                com.blankj.utilcode.util.a.O0(intent)
            }

            R.id.view_allow_usb_help -> {
                val bundle = Bundle()
                bundle.putString("title", "游戏模式开启教程")
                bundle.putString(
                    "url",
                    "https://www.help-center.example/commonProblem/problem/4/1023.html"
                )
                startFragment(
                    LDWebViewFragment::class.java, bundle
                ) { resultCode, data -> }
            }

            R.id.view_go_white -> {
                KeepAliveUtils.open(this, "powerSaving")
            }

            R.id.tv_ok -> {
                if (saveOneKey) {
                    doSaveOneKey()
                } else {
                    allowOpenScreen()
                }
            }

            R.id.tv_add_qq -> {
                contactUs()
            }

            R.id.view_accessibility_study -> {   //无障碍服务权限说明开启教程
                val intent = Intent(this, AutoDevLessonVideoActivity::class.java)
                intent.putExtra("showCheckbox", false)
                startActivity(intent)
            }

            R.id.ll_virtually_screen -> {
                openVirtuallyScreenOff()
            }

            R.id.view_power_on_study1 -> {
                val bundle = Bundle()
                bundle.putString("title", AppStrings.get(R.string.ac_power_whitelist_app_lock))
                bundle.putString(
                    "url",
                    "https://help-center.example/commonProblem/problem/4/1041.html"
                )
                startFragment(
                    LDWebViewFragment::class.java,
                    bundle
                ) { resultCode, data -> }
            }

            // Three paths: a notice dialog of type 0 when h.n() is true, type 1 below Android 11
            // (R), otherwise the DrivePermissionActivity screen.
            R.id.rl_drive_permission -> {
                if (h.n()) { //华为
                    DriveNoticeDialog.show(this, 0)
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {  //小于android11
                        DriveNoticeDialog.show(this, 1)
                    } else {
                        com.blankj.utilcode.util.a.I0(DrivePermissionActivity::class.java)
                    }
                }
            }

            // Requires the drive permission first. Turning off happens directly; turning on goes
            // through the keep-alive security dialog instead of changing the switch here.
            R.id.ll_daemon -> {   //以守护app的形式，常驻后台
                if (!AirControlState.driveEnabled) {
                    Toasts.show("请先开启驱动权限")
                    return
                }
                if (binding.switchDaemon.isChecked) {
                    changeDaemon(false)
                } else {
                    KeepLiveSecurityView.show(this, getStatusBarHeight())
                }
            }
        }
    }

    /**
     * Needs the accessibility service, since the overlay is drawn by it.
     */
    private fun openVirtuallyScreenOff() {
        val service = LdAccessibilityService.getInstance()
        if (service == null) {
            Toasts.showShort(AppStrings.get(R.string.ac_enable_accessibility))
            return
        }

        // The switch still holds the state before this tap, so an unchecked switch means show.
        val open = binding.switchVirtuallyScreen.isChecked
        if (!open) {
            // Vertical offset is a third of the screen height plus 50 dp. Example: a 2400 px
            // screen at density 3 gives 800 + 150 = 950 px.
            val insetY: Int = ScreenInfo.getScreenHeight() / 3 + Dimens.dp2px(50f)
            LdAccessibilityService.getInstance()?.showScreenOff(0, insetY)
        } else {
            LdAccessibilityService.getInstance()?.hideScreenOff()
        }
        // Re-read from the service instead of inverting, so the switch shows the real result.
        binding.switchVirtuallyScreen.isChecked =
            LdAccessibilityService.getInstance()?.isScreenOffShowing() ?: false
    }

    /**
     * When the service is already on, the system accessibility settings open directly so the user
     * can review it. Otherwise overseas users get an explanatory dialog and domestic users a
     * lesson video.
     */
    private fun openAccessibility() {
        if (AppRegion.isOverseas()) {
            if (AccessibilityChecker.isServiceEnabled(this)) {
                startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            } else {
                accessibilityDescriptionDialog.K()
            }
        } else {
            if (AccessibilityChecker.isServiceEnabled(this)) {
                startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            } else {
                //今天节课
                if (Dates.isToday(
                        Prefs.getInstance().getLong(
                            "LessonTodayNoAgain", 0L
                        )
                    )
                ) {
                    // A "LessonTodayNoAgain" timestamp from today skips the lesson; the default 0
                    // is never today, so the lesson shows until that key is written.
                    startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
                } else {
                    com.blankj.utilcode.util.a.I0(AutoDevLessonVideoActivity::class.java)
                }
            }
        }
    }

    /**
     * Type 1 is the dev row and type 2 the USB row, each with its fetched config list.
     */
    private fun openDev() {
        OpenPermissionDialog.show(this, 1, autoJsonDev)
    }

    private fun openUsbDebug() {
        OpenPermissionDialog.show(this, 2, autoJsonUsb)
    }

    /**
     * Gate for the normal OK action: all permissions first, then the debounce.
     */
    private fun allowOpenScreen() {
        if (!isAllCheck()) {
            Toasts.showShort(AppStrings.get(R.string.ac_enable_all_permissions))
            return
        }
        val preTime = System.currentTimeMillis()
        // preTimeMillis is updated even when a tap is blocked, so steady tapping keeps blocking.
        // Example: taps at 0, 1500, 3000 and 5100 ms start at 0 and 5100 only.
        if (preTime - preTimeMillis > 2000) {
            if (mode == 0 || mode == 2) {
                startCaptureAndPush()
            } else {
                startPush()
            }
        }
        preTimeMillis = preTime
    }

    /**
     * The allow-USB switch mirrors the connection, and its row is clickable only while not
     * connected.
     */
    private fun allowAdbIsConnect(connected: Boolean) {
        if (connected) {
            binding.switchAllowUsb.isChecked = true
            binding.clickAllowUsb.isClickable = false
        } else {
            binding.switchAllowUsb.isChecked = false
            binding.clickAllowUsb.isClickable = true
        }
    }

    private fun notifyOpenAdbRate() {
        if (mode == 0) {
            if (LdAccessibilityService.getInstance() == null) {
                Toasts.showShort(AppStrings.get(R.string.ac_enable_accessibility))
                return
            }
        } else if (mode == 2) {
            if (!AirControlState.driveEnabled) {
                Toasts.showShort("请先开启驱动权限")
                return
            }
        }

        AirControl.getInstance().getMobileAgentManager()?.setAdbRate(AirControlState.adbRate)
    }

    /**
     * One-key mode: same permission check as allowOpenScreen, but no stream; it just confirms and
     * closes.
     */
    private fun doSaveOneKey() {
        if (!isAllCheck()) {
            Toasts.showShort(AppStrings.get(R.string.ac_enable_all_permissions))
            return
        }
        Toasts.showShort(AppStrings.get(R.string.ac_save_success))
        finish()
    }

    fun getConnectPhoneInfo(): ConnectPhoneInfo? {
        return connectReqData
    }

    /**
     * A non-null result is treated throughout as "capture permission granted".
     */
    private fun getScreenCaptureIntent(): Intent? = ScreenCapture.getCaptureIntent()

    /**
     * 申请投屏录制权限
     */
    private fun openCapturePermission() {
        val c = ScreenCapture

        // Without an intent the permission is requested. With one, the existing capture is
        // attached to this activity and refreshed.
        if (c.getCaptureIntent() == null) c.requestPermission(this)
        else {
            c.attach(this)
            c.refresh()
        }
    }

    /**
     * 申请录音权限
     */
    private fun applyAudioPermission() {
        // When audio is already granted, tapping opens the app's system details page instead, the
        // only place the user can change it.
        if (PermissionUtils.z(Manifest.permission.RECORD_AUDIO)) {
            com.blankj.utilcode.util.a.O0(
                AppSettingsIntents.detailsIntent(packageName, false)
            )
        } else {
            // An explanatory dialog runs first; the runtime request starts only from its confirm
            // callback.
            DialogHelper.showAudioPermission(this@ApplyPermissionActivity) { _, _ ->
                XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(PermissionRequestCallback(this))
            }
        }
    }

    /**
     * Public, unlike the other helpers, so code outside this class can set it. The switch is
     * written first and its value is then persisted.
     */
    fun changeDaemon(check: Boolean) {
        binding.switchDaemon.isChecked = check
        DriveHelper.setDaemonEnabled(binding.switchDaemon.isChecked)
    }

    /**
     * Domestic builds outside professional mode only, and only with a target device. Both risk
     * handlers run on the same result, so both dialogs can appear.
     */
    private fun checkRisk() {
        if (!AppRegion.isOverseas() && mode != 1) {
            dialogRiskTipsView?.o()
            connectReqData?.let { phoneInfo ->

                ApiService.getInstance().checkRisk(phoneInfo.deviceID.toString() + "")
                    .compose(RxTransformers.applySchedulers())
                    .subscribe { it ->
                        Logger2.log("checkRisk", "checkRisk ==> %s", it)
                        // Failed responses are only logged.
                        if (it.isSuccess) {
                            doRisk1(it.data)
                            doRisk2(it.data)
                        }
                    }
            }
        }
    }

    private fun contactUs() {
        if (AppRegion.isOverseas()) {
            CustomerService.openOverseas(this)
        } else {
            CustomerService.openDomestic(this)
        }
    }

    /**
     * risk from 100 to 199 inclusive shows the risk tips dialog. Example: 150 shows it, 200
     * doesn't.
     */
    private fun doRisk1(risk: RiskItem?) {
        risk?.let {
            val tag = "AIR_CONTROL   "
            val risk1 = it.risk
            if (risk1 in 100..199) {
                Logger2.logWithTag(tag, "checkRisk()  risk1 : $risk1")
                dialogRiskTipsView = DialogHelper.showRiskTips(
                    this@ApplyPermissionActivity,
                    getStatusBarHeight(), it.username
                ) {
                    // When the header tips close, the warning banner's visibility is re-derived
                    // from the same per-user flag initView uses.
                    if ("closeHeaderTips" == it) {
                        if (!KvStore.getBoolean(
                                UserSession.getUserId() + "_show_warning3", false
                            )
                        ) {
                            binding.layoutWarning.visibility = View.VISIBLE
                        } else {
                            binding.layoutWarning.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * risk2 uses an inclusive 100 to 200 range, so 200 shows the security dialog here.
     */
    private fun doRisk2(risk: RiskItem?) {
        risk?.let {
            val tag = "AIR_CONTROL   "
            val risk2 = it.risk2
            if (risk2 in 100..200) {
                Logger2.logWithTag(tag, "checkRisk()  risk2 : $risk2")
                DialogSecurityView.show(this, getStatusBarHeight())
            }
        }
    }

    /**
     * Does nothing when connectReqData is not set. Video params and the device
     * id are set before the stream starts.
     */
    private fun pushStream() {
        val phoneInfo = connectReqData ?: return
        /*初始化视频参数*/
        AirControl.getInstance().getMobileAgentManager()?.apply {
            setVideoParams(phoneInfo.maxSize, phoneInfo.fps, phoneInfo.bitrate)
        }

        /*为设备添加的一个唯一参数 为识别设备*/
        AirControl.getInstance().getMobileAgentManager()?.setDeviceId(phoneInfo.deviceID)

        /*启动视频流*/
        AirControl.getInstance().getMobileAgentManager()?.startVideoStream(phoneInfo.bitrate, object : StreamStartCallback {
            // On success the agent records the push, capture is bound to the device and started,
            // and the success event finishes the screen.
            override fun onSuccess(p0: String?) {
                AirControl.getInstance().getMobileAgentManager()?.onPushStarted(phoneInfo.deviceID)
                ScreenCapture.apply {
                    setConnectInfo(phoneInfo)
                    startCapture()
                }
                EventDefineOfPublishStream.pushStreamSuccess().e(null)
            }

            // On failure the screen stays open so the user can tap OK again.
            override fun onFailure() {
                Toasts.show("投屏失败,请重试")
            }

        })
    }

    /**
     * Keeps the audio switch in step with XXPermissions results.
     */
    private class PermissionRequestCallback(private val activity: ApplyPermissionActivity) : OnPermissionCallback {
        override fun onDenied(permissions: List<String>, doNotAskAgain:
        Boolean) {
            super.onDenied(permissions, doNotAskAgain)
            // A plain denial leaves the switch alone; only "don't ask again" forces it off and
            // tells the user.
            if (doNotAskAgain) {
                activity.binding.switchAudio.isChecked = false
                Toasts.showLong(AppStrings.get(R.string.ac_denied_and_do_not_ask_again))
            }
        }

        override fun onGranted(permissions: List<String>, all: Boolean) {
            activity.binding.switchAudio.isChecked = true
        }
    }

    override fun onCreateViewBinding(layoutInflater: LayoutInflater): ActApplypermissionBinding = ActApplypermissionBinding.inflate(layoutInflater)

    /**
     * Starts from the helper's measured height, then follows the content view's top padding
     * whenever the viewport metrics change.
     */
    private fun setupStatusBar() {
        mStatusBarHeight = StatusBarHelper.getStatusBarHeight(this)

        contentView.setOnViewportMetricsChangeListener {
            mStatusBarHeight = it.paddingTop
        }
    }

    /**
     * Read by dialogs when they are built, so they get the latest tracked height.
     */
    fun getStatusBarHeight(): Int = mStatusBarHeight
}
