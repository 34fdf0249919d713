/*
 * Carries a page's navigation bar request, parsed from bridge JSON: a title whose tap calls its
 * callback handler, and image or text buttons calling theirs.
 */
package com.meituan.android.paycommon.lib.WebView;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@JsonBean
public class NavigationBarConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<NavigationBarItem> items;
    public String callbackData;
    public String callbackName;
    public String title;

    @JsonBean
    public static class NavigationBarItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String handlerData;
        public String handlerName;
        public String imageUrl;
        public String text;
        public String textColor;
        /**
         * Applied in scaled pixels, and only when above zero.
         */
        public int textSize;
    }
}
