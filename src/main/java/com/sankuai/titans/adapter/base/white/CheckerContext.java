/*
 * Holds the shared state of one white-screen check: the strategy, a weakly held activity, a logger
 * created on first use and a thread-safe tag map. A state machine is built in the constructor with
 * this context. The execute methods and setCanceled forward to that machine, and currentState
 * reads back from it.
 */
package com.sankuai.titans.adapter.base.white;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.state.StateMachine;
import com.sankuai.titans.protocol.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CheckerContext {

    /**
     * ConcurrentHashMap rejects null keys and values, so addTag filters nulls before storing.
     */
    private Map<String, Object> tags = new ConcurrentHashMap<>();
    private ILogger logger;
    private WeakReference<Activity> activityHolder;
    private StateMachine stateMachine;
    private CheckerStrategy strategy;

    public CheckerContext(WeakReference<Activity> activityHolder, CheckerStrategy strategy) {
        this.activityHolder = activityHolder;
        this.strategy = strategy;
        // The machine gets this context while the constructor runs, after activityHolder and
        // strategy have already been assigned.
        stateMachine = new StateMachine(this);
    }

    @NonNull
    public CheckerStrategy getStrategy() {
        return strategy;
    }

    public void setCanceled(Boolean canceled, String reason) {
        stateMachine.setCanceled(canceled, reason);
    }

    /**
     * The referent may be cleared by garbage collection. The method returns null when it is gone
     * or when AppUtils.isActivityAlive rejects it, so callers must null-check the result.
     */
    public Activity getActivityIfAvailable() {
        Activity activity = activityHolder.get();
        if (AppUtils.isActivityAlive(activity)) {
            return activity;
        }
        return null;
    }

    public int currentState() {
        return stateMachine.getCurrentState();
    }

    public void executeStart() {
        stateMachine.onStart();
    }

    public void executePause() {
        stateMachine.onPause();
    }

    public void executeProceed() {
        stateMachine.onProceed();
    }

    public void executeCancel() {
        stateMachine.onCancel();
    }

    public void addTag(String key, Object value) {
        // Nulls are dropped silently instead of letting ConcurrentHashMap throw
        // NullPointerException.
        if (key == null || value == null) return;
        tags.put(key, value);
        Logger().info(WhiteScreenChecker.TAG, "set tag " + key + "=" + value);
    }

    /**
     * Returns the live map itself, so later addTag calls show up in it.
     */
    public Map<String, Object> getTags() {
        return tags;
    }

    /**
     * Asks the strategy for a logger on the first call and reuses that instance afterwards; addTag
     * logs through it.
     */
    public ILogger Logger() {
        if (logger == null) {
            logger = strategy.getLoggerInstance();
        }
        return logger;
    }
}
