/*
 * Reads and deletes rows of the at_me_info table through a shared PersonalDBProxy. Each operation
 * wraps its database work in a Runnable passed to dbProxy.execute, so the work runs when and where
 * execute runs it. Results reach the caller only through the callback, and queryAll turns every
 * row into an AtMeInfo with EntityMapper.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DatabaseConnection;
import com.sankuai.xm.base.tinyorm.EntityMapper;
import com.sankuai.xm.base.tinyorm.ListResult;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.monitor.statistics.MonitorLogger;

import java.util.ArrayList;
import java.util.List;

public class AtMeInfoDBProxy {

    private PersonalDBProxy dbProxy;

    public AtMeInfoDBProxy(PersonalDBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    public void deleteByUuid(final String uuid) {
        // A null uuid is ignored rather than bound as a query argument.
        if (uuid == null) {
            return;
        }
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                dbProxy.getDatabase().delete("at_me_info", "uuid=?", new String[] {uuid});
            }
        }, null);
    }

    public void deleteByGid(final long gid) {
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                // The gid is bound as text, so 42 becomes "42".
                dbProxy.getDatabase().delete("at_me_info", "gid=?", new String[] {String.valueOf(gid)});
            }
        }, null);
    }

    public void queryAll(final Callback<List<AtMeInfo>> callback) {
        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                ListResult<AtMeInfo> list = new ListResult<>();
                DatabaseConnection db = dbProxy.getDatabase();
                Cursor cursor = null;
                try {
                    cursor = db.query("at_me_info", null, null, null, null, null, null);
                    // An empty table or a null cursor returns early, but the finally block still
                    // calls back with a ListResult that was never set.
                    if (cursor == null || cursor.getCount() <= 0) {
                        return;
                    }
                    List<AtMeInfo> tmpList = new ArrayList<>();
                    // Rows are collected in a local list and handed to the result only after the
                    // loop, so a mapping failure partway through leaves the result unset.
                    while (cursor.moveToNext()) {
                        tmpList.add((AtMeInfo) EntityMapper.getInstance().fromCursor(AtMeInfo.class, cursor));
                    }
                    list.set(tmpList);
                } catch (Exception e) {
                    // Failures are only logged, and the code here then calls onSuccess rather than
                    // onFailure.
                    MonitorLogger.logException("imui", "AtMeInfoDBProxy::queryAll", e);
                } finally {
                    // The callback is always invoked, with whatever was read so far.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (callback != null) {
                        callback.onSuccess(list.get());
                    }
                }
            }
        }, callback);
    }
}
