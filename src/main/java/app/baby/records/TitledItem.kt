package app.baby.records

import android.content.Context

import app.database.Gender

import java.util.ArrayList

/**
 * Implemented by entries that expose an id, a title, items and templates.
 */
interface TitledItem {
    fun getItems(): ArrayList<*>

    fun getTemplates(): List<*>

    fun formatLabel(prefix: String, gender: Gender, context: Context): String

    val id: Int

    val title: String
}
