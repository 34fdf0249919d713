/*
 * Reads the audio gain strategy once, in the constructor, and caches whether it equals "shiyanzu1"
 * in testEnabled, which drives both group queries.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

public class AudioGainArena extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays false unless the fetch succeeds with "shiyanzu1", since the field has no initializer.
     */
    private boolean testEnabled;

    public AudioGainArena(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "db2a9948557190031642b36b2a5287dc", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "db2a9948557190031642b36b2a5287dc");
            return;
        }
        fetchConfig(context);
    }

    private void fetchConfig(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9552c093b8fa7634d1d71373c9164cf5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9552c093b8fa7634d1d71373c9164cf5");
            return;
        }
        // Any exception from AbTestManager is reported and swallowed, leaving group as it was and
        // testEnabled false.
        try {
            group = AbTestManager.getInstance(context).getStrategy("ab_arena_mtlive_audio_gain_android_flip");
            testEnabled = "shiyanzu1".equals(group);
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isEnabled() {
        return testEnabled;
    }

    @Override
    public boolean isReady() {
        // The exact negation of isEnabled, so any other group, null included, counts as ready: for
        // "duizhaozu" isEnabled is false and isReady true.
        return !testEnabled;
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String getKey() {
        return "ab_arena_mtlive_audio_gain_android_flip";
    }
}
