package com.tools.qrcode.scan.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tools.qrcode.scan.beans.QRCodeModel;

/**
 * The history database (version 2, one table QR_HISTORY). Room loads HistoryDb_Impl, written by hand, by name.
 */
@Database(entities = {QRCodeModel.class}, version = 2, exportSchema = false)
public abstract class HistoryDb extends RoomDatabase {

    /** Version 1's table is not known here: the step makes sure version 2's table exists. */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            // IF NOT EXISTS leaves an existing QR_HISTORY as it is and only makes a missing one.
            db.execSQL(HistoryDb_Impl.CREATE_QR_HISTORY);
        }
    };

    // Gives one DAO per database; see HistoryDb_Impl.historyDao.
    public abstract HistoryDao historyDao();
}
