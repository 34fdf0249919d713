/*
 * Copies style values from a JSON object onto a MSCScrollGridShadowNode.GridStyle, then builds
 * background drawables from them on that same style. applyStyles stores each recognised key
 * through a setter and ends by calling applyBackground. applyBackground reads the image, repeat
 * and size lists back through the matching getters, so the style object is the state the two
 * methods share. URL images are also prepared and started on the UI thread. Both methods first
 * offer the call to PatchProxy and skip their own body when it handles the call.
 */
package com.meituan.msc.mmpviews.util;

import android.text.TextUtils;

import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.csstypes.BackgroundImages;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeats;
import com.meituan.msc.mmpviews.csstypes.BackgroundSizes;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.shell.background.BackgroundDrawable;
import com.meituan.msc.mmpviews.shell.background.GradientBackgroundDrawable;
import com.meituan.msc.mmpviews.shell.background.ImageBackgroundDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背景属性解析与应用工具
 */
public class BackgroundStyleApplier {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void applyStyles(JSONObject jsonObject, MSCScrollGridShadowNode.GridStyle style) throws JSONException {
        Object[] objArr = {jsonObject, style};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "83511fdcd9fcf16c048efc0a962dc316", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "83511fdcd9fcf16c048efc0a962dc316");
            return;
        }
        // Null input does nothing: no value is stored and applyBackground is not called, so the
        // style keeps its current backgrounds.
        if (jsonObject == null || style == null) {
            return;
        }
        // 遍历所有键
        for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
            String key = it.next();
            // Keys are matched exactly and case-sensitively in the switch below; empty keys and
            // any key not listed there are ignored.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            switch (key) {
                case "borderTopLeftRadius":
                    // optInt yields 0 when the value cannot be read as a number, and that 0 is
                    // still stored.
                    style.setZIndex(jsonObject.optInt(key));
                    break;
                case "backgroundColor":
                    style.setOrder(jsonObject.optInt(key));
                    break;
                case "backgroundImage":
                    // The instanceof check keeps getJSONArray from throwing, and a non-array value
                    // leaves whatever an earlier call stored untouched; the repeat and size cases
                    // work the same way.
                    if (jsonObject.opt("backgroundImage") instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray("backgroundImage");
                        // The list is stored with setMargin, and applyBackground reads it back
                        // with getMargin; whether it is null decides between building drawables
                        // and clearing them.
                        style.setMargin(BackgroundImages.parse(new MSCReadableArray(jsonArray)));
                    }
                    break;
                case "backgroundRepeat":
                    if (jsonObject.opt("backgroundRepeat") instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray("backgroundRepeat");
                        style.setBorder(BackgroundRepeats.parse(new MSCReadableArray(jsonArray)));
                    }
                    break;
                case "backgroundSize":
                    if (jsonObject.opt("backgroundSize") instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray("backgroundSize");
                        style.setPosition(BackgroundSizes.parse(new MSCReadableArray(jsonArray)));
                    }
                    break;
            }
        }

        // This runs after every key has been read, so key order does not matter. It also runs when
        // no background key was present, rebuilding drawables from values already on the style.
        applyBackground(style);
    }

    public static void applyBackground(MSCScrollGridShadowNode.GridStyle style) {
        Object[] objArr = {style};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c99f65481d7f0bca6bc95e71edd556f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c99f65481d7f0bca6bc95e71edd556f1");
            return;
        }
        final ReactContext context = style.getContext();
        // Without a context nothing can be built, so the current backgrounds are left as they are.
        if (context == null) {
            return;
        }
        BackgroundImages backgroundImages = style.getMargin();
        if (backgroundImages != null) {
            BackgroundRepeats backgroundRepeats = style.getBorder();
            BackgroundSizes backgroundSizes = style.getPosition();
            // Missing repeat or size lists fall back to the defaults, so an image list alone is
            // enough to draw.
            if (backgroundRepeats == null) {
                backgroundRepeats = BackgroundRepeats.DEFAULT;
            }

            if (backgroundSizes == null) {
                backgroundSizes = BackgroundSizes.DEFAULT;
            }

            // The array length follows the image count, and repeat and size are fetched by the
            // same index, pairing image i with repeat i and size i.
            BackgroundDrawable[] backgroundDrawables = new BackgroundDrawable[backgroundImages.size()];

            for (int i = 0; i < backgroundImages.size(); i++) {
                BackgroundImages.BackgroundImage backgroundImage = backgroundImages.get(i);
                BackgroundRepeats.BackgroundRepeat backgroundRepeat = backgroundRepeats.get(i);
                BackgroundSizes.BackgroundSize backgroundSize = backgroundSizes.get(i);

                // An image of any other type leaves a null slot at that index.
                if (backgroundImage instanceof BackgroundImages.GradientBackgroundImage) {
                    backgroundDrawables[i] = new GradientBackgroundDrawable(context, (BackgroundImages.GradientBackgroundImage) backgroundImage, backgroundRepeat, backgroundSize, style.getStickyIndex());
                } else if (backgroundImage instanceof BackgroundImages.UrlBackgroundImage) {
                    final ImageBackgroundDrawable imageDrawable = new ImageBackgroundDrawable(context, ((BackgroundImages.UrlBackgroundImage) backgroundImage).getUrl(), backgroundRepeat, backgroundSize);
                    // prepare and start are posted to the UI thread, so the drawable can reach
                    // setBackgrounds before they have run.
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageDrawable.prepare();
                            imageDrawable.start();
                        }
                    });
                    backgroundDrawables[i] = imageDrawable;
                }
            }
            style.setBackgrounds(backgroundDrawables);
        } else {
            style.setBackgrounds((BackgroundDrawable[]) null);
        }
    }
}
