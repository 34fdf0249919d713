/*
 * Declares how pages are launched and finished. This covers a plain launch, launches tied to a
 * request code that deliver outcomes through a ResultCallback or an ApiContext, and returning a
 * result from a PageHost.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.msi.bean.ApiContext;

public interface PageLauncher {

    void launch(Intent intent);

    void finishPage(PageHost page);

    void returnResult(PageHost page, int requestCode, int resultCode, Intent data);

    void launchForResult(
            Intent intent,
            int requestCode,
            @Nullable Bundle options,
            final ApiContext callback,
            @Nullable ResultCallback resultCallback);

    void launchWithCallback(
            Intent intent,
            int requestCode,
            ApiContext callback,
            @Nullable ResultCallback resultCallback);

    /**
     * Both callback methods receive a request code, so one callback can tell the outcomes of
     * different requests apart.
     */
    interface ResultCallback {

        void onResult(int requestCode, Intent resultIntent);

        void onError(int requestCode, String errorMessage);
    }
}
