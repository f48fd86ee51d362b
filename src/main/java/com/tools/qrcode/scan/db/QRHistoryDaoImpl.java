/*
 * Stores and reads QRCodeModel records in the QR_HISTORY table of a Room database, with each model
 * field mapped to one of ten columns. Writes go through three entity adapters and one shared
 * delete statement, all built once in the constructor. Each write method checks that it is not
 * inside a suspending transaction, then runs all of its work in one transaction of its own. Reads
 * return RxJava Flowables that watch QR_HISTORY and rebuild the whole list, newest timestamps
 * first, whenever Room reports that the table changed. Booleans are stored as 0/1 integers, and
 * code format, code type and the format data map go through one shared FormatDataConverter in both
 * directions.
 */
package com.tools.qrcode.scan.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tools.qrcode.scan.beans.QRCodeModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements HistoryDao against one RoomDatabase. Delete and update find rows by the timestamps
 * column alone, so two models with equal timestamps are treated as the same row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QRHistoryDaoImpl extends HistoryDao {
  // Every transaction, every adapter and every observed query runs through this database. It is
  // fixed at construction, and all statements below belong to it.
  private final RoomDatabase db;
  // One converter instance serves both the bind paths and the read paths. A stored value reads
  // back unchanged only if intToCodeFormat, intToCodeType and stringToMap undo codeFormatToInt,
  // codeTypeToInt and mapToString.
  private final FormatDataConverter __QRHistoryDaoImpl_FormatDataConverter = new FormatDataConverter();

  // Writes whole models. With OR REPLACE, an insert that breaks a uniqueness constraint replaces
  // the existing row instead of failing the transaction.
  private final EntityInsertionAdapter<QRCodeModel> insertionAdapter;

  // Deletes by timestamps only. The other fields of the passed model play no part in choosing the
  // row.
  private final EntityDeletionOrUpdateAdapter<QRCodeModel> deletionAdapter;

  // Rewrites every column of the row whose timestamps equals the model's own timestamps.
  private final EntityDeletionOrUpdateAdapter<QRCodeModel> updateAdapter;

  // Reusable compiled statement for deleteByTimestamps. It is acquired and released around each
  // call rather than rebuilt.
  private final SharedSQLiteStatement deleteByTimestampStatement;

  // Only builds the statement holders here. Each one supplies its SQL through createQuery and its
  // parameters through bind when a write method uses it.
  public QRHistoryDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<QRCodeModel>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the parameter positions. bind below must fill positions 1 to 10
        // in exactly this order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `QR_HISTORY` (`rawValue`,`timestamps`,`byteValue`,`history`,`vcard`,`favorite`,`codeFormat`,`codeType`,`scanPath`,`formatDataMap`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRCodeModel value) {
        if (value.getRawValue() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRawValue());
        }
        // timestamps is read as a primitive long, so there is no null branch. A model always
        // supplies some number here, 0 included.
        stmt.bindLong(2, value.getTimestamps());
        if (value.getByteValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getByteValue());
        }
        final int _tmp;
        // Each flag is stored as exactly 1 or 0. For example, a favorite model binds 1 at position
        // 6, which is the value the favorite = 1 filter in getFavorites matches.
        _tmp = value.isHistory() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVcard() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        // The converters turn code format and code type into integers. The result is bound
        // directly, with no null branch, so whatever the converter returns for a null format is
        // what gets stored.
        stmt.bindLong(7, __QRHistoryDaoImpl_FormatDataConverter.codeFormatToInt(value.getCodeFormat()));
        stmt.bindLong(8, __QRHistoryDaoImpl_FormatDataConverter.codeTypeToInt(value.getCodeType()));
        if (value.getScanPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getScanPath());
        }
        // The format data map is stored as a single string. If the converter returns null, the
        // column becomes NULL and stringToMap receives null when the row is read back.
        final String _tmp_3 = __QRHistoryDaoImpl_FormatDataConverter.mapToString(value.getFormatDataMap());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<QRCodeModel>(__db) {
      @Override
      public String createQuery() {
        // Removes every row with that timestamps value. Two stored records sharing one timestamp
        // are deleted together.
        return "DELETE FROM `QR_HISTORY` WHERE `timestamps` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRCodeModel value) {
        // Only the timestamps value is bound, so a model needs just a correct timestamp to be
        // deleted.
        stmt.bindLong(1, value.getTimestamps());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<QRCodeModel>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: ten SET values in insert order, then the WHERE value. OR REPLACE
        // means a uniqueness conflict caused by the new values replaces the conflicting row
        // instead of aborting.
        return "UPDATE OR REPLACE `QR_HISTORY` SET `rawValue` = ?,`timestamps` = ?,`byteValue` = ?,`history` = ?,`vcard` = ?,`favorite` = ?,`codeFormat` = ?,`codeType` = ?,`scanPath` = ?,`formatDataMap` = ? WHERE `timestamps` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRCodeModel value) {
        // Positions 1 to 10 are bound exactly as in the insertion adapter, so the two bind bodies
        // must change together whenever a column is added or reordered.
        if (value.getRawValue() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRawValue());
        }
        // Position 2 (the new timestamps) and position 11 (the WHERE value) both come from
        // getTimestamps. An update therefore rewrites a row in place and cannot move it to a
        // different timestamp.
        stmt.bindLong(2, value.getTimestamps());
        if (value.getByteValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getByteValue());
        }
        final int _tmp;
        _tmp = value.isHistory() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVcard() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        stmt.bindLong(7, __QRHistoryDaoImpl_FormatDataConverter.codeFormatToInt(value.getCodeFormat()));
        stmt.bindLong(8, __QRHistoryDaoImpl_FormatDataConverter.codeTypeToInt(value.getCodeType()));
        if (value.getScanPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getScanPath());
        }
        final String _tmp_3 = __QRHistoryDaoImpl_FormatDataConverter.mapToString(value.getFormatDataMap());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        // The eleventh parameter chooses which row to update. A model whose timestamps matches no
        // row changes nothing, and no insert takes place.
        stmt.bindLong(11, value.getTimestamps());
      }
    };
    this.deleteByTimestampStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, bound to the timestamp argument in deleteByTimestamps. It matches the
        // same rows that the deletion adapter would match.
        return "DELETE FROM QR_HISTORY WHERE timestamps = (?)";
      }
    };
  }

  // Returns an empty list. The converter above is created directly as a field rather than being
  // listed here.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByTimestamps(final long primaryKey) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must reach release in the finally block, or later
    // calls cannot reuse it.
    final SupportSQLiteStatement _stmt = deleteByTimestampStatement.acquire();
    int _argIndex = 1;
    // The argument is rebound on every call because the statement object is shared between calls.
    _stmt.bindLong(_argIndex, primaryKey);
    db.beginTransaction();
    try {
      // The count of deleted rows is discarded. Deleting a timestamp that is not present completes
      // quietly.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, and both happen even when the
      // delete throws. Without setTransactionSuccessful, endTransaction rolls the work back.
      db.endTransaction();
      deleteByTimestampStatement.release(_stmt);
    }
  }

  @Override
  public void delete(final List<QRCodeModel> items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapter.handleMultiple(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final QRCodeModel... items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapter.handleMultiple(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(final List<QRCodeModel> items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(final QRCodeModel... items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Flowable<List<QRCodeModel>> getAllHistory() {
    final String _sql = "SELECT * FROM QR_HISTORY ORDER BY timestamps DESC";
    // The query takes no arguments. The same statement object is reused for every rerun of the
    // callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query does not run inside a transaction. The table array names
    // QR_HISTORY as the table whose invalidation reruns the callable.
    return RxRoom.createFlowable(db, false, new String[]{"QR_HISTORY"}, new Callable<List<QRCodeModel>>() {
      @Override
      public List<QRCodeModel> call() throws Exception {
        // Opens a fresh cursor on each run, so every emission reflects the table at the moment of
        // that change.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop. If a column is
          // missing, the run throws instead of reading the wrong field.
          final int _cursorIndexOfRawValue = CursorUtil.getColumnIndexOrThrow(_cursor, "rawValue");
          final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
          final int _cursorIndexOfByteValue = CursorUtil.getColumnIndexOrThrow(_cursor, "byteValue");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfVcard = CursorUtil.getColumnIndexOrThrow(_cursor, "vcard");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfCodeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormat");
          final int _cursorIndexOfCodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "codeType");
          final int _cursorIndexOfScanPath = CursorUtil.getColumnIndexOrThrow(_cursor, "scanPath");
          final int _cursorIndexOfFormatDataMap = CursorUtil.getColumnIndexOrThrow(_cursor, "formatDataMap");
          // The list is sized to the row count. An empty table yields an empty list, not null.
          final List<QRCodeModel> _result = new ArrayList<QRCodeModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QRCodeModel _item;
            _item = new QRCodeModel();
            final String _tmpRawValue;
            // A NULL column becomes a null field, which mirrors the bindNull branches used when
            // writing.
            if (_cursor.isNull(_cursorIndexOfRawValue)) {
              _tmpRawValue = null;
            } else {
              _tmpRawValue = _cursor.getString(_cursorIndexOfRawValue);
            }
            _item.setRawValue(_tmpRawValue);
            final long _tmpTimestamps;
            // timestamps is read as a primitive with no null check, just as it is always bound as
            // a value on write.
            _tmpTimestamps = _cursor.getLong(_cursorIndexOfTimestamps);
            _item.setTimestamps(_tmpTimestamps);
            final byte[] _tmpByteValue;
            if (_cursor.isNull(_cursorIndexOfByteValue)) {
              _tmpByteValue = null;
            } else {
              _tmpByteValue = _cursor.getBlob(_cursorIndexOfByteValue);
            }
            _item.setByteValue(_tmpByteValue);
            final boolean _tmpHistory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHistory);
            // Any nonzero integer reads as true. Rows written through bind only ever hold 0 or 1.
            _tmpHistory = _tmp != 0;
            _item.setHistory(_tmpHistory);
            final boolean _tmpVcard;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVcard);
            _tmpVcard = _tmp_1 != 0;
            _item.setVcard(_tmpVcard);
            final boolean _tmpFavorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_2 != 0;
            _item.setFavorite(_tmpFavorite);
            final int _tmpCodeFormat;
            _tmpCodeFormat = _cursor.getInt(_cursorIndexOfCodeFormat);
            // Reverses codeFormatToInt. The round trip depends on the converter mapping each
            // stored integer back to its format.
            _item.setCodeFormat(__QRHistoryDaoImpl_FormatDataConverter.intToCodeFormat(_tmpCodeFormat));
            final int _tmpCodeType;
            _tmpCodeType = _cursor.getInt(_cursorIndexOfCodeType);
            _item.setCodeType(__QRHistoryDaoImpl_FormatDataConverter.intToCodeType(_tmpCodeType));
            final String _tmpScanPath;
            if (_cursor.isNull(_cursorIndexOfScanPath)) {
              _tmpScanPath = null;
            } else {
              _tmpScanPath = _cursor.getString(_cursorIndexOfScanPath);
            }
            _item.setScanPath(_tmpScanPath);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFormatDataMap)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFormatDataMap);
            }
            // stringToMap is given null for a NULL column and must handle that case, because the
            // null check runs before it is called.
            _item.setFormatDataMap(__QRHistoryDaoImpl_FormatDataConverter.stringToMap(_tmp_3));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a converter or a column lookup throws partway through the
          // rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<QRCodeModel>> getNonHistory() {
    // Filters on history = 0 in SQL. The mapping loop below still reads the flag and sets it on
    // each item, where it will be false.
    final String _sql = "SELECT * FROM QR_HISTORY WHERE history = 0 ORDER BY timestamps DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns on any change to QR_HISTORY, including changes to rows that this filter excludes.
    return RxRoom.createFlowable(db, false, new String[]{"QR_HISTORY"}, new Callable<List<QRCodeModel>>() {
      @Override
      public List<QRCodeModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRawValue = CursorUtil.getColumnIndexOrThrow(_cursor, "rawValue");
          final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
          final int _cursorIndexOfByteValue = CursorUtil.getColumnIndexOrThrow(_cursor, "byteValue");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfVcard = CursorUtil.getColumnIndexOrThrow(_cursor, "vcard");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfCodeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormat");
          final int _cursorIndexOfCodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "codeType");
          final int _cursorIndexOfScanPath = CursorUtil.getColumnIndexOrThrow(_cursor, "scanPath");
          final int _cursorIndexOfFormatDataMap = CursorUtil.getColumnIndexOrThrow(_cursor, "formatDataMap");
          // Builds each item with the same column-by-column mapping as getAllHistory. A change to
          // one read loop must be made in all five.
          final List<QRCodeModel> _result = new ArrayList<QRCodeModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QRCodeModel _item;
            _item = new QRCodeModel();
            final String _tmpRawValue;
            if (_cursor.isNull(_cursorIndexOfRawValue)) {
              _tmpRawValue = null;
            } else {
              _tmpRawValue = _cursor.getString(_cursorIndexOfRawValue);
            }
            _item.setRawValue(_tmpRawValue);
            final long _tmpTimestamps;
            _tmpTimestamps = _cursor.getLong(_cursorIndexOfTimestamps);
            _item.setTimestamps(_tmpTimestamps);
            final byte[] _tmpByteValue;
            if (_cursor.isNull(_cursorIndexOfByteValue)) {
              _tmpByteValue = null;
            } else {
              _tmpByteValue = _cursor.getBlob(_cursorIndexOfByteValue);
            }
            _item.setByteValue(_tmpByteValue);
            final boolean _tmpHistory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHistory);
            _tmpHistory = _tmp != 0;
            _item.setHistory(_tmpHistory);
            final boolean _tmpVcard;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVcard);
            _tmpVcard = _tmp_1 != 0;
            _item.setVcard(_tmpVcard);
            final boolean _tmpFavorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_2 != 0;
            _item.setFavorite(_tmpFavorite);
            final int _tmpCodeFormat;
            _tmpCodeFormat = _cursor.getInt(_cursorIndexOfCodeFormat);
            _item.setCodeFormat(__QRHistoryDaoImpl_FormatDataConverter.intToCodeFormat(_tmpCodeFormat));
            final int _tmpCodeType;
            _tmpCodeType = _cursor.getInt(_cursorIndexOfCodeType);
            _item.setCodeType(__QRHistoryDaoImpl_FormatDataConverter.intToCodeType(_tmpCodeType));
            final String _tmpScanPath;
            if (_cursor.isNull(_cursorIndexOfScanPath)) {
              _tmpScanPath = null;
            } else {
              _tmpScanPath = _cursor.getString(_cursorIndexOfScanPath);
            }
            _item.setScanPath(_tmpScanPath);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFormatDataMap)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFormatDataMap);
            }
            // Same null-tolerant map decoding as in the other read loops.
            _item.setFormatDataMap(__QRHistoryDaoImpl_FormatDataConverter.stringToMap(_tmp_3));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on every exit path, whether the loop finishes or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<QRCodeModel>> getFavorites() {
    // Matches favorite = 1, the exact value bind writes for a true flag.
    final String _sql = "SELECT * FROM QR_HISTORY WHERE favorite = 1 ORDER BY timestamps DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like every read here, this stream re-emits the whole filtered list after any write to
    // QR_HISTORY.
    return RxRoom.createFlowable(db, false, new String[]{"QR_HISTORY"}, new Callable<List<QRCodeModel>>() {
      @Override
      public List<QRCodeModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRawValue = CursorUtil.getColumnIndexOrThrow(_cursor, "rawValue");
          final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
          final int _cursorIndexOfByteValue = CursorUtil.getColumnIndexOrThrow(_cursor, "byteValue");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfVcard = CursorUtil.getColumnIndexOrThrow(_cursor, "vcard");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfCodeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormat");
          final int _cursorIndexOfCodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "codeType");
          final int _cursorIndexOfScanPath = CursorUtil.getColumnIndexOrThrow(_cursor, "scanPath");
          final int _cursorIndexOfFormatDataMap = CursorUtil.getColumnIndexOrThrow(_cursor, "formatDataMap");
          // An empty result, with no favorites, still emits an empty list.
          final List<QRCodeModel> _result = new ArrayList<QRCodeModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QRCodeModel _item;
            _item = new QRCodeModel();
            final String _tmpRawValue;
            if (_cursor.isNull(_cursorIndexOfRawValue)) {
              _tmpRawValue = null;
            } else {
              _tmpRawValue = _cursor.getString(_cursorIndexOfRawValue);
            }
            _item.setRawValue(_tmpRawValue);
            final long _tmpTimestamps;
            _tmpTimestamps = _cursor.getLong(_cursorIndexOfTimestamps);
            _item.setTimestamps(_tmpTimestamps);
            final byte[] _tmpByteValue;
            if (_cursor.isNull(_cursorIndexOfByteValue)) {
              _tmpByteValue = null;
            } else {
              _tmpByteValue = _cursor.getBlob(_cursorIndexOfByteValue);
            }
            _item.setByteValue(_tmpByteValue);
            final boolean _tmpHistory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHistory);
            _tmpHistory = _tmp != 0;
            _item.setHistory(_tmpHistory);
            final boolean _tmpVcard;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVcard);
            _tmpVcard = _tmp_1 != 0;
            _item.setVcard(_tmpVcard);
            final boolean _tmpFavorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_2 != 0;
            _item.setFavorite(_tmpFavorite);
            final int _tmpCodeFormat;
            _tmpCodeFormat = _cursor.getInt(_cursorIndexOfCodeFormat);
            _item.setCodeFormat(__QRHistoryDaoImpl_FormatDataConverter.intToCodeFormat(_tmpCodeFormat));
            final int _tmpCodeType;
            _tmpCodeType = _cursor.getInt(_cursorIndexOfCodeType);
            _item.setCodeType(__QRHistoryDaoImpl_FormatDataConverter.intToCodeType(_tmpCodeType));
            final String _tmpScanPath;
            if (_cursor.isNull(_cursorIndexOfScanPath)) {
              _tmpScanPath = null;
            } else {
              _tmpScanPath = _cursor.getString(_cursorIndexOfScanPath);
            }
            _item.setScanPath(_tmpScanPath);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFormatDataMap)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFormatDataMap);
            }
            // Decodes the stored map text back into the model, as in the other reads.
            _item.setFormatDataMap(__QRHistoryDaoImpl_FormatDataConverter.stringToMap(_tmp_3));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<QRCodeModel>> getHistory() {
    // Filters on history = 1. The model's history flag is then read back as true for every item in
    // this list.
    final String _sql = "SELECT * FROM QR_HISTORY WHERE history = 1 ORDER BY timestamps DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes QR_HISTORY for invalidation, in the same way as the other queries.
    return RxRoom.createFlowable(db, false, new String[]{"QR_HISTORY"}, new Callable<List<QRCodeModel>>() {
      @Override
      public List<QRCodeModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRawValue = CursorUtil.getColumnIndexOrThrow(_cursor, "rawValue");
          final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
          final int _cursorIndexOfByteValue = CursorUtil.getColumnIndexOrThrow(_cursor, "byteValue");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfVcard = CursorUtil.getColumnIndexOrThrow(_cursor, "vcard");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfCodeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormat");
          final int _cursorIndexOfCodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "codeType");
          final int _cursorIndexOfScanPath = CursorUtil.getColumnIndexOrThrow(_cursor, "scanPath");
          final int _cursorIndexOfFormatDataMap = CursorUtil.getColumnIndexOrThrow(_cursor, "formatDataMap");
          // The mapping body is the same as in the other four reads, including the 0/1-to-boolean
          // rule.
          final List<QRCodeModel> _result = new ArrayList<QRCodeModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QRCodeModel _item;
            _item = new QRCodeModel();
            final String _tmpRawValue;
            if (_cursor.isNull(_cursorIndexOfRawValue)) {
              _tmpRawValue = null;
            } else {
              _tmpRawValue = _cursor.getString(_cursorIndexOfRawValue);
            }
            _item.setRawValue(_tmpRawValue);
            final long _tmpTimestamps;
            _tmpTimestamps = _cursor.getLong(_cursorIndexOfTimestamps);
            _item.setTimestamps(_tmpTimestamps);
            final byte[] _tmpByteValue;
            if (_cursor.isNull(_cursorIndexOfByteValue)) {
              _tmpByteValue = null;
            } else {
              _tmpByteValue = _cursor.getBlob(_cursorIndexOfByteValue);
            }
            _item.setByteValue(_tmpByteValue);
            final boolean _tmpHistory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHistory);
            _tmpHistory = _tmp != 0;
            _item.setHistory(_tmpHistory);
            final boolean _tmpVcard;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVcard);
            _tmpVcard = _tmp_1 != 0;
            _item.setVcard(_tmpVcard);
            final boolean _tmpFavorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_2 != 0;
            _item.setFavorite(_tmpFavorite);
            final int _tmpCodeFormat;
            _tmpCodeFormat = _cursor.getInt(_cursorIndexOfCodeFormat);
            _item.setCodeFormat(__QRHistoryDaoImpl_FormatDataConverter.intToCodeFormat(_tmpCodeFormat));
            final int _tmpCodeType;
            _tmpCodeType = _cursor.getInt(_cursorIndexOfCodeType);
            _item.setCodeType(__QRHistoryDaoImpl_FormatDataConverter.intToCodeType(_tmpCodeType));
            final String _tmpScanPath;
            if (_cursor.isNull(_cursorIndexOfScanPath)) {
              _tmpScanPath = null;
            } else {
              _tmpScanPath = _cursor.getString(_cursorIndexOfScanPath);
            }
            _item.setScanPath(_tmpScanPath);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFormatDataMap)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFormatDataMap);
            }
            _item.setFormatDataMap(__QRHistoryDaoImpl_FormatDataConverter.stringToMap(_tmp_3));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is released here, while the statement is returned later in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<QRCodeModel>> getVcards() {
    // Matches vcard = 1, written when isVcard is true.
    final String _sql = "SELECT * FROM QR_HISTORY WHERE vcard = 1 ORDER BY timestamps DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns and re-emits on every QR_HISTORY change.
    return RxRoom.createFlowable(db, false, new String[]{"QR_HISTORY"}, new Callable<List<QRCodeModel>>() {
      @Override
      public List<QRCodeModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRawValue = CursorUtil.getColumnIndexOrThrow(_cursor, "rawValue");
          final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
          final int _cursorIndexOfByteValue = CursorUtil.getColumnIndexOrThrow(_cursor, "byteValue");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final int _cursorIndexOfVcard = CursorUtil.getColumnIndexOrThrow(_cursor, "vcard");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfCodeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "codeFormat");
          final int _cursorIndexOfCodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "codeType");
          final int _cursorIndexOfScanPath = CursorUtil.getColumnIndexOrThrow(_cursor, "scanPath");
          final int _cursorIndexOfFormatDataMap = CursorUtil.getColumnIndexOrThrow(_cursor, "formatDataMap");
          // Uses the same field mapping as getAllHistory.
          final List<QRCodeModel> _result = new ArrayList<QRCodeModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QRCodeModel _item;
            _item = new QRCodeModel();
            final String _tmpRawValue;
            if (_cursor.isNull(_cursorIndexOfRawValue)) {
              _tmpRawValue = null;
            } else {
              _tmpRawValue = _cursor.getString(_cursorIndexOfRawValue);
            }
            _item.setRawValue(_tmpRawValue);
            final long _tmpTimestamps;
            _tmpTimestamps = _cursor.getLong(_cursorIndexOfTimestamps);
            _item.setTimestamps(_tmpTimestamps);
            final byte[] _tmpByteValue;
            if (_cursor.isNull(_cursorIndexOfByteValue)) {
              _tmpByteValue = null;
            } else {
              _tmpByteValue = _cursor.getBlob(_cursorIndexOfByteValue);
            }
            _item.setByteValue(_tmpByteValue);
            final boolean _tmpHistory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHistory);
            _tmpHistory = _tmp != 0;
            _item.setHistory(_tmpHistory);
            final boolean _tmpVcard;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVcard);
            _tmpVcard = _tmp_1 != 0;
            _item.setVcard(_tmpVcard);
            final boolean _tmpFavorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_2 != 0;
            _item.setFavorite(_tmpFavorite);
            final int _tmpCodeFormat;
            _tmpCodeFormat = _cursor.getInt(_cursorIndexOfCodeFormat);
            _item.setCodeFormat(__QRHistoryDaoImpl_FormatDataConverter.intToCodeFormat(_tmpCodeFormat));
            final int _tmpCodeType;
            _tmpCodeType = _cursor.getInt(_cursorIndexOfCodeType);
            _item.setCodeType(__QRHistoryDaoImpl_FormatDataConverter.intToCodeType(_tmpCodeType));
            final String _tmpScanPath;
            if (_cursor.isNull(_cursorIndexOfScanPath)) {
              _tmpScanPath = null;
            } else {
              _tmpScanPath = _cursor.getString(_cursorIndexOfScanPath);
            }
            _item.setScanPath(_tmpScanPath);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFormatDataMap)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfFormatDataMap);
            }
            _item.setFormatDataMap(__QRHistoryDaoImpl_FormatDataConverter.stringToMap(_tmp_3));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path out of the loop.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void update(final List<QRCodeModel> items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      updateAdapter.handleMultiple(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final QRCodeModel... items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      updateAdapter.handleMultiple(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
