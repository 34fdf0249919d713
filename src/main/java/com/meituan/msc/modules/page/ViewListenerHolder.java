/*
 * Gets and sets the environment filter that serves as the view listener.
 */
package com.meituan.msc.modules.page;

import com.meituan.msi.page.EnvFilter;

public interface ViewListenerHolder {
    EnvFilter getViewListener();

    void setViewListener(EnvFilter envFilter);
}
