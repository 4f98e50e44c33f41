/*
 * A three-argument composable slot for the editor sheet. invoke casts p2 to p_2 and p3 to a
 * number, then draws, by kind, the result list, date, title, number input, item list or tag
 * section from the current EditorUiState value. The result list, number input and item list get
 * FormEventHandler callbacks with kinds 5, 6 and 7, which toggle the unit, store the quantity text
 * and set the name. The secondary constructor only reorders the presenter and state arguments.
 */
package app.ui2

import C.p_2
import C.q0_2
import C.t_2
import agenda.EditorUiState
import agenda.selectedItem
import androidx.compose.runtime.State
import app.appointment.AppointmentEditViewModel
import kotlin.jvm.internal.Lambda
import C.*

class SheetItemsLambda(
    val state: State<EditorUiState>,
    val presenter: AppointmentEditViewModel,
    val kind: Int
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    constructor(
        presenter: AppointmentEditViewModel,
        state: State<EditorUiState>,
        kind: Int
    ) : this(state, presenter, kind)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Both casts throw if the arguments have other types; p1 is never read.
        val composer = p2 as p_2
        val changed = (p3 as Number).toInt()
        // The kind selects which section of the sheet is drawn.
        when (kind) {
            0 -> {
                // Masking with 81 keeps bits 0, 4 and 6 (1 + 16 + 64). The drawing is skipped,
                // with composer.L() called instead, only when bit 4 alone survives and (composer
                // as t_2).x() is true. For example, changed 16 can skip, while 17 or 80 always
                // draws.
                if (changed and 81 == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    // state.value is read at draw time, so every pass uses the current
                    // EditorUiState rather than one captured when the lambda was built.
                    EditorScreens.ResultList(
                        prefix = state.value.selectedItem,
                        prefix1 = FormEventHandler(presenter, 5),
                        p1 = composer,
                        p2 = 0
                    )
                }
            }
            1 -> {
                if (changed and 81 == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    EditorScreens.DateSection(
                        item = state.value,
                        presenter = presenter,
                        p1 = composer,
                        p2 = 72
                    )
                }
            }
            2 -> {
                if (changed and 81 == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    EditorScreens.TitleSection(
                        item = state.value,
                        presenter = presenter,
                        p1 = composer,
                        p2 = 72
                    )
                }
            }
            3 -> {
                if (changed and 81 == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    EditorScreens.NumberInputField(
                        fieldState = state.value,
                        optionSelectedCallback = FormEventHandler(presenter, 6),
                        p1 = composer,
                        p2 = 8
                    )
                }
            }
            4 -> {
                if (changed and 81 == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    EditorScreens.ItemList(
                        items = state.value.suggestions,
                        callback = FormEventHandler(presenter, 7),
                        p1 = composer,
                        p2 = 8
                    )
                }
            }
            else -> {
                // Any kind above 4 draws the tag section.
                if (changed and 81 == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    EditorScreens.TagSection(
                        item = state.value,
                        presenter = presenter,
                        p1 = composer,
                        p2 = 72
                    )
                }
            }
        }
    }
}
