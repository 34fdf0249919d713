/*
 * Computes android.graphics.Matrix transforms that place a video frame inside a view for a given
 * ScaleType, using the view and video sizes fixed at construction. computeMatrix chooses a
 * strategy for content that is already stretched to fill the view. Each strategy works out x and y
 * factors relative to that stretched frame. createPivotedMatrix then turns a PivotPoint into view
 * coordinates, and createScaleMatrix builds the scale around that point. computePostMatrix handles
 * three types differently: it maps raw video pixels to the view with a scale followed by a
 * translation. All divisions are in float, so a zero dimension yields infinity or NaN instead of
 * an exception.
 */
package com.dianping.videoview.widget.scale;

import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScaleMatrixCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The target area in view pixels, which also supplies the pivot coordinates.
     */
    private VideoSize viewSize;
    /**
     * The content's intrinsic pixel size.
     */
    private VideoSize videoSize;

    public ScaleMatrixCalculator(VideoSize viewSize, VideoSize videoSize) {
        Object[] objArr = {viewSize, videoSize};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "611dd80967064d2513e99346b8a35df0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "611dd80967064d2513e99346b8a35df0");
            return;
        }
        this.viewSize = viewSize;
        this.videoSize = videoSize;
    }

    public Matrix computeMatrix(ScaleType scaleType) {
        Object[] objArr = {scaleType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0a530c2dc08a929854a75a88d1a41ae", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0a530c2dc08a929854a75a88d1a41ae");
        }
        // Any ScaleType without a case here returns null, so callers must expect null.
        switch (scaleType) {
            case FIT_X:
                return createFitXMatrix();
            case FIT_XY:
                return createFitXYMatrix();
            case FIT_CENTER:
                return createFitCenterMatrix();
            case FIT_START:
                return createFitStartMatrix();
            case FIT_END:
                return createFitEndMatrix();
            case CENTER:
                return createOriginalSizeMatrix(PivotPoint.CENTER);
            case CENTER_TOP_CROP:
                return createCropMatrix(PivotPoint.CENTER_TOP);
            case CENTER_CROP:
                return createCropMatrix(PivotPoint.CENTER);
            case CENTER_BOTTOM_CROP:
                return createCropMatrix(PivotPoint.CENTER_BOTTOM);
            case CENTER_INSIDE:
                return createCenterInsideMatrix();
            default:
                return null;
        }
    }

    private Matrix createScaleMatrix(float scaleX, float scaleY, float pivotX, float pivotY) {
        Object[] objArr = {new Float(scaleX), new Float(scaleY), new Float(pivotX), new Float(pivotY)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56b65a795b473bf529dbe759f7a28af4", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56b65a795b473bf529dbe759f7a28af4");
        }
        Matrix matrix = new Matrix();
        // setScale keeps the pivot fixed on screen. For example, a pivot at the view centre
        // shrinks or grows the frame evenly toward or away from that centre.
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);
        return matrix;
    }

    private Matrix createPivotedMatrix(float scaleX, float scaleY, PivotPoint pivotPoint) {
        Object[] objArr = {new Float(scaleX), new Float(scaleY), pivotPoint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e9624ccabeb8e5a74fe1e5b5ef795a9", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e9624ccabeb8e5a74fe1e5b5ef795a9");
        }
        // Pivots are edges, midpoints or the centre of the view. Any value without a case here
        // throws.
        switch (pivotPoint) {
            case LEFT_TOP:
                return createScaleMatrix(scaleX, scaleY, 0.0f, 0.0f);
            case LEFT_CENTER:
                return createScaleMatrix(scaleX, scaleY, 0.0f, ((float) this.viewSize.getHeight()) / 2.0f);
            case LEFT_BOTTOM:
                return createScaleMatrix(scaleX, scaleY, 0.0f, (float) this.viewSize.getHeight());
            case CENTER_TOP:
                return createScaleMatrix(scaleX, scaleY, ((float) this.viewSize.getWidth()) / 2.0f, 0.0f);
            case CENTER:
                return createScaleMatrix(scaleX, scaleY, ((float) this.viewSize.getWidth()) / 2.0f, ((float) this.viewSize.getHeight()) / 2.0f);
            case CENTER_BOTTOM:
                return createScaleMatrix(scaleX, scaleY, ((float) this.viewSize.getWidth()) / 2.0f, (float) this.viewSize.getHeight());
            case RIGHT_TOP:
                return createScaleMatrix(scaleX, scaleY, (float) this.viewSize.getWidth(), 0.0f);
            case RIGHT_CENTER:
                return createScaleMatrix(scaleX, scaleY, (float) this.viewSize.getWidth(), ((float) this.viewSize.getHeight()) / 2.0f);
            case RIGHT_BOTTOM:
                return createScaleMatrix(scaleX, scaleY, (float) this.viewSize.getWidth(), (float) this.viewSize.getHeight());
            default:
                throw new IllegalArgumentException("Illegal PivotPoint");
        }
    }

    private Matrix createFitMatrix(PivotPoint pivotPoint) {
        Object[] objArr = {pivotPoint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c91586fbc5bf31109e6bcf72107a3e16", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c91586fbc5bf31109e6bcf72107a3e16");
        }
        // Each ratio is how far the view stretched the video along that axis. Dividing the smaller
        // ratio by each ratio undoes the extra stretch, which keeps the aspect ratio and fits the
        // whole frame. For example, a 1920x1080 video in a 1080x1920 view gives 0.5625 and 1.778.
        // The result is x=1 and y=0.3164, so the stretched height of 1920 becomes 607.5, matching
        // 1080×0.5625.
        float width = ((float) this.viewSize.getWidth()) / ((float) this.videoSize.getWidth());
        float height = ((float) this.viewSize.getHeight()) / ((float) this.videoSize.getHeight());
        float min = Math.min(width, height);
        return createPivotedMatrix(min / width, min / height, pivotPoint);
    }

    private Matrix createFitXYMatrix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "722c6dbbf42fa6f7840c820394a3cb75", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "722c6dbbf42fa6f7840c820394a3cb75");
        }
        // The view already stretches the video to fill it, so the identity scale fills both axes.
        return createPivotedMatrix(1.0f, 1.0f, PivotPoint.LEFT_TOP);
    }

    private Matrix createFitStartMatrix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e05f0585176ac990ef3591485cc3cf88", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e05f0585176ac990ef3591485cc3cf88");
        }
        return createFitMatrix(PivotPoint.LEFT_TOP);
    }

    private Matrix createFitCenterMatrix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a3f1e0c4268c41412a47e45338a3322", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a3f1e0c4268c41412a47e45338a3322");
        }
        return createFitMatrix(PivotPoint.CENTER);
    }

    private Matrix createFitEndMatrix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9af24864641b875525b2fc0787eac4a5", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9af24864641b875525b2fc0787eac4a5");
        }
        return createFitMatrix(PivotPoint.RIGHT_BOTTOM);
    }

    private Matrix createFitXMatrix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af7738d294147bb96a4388eb5670f58b", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af7738d294147bb96a4388eb5670f58b");
        }
        // The y factor restores the video's aspect ratio once the width fills the view. For
        // example, a 1080x1920 video in a 1080x1080 view gives y=1.778, so the height becomes
        // 1920, centred, with the overflow cut off.
        return createPivotedMatrix(1.0f, ((((float) this.videoSize.getHeight()) / ((float) this.videoSize.getWidth())) * ((float) this.viewSize.getWidth())) / ((float) this.viewSize.getHeight()), PivotPoint.CENTER);
    }

    private Matrix createOriginalSizeMatrix(PivotPoint pivotPoint) {
        Object[] objArr = {pivotPoint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3c6800c0d93c748d8ff2587b2c5fa2f", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3c6800c0d93c748d8ff2587b2c5fa2f");
        }
        // These factors turn the stretched frame back into real video pixels. For example, a
        // 1920x1080 video in a 1080x1920 view gives x=1.778 and y=0.5625, which restores 1920x1080
        // around the pivot.
        return createPivotedMatrix(((float) this.videoSize.getWidth()) / ((float) this.viewSize.getWidth()), ((float) this.videoSize.getHeight()) / ((float) this.viewSize.getHeight()), pivotPoint);
    }

    private Matrix createCropMatrix(PivotPoint pivotPoint) {
        Object[] objArr = {pivotPoint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fbedbda09e49b70ee59229af031d71f", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fbedbda09e49b70ee59229af031d71f");
        }
        float width = ((float) this.viewSize.getWidth()) / ((float) this.videoSize.getWidth());
        float height = ((float) this.viewSize.getHeight()) / ((float) this.videoSize.getHeight());
        // Using the larger ratio makes the frame cover the view on both axes. With the 1920x1080
        // video in a 1080x1920 view, this gives x=3.16 and y=1, so the width becomes 3413 and the
        // sides are cropped around the pivot.
        float max = Math.max(width, height);
        return createPivotedMatrix(max / width, max / height, pivotPoint);
    }

    private Matrix createCenterInsideMatrix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2aa6c667988eb8d5f8ee3b4e10c2aa15", 4611686018427387904L)) {
            // Original size is kept only when the video fits within the view on both axes.
            // Otherwise, the frame is shrunk to fit while keeping its aspect ratio.
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2aa6c667988eb8d5f8ee3b4e10c2aa15");
        } else if (this.videoSize.getWidth() <= this.viewSize.getWidth() && this.videoSize.getHeight() <= this.viewSize.getHeight()) {
            return createOriginalSizeMatrix(PivotPoint.CENTER);
        } else {
            return createFitCenterMatrix();
        }
    }

    public Matrix computePostMatrix(ScaleType scaleType) {
        Object[] objArr = {scaleType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd9b5a0c02d8af0888db4cc9815f32b7", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd9b5a0c02d8af0888db4cc9815f32b7");
        }
        // Types without a case below get this identity matrix, not null. In each case,
        // postTranslate comes after postScale so that the offsets are in view pixels. Swapping the
        // two calls would scale the offsets as well.
        Matrix matrix = new Matrix();
        float width = (float) this.viewSize.getWidth();
        float height = (float) this.viewSize.getHeight();
        float scaleX = width / ((float) this.videoSize.getWidth());
        float scaleY = height / ((float) this.videoSize.getHeight());
        switch (scaleType) {
            case FIT_X:
                // A 1920x1080 video in a 1080x1920 view scales by 0.5625 to 1080x607.5, then moves
                // down by (1920-607.5)/2 = 656.25 to sit centred.
                matrix.postScale(scaleX, scaleX);
                matrix.postTranslate((width - (((float) this.videoSize.getWidth()) * scaleX)) / 2.0f, (height - (((float) this.videoSize.getHeight()) * scaleX)) / 2.0f);
                break;
            case CENTER_BOTTOM_CROP:
                float max = Math.max(scaleX, scaleY);
                matrix.postScale(max, max);
                // With the same sizes, max is 1.778 and the scaled frame is 3413x1920. It is
                // shifted by (1080-3413)/2 ≈ -1166.7 on x and by 0 on y, so its bottom edge meets
                // the view's bottom.
                matrix.postTranslate((width - (((float) this.videoSize.getWidth()) * max)) / 2.0f, height - (((float) this.videoSize.getHeight()) * max));
                break;
            case CENTER_TOP_CROP:
                float topCropScale = Math.max(scaleX, scaleY);
                matrix.postScale(topCropScale, topCropScale);
                // A y offset of 0 pins the scaled frame's top edge to the top of the view, so any
                // vertical overflow is cut from the bottom.
                matrix.postTranslate((width - (((float) this.videoSize.getWidth()) * topCropScale)) / 2.0f, 0.0f);
                break;
            default:
                break;
        }
        return matrix;
    }
}
