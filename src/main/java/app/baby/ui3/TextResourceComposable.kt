/*
 * Wraps one of several composables as a callable object, so it can be passed wherever a
 * @Composable () -> Unit is expected. The integer kind, fixed at construction, selects what invoke
 * draws.
 */
package app.baby.ui3

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.records.ChipRow
import app.screens.TopAppBar
import app.settings.SmallText
import app.summary.renderForm

class TextResourceComposable(val textResId: Int, val kind: Int, marker: Byte) : @Composable Function0<Unit> {
    // this form always renders SmallText
    constructor(textResId: Int, flags: Int) : this(textResId, 3, 0)

    @Composable
    override fun invoke() {
        // Only kinds 1, 3 and 5 use textResId. Kinds 0, 2 and 4 ignore it, and any value outside 0
        // to 5 falls through to ChipRow.
        when (kind) {
            0 -> ImageSection()
            1 -> {
                Text(text = stringResource(textResId))
            }
            2 -> {
               TopAppBar()
            }
            3 -> {
                SmallText(textResId)
            }
            4 -> {
                renderForm()
            }
            5 -> {
                Text(text = stringResource(textResId))
            }
            else -> ChipRow()

        }
    }
}
