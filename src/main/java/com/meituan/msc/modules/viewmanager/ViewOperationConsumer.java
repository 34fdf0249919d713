/*
 * Binds a view manager, a UI operation queue, a view id and an event name, so that a later accept
 * call turns that event on or off for that view through NativeViewManager.setViewEventEnabled.
 */
package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.uimanager.UIViewOperationQueue;

public final class ViewOperationConsumer implements Consumer {

    private final NativeViewManager viewManager;
    private final UIViewOperationQueue queue;
    private final int viewId;
    private final String eventName;

    public ViewOperationConsumer(NativeViewManager viewManager, UIViewOperationQueue queue, int viewId, String eventName) {
        this.viewManager = viewManager;
        this.queue = queue;
        this.viewId = viewId;
        this.eventName = eventName;
    }

    public static Consumer create(NativeViewManager viewManager, UIViewOperationQueue queue, int viewId, String eventName) {
        return new ViewOperationConsumer(viewManager, queue, viewId, eventName);
    }


    @Override
    public void accept(Object object) {
        // The accepted object is cast to Boolean and passed on as the enabled flag, so an argument
        // of any other type throws ClassCastException.
        NativeViewManager.setViewEventEnabled(viewManager, queue, viewId, eventName, (Boolean) object);
    }
}
