/*
 * Keeps one shared set of ControlStrategy objects and routes page events to them. initStrategies
 * fills the set from NetTunnelConfig switches, so it must run with a non-null Context before
 * dispatchEvent has anyone to notify. dispatchEvent delivers each event to every strategy whose
 * getStrategyType bit appears in flags or changedFlags, and each strategy then applies its own
 * finer checks.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.controller.BitMaskUtils;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class StrategyManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile StrategyManager instance;
    /**
     * A copy-on-write set: dispatchEvent iterates a snapshot, so adding or removing strategies
     * during dispatch does not disturb the loop. Adding an element already present by equals is
     * ignored.
     */
    private Set<ControlStrategy> strategies;

    
    /**
     * Carries the page uri along with an event; NewPageStrategy ignores events whose PageInfo2 is
     * null.
     */
    public static class PageInfo2 {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Uri uri;

        public PageInfo2(Uri uri2) {
            uri = uri2;
        }
    }

    public StrategyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "adaf9e93b40f994fa91cc52b391602df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "adaf9e93b40f994fa91cc52b391602df");
            return;
        }
        this.strategies = new CopyOnWriteArraySet();
    }

    /**
     * Creates the instance lazily on the first call; the class lock makes concurrent first calls
     * share the same object.
     */
    public static synchronized StrategyManager getInstance() {
        StrategyManager strategyManager;
        synchronized (StrategyManager.class) {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7d01c9e57ec71cb236d3e311471fe5c5", 4611686018427387904L)) {
                strategyManager = (StrategyManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7d01c9e57ec71cb236d3e311471fe5c5");
            } else {
                if (instance == null) {
                    instance = new StrategyManager();
                }
                strategyManager = instance;
            }
        }
        return strategyManager;
    }

    /**
     * A null context adds nothing; each call with a non-null context creates new strategy objects
     * for the switches that are on.
     */
    public void initStrategies(Context context) {
        boolean hasStrategy = false;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f1f8ea435c75207a3e0b29073ee88eaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f1f8ea435c75207a3e0b29073ee88eaf");
        } else if (context != null) {
            if (NetTunnelConfig.isStrategyLvcEnabled()) {
                addStrategy(new NewPageStrategy(context));
                hasStrategy = true;
            }
            if (NetTunnelConfig.isShortLinkEnabled()) {
                addStrategy(new FirstLaunchStrategy(context));
                hasStrategy = true;
            }
            // VeryHighTunnelStrategy joins only when NewPageStrategy or FirstLaunchStrategy was
            // added. For example, with lvc off and short link on, the set gets FirstLaunchStrategy
            // plus VeryHighTunnelStrategy.
            if (hasStrategy) {
                addStrategy(new VeryHighTunnelStrategy(context));
            }
            // WeakNetworkStrategy depends on its own switch alone and takes no context.
            if (NetTunnelConfig.isShortLinkStrategyEnabled()) {
                addStrategy(new WeakNetworkStrategy());
            }
        }
    }

    public void addStrategy(ControlStrategy strategy2) {
        if (PatchProxy.isSupport(new Object[]{strategy2}, this, changeQuickRedirect, false, "0e8fdff7d83643c5f345a264ec884686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{strategy2}, this, changeQuickRedirect, false, "0e8fdff7d83643c5f345a264ec884686");
        } else if (strategy2 != null) {
            this.strategies.add(strategy2);
        }
    }

    public void removeStrategy(ControlStrategy strategy2) {
        if (PatchProxy.isSupport(new Object[]{strategy2}, this, changeQuickRedirect, false, "43982e9881437475e0a8dea7d29f32f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{strategy2}, this, changeQuickRedirect, false, "43982e9881437475e0a8dea7d29f32f4");
        } else if (strategy2 != null) {
            this.strategies.remove(strategy2);
        }
    }

    /**
     * True when initStrategies was never called, got a null context, or found every switch off,
     * and also after every strategy has been removed.
     */
    public boolean hasNoStrategies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d41a7b7e3583a1d47e7a3de33bf57f83", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d41a7b7e3583a1d47e7a3de33bf57f83")).booleanValue();
        }
        return this.strategies.isEmpty();
    }

    public void dispatchEvent(int flags, int changedFlags, PageInfo2 pageInfo2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags), new Integer(changedFlags), pageInfo2}, this, changeQuickRedirect, false, "34e9be7fbfb1c49e5eedf5a853ebf89f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flags), new Integer(changedFlags), pageInfo2}, this, changeQuickRedirect, false, "34e9be7fbfb1c49e5eedf5a853ebf89f");
            return;
        }
        for (ControlStrategy strategy : this.strategies) {
            int mask = strategy.getStrategyType();
            // A match in either mask is enough, so NewPageStrategy, whose type is 32, is notified
            // while its bit is set in flags and also when the bit only changes; onPageEvent itself
            // requires 32 in changedFlags before entering.
            if (BitMaskUtils.hasFlags(flags, mask) || BitMaskUtils.hasFlags(changedFlags, mask)) {
                strategy.onPageEvent(flags, changedFlags, pageInfo2);
            }
        }
    }
}
