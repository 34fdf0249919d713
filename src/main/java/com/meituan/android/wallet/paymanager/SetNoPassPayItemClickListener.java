/*
 * Turns item selections in an AdapterView into calls to the static
 * SetNoPassPayFragment.onFeedbackItemSelectedFor. It passes the bound fragment plus the adapter
 * view, row view, position and id unchanged. A loaded Robust patch can take over the factory or
 * the item callback before the forward runs.
 */
package com.meituan.android.wallet.paymanager;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetNoPassPayItemClickListener implements AdapterView.OnItemClickListener {
    // Set by the Robust hotfix framework when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound once, and the listener carries no per-row state, so one instance can serve every row
     * of the list.
     */
    private final SetNoPassPayFragment fragment;

    public SetNoPassPayItemClickListener(SetNoPassPayFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(SetNoPassPayFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "21cd92a762d8904cd2735ca52d9046e5", 4611686018427387904L)) {
            return (AdapterView.OnItemClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "21cd92a762d8904cd2735ca52d9046e5");
        }
        return new SetNoPassPayItemClickListener(fragment);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The primitive position and id are boxed to fit the Object array the patch lookup
        // receives, and a patch gets all four arguments in the callback's order.
        Object[] objArr = {adapterView, view, new Integer(position), new Long(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a99dd087c754a550b4cb8e5dd5e1ad2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a99dd087c754a550b4cb8e5dd5e1ad2");
            return;
        }
        SetNoPassPayFragment.onFeedbackItemSelectedFor(this.fragment, adapterView, view, position, id);
    }
}
