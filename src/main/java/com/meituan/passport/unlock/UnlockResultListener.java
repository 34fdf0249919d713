/*
 * Listener contract that extends the EventBus unlock listener with a callback receiving the unlock
 * Intent.
 */
package com.meituan.passport.unlock;

import android.content.Intent;

import com.meituan.passport.EventBus;

public interface UnlockResultListener extends EventBus.UnlockEventListener{
    void onUnlockIntent(Intent intent);
}
