/*
 * Hosts a full-screen preview of a mixed list of media items, with a top action bar, a pager and a
 * live-photo on/off switch. readIntent fills mediaList, the start index and the flags from the
 * launching intent. onViewCreated then adds the action bar and the pager as child blocks, both
 * built from that list and index. A page listener keeps the bar's position indicator in step,
 * stops the shared PreviewVideoController while the user drags, and replays a live photo when
 * scrolling settles on one with playback enabled. The switch shows and flips livePhotoEnabled on
 * the current mediaList item, and onDestroy releases the shared controller.
 */
package com.sankuai.waimai.ugc.creator.ability.preview.mixed;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.foundation.utils.ViewUtils;
import com.sankuai.waimai.ugc.creator.ability.preview.PreviewVideoController;
import com.sankuai.waimai.ugc.creator.base.BaseFragment2;
import com.sankuai.waimai.ugc.creator.component.MediaPreviewActionBarBlock;
import com.sankuai.waimai.ugc.creator.component.MixedMediaPreviewPagerBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.handler.BlockLifecycleHandler;
import com.sankuai.waimai.ugc.creator.utils.ActivityStateHelper;
import com.sankuai.waimai.ugc.creator.utils.JsonMapParser;
import com.sankuai.waimai.ugc.creator.utils.RouteUtils;
import com.sankuai.waimai.ugc.creator.utils.StatusBarUtils;
import com.sankuai.waimai.ugc.creator.utils.UgcLogger;
import com.squareup.picasso.v;

import java.util.ArrayList;
import java.util.List;

public class MixedMediaPreviewAbilityBlock extends BaseFragment2 implements BlockLifecycleHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero-based page to open on, read from the intent. The action bar shows this value plus one.
     */
    private int currentIndex = 0;
    /**
     * Kept as the raw int from the intent and passed straight to setBackVisible.
     */
    private int hideBackButton = 0;
    /**
     * Filled in readIntent and handed to the pager. Every pager position used below is
     * bounds-checked against this list before indexing.
     */
    private List<MediaData> mediaList = new ArrayList<>();
    /**
     * Global switch for live-photo handling. When false, the toggle stays hidden and nothing
     * autoplays, whatever each item's own flag says.
     */
    private boolean enableLivePhoto = false;
    private MixedMediaPreviewPagerBlock pagerBlock;
    private FrameLayout livePhotoSwitch;
    private ImageView livePhotoIcon;
    private TextView livePhotoText;
    private MediaPreviewActionBarBlock actionBar;

    public MixedMediaPreviewAbilityBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3620859d35fdf2b345519b7db4962440", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3620859d35fdf2b345519b7db4962440");
            return;
        }
        initBlock();
    }

    @Override
    public void readIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "43c38d53e1b0e2a237cb6b90c9981a7a", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "43c38d53e1b0e2a237cb6b90c9981a7a");
            return;
        }
        // Missing extras fall back to index 0, hideBackButton 0 and enableLivePhoto false.
        currentIndex = RouteUtils.getIntentInt(intent, "index", 0);
        hideBackButton = RouteUtils.getIntentInt(intent, "hideBackButton", 0);
        enableLivePhoto = RouteUtils.getIntentBoolean(intent, "enableLivePhoto", false);
        // Cleared first so that reading another intent replaces the list instead of appending to
        // it.
        mediaList.clear();
        ArrayList list = RouteUtils.getIntentParcelableList(intent, "media_data");
        // A Parcelable list under media_data wins. Only when none is present is the same key read
        // as a JSON string and parsed. The log then records the count or the raw string.
        if (list != null) {
            mediaList.addAll(list);
            UgcLogger.log("[UGC_Preview] 初始化, enableLivePhoto:" + enableLivePhoto + ", 接收数据(Parcelable):" + mediaList.size() + "条");
        } else {
            String mediaData = RouteUtils.getIntentString(intent, "media_data", "");
            mediaList.addAll(JsonMapParser.parseList(mediaData));
            UgcLogger.log("[UGC_Preview] 初始化, enableLivePhoto:" + enableLivePhoto + ", 接收数据:" + mediaData);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "deb77107f3f6cdd5497206a475d91496", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "deb77107f3f6cdd5497206a475d91496");
            return;
        }
        // Finishes the host only while it is resumed, so a back press arriving at any other time
        // does nothing.
        if (ActivityStateHelper.isResumed(getHostActivity())) {
            finishHost();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, changeQuickRedirect, false, "5b49885454e59f1f5ddebef1853c0822", RobustBitConfig.DEFAULT_VALUE)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, changeQuickRedirect, false, "5b49885454e59f1f5ddebef1853c0822");
        }
        return inflater.inflate(R.layout.wm_ugc_creator_mixed_media_preview_ability_block, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bd5bc39fdcf092ef430cb2e4cb5c298a", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bd5bc39fdcf092ef430cb2e4cb5c298a");
            return;
        }
        actionBar = new MediaPreviewActionBarBlock();
        addChildBlock(R.id.action_bar_container, actionBar);
        actionBar.setBackVisible(hideBackButton);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getHostContext());
        // Moves the action bar down by the status bar height, because this block reports itself as
        // immersive.
        ViewUtils.setMargins(actionBar.getBlockView(), 0, statusBarHeight, 0, 0);
        // The indicator is one-based: starting at index 2 of 5 items shows 3 of 5.
        actionBar.updateIndicator(currentIndex + 1, mediaList.size());

        // The pager gets the list, the start index and the live-photo flag. The listener below
        // then reads that page's index back through pagerBlock.
        pagerBlock = new MixedMediaPreviewPagerBlock(mediaList, currentIndex, enableLivePhoto);
        addChildBlock(R.id.media_preview_pager_container, pagerBlock);

        bindViews(view);
        pagerBlock.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e041ffff0ec0c82278b2b76e0311638b", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e041ffff0ec0c82278b2b76e0311638b");
                    return;
                }
                // Updates the indicator and, when the new page's fragment is a
                // MixedMediaPreviewFragment, calls notifyPreviewVisibility on it. Other fragment
                // types are left alone.
                actionBar.updateIndicator(position + 1, mediaList.size());
                Fragment fragment = pagerBlock.getFragment(position);
                if (fragment instanceof MixedMediaPreviewPagerBlock.MixedMediaPreviewFragment) {
                    ((MixedMediaPreviewPagerBlock.MixedMediaPreviewFragment) fragment).notifyPreviewVisibility();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "d00b5a0f4e424ab22a766a1599bd273d", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "d00b5a0f4e424ab22a766a1599bd273d");
                    return;
                }
                // When scrolling settles, the current item autoplays only if all of these hold:
                // live photo is enabled globally, the item is an ImageData marked isLivePhoto, and
                // its own livePhotoEnabled is on.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int itemPosition = pagerBlock.getCurrentIndex();
                    // Guards against a pager index outside mediaList, such as with an empty list.
                    if (itemPosition >= 0 && itemPosition < mediaList.size()) {
                        MediaData item = mediaList.get(itemPosition);
                        if (enableLivePhoto && item instanceof ImageData) {
                            ImageData image = (ImageData) item;
                            if (image.isLivePhoto && image.livePhotoEnabled) {
                                pagerBlock.playItemAt(itemPosition);
                            }
                        }
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Playback stops as soon as a drag begins. It resumes only through the idle
                    // branch above or the switch.
                    PreviewVideoController.getInstance().stop();
                }
            }
        });
    }

    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "095b1be7d133c6f35e60ff31dc891831", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "095b1be7d133c6f35e60ff31dc891831");
            return;
        }
        // Any of the three views may be missing from the layout. The null checks here and in the
        // switch methods let the block run without a switch.
        livePhotoSwitch = view.findViewById(R.id.ll_livephoto_switch);
        livePhotoIcon = view.findViewById(R.id.iv_livephoto_switch_icon);
        livePhotoText = view.findViewById(R.id.tv_livephoto_switch_text);

        if (livePhotoSwitch != null) {
            livePhotoSwitch.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8051cb258ccce24e118a2906e4c17958", RobustBitConfig.DEFAULT_VALUE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8051cb258ccce24e118a2906e4c17958");
                        return;
                    }
                    onLivePhotoSwitchClick();
                }
            });
        }
    }

    @Override
    public void onLivePhotoStateChanged(int position, boolean isImage, ImageData data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(isImage ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "49b388c1c02d397f516a1c8c3ef9312b", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(isImage ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "49b388c1c02d397f516a1c8c3ef9312b");
            return;
        }
        // Drops reports for any page other than the pager's current one, and any report that
        // arrives before the pager exists.
        if (pagerBlock == null || pagerBlock.getCurrentIndex() != position) {
            return;
        }
        // Hides the switch for a non-image page, when live photo is off globally, or when no image
        // data comes with the report. For example, an image page with enableLivePhoto false still
        // hides it.
        if (!isImage || !enableLivePhoto || data == null) {
            if (livePhotoSwitch != null) {
                livePhotoSwitch.setVisibility(View.GONE);
            }
            return;
        }
        if (livePhotoSwitch != null) {
            livePhotoSwitch.setVisibility(View.VISIBLE);
        }
        // The switch is made visible before its icon and text are set from the reported data.
        updateLivePhotoSwitch(data);
    }

    private void updateLivePhotoSwitch(ImageData image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, "27868c848092d18b7164b3a229b0b8ea", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, "27868c848092d18b7164b3a229b0b8ea");
            return;
        }
        // Does nothing if the icon or the text view is missing. Otherwise it picks the enabled or
        // disabled icon asset and the matching label from image.livePhotoEnabled.
        if (livePhotoIcon == null || livePhotoText == null) {
            return;
        }
        if (image.livePhotoEnabled) {
            v.k(getHostContext())
                    .d("ugc_ic_livephoto_sign_enable.png")
                    .a(livePhotoIcon);
            livePhotoText.setText("实况开启");
        } else {
            v.k(getHostContext())
                    .d("ugc_ic_livephoto_sign_disable.png")
                    .a(livePhotoIcon);
            livePhotoText.setText("实况关闭");
        }
    }

    /**
     * Flips livePhotoEnabled on the current item, but only for an ImageData with isLivePhoto set.
     * Out-of-range indexes, video items and plain images are ignored.
     */
    private void onLivePhotoSwitchClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4a4375a3e80d9afb0333b9e06072b28", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4a4375a3e80d9afb0333b9e06072b28");
            return;
        }
        int itemPosition = pagerBlock.getCurrentIndex();
        if (itemPosition < 0 || itemPosition >= mediaList.size()) {
            return;
        }
        MediaData item = mediaList.get(itemPosition);
        if (!(item instanceof ImageData)) {
            return;
        }
        ImageData image = (ImageData) item;
        if (!image.isLivePhoto) {
            return;
        }
        image.livePhotoEnabled = !image.livePhotoEnabled;
        // The switch is redrawn before playback changes. Turning the flag on replays the item
        // through the pager; turning it off stops the shared controller.
        updateLivePhotoSwitch(image);
        if (image.livePhotoEnabled) {
            pagerBlock.playItemAt(itemPosition);
        } else {
            PreviewVideoController.getInstance().stop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b2f493e5e7fcff0c74639788fdfe4a5", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b2f493e5e7fcff0c74639788fdfe4a5");
            return;
        }
        // Releases the shared PreviewVideoController after the base teardown, since it is reached
        // through getInstance rather than owned by a page.
        super.onDestroy();
        PreviewVideoController.getInstance().release();
    }

    @Override
    public boolean isImmersive() {
        // Always true; this is why onViewCreated offsets the action bar by the status bar height.
        return true;
    }

    @Override
    public String[] getRequiredPermissions() {
        // This block declares no permissions and returns null rather than an empty array.
        return null;
    }

    @Override
    public String getBlockName() {
        return "MixedMediaPreviewAbilityBlock";
    }
}
