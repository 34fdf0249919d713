/*
 * Shows one competitor line as a content text plus an optional update time, inflated from its own
 * layout. onFinishInflate binds both TextViews and marks the content text for FmpOnlineMonitor.
 * setData then decides visibility from which strings are empty, so setData must only be called
 * after inflation.
 */
package com.sankuai.mhotel.biz.revenue.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.fmp.test.online.FmpOnlineMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class RevenueCompetingItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contentText;
    private TextView updateTimeText;

    public RevenueCompetingItemView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be67f1d6578c247dd4ecd9e7a2968ac3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be67f1d6578c247dd4ecd9e7a2968ac3");
        }
    }

    public RevenueCompetingItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d20564fc354df0234ff0137fc3249f99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d20564fc354df0234ff0137fc3249f99");
        }
    }

    public RevenueCompetingItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8fb7ad8b2c98d581f35f7aca620c4eb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8fb7ad8b2c98d581f35f7aca620c4eb7");
        }
    }

    /**
     * Creates the row by inflating mh_revenue_competing_item_view under parent; the cast requires
     * that layout's root to be this class.
     */
    public static RevenueCompetingItemView inflate(ViewGroup parent) {
        Object[] objArr = {parent};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bb4ce529caec7e84aef658161e194b9b", 4611686018427387904L)) {
            return (RevenueCompetingItemView) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bb4ce529caec7e84aef658161e194b9b");
        }
        return (RevenueCompetingItemView) LayoutUtils.inflate(parent, R.layout.mh_revenue_competing_item_view);
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80f11f3d6a2be7516ca81ad54bf4bcf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80f11f3d6a2be7516ca81ad54bf4bcf7");
            return;
        }
        super.onFinishInflate();
        this.contentText = (TextView) findViewById(R.id.tv_content);
        // Registers the content text with FmpOnlineMonitor under the key tv_content.
        FmpOnlineMonitor.markView(this.contentText, "tv_content");
        this.updateTimeText = (TextView) findViewById(R.id.tv_update_time);
    }

    /**
     * Null or empty content hides the whole row and leaves the earlier texts in place. Otherwise
     * the row is shown, and the time label appears only when updateTime is non-empty. For example,
     * setData("price up", null) shows the content with the time hidden, and a later call with
     * empty content hides the row whatever updateTime holds.
     */
    public void setData(String content, String updateTime) {
        Object[] objArr = {content, updateTime};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "56209e3db3eaf89076b1c9c8a816095d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "56209e3db3eaf89076b1c9c8a816095d");
        } else if (TextUtils.isEmpty(content)) {
            // 8 is View.GONE, so the hidden row takes no space in its parent.
            setVisibility(8);
        } else {
            if (TextUtils.isEmpty(updateTime)) {
                this.updateTimeText.setVisibility(8);
            } else {
                this.updateTimeText.setText(updateTime);
                // Set back to visible (0) explicitly because an earlier call may have hidden this
                // label.
                this.updateTimeText.setVisibility(0);
            }
            this.contentText.setText(content);
            // Restores the row after an earlier empty-content call set it to GONE.
            setVisibility(0);
        }
    }
}
