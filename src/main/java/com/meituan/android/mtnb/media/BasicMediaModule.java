/*
 * Registers four image commands (choose, preview, upload and download) under the module name
 * "media", with business name "basic" and version "0.0.1".
 */
package com.meituan.android.mtnb.media;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicMediaModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected void onInit() {
        // When a hot patch is registered for this method, the patch handles the call and no
        // commands are registered here.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9624)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9624);
            return;
        }
        // Each string is the command name the page calls, mapped to the command class that handles
        // it.
        addCommand("chooseImage", ImageCommand.class);
        addCommand("previewImage", ImagePreviewCommand.class);
        addCommand("uploadImage", ImageUploadCommand.class);
        addCommand("downloadImage", ImageDownloadCommand.class);
    }

    @Override
    protected String getCurrentName() {
        return "media";
    }

    @Override
    protected String getBusinessName() {
        return "basic";
    }

    @Override
    protected String getVersion() {
        return "0.0.1";
    }
}
