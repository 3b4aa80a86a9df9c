/*
 * Shows a bitrate panel where the user picks a streaming bitrate from preset chips or a 1–60 Mbps
 * seek bar. Any value above the bitrate of quality id 1 is withheld from non-VIP users and opens a
 * pay dialog instead. Construction inflates the layout, builds the chips and wires the listeners.
 * show() lays the card out for the screen shape, fades it in, and after fetching user info
 * restores the last selection from the saved mode and the cached bitrate. Every apply path runs
 * through applySelectedBitrate, which checks VIP, updates chip and seek state, calls
 * BitrateControl and saves the mode. A blocked request is kept in pendingQualityId or
 * pendingCustomMbps, and refreshAccountState replays it when the buy-VIP event fires and the user
 * has become VIP.
 */
package com.prinono.cloud.view.preview

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ld.playstream.R
import com.prinono.cloud.core.account.AccountManager
import com.prinono.cloud.core.aircontrol.mobilehub.view.PayVipDialog
import com.prinono.cloud.core.device.Player
import com.prinono.cloud.view.preview.bean.ChooseQualityBean
import com.lxj.xpopup.core.BasePopupView
import com.ruffian.library.widget.RLinearLayout
import app.bitrate.BitrateControl
import app.pelbelix.BitrateController as ColdBitrateController
import app.user.UserVipHelper
import app.util.DensityUtil
import app.util.TabletUtil
import app.util.ToastUtils
import liveevents.DeviceEvents

/**
 * Starts GONE and stays hidden until show(). Every constructor ends in bindInnerViews, so the
 * inner view fields are set once construction returns.
 */
class QualityAdjustmentPanelView : FrameLayout {
    /**
     * Stays null until setPlayer is called. While it is null, the apply paths show a toast (unless
     * silent) and return without changing the bitrate.
     */
    private var player: Player? = null
    /**
     * isWindows and isGameMode are read only by modeKey, so they pick which preference key stores
     * the saved mode.
     */
    private var isWindows = false
    private var isGameMode = false

    private var overlayView: View? = null
    private var contentView: View? = null
    private var headerView: View? = null
    private var backView: View? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var chipContainer: LinearLayout? = null
    private var bitrateSeek: SeekBar? = null
    private var trafficEstimate: TextView? = null
    private var bitrateValue: TextView? = null
    private var bodyView: View? = null

    /**
     * Cleared by the dialog's dismiss callback. While it is showing, showPayDialog returns early,
     * so two dialogs never stack.
     */
    private var payDialog: BasePopupView? = null
    /**
     * The pending fields remember the request a non-VIP user was blocked from. Every writer sets
     * one of the pair and nulls the other, so at most one is non-null.
     */
    private var pendingQualityId: Int? = null
    private var pendingCustomMbps: Int? = null
    /**
     * Set when a drag enters the VIP range. onStopTrackingTouch then snaps the bar back instead of
     * applying the release position.
     */
    private var blockedSeekInGesture = false
    private var buyVipObserverRegistered = false

    /**
     * Runs on each buy-VIP event and re-checks the account, which may replay the pending request.
     */
    private val onBuyVipObserver = Observer<String> { refreshAccountState() }

    /**
     * Chip ids: -1 is auto, CHIP_CUSTOM is custom, and any other value is a quality id from
     * ChooseQualityBean.
     */
    private var selectedChipId = 1
    /**
     * True only while setSeekMbps sets the progress itself, so the listener does not treat that
     * change as a user drag.
     */
    private var suppressSeekCallback = false
    /**
     * Both maps are keyed by quality id. A linked map keeps insertion order, which matches the
     * chip order on screen.
     */
    private val chipViews = linkedMapOf<Int, TextView>()
    private val chipRoots = linkedMapOf<Int, FrameLayout>()
    /**
     * The last value the user may keep. The seek bar is snapped back to it whenever a VIP-only
     * value is refused.
     */
    private var lastAllowedMbps: Int = FREE_MAX_MBPS

    constructor(context: Context, windows: Boolean, mIsGameMode: Boolean) : super(context) {
        isWindows = windows
        isGameMode = mIsGameMode
        bindInnerViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bindInnerViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        bindInnerViews(context)
    }

    /**
     * Changes only the mode preference key used by later loads and saves; nothing is rebuilt.
     */
    fun updateType(isWindows: Boolean, isGameMode: Boolean) {
        this.isWindows = isWindows
        this.isGameMode = isGameMode
    }

    fun setPlayer(player: Player?) {
        this.player = player
    }

    /**
     * Tablet or square screens are checked before orientation, so a tablet in landscape still gets
     * the side panel. Phone landscape keeps the layout from XML.
     */
    private fun applyPanelLayout() {
        val ctx = context
        when {
            TabletUtil.isTablet(ctx) || TabletUtil.isSquareScreen(ctx) -> applyTabletOrSquareLayout()
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                // 手机横屏：不调整布局
            }
            else -> applyPhonePortLayout()
        }
    }

    /**
     * Turns the card into a full-width bottom sheet. The card and the overlay both get a bottom
     * margin equal to the virtual_bar_width dimen, so neither sits under the navigation bar.
     */
    private fun applyPhonePortLayout() {
        val card = contentView ?: return
        val p = card.layoutParams as? FrameLayout.LayoutParams ?: return
        val navH = resources.getDimensionPixelSize(R.dimen.virtual_bar_width)
        p.width = LayoutParams.MATCH_PARENT
        p.height = LayoutParams.WRAP_CONTENT
        p.gravity = Gravity.BOTTOM
        p.setMargins(0, 0, 0, navH)
        card.layoutParams = p
        overlayView?.let { ov ->
            (ov.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.setMargins(0, 0, 0, navH)
                ov.layoutParams = it
            }
        }
        applyBodyLayout(compactLandscape = false)
    }

    /**
     * The card becomes a column 320dp wide and full height, pinned to the end edge with a 52dp end
     * margin. It then gets rounded chrome and a body that fills the remaining height.
     */
    private fun applyTabletOrSquareLayout() {
        val card = contentView ?: return
        val p = card.layoutParams as? FrameLayout.LayoutParams ?: return
        val playWidth = dp(PanelWidthDp)
        val hPadding = dp(EdgeMarginDp)
        when {
            isTabletLandPanel() -> {
                p.width = playWidth
                p.height = LayoutParams.MATCH_PARENT
                p.gravity = Gravity.END
                p.setMargins(0, 0, hPadding, 0)
            }
            else -> {
                p.width = playWidth
                p.height = LayoutParams.MATCH_PARENT
                p.gravity = Gravity.END
                p.setMargins(0, 0, hPadding, 0)
            }
        }
        card.layoutParams = p
        applyTabletChrome()
        applyBodyLayout(compactLandscape = true)
    }

    /**
     * Rounds every corner of the content card by 16dp, pads the header by 12dp on each side and
     * shrinks the back icon to 16dp.
     */
    private fun applyTabletChrome() {
        val cornerPx = DensityUtil.dpToPx(CornerRadiusDp)
        val cardPadPx = dp(CardPaddingDp)
        val iconSizePx = dp(IconSizeDp)

        (contentView as? RLinearLayout)?.helper?.setCornerRadius(cornerPx)
        headerView?.let { header ->
            header.setPadding(cardPadPx, cardPadPx, cardPadPx, cardPadPx)
            (header as? RLinearLayout)?.helper?.setCornerRadius(cornerPx, cornerPx, 0f, 0f)

            (backView as? ImageView)?.let { back ->
                val lp = back.layoutParams
                lp.width = iconSizePx
                lp.height = iconSizePx
                back.layoutParams = lp
            }

            titleView?.setIncludeFontPadding(false)
            titleView?.setTextColor(Color.parseColor("#E9EAEB"))
            subtitleView?.apply {
                setIncludeFontPadding(false)
                setTextColor(Color.parseColor("#89929C"))
                (layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
                    lp.topMargin = dp(4f)
                    layoutParams = lp
                }
            }

            (titleView?.parent as? View)?.let { textPart ->
                (textPart.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
                    lp.marginStart = dp(4f)
                    textPart.layoutParams = lp
                }
            }
        }
    }

    /**
     * True in landscape when the tablet bottom bar is absent or not visible. It is looked up
     * through rootView because that bar lives outside this panel.
     */
    private fun isTabletLandPanel(): Boolean {
        val bottomVisible = rootView.findViewById<View>(R.id.virtual_bar_bottom_tablet)
            ?.visibility == View.VISIBLE
        return !bottomVisible && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * @param compactLandscape true=平板或方屏：body 按权重填满剩余高度
     *                         false=手机竖屏：body 高度随内容
     */
    private fun applyBodyLayout(compactLandscape: Boolean) {
        val body = bodyView ?: return
        (body.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
            lp.width = LayoutParams.MATCH_PARENT
            // A height of 0 with weight 1 makes the parent LinearLayout hand the body all leftover
            // height. Wrap content with weight 0 sizes it to its children. Params of any other
            // type are left as they are.
            if (compactLandscape) {
                lp.height = 0
                lp.weight = 1f
            } else {
                lp.height = LayoutParams.WRAP_CONTENT
                lp.weight = 0f
            }
            body.layoutParams = lp
        }
        // 卡片顶部对齐，四周统一 12dp 边距
        findViewById<View>(R.id.quality_adjustment_card)?.let { card ->
            (card.layoutParams as? FrameLayout.LayoutParams)?.let { lp ->
                val mp = dp(CardPaddingDp)
                lp.width = LayoutParams.MATCH_PARENT
                lp.height = LayoutParams.WRAP_CONTENT
                lp.gravity = Gravity.TOP
                lp.setMargins(mp, mp, mp, mp)
                card.layoutParams = lp
            }
        }
    }

    /**
     * Visibility is set to GONE before inflating. Inflating with attach true makes the layout's
     * views children of this panel, so the findViewById lookups that follow can find them.
     */
    private fun bindInnerViews(context: Context) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_quality_adjustment_panel, this, true)

        overlayView = findViewById(R.id.quality_adjustment_overlay)
        contentView = findViewById(R.id.quality_adjustment_content)
        bodyView = findViewById(R.id.quality_adjustment_body)
        backView = findViewById(R.id.quality_adjustment_back)
        headerView = findViewById(R.id.quality_adjustment_header)
        titleView = findViewById(R.id.quality_adjustment_title)
        subtitleView = findViewById(R.id.quality_adjustment_subtitle)
        chipContainer = findViewById(R.id.quality_chip_container)
        bitrateSeek = findViewById(R.id.quality_bitrate_seek)
        trafficEstimate = findViewById(R.id.quality_traffic_estimate)
        bitrateValue = findViewById(R.id.quality_bitrate_value)

        // Replaces the id-based header with the content card's first child, if the card has one.
        bindHeaderView()
        // The !! operators assume the layout defines these ids; if one is missing, construction
        // throws here.
        titleView!!.includeFontPadding = false
        subtitleView!!.includeFontPadding = false
        titleView!!.text = context.getString(com.ld.playstream.R.string.bitrate_adjustment)
        subtitleView!!.text = "若延迟或者卡顿，建议降低码率"

        // The 1..60 range matches clampMbps and the "/60Mbps" suffix shown in updateBitrateValue.
        bitrateSeek!!.min = 1
        bitrateSeek!!.max = 60
        bitrateSeek!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires for user drags and for programmatic changes. Example: a non-VIP user drags to
            // one above the free limit. The bar snaps back to lastAllowedMbps, that value is
            // stored as the pending custom request, and the pay dialog opens. The snap calls back
            // in here with suppressSeekCallback true, so the check is skipped and there is no
            // loop.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val value = clampMbps(progress)
                if (fromUser && !suppressSeekCallback && isVipRequiredMbps(value)) {
                    blockedSeekInGesture = true
                    setSeekMbps(lastAllowedMbps)
                    pendingQualityId = null
                    pendingCustomMbps = value
                    showPayDialog()
                    return
                }

                updateTrafficEstimate(value)
                updateBitrateValue(value)
                // Only user moves that passed the VIP check advance lastAllowedMbps.
                if (fromUser && !suppressSeekCallback) {
                    lastAllowedMbps = value
                }
            }

            // Resets the block flag so each new gesture starts unblocked.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                blockedSeekInGesture = false
            }

            // A bitrate is applied only on release, not on each progress change. A gesture that
            // was blocked earlier just snaps back.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (suppressSeekCallback) return
                if (blockedSeekInGesture) {
                    blockedSeekInGesture = false
                    setSeekMbps(lastAllowedMbps)
                    return
                }

                val value = clampMbps(seekBar?.progress ?: lastAllowedMbps)
                // Re-checks the release value before applying it, using the same
                // pending-and-dialog path as the drag check.
                if (isVipRequiredMbps(value)) {
                    setSeekMbps(lastAllowedMbps)
                    pendingQualityId = null
                    pendingCustomMbps = value
                    showPayDialog()
                    return
                }

                lastAllowedMbps = value
                applyCustomBitrate(value)
            }
        })

        buildChips()
        // Taps on the overlay or the back icon close the panel. The empty listener makes the card
        // clickable, so taps inside it do not reach the overlay.
        overlayView!!.setOnClickListener { hide() }
        backView!!.setOnClickListener { hide() }
        contentView!!.setOnClickListener { }
    }

    /**
     * Rebuilds all chips from scratch and clears both maps first, so calling it again leaves no
     * duplicates. Each chip gets equal weight, a 36dp height and its quality id as tag. VIP chips
     * get a 12dp badge in the top end corner.
     */
    private fun buildChips() {
        val container = chipContainer ?: return
        container.removeAllViews()
        chipViews.clear()
        chipRoots.clear()
        ChooseQualityBean.getPreviewChipOptionIds().forEach { qualityId ->
            val box = FrameLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    dp(36f),
                    1f
                )
            }
            val tv = TextView(context).apply {
                gravity = Gravity.CENTER
                includeFontPadding = false
                textSize = 12f
                text = ChooseQualityBean.getPreviewChipTitle(qualityId)
                tag = qualityId
            }
            box.addView(tv, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (ChooseQualityBean.isPreviewVipChip(qualityId)) {
                val vip = ImageView(context).apply {
                    setImageResource(R.drawable.ic_quality_vip)
                }
                box.addView(
                    vip,
                    FrameLayout.LayoutParams(dp(12f), dp(12f)).apply {
                        gravity = Gravity.TOP or Gravity.END
                    }
                )
            }
            box.setOnClickListener { onChipClicked(qualityId) }
            container.addView(box)
            chipViews[qualityId] = tv
            chipRoots[qualityId] = box
        }
        refreshChipStyles()
    }

    /**
     * The selected chip gets the selected background and white text; every other chip gets the
     * normal background and grey text.
     */
    private fun refreshChipStyles() {
        chipViews.forEach { (qualityId, tv) ->
            val selected = qualityId == selectedChipId
            chipRoots[qualityId]?.setBackgroundResource(
                if (selected) R.drawable.bg_quality_segment_selected else R.drawable.bg_quality_segment_normal
            )
            tv.setTextColor(if (selected) Color.WHITE else Color.parseColor("#89929C"))
        }
    }

    /**
     * The auto chip is never gated. The custom chip applies the current seek value. Every other
     * chip checks VIP first and stores itself as pending if it is blocked.
     */
    private fun onChipClicked(qualityId: Int) {
        when (qualityId) {
            -1 -> applyAutoBitrate()
            // applyCustomBitrate may select a preset chip instead, when the seek value equals that
            // chip's preview bitrate.
            CHIP_CUSTOM -> applyCustomBitrate(clampMbps(bitrateSeek?.progress ?: lastAllowedMbps))
            else -> {
                if (isVipRequiredQuality(qualityId)) {
                    pendingQualityId = qualityId
                    pendingCustomMbps = null
                    showPayDialog()
                    return
                }
                applyChipBitrate(qualityId)
            }
        }
    }

    /**
     * Clears any pending request before it checks the player. Only a success callback saves AUTO
     * and selects the auto chip, which also moves the seek bar.
     */
    private fun applyAutoBitrate() {
        clearPending()
        val p = player
        if (p == null) {
            ToastUtils.showLongText("请先进入画面后再设置码率")
            return
        }

        BitrateControl.clearCustomBitrate(p) { errorCode ->
            if (errorCode == 0) {
                saveMode(MODE_AUTO)
                selectChip(-1, true)
                ToastUtils.showLongText("设置成功")
            } else {
                ToastUtils.showLongText("设置失败")
            }
        }
    }

    /**
     * The chip's preview bitrate is clamped to 1..60 before it is applied. silent suppresses the
     * toasts and leaves the pending fields alone.
     */
    private fun applyChipBitrate(qualityId: Int, silent: Boolean = false) {
        val mbps = clampMbps(ChooseQualityBean.previewMbpsForQualityId(qualityId))
        applySelectedBitrate(
            mbps = mbps,
            updateChipId = qualityId,
            silent = silent
        )
    }

    /**
     * Example: if the value equals a preset chip's preview bitrate, that chip id is used;
     * otherwise CHIP_CUSTOM.
     */
    private fun applyCustomBitrate(mbps: Int) {
        val value = clampMbps(mbps)
        val chipId = chipIdForPreviewMbps(value) ?: CHIP_CUSTOM
        applySelectedBitrate(
            mbps = value,
            updateChipId = chipId,
            silent = false
        )
    }

    /**
     * The single path that changes the stream bitrate. It gates on VIP, updates the chip and seek
     * UI, then calls BitrateControl and saves CUSTOM mode on success.
     */
    private fun applySelectedBitrate(
        mbps: Int,
        updateChipId: Int,
        silent: Boolean
    ) {
        val p = player
        if (p == null) {
            if (!silent) {
                ToastUtils.showLongText("请先进入画面后再设置码率")
            }
            return
        }

        val value = clampMbps(mbps)
        // Auto and custom requests are stored as a pending bitrate value; a preset chip is stored
        // as a pending chip id.
        if (isVipRequiredMbps(value)) {
            if (updateChipId == CHIP_CUSTOM || updateChipId == -1) {
                pendingQualityId = null
                pendingCustomMbps = value
            } else {
                pendingQualityId = updateChipId
                pendingCustomMbps = null
            }
            setSeekMbps(lastAllowedMbps)
            showPayDialog()
            return
        }

        // A silent call leaves pending requests in place.
        if (!silent) {
            clearPending()
        }
        // A preset chip moves the seek bar to its own preview bitrate through selectChip. Custom
        // keeps the custom chip and sets the bar to the exact value.
        if (updateChipId != CHIP_CUSTOM) {
            selectChip(updateChipId, true)
        } else {
            selectChip(updateChipId, false)
            setSeekMbps(value)
        }
        BitrateControl.setCustomBitrateMbps(p, value) { errorCode ->
            if (errorCode == 0) {
                saveMode(MODE_CUSTOM)
                if (!silent) {
                    ToastUtils.showLongText("设置成功")
                }
            } else if (!silent) {
                ToastUtils.showLongText("设置失败")
            }
        }
    }

    /**
     * A VIP user is never gated, and ids -1 and 1 are always free. The custom chip is judged by
     * the seek value. Any other chip compares mbpsForQualityId, not the preview bitrate, against
     * the free limit.
     */
    private fun isVipRequiredQuality(qualityId: Int): Boolean {
        if (UserVipHelper.isCurrentUserNonStrictVip()) return false
        if (qualityId == -1 || qualityId == 1) {
            return false
        }
        if (qualityId == CHIP_CUSTOM) {
            return isVipRequiredMbps(clampMbps(bitrateSeek?.progress ?: lastAllowedMbps))
        }
        return ChooseQualityBean.mbpsForQualityId(qualityId) > FREE_MAX_MBPS
    }

    /**
     * The comparison is strict, so a value equal to FREE_MAX_MBPS stays free.
     */
    private fun isVipRequiredMbps(mbps: Int): Boolean {
        if (UserVipHelper.isCurrentUserNonStrictVip()) return false
        return mbps > FREE_MAX_MBPS
    }

    /**
     * Registers the buy-VIP observer first, so a purchase made from this dialog reaches
     * refreshAccountState.
     */
    private fun showPayDialog() {
        if (payDialog?.isShow() == true) return
        ensureBuyVipObserver()
        payDialog = PayVipDialog.showWithListenerAndDuration(
            context,
            2,
            {
                payDialog = null
            },
            dp(PayDialogWidthDp)
        )
        payDialog?.show()
    }

    /**
     * The flag keeps this observer from being registered twice. Because it observes forever,
     * onDetachedFromWindow has to remove it.
     */
    private fun ensureBuyVipObserver() {
        if (buyVipObserverRegistered) return
        buyVipObserverRegistered = true
        DeviceEvents.getIpAddress().observeForeverFromVersion(onBuyVipObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ensureBuyVipObserver()
    }

    /**
     * Removes the forever observer and resets the flag, so it is registered again on the next
     * attach or pay dialog.
     */
    override fun onDetachedFromWindow() {
        if (buyVipObserverRegistered) {
            DeviceEvents.getIpAddress().removeObserver2(onBuyVipObserver)
            buyVipObserverRegistered = false
        }
        super.onDetachedFromWindow()
    }

    /**
     * Fetches user info again. If the user is still not VIP, the pending request is kept for a
     * later event. Otherwise it is cleared before replaying, so the replay starts from a clean
     * state.
     */
    private fun refreshAccountState() {
        AccountManager.getInstance().fetchUserInfo { _ ->
            if (!UserVipHelper.isCurrentUserNonStrictVip()) {
                return@fetchUserInfo
            }

            val qualityId = pendingQualityId
            val customMbps = pendingCustomMbps
            clearPending()
            if (qualityId != null) {
                applyChipBitrate(qualityId)
            } else if (customMbps != null) {
                applyCustomBitrate(customMbps)
            }
        }
    }

    private fun clearPending() {
        pendingQualityId = null
        pendingCustomMbps = null
    }

    /**
     * The layout is applied on every show because the orientation or screen shape may have
     * changed. The selection is restored only after user info returns, so the VIP checks use fresh
     * account data.
     */
    fun show() {
        applyPanelLayout()
        visibility = VISIBLE
        bringToFront()
        showAnimation(true)
        AccountManager.getInstance().fetchUserInfo { _ -> restoreFromLocalCache() }
    }

    /**
     * Only starts the fade-out; VisibilityAnimationListener sets GONE when it ends.
     */
    fun hide() {
        showAnimation(false)
    }

    /**
     * Fades in from 0.2 alpha over 220ms, or out to 0 over 180ms.
     */
    private fun showAnimation(show: Boolean) {
        val animation = if (show) {
            AlphaAnimation(0.2f, 1.0f)
        } else {
            AlphaAnimation(1.0f, 0.0f)
        }
        animation.duration = if (show) 220L else 180L
        animation.repeatCount = 0
        animation.setAnimationListener(VisibilityAnimationListener(show, this))
        startAnimation(animation)
    }

    /**
     * Also redraws the bitrate label, so callers of this method get both texts updated.
     */
    private fun updateTrafficEstimate(mbps: Int) {
        trafficEstimate?.text = ChooseQualityBean.formatTrafficEstimate(mbps)
        updateBitrateValue(mbps)
    }

    /**
     * Example: if formatPreviewMbpsLabel returns "8", the text is "8MBPS/60Mbps". The first five
     * characters are bold in one color and "/60Mbps" is in another.
     */
    private fun updateBitrateValue(mbps: Int) {
        val label = ChooseQualityBean.formatPreviewMbpsLabel(mbps) + "MBPS"
        val fullText = "$label/60Mbps"
        val span = SpannableString(fullText)
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#0068FF")),
            0,
            label.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            label.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#717A85")),
            label.length,
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        bitrateValue?.text = span
    }

    /**
     * Moves the bar without triggering the drag logic and refreshes both texts. For a non-VIP
     * user, lastAllowedMbps changes only when the value is at or below the free limit, so showing
     * a cached VIP value does not make it the fallback.
     */
    private fun setSeekMbps(mbps: Int) {
        val value = clampMbps(mbps)
        suppressSeekCallback = true
        bitrateSeek?.progress = value
        suppressSeekCallback = false
        updateTrafficEstimate(value)
        if (UserVipHelper.isCurrentUserNonStrictVip() || value <= FREE_MAX_MBPS) {
            lastAllowedMbps = value
        }
    }

    /**
     * The auto chip maps to quality id 4 for VIP users and to 1 otherwise. That mapping is used
     * only to position the seek bar.
     */
    private fun selectChip(qualityId: Int, updateSeek: Boolean) {
        selectedChipId = qualityId
        refreshChipStyles()
        if (updateSeek) {
            val mapped =
                if (qualityId == -1) {
                    if (UserVipHelper.isCurrentUserNonStrictVip()) {
                        4
                    } else {
                        1
                    }
                } else {
                    qualityId
                }
            // The bar moves to the chip's preview bitrate, which also updates the texts and may
            // update lastAllowedMbps.
            setSeekMbps(ChooseQualityBean.previewMbpsForQualityId(mapped))
        } else {
            updateTrafficEstimate(clampMbps(bitrateSeek?.progress ?: lastAllowedMbps))
        }
    }

    /**
     * Updates only the UI; no bitrate is sent. The order of checks is: saved AUTO, then no cached
     * bitrate (auto), then a cached value equal to a chip's bitrate (that chip), else custom at
     * the exact cached value.
     */
    private fun restoreSelection() {
        if (loadMode() == MODE_AUTO) {
            selectChip(-1, true)
            return
        }

        val cachedMbps = cachedMbpsOrNull()
        if (cachedMbps == null) {
            selectChip(-1, true)
            return
        }

        val chipId = chipIdForPreviewMbps(cachedMbps)
        if (chipId != null) {
            selectChip(chipId, true)
        } else {
            selectChip(CHIP_CUSTOM, false)
            setSeekMbps(cachedMbps)
        }
    }

    private fun restoreFromLocalCache() {
        if (!UserVipHelper.isCurrentUserNonStrictVip()) {
            restoreNonVipSelection()
            return
        }
        restoreSelection()
    }

    /**
     * A non-VIP user cannot keep a cached bitrate above the free limit, so chip 1 is applied
     * silently. This does change the stream bitrate.
     */
    private fun restoreNonVipSelection() {
        if (loadMode() == MODE_AUTO) {
            selectChip(-1, true)
            return
        }

        val cachedMbps = cachedMbpsOrNull()
        if (cachedMbps != null && cachedMbps > FREE_MAX_MBPS) {
            applyChipBitrate(1, silent = true)
            return
        }

        restoreSelection()
    }

    /**
     * Returns null when there is no player or the controller reports no cached bitrate for this
     * device and player index.
     */
    private fun cachedMbpsOrNull(): Int? {
        val p = player ?: return null
        // A player without an pelbeLix is looked up under device id 0.
        val deviceId = p.pelbeLix?.getDeviceId() ?: 0L
        val playerIndex = p.playerIndex
        if (!ColdBitrateController.isColdBitrateControlAvailable(deviceId, playerIndex)) {
            return null
        }
        return ColdBitrateController.getCachedBitrateMbps(deviceId, playerIndex)
    }

    /**
     * Scans the chips in option order and skips auto. If two chips share a bitrate, the first one
     * wins. Returns null when no chip matches.
     */
    private fun chipIdForPreviewMbps(mbps: Int): Int? {
        ChooseQualityBean.getPreviewChipOptionIds().forEach { qualityId ->
            if (qualityId != -1 &&
                ChooseQualityBean.previewMbpsForQualityId(qualityId) == mbps
            ) {
                return qualityId
            }
        }
        return null
    }

    /**
     * Returns LEVEL when nothing has been saved. Only AUTO and CUSTOM are ever written here, and
     * callers compare only against AUTO.
     */
    private fun loadMode(): String {
        return context.getSharedPreferences(MODE_PREFS_NAME, Context.MODE_PRIVATE)
            .getString(modeKey(), MODE_LEVEL) ?: MODE_LEVEL
    }

    private fun saveMode(value: String) {
        context.getSharedPreferences(MODE_PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(modeKey(), value)
            .apply()
    }

    /**
     * Game mode counts only together with windows, so there are three separate keys.
     */
    private fun modeKey(): String {
        return when {
            isWindows && isGameMode -> MODE_GAME_KEY
            isWindows -> MODE_DESK_KEY
            else -> MODE_MNQ_KEY
        }
    }

    private fun bindHeaderView() {
        val card = contentView as? ViewGroup ?: return
        if (card.childCount >= 1) {
            headerView = card.getChildAt(0)
        }
    }

    /**
     * toInt drops the fraction of the pixel value.
     */
    private fun dp(value: Float): Int {
        return DensityUtil.dpToPx(value).toInt()
    }

    /**
     * Uses the same bounds as the seek bar, so every value sent to BitrateControl falls within
     * 1..60.
     */
    private fun clampMbps(value: Int): Int {
        return value.coerceIn(1, 60)
    }

    private class VisibilityAnimationListener(
        private val isShow: Boolean,
        private val panel: QualityAdjustmentPanelView
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        /**
         * Only the hide animation changes visibility; show() already set VISIBLE before it
         * started.
         */
        override fun onAnimationEnd(animation: Animation?) {
            if (!isShow) {
                panel.visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    companion object {
        /**
         * -2 keeps the custom chip apart from auto (-1) in the chip maps and handlers.
         */
        private const val CHIP_CUSTOM = -2
        private const val PanelWidthDp = 320f
        private const val PayDialogWidthDp = 320f
        private const val CornerRadiusDp = 16f
        private const val CardPaddingDp = 12f
        private const val IconSizeDp = 16f
        private const val EdgeMarginDp = 52f
        private const val MODE_PREFS_NAME = "quality_adjustment_mode"
        private const val MODE_MNQ_KEY = "mode_mnq"
        private const val MODE_DESK_KEY = "mode_desk"
        private const val MODE_GAME_KEY = "mode_game"

        private const val MODE_AUTO = "AUTO"
        private const val MODE_LEVEL = "LEVEL"
        private const val MODE_CUSTOM = "CUSTOM"

        /**
         * The bitrate of quality id 1, read once when the class is initialised. Values strictly
         * above it need VIP.
         */
        private val FREE_MAX_MBPS = ChooseQualityBean.mbpsForQualityId(1)
    }
}
