/*
 * Abstract bottom dialog built on BaseDialog2. onCreate inflates a shared layout with a title, a
 * close icon, a content frame and a background view, then asks the subclass for the title text and
 * to fill the frame. Close-icon clicks go through CloseClickListener to onCloseClick and dismiss
 * the dialog. Background clicks go through BackgroundClickListener to onBackgroundClick and
 * dismiss only while canceledOnTouchOutside is true, a flag that starts true and is kept in step
 * with the platform setting. When shown, the window gets the base transparent, full-size style and
 * is then pinned to the bottom with no decor padding.
 */
package com.sankuai.mhotel.egg.component.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.DialogUtils;

public abstract class BottomDialog2 extends BaseDialog2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private ImageView closeView;
    private FrameLayout contentContainer;

    private View backgroundView;

    /**
     * The background view lies inside the full-screen window, so taps on it are ordinary clicks,
     * not outside touches; this field lets those clicks follow the same setting as the platform
     * flag.
     */
    private boolean canceledOnTouchOutside;

    public BottomDialog2(Context context) {
        super(context);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = BottomDialog2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d10c9cef43bd603df24bb43500b1f025",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d10c9cef43bd603df24bb43500b1f025");
            return;
        }

        // Starts true, so background taps dismiss until setCanceledOnTouchOutside(false) is
        // called.
        canceledOnTouchOutside = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] os = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = BottomDialog2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "36fe4620a5872081d582d744a755bd6a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "36fe4620a5872081d582d744a755bd6a");
            return;
        }
        super.onCreate(savedInstanceState);
        // The views below can be found only after this layout is set.
        setContentView(R.layout.mh_dialog_common_bottom);

        titleView = (TextView) findViewById(R.id.dlg_title_tv);
        closeView = (ImageView) findViewById(R.id.dlg_close_iv);
        contentContainer = (FrameLayout) findViewById(R.id.dlg_content_fl);

        backgroundView = findViewById(R.id.dlg_bg_v);

        // getTitle is read only here, so a later change to its result does not update the shown
        // title.
        titleView.setText(getTitle());
        closeView.setOnClickListener(new CloseClickListener(this));
        backgroundView.setOnClickListener(new BackgroundClickListener(this));

        // Runs last, after the header and both click listeners are wired; the container is the
        // only slot given to subclass views.
        populateContent(contentContainer);
    }

    public abstract String getTitle();

    public abstract void populateContent(FrameLayout container);

    public final void onCloseClick(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = BottomDialog2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "80ff0aecdb145c13adee0d6db8a8149d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "80ff0aecdb145c13adee0d6db8a8149d");
            return;
        }
        // Dismisses regardless of canceledOnTouchOutside.
        DialogUtils.dismissDialog(this);
    }

    public final void onBackgroundClick(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = BottomDialog2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d6691b2ac36a5311288cca0beebe1f8d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d6691b2ac36a5311288cca0beebe1f8d");
            return;
        }
        // Example: after setCanceledOnTouchOutside(false), a background tap does nothing, while
        // the close icon still dismisses.
        if (canceledOnTouchOutside) {
            DialogUtils.dismissDialog(this);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        Object[] os = {new Byte(cancel ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BottomDialog2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "df512b337d4ae1fcbe293413ccf83af8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "df512b337d4ae1fcbe293413ccf83af8");
            return;
        }
        // The flag goes both to Dialog and to the field, so platform outside touches and
        // background-view clicks follow the same rule.
        super.setCanceledOnTouchOutside(cancel);
        canceledOnTouchOutside = cancel;
    }

    @Override
    public void applyWindowStyle(Window window) {
        Object[] os = {window};
        ChangeQuickRedirect changeQuickRedirect = BottomDialog2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ca78da7e1181ced47f8a4834ea08a072",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ca78da7e1181ced47f8a4834ea08a072");
            return;
        }
        // The base style runs first, so the full-size layout and transparent background are set
        // before gravity and padding.
        super.applyWindowStyle(window);

        window.setGravity(Gravity.BOTTOM);
        // Zero padding on the decor view lets the content reach the window's edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
    }
}
