/*
 * Writes one AppointmentRecord inside a transaction on dao.database and returns Kotlin's
 * Unit.INSTANCE. taskKind 0 passes the entity to the RecordInserter held in dao.lock through
 * insert, and any other value passes it to the one in dao.value through handle.
 */
package app.baby.records;

import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import app.database.RecordInserter;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class QuestionWriteTask implements Callable {
  public final int taskKind;

  public final DeviceAppointmentDao_Impl dao;

  public final AppointmentRecord _entity;

  public QuestionWriteTask(final DeviceAppointmentDao_Impl dao,
      final AppointmentRecord entity, final int taskKind) {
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
        // The inserter cast runs inside the try, so a ClassCastException or a failing write skips
        // setTransactionSuccessful, and endTransaction ends the transaction unsuccessfully.
        try {
          ((RecordInserter)dao.lock).insert(_entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      default:
        final RoomDatabase __db_1 = (BabyDatabase_Impl) dao.database;
        __db_1.beginTransaction();
        try {
          ((RecordInserter)dao.value).handle(_entity);
          __db_1.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db_1.endTransaction();
        }
    }
  }
}
