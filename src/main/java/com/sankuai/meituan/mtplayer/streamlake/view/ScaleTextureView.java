/*
 * Hosts one TextureView child inside a FrameLayout and fits decoded video into it by giving the
 * child a transform matrix rather than resizing the child. Callers pass the video size, sample
 * aspect ratio and scale mode through the outer view, and each value is stored in the inner
 * RenderTextureView. The child's onMeasure turns those values into a matrix and a rounded-up
 * layout size, and the outer onMeasure reads that size back whenever its own specs are not both
 * EXACTLY. Surface events travel from the TextureView to the inner view, then to the outer view,
 * then to any listener the caller set. Until setVideoSize supplies a non-zero size, the child
 * skips the transform and the outer view measures as a plain FrameLayout.
 */
package com.sankuai.meituan.mtplayer.streamlake.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * When PatchProxy.isSupport returns true for a method's key string, the call goes to
 * PatchProxy.accessDispatch and the method's local body in the else branch does not run.
 */
public class ScaleTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Static Fields
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static accessor for the private child. The inner view's onSurfaceTextureSizeChanged uses it
     * to reach the outer instance's renderView.
     */
    public static RenderTextureView getRenderTextureView(ScaleTextureView view) {
        return view.renderView;
    }
    public ScaleTextureView(Context context){
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "63d52a068a732213cd9f815d8654b2e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "63d52a068a732213cd9f815d8654b2e9");
        } else {
            // rotation and scaleMode must be set before initView, because initView pushes
            // scaleMode to the new child. Value 2 selects fill-and-crop.
            rotation = 0;
            scaleMode = 2;
            initView(context);
        }
    }
    public ScaleTextureView(Context context,AttributeSet attributeSet,int defStyleAttr){
        super(context,attributeSet,defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "babef87e7e114f66b2540bf649ba84e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "babef87e7e114f66b2540bf649ba84e0");
        } else {
            rotation = 0;
            scaleMode = 2;
            initView(context);
        }
    }
    /**
     * Delegates to the three-argument constructor, which already runs initView. This body adds
     * only its own PatchProxy check.
     */
    public ScaleTextureView(Context context,AttributeSet attributeSet){
        this(context,attributeSet,0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a293c3222309525cd510e124d55579c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a293c3222309525cd510e124d55579c5");
        }
    }
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6858cbe5b66eae8b35ef079049b100b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6858cbe5b66eae8b35ef079049b100b9");
        } else {
            // Creates the single child, centered and matching the parent. The child's overridden
            // setSurfaceTextureListener stores this view as its forwarding target instead of
            // replacing the child's own TextureView listener.
            LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            params.gravity=Gravity.CENTER;
            renderView = new RenderTextureView(context);
            renderView.setLayoutParams(params);
            renderView.setSurfaceTextureListener(this);
            addView(renderView);
            renderView.setVerticalOrientation(true);
            // Starting at 0 keeps onMeasure on its FrameLayout fallback until setVideoSize runs.
            videoWidth = videoHeight = 0;
            renderView.setScaleMode(scaleMode);
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "c814861b0aa99ab9a94e6fc7694c9324", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "c814861b0aa99ab9a94e6fc7694c9324");
        } else {
            // With no video size yet, the view measures like an ordinary FrameLayout.
            if (videoWidth == 0 || videoHeight == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            if (renderView == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // Must run before getMeasureWidth and getMeasureHeight are read. Measuring the child
            // runs its measureLayout, which refreshes layoutWidth and layoutHeight from the
            // current specs.
            measureChildren( widthMeasureSpec, heightMeasureSpec);
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int measuredWidth;
            int measuredHeight;
            // With both sides EXACTLY, the spec sizes are used as they are. An EXACTLY side keeps
            // its spec size, and the other side comes from the child and is capped at its spec
            // size. Example: width EXACTLY 1080 with child layoutHeight 500 and height spec size
            // 800 gives 1080 by 500. A layoutHeight of 900 is capped to 800.
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                measuredWidth = widthSpecSize;
                measuredHeight = heightSpecSize;
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                measuredWidth = widthSpecSize;
                measuredHeight = renderView.getMeasureHeight();
                // (rotation / 90) % 2 is non-zero for odd quarter turns. For example, 90 gives 1
                // and -270 gives -1, because Java's % keeps the sign. In those cases the child's
                // width and height trade places.
                if ((rotation / 90) % 2 != 0){
                    measuredHeight = renderView.getMeasureWidth();
                }
                if (measuredHeight > heightSpecSize) {
                    measuredHeight = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                measuredHeight = heightSpecSize;
                measuredWidth = renderView.getMeasureWidth();
                if ((rotation / 90) % 2 != 0){
                    measuredWidth = renderView.getMeasureHeight();
                }
                if (measuredWidth > widthSpecSize) measuredWidth = widthSpecSize;
            } else {
                measuredWidth = renderView.getMeasureWidth();
                measuredHeight = renderView.getMeasureHeight();
                if ((rotation / 90) % 2 != 0){
                    measuredWidth = renderView.getMeasureHeight();
                    measuredHeight = renderView.getMeasureWidth();
                }
                if (measuredWidth > widthSpecSize) {
                    measuredWidth = widthSpecSize;
                }
                if (measuredHeight > heightSpecSize) {
                    measuredHeight = heightSpecSize;
                }
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
    /**
     * Private members
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * The caller's listener, which receives the events this view gets from the child. When it is
     * null, events are dropped and onSurfaceTextureDestroyed returns false.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener;
    private RenderTextureView renderView;
    /**
     * The last texture reported available, returned by getSurfaceTexture. It is not cleared when
     * the texture is destroyed.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Read only by onMeasure's quarter-turn checks, which swap the child's width and height.
     */
    private int rotation;
    private int scaleMode;
    /**
     * Interface members
     */

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "602d68df0cc99b96c98125383dc2cec8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "602d68df0cc99b96c98125383dc2cec8");
        } else {
            // Stored before forwarding, so a listener that calls getSurfaceTexture inside its
            // callback already sees the new texture.
            surfaceTexture = surface;
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }
    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "7ba96d9b2e68047d3afc3dc724d8e3ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "7ba96d9b2e68047d3afc3dc724d8e3ef");
        } else {
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
            }
            // Requests a new measure pass after the listener has been told of the new size.
            requestLayout();
        }
    }
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "163f9140478cb0e1313876d9ca09c288", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "163f9140478cb0e1313876d9ca09c288");
        } else {
            // A listener's answer is passed through. With no listener this returns false, which
            // under TextureView's contract means the TextureView does not release the
            // SurfaceTexture itself.
            if (surfaceTextureListener != null) {
                return surfaceTextureListener.onSurfaceTextureDestroyed(surface);
            }
            return false;
        }
    }
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "b2b5f617e09154a3cc819bbea281a5bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "b2b5f617e09154a3cc819bbea281a5bb");
        } else {
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureUpdated(surface);
            }
        }
    }

    /**
     * 设置视频缩放模式
     *
     * @param scaleMode 1 适应父布局，2 充满父布局并裁剪，3 拉伸充满父布局
     */
    public void setVideoScalingMode(int scaleMode) {
        if (PatchProxy.isSupport(new Object[]{scaleMode}, this, changeQuickRedirect, false, "8f7ca2b689d321ae6f94c1726594627b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scaleMode}, this, changeQuickRedirect, false, "8f7ca2b689d321ae6f94c1726594627b");
        } else {
           // A call made while renderView is null is dropped completely, including the stored
           // scaleMode.
           if (renderView != null) {
                this.scaleMode=scaleMode;
                renderView.setScaleMode(scaleMode);
           }
        }
    }

    /**
     * Null until the first onSurfaceTextureAvailable arrives.
     */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * The ratio chosen by the child's last updateTransform in modes 1 and 2, or 1.0 when there is
     * no child.
     */
    public float getVideoScaleRatio(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0932768a984870052ea4635872e04bb4", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0932768a984870052ea4635872e04bb4");
        } else {
            if (renderView!=null) {
                return renderView.getVideoScaleRatio();
            }
            return 1.0f;
        }
    }
    /**
     * 设置视频size
     *
     * @param videoW 视频宽
     * @param videoH 视频高
     */
    public void setVideoSize(int videoW, int videoH) {
        if (PatchProxy.isSupport(new Object[]{videoW, videoH}, this, changeQuickRedirect, false, "12242d433bd24288bf46032834680edf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoW, videoH}, this, changeQuickRedirect, false, "12242d433bd24288bf46032834680edf");
        } else {
            // A zero in either dimension keeps onMeasure on its fallback and makes the child skip
            // its transform. setMeasureSize requests layout, so the new size applies on the next
            // pass.
            videoWidth = videoW;
            videoHeight = videoH;
            renderView.setMeasureSize(videoWidth,videoHeight);
        }
    }
    public void setVideoSampleAspectRatio(int num, int den) {
        if (PatchProxy.isSupport(new Object[]{new Integer(num), new Integer(den)}, this, changeQuickRedirect, false, "0cd20ce016eddc0e0e6e9e9d6b903a8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(num), new Integer(den)}, this, changeQuickRedirect, false, "0cd20ce016eddc0e0e6e9e9d6b903a8b");
        } else {
            // Only stores the ratio and does not request layout. Call it before setVideoSize so
            // the layout that setVideoSize triggers already uses it.
            renderView.setVideoSampleAspectRatio(num, den);
        }
    }
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        // Only stores the listener. Events that arrived before it was set are not replayed.
        surfaceTextureListener = listener;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, "38d3057e71755d27104e962acc46bf71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, "38d3057e71755d27104e962acc46bf71");
        } else {
            // Passes the texture straight to the child's TextureView.setSurfaceTexture. Nothing
            // happens if there is no child.
            if (renderView != null) {
                renderView.setSurfaceTexture(surfaceTexture);
            }
        }
    }

    public void setDisplayOpaque(boolean opaque) {
        if (PatchProxy.isSupport(new Object[]{new Byte(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "426fa2e0e229cfe5697c15ff00ed5e26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "426fa2e0e229cfe5697c15ff00ed5e26");
        } else {
            renderView.setOpaque(opaque);
        }
    }

    public Bitmap getVideoBitmap(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30aee2ede1656f2860e888d285178fab", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30aee2ede1656f2860e888d285178fab");
        } else {
            // A snapshot of the frame as drawn (see RenderTextureView.getVideoBitmap). Returns
            // null if there is no child.
            if (renderView != null) {
                return renderView.getVideoBitmap();
            }
            return null;
        }
    }
    /**
     * A non-static inner class, so it can reach the outer instance as ScaleTextureView.this. Its
     * own rotation, scaleMode and surfaceTextureListener fields shadow the outer fields of the
     * same names.
     */
    public class RenderTextureView extends TextureView implements TextureView.SurfaceTextureListener {
        public ChangeQuickRedirect changeQuickRedirect;
        public boolean fitted;
        public RenderTextureView(Context context){
            super(context);
            if (PatchProxy.isSupport(new Object[]{ScaleTextureView.this, context}, this, changeQuickRedirect, false, "dd4af5a978e86bdb32beacd18a9f2757", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ScaleTextureView.this, context}, this, changeQuickRedirect, false, "dd4af5a978e86bdb32beacd18a9f2757");
            } else {
                fitted = false;
                scaleMode = 2;
                rotation = 0;
                mirrored = false;
                pivotX = 0;
                pivotY = 0;
                transformMatrix = new Matrix();
                videoScaleRatio = 1;
                // layoutState 1 makes the first measure pass that has a video size compute the
                // transform.
                layoutState = 1;
                // Registers this instance as the real TextureView listener through super, because
                // this class's own setSurfaceTextureListener only stores a forwarding target.
                super.setSurfaceTextureListener(this);
            }
        }
        /**
         * 根据视频尺寸、缩放模式和旋转角度计算变换矩阵及显示尺寸
         */
        private void updateTransform(int widthSpecMode, int heightSpecMode) {
            if (PatchProxy.isSupport(new Object[]{new Integer(widthSpecMode), new Integer(heightSpecMode)}, this, changeQuickRedirect, false, "40187f2152e88271ae5170d53ea058da", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(widthSpecMode), new Integer(heightSpecMode)}, this, changeQuickRedirect, false, "40187f2152e88271ae5170d53ea058da");
            } else {
                // Works in view-relative units. The TextureView draws each frame across the whole
                // view, so scaling by video size over view size restores the video's own shape
                // before the mode's ratio is applied. Example: view 1000x1000, video 2000x1000,
                // rotation 0, no sample ratio gives scaleVideoWidth 2.0 and scaleVideoHeight 1.0.
                final int videoWidth = measureWidth;
                final int videoHeight = measureHeight;
                final int viewWidth = this.viewWidth;
                final int viewHeight = this.viewHeight;
                final Matrix matrix = transformMatrix;

                int actualVideoWidth = videoWidth;
                int actualVideoHeight = videoHeight;
                // Integer arithmetic with the multiply done first, so a width of 720 at 4/3
                // becomes 720*4/3 = 960. If either part is not positive, the width is left as it
                // is.
                if (sampleAspectNumerator > 0 && sampleAspectDenominator > 0) {
                    actualVideoWidth = videoWidth * sampleAspectNumerator / sampleAspectDenominator;
                }
                // Computed before the quarter-turn swap below, so these still hold the unrotated
                // video size over the view size.
                float scaleVideoWidth = (float) actualVideoWidth / this.viewWidth;
                float scaleVideoHeight = ((float) actualVideoHeight) / this.viewHeight;
                // For odd quarter turns, the video's width runs along the view's height. The sizes
                // used for fitting therefore swap, and the sample ratio is applied to the new
                // height.
                if ((rotation / 90) % 2 != 0) {
                    actualVideoHeight = measureWidth;
                    actualVideoWidth = measureHeight;
                    if (sampleAspectNumerator > 0 && sampleAspectDenominator > 0) {
                        actualVideoHeight = actualVideoHeight * sampleAspectNumerator / sampleAspectDenominator;
                    }
                }
                float videoRatioScale = 1f;
                float pivotXTranslate = 0f;
                float pivotYTranslate = 0f;
                // Continuing the example: mode 1 takes min(1000/2000, 1000/1000) = 0.5, so the
                // whole video fits. Mode 2 takes the max, 1.0, so the view is filled and the sides
                // are cropped. Mode 3 ignores the video's shape and leaves videoScaleRatio at its
                // previous value. Any other mode keeps ratio 1 with the plain video-over-view
                // scale.
                switch (scaleMode) {
                    case 1:
                        videoRatioScale = Math.min((float) viewWidth / actualVideoWidth, (float) viewHeight / actualVideoHeight);
                        // Only mode 1 applies the pivot offsets. They shift the frame by the pivot
                        // times half the view size, with the Y direction inverted.
                        pivotXTranslate = pivotX;
                        pivotYTranslate = pivotY;
                        videoScaleRatio = videoRatioScale;
                        break;
                    case 2:
                        videoRatioScale = Math.max((float) viewWidth / actualVideoWidth, (float) viewHeight / actualVideoHeight);
                        videoScaleRatio = videoRatioScale;
                        break;
                    case 3:
                        if ((rotation / 90) % 2 != 0) {
                            scaleVideoWidth = (float) viewHeight / viewWidth;
                            scaleVideoHeight = (float) viewWidth / viewHeight;
                        } else {
                            scaleVideoWidth = scaleVideoHeight = 1.0f;
                        }
                        break;
                }
                // The video's size on screen after rotation. In the mode 1 example this is
                // 1000*2.0*0.5 = 1000 by 1000*1.0*0.5 = 500.
                if ((rotation / 90) % 2 != 0) {
                    this.scaledWidth = viewHeight * scaleVideoHeight * videoRatioScale;
                    this.scaledHeight = viewWidth * scaleVideoWidth * videoRatioScale;
                } else {
                    this.scaledWidth = viewWidth * scaleVideoWidth * videoRatioScale;
                    this.scaledHeight = viewHeight * scaleVideoHeight * videoRatioScale;
                }
                // The steps run in order: scale about the origin, then rotate about the origin,
                // then translate. The per-angle offsets below compensate for where rotating about
                // the origin moves the frame.
                matrix.reset();
                matrix.postScale(scaleVideoWidth * videoRatioScale, scaleVideoHeight * videoRatioScale);
                matrix.postRotate(rotation);
                float left = 0f;
                float top = 0f;
                // Centers the scaled frame. At rotation 0, the mode 1 example gives left
                // (1000-1000)/2 = 0 and top (1000-500)/2 = 250. Mode 2 gives left (1000-2000)/2 =
                // -500, cropping 500 on each side. Angles other than 0, -90, -180 and -270 leave
                // left and top at 0.
                switch (rotation) {
                    case 0:
                        left = (viewWidth - scaledWidth)/2;
                        top = (viewHeight - scaledHeight)/2;
                        break;
                    case -90:
                        left = (viewWidth - scaledWidth) / 2;
                        top = (viewHeight + scaledHeight) / 2;
                        break;
                    case -180:
                        left = (viewWidth + scaledWidth) / 2;
                        top = (viewHeight + scaledHeight) / 2;
                        break;
                    case -270:
                        left = (viewWidth + scaledWidth) / 2;
                        top = (viewHeight - scaledHeight) / 2;
                        break;

                    default:
                        break;
                }
                translateX = left + pivotXTranslate * viewWidth / 2;
                translateY = top - pivotYTranslate * viewHeight / 2;
                matrix.postTranslate(translateX, translateY);
                // The unrotated footprint, rounded up: 1000 by 500 in the mode 1 example. The
                // outer onMeasure and getVideoBitmap read these values, and the outer view swaps
                // them itself for quarter turns.
                layoutWidth = (int) Math.ceil(viewWidth * videoRatioScale * scaleVideoWidth);
                layoutHeight = (int) Math.ceil(viewHeight * videoRatioScale * scaleVideoHeight);
            }
        }
        private void measureLayout(int widthMeasureSpec, int heightMeasureSpec) {
            if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "85afa373c908310d33b7a3121a4da91b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "85afa373c908310d33b7a3121a4da91b");
            } else {
                // Without a video size nothing is computed and setTransform is not called, so the
                // texture keeps whatever transform it already had.
                if (measureWidth == 0 || measureHeight == 0) {
                    return;
                }

                int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

                // The spec sizes are used whatever the spec mode, so under AT_MOST they act as
                // upper bounds rather than final sizes.
                viewWidth = widthSpecSize;
                viewHeight = heightSpecSize;

                // When layoutState is not 1, the last computed matrix is reapplied unchanged.
                if (layoutState == 1){
                    updateTransform(widthSpecMode, heightSpecMode);
                }

                setTransform(transformMatrix);
            }
        }
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "e66f087de8dfa7ed6908fa199a6d5497", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "e66f087de8dfa7ed6908fa199a6d5497");
            } else {
                // Runs before the measured size is set, so viewWidth, viewHeight and the layout
                // size are up to date for this pass.
                measureLayout(widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "2bf9937360c13df3ada4a4c206684b51", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "2bf9937360c13df3ada4a4c206684b51");
            } else {
                // Forwards to the stored target, which is the outer view for the child created in
                // initView. It then requests layout so the transform is applied once a surface
                // exists.
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
                }
                requestLayout();
            }
        }
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "9215c7e23ca0338a5bacb9659abeffa5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "9215c7e23ca0338a5bacb9659abeffa5");
            } else {
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
                }
                // For the child created in initView, this reaches this same instance and reapplies
                // its own scaleMode. That sets layoutState to 1 and requests layout, so the
                // transform is recomputed for the new size.
                ScaleTextureView.getRenderTextureView(ScaleTextureView.this).setScaleMode(scaleMode);
                requestLayout();
            }
        }
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "c652bc5ec3625c15e3559a625d613abc", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "c652bc5ec3625c15e3559a625d613abc");
            } else {
                // Passes the target's answer through, or returns false when no target is set.
                if (surfaceTextureListener != null) {
                    return surfaceTextureListener.onSurfaceTextureDestroyed(surface);
                }
                return false;
            }
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "0f55d690b38dc335123a306ee30e0909", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "0f55d690b38dc335123a306ee30e0909");
            } else {
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureUpdated(surface);
                }
            }
        }
        /**
         * Overrides TextureView's setter so that callers only set the forwarding target. The
         * TextureView itself stays bound to this instance from the constructor, and passing null
         * stops forwarding without detaching it.
         */
        @Override
        public void setSurfaceTextureListener(SurfaceTextureListener listener) {
            surfaceTextureListener = listener;
        }
        /**
         * The spec sizes from the last measureLayout. They are the space the video is fitted into
         * and the size of the bitmaps built by getVideoBitmap.
         */
        private int viewWidth;
        private int viewHeight;
        /**
         * The video size from setMeasureSize. A 0 in either value stops measureLayout before any
         * transform work.
         */
        private int measureWidth;
        private int measureHeight;
        /**
         * The parts of the sample aspect ratio, applied only when both are positive.
         */
        private int sampleAspectNumerator;
        private int sampleAspectDenominator;
        /**
         * The rounded-up fitted size from updateTransform, exposed as getMeasureWidth and
         * getMeasureHeight.
         */
        private int layoutWidth;
        private int layoutHeight;
        private float videoScaleRatio;//视频缩放比例
        private int rotation;

        private float translateX;
        private float translateY;
        private float pivotX;
        private float pivotY;

        private boolean mirrored;
        private int scaleMode;
        private SurfaceTextureListener surfaceTextureListener;
        private Matrix transformMatrix;

        private float scaledWidth;
        private float scaledHeight;
        private boolean verticalOrientation;
        /**
         * A value of 1 makes the next measure pass recompute the matrix. It is set by the
         * constructor, setScaleMode and setVerticalOrientation.
         */
        private int layoutState;
        public  void setMeasureSize(int measureWidth, int measureHeight) {
            if (PatchProxy.isSupport(new Object[]{new Integer(measureWidth), new Integer(measureHeight)}, this, changeQuickRedirect, false, "9a30af4113bbb464c10953103de7b4a6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(measureWidth), new Integer(measureHeight)}, this, changeQuickRedirect, false, "9a30af4113bbb464c10953103de7b4a6");
            } else {
                // Stored as given, and requestLayout lets the next pass compute the transform from
                // these values.
                this.measureWidth = measureWidth;
                this.measureHeight = measureHeight;
                requestLayout();
            }
        }
        public void setVideoSampleAspectRatio(int num, int den) {
            sampleAspectNumerator = num;
            sampleAspectDenominator = den;
        }
        public void setScaleMode(int scaleMode) {
            if (PatchProxy.isSupport(new Object[]{new Integer(scaleMode)}, this, changeQuickRedirect, false, "8151fe56c46fb1c78fcc50be57815fb7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(scaleMode)}, this, changeQuickRedirect, false, "8151fe56c46fb1c78fcc50be57815fb7");
            } else {
                // layoutState is reset so that the next pass recomputes the matrix even when the
                // mode has not changed.
                this.scaleMode = scaleMode;
                fitted = false;
                layoutState = 1;
                requestLayout();
            }
        }
        public float getVideoScaleRatio() {
            return videoScaleRatio;
        }
        public void setVerticalOrientation(boolean isVerticalOrientation) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isVerticalOrientation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f8e33e9abb4203048ed05782b2ab2592", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isVerticalOrientation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f8e33e9abb4203048ed05782b2ab2592");
            } else {
                // Stores the flag and forces the transform to be recomputed on the next pass.
                this.verticalOrientation = isVerticalOrientation;
                layoutState = 1;
                requestLayout();
            }
        }
        /**
         * Returns layoutWidth, not the View's measured width. It stays 0 until a transform has
         * been computed.
         */
        public int getMeasureWidth(){
            return layoutWidth;
        }
        public int getMeasureHeight(){
            return layoutHeight;
        }
        public Bitmap getVideoBitmap() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d962d7598cd71d26a9127ccc33ec9f26", 4611686018427387904L)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d962d7598cd71d26a9127ccc33ec9f26");
            }
            // The TextureView's bitmap is redrawn through transformMatrix onto a viewWidth by
            // viewHeight canvas.
            Bitmap textureBmp = getBitmap();
            if (null != textureBmp && viewWidth > 0 && viewHeight > 0) {
                Bitmap retBmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(retBmp);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

                canvas.drawBitmap(textureBmp, transformMatrix, paint);
                // Mode 1 crops away the empty bands around the video. In the example, left is 0
                // and top is (1000-500)/2 = 250, giving a 1000 by 500 bitmap. A crop rectangle
                // that would run past the canvas gives null.
                if (scaleMode == 1) {
                    int left = 0;
                    int top = 0;
                    if (layoutWidth < viewWidth) {
                        left = (viewWidth - layoutWidth) / 2;
                    }
                    if (layoutHeight < viewHeight) {
                        top = (viewHeight - layoutHeight) / 2;
                    }
                    if (layoutWidth > 0 && layoutHeight > 0 && (left + layoutWidth <= retBmp.getWidth()) && (top + layoutHeight <= retBmp.getHeight())) {
                        Bitmap cropBmp;
                        try {
                            cropBmp = Bitmap.createBitmap(retBmp, left, top, layoutWidth, layoutHeight);
                        }catch (Exception e){
                            Log.i("ScaleTextureView","getVideoBitmap: ");
                            return null;
                        }
                        // Both source bitmaps are recycled only after the crop has been made, and
                        // failures while recycling are ignored.
                        try {
                            retBmp.recycle();
                            textureBmp.recycle();
                        }catch (Exception e){
                        }
                        return cropBmp;
                    }
                    return null;
                }
                try {
                    textureBmp.recycle();
                }catch (Exception e){
                }
                return retBmp;
            }
            // When there is no texture copy, or the view has no measured size, the raw getBitmap
            // result is returned, and it may be null.
            return textureBmp;
        }

    }

}
