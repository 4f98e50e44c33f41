/*
 * Small composables for report screens that take their data and their click or edit callbacks from
 * the caller and style themselves from the Material theme. The volume item also reads persistent
 * state: it creates the shared PreferenceStore on first use and reads the metric-volume preference
 * on every recomposition. Totals and volume text go through the app.util formatters before they
 * are shown. The notes field leaves its text state to the caller and only manages hiding the
 * keyboard.
 */
package app.alarm.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.util.TotalsKind
import app.profile.PreferenceStore
import app.theme.mutedContentColor
import app.util.AppUtils.formatAmount
import app.util.formatDuration
import app.util.AppUtils.getStringResourceId
import java.util.Locale

@Composable
fun IconTextButtonRow(iconRes: Int, textRes: Int, onClick: () -> Unit) {
    // clickable comes before padding in the modifier chain, so the 16dp padded margin also
    // responds to taps, not just the icon and text.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = stringResource(R.string.basket_icon),
            tint = MaterialTheme.colorScheme.primary
        )
        Text(
            text = stringResource(textRes),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

@Composable
fun VolumeItem(volume: Double) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 26dp height with aspect ratio 1 gives a 26x26 circle. The 20dp icon is centred in it
        // and tinted with the background color, so it looks cut out of the circle.
        Box(
            modifier = Modifier
                .padding(2.dp)
                .height(26.dp)
                .aspectRatio(1f)
                .background(
                    MaterialTheme.colorScheme.onSurfaceVariant,
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painterResource(R.drawable.ic_bag),
                stringResource(R.string.bag_icon),
                Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.background
            )
        }

        // This holds only the number. The unit string is chosen separately below and joined to it.
        val throwupVolume: String = formatAmount(volume, LocalContext.current, true)
        val context: Context = LocalContext.current
        // Lazily create the shared preference store
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }
        // Metric is the default everywhere except the USA
        val isMetric: Boolean = PreferenceStore.instance!!.getBooleanPreferenceOrDefault(
            context,
            "pref_is_metric_volume",
            Locale.getDefault().isO3Country != "USA"
        )
        // A stored preference wins over the locale default. For example, an en_US locale gives
        // isO3Country "USA", so the default is false and the imperial unit string is used unless
        // the preference has been saved as true. An en_GB locale gives "GBR", which defaults to
        // metric.
        val volumeUnit: String = stringResource(
            if (isMetric) R.string.volume_unit_metric else R.string.volume_unit_imperial
        )
        // The amount and the unit are joined with a single space.
        val display: String = String.format("%s %s", throwupVolume, volumeUnit)
        Text(
            text = display,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * The icon is 20dp with the muted content tint, so it stays visually secondary.
 */
@Composable
fun InfoIcon() {
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.baseline_info_24),
        contentDescription = stringResource(R.string.info_icon),
        modifier = Modifier.size(20.dp),
        tint = mutedContentColor()
    )
}

@Composable
fun DateLabel(date: String, bottomLabel: String?, modifier: Modifier ) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        modifier = modifier
    ) {
        Text(
            text = date,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // When bottomLabel is null, only the date line is emitted, and the Column adds no extra
        // spacing.
        bottomLabel?.let {
            Text(
                text = it,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
                color = mutedContentColor()
            )
        }
    }
}

@Composable
fun BorderedCard(onClick: () -> Unit) {
    // The 1dp border uses the theme outline color instead of the button default. The top padding
    // separates the button from the content above it.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.padding(top = 16.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    ) {
        Text(text = stringResource(R.string.see_more))
    }
}

@Composable
fun ArrowIcon(modifier: Modifier) {
    // Padding is applied before size, so the icon takes 24dp plus a 12dp gap at its end, 36dp in
    // total.
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.round_arrow_forward_ios_24),
        contentDescription = stringResource(R.string.arrow_icon),
        modifier = modifier
            .padding(end = 12.dp)
            .size(24.dp),
        tint = MaterialTheme.colorScheme.outline
    )
}

@Composable
fun TotalsText(totalsMs: Double?) {
    // A null totalsMs or a null formatDuration result both fall through to the dash placeholder.
    // Otherwise d.resId is turned into an Android string id through getStringResourceId, and
    // d.args are spread in as the format arguments.
    val text: String = totalsMs?.formatDuration(TotalsKind.TOTALS)?.let { d ->
        val resId = getStringResourceId(LocalContext.current, d.resId)
        stringResource(resId, *d.args)
    } ?: "––"
    Text(
        text = text,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
fun NotesField(notes: String, onValueChange: (String) -> Unit) {
    // This can be null when no software keyboard controller is available. The safe call on Done
    // then does nothing.
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current

    Column {
        // The field is controlled by the caller: each keystroke goes to onValueChange, and the new
        // text appears only after the caller passes it back as notes.
        TextField(
            value = notes,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = stringResource(R.string.notes)) },
            placeholder = { Text(text = stringResource(R.string.notes_hint)) },
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = { keyboardController?.hide() }
            )
        )
    }
}
