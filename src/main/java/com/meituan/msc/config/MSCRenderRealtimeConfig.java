/*
 * Exposes a set of boolean rendering switches as static getters backed by one lazily created
 * singleton. The constructor hands the key "msc_render_realtime_android" and the nested Config
 * type to FixedPageConfig. Each getter fetches the singleton through getInstance() and reads one
 * field of the inherited initialized object, so the first getter call on any thread is what
 * triggers construction. The constructor and every method first ask PatchProxy whether a redirect
 * is registered against the shared static changeQuickRedirect; when one is, the body runs only as
 * far as the value returned from accessDispatch. Fields named disable* are returned as they are,
 * not negated, so a true result from an is...Disabled getter comes straight from a disable* field.
 */
package com.meituan.msc.config;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 渲染层实时配置开关
 */
public class MSCRenderRealtimeConfig extends FixedPageConfig<MSCRenderRealtimeConfig.Config> {

    /**
     * Volatile so that the double-checked locking in getInstance() publishes a fully constructed
     * object; without it another thread could observe the reference before the constructor's
     * writes are visible.
     */
    private static volatile MSCRenderRealtimeConfig instance;
    /**
     * Shared redirect handle passed to each PatchProxy.isSupport and accessDispatch call in this
     * outer class. The nested Config declares a separate static field of the same name, and the
     * outer code never reads that one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes the config key and Config.class to FixedPageConfig, the superclass that declares the
     * initialized field the getters read; changing either argument changes what every getter here
     * reports.
     */
    public MSCRenderRealtimeConfig() {
        super("msc_render_realtime_android", Config.class);
        Object[] args = new Object[0];
        // This check can only come after super(...), because Java requires the superclass call
        // first. A redirect here therefore runs in addition to the superclass setup, not instead
        // of it, and the value accessDispatch returns is discarded.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
                "9c3ae6becb90986025dfadeccbcd0c23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9c3ae6becb90986025dfadeccbcd0c23");
        }
    }

    /**
     * Double-checked lazy singleton. The unsynchronized read avoids taking the lock once instance
     * is set. The second check inside the class lock stops two threads that both saw null from
     * each building an object. So, apart from a redirect, this path runs the constructor at most
     * once.
     */
    public static MSCRenderRealtimeConfig getInstance() {
        Object[] args = new Object[0];
        // A redirect returns its own object and skips the lazy-creation code below. In that case
        // instance is neither read nor assigned, and a later call without the redirect still
        // builds the singleton.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "cd278482b9e4d4cb483aa507a119ceb2", 4611686018427387904L)) {
            return (MSCRenderRealtimeConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "cd278482b9e4d4cb483aa507a119ceb2");
        }
        // Fast path: once a thread sees a non-null reference it returns without synchronizing.
        // Because the field is volatile, this read is safe.
        if (instance == null) {
            synchronized (MSCRenderRealtimeConfig.class) {
                // Re-checked under the lock because another thread may have created the instance
                // between the first check and acquiring the monitor. Two threads that both saw
                // null stay serialized here, and only the first one constructs.
                if (instance == null) {
                    instance = new MSCRenderRealtimeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The flag is read from the initialized object on each call rather than cached, so callers see
     * whatever that object holds at call time. With Config's field defaults this returns true.
     */
    public static boolean isInputTextAreaPlaceHolderStyleEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "1e7b739201c84aca5ddbcea1c7edc91c", 4611686018427387904L)) {
            // The dispatch result is cast to Boolean and auto-unboxed to the primitive return
            // type; the same cast-and-unbox appears in every getter below.
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "1e7b739201c84aca5ddbcea1c7edc91c");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableInputTextAreaPlaceHolderStyle;
    }

    /**
     * Disable-polarity getter whose field defaults to true, so a default Config makes this return
     * true, while the enable flag read just above is also true by default; the two are independent
     * fields.
     */
    public static boolean isInputTextAreaPlaceHolderStyleFontSizeDisabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "3d685583fe950c9d6bc0202765847db9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "3d685583fe950c9d6bc0202765847db9");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.disableInputTextAreaPlaceHolderStyleFontSize;
    }


    /**
     * Reads enableBuiltinStyles, which a default Config holds as true.
     */
    public static boolean isBuiltinStylesEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "721f1fb1edc96fc89a4d5feedd6107ed", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "721f1fb1edc96fc89a4d5feedd6107ed");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableBuiltinStyles;
    }

    /**
     * Reads enableSwiperPreCreateReLayoutFix; default true, so this returns true unless the
     * initialized object carries false.
     */
    public static boolean isSwiperPreCreateReLayoutFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "9dad46e907071f778b4b70879c920fc0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "9dad46e907071f778b4b70879c920fc0");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableSwiperPreCreateReLayoutFix;
    }

    /**
     * Same pattern as the getters above, reading enableOpacityTransformFix, default true.
     */
    public static boolean isOpacityTransformFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "8035b382708002fe5644bd0f285411e7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "8035b382708002fe5644bd0f285411e7");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableOpacityTransformFix;
    }

    public static boolean isViewRotationQueryFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "450d6cb3f99d3b6cfa3d324d1fee37c3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "450d6cb3f99d3b6cfa3d324d1fee37c3");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableViewRotationQueryFix;
    }

    /**
     * Returns enableLinearGradientAngleFix (default true). The two other linear-gradient flags,
     * the repeat fix and the black-line fix, are separate fields that default to false.
     */
    public static boolean isLinearGradientAngleFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "bdb99e5186dbd76b8b815afcb42a3428", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "bdb99e5186dbd76b8b815afcb42a3428");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableLinearGradientAngleFix;
    }

    public static boolean isCustomAriaContentDescriptionEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "80b35b0d8dd32788991c48011f2f53a3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "80b35b0d8dd32788991c48011f2f53a3");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableCustomAriaContentDescription;
    }

    /**
     * 是否开启图片圆角修复
     *
     * @return 是否开启
     */
    public static boolean isImageCornerFixEnabled() {
        // Unlike the fix flags read just above it, enableImageCornerFix defaults to false, so this
        // returns false unless the initialized object holds true.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "5e97f0753d705aaad87660a4e48d6ef2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "5e97f0753d705aaad87660a4e48d6ef2");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableImageCornerFix;
    }

    /**
     * ScrollView实现scrollIntoView时增加滚动偏移量
     *
     * @return 是否开启
     */
    public static boolean isScrollIntoViewOffsetEnabled() {
        // Reads enableScrollIntoViewOffset, which defaults to true.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "77146903c89f19d8144938039667876c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "77146903c89f19d8144938039667876c");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableScrollIntoViewOffset;
    }

    /**
     * 自定义字体是否修复字重
     *
     * @return 是否开启
     */
    public static boolean isFixCustomFontWeightEnabled() {
        // Returns enableFixCustomFontWeight, default true.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "9522e5b1cc8b69f1533dc8359b6c8032", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "9522e5b1cc8b69f1533dc8359b6c8032");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableFixCustomFontWeight;
    }

    /**
     * Disable-polarity getter whose field defaults to false, so with a default Config this returns
     * false.
     */
    public static boolean isRichTextFontDisabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "01c0f3d9ce01764fadecd9e9fcf758e0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "01c0f3d9ce01764fadecd9e9fcf758e0");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.disableRichTextFont;
    }

    /**
     * Returns disableRListObserverRegexFix as stored; default false, so a true result comes only
     * from the initialized object holding true.
     */
    public static boolean isRListObserverRegexFixDisabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "ec2f508baad91b09d4f431cf49b2d83d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "ec2f508baad91b09d4f431cf49b2d83d");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.disableRListObserverRegexFix;
    }

    /**
     * Disable-polarity read of disableScrollXYCustom (default false). It is unrelated to the
     * enableScrollXClickFix flag, which defaults to true.
     */
    public static boolean isScrollXYCustomDisabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "666f397c7ca8c6bdf45229cf76f6c367", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "666f397c7ca8c6bdf45229cf76f6c367");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.disableScrollXYCustom;
    }

    /**
     * Returns disableIconNewLengthUnit, default false.
     */
    public static boolean isIconNewLengthUnitDisabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "69f46344a47e21f0c95e7ffcd4167871", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "69f46344a47e21f0c95e7ffcd4167871");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.disableIconNewLengthUnit;
    }

    /**
     * Reads enableMsiMapListener (default true). The marker-view flag read next is a separate
     * field with the same default.
     */
    public static boolean isMsiMapListenerEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "e3f0555d1b8f2ae4d199317f1232d922", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "e3f0555d1b8f2ae4d199317f1232d922");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMsiMapListener;
    }

    public static boolean isMsiMapMarkerViewFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "c61e03e753d0c5e555c39dbc3c32757b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "c61e03e753d0c5e555c39dbc3c32757b");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMsiMapMarkerViewFix;
    }

    /**
     * Returns enableMsiEventReverseNullParams, default true.
     */
    public static boolean isMsiEventReverseNullParamsEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "bdb5e88ccdd5214c3bfe814345a68cce", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "bdb5e88ccdd5214c3bfe814345a68cce");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMsiEventReverseNullParams;
    }

    /**
     * Reads enableSwitchNoRenderFix, default true.
     */
    public static boolean isSwitchNoRenderFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "fe1374d85856db4e4e6ad241060ba8c8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "fe1374d85856db4e4e6ad241060ba8c8");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableSwitchNoRenderFix;
    }

    /**
     * Reads enableFixInlineLayoutCrash, default true.
     */
    public static boolean isFixInlineLayoutCrashEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "97a29b10b14b31e104f0c075cb303e96", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "97a29b10b14b31e104f0c075cb303e96");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableFixInlineLayoutCrash;
    }

    public static boolean isMSIProgressWidthFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "6d7f2623fe127969c87f9f95b79c4ca2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "6d7f2623fe127969c87f9f95b79c4ca2");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMSIProgressWidthFix;
    }

    /**
     * Returns enablePipModeWidthFix, default true.
     */
    public static boolean isPipModeWidthFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "9d3bfcab86d24293fa9ed383396dcbb8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "9d3bfcab86d24293fa9ed383396dcbb8");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enablePipModeWidthFix;
    }

    public static boolean isScrollXClickFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "3995d19ddf56c18f46d32dfe7ba57599", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "3995d19ddf56c18f46d32dfe7ba57599");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableScrollXClickFix;
    }

    /**
     * disableRenderReportOptimize defaults to true, so this returns true with a default Config. Of
     * the disable-polarity fields, only this one and the placeholder font-size field default to
     * true; the others default to false.
     */
    public static boolean isRenderReportOptimizeDisabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "646d98e01e26472963d254208045b6ce", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "646d98e01e26472963d254208045b6ce");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.disableRenderReportOptimize;
    }

    /**
     * Reads enableMSITextAreaLetterSpacing, which defaults to false, unlike the MSI progress and
     * map flags, which default to true.
     */
    public static boolean isMSITextAreaLetterSpacingEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "7b68181c02c2a5e05272fda152a18578", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "7b68181c02c2a5e05272fda152a18578");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMSITextAreaLetterSpacing;
    }

    /**
     * Returns enableComponentMarkdown (default true). Each markdown refinement flag read further
     * down defaults to false.
     */
    public static boolean isComponentMarkdownEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "93c24508f85f75de3776715a17d44ee5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "93c24508f85f75de3776715a17d44ee5");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableComponentMarkdown;
    }

    /**
     * Returns enableYogaPrebdc as stored; default false.
     */
    public static boolean isYogaPrebdcEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "c036d9aaa6d38fc65882b3dd39887f2a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "c036d9aaa6d38fc65882b3dd39887f2a");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableYogaPrebdc;
    }

    public static boolean isViewIdNPEFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "127da0fdf25001317b8c21723aafc3e7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "127da0fdf25001317b8c21723aafc3e7");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableViewIdNPEFix;
    }

    /**
     * Reads enableCustomNoHorizontal, default false.
     */
    public static boolean isCustomNoHorizontalEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "d9d11633556d935115cfa0d1818a7992", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "d9d11633556d935115cfa0d1818a7992");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableCustomNoHorizontal;
    }

    public static boolean isLinearGradientRepeatFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "723bc06a09b2130331ba47f51251a262", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "723bc06a09b2130331ba47f51251a262");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableLinearGradientRepeatFix;
    }

    public static boolean isMarkdownRenderByCharFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "b46cbecf9f43f8148bd36354fdb40526", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "b46cbecf9f43f8148bd36354fdb40526");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMarkdownRenderByCharFix;
    }

    /**
     * The phase-3 and phase-4 markdown flags are independent fields, so one returning true says
     * nothing about the other; both default to false.
     */
    public static boolean isMarkdownPhase3OptEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "efe78eb9501faf0f03d6cdbfac59a94d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "efe78eb9501faf0f03d6cdbfac59a94d");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMarkdownPhase3Opt;
    }

    public static boolean isMarkdownPhase4OptEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "d0327bd695c08d416ff7e9c1a8ad9112", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "d0327bd695c08d416ff7e9c1a8ad9112");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMarkdownPhase4Opt;
    }

    public static boolean isMarkdownFixDefaultValueEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "1433dec04fe371eb82f2404dcc4d2062", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "1433dec04fe371eb82f2404dcc4d2062");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMarkdownFixDefaultValue;
    }

    public static boolean isMarkdownFixUnderlinePosEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "e0224f1a35bcd5ab8c50c5866839c783", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "e0224f1a35bcd5ab8c50c5866839c783");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMarkdownFixUnderlinePos;
    }

    /**
     * Reads enableMarkdownFadeInEffect, default false.
     */
    public static boolean isMarkdownFadeInEffectEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "c325520b7fabe507685538eaf5e87db0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "c325520b7fabe507685538eaf5e87db0");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMarkdownFadeInEffect;
    }

    public static boolean isMarkdownUsePrefixIconEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "c2ea6c853e1426227e93efe616b9aa64", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "c2ea6c853e1426227e93efe616b9aa64");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableMarkdownUsePrefixIcon;
    }

    /**
     * Returns enableColorHandleShorthand, default false.
     */
    public static boolean isColorHandleShorthandEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "f99e8d87fd5ac9d15fc8d74f431265ff", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "f99e8d87fd5ac9d15fc8d74f431265ff");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableColorHandleShorthand;
    }

    public static boolean isLinearGradientBlackLineFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "c0888ac0eecbb821b4060dafc4532344", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "c0888ac0eecbb821b4060dafc4532344");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableLinearGradientBlackLineFix;
    }

    public static boolean isQueryIllegalArgsFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "7182a21294818ddcf8cfc60e921a0f90", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "7182a21294818ddcf8cfc60e921a0f90");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableQueryIllegalArgsFix;
    }

    /**
     * Returns enablePropMtFspIgnore as stored, default false.
     */
    public static boolean isPropMtFspIgnoreEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "ec58adfe656caa11a3f7fb7a5a41ad75", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "ec58adfe656caa11a3f7fb7a5a41ad75");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enablePropMtFspIgnore;
    }

    /**
     * Reads enableDispatchEventOnBlinkThread; it defaults to false, so with a default Config this
     * returns false.
     */
    public static boolean isDispatchEventOnBlinkThreadEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "3135f9f6acf4fa1f54e1119842e98143", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "3135f9f6acf4fa1f54e1119842e98143");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableDispatchEventOnBlinkThread;
    }

    public static boolean isHoverMaxRetryTimeFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "4d4bf31f76f43d032c71ea32655bfabc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "4d4bf31f76f43d032c71ea32655bfabc");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableHoverMaxRetryTimeFix;
    }

    /**
     * Disable-polarity getter; disableSetStyleExtraComma defaults to false.
     */
    public static boolean isSetStyleExtraCommaDisabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "e30b9a222be15caec96bf3dc33bcff8c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "e30b9a222be15caec96bf3dc33bcff8c");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.disableSetStyleExtraComma;
    }

    /**
     * Reads enableAiSearchBox, which defaults to true, unlike most flags declared near it in
     * Config.
     */
    public static boolean isAiSearchBoxEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "242299da83bf1da5c9302028e7456d86", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "242299da83bf1da5c9302028e7456d86");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableAiSearchBox;
    }

    /**
     * This getter and isHoverMaxRetryTimeFixEnabled read two separate fields with opposite
     * polarity. With a default Config both return false.
     */
    public static boolean isHoverRetryFixDisabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "04de40d2adf69fc71b8ce3ebe80ab99a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "04de40d2adf69fc71b8ce3ebe80ab99a");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.disableHoverRetryFix;
    }

    public static boolean isBGDrawableCrashFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "459f6fb1e0cad0bc6572b145f985814a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "459f6fb1e0cad0bc6572b145f985814a");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableBGDrawableCrashFix;
    }

    /**
     * Returns enableNonCopyCustomPrefetchFix, default true.
     */
    public static boolean isNonCopyCustomPrefetchFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "39474159b42cd041239a4121feee339b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "39474159b42cd041239a4121feee339b");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableNonCopyCustomPrefetchFix;
    }

    /**
     * Reads enableRegisterDocumentCrashFix, which defaults to false, while the background-drawable
     * crash flag just before it defaults to true.
     */
    public static boolean isRegisterDocumentCrashFixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "7778ac68794b05d6cd89256d52571f70", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "7778ac68794b05d6cd89256d52571f70");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableRegisterDocumentCrashFix;
    }

    /**
     * Last getter, reading enableTapTargetBugfix (default true). Like the others, it goes through
     * getInstance(), so calling it first also builds the singleton.
     */
    public static boolean isTapTargetBugfixEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "4b8fac5b4dc7e13426716bead5fef14d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "4b8fac5b4dc7e13426716bead5fef14d");
        }
        return MSCRenderRealtimeConfig.getInstance().initialized.enableTapTargetBugfix;
    }

    @Keep
    public static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The field initializers are the values a newly constructed Config holds. Each field is
         * read by exactly one static getter of the outer class with a matching name, so renaming a
         * field means updating that getter's read as well.
         */
        public boolean enableInputTextAreaPlaceHolderStyle = true;
        /**
         * Defaults to true, so the disable-polarity getter for it returns true out of the box.
         */
        public boolean disableInputTextAreaPlaceHolderStyleFontSize = true;
        public boolean enableBuiltinStyles = true;
        public boolean enableSwiperPreCreateReLayoutFix = true;
        public boolean enableOpacityTransformFix = true;
        public boolean enableViewRotationQueryFix = true;
        public boolean enableLinearGradientAngleFix = true;
        public boolean enableCustomAriaContentDescription = true;
        /**
         * One of the first fields in declaration order to default to false.
         */
        public boolean enableImageCornerFix = false;
        public boolean enableScrollIntoViewOffset = true;
        public boolean enableFixCustomFontWeight = true;
        /**
         * The disable-polarity fields that follow here default to false, so their getters return
         * false unless overridden in the initialized object.
         */
        public boolean disableRichTextFont = false;
        public boolean disableRListObserverRegexFix = false;
        public boolean disableScrollXYCustom = false;
        public boolean disableIconNewLengthUnit = false;
        public boolean enableMsiMapListener = true;
        public boolean enableMsiMapMarkerViewFix = true;
        public boolean enableMsiEventReverseNullParams = true;
        public boolean enableSwitchNoRenderFix = true;
        public boolean enableFixInlineLayoutCrash = true; // inline布局crash修复
        public boolean enableMSIProgressWidthFix = true; // msi progress 宽度修复
        public boolean enablePipModeWidthFix = true; // 画中画模式宽度修复
        public boolean enableScrollXClickFix = true; // ScrollX 点击修复
        public boolean disableRenderReportOptimize = true; // 关闭渲染上报优化
        /**
         * From here down, most enable flags default to false. The exceptions are
         * enableComponentMarkdown, enableViewIdNPEFix, enableAiSearchBox,
         * enableBGDrawableCrashFix, enableNonCopyCustomPrefetchFix and enableTapTargetBugfix.
         */
        public boolean enableMSITextAreaLetterSpacing = false;
        public boolean enableComponentMarkdown = true;
        public boolean enableYogaPrebdc = false;
        public boolean enableViewIdNPEFix = true; // view id 空指针修复
        public boolean enableCustomNoHorizontal = false;
        public boolean enableLinearGradientRepeatFix = false; // 线性渐变 repeat 修复
        public boolean enableMarkdownRenderByCharFix = false; // markdown 逐字渲染修复
        /**
         * The phase flags and the default-value flag are independent toggles with no ordering
         * between them in this code.
         */
        public boolean enableMarkdownPhase3Opt = false;
        public boolean enableMarkdownPhase4Opt = false;
        public boolean enableMarkdownFixDefaultValue = false;
        public boolean enableMarkdownFixUnderlinePos = false; // markdown 下划线位置修复
        public boolean enableMarkdownFadeInEffect = false; // markdown 淡入效果
        public boolean enableMarkdownUsePrefixIcon = false; // markdown 使用 prefix-icon
        public boolean enableColorHandleShorthand = false; // 颜色简写处理
        public boolean enableLinearGradientBlackLineFix = false; // 线性渐变黑线修复
        public boolean enableQueryIllegalArgsFix = false; // query 非法参数修复
        /**
         * Defaults to false and is read only by isPropMtFspIgnoreEnabled.
         */
        public boolean enablePropMtFspIgnore = false;
        public boolean enableDispatchEventOnBlinkThread = false; // 是否在 blink 线程派发事件
        public boolean enableHoverMaxRetryTimeFix = false; // hover 组件最大重试处理
        public boolean disableSetStyleExtraComma = false; // 关闭 setStyle 多余逗号处理
        /**
         * Defaults to false. It is a separate field from enableHoverMaxRetryTimeFix above, and the
         * two have opposite polarity.
         */
        public boolean disableHoverRetryFix = false;
        public boolean enableAiSearchBox = true; // AI SearchBox 开关
        public boolean enableBGDrawableCrashFix = true; // 背景 Drawable 崩溃修复
        /**
         * Defaults to true and has no inline comment; read only by
         * isNonCopyCustomPrefetchFixEnabled.
         */
        public boolean enableNonCopyCustomPrefetchFix = true;
        public boolean enableRegisterDocumentCrashFix = false; // registerDocument 崩溃修复
        public boolean enableTapTargetBugfix = true; // tap 事件 target 修复
    }
}
