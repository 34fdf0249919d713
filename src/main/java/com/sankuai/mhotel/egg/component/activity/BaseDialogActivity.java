/*
 * Base for dialog-styled activities. On creation it inflates the layout a subclass names through
 * getLayoutRes, then looks up the platform title divider by its resource name and makes it
 * transparent. Each method first asks PatchProxy whether changeQuickRedirect handles the call; if
 * so, it dispatches there and returns without running its own body.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDialogActivity extends RxBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseDialogActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "22faf694f800347afe5841b92e8b6ed0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "22faf694f800347afe5841b92e8b6ed0");
            return;
        }
        super.onCreate(savedInstanceState);
        // getLayoutRes runs inside super's flow, so a subclass's own onCreate code after its super
        // call cannot supply state the returned id depends on.
        setContentView(this.getLayoutRes());
        this.removeTitleDivider();
    }

    private void removeTitleDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "870c5516a362408af7c99c855da88a2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "870c5516a362408af7c99c855da88a2d");
            return;
        }
        // The id is resolved at run time by name in the android package. Where the theme has no
        // such view, the lookup yields null, which the check below skips.
        View titleDivider = this.findViewById(this.getResources().getIdentifier("titleDivider", "id", "android"));
        if (titleDivider != null) {
            // A transparent color hides the divider, but it still takes up its space.
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @LayoutRes
    public abstract int getLayoutRes();
}
