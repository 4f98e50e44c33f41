/*
 * Declares the app's single Room database and hands out its DAOs. BabyDatabase_Impl fills in the
 * abstract DAO getters, and the many alias methods forward to those getters, so every name for a
 * DAO yields the same object. The companion keeps one instance per process, built under a lock on
 * the first getInstance call. getDatabase and database are further names for that call, and
 * callers need no setup beyond passing any Context.
 */
package com.obreno.apps.baby.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.baby.feeding.ActivityRecord
import app.baby.feeding.ActivityRecordDao
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperRecordDao
import app.baby.feeding.FeedingDao
import app.baby.feeding.FeedingRecord
import app.baby.feeding.MoodRecord
import app.baby.feeding.PumpingRecord
import app.baby.feeding.PumpingRecordStore
import app.baby.feeding.RecordDao
import app.baby.feeding.SleepRecord
import app.baby.feeding.SleepRecordDao
import app.baby.records.AppointmentQuestionRecord
import app.baby.records.AppointmentRecord
import app.baby.records.DevelopmentalRecord
import app.baby.records.DevelopmentalRecordDao
import app.baby.records.DeviceAppointmentDao
import app.baby.records.DiagnosisRecord
import app.baby.records.DiagnosisRecordDao
import app.baby.records.GrowthRecord
import app.baby.records.GrowthRecordDao
import app.baby.records.ImmunizationRecord
import app.baby.records.ImmunizationRecordDao
import app.baby.records.MedicationRecord
import app.baby.records.RecordRepository
import app.baby.records.RecordRepository2
import app.baby.records.SymptomRecord
import app.baby.records.SymptomRecordDao
import app.baby.records.TemperatureDao
import app.baby.records.TemperatureRecord
import app.database.AppPurchaseInfo
import app.database.BabyDao
import app.database.Child
import app.database.Device
import app.database.LogEntry
import app.database.ReminderAlert
import app.database.ReminderHelper
import app.database.SyncRecordDao
import app.diary.Diary
import app.diary.DiaryEntry
import app.diary.DiaryEntryDao
import app.photo.Photo

/**
 * The app's Room database, file "baby.db". Room's annotation processor is not run: the schema, the
 * invalidation tracker and the DAO instances are in BabyDatabase_Impl, which Room.databaseBuilder
 * finds by name.
 */
@Database(
    entities = [LogEntry::class, Photo::class, AppPurchaseInfo::class, Device::class, Child::class,
        Diary::class, DiaryEntry::class, AppointmentQuestionRecord::class, AppointmentRecord::class,
        DevelopmentalRecord::class, DiagnosisRecord::class, GrowthRecord::class,
        ImmunizationRecord::class, MedicationRecord::class, SymptomRecord::class,
        TemperatureRecord::class, ActivityRecord::class, DiaperRecord::class, FeedingRecord::class,
        MoodRecord::class, PumpingRecord::class, SleepRecord::class, ReminderAlert::class],
    version = 1,
    exportSchema = false
)
abstract class BabyDatabase : RoomDatabase() {
    /**
     * Each getter returns the one DAO object that BabyDatabase_Impl creates lazily for this
     * database, so repeated calls share it.
     */
    abstract fun babyDao(): BabyDao
    abstract fun syncRecordDao(): SyncRecordDao
    abstract fun diaryDao(): DiaryEntryDao
    abstract fun activityRecordDao(): ActivityRecordDao
    abstract fun appointmentDao(): DeviceAppointmentDao
    /**
     * appointmentQuestionRecordDao and moodRecordDao return RecordRepository2 and RecordDao; the
     * return types, not the method names, decide what their callers can do.
     */
    abstract fun appointmentQuestionRecordDao(): RecordRepository2
    abstract fun developmentalRecordDao(): DevelopmentalRecordDao
    abstract fun diagnosisRecordDao(): DiagnosisRecordDao
    abstract fun diaperRecordDao(): DiaperRecordDao
    abstract fun feedingDao(): FeedingDao
    abstract fun growthRecordDao(): GrowthRecordDao
    abstract fun immunizationRecordDao(): ImmunizationRecordDao
    abstract fun recordRepository(): RecordRepository
    abstract fun moodRecordDao(): RecordDao
    abstract fun pumpingRecordDao(): PumpingRecordStore
    abstract fun sleepRecordDao(): SleepRecordDao
    abstract fun symptomRecordDao(): SymptomRecordDao
    abstract fun temperatureDao(): TemperatureDao
    abstract fun reminderHelper(): ReminderHelper

    // The other names the callers use for the same DAOs.
    val dao: BabyDao get() = babyDao()
    /**
     * The dao property and this dao() function can coexist because Kotlin keeps property getters
     * and functions apart. Both, like every alias below, forward to an abstract getter and hold no
     * state of their own.
     */
    fun dao(): BabyDao = babyDao()
    fun logDao(): BabyDao = babyDao()
    fun dataDao(): BabyDao = babyDao()
    fun childDao(): BabyDao = babyDao()
    fun activityDao(): ActivityRecordDao = activityRecordDao()
    fun medicationDao(): RecordRepository = recordRepository()
    fun pumpingDao(): PumpingRecordStore = pumpingRecordDao()
    fun sleepDao(): SleepRecordDao = sleepRecordDao()
    fun symptomDao(): SymptomRecordDao = symptomRecordDao()
    fun diaryBookDao(): DiaryEntryDao = diaryDao()
    fun diaryEntryRowDao(): DiaryEntryDao = diaryDao()
    fun diaryEntryDao(): DiaryEntryDao = diaryDao()
    // Diary photos are Photo rows, which BabyDao reads and writes.
    fun diaryAttachmentDao(): BabyDao = babyDao()
    fun singleScoreSurveyDao(): DeviceAppointmentDao = appointmentDao()
    fun noteEntryDao(): RecordRepository2 = appointmentQuestionRecordDao()
    fun getDevelopmentalRecordDao(): DevelopmentalRecordDao = developmentalRecordDao()
    fun getDiagnosisRecordDao(): DiagnosisRecordDao = diagnosisRecordDao()
    fun recordDao(): RecordDao = moodRecordDao()
    fun pumpingRecordStore(): PumpingRecordStore = pumpingRecordDao()
    fun temperatureRecordDao(): TemperatureDao = temperatureDao()
    fun medicationRecordDao(): RecordRepository = recordRepository()
    fun immunizationDao(): ImmunizationRecordDao = immunizationRecordDao()
    fun babyProfileDao(): BabyDao = babyDao()

    companion object {
        // Volatile, so a thread that finds instance set without taking the lock also sees the
        // fully built database.
        @Volatile
        private var instance: BabyDatabase? = null

        // JvmStatic lets Java callers write BabyDatabase.getInstance(context) without going
        // through Companion.
        @JvmStatic
        fun getInstance(context: Context): BabyDatabase =
            instance ?: synchronized(this) {
                // applicationContext keeps the singleton from holding an Activity or other
                // short-lived Context for the life of the process.
                instance ?: Room.databaseBuilder(
                    context.applicationContext, BabyDatabase::class.java, "baby.db"
                ).build().also { instance = it }
            }

        // getDatabase and database only delegate, so all three entry points return the same
        // instance.
        @JvmStatic
        fun getDatabase(context: Context): BabyDatabase = getInstance(context)

        @JvmStatic
        fun database(context: Context): BabyDatabase = getInstance(context)
    }
}
