/*
 * Shows one list item with a title and a yes/no radio pair, and reports each yes or no selection
 * to a single CheckListener. inflate() builds the view from its layout, and onFinishInflate() then
 * binds the title and radio group and installs a change listener on the group. That listener maps
 * the checked button id to true or false and passes it to notifyChecked(), which forwards it to
 * the listener if one is set. setTitle(), setAnswer() and clearSelection() all use the bound
 * children, so they need onFinishInflate() to have run first.
 */
package com.sankuai.mhotel.biz.liuliu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import com.sankuai.mhotel.egg.widget.ViewProvider;

public class LiuLiuSetGoodsItemView extends LinearLayout implements ViewProvider {
    /**
     * Every PatchProxy.isSupport check in this class consults this handle; when a check succeeds,
     * the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds at most one listener. It stays null until setListener() is called, and while it is
     * null notifyChecked() drops every change.
     */
    private CheckListener listener;
    private TextView poiName;
    private RadioGroup radioGroup;

    /**
     * Receives true when the yes button becomes checked and false for the no button; clearing the
     * group calls nothing.
     */
    public interface CheckListener {
        void onItemChecked(boolean z);
    }

    /**
     * The cast assumes the root of mh_liuliu_set_goods_item_view is this class. The returned view
     * has been through onFinishInflate(), so its title and radio group are bound.
     */
    public static LiuLiuSetGoodsItemView inflate(ViewGroup viewGroup) {
        return (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, "d95324d42d258f0c5ab7611ec23e49e4", 4611686018427387904L, new Class[]{ViewGroup.class}, LiuLiuSetGoodsItemView.class)) ? (LiuLiuSetGoodsItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, "d95324d42d258f0c5ab7611ec23e49e4", new Class[]{ViewGroup.class}, LiuLiuSetGoodsItemView.class) : (LiuLiuSetGoodsItemView) LayoutInflateUtils.inflate(viewGroup, (int) R.layout.mh_liuliu_set_goods_item_view);
    }

    /**
     * None of the constructors looks up children. A view built only through one of them keeps
     * poiName and radioGroup null, and setTitle(), setAnswer() or clearSelection() would then
     * throw.
     */
    public LiuLiuSetGoodsItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d6733089ab34b240db807fcb600fcb80", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d6733089ab34b240db807fcb600fcb80", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public LiuLiuSetGoodsItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "12580d2d9e7bbaa3fcc8b6b4b4d9d316", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "12580d2d9e7bbaa3fcc8b6b4b4d9d316", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public LiuLiuSetGoodsItemView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "e5d3dea5eaa76ea269ac6584b4c9f3dc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "e5d3dea5eaa76ea269ac6584b4c9f3dc", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @TargetApi(21)
    public LiuLiuSetGoodsItemView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "66b9cc75e693b4f8ef489c4788b50b7e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "66b9cc75e693b4f8ef489c4788b50b7e", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Static so the anonymous group listener can call it with the outer view. The boolean is boxed
     * as a Byte 1 or 0 for the patch check, and the method otherwise only forwards z to the
     * listener when one is set.
     */
    public static void notifyChecked(LiuLiuSetGoodsItemView liuLiuSetGoodsItemView, boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, liuLiuSetGoodsItemView, changeQuickRedirect, false, "218107335ac02b26167045afbc7a216f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, liuLiuSetGoodsItemView, changeQuickRedirect, false, "218107335ac02b26167045afbc7a216f", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (liuLiuSetGoodsItemView.listener != null) {
            liuLiuSetGoodsItemView.listener.onItemChecked(z);
        }
    }

    @Override
    public final View getView() {
        return this;
    }

    /**
     * Checking one child makes RadioGroup uncheck the other and fire its change listener, so the
     * CheckListener hears a programmatic answer too. For example, setAnswer(false) checks
     * radio_btn_no, then onCheckedChanged receives radio_btn_no, and onItemChecked(false) follows.
     */
    public final void setAnswer(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3cb2d7ad7dc2cd0b95b28fc94eddd2e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3cb2d7ad7dc2cd0b95b28fc94eddd2e", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            ((RadioButton) this.radioGroup.findViewById(R.id.radio_btn_yes)).setChecked(true);
        } else {
            ((RadioButton) this.radioGroup.findViewById(R.id.radio_btn_no)).setChecked(true);
        }
    }

    public final void clearSelection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80c7e01a44bd2bb5595b89e6675656be", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80c7e01a44bd2bb5595b89e6675656be", new Class[0], Void.TYPE);
        } else {
            // clearCheck() reports -1 to the change listener, which falls into the default case,
            // so no CheckListener call follows.
            this.radioGroup.clearCheck();
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fd7655160f32de5cb3411e60c77ab27", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fd7655160f32de5cb3411e60c77ab27", new Class[0], Void.TYPE);
            // The patch path returns before super.onFinishInflate() and before the lookups, which
            // leaves both child fields unset.
            return;
        }
        super.onFinishInflate();
        // Both ids must exist in the inflated layout, or the casts and the
        // setOnCheckedChangeListener call below fail.
        this.poiName = (TextView) findViewById(R.id.poi_name);
        this.radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (PatchProxy.isSupport(new Object[]{radioGroup, new Integer(i)}, this, changeQuickRedirect, false, "3735a09c8967094b439c41c9ff013e70", 4611686018427387904L, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{radioGroup, new Integer(i)}, this, changeQuickRedirect, false, "3735a09c8967094b439c41c9ff013e70", new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Only the two button ids are mapped; yes gives true and no gives false.
                switch (i) {
                    case R.id.radio_btn_no:
                        LiuLiuSetGoodsItemView.notifyChecked(LiuLiuSetGoodsItemView.this, false);
                        return;
                    case R.id.radio_btn_yes:
                        LiuLiuSetGoodsItemView.notifyChecked(LiuLiuSetGoodsItemView.this, true);
                        return;
                    // Reached for the -1 that clearCheck() reports and for any other child id,
                    // with no notification.
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Has no patch check. It replaces any earlier listener, and passing null turns notification
     * off.
     */
    public void setListener(CheckListener checkListener) {
        this.listener = checkListener;
    }

    /**
     * Sets the text of the poi_name view. It needs onFinishInflate() to have bound that view
     * first.
     */
    public void setTitle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "2f341d4c5c392fdb06adade957385fda", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "2f341d4c5c392fdb06adade957385fda", new Class[]{String.class}, Void.TYPE);
        } else {
            this.poiName.setText(str);
        }
    }
}
