/*
 * Serves the native side of a JavaScript web bridge: login and user info, fingerprint, logout,
 * location, sharing, and a flow that captures the web view as an image, then shares, saves or
 * deletes it. Each request replies through its IJSHandlerDelegate with successCallback,
 * failCallback, actionCallback or jsCallbackErrorMsg. getLocation, its timeout runnable and
 * stopLocating coordinate through the locating, locationStopped and locationLoader fields.
 * imageUri is set by a successful shareScreenshot and is needed by shareByType and
 * requestSaveToGallery, so the screenshot must be taken first. Storage-permission flows keep their
 * handler in a field per request code, and the host must forward permission results to
 * onPermissionResult.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.Loader;
import android.support.v4.content.PermissionChecker;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.BridgeResult;
import com.dianping.titansmodel.FingerprintResult;
import com.dianping.titansmodel.ShareResult;
import com.dianping.titansmodel.UserInfoResult;
import com.dianping.titansmodel.apimodel.BindParam;
import com.dianping.titansmodel.apimodel.FingerprintParam;
import com.dianping.titansmodel.apimodel.PayParam;
import com.dianping.titansmodel.apimodel.ShareParam;
import com.dianping.titansmodel.apimodel.UploadPhotoParam;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener.ShareStatus;
import com.sankuai.android.share.interfaces.ShareListener2;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;
import com.sankuai.android.share.util.AsyncUtils;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.launchertask.util.LocatorUtil;
import com.sankuai.mhotel.egg.service.locate.LastLocationHolder;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.FileUtils2;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One instance holds per-page state (pending location request, last screenshot Uri, pending
 * permission handlers), so calls from the same page share and overwrite these fields.
 */
public class HotelBridgePerformer extends AbstractJSBPerformer {

	/**
	 * The three request codes are passed to ActivityCompat.requestPermissions and matched again in
	 * onPermissionResult to pick which stored handler receives the grant or denial.
	 */
	private static final int SHARE_PERMISSION = 10;
	private static final int SHARE_BY_TYPE_PERMISSION = 11;
	private static final int SAVE_IMAGE_PERMISSION = 12;

    /**
     * Every method first asks PatchProxy.isSupport with this field; when it returns true the call
     * goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to launch the share activity, read the package name, check the storage permission and
     * notify the gallery; it need not be an Activity.
     */
    private Context context;
	/**
	 * May be null if the data module has no UserCenter2, which is why login, buildUserInfo and
	 * logout check it before use.
	 */
	private UserCenter2 userManager;
	/**
	 * Uri of the last saved screenshot; null means there is nothing to share, save or clean up.
	 */
	private Uri imageUri;
	/**
	 * True while a getLocation request has not yet produced a good fix; the timeout runnable only
	 * fails the request while this is still true.
	 */
	private boolean locating;
	/**
	 * Set by the timeout or by stopLocating; in instant mode the loader keeps running until this
	 * becomes true.
	 */
	private boolean locationStopped;
	/**
	 * Created anew by each live getLocation call, replacing the previous loader reference.
	 */
	private Loader<MtLocation> locationLoader;
	/**
	 * Each pending permission flow keeps its handler here so onPermissionResult can reach it after
	 * the system dialog returns.
	 */
	private StoragePermissionHandler screenshotPermission;
	private StoragePermissionHandler galleryPermission;
	private StoragePermissionHandler saveImagePermission;

	/**
	 * Captures the context and looks up the user center once, so later changes in
	 * DataModuleManager are not seen by this instance.
	 */
	public HotelBridgePerformer(android.content.Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
			return;
		}
  		this.context = context;
  		userManager = DataModuleManager.getInstance().getByClass(UserCenter2.class);
	}

	/**
	 * Account binding is not supported; the delegate is cast to BaseJsHandler to send an error
	 * string instead of a typed result.
	 */
	@Override
	public void bind(BindParam request, IJSHandlerDelegate<Object> delegate) {
        if (PatchProxy.isSupport(new Object[]{request, delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		((BaseJsHandler) delegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
	}

	/**
	 * Fails when there is no user manager or no logged-in user; otherwise replies with the same
	 * payload getUserInfo builds.
	 */
	@Override
	public void login(final IJSHandlerDelegate<BridgeResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		BridgeResult response = new BridgeResult();
		if (userManager == null || userManager.getUser() == null) {
			response.errorMsg = "";
			delegate.failCallback(response);
		} else {
			delegate.successCallback(buildUserInfo());
		}
	}

	/**
	 * Builds the user payload: userId and token when a user is logged in, else an empty userId and
	 * errorMsg; uuid from AppInfo2 is filled in either case.
	 */
	private UserInfoResult buildUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (UserInfoResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
		UserInfoResult response = new UserInfoResult();
		if (userManager == null || userManager.getUser() == null) {
			response.userId = "";
			response.errorMsg = "";
		} else {
			response.userId = String.valueOf(userManager.getUserId());
			response.token = userManager.getToken();
		}
		response.uuid = AppInfo2.uuid;
		return response;
	}

	/**
	 * Replies from the last known location when allowed; otherwise starts a timed location loader,
	 * arms an optional timeout, and reports fixes through the delegate until the request is done
	 * or stopped.
	 */
	@Override
	public void getLocation(final JSONObject dbParam, final IJSHandlerDelegate<JsBridgeResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{dbParam, delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dbParam, delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		// mode "instant" turns the request into a stream of updates sent with actionCallback; any
		// other value, including missing, asks for a single result.
		final String mode = dbParam.optString("mode");
		// Cache use defaults to true when the "cache" key is absent.
		boolean useCache = dbParam.optBoolean("cache", true);
		// Instant mode always goes to the live loader, because a stream of fresh updates is wanted
		// rather than one stored value.
		if (useCache && !"instant".equals(mode)) {
			MtLocation location = LastLocationHolder.getInstance().getLocation();
			if (location != null) {
				// A cached location whose status is not 0 is ignored and the code falls through to
				// a live request instead of failing.
				if (location.getStatusCode() == 0) {
					JsBridgeResult result = new JsBridgeResult();
					result.putProperty("lng", location.getLongitude());
					result.putProperty("lat", location.getLatitude());
					result.putProperty("accuracy", location.getAccuracy());
					result.putProperty("velocity", location.getSpeed());
					result.putProperty("altitude", location.getAltitude());

					delegate.successCallback(result);
					return;
				}
			}
		}

		// Example: no "timeout" key gives 6000 ms, so the runnable below fires after 6 s; a value
		// of 0 or less skips the runnable but is still passed to the loader config.
		long timeout = dbParam.optLong("timeout", 6000L);
		// Both flags are reset here because the fields are shared with any earlier request on this
		// instance.
		locationStopped = false;
		locating = true;

		// Lets the page's destruction reach this performer so an in-flight location request can be
		// torn down with it.
		delegate.setOnDestroyListener(new WebDestroyListener(HotelBridgePerformer.this));

		if (timeout > 0) {
			MainThreadPostUtils.postDelayed2(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
						return;
					}
					// Example: with a 6000 ms timeout and a good fix at 2000 ms, locating is
					// already false at 6000 ms and nothing happens; with no good fix by then, the
					// request fails with code -101 and locationStopped is set.
					if (locating) {
						locationStopped = true;
						JsBridgeResult result = new JsBridgeResult();
						result.errorCode = -101;
						result.errorMsg = "";
						delegate.failCallback(result);
					}
				}
			}, timeout);
		}

        // The loader is built on the shared master locator with the timer strategy, and gets the
        // same timeout as the runnable above.
        LocationLoaderFactory loaderFactory = new LocationLoaderFactoryImpl(LocatorUtil.getMasterLocator());
        LoadConfig config = new LoadConfigImpl();
        config.set("locationTimeout", String.valueOf(timeout));
        locationLoader = loaderFactory.createMtLocationLoader(MHotelApplication.getInstance(), LocationLoaderFactory.LoadStrategy.timer, config);
        // All results, good or bad, are routed through onLocationLoaded, which decides whether to
        // reply and whether to stop the loader.
        locationLoader.registerListener(0, new Loader.OnLoadCompleteListener<MtLocation>() {
            @Override
            public void onLoadComplete(Loader<MtLocation> loader, MtLocation data) {
                onLocationLoaded(loader,data);
            }

			public void onLocationLoaded(Loader<MtLocation> loader, MtLocation mtLocation) {
				if (PatchProxy.isSupport(new Object[]{loader, mtLocation}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{loader, mtLocation}, this, changeQuickRedirect, false, "");
					return;
				}
				// status 0 is a fresh fix, 9 a cached one
				if (mtLocation == null || (mtLocation.getStatusCode() != 0 && mtLocation.getStatusCode() != 9)) {
					// 在抛出首次失败之后也需要继续请求定位
					if (!locating) {
						((BaseJsHandler) delegate).jsCallbackErrorMsg("ERR_GET_LOCATION");
					}
					// In single-result mode a bad fix stops the loader at once; in instant mode it
					// keeps requesting until stopLocating or the timeout has set locationStopped.
					if (!"instant".equals(mode) || locationStopped) {
						locationLoader.stopLoading();
					}
					// Leaving locating true after a bad fix keeps the timeout runnable armed, so
					// the caller still receives the -101 failure if no good fix follows.
					locating = true;
				} else {
					JsBridgeResult result = new JsBridgeResult();
					result.putProperty("lng", mtLocation.getLongitude());
					result.putProperty("lat", mtLocation.getLatitude());
					result.putProperty("accuracy", mtLocation.getAccuracy());
					result.putProperty("velocity", mtLocation.getSpeed());
					result.putProperty("altitude", mtLocation.getAltitude());

					// Instant mode uses actionCallback so the page can receive many updates; other
					// modes finish the request with a single successCallback.
					if ("instant".equals(mode)) {
						delegate.actionCallback(result);
					} else {
						delegate.successCallback(result);
					}

					if (!"instant".equals(mode) || locationStopped) {
						locationLoader.stopLoading();
					}
					// Clearing locating disarms the pending timeout runnable for this request.
					locating = false;
				}
			}
        });
        locationLoader.startLoading();
    }

	/**
	 * Requires that getLocation has already created a loader; unlike stopLocating it does not
	 * check for null and leaves the flags unchanged.
	 */
	public final void stopLocationLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
		locationLoader.stopLoading();
	}

	/**
	 * Stops the current loader if one exists and sets locationStopped, which makes an instant-mode
	 * listener stop the loader on its next result.
	 */
	@Override
	public void stopLocating() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
		if (locationLoader != null) {
			locationLoader.stopLoading();
		}
		locationStopped = true;
	}

	/**
	 * City info is not supported; replies with an error string through BaseJsHandler.
	 */
	@Override
	public void getCityInfo(IJSHandlerDelegate<Object> delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		((BaseJsHandler) delegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
	}

	/**
	 * Always reports success, even when no user is logged in; the payload then carries an empty
	 * userId and errorMsg.
	 */
	@Override
	public void getUserInfo(IJSHandlerDelegate<UserInfoResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		UserInfoResult response = buildUserInfo();
		delegate.successCallback(response);
	}

	/**
	 * Fails when the launcher-task AppInfo2 has no fingerprint; otherwise returns the fingerprint
	 * it reads a second time.
	 */
	@Override
	public void getFingerprint(FingerprintParam request, IJSHandlerDelegate<FingerprintResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{request, delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		FingerprintResult response = new FingerprintResult();
		if (com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2.getFingerprint2() == null) {
			response.errorMsg = "";
			delegate.failCallback(response);
		} else {
			response.fingerprint = com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2.getFingerprint2();
			delegate.successCallback(response);
		}
	}

	/**
	 * On success the payload is null, so the page gets only the success signal; failure means no
	 * user manager was available.
	 */
	@Override
	public void logout(IJSHandlerDelegate<BridgeResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		if (userManager != null) {
			userManager.logout();
			delegate.successCallback(null);
		} else {
			delegate.failCallback(null);
		}
	}

	/**
	 * Payment is not supported and is rejected with an error string.
	 */
	@Override
	public void pay(PayParam request, IJSHandlerDelegate<Object> delegate) {
        if (PatchProxy.isSupport(new Object[]{request, delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		((BaseJsHandler) delegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
	}

	/**
	 * Maps a share channel to the int code reported in ShareResult.sharedChannel; any type not
	 * listed returns -1, and a null type throws from the enum switch.
	 */
	private static int mapShareFlag(ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{shareType}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{shareType}, null, changeQuickRedirect, true, "");
        }
		switch (shareType) {
			case QQ:
				return 512;
			case QZONE:
				return 2;
			case WEIXIN_FRIEDN:
				return 128;
			case WEIXIN_CIRCLE:
				return 256;
			case SINA_WEIBO:
				return 12;
			case MORE_SHARE:
				return 1024;
			case COPY:
				return 2048;
			case EMAIL:
				return 64;
			case SMS:
				return 32;
		}
		return -1;
	}

	/**
	 * Opens the share screen inside this app and waits for its result through a listener
	 * registered under this instance's hash code.
	 */
	@Override
	public void share(final ShareParam request, final IJSHandlerDelegate<ShareResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{request, delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		final ShareResult response = new ShareResult();
		// Title, content, link, image and extra come straight from the page request with no
		// checks.
		ShareBaseBean bean = new ShareBaseBean(request.title, request.content, request.url, request.imageUrl, request.extra);
		Intent intent = AsyncUtils.getIntent(Uri.parse("imeituan://www.meituan.com/shareActivity"));
		// The key used here is sent again below as the "listenercode" extra, so the share activity
		// can find this listener; a second share from the same instance uses the same key.
		ShareActivity.ListenerManager.register(String.valueOf(this.hashCode()), new ShareListener2() {
			@Override
			public void onShareEvent(int requestCode) {

			}

			@Override
			public void onShareResult(ShareType shareType, ShareStatus status) {
                if (PatchProxy.isSupport(new Object[]{shareType, status}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{shareType, status}, this, changeQuickRedirect, false, "");
                    return;
                }
				// The channel is filled in before the status check, so failures and cancels also
				// report which channel was picked.
				response.sharedChannel = mapShareFlag(shareType);
				// Only COMPLETE counts as success; cancel, failure and any other status all go to
				// failCallback.
				switch (status) {
					case CANCEL:
						response.errorMsg = "";
						delegate.failCallback(response);
						break;
					case FAILED:
						response.errorMsg = "";
						delegate.failCallback(response);
						break;
					case COMPLETE:
						delegate.successCallback(response);
						break;
					default:
						response.errorMsg = "";
						delegate.failCallback(response);

				}
			}
		});
		// Needed because context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Limits the intent to this app's own package, so no other app can answer the share link.
		intent.setPackage(context.getPackageName());
		intent.putExtra("extra_share_data", bean);
		intent.putExtra("listenercode", String.valueOf(this.hashCode()));
		context.startActivity(intent);
	}

	/**
	 * Photo upload is not supported and is rejected with an error string.
	 */
	@Override
	public void uploadPhoto(UploadPhotoParam request, IJSHandlerDelegate<Object> delegate) {
        if (PatchProxy.isSupport(new Object[]{request, delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		((BaseJsHandler) delegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
	}

	/**
	 * Captures the web view as a bitmap and saves it to a temporary file, leaving its Uri in
	 * imageUri for the share and save calls; failure codes are 100 (context gives no web
	 * fragment), 101 (no fragment), 106 (no web handler), 102 (no bitmap), 103 (permission
	 * denied).
	 */
	public void shareScreenshot(final IJSHandlerDelegate<BridgeResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		final BridgeResult result = new BridgeResult();
		Context context = delegate.getContext();
		if (context instanceof WebFragmentProvider) {
			BaseWebFragment fragment = ((WebFragmentProvider) context).getWebFragment();
			if (fragment != null) {
				// The loading dialog is shown before the capture, so every early failure branch
				// below must dismiss it.
				final Dialog dialog = showLoadingDialog((Activity)delegate.getContext());

				KNBWebCompat.WebHandler webHandler = fragment.getWebHandler();
				if (webHandler != null) {
					android.graphics.Bitmap bitmap = webHandler.getCaptureWebView();
					if (bitmap != null) {
						// A mutable copy is taken so the save step can recycle it without touching
						// the bitmap the web handler returned.
						final android.graphics.Bitmap screenshot = bitmap.copy(bitmap.getConfig(), true);
						// Stored in a field so onPermissionResult can deliver the grant or denial
						// for SHARE_PERMISSION.
						screenshotPermission = new StoragePermissionHandler() {
							@Override
							public void onRequestGranted() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
									return;
								}
								// The dialog was dismissed in onRequestStarted while the system
								// prompt was showing, so it is shown again before saving begins.
								DialogUtils.showDialog(dialog);
								saveScreenshot(delegate, result, screenshot , dialog);
							}

							@Override
							public void onRequestStarted() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
									return;
								}
								DialogUtils.dismissDialog(dialog);
							}

							@Override
							public void onRequestDenied() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
									return;
								}
								// Denial reports code 103 with a fixed message; the dialog is
								// already gone, dismissed when the request started.
								result.errorMsg = "Permission denied for external sdcard";
								result.errorCode = 103;
								delegate.failCallback(result);
							}

							@Override
							public void onAlreadyGranted() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
									return;
								}
								saveScreenshot(delegate, result, screenshot, dialog);
							}
						};
						// Returning here skips the shared failure at the end; from now on the
						// result comes from the permission handler or the save subscription.
						screenshotPermission.requestStoragePermission((Activity) delegate.getContext(), SHARE_PERMISSION);
						return;
					} else {
						DialogUtils.dismissDialog(dialog);
						result.errorCode = 102;
					}
				} else {
					DialogUtils.dismissDialog(dialog);
					result.errorCode = 106;
				}
			} else {
				result.errorCode = 101;
			}
		} else {
			result.errorCode = 100;
		}
		// Reached only by the early failure branches, each of which set its own errorCode above.
		result.errorMsg = "";
		delegate.failCallback(result);
	}

	/**
	 * Runs the file write on the io scheduler and delivers the saved Uri, or the error, to
	 * subscribers on the main thread, together with the dialog, delegate and result.
	 */
	private void saveScreenshot(final IJSHandlerDelegate<BridgeResult> delegate, final BridgeResult result, final android.graphics.Bitmap screenshot, final Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{delegate, result, screenshot, dialog}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, result, screenshot, dialog}, this, changeQuickRedirect, false, "");
            return;
        }
		Observable.fromCallable(new Callable<Uri>() {
			@Override
			public Uri call() throws Exception {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
					return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
				}
				// An empty .nomedia marker is written into temp_image the first time, which keeps
				// media scanners from indexing the temporary screenshots.
				File dir = FileUtils2.getFile(delegate.getContext(), "temp_image", ".nomedia", true, false);
				if (dir != null && !dir.exists()) {
					FileUtils2.writeString("", dir);
				}
				File file = FileUtils2.getFile(delegate.getContext(), "temp_image", "screenshot_webview.temp.jpg", true, true);
				Uri imageUri = FileUtils2.saveBitmap(screenshot, file);
				// Recycling frees the copy's pixels as soon as the file is written; the bitmap
				// must not be used afterwards.
				screenshot.recycle();
				return imageUri;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UriLoadAction(this, dialog, delegate, result), new ErrorHandlerAction(this, dialog, result, delegate));
	}

	/**
	 * Dismisses the loading dialog and records the saved Uri; a null Uri still replaces any
	 * earlier one and fails the request with code 105.
	 */
	public final void onScreenshotSaved(android.app.Dialog dialog, com.dianping.titans.js.IJSHandlerDelegate delegate, BridgeResult result, android.net.Uri imageUri2) {
		if (PatchProxy.isSupport(new Object[]{dialog, delegate, result, imageUri2}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{dialog, delegate, result, imageUri2}, this, changeQuickRedirect, false, "");
			return;
		}
		DialogUtils.dismissDialog(dialog);
		imageUri = imageUri2;
		if (imageUri != null) {
			delegate.successCallback(result);
		} else {
			result.errorCode = 105;
			result.errorMsg = "";
			delegate.failCallback(result);
		}
	}

	/**
	 * Any error in the save step clears imageUri, so later share or save calls see no image, and
	 * fails with code 104 and the exception message.
	 */
	public final void onScreenshotSaveError(android.app.Dialog dialog, BridgeResult result, com.dianping.titans.js.IJSHandlerDelegate delegate, java.lang.Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{dialog, result, delegate, throwable}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{dialog, result, delegate, throwable}, this, changeQuickRedirect, false, "");
			return;
		}
		DialogUtils.dismissDialog(dialog);
		imageUri = null;
		result.errorCode = 104;
		result.errorMsg = throwable.getMessage();
		delegate.failCallback(result);
	}

	/**
	 * Runs the cleanup step for the saved screenshot after the storage permission is confirmed;
	 * with no screenshot recorded it succeeds at once because there is nothing to do.
	 */
	public void requestImageCheck(final IJSHandlerDelegate<BridgeResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		final BridgeResult result = new BridgeResult();
		if (imageUri != null) {
			// Stored in a field so onPermissionResult can route the SHARE_BY_TYPE_PERMISSION
			// result to it.
			galleryPermission = new StoragePermissionHandler() {
				@Override
				public void onRequestGranted() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
						return;
					}
					checkImageExists(delegate, result);
				}

				@Override
				public void onRequestStarted() {

				}

				@Override
				public void onRequestDenied() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
						return;
					}
					// Denial here reports code 100, a different code from the other two permission
					// flows.
					result.errorMsg = "Permission denied for external sdcard";
					result.errorCode = 100;
					delegate.failCallback(result);
				}

				@Override
				public void onAlreadyGranted() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
						return;
					}
					checkImageExists(delegate, result);
				}
			};
			galleryPermission.requestStoragePermission((Activity) delegate.getContext(), SHARE_BY_TYPE_PERMISSION);
		} else {
			delegate.successCallback(result);
		}
	}

	/**
	 * Despite its name, this calls FileUtils2.deleteFile on the saved screenshot on the io
	 * scheduler; the Boolean it returns reaches the subscribers on the main thread.
	 */
	private void checkImageExists(final IJSHandlerDelegate<BridgeResult> delegate, final BridgeResult result) {
        if (PatchProxy.isSupport(new Object[]{delegate, result}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, result}, this, changeQuickRedirect, false, "");
            return;
        }
		Observable.fromCallable(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
					return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
				}
				return FileUtils2.deleteFile(imageUri);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BooleanHandlerAction(this, delegate, result), new ModelErrorAction(result, delegate));
    }

	/**
	 * A true result clears imageUri and succeeds; false fails with code 101 and keeps the Uri, so
	 * another check can retry.
	 */
	public final void onImageExistsResult(com.dianping.titans.js.IJSHandlerDelegate delegate, BridgeResult result, java.lang.Boolean exists) {
		if (PatchProxy.isSupport(new Object[]{delegate, result, exists}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{delegate, result, exists}, this, changeQuickRedirect, false, "");
			return;
		}
		if (exists) {
			imageUri = null;
			delegate.successCallback(result);
		} else {
			result.errorCode = 101;
			result.errorMsg = "";
			delegate.failCallback(result);
		}
	}

	/**
	 * An exception while checking or deleting fails the request with code 102 and an empty
	 * message.
	 */
	public static final void onCheckImageError(BridgeResult result, com.dianping.titans.js.IJSHandlerDelegate delegate, java.lang.Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{result, delegate, throwable}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{result, delegate, throwable}, null, changeQuickRedirect, true, "");
			return;
		}
		result.errorCode = 102;
		result.errorMsg = "";
		delegate.failCallback(result);
	}

	/**
	 * Shares the saved screenshot to one of two channels; the accepted codes 128 and 256 are the
	 * same values mapShareFlag gives for WEIXIN_FRIEDN and WEIXIN_CIRCLE.
	 */
	public void shareByType(ShareParam request, IJSHandlerDelegate<ShareResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{request, delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		final ShareResult result = new ShareResult();
		// The requested channel is echoed back in every reply, including failures.
		result.channel = request.channel;
		ShareType shareType = null;
		switch (request.channel) {
			case 128:
				shareType = ShareType.WEIXIN_FRIEDN;
				break;
			case 256:
				shareType = ShareType.WEIXIN_CIRCLE;
				break;
		}
		if (shareType != null) {
			// Code 101 means no screenshot has been saved yet, so shareScreenshot must succeed
			// before this call.
			if (imageUri != null) {
				shareWithSystem(delegate, result, shareType);
			} else {
				result.errorCode = 101;
				result.errorMsg = "";
				delegate.failCallback(result);
			}
		} else {
			// Example: channel 12 fails with code 100 and the message ShareType "12" not
			// supported.
			result.errorCode = 100;
			result.errorMsg = StringUtils2.formatQuietly("ShareType \"%d\" not supported", request.channel);
			delegate.failCallback(result);
		}
	}

	/**
	 * Hands the local screenshot file to the share utility and keeps the loading dialog up for one
	 * second; the delegate is only called here when no activity can handle the share.
	 */
	private void shareWithSystem(final IJSHandlerDelegate<ShareResult> delegate, final ShareResult result, final ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{delegate, result, shareType}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, result, shareType}, this, changeQuickRedirect, false, "");
            return;
        }
		final Dialog dialog = showLoadingDialog((Activity)delegate.getContext());

		ShareBaseBean bean = new ShareBaseBean(null, null);
		// The path of imageUri is used, so the bean points at the temporary file written by
		// saveScreenshot.
		bean.setImageUrl(imageUri.getPath());
		bean.setLocalImage(true);
        try {
            ShareUtils.shareWithPasswordCallback((Activity)delegate.getContext(), shareType, bean, null);
            // The one-second timer only dismisses the dialog, on the main thread, whether it ticks
            // or errors.
            Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogLongAction(dialog), new DialogErrorAction(dialog));
        } catch (ActivityNotFoundException e) {
            // No matching activity for the target channel fails with code 102.
            result.errorCode = 102;
            result.errorMsg = "";
            delegate.failCallback(result);
        }
    }

	/**
	 * Timer subscriber helper: the Long tick value is ignored and only the dialog is dismissed.
	 */
	public static final void dismissDialogOnTimer(android.app.Dialog dialog, java.lang.Long l) {
		if (PatchProxy.isSupport(new Object[]{dialog, l}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{dialog, l}, null, changeQuickRedirect, true, "");
			return;
		}
		DialogUtils.dismissDialog(dialog);
	}

	/**
	 * Error subscriber helper that dismisses the dialog and ignores the throwable.
	 */
	public static final void dismissDialogOnError(android.app.Dialog dialog, java.lang.Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{dialog, throwable}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{dialog, throwable}, null, changeQuickRedirect, true, "");
			return;
		}
		DialogUtils.dismissDialog(dialog);
	}

	/**
	 * Copies the saved screenshot into the public Pictures folder once storage permission is
	 * confirmed; code 100 means no screenshot is saved, and 101 means permission was denied.
	 */
	public void requestSaveToGallery(final IJSHandlerDelegate<BridgeResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, false, "");
            return;
        }
		final BridgeResult result = new BridgeResult();
		if (imageUri != null) {
			// Stored in a field so onPermissionResult can route the SAVE_IMAGE_PERMISSION result
			// to it.
			saveImagePermission = new StoragePermissionHandler() {
				@Override
				public void onRequestGranted() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
						return;
					}
					copyImageToGallery(delegate, result);
				}

				@Override
				public void onRequestStarted() {

				}

				@Override
				public void onRequestDenied() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
						return;
					}
					result.errorMsg = "Permission denied for external sdcard";
					result.errorCode = 101;
					delegate.failCallback(result);
				}

				@Override
				public void onAlreadyGranted() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
						return;
					}
					copyImageToGallery(delegate, result);
				}
			};
			saveImagePermission.requestStoragePermission((Activity) delegate.getContext(), SAVE_IMAGE_PERMISSION);
		} else {
			result.errorCode = 100;
			result.errorMsg = "";
			delegate.failCallback(result);
		}
	}

	/**
	 * Shows a loading dialog, copies the file on the io scheduler and hands the outcome to
	 * subscribers on the main thread that hold the same dialog, delegate and result.
	 */
	private void copyImageToGallery(final IJSHandlerDelegate<BridgeResult> delegate, final BridgeResult result) {
        if (PatchProxy.isSupport(new Object[]{delegate, result}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, result}, this, changeQuickRedirect, false, "");
            return;
        }
		final android.app.Dialog dialog = showLoadingDialog((Activity)delegate.getContext());
		Observable.fromCallable(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
					return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
				}
				File srcFile = new File(imageUri.getPath());
				// Each save gets a name from FileUtils2.generateFileName under a subfolder of the
				// public Pictures directory, so earlier copies are not reused.
				File dstFile = FileUtils2.getExternalFile(Environment.DIRECTORY_PICTURES, "meituan", FileUtils2.generateFileName(), true, true);
				FileUtils2.copyFile(srcFile, dstFile);
				// Tells the gallery about the new file so it can show up without waiting for a
				// rescan.
				FileUtils2.notifyGallery(context, Uri.fromFile(dstFile));
				return null;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogResultAction(dialog, delegate, result), new DialogErrorHandlerAction(dialog, result, delegate));
    }

	/**
	 * Success subscriber helper: dismisses the dialog and succeeds; the copy step's value (always
	 * null) is ignored.
	 */
	public static final void onGallerySaved(android.app.Dialog dialog, com.dianping.titans.js.IJSHandlerDelegate delegate, BridgeResult result, java.lang.Object object) {
		if (PatchProxy.isSupport(new Object[]{dialog, delegate, result, object}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{dialog, delegate, result, object}, null, changeQuickRedirect, true, "");
			return;
		}
		DialogUtils.dismissDialog(dialog);
		delegate.successCallback(result);
	}

	/**
	 * Copy or notify failure dismisses the dialog and fails with code 102 and the exception
	 * message.
	 */
	public static final void onGallerySaveError(android.app.Dialog dialog, BridgeResult result, com.dianping.titans.js.IJSHandlerDelegate delegate, java.lang.Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{dialog, result, delegate, throwable}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{dialog, result, delegate, throwable}, null, changeQuickRedirect, true, "");
			return;
		}
		DialogUtils.dismissDialog(dialog);
		result.errorCode = 102;
		result.errorMsg = throwable.getMessage();
		delegate.failCallback(result);
	}

	/**
	 * The host activity must forward its permission results here; otherwise a flow that had to ask
	 * the user never completes. Only the first grant result is read, and an empty array counts as
	 * denied. Example: code 12 with grantResults {PERMISSION_GRANTED} calls
	 * saveImagePermission.onRequestGranted.
	 */
	public void onPermissionResult(int requestCode,
								   @NonNull String permissions[], @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "");
            return;
        }
		switch (requestCode) {
			case SHARE_PERMISSION:
				// A code whose handler was never created is ignored, so a stray result has no
				// effect.
				if (screenshotPermission != null) {
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						screenshotPermission.onRequestGranted();
					} else {
						screenshotPermission.onRequestDenied();
					}
				}
				break;
			case SHARE_BY_TYPE_PERMISSION:
				if (galleryPermission != null) {
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						galleryPermission.onRequestGranted();
					} else {
						galleryPermission.onRequestDenied();
					}
				}
				break;
			case SAVE_IMAGE_PERMISSION:
				if (saveImagePermission != null) {
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						saveImagePermission.onRequestGranted();
					} else {
						saveImagePermission.onRequestDenied();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Creates and shows a loading dialog with the common loading text; the caller owns it and must
	 * dismiss it on every path.
	 */
	private static android.app.Dialog showLoadingDialog(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "");
        }
		Dialog dialog = DialogUtils.createLoadingDialog(activity, StringUtils2.getString(R.string.mh_str_common_loading));
		DialogUtils.showDialog(dialog);
		return dialog;
	}

	/**
	 * Inner class so it can use the outer context for the permission check. A subclass supplies
	 * the four callbacks, and requestStoragePermission chooses onAlreadyGranted or
	 * onRequestStarted right away; the grant or denial comes later through onPermissionResult.
	 */
	public abstract class StoragePermissionHandler {

		public StoragePermissionHandler() {
			if (PatchProxy.isSupport(new Object[]{HotelBridgePerformer.this}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{HotelBridgePerformer.this}, this, changeQuickRedirect, false, "");
			}
		}

		/**
		 * Called synchronously from requestStoragePermission when write access is already held; no
		 * system prompt is shown.
		 */
		public abstract void onAlreadyGranted();

		/**
		 * Called after the system prompt has been requested, so the caller can hide its own UI
		 * while the prompt is up.
		 */
		public abstract void onRequestStarted();

		/**
		 * Called from onPermissionResult when the first grant result is PERMISSION_GRANTED.
		 */
		public abstract void onRequestGranted();

		/**
		 * Called from onPermissionResult for any other grant result, including an empty array.
		 */
		public abstract void onRequestDenied();

		/**
		 * Checks only WRITE_EXTERNAL_STORAGE against the outer context; the activity argument is
		 * used solely to show the prompt.
		 */
		public void requestStoragePermission(Activity activity, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode)}, this, changeQuickRedirect, false, "");
                return;
            }
			int hasWriteExternalStorageSDPermission =
					PermissionChecker.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (hasWriteExternalStorageSDPermission != PackageManager.PERMISSION_GRANTED) {
				String[] PERMISSIONS_STORAGE = {
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
				try {
					// requestCode has to be one of the three constants above, or
					// onPermissionResult will drop the answer.
					ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, requestCode);
				} catch (Exception e) {
					// If the prompt cannot be shown, a toast tells the user the app lacks sdcard
					// read/write permission and should be changed in settings; onRequestStarted
					// still runs afterwards.
					ToastUtils.showToast("应用没有读写sdcard的权限，请前往设置");
				}
				onRequestStarted();
			} else {
				onAlreadyGranted();
			}
		}
	}
}
