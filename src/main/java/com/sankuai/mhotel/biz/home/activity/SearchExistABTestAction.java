/*
 * Stateless action that routes each SearchExistABTestModel from an RxJava stream to the static
 * MainActivity.handleSearchExistABTest, so a single shared INSTANCE can be reused.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.SearchExistABTestModel;

import rx.functions.Action1;

public final class SearchExistABTestAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new SearchExistABTestAction();

    @Override
    public void call(Object searchExistABTestModel) {
        if (PatchProxy.isSupport(new Object[]{searchExistABTestModel}, this, changeQuickRedirect, false, "05aab0c53ac1f3d9dbc70754f87b14d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{searchExistABTestModel}, this, changeQuickRedirect, false, "05aab0c53ac1f3d9dbc70754f87b14d6");
            return;
        }
        // The cast relies on the stream emitting SearchExistABTestModel; any other type throws
        // ClassCastException before the handler runs.
        MainActivity.handleSearchExistABTest((SearchExistABTestModel) searchExistABTestModel);
    }
}
