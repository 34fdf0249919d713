/*
 * One numbered step marker for a step indicator: it inflates a layout holding an icon, a number
 * label and a text label. Its setters change the caption, put the digit 1, 2 or 3 in the number
 * label, or pick a status that swaps the icon drawable and shows or hides the number. Each method
 * first asks PatchProxy.isSupport whether a replacement is registered on the static
 * changeQuickRedirect. When it is, the call goes to accessDispatch and the method's own body is
 * skipped.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class StepItemView extends LinearLayout {
    /**
     * Static hook shared by all instances and read by every method below; PatchProxy.isSupport
     * decides from it whether the body runs or the call is dispatched.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Status image whose drawable, and for SELECT whose tint, setStatus replaces.
     */
    private ImageView icon;

    /**
     * The three view fields are found only in the two-argument constructor, and every setter
     * dereferences them without a check.
     */
    private TextView text;

    /**
     * Holds the step digit; setStatus hides it for DONE and shows it for SELECT and UNDO.
     */
    private TextView number;

    /**
     * Chains to the two-argument constructor, so the layout is already inflated and the fields set
     * before this constructor's own patch check runs.
     */
    public StepItemView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "941d3ecbac309b1b95d2105f24e427b5", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "941d3ecbac309b1b95d2105f24e427b5");
    }

    public StepItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "860515ff93c60a4f76585a809c202996", 4611686018427387904L)) {
            // Passing this as the root attaches the inflated children directly to this
            // LinearLayout, which is why the findViewById calls on this can find them.
            LayoutInflater.from(context).inflate(R.layout.epassport_step_item_view, this);
            this.text = (TextView) findViewById(R.id.step_text);
            this.number = (TextView) findViewById(R.id.step_number);
            this.icon = (ImageView) findViewById(R.id.step_image);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "860515ff93c60a4f76585a809c202996");
    }

    public void setText(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b53f0cf3428c259a00d693c0581ca45", 4611686018427387904L)) {
            this.text.setText(str);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b53f0cf3428c259a00d693c0581ca45");
    }

    public void setText(@StringRes int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52b0244f2cd1b4682f3cdafbb77ae644", 4611686018427387904L)) {
            this.text.setText(i);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52b0244f2cd1b4682f3cdafbb77ae644");
    }

    /**
     * Each step setter writes a fixed digit into the number label and leaves the caption and the
     * status untouched.
     */
    public void setStepOne() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "862eae78946abda1e49a1a1f954d9016", 4611686018427387904L)) {
            this.number.setText("1");
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "862eae78946abda1e49a1a1f954d9016");
    }

    public void setStepTwo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a95a0be5ed2ced96b33a9bcc5690ca2b", 4611686018427387904L)) {
            this.number.setText("2");
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a95a0be5ed2ced96b33a9bcc5690ca2b");
    }

    public void setStepThree() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1b56749bd21a9151d912943188ca484", 4611686018427387904L)) {
            this.number.setText("3");
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1b56749bd21a9151d912943188ca484");
    }

    /**
     * A null stepStatus makes the enum switch throw NullPointerException. For example, SELECT
     * gives the select drawable tinted in the theme colour with the number shown, while DONE gives
     * the complete drawable with the number hidden.
     */
    public void setStatus(StepStatus stepStatus) {
        Object[] objArr = {stepStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a31724eb51d7c79f703d92286b3a585b", 4611686018427387904L)) {
            switch (stepStatus) {
                case SELECT:
                    this.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.epassport_step_view_select_bg));
                    // SRC_IN keeps the drawable's shape and paints it with the theme colour; the
                    // filter is set on the ImageView, so it stays in place across later
                    // setImageDrawable calls.
                    this.icon.setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
                    // 0 is View.VISIBLE.
                    this.number.setVisibility(0);
                    break;
                case UNDO:
                    this.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.epassport_step_view_unselect_bg));
                    this.number.setVisibility(0);
                    break;
                case DONE:
                    this.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.customer_step_complete));
                    // 8 is View.GONE, so the number also gives up its layout space.
                    this.number.setVisibility(8);
                    break;
                default:
                    break;
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a31724eb51d7c79f703d92286b3a585b");
        }
    }
}
