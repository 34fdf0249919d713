/*
 * Writes every log level to Logan through one private helper, writeLogan, so debug, info, warn and
 * error produce identical entries with no level marker. logException first renders the throwable's
 * class, message and stack trace into text, and errorOrThrow never throws, always falling back to
 * error. Each method first offers the call to PatchProxy and skips its body when accessDispatch
 * takes it.
 */
package com.meituan.android.edfu.utils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoganLogger implements Logger2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void debug(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e278f1549256a42b58f975a5d48181c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e278f1549256a42b58f975a5d48181c7");
        } else {
            // The level is not passed on: debug, info, warn and error all reach writeLogan with
            // the same three arguments.
            writeLogan(tag, subTag, content);
        }
    }

    @Override
    public void info(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f98fcf73d34052e9494976ae009745e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f98fcf73d34052e9494976ae009745e");
        } else {
            writeLogan(tag, subTag, content);
        }
    }

    @Override
    public void warn(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20b10646ba9a63c3532318cd01237bf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20b10646ba9a63c3532318cd01237bf7");
        } else {
            writeLogan(tag, subTag, content);
        }
    }

    @Override
    public void error(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3bb5ff3a18b48e05d6ec88ed1bdc107d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3bb5ff3a18b48e05d6ec88ed1bdc107d");
        } else {
            writeLogan(tag, subTag, content);
        }
    }

    @Override
    public void logException(String tag, String subTag, Throwable e) {
        Object[] objArr = {tag, subTag, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a79ebc6c913aee94e7f558477c1dee4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a79ebc6c913aee94e7f558477c1dee4");
            return;
        }
        // The text starts with subTag and a colon line; writeLogan adds another subTag prefix, so
        // subTag "Cam" yields an entry beginning "Cam:Cam:" followed by a newline.
        StringBuilder content = new StringBuilder();
        content.append(subTag);
        content.append(":\n");
        // A null throwable leaves only the subTag header, which is still written.
        if (e != null) {
            content.append("class:");
            content.append(e.getClass().getName());
            content.append("\n");
            content.append("message:");
            // A null message is appended as the text "null", and no line break follows it, so the
            // printed trace starts on the same line.
            content.append(e.getMessage());
            // printStackTrace is pointed at a StringWriter so the full trace lands in the Logan
            // entry instead of on the standard error stream.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            content.append(sw);
        }
        writeLogan(tag, subTag, content.toString());
    }

    @Override
    public void errorOrThrow(String tag, String subTag, String errorMsg, boolean throwException) {
        Object[] objArr = {tag, subTag, errorMsg, new Byte(throwException ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a9ce5a6a098f821c08e0404b723171e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a9ce5a6a098f821c08e0404b723171e");
        } else {
            // throwException is ignored here, so callers get an error entry and never a
            // RuntimeException while LogDispatcher uses this logger.
            error(tag, subTag, errorMsg);
        }
    }

    /**
     * Single sink for every method in this class: joins subTag and content with a colon and hands
     * tag to Logan.w inside a one-element array, together with the fixed value 3.
     */
    private void writeLogan(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21f3a5bc28f323f4bc371cab6131104d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21f3a5bc28f323f4bc371cab6131104d");
        } else {
            Logan.w(subTag + ":" + content, 3, new String[]{tag});
        }
    }
}
