package com.sankuai.mhotel.biz.promotion;

import android.content.Context;

import com.meituan.calendarcard.calendar.AdapterFactory;
import com.meituan.calendarcard.utils.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceMonthCardAdapter;

/**
 * Builds the month adapters for the calendar and connects them to the fragment's listeners.
 */
public final class PromotionCalendarFragment$4 implements AdapterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PromotionCalendarFragment fragment;

    public PromotionCalendarFragment$4(PromotionCalendarFragment promotionCalendarFragment) {
        this.fragment = promotionCalendarFragment;
    }

    @Override
    public final com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter createAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8638fbfdfa05f9c7eaec4bc379b8ac94", 4611686018427387904L, new Class[]{Context.class}, com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter.class)) {
            return (com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8638fbfdfa05f9c7eaec4bc379b8ac94", new Class[]{Context.class}, com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter.class);
        }
        PriceMonthCardAdapter adapter = new PriceMonthCardAdapter(context);
        // Continuous multi-select mode, so that two taps form a range that is reported to
        // rangeListener.
        adapter.selectionMode = BaseConfig.SelectMode.multi_continuos;
        // The listeners are read once, when the adapter is created. The constructor assigns them
        // before this factory is installed.
        adapter.setOnDaySelectedListener(fragment.singleSelectListener);
        adapter.setOnRangeSelectedListener(fragment.rangeListener);
        adapter.setOnDayClickInterceptor(fragment.getDayCardListener());
        return adapter;
    }
}
