/*
 * A full-screen overlay that lets the user place annotation marks by tapping, restore saved marks,
 * show generated spacing marks, and upload all marks with a screenshot. Taps go from onTouchEvent
 * through the gesture detector to GestureListener.onSingleTapUp and then to addMark. Each mark
 * produces a MarkItemModel in markModels, a child view, and a markViews entry keyed by the model's
 * index. Marks restored by loadMarks are also kept in markItems, which is used for overlap checks
 * and for removal by coordinates. clearMarks resets all three collections, and uploadMarks sends
 * markModels.
 */
package com.meituan.android.uitool.biz.mark

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.support.v4.view.GestureDetectorCompat
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.meituan.android.uitool.UiToolManager
import com.meituan.android.uitool.biz.uitest.utils.ImageUploader
import com.meituan.android.uitool.biz.uitest.utils.ScreenshotUtils
import com.meituan.android.uitool.biz.uitest.utils.UEToolConfigStore
import com.meituan.android.uitool.model.AiCheckResult
import com.meituan.android.uitool.utils.ActivityUtils2
import com.meituan.android.uitool.utils.DisplayUtils
import com.meituan.android.uitool.utils.EventTracker
import com.meituan.android.uitool.utils.HashUtils
import com.meituan.android.uitool.utils.ToastHelper
import com.sankuai.meituan.android.ui.widget.CustomToast
import com.sankuai.mhotel.R
import kotlin.math.roundToInt

/**
 * Overlay FrameLayout holding the shared delete target plus one child view per mark, with marks
 * positioned by their left and top margins.
 */
class PxeMarkView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var locked: Boolean = false
    private var gestureDetector: GestureDetectorCompat? = null
    // Pixel threshold from ViewConfiguration. A tap adds a mark only if its up position is within
    // this distance of the down position on both axes.
    private var touchSlop: Int = 0
    // Inflated once and passed to every manual mark. It must stay a child, so clearMarks adds it
    // back after removing all views.
    private var deleteMarkView: View? = null
    private var addMarkView: PxeAddMarkView? = null
    var onMarkViewListener: OnMarkViewListener? = null
    // Decides whether the detector consumes a gesture (see onDown) and whether clicks on a mark
    // reach onMarkViewListener.
    var markMode: Boolean = false
    // Receives every touch event on this overlay before the gesture detector sees it.
    var designImageView: LongImageView? = null
    // Holds only models passed through loadMarks. isOverlapping and removeMark look them up by
    // coordinates, not by identity.
    private var markItems = ArrayList<MarkItemModel>()
    // Every mark (manual, restored or AI) in the order it was added. The setter only assigns the
    // new list.
    var markModels: ArrayList<MarkItemModel> = ArrayList()
        set(value) {
            field = value
        }
    // Maps a model's index to its view so that removeMark, updateMarkDesc and setMarkLocked can
    // reach the view from its model.
    private val markViews = HashMap<Int, View>()

    init {
        initView()
    }

    private fun initView() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Inflated with attachToRoot false, so the addView call below is what attaches it. It
        // stays hidden until a mark shows it.
        deleteMarkView = LayoutInflater.from(context).inflate(R.layout.pxe_delete_mark, this, false)
        deleteMarkView?.visibility = View.GONE
        this.addView(deleteMarkView)
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        gestureDetector = GestureDetectorCompat(context, GestureListener())
    }

    fun setAddMarkView(addMarkView: PxeAddMarkView?) {
        this.addMarkView = addMarkView
    }

    // Scans the actual children rather than markModels, so the answer reflects what is currently
    // on screen.
    fun hasMarkViews(): Boolean {
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is PxeMarkItemView) {
                return true
            } else if (childView is PxeAiMarkItemView) {
                return true
            }
        }
        return false
    }

    // Two models overlap when they differ by less than 1 px on both axes. For example, (10.0,
    // 20.0) and (10.6, 20.9) overlap, but (10, 21) does not.
    private fun isOverlapping(markItemModel: MarkItemModel): Boolean {
        for (model in markItems) {
            if (Math.abs(model.x - markItemModel.x) < 1 && Math.abs(model.y - markItemModel.y) < 1) {
                return true
            }
        }
        return false
    }

    /**
     * 添加手动标签
     */
    @JvmOverloads
    fun addMark(x: Float, y: Float, desc: String = "", isLock: Boolean = false, direction: MarkDirection = MarkDirection.LEFT) {
        var x: Float = x
        var y: Float = y
        // Clamps the tap position so the mark stays at least 18dp from the right and bottom edges.
        // At density 3 on a 1080 px wide screen, x is limited to 0..1026, so x = 1050 becomes
        // 1026.
        x = Math.min(Math.max(0f, x), (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(18f)).toFloat())
        y = Math.min(Math.max(0f, y), (DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(18f)).toFloat())
        val markItemView = PxeMarkItemView(context)
        val model = MarkItemModel()
        // The index is one more than the largest index among the current children. After the
        // highest-indexed mark is removed, the next mark can receive that same index again.
        model.index = maxMarkIndex + 1
        model.direction = direction
        markItemView.bindModel(model)
        markModels.add(model)
        markItemView.setDeleteMarkView(deleteMarkView)
        markItemView.setLocked(isLock)
        val markViewLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        markViewLayoutParams.leftMargin = x.toInt()
        markViewLayoutParams.topMargin = y.toInt()
        model.x = x
        model.y = y
        model.desc = desc
        markItemView.layoutParams = markViewLayoutParams
        this.addView(markItemView)
        markViews[model.index] = markItemView
        // Clicks are forwarded only while in mark mode and only for unlocked marks. The count
        // passed is the total number of marks.
        markItemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (markMode && !markItemView.isLocked()) {
                    onMarkViewListener?.onMarkClick(markItemView, model, markModels.size)
                }
            }

        })
        // needRemind is the inverse of isLock, so restored marks, which are added locked, report
        // false.
        onMarkViewListener?.onMarkAdded(markItemView, model, marksCount, !isLock)
    }

    // An empty list returns without changing any state. Otherwise mark mode is turned off and
    // every existing mark is locked before the restored marks are added, also locked. Each
    // accepted model goes into markItems before the next one is checked, so near-duplicates within
    // the same list are skipped as well.
    fun loadMarks(markItemModels: List<MarkItemModel>) {
        if (markItemModels.isEmpty()) {
            return
        }
        markMode = false
        setLockStatus(false, true)

        for (itemModel: MarkItemModel in markItemModels) {
            if (isOverlapping(itemModel)) {
                continue
            }
            markItems.add(itemModel)
            addMark(itemModel.x, itemModel.y, itemModel.desc, true, itemModel.direction)
        }
    }

    val marksCount: Int
        get() {
            return markModels.size
        }

    /**
     * 添加 AiMark
     */
    fun addAiMark(aiCheckResult: AiCheckResult, rect: Rect, activityImgUrl: String,
                  designImgUrl: String) {
        // The mark is at least 24dp tall. With dpToPx(24) = 72 and a top distance of 40, the
        // height is 72 and topOffset = (72 - 40) / 2 + 40 = 56. When the top distance is 72 or
        // more, topOffset equals the height.
        val height: Int = Math.max(DisplayUtils.dpToPx(24f), aiCheckResult.getElementTopDist())
        // vertical shift of the mark above the element; centred in the extra space when the mark is taller than the gap
        val topOffset: Int = if (height > aiCheckResult.getElementTopDist()) {
            ((height - aiCheckResult.getElementTopDist()) / 2f + aiCheckResult.getElementTopDist()).roundToInt()
        } else height
        // Screen position of the element's origin, which is then raised by topOffset so the mark
        // sits above the element.
        val x = aiCheckResult.getRawX() + aiCheckResult.getElementX()
        val y = aiCheckResult.getRawY() + aiCheckResult.getElementY() - topOffset
        // Clamps x to keep markMargin (30dp) clear at the right edge, and clamps y so the full
        // mark height fits on screen.
        val offsetX = Math.min(Math.max(0, x), DisplayUtils.getScreenWidth() - markMargin)
        val offsetY = Math.min(Math.max(0, y), DisplayUtils.getScreenHeight() - height)
        val markItemView = PxeAiMarkItemView(context)
        val distance = DisplayUtils.formatDp(Math.abs(aiCheckResult.getDistDiff()))
        val model = MarkItemModel()
        // The stored coordinates are shifted 15dp right and moved to the vertical centre. With
        // offsetY = 500 and height = 72, model.y is 536. These are the values that uploadMarks
        // sends as left and top.
        model.x = (offsetX + DisplayUtils.dpToPx(15f)).toFloat()
        model.y = offsetY + height / 2f
        model.isAi = true
        model.index = maxMarkIndex + 1
        // The text is chosen by the sign of getDistDiff, with zero taking the second branch. The
        // number shown is the absolute difference formatted by DisplayUtils.formatDp.
        model.desc = if (aiCheckResult.getDistDiff() > 0) "间距需要放大 ${distance}pt" else "间距需要缩小 ${distance}pt"
        // AI marks are excluded from canUploadMarkItems until updateMarkDesc confirms them. They
        // are not added to markItems and do not trigger onMarkAdded.
        model.isConfirm = false
        model.rect = rect
        model.activityImgUrl = activityImgUrl
        model.designImgUrl = designImgUrl
        model.aiCheckResult = aiCheckResult
        markItemView.bind(model)
        markModels.add(model)
        val markViewLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        markViewLayoutParams.leftMargin = offsetX
        markViewLayoutParams.topMargin = offsetY
        markViewLayoutParams.height = height
        markItemView.setLocked(false)
        markItemView.setLayoutParams(markViewLayoutParams)
        this.addView(markItemView)
        markViews.put(model.index, markItemView)
        markItemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (markMode && !markItemView.isLocked()) {
                    onMarkViewListener?.onMarkClick(markItemView, model, markModels.size)
                }
            }

        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        designImageView?.onTouchEvent(event)
        return gestureDetector!!.onTouchEvent(event)
    }

    // Records the overlay flag and applies itemIsLocked to every mark child, both manual and AI.
    fun setLockStatus(isLocked: Boolean, itemIsLocked: Boolean) {
        locked = isLocked
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is PxeMarkItemView) {
                childView.setLocked(itemIsLocked)
            } else if (childView is PxeAiMarkItemView) {
                childView.setLocked(itemIsLocked)
            }
        }
    }

    // Rebuilt on each read. In this code a model is confirmed only through updateMarkDesc.
    val canUploadMarkItems: List<MarkItemModel>
        get() {
            return markModels.filter { it.isConfirm }
        }

    val canUploadMarkCount: Int
        get() {
            return canUploadMarkItems.size
        }

    fun clearMarks() {
        // removeAllViews also detaches the delete target, so it is hidden and re-added before the
        // collections are emptied.
        this.removeAllViews()
        deleteMarkView?.visibility = View.GONE
        this.addView(deleteMarkView)
        markItems.clear()
        markModels.clear()
        markViews.clear()
    }

    fun uploadMarks(closeAfter: Boolean) {
        // Does nothing when there are no marks. Every model in markModels is sent, whether
        // confirmed or not.
        if (markModels.isEmpty()) {
            return
        }
        val bitmap = ScreenshotUtils.captureScreenshot(ActivityUtils2.getCurrentActivity())
        if (bitmap == null) {
            ToastHelper.showToast(this, "截屏失败", 0)
            return
        }
        val uploadModel = PxeMarkUploadModel()
        // An upload id that cannot be parsed falls back to 0.
        uploadModel.id = HashUtils.parseInt(UEToolConfigStore.getUploadId(), 0)
        uploadModel.mis = UEToolConfigStore.getMis()
        uploadModel.screenshot = bitmap
        uploadModel.machine_type = Build.MODEL
        uploadModel.marks = ArrayList()
        for (model in markModels) {
            val mark = PxeMarkUploadModel.MarkItem()
            mark.left = model.x
            mark.top = model.y
            mark.content = model.desc
            uploadModel.marks.add(mark)
        }
        ImageUploader.uploadScreenshot(uploadModel, object : ImageUploader.ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                // With closeAfter, work is done only when the context is an Activity. The marks
                // are cleared and the menu reset, then that Activity is finished and the success
                // tip is shown on whatever ActivityUtils2 reports as current.
                if (closeAfter) {
                    if (context is Activity) {
                        clearMarks()
                        markMode = false
                        UiToolManager.getMenu().reset()
                        (context as Activity).finish()
                        val activity = ActivityUtils2.getCurrentActivity()
                        showUploadSuccessTip(activity)
                    }
                } else {
                    // Without closeAfter, the overlay stays open but returns to normal mode. After
                    // clearMarks, only the delete target remains, so setLockStatus changes only
                    // the locked flag.
                    clearMarks()
                    UiToolManager.getMenu().reset()
                    markMode = false
                    setLockStatus(false, true)
                    if (context is Activity) {
                        showUploadSuccessTip(context as Activity)
                    }
                }
            }

            override fun onError(e: Throwable) {
                // The marks remain in place after a failure, so the same upload can be started
                // again.
                ToastHelper.showToast(this@PxeMarkView, "上传失败，请检查各项参数是否正确", 0)
            }

        })
    }

    private fun showUploadSuccessTip(activity: Activity) {
        // The icon is sized to 46dp square with a 27dp top margin only if CustomToast has given it
        // margin layout params. Otherwise its default layout is kept.
        val view = ImageView(context)
        view.setImageResource(R.drawable.pxe_upload_success)
        val customToast = CustomToast.make(activity, "问题已上传印迹-设计源件", 0)
                .setBackground(R.drawable.pxe_theme_dark_circle_bg)
                .setIcon(view)
                .setPadding(DisplayUtils.dpToPx(15f), DisplayUtils.dpToPx(27f))
        val layoutParams = view.layoutParams
        if (layoutParams is MarginLayoutParams) {
            layoutParams.topMargin = DisplayUtils.dpToPx(27f)
            layoutParams.width = DisplayUtils.dpToPx(46f)
            layoutParams.height = layoutParams.width
            view.setLayoutParams(layoutParams)
        }
        customToast.show()
    }

    fun removeMark(markItemModel: MarkItemModel) {
        // Restored models are matched by exact coordinate equality, which is stricter than the
        // under-1 px test in isOverlapping. The model and its view are then removed through
        // markModels and markViews.
        var removeIndex = -1
        for (i in markItems.indices) {
            val model = markItems[i]
            if (model.x == markItemModel.x
                    && model.y == markItemModel.y) {
                removeIndex = i
                break
            }
        }
        if (removeIndex >= 0) {
            markItems.removeAt(removeIndex)
        }
        markModels.remove(markItemModel)
        removeView(markViews[markItemModel.index])
        markViews.remove(markItemModel.index)
    }

    /**
     * 更新用户描述
     */
    fun updateMarkDesc(markItemModel: MarkItemModel, desc: String) {
        // Setting the description also confirms the mark, which makes it eligible for
        // canUploadMarkItems. The view is rebound according to its type so it shows the new text.
        markItemModel.desc = desc
        val view = markViews[markItemModel.index]
        markItemModel.isConfirm = true
        if (view is PxeAiMarkItemView) {
            view.bind(markItemModel)
        } else if (view is PxeMarkItemView) {
            view.bindModel(markItemModel)
        }
    }

    // A null model applies itemLocked to every mark. Otherwise the given mark gets the opposite
    // value: with itemLocked = true, only the selected mark stays unlocked and can still respond
    // to clicks.
    fun setMarkLocked(model: MarkItemModel?, itemLocked: Boolean) {
        if (model == null) {
            for ((_, value) in markViews) {
                if (value is PxeAiMarkItemView) {
                    value.setLocked(itemLocked)
                } else if (value is PxeMarkItemView) {
                    value.setLocked(itemLocked)
                }
            }
        } else {
            var finalLocked: Boolean
            for ((index, value) in markViews) {
                finalLocked = if (index == model.index) {
                    !itemLocked
                } else itemLocked
                if (value is PxeAiMarkItemView) {
                    value.setLocked(finalLocked)
                } else if (value is PxeMarkItemView) {
                    value.setLocked(finalLocked)
                }
            }
        }
    }

    // Returns 0 when there are no mark children, so the first mark gets index 1.
    private val maxMarkIndex: Int
        get() {
            var maxIndex = 0
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                if (childView is PxeMarkItemView) {
                    if (childView.getModel().index > maxIndex) {
                        maxIndex = childView.getModel().index
                    }
                } else if (childView is PxeAiMarkItemView) {
                    if (childView.getModel().index > maxIndex) {
                        maxIndex = childView.getModel().index
                    }
                }
            }
            return maxIndex
        }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        private var downRawX: Float = 0.toFloat()
        private var downRawY: Float = 0.toFloat()

        /**
         * Stores the down position in raw screen coordinates for the slop test in onSingleTapUp.
         * Returning markMode decides whether this gesture is claimed.
         */
        override fun onDown(e: MotionEvent): Boolean {
            downRawX = e.rawX
            downRawY = e.rawY
            return markMode
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Scrolls are never consumed here.
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // The raw screen coordinates are used directly as the new mark's margins. performClick
            // is called after the mark has been added, and the tap is reported as handled even
            // when movement exceeded the slop.
            if (Math.abs(e.rawX - downRawX) <= touchSlop && Math.abs(e.rawY - downRawY) <= touchSlop) {
                EventTracker.logClick("b_meishi_7qcagidi_mc")
                addMark(e.rawX, e.rawY)
                performClick()
            }
            return true
        }
    }

    // Callbacks to the owner. currentMarksCount is the size of markModels when the callback fires,
    // and needRemind is false for marks added locked.
    interface OnMarkViewListener {
        fun onMarkClick(markItemView: View, markItemModel: MarkItemModel, currentMarksCount: Int)
        fun onMarkAdded(markItemView: View, markItemModel: MarkItemModel, currentMarksCount: Int, needRemind: Boolean)
    }

    companion object {
        /**
         * 30dp converted to pixels once, when the companion object is initialised, and used to
         * clamp the horizontal position of AI marks.
         */
        private val markMargin = DisplayUtils.dpToPx(30f)
    }
}
