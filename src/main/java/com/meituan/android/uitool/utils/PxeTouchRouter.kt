package com.meituan.android.uitool.utils

import android.view.MotionEvent
import com.meituan.android.uitool.UiToolManager
import com.meituan.android.uitool.biz.mark.PxeMarkActivity

object PxeTouchRouter {

    // Forwards the event to the activity just below the top one if it is the mark activity
    @JvmStatic
    fun dispatchToMarkActivity(ev: MotionEvent) {
        val activities = UiToolManager.getActivityList()
        val count = activities.size
        // With fewer than two activities, or no mark activity below the top, the event goes
        // nowhere.
        if (count >= 2) {
            (activities[count - 2] as? PxeMarkActivity)?.dispatchTouchEvent(ev)
        }
    }
}
