/*
 * Inflates layouts ahead of time on background threads and keeps the results in a queue per
 * layout, so the main thread can take a ready view instead of inflating one. inflateAsync makes
 * sure a queue exists for the layout, then submits a task that inflates it and appends the result.
 * obtainView takes from that queue and inflates synchronously on a miss. The map is concurrent and
 * each queue is locked while it is read or written, because producers and the consumer run on
 * different threads.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.crashreporter.c_2;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * 在后台线程预先加载布局并缓存视图，供主线程复用
 * <pre>
 *  使用方法：利用Executor来缓存</pre>
 */
public class ViewPool {
    private static final String TAG = "ae";
    private static ConcurrentHashMap<Integer, LinkedList<View>> viewCache = new ConcurrentHashMap<Integer, LinkedList<View>>();

    @WorkerThread
    public static void inflateAsync(Executor executor, LayoutInflater inflater, @LayoutRes final int resId) {
        // The queue must exist before the task runs, because inflateIntoCache only appends to an
        // existing queue and never creates one.
        if (viewCache.get(resId) == null) {
            viewCache.put(resId, new LinkedList<View>());
        }

        executor.execute(new RenderSegment(inflater, resId));
    }

    public static final void inflateIntoCache(LayoutInflater inflater, @LayoutRes int resId) {
        View view = null;
        try {
            // Inflated with no parent, so the root's layout params are not applied. If inflation
            // throws, the exception goes to c_2.a and null is queued in place of a view.
            view = inflater.inflate(resId, null);
        } catch (Exception ex) {
            c_2.a(ex, 1, TAG, false);
        }
        LinkedList<View> cachedViewList = viewCache.get(resId);
        // If clearCache ran after the task was submitted, the queue no longer exists and the
        // inflated view is discarded.
        if (cachedViewList != null) {
            synchronized (cachedViewList) {
                cachedViewList.offer(view);
            }
        }
    }

    @MainThread
    public static void clearCache() {
        viewCache.clear();
    }

    @MainThread
    private static View pollCachedView(@LayoutRes final int resId) {
        LinkedList<View> cachedViewList = viewCache.get(resId);
        if (cachedViewList != null) {
            synchronized (cachedViewList) {
                return cachedViewList.poll();
            }
        }
        return null;
    }

    @MainThread
    public static View obtainView(ViewGroup container, @LayoutRes final int resId) {
        View view = pollCachedView(resId);
        // A null entry, or a view that already has a parent, counts as a miss. The layout is then
        // inflated against container for its layout params, without being attached to it.
        if (view == null || view.getParent() != null) {
            view = LayoutInflater.from(container.getContext()).inflate(resId, container, false);
        }
        return view;
    }

    public static View inflateView(Context context, @LayoutRes int resId) {
        return LayoutInflater.from(context).inflate(resId, null);
    }

    public static View findChildById(ViewGroup parent, @IdRes int id) {
        if (parent == null) {
            return null;
        }

        int childCount = parent.getChildCount();
        // Only direct children are checked, not deeper descendants. The first child with a
        // matching id is returned, and null is returned when none matches.
        for(int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if(child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    private static class RenderSegment implements Runnable {
        final LayoutInflater inflater;
        final int resId;

        public RenderSegment(LayoutInflater inflater, @LayoutRes int resId) {
            this.inflater = inflater;
            this.resId = resId;
        }
        @Override
        public void run() {
            inflateIntoCache(inflater, resId);
        }
    }
}
