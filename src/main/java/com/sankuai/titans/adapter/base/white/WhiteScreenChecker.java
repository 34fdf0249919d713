/*
 * Public entry point for a white-screen check. It validates its arguments, builds one
 * CheckerContext and passes each call straight through to it, so all state lives in that context
 * and its state machine.
 */
package com.sankuai.titans.adapter.base.white;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class WhiteScreenChecker {

    public static final String TAG = "WhiteScreenChecker";

    private CheckerContext checkerContext;
    
    public WhiteScreenChecker(WeakReference<Activity> activityRef, CheckerStrategy strategy) {
        // Both are required because the context uses the reference and the strategy without null
        // checks.
        if (activityRef == null || strategy == null) {
            throw new IllegalArgumentException("WhiteScreenChecker <init> arguments can not be null.");
        }
        checkerContext = new CheckerContext(activityRef, strategy);
    }

    public void start() {
        checkerContext.executeStart();
    }

    /**
     * Records the cancel flag and reason, then cancels the check.
     */
    public void cancel(Boolean canceled, String reason) {
        // The flag and reason are recorded first, so they are already set when executeCancel runs.
        checkerContext.setCanceled(canceled, reason);
        checkerContext.executeCancel();
    }

    public void pause() {
        checkerContext.executePause();
    }

    public void proceed() {
        checkerContext.executeProceed();
    }

    public int currentState() {
        return checkerContext.currentState();
    }

    public void addCustomTag(String key, Object value) {
        // A null key or value is ignored, and accepted tags are also logged at info level.
        checkerContext.addTag(key, value);
    }

}
