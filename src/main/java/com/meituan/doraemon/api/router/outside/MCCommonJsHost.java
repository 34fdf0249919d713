/*
 * A CommonJsHost that does nothing an activity would do: it reports an empty package name and an
 * inactive state, and drops posted runnables, capture requests, activity starts and finish calls.
 * OutsizeBizCommunication creates one per action with a null activity, only so that the host can
 * hold a JS-bridge subscription.
 */
package com.meituan.doraemon.api.router.outside;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCCommonJsHost extends CommonJsHost {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCCommonJsHost(@NonNull Activity hostActivity) {
        super(hostActivity);
        Object[] objArr = {hostActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If the redirect hook reports support, the call is also dispatched through it. The super
        // constructor has already run by then in either case.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "141c78f93a985619c95fb87ff651e08e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "141c78f93a985619c95fb87ff651e08e");
        }
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public void post(Runnable command) {
    }

    @Override
    public void getCapture(String url, CaptureJsHandler.BitmapCallbackListener bicl) {
    }

    @Override
    public void startActivity(Intent intent) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isActivated() {
        return false;
    }
}
