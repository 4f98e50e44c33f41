/*
 * Builds a tappable "add" row for a lazy list. DayItemContent returns a LazyItemScope lambda that
 * draws an icon and a bold label side by side. A tap hands the navigation controller to the view
 * model's onAddDayClicked, which decides what happens next.
 */
package app.alarm.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.R
import app.baby.ui.ChildListViewModel
import y.a

import androidx.navigation.NavHostController as J_2

/**
 * Returns the composable content instead of emitting it, so a caller can pass the result straight
 * to a lazy list item call. The view model and the controller are captured when this function
 * runs, and every later tap uses those same objects.
 */
fun DayItemContent(
    viewModel: ChildListViewModel,
    navController: J_2
): @Composable LazyItemScope.() -> Unit = {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clickable(onClick = { viewModel.onAddDayClicked(navController) })
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .height(50.dp)
            .fillMaxWidth()) {
        // In the modifier chain above, clickable comes before padding, so the padding area is part
        // of the tap target. The icon and the text use the same tint, and spacedBy(8.dp) keeps
        // them 8dp apart.
        Icon(
            painterResource(R.drawable.ic_add),
            stringResource(R.string.add_icon),
            Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.a
        )
        Text(text = stringResource(R.string.add_child_row_label), color = MaterialTheme.colorScheme.a, fontWeight = FontWeight.Bold)
    }
}
