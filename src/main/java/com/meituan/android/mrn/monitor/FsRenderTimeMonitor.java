package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.utils.FsRenderTimeBean;

import java.util.List;

/**
 * 一个页面的首屏时间：从 start 开始，每次内容变化记一次，内容铺满根视图时结束。
 */
public class FsRenderTimeMonitor {

    public interface FsTimeChangeListener {
        void onFsTimeChange(long startTime, long fsRenderTime);
    }

    public final FsRenderTimeBean mFsRenderTimeBean = new FsRenderTimeBean();
    public FsTimeChangeListener fsTimeChangeListener;
    private long mStartTime;
    private boolean mFinished;

    public void start(long startTime) {
        mStartTime = startTime;
        mFsRenderTimeBean.startTime = startTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * 内容发生了变化：更新首屏时间；reachedBottom 为 true 时首屏结束，之后不再更新。
     */
    public void onContentChanged(long time, long viewCount, boolean reachedBottom) {
        if (mFinished) {
            return;
        }
        mFsRenderTimeBean.fsRenderTime = time;
        mFsRenderTimeBean.fmpTreeNode = viewCount;
        mFsRenderTimeBean.setStatusCode(reachedBottom ? FsRenderTimeBean.STATUS_OK : FsRenderTimeBean.STATUS_NOT_REACH_BOTTOM);
        if (reachedBottom) {
            mFinished = true;
        }
        FsTimeChangeListener listener = fsTimeChangeListener;
        if (listener != null) {
            listener.onFsTimeChange(mStartTime, time);
        }
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * 页面是否在宿主配置的首屏统计黑名单里（名单项为 bundle 名或 bundle名/组件名）。
     */
    public static boolean parseIfPageInBlackList(String bundleName, String componentName) {
        IAppProvider provider = AppProvider.instance();
        List<String> blackList = provider == null ? null : provider.getFmpPageBlackList();
        if (blackList == null || TextUtils.isEmpty(bundleName)) {
            return false;
        }
        return blackList.contains(bundleName) || blackList.contains(bundleName + "/" + componentName);
    }
}
