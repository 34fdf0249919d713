/*
 * Stores and reads group permits in the group_permit table, keyed by the group id gid, with
 * dbProxy as the only shared state. Each write method wraps its work in a Runnable handed to
 * dbProxy.execute together with the caller's callback, and reports the outcome through
 * invokeCallback with code 0 for success or 10019 for failure. The read method instead uses
 * dbProxy.executeAndWait, so the caller blocks until the query task finishes and then gets the
 * collected list.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DatabaseConnection;
import com.sankuai.xm.base.tinyorm.EntityMapper;
import com.sankuai.xm.base.tinyorm.ListResult;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.monitor.statistics.MonitorLogger;

import java.util.ArrayList;
import java.util.List;

public class GroupPermitDao extends CallbackInvoker {


    /**
     * Supplies the database connection and runs every task of this class.
     */
    private PersonalDBProxy dbProxy;

    public GroupPermitDao(PersonalDBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    /**
     * Clears every stored permit of gid, then stores the given list. Both steps run in one
     * transaction, and this method's callback reports the result.
     */
    public void replacePermits(final long gid, final List<GroupPermit> permits, Callback<Void> callback) {

        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseConnection db = dbProxy.getDatabase();
                boolean success = false;
                try {
                    db.beginTransaction();
                    // Deleting before inserting means permits missing from the new list do not
                    // survive; for stored A, B and new list B, C the group ends with B, C. If any
                    // insert throws, setTransactionSuccessful is skipped, so the delete is not
                    // committed either.
                    db.delete("group_permit", "gid=?", new String[]{String.valueOf(gid)});
                    for (GroupPermit permit : permits) {
                        EntityMapper.getInstance().insertOrReplace(db, permit);
                    }
                    db.setTransactionSuccessful();
                    success = true;
                } catch (Exception e) {
                    MonitorLogger.reportError("imui", "GPermitDBProxy::replace", e);
                } finally {
                    // Ending the transaction in finally covers both the success and failure paths,
                    // and the callback fires only after it, once the outcome is settled.
                    dbProxy.endTransaction(db);
                    // success is still false when any step threw, which selects 10019.
                    invokeCallback(callback, null, success ? 0 : 10019, "replace");
                }
            }
        }, callback);

    }

    /**
     * Inserts or replaces each permit without removing other permits of the same group; an empty
     * list commits an empty transaction and reports 0.
     */
    public void addOrUpdate(final List<GroupPermit> permits, Callback<Void> callback) {

        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseConnection db = dbProxy.getDatabase();
                boolean success = false;
                try {
                    db.beginTransaction();
                    for (GroupPermit permit : permits) {
                        EntityMapper.getInstance().insertOrReplace(db, permit);
                    }
                    db.setTransactionSuccessful();
                    success = true;
                } catch (Exception e) {
                    MonitorLogger.reportError("imui", "GPermitDBProxy::addOrUpdate", e);
                } finally {
                    dbProxy.endTransaction(db);
                    // 0 on success, 10019 on any failure
                    invokeCallback(callback, null, success ? 0 : 10019, "addOrUpdate");
                }
            }
        }, callback);

    }

    public void deleteByGid(final long gid, Callback<Void> callback) {

        dbProxy.execute(new Runnable() {
            @Override
            public void run() {
                // Runs without a transaction, removing every row of gid in one statement.
                try {
                    dbProxy.getDatabase().delete("group_permit",
                            "gid=?", new String[]{String.valueOf(gid)});
                } catch (Throwable e) {
                    invokeCallback(callback, null, 10019, "addOrUpdate");
                    // The failure code is reported before the throwable is rethrown, so the
                    // success report below is not reached.
                    throw e;
                }
                invokeCallback(callback, null, 0, "addOrUpdate");
            }
        }, callback);

    }

    /**
     * Blocks until the query task has run. If no row matches or the query fails, result.set is
     * never called.
     */
    public List<GroupPermit> getPermits(final long gid) {

        final ListResult<GroupPermit> result = new ListResult<GroupPermit>();

        dbProxy.executeAndWait(new Runnable() {
            @Override
            public void run() {
                DatabaseConnection db = dbProxy.getDatabase();
                Cursor cursor = null;
                try {
                    cursor = db.query("group_permit",
                            null,
                            "gid=?",
                            new String[]{String.valueOf(gid)},
                            null,
                            null,
                            null);
                    // Skips building a list when zero rows match.
                    if (cursor != null && cursor.getCount() > 0) {
                        List<GroupPermit> permits = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            // Rows are mapped in cursor order, one GroupPermit per row.
                            GroupPermit permit = EntityMapper.getInstance().fromCursor(GroupPermit.class,cursor);
                            permits.add(permit);
                        }
                        result.set(permits);
                    }
                } catch (Exception e) {
                    MonitorLogger.reportError("imui", "GPermitDBProxy::get", e);
                } finally {
                    // Closing in finally releases the cursor even when mapping a row throws.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        },true,null);
        return result.get();

    }
}
