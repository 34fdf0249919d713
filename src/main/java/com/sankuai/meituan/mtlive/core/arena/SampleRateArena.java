/*
 * Fetches the audio sample rate strategy into the inherited group field when constructed, then
 * answers isEnabled and isReady by comparing that stored string with "shiyanzu1" and "duizhaozu".
 * getKey returns the name used for the fetch, which becomes this item's key in ArenaManager.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

public class SampleRateArena extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SampleRateArena(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "649cdc906e782fa337158fc12fb8e372", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "649cdc906e782fa337158fc12fb8e372");
            return;
        }
        fetchConfig(context);
    }

    private void fetchConfig(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c0cbf9cbad6e0eb4b69e69dff6260b81", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c0cbf9cbad6e0eb4b69e69dff6260b81");
            return;
        }
        // Any exception is reported and swallowed, so the item is still built and registered, with
        // group left as it was before the call.
        try {
            group = AbTestManager.getInstance(context).getStrategy("ab_arena_audiosamplerate_config_android");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isEnabled() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a46f380652032708f8a850b6668af4f", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a46f380652032708f8a850b6668af4f");
        }
        // A null group returns false here, and neither comparison below could match it anyway.
        if (group == null) {
            return false;
        }
        // Exact match only: "shiyanzu2" or a differently cased name gives false.
        return "shiyanzu1".equals(group);
    }

    @Override
    public boolean isReady() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab91e7e240206c7fec14a41822dfdcdc", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab91e7e240206c7fec14a41822dfdcdc");
        }
        if (group == null) {
            return false;
        }
        // For group "duizhaozu" this returns true while isEnabled returns false; an unknown name
        // makes both false.
        return "duizhaozu".equals(group);
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String getKey() {
        return "ab_arena_audiosamplerate_config_android";
    }
}
