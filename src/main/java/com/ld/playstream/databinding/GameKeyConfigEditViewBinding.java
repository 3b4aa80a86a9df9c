/*
 * Gives typed, named access to the child views of the game_key_config_edit_view layout, so callers
 * don't look each one up by id. An instance comes from one of the two inflate overloads, which
 * inflate the layout and pass its root to bind, or from calling bind directly on a root that is
 * already inflated. bind finds each of the 103 child views by its id and hands them, with the
 * root, to the positional constructor, which stores them in final fields. The fields are set once
 * and never refreshed, so later changes to the view tree don't show up in them. If any lookup
 * finds nothing, bind throws and returns no binding, not even a partly filled one.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

/**
 * Implements ViewBinding, whose only contract here is getRoot. Instances hold no other state and
 * no listeners, so every behaviour of the screen lives in the code that uses these references.
 * Nothing here synchronises access, so the references are meant to be used on the thread that owns
 * the views.
 */
public final class GameKeyConfigEditViewBinding implements ViewBinding {
  /**
   * The outermost view of the layout. bind casts the view it receives to FrameLayout before
   * storing it here, and getRoot returns this same instance, so the layout's root element must be
   * a FrameLayout or a subclass of it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView addGroupKey;

  @NonNull
  public final TextView addJoypadGroupKey;

  @NonNull
  public final TextView addJoypadKey;

  @NonNull
  public final TextView addKey;

  @NonNull
  public final TextView addSkillRing;

  @NonNull
  public final TextView addSkillRingTips;

  @NonNull
  public final LinearLayout autoHideContainer;

  /**
   * Typed as the platform android.widget.Switch, not an AndroidX switch class. The element with id
   * auto_hide_key must be that class or a subclass, or bind fails with a ClassCastException
   * instead of the missing-view exception.
   */
  @NonNull
  public final Switch autoHideKey;

  @NonNull
  public final TextView clear;

  @NonNull
  public final FrameLayout close;

  @NonNull
  public final FrameLayout combineContainer;

  @NonNull
  public final FrameLayout combineKeyClose;

  @NonNull
  public final TextView combineKeySave;

  /**
   * Bound from R.id.commonKey, a camelCase id, while most ids here use snake_case. The container
   * and underline ids add snake_case suffixes to that prefix, so search the layout for those exact
   * spellings when renaming.
   */
  @NonNull
  public final TextView commonKey;

  @NonNull
  public final LinearLayout commonKeyContainer;

  @NonNull
  public final ImageView commonKeyUnder;

  /**
   * A Space takes up layout room but draws nothing. Keeping a reference to it is useful only for
   * changing its size or visibility from code.
   */
  @NonNull
  public final Space containerSpace;

  @NonNull
  public final ImageView content;

  @NonNull
  public final TextView del;

  @NonNull
  public final FrameLayout delayInputContainer;

  @NonNull
  public final LinearLayout descShowOnlyLayout;

  @NonNull
  public final TextView directionClick;

  /**
   * One of two EditText references, the other being keyName. Text typed into them stays in the
   * widgets, and nothing in this object reads or stores it.
   */
  @NonNull
  public final EditText editConfigName;

  @NonNull
  public final FrameLayout editKeyClose;

  @NonNull
  public final ImageView gamepadLtrb;

  @NonNull
  public final ImageView gamepadWasd;

  @NonNull
  public final LinearLayout headerEditKey;

  @NonNull
  public final FrameLayout headerKeyImageContainer;

  @NonNull
  public final LinearLayout headerNormal;

  @NonNull
  public final LinearLayout headerSkillRing;

  @NonNull
  public final ImageView hideEditHeader;

  @NonNull
  public final FrameLayout inputClose;

  @NonNull
  public final FrameLayout inputContainer;

  @NonNull
  public final FrameLayout inputContentContainer;

  @NonNull
  public final LinearLayout inputKeyMouseTab;

  @NonNull
  public final FrameLayout inputNew;

  @NonNull
  public final FrameLayout inputOld;

  @NonNull
  public final TextView inputReplace;

  @NonNull
  public final LinearLayout inputReplaceContainer;

  @NonNull
  public final TextView inputSave;

  /**
   * Typed as RTextView from the imported widget library. The element with id input_tips must be
   * that class, because the lookup result is cast to it.
   */
  @NonNull
  public final RTextView inputTips;

  @NonNull
  public final TextView itemDel;

  @NonNull
  public final TextView itemReplace;

  @NonNull
  public final TextView joystick;

  @NonNull
  public final FrameLayout joystickContainer;

  @NonNull
  public final FrameLayout joystickGroupkeyContainer;

  @NonNull
  public final TextView joystickRocker;

  @NonNull
  public final FrameLayout joystickRockerContainer;

  @NonNull
  public final ImageView joystickRockerUnder;

  @NonNull
  public final ImageView joystickUnder;

  @NonNull
  public final LinearLayout keyConfigActions;

  @NonNull
  public final Switch keyDark;

  @NonNull
  public final EditText keyName;

  @NonNull
  public final LinearLayout keySensitivityLayout;

  @NonNull
  public final LinearLayout keySensitivitySeekbarLayout;

  @NonNull
  public final RTextView keyViewStyle;

  @NonNull
  public final TextView keyboard;

  @NonNull
  public final LinearLayout keyboardContainer;

  @NonNull
  public final ImageView keyboardUnder;

  /**
   * line1 through line6 are six separate LinearLayout fields, each filled from its own id. They
   * are not an array, so code that works on all six must name each field.
   */
  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final LinearLayout line4;

  @NonNull
  public final LinearLayout line5;

  @NonNull
  public final LinearLayout line6;

  @NonNull
  public final LinearLayout midKeyboardContainer;

  @NonNull
  public final TextView moba;

  @NonNull
  public final LinearLayout mobaContainer;

  @NonNull
  public final ImageView mobaUnder;

  @NonNull
  public final TextView mouse;

  @NonNull
  public final LinearLayout mouseContainer;

  @NonNull
  public final ImageView mouseUnder;

  @NonNull
  public final ImageView mouseWheel;

  @NonNull
  public final ImageView moveBar;

  @NonNull
  public final LinearLayout moveableKey;

  /**
   * The only ConstraintLayout reference. Its children are positioned by constraints declared in
   * the layout, not by code in this object.
   */
  @NonNull
  public final ConstraintLayout moveableKeyContainer;

  @NonNull
  public final TextView moveableKeyText;

  @NonNull
  public final TextView normalClick;

  @NonNull
  public final LinearLayout numKeyboardContainer;

  @NonNull
  public final TextView pressClick;

  /**
   * The only reference typed as Button. Its click handling, like every other listener, is attached
   * by whoever holds the binding.
   */
  @NonNull
  public final Button questionBtn;

  /**
   * bind only finds this RecyclerView. A RecyclerView with no layout manager and no adapter shows
   * no items, so the caller must set both before the list appears.
   */
  @NonNull
  public final RecyclerView recycleViewCombine;

  @NonNull
  public final TextView releaseClick;

  @NonNull
  public final ImageView replaceKeyClose;

  /**
   * Four SeekBar fields are stored: alpha, sensitivity X, sensitivity Y and size. Each is declared
   * next to a TextView whose name ends in Value. Range, progress and change listeners come from
   * the layout or the caller, and nothing here keeps a value text in step with its bar.
   */
  @NonNull
  public final SeekBar seekbarKeyAlpha;

  @NonNull
  public final TextView seekbarKeyAlphaValue;

  @NonNull
  public final SeekBar seekbarKeySensitivityX;

  @NonNull
  public final TextView seekbarKeySensitivityXValue;

  @NonNull
  public final SeekBar seekbarKeySensitivityY;

  @NonNull
  public final TextView seekbarKeySensitivityYValue;

  @NonNull
  public final SeekBar seekbarKeySize;

  @NonNull
  public final TextView seekbarKeySizeValue;

  @NonNull
  public final ImageView showEditHeader;

  @NonNull
  public final Switch showKeyDescOnly;

  /**
   * Filled from R.id.sill_ring_wheel, whose spelling differs from this field's name. Searching the
   * layout for the field name won't find the element; search for that id instead.
   */
  @NonNull
  public final TextView skillRingWheel;

  @NonNull
  public final FrameLayout skillRingClose;

  @NonNull
  public final FrameLayout skillRingGuild;

  @NonNull
  public final LinearLayout skillRingKeyType;

  @NonNull
  public final TextView skillRingMenu;

  @NonNull
  public final ImageView skillRingQue;

  /**
   * Another RTextView reference, next to keyViewStyle and inputTips. All three depend on the
   * imported widget library being on the classpath at runtime.
   */
  @NonNull
  public final RTextView skillRingSave;

  @NonNull
  public final TextView tvKeySensitivity;

  /**
   * The last field, and the last id that bind looks up. If every other view exists and this one
   * doesn't, the exception message names view_control.
   */
  @NonNull
  public final TextView viewControl;

  /**
   * Takes the root and then the 103 children in one fixed positional order, which matches the
   * field order and the argument order in bind. Many parameters share the type TextView,
   * FrameLayout or LinearLayout, so swapping two of the same type still compiles but wires each
   * field to the other's view. Any added or removed view must be changed in the field list, here
   * and in bind together.
   */
  public GameKeyConfigEditViewBinding(@NonNull FrameLayout rootView, @NonNull TextView addGroupKey,
      @NonNull TextView addJoypadGroupKey, @NonNull TextView addJoypadKey,
      @NonNull TextView addKey, @NonNull TextView addSkillRing, @NonNull TextView addSkillRingTips,
      @NonNull LinearLayout autoHideContainer, @NonNull Switch autoHideKey,
      @NonNull TextView clear, @NonNull FrameLayout close, @NonNull FrameLayout combineContainer,
      @NonNull FrameLayout combineKeyClose, @NonNull TextView combineKeySave,
      @NonNull TextView commonKey, @NonNull LinearLayout commonKeyContainer,
      @NonNull ImageView commonKeyUnder, @NonNull Space containerSpace,
      @NonNull ImageView content, @NonNull TextView del,
      @NonNull FrameLayout delayInputContainer, @NonNull LinearLayout descShowOnlyLayout,
      @NonNull TextView directionClick, @NonNull EditText editConfigName,
      @NonNull FrameLayout editKeyClose, @NonNull ImageView gamepadLtrb,
      @NonNull ImageView gamepadWasd, @NonNull LinearLayout headerEditKey,
      @NonNull FrameLayout headerKeyImageContainer, @NonNull LinearLayout headerNormal,
      @NonNull LinearLayout headerSkillRing, @NonNull ImageView hideEditHeader,
      @NonNull FrameLayout inputClose, @NonNull FrameLayout inputContainer,
      @NonNull FrameLayout inputContentContainer, @NonNull LinearLayout inputKeyMouseTab,
      @NonNull FrameLayout inputNew, @NonNull FrameLayout inputOld, @NonNull TextView inputReplace,
      @NonNull LinearLayout inputReplaceContainer, @NonNull TextView inputSave,
      @NonNull RTextView inputTips, @NonNull TextView itemDel, @NonNull TextView itemReplace,
      @NonNull TextView joystick, @NonNull FrameLayout joystickContainer,
      @NonNull FrameLayout joystickGroupkeyContainer, @NonNull TextView joystickRocker,
      @NonNull FrameLayout joystickRockerContainer, @NonNull ImageView joystickRockerUnder,
      @NonNull ImageView joystickUnder, @NonNull LinearLayout keyConfigActions,
      @NonNull Switch keyDark, @NonNull EditText keyName,
      @NonNull LinearLayout keySensitivityLayout,
      @NonNull LinearLayout keySensitivitySeekbarLayout, @NonNull RTextView keyViewStyle,
      @NonNull TextView keyboard, @NonNull LinearLayout keyboardContainer,
      @NonNull ImageView keyboardUnder, @NonNull LinearLayout line1, @NonNull LinearLayout line2,
      @NonNull LinearLayout line3, @NonNull LinearLayout line4, @NonNull LinearLayout line5,
      @NonNull LinearLayout line6, @NonNull LinearLayout midKeyboardContainer,
      @NonNull TextView moba, @NonNull LinearLayout mobaContainer, @NonNull ImageView mobaUnder,
      @NonNull TextView mouse, @NonNull LinearLayout mouseContainer,
      @NonNull ImageView mouseUnder, @NonNull ImageView mouseWheel, @NonNull ImageView moveBar,
      @NonNull LinearLayout moveableKey, @NonNull ConstraintLayout moveableKeyContainer,
      @NonNull TextView moveableKeyText, @NonNull TextView normalClick,
      @NonNull LinearLayout numKeyboardContainer, @NonNull TextView pressClick,
      @NonNull Button questionBtn, @NonNull RecyclerView recycleViewCombine,
      @NonNull TextView releaseClick, @NonNull ImageView replaceKeyClose,
      @NonNull SeekBar seekbarKeyAlpha, @NonNull TextView seekbarKeyAlphaValue,
      @NonNull SeekBar seekbarKeySensitivityX, @NonNull TextView seekbarKeySensitivityXValue,
      @NonNull SeekBar seekbarKeySensitivityY, @NonNull TextView seekbarKeySensitivityYValue,
      @NonNull SeekBar seekbarKeySize, @NonNull TextView seekbarKeySizeValue,
      @NonNull ImageView showEditHeader, @NonNull Switch showKeyDescOnly,
      @NonNull TextView skillRingWheel, @NonNull FrameLayout skillRingClose,
      @NonNull FrameLayout skillRingGuild, @NonNull LinearLayout skillRingKeyType,
      @NonNull TextView skillRingMenu, @NonNull ImageView skillRingQue,
      @NonNull RTextView skillRingSave, @NonNull TextView tvKeySensitivity,
      @NonNull TextView viewControl) {
    // Stores each argument as given, with no null check and no copy, so the fields share the live
    // view objects of the inflated tree. The order of these assignments has no effect, because
    // nothing reads the fields during construction.
    this.rootView = rootView;
    this.addGroupKey = addGroupKey;
    this.addJoypadGroupKey = addJoypadGroupKey;
    this.addJoypadKey = addJoypadKey;
    this.addKey = addKey;
    this.addSkillRing = addSkillRing;
    this.addSkillRingTips = addSkillRingTips;
    this.autoHideContainer = autoHideContainer;
    this.autoHideKey = autoHideKey;
    this.clear = clear;
    this.close = close;
    this.combineContainer = combineContainer;
    this.combineKeyClose = combineKeyClose;
    this.combineKeySave = combineKeySave;
    this.commonKey = commonKey;
    this.commonKeyContainer = commonKeyContainer;
    this.commonKeyUnder = commonKeyUnder;
    this.containerSpace = containerSpace;
    this.content = content;
    this.del = del;
    this.delayInputContainer = delayInputContainer;
    this.descShowOnlyLayout = descShowOnlyLayout;
    this.directionClick = directionClick;
    this.editConfigName = editConfigName;
    this.editKeyClose = editKeyClose;
    this.gamepadLtrb = gamepadLtrb;
    this.gamepadWasd = gamepadWasd;
    this.headerEditKey = headerEditKey;
    this.headerKeyImageContainer = headerKeyImageContainer;
    this.headerNormal = headerNormal;
    this.headerSkillRing = headerSkillRing;
    this.hideEditHeader = hideEditHeader;
    this.inputClose = inputClose;
    this.inputContainer = inputContainer;
    this.inputContentContainer = inputContentContainer;
    this.inputKeyMouseTab = inputKeyMouseTab;
    this.inputNew = inputNew;
    this.inputOld = inputOld;
    this.inputReplace = inputReplace;
    this.inputReplaceContainer = inputReplaceContainer;
    this.inputSave = inputSave;
    this.inputTips = inputTips;
    this.itemDel = itemDel;
    this.itemReplace = itemReplace;
    this.joystick = joystick;
    this.joystickContainer = joystickContainer;
    this.joystickGroupkeyContainer = joystickGroupkeyContainer;
    this.joystickRocker = joystickRocker;
    this.joystickRockerContainer = joystickRockerContainer;
    this.joystickRockerUnder = joystickRockerUnder;
    this.joystickUnder = joystickUnder;
    this.keyConfigActions = keyConfigActions;
    this.keyDark = keyDark;
    this.keyName = keyName;
    this.keySensitivityLayout = keySensitivityLayout;
    this.keySensitivitySeekbarLayout = keySensitivitySeekbarLayout;
    this.keyViewStyle = keyViewStyle;
    this.keyboard = keyboard;
    this.keyboardContainer = keyboardContainer;
    this.keyboardUnder = keyboardUnder;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.midKeyboardContainer = midKeyboardContainer;
    this.moba = moba;
    this.mobaContainer = mobaContainer;
    this.mobaUnder = mobaUnder;
    this.mouse = mouse;
    this.mouseContainer = mouseContainer;
    this.mouseUnder = mouseUnder;
    this.mouseWheel = mouseWheel;
    this.moveBar = moveBar;
    this.moveableKey = moveableKey;
    this.moveableKeyContainer = moveableKeyContainer;
    this.moveableKeyText = moveableKeyText;
    this.normalClick = normalClick;
    this.numKeyboardContainer = numKeyboardContainer;
    this.pressClick = pressClick;
    this.questionBtn = questionBtn;
    this.recycleViewCombine = recycleViewCombine;
    this.releaseClick = releaseClick;
    this.replaceKeyClose = replaceKeyClose;
    this.seekbarKeyAlpha = seekbarKeyAlpha;
    this.seekbarKeyAlphaValue = seekbarKeyAlphaValue;
    this.seekbarKeySensitivityX = seekbarKeySensitivityX;
    this.seekbarKeySensitivityXValue = seekbarKeySensitivityXValue;
    this.seekbarKeySensitivityY = seekbarKeySensitivityY;
    this.seekbarKeySensitivityYValue = seekbarKeySensitivityYValue;
    this.seekbarKeySize = seekbarKeySize;
    this.seekbarKeySizeValue = seekbarKeySizeValue;
    this.showEditHeader = showEditHeader;
    this.showKeyDescOnly = showKeyDescOnly;
    this.skillRingWheel = skillRingWheel;
    this.skillRingClose = skillRingClose;
    this.skillRingGuild = skillRingGuild;
    this.skillRingKeyType = skillRingKeyType;
    this.skillRingMenu = skillRingMenu;
    this.skillRingQue = skillRingQue;
    this.skillRingSave = skillRingSave;
    this.tvKeySensitivity = tvKeySensitivity;
    this.viewControl = viewControl;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to FrameLayout, so callers get the
   * FrameLayout type without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root captured at construction, even if it has since been detached from its
    // parent. A binding built directly through the constructor returns whatever root was passed to
    // it.
    return rootView;
  }

  /**
   * Convenience overload for a root with no parent. The view it returns is not attached anywhere,
   * so the caller has to add it to a window or a container itself.
   */
  @NonNull
  public static GameKeyConfigEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. With no parent, LayoutInflater drops
    // the layout_width and layout_height of the layout's root element, and the returned root has
    // no LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, attaches it to parent if asked, then binds the children. Passing a parent
   * without attaching still lets that parent's type create the root's LayoutParams.
   */
  @NonNull
  public static GameKeyConfigEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater, even when the caller asked to attach. With true,
    // LayoutInflater.inflate would return parent instead of the layout's root, and bind needs the
    // root. parent is still passed so the root gets LayoutParams suited to that parent's type.
    View root = inflater.inflate(R.layout.game_key_config_edit_view, parent, false);
    // When attachToParent is true, parent is used with no null check, so a caller asking to attach
    // must supply a non-null parent.
    if (attachToParent) {
      // Adds the root as parent's last child, using the LayoutParams made during inflation. This
      // is what LayoutInflater would have done with attach set to true, while the local variable
      // still holds the root.
      parent.addView(root);
    }
    // Runs after any attaching. If a child view is absent, bind throws while the root is already
    // inside parent, and the caller gets no binding to remove it with.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, such as a view that an Activity or Fragment already holds.
   * rootView must be the root of this same layout: a different tree simply fails the first lookup
   * whose id it lacks.
   */
  @NonNull
  public static GameKeyConfigEditViewBinding bind(@NonNull View rootView) {
    // Looks up every required child view in turn; the first missing one ends the search.
    int id;
    // The labeled block holds every lookup and the successful return. Each break jumps past the
    // return to the code after the block, so that code runs only when a view was not found.
    missingId: {
      // id is declared outside the block and set before every lookup, so after a break it still
      // holds the id that failed. For example, if add_group_key is found and add_joypad_group_key
      // is not, the break leaves id equal to R.id.add_joypad_group_key, and the message names that
      // id.
      id = R.id.add_group_key;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when nothing matches. The result type is inferred from the variable, so a view with this
      // id but of another class throws a ClassCastException here rather than the missing-view
      // exception.
      TextView addGroupKey = ViewBindings.findChildViewById(rootView, id);
      // Exits at the first null. Later ids are never looked up, so when several views are absent
      // only the first one in this order is reported, and fixing it can expose the next one.
      if (addGroupKey == null) {
        break missingId;
      }

      id = R.id.add_joypad_group_key;
      TextView addJoypadGroupKey = ViewBindings.findChildViewById(rootView, id);
      if (addJoypadGroupKey == null) {
        break missingId;
      }

      id = R.id.add_joypad_key;
      TextView addJoypadKey = ViewBindings.findChildViewById(rootView, id);
      if (addJoypadKey == null) {
        break missingId;
      }

      id = R.id.add_key;
      TextView addKey = ViewBindings.findChildViewById(rootView, id);
      if (addKey == null) {
        break missingId;
      }

      id = R.id.add_skill_ring;
      TextView addSkillRing = ViewBindings.findChildViewById(rootView, id);
      if (addSkillRing == null) {
        break missingId;
      }

      id = R.id.add_skill_ring_tips;
      TextView addSkillRingTips = ViewBindings.findChildViewById(rootView, id);
      if (addSkillRingTips == null) {
        break missingId;
      }

      // The lookups go in the same order as the fields and constructor parameters, sorted mostly
      // alphabetically by id. A new lookup belongs where its parameter sits, so the final call and
      // the error order stay easy to follow.
      id = R.id.auto_hide_container;
      LinearLayout autoHideContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoHideContainer == null) {
        break missingId;
      }

      // A view with id auto_hide_key that is not a Switch fails on this assignment with a
      // ClassCastException, before the null check is ever reached.
      id = R.id.auto_hide_key;
      Switch autoHideKey = ViewBindings.findChildViewById(rootView, id);
      if (autoHideKey == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.close;
      FrameLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.combine_container;
      FrameLayout combineContainer = ViewBindings.findChildViewById(rootView, id);
      if (combineContainer == null) {
        break missingId;
      }

      id = R.id.combine_key_close;
      FrameLayout combineKeyClose = ViewBindings.findChildViewById(rootView, id);
      if (combineKeyClose == null) {
        break missingId;
      }

      id = R.id.combine_key_save;
      TextView combineKeySave = ViewBindings.findChildViewById(rootView, id);
      if (combineKeySave == null) {
        break missingId;
      }

      // The id here is commonKey, in camelCase, while the field is also commonKey. The two
      // neighbouring lookups use commonKey_container and commonKey_under, which mix camelCase and
      // snake_case.
      id = R.id.commonKey;
      TextView commonKey = ViewBindings.findChildViewById(rootView, id);
      if (commonKey == null) {
        break missingId;
      }

      id = R.id.commonKey_container;
      LinearLayout commonKeyContainer = ViewBindings.findChildViewById(rootView, id);
      if (commonKeyContainer == null) {
        break missingId;
      }

      id = R.id.commonKey_under;
      ImageView commonKeyUnder = ViewBindings.findChildViewById(rootView, id);
      if (commonKeyUnder == null) {
        break missingId;
      }

      // The Space lookup works like the others: a Space in the layout without this id leaves the
      // result null and ends bind.
      id = R.id.container_space;
      Space containerSpace = ViewBindings.findChildViewById(rootView, id);
      if (containerSpace == null) {
        break missingId;
      }

      id = R.id.content;
      ImageView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.del;
      TextView del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.delay_input_container;
      FrameLayout delayInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (delayInputContainer == null) {
        break missingId;
      }

      id = R.id.desc_show_only_layout;
      LinearLayout descShowOnlyLayout = ViewBindings.findChildViewById(rootView, id);
      if (descShowOnlyLayout == null) {
        break missingId;
      }

      id = R.id.direction_click;
      TextView directionClick = ViewBindings.findChildViewById(rootView, id);
      if (directionClick == null) {
        break missingId;
      }

      // Finds the EditText only. Its text, hint and input type stay whatever the layout or earlier
      // code set; binding does not reset them.
      id = R.id.edit_config_name;
      EditText editConfigName = ViewBindings.findChildViewById(rootView, id);
      if (editConfigName == null) {
        break missingId;
      }

      id = R.id.edit_key_close;
      FrameLayout editKeyClose = ViewBindings.findChildViewById(rootView, id);
      if (editKeyClose == null) {
        break missingId;
      }

      id = R.id.gamepad_ltrb;
      ImageView gamepadLtrb = ViewBindings.findChildViewById(rootView, id);
      if (gamepadLtrb == null) {
        break missingId;
      }

      id = R.id.gamepad_wasd;
      ImageView gamepadWasd = ViewBindings.findChildViewById(rootView, id);
      if (gamepadWasd == null) {
        break missingId;
      }

      id = R.id.header_edit_key;
      LinearLayout headerEditKey = ViewBindings.findChildViewById(rootView, id);
      if (headerEditKey == null) {
        break missingId;
      }

      id = R.id.header_key_image_container;
      FrameLayout headerKeyImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerKeyImageContainer == null) {
        break missingId;
      }

      id = R.id.header_normal;
      LinearLayout headerNormal = ViewBindings.findChildViewById(rootView, id);
      if (headerNormal == null) {
        break missingId;
      }

      id = R.id.header_skill_ring;
      LinearLayout headerSkillRing = ViewBindings.findChildViewById(rootView, id);
      if (headerSkillRing == null) {
        break missingId;
      }

      id = R.id.hide_edit_header;
      ImageView hideEditHeader = ViewBindings.findChildViewById(rootView, id);
      if (hideEditHeader == null) {
        break missingId;
      }

      id = R.id.input_close;
      FrameLayout inputClose = ViewBindings.findChildViewById(rootView, id);
      if (inputClose == null) {
        break missingId;
      }

      id = R.id.input_container;
      FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.input_content_container;
      FrameLayout inputContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContentContainer == null) {
        break missingId;
      }

      id = R.id.input_key_mouse_tab;
      LinearLayout inputKeyMouseTab = ViewBindings.findChildViewById(rootView, id);
      if (inputKeyMouseTab == null) {
        break missingId;
      }

      id = R.id.input_new;
      FrameLayout inputNew = ViewBindings.findChildViewById(rootView, id);
      if (inputNew == null) {
        break missingId;
      }

      id = R.id.input_old;
      FrameLayout inputOld = ViewBindings.findChildViewById(rootView, id);
      if (inputOld == null) {
        break missingId;
      }

      id = R.id.input_replace;
      TextView inputReplace = ViewBindings.findChildViewById(rootView, id);
      if (inputReplace == null) {
        break missingId;
      }

      id = R.id.input_replace_container;
      LinearLayout inputReplaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputReplaceContainer == null) {
        break missingId;
      }

      id = R.id.input_save;
      TextView inputSave = ViewBindings.findChildViewById(rootView, id);
      if (inputSave == null) {
        break missingId;
      }

      // Cast to RTextView when assigned. If the layout declares a plain TextView with this id,
      // this lookup throws a ClassCastException.
      id = R.id.input_tips;
      RTextView inputTips = ViewBindings.findChildViewById(rootView, id);
      if (inputTips == null) {
        break missingId;
      }

      id = R.id.item_del;
      TextView itemDel = ViewBindings.findChildViewById(rootView, id);
      if (itemDel == null) {
        break missingId;
      }

      id = R.id.item_replace;
      TextView itemReplace = ViewBindings.findChildViewById(rootView, id);
      if (itemReplace == null) {
        break missingId;
      }

      id = R.id.joystick;
      TextView joystick = ViewBindings.findChildViewById(rootView, id);
      if (joystick == null) {
        break missingId;
      }

      id = R.id.joystick_container;
      FrameLayout joystickContainer = ViewBindings.findChildViewById(rootView, id);
      if (joystickContainer == null) {
        break missingId;
      }

      id = R.id.joystick_groupkey_container;
      FrameLayout joystickGroupkeyContainer = ViewBindings.findChildViewById(rootView, id);
      if (joystickGroupkeyContainer == null) {
        break missingId;
      }

      id = R.id.joystick_rocker;
      TextView joystickRocker = ViewBindings.findChildViewById(rootView, id);
      if (joystickRocker == null) {
        break missingId;
      }

      id = R.id.joystick_rocker_container;
      FrameLayout joystickRockerContainer = ViewBindings.findChildViewById(rootView, id);
      if (joystickRockerContainer == null) {
        break missingId;
      }

      id = R.id.joystick_rocker_under;
      ImageView joystickRockerUnder = ViewBindings.findChildViewById(rootView, id);
      if (joystickRockerUnder == null) {
        break missingId;
      }

      id = R.id.joystick_under;
      ImageView joystickUnder = ViewBindings.findChildViewById(rootView, id);
      if (joystickUnder == null) {
        break missingId;
      }

      id = R.id.key_config_actions;
      LinearLayout keyConfigActions = ViewBindings.findChildViewById(rootView, id);
      if (keyConfigActions == null) {
        break missingId;
      }

      id = R.id.key_dark;
      Switch keyDark = ViewBindings.findChildViewById(rootView, id);
      if (keyDark == null) {
        break missingId;
      }

      id = R.id.key_name;
      EditText keyName = ViewBindings.findChildViewById(rootView, id);
      if (keyName == null) {
        break missingId;
      }

      id = R.id.key_sensitivity_layout;
      LinearLayout keySensitivityLayout = ViewBindings.findChildViewById(rootView, id);
      if (keySensitivityLayout == null) {
        break missingId;
      }

      id = R.id.key_sensitivity_seekbar_layout;
      LinearLayout keySensitivitySeekbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (keySensitivitySeekbarLayout == null) {
        break missingId;
      }

      id = R.id.key_view_style;
      RTextView keyViewStyle = ViewBindings.findChildViewById(rootView, id);
      if (keyViewStyle == null) {
        break missingId;
      }

      id = R.id.keyboard;
      TextView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.keyboard_container;
      LinearLayout keyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_under;
      ImageView keyboardUnder = ViewBindings.findChildViewById(rootView, id);
      if (keyboardUnder == null) {
        break missingId;
      }

      // The six line lookups run one after another. If, for example, line1 and line2 exist but
      // line3 does not, the break leaves id at R.id.line3, and line4 through line6 are never
      // searched.
      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      LinearLayout line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      LinearLayout line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      LinearLayout line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.mid_keyboard_container;
      LinearLayout midKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (midKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.moba;
      TextView moba = ViewBindings.findChildViewById(rootView, id);
      if (moba == null) {
        break missingId;
      }

      id = R.id.moba_container;
      LinearLayout mobaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobaContainer == null) {
        break missingId;
      }

      id = R.id.moba_under;
      ImageView mobaUnder = ViewBindings.findChildViewById(rootView, id);
      if (mobaUnder == null) {
        break missingId;
      }

      id = R.id.mouse;
      TextView mouse = ViewBindings.findChildViewById(rootView, id);
      if (mouse == null) {
        break missingId;
      }

      id = R.id.mouse_container;
      LinearLayout mouseContainer = ViewBindings.findChildViewById(rootView, id);
      if (mouseContainer == null) {
        break missingId;
      }

      id = R.id.mouse_under;
      ImageView mouseUnder = ViewBindings.findChildViewById(rootView, id);
      if (mouseUnder == null) {
        break missingId;
      }

      id = R.id.mouse_wheel;
      ImageView mouseWheel = ViewBindings.findChildViewById(rootView, id);
      if (mouseWheel == null) {
        break missingId;
      }

      id = R.id.move_bar;
      ImageView moveBar = ViewBindings.findChildViewById(rootView, id);
      if (moveBar == null) {
        break missingId;
      }

      id = R.id.moveable_key;
      LinearLayout moveableKey = ViewBindings.findChildViewById(rootView, id);
      if (moveableKey == null) {
        break missingId;
      }

      // The lookup searches all descendants, so the ConstraintLayout with this id can be nested at
      // any depth under the root. The same holds for every id looked up here.
      id = R.id.moveable_key_container;
      ConstraintLayout moveableKeyContainer = ViewBindings.findChildViewById(rootView, id);
      if (moveableKeyContainer == null) {
        break missingId;
      }

      id = R.id.moveable_key_text;
      TextView moveableKeyText = ViewBindings.findChildViewById(rootView, id);
      if (moveableKeyText == null) {
        break missingId;
      }

      id = R.id.normal_click;
      TextView normalClick = ViewBindings.findChildViewById(rootView, id);
      if (normalClick == null) {
        break missingId;
      }

      id = R.id.num_keyboard_container;
      LinearLayout numKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (numKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.press_click;
      TextView pressClick = ViewBindings.findChildViewById(rootView, id);
      if (pressClick == null) {
        break missingId;
      }

      // Declared as Button, so a subclass of Button in the layout also fits. A plain TextView or
      // ImageView with this id would fail the cast.
      id = R.id.question_btn;
      Button questionBtn = ViewBindings.findChildViewById(rootView, id);
      if (questionBtn == null) {
        break missingId;
      }

      // Only finds the RecyclerView. Adapter and layout manager setup are left to the caller, and
      // this object keeps neither.
      id = R.id.recycle_view_combine;
      RecyclerView recycleViewCombine = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewCombine == null) {
        break missingId;
      }

      id = R.id.release_click;
      TextView releaseClick = ViewBindings.findChildViewById(rootView, id);
      if (releaseClick == null) {
        break missingId;
      }

      id = R.id.replace_key_close;
      ImageView replaceKeyClose = ViewBindings.findChildViewById(rootView, id);
      if (replaceKeyClose == null) {
        break missingId;
      }

      // The first of four SeekBar lookups, each followed by its Value TextView. Since every id is
      // checked, a layout that drops only the value texts still makes bind throw.
      id = R.id.seekbar_key_alpha;
      SeekBar seekbarKeyAlpha = ViewBindings.findChildViewById(rootView, id);
      if (seekbarKeyAlpha == null) {
        break missingId;
      }

      id = R.id.seekbar_key_alpha_value;
      TextView seekbarKeyAlphaValue = ViewBindings.findChildViewById(rootView, id);
      if (seekbarKeyAlphaValue == null) {
        break missingId;
      }

      id = R.id.seekbar_key_sensitivity_x;
      SeekBar seekbarKeySensitivityX = ViewBindings.findChildViewById(rootView, id);
      if (seekbarKeySensitivityX == null) {
        break missingId;
      }

      id = R.id.seekbar_key_sensitivity_x_value;
      TextView seekbarKeySensitivityXValue = ViewBindings.findChildViewById(rootView, id);
      if (seekbarKeySensitivityXValue == null) {
        break missingId;
      }

      id = R.id.seekbar_key_sensitivity_y;
      SeekBar seekbarKeySensitivityY = ViewBindings.findChildViewById(rootView, id);
      if (seekbarKeySensitivityY == null) {
        break missingId;
      }

      id = R.id.seekbar_key_sensitivity_y_value;
      TextView seekbarKeySensitivityYValue = ViewBindings.findChildViewById(rootView, id);
      if (seekbarKeySensitivityYValue == null) {
        break missingId;
      }

      id = R.id.seekbar_key_size;
      SeekBar seekbarKeySize = ViewBindings.findChildViewById(rootView, id);
      if (seekbarKeySize == null) {
        break missingId;
      }

      id = R.id.seekbar_key_size_value;
      TextView seekbarKeySizeValue = ViewBindings.findChildViewById(rootView, id);
      if (seekbarKeySizeValue == null) {
        break missingId;
      }

      id = R.id.show_edit_header;
      ImageView showEditHeader = ViewBindings.findChildViewById(rootView, id);
      if (showEditHeader == null) {
        break missingId;
      }

      id = R.id.show_key_desc_only;
      Switch showKeyDescOnly = ViewBindings.findChildViewById(rootView, id);
      if (showKeyDescOnly == null) {
        break missingId;
      }

      // Looks up R.id.sill_ring_wheel and stores it as skillRingWheel. If this view is absent, the
      // error message shows the sill_ring_wheel spelling, not the field name.
      id = R.id.sill_ring_wheel;
      TextView skillRingWheel = ViewBindings.findChildViewById(rootView, id);
      if (skillRingWheel == null) {
        break missingId;
      }

      id = R.id.skill_ring_close;
      FrameLayout skillRingClose = ViewBindings.findChildViewById(rootView, id);
      if (skillRingClose == null) {
        break missingId;
      }

      id = R.id.skill_ring_guild;
      FrameLayout skillRingGuild = ViewBindings.findChildViewById(rootView, id);
      if (skillRingGuild == null) {
        break missingId;
      }

      id = R.id.skill_ring_key_type;
      LinearLayout skillRingKeyType = ViewBindings.findChildViewById(rootView, id);
      if (skillRingKeyType == null) {
        break missingId;
      }

      id = R.id.skill_ring_menu;
      TextView skillRingMenu = ViewBindings.findChildViewById(rootView, id);
      if (skillRingMenu == null) {
        break missingId;
      }

      id = R.id.skill_ring_que;
      ImageView skillRingQue = ViewBindings.findChildViewById(rootView, id);
      if (skillRingQue == null) {
        break missingId;
      }

      id = R.id.skill_ring_save;
      RTextView skillRingSave = ViewBindings.findChildViewById(rootView, id);
      if (skillRingSave == null) {
        break missingId;
      }

      id = R.id.tv_key_sensitivity;
      TextView tvKeySensitivity = ViewBindings.findChildViewById(rootView, id);
      if (tvKeySensitivity == null) {
        break missingId;
      }

      // The final lookup. Reaching the return below means all 103 children were found and none of
      // them is null.
      id = R.id.view_control;
      TextView viewControl = ViewBindings.findChildViewById(rootView, id);
      if (viewControl == null) {
        break missingId;
      }

      // Passes the children positionally in the constructor's order. The cast to FrameLayout runs
      // only after all lookups succeed, so a root of another type fails with a ClassCastException
      // at this point, never with the missing-view exception.
      return new GameKeyConfigEditViewBinding((FrameLayout) rootView, addGroupKey,
          addJoypadGroupKey, addJoypadKey, addKey, addSkillRing, addSkillRingTips, autoHideContainer,
          autoHideKey, clear, close, combineContainer, combineKeyClose, combineKeySave, commonKey,
          commonKeyContainer, commonKeyUnder, containerSpace, content, del, delayInputContainer,
          descShowOnlyLayout, directionClick, editConfigName, editKeyClose, gamepadLtrb,
          gamepadWasd, headerEditKey, headerKeyImageContainer, headerNormal, headerSkillRing,
          hideEditHeader, inputClose, inputContainer, inputContentContainer, inputKeyMouseTab,
          inputNew, inputOld, inputReplace, inputReplaceContainer, inputSave, inputTips, itemDel,
          itemReplace, joystick, joystickContainer, joystickGroupkeyContainer, joystickRocker,
          joystickRockerContainer, joystickRockerUnder, joystickUnder, keyConfigActions, keyDark,
          keyName, keySensitivityLayout, keySensitivitySeekbarLayout, keyViewStyle, keyboard,
          keyboardContainer, keyboardUnder, line1, line2, line3, line4, line5, line6,
          midKeyboardContainer, moba, mobaContainer, mobaUnder, mouse, mouseContainer, mouseUnder,
          mouseWheel, moveBar, moveableKey, moveableKeyContainer, moveableKeyText, normalClick,
          numKeyboardContainer, pressClick, questionBtn, recycleViewCombine, releaseClick,
          replaceKeyClose, seekbarKeyAlpha, seekbarKeyAlphaValue, seekbarKeySensitivityX,
          seekbarKeySensitivityXValue, seekbarKeySensitivityY, seekbarKeySensitivityYValue,
          seekbarKeySize, seekbarKeySizeValue, showEditHeader, showKeyDescOnly, skillRingWheel,
          skillRingClose, skillRingGuild, skillRingKeyType, skillRingMenu, skillRingQue,
          skillRingSave, tvKeySensitivity, viewControl);
    }
    // Reached only through a break, with id still set to the failed lookup. getResourceName gives
    // the full name in the form package:type/entry, for example package:id/add_joypad_group_key.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so every caller of bind and of
    // inflate gets either a complete binding or an exception. The message holds the single
    // resource name of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
