/*
 * Base view for an on-screen virtual game key: it holds the key's GameKeyConfig.GameKey record and
 * decides whether the key shows its name, its description or an icon. The setters write straight
 * into the gameKey object, so a GameKey passed to setGameKey is shared with this view. refreshView
 * and setDescribeVisible read that record and toggle the tv_keyName, iv_keyImg and tv_desc
 * children of the subclass layout, skipping any that are absent. Only setDescribeVisible looks up
 * describeView, so refreshView and setDescribe reach the description view only after that call.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameKeyConfig;


import java.util.List;

public abstract class ViewVirtualKey extends FrameLayout implements KeyInfo {
    public static final long DEFAULT_ID = 0L;
    /**
     * Starts as an empty record so the setters work before setGameKey is called; setGameKey
     * replaces this reference rather than copying into it.
     */
    public GameKeyConfig.GameKey gameKey = new GameKeyConfig.GameKey();
    public boolean isEditing;
    public Context context;

    public boolean isInitialized = false;
    public boolean isAddedNew = false;

    public boolean isDarkMode;

    public TextView describeView;

    /**
     * Mouse-style keys (scroll up, scroll down, left, middle and right button) always count as
     * styled; any other key is styled only when keyViewStyleName is non-empty, so a null or empty
     * name means the text label is used.
     */
    public boolean hasStyle() {
        if (gameKey.keyCode == LdMessage.KeyEvent.LD_SCROLL_UP.getNumber() || gameKey.keyCode == LdMessage.KeyEvent.LD_SCROLL_DOWN.getNumber()
                || gameKey.keyCode == LdMessage.KeyEvent.LD_LBUTTON.getNumber() || gameKey.keyCode == LdMessage.KeyEvent.LD_MBUTTON.getNumber()
                || gameKey.keyCode == LdMessage.KeyEvent.LD_RBUTTON.getNumber()) {
            return true;
        }
        return !TextUtils.isEmpty(gameKey.keyViewStyleName);
    }

    public ViewVirtualKey(@NonNull Context context) {
        super(context);
    }

    public ViewVirtualKey(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewVirtualKey(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isEditing() {
        return isEditing;
    }

    /**
     * The default consumes every touch by returning true; subclasses override it to handle input.
     */
    public boolean handleTouch(View v, MotionEvent event) {
        return true;
    }

    public GameKeyConfig.GameKey getGameKey() {
        return gameKey;
    }

    @Override
    public int getKeyCode() {
        return gameKey.keyCode;
    }

    @Override
    public String getKeyName() {
        return gameKey.keyName;
    }

    public void setHighPercentAndRatio(float highPercent, float ratio) {
        gameKey.highPercent = highPercent;
        gameKey.ratio = ratio;
    }

    public void setPosition(float posX, float posY) {
        gameKey.position.posX = posX;
        gameKey.position.posY = posY;
    }

    /**
     * Marks the view initialized and syncs child visibility with hasStyle: unstyled keys show
     * keyName in the label, styled keys hide the label and show the image. The description view is
     * always hidden here. The stored dark-mode flag is re-applied through setIsDarkMode, so an
     * override of that method runs on every refresh.
     */
    public void refreshView() {
        isInitialized = true;

        TextView tvKeyName = findViewById(R.id.tv_keyName);
        // 无样式的按键显示按键名称
        if (tvKeyName != null) {
            if (!hasStyle()) {
                tvKeyName.setText(gameKey.keyName);
                tvKeyName.setVisibility(VISIBLE);
            }

        }
        // This runs before the hasStyle block below; a non-empty style name also makes hasStyle
        // true, so that block sets the image back to visible afterwards.
        if (tvKeyName != null && gameKey.keyViewStyleName != null && !TextUtils.isEmpty(gameKey.keyViewStyleName)) {
            ImageView ivImg = findViewById(R.id.iv_keyImg);
            if (ivImg != null) {
                ivImg.setVisibility(GONE);
            }
        }

        if (describeView != null) {
            describeView.setVisibility(GONE);
        }

        if (hasStyle()) {
            if (tvKeyName != null) {
                tvKeyName.setVisibility(GONE);
            }
            ImageView ivImg = findViewById(R.id.iv_keyImg);
            if (ivImg != null) {
                ivImg.setVisibility(VISIBLE);
            }
        }
        setIsDarkMode(this.isDarkMode);
    }


    /**
     * Clears the list and then copies the elements into it, so the passed list itself is not kept;
     * passing gameKey.combineKeyList itself would leave it empty.
     */
    public void setCombineKeyList(List<GameKeyConfig.GameKey.SingleKeyConfig> innerKeys) {
        gameKey.combineKeyList.clear();
        gameKey.combineKeyList.addAll(innerKeys);
    }

    /**
     * Hides the description view when the text is empty but never makes it visible; showing it is
     * left to setDescribeVisible.
     */
    public void setDescribe(String describe) {
        gameKey.describe = describe;
        if (describeView != null) {
            describeView.setText(describe);
            if (TextUtils.isEmpty(gameKey.describe)) {
                describeView.setVisibility(GONE);
            }
        }
    }


    /**
     * Caches describeView, then picks what each child shows from hasStyle and showKeyDescOnly.
     * With showKeyDescOnly, the description text goes into the name label and tv_desc is hidden; a
     * styled key also hides its icon.
     */
    public void setDescribeVisible(boolean isVisible) {
        describeView = findViewById(R.id.tv_desc);
        View key_name = this.findViewById(R.id.tv_keyName);
        View views = this.findViewById(R.id.iv_keyImg);

        if (hasStyle()) {
            // 有样式：只显示描述时在按键名称处显示描述并隐藏图标，否则只显示图标
            if (gameKey.showKeyDescOnly) {
                if (describeView != null) {
                    describeView.setVisibility(GONE);
                }
                if (key_name != null) {
                    TextView tvDesc = (TextView) key_name;
                    tvDesc.setText(gameKey.describe);
                    tvDesc.setVisibility(View.VISIBLE);
                }
                if (views != null) {
                    views.setVisibility(View.GONE);
                }
            } else {
                if (describeView != null) {
                    describeView.setVisibility(GONE);
                }
                if (key_name != null) {
                    key_name.setVisibility(View.GONE);
                }
                if (views != null) {
                    views.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 无样式：只显示描述时在按键名称处显示描述，否则按描述和参数决定描述控件是否显示
            if (gameKey.showKeyDescOnly) {
                if (describeView != null) {
                    describeView.setVisibility(GONE);
                }
                if (key_name != null) {
                    TextView tvDesc = (TextView) key_name;
                    tvDesc.setText(gameKey.describe);
                    tvDesc.setVisibility(View.VISIBLE);
                }
            } else {
                // Example for an unstyled key with keyName "W" and describe "Jump": the label
                // shows "Jump", and tv_desc shows "W" when isVisible is true. With describe empty,
                // the label shows "W" and tv_desc is hidden whatever isVisible is.
                if (describeView != null) {
                    describeView.setText(gameKey.keyName);
                    describeView.setVisibility(TextUtils.isEmpty(gameKey.keyName) ? View.GONE : View.VISIBLE);
                }
                if (key_name != null && !hasStyle()) {
                    if (TextUtils.isEmpty(gameKey.describe)) {
                        ((TextView) key_name).setText(gameKey.keyName);
                    } else {
                        ((TextView) key_name).setText(gameKey.describe);
                    }
                    key_name.setVisibility(View.VISIBLE);
                }
                if (describeView != null) {
                    if (TextUtils.isEmpty(gameKey.describe)) {
                        describeView.setVisibility(View.GONE);

                    } else {
                        describeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void setEditing(boolean selected) {
        isEditing = selected;
    }

    /**
     * 设置按键数据
     */
    public void setGameKey(GameKeyConfig.GameKey gameKey) {
        // From here on the view reads and mutates the caller's object; setKeyName just writes the
        // same name back.
        this.gameKey = gameKey;
        setKeyName(gameKey.keyName);
    }

    public void setHalfScreenMode(int halfScreenMode) {
        gameKey.halfScreenMode = halfScreenMode;
    }

    public void setIsAddedNew(boolean isAddedNew) {
        this.isAddedNew = isAddedNew;
    }

    public void setIsDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
    }

    public void setKeyCode(int keyCode) {
        gameKey.keyCode = keyCode;
    }

    public void setKeyName(String keyName) {
        gameKey.keyName = keyName;
    }

    public void setSensitivity(int sensitivity) {
        gameKey.sensitivity = sensitivity;
    }

    public void setStyle(int style) {
        gameKey.style = style;
    }

}
