/*
 * Holds one registry of arena A/B test items and answers group queries by string key. The
 * constructor creates the map, and registerAll builds each item with the context and hands it to
 * register, which initialises it and stores it under its own key. Every query goes through getItem
 * and returns false or null for an empty or unknown key.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the registered arena A/B test items, looked up by their key.
 */
@SuppressWarnings("unchecked")
public class ArenaManager<T extends ArenaItem> {

    private final static String TAG = "ABTestManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile ArenaManager<ArenaItem> instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings("unchecked")
    public static ArenaManager<ArenaItem> getInstance(Context context) {
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body is skipped; each method in this class opens with the same guard.
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "536996f1974d79e6da1017d20e98c80e", 4611686018427387904L)){
            return (ArenaManager<ArenaItem>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "536996f1974d79e6da1017d20e98c80e");
        }
        // Double-checked locking: the inner test stops two threads that both saw null from each
        // building a manager. The context is used only on that first call.
        if (instance == null) {
            synchronized (ArenaManager.class) {
                if (instance == null) {
                    instance = new ArenaManager<>(context);
                }
            }
        }
        return instance;
    }

    /**
     * Public, so further managers can be built beside the singleton, each registering every item
     * again.
     */
    public ArenaManager(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7c868a941be17d5adde9b1b309dd5a79", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7c868a941be17d5adde9b1b309dd5a79");
            return;
        }
        // The map must exist before registerAll runs, since register writes into it;
        // ConcurrentHashMap refuses null keys and values, which register's null checks keep out.
        items = new ConcurrentHashMap<>();
        registerAll(context);
    }

    private void register(T item) {
        if(PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "20f134d429c0624cdfc466f6e11b1126", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "20f134d429c0624cdfc466f6e11b1126");
            return;
        }
        // Null items and null keys are logged and skipped before init. Otherwise init runs before
        // the put, and a later item with the same key replaces the earlier one.
        if (item == null) {
            Log.d(TAG, "item is null");
            return;
        }
        if (item.getKey() == null) {
            Log.d(TAG, "item.getAreanKey is null");
            return;
        }
        item.init();
        items.put(item.getKey(), item);
    }

    /**
     * register all abtests here
     *
     * @param context context passed to every item
     */
    private void registerAll(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "19c1045eaf030ec2ebcde921357dd902", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "19c1045eaf030ec2ebcde921357dd902");
            return;
        }
        // With a null context no item is built, the map stays empty and every query answers false
        // or null.
        if (context == null) {
            Log.d(TAG, "context is null");
            return;
        }
        // Unchecked casts of each concrete item to T, registered in this fixed order.
        register((T) new RetryOptimizeSuccessAbTest(context));
        register((T) new TcpTimeoutOptimizationAbTest(context));
        register((T) new MtCronetMediaConfigAbTest(context));
        register((T) new DecodePreCreateAbTest(context));
        register((T) new FirstFrameDemuxerArena(context));
        register((T) new AudioGainArena(context));
        register((T) new IpSocketReuseAbTest(context));
        register((T) new DecodeSwitchArena(context));
        register((T) new DevicePersonaArena(context));
        register((T) new HlsFirstTsAbTest(context));
        register((T) new LogReportConfigAbTest(context));
        register((T) new PreConnectAbTest(context));
        register((T) new LogReportCompactAbTest(context));
        register((T) new FirstScreenArena(context));
        register((T) new SampleRateArena(context));
    }

    private Map<String, T> items;


    /**
     * whether the item for the key is in the test group
     *
     * @param key the unique key for ABTest
     */
    public boolean isTest(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "19a36d3451b1183597a787080eb91b38", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "19a36d3451b1183597a787080eb91b38");
        }
        T item = getItem(key);
        if (item == null) {
            return false;
        }
        return item.isEnabled();
    }

    /**
     * whether the item for the key is in the base group
     *
     * @param key the unique key for ABTest
     */
    public boolean isBase(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "a7af54fff7089f7700ec76e43b0ce38b", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "a7af54fff7089f7700ec76e43b0ce38b");
        }
        T item = getItem(key);
        if (item == null) {
            return false;
        }
        // Delegates to isReady, which is separate from isEnabled: for an item whose group matches
        // neither, both isTest and isBase are false.
        return item.isReady();
    }

    /**
     * get test group name
     *
     * @param key the unique key for ABTest
     */
    @Nullable
    public String getValue(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "7aa3188a33dacb86ebf7c2f55118ba0b", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "7aa3188a33dacb86ebf7c2f55118ba0b");
        }
        T item = getItem(key);
        if (item == null) {
            return null;
        }
        // Returns whatever group string the item fetched, which may itself be null.
        return item.getGroup();
    }

    @Nullable
    private T getItem(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "798d35eff2c7cdfaf23f6fc447d13ef9", 4611686018427387904L)){
            return (T) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "798d35eff2c7cdfaf23f6fc447d13ef9");
        }
        // Covers both null and "" keys; the null case must stop here because
        // ConcurrentHashMap.get(null) throws NullPointerException.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return items.get(key);
    }

    /**
     * get AB test config
     *
     * @param key the unique key for ABTest
     */
    public Object getRawValue(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "a585b91cafe12f453213edfcbc303418", 4611686018427387904L)){
            return (Object) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "a585b91cafe12f453213edfcbc303418");
        }
        T item = getItem(key);
        // Null for an unknown key; otherwise the item's getAbTestConfig result is passed through
        // unchanged.
        return item == null ? null : item.getAbTestConfig();
    }
}
