package app.util

import app.baby.records.NamedItem

/** Lookups the health records make in the app's data tables. */
object MathUtils {
    /** The symptom (of the symptoms table, R.raw.symptoms) whose id a SymptomRecord keeps, or null. */
    @JvmStatic
    fun toNamedItem(id: Int): NamedItem? = NamedItem.symptoms.firstOrNull { it.id == id }

    /** The same lookup under the name the symptom editor's save calls it by. */
    @JvmStatic
    fun findById(id: Int): NamedItem? = toNamedItem(id)
}
