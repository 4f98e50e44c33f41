/*
 * Renders a scrolling list of navigation destinations, one tappable row each, with an optional
 * action button underneath. showDestinations collects the view model's child state, keeps only the
 * Destination entries of the given list, and passes each one to showItemRow with the current
 * gender and a callback that navigates to the item's route. showItemRow lays out an icon, a title,
 * an optional gender-adjusted description and trailing content. Each new emission of childState
 * recomposes the rows with the new gender.
 */
package app.alarm.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.database.Gender
import app.baby.ui.ChildUiState as TypeSelectorUiState
import app.baby.ui.TypeSelectorViewModel
import app.destinations.Destination
import app.navigation.NavigationActions
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.TypographyLocal
import app.scope.VectorImage
import app.theme.AppColors as ThemeColors
import app.util.AppUtils

/** Composables for the destination list and its rows. */
object NavigationUi {

    @Composable
    fun showDestinations(
        beeStore: TypeSelectorViewModel, destinations: List<Any?>, showAction: Boolean,
        navController: androidx.navigation.NavHostController
    ) {
        // TypeSelectorUiState() is the value shown until the flow first emits, and reading
        // state.value inside the rows ties them to later emissions.
        val state = beeStore.childState.collectAsState(TypeSelectorUiState())
        // Outer column filling the screen
        Column(Modifier.fillMaxSize().wrapContentSize(Alignment.Center), Arrangement.Top, Alignment.Start) {
            // Box taking the remaining height, holding the list
            Box(Modifier.weight(1.0f), Alignment.TopStart) {
                // The list fills the weighted Box, which takes whatever height the optional action
                // button leaves.
                LazyColumn(Modifier.fillMaxSize()) {
                    // Entries that are not Destination, nulls included, are dropped; for example,
                    // [destA, null, "x"] yields a single row.
                    items(destinations.filterIsInstance<Destination>()) { item ->
                        showItemRow(item, state.value.gender) { navController.navigate(item.route()) }
                    }
                }
            }
            if (showAction) {
                // The button sits outside the weighted Box, so it keeps its own height at the
                // bottom of the column.
                NavigationActions.ActionButton(navController)
            }
        }
    }

    @Composable
    fun showItemRow(item: Destination, gender: Gender, onClick: () -> Unit) {
        // Rebuild the click handler only when onClick changed
        val onRowClick = remember(onClick) { onClick }
        // clickable comes before padding and height in the chain, so the padded 90dp area as a
        // whole responds to taps.
        val modifier = Modifier.clickable(onClick = onRowClick)
        val rowModifier = modifier.wrapContentSize(Alignment.Center).fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp).height(90.dp)
        // Icon, text column and trailing content are spaced 16dp apart and centered vertically
        // within the fixed row height.
        Row(rowModifier, Arrangement.spacedBy(16.dp), Alignment.CenterVertically) {
            val iconRes = item.iconRes()
            val vector = ImageVector.vectorResource(iconRes)
            VectorImage(vector, "Some icon", Modifier.size(34.dp), ColorsLocal.current.accent)
            // Column with title and optional description
            Column(Modifier.weight(1.0f), Arrangement.Center, Alignment.Start) {
                // Title and description are each capped at two lines with an ellipsis so they fit
                // the fixed 90dp row.
                val title = stringResource(item.title)
                val titleStyle = TypographyLocal.current.titleStyle
                val titleModifier = Modifier.padding(bottom = 4.dp)
                AppText(title, titleModifier, overflow = TextOverflow.Ellipsis, maxLines = 2, style = titleStyle)
                // Only destinations that return a description resource get the second line of
                // text.
                if (item.descriptionRes() != null) {
                    val descriptionRes = item.descriptionRes()!!
                    // The resolved text is passed with the gender from the collected child state,
                    // so the description changes when that state changes.
                    val description = AppUtils.applyGenderVariants(stringResource(descriptionRes), gender)
                    val color = ThemeColors.secondaryText()
                    val descriptionStyle = TypographyLocal.current.bodyStyle
                    AppText(description, color = color, overflow = TextOverflow.Ellipsis, maxLines = 2, style = descriptionStyle)
                }
            }
            // A weight of 0.15 with fill set to false lets the trailing content take up to that
            // share of the width without being stretched to fill it.
            EntryRenderer.TrailingContent(Modifier.weight(0.15f, false))
        }
    }
}
