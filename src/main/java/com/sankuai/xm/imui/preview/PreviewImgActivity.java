/*
 * Shows a swipeable full-screen preview of photos passed in the launching intent, opening on the
 * photo whose uuid matches a second extra. onCreate reads both extras, gives the list to a
 * PreviewImgAdapter on the ViewPager and jumps to the matched index. A page listener then shows a
 * current/total counter while scrolling, and the shared Handler hides it again after a delay.
 */
package com.sankuai.xm.imui.preview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.LogUtils;
import com.sankuai.xm.imui.preview.adapter.PreviewImgAdapter;
import com.sankuai.xm.imui.preview.entity.PhotoInfo;

import java.util.List;

import com.sankuai.xm.imui.Theme;
import com.sankuai.xm.imui.ThemeUtils;

/**
 * ============================================================================
 * <p/>
 * 预览图片
 * <p/>
 * ============================================================================
 */
public class PreviewImgActivity extends BaseActivity {
    public static final String STRING_PHOTO_LIST = "photo_list";
    public static final String STRING_CURRENT_UUID = "uuid";

    /**
     * Milliseconds the counter stays visible after scrolling leaves the dragging state, before
     * hideImgNumRunnable hides it.
     */
    private static final int PHOTO_INDICATOR_INVISIBLE = 1500;//numIndicator 不可见delay
    /**
     * Scroll offset limit: the counter text is refreshed only while the left-hand page i still
     * covers more than half of the pager.
     */
    private static final float SWITCH_BOUNDS = 0.5f;

    private ViewPager mPager;
    private TextView mImgPreIndicator;

    private int mTotalSize;
    private int mCurrentIndex;
    private Handler mHandler = new Handler();

    private Runnable hideImgNumRunnable = new Runnable() {
        @Override
        public void run() {
            mImgPreIndicator.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Cancels any pending hide before posting a new one, so at most one hide is queued and each
     * call restarts the full 1500 ms countdown.
     */
    private void hidePhotoIndicator() {
        mHandler.removeCallbacks(hideImgNumRunnable);
        mHandler.postDelayed(hideImgNumRunnable, PHOTO_INDICATOR_INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_sdk_activity_preview_img);
        mPager = (ViewPager) findViewById(R.id.img_pre_pager);
        mImgPreIndicator = (TextView) findViewById(R.id.img_pre_indicator);
        PreviewImgAdapter previewImgAdapter = new PreviewImgAdapter(getSupportFragmentManager());
        mPager.setAdapter(previewImgAdapter);
        List<PhotoInfo> photoInfos = null;
        String currentUuid = null;
        // A failure reading the extras is only logged; both values stay null, mTotalSize becomes 0
        // and the pager shows no pages.
        try {
            currentUuid = getIntent().getStringExtra(STRING_CURRENT_UUID);
            photoInfos = getIntent().getParcelableArrayListExtra(STRING_PHOTO_LIST);
        } catch (Exception e) {
            LogUtils.d("PreviewImgActivity::onCreate::get intent error: %s", e.getMessage());
        }

        mTotalSize = photoInfos == null ? 0 : photoInfos.size();

        previewImgAdapter.setPhotoList(photoInfos);
        // There is no break, so the last matching uuid wins, and with no match mCurrentIndex stays
        // 0. Example: uuids a, b, c and current uuid b give index 1.
        for (int i = 0; i < mTotalSize; i++) {
            if (TextUtils.equals(currentUuid, photoInfos.get(i).getUuid())) {
                mCurrentIndex = i;
            }
        }

        mPager.setCurrentItem(mCurrentIndex, false);
        hidePhotoIndicator();
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling or idle means the finger was lifted, so the hide countdown restarts.
                if (state != ViewPager.SCROLL_STATE_DRAGGING) {
                    hidePhotoIndicator();
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                mImgPreIndicator.setVisibility(View.VISIBLE);
                // Example with 5 photos: on page 0 dragged to offset 0.3 the text becomes 1/5;
                // past 0.5 it is left unchanged until page 1 settles at offset 0 and shows 2/5.
                if (v < SWITCH_BOUNDS) {
                    mImgPreIndicator.setText(String.format(getString(R.string.xm_sdk_image_photo_indicator_str),
                            i + 1, mTotalSize));
                }
            }
        });

        //init theme
        initTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending hide so it does not run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        ThemeUtils.applyTheme(theme.getPrimaryColor(), theme.getPrimaryDrawable(), getActivityContentView());
        ThemeUtils.applyTheme(theme.getSecondaryColor(), theme.getSecondaryDrawable(), getActivityContentView());
    }
}
