/*
 * Turns a camera-permission request into navigation for a MarkView. The presenter holds the view,
 * uses the view's Context for the permission prompt and its string resource, and hands the
 * resulting Intent back to the view to start. Every method first asks PatchProxy, through the
 * shared changeQuickRedirect field, whether the call should be dispatched elsewhere. If so, it
 * returns early and the body below is skipped.
 */
package com.meituan.android.uitool.biz.mark.presenter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.dianping.util.PermissionCheckHelper
import com.meituan.android.uitool.biz.mark.view.MarkView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sankuai.mhotel.R

class MarkPresenter constructor(markView: MarkView) {
    /**
     * Assigned only in init from the constructor argument of the same name. getContext and the
     * permission callback both read it, so they depend on that assignment having run.
     */
    private lateinit var markView: MarkView

    init {
        if (PatchProxy.isSupport(arrayOf(markView), this, changeQuickRedirect, false, "c68e41e4f1594ee4bab62aeb0d86539c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(markView), this, changeQuickRedirect, false, "c68e41e4f1594ee4bab62aeb0d86539c");
        } else {
            this.markView = markView
        }
    }

    fun getContext(): Context {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "ddac04d9eeb5909db2743d8aea653ab8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "ddac04d9eeb5909db2743d8aea653ab8") as Context;
        }
        return markView.getContext()
    }

    fun requestCameraPermission() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "79dc25db848f4b1f660ca06f8585a57b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "79dc25db848f4b1f660ca06f8585a57b");
            return
        }
        // Asks for CAMERA alone with request code 0, passing one tip string that pairs with that
        // single permission. The result arrives later in the listener below.
        PermissionCheckHelper.instance().requestPermissions(getContext(), 0,
                arrayOf(Manifest.permission.CAMERA),
                arrayOf(getContext().resources.getString(R.string.pxe_permission_camera_tip_message)),
                object : PermissionCheckHelper.PermissionCallbackListener {
                    override fun onPermissionCheckCallback(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
                        if (PatchProxy.isSupport(arrayOf(requestCode, permissions, grantResults), this, changeQuickRedirect, false, "5aef37b7d5d4e5c4e60d58aa0003026d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(arrayOf(requestCode, permissions, grantResults), this, changeQuickRedirect, false, "5aef37b7d5d4e5c4e60d58aa0003026d");
                            return
                        }

                        // A null or empty result array means no decision was delivered, so nothing
                        // is opened and index 0 below is never read.
                        if (grantResults == null || grantResults.isEmpty()) {
                            return
                        }

                        // Opens the scan page once the camera permission is granted.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("imeituan://www.meituan.com/food/pxescan"))
                            // Restricting the Intent to this app's own package makes the scan URI
                            // resolve only to a component inside this app.
                            intent.`package` = getContext().packageName
                            markView.startIntent(intent)
                        }
                    }
                })
    }

    companion object {
        /**
         * Redirect slot that PatchProxy consults at the start of each method in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
