/*
 * Debug screen whose click handler asks the push message receiver to post a test notification;
 * onCreate finishes the activity right after the base toolbar setup runs.
 */
package com.sankuai.mhotel.biz.debug;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.notification.MHotelPushMessageReceiver;

public class NotificationDebugActivity extends BaseToolbarActivity {
    /**
     * Static patch hook passed to the PatchProxy guard in both onCreate and onSetupCaseClick.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7fd44e74162b422b317910a0ef530cd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7fd44e74162b422b317910a0ef530cd0");
            return;
        }
        super.onCreate(savedInstanceState);
        finish();
    }

    public final void onSetupCaseClick(View view) {
        // Same guard as in onCreate: a reported patch handles the click, and the local
        // notification call is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "82e643654e3f300ecf52aefc9766deb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "82e643654e3f300ecf52aefc9766deb4");
            return;
        }
        // Passes the application context, not this activity, to the receiver's static helper.
        MHotelPushMessageReceiver.showDebugNotification(getApplicationContext());
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_dev_notification;
    }
}
