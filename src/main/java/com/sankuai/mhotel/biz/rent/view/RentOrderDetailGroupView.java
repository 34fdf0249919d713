/*
 * Renders one titled group of order-detail rows from an ordered key/value map. obtain inflates the
 * group layout, onFinishInflate binds the title view and the content layout, and setData then
 * writes the title and adds one child for each map entry in the map's iteration order. Most keys
 * become a RentOrderDetailLineView that shows the key and value. The "房屋信息" key instead shows its
 * value split on '|' into up to three segments, and the "付款详情" key gets a separate expandable
 * view. Only the line views are collected into lineViews, which callers read through getLineViews
 * after setData.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.ExpandableTextView;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RentOrderDetailGroupView extends LinearLayout {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * titleView and contentLayout are bound in onFinishInflate and are null before that, so
     * setData needs an instance created by inflation, such as one from obtain.
     */
    private TextView titleView;
    private LinearLayout contentLayout;
    private String title;
    /**
     * A LinkedHashMap, so rows are added in the map's insertion order.
     */
    private LinkedHashMap<String,String> data;
    /**
     * Null until setData runs past both of its guards; each such call rebuilds it, and it holds
     * only line views, never the payment-detail view.
     */
    private List<RentOrderDetailLineView> lineViews;

    public RentOrderDetailGroupView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "55df7a101fcff995c75eb31fb1c6164d", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "55df7a101fcff995c75eb31fb1c6164d", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public RentOrderDetailGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "6c5bd9fe2ca48b97ebfe4d9112ef9f1c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "6c5bd9fe2ca48b97ebfe4d9112ef9f1c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public RentOrderDetailGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "3f24a8b6d6535888e60dd8d928841de6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "3f24a8b6d6535888e60dd8d928841de6", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
    }

    /**
     * The cast requires the root of mh_rent_order_detail_group_view to be this class.
     */
    public static RentOrderDetailGroupView obtain(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "c3ced97ac440bc7feb345bcd52c348ea", 4611686018427387904L, new Class[]{Context.class}, RentOrderDetailGroupView.class)) {
            return (RentOrderDetailGroupView) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "c3ced97ac440bc7feb345bcd52c348ea", new Class[]{Context.class}, RentOrderDetailGroupView.class);
        }
        return (RentOrderDetailGroupView) LayoutInflateUtils.inflate(context, R.layout.mh_rent_order_detail_group_view);
    }

    /**
     * Returns null until setData has rendered, and an empty list when it rendered a null map.
     */
    public final List<RentOrderDetailLineView> getLineViews() {
        return lineViews;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "649e2dacead9c2374d4fcd8a10c0765a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "649e2dacead9c2374d4fcd8a10c0765a", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        contentLayout = (LinearLayout) findViewById(R.id.content);
    }

    /**
     * The title and data fields are stored before the second PatchProxy guard, so they are kept
     * even when the rendering that follows is redirected.
     */
    public void setData(String title, LinkedHashMap<String, String> data) {
        if (PatchProxy.isSupport(new Object[]{title, data}, this, quickRedirect, false, "b4d8b81b5c2be168e57f7042bf3de1fe", 4611686018427387904L, new Class[]{String.class, LinkedHashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, data}, this, quickRedirect, false, "b4d8b81b5c2be168e57f7042bf3de1fe", new Class[]{String.class, LinkedHashMap.class}, Void.TYPE);
            return;
        }
        this.title = title;
        this.data = data;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4f1c958134fc78c957a4f61ca0a9da6b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4f1c958134fc78c957a4f61ca0a9da6b", new Class[0], Void.TYPE);
            return;
        }
        // A null or empty title hides the title view with GONE, so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
        lineViews = new ArrayList<>();
        // lineViews has already been replaced by an empty list, so a null map leaves getLineViews
        // returning an empty list rather than null.
        if (this.data == null) {
            return;
        }
        for (Map.Entry<String, String> entry : this.data.entrySet()) {
            // The "付款详情" entry is shown with its own layout and is not added to lineViews.
            if ("付款详情".equals(entry.getKey())) {
                contentLayout.addView(getPayDetailView(entry.getValue()));
            } else {
                RentOrderDetailLineView lineView = RentOrderDetailLineView.obtain(getContext());
                lineView.setTitle(entry.getKey());
                lineView.setContent(entry.getValue());
                // For this key the plain text view is hidden and the segmented house view is shown
                // in the line's custom slot; setContent above has still written the raw value into
                // the hidden text view.
                if ("房屋信息".equals(entry.getKey())) {
                    lineView.getContentView().setVisibility(GONE);
                    lineView.getCustomContent().setVisibility(VISIBLE);
                    // house info parts are separated by '|'
                    lineView.getCustomContent().addView(getHouseInfoContent(entry.getValue().split("\\|")));
                }
                // The house-info line is added here as well, after its custom content has been
                // filled.
                contentLayout.addView(lineView);
                lineViews.add(lineView);
            }
        }
    }

    /**
     * Builds the "付款详情" row from its own layout, with a fixed title text and the value placed in
     * an ExpandableTextView.
     */
    private View getPayDetailView(String payDetailInfo){
        if (PatchProxy.isSupport(new Object[]{payDetailInfo}, this, quickRedirect, false, "dd9cc7540d521e8a766c4aacda31274c", 4611686018427387904L, new Class[]{String.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{payDetailInfo}, this, quickRedirect, false, "dd9cc7540d521e8a766c4aacda31274c", new Class[]{String.class}, View.class);
        }
        View inflate = LayoutInflateUtils.inflate(getContext(),R.layout.mh_rent_order_detail_pay_detail_view);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.line_title);
        tvTitle.setText("付款详情");
        ExpandableTextView tvContent = (ExpandableTextView) inflate.findViewById(R.id.line_content);
        tvContent.setText(payDetailInfo);
        return inflate;
    }

    /**
     * Shows at most the first three segments, and each divider becomes visible only when the
     * segment after it exists. For "A|B" the first and second texts are set and only first_divider
     * is shown; for "A|B|C|D" the fourth part is not shown. String.split drops trailing empty
     * parts, so "|" yields an empty array and this method returns null.
     */
    private View getHouseInfoContent(String[] houseInfoArray) {
        if (PatchProxy.isSupport(new Object[]{houseInfoArray}, this, quickRedirect, false, "a4b5ad276ae92f1511b35182155ec9c4", 4611686018427387904L, new Class[]{String[].class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{houseInfoArray}, this, quickRedirect, false, "a4b5ad276ae92f1511b35182155ec9c4", new Class[]{String[].class}, View.class);
        }
        if (houseInfoArray.length <= 0) {
            return null;
        }
        View inflate = LayoutInflateUtils.inflate(getContext(), R.layout.mh_rent_order_detail_house_info_view);
        if (houseInfoArray.length > 0) {
            TextView tvFirst = (TextView) inflate.findViewById(R.id.first);
            tvFirst.setText(houseInfoArray[0]);
        }
        if (houseInfoArray.length >= 2) {
            inflate.findViewById(R.id.first_divider).setVisibility(VISIBLE);
            TextView tvSecond = (TextView) inflate.findViewById(R.id.second);
            tvSecond.setText(houseInfoArray[1]);
        }
        if (houseInfoArray.length >= 3) {
            inflate.findViewById(R.id.second_divider).setVisibility(VISIBLE);
            TextView tvThird = (TextView) inflate.findViewById(R.id.third);
            tvThird.setText(houseInfoArray[2]);
        }
        return inflate;
    }
}
