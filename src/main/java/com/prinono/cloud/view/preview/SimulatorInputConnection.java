/*
 * Wraps an InputConnection so each IME editing call is logged and forwarded to an optional
 * ConnectionListener before it is passed to the wrapped target. The target's return value is
 * returned unchanged. Composing text is remembered from setComposingText until
 * finishComposingText, so the listener learns which text was finalised; commitText also clears it.
 * The listener is always called before the target, so it sees each edit before the target applies
 * it.
 */
package com.prinono.cloud.view.preview;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import app.log.Logger2;

public class SimulatorInputConnection extends InputConnectionWrapper {

  public static final String TAG = "Edit--SimulatorConnection:";
  public ConnectionListener listener;

  /**
   * Latest text from setComposingText. It is null before any composition and after
   * finishComposingText or commitText, so onFinishComposing can receive null.
   */
  public String composingText;

  /**
   * mutable is handed to InputConnectionWrapper, which decides whether setTarget may later replace
   * target.
   */
  public SimulatorInputConnection(InputConnection target, boolean mutable) {
    super(target, mutable);
  }


  public void setListener(ConnectionListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean setComposingText(CharSequence text, int newCursorPosition) {
    Logger2.log(TAG, "setComposingText==============" + text);
    composingText = text.toString();
    if (listener != null) {
      listener.onComposingText(text.toString());
    }
    return super.setComposingText(text, newCursorPosition);
  }

  @Override
  public boolean finishComposingText() {
    Logger2.log(TAG, "finishComposingText=====     " + composingText);
    if (listener != null) {
      listener.onFinishComposing(composingText);
    }
    // Cleared after notifying, so a second finish with no new composing text reports null.
    composingText = null;
    return super.finishComposingText();
  }

  @Override
  public boolean commitText(CharSequence text, int newCursorPosition) {
    Logger2.log(TAG, "commitText==============" + text);
    if (listener != null) {
      listener.onCommitText(text.toString());
    }
    // A commit ends the composition, so a later finishComposingText will not report the old
    // composing text again.
    composingText = null;
    return super.commitText(text, newCursorPosition);
  }

  @Override
  public boolean deleteSurroundingText(int beforeLength, int afterLength) {
    Logger2.log(TAG, "deleteSurroundingText==============" + "beforeLength:  " + beforeLength + "   " + "afterLength:  " + afterLength);
    if (listener != null) {
      listener.deleteSurroundingText(beforeLength, afterLength);
    }
    return super.deleteSurroundingText(beforeLength, afterLength);
  }

  @Override
  public boolean setComposingRegion(int start, int end) {
    Logger2.log(TAG, "setComposingRegion==============" + "start:  " + start + "   " + "end:  " + end);
    if (listener != null) {
      listener.setComposingRegion(start, end);
    }
    return super.setComposingRegion(start, end);
  }

  @Override
  public boolean sendKeyEvent(KeyEvent event) {
    Logger2.log(TAG, "sendKeyEvent==============" + event.getAction());
    if (listener != null) {
      listener.sendKeyEvent(event);
    }
    return super.sendKeyEvent(event);
  }

  @Override
  public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
    Logger2.log(TAG, "deleteSurroundingTextInCodePoints==============" + "beforeLength:  " + beforeLength + "   " + "afterLength:  " + afterLength);
    if (listener != null) {
      // These counts are in code points but reach the same listener method as
      // deleteSurroundingText, so the listener receives them without their unit.
      listener.deleteSurroundingText(beforeLength, afterLength);
    }
    return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
  }

  /**
   * Callbacks for the forwarded edits. onComposingText, onCommitText and setComposingRegion must
   * be implemented, and the rest default to doing nothing.
   */
  public interface ConnectionListener {

    void onComposingText(String text);

    default void onFinishComposing(String composingText) {
    }

    void onCommitText(String text);

    default void delete() {
    }

    void setComposingRegion(int start, int end);

    default void sendKeyEvent(KeyEvent event) {
    }

    default void deleteSurroundingText(int beforeLength, int afterLength) {
    }
  }

}
