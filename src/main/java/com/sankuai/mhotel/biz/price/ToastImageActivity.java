/*
 * Shows an image resource at a given pixel size with the toolbar hidden, then closes itself after
 * 2 seconds or when the shadow area is tapped; the back key is ignored. launch packs the size and
 * the resource id into intent extras, and onCreate reads them back under the same keys.
 */
package com.sankuai.mhotel.biz.price;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;

/**
 * Toast 图片页面
 */
public class ToastImageActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, because Android requires a
     * task to start an activity outside one.
     */
    public static void launch(Context context, int width, int height, int res) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height), new Integer(res)}, null, changeQuickRedirect, true, "3f71fbc322cba244c9164146a02ca498", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height), new Integer(res)}, null, changeQuickRedirect, true, "3f71fbc322cba244c9164146a02ca498");
            return;
        }
        Intent intent = new Intent(context, ToastImageActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("image_res_id", res);
        context.startActivity(intent);
    }

    @Override
    public int contentLayoutRes() {
        // The layout must provide the image and shadow_frame_layout views that onCreate looks up.
        return R.layout.activity_toast_image;
    }

    @Override
    public void onBackPressed() {
        // 忽略返回键，页面在 2 秒后自动关闭
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e47513ed439c3cf556fce178e0bd01d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e47513ed439c3cf556fce178e0bd01d3");
            return;
        }
        super.onCreate(savedInstanceState);
        showToolbar(false);
        if (getIntent() == null) {
            finish();
        }
        // These are raw layout-param values, so positive numbers are pixels, -1 and -2 mean match
        // and wrap parent, and a missing extra gives 0.
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        int res = getIntent().getIntExtra("image_res_id", 0);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(res);
        ViewGroup.LayoutParams param = imageView.getLayoutParams();
        param.width = width;
        param.height = height;
        // Setting the params again makes the view lay itself out with the new size.
        imageView.setLayoutParams(param);

        RelativeLayout shadow = (RelativeLayout) findViewById(R.id.shadow_frame_layout);
        shadow.setOnClickListener(this::onShadowClicked);
        // Closes after 2000 ms even if the user never taps; a tap may finish the page earlier, so
        // finish can be called twice.
        MainThreadPostUtils.postDelayed(this::finishAfterDelay, 2000);
    }

    /**
     * A tap on the shadow area closes the page early.
     */
    final void onShadowClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d640df7bd0817327f38a8f7dcefef0aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d640df7bd0817327f38a8f7dcefef0aa");
            return;
        }
        finish();
    }

    final void finishAfterDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd269ba1371aa31c33b8a408280e82b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd269ba1371aa31c33b8a408280e82b7");
            return;
        }
        finish();
    }
}
