/*
 * Builds the main child-tracking screen and its pieces in Jetpack Compose. ItemListScreen collects
 * the view model's flows and passes plain values down: a header for the child, a horizontally
 * scrolling row of group cards and an action bar along the bottom. Each card shows a title row and
 * one statistic block per status count, and tapping it hands the group's summary and the child to
 * a GroupActions. The row's scroll position and the info dialog are both driven by view-model
 * state, not kept locally. ScrollableText is a separate scrolling block of text.
 */
package app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.data.model.ChildProfile
import app.data.stats.ProgressStatus
import app.navigation.RouteNavigationAction
import app.ui.components.ActionBar
import app.ui.dialogs.InfoDialog
import app.theme.secondaryTextColor
import app.ui.viewmodel.ChildViewModel
import app.ui.viewmodel.GroupItem
import app.util.decodeBitmap
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
fun ScrollableText() {
  // The scroll state is remembered, so the position survives recomposition. Because padding comes
  // after verticalScroll in the chain, the 16 dp padding is inside the scrolled content and moves
  // with the text.
  val stateVertical = rememberScrollState()
  
  Text(text = stringResource(2131821152),
       Modifier
       .verticalScroll(stateVertical)
       .padding(16.dp))
}

/**
 * The main screen of the app: a header for the current child, a row
 * of group cards and an action bar.
 *
 * @param viewModel a ViewModel that will be used to obtain information
 * about the child and its groups
 */
@Composable
fun ItemListScreen(navController: NavController,
                   viewModel: ChildViewModel) {
  
  // The overloads without an initial value read the current value of a StateFlow. The groups and
  // child flows get initial values, so the first frame shows an empty row and a default
  // ChildProfile until they emit.
  val itemListScreenState by viewModel.uiState.collectAsState()
  val groupsList by viewModel.groups.collectAsState(initial = emptyList())
  val dialogState by viewModel.dialogState.collectAsState()
  val child by viewModel.child.collectAsState(initial = ChildProfile())
  
  // This list state is shared by the LazyRow and the effect below. That lets the view model move
  // the row without owning any Compose state.
  val state = rememberLazyListState()
  
  // Scrolls the row to the index held in the view model's UI state. The call is made again only
  // when that index changes.
  LaunchedEffect(itemListScreenState.scrollIndex) {
    state.scrollToItem(itemListScreenState.scrollIndex)
  }
  
  // The dialog is composed only while isVisible is true. Dismissing it just calls the view model,
  // so it stays on screen until dialogState changes.
  if (dialogState.isVisible) {
    InfoDialog(onDismiss = { viewModel.dismissDialog() })
  }
  
  Column {
    ItemCard(child = child)
    HorizontalDivider()
    // In the Column, weight(1f) gives the row whatever height is left after the header, the
    // divider and the action bar have been measured. This keeps the action bar pinned to the
    // bottom.
    LazyRow(modifier = Modifier
            .padding(top = 16.dp)
            .weight(1f)
            .fillMaxHeight(),
            state = state,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)) {
      items(groupsList) { group ->
        BorderedPanel(group = group,
                      child = child,
                      openGroupScreen = GroupActions(navController))
      }
    }
    // The title is formatted with the child's name. The first action opens the edit screen and the
    // second goes back.
    // The last two open the info text (development_tracker_info) and the summary.
    ActionBar(
      stringResource(2131821150).format(child.name),
      { navController.navigate("edit_child") },
      { navController.popBackStack() },
      RouteNavigationAction(navController, 10),
      RouteNavigationAction(navController, 11))
  }
}

@Composable
fun ItemCard(child: ChildProfile) {
  
  Row(
    Modifier
      .fillMaxWidth()
      .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically) {
    
    Box(
      Modifier
        .size(100.dp)
        .clip(CircleShape)
        .background(MaterialTheme.colorScheme.surfaceVariant),
      contentAlignment = Alignment.Center) {
      
      // With no photo, a 50 dp icon tinted with the primary colour is centred in the 100 dp
      // circle. Otherwise the decoded photo is cropped to fill the circle.
      if (child.photo == null) {
        Icon(painter = painterResource(2131231027),
             contentDescription = stringResource(2131820668),
             modifier = Modifier
             .size(50.dp),
             tint = MaterialTheme.colorScheme.primary)
        
      } else {
        Image(
          bitmap = decodeBitmap(child.photo).asImageBitmap(),
          contentDescription = stringResource(2131822093),
          modifier = Modifier
          .size(102.dp)
          .clip(CircleShape),
          contentScale = ContentScale.Crop)
      }
    }
    
    Column(
      Modifier.padding(start = 16.dp),
      verticalArrangement = Arrangement.spacedBy(4.dp)) {
      
      // Long names are cut to one line and end with an ellipsis.
      Text(text = child.name,
           modifier = Modifier,
           maxLines = 1,
           overflow = TextOverflow.Ellipsis,
           style = MaterialTheme.typography.titleMedium)
      
      // The date is formatted in the medium style of the device's default locale. The date field
      // must therefore carry date fields that the formatter can read.
      Text(
        text = DateTimeFormatter.ofLocalizedDate(
          FormatStyle.MEDIUM).format(child.date),
        color = secondaryTextColor())
      
      // The label text is resolved through the current Context. It appears only when the label
      // says it is visible.
      if (child.label.isVisible) Text(
        text = child.label.text(LocalContext.current),
        color = secondaryTextColor())
      
      // The count line is optional and uses a format string filled with child.count.
      if (child.showCount) Text(
        text = stringResource(2131821719).format(child.count),
        color = secondaryTextColor(),
        style = MaterialTheme.typography.bodySmall)
    }
  }
}

@Composable
fun BorderedPanel(group: GroupItem,
                  child: ChildProfile,
                  openGroupScreen: GroupActions) {
  
  // Both values are asserted non-null. A group without a summary or progress throws a
  // NullPointerException when the card is composed.
  val summary = group.summary!!
  val progress = group.progress!!
  group.isHighlighted()
  
  // The highlighted group gets a primary-coloured 2 dp border, and every other group gets the
  // outline colour.
  val border = BorderStroke(2.dp,
                            if (group.isHighlighted()) {
                              MaterialTheme.colorScheme.primary
                            } else MaterialTheme.colorScheme.outline)
  
  Card(
    modifier = Modifier
    .width(340.dp),
    shape = MaterialTheme.shapes.large,
    colors = CardDefaults.cardColors(
      containerColor = MaterialTheme.colorScheme.surfaceVariant),
    border = border) {
    
    // Since clickable comes before padding, taps anywhere in the padded area open the group. The
    // call passes this card's summary together with the current child.
    Column(
      Modifier
        .clickable { openGroupScreen.openGroup(summary, child) }
        .padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp)) {
      
      TitledInfoRow(title = summary.title,
                    value = summary.description)
      
      Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly) {
        // One StatisticBlock is made per entry, in the iteration order of statusCounts.
        // SpaceEvenly spreads them across the 340 dp card, so three entries get equal gaps, the
        // outer ones included.
        progress.statusCounts.forEach { (status, count) ->
          StatisticBlock(status = status, count = count)
        }
      }
    }
  }
}

/** An age group's card in a row (the flat group list's kind 3): the milestone summary's card content, 340 dp wide as above. */
@Composable
fun BorderedPanel(group: app.baby.ui2.MilestoneGroupUiState, child: app.baby.ui.ChildUiState, openGroupScreen: NavigateToGroupLambda) {
  // This overload picks its border by isCurrentGroup(). It leaves the card colours at their
  // defaults and delegates the content to CardContent.
  val border = BorderStroke(2.dp, if (group.isCurrentGroup()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline)
  Card(modifier = Modifier.width(340.dp), shape = MaterialTheme.shapes.large, border = border) {
    CardContent(callbacks = openGroupScreen, item = group, profile = child)
  }
}

@Composable
fun TitledInfoRow(title: String,
                  value: String) {
  
  Column {
    // The title and the icon are centred as one group, with the icon right after the title. The
    // title has no overflow setting, so text longer than one line is clipped.
    Row(
      Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically) {
      
      Text(
        text = title,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        style = MaterialTheme.typography.titleLarge)
      
      // The 6 dp start padding sits inside the 28 dp size, so the icon is drawn in 28 - 6 = 22 dp.
      Icon(
        imageVector = ImageVector.vectorResource(2131230943),
        contentDescription = stringResource(2131821815),
        modifier = Modifier
          .size(28.dp)
          .padding(start = 6.dp),
        tint = secondaryTextColor())
    }
    
    Text(
      text = value,
      Modifier.padding(
        top = 4.dp),
      style = MaterialTheme.typography.bodyMedium)
  }
}

@Composable
fun StatisticBlock(
  status: ProgressStatus,
  count: Int) {
  
  Column(
    verticalArrangement = Arrangement.spacedBy(6.dp),
    horizontalAlignment = Alignment.CenterHorizontally) {
    
    // The label and colour both come from the status. Adding a status only needs it to provide
    // labelRes() and color().
    Text(text = stringResource(status.labelRes()),
         fontWeight = FontWeight.Bold,
         maxLines = 1,
         style = MaterialTheme.typography.titleSmall)
    
    // The 4 dp top padding adds to the column's 6 dp spacing, leaving 10 dp between the label and
    // the number.
    Text(
      text = count.toString(),
      Modifier.padding(top = 4.dp),
      color = status.color(),
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.displaySmall)
  }
}
