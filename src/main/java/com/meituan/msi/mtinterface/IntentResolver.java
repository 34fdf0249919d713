package com.meituan.msi.mtinterface;

import android.app.Activity;
import android.content.Intent;

/**
 * intent解析方案
 */
public interface IntentResolver {
    /**
     * 根据url对intent进行处理
     *
     * @param url      url
     * @param intent   intent实例
     * @param activity 当前activity
     * @return 处理后的intent
     */
    Intent resolveIntent(String url, Intent intent, Activity activity);
}
