/*
 * Wraps a single ProbabilisticFilter of integer hashes in a singleton: add records a hash and
 * isHit asks the filter whether it contains one. The filter is built once, sized for 30000
 * expected entries at a 0.001 error rate, so isHit answers come from the filter's contains rather
 * than an exact set. The instance is created through a nested holder class, which gives lazy
 * creation on the first getInstance call.
 */
package com.meituan.android.paladin;

import android.support.annotation.Keep;

import com.meituan.android.paladin.filter.DefaultHasher;
import com.meituan.android.paladin.filter.ProbabilisticFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaladinFilter implements HitFilter {

    public static ChangeQuickRedirect changeQuickRedirect;
    //预期填入的数据量
    private static int expectedSize = 30000;
    //误判率
    private static double errorRate = 0.001;

    //过滤器
    private ProbabilisticFilter<Integer> filter;

    /**
     * The constructor is private, so InstanceHolder is the only place that creates the filter.
     */
    private PaladinFilter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d465ffcf5bb61e65b41e26bade5444a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d465ffcf5bb61e65b41e26bade5444a0");
            return;
        }
        // The sizing fields are read only here, when the singleton is built, so changing them
        // afterwards does not resize an existing filter.
        filter = ProbabilisticFilter.create(DefaultHasher.getInstance(), expectedSize, errorRate);
    }

    public static final PaladinFilter getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "bc43594652bd9807c9b194ca65d2b151", 4611686018427387904L)) {
            return (PaladinFilter) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "bc43594652bd9807c9b194ca65d2b151");
        }
        // InstanceHolder is initialized by the JVM only on first use, once and under its
        // class-initialization lock, which makes this lazy and thread-safe without explicit
        // locking.
        return InstanceHolder.getInstance();
    }

    @Keep
    @Override
    public boolean isHit(int hash) {
        if (PatchProxy.isSupport(new Object[]{(int) hash}, this, changeQuickRedirect, false, "ce0ac367bcbbbb0b57f9426837c3b39b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{(int) hash}, this, changeQuickRedirect, false, "ce0ac367bcbbbb0b57f9426837c3b39b");
        }
        return filter.contains(hash);
    }

    @Keep
    @Override
    public void add(int hash) {
        if (PatchProxy.isSupport(new Object[]{(int) hash}, this, changeQuickRedirect, false, "7ecf6b08c65f687923b9cd8f85fb29a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(int) hash}, this, changeQuickRedirect, false, "7ecf6b08c65f687923b9cd8f85fb29a2");
            return;
        }
        filter.add(hash);
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PaladinFilter instance = new PaladinFilter();
        public static PaladinFilter getInstance() {
            return instance;
        }
    }


}
