/*
 * Builds what Room needs from BabyDatabase at run time: the open helper that creates, drops and
 * opens the file, the invalidation tracker, and the DAO instances. Room calls createOpenHelper and
 * createInvalidationTracker while the builder constructs the database. The helper runs
 * CREATE_STATEMENTS on a new file and hands the connection to the tracker on every open. Dropping,
 * clearing and change tracking all walk the shared TABLES list, so it has to name exactly the
 * tables the statements create. DAOs are made on first request and reused after that. Some of them
 * get their database and inserter or updater fields set before any caller can reach them.
 */
package com.obreno.apps.baby.model

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.baby.feeding.ActivityRecordDao
import app.baby.feeding.DiaperRecordDao
import app.baby.feeding.FeedingDao
import app.baby.feeding.PumpingRecordStore
import app.baby.feeding.RecordDao
import app.baby.feeding.SleepRecordDao
import app.baby.records.DevelopmentalRecordDao
import app.baby.records.DeviceAppointmentDao
import app.baby.records.DeviceAppointmentDao_Impl
import app.baby.records.DiagnosisRecordDao
import app.baby.records.GrowthRecordDao
import app.baby.records.ImmunizationRecordDao
import app.baby.records.RecordRepository
import app.baby.records.RecordRepository2
import app.baby.records.SymptomRecordDao
import app.baby.records.TemperatureDao
import app.database.BabyDao
import app.database.RecordInserter
import app.database.RecordUpdater
import app.database.ReminderHelper
import app.database.SyncRecordDao
import app.diary.DiaryEntryDao

/**
 * What Room's annotation processor would generate for BabyDatabase: the schema of the 23 app tables
 * (columns, types and keys as the DAOs' SQL writes and reads them; dates are epoch millis in INTEGER
 * columns, booleans 0/1), the invalidation tracker over those tables, and one DAO of each kind.
 */
class BabyDatabase_Impl : BabyDatabase() {

    /**
     * Room calls this once while building the database. The returned helper opens the file only on
     * first readable or writable access, and RoomOpenHelper then chooses between create, upgrade
     * and open.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Delegate(1) sets the version that the open helper compares with the file's user_version
        // to choose between creating and upgrading. BabyDatabase's @Database also declares version
        // 1.
        val openHelperCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            // Runs only when the file has no schema yet. The statements run in list order, so the
            // Diary and DiaryEntry indices find their tables already created, and IF NOT EXISTS
            // lets a repeated run pass without error.
            override fun createAllTables(db: SupportSQLiteDatabase) {
                CREATE_STATEMENTS.forEach { db.execSQL(it) }
            }

            // Reached only when the open helper takes the destructive path on a version change.
            // SQLite drops each table's indices along with the table, so no DROP INDEX is needed.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            // Nothing is seeded into a new file, so every table starts empty.
            override fun onCreate(db: SupportSQLiteDatabase) {}

            // mDatabase is the connection that RoomDatabase's own helpers use. The tracker's
            // bookkeeping must be installed on that connection before any query observes a table,
            // and both steps repeat on every open.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // Returns a passing result whatever the file holds, so these tables are never compared
            // column by column with an existing file. The identity hash check in RoomOpenHelper is
            // what still applies on open.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
                RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        // The configured factory builds the helper for the file named in the config, "baby.db" as
        // BabyDatabase passes it, with RoomOpenHelper as the callback. The default factory is the
        // framework SQLite one unless the builder set another.
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openHelperCallback)
                .build()
        )
    }

    /**
     * Both maps are empty, meaning there are no shadow tables and no views. The tracker knows only
     * the names in TABLES, so it rejects an observer or an observable query on any other table.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(), HashMap(), *TABLES)

    /**
     * Empties every table in TABLES but keeps the schema and room_master_table, so the file still
     * passes the identity check afterwards.
     */
    override fun clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, because the
        // deletes, the checkpoint and VACUUM all block.
        assertNotMainThread()
        // The writable connection is fetched first so the DELETEs, the checkpoint and VACUUM all
        // run on the same connection.
        val db = openHelper.writableDatabase
        try {
            // All the DELETEs share one transaction, so a failure part way through leaves every
            // table with its earlier rows.
            beginTransaction()
            // A DELETE without WHERE leaves LogRecord's AUTOINCREMENT counter in sqlite_sequence.
            // For example, after rows up to id 40 are cleared, the next log entry gets 41, not 1.
            TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            setTransactionSuccessful()
        } finally {
            // This finally block also runs after a failing DELETE: endTransaction then rolls back,
            // and the checkpoint and VACUUM still run.
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // If a caller's outer transaction is still open, endTransaction only ended the nested
            // one. VACUUM cannot run inside a transaction, so it is skipped in that case;
            // otherwise it shrinks the file to the remaining data.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * No converter classes are needed by any DAO, so the empty map means nothing has to be
     * registered on the builder.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = HashMap()

    /**
     * With the schema at version 1, Room finds no auto-migrations and no specs for them. A version
     * change can then be met only by Migration objects given to the builder or by destructive
     * fallback.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = ArrayList()

    /**
     * Each DAO is built on the first request with this database and reused after that. The default
     * synchronized mode of lazy means threads racing on first access still get one object.
     */
    private val _babyDao by lazy { BabyDao(this) }
    private val _syncRecordDao by lazy { SyncRecordDao(this) }
    private val _diaryEntryDao by lazy { DiaryEntryDao(this) }
    private val _activityRecordDao by lazy { ActivityRecordDao(this) }
    /**
     * The appointment DAO is created as DeviceAppointmentDao_Impl and handed out through the
     * DeviceAppointmentDao type.
     */
    private val _deviceAppointmentDao by lazy { DeviceAppointmentDao_Impl(this) }
    private val _recordRepository2 by lazy { RecordRepository2(this) }
    private val _developmentalRecordDao by lazy {
        // These DAOs have no-argument constructors. Their database and inserter fields are set
        // inside the lazy initializer, so no caller can obtain one before those fields are filled.
        DevelopmentalRecordDao().also { it.database = this; it.delegate = RecordInserter(this, 15) }
    }
    private val _diagnosisRecordDao by lazy {
        DiagnosisRecordDao().also { it.database = this; it.insertionAdapter = RecordInserter(this, 16) }
    }
    private val _diaperRecordDao by lazy { DiaperRecordDao(this) }
    /**
     * FeedingDao receives separate objects for inserts and updates, and both are bound to this
     * database.
     */
    private val _feedingDao by lazy {
        FeedingDao().also {
            it.database = this; it.insertAdapter = RecordInserter(this, 24); it.updateAdapter = RecordUpdater(this, 21)
        }
    }
    private val _growthRecordDao by lazy { GrowthRecordDao(this) }
    private val _immunizationRecordDao by lazy { ImmunizationRecordDao(this) }
    private val _recordRepository by lazy { RecordRepository(this) }
    private val _recordDao by lazy { RecordDao(this) }
    private val _pumpingRecordStore by lazy { PumpingRecordStore(this) }
    private val _sleepRecordDao by lazy { SleepRecordDao(this) }
    private val _symptomRecordDao by lazy { SymptomRecordDao(this) }
    private val _temperatureDao by lazy { TemperatureDao(this) }
    private val _reminderHelper by lazy { ReminderHelper(this) }

    /**
     * Each override returns its lazy field. Every call to the same getter, and every alias in
     * BabyDatabase, therefore yields one shared DAO per database instance.
     */
    override fun babyDao(): BabyDao = _babyDao
    override fun syncRecordDao(): SyncRecordDao = _syncRecordDao
    override fun diaryDao(): DiaryEntryDao = _diaryEntryDao
    override fun activityRecordDao(): ActivityRecordDao = _activityRecordDao
    override fun appointmentDao(): DeviceAppointmentDao = _deviceAppointmentDao
    override fun appointmentQuestionRecordDao(): RecordRepository2 = _recordRepository2
    override fun developmentalRecordDao(): DevelopmentalRecordDao = _developmentalRecordDao
    override fun diagnosisRecordDao(): DiagnosisRecordDao = _diagnosisRecordDao
    override fun diaperRecordDao(): DiaperRecordDao = _diaperRecordDao
    override fun feedingDao(): FeedingDao = _feedingDao
    override fun growthRecordDao(): GrowthRecordDao = _growthRecordDao
    override fun immunizationRecordDao(): ImmunizationRecordDao = _immunizationRecordDao
    override fun recordRepository(): RecordRepository = _recordRepository
    override fun moodRecordDao(): RecordDao = _recordDao
    override fun pumpingRecordDao(): PumpingRecordStore = _pumpingRecordStore
    override fun sleepRecordDao(): SleepRecordDao = _sleepRecordDao
    override fun symptomRecordDao(): SymptomRecordDao = _symptomRecordDao
    override fun temperatureDao(): TemperatureDao = _temperatureDao
    override fun reminderHelper(): ReminderHelper = _reminderHelper

    companion object {
        /**
         * RoomOpenHelper writes this hash to room_master_table when a file is created and compares
         * it on each open. It is passed twice above, as both the current and the legacy hash. A
         * file holding a different hash fails to open with an IllegalStateException. If
         * CREATE_STATEMENTS changes while this stays the same, existing files still open with
         * their old tables.
         */
        private const val IDENTITY_HASH = "53997104bb3ec0169f32c33a88df82cb"

        /** One CREATE TABLE per app table, then the indices of Diary and DiaryEntry. */
        private val CREATE_STATEMENTS = listOf(
            "CREATE TABLE IF NOT EXISTS `LogRecord` (`type` TEXT, `message` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER)",
            "CREATE TABLE IF NOT EXISTS `Photo` (`guid` TEXT NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `App` (`didBuyUpgrade` INTEGER, `pin` TEXT, `subscriptionExpirationDate` INTEGER, `subscriptionGracePeriodExpirationDate` INTEGER, `purchaseToken` TEXT, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `Device` (`name` TEXT, `nickname` TEXT, `isCurrent` INTEGER NOT NULL, `screenScale` TEXT, `screenSize` TEXT, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `Child` (`isCurrent` INTEGER NOT NULL, `firstName` TEXT, `gender` INTEGER NOT NULL, `birthday` INTEGER, `birthDeliveryMethod` TEXT, `birthType` TEXT, `dueDate` INTEGER, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `Diary` (`childGUID` TEXT, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `DiaryEntry` (`date` INTEGER DEFAULT NULL, `diaryGUID` TEXT, `deviceGUID` TEXT, `content` TEXT DEFAULT NULL, `remoteStatus` INTEGER NOT NULL DEFAULT 0, `sourceId` INTEGER, `title` TEXT DEFAULT '', `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `AppointmentQuestionRecord` (`isCompleted` INTEGER NOT NULL, `question` TEXT, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `AppointmentRecord` (`type` INTEGER, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `DevelopmentalRecord` (`milestoneId` INTEGER NOT NULL, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `DiagnosisRecord` (`diagnosisId` INTEGER, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `GrowthRecord` (`head` REAL, `height` REAL, `weight` REAL, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `ImmunizationRecord` (`typeId` INTEGER, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `MedicationRecord` (`dosageAmount` REAL, `dosageUnitId` INTEGER, `name` TEXT, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `SymptomRecord` (`symptomId` INTEGER NOT NULL, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `TemperatureRecord` (`routeId` INTEGER, `temperature` REAL, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `ActivityRecord` (`duration` REAL, `name` TEXT, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `DiaperRecord` (`color` INTEGER, `diaperBrand` INTEGER, `diaperSize` TEXT, `diaperSizeDetail` TEXT, `rash` INTEGER, `recommendationID` TEXT, `skinAppearance` INTEGER, `tags` TEXT, `texture` INTEGER, `type` INTEGER NOT NULL, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `FeedingRecord` (`bottleBreastMilkUsed` INTEGER, `bottleDuration` REAL, `bottleFormulaMilkUsed` INTEGER, `bottleMetricAmount` REAL, `bottlePaused` INTEGER, `bottleStartDate` INTEGER, `endDate` INTEGER, `foodName` TEXT, `foodQuantity` TEXT, `foodReaction` INTEGER, `inProgress` INTEGER, `leftDuration` REAL, `leftPaused` INTEGER, `leftStartDate` INTEGER, `rightDuration` REAL, `rightPaused` INTEGER, `rightStartDate` INTEGER, `usedLeftSide` INTEGER, `usedRightSide` INTEGER, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `MoodRecord` (`duration` REAL, `moodId` INTEGER, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `PumpingRecord` (`amount` REAL, `duration` REAL, `inProgress` INTEGER, `lastRestartDate` INTEGER, `leftUsed` INTEGER, `leftAmount` REAL, `rightAmount` REAL, `paused` INTEGER, `rightUsed` INTEGER, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `SleepRecord` (`endDate` INTEGER, `childGUID` TEXT, `deviceGUID` TEXT, `date` INTEGER, `notes` TEXT, `isPrimaryRecord` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `remoteStatus` INTEGER NOT NULL, `guid` TEXT NOT NULL, `remoteId` INTEGER, `serverChangeTag` TEXT, `created` INTEGER, `lastSynced` INTEGER, `lastUpdated` INTEGER, `isRemoved` INTEGER NOT NULL, `isResend` INTEGER NOT NULL, `isPhotoOnServerIsNewer` INTEGER NOT NULL, `photoLastUpdated` INTEGER, `isPhotoStale` INTEGER NOT NULL, `imageData` BLOB, PRIMARY KEY(`guid`))",
            "CREATE TABLE IF NOT EXISTS `ReminderAlert` (`alertType` TEXT NOT NULL, `interval` TEXT NOT NULL, `date` INTEGER, PRIMARY KEY(`alertType`))",
            "CREATE INDEX IF NOT EXISTS `index_Diary_childGUID` ON `Diary` (`childGUID`)",
            "CREATE INDEX IF NOT EXISTS `index_DiaryEntry_diaryGUID` ON `DiaryEntry` (`diaryGUID`)",
            "CREATE INDEX IF NOT EXISTS `index_DiaryEntry_deviceGUID` ON `DiaryEntry` (`deviceGUID`)",
        )

        /**
         * The 23 names of the tables CREATE_STATEMENTS creates, in the same order. dropAllTables,
         * clearAllTables and the invalidation tracker all walk this array. A table added to the
         * statements but not here would be neither dropped nor cleared, and it could not be
         * observed.
         */
        private val TABLES = arrayOf(
            "LogRecord", "Photo", "App", "Device",
            "Child", "Diary", "DiaryEntry", "AppointmentQuestionRecord",
            "AppointmentRecord", "DevelopmentalRecord", "DiagnosisRecord", "GrowthRecord",
            "ImmunizationRecord", "MedicationRecord", "SymptomRecord", "TemperatureRecord",
            "ActivityRecord", "DiaperRecord", "FeedingRecord", "MoodRecord",
            "PumpingRecord", "SleepRecord", "ReminderAlert",
        )
    }
}
