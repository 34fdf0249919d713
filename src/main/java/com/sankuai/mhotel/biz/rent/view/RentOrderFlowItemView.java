/*
 * One entry of an order's flow history: a row of four text views for the operation time, the
 * operator, the status and the comment. obtain inflates mh_rent_order_flow_item_view under a
 * parent group, onFinishInflate binds the four views by id, and callers fill them through the
 * getters. getView returns this row, so it can be passed around as a ViewProvider.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import com.sankuai.mhotel.egg.widget.ViewProvider;

public class RentOrderFlowItemView extends LinearLayout implements ViewProvider {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Bound only in onFinishInflate, so each getter returns null on an instance that was not
     * created from the layout.
     */
    private TextView operateTimeView, operatorView, statusView, commentView;

    /**
     * As in the other constructors, a redirect stops the body right after super; otherwise nothing
     * else runs here, and all binding of children waits for onFinishInflate.
     */
    public RentOrderFlowItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "8eee92dc12fac9e4921cda53bf05ea13", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "8eee92dc12fac9e4921cda53bf05ea13", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public RentOrderFlowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "99ede2396f3a5a1d3e40149831cf0b63", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "99ede2396f3a5a1d3e40149831cf0b63", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public RentOrderFlowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "3f9effe6d116cd853acb24808137f335", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "3f9effe6d116cd853acb24808137f335", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
    }

    /**
     * The parent group is passed to the inflation, and the cast requires the root of the layout to
     * be this class.
     */
    public static RentOrderFlowItemView obtain(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, quickRedirect, true, "4ae7a97f90ebc1b1845ce5b682a0ff09", 4611686018427387904L, new Class[]{ViewGroup.class}, RentOrderFlowItemView.class)) {
            return (RentOrderFlowItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, quickRedirect, true, "4ae7a97f90ebc1b1845ce5b682a0ff09", new Class[]{ViewGroup.class}, RentOrderFlowItemView.class);
        }
        return (RentOrderFlowItemView) LayoutInflateUtils.inflate(viewGroup, R.layout.mh_rent_order_flow_item_view);
    }

    @Override
    public final View getView() {
        return this;
    }

    public final TextView getOperateTimeView() {
        return operateTimeView;
    }

    public final TextView getOperatorView() {
        return operatorView;
    }

    public final TextView getStatusView() {
        return statusView;
    }

    public final TextView getCommentView() {
        return commentView;
    }

    @Override
    public void onFinishInflate() {
        // When this guard redirects, super.onFinishInflate and the lookups below are skipped,
        // leaving every child reference null.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "16386c08fce21f082b2d88132f45b986", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "16386c08fce21f082b2d88132f45b986", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        operateTimeView = (TextView) findViewById(R.id.order_flow_operate_time);
        operatorView = (TextView) findViewById(R.id.order_flow_operator);
        statusView = (TextView) findViewById(R.id.order_flow_status);
        commentView = (TextView) findViewById(R.id.order_flow_comment);
    }
}
