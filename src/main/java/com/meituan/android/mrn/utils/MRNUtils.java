package com.meituan.android.mrn.utils;

import android.app.Activity;

import com.meituan.android.mrn.container.IMRNScene;

public class MRNUtils {

    /**
     * 关闭根视图 tag 对应页面所在的 Activity。
     */
    public static void finishActivityWithRootTag(final int rootTag) {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IMRNScene scene = MRNSceneUtils.getMRNSceneByRootTag(rootTag);
                Activity activity = MRNSceneUtils.getActivity(scene);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }
}
