/*
 * Provides a floating on-screen mouse that is dragged over a stream view and pressed in zones for
 * mouse buttons or scrolling. A touch first goes through handleTouchDrag, which moves the view
 * inside parentBorder and reports its top-left corner relative to that border as the cursor
 * position. It then goes through handleButtonAction, which maps the touch point on the main image
 * to a zone and reports it as press, move and release, or in scroll mode as scroll steps.
 * setParentBorder and setListener must come before touches are handled, because the touch paths
 * dereference both parentBorder and listener.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

import app.log.Logger2;

public class DragFloatMouseView2 extends FrameLayout {

  /**
   * Zone codes returned by getMouseButtonAt; MODE_NONE means no zone is held.
   */
  public static final int MODE_NONE = 0;
  public static final int MODE_UP = 1;
  public static final int MODE_DOWN = 2;
  public static final int MODE_LEFT = 3;
  public static final int MODE_RIGHT = 4;
  public static final int MODE_MIDDLE = 5;

  public View contentView;
  public ImageView mainImage;
  public ImageView buttonImage;
  public ImageView overlayImage;

  /**
   * The view's current bounds in parent coordinates; the same object is reused and changed in
   * place by clampRect.
   */
  public RectF dragRect = new RectF();
  /**
   * Null until setParentBorder runs; every drag and button report subtracts its left and top.
   */
  public RectF parentBorder;
  /**
   * 记录当前按键
   */
  public int curButton = MODE_NONE;

  public View secondaryView;
  public MouseEventListener listener;
  /**
   * Raw screen position of the last handled drag event; moves are measured from it rather than
   * from view-local coordinates, which shift as the view moves.
   */
  public float lastRawX;
  public float lastRawY;
  /**
   * Once set, button touches become scroll steps and dragging is limited to the middle zone.
   */
  public boolean scrollMode;
  public boolean supportsScroll;
  public int cursorDrawable = R.drawable.mouse_arrow_bg;
  public int parentWidth;
  public int parentHeight;
  public CursorType cursorModeType = CursorType.empty;
  public boolean cursorOpen;
  /**
   * True from the first drag move until UP or CANCEL, so onDragStart fires once per gesture.
   */
  public boolean dragStarted;

  /**
   * What a drag of the mouse moves on the computer: nothing, the cursor, or the cursor with the
   * left or right button held.
   */
  public enum CursorType {
    empty, cursor, left, right
  }

  public DragFloatMouseView2(@NonNull Context context) {
    super(context);
    inflateLayout(context);
  }

  public DragFloatMouseView2(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
  }

  public DragFloatMouseView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
  }


  /**
   * Example with border 0..100 and a view 30 wide: rect left 80 gives right 110 ≥ 100, so right
   * becomes 100, left becomes 70 and the result is true. Left is handled before right, so a view
   * wider than the border ends up flush with the right edge.
   */
  public static boolean clampRectExceeded(View contentView, RectF rect, RectF borderRect) {
    boolean tag = false;
    if (contentView == null || rect == null || borderRect == null) {
      return false;
    }

    // left border
    if (rect.left <= borderRect.left) {
      rect.left = borderRect.left;
      rect.right = borderRect.left + contentView.getWidth();
    }

    // right border
    if (rect.right >= borderRect.right) {
      rect.right = borderRect.right;
      rect.left = borderRect.right - contentView.getWidth();
      tag = true;
    }
    // top border
    if (rect.top <= borderRect.top) {
      rect.top = borderRect.top;
      rect.bottom = borderRect.top + contentView.getHeight();
    }
    // bottom border
    if (rect.bottom >= borderRect.bottom) {
      rect.bottom = borderRect.bottom;
      rect.top = borderRect.bottom - contentView.getHeight();
      tag = true;
    }
    // 仅右、下边界被限制时返回true
    return tag;
  }

  /**
   * Same clamping without the flag; it changes the given rect in place and returns that same
   * object, or null if any argument is null. Example: border top 50, view height 20 and rect top
   * 40 give top 50 and bottom 70.
   */
  public static RectF clampRect(View contentView, RectF rect, RectF borderRect) {
    if (contentView == null || rect == null || borderRect == null) {
      return null;
    }

    // left border
    if (rect.left <= borderRect.left) {
      rect.left = borderRect.left;
      rect.right = borderRect.left + contentView.getWidth();
    }

    // right border
    if (rect.right >= borderRect.right) {
      rect.right = borderRect.right;
      rect.left = borderRect.right - contentView.getWidth();
    }
    // top border
    if (rect.top <= borderRect.top) {
      rect.top = borderRect.top;
      rect.bottom = borderRect.top + contentView.getHeight();
    }
    // bottom border
    if (rect.bottom >= borderRect.bottom) {
      rect.bottom = borderRect.bottom;
      rect.top = borderRect.bottom - contentView.getHeight();
    }
    return rect;
  }

  /**
   * Codes without a case, like 0, get the default arrow drawable.
   */
  public static int cursorForType(int type) {
    switch (type) {
      case 0:
        return R.drawable.mouse_arrow_bg;
      case 130:
        return R.drawable.mouse_arrow_nwse;
      case 131:
        return R.drawable.mouse_arrow_nesw;
      case 132:
        return R.drawable.mouse_arrow_we;
      case 133:
        return R.drawable.mouse_arrow_ns;
      default:
        return R.drawable.mouse_arrow_bg;
    }
  }

  /**
   * A touch in the centre box of a 3 by 3 grid is MIDDLE. Otherwise the quadrant is split along a
   * diagonal. For a 90 by 90 view, (10,40) is top-left with x < y, so LEFT; (60,10) has width − x
   * = 30 > 10, so UP; (80,60) has 35 > 15, so RIGHT. A point exactly on a centre line matches no
   * branch and gives MODE_NONE.
   */
  public static int getMouseButtonAt(int width, int height, float x, float y) {
    float centerX = width / 2f;
    float centerY = height / 2f;
    float w3 = width / 3f;
    float h3 = height / 3f;

    if (x > w3 && x < w3 + w3 && y > h3 && y < h3 + h3) {
      return MODE_MIDDLE;
    }

    if (x < centerX && y < centerY) {
      if (x > y) {
        return MODE_UP;
      } else {
        return MODE_LEFT;
      }
    } else if (x > centerX && y < centerY) {
      if (width - x > y) {
        return MODE_UP;
      } else {
        return MODE_RIGHT;
      }
    } else if (x < centerX && y > centerY) {
      if (x > height - y) {
        return MODE_DOWN;
      } else {
        return MODE_LEFT;
      }
    } else if (x > centerX && y > centerY) {
      if (x - centerX > y - centerY) {
        return MODE_RIGHT;
      } else {
        return MODE_DOWN;
      }
    }
    return MODE_NONE;
  }

  public final int getButtonAt(ImageView v, float x, float y) {
    return getMouseButtonAt(v.getWidth(), v.getHeight(), x, y);
  }

  public void hide() {
    // Clearing curButton makes later touches start with no held zone.
    setVisibility(GONE);
    curButton = MODE_NONE;
  }


  public final void inflateLayout(Context context) {
    // Inflating with this as root attaches the layout to this view and returns the view itself, so
    // contentView is this FrameLayout.
    contentView = inflate(context, R.layout.pop_action_mouse_win, this);
    mainImage = contentView.findViewById(R.id.main_image);
    buttonImage = contentView.findViewById(R.id.button_image);
    overlayImage = contentView.findViewById(R.id.overlay_image);
    secondaryView = contentView.findViewById(R.id.secondary_view);
    secondaryView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onLockChanged(true);
      }
    });
  }


  /**
   * Positions sent with press, move and release are the view's top-left corner relative to
   * parentBorder, taken from dragRect, not the touch point. onTouchEvent runs handleTouchDrag
   * first, so dragRect is already current here.
   */
  public final void handleButtonAction(MotionEvent event, int action, float x, float y, ImageView v) {
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        curButton = getButtonAt(v, x, y);
        // Where scroll is supported, the first press on UP switches to scroll mode. Nothing in this
        // class clears scrollMode afterwards.
        if (supportsScroll && !scrollMode && curButton == MODE_UP) {
          scrollMode = true;
          // The press that enters scroll mode reports UP at (0,0); because scrollMode is now true,
          // the next branch also sends sendScroll(2), which gives onVerticalScroll(2).
          listener.onButtonPressed(curButton, 0, 0);
        }
        updateButtonImages(v, curButton, scrollMode);
        if (curButton != MODE_NONE) {
          if (!scrollMode) {
            listener.onButtonPressed(curButton, dragRect.left - parentBorder.left, dragRect.top - parentBorder.top);
          } else {
            // Each press in scroll mode sends one step of 2: UP gives +2 vertical, DOWN −2
            // vertical, LEFT +2 horizontal, RIGHT −2 horizontal, and MIDDLE nothing.
            sendScroll(2);
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (!scrollMode && curButton != MODE_NONE) {
          listener.onButtonMoved(curButton, dragRect.left - parentBorder.left, dragRect.top - parentBorder.top);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // In scroll mode onScrollEnd is sent on every release, even when no zone was held.
        if (!scrollMode) {
          if (curButton != MODE_NONE) {
            listener.onButtonReleased(curButton, dragRect.left - parentBorder.left, dragRect.top - parentBorder.top);
          }
        } else {
          listener.onScrollEnd();
        }
        curButton = MODE_NONE;
        updateButtonImages(v, curButton, scrollMode);
        break;
    }
  }

  public final boolean handleTouchDrag(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // DOWN records the current bounds, clamped, and the raw touch point without moving the
        // view.
        dragRect.left = getX();
        dragRect.top = getY();
        dragRect.right = dragRect.left + contentView.getWidth();
        dragRect.bottom = dragRect.top + contentView.getHeight();
        dragRect = clampRect(contentView, dragRect, parentBorder);
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        dragStarted = false;
        return true;
      }

      case MotionEvent.ACTION_MOVE: {
        // With scroll mode off, any touch drags the view, even while a button zone is held; in
        // scroll mode only a touch on the middle zone drags it.
        if (!scrollMode || curButton == MODE_MIDDLE) {
          // 跟随手指移动，并限制在父边界内
          dragRect.left = getX() + event.getRawX() - lastRawX;
          dragRect.top = getY() + event.getRawY() - lastRawY;
          dragRect.right = dragRect.left + contentView.getWidth();
          dragRect.bottom = dragRect.top + contentView.getHeight();
          dragRect = clampRect(contentView, dragRect, parentBorder);

          setX(dragRect.left);
          setY(dragRect.top);

          lastRawX = event.getRawX();
          lastRawY = event.getRawY();
          if (listener != null) {
            if (!dragStarted) {
              dragStarted = true;
              listener.onDragStart();
            }
            // The listener gets a copy shifted into parentBorder coordinates, so dragRect itself
            // stays in parent coordinates.
            RectF newRect = geometry.MatrixUtils.copyRect(dragRect);
            newRect.offset(-parentBorder.left, -parentBorder.top);
            listener.onDragRectChanged(newRect);
            // The cursor follows the mouse view: an open cursor without a held button is moved.
            listener.onCursorMove(cursorOpen && cursorModeType == CursorType.empty ? CursorType.cursor : cursorModeType,
                newRect.left, newRect.top);
          }
        }
        return true;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        Logger2.log("Preview--WindowsKeyboard DragFloatMouseView:onTouchDragFloat ACTION_UP mouse=" + curButton + " getRawX=" + lastRawX + " getRawY=" + lastRawY + " getX=" + event.getX() + " getY=" + event.getY());
        // Resetting here lets the next gesture fire onDragStart again.
        dragStarted = false;
        return true;
    }
    return true;
  }

  public void setParentBorder(RectF borderRect, int screenWidth, int screenHeight) {
    Logger2.log("Preview--WindowsKeyboard DragFloatMouseView:resetParentBorder  borderRect left=" + borderRect.left + " top=" + borderRect.top + " right=" + borderRect.right + " bottom=" + borderRect.bottom);
    parentWidth = screenWidth;
    parentHeight = screenHeight;
    // The border is kept by reference, so later changes the caller makes to that RectF affect
    // clamping.
    parentBorder = borderRect;
  }

  public final void sendScroll(float dir) {
    if (scrollMode) {
      switch (curButton) {
        case MODE_UP:
          listener.onVerticalScroll(dir);
          break;
        case MODE_DOWN:
          listener.onVerticalScroll(-dir);
          break;
        case MODE_LEFT:
          listener.onHorizontalScroll(dir);
          break;
        case MODE_RIGHT:
          listener.onHorizontalScroll(-dir);
          break;
      }
    }
  }

  public void setListener(MouseEventListener listener, boolean supportsScroll) {
    this.listener = listener;
    this.supportsScroll = supportsScroll;
  }


  /**
   * v shows the held zone's image, and overlayImage shows the cursor drawable or is hidden in
   * scroll mode. The LEFT and RIGHT branches swap the default arrow for the pressed arrow and
   * leave the overlay's visibility as it was.
   */
  public final void updateButtonImages(ImageView v, int mouseButton, boolean scrollMode) {
    switch (mouseButton) {
      case MODE_NONE:
        if (!scrollMode) {
          v.setImageResource(R.drawable.mouse_button_empty);
          overlayImage.setImageResource(cursorDrawable);
          overlayImage.setVisibility(View.VISIBLE);
        } else {
          v.setImageResource(R.drawable.mouse_scroll_empty);
          overlayImage.setVisibility(View.INVISIBLE);
        }
        break;
      case MODE_UP:
        if (!scrollMode) {
          v.setImageResource(R.drawable.mouse_scroll_empty);
          overlayImage.setVisibility(View.INVISIBLE);
        } else {
          overlayImage.setVisibility(View.INVISIBLE);
          v.setImageResource(R.drawable.mouse_scroll_up);
        }
        break;
      case MODE_DOWN:
        if (!scrollMode) {
          overlayImage.setImageResource(cursorDrawable);
          overlayImage.setVisibility(View.VISIBLE);
          v.setImageResource(R.drawable.mouse_button_down);
        } else {
          overlayImage.setVisibility(View.INVISIBLE);
          v.setImageResource(R.drawable.mouse_scroll_down);
        }
        break;
      case MODE_LEFT:
        if (!scrollMode) {
          if (cursorDrawable == R.drawable.mouse_arrow_bg) {
            overlayImage.setImageResource(R.drawable.mouse_arrow_press);
          } else {
            overlayImage.setImageResource(cursorDrawable);
          }
          v.setImageResource(R.drawable.mouse_button_left);
        } else {
          v.setImageResource(R.drawable.mouse_scroll_left);
        }
        break;
      case MODE_RIGHT:
        if (!scrollMode) {
          if (cursorDrawable == R.drawable.mouse_arrow_bg) {
            overlayImage.setImageResource(R.drawable.mouse_arrow_press);
          } else {
            overlayImage.setImageResource(cursorDrawable);
          }
          v.setImageResource(R.drawable.mouse_button_right);
        } else {
          v.setImageResource(R.drawable.mouse_scroll_right);
        }
        break;
      case MODE_MIDDLE:
        if (scrollMode) {
          overlayImage.setVisibility(View.INVISIBLE);
          v.setImageResource(R.drawable.mouse_scroll_middle);
        } else {
          overlayImage.setImageResource(cursorDrawable);
          overlayImage.setVisibility(View.VISIBLE);
          v.setImageResource(R.drawable.mouse_button_middle);
        }
        break;
    }
  }

  public void showAt(int x, int y) {
    Logger2.log("Preview--WindowsKeyboard DragFloatMouseView:showView, x=" + x + " y=" + y);
    setX(x);
    setY(y);
    // dragRect is not updated here; the next DOWN rebuilds it from the new position.
    this.setVisibility(View.VISIBLE);
    if (listener != null) {
      listener.onReset();
    }
  }

  /**
   * The cursor's position: the view's top-left corner relative to parentBorder.
   */
  public PointF getCursorPos() {
    // Without a border the raw view position is returned.
    float left = parentBorder == null ? 0 : parentBorder.left;
    float top = parentBorder == null ? 0 : parentBorder.top;
    return new PointF(getX() - left, getY() - top);
  }

  public RectF createDefaultRect(float x, float y) {
    // Uses the view's current size, which is 0 by 0 before layout.
    return new RectF(x, y, x + getWidth(), y + getHeight());
  }

  public void setCursorModeType(CursorType type) {
    cursorModeType = type;
  }

  public void setCursorOpen(boolean open) {
    cursorOpen = open;
  }

  /**
   * A touch of the stream (in the parent's coordinates) that lands on this visible view is
   * handled as a touch of the view; returns whether it did.
   */
  public boolean handleTouch(MotionEvent event) {
    // Only a DOWN inside the view's bounds is captured. Example: a view at (100,200) sized 80 by
    // 80 contains (150,220), which becomes (50,20) locally.
    if (getVisibility() != VISIBLE || event.getActionMasked() == MotionEvent.ACTION_DOWN
        && !new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight()).contains(event.getX(), event.getY())) {
      return false;
    }
    // After the DOWN, events are captured only while a zone is held or a drag has begun, so a DOWN
    // that hits no zone is dropped at its first move.
    if (event.getActionMasked() != MotionEvent.ACTION_DOWN && curButton == MODE_NONE && !dragStarted) {
      return false;
    }
    // A shifted copy is passed on so the caller's event keeps parent coordinates; the copy is
    // recycled afterwards.
    MotionEvent local = MotionEvent.obtain(event);
    local.offsetLocation(-getX(), -getY());
    onTouchEvent(local);
    local.recycle();
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_UP:
        break;
      default:
        break;
    }
    // Drag first so dragRect holds the new position before button callbacks read it.
    handleTouchDrag(ev);
    handleButtonAction(ev, ev.getAction(), ev.getX(), ev.getY(), mainImage);
    return true;
  }

  public void setCursorType(int type) {
    int cursorBitmap = cursorForType(type);
    // Images are redrawn only when the code maps to a different drawable.
    if (cursorBitmap != this.cursorDrawable) {
      Logger2.log("Preview--WindowsKeyboard setCursorType cursorBitmap=" + cursorBitmap + " mCursorBitmap=" + cursorDrawable);
      this.cursorDrawable = cursorBitmap;
      updateButtonImages(mainImage, curButton, scrollMode);
    }
  }

  /**
   * Positions passed to these callbacks are relative to parentBorder's top-left corner.
   */
  public interface MouseEventListener {
    void onCursorMove(CursorType cursorType, float x, float y);

    void onDragStart();

    void onScrollCancel();

    void onLockChanged(boolean locked);

    void onReset();

    void onButtonPressed(int mouseButton, float x, float y);

    void onButtonMoved(int mouseButton, float x, float y);

    void onButtonReleased(int mouseButton, float x, float y);

    void onVerticalScroll(float amount);

    void onHorizontalScroll(float amount);

    void onScrollEnd();

    void onDragModeChanged(boolean dragMode);

    void onDragRectChanged(RectF dragRect);
  }
}
