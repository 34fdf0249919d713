/*
 * Describes one media clip for the clipper, created through the nested Builder and then adjusted
 * in place. Builder collects identity, file path, timing, size, position and flags; its width and
 * height setters round odd values down to even and also record them as the original size. The
 * private constructor copies these values and sets defaults for fields the builder does not carry,
 * such as scale, text attributes, effects, lock and visibility. After building, updateScale
 * resizes from the recorded original size, updateDuration replaces the duration, and
 * updateNormalCoord remaps x and y when the containing video frame changes size.
 */
package com.meituan.elsa.bean.clipper;

import android.support.annotation.Keep;

import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaClipperMediaType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ElsaClipperMediaInfo {
    public static final int DEFAULT_IMAGE_DURATION = 3 * 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mediaId;
    private String assetId;
    public String filePath;
    private double duration;
    private int width;
    private int height;
    /**
     * Public, and rewritten in place by updateNormalCoord.
     */
    public int x;
    public int y;
    private double rotate;
    public double clipperRotate;
    public float scaleX;
    public float scaleY;
    private double startTime;
    private double sectionFrom;
    private double sectionTo;
    private ElsaClipperMediaType elsaClipperMediaType;
    private boolean isIgnoreVideo;
    private boolean isIgnoreAudio;
    private boolean isEditable;
    private boolean isCutOff;
    private boolean isBgm;
    private int index;
    /**
     * Recorded by the builder's setWidth and setHeight. updateScale always scales from these
     * values, not from the current width and height.
     */
    private int originWidth;
    private int originHeight;
    public String textAttributes;
    /**
     * The constructor starts this as an empty list rather than null, so callers can add to it
     * right away.
     */
    public List<ElsaEffectInfo> effectInfos;
    public boolean isLock;
    public boolean isVisible;

    private ElsaClipperMediaInfo(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "15a1d820da4960a466d69b80ca859ac4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "15a1d820da4960a466d69b80ca859ac4");
            // The early return skips every assignment below, including the defaults, so a
            // redirected construction leaves fields at null, 0 or false.
            return;
        }
        // These five defaults are replaced a few lines below by the builder's values, so the
        // builder's own defaults are what take effect (isEditable true, the rest false).
        isIgnoreVideo = false;
        isIgnoreAudio = false;
        isEditable = true;
        isCutOff = false;
        isBgm = false;
        // textAttributes, scale, effectInfos, isLock and isVisible have no builder setter. Their
        // starting values come only from here, and callers change them afterwards through the
        // public fields.
        textAttributes = "";
        scaleX = 1.0f;
        scaleY = 1.0f;
        effectInfos = new ArrayList<>();
        isLock = false;
        isVisible = true;
        elsaClipperMediaType = builder.elsaClipperMediaType;
        mediaId = builder.mediaId;
        assetId = builder.assetId;
        filePath = builder.filePath;
        duration = builder.duration;
        width = builder.width;
        height = builder.height;
        x = builder.x;
        y = builder.y;
        index = builder.index;
        rotate = builder.rotate;
        clipperRotate = builder.clipperRotate;
        startTime = builder.startTime;
        sectionFrom = builder.sectionFrom;
        sectionTo = builder.sectionTo;
        isIgnoreVideo = builder.isIgnoreVideo;
        isIgnoreAudio = builder.isIgnoreAudio;
        isEditable = builder.isEditable;
        isCutOff = builder.isCutOff;
        originWidth = builder.originWidth;
        originHeight = builder.originHeight;
        isBgm = builder.isBgm;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getFilePath() {
        return filePath;
    }

    public double getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public ElsaClipperMediaType getElsaClipperMediaType() {
        return elsaClipperMediaType;
    }

    public double getRotate() {
        return rotate;
    }

    public boolean isBgm() {
        return isBgm;
    }

    public boolean isIgnoreVideo() {
        return isIgnoreVideo;
    }

    public boolean isIgnoreAudio() {
        return isIgnoreAudio;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isCutOff() {
        return isCutOff;
    }

    public int getIndex() {
        return index;
    }

    public void updateScale(float wScale, float hScale) {
        if (PatchProxy.isSupport(new Object[]{wScale, hScale}, this, changeQuickRedirect, false, "c4c996889ea6d82bfdbe87110cb43902", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wScale, hScale}, this, changeQuickRedirect, false, "c4c996889ea6d82bfdbe87110cb43902");
            return;
        }
        // originWidth or originHeight is 0 when the builder's setWidth or setHeight was never
        // called or was given 0 or 1 (1 rounds down to 0). In that case the method leaves the size
        // unchanged.
        if (originWidth == 0 || originHeight == 0) {
            return;
        }
        // Because scaling starts from the original size, repeated calls replace the size rather
        // than compound it. The int cast truncates: originWidth 720 with wScale 1.5 gives 1080,
        // and originHeight 1280 with hScale 0.333f gives 426. The result is not forced to be even.
        this.width = (int) (originWidth * wScale);
        this.height = (int) (originHeight * hScale);
    }

    public void updateDuration(float newDuration) {
        if (PatchProxy.isSupport(new Object[]{newDuration}, this, changeQuickRedirect, false, "a993b8b6aa930b328294a9dd244efc9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newDuration}, this, changeQuickRedirect, false, "a993b8b6aa930b328294a9dd244efc9a");
            return;
        }
        // The float argument is widened to double. There is no range check, so zero or negative
        // values are stored as given.
        this.duration = newDuration;
    }

    /**
     * x and y change in place, so calling this twice with the same arguments applies the mapping
     * twice.
     */
    public void updateNormalCoord(int oldVideoX, int oldVideoY, int oldVideoWidth, int oldVideoHeight, int newVideoWidth, int newVideoHeight) {
        if (PatchProxy.isSupport(new Object[]{oldVideoX, oldVideoY, oldVideoWidth, oldVideoHeight, newVideoWidth, newVideoHeight}, this, changeQuickRedirect, false, "37f4eb989e0b948d02ccb2a3bbb16f6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldVideoX, oldVideoY, oldVideoWidth, oldVideoHeight, newVideoWidth, newVideoHeight}, this, changeQuickRedirect, false, "37f4eb989e0b948d02ccb2a3bbb16f6f");
            return;
        }
        // Makes x relative to the old frame's left edge, then rescales it by newVideoWidth /
        // oldVideoWidth in int arithmetic, multiplying before dividing to keep precision. Example:
        // x 300, oldVideoX 100, oldVideoWidth 400 and newVideoWidth 200 give (200 * 200) / 400 =
        // 100. Division truncates toward zero, and an old width or height of 0 throws
        // ArithmeticException.
        x = (x - oldVideoX) * newVideoWidth / oldVideoWidth;
        y = (y - oldVideoY) * newVideoHeight / oldVideoHeight;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getSectionFrom() {
        return sectionFrom;
    }

    public double getSectionTo() {
        return sectionTo;
    }

    /**
     * Collects the values for one ElsaClipperMediaInfo. Unset numbers stay 0, and unset strings
     * and media type stay null, since the constructor copies them without checks.
     */
    @Keep
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String mediaId;
        private String assetId;
        private String filePath;
        private double duration;
        private int width;
        private int height;
        private int x;
        private int y;
        private double rotate;
        private double clipperRotate;
        private double startTime;
        private double sectionFrom;
        private double sectionTo;
        private ElsaClipperMediaType elsaClipperMediaType;
        private boolean isIgnoreVideo;
        private boolean isIgnoreAudio;
        private boolean isEditable;
        private boolean isCutOff;
        private boolean isBgm;
        private int index;
        private int originWidth;
        private int originHeight;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abc364e9d56e7054fcc6ec8692829e6b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abc364e9d56e7054fcc6ec8692829e6b");
                return;
            }
            // Only isEditable differs from the Java default; the false assignments just make the
            // starting state explicit.
            isIgnoreVideo = false;
            isIgnoreAudio = false;
            isEditable = true;
            isCutOff = false;
            isBgm = false;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setAssetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder setElsaClipperMediaType(ElsaClipperMediaType elsaClipperMediaType) {
            this.elsaClipperMediaType = elsaClipperMediaType;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * 如果高度是奇数，则减一，变成偶数
         */
        public Builder setHeight(int height) {
            if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "ba10ce6c8e3a422055c7429fa9b3b6cf", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "ba10ce6c8e3a422055c7429fa9b3b6cf");
            }
            // Java's % keeps the sign, so negative odd values also move down: 1081 becomes 1080
            // and -3 becomes -4. The same value goes into originHeight, which updateScale later
            // scales from.
            int safeHeight = height % 2 == 0 ? height : (height - 1);
            this.height = safeHeight;
            this.originHeight = safeHeight;
            return this;
        }

        /**
         * 兼容同setHeight
         */
        public Builder setWidth(int width) {
            if (PatchProxy.isSupport(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, "50bd895014d3b95047ba930e6468d1ce", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, "50bd895014d3b95047ba930e6468d1ce");
            }
            // Also sets originWidth, the base that updateScale multiplies. An input of 1 rounds to
            // 0, which makes updateScale do nothing.
            int safeWidth = width % 2 == 0 ? width : (width - 1);
            this.width = safeWidth;
            this.originWidth = safeWidth;
            return this;
        }

        public Builder setDuration(double duration) {
            if (PatchProxy.isSupport(new Object[]{new Double(duration)}, this, changeQuickRedirect, false, "5ee68f9bfa8d2833ff046cdec5e31925", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Double(duration)}, this, changeQuickRedirect, false, "5ee68f9bfa8d2833ff046cdec5e31925");
            }
            this.duration = duration;
            return this;
        }

        /**
         * Copied into the public x, which updateNormalCoord later rewrites in place.
         */
        public Builder setXValue(int x) {
            this.x = x;
            return this;
        }

        public Builder setYValue(int y) {
            this.y = y;
            return this;
        }

        public Builder setRotate(double rotate) {
            if (PatchProxy.isSupport(new Object[]{new Double(rotate)}, this, changeQuickRedirect, false, "79e4865458aa989a01cc6082f129fd10", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Double(rotate)}, this, changeQuickRedirect, false, "79e4865458aa989a01cc6082f129fd10");
            }
            this.rotate = rotate;
            return this;
        }

        public Builder setClipperRotate(double clipperRotate) {
            if (PatchProxy.isSupport(new Object[]{new Double(clipperRotate)}, this, changeQuickRedirect, false, "d0c33498830e9193e20fa0aa220fbff5", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Double(clipperRotate)}, this, changeQuickRedirect, false, "d0c33498830e9193e20fa0aa220fbff5");
            }
            this.clipperRotate = clipperRotate;
            return this;
        }

        public Builder setStartTime(double startTime) {
            if (PatchProxy.isSupport(new Object[]{new Double(startTime)}, this, changeQuickRedirect, false, "29fd44d53ff82247da4eb49fded544fb", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Double(startTime)}, this, changeQuickRedirect, false, "29fd44d53ff82247da4eb49fded544fb");
            }
            this.startTime = startTime;
            return this;
        }

        /**
         * There is no check that sectionFrom is before sectionTo or that either lies within
         * duration; values are stored as given.
         */
        public Builder setSectionFrom(double from) {
            if (PatchProxy.isSupport(new Object[]{new Double(from)}, this, changeQuickRedirect, false, "a73987bea19cf40638cca4d02530570c", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Double(from)}, this, changeQuickRedirect, false, "a73987bea19cf40638cca4d02530570c");
            }
            this.sectionFrom = from;
            return this;
        }

        public Builder setSectionTo(double to) {
            if (PatchProxy.isSupport(new Object[]{new Double(to)}, this, changeQuickRedirect, false, "c2005b222d6e7db26388683adce92011", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Double(to)}, this, changeQuickRedirect, false, "c2005b222d6e7db26388683adce92011");
            }
            this.sectionTo = to;
            return this;
        }

        public Builder setIgnoreVideo(boolean isIgnoreVideo) {
            this.isIgnoreVideo = isIgnoreVideo;
            return this;
        }

        public Builder setIgnoreAudio(boolean isIgnoreAudio) {
            this.isIgnoreAudio = isIgnoreAudio;
            return this;
        }

        public Builder setEditable(boolean isEditable) {
            this.isEditable = isEditable;
            return this;
        }

        public Builder setCutOff(boolean isCutOff) {
            this.isCutOff = isCutOff;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setIsBgm(boolean isBgm) {
            this.isBgm = isBgm;
            return this;
        }

        /**
         * Each call creates a new, independent object from the builder's current values, so one
         * builder can produce several clips.
         */
        public ElsaClipperMediaInfo build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cb042f0fc3e7ba2236c90e6bb708789", 4611686018427387904L)) {
                return (ElsaClipperMediaInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cb042f0fc3e7ba2236c90e6bb708789");
            }
            return new ElsaClipperMediaInfo(this);
        }
    }
}
