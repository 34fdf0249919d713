/*
 * Sets up the video stack once for the shared instance. It takes the caller's JSON network config,
 * or the built-in default, and turns it into NativeConfigParams to start Cronet. It then
 * initializes Hodor and the player library through one native library loader and applies the
 * logging, debug-key and player settings. Callers get the single Builder from getInstance(), set
 * the loader, log params and player config on it, and build one WayneCommonInit.
 * setCronetConfigJson must run before initSync or initAsync, because both read the static JSON
 * when called. The initialized flag makes repeat calls return early, and initAsync moves the
 * Cronet step to a background thread and tells Hodor when it ends.
 */
package com.kwai.video.waynecommon.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kwai.player.perf.PerfTracer;
import com.kwai.player.config.PlayerConfig;
import com.kwai.player.config.PlayerConfigManager;
import com.kwai.video.hodor.Hodor;
import com.kwai.video.hodor.HodorConfig;
import com.kwai.video.hodor.HodorSoLoader;
import com.kwai.video.player.KlogObserver;
import com.kwai.video.player.PlayerDebugInfo;
import com.kwai.video.player.PlayerLibrary;
import com.kwai.video.player.PlayerSoLoader;
import com.kwai.video.waynecommon.WayneLog;
import com.kwai.video.waynecommon.result.ConfigResult;
import com.kwai.video.waynecommon.config.CronetConfig;
import com.kwai.video.waynecommon.config.WayneCommonConfig;
import com.meituan.cronet.nativec.NativeConfigParams;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class WayneCommonInit {
  /**
   * Only appears in log lines in this class. It is written by setCronetType.
   */
  private static String cronetType = "";
  /**
   * JSON supplied by the caller. When it is null or empty, initSync and initAsync write the
   * default JSON into it before parsing, so later reads see the default.
   */
  private static String cronetConfigJson = "";
  /**
   * Fallback in the shape parseNetConfig reads. It holds the top-level switches,
   * dnsConfig.resolveConfig with per-host entries and timing values, and connectConfig and
   * preconnectConfig beside dnsConfig. Its resolve, connect and aliveTtl numbers equal the optX
   * defaults in parseNetConfig, so dropping one of those keys here changes nothing.
   */
  private static String defaultCronetConfigJson =
          "{\n" +
                  "   \"httpDNS\": true,\n" +
                  "   \"DNSRacing\": true,\n" +
                  "   \"dnsConfig\": {\n" +
                  "       \"resolveConfig\": {\n" +
                  "           \"hosts\": {\n" +
                  "               \"video-a.example\": {\n" +
                  "                   \"vendor\": \"local\",\n" +
                  "                   \"priority\": 2,\n" +
                  "                   \"useLocal\": true\n" +
                  "               },\n" +
                  "               \"files.example\": {\n" +
                  "                   \"vendor\": \"local\",\n" +
                  "                   \"priority\": 3,\n" +
                  "                   \"useLocal\": true\n" +
                  "               },\n" +
                  "               \"video-b.example\": {\n" +
                  "                   \"vendor\": \"bd\",\n" +
                  "                   \"priority\": 3,\n" +
                  "                   \"useLocal\": true\n" +
                  "               },\n" +
                  "               \"video-c.example\": {\n" +
                  "                   \"vendor\": \"al\",\n" +
                  "                   \"priority\": 1,\n" +
                  "                   \"useLocal\": true\n" +
                  "               },\n" +
                  "               \"stream-one.example\": {\n" +
                  "                   \"vendor\": \"hw\",\n" +
                  "                   \"priority\": 3,\n" +
                  "                   \"useLocal\": true\n" +
                  "               },\n" +
                  "               \"stream-two.example\": {\n" +
                  "                   \"vendor\": \"tx\",\n" +
                  "                   \"priority\": 3,\n" +
                  "                   \"useLocal\": true\n" +
                  "               },\n" +
                  "               \"cloud-video.example\": {\n" +
                  "                   \"vendor\": \"local\",\n" +
                  "                   \"priority\": 4,\n" +
                  "                   \"useLocal\": true\n" +
                  "               },\n" +
                  "               \"live-one.example\": {\n" +
                  "                   \"vendor\": \"hw\",\n" +
                  "                   \"priority\": 1,\n" +
                  "                   \"useLocal\": true\n" +
                  "               },\n" +
                  "               \"live-two.example\": {\n" +
                  "                   \"vendor\": \"tx\",\n" +
                  "                   \"priority\": 1,\n" +
                  "                   \"useLocal\": true\n" +
                  "               },\n" +
                  "               \"live-three.example\": {\n" +
                  "                   \"vendor\": \"al\",\n" +
                  "                   \"priority\": 2,\n" +
                  "                   \"useLocal\": true\n" +
                  "               }\n" +
                  "           },\n" +
                  "           \"httpDnsStartDelay\": 5000,\n" +
                  "           \"localDnsStartDelay\": 4500,\n" +
                  "           \"preconnectStartDelay\": 4000,\n" +
                  "           \"httpTtl\": 270000,\n" +
                  "           \"localTtl\": 45000,\n" +
                  "           \"dnsProbeTTL\": 400,\n" +
                  "           \"dnsFreeProbeTTL\": 300,\n" +
                  "           \"dnsRacingEnable\": true,\n" +
                  "           \"dnsMaxProbeTimes\": 3,\n" +
                  "           \"dnsMinIpReliableCount\": 3,\n" +
                  "           \"dnsMinProbeReliableNum\": 3\n" +
                  "       }\n" +
                  "   },\n" +
                  "   \"cronetType\": \"mtcronet\",\n" +
                  "   \"connectConfig\": {\n" +
                  "       \"complexConnectTimes\": 10,\n" +
                  "       \"complexConnectEnabled\": true,\n" +
                  "       \"dnsTaskTimeoutMilSesond\": 6000,\n" +
                  "       \"complexConnectTimeoutMilSecond\": 26000,\n" +
                  "       \"complexParallelFirstConnectCount\": 1,\n" +
                  "       \"transportConnectTimeoutMilSecond\": 30000,\n" +
                  "       \"complexParallelConnectTimeInterval\": 1000,\n" +
                  "       \"complexParallelFirstConnectTimeInterval\": 50\n" +
                  "   },\n" +
                  "   \"preconnectConfig\": {\n" +
                  "       \"hosts\": {\n" +
                  "           \"http://live-one.example\": {\n" +
                  "               \"needAlive\": true,\n" +
                  "               \"preconnectTimes\": 2\n" +
                  "           },\n" +
                  "           \"http://live-two.example\": {\n" +
                  "               \"needAlive\": true,\n" +
                  "               \"preconnectTimes\": 2\n" +
                  "           }\n" +
                  "       },\n" +
                  "       \"aliveTtl\": 60000\n" +
                  "   },\n" +
                  "   \"preconnectEnable\": true,\n" +
                  "   \"speedTestEnabled\": false,\n" +
                  "   \"androidCronetType\": \"cronet\"\n" +
                  "}";
  /**
   * Maps a host entry's vendor string to a CdnType. The static block fills it once at class load,
   * and parseNetConfig only reads it.
   */
  private static Map<String, NativeConfigParams.CdnType> cdnTypeMap;
  /**
   * Set by initContext. isDebuggable reads it; until initContext runs it is null, and isDebuggable
   * then returns false through its catch.
   */
  public static Context appContext;

  private KlogObserver.KlogParam klogParam;
  private com.kwai.video.hodor.KlogObserver.KlogParam hodorKlogParam;
  private PlayerConfig playerConfig;

  /**
   * Copies the builder's settings once. Setters called on the Builder afterwards do not reach this
   * instance.
   */
  protected WayneCommonInit(Builder builder) {
    this.libraryLoader = builder.libraryLoader;
    this.klogParam = builder.klogParam;
    this.hodorKlogParam = builder.hodorKlogParam;
    this.playerConfig = builder.playerConfig;
    this.waynecommonConfig = builder.waynecommonConfig;
  }

  /**
   * Full synchronous setup: it stores the context and player log params, then runs initSync.
   * initSync sets the flag itself, so setting it again here has no further effect.
   */
  public void init(Context context, ConfigResult configResult) {
    if (initialized.get()) {
      return;
    }
    initContext(context);
    initSync(context, configResult);
    initialized.set(true);
  }

  /**
   * Stores the application context, not the given one, so the static field does not hold an
   * Activity. Player log params are applied only when the Builder supplied them.
   */
  public void initContext(Context context) {
    appContext = context.getApplicationContext();

    if (klogParam != null) {
      PlayerLibrary.setKlogParam(klogParam);
    }
  }

  private WayneCommonConfig waynecommonConfig;
  /**
   * Set to true at the end of initSync and initAsync, and checked at the start of init, initSync
   * and initAsync.
   */
  public AtomicBoolean initialized = new AtomicBoolean(false);

  public void initSync(Context context, ConfigResult configResult) {
    if (initialized.get()) {  // 只初始化一次
      return;
    }
    // These marks time the Cronet step for PerfTracer. The end mark is still taken when that step
    // throws, because the exception is caught above it.
    PerfTracer.getInstance().mark("aegonStart", SystemClock.elapsedRealtime());
    try {
      WayneLog.i("WayneCommonInit", "2. cronetConfig, initMTCronet, cronetType: "
              + cronetType + ", mcronetConfigJson: " + cronetConfigJson);
      // The fallback is written back to the static field, so the log line in a later call would
      // show the default.
      if (TextUtils.isEmpty(cronetConfigJson)) {
        cronetConfigJson = defaultCronetConfigJson;
      }
      // new JSONObject throws on malformed text. The catch below then skips Cronet entirely and
      // setup continues with Hodor; malformed text is not replaced by the default JSON.
      applyCronetConfig(new JSONObject(cronetConfigJson), context, configResult);

    } catch (Exception e) {
      e.printStackTrace();
      WayneLog.e("WayneCommonInit", "init cronet exception");
    }

    PerfTracer.getInstance().mark("aegonEnd", SystemClock.elapsedRealtime());

    // Here Cronet starts before Hodor and the player library. initAsync uses the opposite order.
    initHodor(context);

    if (hodorKlogParam != null) {
      HodorConfig.setKlogParam(hodorKlogParam);
    }
    // The same key is given to both the player's debug info and Hodor's native debug info.
    PlayerDebugInfo.put("KEY_PARAMS_DEBUG_INFO_AUTH", (Object) "<debug-info-auth-key>");
    HodorConfig.setHodorNativeDebugInfoAuthKey("<debug-info-auth-key>");

    // The player config is applied only when the Builder was given one.
    if (playerConfig != null) {
      PlayerConfigManager.getInstance().setPlayerConfig(playerConfig);
    }

    initialized.set(true);
  }

  /**
   * Hodor在当前线程初始化，Cronet在后台线程初始化
   */
  public void initAsync(Context context, ConfigResult configResult) {
    if (initialized.get()) {  // 只初始化一次
      return;
    }
    // Hodor and the player library are set up on the calling thread before the worker thread
    // starts.
    initHodor(context);

    PerfTracer.getInstance().mark("aegonStart", SystemClock.elapsedRealtime());
    // Tells Hodor that network setup will finish later. The worker calls setNetWorkInited once its
    // try block ends, including when an Exception was caught there, so Hodor is notified whether
    // or not Cronet started.
    HodorConfig.setNetInitAsync(true);
    HodorConfig.setEnableNetworkStatus(true);

    // This method returns without waiting for the worker, so initialized becomes true while Cronet
    // may still be starting. The worker reads, and may overwrite, the static config JSON.
    Jarvis.newThread("waynemtcronetinitasync", new Runnable() {
      @Override
      public void run() {
        try {
          WayneLog.i("WayneCommonInit", "2. cronetConfig, initMTCronet async, cronetType: "
                  + cronetType + ", mcronetConfigJson: " + cronetConfigJson);
          if (TextUtils.isEmpty(cronetConfigJson)) {
            cronetConfigJson = defaultCronetConfigJson;
          }
          applyCronetConfig(new JSONObject(cronetConfigJson), context, configResult);
        } catch (Exception e) {
          WayneLog.e("WayneCommonInit", "init cronet async exception");
        } finally {
          // The end mark is taken even if parsing threw, so the timing covers failed attempts too.
          PerfTracer.getInstance().mark("aegonEnd", SystemClock.elapsedRealtime());
        }
        HodorConfig.setNetWorkInited();
      }
    }).start();

    if (hodorKlogParam != null) {
      HodorConfig.setKlogParam(hodorKlogParam);
    }
    PlayerDebugInfo.put("KEY_PARAMS_DEBUG_INFO_AUTH", (Object) "<debug-info-auth-key>");
    HodorConfig.setHodorNativeDebugInfoAuthKey("<debug-info-auth-key>");

    if (playerConfig != null) {
      PlayerConfigManager.getInstance().setPlayerConfig(playerConfig);
    }

    initialized.set(true);
  }

  /**
   * MTCronet onstate callback
   */
  public void notifyCronetState(CronetState state) {
    // Publishes the init outcome to the CronetConfig singleton, where other code reads the current
    // Cronet state.
    CronetConfig.getInstance().setState(state);
  }

  /**
   * When the parsed config is null, it is rebuilt from the default JSON. A status of 0 becomes
   * STATE_MTCRONET, and any other status goes through CronetState.fromInt. For example, 3 gives
   * STATE_ROLLBACK_AEGON_INIT_MTCRONET_SO_LOAD_FAILED and 7 gives STATE_UNKNOWN. An exception
   * anywhere here is logged, and no state is published.
   */
  private void applyCronetConfig(JSONObject cronetConfig, Context context,
      ConfigResult configResult) {
    try {
      NativeConfigParams config;
      if (cronetConfig == null) {
        WayneLog.i("WayneCommonInit", "cronetConfig dnsConfig is null!");
        config = parseNetConfig(new JSONObject(defaultCronetConfigJson));
      } else {
        config = parseNetConfig(cronetConfig);
        if (config == null) {
          WayneLog.i("WayneCommonInit", "cronetConfig NativeConfigParams parse failed!");
          config = parseNetConfig(new JSONObject(defaultCronetConfigJson));
        }
      }

      int status = CronetInitHelper.initCronet(config, context);
      if (status == 0) {
        notifyCronetState(CronetState.STATE_MTCRONET);
      } else {
        WayneLog.i("WayneCommonInit", "2.2. cronetConfig, MTCronetInited init failed!");
        notifyCronetState(CronetState.fromInt(status));
      }
    } catch (Exception e) {
      e.printStackTrace();
      WayneLog.e("WayneCommonInit", "init MTCronet exception");
    }
  }

  /**
   * Returns null when dnsConfig, dnsConfig.resolveConfig or resolveConfig.hosts is missing, and
   * the caller then retries with the default JSON. Any other missing key takes the default passed
   * to optX. connectConfig and preconnectConfig are read from the top level beside dnsConfig, not
   * from inside it. Host order in the result follows JSONObject key iteration.
   */
  private NativeConfigParams parseNetConfig(JSONObject dnsConfig) {
    NativeConfigParams config = new NativeConfigParams();
    List<NativeConfigParams.HttpDnsEntry> entries = new ArrayList<>();
    ArrayList<NativeConfigParams.PreConnectEntry> preConnectEntries = new ArrayList<>();
    //httpDNS 外层控制项
    boolean httpDnsEnable = dnsConfig.optBoolean("httpDNS", false); //默认为false
    //preconnectEnable 外层控制项 没有最终服务于config
    dnsConfig.optBoolean("preconnectEnable", false); //默认为false
    boolean speedTestEnabled = dnsConfig.optBoolean("speedTestEnabled", false); //外层控制项  接口层属性
    JSONObject cronetConfig = dnsConfig.optJSONObject("dnsConfig"); // 内层控制项
    if (cronetConfig == null) {
      return null;
    }
    JSONObject resolveConfig = cronetConfig.optJSONObject("resolveConfig");
    if (resolveConfig == null) {
      return null;
    }
    long httpTtl = resolveConfig.optLong("httpTtl", 270000);
    long localTtl = resolveConfig.optLong("localTtl", 45000);
    long dnsProbeTTL = resolveConfig.optLong("dnsProbeTTL", 400);
    long dnsFreeProbeTTL = resolveConfig.optLong("dnsFreeProbeTTL", 300);
    boolean dnsRacingEnable = resolveConfig.optBoolean("dnsRacingEnable", true);
    long dnsMaxProbeTimes = resolveConfig.optLong("dnsMaxProbeTimes", 3); // 一次dns测速最大的测速次数
    long httpDnsStartDelay = resolveConfig.optLong("httpDnsStartDelay", 5000); //防止httpdns测速风暴
    long localDnsStartDelay = resolveConfig.optLong("localDnsStartDelay", 4500); //防止localdns测速风暴
    long preconnectStartDelay = resolveConfig.optLong("preconnectStartDelay", 4000);
    long dnsMinIpReliableCount = resolveConfig.optLong("dnsMinIpReliableCount", 3); //播放器hls可靠ip
    long dnsMinProbeReliableNum = resolveConfig.optLong("dnsMinProbeReliableNum",
        3);  //直播延迟超过min后置起dns测速
    // Defaults to -1 when absent. The value is passed unchanged to setDnsRacingInheritStrategy.
    long dnsRacingInheritStrategy = resolveConfig.optLong("dnsRacingInheritStrategy", -1);
    //connect相关参数

    long tempComplexConnectTimes = 10;
    // These values are used when connectConfig is absent. Each equals its optX default below, so a
    // missing block and an empty block give the same result.
    boolean tempComplexConnectEnabled = true;
    long tempDnsTaskTimeoutMillisecond = 6000;
    long tempConnectTimeoutMilSecond = 26000;
    int tempFirstConnectCount = 1;
    long tempTransportConnectTimeoutMilSecond = 30000;
    long tempComplexParallelConnectTimeInterval = 1000;
    long tempComplexParallelFirstConnectTimeInterval = 50;

    JSONObject connectConfig = dnsConfig.optJSONObject("connectConfig");
    if (connectConfig != null) {
      tempComplexConnectTimes = connectConfig.optLong("complexConnectTimes", 10);
      tempComplexConnectEnabled = connectConfig.optBoolean("complexConnectEnabled", true);
      // The key is read exactly as spelled here and in the default JSON. A config using any other
      // spelling gets 6000.
      tempDnsTaskTimeoutMillisecond =
          connectConfig.optLong("dnsTaskTimeoutMilSesond", 6000);
      tempConnectTimeoutMilSecond =
          connectConfig.optLong("complexConnectTimeoutMilSecond", 26000);
      // Read as an int, unlike the other connect values. A value of 0 or below is dropped further
      // down.
      tempFirstConnectCount = connectConfig.optInt("complexParallelFirstConnectCount", 1);
      tempTransportConnectTimeoutMilSecond =
          connectConfig.optLong("transportConnectTimeoutMilSecond", 30000);
      tempComplexParallelConnectTimeInterval =
          connectConfig.optLong("complexParallelConnectTimeInterval", 1000);
      tempComplexParallelFirstConnectTimeInterval =
          connectConfig.optLong("complexParallelFirstConnectTimeInterval", 50);
    }

    config.complexConnectEnabled = tempComplexConnectEnabled;
    config.dnsTaskTimeoutMs = tempDnsTaskTimeoutMillisecond;
    config.complexConnectTimeoutMs = tempConnectTimeoutMilSecond;
    config.transportConnectTimeoutMs = tempTransportConnectTimeoutMilSecond;
    config.complexConnectTimes = tempComplexConnectTimes;
    config.complexParallelConnectTimeInterval = tempComplexParallelConnectTimeInterval;
    config.complexParallelFirstConnectTimeInterval = tempComplexParallelFirstConnectTimeInterval;

    //设定其他配置
    config.setHttpDnsEnabled(httpDnsEnable);
    config.setDnsRacingEnabled(dnsRacingEnable);
    config.setHttpTtl(httpTtl);
    config.setLocalTtl(localTtl);
    config.setDnsProbeTtl(dnsProbeTTL);
    config.setDnsMaxProbeTimes(dnsMaxProbeTimes);
    config.setDnsFreeProbeTtl(dnsFreeProbeTTL);
    config.setDnsMinProbeReliableNum(dnsMinProbeReliableNum);
    config.setDnsMinIpReliableCount(dnsMinIpReliableCount);
    config.speedTestEnabled = speedTestEnabled; //接口层的属性
    config.setHttpDnsStartDelay(httpDnsStartDelay);
    config.setLocalDnsStartDelay(localDnsStartDelay);
    config.setDnsRacingInheritStrategy(dnsRacingInheritStrategy);

    config.preconnectStartDelay = preconnectStartDelay;
    // Counts of zero or below leave NativeConfigParams' own value in place. For example, 0 keeps
    // that value and 2 sets 2.
    if (tempFirstConnectCount > 0) {
      config.complexParallelFirstConnectCount = tempFirstConnectCount;
    }
    // Hosts are checked only after all other settings are filled in, so a missing hosts object
    // discards that work, and the caller falls back to the default JSON.
    JSONObject hosts = resolveConfig.optJSONObject("hosts");
    if (hosts == null) {
      return null;
    }
    Iterator<String> iterator = hosts.keys();
    while (iterator.hasNext()) {
      String nextKey = iterator.next();
      // Keys whose value is not a JSON object are skipped, so they add no HttpDnsEntry.
      JSONObject domain = hosts.optJSONObject(nextKey);
      if (domain != null) {
        String cdnType = domain.optString("vendor", "local");
        boolean useLocalDns = domain.optBoolean("useLocal", false);
        long priority = domain.optLong("priority", 1); //默认都为1
        // Each host's TTL defaults to 300 when httpDNSTTL is absent. The default JSON sets none,
        // so every default host gets 300.
        long domainTtl = domain.optLong("httpDNSTTL", 300); //默认为300
        // The key is read exactly as spelled, dnsCacheStraegy. When it is absent, -1 is used.
        long dnsCacheStrategy = domain.optLong("dnsCacheStraegy", -1);
        int  dnsIpv6Strategy = domain.optInt("httpDnsIPv6Strategy", 1);
        int  dnsRacingStrategy = domain.optInt("dnsRacingStrategy", 10);

        NativeConfigParams.HttpDnsEntry entry = new NativeConfigParams.HttpDnsEntry();
        entry.setDomain(nextKey);
        // A vendor that is not one of the seven map keys yields null here. The default JSON uses
        // only local, bd, al, hw and tx, and all of these are mapped.
        entry.setCdnType(cdnTypeMap.get(cdnType));
        entry.setUseLocal(useLocalDns);
        entry.setPriority(priority);
        entry.setHttpDnsTtl(domainTtl);
        entry.setDnsCacheStrategy(dnsCacheStrategy);
        entry.setHttpDnsIpv6Strategy(dnsIpv6Strategy);
        entry.setDnsRacingStrategy(dnsRacingStrategy);

        WayneLog.i("WayneCommonInit", "2. cronetConfig, convertFormat, domain: " + nextKey + ", cdnType: " + cdnTypeMap.get(cdnType));
        entries.add(entry);
      }
    }
    config.setHttpDnsEntries(entries);

    // preconnect配置
    JSONObject preconnectConfig = dnsConfig.optJSONObject("preconnectConfig");
    // Preconnect settings are optional. Without this block the params keep their own preconnect
    // entries and aliveTtl.
    if (preconnectConfig != null) {
      
      JSONObject preconnectHosts = preconnectConfig.optJSONObject("hosts");
      if (preconnectHosts != null) {

        Iterator<String> preconnectIterator = preconnectHosts.keys();
        while (preconnectIterator.hasNext()) {
          String nextKey = preconnectIterator.next();
          JSONObject domain = preconnectHosts.optJSONObject(nextKey);
          if (domain != null) {
            // needAlive defaults to true and preconnectTimes to 1 when the keys are absent.
            boolean needAlive = domain.optBoolean("needAlive", true);
            int preconnectTimes = domain.optInt("preconnectTimes", 1);
            NativeConfigParams.PreConnectEntry preEntry = new NativeConfigParams.PreConnectEntry();
            preEntry.setDomain(nextKey);
            preEntry.setNeedAlive(needAlive);
            preEntry.setPreconnectTimes(preconnectTimes);
            preConnectEntries.add(preEntry);
          }
        }
        // The list is set only when at least one host object was read, so an empty hosts object
        // leaves the params' preconnect list untouched.
        if (!preConnectEntries.isEmpty()) {
          config.setPreConnectEntries(preConnectEntries);
        }
      }
      // aliveTtl is set whenever preconnectConfig exists, even when it has no hosts. The default
      // is 60000.
      config.aliveTtl = preconnectConfig.optLong("aliveTtl", 60000);
    }

    WayneLog.i("WayneCommonInit", "cronetConfig, parmas: " + config);
    return config;
  }

  static {
    // Runs once at class load, so the map is ready before any instance parses a config. It holds
    // seven vendor keys.
    cdnTypeMap = new HashMap<>();
    cdnTypeMap.put("tx", NativeConfigParams.CdnType.TX);
    cdnTypeMap.put("bd", NativeConfigParams.CdnType.BD);
    cdnTypeMap.put("js", NativeConfigParams.CdnType.JS);
    cdnTypeMap.put("al", NativeConfigParams.CdnType.AL);
    cdnTypeMap.put("ks", NativeConfigParams.CdnType.KS);
    cdnTypeMap.put("hw", NativeConfigParams.CdnType.HW);
    cdnTypeMap.put("local", NativeConfigParams.CdnType.LOCAL);
  }

  /**
   * Tests the FLAG_DEBUGGABLE bit in the application flags. If that bit is set, the masked value
   * is nonzero and the result is true.
   */
  public static boolean isDebuggable() {
    try {
      ApplicationInfo info = appContext.getApplicationInfo();
      return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * Volatile because the two loader callbacks in initHodor read it when a library is loaded. When
   * it is null, they fall back to System.loadLibrary.
   */
  private volatile LibraryLoader libraryLoader;

  /**
   * Hodor gets a fresh log param with console output on. The hodorKlogParam field is applied
   * separately, later, through HodorConfig.setKlogParam. Both loader callbacks route through
   * libraryLoader when one was set. The player loader is registered before PlayerLibrary.init is
   * called.
   */
  private void initHodor(@NonNull Context context) {
    PerfTracer.getInstance().mark("hodorStart", SystemClock.elapsedRealtime());
    // This local shadows the hodorKlogParam field, which is not used in this method.
    com.kwai.video.hodor.KlogObserver.KlogParam hodorKlogParam = new com.kwai.video.hodor.KlogObserver.KlogParam();
    hodorKlogParam.isConsoleEnable = true;

    Hodor.initialize(context, hodorKlogParam, new HodorSoLoader() {
      @Override
      public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
        if (libraryLoader != null) {
          libraryLoader.loadLibrary(libName);
        } else {
          WayneLog.e("WayneCommonInit", "WARNING! AwesomeCacheSoLoader is using System.loadLibrary");
          System.loadLibrary(libName);
        }
      }
    });
    PerfTracer.getInstance().mark("hodorEnd", SystemClock.elapsedRealtime());
    PlayerLibrary.setSoLoader(new PlayerSoLoader() {
      @Override
      public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
        if (libraryLoader != null) {
          libraryLoader.loadLibrary(libName);
        } else {
          WayneLog.e("WayneCommonInit", "WARNING! KsMediaPlayerInitConfig is using System.loadLibrary");
          System.loadLibrary(libName);
        }
      }
    });

    PlayerLibrary.init(context);
  }

  /**
   * Reports whether the player library is loaded, which is unrelated to the initialized flag.
   */
  public static boolean isPlayerInited() {
    return PlayerLibrary.isLoaded();
  }

  /**
   * 获取单例Builder
   */
  public static Builder getInstance() {
    // Returns the one Builder, created when Holder is first loaded. Setters and build() on it
    // yield the shared WayneCommonInit.
    return Builder.Holder.instance;
  }

  /**
   * 设置cronetType
   */
  public void setCronetType(String cronetType) {
    // Writes a static field, so the value is shared by every instance. It is only logged.
    WayneCommonInit.cronetType = cronetType;
  }

  /**
   * 设置cronetConfig
   */
  public void setCronetConfigJson(String cronetConfig) {
    // Takes effect only if set before initSync or initAsync reads the field. A null or empty value
    // selects the default JSON.
    WayneCommonInit.cronetConfigJson = cronetConfig;
    WayneLog.i("WayneCommonInit", "1.2. cronetConfig, cronetConfig: " + cronetConfig + ", mcronetConfigJson: " + cronetConfigJson);
  }

  /**
   * Collects settings for the single WayneCommonInit. Because the constructor copies these values,
   * changes made after build() are not seen by the built instance.
   */
  public static class Builder {
    private volatile WayneCommonInit instance;
    private volatile LibraryLoader libraryLoader;
    private PlayerConfig playerConfig;
    private WayneCommonConfig waynecommonConfig;
    private KlogObserver.KlogParam klogParam;
    private com.kwai.video.hodor.KlogObserver.KlogParam hodorKlogParam;

    private Builder() {
    }

    public Builder setPlayerConfig(PlayerConfig playerConfig) {
      this.playerConfig = playerConfig;
      return this;
    }

    public Builder setLibraryLoader(LibraryLoader libraryLoader) {
      this.libraryLoader = libraryLoader;
      return this;
    }

    public Builder setWayneCommonConfig(WayneCommonConfig waynecommonConfig) {
      this.waynecommonConfig = waynecommonConfig;
      return this;
    }

    public Builder setKlogParam(KlogObserver.KlogParam klogParam) {
      this.klogParam = klogParam;
      return this;
    }

    public Builder setHodorKlogParam(com.kwai.video.hodor.KlogObserver.KlogParam klogParam) {
      this.hodorKlogParam = klogParam;
      return this;
    }

    /**
     * Uses double-checked locking on the volatile field, so one instance is created even under
     * concurrent calls. Any later build returns that first instance with its original settings and
     * logs a warning.
     */
    public WayneCommonInit build() {
      if (instance == null) {
        synchronized (Builder.class) {
          if (instance == null) {
            instance = new WayneCommonInit(this);
          }
        }
      } else {
        WayneLog.w("WayneCommonInit",
            "WayneCommonInit has builded and then return the before one");
      }
      return instance;
    }

    /**
     * 根据类加载实现懒加载单例
     */
    public static class Holder {
      /**
       * The JVM initializes this class once, on first access, and that class initialization is
       * thread-safe.
       */
      private static Builder instance = new Builder();
    }
  }

  /**
   * Lets the host app supply how native libraries are loaded for both Hodor and the player.
   * Without it, System.loadLibrary is used.
   */
  public interface LibraryLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
  }

  @Keep
  public enum CronetState {
    STATE_UNKNOWN(-1),
    STATE_MTCRONET(0),
    STATE_ROLLBACK_AEGON_INIT_CRONET_SO_LOAD_FAILED(1),
    STATE_ROLLBACK_AEGON_INIT_FAILED_OLD_VERSION(2),
    STATE_ROLLBACK_AEGON_INIT_MTCRONET_SO_LOAD_FAILED(3),
    STATE_ROLLBACK_AEGON_INIT_ENGIN_FAILED(4),
    STATE_ROLLBACK_AEGON_INIT_FAILED_CATCH(5),
    STATE_AEGON(6),
    STATE_CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED(100),
    STATE_CRONET_NATIVE_INIT_FAILED_CATCH(101);


    private final int value;

    private CronetState(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Scans the values in declaration order and returns the first whose code matches. A code with
     * no match, such as 7 or 50, returns STATE_UNKNOWN, and so does -1.
     */
    public static CronetState fromInt(int value) {
      for (CronetState state : values()) {
        if (state.getValue() == value) {
          return state;
        }
      }
      return STATE_UNKNOWN;
    }
  }
}
