/*
 * Runs a step-by-step gesture guide over a mock desktop image: it shows one question at a time,
 * recognizes the gesture that answers it, saves progress per user, and finally reports completion
 * to the server. Question data comes from the "examQuestions" argument and is put in the order of
 * the controller's question ids to form availableQuestions, and restoreProgress then either
 * resumes at a stored id or ends the guide early. Touches on the content container go through
 * handleGuideTouch into the optional WindowsTouchEvent, the image-drag handler and the drag-folder
 * logic, while menu and scroll-bar listeners also call onAnswerQuestion. onAnswerQuestion stores
 * the next id and shows the next-question panel, or after the last question stores -1000 and
 * reports the finish. The study button plays the matching video in a scaled child fragment or
 * opens a web page.
 */
package com.prinono.cloud.view.preview.guide;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragPcQuickGuideLearnBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.entity.UserMedalInfo;
import com.ld.projectcore.entity.UserMedalResQuestionInfo;
import com.ld.projectcore.entity.UserMedalResStudyInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.control.keyboard.WindowsTouchEvent;
import com.prinono.cloud.core.control.keyboard.gesture.GestureListener;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.ScrollBarMenuViewVertical;
import com.prinono.cloud.view.preview.SimpleVideoViewFragment;

import com.prinono.cloud.core.control.keyboard.gesture.GestureDetector2;
import com.prinono.cloud.core.control.keyboard.gesture.TouchEvent;

import app.config2.PreviewMenuView;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.prefs.MmkvStore;
import app.user.UserVipHelper;
import velvalin.VelvaLinEnterController;
import liveevents.DeviceInfoEvents;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger2;

import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;

/**
 * All guide state lives in mutable fields that are shared by the touch handlers, the menu and
 * scroll-bar listeners and the question switch, so a change to one field affects every handler
 * that reads it.
 */
public class PCQuickGuideLearnFragment extends LDFragment<FragPcQuickGuideLearnBinding> {
    public static final String LOG_TAG = "Guide--PCQuickGuideLearnActivity:";

    /**
     * Holds a question id (the question field of UserMedalResQuestionInfo), not a list position;
     * the handlers compare it with fixed ids to decide whether a gesture counts as an answer.
     */
    public int currentQuestionId;

    /**
     * Created only for question 1 and reset to null at the start of every showQuestion, so
     * handleGuideTouch forwards events to it only while question 1 is shown.
     */
    public WindowsTouchEvent touchEvent;
    /**
     * Set by the menu's onUpMenuNormal; while it is true, every ACTION_DOWN calls
     * startGuideAtPointLocal, which has an effect only on question 1.
     */
    public boolean rightButtonMode = false;
    /**
     * Set by the menu's onMidMenuRight; it is one of the two switches (with touchLocked) that let
     * handleImageDrag move the image in question 10.
     */
    public boolean noDelayMode = false;
    /**
     * Set through the pad-mode lock view callback; it also keeps that lock view visible when
     * noDelayMode is turned off.
     */
    public boolean touchLocked = false;
    /**
     * Set by startGuideAtPointLocal so that the remaining ACTION_MOVE events of the same gesture
     * leave the cursor where the menu was placed; ACTION_UP clears it.
     */
    public boolean touchConsumed = false;
    
    // 触摸拖动相关
    public float downX, downY;
    /**
     * The previous move point used to drag guideDragFolder by small steps; ACTION_DOWN resets it
     * to the down point so the first step is measured from there.
     */
    public float lastX, lastY;
    /**
     * True only when an ACTION_DOWN in question 14 lands inside the folder's top strip; it is
     * cleared on ACTION_UP, so each gesture must hit the strip again.
     */
    public boolean touchInTarget = false;
    /**
     * The system's scaled touch slop in pixels, read in initView; it is the threshold for
     * cancelling a pending long press and for deciding that a drag or scroll really happened.
     */
    public int touchSlop;
    /**
     * The largest absolute offset from the down point reached while dragging the folder; it is
     * reset on each question-14 down, and ACTION_UP counts the gesture as a drag when either axis
     * exceeds touchSlop.
     */
    public int maxMoveX = 0, maxMoveY = 0;
    /**
     * Becomes true 200 ms after a down, when longPressRunnable runs; the folder only moves after
     * that, which separates a held drag from a quick swipe.
     */
    public boolean longPressReady = false;
    /**
     * Posted on guideDragFolder at each ACTION_DOWN and removed when the finger moves past
     * touchSlop first, so longPressReady then stays false for the whole gesture.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressReady = true;
        }
    };
    
    // 图片平移相关
    public Matrix imageMatrix = new Matrix();
    /**
     * A snapshot taken at ACTION_DOWN; each move restores it and adds the total offset from
     * downPoint, so small per-event errors don't add up.
     */
    public Matrix savedMatrix = new Matrix();
    public PointF downPoint = new PointF();
    public PointF tempPoint = new PointF();
    /**
     * Vertical translation limits set by computeTranslateBounds and used only by the scroll-bar
     * listener; maxTranslateY is always 0, so the image can't move down past its top edge.
     */
    public float minTranslateY, maxTranslateY;
    /**
     * Replaced with a new instance on each setupRightButtonMenu call and null until the first one,
     * which is why callers check it for null before resetGesture.
     */
    public PreviewMenuView menuView;

    /**
     * The question order comes from the controller and may contain ids that have no entry in
     * questionMap.
     */
    public List<Integer> questionIds = new ArrayList<>();
    /**
     * Keyed by question id; if the argument list has the same id twice, the later entry wins.
     */
    public Map<Integer, UserMedalResQuestionInfo> questionMap = new HashMap<>();
    /**
     * questionIds filtered to the ids present in questionMap, in controller order; the "n/m"
     * counter, the next-question lookup and the last-question test all use positions in this list.
     */
    public List<UserMedalResQuestionInfo> availableQuestions = new ArrayList<>();

    /**
     * True from the start of scale-up until scale-down starts; play-end events shrink the video
     * only while it is true.
     */
    public boolean videoPlaying = false;
    /**
     * The two animation flags are set on animation start and cleared both on animation end and by
     * a reset posted 500 ms later; while either is set, study clicks are ignored.
     */
    public boolean scaleUpRunning = false;
    public boolean scaleDownRunning = false;
    public SimpleVideoViewFragment videoFragment;

    /**
     * Kept in a field so that unregisterEventListener removes the same instance that
     * registerEventListener added.
     */
    public Observer playEndObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so questionMap and availableQuestions are already filled
        // when onViewCreated calls restoreProgress; the arguments must contain the "examQuestions"
        // list.
        initData();
    }

    @Override
    public void onDestroyView() {
        // Removes the observer that onViewCreated registered, so each view instance has at most
        // one registration.
        unregisterEventListener();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // initView must run before any touch handling because it sets touchSlop, which the move
        // and up logic compares against.
        initView();
        setupTouchListener();
        registerEventListener();

        // 设置电脑端桌面图片初始状态
        showDesktopQuestion();

        // 相关视图居中
        centerPointerViewLater();

        // A true result means the flow has already been handed to the reward screen, the finish
        // report, or activity.finish(), so no question is drawn.
        boolean isFinish = restoreProgress();
        if (isFinish) {
            return;
        }
        showQuestion();
    }

    @Override
    public FragPcQuickGuideLearnBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragPcQuickGuideLearnBinding.inflate(inflater, container, false);
    }

    /**
     * Returns true when no question should be shown. A medal of type 10 with status 1 and award 0
     * sends the user to the reward flow. A stored id of -1000, which onAnswerQuestion writes after
     * the last answer, triggers reportGuideFinish. An id that is missing from questionMap or
     * availableQuestions finishes the activity. Otherwise currentQuestionId holds the id to resume
     * from.
     */
    public final boolean restoreProgress() {
        UserMedalInfo userMedalInfo = UserVipHelper.findMedalByType(10);
        if (userMedalInfo != null && userMedalInfo.status == 1 && userMedalInfo.award == 0) {
            Logger2.info(LOG_TAG, "onViewCreated userMedalInfo: %s", userMedalInfo);
            VelvaLinEnterController.getInstance().gotoGetReward(activity);
            return true;
        }
        // The default is the controller's first id, so that list must not be empty; the stored
        // per-user value read next replaces it when one exists.
        currentQuestionId = VelvaLinEnterController.getInstance().getQuestionIds().get(0);
        // The key is built from the user id plus "-currentQuestionId", so each user account keeps
        // its own progress on the same device.
        currentQuestionId = MmkvStore.getInt(UserVipHelper.getUserId() + "-currentQuestionId", currentQuestionId);
        if (currentQuestionId == -1000) {
            Logger2.info(LOG_TAG, "onViewCreated currentQuestionId is -1000 and finish activity.");
            reportGuideFinish();
            return true;
        }

        UserMedalResQuestionInfo currentQuestion = questionMap.get(currentQuestionId);
        int currentQuestionIndex = availableQuestions.indexOf(currentQuestion);
        // For an unknown id, get returns null and indexOf(null) returns -1; both conditions end
        // the guide here instead of showing an empty question.
        if (currentQuestion == null || currentQuestionIndex == -1) {
            // 任务数据异常
            Logger2.info(LOG_TAG, "initData availableQuestions is empty and finish activity.");
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Copies the controller's id order, indexes the argument list by question id, and then derives
     * availableQuestions from both; it must run only once, because every step appends.
     */
    public final void initData() {
        questionIds.addAll(VelvaLinEnterController.getInstance().getQuestionIds());
        List<UserMedalResQuestionInfo> arrayList = (List<UserMedalResQuestionInfo>) getArguments().getSerializable("examQuestions");
        for (UserMedalResQuestionInfo userMedalResQuestionInfo : arrayList) {
            questionMap.put(userMedalResQuestionInfo.question, userMedalResQuestionInfo);
        }
        buildAvailableQuestions();
        Logger2.info(LOG_TAG, "initData currentQuestionId: %s", currentQuestionId);
    }

    public final void initView() {
        // Read here rather than in a field initializer because getContext() is available only once
        // the fragment is attached.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // 学习按钮点击
        binding.velvaLinStudyPanel.binding.pcGuidLearnButton.setOnClickListener(this::onStudyPanelClick);
        // 结束指引
        binding.velvaLinStudyPanel.binding.velvaLinExitButton.setOnClickListener(this::onExitGuideClick);
        // 继续答题
        binding.velvaLinStudyPanel.binding.continueAnswer.setOnClickListener(this::onContinueAnswerClick);
        // 下一题
        binding.velvaLinStudyPanel.binding.nextQuestion.setOnClickListener(this::onNextQuestionClick);
        // 退出答题
        binding.velvaLinStudyPanel.binding.exitAnswer.setOnClickListener(this::onExitAnswerClick);
        // 领取奖励
        binding.velvaLinStudyPanel.binding.gotoGetReward.setOnClickListener(this::onGotoRewardClick);
    }

    /**
     * Play-end events that arrive while no video is shown are ignored, so a stale event can't
     * start a scale-down or remove a fragment that isn't there.
     */
    private void onVideoPlayEnd(Object data) {
        // UI 改变
        if (videoPlaying) {
            Logger2.info(LOG_TAG, "listenEvent onVideoPlayEnd and makeScaleDownAnimation.");
            scaleDownVideo(binding.velvaLinStudyPanel.binding.pcGuidLearnButton, binding.velvaLinStudyPanel.binding.fragmentContainer);
        }
    }

    public final void registerEventListener() {
        // The lambda is stored before it is registered so that the same reference is available for
        // removal in onDestroyView.
        playEndObserver = data -> onVideoPlayEnd(data);
        DeviceInfoEvents.getInstance().observeFromCurrentVersion(this, playEndObserver);
    }

    public final void unregisterEventListener() {
        DeviceInfoEvents.getInstance().removeObserver2(playEndObserver);
    }

    public final void setupTouchListener() {
        binding.contentContainer.setOnTouchListener((v, event) -> onGuideTouch(v, event));
    }

    // 学习面板学习按钮点击
    private void onStudyPanelClick(View view) {
        // Clicks are ignored while either scale animation runs, so a new video fragment isn't
        // swapped in while the container is still growing or shrinking.
        if (scaleUpRunning || scaleDownRunning)
            return;
        // 获取当前视频列表
        VelvaLinEnterController.getInstance().fetchMedalStudyInfos(studyInfos -> showStudyVideoOrWeb(view, studyInfos));
    }

    /**
     * Looks for the study entry whose studyid equals the current question's studyid. Only an entry
     * with videotype 1 plays inside this screen. A null list, no match, or any other type opens
     * the web page instead.
     */
    private void showStudyVideoOrWeb(View view, List<UserMedalResStudyInfo> studyInfos) {
        // 默认打开 WebView
        boolean isShowVideo = false;
        String videoUrl = null;
        UserMedalResStudyInfo video = null;
        if (studyInfos != null) {
            UserMedalResQuestionInfo userMedalResQuestionInfo = questionMap.get(currentQuestionId);
            for (UserMedalResStudyInfo studyInfo : studyInfos) {
                if (userMedalResQuestionInfo != null && userMedalResQuestionInfo.studyid == studyInfo.studyid) {
                    video = studyInfo;
                    break;
                }
            }
            if (video != null && video.videotype == 1) {
                videoUrl = video.videourl;
                // Adds the query parameters after a leading "?"; for example medaltype 10,
                // languagecode "en" and studyid 3 give "?medaltype=10&medallanguage=en&studyid=3"
                // after the video URL.
                videoUrl += "?medaltype=" + video.medaltype;
                videoUrl += "&medallanguage=" + video.languagecode;
                videoUrl += "&studyid=" + video.studyid;
                isShowVideo = true;
            }
        }

        if (isShowVideo) {
            Bundle b = new Bundle();
            b.putString("url", videoUrl);
            // The id is turned into a string by concatenation, and showController false is passed
            // on to the video fragment.
            b.putString("videoId", "" + video.studyid);
            b.putBoolean("showController", false);
            scaleUpVideo(view, binding.velvaLinStudyPanel.binding.fragmentContainer, b);
        } else {
            // web view
            Bundle b = new Bundle();
            // Builds the URL from the controller's base URL plus a fixed hash route, and adds the
            // status bar height in pixels as the last parameter.
            String url = VelvaLinEnterController.getInstance().getWebBaseUrl() + "/#/video?lang=zh_CN&id=10&openNewWindow=true&statusBarHeight=" + ScreenUtil.getStatusBarHeight(view.getContext());
            b.putString("url", url);
            activity.startFragment(LDWebViewFragment.class, b, null);
        }
    }

    /**
     * Grows the container from 0 to full size around a pivot taken from the clicked view's
     * on-screen center, and creates the video fragment when the animation starts.
     */
    public final void scaleUpVideo(View clickView, View contentContainer, Bundle b) {
        // 显示视频
        // clickView的中心坐标
        int[] location = new int[]{0, 0};
        clickView.getLocationOnScreen(location);
        // The pivot is the left edge plus half the width; for a view at x 300 with width 200,
        // pivotX is 400.
        float pivotX = location[0] + clickView.getWidth() / 2f;
        float pivotY = location[1] + clickView.getHeight() / 2f;

        Animation animation = new ScaleAnimation(
                0.0f, 1.0f,                 // X 轴从 0 缩放到 1
                0.0f, 1.0f,                 // Y 轴从 0 缩放到 1
                pivotX, pivotY             // 缩放的中心点
        );

        animation.setDuration(500); // 设置动画时长（毫秒）
        // Clears the flag 500 ms later whether or not the listener runs, matching the 500 ms
        // duration.
        contentContainer.postDelayed(() -> resetScaleUpRunning(), 500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scaleUpRunning = true;
                contentContainer.setVisibility(View.VISIBLE);

                // 点击缩小
                contentContainer.setOnClickListener((View.OnClickListener) v -> scaleDownVideo(clickView, contentContainer));

                videoFragment = new SimpleVideoViewFragment();
                videoFragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(contentContainer.getId(), videoFragment);
                // commitNow attaches the fragment synchronously, so it exists before the first
                // frame of the animation; AllowingStateLoss stops the commit from throwing if the
                // state was already saved.
                fragmentTransaction.commitNowAllowingStateLoss();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scaleUpRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The flag is set in onAnimationStart, so this check only blocks a start while an earlier
        // scale-up is still running; videoPlaying turns true as soon as the animation is started.
        if (!scaleUpRunning) {
            contentContainer.startAnimation(animation);
            videoPlaying = true;
        }
    }

    /**
     * The reverse of scaleUpVideo: it shrinks toward the same pivot, and when the animation ends
     * it hides the container and removes videoFragment.
     */
    public final void scaleDownVideo(View clickView, View contentContainer) {
        // 隐藏视频
        // clickView的中心坐标
        int[] location = new int[]{0, 0};
        clickView.getLocationOnScreen(location);
        float pivotX = location[0] + clickView.getWidth() / 2f;
        float pivotY = location[1] + clickView.getHeight() / 2f;

        Animation animation = new ScaleAnimation(
                1.0f, 0.0f,                 // X 轴从 1 缩放到 0
                1.0f, 0.0f,                 // Y 轴从 1 缩放到 0
                pivotX, pivotY             // 缩放的中心点
        );

        animation.setDuration(500); // 设置动画时长（毫秒）
        contentContainer.postDelayed(() -> resetScaleDownRunning(), 500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scaleDownRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scaleDownRunning = false;
                // INVISIBLE keeps the container's layout size; then the fragment that scaleUpVideo
                // added is removed.
                contentContainer.setVisibility(View.INVISIBLE);
                // 移除视频播放Fragment
                getChildFragmentManager().beginTransaction().remove(videoFragment).commitNowAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starts only when no scale-down is running, and videoPlaying is cleared right away so
        // later play-end events do nothing.
        if (!scaleDownRunning) {
            contentContainer.startAnimation(animation);
            videoPlaying = false;
        }
    }

    private void resetScaleDownRunning() {
        scaleDownRunning = false;
    }

    private void resetScaleUpRunning() {
        scaleUpRunning = false;
    }

    /**
     * Only shows the exit tips; the activity finishes later through onExitAnswerClick. The empty
     * click listeners make both containers clickable, so taps on them don't reach the views
     * beneath.
     */
    private void onExitGuideClick(View view) {
        Logger2.info(LOG_TAG, "initView velvaLinExitButton and finish activity.");
        binding.velvaLinStudyPanel.binding.velvaLinExitTipsContainer.setVisibility(View.VISIBLE);
        binding.velvaLinStudyPanel.binding.velvaLinExitTipsContainer.setOnClickListener(v -> {
        });
        binding.velvaLinStudyPanel.binding.nextQuestionContainerWrapper.setOnClickListener(v -> {
        });
    }

    private void onContinueAnswerClick(View view) {
        Logger2.info(LOG_TAG, "initView continueAnswer and hide exit tips.");
        binding.velvaLinStudyPanel.binding.velvaLinExitTipsContainer.setVisibility(View.GONE);
    }

    private void onNextQuestionClick(View view) {
        Logger2.info(LOG_TAG, "initView nextQuestion and hide nextQuestionContainer.");
        binding.velvaLinStudyPanel.binding.nextQuestionContainer.setVisibility(View.GONE);
        // onAnswerQuestion has already moved currentQuestionId on to the next question, so this
        // call draws that next question.
        showQuestion();
    }

    private void onExitAnswerClick(View view) {
        Logger2.info(LOG_TAG, "initView exitAnswer and finish activity.");
        activity.finish();
    }

    private void onGotoRewardClick(View view) {
        Logger2.info(LOG_TAG, "initView gotoGetReward");
        VelvaLinEnterController.getInstance().gotoGetReward(activity);
        binding.velvaLinStudyPanel.binding.velvaLinSuccessContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the toast even when the fragment no longer has an activity; in that case only the
     * finish step is skipped.
     */
    public final void finishActivityWithMessage(String message) {
        ToastUtils.show(message);
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Reports questionMap.size() (the number of questions received) to the server, retrying as
     * RetryWithDelay defines. A successful response with medal status 1 shows the success panel;
     * any other status, a failed response or a network error shows a toast and finishes the
     * activity.
     */
    public final void reportGuideFinish() {
        Logger2.info(LOG_TAG, "reportFinish count: %s", questionMap.size());
        ApiClient.getInstance().getMedalAnswerInfo(questionMap.size())
                .retryWhen(new RetryWithDelay(500, 200, 0, 200, null))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<UserMedalInfo>>() {
            @Override
            public void onNext(@NonNull ApiResponse<UserMedalInfo> response) {
                super.onNext(response);
                Logger2.info(LOG_TAG, "reportFinish data: %s", response);
                if (response.isSuccess()) {
                    UserMedalInfo userMedalInfo = response.data;
                    List<UserMedalInfo> medalList = UserVipHelper.getCurrentUserInfo().medallist;
                    // Removing and then adding moves the returned medal to the end of the list and
                    // replaces an equal entry if there is one; the updated list is then saved
                    // through AccountManager.
                    medalList.remove(response.data);
                    medalList.add(response.data);
                    Logger2.info(LOG_TAG, "reportFinish medallist ==> " + medalList);
                    AccountManager.getInstance().setMedalList(medalList);
                    // 服务器返回状态：1表示完成
                    if (userMedalInfo.status == 1) {
                        // 成功
                        Logger2.info(LOG_TAG, "onFinishGuide 服务器返回成功");
                        binding.velvaLinStudyPanel.binding.velvaLinSuccessContainer.setVisibility(View.VISIBLE);
                    } else {
                        // 失败
                        finishActivityWithMessage(response.message);
                    }
                } else {
                    // 失败
                    finishActivityWithMessage(response.message);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                Logger2.info(LOG_TAG, "reportFinish onError: %s", e);
                finishActivityWithMessage(StringUtils.getString(R.string.network_error_oh));
            }
        });
    }

    /**
     * Keeps the controller's order and skips ids that have no data; it appends without clearing,
     * so calling it twice would duplicate entries.
     */
    public final void buildAvailableQuestions() {
        for (Integer questionId : questionIds) {
            UserMedalResQuestionInfo userMedalResQuestionInfo = questionMap.get(questionId);
            if (userMedalResQuestionInfo != null) {
                availableQuestions.add(userMedalResQuestionInfo);
            }
        }
        Logger2.info(LOG_TAG, "processData availableQuestions: %s", availableQuestions);
    }

    /**
     * Does nothing visible if the current id has no data. Otherwise it writes the "n/m" prefix and
     * title, then configures the image, menus and touch handling for the question type, and
     * finally fits the image after layout.
     */
    public final void showQuestion() {
        Logger2.info(LOG_TAG, "showQuestion question: %s", questionMap.get(currentQuestionId));

        UserMedalResQuestionInfo userMedalResQuestionInfo = questionMap.get(currentQuestionId);
        int currentQuestionIndex = availableQuestions.indexOf(userMedalResQuestionInfo);
        if (userMedalResQuestionInfo != null) {
            // The position is 0-based, so the second of five questions reads "第2/5题: " before the
            // title.
            String index = "第" + (currentQuestionIndex + 1) + "/" + availableQuestions.size() + "题: ";
            binding.velvaLinStudyPanel.binding.velvaLinQuestionContent.setVisibility(View.VISIBLE);
            binding.velvaLinStudyPanel.binding.velvaLinQuestion.setText(index + userMedalResQuestionInfo.questiontitle);
            binding.velvaLinStudyPanel.binding.velvaLinQuestion.requestLayout();
            // Cleared for every question so that only case 1 below installs a WindowsTouchEvent.
            touchEvent = null;
            switch (userMedalResQuestionInfo.question) {
                case 1:
                    Logger2.info(LOG_TAG, "showQuestion GestureType_Right");
                    // 显示电脑端上面桌面图片，右键拉工具条
                    setupRightButtonMenu();
                    binding.guideContentImg.setImageMatrix(new Matrix());
                    binding.guideContentImg.setScaleType(ImageView.ScaleType.MATRIX);
                    binding.guideContentImg.setImageResource(R.drawable.guide_img_desktop);
                    binding.barScrollMenuLayout.setScrollView(null);

                    touchEvent = new WindowsTouchEvent();
                    touchEvent.init(activity);
                    touchEvent.setGestureCallback(new GestureListener.ScrollListener() {

                        @Override
                        public boolean onScrollStart(TouchEvent event) {
                            return false;
                        }

                        @Override
                        public boolean onScrollEnd(TouchEvent event) {
                            return false;
                        }

                        @Override
                        public boolean onScroll(TouchEvent event) {
                            return false;
                        }
                    });
                    touchEvent.setGestureListener(new GestureDetector2.GestureListener() {
                        @Override
                        public boolean onScaleProgress(GestureDetector2 detector) {
                            return false;
                        }

                        @Override
                        public boolean onScaleBegin(GestureDetector2 detector) {
                            return false;
                        }

                        @Override
                        public void onScaleEnd(GestureDetector2 detector) {
                        }
                    });
                    // onRightTap is the only callback here that does anything; it sends the tap
                    // point to startGuideAtPointLocal, which answers question 1.
                    touchEvent.setTouchListener(new WindowsTouchEvent.TouchCallback() {
                        @Override
                        public void onRightTap(float logicX, float logicY) {
                            Logger2.info(LOG_TAG, "onRightButton x: %s y: %s", logicX, logicY);
                            startGuideAtPointLocal(logicX, logicY);
                        }

                        @Override
                        public void onKeyAction(int keyCode) {
                        }

                        @Override
                        public void onMouseDown(WindowsTouchEvent.MouseEvent mouseEvent, float logicX, float logicY) {
                        }

                        @Override
                        public boolean shouldForwardTouch() {
                            return false;
                        }

                        @Override
                        public void onMove(float logicX, float logicY) {
                        }

                        @Override
                        public void onMouseUp(float logicX, float logicY) {
                        }

                        @Override
                        public void onMouseClick(WindowsTouchEvent.MouseEvent mouseEvent, float logicX, float logicY) {
                        }

                        @Override
                        public void onAreaScale(float logicX0, float logicY0, float logicX1, float logicY1) {
                        }
                    });
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                case 11:
                case 12:
                // Every id not listed elsewhere, including the listed ones, just gets the plain
                // desktop image through showDesktopQuestion.
                default:
                    // 显示电脑端上面桌面图片
                    showDesktopQuestion();
                    break;
                // Both questions get a fresh menu on the desktop image; they are answered from
                // onScrollMenuSelected, which handles type 11 for question 6 and type 13 for
                // question 7.
                case 6:
                case 7:
                    // 显示电脑端上面桌面图片
                    if (menuView != null) menuView.resetGesture();
                    setupRightButtonMenu();
                    binding.guideContentImg.setImageMatrix(new Matrix());
                    binding.guideContentImg.setScaleType(ImageView.ScaleType.MATRIX);
                    binding.guideContentImg.setImageResource(R.drawable.guide_img_desktop);
                    binding.barScrollMenuLayout.setScrollView(null);
                    binding.rightMenu.setVisibility(View.GONE);
                    break;
                // Uses a different image and is answered by handleImageDrag once noDelayMode or
                // touchLocked allows dragging.
                case 10:
                    if (menuView != null) menuView.resetGesture();
                    binding.guideDragFolder.setVisibility(View.GONE);
                    setupRightButtonMenu();
                    binding.guideContentImg.setImageMatrix(new Matrix());
                    binding.guideContentImg.setScaleType(ImageView.ScaleType.MATRIX);
                    binding.guideContentImg.setImageResource(R.drawable.guide_img_1);
                    break;
                // Links the vertical scroll bar to the image; the scroll-bar listener answers this
                // question.
                case 13:
                    // 显示右侧滚动条竖版图片
                    Logger2.info(LOG_TAG, "showQuestion GestureType_RightScroll");
                    setupScrollBar();
                    binding.guideContentImg.setImageMatrix(new Matrix());
                    binding.guideContentImg.setScaleType(ImageView.ScaleType.MATRIX);
                    binding.guideContentImg.setImageResource(R.drawable.guide_img_1);
                    break;
                // The menu's leftBar touch listener is removed only when a menu exists; the drag
                // folder is shown, and it is centered after layout because post waits until it has
                // a size.
                case 14:
                    // 显示电脑端上面桌面图片，
                    if (menuView != null) {
                        menuView.resetGesture();
                        binding.leftBar.setOnTouchListener(null);
                    }
                    binding.guideContentImg.setImageMatrix(new Matrix());
                    binding.guideContentImg.setScaleType(ImageView.ScaleType.MATRIX);
                    binding.guideContentImg.setImageResource(R.drawable.guide_img_desktop);
                    binding.barScrollMenuLayout.setScrollView(null);
                    binding.rightMenu.setVisibility(View.GONE);
                    // 悬浮的提示区容器
                    binding.guideDragFolder.setVisibility(View.VISIBLE);
                    binding.guideDragFolder.post(this::centerHintView);
                    break;
            }

            // Posted so that fitting runs after layout, when the ImageView has its final width and
            // height.
            binding.guideContentImg.post(() -> {
                fitDesktopImage();
            });
        }
    }

    /**
     * Handles each event in order: the question-1 WindowsTouchEvent, then question-10 image
     * dragging, then cursor tracking, the right-button tap and the question-14 folder drag.
     */
    public final void handleGuideTouch(View view, MotionEvent event) {
        if (touchEvent != null) {
            touchEvent.onTouchEvent(event);
        }
        handleImageDrag(event);
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                binding.cursorView.setX(downX);
                binding.cursorView.setY(downY);
                if (menuView != null) {
                    menuView.resetGesture();
                }
                if (rightButtonMode) {
                    // With right-button mode on, a single tap on question 1 counts as the
                    // right-click answer.
                    startGuideAtPointLocal(downX, downY);
                }
                if (currentQuestionId == 14) {
                    // 重置移动追踪
                    maxMoveX = 0;
                    maxMoveY = 0;

                    // 判断按下点是否在提示视图内
                    int padding = (int) DensityUtil.dp2px(16f);
                    int viewLeft = (int) binding.guideDragFolder.getX() + padding;
                    int viewTop = (int) binding.guideDragFolder.getY() + padding;
                    int viewRight = binding.guideDragFolder.getWidth() - padding * 2;
                    int viewBottom = binding.guideDragFolder.getHeight();
                    int height = (int) DensityUtil.dp2px(40f);
                    Rect pointerRect = new Rect(viewLeft + 0, viewTop + 0, viewLeft + viewRight, viewTop + height);
                    if (pointerRect.contains((int) downX, (int) downY)) {
                        touchInTarget = true;
                    }
                }
                longPressReady = false;
                // Any earlier pending long-press task is cancelled before a new 200 ms one is
                // posted, so only the latest down can set longPressReady.
                binding.guideDragFolder.removeCallbacks(longPressRunnable);
                binding.guideDragFolder.postDelayed(longPressRunnable, 200);
                break;
            case MotionEvent.ACTION_MOVE:
                // After startGuideAtPointLocal has placed the menu, the rest of the gesture leaves
                // the cursor where it was put.
                if (touchConsumed)
                    return;
                // Only the first pointer is tracked, even while more fingers are down.
                float moveX = event.getX(0);
                float moveY = event.getY(0);
                binding.cursorView.setX(moveX);
                binding.cursorView.setY(moveY);
                if (currentQuestionId == 14) {
                    if (longPressReady) {
                        if (touchInTarget) {
                            // 更新提示视图位置
                            float deltaX = moveX - lastX;
                            float deltaY = moveY - lastY;
                            binding.guideDragFolder.setX(binding.guideDragFolder.getX() + deltaX);
                            binding.guideDragFolder.setY(binding.guideDragFolder.getY() + deltaY);
                            lastX = moveX;
                            lastY = moveY;
                            // 记录最大移动距离
                            int dx = (int) Math.abs(moveX - downX);
                            int dy = (int) Math.abs(moveY - downY);
                            maxMoveX = Math.max(maxMoveX, dx);
                            maxMoveY = Math.max(maxMoveY, dy);
                        }
                    } else {
                        // 在长按等待期，若移动过大则取消长按任务
                        int dx = (int) (moveX - downX);
                        int dy = (int) (moveY - downY);
                        // The squared distance is compared with the squared touchSlop. For example,
                        // dx = 3 and dy = 4 give 25, so the long press is cancelled if touchSlop is below 5.
                        if (dx * dx + dy * dy > touchSlop * touchSlop) {
                            binding.guideDragFolder.removeCallbacks(longPressRunnable);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int upIndex = event.getActionIndex();
                break;
            case MotionEvent.ACTION_UP:
                // 重置触摸锁定状态
                touchConsumed = false;
                touchInTarget = false;
                // 检查是否产生拖动
                boolean isDragged = maxMoveX > touchSlop || maxMoveY > touchSlop;
                if (isDragged) {
                    if (currentQuestionId == 14) {
                        onAnswerQuestion(14);
                    }
                }
                break;
        }
    }

    private boolean onGuideTouch(View view, MotionEvent event) {
        handleGuideTouch(view, event);
        // Returning true consumes the event, so the container keeps receiving the MOVE and UP
        // events of the same gesture.
        return true;
    }

    /**
     * The answer that matches the last entry of availableQuestions stores -1000 and finishes after
     * 500 ms. Any other answer stores the id that follows it in the list and shows the
     * correct-answer panel, 500 ms later for question 1, 250 ms later for 6, 7 and 14, and at once
     * otherwise. With order [1, 6, 7], answering 6 sets the current id to 7.
     */
    public final void onAnswerQuestion(int questionId) {
        int lastIndex = availableQuestions.size() - 1;
        UserMedalResQuestionInfo lastInfo = availableQuestions.get(lastIndex);
        int lastQuestionId = lastInfo.question;
        if (lastQuestionId == questionId) {
            Logger2.info(LOG_TAG, "onAnswerQuestion lastQuestionId is equal to questionId and finish activity.");
            // 直接完成
            MmkvStore.putInt(UserVipHelper.getUserId() + "-currentQuestionId", -1000);
            binding.velvaLinStudyPanel.postDelayed(this::onGuideFinished, 500);
        } else {
            // 更新题目
            UserMedalResQuestionInfo userMedalResQuestionInfo = questionMap.get(questionId);
            int index = availableQuestions.indexOf(userMedalResQuestionInfo);
            // If questionId is not in the list, indexOf gives -1 and the next id becomes the first
            // question's.
            currentQuestionId = availableQuestions.get(index + 1).question;
            MmkvStore.putInt(UserVipHelper.getUserId() + "-currentQuestionId", currentQuestionId);
            // 显示答题成功弹窗
            if (questionId == 1) {
                // 第一题需要延迟显示
                binding.velvaLinStudyPanel.postDelayed(this::showCorrectDialogForQuestionOne, 500);
            } else if (questionId == 6 || questionId == 7 || questionId == 14) {
                binding.velvaLinStudyPanel.postDelayed(this::showCorrectDialogDelayed, 250);
            } else {
                showCorrectDialog();
            }
        }
    }

    private void showCorrectDialogForQuestionOne() {
        showCorrectDialog();
    }

    private void showCorrectDialogDelayed() {
        showCorrectDialog();
    }

    /**
     * Shows the next-question panel; the empty listeners make it and its wrapper clickable, so
     * taps stop there until the user presses the next-question button.
     */
    public final void showCorrectDialog() {
        Logger2.info(LOG_TAG, "showAnswerCorrectDialog currentQuestionId: %s", currentQuestionId);
        binding.velvaLinStudyPanel.binding.nextQuestionContainer.setVisibility(View.VISIBLE);
        binding.velvaLinStudyPanel.binding.nextQuestionContainer.setOnClickListener(v -> {
        });
        binding.velvaLinStudyPanel.binding.nextQuestionContainerWrapper.setOnClickListener(v -> {
        });
    }

    /**
     * Hides the question text and the lock view before reporting, so the last question can't be
     * answered again while the request is in progress.
     */
    private void onGuideFinished() {
        if (menuView != null) {
            menuView.resetGesture();
        }
        binding.velvaLinStudyPanel.binding.velvaLinQuestionContent.setVisibility(View.GONE);
        binding.velvaLinStudyPanel.binding.padModeLockView.setVisibility(View.GONE);

        // 最后一题成功
        reportGuideFinish();
    }

    /**
     * Acts only on question 1. It places the right menu at the tap point and the cursor 8 dp below
     * and to the right of it, blocks cursor moves for the rest of the gesture, and then answers.
     */
    public final void startGuideAtPointLocal(float x, float y) {
        if (currentQuestionId != 1)
            return;
        touchConsumed = true;

        binding.rightMenu.setX(x);
        binding.rightMenu.setY(y);
        binding.rightMenu.setVisibility(View.VISIBLE);

        int offset = (int) DensityUtil.dp2px(8f);
        binding.cursorView.setX(x + offset);
        binding.cursorView.setY(y + offset);
        onAnswerQuestion(1);
    }

    /**
     * Resets the desktop state: menu gestures are reset, the identity matrix and desktop image are
     * set, the scroll link is removed and the right menu is hidden, then the image is fitted after
     * layout.
     */
    public final void showDesktopQuestion() {
        // 重置
        if (menuView != null) menuView.resetGesture();
        binding.guideContentImg.setImageMatrix(new Matrix());
        binding.guideContentImg.setScaleType(ImageView.ScaleType.MATRIX);
        binding.guideContentImg.setImageResource(R.drawable.guide_img_desktop);
        binding.barScrollMenuLayout.setScrollView(null);
        binding.rightMenu.setVisibility(View.GONE);
        binding.guideContentImg.post(this::fitDesktopImageDeferred);
    }

    /**
     * Each call creates a new PreviewMenuView. Only three callbacks here change anything:
     * scroll-menu selection answers questions 6 and 7, onUpMenuNormal switches right-button mode,
     * and onMidMenuRight switches no-delay mode and the lock view.
     */
    public final void setupRightButtonMenu() {
        menuView = new PreviewMenuView();
        menuView.setMenuListener(new PreviewMenuView.MenuListener() {
            @Override
            public void onDownMenuToggle(boolean isOpen) {
            }

            @Override
            public void onPlayerSwitch(Player player) {
            }

            @Override
            public void onUpMenuRight(boolean isOpen) {

            }

            @Override
            public void onTouchStart(MotionEvent event) {
            }

            @Override
            public void onMenuCancel() {
            }

            @Override
            public void onScrollMenuSelected(int type) {
                Logger2.info(LOG_TAG, "onHorizontalScrollMenu type: %s", type);
                // Type 11 answers only question 6 and type 13 only question 7; type 12, and types
                // chosen for any other question, are logged and otherwise ignored.
                if (type == 11 || type == 12 || type == 13) {
                    if (type == 13) {
                        if (currentQuestionId == 7) {
                            Logger2.info(LOG_TAG, "onHorizontalScrollMenu and onAnswerQuestion.");
                            onAnswerQuestion(7);
                        }
                    } else if (type == 12) {
                    } else if (type == 11) {
                        if (currentQuestionId == 6) {
                            Logger2.info(LOG_TAG, "onHorizontalScrollMenu and onAnswerQuestion.");
                            onAnswerQuestion(6);
                        }
                    }
                }
            }

            @Override
            public void onKeyAction(int action) {
            }

            @Override
            public List<Player> getPlayers() {
                return new ArrayList<>();
            }

            @Override
            public void onMidMenuLeft(boolean isOpen) {
            }

            @Override
            public void onUpMenuNormal(boolean isOpen) {
                Logger2.info(LOG_TAG, "onRightButtonMode isOpen: %s", isOpen);
                rightButtonMode = isOpen;
            }

            @Override
            public void onMidMenuRight(boolean isOpen) {
                Logger2.info(LOG_TAG, "onNoDelayMode isOpen: %s", isOpen);
                noDelayMode = isOpen;
                // The lock view stays visible while no-delay mode is on, and after it is turned
                // off as long as touchLocked is set.
                if (isOpen) {
                    binding.velvaLinStudyPanel.binding.padModeLockView.setVisibility(View.VISIBLE);
                } else {
                    if (touchLocked) {
                        binding.velvaLinStudyPanel.binding.padModeLockView.setVisibility(View.VISIBLE);
                    } else {
                        binding.velvaLinStudyPanel.binding.padModeLockView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onGestureActive(boolean isOpen) {
                Logger2.info(LOG_TAG, "onScrollMode isOpen: %s", isOpen);
            }

            @Override
            public PreviewMenuView.MenuState getMenuState() {
                PreviewMenuView.MenuState menuState = new PreviewMenuView.MenuState();
                menuState.isEmpty = true;
                return menuState;
            }

            @Override
            public boolean isMenuEnabled() {
                return false;
            }

            @Override
            public void onCursorReset() {
            }

            @Override
            public void onTouchEnd(MotionEvent event) {
            }

            @Override
            public void onKeyboardToggle(boolean isOpen) {
            }

            @Override
            public Map<String, List<Player>> getHostMap() {
                return null;
            }

            @Override
            public void onPlayerSelected(Player player) {

            }
        });
        menuView.bindViews(activity, binding.getRoot(),
                binding.leftBar,
                0, (int) DensityUtil.dp2px(56f),
                binding.goneText, binding.goneText, false, true, false
        );
        // The lock view reports lock changes through setTouchLocked, which is what makes
        // question-10 dragging work without no-delay mode.
        binding.velvaLinStudyPanel.binding.padModeLockView.setOnTouchModeLockListener(this::setTouchLocked);
    }

    /**
     * Makes the bottom bar's dragging thumb the scroll view for barScrollMenuLayout; the listener
     * moves the image vertically within the computed bounds and answers question 13 once the
     * finger has moved more than touchSlop.
     */
    public final void setupScrollBar() {
        binding.virtualBarBottom.setWinMenuClinkListener(v -> {
        });
        binding.barScrollMenuLayout.setScrollView(binding.virtualBarBottom.getScrollBarDraggingThumb());
        binding.barScrollMenuLayout.setOnScrollBarMenuListener(new ScrollBarMenuViewVertical.OnScrollBarMenuListener() {
            // These fields belong to this listener instance, so each setupScrollBar call starts
            // with fresh tracking.
            private float downY = 0;
            private boolean hasScrolled = false;
            private int maxMove = 0;

            @Override
            public void onScrollBarVisibilityChanged(boolean isShowing) {

            }

            @Override
            public boolean isShowingScrollBar() {
                return false;
            }

            @Override
            public void onScrollBarTouch(MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取相对于View的坐标
                        downY = event.getY();
                        hasScrolled = false;
                        savedMatrix.set(imageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        maxMove = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The image always starts from the down-time matrix; dx is computed, but
                        // only the vertical offset is applied.
                        imageMatrix.set(savedMatrix);
                        float dx = event.getX() - downPoint.x;
                        float deltaY = event.getY() - downPoint.y;
                        // 限制图片移动范围
                        float[] values = new float[9];
                        imageMatrix.getValues(values);
                        float currentTransY = values[Matrix.MTRANS_Y];
                        float newTransY = currentTransY + deltaY;
                        // Clamps to the bounds from the saved translation. With minTranslateY
                        // -600, a saved value of -550 and a delta of -100, the delta is cut to -50
                        // and the image stops at -600.
                        if (newTransY < minTranslateY) {
                            deltaY = minTranslateY - currentTransY;
                        } else if (newTransY > maxTranslateY) {
                            deltaY = maxTranslateY - currentTransY;
                        }
                        imageMatrix.postTranslate(0, deltaY);
                        int dy = (int) Math.abs(event.getY() - downY);
                        maxMove = Math.max(maxMove, dy);
                        if (maxMove > touchSlop) {
                            hasScrolled = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // A secondary pointer lifting counts as a release too, so the answer can come
                    // before the last finger is lifted.
                    case MotionEvent.ACTION_POINTER_UP:
                        if (hasScrolled) {
                            Logger2.info(LOG_TAG, "setupBarScrollView hasScrollY and hide barScrollMenuLayout.");
                            if (currentQuestionId == 13) {
                                // 答题成功
                                onAnswerQuestion(13);
                            }
                        }
                        break;
                }
                // Applied on every event, including down, so the view always shows imageMatrix.
                binding.guideContentImg.setImageMatrix(imageMatrix);
            }
        });
    }

    /**
     * Active only on question 10, and dragging needs noDelayMode or touchLocked. The image moves
     * freely with the finger, and any ACTION_UP in that state answers the question, whatever
     * distance was covered.
     */
    public final void handleImageDrag(MotionEvent event) {
        // 操作桌面图片，平移
        if (currentQuestionId == 10) {
            if (noDelayMode || touchLocked) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(imageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        imageMatrix.set(savedMatrix);
                        float dx = event.getX() - downPoint.x;
                        float dy = event.getY() - downPoint.y;
                        imageMatrix.postTranslate(dx, dy);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (currentQuestionId == 10) {
                            onAnswerQuestion(10);
                        }
                        break;
                }
            }
            // Runs for every question-10 event, even when dragging is disabled, which keeps the
            // view in sync with imageMatrix.
            binding.guideContentImg.setImageMatrix(imageMatrix);
        }
    }

    private void setTouchLocked(boolean isLocked) {
        touchLocked = isLocked;
        // Unlocking hides the lock view; locking leaves its visibility unchanged here.
        if (touchLocked == false) {
            // 不锁定，隐藏
            binding.velvaLinStudyPanel.binding.padModeLockView.setVisibility(View.GONE);
        }
    }

    public final void centerPointerViewLater() {
        // Posted so that both views have been measured; before layout their widths read 0.
        binding.cursorView.post(this::centerPointerView);
    }

    private void centerPointerView() {
        // A 1080 x 720 container and a 40 x 40 cursor give (520, 340).
        int x = binding.contentContainer.getWidth() / 2 - binding.cursorView.getWidth() / 2;
        int y = binding.contentContainer.getHeight() / 2 - binding.cursorView.getHeight() / 2;
        binding.cursorView.setX(x);
        binding.cursorView.setY(y);
    }

    private void centerHintView() {
        int x = binding.contentContainer.getWidth() / 2 - binding.guideDragFolder.getWidth() / 2;
        int y = binding.contentContainer.getHeight() / 2 - binding.guideDragFolder.getHeight() / 2;
        binding.guideDragFolder.setX(x);
        // Centered like the cursor, but moved 20 dp lower.
        binding.guideDragFolder.setY(y + DensityUtil.dp2px(20f));
    }

    private void fitDesktopImage() {
        // Centering must come first, because computeTranslateBounds reads the scale from the
        // matrix that centerImage has just set.
        centerImage(binding.guideContentImg);
        computeTranslateBounds(binding.guideContentImg, binding.guideContentImg.getHeight());
    }

    private void fitDesktopImageDeferred() {
        centerImage(binding.guideContentImg);
        computeTranslateBounds(binding.guideContentImg, binding.guideContentImg.getHeight());
    }

    /**
     * Uses the matrix's vertical scale; after centerImage that scale is 1. An image 2000 px tall
     * in an 800 px viewport gives minTranslateY -1200, and a shorter image gives 0, which blocks
     * all vertical movement.
     */
    public final void computeTranslateBounds(ImageView imageView, int viewPortHeight) {
        if (imageView.getDrawable() == null)
            return;
        float[] matrix = new float[9];
        imageView.getImageMatrix().getValues(matrix);
        float scaleY = matrix[Matrix.MSCALE_Y];
        float imgHeight = imageView.getDrawable().getIntrinsicHeight();
        float scaledImgHeight = imgHeight * scaleY;
        if (scaledImgHeight < viewPortHeight) {
            // 图片小于viewport高度，无需移动
            minTranslateY = 0;
        } else {
            minTranslateY = viewPortHeight - scaledImgHeight;
        }
        maxTranslateY = 0; // 不允许下移（最大值为0）
    }

    /**
     * Resets the view to identity and then shifts the drawable so its center matches the view's
     * center. A 1920 x 1080 drawable in a 1080 x 720 view gives dx -420 and dy -180; the view
     * sizes are halved with integer division.
     */
    public final void centerImage(ImageView imageView) {
        if (imageView.getDrawable() == null)
            return;
        imageView.setImageMatrix(new Matrix());
        // imageMatrix is rebuilt from the identity just set, so later drags start from the
        // centered position rather than from an old offset.
        imageMatrix.set(imageView.getImageMatrix());
        // 获取当前缩放比例
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float currentScale = values[Matrix.MSCALE_X];
        // 计算居中需要的平移量
        int drawableWidth = imageView.getDrawable().getIntrinsicWidth();
        int drawableHeight = imageView.getDrawable().getIntrinsicHeight();
        float dx = imageView.getWidth() / 2 - drawableWidth / 2f;
        float dy = imageView.getHeight() / 2 - drawableHeight / 2f;
        imageMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(imageMatrix);
    }
}
