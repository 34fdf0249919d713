/*
 * Shows a swipeable pager over the media messages cached for one chat, opening on the message the
 * caller named. A page counter appears while swiping and hides again after a quiet spell. onCreate
 * reads the two intent extras, pulls the list from PreviewMessageCache, picks the start page and
 * wires a page listener. That listener shows and updates the counter and restarts a shared Handler
 * timer whose task hides it. onDestroy clears the handler so the pending hide cannot touch the
 * view after the screen is gone.
 */
package com.sankuai.xm.integration.mediapreviewer.preview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.PreviewMessageCache;
import com.sankuai.xm.imui.theme.ThemeConfig;
import com.sankuai.xm.imui.theme.ThemeUtils;
import com.sankuai.xm.integration.mediapreviewer.preview.adapter.PreviewPagerAdapter;

import java.util.Collection;
import java.util.List;

public class PreviewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Posts hideIndicatorTask; it is created in the constructor, so it binds to the looper of the
     * thread that builds the activity.
     */
    private Handler handler;
    private TextView indicatorView;
    private Runnable hideIndicatorTask;

    public PreviewActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69f0e51eca5087805fe8e5853df4b6fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69f0e51eca5087805fe8e5853df4b6fd");
            return;
        }
        this.handler = new Handler();
        // Hides the page indicator once scrolling has settled.
        this.hideIndicatorTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f710e1fc586a3cb53d5b123461447707", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f710e1fc586a3cb53d5b123461447707");
                } else {
                    PreviewActivity.this.indicatorView.setVisibility(4);
                }
            }
        };
    }

    /**
     * Lets the anonymous page listener read the private indicator view.
     */
    public static TextView accessIndicatorView(PreviewActivity previewActivity) {
        return previewActivity.indicatorView;
    }

    /**
     * Lets the anonymous page listener restart the private hide timer.
     */
    public static void accessResetHideTimer(PreviewActivity previewActivity) {
        previewActivity.resetHideTimer();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "185516e624487617d89d5aa239ef454b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "185516e624487617d89d5aa239ef454b");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_sdk_activity_preview_img);
        // Both extras are put by MediaPreviewer.startPreview; the chat activity id is the key
        // passed to getMessages.
        String string = getIntent().getStringExtra("UUID");
        String chatActivityId = getIntent().getStringExtra("CHAT_ACTIVITY_ID");
        List<MediaMessage> lst = PreviewMessageCache.getInstance().getMessages(chatActivityId);
        // An empty list closes the screen before any view or timer is set up, so nothing is posted
        // to the handler on this path.
        if (CollectionUtils.isEmpty((Collection) lst)) {
            finish();
            return;
        }
        ViewPager pager = (ViewPager) findViewById(R.id.img_pre_pager);
        this.indicatorView = (TextView) findViewById(R.id.img_pre_indicator);
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        adapter.setMessages(lst);
        // The start page is the index of the message whose UUID equals the requested one, and with
        // no match it stays 0. The loop never breaks, so a UUID that appears twice resolves to the
        // later index. For example, five messages with the match at index 3 open on the fourth
        // page.
        int startIdx = 0;
        int size = lst.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(string, lst.get(i).getMsgUuid())) {
                startIdx = i;
            }
        }
        // Jumps without animation, then starts the hide timer, so the counter disappears 1.5 s
        // after opening even if the user never swipes.
        pager.setCurrentItem(startIdx, false);
        resetHideTimer();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.support.v4.view.ViewPager.SimpleOnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Object[] objArr2 = {new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "903c92f57e3201db1d7350f2f9b7a665", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "903c92f57e3201db1d7350f2f9b7a665");
                    return;
                }
                PreviewActivity.accessIndicatorView(PreviewActivity.this).setVisibility(0);
                // While the pager is less than halfway toward the next page, the counter shows
                // position + 1 of the size captured at creation; from halfway on, it keeps its
                // last text. For example, dragging from index 1 toward index 2 at offset 0.3 shows
                // 2. Once the pager lands on index 2 the offset is 0 again, and it shows 3.
                if (positionOffset < 0.5f) {
                    PreviewActivity.accessIndicatorView(PreviewActivity.this).setText(String.format(PreviewActivity.this.getString(R.string.xm_sdk_preview_indicator_str), Integer.valueOf(position + 1), Integer.valueOf(size)));
                }
            }

            @Override // android.support.v4.view.ViewPager.SimpleOnPageChangeListener
            public void onPageScrollStateChanged(int state) {
                Object[] objArr2 = {new Integer(state)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "218932943c9638dc4dfb07e19813023e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "218932943c9638dc4dfb07e19813023e");
                } else if (state != 1) {
                    PreviewActivity.accessResetHideTimer(PreviewActivity.this);
                }
            }
        });
        initTheme();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43be58f694a162b45df367f5833c489c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43be58f694a162b45df367f5833c489c");
            return;
        }
        super.onDestroy();
        // Drops the pending hide task along with any other work queued on this handler.
        this.handler.removeCallbacksAndMessages(null);
    }

    private void resetHideTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0526ec2be99d6e1603ff6ef3f201c6db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0526ec2be99d6e1603ff6ef3f201c6db");
            return;
        }
        // Removing before posting keeps at most one hide pending, so each call pushes the hide
        // back to a full 1500 ms from now.
        this.handler.removeCallbacks(this.hideIndicatorTask);
        this.handler.postDelayed(this.hideIndicatorTask, 1500L);
    }

    @Override // com.sankuai.xm.imui.base.BaseActivity
    public void applyTheme(ThemeConfig theme) {
        Object[] objArr = {theme};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "330bda71261f3dde31f2e17ae6f34713", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "330bda71261f3dde31f2e17ae6f34713");
            return;
        }
        // Applies the theme's background colour or drawable, then its title-bar colour or
        // drawable, each through ThemeUtils.apply on the view from getTitleBar.
        ThemeUtils.apply(theme.getBackgroundColor(), theme.getBackgroundDrawable(), getTitleBar());
        ThemeUtils.apply(theme.getTitleBarColor(), theme.getTitleBarDrawable(), getTitleBar());
    }
}
