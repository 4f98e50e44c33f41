/*
 * Holds the Compose building blocks of a home screen. HomeScreen collects the view model's flows
 * into state, splits the items into highlighted and other lists, and passes all of it to
 * HomeListBuilder, whose result is applied to the LazyColumn's scope inside a pull-to-refresh box.
 * The other functions are the banners, cards, section headers and rows that such a list is made
 * of. Most wrap their content in a full-width Card with 16 dp side padding and the large shape,
 * and pass click actions down to content composables. Section headers share one pattern: a
 * Divider, then a row with a 36 dp tinted icon and a bold headline aligned by baseline.
 */
package app.ui.home

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.db.DbQueryUtil
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.R
import app.backup.BackupUiState
import app.baby.ui.ChildUiState
import app.billing2.PaywallState
import app.baby.viewmodel.BabyViewModel
import app.baby.viewmodel.ListItem
import app.baby.viewmodel.TimelineItemUIState
import app.baby.viewmodel.TipsUIState
import app.database.Gender
import app.navigation.RouteNavigationAction
import app.ui.ButtonStyle
import app.baby.viewmodel.EntryType
import app.theme.BannerColor
import app.theme.secondaryTextColor
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.launch

/**
 * Groups the composables in one object, so callers reach them as ScreenComposables members.
 */
object ScreenComposables {
/**
 * The whole card is clickable and runs action. Because clickable comes after the padding, the 20
 * dp bottom gap below the card does not react to taps. ActionDispatchLambda draws the content from
 * the backup state.
 */
@Composable
fun UpdateBanner(uiState: BackupUiState, action: () -> Unit) {
    val modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 20.dp)

    Card(
        modifier = modifier.clickable { action() },
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = BannerColor),
        content = {
            ActionDispatchLambda(uiState)
        })
}

/**
 * Draws a divider, a tertiary-coloured header and one title-and-detail block per tip, in list
 * order.
 */
@Composable
fun TipsSection(tips: TipsUIState) {
    // With no tips nothing is emitted, not even the divider or header, so the section leaves no
    // empty gap in the list.
    if (tips.tips.isEmpty()) return

    // The icon is sized by this value, so the icon and the 6 dp spacing set the height of the
    // header row.
    val logoDimen = 36.dp

    Divider(modifier = Modifier.padding(top = 32.dp, bottom = 16.dp))

    Row(
        modifier = Modifier.padding(start = 14.dp, top = 6.dp, end = 16.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        content = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_tip),
                contentDescription = stringResource(R.string.icon_image),
                modifier = Modifier.size(logoDimen),
                tint = MaterialTheme.colorScheme.tertiary,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = {
                    Text(
                        text = stringResource(R.string.baby_tip_label),
                        modifier = Modifier.alignByBaseline(),
                        color = MaterialTheme.colorScheme.tertiary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                })
        })

    // Tips are 32 dp apart; within a tip the title and detail are 8 dp apart. The title uses the
    // secondary text colour and the detail uses the default style.
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start,
        content = {
            tips.tips.forEach { tip ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = {
                        Text(
                            text = tip.title,
                            color = secondaryTextColor(),
                            style = MaterialTheme.typography.titleLarge,
                        )

                        Text(text = tip.detail)
                    })
            }
        })
}

/**
 * The OptIn is needed because pullRefresh, PullRefreshIndicator and rememberPullRefreshState
 * belong to the experimental material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeScreen(
    navController: NavHostController,
    viewModel: BabyViewModel
) {
    val headerState = viewModel.headerState.collectAsState()
    // Initial values let the first frame render before these flows emit. For childState that is an
    // empty ChildUiState, for sharingPin null, and for items an empty list.
    val childState = viewModel.childState.collectAsState(initial = ChildUiState())
    // These collectAsState calls pass no initial value, which compiles only for a StateFlow, so
    // they start from the flow's current value and not from a placeholder.
    val batchSyncState = viewModel.progress.collectAsState()
    val syncDialogState = viewModel.syncDialogState.collectAsState()
    val showRatingCard = viewModel.showRatingCard.collectAsState(initial = false)
    val backupState = viewModel.backupState.collectAsState(initial = BackupUiState())
    val refreshState = viewModel.refreshState.collectAsState()
    val paywallState = viewModel.paywallState.collectAsState(initial = PaywallState())
    val sharingPin = viewModel.pinState.collectAsState(initial = null)
    val tips = viewModel.tips.collectAsState(initial = TipsUIState())
    val dailyTips = viewModel.dailyTips.collectAsState(initial = TipsUIState())
    val items = viewModel.items.collectAsState(initial = emptyList())
    // The filter runs again on every recomposition that reads items. Every item goes into exactly
    // one of the two lists, because the same predicate is used here and negated below. ArrayList
    // is kept because ItemsList takes an ArrayList.
    val highlightedItems = items.value.filterTo(ArrayList()) { it.type.isHighlighted() }
    val otherItems = items.value.filterTo(ArrayList()) { !it.type.isHighlighted() }
    val timeline = viewModel.timeline.collectAsState(initial = emptyList())
    val selectedItem = viewModel.selectedItem.collectAsState(initial = null)

    // The scope belongs to this composition, so a refresh that is still running is cancelled when
    // HomeScreen leaves the screen.
    val scope = rememberCoroutineScope()
    // Follows the current refresh state
    val isRefreshing = remember(refreshState.value.isRefreshing) { mutableStateOf(refreshState.value.isRefreshing) }
    // A pull launches viewModel.refresh() on that scope. The indicator keeps spinning for as long
    // as the refresh state reports isRefreshing, so it stops only when the view model clears that
    // flag.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = { scope.launch { viewModel.refresh() } }
    )

    SyncEffect("sync") { viewModel.startSync() }
    SyncEffect("sync") { viewModel.stopSync() }

    val context = LocalContext.current

    // remember keeps one ReviewManager for the life of this composition, instead of building a new
    // one on each recomposition.
    val reviewManager = remember { ReviewManagerFactory.create(context) }

    // Requests the in-app review info; the result is kept in state
    val reviewInfoState = remember { mutableStateOf<ReviewInfo?>(null) }
    // The key is the remembered manager, so the request runs once per composition. On failure the
    // state stays null, and the reminder then runs without a ReviewInfo.
    LaunchedEffect(reviewManager) {
        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) reviewInfoState.value = task.result
        }
    }
    // Reading the state here subscribes HomeScreen, so a successful request recomposes it and
    // changes the key of the effect below.
    val reviewInfo = reviewInfoState.value

    // Keyed on reviewInfo, so it reruns when a ReviewInfo arrives. The reminder waits for its days
    // (RateReminderTask); without a ReviewInfo it only records the reminder.
    LaunchedEffect(reviewInfo) {
        // When reviewInfo changes, LaunchedEffect cancels the running block and starts this call
        // again with the new value.
        RateReminderTask(context, reviewInfo, reviewManager).run()
    }

    // The dialog is composed only while the flag is set. Dismissing it goes through the view
    // model, which has to clear show for the dialog to go away.
    if (syncDialogState.value.show) {
        SyncErrorDialog(onDismiss = { viewModel.dismissSyncDialog() })
    }
    // The paywall's prompt, which the card of an expired membership opens.
    if (viewModel.dialogFlow.collectAsState().value.isVisible) DbQueryUtil.MessageDialog(onDismiss = { viewModel.hideDialog() })

    // The column fills the screen and paints the theme background. Its only child takes all of the
    // height through weight(1f).
    Column(
        modifier = Modifier.fillMaxSize().background(color = MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Box(modifier = Modifier.weight(1f).pullRefresh(pullRefreshState)) {
                // HomeListBuilder returns a builder that is invoked with the LazyColumn's scope
                // (this), so every list item comes from that builder. Its arguments are
                // positional, so their order must match its parameters.
                LazyColumn(content = {
                    HomeListBuilder(
                        showRatingCard,
                        headerState,
                        childState,
                        viewModel,
                        paywallState,
                        sharingPin,
                        batchSyncState,
                        navController,
                        backupState,
                        items,
                        otherItems,
                        highlightedItems,
                        timeline,
                        tips,
                        dailyTips,
                        selectedItem,
                    )(this)
                })

                // The indicator is drawn after the list in the same Box, so it lies over the top
                // centre of the list.
                PullRefreshIndicator(
                    refreshing = isRefreshing.value,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
            }
        })
}

/**
 * Unlike UpdateBanner, the card itself is not clickable. action is handed to ActionBannerContent
 * as its onClick, so only what that content wires up responds.
 */
@Composable
fun ActionBanner(text: String, action: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        content = {
            ActionBannerContent(onClick = action, text = text)
        })
}

/**
 * Builds two store intents once with remember and passes both, with feedbackAvailable as
 * entityType, to RatingActionHandler. That handler decides which intent to start.
 */
@Composable
fun RateAppBanner(
    firstName: String,
    gender: Gender,
    feedbackAvailable: () -> Unit,
) {
    val context = LocalContext.current

    // Store app page, opened as its own document and kept out of the history
    val navigator = remember {
        // This URI uses the market scheme, which only an installed store app can handle. The web
        // intent below is passed alongside it as a second choice.
        val uri = Uri.parse("market://details?id=com.example.app")
        Intent(Intent.ACTION_VIEW, uri).apply {
            // MULTIPLE_TASK together with NEW_DOCUMENT starts a new task on each launch instead of
            // reusing an existing one.
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        }
    }

    // The web intent carries no flags, so it opens in the normal way in whatever task starts it.
    val webIntent = remember {
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=com.example.app")
        )
    }

    Card(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        content = {
            RatingActionHandler(
                firstName = firstName,
                gender = gender,
                entityType = feedbackAvailable,
                context = context,
                intent = navigator,
                intent2 = webIntent
            )
        })
}

/**
 * A 44 dp circle filled with the primary colour. ButtonStyle draws the icon and label from the two
 * resource ids. The size is applied before the background, so the circle is exactly 44 dp across.
 */
@Composable
fun IconCircleButton(
    labelRes: Int,
    iconRes: Int,
    onClick: () -> Unit,
) {
    return IconButton(
        onClick = { onClick() },
        modifier = Modifier
            .size(size = 44.dp)
            .background(
                color = MaterialTheme.colorScheme.primary,
                shape = CircleShape,
            ),
        content = {
            ButtonStyle(actionIcon = iconRes, actionLabel = labelRes)
        })
}

/**
 * A primary-coloured card that is clickable as a whole. As in UpdateBanner, clickable comes after
 * the padding, so the 20 dp bottom gap is not part of the tap target.
 */
@Composable
fun ActionRow(action: () -> Unit) {
    return Card(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 20.dp)
            .clickable { action() },
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary),
        content = {
            ActionRowContent()
        })
}

/**
 * Example: with a US English locale, a start of 09:05 and an end of 09:40 give "9:05 AM - 9:40
 * AM", while an entry with no end shows "9:05 AM". Under the time come detail1 and detail2 when it
 * is set. The device name is shown on the right only when bolden is true and the item has one.
 */
@Composable
fun EntryRow(item: TimelineItemUIState, bolden: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
                content = {
                    val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                    val endDate = item.endDate
                    // Start time, or "start - end" when the entry has ended
                    val time = if (endDate != null) {
                        "${formatter.format(item.date)} - ${formatter.format(endDate)}"
                    } else {
                        // An entry without an end date shows only its start time.
                        formatter.format(item.date)
                    }

                    Text(
                        text = time,
                        modifier = Modifier,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium,
                    )

                    Text(
                        text = item.detail1,
                        color = secondaryTextColor(),
                        style = MaterialTheme.typography.bodyMedium,
                    )

                    item.detail2?.let { detail ->
                        Text(
                            text = detail,
                            color = secondaryTextColor(),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                })

            if (bolden) item.deviceName?.let { deviceName ->
                Text(
                    text = deviceName,
                    modifier = Modifier.padding(start = 12.dp),
                    color = secondaryTextColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        })
}

/**
 * The header icon and title come from fixed resources, whatever the section holds. section and
 * label are only passed on to TitledSectionContent.
 */
@Composable
fun TitledSection(
    section: SectionModel,
    label : String
) {
    // The divider is drawn on every call, because this function has no early return for empty
    // content.
    Divider(modifier = Modifier.padding(top = 32.dp, bottom = 16.dp))

    Row(
        modifier = Modifier.padding(start = 14.dp, top = 6.dp, end = 16.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        content = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_care),
                contentDescription = stringResource(R.string.icon_image),
                modifier = Modifier.size(36.dp),
                tint = MaterialTheme.colorScheme.onBackground
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = {
                    Text(
                        text = stringResource(R.string.care_section_title),
                        modifier = Modifier.alignByBaseline(),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                })
        })

    // This card has 12 dp padding on all sides, unlike the 16 dp side padding of the other cards
    // here.
    Card(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        content = {
            TitledSectionContent(section, label)
        })
}

/**
 * Works like TipsSection but with primary colours. It adds the tips' own title as a subtitle and
 * gives each tip a small icon.
 */
@Composable
fun TipCard(tips: TipsUIState) {
    // An empty tip list emits nothing, so the divider and header appear only together with tips.
    if (tips.tips.isEmpty()) return

    Divider(modifier = Modifier.padding(top = 32.dp, bottom = 16.dp))

    Row(
        modifier = Modifier.padding(start = 14.dp, top = 6.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        content = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_tips_header),
                contentDescription = stringResource(R.string.icon_image),
                modifier = Modifier.size(36.dp),
                tint = MaterialTheme.colorScheme.primary,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = {
                    Text(
                        text = stringResource(R.string.tips_title),
                        modifier = Modifier.alignByBaseline(),
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                })
        })

    // The subtitle comes from the state, while the header text above comes from a fixed string
    // resource.
    Text(
        text = tips.title,
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 6.dp),
        color = secondaryTextColor(),
        style = MaterialTheme.typography.titleMedium,
    )

    // Tips are 32 dp apart. Each uses tip.icon, or the default tip drawable when icon is null.
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start,
        content = {
            tips.tips.forEach { tip ->
                val icon = tip.icon ?: R.drawable.icon_tip_default

                // Each tip is an icon-and-title row in primary colour, followed by the detail 8 dp
                // below.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                Icon(
                                    imageVector = ImageVector.vectorResource(icon),
                                    contentDescription = stringResource(R.string.icon_image),
                                    modifier = Modifier.size(22.dp),
                                    tint = MaterialTheme.colorScheme.primary,
                                )

                                Text(
                                    text = tip.title,
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.titleLarge,
                                )
                            })

                        Text(text = tip.detail)
                    })
            }
        })
}

/**
 * Shows a quick-add button for each of FEEDING, SLEEP, PUMPING and DIAPER that is not yet in list,
 * plus a generic add button when no listed type is highlighted. For example, an empty list shows
 * all five buttons.
 */
@Composable
fun ActivityChecklist(
    navController: NavHostController,
    list: List<ListItem>,
) {
    // The buttons sit in one row 16 dp apart and are top-aligned, so labels of different heights
    // stay aligned at the top.
    Row(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
        content = {
            val types = list.map { it.type }

            // Quick-add buttons for the entry types not present yet
            listOf(
                EntryType.FEEDING,
                EntryType.SLEEP,
                EntryType.PUMPING,
                EntryType.DIAPER,
            ).forEach { entry ->
                if (!types.contains(entry)) {
                    // The icon is chosen by the entry's position in EntryType, not by its name, so
                    // reordering the enum changes which icon each button shows. An ordinal outside
                    // 0 to 6 throws.
                    val action = when (entry.ordinal) {
                        0 -> R.drawable.icon_breast_feeding
                        1 -> R.drawable.icon_sleep
                        3 -> R.drawable.icon_diaper
                        4 -> R.drawable.icon_breast_pump
                        2, 5, 6 -> R.drawable.icon_activity
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // The label comes from entry.label(). A tap calls openEntry with that entry
                    // type.
                    IconCircleButton(
                        entry.label(),
                        action,
                        { openEntry(navController, entry) }
                    )
                }
            }

            if (types.none { it.isHighlighted() }) {
                // Shown when no item in list has a highlighted type, including when list is empty.
                // It opens the activity picker instead of a single entry.
                IconCircleButton(
                    R.string.add_activity,
                    R.drawable.icon_activity,
                    { openActivityPicker(navController) }
                )
            }
        })
}

/**
 * A card around ActivityItemContent. The PaywallState parameter childState is passed on as
 * visibility, and the composable lambda navigator as navController, so the content decides what
 * they control.
 */
@Composable
fun ActivityItem(
    item: ListItem,
    childState: PaywallState,
    navigator: @Composable () -> Unit,
    action: () -> Unit
) {
    // The card has no clickable of its own. Taps reach action only through ActivityItemContent.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        content = {
            ActivityItemContent(
                action = action,
                item = item,
                visibility = childState,
                navController = navigator
            )
        })
}

/**
 * Wraps HomeItemRows in a card with default card colours. The plain lambda navigator is passed on
 * as navController and childState as child.
 */
@Composable
fun ItemsList(
    list: ArrayList<ListItem>,
    childState: PaywallState,
    navigator: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(start = 14.dp, end = 16.dp, bottom = 16.dp),
        shape = MaterialTheme.shapes.large,
        content = {
            HomeItemRows(
                    list = list,
                    navController = navigator,
                    child = childState
                )
        })
}

/**
 * The top header of the list. Unlike the section headers, it has no divider above it. A title and
 * a secondary subtitle share one baseline.
 */
@Composable
fun AppTitleHeader() {
    Row(
        modifier = Modifier.padding(top = 6.dp, bottom = 20.dp, start = 14.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        content = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_August),
                contentDescription = stringResource(R.string.icon_image),
                modifier = Modifier.size(36.dp),
                tint = MaterialTheme.colorScheme.onBackground,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = {
                    Text(
                        text = stringResource(R.string.app_checklist_title),
                        modifier = Modifier.alignByBaseline(),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                    )

                    Text(
                        text = stringResource(R.string.home_recent_activity),
                        modifier = Modifier.alignByBaseline(),
                        color = secondaryTextColor(),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                })
        })
}

/**
 * Draws the timeline header, then either a placeholder text or one row per entry. bolden is passed
 * to each EntryRow and controls whether device names are shown.
 */
@Composable
fun EntriesList(list: List<TimelineItemUIState>, bolden: Boolean) {
    // The divider and header are drawn even when list is empty, so the timeline section always
    // appears.
    Divider(modifier = Modifier.padding(top = 32.dp, bottom = 16.dp))

    Row(
        modifier = Modifier.padding(start = 14.dp, top = 6.dp, end = 16.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        content = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_timeline),
                contentDescription = stringResource(R.string.icon_image),
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.onBackground,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = {
                    Text(
                        text = stringResource(R.string.timeline_title),
                        modifier = Modifier.alignByBaseline(),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                })
        })

    // An empty list shows the placeholder label in the secondary colour instead of rows.
    if (list.isEmpty()) {
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth(),
            content = {
                Text(
                    text = stringResource(R.string.home_emptyset_label),
                    modifier = Modifier.padding(top = 8.dp),
                    color = secondaryTextColor(),
                )
            })
    } else {
        // Each row is a marker column next to EntryRow: a 12 dp connector, a 54 dp circle and
        // another 12 dp connector. Rows stacked with no gap join their connectors into one line.
        list.forEach { item ->
            Row(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    // Timeline marker: connector line, round icon, connector line
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        content = {
                            Box(
                                modifier = Modifier.width(4.dp).height(12.dp)
                                    .background(color = MaterialTheme.colorScheme.outlineVariant)
                            ) {}

                            Box(
                                modifier = Modifier
                                    .size(54.dp)
                                    .clip(CircleShape)
                                    .border(4.dp, MaterialTheme.colorScheme.background, CircleShape)
                                    .background(color = MaterialTheme.colorScheme.surfaceVariant),
                                contentAlignment = Alignment.Center
                            ) {
                                // The icon is chosen by the position of the category in its enum.
                                // Some branches name drawables, and the others give integer
                                // literals that go to vectorResource unchanged. An ordinal above
                                // 12 throws.
                                val icon = when (item.category.ordinal) {
                                    0 -> 2131230911
                                    1 -> 2131230940
                                    2 -> R.drawable.icon_breast_feeding
                                    3 -> 2131230966
                                    4 -> R.drawable.icon_sleep
                                    5 -> 2131230999
                                    6 -> 2131230978
                                    7 -> 2131231013
                                    8 -> 2131231000
                                    9 -> R.drawable.icon_diaper
                                    10 -> R.drawable.icon_breast_pump
                                    11 -> 2131231015
                                    12 -> 2131230965
                                    else -> throw NoWhenBranchMatchedException()
                                }

                                // A 28 dp icon centred in the 54 dp circle. The circle is clipped
                                // round and has a 4 dp ring in the screen background colour, which
                                // separates it from the connector lines.
                                Icon(
                                    imageVector = ImageVector.vectorResource(icon),
                                    contentDescription = stringResource(R.string.icon_image),
                                    modifier = Modifier.size(28.dp),
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }

                            Box(
                                modifier = Modifier.width(4.dp).height(12.dp)
                                    .background(color = MaterialTheme.colorScheme.outlineVariant)
                            ) {}
                        })

                    EntryRow(item, bolden)
                })
        }
    }
}
}
