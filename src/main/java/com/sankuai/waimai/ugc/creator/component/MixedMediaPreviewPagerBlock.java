/*
 * Shows a swipeable preview of a list of images and videos, one fragment per item, each hosting a
 * PreviewFragmentBlock that builds a zoomable photo, a photo with a touch overlay for animated
 * playback, or a video player. The outer block owns the ViewPager and adapter, and passes page
 * events on to an optional external listener. It tells AutoPlayHandler the 1-based position and
 * whether the page is a video, and replaces the shared PreviewVideoController listener until
 * onDestroyView. The adapter records live fragments by position, so playItemAt and the player
 * callbacks can reach a page's block. A page block defers a play request until its cover bitmap
 * loads and refuses it after a cover failure or release.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.ViewUtils;
import com.sankuai.waimai.ugc.components.video.WMVideoPlayerView;
import com.sankuai.waimai.ugc.creator.ability.preview.PreviewVideoController;
import com.sankuai.waimai.ugc.creator.base.BaseBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.framework.BaseFragment;
import com.sankuai.waimai.ugc.creator.framework.Block;
import com.sankuai.waimai.ugc.creator.handler.AutoPlayHandler;
import com.sankuai.waimai.ugc.creator.handler.BlockLifecycleHandler;
import com.sankuai.waimai.ugc.creator.utils.UgcLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 混合媒体预览Pager Block
 */
public class MixedMediaPreviewPagerBlock extends BaseBlock {

    /**
     * Every method here first asks PatchProxy.isSupport with this field. When that returns true,
     * the call goes through PatchProxy.accessDispatch, the method's own body is skipped, and the
     * dispatched result is returned where there is one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in setupViews; until then it is null and getCurrentIndex reports 0.
     */
    private ViewPager pager;
    /**
     * Null until setupViews, so getFragment returns null and playItemAt does nothing before the
     * views exist.
     */
    private PreviewPagerAdapter adapter;
    /**
     * The same list reference is handed to the adapter. A null list means the adapter reports zero
     * pages and the AutoPlayHandler update in onPageSelected is skipped.
     */
    private List<MediaData> mediaList;
    /**
     * Clamped in the constructor. It is also passed to every page, so the page at this index
     * builds its video control panel with the preview flag set.
     */
    private int initialIndex;
    /**
     * Reaches each page through its fragment arguments. The overlay container is built only when
     * this and the item's p flag are both true.
     */
    private boolean livePhotoEnabled;

    // 原有的播放状态监听，销毁时恢复
    private PreviewVideoController.PlaybackListener previewListener;
    /**
     * Read on every page event after the block's own handling, so it may be set or replaced before
     * or after setupViews.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public MixedMediaPreviewPagerBlock(List<MediaData> mediaList, int initialIndex, boolean livePhotoEnabled) {
        if (PatchProxy.isSupport(new Object[]{mediaList, Integer.valueOf(initialIndex), Byte.valueOf(livePhotoEnabled ? (byte) 1 : (byte) 0)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "c53bbeec65f966d124e2ab6a89959967", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mediaList, Integer.valueOf(initialIndex), Byte.valueOf(livePhotoEnabled ? (byte) 1 : (byte) 0)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "c53bbeec65f966d124e2ab6a89959967");
            return;
        }
        this.mediaList = mediaList;
        this.initialIndex = initialIndex;
        this.livePhotoEnabled = livePhotoEnabled;
        // An index past the end falls back to 0. With 3 items, index 3 gives 3 < 4 and is reset to
        // 0, while index 2 gives 3 < 3, which is false, so it is kept. A null list skips the
        // check.
        if (this.mediaList != null && this.mediaList.size() < this.initialIndex + 1) {
            this.initialIndex = 0;
        }
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    /**
     * Returns the pager's current page, or 0 before setupViews has created the pager.
     */
    public int getCurrentIndex() {
        if (PatchProxy.isSupport(new Object[0], this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "ef3663c234b962bdffcd0fdef0b66606", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "ef3663c234b962bdffcd0fdef0b66606");
        }
        return pager != null ? pager.getCurrentItem() : 0;
    }

    /**
     * Returns only what the adapter has recorded in instantiateItem. Pages outside the offscreen
     * window, or pages requested before setupViews, give null.
     */
    public Fragment getFragment(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "a86c4ead64b292ba3f581748ecf8d67d", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "a86c4ead64b292ba3f581748ecf8d67d");
        }
        return adapter != null ? adapter.getFragmentAt(position) : null;
    }

    /**
     * Does nothing unless the page at position is currently instantiated. The page block then
     * plays, defers or refuses the request depending on its cover state.
     */
    public void playItemAt(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "3fbce56ef11587f62203a385d705632d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "3fbce56ef11587f62203a385d705632d");
            return;
        }
        if (adapter != null) {
            Fragment fragment = adapter.getFragmentAt(position);
            if (fragment instanceof MixedMediaPreviewFragment) {
                ((MixedMediaPreviewFragment) fragment).play();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "7d831e1119422fbd24944dd362cd86a6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "7d831e1119422fbd24944dd362cd86a6");
        }
        return inflater.inflate(R.layout.wm_ugc_creator_mixed_media_preview_pager_block, parent, false);
    }

    @Override
    public void setupViews(final View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "180343f806c107fce81c004e3acbe439", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "180343f806c107fce81c004e3acbe439");
            return;
        }
        // Needs the layout inflated by createView, so this must run after it.
        pager = (ViewPager) findViewById(R.id.vp_mixed_media_preview);
        // Keeps one neighbour on each side instantiated. A page further away has no recorded
        // fragment until the user swipes close to it.
        pager.setOffscreenPageLimit(1);
        // The adapter shares mediaList and receives the already clamped index.
        adapter = new PreviewPagerAdapter(getFragmentManager(), mediaList, initialIndex, livePhotoEnabled);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, false, "cdb61af98b5e8f64f5de7d4ab64d076b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, false, "cdb61af98b5e8f64f5de7d4ab64d076b");
                    return;
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "f1de2712b0d9a8f484595d4a227707c5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "f1de2712b0d9a8f484595d4a227707c5");
                    return;
                }
                // AutoPlayHandler gets a 1-based position. Selecting page 0 of 5 reports (1, 5),
                // and its view is shown only when the new page holds a VideoData.
                if (CollectionUtils.isNotEmpty(mediaList)) {
                    getHandler(AutoPlayHandler.class).updatePosition(position + 1, mediaList.size());
                    getHandler(AutoPlayHandler.class).setVisibility(isVideoAt(position) ? View.VISIBLE : View.GONE);
                }
                // The external listener is called after the handler has been updated, so it sees
                // the new position already applied.
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, "174cf79173d8d974c683ffb28994158c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, "174cf79173d8d974c683ffb28994158c");
                    return;
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        pager.setOnTouchListener(new View.OnTouchListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "96db69300d29df8bdc1e929e6726b473", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "96db69300d29df8bdc1e929e6726b473")).booleanValue();
                }
                // When the pager gets a finger lift or cancel, any playback running in the shared
                // controller is stopped.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        PreviewVideoController.getInstance().stop();
                        break;
                }
                // Returning false leaves the event to ViewPager's own handling, so swiping keeps
                // working.
                return false;
            }
        });

        // The handler's visibility for the first page is set here from initialIndex, using the
        // same rule that onPageSelected applies on later page changes.
        pager.setCurrentItem(initialIndex);
        getHandler(AutoPlayHandler.class).setVisibility(isVideoAt(initialIndex) ? View.VISIBLE : View.GONE);

        // Must be read before the setListener call below replaces it, or onDestroyView would have
        // nothing to restore.
        previewListener = PreviewVideoController.getInstance().getListener();

        // Every callback of this listener acts only for a position whose item is an ImageData with
        // the p flag set. For video pages, plain photos and out-of-range positions, each callback
        // does nothing.
        PreviewVideoController.getInstance().setListener(new PreviewVideoController.PlaybackListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRenderStart(int position, FrameLayout displayView) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), displayView}, this, changeQuickRedirect, false, "b4b5b5dc788579bc01c4522b6a646329", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), displayView}, this, changeQuickRedirect, false, "b4b5b5dc788579bc01c4522b6a646329");
                    return;
                }
                // Once rendering starts, the display view is shown and every PhotoView among its
                // siblings is hidden, so the moving picture replaces the still cover in the same
                // container.
                if (displayView != null && isLivePhotoAt(position)) {
                    displayView.setVisibility(View.VISIBLE);
                    ViewGroup viewGroup = (ViewGroup) displayView.getParent();
                    if (viewGroup != null) {
                        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                            View child = viewGroup.getChildAt(i);
                            if (child instanceof PhotoView) {
                                child.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onStop(int position, FrameLayout displayView) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), displayView}, this, changeQuickRedirect, false, "571c92345e1bde87f5deff7aa772a448", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), displayView}, this, changeQuickRedirect, false, "571c92345e1bde87f5deff7aa772a448");
                    return;
                }
                // Reverses onRenderStart: the display view becomes INVISIBLE, which keeps its size
                // in the layout, and the PhotoView cover is shown again.
                if (displayView != null && isLivePhotoAt(position)) {
                    displayView.setVisibility(View.INVISIBLE);
                    ViewGroup viewGroup = (ViewGroup) displayView.getParent();
                    if (viewGroup != null) {
                        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                            View child = viewGroup.getChildAt(i);
                            if (child instanceof PhotoView) {
                                child.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // Nothing changes here; the visibility swap waits for onRenderStart, so the cover
            // stays visible until a frame is ready.
            @Override
            public void onPlay(int position, FrameLayout displayView) {
            }

            @Override
            public void onComplete(int position, FrameLayout displayView) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), displayView}, this, changeQuickRedirect, false, "ebdbc85aee6f9db33eaeb41eefc8a52b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), displayView}, this, changeQuickRedirect, false, "ebdbc85aee6f9db33eaeb41eefc8a52b");
                    return;
                }
                // Restores the cover exactly as onStop does, so the still image remains once the
                // animation ends.
                if (displayView != null && isLivePhotoAt(position)) {
                    displayView.setVisibility(View.INVISIBLE);
                    ViewGroup viewGroup = (ViewGroup) displayView.getParent();
                    if (viewGroup != null) {
                        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                            View child = viewGroup.getChildAt(i);
                            if (child instanceof PhotoView) {
                                child.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int position, FrameLayout displayView) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), displayView}, this, changeQuickRedirect, false, "1e41160ac1a8921a5834a901b936d888", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), displayView}, this, changeQuickRedirect, false, "1e41160ac1a8921a5834a901b936d888");
                    return;
                }
                // Restores the cover like onStop, then releases the page so later play requests on
                // it return early. Both the log and the release happen only for positions that
                // pass isLivePhotoAt.
                if (displayView != null && isLivePhotoAt(position)) {

                    UgcLogger.e("[UGC_Preview] 播放器报错, index:" + position);

                    displayView.setVisibility(View.INVISIBLE);
                    ViewGroup viewGroup = (ViewGroup) displayView.getParent();
                    if (viewGroup != null) {
                        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                            View child = viewGroup.getChildAt(i);
                            if (child instanceof PhotoView) {
                                child.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // 出错后标记对应页面，不再播放动态图
                    Fragment fragment = adapter.getFragmentAt(position);
                    // A page that is no longer instantiated gives null here, and the instanceof
                    // check then skips the release.
                    if (fragment instanceof MixedMediaPreviewFragment) {
                        ((MixedMediaPreviewFragment) fragment).release();
                    }
                }
            }
        });
    }

    /**
     * The saved listener is restored only if one existed. With no earlier listener, the one
     * installed in setupViews is cleared from the shared controller.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "a33d727a1edcab1337e7095a0d355e2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "a33d727a1edcab1337e7095a0d355e2e");
            return;
        }
        // The base teardown runs before the controller listener is handed back.
        super.onDestroyView();
        if (previewListener != null) {
            PreviewVideoController.getInstance().setListener(previewListener);
        } else {
            PreviewVideoController.getInstance().setListener(null);
        }
    }

    private boolean isVideoAt(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "2fec249dd7da454fc9d40d8563c12f5d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "2fec249dd7da454fc9d40d8563c12f5d")).booleanValue();
        }
        // A null or empty list gives false. position + 1 <= size is the upper bound: with 4 items,
        // position 3 passes and position 4 fails.
        return CollectionUtils.isNotEmpty(mediaList)
                && position + 1 <= mediaList.size()
                && mediaList.get(position) instanceof VideoData;
    }

    private boolean isLivePhotoAt(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "109bbeecf03a5d94620b3a9d8d71007a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, MixedMediaPreviewPagerBlock.changeQuickRedirect, false, "109bbeecf03a5d94620b3a9d8d71007a")).booleanValue();
        }
        // True only for an in-range position holding an ImageData whose p flag is set. A null or
        // empty list returns false before any indexing.
        return CollectionUtils.isNotEmpty(mediaList)
                && position >= 0
                && position < mediaList.size()
                && mediaList.get(position) instanceof ImageData
                && ((ImageData) mediaList.get(position)).p;
    }

    @Override
    public String getBlockName() {
        return "MixedMediaPreviewPagerBlock";
    }

    /**
     * 图片/视频Pager 适配器
     */
    public static class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Same redirect check as the outer block, keyed on the adapter's own methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The same reference the outer block holds; it is not copied here.
         */
        private List<MediaData> mediaList;
        /**
         * Passed unchanged into every fragment built by getItem.
         */
        private int initialPosition;
        /**
         * Maps position to fragment for the pages currently instantiated. It is filled in
         * instantiateItem and cleared per position in destroyItem, with an initial capacity of 4.
         */
        private SparseArray<Fragment> fragments;
        private boolean livePhotoEnabled;

        public PreviewPagerAdapter(FragmentManager fm, List<MediaData> mediaList, int initialPosition,
                                   boolean livePhotoEnabled) {
            super(fm);
            if (PatchProxy.isSupport(new Object[]{fm, mediaList, Integer.valueOf(initialPosition), Byte.valueOf(livePhotoEnabled ? (byte) 1 : (byte) 0)}, this, PreviewPagerAdapter.changeQuickRedirect, false, "080a67fae4891ebb333f02a78134f158", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fm, mediaList, Integer.valueOf(initialPosition), Byte.valueOf(livePhotoEnabled ? (byte) 1 : (byte) 0)}, this, PreviewPagerAdapter.changeQuickRedirect, false, "080a67fae4891ebb333f02a78134f158");
                return;
            }
            this.fragments = new SparseArray<>(4);
            this.mediaList = mediaList;
            this.initialPosition = initialPosition;
            this.livePhotoEnabled = livePhotoEnabled;
        }

        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, PreviewPagerAdapter.changeQuickRedirect, false, "63676adf4b8d3cb69072b4fbf5e6a0e6", 4611686018427387904L)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, PreviewPagerAdapter.changeQuickRedirect, false, "63676adf4b8d3cb69072b4fbf5e6a0e6");
            }
            // FragmentStatePagerAdapter calls this only when it has no fragment for the position.
            // Each call builds a new fragment whose arguments carry the position, the initial
            // position, the item and the flag. The position must be below mediaList.size().
            return MixedMediaPreviewFragment.newInstance(position, initialPosition, mediaList.get(position),
                                                         livePhotoEnabled);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, PreviewPagerAdapter.changeQuickRedirect, false, "26210d950534160d94ea3099c6cb83ff", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, PreviewPagerAdapter.changeQuickRedirect, false, "26210d950534160d94ea3099c6cb83ff");
            }
            // A null or empty list yields zero pages, so getItem is never asked for an item.
            return CollectionUtils.isEmpty(mediaList) ? 0 : mediaList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position)}, this, PreviewPagerAdapter.changeQuickRedirect, false, "2de5eedcc49bf7e29e14c7e094f1dfb3", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position)}, this, PreviewPagerAdapter.changeQuickRedirect, false, "2de5eedcc49bf7e29e14c7e094f1dfb3");
            }
            // The base class may return a fragment it already holds or restored, rather than one
            // from getItem. Recording whatever it returns keeps the map in step either way.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), object}, this, PreviewPagerAdapter.changeQuickRedirect, false, "2986dd5040dc6e868b2b6cac9c4c7d69", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), object}, this, PreviewPagerAdapter.changeQuickRedirect, false, "2986dd5040dc6e868b2b6cac9c4c7d69");
                return;
            }
            // Removed before the base class tears the page down, so getFragmentAt stops returning
            // it immediately.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getFragmentAt(int position) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, PreviewPagerAdapter.changeQuickRedirect, false, "bc52bc835b2144705f9448ee7da775bf", 4611686018427387904L)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, PreviewPagerAdapter.changeQuickRedirect, false, "bc52bc835b2144705f9448ee7da775bf");
            }
            // Null for any position not currently instantiated.
            return fragments.get(position);
        }
    }

    /**
     * Hosts one PreviewFragmentBlock. Visibility, play, release and preview-visibility calls go
     * straight to the block and are ignored until createBlock has run.
     */
    public static class MixedMediaPreviewFragment extends BaseFragment {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Set in createBlock; each method below checks for null because it can be called before
         * that.
         */
        private PreviewFragmentBlock block;

        @Override
        public Block createBlock() {
            if (PatchProxy.isSupport(new Object[0], this, MixedMediaPreviewFragment.changeQuickRedirect, false, "80b54b0194ace6b4523eefcf2e9aadb4", 4611686018427387904L)) {
                return (Block) PatchProxy.accessDispatch(new Object[0], this, MixedMediaPreviewFragment.changeQuickRedirect, false, "80b54b0194ace6b4523eefcf2e9aadb4");
            }
            block = new PreviewFragmentBlock(this);
            return block;
        }

        /**
         * These argument keys must match the ones PreviewFragmentBlock.readArguments reads.
         * putParcelable requires MediaData to be Parcelable.
         */
        public static MixedMediaPreviewFragment newInstance(int position, int initialPos, MediaData mediaData,
                                                            boolean livePhotoEnabled) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Integer.valueOf(initialPos), mediaData, Byte.valueOf(livePhotoEnabled ? (byte) 1 : (byte) 0)}, null, MixedMediaPreviewFragment.changeQuickRedirect, true, "945f7398b8dc18d2c1cdfbf01f7c2044", 4611686018427387904L)) {
                return (MixedMediaPreviewFragment) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Integer.valueOf(initialPos), mediaData, Byte.valueOf(livePhotoEnabled ? (byte) 1 : (byte) 0)}, null, MixedMediaPreviewFragment.changeQuickRedirect, true, "945f7398b8dc18d2c1cdfbf01f7c2044");
            }
            MixedMediaPreviewFragment fragment = new MixedMediaPreviewFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putParcelable("mediaData", mediaData);
            args.putInt("initialPos", initialPos);
            args.putBoolean("enableLivePhoto", livePhotoEnabled);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void setUserVisible(boolean visible) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, MixedMediaPreviewFragment.changeQuickRedirect, false, "7e4fd0a32ca0119455efe960e886d505", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, MixedMediaPreviewFragment.changeQuickRedirect, false, "7e4fd0a32ca0119455efe960e886d505");
                return;
            }
            if (block != null) {
                block.setUserVisible(visible);
            }
        }

        public void play() {
            if (PatchProxy.isSupport(new Object[0], this, MixedMediaPreviewFragment.changeQuickRedirect, false, "e9efaba35c0634aab260c9641ec1ecc6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, MixedMediaPreviewFragment.changeQuickRedirect, false, "e9efaba35c0634aab260c9641ec1ecc6");
                return;
            }
            if (block != null) {
                block.play();
            }
        }

        public void release() {
            if (PatchProxy.isSupport(new Object[0], this, MixedMediaPreviewFragment.changeQuickRedirect, false, "cab255d1efa9984df55f65c36cb7f78a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, MixedMediaPreviewFragment.changeQuickRedirect, false, "cab255d1efa9984df55f65c36cb7f78a");
                return;
            }
            if (block != null) {
                block.release();
            }
        }

        public void notifyPreviewVisibility() {
            if (PatchProxy.isSupport(new Object[0], this, MixedMediaPreviewFragment.changeQuickRedirect, false, "5e85f4839fce3f9eb7fa59914d3763df", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, MixedMediaPreviewFragment.changeQuickRedirect, false, "5e85f4839fce3f9eb7fa59914d3763df");
            } else if (block != null) {
                block.notifyPreviewVisibility();
            }
        }
    }

    /**
     * 预览子页Block：图片/视频
     */
    public static class PreviewFragmentBlock extends BaseBlock {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The remaining fields in this group are filled from the fragment arguments in
         * readArguments.
         */
        private int position;
        private int initialPosition;
        private MediaData mediaData;
        private boolean livePhotoEnabled;

        /**
         * Non-null only for a VideoData page; reset releases it and clears it.
         */
        private WMVideoPlayerView videoView;
        /**
         * Either the standalone PhotoView or the cover inside the overlay container.
         */
        private PhotoView imageView;
        /**
         * Exists only on the overlay path. While it is null, playCover never reaches the
         * controller.
         */
        private FrameLayout touchLayer;
        /**
         * Picasso keeps only a weak reference to a Target, so this field holds the callback object
         * for as long as the load runs.
         */
        private Target coverTarget;
        /**
         * Set when the cover load fails. After that, playCover returns early and the preview is
         * reported as unavailable until reset.
         */
        private boolean coverFailed;
        /**
         * True only after a bitmap has arrived. Until then playCover defers instead of playing.
         */
        private boolean coverReady;
        /**
         * Set by release; has the same blocking effect as coverFailed.
         */
        private boolean released;
        /**
         * Records a play request made before the cover was ready, so onBitmapLoaded can start it.
         */
        private boolean playPending;

        public PreviewFragmentBlock(Fragment hostFragment) {
            super(hostFragment);
            if (PatchProxy.isSupport(new Object[]{hostFragment}, this, PreviewFragmentBlock.changeQuickRedirect, false, "567a756c4b5002048c3a87d7556577dd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{hostFragment}, this, PreviewFragmentBlock.changeQuickRedirect, false, "567a756c4b5002048c3a87d7556577dd");
                return;
            }
            // All four flags start false, which matches what reset sets them to.
            this.coverFailed = false;
            this.coverReady = false;
            this.released = false;
            this.playPending = false;
        }

        @Override
        public void readArguments(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, PreviewFragmentBlock.changeQuickRedirect, false, "99fe03cd7c60cf7d5f289e5cc7976594", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, PreviewFragmentBlock.changeQuickRedirect, false, "99fe03cd7c60cf7d5f289e5cc7976594");
                return;
            }
            // Reads the four values that newInstance stored; enableLivePhoto falls back to false
            // when it is absent.
            Bundle args = getHostFragment().getArguments();
            position = args.getInt("position");
            mediaData = args.getParcelable("mediaData");
            initialPosition = args.getInt("initialPos");
            livePhotoEnabled = args.getBoolean("enableLivePhoto", false);
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{inflater, parent}, this, PreviewFragmentBlock.changeQuickRedirect, false, "0052b0e5a7f6c5b9598fc675d6a8d925", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, PreviewFragmentBlock.changeQuickRedirect, false, "0052b0e5a7f6c5b9598fc675d6a8d925");
            }
            // Clears the player, the views and the cover flags first, so a view rebuilt for the
            // same fragment starts from a clean state.
            reset();
            // An ImageData gets a plain PhotoView unless livePhotoEnabled and p are both true. For
            // example, enabled with p false still gives the plain PhotoView. A VideoData gets a
            // player, and any other item gets an empty View.
            if (mediaData instanceof ImageData) {
                ImageData image = (ImageData) mediaData;
                if (!livePhotoEnabled || !image.p) {
                    imageView = createPhotoView(image);
                    return imageView;
                }
                return createImageView(image);
            } else if (mediaData instanceof VideoData) {
                // The preview flag is true only for the page the pager opened on.
                videoView = createVideoView((VideoData) mediaData, initialPosition == position);
                return videoView;
            }
            return new View(getContext());
        }

        /**
         * Stacks the PhotoView cover under a touch layer that starts hidden. The cover loads
         * asynchronously into coverTarget, whose callbacks set the flags playCover checks.
         * Gestures on either view go to one detector: a long press restarts playback when q is
         * set, a single tap closes the activity, and a lift or cancel stops the controller.
         */
        private View createImageView(final ImageData image) {
            if (PatchProxy.isSupport(new Object[]{image}, this, PreviewFragmentBlock.changeQuickRedirect, false, "0f8879d6b7193005a2c48592ebc33aff", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{image}, this, PreviewFragmentBlock.changeQuickRedirect, false, "0f8879d6b7193005a2c48592ebc33aff");
            }
            Context context = getContext();
            if (context == null) {
                return null;
            }

            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setBackgroundColor(ContextCompat.getColor(context, R.color.wm_ugc_media_bg));

            imageView = new PhotoView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            coverTarget = new Target() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "7bd2286c28f0aff6ce1ebf1e8edf52b6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "7bd2286c28f0aff6ce1ebf1e8edf52b6");
                        return;
                    }

                    // A successful load clears any earlier failure and marks the cover ready.
                    coverFailed = false;
                    coverReady = true;
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }

                    // 封面就绪前请求过播放，此时补播
                    if (playPending) {
                        // Cleared before calling playCover so that call cannot set it again. With
                        // coverReady now true it either plays or returns.
                        playPending = false;
                        playCover(false);
                    }
                    // Each of the three callbacks ends here, so BlockLifecycleHandler sees the new
                    // flags straight away.
                    notifyPreviewVisibility();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "e9064f18b027352d3be61da997959b69", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "e9064f18b027352d3be61da997959b69");
                        return;
                    }
                    // Clearing playPending drops a deferred request. From now on coverFailed
                    // blocks every playCover call until reset.
                    coverFailed = true;
                    coverReady = false;
                    playPending = false;
                    if (imageView != null) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                    notifyPreviewVisibility();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    if (PatchProxy.isSupport(new Object[]{placeHolderDrawable}, this, changeQuickRedirect, false, "1e068a520a4b7358142e1bd49196cbe2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{placeHolderDrawable}, this, changeQuickRedirect, false, "1e068a520a4b7358142e1bd49196cbe2");
                        return;
                    }
                    // While loading, both flags are false, so a play request in this window is
                    // deferred rather than blocked.
                    coverFailed = false;
                    coverReady = false;
                    if (imageView != null) {
                        imageView.setImageDrawable(placeHolderDrawable);
                    }
                    notifyPreviewVisibility();
                }
            };
            // The request chain ends by handing over coverTarget, so the result arrives through
            // the callbacks above instead of being set on the view directly.
            Picasso.k(context)
                    .c(image.g)
                    .a(R.drawable.wm_ugc_creator_img_placeholder_rect)
                    .c(R.drawable.wm_ugc_creator_img_placeholder_rect)
                    .a(coverTarget);

            touchLayer = new FrameLayout(context);
            touchLayer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // INVISIBLE rather than GONE keeps it measured at full size, ready to be shown over
            // the cover.
            touchLayer.setVisibility(View.INVISIBLE);

            // Added after imageView, so the touch layer is drawn on top and is offered touches
            // first while it is visible.
            container.addView(imageView);
            container.addView(touchLayer);

            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLongPress(MotionEvent e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "f031decc4af39f74c98d661b6005543f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "f031decc4af39f74c98d661b6005543f");
                        return;
                    }
                    // Only an item with the q flag set responds to a long press. restart=true
                    // replays even when the controller is already on this position.
                    if (image.q) {
                        playCover(true);
                    }
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "73373d3d4dc2c8e4a4c66ede067e6490", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "73373d3d4dc2c8e4a4c66ede067e6490")).booleanValue();
                    }
                    // A single tap closes the hosting activity when one is attached.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    return true;
                }
            });
            View.OnTouchListener listener = new View.OnTouchListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "904f27dc2b1131786e3cb4ec49866a13", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "904f27dc2b1131786e3cb4ec49866a13")).booleanValue();
                    }
                    // The detector sees every event before the lift/cancel check. Returning true
                    // keeps the rest of the gesture coming to this view, which the detector needs
                    // to recognise a long press or a tap.
                    detector.onTouchEvent(event);
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            PreviewVideoController.getInstance().stop();
                            break;
                    }
                    return true;
                }
            };
            // An invisible view receives no touches, so the same listener is set on both views.
            // Gestures then reach the detector whether or not the layer is showing.
            touchLayer.setOnTouchListener(listener);
            imageView.setOnTouchListener(listener);
            return container;
        }

        public void play() {
            if (PatchProxy.isSupport(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "32a16b37e4b183b31b717e5732932128", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "32a16b37e4b183b31b717e5732932128");
                return;
            }
            // Uses restart=false, so nothing new starts if the controller is already playing this
            // position.
            playCover(false);
        }

        /**
         * Checks run in order. A failed or released page logs and returns. A cover that is not yet
         * ready sets playPending and returns, and onBitmapLoaded later replays that request. Only
         * an ImageData with p set and an existing touch layer reaches the controller.
         */
        public void playCover(boolean restart) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(restart ? (byte) 1 : (byte) 0)}, this, PreviewFragmentBlock.changeQuickRedirect, false, "7f10ecf7b4da6094f66a7c5474fcec14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(restart ? (byte) 1 : (byte) 0)}, this, PreviewFragmentBlock.changeQuickRedirect, false, "7f10ecf7b4da6094f66a7c5474fcec14");
                return;
            }

            if (coverFailed || released) {
                UgcLogger.i("[UGC_Preview] 播放阻断: 封面图或视频加载失败");
                return;
            }
            if (!coverReady) {
                UgcLogger.i("[UGC_Preview] 封面图未就绪，延迟播放");
                playPending = true;
                return;
            }

            if (mediaData instanceof ImageData && ((ImageData) mediaData).p && touchLayer != null) {
                ImageData image = (ImageData) mediaData;
                // A null a or an empty f leaves animUrl empty, and then nothing is played.
                String animUrl = image.a != null ? image.a.f : null;
                // For example, the controller at position 2 and this page at 2 with restart=false
                // does nothing. A long press (restart=true) or a different controller position
                // starts playback into the touch layer.
                if (!TextUtils.isEmpty(animUrl) && (restart || PreviewVideoController.getInstance().getPosition() != position)) {
                    PreviewVideoController.getInstance().play(animUrl, touchLayer, position);
                }
            }
        }

        private PhotoView createPhotoView(ImageData data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, PreviewFragmentBlock.changeQuickRedirect, false, "9ec51cfa8e20fdc4464aae6dc5e4e265", 4611686018427387904L)) {
                return (PhotoView) PatchProxy.accessDispatch(new Object[]{data}, this, PreviewFragmentBlock.changeQuickRedirect, false, "9ec51cfa8e20fdc4464aae6dc5e4e265");
            }
            // Sizes of -1 equal MATCH_PARENT, so the photo fills the page. A tap on the photo
            // closes the activity, just like a single tap on the overlay path.
            PhotoView photoView = new PhotoView(getContext());
            photoView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wm_ugc_media_bg));
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewUtils.setLayoutSize(photoView, -1, -1);
            Picasso.k(getContext())
                    .c(data.g)
                    .a(R.drawable.wm_ugc_creator_img_placeholder_rect)
                    .c(R.drawable.wm_ugc_creator_img_placeholder_rect)
                    .a(photoView);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (PatchProxy.isSupport(new Object[]{view, Float.valueOf(x), Float.valueOf(y)}, this, changeQuickRedirect, false, "ac68c77c77eb33d42e14bd6208eeabef", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, Float.valueOf(x), Float.valueOf(y)}, this, changeQuickRedirect, false, "ac68c77c77eb33d42e14bd6208eeabef");
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            return photoView;
        }

        private WMVideoPlayerView createVideoView(VideoData data, boolean preview) {
            if (PatchProxy.isSupport(new Object[]{data, Byte.valueOf(preview ? (byte) 1 : (byte) 0)}, this, PreviewFragmentBlock.changeQuickRedirect, false, "84bf2af51678d6cdf976008ec509c027", 4611686018427387904L)) {
                return (WMVideoPlayerView) PatchProxy.accessDispatch(new Object[]{data, Byte.valueOf(preview ? (byte) 1 : (byte) 0)}, this, PreviewFragmentBlock.changeQuickRedirect, false, "84bf2af51678d6cdf976008ec509c027");
            }
            // The panel is built from mediaData, the same item passed in as data. It is registered
            // as a handler before the context check, then attached to the player, which loads
            // data.g.
            VideoPlayControlPanel controlPanel = new VideoPlayControlPanel((VideoData) mediaData, preview);
            addHandler(controlPanel);

            Context context = getContext();
            if (context == null) {
                return null;
            }
            WMVideoPlayerView videoView = new WMVideoPlayerView(context);
            videoView.setBackgroundColor(ContextCompat.getColor(context, R.color.wm_ugc_media_bg));
            videoView.setVideoUrl(data.g);
            videoView.setDisplayMode(0);
            videoView.setControlPanel(controlPanel);
            return videoView;
        }

        public void setUserVisible(boolean isVisibleToUser) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, PreviewFragmentBlock.changeQuickRedirect, false, "c7bd376fcd6dd923e3cfed959d684434", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, PreviewFragmentBlock.changeQuickRedirect, false, "c7bd376fcd6dd923e3cfed959d684434");
                return;
            }
            // Becoming visible first republishes this page's preview state to
            // BlockLifecycleHandler.
            if (isVisibleToUser) {
                notifyPreviewVisibility();
            }

            // A visible video page runs checkRenderEnd; a hidden one stops its player.
            if (videoView != null) {
                if (isVisibleToUser) {
                    videoView.checkRenderEnd();
                } else {
                    videoView.stop();
                }
            }

            // Auto-play on becoming visible needs livePhotoEnabled, no cover failure, no release,
            // and an ImageData with both p and q set. play then still waits for the cover if it
            // has not loaded yet.
            if (isVisibleToUser && livePhotoEnabled && !coverFailed && !released
                    && mediaData instanceof ImageData && ((ImageData) mediaData).p
                    && ((ImageData) mediaData).q) {
                play();
            }
        }

        public void release() {
            if (PatchProxy.isSupport(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "fbd0355f5528581a7b8b193aac028bbc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "fbd0355f5528581a7b8b193aac028bbc");
                return;
            }
            // The flag lasts until reset, which runs on the next createView or onDestroyView.
            // After that, playCover returns early and the preview is reported as unavailable.
            released = true;
            notifyPreviewVisibility();
        }

        public void notifyPreviewVisibility() {
            if (PatchProxy.isSupport(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "3b6e7d6f0781febaa9441dc79a2077e3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "3b6e7d6f0781febaa9441dc79a2077e3");
                return;
            }
            // For an ImageData with p set, availability is !coverFailed && !released. For example,
            // after onBitmapFailed the call becomes (position, false, image). Every other item
            // reports (position, false, null).
            if (mediaData instanceof ImageData && ((ImageData) mediaData).p) {
                getHandler(BlockLifecycleHandler.class).updatePreview(position, !coverFailed && !released, (ImageData) mediaData);
            } else {
                getHandler(BlockLifecycleHandler.class).updatePreview(position, false, null);
            }
        }

        @Override
        public void onDestroyView() {
            if (PatchProxy.isSupport(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "f1072efb8e2583c52f020829b6e92ede", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "f1072efb8e2583c52f020829b6e92ede");
                return;
            }
            // Base teardown runs first, then reset releases any player and drops the view
            // references and flags.
            super.onDestroyView();
            reset();
        }

        private void reset() {
            if (PatchProxy.isSupport(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "61b4a01e98ce22ac6c95d4628096703b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, PreviewFragmentBlock.changeQuickRedirect, false, "61b4a01e98ce22ac6c95d4628096703b");
                return;
            }
            // Only a video page holds a player; image pages just drop their view references.
            if (videoView != null) {
                videoView.release();
                videoView = null;
            }
            imageView = null;
            touchLayer = null;
            coverTarget = null;
            coverFailed = false;
            coverReady = false;
            released = false;
            playPending = false;
        }

        @Override
        public String getBlockName() {
            // This name differs from the class's simple name, PreviewFragmentBlock.
            return "MixedMediaPreviewFragmentBlock";
        }
    }
}
