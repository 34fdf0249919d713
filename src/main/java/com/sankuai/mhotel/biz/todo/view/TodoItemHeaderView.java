/*
 * Custom LinearLayout row that shows an icon and a title. It binds its ImageView and TextView by
 * id in onFinishInflate, so setData, setIcon and setTitle work only on an instance inflated from a
 * layout holding those ids; before that the fields are null. Icons come either from a local
 * resource decoded on the spot or from a URL loaded through BitmapFacade. Each method first asks
 * PatchProxy whether a redirect exists for it and, if so, dispatches the call there and skips its
 * own body.
 */
package com.sankuai.mhotel.biz.todo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.calendarcard.utils.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;

public class TodoItemHeaderView extends LinearLayout {
    /**
     * Shared by every PatchProxy check in this class, including the two nested checks inside
     * setData.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Both views are looked up in onFinishInflate and stay null for a view built in code without
     * inflation.
     */
    private ImageView iconView;
    private TextView titleView;

    /**
     * All three constructors only chain to LinearLayout; the child views are bound later, in
     * onFinishInflate.
     */
    public TodoItemHeaderView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "557a9de8a12cd1c02f64fcc53a184bd3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "557a9de8a12cd1c02f64fcc53a184bd3", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public TodoItemHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "0d3deb8ba49d5048785cf3f77e528b48", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "0d3deb8ba49d5048785cf3f77e528b48", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public TodoItemHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "c4df60b997afffbcb72bd17f1d654bca", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "c4df60b997afffbcb72bd17f1d654bca", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "96098654c2e6a8fcfd54d5c50ec16f2d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "96098654c2e6a8fcfd54d5c50ec16f2d", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        this.iconView = (ImageView) findViewById(R.id.iv_header_icon);
        this.titleView = (TextView) findViewById(R.id.tv_header_title);
    }

    /**
     * Sets icon and title together; each half has its own PatchProxy check, and a redirect on the
     * title half returns before any title change.
     */
    public void setData(int iconRes, String title) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconRes), title}, this, quickRedirect, false, "4d78ac897f6445b4b57a12d19c9b6ec1", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconRes), title}, this, quickRedirect, false, "4d78ac897f6445b4b57a12d19c9b6ec1", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        ImageView imageView = this.iconView;
        if (PatchProxy.isSupport(new Object[]{imageView, new Integer(iconRes)}, this, quickRedirect, false, "d65577f6b2d177965adefc19141ae726", 4611686018427387904L, new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Integer(iconRes)}, this, quickRedirect, false, "d65577f6b2d177965adefc19141ae726", new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE);
        } else {
            // decodeResource returns null when the resource cannot be decoded as a bitmap, for
            // example a non-bitmap drawable; the row then shows the default expand icon instead of
            // an empty image.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconRes);
            if (bitmap == null) {
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mh_ic_home_expand_defalut));
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
        TextView textView = this.titleView;
        if (PatchProxy.isSupport(new Object[]{textView, title}, this, quickRedirect, false, "66d66d42a916d9716b14c574c20144aa", 4611686018427387904L, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, title}, this, quickRedirect, false, "66d66d42a916d9716b14c574c20144aa", new Class[]{TextView.class, String.class}, Void.TYPE);
            return;
        }
        // A null or empty title hides the TextView entirely, so the icon alone fills the row; any
        // non-empty title makes it visible again.
        if (TextUtils.isEmpty(title)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(title);
        textView.setVisibility(View.VISIBLE);
    }

    public void setIcon(String icon, int todoIcon) {
        if (PatchProxy.isSupport(new Object[]{icon, new Integer(todoIcon)}, this, quickRedirect, false, "3772a2bfbbf54fb734e9197708c3e612", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{icon, new Integer(todoIcon)}, this, quickRedirect, false, "3772a2bfbbf54fb734e9197708c3e612", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade.getInstance(MHotelApplication.getInstance()).load(icon, new Object[0]).resize(BaseConfig.dp2px(getContext(), 13.0f), BaseConfig.dp2px(getContext(), 15.0f)).placeholder(todoIcon).error(todoIcon).into(iconView);
        }
    }

    public void setTitle(String title, String poiName) {
        if (PatchProxy.isSupport(new Object[]{title, poiName}, this, quickRedirect, false, "9cb9ce2a9a812dddd0221ac11145bfb1", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, poiName}, this, quickRedirect, false, "9cb9ce2a9a812dddd0221ac11145bfb1", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Falls back to poiName when title is null or empty, e.g. title "" and poiName "X"
            // shows "X". Visibility is not touched, so a title view hidden by setData stays
            // hidden.
            titleView.setText(!TextUtils.isEmpty(title) ? title : poiName);
        }

    }
}
