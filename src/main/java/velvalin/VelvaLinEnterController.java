package velvalin;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.entity.UserMedalResQuestionInfo;
import com.ld.projectcore.entity.UserMedalResStudyInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.lxj.xpopup.XPopup;
import com.prinono.cloud.view.dialog.DialogGotVipVelvaLinRewardView;
import com.prinono.cloud.view.preview.guide.PCQuickGuideLearnFragment;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;
import app.network.ApiClient;
import app.network.ApiClient2;
import app.network.ApiObserver;
import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * Entry of the computer quick guide (medal type 10): loads the exam questions and opens the guide
 * with them, keeps their order for the guide, loads the lesson list, and claims the reward once
 * the guide is passed.
 */
public class VelvaLinEnterController {
    public static final String TAG = "Guide--VelvaLinEnterController:";

    private static final VelvaLinEnterController instance = new VelvaLinEnterController();

    public static VelvaLinEnterController getInstance() {
        return instance;
    }

    public interface StudyInfoCallback {
        /**
         * studyInfos is null when the lesson list could not be loaded.
         */
        void onStudyInfos(List<UserMedalResStudyInfo> studyInfos);
    }

    /**
     * Question ids in the order the server lists them; the guide asks them in this order.
     */
    public final List<Integer> questionIds = new ArrayList<>();

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    /**
     * Loads the questions and opens the guide with them as "examQuestions".
     */
    public void enter(LDActivity activity) {
        if (activity == null) {
            return;
        }
        ApiClient.getInstance().getMedalQuestions()
                .retryWhen(new RetryWithDelay(3, 200, 0, 200, null))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<List<UserMedalResQuestionInfo>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<List<UserMedalResQuestionInfo>> response) {
                        super.onNext(response);
                        if (!response.isSuccess() || response.data == null || response.data.isEmpty()) {
                            Logger2.info(TAG, "enter no questions: %s", response);
                            ToastUtils.show(response.message);
                            return;
                        }
                        questionIds.clear();
                        for (UserMedalResQuestionInfo question : response.data) {
                            questionIds.add(question.question);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("examQuestions", new ArrayList<>(response.data));
                        activity.startFragment(PCQuickGuideLearnFragment.class, bundle, null);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        ToastUtils.show(StringUtils.getString(R.string.network_error_oh));
                    }
                });
    }

    public void fetchMedalStudyInfos(StudyInfoCallback callback) {
        ApiClient.getInstance().getMedalStudyList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<List<UserMedalResStudyInfo>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<List<UserMedalResStudyInfo>> response) {
                        super.onNext(response);
                        callback.onStudyInfos(response.isSuccess() ? response.data : null);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.onStudyInfos(null);
                    }
                });
    }

    /**
     * The host of the guide's web pages, without the trailing slash.
     */
    public String getWebBaseUrl() {
        String url = ApiClient2.getResourceUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Claims the reward of a passed guide and shows what it granted; closing that dialog closes
     * the guide.
     */
    public void gotoGetReward(Activity activity) {
        ApiClient.getInstance().getVipPopup()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<UserVipChangePopup>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<UserVipChangePopup> response) {
                        super.onNext(response);
                        Logger2.info(TAG, "gotoGetReward: %s", response);
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (!response.isSuccess() || response.data == null) {
                            ToastUtils.show(response.message);
                            activity.finish();
                            return;
                        }
                        DialogGotVipVelvaLinRewardView dialog = new DialogGotVipVelvaLinRewardView(activity, response.data);
                        dialog.setConfirmListener(() -> {
                            dialog.dismiss();
                            activity.finish();
                        });
                        dialog.setCancelListener(activity::finish);
                        new XPopup.Builder(activity).dismissOnTouchOutside(false).asCustom(dialog).show();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        ToastUtils.show(StringUtils.getString(R.string.network_error_oh));
                    }
                });
    }
}
