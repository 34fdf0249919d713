// Stand-in for the mbar scanner's base screen (the camera scanner is not rebuilt): no camera preview; it lays the
// subclass's mask over a dark frame, keeps the torch state and hands results to handleDecode.
package com.meituan.android.edfu.mbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.util.i;

public abstract class QRScanActivity extends FragmentActivity {

    private i config;
    private boolean flashLightOn;

    public void setConfig(i config) {
        this.config = config;
    }

    public i getConfig() {
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        View maskView = getLayoutInflater().inflate(getMaskViewId(), root, false);
        root.addView(maskView);
        setContentView(root);
        initMaskView(maskView);
    }

    public abstract int getMaskViewId();

    public abstract void initMaskView(View maskView);

    public abstract void handleDecode(ScanResult result);

    // 切换闪光灯，返回切换后是否打开
    public boolean flashLight() {
        flashLightOn = !flashLightOn;
        return flashLightOn;
    }

    // 返回：关闭扫码页
    public void onBack() {
        finish();
    }

    // 继续识别下一帧
    public void restart() {
    }

    // 屏幕中央的正方形取景框，边长为短边的 70%
    public Rect getFramingRect(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int side = Math.min(dm.widthPixels, dm.heightPixels) * 7 / 10;
        int left = (dm.widthPixels - side) / 2;
        int top = (dm.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
