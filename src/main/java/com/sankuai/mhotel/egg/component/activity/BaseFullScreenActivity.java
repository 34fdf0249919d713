/*
 * Base activity that removes the window title bar and sets the fullscreen flag when created. When
 * PatchProxy reports that changeQuickRedirect takes the call, onCreate dispatches there and does
 * neither.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseFullScreenActivity extends RxBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseFullScreenActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3e2f1d4d665779a0ae234ec75ac666ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3e2f1d4d665779a0ae234ec75ac666ff");
            return;
        }
        // requestWindowFeature throws once content has been set, so subclasses must call
        // setContentView only after this method returns.
        super.onCreate(savedInstanceState);
        /**
         * 去掉标题栏
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**
         * 设置全屏
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
