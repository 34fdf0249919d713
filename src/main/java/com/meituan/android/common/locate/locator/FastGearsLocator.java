/*
 * Works out a quick network location from a Wi-Fi and, when enabled, cell fingerprint. startLocate
 * starts an anonymous LocateTask. Its locate step gathers the fingerprint and tries a cached
 * location first. Only on a cache miss, with the network up, it builds a JSON request and posts it
 * through GearsRequester. onLocated passes whatever came out, possibly null, to
 * FastLocationManager and clears the running flag that startLocate checks, so a new run can only
 * begin after the previous one is reported.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.locate.GearsLocationState;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCache;
import com.meituan.android.common.locate.fusionlocation.FastLocationManager;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.protocal.ExtrasBuilder;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.FingerprintAgeController;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.repo.request.RequestHelper;
import com.meituan.android.common.locate.repo.response.LocationExtraParser;
import com.meituan.android.common.locate.reporter.FastLocationConfig2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.LocateTask;
import com.meituan.android.common.locate.util.LocationHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class FastGearsLocator {

	/**
	 * Every method first asks PatchProxy whether it supports the call. If it does, the call goes
	 * to accessDispatch and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private GearsRequester requester;
	/**
	 * Created empty in the constructor and passed unchanged to every request. Nothing shown adds
	 * entries to it.
	 */
	private Map requestParams;
	/**
	 * Built once and handed to each new GearsRequester.
	 */
	private MtLocation defaultLocation;
	private LocationExtraParser responseHandler;
	/**
	 * Set by startLocate and cleared only through resetRunning in onLocated. While it is true,
	 * further startLocate calls do nothing.
	 */
	private volatile AtomicBoolean running;
	// timestamps of the locating steps
	private String startTime,networkTime, locatorTime ;
	private LocationCache locationCache;
	/**
	 * Built once from the config, so config changes made after construction are not seen by this
	 * instance.
	 */
	private LocationCache.CacheConfig cacheConfig;

	public FastGearsLocator(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "db56d3b6da7a2ced89bc8386a6e5572c", 4611686018427387904L)){
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "db56d3b6da7a2ced89bc8386a6e5572c");
			return;
		}
		// Created before anything else because startLocate reads it.
		this.running = new AtomicBoolean(false);
		this.defaultLocation = createDefaultLocation();
		this.requestParams = new HashMap();
		// Stay empty strings until the first locate run stamps them.
		startTime = networkTime = locatorTime = "";
		locationCache = LocationCache.getInstance(context);
		this.context = context;
		this.responseHandler = new LocationExtraParser();
		// The five values are passed in this order: cache valid time, minimum Wi-Fi count, Wi-Fi
		// match ratio, cell match ratio and maximum cache size.
		cacheConfig = new LocationCache.CacheConfig(FastLocationConfig2.getInstance(context).getCacheValidTime(),
				FastLocationConfig2.getInstance(context).getCacheWifiMinCount(), FastLocationConfig2.getInstance(context).getCacheWifiMatchRatio(),
				FastLocationConfig2.getInstance(context).getCacheCellMatchRatio(), FastLocationConfig2.getInstance(context).getCacheMaxSize());
	}

	public void startLocate() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b1fdb46fd174bfef58e1425dabb9dc5c", 4611686018427387904L)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b1fdb46fd174bfef58e1425dabb9dc5c");
			return;
		}
		// A call made while a task is still in progress returns here without starting another
		// task.
		if (running.get()) {
			return;
		}
		running.set(true);
		startLocateTask();
	}


	private void startLocateTask() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e3fe23466b7bec733948883b98a9aafa", 4611686018427387904L)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e3fe23466b7bec733948883b98a9aafa");
			return;
		}
		new LocateTask<Void, Void, MtLocation>() {
			// Filled by collectGearsLocator at the start of locate. addParams reads it later, so
			// the collection step must run first.
			private GearsLocator.GearsLocatorResult result;
			private ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
			private long fingerprintAge = 0;

			@Override
			public MtLocation locate(Void... voids) {
				if (PatchProxy.isSupport(new Object[]{voids}, this, changeQuickRedirect, false, "ad6e8bc9995fc5abba878dd44ea39caa", 4611686018427387904L)){
					return (MtLocation) PatchProxy.accessDispatch(new Object[]{voids}, this, changeQuickRedirect, false, "ad6e8bc9995fc5abba878dd44ea39caa");
				}
				params.clear();
				// Taken before collection and cache lookup, then passed to the requester as the
				// start time of the whole run.
				String start = String.valueOf(System.currentTimeMillis());
				startTime = String.valueOf(System.currentTimeMillis());
				result = collectGearsLocator(params);
				fingerprintAge = FingerprintAgeController.getInstance().getFingerprintAge(result.getFingerprintTime());
				locatorTime = String.valueOf(System.currentTimeMillis());
				// A cached location that matches the collected fingerprint under cacheConfig and
				// has a valid lat/lon ends the run with no network use.
				MtLocation location = locationCache.getCachedLocation(result, cacheConfig);
				if(LocationUtils.isValidLatLon(location)){
					return location;
				}
				// Stamped before the connectivity check, so it is set even when the run stops
				// offline.
				networkTime = String.valueOf(System.currentTimeMillis());
				// With no network the result is null, and onLocated still forwards that null.
				if (!LocationUtils.isNetworkConnected(context)) {
					LocationLogger.log(" FastGearsLocatorV3::network is not connected", 3);
					return null;
				}
				JSONObject tmpParams = new JSONObject();
				// Any throwable while building the parameters aborts the run with a null result.
				try {
					addParams(tmpParams);
				} catch (Throwable t) {
					LogUtils.logException(getClass(), t);
					LocationUtils.logError("get parameters exception: " + t.getMessage());
					LocationLogger.log(" isAutoLocate but have no track points throwable e="
							+ t.getMessage(), 3);
					return null;
				}
				// The request is sent only if the JSON holds a "wifi_towers" or a "cell_towers"
				// key.
				if (!FastGearsLocator.this.checkTowerInfo(tmpParams)) {
					LogUtils.log("error: no hasRadioInfo or hasWifiInfo,so no request");
					LocationUtils.logError("no radioInfo and wifiInfo");
					LocationUtils.logRequestParams(tmpParams);
					LocationLogger.log(" no radioInfo and wifiInfo ", 3);
					return null;
				}
				GearsLocationState.setState(GearsLocationState.State.NETWORK_POST);
				// A new requester is made on every run that reaches the network.
				requester = new GearsRequester(context, responseHandler, defaultLocation);
				return requester.request(tmpParams, requestParams, start);
			}

			// Builds the request body in a fixed order: RequestHelper.prepare first, then Wi-Fi
			// and optional cell fields taken from result, then the extras, and
			// RequestHelper.finish last.
			private void addParams(JSONObject tmpParams) {
				if (PatchProxy.isSupport(new Object[]{tmpParams}, this, changeQuickRedirect, false, "b4aa13543c138c5537a8344a657fb52f", 4611686018427387904L)){
					PatchProxy.accessDispatch(new Object[]{tmpParams}, this, changeQuickRedirect, false, "b4aa13543c138c5537a8344a657fb52f");
					return;
				}
				RequestHelper.prepare(tmpParams);
				WifiInfoProvider.getInstance(context).addWifiParams(tmpParams, result, cacheConfig);
				// Cell fields are added under the same switch that controls cell collection.
				if (FastLocationConfig2.getInstance(context).isCellEnabled()) {
					CellInfoProvider.getInstance(context).addCellParams(tmpParams, result);
				}
				try {
					ExtrasBuilder extrasBuilder = new ExtrasBuilder();
					extrasBuilder.fastRequest = true;
					extrasBuilder.gearsRequest = true;
					tmpParams.put("extras", extrasBuilder.build());
				} catch(Exception e){}
				RequestHelper.finish(tmpParams);
			}

			@Override
			public void onLocated(MtLocation location) {
				if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "e161e0defd1cb7a32503d014fd43273a", 4611686018427387904L)){
					PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "e161e0defd1cb7a32503d014fd43273a");
					return;
				}
				// The location, or null, is reported with code 5. Running is cleared afterwards so
				// the next startLocate can start a task.
				FastLocationManager.getInstance().notifyLocation(location, 5);
				resetRunning();
			}

		}.execute();

	}

	private void resetRunning() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "53dba818dec34b408a205a467ceb281b", 4611686018427387904L)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "53dba818dec34b408a205a467ceb281b");
			return;
		}
		// Clearing an already cleared flag is a no-op.
		if (!running.get()) {
			return;
		}
		running.set(false);
	}

	private MtLocation createDefaultLocation() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "832c492c44296a3e27926764953cc101", 4611686018427387904L)){
			return (MtLocation) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "832c492c44296a3e27926764953cc101");
		}
		// The fallback location has an empty provider name and extras of step 1 and type 1.
		MtLocation location = new MtLocation("");
		try {
			Bundle bd = new Bundle();
			bd.putInt("step", 1);
			bd.putInt("type", 1);
			location.setExtras(bd);
		} catch(Throwable t) {
			LogUtils.logException(getClass(), t);
		}
		LocationLogger.log(" GearsLocatorV3::getDefaultLocation " , 3);
		return location;
	}

	/**
	 * Gathers the Wi-Fi scan results, connection info and scan time. When cells are enabled it
	 * also gathers environment info, cell towers, neighbouring cells and the serving cell. Each
	 * read has its own try, so one failure leaves only that field unset and the rest are still
	 * collected.
	 */
	private GearsLocator.GearsLocatorResult collectGearsLocator(ConcurrentHashMap<String, String> params) {
		if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "c932896df7e8572a12c38c55737c5022", 4611686018427387904L)){
			return (GearsLocator.GearsLocatorResult) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "c932896df7e8572a12c38c55737c5022");
		}
		GearsLocator.GearsLocatorResult result = new GearsLocator.GearsLocatorResult();
		try {
			// The scan call receives the task's params map along with the context.
			result.wifiScanResults = WifiInfoProvider.getInstance(context).getScanResults(params);
		} catch(Throwable t) {
			LocationLogger.log(" GearsLocatorV3:: Throwable t = " + t.getMessage(), 3);
			LogUtils.logThrowable(t);
		}
		try {
			result.connectionInfo = WifiInfoProvider.getInstance(context).getConnectionInfo();
		} catch(Throwable t) {
			LogUtils.logThrowable(t);
		}
		try {
			result.wifiScanTime = WifiInfoProvider.getInstance(context).getScanTime();
		} catch(Throwable t) {
			LogUtils.logThrowable(t);
		}
		// Cell data is read only when the config enables cells. Otherwise the cell fields keep
		// their defaults.
		if (FastLocationConfig2.getInstance(context).isCellEnabled()) {
			try {
				result.environmentInfo = LocationHelper.getEnvironmentInfo(context);
			} catch(Throwable t) {
				LogUtils.logThrowable(t);
			}
			try {
				result.cellTowers = CellInfoProvider.getInstance(context).getCellTowers();
			} catch(Throwable t) {
				LogUtils.logThrowable(t);
			}
			try {
				result.neighboringCells = CellInfoProvider.getInstance(context).getNeighboringCells();
			} catch(Throwable t) {
				LogUtils.logThrowable(t);
			}
			try {
				result.servingCell = CellInfoProvider.getInstance(context).getServingCell();
			} catch(Throwable t) {
				LogUtils.logThrowable(t);
			}
		}
		return result;
	}

	private boolean checkTowerInfo(JSONObject jsParams) {
		if (PatchProxy.isSupport(new Object[]{jsParams}, this, changeQuickRedirect, false, "9c9f8892f1d91745713c10b54d0b416a", 4611686018427387904L)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{jsParams}, this, changeQuickRedirect, false, "9c9f8892f1d91745713c10b54d0b416a");
		}
		// A null JSON object counts as having no tower data.
		if (jsParams == null) {
			return false;
		}
		boolean hasWifi = jsParams.has("wifi_towers");
		boolean hasCell = jsParams.has("cell_towers");
		// Same as hasWifi || hasCell. Wi-Fi alone gives true, cell alone gives true, and neither
		// gives false.
		return !(!hasWifi && !hasCell);
	}
}
