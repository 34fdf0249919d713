/*
 * Routes Runnables onto three message-queue threads read from a ReactQueueConfiguration at
 * construction: the UI queue, the JS queue and the native-modules queue. execute and runOnUiThread
 * target the UI queue. runInBackground and runOnSerialQueue share the native-modules queue, and
 * runOnJsThread targets the JS queue. Methods that check isOnThread run the task inline when the
 * caller is already on the target thread; the others always enqueue. Every method first asks
 * PatchProxy, and when it reports support the call goes to accessDispatch and the body below is
 * skipped.
 */
package com.meituan.msc.modules.service;

import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageQueueDispatcher implements ThreadExecutor {
    /**
     * Static, so it is shared by every instance and passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MessageQueueThread uiQueueThread;
    private MessageQueueThread jsQueueThread;
    private MessageQueueThread nativeModulesQueueThread;

    public MessageQueueDispatcher(ReactQueueConfiguration reactQueueConfiguration) {
        Object[] objArr = {reactQueueConfiguration};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9c670f816117c154f237af75049f457", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9c670f816117c154f237af75049f457");
            return;
        }
        // The three queue references are read once here, and every dispatch method uses these
        // captured references from then on.
        this.uiQueueThread = reactQueueConfiguration.getUIQueueThread();
        this.jsQueueThread = reactQueueConfiguration.getJSQueueThread();
        this.nativeModulesQueueThread = reactQueueConfiguration.getNativeModulesQueueThread();
    }

    @Override // com.meituan.msc.modules.service.ThreadExecutor
    public void execute(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a165195765e23abdaf0996ba646230c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a165195765e23abdaf0996ba646230c5");
        } else if (this.uiQueueThread.isOnThread()) {
            runnable.run();
        } else {
            // From any other thread the task is only posted, and execute returns without waiting
            // for it.
            this.uiQueueThread.runOnQueue(runnable);
        }
    }

    @Override // com.meituan.msc.modules.service.ThreadExecutor
    public void runOnUiThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a24fb4397eee2b0e67bd91d7ad47b064", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a24fb4397eee2b0e67bd91d7ad47b064");
        } else if (this.uiQueueThread.isOnThread()) {
            runnable.run();
        } else {
            this.uiQueueThread.runOnQueue(runnable);
        }
    }

    @Override // com.meituan.msc.modules.service.ThreadExecutor
    public void runInBackground(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f30b4fe380056011fccad7670169e13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f30b4fe380056011fccad7670169e13");
        } else if (this.nativeModulesQueueThread.isOnThread()) {
            runnable.run();
        } else {
            this.nativeModulesQueueThread.runOnQueue(runnable);
        }
    }

    @Override // com.meituan.msc.modules.service.ThreadExecutor
    public void runOnJsThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9eda413c9a82bcfa69f9aa2c21a59d75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9eda413c9a82bcfa69f9aa2c21a59d75");
        } else {
            // There is no isOnThread check, so the task is always posted and never runs inline,
            // even when called from the JS thread itself.
            this.jsQueueThread.runOnQueue(runnable);
        }
    }

    @Override // com.meituan.msc.modules.service.ThreadExecutor
    public void runOnSerialQueue(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b016ee2fb774544cc2fd5fd6d571817b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b016ee2fb774544cc2fd5fd6d571817b");
        } else {
            // Uses the same queue as runInBackground, but always posts, even from that queue's own
            // thread, so a task sent here never runs inline.
            this.nativeModulesQueueThread.runOnQueue(runnable);
        }
    }

    @Override // com.meituan.msc.modules.service.ThreadExecutor
    public boolean isIdle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4bbb4cbde83fd4385b2f29586c590a4f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4bbb4cbde83fd4385b2f29586c590a4f")).booleanValue();
        }
        // Reports only whether the calling thread is the JS queue thread; it does not inspect
        // pending work on any queue.
        return this.jsQueueThread.isOnThread();
    }
}
