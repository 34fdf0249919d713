/*
 * Default hooks for a loading activity's lifecycle. Out of the box the handler gives no theme or
 * content view, ignores any intent passed to processIntent, finishes the activity as soon as it is
 * created, and passes a result straight through to the caller. A subclass can override any of
 * these hooks. Only the create and result hooks first offer the call to PatchProxy.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 对外预留接口 : loading Activity 接口
 */
public class LoadingActivityHandler {
    public static final String KEY_INTENT_ROUTE_KEY = ":k:i:r:";

    /**
     * 记录原始 Intent Key
     */
    public static final String KEY_INTENT_EXTRA_ORIGINAL_INTENT = ":k:i:e:o:i:";

    /**
     * Static patch hook shared by all instances. When it is set and PatchProxy reports support, a
     * method's call is sent to accessDispatch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取loading页面 theme id
     */
    public int getLoadingThemeId() {
        // The default returns -1; an override supplies a real theme resource id.
        return -1;
    }

    /**
     * 获取loading页面内容视图。
     */
    public View getLoadingContentView(Activity activity) {
        return null;
    }

    /**
     * The default ignores all four arguments and returns false.
     */
    public boolean processIntent(Context context, Intent intent, int work, Bundle bundle) {
        return false;
    }

    /**
     * 接管loading activity 的onCreate 方法。
     */
    public void onLoadingActivityCreate(Activity activity, Intent intent) {
        Object[] objects = new Object[]{activity, intent};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, quickRedirect, false, "c25c26d28de54f83953dd4538937afd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, quickRedirect, false, "c25c26d28de54f83953dd4538937afd0");
            return;
        }
        // With no patch, the activity closes at once, because the base handler has no loading work
        // to do.
        activity.finish();
    }

    /**
     * 接管loading activity 的onDestroy 方法。
     */
    public void onLoadingActivityDestroy(Activity activity, Intent intent) {
    }

    public void onLoadingActivityResult(Activity activity, Intent intent, int requestCode, int resultCode, Intent data) {
        Object[] objects = new Object[]{activity, intent, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, quickRedirect, false, "bb14784c6a69d0e988d7713170ba7640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, quickRedirect, false, "bb14784c6a69d0e988d7713170ba7640");
        } else {
            // Passes the result code and data through unchanged as this activity's own result;
            // intent and requestCode are not used.
            activity.setResult(resultCode, data);
        }
    }

    public String[] uriWithoutQueryFilter() {
        // Returns null rather than an empty array, so callers must handle null.
        return null;
    }
}
