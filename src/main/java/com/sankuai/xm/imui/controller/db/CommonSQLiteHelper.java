/*
 * Opens a SQLite database whose creation step passes VCard.class to f.a().a inside one
 * transaction, while upgrades leave the database untouched. SQLiteOpenHelper decides which
 * callback runs: onCreate when the database has no schema yet, and onUpgrade when the stored
 * version is lower than the one given to the constructor. Both constructors and onCreate first
 * check PatchProxy and forward to accessDispatch when a redirect is present.
 */
package com.sankuai.xm.imui.controller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.tinyorm.f;
import com.sankuai.xm.imui.controller.vcard.db.VCard;

public class CommonSQLiteHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delegates with a null cursor factory, so SQLiteOpenHelper uses its default one; the
     * four-argument constructor's redirect check therefore runs before this one's.
     */
    public CommonSQLiteHelper(Context context, String name, int version) {
        this(context, name, null, version);
        if (PatchProxy.isSupport(new Object[]{context, name, new Integer(version)}, this, changeQuickRedirect, false, "30d2a018412c6560ab22349e705c5e70", 4611686018427387904L, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, name, new Integer(version)}, this, changeQuickRedirect, false, "30d2a018412c6560ab22349e705c5e70", new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public CommonSQLiteHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        if (PatchProxy.isSupport(new Object[]{context, name, factory, new Integer(version)}, this, changeQuickRedirect, false, "fe7fd864c2613ee7c6a05a8dec9b8269", 4611686018427387904L, new Class[]{Context.class, String.class, SQLiteDatabase.CursorFactory.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, name, factory, new Integer(version)}, this, changeQuickRedirect, false, "fe7fd864c2613ee7c6a05a8dec9b8269", new Class[]{Context.class, String.class, SQLiteDatabase.CursorFactory.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "2adcfe55456a909b2a527c8dfbb09677", 4611686018427387904L, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "2adcfe55456a909b2a527c8dfbb09677", new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            // The work between beginTransaction and endTransaction is committed only because
            // setTransactionSuccessful is called in between; without it, endTransaction rolls the
            // setup back.
            db.beginTransaction();
            f.a().a(db, VCard.class);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Raising the version only triggers this empty method, so the schema stays as onCreate left
     * it; it has no redirect check either.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
