/*
 * Builds, for each registered URI, a doubly linked chain of route handlers sorted by ascending
 * priority, and exposes that chain to the page router registry through one UriListRouteHandler
 * entry. registerRouteHandler wraps the caller's handler in a fresh ChainRouteHandler for each
 * URI. It then either registers a new list entry or uses containsHandler and insertHandler to
 * splice the wrapper into the existing chain. At routing time each node first calls its wrapped
 * handler and then forwards the same call to its next node, until one node aborts or supplies a
 * value. The chain is changed without locks, and registration is annotated for the UI thread.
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

import java.util.Arrays;
import java.util.List;

public final class HookRouteManager {

    private static final String TAG = "MCHookRouteManager";

    // 路由表注册
    @UiThread
    public static void registerRouteHandler(ChainRouteHandler routeHandler) {
        if (routeHandler == null || routeHandler.uriWithoutQueryFilter() == null) {
            return;
        }
        // Both checks only log, and only in debug builds; a call off the UI thread or a priority
        // outside -9..9 is still registered.
        if (MCDebug.isDebug()) {
            if (!MCThreadUtil.isOnUiThread()) {
                MCLog.babel("MCHookRouteManager.registerRouteHandler", "运行异常：pageRouter Expected to run on UI thread!");
            }
            if (routeHandler.getPriority() > ChainRouteHandler.MAX_PRIORITY
                    || routeHandler.getPriority() < ChainRouteHandler.MIN_PRIORITY) {
                MCLog.babel("MCHookRouteManager.registerRouteHandler", "运行异常：pageRouter Priority set is Error!");
            }
        }
        for (String uri : routeHandler.uriWithoutQueryFilter()) {
            PageRouter p = PageRouterRegistry.getRouter(uri);
            // An entry already exists for this URI. The handler is attached only when that entry
            // is a UriListRouteHandler built here; otherwise it is skipped for this URI with just
            // a log line.
            if (p != null) {
                MCLog.i(TAG, "已注册过uri=" + uri);
                if (p instanceof UriListRouteHandler) {
                    UriListRouteHandler handler = (UriListRouteHandler) p;
                    // Duplicates are detected by the exact class of the wrapped handler, so a
                    // second instance of the same class for the same URI is not added.
                    if (!containsHandler(handler.getHandler(), routeHandler.getClass())) {
                        ChainRouteHandler temp = new ChainRouteHandler(routeHandler, uri, routeHandler.getPriority());
                        // A priority equal to or below the head's makes the new node the head, and
                        // the list entry is repointed because it holds only the head. Equal
                        // priorities therefore put the newest handler first: an old head at 0 and
                        // a new handler at 0 give new, old.
                        if (temp.getPriority() <= handler.getHandler().getPriority()){
                            temp.setNext(handler.getHandler());
                            temp.setBeforeHandler(null);
                            handler.getHandler().setBeforeHandler(temp);
                            handler.setHandler(temp);
                        } else {
                            // Otherwise the node goes somewhere after the head. For chain 0 -> 5
                            // and new priority 3, insertHandler passes 0, stops at 5 and links 0
                            // -> 3 -> 5.
                            insertHandler(handler.getHandler(), temp);
                        }
                        MCLog.i(TAG, "形成调用链" + temp.toString());
                    }
                } else {
                    MCLog.codeLog(TAG, "没有通过容器来注册uri，uri=" + uri);
                }
            } else {
                // First handler for this URI: the one-node chain becomes the head of a new list
                // entry, whose URI list holds only this URI.
                ChainRouteHandler temp = new ChainRouteHandler(routeHandler, uri, routeHandler.getPriority());
                PageRouterRegistry.register(new UriListRouteHandler(temp, Arrays.asList(uri)));
                MCLog.i(TAG, "注册完成,uri="+uri);
            }
        }
    }

    /**
     * Walks the chain recursively through getNext. At each node it compares the class of the
     * wrapped handler when one is set, and the node's own class otherwise. Reaching null past the
     * tail, or a node that is not a ChainRouteHandler, yields false.
     */
    private static boolean containsHandler(PageRouter pageRouteHandler, Class classname) {
        if (pageRouteHandler == null) {
            MCLog.e("MCHookRouteManager", "pageRouteHandler == null");
            return false;
        }
        if (pageRouteHandler instanceof ChainRouteHandler) {
            ChainRouteHandler handler;
            if (((ChainRouteHandler) pageRouteHandler).getRealHandler() != null) {
                handler = ((ChainRouteHandler) pageRouteHandler).getRealHandler();
            } else {
                handler = (ChainRouteHandler) pageRouteHandler;
            }

            // 链上已有同类处理器，不再重复注册
            if (handler.getClass() == classname) {
                MCLog.e("MCHookRouteManager", "找到相同处理器，MCHookRouteWrapper classname=" + classname);
                return true;
            }
            return containsHandler(((ChainRouteHandler) pageRouteHandler).getNext(), classname);
        } else {
            MCLog.codeLog("MCHookRouteManager", "非容器相关处理器");
            return false;
        }
    }

    // 按优先级数值升序插入调用链
    private static void insertHandler(ChainRouteHandler pageRouteHandler, ChainRouteHandler m) {
        // When called from registerRouteHandler, m's priority is above the head's, so the
        // insert-before branch is never taken for the head. Recursion advances while the current
        // node is lower than m and has a successor. The first node with priority >= m gets m
        // linked in front of it.
        if (pageRouteHandler.getPriority() < m.getPriority() && pageRouteHandler.getNext() != null) {
            insertHandler((ChainRouteHandler) pageRouteHandler.getNext(), m);
        } else if (pageRouteHandler.getPriority() >= m.getPriority()) {
            if (pageRouteHandler.getBeforeHandler() instanceof ChainRouteHandler ){
                ((ChainRouteHandler)pageRouteHandler.getBeforeHandler()).setNext(m);
            }
            m.setBeforeHandler(pageRouteHandler.getBeforeHandler());
            m.setNext(pageRouteHandler);
            pageRouteHandler.setBeforeHandler(m);
        } else {
            // The tail is reached and every priority is below m's, so m is appended after the
            // tail.
            if (pageRouteHandler.getNext() ==null){
                pageRouteHandler.setNext(m);
                m.setBeforeHandler(pageRouteHandler);
            }

        }
    }

    /**
     * One node of a per-URI chain. When built by registerRouteHandler, it wraps the caller's
     * handler as originHandler and delegates each callback to it before passing the call to
     * nextHandler. beforeHandler is the back link, used only when splicing.
     */
    public static class ChainRouteHandler extends PageRouter {
        private PageRouter nextHandler;

        private PageRouter beforeHandler;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        /**
         * Lower values sit nearer the head and run first. -2 applies when a subclass uses the
         * no-argument constructor and does not override getPriority.
         */
        private int priority = -2;

        public PageRouter getNext() {
            return nextHandler;
        }

        public void setNext(PageRouter nextHandler) {
            this.nextHandler = nextHandler;
        }

        public PageRouter getBeforeHandler() {
            return beforeHandler;
        }

        public void setBeforeHandler(PageRouter beforeHandler) {
            this.beforeHandler = beforeHandler;
        }

        /**
         * registerRouteHandler checks this range only in debug builds, and only logs when it is
         * exceeded.
         */
        private static final int MAX_PRIORITY = 9;

        private static final int MIN_PRIORITY = -9;

        /**
         * The caller's own handler. It is set on wrapper nodes and null on a handler subclass
         * itself.
         */
        private ChainRouteHandler originHandler;

        public void setRealHandler(ChainRouteHandler originHandler) {
            this.originHandler = originHandler;
        }

        public ChainRouteHandler getRealHandler() {
            return originHandler;
        }

        private String url;

        public ChainRouteHandler() {
        }

        public ChainRouteHandler(int priority) {
            this.priority = priority;
        }

        public ChainRouteHandler(ChainRouteHandler pageRouteHandler, String url, int priority) {
            this.priority = priority;
            this.originHandler = pageRouteHandler;
            this.url = url;
        }

        @Override
        public String[] uriWithoutQueryFilter() {
            if (originHandler != null) {
                return new String[]{url};
            } else {
                return null;
            }
        }

        @CallSuper
        @Override
        public boolean processIntent(Context context, Intent intent, int requestCode, Bundle extras) {
            // The wrapped handler's return value is not used; the result comes from the last node
            // the call reaches.
            if (originHandler != null) {
                originHandler.processIntent(context, intent, requestCode, extras);
            }
            // At the tail, or when this node or its wrapped handler reports abort, PageRouter's
            // default processing gives the result and later nodes are skipped.
            if (getNext() == null) {
                return super.processIntent(context, intent, requestCode, extras);
            } else {
                if (isAbort() || (originHandler != null && originHandler.isAbort())) {
                    return super.processIntent(context, intent, requestCode, extras);
                } else {
                    return getNext().processIntent(context, intent, requestCode, extras);
                }
            }
        }

        /**
         * 返回当前页面主题
         *
         * @return 返回当前页面主题
         */
        @CallSuper
        @Override
        public int getLoadingThemeId() {
            // -1 means no theme was chosen, so the first handler along the chain that returns any
            // other value wins. For example, nodes returning -1 then 7 yield 7, and if all return
            // -1 the tail falls back to PageRouter's default.
            int id = -1;
            if (originHandler != null) {
                id = originHandler.getLoadingThemeId();
            }
            if (id == -1) {
                if (getNext() == null) {
                    return super.getLoadingThemeId();
                } else {
                    return getNext().getLoadingThemeId();
                }
            }
            return id;
        }

        /**
         * 获取当前页面的替代view，返回的view用于作为当前页面的contentView
         *
         * @param activity 用于创建ContentView的activity
         * @return 替代当前页面的ContentView
         */
        @CallSuper
        @Override
        public View getLoadingContentView(Activity activity) {
            // Same first-non-null rule as the theme: a null view from the wrapped handler passes
            // the request on to the next node.
            View id = null;
            if (originHandler != null) {
                id = originHandler.getLoadingContentView(activity);
            }
            if (id == null) {
                if (getNext() == null) {
                    return super.getLoadingContentView(activity);
                } else {
                    return getNext().getLoadingContentView(activity);
                }
            }
            return id;
        }

        @CallSuper
        @Override
        public void onLoadingActivityCreate(Activity activity, Intent intent) {
            // Lifecycle callbacks ignore isAbort. Every wrapped handler along the chain is
            // notified, and then the tail calls PageRouter's default.
            if (originHandler != null) {
                originHandler.onLoadingActivityCreate(activity, intent);
            }
            if (getNext() == null) {
                super.onLoadingActivityCreate(activity, intent);
            } else {
                getNext().onLoadingActivityCreate(activity, intent);
            }
        }

        @CallSuper
        @Override
        public void onLoadingActivityDestroy(Activity activity, Intent intent) {
            if (originHandler != null) {
                originHandler.onLoadingActivityDestroy(activity, intent);
            }
            if (getNext() == null) {
                super.onLoadingActivityDestroy(activity, intent);
            } else {
                getNext().onLoadingActivityDestroy(activity, intent);
            }
        }

        @CallSuper
        @Override
        public void onLoadingActivityResult(Activity activity, Intent intent, int requestCode, int resultCode, Intent data) {
            if (originHandler != null) {
                originHandler.onLoadingActivityResult(activity, intent, requestCode, resultCode, data);
            }
            if (getNext() == null) {
                super.onLoadingActivityResult(activity, intent, requestCode, resultCode, data);
            } else {
                getNext().onLoadingActivityResult(activity, intent, requestCode, resultCode, data);
            }
        }

        /**
         * Subclasses override this to stop processIntent from forwarding past them; no other
         * callback checks it.
         */
        public boolean isAbort() {
            return false;    // 一般是false
        }
    }

    /**
     * The registry entry for one URI. It holds only the chain head, so registerRouteHandler must
     * call setHandler whenever a node goes in front of the head.
     */
    public static class UriListRouteHandler extends PageRouter{
        private ChainRouteHandler handler;

        @Override
        public String[] uriWithoutQueryFilter() {
            // The registered list takes precedence. The chain head's single URI is used only when
            // the list is null.
            if(uris != null){
                return uris.toArray(new String[0]);
            }
            return handler.uriWithoutQueryFilter();
        }

        private List<String> uris;

        public UriListRouteHandler(ChainRouteHandler chainRouteHandler,List<String> uris){
            handler = chainRouteHandler;
            this.uris = uris;
        }

        @Override
        public boolean processIntent(Context context, Intent intent, int requestCode, Bundle extras) {
            return handler.processIntent(context, intent, requestCode, extras);
        }

        /**
         * 返回当前页面主题
         *
         * @return 返回当前页面主题
         */
        @Override
        public int getLoadingThemeId() {
            return handler.getLoadingThemeId();
        }

        /**
         * 获取当前页面的替代view，返回的view用于作为当前页面的contentView
         *
         * @param activity 用于创建ContentView的activity
         * @return 替代当前页面的ContentView
         */
        @Override
        public View getLoadingContentView(Activity activity) {
            return handler.getLoadingContentView(activity);
        }

        @Override
        public void onLoadingActivityCreate(Activity activity, Intent intent) {
            handler.onLoadingActivityCreate(activity, intent);
        }

        @Override
        public void onLoadingActivityDestroy(Activity activity, Intent intent) {
           handler.onLoadingActivityDestroy(activity, intent);
        }

        @Override
        public void onLoadingActivityResult(Activity activity, Intent intent, int requestCode, int resultCode, Intent data) {
            handler.onLoadingActivityResult(activity, intent, requestCode,  resultCode,  data);
        }

        public ChainRouteHandler getHandler() {
            return handler;
        }

        public void setHandler(ChainRouteHandler handler) {
            this.handler = handler;
        }
    }

}
