/*
 * Shows a list of remotely loaded images as a swiping banner that advances by itself, with a page
 * indicator. setItems starts LoadBitmapsTask, which turns each item URL into a Bitmap through the
 * caller's BitmapLoader and keeps only the items whose bitmap loaded. When the task completes it
 * replaces items with that filtered list and calls showBitmaps, which builds the ViewPager,
 * BannerPagerAdapter and IndicatorView. Auto-advance is a loop between mHandler and
 * onPageSelected: message 0 moves the pager one page forward, and each page selection records
 * currentPosition and posts message 0 again after interval milliseconds. Most methods first offer
 * the call to PatchProxy through changeQuickRedirect and skip their own body when it is handled.
 */
package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.paycommon.lib.asynctask.PayAsyncTask;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class BannerView<T extends BannerView.BannerItem> extends FrameLayout implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drawable shown behind the banner while bitmaps load; showBitmaps clears it to 0 once real
     * pages are in place.
     */
    private int backgroundResourceId;
    /**
     * Page index last selected in the pager. It is a virtual index that can grow past the item
     * count, because the adapter repeats pages. Message 0 moves the pager to this value plus one.
     */
    private int currentPosition;
    /**
     * Banner height in dp, turned into pixels only in showBitmaps. The default is 65 unless
     * setHeight is called first.
     */
    private int height;
    private IndicatorView indicator;
    /**
     * Milliseconds between automatic page advances, set by setItems.
     */
    private int interval;
    /**
     * Starts as the list given to setItems, then is replaced by the items whose bitmaps loaded.
     * After that replacement, index k matches bitmap k.
     */
    private List<T> items;
    private OnBannerClickListener<T> listener;
    /**
     * Drives auto-advance. It is null after release, and also when PatchProxy handled the
     * constructor. In either case showBitmaps hides the view and onPageSelected schedules nothing.
     */
    private Handler mHandler;
    private ViewPager viewPager;

    /**
     * Supplied by the caller to turn an item URL into a Bitmap. Returning null drops that item
     * from the banner.
     */
    public interface BitmapLoader {
        Bitmap loadBitmap(String str);
    }

    public interface BannerItem {
        String getUrl();
    }

    public interface OnBannerClickListener<T> {
        void onItemClick(T t);
    }

    /**
     * Loads every item's bitmap in doInBackground and hands the result to the banner in
     * onPostExecute. BannerView.items is written only in onPostExecute, right before the pages are
     * built.
     */
    public class LoadBitmapsTask extends PayAsyncTask<Void, Integer, List<Bitmap>> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<T> items;
        /**
         * Items whose bitmap loaded, in the same order as the returned bitmap list.
         */
        private List<T> loadedItems = new ArrayList<>();
        private BitmapLoader loader;

        public LoadBitmapsTask(List<T> list, BitmapLoader bitmapLoader) {
            Object[] objArr = {BannerView.this, list, bitmapLoader};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f05f635fa928f009d68712cf7c586f7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f05f635fa928f009d68712cf7c586f7");
                return;
            }
            this.items = list;
            this.loader = bitmapLoader;
        }

        @Override // com.meituan.android.paycommon.lib.asynctask.PayAsyncTask
        public List<Bitmap> doInBackground(Void... voidArr) {
            Object[] objArr = {voidArr};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fd8b904dd43288bd4e76139227c2cb3", 4611686018427387904L)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fd8b904dd43288bd4e76139227c2cb3");
            }
            List<Bitmap> arrayList = new ArrayList<>();
            // An empty item list yields an empty bitmap list, which makes showBitmaps hide the
            // banner.
            if (!CollectionUtils2.isListEmpty(this.items)) {
                // Keeps the bitmaps and loadedItems in step: an item is added only together with
                // its bitmap. Example: for items A, B, C where the loader returns null for B, the
                // bitmaps are [a, c] and loadedItems is [A, C].
                for (T bannerItem : this.items) {
                    Bitmap loadBitmap = this.loader.loadBitmap(bannerItem.getUrl());
                    if (loadBitmap != null) {
                        arrayList.add(loadBitmap);
                        this.loadedItems.add(bannerItem);
                    }
                }
            }
            return arrayList;
        }

        @Override // com.meituan.android.paycommon.lib.asynctask.PayAsyncTask
        public void onPostExecute(List<Bitmap> list) {
            Object[] objArr = {list};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "083633ef321ed98e2b7c9ae10f2b3cd5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "083633ef321ed98e2b7c9ae10f2b3cd5");
                return;
            }
            super.onPostExecute(list);
            // Replaces items before the pages exist, so click and indicator lookups by index reach
            // the item that owns each bitmap.
            BannerView.this.items = this.loadedItems;
            BannerView.this.showBitmaps(list);
        }
    }

    /**
     * Serves one ImageView per page. With two or more bitmaps it repeats them over a very large
     * page count, so the banner can keep moving forward.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected List<Bitmap> bitmaps;

        @Override // android.support.v4.view.PagerAdapter
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public BannerPagerAdapter(List<Bitmap> list) {
            Object[] objArr = {BannerView.this, list};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad898e769359891573e38b202e553403", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad898e769359891573e38b202e553403");
                return;
            }
            // Copies the list, so later changes to the caller's list don't alter the pages.
            this.bitmaps = new ArrayList<>(list);
        }

        @Override // android.support.v4.view.PagerAdapter
        public int getCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7406a5fcd7e609ad706a5053d0aca2fa", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7406a5fcd7e609ad706a5053d0aca2fa")).intValue();
            }
            // With zero or one bitmap the real count is returned, so a single image does not
            // scroll. With two or more it returns Integer.MAX_VALUE, and every page index is
            // folded onto a bitmap with modulo.
            if (this.bitmaps.size() <= 1) {
                return this.bitmaps.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override // android.support.v4.view.PagerAdapter
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            return createPageView(viewGroup, i);
        }

        public View createPageView(ViewGroup viewGroup, int i) {
            Object[] objArr = {viewGroup, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5fc8fc3eddf27b2d46765b932bb7488", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5fc8fc3eddf27b2d46765b932bb7488");
            }
            ImageView imageView = new ImageView(BannerView.this.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Page i shows bitmap i % size. With 3 bitmaps, page 7 shows bitmap 1.
            imageView.setImageBitmap(this.bitmaps.get(i % this.bitmaps.size()));
            // The view is added to the container and returned as the page key. isViewFromObject
            // compares by identity, and destroyItem removes this same view.
            viewGroup.addView(imageView);
            // The click listener holds the virtual page index i, which notifyItemClicked folds
            // back onto an item.
            imageView.setOnClickListener(BannerClickListener.create(this, i));
            return imageView;
        }

        private void notifyItemClicked(int i, View view) {
            Object[] objArr = {Integer.valueOf(i), view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29f41761ee29d8290feb271fc5746322", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29f41761ee29d8290feb271fc5746322");
            } else if (BannerView.this.listener != null) {
                // Uses bitmaps.size() as the modulus into items. This relies on onPostExecute
                // having replaced items with the list that matches the bitmaps. With no listener
                // set, a click does nothing.
                BannerView.this.listener.onItemClick(BannerView.this.items.get(i % this.bitmaps.size()));
            }
        }

        @Override // android.support.v4.view.PagerAdapter
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            Object[] objArr = {viewGroup, Integer.valueOf(i), obj};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32d2c0b7d3444243b64b9eecf722929a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32d2c0b7d3444243b64b9eecf722929a");
                return;
            }
            viewGroup.removeView((View) obj);
        }

        /**
         * Static route into the private notifyItemClicked, with the adapter passed in explicitly.
         */
        public static void dispatchItemClick(BannerView.BannerPagerAdapter bannerPagerAdapter, int i, View view) {
            bannerPagerAdapter.notifyItemClicked(i, view);
        }
    }

    public BannerView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33445d8fe013e20adea9b4528893a1a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33445d8fe013e20adea9b4528893a1a5");
            return;
        }
        // Defaults: 65 dp and the banner drawable. When PatchProxy handles the constructor, these
        // fields and mHandler stay unset, and showBitmaps then hides the view.
        this.height = 65;
        this.backgroundResourceId = R.drawable.cashier__bg_banner;
        // Message 0 moves the pager one page past currentPosition with a smooth scroll. The
        // onPageSelected call that follows posts message 0 again, which keeps the loop going.
        this.mHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Handler
            public void handleMessage(Message message) {
                Object[] objArr = {message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4727f5cecf59533c533ac7904fc2a7df", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4727f5cecf59533c533ac7904fc2a7df");
                    return;
                }
                super.handleMessage(message);
                // Message 0 is the only message this view sends or removes.
                if (message.what == 0) {
                    BannerView.this.viewPager.setCurrentItem(BannerView.this.currentPosition + 1, true);
                }
            }
        };
    }

    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2db5a4117e16098faab2398fdbd9348", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2db5a4117e16098faab2398fdbd9348");
            return;
        }
        // Same defaults and auto-advance handler as the one-argument constructor.
        this.height = 65;
        this.backgroundResourceId = R.drawable.cashier__bg_banner;
        this.mHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Handler
            public void handleMessage(Message message) {
                Object[] objArr = {message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4727f5cecf59533c533ac7904fc2a7df", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4727f5cecf59533c533ac7904fc2a7df");
                    return;
                }
                super.handleMessage(message);
                if (message.what == 0) {
                    BannerView.this.viewPager.setCurrentItem(BannerView.this.currentPosition + 1, true);
                }
            }
        };
    }

    public BannerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e3fb30f1a93a904957e98b068f88492", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e3fb30f1a93a904957e98b068f88492");
            return;
        }
        // Same defaults and auto-advance handler as the one-argument constructor.
        this.height = 65;
        this.backgroundResourceId = R.drawable.cashier__bg_banner;
        this.mHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Handler
            public void handleMessage(Message message) {
                Object[] objArr = {message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4727f5cecf59533c533ac7904fc2a7df", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4727f5cecf59533c533ac7904fc2a7df");
                    return;
                }
                super.handleMessage(message);
                if (message.what == 0) {
                    BannerView.this.viewPager.setCurrentItem(BannerView.this.currentPosition + 1, true);
                }
            }
        };
    }

    /**
     * Value in dp. It is read only in showBitmaps, so it must be set before the bitmaps are shown
     * to take effect.
     */
    public void setHeight(int i) {
        this.height = i;
    }

    public int getBackgroundResourceId() {
        return this.backgroundResourceId;
    }

    public void setBackgroundResourceId(int i) {
        this.backgroundResourceId = i;
    }

    public void setItems(List<T> list, BitmapLoader bitmapLoader, OnBannerClickListener<T> onBannerClickListener) {
        Object[] objArr = {list, bitmapLoader, onBannerClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b724476ea5315e5f9a4c494246118cd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b724476ea5315e5f9a4c494246118cd1");
            return;
        }
        // Uses a default auto-advance interval of 4000 ms.
        setItems(list, bitmapLoader, onBannerClickListener, 4000);
    }

    public void setItems(List<T> list, BitmapLoader bitmapLoader, OnBannerClickListener<T> onBannerClickListener, int i) {
        Object[] objArr = {list, bitmapLoader, onBannerClickListener, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd4c5e2d7fe37bcb19bf5eb6290bc7b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd4c5e2d7fe37bcb19bf5eb6290bc7b8");
        } else if (!CollectionUtils2.isListEmpty(list)) {
            // Shows the placeholder background and makes the view visible while the bitmaps load.
            setBackgroundResource(getBackgroundResourceId());
            setVisibility(0);
            this.items = list;
            this.listener = onBannerClickListener;
            this.interval = i;
            // The pager appears only when this task's onPostExecute calls showBitmaps.
            new LoadBitmapsTask(list, bitmapLoader).execute(new Void[0]);
        } else {
            // An empty list hides the banner (GONE), starts no task and leaves the earlier fields
            // unchanged.
            setVisibility(8);
        }
    }

    public void showBitmaps(List<Bitmap> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "673c6d829980526e1ef50c39d3a5b46c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "673c6d829980526e1ef50c39d3a5b46c");
        } else if (CollectionUtils2.isListEmpty(list) || this.mHandler == null) {
            // Hides the banner when nothing loaded or the banner was released.
            setVisibility(8);
        } else {
            setVisibility(0);
            // Clears the placeholder background now that the pages cover it.
            setBackgroundResource(0);
            this.viewPager = createViewPager(list);
            // Full width (-1 is MATCH_PARENT), with the height converted from dp by DensityUtils.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DensityUtils.dpToPx(getContext(), this.height));
            addView(this.viewPager, layoutParams);
            // The indicator and auto-advance are added only when there is more than one page. The
            // first advance fires interval ms after the pages appear.
            if (list.size() > 1) {
                this.indicator = new IndicatorView(getContext());
                this.indicator.setPageCount(list.size());
                this.indicator.setPosition(0);
                addView(this.indicator);
                this.mHandler.sendEmptyMessageDelayed(0, (long) this.interval);
            }
        }
    }

    /**
     * Cancels the pending advance and resets currentPosition to 0 without moving the pager. The
     * next onPageSelected, for example from a swipe, starts auto-advance again.
     */
    public void stopAutoScroll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "224c9260360eb903f4e35eb348eb7f12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "224c9260360eb903f4e35eb348eb7f12");
            return;
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            this.currentPosition = 0;
            handler.removeMessages(0);
        }
    }

    /**
     * Removes any pending advance and drops the handler. After this, onPageSelected cannot
     * reschedule, and a later showBitmaps hides the view instead of building pages.
     */
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77bde641bc1e70e0776329733375eca5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77bde641bc1e70e0776329733375eca5");
            return;
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeMessages(0);
            this.mHandler = null;
        }
    }

    /**
     * Attaches the adapter from createAdapter and registers this view for page changes; that
     * registration is what feeds onPageSelected and the auto-advance loop.
     */
    public ViewPager createViewPager(List<Bitmap> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6db1bfb801f1872e95a36646b1fc2103", 4611686018427387904L)) {
            return (ViewPager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6db1bfb801f1872e95a36646b1fc2103");
        }
        ViewPager viewPager2 = new ViewPager(getContext());
        viewPager2.setAdapter(createAdapter(list));
        viewPager2.setOnPageChangeListener(this);
        return viewPager2;
    }

    /**
     * Being public and non-final, a subclass can override it to supply a different
     * BannerPagerAdapter for createViewPager.
     */
    public BannerPagerAdapter createAdapter(List<Bitmap> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e135fd1ea71126dc0431356dccc6f3b1", 4611686018427387904L)) {
            return (BannerPagerAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e135fd1ea71126dc0431356dccc6f3b1");
        }
        return new BannerPagerAdapter(list);
    }

    /**
     * Number of items. After loading it equals the bitmap count and serves as the modulus for the
     * indicator position.
     */
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59e889e4f0a76cff176503a45212a331", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59e889e4f0a76cff176503a45212a331")).intValue();
        }
        return this.items.size();
    }

    /**
     * Required by the listener interface; scroll progress is not used.
     */
    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a84834e78df136129b7ff3350eb1670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a84834e78df136129b7ff3350eb1670");
            return;
        }
        // Records the virtual page so the next automatic advance continues from whatever page was
        // selected, including one reached by a swipe.
        this.currentPosition = i;
        Handler handler = this.mHandler;
        if (handler != null) {
            // Removing first keeps only one advance pending, so the next one comes a full interval
            // after this selection.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, (long) this.interval);
        }
        IndicatorView indicatorView = this.indicator;
        if (indicatorView != null) {
            // Folds the virtual page onto an indicator dot. Example: with 3 items, page 5 selects
            // dot 2.
            indicatorView.setPosition(i % getCount());
        }
    }
}
