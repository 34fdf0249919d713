package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;

/**
 * City callback that sends the new city to updateDomesticLocation. It shares its interface with the
 * overseas listener, so which one is registered decides the handler.
 */
public final class AbnormalCheckCityChangeListener implements CityLocator.CityChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AbnormalCheckActivity activity;

    public AbnormalCheckCityChangeListener(AbnormalCheckActivity abnormalCheckActivity) {
        this.activity = abnormalCheckActivity;
    }

    @Override
    public void onCityChange(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f861e15a6b9f4f724fcfbeb6c1f8631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f861e15a6b9f4f724fcfbeb6c1f8631");
            return;
        }
        this.activity.updateDomesticLocation(city);
    }
}
