/*
 * Builds the game_view_control binding from seven nested bindings, one per sub-view, under a
 * LinearLayout root. bind finds each sub-view by id and passes it straight to that type's bind,
 * which resolves the views inside it. The result is a tree of bindings rather than flat view
 * fields. Lookups run in a fixed order, and the first missing sub-view stops the process with a
 * NullPointerException naming its id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class GameViewControlBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Wraps the view found under id card; its inner views are reached through this object, as in
   * card.delayDrag.
   */
  @NonNull
  public final GameViewControlCardBinding card;

  @NonNull
  public final GameViewControlHeaderBinding header;

  @NonNull
  public final GameViewControlMouseModeBinding mouseMode;

  @NonNull
  public final GameViewControlCursorBinding view3dCursor;

  @NonNull
  public final GameViewControlLeftDragBinding view3dLeft;

  @NonNull
  public final GameViewControlRightDragBinding view3dRight;

  @NonNull
  public final GameViewControlTurnBinding view3dTurn;

  /**
   * Stores the nested bindings as given; bind creates each one from its found view before calling
   * this.
   */
  public GameViewControlBinding(@NonNull LinearLayout rootView,
      @NonNull GameViewControlCardBinding card, @NonNull GameViewControlHeaderBinding header,
      @NonNull GameViewControlMouseModeBinding mouseMode,
      @NonNull GameViewControlCursorBinding view3dCursor,
      @NonNull GameViewControlLeftDragBinding view3dLeft,
      @NonNull GameViewControlRightDragBinding view3dRight,
      @NonNull GameViewControlTurnBinding view3dTurn) {
    this.rootView = rootView;
    this.card = card;
    this.header = header;
    this.mouseMode = mouseMode;
    this.view3dCursor = view3dCursor;
    this.view3dLeft = view3dLeft;
    this.view3dRight = view3dRight;
    this.view3dTurn = view3dTurn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameViewControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameViewControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the layout root and not the parent. Attaching by hand needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.game_view_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameViewControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card;
      // The lookup is typed as plain View because only the nested binding needs concrete types. A
      // null result means the sub-view is absent and ends binding here.
      View card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup. If the card view lacks delay_drag,
      // GameViewControlCardBinding.bind throws its own exception naming delay_drag, and header is
      // never checked.
      GameViewControlCardBinding cardBinding = GameViewControlCardBinding.bind(card);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      GameViewControlHeaderBinding headerBinding = GameViewControlHeaderBinding.bind(header);

      id = R.id.mouse_mode;
      View mouseMode = ViewBindings.findChildViewById(rootView, id);
      if (mouseMode == null) {
        break missingId;
      }
      GameViewControlMouseModeBinding mouseModeBinding = GameViewControlMouseModeBinding.bind(mouseMode);

      id = R.id.view_3d_cursor;
      View view3dCursor = ViewBindings.findChildViewById(rootView, id);
      if (view3dCursor == null) {
        break missingId;
      }
      GameViewControlCursorBinding view3dCursorBinding = GameViewControlCursorBinding.bind(view3dCursor);

      id = R.id.view_3d_left;
      View view3dLeft = ViewBindings.findChildViewById(rootView, id);
      if (view3dLeft == null) {
        break missingId;
      }
      GameViewControlLeftDragBinding view3dLeftBinding = GameViewControlLeftDragBinding.bind(view3dLeft);

      id = R.id.view_3d_right;
      View view3dRight = ViewBindings.findChildViewById(rootView, id);
      if (view3dRight == null) {
        break missingId;
      }
      GameViewControlRightDragBinding view3dRightBinding = GameViewControlRightDragBinding.bind(view3dRight);

      // This is the last of the seven lookups. If the six before it were found and bound but
      // view_3d_turn is missing, id holds R.id.view_3d_turn at the break.
      id = R.id.view_3d_turn;
      View view3dTurn = ViewBindings.findChildViewById(rootView, id);
      if (view3dTurn == null) {
        break missingId;
      }
      GameViewControlTurnBinding view3dTurnBinding = GameViewControlTurnBinding.bind(view3dTurn);

      // Reached only when all seven sub-views were found and bound, and the root cast requires a
      // LinearLayout.
      return new GameViewControlBinding((LinearLayout) rootView, cardBinding, headerBinding,
          mouseModeBinding, view3dCursorBinding, view3dLeftBinding, view3dRightBinding,
          view3dTurnBinding);
    }
    // Only missing sub-views are reported here. An exception thrown inside a nested bind call
    // leaves this method unchanged, as that call's own error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
