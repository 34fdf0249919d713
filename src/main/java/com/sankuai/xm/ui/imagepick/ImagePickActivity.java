/*
 * Hosts image picking. onCreate builds a title bar, reads the selection limit from the launching
 * intent, puts a bucket-list fragment into the rl_img_bucket container, and opens the
 * recent-images grid in the content container. The bucket panel is toggled by the title bar's
 * right button. It closes on Back or on a touch outside it, and it is hidden when a grid is
 * opened; most of these paths also hide or show the title bar's left button. mBucketId records
 * which bucket the grid shows, so reopening the same bucket only hides the panel. finishPick and
 * cancelPick end the activity with RESULT_OK plus an intent, or with RESULT_CANCELED.
 */
package com.sankuai.xm.ui.imagepick;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.activity.BaseActivity;

import com.sankuai.xm.imui.calendar.TitleBar;

public class ImagePickActivity extends BaseActivity {
    /**
     * Bucket id stored in mBucketId while the recent-images grid is shown; openPercentBucket
     * compares against it so it does not stack a second recent grid.
     */
    public static final String PERCENT_IAMGE_BUCKET_ID = "percent_image_bucket_id";
    public static final int PERCENT_IMAGE_MAX_COUNT = 30;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maximum selection count from the intent extra limit, default 1; each grid fragment receives
     * it through setLimit.
     */
    private int limit;
    private TitleBar titleBar;
    /**
     * Id of the bucket the content grid shows; it is null until the first open and is compared by
     * openBucket and openPercentBucket.
     */
    public String mBucketId;

    public ImagePickActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f34d0c960a759469138c52761ad59167", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f34d0c960a759469138c52761ad59167", new Class[0], Void.TYPE);
        } else {
            this.mBucketId = null;
        }
    }

    /**
     * Needs titleBar to exist already, which onCreate ensures. The final setTitle goes through
     * this class's override and so into the title bar.
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01da0ca4d5a8eb638449850a5c47ac51", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01da0ca4d5a8eb638449850a5c47ac51", new Class[0], Void.TYPE);
            return;
        }
        this.titleBar.init();
        this.titleBar.setRightText(R.string.pick_image_galleries);
        // The left button cancels the whole pick and closes the activity.
        this.titleBar.setLeftClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ab95c0c03a5985689b91373c3c355e45", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ab95c0c03a5985689b91373c3c355e45", new Class[]{View.class}, Void.TYPE);
                } else {
                    ImagePickActivity.this.cancelPick();
                }
            }
        });
        // The right button toggles the bucket panel.
        this.titleBar.setRightClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "208bbdf54ba71c2251c85a2a63a5ee6c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "208bbdf54ba71c2251c85a2a63a5ee6c", new Class[]{View.class}, Void.TYPE);
                } else {
                    ImagePickActivity.this.showImageBucketList();
                }
            }
        });
        setTitle(R.string.pick_image_recent_images);
    }

    private void showImageBucketList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1629ebcbc47229641abe27ec6135e6ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1629ebcbc47229641abe27ec6135e6ee", new Class[0], Void.TYPE);
        } else if (findViewById(R.id.rl_img_bucket).getVisibility() == 0) {
            findViewById(R.id.rl_img_bucket).setVisibility(8);
            showBackButton(true);
        } else {
            findViewById(R.id.rl_img_bucket).setVisibility(0);
            showBackButton(false);
        }
    }

    public void cancelPick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfb2bc014f27609b7622e40894b550c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfb2bc014f27609b7622e40894b550c6", new Class[0], Void.TYPE);
            return;
        }
        // 0 is RESULT_CANCELED; no data intent is attached.
        setResult(0);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "9ecb3331b08745903d9c4cdad67954fd", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "9ecb3331b08745903d9c4cdad67954fd", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        View findViewById = findViewById(R.id.rl_img_bucket);
        View findViewById2 = findViewById(R.id.content);
        // Raw Y is moved into the content view's coordinates by subtracting screen height minus
        // content height, which takes the content view to end at the screen bottom. With a 1920 px
        // display and 1600 px content, a touch at raw Y 500 is tested as 180 against the panel's
        // bounds in its parent.
        int height = ((WindowManager) getSystemService("window")).getDefaultDisplay().getHeight();
        // A touch inside the panel's bounds is dispatched normally, whether or not the panel is
        // showing.
        if (new Rect(findViewById.getLeft(), findViewById.getTop(), findViewById.getRight(), findViewById.getBottom()).contains((int) motionEvent.getRawX(), ((int) motionEvent.getRawY()) - (height - findViewById2.getHeight()))) {
            return super.dispatchTouchEvent(motionEvent);
        }
        // Outside the panel, touches pass through only while the panel is not VISIBLE, including
        // the INVISIBLE state set when a bucket opens.
        if (findViewById(R.id.rl_img_bucket).getVisibility() != 0) {
            return super.dispatchTouchEvent(motionEvent);
        }
        // A touch outside the open bucket list closes it
        findViewById(R.id.rl_img_bucket).setVisibility(8);
        showBackButton(true);
        // Returning false without calling super drops this touch, so the tap that closes the panel
        // does not also reach the grid beneath it.
        return false;
    }

    public void finishPick(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "ad6f327df75e92535a76c8d42e2af336", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "ad6f327df75e92535a76c8d42e2af336", new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // -1 is RESULT_OK, and the given intent becomes the result data.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1de1f95b072fe25643c6e04d30420c01", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1de1f95b072fe25643c6e04d30420c01", new Class[0], Void.TYPE);
        } else if (findViewById(R.id.rl_img_bucket).getVisibility() == 0) {
            findViewById(R.id.rl_img_bucket).setVisibility(8);
            showBackButton(true);
        } else {
            cancelPick();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "c3cd704d0cb47606319b2ad0660c5192", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "c3cd704d0cb47606319b2ad0660c5192", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // The layout must be set before the title bar is built from fragment_toolbar and before
        // fragments target rl_img_bucket and content.
        setContentView(R.layout.chat_activity_fragment_frame);
        this.titleBar = new TitleBar(this, (ViewGroup) findViewById(R.id.fragment_toolbar));
        initTitleBar();
        // Read before openPercentBucket so that the first grid gets the limit.
        this.limit = getIntent().getIntExtra("limit", 1);
        // Only on a fresh start: on recreation the fragment manager restores the bucket fragment
        // itself, and adding it again would duplicate it.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_img_bucket, new ImageBucketFragment()).commit();
        }
        openPercentBucket();
    }

    public void openBucket(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "66b0f48b2a0a00a87c8a5fb88a3f11c4", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "66b0f48b2a0a00a87c8a5fb88a3f11c4", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The same bundle that supplies bucketId becomes the new grid fragment's arguments.
        String string = bundle.getString("bucketId");
        ImageGridFragment imageGridFragment;
        // A different bucket, or the first open, replaces the content grid and pushes the
        // transaction onto the back stack. The same bucket keeps the current grid and only hides
        // the panel and restores the back button.
        if (this.mBucketId == null || !this.mBucketId.equals(string)) {
            this.mBucketId = string;
            // Uses INVISIBLE (4) rather than GONE; showImageBucketList, onBackPressed and
            // dispatchTouchEvent all treat any state other than VISIBLE as closed.
            findViewById(R.id.rl_img_bucket).setVisibility(4);
            imageGridFragment = new ImageGridFragment();
            imageGridFragment.setArguments(bundle);
            imageGridFragment.setLimit(this.limit);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, imageGridFragment).addToBackStack(null).commit();
            return;
        }
        findViewById(R.id.rl_img_bucket).setVisibility(4);
        showBackButton(true);
    }

    public void openPercentBucket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eed2a3245a5bad2f8bae601cd0b5b24b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eed2a3245a5bad2f8bae601cd0b5b24b", new Class[0], Void.TYPE);
        } else if (this.mBucketId == null || !this.mBucketId.equals(PERCENT_IAMGE_BUCKET_ID)) {
            this.mBucketId = PERCENT_IAMGE_BUCKET_ID;
            findViewById(R.id.rl_img_bucket).setVisibility(4);
            ImageGridFragment imageGridFragment = new ImageGridFragment();
            imageGridFragment.setLimit(this.limit);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, imageGridFragment).addToBackStack(null).commit();
        } else {
            findViewById(R.id.rl_img_bucket).setVisibility(4);
            showBackButton(true);
        }
    }

    /**
     * Calls that arrive before onCreate assigns titleBar are ignored and do not reach the
     * activity's own title.
     */
    @Override
    public void setTitle(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "124e4a03ac157b5f511c6ae188c8b504", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "124e4a03ac157b5f511c6ae188c8b504", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.titleBar != null) {
            this.titleBar.setTitle(i);
        }
    }

    /**
     * Same null guard as the int overload.
     */
    @Override
    public void setTitle(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "8205346079f22a4d6b02ad3ef8673efc", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "8205346079f22a4d6b02ad3ef8673efc", new Class[]{CharSequence.class}, Void.TYPE);
        } else if (this.titleBar != null) {
            this.titleBar.setTitle(charSequence);
        }
    }

    /**
     * true shows the title bar's left button and false hides it; the call is ignored while
     * titleBar is null.
     */
    public void showBackButton(boolean z) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f452042f9ba9baa30a76f7c2c1116716", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f452042f9ba9baa30a76f7c2c1116716", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.titleBar != null) {
            if (z) {
                this.titleBar.showLeftButton();
            } else {
                this.titleBar.hideLeftButton();
            }
        }
    }
}
