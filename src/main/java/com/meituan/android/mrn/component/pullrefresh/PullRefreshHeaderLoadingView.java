/*
 * Draws the header of a pull-to-refresh list: a pull image that grows with the pull distance, a
 * looping refreshing image and a line of tip text. The pulling widget drives it through the
 * LoadingView callbacks: onPullY with a pull ratio while the finger moves, refreshing when loading
 * starts, and reset when it is over. onPullY switches between a pulling state, where the start
 * image is cut to a fraction of its full measured height, and an end state that shows the end
 * image and starts its animation. The start, end and refreshing images can be replaced at runtime
 * from a source string that getDrawable resolves. A fixed pull image can also take the place of
 * the growing one.
 */
package com.meituan.android.mrn.component.pullrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.handmark.pulltorefresh.library.internal.LoadingView;
import com.meituan.android.mrn.util.DioBundleUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.dio.utils.IOUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PullRefreshHeaderLoadingView extends LoadingView {
    public static ChangeQuickRedirect changeQuickRedirect;

    // icon width / height 21
    private static final int LOADING_VIEW_WIDTH = 21;
    /**
     * Both sizes are in dp; getLoadingViewWidth and getLoadingViewHeight convert them to pixels
     * for the current screen.
     */
    private static final int LOADING_VIEW_HEIGHT = 21;

    /**
     * Values of mPullImageState. PULLING holds while the scaled image is shorter than its full
     * height. PULL_HAS_END holds once a pull reached that height. reset always returns the state
     * to PULLING.
     */
    private static int PULL_IMAGE_STATE_PULLING = 1;
    private static int PULL_IMAGE_STATE_PULL_HAS_END = 2;

    /**
     * mShowPullImage and mShowRefreshingImage follow the visibility set through
     * setPullImageVisibility and setFrameImageVisibility, so later state changes do not show an
     * image that was hidden. mShowFixedPullImage stops the start image from being scaled or
     * swapped.
     */
    private boolean mShowPullImage, mShowRefreshingImage, mShowFixedPullImage;
    private ImageView mHeaderImage;
    /**
     * The start image that is scaled while pulling; resetPullImage puts it back unless a fixed
     * image is set.
     */
    private Drawable mHeaderImageDrawable;
    /**
     * mPullImageHeight is the full measured height of the start image and also the threshold in
     * onPullY for entering the end state.
     */
    private int mPullImageHeight, mPullImageState;

    /**
     * The end image has its own height because the end state lays it out at its intrinsic height,
     * not at the measured start height.
     */
    private Drawable mPullEndDrawable;
    private int mPullEndImageHeight;

    private TextView tipTextView;
    private ImageView mRefreshingImage;
    private Drawable mRefreshingDrawable;

    @SuppressLint("NewApi")
    public PullRefreshHeaderLoadingView(Context context) {
        super(context);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is sent there and the
        // body below is skipped. The same guard opens each non-empty method of this class.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "338d70d8c05277e4a08f938f2f4e5861",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "338d70d8c05277e4a08f938f2f4e5861");
            return;
        }
        mShowPullImage = true;
        mShowRefreshingImage = true;
        mShowFixedPullImage = false;

        // Inflating with this as root attaches the layout to the view itself, so header is this
        // view and the lookups below find children of it.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mrn_pull_refresh_header_loading_view, this);

        mHeaderImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        mHeaderImage.setImageResource(R.drawable.mrn_pull_new_image);
        mHeaderImageDrawable = mHeaderImage.getDrawable();
        // Measures the start image while it holds the default drawable, so mPullImageHeight is
        // valid before the first onPullY call.
        updatePullImageHeight();
        mPullEndDrawable = this.getResources().getDrawable(R.drawable.mrn_pull_new_image);
        mPullEndImageHeight = mPullEndDrawable.getIntrinsicHeight();

        mRefreshingImage = (ImageView) header.findViewById(R.id.refreshing_image);
        mRefreshingImage.setImageResource(R.drawable.mrn_pulltorefresh_center_animation);
        mRefreshingDrawable = mRefreshingImage.getDrawable();

        tipTextView = (TextView) header.findViewById(R.id.tipTextView);
        // Runs last because reset touches the header image, the refreshing image and the measured
        // height set up above.
        reset();
    }

    private int getLoadingViewWidth() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4af2a7d2d0c824cee58d2f4874e8ef7e",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "4af2a7d2d0c824cee58d2f4874e8ef7e");
        }
        // Converts 21 dp to pixels using the display density; at density 3.0 this gives 63 px,
        // truncated to int.
        return (int) PixelUtil.toPixelFromDIP(LOADING_VIEW_WIDTH);
    }

    private int getLoadingViewHeight() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "479e92ac66d728cd63e857ef229d3806",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "479e92ac66d728cd63e857ef229d3806");
        }
        return (int) PixelUtil.toPixelFromDIP(LOADING_VIEW_HEIGHT);
    }

    private void updatePullImageHeight() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6a38d85a936e857d989638bae1ec10b8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6a38d85a936e857d989638bae1ec10b8");
            return;
        }
        // The width is forced to the layout width and the height is left unspecified, so the
        // measured height is the height the image asks for at that width. It falls back to 21 by
        // 21 dp when the view has no layout params yet.
        ViewGroup.LayoutParams params = mHeaderImage.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(getLoadingViewWidth(), getLoadingViewHeight());
        }
        int width = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.UNSPECIFIED);
        mHeaderImage.measure(width, height);
        mPullImageHeight = mHeaderImage.getMeasuredHeight();
    }

    public void setTipVisible(boolean state) {
        Object[] os = {new Byte(state ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7f6f58e3a24f7926cf5d81ddf545b9a4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7f6f58e3a24f7926cf5d81ddf545b9a4");
            return;
        }
        // INVISIBLE rather than GONE keeps the text's space in the layout, so hiding the tip does
        // not move the images.
        if (state) {
            tipTextView.setVisibility(VISIBLE);
        } else {
            tipTextView.setVisibility(INVISIBLE);
        }
    }

    public void setPullStartImageDrawable(String source, String instanceKey) {
        Object[] os = {source, instanceKey};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "11d835303a849cb76187cc90881bdb51",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "11d835303a849cb76187cc90881bdb51");
            return;
        }
        // A source that resolves to nothing leaves every image unchanged.
        Drawable drawable = getDrawable(source, instanceKey);

        if (drawable != null) {
            // The start source replaces both the start and end images, so one call sets the same
            // picture for the whole pull.
            mPullEndDrawable = mHeaderImageDrawable = drawable;
            // Only the image on screen is swapped. In the end state the new image takes the end
            // height; otherwise it is measured again so the pull threshold matches the new
            // picture.
            if (mPullImageState == PULL_IMAGE_STATE_PULL_HAS_END) {
                mHeaderImage.setImageDrawable(mPullEndDrawable);
                mPullEndImageHeight = mPullEndDrawable.getIntrinsicHeight();
            } else {
                mHeaderImage.setImageDrawable(mHeaderImageDrawable);
                updatePullImageHeight();
            }
        }
    }

    public void setPullRefreshingImageDrawable(String source, String instanceKey) {
        Object[] os = {source, instanceKey};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0789e57304b1aae43f99a5afa4b2b422",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0789e57304b1aae43f99a5afa4b2b422");
            return;
        }
        Drawable drawable = getDrawable(source, instanceKey);

        // The new drawable is kept in mRefreshingDrawable and shown at once. refreshing then
        // starts its animation if it is an AnimationDrawable.
        if (drawable != null) {
            mRefreshingDrawable = drawable;
            mRefreshingImage.setImageDrawable(mRefreshingDrawable);
        }
    }

    public void setPullEndImageDrawable(String source, String instanceKey) {
        Object[] os = {source, instanceKey};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "90cb5de6c847df380b16808f81c4c443",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "90cb5de6c847df380b16808f81c4c443");
            return;
        }
        Drawable drawable = getDrawable(source, instanceKey);

        if (drawable != null) {
            mPullEndDrawable = drawable;
            // Outside the end state only the stored end image changes; onPullY shows it the next
            // time a pull reaches full height.
            if (mPullImageState == PULL_IMAGE_STATE_PULL_HAS_END) {
                mHeaderImage.setImageDrawable(mPullEndDrawable);
                mPullEndImageHeight = mPullEndDrawable.getIntrinsicHeight();
            }
        }
    }

    public Drawable getDrawable(String source, String instanceKey) {
        Object[] os = {source, instanceKey};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bc5e3c378c8a939ec4643b8b871a0fa8",
                4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "bc5e3c378c8a939ec4643b8b871a0fa8");
        }
        // Returns null for an empty source, an unmatched scheme or a failed load, and the setters
        // above treat null as "keep the current image".
        if ((TextUtils.isEmpty(source))) {
            return null;
        }

        Drawable drawable = null;
        Uri uri = Uri.parse(source);
        if (uri == null) {
            return null;
        }

        String srcUriPath = uri.toString();
        // A source without a scheme is taken as a drawable resource name. Only an id above zero
        // counts as found.
        if (TextUtils.isEmpty(uri.getScheme())) {
            int res = ResourceDrawableIdHelper.getInstance().getResourceDrawableId(getContext(), srcUriPath);
            if (res > 0) {
                drawable = getResources().getDrawable(res);
            }
        } else if (TextUtils.equals(uri.getScheme(), "asset")) {
            // Drops the first seven characters, the length of "asset:/": "asset:/img/a.png" gives
            // "img/a.png". A string of seven characters or fewer gives null and returns null.
            String filePath = srcUriPath.length() > 7 ? srcUriPath.substring(7) : null;
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }

            InputStream is = null;
            try {
                is = getResources().getAssets().open(filePath);
                drawable = Drawable.createFromStream(is, srcUriPath);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream whether or not decoding succeeded. A failed open leaves
                // drawable null, so null is returned.
                IOUtils.closeQuietly((Closeable) is);
            }
        } else if (DioBundleUtil.isDioFileUri(uri)) {
            InputStream is = null;
            try {
                is = DioBundleUtil.getDioFile(uri).getInputStream();
                drawable = Drawable.createFromStream(is, srcUriPath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly((Closeable) is);
            }
        } else if (TextUtils.equals(uri.getScheme(), "file")) {
            InputStream is = null;
            try {
                is = Privacy.createContentResolver(getContext(), instanceKey).openInputStream(uri);
                drawable = Drawable.createFromStream(is, srcUriPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Schemes other than the four handled above leave drawable null.
        return drawable;
    }

    @Override
    public void reset() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9363f520fd93ebc23edb72905b189c84",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9363f520fd93ebc23edb72905b189c84");
            return;
        }
        mPullImageState = PULL_IMAGE_STATE_PULLING;

        // The header image's animation is stopped before it is rebuilt, so an end-state animation
        // does not keep running into the next pull.
        operateImageAnimation(mHeaderImage, false);
        if (mShowPullImage) {
            resetPullImage();
            mHeaderImage.setVisibility(View.VISIBLE);

        } else {
            mHeaderImage.setVisibility(View.INVISIBLE);
        }

        operateImageAnimation(mRefreshingImage, false);
        // The refreshing image is hidden here whatever mShowRefreshingImage says; that flag only
        // matters when refreshing shows it again.
        mRefreshingImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshing() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "47d342d08465a74cde05e1914ece3e54",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "47d342d08465a74cde05e1914ece3e54");
            return;
        }
        if (mShowPullImage) {
            mHeaderImage.setVisibility(View.INVISIBLE);
            operateImageAnimation(mHeaderImage, false);
        }
        if (mShowRefreshingImage) {
            mRefreshingImage.setVisibility(VISIBLE);
            operateImageAnimation(mRefreshingImage, true);
        }
        tipTextView.setText("正在刷新…");
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void onPullY(float y) {
        Object[] os = {new Float(y)};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "91663426b7ea8c939f8e92348c2ddf9f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "91663426b7ea8c939f8e92348c2ddf9f");
            return;
        }
        // A hidden or fixed pull image is never scaled or swapped, and the tip text is not updated
        // either.
        if (!mShowPullImage || mShowFixedPullImage) {
            return;
        }

        float pullImageHeight = mPullImageHeight * y;
        if (PULL_IMAGE_STATE_PULLING == mPullImageState) {
            if (pullImageHeight < mPullImageHeight) {
                // Only the height changes; the layout params set by resetPullImage are reused. The
                // text reads "Pull to refresh".
                setPullImageHeight((int) pullImageHeight);
                tipTextView.setText("下拉刷新");
            } else {
                // New params drop the alignment rules that resetPullImage added. The end image is
                // laid out at its own intrinsic height and animated if it is an AnimationDrawable.
                // The text reads "Release to refresh".
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLoadingViewWidth(), mPullEndImageHeight);
                mHeaderImage.setLayoutParams(params);
                mHeaderImage.setImageDrawable(mPullEndDrawable);
                operateImageAnimation(mHeaderImage, true);
                mPullImageState = PULL_IMAGE_STATE_PULL_HAS_END;
                tipTextView.setText("松手刷新");
            }
        } else if (PULL_IMAGE_STATE_PULL_HAS_END == mPullImageState) {
            // Going back to the start image waits until y drops below 1.0, while entering the
            // end state needs 1.0 or more, so a pull held at exactly 1.0 stays in the end state.
            if (pullImageHeight < mPullImageHeight) {
                // Going back restores the start image and its alignment before the next call
                // scales it again.
                resetPullImage();
                mPullImageState = PULL_IMAGE_STATE_PULLING;
                tipTextView.setText("下拉刷新");
            }
        }
    }

    @Override
    public void setFrameImageBackground(Drawable drawable) {
        Object[] os = {drawable};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d352dd8a930779a08175e55225abe4ef",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d352dd8a930779a08175e55225abe4ef");
            return;
        }
        // Replaces only what is shown; mRefreshingDrawable keeps the image set through
        // setPullRefreshingImageDrawable.
        mRefreshingImage.setImageDrawable(drawable);
    }

    @Override
    public void setFrameImageVisibility(int visibility) {
        Object[] os = {new Integer(visibility)};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "59154ff7c587aad48f168935e2349965",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "59154ff7c587aad48f168935e2349965");
            return;
        }
        // Any value other than VISIBLE, such as GONE, clears the flag, so refreshing leaves the
        // image hidden.
        if (visibility == View.VISIBLE) {
            mShowRefreshingImage = true;
        } else {
            mShowRefreshingImage = false;
        }
        mRefreshingImage.setVisibility(visibility);
    }

    @Override
    public void setPullImageDrawable(Drawable drawable) {
        Object[] os = {drawable};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "83ab84f54c69479907459eb2403f7fe9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "83ab84f54c69479907459eb2403f7fe9");
            return;
        }
        // A non-null image turns on fixed mode. onPullY then ignores the pull, and resetPullImage
        // only rewinds the image instead of replacing it.
        if (drawable != null) {
            mShowFixedPullImage = true;
            mHeaderImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void setPullImageDrawable(Drawable drawable, boolean showFixedPullImage) {
        Object[] os = {drawable, new Byte(showFixedPullImage ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1613712a9b8fcd96dc1e18a864cbafcd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1613712a9b8fcd96dc1e18a864cbafcd");
            return;
        }
        // Unlike the one-argument form, the flag is set even when drawable is null, so fixed mode
        // can be switched off with a null image.
        if (drawable != null) {
            mHeaderImage.setImageDrawable(drawable);
        }
        mShowFixedPullImage = showFixedPullImage;
    }

    @Override
    public void setPullImageVisibility(int visibility) {
        Object[] os = {new Integer(visibility)};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bdca5a0d7694c4325918a1cb038b11dc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "bdca5a0d7694c4325918a1cb038b11dc");
            return;
        }
        // Clearing the flag also keeps reset, refreshing and onPullY from showing or changing the
        // pull image.
        if (visibility == View.VISIBLE) {
            mShowPullImage = true;
        } else {
            mShowPullImage = false;
        }
        mHeaderImage.setVisibility(visibility);
    }

    private void setPullImageHeight(int height) {
        Object[] os = {new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5e84cf3b60a5c8c7a4a5af27e2349111",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5e84cf3b60a5c8c7a4a5af27e2349111");
            return;
        }
        // Relies on layout params already being set, as resetPullImage does; only the height is
        // changed.
        ViewGroup.LayoutParams params = mHeaderImage.getLayoutParams();
        params.height = height;
        mHeaderImage.setLayoutParams(params);
    }

    private void resetPullImage() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "daa046aaf5f19562a42d737f51e499ac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "daa046aaf5f19562a42d737f51e499ac");
            return;
        }
        // Every reset gives the pull image a 21 by 21 dp box aligned to the bottom left of the
        // refreshing image. This also undoes the params set when the end state was entered.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLoadingViewWidth(), getLoadingViewHeight());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.refreshing_image);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.refreshing_image);
        mHeaderImage.setLayoutParams(params);

        if (mShowFixedPullImage) {
            Drawable drawable = mHeaderImage.getDrawable();
            // A fixed animated image is stopped and rewound to frame 0, so the next pull starts
            // from its first frame.
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        } else {
            // Restores the start image after an end-state swap and measures it again.
            mHeaderImage.setImageDrawable(mHeaderImageDrawable);
            updatePullImageHeight();
        }
    }

    private void operateImageAnimation(ImageView image, boolean start) {
        Object[] os = {image, new Byte(start ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PullRefreshHeaderLoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "81d7510edbf52c7a66defbbaf573db81",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "81d7510edbf52c7a66defbbaf573db81");
            return;
        }
        // Only AnimationDrawable images are handled; other drawables are left as they are.
        Drawable drawable = image.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Stopping first makes start begin a fresh run; AnimationDrawable ignores start while
            // it is already running.
            animationDrawable.stop();
            if (start) {
                animationDrawable.start();
            }
        }
    }
}
