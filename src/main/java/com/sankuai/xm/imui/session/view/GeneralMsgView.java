/*
 * Shows a GeneralMessage by letting the adapter in the inherited msgAdapter field build and fill a
 * child view. wrapAdapter returns the adapter unchanged, and the content layout id is 0.
 * attachView must run before bindMessage: it creates msgView inside the given container.
 * bindMessage then lets the base class handle the message and binds the data into that same view.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.IGeneralMsgAdapter;

public class GeneralMsgView extends BaseCommonView<GeneralMessage, IGeneralMsgAdapter> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getContentLayoutResourceId() {
        return 0;
    }

    @Override
    public IGeneralMsgAdapter wrapAdapter(IGeneralMsgAdapter adapter) {
        return adapter;
    }

    /**
     * The last view built by the adapter. It stays null until attachView sees a non-null adapter,
     * and it keeps its old value if a later attachView runs with no adapter.
     */
    private View msgView;

    public GeneralMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d403a87689af28e73e9c12b38c1e6e4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d403a87689af28e73e9c12b38c1e6e4b");
        }
    }

    public GeneralMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bc89da629b04ed8db652ee84e3935131", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bc89da629b04ed8db652ee84e3935131");
        }
    }

    public GeneralMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7c083652c269a67ee6164148d5ad47f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7c083652c269a67ee6164148d5ad47f6");
        }
    }

    @Override
    public void attachView(View view, MessageEntity<GeneralMessage> messageEntity) {
        if (PatchProxy.isSupport(new Object[]{view, messageEntity}, this, changeQuickRedirect, false, "8099ef03855aa5b2985661c1a59b31a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, messageEntity}, this, changeQuickRedirect, false, "8099ef03855aa5b2985661c1a59b31a0");
            return;
        }
        // The container must be a ViewGroup. Any other view type makes this cast, or the one below
        // it, throw ClassCastException.
        if (msgAdapter != null) {
            msgView = msgAdapter.createView(context, messageEntity, (ViewGroup) view);
        }
        // Adds the view only when it has no parent and is not already somewhere under the
        // container. This avoids a second addView when the adapter returns a view that is already
        // placed, which Android would reject with an exception.
        if (msgView != null && msgView.getParent() == null && !ViewUtils.containsView(view, msgView)) {
            ((ViewGroup) view).addView(msgView);
        }
    }

    @Override
    public void bindMessage(MessageEntity<GeneralMessage> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "1bfe6981a9a7ec33e0c5ec955f777d09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "1bfe6981a9a7ec33e0c5ec955f777d09");
            return;
        }
        super.bindMessage(data);
        // Binding is skipped when attachView produced no view. It relies on msgAdapter still being
        // non-null whenever msgView is set.
        if (msgView != null) {
            msgAdapter.bindView(msgView, data);
        }
    }
}
