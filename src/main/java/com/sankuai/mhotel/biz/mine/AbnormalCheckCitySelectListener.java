package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;

/**
 * City callback that sends the new city to updateOverseasLocation. It shares its interface with the
 * domestic listener, so which one is registered decides the handler.
 */
public final class AbnormalCheckCitySelectListener implements CityLocator.CityChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AbnormalCheckActivity activity;

    public AbnormalCheckCitySelectListener(AbnormalCheckActivity abnormalCheckActivity) {
        this.activity = abnormalCheckActivity;
    }

    @Override
    public void onCityChange(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f4d8e8306ee45eed6586d6a0943fe6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f4d8e8306ee45eed6586d6a0943fe6c");
            return;
        }
        this.activity.updateOverseasLocation(city);
    }
}
