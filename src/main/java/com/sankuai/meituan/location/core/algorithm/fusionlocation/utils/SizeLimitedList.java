/*
 * Keeps a thread-safe sliding window of the most recent elements. add appends at the end and then
 * drops the oldest entries from the front until no more than maxSize remain, so index 0 is always
 * the oldest element kept. Every method locks on the instance. getList hands out a copy, so
 * callers never touch the backing list directly.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.LinkedList;
import java.util.List;

/**
 * 自限制长度的list
 */
public class SizeLimitedList<E> {  // 大小限制窗口

    /**
     * Checked at the top of every constructor and method. When PatchProxy.isSupport reports a
     * redirect, the call is dispatched through PatchProxy.accessDispatch and the local body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound on retained elements, fixed at construction. It is not validated, so a value of
     * zero leaves the list empty after every add.
     */
    private int maxSize;
    /**
     * A LinkedList, so dropping the oldest element at index 0 costs constant time.
     */
    private List<E> backingList;

    public SizeLimitedList(int n) {
        Object[] objArr = {new Integer(n)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98f16798f379f0eefe2ce477ddecdf48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98f16798f379f0eefe2ce477ddecdf48");
            return;
        }
        this.maxSize = n;
        this.backingList = new LinkedList();
    }

    public synchronized void add(E e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d9f15e8ca08184a51dc4c6fb7ec5328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d9f15e8ca08184a51dc4c6fb7ec5328");
            return;
        }
        // Append first, then trim. With maxSize 3 and [a, b, c], adding d gives [a, b, c, d], and
        // one pass of the loop removes a, leaving [b, c, d].
        this.backingList.add(e);
        try {
            // With a negative maxSize the loop empties the list, and remove(0) on the empty list
            // then throws. That exception is caught and reported below, and the list stays empty.
            while (this.backingList.size() > this.maxSize) {
                this.backingList.remove(0);
            }
        } catch (Throwable th) {
            LocateLog.reportException(getClass().getName(), th);
        }
    }

    public synchronized E get(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b62c54f68eb4b00f44a2f5466dbbc32", 4611686018427387904L)) {
            return (E) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b62c54f68eb4b00f44a2f5466dbbc32");
        }
        // Index 0 is the oldest element. An index outside 0..size-1 throws
        // IndexOutOfBoundsException from LinkedList.
        return this.backingList.get(i);
    }

    public synchronized int size() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "823b0aad4c9095fdc1110e3305e67c44", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "823b0aad4c9095fdc1110e3305e67c44")).intValue();
        }
        return this.backingList.size();
    }

    public synchronized boolean contains(E e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47e5565b5cc721272e1cc6a40ac05e68", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47e5565b5cc721272e1cc6a40ac05e68")).booleanValue();
        }
        return this.backingList.contains(e);
    }

    public synchronized void remove(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b0a676b9408ce42c22b4604688bd0aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b0a676b9408ce42c22b4604688bd0aa");
        } else if (i < this.backingList.size()) {
            this.backingList.remove(i);
        }
    }

    public synchronized void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f95dc442b0ca7f023deda561b66ed5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f95dc442b0ca7f023deda561b66ed5c");
        } else {
            this.backingList.clear();
        }
    }

    public synchronized LinkedList<E> getList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e88007400cf0daf8c138880e6bc8cfc", 4611686018427387904L)) {
            return (LinkedList<E>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e88007400cf0daf8c138880e6bc8cfc");
        }
        // Returns a fresh copy taken under the lock, so callers may iterate or modify it without
        // affecting the window or racing with add.
        return new LinkedList<>(this.backingList);
    }
}
