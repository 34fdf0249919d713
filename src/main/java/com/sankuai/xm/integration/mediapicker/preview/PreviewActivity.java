/*
 * Pages through the preview messages stored for one chat screen, opening on the message whose uuid
 * the caller passed and showing a page counter that hides after a pause. onCreate loads the list
 * from ChatMessageHolder using the CHAT_ACTIVITY_ID extra and finishes at once when the list is
 * empty. Scrolling shows the counter and updates its text, and when a drag stops the shared
 * handler reschedules hideIndicatorTask. onDestroy clears that handler so the task cannot run
 * afterwards. Every method first lets PatchProxy run a replacement registered through
 * changeQuickRedirect in place of its own body.
 */
package com.sankuai.xm.integration.mediapicker.preview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.message.bean.PreviewMessage;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.ChatMessageHolder;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeUtils;
import com.sankuai.xm.integration.mediapicker.preview.adapter.PreviewPagerAdapter;

import java.util.List;

public class PreviewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView indicatorView;
    /**
     * Posted with a delay on handler; it touches indicatorView, so it may run only after onCreate
     * has assigned that view.
     */
    private Runnable hideIndicatorTask;
    private Handler handler;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * hideIndicatorTask runs on that thread.
     */
    public PreviewActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ac5030f9f610a7a3baccb56dc8ecb51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ac5030f9f610a7a3baccb56dc8ecb51");
            return;
        }
        this.handler = new Handler();
        this.hideIndicatorTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "404690f04abe9afb2ef282ae144db373", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "404690f04abe9afb2ef282ae144db373");
                } else {
                    // 4 is View.INVISIBLE: the counter disappears but keeps its layout space.
                    PreviewActivity.this.indicatorView.setVisibility(4);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4aaa8f8cdb737b160c73837e73775315", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4aaa8f8cdb737b160c73837e73775315");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_sdk_activity_preview_img);
        // "UUID" picks the starting page and "CHAT_ACTIVITY_ID" selects which stored message list
        // to show.
        String imgUuid = getIntent().getStringExtra("UUID");
        String activityId = getIntent().getStringExtra("CHAT_ACTIVITY_ID");
        List<PreviewMessage> originMessages = ChatMessageHolder.getInstance().getMessages(activityId);
        // With nothing to show the activity closes before any view is looked up, so no hide timer
        // is ever started.
        if (CollectionUtils2.isEmpty(originMessages)) {
            finish();
            return;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.img_pre_pager);
        this.indicatorView = (TextView) findViewById(R.id.img_pre_indicator);
        viewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager(), (List) originMessages));
        int size = originMessages.size();
        // Scans the whole list without breaking, so the last matching uuid wins; with no match the
        // pager starts at page 0.
        int findIndex = 0;
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(imgUuid, originMessages.get(i).getMsgUuid())) {
                findIndex = i;
            }
        }
        // false jumps straight to the page without a smooth-scroll animation.
        viewPager.setCurrentItem(findIndex, false);
        // Started only after indicatorView is assigned, because the task dereferences it.
        resetHideTimer();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Object[] objArr2 = {new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "09e2894881cdc5bbb65c7bf800efd726", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "09e2894881cdc5bbb65c7bf800efd726");
                    return;
                }
                PreviewActivity.this.indicatorView.setVisibility(0);
                // The text changes only during the first half of a swipe, so it keeps the page the
                // user is leaving; past the halfway point the previous text stays. Example:
                // position 2, offset 0.3, size 5 formats the numbers 3 and 5.
                if (positionOffset < 0.5f) {
                    PreviewActivity.this.indicatorView.setText(String.format(PreviewActivity.this.getString(R.string.xm_sdk_preview_indicator_str), Integer.valueOf(position + 1), Integer.valueOf(size)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Object[] objArr2 = {new Integer(state)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "30ac2e6b6cfba4521cb237827d0c314b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "30ac2e6b6cfba4521cb237827d0c314b");
                } else if (state != 1) {
                    // settling or idle: restart the countdown that hides the indicator
                    PreviewActivity.this.resetHideTimer();
                }
            }
        });
        // Called last, once the pager and the counter are set up.
        refreshTheme();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0403834c3e6f4569eaecab9a1318aa0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0403834c3e6f4569eaecab9a1318aa0f");
            return;
        }
        super.onDestroy();
        // The null token removes every pending callback, including a queued hideIndicatorTask that
        // would otherwise touch the view after destruction.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Debounces hiding: each call cancels any pending hide and schedules a new one 1500 ms later,
     * so the counter disappears only after 1.5 s with no new call.
     */
    private void resetHideTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e39b812bac84f2556bc06e7151591f3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e39b812bac84f2556bc06e7151591f3d");
            return;
        }
        this.handler.removeCallbacks(this.hideIndicatorTask);
        this.handler.postDelayed(this.hideIndicatorTask, 1500L);
    }

    @Override
    public void applyTheme(Theme theme) {
        Object[] objArr = {theme};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56f2b1f48512871ea791b4950be9d737", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56f2b1f48512871ea791b4950be9d737");
            return;
        }
        // Both the title-bar and page backgrounds go to the same content root, in this order.
        ThemeUtils.applyBackground(theme.getTitleBarBackgroundColor(), theme.getTitleBarBackgroundResource(), getContentRoot());
        ThemeUtils.applyBackground(theme.getPageBackgroundColor(), theme.getPageBackgroundResource(), getContentRoot());
    }
}
