/*
 * Plugin hooks that build the container's error and loading views from a ViewContext, which adds
 * nothing to ContainerParams.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

import android.view.View;

/**
 * 视图提供者契约
 */
public interface ViewProviders {
    interface HeaderViewProvider extends ContainerPlugin {
        View createErrorView(ViewContext viewContext);
    }

    interface FooterViewProvider extends ContainerPlugin {
        View createLoadingView(ViewContext viewContext);
    }

    interface ViewContext extends ContainerParams {}
}
