/*
 * Chooses which video-on-demand player implementation to use for a business name, and exposes many
 * switches read from the MTVodPlayerConfig that HornConfigCache holds. SingletonHolder creates one
 * instance lazily. Its constructor fills a built-in business-key map and initialises
 * VodConfigUtils. init fills the player-type list and the three class-name maps keyed by player
 * type, so those maps are null until init has run. getPlayerType tries name suffixes, then a
 * business map, then an A/B test map, and last a default type that is itself read from the
 * switches. Every switch accessor re-reads the cached config on each call and falls back to a
 * fixed value when the config, its map or the entry is missing.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.BasePlayerConfig;
import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.mtlive.core.PlayerTypes;
import com.sankuai.meituan.player.vodlibrary.bean.MTVodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.manager.HornConfigCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BasePlayerConfig, which supplies the super.init call and the unqualified PLAYER_TYPE_TX
 * and PLAYER_TYPE_ONE_PLAYER constants used below. PlayerTypes supplies the stream-lake type.
 * Overrides init, getPlayerType, getEngineClassNames and getPlayerClassNames. Everything else here
 * is a lookup against the currently cached MTVodPlayerConfig, so results can change between calls
 * when HornConfigCache swaps its config.
 */
public class VodPlayerConfig extends BasePlayerConfig {

    /**
     * Static hook passed unchanged to PatchProxy.isSupport and accessDispatch. It is checked at
     * the start of most methods, but not in the two class-name map getters or in
     * SingletonHolder.get.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built-in fallback from business key to business type, filled in the constructor.
     * getPlayerType reads it when no config is cached, or when the cached config's business map is
     * null or empty. Keys are matched exactly, case included.
     */
    private HashMap<String, Integer> playerTypeByBizKey;
    /**
     * Player type to fully qualified engine class name. Created in init and null before it.
     * Returned as is by getEngineClassNames, not copied.
     */
    private Map<Integer, String> engineClassNames;
    /**
     * Player type to fully qualified preload class name. Created in init and null before it. Read
     * by both getPreloadClassName overloads.
     */
    private Map<Integer, String> preloadClassNames;
    /**
     * Player type to fully qualified player class name. Created in init and null before it.
     * getPreloadClassName(String) uses a non-null value here as its sign that init has run.
     */
    private Map<Integer, String> playerClassNames;
    /**
     * Player types registered by init, in the order TX, ONE_PLAYER, STREAM_LAKE. Replaced with a
     * new list on each init call.
     */
    private List<Integer> playerTypes;

    /**
     * Private, so only code inside this class can construct it. SingletonHolder builds the one
     * instance that getInstance hands out. It does not call init, so the class-name maps stay null
     * until init is called on the instance.
     */
    private VodPlayerConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a handler for this call, accessDispatch runs that
        // handler and the body is skipped. In the constructor that means the built-in map and
        // VodConfigUtils.init would not be set up. The same guard opens most methods below,
        // returning the dispatched result cast to the method's return type.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48c1c51a704716f2e6e195cfa4692f60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48c1c51a704716f2e6e195cfa4692f60");
            return;
        }
        // All six keys map to BIZ_TYPE_KS. For example, with no config cached,
        // getPlayerType("MTNativeShortVideo-feed", t) matches none of the suffixes, finds the key
        // here and returns PLAYER_TYPE_STREAM_LAKE.
        this.playerTypeByBizKey = new HashMap<>();
        this.playerTypeByBizKey.put("group_mov_preload_biz", VodConfigUtils.BIZ_TYPE_KS);
        this.playerTypeByBizKey.put("native_group_mov_preload_biz", VodConfigUtils.BIZ_TYPE_KS);
        this.playerTypeByBizKey.put("MTNativeShortVideo", VodConfigUtils.BIZ_TYPE_KS);
        this.playerTypeByBizKey.put("JUMP_MTNativeShortVideo", VodConfigUtils.BIZ_TYPE_KS);
        this.playerTypeByBizKey.put("MTNativeShortVideo-feed", VodConfigUtils.BIZ_TYPE_KS);
        this.playerTypeByBizKey.put("MTNativeShortVideo-search", VodConfigUtils.BIZ_TYPE_KS);
        // Runs while the singleton is being built, so VodConfigUtils is initialised with the
        // context from ContextProvider2 on the first getInstance call. That is before any instance
        // method, such as getPlayerType, can reach VodConfigUtils.getVodAbTestResult or
        // getAbTestPlayerType.
        VodConfigUtils.init(ContextProvider2.getInstance().getContext());
    }

    /**
     * Calls super.init first and then builds new collections, so a repeated call replaces the list
     * and the three maps instead of adding to them. Callers still holding maps from the getters
     * keep the old objects. Each of the three player types gets one entry in each map, so lookups
     * for any other type return null.
     */
    @Override
    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "babeed3614836f55d42d407c38f34bcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "babeed3614836f55d42d407c38f34bcf");
            return;
        }
        super.init();
        this.playerTypes = new ArrayList<>();
        this.playerTypes.add(Integer.valueOf(PLAYER_TYPE_TX));
        this.playerTypes.add(Integer.valueOf(PLAYER_TYPE_ONE_PLAYER));
        this.playerTypes.add(Integer.valueOf(PlayerTypes.PLAYER_TYPE_STREAM_LAKE));
        this.engineClassNames = new HashMap<>();
        this.preloadClassNames = new HashMap<>();
        this.playerClassNames = new HashMap<>();
        // The TX entries are put in player, engine, preload order, while the other two types use
        // engine, player, preload. The order does not matter for HashMap lookups.
        this.playerClassNames.put(PLAYER_TYPE_TX, "com.sankuai.meituan.mtplayer.tx.MTTxVodPlayer");
        this.engineClassNames.put(PLAYER_TYPE_TX, "com.sankuai.meituan.mtplayer.tx.engine.TxVodEngine");
        this.preloadClassNames.put(PLAYER_TYPE_TX, "com.sankuai.meituan.mtplayer.tx.MTTxVodPreload");
        this.engineClassNames.put(PLAYER_TYPE_ONE_PLAYER, "com.sankuai.meituan.mtplayer.oneplayer.engine.OnePlayerVodEngine");
        this.playerClassNames.put(PLAYER_TYPE_ONE_PLAYER, "com.sankuai.meituan.mtplayer.oneplayer.OnePlayerVodPlayer");
        this.preloadClassNames.put(PLAYER_TYPE_ONE_PLAYER, "com.sankuai.meituan.mtplayer.oneplayer.OnePlayerPreload");
        this.engineClassNames.put(PlayerTypes.PLAYER_TYPE_STREAM_LAKE, "com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine");
        this.playerClassNames.put(PlayerTypes.PLAYER_TYPE_STREAM_LAKE, "com.sankuai.meituan.mtplayer.streamlake.StreamLakeVodPlayer");
        this.preloadClassNames.put(PlayerTypes.PLAYER_TYPE_STREAM_LAKE, "com.sankuai.meituan.mtplayer.streamlake.StreamLakePreload");
    }

    /**
     * Returns the holder's instance, which is created on first use of SingletonHolder. It does not
     * call init; whatever code obtains the instance is responsible for that before the class-name
     * getters are used.
     */
    public static VodPlayerConfig getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "127a73d7577a28cf4888d25a1d491c21", 4611686018427387904L)) {
            return (VodPlayerConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "127a73d7577a28cf4888d25a1d491c21");
        }
        return SingletonHolder.get();
    }

    /**
     * Resolves a player type in fixed stages, and the first stage that matches wins. A null name
     * goes straight to the default. Next come the case-insensitive name suffixes, then the
     * business-type map (remote or built-in), then the A/B test map for names listed in the
     * config. If none of these yields a type, getDefaultPlayerType decides. playerTypeInPrams
     * matters only when the A/B stage hands off to VodConfigUtils.getAbTestPlayerType.
     */
    @Override
    public int getPlayerType(String name, int playerTypeInPrams) {
        Object[] objArr = {name, new Integer(playerTypeInPrams)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abfba918d4f2351163c27c2e8d09b2b8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abfba918d4f2351163c27c2e8d09b2b8")).intValue();
        } else if (name == null) {
            return getInstance().getDefaultPlayerType();
        } else {
            // A suffix on the name selects the engine directly
            if (name.toLowerCase().endsWith("_riverrun")) {
                return PLAYER_TYPE_ONE_PLAYER;
            }
            if (name.toLowerCase().endsWith("_system")) {
                return PLAYER_TYPE_ONE_PLAYER;
            }
            if (name.toLowerCase().endsWith("_tencent")) {
                return PLAYER_TYPE_TX;
            }
            if (name.toLowerCase().endsWith("_ks")) {
                return PlayerTypes.PLAYER_TYPE_STREAM_LAKE;
            }
            // Starts true and is cleared only when the A/B stage finds the name missing from the
            // config's A/B key list.
            boolean vodAbTestSwitchDefault = true;
            MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
            // The business-map stage runs when no config is cached, or when the config enables it.
            // With a config whose isBizPlayerTypeEnabled is false, this stage is skipped entirely
            // and resolution goes on to the A/B test.
            if (config == null || config.isBizPlayerTypeEnabled()) {
                // Remote business map wins; the built-in one is the fallback
                HashMap<String, Integer> bizTypeMap = this.playerTypeByBizKey;
                if (config != null) {
                    bizTypeMap = config.getBizPlayerTypeMap();
                    // An empty remote map counts as absent, so the built-in keys are used. A
                    // non-empty remote map replaces the built-in one entirely, so a built-in key
                    // missing from it is not matched here.
                    if (bizTypeMap == null || bizTypeMap.isEmpty()) {
                        bizTypeMap = this.playerTypeByBizKey;
                    }
                }
                // Exact, case-sensitive key match, unlike the suffix tests above. If the stored
                // business type is none of TX, KS or ONE_PLAYER, the block ends without returning
                // and resolution moves on to the A/B stage.
                if (bizTypeMap.containsKey(name)) {
                    Integer bizType = bizTypeMap.get(name);
                    if (bizType.intValue() == VodConfigUtils.BIZ_TYPE_TX) {
                        return PLAYER_TYPE_TX;
                    }
                    if (bizType.intValue() == VodConfigUtils.BIZ_TYPE_KS) {
                        return PlayerTypes.PLAYER_TYPE_STREAM_LAKE;
                    }
                    if (bizType.intValue() == VodConfigUtils.BIZ_TYPE_ONE_PLAYER) {
                        return PLAYER_TYPE_ONE_PLAYER;
                    }
                }
            }
            // The A/B stage needs a cached config with A/B testing enabled. A null A/B key list
            // counts the same as the name being absent from it, which clears the flag and skips to
            // the default.
            if (config != null && config.isAbTestEnabled()) {
                List<String> vodBizKeyList = config.getAbTestBizKeys();
                if (vodBizKeyList == null || !vodBizKeyList.contains(name)) {
                    vodAbTestSwitchDefault = false;
                }
                if (vodAbTestSwitchDefault) {
                    // VodConfigUtils supplies an A/B result string, which is used as the key into
                    // the config's A/B player-type map. For example, if that map binds the result
                    // to BIZ_TYPE_TX, the call returns PLAYER_TYPE_TX.
                    String globalOrInBatchVodAbTestResultDefault = VodConfigUtils.getVodAbTestResult();
                    HashMap<String, Integer> businessMap = config.getAbTestPlayerTypeMap();
                    // When the A/B map is null or lacks the result key, the choice is delegated to
                    // VodConfigUtils.getAbTestPlayerType with playerTypeInPrams, but only if
                    // VodConfigUtils reports A/B testing enabled. Otherwise the method falls
                    // through to the default type.
                    if (businessMap == null || !businessMap.containsKey(globalOrInBatchVodAbTestResultDefault)) {
                        if (VodConfigUtils.isVodAbTestEnabled()) {
                            return VodConfigUtils.getAbTestPlayerType(playerTypeInPrams);
                        }
                    } else {
                        // Unlike the business-map stage, any stored value other than BIZ_TYPE_TX
                        // or BIZ_TYPE_KS returns PLAYER_TYPE_ONE_PLAYER rather than falling
                        // through. An unrecognised value therefore still picks a type here.
                        Integer bizType2 = businessMap.get(globalOrInBatchVodAbTestResultDefault);
                        if (bizType2.intValue() == VodConfigUtils.BIZ_TYPE_TX) {
                            return PLAYER_TYPE_TX;
                        }
                        if (bizType2.intValue() == VodConfigUtils.BIZ_TYPE_KS) {
                            return PlayerTypes.PLAYER_TYPE_STREAM_LAKE;
                        }
                        return PLAYER_TYPE_ONE_PLAYER;
                    }
                }
            }
            // Reached when no stage returned a type. getInstance() resolves to the holder's
            // instance, so the default comes from the same switches that isPlayerDefaultKs reads.
            return getInstance().getDefaultPlayerType();
        }
    }

    /**
     * Returns the field itself, so the caller sees later init replacements only by calling again.
     * Changes the caller makes to the returned map are visible here. Null before init.
     */
    @Override
    public Map<Integer, String> getEngineClassNames() {
        return this.engineClassNames;
    }

    /**
     * Returns the field itself, null before init. getPreloadClassName(String) relies on that null
     * to tell that init has not run.
     */
    @Override
    public Map<Integer, String> getPlayerClassNames() {
        return this.playerClassNames;
    }

    /**
     * Looks up the preload class for a business name. It returns null if init has not run (player
     * map still null), or if the one-argument getPlayerType returns -1. Otherwise it looks the
     * type up in preloadClassNames, so a type with no registered preload class also gives null.
     */
    public String getPreloadClassName(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "278f95f9f5e22be2a000712955669717", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "278f95f9f5e22be2a000712955669717");
        } else if (getPlayerClassNames() != null) {
            // Uses the one-argument getPlayerType overload, not the two-argument resolver in this
            // class. -1 is treated as "no type" and answered with null without touching
            // preloadClassNames.
            int playerType = getPlayerType(name);
            if (playerType != -1) {
                return this.preloadClassNames.get(playerType);
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Needs init to have run, because playerClassNames is null before it. The int is boxed to an
     * Integer key. For example, PLAYER_TYPE_TX yields
     * "com.sankuai.meituan.mtplayer.tx.MTTxVodPlayer", and an unregistered type yields null.
     */
    public String getPlayerClassName(int playerType) {
        Object[] objArr = {new Integer(playerType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e10324a4984875322f420c97a3c87260", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e10324a4984875322f420c97a3c87260");
        }
        return this.playerClassNames.get(playerType);
    }

    /**
     * Same contract as getPlayerClassName, but reads preloadClassNames. For example,
     * PLAYER_TYPE_STREAM_LAKE yields the StreamLakePreload class name. It needs init to have run
     * first.
     */
    public String getPreloadClassName(int playerType) {
        Object[] objArr = {new Integer(playerType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32341cbd30005c6253abad5bba911cf1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32341cbd30005c6253abad5bba911cf1");
        }
        return this.preloadClassNames.get(playerType);
    }

    /**
     * True only when a config is cached and its own isVodEnabled reports true. With no config,
     * video-on-demand counts as disabled.
     */
    public boolean isVodEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b557f63383ad6de4ca6f42e86973d39f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b557f63383ad6de4ca6f42e86973d39f")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null || !config.isVodEnabled()) {
            z = false;
        }
        return z;
    }

    /**
     * Mirrors isVodFlagF from the cached config. It is false when no config is cached.
     */
    public boolean isVodFlagF() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b205823e632cf70f0d3b9b4679c71566", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b205823e632cf70f0d3b9b4679c71566")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null || !config.isVodFlagF()) {
            z = false;
        }
        return z;
    }

    /**
     * Builds the per-event key by appending "_reportEventCost" to the event name; a null name
     * becomes "null_reportEventCost" by string concatenation. Reporting is on if that key or
     * "all_reportEventCost" holds exactly 1. Any other case, including no config or no switch map,
     * gives false.
     */
    public boolean isReportEventCostEnabled(String eventName) {
        Object[] objArr = {eventName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e1dd9a50a05ba9a8eff2b555353dafa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e1dd9a50a05ba9a8eff2b555353dafa")).booleanValue();
        }
        String aKeyInMap = eventName + "_reportEventCost";
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config != null) {
            HashMap<String, Integer> map = config.getSwitches();
            // The per-event key is checked first, but a value other than 1 there does not block
            // the global key. For example, {prepare_reportEventCost: 0, all_reportEventCost: 1}
            // still gives true for "prepare".
            if (map != null && map.containsKey(aKeyInMap) && map.get(aKeyInMap).intValue() == 1) {
                return true;
            }
            if (map != null && map.containsKey("all_reportEventCost") && map.get("all_reportEventCost").intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Off unless the "use-player-async" switch is present and exactly 1. A missing config, a
     * missing map or any other value keeps it off.
     */
    public boolean isUsePlayerAsync() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "604d81d67fcf928116e4a4065ed06ede", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "604d81d67fcf928116e4a4065ed06ede")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config != null) {
            HashMap<String, Integer> hashMap = config.getSwitches();
            if (hashMap != null && hashMap.containsKey("use-player-async") && hashMap.get("use-player-async").intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A true result means the prepare API report is turned off. That happens only when
     * "disable_prepare_api_report" is exactly 1, so by default reporting stays on.
     */
    public boolean isPrepareApiReportDisabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9eaec78f3ae1ed60fe049a0e40c27374", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9eaec78f3ae1ed60fe049a0e40c27374")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config != null) {
            HashMap<String, Integer> hashMap = config.getSwitches();
            if (hashMap != null && hashMap.containsKey("disable_prepare_api_report") && hashMap.get("disable_prepare_api_report").intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the separate feature-switch map, not the general switches. An empty or null feature
     * name gives false before any lookup. A feature counts as enabled only when its value is
     * exactly 1; a null value or any other number gives false.
     */
    public boolean isFeatureEnabled(String feature) {
        Object[] objArr = {feature};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97e870b30a2376f092279aa302636614", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97e870b30a2376f092279aa302636614")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(feature)) {
            HashMap<String, Integer> hashMap = config.getFeatureSwitches();
            if (hashMap != null && hashMap.containsKey(feature)) {
                Integer featureEnable = hashMap.get(feature);
                if (featureEnable == null || featureEnable.intValue() != 1) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to 2000 when the config, the switch map, the key or its value is missing. A
     * present value is returned unchecked, so zero or negative numbers pass straight through to
     * the caller.
     */
    public int getPrefetchTaskPriority() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "157c4fcd71cd6d790c2756539df7567c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "157c4fcd71cd6d790c2756539df7567c")).intValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return 2000;
        }
        HashMap<String, Integer> hashMap = config.getSwitches();
        if (hashMap != null && hashMap.containsKey("prefetch_task_priority")) {
            Integer val = hashMap.get("prefetch_task_priority");
            return val != null ? val.intValue() : 2000;
        }
        return 2000;
    }

    /**
     * Chooses between the two defaults using isPlayerDefaultKs. Note that the else branch uses
     * PlayerTypes.PLAYER_TYPE_ONE_PLAYER, not the inherited constant that getPlayerType returns.
     */
    public int getDefaultPlayerType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56103c7d9311d92d01b8ac1ab6756bf0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56103c7d9311d92d01b8ac1ab6756bf0")).intValue();
        } else if (isPlayerDefaultKs()) {
            return PlayerTypes.PLAYER_TYPE_STREAM_LAKE;
        } else {
            return PlayerTypes.PLAYER_TYPE_ONE_PLAYER;
        }
    }

    /**
     * Defaults to true. It is true with no cached config, with no switch map, with no
     * "player_default_ks" key, or with a null value there. Only a present, non-null value other
     * than 1 turns it off. For example, player_default_ks = 0 makes getDefaultPlayerType return
     * ONE_PLAYER.
     */
    private boolean isPlayerDefaultKs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd428bb0449667da24c760c1938343a3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd428bb0449667da24c760c1938343a3")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isKsPlayer = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("player_default_ks")) {
            isKsPlayer = true;
        } else {
            Integer defaultKs = horn.get("player_default_ks");
            // A null value counts as "on" here, matching the missing-key case.
            if (defaultKs == null || defaultKs.intValue() == 1) {
                isKsPlayer = true;
            }
        }
        return isKsPlayer;
    }

    /**
     * True with no cached config, no switch map or no "player_use_reporterSDKV2" key. If the key
     * is present, only a value of exactly 1 keeps it true. Unlike isPlayerDefaultKs, a present but
     * null value gives false.
     */
    public boolean isUseReporterSdkV2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f11e93826ca4b5e063118fa86c4d313c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f11e93826ca4b5e063118fa86c4d313c")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isUseReporterSdkV2 = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("player_use_reporterSDKV2")) {
            isUseReporterSdkV2 = true;
        } else {
            Integer useReporterSdkV2 = horn.get("player_use_reporterSDKV2");
            // Requires a non-null 1, so a key stored with a null value switches the V2 reporter
            // off.
            if (useReporterSdkV2 != null && useReporterSdkV2.intValue() == 1) {
                isUseReporterSdkV2 = true;
            }
        }
        return isUseReporterSdkV2;
    }

    /**
     * Same shape as isUseReporterSdkV2, for "player_use_sync_debug_info_report". It is on when the
     * config, the map or the key is missing. A key holding null or anything other than 1 turns it
     * off.
     */
    public boolean isUseSyncDebugInfoReport() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d92bae13c475e2491004153c395f6b14", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d92bae13c475e2491004153c395f6b14")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isSync = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("player_use_sync_debug_info_report")) {
            isSync = true;
        } else {
            Integer syncVal = horn.get("player_use_sync_debug_info_report");
            if (syncVal != null && syncVal.intValue() == 1) {
                isSync = true;
            }
        }
        return isSync;
    }

    /**
     * Off by default. It is true only when "player_enable_report_network_quality" is present and
     * exactly 1. A missing config, map or key, or a null value, gives false.
     */
    public boolean isReportNetworkQualityEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17b84a9bd19b7e4fe8dce8bfef06e60c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17b84a9bd19b7e4fe8dce8bfef06e60c")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enableReport = false;
        HashMap<String, Integer> horn = config.getSwitches();
        // Once the key is present, its value alone decides the result and the method returns
        // inside the block. The final return false covers the missing map or key.
        if (horn != null && horn.containsKey("player_enable_report_network_quality")) {
            Integer val = horn.get("player_enable_report_network_quality");
            if (val != null && val.intValue() == 1) {
                enableReport = true;
            }
            return enableReport;
        }
        return false;
    }

    /**
     * Off by default. It returns true only for "player_enable_report_step" equal to 1. The same
     * key with a "_v" suffix is read separately by isReportStepVEnabled.
     */
    public boolean isReportStepEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b67f5246591460a5311950b9fc78ab7f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b67f5246591460a5311950b9fc78ab7f")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enableReport = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("player_enable_report_step")) {
            Integer val = horn.get("player_enable_report_step");
            if (val != null && val.intValue() == 1) {
                enableReport = true;
            }
            return enableReport;
        }
        return false;
    }

    /**
     * Off by default. It is true only when "player_enable_report_step_v" is exactly 1. It is
     * independent of isReportStepEnabled, so either can be on without the other.
     */
    public boolean isReportStepVEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3f0fdbeedc84153b9a39d5e33656e2c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3f0fdbeedc84153b9a39d5e33656e2c")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enableReport = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("player_enable_report_step_v")) {
            Integer val = horn.get("player_enable_report_step_v");
            if (val != null && val.intValue() == 1) {
                enableReport = true;
            }
            return enableReport;
        }
        return false;
    }

    /**
     * On by default. It stays true for a missing config, map or key, and also for a present key
     * holding null. Only a non-null value other than 1 turns it off.
     */
    public boolean isPrepareAsCallPlayStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2f694603da5ff352139937b070411f6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2f694603da5ff352139937b070411f6")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean enable = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("player_enable_prepare_as_call_play_start")) {
            enable = true;
        } else {
            Integer val = horn.get("player_enable_prepare_as_call_play_start");
            if (val == null || val.intValue() == 1) {
                enable = true;
            }
        }
        return enable;
    }

    /**
     * On by default, with the same rule as isPrepareAsCallPlayStart applied to
     * "player_enable_use_business_first_frame". A null value also counts as on.
     */
    public boolean isUseBusinessFirstFrame() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86877fade28e4de2ef6e9727b9da47e8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86877fade28e4de2ef6e9727b9da47e8")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean enable = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("player_enable_use_business_first_frame")) {
            enable = true;
        } else {
            Integer val = horn.get("player_enable_use_business_first_frame");
            if (val == null || val.intValue() == 1) {
                enable = true;
            }
        }
        return enable;
    }

    /**
     * Off by default. It is true only when "use_player_reconnect_success_callback" is present and
     * exactly 1.
     */
    public boolean isUsePlayerReconnectSuccessCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db269f3a3d66ae6ce2a07b8a80194b46", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db269f3a3d66ae6ce2a07b8a80194b46")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enable = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("use_player_reconnect_success_callback")) {
            Integer val = horn.get("use_player_reconnect_success_callback");
            if (val != null && val.intValue() == 1) {
                enable = true;
            }
            return enable;
        }
        return false;
    }

    /**
     * Off by default. It is true only when "use_player_reconnect_loading_end" is present and
     * exactly 1. It is read independently of the reconnect success-callback switch.
     */
    public boolean isUsePlayerReconnectLoadingEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a04d9d2ed5f7090b9efe53a309a1df3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a04d9d2ed5f7090b9efe53a309a1df3")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enable = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("use_player_reconnect_loading_end")) {
            Integer val = horn.get("use_player_reconnect_loading_end");
            if (val != null && val.intValue() == 1) {
                enable = true;
            }
            return enable;
        }
        return false;
    }

    /**
     * Starts true, and the flag changes only when the key is present. A null value or 1 keeps it
     * on; any other number, such as 0 or 2, turns it off.
     */
    public boolean isPlayerManagerEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75dd22dcb79a5092833496c5f4b6bef7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75dd22dcb79a5092833496c5f4b6bef7")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("player_mt_player_manager_enable")) {
            Integer isPlayer = horn.get("player_mt_player_manager_enable");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * Falls back to 200 when the config, the map, the key or its value is missing. A present value
     * is returned without any range check.
     */
    public int getVideoFrameBlockThreshold() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af4f5caba96782f5bcfa46fdd9b32773", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af4f5caba96782f5bcfa46fdd9b32773")).intValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return 200;
        }
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("video_frame_block_threshold")) {
            return 200;
        }
        Integer val = horn.get("video_frame_block_threshold");
        if (val != null) {
            return val.intValue();
        }
        return 200;
    }

    /**
     * On by default. Only a present "global_player_cache" entry with a non-null value other than 1
     * turns it off.
     */
    public boolean isGlobalPlayerCacheEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93da3ac0a155fe32accd4439df96a34a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93da3ac0a155fe32accd4439df96a34a")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("global_player_cache")) {
            Integer isPlayer = horn.get("global_player_cache");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * On by default. Only a present "player_config_init_cost_enable" entry with a non-null value
     * other than 1 turns it off.
     */
    public boolean isConfigInitCostEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb7a64a84c107740b8d273af69885976", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb7a64a84c107740b8d273af69885976")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("player_config_init_cost_enable")) {
            Integer isPlayer = horn.get("player_config_init_cost_enable");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * Falls back to 60000 at each missing step: config, switch map, key or value. A configured
     * number is returned as is, including zero.
     */
    public int getBatteryPowerReportDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb343de2eb022504114586a15efd1160", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb343de2eb022504114586a15efd1160")).intValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return 60000;
        }
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("battery_power_report_duration")) {
            return 60000;
        }
        Integer val = horn.get("battery_power_report_duration");
        if (val != null) {
            return val.intValue();
        }
        return 60000;
    }

    /**
     * Falls back to 1000 when the config, map, key or value is missing. A configured value
     * replaces it unchecked.
     */
    public int getBatteryCurrentReportDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "054305374a6cf1e67caded69b6558136", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "054305374a6cf1e67caded69b6558136")).intValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return 1000;
        }
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("battery_current_report_duration")) {
            return 1000;
        }
        Integer val = horn.get("battery_current_report_duration");
        if (val != null) {
            return val.intValue();
        }
        return 1000;
    }

    /**
     * Falls back to 10000 when the config, map, key or value is missing. A configured value
     * replaces it unchecked.
     */
    public int getBatteryCpuAndMemReportDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ff9b4080678bb9f3f1bec6e54115565", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ff9b4080678bb9f3f1bec6e54115565")).intValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return 10000;
        }
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("battery_cpu_and_mem_report_duration")) {
            return 10000;
        }
        Integer val = horn.get("battery_cpu_and_mem_report_duration");
        if (val != null) {
            return val.intValue();
        }
        return 10000;
    }

    /**
     * On by default. It stays true for a missing config, map or key, and for a null value under
     * "enable_use_new_get_app_mem". Only a non-null value other than 1 turns it off.
     */
    public boolean isUseNewGetAppMem() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa79a58a92c023e717a0e26e40a14495", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa79a58a92c023e717a0e26e40a14495")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean useNewGetAppMem = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn == null || !horn.containsKey("enable_use_new_get_app_mem")) {
            useNewGetAppMem = true;
        } else {
            Integer useNew = horn.get("enable_use_new_get_app_mem");
            if (useNew == null || useNew.intValue() == 1) {
                useNewGetAppMem = true;
            }
        }
        return useNewGetAppMem;
    }

    /**
     * On by default. Only a present "player_set_video_surface_async" entry with a non-null value
     * other than 1 turns it off.
     */
    public boolean isSetVideoSurfaceAsync() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8bf665b7547f7ba33d0f28c9125b7d36", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8bf665b7547f7ba33d0f28c9125b7d36")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("player_set_video_surface_async")) {
            Integer isPlayer = horn.get("player_set_video_surface_async");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * On by default. Only a present "player_enable_video_render_bytes" entry with a non-null value
     * other than 1 turns it off.
     */
    public boolean isVideoRenderBytesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eef0cbb6cc4ea3d47337b7f116fde656", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eef0cbb6cc4ea3d47337b7f116fde656")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("player_enable_video_render_bytes")) {
            Integer isPlayer = horn.get("player_enable_video_render_bytes");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * On by default. Only a present "player_placeholder_surface_enable" entry with a non-null
     * value other than 1 turns it off.
     */
    public boolean isPlaceholderSurfaceEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14328fe84fdd0fcd647b2e5b98df83bf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14328fe84fdd0fcd647b2e5b98df83bf")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("player_placeholder_surface_enable")) {
            Integer isPlayer = horn.get("player_placeholder_surface_enable");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * Off by default. It is true only when "enable_player_preDecoderV2" is present and exactly 1.
     */
    public boolean isPreDecoderV2Enabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6c757e367ed7a8b4f1b78f997eecc43", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6c757e367ed7a8b4f1b78f997eecc43")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enable = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("enable_player_preDecoderV2")) {
            Integer val = horn.get("enable_player_preDecoderV2");
            if (val != null && val.intValue() == 1) {
                enable = true;
            }
            return enable;
        }
        return false;
    }

    /**
     * Off by default. It is true only when "enable_player_preDecoder_unFirstV2" is exactly 1. It
     * is read separately from isPreDecoderV2Enabled, so the two can differ.
     */
    public boolean isPreDecoderUnFirstV2Enabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "829e4ddbc129e08d5636402691260b04", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "829e4ddbc129e08d5636402691260b04")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enable = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("enable_player_preDecoder_unFirstV2")) {
            Integer val = horn.get("enable_player_preDecoder_unFirstV2");
            if (val != null && val.intValue() == 1) {
                enable = true;
            }
            return enable;
        }
        return false;
    }

    /**
     * On by default, unlike the other two pre-decoder switches. Only a present
     * "enable_player_preDecoderV2_expectTab" entry with a non-null value other than 1 turns it
     * off.
     */
    public boolean isPreDecoderV2ExpectTabEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16c55023cb3152ec447afc8ff56e3e5b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16c55023cb3152ec447afc8ff56e3e5b")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean enable = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("enable_player_preDecoderV2_expectTab")) {
            Integer val = horn.get("enable_player_preDecoderV2_expectTab");
            if (val == null || val.intValue() == 1) {
                enable = true;
            } else {
                enable = false;
            }
        }
        return enable;
    }

    /**
     * On by default. Only a present "vod_global_init_opt_enable" entry with a non-null value other
     * than 1 turns it off.
     */
    public boolean isGlobalInitOptEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b6caaed17bb363272e61f81cd06d02a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b6caaed17bb363272e61f81cd06d02a")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("vod_global_init_opt_enable")) {
            Integer isPlayer = horn.get("vod_global_init_opt_enable");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * Serialises the config's raw JsonElement with toString, which gives its JSON text. It returns
     * null when no config is cached or the config holds no raw element.
     */
    public String getConfigJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "033ad879b37df7791f64bf50d6b11522", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "033ad879b37df7791f64bf50d6b11522");
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        JsonElement element = config.getRawConfig();
        if (element == null) {
            return null;
        }
        return element.toString();
    }

    /**
     * On by default. Only a present "enable_player_manager_count_report" entry with a non-null
     * value other than 1 turns it off.
     */
    public boolean isPlayerManagerCountReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7eedd41c77759a0bc0e5d760254ddc7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7eedd41c77759a0bc0e5d760254ddc7")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("enable_player_manager_count_report")) {
            Integer isPlayer = horn.get("enable_player_manager_count_report");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * On by default. Only a present "enable_player_cronet_init_async" entry with a non-null value
     * other than 1 turns it off.
     */
    public boolean isCronetInitAsync() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f101bc7d3b351dcedb8379045fc130c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f101bc7d3b351dcedb8379045fc130c")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("enable_player_cronet_init_async")) {
            Integer isAsync = horn.get("enable_player_cronet_init_async");
            if (isAsync == null || isAsync.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * On by default. Only a present "enable_player_ffmpeg_decoder_switch" entry with a non-null
     * value other than 1 turns it off.
     */
    public boolean isFfmpegDecoderSwitchEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "146c3ae5b7e9e71545bc763f364a2637", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "146c3ae5b7e9e71545bc763f364a2637")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("enable_player_ffmpeg_decoder_switch")) {
            Integer isPlayer = horn.get("enable_player_ffmpeg_decoder_switch");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * Mirrors isVodFlagM from the cached config. It is false when no config is cached.
     */
    public boolean isVodFlagM() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c9a7515322b9b3b2b8eb1a8222ecfa2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c9a7515322b9b3b2b8eb1a8222ecfa2")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config != null) {
            return config.isVodFlagM();
        }
        return false;
    }

    /**
     * Mirrors isVodFlagN from the cached config. It is false when no config is cached.
     */
    public boolean isVodFlagN() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa724bb7c03db02298745989e901f97f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa724bb7c03db02298745989e901f97f")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config != null) {
            return config.isVodFlagN();
        }
        return false;
    }

    /**
     * Mirrors isVodFlagO from the cached config. It is false when no config is cached.
     */
    public boolean isVodFlagO() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1071a4f80af5c6dda5f0871a3fd18639", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1071a4f80af5c6dda5f0871a3fd18639")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config != null) {
            return config.isVodFlagO();
        }
        return false;
    }

    /**
     * On by default. Only a present "enable_player_manager_count_businessids_report" entry with a
     * non-null value other than 1 turns it off. It is independent of
     * isPlayerManagerCountReportEnabled.
     */
    public boolean isPlayerManagerCountBusinessIdsReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f89cdcec1f7418dc120e86db5be8d8e8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f89cdcec1f7418dc120e86db5be8d8e8")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("enable_player_manager_count_businessids_report")) {
            Integer isPlayer = horn.get("enable_player_manager_count_businessids_report");
            if (isPlayer == null || isPlayer.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * Off by default. A present "enable_single_event_report" entry enables it only when its value
     * is a non-null 1. A missing config, map or key gives false.
     */
    public boolean isSingleEventReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "810c2b166ec08ab41c50f103c67b1bc7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "810c2b166ec08ab41c50f103c67b1bc7")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean isEnabled = false;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("enable_single_event_report")) {
            Integer isPlayer = horn.get("enable_single_event_report");
            if (isPlayer == null || isPlayer.intValue() != 1) {
                isEnabled = false;
            } else {
                isEnabled = true;
            }
            return isEnabled;
        }
        return false;
    }

    /**
     * On by default. Only a present "enable_vod_tint_tags" entry with a non-null value other than
     * 1 turns it off.
     */
    public boolean isVodTintTagsEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63a8d2d921d19a8c41789dddd08bdf29", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63a8d2d921d19a8c41789dddd08bdf29")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return true;
        }
        boolean isEnabled = true;
        HashMap<String, Integer> horn = config.getSwitches();
        if (horn != null && horn.containsKey("enable_vod_tint_tags")) {
            Integer isEnable = horn.get("enable_vod_tint_tags");
            if (isEnable == null || isEnable.intValue() == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    /**
     * Passes the config's tag list straight through. It returns null when no config is cached, and
     * otherwise whatever the config holds, which may itself be null.
     */
    public List<Map<String, Object>> getTagList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf97a8144b4c5d9f85d2a04dd0817514", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf97a8144b4c5d9f85d2a04dd0817514");
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        return config.getTagList();
    }

    /**
     * Returns the tag list for one group name. An empty or null group, a missing config, or a null
     * or empty group map all give null. Otherwise the result is the map's entry for that exact
     * key, which is null when the group is absent.
     */
    public List<Map<String, Object>> getGroupTags(String group) {
        Object[] objArr = {group};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74c77e50b62b64cec447dba0b833fd5b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74c77e50b62b64cec447dba0b833fd5b");
        }
        if (TextUtils.isEmpty(group)) {
            return null;
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        Map<String, List<Map<String, Object>>> tags = config.getGroupTags();
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        return tags.get(group);
    }

    /**
     * Mirrors isVodFlagT from the cached config. It is false when no config is cached.
     */
    public boolean isVodFlagT() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6278695f76e0b1e115370369bfc84c4e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6278695f76e0b1e115370369bfc84c4e")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config != null) {
            return config.isVodFlagT();
        }
        return false;
    }

    /**
     * Reads the engine-switch map, not the general switches. It is true only when
     * "enable_preload_threads" is present there and exactly 1.
     */
    public boolean isPreloadThreadsEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd764e50bda2bef38244837d1f0dd42b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd764e50bda2bef38244837d1f0dd42b")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enabled = false;
        HashMap<String, Integer> horn = config.getEngineSwitches();
        if (horn != null && horn.containsKey("enable_preload_threads")) {
            Integer enable = horn.get("enable_preload_threads");
            if (enable != null && enable.intValue() == 1) {
                enabled = true;
            }
            return enabled;
        }
        return false;
    }

    /**
     * Engine-switch map. It is off unless "enable_default_hw_decoder" is present and exactly 1. A
     * missing config or map also gives false.
     */
    public boolean isDefaultHwDecoderEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55bb398ec355cdb9d182e295ec4be986", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55bb398ec355cdb9d182e295ec4be986")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enabled = false;
        HashMap<String, Integer> horn = config.getEngineSwitches();
        if (horn != null && horn.containsKey("enable_default_hw_decoder")) {
            Integer enable = horn.get("enable_default_hw_decoder");
            if (enable != null && enable.intValue() == 1) {
                enabled = true;
            }
            return enabled;
        }
        return false;
    }

    /**
     * Engine-switch map. It is true only when "enable_preload_bytes" is present and exactly 1.
     */
    public boolean isPreloadBytesEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b241c9680dbe2fdbefc261c5c2c8f051", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b241c9680dbe2fdbefc261c5c2c8f051")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enabled = false;
        HashMap<String, Integer> horn = config.getEngineSwitches();
        if (horn != null && horn.containsKey("enable_preload_bytes")) {
            Integer enable = horn.get("enable_preload_bytes");
            if (enable != null && enable.intValue() == 1) {
                enabled = true;
            }
            return enabled;
        }
        return false;
    }

    /**
     * Engine-switch map. It is true only when "enable_ts_find_stream_info_use_ks265" is present
     * and exactly 1.
     */
    public boolean isTsFindStreamInfoUseKs265() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "926f7400a89e5f4ad4e32a38b24cf522", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "926f7400a89e5f4ad4e32a38b24cf522")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean useKs265 = false;
        HashMap<String, Integer> horn = config.getEngineSwitches();
        if (horn != null && horn.containsKey("enable_ts_find_stream_info_use_ks265")) {
            Integer useKs = horn.get("enable_ts_find_stream_info_use_ks265");
            if (useKs != null && useKs.intValue() == 1) {
                useKs265 = true;
            }
            return useKs265;
        }
        return false;
    }

    /**
     * Engine-switch map, with a camel-case key unlike the others. It is true only when
     * "enableDebugInfoUpgrade" is present and exactly 1.
     */
    public boolean isDebugInfoUpgradeEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6451c44889334b1ea2cd21addadfb5c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6451c44889334b1ea2cd21addadfb5c")).booleanValue();
        }
        MTVodPlayerConfig config = HornConfigCache.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        boolean enabled = false;
        HashMap<String, Integer> horn = config.getEngineSwitches();
        if (horn != null && horn.containsKey("enableDebugInfoUpgrade")) {
            Integer enable = horn.get("enableDebugInfoUpgrade");
            if (enable != null && enable.intValue() == 1) {
                enabled = true;
            }
            return enabled;
        }
        return false;
    }

    /**
     * Holder for the lazily created instance. The JVM initialises this nested class, and so runs
     * the private constructor, once, on first access to it through get.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created in the static initializer, so the constructor's map filling and
         * VodConfigUtils.init happen exactly when SingletonHolder is first initialised.
         */
        private static final VodPlayerConfig instance = new VodPlayerConfig();

        /**
         * Returns the instance without calling init. Callers of getInstance must make sure init
         * runs before relying on the class-name maps.
         */
        public static VodPlayerConfig get() {
            return instance;
        }
    }
}
