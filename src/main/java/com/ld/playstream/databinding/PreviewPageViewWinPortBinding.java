/*
 * Binds the views of layout preview_page_view_win_port, the portrait variant, into one object of
 * final fields. Callers get an instance from one of the inflate methods or by calling bind on a
 * root they inflated themselves. bind finds each required child by id in a fixed order, wraps the
 * four included sub-layouts in their own binding classes and then builds the instance. If any
 * child is absent it throws, so a returned binding never holds an unset field.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.QualityAdjustmentPanelView;
import com.prinono.cloud.view.preview.ToolLayoutWinPort;

/**
 * 视图绑定类
 * 对应布局文件 R.layout.preview_page_view_win_port
 */
public final class PreviewPageViewWinPortBinding implements ViewBinding {

    /**
     * 根布局
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * 调试信息容器
     */
    @NonNull
    public final FrameLayout debugInfoContainer;

    /**
     * 输入键盘
     */
    @NonNull
    public final PreviewInputViewBinding inputKeyboard;

    /**
     * 显示输入的图标
     */
    @NonNull
    public final ImageView ivShowInput;

    /**
     * 网络提示
     */
    @NonNull
    public final PreviewNetworkTipsBinding previewNetworkTips;

    /**
     * VIP 高清提示
     */
    @NonNull
    public final PreviewVipHdTipsBinding previewVipHdTips;

    /**
     * VIP 提示
     */
    @NonNull
    public final PreviewVipTipsBinding previewVipTips;

    /**
     * 常规预览容器
     */
    @NonNull
    public final FrameLayout previewWinNormal;

    /**
     * 画质调节面板
     */
    @NonNull
    public final QualityAdjustmentPanelView qualityAdjustmentPanel;

    /**
     * PC 引导面板
     */
    @NonNull
    public final FrameLayout viewVelvaLinPanel;

    /**
     * 房间面板（ViewStub）
     */
    @NonNull
    public final ViewStub viewRoomPanel;

    /**
     * 窗口工具布局
     */
    @NonNull
    public final ToolLayoutWinPort windowToolLayout;

    /**
     * Only assigns fields; bind supplies the arguments after confirming every one of the twelve
     * references exists.
     */
    public PreviewPageViewWinPortBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout debugInfoContainer, @NonNull PreviewInputViewBinding inputKeyboard,
            @NonNull ImageView ivShowInput, @NonNull PreviewNetworkTipsBinding previewNetworkTips,
            @NonNull PreviewVipHdTipsBinding previewVipHdTips,
            @NonNull PreviewVipTipsBinding previewVipTips,
            @NonNull FrameLayout previewWinNormal,
            @NonNull QualityAdjustmentPanelView qualityAdjustmentPanel,
            @NonNull FrameLayout viewVelvaLinPanel,
            @NonNull ViewStub viewRoomPanel,
            @NonNull ToolLayoutWinPort windowToolLayout) {
        this.rootView = rootView;
        this.debugInfoContainer = debugInfoContainer;
        this.inputKeyboard = inputKeyboard;
        this.ivShowInput = ivShowInput;
        this.previewNetworkTips = previewNetworkTips;
        this.previewVipHdTips = previewVipHdTips;
        this.previewVipTips = previewVipTips;
        this.previewWinNormal = previewWinNormal;
        this.qualityAdjustmentPanel = qualityAdjustmentPanel;
        this.viewVelvaLinPanel = viewVelvaLinPanel;
        this.viewRoomPanel = viewRoomPanel;
        this.windowToolLayout = windowToolLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // The root is the FrameLayout that bind cast from its argument.
        return rootView;
    }

    /**
     * 加载布局并绑定
     */
    @NonNull
    public static PreviewPageViewWinPortBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root carries no container layout parameters and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    /**
     * 加载布局，按需添加到父布局，然后绑定
     * @param inflater inflater
     * @param parent parent
     * @param attachToParent attach to parent
     */
    @NonNull
    public static PreviewPageViewWinPortBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false because with true LayoutInflater would return the
        // parent instead of this layout's root. The parent is still given so the root gets layout
        // parameters generated by it.
        View root = inflater.inflate(R.layout.preview_page_view_win_port, parent, false);
        // The root is added by hand, which needs a non-null parent whenever attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 视图绑定
     * @param rootView rootView
     */
    @NonNull
    public static PreviewPageViewWinPortBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so on an early exit from the labeled block it still names
        // the view that failed.
        int id;
        // Breaking out skips the constructor; only a run in which every check passes reaches the
        // return at the block's end.
        missingId: {
            id = R.id.debugInfoContainer;
            FrameLayout debugInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (debugInfoContainer == null) {
                break missingId;
            }

            id = R.id.input_keyboard;
            View inputKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (inputKeyboard == null) {
                break missingId;
            }
            // The included keyboard layout is bound through PreviewInputViewBinding.bind, so
            // callers reach its children through the nested binding. The three tips includes
            // repeat this pattern.
            PreviewInputViewBinding binding_inputKeyboard = PreviewInputViewBinding.bind(inputKeyboard);

            id = R.id.iv_show_input;
            ImageView ivShowInput = ViewBindings.findChildViewById(rootView, id);
            if (ivShowInput == null) {
                break missingId;
            }

            id = R.id.preview_network_tips;
            View previewNetworkTips = ViewBindings.findChildViewById(rootView, id);
            if (previewNetworkTips == null) {
                break missingId;
            }
            PreviewNetworkTipsBinding binding_previewNetworkTips = PreviewNetworkTipsBinding.bind(previewNetworkTips);

            id = R.id.preview_vip_hd_tips;
            View previewVipHdTips = ViewBindings.findChildViewById(rootView, id);
            if (previewVipHdTips == null) {
                break missingId;
            }
            PreviewVipHdTipsBinding binding_previewVipHdTips = PreviewVipHdTipsBinding.bind(previewVipHdTips);

            id = R.id.preview_vip_tips;
            View previewVipTips = ViewBindings.findChildViewById(rootView, id);
            if (previewVipTips == null) {
                break missingId;
            }
            PreviewVipTipsBinding binding_previewVipTips = PreviewVipTipsBinding.bind(previewVipTips);

            id = R.id.preview_win_normal;
            FrameLayout previewWinNormal = ViewBindings.findChildViewById(rootView, id);
            if (previewWinNormal == null) {
                break missingId;
            }

            id = R.id.quality_adjustment_panel;
            // The generic lookup casts the result to QualityAdjustmentPanelView on assignment. A
            // view of another type under this id throws ClassCastException rather than breaking
            // out.
            QualityAdjustmentPanelView qualityAdjustmentPanel = ViewBindings.findChildViewById(rootView, id);
            if (qualityAdjustmentPanel == null) {
                break missingId;
            }

            id = R.id.viewVelvaLinPanel;
            FrameLayout viewVelvaLinPanel = ViewBindings.findChildViewById(rootView, id);
            if (viewVelvaLinPanel == null) {
                break missingId;
            }

            id = R.id.view_room_panel;
            // This field keeps the ViewStub itself; after ViewStub.inflate the stub is gone from
            // the hierarchy, so it does not point at the inflated room panel.
            ViewStub viewRoomPanel = ViewBindings.findChildViewById(rootView, id);
            if (viewRoomPanel == null) {
                break missingId;
            }

            id = R.id.window_tool_layout;
            // In the portrait layout the view under window_tool_layout must be a
            // ToolLayoutWinPort.
            ToolLayoutWinPort windowToolLayout = ViewBindings.findChildViewById(rootView, id);
            if (windowToolLayout == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a FrameLayout; otherwise it throws
            // ClassCastException even though every child was found.
            return new PreviewPageViewWinPortBinding((FrameLayout) rootView, debugInfoContainer,
                    binding_inputKeyboard, ivShowInput, binding_previewNetworkTips,
                    binding_previewVipHdTips, binding_previewVipTips, previewWinNormal,
                    qualityAdjustmentPanel, viewVelvaLinPanel, viewRoomPanel, windowToolLayout);
        }
        // Resolves the failing id to its full resource name for the message. For example, if
        // debugInfoContainer, the first lookup, is absent, the message ends with its
        // id/debugInfoContainer name and no other views are checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
