/*
 * Shows a full-width clickable card whose body is CardContent for the given uiState. The card is
 * drawn inside Y_2.a with a 2 dp border whose color comes from j0_2.
 */
package app.alarm.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.baby.ui.BatchSyncUIState
import app.scope.J3_2
import app.scope.Y_2
import app.scope.j0_2

@Composable
fun showCard(uiState: BatchSyncUIState, onClick: () -> Unit) {
  // Clickable comes before padding, so taps on the padding also trigger onClick. The padding is 16
  // dp on each side, none on top and 20 dp below.
  val modifier =
      Modifier.clickable(onClick = onClick)
          .fillMaxWidth()
          .padding(16.dp, 0.dp, 16.dp, 20.dp)
  Y_2.a(
      modifier,
      J3_2.a.current.d,
      border = BorderStroke(2.dp, j0_2.a.current.a)
  ) {
    CardContent(uiState)
  }
}
