/*
 * Answers the "instant_permission" command by putting PermissionScanner's permission details into
 * a Data record of type "permission" for the caller's id; the only input read is the optional
 * "permissionName" argument.
 */
package com.meituan.android.common.holmes.commands.v1.instant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.scanner.PermissionScanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PermissionCommand implements InstantCommand {

    /**
     * Static and shared by all instances; each method's guard hands it to PatchProxy, which
     * decides whether the call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getName() {
        return "instant_permission";
    }

    @NonNull
    @Override
    public Data execute(@NonNull String id, @Nullable Map<String, String> args) throws Exception {
        Object[] objArr = {id, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "2a1db61d8ef15a2a5f525bce2431f06b";
        // When PatchProxy reports this call as supported, the dispatched result is returned and
        // the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            return (Data) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
        }
        Data data = new Data(id, "permission");
        // Stays null when args is null or has no "permissionName" entry, and that null is passed
        // to the scanner without any check.
        String permissionName = null;
        if (args != null) {
            permissionName = args.get("permissionName");
        }
        data.setResultMap(PermissionScanner.getPermissionInfo(permissionName));
        return data;
    }
}
