/*
 * Plays back a video handed in through the launching Intent and lets the user switch to a clip
 * mode where a ClipController picks start and end times. readIntent stores the save-to-album flag
 * and the VideoData; onCreateView inflates the layout, and bindViews, through initViews, builds a
 * preview block sized to the screen and wires the cancel, clip and send buttons. The clipping flag
 * is the shared state between the two modes: the clip button sets it, and the send button, back
 * handling and hideClipControls clear it. The PreviewHandler callbacks hide loading, then either
 * play the received video between the controller's times or show an error toast.
 */
package com.sankuai.waimai.ugc.creator.ability.edit;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.foundation.utils.CacheLotteryTask;
import com.sankuai.waimai.ugc.creator.base.BaseFragment2;
import com.sankuai.waimai.ugc.creator.component.ClipController;
import com.sankuai.waimai.ugc.creator.component.VideoEditorPreviewBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.handler.PreviewHandler;
import com.sankuai.waimai.ugc.creator.utils.AlbumUtils;
import com.sankuai.waimai.ugc.creator.utils.RouteUtils;
import com.squareup.picasso.v;

public class VideoPreviewFragment extends BaseFragment2 implements PreviewHandler {
    /**
     * Checked by PatchProxy.isSupport at the start of most methods here; when it reports a
     * replacement, PatchProxy.accessDispatch runs that instead and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initClip runs on the first clip-button tap; onVideoReady reads its start and end
     * times, so it relies on that tap having happened.
     */
    private ClipController clipController;
    private FrameLayout clipControlArea;
    private VideoData videoData;
    private VideoEditorPreviewBlock videoPlayer;
    /**
     * Keeps initClip to a single run, so only one ClipController is ever added to clipControlArea.
     */
    private boolean clipLoaded;
    /**
     * True while the clip area is shown; the send button and onBackPressed branch on it to choose
     * between leaving clip mode and acting on the whole page.
     */
    private boolean clipping;
    private RelativeLayout bottomControls;
    /**
     * Read from the Intent with a default of false; when true, both the send path and onVideoReady
     * copy a video file to the album before calling playClip.
     */
    private boolean saveToAlbum;

    public VideoPreviewFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same guard as in every patchable method below: on a redirect the flag setup that follows
        // does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5d87c157eaf5767839f63d88e775451", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5d87c157eaf5767839f63d88e775451");
            return;
        }
        this.clipLoaded = false;
        this.clipping = false;
        this.saveToAlbum = false;
    }

    @Override
    public void readIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1e8b883be6fd47d48bbe0484cf2cfef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1e8b883be6fd47d48bbe0484cf2cfef");
            return;
        }
        this.saveToAlbum = RouteUtils.getIntentBoolean(intent, "saveToAlbum", false);
        // The send button's non-clip path plays this VideoData and saves its path.
        this.videoData = (VideoData) RouteUtils.getIntentParcelable(intent, "input_media_data");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        Object[] objArr = {layoutInflater, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1b5de1d860b49075510cb86b8c0363e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1b5de1d860b49075510cb86b8c0363e");
        }
        // Passing false returns the inflated layout unattached; viewGroup only supplies layout
        // parameters.
        return layoutInflater.inflate(R.layout.activity_ugc_video_preview, viewGroup, false);
    }

    @Override
    public void bindViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e977d47e6f58143da1bc83bdc878013b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e977d47e6f58143da1bc83bdc878013b");
            return;
        }
        // Runs first so videoPlayer exists before any button can reach pausePlayback, and so the
        // listener set just below on the cancel button comes after the one initViews sets.
        initViews();
        this.clipControlArea = (FrameLayout) findView(R.id.ugc_video_preview_clip_control_area);
        this.bottomControls = (RelativeLayout) findView(R.id.ugc_video_preview_bottom_control_btns);
        // setOnClickListener keeps a single listener, so this one replaces the listener initViews
        // put on the same button; a cancel tap therefore goes to onBackPressed, which leaves clip
        // mode first when clipping is set.
        findView(R.id.ugc_video_preview_cancel_btn).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "633c26039304cfd5e7a3b06702e407af", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "633c26039304cfd5e7a3b06702e407af");
                } else {
                    VideoPreviewFragment.this.onBackPressed();
                }
            }
        });
        ImageView imageView = (ImageView) findView(R.id.ugc_video_edit_clip);
        v.k(getHostContext()).d("ugc_ic_video_edit_clip.png").a(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "33b2cacd5992b9c5bd7865db4277efce", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "33b2cacd5992b9c5bd7865db4277efce");
                    return;
                }
                // 4 is View.INVISIBLE, so the bottom bar keeps its layout space while hidden;
                // leaving clip mode restores it with 0, View.VISIBLE.
                VideoPreviewFragment.this.clipping = true;
                VideoPreviewFragment.this.clipControlArea.setVisibility(0);
                VideoPreviewFragment.this.bottomControls.setVisibility(4);
                // The clip controller is created lazily on first use
                if (VideoPreviewFragment.this.clipLoaded) {
                    return;
                }
                VideoPreviewFragment.this.initClip();
                VideoPreviewFragment.this.clipLoaded = true;
            }
        });
        findView(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "92f79edb65664d2eebc16548a7a9f5f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "92f79edb65664d2eebc16548a7a9f5f9");
                } else if (VideoPreviewFragment.this.clipping) {
                    VideoPreviewFragment.this.pausePlayback();
                    VideoPreviewFragment.this.bottomControls.setVisibility(0);
                    VideoPreviewFragment.this.findView(R.id.ugc_video_preview_clip_control_area).setVisibility(8);
                    VideoPreviewFragment.this.clipping = false;
                } else {
                    // Outside clip mode the original file is saved when the flag is set, and
                    // playClip gets 0 and 0 as bounds, unlike onVideoReady, which passes the
                    // controller's times.
                    if (VideoPreviewFragment.this.saveToAlbum) {
                        AlbumUtils.saveVideoToAlbum(VideoPreviewFragment.this.getHostContext(), VideoPreviewFragment.this.videoData.path, true);
                    }
                    VideoPreviewFragment.this.playClip(VideoPreviewFragment.this.videoData, 0L, 0L);
                }
            }
        });
    }

    public void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e044e984a5393463745f995b673bd077", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e044e984a5393463745f995b673bd077");
            return;
        }
        ViewGroup viewGroup = (ViewGroup) findView(R.id.ugc_video_preview_container);
        // Leaves a 32 dp margin in total across the width; for example, a 1080 px screen where
        // dp2px gives 96 for 32 yields a 984 px wide block.
        int previewWidth = CacheLotteryTask.getScreenWidth(getHostContext()) - CacheLotteryTask.dp2px(getHostContext(), 32.0f);
        // Subtracts 164 dp and the status bar from the screen height; with 2340 px, dp2px giving
        // 492 and a 72 px status bar, the block is 1776 px tall.
        int previewHeight = CacheLotteryTask.getScreenHeight(getHostContext()) - CacheLotteryTask.dp2px(getHostContext(), 164.0f) - CacheLotteryTask.getStatusBarHeight(getHostContext());
        this.videoPlayer = new VideoEditorPreviewBlock(previewWidth, previewHeight);
        addComponent(viewGroup, this.videoPlayer);
        ((TextView) findView(R.id.ugc_video_preview_cancel_btn)).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "be3c2ac7c8266c09013221eae00d6b89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "be3c2ac7c8266c09013221eae00d6b89");
                } else {
                    // Reached only until bindViews sets its own listener on this button straight
                    // after initViews returns.
                    VideoPreviewFragment.this.onCancelClicked();
                }
            }
        });
    }

    public void initClip() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78aa947ac703bb005dd4cdbef8d0a35e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78aa947ac703bb005dd4cdbef8d0a35e");
            return;
        }
        // Needs clipControlArea, which bindViews assigns before any click listener can fire.
        this.clipController = new ClipController();
        addComponent(this.clipControlArea, this.clipController);
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec3fe945f078cbbea01e13dd2873bddc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec3fe945f078cbbea01e13dd2873bddc");
        } else {
            // Stops the components added through addComponent, the preview block and, once
            // created, the clip controller.
            stopComponents();
        }
    }

    @Override
    public void onPreviewDismiss() {
    }

    @Override
    public void onVideoReady(VideoData videoData) {
        Object[] objArr = {videoData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "984d91de858b4124d11c90e557c48b25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "984d91de858b4124d11c90e557c48b25");
            return;
        }
        // Loading is hidden first on this path as on the cancel and error callbacks, so every
        // outcome ends the loading state.
        hideLoading();
        // c and d are the clip bounds from the controller; this dereference requires initClip to
        // have run.
        long c = this.clipController.getStartTime();
        long d = this.clipController.getEndTime();
        if (this.saveToAlbum) {
            // Saves the path of the video passed to this callback, not the videoData that
            // readIntent stored.
            AlbumUtils.saveVideoToAlbum(getHostContext(), videoData.path, true);
        }
        playClip(videoData, c, d);
    }

    @Override
    public void onClipCancelled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9408712527c28e2889e728f8118cab6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9408712527c28e2889e728f8118cab6f");
        } else {
            hideLoading();
        }
    }

    @Override
    public void onOutputError(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c6b4addb7a702fdd83f24fb193079fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c6b4addb7a702fdd83f24fb193079fe");
            return;
        }
        hideLoading();
        // The toast text is the fixed prefix followed by the code, e.g. an i of -2 ends the
        // message with "code=-2".
        showToast("视频输出错误，code=" + i);
    }

    public void pausePlayback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e181b855e926b967dabb42462b0c13f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e181b855e926b967dabb42462b0c13f");
        } else {
            // Despite its name, this method only asks the preview block to composeVideo; the send
            // button calls it before leaving clip mode.
            this.videoPlayer.composeVideo();
        }
    }

    public void hideClipControls() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3f9247704893e9f9a274720340bb77c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3f9247704893e9f9a274720340bb77c");
            return;
        }
        // Undoes the clip button's view changes; the clip area is hidden with 8, View.GONE, so it
        // takes no space, while clipController and clipLoaded stay as they are, so reopening clip
        // mode reuses the existing controller.
        this.clipping = false;
        this.bottomControls.setVisibility(0);
        this.clipControlArea.setVisibility(8);
    }

    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36f0c6d97df1cb76120851dba970de9a", 4611686018427387904L)) {
            // A back press while clipping only leaves clip mode; a second one, with clipping now
            // false, closes the page.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36f0c6d97df1cb76120851dba970de9a");
        } else if (this.clipping) {
            hideClipControls();
        } else {
            closePage();
        }
    }

    @Override
    public String[] getPageNames() {
        // Has no PatchProxy guard, so it always returns the inherited defaultPageNames.
        return defaultPageNames;
    }
}
