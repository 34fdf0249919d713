/*
 * Holds a row of operation buttons, one for each RentOrderOperateType, and sends every button
 * click to one listener. Callers get an instance from obtain, which inflates the container from
 * its layout and fills it through setOperateTypes; that method clears the children and asks each
 * type for its button view through getBtnView. Each button's click goes through dispatchClick,
 * which reads clickTypeListener at click time, so setOnClickTypeBtnListener may be called before
 * or after the buttons are built. Every method with a PatchProxy guard hands the call to
 * PatchProxy.accessDispatch and returns when isSupport reports a redirect, skipping its own body.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.type.RentOrderOperateType;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import com.sankuai.mhotel.egg.widget.ViewGroupProvider;

public class RentOrderBtnContainerView extends LinearLayout implements ViewGroupProvider {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Callback that receives the TextView of the clicked button together with the operation type
     * that button was built for.
     */
    public interface OnClickTypeBtnListener{
        void onTypeClick(TextView view,RentOrderOperateType type);
    }
    /**
     * Null until setOnClickTypeBtnListener is called; while it is null, dispatchClick drops clicks
     * instead of failing.
     */
    private OnClickTypeBtnListener clickTypeListener;

    public RentOrderBtnContainerView(Context context) {
        super(context);
        // In each constructor the guard runs after super, so the LinearLayout is already
        // constructed even when the call is redirected; with no redirect the constructor adds
        // nothing of its own.
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "472dbf046eb0c4767c6e0ce19294ddb0", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "472dbf046eb0c4767c6e0ce19294ddb0", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    public RentOrderBtnContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "0014634150cc48247663d49f7607cc84", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "0014634150cc48247663d49f7607cc84", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
    }

    public RentOrderBtnContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "15842000ef4bd672213c45b33a4a9908", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "15842000ef4bd672213c45b33a4a9908", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
    }

    @Override
    public final ViewGroup asViewGroup() {
        return this;
    }

    /**
     * Public factory that inflates a container under parent and fills it in one step:
     * obtain(parent, A, B) yields a container holding A's button and then B's.
     */
    public static RentOrderBtnContainerView obtain(ViewGroup parent, RentOrderOperateType... orderOperateTypes) {
        if (PatchProxy.isSupport(new Object[]{parent, orderOperateTypes}, null, quickRedirect, true, "ab98206d4bfc5b51ee094d532d18194b", 4611686018427387904L, new Class[]{ViewGroup.class, RentOrderOperateType[].class}, RentOrderBtnContainerView.class)) {
            return (RentOrderBtnContainerView) PatchProxy.accessDispatch(new Object[]{parent, orderOperateTypes}, null, quickRedirect, true, "ab98206d4bfc5b51ee094d532d18194b", new Class[]{ViewGroup.class, RentOrderOperateType[].class}, RentOrderBtnContainerView.class);
        }
        RentOrderBtnContainerView container =  obtain(parent);
        container.setOperateTypes(orderOperateTypes);
        return container;
    }

    /**
     * The cast requires the root element of mh_rent_order_btn_container_view to be this class;
     * otherwise it throws a ClassCastException.
     */
    private static RentOrderBtnContainerView obtain(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, null, quickRedirect, true, "2dfff651d30a58bb88e6f91107915ee2", 4611686018427387904L, new Class[]{ViewGroup.class}, RentOrderBtnContainerView.class)) {
            return (RentOrderBtnContainerView) PatchProxy.accessDispatch(new Object[]{parent}, null, quickRedirect, true, "2dfff651d30a58bb88e6f91107915ee2", new Class[]{ViewGroup.class}, RentOrderBtnContainerView.class);
        }
        return (RentOrderBtnContainerView) LayoutInflateUtils.inflate(parent, R.layout.mh_rent_order_btn_container_view);
    }

    public void setOnClickTypeBtnListener(OnClickTypeBtnListener listener){
        clickTypeListener = listener;
    }
    /**
     * Looks up the container's listener on each click rather than capturing it when the button is
     * made, so a listener installed after setOperateTypes still receives clicks from existing
     * buttons.
     */
    private static void dispatchClick(RentOrderBtnContainerView view,TextView clickView,RentOrderOperateType type){
        if (PatchProxy.isSupport(new Object[]{clickView, type}, view, quickRedirect, false, "6b6241d575e003aa00047b7ea9ab8200", 4611686018427387904L, new Class[]{TextView.class, RentOrderOperateType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickView, type}, view, quickRedirect, false, "6b6241d575e003aa00047b7ea9ab8200", new Class[]{TextView.class, RentOrderOperateType.class}, Void.TYPE);
            return;
        }
        if(view.clickTypeListener != null){
            view.clickTypeListener.onTypeClick(clickView,type);
        }
    }

    /**
     * Replaces the current buttons, because the children are removed before anything is added.
     * Calling it with no types or with null leaves the container empty. Null entries are skipped,
     * so (A, null, B) gives two buttons, A then B, in argument order.
     */
    public void setOperateTypes(RentOrderOperateType... orderOperateTypes) {
        if (PatchProxy.isSupport(new Object[]{orderOperateTypes}, this, quickRedirect, false, "f789bb8b43a45aa9f0c2f0ddd6052141", 4611686018427387904L, new Class[]{RentOrderOperateType[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderOperateTypes}, this, quickRedirect, false, "f789bb8b43a45aa9f0c2f0ddd6052141", new Class[]{RentOrderOperateType[].class}, Void.TYPE);
            return;
        }
        removeAllViews();
        if(orderOperateTypes == null || orderOperateTypes.length <= 0)return;
        for(RentOrderOperateType type : orderOperateTypes){
            if(type == null)continue;
            RentOrderOperationBtnView btnView = createBtnView(type);
            addView(btnView);
        }
    }

    private RentOrderOperationBtnView createBtnView(RentOrderOperateType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, quickRedirect, false, "4fb1d0b8d6e8a20219196c92f8d7b872", 4611686018427387904L, new Class[]{RentOrderOperateType.class}, RentOrderOperationBtnView.class)) {
            return (RentOrderOperationBtnView) PatchProxy.accessDispatch(new Object[]{type}, this, quickRedirect, false, "4fb1d0b8d6e8a20219196c92f8d7b872", new Class[]{RentOrderOperateType.class}, RentOrderOperationBtnView.class);
        }
        // The type supplies its own button view, built against this container; the returned view
        // must be non-null, since its click listener is set on the next line.
        RentOrderOperationBtnView btnView = type.getBtnView(this);
        // Each button forwards the clicked view and its own operation type to dispatchClick on
        // this container.
        btnView.setOnClickBtnListener((clickView, operateType) -> dispatchClick(this, clickView, operateType));
        return btnView;
    }
}
