/*
 * Holds JavaScript calls until the receiver is ready, then forwards them to a
 * PendingJSCallExecutor. cacheOrAcceptCall queues a call while mAcceptCalls is false and executes
 * it directly once it is true. acceptCalls sets the flag and drains the queue under the same lock.
 * The flag only goes from false to true; nothing here resets it.
 */
package com.meituan.msc.jse.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingJSCallManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String TAG;
    private PendingJSCallExecutor mExecutor;
    private ArrayList<PendingJSCall> mJSCallsPendingInit;
    private Object mJSCallsPendingInitLock;
    private volatile boolean mAcceptCalls;

    public PendingJSCallManager(PendingJSCallExecutor executor) {
        Object[] objArr = {executor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5cb26c90634da223de7fe4a048e0fb61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5cb26c90634da223de7fe4a048e0fb61");
            return;
        }
        // The identity hash in the tag lets messages from separate instances be told apart.
        this.TAG = "PendingJSCallManager@" + Integer.toHexString(hashCode());
        this.mJSCallsPendingInit = new ArrayList<>();
        this.mJSCallsPendingInitLock = new Object();
        this.mAcceptCalls = false;
        this.mExecutor = executor;
    }

    public void cacheOrAcceptCall(PendingJSCall pendingJSCall) {
        Object[] objArr = {pendingJSCall};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dfce5701027f43dd72e2dee1107e41ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dfce5701027f43dd72e2dee1107e41ca");
            return;
        }
        // A thread that reads true here runs the call at once without taking the lock. The recheck
        // under the lock means a caller that waited while acceptCalls held it sees true and
        // executes directly, instead of adding to a list that is about to be cleared.
        if (!this.mAcceptCalls) {
            synchronized (this.mJSCallsPendingInitLock) {
                if (!this.mAcceptCalls) {
                    this.mJSCallsPendingInit.add(pendingJSCall);
                    return;
                }
            }
        }
        // Called on the calling thread and outside the lock.
        this.mExecutor.execute(pendingJSCall);
    }

    public void acceptCalls() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c51dbe20b8e522f5d699309e6786c9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c51dbe20b8e522f5d699309e6786c9e");
            return;
        }
        // The flag is set and the queue drained under one lock, so no call can be added after the
        // drain and left behind. Queued calls execute in insertion order on this thread while the
        // lock is held.
        synchronized (this.mJSCallsPendingInitLock) {
            this.mAcceptCalls = true;
            Iterator<PendingJSCall> it = this.mJSCallsPendingInit.iterator();
            while (it.hasNext()) {
                this.mExecutor.execute(it.next());
            }
            // Clearing the list means a second acceptCalls finds it empty and runs nothing twice.
            this.mJSCallsPendingInit.clear();
        }
    }

    /**
     * Reads the volatile flag without locking.
     */
    public boolean isCallsAccepted() {
        return this.mAcceptCalls;
    }
}
