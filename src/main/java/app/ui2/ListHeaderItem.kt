/*
 * Shows the date section of an editor as one lazy item. It has a bold date title, then a select
 * button whose click goes to DismissHandler built over the view model. When the editor state has a
 * selected item, that item's name appears beneath. The state value is read during composition, so
 * a change to it recomposes the item and shows or hides the name. The button label comes from a
 * shared lambda in ListHeaderSingletons.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.appointment.AppointmentEditViewModel
import agenda.EditorUiState
import agenda.selectedItem
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.State
import androidx.compose.material3.Button as AppButton
import app.scope.AppText
import app.scope.TypographyLocal
import kotlin.jvm.internal.Lambda

internal class ListHeaderItem(
    val state: State<EditorUiState>,
    val onClick: AppointmentEditViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // spacedBy puts 6dp between the title, the button and the name, and the name's bottom
        // padding adds space only after it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = stringResource(R.string.date),
                modifier = Modifier.padding(top = 16.dp),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.titleStyle
            )
            AppButton(
                onClick = DismissHandler(this@ListHeaderItem.onClick, 1),
                content = ListHeaderSingletons.buttonContent
            )
            // The state is read once so that the null check and the name lookup both use the same
            // value.
            val current = this@ListHeaderItem.state.value
            if (current.selectedItem != null) {
                val name = current.selectedItem?.name
                // This needs the selected item's name to be non-null, because the !! throws when
                // it is null.
                AppText(
                    text = name!!,
                    modifier = Modifier.padding(bottom = 12.dp)
                )
            }
        }
    }
}

/** The unit header's button label. */
internal object ListHeaderSingletons {
    /**
     * Kept in an object so that every recomposition passes the same lambda instance as the button
     * content.
     */
    val buttonContent: @Composable RowScope.() -> Unit = { AppText(stringResource(R.string.action_select)) }
}
