/*
 * Displays a Double value by passing it straight to VolumeItem.
 */
package app.alarm.ui

import androidx.compose.runtime.Composable

@Composable
fun ValueLabelContent(value: Double) {
    VolumeItem(value)
}
