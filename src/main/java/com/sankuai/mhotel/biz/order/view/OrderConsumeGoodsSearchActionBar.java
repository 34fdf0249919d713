/*
 * Wraps a search box whose text edits drive both a hint view and a caller's listener. After
 * inflation it finds the input and hint children and attaches a text watcher. On each change it
 * shows the hint when the box is empty and hides it otherwise, then reports the current text
 * through the listener. Edits are handled only while the input has focus. getText gives a
 * normalized string that callers and the watcher share.
 */
package com.sankuai.mhotel.biz.order.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class OrderConsumeGoodsSearchActionBar extends RelativeLayout {
    /**
     * Static hook checked by PatchProxy; when PatchProxy reports support for a method, the call is
     * sent through accessDispatch and, in non-constructor methods, the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shown only while the input is empty; hidden with GONE so it takes no layout space.
     */
    private TextView hintView;
    private EditText inputView;
    /**
     * May be null; then edits still update the hint but nobody is notified.
     */
    private SearchTextListener listener;

    public interface SearchTextListener {
        void onSearchTextChanged(String str);
    }

    public OrderConsumeGoodsSearchActionBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c3094a9b83bb6a410ac81dbcd7c66800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c3094a9b83bb6a410ac81dbcd7c66800");
        }
    }

    public OrderConsumeGoodsSearchActionBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d4e3a68f912618015822f2971f6baa8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d4e3a68f912618015822f2971f6baa8a");
        }
    }

    public OrderConsumeGoodsSearchActionBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "f15fc7bb565f5ed2dc5539951b36ff0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "f15fc7bb565f5ed2dc5539951b36ff0b");
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(SearchTextListener searchTextListener) {
        this.listener = searchTextListener;
    }

    /**
     * The inflated layout must contain et_input and tv_hint. Without them the cast views are null
     * and the addTextChangedListener call below throws.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "189f98ed03d22b62a98deff1a08d3368", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "189f98ed03d22b62a98deff1a08d3368");
            return;
        }
        super.onFinishInflate();
        this.inputView = (EditText) findViewById(R.id.et_input);
        this.hintView = (TextView) findViewById(R.id.tv_hint);
        this.inputView.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "35d6f858ca8c4b957fdf1b8000d308d4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "35d6f858ca8c4b957fdf1b8000d308d4");
                    return;
                }
                // Edits made while the field lacks focus, such as a setText from code while focus
                // is elsewhere, neither change the hint nor reach the listener.
                if (!OrderConsumeGoodsSearchActionBar.this.inputView.isFocused()) {
                    return;
                }
                // Empty or null text brings the hint back; 0 is View.VISIBLE, so setVisibility is
                // called only when the hint is not already showing.
                if (charSequence == null || charSequence.length() == 0) {
                    int visibility = OrderConsumeGoodsSearchActionBar.this.hintView.getVisibility();
                    if (visibility != 0) {
                        OrderConsumeGoodsSearchActionBar.this.hintView.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                // 8 is View.GONE, so the hint is hidden only if it is not already gone.
                int visibility2 = OrderConsumeGoodsSearchActionBar.this.hintView.getVisibility();
                if (visibility2 != 8) {
                    OrderConsumeGoodsSearchActionBar.this.hintView.setVisibility(View.GONE);
                }
            }

            // Runs after onTextChanged, so the listener sees the text once the hint has been
            // updated. The focus check repeats here so unfocused edits are dropped.
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "beae52403220248d9f142a9c69adf379", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "beae52403220248d9f142a9c69adf379");
                } else if (!OrderConsumeGoodsSearchActionBar.this.inputView.isFocused()) {
                } else {
                    if (OrderConsumeGoodsSearchActionBar.this.listener != null) {
                        OrderConsumeGoodsSearchActionBar.this.listener.onSearchTextChanged(OrderConsumeGoodsSearchActionBar.this.getText());
                    }
                }
            }
        });
    }

    /**
     * Never returns null: gives "" when onFinishInflate has not run yet, when the editable is
     * null, or when the text is empty. Otherwise it gives the text as typed, for example "  tea  "
     * stays untrimmed.
     */
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a238cd77a6469d182e528eb702161db2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a238cd77a6469d182e528eb702161db2");
        } else if (this.inputView == null) {
            return "";
        } else {
            Editable text = this.inputView.getText();
            if (text == null) {
                return "";
            }
            String obj = text.toString();
            if (!TextUtils.isEmpty(obj)) {
                return obj;
            }
            return "";
        }
    }
}
