package com.meituan.doraemon.sdk.install;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.doraemon.sdk.install.bean.InstallInfo;
import com.meituan.doraemon.sdk.install.exception.InstallErrorCode;

/**
 * 小程序包的安装：包由 MRN 的包管理下载与解压，这里查询已安装的最高版本
 */
public class MCInstallManager {
    private static volatile MCInstallManager sInstance;
    private final Context context;

    private MCInstallManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MCInstallManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MCInstallManager.class) {
                if (sInstance == null) {
                    sInstance = new MCInstallManager(context);
                }
            }
        }
        return sInstance;
    }

    public void installAPP(String bundleName, IInstallCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(bundleName)) {
            InstallErrorCode code = InstallErrorCode.INSTALL_INVALID_PARAMS;
            callback.onInstallFail(code.getCode(), code.getMessage());
            return;
        }
        MRNBundle bundle = MRNBundleManager.sharedInstance().getHighestBundle(bundleName);
        if (bundle == null) {
            InstallErrorCode code = InstallErrorCode.INSTALL_NOT_FOUND_ERROR;
            callback.onInstallFail(code.getCode(), code.getMessage());
            return;
        }
        callback.onInstallSuccess(new InstallInfo(bundle.name, bundle.version));
    }
}
