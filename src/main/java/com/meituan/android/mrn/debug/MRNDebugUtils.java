package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.router.MRNURL;

import java.util.Map;

/**
 * 调试工具打开 MRN 页面用
 */
public class MRNDebugUtils {

    private static final String DEFAULT_PREFIX = "imhotel://mhotel.meituan.com";

    /**
     * 用指定的容器打开一个 MRN 页面：scheme://host/mrn?mrn_biz=&mrn_entry=&mrn_component=，再带上 props
     *
     * @param containerClassName 容器 Activity 的类名，空时用 MRNBaseActivity
     * @param bizName            空时不带 mrn_biz
     * @param entryName          空时不带 mrn_entry
     */
    public static void startMRNPageWithGivenContainer(Activity activity, String containerClassName, String bizName,
                                                      String entryName, String componentName, Map<String, String> props) {
        if (activity == null) {
            return;
        }
        String prefix = AppProvider.instance() == null ? null : AppProvider.instance().getPrefix();
        Uri.Builder builder = Uri.parse(TextUtils.isEmpty(prefix) ? DEFAULT_PREFIX : prefix).buildUpon().appendEncodedPath("mrn");
        if (!TextUtils.isEmpty(bizName)) {
            builder.appendQueryParameter(MRNURL.KEY_BIZ, bizName);
        }
        if (!TextUtils.isEmpty(entryName)) {
            builder.appendQueryParameter(MRNURL.KEY_ENTRY, entryName);
        }
        if (!TextUtils.isEmpty(componentName)) {
            builder.appendQueryParameter(MRNURL.KEY_COMPONENT, componentName);
        }
        if (props != null) {
            for (Map.Entry<String, String> prop : props.entrySet()) {
                if (!TextUtils.isEmpty(prop.getKey()) && prop.getValue() != null && !MRNURL.KEY_COMPONENT.equals(prop.getKey())) {
                    builder.appendQueryParameter(prop.getKey(), prop.getValue());
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setClassName(activity, TextUtils.isEmpty(containerClassName) ? MRNBaseActivity.class.getName() : containerClassName);
        activity.startActivity(intent);
    }
}
