/*
 * Records a finger-drawn signature as one Path and can export it as a PNG. Touch events go to
 * touch_start, touch_move and touch_up, which extend the shared path and update the last point
 * mX/mY. After each event the listener learns whether anything has been drawn. clear resets the
 * path and that flag. compressedArray renders the view into a bitmap, shrinks it so its longer
 * side is at most MAX_DIMENSION, and PNG-encodes it.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import java.io.ByteArrayOutputStream
import kotlin.math.abs
import kotlin.math.roundToInt

class SignatureDrawerView(context: Context) : View(context) {

    private var mX = 0f
    private var mY = 0f
    private var listener: OnSignaturePresentListener? = null
    private var isTouched = false
    private val paint = Paint()
    var path = Path()

    interface OnSignaturePresentListener {
        fun onSignature(present: Boolean)
    }

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 12f
    }

    /**
     * Replaces the path without redrawing and without setting isTouched, so hasSignature keeps its
     * previous value.
     */
    fun loadSignaturePath(p: Path) {
        path = p
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    private fun touch_start(x: Float, y: Float) {
        path.moveTo(x, y)
        mX = x
        mY = y
    }

    private fun touch_move(x: Float, y: Float) {
        val dx = abs(x - mX)
        val dy = abs(y - mY)
        // Moves smaller than TOUCH_TOLERANCE on both axes are dropped. From (10,10), a move to
        // (13,12) is ignored, while a move to (16,10) adds a curve.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The previous point is the control and the midpoint is the end, e.g. control (10,10)
            // and end (13,10), which smooths the stroke.
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
            mX = x
            mY = y
        }
    }

    private fun touch_up() {
        // The stroke ends at the last accepted point, not where the finger lifted.
        path.lineTo(mX, mY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touch_start(x, y)
                isTouched = true
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touch_move(x, y)
                isTouched = true
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touch_up()
                isTouched = true
                invalidate()
            }
        }
        // Runs for every event, including actions not handled above. Returning true keeps the
        // following move and up events coming to this view.
        onSignature()
        return true
    }

    private fun onSignature() {
        if (listener != null) {
            listener!!.onSignature(isTouched)
        }
    }

    /**
     * With emmitEvent false the path is cleared without calling the listener.
     */
    fun clear(emmitEvent: Boolean) {
        path.reset()
        isTouched = false
        invalidate()
        if (emmitEvent) {
            onSignature()
        }
    }

    fun setOnSignaturePresentListener(listener: OnSignaturePresentListener?) {
        this.listener = listener
    }

    fun hasSignature(): Boolean {
        return isTouched
    }

    val compressedArray: ByteArray
        get() {
            val stream = ByteArrayOutputStream()
            // Bitmap.createBitmap throws when width or height is 0, so the view must already be
            // laid out.
            var bitmap: Bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            draw(Canvas(bitmap))
            val width = width
            val height = height
            val maxDimen = width.coerceAtLeast(height)
            // Scale down so that the longer side is at most MAX_DIMENSION, keeping the aspect ratio
            if (maxDimen > MAX_DIMENSION) {
                val newWidth: Int
                val newHeight: Int
                if (width > height) {
                    newWidth = MAX_DIMENSION
                    // A 1000×400 view becomes 500×200.
                    newHeight = (MAX_DIMENSION * (height.toFloat() / width)).roundToInt()
                } else {
                    newHeight = MAX_DIMENSION
                    newWidth = (MAX_DIMENSION * (width.toFloat() / height)).roundToInt()
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESSION_RATIO, stream)
            return stream.toByteArray()
        }

    companion object {
        private const val TOUCH_TOLERANCE = 4f
        private const val COMPRESSION_RATIO = 25
        private const val MAX_DIMENSION = 500
    }
}
