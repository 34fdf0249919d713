package com.meituan.elsa.enumation;

/**
 * 涂鸦相关的类型，取值与底层编辑引擎约定一致。
 */
public class GraffitiType {

    /** 画板类型 */
    public enum ElsaClipperGraffitiBoardType {
        ELSA_CLIPPER_GRAFFITI_NORMAL(0),
        ELSA_CLIPPER_GRAFFITI_MOSAIC(1),
        ELSA_CLIPPER_GRAFFITI_CHINESE_BRUSH(2),
        ELSA_CLIPPER_GRAFFITI_ALL(3);

        private final int value;

        ElsaClipperGraffitiBoardType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 数据范围：全量或增量 */
    public enum ElsaClipperGraffitiDataScope {
        ELSA_CLIPPER_GRAFFITI_ALL(0),
        ELSA_CLIPPER_GRAFFITI_INCRE(1);

        private final int value;

        ElsaClipperGraffitiDataScope(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 涂鸦事件 */
    public enum ElsaClipperGraffitiEventType {
        ELSA_CLIPPER_GRAFFITI_DRAW(0),
        ELSA_CLIPPER_GRAFFITI_UNDO(1),
        ELSA_CLIPPER_GRAFFITI_REDO(2);

        private final int value;

        ElsaClipperGraffitiEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 触摸事件 */
    public enum TouchEventType {
        ELSA_CLIPPER_GRAFFITI_TOUCH_START(0),
        ELSA_CLIPPER_GRAFFITI_TOUCH_MOVE(1),
        ELSA_CLIPPER_GRAFFITI_TOUCH_END(2);

        private final int value;

        TouchEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
