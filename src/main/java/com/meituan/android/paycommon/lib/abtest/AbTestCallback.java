/*
 * Receives notifications from AbTestManager's request, with the fetched items passed on success.
 */
package com.meituan.android.paycommon.lib.abtest;

import java.util.List;

public interface AbTestCallback {
    void onError();

    void onFinish();

    void onStart();

    void onSuccess(List<AbTestItem> list);
}
