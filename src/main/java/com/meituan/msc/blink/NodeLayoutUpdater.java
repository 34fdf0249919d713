/*
 * Reads one node's layout frame out of a TypedCommand and pushes it to the UI operation queue, and
 * optionally to a scroll-event dispatcher and a perf trace. updateLayout fills the caller-supplied
 * Stroke with the command's payload, then reads four of its float fields as x, y, width and
 * height, rounding each to the nearest int. The same rounded values feed the dispatcher, the trace
 * and the queue, so they agree with one another.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.generated.Stroke;
import com.meituan.android.msc.renderer.generated.TypedCommand;
import com.meituan.msc.mmpviews.image.MPImageShadowNode;
import com.meituan.msc.mmpviews.scroll.blink.BlinkScrollViewHandler;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.util.perf.PerfTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NodeLayoutUpdater {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void updateLayout(TypedCommand view, Stroke viewNode, boolean isScrollEventEnable, BlinkScrollViewHandler eventDispatcher, byte eventType, int tag, String type, UIViewOperationQueue uiViewOperationQueue, PerfTrace perfTraceMP) {
        Object[] objArr = {view, viewNode, new Byte(isScrollEventEnable ? (byte) 1 : (byte) 0), eventDispatcher, new Byte(eventType), new Integer(tag), type, uiViewOperationQueue, perfTraceMP};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e10cae7a53353c05fe50848c464d48e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e10cae7a53353c05fe50848c464d48e7");
            return;
        }
        // viewNode serves as a holder that getPayload writes into, so the getters below read this
        // command's values.
        view.getPayload(viewNode);
        // Math.round rounds halves up, so 10.5 becomes 11 and -10.5 becomes -10.
        int x = Math.round(viewNode.getWidth());
        int y = Math.round(viewNode.getMiterLimit());
        int width = Math.round(viewNode.getDashOffset());
        int height = Math.round(viewNode.getDashLength());
        if (isScrollEventEnable && eventDispatcher != null) {
            eventDispatcher.dispatchScrollEvent(eventType, tag, "x:", Integer.valueOf(x), "y:", Integer.valueOf(y), "w:", Integer.valueOf(width), "h:", Integer.valueOf(height), "viewClass:", type);
        }
        // Only MSCImage nodes also get their size pushed through updateImageSize, ahead of the
        // general layout update.
        if ("MSCImage".equals(type)) {
            uiViewOperationQueue.updateImageSize(tag, new MPImageShadowNode.ImageSize(width, height));
        }
        if (perfTraceMP != null) {
            // Records position and size as strings such as "12x40" and "300x200".
            perfTraceMP.put("xy", x + "x" + y).put("wh", width + "x" + height);
        }
        uiViewOperationQueue.updateLayout(tag, x, y, width, height, type, viewNode.isDashed());
    }
}
