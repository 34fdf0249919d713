/*
 * Listens for the "com.sankuai.mhotel.restart" broadcast and, two seconds after receiving it,
 * opens ExceptionDialog as a new-task activity. Any other action or a null intent is ignored.
 */
package com.sankuai.mhotel.egg.service.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.ExceptionDialog;

public class RestartReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14397d089d55719987cb52395e63a5a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14397d089d55719987cb52395e63a5a7");
        } else if (intent != null && "com.sankuai.mhotel.restart".equals(intent.getAction())) {
            // The Handler binds to the looper of the thread running onReceive, and the 2000 ms
            // delay runs after onReceive returns.
            new Handler().postDelayed(() -> showExceptionDialog(context), 2000);
        }
    }

    public static final void showExceptionDialog(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "72bc4c9c91c345070220cccaff04a7b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "72bc4c9c91c345070220cccaff04a7b7");
            return;
        }
        Intent intent = new Intent(context, ExceptionDialog.class);
        // NEW_TASK lets startActivity work when the context is not an Activity, such as the
        // context a receiver is given.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
