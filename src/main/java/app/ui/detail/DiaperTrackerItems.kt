package app.ui.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperType
import app.baby.feeding.nameRes
import app.baby.ui.ChildDetails
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/* The list pieces of the diaper tracker screen (CompositionScreens.FeedContent). */

/** Header of today's diaper list. */
@Composable
fun DiaperListHeader() {
    Text(
        stringResource(R.string.today),
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/** One diaper of today: its time and type; a tap opens its editor. */
@Composable
fun DiaperEntryItem(record: DiaperRecord, details: ChildDetails, navController: NavController) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier
            .fillMaxWidth()
            .clickable { navController.navigate("diaper_tracker_edit_record?guid=${record.guid}") }
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Text(record.date?.let { DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(it) } ?: "")
        Text(stringResource(DiaperType.toDiaperType(record.type).nameRes))
    }
    HorizontalDivider()
}

/** A type's select button content in the type row: its icon and its badge letter. */
@Composable
fun RowScope.ButtonIconTextContent(type: DiaperType) {
    Icon(painterResource(type.iconRes), contentDescription = null, modifier = Modifier.size(16.dp))
    Text(stringResource(type.altTextRes), maxLines = 1)
}

/** The round select button's content (dry): the type's icon alone, larger. */
@Composable
fun RowScope.ButtonIconLargeContent(type: DiaperType) {
    Icon(painterResource(type.iconRes), contentDescription = stringResource(type.altTextRes), modifier = Modifier.size(24.dp))
}
