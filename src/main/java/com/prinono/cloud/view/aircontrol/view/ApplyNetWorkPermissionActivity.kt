/*
 * Shows the permissions a phone needs before a computer can mirror or control it: screen capture,
 * audio recording, accessibility, and in mode 2 input injection plus a daemon checkbox. Launch
 * extras set the mode, the connect request and what the confirm button does, and initView then
 * shows only the rows that mode uses. Switch states are never stored here; refreshSwitchState
 * re-reads them from the system and managers on resume and every second, and isAllCheck turns them
 * into the confirm button's colour. Tapping a row opens the matching settings page, guide or
 * dialog, while queryConnectState sends the device id to the server and doRisk1 and doRisk2 turn a
 * RiskItem into warning dialogs.
 */
package com.prinono.cloud.view.aircontrol.view

import accessibility.AccessibilityHelper
import accessibility.AccessibilityState
import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import callbacks.StringCallback
import capture.ScreenCaptureManager
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.ld.playstream.R
import com.ld.playstream.databinding.ActApplyNetworkPermissionBinding
import com.ld.projectcore.base.LDActivity
import com.ld.projectcore.base.LDWebViewFragment
import com.ld.projectcore.entity.RiskItem
import com.ld.projectcore.view.ContentView
import com.prinono.cloud.core.aircontrol.AdbReceiver
import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo
import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.LdAccessibilityService
import com.prinono.cloud.view.aircontrol.utils.KeepAliveUtils
import com.prinono.cloud.view.dialog.DialogHelper
import com.prinono.cloud.view.dialog.DialogRiskTipsView
import com.prinono.cloud.view.dialog.DialogSecurityView
import com.prinono.cloud.view.dialog.KeepLiveSecurityView
import com.lxj.xpopup.core.BasePopupView
import app.util.DensityUtil
import device.DeviceUtil
import device.DisplayUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ActivityUtils
import device.ResourceUtils
import com.blankj.utilcode.util.TimeUtils
import app.feature.ContactUtils
import app.container.AppContainer
import app.aircontrol.AirControlManager
import daemon.DaemonSettings
import app.core.EnvironmentHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import liveevents.VideoEvents
import app.log.Logger2
import app.network.ApiClient
import app.rx.RxSchedulers
import app.prefs.MmkvStore
import app.user.UserVipHelper
import app.util.ScreenUtil
import app.util.StringUtils
import app.util.ToastUtils

/**
 * A single onClick handles every row registered in initListener by switching on the view id.
 */
class ApplyNetWorkPermissionActivity : LDActivity<ActApplyNetworkPermissionBinding>(), View.OnClickListener {
    /**
     * Taken from the "CONNECT_PHONE_REQ" extra; when it is null, USB permission, pushStream,
     * startPush, notifyAdbReceiver and the risk query all stop early.
     */
    private var connectReqData: ConnectPhoneInfo? = null
    /**
     * 0 shows the mirroring rows; 2 shows the drive permission and daemon rows and uses
     * AirControlManager instead of the accessibility switch; any other value makes
     * refreshSwitchState do nothing.
     */
    private var mode = 0
    /**
     * From the "AirControlOneKey" extra; when true it outranks openShellState in both the button
     * label and onClick.
     */
    private var buttonSaveingType = false
    /**
     * Time of the last doSaveOneKey call, starting at 0 so the first call always passes the
     * 2-second check.
     */
    private var preTimeMillis: Long = 0

    /**
     * Built in initDialog, which onCreate runs before the first onResume, so showNoticeDialogs can
     * safely read them.
     */
    private lateinit var accessibilityFailDialog: BasePopupView
    private lateinit var accessibilityDescriptionDialog: BasePopupView
    private lateinit var talkBackOpenDialog: BasePopupView
    private var openShellState = false
    /**
     * Kept so the next queryConnectState can dismiss the previous risk tips dialog.
     */
    private var dialogRiskTipsView: DialogRiskTipsView? = null
    /**
     * Passed to the risk, security and keep-alive dialogs so they can sit below the status bar.
     */
    private var mStatusBarHeight = 0

    override fun onCreateViewBinding(layoutInflater: LayoutInflater): ActApplyNetworkPermissionBinding {
        return ActApplyNetworkPermissionBinding.inflate(layoutInflater)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // initData must run before initView, because initView reads mode, buttonSaveingType and
        // openShellState.
        initData()
        setupStatusBar()
        initTitle()
        initView()
        initDialog()
        initListener()
        queryConnectState()
        // Starts the one-second poll that keeps the switches and confirm button colour current.
        loopCheckState()
        Logger2.log("ApplyNetWorkPermissionActivity onCreate()")
    }


    /**
     * 加载状态栏高度
     */
    private fun setupStatusBar() {
        mStatusBarHeight = ScreenUtil.getStatusBarHeight(this)
        // The initial height is only an estimate; each viewport metrics change replaces it with
        // the reported top inset.
        contentView.setOnViewportMetricsChangeListener { viewportMetrics: ContentView.ViewportMetrics ->
            mStatusBarHeight = viewportMetrics.topInset
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.log("ApplyNetWorkPermissionActivity onDestroy()")
    }

    /**
     * Only mode and the connect request are replaced; the "openShell" and "AirControlOneKey"
     * values from the first launch are kept. An extra of another type clears connectReqData, and a
     * null intent changes nothing. The next refreshSwitchState, on resume or from the poll, reads
     * the new mode.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            mode = intent.getIntExtra("MODE", 0)
            val serializableExtra = intent.getSerializableExtra("CONNECT_PHONE_REQ")
            connectReqData = if (serializableExtra != null && serializableExtra is ConnectPhoneInfo) {
                serializableExtra
            } else {
                null
            }
        }
    }

    private fun initData() {
        mode = intent.getIntExtra("MODE", 0)
        openShellState = intent.getBooleanExtra("openShell", false)
        // A value of 1 opens the mode chooser instead of the permission list; a missing extra
        // gives -1, which shows the list directly.
        val form = intent.getIntExtra("FORM", -1)
        buttonSaveingType = intent.getBooleanExtra("AirControlOneKey", false)

        // A missing extra yields null here.
        connectReqData = (intent.getSerializableExtra("CONNECT_PHONE_REQ") as ConnectPhoneInfo?)
        if (form == 1) {
            binding.scrollRoot.visibility = View.GONE
            binding.clStateChooseMode.visibility = View.VISIBLE
        }
        // Each chooser row sets its mode (0 or 2), hides the chooser and reruns initView so the
        // list matches that mode.
        binding.rlNorMode.setOnClickListener {
            mode = 0
            binding.scrollRoot.visibility = View.VISIBLE
            binding.clStateChooseMode.visibility = View.GONE
            initView()
        }
        binding.rlGameMode.setOnClickListener {
            mode = 2
            binding.scrollRoot.visibility = View.VISIBLE
            binding.clStateChooseMode.visibility = View.GONE
            initView()
        }
    }

    private fun initDialog() {
        // The int picks the notice variant: 0 is the accessibility failure notice and 1 the
        // screen-reader notice, matching the two checks in showNoticeDialogs.
        accessibilityFailDialog = AirControlNoticeDialog.create(this, 0)
        talkBackOpenDialog = AirControlNoticeDialog.create(this, 1)
        accessibilityDescriptionDialog = AccessibilityDescriptionDialog.create(this)
    }

    private fun initListener() {
        binding.clickMedia.setOnClickListener(this)
        binding.clickAudio.setOnClickListener(this)
        binding.clickAllowAccessibility.setOnClickListener(this)
        binding.tvOk.setOnClickListener(this)
        binding.tvAddQq.setOnClickListener(this)
        binding.viewGoWhite.setOnClickListener(this)
        binding.llVirtuallyScreen.setOnClickListener(this)
        binding.viewAccessibilityStudy.setOnClickListener(this)
        binding.viewPowerOnStudy1.setOnClickListener(this)
        binding.tvStudyLockApp.setOnClickListener(this)
        binding.rlDrivePermission.setOnClickListener(this)
        binding.llDaemon.setOnClickListener(this)

        // pushStream and startPush post null to this event, so a started control or stream sends
        // the task to the background and closes this screen.
        VideoEvents.refreshEvent.observeFromCurrentVersion(
            this,
            Observer {
                moveTaskToBack(true)
                finish()
            }
        )
    }

    private fun initTitle() {
        binding.toolbar.title = ResourceUtils.getString(R.string.ac_permission_all)
        // Top padding uses DisplayUtils' status bar height, not mStatusBarHeight, so later inset
        // changes do not move the toolbar.
        binding.toolbar.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0)
        binding.toolbar.backButton.setOnClickListener { finish() }
    }

    override fun onClick(v: View) {
        val id = v.id
        // The media row works as a toggle. A held projection intent means capture is already
        // granted, so a tap stops the capture service and drops the intent; otherwise a tap
        // requests it, with the whole-screen tip shown first when SDK_INT is above 33.
        if (id == R.id.click_media) {
            if (getScreenCaptureIntent() != null) {
                ScreenCaptureManager.stopService(this)
                ScreenCaptureManager.clearProjectionIntent()
            } else {
                if (Build.VERSION.SDK_INT > 33) {
                    showPermissionTip()
                } else {
                    openCapturePermission()
                }
            }
        } else if (id == R.id.click_audio) {
            applyAudioPermission()
        } else if (id == R.id.click_allow_accessibility) {
            openAccessibility()
        } else if (id == R.id.view_go_white) {
            KeepAliveUtils.openWhiteListSetting(this, "powerSaving")
        } else if (id == R.id.tv_ok) {
            // Three cases: one-key mode and the default case both require all switches before the
            // keep-alive notice, while openShell mode skips that check and asks the agent to open
            // control directly.
            if (buttonSaveingType) {
                if (!isAllCheck()) {
                    ToastUtils.showShortText(ResourceUtils.getString(R.string.ac_enable_all_permissions))
                } else {
                    KeepLiveNoticeView.show(this, buttonSaveingType)

                }
            } else if (openShellState) {
                pushStream()
            } else {
                if (!isAllCheck()) {
                    ToastUtils.showShortText(ResourceUtils.getString(R.string.ac_enable_all_permissions))
                } else {
                    KeepLiveNoticeView.show(this, buttonSaveingType)
                }
            }
        } else if (id == R.id.tv_add_qq) {
            contactUs()
        } else if (id == R.id.view_accessibility_study) {
            val intent = Intent(this, AccessibilityVideoActivity::class.java)
            intent.putExtra("showCheckbox", false)
            startActivity(intent)
        } else if (id == R.id.ll_virtually_screen) {
            openVirtuallyScreenOff()
        } else if (id == R.id.view_power_on_study1) {
            Bundle().putString("title", ResourceUtils.getString(R.string.ac_power_whitelist_app_lock))
            startStudyWebView()
        } else if (id == R.id.tv_study_lock_app) {
            Bundle().putString("title", ResourceUtils.getString(R.string.ac_power_whitelist_app_lock))
            startStudyWebView()
        } else if (id == R.id.rl_drive_permission) {
            // Below Android 11, or when RomUtils.isHuawei() holds, USB permission is requested for the
            // connected device. Otherwise the driver permission guide opens.
            if (RomUtils.isHuawei() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // The USB permission request is tied to the device id of the connect request, so
                // without a request only a toast is shown.
                if (connectReqData != null) {
                    AppContainer.getInstance().getMobileAgentManager().startUsbPermissionActivity(connectReqData!!.deviceID)
                } else {
                    ToastUtils.showLongText("在您的计算机上点击全能模式后，手机上的确认弹窗将跳转到此界面。")
                }
            } else {
                AccessibilityHelper.startGuideActivity(this, DriverPermissionActivity::class.java, connectPhoneInfo)
            }
        } else if (id == R.id.ll_daemon) {
            // refresh() reports whether the control permission is on, and the daemon row cannot
            // change without it.
            if (!AirControlManager.INSTANCE.refresh()) {
                ToastUtils.showLongText("请先开启操控权限")
                return
            }

            // Unchecking writes through immediately; checking only opens KeepLiveSecurityView, and
            // the box is not set here.
            if (binding.checkboxDaemon.isChecked) {
                setDaemonChecked(false)
            } else {
                KeepLiveSecurityView.show(this, getStatusBarHeight())
            }
        }
    }

    /**
     * Public so other views can set it. The box is updated first and then its value is persisted,
     * so the UI and DaemonSettings agree.
     */
    fun setDaemonChecked(checked: Boolean) {
        binding.checkboxDaemon.isChecked = checked
        DaemonSettings.setDaemonEnabled(binding.checkboxDaemon.isChecked)
    }

    private fun openCapturePermission() {
        // A request is made only when no projection intent is held, so repeated taps do not prompt
        // again.
        if (ScreenCaptureManager.getProjectionIntent() == null) {
            ScreenCaptureManager.requestPermission(this)
        }
    }


    //打开虚拟息屏
    private fun openVirtuallyScreenOff() {
        if (LdAccessibilityService.instance == null) {
            ToastUtils.showShortText(ResourceUtils.getString(R.string.ac_enable_accessibility))
            return
        }
        if (!binding.checkboxVirtuallyScreen.isChecked) {
            // Vertical offset for the rest view. For example, a 2400 px tall screen with dp(50) at
            // 150 px gives 800 + 150 = 950.
            val extra = DeviceUtil.getScreenHeight() / 3 + DensityUtil.dp(50.0f)

            LdAccessibilityService.instance?.addFloatRestView(0, extra)
        } else {
            LdAccessibilityService.instance?.addKeepAliveView()
        }

        // The checkbox mirrors what the service actually shows rather than the tap, so a failed
        // add leaves it unchecked.
        binding.checkboxVirtuallyScreen.isChecked = LdAccessibilityService.instance?.floatRestViewIsShow() ?: false

    }

    private fun applyAudioPermission() {
        // When the permission is already granted, the app details settings page opens so the user
        // can revoke it; otherwise an explanation dialog leads to the XXPermissions request.
        if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            ActivityUtils.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(this.packageName, false))
        } else {
            DialogHelper.showPermissionAudioDialog(this) { _, _ ->
                XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .request(AudioPermissionCallback(this))
            }
        }
    }

    private fun openAccessibility() {
        // In debug mode a disabled service shows the description dialog; otherwise the guide flow
        // below is used.
        if (EnvironmentHelper.isDebugMode()){
            if (AccessibilityState.isAccessibilityEnabled(this)) {
                AccessibilityHelper.openSettings(this)
            } else {
                accessibilityDescriptionDialog.show()
            }
        }else{
            if (AccessibilityState.isAccessibilityEnabled(this)) {
                AccessibilityHelper.openSettings(this)
            } else {
                // True when the stored "LessonTodayNoAgain" timestamp falls today; the default of
                // 0 is never today, so the guide video shows until that value is set.
                val oneDayading = MmkvStore.getLong("LessonTodayNoAgain", 0L).let {
                    TimeUtils.isToday(it)
                }
                if (oneDayading) {
                    AccessibilityHelper.openSettings(this)
                } else {
                    AccessibilityHelper.startGuideActivity(this, AccessibilityVideoActivity::class.java, connectPhoneInfo)
                }
            }
        }
    }

    /**
     * Read-only access to the connect request for the guide activities and other callers.
     */
    val connectPhoneInfo: ConnectPhoneInfo?
        get() = connectReqData

    override fun onResume() {
        super.onResume()
        // Refreshes right after returning from a settings page, without waiting for the next poll
        // tick.
        refreshSwitchState()
        isAllCheck()
        showNoticeDialogs()
    }

    private fun showNoticeDialogs() {
        val st = AccessibilityState.isAccessibilityFailed(this)
        if (st) {
            // The isShow checks stop a second copy from opening, because onResume runs on every
            // return to this screen.
            if (!accessibilityFailDialog.isShow()) {
                accessibilityFailDialog.show()
            }
        }
        if (AccessibilityState.isTalkBackOpen(this)) {
            if (!talkBackOpenDialog.isShow()) {
                talkBackOpenDialog.show()
            }
        }
    }

    private fun refreshSwitchState() {
        // Mode 0 reads the accessibility and virtual screen-off state. Mode 2 instead reads the
        // injection permission and daemon flag and leaves swAllowAccessibility untouched, since
        // isAllCheck ignores it there.
        if (mode == 0) {
            val aizb = PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)
            binding.swAudio.isChecked = aizb
            val accessibilityEnabled = AccessibilityState.isAccessibilityEnabled(this)
            binding.swAllowAccessibility.isChecked = accessibilityEnabled
            binding.swMedia.isChecked = getScreenCaptureIntent() != null

            binding.checkboxVirtuallyScreen.isChecked =  LdAccessibilityService.instance?.floatRestViewIsShow() ?: false

        } else if (mode == 2) {
            // refresh() is called on every poll tick in mode 2, so the switch tracks changes made
            // outside this screen.
            val injectEnabled = AirControlManager.INSTANCE.refresh()
            binding.swInjectPermission.isChecked = injectEnabled
            binding.checkboxDaemon.isChecked = DaemonSettings.isDaemonEnabled()
            val aizb = PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)
            binding.swAudio.isChecked = aizb
            binding.swMedia.isChecked = getScreenCaptureIntent() != null
        }
    }

    private fun loopCheckState() {
        // The coroutine is cancelled when the lifecycle is destroyed, and it also keeps running
        // while the activity is paused or stopped.
        lifecycleScope.launch {
            while (!isDestroyed) {
                refreshSwitchState()
                isAllCheck()
                delay(1000)
            }
        }
    }

    /**
     * Runs from onCreate and again whenever the mode chooser picks a mode, so every visibility it
     * controls is set explicitly each time.
     */
    private fun initView() {
        if (mode == 2) {
            binding.llDaemon.visibility = View.VISIBLE
        } else {
            binding.llDaemon.visibility = View.GONE
        }

        val checked = DaemonSettings.isDaemonEnabled()
        binding.checkboxDaemon.isChecked = checked

        // The audio row exists only on Android 10 and later, matching the audio condition in
        // isAllCheck.
        binding.rlAudio.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) View.VISIBLE else View.GONE

        binding.llVirtuallyScreen.visibility = View.VISIBLE
        binding.clAccessibility.visibility = View.VISIBLE
        binding.clAccessibilityNoClick.visibility = View.GONE

        if (!EnvironmentHelper.isDebugMode()){
            // The warning banner's dismissal is stored per user id, so another account sees it
            // again; debug mode leaves the banner as the layout defines it.
            if (!MmkvStore.getBoolean("${UserVipHelper.getUserId()}_show_warning3", false)) {
                binding.warningContainer.visibility = View.VISIBLE
                binding.warningContainer.setOnClickListener {
                    DialogHelper.showSoftWarningDialog(this) {
                        binding.warningContainer.visibility = View.GONE
                        MmkvStore.putBoolean("${UserVipHelper.getUserId()}_show_warning3", true)
                    }
                }
            } else {
                binding.warningContainer.visibility = View.GONE
            }
        }
        // In mode 0 this initial value is replaced by floatRestViewIsShow on the next
        // refreshSwitchState.
        binding.checkboxVirtuallyScreen.isChecked = AccessibilityState.isVirtualScreenOff()

        // Mode 2 overrides the defaults above: it shows the drive permission row and hides both
        // accessibility rows and the virtual screen-off row.
        if (mode == 2) {
            binding.rlDrivePermission.visibility = View.VISIBLE
            binding.clAccessibility.visibility = View.GONE
            binding.clAccessibilityNoClick.visibility = View.GONE
            binding.llVirtuallyScreen.visibility = View.GONE
        }

        if (EnvironmentHelper.isDebugMode()){
            binding.viewAccessibilityStudy.visibility = View.GONE
            binding.viewPowerOnStudy1.visibility = View.GONE
            binding.tvAccessibilityStudy.visibility = View.GONE
            binding.tvPowerOnStudy1.visibility = View.GONE
        }

        // Label order matches onClick: one-key mode first, then openShell mode, then plain
        // mirroring.
        if (buttonSaveingType) {
            binding.tvOk.text = ResourceUtils.getString(R.string.sure)
        } else if (openShellState) {
            binding.tvOk.text = "开启操控权限"
        } else {
            binding.tvOk.text = ResourceUtils.getString(R.string.ac_enable_screen_mirroring)
        }

        // Same condition as the whole-screen tip in onClick, so the description shows only when
        // that tip is also shown.
        if (Build.VERSION.SDK_INT > 33) {
            binding.tvMediaDes.visibility = View.VISIBLE
        } else {
            binding.tvMediaDes.visibility = View.GONE
        }

    }

    private fun pushStream() {
        if (connectReqData == null) {
            return
        }
        val streamManager = AppContainer.getInstance().getMobileAgentManager()
        // The final argument passes the openShell flag from the launch intent.
        streamManager?.notifyOpenAdbRate2(connectReqData!!.deviceID, true, openShellState)

        // Posting this closes the screen through the observer registered in initListener.
        VideoEvents.refreshEvent.setValue(null)
    }

    private fun startStudyWebView() {
        val bundle = Bundle()
        bundle.putString("title", StringUtils.getString(R.string.ac_power_whitelist_app_lock))
        // RomUtils vendor checks pick a guide page for the device's ROM, and any other ROM gets
        // the general page.
        if (RomUtils.isHuawei() || RomUtils.isGoogle()) {
            bundle.putString("url", "https://faq.example/commonProblem/problem/4/1079.html")
        } else if (RomUtils.isXiaomi()) {
            bundle.putString("url", "https://faq.example/commonProblem/problem/4/1080.html")
        } else if (RomUtils.isVivo()) {
            bundle.putString("url", "https://faq.example/commonProblem/problem/4/1081.html")
        } else if (RomUtils.isOppo()) {
            bundle.putString("url", "https://faq.example/commonProblem/problem/4/1082.html")
        }else {
            bundle.putString("url", "https://faq.example/commonProblem/problem/4/1041.html")
        }
        // The result callback is empty, so nothing returned by the web view is handled.
        startFragment(LDWebViewFragment::class.java, bundle) { fromKey, arg -> }
    }

    /**
     * Reads the switch states, so it must run after refreshSwitchState. In mode 2,
     * AirControlManager.INSTANCE.isEnabled replaces the accessibility switch. Below Android 10 the audio
     * switch is not required, matching rlAudio being hidden there. Besides returning the result,
     * it recolours the confirm button, which is all onResume and the polling loop use it for.
     */
    private fun isAllCheck(): Boolean {
        val accessibilitySwitch: Boolean
        if (mode == 2) {
            accessibilitySwitch = AirControlManager.INSTANCE.isEnabled
        } else {
            accessibilitySwitch = binding.swAllowAccessibility.isChecked
        }
        val mediaChecked = binding.swMedia.isChecked
        var allChecked = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (mediaChecked && accessibilitySwitch) {
                allChecked = true
            }
        } else {
            if (mediaChecked && binding.swAudio.isChecked && accessibilitySwitch) {
                allChecked = true
            }
        }
        if (allChecked) {
            binding.tvOk.helper.setBackgroundColorNormal(resources.getColor(R.color.color_0068FF))
            binding.tvOk.helper.setBackgroundColorPressed(resources.getColor(R.color.color_0049C8))
        } else {
            binding.tvOk.helper.setBackgroundColorNormal(resources.getColor(R.color.color_C2D7FF))
            binding.tvOk.helper.setBackgroundColorPressed(resources.getColor(R.color.color_C2D7FF))
        }
        return allChecked
    }

    private fun contactUs() {
        // Debug and release builds open different contact channels.
        if (EnvironmentHelper.isDebugMode()) {
            ContactUtils.openQqChat(this)
        } else {
            ContactUtils.openQqService(this)
        }
    }

    private fun startCaptureAndPush() {
        val result = getScreenCaptureIntent()
        // Nothing happens without a granted projection intent; with one, the connect request
        // travels to the capture service as an extra.
        if (result != null) {
            result.putExtra("CONNECT_PHONE_REQ", connectReqData)
            this.startForegroundService(result)
            // The Handler is bound to the current thread's looper, here the main thread, so
            // startPush runs there after 200 ms.
            Handler().postDelayed({ startPush() }, 200)
        }
    }

    private fun startPush() {
        // Does nothing without a connect request.
        val req = connectReqData ?: return
        // Any running stream is stopped before a new one starts at the request's bitrate.
        AppContainer.getInstance().getMobileAgentManager()?.stopStream()
        AppContainer.getInstance().getMobileAgentManager()?.startStream(req.bitrate, object : StringCallback {
            override fun onMessage(s: String?) {
                // The agent is told the stream started before the trial check, so this happens
                // even when capture is then skipped.
                AppContainer.getInstance().getMobileAgentManager()?.notifyStreamStarted(req)
                // A used-up trial ended the control: the pay dialog shows on this screen instead.
                if (AppContainer.getInstance().getMobileAgentManager()?.trialTimer?.isExpired() == true) {
                    return
                }
                ScreenCaptureManager.setConnectPhoneInfo(req)
                ScreenCaptureManager.startCapture()
                VideoEvents.refreshEvent.setValue(null)
            }

            override fun onComplete() {
                // onComplete is treated as a failure and shows a retry toast.
                ToastUtils.showLongText("投屏失败,请重试")
            }
        })
    }

    private fun notifyAdbReceiver() {
        // The serial is reported only when the control permission is on, the stored serial is
        // non-empty and a connect request exists.
        if (AirControlManager.INSTANCE.refresh()) {
            val adbPK = DaemonSettings.getAdbSerial()
            val req = connectReqData
            if (adbPK != null && adbPK.length != 0 && req != null) {
                AdbReceiver.Companion().reportSerialNo(adbPK, req.deviceID.toString())
            }
        }
    }

    /**
     * Skipped in debug mode. Any earlier risk tips view gets dismiss() before a new query, so a fresh
     * dialog can replace it. The result goes to QueryConnectCallback.
     */
    fun queryConnectState() {
        if (EnvironmentHelper.isDebugMode()){
            return
        }
        // Dismissal happens even when the query then stops for lack of a connect request.
        if (dialogRiskTipsView != null) {
            dialogRiskTipsView!!.dismiss()
        }
        if (connectReqData == null) {
            return
        }
        // The device id is sent as a string; ioToMain runs the request off the main thread and
        // delivers the result on it.
        ApiClient.getInstance()
            .getRiskItem(connectReqData!!.deviceID.toString() + "").compose(RxSchedulers.ioToMain())
            .subscribe(QueryConnectCallback(connectReqData!!, this))
    }

    fun doRisk1(item: RiskItem?) {
        if (item != null) {
            val risk = item.risk
            // The range is inclusive, so 100 and 199 show the tips dialog and 200 does not.
            if (risk in 100..199) {
                Logger2.logWithTag("AIR_CONTROL   ", "checkRisk()  risk1 : $risk")
                dialogRiskTipsView = DialogHelper.showRiskTipsDialog(
                    this,
                    getStatusBarHeight(), item.username
                ) { tag ->
                    if (tag == "closeHeaderTips") {
                        if (!MmkvStore.getBoolean("${UserVipHelper.getUserId()}_show_warning3", false)) {
                            binding.warningContainer.visibility = View.VISIBLE
                        } else {
                            binding.warningContainer.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    fun doRisk2(item: RiskItem?, acConnecting: Boolean) {
        if (item != null) {
            val risk = item.risk2
            // Unlike doRisk1, this range includes 200, so risk2 = 200 shows the security view.
            if (risk in 100..200) {
                Logger2.logWithTag("AIR_CONTROL   ", "checkRisk()  risk2 : $risk")
                DialogSecurityView.show(this, getStatusBarHeight(), acConnecting)
            }
        }
    }

    fun doSaveOneKey() {
        // Debounce with a moving window. Taps at 0, 1500 and 3000 ms run only the first: 1500 is
        // within 2000 of 0, and because every call updates preTimeMillis, 3000 is measured from
        // 1500 and is skipped too.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - this.preTimeMillis > 2000) {
            this.startCaptureAndPush()
            this.notifyAdbReceiver()
        }
        this.preTimeMillis = currentTimeMillis
    }

    /**
     * Public so the keep-alive flow can end the screen after a successful save.
     */
    fun onSaveSuccess() {
        ToastUtils.showShortText(ResourceUtils.getString(R.string.ac_save_success))
        finish()
    }

    fun getStatusBarHeight(): Int {
        return mStatusBarHeight
    }

    /**
     * A non-null result means screen capture is granted; both the media switch and the media row
     * toggle depend on it.
     */
    fun getScreenCaptureIntent() = ScreenCaptureManager.getProjectionIntent()

    /**
     * 提示录屏时需选择整个屏幕
     */
    private fun showPermissionTip() {
        // Confirming runs openCapturePermission, which still skips the request if a projection
        // intent is already held.
        DialogHelper.showConfirmDialogFourTexts(
            this,
            "提示",
            "<font color='#000000'> 允许录屏权限弹窗 务必下拉选择\"整个屏幕\"</font><br><font color='#F53F3F'>若选择了\"单个应用\"，将会无法采集其他应用造成黑屏。</font>",
            "",
            "确定", object : DialogHelper.DialogCallback() {
                override fun onConfirm() {
                    super.onConfirm()
                    openCapturePermission()
                }
            })
    }
}
