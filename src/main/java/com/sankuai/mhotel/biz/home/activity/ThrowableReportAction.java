/*
 * Sends Throwables from an RxJava error path to reportThrowable on a specific MainActivity.
 * Because it needs that activity, a new instance is built per activity rather than a shared
 * singleton.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableReportAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public ThrowableReportAction(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch that PatchProxy reports as supporting this call handles the Throwable instead,
        // and the report below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "518314210f976c47c7f1d31443732329", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "518314210f976c47c7f1d31443732329");
            return;
        }
        // Unlike the static error actions, this one calls an instance method, so the activity
        // stays referenced as long as the subscription holds this action.
        this.activity.reportThrowable((Throwable) obj);
    }
}
