package app.baby.records

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

/*
 * The milestone model under the names its callers use: a milestone's record is the
 * DevelopmentalRecord (its milestone id is the record's sequence, column milestoneId), a group's
 * items are TitledItem's getItems, and a status's colour is read in composition.
 */
typealias MilestoneRecord = DevelopmentalRecord

var DevelopmentalRecord.milestoneId: Int
    get() = sequence
    set(value) { sequence = value }

val TitledItem.items: ArrayList<*> get() = getItems()

/** The status colour as a Compose Color (getColor gives its packed value). */
val RangeStatus.color: Color
    @Composable get() = Color(getColor(currentComposer).toULong())

@Composable
@JvmName("statusColor")
fun RangeStatus.getColor(): Color = color
