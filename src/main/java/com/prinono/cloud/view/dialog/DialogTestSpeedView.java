/*
 * Runs a network speed test for the host given by hostId and hostKey inside a centered popup and
 * shows the outcome. The constructor binds the views, sets up a two-column list and starts a test
 * right away. startTest registers onSpeedResult with the speed-test service and asks it to begin;
 * on success a cycling dots animation runs. Results flow from onSpeedResult to setSpeedResult to
 * showResult, which swaps the testing layout for the result layout, prints a colored verdict,
 * stops the dots and rebuilds the list. F() sends the same call with the flag set to false and
 * clears the listener.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogTestSpeedBinding;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.lxj.xpopup.core.CenterPopupView;

import ia.ServiceLocator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import mb.SpeedTestInfo;

import app.log.Logger2;

public class DialogTestSpeedView extends CenterPopupView {

    public DialogTestSpeedBinding binding;
    public SpeedTestInfo speedResult;
    public SpeedTestInfo qualityInfo;
    public boolean resultLogged = false;
    public String hostId;
    /**
     * Each row shows name followed by desc, and iconRes is used as the text color rather than as
     * an icon; updateInfoList fills it with Color.parseColor values.
     */
    public BaseQuickAdapter adapter = new BaseQuickAdapter<BaseItem, BaseViewHolder>(R.layout.view_test_speed_item) {
        @Override
        public void convert(BaseViewHolder helper, BaseItem item) {
            helper.setText(R.id.text, item.name + item.desc);
            helper.setTextColor(R.id.text, item.iconRes);
        }
    };
    public String hostKey;

    /**
     * binding must be assigned before initViews and startTest, because both dereference it. The
     * test starts during construction, before the popup is shown.
     */
    public DialogTestSpeedView(@NonNull Context context, String hostId, String hostKey) {
        super(context);
        P();
        binding = DialogTestSpeedBinding.bind(this.x_2);
        this.hostId = hostId;
        this.hostKey = hostKey;
        initViews();
        startTest();
    }


    private void onTestResult(MsgWrapper msg) {
        // Nothing to handle when the test is stopped.
    }


    /**
     * Wraps the raw result in a fresh SpeedTestInfo, so its quality field stays unset and
     * qualityInfo is not touched.
     */
    private void onSpeedResult(final SpeedTestInfo.SpeedResult result) {
        SpeedTestInfo info = new SpeedTestInfo();
        info.result = result;
        setSpeedResult(info);
    }

    private void onRetryClick(View v) {
        startTest();
    }


    /**
     * Resetting resultLogged on success lets the next displayed result be logged once for this
     * run.
     */
    private void onStartTestResult(MsgWrapper msg) {
        if (msg.isSuccess()) {
            startDotsAnimation();
            resultLogged = false;
            Logger2.log(TAG, "startTest return");
        } else {
            // 实际发起测试失败
            o();
            Logger2.log(TAG, "startTest end fail");
        }
    }

    @Override
    public void E() {
        super.E();
    }

    @Override
    public void F() {
        super.F();
        // Repeats the startTest call with the flag false instead of true, then removes the result
        // listener so later results no longer reach this dialog.
        ia.ServiceLocator.getInstance().getManager().getSpeedTest().setSpeedTest(hostId, 0, hostKey, false, this::onTestResult);
        ia.ServiceLocator.getInstance().getManager().getSpeedTest().setSpeedResultListener(null);
        if (binding != null) {
            // The dots runnable reposts itself, so without this removal it would keep ticking
            // after dismissal.
            binding.tvLoading.removeCallbacks(dotsRunnable);
        }
        Logger2.log(TAG, "onDismiss");
    }

    @Override
    public void H() {
        super.H();
        Logger2.log(TAG, "onShow");
    }

    public final void stopDotsAnimation() {
        if (binding != null) {
            binding.tvLoading.removeCallbacks(dotsRunnable);
        }
    }

    public final void initViews() {

        binding.rvInfo.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.rvInfo.setAdapter(adapter);

        binding.btnRetry.setOnClickListener(this::onRetryClick);
    }

    public int dotIndex = 0;
    public Runnable dotsRunnable;

    /**
     * Each tick advances dotIndex modulo 3 and reposts itself after 200 ms. For example, index 2
     * becomes (2+1)%3 = 0, so the text cycles ".", "..", "...". Any earlier runnable is removed
     * first, so a retry does not leave two loops running.
     */
    public final void startDotsAnimation() {
        dotIndex = 0;
        String[] dots = {".", "..", "..."};
        binding.tvLoading.setText(dots[dotIndex]);
        binding.tvLoading.removeCallbacks(dotsRunnable);
        dotsRunnable = new Runnable() {
            @Override
            public void run() {
                dotIndex = (dotIndex + 1) % dots.length;
                binding.tvLoading.setText(dots[dotIndex]);
                binding.tvLoading.postDelayed(dotsRunnable, 200);
            }
        };
        binding.tvLoading.postDelayed(dotsRunnable, 200);
    }


    public final void showResult() {
        if (speedResult == null) {
            return;
        }
        // For states -100 and -1 the testing layout stays up and the dots keep animating.
        if (speedResult.result.state == -100 || speedResult.result.state == -1) {
            return;
        }

        binding.layoutTesting.setVisibility(GONE);
        binding.layoutResult.setVisibility(VISIBLE);
        String result = "测试结果: ";
        // States 1, 2 and 3 each get their own message. Any other value, such as 0, falls through
        // to the green good-quality text. Html.fromHtml applies the font colors.
        result += speedResult.result.state == 1 ? "<font color='#ECB821'>⽹络正常,恢复状态中</font>" : speedResult.result.state == 2 ? "<font color='#F03F31'>上⾏网络受限</font>" : speedResult.result.state == 3 ? "<font color='#F03F31'>测速失败</font>" : "<font color='#23D174'>网络质量良好</font>";
        binding.tvResult.setText(Html.fromHtml(result));
        stopDotsAnimation();

        updateInfoList();
        // showResult can run on every speed or quality update, and this flag limits logging to one
        // entry per test run.
        if (!resultLogged) {
            resultLogged = true;
            Logger2.log(TAG, "showResult result: %s  info: %s", speedResult.result, adapter.getData());
        }
    }

    public final void startTest() {
        Logger2.log(TAG, "startTest");
        binding.layoutTesting.setVisibility(VISIBLE);
        binding.layoutResult.setVisibility(GONE);
        // Clearing the old result makes showResult return early until the new run reports.
        speedResult = null;

        // 开始测速
        ia.ServiceLocator.getInstance().getManager().getSpeedTest().setSpeedResultListener(this::onSpeedResult);
        ia.ServiceLocator.getInstance().getManager().getSpeedTest().setSpeedTest(hostId, 0, hostKey, true, this::onStartTestResult);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_test_speed;
    }

    public static final String TAG = "TestSpeed--View:";

    public final void updateInfoList() {
        // upload is divided by 1024 and printed with two decimals, so 2048 becomes "2.00".
        java.text.DecimalFormat df = new java.text.DecimalFormat("#0.00");
        // Percent format with at most two fraction digits, so a lossRate of 0.0125 prints as
        // "1.25%".
        NumberFormat fmt = NumberFormat.getPercentInstance();
        fmt.setMaximumFractionDigits(2);


        // With two columns, even positions take values from speedResult and odd positions from
        // qualityInfo, pairing the two sides on each row.
        List<BaseItem> list = new ArrayList<>();
        list.add(new BaseItem("PC端网络情况：", "", Color.parseColor("#ccFFFFFF")));
        list.add(new BaseItem("手机端网络情况：", "", Color.parseColor("#ccFFFFFF")));

        String upload = "";
        if (speedResult != null && speedResult.result != null) {
            upload += df.format(speedResult.result.upload / 1024d);
        }
        list.add(new BaseItem("上传/Mbps：", upload, Color.parseColor("#FFFFFF")));

        String localMobileUpload = "";
        if (qualityInfo != null && qualityInfo.quality != null) {
        }
        list.add(new BaseItem("下载/Mbps：", localMobileUpload, Color.parseColor("#FFFFFF")));


        String lose = "";
        if (speedResult != null && speedResult.result != null) {
            lose += fmt.format(speedResult.result.lossRate);
        }
        list.add(new BaseItem("丢包率：", lose, Color.parseColor("#FFFFFF")));

        String localMobileLose = "";
        if (qualityInfo != null && qualityInfo.quality != null) {
        }
        list.add(new BaseItem("丢包率：", localMobileLose, Color.parseColor("#FFFFFF")));

        String rtt = "";
        if (speedResult != null && speedResult.result != null) {
            rtt += speedResult.result.rtt + "ms";
        }
        list.add(new BaseItem("延迟：", rtt, Color.parseColor("#FFFFFF")));

        String localMobileRtt = "";
        if (qualityInfo != null && qualityInfo.quality != null) {
            localMobileRtt += qualityInfo.quality.rtt + "ms";
        }
        list.add(new BaseItem("延迟：", localMobileRtt, Color.parseColor("#FFFFFF")));

        // Replaces the whole list on each call instead of patching rows.
        adapter.setNewData(list);
    }


    public void setQualityInfo(SpeedTestInfo qualityInfo) {
        this.qualityInfo = qualityInfo;
        // The value is stored even when rendering is skipped because binding is null or B()
        // returns true.
        if (binding == null || B()) {
            return;
        }
        showResult();

    }

    /**
     * Called from onSpeedResult and uses the same guard as setQualityInfo.
     */
    public void setSpeedResult(SpeedTestInfo speedResult) {
        this.speedResult = speedResult;
        if (binding == null || B()) {
            return;
        }
        showResult();
    }

}
