/*
 * Base for the debug dialogs. It applies CustomDialogTheme by default. On every start it removes
 * decor padding, stretches the window to full width and paints it white.
 */
package com.sankuai.titans.debug.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.sankuai.mhotel.R;

/**
 * titans dialog
 */
public class TitansDebugBaseDialog extends Dialog {
    public TitansDebugBaseDialog(@NonNull Context context) {
        this(context, R.style.CustomDialogTheme);
    }

    public TitansDebugBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // Without clearing decor padding, a MATCH_PARENT width would still leave gaps at the
            // screen edges.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);

            dialogWindow.getDecorView().setBackgroundColor(Color.WHITE);
        }
    }
}
