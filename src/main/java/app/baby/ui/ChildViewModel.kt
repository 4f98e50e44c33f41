/*
 * Keeps the database's current child in a LiveData, re-exposed as a flow, so screens can observe
 * whichever child is current.
 */
package app.baby.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.database.Child
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChildViewModel(application: Application) : AndroidViewModel(application) {
    val childrenInput = MutableLiveData<Child?>()
    val childrenState = childrenInput.asFlow()

    val childDao = BabyDatabase.getInstance(application).babyDao()

    /**
     * The collection runs in viewModelScope, so it stops when the view model is cleared;
     * collectLatest writes each new current child into childrenInput.
     */
    init {
        viewModelScope.launch {
            childDao.observeCurrentChild().collectLatest {
                childrenInput.value = it
            }
        }
    }
}
