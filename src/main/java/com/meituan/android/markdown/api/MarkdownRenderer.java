package com.meituan.android.markdown.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.widget.TextView;
import com.meituan.android.markdown.theme.MarkdownTheme;

/**
 * parse accepts null and may return null, so callers must check before passing the result to
 * applyToTextView.
 */
public interface MarkdownRenderer {

    /**
     * 宿主传入文本内容，markdown 返回 Spanned
     */
    @Nullable
    Spanned parse(@Nullable String markdown);

    /**
     * 将解析结果应用到控件
     * @param textView 控件
     * @param result 解析好的 markdown
     * @param accessibilityEnabled 宿主是否启用无障碍
     */
    void applyToTextView(@NonNull TextView textView, Spanned result, boolean accessibilityEnabled);


    /**
     * 设置链接点击监听，点击回调给宿主接入层
     */
    void setLinkClickListener(LinkClickListener listener);

    /**
     * 设置 markdown 主题
     */
    void setMarkdownTheme(MarkdownTheme theme);

    /**
     * Takes the same batch size and interval pair that the view exposes through its stream batch
     * setters.
     */
    boolean canRenderBatch(int batchSize, int batchInterval);
}
