/*
 * Loads an immunization record and builds its edit screen state as a coroutine body with no
 * suspension points. It resolves the record: a new one for the current child and device when
 * recordId is null, otherwise a lookup by guid. It then reads every stored record with exactly the
 * same date and maps each cursor row into an ImmunizationRecord. The list goes onto the view
 * model, and the typeIds become NamedEntry types for holder. Finally an
 * ImmunizationRecordEditUiState is published on the view model's _stateFlow.
 */
package app.immunization;

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import app.support.SharedHelpers;
import android.database.Cursor;

import app.database.Child;
import app.baby.records.NamedEntry;
import app.baby.mapping.RecordMapper;
import app.baby.records.ImmunizationRecord;
import app.baby.records.ImmunizationRecordDao;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.baby.ui2.BabyRecordViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.room.RoomSQLiteQuery;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.chrono.ChronoZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import androidx.room.util.DBUtil;

public final class ImmunizationLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BabyRecordViewModel viewModel;
   public final boolean isFiltered;
   /**
    * A null recordId means a fresh record is created instead of loaded.
    */
   public final String recordId;

   public ImmunizationLoader(final String recordId, final BabyRecordViewModel viewModel, final boolean isFiltered, final Continuation completion) {
      super(2, completion);
      this.recordId = recordId;
      this.viewModel = viewModel;
      this.isFiltered = isFiltered;
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      // The value argument is ignored; only the captured record id, view model and flag are copied
      // into the new instance.
      return new ImmunizationLoader(this.recordId, this.viewModel, this.isFiltered, completion);
   }

   @Override
   public final Object invoke(final Object scope, final Object completion) {
      // Each invoke runs a fresh copy bound to the given completion, so this instance's fields are
      // never reused across runs.
      ImmunizationLoader loader = (ImmunizationLoader) this.create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      loader.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      // A failed result is rethrown here, before any database work starts.
      ResultKt.throwOnFailure(result);
      BabyRecordViewModel viewModel = this.viewModel;
      String recordId = this.recordId;
      ImmunizationRecord record;
      if (recordId == null) {
         // A new record belongs to the current child and device
         Child child = viewModel.profileDao.findCurrentChild();
         // With no current child or device, the new record simply gets a null guid for that side.
         String childGuid = child != null ? child.guid : null;
         app.database.Device device = viewModel.profileDao.findCurrentDevice();
         String deviceGuid = device != null ? device.guid : null;
         record = new ImmunizationRecord(childGuid, deviceGuid);
      } else {
         // A null lookup result is handled below: no same-date records are loaded, the date shown
         // is now and the notes are empty.
         record = ((ImmunizationRecordDao) viewModel.dao).findByGuid(recordId);
      }

      LocalDateTime date;
      List records;
      // With no date there is nothing to match, so the record list falls back to kotlin.collections.CollectionsKt.emptyList().
      if (record != null && (date = record.date) != null) {
         // Load every immunization record stored for the same date
         ImmunizationRecordDao dao = (ImmunizationRecordDao) viewModel.dao;
         RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ImmunizationRecord WHERE date = ?", 1);
         // The date column holds epoch milliseconds, since rows are read back through
         // SharedHelpers.fromEpochMillis. The LocalDateTime is placed in the system default zone
         // and converted, and only rows whose stored value equals it to the millisecond match.
         ChronoZonedDateTime zonedDate = date.atZone(ZoneId.systemDefault());
         Instant instant;
         Long millis;
         if (zonedDate != null && (instant = zonedDate.toInstant()) != null) {
            millis = instant.toEpochMilli();
         } else {
            millis = null;
         }

         if (millis == null) {
            // A NULL parameter makes date = ? match no rows, because SQL comparisons with NULL are
            // never true.
            query.bindNull(1);
         } else {
            query.bindLong(1, millis);
         }

         RoomDatabase database = (BabyDatabase_Impl) dao.getPrimary();
         // Room refuses this blocking query if a suspending transaction is in progress on the
         // database.
         database.assertNotSuspendingTransaction();
         Cursor cursor = DBUtil.query(database, query, false);
         try {
            // These column indices are worked out once, before the row loop, and reused for every
            // row.
            int typeIdIndex = m6.k_2.C(cursor, "typeId");
            int childGuidIndex = m6.k_2.C(cursor, "childGUID");
            int deviceGuidIndex = m6.k_2.C(cursor, "deviceGUID");
            int dateIndex = m6.k_2.C(cursor, "date");
            int notesIndex = m6.k_2.C(cursor, "notes");
            int isPrimaryRecordIndex = m6.k_2.C(cursor, "isPrimaryRecord");
            int recordTypeIndex = m6.k_2.C(cursor, "recordType");
            int remoteStatusIndex = m6.k_2.C(cursor, "remoteStatus");
            int guidIndex = m6.k_2.C(cursor, "guid");
            int remoteIdIndex = m6.k_2.C(cursor, "remoteId");
            int serverChangeTagIndex = m6.k_2.C(cursor, "serverChangeTag");
            int createdIndex = m6.k_2.C(cursor, "created");
            int lastSyncedIndex = m6.k_2.C(cursor, "lastSynced");
            int lastUpdatedIndex = m6.k_2.C(cursor, "lastUpdated");
            int isRemovedIndex = m6.k_2.C(cursor, "isRemoved");
            int isResendIndex = m6.k_2.C(cursor, "isResend");
            int isPhotoOnServerIsNewerIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int photoLastUpdatedIndex = m6.k_2.C(cursor, "photoLastUpdated");
            int isPhotoStaleIndex = m6.k_2.C(cursor, "isPhotoStale");
            int imageDataIndex = m6.k_2.C(cursor, "imageData");
            // The list is sized to the row count so it does not grow while rows are added.
            ArrayList list = new ArrayList<>(cursor.getCount());
            records = list;
            while (cursor.moveToNext()) {
               // Nullable text and number columns are tested with isNull first, so a SQL NULL
               // becomes a Java null rather than a default value.
               String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
               String deviceGuid;
               if (cursor.isNull(deviceGuidIndex)) {
                  deviceGuid = null;
               } else {
                  deviceGuid = cursor.getString(deviceGuidIndex);
               }

               ImmunizationRecord entry = new ImmunizationRecord(childGuid, deviceGuid);
               entry.typeId = cursor.isNull(typeIdIndex) ? null : Integer.valueOf(cursor.getInt(typeIdIndex));
               entry.date = SharedHelpers.fromEpochMillis(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
               entry.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
               // Flags are stored as integers, and any nonzero value reads as true.
               entry.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0;
               entry.recordType = cursor.getInt(recordTypeIndex);
               entry.remoteStatus = cursor.getInt(remoteStatusIndex);
               entry.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
               entry.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
               entry.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
               entry.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
               entry.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
               entry.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
               boolean removed;
               if (cursor.getInt(isRemovedIndex) != 0) {
                  removed = true;
               } else {
                  removed = false;
               }

               entry.isRemoved = removed;
               boolean resend;
               if (cursor.getInt(isResendIndex) != 0) {
                  resend = true;
               } else {
                  resend = false;
               }

               entry.isResend = resend;
               boolean photoOnServerIsNewer;
               if (cursor.getInt(isPhotoOnServerIsNewerIndex) != 0) {
                  photoOnServerIsNewer = true;
               } else {
                  photoOnServerIsNewer = false;
               }

               entry.isPhotoOnServerIsNewer = photoOnServerIsNewer;
               // Timestamps go through SharedHelpers.fromEpochMillis, which receives null for a
               // NULL column.
               entry.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
               entry.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
               byte[] imageData;
               if (cursor.isNull(imageDataIndex)) {
                  imageData = null;
               } else {
                  imageData = cursor.getBlob(imageDataIndex);
               }

               entry.imageData = imageData;
               list.add(entry);
            }
         } finally {
            // The cursor is closed and the query released to Room even when mapping a row throws.
            cursor.close();
            query.release();
         }
      } else {
         // Without a record or a date there is nothing to match, so an empty list is stored.
         records = kotlin.collections.CollectionsKt.emptyList();
      }

      // records is written first because both type lists below read it back through getRecords().
      viewModel.records = records;
      Iterable storedRecords = (Iterable) viewModel.getRecords();
      ArrayList types = new ArrayList<>();
      for (ImmunizationRecord entry : (Iterable<ImmunizationRecord>) storedRecords) {
         Object companion = NamedEntry.immunizationTypes;
         // A typeId with no NamedEntry mapping is dropped rather than added as null.
         NamedEntry type = RecordMapper.toImmunizationType(entry.typeId);
         if (type != null) {
            types.add(type);
         }
      }

      // holder receives a copy made with toList, separate from the working ArrayList.
      viewModel.holder = kotlin.collections.CollectionsKt.toList(types);
      MutableStateFlow stateFlow = viewModel._stateFlow;
      LocalDateTime shownDate;
      if (record == null || (shownDate = record.date) == null) {
         // A missing record or date falls back to the current local date-time for display.
         shownDate = LocalDateTime.now();
      }

      String notes;
      if (record == null || (notes = record.notes) == null) {
         // Missing notes are shown as an empty string.
         notes = "";
      }

      Iterable currentRecords = (Iterable) viewModel.getRecords();
      ArrayList currentTypes = new ArrayList<>();
      // The types are collected again into their own list for the UI state, so it shares no list
      // with holder.
      for (ImmunizationRecord entry : (Iterable<ImmunizationRecord>) currentRecords) {
         Object companion = NamedEntry.immunizationTypes;
         NamedEntry type = RecordMapper.toImmunizationType(entry.typeId);
         if (type != null) {
            currentTypes.add(type);
         }
      }

      ImmunizationRecordEditUiState state = new ImmunizationRecordEditUiState(shownDate, notes, this.isFiltered, currentTypes, 3);
      // Setting the value publishes the new state to collectors of the flow.
      stateFlow.setValue(state);
      return Unit.INSTANCE;
   }
}
