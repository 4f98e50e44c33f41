/*
 * Renders the sticky header above one day's entries in a lazy list by giving that DayEntry's label
 * to DateHeader as its date text; every variant draws the same header.
 */
package app.appointment2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.alarm.ui.DateHeaderBar.DateHeader
import app.appointment.DayEntry

@Suppress("ArrayInDataClass")
internal class StickyHeaderContent(
    private val header: DayEntry,
    private val variant: Int
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope): Unit =
        when (variant) {

            0 -> {
                DateHeader(
                    date = header.label
                )
            }

            else -> {
                DateHeader(
                    date = header.label
                )
            }
        }
}
