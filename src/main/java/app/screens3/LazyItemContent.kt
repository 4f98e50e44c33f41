/*
 * Supplies the body of one lazy list item, and index picks the section: 0 is the date section, 1
 * the option list, 2 totals, and any other value details. Each branch reads the ScreenState from
 * the State holder while composing, so a change to that state recomposes the item. The secondary
 * constructor takes the same three values with the first two swapped.
 */
package app.screens3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.appointment.AppointmentEditViewModel
import app.intent.ScreenState

// index selects which section this lazy list item shows.
internal class LazyItemContent(
    private val request: State<ScreenState>,
    private val capacity: AppointmentEditViewModel,
    private val index: Int = 1,
) : (LazyItemScope, Composer, Int) -> Unit {

    constructor(
        capacity: AppointmentEditViewModel,
        request: State<ScreenState>,
        index: Int,
    ) : this(request, capacity, index)

    override fun invoke(scope: LazyItemScope, composer: Composer, count: Int) {
        when (index) {
            0 -> {
                // The item is skipped only when the masked changed bits equal the tested pattern
                // and the composer reports that it may skip; otherwise the section is composed.
                if ((count and 0x000051) == 0x000010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    dateSection(request.value, capacity, composer, 72)
                }
            }
            1 -> {
                if ((count and 0x000051) == 0x000010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val comp = request.value.imageState
                    // Case 3 of EventHandler toggles the tapped item as imageState, so this list
                    // both shows and changes the selection. A new handler is created each time
                    // this branch composes.
                    val publisher = EventHandler(capacity, 3)
                    optionList(comp, publisher, composer, 0)
                }
            }
            2 -> {
                if ((count and 0x000051) == 0x000010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    totalsSection(request.value, capacity, composer, 72)
                }
            }
            else -> {
                if ((count and 0x000051) == 0x000010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    detailSection(request.value, capacity, composer, 72)
                }
            }
        }
    }
}
