/*
 * Keeps one process-wide list of LifecycleTask objects and fans activity events out to them.
 * LifecycleTask.post adds a task through register, and each dispatch method walks the list in
 * registration order. Any task whose handler returns true is dropped, so a task keeps getting
 * every later event until one of its handlers reports it is done. The list has no synchronization;
 * register and the dispatch methods read and change it directly.
 */
package com.sankuai.mhotel.egg.mrn;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public final class LifecycleDispatcher {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Tasks in the order they registered. Nothing stops the same task from being added twice; it
   * then sits in two slots and handles each event twice. An entry leaves only when a dispatch sees
   * its handler return true.
   */
  private ArrayList<LifecycleTask> tasks;

  /**
   * Private, so the only instance is the one SingletonHolder creates.
   */
  private LifecycleDispatcher() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12d50ec0548a84c5a2b8cb168f91d751", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12d50ec0548a84c5a2b8cb168f91d751");
        return;
    }
    this.tasks = new ArrayList<>();
}

    /**
     * SingletonHolder's static field is built when that class is first initialized, which happens
     * on the first call here; the JVM runs that initialization once even if several threads make
     * the first call together.
     */
    public static LifecycleDispatcher getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "656714d51741dd775281a706b0276036", 4611686018427387904L)) {
            return (LifecycleDispatcher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "656714d51741dd775281a706b0276036");
        }
        return SingletonHolder.getInstance();
    }

    public void register(LifecycleTask lifecycleTask) {
        Object[] objArr = {lifecycleTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2015da569c366afa0891bd23c63ad370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2015da569c366afa0891bd23c63ad370");
        } else {
            // No null or duplicate check; a null entry would throw NullPointerException on the
            // next dispatch when its handler is called.
            this.tasks.add(lifecycleTask);
        }
    }

    public void dispatchResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d357bc4dee7898d6180954164d5fb19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d357bc4dee7898d6180954164d5fb19");
            return;
        }
        // Iterator.remove lets entries be dropped mid-walk without a
        // ConcurrentModificationException. Example: with tasks [A, B, C] where only B returns
        // true, all three get the event and the list ends as [A, C].
        Iterator<LifecycleTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (it.next().onResume()) {
                it.remove();
            }
        }
    }

    public void dispatchPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f00a200cd21c66046b7ca665701e677e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f00a200cd21c66046b7ca665701e677e");
            return;
        }
        // Same remove-on-true walk as dispatchResume; a task that finishes on pause gets no resume
        // or later events.
        Iterator<LifecycleTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (it.next().onPause()) {
                it.remove();
            }
        }
    }

    public void dispatchStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1aa5c32acae8f0c883e3743ed0f41857", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1aa5c32acae8f0c883e3743ed0f41857");
            return;
        }
        // Same walk again; a task left in the list after stop still receives destroy.
        Iterator<LifecycleTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (it.next().onStop()) {
                it.remove();
            }
        }
    }

    public void dispatchDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee91d1f4fc9103dd40bb41b9f9a5a3fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee91d1f4fc9103dd40bb41b9f9a5a3fc");
            return;
        }
        // Tasks whose onDestroy returns false stay registered past destroy and will see events
        // from whatever calls the dispatcher next.
        Iterator<LifecycleTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (it.next().onDestroy()) {
                it.remove();
            }
        }
    }

    public void dispatchActivityResult(int i, int i2, Intent intent) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cabf761329f3b33cbe7bbb6a19b6f0d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cabf761329f3b33cbe7bbb6a19b6f0d6");
            return;
        }
        // The request code, result code and intent go unchanged to every remaining task, so each
        // task has to check the request code itself; a task that returns true for its own result
        // is removed while the others keep waiting.
        Iterator<LifecycleTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (it.next().onActivityResult(i, i2, intent)) {
                it.remove();
            }
        }
    }

    public void dispatchRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        Object[] objArr = {Integer.valueOf(i), strArr, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29d44731eab5a6fc471c9e9ab042a63e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29d44731eab5a6fc471c9e9ab042a63e");
            return;
        }
        // As with activity results, every task sees each permission answer; only those returning
        // true are dropped.
        Iterator<LifecycleTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (it.next().onRequestPermissionsResult(i, strArr, iArr)) {
                it.remove();
            }
        }
    }

    /**
     * Holder class for lazy creation: the LifecycleDispatcher is not built until getInstance first
     * touches this class.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final LifecycleDispatcher instance = new LifecycleDispatcher();

        public static LifecycleDispatcher getInstance() {
            return instance;
        }
    }
}
