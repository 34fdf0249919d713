/*
 * Loads the codec configuration from the Horn remote-config service and keeps it current for users
 * of the process-wide instance. init switches Horn's debug mode, creates one CodecConfigEntry
 * under "elsa_clipper_enable", seeds it from Horn's local cache and registers a callback that
 * re-parses each pushed value into that same entry. getCodecConfig goes through
 * DefaultConfigProvider, which reads the entry from the shared entries map and falls back to a new
 * CodecConfig when init has not finished or the latest parse gave null. Every method first offers
 * the call to PatchProxy, which may take it over and skip the body.
 */
package com.meituan.android.elsa.clipper.horn;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.ClipperEnvironment;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class HornConfigManager implements CodecConfigProvider {

    /**
     * Consulted by the PatchProxy.isSupport checks of the outer class; the nested entry class and
     * the inner objects each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly and returned by getInstance; the public constructor still allows separate
     * managers, each with its own entries map.
     */
    private static final HornConfigManager INSTANCE = new HornConfigManager();

    /**
     * 实体接口
     */
    private Map<String, HornEntry<?>> entries;

    /**
     * Set in the constructor to a DefaultConfigProvider that reads this manager's entries map.
     */
    private CodecConfigProvider provider;

    public HornConfigManager() {

        // When PatchProxy takes over the constructor, it returns before provider is assigned,
        // leaving it null.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "da95969c4570905561b5df4b9c6d773f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "da95969c4570905561b5df4b9c6d773f");
            return;
        }

        provider = new DefaultConfigProvider();
    }

    public static HornConfigManager getInstance() {
        return INSTANCE;
    }


    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, HornConfigManager.changeQuickRedirect, false, "e09e92e2035bcffc1d780b15282f8488", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, HornConfigManager.changeQuickRedirect, false, "e09e92e2035bcffc1d780b15282f8488");
            return;
        }
        // Horn debug mode follows ClipperEnvironment.isDebug().
        Horn.debug(context, ClipperEnvironment.isDebug());

        // A null subKey makes parseJson map the whole Horn payload to CodecConfig rather than one
        // member of it.
        HornEntry<CodecConfig> codecConfigEntry = new CodecConfigEntry("elsa_clipper_enable", null);
        // Registration runs before entries is assigned, so the cached value is already parsed into
        // the entry by the time getCodecConfig can find it.
        registerEntry(codecConfigEntry);

        // Each init call builds a fresh map and entry and registers another Horn callback; earlier
        // entries keep receiving updates but are no longer reachable through getCodecConfig.
        entries = new HashMap<>();
        entries.put("elsa_clipper_enable", codecConfigEntry);

    }

    /**
     * Loads in two phases: the synchronous cache read gives an immediate value, and the callback
     * replaces it later, both parsed with the entry's subKey and result type.
     */
    private <R> void registerEntry(final HornEntry<R> e) {

        if (PatchProxy.isSupport(new Object[]{e}, this, HornConfigManager.changeQuickRedirect, false, "0c6e16af8edb38b08d035dfa3ccf51b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, HornConfigManager.changeQuickRedirect, false, "0c6e16af8edb38b08d035dfa3ccf51b0");
            return;
        }
        String cacheJson = Horn.accessCache(e.getKey());
        LogDispatcher.debug("ElsaClipper_", "ElsaClipperHornManager", e.getKey() + " cached json:" + cacheJson);
        // An absent or unparsable cached value leaves the result null, which DefaultConfigProvider
        // turns into a default config.
        e.setResult(parseJson(cacheJson, e.getSubKey(), e.getResultType()));

        Horn.register(e.getKey(), new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            // The boolean flag is ignored and the result is overwritten on every notification, so
            // a bad payload replaces a good earlier value with null until the next valid push.
            @Override
            public void onChanged(boolean b, String s) {

                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "687931db6a1356e8ecf0d469a4dc4188", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "687931db6a1356e8ecf0d469a4dc4188");
                    return;
                }
                LogDispatcher.debug("ElsaClipper_", "ElsaClipperHornManager", e.getKey() + " result:" + s);
                e.setResult(parseJson(s, e.getSubKey(), e.getResultType()));
            }
        });
    }

    /**
     * Without a subKey the whole text maps to resultType; with subKey "codec" and json
     * {"codec":{...}}, only the inner object is mapped. An absent member yields null, and any
     * exception, such as malformed text or a non-object root, is logged and also yields null.
     */
    private <R> R parseJson(String json, String subKey, Class<R> resultType) {
        if (PatchProxy.isSupport(new Object[]{json, subKey, resultType}, this, HornConfigManager.changeQuickRedirect, false, "5e14b1839dedb28475dc5bd8f7be78fa", 4611686018427387904L)) {
            return (R) PatchProxy.accessDispatch(new Object[]{json, subKey, resultType}, this, HornConfigManager.changeQuickRedirect, false, "5e14b1839dedb28475dc5bd8f7be78fa");
        }
        try {
            if (TextUtils.isEmpty(subKey)) {
                return new Gson().fromJson(json, resultType);
            } else {
                JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                JsonElement element = object.get(subKey);
                return new Gson().fromJson(element, resultType);
            }
        } catch (Throwable e) {
            LogDispatcher.logException("ElsaClipper_", "ElsaClipperHornManager", e);
        }
        return null;
    }

    @Override
    public CodecConfig getCodecConfig() {
        if (PatchProxy.isSupport(new Object[0], this, HornConfigManager.changeQuickRedirect, false, "f15f772543bf8a8380c755012ec8c042", 4611686018427387904L)) {
            return (CodecConfig) PatchProxy.accessDispatch(new Object[0], this, HornConfigManager.changeQuickRedirect, false, "f15f772543bf8a8380c755012ec8c042");
        }

        return provider.getCodecConfig();
    }

    /**
     * Binds a Horn key and optional subKey to CodecConfig.class, and supplies the value used when
     * no parsed result exists.
     */
    public static class CodecConfigEntry extends HornEntry<CodecConfig> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public CodecConfigEntry(String key, String subKey) {
            super(key, subKey, CodecConfig.class);

            if (PatchProxy.isSupport(new Object[]{key, subKey}, this, changeQuickRedirect, false, "bbff031e7acbd8e2d7e1de77011ca09f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{key, subKey}, this, changeQuickRedirect, false, "bbff031e7acbd8e2d7e1de77011ca09f");
                return;
            }
        }

        /**
         * 获取默认的CodecConfig
         */
        public CodecConfig createDefault() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "714191439a8b39244ba065904c1da295", 4611686018427387904L)) {
                return (CodecConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "714191439a8b39244ba065904c1da295");
            }
            return new CodecConfig();
        }
    }

    /**
     * Inner rather than static so it can read the outer manager's entries map.
     */
    public class DefaultConfigProvider implements CodecConfigProvider {
        public ChangeQuickRedirect changeQuickRedirect;

        private DefaultConfigProvider() {

            if (PatchProxy.isSupport(new Object[]{HornConfigManager.this}, this, changeQuickRedirect, false, "c7f553e5daf1d861d9d358f402dbdc21", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{HornConfigManager.this}, this, changeQuickRedirect, false, "c7f553e5daf1d861d9d358f402dbdc21");
                return;
            }
        }

        @Override
        public CodecConfig getCodecConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18c1d65323181eab8476b7ad7c507d90", 4611686018427387904L)) {
                return (CodecConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18c1d65323181eab8476b7ad7c507d90");
            }

            // entries stays null until init has finished, so earlier calls get a
            // default-constructed CodecConfig.
            if (entries == null) {
                return new CodecConfig();
            }
            CodecConfigEntry codecConfigEntry = (CodecConfigEntry) entries.get("elsa_clipper_enable");
            // requireNonNull throws if the map holds no entry under this key, though init always
            // stores one. A null result, from a missing cache or a failed parse, falls back to
            // createDefault.
            if (Objects.requireNonNull(codecConfigEntry).getResult() != null) {
                return codecConfigEntry.getResult();
            } else {
                return codecConfigEntry.createDefault();
            }
        }
    }
}
