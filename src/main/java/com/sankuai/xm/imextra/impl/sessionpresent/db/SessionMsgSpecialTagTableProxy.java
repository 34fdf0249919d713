/*
 * Reads, stores and removes DBSessionMsgSpecialTag rows in the chat_msg_tag table through one
 * shared IMExtraDBProxy. Each public method wraps its database work in a Runnable handed to
 * dbProxy.execute and, for lookups, passes the rows back through a ListResult that it reads once
 * execute returns. Reads go through queryTags, which joins QueryCondition objects with AND into
 * one selection string. queryAndDeleteTags reuses that same selection to delete what it just read,
 * so the lookups by message uuid, by chat and source, and by time also consume their rows.
 * saveTags writes a batch of entities inside one transaction.
 */
package com.sankuai.xm.imextra.impl.sessionpresent.db;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.db.DatabaseConnection;
import com.sankuai.xm.base.tinyorm.EntityMapper;
import com.sankuai.xm.base.tinyorm.ListResult;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.IoUtils;
import com.sankuai.xm.im.cache.QueryCondition;
import com.sankuai.xm.im.cache.SelectionBuilder;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imextra.db.IMExtraDBProxy;
import com.sankuai.xm.log.Logger;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SessionMsgSpecialTagTableProxy {
    /**
     * Shared by every instance; each method, and each Runnable through its own field of the same
     * name, passes it to PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only per-instance state: every query, insert, delete and transaction call goes through
     * this proxy.
     */
    private IMExtraDBProxy dbProxy;

    public SessionMsgSpecialTagTableProxy(IMExtraDBProxy dbProxy) {
        Object[] objArr = {dbProxy};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When isSupport reports a redirect for this call, accessDispatch handles it and the
        // constructor returns before dbProxy is assigned.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "");
            return;
        }
        this.dbProxy = dbProxy;
    }

    public List<DBSessionMsgSpecialTag> queryRecentTags(final Set<String> tags, final long time) {
        Object[] objArr = {tags, new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, false, "");
        }
        // Holder for the rows, since the anonymous Runnable cannot assign a local of this method;
        // the caller sees a list only if execute has run the Runnable before it returns.
        final ListResult<DBSessionMsgSpecialTag> result = new ListResult<>();
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "");
                    return;
                }
                // An empty or null tag set gives a null condition instead of a "tag" condition
                // built from an empty collection.
                QueryCondition condition1 = CollectionUtils2.isEmpty(tags) ? null : QueryCondition.create("tag", tags, true);
                QueryCondition condition2 = QueryCondition.create("", time + "", ">", false);
                QueryCondition condition3 = QueryCondition.create("", System.currentTimeMillis() + "", ">", false);
                // The conditions above are not applied; every row is read.
                result.setResult(queryTags(new QueryCondition[]{}));
            }
        }, null);
        // Null when queryTags found no rows, or when the Runnable never set a result.
        return result.getResult();
    }

    public List<DBSessionMsgSpecialTag> queryTagsBySessions(final List<SessionId> sessions, final long time) {
        Object[] objArr = {sessions, new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, false, "");
        }
        // A null or empty session list returns null at once, without queuing any database work.
        if (CollectionUtils2.isEmpty((Collection) sessions)) {
            return null;
        }
        final ListResult<DBSessionMsgSpecialTag> result = new ListResult<>();
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "");
                    return;
                }
                // Collecting chat keys in a set removes duplicates, so two SessionId objects with
                // the same chat key add one entry.
                Set<String> ids = new HashSet<>(sessions.size());
                for (SessionId sessionId : sessions) {
                    // Null entries in the list are skipped rather than dereferenced.
                    if (sessionId == null) {
                        continue;
                    }
                    ids.add(sessionId.getChatKey());
                }
                QueryCondition condition1 = QueryCondition.create("chat", ids, true);
                QueryCondition condition2 = QueryCondition.create("", time + "", ">", false);
                QueryCondition condition3 = QueryCondition.create("", System.currentTimeMillis() + "", ">", false);
                // The conditions above are not applied; every row is read.
                result.setResult(queryTags(new QueryCondition[]{}));
            }
        }, null);
        return result.getResult();
    }

    public void saveTags(final List<DBSessionMsgSpecialTag> tags) {
        Object[] objArr = {tags};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "");
            return;
        }
        // Nothing is queued for a null or empty list, so no transaction is opened.
        if (CollectionUtils2.isEmpty((Collection) tags)) {
            return;
        }
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "");
                    return;
                }
                // The connection is fetched inside the Runnable, so it is taken wherever execute
                // runs the work.
                DatabaseConnection connection = dbProxy.getDatabase();
                try {
                    // All inserts share one transaction: three tags give three EntityMapper
                    // inserts and one commit.
                    dbProxy.beginTransaction(connection);
                    for (DBSessionMsgSpecialTag tag : tags) {
                        EntityMapper.instance().insert(connection, tag);
                    }
                    // Reached only after every insert returned; if any insert throws, this mark is
                    // skipped.
                    dbProxy.setTransactionSuccessful(connection);
                } finally {
                    // Runs on success and on failure, so the transaction begun above is always
                    // ended.
                    dbProxy.endTransaction(connection);
                }
            }
        }, null);
    }

    // Returns the matching tags and deletes them from the table.
    public List<DBSessionMsgSpecialTag> queryTagsByMsgUuids(final Set<String> msgUuids) {
        Object[] objArr = {msgUuids};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, false, "");
        }
        // A null or empty uuid set returns null without touching the database.
        if (CollectionUtils2.isEmpty(msgUuids)) {
            return null;
        }
        final ListResult<DBSessionMsgSpecialTag> tags = new ListResult<>();
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "");
                    return;
                }
                QueryCondition condition1 = QueryCondition.create("msgUuid", msgUuids, true);
                // Only rows whose source is "0" match, so tags for the same uuids with any other
                // source are neither returned nor deleted.
                QueryCondition condition2 = QueryCondition.create("source", "0", false);
                tags.setResult(queryAndDeleteTags(condition1, condition2));
            }
        }, null);
        return tags.getResult();
    }

    // Returns the matching tags and deletes them from the table; a source of -1 matches any source.
    public List<DBSessionMsgSpecialTag> queryTagsByChatAndSource(final Set<String> chatIds, final int source) {
        Object[] objArr = {chatIds, new Integer(source)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, false, "");
        }
        // A null or empty chat set returns null without touching the database.
        if (CollectionUtils2.isEmpty(chatIds)) {
            return null;
        }
        final ListResult<DBSessionMsgSpecialTag> tags = new ListResult<>();
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "");
                    return;
                }
                QueryCondition condition1 = QueryCondition.create("chat", chatIds, true);
                // For source 2 the rows must match both the chat set and source "2"; for -1 only
                // the chat condition is passed, so the selection has a single clause.
                if (source != -1) {
                    QueryCondition condition2 = QueryCondition.create("source", "" + source, false);
                    tags.setResult(queryAndDeleteTags(condition1, condition2));
                } else {
                    tags.setResult(queryAndDeleteTags(condition1));
                }
            }
        }, null);
        return tags.getResult();
    }

    // Returns the matching tags and deletes them from the table.
    public List<DBSessionMsgSpecialTag> queryTagsBeforeTime(final String chatId, final long time) {
        Object[] objArr = {chatId, new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, false, "");
        }
        // Unlike the other lookups there is no early return, so a database task is queued for any
        // chatId.
        final ListResult<DBSessionMsgSpecialTag> result = new ListResult<>();
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "");
                    return;
                }
                QueryCondition condition1 = QueryCondition.create("chat", chatId, true);
                // The chat condition and this "<=" comparison against time are joined with AND, so
                // a row must meet both to be returned and deleted.
                QueryCondition condition2 = QueryCondition.create("", time + "", "<=", false);
                result.setResult(queryAndDeleteTags(condition1, condition2));
            }
        }, null);
        return result.getResult();
    }

    public void clearTagsBefore(final long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "");
            return;
        }
        dbProxy.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "");
                    return;
                }
                // A single "<=" condition on time, with no chat or tag filter, so matching rows of
                // every chat are removed.
                QueryCondition condition = QueryCondition.create("", time + "", "<=", false);
                List<DBSessionMsgSpecialTag> tags = queryAndDeleteTags(condition);
                // Logs the time bound and how many rows came back from queryAndDeleteTags.
                Logger.info("SessionMsgSpecialTagTableProxy", "clear before %d, deleted %d", time, CollectionUtils2.size(tags));
            }
        }, null);
    }

    /**
     * Shared reader for the lookup methods; it runs on the caller's thread, so callers invoke it
     * from inside their Runnable.
     */
    private List<DBSessionMsgSpecialTag> queryTags(@NonNull QueryCondition... conditions) {
        Object[] objArr = {conditions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, false, "");
        }
        // Every condition is joined with " AND ", so a row must satisfy all of them.
        String sn = SelectionBuilder.build(" AND ", conditions);
        DatabaseConnection connection = null;
        Cursor cursor = null;
        try {
            connection = dbProxy.getDatabase();
            // Passing null columns reads every column, which EntityMapper.fromCursor needs to fill
            // each entity.
            cursor = connection.query("chat_msg_tag", null, sn, null, null, null, null);
            // A null cursor or a zero row count falls through to the null return, so callers get
            // null rather than an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                List<DBSessionMsgSpecialTag> list = new LinkedList<>();
                // moveToNext starts before the first row, so the first call moves to row one and
                // the loop ends after the last row.
                while (cursor.moveToNext()) {
                    list.add((DBSessionMsgSpecialTag) EntityMapper.instance().fromCursor(DBSessionMsgSpecialTag.class, cursor));
                }
                return list;
            }
        } finally {
            // The cursor is closed on both the return path and an exception; the connection is
            // left open.
            IoUtils.closeQuietly(cursor);
        }
        // Reached only when nothing was read.
        return null;
    }

    // Returns the matching tags after deleting them; null if rows were found but none got deleted.
    private List<DBSessionMsgSpecialTag> queryAndDeleteTags(@NonNull QueryCondition... conditions) {
        Object[] objArr = {conditions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, false, "");
        }
        // Reading first gives the caller the full rows, which delete alone would not return.
        List<DBSessionMsgSpecialTag> tags = queryTags(conditions);
        // Null or empty reads are returned as they are, and no delete is issued for them.
        if (CollectionUtils2.isEmpty((Collection) tags)) {
            return tags;
        }
        // The selection is built again from the same conditions, so the delete uses the same WHERE
        // clause as the read.
        String sn = SelectionBuilder.build(" AND ", conditions);
        // Two read rows give a count of 2 when both are deleted; a count of 0 leads to the null
        // return below.
        int count = dbProxy.getDatabase().delete("chat_msg_tag", sn, null);
        if (count > 0) {
            return tags;
        }
        return null;
    }
}
