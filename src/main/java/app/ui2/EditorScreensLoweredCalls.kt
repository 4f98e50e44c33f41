/*
 * Each extension takes a section's arguments plus a composer and an int, and passes only the
 * arguments on. The composer is the receiver of the `call` that wraps the real call, and the int
 * is never read, which is why the unused-parameter warning is suppressed. Inside the lambda, the
 * same-named two-argument section of `EditorScreens` is called.
 */
@file:Suppress("UNUSED_PARAMETER")

package app.ui2

import C.call
import agenda.EditorUiState
import androidx.compose.runtime.Composer
import app.appointment.AppointmentEditViewModel
import app.baby.records.IdNamePair

/*
 * The medication editor's sections (EditorScreens) in the compiled form that its item lambdas
 * call them: the arguments, then the composer and the changed flags.
 */

fun EditorScreens.DateSection(item: EditorUiState, presenter: AppointmentEditViewModel, p1: Composer?, p2: Int): Unit =
    p1.call<Unit> { DateSection(item, presenter) }

/**
 * The argument count picks the overload: the two-argument call in the lambda cannot bind to this
 * four-parameter extension, so it does not call itself.
 */
fun EditorScreens.TitleSection(item: EditorUiState, presenter: AppointmentEditViewModel, p1: Composer?, p2: Int): Unit =
    p1.call<Unit> { TitleSection(item, presenter) }

fun EditorScreens.TagSection(item: EditorUiState, presenter: AppointmentEditViewModel, p1: Composer?, p2: Int): Unit =
    p1.call<Unit> { TagSection(item, presenter) }

fun EditorScreens.NumberInputField(fieldState: EditorUiState, optionSelectedCallback: FormEventHandler, p1: Composer?, p2: Int): Unit =
    p1.call<Unit> { NumberInputField(fieldState, optionSelectedCallback) }

fun EditorScreens.ItemList(items: List<*>, callback: FormEventHandler, p1: Composer?, p2: Int): Unit =
    p1.call<Unit> { ItemList(items, callback) }

fun EditorScreens.ResultList(prefix: IdNamePair?, prefix1: FormEventHandler, p1: Composer?, p2: Int): Unit =
    p1.call<Unit> { ResultList(prefix, prefix1) }
