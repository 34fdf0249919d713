/*
 * Chooses where SQLite database files live by wrapping a Context and overriding getDatabasePath.
 * An existing file in the normal database directory is used first, then an existing file in the
 * external files directory. Otherwise a new database goes to whichever storage DBUtil reports as
 * having at least MAX_SIZE free. Both openOrCreateDatabase overrides open the file at that chosen
 * path, so a SQLiteOpenHelper built on this wrapper, as DBHelper is, reads and writes there.
 */
package com.meituan.android.common.holmes.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DBContext extends ContextWrapper {

    /**
     * Threshold in megabytes, since DBUtil divides byte counts by 1024 * 1024; it is public and
     * mutable, and changing it only affects databases that do not yet exist, because existing
     * files are returned before any size check.
     */
    public static long MAX_SIZE = 20l;

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    public DBContext(Context base) {
        super(base);
        // If PatchProxy reports a replacement for this constructor, accessDispatch runs it and the
        // field setup below is skipped; the methods below open with the same check.
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, "fd2882068607471843d9ade942622b02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, "fd2882068607471843d9ade942622b02");
            return;
        }
        this.context = base;
    }

    @Override
    public File getDatabasePath(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "f1565d90cf3759e8e86766a12258ac85", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "f1565d90cf3759e8e86766a12258ac85");
        }
        File internalFile = super.getDatabasePath(name);
        if (internalFile.exists()) {//原来的方式存在.直接返回
            return internalFile;
        }

        File externalFile = getDatabaseExternalPath(name);
        if (externalFile.exists()) {
            return externalFile;
        }

        // new databases go where at least MAX_SIZE MB are free, internal storage first
        long internalSize = DBUtil.getInternalAvailableStorageSize();
        // Example: with 15 MB free internally and 500 MB externally, the external file is chosen;
        // with both under 20 MB, the internal path is returned anyway.
        if (internalSize >= MAX_SIZE) {
            return internalFile;
        }
        long externalSize = DBUtil.getExternalAvailableStorageSize();
        if (externalSize >= MAX_SIZE) {
            return externalFile;
        }
        return internalFile;
    }

    @Override
    public String getPackageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95a56c7dd78b545fde571f696a0bb486", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95a56c7dd78b545fde571f696a0bb486");
        }
        return context.getPackageName();
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        if (PatchProxy.isSupport(new Object[]{name, mode, factory}, this, changeQuickRedirect, false, "4a57798bd8981421d22e1d68893ca2d4", 4611686018427387904L)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{name, mode, factory}, this, changeQuickRedirect, false, "4a57798bd8981421d22e1d68893ca2d4");
        }
        // Only name and factory are used, so the location comes entirely from getDatabasePath.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @TargetApi(11)
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        if (PatchProxy.isSupport(new Object[]{name, mode, factory, errorHandler}, this, changeQuickRedirect, false, "d52b125c526af29570f1d71943ff7a87", 4611686018427387904L)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{name, mode, factory, errorHandler}, this, changeQuickRedirect, false, "d52b125c526af29570f1d71943ff7a87");
        }
        // Rebuilds the flags openDatabase expects: create if missing, plus write-ahead logging
        // only when the caller's mode has MODE_ENABLE_WRITE_AHEAD_LOGGING set.
        int flags = SQLiteDatabase.CREATE_IF_NECESSARY;
        if ((mode & Context.MODE_ENABLE_WRITE_AHEAD_LOGGING) != 0) {
            flags |= SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING;
        }
        return SQLiteDatabase.openDatabase(getDatabasePath(name).getPath(), factory, flags, errorHandler);
    }

    private File getDatabaseExternalPath(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "6bc86a346a8da541596d82f5f4dcda26", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "6bc86a346a8da541596d82f5f4dcda26");
        }
        // When storage is not mounted this returns the internal path, so the external checks in
        // getDatabasePath see the same file and the result is the internal location in every case.
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return new File(context.getExternalFilesDir(null), name);
        }
        return super.getDatabasePath(name);

    }

}
