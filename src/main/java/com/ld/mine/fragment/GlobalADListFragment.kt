/*
 * Runs the ad center screen, where the user earns VIP time by watching rewarded videos or by
 * installing and playing promoted games. Two sources share the screen: one game taken from
 * AppConfig.adInfo, handled by updateWJGame, handleDownload, handleLaunch and the resume checks,
 * and an embedded LDGrowing list fragment that setupLDGrowingView configures with its own dialogs
 * and download gate. On each resume, currentADGame is refreshed first, then a one-shot install
 * observer is armed, then the time spent in a launched game is checked, and the reward is claimed
 * from the server once 15 seconds have passed. Daily limits compare the script controller's video
 * and game counts with thresholds in AppConfig.adInfo, and updateView redraws the remaining
 * minutes after each reward.
 */
package com.ld.mine.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.script.ScriptControllerHolder
import com.blankj.utilcode.util.AppUtils
import com.ld.growing.AdThemeStyle
import com.ld.growing.CpiThemeStyle
import com.ld.growing.LDGameInfo
import com.ld.growing.LDGrowing
import com.ld.growing.LDGrowingConfig
import com.ld.growing.LDGrowingStyle
import com.ld.growing.event.LDGameHelper
import com.ld.mine.R
import com.ld.mine.databinding.GlobalAdListLayoutBinding
import com.ld.projectcore.base.LDFragment
import com.ld.projectcore.entity.UserInfo
import com.ld.projectcore.entity.VipRewardInfo
import com.ld.projectcore.view.WJToolbar
import com.ld.sdk.account.api.result.ApiResponse
import com.ld.smile.util.LDUtil
import com.prinono.cloud.core.AppConfig
import com.prinono.cloud.core.account.AccountManager
import com.prinono.cloud.core.log.LogManager
import com.prinono.cloud.core.utils.ADActGameHelper
import com.prinono.cloud.view.dialog.AppDialogs
import com.prinono.cloud.view.dialog.GotADAPPRewardView
import com.lxj.xpopup.impl.LoadingPopupView
import event.AppEvents
import java.text.SimpleDateFormat
import java.util.Date
import app.log.Logger2
import app.network.ApiClient
import app.network.ApiObserver
import app.feature.AdUtils
import app.rx.RxSchedulers
import app.core.ServiceRouter
import support.FragmentHelper
import app.user.UserVipHelper
import app.util.DensityUtil
import app.util.ActivityImageGetter
import app.util.ImageLoader
import app.util.BitmapUtils
import app.util.StringUtils
import app.util.ScreenUtil
import app.util.ToastUtils

class GlobalADListFragment : LDFragment<GlobalAdListLayoutBinding>() {

    companion object {
        /**
         * Prefix for every Logger2 line written by this screen, so its ad flow can be filtered in
         * logs.
         */
        const val TAG = "AD--" + "GlobalADListFragment:"
    }

    /**
     * 当前广告游戏
     */
    private var currentADGame: AppConfig.AdGameInfo? = null

    /**
     * Holds the style handed to LDGrowing in setupLDGrowingView; it is assigned there and not read
     * anywhere else in this class.
     */
    private var growingStyle: LDGrowingStyle? = null

    /**
     * Only one reward dialog is kept at a time: every caller dismisses the previous one before it
     * stores a new one here.
     */
    private var gotADAPPRewardView: GotADAPPRewardView? = null

    /**
     * Set by showLoading and dismissed by dismissLoading; it is replaced on each call, so at most
     * one loading popup is tracked.
     */
    var loadingPopupView: LoadingPopupView? = null

    /**
     * 用于判断用户安装的游戏是否在广告列表中
     */
    var onClickActGameInstallOBserver: Observer<String>? = null

    /**
     * 记录启动广告游戏的时间
     */
    var launchStartMap = mutableMapOf<String, Long>()

    /**
     * 记录看广告成功的时间
     */
    private var lastAdVideoTime = -1L

    /**
     * The starting value only applies until setupStatusBarPaddingAndColor reads the real height in
     * onViewCreated.
     */
    private var statusBarHeight = 25

    /**
     * 获取当前的广告游戏
     */
    private fun getADGameFirstItem(): AppConfig.AdGameInfo? {
        // Only the first entry of gamelist is ever shown as the own ad game; the rest wait until
        // earlier entries are removed after a successful reward.
        val bralavanInfo = AppConfig.adInfo
        val adItems = bralavanInfo.gamelist
        // An empty list yields null, which hides adGameLayout in updateWJGame and makes
        // setupLDGrowingView show the empty view.
        if (adItems.isEmpty()) return null
        val adItem = adItems[0]
        // A game that is already installed but has no act record from ADActGameHelper is treated
        // as unavailable. For example, if the first package was installed before the user tapped
        // it here, null is returned and no reward flow is offered for it.
        if (
            AppUtils.isAppInstalled(adItem.gamepagename)
            && !ADActGameHelper.hasActRecord(adItem.gamepagename)
        ) {
            // Null here also clears currentADGame in updateWJGame, which later makes the install
            // observer skip its dialog.
            return null
        }
        // An uninstalled game, or an installed one with a recorded action, stays eligible and is
        // returned.
        return adItem
    }

    /**
     * 检测用户安装的游戏是否在广告列表中
     */
    private fun checkActGameIns() {
        // Called from onResume after updateWJGame, so currentADGame already reflects the latest
        // list when the observer compares packages.
        Logger2.info(TAG, "showADAPPRewardDialog checkActGameIns start")

        // The observer removes itself and resets the event before doing anything else. Only the
        // first install event after each resume is handled, even one for a different package. A
        // new observer replaces the previous one on every onResume.
        onClickActGameInstallOBserver?.let { AppEvents.getPackageInstalledEvent().removeObserver(it) }
        onClickActGameInstallOBserver = Observer {
            AppEvents.getPackageInstalledEvent().removeObserver(onClickActGameInstallOBserver!!)
            AppEvents.getPackageInstalledEvent().reset()

            Logger2.info(
                TAG,
                "showADAPPRewardDialog checkActGameIns ==> pkg: %s currentADGame?.gamepagename: %s",
                it,
                currentADGame?.gamepagename
            )

            // The event value is a package name; events for any other package are consumed by the
            // removal above and otherwise ignored.
            if (it == currentADGame?.gamepagename) {
                // Refreshing before recording the install lets getADGameFirstItem judge the new
                // install by the act records that existed before it, and switches the button from
                // install to launch.
                updateWJGame()

                // Install time is stored in epoch seconds, unlike launchStartMap, which stores
                // milliseconds.
                ADActGameHelper.recordInstall(it, System.currentTimeMillis() / 1000)
                // An install without a download from this screen hides the game: no dialog.
                if (currentADGame == null) return@Observer
                gotADAPPRewardView?.dismiss()
                // The true flag selects the launch variant of the reward dialog; its confirm
                // callback starts the game through handleLaunch, which begins the timed play
                // check.
                gotADAPPRewardView = AppDialogs.showGotADAPPRewardView(
                    activity,
                    true,
                    currentADGame!!.gamename,
                    currentADGame!!.gameicon
                ) {
                    /**
                     * 跳转游戏
                     */
                    handleLaunch(currentADGame!!)
                }
            }
        }
        // Observing with this fragment as the lifecycle owner stops delivery when the fragment is
        // no longer active.
        AppEvents.getPackageInstalledEvent().observe(this, onClickActGameInstallOBserver!!)
    }

    /**
     * 检测用户脱离app的时间
     */
    private fun checkActGameLau() {
        // Does nothing when no own ad game is current, and in that case any launch entry stays in
        // the map.
        currentADGame?.let {
            val launchStartTime = launchStartMap[it.gamepagename]
            if (launchStartTime != null) {
                // Elapsed play time is measured in milliseconds against 15 seconds. For example, a
                // launch at 100000 ms followed by a resume at 109000 ms gives 9000 ms and only a
                // toast; a resume at 120000 ms gives 20000 ms and opens the claim dialog.
                if ((System.currentTimeMillis() - launchStartTime) < 15 * 1000) {
                    /**
                     * 游戏时长未达标
                     */
                    ToastUtils.show(StringUtils.format(R.string.gainvip_after_playing, "15"))
                } else {
                    /**
                     * 游戏时长已达标
                     */
                    gotADAPPRewardView?.dismiss()
                    // The false flag selects the claim variant; the claim request is only sent
                    // after the user confirms in the dialog.
                    gotADAPPRewardView = AppDialogs.showGotADAPPRewardView(
                        activity,
                        false,
                        currentADGame!!.gamename,
                        currentADGame!!.gameicon,
                        { result ->
                            Logger2.info(TAG, "showADAPPRewardDialog ==> $result")
                            /**
                             * 向服务器验证信息
                             */
                            ServiceRouter.fetchSessionKey { session ->
                                Logger2.info(TAG, "showADAPPRewardDialog fetchAdid start ==> $session")
                                // The reward request carries the session key together with the
                                // game's unitegameid and package name; the response is observed on
                                // the main thread through RxSchedulers.ioMain.
                                val apiClient = ApiClient.getInstance()
                                apiClient
                                    .getGameInstallReward(
                                        session,
                                        currentADGame!!.unitegameid,
                                        currentADGame!!.gamepagename
                                    )
                                    .compose(RxSchedulers.ioMain())
                                    .subscribe(object :
                                        ApiObserver<ApiResponse<VipRewardInfo>>() {
                                        override fun onNext(data: ApiResponse<VipRewardInfo>) {
                                            super.onNext(data)
                                            Logger2.info(
                                                TAG,
                                                "showADAPPRewardDialog end ==> $data"
                                            )
                                            if (data.isSuccess()) {
                                                // currentADGame is read when the response arrives,
                                                // so the game removed is whichever one is current at
                                                // that moment.
                                                val rewardedGame = this@GlobalADListFragment.currentADGame
                                                // indexOf uses equality on AdGameInfo; when the game
                                                // is no longer in the list nothing is removed and no
                                                // count is increased, but the log is still reported.
                                                val index =
                                                    AppConfig.adInfo.gamelist.indexOf(
                                                        rewardedGame
                                                    )
                                                if (index != -1) {
                                                    // Removing the rewarded game makes the next entry
                                                    // the first item, so the following updateWJGame
                                                    // shows the next game or hides the layout.
                                                    AppConfig.adInfo.gamelist.removeAt(index)
                                                    updateWJGame()
                                                    // Each reward raises the daily game count that
                                                    // handleDownload and the LDGrowing download gate
                                                    // compare with gamethreshold.
                                                    ScriptControllerHolder.getController()
                                                        .increaseGameCount(UserVipHelper.getUserId())
                                                    updateView()
                                                }
                                                LogManager.reportVipActLog(
                                                    3,
                                                    rewardedGame!!.unitegameid, 15
                                                )
                                            } else {
                                                // A failed reward shows the server's message and
                                                // leaves the list and counts unchanged.
                                                ToastUtils.showLong(data.message)
                                            }
                                        }

                                        override fun onError(e: Throwable) {
                                            super.onError(e)
                                            Logger2.info(
                                                TAG,
                                                "showADAPPRewardDialog fetchAdid error ==> $e"
                                            )
                                            // Network or parsing errors only show a toast; the
                                            // user would need to launch the game again to get
                                            // another claim dialog.
                                            ToastUtils.showRes(R.string.network_error_oh)
                                        }
                                    })
                            }
                        })
                }
            }
            // The launch entry is removed after every check, whether it earned a claim dialog or a
            // toast, so one launch is judged once. Returning again needs a new handleLaunch.
            launchStartMap.remove(it.gamepagename)
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): GlobalAdListLayoutBinding {
        return GlobalAdListLayoutBinding.inflate(inflater, parent, false)
    }

    /**
     * Returning null and false below means the base class sets up neither toolbar nor status bar;
     * this fragment draws its own header and status bar padding.
     */
    override fun getToolBar(): WJToolbar? {
        return null
    }

    override fun isSetupStatusBar(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header height is fixed first, before the views that sit below it are filled.
        setupStatusBarPaddingAndColor()
        setupHeaderView()
        setupView()
        // Runs last because it reads the own ad game to decide whether the embedded list shows the
        // empty view.
        setupLDGrowingView()
    }

    private fun setupHeaderView() {
        // Fully transparent background, so whatever lies behind the header shows through.
        binding.headerLayout.setBackgroundColor(Color.parseColor("#00000000"))
        binding.titleText.text = StringUtils.getString(R.string.ad_center)
        binding.backButton.setOnClickListener {
            activity.finish()
        }
    }

    private fun setupView() {
        //领取奖励
        binding.watchAdButton.setOnClickListener {
            Logger2.info(
                TAG,
                "showRewardedAd: " + ScriptControllerHolder.getController()
                    .getVideoCount(UserVipHelper.getUserId())
            )
            val nowTime = System.currentTimeMillis()
            // The interval is in minutes, converted to milliseconds. For example, 10 minutes gives
            // 600000 ms, so a click 5 minutes after the last reward is refused. lastAdVideoTime
            // starts at -1, so the first click always passes.
            if ((nowTime - lastAdVideoTime) < AppConfig.getAdIntervalMinutes() * 60 * 1000) {
                //两次看广告之间需间隔一定的分钟数
                ToastUtils.show(
                    StringUtils.format(
                        R.string.ad_wait_10_minutes,
                        AppConfig.getAdIntervalMinutes().toString() + ""
                    )
                )
            } else {
                // Once the daily video count reaches videothreshold, no further ad is requested
                // today.
                if (ScriptControllerHolder.getController()
                        .getVideoCount(UserVipHelper.getUserId()) >= AppConfig.adInfo.videothreshold
                ) {
                    ToastUtils.show(StringUtils.getString(R.string.ad_limit_today))
                } else {
                    showLoading()
                    // The callback returns a result map and a code; only a non-null, non-empty map
                    // counts as a reward, and every other outcome just closes the loading popup.
                    ScriptControllerHolder.getController().getRewardedAd().show(
                        activity
                    ) { map, code ->
                        Logger2.info(TAG, "onRewarded: $map $code")
                        map?.let {
                            if (map.isNotEmpty()) {

                                dismissLoading()

                                Logger2.info(TAG, "showRewardedAd: $map")
                                // The interval runs from the time of the click, not from when the
                                // ad finished, because nowTime was captured before the ad was
                                // shown.
                                lastAdVideoTime = nowTime

                                // AdUtils reports the outcome through ret; the VIP minutes are
                                // only redrawn when it is true.
                                AdUtils.companion.handleView { ret ->
                                    if (ret == true) {
                                        dismissLoading()
                                        updateView()
                                    }
                                }
                            } else {
                                dismissLoading()
                            }
                        } ?: run {
                            dismissLoading()
                        }
                    }
                }
            }
        }
        //服务中心
        binding.serviceButton.setOnClickListener {
            // Opens the service center dialog with an empty close callback.
            AppDialogs.serviceCenter.show(activity) {
            }
        }
        // Fills the reward texts once when the view is created; later calls come after rewards.
        updateView()
    }

    private fun setupStatusBarPaddingAndColor() {
        val layoutParams = binding.headerLayout.layoutParams
        // The header is 44 dp plus the status bar. For example, at density 3 with a 75 px status
        // bar it is 132 + 75 = 207 px, with the top 75 px used as padding.
        statusBarHeight = ScreenUtil.getStatusBarHeight(lifecycleActivity)
        layoutParams.height =
            (DensityUtil.dp2px(lifecycleActivity, 44F) + statusBarHeight).toInt()
        binding.headerLayout.setPadding(0, statusBarHeight, 0, 0)
        // When viewport metrics change, the same sum is recomputed from the new status bar height,
        // reassigned and laid out again, so the header keeps matching the system bar.
        contentView.setOnViewportMetricsChangeListener {
            statusBarHeight = it.statusBarHeight
            layoutParams.height =
                (DensityUtil.dp2px(
                    lifecycleActivity,
                    44F
                ) + statusBarHeight).toInt()
            binding.headerLayout.setPadding(0, statusBarHeight, 0, 0)
            binding.headerLayout.layoutParams = layoutParams
            binding.headerLayout.requestLayout()
        }
    }

    private fun setupLDGrowingView() {
        val mContext = activity
        val ldGrowingConfigBuilder = LDGrowingConfig.Builder()
        // The config is built step by step and must be complete before LDGrowing.init below, which
        // receives the built object.
        ldGrowingConfigBuilder.setUserId(UserVipHelper.getCurrentUserInfo().userId)
        ldGrowingConfigBuilder.setOpenId("YOUR_OPEN_ID")
        //设置投放位置
        ldGrowingConfigBuilder.setPosition("bralavan")
        //设置皮肤样式
        val ldGrowingStyle = LDGrowingStyle()
        val cpiThemeStyle = CpiThemeStyle()
        // The empty view is only set when there is no own ad game, so it only shows when both
        // sources are empty.
        if (getADGameFirstItem() == null) {
            cpiThemeStyle.setMainLayoutEmptyView(
                LayoutInflater.from(activity).inflate(R.layout.ad_data_empty_view, null)
            )
        }
        // The item sub-layout and the ad layout below are hidden, leaving each list row with its
        // title and download or open button.
        cpiThemeStyle.setAdapterItemSubLayoutVisible(false)
        //item "下载" 样式
        cpiThemeStyle.setAdapterItemUnDownloadStatusBackground(R.drawable.ad_list_item_button_normal)
        cpiThemeStyle.setAdapterItemUnDownloadStatusTextColor(Color.parseColor("#FFFFFF"))
        //item "打开" 样式
        cpiThemeStyle.setAdapterItemDownloadedStatusBackground(R.drawable.ad_list_item_button_open_normal)
        cpiThemeStyle.setAdapterItemDownloadedStatusTextColor(Color.parseColor("#FFFFFF"))

        ldGrowingStyle.setCpiThemeStyle(cpiThemeStyle)

        val adThemeStyle = AdThemeStyle()
        adThemeStyle.setAdLayoutVisible(false)
        ldGrowingStyle.setAdThemeStyle(adThemeStyle)

        growingStyle = ldGrowingStyle

        ldGrowingConfigBuilder.setGrowingThemeStyle(ldGrowingStyle)
        //设置启动游戏自定义处理
        ldGrowingConfigBuilder.setStartGameDialogAction { gameInfo: LDGameInfo ->
            Logger2.info(TAG, "setStartGameDialogAction: $gameInfo")
            // Without a top activity the start action is ignored, and no dialog or game start
            // follows.
            LDUtil.getTopActivity() ?: return@setStartGameDialogAction

            gotADAPPRewardView?.dismiss()
            // Replaces the SDK's own start dialog with the same launch dialog used for the own ad
            // game, and starting the game is handed back to LDGameHelper.
            gotADAPPRewardView = AppDialogs.showGotADAPPRewardView(
                activity,
                true,
                gameInfo.titleName,
                gameInfo.iconUrl
            ) {
                LDGameHelper.startGame(gameInfo)
            }
        }
        //设置领取奖励自定义处理
        ldGrowingConfigBuilder.setReceiveAwardDialogAction { b: Boolean, gameInfo: LDGameInfo ->
            Logger2.info(TAG, "setReceiveAwardDialogAction: $gameInfo")
            LDUtil.getTopActivity() ?: return@setReceiveAwardDialogAction

            gotADAPPRewardView?.dismiss()
            // The claim dialog used for the own game also serves the SDK's award flow; the award
            // is requested through LDGameHelper once the user confirms, with an empty completion
            // callback.
            gotADAPPRewardView = AppDialogs.showGotADAPPRewardView(
                activity,
                false,
                gameInfo.titleName,
                gameInfo.iconUrl
            ) {
                LDGameHelper.receiveAward(gameInfo, false) {}
            }
        }
        //设置奖励发放成功自定义处理
        ldGrowingConfigBuilder.setReceiveSuccessDialogAction { info: String ->
            Logger2.info(TAG, "setReceiveSuccessDialogAction: $info")
        }
        //设置是否可以下载游戏(false不能下载，true可以下载)
        ldGrowingConfigBuilder.setCanDownload {
            // Applies the same daily gamethreshold as handleDownload, so both ad sources share one
            // limit; returning false blocks the SDK download after the toast.
            if (ScriptControllerHolder.getController()
                    .getGameCount(UserVipHelper.getUserId()) >= AppConfig.adInfo.gamethreshold
            ) {
                ToastUtils.show(StringUtils.getString(R.string.ad_today_finish))
                return@setCanDownload false
            }
            true
        }
        // Init has to come before the balance observer, loadGameList and getGrowingFragment, which
        // all use the configured SDK.
        LDGrowing.init(mContext, ldGrowingConfigBuilder.build())

        // Each non-null balance update is counted as one completed game, raising the shared game
        // count and refreshing the VIP minutes.
        LDGrowing.getBalanceLiveData().observe(this) {
            if (it == null) return@observe
            Logger2.info(TAG, "getBalanceLiveData ==> $it")
            ScriptControllerHolder.getController()
                .increaseGameCount(UserVipHelper.getUserId())
            updateView()
        }
        //加载广告列表
        LDGrowing.loadGameList(this, false)
        // A failed start is reported with the same 15-second play hint used for the own ad game.
        LDGameHelper.mStartFailedGameLiveData.observe(this) {
            if (it == null) return@observe
            Logger2.info(TAG, "mStartFailedGameLiveData ==> $it")
            ToastUtils.showLong(StringUtils.format(R.string.gainvip_after_playing, "15"))
        }
        //添加全局广告列表
        FragmentHelper.addFragment(
            this.childFragmentManager,
            LDGrowing.getGrowingFragment(),
            R.id.appAdContainer
        )
    }

    private fun showLoading() {
        // Closing any earlier popup first keeps repeated clicks from stacking loading dialogs.
        dismissLoading()
        loadingPopupView = AppDialogs.showLoading(activity, getString(R.string.loading), true)
    }

    private fun dismissLoading() {
        loadingPopupView?.dismiss()
    }

    private fun updateView() {
        // The view is filled in an asynchronous VIP info callback, so the guards below skip the
        // update when the activity or binding is gone by the time it returns.
        AccountManager.getInstance().fetchVipInfo { userInfo ->
            if (activity == null || activity.isFinishing || activity.isDestroyed) return@fetchVipInfo
            if (binding == null) return@fetchVipInfo
            Logger2.info(TAG, "updateUserVipInfo : $userInfo")
            // The callback's userInfo is only logged; the values shown come from UserVipHelper's
            // current user info.
            val userInfo = UserVipHelper.getCurrentUserInfo()
            // The default state shows 0 minutes and no validity line; it is kept when no entry of
            // viptype 11 exists.
            binding.vipValidityText.setVisibility(View.GONE)
            binding.remainTimeText.text =
                Html.fromHtml(
                    StringUtils.format(
                        R.string.ad_remain_time,
                        ""
                    ) + "<fonts size='28' color='#6F1CD5'><strong>0</strong></fonts>${
                        StringUtils.format(
                            R.string.ad_minutes,
                            ""
                        )
                    }",
                    null,
                    ActivityImageGetter(
                        activity
                    )
                )
            // Only entries of viptype 11 change the display; if several match, the last one
            // processed sets the texts.
            userInfo.viplist.forEachIndexed { i, v ->
                if (v.viptype == 11) {
                    val currentValidVip: UserInfo.MemberInfo = v
                    // The gap between minctime and the server's nowtime is treated as seconds. For
                    // example, a gap of 3725 divided by 60 shows 62, the same way cutofftime is
                    // multiplied by 1000 to build a Date below.
                    var updateViewTimeDelta =
                        currentValidVip.minctime - userInfo.nowtime
                    // A zero or negative gap means the time has run out, so the same zero text as
                    // the default is shown again.
                    if (updateViewTimeDelta <= 0) {
                        /**
                         * 会员到期
                         */
                        binding.vipValidityText.setVisibility(View.GONE)
                        binding.remainTimeText.text =
                            Html.fromHtml(
                                StringUtils.format(
                                    R.string.ad_remain_time,
                                    ""
                                ) + "<fonts size='28' color='#6F1CD5'><strong>0</strong></fonts>${
                                    StringUtils.format(
                                        R.string.ad_minutes,
                                        ""
                                    )
                                }",
                                null,
                                ActivityImageGetter(
                                    activity
                                )
                            )
                    } else {
                        binding.vipValidityText.setVisibility(View.VISIBLE)
                        Logger2.info(
                            TAG,
                            "updateView : " + currentValidVip.minctime + " - " + userInfo.nowtime + " = " + updateViewTimeDelta
                        )
                        binding.remainTimeText.text = Html.fromHtml(
                            "${
                                StringUtils.format(
                                    R.string.ad_remain_time,
                                    ""
                                )
                            }<fonts size='28' color='#6F1CD5'><strong>${updateViewTimeDelta / 60}</strong></fonts>${
                                StringUtils.format(
                                    R.string.ad_minutes,
                                    ""
                                )
                            }",
                            null,
                            ActivityImageGetter(activity)
                        )
                        // The validity line formats cutofftime, converted from seconds to
                        // milliseconds, as year-month-day hour:minute in the device's default
                        // locale and time zone.
                        binding.vipValidityText.text = StringUtils.format(
                            R.string.vip_validity_period,
                            SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                                Date(
                                    UserVipHelper.getCurrentUserInfo().cutofftime * 1000
                                )
                            )
                        )
                    }
                }
            }

            // Shows how many videos one game download is worth, as gamemin divided by videomin.
            // For example, 30 and 10 give 3.
            binding.downloadRewardText.text = StringUtils.format(
                R.string.downapp_equal_x_time_ad,
                (AppConfig.adInfo.gamemin / AppConfig.adInfo.videomin).toString()
            )

            binding.watchRewardText.text = StringUtils.format(
                R.string.ad_watch_get_time_with_args,
                StringUtils.format(R.string.ad_minutes, AppConfig.adInfo.videomin)
            )

            binding.playTipText.text =
                "(${StringUtils.format(R.string.gainvip_after_playing, "15")})"
        }
    }

    private fun updateWJGame() {
        // Re-reads the first list entry each time, so currentADGame may become null or change to
        // the next game after a removal or an install.
        currentADGame = getADGameFirstItem()
        if (currentADGame != null) {
            binding.adGameLayout.setVisibility(View.VISIBLE)
            ImageLoader.load(
                activity,
                binding.adGameIcon,
                currentADGame!!.gameicon
            )
            binding.adGameName.text = currentADGame!!.gamename
            // The button's label and background are chosen from the install state at refresh time,
            // and the click below checks it again, so an install or uninstall in between still
            // leads to the right action.
            if (!AppUtils.isAppInstalled(currentADGame!!.gamepagename)) {
                binding.adGameButton.setBackgroundResource(R.drawable.ad_list_item_button_normal)
                binding.adGameButton.setText(R.string.install)
            } else {
                binding.adGameButton.setBackgroundResource(R.drawable.ad_list_item_button_open_normal)
                binding.adGameButton.setText(R.string.launch)
            }
            // A display log is reported on every refresh that shows a game, which includes each
            // resume.
            LogManager.reportVipActLog(
                3,
                currentADGame!!.unitegameid, 1
            )
            binding.adGameButton.setOnClickListener {
                if (!AppUtils.isAppInstalled(currentADGame!!.gamepagename)) {
                    handleDownload(currentADGame!!)
                } else {
                    handleLaunch(currentADGame!!)
                }
            }
            // Tells ADActGameHelper which game is current, and only when one exists; release in
            // onDestroyView is its counterpart.
            ADActGameHelper.setCurrentGame(currentADGame)
        } else {
            binding.adGameLayout.setVisibility(View.GONE)
        }
    }

    private fun handleDownload(data: AppConfig.AdGameInfo) {
        // Logged before the limit check, so refused attempts are reported too.
        LogManager.reportVipActLog(3, currentADGame!!.unitegameid, 5)
        // At or above gamethreshold the download is refused and no download is recorded.
        if (ScriptControllerHolder.getController()
                .getGameCount(UserVipHelper.getUserId()) >= AppConfig.adInfo.gamethreshold
        ) {
            ToastUtils.show(StringUtils.getString(R.string.ad_today_finish))
            return
        }
        // jumptype 3 opens the app market page for the package; 1 and any other value open
        // jumppath as a URL.
        if (data.jumptype == 1) {
            BitmapUtils.openUrl(
                activity,
                data.jumppath
            )
        } else if (data.jumptype == 3) {
            BitmapUtils.openAppMarket(
                activity,
                data.gamepagename
            )
        } else {
            BitmapUtils.openUrl(
                activity,
                data.jumppath
            )
        }
        // Recording the download in epoch seconds gives the installed game an act record, which
        // getADGameFirstItem needs before it will keep offering the game after installation.
        ADActGameHelper.recordDownload(data.gamepagename, System.currentTimeMillis() / 1000)
    }

    private fun handleLaunch(data: AppConfig.AdGameInfo) {
        LogManager.reportVipActLog(3, currentADGame!!.unitegameid, 10)
        Logger2.info(TAG, "handleLaunch start")
        // The start time is stored in milliseconds right after the launch call; checkActGameLau
        // compares it with the time of the next resume.
        AppUtils.launchApp(data.gamepagename)
        launchStartMap[data.gamepagename] =
            System.currentTimeMillis()
        // The same launch is also recorded with ADActGameHelper, in seconds.
        ADActGameHelper.recordLaunch(data.gamepagename, System.currentTimeMillis() / 1000)
    }

    override fun onResume() {
        super.onResume()
        // The embedded list is reloaded with true on every resume, so it reflects installs and
        // rewards made while the user was away.
        LDGrowing.loadGameList(this, true)
        // This order is needed: the install observer and the launch check both read currentADGame,
        // which updateWJGame sets first.
        updateWJGame()
        checkActGameIns()
        checkActGameLau()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears ADActGameHelper's state when the view is destroyed, pairing with setCurrentGame
        // in updateWJGame.
        ADActGameHelper.release()
    }

}
