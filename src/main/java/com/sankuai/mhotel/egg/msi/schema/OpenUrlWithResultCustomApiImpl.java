/*
 * Handles the MRN-scoped openUrlWithResultCustom call. It checks the url and the calling Activity,
 * builds an Intent from the request options, and launches it through
 * ActivityContext.startActivityForResult. Depending on isResultRequested, it either answers at
 * once or waits for the opened page's result. resolveUrl may decode or wrap the url,
 * putParamsToIntent copies typed extras, and resultMapOf turns the returned Intent into the
 * success map.
 */
package com.sankuai.mhotel.egg.msi.schema;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.novacode.CodeLogHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OpenUrlWithResultCustomApiImpl implements IMsiApi {

	@MsiApiMethod(name = "openUrlWithResultCustom", onUiThread = true, request = OpenUrlWithResultCustomParam.class, scope = "mrn")
	public void openUrlWithResultCustom(OpenUrlWithResultCustomParam params, IMsiContext context) {
		if (params == null || TextUtils.isEmpty(params.url)) {
			// A null request or an empty url is rejected before any Activity lookup.
			context.onError("url is empty", ApiError.b(29999));
			return;
		}

		ActivityContext activityContext = context.getActivityContext();

		if (activityContext == null) {
			context.onError("activityContext is null", ApiError.a(58999));
			return;
		}

		Activity activity = activityContext.getActivity();
		if (activity == null) {
			context.onError("activity is null", ApiError.a(58999));
			return;
		}

		// Both values are computed before launching so the anonymous callback can capture
		// isForResult.
		boolean isForResult = isResultRequested(params);
		int requestCode = getRequestCode(params);

		try {
			Intent intent = buildIntent(params, activity);
			// The Intent is always launched for a result, using 100 when no valid requestCode is
			// given; the callbacks stay silent unless a result was requested, so the non-result
			// path is not answered twice.
			activityContext.startActivityForResult(requestCode, intent, new ActivityResultCallback() {
				@Override
				public void onActivityResult(int resultCode, Intent resultData) {
					if (isForResult) {
						context.onSuccess(resultMapOf(resultCode, resultData));
					}
				}

				@Override
				public void onFail(int errCode, String errMsg) {
					if (isForResult) {
						context.onError("openUrlWithResultCustom fail: " + errMsg + ", errCode: " + errCode,
								ApiError.b(20004));
					}
				}
			});
			// 非 result 调用时立即返回成功
			if (!isForResult) {
				context.onSuccess("");
			}
		} catch (Exception e) {
			// Failures from building or starting the Intent end here, including a malformed
			// percent sequence rejected by URLDecoder during checkEncode.
			CodeLogHelper.logError("OpenUrlWithResultCustom", AheadRequestManager.stackTraceToString(e));
			context.onError("openUrlWithResultCustom exception: " + e.getMessage(), ApiError.b(20004));
		}
	}

	/**
	 * An explicit options.isForResult wins, even false over _mt, then _mt.isGetPageResult, then a
	 * positive requestCode; for example, options {requestCode:5} with nothing else gives true.
	 */
	private boolean isResultRequested(OpenUrlWithResultCustomParam params) {
		if (params.options != null && params.options.isForResult != null) {
			return params.options.isForResult;
		}
		if (params._mt != null && params._mt.isGetPageResult) {
			return true;
		}
		return params.options != null && params.options.requestCode != null && params.options.requestCode > 0;
	}

	/**
	 * A missing, zero or negative requestCode, for example -3, falls back to 100.
	 */
	private int getRequestCode(OpenUrlWithResultCustomParam params) {
		if (params.options != null && params.options.requestCode != null && params.options.requestCode > 0) {
			return params.options.requestCode;
		}
		return 100;
	}

	private Intent buildIntent(OpenUrlWithResultCustomParam params, Activity activity)
			throws java.io.UnsupportedEncodingException {
		OpenUrlWithResultCustomParam.Options options = params.options;
		String url = resolveUrl(params);

		Intent intent = new Intent();
		intent.setAction(options != null && !TextUtils.isEmpty(options.action) ? options.action : Intent.ACTION_VIEW);

		if (options != null && !TextUtils.isEmpty(options.category)) {
			intent.addCategory(options.category);
		}

		if (!TextUtils.isEmpty(url)) {
			intent.setData(Uri.parse(url));
		}

		// setDataAndType is used because setType alone would clear the data just set, and setData
		// would clear a type.
		if (options != null && !TextUtils.isEmpty(options.type)) {
			if (!TextUtils.isEmpty(url)) {
				intent.setDataAndType(Uri.parse(url), options.type);
			} else {
				intent.setType(options.type);
			}
		}

		String className = options != null ? options.className : null;
		String packageName = options != null ? options.packageName : null;
		// A className makes the Intent explicit, in packageName or else this app's package;
		// without one, resolution stays inside this app unless limitToPackage is explicitly false.
		if (!TextUtils.isEmpty(className)) {
			intent.setClassName(TextUtils.isEmpty(packageName) ? activity.getPackageName() : packageName, className);
		} else if (options == null || options.limitToPackage == null || options.limitToPackage) {
			intent.setPackage(activity.getPackageName());
		}
		if (options != null && options.extraArgs != null && !options.extraArgs.isEmpty()) {
			putParamsToIntent(intent, options.extraArgs);
		}
		// params.params is copied after extraArgs, and putExtras merges, so on a shared key the
		// params value wins.
		if (params.params != null && !params.params.isEmpty()) {
			putParamsToIntent(intent, params.params);
		}

		return intent;
	}

	private String resolveUrl(OpenUrlWithResultCustomParam params) throws java.io.UnsupportedEncodingException {
		String url = params.url;
		if (TextUtils.isEmpty(url)) {
			return url;
		}

		OpenUrlWithResultCustomParam.Options options = params.options;
		// Decoding runs before any wrapping; for example, "a%20b" becomes "a b".
		if (options != null && Boolean.TRUE.equals(options.checkEncode)) {
			// 编码检测：如果 decode 后与原字符串不同，则使用解码后的地址
			String decoded = java.net.URLDecoder.decode(url, "UTF-8");
			if (!decoded.equals(url)) {
				url = decoded;
			}
		}

		if (Boolean.TRUE.equals(params.openWebByHttpUrl)
				&& (url.startsWith("http://") || url.startsWith("https://"))) {
			String prefix = AppProvider.instance().getKnbWebUrl();
			if (!TextUtils.isEmpty(prefix)) {
				url = prefix + java.net.URLEncoder.encode(url, "UTF-8");
			}
		}

		return url;
	}

	private void putParamsToIntent(Intent intent, Map<String, Object> extraArgs) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, Object> entry : extraArgs.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// Only these six value types are copied; null, nested maps, lists and other types are
			// skipped without error.
			if (value instanceof String) {
				bundle.putString(key, (String) value);
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else if (value instanceof Double) {
				bundle.putDouble(key, (Double) value);
			} else if (value instanceof Float) {
				bundle.putFloat(key, (Float) value);
			} else if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			}
		}
		intent.putExtras(bundle);
	}

	private Map<String, Object> resultMapOf(int resultCode, Intent resultData) {
		Map<String, Object> result = new HashMap<>();
		// resultCode is always present, even when the page returned no Intent.
		result.put("resultCode", resultCode);

		if (resultData != null) {
			Bundle bundle = resultData.getExtras();
			if (bundle != null && !bundle.isEmpty()) {
				// A String extra named resultData is lifted to the top level and also stays in
				// extras.
				Object innerResultDataObj = bundle.get("resultData");
				if (innerResultDataObj instanceof String) {
					result.put("resultData", innerResultDataObj);
				}
				Map<String, Object> extras = new HashMap<>();
				for (String key : bundle.keySet()) {
					Object value = bundle.get(key);
					if (value == null) {
						continue;
					}
					if (value instanceof String
							|| value instanceof Integer
							|| value instanceof Long
							|| value instanceof Double
							|| value instanceof Float
							|| value instanceof Boolean) {
						extras.put(key, value);
					} else if (value instanceof Serializable) {
						try {
							String v = new Gson().toJson(value);
							extras.put(key, v);
						} catch (Throwable e) {
							// ignore
						}
					}
				}
				// The extras key is left out when no value survived the filtering.
				if (!extras.isEmpty()) {
					result.put("extras", extras);
				}
			}
			String resultDataUrl = "";
			if (resultData.getData() != null) {
				resultDataUrl = resultData.getData().toString();
				result.put("url", resultData.getData().toString());
				if (!result.containsKey("resultData")) {
					// resultData 字段统一
					result.put("resultData", resultDataUrl);
				}
			}
		}
		return result;
	}

	// ========== 参数实体类 ==========

	@NoProguard
	public static class OpenUrlWithResultCustomParam {
		/**
		 * 跳转URL
		 */
		public String url;

		/**
		 * 透传参数
		 */
		public Map<String, Object> params;

		/**
		 * 扩展配置
		 * - isForResult: 是否获取返回结果，true 时 success 回调携带页面结果；false 时立即 onSuccess 返回
		 * - requestCode: 请求码，requestCode>0 时有效
		 * - checkEncode: 是否需要 URL 编码检测（默认 false）
		 * - action, category, className, packageName, type: Android Intent 相关
		 */
		public Options options;

		/**
		 * 跨端透传的特殊字段
		 */
		public InnerParams _mt;

		/**
		 * 是否将 http(s) 地址用 webUrl 前缀包装（默认 false）
		 */
		public Boolean openWebByHttpUrl;

		/**
		 * options 配置主体
		 */
		@NoProguard
		public static class Options {

			/**
			 * 页面反向获取结果
			 */
			public Boolean isForResult;

			/**
			 * 是否需要进行 URL 编码检测
			 */
			public Boolean checkEncode;

			/**
			 * startActivityForResult 的 requestCode
			 */
			public Integer requestCode;

			/**
			 * Intent action
			 */
			public String action;

			/**
			 * Intent category
			 */
			public String category;

			/**
			 * Intent className
			 */
			public String className;

			/**
			 * Intent packageName
			 */
			public String packageName;

			/**
			 * Intent type
			 */
			public String type;
			/**
			 * 是否使用 present 动画
			 */
			public Boolean isPresent;

			/**
			 * 是否限定在当前应用包内
			 */
			public Boolean limitToPackage;

			/**
			 * 跳原生额外透传的参数
			 */
			public Map<String, Object> extraArgs;
		}

		/**
		 * _mt 标记结构，用于透传跨端特殊字段
		 */
		@NoProguard
		public static class InnerParams {
			/**
			 * 跳转页面是否需要获取返回结果
			 */
			public boolean isGetPageResult;
		}
	}
}
