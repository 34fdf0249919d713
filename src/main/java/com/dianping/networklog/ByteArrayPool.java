/*
 * Pools byte arrays for reuse, capping the total bytes held at maxSize. Each pooled array sits in
 * two lists at once: bufferQueue keeps insertion order so trim can evict the oldest first, and
 * sortedBuffers keeps ascending length so get can find the smallest array that fits. put adds to
 * both lists and then trims; get removes from both lists, and currentSize tracks the sum of
 * lengths across them. Every method that touches this shared state is synchronized on the pool.
 */
package com.dianping.networklog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compares by length only, so arrays of equal length count as equal.
     */
    protected static final Comparator<byte[]> LENGTH_COMPARATOR = new LengthComparator();
    private List<byte[]> bufferQueue;
    private int currentSize;
    private int maxSize;
    private List<byte[]> sortedBuffers;

    static class LengthComparator implements Comparator<byte[]> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compareLength(byte[] bArr, byte[] bArr2) {
            // Lengths are never negative, so this subtraction cannot overflow.
            return bArr.length - bArr2.length;
        }

        @Override
        public int compare(byte[] bArr, byte[] bArr2) {
            return compareLength(bArr, bArr2);
        }

        LengthComparator() {
        }
    }

    public ByteArrayPool(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch is registered, it runs instead and the field setup below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57ca9cb4574cbac3c22f2810d9ea7a32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57ca9cb4574cbac3c22f2810d9ea7a32");
            return;
        }
        this.bufferQueue = new LinkedList();
        this.sortedBuffers = new ArrayList(64);
        this.currentSize = 0;
        this.maxSize = i;
    }

    private synchronized void trim() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad984e0e8685f4cbffaef8230492cede", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad984e0e8685f4cbffaef8230492cede");
            return;
        }
        // Evicts in insertion order. With maxSize 100, putting a 60-byte and then a 50-byte array
        // gives 110, so the 60-byte array is dropped and 50 remains.
        while (this.currentSize > this.maxSize) {
            byte[] remove = this.bufferQueue.remove(0);
            // Arrays use identity equality, so this removes this exact array and not another one
            // of the same length.
            this.sortedBuffers.remove(remove);
            this.currentSize -= remove.length;
        }
    }

    public synchronized void put(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9a8ed418ab2c5178bf3380daf244da1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9a8ed418ab2c5178bf3380daf244da1f");
        } else if (bArr != null && bArr.length <= this.maxSize) {
            this.bufferQueue.add(bArr);
            int binarySearch = Collections.binarySearch(this.sortedBuffers, bArr, LENGTH_COMPARATOR);
            if (binarySearch < 0) {
                // A miss returns -(insertion point) - 1. With lengths [8, 32], putting 16 yields
                // -2, which becomes index 1 and keeps the list sorted.
                binarySearch = (-binarySearch) - 1;
            }
            this.sortedBuffers.add(binarySearch, bArr);
            this.currentSize += bArr.length;
            // The new array cannot be evicted here, because its length is at most maxSize and
            // older arrays go first.
            trim();
        }
    }

    public synchronized byte[] get(int i) {
        byte[] bArr;
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bc810cd6c8a310f4db9c5ded4f8e9a6", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bc810cd6c8a310f4db9c5ded4f8e9a6");
        }
        // The scan starts at the shortest array, so the first fit is the smallest. With lengths
        // [8, 32, 64], get(20) returns the 32-byte array.
        int i2 = 0;
        while (true) {
            if (i2 >= this.sortedBuffers.size()) {
                // Nothing fits, so a fresh array is returned and currentSize stays unchanged.
                bArr = new byte[i];
                break;
            }
            byte[] bArr2 = this.sortedBuffers.get(i2);
            if (bArr2.length >= i) {
                this.currentSize -= bArr2.length;
                this.sortedBuffers.remove(i2);
                this.bufferQueue.remove(bArr2);
                bArr = bArr2;
                break;
            }
            i2++;
        }
        // A reused array may be longer than requested and keeps its old contents.
        return bArr;
    }
}
