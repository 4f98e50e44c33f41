/*
 * An Android view model that opens the baby database, keeps its feeding and baby DAOs, and exposes
 * mutableState as a read-only uiState. Construction launches FoodNamesLoader on the IO dispatcher
 * with recordId and whether it is null. The record field is lateinit, so reading it before it is
 * assigned throws.
 */
package feeding

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.baby.feeding.FeedingDao
import app.baby.feeding.FeedingRecord
import app.database.BabyDao
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BottleFeedingViewModel(recordId: String?, application: Application ) : AndroidViewModel(application) {


    lateinit var record: FeedingRecord

    val recordRepository: FeedingDao
    val mutableState = MutableStateFlow(SolidFeedingRecordEditUIState())
    val babyDao: BabyDao
    val uiState = mutableState.asStateFlow()
    var frequentFoodNames: List<String> = emptyList()
    var allFoodNames: List<String> = emptyList()
    init {
        val db = BabyDatabase.getDatabase(application)
        recordRepository = db.feedingDao()
        babyDao = db.babyDao()
        val isNew = recordId == null
        viewModelScope.launch(Dispatchers.IO) {
            FoodNamesLoader(this@BottleFeedingViewModel, recordId, isNew).load()
        }

    }

    /**
     * Replaces only foodName in the current state and leaves every other field as it is.
     */
    fun updateFoodName(foodName: String) {
        mutableState.update { it.copy(foodName = foodName) }
    }
}
