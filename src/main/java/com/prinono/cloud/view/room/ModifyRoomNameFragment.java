/*
 * Screen for renaming an existing room, reusing the create-room layout with the button relabelled.
 * The room id and current name come from the fragment arguments, the new name is sent to the API
 * client's rename call on the schedulers from RxSchedulers, and RenameSubscriber handles the
 * reply, using the static accessors here to reach the host activity and finish it with the new
 * name.
 */
package com.prinono.cloud.view.room;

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
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;

import app.network.ApiClient;

import app.util.StringUtils;
import app.util.ToastUtils;

import app.rx.RxSchedulers;

public class ModifyRoomNameFragment extends LDFragment<FragmentCreateRoomBinding> {

    public String roomName;
    public long roomId;

    // Give the rename observer access to the host activity.
    public static LDActivity activityForResult(ModifyRoomNameFragment fragment) {
        return fragment.activity;
    }

    /**
     * Returns the same activity as activityForResult; RenameSubscriber uses it to finish the
     * screen after setting the result.
     */
    public static LDActivity activityForFinish(ModifyRoomNameFragment fragment) {
        return fragment.activity;
    }

    @Override
    public FragmentCreateRoomBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentCreateRoomBinding.inflate(inflater);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required; the name defaults to an empty string, which leaves the button
        // disabled.
        roomId = getArguments().getLong("roomId");
        roomName = getArguments().getString("roomName", "");
        binding.roomName.setText(roomName);
        binding.createRoom.setEnabled(!this.roomName.isEmpty());
        binding.roomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike room creation, no trimming is done, so whitespace alone enables the
                // button and passes the submit check.
                binding.createRoom.setEnabled(!s.toString().isEmpty());
            }
        });
        binding.createRoom.setText(R.string.sure);
        binding.createRoom.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.modify_room_name));
        toolbar.getBackButton().setOnClickListener(v -> {
            getLifecycleActivity().finish();
        });
    }

    private void onSubmitClick(View v) {
        String newName = binding.roomName.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.room_name_cannot_empty));
            return;
        }

        ApiClient.getInstance()
                .renameRoom("" + roomId, newName)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RenameSubscriber(this, newName));
    }

}
