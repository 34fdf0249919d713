/*
 * Opens the media preview screen for a chat. startPreview copies the opened message's UUID and the
 * chat activity id from the open info into an intent and launches it. PreviewActivity then looks
 * up the cached message list by that id and starts on that message. When PatchProxy reports a
 * replacement for a method, the call is handed to it and the body below is skipped.
 */
package com.sankuai.xm.integration.mediapreviewer;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ActivityUtils;

import java.util.List;

public class MediaPreviewer implements IMediaPreviewer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String previewActivityName;

    public MediaPreviewer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bbf0dad098d8917732d237e961f0c24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bbf0dad098d8917732d237e961f0c24");
        } else {
            this.previewActivityName = "com.sankuai.xm.integration.mediapreviewer.preview.PreviewActivity";
        }
    }

    @Override // com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer
    public void startPreview(Context context, PreviewOpenInfo openbean, List<PreviewMediaItem> previewlist) {
        Object[] objArr = {context, openbean, previewlist};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f6890c0a777a090f3cc7d683853ab82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f6890c0a777a090f3cc7d683853ab82");
            return;
        }
        // The intent is addressed by an action string equal to the preview activity's class name.
        // The two extra keys must match the ones PreviewActivity.onCreate reads.
        Intent intent = new Intent("com.sankuai.xm.integration.mediapreviewer.preview.PreviewActivity");
        intent.putExtra("UUID", openbean.openedUuid);
        intent.putExtra("CHAT_ACTIVITY_ID", openbean.chatActivityId);
        ActivityUtils.startActivity(context, intent, -1);
    }
}
