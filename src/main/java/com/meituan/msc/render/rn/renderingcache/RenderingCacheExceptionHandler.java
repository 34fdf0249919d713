/*
 * Handles exceptions thrown on rendering-cache queue threads. Each one is reported under the
 * RenderingCache tag, and then the renderer, if it is still reachable, drops its view tree.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.jse.bridge.queue.QueueThreadExceptionHandler;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.lang.ref.WeakReference;

public class RenderingCacheExceptionHandler implements QueueThreadExceptionHandler {
  /**
   * Held weakly so the handler does not keep the renderer alive; once the renderer is collected,
   * only the report step runs.
   */
  private WeakReference<RenderingCacheRenderer> controllerRef;

  public RenderingCacheExceptionHandler(RenderingCacheRenderer controller) {
    this.controllerRef = new WeakReference<>(controller);
  }

  @Override
  public void handleException(Exception exception) {
    ErrorReporter.error("RenderingCache", exception, "RenderingCacheQueueThreadExceptionHandler handleException");
    RenderingCacheRenderer controller = controllerRef.get();
    if (controller == null) return;
    controller.removeViewTree();
  }
}
