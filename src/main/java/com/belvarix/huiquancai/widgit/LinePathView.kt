package com.belvarix.huiquancai.widgit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Signature pad: the finger draws black strokes; clear() wipes them and saveToBitmap renders them.
 */
class LinePathView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPath = Path()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 10f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Each DOWN starts a new subpath, so earlier strokes stay in mPath until clear().
            MotionEvent.ACTION_DOWN -> mPath.moveTo(event.x, event.y)
            // UP also adds the lift-off point. Other actions, such as CANCEL, add nothing but
            // still redraw.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> mPath.lineTo(event.x, event.y)
        }
        invalidate()
        // Returning true for every event keeps the MOVE and UP events of a stroke coming to this
        // view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(mPath, mPaint)
    }

    fun clear() {
        mPath.reset()
        invalidate()
    }

    /**
     * The strokes on a white background, the size of the view. Its one caller passes clearBlank
     * false, so the strokes are never cropped and blank is not used.
     */
    fun saveToBitmap(clearBlank: Boolean, blank: Int): Bitmap {
        // Width and height are at least 1, because createBitmap throws on a zero size, for example
        // before layout.
        val bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filled white first, so the saved image has no transparent background.
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(mPath, mPaint)
        return bitmap
    }
}
