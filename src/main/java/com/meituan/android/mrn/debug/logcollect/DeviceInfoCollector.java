/*
 * Gathers a one-shot snapshot of the runtime environment and writes it as one JSON object to the
 * log file. collect calls a series of section builders in a fixed order: device and app details
 * read by reflection, then network, environment flags, bundle and engine lists pulled through
 * bridge modules with inline promises, config values, storage channels, city data and library
 * build configs. Each builder returns a Map or List that is wrapped into JSON, and a section whose
 * builder returns null is left out. Activity start and stop events recorded after
 * onRegisterActivityLifecycleCallbacks form the PageRouter section, so that registration must run
 * before any lifecycle callback.
 */
package com.meituan.android.mrn.debug.logcollect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.CityProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.config.city.CityData;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.config.horn.MRNFeatureHornConfig;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.debug.module.MRNBundleManagerModule;
import com.meituan.android.mrn.debug.module.MRNEngineModule;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.NetworkUtils;
import com.sankuai.common.utils.FileUtils2;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector extends OneTimeCollector {
  public static final String FILE_NAME = "runtime-env.log";
  public static final String NAME = "runtime-env";
  /**
   * Ordered start/stop records, one JSON object per event. The list is created only in
   * onRegisterActivityLifecycleCallbacks, so events arriving before that call have no list to go
   * into.
   */
  private List<JSONObject> mActivityLifeCycleInfo;
  /**
   * Id of the engine whose details fill the ActiveEngineInfo section.
   */
  private String mEngineId;

  public DeviceInfoCollector(Context context, File logDir, String engineId) {
    super(context, logDir);
    this.mEngineId = engineId;
  }

  /**
   * READ_PHONE_STATE is requested because getDeviceInfo reads the hardware serial through
   * Build.getSerial on Android 8.0 and 9.
   */
  @Override
  public String[] getPermissions() {
    return new String[] { Manifest.permission.READ_PHONE_STATE };
  }

  @SuppressLint("MissingPermission")
  @Override
  public void collect() {
    // All sections share one try block, so a throw in any builder skips the sections after it. The
    // object built so far is still written below, giving a partial log instead of none.
    JSONObject json = new JSONObject();
    try {
      // putOpt drops the key when the value is null, so a builder returning null, such as
      // getAppInfo with no provider, simply leaves its section out.
      json.putOpt("DeviceInfo", convertMap(getDeviceInfo()));
      json.putOpt("AppInfo", convertMap(getAppInfo()));
      json.putOpt("NetInfo", convertMap(getNetInfo()));
      json.putOpt("PageRouter", new JSONArray(mActivityLifeCycleInfo));
      json.putOpt("MRNEnv", convertMap(getMRNEnvInfo()));
      json.putOpt("BundleList", new JSONArray(getBundleList()));
      json.putOpt("EngineList", new JSONArray(getEngineList()));
      json.putOpt("Horn", convertMap(getHornInfo()));
      json.putOpt("ActiveEngineInfo", convertMap(getActiveEngineInfo()));
      json.putOpt("Storage", convertMap(getStorageInfo()));
      json.putOpt("CityInfo", convertMap(getCityInfo()));
      json.putOpt("Dependencies", new JSONArray(getDependencies()));


    } catch (Throwable t) {
      this.onError(t);
    }
    // Runs outside the try, so the file is written even after an error.
    FileUtils2.writeToFile(getLogFile(), json.toString(), true);
  }

  private Map<String, Object> getDeviceInfo() {
    // With a null target object, reflection reads the public static fields of Build, keyed by
    // field name, for example MODEL or BRAND.
    Map<String, Object> result = getAllFieldsValue(Build.class, null);
    result.put("RadioVersion", Build.getRadioVersion());
    // Nested under VERSION, so SDK_INT and RELEASE appear one level down instead of mixing with
    // the Build keys.
    result.put("VERSION", getAllFieldsValue(Build.VERSION.class, null));
    try {
      // On Android 10 and later the Serial entry takes the ANDROID_ID setting value instead of the
      // hardware serial. On 8.0 and 9 Build.getSerial is called only when READ_PHONE_STATE is
      // granted. Below 8.0 no Serial key is added, leaving only the SERIAL field captured by the
      // reflection pass above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        result.put("Serial", Settings.System.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (getContext() != null && ContextCompat
            .checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
          result.put("Serial", Build.getSerial());
        }
      }
    } catch (Throwable t) {
      this.onError(t);
    }
    return result;
  }

  private Map<String, Object> getAppInfo() {
    IAppProvider appProvider = AppProvider.instance();
    if (appProvider == null) {
      return null;
    }
    // Invokes every zero-argument public method of the provider interface and strips the get
    // prefix, so getAppName becomes the key AppName. Methods named with is keep their full name.
    Map<String, Object> result = getAllMethodsResult(IAppProvider.class, appProvider, true);
    // Records the concrete implementation class, since the method results alone do not show which
    // provider is installed.
    result.put("AppProviderClass", appProvider.getClass().getCanonicalName());
    result.put("package", getContext() != null ? getContext().getPackageName() : "");
    return result;
  }



  private Map<String, Object> getNetInfo() {
    Map<String, Object> result = new HashMap<>();
    NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(getContext());
    // Drops the enum prefix, so NETWORK_WIFI is logged as WIFI.
    result.put("NetworkType", networkType.toString().replaceFirst("NETWORK_", ""));
    result.put("IP", NetworkUtils.getIPAddress(true));
    result.put("NetworkOperatorName", NetworkUtils.getNetworkOperatorName(getContext()));
    // The SSID is read only when the current network type is wifi.
    if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
      result.put("SSID", NetworkUtils.getWifiApSSID(getContext()));
    }
    return result;
  }

  private Map<String, Object> getMRNEnvInfo() {
    Map<String, Object> result = new HashMap<>();
    result.put("DEBUG", Environments.getDebug());
    result.put("APP_DEBUG", Environments.getFlagDebuggable());
    result.put("APP_ONLINE", Environments.getApkOnline());
    result.put("updateEnvironment", MRNBundleEnvironment.getCurrentMrnEnvironment(getContext()));
    return result;
  }

  /**
   * Asks the bundle manager bridge module for the local bundles, using a throwaway Promise. The
   * returned list holds only what resolve added before the method returned. Every reject overload
   * is empty, so a failure yields an empty list with no error recorded.
   */
  private List<Object> getBundleList() {
    final List<Object> result = new LinkedList<>();
    new MRNBundleManagerModule(new ReactApplicationContext(getContext()))
        .getAllLocalBundles(new Promise() {
          @Override
          public void resolve(@Nullable Object value) {
            if (value != null) {
              // The resolved value is cast to ReadableArray and converted into plain Java objects
              // so that JSONArray can serialize it.
              List<Object> list = ConversionUtil.toList((ReadableArray) value);
              if (list != null) {
                result.addAll(list);
              }
            }
          }

          @Override
          public void reject(String code, String message) {

          }

          @Override
          public void reject(String code, Throwable throwable) {

          }

          @Override
          public void reject(String code, @Nonnull WritableMap userInfo) {

          }

          @Override
          public void reject(String code, Throwable throwable, @Nonnull WritableMap userInfo) {

          }

          @Override
          public void reject(String code, String message, @Nonnull WritableMap userInfo) {

          }

          @Override
          public void reject(String code, String message, Throwable throwable) {

          }

          @Override
          public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {

          }

          @Override
          public void reject(String code) {

          }

          @Override
          public void reject(Throwable reason) {

          }

          @Override
          public void reject(Throwable reason, WritableMap userInfo) {

          }
        });
    return result;
  }

  /**
   * Same promise pattern as getBundleList, asking the engine module for the engines that are
   * currently running.
   */
  private List<Object> getEngineList() {
    final List<Object> result = new LinkedList<>();
    new MRNEngineModule(new ReactApplicationContext(getContext())).getRunningEngines(new Promise() {
      @Override
      public void resolve(@Nullable Object value) {
        if (value != null) {
          List<Object> list = ConversionUtil.toList((ReadableArray) value);
          if (list != null) {
            result.addAll(list);
          }
        }
      }

      @Override
      public void reject(String code, String message) {

      }

      @Override
      public void reject(String code, Throwable throwable) {

      }

      @Override
      public void reject(String code, @Nonnull WritableMap userInfo) {

      }

      @Override
      public void reject(String code, Throwable throwable, @Nonnull WritableMap userInfo) {

      }

      @Override
      public void reject(String code, String message, @Nonnull WritableMap userInfo) {

      }

      @Override
      public void reject(String code, String message, Throwable throwable) {

      }

      @Override
      public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {

      }

      @Override
      public void reject(String code) {

      }

      @Override
      public void reject(Throwable reason) {

      }

      @Override
      public void reject(Throwable reason, WritableMap userInfo) {

      }
    });
    return result;
  }

  /**
   * Looks up the engine named by mEngineId and merges its resolved ReadableMap into the result. If
   * the promise is rejected, the map stays empty and the section is written as an empty object.
   */
  private Map<String, Object> getActiveEngineInfo() {
    final Map<String, Object> result = new HashMap<>();
    new MRNEngineModule(new ReactApplicationContext(getContext())).getEngineInfoById(mEngineId, new Promise() {
      @Override
      public void resolve(@Nullable Object value) {
        if (value != null) {
          Map<String, Object> map = ConversionUtil.toMap((ReadableMap) value);
          if (map != null) {
            result.putAll(map);
          }
        }
      }

      @Override
      public void reject(String code, String message) {

      }

      @Override
      public void reject(String code, Throwable throwable) {

      }

      @Override
      public void reject(String code, @Nonnull WritableMap userInfo) {

      }

      @Override
      public void reject(String code, Throwable throwable, @Nonnull WritableMap userInfo) {

      }

      @Override
      public void reject(String code, String message, @Nonnull WritableMap userInfo) {

      }

      @Override
      public void reject(String code, String message, Throwable throwable) {

      }

      @Override
      public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {

      }

      @Override
      public void reject(String code) {

      }

      @Override
      public void reject(Throwable reason) {

      }

      @Override
      public void reject(Throwable reason, WritableMap userInfo) {

      }
    });
    return result;
  }

  private Map<String, Object> getHornInfo() {
    final Map<String, Object> result = new HashMap<>();
    // Each value is read from the shared feature config instance at collection time.
    result.put("evaUpdateTimeInterval", MRNFeatureHornConfig.INSTANCE.getEvaUpdateTimeInterval());
    result.put("createPrepareBridgeDelay", MRNFeatureHornConfig.INSTANCE.getCreatePrepareBridgeDelay());
    return result;
  }

  /**
   * Storage channel names dumped by getStorageInfo, each under its own key.
   */
  private static String[] sStorageChannels = { "mrn_default", "rn_default", "mrn_update", "jsbridge_storage" };

  private Map<String, Object> getStorageInfo() {
    Map<String, Object> result = new HashMap<>();
    for (String channel : sStorageChannels) {
      // A channel that fails to load still keeps its key, mapped to null.
      result.put(channel, getCIPSInfo(channel));
    }
    try {
      // StorageUtil keeps its memory cache in a private static field
      Field field = StorageUtil.class.getDeclaredField("mMemoryCache");
      field.setAccessible(true);
      // A null target works here because the field is static.
      HashMap<String, Object> hashMap = (HashMap) field.get(null);
      field.setAccessible(false);
      result.put("knb_memory", convertMap(hashMap));
    } catch (NoSuchFieldException e) {
      this.onError(e);
    } catch (IllegalAccessException e) {
      this.onError(e);
    }
    return result;
  }

  private JSONObject getCIPSInfo(String channel) {
    // An empty or null channel name yields null without touching storage.
    if (TextUtils.isEmpty(channel)) {
      return null;
    }
    try {
      // Dumps every entry of the channel's store. Any failure is reported through onError and the
      // channel is recorded as null.
      return convertMap(CIPStorageCenter.instance(getContext(), channel).getAll());
    } catch (Throwable t) {
      this.onError(t);
      return null;
    }
  }

  private Map<String, Object> getCityInfo() {
    Map<String, Object> result = new HashMap<>();
    ICityControl cityControl = CityProvider.instance(getContext());
    // Logs the names of both the located city and the user-selected city. A city id with no
    // matching record gives null.
    CityData location = cityControl.getCity(cityControl.getLocationCityID());
    result.put("locationCity", location != null ? location.name : null);
    CityData selected = cityControl.getCity(cityControl.getSelectedCityID());
    result.put("selectedCity", selected != null ? selected.name : null);
    return result;
  }

  /**
   * Package names whose generated BuildConfig classes are read by getDependencies to record each
   * library's build constants.
   */
  private static String[] sDependentLibraries = {
      "com.meituan.android.common.analyse",
      "com.meituan.android.mrn",
      "com.sankuai.meituan.android.knb",
      "com.meituan.android.common.horn",
      "com.meituan.android.cipstorage",
      "com.meituan.android.common.babel",
      "com.meituan.android.common.unionid",
  };

  private List<Object> getDependencies() {
    List<Object> list = new LinkedList<>();
    for (String library : sDependentLibraries) {
      // The output keeps one entry per package, in array order. A package without a BuildConfig
      // contributes a null entry, so positions still line up with the array.
      list.add(convertMap(getLibraryInfo(library)));
    }
    return list;
  }

  private Map<String, Object> getLibraryInfo(String libraryName) {
    try {
      // Builds the class name by appending .BuildConfig to the package and reads all of its public
      // static fields.
      Class<?> clazz = java.lang.Class.forName(libraryName + ".BuildConfig");
      return getAllFieldsValue(clazz, null);
    } catch (ClassNotFoundException e) {
      this.onError(e);
    }
    return null;
  }

  /**
   * Builds one PageRouter record. A null activity still yields an empty object, which the caller
   * appends, so every callback adds exactly one entry.
   */
  private JSONObject getBaseInfoFromActivity(Activity activity, String type) {
    JSONObject result = new JSONObject();
    if (activity == null) {
      return result;
    }
    try {
      result.putOpt("name", activity.getClass().getCanonicalName());
      result.putOpt("action", type);
      Intent intent = activity.getIntent();
      if (intent != null) {
        // The uri key holds the launch intent's data, while mrnUri below holds the container's own
        // route URI. The two can differ.
        result.putOpt("uri", intent.getData());
      }
      if (activity instanceof MRNBaseActivity) {
        MRNSceneCompatDelegate delegate = ((MRNBaseActivity) activity).getMRNDelegate();
        if (delegate != null) {
          MRNURL mrnurl = delegate.getMRNURL();
          if (mrnurl != null) {
            Uri uri = mrnurl.getUri();
            if (uri != null) {
              result.putOpt("mrnUri", uri.toString());
            }
          }
        }
      }
      if (activity instanceof IMRNScene) {
        IMRNScene iMRNScene = (IMRNScene) activity;
        // Scene activities also record bundle, component and launch options. The Bundle is
        // converted first so it can be stored as JSON.
        result.put("mrnBundleName", iMRNScene.getJSBundleName());
        result.put("mrnComponentName", iMRNScene.getMainComponentName());
        Bundle mrnLaunchOptions = iMRNScene.getLaunchOptions();
        if (mrnLaunchOptions != null) {
          result.put("mrnLaunchOptions", ConversionUtil.fromBundle(mrnLaunchOptions));
        }
      }
    } catch (JSONException e) {
      this.onError(e);
    }
    return result;
  }

  /**
   * Null passes through as null, so putOpt and the calling builders can drop or keep empty
   * sections.
   */
  private static JSONObject convertMap(Map map) {
    if (map == null) {
      return null;
    }
    return new JSONObject(map);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Appends in callback order, giving the navigation sequence, for example start A, start B,
    // stop A.
    JSONObject info = getBaseInfoFromActivity(activity, "start");
    mActivityLifeCycleInfo.add(info);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    JSONObject info = getBaseInfoFromActivity(activity, "stop");
    mActivityLifeCycleInfo.add(info);
  }

  @Override
  public void onRegisterActivityLifecycleCallbacks() {
    // Creates a fresh list each time it is called, so records from an earlier registration are
    // discarded.
    mActivityLifeCycleInfo = new LinkedList<>();
  }

  /**
   * getFields returns public fields only, including inherited ones. A null object reads static
   * values, which is how both Build and BuildConfig classes are used here. Fields that throw
   * IllegalAccessException are printed and skipped.
   */
  private static Map<String, Object> getAllFieldsValue(Class clazz, Object object) {
    if (clazz == null) {
      return null;
    }
    Map<String, Object> result = new HashMap<>();
    for (Field field : clazz.getFields()) {
      try {
        Object value = field.get(object);
        result.put(field.getName(), value);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Keeps method names unchanged, with the get prefix left in place.
   */
  private static Map<String, Object> getAllMethodsResult(Class clazz, Object object) {
    return getAllMethodsResult(clazz, object, false);
  }

  private static Map<String, Object> getAllMethodsResult(Class clazz, Object object, boolean stripGetPrefix) {
    if (clazz == null) {
      return null;
    }
    Map<String, Object> result = new HashMap<>();
    // getMethods covers public methods, including inherited ones. Only methods with no parameters
    // are invoked, and a void method stores null under its name.
    for (Method method : clazz.getMethods()) {
      try {
        if (method.getParameterTypes().length <= 0) {
          Object value = method.invoke(object);
          String key = method.getName();
          if (stripGetPrefix && key.startsWith("get")) {
            // Removes exactly three characters, so getVersion becomes Version. A method named just
            // get becomes an empty key.
            key = key.substring(3);
          }
          result.put(key, value);
        }
      } catch (IllegalAccessException e) {
        // A method that throws is printed and left out of the result, and the remaining methods
        // are still invoked.
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  @Override
  public boolean needMonitorActivityLifecycle() {
    return true;
  }
}
