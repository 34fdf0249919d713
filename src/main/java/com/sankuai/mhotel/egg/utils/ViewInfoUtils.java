package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * 从视图取所在页面和视图信息（埋点、弹框用）。
 */
public final class ViewInfoUtils {

    private ViewInfoUtils() {
    }

    /**
     * 视图所在的 Activity；视图的 context 不是（也不包着）Activity 时返回 null
     */
    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 视图的 id 名（没有 id 时为类名），埋点时标明点的是哪个视图
     */
    public static String getViewInfo(View view) {
        if (view == null) {
            return "";
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // 代码里生成的 id 没有资源名
            }
        }
        return view.getClass().getSimpleName();
    }
}
