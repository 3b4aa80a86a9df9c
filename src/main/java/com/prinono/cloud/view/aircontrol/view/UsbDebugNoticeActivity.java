/*
 * Shows a help screen with USB debugging steps. onCreate builds the title bar and all five step
 * texts through initTitle, then observes a host event and closes the screen when the event carries
 * "true". Each step sentence is a SpannableString whose bracketed or quoted phrase is located with
 * indexOf and colored with color_006FFF. The "isHuaWei" intent extra decides which of the two step
 * groups is visible, but both groups are filled either way.
 */
package com.prinono.cloud.view.aircontrol.view;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ld.playstream.R;
import com.ld.playstream.databinding.ActUsbDebugNoticeBinding;
import com.ld.projectcore.base.LDActivity;

import app.util.ScreenUtil;

import kotlin.jvm.functions.Function1;

import liveevents.VideoEvents;

import kotlin.Unit;

public final class UsbDebugNoticeActivity extends LDActivity<ActUsbDebugNoticeBinding> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // Only the exact string "true" finishes the activity; any other value, including null,
        // leaves it open. The lambda returns Unit.INSTANCE because a Kotlin Function1 must produce
        // a value.
        VideoEvents.getHost().observeFromCurrentVersion(this, new FunctionObserver((Function1<String, Unit>) s -> {
            if ("true".equals(s)) {
                finish();
            }
            return Unit.INSTANCE;
        }));
    }

    public final void initTitle() {
        binding.toolbar.setTitle("帮助教程");
        // Top padding equal to the status bar height keeps the toolbar contents below the status
        // bar.
        binding.toolbar.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        binding.toolbar.getBackButton().setOnClickListener(v -> finish());
        initStep1Text();
        initStep2Text();
        initStep3Text();
        //以下界面(华为)
        initDevModeText();
        initChargeOnlyText();
        // The extra defaults to false, so without it the first group (clRoot1) is shown; exactly
        // one of the two roots is visible.
        if (getIntent().getBooleanExtra("isHuaWei", false)) {
            binding.clRoot1.setVisibility(View.GONE);
            binding.clRoot2.setVisibility(View.VISIBLE);
        } else {
            binding.clRoot1.setVisibility(View.VISIBLE);
            binding.clRoot2.setVisibility(View.GONE);
        }
    }

    public final void initStep1Text() {
        SpannableString spannableString =
                new SpannableString("1、插入USB线后，选择【传输文件】");
        // The phrase is searched for inside the same literal, so the sentence and the phrase must
        // be edited together. If the phrase is absent, indexOf gives -1 and setSpan throws on the
        // range. Example: "【传输文件】" starts at index 12 and is 6 chars long, so the span covers 12
        // to 18, which is the end of the 18-char sentence.
        int selectZoomIndex =
                "1、插入USB线后，选择【传输文件】".indexOf("【传输文件】");
        spannableString.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(
                                this, R.color.color_006FFF
                        )
                ),
                selectZoomIndex,
                selectZoomIndex + "【传输文件】".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.tvTitleDes1.setText(spannableString);
    }

    public final void initStep2Text() {
        SpannableString spannableString =
                new SpannableString("2、用USB数据线将手机连接到电脑后，需要在弹出的“一律允许使用这台计算机进行调试”窗口中点击“确定”，（如果未弹出可更换数据线或者USB端口）");
        int selectZoomIndex =
                "2、用USB数据线将手机连接到电脑后，需要在弹出的“一律允许使用这台计算机进行调试”窗口中点击“确定”，（如果未弹出可更换数据线或者USB端口）".indexOf(
                        "一律允许使用这台计算机进行调试"
                );
        spannableString.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(
                                this, R.color.color_006FFF
                        )
                ),
                selectZoomIndex,
                selectZoomIndex + "一律允许使用这台计算机进行调试".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // indexOf returns the first occurrence, which is the quoted confirm word because that word
        // appears nowhere earlier in the sentence.
        int selectZoomIndex2 =
                "2、用USB数据线将手机连接到电脑后，需要在弹出的“一律允许使用这台计算机进行调试”窗口中点击“确定”，（如果未弹出可更换数据线或者USB端口）".indexOf(
                        "确定"
                );
        // A fresh span object is needed here, because setting the same span instance again on a
        // Spannable moves it instead of adding a second highlight.
        spannableString.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(
                                this, R.color.color_006FFF
                        )
                ),
                selectZoomIndex2,
                selectZoomIndex2 + "确定".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.tvTitleDes2.setText(spannableString);
    }

    public final void initDevModeText() {
        // A single span object is enough in this method because the sentence has only one
        // highlighted phrase.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(
                        this, R.color.color_006FFF
                )
        );
        //1、打开开发者模式后，找到开发者选项-选择【仅充电模式下允许USB调试】
        SpannableString spannableString =
                new SpannableString("1、打开开发者模式后，找到开发者选项-选择【仅充电模式下允许USB调试】");
        int selectZoomIndex =
                "1、打开开发者模式后，找到开发者选项-选择【仅充电模式下允许USB调试】".indexOf("【仅充电模式下允许USB调试】");
        spannableString.setSpan(
                foregroundColorSpan,
                selectZoomIndex,
                selectZoomIndex + "【仅充电模式下允许USB调试】".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.tv2TitleDes1.setText(spannableString);
    }

    public final void initChargeOnlyText() {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(
                        this, R.color.color_006FFF
                )
        );
        //2、插入USB线后，选择【仅充电】
        SpannableString spannableString = new SpannableString("2、插入USB线后，选择【仅充电】");
        // The brackets are part of the colored range, since the search phrase includes them.
        int selectZoomIndex = "2、插入USB线后，选择【仅充电】".indexOf("【仅充电】");
        spannableString.setSpan(
                foregroundColorSpan,
                selectZoomIndex,
                selectZoomIndex + "【仅充电】".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.tv2TitleDes2.setText(spannableString);
    }

    /**
     * Uses the same sentence as step 2 with a different leading number, but fills tv2TitleDes3 in
     * the second group, while initStep1Text and initStep2Text fill the first group.
     */
    public final void initStep3Text() {
        SpannableString spannableString =
                new SpannableString("3、用USB数据线将手机连接到电脑后，需要在弹出的“一律允许使用这台计算机进行调试”窗口中点击“确定”，（如果未弹出可更换数据线或者USB端口）");
        int selectZoomIndex =
                "3、用USB数据线将手机连接到电脑后，需要在弹出的“一律允许使用这台计算机进行调试”窗口中点击“确定”，（如果未弹出可更换数据线或者USB端口）".indexOf(
                        "一律允许使用这台计算机进行调试"
                );
        spannableString.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(
                                this, R.color.color_006FFF
                        )
                ),
                selectZoomIndex,
                selectZoomIndex + "一律允许使用这台计算机进行调试".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        int selectZoomIndex2 =
                "3、用USB数据线将手机连接到电脑后，需要在弹出的“一律允许使用这台计算机进行调试”窗口中点击“确定”，（如果未弹出可更换数据线或者USB端口）".indexOf(
                        "确定"
                );
        spannableString.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(
                                this, R.color.color_006FFF
                        )
                ),
                selectZoomIndex2,
                selectZoomIndex2 + "确定".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.tv2TitleDes3.setText(spannableString);
    }

    @Override
    public ActUsbDebugNoticeBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        // Inflates the layout whose toolbar, text views and two root groups the init methods fill
        // in.
        return ActUsbDebugNoticeBinding.inflate(getLayoutInflater());
    }
}
