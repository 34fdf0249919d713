/*
 * The constructor stores suggestion and contact, and call() sends them in a FeedbackRequest and
 * returns its Integer result.
 */
package com.sankuai.mhotel.egg.request.asynctask;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import roboguice.util.RoboAsyncTask;

import com.sankuai.mhotel.egg.request.FeedbackRequest;

public class FeedbackAsyncTask extends RoboAsyncTask<Integer> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String contact;
    private String suggestion;

    @Override
    public Integer call() {
        // The request takes suggestion first and contact second, matching the constructor order
        // rather than the field order.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15321) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15321) : new FeedbackRequest(this.suggestion, this.contact).execute();
    }

    public FeedbackAsyncTask(Context context, String suggestion, String contact) {
        super(context);
        this.suggestion = suggestion;
        this.contact = contact;
    }
}
