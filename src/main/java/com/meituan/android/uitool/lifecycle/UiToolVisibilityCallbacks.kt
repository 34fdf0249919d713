/*
 * Shows the UiToolManager menu while any activity is started and hides it once none are, by
 * counting start and stop callbacks in one private counter.
 */
package com.meituan.android.uitool.lifecycle

import android.app.Activity
import com.meituan.android.uitool.UiToolManager

class UiToolVisibilityCallbacks : UiToolLifecycleCallbacks() {
    companion object

    /**
     * Activities started but not yet stopped; two starts then one stop leave 1, so the menu stays
     * shown.
     */
    private var startedCount = 0

    /**
     * 第一个Activity开始时展示Menu
     */
    override fun onActivityStarted(activity: Activity?) {
        super.onActivityStarted(activity)
        startedCount += 1

        // Only the step from 0 to 1 shows the menu, so later starts don't call setVisible again.
        if (startedCount == 1) {
            UiToolManager.menu.setVisible(true)
        }
    }

    /**
     * 最后一个Activity停止时隐藏Menu
     */
    override fun onActivityStopped(activity: Activity?) {
        super.onActivityStopped(activity)
        startedCount -= 1

        if (startedCount == 0) {
            UiToolManager.menu.setVisible(false)
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {
        super.onActivityDestroyed(activity)
    }

    override fun onActivityResumed(activity: Activity?) {
        super.onActivityResumed(activity)
    }
}
