/*
 * Runs the AI check screen: it builds an AiCheckPresenter in onCreate with itself as the
 * CountListener, then in onCreateView inflates the layout, gives the presenter the views it needs,
 * and sets a click listener on the loading view. Clicking logs an event and asks the presenter to
 * compare the area covered by aiReactView. The presenter reports back through onToggled to show
 * loading and through onCountChanged when issues are found. onCreate must run before onCreateView,
 * because binding and the click listener both use the presenter.
 */
package com.meituan.android.uitool.biz.ai

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meituan.android.uitool.FoodUETool
import com.meituan.android.uitool.base.BaseFragment
import com.meituan.android.uitool.biz.ai.presenter.AiCheckPresenter
import com.meituan.android.uitool.biz.ai.view.CountListener
import com.meituan.android.uitool.biz.mark.PxeMarkActivity
import com.meituan.android.uitool.biz.mark.PxeMarkFragment
import com.meituan.android.uitool.plugin.PxeAiCheckView
import com.meituan.android.uitool.utils.ActivityUtils2
import com.meituan.android.uitool.utils.EventTracker
import com.meituan.android.uitool.utils.ToastHelper
import com.sankuai.mhotel.R

class PxeAiCheckFragment : BaseFragment(), CountListener {

    companion object {

        @JvmStatic
        fun getInstance(): PxeAiCheckFragment {
            return PxeAiCheckFragment()
        }
    }

    /**
     * Set in onCreate, which runs before onCreateView, so bindActivityViews and the click handler
     * can use it.
     */
    private lateinit var mPresenter: AiCheckPresenter
    /**
     * Assigned in onCreateView before initClickListener reads it; any earlier access would throw.
     */
    private lateinit var mAiCheckView: PxeAiCheckView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    private fun initPresenter() {
        mPresenter = AiCheckPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pxe_ai_check_layout, container, false)

        view?.let {
            mAiCheckView = it.findViewById(R.id.ai_check_view)
        }
        // Binding must finish before a click can call captureAndCheck, which stops with a toast if
        // the run view or design image is missing.
        bindActivityViews(view)
        initClickListener()
        return view
    }

    private fun initClickListener() {
        mAiCheckView.setClickLoadingViewListener(object : PxeAiCheckView.ClickLoadingViewListener {
            override fun onClick(loadingView: View?) {
                EventTracker.logClick("b_meishi_iw11bj3y_mc")
                mPresenter.captureAndCheck(mAiCheckView.aiReactView)
            }
        })
    }


    private fun bindActivityViews(view: View?) {
        // 从已打开的 Activity 中找到标注页，获取标注 Fragment/UI设计图/标注视图
        val activityList = FoodUETool.getActivities()
        if (activityList != null) {
            // The loop does not break, so if several PxeMarkActivity instances are open, the last
            // one in the list supplies the mark fragment, design image and mark view.
            for (activity in activityList) {
                if (activity is PxeMarkActivity) {
                    mPresenter.markFragment = activity.fragment as PxeMarkFragment
                    mPresenter.designImageView = activity.fragment.longImageView
                    mPresenter.markView = activity.fragment.markView
                }
            }
        }

        //获取真实运行活动
        val activity = ActivityUtils2.getTopActivity()
        if (activity != null && ActivityUtils2.isActivityValid(activity)) {
            // The whole window of the top activity is the run view; the presenter later captures
            // only the selected rect from it.
            mPresenter.runGraphView = activity.window.decorView
        }
    }


    /**
     * Called by the presenter only when the check returns at least one result. It tells the tool
     * the check finished, shows the count as a toast on the most recently listed PxeMarkActivity,
     * and then closes this fragment's host activity.
     */
    override fun onCountChanged(count: Int) {
        FoodUETool.getInstance().onAiCheckFinished()

        val activityList = FoodUETool.getActivities()
        var activity: Activity? = null
        // The list is scanned from the end, so the newest mark activity is chosen; if none exists,
        // no toast is shown but the host still finishes.
        for (activityTmp in activityList.reversed()) {
            if (activityTmp is PxeMarkActivity) {
                activity = activityTmp
                break
            }
        }
        activity?.apply {
            ToastHelper.showToast( this,"发现 $count 个问题，辛苦手动校准")
        }
        getActivity()?.finish()

    }

    /**
     * The presenter calls this with true before capturing and with false on each exit path after
     * that.
     */
    override fun onToggled(loading: Boolean) {
        mAiCheckView.setLoading(loading)
    }
}
