/*
 * Listens for the action.from.upload broadcast on behalf of one PictureTypeListActivity, which
 * registers it in onCreate and unregisters it in onDestroy.
 */
package com.sankuai.mhotel.biz.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 广播表明并非来自上传流程时,关闭分类详情页
public class UploadActionReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The screen this receiver may close; it is fixed at construction.
     */
    final PictureTypeListActivity activity;

    UploadActionReceiver(PictureTypeListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 12472)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 12472);
        } else if (intent != null && intent.hasExtra("key_isfromupload")) {
            Log.d("pictureIsFromUpload--->", "native");
            // Intents without the extra are ignored, and a true value keeps the screen open; only
            // an explicit false finishes it.
            if (!intent.getBooleanExtra("key_isfromupload", false)) {
                this.activity.finish();
            }
        }
    }
}
