/*
 * Builds the rich-text result for a combination text view. The incoming rich-text model has its n
 * flag set and may receive PanelItem.emojiParser. For a TextCombinationViewViewModel it also takes
 * two converted spans and two spacings passed through dp2px with scaleInput. The populated model
 * then goes to f.a with the global context, and that result is returned.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.model.TextModel;
import com.dianping.picasso.model.params.TextViewParams;
import com.dianping.picassocommonmodules.PanelItem;
import com.dianping.richtext.e;
import com.dianping.richtext.f;
import com.dianping.richtext.j;
import com.dianping.richtext.model.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextCombinationViewParams extends TextViewParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public e transformRichTextModel(j richTextModel, TextModel params) {
        j richTextModel2 = richTextModel;
        Object[] objArr = {richTextModel2, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4dc145ce247fe5517de0b656dda66e6b", 4611686018427387904L)) {
            return (e) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4dc145ce247fe5517de0b656dda66e6b");
        }
        // With a null model no fields are set, and null is passed straight to f.a.
        if (richTextModel2 != null) {
            richTextModel2.n = true;
            // Emoji parsing is attached only when enableEmoji is true. The two instanceof checks
            // are made separately, so the span setup below does not depend on this one.
            if (params instanceof EmojiTextViewModel) {
                EmojiTextViewModel modelData = (EmojiTextViewModel) params;
                if (modelData.enableEmoji) {
                    richTextModel2.o = PanelItem.emojiParser;
                }
            }
            if (params instanceof TextCombinationViewViewModel) {
                TextCombinationViewViewModel modelData2 = (TextCombinationViewViewModel) params;
                richTextModel2.k = convertSpan(modelData2.firstSpan);
                richTextModel2.l = convertSpan(modelData2.secondSpan);
                // Both spacings are converted through dp2px with this view's scaleInput before
                // being stored in r and s.
                richTextModel2.r = dp2px(modelData2.firstSpacing, this.scaleInput);
                richTextModel2.s = dp2px(modelData2.secondSpacing, this.scaleInput);
            }
        }
        return f.a(PicassoEnvironment.globalContext, richTextModel2);
    }

    /**
     * Copies a span's color, font, letter spacing, line height, link, image URL and max lines into
     * a new d, leaving out index. A null span yields null, which then becomes the value of k or l.
     */
    public d convertSpan(RichTextSpan span) {
        Object[] objArr = {span};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcc482b4acda43942ff2f6a738a2ce97", 4611686018427387904L)) {
            return (d) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcc482b4acda43942ff2f6a738a2ce97");
        } else if (span == null) {
            return null;
        } else {
            return new d(span.color, span.fontFamily, span.letterSpacing, span.lineHeight, span.link, span.imageUrl, span.maxLines);
        }
    }

}
