package app.alarm.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.ui.unit.dp
import app.baby.ui.ChildListViewModel
import app.age.Age
import app.ui.ActionDispatchLambda
import app.core.ActionLambda
import app.db.DbQueryUtil
import androidx.navigation.NavController
import app.theme.AppColors
import app.util.Bitmaps
import y.*

internal object ScreenComposables {
    // Shows the child list. The children flow is collected with an empty initial list, so the
    // first frame draws no rows. The State object itself, not its value, goes to LazyListBuilder,
    // which reads it when the list content is built.
    @Composable
    fun IntervalScreen(viewModel: ChildListViewModel, navController: NavController) {
        val items = viewModel.childrenState.collectAsState(
            initial = emptyList()
        )
        // Collecting without an initial value reads the flow's current value, and reading .value
        // here recomposes this screen whenever the dialog state changes.
        val dialogState = viewModel.dialogFlow.collectAsState().value
        if (dialogState.isVisible) {
            DbQueryUtil.MessageDialog(ActionLambda(10, viewModel))
        }
        // The scope is tied to this composition and passed down to each row's click handler, so
        // work launched there is cancelled when the screen leaves composition.
        val coroutineScope = rememberCoroutineScope()
        LazyColumn(
            content =
                LazyListBuilder(
                    items,
                    navController,
                    viewModel,
                    coroutineScope,
                ),
        )
    }

    // Emits two rows one after the other into the caller's item: a clickable row with avatar,
    // name, age and a current-child mark, then a row holding the edit button.
    @Composable
    fun ItemRow(
        name: String?,
        age: Age,
        thumbnail: ByteArray?,
        isCurrent: Boolean,
        openProfile: ActionDispatchLambda,
        onRowClick: ConnectionDefaults,
    ) {
        // The click wrapper is rebuilt only when onRowClick changes.
        val rowClick = remember(onRowClick) { ActionLambda(9, onRowClick) }
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = rowClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without thumbnail bytes, a placeholder icon tinted for the light or dark theme takes
            // the avatar's place; with bytes, the image is decoded and cropped into a 44 dp
            // circle.
            if (thumbnail == null) {
                Icon(
                    painter = painterResource(2131231027),
                    contentDescription = stringResource(2131821346),
                    modifier =
                        Modifier
                            .padding(start = 16.dp)
                            .size(44.dp),
                    tint = if (!isSystemInDarkTheme()) {
                        AppColors.AvatarTintLight
                    } else {
                        AppColors.AvatarTintDark
                    },
                )
            } else {
                // The bytes are decoded on every recomposition of this row, because the bitmap is
                // not remembered.
                Image(
                    bitmap = Bitmaps.decode(thumbnail).asImageBitmap(),
                    contentDescription = stringResource(2131822093),
                    modifier =
                        Modifier
                            .padding(start = 16.dp)
                            .size(44.dp)
                            .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            }

            // The weight lets the text column take the width left over, which pushes the
            // current-child icon to the row's end.
            Column(
                modifier =
                    Modifier
                        .padding(16.dp)
                        .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null name is shown as "N/A".
                Text(
                    name ?: "N/A",
                    style = MaterialTheme.typography.g,
                )
                Text(
                    age.format(LocalContext.current),
                    color = AppColors.secondaryTextColor(),
                )
            }
            // The mark is drawn only for the child flagged as current; other rows leave that space
            // empty.
            if (isCurrent) {
                Icon(
                    imageVector = ImageVector.vectorResource(2131230942),
                    contentDescription = stringResource(2131821639),
                    modifier =
                        Modifier
                            .padding(end = 16.dp)
                            .size(28.dp),
                    tint = MaterialTheme.colorScheme.a,
                )
            }
        }
        Row(
            modifier =
                Modifier
                    .padding(start = 16.dp, top = 4.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // openProfile serves directly as the click handler, and RowButtonContent of kind 0 is
            // built with the edit label and then applied to the button's RowScope.
            OutlinedButton(
                onClick = openProfile,
                modifier =
                    Modifier.height(34.dp),
                border =
                    BorderStroke(1.dp, MaterialTheme.colorScheme.A),
                content = { RowButtonContent(stringResource(app.R.string.edit), 0)(this) },
            )
        }
    }
}
