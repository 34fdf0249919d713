/*
 * Shows the current front image sized to the screen width and lets the user open
 * FrontImageListActivity to change it. onChangeImageClick starts that list with request code 1003.
 * When the list returns RESULT_OK with refresh set to true, the refreshed flag is set. A back
 * press records an analytics event and returns RESULT_OK carrying that flag, so the caller learns
 * whether anything changed further down.
 */
package com.sankuai.mhotel.biz.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.DensityUtils;

import roboguice.inject.InjectView;

import com.sankuai.mhotel.egg.utils.Analytics;
import com.squareup.picasso.Picasso;
import com.sankuai.mhotel.egg.utils.ImageUrlUtils;

public class FrontImageDetailActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @InjectView(R.id.front_image)
    private ImageView frontImageView;

    @InjectView(R.id.submit_btn)
    private Button submitButton;

    /**
     * Once a child result reports a refresh, this stays true and is passed back on exit.
     */
    private boolean refreshed;

    @Override
    protected final int getContentLayoutId() {
        return R.layout.activity_front_image_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12539)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12539);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("首图");

        if (getIntent() != null) {
            String imageUrl = getIntent().getStringExtra("extra_front_image_url");

            int width = DensityUtils.screenWidth;
            // The height is three quarters of the width for a 4:3 frame: 1080 px wide gives 810.
            // Integer division drops any fraction.
            int height = width * 3 / 4;
            frontImageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            Picasso.with(this).load(ImageUrlUtils.withSuffix(imageUrl, "/560.560/")).into(frontImageView);
        }

        submitButton.setOnClickListener(FrontImageDetailClickListener.create(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12540)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12540);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reply to request 1003 counts, and only when it carries refresh set to true; a
        // cancelled or plain result leaves the flag as it was.
        if (resultCode == RESULT_OK && requestCode == 1003
                && data != null && data.getBooleanExtra("refresh", false)) {
            refreshed = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12541)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12541);
        } else {
            Analytics.track("首图", "点击返回");

            // RESULT_OK is set every time, so the caller has to look at the refresh extra, not the
            // result code, to decide whether to reload.
            Intent data = new Intent();
            data.putExtra("refresh", refreshed);
            setResult(RESULT_OK, data);
            super.onBackPressed();
        }
    }

    public static void onChangeImageClick(FrontImageDetailActivity activity, View v) {
        Analytics.track("首图", "点击更换首图");
        // 1003 is the request code that onActivityResult matches.
        activity.startActivityForResult(
                new Intent(activity, FrontImageListActivity.class),
                1003);
    }
}
