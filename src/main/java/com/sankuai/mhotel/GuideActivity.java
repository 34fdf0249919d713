/*
 * Onboarding screen that pages through guide content with a circle indicator and lets the user
 * leave from the last page. onCreate records guide version 261 in the "guide" preferences straight
 * away, and WelcomeActivity compares that value to decide whether to show this screen on later
 * launches. Page selection shows or hides the jump button, and the button's handler opens home and
 * closes this activity.
 */
package com.sankuai.mhotel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.MainActivity;
import com.sankuai.mhotel.egg.basic.BaseActivity;
import com.sankuai.mhotel.egg.global.DeepLinkBuilder;
import com.viewpagerindicator.CirclePageIndicator;

import roboguice.inject.InjectView;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @InjectView(R.id.view_pager)
    private ViewPager viewPager;
    @InjectView(R.id.indicator)
    private CirclePageIndicator indicator;
    @InjectView(R.id.jump_btn)
    private Button jumpButton;
    /**
     * Created in onCreate and read by onPageSelected to find the index of the last page.
     */
    private GuidePagerAdapter adapter;
    @Inject
    @Named("guide")
    private SharedPreferences sharedPreferences;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11134)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11134);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_guide);
        // Written before any page is seen, so leaving the guide early still counts as having seen
        // it. A value below 261 would make WelcomeActivity open the guide again.
        this.sharedPreferences.edit().putInt("guide_version", 261).apply();
        this.adapter = new GuidePagerAdapter(this);
        this.viewPager.setAdapter(this.adapter);
        this.indicator.setViewPager(this.viewPager);
        // Registered on the indicator rather than the pager, because the indicator takes over as
        // the pager's listener and forwards page events to this one.
        this.indicator.setOnPageChangeListener(this);
        // Passes the activity itself because onJumpButtonClick is static.
        this.jumpButton.setOnClickListener(view -> onJumpButtonClick(this, view));
    }
    
    @Override
    public void onPageScrolled(final int n, final float n2, final int n3) {
    }
    
    @Override
    public void onPageSelected(final int n) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(n)}, this, changeQuickRedirect, false, 11136)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(n)}, this, changeQuickRedirect, false, 11136);
            return;
        }
        // The jump button is only shown on the last guide page
        int visibility;
        // Example: with 4 pages only n == 3 gets visibility 0. With a single page, page 0 is
        // already the last one.
        if (n == this.adapter.getCount() - 1) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        this.jumpButton.setVisibility(visibility);
    }
    
    @Override
    public void onPageScrollStateChanged(final int n) {
    }
    
    public static void onJumpButtonClick(final GuideActivity guideActivity, final View view) {
        try {
            // The "home" deep link is tried first. If no activity can handle it, startActivity
            // throws and the explicit MainActivity intent is used instead.
            guideActivity.startActivity(new DeepLinkBuilder("home").build());
        }
        catch (ActivityNotFoundException ex) {
            guideActivity.startActivity(new Intent(guideActivity, MainActivity.class));
        }
        // Finishing removes the guide from the back stack, so pressing Back on home does not
        // return here.
        guideActivity.finish();
    }
}
