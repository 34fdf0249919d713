/*
 * Action bar that takes its background, title color and right-view color from the active
 * BizThemeManager theme when it is constructed. showLeftImage adds a themed back icon whose click
 * finishes the Activity that hosts the bar.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class SimpleActionBar extends PassportActionBar {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SimpleActionBar(Context context) {
        super(context);
        // When PatchProxy reports support for this call, it runs the call and the theming in init
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5382e1f174ac8e2ef87c33440ad4239b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5382e1f174ac8e2ef87c33440ad4239b");
            return;
        }
        init();
    }

    public SimpleActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d70c651886c632fe5b4b267f7a5878e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d70c651886c632fe5b4b267f7a5878e9");
            return;
        }
        init();
    }

    public SimpleActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "db5f59df08097fc88220a64476a02c65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "db5f59df08097fc88220a64476a02c65");
            return;
        }
        init();
    }

    /**
     * Reads the theme's colors once; later changes to the theme do not reach a bar that already
     * exists.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64ddc1e30b92825bfeae21734e538ec2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64ddc1e30b92825bfeae21734e538ec2");
            return;
        }
        setBarBackground(BizThemeManager.THEME.getToolbarBackgroundColor());
        setTitleColor(BizThemeManager.THEME.getToolbarTitleColor());
        setRightViewColor(BizThemeManager.THEME.getThemeColor());
    }

    /**
     * Left image and back action are opt-in; a bar that never calls this gets neither.
     */
    public void showLeftImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6854daa466ceb4211872237057c8166", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6854daa466ceb4211872237057c8166");
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), BizThemeManager.THEME.getBackButtonDrawableResId());
        // Uses the bundled epassport_back icon when the theme's drawable resolves to null.
        setLeftViewDrawable(drawable == null ? ContextCompat.getDrawable(getContext(), R.drawable.epassport_back) : drawable);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, "ab4d7585b79ca4562b8d90182543f2fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, "ab4d7585b79ca4562b8d90182543f2fb");
                    return;
                }
                // The hosting Activity is looked up from the clicked view each time; if none is
                // found the click does nothing.
                FragmentActivity activity = ViewUtils.getActivityFromView(v);
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
