package app.entry

import androidx.navigation.NavController
import app.baby.feeding.DiaperType

/** The add button of a diaper type (TypeRow): opens the editor for a new diaper of that type. */
fun interface AddEntryHandler {
    fun open(type: DiaperType)
}

/** Opens the diaper editor with [DiaperType] preset (route `diaper_tracker_add_record?typeId=`). */
class DiaperAddEntryHandler(private val navController: NavController) : AddEntryHandler {
    override fun open(type: DiaperType) {
        navController.navigate("diaper_tracker_add_record?typeId=${type.code}")
    }
}
