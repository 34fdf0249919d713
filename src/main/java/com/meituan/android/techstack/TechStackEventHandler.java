package com.meituan.android.techstack;

import android.app.Activity;

import java.util.Map;

/**
 * Receives events from TechStackTracker. eType is "card" or "page" there, and the fragment
 * overload takes Object, so implementations compile without the support Fragment class.
 */
public interface TechStackEventHandler {

    /**
     * 上报事件
     *
     * @param activity 传递所在页面的 activity
     * @param catName 埋点分类
     * @param eInfo   埋点事件id
     * @param eType   事件类型
     * @param map     附加的特征参数，可以为null
     */
    public void reportEvent(Activity activity, String catName, String eInfo, String desc, String eType, Map<String, Object> map);

    /**
     * 上报事件
     *
     * @param activity 传递所在页面的 activity
     * @param fragment 传递所在 activity 的 fragment
     * @param catName 埋点分类
     * @param eInfo   埋点事件id
     * @param eType   事件类型
     * @param map     附加的特征参数，可以为null
     */
    public void reportEvent(Activity activity, Object fragment, String catName, String eInfo, String desc, String eType, Map<String, Object> map);

}
