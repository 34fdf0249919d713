/*
 * Throttles network concurrency while the home page is first shown. The first page event that
 * turns flag 1 on starts URL priority control with limits read from NetTunnelConfig. The first
 * time that flag turns off, or the lifecycle callback fires, control stops, the strategy removes
 * itself from StrategyManager and the callback is unregistered. Meanwhile the first positive
 * tunnel latency reported through TunnelLatencyListener sets the maximum number of concurrent
 * requests by latency band. Two AtomicBooleans make entering and leaving each happen once, and
 * leaving is ignored until entering has happened.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.controller.BitMaskUtils;
import com.sankuai.meituan.kernel.net.controller.PageLifecycleCallback;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首页控制流控制
 * <p>
 * 通过首页生命周期来控制限流
 */
public class FirstLaunchStrategy implements ControlStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the URI argument to both startControl and stopControl.
     */
    public static final Uri EMPTY_URI = Uri.EMPTY;
    /**
     * 确保是第一次的时候进入
     */
    private AtomicBoolean firstLaunchEntered;

    /**
     * 确保是第一次的时候退出
     */
    private AtomicBoolean firstLaunchLeft;

    /**
     * Must be an Application, because the constructor and leaveFirstLaunch cast it to register and
     * unregister lifecycle callbacks.
     */
    private Context context;

    /**
     * 确保只根据首次上报的隧道延迟调整一次并发数
     */
    private volatile boolean pendingNetworkSwitch;

    /**
     * 用来监听退出首页事件
     */
    private volatile PageLifecycleCallback lifecycleCallbacks;

    /**
     * The latency listener is registered before the Application cast, so a non-Application context
     * throws ClassCastException after the listener is already set.
     */
    public FirstLaunchStrategy(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "57ab0ecc407d8cf4566ddc7f3a9f235c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "57ab0ecc407d8cf4566ddc7f3a9f235c");
            return;
        }
        firstLaunchEntered = new AtomicBoolean(false);
        firstLaunchLeft = new AtomicBoolean(false);
        pendingNetworkSwitch = false;

        this.context = context;

        registerListener(context);

        // The callback is kept in a field so that leaveFirstLaunch can unregister it later.
        lifecycleCallbacks = new PageLifecycleCallback(new FirstLaunchExitTask(this));
        ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Called through FirstLaunchExitTask by the lifecycle callback, and shares the once-only
     * guards with the page-event path, so whichever path arrives first does the teardown.
     */
    public final void onLeaveHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d04521486eee40b8908bccc13bf824f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d04521486eee40b8908bccc13bf824f");
            return;
        }
        leaveFirstLaunch();

    }

    private void registerListener(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "04c1569855e18c3efaf90eb5b7e8eee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "04c1569855e18c3efaf90eb5b7e8eee9");
            return;
        }
        // The listener holds a reference back to this strategy and forwards each reported latency
        // to applyTunnelForLatency.
        RxForkHttpService.getInstance(context).setSharkListener(new TunnelLatencyListener(this));
    }

    /**
     * 根据首次上报的隧道延迟调整最大并发数
     */
    public final void applyTunnelForLatency(String url, long latency) {

        if (PatchProxy.isSupport(new Object[]{url, new Long(latency)}, this, changeQuickRedirect, false, "7854095f3697ff5cd61bb82ce6af3ef7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(latency)}, this, changeQuickRedirect, false, "7854095f3697ff5cd61bb82ce6af3ef7");
            return;
        }

        // Zero or negative latencies return before the one-shot flag is set, so a later valid
        // report can still adjust concurrency.
        if (latency <= 0) {
            return;
        }

        if (firstLaunchLeft.get()) {
            return;
        }

        if (pendingNetworkSwitch) {
            return;
        }

        // The first positive report made before leaving home uses up the single adjustment, even
        // when its latency is above highLatencyThreshold and nothing changes.
        pendingNetworkSwitch = true;

        NetTunnelConfig.StrategyLvcDeviceConfig deviceConfig = NetTunnelConfig.getStrategyLvcDeviceConfig();
        // With thresholds of 100 and 300, for example, a latency of 80 selects
        // lowLatencyMaxRequests and babel level 0, 200 selects midLatencyMaxRequests and level 1,
        // and 400 leaves the limits unchanged.
        if (latency < deviceConfig.lowLatencyThreshold) {
            RxForkHttpService.getInstance(context).setMaxConcurrentRequests(deviceConfig.lowLatencyMaxRequests);
            if (NetTunnelConfig.isBabelControlEnabled()){
                ConnectionLimitManager.startBabelControl(0, false);
            }
        } else if (latency <= deviceConfig.highLatencyThreshold) {
            RxForkHttpService.getInstance(context).setMaxConcurrentRequests(deviceConfig.midLatencyMaxRequests);
            if (NetTunnelConfig.isBabelControlEnabled()){
                ConnectionLimitManager.startBabelControl(1, false);
            }
        }
    }

    @Override
    public void onPageEvent(int lastEvent, int event, StrategyManager.PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{lastEvent, event, pageInfo}, this, changeQuickRedirect, false, "0f869a4b0bc4b9bbf43c625e3d884ad3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lastEvent, event, pageInfo}, this, changeQuickRedirect, false, "0f869a4b0bc4b9bbf43c625e3d884ad3");
            return;
        }
        try {
            // Entry happens on a rising edge: hasFlags reports flag 1 absent from lastEvent and
            // present in event, for example lastEvent 0 and event 1. The reverse case, for example
            // 1 to 0, triggers leaving.
            if (!BitMaskUtils.hasFlags(lastEvent, 1) && BitMaskUtils.hasFlags(event, 1)) {
                enterFirstLaunch();
            }

            if (BitMaskUtils.hasFlags(lastEvent, 1) && !BitMaskUtils.hasFlags(event, 1)) {
                leaveFirstLaunch();
            }
        } catch (Throwable t) {
            // Exceptions are printed and swallowed so that a failing strategy does not propagate
            // out of page-event handling.
            t.printStackTrace();
        }
    }

    private void enterFirstLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99f2ac472136139b29129492bba157b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99f2ac472136139b29129492bba157b3");
            return;
        }
        if (context == null) {
            return;
        }

        // Only the first entry starts control; returning to the home page later, even after
        // leaving, does nothing.
        if (!firstLaunchEntered.compareAndSet(false, true)) {
            return;
        }

        NetLog.log("net_controller:enterFirstLaunch:");

        int sampleSize = NetTunnelConfig.getStrategyLvcDeviceConfig().sampleSize;
        // The sample size, limit and interval are read once, at entry, from the current
        // NetTunnelConfig values.
        ConcurrencyPriorityURLManager.ControlConfig config = new ConcurrencyPriorityURLManager.ControlConfig(sampleSize, NetTunnelConfig.getFirstLaunchControlLimit(), NetTunnelConfig.getFirstLaunchControlInterval(), 2);
        ConcurrencyPriorityURLManager.getInstance(context).startControl(config, EMPTY_URI, true);
    }

    private void leaveFirstLaunch() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7aaef0ba98c3d4de909378143aec95a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7aaef0ba98c3d4de909378143aec95a7");
            return;
        }
        if (context == null) {
            return;
        }

        // 防止还没到首页,就退出的case
        if (!firstLaunchEntered.get()) {
            return;
        }

        // Setting this flag blocks any later latency adjustment in applyTunnelForLatency, as well
        // as a second teardown.
        if (!firstLaunchLeft.compareAndSet(false, true)) {
            return;
        }

        try {
            // Control is stopped before the strategy removes itself, so throttling ends even if a
            // later step in this block throws.
            ConcurrencyPriorityURLManager.getInstance(context).stopControl(EMPTY_URI, true, "quitHomePageLvc");
            NetLog.log("net_controller:leaveFirstLaunch");
            StrategyManager.getInstance().removeStrategy(this);
            if (lifecycleCallbacks != null) {
                ((Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
            }
        } catch (Throwable t) {
            // The leave flag is already set at this point, so a teardown that fails partway is not
            // retried.
            t.printStackTrace();
        }
    }

    @Override
    public int getStrategyType() {
        // Fixed type value 1 identifies this strategy to ControlStrategy callers.
        return 1;
    }
}
