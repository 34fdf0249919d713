/*
 * Flags undersized views and views that sit too close together on the inspected screen, and lets
 * the user tap views to measure them. Construction collects the top activity's view nodes once.
 * updateMarks compares every visible pair, records pairs closer than 6dp and views that
 * ViewRectUtils.isTooSmall flags, and builds MarkItemModel labels for them. It pushes that list to
 * any open PxeMarkActivity and reports the count to the MarkCountListener. onActionUp resolves a
 * tap to a recorded node and shifts it into the current/previous selection. draw paints that
 * selection, then, when the mark fragment's markMode allows, the flagged views, their marks and
 * the remaining nodes; marks exist only after updateMarks has run.
 */
package com.meituan.android.uitool.biz.hotspot

import android.content.Context
import android.graphics.Canvas
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.meituan.android.uitool.UiToolManager
import com.meituan.android.uitool.base.behavior.EmptyBehavior
import com.meituan.android.uitool.biz.mark.MarkDirection
import com.meituan.android.uitool.biz.mark.MarkItemModel
import com.meituan.android.uitool.biz.mark.PxeMarkActivity
import com.meituan.android.uitool.biz.mark.PxeMarkFragment
import com.meituan.android.uitool.helper.PxeViewRecorder
import com.meituan.android.uitool.helper.mode.ViewNode
import com.meituan.android.uitool.utils.ActivityUtils2
import com.meituan.android.uitool.utils.DensityUtils
import com.meituan.android.uitool.utils.DipFormatter
import com.meituan.android.uitool.utils.DisplayUtils
import com.meituan.android.uitool.utils.EventTracker
import com.meituan.android.uitool.utils.ViewRectUtils

class HotspotBehavior(mPainter: HotspotPainter, context: Context) : EmptyBehavior(mPainter) {

    /**
     * Holds the painter also passed to the base class, typed as HotspotPainter so its drawing
     * calls and labelWidth/labelHeight can be used here.
     */
    private lateinit var painter2: HotspotPainter

    /**
     * Earlier of two selected nodes; set only when a different node is tapped while one is
     * current, and cleared on re-tapping the current node, on detach and on reset.
     */
    private var previousViewInfo: ViewNode? = null

    /**
     * Mirrors currentMode after each tap so draw, isHighlighted and isCanChangeBackground can read
     * the selection.
     */
    private var currentViewInfo: ViewNode? = null

    private var listener2: MarkCountListener? = null

    private lateinit var context: Context

    /**
     * The sizes from here on are pixels derived from dp in init; minGap (6dp) is the spacing
     * threshold used by updateMarks and buildDistanceMarks.
     */
    private var minGap = 0

    private var markSize = 0

    private var verticalGap = 0

    private var horizontalGap = 0

    private var edgeOffset = 0

    private var screenWidth = 0

    private var screenHeight = 0

    private var statusBarHeight = 0

    /**
     * Node found directly under the last tap; draw hands it to drawSelectedDistances.
     */
    private var selectedNormalViewInfo: ViewNode? = null

    private lateinit var markItems: ArrayList<MarkItemModel>

    /**
     * Assigned only in init, so tap lookups and marks use the nodes that existed when this
     * behavior was created.
     */
    private lateinit var pxeViewInfos:List<ViewNode>

    private lateinit var edgeViewInfos:ArrayList<ViewNode>

    /**
     * Both members of every too-close pair; a view with several close neighbours is added several
     * times.
     */
    private lateinit var nearViewInfos:ArrayList<ViewNode>

    // for each view: the views already compared with it, mapped back to it
    private lateinit var neighborMap:HashMap<ViewNode,HashMap<ViewNode,ViewNode>>

    /**
     * Keyed by the outer view of the comparison, so a view with several close neighbours keeps
     * only the last one found.
     */
    private lateinit var nearPairMap:HashMap<ViewNode,ViewNode>

    /**
     * First distance mark of each pair in nearPairMap, keyed the same way, drawn by draw next to
     * that pair.
     */
    private lateinit var markModels:HashMap<ViewNode,MarkItemModel>

    interface MarkCountListener {
        fun onMarkCountChanged(count: Int)
    }

    init {
        this.painter2 = mPainter
        this.context = context
        minGap = DensityUtils.dip(this.context, 6)
        pxeViewInfos = ViewRectUtils.collectViewNodes(ActivityUtils2.getTopActivity())
        edgeViewInfos = ArrayList()
        nearViewInfos = ArrayList()
        neighborMap = HashMap()
        nearPairMap = HashMap()
        markModels = HashMap()
        // markSize and the same 24dp in buildSizeMark are the label footprint used to keep marks
        // on screen.
        markSize = DensityUtils.dip(this.context, 24f)
        verticalGap = DensityUtils.dip(this.context, 8.5f)
        horizontalGap = DensityUtils.dip(this.context, 8.5f)
        edgeOffset = DensityUtils.dip(this.context, 1.5f)
        screenWidth = DisplayUtils.getScreenWidth()
        screenHeight = DisplayUtils.getScreenHeight()
        statusBarHeight = DisplayUtils.getStatusBarHeight()
        markItems = ArrayList()
    }

    fun setListener(listener: MarkCountListener?) {
        this.listener2 = listener
    }

    override fun onActionUp(event: MotionEvent?): Boolean {
        try {
            // A null event throws and is caught below; a tap on no recorded node returns without
            // touching the selection.
            val node = PxeViewRecorder.getInstance().findNodeAt(event!!.x, event.y) ?: return false
            selectedNormalViewInfo = node
            // Walks up the view parents until a view that has a node in pxeViewInfos is found.
            val findViewInfo = findViewInfo(selectedNormalViewInfo!!.view)
            var preh: ViewNode? = findViewInfo
            // The body runs once and leaves at the break.
            while (true) {
                if(findViewInfo != null){
                    // Tapping the node that is already current deselects it: previous is dropped
                    // and currentMode becomes null. Otherwise the old current becomes previous, so
                    // two taps on different nodes give draw a pair to measure between.
                    if (preh == currentMode) {
                        previousViewInfo = null
                        preh = null
                    } else {
                        previousViewInfo = this.currentMode
                    }
                    currentMode = preh
                    currentViewInfo = currentMode
                    listener?.onViewSelected(currentMode)
                }
                // The reset listener is told on every tap that hits a recorded node, even when
                // findViewInfo found nothing.
                if(resetListener!=null){
                    EventTracker.logClick("b_meishi_9yd9pae1_mc")
                    resetListener?.onReset()
                }
                break
            }
        } catch (e: Exception) {
            Log.e("pxe", "PxeBaseBehavior onActionUp error!")
        }
        // Always returns false, whether or not a selection changed.
        return false
    }

    override fun onDetach() {
        super.onDetach()
        currentViewInfo = null
        previousViewInfo = null
    }

    fun updateMarks() {
        // With no collected nodes only a count of 0 is reported; earlier marks and collections are
        // left as they were.
        if(pxeViewInfos.isNotEmpty()){
            // Every derived collection is rebuilt from scratch, so repeated calls do not pile up
            // marks.
            markItems.clear()
            neighborMap.clear()
            nearPairMap.clear()
            markModels.clear()
            edgeViewInfos.clear()
            nearViewInfos.clear()

            // Compares each visible view with every other visible view, O(n²) in the node count.
            pxeViewInfos.forEach { viewInfo ->
                val targetView = viewInfo.view
                if (targetView.visibility == View.VISIBLE) {
                    pxeViewInfos.forEach { other ->
                        val otherView = other.view
                        if (otherView.visibility == View.VISIBLE && viewInfo != other) {
                            // Skips pairs already compared in the other order: after A against B
                            // stores neighborMap[A][B] = A, the later B against A finds that entry
                            // and is skipped, so each unordered pair yields marks once.
                            if (!isNeighborPair(viewInfo, other)) {
                                var neighbor = neighborMap[viewInfo]
                                if (neighbor == null) {
                                    neighbor = HashMap<ViewNode, ViewNode>()
                                }
                                neighbor!![other] = viewInfo
                                neighborMap[viewInfo] = neighbor
                                val nearView = ViewRectUtils.isTooClose(viewInfo, other, minGap)
                                if (nearView) {
                                    nearPairMap[viewInfo] = other
                                    val distanceMarks = buildDistanceMarks(viewInfo, other)
                                    // Only the first mark of the pair is kept for draw; markItems
                                    // still receives all of them.
                                    markModels[viewInfo] = distanceMarks.first()
                                    nearViewInfos.add(viewInfo)
                                    nearViewInfos.add(other)
                                    markItems.addAll(distanceMarks)
                                }
                            }
                        }
                    }
                    // The size check runs once per visible view, independent of its neighbours.
                    if (ViewRectUtils.isTooSmall(viewInfo)) {
                        edgeViewInfos.add(viewInfo)
                        markItems.add(buildSizeMark(viewInfo))
                    }
                }
            }
            // Marks go to the mark screens before the count is reported.
            dispatchMarks(markItems)
            listener2?.onMarkCountChanged(markItems.size)
        }else{
            listener2?.onMarkCountChanged(0)
        }
    }

    /**
     * Hands the list to the mark adapter of every PxeMarkActivity in UiToolManager's activity
     * list.
     */
    private fun dispatchMarks(list: List<MarkItemModel>) {
        UiToolManager.getActivityList()?.forEach {
            if (it is PxeMarkActivity) {
                (it.fragment as PxeMarkFragment).getMarkAdapter().setMarks(list)
            }
        }
    }

    /**
     * Places the label at the view's right edge, half a label above its top, then clamps it. At
     * density 2 (label 48px), right 700 on a 720px screen gives x 672; top 60 gives y 36, and with
     * a 50px status bar y becomes 51.
     */
    private fun buildSizeMark(viewInfo: ViewNode): MarkItemModel {
        val targetSize = DensityUtils.dip(context, 24f)
        return MarkItemModel().apply {
            val width =
                DipFormatter.getDipStringByPx(context, viewInfo.bounds.width())
            val height = DipFormatter.getDipStringByPx(
                context,
                viewInfo.bounds.height()
            )
            // The first matching rule picks the minimum size quoted in the text: 48×44dp, then
            // 56×44dp, else 44×44dp.
            if(ViewRectUtils.isMinSize48x44(viewInfo)){
                desc = "当前 ${width}*${height}dp（最小规范48*44dp）"
            }else if (ViewRectUtils.isMinSize56x44(viewInfo)){
                desc = "当前 ${width}*${height}dp（最小规范56*44dp）"
            }else{
                desc = "当前 ${width}*${height}dp（最小规范44*44dp）"
            }
            x = viewInfo.bounds.right.toFloat()
            // targetSize is an Int, so targetSize / 2 drops any odd pixel.
            y = viewInfo.bounds.top.toFloat() - targetSize / 2
            setDirection(MarkDirection.LEFT)
            if ((x + targetSize) > screenWidth) {
                x = (screenWidth - targetSize).toFloat()
            }
            if ((y + targetSize) > screenHeight) {
                y = (screenHeight - targetSize).toFloat()
            } else if (y < statusBarHeight) {
                y = statusBarHeight + 1f
            }
        }
    }

    /**
     * Yields at most two marks: one for a vertical gap and one for a horizontal gap under minGap;
     * rectangles that overlap on an axis give no mark for that axis.
     */
    private fun buildDistanceMarks(pxeViewInfo: ViewNode, nearPxeViewInfo: ViewNode): List<MarkItemModel> {
        val r = mutableListOf<MarkItemModel>()
        val first = pxeViewInfo.bounds
        val second = nearPxeViewInfo.bounds
        // first lies wholly below second; the gap is measured between first's top and second's
        // bottom.
        if (first.top > second.bottom) {
            val gap = first.top - second.bottom
            if (gap < minGap) {
                val item = MarkItemModel()
                item.desc =
                    "当前距离 ${DipFormatter.getDipStringByPx(context, gap)} (最小距离6dp)"
                item.setDirection(MarkDirection.LEFT)

                // Centres the label on the gap, e.g. tops 200 and bottom 190 with a 48px label
                // give y = 195 − 24 = 171, and puts it right of the rightmost view, past the
                // painter's label.
                item.y = (first.top + second.bottom) / 2f - markSize / 2f
                item.x = (Math.max(first.right, second.right) + horizontalGap + painter2.labelWidth).toFloat()
                // If the label would pass the right screen edge it moves left of the leftmost view
                // and points right instead.
                if (item.x + markSize > screenWidth) {
                    item.x = Math.min(first.left, second.left) - horizontalGap *1f - painter2.labelWidth - markSize - edgeOffset
                    if (item.x > 1){
                        item.setDirection(MarkDirection.RIGHT)
                    }else{
                        // When even the left side leaves no room (x ≤ 1), x becomes half the wider
                        // view's own width and the mark is flagged as offset.
                        item.x = Math.max(pxeViewInfo.view.width,nearPxeViewInfo.view.width) / 2f
                        item.setOffsetMark(true)
                    }
                }
                r.add(item)
            }
        } else if (first.bottom < second.top) {
            val gap = second.top - first.bottom
            if (gap < minGap) {
                val item = MarkItemModel()
                item.desc =
                    "当前距离 ${DipFormatter.getDipStringByPx(context, gap)} (最小距离6dp)"
                item.setDirection(MarkDirection.LEFT)
                item.y = (first.bottom + second.top) / 2f - markSize / 2f
                item.x = (Math.max(first.right, second.right) + horizontalGap  + painter2.labelWidth).toFloat()
                if (item.x + markSize > screenWidth) {
                    item.x = Math.min(first.left, second.left) - horizontalGap *1f - painter2.labelWidth - markSize - edgeOffset
                    if (item.x > 1){
                        item.setDirection(MarkDirection.RIGHT)
                    }else{
                        item.x = Math.max(pxeViewInfo.view.width,nearPxeViewInfo.view.width) / 2f
                        item.setOffsetMark(true)
                    }
                }
                r.add(item)
            }
        }
        // Horizontal gaps are checked independently, so a diagonal neighbour can get both a
        // vertical and a horizontal mark.
        if (first.left > second.right) {
            val gap = first.left - second.right
            if (gap < minGap) {
                val item = MarkItemModel()
                item.desc =
                    "当前距离 ${DipFormatter.getDipStringByPx(context, gap)} (最小距离6dp)"
                item.setDirection(MarkDirection.TOP)
                item.x = (first.left + second.right) / 2f - markSize / 2f
                // Places the label under the lower of the two bottoms, pointing up at the gap.
                item.y = (Math.max(first.bottom, second.bottom) + verticalGap + painter2.labelHeight  + edgeOffset).toFloat()
                // If it would pass the bottom of the screen, it moves above the higher top and
                // points down.
                if (item.y + markSize > screenHeight) {
                    item.y = Math.min(first.top, second.top) - verticalGap  - painter2.labelHeight- markSize - edgeOffset*1f
                    item.setDirection(MarkDirection.BOTTOM)
                }
                r.add(item)
            }
        } else if (first.right < second.left) {
            val gap = second.left - first.right
            if (gap < minGap) {
                val item = MarkItemModel()
                item.desc =
                    "当前距离 ${DipFormatter.getDipStringByPx(context, gap)} (最小距离6dp)"
                item.setDirection(MarkDirection.TOP)
                item.x = (first.right + second.left) / 2f - markSize / 2f
                item.y = (Math.max(first.bottom, second.bottom) + verticalGap  + painter2.labelHeight + edgeOffset).toFloat()
                if (item.y + markSize > screenHeight) {
                    item.y = Math.min(first.top, second.top) - verticalGap  - painter2.labelHeight- markSize - edgeOffset*1f
                    item.setDirection(MarkDirection.BOTTOM)
                }
                r.add(item)
            }
        }
        return r
    }

    /**
     * Clears only the current selection; previousViewInfo is kept.
     */
    fun clearSelection() {
        currentMode = null
        currentViewInfo = null
    }

    // true if this pair was already compared in either order
    private fun isNeighborPair(viewInfo: ViewNode, other: ViewNode): Boolean {

        // An empty map means nothing has been compared yet.
        if(neighborMap.isEmpty()){
            return false
        }
        val map1: HashMap<ViewNode,ViewNode>? = neighborMap.get(viewInfo)
        val map2: HashMap<ViewNode,ViewNode>? = neighborMap.get(other)
        // Checks both directions because the entry is stored under whichever view was the outer
        // loop item.
        return map1?.get(other) == viewInfo ||
                map2?.get(viewInfo) == other
    }

    override fun reset() {
        super.reset()
        currentViewInfo = null
        previousViewInfo = null
    }

    /**
     * Painting order matters: the selection first, then flagged views and their marks, then every
     * other node, each later pass skipping views already handled.
     */
    override fun draw(canvas: Canvas) {
        // Highlighted views are rebuilt from scratch on every frame.
        painter2.highlightedViews.clear()
        var showMarks = true
        val activity = UiToolManager.findMarkActivity()
        val fragment = activity?.fragment
        if (activity != null && fragment != null) {
            // Without an open mark activity and fragment, marks are always shown.
            showMarks = fragment.markMode
        }
        val first = previousViewInfo
        val second = currentViewInfo
        // Two selected nodes: draw the distance between them; one node: draw its distances to the
        // tapped view and its tree.
        if (first != null && second != null) {
            painter2.drawDistanceBetween(canvas, first, second)
            painter2.drawSelectedArea(canvas, second, false)
            painter2.drawSelectedArea(canvas, first, false)
        } else if (second != null) {
            painter2.drawSelectedDistances(canvas, second, selectedNormalViewInfo)
            painter2.drawSelectedArea(canvas, second, false)
            painter2.drawViewTree(canvas, second, false)
        }
        if (!showMarks) {
            return
        }
        if(pxeViewInfos.isNotEmpty()){
            // Undersized views always get edge guides; their area and tree are skipped when they
            // are selected, which the block above already painted.
            edgeViewInfos.forEach { viewInfo ->
                painter2.drawEdgeGuides(canvas, viewInfo)
                if (!isHighlighted(viewInfo)) {
                    painter2.drawSelectedArea(canvas, viewInfo, false)
                    painter2.drawViewTree(canvas, viewInfo, false)
                }
            }

            // Views that are both undersized and too close were painted in the loop above, so
            // isEdge skips them here.
            nearPairMap.forEach { (first,second) ->
                if (!isHighlighted(first) && !isEdge(first)) {
                    painter2.drawSelectedArea(canvas, first, false)
                    painter2.drawViewTree(canvas, first, false)
                }
                if (!isHighlighted(second) && !isEdge(second)) {
                    painter2.drawSelectedArea(canvas, second, false)
                    painter2.drawViewTree(canvas, second, false)
                }
                val model: MarkItemModel? = markModels.get(first)
                if (model != null) {
                    painter2.drawMark(canvas, first, second, model)
                }
            }

            // Remaining nodes are painted with the isCanChangeBackground callback, which the
            // painter can query while walking the tree.
            pxeViewInfos.forEach { viewInfo ->
                if(!edgeViewInfos.contains(viewInfo) && !nearViewInfos.contains(viewInfo) &&
                    viewInfo != previousViewInfo&&viewInfo != currentViewInfo){
                    painter2.drawSelectedArea(canvas, viewInfo)
                    painter2.drawViewTree(canvas, viewInfo, true, ::isCanChangeBackground)
                }
            }
        }
    }

    /**
     * True when the view is the current node, or the previous one while a current node also
     * exists.
     */
    private fun isHighlighted(viewInfo: ViewNode): Boolean {
        if (previousViewInfo == viewInfo || currentViewInfo == viewInfo) {
            val work = previousViewInfo
            val current = currentViewInfo
            if (work != null && current != null) {
                return (work == viewInfo) || (current == viewInfo)
            } else if ((current != null) && (current == viewInfo)) {
                return true
            }
        }
        return false
    }

    private fun isEdge(viewInfo: ViewNode): Boolean {
        return edgeViewInfos.contains(viewInfo)
    }

    // false when the view lies inside a selected or undersized view
    private fun isCanChangeBackground(view: View): Boolean {
        val work: View? = previousViewInfo?.view
        val current: View? = currentViewInfo?.view
        if (containsView(work, view)) {
            return false
        }
        if (containsView(current, view)) {
            return false
        }
        // Any view inside an undersized view keeps its background.
        edgeViewInfos.forEach { viewInfo->
            if (containsView(viewInfo.view, view)) {
                return false
            }
        }
        nearPairMap.forEach { (other,second) ->
            if (containsView(other.view, view)) {
                return true
            }
            if (containsView(second.view, view)) {
                return true
            }
        }
        return true
    }

    /**
     * Depth-first search: true when target is root itself or any descendant of it.
     */
    private fun containsView(root: View?, target: View): Boolean {
        if (root == null) {
            return false
        }
        if (root == target) {
            return true
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                if (containsView(child, target)) {
                    return true
                }
            }
        }
        return false
    }

    private fun findViewInfo(view: View): ViewNode? {
        // Returns null when pxeViewInfos is empty.
        return if (pxeViewInfos.size - 1 < 0) null else findViewInfoRecursive(view)
    }

    private fun findViewInfoRecursive(view: View?): ViewNode? {
        if (view == null) {
            return null
        }
        // Linear search at each level, so a lookup costs up to the node count times the depth.
        val found = pxeViewInfos.firstOrNull(){
            it.view == view
        }
        if (found != null) {
            return found
        }
        // A parent that is not a View, such as the root's ViewParent, ends the walk with null.
        val parent: View? = view.parent as? View
        return  findViewInfoRecursive(parent)
    }

}
