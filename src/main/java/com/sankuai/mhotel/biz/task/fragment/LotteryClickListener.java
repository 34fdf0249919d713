/*
 * Handles clicks on the lottery entry, which TaskFragment.showLotteryEntry binds to the current
 * TaskWheelModel. The model's URL is routed to an Intent and started for result under request code
 * 111, so TaskFragment reloads the award when the user returns. A click event is then recorded.
 */
package com.sankuai.mhotel.biz.task.fragment;

import android.content.Intent;
import android.view.View;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.task.model.TaskWheelModel;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.utils.EventTracker;

public final class LotteryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TaskFragment fragment;
    public final TaskWheelModel model;

    public LotteryClickListener(TaskFragment taskFragment, TaskWheelModel taskWheelModel) {
        this.fragment = taskFragment;
        this.model = taskWheelModel;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "06535afcdb880ef272fdb1dae13099e9", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "06535afcdb880ef272fdb1dae13099e9", new Class[]{View.class}, void.class);
        } else {
            Intent intent = UrlRouter.getIntentForUrl(this.fragment.getContext(), this.model.getUrl());
            // When UrlRouter yields no Intent, nothing is opened, but the click is still tracked
            // below.
            if (intent != null) {
                this.fragment.startActivityForResult(intent, 111);
            }
            // The page info key is generated from the hosting fragment rather than from this
            // listener or its view.
            EventTracker.trackClick(AppUtil.generatePageInfoKey(this.fragment), "b_9bucrq3h", null, "c_dzi3odj1");
        }
    }
}
