/*
 * A home-page grid cell with an icon and a title plus three optional corner badges: a numeric
 * count, a remote image in the top-right corner, and a red dot. onFinishInflate finds the children
 * and hides all three badges, so a fresh cell shows none of them. setTopIcon then shows either the
 * count or the image, never both, and setRedIconView sizes and reveals the dot. inflate obtains
 * the cell from ViewPool, and getters expose the icon and title for outside binding.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ViewPool;

public class HomeGridItemView extends LinearLayout implements CellView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView iconView;
    private ImageView topIconView;
    private TextView titleView;
    private TextView countView;
    private TextView redIconView;

    public HomeGridItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9f68d54086c34c032bf054f72a89fd5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9f68d54086c34c032bf054f72a89fd5f");
            return;
        }
    }

    public HomeGridItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "120a88bcbec310c2589758e823d409b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "120a88bcbec310c2589758e823d409b6");
            return;
        }
    }

    public HomeGridItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "07518bf0d785ff7fd2208727790c8feb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "07518bf0d785ff7fd2208727790c8feb");
            return;
        }
    }

    public static HomeGridItemView inflate(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, "ef9c1930ef1eebc8a47937192c56f9b7", 4611686018427387904L)) {
            return (HomeGridItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, "ef9c1930ef1eebc8a47937192c56f9b7");
        }
        // The cast relies on the layout's root element being a HomeGridItemView.
        return (HomeGridItemView) ViewPool.obtainView(viewGroup, R.layout.mh_home_grid_item_view);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d9857c392bf86167cc170f686afcbda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d9857c392bf86167cc170f686afcbda");
            return;
        }
        super.onFinishInflate();
        iconView = (ImageView) this.findViewById(R.id.iv_icon);
        topIconView = (ImageView) this.findViewById(R.id.iv_icon_top_right);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        countView = (TextView) this.findViewById(R.id.tv_count);
        redIconView = (TextView) this.findViewById(R.id.red_icon);
        // All three badges start hidden, so a cell shows nothing extra until a setter runs. Within
        // this class, only this line ever hides the red dot again.
        countView.setVisibility(GONE);
        topIconView.setVisibility(GONE);
        redIconView.setVisibility(GONE);
    }

    /**
     * A positive count wins over the image. count 5 shows "5"; count 150 shows the fixed string
     * resource instead of the number; count 0 or a negative count falls through to the image
     * branch.
     */
    public void setTopIcon(int count, String iconUrl) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count), iconUrl}, this, changeQuickRedirect, false, "3eb970a36ceae29a4c51338032e9cd64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count), iconUrl}, this, changeQuickRedirect, false, "3eb970a36ceae29a4c51338032e9cd64");
            return;
        }
        if (count > 0) {
            topIconView.setVisibility(GONE);
            countView.setVisibility(VISIBLE);
            // Counts from 100 upward are capped to a string resource so the badge text stays
            // short.
            if (count > 99) {
                countView.setText(StringUtils2.getString(R.string.mh_str_more_than_ninety_nine));
            } else {
                countView.setText(String.valueOf(count));
            }
        } else {
            countView.setVisibility(GONE);
            // With no count and a null or empty URL, both the count and the image are hidden.
            if (TextUtils.isEmpty(iconUrl)) {
                topIconView.setVisibility(GONE);
            } else {
                topIconView.setVisibility(VISIBLE);
                // The image is loaded at 30 by 18 dp, converted to pixels for this context. A
                // transparent placeholder and error drawable mean a slow or failed load shows
                // nothing rather than a broken icon.
                BitmapFacade.getInstance(MHotelApplication.getInstance()).load(iconUrl, new Object[0])
                        .resize(CalendarUtils.dpToPx(getContext(), 30.0f), CalendarUtils.dpToPx(getContext(), 18.0f))
                        .placeholder(new ColorDrawable(Color.TRANSPARENT))
                        .error(new ColorDrawable(Color.TRANSPARENT))
                        .into(topIconView);
            }
        }
    }

    public void setRedIconView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a08c9b71964616c80e2b01b1a02fcee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a08c9b71964616c80e2b01b1a02fcee");
            return;
        }
        // Forces the dot to a 12 dp square, whatever size the layout gave it.
        int size = AppInfo2.dpToPx(12);
        ViewGroup.LayoutParams layoutParams = redIconView.getLayoutParams();
        // The existing params are reused when present so that parent-specific layout fields are
        // kept. Plain ViewGroup params are created only if the view has none.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(size, size);
        } else {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        redIconView.setVisibility(VISIBLE);
        // setLayoutParams is what makes Android apply the new size; changing width and height on
        // the params object alone would not trigger a new layout.
        redIconView.setLayoutParams(layoutParams);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public View getView() {
        return this;
    }
}
