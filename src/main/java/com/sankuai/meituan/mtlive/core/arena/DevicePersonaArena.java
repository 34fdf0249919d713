/*
 * Fetches the device persona strategy into the inherited group field at construction and answers
 * group queries from that one stored value. The value is not refreshed later, and getKey returns
 * the same strategy name the fetch used, which ArenaManager uses as the map key.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

public class DevicePersonaArena extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DevicePersonaArena(Context context){
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "934546bb37becf840d707b49b73796ac", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "934546bb37becf840d707b49b73796ac");
            return;
        }
        fetchConfig(context);
    }

    private void fetchConfig(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8171a2f13c49f135ed99106cd01b1aeb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8171a2f13c49f135ed99106cd01b1aeb");
            return;
        }
        // Any exception is reported and swallowed, so construction completes and group keeps
        // whatever it held before.
        try {
            group = AbTestManager.getInstance(context).getStrategy("ab_arena_device_persona_android");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public boolean isEnabled() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fb9593a2c7b9c4e0050af9d0fd8f7e7", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fb9593a2c7b9c4e0050af9d0fd8f7e7");
        }
        // Only "shiyanzu1" enables; putting the constant first makes a null group return false
        // rather than throw.
        return "shiyanzu1".equals(group);
    }

    @Override
    public boolean isReady() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5119b0ee3b3b7463181f02ad7d89614", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5119b0ee3b3b7463181f02ad7d89614");
        }
        // Only "duizhaozu" is ready; any other group, such as "shiyanzu2", gives false from both
        // checks.
        return "duizhaozu".equals(group);
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String getKey() {
        return "ab_arena_device_persona_android";
    }
}
