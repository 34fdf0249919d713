package com.dianping.util;

import java.util.concurrent.TimeUnit;

/**
 * 按 key 加锁：同一个 key 上的操作互斥，不同 key 互不影响。
 */
public interface LockManager<K> {
    void lock(K key);

    void lockInterruptibly(K key) throws InterruptedException;

    boolean tryLock(K key, long timeout, TimeUnit unit) throws InterruptedException;

    boolean tryLock(K key);

    void unlock(K key);
}
