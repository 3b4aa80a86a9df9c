/*
 * Shows a room's chat messages in a list, marks where unread messages begin and lets the user send
 * text. On creation and on every attach it registers a MessagesCallback with ChatRoomManager that
 * replaces the adapter's list and scrolls to the end; pull-to-refresh registers a chat listener
 * that reloads the list as well. Sending goes through ChatRoomManager.requestStream and appends
 * the returned message. unreadCount and selectedItem are shared with the adapter:
 * updateSelectedItem picks the first unread message and onBindViewHolder draws a divider above it,
 * along with time headers at the start and after gaps of more than five minutes.
 */
package com.prinono.cloud.core.room.chat;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.bundled.BundledEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.message.ImMessage;
import app.message.MessagesCallback;
import app.text.EmptyTextWatcher;

import com.ld.playstream.R;
import com.ld.playstream.databinding.RoomChatItemViewBinding;
import com.ld.playstream.databinding.RoomChatViewBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.prinono.cloud.core.control.stream.chatroom.ChatRoomManager;
import com.prinono.cloud.core.room.RoomUser;

import app.container.AppContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.room2.RoomDevice;

import app.util.StringUtils;
import app.util.ToastUtils;

import app.log.Logger2;

public class ChatPanel extends BindingFrameLayout<RoomChatViewBinding> {
    public static final String TAG = "chat--ChatPanel:";

    public ChatAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Number of trailing messages treated as unread; set through setUnreadMessageCount.
     */
    public int unreadCount = 0;
    /**
     * First unread message, compared by identity in the adapter; null when nothing is unread or
     * the list is empty.
     */
    public ImMessage selectedItem;
    /**
     * The callback registered by the latest loadMessages call, kept so onDetachedFromWindow can
     * remove it.
     */
    public MessagesCallback messagesCallback;

    public ChatPanel(@NonNull Context context) {
        super(context);
        initView();
    }

    public ChatPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The keyboard's send action sends the text and returning true consumes it; any other action
     * falls through to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
            return true;
        }
        return false;
    }

    private void onSendClick(View v) {
        sendMessage();
    }

    /**
     * A null list is ignored. The contents are replaced, the unread marker recomputed against the
     * new list, and the view scrolls to index 10, or to the last index with fewer than ten
     * messages: 4 messages scroll to index 3.
     */
    private void showMessages(List<ImMessage> imMessages) {
        if (imMessages != null) {
            adapter.messages.clear();
            adapter.messages.addAll(imMessages);
            updateSelectedItem();
            adapter.notifyDataSetChanged();
            int postion = 10;
            if (adapter.messages.size() < 10) {
                postion = adapter.messages.size() - 1;
            }
            layoutManager.scrollToPosition(postion);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is closed at once; the reload itself arrives through the chat
        // listener, which is only added while in a room.
        binding.verticalRefresh.finishRefresh();
        ChatRoomManager manager = ChatRoomManager.getInstance();
        if(manager.isInRoom()) {
            manager.addChatListener(this::showMessages);
        }
    }

    private void onMessageSent(ImMessage message) {
        // A null message means sending failed: the input text is kept and a toast shown; otherwise
        // the input is cleared, the message appended and the list scrolled to it.
        if (message == null) {
            ToastUtils.showLongText(StringUtils.getString(R.string.send_fail));
        } else {
            binding.editMsg.setText("");
            adapter.messages.add(message);
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(adapter.messages.size() - 1);
        }
    }

    public void initView() {
        Logger2.info(TAG, "initView");
        binding.editMsg.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter();
        binding.recyclerView.setAdapter(adapter);

        binding.sendButton.setOnClickListener(v -> onSendClick(v));
        // The send button starts hidden and the watcher below shows it only while the input holds
        // at least one character.
        binding.sendButton.setVisibility(GONE);
        binding.editMsg.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.length() > 0) {
                    binding.sendButton.setVisibility(VISIBLE);
                } else {
                    binding.sendButton.setVisibility(GONE);
                }
            }
        });
        binding.verticalRefresh.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        binding.verticalRefresh.setReboundDuration(200);
        // Loads once here and again in onAttachedToWindow.
        loadMessages();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.info(TAG, "onAttachedToWindow");
        loadMessages();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.info(TAG, "onDetachedFromWindow");
        // Removes only the callback stored in messagesCallback, the one registered last.
        ChatRoomManager.getInstance().removeRoomStateListener(messagesCallback);
    }

    @Override
    public RoomChatViewBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The third argument attaches the inflated layout to this view directly.
        return RoomChatViewBinding.inflate(inflater, parent, true);
    }

    /**
     * 显示未读消息的个数
     */
    public void setUnreadMessageCount(int count) {
        // Recomputes the marker against the current list; rows show the new divider position when
        // they are next bound.
        this.unreadCount = count;
        updateSelectedItem();
    }

    public void loadMessages() {
        ChatRoomManager manager = ChatRoomManager.getInstance();
        if(manager.isInRoom()) {
            // Only while in a room; the new callback replaces the reference in messagesCallback,
            // then each load replaces the list and scrolls to the last message.
            manager.addRoomStateListener(messagesCallback = new MessagesCallback() {
                @Override
                public void onMessagesLoaded(List<ImMessage> messages) {
                    adapter.messages.clear();
                    adapter.messages.addAll(messages);
                    updateSelectedItem();
                    adapter.notifyDataSetChanged();
                    layoutManager.scrollToPosition(adapter.messages.size() - 1);
                }
            });
        }
    }

    public void sendMessage() {
        ChatRoomManager manager = ChatRoomManager.getInstance();
        if(manager.isInRoom()) {
            String message = binding.editMsg.getText().toString();
            // Empty input only shows a toast; nothing is sent unless the manager reports being in
            // a room.
            if (TextUtils.isEmpty(message)) {
                ToastUtils.showLongText(StringUtils.getString(R.string.input_cannot_empty));
            } else {
                manager.requestStream(message, msg -> onMessageSent(msg));
            }
        }
    }

    /**
     * The marker is the first of the last unreadCount messages. Example: 20 messages with 3 unread
     * gives pos 17; 30 unread with 20 messages is clamped to 0, so the divider sits above the
     * first message. Zero unread or an empty list leaves it null.
     */
    public final void updateSelectedItem() {
        selectedItem = null;
        if (adapter != null && adapter.messages != null && unreadCount > 0) {
            int count = adapter.messages.size();
            if (count <= 0) {
                return;
            }
            int pos = count - unreadCount;
            if (pos < 0) {
                pos = 0;
            }
            if (pos < count) {
                selectedItem = adapter.messages.get(pos);
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public RoomChatItemViewBinding binding;

        public ItemViewHolder(View itemView) {
            super(itemView);
            binding = RoomChatItemViewBinding.bind(itemView);
        }
    }

    public class ChatAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public List<ImMessage> messages = new ArrayList<>();

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.room_chat_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            ImMessage preMessage = null;
            try {
                // For position 0 get(-1) throws and is swallowed, leaving preMessage null, so the
                // first row always gets a time header.
                preMessage = messages.get(position - 1);
            } catch (Throwable e) {
            }
            ImMessage current = messages.get(position);

            RoomDevice roomDevice = AppContainer.getInstance().getSession().getRoomManager().getCurrentRoom();
            // This fallback label stays when there is no current room, the sender is not found in
            // it, or the sender's display name is empty.
            String nickName = StringUtils.getString(R.string.quit_room_user);
            if (roomDevice != null) {
                RoomUser user = roomDevice.getUser(current.uid);
                if (user != null) {
                    String displayName = user.displayNameInRoom();
                    if (!TextUtils.isEmpty(displayName)) {
                        nickName = displayName;
                    }
                }
            }
            // 昵称和消息内容转义后再拼接为 HTML
            String format = "<font color='#89929C'>" + TextUtils.htmlEncode(nickName) + "：</font>" + "<font color='#1D2129'>"
                    + (current.content == null ? null : TextUtils.htmlEncode(current.content)) + "</font>";

            // EmojiCompat is initialised with the bundled emoji font before the HTML text is set
            // on the row.
            EmojiCompat.init(new BundledEmojiCompatConfig(getContext()));
            holder.binding.tvContent.setText(Html.fromHtml(format, Html.FROM_HTML_MODE_COMPACT));


            // Time and divider are hidden first because holders are reused; without this a
            // recycled row would keep another message's header or divider.
            holder.binding.tvTime.setVisibility(GONE);
            holder.binding.unreadDivider.setVisibility(GONE);
            // Identity check: the divider appears only above the exact object chosen by
            // updateSelectedItem.
            if (selectedItem != null && selectedItem == current) {
                holder.binding.unreadDivider.setVisibility(VISIBLE);
            }
            if (preMessage == null) {
                holder.binding.tvTime.setVisibility(VISIBLE);
                // Format depends on the message's age: older than a week shows "MM-dd HH:mm",
                // older than a day shows the weekday in Simplified Chinese with the time, anything
                // newer only "HH:mm".
                long dur = System.currentTimeMillis() - current.timeMs;
                String timeText;
                if (dur > DateUtils.WEEK_IN_MILLIS) {
                    timeText = new SimpleDateFormat("MM-dd HH:mm").format(current.timeMs);
                } else if (dur > DateUtils.DAY_IN_MILLIS) {
                    timeText = new SimpleDateFormat("EEEE HH:mm", Locale.SIMPLIFIED_CHINESE).format(current.timeMs);
                } else {
                    timeText = new SimpleDateFormat("HH:mm").format(current.timeMs);
                }
                holder.binding.tvTime.setText(timeText);
            } else {
                long dur = System.currentTimeMillis() - current.timeMs;
                String timeText = "";
                // Later rows show a time only when more than five minutes passed since the
                // previous message: 12:00 then 12:04 shows none, 12:00 then 12:06 shows one;
                // otherwise the text is set empty and stays hidden.
                if (current.timeMs - preMessage.timeMs > DateUtils.MINUTE_IN_MILLIS * 5) {
                    if (dur > DateUtils.WEEK_IN_MILLIS) {
                        timeText = new SimpleDateFormat("MM-dd HH:mm").format(current.timeMs);
                    } else if (dur > DateUtils.DAY_IN_MILLIS) {
                        timeText = new SimpleDateFormat("EEEE HH:mm", Locale.SIMPLIFIED_CHINESE).format(current.timeMs);
                    } else {
                        timeText = new SimpleDateFormat("HH:mm").format(current.timeMs);
                    }
                    holder.binding.tvTime.setVisibility(VISIBLE);
                }
                holder.binding.tvTime.setText(timeText);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
