/*
 * Runs screen casting as a foreground service that turns the MediaProjection granted through the
 * start intent into encoded video and, on Android 10 and later, captured playback audio sent to
 * the mobile agent. onCreate sets up the screen-state watcher, the event-bus observers and the
 * engine loop, and onStartCommand then registers the action receiver, enters the foreground,
 * obtains the projection, watches rotation and builds the encoder. Later, broadcasts carrying an
 * action name start, pause or stop capture. Observers for video config, orientation and the
 * no-scan-code state change the encoder's size, codec and AOA mode while it runs. onDestroy undoes
 * all of this and clears the static currentInstance.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.screencapture

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo
import com.prinono.cloud.core.aircontrol.mobileagent.OrientationReceiver
import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.FloatSettingManager
import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.LdAccessibilityService
import com.prinono.cloud.core.aircontrol.mobileagent.bean.VideoConfigBean
import com.prinono.cloud.core.aircontrol.mobileagent.drive.AirControlThreadMrg
import com.prinono.cloud.view.dialog.DialogHelper
import com.bralavan.wujienetlib.WJAudioFrame
import app.aircontrol.AirControlManager
import app.aircontrol.AirControlState
import app.aircontrol.CallRestrictionManager
import app.container.AppContainer
import capture.CodecSupportChecker
import capture.EncoderSettingType
import capture.ForegroundNotifier
import capture.ScreenCaptureManager
import capture.ScreenSize
import clipboard.ClipboardCallback
import app.core.EnvironmentHelper
import liveevents.VideoEvents
import app.log.Logger2
import app.feature.ScreenStateReceiver
import app.util.ToastUtils
import windows.RenderContext
import windows.RotationWatcher
import windows.WindowManager
import java.util.Arrays
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ScreenCaptureService : Service() {

    private var mMediaProjection: MediaProjection? = null

    private var mCallIntent: Intent? = null

    /**
     * Last setting passed to ParseEncoderSetting, which overwrites it on every call;
     * startRecordVideo reparses it to pick the codec.
     */
    private var mCurEncoderSettingType = EncoderSettingType.h264()

    /**
     * The 48 kHz stereo 16-bit PCM values are used both to size the buffer and to build the
     * AudioRecord format, so the two always agree.
     */
    private val AUDIO_SAMPLE_RATE = 48000
    private val AUDIO_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO
    private val AUDIO_RECORDER_ENCODING = AudioFormat.ENCODING_PCM_16BIT

    private var mAudioRecordThread: Thread? = null
    private var mAudioRecord: AudioRecord? = null
    /**
     * Replaced by AudioRecord.getMinBufferSize in startRecordAudio2; 2048 is only the starting
     * value.
     */
    private var mAudioBufferSize = 2048

    private var mScreenWatcher: ScreenStateReceiver? = null

    private var windowManager : WindowManager? = null

    private var mScreenCaptureEncoder: ScreenCaptureEncoder? = null

    private var mOrientationReceiver: OrientationReceiver? = null

    private var iRotationWatcher: RotationWatcher? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    private var mPackageName: String = ""

    // 旋转角度以 "0" 或 "2" 开头时视为竖屏
    private var configurationChangedObserver = Observer<String> {
        // Only flips the encoder's width and height when they disagree with the reported
        // orientation; it never changes their values otherwise.
        resetCaptureRect(it.startsWith("0") || it.startsWith("2"))
    }

    private var videoConfigChangeObserver = Observer<VideoConfigBean> { videoConfigBean ->
        if (videoConfigBean != null) {
            // Builds a fresh config from the bean, so the encoder's size, bitrate, fps and codec
            // are all recomputed from the current screen size.
            val config = createEncoderConfig(videoConfigBean.maxSize, videoConfigBean.bitrate,videoConfigBean.fps, videoConfigBean.codecType)
            mScreenCaptureEncoder?.let {
                // Carries over the running encoder's AOA mode, which checkNoScanCodeCapture set,
                // so that a config change does not reset it; nothing is applied when no encoder
                // exists yet.
                config.aoaMode = it.config.aoaMode
                it.resetConfig(config)
            }
        }
    }

    private val noScanCodeConnectObserver = Observer<Boolean> {
        // Only a change to true reapplies the AOA mode, using the last foreground package recorded
        // by the engine callback.
        if (it) {
            checkNoScanCodeCapture()
        }
    }

    private val mediaProjectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            super.onStop()
            Logger2.info("AIR_CONTROL   ", "setMediaProjectionCallBack -> onStop() ")
            // currentInstance is cleared at the start of onDestroy, so the tip dialog is shown
            // only while the service is still alive. onDestroy also unregisters this callback
            // before it stops the projection itself.
            if (currentInstance != null) {
                val topActivity = ActivityUtils.getTopActivity()
                if (topActivity != null) {
                    Logger2.info("AIR_CONTROL   ", "setMediaProjectionCallBack -> onStopShowTip() ")
                    DialogHelper.showTipDialog(
                        topActivity,
                        "\u5b89\u5353\u7248\u672c\u5927\u4e8e\u6216\u7b49\u4e8e16\u65f6\uff0c\u5f53\u5c4f\u5e55\u88ab\u9501\u5b9a\uff0c\u5f55\u5c4f\u6743\u9650\u4f1a\u88ab\u7cfb\u7edf\u56de\u6536\uff0c\u6295\u5c4f\u529f\u80fd\u505c\u6b62\u3002",
                        "",
                        "\u786e\u5b9a", object : DialogHelper.DialogCallback() {}
                    )
                }
            }
            // MediaProjection 停止后关闭服务
            stopSelfService()
        }
    }

    private var mActionReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Registered for the action "ScreenCaptureService"; the actual command comes from the
            // ACTION_NAME extra, and a broadcast without it is ignored.
            if (intent.action.startsWith("ScreenCaptureService")) {
                val actionName = intent.getStringExtra(EXTRA_ACTION_NAME)?:return
                when(actionName) {
                    ACTION_START -> {
                        startRecordVideo()
                        // Playback audio capture needs AudioPlaybackCaptureConfiguration, which
                        // exists only from Android 10 (Q).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            startRecordAudio2()
                        }
                    }
                    ACTION_STOP -> {
                        killService()
                    }
                    // Pause stops the encoder and audio but keeps the projection and the service,
                    // so a later ACTION_START can resume.
                    ACTION_PAUSE -> {
                        stopRecordVideo()
                        stopRecordAudio2()
                    }
                    KILL_SERVICE_ACTION -> stopSelfService()
                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * 注册屏幕旋转监听器
     */
    private fun registerRotationWatcher() {
        val iBinder = RenderContext.getService(Context.WINDOW_SERVICE, "android.view.IWindowManager")

        // The window manager wrapper and the watcher are created once and reused, so a repeated
        // onStartCommand registers the same watcher object.
        if (windowManager == null) {
            windowManager = WindowManager(iBinder)
        }
        if(iRotationWatcher == null) {
            iRotationWatcher = RotationWatcher()             // 注册旋转
        }
        val result = registerRotationWithRetry()

        // A non -1 result sets AirControlManager.serviceEnabled true for 0 or 2 and false for any
        // other value. -1 after all retries falls back to the configuration-change broadcast
        // receiver.
        if (result != -1) {
            AirControlManager.serviceEnabled = (result == 0 || result == 2)
        } else {
            initRotationReceiver()
        }
    }


    /**
     * Tries watchRotation up to three times and returns the first result other than -1. A warning
     * is logged after the first and second failures only, and -1 is returned if all three fail.
     */
    private fun registerRotationWithRetry(): Int {
        var result = -1
        repeat(3) {
            // A null windowManager counts as a failed attempt.
            result = windowManager?.watchRotation(iRotationWatcher, 0) ?: -1
            if (result != -1) {
                // 重试成功
                Logger2.debug("AIR_CONTROL   ", "registerRotationWatcher success: $result")
                return result
            } else {
                // 重试
                if (it < 2) {
                    Logger2.warn("AIR_CONTROL   ", "registerRotationWatcher failed, retry = ${it + 1}")
                }
            }
        }
        Logger2.error("AIR_CONTROL   ", "registerRotationWatcher failed after retry")
        return result
    }

    /**
     * 释放总线监听
     */
    private fun releaseBus() {
        VideoEvents.getVideoConfig().removeObserver2(videoConfigChangeObserver)
        VideoEvents.configurationChanged().removeObserver2(configurationChangedObserver)
        AirControlState.stateLiveData.removeObserver(noScanCodeConnectObserver)
    }

    /**
     * 释放接收器
     */
    private fun releaseReceiver() {
        mScreenWatcher?.unregister()
        unRegisterRotationWatcher()
        // Unregisters the action receiver that onStartCommand registered.
        unregisterReceiver(mActionReceiver)
    }

    /**
     * 调整捕获矩阵
     */
    private fun resetCaptureRect(isPortrait: Boolean) {
        val encoder = mScreenCaptureEncoder ?:return
        val encoderConfig = encoder.config
        val width = encoderConfig.encodeWidth
        val height = encoderConfig.encodeHeight

        // 计算宽高是否需要转换
        val needExchangeWH = if (isPortrait) {
            width >= height
        } else {
            width < height
        }
        // 如果需要转换
        if (needExchangeWH) {
            // 交换宽高
            encoderConfig.encodeWidth = height
            encoderConfig.encodeHeight = width
            // The encoder is only told about the new resolution when the size actually changed.
            encoder.setEncoderResolution(encoderConfig.encodeWidth, encoderConfig.encodeHeight)
        }
    }

    /**
     * 设置媒体投影回调
     */
    private fun setMediaProjectionCallBack() {
        mMediaProjection?.registerCallback(mediaProjectionCallback, null)
    }

    private fun initEngine() {
        // The callback runs each time the loop reports a new foreground package or a change in
        // input focus.
        AirControlThreadMrg.startLoop(object :ClipboardCallback{
            override fun onTextChanged(packageName: String) {
                mPackageName = packageName
                AppContainer.getInstance().getMobileAgentManager().setForegroundPackage(packageName)

                // The cast-restriction check is skipped in debug mode; outside it, a restricted
                // package stops the whole service.
                if(!EnvironmentHelper.isDebugMode()) {
                    checkIsBlackApp(packageName)
                }

                // 检查无扫码捕获
                checkNoScanCodeCapture(packageName)
            }

            override fun onEnabledChanged(enable: Boolean) {
                AppContainer.getInstance().getMobileAgentManager().noticeInputFocusedWithDefaults(enable)
            }
        })
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.Q)
    fun startRecordAudio2() {
        try {
            Logger2.info("AIR_CONTROL   ","startRecordAudio()->step one")
            // A live capture thread means recording is already running, so a repeated ACTION_START
            // does nothing. Missing RECORD_AUDIO permission or a missing projection also return
            // silently.
            if (mAudioRecordThread != null && mAudioRecordThread!!.isAlive) {
                return
            }
            if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO))
                return
            if (mMediaProjection == null)
                return

            // Stopping first interrupts any old thread and releases the old AudioRecord before a
            // new one is built.
            if (mAudioRecord != null) stopRecordAudio2()
            mAudioBufferSize = AudioRecord.getMinBufferSize(
                AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL_CONFIG,
                AUDIO_RECORDER_ENCODING
            )
            // Only playback tagged as media, unknown or game usage is captured.
            val playbackConfig = AudioPlaybackCaptureConfiguration.Builder(mMediaProjection!!)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .build()

            val audioFormat1 = AudioFormat.Builder()
                .setEncoding(AUDIO_RECORDER_ENCODING)
                .setSampleRate(AUDIO_SAMPLE_RATE)
                .setChannelMask(AUDIO_CHANNEL_CONFIG)
                .build()

            mAudioRecord = AudioRecord.Builder()
                .setAudioFormat(audioFormat1)
                .setBufferSizeInBytes(mAudioBufferSize)
                .setAudioPlaybackCaptureConfig(playbackConfig)
                .build()

            // When the record is not initialized, the read thread is still started, and every read
            // then counts as nothing read.
            if (mAudioRecord!!.state == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord!!.startRecording()
            } else {
                Logger2.info("AIR_CONTROL   ","AudioRecord not initialized")
            }
            // getMinBufferSize returns a negative error code for unsupported parameters; in that
            // case the read buffer falls back to 2048 bytes.
            val currentBufferSize = mAudioBufferSize.takeIf { it > 0 } ?: 2048
            mAudioRecordThread = Thread(Runnable {
                // The loop runs until stopRecordAudio2 interrupts this thread. Each pass allocates
                // its own buffer, so a sent frame never shares memory with the next read.
                while (mAudioRecordThread != null && !mAudioRecordThread!!.isInterrupted) {
                    val buffer = ByteArray(currentBufferSize)
                    val readSize = mAudioRecord?.read(buffer, 0, buffer.size) ?: 0
                    if (readSize > 0) {
                        val audioFrame = WJAudioFrame().apply {
                            // Only the bytes actually read are copied, so a short read gives a
                            // shorter frame.
                            data = Arrays.copyOf(buffer, readSize)
                            format = 2
                            layout = 3L
                            sampleRate = AUDIO_SAMPLE_RATE
                        }
                        AppContainer.getInstance().getMobileAgentManager().getAudioSender().sendFrame(audioFrame)
                    }
                }
                Logger2.info("AIR_CONTROL   ","stopRecordAudio()->mAudioRecordThread end")
            })
            mAudioRecordThread!!.start()
            Logger2.info("AIR_CONTROL   ","startRecordAudio()->step two")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 开始屏幕捕获编码
     */
    private fun startRecordVideo() {
        Logger2.info("AIR_CONTROL   ","mScreenCaptureEncoder?.start()")
        // With no encoder, because the start intent carried no ConnectPhoneInfo, both the codec
        // update and start are skipped.
        val encoder =  mScreenCaptureEncoder?.config
        encoder?.let {
            // 更新视频编码
            val curEncoderTypeV2 = ParseEncoderSetting(mCurEncoderSettingType)
            if (it.encoderType != curEncoderTypeV2) {
                Logger2.info("AIR_CONTROL   ","EncoderType Changed ${it.encoderType}->$curEncoderTypeV2")
                it.encoderType = curEncoderTypeV2
                // 主动重置配置
                mScreenCaptureEncoder?.resetConfig(it)
            }
        }
        mScreenCaptureEncoder?.start()

    }

    /**
     * 停止音频录制
     */
    fun stopRecordAudio2() {
        // Interrupting ends the read loop on its next check. The thread reference itself is kept,
        // and startRecordAudio2 checks isAlive for that reason.
        mAudioRecordThread?.let {
            if (!it.isInterrupted) {
                Logger2.info("AIR_CONTROL   ","stopRecordAudio()->mAudioRecordThread interrupt() + $it")
                it.interrupt()
            }
        }
        mAudioRecord?.let {
            // mAudioRecord is cleared only when the record was not uninitialized; an uninitialized
            // one is left in place.
            it.takeIf { it.state != AudioRecord.STATE_UNINITIALIZED }?.run {
                Logger2.info("AIR_CONTROL   ","stopRecordAudio()->mAudioRecord stop and release")
                stop()
                release()
                mAudioRecord = null
            }
        }
    }

    /**
     * 停止视频录制
     */
    fun stopRecordVideo() {
        mScreenCaptureEncoder?.stop()
    }

    /**
     * 停止服务
     */
    private fun killService() {
        stopSelfService()
        ToastUtils.showShortText("\u6295\u5c4f\u505c\u6b62")
    }

    private fun unRegisterRotationWatcher() {
        windowManager?.removeRotationWatcher(iRotationWatcher)
        // The fallback receiver exists only when rotation-watcher registration failed.
        mOrientationReceiver?.let { unregisterReceiver(it) }
    }

    /**
     * Besides mapping the setting, it stores the setting in mCurEncoderSettingType. "auto" picks
     * H265 when CodecSupportChecker reports support and H264 otherwise, and any unrecognized value
     * maps to H264.
     */
    private fun ParseEncoderSetting(targetEncoderSetting: Int): EncoderConfig.Companion.EncoderType {
        mCurEncoderSettingType = targetEncoderSetting
        val encoderType = if (targetEncoderSetting == EncoderSettingType.auto()) {
            val codecSupportChecker = CodecSupportChecker(this@ScreenCaptureService)
            if (codecSupportChecker.isH265Supported()) {
                EncoderConfig.Companion.EncoderType.H265
            } else {
                EncoderConfig.Companion.EncoderType.H264
            }
        } else if (targetEncoderSetting == EncoderSettingType.h264()) {
            EncoderConfig.Companion.EncoderType.H264
        } else if (targetEncoderSetting == EncoderSettingType.h265()) {
            EncoderConfig.Companion.EncoderType.H265
        } else {
            EncoderConfig.Companion.EncoderType.H264
        }
        return encoderType
    }

    private fun checkIsBlackApp(packageName: String) {
        val isBlackApp = CallRestrictionManager.isCastRestricted(packageName)
        // A restricted package stops the service and shows the restriction dialog.
        if (isBlackApp) {
            stopSelfService()
            CallRestrictionManager.showScreenCastDialog()
        }
    }


    /**
     * 无扫码捕获，根据当前包名切换AOA模式
     */
    private fun checkNoScanCodeCapture(packageName: String = mPackageName) {
        // 开启无扫码
        if (AirControlState.stateLiveData.value != true) {
            return
        }
        // 检查是否微信
        val isHomeWx = AirControlState.INSTANCE.isWeChatPackage(packageName)
        // AOA mode is turned off only for the WeChat package. The same value is pushed to the
        // encoder and to the mobile agent manager so that the two stay in step.
        val isAoaMode = !isHomeWx
        // 设置AOA模式
        mScreenCaptureEncoder?.setAoaMode(isAoaMode)
        // 同步更新状态
        AppContainer.getInstance().getMobileAgentManager().setAoaMode(isAoaMode)

    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that the projection stop callback can tell that the service is alive.
        currentInstance = this
        startScreenWatcher()
        // The bus observers are added here and removed in releaseBus during onDestroy.
        initBus()     // 初始化事件
        initScreenWatcher()
        initEngine()
        Logger2.info("AIR_CONTROL   ","ScreenCaptureService -> onCreate() ")

    }

    /**
     * 初始化总线
     */
    private fun initBus() {
        VideoEvents.getVideoConfig().observeForeverFromVersion(videoConfigChangeObserver)
        VideoEvents.configurationChanged().observeForeverFromVersion(configurationChangedObserver)
        AirControlState.stateLiveData.observeForever(noScanCodeConnectObserver)
    }

    private fun initScreenWatcher() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared before teardown so that a projection stop arriving during destruction does not
        // show the tip dialog.
        currentInstance = null
        mainHandler.removeCallbacksAndMessages(null)
        AirControlThreadMrg.stopLoop()
        // Audio and video are stopped and the encoder is released before the projection is stopped
        // further down.
        stopRecordAudio2()
        stopRecordVideo()
        mScreenCaptureEncoder?.releaseAll()

        ScreenCaptureManager.clearState()

        AppContainer.getInstance().getMobileAgentManager()?.stopIfInitialized()

        releaseBus()
        releaseReceiver()
        // Unregistering before stop keeps this service's own stop from running the onStop handler,
        // which would call stopSelf again.
        mMediaProjection?.unregisterCallback(mediaProjectionCallback)
        mMediaProjection?.stop()
        mMediaProjection = null
        // The true argument also removes the foreground notification.
        stopForeground(true)
        serviceJob.cancel()
        LdAccessibilityService.instance?.hideFloatSettingView()
        FloatSettingManager.removeFloatSettingView()
        Logger2.info("AIR_CONTROL   ","ScreenCaptureService -> onDestroy() ")

    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mCallIntent = intent
        // 注册广播
        val filter = IntentFilter()
        filter.addAction("ScreenCaptureService")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mActionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mActionReceiver, filter)
        }
        val notificationPair = ForegroundNotifier.createNotification(this)
        // From Android 10 the foreground type must declare media projection before the projection
        // can be used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notificationPair.first, notificationPair.second, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(notificationPair.first, notificationPair.second)
        }
        // The projection must exist before the callback, the audio capture and the encoder can use
        // it, so this order is required.
        initProjection2()
        // 设置投屏回调
        setMediaProjectionCallBack()
        registerRotationWatcher()
        initScreenCaptureEncoder()
        Logger2.info("AIR_CONTROL   ","ScreenCaptureService -> onStartCommand() ")
        // START_NOT_STICKY: if the system kills the service, it is not recreated, because the
        // projection intent could not be reused.
        return START_NOT_STICKY
    }

    private fun createEncoderConfig(
        inputMaxSize: Int,
        inputTargetBitrate: Int,
        inputTargetFrameRate:Int,
        codecType: Int

    ): EncoderConfig {
        // Example: an ordered size of 1080x2400 with maxSize 1280 gives scale 1280/2400 ≈ 0.533,
        // so the result is 576x1280. A maxSize of 0 keeps 1080x2400, and a maxSize above the long
        // side scales up.
        val orderedSize = ScreenSize.INSTANCE.orderedSize
        val originalWidth = orderedSize.first
        val originalHeight = orderedSize.second

        // 自适应算法：
        // 取长边为基准缩放
        val longSize = max(originalWidth, originalHeight)
        val shortSide = min(originalWidth, originalHeight)

        // 动态规划目标max大小
        val max4LongSize = if (inputMaxSize > 0) {
            inputMaxSize
        } else {
            longSize
        }

        // 动态计算缩放比例
        val scale = max4LongSize.toFloat() / longSize.toFloat()

        // 计算最终的目标宽高
        val targetWidth = originalWidth * scale
        val targetHeight = originalHeight * scale

        val finalWidth = (targetWidth).roundToInt()
        val finalHeight = (targetHeight).roundToInt()

        val curEncoderType = ParseEncoderSetting(codecType)

        // An fps of 0 or below is raised to 1.
        val targetFields = inputTargetFrameRate.coerceAtLeast(1)

        val encoderConfig = EncoderConfig(finalWidth, finalHeight, inputTargetBitrate, targetFields, curEncoderType)
        Logger2.info("AIR_CONTROL   ","createEncoderConfig = $encoderConfig")
        return encoderConfig
    }

    private fun initProjection2() {
        val projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // The projection is requested only once; -1 is Activity.RESULT_OK, and the result data is
        // the intent that started the service.
        if (mMediaProjection == null && mCallIntent != null) {
            mMediaProjection = projectionManager.getMediaProjection(-1, mCallIntent!!)
        }
        // Without a projection there is nothing to capture, so the service stops itself.
        if (mMediaProjection == null) {
            stopSelfService()
            Logger2.info("AIR_CONTROL   ","ScreenCaptureService -> initProjection() === error")
        }
    }

    private fun stopSelfService() {
        stopSelf()
    }

    private fun initRotationReceiver() {
        mOrientationReceiver = OrientationReceiver()
        val filter = IntentFilter()
        // Fallback used only when the rotation watcher could not be registered; it reacts to
        // configuration-change broadcasts instead.
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        mOrientationReceiver?.let {
            registerReceiver(it, filter)
        }
    }

    private fun initScreenCaptureEncoder() {
        mCallIntent?.let {
            // The encoder is created only when the start intent carries a ConnectPhoneInfo under
            // "CONNECT_PHONE_REQ"; otherwise every encoder call in this service does nothing.
            val connectPhoneInfo = it.getSerializableExtra("CONNECT_PHONE_REQ")
            if (connectPhoneInfo is ConnectPhoneInfo) {
                val encoderConfig = createEncoderConfig(
                    connectPhoneInfo.maxSize,
                    connectPhoneInfo.bitrate,
                    connectPhoneInfo.fps,
                    ParseEncoderSetting(connectPhoneInfo.codecType).ordinal
                )
                mScreenCaptureEncoder = ScreenCaptureEncoder(mMediaProjection, encoderConfig)
            }
        }
    }

    /**
     * 开始监听屏幕状态
     */
    private fun startScreenWatcher() {
        // Screen on and off are forwarded to the mobile agent manager, and user-present events are
        // ignored.
        mScreenWatcher = ScreenStateReceiver(this).apply {
            setListener(object : ScreenStateReceiver.ScreenStateListener {
                override fun onScreenOn() {
                    AppContainer.getInstance().getMobileAgentManager()?.noticeScreenState2(true)
                }

                override fun onScreenOff() {
                    AppContainer.getInstance().getMobileAgentManager()?.noticeScreenState2(false)
                }

                override fun onUserPresent() {
                }
            })
        }
        mScreenWatcher?.register()
    }

    /**
     * 判断编码器是否处于开启编码状态
     */
    fun isEncodering() = mScreenCaptureEncoder?.isStarted() == true

    companion object {
        const val TAG = "ScreenCaptureService"

        const val NOTIFICATION_ID = 10

        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val KILL_SERVICE_ACTION = "KILL_SERVICE"
        const val EXTRA_RESULT_CODE = "EXTRA_RESULT_CODE"
        const val EXTRA_ACTION_NAME = "ACTION_NAME"

        /**
         * Set in onCreate and cleared in onDestroy; the projection stop callback reads it to
         * decide whether to show the tip dialog.
         */
        var currentInstance: ScreenCaptureService? = null
    }

}
