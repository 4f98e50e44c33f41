/*
 * Turns one untyped value into a field update on ChildEditViewModel, chosen by kind: 0 is the
 * name, 1 the birthday, 2 the gender, 3 the photo, and any other kind the due date. A value of the
 * wrong type throws at the cast.
 */
package app.alarm.ui

import app.baby.ui.ChildEditViewModel
import app.collection.bitmapToJpegBytes
import app.database.Gender
import android.graphics.Bitmap
import java.time.LocalDate

class EditCallback(private val owner: ChildEditViewModel, private val kind: Int): (Any?) -> Unit{

    override fun invoke(p1: Any?) {
        when(kind) {
            0 -> owner.update(name = p1 as String)
            1 -> {
                val b = p1 as LocalDate
                owner.isNew = true
                val dueDate = owner.uiState.value.dueDate
                // Preterm means born 21 or more days before the due date: a due date on day 30
                // makes a birthday on day 9 or earlier preterm.
                owner.update(birthday = b, isPreterm = dueDate != null && b <= dueDate.minusDays(21))
            }
            2 -> owner.update(gender = p1 as Gender)
            3 -> {
                val bm = p1 as Bitmap
                owner.update(photo = bitmapToJpegBytes(bm, 100))
            }
            else -> {
                val d = p1 as LocalDate?
                val b = owner.uiState.value.birthday
                owner.update(dueDate = d, isPreterm = d != null && b != null && b <= d.minusDays(21))
            }
        }
    }
}
