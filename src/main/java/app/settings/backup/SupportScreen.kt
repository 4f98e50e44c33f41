package app.settings.backup

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.backup.MoreUIState
import app.backup.MoreViewModel
import app.model.NoticeCard
import app.model.NoticeRegistry
import app.state.tellAFriend
import app.model.Section
import kotlinx.coroutines.launch

/**
 * The More tab: the sections MainActivity loads from R.raw.notices, each a title over its rows.
 * The subscription row shows the view model's subscription title.
 */
@Composable
fun SupportScreen(navController: NavController, viewModel: MoreViewModel) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    LazyColumn {
        for (section in NoticeRegistry.items) {
            item {
                SupportSection(section as Section, uiState.subscriptionRowTitle, uiState, navController) { url ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
    }
}

/**
 * One section of the More tab. A row with a segue navigates there (the subscription row only while
 * the user is not care-for-life), a row with a url opens it through [openUrl], the feedback row
 * mails the diagnostics and the tell-a-friend row offers the invitation mail.
 */
@Composable
fun SupportSection(section: Section, subscriptionTitle: String, uiState: MoreUIState, navController: NavController, openUrl: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The same look as the settings list: a title over 50 dp rows with a 28 dp icon.
    Text(section.title, Modifier.padding(16.dp, 28.dp, 16.dp, 8.dp), style = MaterialTheme.typography.titleLarge)
    for (notice in section.rows) {
        val card = notice as NoticeCard
        // Icons are looked up by name; a name without a drawable leaves the row without one.
        val icon = context.resources.getIdentifier(card.icon, "drawable", context.packageName).takeIf { it != 0 }
        Row(
            Modifier.clickable {
                val segue = card.segue
                val url = card.url
                if (segue != null) {
                    if (card.type != "subscription" || !uiState.isCareForLife) navController.navigate(segue)
                } else if (url != null) {
                    openUrl(url)
                } else if (card.type == "email" && card.emailType == "feedback") {
                    // Feedback mail carries the device, the version and the diagnostics plist.
                    val intent = Intent(Intent.ACTION_SEND).apply { type = "message/rfc822" }
                    scope.launch { sendDiagnosticsEmail(context, intent, uiState) }
                } else if (card.type == "email" && card.emailType == "tellFriend") {
                    tellAFriend(context, Intent(Intent.ACTION_SEND).apply { type = "message/rfc822" })
                }
            }.padding(horizontal = 16.dp, vertical = 4.dp).heightIn(min = 50.dp).fillMaxWidth(),
            Arrangement.spacedBy(12.dp), Alignment.CenterVertically
        ) {
            if (icon != null) Icon(painterResource(icon), null, Modifier.size(28.dp), tint = MaterialTheme.colorScheme.primary)
            Text(if (card.type == "subscription") subscriptionTitle else card.title, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
