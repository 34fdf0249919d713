/*
 * Provides a base screen with a toolbar (back button, title and a right-hand text button) above a
 * content frame, where subclasses supply the body by overriding contentLayoutRes. onCreate sets
 * the shared layout, looks up the toolbar views, sends back-button clicks to onBackPressed and
 * then inflates the subclass layout into the frame. setTitle and setRightButton write to views
 * that onCreate looks up, so they work only after onCreate has run. Most methods first ask
 * PatchProxy whether a replacement is registered in changeQuickRedirect and, if one is, run it
 * instead of their own body.
 */
package com.meituan.virtualdoctor.display.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;

public class VdThemedActivity extends AppCompatActivity {
    /**
     * PatchProxy reads this static field in each guarded method of this class to decide whether
     * that method's body is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mLeftButton;
    private TextView mTitle;
    private TextView mRightButton;
    private FrameLayout mContent;

    /**
     * Returning 0 means no body layout, because onCreate inflates only values above zero;
     * subclasses return a layout resource id here.
     */
    public int contentLayoutRes() {
        return 0;
    }

    public VdThemedActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d52278c6936a9dfa32b62e7399ebb92", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d52278c6936a9dfa32b62e7399ebb92", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When a patch handles onCreate, the return skips the whole setup below, including
        // super.onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b23141d15a9b6ddc1bbbdf940eb804f4", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b23141d15a9b6ddc1bbbdf940eb804f4", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // This must come before the findViewById calls below, because those views exist only once
        // this layout is set.
        this.setContentView(R.layout.vd_activity_themed);
        this.mLeftButton = this.findViewById(R.id.toolbar_left_button);
        // Clicks go through onBackPressed, so a subclass that overrides onBackPressed also changes
        // what the toolbar back button does.
        this.mLeftButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f4e6d9751028683e2a01ccda789375a7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f4e6d9751028683e2a01ccda789375a7", new Class[]{View.class}, Void.TYPE);
                } else {
                    VdThemedActivity.this.onBackPressed();
                }
            }

        });
        this.mTitle = (TextView) this.findViewById(R.id.toolbar_title);
        this.mRightButton = (TextView) this.findViewById(R.id.toolbar_right_button);
        this.mContent = (FrameLayout) this.findViewById(R.id.themed_activity_content);
        // For example, 0 skips inflation and leaves the frame empty, while a positive id is
        // inflated with attachToRoot true, so its views are added straight into mContent.
        int contentLayoutRes = this.contentLayoutRes();
        if (contentLayoutRes > 0) {
            LayoutInflater.from(this).inflate(contentLayoutRes, this.mContent, true);
        }
    }

    /**
     * Each call replaces both the label and the listener of the right button.
     */
    public void setRightButton(CharSequence text, View.OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{text, l}, this, changeQuickRedirect, false, "1c4890657524ab971d683af64310ff7d", 4611686018427387904L, new Class[]{CharSequence.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, l}, this, changeQuickRedirect, false, "1c4890657524ab971d683af64310ff7d", new Class[]{CharSequence.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        this.mRightButton.setText(text);
        this.mRightButton.setOnClickListener(l);
    }

    /**
     * super.setTitle is not called, so only the toolbar TextView shows the title, and the call
     * needs onCreate to have found mTitle first.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "fe978e38341792507161d1b68f2f1795", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "fe978e38341792507161d1b68f2f1795", new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        this.mTitle.setText(title);
    }
}
