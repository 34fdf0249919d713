package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 按布局 id 生成 view，不挂到父布局上
 */
public final class LayoutInflateUtils {

    private LayoutInflateUtils() {
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
