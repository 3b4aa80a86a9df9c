/*
 * Screen for naming and creating a room: the create button tracks whether the trimmed name is
 * non-empty, and a tap sends the trimmed name to the app's room manager. When the manager reports
 * success the host activity finishes with RESULT_OK and the name in a "roomName" extra, so the
 * screen that launched it can read the new name; on failure a toast is shown and the screen stays
 * open.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentCreateRoomBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;

import app.container.AppContainer;

import app.util.StringUtils;
import app.util.ToastUtils;

public class CreateRoomFragment extends LDFragment<FragmentCreateRoomBinding> {

    @Override
    public FragmentCreateRoomBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentCreateRoomBinding.inflate(inflater);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Disabled until the first text change, since the field starts empty.
        binding.createRoom.setEnabled(false);
        binding.roomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming here means a name of only spaces keeps the button disabled.
                binding.createRoom.setEnabled(!TextUtils.isEmpty(s == null ? null : s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.createRoom.setOnClickListener(this::onCreateClick);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.create_room));
        toolbar.getBackButton().setOnClickListener(v -> {
            getLifecycleActivity().finish();
        });
    }

    private void onCreateClick(View v) {
        // Trimmed again at submit so the name sent and returned matches what enabled the button,
        // e.g. "  Den " is created as "Den".
        String vRoomName = binding.roomName.getText().toString().trim();
        if (TextUtils.isEmpty(vRoomName)) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.room_name_cannot_empty));
            return;
        }
        AppContainer.getInstance().getManagers()
                .getRoomManager()
                .createRoom(vRoomName, (success) -> onCreateResult(vRoomName, success));
    }

    private void onCreateResult(String roomName, Boolean success) {
        if (success) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.create_room_success));
            Intent result = new Intent();
            result.putExtra("roomName", roomName);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.create_room_fail));
        }
    }

}
