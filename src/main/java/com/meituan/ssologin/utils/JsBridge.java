package com.meituan.ssologin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.ssologin.biz.impl.LoginApiImpl;
import com.meituan.ssologin.config.LoginConfig;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.activity.CommonWebViewActivity;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.VerifyAccountAndPhoneActivity;

import java.io.File;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5和native双向交互类
 */
public class JsBridge {
	/**
	 * Collects the Disposable of every in-flight request, added in each observer's onStart, so
	 * dispose() can cancel them all at once.
	 */
	protected CompositeDisposable subscriptions;
	private CommonWebViewActivity activity;
	private WebView webView;
	/**
	 * Name of the query parameter whose value is the JavaScript callback function to call with a
	 * result.
	 */
	private String callbackParam="cb";

	/** SSO流程开始 **/
	public static String HOST = "www.meituan.com";
	public static String SCHEME_SEPARATOR = "://";

	public static String BASE_PATH = "mtsso"+SCHEME_SEPARATOR+HOST+ File.separator;

	/* 路由-关闭H5WebView */
	public static final String PATH_CLOSE = BASE_PATH + "close";

	/* 路由-Yoda验证 */
	public static final String PATH_VERIFY_YODA = BASE_PATH + "verify/yoda";

	/* 路由-通道牵手成功回调给APP, 关闭WEB_VIEW */
	public static final String PATH_ASSOCIATE_ASSIST = BASE_PATH + "associate/assist";

	/* 路由-检测待办任务 */
	public static final String PATH_CHECK_TODO = BASE_PATH + "check/todo";

	/* 路由-通行证登录 */
	public static final String PATH_PASSPORT_LOGIN = BASE_PATH + "passport/login";

	public JsBridge(CommonWebViewActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		subscriptions = new CompositeDisposable();
	}

	/**
	 * Returns true once the URL matches a route, even if the action then fails or is still
	 * running; returns false for unknown paths or when parsing throws, including on a null url.
	 */
	public boolean handleUrl(final String url) {
		try {
			String path = url.split("\\?")[0];
			Uri uri = Uri.parse(url);
			if (PATH_VERIFY_YODA.equals(path)) {
				String account = uri.getQueryParameter("account");
				// The request code arrives asynchronously, so this branch returns true before any
				// result reaches the page.
				new LoginApiImpl().getYodaRequestCode2(account, LogUtils2.buildRiskContext(activity))
						.compose(RxHelper.singleModeThread(activity))
						.subscribe(new KNetObserver<YodaCodeResponse>() {
							@Override
							public void onResult(YodaCodeResponse response) {
								// Only code 200 starts Yoda confirmation with the returned request
								// code; any other code sends the server message to the page with
								// rescode -1.
								if (response.getCode() == 200) {
									try {
										YodaConfirm.getInstance(activity, new YodaResponseListener() {
											@Override
											public void onYodaResponse(String requestCode, String responseCode) {
												JSONObject obj = new JSONObject();
												try {
													obj.put("requestCode", requestCode);
													obj.put("responseCode", responseCode);
												} catch (Exception e) {
													e.printStackTrace();
												}
												// On success the page gets rescode 1 together with
												// the requestCode and responseCode from
												// verification.
												invokeJs(getCallbackParam(url), buildResultCode(1, obj));
												Log.i("JsBridge", "onYodaResponse:" + requestCode + "-" + responseCode);
												LogUtils2.logWithTag("JsBridge", "onYodaResponse:" + requestCode + "-" + responseCode);
											}

											@Override
											public void onCancel(String requestCode) {
												// A cancelled confirmation reports rescode -1 with
												// the message "已取消".
												invokeJs(getCallbackParam(url), buildResultMsg(-1, "已取消", null));
												Log.i("JsBridge", "onCancel:" + requestCode);
												LogUtils2.logWithTag("JsBridge", "onCancel:" + requestCode);
											}

											@Override
											public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
												invokeJs(getCallbackParam(url), buildResultMsg(-1, error.message, null));
												Log.i("JsBridge", "onError:" + requestCode + "---" + error.message);
												LogUtils2.logWithTag("JsBridge", "onError:" + requestCode + "---" + error.message);
											}
										}).startConfirm(response.getData().getRequestCode());
									} catch (Exception e) {
									}
								} else {
									invokeJs(getCallbackParam(url), buildResultMsg(-1, response.getMsg(), null));
									Log.d("JsBridge", "getYodaCode code=" + response.getCode());
									LogUtils2.logWithTag("JsBridge", "getYodaCode code=" + response.getCode());
								}
							}

							@Override
							public void onFailure(String message) {
								// A network failure reports rescode -1 with a fixed message
								// instead of the observer's message.
								invokeJs(getCallbackParam(url), buildResultMsg(-1, "网络异常", null));
							}

							@Override
							public void onStart(Disposable disposable) {
								subscriptions.add(disposable);
							}
						});
				return true;
			} else if (PATH_ASSOCIATE_ASSIST.equals(path)) {
				try {
					String status = uri.getQueryParameter("status");
					String msg = uri.getQueryParameter("msg");
					// On status "1" with no associate response, the activity returns RESULT_OK
					// with the status extra. If a response exists, requestAssistCode runs and
					// control falls through to the cancel-and-finish below.
					if ("1".equals(status)) {
						if (activity.getAssociateResponse() == null) {
							Intent intent = new Intent();
							intent.putExtra("status", status);
							activity.setResult(Activity.RESULT_OK,intent);
							activity.finish();
							return true;
						}
						activity.requestAssistCode();
					} else {
						if (!TextUtils.isEmpty(msg)) {
							Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached by every path except the early RESULT_OK return, including a non-"1"
				// status and any caught exception.
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
				return true;
			} else if (PATH_PASSPORT_LOGIN.equals(path)) {
				try {
					String status = uri.getQueryParameter("status");
					String msg = uri.getQueryParameter("msg");
					String token = uri.getQueryParameter("token");
					// Only status "1" returns the token to the caller; any other status shows msg
					// if present and ends as RESULT_CANCELED.
					if ("1".equals(status)) {
						Intent intent = new Intent();
						intent.putExtra("token", token);
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
						return true;
					} else {
						if (!TextUtils.isEmpty(msg)) {
							Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
				return true;
			}  else if (PATH_CHECK_TODO.equals(path)) {
				try {
					String status = uri.getQueryParameter("status");
					LogUtils2.logWithTag("JsBridge", "CHECK_TODO status=" + status);
					String msg = uri.getQueryParameter("msg");
					String lt = uri.getQueryParameter("lt");
					String st = uri.getQueryParameter("st");
					// Status "1" exchanges the lt and st parameters, plus a risk context, for
					// login data; the activity is not finished on this path.
					if ("1".equals(status)) {
						CheckTodoRequest checkTodoRequest = new CheckTodoRequest(lt, st, LogUtils2.buildRiskContext(activity));
						new LoginApiImpl().checkTodoLogin2(checkTodoRequest)
								.compose(RxHelper.singleModeThread(activity))
								.subscribe(new KNetObserver<LoginResponse>() {
									@Override
									public void onResult(LoginResponse response) {
										try {
											LogUtils2.logWithTag("JsBridge", "checkTodoLogin code=" + response.getCode());
											if (response.getCode() == 200) {
												JSONObject loginJson = new JSONObject();
												loginJson.put("ssoid", response.getData().getSsoid());
												loginJson.put("tgc", response.getData().getTgc());
												loginJson.put("tgcCookieExpireTime", response.getData().getTgcCookieExpireTime());
												loginJson.put("tgcCookieName", response.getData().getTgcCookieName());
												loginJson.put("account", response.getData().getAccount());
												// LoginConfig.getRetryCount() picks the screen that
												// receives the login JSON: 1 opens JTLoginActivity,
												// 2 opens VerifyAccountAndPhoneActivity, and any
												// other value opens nothing.
												if (1 == LoginConfig.getRetryCount()) {
													JTLoginActivity.startLoginResult(activity, loginJson.toString());
												} else if (2 == LoginConfig.getRetryCount()) {
													VerifyAccountAndPhoneActivity.launchWithLoginResult(activity, loginJson.toString());
												}
											} else {
												Toast.makeText(activity, response.getMsg(), Toast.LENGTH_LONG).show();
											}
										} catch (Exception e) {
											e.printStackTrace();
											// Covers failures such as missing response data while
											// building the JSON, showing the server message
											// instead.
											Toast.makeText(activity, response.getMsg(), Toast.LENGTH_LONG).show();
										}
									}

									@Override
									public void onFailure(String message) {
										Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
									}

									@Override
									public void onStart(Disposable disposable) {
										subscriptions.add(disposable);
									}
								});
					} else {
						if (!TextUtils.isEmpty(msg)) {
							Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
						}
						// A non-success status passes an empty result string to the same screen
						// choice as the success path.
						if (1 == LoginConfig.getRetryCount()) {
							JTLoginActivity.startLoginResult(activity, "");
						} else if (2 == LoginConfig.getRetryCount()) {
							VerifyAccountAndPhoneActivity.launchWithLoginResult(activity, "");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * clear() disposes every collected subscription yet leaves the composite usable for later
	 * requests.
	 */
	public void dispose() {
		if (subscriptions != null) {
			subscriptions.clear();
		}
	}

	/**
	 * Yields the "cb" value, or null when it is absent or the URL cannot be parsed; invokeJs then
	 * rejects the null name.
	 */
	public String getCallbackParam(String url) {
		try {
			Uri uri = Uri.parse(url);
			return uri.getQueryParameter(callbackParam);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 构造带rescode和msg的JSON结果
	 */
	private String buildResultMsg(int resultCode, String msg, JSONObject obj) {
		// Writes into the caller's object when one is given; putOpt skips a null value, so a null
		// msg such as a missing error message gives just {"rescode":-1}.
		try {
			if (obj == null) {
				obj = new JSONObject();
			}
			obj.putOpt("rescode", resultCode);
			obj.putOpt("msg", msg);
			return obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Fallback when a put fails; it always reports -1, whatever resultCode was passed.
		return String.format("{\"rescode\":%d}", -1);
	}

	/**
	 * 构造带rescode的JSON结果
	 */
	private String buildResultCode(int resultCode, JSONObject obj) {
		try {
			if (obj == null) {
				obj = new JSONObject();
			}
			obj.putOpt("rescode", resultCode);
			return obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same fallback as buildResultMsg, so either builder always returns valid JSON text.
		return String.format("{\"rescode\":%d}", -1);
	}

	/**
	 * 调用H5页面js方法
	 *
	 * @param callbackName javascript call back function name
	 */
	public void invokeJs(String callbackName, String respData) {
		Log.d("JsBridge", "++++++" + respData);
		// 数据作为转义后的JS字符串传入
		final String script = "javascript:" + callbackName + "(" + JSONObject.quote(respData) + ")";
		// Nothing is sent once the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		// The name must be an identifier or dotted path such as "app.onResult"; a null, empty or
		// other name like "f()" is dropped silently.
		if (TextUtils.isEmpty(callbackName) || !callbackName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
			return;
		}
		// Queues loadUrl on the WebView's message queue rather than calling it directly from the
		// calling thread.
		webView.post(new Runnable() {
			@Override
			public void run() {
				try {
					webView.loadUrl(script);
				} catch (Exception e) {
					Log.d("JsBridge", "invokeJs error message:" + e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}
}
