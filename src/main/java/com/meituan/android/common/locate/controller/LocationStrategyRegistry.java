/*
 * Keeps one process-wide, reference-counted registry of the location strategies in use and answers
 * questions about them. addStrategy and removeStrategy are meant to be called in pairs for the
 * same strategy. Each one raises or lowers a per-key count for the business id and for the privacy
 * token, so a name joins the shared sets on its first registration and leaves them only when its
 * count reaches zero. Each also mirrors a key into DbSimilarityConfig. The query methods read
 * those sets to build semicolon-joined strings, pick the highest cached strategy type, or pass
 * business names to RenderSegment, GpsMonitorStateManager and MoreClickListenerFactory to decide
 * whether they are reported.
 */
package com.meituan.android.common.locate.controller;

import android.text.TextUtils;

import com.meituan.android.common.locate.api.GpsMonitorStateManager;
import com.meituan.android.common.locate.loader.LocationStrategy;
import com.meituan.android.common.locate.loader.strategy.Instant;
import com.meituan.android.common.locate.loader.strategy.Normal;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.RenderSegment;
import com.meituan.android.common.locate.reporter.DbSimilarityConfig;
import com.meituan.android.common.locate.reporter.MoreClickListenerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocationStrategyRegistry {
    /**
     * When PatchProxy.isSupport returns true for this redirect, every method except strategyType
     * returns whatever PatchProxy.accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before construction has finished.
     */
    private static volatile LocationStrategyRegistry instance;
    private int state;
    private int mode;
    private int defaultType;
    /**
     * Business ids whose count in bizNameCounts is currently positive; the join and report methods
     * read this set.
     */
    private Set<String> bizNames;
    private Set<String> privacyTokens;
    /**
     * Business ids registered at least once by an Instant strategy since their count last dropped
     * to zero; only its size is read, by hasInstantStrategy.
     */
    private Map<String, Boolean> instantBizNames;
    /**
     * Number of unmatched addStrategy calls per business id; the set membership above follows the
     * transitions of this count.
     */
    private Map<String, Integer> bizNameCounts;
    private Map<String, Integer> privacyTokenCounts;
    /**
     * Type code cached per registered strategy object: 1 for Instant, 0 for Normal, -1 otherwise;
     * getMaxStrategyType scans its values.
     */
    private Map<LocationStrategy, Integer> strategyTypes;

    public LocationStrategyRegistry() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3a0c2819377b14d7168d395829fff62b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3a0c2819377b14d7168d395829fff62b");
            return;
        }
        this.state = 1;
        this.mode = 0;
        this.defaultType = -1;
        // Every collection is a synchronized wrapper, so single calls on it are atomic even
        // outside the registry's own lock.
        this.bizNames = Collections.synchronizedSet(new HashSet<String>());
        this.instantBizNames = Collections.synchronizedMap(new HashMap<String, Boolean>());
        this.bizNameCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
        this.strategyTypes = Collections.synchronizedMap(new HashMap<LocationStrategy, Integer>());
        this.privacyTokens = Collections.synchronizedSet(new HashSet<String>());
        this.privacyTokenCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
    }

    public static LocationStrategyRegistry getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2dd96cb49f4f43e470923b146658740c",
                4611686018427387904L)) {
            return (LocationStrategyRegistry) PatchProxy.accessDispatch(args, null, redirect, true,
                    "2dd96cb49f4f43e470923b146658740c");
        }
        // The unlocked check keeps the common path lock-free, and the second check inside the lock
        // stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (LocationStrategyRegistry.class) {
                if (instance == null) {
                    instance = new LocationStrategyRegistry();
                }
            }
        }
        return instance;
    }

    // Returns true when the key is registered for the first time.
    private boolean acquireCount(String key, Map<String, Integer> savedCount) {
        Object[] args = {key, savedCount};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "69c21dfb7c95b06c34074173fcd1d58e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "69c21dfb7c95b06c34074173fcd1d58e");
        }
        // Examples: an absent key is stored as 1 and returns true, and a count of 2 becomes 3 and
        // returns false. A zero or negative count is treated like an absent one, reset to 1, and
        // returns true.
        Integer count = savedCount.get(key);
        if (count != null && count > 0) {
            savedCount.put(key, ++count);
            return false;
        } else {
            savedCount.put(key, 1);
            return true;
        }
    }

    // Returns true when the last reference to the key has been released.
    private boolean releaseCount(String key, Map<String, Integer> savedCount) {
        Object[] args = {key, savedCount};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "89e427e26ed05eedc3b5c90ede9bf9e0",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "89e427e26ed05eedc3b5c90ede9bf9e0");
        }
        // Examples: 2 becomes 1 and returns false, and 1 becomes 0 and returns true, leaving a 0
        // entry in the map. An absent key returns true and writes nothing. An existing 0 becomes
        // -1 and also returns true.
        Integer count = savedCount.get(key);
        if (count != null) {
            --count;
            savedCount.put(key, count);
            if (count <= 0) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Instant is tested before Normal, so an object that is an instance of both gets 1.
     */
    private int strategyType(LocationStrategy s) {
        if (s instanceof Instant) {
            return 1;
        } else if (s instanceof Normal) {
            return 0;
        }
        return -1;
    }

    private void addBizName(String bizName) {
        Object[] args = {bizName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "af74aa01ef84ac18cd708b0ec87d6bff",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "af74aa01ef84ac18cd708b0ec87d6bff");
            return;
        }
        bizNames.add(bizName);
    }

    private void removeBizName(String bizName) {
        Object[] args = {bizName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7f546ca5dbb2bea0a7819610425e6e50",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7f546ca5dbb2bea0a7819610425e6e50");
            return;
        }
        bizNames.remove(bizName);
    }

    private boolean reportBizNames() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a21271db7c8bfbbba7a167fde03e8f2c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "a21271db7c8bfbbba7a167fde03e8f2c");
        }
        // Passes the live bizNames set to RenderSegment and returns its verdict unchanged.
        return RenderSegment.getInstance(AppContextProvider.getAppContext()).checkBizNames(bizNames);
    }

    public synchronized void addStrategy(LocationStrategy strategy) {
        Object[] args = {strategy};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8c2665d82634c53de6a247e4aa41b31e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8c2665d82634c53de6a247e4aa41b31e");
            return;
        }
        // A null strategy changes no count, set or key.
        if (strategy == null) {
            return;
        }
        boolean instant = strategy instanceof Instant;
        String th = strategy.getPrivacyToken();
        String bizName = strategy.getBusinessId();
        // add biz name
        if (acquireCount(bizName, bizNameCounts)) {
            addBizName(bizName);
        }
        // recorded for every Instant, also when a Normal registered the biz name first
        if (instant) {
            instantBizNames.put(bizName, instant);
        }

        // add token
        if (acquireCount(th, privacyTokenCounts)) {
            // A null or empty token is still counted, but it is kept out of privacyTokens, so
            // joinPrivacyTokens never lists it.
            if (!TextUtils.isEmpty(th)) {
                privacyTokens.add(th);
            }
        }
        // add db
        DbSimilarityConfig.getInstance(AppContextProvider.getAppContext()).addKey(TextUtils.isEmpty(th) ? bizName : th);
        // cache strategy type
        strategyTypes.put(strategy, strategyType(strategy));
    }


    public synchronized boolean isBizNameReported(String bizname) {
        Object[] args = {bizname};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b92ac5bb0a15c5cf0f48329d0cfd702b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b92ac5bb0a15c5cf0f48329d0cfd702b");
        }
        // A null or empty name returns false without contacting the reporter. Otherwise a
        // one-element set goes to tryReport, whether or not the name is registered here.
        if (TextUtils.isEmpty(bizname)) {
            return false;
        }
        return MoreClickListenerFactory.getInstance(AppContextProvider.getAppContext()).tryReport(Collections.singleton(bizname));
    }

    public synchronized void removeStrategy(LocationStrategy strategy) {
        Object[] args = {strategy};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c45bef66c3c90c45714153b6b83dfad2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c45bef66c3c90c45714153b6b83dfad2");
            return;
        }
        // Mirrors addStrategy: a null strategy leaves all state untouched.
        if (strategy == null) {
            return;
        }
        boolean instant = strategy instanceof Instant;
        String th = strategy.getPrivacyToken();
        String bizName = strategy.getBusinessId();

        // The instant entry is dropped when the last reference to the biz name goes away, whichever
        // kind of strategy is removed last.
        if (releaseCount(bizName, bizNameCounts)) {
            removeBizName(bizName);
            if (instantBizNames.containsKey(bizName)) {
                instantBizNames.remove(bizName);
            }
        }

        // The empty-token case matches addStrategy: the count is released, but there is no set
        // entry to remove.
        if (releaseCount(th, privacyTokenCounts)) {
            if (!TextUtils.isEmpty(th)) {
                privacyTokens.remove(th);
            }
        }
        DbSimilarityConfig.getInstance(AppContextProvider.getAppContext()).removeKey(TextUtils.isEmpty(th) ? bizName : th);
        // Removes the cached type even when other strategies share its business id, so
        // getMaxStrategyType reflects only objects still registered.
        strategyTypes.remove(strategy);
    }

    public synchronized boolean hasInstantStrategy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "531fec7b950a56ac8e4095bd14d3ad34",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "531fec7b950a56ac8e4095bd14d3ad34");
        }
        // Stays true while any business id first registered by an Instant still has a positive
        // count, even if that Instant has since been removed.
        return instantBizNames.size() > 0;
    }

    public synchronized String joinBizNames() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "aa595b30560a0e7558838c9129bda28d",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "aa595b30560a0e7558838c9129bda28d");
        }
        // Example: {"a", "b"} builds "a;b;" and returns "a;b", in the set's unspecified iteration
        // order.
        if (bizNames.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String bizName : bizNames) {
            sb.append(bizName + ";");
        }
        // Guards the case where the only name is empty: the builder holds just ";", so null is
        // returned instead of an empty string.
        if (sb.length() > 1) {
            return sb.substring(0, sb.length() - 1);
        }
        return null;
    }

    public synchronized String joinPrivacyTokens() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "882baca979b433f0e76037f4e584cfc7",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "882baca979b433f0e76037f4e584cfc7");
        }
        // Same joining as joinBizNames; empty tokens never reach this set.
        if (privacyTokens.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String token : privacyTokens) {
            sb.append(token + ";");
        }
        if (sb.length() > 1) {
            return sb.substring(0, sb.length() - 1);
        }
        return null;
    }

    public synchronized int getMaxStrategyType() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e3e88cfd7ebbecf48f89eb43ad7b636a",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "e3e88cfd7ebbecf48f89eb43ad7b636a");
        }
        // Instant outranks Normal: one Normal plus one Instant gives 1, only Normals give 0, and
        // an empty map or only unknown types gives -1.
        if (strategyTypes.containsValue(1)) {
            return 1;
        } else if (strategyTypes.containsValue(0)) {
            return 0;
        }
        return -1;
    }

    public synchronized boolean canReportBizNames() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "29d4ca44472f2c1a4957ff348f570071",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "29d4ca44472f2c1a4957ff348f570071");
        }
        // Checks run in order: no names gives false, a successful GPS report gives true, a
        // disabled RenderSegment gives false, and otherwise RenderSegment's check decides.
        if (bizNames == null || bizNames.size() == 0) {
            return false;
        }
        // The GPS path runs before the isEnabled check, so it can return true even when
        // RenderSegment is disabled.
        if (reportGpsBizNames()) {
            return true;
        }
        if (!RenderSegment.getInstance(AppContextProvider.getAppContext()).isEnabled()) {
            return false;
        }
        return reportBizNames();
    }

    public synchronized boolean reportGpsBizNames() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b154e7cfaa9f0d1acedb287f39f31a0b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b154e7cfaa9f0d1acedb287f39f31a0b");
        }
        // Both sets must be non-empty before an intersection is worth building.
        Set<String> gpsNames = GpsMonitorStateManager.getInstance().getBizNames();
        if (bizNames.size() == 0 || gpsNames.size() == 0) {
            return false;
        }
        // Works on a copy, because retainAll on bizNames itself would drop registered names.
        // Example: bizNames {a, b} and gpsNames {b, c} give {b}.
        Set<String> intersectionSet = new HashSet<String>(bizNames);
        intersectionSet.retainAll(gpsNames);
        // The intersection can be empty, for example {a} with {c}, and it is still passed to
        // tryReport.
        return MoreClickListenerFactory.getInstance(AppContextProvider.getAppContext()).tryReport(intersectionSet);
    }

    public synchronized boolean reportBizNamesDirect() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f9fcb99690dcb1a7473934011d7386b3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "f9fcb99690dcb1a7473934011d7386b3");
        }
        // Passes the live set with no emptiness or enabled check, unlike the canReport methods.
        return MoreClickListenerFactory.getInstance(AppContextProvider.getAppContext()).tryReport(bizNames);
    }

    public synchronized boolean canReportBizNamesAlt() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6dc47b325a1b1a241e8bc46d460ffb28",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "6dc47b325a1b1a241e8bc46d460ffb28");
        }
        // Like canReportBizNames but with no GPS step, and gated by RenderSegment's alternative
        // switch instead of isEnabled.
        if (bizNames == null || bizNames.size() == 0) {
            return false;
        }
        if (!RenderSegment.getInstance(AppContextProvider.getAppContext()).isAltEnabled()) {
            return false;
        }
        return reportBizNames();
    }
}
