/*
 * Lets script open a URL inside the app or close the current page. navigateTo builds a VIEW intent
 * on the UI thread and starts it through the host fragment when available, else through the
 * context; pop asks the page host to pop.
 */
package com.dianping.picassomodule.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoPageHost;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper;

import org.json.JSONObject;

@PCSBModule(name = "moduleNavigator", stringify = true)
public class PMNavigatorModule {
    @PCSBMethod
    public void navigateTo(final PicassoViewController imp, final JSONObject jsonObject, final PicassoBridge jsCallBackAdapter) {
        ((PicassoPageHost) imp).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String originUrl = jsonObject.optString("url");
                // An empty or missing "url" does nothing and sends no callback.
                if (!TextUtils.isEmpty(originUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(originUrl));
                    // NEW_TASK allows starting from a non-Activity context, and setPackage keeps
                    // resolution inside this app's own package.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(imp.getContext().getPackageName());
                    // Going through the host fragment lets the hosting fragment start the activity
                    // instead of the bare context.
                    if (imp instanceof PicassoHostWrapper)
                        ((PicassoHostWrapper)imp).getDynamicChassis().getHostFragment().startActivity(intent);
                    else
                        imp.getContext().startActivity(intent);
                }
            }
        });

    }

    /**
     * Runs on the calling thread and sends no callback.
     */
    @PCSBMethod
    public void pop(final PicassoViewController imp, final JSONObject jsonObject, final PicassoBridge jsCallBackAdapter) {
        ((PicassoPageHost) imp).pop();
    }
}
