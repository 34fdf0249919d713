/*
 * Maps Message objects to the SQLite table Message through greenDAO's AbstractDao, keyed by the
 * integer column MSG_ID. createTable and dropTable issue schema SQL; bindValues writes a Message's
 * eight fields into a statement, readKey and the readEntity overloads turn a cursor row back into
 * a key or a Message, and updateKeyAfterInsert copies the row id SQLite assigned into the entity.
 * As in LotteryRequestIdsDao, each method other than isEntityUpdateable first checks
 * PatchProxy.isSupport and, when it reports a redirect, returns through PatchProxy.accessDispatch.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class MessageDao extends AbstractDao<Message, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "Message";

    /**
     * The descriptors are listed out of ordinal order, but each ordinal still gives the column
     * position: MSG_ID 0, ADD_TIME 1, URL 2, TITLE 3, CONTENT 4, UNREAD 5, NOT_SHOW_TIP 6, STID 7,
     * matching createTable and the read offsets.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * AddTime uses Long.TYPE, the primitive long, because Message.addTime is a primitive and
         * its column is NOT NULL.
         */
        public static final Property AddTime = new Property(1, Long.TYPE, "addTime", false, "ADD_TIME");
        public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public static final Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
        public static final Property NotShowTip = new Property(6, Integer.class, "notShowTip", false, "NOT_SHOW_TIP");
        public static final Property Stid = new Property(7, String.class, "stid", false, "STID");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Unread = new Property(5, Integer.class, "unread", false, "UNREAD");
        public static final Property Url = new Property(2, String.class, "url", false, "URL");
    }

    public MessageDao(DaoConfig config) {
        super(config);
        Object[] params = {config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "e9e8ec8ad347a3081e4677140194d37e", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, false, "e9e8ec8ad347a3081e4677140194d37e");
    }

    /**
     * As in the one-argument constructor, the base class is set up before the redirect check runs.
     */
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        Object[] params = {config, daoSession};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "1c50c9024dc2788c58afc6627cfe2e15", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, false, "1c50c9024dc2788c58afc6627cfe2e15");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        Object[] params = {db, new Byte(ifExists ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, null, redirect, true, "336ebdf84b59cb3bce6774aff4663b26", 4611686018427387904L)) {
            StringBuilder sql = new StringBuilder("DROP TABLE ");
            sql.append(ifExists ? "IF EXISTS " : "");
            // The table name is written in single quotes, the same way createTable names it.
            sql.append("'Message'");
            db.execSQL(sql.toString());
            return;
        }
        PatchProxy.accessDispatch(params, null, redirect, true, "336ebdf84b59cb3bce6774aff4663b26");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        Object[] params = {db, new Byte(ifNotExists ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "85d628f5bbd5a3fe96e257117b3ffba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "85d628f5bbd5a3fe96e257117b3ffba4");
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        sql.append(ifNotExists ? "IF NOT EXISTS " : "");
        // MSG_ID INTEGER PRIMARY KEY makes the column an alias of SQLite's row id, so an insert
        // with no id bound gets one assigned; ADD_TIME is the only NOT NULL column.
        sql.append("'Message' ('MSG_ID' INTEGER PRIMARY KEY ,'ADD_TIME' INTEGER NOT NULL ,'URL' TEXT,'TITLE' TEXT,'CONTENT' TEXT,'UNREAD' INTEGER,'NOT_SHOW_TIP' INTEGER,'STID' TEXT);");
        db.execSQL(sql.toString());
    }

    public Long getKey(Message message) {
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Yields null both for a null Message and for one whose msgId is unset.
        return PatchProxy.isSupport(params, this, redirect, false, "9c6b0008fd53eeea1f8aff94afddacbc", 4611686018427387904L) ? (Long) PatchProxy.accessDispatch(params, this, redirect, false, "9c6b0008fd53eeea1f8aff94afddacbc") : message != null ? message.getMsgId() : null;
    }

    public Long readKey(Cursor cursor, int offset) {
        Object[] params = {cursor, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a4b4e02c055996cbacebb89ee06a936d", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(params, this, redirect, false, "a4b4e02c055996cbacebb89ee06a936d");
        }
        int keyIndex = offset + 0;
        if (cursor.isNull(keyIndex)) {
            return null;
        }
        // The integer key is boxed so a NULL column can be returned as null.
        return Long.valueOf(cursor.getLong(keyIndex));
    }

    public boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Refreshes every field of an existing Message from the row; with offset 0 the columns are
     * read at 0 through 7 in createTable order.
     */
    public void readEntity(Cursor cursor, Message message, int offset) {
        Object[] params = {cursor, message, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9f696b0dea60f8b4db4d27d72db62770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9f696b0dea60f8b4db4d27d72db62770");
            return;
        }
        int msgIdIndex = offset + 0;
        message.setMsgId(cursor.isNull(msgIdIndex) ? null : Long.valueOf(cursor.getLong(msgIdIndex)));
        // ADD_TIME is read without an isNull check because the column is NOT NULL and the field is
        // a primitive long.
        message.setAddTime(cursor.getLong(offset + 1));
        int urlIndex = offset + 2;
        message.setUrl(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex));
        int titleIndex = offset + 3;
        message.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
        int contentIndex = offset + 4;
        message.setContent(cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex));
        int unreadIndex = offset + 5;
        // UNREAD and NOT_SHOW_TIP are read as ints and boxed, so NULL stays null rather than
        // becoming 0.
        message.setUnread(cursor.isNull(unreadIndex) ? null : Integer.valueOf(cursor.getInt(unreadIndex)));
        int notShowTipIndex = offset + 6;
        message.setNotShowTip(cursor.isNull(notShowTipIndex) ? null : Integer.valueOf(cursor.getInt(notShowTipIndex)));
        int stidIndex = offset + 7;
        message.setStid(cursor.isNull(stidIndex) ? null : cursor.getString(stidIndex));
    }

    public Message readEntity(Cursor cursor, int offset) {
        Object[] params = {cursor, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Builds a new Message through the eight-argument constructor, whose parameter order
        // matches the column order, with the same null handling as the three-argument readEntity.
        return PatchProxy.isSupport(params, this, redirect, false, "25200edbee95723d6ef19bb3bfaef75c", 4611686018427387904L) ? (Message) PatchProxy.accessDispatch(params, this, redirect, false, "25200edbee95723d6ef19bb3bfaef75c") : new Message(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.getLong(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)), cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6)), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    public void bindValues(SQLiteStatement statement, Message message) {
        Object[] params = {statement, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "087c2d6a7071d986cf15ebfbd14b5a46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "087c2d6a7071d986cf15ebfbd14b5a46");
            return;
        }
        // Clearing resets every parameter to NULL, so each nullable field skipped below is written
        // as NULL instead of a value left from the previous bind.
        statement.clearBindings();
        Long msgId = message.getMsgId();
        // When msgId is null, parameter 1 stays NULL and SQLite assigns a new row id on insert.
        if (msgId != null) {
            statement.bindLong(1, msgId.longValue());
        }
        // addTime is always bound because it is a primitive and fills the NOT NULL column.
        statement.bindLong(2, message.getAddTime());
        String url = message.getUrl();
        if (url != null) {
            statement.bindString(3, url);
        }
        String title = message.getTitle();
        if (title != null) {
            statement.bindString(4, title);
        }
        String content = message.getContent();
        if (content != null) {
            statement.bindString(5, content);
        }
        Integer unread = message.getUnread();
        if (unread != null) {
            // Integer fields are widened to long because SQLiteStatement binds integers only
            // through bindLong.
            statement.bindLong(6, (long) unread.intValue());
        }
        Integer notShowTip = message.getNotShowTip();
        if (notShowTip != null) {
            statement.bindLong(7, (long) notShowTip.intValue());
        }
        String stid = message.getStid();
        if (stid != null) {
            statement.bindString(8, stid);
        }
    }

    public Long updateKeyAfterInsert(Message message, long rowId) {
        Object[] params = {message, new Long(rowId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "327c3cfcb3face3a766e9ccd03cae743", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(params, this, redirect, false, "327c3cfcb3face3a766e9ccd03cae743");
        }
        // Because MSG_ID aliases the row id, the insert's rowId is the key: it is stored into the
        // Message so a later getKey returns it, and it is also returned; rowId 42 sets msgId to 42
        // and returns 42.
        message.setMsgId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
