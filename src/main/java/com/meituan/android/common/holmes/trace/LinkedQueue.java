/*
 * A bounded queue around a ConcurrentLinkedQueue, where offer never blocks and take blocks while
 * the queue is empty. An atomic counter is checked against the capacity before each insert. A take
 * that finds the queue empty raises the waiting flag and waits on the notEmpty monitor; the next
 * offer that sees the flag clears it and wakes every waiter. getData drains everything at once by
 * swapping in a new queue and resetting the counter.
 */
package com.meituan.android.common.holmes.trace;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LinkedQueue<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound compared with size before each insert; it is fixed at construction.
     */
    private int capacity;
    /**
     * Volatile because getData replaces this reference while other threads may be offering or
     * taking.
     */
    private volatile ConcurrentLinkedQueue<T> nodes;
    private AtomicBoolean isWaiting; // 使用AtomicBoolean来保证, 唤醒只会执行一次
    /**
     * Monitor used only for the wait in take and the notifyAll in offer.
     */
    private Object notEmpty;
    /**
     * Separate element count, so the capacity check avoids ConcurrentLinkedQueue.size(), which
     * walks every node.
     */
    private AtomicInteger size;

    public LinkedQueue(int capacity) {
        Object[] objArr = new Object[]{new Integer(capacity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch redirect reports support, the call goes to PatchProxy and the body below
        // is skipped; every method here follows this pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91dc6d32ee275038159c1d902eaefd0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91dc6d32ee275038159c1d902eaefd0c");
            return;
        }
        this.isWaiting = new AtomicBoolean(false);
        this.notEmpty = new Object();
        this.size = new AtomicInteger();
        this.capacity = capacity;
        this.nodes = new ConcurrentLinkedQueue<>();
    }

    public boolean offer(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4bc354e4c891c3d46102585957a1163", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4bc354e4c891c3d46102585957a1163")).booleanValue();
        }
        // Nulls are rejected because ConcurrentLinkedQueue refuses them and take uses null to mean
        // nothing was polled.
        if (t == null) {
            throw new NullPointerException();
        }
        AtomicInteger localSize = this.size;
        // With capacity 6000 and size 6000, the element is refused and false is returned; nothing
        // is queued.
        if (localSize.get() >= this.capacity) {
            return false;
        }
        if (this.nodes.offer(t)) {
            localSize.incrementAndGet();
        }
        // compareAndSet lets only the offer that finds the flag set send notifyAll, and clears the
        // flag so later offers skip the lock.
        if (this.isWaiting.compareAndSet(true, false)) {
            synchronized (this.notEmpty) {
                this.notEmpty.notifyAll();
            }
        }
        return true;
    }

    public T take() throws InterruptedException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6168869a4e21d806ecae2d504145ebc7", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6168869a4e21d806ecae2d504145ebc7");
        }
        AtomicInteger localSize = this.size;
        T object = null;
        if (this.nodes.isEmpty()) {
            synchronized (this.notEmpty) {
                this.isWaiting.set(true);
                // Emptiness is checked again after the flag is set under the lock, so an element
                // added in between is taken without waiting.
                if (this.nodes.isEmpty()) {
                    this.notEmpty.wait();
                }
            }
        }
        // poll may still return null after waking, so take can return null and callers must check.
        T t = this.nodes.poll();
        if (t != null) {
            localSize.decrementAndGet();
            object = t;
        }
        return object;
    }

    public Collection<T> getData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f65e748c32ab009860ca5add9722453", 4611686018427387904L)) {
            return (Collection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f65e748c32ab009860ca5add9722453");
        }
        Collection<T> tempDatas = this.nodes;
        // Returns null when empty; otherwise the caller receives the old queue itself and later
        // offers go to the new one.
        if (tempDatas.isEmpty()) {
            return null;
        } else {
            this.size.getAndSet(0);
            this.nodes = new ConcurrentLinkedQueue<>();
            return tempDatas;
        }
    }
}
