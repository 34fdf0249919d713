/*
 * Keeps a running int total per Integer key in a HashMap. increment adds a value to one key's
 * total, and addCounts merges another map by passing each of its entries through increment. The
 * constructor, increment and addCounts first call PatchProxy.isSupport; when it returns true, they
 * call accessDispatch instead of running their own body.
 */
package com.dianping.networklog.counter;

import android.annotation.SuppressLint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 只能对int类型进行计数，不能计数long类型
 */
public class IntCounter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<Integer, Integer> counts;
    @SuppressLint("UseSparseArrays")
    public IntCounter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9ce37679b204863a19148bbd3ffd138", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9ce37679b204863a19148bbd3ffd138");
        } else {
            counts = new HashMap<>();
        }
    }

    public Map<Integer, Integer> getCounts() {
        // Returns the live map rather than a copy, so changes the caller makes alter the stored
        // totals.
        return counts;
    }

    // 在已有计数上累加
    public void increment(Integer type, int value) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(value)}, this, changeQuickRedirect, false, "dd42f0bc0225d75b7194a86fceaa4d24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(value)}, this, changeQuickRedirect, false, "dd42f0bc0225d75b7194a86fceaa4d24");
        } else {
            // An absent key starts from zero. For example, if key 3 holds 5, increment(3, 2)
            // stores 7, and the int sum wraps silently on overflow.
            int v = 0;
            if (counts.containsKey(type)) {
                v = counts.get(type);
            }
            counts.put(type, v + value);
        }
    }

    public void addCounts(Map<Integer, Integer> srcCount) {
        if (PatchProxy.isSupport(new Object[]{srcCount}, this, changeQuickRedirect, false, "e6754dc1e04fca12c9e4f55f096d354e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{srcCount}, this, changeQuickRedirect, false, "e6754dc1e04fca12c9e4f55f096d354e");
        } else {
            // A null source adds nothing. Otherwise each key's value is added to the existing
            // total, so merging {1=4} into {1=2} gives {1=6}.
            if (null != srcCount) {
                for (Map.Entry<Integer, Integer> entry : srcCount.entrySet()) {
                    increment(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
