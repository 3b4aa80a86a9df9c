/*
 * Shows a draggable floating button as a system overlay window and, when the button is tapped
 * rather than dragged, a full-screen menu overlay whose panel sits at the button's height beside
 * it. The button's position is kept as fractions of the screen size (xPercent, yPercent). Those
 * fractions are updated on every drag and used by refreshPosition to place the button again
 * against the current screen size. The public add and remove calls move to the main thread through
 * a main-dispatcher scope before touching the window manager. The menu is removed on each new
 * touch-down on the button, on a click on its background, and after the end-remote action.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.accessibility

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.TextView

import com.blankj.utilcode.util.Utils
import com.ld.playstream.R

import app.container.AppContainer

import capture.ScreenSize

import compat.RenderContext

import app.util.DensityUtil
import device.ResourceUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kotlin.math.abs

@SuppressLint("StaticFieldLeak")
internal object FloatSettingManager {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope; the Main dispatcher is
     * where the re-posted add and remove calls run.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob().plus(Dispatchers.Main))

    private var context = Utils.getApp()
    private  var windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var floatView: View? = null
    private var listView: View? = null
    private var layoutParams: WindowManager.LayoutParams? = null

    /**
     * Default fractions, replaced by drags; 0.8f on a 1080-wide screen puts the button at x = 864.
     */
    private var xPercent = 0.8f
    private var yPercent = 0.5f

    /**
     * Window position and raw pointer position captured at ACTION_DOWN; each move is applied as an
     * offset from them.
     */
    private var startX = 0
    private var startY = 0
    private var touchDownX = 0f
    private var touchDownY = 0f

    private fun hasOverlayPermission(): Boolean {
        return Settings.canDrawOverlays(context)
    }

    /**
     * Errors from removeView, such as the view not being attached, are swallowed; clearing
     * floatView makes the next add inflate a fresh view.
     */
    fun removeFloatSettingView() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            scope.launch { removeFloatSettingView() }
            return
        }
        floatView?.let {
            try {
                windowManager.removeView(it)
            } catch (_: Exception) {
            }
        }
        floatView = null
        layoutParams = null
    }

    private fun removeListView() {
        listView?.let {
            try {
                windowManager.removeView(it)
            } catch (_: Exception) {
            }
        }
        listView = null
    }

    /**
     * Does nothing unless the button is showing; the post runs the restore after the view's
     * pending layout.
     */
    fun refreshPosition() {
        val targetView = floatView ?: return
        val param = layoutParams ?: return
        targetView.post {
            restorePosition(param, targetView)
        }
    }

    /**
     * Clamps so the whole button stays on screen: on a 1080-wide screen with a 120-wide view, x =
     * 2000 becomes 960. The stored fractions are not changed, so a later refreshPosition moves the
     * button back to them.
     */
    fun setPosition(x: Int, y: Int) {
        val targetView = floatView ?: return
        val param = layoutParams ?: return

        val (screenW, screenH) = ScreenSize.INSTANCE.orderedSize
        param.x = x.coerceIn(0, screenW - targetView.width)
        param.y = y.coerceIn(0, screenH - targetView.height)
        windowManager.updateViewLayout(targetView, param)
    }

    private fun setupLayoutParams(
        layoutParams: WindowManager.LayoutParams,
        width: Int,
        height: Int
    ) {
        val sdkVersion = Build.VERSION.SDK_INT
        // This window type requires the overlay permission checked in addFloatSettingView.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        if (sdkVersion >= Build.VERSION_CODES.P) {
            RenderContext.setCutoutMode(layoutParams, 1)
        }
        // NOT_FOCUSABLE keeps input focus with what is underneath, and NOT_TOUCH_MODAL passes
        // touches outside the window through to other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        layoutParams.width = width
        layoutParams.height = height
        layoutParams.format = PixelFormat.TRANSPARENT
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addFloatSettingView(
        xPercent: Float = this.xPercent,
        yPercent: Float = this.yPercent
    ) {
        // Re-invokes itself on the main thread with the same fractions.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            scope.launch { addFloatSettingView(xPercent, yPercent) }
            return
        }
        if (!hasOverlayPermission()) {
            return
        }

        // An existing button is only made visible again; the requested fractions are ignored in
        // that case.
        if (floatView != null) {
            floatView?.visibility = View.VISIBLE
            return
        }

        floatView = LayoutInflater.from(context).inflate(R.layout.view_phone_control_setting, null)

        // 动态设置悬浮角标位置
        val params = WindowManager.LayoutParams().apply {
            setupLayoutParams(this, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // Top-start gravity makes x and y offsets from the screen's top-left corner, matching
            // the clamping and the fractions.
            gravity = Gravity.TOP or Gravity.START
            val (screenW, screenH) = ScreenSize.INSTANCE.orderedSize
            x = (screenW * xPercent).toInt()
            y = (screenH * yPercent).toInt()
        }
        layoutParams = params

        floatView?.setOnTouchListener { view, event -> handleTouch(view, event) }

        windowManager.addView(floatView, params)
    }

    /**
     * Returns true for down, move and up so that the whole gesture keeps arriving here; other
     * actions are left unhandled.
     */
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = layoutParams!!.x
                startY = layoutParams!!.y
                touchDownX = event.rawX
                touchDownY = event.rawY
                // Touching the button closes any open menu.
                removeListView()
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - touchDownX
                val dy = event.rawY - touchDownY
                val (screenW, screenH) = ScreenSize.INSTANCE.orderedSize

                // Adding the finger's travel to the window's start position keeps the grab point
                // under the finger: start 864, moved -100, gives 764.
                val newX = (startX + dx).toInt()
                val newY = (startY + dy).toInt()
                layoutParams!!.apply {
                    x = newX.coerceIn(0, screenW - view.width)
                    y = newY.coerceIn(0, screenH - view.height)

                    // Fractions follow every move: 764 / 1080 is about 0.707.
                    xPercent = x.toFloat() / screenW
                    yPercent = y.toFloat() / screenH
                }
                windowManager.updateViewLayout(floatView, layoutParams)
            }

            MotionEvent.ACTION_UP -> {
                val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                val dx = event.rawX - touchDownX
                val dy = event.rawY - touchDownY
                // Counts as a tap only when both axes moved less than the touch slop, measured
                // from down to up.
                if (abs(dx) < touchSlop && abs(dy) < touchSlop) {
                    showSettingList(layoutParams!!.x.toFloat(), layoutParams!!.y.toFloat())
                }
            }

            else -> return false
        }
        return true
    }

    /**
     * The menu is a transparent full-screen window; its panel takes the button's y now, and its x
     * once the panel's width is known.
     */
    private fun showSettingList(floatViewX: Float, floatViewY: Float) {
        removeListView()
        listView = LayoutInflater.from(context).inflate(R.layout.view_phone_control_setting_list, null)

        val params = WindowManager.LayoutParams()
        setupLayoutParams(params, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.TOP or Gravity.START

        val clRoot = listView!!.findViewById<View>(R.id.cl_root)
        val setting_control = listView!!.findViewById<View>(R.id.setting_control)
        val tv_setting_control = listView!!.findViewById<TextView>(R.id.tv_setting_control)
        tv_setting_control.text = ResourceUtils.getString(R.string.ac_end_remote)
        clRoot.y = floatViewY

        listView?.setOnClickListener { view -> onDismissClick(view) }
        setting_control.setOnClickListener { view -> onEndRemoteClick(view) }

        windowManager.addView(listView, params)

        // Posting waits for layout, so clRoot.width is measured when snapToEdge reads it.
        clRoot.post {
            snapToEdge(floatViewX, clRoot)
        }
    }

    /**
     * On the left half of the screen, the panel goes right of the button at x + 32dp + 8dp;
     * otherwise it ends 16dp left of x. At density 2 with x = 864, a 1080-wide screen and a 300px
     * panel, x is 864 − 300 − 32 = 532.
     */
    private fun snapToEdge(floatViewX: Float, clRoot: View) {
        val margin = DensityUtil.dpToPx(32f)
        val minGap = DensityUtil.dpToPx(8f)
        val (screenWidth, _) = ScreenSize.INSTANCE.orderedSize
        val screenMidX = screenWidth / 2

        if (floatViewX < screenMidX) {
            clRoot.x = floatViewX + margin + minGap
        } else {
            clRoot.x = floatViewX - clRoot.width - (minGap * 2)
        }
    }

    private fun onDismissClick(view: View) {
        removeListView()
    }

    /**
     * Resets input state and requests screen capture through the mobile agent manager, then closes
     * the menu.
     */
    private fun onEndRemoteClick(view: View) {
        val manager = AppContainer.getInstance().getMobileAgentManager()
        manager.resetInputState()
        manager.requestScreenCapture()
        removeListView()
    }

    /**
     * Recomputes the button's position from the stored fractions against the current screen size,
     * without clamping.
     */
    private fun restorePosition(
        params: WindowManager.LayoutParams,
        target: View
    ) {
        val (screenWidth, screenHeight) = ScreenSize.INSTANCE.orderedSize
        params.apply {
            x = (screenWidth * xPercent).toInt()
            y = (screenHeight * yPercent).toInt()
        }
        windowManager.updateViewLayout(target, params)
    }
}
