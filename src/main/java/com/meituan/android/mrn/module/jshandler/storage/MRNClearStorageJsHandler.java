/*
 * Handles a JS call that clears one stored entry: the key comes from the call's arguments, and an
 * empty key gets an error callback instead.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.msi.CacheLotteryTask;

public class MRNClearStorageJsHandler extends MRNBaseJsHandler {

    public static final String KEY = "mrn.clearStorage";

    @Override
    public String getSignature() {
        return "PwvuLACRJ9uuQk0zEX8/IlhGVVOCxaytHjcW+WT5zYU7lfxwIM3o4bPn5TROA25erVntEObBxHZXZ0IO5ZGCjg==";
    }

    @Override
    public void exec() {

        String key = jsBean().argsJson.optString("key");

        if(TextUtils.isEmpty(key)){
            jsCallbackErrorMsg("empty key");
            return;
        }

        try {
            CacheLotteryTask.envs(key);
        } catch (Throwable e) {
        }
        // Success is reported even when the clear call throws, since any Throwable is caught
        // above.
        jsCallback();
    }
}
