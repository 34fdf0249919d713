/*
 * Raw RxJava Action1 that treats each emitted item as a ContactChatWrapperList and gives it to
 * MainActivity.updateContactChats; a Robust patch can take the call instead.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.im.ContactChatWrapperList;

import rx.functions.Action1;

public final class MainActivityContactChatAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MainActivity activity;

    public MainActivityContactChatAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object p0) {
        Object obj = p0;
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0daa8e5a6abd24f25d91519ded0f2278", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0daa8e5a6abd24f25d91519ded0f2278");
            return;
        }
        // The cast is not checked at compile time because Action1 is raw; any other item type
        // fails here with ClassCastException, while null goes through.
        this.activity.updateContactChats((ContactChatWrapperList) obj);
    }
}
