package agenda

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.baby.records.AppointmentQuestionRecordWithDevice
import app.baby.records.QuestionListQuery
import app.baby.records.SymptomListQuery
import app.baby.records.SymptomRecord
import app.baby.records.SymptomRecordWithDevice
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import records.Event
import records.Medication
import records.Symptom
import records.Task

/**
 * The agenda of the current child: the next appointment (event), the next open question for the
 * doctor (task) and the latest symptoms, and a text report of all of them and the medications by
 * month (LoadEventsForDate, LoadTasksForDate, AgendaStateEmitter, CombineAgendaFunction,
 * ObserveAgendaText).
 */
class AgendaViewModel(application: Application) : AndroidViewModel(application) {
    private val database = BabyDatabase.getInstance(application)

    val labelContext: Context = application
    val state = MutableStateFlow(AgendaUiState())
    val reportState = MutableStateFlow(AgendaReportUiState())

    inner class EventRepository {
        /** The appointments from [date] on, the soonest first. */
        fun eventsFor(date: LocalDateTime): Flow<List<Event>> = database.appointmentDao().getAppointmentsSince(date)
            .map { list -> list.map { Event(it.record) }.sortedBy { it.record.date } }
    }

    inner class TaskRepository {
        /** The open questions of the current child asked up to [date], the newest first. */
        @Suppress("UNCHECKED_CAST")
        fun tasksFor(date: LocalDateTime): Flow<List<Task>> = CoroutinesRoom.createFlow(
            database.appointmentQuestionRecordDao().cache as RoomDatabase, true, arrayOf("Device", "AppointmentQuestionRecord", "Child"),
            QuestionListQuery(database.appointmentQuestionRecordDao(), RoomSQLiteQuery.acquire(OPEN_QUESTIONS, 0), 0)
        ).map { list -> (list as List<AppointmentQuestionRecordWithDevice>).map { Task(it.record) }.filter { it.record.date?.isAfter(date) != true } }
    }

    inner class SymptomRepository {
        /** The symptoms of one entry: those recorded at [time]. */
        suspend fun symptomsAt(time: LocalDateTime): List<Symptom> =
            withContext(Dispatchers.IO) { database.symptomRecordDao().getByDate(time).map(::Symptom) }

        /** The current child's symptoms, the newest first. */
        @Suppress("UNCHECKED_CAST")
        fun symptoms(): Flow<List<Symptom>> = CoroutinesRoom.createFlow(
            database.symptomRecordDao().db, true, arrayOf("Device", "SymptomRecord", "Child"),
            SymptomListQuery(database.symptomRecordDao(), RoomSQLiteQuery.acquire(SYMPTOMS, 0), 1)
        ).map { list -> (list as List<SymptomRecordWithDevice>).map { Symptom(it.record) } }
    }

    val eventRepository = EventRepository()
    val taskRepository = TaskRepository()
    val symptomRepository = SymptomRepository()

    /** Every appointment, open question, symptom entry and medication, by date. */
    val agendaItems: Flow<List<AgendaItem>> = combine(
        eventRepository.eventsFor(LocalDateTime.of(1970, 1, 1, 0, 0)),
        taskRepository.tasksFor(LocalDateTime.now().plusYears(100)),
        symptomRepository.symptoms(),
        database.medicationRecordDao().currentRecords().map { list -> list.map { Medication(it.record) } },
    ) { events, tasks, symptoms, medications -> CombineAgendaFunction()(events, tasks, symptoms, medications) }

    init {
        val now = LocalDateTime.now()
        viewModelScope.launch { LoadEventsForDate(this@AgendaViewModel, now)(this) }
        viewModelScope.launch { LoadTasksForDate(this@AgendaViewModel, now)(this) }
        viewModelScope.launch { symptomRepository.symptoms().collect(AgendaStateEmitter(this@AgendaViewModel, 2)) }
        viewModelScope.launch { ObserveAgendaText(this@AgendaViewModel)(this) }
    }

    companion object {
        private const val OPEN_QUESTIONS = "SELECT AppointmentQuestionRecord.* FROM AppointmentQuestionRecord INNER JOIN Child ON AppointmentQuestionRecord.childGUID = Child.guid INNER JOIN Device ON AppointmentQuestionRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 AND (isCompleted IS NULL OR isCompleted = 0) AND AppointmentQuestionRecord.isRemoved = 0 ORDER BY date DESC"
        private const val SYMPTOMS = "SELECT SymptomRecord.* FROM SymptomRecord INNER JOIN Child ON SymptomRecord.childGUID = Child.guid INNER JOIN Device ON SymptomRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 AND SymptomRecord.isRemoved = 0 ORDER BY date DESC"
    }
}

/** The agenda's fields: the next event and task, the latest symptoms. */
data class AgendaUiState(
    val nextEvent: String? = null,
    val nextEventDetail: String? = null,
    val nextTask: String? = null,
    val nextSymptom: String? = null,
    val nextSymptomDetail: String? = null,
)

data class AgendaReportUiState(val reportText: String = "")

/** One month of the report. */
data class AgendaSectionUiState(val date: LocalDate, val title: String, val items: List<AgendaItem>)

/** One line of the agenda: an appointment, a question, symptoms logged together or a medication. */
class AgendaItem(val date: LocalDateTime?, val label: String, val detail: String?, val value: String?) {
    fun name(context: Context): String = label
}

/** A symptom's recorded time (symptoms logged together share it). */
val SymptomRecord.recordedAt: LocalDateTime? get() = date
