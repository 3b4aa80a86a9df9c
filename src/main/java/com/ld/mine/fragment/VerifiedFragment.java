/*
 * Real-name verification form. On submit it checks the name and ID number locally, sends them to
 * the server, and acts on the returned authstatus or error code. Success, via authstatus 1 or code
 * 7, stores real-name status 1 in AccountManager, opens VerifiedSuccessFragment and finishes the
 * current activity. The static verifyRealName lets other screens refresh the stored status from
 * the server before they continue.
 */
package com.ld.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.mine.R;
import com.ld.mine.databinding.VerifiedLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.account.AccountManager;

import validation.IdCardValidator;

import java.util.Map;

import com.blankj.utilcode.util.ActivityUtils;
import app.util.Invokers;
import app.util.StringUtils;
import app.util.ToastUtils;

import session.SessionManager;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.rx.RxSchedulers;

public class VerifiedFragment extends LDFragment<VerifiedLayoutBinding> {
    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle("实名认证");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read as typed. TextUtils.isEmpty only rejects zero length, so input
                // of spaces passes the two empty checks and goes on to the format check.
                String name = binding.etName.getText().toString();
                String idCard = binding.etIdCard.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.show("请输入身份证号码");
                    return;
                }

                // The number is accepted if any one of the three validator checks passes. Only
                // when all three fail is the format toast shown and no request sent.
                if (!IdCardValidator.isIdCard18(idCard) &&
                        !IdCardValidator.isIdCard15(idCard) &&
                        !IdCardValidator.isIdCard18Exact(idCard)) {
                    ToastUtils.show("输入的身份证号码不符合规范");
                    return;
                }

                ApiClient.getInstance().verifyIdentity(idCard, name)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<ApiResponse<Map<String, Integer>>>() {
                            @Override
                            public void onNext(@NonNull ApiResponse<Map<String, Integer>> mapApiResponse) {
                                super.onNext(mapApiResponse);
                                if (mapApiResponse.isSuccess()) {
                                    // The authstatus value is unboxed from the map. 1 leads to the
                                    // success path, 2 to a loading message, and anything else to a
                                    // failure toast.
                                    int authStatus = mapApiResponse.data.get("authstatus");
                                    if (authStatus == 1) {
                                        ToastUtils.show("身份信息认证成功");
                                        // The success page is started before this activity is
                                        // finished. Its result callback, finishAfterSuccess, then
                                        // sets RESULT_OK on the activity field and finishes it.
                                        startFragment(VerifiedSuccessFragment.class, null, (resultCode, data) -> finishAfterSuccess(resultCode, data));
                                        AccountManager.getInstance().setRealNameStatus(1);
                                        ActivityUtils.finishActivity(activity);
                                    } else if (authStatus == 2) {
                                        // Status 2 shows its text through activity.showLoading
                                        // instead of a toast, and stores nothing.
                                        activity.showLoading("官方核验系统繁忙\n请稍后重新提交");
                                    } else {
                                        ToastUtils.show("身份信息认证失败");
                                    }
                                } else {
                                    // Every unsuccessful response shows the server's message. Only
                                    // code 7 also takes the success path, and it additionally
                                    // clears the SessionManager listener.
                                    ToastUtils.show(mapApiResponse.message);
                                    // code 7: already verified
                                    if (mapApiResponse.code == 7) {
                                        AccountManager.getInstance().setRealNameStatus(1);
                                        startFragment(VerifiedSuccessFragment.class, null, (resultCode, data) -> finishAfterCodeSeven(resultCode, data));
                                        SessionManager.getInstance().setListener(null);
                                        ActivityUtils.finishActivity(activity);
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                super.onError(e);
                                ToastUtils.show(StringUtils.getString(R.string.network_error_oh));
                            }

                            // Both finish helpers ignore resultCode and data and always report
                            // RESULT_OK.
                            private void finishAfterSuccess(int resultCode, Intent data) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }

                            private void finishAfterCodeSeven(int resultCode, Intent data) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        });
            }
        });
    }

    @Override
    public VerifiedLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return VerifiedLayoutBinding.inflate(inflater,container,false);
    }

    /**
     * Stores isrealname in AccountManager only when it arrives as an Integer. The callback gets
     * true in every case, including an unsuccessful response or a network error, so the value only
     * signals that the request finished.
     */
    public static void verifyRealName(Invokers.Invoker1<Boolean> callback) {
        ApiClient.getInstance().getRealNameInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<Map<String, Object>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<Map<String, Object>> apiResponse) {
                        super.onNext(apiResponse);
                        if (apiResponse.isSuccess()) {
                            Object isRealName = apiResponse.data.get("isrealname");
                            if (isRealName instanceof Integer) {
                                int isRealNameFlag = (int)isRealName;
                                AccountManager.getInstance().setRealNameStatus(isRealNameFlag);
                            }
                        }
                        callback.invoke(true);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        ToastUtils.show(StringUtils.getString(R.string.network_error_oh));
                        callback.invoke(true);
                    }
                });
    }
}
