/*
 * Keeps per-layout queues of views inflated ahead of time on a worker executor, so UI code can
 * take one instead of inflating. preload registers an empty queue for a layout id and submits a
 * PreloadTask, which calls cacheView to inflate a view and append it. obtainView later takes the
 * head of the queue through pollView, or inflates afresh. The queues live in one static map shared
 * across threads, each queue is guarded by locking on itself, and clear drops them all.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

// thread safety for cache.
public class ViewCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ae";
    // layout resource id to views
    private static ConcurrentHashMap<Integer, LinkedList<View>> cachedViews = new ConcurrentHashMap<>();

    // preload resource by layout resource id.
    @WorkerThread
    public static void preload(Executor executor, LayoutInflater inflater, int layoutResId) {
        if (PatchProxy.isSupport(new Object[]{executor, inflater, new Integer(layoutResId)}, null, changeQuickRedirect, true, "7c80d7b611f83cddf42b1e1ca761bdd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{executor, inflater, new Integer(layoutResId)}, null, changeQuickRedirect, true, "7c80d7b611f83cddf42b1e1ca761bdd7");
            return;
        }
        // The queue must exist before the task runs, because cacheView only appends to a
        // registered queue. Preloading the same id again keeps the existing queue and adds one
        // more view.
        if (cachedViews.get(layoutResId) == null) {
            cachedViews.put(layoutResId, new LinkedList<View>());
        }
        executor.execute(new PreloadTask(inflater, layoutResId));
    }

    // may be executed out of ui thread.
    public static final void cacheView(LayoutInflater inflater, int layoutResId) {
        if (PatchProxy.isSupport(new Object[]{inflater, new Integer(layoutResId)}, null, changeQuickRedirect, true, "c336b82efd07398822cac06a988fdf85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inflater, new Integer(layoutResId)}, null, changeQuickRedirect, true, "c336b82efd07398822cac06a988fdf85");
            return;
        }
        View view = null;
        try {
            // Inflated without a parent, so the view gets no layout parameters from a container.
            // On failure view stays null and is still queued; obtainView treats that null as a
            // miss.
            view = inflater.inflate(layoutResId, null);
        } catch (Exception e) {
            com.meituan.crashreporter.c.a(e, 1, TAG, false);
        }
        LinkedList<View> queue = cachedViews.get(layoutResId);
        if (queue != null) {
            // Locked because the worker appends while the main thread polls, and LinkedList has no
            // locking of its own. For an id never preloaded, or after clear(), there is no queue
            // and the view is dropped.
            synchronized (queue) {
                queue.offer(view);
            }
        }
    }

    // clear caches, must in ui thread.
    @MainThread
    public static void clear() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f2f883134c7c3dc3e74c8eb9bba70882", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f2f883134c7c3dc3e74c8eb9bba70882");
            return;
        }
        // Queued views go with their lists, and tasks still running afterwards find no queue and
        // discard what they inflate.
        cachedViews.clear();
    }

    @MainThread
    private static View pollView(int layoutResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResId)}, null, changeQuickRedirect, true, "d830ad7b5d7d46ebcc90fc806e41b65c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(layoutResId)}, null, changeQuickRedirect, true, "d830ad7b5d7d46ebcc90fc806e41b65c");
        }
        Queue<View> queue = cachedViews.get(layoutResId);
        if (queue != null) {
            synchronized (queue) {
                // poll removes the view, so each cached view is handed out at most once; an empty
                // queue gives null.
                return queue.poll();
            }
        }
        return null;
    }

    // returns a cached view if one is free, otherwise inflates a new one with the parent's context.
    @MainThread
    public static View obtainView(ViewGroup parent, int layoutResId) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(layoutResId)}, null, changeQuickRedirect, true, "f309fd20463bc82c024da0170d29234d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent, new Integer(layoutResId)}, null, changeQuickRedirect, true, "f309fd20463bc82c024da0170d29234d");
        }
        View ret = pollView(layoutResId);
        // A cached view that already has a parent is skipped like a miss. The fresh view takes the
        // parent's context and layout parameters, but it is not attached.
        if (ret == null || ret.getParent() != null)
            ret = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return ret;
    }

    public static View inflate2(Context context, int layoutResId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(layoutResId)}, null, changeQuickRedirect, true, "cff0083f15f0ba8694254608a5772a78", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, new Integer(layoutResId)}, null, changeQuickRedirect, true, "cff0083f15f0ba8694254608a5772a78");
        }
        // Inflated with no root, so the view has no layout parameters until it is added to a
        // parent.
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /**
     * Find a child view with the specified id which is direct child of {@param parent} view group.
     *
     * @param parent view group.
     * @param id     id to look for.
     * @return found child view.
     */
    public static View findChildById(ViewGroup parent, int id) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(id)}, null, changeQuickRedirect, true, "9984f01fe6bef88b3760b90ce9ae2500", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent, new Integer(id)}, null, changeQuickRedirect, true, "9984f01fe6bef88b3760b90ce9ae2500");
        }
        if (parent == null)
            return null;
        int childCount = parent.getChildCount();

        // Only direct children are checked, in index order, and the first match wins; deeper views
        // with the id are not found.
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }
}
