/*
 * Builds one render queue configuration lazily, once per module instance, and returns that same
 * object on every later call. When the shadow-thread render setting is on, it wraps the
 * configuration it is given so that native-module work runs on its own background "shadow" thread,
 * while the UI and JS queues still come from the wrapped configuration. Exceptions thrown on the
 * shadow thread go to an ExceptionHandler built from the module's context.
 */
package com.meituan.msc.modules.viewmanager;

import android.os.Build;
import android.os.Looper;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadImpl;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadSpec;
import com.meituan.msc.jse.bridge.queue.QueueThreadExceptionHandler;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.modules.exception.ExceptionHandler;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;

@ModuleName(name = "RenderModule")
public class RenderModule extends ModuleBase {

    /**
     * Volatile so that a thread that sees a non-null value on the unlocked first check also sees
     * the fully built object.
     */
    private volatile ReactQueueConfiguration queueConfiguration;

    /**
     * Only the argument of the first call counts, since the stored result is returned from then on
     * and later arguments are ignored.
     */
    public ReactQueueConfiguration getOrCreateQueueConfiguration(ReactQueueConfiguration queueConfiguration) {
        if (this.queueConfiguration == null) {
            synchronized (RenderModule.class) {
                // Checked again under the lock because another thread may have set the field while
                // this one was waiting.
                if (this.queueConfiguration == null) {
                    if (MSCRenderConfig.isShadowThreadEnabled()) {
                        ExceptionHandler exceptionHandler = new ExceptionHandler(getContext());
                        this.queueConfiguration = new ShadowQueueConfiguration(queueConfiguration, exceptionHandler);
                    } else {
                        this.queueConfiguration = queueConfiguration;
                    }
                }
            }
        }
        return this.queueConfiguration;
    }

    /**
     * Runs native modules on a dedicated "shadow" thread while delegating the UI and JS queues.
     */
    public static class ShadowQueueConfiguration implements ReactQueueConfiguration {
        /**
         * Supplies the UI and JS queue threads; only the native-modules queue is replaced.
         */
        private ReactQueueConfiguration delegate;
        private MessageQueueThread shadowQueueThread;

        public ShadowQueueConfiguration(ReactQueueConfiguration delegate, ExceptionHandler exceptionHandler) {
            this.delegate = delegate;
            // Older API levels get an explicit stack size for the thread.
            this.shadowQueueThread = MessageQueueThreadImpl.create(Build.VERSION.SDK_INT < 21 ?
                    MessageQueueThreadSpec.newBackgroundThreadSpec("shadow", 2000000L) :
                    MessageQueueThreadSpec.newBackgroundThreadSpec("shadow"), new QueueThreadExceptionHandler() {
                @Override
                public void handleException(Exception e) {
                    // Forwards shadow-thread failures to the handler that was passed to the
                    // constructor.
                    exceptionHandler.handleException(e);
                }
            });
        }

        @Override
        public MessageQueueThread getUIQueueThread() {
            return delegate.getUIQueueThread();
        }

        @Override
        public MessageQueueThread getNativeModulesQueueThread() {
            return shadowQueueThread;
        }

        @Override
        public MessageQueueThread getJSQueueThread() {
            return delegate.getJSQueueThread();
        }

        @Override
        public void destroy() {
            // Threads on the main looper are skipped so the main thread is never quit; the UI
            // queue is not quit here, but the delegate's JS thread is.
            if (shadowQueueThread.getLooper() != Looper.getMainLooper()) {
                shadowQueueThread.quitSynchronous();
            }
            if (getJSQueueThread().getLooper() != Looper.getMainLooper()) {
                getJSQueueThread().quitSynchronous();
            }
        }
    }
}
