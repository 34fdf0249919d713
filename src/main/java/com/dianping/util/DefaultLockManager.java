/*
 * Gives each key its own ReentrantLock, so threads using the same key block one another while
 * threads using different keys do not. Entries live in a shared map, guarded by synchronizing on
 * that map, and each entry pairs a lock with a reference count. Every acquire path first calls
 * retainLock, which raises the count or creates the entry, and then takes the lock; a failed or
 * interrupted attempt undoes this through releaseLock. unlock calls releaseLock and then unlocks,
 * so it must follow a successful acquire of the same key by the same thread.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 表锁，锁住key。当多线程中的多个线程试图访问同一个key时阻塞，直到解锁为止
 */
public class DefaultLockManager<K> implements LockManager<K> {
    /**
     * Consulted by every method's first check: when PatchProxy.isSupport reports a replacement,
     * the call goes to accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Spare Ref objects that retainLock polls before allocating a new one; it is only touched
     * inside the map monitor.
     */
    private java.util.LinkedList<Ref> reuseList;
    /**
     * An entry stays here while at least one thread holds, waits for or is acquiring that key's
     * lock, so lockers of one key always share the same ReentrantLock.
     */
    private HashMap<K, Ref> map;

    public DefaultLockManager(int capacity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(capacity)}, this, changeQuickRedirect, false, "03dcaf62079e9b48793bf7ac293816e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(capacity)}, this, changeQuickRedirect, false, "03dcaf62079e9b48793bf7ac293816e5");
            return;
        }
        reuseList = new java.util.LinkedList<Ref>();
        // capacity only sizes the HashMap at the start; it puts no limit on the number of keys.
        map = new HashMap<K, Ref>(capacity);
    }

    public DefaultLockManager() {
        // This delegation runs first, so both fields already exist with an initial capacity of 16
        // before the patch check.
        this(16);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a038b786984fd96991d57d58cfbc8d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a038b786984fd96991d57d58cfbc8d04");
            return;
        }
    }

    public static class Ref {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ReentrantLock lock;
        /**
         * Counts threads that have retained the lock, including those still blocked waiting for
         * it, not only the holder.
         */
        public int refCount;

        private Ref() {
            lock = new ReentrantLock();
            refCount = 0;
        }
    }

    /**
     * Called before blocking on the lock, and never while holding it, so the map monitor is held
     * only briefly and is not held while waiting.
     */
    private ReentrantLock retainLock(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "f19d59159170b4f55f88d3c8c2367418", 4611686018427387904L)) {
            return (ReentrantLock) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "f19d59159170b4f55f88d3c8c2367418");
        }
        synchronized (map) {
            Ref ref = map.get(key);
            if (ref == null) {
                ref = reuseList.poll();
                if (ref == null) {
                    ref = new Ref();
                }
                map.put(key, ref);
            }
            ref.refCount++;
            return ref.lock;
        }
    }

    private ReentrantLock releaseLock(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "23c8d51a53785dadef16fad3fffbf4f4", 4611686018427387904L)) {
            return (ReentrantLock) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "23c8d51a53785dadef16fad3fffbf4f4");
        }
        synchronized (map) {
            Ref ref = map.get(key);
            if (ref == null) {
                return null;
            }
            // For example, two threads lock "a": the count goes 1 then 2; the first unlock drops
            // it to 1 and keeps the entry, and the second drops it to 0 and removes the key.
            if (--ref.refCount == 0) {
                map.remove(key);
            }
            return ref.lock;
        }
    }

    @Override
    public void lock(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "bb8aaaaf3ee60b75cdf0576f8f3183be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "bb8aaaaf3ee60b75cdf0576f8f3183be");
            return;
        }
        retainLock(key).lock();
    }

    @Override
    public void lockInterruptibly(K key) throws InterruptedException {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "be28daadf75b5eb685e8666f936c5a99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "be28daadf75b5eb685e8666f936c5a99");
            return;
        }
        ReentrantLock lock = retainLock(key);
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException e) {
            // Undoes the retain so an interrupted waiter does not leave the count raised and keep
            // the entry in the map.
            releaseLock(key);
            throw e;
        }
    }

    @Override
    public boolean tryLock(K key, long timeout, TimeUnit unit) throws InterruptedException {
        if (PatchProxy.isSupport(new Object[]{key, new Long(timeout), unit}, this, changeQuickRedirect, false, "901061f60500021ad3b5a4abeb4559fb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Long(timeout), unit}, this, changeQuickRedirect, false, "901061f60500021ad3b5a4abeb4559fb")).booleanValue();
        }
        ReentrantLock lock = retainLock(key);
        boolean locked = false;
        try {
            locked = lock.tryLock(timeout, unit);
        } finally {
            if (!locked) {
                releaseLock(key);
            }
        }
        return locked;
    }

    @Override
    public boolean tryLock(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "f8cea8f951a953c8ad2841287a9163bb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "f8cea8f951a953c8ad2841287a9163bb")).booleanValue();
        }
        // Even when this fails, the retain has already raised the count, so releaseLock must
        // balance it before returning false.
        if (!retainLock(key).tryLock()) {
            releaseLock(key);
            return false;
        }
        return true;
    }

    @Override
    public void unlock(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "7819705661975e2f8dba88071ee46397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "7819705661975e2f8dba88071ee46397");
            return;
        }
        ReentrantLock lock = releaseLock(key);
        // With no entry for the key, nobody retained it, so this throws the same exception type
        // that ReentrantLock.unlock uses for an unheld lock.
        if (lock == null) {
            throw new IllegalMonitorStateException();
        }
        lock.unlock();
    }

    public int holding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ce3c3f31cfa64034c08df3645f06f09", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ce3c3f31cfa64034c08df3645f06f09")).intValue();
        }
        // Counts keys with at least one retainer, so blocked waiters count too.
        return map.size();
    }

    public int reuses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "203d3e1f969dd97d1477f6a5fd9788e8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "203d3e1f969dd97d1477f6a5fd9788e8")).intValue();
        }
        return reuseList.size();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5630bfbe5a7f2e575a356b81e5c08c7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5630bfbe5a7f2e575a356b81e5c08c7");
        }
        // For example, two keys in use and an empty pool give "DefaultLockManager, holding=2,
        // reuses=0".
        return "DefaultLockManager, holding=" + holding() + ", reuses=" + reuses();
    }
}
