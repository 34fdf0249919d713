/*
 * Declares how a page renderer is driven: checking whether a package can load, preparing, opening
 * with a callback, loading a URL, attaching a view, toggling visibility and releasing. It also
 * looks up, adds and removes BaseRenderer instances by page path.
 */
package com.meituan.msc.modules.engine;

import android.content.Context;
import android.view.View;

import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.PageRenderPhase;

public interface RendererManager {

    boolean isLoadable(Context context, String packageTag, boolean forceReload);

    void prepare(Context context, boolean isReload);

    void open(Context context, EvalCallback callback, boolean isReload);

    void loadPage(Context context, String url);

    int getRendererId(PageRenderPhase apvsPhase);

    void attachView(View pageRenderView);

    void setVisible(boolean visible);

    void release();

    BaseRenderer getRenderer(String pagePath);

    void addRenderer(BaseRenderer pageInstance);

    void removeRenderer(BaseRenderer pageInstance);
}
