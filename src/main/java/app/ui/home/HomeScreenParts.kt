package app.ui.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.R
import app.backup.BackupUiState
import app.billing2.PaywallState
import app.baby.viewmodel.EntryType
import app.database.Gender
import app.baby.viewmodel.ListItem
import app.baby.viewmodel.TimelineItemType
import app.baby.viewmodel.TimelineItemUIState
import app.items.Tip

// The parts of the home screen (ScreenComposables) that it calls under these names.

/** A timeline row's tracker, by which EntriesList picks its icon. */
val TimelineItemUIState.category: TimelineItemType get() = type

/** A tip's own icon; the tips table gives none, so TipCard draws its default icon. */
val Tip.icon: Int? get() = null

/** The backup banner's content: how many records are backed up (ReviewCardContent). */
@Composable
fun ColumnScope.ActionDispatchLambda(uiState: BackupUiState) {
    ReviewCardContent(uiState).content(this)
}

/**
 * The rate-the-app card's content: a tap opens the app's store page ([intent], or the web page
 * [intent2] where no store app is installed) and reports the answer through [entityType].
 */
@Composable
fun ColumnScope.RatingActionHandler(
    firstName: String,
    gender: Gender,
    entityType: () -> Unit,
    context: Context,
    intent: Intent,
    intent2: Intent
) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable {
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(intent2)
            }
            entityType()
        },
        content = RateCardContent.instance
    )
}

/** A banner's text with the arrow that marks it tappable; the whole row runs [onClick]. */
@Composable
fun ActionBannerContent(onClick: () -> Unit, text: String) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_right),
            contentDescription = stringResource(R.string.arrow_description)
        )
    }
}

/** The running sleep timer's row (ActionRow), on the primary colour. */
@Composable
fun ActionRowContent() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.icon_sleep),
            contentDescription = stringResource(R.string.icon_image),
            tint = MaterialTheme.colorScheme.onPrimary
        )
        Text(
            text = stringResource(R.string.sleep_timer_running),
            color = MaterialTheme.colorScheme.onPrimary,
            fontWeight = FontWeight.Bold
        )
    }
}

/** The rows of a titled home section (TitledSection). */
data class SectionModel(val items: List<ListItem>)

@Composable
fun TitledSectionContent(section: SectionModel, label: String) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = label, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        section.items.forEach { renderLabeledEntry(it.type.labelRes(), it.label, it.detail, it.time) }
    }
}

/**
 * A daily tracker's card content (ActivityItem, the home list's ListItemRow): its newest record's
 * row (renderLabeledEntry) with the tracker's day summary ([navController], MultiSlotLambda 19) under it; a tap opens the
 * tracker ([action], ActionDispatchLambda 26).
 */
@Composable
fun ActivityItemContent(
    action: () -> Unit,
    item: ListItem,
    visibility: PaywallState,
    navController: @Composable () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().clickable { action() }.padding(16.dp)) {
        renderLabeledEntry(item.type.labelRes(), item.label, item.detail, item.time)
        navController()
    }
}

/** The other trackers' 24-hour rows (ItemsList, the home list's ExtraItemsRow); a tap opens the health tracker. */
@Composable
fun HomeItemRows(list: ArrayList<ListItem>, navController: () -> Unit, child: PaywallState) {
    Column(modifier = Modifier.fillMaxWidth().clickable { navController() }.padding(16.dp)) {
        renderItemList(list, showDetail = false)
    }
}

/** Runs [block] once when the screen enters composition (the home screen's sync). */
@Composable
fun SyncEffect(key: String, block: suspend () -> Unit) {
    RefreshLauncher(key, block)
}

/** Tells that a sync failed; OK dismisses it. */
@Composable
fun SyncErrorDialog(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
        title = { Text(stringResource(R.string.sync_error_title)) },
        text = { Text(stringResource(R.string.sync_error_message)) }
    )
}

/** A quick-add button's tracker. */
fun openEntry(navController: NavHostController, entry: EntryType) {
    navController.navigate(
        when (entry) {
            EntryType.FEEDING, EntryType.BREAST_FEEDING, EntryType.BOTTLE_FEEDING -> "feeding_tracker"
            EntryType.SLEEP -> "sleep_tracker"
            EntryType.DIAPER -> "diaper_tracker"
            EntryType.PUMPING -> "pumping_tracker"
            EntryType.ACTIVITY -> "activity_tracker"
            EntryType.GROWTH -> "growth_tracker_history"
            EntryType.MEDICINE, EntryType.SYMPTOM, EntryType.TEMPERATURE -> "health_tracker"
        }
    )
}

/** The list of trackers (the tools tab). */
fun openActivityPicker(navController: NavHostController) {
    navController.navigate("tools")
}
