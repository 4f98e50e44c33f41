/*
 * Backs the child edit screen with a ChildEditUIState flow. Init opens the DAOs and starts two IO
 * coroutines: one loads the child by guid, or builds a blank one when childId is null, and fills
 * the state; the other keeps canDelete in step with the child count. The screen calls update for
 * each edit, and the save and delete extensions in this package then read uiState and child.
 */
package app.baby.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.database.BabyDao
import app.database.Child
import app.database.Gender
import app.diary.DiaryDao
import app.diary.DiaryEntryDao
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate

class ChildEditViewModel(childId: String?, application: Application) :
    AndroidViewModel(application) {

    /**
     * Set by the first init coroutine; reading it before that coroutine finishes throws.
     */
    lateinit var child: Child

    var isNew: Boolean = false

    val uiState = MutableStateFlow(ChildEditUIState())
    val uiStateFlow = uiState.asStateFlow()

    val childRepo: BabyDao
    val syncRepo: DiaryEntryDao
    val diaryRepo: DiaryEntryDao

    init {
        val database = BabyDatabase.getInstance(application)
        childRepo = database.babyDao()
        syncRepo = database.diaryDao()
        diaryRepo = database.diaryEntryDao()

        val isNew = childId == null
        viewModelScope.launch(Dispatchers.IO) {
            child = if (childId == null) {
                Child(firstName = "", gender = 0)
            } else {
                // Throws if no child has this guid.
                childRepo.getChildByGuid(childId)!!
            }

            // Preterm when born at least three weeks before the due date
            val isPreterm = if (child.dueDate == null) {
                false
            } else if (child.birthday == null) {
                false
            } else {
                // Example: born exactly 21 days before the due date compares as equal, so the
                // child counts as preterm; born 20 days before does not.
                child.birthday?.toLocalDate()!!
                    .compareTo(child.dueDate?.toLocalDate()!!.minusDays(21)) <= 0
            }

            // A missing birthday shows as today; canDelete is taken from current so that a count
            // already set by the other coroutine survives.
            uiState.update { current -> ChildEditUIState(name = child.firstName,
                gender = Gender.fromValue(child.gender),
                birthday = child.birthday?.toLocalDate() ?: LocalDate.now(),
                isPreterm = isPreterm,
                dueDate = child.dueDate?.toLocalDate(),
                photo = child.imageData,
                canDelete = current.canDelete,
                isNew = isNew) }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Delete is offered only when more than one child exists; a null list counts as none.
            childRepo.observeAllChildren().collectLatest { children ->
                uiState.update { it.copy(canDelete = (children?.size ?: 0) > 1) }
            }
        }
    }

    /**
     * Each null argument keeps the old value, so no field can be cleared this way except dueDate:
     * without a new due date it is kept only while preterm, e.g. update(isPreterm = false) also
     * sets dueDate to null.
     */
    fun update(
        name: String? = null,
        gender: Gender? = null,
        birthday: LocalDate? = null,
        isPreterm: Boolean? = null,
        dueDate: LocalDate? = null,
        photo: ByteArray? = null,
    ) {
        val oldState = uiState.value
        uiState.value = ChildEditUIState(
            name = name ?: oldState.name,
            gender = gender ?: oldState.gender,
            birthday = birthday ?: oldState.birthday,
            isPreterm = isPreterm ?: oldState.isPreterm,
            dueDate = if (dueDate != null) dueDate else if (isPreterm ?: oldState.isPreterm) oldState.dueDate else null,
            photo = photo ?: oldState.photo,
            canDelete = oldState.canDelete,
            isNew = oldState.isNew
        )
    }
}
