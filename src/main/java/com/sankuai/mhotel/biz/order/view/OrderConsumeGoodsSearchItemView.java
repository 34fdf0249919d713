/*
 * Provides a list row for goods search results, showing a goods name and a check icon whose
 * visibility stands for the row's selected state. A row is built through the static inflate
 * helper; onFinishInflate then binds the two children and starts with the icon hidden. Callers
 * fill the name through getGoodsNameView and flip selection with setChecked. As a CellView, the
 * row hands itself to the recycler as its own view.
 */
package com.sankuai.mhotel.biz.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class OrderConsumeGoodsSearchItemView extends RelativeLayout implements CellView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView checkIcon;
    private TextView goodsNameView;

    /**
     * The row is its own view, so the recycler can attach this instance directly.
     */
    @Override
    public View getView() {
        return this;
    }

    public OrderConsumeGoodsSearchItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "25a11ccc7699a3c42163afdbf509ab49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "25a11ccc7699a3c42163afdbf509ab49");
        }
    }

    public OrderConsumeGoodsSearchItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a6141257850bb3d96a3004ce0e9bf1a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a6141257850bb3d96a3004ce0e9bf1a0");
        }
    }

    public OrderConsumeGoodsSearchItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "338fe729f9ed95b399ec0249ef33f0c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "338fe729f9ed95b399ec0249ef33f0c3");
        }
    }

    /**
     * The cast assumes the root of mh_order_consume_goods_search_item_view is this class; any
     * other root type makes it throw ClassCastException.
     */
    public static OrderConsumeGoodsSearchItemView inflate(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, "091de656298832173b978b097351bb21", 4611686018427387904L)) {
            return (OrderConsumeGoodsSearchItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, "091de656298832173b978b097351bb21");
        }
        return (OrderConsumeGoodsSearchItemView) LayoutUtils.inflate(viewGroup, R.layout.mh_order_consume_goods_search_item_view);
    }

    /**
     * Binds the name and icon views by id, so it must have run before setChecked or
     * getGoodsNameView is used.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31a9c18f21de7c90616c36db795e62bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31a9c18f21de7c90616c36db795e62bb");
            return;
        }
        super.onFinishInflate();
        this.goodsNameView = (TextView) findViewById(R.id.tv_goods_name);
        this.checkIcon = (ImageView) findViewById(R.id.iv_check_icon);
        // INVISIBLE rather than GONE keeps the icon's space, so the name's layout does not shift
        // when the row is checked.
        this.checkIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles rather than sets. A fresh row goes INVISIBLE to VISIBLE on the first call and back
     * to INVISIBLE on the second. Any other state, such as GONE set from outside, is turned to
     * INVISIBLE.
     */
    public void setChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d1f31f9d3328820020d020d595d8e43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d1f31f9d3328820020d020d595d8e43");
            return;
        }
        this.checkIcon.setVisibility(this.checkIcon.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Exposes the child so callers set the name text themselves; returns null until inflation has
     * finished.
     */
    public TextView getGoodsNameView() {
        return this.goodsNameView;
    }
}
