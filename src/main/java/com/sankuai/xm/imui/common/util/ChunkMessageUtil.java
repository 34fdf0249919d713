/*
 * Detects and rebuilds chunked text messages, whose content sits in an "imChunks" JSON array
 * inside the message's addition data. hasImChunks parses that data and reports whether the array
 * exists and is non-empty. isEmptyChunkedText and isPlaceholderChunkedText combine that check with
 * the body text, and hasAnyEmptyChunkedText applies isEmptyChunkedText across a list. joinImChunks
 * concatenates the chunk strings into one text. Each method first offers its arguments to
 * PatchProxy and returns the patched result when a patch supports the call.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringUtil;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.imui.session.CommonAdapterFactory;
import com.sankuai.xm.imui.session.entity.IMMessage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChunkMessageUtil {
    // Hot-patch hook; each method first dispatches to a patch when one is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stops at the first message that isEmptyChunkedText accepts and returns true; an empty list
     * yields false. The context is passed through so each check can read the chunked-text switch.
     */
    public static boolean hasAnyEmptyChunkedText(Context context, List<IMMessage> messages) {
        Object[] args = {context, messages};
        ChangeQuickRedirect redirect = ChunkMessageUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ffdf79700a529468a92c8c12a9440fd4",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "ffdf79700a529468a92c8c12a9440fd4");
        }
        for (IMMessage message : messages) {
            if (isEmptyChunkedText(context, message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取拼接后的文本
     */
    public static CharSequence joinImChunks(IMMessage<TextMessage> message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = ChunkMessageUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8d4502004c6179e355c9f2b4b772d9cc",
                4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(args, null, redirect, true,
                    "8d4502004c6179e355c9f2b4b772d9cc");
        }
        // A missing addition, unparsable data or an absent array all fall through to an empty
        // string rather than null.
        MsgAddition additionBean = message.getMsgAddition();
        final StringBuilder sb = new StringBuilder();
        if (additionBean != null) {
            String jsonStr = additionBean.getAdditionData();
            try {
                JSONObject jo = new JSONObject(jsonStr);
                JSONArray imChunks = jo.optJSONArray("imChunks");
                if (imChunks != null && imChunks.length() > 0) {
                    // Chunks are appended in array order, so ["Hel", "lo"] becomes "Hello".
                    for (int i = 0; i < imChunks.length(); i++) {
                        sb.append(imChunks.optString(i, ""));
                    }
                }
            } catch (Throwable e) {
            }
        }
        return sb.toString();
    }
    public static boolean isEmptyChunkedText(Context context, IMMessage<? extends ImMessageBody> message) {
        Object[] args = {context, message};
        ChangeQuickRedirect redirect = ChunkMessageUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c454a09d17707393bd7f710afe8df7c7",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "c454a09d17707393bd7f710afe8df7c7");
        }
        // When the chunked-text feature is switched off, no message counts as empty, whatever its
        // content.
        if (!CommonAdapterFactory.getInstance(context).getConfig().isChunkedTextEnabled()) {
            return false;
        }
        final ImMessageBody messageBody = message.getBody();
        // Non-text bodies skip the check and return false.
        if (messageBody instanceof TextMessage) {
            final TextMessage textMsg = (TextMessage) messageBody;
            String text = textMsg.getText();
            boolean hasImChunk = hasImChunks(message);

            // Counts as empty only when the visible text is blank or exactly "..." while chunks
            // carry the content; for example, text "..." with two chunks gives true, and text "Hi"
            // with chunks gives false.
            if ((StringUtil.isEmpty(text) || text.equals("...")) && hasImChunk) {
                return true;
            }
        }
        return false;
    }
    public static boolean isPlaceholderChunkedText(IMMessage<TextMessage> message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = ChunkMessageUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6e138e8ae58d77680329097eacabd488",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "6e138e8ae58d77680329097eacabd488");
        }
        // Without chunks, the message is never a placeholder.
        if (hasImChunks(message)) {
            // For example, text "Hi" with textFlag 1 returns true, while text "..." or any other
            // flag value returns false.
            if (StringUtil.equals(message.getBody().getText(), "...") || message.getBody().getTextFlag() != 1) {
                return false;
            }
            return true;
        }
        return false;
    }


    public static boolean hasImChunks(IMMessage<? extends ImMessageBody> message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = ChunkMessageUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "058a63456acd6988db1d22c0a10456a6",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "058a63456acd6988db1d22c0a10456a6");
        }
        // The addition data is parsed again on every call, and no result is cached between calls.
        MsgAddition additionBean = message.getMsgAddition();
        if (additionBean != null) {
            String jsonStr = additionBean.getAdditionData();
            try {
                JSONObject jo = new JSONObject(jsonStr);
                // optJSONArray gives null when the key is missing or its value is not an array, so
                // both cases, like an empty array, report no chunks.
                JSONArray imChunks = jo.optJSONArray("imChunks");
                if (imChunks != null && imChunks.length() > 0) {
                    return true;
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }

}
