package com.dianping.picasso.model.params;

import android.graphics.Color;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.model.TextModel;
import com.dianping.richtext.RichTextBuilder;
import com.dianping.richtext.RichTextData;
import com.dianping.richtext.RichTextResult;

/**
 * 文本节点的视图参数：富文本排版后的内容、颜色、字号（像素）与行数。
 */
public class TextViewParams<T extends TextModel> extends PicassoModelParams<T> {
    public CharSequence text;
    public int textColor = Color.BLACK;
    public int textSize;
    public int maxLines;

    @Override
    public void switchModel(T model) {
        super.switchModel(model);
        if (model == null) {
            return;
        }
        textColor = parseColor(model.textColor, Color.BLACK);
        textSize = dp2px(model.textSize);
        maxLines = model.numberOfLines;
        RichTextResult result = transformRichTextModel(new RichTextData(model.text), model);
        text = result == null ? model.text : result.text;
    }

    /**
     * 把文本交给富文本排版；子类可在排版前改设置（表情、两段组合等）。
     */
    public RichTextResult transformRichTextModel(RichTextData richTextData, TextModel model) {
        return RichTextBuilder.build(PicassoEnvironment.globalContext, richTextData);
    }
}
