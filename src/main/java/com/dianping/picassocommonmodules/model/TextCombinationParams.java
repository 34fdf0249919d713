/*
 * Prepares rich text for a combined text view, whose data carries separate left and right styles
 * plus an x and y offset. transformRichTextModel switches the data into combination mode, attaches
 * the emoji callback when asked, copies per-side styles and offsets from a
 * TextCombinationViewViewModel, and then builds with the global context. buildRichTextStyle turns
 * one span model into a RichTextStyle for either side.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.model.TextModel;
import com.dianping.picasso.model.params.TextViewParams;
import com.dianping.picassocommonmodules.RichTextCallbackHolder;
import com.dianping.richtext.RichTextBuilder;
import com.dianping.richtext.RichTextData;
import com.dianping.richtext.RichTextResult;
import com.dianping.richtext.model.RichTextStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextCombinationParams extends TextViewParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RichTextResult transformRichTextModel(RichTextData doubleRichText, TextModel model) {
        Object[] objArr = {doubleRichText, model};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4dc145ce247fe5517de0b656dda66e6b", 4611686018427387904L)) {
            return (RichTextResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4dc145ce247fe5517de0b656dda66e6b");
        }
        if (doubleRichText != null) {
            // Combination mode is set for any non-null data, even when the model is not a
            // TextCombinationViewViewModel.
            doubleRichText.combinationMode = true;
            // Same emoji rule as in EmojiTextParams: only an EmojiTextViewModel with emojiEnabled
            // gets the shared callback.
            if ((model instanceof EmojiTextViewModel) && ((EmojiTextViewModel) model).emojiEnabled) {
                doubleRichText.callback = RichTextCallbackHolder.callback;
            }
            if (model instanceof TextCombinationViewViewModel) {
                TextCombinationViewViewModel combinationModel = (TextCombinationViewViewModel) model;
                // A null span gives a null style for that side.
                doubleRichText.leftStyle = buildRichTextStyle(combinationModel.leftSpan);
                doubleRichText.rightStyle = buildRichTextStyle(combinationModel.rightSpan);
                // Offsets are converted from dp to pixels using the inherited scaleInput setting.
                doubleRichText.offsetX = dp2px(combinationModel.offsetX, scaleInput);
                doubleRichText.offsetY = dp2px(combinationModel.offsetY, scaleInput);
            }
        }
        return RichTextBuilder.build(PicassoEnvironment.globalContext, doubleRichText);
    }

    public RichTextStyle buildRichTextStyle(TextSpanModel textSpan) {
        Object[] objArr = {textSpan};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcc482b4acda43942ff2f6a738a2ce97", 4611686018427387904L)) {
            return (RichTextStyle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcc482b4acda43942ff2f6a738a2ce97");
        }
        if (textSpan == null) {
            return null;
        }
        // The seven span attributes are passed by position, so their order must match this
        // RichTextStyle constructor's parameters.
        return new RichTextStyle(textSpan.color, textSpan.fontName, textSpan.lineSpacing, textSpan.letterSpacing, textSpan.alignment, textSpan.decoration, textSpan.maxLines);
    }
}
