package com.meituan.android.mrn.engine;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.mrn.utils.UIThreadUtil;

/**
 * MRN 初始化的便捷入口。
 */
public class MTReactLauncher {

    public static MRNLauncher createMRNLauncher(Context context) {
        return MRNLauncher.createInstance(context);
    }

    public static void init(Context context) {
        MRNLauncher.createInstance(context).launch();
    }

    /**
     * 页面打开时 MRN 还没初始化：用已注入的提供者初始化。
     */
    public static void initMRNLauncher(Activity activity) {
        if (activity != null) {
            init(activity.getApplicationContext());
        }
    }

    public static void initMRNLauncherAsync(final Context context) {
        if (context == null) {
            return;
        }
        MRNLauncher.createInstance(context);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                init(context);
            }
        });
    }
}
