/*
 * Exposes two UI-thread calls for the current Activity's page result. setPageResult puts the code
 * and data into an Intent under the PageResult keys and passes it to Activity.setResult, so an
 * Activity that started this one for a result receives it. getPageResult returns what
 * PageResultManager stored for this Activity, or code 0 with the default data if nothing is
 * stored. Both calls fail with the same common error when no Activity is attached.
 */
package com.meituan.msi.api.result;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public class PageResultApi implements IMsiApi {

    @MsiApiMethod(name = "setPageResult", request = PageResult.class, onUiThread = true)
    public void setPageResult(PageResult param, ApiContext apiContext) {
        Activity activity = apiContext.getActivity();
        if (activity == null) {
            apiContext.onError("", ApiError.common(58999));
            return;
        }
        // The values -1 and 0 map to themselves, and any other value passes through unchanged, so
        // the code sent always equals param.resultCode.
        int resultCode =
                param.resultCode == PageResult.RESULT_CANCEL ? PageResult.RESULT_CANCEL :
                        (param.resultCode == PageResult.RESULT_OK ? PageResult.RESULT_OK : param.resultCode);
        Intent intent = new Intent();
        intent.putExtra(PageResult.SET_RESULT_CODE, resultCode);
        intent.putExtra(PageResult.SET_RESULT_KEY, param.resultData);
        activity.setResult(resultCode, intent);
        apiContext.onSuccess("");
    }

    @MsiApiMethod(name = "getPageResult", response = PageResult.class, onUiThread = true)
    public void getPageResult(ApiContext apiContext) {
        Activity activity = apiContext.getActivity();
        if (activity == null) {
            apiContext.onError("activity is null", ApiError.common(58999));
            return;
        }
        PageResult result = PageResultManager.getInstance().getResult(activity);
        apiContext.onSuccess(result != null ? result : new PageResult(PageResult.DEFAULT_RESULT_CODE, PageResult.DEFAULT_RESULT));
    }
}
