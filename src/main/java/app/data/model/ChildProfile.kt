package app.data.model

import android.content.Context

/**
 * The milestone overview's header: the current child's photo, name and birthday, the age text
 * ([label]) and the number of milestones recorded ([count], shown when [showCount]).
 */
data class ChildProfile(
    val name: String = "",
    val date: java.time.LocalDate = java.time.LocalDate.now(),
    val photo: ByteArray? = null,
    val label: ChildLabel = ChildLabel(),
    val count: Int = 0,
) {
    val showCount: Boolean get() = count > 0
}

/** A text shown only when [isVisible]; [text] gives it in the context's language. */
data class ChildLabel(val isVisible: Boolean = false, private val format: (Context) -> String = { "" }) {
    fun text(context: Context): String = format(context)
}
