/*
 * Replaces the paged list's footer with the R.layout.layout_list_footer layout and its loading
 * text with R.string.footer_loading. Both overrides are final, so deeper subclasses keep them. Its
 * redirect field is separate from the ones checked by the parent classes.
 */
package com.sankuai.mhotel.egg.basic.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.PointsLoopView;
import com.sankuai.mhotel.R;

public abstract class MPageItemRecyclerFragment<D, I> extends PagedItemRecyclerFragment<D, I> {
   public static ChangeQuickRedirect changeQuickRedirect4;

   @Override
   protected final PointsLoopView createFooterView(LayoutInflater inflater, ViewGroup parent) {
      // The parent argument is ignored and a null root is used, so the layout's root must itself
      // be a PointsLoopView or the cast fails.
      return changeQuickRedirect4 != null && PatchProxy.isSupport(new Object[]{inflater, null}, this, changeQuickRedirect4, false, 17165)?(PointsLoopView)PatchProxy.accessDispatch(new Object[]{inflater, null}, this, changeQuickRedirect4, false, 17165):(PointsLoopView)inflater.inflate(R.layout.layout_list_footer, (ViewGroup)null, false);
   }

   @Override
   protected final String getFooterLoadingText() {
      return changeQuickRedirect4 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect4, false, 17166)?(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect4, false, 17166):this.getString(R.string.footer_loading);
   }
}
