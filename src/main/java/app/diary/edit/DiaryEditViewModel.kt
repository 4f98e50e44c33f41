package app.diary.edit

import android.app.Application
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.diary.DiaryEntryWithDevice
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.Flow

/** The memories tab: the current child's diary entries, newest first; adding one is gated. */
class DiaryEditViewModel(application: Application) : BasePaywallViewModel(application) {

    override fun setBusy(busy: Boolean) {}

    override fun buildUiState(): Category? = null

    val entries: Flow<List<DiaryEntryWithDevice>> =
        BabyDatabase.getInstance(application).diaryEntryDao().observeEntries()
}
