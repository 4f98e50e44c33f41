/*
 * Builds a top app bar and a small chip showing the current child's name and picture. AppTopBar
 * hands its title, navigation icon and actions to the given Screen, passing the back and account
 * callbacks through. AccountChip reads the current child from a ChildViewModel and shows a
 * shortened first name next to either the stored photo or a default avatar icon.
 */
package app.navigation2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.baby.ui.ChildViewModel
import app.collection.decodeBitmap
import app.screen.Screen
import app.theme.AppColors
import app.util.NameFormatter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    screen: Screen,
    canNavigateBack: Boolean,
    onNavigateBack: () -> Unit,
    onAccountClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The composition-local context is read here, in composable scope, and handed on to the
    // screen's actions.
    val context = LocalContext.current
    TopAppBar(
        title = { screen.Title() },
        modifier = modifier,
        navigationIcon = { screen.NavigationIcon(canNavigateBack, onNavigateBack) },
        actions = { screen.Actions(onAccountClick, modifier, context, onNavigateBack) }
    )
}

@Composable
fun AccountChip(onClick: () -> Unit) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so chips under
    // the same owner share one state.
    val childViewModel: ChildViewModel = viewModel()
    // Until the flow emits, the value is null, so the chip first shows an empty name and the
    // default icon.
    val currentChild by childViewModel.childrenState.collectAsState(initial = null)

    // Clipping comes before clickable so the ripple stays inside the rounded shape, and padding
    // comes after it so the padded area is still tappable.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(32.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(
            text = NameFormatter.shorten(10, currentChild?.firstName ?: ""),
            modifier = Modifier
                .padding(end = 3.dp),
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        val photoData = currentChild?.imageData
        // With no stored photo, the default icon's tint follows the system dark-theme setting.
        if (photoData == null) {
            Icon(
                painter = painterResource(R.drawable.ic_default_avatar),
                contentDescription = stringResource(R.string.profile_picture),
                modifier = Modifier.size(34.dp),
                tint = if (isSystemInDarkTheme()) AppColors.iconTintDark else AppColors.iconTintLight
            )
        } else {
            // The photo bytes are decoded during composition and cropped to fill a 38dp circle.
            Image(
                bitmap = decodeBitmap(photoData).asImageBitmap(),
                contentDescription = stringResource(R.string.current_child_profile_picture),
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
    }
}
