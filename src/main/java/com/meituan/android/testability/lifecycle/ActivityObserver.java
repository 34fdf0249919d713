/*
 * Listener contract for activity created, started and resumed events that a lifecycle monitor
 * forwards.
 */
package com.meituan.android.testability.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityObserver {
    void onStarted(Activity activity);
    void onCreated(Activity activity, Bundle bundle);
    void onResumed(Activity activity);
}
