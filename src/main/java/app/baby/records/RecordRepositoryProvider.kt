/*
 * Builds a new RecordRepository on each get. It takes a context, a baby repository and a reminder
 * helper from three providers.
 */
package app.baby.records

import app.chart.AxisModel
import app.context.ContextInfo
import app.context.ContextProvider
import app.database.ReminderHelper
import app.database.ReminderHelperProvider
import app.di.Provider2
import app.inject.BabyRepositoryProvider
import app.repository.RecordRepository
import app.sync.BabyRepository
import app.threading.ThreadPool

/** The provider of [RecordRepository] that had been merged into ImmunizationRecordDao. */
class RecordRepositoryProvider : Provider2<RecordRepository> {
    val primary: Any
    val secondary: Any
    val tertiary: Any

    constructor(
        contextProvider: ContextProvider,
        babyRepositoryProvider: BabyRepositoryProvider,
        reminderHelperProvider: ReminderHelperProvider
    ) {
        primary = contextProvider
        secondary = babyRepositoryProvider
        tertiary = reminderHelperProvider
    }

    /**
     * The ThreadPool and AxisModel are created fresh on every call, each with 20. The other three
     * arguments are whatever the providers return at that moment.
     */
    override fun get(): RecordRepository {
        val executor = ThreadPool(20)
        val mapper = AxisModel(20)
        val contextInfo = (primary as ContextProvider).get() as ContextInfo
        val babyInfo = (secondary as BabyRepositoryProvider).get() as BabyRepository
        val reminder = (tertiary as ReminderHelperProvider).get() as ReminderHelper

        return RecordRepository(executor, mapper, contextInfo, babyInfo, reminder)
    }
}
