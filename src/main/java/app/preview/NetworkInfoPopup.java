/*
 * Shows network information in a popup inside a host FrameLayout. attachContainer must be called
 * first. After that, show counts taps and, 400 ms after the first tap, shows either a delay report
 * (exactly three taps) or a quality report (exactly one tap). showPopup builds a fresh view from
 * the latest QualityReporter, or from zero placeholders, and places it by device type and
 * orientation; on landscape tablets it is pinned over the video area and its height is trimmed
 * after layout. updateInfo stores new reports and refreshes the text while the container is
 * visible.
 */
package app.preview;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.PopDebugInfoBinding;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.QualityAdjustmentPanelView;

import app.input2.QualityReporter;

import app.util.AppContextHolder;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.TabletUtil;

public class NetworkInfoPopup {
    /**
     * Recreated by every showPopup call and null before the first one.
     */
    public PopDebugInfoBinding binding;
    public FrameLayout container;
    /**
     * Picks the report text: true uses buildDelayReport, false uses buildQualityReport; set from
     * the tap count in applyPendingShow.
     */
    public boolean mobileNetwork = false;
    /**
     * Latest report from updateInfo; while null, showPopup prints zero speed and delay instead.
     */
    public QualityReporter networkInfo;
    public int flags;

    /**
     * Values that showState is compared against: a count of exactly 1 or 3 taps leads to a popup,
     * and any other count shows nothing.
     */
    public static final int SHOW_STATUS_NONE = 0;
    public static final int SHOW_STATUS_SMALL_NETWORK = 1;
    public static final int SHOW_STATUS_LARGE_NETWORK = 3;

    public boolean isLandscape() {
        return container.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * False when no container is attached, so the container is never dereferenced in that case.
     */
    public final boolean isFullscreenLandscape() {
        return container != null && TabletUtil.isTablet(container.getContext()) && isLandscape();
    }

    /**
     * Pins the popup to the top-right of video_layout. Base margins of 12dp (right) and 54dp (top)
     * grow by how far the video is inset from the container. Example: video top 100px below the
     * container top and container right 40px past the video right give a top margin of 54dp+100px
     * and an end margin of 12dp+40px. If the video is missing or not yet measured, only the base
     * margins apply.
     */
    public final void positionInVideo(FrameLayout.LayoutParams params) {
        int rightMargin = (int) DensityUtil.dp2px(12);
        int topMargin = (int) DensityUtil.dp2px(54);
        View video = container.getRootView().findViewById(R.id.video_layout);
        if (video != null && video.getWidth() > 0 && video.getHeight() > 0) {
            int[] videoLocation = new int[2];
            int[] containerLocation = new int[2];
            video.getLocationOnScreen(videoLocation);
            container.getLocationOnScreen(containerLocation);
            // Math.max keeps a video that starts above or extends past the container from
            // shrinking the base margins.
            topMargin += Math.max(0, videoLocation[1] - containerLocation[1]);
            int videoRight = videoLocation[0] + video.getWidth();
            int containerRight = containerLocation[0] + container.getWidth();
            rightMargin += Math.max(0, containerRight - videoRight);
        }
        // Cleared because the other placement branches position the card through rootFrame
        // padding, which this branch replaces with margins.
        binding.rootFrame.setPadding(0, 0, 0, 0);
        params.gravity = Gravity.END | Gravity.TOP;
        params.topMargin = topMargin;
        params.setMarginEnd(rightMargin);
        applyPopupStyle(rightMargin);
    }

    /**
     * Runs from a post after layout, when the popup root has a measured height to compare.
     */
    private void adjustHeight(int topMargin) {
        resizeHeight(topMargin);
    }

    /**
     * Tap counter for show; applyPendingShow resets it to SHOW_STATUS_NONE.
     */
    public int showState = SHOW_STATUS_NONE;

    /**
     * Hides the container at once, and any later tap on the container hides the popup again.
     */
    public void attachContainer(FrameLayout container) {
        this.container = container;
        hide();
        this.container.setOnClickListener(this::onContainerClick);
    }

    /**
     * Only removes the popup view; the container's visibility is left unchanged.
     */
    public void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    // 统计400ms内的点击次数，按次数决定展示的内容
    public void show(View anchor, Player player, String streamType, boolean needAuth) {
        // Only the first tap schedules the check. Later taps within 400 ms just raise the count,
        // which is read when the delayed task runs: three taps give 3 and the delay report, while
        // two taps give 2 and show nothing.
        showState += 1;
        if (showState == SHOW_STATUS_SMALL_NETWORK) {
            anchor.postDelayed(() -> applyPendingShow(anchor, player, streamType, needAuth), 400L);
        }
    }

    /**
     * The counter is reset whatever the count was, so the next tap starts a new 400 ms window.
     */
    private void applyPendingShow(View anchor, Player player, String streamType, boolean needAuth) {
        if (showState == SHOW_STATUS_LARGE_NETWORK) {
            mobileNetwork = true;
            showPopup(anchor, player, streamType, needAuth);
        } else if (showState == SHOW_STATUS_SMALL_NETWORK) {
            mobileNetwork = false;
            showPopup(anchor, player, streamType, needAuth);
        }
        showState = SHOW_STATUS_NONE;
    }

    public final void showPopup(View anchor, Player player, String streamType, boolean needAuth) {
        if (container == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        // A new binding is inflated on each call, and removeAllViews drops the previous popup, so
        // the container holds one popup at a time.
        binding = PopDebugInfoBinding.inflate(LayoutInflater.from(container.getContext()));
        container.removeAllViews();
        if (networkInfo != null) {
            binding.contentText.setText(mobileNetwork ? networkInfo.buildDelayReport() : networkInfo.buildQualityReport());
        } else {
            // Placeholder shown before any updateInfo call: zero speed, zero delay and a
            // not-connected status.
            StringBuffer sb = new StringBuffer();
            sb.append(AppContextHolder.appContext.getString(R.string.network_speed) + 0.0 + " kb/s\n");
            sb.append(AppContextHolder.appContext.getString(R.string.network_delay) + ": " + 0.0 + " ms\n");
            sb.append(AppContextHolder.appContext.getString(R.string.network_connected) + ": " + AppContextHolder.appContext.getString(R.string.stream_flase));
            binding.contentText.setText(sb);
        }
        updateNetworkTip();
        binding.testSpeedText.setVisibility(View.GONE);
        // Both the low-picture-mode view and the tip link open the quality panel and then hide
        // this popup.
        binding.mobileLowPicModeView.setOnClickListener(v -> onQualityClick(player, needAuth, v));
        binding.chooseQualityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQualityPanel(v, player, needAuth);
                hide();
            }
        });
        // The card is wrap_content, so outside the video branch it is positioned by gravity plus
        // rootFrame padding: 8dp on the near sides and 52dp on the side to keep clear.
        int margin = (int) DensityUtil.dp2px(8);
        int padding = (int) DensityUtil.dp2px(52);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Placement order: landscape tablet uses the video area; other tablets use the anchor's
        // screen position; phones use bottom-end in landscape and bottom-start in portrait.
        boolean fullscreenLandscape = isFullscreenLandscape();
        if (fullscreenLandscape) {
            positionInVideo(params);
        } else if (TabletUtil.isTablet(container.getContext())) {
            int[] anchorLocation = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            int screenHeight = ScreenUtil.getScreenHeight(container.getContext());
            // If the anchor's bottom reaches the screen height, the card sits bottom-start and is
            // shifted right to the anchor's x. Otherwise it sits bottom-end with bottom padding
            // screenHeight + anchorHeight - anchorY; screen 2000, anchor y 1800 and height 100
            // give 300.
            if (anchorLocation[1] + anchor.getHeight() >= screenHeight) {
                params.gravity = Gravity.START | Gravity.BOTTOM;
                binding.rootFrame.setPadding(anchorLocation[0], margin, padding, padding);
            } else {
                params.gravity = Gravity.END | Gravity.BOTTOM;
                binding.rootFrame.setPadding(margin, margin, padding, screenHeight + anchor.getHeight() - anchorLocation[1]);
            }
        } else if (isLandscape()) {
            params.gravity = Gravity.END | Gravity.BOTTOM;
            binding.rootFrame.setPadding(margin, margin, padding, margin);
        } else {
            params.gravity = Gravity.START | Gravity.BOTTOM;
            binding.rootFrame.setPadding(margin, margin, margin, padding);
        }
        container.addView(binding.getRoot(), params);
        // Trimming is posted to the popup root so it runs after layout, when the card's height is
        // known; the top margin set by positionInVideo is passed along.
        if (fullscreenLandscape) {
            int topMargin = params.topMargin;
            binding.getRoot().post(() -> adjustHeight(topMargin));
        }
    }

    private void onQualityClick(Player player, boolean needAuth, View v) {
        showQualityPanel(v, player, needAuth);
        hide();
    }

    private void onContainerClick(View v) {
        hide();
    }

    /**
     * Reuses the panel with id quality_adjustment_panel in the window's root view. Otherwise it
     * creates one, gives it that id so later calls find it, and adds it full-size to the root if
     * the root is a ViewGroup. Nothing happens for a null view, or when no panel exists and the
     * root is not a ViewGroup. player must be non-null.
     */
    public final void showQualityPanel(View v, Player player, boolean needAuth) {
        if (v == null) {
            return;
        }
        View rootView = v.getRootView();
        int viewId = R.id.quality_adjustment_panel;
        View child = rootView.findViewById(viewId);
        if (child instanceof QualityAdjustmentPanelView) {
            QualityAdjustmentPanelView panelView = (QualityAdjustmentPanelView) child;
            panelView.updateType(player.isWindows(), needAuth);
            panelView.setPlayer(player);
            panelView.show();
        } else if (rootView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) rootView;
            QualityAdjustmentPanelView panelView =
                    new QualityAdjustmentPanelView(v.getContext(),
                            player.isWindows(), needAuth);
            panelView.setId(viewId);
            container.addView(panelView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            panelView.updateType(player.isWindows(), needAuth);
            panelView.setPlayer(player);
            panelView.show();
        }
    }

    public final void updateNetworkTip() {
        // Every network type other than Wi-Fi counts as mobile and shows the quality tip link;
        // Wi-Fi hides it.
        boolean isMobile = NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI;
        if (isMobile) {
            binding.chooseQualityText.setVisibility(View.VISIBLE);
            CharSequence tipsText = Html.fromHtml("正在使用移动网络，<font color='#00FEFE'><u>画质调整>></u></font>", Html.FROM_HTML_MODE_LEGACY);
            binding.chooseQualityText.setText(tipsText);
        } else {
            binding.chooseQualityText.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the card a minimum width of 188dp, capped at the room left of the right margin:
     * rootWidth - rightMargin - 12dp. The screen width is used while the container is unmeasured.
     * Example: rootWidth 400px, rightMargin 40px and padding 30px give a cap of 330px, so the
     * minimum width is at most 330px and the text widths are limited to 330 - 60 = 270px.
     */
    public final void applyPopupStyle(int rightMargin) {
        int padding = (int) DensityUtil.dp2px(12);
        binding.debugInfoCard.setPadding(padding, padding, padding, padding);
        binding.debugInfoCard.getHelper().setCornerRadius(DensityUtil.dp2px(12));
        binding.debugInfoCard.getHelper().setBackgroundColorNormal(Color.parseColor("#CC000000"));
        int containerWidth = container.getWidth();
        int rootWidth = containerWidth > 0 ? containerWidth : ScreenUtil.getScreenWidth(container.getContext());
        int cardMinWidth = (int) DensityUtil.dp2px(188);
        int maxCardWidth = rootWidth - rightMargin - padding;
        // If the available width is zero or less, the 188dp minimum stays and the text width
        // limits below are skipped.
        if (maxCardWidth > 0 && cardMinWidth > maxCardWidth) {
            cardMinWidth = maxCardWidth;
        }
        if (cardMinWidth > 0) {
            binding.debugInfoCard.setMinimumWidth(cardMinWidth);
        }
        int textWidth = maxCardWidth - padding * 2;
        if (textWidth > 0) {
            binding.contentText.setMaxWidth(textWidth);
            binding.chooseQualityText.setMaxWidth(textWidth);
        }
        binding.contentText.setTextColor(Color.parseColor("#C9CDD4"));
        binding.contentText.setTextSize(12);
        binding.contentText.setIncludeFontPadding(false);
        binding.contentText.setLineSpacing(DensityUtil.dp2px(6), 1.0f);
        // Casts to MarginLayoutParams, so chooseQualityText's parent must give it margin-capable
        // layout params.
        ViewGroup.MarginLayoutParams qualityParams = (ViewGroup.MarginLayoutParams) binding.chooseQualityText.getLayoutParams();
        qualityParams.topMargin = padding;
        binding.chooseQualityText.setLayoutParams(qualityParams);
        binding.chooseQualityText.setTextSize(12);
        binding.chooseQualityText.setIncludeFontPadding(false);
    }

    /**
     * The report is stored on the container's thread even while hidden, so the next showPopup uses
     * it; the text is refreshed only while the container is visible.
     */
    @UiThread
    public void updateInfo(QualityReporter networkInfo) {
        if (container == null) {
            return;
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfoPopup.this.networkInfo = networkInfo;
                if (container != null && container.getVisibility() == View.VISIBLE) {
                    binding.contentText.setText(mobileNetwork ? NetworkInfoPopup.this.networkInfo.buildDelayReport() :
                            NetworkInfoPopup.this.networkInfo.buildQualityReport());
                    updateNetworkTip();
                }
            }
        });
    }

    public final void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Caps the popup's first child so the card ends 12dp above the container bottom: maxHeight =
     * container height - topMargin - 12dp. Example: container 1000px, topMargin 200px and padding
     * 30px give 770px, so a 900px popup has its first child set to 770px. A popup that already
     * fits, or a non-positive cap, is left unchanged.
     */
    public final void resizeHeight(int topMargin) {
        if (binding == null || container == null) {
            return;
        }
        ViewGroup popupRoot = binding.getRoot();
        // 只在这个popup处于展示状态时才执行
        if (popupRoot.getParent() != container) {
            return;
        }

        int padding = (int) DensityUtil.dp2px(12);
        int maxHeight = container.getHeight() - topMargin - padding;

        if (maxHeight > 0 && popupRoot.getHeight() > maxHeight) {
            View content = null;
            if (popupRoot.getChildCount() > 0) {
                content = popupRoot.getChildAt(0);
            }
            if (content == null) {
                return;
            }
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            lp.height = maxHeight;
            content.setLayoutParams(lp);
        }
    }
}
