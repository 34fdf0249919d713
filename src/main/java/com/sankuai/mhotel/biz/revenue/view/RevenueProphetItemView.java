/*
 * One item row made of an icon loaded from a URL, a line of text and a separator line below them.
 * The view is meant to be inflated from its layout, so that onFinishInflate caches the three child
 * views; setData then fills them and must be called after inflation. Each method defers to
 * PatchProxy.accessDispatch when PatchProxy.isSupport reports a replacement registered in
 * patchRedirect, and otherwise runs its own body.
 */
package com.sankuai.mhotel.biz.revenue.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class RevenueProphetItemView extends RelativeLayout {

    public static ChangeQuickRedirect patchRedirect;
    private TextView textView;
    private ImageView iconView;
    private View lineView;

    /**
     * The cast requires the root of the inflated layout to be this class.
     */
    public static RevenueProphetItemView inflate(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, null, patchRedirect, true, "06aaddb23cecca005fd7c118794dd5b6", 4611686018427387904L)) {
            return (RevenueProphetItemView) PatchProxy.accessDispatch(new Object[]{container}, null, patchRedirect, true, "06aaddb23cecca005fd7c118794dd5b6");
        } else {
            return (RevenueProphetItemView) LayoutUtils.inflate(container, R.layout.mh_revenue_prophet_item_view);
        }
    }

    public RevenueProphetItemView(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one with null
        // attributes and a zero default style, so the superclass is constructed exactly once.
        this(context, null);
        if (!PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "ea8216eebb6a57830aade31f4e8b385f", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "ea8216eebb6a57830aade31f4e8b385f");
    }

    public RevenueProphetItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (!PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "b2e02cc7c501f60435e626ab12fcc36c", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "b2e02cc7c501f60435e626ab12fcc36c");
    }

    public RevenueProphetItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "5a6bd30cac7582b178977c73f0970f25", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "5a6bd30cac7582b178977c73f0970f25");
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4c192b02bb46f5674c4ed9cabf89d947", 4611686018427387904L)) {
            super.onFinishInflate();
            // These are lookups by id; an id missing from the layout leaves its field null, and
            // setData would then throw.
            iconView = (ImageView) findViewById(R.id.iv_prophet_item_icon);
            textView = (TextView) findViewById(R.id.tv_prophet_item_text);
            lineView = findViewById(R.id.tv_prophet_item_line);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4c192b02bb46f5674c4ed9cabf89d947");
    }

    /**
     * isLast hides the separator, so the final item in a list ends without a trailing line.
     */
    public void setData(String icon, CharSequence description, boolean isLast) {
        if (!PatchProxy.isSupport(new Object[]{icon, description, new Byte(isLast ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5025a1d6715d6a6b2f0a82b760695db9", 4611686018427387904L)) {
            // The image is requested at 35dp square, converted to pixels. The same default
            // drawable is shown while loading and when loading fails, so the icon slot is never
            // left blank.
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(icon, new Object[0])
                    .resize(AppInfo2.dpToPx(35), AppInfo2.dpToPx(35))
                    .error(R.drawable.mh_ic_home_expand_defalut)
                    .placeholder(R.drawable.mh_ic_home_expand_defalut)
                    .into(iconView);
            // Null and empty descriptions both clear the text, so a row that is filled again never
            // keeps the text it showed before.
            if (TextUtils.isEmpty(description)) {
                textView.setText("");
            } else {
                textView.setText(description);
            }
            // GONE rather than INVISIBLE, so the last row also gives up the height of the line.
            lineView.setVisibility(isLast ? GONE : VISIBLE);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{icon, description, new Byte(isLast ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5025a1d6715d6a6b2f0a82b760695db9");
    }
}
