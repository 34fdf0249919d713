/*
 * Draws a UI inspection overlay on a Canvas: dashed guide lines and outlines around a chosen view,
 * translucent fills over the leaf views under it, distance dimensions between two views, and
 * dp-labelled spacing marks in one of four directions. Callers pass ViewNode objects, whose rect
 * gives the on-screen bounds and whose view gives the View. Paints, sizes and the list of
 * already-filled leaf views are held in the painter and shared by every draw method. Several
 * methods change paints from RulerPainter (areaPaint, textPaint) before drawing, and those colours
 * stay in place for later calls.
 */
package com.meituan.android.uitool.biz.hotspot

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup

import com.meituan.android.uitool.base.painter.RulerPainter
import com.meituan.android.uitool.biz.mark.MarkDirection
import com.meituan.android.uitool.biz.mark.MarkItemModel
import com.meituan.android.uitool.helper.mode.ViewNode
import com.meituan.android.uitool.utils.DensityUtils
import com.meituan.android.uitool.utils.DipFormatter
import com.meituan.android.uitool.utils.DisplayUtils
import com.meituan.android.uitool.utils.ResourceUtils
import com.meituan.android.uitool.utils.ViewRectUtils
import com.sankuai.mhotel.R

@Suppress("unused")
internal class HotspotPainter(private val context: Context) : RulerPainter() {

    /**
     * Length in whole pixels of each short tick that drawMarkByDirection places beside a view
     * edge. It comes from 6.5dp, converted once in init.
     */
    private val arrowSize: Int
    private val selectedFillPaint: Paint
    private val normalFillPaint: Paint
    private val outlinePaint: Paint
    /**
     * Text paint for dp labels; labelPaint is used only for the box behind the text. The lazy
     * sizes below measure the sample "3.0dp" with this paint, so label boxes are sized to that
     * sample and not to the real text.
     */
    private val labelPaint2: Paint // 用于绘制距离标签
    /**
     * Leaf views that drawLeafViews has already filled. A view in this list is skipped on later
     * passes, so each leaf is painted at most once while it stays here.
     */
    private val highlightedViews = mutableListOf<View>()

    /**
     * 示例标签文字的高度
     */
    private val horizontalPadding: Float by lazy { DisplayUtils.getTextHeight("3.0dp", labelPaint2) }

    /**
     * 示例标签文字的宽度
     */
    private val verticalPadding: Float by lazy { DisplayUtils.getTextWidth("3.0dp", labelPaint2) }

    /**
     * 图标的高
     */
    val labelHeight: Float by lazy { horizontalPadding + DensityUtils.dip(context, 1f) }

    /**
     * 图标的宽
     */
    val labelWidth: Float by lazy { verticalPadding + DensityUtils.dip(context, 3f) }
    /**
     * Pixel value of 2dp, passed as the last argument of every drawDimension call in this class.
     */
    private val guideInset: Int

    /**
     * The lazy label sizes above read labelPaint2, which is first set here. Their lazy delegates
     * delay the measuring until first use, after init has run. A plain initializer would run
     * before this block and find the paint unset.
     */
    init {
        areaPaint.color = context.resources.getColor(R.color.pxe_theme_color)
        areaPaint.style = Paint.Style.STROKE
        areaPaint.strokeWidth = 1f

        // Dash pattern for the full-screen guide lines: 4dp drawn, then 8dp skipped, starting at
        // phase 0.
        val pattern = floatArrayOf(DensityUtils.dip(context, 4f).toFloat(), DensityUtils.dip(context, 8f).toFloat())
        dashLinePaint.color = ResourceUtils.getResources().getColor(R.color.pxe_7BBCFF)
        dashLinePaint.pathEffect = DashPathEffect(pattern, 0f)

        arrowSize = DensityUtils.dip(context, 6.5f)

        // Paint for leaf fills when isSelectedView is true. normalFillPaint is used otherwise.
        selectedFillPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.pxe_10_E25BED)
            style = Paint.Style.FILL
        }
        normalFillPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.pxe_15_3744E4)
            style = Paint.Style.FILL
        }
        outlinePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.pxe_3744E4)
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        // Anti-aliased fill paint sized from pxe_text_size_8_sp. drawLabel uses it to draw the
        // text over the label box.
        labelPaint2 = Paint().apply {
            color = ContextCompat.getColor(context, R.color.pxe_3744E4)
            style = Paint.Style.FILL
            strokeWidth = 1f
            isAntiAlias = true
            textSize = ResourceUtils.getResources().getDimension(R.dimen.pxe_text_size_8_sp)
        }

        guideInset = DensityUtils.dip(context, 2f)
    }

    /**
     * Returns the same mutable list, typed as List, so a caller sees views that are added later.
     */
    fun getHighlightedViews(): List<View> = highlightedViews

    /**
     * Extends all four edges of the view's rect across the whole screen as dashed lines, then
     * outlines the rect.
     */
    fun drawGuideLines(canvas: Canvas, viewInfo: ViewNode) {
        val rect = viewInfo.rect

        canvas.drawLine(0f, rect.top.toFloat(), screenWidth, rect.top.toFloat(), dashLinePaint)
        canvas.drawLine(0f, rect.bottom.toFloat(), screenWidth, rect.bottom.toFloat(), dashLinePaint)
        canvas.drawLine(rect.left.toFloat(), 0f, rect.left.toFloat(), screenHeight, dashLinePaint)
        canvas.drawLine(rect.right.toFloat(), 0f, rect.right.toFloat(), screenHeight, dashLinePaint)

        // This leaves areaPaint blue after the call. drawSelectedArea with isDrawTag true sets it
        // back to the theme colour before it draws.
        areaPaint.color = context.resources.getColor(R.color.pxe_007EFF) // 设置绘制颜色主题蓝
        canvas.drawRect(rect, areaPaint)
    }

    /**
     * When isDrawTag is false, the thin outlinePaint is used and areaPaint is left alone. When it
     * is true, areaPaint's colour and style are reset first, because drawGuideLines may have
     * changed its colour.
     */
    fun drawSelectedArea(canvas: Canvas, viewInfo: ViewNode, isDrawTag: Boolean = true) {
        val rect = viewInfo.rect
        if (!isDrawTag) {
            canvas.drawRect(rect, outlinePaint)
        } else {
            areaPaint.color = context.resources.getColor(R.color.pxe_theme_color) // 设置绘制颜色主题色
            areaPaint.style = Paint.Style.STROKE
            canvas.drawRect(rect, areaPaint)
        }
    }

    /**
     * Only the direct children of viewInfo.view are visited. The filter is checked on each child,
     * and deeper leaves are filled by drawLeafViews. If the view is not a ViewGroup, nothing is
     * drawn.
     */
    fun drawViewTree(canvas: Canvas, viewInfo: ViewNode, isSelectedView: Boolean = true, filter: (View.() -> Boolean)? = null) {
        val view = viewInfo.view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childView = view.getChildAt(i)
                drawLeafViews(canvas, childView, isSelectedView, filter)
            }
        }
    }

    /**
     * Draws one horizontal and one vertical marked line, offset by tickLength, on whichever side
     * of the rect still has room on screen.
     */
    fun drawEdgeGuides(canvas: Canvas, pxeViewInfo: ViewNode) {
        val rect = pxeViewInfo.rect
        // textPaint is shared state. drawSideMark and drawTopBottomMark use it later with this
        // colour and width.
        textPaint.color = ContextCompat.getColor(context, R.color.pxe_3744E4)
        textPaint.strokeWidth = 1f
        // top
        if (rect.top - tickLength <= 0 && rect.bottom + tickLength >= screenHeight) {
            // Rect fills the screen height within tickLength at both ends, so the line goes
            // inside, tickLength below the top. Example with tickLength 10 and screenHeight 1000:
            // top 5 and bottom 500 fail this test (510 < 1000) but pass the next one (-5 < 0), so
            // the line is drawn at y=510.
            drawMarkedLine(canvas, rect.left.toFloat(), rect.top + tickLength.toFloat(), rect.right.toFloat(), rect.top + tickLength.toFloat())
        } else if (rect.top - tickLength < 0 && rect.bottom + tickLength < screenHeight) {
            // No room above, but room below, so the line goes tickLength under the bottom edge.
            drawMarkedLine(canvas, rect.left.toFloat(), rect.bottom + tickLength.toFloat(), rect.right.toFloat(), rect.bottom + tickLength.toFloat())
        } else {
            // Default case: the line sits tickLength above the top edge. This includes top -
            // tickLength == 0 when the bottom is not near the screen end, which draws at y=0.
            drawMarkedLine(canvas, rect.left.toFloat(), rect.top - tickLength.toFloat(), rect.right.toFloat(), rect.top - tickLength.toFloat())
        }
        // right
        if (rect.right + tickLength >= screenWidth && rect.left - tickLength <= 0) {
            // Rect fills the screen width, so the vertical line is drawn inside, tickLength left
            // of the right edge.
            drawMarkedLine(canvas, rect.right - tickLength.toFloat(), rect.top.toFloat(), rect.right - tickLength.toFloat(), rect.bottom.toFloat())
        } else if (rect.right + tickLength >= screenWidth && rect.left - tickLength > 0) {
            // No room on the right but room on the left, so the line sits tickLength left of the
            // left edge.
            drawMarkedLine(canvas, rect.left - tickLength.toFloat(), rect.top.toFloat(), rect.left - tickLength.toFloat(), rect.bottom.toFloat())
        } else {
            // Default case: the line sits tickLength right of the right edge.
            drawMarkedLine(canvas, rect.right + tickLength.toFloat(), rect.top.toFloat(), rect.right + tickLength.toFloat(), rect.bottom.toFloat())
        }
    }

    /**
     * Walks down the tree and fills only non-ViewGroup views. A ViewGroup itself is never filled;
     * only its descendants are.
     */
    private fun drawLeafViews(canvas: Canvas, view: View, isSelectedView: Boolean, filter: (View.() -> Boolean)?) {
        // Already-filled leaves are skipped, so calling drawViewTree twice on overlapping trees
        // does not paint a leaf twice.
        if (view in highlightedViews) return

        // A null filter accepts every view.
        fun View.filterCondition(): Boolean {
            if (filter == null) {
                return true
            }
            return filter.invoke(this)
        }

        // The filter is checked at this level only. Children below are visited with a null filter,
        // so a rejected child drops its whole subtree, but an accepted child's descendants are
        // never filtered.
        if (!view.filterCondition()) return

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childView = view.getChildAt(i)
                drawLeafViews(canvas, childView, isSelectedView, null)
            }
        } else {
            // Bounds come from ViewRectUtils and not from a ViewNode, because the child views here
            // have no ViewNode.
            val rect = ViewRectUtils.getViewRect(view)
            // Recorded before drawing, so later passes skip this view even when the fill is not
            // visible.
            highlightedViews.add(view)
            if (isSelectedView) {
                canvas.drawRect(rect, selectedFillPaint)
            } else {
                canvas.drawRect(rect, normalFillPaint)
            }
        }
    }

    /**
     * 绘制同一层级，小（secondRect）视图内指向外（firstRect）视图边缘的距离（只绘制矩形的中心点上的距离）
     */

    fun drawInnerDistances(canvas: Canvas?, firstRect: Rect, secondRect: Rect) {
        // Measures only when secondRect lies fully inside firstRect (edges may touch). If any edge
        // sticks out, the method returns before drawing. The four checks below enforce this, so
        // for two distinct rects at most one argument order draws.
        if (secondRect.left < firstRect.left) {
            return
        }
        if (secondRect.right > firstRect.right) {
            return
        }
        if (secondRect.top < firstRect.top) {
            return
        }
        if (secondRect.bottom > firstRect.bottom) {
            return
        }

        // 水平方向距离
        val labelY = (secondRect.top + secondRect.height() / 2).toFloat()
        // Horizontal measures run along the inner rect's vertical centre, found with integer
        // height()/2. Example: first (0,0,100,100) and second (20,30,60,70) give labelY = 30 + 20
        // = 50, so spans run from x=20 to 0 and from x=60 to 100.
        drawDimension(
                canvas,
                secondRect.left.toFloat(), labelY,
                firstRect.left.toFloat(), labelY,
                guideInset
        )
        drawDimension(
                canvas,
                secondRect.right.toFloat(), labelY,
                firstRect.right.toFloat(), labelY,
                guideInset
        )

        // 垂直方向距离
        val labelX = (secondRect.left + secondRect.width() / 2).toFloat()
        // Vertical measures run along the inner rect's horizontal centre. For the same example,
        // labelX = 20 + 20 = 40, so spans run from y=30 to 0 and from y=70 to 100.
        drawDimension(
                canvas,
                labelX, secondRect.top.toFloat(),
                labelX, firstRect.top.toFloat(),
                guideInset
        )
        drawDimension(
                canvas,
                labelX, secondRect.bottom.toFloat(),
                labelX, firstRect.bottom.toFloat(),
                guideInset
        )
    }

    /**
     * Shows both views with outlines and normal leaf fills, dashed guides for the current one, gap
     * dimensions between them, and inner margins if one contains the other.
     */
    fun drawDistanceBetween(canvas: Canvas, lastSelectedViewInfo: ViewNode, currentSelectedViewInfo: ViewNode) {
        // Guides are drawn first, so the outlines and fills below are painted over the dashed
        // lines.
        drawGuideLines(canvas, currentSelectedViewInfo)
        drawSelectedArea(canvas, lastSelectedViewInfo, false)
        drawViewTree(canvas, lastSelectedViewInfo, false)
        drawSelectedArea(canvas, currentSelectedViewInfo, false)
        drawViewTree(canvas, currentSelectedViewInfo, false)

        // Gap lines run along the last-selected view's centre lines. Example: rectSelected
        // (0,200,100,300) and rectNear (0,0,100,100) give one vertical dimension at x=50, from
        // y=100 to y=200.
        val rectNear = currentSelectedViewInfo.rect
        val rectSelected = lastSelectedViewInfo.rect
        val halfSelectedViewWidth = rectSelected.left + rectSelected.width() / 2f
        val halfSelectedViewHeight = rectSelected.top + rectSelected.height() / 2f
        // Each test draws only when the two rects are strictly apart on that side. Rects that
        // overlap or touch on an axis get no gap dimension on that axis.
        if (rectSelected.top > rectNear.bottom) {
            drawDimension(canvas, halfSelectedViewWidth, rectNear.bottom.toFloat(), halfSelectedViewWidth, rectSelected.top.toFloat(), guideInset)
        }
        if (rectNear.top > rectSelected.bottom) {
            drawDimension(canvas, halfSelectedViewWidth, rectSelected.bottom.toFloat(), halfSelectedViewWidth, rectNear.top.toFloat(), guideInset)
        }
        if (rectSelected.left > rectNear.right) {
            drawDimension(canvas, rectSelected.left.toFloat(), halfSelectedViewHeight, rectNear.right.toFloat(), halfSelectedViewHeight, guideInset)
        }
        if (rectNear.left > rectSelected.right) {
            drawDimension(canvas, rectSelected.right.toFloat(), halfSelectedViewHeight, rectNear.left.toFloat(), halfSelectedViewHeight, guideInset)
        }

        // 内部边距
        drawInnerDistances(canvas, rectNear, rectSelected)
        // Called in both orders because drawInnerDistances draws only when its second rect is
        // inside its first, so whichever view contains the other is handled.
        drawInnerDistances(canvas, rectSelected, rectNear)
    }

    /**
     * Always draws edge guides for pxeViewInfo. Inner margins are added only when a second,
     * different View is given.
     */
    fun drawSelectedDistances(canvas: Canvas, pxeViewInfo: ViewNode, selectedNormalViewInfo: ViewNode?) {
        drawEdgeGuides(canvas, pxeViewInfo)
        if (selectedNormalViewInfo != null && pxeViewInfo.view != selectedNormalViewInfo.view) {
            val nearRect = selectedNormalViewInfo.rect
            val seletedRect = pxeViewInfo.rect
            // Margins from the selected rect out to the other rect, drawn when the selected rect
            // sits inside the other one.
            drawInnerDistances(canvas, nearRect, seletedRect)

            val nearWidgetPanelRect = pxeViewInfo.rect
            val seletedWidgetPanelRect = selectedNormalViewInfo.rect
            // The reverse order covers the other rect sitting inside the selected one.
            drawInnerDistances(canvas, nearWidgetPanelRect, seletedWidgetPanelRect)
        }
    }

    /**
     * Fills the box with labelPaint, then draws the text with labelPaint2.
     */
    private fun drawLabel(canvas: Canvas, label: String, start: Float, end: Float, top: Float, bottom: Float) {
        canvas.drawRect(start, top, end, bottom, labelPaint)
        // labelWidth - verticalPadding equals dip(3) and labelHeight - horizontalPadding equals
        // dip(1), so the text starts half of dip(3) from the left edge. Its baseline sits half of
        // dip(1), plus 1px, above the bottom edge. Example: if dip(3) gives 9, the x offset is
        // 4.5.
        canvas.drawText(label, start + (labelWidth - verticalPadding) / 2, bottom - (labelHeight - horizontalPadding) / 2 - 1, labelPaint2)
    }

    /**
     * The rect of pxeViewInfo becomes selectedViewRect in drawMarkByDirection, and nearViewInfo's
     * rect becomes nearRect.
     */
    fun drawMark(canvas: Canvas, pxeViewInfo: ViewNode, nearViewInfo: ViewNode, markInfo: MarkItemModel) {
        val defaultViewRect = pxeViewInfo.rect
        val nearViewReact = nearViewInfo.rect
        drawMarkByDirection(canvas, defaultViewRect, nearViewReact, markInfo)
    }

    /**
     * Works out, for the chosen direction, two ticks, the line between them and the label
     * position, then passes them to drawSideMark or drawTopBottomMark. Each tick sits beside one
     * rect's edge. LEFT and RIGHT measure a vertical gap between the rects. TOP and BOTTOM measure
     * a horizontal gap. If the rects overlap on the measured axis, no inner branch runs and every
     * coordinate stays 0.0.
     */
    private fun drawMarkByDirection(canvas: Canvas, selectedViewRect: Rect, nearRect: Rect, markInfo: MarkItemModel) {
        // X positions just outside each rect's right edge, one strokeWidth beyond it.
        val selectedRight = selectedViewRect.right + strokeWidth
        val nearRight = nearRect.right + strokeWidth
        // X positions where an arrowSize-wide tick must start so that it ends one strokeWidth left
        // of each rect's left edge.
        val selectedLeft = selectedViewRect.left - strokeWidth - arrowSize
        val nearLeft = nearRect.left - strokeWidth - arrowSize

        when (markInfo.direction) {
            // Ticks sit to the right of the rects. L is the tick at startH and A is the tick at
            // endH; lm is the x of the vertical measuring line.
            MarkDirection.LEFT -> {
                var startH: Float = 0.0f
                var endH: Float = 0.0f
                var startA: Float = 0.0f
                var endA: Float = 0.0f
                var startL: Float = 0.0f
                var endL: Float = 0.0f
                var lm: Float = 0.0f
                when {
                    // Selected view is below near view. The gap runs from near.bottom (where the L
                    // tick sits) to selected.top (where the A tick sits).
                    selectedViewRect.top > nearRect.bottom -> {
                        startH = nearRect.bottom.toFloat()
                        endH = selectedViewRect.top.toFloat()
                        when {
                            // With offsetMark set, both ticks and the line sit at a fixed dp
                            // distance left of markInfo.x, whatever the rect edges are.
                            markInfo.offsetMark -> {
                                endA = markInfo.x - DensityUtils.dip(context, 1.5f) - DensityUtils.dip(context, 16.5f)
                                startL = endA - arrowSize
                                startA = startL
                                endL = endA
                                lm = arrowSize / 2f + startL
                            }
                            // Selected view reaches further right. Both ticks end at selectedRight
                            // + arrowSize, and the line runs through the middle of the selected
                            // tick. Example with right edges 200 and 150, strokeWidth 1 and
                            // arrowSize 20: startL=151, endL=221, startA=201, endA=221, lm=211.
                            selectedRight > nearRight -> {
                                startL = nearRight.toFloat()
                                endL = arrowSize + startL + (selectedRight - nearRight)
                                startA = selectedRight.toFloat()
                                endA = arrowSize + startA
                                lm = arrowSize / 2f + startA
                            }
                            else -> {
                                // Near view reaches at least as far right. The line runs through
                                // the middle of the near view's tick.
                                startL = nearRight.toFloat()
                                endL = startL + arrowSize
                                endA = (selectedViewRect.right + arrowSize).toFloat() + (nearRight - selectedRight)
                                lm = arrowSize / 2f + startL
                                startA = selectedRight.toFloat()
                            }
                        }
                    }
                    // Selected view is above near view. startH is now the selected bottom, so the
                    // L tick belongs to the selected rect and the A tick to the near rect.
                    selectedViewRect.bottom < nearRect.top -> {
                        startH = selectedViewRect.bottom.toFloat()
                        endH = nearRect.top.toFloat()
                        when {
                            markInfo.offsetMark -> {
                                endL = markInfo.x - DensityUtils.dip(context, 1.5f) - DensityUtils.dip(context, 16.5f)
                                startL = endL - arrowSize
                                lm = arrowSize / 2f + startL
                                startA = startL
                                endA = endL
                            }
                            // Selected view reaches further right. Both ticks end one arrowSize
                            // past selectedRight, and the line runs arrowSize/2 inside that end.
                            selectedRight > nearRight -> {
                                startL = selectedRight.toFloat()
                                endA = arrowSize + startL
                                lm = endA - arrowSize / 2f
                                startA = nearRight.toFloat()
                                endL = endA
                            }
                            else -> {
                                // Near view reaches at least as far right. Both ticks end at
                                // nearRight + arrowSize, and the line runs half an arrow inside
                                // that end.
                                startL = selectedRight.toFloat()
                                endL = arrowSize + startL + (nearRight - selectedRight)
                                startA = nearRight.toFloat()
                                lm = endL - arrowSize / 2f
                                endA = endL
                            }
                        }
                    }
                }

                // The label is placed to the right of the L tick's end (endL).
                drawSideMark(canvas, startH, endH, startL, endL, startA, endA, lm, MarkDirection.LEFT)
            }
            // Ticks sit to the left of the rects, ending just outside each left edge. The label is
            // drawn left of startL.
            MarkDirection.RIGHT -> {
                var startH: Float = 0.0f
                var endH: Float = 0.0f
                var startA: Float = 0.0f
                var endA: Float = 0.0f
                var startL: Float = 0.0f
                var endL: Float = 0.0f
                var lm: Float = 0.0f
                when {
                    selectedViewRect.top > nearRect.bottom -> {
                        startH = nearRect.bottom.toFloat()
                        endH = selectedViewRect.top.toFloat()
                        when {
                            // With offsetMark set, the mark sits at a fixed dp distance right of
                            // markInfo.x instead of at the rect edges.
                            markInfo.offsetMark -> {
                                startL = markInfo.x + DensityUtils.dip(context, 1.5f) + DensityUtils.dip(context, 24f) + DensityUtils.dip(context, 16.5f)
                                endL = arrowSize + startL
                                startA = startL
                                lm = endL - arrowSize / 2f
                                endA = endL
                            }
                            // Near view sticks out further left, so both ticks start at nearLeft
                            // and run to their own rect's left edge. The line lies half an arrow
                            // inside that shared start.
                            selectedLeft > nearLeft -> {
                                startL = nearLeft.toFloat()
                                endL = (nearRect.left - strokeWidth).toFloat()
                                endA = (selectedViewRect.left - strokeWidth).toFloat()
                                lm = arrowSize / 2f + startL
                                startA = startL
                            }
                            else -> {
                                // Selected view sticks out at least as far left, so both ticks
                                // start at selectedLeft.
                                startL = selectedLeft.toFloat()
                                endL = (nearRect.left - strokeWidth).toFloat()
                                endA = (selectedViewRect.left - strokeWidth).toFloat()
                                lm = arrowSize / 2f + startL
                                startA = startL
                            }
                        }
                    }
                    // Selected view is above near view. The gap runs from selected.bottom to
                    // near.top.
                    selectedViewRect.bottom < nearRect.top -> {
                        startH = selectedViewRect.bottom.toFloat()
                        endH = nearRect.top.toFloat()
                        when {
                            markInfo.offsetMark -> {
                                startL = markInfo.x + DensityUtils.dip(context, 1.5f) + DensityUtils.dip(context, 24f) + DensityUtils.dip(context, 16.5f)
                                endL = arrowSize + startL
                                startA = startL
                                lm = endL - arrowSize / 2f
                                endA = endL
                            }
                            // Near view sticks out further left. Both ticks start at nearLeft, and
                            // endL is the selected view's edge because startH now belongs to the
                            // selected rect.
                            selectedLeft > nearLeft -> {
                                endL = (selectedViewRect.left - strokeWidth).toFloat()
                                startA = nearLeft.toFloat()
                                endA = (nearRect.left - strokeWidth).toFloat()
                                lm = arrowSize / 2f + startA
                                startL = nearLeft.toFloat()
                            }
                            else -> {
                                // Selected view sticks out at least as far left, so both ticks
                                // start at selectedLeft.
                                startL = selectedLeft.toFloat()
                                endL = (selectedViewRect.left - strokeWidth).toFloat()
                                endA = (nearRect.left - strokeWidth).toFloat()
                                lm = arrowSize / 2f + startL
                                startA = startL
                            }
                        }
                    }
                }
                drawSideMark(canvas, startH, endH, startL, endL, startA, endA, lm, MarkDirection.RIGHT)
            }
            // Measures a horizontal gap. Vertical ticks hang below the bottom edges, and lm is the
            // y of the horizontal measuring line.
            MarkDirection.TOP -> {
                // Y positions one strokeWidth below each rect's bottom edge.
                val selectedBottom = selectedViewRect.bottom + strokeWidth
                val nearBottom = nearRect.bottom + strokeWidth
                var startW: Float = 0.0f
                var endW: Float = 0.0f
                var startA: Float = 0.0f
                var endA: Float = 0.0f
                var startL: Float = 0.0f
                var endL: Float = 0.0f
                var lm: Float = 0.0f
                when {
                    // Selected view is right of near view. startW is near.right, carrying the A
                    // tick, and endW is selected.left, carrying the L tick.
                    selectedViewRect.left > nearRect.right -> {
                        startW = nearRect.right.toFloat()
                        endW = selectedViewRect.left.toFloat()
                        when {
                            // Selected view reaches lower. Both ticks end at selectedBottom +
                            // arrowSize, and the line lies half an arrow below selectedBottom.
                            selectedBottom > nearBottom -> {
                                startL = selectedBottom.toFloat()
                                startA = nearBottom.toFloat()
                                lm = arrowSize / 2f + startL
                                endA = (nearBottom + arrowSize).toFloat() + (selectedBottom - nearBottom)
                                endL = (selectedBottom + arrowSize).toFloat()
                            }
                            else -> {
                                // Near view reaches at least as low. Both ticks end at nearBottom
                                // + arrowSize.
                                startA = nearBottom.toFloat()
                                endL = (nearBottom + arrowSize).toFloat()
                                lm = arrowSize / 2f + startA
                                startL = selectedBottom.toFloat()
                                endA = endL
                            }
                        }
                    }
                    // Selected view is left of near view. startW is selected.right (A tick) and
                    // endW is near.left (L tick).
                    selectedViewRect.right < nearRect.left -> {
                        startW = selectedViewRect.right.toFloat()
                        endW = nearRect.left.toFloat()
                        when {
                            // Selected view reaches lower, so both ticks end one arrowSize below
                            // selectedBottom.
                            selectedBottom > nearBottom -> {
                                startA = selectedBottom.toFloat()
                                endL = (selectedBottom + arrowSize).toFloat()
                                startL = nearBottom.toFloat()
                                lm = arrowSize / 2f + startA
                                endA = endL
                            }
                            else -> {
                                // Near view reaches at least as low, so both ticks end one
                                // arrowSize below nearBottom.
                                endL = (nearBottom + arrowSize).toFloat()
                                startL = nearBottom.toFloat()
                                lm = arrowSize / 2f + startL
                                startA = selectedBottom.toFloat()
                                endA = endL
                            }
                        }
                    }
                }
                // The label box is centred on the gap and hangs from endA, the lower end of the
                // tick at startW.
                drawTopBottomMark(canvas, startW, endW, startA, endA, startL, endL, lm, MarkDirection.TOP)
            }
            // Mirror of TOP above the rects. Despite their names, selectedBottom and nearBottom
            // here are the y positions where an arrowSize tick must start to end one strokeWidth
            // above each top edge.
            MarkDirection.BOTTOM -> {
                val selectedBottom = selectedViewRect.top - strokeWidth - arrowSize
                val nearBottom = nearRect.top - strokeWidth - arrowSize
                var startW: Float = 0.0f
                var endW: Float = 0.0f
                var startA: Float = 0.0f
                var endA: Float = 0.0f
                var startL: Float = 0.0f
                var endL: Float = 0.0f
                var lm: Float = 0.0f
                when {
                    // Selected view is right of near view. The tick at startW (A) runs to the near
                    // view's top, and the tick at endW (L) runs to the selected view's top.
                    selectedViewRect.left > nearRect.right -> {
                        startW = nearRect.right.toFloat()
                        endW = selectedViewRect.left.toFloat()
                        when {
                            // Selected top is lower, so the near view's start is higher. Both
                            // ticks start there, and the line is half an arrow above the near
                            // tick's end.
                            selectedBottom > nearBottom -> {
                                endA = (nearRect.top - strokeWidth).toFloat()
                                endL = (selectedViewRect.top - strokeWidth).toFloat()
                                lm = endA - arrowSize / 2f
                                startL = nearBottom.toFloat()
                                startA = startL
                            }
                            else -> {
                                // Selected top is at least as high, so both ticks start at its
                                // start point.
                                endA = (nearRect.top - strokeWidth).toFloat()
                                endL = (selectedViewRect.top - strokeWidth).toFloat()
                                lm = endL - arrowSize / 2f
                                startL = selectedBottom.toFloat()
                                startA = startL
                            }
                        }
                    }
                    // Selected view is left of near view. The A tick now ends at the selected top
                    // and the L tick at the near top.
                    selectedViewRect.right < nearRect.left -> {
                        startW = selectedViewRect.right.toFloat()
                        endW = nearRect.left.toFloat()
                        when {
                            // Selected top is lower, so both ticks start at the near view's start
                            // point, which is higher.
                            selectedBottom > nearBottom -> {
                                endA = (selectedViewRect.top - strokeWidth).toFloat()
                                endL = (nearRect.top - strokeWidth).toFloat()
                                lm = endL - arrowSize / 2f
                                startL = nearBottom.toFloat()
                                startA = startL
                            }
                            else -> {
                                // Selected top is at least as high, so both ticks start at its
                                // start point.
                                endA = (selectedViewRect.top - strokeWidth).toFloat()
                                endL = (nearRect.top - strokeWidth).toFloat()
                                lm = endA - arrowSize / 2f
                                startL = selectedBottom.toFloat()
                                startA = startL
                            }
                        }
                    }
                }
                // The label box sits directly above startA, the upper end of both ticks.
                drawTopBottomMark(canvas, startW, endW, startA, endA, startL, endL, lm, MarkDirection.BOTTOM)
            }
            else -> {
            }
        }
    }

    /**
     * Draws horizontal ticks at startH and endH, the vertical measuring line at lineX, and a label
     * with the vertical distance in dp, centred on the gap's midpoint.
     */
    private fun drawSideMark(
            canvas: Canvas,
            startH: Float, endH: Float,
            startL: Float, endL: Float,
            startA: Float, endA: Float,
            lineX: Float,
            direction: MarkDirection
    ) {
        canvas.drawLine(startL, startH, endL, startH, textPaint)
        canvas.drawLine(startA, endH, endA, endH, textPaint)
        canvas.drawLine(lineX, startH, lineX, endH, textPaint)
        if (direction == MarkDirection.RIGHT) {
            // The pixel distance is truncated to Int before DipFormatter converts it.
            val label = "${DipFormatter.getDipStringByPx(context, (endH - startH).toInt())}dp"
            val left = startL - labelWidth
            val right = startL
            drawLabel(canvas, label, left, right, (startH + endH) / 2f - labelHeight / 2f, (startH + endH) / 2f + labelHeight / 2f)
        } else if (direction == MarkDirection.LEFT) {
            val label = "${DipFormatter.getDipStringByPx(context, (endH - startH).toInt())}dp"
            val left = endL
            val right = endL + labelWidth
            drawLabel(canvas, label,
                    left, right,
                    (startH + endH) / 2f - labelHeight / 2f, (startH + endH) / 2f + labelHeight / 2f
            )
        }
    }

    /**
     * Draws vertical ticks at startW and endW, the horizontal measuring line at labelY, and a
     * label with the horizontal distance in dp, centred between startW and endW.
     */
    private fun drawTopBottomMark(
            canvas: Canvas, startW: Float, endW: Float,
            startA: Float, endA: Float,
            startL: Float, endL: Float, labelY: Float,
            direction: MarkDirection
    ) {
        canvas.drawLine(startW, startA, startW, endA, textPaint)
        canvas.drawLine(endW, startL, endW, endL, textPaint)
        canvas.drawLine(startW, labelY, endW, labelY, textPaint)
        if (direction == MarkDirection.TOP) {
            val label = "${DipFormatter.getDipStringByPx(context, (endW - startW).toInt())}dp"
            val center = (endW + startW) / 2f
            // TOP puts the label box below the ticks, starting at endA.
            drawLabel(canvas, label, center - labelWidth / 2f, center + labelWidth / 2f, endA, endA + labelHeight)
        } else if (direction == MarkDirection.BOTTOM) {
            val label = "${DipFormatter.getDipStringByPx(context, (endW - startW).toInt())}dp"
            val center = (endW + startW) / 2f
            // BOTTOM puts the label box above the ticks, ending at startA. Any other direction
            // draws lines only.
            drawLabel(canvas, label, center - labelWidth / 2f, center + labelWidth / 2f, startA - labelHeight, startA)
        }
    }

}
