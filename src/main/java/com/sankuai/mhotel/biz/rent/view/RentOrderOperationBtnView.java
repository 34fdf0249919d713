/*
 * Builds one tappable action button for a rent order row. inflate creates it from a layout and
 * binds a RentOrderOperateType, whose operate value becomes the label. onFinishInflate finds the
 * label TextView and attaches a click handler to it, and onBtnClick forwards the label view and
 * the current type to the one registered OnClickBtnListener. Every method except
 * setOnClickBtnListener first asks PatchProxy, through the shared static patchRedirect, whether to
 * hand the call elsewhere. The label setters all need onFinishInflate to have run first.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.type.RentOrderOperateType;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

public class RentOrderOperationBtnView extends LinearLayout {
    /**
     * Static, so every instance shares one patch target, and each PatchProxy.isSupport check in
     * this class reads it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until setOnClickBtnListener is called; while it is null, onBtnClick drops the click.
     */
    private OnClickBtnListener onClickBtnListener;
    /**
     * Reported to the listener on each click. The constructors start it at SIGN_CONTRACT, and
     * setOperateType replaces it.
     */
    private RentOrderOperateType operateType;
    /**
     * Assigned only in onFinishInflate, so every method that touches it needs the view to have
     * been inflated from its layout.
     */
    private TextView btnNameView;

    public RentOrderOperationBtnView(Context context) {
        super(context);
        // When a patch claims this constructor, the dispatched code runs instead and the
        // SIGN_CONTRACT default below is not applied here.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "f69e6c8901263b5b9b41bbde408308b1", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "f69e6c8901263b5b9b41bbde408308b1", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.operateType = RentOrderOperateType.SIGN_CONTRACT;
        }
    }

    public RentOrderOperationBtnView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "aa22b7379d72321b7d3a2b870211dddf", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "aa22b7379d72321b7d3a2b870211dddf", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            this.operateType = RentOrderOperateType.SIGN_CONTRACT;
        }
    }

    public RentOrderOperationBtnView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "42252d5ddecb5976f8853d3d97904eb0", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "42252d5ddecb5976f8853d3d97904eb0", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.operateType = RentOrderOperateType.SIGN_CONTRACT;
        }
    }

    /**
     * Inflates the button into viewGroup and binds the given type, so the label shows that type's
     * operate value as soon as this returns.
     */
    public static RentOrderOperationBtnView inflate(ViewGroup viewGroup, RentOrderOperateType rentOrderOperateType) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, rentOrderOperateType}, null, patchRedirect, true, "ff843bbe23cd7b555ca49e30c0f07d6b", 4611686018427387904L, new Class[]{ViewGroup.class, RentOrderOperateType.class}, RentOrderOperationBtnView.class)) {
            return (RentOrderOperationBtnView) PatchProxy.accessDispatch(new Object[]{viewGroup, rentOrderOperateType}, null, patchRedirect, true, "ff843bbe23cd7b555ca49e30c0f07d6b", new Class[]{ViewGroup.class, RentOrderOperateType.class}, RentOrderOperationBtnView.class);
        }
        RentOrderOperationBtnView rentOrderOperationBtnView;
        // A second patch point can replace only the layout inflation and still let setOperateType
        // run on its result.
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, patchRedirect, true, "1d8d02def90e6dfbd6233fa891b4d628", 4611686018427387904L, new Class[]{ViewGroup.class}, RentOrderOperationBtnView.class)) {
            rentOrderOperationBtnView = (RentOrderOperationBtnView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, patchRedirect, true, "1d8d02def90e6dfbd6233fa891b4d628", new Class[]{ViewGroup.class}, RentOrderOperationBtnView.class);
        } else {
            // The cast needs the layout's root element to be this class; any other root throws
            // ClassCastException.
            rentOrderOperationBtnView = (RentOrderOperationBtnView) LayoutInflateUtils.inflate(viewGroup, R.layout.mh_rent_order_recycler_item_operation_btn_view);
        }
        // Runs after inflation, so btnNameView is already found; this sets both the stored type
        // and the label text.
        rentOrderOperationBtnView.setOperateType(rentOrderOperateType);
        return rentOrderOperationBtnView;
    }

    /**
     * Static, and it takes the button as an argument, so the patch check uses that button as its
     * target instead of this.
     */
    public static void onBtnClick(RentOrderOperationBtnView rentOrderOperationBtnView, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, rentOrderOperationBtnView, patchRedirect, false, "41dbe93a6960172c0124ae479e1f06c2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, rentOrderOperationBtnView, patchRedirect, false, "41dbe93a6960172c0124ae479e1f06c2", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (rentOrderOperationBtnView.onClickBtnListener != null) {
            // Passes the label view rather than this layout, together with the type last set by
            // setOperateType.
            rentOrderOperationBtnView.onClickBtnListener.onClick(rentOrderOperationBtnView.btnNameView, rentOrderOperationBtnView.operateType);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "531b84f24d169d7e7e3fb3c1316cd227", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "531b84f24d169d7e7e3fb3c1316cd227", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        this.btnNameView = (TextView) findViewById(R.id.tv_btn_name);
        // The handler is attached to the label, not to this layout, so taps on this layout's area
        // outside the TextView do not reach it.
        this.btnNameView.setOnClickListener(ClickListenerFactory.create(this));
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    public void setOperateType(RentOrderOperateType rentOrderOperateType) {
        if (PatchProxy.isSupport(new Object[]{rentOrderOperateType}, this, patchRedirect, false, "4f346655de77e9f0cb4b3b8b443b4687", 4611686018427387904L, new Class[]{RentOrderOperateType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rentOrderOperateType}, this, patchRedirect, false, "4f346655de77e9f0cb4b3b8b443b4687", new Class[]{RentOrderOperateType.class}, Void.TYPE);
            return;
        }
        // Stores the type before changing the text. If setText("x") is called after
        // setOperateType(SIGN_CONTRACT), the label reads "x" but a click still reports
        // SIGN_CONTRACT.
        this.operateType = rentOrderOperateType;
        this.btnNameView.setText(rentOrderOperateType.getOperateValue());
    }

    public void setText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "041659cee855984a68c999cd138f0320", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "041659cee855984a68c999cd138f0320", new Class[]{String.class}, Void.TYPE);
        } else {
            this.btnNameView.setText(str);
        }
    }

    public void setTextColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "a5867c2d6ccf4aa81313e818170bc121", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "a5867c2d6ccf4aa81313e818170bc121", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.btnNameView.setTextColor(i);
        }
    }

    public void setTextDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, "2ce05829d92a8dd26a4ac12e15632132", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, "2ce05829d92a8dd26a4ac12e15632132", new Class[]{Drawable.class}, Void.TYPE);
        } else {
            // Sets the drawable as the label's background, replacing any background that came from
            // the layout.
            this.btnNameView.setBackground(drawable);
        }
    }

    /**
     * Example: setTextSize(14) gives 14 scaled pixels, so the label follows the system font scale.
     */
    public void setTextSize(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "404db49d5eebb34437ce44b423541e20", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "404db49d5eebb34437ce44b423541e20", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // size is given in sp
            this.btnNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i);
        }
    }

    /**
     * Callback for button taps; it receives the tapped label and the operate type bound to that
     * button.
     */
    public interface OnClickBtnListener {
        void onClick(TextView textView, RentOrderOperateType rentOrderOperateType);
    }
}
