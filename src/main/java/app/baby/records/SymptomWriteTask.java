/*
 * Both branches cast dao.database to BabyDatabase_Impl before opening a transaction, so a
 * different database type throws before one starts. The adapter or converter cast sits inside the
 * try, so a failure there or in the write leaves the transaction unmarked, and endTransaction
 * still runs.
 */
package app.baby.records;

import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import database.MultiEntityInsertAdapter;
import app.database.RecordInserter;
import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Writes one TemperatureRecord inside a transaction and returns Unit.INSTANCE. taskKind 0 inserts
 * through dao.adapter, and any other value hands the entity to dao.converter.
 */
public final class SymptomWriteTask implements Callable {
  public final int taskKind;

  public final TemperatureDao dao;

  public final TemperatureRecord _entity;

  public SymptomWriteTask(final TemperatureDao dao,
      final TemperatureRecord entity, final int taskKind) {
    this.taskKind = taskKind;
    this.dao = dao;
    this._entity = entity;
  }

  @Override
  public final Object call() {
    switch (taskKind) {
      case 0:
        final RoomDatabase __db = (BabyDatabase_Impl) dao.database;
        __db.beginTransaction();
        try {
          ((MultiEntityInsertAdapter)dao.getAdapter()).insert(_entity);
          // Reached only when the write returns normally; the returned Unit.INSTANCE carries no
          // data.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      default:
        final RoomDatabase __db_1 = (BabyDatabase_Impl) dao.database;
        __db_1.beginTransaction();
        try {
          ((RecordInserter)dao.getConverter()).handle(_entity);
          __db_1.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db_1.endTransaction();
        }
    }
  }
}
