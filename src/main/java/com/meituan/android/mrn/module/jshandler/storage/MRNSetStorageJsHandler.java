/*
 * Handles a JS call that stores a string value under a key with a level, remapping the level
 * before passing all three to the storage helper.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.msi.CacheLotteryTask;

public class MRNSetStorageJsHandler extends MRNBaseJsHandler {

    public static final String KEY = "mrn.setStorage";

    @Override
    public String getSignature() {
        return "jKZSqAeDKP8UlVFTkBPcKB+67y0IGBccSH5Afkl4Owy0rcwn7Tkvygr7lVoCpjR1VFn2c8NJyHCc1xFBrG3WUg==";
    }

    @Override
    public void exec() {
        String key = jsBean().argsJson.optString("key");

        if(TextUtils.isEmpty(key)){
            jsCallbackErrorMsg("empty key");
            return;
        }

        String value = jsBean().argsJson.optString("value");
        // A missing level reads as 0, so it is stored as level 1; any level other than 0 or 1
        // passes through unchanged.
        int level = jsBean().argsJson.optInt("level");
        // levels 0 and 1 are swapped before storing
        if(level == 0){
            level =1;
        }else if(level ==1){
            level = 0;
        }
        try {
            CacheLotteryTask.container(key,value , level);
        } catch (Throwable e) {
        }

        jsCallback();
    }
}
