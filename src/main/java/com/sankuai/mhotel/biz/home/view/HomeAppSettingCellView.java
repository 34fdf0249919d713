/*
 * Displays one row of an app-setting list: an icon loaded from a URL, an optional small image
 * beside it, a title, a message and an add/remove button. Rows come from inflate, and
 * onFinishInflate must have bound the child views before any setter runs. Callers fill a row
 * through the setCell methods. setCellButton records which action the button shows, so getOpeType
 * can report it later. Every method first asks PatchProxy whether a redirect is registered for it;
 * when one is, the call goes through accessDispatch and the body is skipped.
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

import com.meituan.calendarcard.utils.UnitUtils;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.ViewPool;

public class HomeAppSettingCellView extends LinearLayout implements CellView {

    /**
     * Static and shared by all instances, and passed to every PatchProxy check in this class; the
     * class itself never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView icon;
    private ImageView count;
    private TextView title;
    private TextView message;
    private TextView button;

    /**
     * Holds the last value given to setCellButton, and stays 0 on a fresh instance until that
     * method runs.
     */
    private int opeType;

    public HomeAppSettingCellView(Context context) {
        super(context);
        Object[] args = {context};
        // The redirect check runs after super, so the LinearLayout is already built whether or not
        // the call is dispatched.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cb7f64c9fe3b402453b74ec1261258a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cb7f64c9fe3b402453b74ec1261258a5");
        }
    }

    public HomeAppSettingCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "97f9c83e32f0c34cd2813f9872b396f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "97f9c83e32f0c34cd2813f9872b396f5");
        }
    }

    public HomeAppSettingCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, defStyleAttr};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "59df2bd1e0043eb6ad757e0926fd7450", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "59df2bd1e0043eb6ad757e0926fd7450");
        }
    }

    public static HomeAppSettingCellView inflate(ViewGroup parent) {
        Object[] args = {parent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "788ab10532a848106c5b063c120b07f7", 4611686018427387904L)) {
            return (HomeAppSettingCellView) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "788ab10532a848106c5b063c120b07f7");
        }
        // The cast holds only if the root element of this layout is a HomeAppSettingCellView.
        return (HomeAppSettingCellView) ViewPool.obtainView(parent, R.layout.mh_home_appsetting_cell_view);
    }

    @Override
    public void onFinishInflate() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f8932869eba30a8d6109f5bebae01185", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f8932869eba30a8d6109f5bebae01185");
            return;
        }
        super.onFinishInflate();
        icon = findViewById(R.id.appsetting_cell_icon);
        count = findViewById(R.id.appsetting_cell_count);
        title = findViewById(R.id.appsetting_cell_title);
        message = findViewById(R.id.appsetting_cell_message);
        button = findViewById(R.id.appsetting_cell_button);
        // The count image starts hidden, and setCellIconCount shows it only once it has a
        // non-empty URL to load.
        count.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setCellTitle(String titleStr) {
        Object[] args = {titleStr};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c52745e09cbc092593c95858a24caa8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c52745e09cbc092593c95858a24caa8a");
            return;
        }
        // A null or empty title becomes "", so setText always receives a non-null string.
        titleStr = TextUtils.isEmpty(titleStr) ? "" : titleStr;

        title.setText(titleStr);
    }

    public void setCellIcon(String iconUrl) {
        Object[] args = {iconUrl};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7325006a9ad4d32718a041cfd907ee20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7325006a9ad4d32718a041cfd907ee20");
            return;
        }
        // Loads the URL into icon at 40 by 40 dp converted to pixels; the same default drawable is
        // shown while loading and if the load fails.
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(iconUrl, new Object[0])
                .resize(UnitUtils.dip2px(getContext(), 40f), UnitUtils.dip2px(getContext(), 40f))
                .placeholder(R.drawable.mh_ic_home_grid_defalut).error(R.drawable.mh_ic_home_grid_defalut).into(icon);
    }

    public void setCellIconCount(String countIconUrl) {
        Object[] args = {countIconUrl};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2f583a9fc99583201970527aef947341", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2f583a9fc99583201970527aef947341");
            return;
        }
        // A null or empty URL hides the count image and returns before any load is requested.
        if (TextUtils.isEmpty(countIconUrl)) {
            count.setVisibility(GONE);
            return;
        }

        // Loads at 30 by 18 dp with a transparent placeholder and error image, so nothing is
        // visible in that spot while loading or after a failed load.
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(countIconUrl, new Object[0])
                .resize(UnitUtils.dip2px(getContext(), 30f), UnitUtils.dip2px(getContext(), 18f))
                .placeholder(new ColorDrawable(Color.TRANSPARENT)).error(new ColorDrawable(Color.TRANSPARENT)).into(count);

        // The view is made visible only after the load request is issued, which undoes the GONE
        // set in onFinishInflate or by an earlier empty URL.
        count.setVisibility(VISIBLE);
    }

    public void setCellMessage(String messageStr) {
        Object[] args = {messageStr};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4a02491c9f2c60ec9412d4106718ba1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4a02491c9f2c60ec9412d4106718ba1a");
            return;
        }
        messageStr = TextUtils.isEmpty(messageStr) ? "" : messageStr;

        message.setText(messageStr);
    }

    public void setCellButton(int opeType) {
        Object[] args = {opeType};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "28b1fd7a8a66fc3a08e6dcf031662f61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "28b1fd7a8a66fc3a08e6dcf031662f61");
            return;
        }
        // Only 1 gives the "移除" label with the button unselected; any other value, such as 0 or 2,
        // gives "添加" with the button selected.
        if (opeType == 1) {
            button.setText("移除");
            button.setSelected(false);
        } else {
            button.setText("添加");
            button.setSelected(true);
        }

        // Stored after the label is set, so getOpeType reports the state the button now shows.
        this.opeType = opeType;
    }

    public int getOpeType() {
        return opeType;
    }

    /**
     * Exposes the button and count views so callers can work with them directly, outside the
     * setters.
     */
    public TextView getButton() {
        return button;
    }

    public ImageView getCount() {
        return count;
    }
}
