/*
 * Holds one graffiti drawing event for the clipper: three enum tags set at construction, plus a
 * list of strokes. Each stroke is a Path built through its Builder from points and brush settings.
 * The outer object's paths list starts null and is filled only by setPaths. Path has public fields
 * and getters but no setters, so its values come from the Builder at build time unless the fields
 * are written directly. Each constructor and build method first asks PatchProxy whether the call
 * is redirected, and if so dispatches it there instead of running its own body.
 */
package com.meituan.elsa.bean.clipper;

import android.graphics.PointF;
import android.support.annotation.Keep;

import com.meituan.elsa.enumation.GraffitiType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class ElsaClipperGraffitiInfo {
    /**
     * Static, so shared by all instances; passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public GraffitiType.ElsaClipperGraffitiEventType eventType;
    public GraffitiType.ElsaClipperGraffitiBoardType boardType;
    public GraffitiType.ElsaClipperGraffitiDataScope scope;
    /**
     * The constructor does not set this, so it stays null until setPaths is called. setPaths
     * stores the caller's list object itself rather than a copy, so later edits to that list show
     * up here.
     */
    public List<Path> paths;

    public ElsaClipperGraffitiInfo(GraffitiType.ElsaClipperGraffitiEventType type, GraffitiType.ElsaClipperGraffitiBoardType boardType, GraffitiType.ElsaClipperGraffitiDataScope scope) {
        // When PatchProxy reports the call as redirected, accessDispatch runs instead and none of
        // the three fields below are assigned, so they remain null.
        if (PatchProxy.isSupport(new Object[]{type, boardType, scope}, this, changeQuickRedirect, false, "a63735eb45dbc1622b87b590cd5d602a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, boardType, scope}, this, changeQuickRedirect, false, "a63735eb45dbc1622b87b590cd5d602a");
        } else {
            this.eventType = type;
            this.boardType = boardType;
            this.scope = scope;
        }
    }

    public GraffitiType.ElsaClipperGraffitiEventType getEventType() {
        return eventType;
    }

    public void setEventType(GraffitiType.ElsaClipperGraffitiEventType eventType) {
        this.eventType = eventType;
    }

    public GraffitiType.ElsaClipperGraffitiBoardType getBoardType() {
        return boardType;
    }

    public void setBoardType(GraffitiType.ElsaClipperGraffitiBoardType boardType) {
        this.boardType = boardType;
    }

    public GraffitiType.ElsaClipperGraffitiDataScope getScope() {
        return scope;
    }

    public void setScope(GraffitiType.ElsaClipperGraffitiDataScope scope) {
        this.scope = scope;
    }

    public List<Path> getPaths() {
        return paths;
    }

    public void setPaths(List<Path> paths) {
        this.paths = paths;
    }

    @Keep
    public static class Path {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<PointF> points;
        public boolean isStrokeBegin;
        public boolean isEraser;
        public float colorR;
        public float colorG;
        public float colorB;
        public float colorA;
        public float width;
        public int mosaicLevel;

        /**
         * Private, so a Path can only come from Builder.build. Each builder value is copied once,
         * so later builder changes do not affect this Path, except that points refers to the same
         * list object the builder holds.
         */
        private Path(Builder builder) {
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "f627ee45672045c61c966978cb1814df", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "f627ee45672045c61c966978cb1814df");
                // The early return skips every assignment below, so a redirected construction
                // leaves all fields at their Java defaults (null, false, 0).
                return;
            }
            this.points = builder.points;
            this.isStrokeBegin = builder.isStrokeBegin;
            this.isEraser = builder.isEraser;
            this.colorR = builder.colorR;
            this.colorG = builder.colorG;
            this.colorB = builder.colorB;
            this.colorA = builder.colorA;
            this.width = builder.width;
            this.mosaicLevel = builder.mosaicLevel;
        }

        public List<PointF> getPoints() {
            return points;
        }

        public boolean isStrokeBegin() {
            return isStrokeBegin;
        }

        public boolean isEraser() {
            return isEraser;
        }

        public float getColorR() {
            return colorR;
        }

        public float getColorG() {
            return colorG;
        }

        public float getColorB() {
            return colorB;
        }

        public float getColorA() {
            return colorA;
        }

        public float getWidth() {
            return width;
        }

        public int getMosaicLevel() {
            return mosaicLevel;
        }

        @Keep
        public static class Builder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private List<PointF> points;
            private boolean isStrokeBegin;
            private boolean isEraser;
            private float colorR;
            private float colorG;
            private float colorB;
            private float colorA;
            private float width;
            private int mosaicLevel;

            /**
             * All four color channels start at 1, width at 10 and mosaicLevel at 5. points stays
             * null and both flags stay false until their setters are called.
             */
            public Builder() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f98431e683a7cfee6e29da9514175ae", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f98431e683a7cfee6e29da9514175ae");
                    return;
                }
                this.colorR = 1;
                this.colorG = 1;
                this.colorB = 1;
                this.colorA = 1;
                this.width = 10;
                this.mosaicLevel = 5;
            }

            /**
             * Each setter stores its value and returns this so calls chain, e.g. new
             * Builder().setPoints(list).setIsEraser(true).build().
             */
            public Builder setPoints(List<PointF> points) {
                this.points = points;
                return this;
            }

            public Builder setIsStrokeBegin(boolean isStrokeBegin) {
                this.isStrokeBegin = isStrokeBegin;
                return this;
            }

            public Builder setIsEraser(boolean isEraser) {
                this.isEraser = isEraser;
                return this;
            }

            public Builder setColorR(float colorR) {
                this.colorR = colorR;
                return this;
            }

            public Builder setColorG(float colorG) {
                this.colorG = colorG;
                return this;
            }

            public Builder setColorB(float colorB) {
                this.colorB = colorB;
                return this;
            }

            public Builder setColorA(float colorA) {
                this.colorA = colorA;
                return this;
            }

            public Builder setWidth(float width) {
                this.width = width;
                return this;
            }

            public Builder setMosaicLevel(int mosaicLevel) {
                this.mosaicLevel = mosaicLevel;
                return this;
            }

            /**
             * Can be called more than once. Each call yields a new Path holding the builder's
             * current values, and Paths built from the same builder share one points list.
             */
            public Path build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aee3603bf2e619d08b4296eaa343207d", 4611686018427387904L)) {
                    return (Path) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aee3603bf2e619d08b4296eaa343207d");
                }
                return new Path(this);
            }
        }
    }
}
