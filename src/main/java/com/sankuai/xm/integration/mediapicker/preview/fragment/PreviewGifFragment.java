/*
 * Shows a message's image as an animated GIF. onCreateView inflates the layout, fills the
 * inherited progressBar and attaches the base class's tap and long-press listeners to the GIF
 * view. showImage then sizes that view from the width and height read from the message URL, scaled
 * against the screen width, and loads the given path into it as an auto-playing GIF.
 * showPlaceholder puts the load-error drawable into the same view.
 */
package com.sankuai.xm.integration.mediapicker.preview.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.mediapicker.preview.base.PreviewContract;

/**
 * Gif预览详情fragment
 */
public class PreviewGifFragment extends BasePreviewFragment<PreviewContract.PreviewView> implements PreviewContract.PreviewPresenter<PreviewContract.PreviewView> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreateView; showImage and showPlaceholder both use it, so they must not run before
     * the view is created.
     */
    private View gifView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "842c1ff82a1389fc6cb95ebf00945d9a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "842c1ff82a1389fc6cb95ebf00945d9a");
        }
        View root = inflater.inflate(R.layout.xm_sdk_fragment_preview_gif, container, false);
        this.gifView = root.findViewById(R.id.preview_gif);
        // Filling the inherited field is what lets BasePreviewFragment.setLoading show and hide
        // the bar on this page.
        this.progressBar = (ContentLoadingProgressBar) root.findViewById(R.id.progress_bar);
        this.gifView.setOnClickListener(this.clickListener);
        this.gifView.setOnLongClickListener(this.longClickListener);
        return root;
    }

    @Override
    public void showImage(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38b08d6c0291ef885ac66eab623d6c06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38b08d6c0291ef885ac66eab623d6c06");
            return;
        }
        // The size comes from the message's URL, not from path; presenter.getMessage() must be
        // non-null here.
        String url = presenter.getMessage().getUrl();
        int width = ImageUtils.getWidth(url);
        int height = ImageUtils.getHeight(url);
        // Resources.getSystem() reports the whole display's width rather than this window's;
        // size[0] and size[1] become the view's width and height.
        int size[] = ImageUtils.scaleSize(width, height, Resources.getSystem().getDisplayMetrics().widthPixels, 0);
        ViewGroup.LayoutParams lp = gifView.getLayoutParams();
        // The existing LayoutParams object is changed in place before the load starts.
        lp.width = size[0];
        lp.height = size[1];
        // The placeholder drawable shows while loading and the no-exist drawable on failure; the
        // image is decoded as a GIF and starts playing by itself.
        ImageLoader2.load(path)
                .placeholder(R.drawable.xm_sdk_img_default)
                .error(R.drawable.xm_sdk_img_no_exist)
                .asGif()
                .autoPlay(true)
                .into(gifView);
    }

    @Override
    public void showPlaceholder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49fd3f4617fbff768e24b294b5ca09f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49fd3f4617fbff768e24b294b5ca09f1");
        } else {
            // Unlike showImage, nothing here resizes the view, so it keeps whatever size was last
            // set.
            ImageLoader2.loadResource(getContext(), R.drawable.xm_sdk_img_no_exist)
                    .into(gifView);
        }
    }
}
