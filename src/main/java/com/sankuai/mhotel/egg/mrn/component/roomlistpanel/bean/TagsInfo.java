/*
 * Holds one tag's text together with its text, border and background colours, all as strings. The
 * constructor sets all four at once behind a PatchProxy check, while the setters change one field
 * each with no check, and the getters return the strings unchanged. No colour format is parsed or
 * validated in this class.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//标签类 封装具体的标签属性 内容，文字颜色，边框颜色，以及背景色
public class TagsInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String tagText;
    private String textColor;
    private String borderColor;
    private String backgroundColor;

    public TagsInfo(String tagText, String textColor, String borderColor, String backgroundColor) {
        // When a redirect is reported, the four strings are passed to accessDispatch and the
        // return skips every assignment, so the fields stay null unless the dispatched code sets
        // them.
        if (PatchProxy.isSupport(new Object[]{tagText, textColor, borderColor, backgroundColor}, this, changeQuickRedirect, false, "fb2615681121b4fa1f68cdbf81522dd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tagText, textColor, borderColor, backgroundColor}, this, changeQuickRedirect, false, "fb2615681121b4fa1f68cdbf81522dd5");
            return;
        }
        this.tagText = tagText;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
    }

    /**
     * The setters are unguarded and accept null, so a tag can be changed one property at a time
     * after it is built.
     */
    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTagText() {
        return tagText;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
