/*
 * Derives identifiers for a share bean and falls back to the placeholder "-999" when a value is
 * missing. getShareId first tries AsyncUtils.getDefaultId before using that placeholder, while
 * getBeanId uses the placeholder directly.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;

public class ShareBeanUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getShareId(ShareBaseBean shareBaseBean) {
        Object[] args = {shareBaseBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "22eb2a11e17c8024e7d9b68f6cfecf33", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "22eb2a11e17c8024e7d9b68f6cfecf33");
        }
        String result = "-999";
        if (shareBaseBean == null || TextUtils.isEmpty(shareBaseBean.getShareId())) {
            // Example: if the bean is null and getDefaultId returns "abc", the result is "abc"; if
            // it returns an empty string, the result stays "-999".
            String defaultId = AsyncUtils.getDefaultId(null);
            if (!TextUtils.isEmpty(defaultId)) {
                result = defaultId;
            }
            return result;
        }
        return shareBaseBean.getShareId();
    }

    public static String getBeanId(ShareBaseBean shareBaseBean) {
        Object[] args = {shareBaseBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4c73289549a99a53f9e842732f12e63f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "4c73289549a99a53f9e842732f12e63f");
        }
        // A null bean and an empty bean id both yield "-999", so outside the redirect the result
        // is never null or empty.
        return (shareBaseBean == null || TextUtils.isEmpty(shareBaseBean.getBeanId())) ? "-999" : shareBaseBean.getBeanId();
    }
}
