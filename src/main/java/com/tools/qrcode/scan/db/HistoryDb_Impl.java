/*
 * Builds the open helper for HistoryDb and holds the single DAO instance. When a new file is
 * opened, RoomOpenHelper creates QR_HISTORY and room_master_table with IDENTITY_HASH. On later
 * opens it compares that hash and version 2 before any migration runs. onOpen keeps the database
 * and starts invalidation tracking of QR_HISTORY, which is how observers learn of writes.
 * historyDao creates one QRHistoryDaoImpl per database.
 */
package com.tools.qrcode.scan.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-written equivalent of what Room's Java code generator emits for HistoryDb (legacy open-helper path).
 * The columns follow QRHistoryDaoImpl's INSERT order.
 */
public final class HistoryDb_Impl extends HistoryDb {
    /**
     * The timestamps column is the primary key, so two records created in the same millisecond
     * share one key.
     */
    static final String CREATE_QR_HISTORY = "CREATE TABLE IF NOT EXISTS `QR_HISTORY` (`rawValue` TEXT, "
            + "`timestamps` INTEGER NOT NULL, `byteValue` BLOB, `history` INTEGER NOT NULL, `vcard` INTEGER NOT NULL, "
            + "`favorite` INTEGER NOT NULL, `codeFormat` INTEGER NOT NULL, `codeType` INTEGER NOT NULL, "
            + "`scanPath` TEXT, `formatDataMap` TEXT, PRIMARY KEY(`timestamps`))";
    /** md5 of CREATE_QR_HISTORY. */
    private static final String IDENTITY_HASH = "813db954d9ca05832ae9214941ef3e70";

    /**
     * Volatile, so historyDao's unlocked read sees a DAO fully built by another thread.
     */
    private volatile HistoryDao _historyDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The version given to Delegate must match the @Database version of 2. The same hash is
        // passed as both the identity and the legacy hash.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_QR_HISTORY);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads its identity hash from the fixed row id 42; INSERT OR REPLACE keeps
                // that single row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Room calls this when it falls back to a destructive rebuild; only QR_HISTORY is
                // dropped.
                db.execSQL("DROP TABLE IF EXISTS `QR_HISTORY`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                // Tracking must start before any DAO query, so that QR_HISTORY changes reach
                // observers.
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Reports the schema as valid without reading the open table.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory from the builder config builds the actual SQLite helper around this
        // callback.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Only QR_HISTORY is tracked; the empty maps mean there are no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "QR_HISTORY");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `QR_HISTORY`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends: the checkpoint flushes the WAL, and VACUUM cannot
            // run inside a transaction, hence the inTransaction check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) _db.execSQL("VACUUM");
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Room checks, per DAO, the converter classes QRHistoryDaoImpl says it needs.
        _typeConvertersMap.put(HistoryDao.class, QRHistoryDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public HistoryDao historyDao() {
        // Double-checked: the fast path skips the lock, and the second check under the lock stops
        // two threads from both creating a DAO.
        if (_historyDao != null) return _historyDao;
        synchronized (this) {
            if (_historyDao == null) _historyDao = new QRHistoryDaoImpl(this);
            return _historyDao;
        }
    }
}
