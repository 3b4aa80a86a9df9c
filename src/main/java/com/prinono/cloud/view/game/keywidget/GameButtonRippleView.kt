/*
 * Draws short fading, growing copies of a ripple bitmap centered in the view each time play is
 * called, and several can overlap. Each ripple is a RippleInfo whose alpha and scale are driven by
 * its own ValueAnimator. play puts it in drawInfoList, onDraw paints every entry, and a finished
 * ripple moves to a small queue for reuse. setBtnWidth should be called before the first play,
 * since the start scale is computed from it.
 */
package com.prinono.cloud.view.game.keywidget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.ld.playstream.R
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.abs

class GameButtonRippleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val mBitmap = BitmapFactory.decodeResource(resources, R.mipmap.game_ripple)


    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mMatrix = Matrix()

    private val drawInfoList: MutableList<RippleInfo> = arrayListOf()

    private val cacheQueue = ConcurrentLinkedQueue<RippleInfo>()
    /**
     * Caps how many finished ripples are kept for reuse; any beyond this are dropped.
     */
    private val maxCacheCount = 6

    /**
     * View宽度
     */
    private var btnWidth: Int = 0

    /**
     * 缩放比例
     */
    private var scaleValue = 1.3f

    fun setBtnWidth(width: Int) {
        btnWidth = width
    }

    fun setScaleValue(scale: Float) {
        scaleValue = scale
    }

    fun play() {
        // Cached ripples keep the animator they were created with
        val drawInfo = cacheQueue.poll() ?: RippleInfo().also { info ->
            val scaleFrom = btnWidth/mBitmap.width.toFloat()
            val scaleEnd = scaleFrom * scaleValue
            info.valueAnimator = ValueAnimator.ofInt(0,255).apply {
                interpolator = DecelerateInterpolator()
                duration = 260
                addUpdateListener {
                    val value = it.animatedValue as Int
                    info.alpha = 255-value
                    // Example: btnWidth 130 over a 100 px bitmap gives scaleFrom 1.3 and, with
                    // scaleValue 1.3, scaleEnd 1.69; at value 255 alpha is 0 and scale is 1.69.
                    info.scale = scaleFrom + (abs(scaleEnd - scaleFrom) / 255 * value)
                    // Only the newest ripple requests redraws, so overlapping animators do not
                    // each invalidate on every frame.
                    if (drawInfoList.last() == info) {
                        invalidate()
                    }
                    if (value == 255) {
                        drawInfoList.remove(info)
                        if (cacheQueue.size < maxCacheCount) {
                            cacheQueue.offer(info)
                        }
                    }
                }
            }
        }
        drawInfoList.add(drawInfo)
        drawInfo.valueAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cacheQueue.clear()
        drawInfoList.forEach{
            it.valueAnimator?.cancel()
        }
        drawInfoList.clear()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in drawInfoList.indices) {
            val info = drawInfoList[i]
            val width = measuredWidth
            val left = (width - mBitmap.width) / 2
            mMatrix.reset()
            mPaint.reset()
            mPaint.alpha = info.alpha
            mMatrix.postTranslate(left.toFloat(), left.toFloat())
            // Translating by left on both axes centers the bitmap when the view is square, then
            // scaling pivots on the view's center.
            mMatrix.postScale(info.scale, info.scale, (width shr 1).toFloat(),  (width shr 1).toFloat())
            canvas.drawBitmap(mBitmap,mMatrix,mPaint)

        }
    }

    data class RippleInfo(var alpha : Int = 0, var scale : Float = 0f, var valueAnimator: ValueAnimator? = null)

}
