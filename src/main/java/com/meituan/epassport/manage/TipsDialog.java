/*
 * Builds a centred tip dialog with an optional top icon, a title, a body text, one button and an
 * optional picture, all set through chainable setters that return the same instance. The
 * constructor inflates the layout and caches its child views, so every setter can be called before
 * show(); each setter writes only to a view that was found. The window's gravity and width are
 * applied later, in onCreate, which computes the width from the activity's screen width. Every
 * method first asks PatchProxy whether to forward the call; when it does,
 * PatchProxy.accessDispatch produces the result and the method's own body is skipped.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class TipsDialog extends Dialog {

    /**
     * Static handle passed to every PatchProxy.isSupport and accessDispatch call in this class,
     * including those inside the button click lambdas.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 顶部图标
    private ImageView icon;
    // 标题
    private TextView title;
    // 内容
    private TextView tips;
    // 按钮
    private TextView btn;
    // 图片
    private ImageView imageView;

    /**
     * Kept only so initPosition can read the screen width through DensityUtil.getScreenWidth.
     */
    private Activity activity;

    /**
     * Static factory with the same effect as the public constructor, provided so a chain can start
     * with TipsDialog.newDialog(activity).setTitle(...).
     */
    public static TipsDialog newDialog(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        // When this returns true, the dispatched result is returned in place of a new dialog.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "022e518cdb4b57d4201b428b71c5b3bd", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "022e518cdb4b57d4201b428b71c5b3bd");
        }
        return new TipsDialog(activity);
    }

    public TipsDialog setIcon(@DrawableRes int res) {
        Object[] objArr = {Integer.valueOf(res)};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e393d75da3e25b91215d1d595680d1b2", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e393d75da3e25b91215d1d595680d1b2");
        }
        // A zero resource id is ignored, so the icon keeps whatever background and visibility it
        // already had. The drawable is set as the background, not as the image content.
        if (icon != null && res != 0) {
            icon.setBackgroundResource(res);
            icon.setVisibility(View.VISIBLE);
        }
        return this;
    }


    /**
     * This is a new overload, not an override of Dialog.setTitle(CharSequence), so a String
     * argument sets the text of the layout's title view and not the window title.
     */
    public TipsDialog setTitle(String title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "736e105fce270c7ee62e4ea7684d436a", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "736e105fce270c7ee62e4ea7684d436a");
        }
        if (this.title != null) {
            this.title.setText(title);
        }
        return this;
    }

    /**
     * This has a separate name because Dialog already declares setTitle(int) returning void, and
     * Java cannot overload it with a different return type.
     */
    public TipsDialog setTitleRes(@StringRes int res) {
        Object[] objArr = {Integer.valueOf(res)};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee9c1c82875cfa3c5f20acafebd30fa2", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee9c1c82875cfa3c5f20acafebd30fa2");
        }
        if (title != null) {
            title.setText(res);
        }
        return this;
    }

    public TipsDialog setTips(String tips) {
        Object[] objArr = {tips};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "944ac6be157a288897fd9c4b213c778a", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "944ac6be157a288897fd9c4b213c778a");
        }
        if (this.tips != null) {
            this.tips.setText(tips);
        }
        return this;
    }

    /**
     * Same behaviour as the String overload, but it also accepts styled text such as a Spannable.
     * A String argument resolves to the String overload instead.
     */
    public TipsDialog setTips(CharSequence tips) {
        Object[] objArr = {tips};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c696bc72f4583233da05f26ac266bd8e", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c696bc72f4583233da05f26ac266bd8e");
        }
        if (this.tips != null) {
            this.tips.setText(tips);
        }
        return this;
    }

    /**
     * The int is looked up as a string resource by TextView.setText(int), so passing a plain
     * number that is not a resource id fails at runtime.
     */
    public TipsDialog setTips(@StringRes int res) {
        Object[] objArr = {Integer.valueOf(res)};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "246692ece09f5b55e83819df78e289b0", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "246692ece09f5b55e83819df78e289b0");
        }
        if (tips != null) {
            tips.setText(res);
        }
        return this;
    }

    /**
     * Sets the alignment of text inside the tips view only, for example Gravity.LEFT for long
     * multi-line text. It has no effect on the dialog window.
     */
    public TipsDialog setTipsGravity(int gravity) {
        Object[] objArr = {Integer.valueOf(gravity)};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "18e3bef414161b7853a859cd9f348929", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "18e3bef414161b7853a859cd9f348929");
        }
        if (tips != null) {
            tips.setGravity(gravity);
        }
        return this;
    }

    /**
     * Sets the button label and replaces any earlier click handler on the button. Because `this`
     * inside the lambda is the dialog, the listener receives this TipsDialog. The click does not
     * dismiss the dialog on its own, so the listener must call dismiss() itself if the dialog
     * should close.
     */
    public TipsDialog setButton(String title, OnClickListener listener) {
        Object[] objArr = {title, listener};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4934e0e574b183e1fecb64e9aeac8878", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4934e0e574b183e1fecb64e9aeac8878");
        }
        if (btn != null) {
            btn.setText(title);
            btn.setOnClickListener(view -> {
                Object[] objArr2 = {listener, view};
                ChangeQuickRedirect changeQuickRedirect2 = TipsDialog.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "b248f6e2fbf387d13b6be077f3f80804", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "b248f6e2fbf387d13b6be077f3f80804");
                } else {
                    // Reached only when the patch check for the click declines. The listener is
                    // read from the setButton call that installed this lambda.
                    listener.onClick(this);
                }
            });
        }
        return this;
    }

    /**
     * Same wiring as the String overload. The label comes from a string resource through
     * TextView.setText(int).
     */
    public TipsDialog setButton(@StringRes int title, OnClickListener listener) {
        Object[] objArr = {Integer.valueOf(title), listener};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "88da1b529ec70c91739b4ecbfce01725", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "88da1b529ec70c91739b4ecbfce01725");
        }
        if (btn != null) {
            btn.setText(title);
            btn.setOnClickListener(view -> {
                Object[] objArr2 = {listener, view};
                ChangeQuickRedirect changeQuickRedirect2 = TipsDialog.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "d990f26fb8f3b3d21c3a2538ed7cf6e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "d990f26fb8f3b3d21c3a2538ed7cf6e8");
                } else {
                    listener.onClick(this);
                }
            });
        }
        return this;
    }

    /**
     * Unlike setIcon, this does not test for a zero id, so the view is made visible even then. The
     * drawable is set as image content rather than as background.
     */
    public TipsDialog setImageView(@DrawableRes int res) {
        Object[] objArr = {Integer.valueOf(res)};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "472d014fe392e2fba5cdc33d89a31b61", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "472d014fe392e2fba5cdc33d89a31b61");
        }
        if (imageView != null) {
            imageView.setImageResource(res);
            imageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Wraps Dialog.setCancelable, which returns void, so it can take part in the setter chain.
     */
    public TipsDialog setDialogCancelable(boolean cancelable) {
        // The boolean is boxed as a Byte of 1 or 0 to go into the argument array handed to
        // PatchProxy.
        Object[] objArr = {Byte.valueOf(cancelable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b9cb7feb3422b4cc1be3a71d6b55bdf", 4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b9cb7feb3422b4cc1be3a71d6b55bdf");
        }
        this.setCancelable(cancelable);
        return this;
    }


    public TipsDialog(@NonNull Activity activity) {
        // The super call must come first in Java, so the dialog style is applied even when the
        // rest of the constructor is dispatched away.
        super(activity, R.style.TipsDialog);
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ddc48b0d860cb227bac7bf57f0b1f693", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ddc48b0d860cb227bac7bf57f0b1f693");
            // On this path, activity and the view fields stay null, so the null checks in the
            // setters skip their work.
            return;
        }
        this.activity = activity;
        // Inflating here, rather than in onCreate, means the view fields exist as soon as the
        // constructor returns, which is what lets the setters run before show().
        setContentView(initView());
    }

    /**
     * Dialog calls onCreate once, when the dialog is first created, typically on the first show().
     * At that point the window is ready to take the layout set by initPosition.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e96910efab4bd8297e98e44a8461648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e96910efab4bd8297e98e44a8461648");
            return;
        }
        super.onCreate(savedInstanceState);
        initPosition();
    }

    /**
     * Inflates with a null parent, so layout parameters on the root of the layout are not applied.
     * The window size is set by initPosition instead.
     */
    private View initView() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "935ba355eaea20225b50ddbd8d109e6c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "935ba355eaea20225b50ddbd8d109e6c");
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.epassport_dialog_tips, null);
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
        tips = (TextView) view.findViewById(R.id.tips);
        btn = (TextView) view.findViewById(R.id.btn);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        return view;
    }

    private void initPosition() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = TipsDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f320fdddb3f8df95ca25a1e60226bfeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f320fdddb3f8df95ca25a1e60226bfeb");
            return;
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The width is the screen width minus 100 dp converted to pixels, and the height wraps
            // the content. For example, if getScreenWidth returns 1080 and dip2px returns 300, the
            // dialog is 780 pixels wide.
            window.setLayout(DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(getContext(), 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Callback for the single button. It receives the dialog so the handler can dismiss it or read
     * its state without keeping its own reference.
     */
    public interface OnClickListener {
        void onClick(TipsDialog dialog);
    }

}
