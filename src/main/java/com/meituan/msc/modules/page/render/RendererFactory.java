/*
 * Builds page renderers by phase. The WEBVIEW phase is constructed directly, and any other phase
 * is looked up in a map of IRendererCreator services that is loaded once, on first use. A renderer
 * is bound only when an engine is passed, and a phase with no creator raises ModuleException2.
 */
package com.meituan.msc.modules.page.render;

import android.content.Context;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.ModuleException2;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.Map;

public class RendererFactory {

    private static volatile Map<PageRenderPhase, IRendererCreator> renderCreators;

    /**
     * 创建Renderer
     * @param rendererType 待创建的Renderer类型
     * @param taskContext 绑定Renderer所用的Context
     * @param appRuntime2 为null时不绑定
     * @return 创建的Renderer
     */
    public static <T extends PageRenderer> T createRenderer(PageRenderPhase rendererType, Context taskContext, AppEngine appRuntime2) {
        PageRenderer renderer;
        if (rendererType == PageRenderPhase.WEBVIEW) {
            renderer = new MSCWebViewRenderer();
        } else {
            renderer = instantiateRenderer(rendererType);
        }

        // Null means no creator is registered for the phase, so the call throws instead of
        // returning null; the cast to T is unchecked, so a wrong type fails where the caller uses
        // it.
        if (renderer != null) {
            if (appRuntime2 != null) {
                renderer.bind(taskContext, appRuntime2);
            }
            return (T) renderer;
        } else {
            throw new ModuleException2("not support rendererType" + rendererType.toString());
        }
    }

    private static PageRenderer instantiateRenderer(PageRenderPhase renderType) {
        IRendererCreator rendererCreator = getCreator(renderType);
        return rendererCreator != null ? rendererCreator.createRenderer() : null;
    }

    private static IRendererCreator getCreator(PageRenderPhase renderType) {
        return getCreators().get(renderType);
    }

    // 懒加载所有IRendererCreator，按Renderer类型建立映射
    private static Map<PageRenderPhase, IRendererCreator> getCreators() {
        // Double-checked locking: the volatile read skips the lock once the map is published, and
        // the second check stops two threads from loading the services twice.
        if (renderCreators == null) {
            synchronized (RendererFactory.class) {
                if (renderCreators == null) {
                    final HashMap<PageRenderPhase, IRendererCreator> map = new HashMap<>();
                    final Iterable<IRendererCreator> iRendererCreators = ServiceLoader.loadServices(IRendererCreator.class, null);
                    for (IRendererCreator creator : iRendererCreators) {
                        map.put(creator.getRendererType(), creator);
                    }
                    // Published only after it is filled, so no reader sees a partial map; if two
                    // creators report the same type, the later one wins.
                    renderCreators = map;
                }
            }
        }
        return renderCreators;
    }
}
