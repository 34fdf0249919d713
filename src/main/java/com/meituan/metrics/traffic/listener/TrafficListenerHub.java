/*
 * Keeps one shared registry of traffic listeners and sorts each registered object into typed lists
 * by the interfaces it implements. addListener and removeListener test the object against each
 * listener type separately. An object that implements several interfaces is therefore added to, or
 * removed from, several lists at once. The constructor creates every list as a
 * CopyOnWriteArrayList, and the getters return those lists directly. Each iteration sees a
 * snapshot, so registering or removing a listener during dispatch does not raise
 * ConcurrentModificationException.
 */
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.CacheHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用户可以通过实现不同接口来实现对不同流量数据的响应。
 */

public class TrafficListenerHub {

    /**
     * Static redirect checked at the start of each method; when PatchProxy reports that it
     * supports the call, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared instance returned by getInstance, built eagerly when the class loads.
     */
    private static final TrafficListenerHub INSTANCE = new TrafficListenerHub();

    private List<CacheHost> allListeners;

    private List<EnvChangeListener> statListeners;

    private List<StatListener> netStatListeners;

    private List<StrategyListener> strategyListeners;

    //上报监听
    private List<ReportListener> reportListeners;

    private List<CacheAdsTask> foregroundListeners;

    //位置监听（前后台）
    private List<ForegroundListener> bgListeners;

    public TrafficListenerHub() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "282acb8d3927402dedf484526bb81c54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "282acb8d3927402dedf484526bb81c54");

            return;

        }

        // Each list is a CopyOnWriteArrayList: every write copies the backing array, which suits
        // rare registration and frequent iteration.
        allListeners = new CopyOnWriteArrayList<>();
        statListeners = new CopyOnWriteArrayList<>();
        netStatListeners = new CopyOnWriteArrayList<>();
        strategyListeners = new CopyOnWriteArrayList<>();
        reportListeners = new CopyOnWriteArrayList<>();
        foregroundListeners = new CopyOnWriteArrayList<>();
        bgListeners = new CopyOnWriteArrayList<>();
    }

    public static TrafficListenerHub getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the adapter in every list whose element type it implements, and ignores an adapter
     * that matches none. List.add does no duplicate check, so registering the same object twice
     * makes it appear twice in each list.
     */
    public void addListener(TrafficListener adapter) {

        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "214dfddec49eab2ac6cc6b46fb98118d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "214dfddec49eab2ac6cc6b46fb98118d");

            return;

        }

        // The checks are independent ifs rather than else-if, so an object implementing both
        // EnvChangeListener and ReportListener lands in both statListeners and reportListeners.
        if (adapter instanceof EnvChangeListener) {
            statListeners.add((EnvChangeListener) adapter);
        }

        if (adapter instanceof StatListener) {
            netStatListeners.add((StatListener) adapter);
        }

        if (adapter instanceof StrategyListener) {
            strategyListeners.add((StrategyListener) adapter);
        }

        if (adapter instanceof ReportListener) {
            reportListeners.add((ReportListener) adapter);
        }

        // foregroundListeners holds CacheAdsTask instances, while bgListeners below holds
        // ForegroundListener instances.
        if (adapter instanceof CacheAdsTask) {
            foregroundListeners.add((CacheAdsTask) adapter);
        }

        if (adapter instanceof ForegroundListener) {
            bgListeners.add((ForegroundListener) adapter);
        }
    }

    /**
     * Removes the adapter from each list that matches its types; List.remove(Object) drops only
     * the first element equal to it, so an object added twice needs two calls.
     */
    public void removeListener(TrafficListener adapter) {

        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "d90522fa2f01df88f2ea2e5c68775c54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "d90522fa2f01df88f2ea2e5c68775c54");

            return;

        }

        if (adapter instanceof EnvChangeListener) {
            statListeners.remove(adapter);
        }

        if (adapter instanceof StatListener) {
            netStatListeners.remove(adapter);
        }

        if (adapter instanceof StrategyListener) {
            strategyListeners.remove(adapter);
        }

        if (adapter instanceof ReportListener) {
            reportListeners.remove(adapter);
        }

        if (adapter instanceof CacheAdsTask) {
            foregroundListeners.remove(adapter);
        }

        if (adapter instanceof ForegroundListener) {
            bgListeners.remove(adapter);
        }
    }

    @Deprecated
    public final List<CacheHost> getAllListeners() {
        return allListeners;
    }

    /**
     * The getters return the stored lists themselves, so changes made through them affect what the
     * hub holds.
     */
    public final List<EnvChangeListener> getStatListeners() {
        return statListeners;
    }

    public final List<StrategyListener> getStrategyListeners() {
        return strategyListeners;
    }

    public final List<ReportListener> getReportListeners() {
        return reportListeners;
    }

    public final List<CacheAdsTask> getForegroundListeners() {
        return foregroundListeners;
    }

    public final List<ForegroundListener> getBgListeners() {
        return bgListeners;
    }
}
