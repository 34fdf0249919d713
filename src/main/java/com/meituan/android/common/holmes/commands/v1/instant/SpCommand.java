/*
 * Reads SharedPreferences content for the "instant_sp" command. It takes a file name and an
 * optional key from args, asks SpScanner for the matching values, and stores them in a Data record
 * of type "sp". Missing input produces an info note instead of a result map.
 */
package com.meituan.android.common.holmes.commands.v1.instant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.scanner.SpScanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SpCommand implements InstantCommand {

    /**
     * Static hook passed to PatchProxy by the guard at the top of execute.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getName() {
        return "instant_sp";
    }

    @NonNull
    @Override
    public Data execute(@NonNull String id, @Nullable Map<String, String> args) throws Exception {
        Object[] objArr = {id, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "34de76831fdd835ed4ed225ab19416b8";
        // If PatchProxy reports this call as supported, its dispatched result replaces the whole
        // body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            return (Data) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
        }
        Data data = new Data(id, "sp");
        // A missing map and a missing file name both end early with an info note rather than an
        // exception.
        if (args == null) {
            data.addInfo("SharedPreferences args is null");
            return data;
        }
        String fileName = args.get("spFileName");
        // The key is never checked, so a null or empty key goes to SpScanner as it is.
        String key = args.get("spKey");
        if (TextUtils.isEmpty(fileName)) {
            data.addInfo("SharedPreferences fileName is null");
            return data;
        }
        data.setResultMap(SpScanner.getSpInfo(fileName, key));
        return data;
    }
}
