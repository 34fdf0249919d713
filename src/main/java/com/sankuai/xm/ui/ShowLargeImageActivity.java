/*
 * Shows a swipeable set of large images. onCreate builds a LargeImagePagerAdapter from the "uuid"
 * intent extra and registers the activity with GroupManager as a download listener, which
 * onDestroy removes. Page changes update a "position/total" counter built from currentPos and
 * totalPics, which setCurrentPos and setTotalPics fill in. The counter is shown when a swipe
 * settles on a new page, and hideRunnable is posted 1500 ms later. onBigImageDownloadResult moves
 * download results to the UI thread, and onBigImageDownloaded puts a finished file into the page
 * tagged with it or shows a failure toast.
 */
package com.sankuai.xm.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.util.FileTypeUtil;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

import com.squareup.picasso.Picasso;

public class ShowLargeImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, DownloadListener2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView pageNumText;
    private ViewPager pager;
    private LargeImagePagerAdapter adapter;
    /**
     * currentPos is the 0-based index of the shown page; lastPos is the page at the last settled
     * scroll, compared in onPageScrollStateChanged so the counter reappears only after a real page
     * change.
     */
    private int currentPos = 0;
    private int lastPos = 0;
    private int totalPics = 0;
    /**
     * Posts hideRunnable after a delay; onPageSelected, setCurrentPos and onDestroy remove any
     * pending one.
     */
    private Handler handler2 = new Handler();
    private Runnable hideRunnable = new HideRunnable(this);

    /**
     * Static accessor for the counter view of the given activity.
     */
    public static TextView getPageNumText(ShowLargeImageActivity showLargeImageActivity) {
        return showLargeImageActivity.pageNumText;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 7991)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 7991);
            return;
        }
        super.onCreate(bundle);
        setContentView(LayoutRes.view_large_image);
        this.pageNumText = (TextView) findViewById(IdRes.large_pic_num);
        // The key "ShowLargeImageActivity" must match the unregisterListener call in onDestroy.
        GroupManager.getInstance().registerListener("ShowLargeImageActivity", this);
        this.pager = (ViewPager) findViewById(IdRes.pager_large_image);
        String stringExtra = getIntent().getStringExtra("uuid");
        this.adapter = new LargeImagePagerAdapter(this, stringExtra);
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // The offscreen limit is set only on API 14 and above.
        if (Build.VERSION.SDK_INT >= 14) {
            this.pager.setOffscreenPageLimit(0);
        }
        this.adapter.notifyDataSetChanged();
        // Jumps without animation to currentPos, which is 0 here unless setCurrentPos ran before
        // this line.
        this.pager.setCurrentItem(this.currentPos, false);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7993)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7993);
            return;
        }
        // Any pending hide is dropped; a new one is posted once scrolling settles on a new page.
        this.handler2.removeCallbacks(this.hideRunnable);
        this.currentPos = i;
        // The display is 1-based: index 2 of 5 reads "3/5".
        this.pageNumText.setText((this.currentPos + 1) + "/" + this.totalPics);
        this.adapter.notifyDataSetChanged();
        System.out.println("onPageSelected,postion:" + i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7994)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7994);
        } else if (i == 0 && this.lastPos != this.currentPos) {
            System.out.println("onPageScrollStateChanged,state:" + i);
            this.lastPos = this.currentPos;
            // 0 is View.VISIBLE.
            if (this.pageNumText.getVisibility() != 0) {
                this.pageNumText.setVisibility(0);
            }
            this.handler2.postDelayed(this.hideRunnable, 1500);
        }
    }

    /**
     * Sets the page index from outside the pager and always posts a fresh hide. Resetting lastPos
     * at 0 stops a later idle callback on page 0 from showing the counter again.
     */
    public final void setCurrentPos(int i) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7995)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7995);
            return;
        }
        System.out.println("setPos ,num = " + i);
        this.currentPos = i;
        if (i == 0) {
            this.lastPos = i;
        }
        this.pageNumText.setText((i + 1) + "/" + this.totalPics);
        this.handler2.removeCallbacks(this.hideRunnable);
        this.handler2.postDelayed(this.hideRunnable, 1500);
    }

    public final int getCurrentPos() {
        return this.currentPos;
    }

    /**
     * Stores the total used in the counter text; nothing is redrawn here, so the new total appears
     * at the next setText.
     */
    public final void setTotalPics(int i) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7997)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7997);
            return;
        }
        System.out.println("setPicAllNum ,num = " + i);
        this.totalPics = i;
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7998)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7998);
            return;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7999)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7999);
            return;
        }
        super.onDestroy();
        // The pending hide and the GroupManager registration are both removed when the activity
        // goes away.
        this.handler2.removeCallbacks(this.hideRunnable);
        GroupManager.getInstance().unregisterListener("ShowLargeImageActivity");
    }

    /**
     * Fills in the page whose view carries tag; if no page in the pager has that tag, the result
     * is dropped.
     */
    public final void onBigImageDownloaded(int i, String tag, String path) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i), tag, path}, this, changeQuickRedirect, false, 8000)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i), tag, path}, this, changeQuickRedirect, false, 8000);
            return;
        }
        View itemView = this.pager.findViewWithTag(tag);
        if (itemView != null) {
            // The page's spinner is hidden whatever the outcome.
            GifImageView gifImageView = (GifImageView) itemView.findViewById(IdRes.img_large_image);
            ((ProgressBar) itemView.findViewById(IdRes.progress_bar_large_pic)).setVisibility(8);
            // Only a result of 14 loads the image from path; every other value shows the failure
            // toast.
            if (i == 14) {
                Log.v("onUIDownloadBigImgRes", "uri = file://" + path);
                // GIFs go straight to the GifImageView so they animate, and a missing file shows
                // the placeholder. Other types load through Picasso with the same placeholder
                // on error.
                if (TextUtils.equals(FileTypeUtil.getFileType(path), "gif")) {
                    File file = new File(path);
                    if (file.exists()) {
                        gifImageView.setImageURI(Uri.fromFile(file));
                        return;
                    } else {
                        gifImageView.setImageResource(DrawableRes.img_no_exist);
                        return;
                    }
                }
                Picasso.with(this).load("file://" + path).error(DrawableRes.img_no_exist).into(gifImageView);
                return;
            }
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, ResString.large_image_download_failed, 0).show();
        }
    }

    @Override
    public final void onDownloadProgress(String tag, int i) {
    }

    @Override
    public final void onBigImageDownloadResult(int i, String tag, String path) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i), tag, path}, this, changeQuickRedirect, false, 8002)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i), tag, path}, this, changeQuickRedirect, false, 8002);
        } else {
            // runOnUiThread runs the work at once when already on the UI thread and posts it
            // otherwise, so views are only touched there.
            runOnUiThread(new DownloadRunnable(this, i, tag, path));
        }
    }
}
