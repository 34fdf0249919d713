/*
 * Shows a full-screen notice that a service has gone offline, with the notice text built from an
 * optional app name in the launching intent's URI. onCreate first lets a patch redirect take over
 * the call. Otherwise it builds the message and then picks one of two views by the native error
 * page switch. When the switch is off, it inflates a layout, hides that layout's button row and
 * fills in the logo, title and subtitle. When it is on, it builds an ErrorView sized to the screen
 * height in rpx.
 */
package com.meituan.msc.modules.container.mmpoffline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.errorview.ErrorView;
import com.meituan.android.errorview.ErrorViewConfig;
import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.modules.container.MSCBaseActivity;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 该页面用于提示 mmp 小程序不可用
 */
public class MMPOfflineHintActivity extends MSCBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch proxy reports a redirect for this method, the call is handed to it and
        // all of the normal setup, including super.onCreate, is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "50018e3654cf30b0d24a78bacbaa8442", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "50018e3654cf30b0d24a78bacbaa8442");
            return;
        }

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        // 展示页面提示语
        String message;
        // Without a URI the message carries no app name; otherwise the mmpAppName query value, if
        // present, is put in front of it.
        if (data == null) {
            message = "服务已下线，请联系官方客服";
        } else {
            String mmpAppName = data.getQueryParameter("mmpAppName");
            // A null query value becomes an empty prefix, so "mmpAppName=Foo" gives "Foo" plus the
            // fixed text, and a URI without that parameter gives the fixed text alone.
            message = (mmpAppName == null ? "" : mmpAppName) + "服务已下线，请联系官方客服";
        }
        if (!MSCHornRollbackConfig.isEnableNativeErrorPage()) {
            this.setContentView(R.layout.msc_load_error_release);
            View btnContainer = findViewById(R.id.load_fail_btn_container);
            // With the button container gone, the page offers no actions and only shows the logo,
            // title and message.
            btnContainer.setVisibility(View.GONE);
            ImageView logo = findViewById(R.id.msc_load_failed_logo);
            TextView title = findViewById(R.id.msc_load_failed_title);
            TextView subtitle = findViewById(R.id.msc_load_failed_subtitle);
            logo.setImageResource(R.drawable.pic_empty_state_no_order_v2);
            title.setText("服务已下线");
            subtitle.setText(message);
        } else {
            // Element 1 of the returned size array is taken as the height in pixels, then
            // converted to rpx before it is handed to the ErrorView constructor.
            int screenHeight = ScreenUtils.getScreenSize(this, null)[1];
            int rpxHeight = ScreenUtils.pxToRpx(screenHeight);
            ErrorView viewContainer = new ErrorView(this, rpxHeight, new ErrorViewConfig.ErrorViewBuilder()
                    .setErrorType(1)
                    .setTitle("服务已下线")
                    .setMessage(message)
                    .build());
            setContentView(viewContainer);
        }
    }
}
