/*
 * Builds two month-grouped streams of the current child's appointments for the history screen,
 * plus a filter flag. One timestamp taken at construction feeds the DAO's since-query for
 * pastAppointments and is bound into a raw query of records dated before it for allAppointments.
 * Each stream goes through GroupedAppointmentFlow, which passes every database result to
 * groupByMonth.
 */
package app.appointment

import android.app.Application
import android.icu.util.DateInterval
import app.baby.records.AppointmentRecordWithDevice
import app.baby.records.ChildRecordQuery
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import androidx.room.CoroutinesRoom.Companion.createFlow
import app.baby.records.DeviceAppointmentDao_Impl
import androidx.room.RoomSQLiteQuery
import app.support.SharedHelpers
import app.util.toEpochMillis
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

class AppointmentHistoryViewModel(application: Application) : BasePaywallViewModel(application) {

    private val filterState = MutableStateFlow(ProfileInfo(true))
    val filterFlow = filterState.asStateFlow()

    val pastAppointments: GroupedAppointmentFlow
    val allAppointments: GroupedAppointmentFlow

    init {
        val db = BabyDatabase.getInstance(application)
        // The cast throws ClassCastException if the database hands back another DAO
        // implementation.
        val dao = db.appointmentDao() as DeviceAppointmentDao_Impl
        // Captured once, so neither cutoff advances while this view model lives.
        val now = LocalDateTime.now()
        pastAppointments = GroupedAppointmentFlow(dao.getAppointmentsSince(now), this, 0)
        // The joins drop records whose child or device row is missing; the single placeholder
        // takes the cutoff, and rows come newest first.
        val sqlObs = ChildRecordQuery(dao, RoomSQLiteQuery.acquire("\n        SELECT AppointmentRecord.* \n        FROM AppointmentRecord \n        INNER JOIN Child ON AppointmentRecord.childGUID = Child.guid\n        INNER JOIN Device ON AppointmentRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND AppointmentRecord.isRemoved = 0 \n        AND date < ? \n        ORDER BY date DESC\n        ", 1).apply {
            val ms = now.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
            if (ms == null) bindNull(1) else bindLong(1, ms)
        }, 1)
        // Room re-runs the query whenever the Device, AppointmentRecord or Child table changes.
        allAppointments = GroupedAppointmentFlow(createFlow(dao.database, true, arrayOf("Device", "AppointmentRecord", "Child"), sqlObs), this, 1)
    }

    override fun buildUiState(): Category?  {
        return null
    }

    override fun setBusy(busy: Boolean) {
    }


    companion object {
        // One section per distinct start-of-day date, holding the records up to the end of that month
        fun groupByMonth(viewModel: AppointmentHistoryViewModel, records: List<AppointmentRecordWithDevice>): List<DayEntry> {
            val now = LocalDateTime.now()
            // Sections come out oldest month first whatever the query order, while each section
            // keeps the input order of its records; every section re-scans the whole list.
            return records.asSequence().mapNotNull(AppointmentDateExtractor).toList().distinct().sorted()
                .map { startOfMonth ->
                    val endOfMonth = startOfMonth.with(TemporalAdjusters.lastDayOfMonth()).plusDays(1)
                    val interval = DateInterval(startOfMonth.toEpochMillis(), endOfMonth.toEpochMillis())
                    // The start bound is inclusive and the end bound exclusive, so a record at
                    // midnight on the 1st falls into one month only. Undated records count as now.
                    val entries = records.filter { (it.record.date ?: now).let { d -> d >= startOfMonth && d < endOfMonth } }.map {
                        val appointmentDateTime = it.record.date ?: LocalDateTime.now()
                        AppointmentRecordUIState(it.record.guid, appointmentDateTime.toLocalDate(), appointmentDateTime, it.device.name ?: "N/A", it.record.notes, SharedHelpers.findByValue(it.record.count))
                    }
                    val formattedMonth = DateTimeFormatter.ofPattern("MMM yyyy").format(startOfMonth)
                    DayEntry(startOfMonth.toLocalDate(), formattedMonth, entries)
                }.toList()
        }

    }

    fun setFilterMode(mode: Int) {
        // The new value ignores the old one: mode 0 stores true, any other mode false.
        while (true) { val c = filterState.value; if (filterState.compareAndSet(c, ProfileInfo(mode == 0))) break }
    }
}
