/*
 * Base for arena items whose AB-test group and experiment are fetched once, at construction, from
 * the ABTestService for a given group name. Subclasses supply the remaining ArenaItem methods;
 * this class returns the stored experiment from getAbTestConfig and only logs in init.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestService;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

public abstract class AbstractArenaEngineDetailItem implements ArenaItem {
    /**
     * Checked by PatchProxy.isSupport in the constructor and init; when it reports support, the
     * call goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String abTestGroup;
    protected ABTestExperiment abTestConfig;

    @Override
    public Object getAbTestConfig() {
        return this.abTestConfig;
    }

    /**
     * Leaves abTestGroup and abTestConfig null.
     */
    public AbstractArenaEngineDetailItem() {
    }


    public AbstractArenaEngineDetailItem(Context context, String groupName) {
        Object[] args = {context, groupName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e1c4accf5276c5d3cf199bd85182f75a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e1c4accf5276c5d3cf199bd85182f75a");
            return;
        }
        try {
            ABTestService abTestService = AbTestManager.getInstance(context);
            // With no service both fields stay null; an exception from either lookup is reported
            // and leaves whatever was set before it, so the group can be set while the experiment
            // stays null.
            if (abTestService == null) {
                return;
            }
            this.abTestGroup = abTestService.getGroup(groupName);
            this.abTestConfig = abTestService.getExperiment(groupName);
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2694b898abd911bcc46c6b3d974013b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2694b898abd911bcc46c6b3d974013b");
            return;
        }
        Log.d("DetailItem", "init_AbstractArenaEngineDetailItem" + getClass().getName());
    }
}
