/*
 * Builds the Compose screen for joining backup, either through an account already listed or
 * through an email sign-in. LoginScreen collects BackupStatusViewModel's uiState and registers the
 * "sync" and "join" result handlers. It then lays out an optional error banner, intro text, the
 * account list and the email field in one scrolling column. Each tap or edit is forwarded to the
 * view model, with the nav controller where navigation may follow, and the view model's next state
 * recomposes the screen. A status card is drawn when joinState is not NONE, and navigateUp is
 * launched once shouldNavigateBack turns true.
 */
package app.settings.backup

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.baby.ui.ChildUiState
import app.backup.BackupStatusViewModel
import app.backup.JoinUiState
import app.backup.StatusKind
import app.collection.decodeBitmap
import app.navigation.NavResults
import app.sync.ServerErrorCode
import app.theme.AppColors
import com.obreno.apps.baby.R
import app.scope.K1_2
import app.scope.S_2
import app.scope.V_2
import app.scope.Y_2
import app.scope.p3_2

/**
 * Login/join UI components.
 */

@Composable
fun AccountRow(
    child: ChildUiState,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the whole padded area takes the tap; padding sits outside
    // the fixed height, making each row 4 + 50 + 4 = 58dp tall.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .height(50.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val thumbnail = child.thumbnail
        // A missing thumbnail falls back to a tinted 28dp icon; otherwise decodeBitmap's result is
        // converted for Compose, and decodeBitmap runs each time this row recomposes.
        if (thumbnail == null) {
            Icon(
                painterResource(2131231027),
                child.firstName,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(28.dp),
            )
        } else {
            // Crop fills the 32dp circle without stretching, trimming whichever side overflows.
            Image(
                bitmap = decodeBitmap(thumbnail).asImageBitmap(),
                contentDescription = child.firstName,
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }
        Text(
            text = child.firstName,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The weighted spacer takes all free width, so the trailing text always sits at the row's
        // end edge.
        Spacer(Modifier.weight(1f))
        Text(
            text = stringResource(2131820720),
            style = MaterialTheme.typography.bodyLarge,
            color = AppColors.secondaryTextColor(),
        )
    }
}

/**
 * Lists each child in state.children order, then always ends with an add row, so an empty list
 * still shows that row.
 */
@Composable
fun AccountList(
    state: JoinUiState,
    onAccountSelected: (ChildUiState) -> Unit,
    onAdd: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each lambda captures its own child, so a tap reports the row that was tapped.
        for (child in state.children) {
            AccountRow(child, { onAccountSelected(child) })
        }

        // Reuses AccountRow's padding, height and spacing so the add row lines up with the
        // accounts above it.
        Row(
            modifier = Modifier
                .clickable { onAdd() }
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .height(50.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                ImageVector.vectorResource(2131230914),
                stringResource(2131820684),
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(28.dp),
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(2131820579),
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}

@Composable
fun ErrorBanner(code: ServerErrorCode) {
    // The 20dp bottom padding separates the banner from the intro text; the body shows only
    // code.toString().
    Y_2.a(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 20.dp),
        MaterialTheme.shapes.large,
        V_2.a(AppColors.cardBackground),
    ) {
        Text(text = code.toString())
    }
}

@Composable
fun LoginScreen(
    viewModel: BackupStatusViewModel,
    navController: J_2,
    onLoign: Boolean = false
) {
    // collectAsState recomposes the whole screen whenever the view model emits a new uiState.
    val state by viewModel.uiState.collectAsState()

    // Both handlers are registered on every composition, before any content is laid out.
    NavResults.OnResult("sync", viewModel::onSyncResult)
    NavResults.OnResult("join", viewModel::onJoinResult)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .let {
                // With onLoign true the content is inset by the system bars plus a further 68dp at
                // the top; otherwise the modifier is passed through unchanged.
                if (onLoign) {
                    it
                        .systemBarsPadding()
                        .padding(top = 68.dp)
                } else {
                    it
                }
            },
    ) {
        // Copying error into a local val allows the smart cast to non-null that ErrorBanner needs.
        val error = state.error
        if (error != null) {
            ErrorBanner(error)
        }
        Text(
            text = stringResource(2131821703),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
        K1_2.b(Modifier.padding(vertical = 16.dp))
        // navController is handed on with each selection and with add, so the view model can
        // decide where to navigate.
        AccountList(
            state = state,
            onAccountSelected = { child ->
                viewModel.onJoinAccountSelected(child, navController)
            },
            onAdd = { viewModel.onJoinAddAccount(navController) },
        )
        EmailField(
            state = state,
            onEmailChanged = viewModel::onJoinEmailInputChanged,
            onSignIn = { viewModel.onJoinSignIn() },
        )
    }
    // This check is the only guard keeping NONE away from StatusPlaceholder, where NONE would
    // throw; the card is emitted after the column, in the caller's layout.
    if (state.joinState != StatusKind.NONE) {
        StatusPlaceholder(state.joinState)
    }
    // Goes back once when shouldNavigateBack turns true, not again on each recomposition.
    if (state.shouldNavigateBack) {
        LaunchedEffect(Unit) { navController.navigateUp() }
    }
}

@Composable
fun EmailField(
    state: JoinUiState,
    onEmailChanged: (String) -> Unit,
    onSignIn: () -> Unit
) {
    Row(
        modifier = Modifier
            // Swallows taps on the row around the field
            .clickable { }
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .height(75.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The controller can be null when no software keyboard is available, hence the safe call
        // in onDone.
        val keyboardController = LocalSoftwareKeyboardController.current

        // Done only hides the keyboard; signing in happens only through the button below.
        p3_2.b(
            value = state.pin,
            onValueChange = { onEmailChanged(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Email") },
            isError = false,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = { keyboardController?.hide() },
            ),
            singleLine = true,
        )
    }

    // The button is emitted after the Row, not inside it, so it lays out beneath the field in the
    // caller's layout.
    S_2.a(
        onClick = { onSignIn() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        Text(text = "Sign in")
    }
}


@Composable
fun StatusPlaceholder(status: StatusKind) {
    // width(300) with aspectRatio(1f) gives a 300dp square, and padding(48) is applied before clip
    // and background, so the visible rounded card is 300 − 2 × 48 = 204dp on each side.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Box(
            modifier = Modifier
                .width(300.dp)
                .aspectRatio(1f)
                .padding(48.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.inverseSurface.copy(alpha = 0.95f)),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(22.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Statuses without an iconRes show only the text.
                val icon = status.iconRes
                if (icon != null) {
                    Icon(
                        ImageVector.vectorResource(icon),
                        null,
                        modifier = Modifier.size(48.dp),
                        tint = MaterialTheme.colorScheme.inverseOnSurface,
                    )
                }
                Text(
                    text = stringResource(
                        when (status) {
                            // NONE yields null and the !! below then throws, so callers must never
                            // pass NONE; LoginScreen checks for this before calling.
                            StatusKind.NONE -> null
                            StatusKind.JOINING -> 2131821778
                            StatusKind.WRITING -> 2131821785
                            StatusKind.SYNCING -> 2131821776
                            StatusKind.SUCCESS -> R.string.sync_status_success
                            StatusKind.FAILURE -> R.string.sync_status_failure
                        }!!
                    ),
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
            }
        }
    }
}
