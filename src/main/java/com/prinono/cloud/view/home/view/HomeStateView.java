/*
 * Shows an overlay for one integer state code at a time: empty lists, connection errors, loading,
 * and app or PC update prompts and progress. showState makes the view visible and calls
 * applyState, which maps the code to text, an icon and buttons through showContent or
 * showSimpleContent. Each button's tag holds the next code, so a click feeds back into showState.
 * The current code is kept in state, and showContent reads it to pick layout variants for 101 and
 * 503. While an update runs, code -1001 re-posts retryRunnable every 200 ms, and the state
 * listener hears each show and hide.
 */
package com.prinono.cloud.view.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ld.playstream.R;
import com.ld.playstream.databinding.ViewStateBinding;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.dialog.DialogHelper;

import app.container.AppContainer;
import app.core.EnvironmentHelper;
import app.feature.AppUpdateChecker;
import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

public class HomeStateView extends FrameLayout {
    /**
     * Inflated in initViews, which every constructor calls, so all other methods can rely on it
     * being set.
     */
    public ViewStateBinding binding;
    /**
     * Held in a field so that removeCallbacks gets the same instance that was posted; a fresh
     * method reference would be a different object and would not be removed.
     */
    public Runnable retryRunnable = this::onRetryRunnable;
    /**
     * Stays -1 until the first applyState; hide reports this value when nothing has been shown
     * yet.
     */
    public int state = -1;

    /**
     * Compared with getAttachViewType in showContent: this class returns the primary type, which
     * keeps the state-503 button visible; an override returning the secondary type hides it.
     */
    public static final int VIEW_TYPE_PRIMARY = 1;
    public static final int VIEW_TYPE_SECONDARY = 2;
    /**
     * Returns true for every event, so touches that no child button takes end here instead of
     * reaching views behind the overlay.
     */
    public static boolean consumeTouch(View ignoredV, MotionEvent event) {
        return true;
    }

    public HomeStateView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HomeStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The three button handlers work the same way. Each parses the tag that showContent stored as
     * a string and moves to that state. A missing or non-numeric tag throws, the exception is
     * printed, and the click does nothing.
     */
    private void onPrimaryButtonClick(View clickView) {
        try {
            // For example, the 501 refresh button carries tag "502", which gives showState(502).
            // No case matches 502, so only the visibility, the stored code and the listener
            // change.
            int tag = Integer.parseInt(clickView.getTag().toString());
            showState(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSecondaryButtonClick(View clickView) {
        try {
            int tag = Integer.parseInt(clickView.getTag().toString());
            showState(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTertiaryButtonClick(View clickView) {
        try {
            int tag = Integer.parseInt(clickView.getTag().toString());
            showState(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Re-reads the update progress of the current device
    private void onRetryRunnable() {
        applyState(-1001);
    }

    /**
     * isVisible is false from hide and true from showState; type is the code current at that
     * moment.
     */
    public interface OnStateChangeListener {
        void onStateChanged(boolean isVisible, int type);
    }

    /**
     * Removing the pending poll matters here: the -1001 loop never checks visibility, so without
     * this it would keep running while the view is hidden.
     */
    public void hide() {
        setVisibility(View.GONE);
        binding.errorDescTv.removeCallbacks(retryRunnable);
        if (stateListener != null) {
            stateListener.onStateChanged(false, this.state);
        }
    }

    public final void initViews() {
        // attachToParent is true, so the inflated layout becomes this FrameLayout's child.
        binding = ViewStateBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // The view starts GONE. The listener is still null during construction, so no callback
        // fires.
        hide();
        binding.refreshBtn.setOnClickListener(this::onPrimaryButtonClick);
        binding.refreshBtn2.setOnClickListener(this::onSecondaryButtonClick);
        binding.button.setOnClickListener(this::onTertiaryButtonClick);
        setOnTouchListener(HomeStateView::consumeTouch);
    }

    public int getAttachViewType() {
        return VIEW_TYPE_PRIMARY;
    }

    /**
     * Visibility is set before applyState because applyState may call hide (code -1005). The check
     * at 121 then skips the "shown" callback, since hide has already reported false.
     */
    public void showState(int state) {
        setVisibility(View.VISIBLE);
        applyState(state);
        if (stateListener != null && getVisibility() == View.VISIBLE) {
            stateListener.onStateChanged(true, state);
        }
    }

    public final void applyState(int state) {
        // The stored code, the pending poll and shareOffContainer are reset for every state. Cases
        // that draw nothing, such as -1101, -1003 and unknown codes, leave the content as the
        // previous state left it.
        this.state = state;
        binding.errorDescTv.removeCallbacks(retryRunnable);
        binding.shareOffContainer.setVisibility(View.GONE);
        switch (state) {
            case -1101: {
                // Reached from the -1100 button. The check runs only for a selected device that
                // uses a session. The cast needs an Activity context, and both the no-update and
                // the error callbacks show the same toast.
                Device current = AppContainer.getInstance().getDeviceController().selectedDevice;
                if (current != null && current.usesSession()) {
                    AppUpdateChecker.checkUpdate((Activity) getContext(), current.session.getVersionInfo().originVersion,
                            new AppUpdateChecker.UpdateCallback() {
                                @Override
                                public void onNoUpdate() {
                                    ToastUtils.show(getContext().getString(R.string.no_found_app_update));
                                }

                                @Override
                                public void onDismiss() {
                                }

                                @Override
                                public void onError4() {
                                    ToastUtils.show(getContext().getString(R.string.no_found_app_update));
                                }
                            });
                }
                break;
            }
            case 601:
                showSimpleContent(getContext().getString(R.string.ask_friends_share_you), R.drawable.guide_phone, false, -1, "");
                // Must come after showSimpleContent, because showContent hides errorTipTv.
                binding.errorTipTv.setText(R.string.help_you_play);
                binding.errorTipTv.setVisibility(View.VISIBLE);
                break;
            case 503:
                // The 503 layout is the new-style one (see showContent); its single button carries
                // tag 3000.
                showSimpleContent(getContext().getString(R.string.no_connect_to_pc_add_login_one_accout_in_pc), R.drawable.guide_no_connect_pc, false,
                        3000, StringUtils.getString(R.string.view_other_online_devices));
                break;
            case 1001:
                showSimpleContent(getContext().getString(R.string.no_cloud_PC), R.drawable.guide_phone, false, -1, "");
                break;
            case 1000:
                showSimpleContent(getContext().getString(R.string.no_cloud_phone), R.drawable.guide_phone, false, -1, "");
                break;
            case 2000:
                // Swaps to the loading container directly without calling showContent, so the text
                // and buttons inside stateContainer keep their earlier values.
                binding.stateContainer.setVisibility(GONE);
                binding.loadingContainer.setVisibility(VISIBLE);
                break;
            case 501:
                // The refresh button leads to code 502.
                showSimpleContent(getContext().getString(R.string.network_error_please_retry),
                        R.drawable.guide_no_connect_pc, true, 502, StringUtils.getString(R.string.refresh));
                break;
            case 202:
                showSimpleContent(getContext().getString(R.string.not_connected_to_computer), R.drawable.guide_no_connect_pc,
                        true, 203, getContext().getString(R.string.view_reason));
                break;
            case 101:
                // For state 101, showContent enlarges the icon to 236×192 dp.
                showSimpleContent("1.0和2.0不互通，请在电脑端下载安装\n无界趣连2.0",  R.drawable.guide_connect_new_pc, true, 203, StringUtils.getString(R.string.connect_new_computer));
                break;
            case -1100:
                // The button leads to -1101, the app update check.
                showSimpleContent(getContext().getString(R.string.your_app_vsersion_is_old_need_update), R.drawable.guide_need_update, true, -1101,
                        getContext().getString(R.string.one_click_update));
                break;
            case -1000:
                // The button leads to -1003, the PC update dialog.
                showSimpleContent(getContext().getString(R.string.pc_need_update), R.drawable.guide_need_update, true, -1003, StringUtils.getString(R.string.one_click_update));
                break;
            case -1005:
                // -1005 is the code on the "later" buttons of -1004 and -1002, so pressing one
                // hides the overlay.
                hide();
                break;
            case -1004:
                // Two buttons: the primary one leads to -1003 and the secondary one leads to
                // -1005.
                showContent(getContext().getString(R.string.pc_need_update_tips), R.drawable.guide_need_update, true, -1003, -1005, StringUtils.getString(R.string.one_click_update),StringUtils.getString(R.string.update_later), false);
                break;
            case -1003:
                // Only opens the dialog; the overlay content stays as it was.
                DialogHelper.showUpdatePcDialog(getContext(), new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        Device dev = AppContainer.getInstance().getDeviceController().selectedDevice;
                    }
                });
                break;
            case -1002:
                binding.errorDescTv.removeCallbacks(retryRunnable);
                binding.errorDescTv.removeCallbacks(retryRunnable);
                Device device = AppContainer.getInstance().getDeviceController().selectedDevice;
                String tip = getContext().getString(R.string.failed_update_please_update_again);
                // With a selected device, the text includes the session's update error code;
                // without one, it uses the generic tip.
                showContent(device != null ? StringUtils.format(R.string.failed_update_please_update_again_code, device.session.getUpdateErrorCode() + "") : tip, R.drawable.guide_update_fail, true, -1003, -1005, StringUtils.getString(R.string.one_click_update),StringUtils.getString(R.string.update_later), false);
                break;
            case -1001:
                // With step 0, the progress is shown once and nothing is scheduled. With a step
                // below the total, the progress is shown and another -1001 is posted. With a step
                // at or above the total, nothing is drawn and polling stops. For example, step 2
                // of 3 shows "…45%" and re-posts, while step 3 of 3 ends the loop.
                Device dd = AppContainer.getInstance().getDeviceController().selectedDevice;
                if (dd != null) {
                    if (dd.usesSession()) {
                        if (dd.session.getUpdateStep() == 0) {
                            // Buttons are off and the progress bar is on.
                            showContent(getContext().getString(R.string.now_updating) + dd.session.getUpdateProgress() + "%", R.drawable.guide_need_update, false, 0, 0, "", "", true);
                        } else {
                            if (dd.session.getUpdateStep() < dd.session.getUpdateStepTotal()) {
                                showContent(getContext().getString(R.string.now_updating) + dd.session.getUpdateProgress()+ "%", R.drawable.guide_need_update, false, 0, 0, "", "", true);
                                // keep polling while the update is running
                                binding.errorDescTv.postDelayed(retryRunnable, 200);
                            }
                        }
                    }
                }
                break;
            case 901:
                showSimpleContent(getContext().getString(R.string.restarting_computer),  R.drawable.guide_no_connect_pc, false, -1, "");
                break;
            case 701:
                showSimpleContent(getContext().getString(R.string.no_phones_in_this_group), R.drawable.guide_phone, true,
                        702, getContext().getString(R.string.add_cloud_phone));
                break;
            default:
                break;
        }
    }

    /**
     * Draws one of two layouts. The legacy container holds the description, a progress bar and up
     * to two buttons; newStyleContainer holds a title, a subtitle and one button and is used only
     * when state is 503. The variant depends on the stored state, so applyState must set it before
     * calling this method.
     */
    public final void showContent(String text, int iconRes, boolean showButton,
                             int primaryType, int secondaryType,
                             String primaryButtonLabel, String secondaryButtonLabel,
                             boolean showProgressBar) {

        binding.loadingContainer.setVisibility(View.GONE);
        binding.stateContainer.setVisibility(View.VISIBLE);
        // An iconRes of 0 or less hides the icon.
        binding.icon.setVisibility(iconRes > 0 ? View.VISIBLE : View.GONE);
        binding.icon.setImageResource(iconRes);
        binding.connectWithErrorContainer.setVisibility(View.GONE);
        // States 101 and 503 show the underlined connect-error link outside debug mode, and it
        // opens its fragment only from an LDActivity. Every other state resets the icon to
        // wrap_content, which undoes the 101 enlargement.
        if (state == 101) {
            ViewGroup.LayoutParams lp = binding.icon.getLayoutParams();
            lp.width = (int) DensityUtil.dp2px(236);
            lp.height = (int) DensityUtil.dp2px(192);
            binding.icon.setLayoutParams(lp);
            if (!EnvironmentHelper.isDebugMode()) {
                binding.connectWithErrorContainer.setVisibility(View.VISIBLE);
                binding.connectWithError.setPaintFlags(binding.connectWithError.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                binding.connectWithError.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = getContext();
                        if (context instanceof LDActivity) {
                            ((LDActivity) context).startFragment("com.ld.mine.fragment.ConnectErrorFragment", null, (i, intent) -> {
                            });
                        }
                    }
                });
            }
        } else if (state == 503) {
            if (!EnvironmentHelper.isDebugMode()) {
                binding.connectWithErrorContainer.setVisibility(View.VISIBLE);
                binding.connectWithError.setPaintFlags(binding.connectWithError.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                binding.connectWithError.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = getContext();
                        if (context instanceof LDActivity) {
                            ((LDActivity) context).startFragment("com.ld.mine.fragment.ConnectErrorFragment", null, (i, intent) -> {
                            });
                        }
                    }
                });
            }
        } else {
            ViewGroup.LayoutParams lp = binding.icon.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.icon.setLayoutParams(lp);
        }
        if (state == 503) {
            binding.container.setVisibility(View.GONE);
            binding.newStyleContainer.setVisibility(View.VISIBLE);
            // The cast assumes the icon sits in a ConstraintLayout. The bias is 0.19 for 503 and
            // 0.3 for the legacy layout.
            ConstraintLayout.LayoutParams iconLP = (ConstraintLayout.LayoutParams) binding.icon.getLayoutParams();
            iconLP.verticalBias = 0.19f;
            binding.title.setText(R.string.not_connected_to_computer);
            binding.subTitle.setText(text);
            binding.button.setText(primaryButtonLabel);
            binding.button.setTag(String.valueOf(primaryType));
            binding.button.setTextColor(Color.parseColor("#1D2129"));
            binding.button.setTypeface(Typeface.DEFAULT);
            binding.button.getHelper().setBackgroundColorNormal(0xffffffff);
            binding.button.getHelper().setBackgroundColorPressed(0xfff0f4f7);
            binding.button.getHelper().setBorderColorNormal(0xffc9cdd4);
            binding.button.setVisibility(View.VISIBLE);
            if (getAttachViewType() == VIEW_TYPE_SECONDARY) {
                binding.button.setVisibility(View.GONE);
            }
            // Returning here skips all of the legacy container setup.
            return;
        } else {
            binding.container.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams iconLP = (ConstraintLayout.LayoutParams) binding.icon.getLayoutParams();
            iconLP.verticalBias = 0.3f;
            binding.newStyleContainer.setVisibility(View.GONE);
        }
        binding.stateProgressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        binding.errorDescTv.setText(text);
        binding.errorTipTv.setVisibility(View.GONE);
        // Without buttons, both are hidden, and their old labels and tags are left in place.
        if (!showButton) {
            binding.refreshBtn.setVisibility(View.GONE);
            binding.refreshBtn2.setVisibility(View.GONE);
            return;
        }
        binding.refreshBtn.setVisibility(View.VISIBLE);
        binding.refreshBtn.setText(primaryButtonLabel);
        binding.refreshBtn.setTag(String.valueOf(primaryType));
        // A second button appears only with a non-empty label; showSimpleContent passes "", so it
        // is always hidden there.
        if (!TextUtils.isEmpty(secondaryButtonLabel)) {
            binding.refreshBtn2.setVisibility(View.VISIBLE);
            binding.refreshBtn2.setText(secondaryButtonLabel);
            binding.refreshBtn2.setTag(String.valueOf(secondaryType));
        } else {
            binding.refreshBtn2.setVisibility(View.GONE);
        }
    }

    /**
     * A single-button form: the secondary code is 0, the second label is empty, and there is no
     * progress bar.
     */
    public final void showSimpleContent(String text, int iconRes, boolean showButton, int primaryType, String primaryButtonLabel) {
        showContent(text, iconRes, showButton, primaryType, 0, primaryButtonLabel, "", false);
    }


    /**
     * May be null; every call site checks it first.
     */
    public OnStateChangeListener stateListener;

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

}
