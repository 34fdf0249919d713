/*
 * Lets several handlers share one route uri by linking them into a chain sorted by ascending
 * priority. registerRouteHandler wraps each incoming handler in a ChainedRouteHandler node for
 * each of its uris. The first handler for a uri is registered with RouteInstrumentation inside a
 * UriRouteHandler, and later ones are spliced into the chain that this wrapper heads, skipping
 * classes already present. Calls that reach the UriRouteHandler go to the chain head, and each
 * node calls its wrapped handler before passing the call to its next node or, at the tail, to the
 * LoadingActivityHandler base. The chain links are plain fields with no locking, and registration
 * is annotated for the UI thread.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public final class RouteRegistrar {
    /**
     * When a patch is installed for a method, PatchProxy.isSupport reports it and the method hands
     * its arguments to PatchProxy.accessDispatch instead of running its own body; every method in
     * this file starts with that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册路由处理器，按 handler.getPriority 的优先级插入到同一 uri 的处理链中
     * 同一类的处理器在同一 uri 的处理链中只注册一次
     *
     * @param handler 具体处理器
     */
    @UiThread
    public static void registerRouteHandler(ChainedRouteHandler handler) {
        Object[] objArr = {handler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "c8141a505dc63430bd89a9a72860000f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "c8141a505dc63430bd89a9a72860000f");
        } else if (handler != null && handler.uriWithoutQueryFilter() != null) {
            // Both checks only log, and only in debug builds; a call from another thread or a
            // priority outside -9..9 still goes on to register.
            if (MCDebug.isDebug()) {
                if (!MCThreadUtil.isOnUiThread()) {
                    MCLog.babel("MCHookRouteManager.registerRouteHandler", "运行异常：pageRouter Expected to run on UI thread!");
                }
                if (handler.getPriority() > 9 || handler.getPriority() < -9) {
                    MCLog.babel("MCHookRouteManager.registerRouteHandler", "运行异常：pageRouter Priority set is Error!");
                }
            }
            // Each uri is handled on its own, so one handler can join several chains, with a
            // separate node per uri.
            for (String uri : handler.uriWithoutQueryFilter()) {
                LoadingActivityHandler formerHandler = RouteInstrumentation.getHandler(uri);
                // An existing entry is joined only if it is a UriRouteHandler; for an entry
                // registered some other way the new handler is not added for that uri.
                if (formerHandler != null) {
                    MCLog.i("MCHookRouteManager", "已注册过uri=" + uri);
                    if (formerHandler instanceof UriRouteHandler) {
                        UriRouteHandler wrapper = (UriRouteHandler) formerHandler;
                        // Duplicates are detected by the exact class of the wrapped handler, so a
                        // second instance of the same class is dropped while a subclass of it is
                        // still added.
                        if (!hasHandlerOfClass(wrapper.getHandler(), handler.getClass())) {
                            ChainedRouteHandler chainedRouteHandler = new ChainedRouteHandler(handler, uri, handler.getPriority());
                            // The new node becomes the head when its priority is not above the
                            // current head's, so on a tie the newcomer runs first. Example: head
                            // priority 0, new priority 0 or -3 gives a new head; new priority 4
                            // goes to insertHandler.
                            if (chainedRouteHandler.getPriority() <= wrapper.getHandler().getPriority()) {
                                chainedRouteHandler.setNext(wrapper.getHandler());
                                // The head has no previous node; only the UriRouteHandler points
                                // to it.
                                chainedRouteHandler.setBeforeHandler(null);
                                wrapper.getHandler().setBeforeHandler(chainedRouteHandler);
                                // Repointing the wrapper is what makes the new head receive calls;
                                // without it the node would be linked in but never reached.
                                wrapper.setHandler(chainedRouteHandler);
                            } else {
                                insertHandler(wrapper.getHandler(), chainedRouteHandler);
                            }
                            MCLog.i("MCHookRouteManager", "形成调用链" + chainedRouteHandler.toString());
                        }
                    } else {
                        MCLog.codeLog("MCHookRouteManager", "没有通过容器来注册uri，uri=" + uri);
                    }
                } else {
                    // First handler for this uri: a one-node chain is wrapped with a one-element
                    // uri list, so the wrapper reports exactly this uri.
                    ChainedRouteHandler chainedRouteHandler = new ChainedRouteHandler(handler, uri, handler.getPriority());
                    RouteInstrumentation.registerHandler(new UriRouteHandler(chainedRouteHandler, Arrays.asList(uri)));
                    MCLog.i("MCHookRouteManager", "注册完成,uri=" + uri);
                }
            }
        }
    }

    /**
     * Recursively walks forward from wrapper to the first node whose priority is at least the new
     * node's and links the new node in front of it, or appends it after the tail when every node
     * has a lower priority. registerRouteHandler calls this only when the new priority is above
     * the head's, so the inserted node always ends up with a previous node. Example: chain -2, 0,
     * 5; inserting 3 passes -2 and 0, stops at 5 and gives -2, 0, 3, 5; inserting 7 reaches 5,
     * finds no next node and is appended.
     */
    private static void insertHandler(ChainedRouteHandler wrapper, ChainedRouteHandler chainedRouteHandler) {
        Object[] objArr = {wrapper, chainedRouteHandler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "203f6c9539631f63de3173cd628bb0d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "203f6c9539631f63de3173cd628bb0d8");
        } else if (wrapper.getPriority() < chainedRouteHandler.getPriority() && wrapper.getNext() != null) {
            insertHandler((ChainedRouteHandler) wrapper.getNext(), chainedRouteHandler);
        } else if (wrapper.getPriority() >= chainedRouteHandler.getPriority()) {
            // Splicing in front of this node updates the previous node's next link, both links of
            // the new node and this node's back link, so the chain stays consistent in both
            // directions.
            if (wrapper.getBeforeHandler() instanceof ChainedRouteHandler) {
                ((ChainedRouteHandler) wrapper.getBeforeHandler()).setNext(chainedRouteHandler);
            }
            chainedRouteHandler.setBeforeHandler(wrapper.getBeforeHandler());
            chainedRouteHandler.setNext(wrapper);
            wrapper.setBeforeHandler(chainedRouteHandler);
        } else if (wrapper.getNext() == null) {
            wrapper.setNext(chainedRouteHandler);
            chainedRouteHandler.setBeforeHandler(wrapper);
        }
    }

    /**
     * Walks the chain through getNext and reports whether any node's wrapped handler, or the node
     * itself when it wraps nothing, has exactly handlerClass; the walk ends with false at the
     * tail's null next or at a node that is not a ChainedRouteHandler.
     */
    private static boolean hasHandlerOfClass(LoadingActivityHandler pageRouteHandler, Class handlerClass) {
        Object[] objArr = {pageRouteHandler, handlerClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "06bcbcc4a9d0c642bc2838a37008c3eb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, true, "06bcbcc4a9d0c642bc2838a37008c3eb")).booleanValue();
        }
        if (pageRouteHandler == null) {
            MCLog.e("MCHookRouteManager", "pageRouteHandler == null");
            return false;
        } else if (!(pageRouteHandler instanceof ChainedRouteHandler)) {
            MCLog.codeLog("MCHookRouteManager", "非容器相关处理器");
            return false;
        } else {
            ChainedRouteHandler chainedHandler = (ChainedRouteHandler) pageRouteHandler;
            if ((chainedHandler.getRealHandler() != null ? chainedHandler.getRealHandler() : chainedHandler).getClass() == handlerClass) {
                MCLog.e("MCHookRouteManager", "找到相同处理器，MCHookRouteWrapper classname=" + handlerClass);
                return true;
            }
            return hasHandlerOfClass(chainedHandler.getNext(), handlerClass);
        }
    }

    /**
     * Entry registered for a uri: it holds the current chain head, which registerRouteHandler
     * replaces when a node of lower or equal priority arrives, and forwards every loading callback
     * to that head so the chain decides the result.
     */
    public static class UriRouteHandler extends LoadingActivityHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ChainedRouteHandler handler;
        /**
         * Set once in the constructor; registerRouteHandler passes a one-element list.
         */
        private List<String> uris;

        public UriRouteHandler(ChainedRouteHandler handler, List<String> uris) {
            Object[] objArr = {handler, uris};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "b1c15febe96d95a3e0ebc13a44048cf6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "b1c15febe96d95a3e0ebc13a44048cf6");
                return;
            }
            this.handler = handler;
            this.uris = uris;
        }

        @Override
        public String[] uriWithoutQueryFilter() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "163044ae984afd2c7b546cf3e08eec03", 4611686018427387904L)) {
                return (String[]) PatchProxy.accessDispatch(objArr, this, redirect, false, "163044ae984afd2c7b546cf3e08eec03");
            }
            if (this.uris != null) {
                return this.uris.toArray(new String[0]);
            }
            // With no list, the reported uri depends on the current head, which for a node built
            // by registerRouteHandler is its own single url.
            return this.handler.uriWithoutQueryFilter();
        }

        @Override
        public boolean processIntent(Context context, Intent intent, int flag, Bundle bundle) {
            Object[] objArr = {context, intent, Integer.valueOf(flag), bundle};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "b45b509bd8aacffc165e05263097e4ae", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "b45b509bd8aacffc165e05263097e4ae")).booleanValue();
            }
            return this.handler.processIntent(context, intent, flag, bundle);
        }

        @Override
        public int getLoadingThemeId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "ba1b59ada8863ad78e5636ae7eebe23a", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "ba1b59ada8863ad78e5636ae7eebe23a")).intValue();
            }
            return this.handler.getLoadingThemeId();
        }

        @Override
        public View getLoadingContentView(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "5d3f70902c0de36d2cd385dc048a66fc", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(objArr, this, redirect, false, "5d3f70902c0de36d2cd385dc048a66fc");
            }
            return this.handler.getLoadingContentView(activity);
        }

        @Override
        public void onLoadingActivityCreate(Activity activity, Intent intent) {
            Object[] objArr = {activity, intent};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "1e9ea84e141d5152eeed8149f2e78cd2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "1e9ea84e141d5152eeed8149f2e78cd2");
                return;
            }
            this.handler.onLoadingActivityCreate(activity, intent);
        }

        @Override
        public void onLoadingActivityDestroy(Activity activity, Intent intent) {
            Object[] objArr = {activity, intent};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "f51787c53e449bb9e1eea6043c6b6ff7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "f51787c53e449bb9e1eea6043c6b6ff7");
                return;
            }
            this.handler.onLoadingActivityDestroy(activity, intent);
        }

        @Override
        public void onLoadingActivityResult(Activity activity, Intent intent, int flag, int requestCode, Intent out) {
            Object[] objArr = {activity, intent, Integer.valueOf(flag), Integer.valueOf(requestCode), out};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "f240b8cdd7dd54809ddcb267fc9b2e9c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "f240b8cdd7dd54809ddcb267fc9b2e9c");
                return;
            }
            this.handler.onLoadingActivityResult(activity, intent, flag, requestCode, out);
        }

        /**
         * Read by registerRouteHandler both to search for duplicate classes and to link new nodes
         * in front of or after the head.
         */
        public ChainedRouteHandler getHandler() {
            return this.handler;
        }

        public void setHandler(ChainedRouteHandler handler) {
            this.handler = handler;
        }
    }

    /**
     * A node in a per-uri chain: it wraps the registered handler, keeps links to the previous and
     * next nodes, and for each loading callback first calls the wrapped handler and then passes
     * the call on. Handlers given to registerRouteHandler are themselves of this type, so the same
     * class serves both as the node and as the user handler inside it.
     */
    public static class ChainedRouteHandler extends LoadingActivityHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Previous node, or null at the head; insertHandler uses it to relink the node that
         * precedes an insertion point.
         */
        private LoadingActivityHandler beforeHandler;
        private LoadingActivityHandler nextHandler;
        /**
         * Lower values sort earlier in the chain; -2 unless a constructor sets it.
         */
        private int priority;
        /**
         * The user handler this node wraps, or null when the object is itself a user handler; the
         * delegating methods call it first when present.
         */
        private ChainedRouteHandler originHandler;
        /**
         * The single uri this node was created for, reported by uriWithoutQueryFilter only while
         * originHandler is set.
         */
        private String url;

        public ChainedRouteHandler() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "8f0bf2c0ad09e5500981a078006e9a20", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "8f0bf2c0ad09e5500981a078006e9a20");
                return;
            }
            this.priority = -2;
        }

        /**
         * For handler subclasses that pick their own priority, which registerRouteHandler copies
         * into the wrapping node.
         */
        public ChainedRouteHandler(int priority) {
            Object[] objArr = {Integer.valueOf(priority)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "ab59d3b0a613796da5c1f954e39b2613", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "ab59d3b0a613796da5c1f954e39b2613");
                return;
            }
            this.priority = -2;
            this.priority = priority;
        }

        /**
         * Builds a chain node for one uri; registerRouteHandler passes the user handler's own
         * priority so the node sorts by it.
         */
        public ChainedRouteHandler(ChainedRouteHandler handler, String url, int priority) {
            Object[] objArr = {handler, url, Integer.valueOf(priority)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "b77b062aa2bff587aca6fe4693df2ec3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "b77b062aa2bff587aca6fe4693df2ec3");
                return;
            }
            this.priority = -2;
            this.priority = priority;
            this.originHandler = handler;
            this.url = url;
        }

        public int getPriority() {
            return this.priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public LoadingActivityHandler getNext() {
            return this.nextHandler;
        }

        public void setNext(LoadingActivityHandler next) {
            this.nextHandler = next;
        }

        public LoadingActivityHandler getBeforeHandler() {
            return this.beforeHandler;
        }

        public void setBeforeHandler(LoadingActivityHandler beforeHandler) {
            this.beforeHandler = beforeHandler;
        }

        public void setRealHandler(ChainedRouteHandler origin) {
            this.originHandler = origin;
        }

        public ChainedRouteHandler getRealHandler() {
            return this.originHandler;
        }

        @Override
        public String[] uriWithoutQueryFilter() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "624792199282f7f0bdfebf71d5c48afc", 4611686018427387904L)) {
                return (String[]) PatchProxy.accessDispatch(objArr, this, redirect, false, "624792199282f7f0bdfebf71d5c48afc");
            } else if (this.originHandler != null) {
                return new String[]{this.url};
            } else {
                return null;
            }
        }

        @Override
        @CallSuper
        public boolean processIntent(Context context, Intent intent, int flag, Bundle bundle) {
            Object[] objArr = {context, intent, Integer.valueOf(flag), bundle};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "6d839bedecb222cd33c23914529cfc2f", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "6d839bedecb222cd33c23914529cfc2f")).booleanValue();
            }
            // The wrapped handler's own result is ignored. The returned value comes from the base
            // class at the node where forwarding stops: the last node, or this one when isAbort
            // of this node or of its wrapped handler returns true.
            if (this.originHandler != null) {
                this.originHandler.processIntent(context, intent, flag, bundle);
            }
            // Example with nodes A, B, C where B's wrapped handler returns true from isAbort: A's
            // handler runs, A forwards to B, B's handler runs, B returns the base result, and C's
            // handler never sees the intent.
            return getNext() == null ? super.processIntent(context, intent, flag, bundle) : (isAbort() || (this.originHandler != null && this.originHandler.isAbort())) ? super.processIntent(context, intent, flag, bundle) : getNext().processIntent(context, intent, flag, bundle);
        }

        /**
         * Hook for subclasses: returning true stops processIntent from forwarding past this node;
         * by default every node forwards.
         */
        public boolean isAbort() {
            return false;
        }

        @Override
        @CallSuper
        public int getLoadingThemeId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "9999d1d49fc4ff1767e4ade5eda2ea89", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "9999d1d49fc4ff1767e4ade5eda2ea89")).intValue();
            }
            // -1 means no theme chosen: the first wrapped handler along the chain that returns
            // another id wins, and only when all give -1 does the tail fall back to the base
            // class. Example: A's handler gives -1, B's gives 7, so 7 is returned and C is not
            // asked.
            int id = this.originHandler != null ? this.originHandler.getLoadingThemeId() : -1;
            if (id == -1) {
                return getNext() == null ? super.getLoadingThemeId() : getNext().getLoadingThemeId();
            }
            return id;
        }

        @Override
        @CallSuper
        public View getLoadingContentView(Activity loadingActivity) {
            Object[] objArr = {loadingActivity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "9d8b2a7cc0025a1c516b123cd2fa0ed1", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(objArr, this, redirect, false, "9d8b2a7cc0025a1c516b123cd2fa0ed1");
            }
            View contentView = this.originHandler != null ? this.originHandler.getLoadingContentView(loadingActivity) : null;
            // Same first-wins rule as the theme: the first non-null view from a wrapped handler is
            // used, later nodes are not asked, and the base class supplies the view only when
            // every wrapped handler returned null.
            return contentView == null ? getNext() == null ? super.getLoadingContentView(loadingActivity) : getNext().getLoadingContentView(loadingActivity) : contentView;
        }

        @Override
        @CallSuper
        public void onLoadingActivityCreate(Activity loadingActivity, Intent intent) {
            Object[] objArr = {loadingActivity, intent};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "6ba7a0bd6b0d72c10ff8f0119ef5d4dc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "6ba7a0bd6b0d72c10ff8f0119ef5d4dc");
                return;
            }
            // Unlike processIntent, lifecycle callbacks ignore isAbort: every wrapped handler sees
            // the call in chain order, and the base class runs once, at the tail.
            if (this.originHandler != null) {
                this.originHandler.onLoadingActivityCreate(loadingActivity, intent);
            }
            if (getNext() == null) {
                super.onLoadingActivityCreate(loadingActivity, intent);
            } else {
                getNext().onLoadingActivityCreate(loadingActivity, intent);
            }
        }

        @Override
        @CallSuper
        public void onLoadingActivityDestroy(Activity loadingActivity, Intent intent) {
            Object[] objArr = {loadingActivity, intent};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "64d0fd047a7eb54323d49e31bf6c0e88", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "64d0fd047a7eb54323d49e31bf6c0e88");
                return;
            }
            // Same full traversal as creation, so each wrapped handler gets a matching destroy
            // call.
            if (this.originHandler != null) {
                this.originHandler.onLoadingActivityDestroy(loadingActivity, intent);
            }
            if (getNext() == null) {
                super.onLoadingActivityDestroy(loadingActivity, intent);
            } else {
                getNext().onLoadingActivityDestroy(loadingActivity, intent);
            }
        }

        @Override
        @CallSuper
        public void onLoadingActivityResult(Activity loadingActivity, Intent intent, int flag, int requestCode, Intent data) {
            Object[] objArr = {loadingActivity, intent, Integer.valueOf(flag), Integer.valueOf(requestCode), data};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "7adf7274cccc77f67e47227158763260", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "7adf7274cccc77f67e47227158763260");
                return;
            }
            // Result data likewise reaches every wrapped handler in order, then the base class at
            // the tail.
            if (this.originHandler != null) {
                this.originHandler.onLoadingActivityResult(loadingActivity, intent, flag, requestCode, data);
            }
            if (getNext() == null) {
                super.onLoadingActivityResult(loadingActivity, intent, flag, requestCode, data);
            } else {
                getNext().onLoadingActivityResult(loadingActivity, intent, flag, requestCode, data);
            }
        }
    }
}
