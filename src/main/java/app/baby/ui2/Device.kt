package app.baby.ui2

import app.baby.records.Milestone
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The loader BabyRecordViewModel's general mode (mode 0, a milestone's record) starts, under the
 * name its caller gives it. recordId is the milestone's id (the route's milestoneId): it keeps the
 * milestone in the view model's holder, its stored record (if any) in records, and publishes the
 * record's date, notes and the child's age on that date.
 */
class Device(
    private val viewModel: BabyRecordViewModel,
    private val recordId: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        val milestone = recordId?.toIntOrNull()?.let { id -> Milestone.milestones.firstOrNull { it.id == id } }
        val record = milestone?.let { viewModel.developmentalRecordDao.getRecordByMilestone(it.id) }
        viewModel.holder = listOfNotNull(milestone)
        viewModel.records = listOfNotNull(record)
        val child = viewModel.profileDao.currentChild
        viewModel.milestoneStateFlow.value = viewModel.milestoneState.value.let { state ->
            val dateTime = record?.date ?: state.dateTime
            state.copy(
                dateTime = dateTime,
                notes = record?.notes.orEmpty(),
                record = record,
                age = child?.ageOn(dateTime.toLocalDate(), false) ?: state.age,
            )
        }
        return Unit
    }
}
