/*
 * Holds the persona hardware-config experiment state for the process as a lazily created
 * singleton, filled from AbTestManager lookups. loadFromAbTest reads one experiment's "source"
 * extra into enabled, source and abTestId, while the three load*Flag methods each fetch a strategy
 * string once and cache it. The is*Experiment checks only compare those cached strings, so each
 * load method must first run with a non-null Context before its check can return true. Every
 * method except the plain setters and getters first offers the call to PatchProxy and returns the
 * dispatched result when it reports support.
 */
package com.sankuai.meituan.video.persona;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;

import java.util.HashMap;

public class PersonaAbTest {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile PersonaAbTest instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean enabled;
    private String source;
    private String abTestId;
    /**
     * Cached strategy strings: null until the matching load method runs, then either the fetched
     * value or "none", and never fetched again once non-empty.
     */
    private String loadCacheFlag;
    private String fetchConfigFlag;
    private String fetchLiveConfigFlag;

    public static PersonaAbTest getInstance() {
        Object[] args = new Object[0];
        // When PatchProxy reports support for this call, accessDispatch produces the result and
        // the body below is skipped; the same guard opens the other patched methods.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f52a6835bb7af73783d0aacc57cbecad",
                4611686018427387904L)) {
            return (PersonaAbTest) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "f52a6835bb7af73783d0aacc57cbecad");
        }
        // The first check avoids locking once the object exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (PersonaAbTest.class) {
                if (instance == null) {
                    instance = new PersonaAbTest();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAbTestId(String abTestId) {
        this.abTestId = abTestId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSource() {
        return source;
    }

    /**
     * Without a Context nothing changes. A missing experiment or extras map disables the feature;
     * otherwise the "source" extra decides enabled and source, as traced below.
     */
    public void loadFromAbTest(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5b78f06f57d3df435ad3b2f469087a7e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5b78f06f57d3df435ad3b2f469087a7e");
            return;
        }
        if (context == null) {
            return;
        }
        ABTestExperiment abTestExperiment = AbTestManager.getInstance(context)
                .getExperiment("ab_arena_player_device_persona_hwconfig_abtest");
        if (abTestExperiment == null) {
            setEnabled(false);
            return;
        }
        HashMap<String, ABTestStrategyExtraBean> paramsMap = abTestExperiment.extras;
        if (paramsMap == null) {
            setEnabled(false);
            return;
        }

        String sourceTag = "source";
        if (paramsMap.containsKey(sourceTag)) {
            ABTestStrategyExtraBean abTestStrategyExtraBean = paramsMap.get(sourceTag);
            // abTestId is recorded whenever the "source" key exists, even if its value is then
            // rejected.
            setAbTestId(abTestExperiment.abTestId);
            // If the bean is null, its paramType is not 1, or its value is not a String, neither
            // branch runs and enabled and source keep whatever they held before.
            if (abTestStrategyExtraBean != null && abTestStrategyExtraBean.paramType == 1 &&
                    abTestStrategyExtraBean.paramValue instanceof String) {
                setEnabled(true);
                // Example: a String value "mt" with paramType 1 leaves enabled true and source
                // "mt"; a value such as "xx" sets enabled false and leaves source as it was.
                if ("ks".equals(abTestStrategyExtraBean.paramValue)) {
                    setSource("ks");
                } else if ("mt".equals(abTestStrategyExtraBean.paramValue)) {
                    setSource("mt");
                } else {
                    setEnabled(false);
                }
            }
        } else {
            setEnabled(false);
        }
    }

    /**
     * Fetches the load-cache strategy only while the cached flag is empty, so calls after the
     * first stored value make no lookup; a null Context leaves the flag untouched.
     */
    public void loadCacheFlagFromAbTest(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "989c45079a779d820a55f880b2d07b24",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "989c45079a779d820a55f880b2d07b24");
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(this.loadCacheFlag)) {
            this.loadCacheFlag = AbTestManager.getInstance(context).getStrategy("ab_arena_device_persona_load_cache");
            if (TextUtils.isEmpty(this.loadCacheFlag)) {
                // The "none" fallback makes the flag non-empty, so an absent strategy is not
                // queried again either.
                this.loadCacheFlag = "none";
            }
        }
    }

    /**
     * True only when the cached flag equals "shiyanzu1"; before loadCacheFlagFromAbTest has run
     * the flag is null and this returns false.
     */
    public boolean isLoadCacheExperiment() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "157375a12b8a46260d767ba2df3436bf",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "157375a12b8a46260d767ba2df3436bf");
        }
        return "shiyanzu1".equals(this.loadCacheFlag);
    }

    /**
     * Same once-only fetch and "none" fallback as loadCacheFlagFromAbTest, applied to the
     * fetch-config strategy.
     */
    public void loadFetchConfigFlag(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "05564d8f059956438c53cf8caaa132bb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "05564d8f059956438c53cf8caaa132bb");
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(this.fetchConfigFlag)) {
            this.fetchConfigFlag = AbTestManager.getInstance(context).getStrategy("ab_arena_device_persona_fetch_config_all");
            if (TextUtils.isEmpty(this.fetchConfigFlag)) {
                this.fetchConfigFlag = "none";
            }
        }
    }

    /**
     * Like isLoadCacheExperiment, false until loadFetchConfigFlag has stored "shiyanzu1".
     */
    public boolean isFetchConfigExperiment() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aea20035ec7233af863a94d9d3a5c39e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "aea20035ec7233af863a94d9d3a5c39e");
        }
        return "shiyanzu1".equals(this.fetchConfigFlag);
    }

    /**
     * Same once-only pattern again, for the live fetch-config strategy checked by
     * isFetchLiveConfigExperiment.
     */
    public void loadFetchLiveConfigFlag(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "603e838fa5865694ca387e4c5885ffb6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "603e838fa5865694ca387e4c5885ffb6");
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(this.fetchLiveConfigFlag)) {
            this.fetchLiveConfigFlag = AbTestManager.getInstance(context).getStrategy("ab_arena_device_persona_fetch_live_config_all");
            if (TextUtils.isEmpty(this.fetchLiveConfigFlag)) {
                this.fetchLiveConfigFlag = "none";
            }
        }
    }

    public boolean isFetchLiveConfigExperiment() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "257f91b6dd49dab8c9638e2c4c01a1a0",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "257f91b6dd49dab8c9638e2c4c01a1a0");
        }
        return "shiyanzu1".equals(this.fetchLiveConfigFlag);
    }
}
