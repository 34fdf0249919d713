package com.sankuai.mhotel.biz.home.activity;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.mhotel.biz.update.MHotelUpdateListener;
import com.sankuai.mhotel.biz.update.UpdateDialogActivity;

/**
 * 首页自动检查升级的回调：有新版本时打开升级弹窗，并回到主线程刷新「我的」Tab 的新版本提示。
 */
public final class MainActivity$7 extends MHotelUpdateListener {
    private final MainActivity mainActivity;
    private boolean hasNewVersion;

    public MainActivity$7(MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;
    }

    @Override
    public int doShowUpdateInfoUI(@NonNull VersionInfo info, boolean isForceUpdate, boolean hasValidApk) {
        hasNewVersion = true;
        Intent intent = UpdateDialogActivity.buildIntent(null, info.versionname, info.changeLog, info.appurl, isForceUpdate, hasValidApk);
        mainActivity.startActivity(intent);
        mainActivity.runOnUiThread(new MainActivity7Task(this));
        return intent.hashCode();
    }

    @Override
    public void doDismissUpdateInfoUI(Object uiCookie, boolean isForceUpdate) {
    }

    public final void handleCallback() {
        if (!mainActivity.isFinishing()) {
            mainActivity.notifyUpdate(hasNewVersion);
        }
    }
}
