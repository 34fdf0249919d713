/*
 * Specializes the multi-link message view so that both its extra adapter and its multi-link
 * adapter are replaced by a PubMultiLinkMsgAdapterWrapper. Both wrap methods go through
 * createPubAdapter. That method pairs the adapter it is given with a new PubMultiLinkMsgAdapter
 * inside the decorator inherited from MultiLinkMsgView.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMultiLinkMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.IPubMultiLinkMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.PubMultiLinkMsgAdapter;

public class PubMultiLinkMsgView extends MultiLinkMsgView {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IExtraAdapter wrapExtraAdapter(IExtraAdapter adapter) {
        return createPubAdapter((IMultiLinkMsgAdapter) adapter);
    }

    @Override
    public IMultiLinkMsgAdapter wrapMultiLinkAdapter(IMultiLinkMsgAdapter adapter) {
        return createPubAdapter(adapter);
    }

    public PubMultiLinkMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5f9341a364ac6c40366f9137ad268654", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5f9341a364ac6c40366f9137ad268654");
        }
    }

    public PubMultiLinkMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bbe5c54489417470b24267752e741e13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bbe5c54489417470b24267752e741e13");
        }
    }

    public PubMultiLinkMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c685aa3b0b9c894a0597f9839b2c189c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c685aa3b0b9c894a0597f9839b2c189c");
        }
    }

    /**
     * Builds a new wrapper on every call, so the two wrap methods never share one instance. The
     * given adapter becomes the decorator's first argument, and the new PubMultiLinkMsgAdapter
     * becomes its second.
     */
    public IPubMultiLinkMsgAdapter createPubAdapter(IMultiLinkMsgAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "837ec00d8e3cbd4cd645b98b0a1ea7c3", 4611686018427387904L)) {
            return (IPubMultiLinkMsgAdapter) PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "837ec00d8e3cbd4cd645b98b0a1ea7c3");
        }
        return new PubMultiLinkMsgAdapterWrapper(adapter, new PubMultiLinkMsgAdapter());
    }

    /**
     * This is an inner class, so each wrapper holds a reference to the enclosing view. It declares
     * no methods: all its behaviour comes from MultiLinkMsgAdapterDecorator, and it also satisfies
     * IPubMultiLinkMsgAdapter.
     */
    public final class PubMultiLinkMsgAdapterWrapper extends MultiLinkMsgView.MultiLinkMsgAdapterDecorator implements IPubMultiLinkMsgAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PubMultiLinkMsgAdapterWrapper(@NonNull IMultiLinkMsgAdapter adapter, IPubMultiLinkMsgAdapter iPubExtraAdapter) {
            super(adapter, iPubExtraAdapter);
        }
    }
}
