/*
 * Supplies the NATIVE render phase: it builds RnRuntimeDelegate renderers and adds the launch
 * tasks this path needs to a LaunchTaskManager. scheduleTaskArray adds a CreateMSCRenderTask when
 * none exists. scheduleTasks adds a RendererBindTask and collects both tasks into the caller's
 * list. isReadyToRender reads the CreateMSCRenderTask's status to gate rendering.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.aov_task.TaskStatus;
import com.meituan.msc.modules.apploader.LaunchTaskManager;
import com.meituan.msc.modules.apploader.launchtasks.FetchBasePackageTask;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.launchtasks.CreateMSCRenderTask;
import com.meituan.msc.modules.launchtasks.RendererBindTask;
import com.meituan.msc.modules.page.render.IRendererCreator;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MPRendererCreator extends IRendererCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PageRenderer createRenderer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each call returns a new RnRuntimeDelegate, so renderers are never shared between calls.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ed6fc428e2804193bc86328f64bda6e", 4611686018427387904L) ? (PageRenderer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ed6fc428e2804193bc86328f64bda6e") : new RnRuntimeDelegate();
    }

    @Override
    public PageRenderPhase getRendererType() {
        return PageRenderPhase.NATIVE;
    }

    @Override
    public void scheduleTasks(LaunchTaskManager launchTaskManager, AppEngine appEngine, AovTaskNode<?> aovTaskNode, List<AovTaskNode<?>> list) {
        Object[] objArr = {launchTaskManager, appEngine, aovTaskNode, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3cdac9d20f0385f0dd2a739ed2707df4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3cdac9d20f0385f0dd2a739ed2707df4");
            return;
        }
        // A new RendererBindTask is created on every call. It is passed to addTask together with
        // the FetchBasePackageTask found in the manager and the given node.
        RendererBindTask rendererBindTask = new RendererBindTask(appEngine);
        launchTaskManager.addTask(rendererBindTask, launchTaskManager.findTask(FetchBasePackageTask.class), aovTaskNode);
        // The caller's list receives the existing CreateMSCRenderTask first and then the new bind
        // task; the list is changed in place.
        list.add(launchTaskManager.getTask(CreateMSCRenderTask.class));
        list.add(rendererBindTask);
    }

    @Override
    public void scheduleTaskArray(LaunchTaskManager launchTaskManager, AppEngine appEngine, AovTaskNode<?>... aovTaskNodeArr) {
        Object[] objArr = {launchTaskManager, appEngine, aovTaskNodeArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "159884380d1ad7b526c56a2b6166cade", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "159884380d1ad7b526c56a2b6166cade");
            return;
        }
        // The existence check keeps repeated calls from adding a second CreateMSCRenderTask. The
        // log line records each time the task had to be added here, and the new task receives all
        // the passed nodes.
        if (launchTaskManager.findTask(CreateMSCRenderTask.class) == null) {
            ErrorReporter.d("MPRendererCreator", "addCreateMSCRenderTaskIfNotExist createMSCRenderTask is null");
            launchTaskManager.addTask(new CreateMSCRenderTask(appEngine), aovTaskNodeArr);
        }
    }

    @Override
    public boolean isReadyToRender(LaunchTaskManager launchTaskManager) {
        Object[] objArr = {launchTaskManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4aa6c6d1a0d3be9d8ebc32696c818d66", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4aa6c6d1a0d3be9d8ebc32696c818d66")).booleanValue();
        }
        CreateMSCRenderTask createMSCRenderTask = (CreateMSCRenderTask) launchTaskManager.findTask(CreateMSCRenderTask.class);
        // true only when the render task exists and has succeeded
        return createMSCRenderTask != null && launchTaskManager.getTaskStatus(createMSCRenderTask) == TaskStatus.SUCCEED;
    }
}
