/*
 * Reports login errors 401 through 405 to ExceptionMonitor.reportError under the "login_error"
 * event, each with its own sub-event key. The business name is written inline as "biz_passport"
 * rather than taken from a getter. A PatchProxy check runs first and can take over the whole call.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class LoginErrorModule implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String getEventName() {
        return "login_error";
    }

    public void reportLoginError(int errorCode, Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{errorCode, tags}, this, changeQuickRedirect, false, "b30a895b2ad69ea85787871218f693d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, tags}, this, changeQuickRedirect, false, "b30a895b2ad69ea85787871218f693d6");
            return;
        }
        // Each case puts the code in its sub-event key and also passes it as the description
        // string. Any other code, such as 400 or 500, hits default and is dropped without a
        // report, so a new code needs its own case here.
        switch (errorCode) {
            case 401:
                ExceptionMonitor.reportError("biz_passport", getEventName(), "login_error_401", "401", tags);
                break;
            case 402:
                ExceptionMonitor.reportError("biz_passport", getEventName(), "login_error_402", "402", tags);
                break;
            case 403:
                ExceptionMonitor.reportError("biz_passport", getEventName(), "login_error_403", "403", tags);
                break;
            case 404:
                ExceptionMonitor.reportError("biz_passport", getEventName(), "login_error_404", "404", tags);
                break;
            case 405:
                ExceptionMonitor.reportError("biz_passport", getEventName(), "login_error_405", "405", tags);
                break;
            default:
                break;
        }
    }
}
