/*
 * Hosts an image picker screen made of two areas: R.id.content, which shows an ImageGridFragment
 * for one image bucket, and R.id.rl_img_bucket, an overlay holding ImageBucketFragment that the
 * title bar's right button toggles. onCreate builds the title bar, reads the selection limit from
 * the launching intent and opens the recent-images grid. openBucket later swaps in a grid for
 * another bucket, and mBucketId keeps the grid already on screen from being opened again. The pick
 * ends through finishPick, which returns RESULT_OK with the given intent, or through cancelPick,
 * which returns RESULT_CANCELED. Back presses and touches outside the overlay close an open
 * overlay before anything else, and the title bar's back button is hidden while the overlay is
 * opened from the title bar.
 */
package com.sankuai.xm.imui.imagepick;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.permission.PermissionUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.LogUtils;

import com.sankuai.xm.imui.calendar.TitleBar;
import com.sankuai.xm.imui.Theme;
import com.sankuai.xm.imui.ThemeUtils;

public class ImagePickActivity extends BaseActivity {
    /**
     * Used as mBucketId for the recent-images grid that openPercentBucket opens.
     */
    public static final String PERCENT_IMAGE_BUCKET_ID = "percent_image_bucket_id";
    public static final int PERCENT_IMAGE_MAX_COUNT = 30;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Largest number of images the grids may allow. It is read from the intent extra limit in
     * onCreate, is 1 when that extra is absent, and is passed to each new ImageGridFragment.
     */
    private int limit;
    private TitleBar titleBar;
    /**
     * Id of the bucket whose grid was last opened; it is null until the first grid opens, and
     * openBucket and openPercentBucket compare against it to skip reopening the same bucket.
     */
    public String mBucketId;

    public ImagePickActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4edba97a4196ddc5f068acec173398f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4edba97a4196ddc5f068acec173398f0", new Class[0], Void.TYPE);
            return;
        }
        this.mBucketId = null;
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a544b538e9c142a7fba03ae2b1a406d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a544b538e9c142a7fba03ae2b1a406d0", new Class[0], Void.TYPE);
            return;
        }
        // The left button cancels the pick, and the right button, labelled with the galleries
        // string, toggles the bucket overlay.
        this.titleBar.showRightButton();
        this.titleBar.setRightText(R.string.xm_sdk_image_pick_galleries);
        this.titleBar.setLeftClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5eefba777d8c8751a57e81c1d409e320", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5eefba777d8c8751a57e81c1d409e320", new Class[]{View.class}, Void.TYPE);
                } else {
                    ImagePickActivity.this.cancelPick();
                }
            }
        });
        this.titleBar.setRightClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ff049df83f0a28b6e46bad0c54de020b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ff049df83f0a28b6e46bad0c54de020b", new Class[]{View.class}, Void.TYPE);
                } else {
                    ImagePickActivity.this.showImageBucketList();
                }
            }
        });
        setTitle(R.string.xm_sdk_image_pick_recent_images);
        this.titleBar.refresh();
    }

    /**
     * Toggles the overlay between VISIBLE (0) and GONE (8), hiding the title bar's back button
     * while the list is open and showing it once the list is closed.
     */
    private void showImageBucketList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c2c96fa3df1861e89ea536fcdcdc81c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c2c96fa3df1861e89ea536fcdcdc81c", new Class[0], Void.TYPE);
        } else if (findViewById(R.id.rl_img_bucket).getVisibility() == 0) {
            findViewById(R.id.rl_img_bucket).setVisibility(8);
            showBackButton(true);
        } else {
            findViewById(R.id.rl_img_bucket).setVisibility(0);
            showBackButton(false);
        }
    }

    public void cancelPick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ab854ebedf8ae5c97c28f214e78be94", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ab854ebedf8ae5c97c28f214e78be94", new Class[0], Void.TYPE);
            return;
        }
        // 0 is RESULT_CANCELED, and no data intent is attached.
        setResult(0);
        finish();
    }

    @Override // android.app.Activity
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "f064ed03f4eaba6ba093f618946e0561", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "f064ed03f4eaba6ba093f618946e0561", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Raw touch coordinates are measured from the screen, while the overlay's bounds are
        // relative to its parent, so y is shifted up by the display height minus the content
        // height. With a 1920 display and 1700 of content, a raw touch at y 500 is tested as 280.
        // A touch inside the overlay, or any touch while the overlay is not VISIBLE, goes through
        // normal dispatch.
        View bucketView = findViewById(R.id.rl_img_bucket);
        View contentView = findViewById(R.id.content);
        // A touch outside the visible bucket list closes it
        if (new Rect(bucketView.getLeft(), bucketView.getTop(), bucketView.getRight(), bucketView.getBottom()).contains((int) motionEvent.getRawX(), ((int) motionEvent.getRawY()) - (((WindowManager) getSystemService("window")).getDefaultDisplay().getHeight() - contentView.getHeight())) || findViewById(R.id.rl_img_bucket).getVisibility() != 0) {
            return super.dispatchTouchEvent(motionEvent);
        }
        // A touch outside the open overlay closes it and reaches no view, because false is
        // returned without calling super.
        findViewById(R.id.rl_img_bucket).setVisibility(8);
        showBackButton(true);
        return false;
    }

    public void finishPick(Intent intent) {
        if (!PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "114e45f7a0512daf74d81742ba7580c2", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            // -1 is RESULT_OK, and intent carries the selection back to the caller.
            setResult(-1, intent);
            finish();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "114e45f7a0512daf74d81742ba7580c2", new Class[]{Intent.class}, Void.TYPE);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cda09982f98f5ec642d1fa37de39b84", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Back first closes an open overlay; only when the overlay is hidden does back cancel
            // the whole pick. super.onBackPressed is never called, so grids that openBucket put on
            // the back stack are not popped one by one here.
            if (findViewById(R.id.rl_img_bucket).getVisibility() == 0) {
                findViewById(R.id.rl_img_bucket).setVisibility(8);
                showBackButton(true);
            } else {
                cancelPick();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cda09982f98f5ec642d1fa37de39b84", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "e908f14cd88ead4b78fe538a90278bf2", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(bundle);
            setContentView(R.layout.xm_sdk_activity_image_picker);
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.fragment_toolbar);
            this.titleBar = new TitleBar();
            this.titleBar.bind(this);
            this.titleBar.attach(this, viewGroup);
            initTitleBar();
            this.limit = getIntent().getIntExtra("limit", 1);
            // A restored activity already gets its ImageBucketFragment back from the saved state,
            // so the fragment is added only on a fresh start to avoid a second copy.
            if (bundle == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.rl_img_bucket, new ImageBucketFragment()).commit();
            }
            // Without the needed permissions, the activity finishes before any grid is opened or
            // the theme is set, and no result is set here.
            if (!PermissionUtils.hasPermissions(this)) {
                LogUtils.d("ImagePickActivity::onCreate::permission deny.");
                finish();
                return;
            }
            // mBucketId is still null on first creation, so this call always opens the
            // recent-images grid.
            openPercentBucket();
            initTheme();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "e908f14cd88ead4b78fe538a90278bf2", new Class[]{Bundle.class}, Void.TYPE);
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb2419a2e998d466f0398886ceb2d628", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onDestroy();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb2419a2e998d466f0398886ceb2d628", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "20d57431340f4bf82d823804d35d91c8", 4611686018427387904L, new Class[]{Theme.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "20d57431340f4bf82d823804d35d91c8", new Class[]{Theme.class}, Void.TYPE);
            return;
        }
        // Applied in this order: the title bar, the activity theme, then the background and the
        // foreground colour and drawable, both onto the activity's content view.
        this.titleBar.applyTheme(theme);
        ThemeUtils.applyActivityTheme(theme.getActivityTheme(), this);
        ThemeUtils.applyViewTheme(theme.getBackgroundColor(), theme.getBackgroundDrawable(), getActivityContentView());
        ThemeUtils.applyViewTheme(theme.getForegroundColor(), theme.getForegroundDrawable(), getActivityContentView());
    }

    /**
     * bundle must carry the bucket id under bucketId and is passed unchanged as the grid's
     * arguments. A different id, or any id while mBucketId is null, replaces the content with a
     * new grid on the back stack and sets the overlay to INVISIBLE (4). The same id only hides the
     * overlay and shows the back button, keeping the current grid.
     */
    public void openBucket(Bundle bundle) {
        if (!PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "4a884c5e30d52133fd8066c3f69cd678", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            String string = bundle.getString("bucketId");
            if (this.mBucketId == null || !this.mBucketId.equals(string)) {
                ImageGridFragment imageGridFragment = new ImageGridFragment();
                this.mBucketId = string;
                findViewById(R.id.rl_img_bucket).setVisibility(4);
                imageGridFragment.setArguments(bundle);
                imageGridFragment.setLimit(this.limit);
                // addToBackStack(null) keeps the replaced grid on the fragment back stack under no
                // name.
                getSupportFragmentManager().beginTransaction().replace(R.id.content, imageGridFragment).addToBackStack(null).commit();
                return;
            }
            findViewById(R.id.rl_img_bucket).setVisibility(4);
            showBackButton(true);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "4a884c5e30d52133fd8066c3f69cd678", new Class[]{Bundle.class}, Void.TYPE);
    }

    /**
     * Follows the same flow as openBucket for the fixed recent-images id; the new grid gets only
     * the limit and no arguments.
     */
    public void openPercentBucket() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "722b1249fb3487293f56346f5aa80bd6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (this.mBucketId == null || !this.mBucketId.equals(PERCENT_IMAGE_BUCKET_ID)) {
                ImageGridFragment imageGridFragment = new ImageGridFragment();
                this.mBucketId = PERCENT_IMAGE_BUCKET_ID;
                findViewById(R.id.rl_img_bucket).setVisibility(4);
                imageGridFragment.setLimit(this.limit);
                getSupportFragmentManager().beginTransaction().replace(R.id.content, imageGridFragment).addToBackStack(null).commit();
                return;
            }
            findViewById(R.id.rl_img_bucket).setVisibility(4);
            showBackButton(true);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "722b1249fb3487293f56346f5aa80bd6", new Class[0], Void.TYPE);
    }

    @Override // android.app.Activity
    public void setTitle(int i) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ae28bec7554d5f98c802c5f1a0367349", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // titleBar is assigned in onCreate only after super.onCreate, so a title set before
            // then is ignored instead of failing.
            if (this.titleBar != null) {
                this.titleBar.setTitle(i);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ae28bec7554d5f98c802c5f1a0367349", new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * z true shows the title bar's back button and false hides it; the call does nothing before
     * the title bar exists.
     */
    public void showBackButton(boolean z) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cd6fa3333e5ca083f959e86ba0a53ac6", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            if (this.titleBar != null) {
                if (z) {
                    this.titleBar.showBackButton();
                } else {
                    this.titleBar.hideBackButton();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cd6fa3333e5ca083f959e86ba0a53ac6", new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    @Override // android.app.Activity
    public void setTitle(CharSequence charSequence) {
        if (!PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "a8078911546711e76ec0cab8138077f8", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            // Same guard against an unassigned titleBar as the int overload.
            if (this.titleBar != null) {
                this.titleBar.setTitle(charSequence);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "a8078911546711e76ec0cab8138077f8", new Class[]{CharSequence.class}, Void.TYPE);
        }
    }
}
