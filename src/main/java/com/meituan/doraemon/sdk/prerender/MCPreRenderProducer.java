/*
 * Pre-renders a React Native page ahead of use so that a ready root view waits in
 * MCRootViewCacheManager. preRenderJsBundle starts the launcher if needed and, once business setup
 * is done, fetchBundle loads and checks the bundle. fetchReactInstance then gets an instance with
 * the merged package list, runs the bundle and posts preRender to the UI thread, which builds,
 * lays out, starts and caches an off-screen MCRootView. Every success or failure ends in
 * onPreRunJsBundleFinish, which wakes waiters on LOCK, logs, reports the rate and invokes the
 * caller's callback.
 */
package com.meituan.doraemon.sdk.prerender;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.dianping.util.ViewUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.MRNReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.meituan.android.mrn.config.MRNConfigManager;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.container.MRNBundleGetter;
import com.meituan.android.mrn.container.MRNInstanceGetter;
import com.meituan.android.mrn.engine.JSCallExceptionHandler;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceState;
import com.meituan.android.mrn.engine.MRNLauncher;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.event.MRNEventEmitter;
import com.meituan.android.mrn.event.listeners.IMRNBundleListener;
import com.meituan.android.mrn.module.MRNExceptionsManagerModule;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.MRNCatchReporter;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.base.MCConstants;
import com.meituan.doraemon.sdk.container.MCMiniAppEnvManager;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.monitor.MCDirectOutputIndicatorReport;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预加载产生者 渲染数据
 */
public class MCPreRenderProducer {
	/**
	 * Written to the instance's fetch_bridge_type only when preRender returns null, that is, after
	 * a successful pre-render.
	 */
	public static final int PRE_RENDER_FETCH_BRIDGE_TYPE = 5;
	private static final String TAG = "MCPreRenderProducer";
	/**
	 * Public monitor: onPreRunJsBundleFinish calls notifyAll on it at the start of every finish,
	 * success or error, so a thread waiting on it wakes once the attempt concludes.
	 */
	public static final Object LOCK = new Object();

	/**
	 * Returns at once; the outcome arrives later through the IMCPreRenderCallback in
	 * preRenderData, or not at all if it is null.
	 */
	public static void preRenderJsBundle(@NonNull final MCPreRenderData preRenderData) {
		MCLog.logan("MCPage [MCPreRenderProducer@startPreRenderJsBundle]", preRenderData.getBundleName() + " , " + preRenderData.getComponentName() + " , url=" + preRenderData.getUri());
		// Launcher setup is started asynchronously only when it has not been created, and the
		// fetch below is deferred until business initialization completes, so fetchBundle never
		// runs before setup.
		if (!MRNLauncher.isCreateInit()) {
			MTReactLauncher.initMRNLauncherAsync(MCEnviroment.getAppContext());
		}
		MRNBundleManager.createInstance(MCEnviroment.getAppContext()).executeWhenBusinessInitialized(new Runnable() {
			@Override
			public void run() {
                fetchBundle(preRenderData);
			}
		});
	}

	/**
	 * 获取bundle
	 * @param preRenderData preRenderData
	 */
	private static void fetchBundle(@NonNull final MCPreRenderData preRenderData) {
		// The listener sends a fetched bundle on to instance creation and maps any fetch failure
		// through MCPreRenderErrorType.getType into a finish call with no instance.
		MRNBundleGetter mrnServiceContainerBundleGetter = new MRNBundleGetter(preRenderData.getBundleName(), null, new MRNBundleGetter.OnBundleFinishListener() {

			@Override
			public void onFetchBundleSuc(MRNBundle mrnBundle, int bundleSource) {
				IMRNBundleListener.DidFetchEventObject didFetchEventObject = new IMRNBundleListener.DidFetchEventObject();
				didFetchEventObject.setBundleName(preRenderData.getBundleName());
				didFetchEventObject.setBundle(mrnBundle);
				// 来源为 1 表示远端 bundle
				didFetchEventObject.setRemoteBundle(bundleSource == 1);
				// The did-fetch event is emitted before the completeness check, so listeners also
				// see bundles that are rejected just below.
				didFetchEventObject.setPreLoadBundle(true);
				MRNEventEmitter.INSTANCE.emit(IMRNBundleListener.EVENT_BUNDLE_DID_FETCH, didFetchEventObject);
				// A bundle whose own files or dependencies are incomplete stops here with
				// BUNDLE_INCOMPLETE, before any instance is requested.
				if (!MRNBundleUtils.checkBundleAndDependency(mrnBundle)) {
					onPreRunJsBundleFinish(null, preRenderData.getBundleName(), preRenderData.getPreRenderCallback(), MCPreRenderErrorType.getType(MRNErrorType.BUNDLE_INCOMPLETE));
					return;
				}
				// Only an empty component name is filled, from the bundle's metaInfo; this mutates
				// preRenderData, so later steps and the cache key use the derived name.
				if (TextUtils.isEmpty(preRenderData.getComponentName()) && mrnBundle != null) {
					preRenderData.setComponentName(MCPreRenderPageRouterHandler.getComponentByMetaInfo(mrnBundle.metaInfo));
				}
				// If metaInfo yields no component either, there is nothing to render, and it is
				// reported as BUNDLE_INCOMPLETE.
				if (TextUtils.isEmpty(preRenderData.getComponentName())){
					onPreRunJsBundleFinish(null, preRenderData.getBundleName(), preRenderData.getPreRenderCallback(), MCPreRenderErrorType.getType(MRNErrorType.BUNDLE_INCOMPLETE));
					return;
				}
				fetchReactInstance(mrnBundle, preRenderData);
			}

			@Override
			public void onFetchBundleFail(MRNErrorType errorType, Throwable error, String errorMsg) {
				onPreRunJsBundleFinish(null, preRenderData.getBundleName(), preRenderData.getPreRenderCallback(), MCPreRenderErrorType.getType(errorType));
			}
		});
		mrnServiceContainerBundleGetter.fetchBundle(false);
	}

	/**
	 * 获取instance
	 *
	 * @param mrnBundle mrnBundle
	 * @param preRenderData preRenderData
	 */
	private static void fetchReactInstance(MRNBundle mrnBundle, @NonNull final MCPreRenderData preRenderData) {

		// The instance is requested with the caller's packages merged with business packages by
		// getRegisterPackages.
		MRNInstanceGetter mrnInstanceGetter = new MRNInstanceGetter(MCEnviroment.getAppContext(), mrnBundle.name, mrnBundle.version,
				getRegisterPackages(mrnBundle.biz, mrnBundle.entry, preRenderData.getReactPackageList()), false, new MRNInstanceGetter.OnInstanceListener() {

			// Holds the instance between the two callbacks; onFetchContextReady relies on
			// onFetchInstanceReady having stored it first.
			private MRNInstance mrnInstance;

			@Override
			public void onFetchInstanceReady(MRNInstance instance, MRNErrorType errorType) {
				this.mrnInstance = instance;
				if (instance != null) {
					// The retain taken here is released in onPreRunJsBundleFinish only on error;
					// on success it stays with the instance cached alongside the root view.
					instance.retainCount();
				    MCLog.logan("MCPage : onFetchInstanceReady", "mrnInstance=" + instance + ", fetch_bridge_type=" + instance.fetch_bridge_type + ", instanceState=" + instance.instanceState);
				} else {
					onPreRunJsBundleFinish(null, mrnBundle.name, preRenderData.getPreRenderCallback(), MCPreRenderErrorType.getType(MRNErrorType.ERROR_CREATE_MRN_INSTANCE));
				}
			}

			@Override
			public void onFetchContextReady(ReactContext context, MRNErrorType errorType) {

				// A null instance is passed on as is; onPreRunJsBundleFinish accepts null and then
				// skips the release.
				if (mrnInstance == null || context == null) {
					onPreRunJsBundleFinish(mrnInstance, mrnBundle.name, preRenderData.getPreRenderCallback(), MCPreRenderErrorType.getType(MRNErrorType.ERROR_CREATE_MRN_INSTANCE));
					return;
				}

				// Debug builds only: the first "mrn-debug" service's packages are added for the
				// debug bundle, and the named debug bundles also get MCDebug's debug package.
				if (MCDebug.isDebug()) {
					// 调试模式下为调试用的 bundle 注册调试桥接插件
					List<? extends MRNReactPackageInterface> reactPackageInterfaceList = ServiceLoader.loadServices(MRNReactPackageInterface.class, "mrn-debug");

					if (reactPackageInterfaceList != null && reactPackageInterfaceList.size() > 0) {
						MRNReactPackageInterface mrnReactPackageInterface  = reactPackageInterfaceList.get(0);
						if ("rn_mrn_mrn-debug".equals(mrnBundle.name)) {
							mrnInstance.getReactInstanceManager().registerAdditionalPackages(mrnReactPackageInterface.getReactPackage());
						} else if (MCConstants.buildMCBundleName("doraemon-debug").equals(mrnBundle.name) || MCConstants.buildMCBundleName("58cb781276f44bfaa8d44d716cd61b01").equals(mrnBundle.name) || MCConstants.buildMCBundleName("nobi-test").equals(mrnBundle.name)) {
							mrnInstance.getReactInstanceManager().registerAdditionalPackages(mrnReactPackageInterface.getReactPackage());
							mrnInstance.getReactInstanceManager().registerAdditionalPackages(MCDebug.getDebugReactPackage());
						}
					}
				}

				try {
					// A false result only marks fetch_bridge_type 3; pre-rendering still goes on.
					if (!mrnInstance.runJsBundle(mrnBundle)) {
						mrnInstance.fetch_bridge_type = 3;
					}
					// The component name was checked in fetchBundle; this branch mainly guards an
					// empty bundle name, reported as ERROR_PRE_RENDER_URL_INVALID.
					if (TextUtils.isEmpty(preRenderData.getComponentName()) || TextUtils.isEmpty(mrnBundle.name)) {
						onPreRunJsBundleFinish(mrnInstance, mrnBundle.name, preRenderData.getPreRenderCallback(), MCPreRenderErrorType.ERROR_PRE_RENDER_URL_INVALID);
					} else {
						// The bundle the instance holds is used for rendering, not the fetched
						// one; null means the instance has none loaded.
						final MRNBundle bundle = mrnInstance.bundle;
						if (bundle == null) {
							onPreRunJsBundleFinish(mrnInstance, mrnBundle.name, preRenderData.getPreRenderCallback(), MCPreRenderErrorType.ERROR_PRE_RENDER_URL_INVALID);
							return;
						}
						// The multi-root-view flag is read from metaInfo on this thread before
						// posting, so preRender sees it set.
						preRenderData.setEnableMultiRootView(getEnableMultiRootViewsByBundle(bundle));
						// Views must be built on the UI thread, so on this path the finish call
						// and the callback also run there.
						MCThreadUtil.executeOnUiThread(new Runnable() {
							@Override
							public void run() {
								MCPreRenderErrorType preRenderErrorType = preRender(mrnInstance, bundle, preRenderData);
								if (preRenderErrorType == null) {
									mrnInstance.fetch_bridge_type = MCPreRenderProducer.PRE_RENDER_FETCH_BRIDGE_TYPE;
								}
								onPreRunJsBundleFinish(mrnInstance, mrnBundle.name, preRenderData.getPreRenderCallback(), preRenderErrorType);
							}
						});
					}
				} catch (Throwable e) {
					// Covers only the synchronous steps; errors inside the posted runnable are
					// caught by preRender itself.
					onPreRunJsBundleFinish(mrnInstance, mrnBundle.name, preRenderData.getPreRenderCallback(), MCPreRenderErrorType.ERROR_PRE_RENDER_RENDERING_THROWABLE);
				}
			}
		});
		mrnInstanceGetter.fetchMRNInstance();
	}

	/**
	 * Reads containerPluginConfig.extension.enablePreRenderMultiRootView from metaInfo JSON. For
	 * example, {"containerPluginConfig":{"extension":{"enablePreRenderMultiRootView":true}}} gives
	 * true; unparseable JSON, any missing level or a missing key gives false.
	 */
	private static boolean getEnableMultiRootViewsByBundle(@NonNull final MRNBundle bundle) {
		//enablePreRenderMultiRootView
		JSONObject extensionJSON = null;
		try {
			JSONObject jsonObject = new JSONObject(bundle.metaInfo);
			extensionJSON = jsonObject;
		} catch (JSONException e) {
		}
		if (extensionJSON != null) {
			JSONObject containerPluginConfigJSON = extensionJSON.optJSONObject("containerPluginConfig");
			if (containerPluginConfigJSON != null) {
				JSONObject docJson = containerPluginConfigJSON.optJSONObject("extension");
				if (docJson != null) {
					return docJson.optBoolean("enablePreRenderMultiRootView");
				}
			}
		}
		return false;
	}

	/**
	 * 注册js调用异常回调
	 *
	 * @param mrnInstance mrnInstance
	 * @param reactContext context
	 */
	private static JSCallExceptionHandler registerJSCallExceptionHandler(@NonNull final MRNInstance mrnInstance, @NonNull ReactContext reactContext, @NonNull final Uri uri, final String mComponentName) {
		// On a JS call exception the instance is marked as errored and the cached view for this
		// uri and component is evicted, so a broken pre-render is not reused. The handler is
		// returned for storage with the cache entry; null means no handler was added.
		try {
			MRNExceptionsManagerModule mrnExceptionsManagerModule = reactContext.getNativeModule(MRNExceptionsManagerModule.class);
			if (mrnExceptionsManagerModule != null) {
				final JSCallExceptionHandler jsCallExceptionHandler = new JSCallExceptionHandler() {
					@Override
					public void handleException(String message, ReadableArray stack) {
						mrnInstance.updateError();
						MCRootViewCacheManager.getInstance().clearView(uri, mComponentName);
					}
				};
				mrnExceptionsManagerModule.addJSCallExceptionHandler(jsCallExceptionHandler);
				return jsCallExceptionHandler;
			}

		} catch (Exception e) {
			MCLog.codeLog(TAG,e);
		}
		return null;
	}

	/**
	 * 预加载bundle完成
	 *
	 * @param mrnInstance mrnInstance，可能为空
	 * @param name        bundle name
	 */
	private static void onPreRunJsBundleFinish(MRNInstance mrnInstance, String name, IMCPreRenderCallback mCPreRenderCallback, MCPreRenderErrorType errorType) {
		// Waiters are woken before logging, reporting and the callback, for every outcome.
		synchronized (LOCK) {
			LOCK.notifyAll();
		}
		// Stays "unKnow" when there is no instance or it holds no bundle; this value also goes
		// into the rate report.
		String version = "unKnow";
		if (mrnInstance != null) {
			if (mrnInstance.bundle != null) {
				version = mrnInstance.bundle.version;
			}
			if (errorType != null) {
				MCLog.i("MCPage [MCPreRenderProducer@onPreRunJsBundleFinish] ", "instance not null ,errorType: " + errorType + ", BundleName=" + name + ",version=" + version);
				// Balances the retainCount from onFetchInstanceReady on error; on success the
				// retain is kept for the cached view.
				mrnInstance.releaseCount();
			} else {
				MCLog.i("MCPage [MCPreRenderProducer@onPreRunJsBundleFinish]", "preRender OK, BundleName=" + name + ",version=" + version);
			}
		} else {
			if (errorType != null) {
				MCLog.e("[MCPreRenderProducer@onPreRunJsBundleFinish] ", "instance null , errorType: " + errorType);
			}
		}

		// A null errorType is the success signal here, in the report and in the callback below.
		if (errorType == null) {
			MCDirectOutputIndicatorReport.reportPreRenderRate(true, name, version, "成功");
		} else {
			MCDirectOutputIndicatorReport.reportPreRenderRate(false, name, version, errorType.getErrorMsg());
		}
		// 回调 预加载完成
		if (mCPreRenderCallback != null) {
					// Each finish call invokes one callback method: success when errorType is
					// null, otherwise error with that type.
					if (errorType == null) {
						mCPreRenderCallback.onPreLoadSuccess();
					} else {
						mCPreRenderCallback.onPreLoadError(errorType);
					}
		}
	}

	/**
	 * Returns null on success; any error type means nothing was cached, and any Throwable becomes
	 * ERROR_PRE_RENDER_RENDERING_THROWABLE.
	 */
	private static MCPreRenderErrorType preRender(final MRNInstance mrnInstance, final MRNBundle bundle, @NonNull final MCPreRenderData preRenderData) {
		try {
			MRNReactInstanceManager reactInstanceManager = mrnInstance.getReactInstanceManager();
			if (reactInstanceManager == null || bundle == null) {
				return MCPreRenderErrorType.ERROR_PRE_RENDER_BUNDLE_RUNNING;
			}
			// Refused as running when the context is missing or has no active catalyst instance, a
			// view for this uri and component is already cached, or the instance already has
			// pages.
			if (reactInstanceManager.getCurrentReactContext() == null ||
					!reactInstanceManager.getCurrentReactContext().hasActiveCatalystInstance() ||
					MCRootViewCacheManager.getInstance().containsView(preRenderData.getUri(), preRenderData.componentName) ||
					!isSetEmpty(mrnInstance.getPages())) {
				return MCPreRenderErrorType.ERROR_PRE_RENDER_BUNDLE_RUNNING;
			}

			// Without the multi-root-view flag from metaInfo, an instance that already has an
			// attached root view cannot take another.
			if (!preRenderData.enableMultiRootView() && reactInstanceManager.hasAttachedRootView()) {
				return MCPreRenderErrorType.ERROR_PRE_RENDER_BUNDLE_NOT_SUPPORT_MULTI_INSTANCE;
			}

			// The AppCompat theme wrapper over the application context lets themed views inflate
			// without an Activity.
			ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(new MCContextWrapper(MCEnviroment.getAppContext()), R.style.Theme_AppCompat_Light_NoActionBar);
			final MCRootView mcRootView = new MCRootView(contextThemeWrapper);
			mcRootView.markPreRender();

            // Lays the view out off-screen at full screen size before it is attached. For example,
            // on a 1080x2340 screen both specs are EXACTLY, and layout gives (0, 0, 1080, 2340).
            mcRootView.measure(View.MeasureSpec.makeMeasureSpec(ViewUtils.getScreenWidthPixels(MCEnviroment.getAppContext()), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ViewUtils.getScreenHeightPixels(MCEnviroment.getAppContext()), View.MeasureSpec.EXACTLY));
            mcRootView.layout(0, 0, mcRootView.getMeasuredWidth(), mcRootView.getMeasuredHeight());

			// The props come from preRenderData.toBundle, plus the isMCPrerender flag added just
			// before start.
			final Bundle appProperties = preRenderData.toBundle();
			MiniAppEnviroment miniAppEnviroment = new MiniAppEnviroment();
			miniAppEnviroment.setMiniAppId(bundle.entry);
			miniAppEnviroment.setBiz(bundle.biz);
			miniAppEnviroment.setMiniAppVersion(bundle.version);
			miniAppEnviroment.setContainerType("doraemon");
			miniAppEnviroment.setThirdParty(false);
			// 绑定小程序环境
			MCMiniAppEnvManager.instance().put(reactInstanceManager.getCurrentReactContext(),miniAppEnviroment);
			final JSCallExceptionHandler jsCallExceptionHandler = registerJSCallExceptionHandler(mrnInstance, reactInstanceManager.getCurrentReactContext(), preRenderData.getUri(), preRenderData.componentName);
            appProperties.putBoolean("isMCPrerender", true);
            // Starting the application runs the component's JS and renders into the detached view.
            mcRootView.startReactApplication(reactInstanceManager, preRenderData.getComponentName(), appProperties, null);
			// The cache entry keeps the view with its uri, component, bundle version, timeout,
			// instance and exception handler; later lookups and containsView checks use the uri
			// and component.
			MCRootViewCacheManager.getInstance().putView(mcRootView, preRenderData.getUri(), bundle.name, preRenderData.getComponentName(), bundle.version, preRenderData.getTimeOut(), mrnInstance, jsCallExceptionHandler);
			MCLog.logan("[MCPreRenderProducer@deepPrerender]", "preRender ok, name: " + bundle.name + " ,version:" + bundle.version);
			return null;
		} catch (Throwable e) {
			// Logged and reported, then turned into ERROR_PRE_RENDER_RENDERING_THROWABLE below.
			BabelUtil.babel("[MCPreRenderProducer@deepPreLoad@run]", e);
			MRNCatchReporter.report(e);
		}
		return MCPreRenderErrorType.ERROR_PRE_RENDER_RENDERING_THROWABLE;
	}

	/**
	 * A null set counts as empty, so an instance with no page set is free for pre-rendering.
	 */
	private static boolean isSetEmpty(Set<?> set) {
		return set == null || set.isEmpty();
	}

	private static void destructInstance(MRNInstance mrnInstance) {
		if (null == mrnInstance) {
			return;
		}
		MCLog.logan("[MCPreRenderProducer@destructInstance]", mrnInstance.toString());
		if (mrnInstance.instanceState == MRNInstanceState.USED) {
			mrnInstance.setOnSuccessStateChangeListener(new MRNInstance.OnSuccessStateChangeListener() {
				@Override
				public void onSuccessStateChange() {
					mrnInstance.destruct();
				}
			});
		} else {
			mrnInstance.destruct();
		}
	}

	/**
	 * 获取桥接插件
	 * 桥接插件控制规则{@link MRNReactPackageInterface}获取桥接插件
	 *
	 * @param bizName       业务名
	 * @param entryName     入口名
	 * @param reactPackages 默认的桥接插件
	 * @return 返回默认插件与业务插件
	 */
	private static List<ReactPackage> getRegisterPackages(String bizName, String entryName, List<ReactPackage> reactPackages) {

		// With no biz or entry name, the caller's list is returned unchanged, possibly null.
		if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(entryName)) {
			return reactPackages;
		}

		// Class names are used to skip packages already in the list.
		Set<String> reactPackageNames = new HashSet<>();

		// A non-null caller list is added to in place; business packages end up in the caller's
		// own list.
		if (null == reactPackages) {
			reactPackages = new ArrayList<>();
		}

		for (ReactPackage reactPackage : reactPackages) {
			reactPackageNames.add(reactPackage.getClass().getName());
		}

		// 业务方 ReactPackage 列表
		List<ReactPackage> businessReactPackages = new ArrayList<>();

		if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(entryName)) {
			return reactPackages;
		}

		// Only the first service registered under the entry name contributes packages, and only
		// when the service loader is ready.
		if (ServiceLoader.isLoaded()) {
			List<? extends MRNReactPackageInterface> reactPackageInterfaceList = ServiceLoader.loadServices(MRNReactPackageInterface.class, entryName);
			if (reactPackageInterfaceList != null && !reactPackageInterfaceList.isEmpty() && reactPackageInterfaceList.get(0) != null && reactPackageInterfaceList.get(0).getReactPackage() != null) {
				businessReactPackages.addAll(reactPackageInterfaceList.get(0).getReactPackage());
			}
		}

		// 获取业务控制的 ReactPackage
		List<ReactPackage> configReactPackages = MRNConfigManager.getBusinessReactPackageList(bizName, entryName);
		if (null != configReactPackages) {
			businessReactPackages.addAll(configReactPackages);
		}

		// Adds each class only once, after the defaults. For example, defaults [A] and business
		// [B, A, B] give [A, B].
		for (ReactPackage reactPackage : businessReactPackages) {
			if (reactPackageNames.contains(reactPackage.getClass().getName())) {
				reactPackageNames.add(reactPackage.getClass().getName());
			} else {
				reactPackages.add(reactPackage);
				reactPackageNames.add(reactPackage.getClass().getName());
			}
		}

		return reactPackages;
	}

	/**
	 * Receives the outcome of each finish call; onPreLoadError gets the MCPreRenderErrorType that
	 * stopped the pre-render.
	 */
	public interface IMCPreRenderCallback {
		/**
		 * 预加载成功
		 */
		void onPreLoadSuccess();

		/**
		 * 预加载失败
		 *
		 * @param errorType 失败原因
		 */
		void onPreLoadError(MCPreRenderErrorType errorType);
	}

}
