// Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.EmptyAnimator;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.animator.ShadowBgAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * A popup: a full-window layer added over the activity's decor view. Its inner layout (the
 * container) is inflated at construction; show() attaches it, builds the content once
 * (initPopupContent(), then onCreate()), animates it in and reports onShow(); dismiss()
 * animates it out, detaches it and reports onDismiss(). i() and u() keep the short names the code overrides.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    public PopupAnimator popupContentAnimator;
    public ShadowBgAnimator shadowBgAnimator;
    /** Blur background animator; no blur is drawn here, so it stays null. */
    public PopupAnimator blurAnimator;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    public boolean isCreated = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private OnBackPressedCallback backCallback;
    private Runnable dismissWithRunnable;

    public BasePopupView(@NonNull Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(getInnerLayoutId(), this, false);
        addView(contentView);
    }

    public abstract int getInnerLayoutId();

    public int getImplLayoutId() {
        return -1;
    }

    public void setPopupInfo(PopupInfo info) {
        popupInfo = info;
    }

    // ---- sizes ----

    public int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    public int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    public int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    public int getPopupHeight() {
        return popupInfo == null ? 0 : popupInfo.popupHeight;
    }

    public int getAnimationDuration() {
        if (popupInfo == null) return 0;
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) return 10;
        return popupInfo.animationDuration >= 0 ? popupInfo.animationDuration : 300;
    }

    // ---- host ----

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public Window getHostWindow() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getWindow();
    }

    public ViewGroup getActivityContentView() {
        Activity activity = getActivity();
        return activity == null ? null : (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public int getActivityContentLeft() {
        ViewGroup content = getActivityContentView();
        if (content == null) return 0;
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        return location[0];
    }

    public int getStatusBarHeight() {
        return XPopupUtils.getStatusBarHeight();
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    public View getPopupImplView() {
        View content = getPopupContentView();
        return content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : content;
    }

    // ---- show ----

    public BasePopupView show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return this;
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Dismissing) return this;
        if (popupInfo == null) setPopupInfo(new PopupInfo());
        if (getParent() != null) return this;
        popupStatus = PopupStatus.Showing;
        ViewGroup host = (ViewGroup) activity.getWindow().getDecorView();
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
        return this;
    }

    public void init() {
        i();
        // Attached and positioned popups measure and place themselves on every show.
        if (!isCreated || this instanceof AttachPopupView || this instanceof PositionPopupView) initPopupContent();
        if (!isCreated) {
            isCreated = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        handler.post(initTask);
    }

    private final Runnable initTask = new Runnable() {
        @Override
        public void run() {
            if (popupInfo == null || getParent() == null) return;
            beforeShow();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(BasePopupView.this);
            focusAndProcessBackPress();
            // Attached and positioned popups start their animation once they have their place.
            if (!(BasePopupView.this instanceof AttachPopupView) && !(BasePopupView.this instanceof PositionPopupView)) {
                initAnimator();
                doShowAnimation();
                doAfterShow();
            }
        }
    };

    /** Called once the popup is attached to its window, before its content is built. */
    public void i() {
    }

    /** Puts the impl layout into the container (subclasses). */
    public void initPopupContent() {
    }

    /** Re-applies the size limits; called on a configuration change. */
    public void u() {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popupStatus == PopupStatus.Show) u();
    }

    /** The content is inflated, views can be looked up. */
    public void onCreate() {
    }

    public void beforeShow() {
    }

    public void onShow() {
    }

    public void beforeDismiss() {
    }

    public void onDismiss() {
    }

    public void onDestroy() {
    }

    // ---- animation ----

    public PopupAnimator getPopupAnimator() {
        return null;
    }

    /** The animation used when neither the builder nor getPopupAnimator gives one. */
    public PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    public PopupAnimator genAnimatorByPopupType(PopupAnimation animation) {
        if (animation == null) return null;
        if (animation == PopupAnimation.NoAnimation) return new EmptyAnimator(getPopupContentView(), getAnimationDuration());
        if (animation.name().startsWith("ScaleAlpha")) return new ScaleAlphaAnimator(getPopupContentView(), getAnimationDuration(), animation);
        return new TranslateAlphaAnimator(getPopupContentView(), getAnimationDuration(), animation);
    }

    public void initAnimator() {
        if (popupInfo == null) return;
        if (shadowBgAnimator == null) {
            shadowBgAnimator = new ShadowBgAnimator(this, getAnimationDuration(),
                    popupInfo.shadowBgColor != 0 ? popupInfo.shadowBgColor : 0x7F000000);
        }
        if (popupContentAnimator == null) {
            PopupAnimator animator;
            if (popupInfo.customAnimator != null) {
                animator = popupInfo.customAnimator;
                if (animator.targetView == null) animator.targetView = getPopupContentView();
                animator.animationDuration = getAnimationDuration();
            } else {
                animator = getPopupAnimator();
                if (animator == null) {
                    animator = genAnimatorByPopupType(popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getDefaultAnimation());
                }
            }
            popupContentAnimator = animator;
        }
        if (popupInfo.hasShadowBg) shadowBgAnimator.initAnimator();
        if (popupContentAnimator != null) popupContentAnimator.initAnimator();
    }

    public void doShowAnimation() {
        if (popupInfo == null) return;
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg && shadowBgAnimator != null) shadowBgAnimator.animateShow();
        if (popupContentAnimator != null) popupContentAnimator.animateShow();
    }

    public void doDismissAnimation() {
        if (popupInfo == null) return;
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg && shadowBgAnimator != null) shadowBgAnimator.animateDismiss();
        if (popupContentAnimator != null) popupContentAnimator.animateDismiss();
    }

    /** Once the show animation has run, the popup is shown. */
    public void doAfterShow() {
        handler.removeCallbacks(afterShowTask);
        handler.postDelayed(afterShowTask, getAnimationDuration());
    }

    private final Runnable afterShowTask = new Runnable() {
        @Override
        public void run() {
            if (popupInfo == null || popupStatus != PopupStatus.Showing) return;
            popupStatus = PopupStatus.Show;
            onShow();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(BasePopupView.this);
            if (popupInfo.autoFocusEditText) {
                EditText editText = findFirstEditText(BasePopupView.this);
                if (editText != null && popupInfo.autoOpenSoftInput) {
                    editText.requestFocus();
                    KeyboardUtils.showSoftInput(editText);
                }
            }
        }
    };

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText && view.getVisibility() == VISIBLE) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- back and outside touches ----

    public void focusAndProcessBackPress() {
        if (popupInfo == null) return;
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP) onBackPressed();
                return true;
            }
        });
        Activity activity = getActivity();
        if (backCallback == null && activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    BasePopupView.this.onBackPressed();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
    }

    /** Back pressed while shown: the callback may keep the popup; else it closes if allowed. */
    public boolean onBackPressed() {
        if (popupInfo == null) return false;
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) return true;
        if (popupInfo.isDismissOnBackPressed) dismiss();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo != null) {
            View content = getPopupContentView();
            Rect rect = new Rect();
            content.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
                if (popupInfo.isDismissOnTouchOutside) dismiss();
            }
        }
        return true;
    }

    // ---- dismiss ----

    /** Animates the popup out, then detaches it and reports onDismiss. */
    public void dismiss() {
        handler.removeCallbacks(initTask);
        handler.removeCallbacks(afterShowTask);
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        popupStatus = PopupStatus.Dismissing;
        beforeDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        if (hasFocus()) KeyboardUtils.hideSoftInput(this);
        doDismissAnimation();
        handler.removeCallbacks(afterDismissTask);
        handler.postDelayed(afterDismissTask, getAnimationDuration());
    }

    public void dismissWith(Runnable runnable) {
        this.dismissWithRunnable = runnable;
        dismiss();
    }

    public void delayDismiss(long delay) {
        if (delay < 0) delay = 0;
        handler.postDelayed(this::dismiss, delay);
    }

    public void delayDismissWith(long delay, Runnable runnable) {
        this.dismissWithRunnable = runnable;
        delayDismiss(delay);
    }

    public void smartDismiss() {
        dismiss();
    }

    public void toggle() {
        if (isShow()) dismiss();
        else show();
    }

    private final Runnable afterDismissTask = new Runnable() {
        @Override
        public void run() {
            popupStatus = PopupStatus.Dismiss;
            if (backCallback != null) {
                backCallback.remove();
                backCallback = null;
            }
            setOnKeyListener(null);
            if (getParent() != null) ((ViewGroup) getParent()).removeView(BasePopupView.this);
            onDismiss();
            if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(BasePopupView.this);
            if (dismissWithRunnable != null) {
                Runnable runnable = dismissWithRunnable;
                dismissWithRunnable = null;
                runnable.run();
            }
            if (popupInfo != null && popupInfo.isDestroyOnDismiss) destroy();
        }
    };

    public void doAfterDismiss() {
        handler.removeCallbacks(afterDismissTask);
        afterDismissTask.run();
    }

    /** Releases the popup after a dismiss: its settings and animators are dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        onDestroy();
        setPopupInfo(null);
        popupContentAnimator = null;
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }
}
