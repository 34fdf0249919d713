package com.sankuai.egg;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * An extension of the list fragment that serves as loader callbacks
 * for data of type D with items of type I.
 */
public abstract class ModelItemListFragment<D, I> extends BaseListFragment implements LoaderManager.LoaderCallbacks<D> {
    public static ChangeQuickRedirect changeQuickRedirect;

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adds nothing beyond super; present so it can be redirected.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2660)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2660);
            return;
        }
        super.onActivityCreated(savedInstanceState); 
        
    }

}
