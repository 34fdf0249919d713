package com.sankuai.mhotel.biz.home.activity;

import android.support.annotation.NonNull;

import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.mhotel.biz.update.MHotelUpdateListener;
import com.sankuai.mhotel.biz.update.UpdateFloatingLayer;

/**
 * 首页自动检查升级的回调：有新版本时经升级浮层（优先级高于首页其他弹窗）打开升级弹窗，并回到主线程刷新「我的」Tab 的新版本提示。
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
        UpdateFloatingLayer layer = new UpdateFloatingLayer(mainActivity, false, 5);
        layer.setParams(info, isForceUpdate, hasValidApk);
        layer.show(null);
        mainActivity.runOnUiThread(new MainActivity7Task(this));
        return layer.getIntent() != null ? layer.getIntent().hashCode() : 0;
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
