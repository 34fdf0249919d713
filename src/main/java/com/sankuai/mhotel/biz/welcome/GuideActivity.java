/*
 * Shows a swipeable guide of four full-screen images with a page indicator, and reveals a jump
 * button to the home screen only on the last page. On create it stores a fixed guide version in
 * the "guide" preferences and wires the pager, adapter and indicator together. It listens for page
 * selection through the indicator. The nested adapter builds one ImageView per page on demand and
 * removes it when the pager discards it.
 */
package com.sankuai.mhotel.biz.welcome;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.component.activity.AwakenBaseActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideActivity extends AwakenBaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private Button jumpButton;

    private SharedPreferences prefs;
    private GuidePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_activity_guide);

        // The module registered under "guide" is cast to SharedPreferences, so any other type
        // stored there fails with ClassCastException.
        prefs = (SharedPreferences) DataModuleManager.getInstance().getByName("guide");
        // apply() writes asynchronously, so the value is stored as soon as the guide opens without
        // blocking the UI thread.
        prefs.edit().putInt("guide_version", 60110).apply();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        jumpButton = (Button) findViewById(R.id.jump_btn);

        adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The page listener is given to the indicator after the indicator is bound to the pager,
        // not set on the pager itself.
        indicator.setOnPageChangeListener(this);

        jumpButton.setOnClickListener(new GuideClickListener(this));
    }

    /**
     * Uses the same route-then-fallback as the promotion screen: the home URI first, MainActivity
     * if no activity handles it, then finish.
     */
    public final void onJumpClick(View view) {
        try {
            Intent intent = new UriRoutes.ImhotelUriBuilder("home").toIntent();
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four images getCount() - 1 is 3, so only the fourth page shows the button. Until a
        // page is selected, the button keeps its layout visibility.
        int visibilty = position == adapter.getCount() - 1 ? View.VISIBLE : View.GONE;
        jumpButton.setVisibility(visibilty);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static class GuidePagerAdapter extends PagerAdapter {

        private static final int[] pageImages = {
                R.drawable.mh_bg_app_guide_0,
                R.drawable.mh_bg_app_guide_1,
                R.drawable.mh_bg_app_guide_2,
                R.drawable.mh_bg_app_guide_3,
        };

        private Context context;

        public GuidePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return pageImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = null;
            // Positions past the image array return null and add nothing to the container.
            if (position < getCount()) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(pageImages[position]);
            }
            if (imageView != null) {
                container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return imageView;

        }
    }
}
