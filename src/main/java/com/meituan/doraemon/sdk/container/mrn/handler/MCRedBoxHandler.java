/*
 * Serves as React Native's red box handler. isReportEnabled uses reflection to find the error
 * dialog inside the DevSupportManager, paints its dismiss button blue, and returns false.
 */
package com.meituan.doraemon.sdk.container.mrn.handler;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.sankuai.mhotel.R;

import java.lang.reflect.Field;

public class MCRedBoxHandler implements RedBoxHandler {
    /**
     * Read through reflection, so it must be a DevSupportManagerImpl for the dialog lookup to
     * work.
     */
    private DevSupportManager supportManager;

    public MCRedBoxHandler(DevSupportManager supportManager) {
        this.supportManager = supportManager;
    }

    @Override
    public boolean isReportEnabled() {
        try {
            // The private mRedBoxDialog field is reached by class name. A missing class or field
            // throws an exception, which the catch block below prints.
            Field declaredField = Class.forName("com.facebook.react.devsupport.DevSupportManagerImpl").getDeclaredField("mRedBoxDialog");
            if (declaredField != null) {
                declaredField.setAccessible(true);
                // If supportManager is not that implementation type, Field.get throws
                // IllegalArgumentException, which is also caught.
                Dialog dialog = (Dialog) declaredField.get(supportManager);
                if (dialog != null && dialog.getWindow() != null) {
                    ViewGroup viewGroup = (ViewGroup) dialog.getWindow().getDecorView();
                    if (viewGroup == null) return false;
                    // The button id comes from the app's R class, so the lookup only works if the
                    // red box layout uses that id.
                    View view = viewGroup.findViewById(R.id.rn_redbox_dismiss_button);
                    if (view != null) {
                        view.setBackgroundColor(Color.BLUE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every path, success or exception, so the method always returns false.
        return false;
    }

    @Override
    public void handleRedbox(String title, StackFrame[] stack, ErrorType errorType) {

    }

    @Override
    public void reportRedbox(Context context, String url, StackFrame[] stack, String message, ReportCompletedListener reportCompletedListener) {

    }
}
