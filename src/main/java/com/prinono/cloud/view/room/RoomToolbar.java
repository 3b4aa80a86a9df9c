/*
 * Toolbar for room screens that inflates ToolbarRoomBinding and exposes its back button, right
 * button, right text and title to BaseToolbar. All three constructors pass straight to the base
 * class, which calls onCreateViewBinding. Each getter returns a view from that binding, and
 * setTitle writes into the title text view.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.ToolbarRoomBinding;
import com.ld.projectcore.view.BaseToolbar;

public class RoomToolbar extends BaseToolbar<ToolbarRoomBinding> {

    public RoomToolbar(@NonNull Context context) {
        super(context);
    }

    public RoomToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ToolbarRoomBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Inflates with attachToRoot true, so the layout is added to the parent passed in rather
        // than returned unattached.
        return ToolbarRoomBinding.inflate(inflater, parent, true);
    }

    @Override
    public ImageButton getBackButton() {
        return binding.backButton;
    }

    @Override
    public ImageButton getRightButton() {
        return binding.rightButton;
    }

    @Override
    public TextView getRightText() {
        return binding.rightText;
    }

    @Override
    public TextView getTitleText() {
        return binding.titleText;
    }

    /**
     * Sets the text of the binding's title view directly.
     */
    @Override
    public void setTitle(String title) {
        binding.titleText.setText(title);
    }
}
