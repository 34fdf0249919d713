/*
 * Shows a CustomToast with a shared background drawable, anchored to an activity, a view or a
 * dialog. Each anchored overload first cancels the toast registered through setCurrentToast, then
 * shows the new one and returns it. showToast never stores its result, so a caller must register
 * the returned toast for a later cancel to reach it. A null anchor shows nothing and returns null.
 */
package com.meituan.android.uitool.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.meituan.android.uitool.UiToolManager
import com.sankuai.meituan.android.ui.widget.CustomToast
import com.sankuai.mhotel.R

object ToastHelper {

    /**
     * Only setCurrentToast assigns this field; cancelToast clears it.
     */
    private var currentToast: CustomToast? = null

    @JvmStatic
    fun setCurrentToast(toast: CustomToast?) {
        currentToast = toast
    }

    @JvmStatic
    fun showToast(message: String?, duration:Int): CustomToast? {
        val activityList = UiToolManager.getActivityList()
        // Prefers the first activity tracked by UiToolManager over the top activity; if both are
        // null, nothing is shown.
        return showToast(activityList.firstOrNull() ?: ActivityUtils2.getTopActivity(), message, duration)
    }
    @JvmStatic
    fun showToast(message: String?): CustomToast? {
        return showToast(message, -1)
    }

    @JvmStatic
    fun showToast(activity: Activity, message: String?): CustomToast? {
        return showToast(activity, message, -1)
    }

    @JvmStatic
    fun showToast(activity: Activity?, message: String?, duration:Int): CustomToast? {
        // When activity is null, run is skipped and the method falls through to return null. The
        // return inside the block leaves showToast itself.
        activity?.run {
            // Cancelling before creating the new toast keeps a registered toast from staying on
            // screen alongside the new one.
            cancelToast()
            val toast = CustomToast.makeText(
                activity,
                message,
                duration
            )
            toast.setBackgroundRes(R.drawable.pxe_toast_bg)
            toast.show()
            return toast
        }

        return null
    }

    @JvmStatic
    fun showToast(view: View?, message: String?, duration:Int): CustomToast? {
        view?.run {
            cancelToast()
            val toast = CustomToast.makeText(
                view,
                message,
                duration
            )
            toast.setBackgroundRes(R.drawable.pxe_toast_bg)
            toast.show()
            return toast
        }

        return null
    }

    @JvmStatic
    fun showToast(dialog: Dialog?, message: String?, duration:Int): CustomToast? {
        dialog?.run {
            cancelToast()
            val toast = CustomToast.makeText(
                dialog,
                message,
                duration
            )
            toast.setBackgroundRes(R.drawable.pxe_toast_bg)
            toast.show()

            return toast
        }
        return null
    }

    @JvmStatic
    fun cancelToast() {
        currentToast?.cancel()
        // Clearing the field stops a second cancelToast from cancelling the same toast again.
        currentToast = null
    }
}
