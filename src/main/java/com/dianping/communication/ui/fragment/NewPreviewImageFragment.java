/*
 * Shows a list of image paths as a swipeable dialog, one zoomable page per path, with a rotate
 * control on each page. onCreateView reads the fragment arguments into imageList, currentIndex and
 * hasCancelButton, then hands the pager a PreviewPagerAdapter that builds pages on demand from
 * imageList. Each page tags its rotate control with its own image view, so rotateImage can find
 * which view to turn. hasCancelButton picks how the dialog closes: with it set, only the cancel
 * control closes it; without it, a tap on the image does. Rotation runs on a worker thread and
 * posts the new bitmap back through the host activity.
 */
package com.dianping.communication.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.communication.utils.BitmapRotator;
import com.dianping.imagemanager.DPZoomImageView;
import com.dianping.parrot.kit.widget.ViewPagerFixed;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

/**
 * Every method here, and every listener and runnable inside it, first asks PatchProxy whether a
 * patch is registered for it. If one is, the call is forwarded to it and the body below is
 * skipped.
 */
public class NewPreviewImageFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, a cancel control closes the dialog and taps on the image do nothing. When false,
     * a tap on any image closes it.
     */
    private boolean hasCancelButton;
    /**
     * Holds the paths or addresses to show, in page order. The adapter reads it for both the page
     * count and each page's image.
     */
    private ArrayList<String> imageList;
    /**
     * Sets which page the pager opens on. It is read from the arguments and applied once, after
     * the adapter is set.
     */
    private int currentIndex;
    private ViewPagerFixed viewPager;

    public NewPreviewImageFragment() {
        // Sets safe defaults: an empty list, the first page and no cancel control. onCreateView
        // replaces all three from the arguments.
        Object[] arrayOfObject = new Object[0];
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "629704abe2e23120bf8f95fa446883cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "629704abe2e23120bf8f95fa446883cc");
        } else {
            this.imageList = new ArrayList();
            this.currentIndex = 0;
            this.hasCancelButton = false;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Object[] arrayOfObject = {savedInstanceState};
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "0f3ff72b81a535d8bd0fc46dd8202b3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "0f3ff72b81a535d8bd0fc46dd8202b3b");
        } else {
            super.onCreate(savedInstanceState);
            // The dialog style has to be set in onCreate, before the dialog is built, or it has no
            // effect. STYLE_NORMAL keeps the standard dialog frame and takes its look from the
            // given theme resource.
            setStyle(STYLE_NORMAL, R.style.bell_camera_jump);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        Object[] arrayOfObject = {inflater, container, savedInstanceState};
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "e349101c5711730f6d7ab1abd970a1f9", 4611686018427387904L)) {
            // A patched method returns the patch's view, so none of the setup below runs.
            return (View) PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "e349101c5711730f6d7ab1abd970a1f9");
        }

        final View rootView = inflater.inflate(R.layout.layout_image_preview, container, true);

        // The pager is kept in a field, but only this method uses it.
        viewPager = (ViewPagerFixed) rootView.findViewById(R.id.image_viewpager);

        // getArguments() is used without a null check, so the fragment must be given an arguments
        // bundle before it is shown. A missing boolean reads as false and a missing index as 0. A
        // missing list reads as null, and the adapter then fails on its first call to size().
        this.hasCancelButton = getArguments().getBoolean("has_cancel_button");
        this.imageList = getArguments().getStringArrayList("image_list");
        this.currentIndex = getArguments().getInt("current_image_index");

        // The ll_root view is shown only when a cancel control is wanted. Hiding it takes the
        // cancel control out of the layout.
        rootView.findViewById(R.id.ll_root).setVisibility(hasCancelButton ? View.VISIBLE : View.GONE);
        if (hasCancelButton) {
            // The listener is attached only when the control is visible, since a hidden control
            // can't be tapped anyway.
            rootView.findViewById(R.id.tv_cancel_preview).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    Object[] arrayOfObject = {view};
                    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "cfcaa15f9c71d28238d2b414ac0fd5a3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "cfcaa15f9c71d28238d2b414ac0fd5a3");
                    } else {
                        NewPreviewImageFragment.this.dismiss();
                    }
                }
            });
        }
        // The adapter is set before the current item so the pager has pages to choose from. An
        // animated move to currentIndex then runs as soon as the view appears.
        viewPager.setAdapter(new PreviewPagerAdapter(rootView.getContext()));
        viewPager.setCurrentItem(currentIndex, true);

        return rootView;
    }

    // Rotates the image stored in the clicked view's tag by 90 degrees off the UI thread.
    public void rotateImage(View view) {
        Object[] arrayOfObject1 = {view};
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject1, this, localChangeQuickRedirect, false, "5000718dd1f8097437e73eba468df724", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfObject1, this, localChangeQuickRedirect, false, "5000718dd1f8097437e73eba468df724");
        } else {
            // The dialog is built on every call but shown only when the tag holds an image view.
            // With any other tag, the call does nothing on screen.
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("正在处理，请稍候...");

            // instantiateItem sets this tag on each page's rotate control to that page's
            // DPZoomImageView. This tag is the only link from the tapped control back to its
            // image.
            final Object tag = view.getTag();
            if (tag != null && tag instanceof DPZoomImageView) {
                final DPZoomImageView imageView = (DPZoomImageView) tag;
                progressDialog.show();

                // Each tap starts its own thread. The rotation itself runs off the UI thread, and
                // only the result is handed back to it.
                new Thread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] arrayOfObject = new Object[0];
                        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "10ed47fde1afe801008963474a3441f1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "10ed47fde1afe801008963474a3441f1");
                        } else {
                            // This runs on the worker thread. When the shown drawable is not a
                            // BitmapDrawable with a bitmap, the result is null and nothing turns.
                            // Each call turns the current bitmap a further 90
                            // degrees, so four taps bring it back upright.
                            final Drawable drawable = imageView.getDrawable();
                            final Bitmap source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                            final Bitmap bitmap = source != null ? BitmapRotator.rotate(source, 90) : null;
                            // The fragment may have been detached by the time the rotation ends.
                            // getActivity() then returns null, and no UI update is posted.
                            Activity activity = NewPreviewImageFragment.this.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        Object[] arrayOfObject = new Object[0];
                                        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
                                        if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "f2c8b556e23842c18769834551beb47c", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "f2c8b556e23842c18769834551beb47c");
                                        } else {
                                            // A null bitmap means nothing could be rotated, and a
                                            // recycled one can't be drawn. In both cases the
                                            // current image stays. The progress dialog is
                                            // dismissed either way.
                                            if (bitmap != null && !bitmap.isRecycled()) {
                                                imageView.setImageBitmap(bitmap);
                                            }
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Builds pages lazily from the outer fragment's imageList. Each page gets a zoomable image, a
     * tap-to-close listener and a rotate control.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Used only to get a LayoutInflater for the page layout.
         */
        public Context context;

        public PreviewPagerAdapter(Context context) {
            Object[] arrayOfObject1 = {NewPreviewImageFragment.this, context};
            ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrayOfObject1, this, localChangeQuickRedirect, false, "ad2b1cb8159ad191a71e4ca7820a646f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOfObject1, this, localChangeQuickRedirect, false, "ad2b1cb8159ad191a71e4ca7820a646f");
                return;
            }

            this.context = context;
        }

        @Override
        public int getCount() {
            Object[] arrayOfObject = new Object[0];
            ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "e1d122ed4262748f1e3822cf09631aba", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "e1d122ed4262748f1e3822cf09631aba");
            }
            // One page per list entry. An empty list gives zero pages, and a null list throws
            // here.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Object[] arrayOfObject1 = {container, Integer.valueOf(position), object};
            ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrayOfObject1, this, localChangeQuickRedirect, false, "e4107a67cb73086e68e2abdbed0a4db8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOfObject1, this, localChangeQuickRedirect, false, "e4107a67cb73086e68e2abdbed0a4db8");
            } else {
                // The key is the page view, so removing it undoes the addView done in
                // instantiateItem.
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object[] arrayOfObject1 = {container, Integer.valueOf(position)};
            Object localObject = changeQuickRedirect;
            if (PatchProxy.isSupport(arrayOfObject1, this, (ChangeQuickRedirect) localObject, false, "c9646fc792b1cc2a57688536edd74a89", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOfObject1, this, (ChangeQuickRedirect) localObject, false, "c9646fc792b1cc2a57688536edd74a89");
            }

            // The pager asks only for positions from 0 to getCount() - 1, so this index is always
            // within the list.
            final String imagePath = imageList.get(position);

            // The page is inflated without a parent and added to the container by hand at the end
            // of this method.
            final View pagerView = LayoutInflater.from(context).inflate(R.layout.pager_preview_image, null);
            final DPZoomImageView cropImage = (DPZoomImageView) pagerView.findViewById(R.id.crop_image);
            cropImage.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] arrayOfObject = {v};
                    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "ffe7c597ca8185baca68d0c2d0fdc1dc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "ffe7c597ca8185baca68d0c2d0fdc1dc");
                        return;
                    }

                    // With a cancel control present, taps on the image are ignored so users can
                    // pan and zoom. Without one, a tap is the only way to close the dialog.
                    if (!NewPreviewImageFragment.this.hasCancelButton) {
                        NewPreviewImageFragment.this.dismiss();
                    }
                }
            });
            View rotate = pagerView.findViewById(R.id.rotate);
            // Tagging the control with this page's image view lets the shared rotateImage act on
            // the right page without knowing positions.
            rotate.setTag(cropImage);
            rotate.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] arrayOfObject = {v};
                    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "845053b1660d077554fb727e3130cd8a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "845053b1660d077554fb727e3130cd8a");
                    } else {
                        NewPreviewImageFragment.this.rotateImage(v);
                    }
                }
            });
            // Loading starts before the page is attached. An empty path leaves the image view
            // blank.
            NewPreviewImageFragment.this.loadImage(imagePath, cropImage);

            // Adding the page to the container here is what makes it visible. The same view is
            // returned as the page key.
            container.addView(pagerView);
            return pagerView;
        }
    }

    /**
     * Passes the path to the zoom view's own loader. A null or empty path is skipped, since
     * TextUtils.isEmpty treats null as empty, and the view stays blank.
     */
    private void loadImage(String imagePath, DPZoomImageView imageView) {
        Object[] arrayOfObject = {imagePath, imageView};
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "16ba033d73e630a327873e0be07715e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "16ba033d73e630a327873e0be07715e2");
            return;
        }

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        imageView.setImage(imagePath);
    }
}
