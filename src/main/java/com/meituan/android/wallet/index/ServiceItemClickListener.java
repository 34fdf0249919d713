/*
 * Carries an adapter, a row's name TextView, its position and its link string. On click it hands
 * all of them, plus the clicked view, to ServiceListAdapter.onItemClick, which logs the tap and
 * opens the link. ServiceListAdapter.getView makes one through create for each row whose link is
 * non-empty. PatchProxy can intercept both creation and the click.
 */
package com.meituan.android.wallet.index;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ServiceListAdapter adapter;
    private final int position;
    /**
     * Its text is read when the click happens, not when the listener is built. The logged label
     * therefore uses whatever the view shows at tap time.
     */
    private final TextView textView;
    private final String url;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d548d05a39ca5182ec463d70aa1f588b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d548d05a39ca5182ec463d70aa1f588b");
            // This return stops the adapter from also handling a click the patch already dealt
            // with.
            return;
        }
        ServiceListAdapter.onItemClick(this.adapter, this.textView, this.position, this.url, view);
    }

    public static View.OnClickListener create(ServiceListAdapter serviceListAdapter, TextView textView, int i, String str) {
        // The position is boxed so it fits the Object array PatchProxy takes.
        Object[] objArr = {serviceListAdapter, textView, new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf3da54165f76ba58cb06698fd3f93ac", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf3da54165f76ba58cb06698fd3f93ac");
        }
        return new ServiceItemClickListener(serviceListAdapter, textView, i, str);
    }

    public ServiceItemClickListener(ServiceListAdapter serviceListAdapter, TextView textView, int i, String str) {
        this.adapter = serviceListAdapter;
        this.textView = textView;
        this.position = i;
        this.url = str;
    }
}
