/*
 * Shows the last pumping record's amount as card content. Instances can be passed wherever a
 * composable lambda taking a ColumnScope is expected, and each draws one full-size column
 * containing a single VolumeItem.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.alarm.ui.VolumeItem
import app.pumping.LastPumpingRecordState

/**
 * The scope argument is never read. The inner Column does its own layout: centred vertically,
 * start-aligned, with 16dp horizontal padding.
 */
class CardContent(private val state: LastPumpingRecordState) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            VolumeItem(state.amount)
        }
    }
}
