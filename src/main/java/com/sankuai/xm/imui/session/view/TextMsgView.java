/*
 * Shows a TextMessage through an adapter chain. wrapAdapter turns the supplied adapter into a
 * TextMsgAdapterWrapper that also carries a new TextMsgAdapter. attachView asks the wrapped
 * adapter to create the content view and adds that view to the container. bindMessage fills the
 * view after the base class has handled the message, and the wrapper sends both creation and
 * binding to whatever getDelegate returns. attachView has to run before bindMessage, because
 * binding happens only once msgView exists.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.TextMsgAdapter;

public class TextMsgView extends BaseCommonView<TextMessage, ITextMsgAdapter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the view built in attachView, which bindMessage reuses. It keeps its previous value
     * when attachView runs without an adapter.
     */
    private View msgView;

    public TextMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fd7128e581e3d29a8733ff56ab4477cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fd7128e581e3d29a8733ff56ab4477cf");
        }
    }

    public TextMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c08423d39a1a7c3827bc92df259146c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c08423d39a1a7c3827bc92df259146c4");
        }
    }

    public TextMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f83313a39b51a31494d40e096f0654e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f83313a39b51a31494d40e096f0654e8");
        }
    }

    /**
     * Returns 0 instead of a layout id. The visible content is built by the adapter in attachView.
     */
    @Override
    public int getContentLayoutResourceId() {
        return 0;
    }

    @Override
    public void attachView(View view, MessageEntity<TextMessage> messageEntity) {
        if (PatchProxy.isSupport(new Object[]{view, messageEntity}, this, changeQuickRedirect, false, "74d5e15fea8c7b54c34dd1a4432f1320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, messageEntity}, this, changeQuickRedirect, false, "74d5e15fea8c7b54c34dd1a4432f1320");
            return;
        }
        // The container must be a ViewGroup for both the adapter call and addView. Otherwise the
        // cast throws ClassCastException.
        if (msgAdapter != null) {
            msgView = msgAdapter.createView(context, messageEntity, (ViewGroup) view);
        }
        // Prevents adding the same view twice, for example when the adapter returns a view it
        // already placed under the container or one still attached elsewhere. addView would reject
        // either case with an exception.
        if (msgView != null && msgView.getParent() == null && !ViewUtils.containsView(view, msgView)) {
            ((ViewGroup) view).addView(msgView);
        }
    }

    @Override
    public ITextMsgAdapter wrapAdapter(ITextMsgAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "f405b49c2b7e8eb84e943f4acc8aef28", 4611686018427387904L)) {
            return (ITextMsgAdapter) PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "f405b49c2b7e8eb84e943f4acc8aef28");
        }
        // Each call creates a new wrapper and a new TextMsgAdapter. The given adapter goes in as
        // the decorated one, and the new TextMsgAdapter goes in as the extra one.
        return new TextMsgAdapterWrapper(adapter, new TextMsgAdapter());
    }

    @Override
    public void bindMessage(MessageEntity<TextMessage> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "43d3b7eafa8a25f6623e75ed22ff87a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "43d3b7eafa8a25f6623e75ed22ff87a5");
            return;
        }
        super.bindMessage(data);
        // With no view, attachView has not built one yet, so binding is skipped instead of passing
        // null to the adapter.
        if (msgView != null) {
            msgAdapter.bindView(msgView, data);
        }
    }

    /**
     * A non-static inner class, so it keeps a reference to the enclosing TextMsgView. Its
     * constructor passes that outer instance as the first element of the redirect arguments.
     */
    public final class TextMsgAdapterWrapper extends ExtraMsgAdapterDecorator<ITextMsgAdapter> implements ITextMsgAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TextMsgAdapterWrapper(@NonNull ITextMsgAdapter adapter, ITextMsgAdapter extraAdapter) {
            super(adapter, extraAdapter);
            if (PatchProxy.isSupport(new Object[]{TextMsgView.this, adapter, extraAdapter}, this, changeQuickRedirect, false, "db7519b5781ac6f35d89a8f8ef91541f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{TextMsgView.this, adapter, extraAdapter}, this, changeQuickRedirect, false, "db7519b5781ac6f35d89a8f8ef91541f");
            }
        }

        @NonNull
        @Override
        public View createView(Context context, MessageEntity<TextMessage> data, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{context, data, viewGroup}, this, changeQuickRedirect, false, "142fea48ef6bc0b5fe22cf21c47d6050", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{context, data, viewGroup}, this, changeQuickRedirect, false, "142fea48ef6bc0b5fe22cf21c47d6050");
            }
            // Although the method is declared @NonNull, the result is whatever the delegate
            // returns. attachView still checks it for null before adding it.
            return getDelegate().createView(context, data, viewGroup);
        }

        @Override
        public void bindView(final View view, final MessageEntity<TextMessage> messageEntity) {
            if (PatchProxy.isSupport(new Object[]{view, messageEntity}, this, changeQuickRedirect, false, "f01885db29f41d1df6ab037f6eeda255", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view, messageEntity}, this, changeQuickRedirect, false, "f01885db29f41d1df6ab037f6eeda255");
            } else {
                // Binding goes only to the delegate. This method does not call the extra adapter
                // handed to the constructor.
                getDelegate().bindView(view, messageEntity);
            }
        }
    }
}
