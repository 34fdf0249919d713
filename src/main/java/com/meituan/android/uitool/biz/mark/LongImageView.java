/*
 * Shows a downloaded long image, usually taller than the screen, as a translucent layer that the
 * user drags up and down. setImageUrl fetches the bytes on a background executor. On the main
 * thread it then decodes them to screen width with decodeSampledBitmap, stores the bitmap and its
 * height, and switches the mark view, menu and mock state to their loaded state. Touch goes
 * through a GestureDetector whose onScroll adds to scrollOffset. onDraw shifts the bitmap up by
 * that offset, and cropBitmap and isRectWithinImage use the same offset to map screen rectangles
 * onto the image.
 */
package com.meituan.android.uitool.biz.mark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.meituan.android.uitool.UiToolManager;
import com.meituan.android.uitool.biz.uitest.utils.DensityAdapter;
import com.meituan.android.uitool.biz.uitest.utils.ImageUploader;
import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.MockStateHolder;
import com.meituan.android.uitool.utils.PxeLog;
import com.meituan.android.uitool.utils.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

public class LongImageView extends View implements GestureDetector.OnGestureListener {


    /**
     * In each method, when PatchProxy.isSupport reports support, the call goes to
     * PatchProxy.accessDispatch with the same arguments and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 待绘制的Bitmap
     */

    private Bitmap bitmap;

    /**
     * Image高度
     */
    private int imageHeight;

    /**
     * Y轴滚动距离
     */
    private int scrollOffset;

    /**
     * Optional partner view; when it is set, setImageUrl resets its mark mode and lock status
     * after each successful load.
     */
    private PxeMarkView pxeMarkView;

    /**
     * 绘制透明度
     */
    private int alpha;

    private Context context;

    /**
     * 手势识别器
     */
    private GestureDetector gestureDetector;

    /**
     * 滚动器
     */
    private Scroller scroller;

    public LongImageView(Context context) {
        // Delegates to the three-argument constructor, which sets alpha and creates the scroller
        // and gesture detector, so the check below runs only after that setup is done.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "573ebdf710ac80ce336dc43c0703f3a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "573ebdf710ac80ce336dc43c0703f3a7");
            return;
        }
    }

    public LongImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d176965a5dd65b3218e7a3cd60dfa3ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d176965a5dd65b3218e7a3cd60dfa3ae");
            return;
        }
    }

    public LongImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f25120024cf4e42740c9f045c0184d2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "f25120024cf4e42740c9f045c0184d2f");
            return;
        }
        // Opacity is a percentage from 0 to 100; 50 matches the value passed to setSeekBarProgress
        // after a load.
        alpha = 50;
        this.context = context;
        // initHelpers reads the context field, so it must run after the assignment above.
        initHelpers();
    }

    private void initHelpers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "958f1e929ee3aba705a615cebdac8381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "958f1e929ee3aba705a615cebdac8381");
            return;
        }
        scroller = new Scroller(context);
        // Passing this view as the listener routes detected gestures to onDown, onScroll and the
        // other callbacks below.
        gestureDetector = new GestureDetector(context, this);
    }


    public void setPxeMarkView(PxeMarkView pxeMarkView) {
        this.pxeMarkView = pxeMarkView;
    }

    /**
     * Returns at once; the download runs on a Jarvis executor thread and the results are applied
     * through the main looper.
     */
    public void setImageUrl(final String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{imageUrl}, this, changeQuickRedirect, false, "c1b2bf59c59fae49d4f5aa902643ceaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageUrl}, this, changeQuickRedirect, false, "c1b2bf59c59fae49d4f5aa902643ceaf");
            return;
        }
        Jarvis.obtainExecutor().execute(new Runnable() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "809211b56e161c5e48dc3a0b6f65f6ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "809211b56e161c5e48dc3a0b6f65f6ac");
                    return;
                }
                // The network read stays off the main thread; a null result means the download
                // failed.
                final byte[] bytes = ImageUploader.downloadBytes(imageUrl);
                if (bytes == null) {
                    // On failure the hosting Activity is finished unless mock mode is already
                    // active, and the pending toast is then cancelled on the main thread.
                    if (!MockStateHolder.isActive() && getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01b115de28f4b787d9135fe1223dc06b", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01b115de28f4b787d9135fe1223dc06b");
                                return;
                            }
                            ToastHelper.cancelToast();
                        }
                    });
                    return;
                }
                // View fields and the menu are changed only from the main looper, so decoding and
                // state updates run there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c717125bb586c997ef897a3c55a2c35c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c717125bb586c997ef897a3c55a2c35c");
                            return;
                        }
                        // Skips the update when the hosting Activity is already invalid, so no
                        // state changes after it is gone.
                        if (getContext() instanceof Activity && ActivityUtils2.isActivityInvalid((Activity) getContext())) {
                            return;
                        }
                        // Width is bound to the screen and height left at Integer.MAX_VALUE, so
                        // only the width sets the scale and the full length of a long image is
                        // kept.
                        Bitmap decoded = decodeSampledBitmap(bytes, DisplayUtils.getScreenWidth(), Integer.MAX_VALUE);
                        if (decoded == null) {
                            ToastHelper.cancelToast();
                            return;
                        }
                        // imageHeight is kept for isRectWithinImage, which treats 0 as nothing
                        // loaded.
                        bitmap = decoded;
                        imageHeight = bitmap.getHeight();
                        PxeLog.log("ImageHeight : " + imageHeight);
                        MockStateHolder.setActive(true);
                        //初次绘制，默认都不是mark mode
                        if (pxeMarkView != null) {
                            pxeMarkView.setMarkMode(false);
                            pxeMarkView.setLockStatus(false, true);
                        }
                        ToastHelper.cancelToast();
                        UiToolManager.getMenu().setMarkViewStatus(1);
                        UiToolManager.getMenu().setSeekBarProgress(50);
                        UiToolManager.getMenu().setConnectUIViewStatus(2);
                        setVisibility(VISIBLE);
                        MockStateHolder.setEnabled(true);
                        // Layout and redraw are requested after the view becomes visible so the
                        // new bitmap appears.
                        requestLayout();
                        postInvalidate();
                        DensityAdapter.jumpToFunctionModule();
                    }
                });
            }
        });
    }


    /**
     * Draws nothing until a bitmap has loaded; after that the bitmap is drawn from the view's left
     * edge, shifted up by scrollOffset.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "6d58a1eb0c68de91a1d52e1145e96680", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "6d58a1eb0c68de91a1d52e1145e96680");
            return;
        }
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // 因为长图实际会大于屏幕高度，所以只需要移动Y坐标就可以让大图进行滑动
        matrix.setTranslate(0, -scrollOffset);
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        // Converts the 0–100 percentage to a 0–255 paint alpha: the default 50 gives (int) 127.5 =
        // 127.
        paint.setAlpha((int) (alpha * 2.55));
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Copies the part of the bitmap under a screen rectangle; needs a loaded bitmap and a
     * rectangle that, once shifted, lies inside it, because Bitmap.createBitmap rejects regions
     * outside the source.
     */
    public Bitmap cropBitmap(Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, "1599890ada8a4719cd6d7f57e4bd481f", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, "1599890ada8a4719cd6d7f57e4bd481f");
        }
        int x = rect.left;
        int y = rect.top + scrollOffset; //矩形框真实的Y坐标是（距离顶部的距离 + 图片滚动距离），因为高索引的索引图片被遮住,被隐藏了
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        // Example: rect (10, 100, 210, 400) with scrollOffset 300 copies a 200×300 region starting
        // at bitmap row 400.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
        return resizedBitmap;
    }

    /**
     * Scales the image so its width becomes reqWidth, using two passes. A bounds-only pass reads
     * the size. A full decode then combines a power-of-two inSampleSize with a density ratio for
     * the rest of the scale, and returns null when BitmapFactory cannot decode the bytes.
     */
    @Nullable
    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, "bbdccb800489cead97aac38ecbc0b8cb", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, "bbdccb800489cead97aac38ecbc0b8cb");
        }
        int outWidth;
        int outHeight;

        // 获取图片的宽和高，并不把整张图片加载到内存中来避免内存溢出
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        outWidth = options.outWidth;
        outHeight = options.outHeight;
        float widthScale = 1f * outWidth / reqWidth;
        float heightScale = 1f * outHeight / reqHeight;

        // The larger ratio wins so the result fits both limits; with reqHeight at
        // Integer.MAX_VALUE the width ratio decides.
        float scale = Math.max(widthScale, heightScale);
        int targetWidth = (int) (outWidth / scale);

        // 缩放过大时取 scale / 2 以下最接近的2的次幂作为采样率，否则为1
        int inSampleSize = (int) Math.pow(2.0d, (int) (Math.log(scale >= 4.0f ? (int) (scale / 2.0f) : 1) / Math.log(2.0d)));

        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inSampleSize = inSampleSize;
        options1.inScaled = true;
        // The ratio inTargetDensity / inDensity finishes the scaling after sampling. Example: a
        // 4320-pixel-wide image at reqWidth 1080 has scale 4 and inSampleSize 2, so sampling gives
        // 2160 and 2160 × 2160/4320 gives 1080. A 540-wide image has scale 0.5 and is scaled up to
        // 1080.
        options1.inDensity = outWidth;
        options1.inTargetDensity = targetWidth * inSampleSize;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options1);
    }

    /**
     * Takes a 0–100 percentage and repaints at once; invalidate() must be called on the UI thread.
     */
    public void setAlpha(int alpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, "e636080db61bfcd31f9674f8d4c1b144", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, "e636080db61bfcd31f9674f8d4c1b144");
            return;
        }
        this.alpha = alpha;
        invalidate();
    }


    /**
     * 矩形操作符号，判断是否在图片中
     */
    public boolean isRectWithinImage(Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, "9bb3fdb8874eb3bb508442822b9731f0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, "9bb3fdb8874eb3bb508442822b9731f0");
        }
        // Returns true while no image has loaded, so checks pass before setImageUrl completes.
        if (imageHeight <= 0) {
            return true;
        }
        // The image's top edge sits at -scrollOffset in view coordinates. Example: offset 300 and
        // height 2000 place the image at -300..1700, so a rect from 100 to 500 is inside. Only top
        // and bottom are tested.
        int top = -scrollOffset;
        return rect.top >= top && rect.bottom <= top + imageHeight;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "001fa7a8ca66ac270529d4eedfc0f354", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "001fa7a8ca66ac270529d4eedfc0f354");
        }
        // All touch input goes to the detector, which calls back into the listener methods below.
        return gestureDetector.onTouchEvent(event);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "fc27ef3de7b3dd990019d854144f4de8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "fc27ef3de7b3dd990019d854144f4de8");
        }
        // Stops any scroll animation still running on the Scroller when a new touch begins.
        if (scroller != null && !scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        // Returning true claims the gesture, so the view keeps receiving the later events that
        // drive onScroll.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "621343005417ae018e1edd54c3749c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "621343005417ae018e1edd54c3749c0e");
            return;
        }
        PxeLog.logEmpty();

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "693822920f9075acf7aace91dd691f35", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "693822920f9075acf7aace91dd691f35");
        }
        PxeLog.logEmpty();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, "7de98edf085532131dca4be9cf70b134", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, "7de98edf085532131dca4be9cf70b134");
        }
        // distanceY is the previous Y minus the current Y, so dragging up makes it positive,
        // raises scrollOffset and moves the image up. The compound assignment narrows the sum to
        // int, dropping the fraction at each step.
        scrollOffset += distanceY;
        invalidate();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "daf396f2c60bab5755bf2e09a3d4a3d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "daf396f2c60bab5755bf2e09a3d4a3d3");
            return;
        }
        PxeLog.logEmpty();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are not handled; movement comes only from onScroll.
        return false;
    }

    /**
     * Defers to View's default behaviour and leaves scrollOffset as onScroll set it.
     */
    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee3700b4a07677d5248629c7cc3fc104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee3700b4a07677d5248629c7cc3fc104");
            return;
        }
        super.computeScroll();
    }
}
