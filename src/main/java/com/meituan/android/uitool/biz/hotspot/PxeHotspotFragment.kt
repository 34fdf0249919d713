/*
 * Shows the hotspot panel by borrowing the hotspot overlay view owned by the running
 * PxeMarkActivity's fragment rather than creating one. After the layout is inflated, onViewCreated
 * locates that view and bindHotspot acts on it. If the overlay is already visible, bindHotspot
 * clears its selection and redraws it. Otherwise it attaches a new HotspotBehavior whose
 * mark-count callback reveals the overlay, may toast a summary, and registers the menu callbacks.
 */
package com.meituan.android.uitool.biz.hotspot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meituan.android.uitool.UiToolManager
import com.meituan.android.uitool.base.BaseFragment
import com.meituan.android.uitool.biz.mark.PxeMarkActivity
import com.meituan.android.uitool.biz.mark.PxeMarkFragment
import com.meituan.android.uitool.plugin.PxeHotspotView
import com.meituan.android.uitool.utils.ToastHelper
import com.sankuai.mhotel.R

class PxeHotspotFragment : BaseFragment() {

    /**
     * Null until onViewCreated finds a PxeMarkActivity; every later access uses a safe call or
     * sits behind a null check.
     */
    private var hotspotView: PxeHotspotView? = null

    companion object {
        @JvmStatic
        fun newInstance(): PxeHotspotFragment = PxeHotspotFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pxe_hotspot_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //从 PxeMarkActivity 中取出热区视图
        UiToolManager.getActivityList()?.forEach { activity ->
            if (activity is PxeMarkActivity) {
                // If several PxeMarkActivity instances are listed, the last one wins; its fragment
                // must be a PxeMarkFragment or this cast throws.
                hotspotView = (activity.fragment as PxeMarkFragment).hotspotView
            }
        }

        bindHotspot(view)
    }

    private fun bindHotspot(view: View) {
        // context!! requires the fragment to be attached, which holds while onViewCreated runs.
        val painter = HotspotPainter(context!!)
        val behavior = HotspotBehavior(painter, context!!)

        // A visible overlay keeps its current behavior and only has its selection cleared, so its
        // existing marks are not reloaded here.
        if (hotspotView != null && hotspotView!!.visibility == View.VISIBLE) {
            // 已经可见时，清除选中并重绘
            hotspotView?.mBehavior.let { (it as? HotspotBehavior)?.clearSelection() }
            hotspotView!!.invalidate()
        } else {
            // 尚未显示：注册回调并加载数据
            behavior.setListener(object : HotspotBehavior.MarkCountListener {
                override fun onMarkCountChanged(count: Int) {
                    val pxeMarkActivity: PxeMarkActivity? = UiToolManager.findMarkActivity()
                    var modelList = pxeMarkActivity?.fragment?.markView?.markModels
                    hotspotView?.visibility = View.VISIBLE
                    // The summary toast appears only when the mark view has no models: count 3
                    // gives the three-problem message, while count 0 gives the no-problem one.
                    if (modelList.isNullOrEmpty()) {
                        val msg = when {
                            count > 0 -> "发现 $count 个问题,辛苦手动校准"
                            else -> "暂未发现问题,可手动检测"
                        }
                        if (pxeMarkActivity != null) {
                            ToastHelper.showToast(pxeMarkActivity, msg)
                        }
                    }
                    // Runs on every callback, whether or not a toast was shown.
                    UiToolManager.getMenu().registerCallbacks()
                }
            })
            behavior.updateMarks()

            // The new behavior is attached only in this branch, so an already visible overlay
            // keeps the behavior it had.
            hotspotView?.setBehavior(behavior)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
