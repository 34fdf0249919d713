/*
 * Keeps a static tree of test environments fetched from a server, lets the app pick one, and turns
 * the chosen environment's items into URL forwarding rules that rewriteUrl applies to outgoing
 * URLs. fetchEnvList or fetchEnvListIfNeeded request the list; RootEnvCallback parses it into
 * groups, looks up the saved id as currentEnv and applies it. switchEnv sets pendingEnv and loads
 * its items through CoreEnvCallback, while applyCurrentEnv and switchToEnv load items for
 * currentEnv through CommonEnvCallback or EnvByIdCallback. All of these end in applyForwardRules,
 * which persists the before=>after rule strings in CIPStorageCenter, parses them into
 * forwardRules, saves the environment id and name, and notifies listeners. init must supply
 * appContext first; without it, saving, loading and toasts do nothing.
 */
package com.sankuai.meituan.switchtestenv;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 环境切换管理类
 */
public class SwitchTestEnvManager {

    /**
     * Handed to the PatchProxy.isSupport check at the top of most methods here; when that check
     * returns true, the call goes through PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static  ChangeQuickRedirect changeQuickRedirect;

    // 环境切换监听器
    private static Set<EnvChangeListener> listeners = Collections.newSetFromMap(new WeakHashMap<EnvChangeListener, Boolean>());

    /**
     * 环境节点
     */
    public static final class EnvNode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        /**
         * Server id. findEnvById treats negative ids as no environment, and storage holds -1 when
         * nothing is saved.
         */
        public int id;
        /**
         * Second-level environments. Only group nodes built from commonEnv entries get children;
         * core environments keep this list empty.
         */
        public List<EnvNode> children = new ArrayList<>();
        /**
         * Items loaded for this node. An empty list means not yet fetched, which makes switchEnv
         * and applyCurrentEnv request them; setEnvItems replaces the list object itself.
         */
        public List<EnvItem> envItems = new ArrayList<>();
        /**
         * Whether this group's children take rows in the flat list. findEnvInList and countEnvs
         * skip the children of collapsed groups, and findEnvById sets the flag when one of the
         * children matches.
         */
        public boolean expanded;

        public EnvNode(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * 环境条目
     */
    public static final class EnvItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int moduleId;
        public String moduleName;
        public String envName;
        public String envHttpUrl;
        public String envHttpsUrl;
        /**
         * Of the fields here, only prodHttpUrl, prodHttpsUrl and effectUrl feed toRouteMap; the
         * others keep the parsed server values.
         */
        public String prodName;
        public String prodHttpUrl;
        public String prodHttpsUrl;
        /**
         * Target that both production URLs of this item are forwarded to.
         */
        public String effectUrl;
    }

    /**
     * Top-level rows in server order, core environments first and then common-env groups.
     * parseEnvList fills the list only while it is empty, so fetchEnvList clears it before each
     * request.
     */
    public static List<EnvNode> groups = new ArrayList<>();

    /**
     * Items of the environment last loaded through switchEnv or CoreEnvCallback. refreshRules sets
     * this to null, so readers must handle null.
     */
    public static List<EnvItem> currentEnvItems = new ArrayList<>();

    /**
     * Environment whose rules are applied or about to be applied. applyCurrentEnv, refreshRules
     * and getCurrentEnvName all read it.
     */
    public static EnvNode currentEnv;
    /**
     * Environment picked by switchEnv. CoreEnvCallback and refreshRules apply rules only when it
     * is the same object as currentEnv.
     */
    public static EnvNode pendingEnv;

    /**
     * Single shared callback instances. Each new request overwrites the callback or flag stored by
     * an earlier one still in flight.
     */
    public static CoreEnvCallback coreEnvCallback = new CoreEnvCallback();;
    public static CommonEnvCallback commonEnvCallback = new CommonEnvCallback();
    public static RootEnvCallback rootEnvCallback = new RootEnvCallback();

    /**
     * Application context stored by init. It is volatile so a value written on one thread is seen
     * on others; while it is null, storage access and toasts are skipped.
     */
    public static volatile Context appContext;

    // 转发规则表
    private static List<String[]> forwardRules = new ArrayList<>();

    /**
     * Handles fetches started by switchToEnv for ids that are not yet in the tree.
     */
    public static EnvByIdCallback envByIdCallback = new EnvByIdCallback();

    /**
     * Appends value to the string resource resId and shows the result as a toast through the
     * private showToast.
     */
    public static void showMessage(int resId, String value) {
        showToast(resId, value);
    }

    /**
     * 添加状态监听器
     */
    public static void addListener(EnvChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "7d610aa2111587c6ce68039661ee344d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "7d610aa2111587c6ce68039661ee344d");
            return;
        } if(listener == null) {
            return;
        }

        // The set is backed by a WeakHashMap, so a listener that nothing else references can drop
        // out without removeListener. Adding the same listener twice keeps one entry.
        listeners.add(listener);
    }

    /**
     * 移除状态监听器
     */
    public static void removeListener(EnvChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "7834f9ba954314d096d74bf51a21651d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "7834f9ba954314d096d74bf51a21651d");
            return;
        } if(listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Stores the application context of the argument rather than the argument itself; a later
        // call overwrites it, and a null context throws when getApplicationContext is called on
        // it.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d451d922cd7bea080dfc42634153eb8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d451d922cd7bea080dfc42634153eb8b");
            return;
        } appContext = context.getApplicationContext();
    }

    /**
     * 添加一条转发规则
     * <p>
     * if befor=Y then return Y
     * else return after
     */
    private static void addRule(Set<String> localRuleMap, List<String> allRules,
                                String before,
                                String after,
                                Map<String, String> beforeAddTarget) {
        // Uses the server's target for before if beforeAddTarget has one, and records before in
        // localRuleMap so addUnmatchedRules skips it. Otherwise the built-in default after is
        // used. A key mapped to null counts as absent because get returns null. Example: given
        // {pay prefix → X}, the pay rule becomes pay=>X and every other built-in rule keeps its
        // default target.
        if (PatchProxy.isSupport(new Object[]{localRuleMap, allRules, before, after, beforeAddTarget}, null, changeQuickRedirect, true, "1d5595cb49f351e8b5ad0d625e2dd7bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{localRuleMap, allRules, before, after, beforeAddTarget}, null, changeQuickRedirect, true, "1d5595cb49f351e8b5ad0d625e2dd7bb");
            return;
        } String realAfter = beforeAddTarget.get(before);
        if (realAfter != null) {
            String rule = before + "=>" + realAfter;
            allRules.add(rule);
            localRuleMap.add(before);
        } else {
            String rule = before + "=>" + after;
            allRules.add(rule);
        }
    }

    /**
     * 添加remap表中非预期的条目
     *
     * @see #addRule
     */
    private static void addUnmatchedRules(Set<String> localRuleMap,
                                          List<String> allRules,
                                          Map<String, String> beforeAddTarget) {
        if (PatchProxy.isSupport(new Object[]{localRuleMap, allRules, beforeAddTarget}, null, changeQuickRedirect, true, "f20e9d5f996e3289cbf0b3a9ed3f9e83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{localRuleMap, allRules, beforeAddTarget}, null, changeQuickRedirect, true, "f20e9d5f996e3289cbf0b3a9ed3f9e83");
            return;
        } Set<String> keys = beforeAddTarget.keySet();
        // Adds the server entries that addRule did not consume, as before=>after strings built the
        // same way, so a server map can add hosts beyond the built-in list.
        for (String before : keys) {
            if (!localRuleMap.contains(before)) {
                String after = beforeAddTarget.get(before);
                String rule = before + "=>" + after;
                allRules.add(rule);
            }
        }
    }

    /**
     * 根据 remap 表添加转发规则
     */
    synchronized public
    static List<String> getEnvNames(int envId, Map<String, String> beforeAddTarget) {
        if (PatchProxy.isSupport(new Object[]{new Integer(envId), beforeAddTarget}, null, changeQuickRedirect, true, "d1ac065602757d5059294b415acf3a7d", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(envId), beforeAddTarget}, null, changeQuickRedirect, true, "d1ac065602757d5059294b415acf3a7d");
        }
        // Returns the keys of beforeAddTarget, or null for a null or empty map. When envId is the
        // saved environment and rules are loaded, every key that already appears as a rule's
        // before is removed from the result, and that rule's after is overwritten in memory with
        // the map's non-empty value. Storage is left unchanged.
        if (beforeAddTarget == null || beforeAddTarget.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> entry : beforeAddTarget.entrySet()) {
            if (entry != null) {
                names.add(entry.getKey());
            }
        }
        if (envId == getSavedEnvId() && forwardRules != null && forwardRules.size() > 0) {
            // 只有当前是应用状态的时候, 才能比较两者的差异
            for (Map.Entry<String, String> entry : beforeAddTarget.entrySet()) {
                for (String[] rulePair : forwardRules) {
                    if (rulePair.length == 2 && TextUtils.equals(rulePair[0], entry.getKey())
                            && !TextUtils.isEmpty(entry.getValue())) {
                        // Example: map {A→X, B→Y} with forwardRules [[A, old]] changes the rule to
                        // [A, X] and returns [B], so only keys without a live rule remain in the
                        // result.
                        rulePair[1] = entry.getValue();
                        names.remove(entry.getKey());
                        break;
                    }
                }
            }
        }
        return names;
    }

    synchronized public static void
    applyForwardRules(Map<String, String> beforeAfter, int envId, String envName) {
        if (PatchProxy.isSupport(new Object[]{beforeAfter, new Integer(envId), envName}, null, changeQuickRedirect, true, "9a00e696cab321975618f59f6a25fb34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{beforeAfter, new Integer(envId), envName}, null, changeQuickRedirect, true, "9a00e696cab321975618f59f6a25fb34");
            return;
        }
        // localRuleMap collects the built-in before keys that the server map overrode, and
        // allRules collects the resulting before=>after strings.
        Set<String> localRuleMap = new HashSet<>();
        List<String> allRules = new ArrayList<>();

        // 以下顺序无要求
        addRule(localRuleMap, allRules,
                "https://passport.shop.example",
                "https://passport.wpt.test.corp.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "https://verify.shop.example",
                "https://verify.inf.dev.corp.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "http://apimobile.shop.example",
                "http://api.mobile.wpt.test.corp.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "http://aop.shop.example",
                "http://aop.wpt.test.corp.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "http://open.shop.example",
                "https://open.wpt.test.corp.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "https://open.shop.example",
                "https://open.wpt.test.corp.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "https://mpay.shop.example",
                "http://mpay.payment.paydev.corp.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "https://pay.shop.example",
                "https://stable.pay.dev.corp.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "http://rpc.shop.example",
                "http://rpc.meishi.test.shop.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "https://rpc.shop.example",
                "https://rpc.meishi.test.shop.example",
                beforeAfter);

        addRule(localRuleMap, allRules,
                "http://apimeishi.shop.example",
                "http://api.meishi.test.shop.example",
                beforeAfter);

        addRule(localRuleMap, allRules,
                "http://www.shop.example",
                "http://www.test.corp.example",
                beforeAfter);

        addRule(localRuleMap, allRules,
                "http://ordercenter.shop.example",
                "http://ordercenter.wpt.test.corp.example",
                beforeAfter);
        addRule(localRuleMap, allRules,
                "http://api.movie.example",
                "http://api.be.avatar.movie.test.corp.example/api",
                beforeAfter);
        // Must run after every addRule call, because it relies on localRuleMap to skip the keys
        // those calls already used.
        addUnmatchedRules(localRuleMap, allRules, beforeAfter);

        // Converting to a set drops duplicate rule strings. parseRules iterates this same set, so
        // the rule order in forwardRules follows HashSet order and not the order above, which
        // matters for {id} rules, since rewriteUrl returns on the first one that matches.
        Set<String> allRuleMap = new HashSet<>(allRules);
        // Without appContext the rules live in memory only and are not persisted, so
        // loadForwardRules cannot restore them after a restart.
        if (appContext != null) {
            CIPStorageCenter.instance(appContext,
                    "mtplatform_oneclick",
                    2)
                    .setStringSet("forward_rules", allRuleMap);
        }
        // Replaces forwardRules with a new list, which rewriteUrl uses on its next call.
        parseRules(allRuleMap);
        // Storage is written only when the id changes, so for an unchanged id the stored name is
        // kept even if envName differs.
        if (getSavedEnvId() != envId) {
            saveSelectedEnv(envId, envName);
        }

        // false tells listeners that new rules were applied; reset passes true for the cleared
        // state.
        boolean isReset = false;
        if (listeners != null) {
            for (EnvChangeListener listener : listeners) {
                listener.onEnvChanged(isReset);
            }
        }
    }

    /**
     * 清除所有本地保存的环境信息
     */
    public static void reset() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "930851cefdc0a47afb91d02506ff86c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "930851cefdc0a47afb91d02506ff86c0");
            return;
        }
        // Clears the persisted rules, the in-memory rules and the saved id (stored as -1, with the
        // name removed), then notifies listeners with isReset true. currentEnv stays as it is;
        // clearSelectedEnv also sets it to null.
        if (appContext != null) {
            CIPStorageCenter.instance(appContext,
                    "mtplatform_oneclick",
                    2)
                    .remove("forward_rules");
        }
        // Empties the existing list in place instead of replacing it.
        clearForwardRules();
        saveSelectedEnv(-1, null);

        boolean isReset = true;
        if (listeners != null) {
            for (EnvChangeListener listener : listeners) {
                listener.onEnvChanged(isReset);
            }
        }
    }

    /**
     * 获取当前内存中环境名称
     */
    @Deprecated
    public static String getCurrentEnvName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "03f37ce24d2115d2fdd062389192802a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "03f37ce24d2115d2fdd062389192802a");
        } if (currentEnv == null) {
            return "";
        }
        // Reads memory only. The result is an empty string when no environment is current or its
        // name is empty, and is never null.
        return TextUtils.isEmpty(currentEnv.name) ? "" : currentEnv.name;
    }

    /**
     * 获取当前存储中环境名称
     */
    public static String getSavedEnvName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b6b70af03b50445a5af71c7c7c5680a9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b6b70af03b50445a5af71c7c7c5680a9");
        } if (appContext == null && context != null) {
            init(context);
        }
        if (appContext == null) {
            return "";
        }
        if (currentEnv != null && !TextUtils.isEmpty(currentEnv.name)) {
            return currentEnv.name;
        }
        return CIPStorageCenter.instance(appContext,
                "mtplatform_oneclick",
                2)
                .getString("key_dev_one_key_switch_test_env_name", "");
    }

    /**
     * 按列表位置获取一级或者二级结点
     */
    public static EnvNode findEnvInList(int targetIdx, List<EnvNode> groups) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetIdx), groups}, null, changeQuickRedirect, true, "b4a55e2e58c2db2f2d283c5e5353a463", 4611686018427387904L)) {
            return (EnvNode) PatchProxy.accessDispatch(new Object[]{new Integer(targetIdx), groups}, null, changeQuickRedirect, true, "b4a55e2e58c2db2f2d283c5e5353a463");
        } if (targetIdx < 0) {
            return null;
        }

        // Maps a row position in the flattened list back to its node: each group takes one row,
        // and an expanded group's children follow it. Example: groups [A expanded with a1 and a2,
        // B] give rows 0=A, 1=a1, 2=a2, 3=B, so a targetIdx of 4 or more returns null.
        int currentIdx = 0;
        for (EnvNode group : groups) {
            // The post-increment moves past the row whether or not it matched, keeping currentIdx
            // equal to the next row's position.
            if (targetIdx == currentIdx++) {
                return group;
            }

            if (group.children.size() == 0 || !group.expanded) {// 列表项也包含标题
                continue;
            }
            for (EnvNode child : group.children) {
                if (targetIdx == currentIdx++) {
                    return child;
                }
            }
        }
        return null;
    }

    public
    static int countEnvs(List<EnvNode> group) {
        if (PatchProxy.isSupport(new Object[]{group}, null, changeQuickRedirect, true, "9f53ee0c7277e5187d0c398d14f20d88", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{group}, null, changeQuickRedirect, true, "9f53ee0c7277e5187d0c398d14f20d88");
        } int count = 0;
        // Counts rows the same way findEnvInList walks them, so valid positions run from 0 to
        // count-1. For the example with A expanded over a1 and a2, plus B, the count is 4.
        for (EnvNode envNode : group) {
            count++;// title item
            if (envNode.children.size() == 0 || !envNode.expanded) {
                continue;
            }
            count += envNode.children.size();
        }
        return count;

    }

    /**
     * 根据 Id 查找环境结点, 命中二级环境时展开其分组
     */
    synchronized public static EnvNode findEnvById(int envId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(envId)}, null, changeQuickRedirect, true, "4985e5e2ad696589649dc792398316c1", 4611686018427387904L)) {
            return (EnvNode) PatchProxy.accessDispatch(new Object[]{new Integer(envId)}, null, changeQuickRedirect, true, "4985e5e2ad696589649dc792398316c1");
        } if (envId < 0) {
            return null;
        }

        // Searches each group and then its children, returning the first node whose id matches, so
        // a group whose id equals a child's id wins. Negative ids return null before the search.
        for (EnvNode group : groups) {
            if (group.id == envId) {
                return group;
            }

            for (EnvNode env : group.children) {
                if (env.id == envId) {
                    // Side effect: a hit on a child expands its group, which changes the row
                    // layout seen by findEnvInList and countEnvs.
                    group.expanded = true;
                    return env;
                }
            }
        }
        return null;
    }

    /**
     * 刷新内存中当前环境
     */
    public static void refreshCurrentEnv() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "872036a0da849e510769b30f056360f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "872036a0da849e510769b30f056360f6");
            return;
        } int envId = getSavedEnvId();
        // Becomes null when no id is stored (-1), when appContext is unset, or when groups does
        // not yet contain the saved id.
        currentEnv = findEnvById(envId);
    }

    /**
     * 保存当前环境到本地存储
     */
    public
    static void saveSelectedEnv(int envId, String envName) {
        if (PatchProxy.isSupport(new Object[]{new Integer(envId), envName}, null, changeQuickRedirect, true, "d7a4a663562afaffb6855c213fb882b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(envId), envName}, null, changeQuickRedirect, true, "d7a4a663562afaffb6855c213fb882b7");
            return;
        } if (appContext == null) {
            // Nothing is saved before init has run.
            return;
        }
        // The id is always written, including -1 from reset. An empty or null name removes the
        // stored name, so getSavedEnvName falls back to an empty string.
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(appContext, "mtplatform_oneclick", 2);
        cipStorageCenter.setInteger("key_dev_one_key_switch_test_env_id", envId);
        if (TextUtils.isEmpty(envName)) {
            cipStorageCenter.remove("key_dev_one_key_switch_test_env_name");
        } else {
            cipStorageCenter.setString("key_dev_one_key_switch_test_env_name", envName);
        }
    }

    /**
     * 获取上次保存的环境Id
     */
    public static int getSavedEnvId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f48cb172b5866dbb70bdbe06db4727f3", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f48cb172b5866dbb70bdbe06db4727f3");
        }
        // Returns -1 both when nothing is stored and when appContext is unset, so -1 means no
        // known environment.
        if (appContext != null) {
            int id = CIPStorageCenter.instance(appContext,
                    "mtplatform_oneclick",
                    2)
                    .getInteger("key_dev_one_key_switch_test_env_id", -1);
            return id;
        }
        return -1;
    }

    /**
     * 清除所有本地保存的环境信息
     */
    public static void clearSelectedEnv() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6183fd703a996905d07fe77c398c722c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6183fd703a996905d07fe77c398c722c");
            return;
        } currentEnv = null;
        // currentEnv is cleared here because reset leaves it untouched.
        reset();
    }

    /**
     * 请求一级二级环境列表
     *
     * @param readyCallback 回调, 成功获取直接的数据之后调用
     */
    public static void fetchEnvList(EnvListReadyCallback readyCallback) {
        if (PatchProxy.isSupport(new Object[]{readyCallback}, null, changeQuickRedirect, true, "95b6d1afa74d8c2ef5f803322a676d6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{readyCallback}, null, changeQuickRedirect, true, "95b6d1afa74d8c2ef5f803322a676d6a");
            return;
        }
        // Clears the cached tree so that parseEnvList, which fills only an empty list, rebuilds it
        // from the new response.
        groups.clear();
        currentEnv = null;
        // Replaces any callback still waiting on an earlier list request.
        rootEnvCallback.setCallback(readyCallback);
        DevOnekeySwitchTestEnvRetrofit.fetchEnvList(rootEnvCallback);
    }

    /**
     * 请求一级二级环境列表, 如果已有就不请求
     */
    public static void fetchEnvListIfNeeded(EnvListReadyCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "627edac06b9a4d080e7478aebc5c65c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "627edac06b9a4d080e7478aebc5c65c2");
            return;
        } if (findEnvById(getSavedEnvId()) == null) {
            // When the saved environment is not in the cached tree, the tree is dropped and
            // fetched again. With no saved id this always happens, because -1 never matches.
            groups.clear();
            currentEnv = null;
        }
        // When the tree is still populated, no request is made and the callback is never called,
        // so callers must handle the already-ready case themselves.
        if (groups.size() == 0) {
            rootEnvCallback.setCallback(callback);
            DevOnekeySwitchTestEnvRetrofit.fetchEnvList(rootEnvCallback);
        }
    }

    /**
     * 解析一级二级环境列表
     */
    public static void parseEnvList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3af34d8d826f663cd99af916326230bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3af34d8d826f663cd99af916326230bb");
            return;
        }
        // Does nothing while groups is filled, so callers clear groups before a fresh parse.
        if (groups.size() > 0) {
            return;
        }

        // Reads the raw response cached on DevOnekeySwitchTestEnvRetrofit rather than a parameter,
        // so it must run after a list request has stored that response.
        if (DevOnekeySwitchTestEnvRetrofit.envListResponse == null) {
            return;
        }
        Map body = (Map) DevOnekeySwitchTestEnvRetrofit.envListResponse.get("data");
        if (body == null) {
            return;
        }
        // coreEnv entries become top-level nodes without children; commonEnv entries become group
        // nodes whose commonEnvList entries become their children.
        List<Map> coreEnvList = (List<Map>) body.get("coreEnv");
        List<Map> commonEnvList = (List<Map>) body.get("commonEnv");
        if (coreEnvList != null) {
            Iterator<Map> iterator = coreEnvList.iterator();
            while (iterator.hasNext()) {
                Map envInfo = iterator.next();
                String envName = (String) envInfo.get("envName");
                if (TextUtils.isEmpty(envName)) {
                    continue;
                }
                // The id must arrive as a java.lang.Double; it is cast to double and truncated to
                // int, so 12.0 becomes 12. Entries with an empty envName are skipped before this
                // cast.
                int envId = (int) ((double) envInfo.get("id"));
                groups.add(new EnvNode(envName, envId));
            }
        }
        if (commonEnvList != null) {
            Iterator<Map> iterator = commonEnvList.iterator();
            while (iterator.hasNext()) {
                Map groupInfo = iterator.next();
                String groupName = (String) groupInfo.get("groupName");
                // A group without a name is skipped together with all of its children.
                if (TextUtils.isEmpty(groupName)) {
                    continue;
                }
                int groupId = (int) ((double) groupInfo.get("groupId"));
                EnvNode groupNode = new EnvNode(groupName, groupId);
                // The group node is added before its children are read, so a group with no
                // commonEnvList still shows up as a row without children.
                groups.add(groupNode);

                List<Map> items = (List<Map>) groupInfo.get("commonEnvList");
                if (items != null) {
                    Iterator<Map> childIterator = items.iterator();
                    while (childIterator.hasNext()) {
                        Map childNode = childIterator.next();
                        String envName = (String) childNode.get("envName");
                        if (TextUtils.isEmpty(envName)) {
                            continue;
                        }
                        int envId = (int) ((double) childNode.get("id"));
                        groupNode.children.add(new EnvNode(envName, envId));
                    }
                }
            }
        }
    }

    /**
     * 不切换环境, 直接重新应用转发规则
     *
     * @see #refreshCurrentEnv()
     */
    public static void refreshRules() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "afd18743fdbac6c4bfaba056f1e80a6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "afd18743fdbac6c4bfaba056f1e80a6b");
            return;
        }
        // Cleared before the checks, so currentEnvItems ends up null even when nothing is applied.
        currentEnvItems = null;

        // Rules are reapplied only when switchEnv's pending pick is the same object as currentEnv.
        // A different pending pick, or no current environment, leaves the rules untouched.
        if (pendingEnv != currentEnv || currentEnv == null) {
            return;
        }
        // toRouteMap returns null when currentEnv has no items yet, which ends the call without a
        // request.
        Map<String, String> beforeAfter = toRouteMap(currentEnv.envItems);
        if (beforeAfter == null) {
            return;
        }
        applyForwardRules(beforeAfter, currentEnv.id, currentEnv.name);
    }

    /**
     * 选中环境
     * <p>
     * 1. 优先使用已经保存的环境项
     * 2. 否则请求环境项列表
     */
    public static void switchEnv(int groupId, EnvSwitchCallback cb, boolean isReset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupId), cb, new Byte(isReset ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a7696b23878112feddc4e9978cfe05e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(groupId), cb, new Byte(isReset ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a7696b23878112feddc4e9978cfe05e9");
            return;
        }
        // The lookup may expand the group that holds this id. An unknown id leaves pendingEnv null
        // and cb is never called.
        pendingEnv = findEnvById(groupId);
        if (pendingEnv == null) {
            return;
        }
        if (isReset) {
            // isReset forces a refetch by emptying the cached items.
            pendingEnv.envItems.clear();
        }
        // With cached items, cb completes synchronously. Otherwise cb runs from CoreEnvCallback
        // after the request, which also applies rules if pendingEnv is already currentEnv.
        if (pendingEnv.envItems.size() > 0) {
            currentEnvItems = pendingEnv.envItems;
            if (cb != null) {
                cb.onComplete();
            }
        } else {
            // Overwrites the shared callback, so if requests overlap only the latest switchEnv
            // caller hears back.
            coreEnvCallback.setCallback(cb);
            DevOnekeySwitchTestEnvRetrofit.fetchEnvItems(pendingEnv.id, coreEnvCallback);
        }
    }

    /**
     * 应用当前环境
     * 1. 优先使用已经保存的切换规则
     * 2. 请求切换规则
     */
    public static void applyCurrentEnv(boolean showMessage) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showMessage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "141de916777778889407d68bec035499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showMessage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "141de916777778889407d68bec035499");
            return;
        }
        // Does nothing until currentEnv is set, for example by refreshCurrentEnv or switchToEnv.
        if (currentEnv == null) {
            return;
        }
        // Cached items are applied at once, with no toast. Otherwise the items are fetched and
        // CommonEnvCallback applies them, showing a toast only when showMessage is true.
        if (currentEnv.envItems.size() > 0) {
            Map<String, String> beforeAfter = toRouteMap(currentEnv.envItems);
            if (beforeAfter == null) {
                return;
            }
            applyForwardRules(beforeAfter, currentEnv.id, currentEnv.name);
        } else {
            commonEnvCallback.setShowToast(showMessage);
            DevOnekeySwitchTestEnvRetrofit.fetchEnvItems(currentEnv.id, commonEnvCallback);
        }
    }

    /**
     * 由环境项生成 线上地址 -> 生效地址 的映射
     */
    private static Map<String, String> toRouteMap(List<EnvItem> envItems) {
        if (PatchProxy.isSupport(new Object[]{envItems}, null, changeQuickRedirect, true, "063fdb8b9cd16d598056433a7fc5ddfe", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{envItems}, null, changeQuickRedirect, true, "063fdb8b9cd16d598056433a7fc5ddfe");
        } if (envItems == null || envItems.size() == 0) {
            return null;
        }
        // Maps both production URLs of each item to its effectUrl. A later item overwrites an
        // earlier one with the same production URL, and a null URL becomes a null key. Example:
        // one item with prodHttpUrl P1, prodHttpsUrl P2 and effectUrl E gives {P1→E, P2→E}.
        Map<String, String> map = new HashMap<>();
        for (EnvItem item : envItems) {
            map.put(item.prodHttpUrl, item.effectUrl);
            map.put(item.prodHttpsUrl, item.effectUrl);
        }
        return map;
    }

    /**
     * 强制更新二级环境项
     */
    synchronized public static void setEnvItems(List<EnvItem> data,
                                                EnvNode group) {
        // A null group is ignored, so callbacks can pass the result of findEnvById without
        // checking it. The list is stored by reference and replaces the old list object.
        if (group == null) {
            return;
        }
        group.envItems = data;
    }

    /**
     * 从本地存储加载转发规则到内存
     */
    synchronized private static void loadForwardRules(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4ea673f0edfbc3976948a2b32c4b135f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4ea673f0edfbc3976948a2b32c4b135f");
            return;
        } if (forwardRules.size() != 0) {
            // Reads storage only while the in-memory list is empty; once rules exist, storage is
            // not read again until they are cleared.
            return;
        }
        if (appContext == null) {
            return;
        }
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(appContext,
                "mtplatform_oneclick",
                2);
        // A missing key yields an empty set, which leaves forwardRules empty, so the next
        // rewriteUrl call reads storage again.
        Set<String> ruleMap = cipStorageCenter.getStringSet("forward_rules",
                Collections.<String>emptySet());
        parseRules(ruleMap);
    }

    /**
     * 解析规则列表
     * <p>
     * 每条规则格式为 before=>after
     */
    synchronized public static void parseRules(Set<String> ruleList) {
        if (PatchProxy.isSupport(new Object[]{ruleList}, null, changeQuickRedirect, true, "07fcd01221a4a6819359f922ab0cba0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ruleList}, null, changeQuickRedirect, true, "07fcd01221a4a6819359f922ab0cba0f");
            return;
        } List<String[]> ruleMap = new ArrayList<>();
        Iterator<String> iterator = ruleList.iterator();
        while (iterator.hasNext()) {
            String rule = iterator.next();
            // Keeps only strings that split into exactly two parts. "a=>b" gives [a, b]; "a=>b=>c"
            // gives three parts and is dropped; "a=>" gives one part, because split discards
            // trailing empty strings, and is also dropped.
            String[] before2After = rule.split("=>");
            if (before2After.length != 2) {
                continue;
            }
            ruleMap.add(before2After);
        }
        // The list is replaced rather than edited, so a reference taken earlier still holds the
        // old rules.
        forwardRules = ruleMap;
    }

    /**
     * 清空转发规则
     */
    synchronized private static void clearForwardRules() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "18640d7aa262d869d1a33c37cd2ed0b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "18640d7aa262d869d1a33c37cd2ed0b1");
            return;
        } forwardRules.clear();
    }

    /**
     * 按转发规则改写 url
     */
    public synchronized static String rewriteUrl(Context context, String before) {
        if (PatchProxy.isSupport(new Object[]{context, before}, null, changeQuickRedirect, true, "5a4d7096f8cbd275600e3e39a85160d2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, before}, null, changeQuickRedirect, true, "5a4d7096f8cbd275600e3e39a85160d2");
        } init(context);
        // init and loadForwardRules run on every call, so the first rewrite after a process start
        // restores persisted rules; context must be non-null for init.
        loadForwardRules(context);

        // A null or empty input is returned unchanged.
        if (TextUtils.isEmpty(before)) {
            return before;
        }
        String realBefore = null;
        String realAfter = null;
        // Two kinds of rule: a pair where both sides contain {id} is matched as a pattern, and the
        // first such match returns at once. Any other rule is a plain prefix, and the longest
        // prefix that starts the URL wins after the whole list has been scanned.
        int matchLen = 0;
        // 没有通配符, 查全表
        // 匹配的最长字串
        for (String[] beforeAfter : forwardRules) {
            if (beforeAfter[0].contains("{id}") && beforeAfter[1].contains("{id}")) {
                int idx = beforeAfter[0].indexOf("{id}");
                String before1Pre = beforeAfter[0].substring(0, idx);
                String before1Post = null;
                // The suffix is the text after {id} up to, but not including, the template's last
                // character; it is null when {id} is followed by at most one character. Example:
                // "P{id}Q/" gives prefix "P" and suffix "Q", while "P{id}/" gives no suffix.
                if (idx + 4 < beforeAfter[0].length() - 1) {
                    before1Post = beforeAfter[0].substring(idx + 4, beforeAfter[0].length() - 1);
                }
                // The prefix and suffix go into the regex as they stand, so a dot in them matches
                // any character. The id part must be one or more ASCII letters or digits.
                String patternStr = before1Pre + "[A-Za-z0-9]+" + (before1Post == null ? "" : before1Post);
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(before);
                if (matcher.find()) {
                    // The id is cut out with indexOf on the literal prefix and suffix, not taken
                    // from the matcher's groups.
                    int preIdx = before.indexOf(before1Pre);
                    String envId = null;
                    if (before1Post != null) {
                        int postIdx = before.indexOf(before1Post);
                        envId = before.substring(preIdx + before1Pre.length(), postIdx);
                    } else {
                        // Without a suffix, the id runs from the end of the prefix to the first
                        // slash. Example: template "P{id}/" and input "P42/x" give the id "42".
                        envId = before.substring(preIdx + before1Pre.length(), before.length());
                        // 需要查看是否有后续多余字符
                        int slashIdx = envId.indexOf("/");
                        if (slashIdx != -1) {
                            envId = envId.substring(0, slashIdx);
                        }
                    }
                    if (envId != null) {
                        idx = beforeAfter[1].indexOf("{id}");
                        String after1Pre = beforeAfter[1].substring(0, idx);
                        String after1Post = null;
                        // The after template is split the same way, with its last character again
                        // left out of the suffix.
                        if (idx + 4 < beforeAfter[1].length() - 1) {
                            after1Post = beforeAfter[1].substring(idx + 4, beforeAfter[1].length() - 1);
                        }
                        // The first regex match is swapped for after-prefix + id + after-suffix.
                        // Example: rule P{id}/ => R{id}/ turns P42/x into R42/x.
                        return before.replaceFirst(patternStr,
                                after1Pre + envId + (after1Post == null ? "" : after1Post));
                    }
                }
            } else if (before.startsWith(beforeAfter[0])) {
                // The longer prefix wins. Example: with rules A=>X and A/b=>Y, the input A/b/c
                // matches both, and A/b is kept, giving Y/c.
                int len = beforeAfter[0].length();
                if (len > matchLen) {
                    matchLen = len;
                    realBefore = beforeAfter[0];
                    realAfter = beforeAfter[1];
                }
            }
        }

        if (realBefore == null || realAfter == null) {
            return before;
        }
        // replaceFirst reads realBefore as a regex, in which a dot matches any character; for a
        // plain host prefix the match still begins at index 0, which startsWith already confirmed.
        return before.replaceFirst(realBefore, realAfter); // 只匹配第一个
    }

    /**
     * 解析环境项列表
     */
    public static List<EnvItem> parseEnvItems(Map body) {
        if (PatchProxy.isSupport(new Object[]{body}, null, changeQuickRedirect, true, "6a09341c22209f2cbb77bd6b6cd31fb2", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{body}, null, changeQuickRedirect, true, "6a09341c22209f2cbb77bd6b6cd31fb2");
        } List<EnvItem> envItems = new ArrayList<>();
        // Returns an empty list, never null, when the body or its data array is missing.
        if (body == null) {
            return envItems;
        }
        List<Map> dataList = (List<Map>) body.get("data");
        if (dataList == null) {
            return envItems;
        }
        for (Map data : dataList) {
            EnvItem envItem = new EnvItem();
            // moduleId must be a Double, the same numeric form as the ids in parseEnvList. The
            // string fields are copied as given and may be null.
            envItem.moduleId = (int) ((double) data.get("moduleId"));
            envItem.moduleName = (String) data.get("moduleName");
            envItem.envName = (String) data.get("envName");
            envItem.envHttpUrl = (String) data.get("envHttpUrl");
            envItem.envHttpsUrl = (String) data.get("envHttpsUrl");
            envItem.prodName = (String) data.get("prodName");
            envItem.prodHttpUrl = (String) data.get("prodHttpUrl");
            envItem.prodHttpsUrl = (String) data.get("prodHttpsUrl");
            envItem.effectUrl = (String) data.get("effectUrl");
            envItems.add(envItem);
        }
        return envItems;
    }

    /**
     * 通过传入的id设置环境
     */
    public static void switchToEnv(Context context, int id) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(id)}, null, changeQuickRedirect, true, "7b2864bd3fee7870607bc05e05ab5691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(id)}, null, changeQuickRedirect, true, "7b2864bd3fee7870607bc05e05ab5691");
            return;
        }
        // A null context is ignored; otherwise init stores its application context.
        if (context == null) {
            return;
        } init(context.getApplicationContext());

        // A known id reuses the cached node but clears its items, so applyCurrentEnv always
        // refetches them and shows a toast. An id missing from groups is fetched directly and
        // handled by EnvByIdCallback.
        EnvNode oneditEnv = findEnvById(id);
        if (oneditEnv != null) { // 已有该环境
            currentEnv = oneditEnv;
            currentEnv.envItems.clear();
            applyCurrentEnv(true);
            return;
        }
        DevOnekeySwitchTestEnvRetrofit.fetchEnvItems(id, envByIdCallback);
    }

    /**
     * 通过 url 切换环境
     */
    public static void switchToEnvFromUrl(Context context, String openUrl) {
        if (PatchProxy.isSupport(new Object[]{context, openUrl}, null, changeQuickRedirect, true, "9be4e198a070377760a10a220fec1851", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, openUrl}, null, changeQuickRedirect, true, "9be4e198a070377760a10a220fec1851");
            return;
        }
        if (context == null) {
            return;
        } init(context.getApplicationContext());

        if (TextUtils.isEmpty(openUrl)) {
            showToast(R.string.dev_switch_test_env_url_fail, null);
            return;
        }
        // The URL must start with the fixed oneclick prefix, and everything after the prefix must
        // parse as a whole int. Example: the prefix followed by "12" switches to id 12, while
        // "12&x=1" fails to parse and shows the failure toast.
        if (openUrl.indexOf("ishop://www.shop.example/oneclick?envId=") != 0) {
            showToast(R.string.dev_switch_test_env_url_fail, openUrl);
            return;
        }
        String envIdString = openUrl.substring("ishop://www.shop.example/oneclick?envId=".length());
        if (TextUtils.isEmpty(envIdString)) {
            showToast(R.string.dev_switch_test_env_url_fail, openUrl);
            return;
        }
        int envId = 0;
        try {
            envId = Integer.parseInt(envIdString);
        } catch (Exception e) {
            showToast(R.string.dev_switch_test_env_url_fail, openUrl);
            return;
        }
        switchToEnv(context, envId);
    }

    // 通过 id 切换环境时获取环境项后回调
    public static final class EnvByIdCallback implements DevOnekeySwitchTestEnvRetrofit.EnvResultCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(Map body, int id) {
            if (PatchProxy.isSupport(new Object[]{body, new Integer(id)}, this, changeQuickRedirect, false, "1dd0dbcbfac15aa469b3a766c9b2ef50", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{body, new Integer(id)}, this, changeQuickRedirect, false, "1dd0dbcbfac15aa469b3a766c9b2ef50");
                return;
            }
            // An item list that yields no route counts as failure and shows a toast with the id.
            List<EnvItem> data = parseEnvItems(body);
            Map<String, String> beforeAfter = toRouteMap(data);
            if (beforeAfter == null) {
                showMessage(R.string.dev_switch_test_env_fail, String.valueOf(id));
                return;
            }
            // group is null when the id is not in the tree. Rules are still applied, currentEnv
            // becomes null, and if the id changed the stored name is removed.
            EnvNode group = findEnvById(id);
            currentEnv = group;
            setEnvItems(data, group);
            applyForwardRules(beforeAfter, id, group == null ? null : group.name);

            showMessage(R.string.dev_switch_test_env_success, String.valueOf(id));
        }

        @Override
        public void onFailure(int id) {
            if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "fe1f041861784edb05ed9a43dc9ca2b2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "fe1f041861784edb05ed9a43dc9ca2b2");
                return;
            }
            showMessage(R.string.dev_switch_test_env_fail, String.valueOf(id));
        }
    }

    /**
     * 显示环境切换页面
     */
    public static void showEnvSwitcher(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, "52f260af517fa26c27decad12e6c0dfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, "52f260af517fa26c27decad12e6c0dfe");
            return;
        } init(ctx.getApplicationContext());

        ForwardRulesWatcher.init();
    }

    private static void showToast(int tipsId, String value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tipsId), value}, null, changeQuickRedirect, true, "5ccae0919a17596922b0f5eea8fcab83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tipsId), value}, null, changeQuickRedirect, true, "5ccae0919a17596922b0f5eea8fcab83");
            return;
        } if (TextUtils.isEmpty(value)) {
            // An empty or null value is shown as the literal text null after the message.
            value = "null";
        } if (appContext == null) {
            return;
        }
        // The message is built on the calling thread and posted to the main looper, so the toast
        // is created on the main thread whichever thread calls.
        final String message = appContext.getResources().getString(tipsId) + value;
        // 显示Toast
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4e78ef3a5bed743d0abd5a879a6b289", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4e78ef3a5bed743d0abd5a879a6b289");
                    return;
                }if (appContext == null) {
                    return;
                }
                // A 3000 ms CountDownTimer with 1000 ms ticks shows the toast again on each tick
                // and cancels it when finished, so the visible time follows these 3 seconds rather
                // than LENGTH_LONG alone.
                long duration = TimeUnit.SECONDS.toMillis(3);
                final Toast toast = Toast.makeText(appContext.getApplicationContext(), message, Toast.LENGTH_LONG);
                toast.show();
                new CountDownTimer(duration, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "b609be47ae6fc984e817a00c82d06dcd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "b609be47ae6fc984e817a00c82d06dcd");
                            return;
                        }toast.show();
                    }

                    @Override
                    public void onFinish() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c2df13e6a35aa3d95e6a2942ff12ea7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c2df13e6a35aa3d95e6a2942ff12ea7");
                            return;
                        }toast.cancel();
                    }
                }.start();
            }
        });
    }

    /**
     * 环境切换回调接口
     */
    public interface EnvSwitchCallback {
        void onComplete();
    }

    /**
     * 环境列表请求完成后的回调接口
     */
    public interface EnvListReadyCallback {
        void onReady();
    }

    // 请求一级二级环境列表后执行
    public static final class RootEnvCallback implements DevOnekeySwitchTestEnvRetrofit.EnvListCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set before each list request and cleared after either outcome, so each caller is
         * notified at most once.
         */
        public EnvListReadyCallback callback;

        public void setCallback(EnvListReadyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Map body) {
            if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "e8ca548bc4a47cdd746da39ed8b4bf16", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "e8ca548bc4a47cdd746da39ed8b4bf16");
                return;
            } parseEnvList();
            // Order matters: parseEnvList fills groups, refreshCurrentEnv finds the saved id in
            // them, and applyCurrentEnv then applies or fetches that environment's items without a
            // toast, all before onReady runs.
            refreshCurrentEnv();
            applyCurrentEnv(false);
            if (callback != null) {
                callback.onReady();
            }
            callback = null;
        }

        @Override
        public void onFailure() {
            // On failure the waiting caller is dropped without being notified.
            callback = null;
        }
    }

    // 获取当前环境的环境项后执行
    public static final class CommonEnvCallback implements DevOnekeySwitchTestEnvRetrofit.EnvResultCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set by applyCurrentEnv just before each request and shared by every request on this
         * instance.
         */
        private boolean showToast;

        public void setShowToast(boolean showToast) {
            this.showToast = showToast;
        }

        @Override
        public void onSuccess(Map body, int id) {
            if (PatchProxy.isSupport(new Object[]{body, new Integer(id)}, this, changeQuickRedirect, false, "8822d6bbfeea6484aaea03ffad1609a2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{body, new Integer(id)}, this, changeQuickRedirect, false, "8822d6bbfeea6484aaea03ffad1609a2");
                return;
            }
            // A response for an id not in the tree is ignored, with no toast even when showToast
            // is on.
            EnvNode group = findEnvById(id);
            if (group != null) {
                List<EnvItem> data = parseEnvItems(body);
                Map<String, String> beforeAfter = toRouteMap(data);
                if (beforeAfter == null) {
                    if (showToast) {
                        showMessage(R.string.dev_switch_test_env_fail, String.valueOf(id));
                    }
                    return;
                }
                // Items are stored on the node before the rules are applied, so a later
                // applyCurrentEnv uses them without another request.
                setEnvItems(data, group);
                applyForwardRules(beforeAfter, group.id, group.name);

                if (showToast) {
                    showMessage(R.string.dev_switch_test_env_success, String.valueOf(id));
                }
            }
        }

        @Override
        public void onFailure(int id) {
            if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "94f65598cea7b490f3b54476278c1b2f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "94f65598cea7b490f3b54476278c1b2f");
                return;
            }
            if (showToast) {
                showMessage(R.string.dev_switch_test_env_fail, String.valueOf(id));
            }
        }
    }

    // 选中环境后获取环境项的回调
    public static final class CoreEnvCallback implements DevOnekeySwitchTestEnvRetrofit.EnvResultCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public EnvSwitchCallback callback;

        public void setCallback(EnvSwitchCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Map body, int id) {
            if (PatchProxy.isSupport(new Object[]{body, new Integer(id)}, this, changeQuickRedirect, false, "29311dda1c4ad14e8ac98dd4f07966d5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{body, new Integer(id)}, this, changeQuickRedirect, false, "29311dda1c4ad14e8ac98dd4f07966d5");
                return;
            }
            EnvNode group = findEnvById(id);
            if (group == null) {
                return;
            }
            List<EnvItem> data = parseEnvItems(body);
            Map<String, String> beforeAfter = toRouteMap(data);
            // The items are cached and exposed as currentEnvItems even when they are empty.
            setEnvItems(data, group);
            currentEnvItems = group.envItems;
            // The switch caller is notified before rules are considered, and then released.
            if (callback != null) {
                callback.onComplete();
            }
            callback = null;
            // Rules are applied only when pendingEnv is the same object as currentEnv and the
            // items produced at least one route. A pick that differs from currentEnv only caches
            // its items.
            if (currentEnv != pendingEnv || beforeAfter == null) {
                return;
            }
            applyForwardRules(beforeAfter, group.id, group.name);
        }

        @Override
        public void onFailure(int id) {
            // On failure the switch caller is dropped without onComplete being called.
            callback = null;
        }

    }

}
