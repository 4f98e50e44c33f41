/*
 * Draws the batch-sync card's body from one BatchSyncUIState. The share still to sync is turned
 * into both a synced count and a bar fraction, so the text and the bar move together as progress
 * falls.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.baby.ui.BatchSyncUIState
import app.scope.AppText
import app.scope.TypographyLocal
import kotlin.math.roundToInt

/**
 * The body of showCard's batch-sync card: "Syncing…", a bar of the synced share and "n of m
 * records synced" (progress is the share still to sync).
 */
@Composable
fun ColumnScope.CardContent(uiState: BatchSyncUIState) {
    // Example: with total 40 and progress 0.25, 10 records are left, so 30 are synced; progress 0
    // gives all 40.
    val synced = uiState.total - (uiState.progress * uiState.total).roundToInt()
    Column(Modifier.padding(16.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AppText(stringResource(R.string.sync_status_syncing), fontWeight = FontWeight.Bold, style = TypographyLocal.current.labelStyle)
        // The bar shows the share already synced, so 0.25 left draws 0.75.
        LinearProgressIndicator(progress = { 1f - uiState.progress }, modifier = Modifier.fillMaxWidth())
        AppText(String.format(stringResource(R.string.review_card_format), synced, uiState.total), style = TypographyLocal.current.bodyStyle)
    }
}
