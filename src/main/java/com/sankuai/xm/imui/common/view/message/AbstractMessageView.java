/*
 * Abstract RelativeLayout for views that show part of a message held by a host BaseCommonView. The
 * host is supplied through setCommonView, and getMessageEntity delegates to it, so setCommonView
 * has to run before any call that needs the message. The constructors chain down to the
 * three-argument form with defStyleAttr 0. Each guarded member first checks PatchProxy for a
 * registered replacement.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.entity.Message2;
import com.sankuai.xm.imui.session.view.BaseCommonView;

public abstract class AbstractMessageView extends RelativeLayout {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Null until setCommonView is called, and getMessageEntity dereferences it without a check.
     */
    protected BaseCommonView commonView;

    public AbstractMessageView(Context context) {
        // The one-argument constructor calls the two-argument one with null attrs, which calls the
        // three-argument one with defStyleAttr 0. The PatchProxy check here therefore runs only
        // after the deeper constructors have finished.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "c7451dabece1ee8493493aee25ca68ef", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "c7451dabece1ee8493493aee25ca68ef", new Class[]{Context.class}, void.class);
        }
    }

    public AbstractMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeRedirect, false, "da3d70371ab01cc4c8d80725e1796127", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeRedirect, false, "da3d70371ab01cc4c8d80725e1796127", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public AbstractMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeRedirect, false, "9344b11f8b69e85a7b91e7c8a7dfde2f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeRedirect, false, "9344b11f8b69e85a7b91e7c8a7dfde2f", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
        }
    }

    public final Message2 getMessageEntity() {
        // Unless a patch answers, the message is read from the host on every call, so it reflects
        // whatever the host currently holds.
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "0059e6f5f50546b59d9ff38ee3dd4497", 4611686018427387904L, new Class[0], Message2.class)
                ? (Message2) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "0059e6f5f50546b59d9ff38ee3dd4497", new Class[0], Message2.class)
                : commonView.getMessageEntity();
    }

    /**
     * @param view 宿主对象
     */
    @CallSuper
    public void setCommonView(BaseCommonView view) {
        // Subclasses that override this must call super, as @CallSuper marks; otherwise commonView
        // stays null and getMessageEntity fails.
        commonView = view;
    }
}
