/*
 * Runs the "instant_db" command. It reads a database name, an SQL string and an optional type from
 * args, passes them to SqlScanner.getDBInfo, and stores the returned list with setMapList in a
 * Data record of type "db". A missing name or SQL string ends with an info note instead of a
 * query.
 */
package com.meituan.android.common.holmes.commands.v1.instant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.scanner.SqlScanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SqlCommand implements InstantCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getName() {
        return "instant_db";
    }

    @NonNull
    @Override
    public Data execute(@NonNull String id, @Nullable Map<String, String> args) throws Exception {
        Object[] objArr = {id, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "69715aa4911b297804a3250261c5d801";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, str, 4611686018427387904L)) {
            // A supported PatchProxy dispatch returns its own result and skips the checks below.
            return (Data) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, str);
        }
        Data data = new Data(id, "db");
        if (args == null) {
            data.addInfo("db args is null");
            return data;
        }
        String name = args.get("dbName");
        String sqlstr = args.get("dbSql");
        String dbType = args.get("dbType");
        // A null or empty dbType falls back to "0"; any other value is passed through unchecked.
        if (TextUtils.isEmpty(dbType)) {
            dbType = "0";
        }
        // The name is checked before the SQL, so when both are missing only "db name is null" is
        // reported.
        if (TextUtils.isEmpty(name)) {
            data.addInfo("db name is null");
            return data;
        } else if (TextUtils.isEmpty(sqlstr)) {
            data.addInfo("db sql command is null");
            return data;
        } else {
            data.setMapList(SqlScanner.getDBInfo(name, sqlstr, dbType));
            return data;
        }
    }
}
