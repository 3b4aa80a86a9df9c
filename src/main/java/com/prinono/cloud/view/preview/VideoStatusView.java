/*
 * Shows a full-cover status overlay for one video item in one of three states, each over a
 * caller-given background colour: a looping SVGA loading animation, a plain message, or a message
 * with an action button. It can also hide itself. The showText, showLoading, showError, hide and
 * bind paths first cancel any delayed change. They then either apply the new state at once or, for
 * a positive delay, wrap it in a PendingTask posted on this view and kept under the item_status
 * tag so the next call can remove it. A second tag, av_render_target_owner, holds an owner string
 * that bind clears.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.log.LogTimer;

public class VideoStatusView extends FrameLayout {

    /**
     * Set once by initViews from view_video_status; showContent, showPlainText, showSvgaVideo and
     * hide use them without null checks, so the layout must define these ids.
     */
    public TextView textView;
    public TextView buttonView;
    public SVGAImageView svgaView;
    /**
     * Log label written by bind through describeBinding; getItemName turns a null back into
     * "unbound".
     */
    public String itemName = "unbound";

    /**
     * Each constructor ends in initViews, so a new instance has its children found and starts
     * hidden.
     */
    public VideoStatusView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VideoStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public VideoStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * 延迟执行状态变更
     */
    public final void schedulePending(String reason, long delayMs, Runnable task) {
        // The tag holds one task. Callers run cancelPending first, because a task replaced here
        // would stay posted with nothing left to remove it.
        PendingTask pendingTask = new PendingTask(reason, task);
        setTag(R.id.item_status, pendingTask);
        // cancelPending can only remove this exact PendingTask instance, which is why it is also
        // stored as the tag.
        postDelayed(pendingTask, delayMs);
    }

    /**
     * 待执行任务包装类
     */
    public class PendingTask implements Runnable {
        /**
         * Lets a delayed change be found by identity under the item_status tag and logged with its
         * reason before it runs.
         */
        public final String reason;          // 任务原因标识
        public final Runnable task;          // 实际要执行的任务

        public PendingTask(String reason, Runnable task) {
            this.reason = reason;
            this.task = task;
        }

        @Override
        public void run() {
            // 清理自身引用，标记任务已开始执行
            if (getTag(R.id.item_status) == this) {
                // The identity check leaves the tag alone if a newer task was stored since, so
                // that newer task can still be cancelled.
                setTag(R.id.item_status, null);
            }
            LogTimer.logInfo(
                    "VideoStatusView::runPending pending:%s item:%s view:%s task:%s state:%s",
                    reason, itemNameOf(VideoStatusView.this), identityOf(VideoStatusView.this),
                    System.identityHashCode(this), stateOf(VideoStatusView.this));
            task.run();                       // 执行实际任务
        }
    }

    /**
     * 显示文本，延迟大于0时延迟显示
     */
    public void showTextWithBackground(String message, int bg, long flag) {
        // flag is a delay in milliseconds: 0 or less shows now, 300 posts the change to run about
        // 300 ms later.
        LogTimer.logInfo("VideoStatusView::showText item:%s view:%s text:%s delay:%s bg:%s old:%s",
                getItemName(), identityString(), abbreviate(message), flag, bg, visibilityName(getVisibility()));
        // Cancelling first makes the newest request win. For example, a loading state scheduled
        // for 500 ms is dropped if text is requested 100 ms after it.
        cancelPending("showText");
        if (flag <= 0) {
            showPlainText(message, bg);
        } else {
            schedulePending("showText", flag, () -> runShowText(message, bg));
        }
    }

    public void showText(String messgae, long flag) {
        // Integer.MIN_VALUE reaches setBackgroundColor as the colour int 0x80000000, that is alpha
        // 0x80 over black.
        showTextWithBackground(messgae, Integer.MIN_VALUE, flag);
    }

    /**
     * 执行文本显示
     */
    private void runShowText(String message, int bg) {
        // Target of the delayed lambda in showTextWithBackground, with the same effect as the
        // immediate branch.
        showPlainText(message, bg);
    }

    /**
     * 执行错误状态显示
     */
    private void runShowError(String message, String buttonText, int bg, View.OnClickListener listener) {
        // Delayed counterpart of the immediate showContent call in showError.
        showContent(message, buttonText, bg, listener);
    }

    /**
     * 执行加载状态显示
     */
    private void runShowLoading(SVGAVideoEntity entity, int bg) {
        // Delayed counterpart of the immediate showSvgaVideo call in showLoading.
        showSvgaVideo(entity, bg);
    }

    /**
     * One-line snapshot for logs: each visibility, whether the animation runs, the pending task's
     * identity hash or "null", and the owner tag.
     */
    public final String describeState() {
        return String.format(
                "visibility:%s svga:%s animating:%s text:%s button:%s pending:%s target:%s",
                visibilityName(getVisibility()),
                svgaView == null ? "null" : visibilityName(svgaView.getVisibility()),
                svgaView != null && svgaView.isAnimating(),
                textView == null ? "null" : visibilityName(textView.getVisibility()),
                buttonView == null ? "null" : visibilityName(buttonView.getVisibility()),
                getTag(R.id.item_status) == null ? "null" : System.identityHashCode(getTag(R.id.item_status)),
                getTag(R.id.av_render_target_owner));
    }

    /**
     * Shortens log text to 24 characters plus "...". A 30-character message logs only its first
     * 24, anything of 24 or fewer passes unchanged, and null logs "null".
     */
    public final String abbreviate(CharSequence text) {
        if (text == null) {
            return "null";
        }
        String value = text.toString();
        return value.length() > 24 ? value.substring(0, 24) + "..." : value;
    }

    /**
     * Identity hash codes tell view instances apart in logs. They are not guaranteed unique.
     */
    public final String identityString() {
        return String.valueOf(System.identityHashCode(this));
    }

    /**
     * Static forwarders that PendingTask.run uses to read the outer view's label, state and
     * identity.
     */
    public static String itemNameOf(VideoStatusView view) {
        return view.getItemName();
    }

    public static String stateOf(VideoStatusView view) {
        return view.describeState();
    }

    public static String identityOf(VideoStatusView view) {
        return view.identityString();
    }

    /**
     * Unknown codes fall back to their number so the log still shows something.
     */
    public final String visibilityName(int visibility) {
        switch (visibility) {
            case VISIBLE:
                return "VISIBLE";
            case INVISIBLE:
                return "INVISIBLE";
            case GONE:
                return "GONE";
            default:
                return String.valueOf(visibility);
        }
    }

    /**
     * 显示加载状态，延迟大于0时延迟显示
     */
    public void showLoading(SVGAVideoEntity entity, int bg, long flag) {
        LogTimer.logInfo("VideoStatusView::showLoading ⏳加载中 item:%s view:%s delay:%s bg:%s entity:%s old:%s",
                getItemName(), identityString(), flag, bg, entity != null, visibilityName(getVisibility()));
        // The entity is only logged as present or absent. A null entity with no delay hides the
        // animation but still shows the background.
        cancelPending("showLoading");
        if (flag <= 0) {
            showSvgaVideo(entity, bg);
        } else {
            schedulePending("showLoading", flag, () -> runShowLoading(entity, bg));
        }
    }

    /**
     * 显示错误或操作提示
     */
    public void showError(String message, String buttonText, int bg, long flag, View.OnClickListener listener) {
        LogTimer.logInfo("VideoStatusView::showError ❌加载失败 item:%s view:%s text:%s button:%s delay:%s bg:%s old:%s",
                getItemName(), identityString(), abbreviate(message), abbreviate(buttonText), flag, bg, visibilityName(getVisibility()));
        // message and buttonText may each be empty; showContent then hides the matching child, so
        // passing only bg gives a bare coloured overlay.
        cancelPending("showError");
        if (flag <= 0) {
            showContent(message, buttonText, bg, listener);
        } else {
            schedulePending("showError", flag, () -> runShowError(message, buttonText, bg, listener));
        }
    }

    private void onActionClicked(View.OnClickListener listener, View v) {
        // The overlay goes GONE before the callback, so the listener can show a new state itself.
        // The listener receives buttonView as the clicked view.
        setVisibility(GONE);
        if (listener != null) {
            listener.onClick(buttonView); // 调用外部点击回调
        }
    }

    /**
     * 展示错误信息和文字按钮
     */
    public final void showContent(String message, String buttonText, int bg, View.OnClickListener listener) {
        // Unlike showError, this leaves any pending task in place, so a change already scheduled
        // can still overwrite this state when it fires.
        stopSvga();
        // 设置错误提示文本
        if (!TextUtils.isEmpty(message)) {
            // A null or empty message clears and hides the text so an earlier message does not
            // remain visible.
            textView.setText(message);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(GONE);
        }

        // 设置按钮文本和点击事件
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
            buttonView.setVisibility(VISIBLE);
            // Registered again on each call so the latest listener replaces the earlier one. With
            // no button text the listener is removed so the hidden button holds no callback.
            buttonView.setOnClickListener(v -> onActionClicked(listener, v));
        } else {
            buttonView.setVisibility(GONE);
            buttonView.setOnClickListener(null);
        }
        
        // 设置背景颜色
        setBackgroundColor(bg);
        
        setVisibility(VISIBLE);
    }

    /**
     * 显示加载动画视频并设置背景色
     * 
     * @param entity 要显示的SVGA动画实体
     * @param bg     背景颜色
     */
    public final void showSvgaVideo(SVGAVideoEntity entity, int bg) {
        // 隐藏文本和按钮
        buttonView.setVisibility(GONE);
        // Clearing the listener keeps a click handler from an earlier error state off the hidden
        // button.
        buttonView.setOnClickListener(null);
        textView.setVisibility(GONE);

        if (entity != null) {
            svgaView.setVisibility(VISIBLE);
            // When isAnimating() returns true, setVideoItem and startAnimation() are skipped, so a different entity
            // passed at that moment is not applied.
            if (!svgaView.isAnimating()) {
                svgaView.setVideoItem(entity);
                svgaView.startAnimation();
            }
        } else {
            // With no entity the animation is stopped and made INVISIBLE, yet the overlay still
            // becomes visible with bg.
            stopSvga();
        }

        // 设置背景颜色
        setBackgroundColor(bg);
        
        setVisibility(VISIBLE);
    }

    /**
     * Same text rules as showContent, but the button is always hidden and has no listener.
     */
    public final void showPlainText(String message, int bg) {
        stopSvga();
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(GONE);
        }
        buttonView.setVisibility(GONE);
        buttonView.setOnClickListener(null);
        setBackgroundColor(bg);
        setVisibility(VISIBLE);
    }

    public void bind(String itemName, @Nullable Player player) {
        // Rebinding drops a change scheduled for the earlier binding and clears the owner, so
        // isRenderTargetOwner is false until setRenderTargetOwner runs again.
        cancelPending("bind");
        setTag(R.id.av_render_target_owner, null);
        this.itemName = describeBinding(itemName, player);
    }

    public void setRenderTargetOwner(@Nullable String owner) {
        setTag(R.id.av_render_target_owner, owner);
    }

    public boolean isRenderTargetOwner(@Nullable String owner) {
        // A null owner never matches. The tag is compared with equals, so an equal string counts
        // even if it is a different instance.
        return owner != null && owner.equals(getTag(R.id.av_render_target_owner));
    }

    public final String getItemName() {
        return itemName == null ? "unbound" : itemName;
    }

    /**
     * Builds the log label. A null or empty name becomes "unknown", so a null name with a null
     * player gives "unknown{player:null}". A missing pelbeLix prints device id 0 and model "null".
     */
    public final String describeBinding(String itemName, @Nullable Player player) {
        // A non-empty name such as "cam" with pelbeLix null and playerIndex 2 begins
        // "cam{0/2,playerId:".
        String safeName = itemName == null || itemName.isEmpty() ? "unknown" : itemName;
        if (player == null) {
            return safeName + "{player:null}";
        }
        long deviceId = player.pelbeLix == null ? 0 : player.pelbeLix.getDeviceId();
        String deviceModel = player.pelbeLix == null ? "null" : player.pelbeLix.getDeviceModel();
        return String.format(
                "%s{%s/%s,playerId:%s,name:%s,device:%s,status:%s,boot:%s}",
                safeName,
                deviceId,
                player.playerIndex,
                player.getPlayerId(),
                player.playerName,
                deviceModel,
                player.playerStatus,
                player.bootProgress);
    }

    public final void cancelPending(String reason) {
        Object tag = getTag(R.id.item_status);
        // Any Runnable under the tag is removed, not only a PendingTask. When the tag is empty
        // nothing is logged, so repeated calls do nothing further.
        if (tag instanceof Runnable) {
            LogTimer.logInfo("VideoStatusView::cancelPending reason:%s item:%s view:%s task:%s state:%s",
                    reason, getItemName(), identityString(), System.identityHashCode(tag), describeState());
            Runnable pending = (Runnable) tag;
            removeCallbacks(pending); // 移除未执行的任务，防止状态被异步覆盖
            setTag(R.id.item_status, null); // 清理标识，准备下一次状态切换
        }
    }

    public void hide() {
        LogTimer.logInfo("VideoStatusView::hide item:%s view:%s old:%s", getItemName(), identityString(), visibilityName(getVisibility()));
        // Only visibility changes here; text and background stay as they were. Each show method
        // sets them again before showing.
        cancelPending("hide");
        stopSvga();
        textView.setVisibility(GONE);
        buttonView.setVisibility(GONE);
        buttonView.setOnClickListener(null);
        setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        LogTimer.logInfo("VideoStatusView::onDetachedFromWindow item:%s view:%s state:%s", getItemName(), identityString(), describeState());
        // Hiding on detach removes any posted task and stops the animation, so the view is hidden
        // if attached again.
        hide();
        super.onDetachedFromWindow();
    }

    public void stopSvga(){
        // INVISIBLE rather than GONE keeps the animation view's layout space. A null svgaView or a
        // stopped animation is skipped.
        if (svgaView != null && svgaView.isAnimating()) {
            svgaView.stopAnimation();
        }
        if (svgaView != null) {
            svgaView.setVisibility(View.INVISIBLE);
        }
    }

    public final void initViews(){
        // The textView check makes a second call do nothing, so the layout is inflated once.
        // attachToRoot true places it directly under this FrameLayout, and everything then starts
        // hidden.
        if (textView != null) return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_video_status, this, true);
        textView = view.findViewById(R.id.text);
        buttonView = view.findViewById(R.id.button);
        svgaView = view.findViewById(R.id.video_status_svga);
        stopSvga();
        buttonView.setVisibility(GONE);
        textView.setVisibility(GONE);
        setVisibility(GONE);
    }
}
