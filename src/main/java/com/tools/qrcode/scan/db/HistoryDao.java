package com.tools.qrcode.scan.db;

import androidx.room.Dao;

import com.tools.qrcode.scan.beans.QRCodeModel;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Reads and writes of the QR_HISTORY table; QRHistoryDaoImpl holds the SQL. Every reader is a Flowable that
 * emits again whenever the table changes, newest record first.
 */
@Dao
public abstract class HistoryDao {
    /**
     * Records are matched by timestamps, the table's primary key, so two records made in the same
     * millisecond share one key.
     */
    public abstract void insert(List<QRCodeModel> items);

    public abstract void insert(QRCodeModel... items);

    public abstract void update(List<QRCodeModel> items);

    public abstract void update(QRCodeModel... items);

    public abstract void delete(List<QRCodeModel> items);

    public abstract void delete(QRCodeModel... items);

    /** Deletes the record created at the given time (its key). */
    public abstract void deleteByTimestamps(long timestamps);

    public abstract Flowable<List<QRCodeModel>> getAllHistory();

    /** Scanned records (history = 1). */
    public abstract Flowable<List<QRCodeModel>> getHistory();

    /** Created records (history = 0). */
    public abstract Flowable<List<QRCodeModel>> getNonHistory();

    public abstract Flowable<List<QRCodeModel>> getFavorites();

    /** The user's own cards; the first is the current one. */
    public abstract Flowable<List<QRCodeModel>> getVcards();
}
