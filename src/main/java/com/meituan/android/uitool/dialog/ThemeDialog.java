/*
 * Builds a themed dialog whose title, message, custom view, two buttons and two spacing values can
 * be set before or after it is created. Each setter stores its value in a field and touches a view
 * only if that view has been found, and onCreate replays every stored value onto the inflated
 * layout, so setters work on either side of show. Buttons with empty text are hidden; the negative
 * one always dismisses, the positive one only while dismissOnPositiveClick holds. show hides the
 * UiToolManager menu when started, and dismiss shows it again unless restoring is turned off.
 */
package com.meituan.android.uitool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.uitool.UiToolManager;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class ThemeDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Top margin for bottomLine in pixels, written into its LinearLayout params.
     */
    private int bottomLineMargin;
    private View bottomLine;
    private FrameLayout customViewContainer;
    private View customView;
    /**
     * Read at click time through shouldDismissOnPositiveClick, so the latest setPositiveButton
     * call decides, not the one that installed the listener.
     */
    private boolean dismissOnPositiveClick;
    private TextView messageView;
    private TextView titleView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View topSpace;
    private int topSpaceHeight;
    /**
     * Title, message and button texts are kept here so onCreate can apply values set before the
     * views existed.
     */
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * When true, dismiss makes the UiToolManager menu visible again.
     */
    private boolean restoreOnDismiss;

    public static boolean shouldDismissOnPositiveClick(ThemeDialog themeDialog) {
        // Static accessor the anonymous positive-button listener uses to read the current flag on
        // its enclosing dialog.
        return themeDialog.dismissOnPositiveClick;
    }

    public ThemeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Object[] objArr = {context, new Integer(themeResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "541058a6d9a628e97357fbb27e8c3948", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "541058a6d9a628e97357fbb27e8c3948");
            return;
        }
        // Defaults of 16.5 dp and 20 dp, passed through DisplayUtils.dpToPx; if PatchProxy takes
        // the call above, these defaults and the two flags are not set here.
        this.topSpaceHeight = DisplayUtils.dpToPx(16.5f);
        this.bottomLineMargin = DisplayUtils.dpToPx(20.0f);
        this.restoreOnDismiss = true;
        this.dismissOnPositiveClick = true;
    }

    public ThemeDialog(@NonNull Context context) {
        // Falls back to the Pxe_UE_Measure_Dialog style.
        this(context, R.style.Pxe_UE_Measure_Dialog);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "952dc92fa7d2620844165aee78a056cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "952dc92fa7d2620844165aee78a056cd");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b68319276a69041381496d8e8cb8823", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b68319276a69041381496d8e8cb8823");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.pxe_theme_dialog);
        this.positiveButton = (TextView) findViewById(R.id.positiveBtn);
        this.negativeButton = (TextView) findViewById(R.id.negativeBtn);
        this.customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        this.titleView = (TextView) findViewById(R.id.dialogTitle);
        this.messageView = (TextView) findViewById(R.id.dialogMessage);
        this.topSpace = findViewById(R.id.topSpace);
        this.bottomLine = findViewById(R.id.bottomLine);
        // Replays values stored by setters called before show; each setter now finds its view
        // non-null and applies the value. For example setTitle("A") before show only stores "A",
        // and this replay makes the title view visible with that text.
        setPositiveButton(this.positiveText, this.positiveListener, this.dismissOnPositiveClick);
        setNegativeButton(this.negativeText, this.negativeListener);
        setTitle(this.title);
        setMessage(this.message);
        // A custom view set earlier is added to the container here; a null one leaves the
        // container empty.
        setCustomView(this.customView);
        setTopSpaceHeight(this.topSpaceHeight);
        setBottomLineMargin(this.bottomLineMargin);
    }

    public void setRestoreOnDismiss(boolean z) {
        this.restoreOnDismiss = z;
    }

    public void setTopSpaceHeight(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58a26fef87d20e80a718f08055c08436", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58a26fef87d20e80a718f08055c08436");
            return;
        }
        // The value is a height in pixels; before onCreate it is only stored and onCreate applies
        // it.
        this.topSpaceHeight = i;
        if (this.topSpace != null) {
            ViewGroup.LayoutParams layoutParams = this.topSpace.getLayoutParams();
            // Setting the params object back is what makes the view re-layout with the new height.
            layoutParams.height = i;
            this.topSpace.setLayoutParams(layoutParams);
        }
    }

    public void setBottomLineMargin(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6be8117993c5ed0ea40315810f971d8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6be8117993c5ed0ea40315810f971d8a");
            return;
        }
        this.bottomLineMargin = i;
        if (this.bottomLine == null) {
            return;
        }
        ((LinearLayout.LayoutParams) this.bottomLine.getLayoutParams()).topMargin = i;
        this.bottomLine.setLayoutParams(this.bottomLine.getLayoutParams());
    }

    public void setPositiveButton(String str, View.OnClickListener onClickListener) {
        Object[] objArr = {str, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9eb47b51aa50ce26f6615f71936cde7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9eb47b51aa50ce26f6615f71936cde7");
        } else {
            // The two-argument form always dismisses on a positive click.
            setPositiveButton(str, onClickListener, true);
        }
    }

    public void setPositiveButton(String str, final View.OnClickListener onClickListener, boolean z) {
        Object[] objArr = {str, onClickListener, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b22fb667a2d5b79939d11fb872585b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b22fb667a2d5b79939d11fb872585b6");
            return;
        }
        this.positiveListener = onClickListener;
        this.positiveText = str;
        // Stored before the view check so a call made before onCreate is replayed with the same
        // flag.
        this.dismissOnPositiveClick = z;
        if (this.positiveButton == null) {
            return;
        }
        // TextUtils.isEmpty treats null as empty, so null or "" hides the button (8 is GONE); a
        // click listener set by an earlier call stays attached.
        if (TextUtils.isEmpty(str)) {
            this.positiveButton.setVisibility(8);
            return;
        }
        this.positiveButton.setVisibility(0);
        this.positiveButton.setText(str);
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df3ab017b31c649345bc2107d3d3e885", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df3ab017b31c649345bc2107d3d3e885");
                    return;
                }
                // The caller's listener runs before any dismiss, so it still sees the dialog's
                // views in place; a null listener makes the click only dismiss.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                if (ThemeDialog.shouldDismissOnPositiveClick(ThemeDialog.this)) {
                    ThemeDialog.this.dismiss();
                }
            }
        });
    }

    public void setNegativeButton(String str, final View.OnClickListener onClickListener) {
        Object[] objArr = {str, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e24a4a45643370f98d1e02e089a9ebd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e24a4a45643370f98d1e02e089a9ebd6");
            return;
        }
        this.negativeListener = onClickListener;
        this.negativeText = str;
        if (this.negativeButton == null) {
            return;
        }
        // Same hiding rule as the positive button: null or empty text makes it GONE.
        if (TextUtils.isEmpty(str)) {
            this.negativeButton.setVisibility(8);
            return;
        }
        this.negativeButton.setVisibility(0);
        this.negativeButton.setText(str);
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "952bd9aa8b1a8929c87858b0dcd0f499", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "952bd9aa8b1a8929c87858b0dcd0f499");
                    return;
                }
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                // Unlike the positive button, the negative one dismisses on every click, whatever
                // dismissOnPositiveClick holds.
                ThemeDialog.this.dismiss();
            }
        });
    }

    public void setCustomView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6dd14ee7e21c702082f281aaa9cb9cb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6dd14ee7e21c702082f281aaa9cb9cb3");
            return;
        }
        this.customView = view;
        // Before onCreate the view is only kept and onCreate adds it; after onCreate each non-null
        // call adds to the container without removing children added earlier.
        if (this.customView != null && this.customViewContainer != null) {
            this.customViewContainer.addView(this.customView);
        }
    }

    /**
     * A String argument picks this overload over Dialog's CharSequence one, so the text goes to
     * the layout's title view rather than the window title.
     */
    public void setTitle(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c86c17380dfd29458ee1e6ae4e8ab5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c86c17380dfd29458ee1e6ae4e8ab5b");
            return;
        }
        this.title = str;
        if (this.titleView != null) {
            // Null or empty hides the title view; the field still records the value, so onCreate
            // repeats the same choice.
            if (TextUtils.isEmpty(str)) {
                this.titleView.setVisibility(8);
                return;
            }
            this.titleView.setVisibility(0);
            this.titleView.setText(this.title);
        }
    }

    public void setMessage(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fd98a88a5f516d2a1cbdf72ee889325", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fd98a88a5f516d2a1cbdf72ee889325");
            return;
        }
        this.message = str;
        if (this.messageView != null) {
            // Null or empty hides the message view (8 is GONE), otherwise it is shown (0 is
            // VISIBLE) with the stored text.
            if (TextUtils.isEmpty(str)) {
                this.messageView.setVisibility(8);
                return;
            }
            this.messageView.setVisibility(0);
            this.messageView.setText(this.message);
        }
    }

    @Override
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e901c2c36ab7dc44996a602c579e143", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e901c2c36ab7dc44996a602c579e143");
            return;
        }
        // The menu is hidden only while UiToolManager is started; otherwise the dialog simply
        // shows.
        if (UiToolManager.isStarted()) {
            UiToolManager.getMenu().setVisible(false);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ac0c7c30267ae5166fe02046356e1a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ac0c7c30267ae5166fe02046356e1a6");
            return;
        }
        // Positive and negative clicks both end here, so restoring the menu covers every
        // button-driven close.
        super.dismiss();
        // The menu comes back only after super.dismiss and only if restoreOnDismiss is still true
        // and the tool is started.
        if (this.restoreOnDismiss && UiToolManager.isStarted()) {
            UiToolManager.getMenu().setVisible(true);
        }
    }
}
