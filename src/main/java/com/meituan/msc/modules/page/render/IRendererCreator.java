/*
 * Abstract factory for one kind of page renderer. Subclasses report the render phase they serve
 * and build renderers. They schedule task nodes on an app engine, and they tell whether rendering
 * can start for an environment filter.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.modules.apploader.EnvFilter;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public abstract class IRendererCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract PageRenderPhase getRendererType();

    public abstract PageRenderer createRenderer();

    /**
     * Takes one task together with a list of the nodes it depends on; the next method takes the
     * depended nodes only, as varargs.
     */
    public abstract void scheduleTasks(final EnvFilter filter, final AppEngine appEngine, AovTaskNode<?> task, List<AovTaskNode<?>> dependedList);

    public abstract void scheduleTaskArray(final EnvFilter filter, final AppEngine appEngine, AovTaskNode<?>... dependedList);

    public abstract boolean isReadyToRender(final EnvFilter filter);
}
