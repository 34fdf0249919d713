/*
 * Registers the asset script bundle with the script registry at most once, tracked by a flag.
 */
package com.dianping.picassomodule.env

import android.content.Context
import android.text.TextUtils

import com.dianping.picasso.PicassoUtils
import com.dianping.picassocontroller.PicassoScriptRegistry

object PicassoBundleLoader {
    private var bundleLoaded = false

    fun loadBundle(context: Context?) {
        
        var jsCode: String?
        if (!bundleLoaded) {
            context?.let {
                jsCode = PicassoUtils.getFromAssets(context, "PicassoModule-bundle.js")
                if(TextUtils.isEmpty(jsCode)) {
                    // This returns from loadBundle itself, so the flag stays false and a later
                    // call retries the read.
                    return
                }
                PicassoScriptRegistry.registerScript("@dp/picasso-module", jsCode)
            }
            // A null context also reaches here, which sets the flag without registering anything.
            bundleLoaded = true
        }
    }
}
