package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.mrn.container.MRNBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈信息（供 JS 列出、切换容器）。
 */
public class MRNActivityInfoManager {
    public static final MRNActivityInfoManager INSTANCE = new MRNActivityInfoManager();

    private volatile List<MRNActivityInfo> mCache = new ArrayList<>();

    public synchronized void refreshActivityListCache() {
        List<MRNActivityInfo> list = new ArrayList<>();
        for (WeakReference<Activity> ref : MRNActivityLifecycleManager.getInstance().getActivityList()) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                list.add(new MRNActivityInfo(activity, MRNActivityInfo.urlOf(activity), activity instanceof MRNBaseActivity));
            }
        }
        mCache = list;
    }

    /**
     * 当前页面栈（栈底在前）；onlyMRN 为 true 时只列 MRN 页面。
     */
    public List<MRNActivityInfo> getActivityList(boolean onlyMRN) {
        refreshActivityListCache();
        List<MRNActivityInfo> list = new ArrayList<>();
        for (MRNActivityInfo info : mCache) {
            if (!onlyMRN || info.isMRNActivity) {
                list.add(info);
            }
        }
        return list;
    }

    public MRNActivityInfo getActivityInfoById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (MRNActivityInfo info : mCache) {
            if (TextUtils.equals(info.id, id)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 地址相同（忽略参数顺序之外的差异按原串比较）的最上层页面。
     */
    public MRNActivityInfo getActivityInfoByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<MRNActivityInfo> cache = mCache;
        for (int i = cache.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(cache.get(i).url, url)) {
                return cache.get(i);
            }
        }
        return null;
    }

    /**
     * 把已存在的页面切到前台（不新建）。
     */
    public void makeActivityTop(MRNActivityInfo info) {
        Activity activity = info == null ? null : info.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        MRNActivityLifecycleManager.getInstance().moveToTop(activity);
    }
}
