/*
 * Implements a dismissible tip banner whose children come from XML. After inflation it wires its
 * close image to dismiss, which first calls any registered OnClickVisibleListener's onHidden and
 * then sets the view to GONE. setVisible lets callers show or hide it directly without telling the
 * listener. Each guarded method first asks PatchProxy.isSupport whether a redirect is registered
 * on changeQuickRedirect; when one is, accessDispatch handles the call and the local body is
 * skipped.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class RentOrderManagerPagerHeaderTipView extends RelativeLayout {
    /**
     * Static, so one redirect hook serves every instance; each guarded method passes it to
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView closeButton;
    /**
     * Optional: dismiss checks it for null, so a tip with no listener still hides.
     */
    private OnClickVisibleListener clickVisibleListener;

    /**
     * Called only from dismiss, and before the view is set to GONE, so a handler runs while the
     * tip is still visible.
     */
    public interface OnClickVisibleListener {
        void onHidden();
    }

    /**
     * Each constructor must call super first, as Java requires, and only then offers the call to
     * the redirect; nothing follows the check, so no return is needed.
     */
    public RentOrderManagerPagerHeaderTipView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b126411434f70b86ed6598a4130e59fd", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b126411434f70b86ed6598a4130e59fd", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RentOrderManagerPagerHeaderTipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "53ada38418661333cba4ce5a08fa9a3f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "53ada38418661333cba4ce5a08fa9a3f", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public RentOrderManagerPagerHeaderTipView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "df2e25b82805f46559f054ad23923ee1", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "df2e25b82805f46559f054ad23923ee1", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Runs once the XML children exist, so R.id.iv_close can be resolved here but not in the
     * constructors; the layout must hold an ImageView with that id, or the cast or the
     * setOnClickListener call throws.
     */
    @Override // android.view.View
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35cd91304668f06cc169710260bf093b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35cd91304668f06cc169710260bf093b", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        this.closeButton = (ImageView) findViewById(R.id.iv_close);
        this.closeButton.setOnClickListener(view -> dismiss(this, view));
    }

    /**
     * Not routed through PatchProxy; passing null removes the listener, which dismiss tolerates.
     */
    public void setOnClickVisibleListener(OnClickVisibleListener onClickVisibleListener) {
        this.clickVisibleListener = onClickVisibleListener;
    }

    /**
     * true maps to VISIBLE and false to GONE, so a hidden tip takes no layout space; unlike
     * dismiss, this never calls onHidden.
     */
    public void setVisible(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "27190219bde1382b703f55e2932c971c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "27190219bde1382b703f55e2932c971c", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Static helper that the close button's lambda calls with this tip as the first argument; view
     * is used only in the redirect's argument array.
     */
    public static void dismiss(RentOrderManagerPagerHeaderTipView rentOrderManagerPagerHeaderTipView, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, rentOrderManagerPagerHeaderTipView, changeQuickRedirect, false, "717543f8591f8fa871513e50458f14a3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, rentOrderManagerPagerHeaderTipView, changeQuickRedirect, false, "717543f8591f8fa871513e50458f14a3", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Notify first, then hide: in RentOrderManagerView the listener stores the dismissal,
        // which is what keeps the tip hidden on later binds.
        if (rentOrderManagerPagerHeaderTipView.clickVisibleListener != null) {
            rentOrderManagerPagerHeaderTipView.clickVisibleListener.onHidden();
        }
        rentOrderManagerPagerHeaderTipView.setVisibility(View.GONE);
    }
}
