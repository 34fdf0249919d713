/*
 * Orders PoiInfo objects by ascending city id by delegating to PoiSelectorAdapter.compareCityId;
 * the adapter sorts with the shared static instance.
 */
package com.sankuai.mhotel.egg.component.poiselector;

import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.Comparator;

public final class PoiCityComparator implements Comparator {
    public static final Comparator cityComparator = new PoiCityComparator();

    @Override
    public int compare(Object o1, Object o2) {
        return PoiSelectorAdapter.compareCityId((PoiInfo) o1, (PoiInfo) o2);
    }
}
