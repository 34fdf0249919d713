/*
 * Draws one function entry in a RecyclerView grid as an icon, a small badge image and a title,
 * plus a way to give a tagged child a runtime id. onFinishInflate binds the three views, so the
 * setters work only on instances created by inflate. The icon and badge are loaded through
 * BitmapFacade at fixed sizes. setGuideAnchorId finds a child by the tag text that the constructor
 * reads from a string resource.
 */
package com.sankuai.mhotel.biz.revenue.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.fmp.test.online.FmpOnlineMonitor;
import com.meituan.hotel.lisper.detail.recycler.RecyclerItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.LayoutUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class RevenueFunctionRecyclerItemView extends LinearLayout implements RecyclerItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound in onFinishInflate together with iconImage and titleText; all three are null before
     * that.
     */
    private ImageView badgeImage;
    private ImageView iconImage;
    /**
     * Tag value, read from the mh_str_revenue_tag_id_holder string resource, that marks which
     * child setGuideAnchorId gives a new id.
     */
    private String tagIdHolder;
    private TextView titleText;

    public RevenueFunctionRecyclerItemView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4b3d01885b49f0d183282f4de1eee3d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4b3d01885b49f0d183282f4de1eee3d8");
        }
    }

    public RevenueFunctionRecyclerItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5626e9c8a7d814dc0dab84b6ec29b0ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5626e9c8a7d814dc0dab84b6ec29b0ad");
        }
    }

    public RevenueFunctionRecyclerItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8d4390e5b49ccfbd7f706c251f0498a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8d4390e5b49ccfbd7f706c251f0498a");
        } else {
            // Read once per instance here, before inflation finishes, so it is ready whenever
            // setGuideAnchorId is called.
            this.tagIdHolder = ResourceUtils.getString(R.string.mh_str_revenue_tag_id_holder);
        }
    }

    /**
     * Inflates mh_revenue_function_recycler_item_view under parent; the cast requires that
     * layout's root to be this class.
     */
    public static RevenueFunctionRecyclerItemView inflate(ViewGroup parent) {
        Object[] objArr = {parent};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bfa8a5773aeca903d4a473b79ed181fc", 4611686018427387904L)) {
            return (RevenueFunctionRecyclerItemView) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bfa8a5773aeca903d4a473b79ed181fc");
        }
        return (RevenueFunctionRecyclerItemView) LayoutUtils.inflate(parent, R.layout.mh_revenue_function_recycler_item_view);
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "955d0731be17df31bbbf6e9e21f392a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "955d0731be17df31bbbf6e9e21f392a3");
            return;
        }
        super.onFinishInflate();
        this.iconImage = (ImageView) findViewById(R.id.iv_icon);
        // Registers the icon with FmpOnlineMonitor under the key iv_icon.
        FmpOnlineMonitor.markView(this.iconImage, "iv_icon");
        this.badgeImage = (ImageView) findViewById(R.id.iv_badge);
        this.titleText = (TextView) findViewById(R.id.tv_title);
    }

    public void setIcon(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36647a7e351b5d52f47ee30cfe1272ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36647a7e351b5d52f47ee30cfe1272ce");
            return;
        }
        // Requests the icon at 35 by 35 dp and uses the mh_ic_home_grid_defalut drawable both
        // while loading and when loading fails.
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(url, new Object[0]).resize(AppInfo2.dp2px(35), AppInfo2.dp2px(35)).error(R.drawable.mh_ic_home_grid_defalut).placeholder(R.drawable.mh_ic_home_grid_defalut).into(this.iconImage);
    }

    public void setBadge(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df7c4551860bc662aa02242643c5677b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df7c4551860bc662aa02242643c5677b");
            return;
        }
        // A null url is replaced with an empty string so that load always receives a non-null
        // argument.
        if (url == null) {
            url = "";
        }
        // The badge box is 20 dp wide by 15 dp high. A transparent drawable serves as both
        // placeholder and error image, so an entry whose badge does not load shows no badge.
        BitmapFacade.getInstance(MHotelApplication.getInstance()).load(url, new Object[0]).resize(AppInfo2.dp2px(20), AppInfo2.dp2px(15)).error(R.drawable.mh_bg_transparent).placeholder(R.drawable.mh_bg_transparent).into(this.badgeImage);
    }

    public void setGuideAnchorId(int id) {
        Object[] objArr = {new Integer(id)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "151c8c0b91219e33817afeaa7ce093e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "151c8c0b91219e33817afeaa7ce093e0");
            return;
        }
        // findViewWithTag matches the tag by equals and checks this view as well as its
        // descendants, returning the first match. When no view carries the tag, the call does
        // nothing.
        View findViewWithTag = findViewWithTag(this.tagIdHolder);
        if (findViewWithTag != null) {
            // Replacing the id lets callers later locate this child by the given id, for example
            // with findViewById(id) on an ancestor.
            findViewWithTag.setId(id);
        }
    }

    public void setTitle(String title) {
        Object[] objArr = {title};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b644eb55edb5bcd0b229e379931f0032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b644eb55edb5bcd0b229e379931f0032");
        } else {
            // Null becomes an empty string, so a reused item never keeps the title of its previous
            // entry.
            this.titleText.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    @Override // com.meituan.hotel.lisper.detail.recycler.RecyclerItem
    public View getView() {
        return this;
    }
}
