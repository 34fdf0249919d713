/*
 * Contract for a tab host: it adds page containers and reports whether it is initialized, its
 * current page path and its tab bar.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.container.MSCContainer;
import com.meituan.msc.modules.page.view.tab.TabBar;

public interface TabPageContainer {
    void addPageContainer(MSCContainer pageContainer);

    boolean isInitialized();

    String getCurrentPagePath();

    TabBar getTabBar();
}
