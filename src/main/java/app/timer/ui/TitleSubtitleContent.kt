/*
 * Content for the food button: a centered column with the food name, or a hint string when the
 * name is empty. Below it is the quantity, shown only when it is non-null. Both lines are cut to
 * one line with an ellipsis.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.scope.AppText
import feeding.SolidFeedingRecordEditUIState

private class TitleSubtitleContent(private val state: MutableState<SolidFeedingRecordEditUIState>) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ifEmpty loads the hint only for a zero-length name, so a name of only spaces is
            // shown as it is. Reading state.value here recomposes this content whenever the holder
            // changes.
            val name = state.value.foodName.ifEmpty {
                stringResource(R.string.display_solid_feeding_food_name_hint)
            }
            AppText(
                name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            state.value.quantity?.let {
                AppText(
                    it,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
