/*
 * Attached popup menu with a single delete entry whose look and click result depend on the top
 * byte of flags. When that byte allows deletion, a tap asks for confirmation and calls the
 * listener only on confirm; otherwise the tap shows a tip and closes the menu.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.lxj.xpopup.core.AttachPopupView;

import app.util.AppContextHolder;
import app.util.ToastUtils;

public class DialogDeleteGameMenu extends AttachPopupView {
        public Context context;
        /**
         * Packed int from the caller; only the bits from 24 upward are read, through flags >> 24.
         */
        public int flags;
        public OnDeleteConfirmListener listener;

        public DialogDeleteGameMenu(@NonNull Context context,int flags, OnDeleteConfirmListener listener) {
            super(context);
            this.flags = flags;
            this.listener = listener;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            TextView menuTv = findViewById(R.id.tv_menu);
            // The arithmetic shift keeps the top byte: flags 0x67000012 gives 0x67 = 103, the
            // deletable case, while 0x12000000 gives 18. Both branches set the same background and
            // differ only in text color.
            int isAvailable = flags >> 24;
            if (isAvailable == 103) {  // 高8位为103时可删除
                menuTv.setBackgroundColor(Color.parseColor("#2A303B"));
                menuTv.setTextColor(Color.parseColor("#E9EAEB"));
            } else {
                menuTv.setBackgroundColor(Color.parseColor("#2A303B"));
                menuTv.setTextColor(Color.parseColor("#89929C"));
            }
            // 点击事件
            findViewById(R.id.tv_menu).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 不可删除时提示并关闭
                    if(flags >> 24 != 103){
                        ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.game_delete_game_tips));
                        dismiss();
                        return;
                    }
                    // The confirm dialog is opened and then dismiss() runs at once, without waiting for
                    // a choice. listener.onDelete fires only if the user confirms.
                    DialogHelper.showConfirmDialog(getContext(),
                            AppContextHolder.appContext.getString(R.string.sure_to_del),
                            AppContextHolder.appContext.getString(R.string.cancel),
                            AppContextHolder.appContext.getString(R.string.sure),
                            new DialogHelper.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    super.onConfirm();
                                    // listener must be non-null, since it is called here without a
                                    // check.
                                    listener.onDelete();
                                }
                            });
                    dismiss();
                }
            });
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_delete_game_menu;
        }

        /**
         * Implemented by the caller to perform the deletion once the user confirms.
         */
        public interface OnDeleteConfirmListener {
            void onDelete();
        }
}
