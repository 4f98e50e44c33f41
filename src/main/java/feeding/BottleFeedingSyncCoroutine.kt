/*
 * Copies the food name, quantity, start time, reaction and notes from the view model's mutable
 * state onto its record. If the state marks the record new, it is inserted. Otherwise it is
 * touched and saved. Sync runs in both cases.
 */
package feeding

import android.app.Application
import app.baby.feeding.FoodReaction
import app.db.DbQueryUtil

class BottleFeedingSyncCoroutine(private val viewModel: BottleFeedingViewModel) {
    suspend fun run () {
        val record = viewModel.record
        record.foodName = viewModel.mutableState.value.foodName
        record.foodQuantity = viewModel.mutableState.value.quantity
        record.date = viewModel.mutableState.value.startDateTime
        // A reaction of NONE is stored as null, and any other reaction is stored as its code.
        record.foodReaction = if (viewModel.mutableState.value.reaction == FoodReaction.NONE)
            null else viewModel.mutableState.value.reaction.code
        val notes = viewModel.mutableState.value.notes
        // Empty notes are stored as null.
        record.notes = if (notes.isEmpty())
            null else notes

        if (viewModel.mutableState.value.isNew) {
            viewModel.recordRepository.insertRecord(record)
        }
        else {
            record.touch()
            viewModel.recordRepository.saveRecord(record)
        }
        DbQueryUtil.getFormRenderer().runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
