/*
 * Closes an MRN page on the UI thread. A nonzero rootTag is handed to
 * MRNUtils.finishActivityWithRootTag. Otherwise the Activity behind the calling context is
 * finished. Each path answers the call once, with onSuccess or onError.
 */
package com.sankuai.mhotel.egg.msi.schema;

import android.app.Activity;

import com.meituan.android.mrn.utils.MRNUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.context.ActivityContext;
import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * MRN 容器: 关闭页面
 */
public class CloseWithParamsApiImpl implements IMsiApi {

	@MsiApiMethod(name = "closeWithParams", onUiThread = true, request = CloseWithParamsParam.class, scope = "mrn")
	public void closeWithParams(CloseWithParamsParam params, IMsiContext msiContext) {
		// 优先使用 rootTag 关闭指定 Activity
		if (params != null && params.rootTag != 0) {
			// A rootTag of 0 is the int default when the field is absent, so it means "not given";
			// success is reported without checking whether any page matched.
			MRNUtils.finishActivityWithRootTag(params.rootTag);
			msiContext.onSuccess("");
			return;
		}

		// fallback: 关闭当前 Activity
		ActivityContext activityContext = msiContext.getActivityContext();
		if (activityContext == null) {
			// The same code, 58999, is used for both a missing context and a missing Activity;
			// only the message tells them apart.
			msiContext.onError("activityContext is null", ApiError.a(58999));
			return;
		}
		Activity activity = activityContext.getActivity();
		if (activity == null) {
			msiContext.onError("activity is null", ApiError.a(58999));
			return;
		}
		activity.finish();
		msiContext.onSuccess("");
	}

	@NoProguard
	public static class CloseWithParamsParam {
		/**
		 * MRN Activity 的 rootTag，用于定位要关闭的页面
		 */
		public int rootTag;
	}
}
