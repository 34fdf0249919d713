/*
 * Opens a SQLite database in which onCreate passes five group-related bean classes to f.a().a
 * within one transaction. onUpgrade brings older files forward through a fall-through switch keyed
 * only on oldVersion. It repeats some of the same f.a().a calls and then adds a channel column to
 * group_list. The constructor, onCreate and onUpgrade each check PatchProxy first and forward to
 * accessDispatch when a redirect exists.
 */
package com.sankuai.xm.imui.controller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.tinyorm.f;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;
import com.sankuai.xm.imui.controller.group.bean.GroupListItem;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;

public class PersonalSQLiteHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * There is no shorter constructor, so callers pass the cursor factory themselves;
     * SQLiteOpenHelper treats null as its default factory.
     */
    public PersonalSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        if (PatchProxy.isSupport(new Object[]{context, name, factory, new Integer(version)}, this, changeQuickRedirect, false, "c51d40ae18f82d1f7e2c63cc31e4efdd", 4611686018427387904L, new Class[]{Context.class, String.class, SQLiteDatabase.CursorFactory.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, name, factory, new Integer(version)}, this, changeQuickRedirect, false, "c51d40ae18f82d1f7e2c63cc31e4efdd", new Class[]{Context.class, String.class, SQLiteDatabase.CursorFactory.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "aef244183e4abed35d3c7f0a4a54a54d", 4611686018427387904L, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "aef244183e4abed35d3c7f0a4a54a54d", new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            // All five calls share one transaction, committed by setTransactionSuccessful before
            // endTransaction. A new database takes this path and never runs onUpgrade.
            db.beginTransaction();
            f.a().a(db, GroupMember.class);
            f.a().a(db, GroupAnnouncement.class);
            f.a().a(db, GroupPermit.class);
            f.a().a(db, GroupListItem.class);
            f.a().a(db, AtMeInfo.class);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "86c92b6ae08e3c1272064a96da01b8f4", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "86c92b6ae08e3c1272064a96da01b8f4", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // The cases have no break, so an older version also runs every later step; newVersion
            // is never read. Example: oldVersion 1 runs GroupPermit, GroupListItem, AtMeInfo and
            // the channel column; oldVersion 3 runs only the last two; 5 or above runs nothing.
            switch (oldVersion) {
                case 1:
                    f.a().a(db, GroupPermit.class);
                    f.a().a(db, GroupListItem.class);
                case 2:
                case 3:
                    f.a().a(db, AtMeInfo.class);
                case 4:
                    // Existing group_list rows read channel as 0 once the column is added; version
                    // 4 reaches only this step.
                    db.execSQL("alter table group_list add COLUMN channel integer default 0");
                default:
                    break;
            }
        }
    }
}
