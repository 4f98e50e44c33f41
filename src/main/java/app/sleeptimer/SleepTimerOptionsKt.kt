/*
 * Compose content for a sleep-timer options sheet: a full-width column of four tappable rows
 * separated by dividers, with a 32dp gap at the bottom. Each row turns its click into a Boolean
 * for onBehaviorChange, with true for index 0 and false for index 1. The first and third rows use
 * ToggleCallback, which only forwards the Boolean. The second and fourth rows use
 * SleepBehaviorAction, which also writes the behaviour preference before forwarding. For example,
 * tapping the fourth row stores 2 and reports false.
 */
package app.sleeptimer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The caller owns the state: this function keeps nothing itself and only reports choices through
 * onBehaviorChange.
 */
@Composable
fun sleepTimerOptions(onBehaviorChange: (Boolean) -> Unit) {
    // The context is read during composition and captured by the SleepBehaviorAction rows, since
    // their preference write needs a Context.
    val context = LocalContext.current
    // Every row uses the same modifier chain: clickable first, so the whole 52dp-high, full-width
    // strip responds to taps, including its 16dp side padding.
    Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Row(
                modifier = Modifier
                    .clickable(onClick = ToggleCallback(onBehaviorChange, 0))
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(52.dp)
                ,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = {
                    Text(stringResource(R.string.autostop_sleep_off))
                },
            )
            HorizontalDivider()
            Row(
                modifier = Modifier
                    .clickable(onClick = SleepBehaviorAction(context, onBehaviorChange, 0))
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(52.dp)
                ,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = {
                    Text(stringResource(R.string.autostop_sleep_on))
                },
            )
            HorizontalDivider()
            Row(
                modifier = Modifier
                    .clickable(onClick = ToggleCallback(onBehaviorChange, 1))
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(52.dp)
                ,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = {
                    Text(stringResource(R.string.partial_wake_off))
                },
            )
            HorizontalDivider()
            Row(
                modifier = Modifier
                    .clickable(onClick = SleepBehaviorAction(context, onBehaviorChange, 1))
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(52.dp)
                ,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = {
                    Text(stringResource(R.string.partial_wake_on))
                },
            )
            Spacer(Modifier.height(32.dp))
        }
    )
}
