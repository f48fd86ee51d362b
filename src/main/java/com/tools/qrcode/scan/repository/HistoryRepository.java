/*
 * Gives one shared access point to the Room history database, opening "QRHistory.db" and its DAO
 * on first use and caching both. Each record query returns the DAO's Flowable as is. Upgrades use
 * MIGRATION_1_2; any version step without a migration drops and rebuilds the tables and loses
 * stored history.
 */
package com.tools.qrcode.scan.repository;

import androidx.room.Room;

import com.tools.qrcode.scan.App;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.db.HistoryDao;
import com.tools.qrcode.scan.db.HistoryDb;

import io.reactivex.Flowable;

import java.util.List;

public class HistoryRepository {
    private HistoryDb database;
    private HistoryDao historyDao;
    private static HistoryRepository instance;


    /**
     * Built on the first call and reused afterwards; the file name and migration set are fixed
     * here.
     */
    private HistoryDb getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(App.getAppContext(), HistoryDb.class, "QRHistory.db")
                    .addMigrations(HistoryDb.MIGRATION_1_2)
                    .fallbackToDestructiveMigration()
                    .build();
        }

        return database;
    }

    /**
     * The outer check skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from creating two instances.
     */
    public static HistoryRepository getInstance() {
        if (instance == null) {
            synchronized (HistoryRepository.class) {
                if (instance == null) {
                    instance = new HistoryRepository();
                }
            }
        }
        return instance;
    }

    public Flowable<List<QRCodeModel>> getAllRecords() {
        return getHistoryDao().getAllHistory();
    }

    /**
     * Scanned records map to the DAO's getHistory query, and created records below map to
     * getNonHistory.
     */
    public Flowable<List<QRCodeModel>> getScannedRecords() {
        return getHistoryDao().getHistory();
    }

    public Flowable<List<QRCodeModel>> getCreatedRecords() {
        return getHistoryDao().getNonHistory();
    }

    public Flowable<List<QRCodeModel>> getFavoriteRecords() {
        return getHistoryDao().getFavorites();
    }

    /**
     * The first call here also opens the database.
     */
    public HistoryDao getHistoryDao() {
        if (historyDao == null) {
            historyDao = getDatabase().historyDao();
        }
        return historyDao;
    }
}
