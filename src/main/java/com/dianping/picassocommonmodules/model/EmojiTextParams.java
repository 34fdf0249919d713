/*
 * Customizes rich-text building for text views so that emoji rendering can be turned on per model.
 * transformRichTextModel gives the rich-text data the shared callback from RichTextCallbackHolder
 * when the model asks for emoji, then builds the result with the global context.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.model.TextModel;
import com.dianping.picasso.model.params.TextViewParams;
import com.dianping.picassocommonmodules.RichTextCallbackHolder;
import com.dianping.richtext.RichTextBuilder;
import com.dianping.richtext.RichTextData;
import com.dianping.richtext.RichTextResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmojiTextParams extends TextViewParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RichTextResult transformRichTextModel(RichTextData doubleRichText, TextModel model) {
        Object[] objArr = { doubleRichText, model };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "234f003ea4dc3ca21092a16cd8d6ef7f", 4611686018427387904L)) {
            return (RichTextResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "234f003ea4dc3ca21092a16cd8d6ef7f");
        }
        // The callback is attached only for an EmojiTextViewModel whose emojiEnabled flag is true;
        // any other model gets the data unchanged.
        if (doubleRichText != null && (model instanceof EmojiTextViewModel) && ((EmojiTextViewModel) model).emojiEnabled) {
            doubleRichText.callback = RichTextCallbackHolder.callback;
        }
        // Building still runs when doubleRichText is null; what comes back then is up to
        // RichTextBuilder.
        return RichTextBuilder.build(PicassoEnvironment.globalContext, doubleRichText);
    }
}
