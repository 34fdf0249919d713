/*
 * Adapts platform WebMessagePort objects to the MTWebMessagePort type and back, aiming to keep one
 * adapter per platform port. A static WeakHashMap from adapter to platform port is shared by wrap,
 * wrapPorts and unwrapPorts, and every read and write of it happens under the class lock. Outgoing
 * messages are converted with StickyHeaderHost.toWebMessage before reaching the platform port.
 * Incoming ones are converted with StickyHeaderHost.fromWebMessage and delivered with their port
 * rewrapped, so callers only see MT types. Every method first lets PatchProxy redirect the call
 * before running its normal body.
 */
package com.meituan.mtwebkit.internal.system;

import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import com.meituan.mtwebkit.MTWebMessage;
import com.meituan.mtwebkit.MTWebMessagePort;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Requires API 23 because the platform WebMessagePort type it wraps is only available from that
 * level.
 */
@RequiresApi(api = 23)
public class WebMessagePortAdapter extends MTWebMessagePort {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by adapter, so an entry can be dropped once nothing else holds that adapter; the value
     * is the platform port that unwrapPorts returns. Only adapters created through
     * getOrCreateAdapter are entered here.
     */
    private static final WeakHashMap<MTWebMessagePort, WebMessagePort> portMap = new WeakHashMap<>();
    private WebMessagePort port;

    /**
     * Single-port entry point; when an adapter for an equal port is still in the map it is
     * returned, so repeated wraps of one port give the same object.
     */
    public static MTWebMessagePort wrap(WebMessagePort webMessagePort) {
        return getOrCreateAdapter(webMessagePort);
    }

    /**
     * Synchronized on the class, the same lock unwrapPorts takes, so one thread's lookup and the
     * insert that follows cannot interleave with another thread's and leave two adapters for one
     * port.
     */
    private static synchronized MTWebMessagePort getOrCreateAdapter(WebMessagePort webMessagePort) {
        Object[] objArr = {webMessagePort};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ec420e085484772a3364f6e4a55ab3b9", 4611686018427387904L)) {
            return (MTWebMessagePort) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ec420e085484772a3364f6e4a55ab3b9");
        }
        // Because the map is keyed by adapter, finding the adapter for a port means scanning the
        // values with equals; the cost grows linearly with the number of live adapters.
        for (Map.Entry<MTWebMessagePort, WebMessagePort> entry : portMap.entrySet()) {
            if (webMessagePort.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        // No live adapter matched, so a new one is created and recorded; later wraps of the same
        // port, and unwrapPorts on this adapter, will then find it.
        WebMessagePortAdapter webMessagePortAdapter = new WebMessagePortAdapter(webMessagePort);
        portMap.put(webMessagePortAdapter, webMessagePort);
        return webMessagePortAdapter;
    }

    public static MTWebMessagePort[] wrapPorts(WebMessagePort[] webMessagePortArr) {
        Object[] objArr = {webMessagePortArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8526c6c6e6dabedd0f1011348fc3b1cf", 4611686018427387904L)) {
            return (MTWebMessagePort[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8526c6c6e6dabedd0f1011348fc3b1cf");
        } else if (webMessagePortArr == null) {
            return null;
        } else {
            int length = webMessagePortArr.length;
            MTWebMessagePort[] mTWebMessagePortArr = new MTWebMessagePort[length];
            for (int i = 0; i < length; i++) {
                // Each element goes through the shared lookup, so a port already wrapped elsewhere
                // yields that same adapter in this array.
                mTWebMessagePortArr[i] = getOrCreateAdapter(webMessagePortArr[i]);
            }
            return mTWebMessagePortArr;
        }
    }

    public static WebMessagePort[] unwrapPorts(MTWebMessagePort[] mTWebMessagePortArr) {
        Object[] objArr = {mTWebMessagePortArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4d28751f56a9f4ab682c160388695bb6", 4611686018427387904L)) {
            return (WebMessagePort[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4d28751f56a9f4ab682c160388695bb6");
        } else if (mTWebMessagePortArr == null) {
            return null;
        } else {
            int length = mTWebMessagePortArr.length;
            WebMessagePort[] webMessagePortArr = new WebMessagePort[length];
            for (int i = 0; i < length; i++) {
                // The lock is taken per element and is the one getOrCreateAdapter holds, because
                // WeakHashMap is not thread-safe.
                synchronized (WebMessagePortAdapter.class) {
                    // An adapter that was never registered in the map, such as one built directly
                    // with the constructor or another MTWebMessagePort type, leaves null in this
                    // slot.
                    webMessagePortArr[i] = portMap.get(mTWebMessagePortArr[i]);
                }
            }
            return webMessagePortArr;
        }
    }

    /**
     * Constructing directly does not add the adapter to portMap, so only adapters obtained through
     * wrap or wrapPorts can be turned back into platform ports.
     */
    public WebMessagePortAdapter(WebMessagePort webMessagePort) {
        Object[] objArr = {webMessagePort};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50747c66282cdd1ec8deb70a01a48f5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50747c66282cdd1ec8deb70a01a48f5c");
            return;
        }
        this.port = webMessagePort;
    }

    @Override // com.meituan.mtwebkit.MTWebMessagePort
    public void postMessage(MTWebMessage mTWebMessage) {
        Object[] objArr = {mTWebMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73532bd9507e03ab127cf14fff27eebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73532bd9507e03ab127cf14fff27eebe");
        } else {
            // The MT message is converted to a platform WebMessage before posting.
            this.port.postMessage(StickyHeaderHost.toWebMessage(mTWebMessage));
        }
    }

    @Override // com.meituan.mtwebkit.MTWebMessagePort
    public void close() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f766b0c5b4a485b67f4a0ee69b032d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f766b0c5b4a485b67f4a0ee69b032d4");
        } else {
            // Closing does not remove the map entry; it stays until the adapter key is no longer
            // reachable.
            this.port.close();
        }
    }

    @Override // com.meituan.mtwebkit.MTWebMessagePort
    public void setWebMessageCallback(final MTWebMessagePort.WebMessageCallback webMessageCallback) {
        Object[] objArr = {webMessageCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37ce0d1d7baa68fafa073c0c1ad28ad3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37ce0d1d7baa68fafa073c0c1ad28ad3");
        } else {
            // The caller's callback is wrapped so that the platform invokes it with MT types.
            this.port.setWebMessageCallback(newWebMessageCallback(webMessageCallback));
        }
    }

    private static WebMessagePort.WebMessageCallback newWebMessageCallback(final MTWebMessagePort.WebMessageCallback webMessageCallback) {
        return new WebMessagePort.WebMessageCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.webkit.WebMessagePort.WebMessageCallback
                public void onMessage(WebMessagePort webMessagePort, WebMessage webMessage) {
                    Object[] objArr2 = {webMessagePort, webMessage};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b0ecf80d5c13ae63b65b0fa84bc03c51", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b0ecf80d5c13ae63b65b0fa84bc03c51");
                    } else {
                        // wrap is used on the incoming port so the callback receives the adapter
                        // already handed out for that port while it is still in the map, rather
                        // than a fresh object.
                        webMessageCallback.onMessage(WebMessagePortAdapter.wrap(webMessagePort), StickyHeaderHost.fromWebMessage(webMessage));
                    }
                }
        };
    }

    @Override // com.meituan.mtwebkit.MTWebMessagePort
    public void setWebMessageCallback(final MTWebMessagePort.WebMessageCallback webMessageCallback, Handler handler) {
        Object[] objArr = {webMessageCallback, handler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a1bb76f8d2a9d45583b2d7fdd6718a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a1bb76f8d2a9d45583b2d7fdd6718a4");
        } else {
            // The handler is passed on to the platform port, which delivers onMessage on that
            // handler's thread.
            this.port.setWebMessageCallback(newHandlerWebMessageCallback(webMessageCallback), handler);
        }
    }

    /**
     * Builds the same conversion as newWebMessageCallback; the two differ only in which
     * setWebMessageCallback overload registers them.
     */
    private static WebMessagePort.WebMessageCallback newHandlerWebMessageCallback(final MTWebMessagePort.WebMessageCallback webMessageCallback) {
        return new WebMessagePort.WebMessageCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.webkit.WebMessagePort.WebMessageCallback
                public void onMessage(WebMessagePort webMessagePort, WebMessage webMessage) {
                    Object[] objArr2 = {webMessagePort, webMessage};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "bd6d998120495ba1cd6b3d10c0de595c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "bd6d998120495ba1cd6b3d10c0de595c");
                    } else {
                        webMessageCallback.onMessage(WebMessagePortAdapter.wrap(webMessagePort), StickyHeaderHost.fromWebMessage(webMessage));
                    }
                }
        };
    }
}
