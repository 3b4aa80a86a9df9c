/*
 * Runs a trial countdown for users who cannot use the feature freely and keeps the server informed
 * of the seconds used. startCountdown computes the remaining seconds as the config allowance minus
 * the usage stored on the current user, then either arms a timer or marks the trial expired.
 * onEnter and onPause send usage reports, and TrialTimeUpdater writes each response back into that
 * stored usage. The timer handle, the expired flag and lastReportTime are shared between these
 * calls. Timer callbacks run on the Android main thread, where they report usage, set expired and
 * invoke onNeedShowPayDialog.
 */
package air;

import android.annotation.SuppressLint;

import com.prinono.cloud.core.AppConfig;

import app.user.UserVipHelper;
import app.core.EnvironmentHelper;
import app.network.ApiClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.blankj.utilcode.util.TimeUtils;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import app.rx.RxSchedulers;

/**
 * 应用试用时间控制器
 * <p>
 * 负责非VIP用户的试用倒计时：
 * <ul>
 *   <li>计算剩余试用时间</li>
 *   <li>上报已使用的试用时间</li>
 *   <li>试用到期后通知显示付费弹窗</li>
 * </ul>
 * </p>
 */
public final class TrialTimer {

    /**
     * Invoked on the main thread each time a timer fires; the caller decides how the pay dialog is
     * shown.
     */
    @NotNull
    public final Function0<Unit> onNeedShowPayDialog;
    /**
     * Handle of the pending one-shot or periodic timer; null until startTimer first runs, then
     * replaced on each later call after the old one is disposed.
     */
    @Nullable
    public Disposable timeoutTask;
    public boolean expired;
    /**
     * Wall-clock milliseconds of the most recent reportUsedTime call; 0 means no report has been
     * sent yet, and in that case onPause sends nothing.
     */
    public long lastReportTime;
    /**
     * 120 seconds; picks the timer kind in startTimer and is also the period of the repeating
     * timer.
     */
    public final int maxTrialSeconds = 2 * 60;

    public TrialTimer(@NotNull Function0<Unit> onNeedShowPayDialog) {
        Intrinsics.checkNotNullParameter(onNeedShowPayDialog, "onNeedShowPayDialog");
        this.onNeedShowPayDialog = onNeedShowPayDialog;
    }

    /**
     * 判断是否属于无限使用场景
     */
    public final boolean canUseFreely() {
        // In debug builds VIP status alone is enough; in other builds the VIP explanation must
        // also have been shown.
        return EnvironmentHelper.isDebugMode()
                ? UserVipHelper.isCurrentUserNonStrictVip()
                : UserVipHelper.isCurrentUserNonStrictVip() && UserVipHelper.isVipExplanationShown();
    }

    /**
     * 终止当前计时任务
     */
    public final void cancelTimer() {
        Disposable task = timeoutTask;
        if (task != null) {
            task.dispose();
        }
    }

    /**
     * 检查试用是否已过期
     */
    public final boolean isExpired() {
        return expired;
    }

    /**
     * 获取当前账号剩余试用秒数
     */
    public final int getRemainingSeconds() {
        int controlapp2apptime = UserVipHelper.getCurrentUserInfo().controlapp2apptime;
        // Example: an allowance of 600 with a stored usage of 480 leaves 120; the result goes
        // negative once usage exceeds the allowance.
        return AppConfig.getNoVipApp2appUse() - controlapp2apptime;
    }

    /**
     * 启动倒计时
     */
    public final void startCountdown() {
        // Free users get no timer, and the expired flag is left as it was.
        if (canUseFreely()) return;

        int remaining = getRemainingSeconds();
        // Zero or negative remaining time marks the trial expired at once, without any timer.
        if (remaining > 0) {
            startTimer(remaining);
        } else {
            expired = true;
        }
    }

    /**
     * 暂停时清理任务并上报已用时间
     */
    public final void onPause() {
        Disposable task = timeoutTask;
        if (task != null) {
            task.dispose();
        }

        if (!UserVipHelper.isCurrentUserNonStrictVip()) {
            // 检查剩余时间
            if (getRemainingSeconds() > 0) {
                // 上报自上次上报以来的使用时长
                if (lastReportTime != 0L) {
                    // Elapsed time since the last report, truncated to whole seconds; for example,
                    // 75,400 ms later gives 75.
                    int usedSeconds = (int) ((TimeUtils.getNowMills() - lastReportTime) / 1000);
                    reportUsedTime(usedSeconds);
                }
            }
        }
    }

    /**
     * 进入时上报使用时间
     */
    public final void onEnter() {
        if (!canUseFreely()) {
            // A zero-second report refreshes the stored usage from the server and sets
            // lastReportTime, so the next onPause measures usage from entry.
            reportUsedTime(0);
        }
    }

    @SuppressLint("CheckResult")
    public final void reportUsedTime(int usedSeconds) {
        // Set before the request is sent, so the timestamp does not depend on whether a response
        // arrives.
        lastReportTime = TimeUtils.getNowMills();
        // The response goes to TrialTimeUpdater.INSTANCE; the returned subscription is not stored,
        // so cancelTimer and onPause leave the request running.
        ApiClient.getInstance().getPhone2PhoneTime(usedSeconds)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(TrialTimeUpdater.INSTANCE);
    }

    /**
     * 启动计时器
     */
    public final void startTimer(int durationSeconds) {
        // An earlier timer is disposed first, so at most one timer is pending.
        Disposable task = timeoutTask;
        if (task != null) {
            task.dispose();
        }

        // Example: 90 remaining seconds takes the one-shot branch and fires after 90 s; 300 takes
        // the periodic branch and ticks every 120 s.
        if (durationSeconds < maxTrialSeconds) {
            timeoutTask = Observable.just("")
                    .delay(durationSeconds, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.rxjava3.functions.Consumer() {

                        // Runs once on the main thread after the delay and reports the whole delay
                        // as used.
                        public final void onTimeout(String it) {
                            Intrinsics.checkNotNullParameter(it, "it");

                            // 试用时间上报
                            reportUsedTime(durationSeconds);
                            // 标记已过期
                            expired = true;
                            // 触发支付提示
                            onNeedShowPayDialog.invoke();
                        }

                        @Override
                        public void accept(Object it) {
                            onTimeout((String) it);
                        }
                    });
        } else {
            /**
             * 周期定时器，剩余试用时间小于0后终止定时器
             */
            timeoutTask = Observable.interval(maxTrialSeconds, maxTrialSeconds, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.rxjava3.functions.Consumer() {

                        // Runs on the main thread every 120 s. The timer is disposed only when the
                        // remaining seconds are below zero. Every tick reports 120 used seconds,
                        // sets expired and invokes the callback.
                        public final void onTick(Long it) {
                            Intrinsics.checkNotNullParameter(it, "it");

                            // 剩余试用时间小于0
                            if (getRemainingSeconds() < 0) {
                                Disposable timer = timeoutTask;
                                if (timer != null) {
                                    timer.dispose();
                                }
                            }

                            // 试用时间上报
                            reportUsedTime(maxTrialSeconds);
                            // 标记已过期
                            expired = true;
                            // 触发支付提示
                            onNeedShowPayDialog.invoke();
                        }

                        @Override
                        public void accept(Object it) {
                            onTick((Long) it);
                        }
                    });
        }
    }
}
