/*
 * Base of a chain of responsibility: each handler tests the context with matches and, on a match,
 * passes it to the dispatcher. Otherwise it forwards the context to the next handler set by
 * setNextHandler. Subclasses supply only matches.
 */
package com.meituan.metrics.traffic.mtlive;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class TrafficHandler implements StrategyHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setNextHandler is called; a handler without one ends the chain.
     */
    private StrategyHandler nextHandler;

    // 下一个节点
    public void setNextHandler(@NonNull StrategyHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    // 根据上下文判断当前节点是不是要处理
    public abstract boolean matches(@NonNull TrafficContext trafficContext);

    // 当前节点处理，并且判断要不要继续向后传递
    // 不继续传递，直接返回true
    // 要继续传递，交给下一个节点处理，返回false
    @Override
    public boolean handle(@NonNull TrafficContext traffic) {

        if (PatchProxy.isSupport(new Object[]{traffic}, this, changeQuickRedirect, false, "c21ad74fb8cfa35af4f85c4a7052d8c0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{traffic}, this, changeQuickRedirect, false, "c21ad74fb8cfa35af4f85c4a7052d8c0");

        }

        // On a match the chain stops here and the context goes to onHandled.
        if (matches(traffic)) {
            onHandled(traffic);
            return true;
        } else {
            if (nextHandler != null) {
                // The next handler's result is not returned; this call reports false even when a
                // later handler matched.
                nextHandler.handle(traffic);
            }
            return false;
        }
    }

    public void onHandled(@NonNull TrafficContext trafficContext) {

        if (PatchProxy.isSupport(new Object[]{trafficContext}, this, changeQuickRedirect, false, "1e47994d9da3977810d063968ef0a9e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trafficContext}, this, changeQuickRedirect, false, "1e47994d9da3977810d063968ef0a9e0");

            return;

        }

        // Sends the matched context to StrategyDispatcher.api and then to
        // StrategyDispatcher.renderer, in that order.
        StrategyDispatcher.api(trafficContext);
        StrategyDispatcher.renderer(trafficContext);
    }
}
