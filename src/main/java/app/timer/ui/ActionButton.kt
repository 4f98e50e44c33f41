package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import feeding.TimerPhase

/**
 * Content of the card's button.
 * @param featureFlag If true, shows a leading icon unless the status is in progress.
 * @param status The current timer phase; selects the label or icon that is shown.
 * @param fallbackRes The string resource shown, upper-cased, for the first phase.
 */
@Composable
fun RowScope.ActionButton(
    featureFlag: Boolean,
    status: TimerPhase,
    fallbackRes: Int
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading icon appears with the flag in every phase except IN_PROGRESS, including
        // phases beyond the three handled below.
        if (featureFlag && status != TimerPhase.IN_PROGRESS) {
            Icon(
                ImageVector.vectorResource(2131230942),
                null,
                Modifier.size(20.dp),
                MaterialTheme.colorScheme.onPrimary
            )
        }

        // Branching on ordinal ties each label or icon to the declaration order of TimerPhase, and
        // any other ordinal adds nothing after the optional leading icon.
        when (status.ordinal) {
            0 -> {
                // Kotlin's uppercase() ignores the device locale.
                val text = stringResource(fallbackRes).uppercase()
                Text(text = text, fontWeight = FontWeight.Bold)
            }
            1 -> {
                Icon(
                    ImageVector.vectorResource(2131231010),
                    null,
                    Modifier.size(24.dp),
                    MaterialTheme.colorScheme.onPrimary
                )
            }
            2 -> {
                Icon(
                    ImageVector.vectorResource(2131231014),
                    null,
                    Modifier.size(24.dp),
                    MaterialTheme.colorScheme.onPrimary
                )
            }
            else -> {}
        }
    }
}

/** The timer row's start button: [onAction] under the start label of a timer that has not started. */
@Composable
fun ActionButton(modifier: Modifier, onAction: () -> Unit) {
    Button(onClick = onAction, modifier = modifier.height(44.dp)) {
        ActionButton(false, TimerPhase.NONE, R.string.btn_start)
    }
}
