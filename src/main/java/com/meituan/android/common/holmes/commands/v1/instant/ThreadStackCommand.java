/*
 * Serves the "instant_thread_stack" command by placing the text from
 * ThreadStackScanner.getThreadInfo() into a Data record of type "text"; the args map is never
 * read.
 */
package com.meituan.android.common.holmes.commands.v1.instant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.scanner.ThreadStackScanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ThreadStackCommand implements InstantCommand {

    /**
     * Static hook that the guard in execute hands to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getName() {
        return "instant_thread_stack";
    }

    @Nullable
    @Override
    public Data execute(@NonNull String id, @Nullable Map<String, String> args) throws Exception {
        Object[] objArr = {id, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "c043ec3c54c20da468cf3b4c2c644fda";
        // When PatchProxy supports this call, the dispatched result is returned instead of
        // scanning.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            return (Data) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
        }
        Data data = new Data(id, "text");
        String threadInfo = ThreadStackScanner.getThreadInfo();
        // TextUtils.isEmpty treats null and "" alike, so either case leaves the text unset and
        // adds an info note instead.
        if (!TextUtils.isEmpty(threadInfo)) {
            data.setText(threadInfo);
        } else {
            data.addInfo("thread stack info is null.");
        }
        return data;
    }
}
