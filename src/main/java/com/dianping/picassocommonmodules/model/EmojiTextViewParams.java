/*
 * Extends the text view params so that, when the incoming model is an EmojiTextViewModel with
 * enableEmoji set, the rich-text model gets PanelItem.emojiParser in its o field before going to
 * f.a with the global context. Any other model passes through unchanged.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.model.TextModel;
import com.dianping.picasso.model.params.TextViewParams;
import com.dianping.picassocommonmodules.PanelItem;
import com.dianping.richtext.e;
import com.dianping.richtext.f;
import com.dianping.richtext.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmojiTextViewParams extends TextViewParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public e transformRichTextModel(j richTextModel, TextModel params) {
        Object[] objArr = {richTextModel, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, its dispatched result is returned in
        // place of the body below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "234f003ea4dc3ca21092a16cd8d6ef7f", 4611686018427387904L)) {
            return (e) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "234f003ea4dc3ca21092a16cd8d6ef7f");
        }
        if (richTextModel != null && (params instanceof EmojiTextViewModel) && ((EmojiTextViewModel) params).enableEmoji) {
            richTextModel.o = PanelItem.emojiParser;
        }
        return f.a(PicassoEnvironment.globalContext, richTextModel);
    }
}
