/*
 * Shows a confirmation dialog with a positive button, a negative button and an optional checkable
 * use-newest row. Builder fills a Params with the context, a select listener and the row's
 * visibility, and create passes it to the private constructor. onCreate inflates the layout, wires
 * the row and the buttons, and applies the touch-outside setting. The checked field is toggled by
 * the row and read by onPositiveClick, which passes it to the select listener. The row (only when
 * it becomes checked) and the two button handlers log the same click event with type 1, 2 and 3
 * respectively.
 */
package com.meituan.android.uitool.biz.mock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.uitool.utils.EventTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

public class SuccessDialog extends Dialog {

    /**
     * When PatchProxy.isSupport reports a redirect through this field, the method or handler
     * passes its arguments to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Params params;

    private ViewGroup useNewestContainer;

    private ImageView checkIcon;

    private TextView negativeView;

    private TextView positiveView;

    /**
     * Starts false and is changed only by taps on the use-newest row or by setChecked. This is the
     * value the select listener receives.
     */
    private boolean checked;

    /**
     * Private, so instances come from Builder.create. The context comes from static helpers
     * because super must be called first, and the builder's Params is then kept by reference.
     */
    private SuccessDialog(Builder builder, int themeResId) {
        super(Params.getContext(Builder.getParams(builder)), themeResId);
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(themeResId)}, this, changeQuickRedirect, false, "c601ea7995c661021c2edb5c1c381cae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(themeResId)}, this, changeQuickRedirect, false, "c601ea7995c661021c2edb5c1c381cae");
            return;
        }
        params = Builder.getParams(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "618051fd55d473feee33c54774464956", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "618051fd55d473feee33c54774464956");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pxe_mock_success_dialog);
        useNewestContainer = (ViewGroup) findViewById(R.id.use_newest_mrn);
        checkIcon = (ImageView) findViewById(R.id.use_newest_mrn_image);
        negativeView = (TextView) findViewById(R.id.negative);
        positiveView = (TextView) findViewById(R.id.positive);
        // GONE rather than INVISIBLE, so a hidden row takes up no space.
        useNewestContainer.setVisibility(Params.isShowUseNewest(params) ? View.VISIBLE : View.GONE);
        useNewestContainer.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "19dff672c3d80fdd25745172584ba85b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "19dff672c3d80fdd25745172584ba85b");
                    return;
                }
                // Each tap flips checked and swaps the icon to match. Only a change to checked
                // logs a click, with type 1, so unchecking is not tracked.
                checked = !checked;
                if (checked) {
                    Map<String, Object> val = new HashMap<>();
                    val.put("type", 1);
                    EventTracker.logClick("b_meishi_dw5rqzoj_mc", val);
                    checkIcon.setImageResource(R.drawable.pxe_selected);
                } else {
                    checkIcon.setImageResource(R.drawable.pxe_unselected);
                }
            }
        });
        negativeView.setOnClickListener(DelegateClickListener.create(this));
        positiveView.setOnClickListener(DelegateAltClickListener.create(this));
        // With canceledOnTouchOutside at its false default, a touch outside does not dismiss the
        // dialog.
        setCanceledOnTouchOutside(Params.isCanceledOnTouchOutside(params));
    }

    /**
     * Logs the click with type 2, passes host.checked to the select listener if one is set, and
     * dismisses the dialog even when no listener is set.
     */
    public static void onPositiveClick(SuccessDialog host, View v) {
        if (PatchProxy.isSupport(new Object[]{host, v}, null, changeQuickRedirect, true, "558cadd66982a925585d28d3c4325c89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, v}, null, changeQuickRedirect, true, "558cadd66982a925585d28d3c4325c89");
            return;
        }
        Map<String, Object> val = new HashMap<>();
        val.put("type", 2);
        EventTracker.logClick("b_meishi_dw5rqzoj_mc", val);
        if (null != Params.getSelectListener(host.params)) {
            Params.getSelectListener(host.params).onSelect(v, host.checked);
        }
        host.dismiss();
    }

    /**
     * Follows the same pattern with type 3. The negative listener, if set, receives the view, and
     * the dialog is dismissed in any case. The checked state is not reported here.
     */
    public static void onNegativeClick(SuccessDialog host, View v) {
        if (PatchProxy.isSupport(new Object[]{host, v}, null, changeQuickRedirect, true, "9c87aa6b134f8480270dd49214e02437", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, v}, null, changeQuickRedirect, true, "9c87aa6b134f8480270dd49214e02437");
            return;
        }
        Map<String, Object> val = new HashMap<>();
        val.put("type", 3);
        EventTracker.logClick("b_meishi_dw5rqzoj_mc", val);
        if (null != Params.getNegativeListener(host.params)) {
            Params.getNegativeListener(host.params).onClick(v);
        }
        host.dismiss();
    }

    /**
     * Receives the clicked view and whether the use-newest row was checked when the positive
     * button was tapped.
     */
    public interface OnSelectListener {

        void onSelect(View v, boolean checked);
    }

    public static final class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Params params;

        public static Params getParams(Builder builder) {
            return builder.params;
        }

        public Builder(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4c9af92be5af209718df3b00bb04a651", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4c9af92be5af209718df3b00bb04a651");
                return;
            }
            params = new Params();
            Params.setContext(params, context);
        }

        public Builder setOnSelectListener(OnSelectListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "cb0c7d771ccc9c1b0df9a5690a52e101", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "cb0c7d771ccc9c1b0df9a5690a52e101");
            }
            Params.setSelectListener(params, listener);
            return this;
        }

        /**
         * The flag given here is stored as showUseNewest, so it decides whether onCreate shows the
         * use-newest row. Cancel behaviour is not changed by it.
         */
        public Builder setCancelable(boolean show) {
            if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "224c3c7f82143393c2636ead30c0b3f5", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "224c3c7f82143393c2636ead30c0b3f5");
            }
            Params.setShowUseNewest(params, show);
            return this;
        }

        public SuccessDialog create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87138fe7508cd6806b897d39de2fa6c7", 4611686018427387904L)) {
                return (SuccessDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87138fe7508cd6806b897d39de2fa6c7");
            }
            // A theme of -1 means none was chosen, and then the Pxe_UE_Mock_Dialog style is used.
            if (Params.getTheme(params) != -1) {
                return new SuccessDialog(this, Params.getTheme(params));
            } else {
                return new SuccessDialog(this, R.style.Pxe_UE_Mock_Dialog);
            }
        }
    }

    /**
     * Settings holder shared by reference between the builder and the dialog. Its static accessors
     * take the instance as their first argument.
     */
    public static class Params {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int theme;

        private Context context;

        private boolean showUseNewest;

        private boolean canceledOnTouchOutside;

        private OnSelectListener selectListener;

        private View.OnClickListener negativeListener;

        public Params() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16c3839746f13f6f3293b7a3b8b61b66", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16c3839746f13f6f3293b7a3b8b61b66");
                return;
            }
            // -1 marks that no theme was chosen.
            theme = -1;
        }

        public static boolean isCanceledOnTouchOutside(Params params) {
            return params.canceledOnTouchOutside;
        }

        public static Context getContext(Params params) {
            return params.context;
        }

        public static Context setContext(Params params, Context context) {
            params.context = context;
            return context;
        }

        public static OnSelectListener setSelectListener(Params params, OnSelectListener onSelectListener) {
            params.selectListener = onSelectListener;
            return onSelectListener;
        }

        public static boolean setShowUseNewest(Params params, boolean showUseNewest) {
            params.showUseNewest = showUseNewest;
            return showUseNewest;
        }

        public static boolean isShowUseNewest(Params params) {
            return params.showUseNewest;
        }

        public static int getTheme(Params params) {
            return params.theme;
        }

        public static OnSelectListener getSelectListener(Params params) {
            return params.selectListener;
        }

        public static View.OnClickListener getNegativeListener(Params params) {
            return params.negativeListener;
        }
    }

    /**
     * Static accessors for the private checked state and icon. setChecked changes only the field,
     * not checkIcon's image. getCheckIcon returns null until onCreate has run.
     */
    public static boolean isChecked(SuccessDialog successDialog) {
        return successDialog.checked;
    }

    public static boolean setChecked(SuccessDialog successDialog, boolean checked) {
        successDialog.checked = checked;
        return checked;
    }

    public static ImageView getCheckIcon(SuccessDialog successDialog) {
        return successDialog.checkIcon;
    }
}
