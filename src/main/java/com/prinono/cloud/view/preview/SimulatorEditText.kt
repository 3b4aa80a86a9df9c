/*
 * An EditText that routes keyboard input through one SimulatorInputConnection wrapper and relays
 * it to a listener supplied by the caller. bindAdapterEditText must run before any text changes:
 * it stores the activity and listener, then adds a TextWatcher and an internal ConnectionListener.
 * apiLevel chooses the mode. At 1 or above, composing, finish and surrounding-delete events are
 * forwarded directly. Below 1, deletions are inferred from the text shrinking, and finished text
 * is sent as a commit. release empties the box, and the watcher stays silent until the next
 * composing or commit event.
 */
package com.prinono.cloud.view.preview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import device.ResourceUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.Logger2

/**
 * 处理文字编辑输入
 */
class SimulatorEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    companion object {
        const val TAG = "Edit--SimulatorEditText:"
    }

    /**
     * Created once with no target; onCreateInputConnection supplies the platform connection each
     * time the keyboard connects.
     */
    private var inputConnection: SimulatorInputConnection
    /**
     * Length recorded in beforeTextChanged and compared in afterTextChanged; "abc" becoming "a"
     * gives 3 - 1 = 2 deletes.
     */
    private var preTextLength = 0
    /**
     * Keeps the setText("") in release from being reported as deletes; cleared by the finish,
     * composing and commit callbacks.
     */
    private var isRelease = false
    private lateinit var mFragmentActivity: FragmentActivity
    private lateinit var mListener: SimulatorInputConnection.ConnectionListener

    /**
     * Used only in low-API mode: after the text shrinks, finished composing text is not forwarded.
     */
    private var lastActionIsDelete = false
    /**
     * Starts at 0, so low-API mode applies until setApiLevel is called.
     */
    private var apiLevel = 0

    init {

        inputConnection = SimulatorInputConnection(null, true)
    }

    private fun setSateWatchListener(listener: SimulatorInputConnection.ConnectionListener) {
        inputConnection.setListener(listener)
    }

    /**
     * The lateinit fields are read by every callback, so input before this call fails; each call
     * adds another TextWatcher.
     */
    fun bindAdapterEditText(
        fragmentActivity: FragmentActivity,
        listener: SimulatorInputConnection.ConnectionListener
    ) {
        this.mFragmentActivity = fragmentActivity
        this.mListener = listener
        setListener()
    }

    private fun isNumKeyCode(keyCode: Int): Boolean {
        return (keyCode == KeyEvent.KEYCODE_0
                || keyCode == KeyEvent.KEYCODE_1
                || keyCode == KeyEvent.KEYCODE_2
                || keyCode == KeyEvent.KEYCODE_3
                || keyCode == KeyEvent.KEYCODE_4
                || keyCode == KeyEvent.KEYCODE_5
                || keyCode == KeyEvent.KEYCODE_6
                || keyCode == KeyEvent.KEYCODE_7
                || keyCode == KeyEvent.KEYCODE_8
                || keyCode == KeyEvent.KEYCODE_9
                )

    }

    fun isSupportAllApi(): Boolean {
        return apiLevel >= 1

    }

    /**
     * isRelease is set before setText so afterTextChanged returns before it sends any deletes.
     */
    fun release() {
        isRelease = true
        lastActionIsDelete = false
        setText("")
    }


    /**
     * A single coroutine on the activity's lifecycleScope sends the deletes 10 ms apart, so 3
     * deletes take about 30 ms and stop if that scope is cancelled.
     */
    private fun sendDeleteMsg(times: Int) {
        mFragmentActivity.lifecycleScope.launch {
            for (i in 0 until times) {
                delay(10)
                mListener.delete()
            }
        }

    }

    private fun setListener() {


        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                preTextLength = s.toString().length
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                Logger2.log(TAG, "afterTextChanged=========$s")

                val curTextLength = s.toString().length
                // Moves the caret to the end after every change, even after release.
                if (curTextLength != selectionEnd) {
                    setSelection(curTextLength)
                }

                if (isRelease) return

                if (!isSupportAllApi()) {
                    // Only a net shrink counts; a change from "ab" to "xy" keeps the same length
                    // and sends nothing.
                    if (preTextLength - curTextLength > 0) {
                        sendDeleteMsg(preTextLength - curTextLength)
                        lastActionIsDelete = true
                    } else {
                        lastActionIsDelete = false
                    }
                    // Emptied text resets the flag, so the next finished text is forwarded.
                    if (s.toString().isEmpty()) {
                        lastActionIsDelete = false
                    }
                }


            }

        })
        setSateWatchListener(object : SimulatorInputConnection.ConnectionListener {
            override fun onFinishComposing(text: String) {
                isRelease = false
                if (isSupportAllApi()) {
                    mListener.onFinishComposing(text)
                } else {
                    // Low-API mode sends finished text as a commit unless the last change was a
                    // deletion or the text is empty.
                    if (!lastActionIsDelete && !ResourceUtils.isEmpty(text)) {
                        mListener.onCommitText(text)
                    }
                }
            }

            override fun onComposingText(text: String) {
                isRelease = false
                // Composing text is dropped in low-API mode.
                if (isSupportAllApi()) {
                    mListener.onComposingText(text)
                }

            }

            override fun onCommitText(text: String) {
                isRelease = false
                mListener.onCommitText(text)

            }

            override fun deleteSurroundingText(before: Int, after: Int) {
                // Low-API mode ignores this because afterTextChanged already reports the shrink.
                if (isSupportAllApi()) {
                    sendDeleteMsg(before + after)
                }
            }

            override fun sendKeyEvent(event: KeyEvent) {

                if (event.keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    if (isSupportAllApi()) {
                        mListener.delete()
                    } else {
                        if (!isSupportAllApi()) {
                            //low api,  need  process by self
                            val currText = text
                            // In low-API mode a DEL key is forwarded only when the box is empty;
                            // otherwise the visible deletion is reported through afterTextChanged.
                            if (currText == null || currText.isEmpty()) {
                                mListener.delete() // after clean text box , still can handle delete
                            }
                        }

                    }

                } else {
                    // Other key presses are forwarded only for the digits 0–9, through this
                    // listener's onCommitText, which also clears isRelease.
                    if (event.unicodeChar != 0 && event.action == KeyEvent.ACTION_DOWN) {
                        if (isNumKeyCode(event.keyCode))
                            onCommitText(event.unicodeChar.toChar().toString())
                    }
                }
            }

            override fun setComposingRegion(start: Int, end: Int) {
                mListener.setComposingRegion(start, end)
            }
        })
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        with(outAttrs) {
            val action = imeOptions and EditorInfo.IME_MASK_ACTION
            // `and` binds tighter than `!=`; an action with the value-4 bit set has its action
            // bits replaced by SEND, so DONE (6) becomes SEND (4).
            if (action and EditorInfo.IME_ACTION_SEND != 0) {
                imeOptions = imeOptions xor action or EditorInfo.IME_ACTION_SEND
            }
            if (imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) {
                // Clears the no-enter-action flag so that Enter uses the action key.
                imeOptions = imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
            }
        }
        // Each new IME connection re-points the wrapper at the platform connection, so the same
        // SimulatorInputConnection listener keeps receiving events.
        inputConnection.setTarget(super.onCreateInputConnection(outAttrs))
        // Returns the wrapper instead of the platform connection, so every keyboard call passes
        // through the listener.
        return inputConnection
    }

    /**
     * Read on each event, so a change takes effect on the next callback without binding again.
     */
    fun setApiLevel(apiLevel: Int) {
        this.apiLevel = apiLevel
    }
}
