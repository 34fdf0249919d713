/*
 * Page content with lifecycle that also exposes its Android view and render phase.
 */
package com.meituan.msc.modules.page.render;

import android.view.View;

public interface PageView extends PageContent, PageLifecycle {
    View getContentView();

    PageRenderPhase getRendererType();
}
