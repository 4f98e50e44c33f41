/*
 * Runs as a coroutine body that loads the current child and that child's growth records, then
 * hands them to a GrowthViewModel. create binds a fresh copy of the captured view model,
 * repository and database to a completion. invoke builds that copy and runs invokeSuspend at once.
 * invokeSuspend sets viewModel.baby, reads the records inside a Room transaction and copies each
 * row into a GrowthRecord. It then stores the list and asks the view model to refresh its chart.
 */
package app.growth;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;

import app.baby.records.GrowthRecord;
import app.baby.records.GrowthRecordDao;
import app.database.BabyDao;
import app.database.Child;
import app.support.SharedHelpers;

import com.obreno.apps.baby.model.BabyDatabase;
import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.ArrayList;

/**
 * Background loader that reads the current child's growth records into the view model.
 */
public final class GrowthRecordLoader extends v5.i_2 implements C5.e_2 {
   /**
    * Captured at construction and passed unchanged into every instance that create builds.
    */
   public final GrowthViewModel $this_loadGrowthRecords;
   public final BabyDao $repository;
   public final BabyDatabase $database;

   public GrowthRecordLoader(GrowthViewModel viewModel, BabyDao repository, BabyDatabase database, t5.d_2 completion) {
      super(2, completion);
      this.$this_loadGrowthRecords = viewModel;
      this.$repository = repository;
      this.$database = database;
   }

   @Override
   public final t5.d_2 create(Object value, t5.d_2 completion) {
      BabyDao repository = this.$repository;
      BabyDatabase database = this.$database;
      return new GrowthRecordLoader(this.$this_loadGrowthRecords, repository, database, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The scope argument is only cast, and Unit is returned whatever invokeSuspend returns.
      GrowthRecordLoader loader = (GrowthRecordLoader) create((kotlinx.coroutines.CoroutineScope) scope, (t5.d_2) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      loader.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the resumed result carries a failure, before any database work starts.
      kotlin.ResultKt.throwOnFailure(result);
      Child child = this.$repository.getCurrentChild();
      GrowthViewModel viewModel = this.$this_loadGrowthRecords;
      // The child is stored before the records are queried, so baby is set even if the query later
      // throws.
      viewModel.baby = child;
      GrowthRecordDao dao = this.$database.growthRecordDao();
      // Joins on the Child row marked current, skips soft-removed records and returns the newest
      // first; it has no bind arguments, hence the 0.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT GrowthRecord.* \n        FROM GrowthRecord \n        INNER JOIN Child ON GrowthRecord.childGUID = Child.guid\n        WHERE Child.isCurrent = 1\n        AND GrowthRecord.isRemoved = 0  \n        ORDER BY date DESC\n        ", 0);
      RoomDatabase db = (BabyDatabase_Impl) dao.__db;
      // Room rejects this blocking read inside a suspending transaction; the explicit transaction
      // wraps the whole read so that all rows come from one transaction.
      db.assertNotSuspendingTransaction();
      db.beginTransaction();
      ArrayList<GrowthRecord> list;
      try {
         Cursor cursor = DBUtil.query(db, query, false);
         try {
            // Column positions are resolved once by name before the loop and reused for every row,
            // so reading does not depend on the column order of GrowthRecord.*.
            int headIndex = m6.k_2.C(cursor, "head");
            int heightIndex = m6.k_2.C(cursor, "height");
            int weightIndex = m6.k_2.C(cursor, "weight");
            int childGuidIndex = m6.k_2.C(cursor, "childGUID");
            int deviceGuidIndex = m6.k_2.C(cursor, "deviceGUID");
            int dateIndex = m6.k_2.C(cursor, "date");
            int notesIndex = m6.k_2.C(cursor, "notes");
            int primaryRecordIndex = m6.k_2.C(cursor, "isPrimaryRecord");
            int recordTypeIndex = m6.k_2.C(cursor, "recordType");
            int remoteStatusIndex = m6.k_2.C(cursor, "remoteStatus");
            int guidIndex = m6.k_2.C(cursor, "guid");
            int remoteIdIndex = m6.k_2.C(cursor, "remoteId");
            int serverChangeTagIndex = m6.k_2.C(cursor, "serverChangeTag");
            int createdIndex = m6.k_2.C(cursor, "created");
            int lastSyncedIndex = m6.k_2.C(cursor, "lastSynced");
            int lastUpdatedIndex = m6.k_2.C(cursor, "lastUpdated");
            int removedIndex = m6.k_2.C(cursor, "isRemoved");
            int resendIndex = m6.k_2.C(cursor, "isResend");
            int photoNewerIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int photoLastUpdatedIndex = m6.k_2.C(cursor, "photoLastUpdated");
            int photoStaleIndex = m6.k_2.C(cursor, "isPhotoStale");
            int imageDataIndex = m6.k_2.C(cursor, "imageData");
            // Capacity matches the row count; an empty result gives an empty list, not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
               String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
               String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
               // Nullable columns are tested with isNull first, so SQL NULL becomes a Java null
               // rather than whatever the typed getter returns.
               GrowthRecord record = new GrowthRecord(childGuid, deviceGuid);
               record.head = cursor.isNull(headIndex) ? null : Double.valueOf(cursor.getDouble(headIndex));
               record.height = cursor.isNull(heightIndex) ? null : Double.valueOf(cursor.getDouble(heightIndex));
               record.weight = cursor.isNull(weightIndex) ? null : Double.valueOf(cursor.getDouble(weightIndex));
               // Date-like columns are read as longs and passed, possibly null, to
               // SharedHelpers.fromEpochMillis.
               record.date = SharedHelpers.fromEpochMillis(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
               record.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
               // Boolean flags are stored as integers and read without a null test; any non-zero
               // value means true.
               record.isPrimaryRecord = cursor.getInt(primaryRecordIndex) != 0;
               record.recordType = cursor.getInt(recordTypeIndex);
               record.remoteStatus = cursor.getInt(remoteStatusIndex);
               record.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
               record.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
               record.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
               record.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
               record.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
               record.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
               record.isRemoved = cursor.getInt(removedIndex) != 0;
               record.isResend = cursor.getInt(resendIndex) != 0;
               record.isPhotoOnServerIsNewer = cursor.getInt(photoNewerIndex) != 0;
               record.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
               record.isPhotoStale = cursor.getInt(photoStaleIndex) != 0;
               record.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
               list.add(record);
            }
            // Reached only if every row was read without throwing. db.endTransaction() below runs in every
            // case.
            db.setTransactionSuccessful();
         } finally {
            // The cursor and query are released before db.endTransaction() runs.
            cursor.close();
            query.release();
         }
      } finally {
         db.endTransaction();
      }

      // The list is published only after the transaction has ended. refreshChart runs after it so
      // that the chart sees the new records.
      viewModel.records = list;
      viewModel.refreshChart();
      return kotlin.Unit.INSTANCE;
   }
}
