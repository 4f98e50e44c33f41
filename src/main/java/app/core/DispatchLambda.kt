/*
 * Runs one of several actions on a stored target, chosen by kind, each taking the single argument.
 * Each branch casts target and p1 to the types it expects, so a wrong pairing fails with
 * ClassCastException only when invoked. Every branch returns Unit.
 */
package app.core

import android.graphics.Bitmap
import java.time.LocalDate
import java.time.LocalTime
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.update
import app.baby.ui.AlertDialogViewModel
import app.alarm.ui.EditCallback
import app.compose.content.FormActionHandler
import app.timepicker.Weight
import app.screens.ProfileEditCallback
import app.baby.ui2.DevelopmentViewModel
import app.baby.ui2.TrackerSummaryUiState

class DispatchLambda(
    val kind: Int,
    val target: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            16 -> {
                (target as AlertDialogViewModel).textInput.value = p1 as String
                Unit
            }
            17 -> {
                (target as EditCallback).invoke(p1 as LocalDate)
                Unit
            }
            18 -> {
                (target as FormActionHandler).invoke(p1 as String)
                Unit
            }
            19 -> {
                (target as FormActionHandler).invoke(p1 as Weight)
                Unit
            }
            21 -> {
                (target as ProfileEditCallback).invoke(p1 as String)
                Unit
            }
            22 -> {
                (target as ProfileEditCallback).invoke(p1 as String)
                Unit
            }
            23 -> {
                (target as ProfileEditCallback).invoke(p1 as Bitmap)
                Unit
            }
            24 -> {
                // Joins the date with the current time of day, so repeated calls with one date
                // usually give different LocalDateTime values.
                val localDateTimeAtTime = (p1 as LocalDate).atTime(LocalTime.now())
                (target as ProfileEditCallback).invoke(localDateTimeAtTime)
                Unit
            }
            28 -> {
                (target as DispatchLambda).invoke((p1 as Number).toInt())
                Unit
            }
            else -> {
                // Any unlisted kind, including 20, ends here; update keeps the existing groups and
                // replaces only the index.
                val index = (p1 as Number).toInt()
                (target as DevelopmentViewModel).summaryState.update { TrackerSummaryUiState(index, it.groups) }
                Unit
            }
        }
    }
}
