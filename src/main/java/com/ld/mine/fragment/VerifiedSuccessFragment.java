/*
 * Shows the verified name and ID number by fetching real-name info from the server each time the
 * view is created. The back button finishes the hosting activity instead of returning to a
 * previous fragment. Network errors show a toast, and an unsuccessful response leaves the page
 * unchanged with no message.
 */
package com.ld.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.mine.R;
import com.ld.mine.databinding.VerifiedSuccessLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;

import java.util.Map;

import app.util.StringUtils;
import app.util.ToastUtils;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.rx.RxSchedulers;

public class VerifiedSuccessFragment extends LDFragment<VerifiedSuccessLayoutBinding>{

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle("实名认证");
        // Finishing through getLifecycleActivity ends the whole activity, so back does not return
        // to the form that opened this page.
        toolbar.getBackButton().setOnClickListener(v -> getLifecycleActivity().finish());
    }

    @Override
    public VerifiedSuccessLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return VerifiedSuccessLayoutBinding.inflate(inflater,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs on every view creation, so recreating the view fetches the data again
        // and does not reuse earlier values.
        ApiClient.getInstance().getRealNameInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<Map<String, Object>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<Map<String, Object>> apiResponse) {
                        super.onNext(apiResponse);
                        if (apiResponse.isSuccess()) {
                            // The reply is asynchronous, so a null activity or binding at that
                            // point skips the update before any field is written.
                            if (activity == null||
                                    binding == null) {
                                return;
                            }
                            // Each value is set only when it is a String. A missing key or another
                            // type leaves that field with its layout default text.
                            Object rCardId = apiResponse.data.get("rcardid");
                            Object rRealName = apiResponse.data.get("rrealname");
                            if (rRealName instanceof String) {
                                binding.name.setText((String) rRealName);
                            }
                            if (rCardId instanceof String) {
                                binding.cardId.setText((String)rCardId);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        ToastUtils.show(StringUtils.getString(R.string.network_error_oh));
                    }
                });
    }

}
