/*
 * Orders PoiInfo objects by delegating to PoiSelectorAdapter.compareCity, through one shared
 * stateless instance. The raw Comparator accepts any Object, but passing a non-PoiInfo throws
 * ClassCastException.
 */
package com.sankuai.mhotel.egg.component.poiselector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.Comparator;

public final class PoiInfoComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Comparator comparator = new PoiInfoComparator();

    @Override
    public int compare(Object o1, Object o2) {
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{o1, o2}, this, changeQuickRedirect, false, "aef33fb803d57b731286cd00c553f3d4", 4611686018427387904L )){
            return (Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "aef33fb803d57b731286cd00c553f3d4" );
        }
        return PoiSelectorAdapter.compareCity((PoiInfo) o1, (PoiInfo) o2);
    }
}
