/*
 * Callbacks for a page being shown, hidden and destroyed.
 */
package com.meituan.msc.modules.page.render;

public interface PageLifecycle {
    void onPageShow();

    void onPageHide();

    void onPageDestroy();
}
