/*
 * Shows one image preview in a fragment. onCreateView inflates a layout holding a zooming
 * ImagePreView, a separate placeholder view and a progress bar, and routes long-press and
 * single-tap gestures to the listeners held by the base fragment. A presenter then drives display
 * through the contract methods: showImageWithFlag draws a lower-resolution file into the
 * placeholder view, and showImage decodes the full file into ImagePreView. The image-event
 * callback ends loading on either outcome. It zooms the image to fit on one path and falls back to
 * showPlaceholder on the other. Every display call uses fields assigned in onCreateView, so none
 * may come before it.
 */
package com.sankuai.xm.integration.mediapicker.preview.fragment;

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
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.mediapicker.preview.base.ExtraPreviewContract;
import com.sankuai.xm.integration.mediapicker.preview.base.PreviewContract;
import com.sankuai.xm.integration.mediapicker.preview.view.ImagePreView;
import com.sankuai.xm.integration.mediapicker.preview.view.MultiTouchListener;
import com.sankuai.xm.integration.mediapicker.subsampling.ImageSource2;
import com.sankuai.xm.integration.mediapicker.subsampling.SubsamplingScaleImageView;

public class PreviewImgFragment extends BasePreviewFragment<PreviewContract.PreviewView> implements ExtraPreviewContract.ExtraPreviewPresenter {
    /**
     * Static redirect slot read by each PatchProxy.isSupport check in this class; when that check
     * succeeds, the call goes through accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the full file through showImage; it is assigned only in onCreateView.
     */
    private ImagePreView imagePreView;
    /**
     * Target of every ImageLoader2 load here: the flagged placeholder file, the default and error
     * drawables, and the no-exist drawable from showPlaceholder.
     */
    private View placeHolder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "27d3177f4ddeddaa69313f2bf5ae2926", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "27d3177f4ddeddaa69313f2bf5ae2926");
        }
        View view = inflater.inflate(R.layout.xm_sdk_fragment_preview_img, container, false);
        imagePreView = (ImagePreView) view.findViewById(R.id.preview_img);
        placeHolder = view.findViewById(R.id.place_holder);
        // progressBar is inherited from BasePreviewFragment, not declared in this class.
        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progress_bar);
        // No gesture is handled here. A long press returns whatever longClickListener returns, and
        // a single tap is reported to clickListener.
        imagePreView.setMultiTouchListener(new MultiTouchListener() {
            @Override
            public boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "35783d662be1fb01adf4bfbf8385d5bd", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "35783d662be1fb01adf4bfbf8385d5bd");
                }
                return longClickListener.onLongClick(view);
            }

            @Override
            public void onSingleTap() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "88ddee43761ed42119e3a9951d7900b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "88ddee43761ed42119e3a9951d7900b0");
                    return;
                }
                // The zoom view itself is passed as the clicked view, not the view that saw the
                // tap.
                clickListener.onClick(imagePreView);
            }
        });
        return view;
    }

    @Override
    public void showImageWithFlag(String path, boolean isLong) {
        if (PatchProxy.isSupport(new Object[]{path, new Byte(isLong ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6c3a146bba8ff53716e971c6a1112206", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path, new Byte(isLong ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6c3a146bba8ff53716e971c6a1112206");
            return;
        }
        // isLong becomes an int mode, 1 for a long image and -1 otherwise, and goes to
        // ImageLoader2 unchanged. The default and no-exist drawables go in as the builder's
        // placeholder and error images.
        int mode = isLong ? 1 : -1;
        ImageLoader2.load(path).mode(mode).placeholder(R.drawable.xm_sdk_img_default)
                .error(R.drawable.xm_sdk_img_no_exist).into(placeHolder);
    }

    @Override
    public void showImage(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "44b4b4914fdb9cef3b438396fcc409ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "44b4b4914fdb9cef3b438396fcc409ba");
            return;
        }
        // The local path is turned into a file URI through FileUtils before ImageSource2 wraps it
        // for the zoom view.
        ImageSource2 imageSource2 = ImageSource2.fromPath(FileUtils.getFileUri(path));
        imagePreView.setImage(imageSource2);
        // The listener is set right after setImage on each call. Both a overrides end loading: the
        // no-argument one then zooms the image to fit, and the Exception one puts the no-exist
        // drawable into the placeholder view through showPlaceholder.
        imagePreView.setOnImageEventListener(new SubsamplingScaleImageView.d_2() {
            @Override
            public void a() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac4f015e08c71a3cd1603ed2dac2f9e1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac4f015e08c71a3cd1603ed2dac2f9e1");
                    return;
                }
                setLoading(false);
                ImageLoader2.load("").into(placeHolder);
                imagePreView.zoomToFit();
            }

            @Override
            public void a(Exception e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "cfdb9c2c3638239c4a4c565cce6b5566", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "cfdb9c2c3638239c4a4c565cce6b5566");
                    return;
                }
                setLoading(false);
                showPlaceholder();
            }
        });
    }

    @Override
    public void showPlaceholder() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "09acfdb29a0ebaacf091f17b1525fdab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "09acfdb29a0ebaacf091f17b1525fdab");
            return;
        }
        // Loads the no-exist drawable by resource id using the fragment's context, with no error
        // fallback given.
        ImageLoader2.load(getContext(), R.drawable.xm_sdk_img_no_exist).into(placeHolder);
    }
}
