package com.sankuai.mhotel.biz.promotion;

import android.text.TextUtils;
import android.view.View;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.pricecalendar.PromotionDayItem;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import com.meituan.calendarcard.interfaces.DayCardFilter;
import com.meituan.calendarcard.model.DayInfo;

/**
 * Click interceptor for the calendar. Returning true swallows the tap, and every rejection also
 * clears the selection.
 */
public class PromotionCalendarFragment$1 implements DayCardFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PromotionCalendarFragment fragment;

    public PromotionCalendarFragment$1(PromotionCalendarFragment promotionCalendarFragment) {
        this.fragment = promotionCalendarFragment;
    }

    public void onDismissClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "04bc02efce324897889f63597fe5b26f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "04bc02efce324897889f63597fe5b26f", new Class[]{View.class}, Void.TYPE);
        } else {
            DialogUtils2.dismiss(fragment.getPromptDialog());
        }
    }

    @Override
    public final boolean test(BaseDayCard baseDayCard) {
        if (PatchProxy.isSupport(new Object[]{baseDayCard}, this, changeQuickRedirect, false, "82cf4a1cae039e36c28a92157a4175a3", 4611686018427387904L, new Class[]{BaseDayCard.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{baseDayCard}, this, changeQuickRedirect, false, "82cf4a1cae039e36c28a92157a4175a3", new Class[]{BaseDayCard.class}, Boolean.TYPE)).booleanValue();
        }
        DayInfo item = baseDayCard.getPriceCalendarModel();
        // A tapped day that already shows promotion text is rejected at once.
        if (item == null || !(item instanceof PromotionDayItem) || TextUtils.isEmpty(((PromotionDayItem) item).getPromotionText())) {
            // The first tap only records the card; the range checks wait for the second tap.
            if (fragment.getSelectedDayCard() == null) {
                fragment.setSelectedDayCard(baseDayCard);
            } else if (fragment.hasPromotionBetween(fragment.getSelectedDayCard().getDate(), baseDayCard.getDate())) {
                fragment.showDialog("该时段包含已设促销", "所选时间段已设置促销，须先取消现有促销");
                fragment.clearSelection();
                return true;
            } else if (fragment.isRangeTooLong(fragment.getSelectedDayCard().getDate(), baseDayCard.getDate())) {
                fragment.setPromptDialog(DialogUtils2.createAlertDialog(fragment.getActivity(), "促销时间过长", "促销时间不能多于15天", "我知道了", this::onDismissClick));
                DialogUtils2.show(fragment.getPromptDialog());
                fragment.clearSelection();
                return true;
            } else if (fragment.isRangeUnpriced(fragment.getSelectedDayCard().getDate(), baseDayCard.getDate())) {
                ToastUtils.showToast("该日期无价格暂不支持促销");
                fragment.clearSelection();
                return true;
            }
            // False lets the calendar handle the tap normally.
            return false;
        }
        fragment.showDialog("该时段已设促销", "所选时间段已设置促销，须先取消现有促销");
        fragment.clearSelection();
        return true;
    }
}
