/*
 * Resolves A/B experiments for an MSC app id, optionally narrowed by a tag key, and tells whether
 * the resolved value starts with the shiyanzu prefix. isShiyanzuAb reads the value from
 * getAbTestValue, which takes the experiment from getAbTestMode with app-wide fallback on.
 * getAbTestMode returns null when the app id is empty or when the rollback config's render
 * whitelist covers the app and key. Otherwise it queries ABTestStrategies with keys built from the
 * app id and tag key. The context for those queries is captured at construction from
 * MSCEnvHelper.CONTEXT_GETTER.
 */
package com.meituan.msc.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.abtest.ABTestStrategies;
import com.meituan.msc.extern.ContextProvider2;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;

import java.util.Map;
import java.util.Set;

public class MSCAbTestHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly built shared instance. The public constructor still allows separate instances, and
     * each captures the context getter when it is built.
     */
    private static final MSCAbTestHelper instance = new MSCAbTestHelper();
    private ContextProvider2 envContext;

    public static MSCAbTestHelper getInstance() {
        return instance;
    }

    public MSCAbTestHelper() {
        // When PatchProxy reports support, accessDispatch replaces the body, and envContext is
        // then left unset.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31f5326f28273aa1efc4d71749740b8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31f5326f28273aa1efc4d71749740b8e");
        } else {
            // Captured once, so an instance does not see a later reassignment of
            // MSCEnvHelper.CONTEXT_GETTER.
            this.envContext = MSCEnvHelper.CONTEXT_GETTER;
        }
    }

    public boolean isShiyanzuAb(final String appId, final String abTagKey) {
        final boolean b = false;
        if (PatchProxy.isSupport(new Object[] { appId, abTagKey }, this, changeQuickRedirect, false, "0b12aa783da963e6c5dab5ca1c54c4e6", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[] { appId, abTagKey }, this, changeQuickRedirect, false, "0b12aa783da963e6c5dab5ca1c54c4e6");
        }
        // A null value yields false; it comes from a whitelisted pair, an empty app id or no
        // experiment. Only a value beginning with the prefix yields true.
        final String abTestValue = this.getAbTestValue(appId, abTagKey);
        boolean b2 = b;
        if (abTestValue != null) {
            b2 = b;
            if (abTestValue.startsWith("shiyanzu")) {
                b2 = true;
            }
        }
        return b2;
    }

    public String getAbTestValue(final String s, final String s2) {
        if (PatchProxy.isSupport(new Object[] { s, s2 }, this, changeQuickRedirect, false, "405597ebdaaef345fbed31f36ff01dc5", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[] { s, s2 }, this, changeQuickRedirect, false, "405597ebdaaef345fbed31f36ff01dc5");
        }
        // Fallback is on, so an empty tag key, or a tag experiment with no value, falls back to
        // the app-wide experiment.
        final ABTestExperiment abTestMode = this.getAbTestMode(s, s2, true);
        if (abTestMode == null) {
            return null;
        }
        return abTestMode.value;
    }

    @Nullable
    public ABTestExperiment getAbTestMode(final String s, final String s2, final boolean b) {
        if (PatchProxy.isSupport(new Object[] { s, s2, new Byte((byte)(b ? 1 : 0)) }, this, changeQuickRedirect, false, "af920e662e30bfd594fed3b731a1ef62", 4611686018427387904L)) {
            return (ABTestExperiment)PatchProxy.accessDispatch(new Object[] { s, s2, new Byte((byte)(b ? 1 : 0)) }, this, changeQuickRedirect, false, "af920e662e30bfd594fed3b731a1ef62");
        }
        if (TextUtils.isEmpty((CharSequence)s)) {
            return null;
        }
        // A whitelisted app/key pair skips the A/B lookup entirely and gets null, even with
        // fallback on.
        if (this.isInWhiteList(s, s2)) {
            return null;
        }
        ABTestExperiment experiment = null;
        String tagValue = null;
        if (!TextUtils.isEmpty((CharSequence)s2)) {
            // Example: app id a1 and tag key render query ab_arena_msc_a1_render; an empty tag key
            // skips this query.
            experiment = ABTestStrategies.getExperiment("ab_arena_msc_" + s + "_" + s2, this.envContext);
            if (experiment != null) {
                tagValue = experiment.value;
            }
        }
        // without a value for the specific key, fall back to the app-wide experiment
        if (b && TextUtils.isEmpty((CharSequence)tagValue)) {
            return ABTestStrategies.getExperiment("ab_arena_msc_" + s, this.envContext);
        }
        // With fallback off this may be null, or an experiment whose value is empty.
        return experiment;
    }

    private boolean isInWhiteList(final String s, final String s2) {
        if (PatchProxy.isSupport(new Object[] { s, s2 }, this, changeQuickRedirect, false, "606bf8cac6b0e58de678f6588abe077a", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[] { s, s2 }, this, changeQuickRedirect, false, "606bf8cac6b0e58de678f6588abe077a");
        }
        if (TextUtils.isEmpty((CharSequence)s)) {
            return false;
        }
        // The whitelist maps an app id to a set of tag keys; an empty or missing map whitelists
        // nothing.
        final Map<String, Set<String>> renderABStrategyWhiteList = MSCHornRollbackConfig.getConfig().renderABStrategyWhiteList;
        if (renderABStrategyWhiteList == null || renderABStrategyWhiteList.isEmpty()) {
            return false;
        }
        final Set<String> set = renderABStrategyWhiteList.get(s);
        if (set == null) {
            return false;
        }
        // An app whose set holds __ALL__ is whitelisted even for an empty tag key. Otherwise the
        // tag key must be non-empty and listed.
        return set.contains("__ALL__") || (!TextUtils.isEmpty((CharSequence)s2) && set.contains(s2));
    }
}
