package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import app.baby.records.RangeStatus
import app.baby.ui2.DevelopmentMilestoneUIState

/** The status colour as a Compose Color (RangeStatus.getColor gives its packed value). */
val RangeStatus.color: Color
    @Composable get() = Color(getColor(currentComposer).toULong())

@Composable
@JvmName("statusColor")
fun RangeStatus.getColor(): Color = color

/** The row's milestone id, the id the edit route takes. */
val DevelopmentMilestoneUIState.id: Int get() = milestone.id
