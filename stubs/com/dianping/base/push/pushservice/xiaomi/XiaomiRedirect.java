package com.dianping.base.push.pushservice.xiaomi;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push channel's hook that turns a vendor click into the app's page jump
 * (the vendor SDK is not part of the tree; no implementation registers itself here).
 */
public interface XiaomiRedirect {

    void handleTransitJump(Activity activity, Intent intent);
}
