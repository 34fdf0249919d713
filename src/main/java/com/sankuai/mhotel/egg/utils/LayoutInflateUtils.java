package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按布局 id 生成 view，不挂到父布局上
 */
public final class LayoutInflateUtils {

    private LayoutInflateUtils() {
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 用父布局的 context 生成 view，取父布局的 LayoutParams，但不挂到父布局上
     */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
