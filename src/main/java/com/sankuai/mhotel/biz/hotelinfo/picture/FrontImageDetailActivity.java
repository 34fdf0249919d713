/*
 * Shows the hotel's current front image and opens FrontImageListActivity so the user can pick
 * another. The image URL arrives as an intent extra and is loaded into a full-width 4:3 view. The
 * list screen's "refresh" result is kept in needRefresh and returned to this screen's own caller
 * under the same key when Back is pressed, so a change made deeper down reaches the screen that
 * opened this one.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ImageUtils;

public class FrontImageDetailActivity extends BaseToolbarActivity {

    public static final int REQUEST_CODE_FRONT_IMAGE_DETAIL = 1201;
    /**
     * The caller puts the image URL under this key; if it is absent, getStringExtra returns null
     * and that null is passed to resizeImageUrl.
     */
    public static final String EXTRA_FRONT_IMAGE_URL = "extra_front_image_url";
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView frontImage;
    private Button submitBtn;
    /**
     * Starts false and is only ever set to true, so one reported change in a session is returned
     * even if a later visit to the list reports none.
     */
    private boolean needRefresh;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_picture_front_image_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "10cc7038b34331bc9daf873d716299d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "10cc7038b34331bc9daf873d716299d3");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("首图");
        frontImage = (ImageView) findViewById(R.id.front_image);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        if (getIntent() != null) {
            String frontImageUrl = getIntent().getStringExtra(EXTRA_FRONT_IMAGE_URL);
            // Full-width image shown at a 4:3 aspect ratio
            int screenWidth = AppInfo2.screenWidth;
            // Integer arithmetic truncates: a 1080 px width gives 1080 * 3 / 4 = 810, and a 1001
            // px width gives 3003 / 4 = 750.
            int screenHeight = screenWidth * 3 / 4;
            // New RelativeLayout params replace those from the layout file, dropping any rules set
            // there, and they assume the view's parent is a RelativeLayout.
            frontImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
            // The URL is first rewritten by resizeImageUrl with the size segment shown, then
            // loaded into the view asynchronously by BitmapFacade.
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(ImageUtils.resizeImageUrl(frontImageUrl, "/560.560/"), new Object[0]).into(frontImage);
        }
        // Tapping the button records an analytics event and opens the list screen for a result.
        submitBtn.setOnClickListener(this::onSubmitClicked);
    }

    final void onSubmitClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3994cf71845ef0f83192c1a3571d1e87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3994cf71845ef0f83192c1a3571d1e87");
            return;
        }
        AnalyticsUtils.trackEvent("b_66nm3jzm", getCid());
        Intent intent = new Intent(this, FrontImageListActivity.class);
        // The request code is the list screen's constant, which onActivityResult matches below.
        startActivityForResult(intent, FrontImageListActivity.REQUEST_CODE_FRONT_IMAGE_LIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "1efb0b298e70ba8df5a8cd061510ff4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "1efb0b298e70ba8df5a8cd061510ff4f");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so only a RESULT_OK reply can set needRefresh.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case FrontImageListActivity.REQUEST_CODE_FRONT_IMAGE_LIST:
                // A missing intent or missing extra counts as false; only an explicit true is
                // recorded.
                if (data != null && data.getBooleanExtra("refresh", false)) {
                    needRefresh = true;
                }
                break;
        }
    }

    @Override
    public String getCid() {
        // Page id passed with both analytics events of this screen.
        return "c_jknh5jfx";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6055b90e4aa0a067199fedae432ed91e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6055b90e4aa0a067199fedae432ed91e");
            return;
        }
        AnalyticsUtils.trackEvent("b_0170lxix", getCid());
        // The result is always RESULT_OK; whether anything changed is carried only by the
        // "refresh" extra.
        Intent data = new Intent();
        data.putExtra("refresh", needRefresh);
        // setResult must run before super.onBackPressed finishes the activity, or the caller would
        // not receive this data.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
