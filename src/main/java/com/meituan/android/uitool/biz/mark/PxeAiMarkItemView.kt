/*
 * Draws one numbered AI mark: an inflated label showing the mark's index, plus a bracket of three
 * lines whose span equals the checked element's height. bind stores the model, sets the label and
 * refreshes its background. setLocked changes only the background, which is one of four drawables
 * chosen by confirmed and locked state. Vertical placement comes from getOffsetY, which centers
 * short spans inside a minimum height.
 */
package com.meituan.android.uitool.biz.mark

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.meituan.android.uitool.utils.DisplayUtils
import com.sankuai.mhotel.R

class PxeAiMarkItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Set only by bind; onDraw reads it without an initialization check, so bind must run before
     * the view is drawn.
     */
    lateinit var model: MarkItemModel
    private var locked = false
    private lateinit var textView: TextView
    private val paint: Paint

    /**
     * paint is assigned first because initPaint configures it; initView inflates the label before
     * any bind can touch it.
     */
    init {
        paint = Paint()
        initView()
        initPaint()
    }

    private fun initPaint() {
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.FILL
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.pxe_mark_item_view_v2, this)
        textView = findViewById(R.id.textView)
        // FrameLayout skips onDraw by default; clearing this flag lets the bracket be drawn.
        setWillNotDraw(false)
    }

    fun isLocked(): Boolean = locked

    fun setLocked(locked: Boolean) {
        this.locked = locked
        updateBackground()
    }

    /**
     * Returns elementTopDist raised to at least minHeight, or minHeight before any model is bound.
     */
    private fun getMarkContainerHeight(): Int {
        return if (!::model.isInitialized) {
            minHeight
        } else {
            if (model.aiCheckResult.elementTopDist < minHeight)
                minHeight
            else
                model.aiCheckResult.elementTopDist
        }
    }

    /**
     * Centers the span inside the container: with minHeight 48 px and elementTopDist 20 px the
     * offset is (48 - 20) / 2 = 14, while spans at or above minHeight get 0.
     */
    private fun getOffsetY(): Int {
        if (!::model.isInitialized) return 0
        val markContainerHeight = getMarkContainerHeight()
        return if (markContainerHeight > model.aiCheckResult.elementTopDist) {
            ((markContainerHeight - model.aiCheckResult.elementTopDist) / 2f).toInt()
        } else {
            0
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        Log.d("PxeAiMarkItemView", "onDraw: ")
        canvas?.run {
            // Confirmed marks use one color resource and unconfirmed marks the other.
            val color = if (model.isConfirm) R.color.pxe_C145CB else R.color.pxe_3744E4
            val height = model.aiCheckResult.elementTopDist
            val offsetY = getOffsetY()
            // 坐标轴起始位置
            val startX = 0f
            // 垂直位置
            val startY = offsetY + strokeWidth / 2f
            // 横线长度
            val lineWidth = tickWidth
            // 元素高度
            val rectHeight = height
            // x 位置
            val x = lineWidth
            //画刻度线
            paint.color = ContextCompat.getColor(context, color)
            // Draws the top tick, the vertical bar and the bottom tick; the bar's x is (tickWidth
            // - strokeWidth) / 2, e.g. (6 - 1) / 2 = 2.5 px, and the bottom tick sits one stroke
            // above startY + height.
            drawLine(startX, startY, lineWidth, startY, paint)
            drawLine((x - strokeWidth) / 2, startY, (x - strokeWidth) / 2, rectHeight + startY - strokeWidth, paint)
            drawLine(startX, rectHeight + startY - strokeWidth, lineWidth, rectHeight + startY - strokeWidth, paint)
        }
    }


    @SuppressLint("SetTextI18n")
    fun bind(model: MarkItemModel) {
        this.model = model
        textView.text = "" + model.index
        // The label is disabled for unconfirmed models and enabled for confirmed ones.
        textView.isEnabled = model.isConfirm
        // bind refreshes the background, as setLocked does.
        updateBackground()
        requestLayout()
    }


    /**
     * Does nothing before bind, so a lock set earlier is only stored and gets applied when bind
     * calls this.
     */
    private fun updateBackground() {
        if (!::model.isInitialized) return
        if (model.isConfirm) {
            textView.background =
                    if (  locked) ContextCompat.getDrawable(context, R.drawable.pxe_mark_view_confirmed_locked_bg)
                    else ContextCompat.getDrawable(context, R.drawable.pxe_mark_view_confirmed)

        } else {
            textView.background =
                    if (locked) ContextCompat.getDrawable(context, R.drawable.pxe_mark_view_un_confirm_locked_bg)
                    else  ContextCompat.getDrawable(context, R.drawable.pxe_mark_view_un_confirm_bg)
        }
    }



    companion object {
        /**
         * Converted from dp once for the class; minHeight stays an Int so it can be compared with
         * and returned in place of elementTopDist.
         */
        private val strokeWidth = DisplayUtils.dpToPx(0.5f).toFloat()
        private val tickWidth = DisplayUtils.dpToPx(6f).toFloat()
        private val minHeight = DisplayUtils.dpToPx(24f)
    }
}
