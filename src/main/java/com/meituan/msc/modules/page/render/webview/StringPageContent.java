/*
 * Page content backed by a string held in memory: the constructor and create store it, and getText
 * returns it whatever inMemory says. The other overrides return fixed values: an empty default, a
 * null fallback and false for hasContent, with nothing to release.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringPageContent extends PageContent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null if create or the constructor is given null; getText returns it unchanged.
     */
    private String text;

    public StringPageContent(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3260b1e3a602e2c38a9a0d02eef6bc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3260b1e3a602e2c38a9a0d02eef6bc9");
            return;
        }
        this.text = text;
    }

    public static PageContent create(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c554dd73f3c9fdd9f75be687c355ceb7", 4611686018427387904L)) {
            return (PageContent) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c554dd73f3c9fdd9f75be687c355ceb7");
        }
        return new StringPageContent(text);
    }

    @Override
    public String getText(boolean inMemory) {
        return this.text;
    }

    @Override
    public String getDefault() {
        return "";
    }

    @Override
    public String getFallback(boolean inMemory) {
        return null;
    }

    @Override
    public boolean hasContent() {
        // Returns false whatever text holds, including a non-empty string.
        return false;
    }

    /**
     * Only a string reference is held, so there is nothing to free.
     */
    @Override
    public void release() {
    }
}
