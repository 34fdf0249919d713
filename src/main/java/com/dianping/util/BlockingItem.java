/*
 * Holds at most one item that one thread hands to another. put stores the item, replacing any
 * earlier value, and wakes one waiter. take blocks until a non-null item is present, and tryTake
 * waits with a timeout; both clear the slot as they read it. Every access except peek happens
 * under the shared lock, and only put signals notEmpty.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlockingItem<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means the slot is empty; volatile lets peek read the item without taking the lock.
     */
    private volatile T item;
    public Lock lock;
    public Condition notEmpty;

    public BlockingItem() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "56dde00c657321720ba0c15af16b0a72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "56dde00c657321720ba0c15af16b0a72");
        } else {
            this.lock = new ReentrantLock();
            this.notEmpty = this.lock.newCondition();
        }
    }

    public void put(T item) {
        Object[] params = new Object[]{item};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "5f63e187eca052bc017880eaff4aae2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "5f63e187eca052bc017880eaff4aae2d");
        } else {
            this.lock.lock();

            try {
                this.item = item;
                // Putting null empties the slot without waking any waiter.
                if (item != null) {
                    this.notEmpty.signal();
                }
            } finally {
                this.lock.unlock();
            }

        }
    }

    public T take() throws InterruptedException {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "5ad24066bd1782ecfe6084cd7bcabbb1", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(params, this, redirect, false, "5ad24066bd1782ecfe6084cd7bcabbb1");
        } else {
            this.lock.lock();
            Object result;
            try {
                // The check repeats after each wake-up because another taker may have emptied the
                // slot first.
                while(this.item == null) {
                    this.notEmpty.await();
                }

                result = this.item;
                this.item = null;
            } finally {
                this.lock.unlock();
            }

            return (T) result;
        }
    }

    public T tryTake(long timeout) throws InterruptedException {
        Object[] params = new Object[]{new Long(timeout)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "30b131fe1584a3f642ebfe2a5e20023f", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(params, this, redirect, false, "30b131fe1584a3f642ebfe2a5e20023f");
        } else {
            this.lock.lock();

            try {
                // The slot is checked before any wait, so an item already present returns at once.
                // Each await then waits up to the full timeout again and returns false once that
                // time runs out, which ends with null. A timeout of zero or less never blocks.
                do {
                    if (this.item != null) {
                        T result = this.item;
                        this.item = null;
                        return result;
                    }
                } while(this.notEmpty.await(timeout, TimeUnit.MILLISECONDS));

                return null;
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Returns the current item without removing it or locking, so the value may be null or change
     * right after it is read.
     */
    public T peek() {
        return this.item;
    }
}
