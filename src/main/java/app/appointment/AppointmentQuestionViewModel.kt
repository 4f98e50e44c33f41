/*
 * Serves appointment questions for either a completed list or the tracker's open list, chosen once
 * by isList, together with the appointments since a cutoff two hours before construction. A flag
 * in completedFilterState drives the tracker's add sheet and the completed filter. addQuestion
 * shows a question in a pending list at once, then after one second flips its stored flagged field
 * and drops it from that list.
 */
package app.appointment

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.records.QuestionListQuery
import app.baby.records.DatabaseWriteTask
import app.baby.records.RecordRepository2
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.db.DbQueryUtil
import androidx.room.CoroutinesRoom.Companion.createFlow
import androidx.room.CoroutinesRoom.Companion.execute
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.billing2.DeviceCountFlow
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.time.LocalDateTime

/** isList: the completed questions' list (true) or the tracker's open questions (false). */
class AppointmentQuestionViewModel(application: Application, isList: Boolean) : BasePaywallViewModel(application) {

    private val completedFilterState = MutableStateFlow(DetailsState(false))
    val completedFilterFlow = completedFilterState.asStateFlow()

    val completedQuestions: DeviceCountFlow<List<AppointmentQuestionUiState>>
    val upcomingQuestions: DeviceCountFlow<AppointmentRecordUIState>

    /**
     * Questions waiting for their delayed database write; starts empty.
     */
    private val questionsState = MutableStateFlow(JoinStateFlowLambda(emptyList()))
    val questionsFlow = questionsState.asStateFlow()

    private val questionDao: RecordRepository2

    init {
        val db = BabyDatabase.getInstance(application)
        val dao = db.appointmentDao()
        questionDao = db.appointmentQuestionRecordDao()

        // Completed means isCompleted = 1; open also takes a null isCompleted, so a question never
        // marked counts as open. Both queries keep the current child's unremoved rows, newest
        // first, with no bind arguments.
        val queryObserver = if (isList) {
            QuestionListQuery(questionDao, RoomSQLiteQuery.acquire("\n        SELECT AppointmentQuestionRecord.* \n        FROM AppointmentQuestionRecord \n        INNER JOIN Child ON AppointmentQuestionRecord.childGUID = Child.guid\n        INNER JOIN Device ON AppointmentQuestionRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND isCompleted = 1 \n        AND AppointmentQuestionRecord.isRemoved = 0  \n        ORDER BY date DESC\n        ", 0), 1)
        } else {
            QuestionListQuery(questionDao, RoomSQLiteQuery.acquire("\n        SELECT AppointmentQuestionRecord.* \n        FROM AppointmentQuestionRecord \n        INNER JOIN Child ON AppointmentQuestionRecord.childGUID = Child.guid\n        INNER JOIN Device ON AppointmentQuestionRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND (isCompleted IS NULL OR isCompleted = 0) \n        AND AppointmentQuestionRecord.isRemoved = 0  \n        ORDER BY date DESC\n        ", 0), 0)
        }
        // Room re-runs the chosen query whenever the Device, AppointmentQuestionRecord or Child
        // table changes; the cast throws if the cache is not a RoomDatabase.
        completedQuestions = DeviceCountFlow(createFlow(questionDao.cache as RoomDatabase, true, arrayOf("Device", "AppointmentQuestionRecord", "Child"), queryObserver), 3)
        // The cutoff is computed once, so it stays fixed for this view model's life.
        upcomingQuestions = DeviceCountFlow(dao.getAppointmentsSince(LocalDateTime.now().minusHours(2)), 4)
    }

    /** The tracker's panel (HomeScreens): the appointment that [upcomingQuestions] gives. */
    val recentQuestion get() = upcomingQuestions

    /** The tracker's add sheet is shown while the filter's flag is set. */
    fun showBottomSheet() { completedFilterState.value = DetailsState(true) }

    fun hideBottomSheet() { completedFilterState.value = DetailsState(false) }

    /** The tracker's pull-to-refresh: a sync with the family's other devices. */
    suspend fun refresh() = DbQueryUtil.instance.runSync(application)

    override fun buildUiState(): Category?  {
        return null
    }

    override fun setBusy(busy: Boolean) {
    }


    fun toggleCompletedFilter() {
        // Flips the flag, retrying when another writer changed the state between the read and the
        // swap.
        while (true) { val c = completedFilterState.value; if (completedFilterState.compareAndSet(c, DetailsState(!completedFilterState.value.completed))) break }
    }

    fun addQuestion(question: AppointmentQuestionUiState) {
        // Calling twice with the same question leaves two entries, and each later removal takes
        // out one.
        val updatedList = questionsState.value.questions.toMutableList()
        updatedList.add(question)
        while (true) { val c = questionsState.value; if (questionsState.compareAndSet(c, JoinStateFlowLambda(updatedList))) break }

        // After a short pause, flip the stored flag and drop the question from the pending list
        viewModelScope.launch(Dispatchers.IO) {
            // If the view model is cleared during the pause, the coroutine is cancelled and
            // neither the write nor the removal happens.
            delay(1000)
            // A guid with no stored record throws NullPointerException here, ending the coroutine
            // before the removal below.
            val questionRecord = questionDao.findAppointmentQuestion(question.guid)!!
            // A toggle, not a set: adding the same question twice turns flagged from false to true
            // and back to false.
            questionRecord.flagged = !questionRecord.flagged
            execute(questionDao.cache as RoomDatabase, true, DatabaseWriteTask(questionDao, questionRecord, 1))

            // Removes the first element equal to the question from a copy of the list published
            // now.
            while (true) { val c = questionsState.value; val l = c.questions.toMutableList(); l.remove(question); if (questionsState.compareAndSet(c, JoinStateFlowLambda(l))) break }
        }
    }
}
