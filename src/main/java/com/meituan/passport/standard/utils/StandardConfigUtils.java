/*
 * Decides whether a request URL falls under the passport standard rules, using a config bean that
 * is loaded from a cached copy and updated by Horn pushes. init loads the stored bean once and
 * registers HornConfigCallback, whose pushes reach updateConfig. updateConfig parses the raw Horn
 * JSON key by key into a fresh StandardHornBean, swaps it in under the write lock, and saves the
 * bean's Gson form for the next init. isStandardUrl reads the bean under the read lock. It tries a
 * global host rule first, then per-host path rules looked up by exact host and then by
 * dot-prefixed suffixes. Path rules match by prefix, with an optional {…} placeholder.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.passport.standard.InterceptorUtils;
import com.meituan.passport.standard.pojo.StandardHornBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URI;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class StandardConfigUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The write lock guards each swap of config. The read lock holds one bean in view for a whole
     * isStandardUrl check, so a push landing midway cannot mix old and new rules.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Starts as a fresh bean, and setConfig only ever assigns non-null beans, so readers never see
     * null.
     */
    private static volatile StandardHornBean config = new StandardHornBean();
    /**
     * Set before loading, so init runs only once even if the stored copy fails to parse.
     */
    private static volatile boolean configLoaded = false;

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "24cae37d886400df633775d8efc90dd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "24cae37d886400df633775d8efc90dd1");
            return;
        }
        if (configLoaded) {
            return;
        }
        configLoaded = true;
        // The stored value is the bean's own Gson form written by updateConfig, not the raw Horn
        // JSON, which is why it goes through parseConfigBean rather than parseConfig.
        String configObject = StorageUtil2.getString("android_passport_std_config_object", "global_mt_passport_standard");
        parseConfigBean(configObject);
        // Registered after the cached bean is installed, so any later push replaces it.
        Horn.register("passport_std_config", HornConfigCallback.callback);
    }

    public static final void updateConfig(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, null, changeQuickRedirect, true, "7f8f053056dd349cf81cc5b87c1f4976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, null, changeQuickRedirect, true, "7f8f053056dd349cf81cc5b87c1f4976");
            return;
        }
        // If parsing fails, config still holds the previous bean, and that bean is what gets
        // serialised and saved again below.
        if (success && !TextUtils.isEmpty(result)) {
            parseConfig(result);

            String json = null;
            try {
                Gson gson = new Gson();
                // Serialising the live bean rather than result keeps storage in the field layout
                // that parseConfigBean reads back.
                json = gson.toJson(config);
            } catch (Throwable throwable) {
            }

            if (!TextUtils.isEmpty(json)) {
                StorageUtil2.setString("android_passport_std_config_object", json, "global_mt_passport_standard");
            }
        }
    }

    /**
     * Maps the Horn JSON object onto a new bean. enable and enable_ctn are booleans,
     * host_global_config is the global host rule, and every other key is a host or dot-prefixed
     * suffix with its own path rules. A value that fails to convert is skipped for that key alone.
     * A top level that is not a JSON object throws into the outer catch and keeps the old config.
     */
    private static void parseConfig(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, "1cfd4cf2f10a1af1b74d4c15b33a0a91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, "1cfd4cf2f10a1af1b74d4c15b33a0a91");
            return;
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(result).getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            final Gson gson = new Gson();
            // A fresh bean means keys missing from this push take StandardHornBean's defaults
            // instead of keeping their previous values.
            final StandardHornBean newConfig = new StandardHornBean();

            for (String key : jsonObject.keySet()) {
                switch (key) {
                    case "enable":
                        try {
                            // A value that is not a boolean throws, leaving the field at the
                            // bean's default.
                            newConfig.enable = jsonObject.get(key).getAsBoolean();
                        } catch (Throwable throwable) {
                            break;
                        }
                        break;
                    case "enable_ctn":
                        try {
                            newConfig.enableCTN = jsonObject.get(key).getAsBoolean();
                        } catch (Throwable throwable) {
                            break;
                        }
                        break;
                    case "host_global_config":
                        try {
                            newConfig.hostBean = gson.fromJson(jsonObject.get(key), StandardHornBean.StandardHornItemBean.class);
                        } catch (Throwable t) {
                            newConfig.hostBean = null;
                        }
                        if (newConfig.hostBean != null) {
                            // Forced to wb whatever was pushed, because matchesHost accepts only a
                            // bean whose status is wb.
                            newConfig.hostBean.status = "wb";
                        }
                        break;
                    default:
                        // any other key is a host with its own path rules
                        StandardHornBean.StandardHornItemBean bean = null;
                        try {
                            bean = gson.fromJson(jsonObject.get(key), StandardHornBean.StandardHornItemBean.class);
                        } catch (Throwable t) {
                            bean = null;
                        }
                        if (bean != null) {
                            // Keys go in unchanged; one with a leading dot is reached only through
                            // the suffix lookup in isStandardUrl.
                            newConfig.pathBeanMap.put(key,bean);
                        }
                        break;
                }
            }
            // Installed in one step under the write lock, so readers see either the whole old rule
            // set or the whole new one.
            setConfig(newConfig);

            PassportLogger.log("parseConfigResult:", config.toString(), "");
        } catch (Throwable e) {
            PassportLogger.log("parseConfigResult,", "Exception e=" + e, "");
        }
    }

    /**
     * Restores a bean saved by updateConfig. Gson maps the JSON straight onto StandardHornBean's
     * fields. A failure is only logged and leaves the current bean in place.
     */
    private static void parseConfigBean(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "5368fd1323519565bba8648d6ccf95c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "5368fd1323519565bba8648d6ccf95c2");
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                StandardHornBean bean = gson.fromJson(data, StandardHornBean.class);
                if (bean != null) {
                    setConfig(bean);
                    PassportLogger.log("parseBean:", config.toString(), "");
                }
            } catch (Throwable e) {
                PassportLogger.log("parseBean,", "Exception e=" + e, "");
            }
        }
    }

    /**
     * Returns false for an empty or unparseable URL, an empty host, or enable off. Example: with
     * no global match, host a.b.c is looked up as a.b.c, then .b.c, then .c. The path result of
     * the first key found is returned, and later suffixes are not tried even if that path check
     * fails.
     */
    public static boolean isStandardUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "e55ec63b674d4751e5db34d19f89795e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "e55ec63b674d4751e5db34d19f89795e");
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        URI uri = InterceptorUtils.parseUri(url);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        lock.readLock().lock();
        try {
            // enable gates every match, including the global host rule.
            if (!config.enable) {
                return false;
            }
            // A global host match returns true without looking at the path; a global miss still
            // lets the per-host rules decide.
            if (matchesHost(config.hostBean, host)) {
                return true;
            }
            if (CollectionUtils2.isMapEmpty(config.pathBeanMap)) {
                return false;
            }
            if (config.pathBeanMap.containsKey(host)) {
                // An exact host entry decides the result alone; suffix entries are not consulted,
                // even when this check returns false.
                return matchesPath(path, config.pathBeanMap.get(host));
            }
            // fall back to domain suffixes such as ".example.com"
            for (int i = 0; i < host.length() - 1; i++) {
                // Because the loop stops before the last character, a trailing dot is never tried
                // as a key on its own; suffixes are tried longest first.
                if (host.charAt(i) == '.') {
                    String newHost = host.substring(i);
                    if (config.pathBeanMap.containsKey(newHost)) {
                        return matchesPath(path, config.pathBeanMap.get(newHost));
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return false;
    }

    public static boolean isCtnEnabled() {
        // Reads the current bean without calling init, so it reflects whatever has been loaded so
        // far.
        return config.enableCTN;
    }

    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ea10a8828e4ec70188424a90fa7e9377", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ea10a8828e4ec70188424a90fa7e9377");
        }
        // The first call loads the cached config and registers the Horn listener.
        init();
        return config.enable;
    }

    /**
     * The blacklist wins over the whitelist, and a missing list matches nothing, so an empty
     * whitelist makes this global rule match no host.
     */
    private static boolean matchesHost(StandardHornBean.StandardHornItemBean hostBean, String host) {
        if (PatchProxy.isSupport(new Object[]{hostBean, host}, null, changeQuickRedirect, true, "13947419ddc25719d08e01dbb505d707", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{hostBean, host}, null, changeQuickRedirect, true, "13947419ddc25719d08e01dbb505d707");
        }
        if (hostBean == null || TextUtils.equals("wb", hostBean.status) == false) {
            return false;
        }
        if (matchesHostList(hostBean.blackList, host)) {
            return false;
        }
        return matchesHostList(hostBean.whiteList, host);
    }

    /**
     * Rules starting with a dot match as suffixes, and the others only match the whole host. For
     * host m.a.com, .a.com and m.a.com match but a.com does not, and .a.com does not match the
     * host a.com itself.
     */
    private static boolean matchesHostList(List<String> rules, String host) {
        if (PatchProxy.isSupport(new Object[]{rules, host}, null, changeQuickRedirect, true, "88f5eb383ede3ac367ef2f9c98485918", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{rules, host}, null, changeQuickRedirect, true, "88f5eb383ede3ac367ef2f9c98485918");
        }
        if (CollectionUtils2.isCollectionEmpty(rules) || TextUtils.isEmpty(host)) {
            return false;
        }
        for (String s : rules) {
            if (s.startsWith(".")) {
                if (host.endsWith(s)) {
                    return true;
                }
            } else {
                if (TextUtils.equals(host, s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The per-host status picks the mode. wb rejects blacklisted paths and then requires a
     * whitelist hit. b accepts everything not blacklisted, so an empty blacklist or empty path
     * gives true. w accepts only whitelisted paths. Any other status gives false.
     */
    private static boolean matchesPath(String path, StandardHornBean.StandardHornItemBean hostBean) {
        if (PatchProxy.isSupport(new Object[]{path, hostBean}, null, changeQuickRedirect, true, "5c63b00fd294bc553a9083c6f70ccd26", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{path, hostBean}, null, changeQuickRedirect, true, "5c63b00fd294bc553a9083c6f70ccd26");
        }
        if (hostBean == null || TextUtils.isEmpty(hostBean.status)) {
            return false;
        }
        switch (hostBean.status) {
            case "wb":
                return matchesPattern(hostBean, path);
            case "b":
                return !matchesPrefixRules(hostBean.blackList, path);
            case "w":
                return matchesPrefixRules(hostBean.whiteList, path);
            default:
                return false;
        }
    }

    private static boolean matchesPattern(StandardHornBean.StandardHornItemBean hostBean, String path) {
        if (PatchProxy.isSupport(new Object[]{hostBean, path}, null, changeQuickRedirect, true, "6a95e579bfa898556111c3931b789495", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{hostBean, path}, null, changeQuickRedirect, true, "6a95e579bfa898556111c3931b789495");
        }
        // Checks the status again, so a bean not marked wb gives false even when this method is
        // reached by another route.
        if (hostBean == null || TextUtils.equals("wb", hostBean.status) == false) {
            return false;
        }
        if (matchesPrefixRules(hostBean.blackList, path)) {
            return false;
        }
        return matchesPrefixRules(hostBean.whiteList, path);
    }

    /**
     * A rule matches if the path starts with it. Failing that, a rule containing { and } is split
     * into the text before the first { and after the first }. Example: /user/{id}/info splits into
     * /user/ and /info, so /user/42/info matches, and so does /user/info. With an empty prefix,
     * {id}/info matches any path ending in /info; with an empty suffix, /user/{id} matches any
     * path starting with /user/.
     */
    private static boolean matchesPrefixRules(List<String> rules, String path) {
        if (PatchProxy.isSupport(new Object[]{rules, path}, null, changeQuickRedirect, true, "c46124343dc4b60e619cd7f9690d6f8e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{rules, path}, null, changeQuickRedirect, true, "c46124343dc4b60e619cd7f9690d6f8e");
        }
        if (CollectionUtils2.isCollectionEmpty(rules) || TextUtils.isEmpty(path)) {
            return false;
        }
        for (String s : rules) {
            if (path.startsWith(s)) {
                return true;
            }
            // a "{...}" placeholder matches any text between the prefix and the suffix
            if (s.contains("{") && s.contains("}")) {
                int indexParam1Start = s.indexOf("{");
                int indexParam1End = s.indexOf("}");
                String sPrefix = s.substring(0, indexParam1Start);
                // When } is the rule's last character the suffix is empty, which sends the check
                // to the prefix-only test below.
                String sSuffix = indexParam1End + 1 == s.length() ? "" : s.substring(indexParam1End + 1);
                if (TextUtils.isEmpty(sPrefix) && path.endsWith(sSuffix)) {
                    return true;
                }
                if (TextUtils.isEmpty(sSuffix) && path.startsWith(sPrefix)) {
                    return true;
                }
                if (path.startsWith(sPrefix) && path.endsWith(sSuffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The only writer of config. The write lock makes the swap wait for isStandardUrl checks
     * already running, while the volatile field lets readers that take no lock, such as isEnabled,
     * see the new bean.
     */
    private static void setConfig(StandardHornBean newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, null, changeQuickRedirect, true, "84b0d02f30d119fc237b9cd1d0b481f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, null, changeQuickRedirect, true, "84b0d02f30d119fc237b9cd1d0b481f1");
            return;
        }
        lock.writeLock().lock();
        try {
            config = newConfig;
        } finally {
            lock.writeLock().unlock();
        }
    }
}
