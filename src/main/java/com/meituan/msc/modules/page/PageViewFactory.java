/*
 * Creates a page's view from its path and an environment filter, inside a page view group.
 */
package com.meituan.msc.modules.page;

import android.view.View;

import com.meituan.msi.page.EnvFilter;
import com.meituan.msi.page.PageViewGroup;

public interface PageViewFactory extends PageViewGroup {
    View createPageView(String pagePath, EnvFilter envFilter);
}
