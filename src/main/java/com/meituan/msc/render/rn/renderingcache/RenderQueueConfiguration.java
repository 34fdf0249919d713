/*
 * Supplies the three message queue threads the render bridge asks for in rendering-cache mode. The
 * UI queue is a main-thread queue built with the exception handler given at construction, and the
 * native-modules and JS queues are each a CacheAdsTask. Every getter builds a fresh object on each
 * call, so callers should keep the result rather than call again.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadImpl;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadSpec;
import com.meituan.msc.jse.bridge.queue.QueueThreadExceptionHandler;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;

public class RenderQueueConfiguration implements ReactQueueConfiguration {
  private QueueThreadExceptionHandler exceptionHandler;

  public RenderQueueConfiguration(QueueThreadExceptionHandler handler) {
    this.exceptionHandler = handler;
  }

  @Override
  public MessageQueueThread getUIQueueThread() {
    return MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec(), exceptionHandler);
  }

  @Override
  public MessageQueueThread getNativeModulesQueueThread() {
    return new CacheAdsTask();
  }

  @Override
  public MessageQueueThread getJSQueueThread() {
    return new CacheAdsTask();
  }

  @Override
  public void destroy() {
  }
}
